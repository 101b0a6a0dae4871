package com.lanrotro.codec.lanrotro;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds meter frames for the tests, after the layouts in shared/JOBS.md: 68 LL LL 68, payload,
 * byte-sum checksum of the payload, 16. Multi-byte numbers are little-endian.
 */
final class Frames {

    static final String IMEI = "861234567890123";

    static final ProtocolAdapterImpl ADAPTER = new ProtocolAdapterImpl();

    private Frames() {
    }

    /**
     * The length goes in two little-endian bytes. The checksum sums only the payload and wraps
     * modulo 256: payload 01 02 FF sums to 02.
     */
    static byte[] frame(byte[] payload) {
        byte[] frame = new byte[payload.length + 6];
        frame[0] = 0x68;
        frame[1] = (byte) payload.length;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = 0x68;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        byte sum = 0;
        for (byte b : payload) {
            sum += b;
        }
        frame[frame.length - 2] = sum;
        frame[frame.length - 1] = 0x16;
        return frame;
    }

    /** Joins byte arrays, and ints taken as single bytes. */
    static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof byte[]) {
                out.writeBytes((byte[]) part);
            } else {
                // ByteArrayOutputStream.write keeps only the low 8 bits, so 0x1FF adds FF.
                // Anything that is neither a byte[] nor an Integer throws ClassCastException.
                out.write((Integer) part);
            }
        }
        return out.toByteArray();
    }

    static byte[] le(long value, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // Low byte first: le(300, 2) is 2C 01. The shift is arithmetic, so a negative value
            // fills the upper bytes with FF.
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    static byte[] imei() {
        return IMEI.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Report (byte 6 = 0x72) from address 01 12345678, read 2024-06-15 12:34:56, signal 25, daily
     * activity 120, battery 3600 mV, internal temperature 30, IMSI 460011000111405.
     */
    static byte[] report(int control, int meterType, int more, byte[] records, byte[] status) {
        // Only controls 0xD4 and 0xD7 insert the 15 ASCII IMEI bytes after the fixed header, which
        // moves every later field 15 bytes along.
        boolean withImei = control == 0xD4 || control == 0xD7;
        return frame(bytes(control, 0x01, 0x72, 0x78, 0x56, 0x34, 0x12, 0, 0, 0x0A, meterType, 0, 0, 0, 0, more, 0,
                withImei ? imei() : new byte[0],
                0x05, 0x14, 0x11, 0x00, 0x10, 0x01, 0x60, 0x04,
                0x56, 0x34, 0x12, 0x15, 0x06, 0x24,
                25, le(120, 2), le(3600, 2), 0x1E, records, status));
    }

    /** Header of alarm (0x73) and event (0x76) frames, through the serial number 0x0102. */
    static byte[] header(int operation, int meterType) {
        return bytes(0xD3, 0x01, operation, 0x78, 0x56, 0x34, 0x12, 0, 0, meterType, 0x0F, 0x02, 0x79, 0x02, 0x01);
    }

    /** Decodes a frame and reads the JSON back as the platform gets it: services are POJO nodes. */
    static ObjectNode decode(byte[] frame) {
        try {
            // Going through toString turns the POJO service nodes into plain JSON, so the tests
            // read fields the way the platform sees them.
            return (ObjectNode) new ObjectMapper().readTree(ADAPTER.decode(frame).toString());
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    static ObjectNode decodeResponse(Object... payload) {
        return decode(frame(bytes(payload)));
    }
}
