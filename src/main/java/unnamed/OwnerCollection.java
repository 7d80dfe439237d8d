package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A collection over a range of an array. It prints through CameraFontUtils.rangeToString, so a
 * collection that holds itself prints "(this Collection)" there rather than recursing.
 */
public final class OwnerCollection extends AbstractCollection<Object> {
    public final Object[] array;
    public final int offset;
    public final int length;

    public OwnerCollection(Object[] array, int offset, int length) {
        this.array = array;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public Iterator<Object> iterator() {
        // The view reads through to the array, so later writes to the array show here. If offset +
        // length passes the array's end, this throws IndexOutOfBoundsException.
        return Arrays.asList(array).subList(offset, offset + length).iterator();
    }

    @Override
    public int size() {
        // This is length as given, whatever the array's real size.
        return length;
    }

    @Override
    public String toString() {
        return CameraFontUtils.rangeToString(array, offset, length, this);
    }
}
