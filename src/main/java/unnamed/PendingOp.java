package unnamed;

import java.nio.ByteBuffer;

/**
 * An image waiting to be processed: its planes (one JPEG plane, or Y, U and V for YUV_420_888) and
 * its size.
 */
public final class PendingOp {
    public final int width;
    public final int height;
    private final Plane[] planes;
    /**
     * close() sets only this flag; the planes stay reachable afterwards.
     */
    public boolean closed;

    public PendingOp(int width, int height, Plane... planes) {
        this.width = width;
        this.height = height;
        this.planes = planes;
    }

    public Plane[] getPlanes() {
        // This is the array itself, not a copy, so changing it changes this image.
        return planes;
    }

    // Releases the image: whoever holds it is done with it.
    public void close() {
        closed = true;
    }

    /**
     * One plane: its bytes, the distance between rows, and between neighbouring pixels of a row.
     */
    public static final class Plane {
        private final ByteBuffer buffer;
        public final int rowStride;
        public final int pixelStride;

        public Plane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        /**
         * This is the buffer itself: relative reads move its position for every holder, while
         * absolute reads do not.
         */
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
