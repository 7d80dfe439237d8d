/*
 * Checks the AES-CTR-HMAC registration objects, the equality, hashing and text of AES-SIV
 * parameters, and how LabeledKind renders itself. Each test reads fields of the objects directly
 * instead of going through accessors, so the tests break if those fields stop being visible to the
 * package.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Set;
import org.junit.Test;

public class KeyParametersTest {
    @Test
    public void templatesRegisterAesCtrHmacAead() {
        PrimitiveFactory factory = AesCtrHmacTemplates.keyManagerRegistration;
        assertSame(AesCtrHmacKey.class, factory.keyClass);
        assertSame(AeadPrimitive.class, factory.primitiveClass);
        // The constructor kind is pinned to an exact number, so changing how the factory builds
        // its primitive fails this test even when the key and primitive classes stay the same.
        assertEquals(23, factory.constructor.kind);
        KeyManagerSpec info = AesCtrHmacTemplates.keyTypeInfo;
        assertSame(KeyMaterialType.SYMMETRIC, info.materialType);
        // register() has to run before the map checks, and afterwards the test expects both the
        // serializer and the parser maps to hold exactly one key, the type URL of the key type
        // info.
        AesCtrHmacSerialization.register();
        assertEquals(Set.of(info.typeUrl), AesCtrHmacSerialization.serializers.keySet());
        assertEquals(Set.of(info.typeUrl), AesCtrHmacSerialization.parsers.keySet());
    }

    @Test
    public void aesSivParameters() {
        AesSivParameters p = new AesSivParameters(32, SivVariant.TINK);
        AesSivParameters same = new AesSivParameters(32, SivVariant.TINK);
        assertEquals(p, same);
        assertEquals(p.hashCode(), same.hashCode());
        assertNotEquals(p, new AesSivParameters(64, SivVariant.TINK));
        AesSivParameters plain = new AesSivParameters(32, SivVariant.DEFAULT);
        assertNotEquals(p, plain);
        // Comparing with a String checks that equals returns false for another type instead of
        // throwing.
        assertNotEquals(p, "AesSiv");
        assertTrue(p.hasNonDefaultVariant());
        assertFalse(plain.hasNonDefaultVariant());
        assertEquals("AesSiv Parameters (variant: TINK, 32-byte key)", p.toString());
        Responder builder = AesSivParameters.defaultInstance();
        assertNull(builder.keySize);
        assertSame(SivVariant.DEFAULT, builder.variant);
    }

    @Test
    public void labeledKindText() {
        assertEquals("NO_PREFIX", LabeledKind.NO_PREFIX_15.toString());
        // A kind built with a byte renders its name inside angle brackets, while the constant
        // above renders the bare name.
        assertEquals("<CLOSED>", new LabeledKind("CLOSED", (byte) 17).toString());
        // A kind built without a byte falls back to Object's default text, which is the class name
        // followed by '@'.
        assertTrue(new LabeledKind("PLAIN").toString().startsWith(LabeledKind.class.getName() + "@"));
    }
}
