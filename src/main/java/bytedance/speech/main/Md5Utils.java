/*
 * Computes the MD5 digest of a byte array or a stream and returns it as a 32-character upper-case
 * hex string, or null when digesting fails.
 */
package bytedance.speech.main;

import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Used building output as Hex
     */

    private static char[] encodeHex(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift removes the sign extension of negative bytes. For byte 0xAB
            // (-85), the high nibble 0xA gives 'A' and the low nibble 0xB gives 'B'.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }


    public static String md5(final byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            return new String(encodeHex(messageDigest.digest(data), HEX_DIGITS));
        }
        catch (final Throwable e) {

        }
        // Any failure, including a null array, ends here and returns null instead of throwing an
        // exception.
        return null;
    }


    public static String md5(InputStream inputStream) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            // Reads 1024-byte chunks until read returns -1, and leaves the stream open for the
            // caller.
            int len = inputStream.read(buffer,0,1024);
            while (len > -1) {
                messageDigest.update(buffer, 0, len);
                len = inputStream.read(buffer, 0, 1024);
            }
            return new String(encodeHex(messageDigest.digest(), HEX_DIGITS));
        }
        catch (final Throwable e) {

        }
        return null;
    }

}
