package unnamed;

import android.media.MediaCodec;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One input buffer of a codec, filled by the caller and then handed back with submit().
 */
public final class InputBuffer {
    public final MediaCodec codec;
    public final int index;
    // Taken while the buffer is dequeued: the codec hands out no buffer for an index it owns.
    public final ByteBuffer data;
    /**
     * In microseconds, as queueInputBuffer takes it.
     */
    public long timestampUs;
    public boolean endOfStream;
    // Set once the buffer has gone back to the codec; it may not be used after that.
    public final AtomicBoolean terminated = new AtomicBoolean(false);
    // Completes when the buffer is submitted; fails with the codec's error.
    public final AsyncResult terminationFuture = new AsyncResult();

    public InputBuffer(MediaCodec codec, int index) {
        this.codec = codec;
        this.index = index;
        data = codec.getInputBuffer(index);
    }

    public void setTimestamp(long timestampUs) {
        this.timestampUs = timestampUs;
    }

    /**
     * Queues the bytes written so far (up to the buffer's position) to the codec.
     */
    public void submit() {
        // Set first, so the buffer counts as handed back even if queueing throws.
        terminated.set(true);
        try {
            // Offset 0 and the position as size: bytes 0 up to position are sent, e.g. position
            // 4096 queues 4096 bytes. Calling flip() first would make the position 0 and queue
            // nothing.
            codec.queueInputBuffer(index, 0, data.position(), timestampUs, endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
            terminationFuture.set(null);
        } catch (IllegalStateException e) {
            // A MediaCodec.CodecException is an IllegalStateException too.
            terminationFuture.setException(e);
        }
    }
}
