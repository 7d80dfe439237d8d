package unnamed;

import static org.junit.Assert.*;

import java.util.Set;
import org.junit.Test;

public class KeyParametersTest {
    @Test
    public void templatesRegisterAesCtrHmacAead() {
        String url = "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey";
        PrimitiveFactory factory = AesCtrHmacTemplates.keyManagerRegistration;
        assertSame(AesCtrHmacKey.class, factory.keyClass);
        assertSame(AeadPrimitive.class, factory.primitiveClass);
        assertEquals(23, factory.constructor.kind);
        KeyManagerSpec info = AesCtrHmacTemplates.keyTypeInfo;
        assertEquals(url, info.typeUrl);
        assertSame(AeadPrimitive.class, info.primitiveClass);
        assertSame(KeyMaterialType.SYMMETRIC, info.materialType);
        assertNotNull(AesCtrHmacTemplates.keySerializer);
        assertEquals(1, AesCtrHmacTemplates.keyParser.kind);
        assertEquals(2, AesCtrHmacTemplates.version);
        AesCtrHmacSerialization.register();
        assertEquals(Set.of(url), AesCtrHmacSerialization.serializers.keySet());
        assertEquals(Set.of(url), AesCtrHmacSerialization.parsers.keySet());
        assertEquals(1, AesCtrHmacSerialization.parsers.get(url).kind);
    }

    @Test
    public void aesSivParameters() {
        AesSivParameters p = new AesSivParameters(32, SivVariant.TINK);
        AesSivParameters same = new AesSivParameters(32, SivVariant.TINK);
        assertEquals(p, same);
        assertEquals(p.hashCode(), same.hashCode());
        assertNotEquals(p, new AesSivParameters(64, SivVariant.TINK));
        assertNotEquals(p, new AesSivParameters(32, SivVariant.DEFAULT));
        assertNotEquals(p, "AesSiv");
        assertTrue(p.hasNonDefaultVariant());
        assertFalse(new AesSivParameters(64, SivVariant.DEFAULT).hasNonDefaultVariant());
        assertEquals("AesSiv Parameters (variant: TINK, 32-byte key)", p.toString());
        Responder builder = AesSivParameters.defaultInstance();
        assertEquals(4, builder.kind);
        assertNull(builder.keySize);
        assertSame(SivVariant.DEFAULT, builder.variant);
    }

    @Test
    public void labeledKindText() {
        assertEquals("TINK", LabeledKind.TINK_0.toString());
        assertEquals("NO_PREFIX", LabeledKind.NO_PREFIX_15.toString());
        assertEquals("<CLOSED>", new LabeledKind("CLOSED", (byte) 17).toString());
        LabeledKind plain = new LabeledKind("PLAIN");
        assertEquals(LabeledKind.class.getName() + "@" + Integer.toHexString(plain.hashCode()), plain.toString());
    }
}
