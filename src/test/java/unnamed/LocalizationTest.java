/*
 * Drives LocalizationPlugin through the channel handlers that DispatchHandler stores in a map, and
 * checks a content-sizing flag read from application metadata. Requests are JSON bytes. call()
 * passes them to the handler stored under the localization channel name and decodes the reply as
 * UTF-8 text.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocalizationTest {
    static final String GET = "{\"method\":\"Localization.getStringResource\",\"args\":";
    final Map<String, BiConsumer<ByteBuffer, Consumer<ByteBuffer>>> handlers = new HashMap<>();
    final Application app = RuntimeEnvironment.getApplication();

    String call(String json) {
        // "none" marks that the reply callback never ran. This lets a test tell a missing reply
        // apart from a null reply, which the callback turns into a null string.
        String[] reply = {"none"};
        // The handler must already be stored under this name; otherwise get returns null and
        // accept throws NullPointerException.
        handlers.get("flutter/localization").accept(ByteBuffer.wrap(json.getBytes(UTF_8)),
                r -> reply[0] = r == null ? null : UTF_8.decode(r).toString());
        return reply[0];
    }

    @Test
    public void localizedStringsOverJsonChannel() {
        DispatchHandler channel = new DispatchHandler(handlers::put);
        // Before a plugin is attached the handler already exists but never replies, so the
        // sentinel comes back unchanged.
        assertEquals("none", call(GET + "{\"key\":\"greeting\"}}"));
        new LocalizationPlugin(app).attachTo(channel);
        assertEquals("[\"Hello\"]", call(GET + "{\"key\":\"greeting\"}}"));
        // Passing a locale tag changes which resource value is returned, here the French string
        // for fr-CA.
        assertEquals("[\"Bonjour\"]", call(GET + "{\"key\":\"greeting\",\"locale\":\"fr-CA\"}}"));
        // A key with no resource is answered with a list holding null, not with an error.
        assertEquals("[null]", call(GET + "{\"key\":\"missing\"}}"));
        // Leaving out the key gives a three-element error reply: code, message and null details.
        assertEquals("[\"error\",\"No value for key\",null]", call(GET + "{}}"));
        // An unknown method gets a null reply.
        assertNull(call("{\"method\":\"Localization.other\",\"args\":{}}"));
        // An underscore-separated string splits into language, script and country in that order.
        Locale zh = LocalizationPlugin.localeFromString("zh_Hans_CN");
        assertEquals(List.of("zh", "Hans", "CN"), List.of(zh.getLanguage(), zh.getScript(), zh.getCountry()));
    }

    @Test
    public void contentSizingFlag() {
        assertTrue(CameraFontUtils.isContentSizingEnabled(app));
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Null metadata reads as disabled rather than throwing.
        info.metaData = null;
        assertFalse(CameraFontUtils.isContentSizingEnabled(app));
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        // Once the package is gone the lookup fails, the method returns false, and the last log
        // entry carries the ContentSizingFlag tag.
        assertFalse(CameraFontUtils.isContentSizingEnabled(app));
        assertEquals("ContentSizingFlag", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).tag);
    }
}
