package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ReferenceEntry.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.*;
import android.os.Looper;
import android.view.inputmethod.*;
import android.widget.*;
import com.google.gson.*;
import com.google.gson.stream.JsonReader;
import java.io.StringReader;
import java.io.Writer;
import java.math.BigDecimal;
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

    static void fails(Class<? extends Throwable> type, String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(type, call).getMessage());
    }

    static Object read(String json) {
        return readPayload(new JsonReader(new StringReader(json)));
    }

    @Test
    public void json() {
        String json = "{\"a\":[1,2.5,\"x\",null,true]}";
        assertEquals(JsonParser.parseString(json), read(json));
        assertSame(JsonNull.INSTANCE, read(" "));
        for (String bad : new String[]{"[1,", "{\"a\" 1}", "1e"}) {
            assertThrows(bad, JsonSyntaxException.class, () -> read(bad));
        }
        assertEquals(new BigDecimal("1e9999"), parseBigDecimal("1e9999"));
        fails(NumberFormatException.class, "Number has unsupported scale: 1e-10000", () -> parseBigDecimal("1e-10000"));
        fails(NumberFormatException.class, "Number string too large: " + "1".repeat(30) + "...", () -> parseBigDecimal("1".repeat(10001)));
    }

    @Test
    public void preconditions() {
        checkArgument(true);
        checkArgumentWithMessage("m", true);
        checkState(true);
        checkStateWithMessage("m", true);
        checkNotNull(0, "m");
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
        fails(index, "index (-1) must not be negative", () -> checkElementIndex(-1, 3));
        fails(argument, "negative size: -1", () -> checkElementIndex(0, -1));
        fails(index, "index (4) must not be greater than size (3)", () -> checkPositionIndex(4, 3));
        fails(index, "index (-1) must not be negative", () -> checkPositionIndex(-1, 3));
        fails(index, "end index (1) must not be less than start index (2)", () -> checkPositionIndexes(2, 1, 3));
        fails(index, "start index (-1) must not be negative", () -> checkPositionIndexes(-1, 1, 3));
        fails(index, "end index (4) must not be greater than size (3)", () -> checkPositionIndexes(0, 4, 3));
        fails(argument, "negative size: -1", () -> badPositionIndex("x", 1, -1));
    }

    @Test
    public void rangesWritersAndTypes() throws Exception {
        Object[] array = {1, 2, 3, 4};
        clearRange(array, 1, 3);
        clearRange(array, 3, 1);
        assertArrayEquals(new Object[]{1, null, null, 4}, array);
        OwnerCollection owner = new OwnerCollection(array, 0, 3);
        array[1] = owner;
        assertEquals("[1, (this Collection), null]", owner.toString());
        assertEquals("[4]", rangeToString(array, 3, 1, null));
        StringBuilder builder = new StringBuilder("a");
        Writer writer = writerFor(builder);
        writer.write("bc");
        writer.append('d').flush();
        assertEquals("abcd", builder.toString());
        assertEquals(0, typeToIndex(1));
        assertEquals(9, typeToIndex(512));
        fails(IllegalArgumentException.class, "type needs to be >= FIRST and <= LAST, type=3", () -> typeToIndex(3));
        TextView view = new TextView(context);
        new FrameLayout(context).addView(view);
        scanParentsForHint(new BaseInputConnection(view, false), new EditorInfo(), view);
    }

    @Test
    public void fonts() {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("dejavu_sans_mono", "font", context.getPackageName());
        FontFileEntry regular = new FontFileEntry(400, false, id, "r"), semibold = new FontFileEntry(600, false, 0, "s"),
                boldItalic = new FontFileEntry(700, true, 0, "b");
        FontFileEntry[] fonts = {regular, semibold, boldItalic};
        assertSame(boldItalic, findBestFont(fonts, Typeface.BOLD));
        assertSame(regular, findBestFont(fonts, Typeface.ITALIC));
        assertSame(semibold, findBestFont(new FontFileEntry[]{semibold, new FontFileEntry(600, false, 0, "t")}, 1));
        assertNull(findBestFont(new FontFileEntry[0], 0));
        FontLoader loader = new FontLoader();
        FontFamilyEntry family = new FontFamilyEntry(fonts);
        Typeface typeface = loader.createFromFamily(context, family, resources, Typeface.NORMAL);
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        assertEquals(paint.measureText("W"), paint.measureText("i"), 0); // monospaced: the file was loaded
        assertSame(typeface, loader.createFromFontFiles(context, new FontFileEntry[]{boldItalic, regular}, 0));
        assertNull(loader.createFromFamily(context, family, resources, Typeface.BOLD));
        loader.reset();
        assertNotSame(typeface, loader.createFromFontFiles(context, fonts, 0));
        assertNull(loader.createFromResourcesFontFile(context, resources, 0, "s", 0));
        assertEquals(0, context.getCacheDir().list().length);
        fails(IllegalStateException.class, "createFromFontInfoWithFallback must only be called on API 29+",
                () -> loader.createFromFontInfo(context, List.of(), 0));
    }

    @Test
    public void lazyValues() {
        Class<?>[] classes = {SynchronizedLazyValue.class, PublicationLazyValue.class, UnsafeLazyValue.class};
        for (InitMode mode : InitMode.values()) {
            int[] calls = {0};
            LazyValue value = CameraUtils.createStrategy(mode, () -> calls[0]++ > 0 ? "x" : null);
            assertSame(classes[mode.ordinal()], value.getClass());
            assertEquals(0, calls[0]);
            assertNull(value.getValue());
            assertNull(value.getValue());
            assertEquals(1, calls[0]);
        }
        LazyValue[] racing = new LazyValue[1];
        int[] calls = {0};
        racing[0] = CameraUtils.createStrategy(InitMode.PUBLICATION, () -> calls[0]++ == 0 ? racing[0].getValue() + "!" : "first");
        assertEquals("first", racing[0].getValue());
        assertEquals("first", racing[0].getValue());
    }

    @Test
    public void mainLooperExecutor() throws Exception {
        ScheduledExecutorService executor = mainExecutor();
        assertSame(executor, mainExecutor());
        List<String> ran = new ArrayList<>();
        ScheduledFuture<String> later = executor.schedule(() -> {
            ran.add("later " + (Looper.myLooper() == Looper.getMainLooper()));
            return "v";
        }, 100, TimeUnit.MILLISECONDS);
        executor.execute(() -> ran.add("now"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now"), ran);
        assertEquals(100, later.getDelay(TimeUnit.MILLISECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("v", later.get());
        assertEquals(List.of("now", "later true"), ran);
    }

    @Test
    public void clonableWrapper() {
        MessageBase message = new MessageBase();
        ClonableFutureWrapper wrapper = new ClonableFutureWrapper(message);
        ClonableFutureWrapper clone = (ClonableFutureWrapper) wrapper.clone();
        assertSame(message, wrapper.getDelegate());
        assertNotSame(message, clone.getDelegate());
    }
}
