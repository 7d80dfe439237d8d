package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * Serves the app's string resources, in the context's locale or a given one, to the
 * localization channel.
 */
public final class LocalizationPlugin {
    public final Context context;

    public LocalizationPlugin(Context context) {
        this.context = context;
    }

    /**
     * Becomes the localizer of the host that the kind-21 channelHandler registered, through a
     * DispatchHandler of the same kind whose target is this plugin.
     */
    public void attachTo(DispatchHandler channelHandler) {
        ((ComponentHost) channelHandler.target).localizer = new DispatchHandler(this, (byte) 21);
    }

    /**
     * Reads tags such as "fr", "fr-CA", "zh-Hans-CN", or the same with underscores.
     */
    public static Locale localeFromString(String tag) {
        // forLanguageTag reads only hyphens, so "fr_CA" becomes "fr-CA" first; a null tag throws
        // NullPointerException.
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }
}
