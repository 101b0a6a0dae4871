/*
 * Checks that decoding command-response frames yields a deviceRsp message whose body carries the
 * expected rsp name and result, plus top-level errcode and mid. Each test builds a raw frame from
 * byte values and helper arrays, passes it to decodeResponse, then checks the JSON through the
 * body helper. The covered cases are plain values, structured results, set and error replies, a
 * parameter-typed read, frames carrying an IMEI, and log-record lists.
 */
package com.lanrotro.codec.lanrotro;

import static com.lanrotro.codec.lanrotro.Frames.bytes;
import static com.lanrotro.codec.lanrotro.Frames.decodeResponse;
import static com.lanrotro.codec.lanrotro.Frames.imei;
import static com.lanrotro.codec.lanrotro.Frames.le;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Job 9: command responses (byte 6 = 0x78), through decode. */
class ResponseDecodeTest {

    /**
     * Trailing bytes shared by every frame; each test that checks mid expects 7 from them.
     */
    private static final byte[] MID = le(7, 2);

    /**
     * Fails early if the envelope is wrong, so later assertions only inspect the body node it
     * returns.
     */
    private static JsonNode body(ObjectNode output, String rsp) {
        assertEquals("deviceRsp", output.get("msgType").asText());
        assertEquals(rsp, output.get("body").get("rsp").asText());
        return output.get("body");
    }

    @Test
    void readWithValue() {
        ObjectNode output = decodeResponse(0x08, 0x01, 0x78, 0x0F, 0xBA, 0xA5, le(3600, 2), MID);

        assertEquals("3600s", body(output, "READ_METER_REPORTING_TIME_RSP").get("result").asText());
        assertEquals(0, output.get("errcode").asInt());
        assertEquals(7, output.get("mid").asInt());
    }

    @Test
    void readsWithResultNode() {
        JsonNode ipPort = body(decodeResponse(0x08, 0x01, 0x78, 0x0F, 0xBA, 0x96, 127, 0, 0, 1, le(5683, 2), le(5684, 2), MID),
                "READ_IP_PORT_RSP").get("result");
        assertEquals("127.0.0.1", ipPort.get("IP").asText());
        assertEquals(5683, ipPort.get("cctcPort").asInt());
        assertEquals(5684, ipPort.get("dcPort").asInt());

        // Module and reserved fields are space-padded to fixed widths of 25 and 11; the assertions
        // expect the padding trimmed.
        byte[] module = String.format("%-25s", "NB-MODULE").getBytes(StandardCharsets.US_ASCII);
        byte[] reserved = String.format("%-11s", "R1").getBytes(StandardCharsets.US_ASCII);
        JsonNode version = body(decodeResponse(0x08, 0x01, 0x78, 0x0F, 0xBA, 0xE1, 10, 1, 2, 0, module, reserved, MID),
                "READ_METER_VERSION_RSP").get("result");
        // Bytes 10,1 become "V10.1" and 2,0 become "V2.0".
        assertEquals("V10.1", version.get("softWareVer").asText());
        assertEquals("V2.0", version.get("hwVer").asText());
        assertEquals("NB-MODULE", version.get("moduleVer").asText());
        assertEquals("R1", version.get("reservedVer").asText());
    }

    @Test
    void setAndErrorResponses() {
        ObjectNode set = decodeResponse(0x08, 0x01, 0x78, 0x0F, 0xBB, 0xA5, MID);
        body(set, "SET_METER_REPORTING_TIME_RSP");
        assertEquals(0, set.get("errcode").asInt());
        assertEquals(7, set.get("mid").asInt());

        // Only the 0xFB byte differs from the set frame above; decoding it gives errcode 1 and
        // omits mid.
        ObjectNode error = decodeResponse(0x08, 0x01, 0x78, 0x0F, 0xFB, 0xA5, MID);
        body(error, "SET_METER_REPORTING_TIME_RSP");
        assertEquals(1, error.get("errcode").asInt());
        assertFalse(error.has("mid"));
    }

    @Test
    void parameterTypeRead() {
        // Value byte 0x01 after parameter byte 99 decodes to the state "CLOSED".
        ObjectNode output = decodeResponse(0x08, 0x01, 0x78, 0x0F, 0xCA, 99, 0x01, MID);

        assertEquals("CLOSED", body(output, "READ_VALVE_STATE_RSP").get("result").get("state").asText());
        assertEquals(7, output.get("mid").asInt());
    }

    @Test
    void responseWithImei() {
        // A leading 0x18 instead of 0x08 goes with imei() bytes placed before MID, and the decoded
        // body gains an imei field.
        ObjectNode output = decodeResponse(0x18, 0x01, 0x78, 0x0F, 0xBA, 0xA5, le(60, 2), imei(), MID);

        JsonNode body = body(output, "READ_METER_REPORTING_TIME_RSP");
        assertEquals(Frames.IMEI, body.get("imei").asText());
        assertEquals("60s", body.get("result").asText());
        assertEquals(7, output.get("mid").asInt());
    }

    @Test
    void responsesWithoutTheirDetailBlock() {
        JsonNode log = body(decodeResponse(0x18, 0x01, 0x78, 0x0F, 0xBA, 0xCF, le(1, 2), 0x24, 0x06, 0x15, 0x12, 0x34, 0x56, 3, 0x3A, 4, 5, imei(), MID),
                "READ_SINGLE_METER_LOG_RSP").get("result").get(0);
        assertEquals(1, log.get("logSerialNum").asInt());
        // The six bytes 24 06 15 12 34 56 are read digit for digit and prefixed with "20", giving
        // "20240615T123456Z".
        assertEquals("20240615T123456Z", log.get("logTime").asText());
        // Here the record's detail block is absent, so reportTimeDistribution is JSON null rather
        // than missing.
        assertTrue(log.get("reportTimeDistribution").isNull());

        JsonNode reset = body(decodeResponse(0x08, 0x01, 0x78, 0x0F, 0xBA, 0xDF, 1, 2, 0x24, 0x06, 0x15, 0x12, MID),
                "READ_RESET_INFO_RSP").get("result");
        assertEquals(2, reset.get("reset count").asInt());
        // With the detail bytes absent, the key is left out entirely.
        assertFalse(reset.has("reset information"));
    }

    @Test
    void meterLogRecords() {
        byte[] first = bytes(le(1, 2), 0x24, 0x06, 0x15, 0x12, 0x34, 0x56, 3, 0x3A, 4, 5);
        byte[] second = bytes(le(2, 2), 0x24, 0x06, 0x16, 0x08, 0x00, 0x00, 1, 0x21, 2, 3);
        // The count byte 2 comes before the two records, and the result array holds exactly that
        // many entries.
        JsonNode logs = body(decodeResponse(0x08, 0x01, 0x78, 0x0F, 0xBA, 0xE0, 2, first, second, MID), "GET_METER_LOG_RSP").get("result");

        assertEquals(2, logs.size());
        assertEquals(1, logs.get(0).get("logSerialNum").asInt());
        assertEquals("20240615T123456Z", logs.get(0).get("logTime").asText());
        assertEquals(3, logs.get(0).get("beginMainStep").asInt());
        assertEquals(10, logs.get(0).get("beginSubStep").asInt());
        assertEquals(2, logs.get(1).get("logSerialNum").asInt());
        assertEquals("20240616T080000Z", logs.get(1).get("logTime").asText());
    }
}
