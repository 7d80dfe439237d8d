package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface

// Loads the best matching font of a family or a set of files from the app's font resources.
// Each loaded file is kept, so it is copied and loaded only once until reset().
class FontLoader : CameraFontUtils() {

    /**
     * Guarded by itself: every access synchronizes on this map.
     */
    private val loaded = HashMap<FontFileEntry, Typeface>()

    override fun reset() {
        synchronized(loaded) { loaded.clear() }
    }

    override fun createFromFamily(
        context: Context,
        family: FontFamilyEntry,
        resources: Resources,
        style: Int
    ): Typeface? {
        // No matching file gives null, not a default typeface.
        val best = findBestFont(family.entries, style) ?: return null
        // Loads from a family always use cookie 0.
        return load(context, resources, best, 0)
    }

    // The files carry no style request, so the regular style is matched.
    override fun createFromFontFiles(
        context: Context,
        files: Array<FontFileEntry>,
        cookie: Int
    ): Typeface? {
        val best = findBestFont(files, Typeface.NORMAL) ?: return null
        return load(context, context.resources, best, cookie)
    }

    private fun load(context: Context, resources: Resources, font: FontFileEntry, cookie: Int): Typeface? {
        // The lock is not held while loading, so two threads may load the same file at once; the
        // later put wins and both get a usable typeface.
        synchronized(loaded) { loaded[font] }?.let { return it }
        // A failed load is not kept, so a later call tries again.
        val typeface = createFromResourcesFontFile(context, resources, font.resourceId, font.path, cookie) ?: return null
        synchronized(loaded) { loaded[font] = typeface }
        return typeface
    }
}
