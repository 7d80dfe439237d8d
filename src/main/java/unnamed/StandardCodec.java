/*
 * Turns a value into a byte buffer and back. encode and decode run through write and read, which
 * recurse into list items and map entries, so decode gets a value back only when it reads the
 * types in the order write produced them. Beyond its kind and recorder the codec keeps no state
 * between calls.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes channel messages in the layout of Flutter's standard message codec: one type byte per
 * value, little-endian numbers, sizes in 1, 3 or 5 bytes and doubles aligned to 8 bytes. Kind 0
 * carries the standard values only. Kind 1, a registrar's codec, also carries its recorder's
 * instances as type 128 and their id, and Mode values as type 129 and their ordinal.
 */
public final class StandardCodec {
    public final byte kind;
    public final Recorder recorder;

    public StandardCodec(byte kind) {
        this(null, kind);
    }

    public StandardCodec(Recorder recorder, byte kind) {
        this.kind = kind;
        this.recorder = recorder;
    }

    /**
     * The stream grows as needed, and the wrapped copy is returned with position 0, ready to read.
     */
    public ByteBuffer encode(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, value);
        return ByteBuffer.wrap(out.toByteArray());
    }

    /**
     * order() switches the caller's own buffer to little-endian and returns it, and reading moves
     * that buffer's position to the end of the value.
     */
    public Object decode(ByteBuffer message) {
        return read(message.order(ByteOrder.LITTLE_ENDIAN));
    }

    private void write(ByteArrayOutputStream out, Object value) {
        // Mode and recorder instances are tested only after every standard type, so a recorder
        // instance that is also a List, Map or String is sent as that standard value.
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.write(3);
            // Only Integer and Long match here; Short, Byte and Float reach the final branch.
            put(out, bytes(4).putInt((Integer) value));
        } else if (value instanceof Long) {
            out.write(4);
            put(out, bytes(8).putLong((Long) value));
        } else if (value instanceof Double) {
            out.write(6);
            // Padding is counted from the start of the whole message. With a list header at bytes
            // 0 to 1 and type 6 at byte 2, size() is 3, so five zeros are written and the double
            // starts at byte 8.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            put(out, bytes(8).putDouble((Double) value));
        } else if (value instanceof String) {
            // The size is the UTF-8 byte count, not the char count: "é" has one char but two
            // bytes.
            writeBytes(out, 7, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            writeBytes(out, 8, (byte[]) value);
        } else if (value instanceof List) {
            out.write(12);
            writeSize(out, ((List) value).size());
            for (Object item : (List) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map) value).size());
            // Entries go out in the map's iteration order, and read puts them back in a
            // LinkedHashMap, which keeps that order.
            for (Object entry : ((Map) value).entrySet()) {
                write(out, ((Map.Entry) entry).getKey());
                write(out, ((Map.Entry) entry).getValue());
            }
        } else if (kind == 1 && value instanceof Mode) {
            out.write(129);
            // The ordinal is written as an Integer, so the message carries 129, then 3, then four
            // bytes.
            write(out, ((Mode) value).ordinal());
        } else if (kind == 1 && recorder.idOf(value) != null) {
            out.write(128);
            // The id's own class picks its type byte; read only needs a Number and widens it with
            // longValue.
            write(out, recorder.idOf(value));
        } else {
            Errors.illegalArgument(value, "Unsupported value: ");
        }
    }

    private Object read(ByteBuffer in) {
        // The mask turns types 128 and 129 into positive ints instead of negative bytes.
        int type = in.get() & 0xff;
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return in.getInt();
            case 4:
                return in.getLong();
            case 6:
                // Rounds the position up to a multiple of 8, mirroring the padding in write:
                // position 3 gives 10 / 8 * 8 = 8.
                in.position((in.position() + 7) / 8 * 8);
                return in.getDouble();
            case 7:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case 8:
                return readBytes(in);
            case 12: {
                int size = readSize(in);
                List list = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case 13: {
                int size = readSize(in);
                Map map = new LinkedHashMap();
                for (int i = 0; i < size; i++) {
                    // Java evaluates the arguments left to right, so the key is read before its
                    // value, as write sent them.
                    map.put(read(in), read(in));
                }
                return map;
            }
            case 128:
                if (kind == 1) {
                    return recorder.get(((Number) read(in)).longValue());
                }
                // With kind 0, types 128 and 129, like any type byte write never sends, fall
                // through to the exception below.
                break;
            case 129:
                if (kind == 1) {
                    // An ordinal outside Mode.values() throws ArrayIndexOutOfBoundsException, not
                    // the corruption error.
                    return Mode.values()[((Number) read(in)).intValue()];
                }
                break;
        }
        throw new IllegalArgumentException("Message corrupted, type " + type);
    }

    private static ByteBuffer bytes(int count) {
        return ByteBuffer.allocate(count).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void put(ByteArrayOutputStream out, ByteBuffer filled) {
        // position() is the count of bytes just put, so exactly those bytes are copied from the
        // backing array.
        out.write(filled.array(), 0, filled.position());
    }

    // Sizes below 254 take one byte; 254 announces a 2-byte size and 255 a 4-byte one.
    private static void writeSize(ByteArrayOutputStream out, int size) {
        // Example: 300 is 0x012C, so it is written as 254, 0x2C, 0x01, while 70000 needs 255 and
        // four bytes.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            put(out, bytes(2).putChar((char) size));
        } else {
            out.write(255);
            put(out, bytes(4).putInt(size));
        }
    }

    private static int readSize(ByteBuffer in) {
        int size = in.get() & 0xff;
        // getChar reads the 16 bits unsigned, so sizes from 254 up to 65535 come back as written
        // by putChar.
        return size < 254 ? size : size == 254 ? in.getChar() : in.getInt();
    }

    private static void writeBytes(ByteArrayOutputStream out, int type, byte[] bytes) {
        out.write(type);
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readBytes(ByteBuffer in) {
        byte[] bytes = new byte[readSize(in)];
        // Throws BufferUnderflowException when fewer bytes remain than the size announced.
        in.get(bytes);
        return bytes;
    }
}
