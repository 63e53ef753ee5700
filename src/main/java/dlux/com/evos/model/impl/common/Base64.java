package dlux.com.evos.model.impl.common;

import java.io.IOException;

/**
 * Base64 of the protocol's text fields (key data, sector sounds, sector data), handed on to the
 * platform's codec.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * Line breaks and other whitespace in the input are skipped; malformed input is an IOException.
     */
    public static byte[] decode(byte[] source) throws IOException {
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
