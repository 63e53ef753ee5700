package dlux.com.evos.crypto.utils;

/**
 * Binary helpers of the protocol: 7-bit varints ("seventets", little-endian groups of 7 bits, the
 * high bit of a byte meaning that another one follows, as in the frame length) and little-endian
 * 32-bit ints.
 */
public final class BinaryUtilsClass {

    /**
     * An int takes at most five 7-bit groups.
     */
    public static final int SEVENTETS_MAX_BYTES = 5;

    private BinaryUtilsClass() {
    }

    /**
     * Reads one varint at offset: res[0] receives the value and res[1] the number of bytes it
     * took. False when the varint runs past the end of src or is longer than five bytes.
     */
    public static boolean seventetsRead(byte[] src, int offset, int[] res) {
        int value = 0;
        for (int i = 0; i < SEVENTETS_MAX_BYTES; i++) {
            if (offset + i >= src.length) {
                return false;
            }
            int current = src[offset + i];
            value |= (current & 0x7f) << (i * 7);
            if ((current & 0x80) == 0) {
                res[0] = value;
                res[1] = i + 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Bytes seventetsWrite takes for value; a negative value counts as unsigned and takes five.
     */
    public static int seventetsBytesCount(int value) {
        int count = 1;
        while ((value >>>= 7) != 0) {
            count++;
        }
        return count;
    }

    /**
     * Writes value as a varint at offset and returns the number of bytes written.
     */
    public static int seventetsWrite(int value, byte[] dst, int offset) {
        int count = 0;
        while ((value & ~0x7f) != 0) {
            dst[offset + count++] = (byte) ((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        dst[offset + count++] = (byte) value;
        return count;
    }

    /**
     * Low byte first: 0x12345678 is written as 0x78, 0x56, 0x34, 0x12.
     */
    public static void int2Bytes(int value, byte[] dst, int offset) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >> 8);
        dst[offset + 2] = (byte) (value >> 16);
        dst[offset + 3] = (byte) (value >> 24);
    }

    public static int bytes2Int(byte[] src, int offset) {
        return (src[offset] & 0xff)
                | (src[offset + 1] & 0xff) << 8
                | (src[offset + 2] & 0xff) << 16
                | (src[offset + 3] & 0xff) << 24;
    }
}
