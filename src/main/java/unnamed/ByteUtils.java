/*
 * Converts between primitive numbers and raw bytes, and renders bytes as hex or ASCII text. The
 * numeric readers and writers copy a fixed-width slice into a ByteBuffer set to the platform's
 * native byte order, so results follow the host's endianness. The hex helpers emit uppercase
 * two-digit pairs, either in array order or reversed.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;

public final class ByteUtils {

    public static short readShort(byte[] bytes, int offset) {
        byte[] tmp = new byte[2];
        // System.arraycopy throws ArrayIndexOutOfBoundsException when fewer than 2 bytes follow
        // offset.
        System.arraycopy(bytes, offset, tmp, 0, 2);

        ByteBuffer buf = ByteBuffer.wrap(tmp);
        // In native order on a little-endian host, bytes 0x34 then 0x12 read as 0x1234, which is
        // 4660.
        buf.order(ByteOrder.nativeOrder());
        ShortBuffer sb = buf.asShortBuffer();
        // The result is signed, so callers mask with 0xFFFF for 0–65535; bytes 0xFF 0xFF give -1
        // here and 65535 once masked.
        short value = sb.get();
        return value;
    }

    public static long readLong(byte[] bytes, int offset) {
        byte[] tmp = new byte[8];
        System.arraycopy(bytes, offset, tmp, 0, 8);

        ByteBuffer buf = ByteBuffer.wrap(tmp);
        buf.order(ByteOrder.nativeOrder());
        LongBuffer lb = buf.asLongBuffer();
        return lb.get();
    }

    public static int readInt(byte[] bytes, int offset) {
        byte[] temp = new byte[4];
        System.arraycopy(bytes, offset, temp, 0, 4);

        ByteBuffer bb = ByteBuffer.wrap(temp);
        bb.order(ByteOrder.nativeOrder());
        IntBuffer ib = bb.asIntBuffer();
        return ib.get();
    }

    public static byte[] toBytes(int i) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.nativeOrder());

        final byte[] b = new byte[4];

        IntBuffer ib = bb.asIntBuffer();
        // The int view keeps its own position, so writing through it leaves bb at index 0 and
        // bb.get(b) copies all four bytes.
        ib.put(i);
        bb.get(b);

        return b;
    }

    public static byte[] toBytes(long i) {
        ByteBuffer bb = ByteBuffer.allocate(8);
        bb.order(ByteOrder.nativeOrder());

        final byte[] b = new byte[8];

        LongBuffer lb = bb.asLongBuffer();
        lb.put(i);
        bb.get(b);

        return b;
    }

    /**
     * Ex: hex: FE00000000000000 reversed: 00000000000000FE
     */
    public static String formatHexReversed(byte[] bytes, int offset, int len) {
        // Each byte is prepended, so bytes 0x01 then 0x02 give "0201"; the array-length check
        // clips an oversized len instead of throwing.
        String hex = "";
        for (int i = offset; i < bytes.length && i < offset + len; i++) {
            hex = String.format("%02X", bytes[i]) + hex;
        }
        return hex;
    }

    /**
     * Rounds double value.
     */
    public static double round(double value, int precision) {
        // With precision 3 the scale is 1000, so 1.23456 becomes Math.round(1234.56) = 1235, then
        // 1.235.
        int scale = (int) Math.pow(10, precision);
        return (double) Math.round(value * scale) / scale;
    }

    /**
     * Converts byte array to hex string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0–255, so -2 prints as "FE" rather than a
            // sign-extended int, and single-digit results get a leading zero.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex.toUpperCase());
        }

        return hexString.toString();
    }

    /**
     * Converts bytes to hex string.
     */
    public static String toHexRange(byte[] bytes, int offset, int len) {
        StringBuilder hexString = new StringBuilder();
        // Unlike formatHexReversed, this loop does not stop at the array end, so offset + len past
        // the end throws.
        for (int i = offset; i < offset + len; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex.toUpperCase());
        }

        return hexString.toString();
    }

    /**
     * Returns HEX string in reversed order.
     *
     * @return hex reversed. e.g: AABBCC to CCBBAA
     */
    public static String toHexReversed(byte[] data, int offset) {
        StringBuilder sb = new StringBuilder();
        // Reads at most 8 bytes and stops at the array end, so a 2-byte tail yields 4 hex
        // characters.
        for (int i = offset; i < data.length && i < offset + 8; i++) {
            sb.insert(0, String.format("%02X", data[i]));
        }

        return sb.toString();
    }

    /**
     * Converts string to byte array.
     */
    public static byte[] toBytes(String str) {
        byte[] bytes = new byte[str.length()];
        for (int j = 0; j < str.length(); j++) {
            // Only the low 8 bits of each char are kept, so characters up to U+00FF map one-to-one
            // and higher ones lose their upper bits.
            bytes[j] = (byte) str.charAt(j);
        }
        return bytes;
    }

    /**
     * Reads ascii from byte array.
     */
    public static String readAscii(byte[] bytes, int offset, int len) {
        byte[] temp = new byte[len];
        System.arraycopy(bytes, offset, temp, 0, len);

        // Bytes outside 0–127 decode to the replacement character.
        return new String(temp, StandardCharsets.US_ASCII);
    }

}
