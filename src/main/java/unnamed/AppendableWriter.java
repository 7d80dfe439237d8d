package unnamed;

import java.io.Writer;

/**
 * A Writer whose output goes straight into the builder; nothing is buffered, so flush and close
 * have nothing to do.
 */
public final class AppendableWriter extends Writer {
    public final StringBuilder builder;

    public AppendableWriter(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void write(char[] chars, int offset, int length) {
        // Appends exactly the given slice. StringBuilder throws IndexOutOfBoundsException when
        // offset or length is out of range.
        builder.append(chars, offset, length);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
