package unnamed;

public final class ByteChecksum {

    // sums len bytes starting at offset 4
    public static byte checksum(byte[] data, int len) {
        // The byte sum wraps modulo 256, e.g. 0xFF plus 0x02 gives 0x01.
        byte sum = 0;
        for (int i = 4; i < 4 + len; i++) {
            sum += data[i];
        }
        return sum;
    }

}
