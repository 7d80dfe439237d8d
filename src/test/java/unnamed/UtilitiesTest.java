/*
 * Checks static helpers used through CameraFontUtils. They cover a streaming JSON reader with
 * limits on numbers, precondition checks and their exact messages, array range helpers, a font
 * picker and a caching font loader, lazy values for each thread-safety mode, a main-looper
 * executor, and a cloning future wrapper. Native graphics mode is on so that real typefaces can be
 * built from the font resource.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.CameraFontUtils.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.*;
import android.os.Looper;
import com.google.gson.*;
import com.google.gson.stream.JsonReader;
import java.io.StringReader;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilitiesTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asserts both the exception type and its exact message; passing null expects getMessage() to
     * return null.
     */
    static void fails(Class<? extends Throwable> type, String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(type, call).getMessage());
    }

    static Object read(String json) {
        return readPayload(new JsonReader(new StringReader(json)));
    }

    @Test
    public void json() {
        String json = "{\"a\":[1,2.5,\"x\",null,true]}";
        // The result must equal the tree Gson itself builds from the same text.
        assertEquals(JsonParser.parseString(json), read(json));
        // Input that is only whitespace yields JsonNull instead of an error.
        assertSame(JsonNull.INSTANCE, read(" "));
        for (String bad : new String[]{"[1,", "{\"a\" 1}", "1e"}) {
            // A truncated array, a missing colon and an exponent without digits must each raise
            // JsonSyntaxException, and the bad input doubles as the assertion message.
            assertThrows(bad, JsonSyntaxException.class, () -> read(bad));
        }
        fails(NumberFormatException.class, "Number has unsupported scale: 1e-10000", () -> parseBigDecimal("1e-10000"));
        // A string of 10001 digits goes over the length limit, and the message shows only its
        // first 30 characters followed by "...".
        fails(NumberFormatException.class, "Number string too large: " + "1".repeat(30) + "...", () -> parseBigDecimal("1".repeat(10001)));
    }

    @Test
    public void preconditions() {
        // These boundary cases must pass: element index 2 is below size 3, a position index may
        // equal the size, and an end index may equal the size.
        checkElementIndex(2, 3);
        checkPositionIndex(3, 3);
        checkPositionIndexes(1, 3, 3);
        Class<IllegalArgumentException> argument = IllegalArgumentException.class;
        Class<IndexOutOfBoundsException> index = IndexOutOfBoundsException.class;
        fails(argument, null, () -> checkArgument(false));
        fails(argument, "m", () -> checkArgumentWithMessage("m", false));
        fails(IllegalStateException.class, null, () -> checkState(false));
        fails(IllegalStateException.class, "m", () -> checkStateWithMessage("m", false));
        fails(NullPointerException.class, "m", () -> checkNotNull(null, "m"));
        fails(index, "index (3) must be less than size (3)", () -> checkElementIndex(3, 3));
        fails(index, "index (4) must not be greater than size (3)", () -> checkPositionIndex(4, 3));
        fails(index, "end index (1) must not be less than start index (2)", () -> checkPositionIndexes(2, 1, 3));
        fails(index, "start index (-1) must not be negative", () -> checkPositionIndexes(-1, 1, 3));
        // The negative size is reported before anything is said about the index.
        fails(argument, "negative size: -1", () -> badPositionIndex("x", 1, -1));
    }

    @Test
    public void rangesWritersAndTypes() throws Exception {
        Object[] array = {1, 2, 3, 4};
        // Indexes 1 and 2 are cleared and index 3 is kept, so the end index is exclusive.
        clearRange(array, 1, 3);
        assertArrayEquals(new Object[]{1, null, null, 4}, array);
        OwnerCollection owner = new OwnerCollection(array, 0, 4);
        array[1] = owner;
        // Starting at index 1, three elements are printed (the owner, null and 4), so the third
        // argument works as a count here. The owner itself is shown as "(this Collection)".
        assertEquals("[(this Collection), null, 4]", rangeToString(array, 1, 3, owner));
        StringBuilder builder = new StringBuilder("a");
        // Text written through the writer is appended after what the builder already holds.
        writerFor(builder).write("bc");
        assertEquals("abc", builder.toString());
        assertEquals(9, typeToIndex(512));
        fails(IllegalArgumentException.class, "type needs to be >= FIRST and <= LAST, type=3", () -> typeToIndex(3));
    }

    @Test
    public void fonts() {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("dejavu_sans_mono", "font", context.getPackageName());
        FontFileEntry regular = new FontFileEntry(400, false, id, "r"), semibold = new FontFileEntry(600, false, 0, "s"),
                boldItalic = new FontFileEntry(700, true, 0, "b");
        FontFileEntry[] fonts = {regular, semibold, boldItalic};
        // Asked for BOLD, the picker chooses the 700-weight italic entry over the 600-weight one.
        assertSame(boldItalic, findBestFont(fonts, Typeface.BOLD));
        FontLoader loader = new FontLoader();
        FontFamilyEntry family = new FontFamilyEntry(fonts);
        Typeface typeface = loader.createFromFamily(context, family, resources, Typeface.NORMAL);
        assertNotNull(typeface);
        // The font-file call returns the same instance the family call built, showing that the
        // loader caches it.
        assertSame(typeface, loader.createFromFontFiles(context, fonts, 0));
        // A BOLD request, whose best entry has resource id 0, returns null.
        assertNull(loader.createFromFamily(context, family, resources, Typeface.BOLD));
        loader.reset();
        // After reset the cache is empty, so a new instance is built.
        assertNotSame(typeface, loader.createFromFontFiles(context, fonts, 0));
        // Loading leaves no files behind in the cache directory.
        assertEquals(0, context.getCacheDir().list().length);
        // An empty font-info list throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> loader.createFromFontInfo(context, List.of(), 0));
    }

    @Test
    public void lazyValues() {
        // Indexed by the ordinal of Kotlin's LazyThreadSafetyMode, so the order must match
        // SYNCHRONIZED, PUBLICATION, NONE.
        Class<?>[] classes = {SynchronizedLazyValue.class, PublicationLazyValue.class, UnsafeLazyValue.class};
        for (var mode : kotlin.LazyThreadSafetyMode.values()) {
            int[] calls = {0};
            // The initializer returns null on its first call and "x" after that. Getting null
            // twice while calls stays at 1 shows that a null result is cached, not computed again.
            LazyValue value = CameraUtils.createStrategy(mode, () -> calls[0]++ > 0 ? "x" : null);
            assertSame(classes[mode.ordinal()], value.getClass());
            assertEquals(0, calls[0]);
            assertNull(value.getValue());
            assertNull(value.getValue());
            assertEquals(1, calls[0]);
        }
    }

    @Test
    public void mainLooperExecutor() throws Exception {
        ScheduledExecutorService executor = mainExecutor();
        // Repeated calls return the same executor instance.
        assertSame(executor, mainExecutor());
        List<String> ran = new ArrayList<>();
        ScheduledFuture<String> later = executor.schedule(() -> {
            ran.add("later " + (Looper.myLooper() == Looper.getMainLooper()));
            return "v";
        }, 100, TimeUnit.MILLISECONDS);
        executor.execute(() -> ran.add("now"));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs only the task that is due now; the 100 ms task waits until the looper clock
        // moves forward.
        assertEquals(List.of("now"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("v", later.get());
        // The scheduled task ran on the main looper thread.
        assertEquals(List.of("now", "later true"), ran);
    }

    @Test
    public void clonableWrapper() {
        MessageBase message = new MessageBase();
        ClonableFutureWrapper wrapper = new ClonableFutureWrapper(message);
        assertSame(message, wrapper.getDelegate());
        // Cloning gives a wrapper whose delegate is a different object from the original message.
        assertNotSame(message, ((ClonableFutureWrapper) wrapper.clone()).getDelegate());
    }
}
