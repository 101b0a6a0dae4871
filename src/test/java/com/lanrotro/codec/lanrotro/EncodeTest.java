/*
 * Checks the encode side of the adapter. Downlink command nodes become framed byte arrays, and
 * acknowledgement nodes carrying an uplink frame become reply frames that echo that frame's
 * serial. Expected bytes are built with the Frames helpers, so each assertion compares whole
 * frames, including the length and checksum.
 */
package com.lanrotro.codec.lanrotro;

import static com.lanrotro.codec.lanrotro.Frames.ADAPTER;
import static com.lanrotro.codec.lanrotro.Frames.bytes;
import static com.lanrotro.codec.lanrotro.Frames.frame;
import static com.lanrotro.codec.lanrotro.Frames.header;
import static com.lanrotro.codec.lanrotro.Frames.le;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Jobs 1, 11 and 12: identity, downlink commands and acknowledgements, through encode. */
class EncodeTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * paras is pasted into the JSON text unquoted, so it must be valid JSON such as {} or
     * {"value":300}. mid is fixed at 5.
     */
    private static ObjectNode command(String serviceId, String cmd, String paras) throws Exception {
        return (ObjectNode) MAPPER.readTree("{\"identifier\":\"0112345678\",\"msgType\":\"cloudReq\",\"hasMore\":0,\"mid\":5,"
                + "\"serviceId\":\"" + serviceId + "\",\"cmd\":\"" + cmd + "\",\"paras\":" + paras + "}");
    }

    /**
     * The uplink frame goes in as a byte array, which Jackson holds as a binary node.
     */
    private static ObjectNode ack(byte[] request) {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("identifier", "0112345678");
        node.put("msgType", "cloudRsp");
        node.put("hasMore", 0);
        node.put("errcode", 0);
        node.put("request", request);
        return node;
    }

    @Test
    void identifiesThePlugin() {
        assertEquals("2343", ADAPTER.getManufacturerId());
        assertEquals("SCL-61H-SD", ADAPTER.getModel());
    }

    @Test
    void tableReadCarriesNoPayload() throws Exception {
        byte[] frame = ADAPTER.encode(command("HotMeter", "READ_METER_REPORTING_TIME", "{}"));
        // The trailing 05 00 is mid 5 from command(), as two little-endian bytes; a read puts
        // nothing before it.
        assertArrayEquals(frame(bytes(0x53, 0x01, 0x51, 0x0F, 0x3A, 0xA5, 0x05, 0x00)), frame);
    }

    @Test
    void tableSetCarriesLittleEndianValue() throws Exception {
        byte[] frame = ADAPTER.encode(command("WaterMeter", "SET_METER_REPORTING_TIME", "{\"value\":300}"));
        // 300 is 0x012C, so the value goes out as 2C 01 ahead of the mid bytes.
        assertArrayEquals(frame(bytes(0x53, 0x01, 0x51, 0x0F, 0x3B, 0xA5, 0x2C, 0x01, 0x05, 0x00)), frame);
    }

    @Test
    void parameterTypeCommandsUse4BAnd4A() throws Exception {
        byte[] set = ADAPTER.encode(command("WaterMeter", "SET_VALVE_STATE", "{\"state\":\"CLOSE\",\"commandId\":4660}"));
        // commandId 4660 follows as eight little-endian bytes.
        assertArrayEquals(frame(bytes(0x53, 0x01, 0x51, 0x0F, 0x4B, 99, 0x99, le(4660, 8), 0x05, 0x00)), set);

        byte[] read = ADAPTER.encode(command("WaterMeter", "READ_VALVE_STATE", "{}"));
        assertArrayEquals(frame(bytes(0x53, 0x01, 0x51, 0x0F, 0x4A, 99, 0x05, 0x00)), read);
    }

    @Test
    void rejectsMissingParameterUnknownCommandAndOtherService() throws Exception {
        // Each of the three cases gives null, not a frame or an exception: a set without value, an
        // unknown command name, and a service the adapter does not encode.
        assertNull(ADAPTER.encode(command("WaterMeter", "SET_METER_REPORTING_TIME", "{}")));
        assertNull(ADAPTER.encode(command("WaterMeter", "SET_NOTHING", "{\"value\":1}")));
        assertNull(ADAPTER.encode(command("GasMeter", "READ_METER_REPORTING_TIME", "{}")));
    }

    @Test
    void acknowledgesReportWithTimeAndSerial() {
        byte[] report = Frames.report(0xD3, 7, 0x0F, bytes(0x02, 0x79, le(0x0304, 2)), new byte[4]);
        byte[] reply = ADAPTER.encode(ack(report));

        // Twenty bytes: four header bytes, 0x0E = 14 payload bytes, the checksum and the end byte.
        assertEquals(20, reply.length);
        assertArrayEquals(bytes(0x68, 0x0E, 0x00, 0x68, 0x00, 0x01, 0x51, 0x0F, 0x01, 0x00), Arrays.copyOf(reply, 10));
        // BCD time, seconds first and year last
        assertEquals(LocalDate.now().getYear() % 100, Integer.parseInt(String.format("%02X", reply[15])));
        // Rebuilding a frame from bytes 4 to 17 reproduces the reply, so its length field,
        // checksum and 0x16 end byte agree with its payload.
        assertArrayEquals(frame(Arrays.copyOfRange(reply, 4, 18)), reply);
        // Bytes 16 and 17 echo 0x0304, the serial placed in the report's records, low byte first.
        assertArrayEquals(le(0x0304, 2), Arrays.copyOfRange(reply, 16, 18));
    }

    @Test
    void acknowledgesAlarmAndEventFrames() {
        byte[] alarm = frame(bytes(header(0x73, 7), 0x56, 0x34, 0x12, 0x15, 0x06, 0x24, 2, 1));
        // The reply carries 02 01, the serial 0x0102 that Frames.header writes last.
        assertArrayEquals(frame(bytes(0x00, 0x01, 0x51, 0x0F, 0x02, 0x00, 0x02, 0x01)), ADAPTER.encode(ack(alarm)));

        // an event is acknowledged with its event type
        byte[] event = frame(bytes(header(0x76, 7), 5, le(1718426096, 4), 0, 0, le(0, 2), le(0, 8)));
        // Only payload byte 4 differs from the alarm reply: 05 in place of 02.
        assertArrayEquals(frame(bytes(0x00, 0x01, 0x51, 0x0F, 0x05, 0x00, 0x02, 0x01)), ADAPTER.encode(ack(event)));
    }
}
