package unnamed;

/**
 * Holds the engine whose font manager TaskRunnable kind 17 prefetches.
 */
public final class FontHolder {
    public final Engine engine;

    public FontHolder(Engine engine) {
        this.engine = engine;
    }

    /**
     * The engine that draws text, through its native side.
     */
    public static final class Engine {
        public final NativeBridge nativeBridge;

        public Engine(NativeBridge nativeBridge) {
            this.nativeBridge = nativeBridge;
        }
    }

    /**
     * The engine's native side; whoever builds the engine hands it in.
     */
    public interface NativeBridge {
        /**
         * Called by kind 17 for its effect alone; it returns nothing.
         */
        void prefetchDefaultFontManager();
    }
}
