package unnamed;

import android.media.ImageWriter;

/**
 * An ImageWriter with the capacity it was asked for, counting the images it gets back.
 */
public final class ImageWriterWrapper implements ImageWriter.OnImageReleasedListener {
    public final ImageWriter writer;
    /**
     * Kept as asked; nothing here checks it against the writer.
     */
    public final int capacity;
    /**
     * Only ever counts up.
     */
    public int released;

    public ImageWriterWrapper(ImageWriter writer, int capacity) {
        this.writer = writer;
        this.capacity = capacity;
    }

    @Override
    public void onImageReleased(ImageWriter writer) {
        released++;
    }
}
