/*
 * Checks the decoding of report frames (operation 0x72) and stand-alone alarm frames (0x73) into
 * the data list. A report yields, in this order: a Meter service from its header fields, a
 * meter-type service from its tagged records (type 7 water, 0x20 hot), an alarm status service
 * from the four trailing bytes, and an alarm service per alarm record. service() pins each entry
 * to its index and id, so their order is checked too.
 */
package com.lanrotro.codec.lanrotro;

import static com.lanrotro.codec.lanrotro.Frames.bytes;
import static com.lanrotro.codec.lanrotro.Frames.decode;
import static com.lanrotro.codec.lanrotro.Frames.frame;
import static com.lanrotro.codec.lanrotro.Frames.header;
import static com.lanrotro.codec.lanrotro.Frames.le;
import static com.lanrotro.codec.lanrotro.Frames.report;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;

/** Jobs 2 to 5: reports, compressed packages and alarm frames, through decode. */
class ReportDecodeTest {

    /**
     * Tag 04 13 with 123456 in four little-endian bytes, which decodes to 123.456 wherever it is
     * used.
     */
    private static final byte[] POSITIVE_FLOW = bytes(0x04, 0x13, le(123456, 4));

    private static JsonNode service(ObjectNode output, int index, String serviceId) {
        JsonNode service = output.get("data").get(index);
        assertEquals(serviceId, service.get("serviceId").asText());
        return service.get("serviceData");
    }

    @Test
    void hotMeterReport() {
        // Negative flow 456 gives 0.456. A count of 2 with 4512 and 4620 gives 45.12 and 46.2, and
        // a count of 1 with 3050 gives 30.5. The record ends with alarm code 8 and status 1.
        byte[] records = bytes(POSITIVE_FLOW, 0x84, 0x10, 0x13, le(456, 4),
                0x02, 0x59, 2, le(4512, 2), le(4620, 2), 0x02, 0x5D, 1, le(3050, 2),
                0x37, 0x7F, 1, 0x00, 0x30, 0x08, 0x14, 0x06, 0x24, 8, 1);
        ObjectNode output = decode(report(0xD3, 0x20, 0x0F, records, bytes(0x05, 0x80, 0x00, 0x10)));

        assertEquals("0112345678", output.get("identifier").asText());
        JsonNode meter = service(output, 0, "Meter");
        assertEquals("20240615T123456Z", meter.get("timeOfReading").asText());
        assertEquals(25, meter.get("signalStrength").asInt());
        assertEquals(120, meter.get("dailyActivityTime").asInt());
        assertEquals(3600, meter.get("batteryVoltage").asInt());
        assertEquals("460011000111405", meter.get("imsi").asText());

        JsonNode hot = service(output, 1, "HotMeter");
        assertEquals(123.456, hot.get("positiveCumulativeFlow").asDouble());
        assertEquals(0.456, hot.get("negativeCumulativeFlow").asDouble());
        // Net flow is positive minus negative, 123.456 - 0.456 = 123.0, compared with a tolerance
        // for the double subtraction.
        assertEquals(123.0, hot.get("cumulativeFlow").asDouble(), 1e-9);
        assertEquals("[45.12,46.2]", hot.get("supplyWaterTemp").toString());
        assertEquals("[30.5]", hot.get("reverseWaterTemp").toString());

        JsonNode status = service(output, 2, "HotMeterAlarmStatus");
        // Status bytes 05 80 00 10 set bit numbers 1 and 3 (0x05), 16 (top bit of the second byte)
        // and 29 (bit 4 of the fourth byte).
        assertEquals(1, status.get("lowFlowAlarm").asInt());
        assertEquals(0, status.get("highFlowAlarm").asInt());
        assertEquals(1, status.get("tamperAlarm").asInt());
        assertEquals(1, status.get("supplyPressureSensorFault").asInt());
        assertEquals(1, status.get("communicationAlarm").asInt());

        JsonNode alarm = service(output, 3, "HotMeterAlarm");
        assertEquals("supplyHighPressureAlarm", alarm.get("alarmName").asText());
        assertEquals("20240614T083000Z", alarm.get("timestamp").asText());
    }

    @Test
    void waterMeterReportWithValveBlock() {
        // After the flow record come the valve tag 04 78 with state 01, payment 00 and 3550, then
        // tag 48 13 with 250 and 10, giving 0.25 and 0.01.
        byte[] records = bytes(POSITIVE_FLOW, 0x04, 0x78, 0x01, 0x00, le(3550, 2), 0x48, 0x13, le(250, 4), le(10, 4));
        ObjectNode output = decode(report(0xD3, 7, 0x0F, records, bytes(0x01, 0x02, 0x00, 0x40)));

        JsonNode meter = service(output, 0, "Meter");
        assertEquals("CLOSED", meter.get("valveState").asText());
        assertEquals("NORMAL", meter.get("paymentStatus").asText());
        assertEquals(3550, meter.get("valveBatteryVoltage").asInt());

        JsonNode water = service(output, 1, "WaterMeter");
        assertEquals(0.25, water.get("dailyFlow").asDouble());
        assertEquals(0.01, water.get("dailyReverseFlow").asDouble());
        assertEquals(123.456, water.get("cumulativeFlow").asDouble());

        // alarm n is bit n-1 of the four status bytes
        JsonNode status = service(output, 2, "WaterMeterAlarmStatus");
        // Status bytes 01 02 00 40 set bit numbers 1, 10 and 31.
        assertEquals(1, status.get("lowFlowAlarm").asInt());
        assertEquals(0, status.get("highFlowAlarm").asInt());
        assertEquals(1, status.get("highTemperatureAlarm").asInt());
        assertEquals(0, status.get("lowTemperatureAlarm").asInt());
        assertEquals(1, status.get("valveActionAlarm").asInt());
        assertEquals(0, status.get("psmAlarm").asInt());
        // A bit number with no named alarm gets no key.
        assertFalse(status.has("reserveAlarm19"));
        // 2024-06-15 12:34:56 at GMT+08:00
        assertEquals(1718426096, status.get("timeOfReading").asInt());
    }

    @Test
    void reportWithImeiShiftsTheLaterFields() {
        // Control 0xD4 makes Frames.report insert the 15 IMEI bytes, moving every later field 15
        // bytes on.
        ObjectNode output = decode(report(0xD4, 7, 0x0F, POSITIVE_FLOW, new byte[4]));

        JsonNode meter = service(output, 0, "Meter");
        assertEquals(Frames.IMEI, meter.get("imei").asText());
        assertEquals("460011000111405", meter.get("imsi").asText());
        assertEquals("20240615T123456Z", meter.get("timeOfReading").asText());
        assertEquals(120, meter.get("dailyActivityTime").asInt());
        assertEquals(123.456, service(output, 1, "WaterMeter").get("cumulativeFlow").asDouble());
    }

    @Test
    void compressedPackageTwoOfThree() {
        // 15 min interval, 4 samples, bits 0, 2 and 3 set: 0x4A = 10 x 10^1 / 1000, 0x25 = 5 / 1000,
        // 0xA5 = 5 x 10^4 / 1000
        byte[] records = bytes(0x02, 0x79, 2, 3, 0x48, 0x13, le(1000, 4), le(0, 4),
                0x01, 0x10, le(15, 2), le(4, 2), 0x0D, 0x4A, 0x25, 0xA5);
        // More byte 0x1F instead of 0x0F sets hasMore to 1.
        ObjectNode output = decode(report(0xD5, 7, 0x1F, records, new byte[4]));

        assertEquals(1, output.get("hasMore").asInt());
        JsonNode water = service(output, 1, "WaterMeter");
        assertEquals(3, water.get("totalPackages").asInt());
        assertEquals(2, water.get("currentPackage").asInt());
        // midnight plus one package span: 900 s x 4 samples
        assertEquals("20240615T010000Z", water.get("packageBeginTime").asText());
        // Mask 0x0D is 1101 in binary, so the three sample bytes fill places 0, 2 and 3, and place
        // 1 is 0.0.
        assertEquals("[0.1,0.0,0.005,50.0]", water.get("intervalFlow").toString());
    }

    @Test
    void lastCompressedPackageHasNoMore() {
        byte[] records = bytes(0x02, 0x79, 3, 3, 0x48, 0x13, le(1000, 4), le(0, 4),
                0x01, 0x10, le(15, 2), le(4, 2), 0x00);
        // Package 3 of 3 with more byte 0x0F leaves hasMore at 0.
        ObjectNode output = decode(report(0xD5, 7, 0x0F, records, new byte[4]));

        assertEquals(0, output.get("hasMore").asInt());
        // the next midnight less one package span
        assertEquals("20240615T230000Z", service(output, 1, "WaterMeter").get("packageBeginTime").asText());
    }

    @Test
    void alarmFrameNamesItsAlarmByMeterType() {
        // Six time bytes, seconds first, then code 2 and status 1.
        JsonNode water = service(decode(frame(bytes(header(0x73, 7), 0x56, 0x34, 0x12, 0x15, 0x06, 0x24, 2, 1))), 0, "WaterMeterAlarm");
        assertEquals("highFlowAlarm", water.get("alarmName").asText());
        assertEquals("20240615T123456Z", water.get("timestamp").asText());
        assertEquals(1, water.get("status").asInt());

        // Code 8 from a hot meter names a hot alarm, and status 0 comes through as 0.
        JsonNode hot = service(decode(frame(bytes(header(0x73, 0x20), 0x56, 0x34, 0x12, 0x15, 0x06, 0x24, 8, 0))), 0, "HotMeterAlarm");
        assertEquals("supplyHighPressureAlarm", hot.get("alarmName").asText());
        assertEquals(0, hot.get("status").asInt());
    }

    @Test
    void frameWithWrongChecksumGivesNoData() {
        byte[] frame = report(0xD3, 7, 0x0F, POSITIVE_FLOW, new byte[4]);
        // Raising the checksum byte by one breaks the byte sum, and the output then has neither
        // data nor body.
        frame[frame.length - 2]++;
        ObjectNode output = decode(frame);

        assertFalse(output.has("data"));
        assertFalse(output.has("body"));
    }
}
