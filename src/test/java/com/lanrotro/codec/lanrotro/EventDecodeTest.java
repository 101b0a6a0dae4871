/*
 * Checks the decoding of event frames. After the shared header, an event type byte selects the
 * layout: 3 for a curve, 4 for a list of alarms, 5 for a valve action. Times go in as four
 * little-endian bytes and come back as compact UTC strings, and scaled integers come back as
 * decimals. only() pins a frame to exactly one service.
 */
package com.lanrotro.codec.lanrotro;

import static com.lanrotro.codec.lanrotro.Frames.bytes;
import static com.lanrotro.codec.lanrotro.Frames.decode;
import static com.lanrotro.codec.lanrotro.Frames.frame;
import static com.lanrotro.codec.lanrotro.Frames.header;
import static com.lanrotro.codec.lanrotro.Frames.le;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/** Jobs 6 to 8: curve, alarm and valve events (byte 6 = 0x76), through decode. */
class EventDecodeTest {

    // 2024-06-15 04:34:56 UTC
    private static final byte[] TIME = le(1718426096, 4);

    /**
     * Asserts instead of returning null, so a frame that yields several services fails here.
     */
    private static JsonNode only(byte[] frame, String serviceId) {
        JsonNode data = decode(frame).get("data");
        assertEquals(1, data.size());
        assertEquals(serviceId, data.get(0).get("serviceId").asText());
        return data.get(0).get("serviceData");
    }

    @Test
    void waterMeterCurve() {
        // series bits 0 (interval flow, 10^-3) and 2 (temperature, 10^-1); CBOR [[1000, 2500], [215, 220]]
        byte[] frame = frame(bytes(header(0x76, 7), 3, TIME, 15, le(0x05, 2), 0x13, 0x02,
                0x82, 0x82, 0x19, 0x03, 0xE8, 0x19, 0x09, 0xC4, 0x82, 0x18, 0xD7, 0x18, 0xDC));
        JsonNode curve = only(frame, "WaterMeterCurve");

        assertEquals("20240615T043456Z", curve.get("timeOfBegin").asText());
        // 15 is the single interval byte right after the time.
        assertEquals(15, curve.get("dataInterval").asInt());
        // CBOR 0x19 prefixes a two-byte unsigned value. 03 E8 is 1000, times 10^-3 gives 1.0; 09
        // C4 is 2500, giving 2.5.
        assertEquals(1.0, curve.get("intervalFlow").get(0).asDouble(), 1e-9);
        assertEquals(2.5, curve.get("intervalFlow").get(1).asDouble(), 1e-9);
        // CBOR 0x18 prefixes a one-byte value. D7 is 215, times 10^-1 gives 21.5; DC is 220,
        // giving 22.0.
        assertEquals(21.5, curve.get("temperature").get(0).asDouble(), 1e-9);
        assertEquals(22.0, curve.get("temperature").get(1).asDouble(), 1e-9);
    }

    @Test
    void hotMeterCurveReadsHotOnlySeries() {
        // series bit 4 (reverse temperature, 10^-1); CBOR [[305]]
        byte[] frame = frame(bytes(header(0x76, 0x20), 3, TIME, 60, le(0x10, 2), 0x02, 0x81, 0x81, 0x19, 0x01, 0x31));
        JsonNode curve = only(frame, "HotMeterCurve");

        assertEquals(60, curve.get("dataInterval").asInt());
        // 01 31 is 305, times 10^-1 gives 30.5.
        assertEquals(30.5, curve.get("reverseTemperature").get(0).asDouble(), 1e-9);
        // Bit 0 is clear in mask 0x10, so the key is left out entirely.
        assertFalse(curve.has("intervalFlow"));
    }

    @Test
    void alarmEventWithDetail() {
        // low flow detail: thresholds 50 x 0.006, 40 x 0.006, durations 10 and 20, current 12345 x 10^-3
        byte[] detail = bytes(50, 10, 40, 20, le(12345, 4), 0x13);
        // Layout: type 4, alarm count 2, then per alarm a time, code, status, detail length and
        // detail. The second alarm has code 2, status 0 and no detail.
        byte[] frame = frame(bytes(header(0x76, 7), 4, 2, TIME, 1, 1, detail.length, detail, TIME, 2, 0, 0));
        JsonNode data = decode(frame).get("data");

        assertEquals(2, data.size());
        JsonNode first = data.get(0).get("serviceData");
        assertEquals("WaterMeterAlarm", data.get(0).get("serviceId").asText());
        assertEquals("lowFlowAlarm", first.get("alarmName").asText());
        assertEquals("20240615T043456Z", first.get("timestamp").asText());
        // 50, 10, 40 and 20 are 32 0A 28 14; 12345 is 0x3039, written 39 30 00 00; then 13.
        assertEquals("320A28143930000013", first.get("alarmDetail").asText());
        assertEquals(0.3, first.get("alarmDetailNode").get("thresholdForAlarm").asDouble());
        assertEquals(20, first.get("alarmDetailNode").get("durationTimeForClean").asInt());
        assertEquals(12.345, first.get("alarmDetailNode").get("currentValue").asDouble());
        assertEquals("highFlowAlarm", data.get(1).get("serviceData").get("alarmName").asText());
        assertEquals(0, data.get(1).get("serviceData").get("status").asInt());
    }

    @Test
    void alarmEventWithADetailOf128Bytes() {
        byte[] detail = new byte[128];
        // The length byte 128 is 0x80, which is negative as a signed byte. The second alarm is
        // reached only if it is read as 128.
        byte[] frame = frame(bytes(header(0x76, 7), 4, 2, TIME, 1, 1, detail.length, detail, TIME, 2, 0, 0));
        JsonNode data = decode(frame).get("data");

        assertEquals(2, data.size());
        // 128 bytes give 256 hex characters.
        assertEquals(256, data.get(0).get("serviceData").get("alarmDetail").asText().length());
        assertEquals("highFlowAlarm", data.get(1).get("serviceData").get("alarmName").asText());
    }

    @Test
    void alarmEventSkipsPastAnUnknownCode() {
        // Code 0x50 has no name, yet its two detail bytes AA BB are still skipped by their length,
        // so the alarm after it decodes.
        byte[] frame = frame(bytes(header(0x76, 0x20), 4, 2, TIME, 0x50, 1, 2, 0xAA, 0xBB, TIME, 1, 1, 0));
        JsonNode data = decode(frame).get("data");

        assertEquals(2, data.size());
        assertEquals("HotMeterAlarm", data.get(0).get("serviceId").asText());
        // An unknown code gives a JSON null name, not a missing key.
        assertTrue(data.get(0).get("serviceData").get("alarmName").isNull());
        assertEquals("lowFlowAlarm", data.get(1).get("serviceData").get("alarmName").asText());
        assertEquals(1, data.get(1).get("serviceData").get("status").asInt());
    }

    @Test
    void valveEvent() {
        // Layout: type 5, time, state byte 01, payment byte 01, 3550 in two bytes and the command
        // id in eight, all little-endian.
        byte[] frame = frame(bytes(header(0x76, 7), 5, TIME, 0x01, 0x01, le(3550, 2), le(987654321L, 8)));
        JsonNode event = only(frame, "ValveActionEvent");

        assertEquals("20240615T043456Z", event.get("eventTime").asText());
        assertEquals("CLOSED", event.get("valveState").asText());
        assertEquals("ARREARS", event.get("paymentStatus").asText());
        assertEquals(3550, event.get("valveBatteryVoltage").asInt());
        assertEquals(987654321L, event.get("commandId").asLong());
    }
}
