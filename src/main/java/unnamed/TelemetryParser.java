/*
 * Decodes a sensor payload into a JSON ObjectNode selected by a numeric data identifier.
 * Identifiers sharing a layout are grouped: 1, 2 and 7 hold alarm/clean thresholds, durations and
 * a current value scaled by a base-10 exponent; 4 and 5 hold a battery threshold and reading; 6,
 * 10, 11, 21 and 22 hold signed byte thresholds; 17, 18 and 31 go to the flow, pressure and valve
 * helpers. Multi-byte fields are read through ByteUtils in native byte order.
 */
package unnamed;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class TelemetryParser {

    // object mapper
    private static ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Decodes application data.
     *
     * @param dataId   int, data / command identifier
     * @param data     byte array, data to decode
     * @return {@link ObjectNode}, or null for an unsupported identifier
     */
    public static ObjectNode decode(byte[] data, int dataId) {
        // Stays null for any dataId without a case below.
        ObjectNode node = null;
        switch (dataId) {
            case 1:
            case 2:
            case 7:
                Double currentValue = null;
                Double thresholdForAlarm = null;
                Double thresholdForClean = null;
                Integer durationForAlarm = null;
                Integer durationForClean = null;
                switch (dataId) {
                    case 7:
                        // For id 7 each threshold step is 0.06, so raw byte 50 gives 3.0; id 1
                        // uses 0.006, giving 0.3 for the same byte.
                        thresholdForAlarm = ByteUtils.round((data[0] & 0xFF) * 0.06, 3);
                        durationForAlarm = (data[1] & 0xFF);
                        thresholdForClean = ByteUtils.round((data[2] & 0xFF) * 0.06, 3);
                        durationForClean = (data[3] & 0xFF);

                        // The current value is a signed 32-bit mantissa at bytes 4–7 with an
                        // exponent from the low 3 bits of byte 8 minus 6, so e runs from -6 to 1.
                        int p = ByteUtils.readInt(data, 4);
                        int e = (data[8] & 7) - 6;
                        if (e < 0) {
                            // Rounding to exactly |e| decimals removes floating-point noise:
                            // mantissa 12345 with exponent bits 3 gives e = -3 and 12.345.
                            currentValue = ByteUtils.round(p * Math.pow(10, e), Math.abs(e));
                        } else {
                            // An e of 0 or 1 gives a whole number; mantissa 12 with exponent bits
                            // 7 gives 120.0.
                            currentValue = p * Math.pow(10, e);
                        }
                        break;
                    case 1:
                        thresholdForAlarm = ByteUtils.round((data[0] & 0xFF) * 0.006, 3);
                        durationForAlarm = (data[1] & 0xFF);
                        thresholdForClean = ByteUtils.round((data[2] & 0xFF) * 0.006, 3);
                        durationForClean = (data[3] & 0xFF);

                        int p1 = ByteUtils.readInt(data, 4);
                        int e1 = (data[8] & 7) - 6;
                        if (e1 < 0) {
                            currentValue = ByteUtils.round(p1 * Math.pow(10, e1), Math.abs(e1));
                        } else {
                            currentValue = p1 * Math.pow(10, e1);
                        }
                        break;
                    case 2:
                        // Id 2 widens both thresholds to unsigned 16-bit fields, which shifts
                        // every later field: durations sit at bytes 2 and 5, the mantissa at 6–9
                        // and the exponent in byte 10.
                        thresholdForAlarm = ByteUtils.round((ByteUtils.readShort(data, 0) & 0xFFFF) * 0.06, 3);
                        durationForAlarm = (data[2] & 0xFF);
                        thresholdForClean = ByteUtils.round((ByteUtils.readShort(data, 3) & 0xFFFF) * 0.06, 3);
                        durationForClean = (data[5] & 0xFF);

                        int p2 = ByteUtils.readInt(data, 6);
                        int e2 = (data[10] & 7) - 6;
                        if (e2 < 0) {
                            currentValue = ByteUtils.round(p2 * Math.pow(10, e2), Math.abs(e2));
                        } else {
                            currentValue = p2 * Math.pow(10, e2);
                        }
                        break;
                }
                node = mapper.createObjectNode();
                node.put("thresholdForAlarm", thresholdForAlarm);
                node.put("durationTimeForAlarm", durationForAlarm);
                node.put("thresholdForClean", thresholdForClean);
                node.put("durationTimeForClean", durationForClean);
                node.put("currentValue", currentValue);
                break;

            case 4:
            case 5:
                node = null;
                switch (dataId) {
                    case 4:
                    case 5:
                        node = mapper.createObjectNode();
                        // Both fields are unsigned 16-bit hundredths, so raw 360 becomes 3.6.
                        node.put("thresholdForBatteryAlarm", ByteUtils.round((ByteUtils.readShort(data, 0) & 0xFFFF) * 0.01, 2));
                        node.put("currentValue", ByteUtils.round((ByteUtils.readShort(data, 2) & 0xFFFF) * 0.01, 2));
                        break;
                }
                break;

            case 6:
            case 10:
            case 11:
            case 21:
            case 22:
                node = mapper.createObjectNode();
                // The (short) cast keeps the byte's sign, so 0xF6 gives -10, while durations are
                // masked to 0–255.
                node.put("thresholdForAlarm", (short) data[0]);
                node.put("durationTimeForAlarm", (data[1] & 0xFF));
                node.put("thresholdForClean", (short) data[2]);
                node.put("durationTimeForClean", (data[3] & 0xFF));
                switch (dataId) {
                    case 10:
                    case 11:
                    case 21:
                    case 22:
                        // These ids carry a 16-bit current value in hundredths at bytes 4–5, so
                        // raw 2550 gives 25.5; id 6 uses one unsigned byte instead.
                        node.put("currentValue", ByteUtils.round((ByteUtils.readShort(data, 4) & 0xFFFF) * 0.01, 2));
                        break;
                    case 6:
                        node.put("currentValue", (data[4] & 0xFF));
                        break;
                }
                break;

            case 17:
                node = decodeFlow(data);
                break;

            case 18:
                node = decodePressure(data);
                break;

            case 31:
                node = decodeValve(data);
                break;
        }

        return node;
    }

    /**
     * Decodes flow meter data.
     *
     * @param data bytes array
     * @return {@link ObjectNode}
     */
    private static ObjectNode decodeFlow(byte[] data) {
        ObjectNode node = mapper.createObjectNode();

        Double averageInstantFlow = null;
        Double maxInstantFlow = null;
        Double minInstantFlow = null;
        try {
            // The three flows are signed 32-bit mantissas at bytes 2, 6 and 10 sharing one
            // exponent from the low 3 bits of byte 14, minus 6.
            int p = ByteUtils.readInt(data, 2);
            int e = (data[14] & 7) - 6;
            if (e < 0) {
                averageInstantFlow = ByteUtils.round(p * Math.pow(10, e), Math.abs(e));
            } else {
                averageInstantFlow = p * Math.pow(10, e);
            }

            int p1 = ByteUtils.readInt(data, 6);
            if (e < 0) {
                maxInstantFlow = ByteUtils.round(p1 * Math.pow(10, e), Math.abs(e));
            } else {
                maxInstantFlow = p1 * Math.pow(10, e);
            }

            int p2 = ByteUtils.readInt(data, 10);
            if (e < 0) {
                minInstantFlow = ByteUtils.round(p2 * Math.pow(10, e), Math.abs(e));
            } else {
                minInstantFlow = p2 * Math.pow(10, e);
            }
        } catch (Exception ignored) {

        }

        // This read sits outside the try, so a payload under 2 bytes throws out of decode, while
        // one under 15 bytes only leaves all three flow fields as JSON null.
        node.put("continuousTimeThreshold", (ByteUtils.readShort(data, 0) & 0xFFFF));
        node.put("averageInstantFlow", averageInstantFlow);
        node.put("maxInstantFlow", maxInstantFlow);
        node.put("minInstantFlow", minInstantFlow);

        return node;
    }

    /**
     * Decodes pressure sensor data.
     *
     * @param data byte array
     * @return {@link ObjectNode}
     */
    private static ObjectNode decodePressure(byte[] data) {
        ObjectNode node = mapper.createObjectNode();

        Double averagePressBeforeMutation = null;
        Double pressMutation = null;

        try {
            // Both pressures are unsigned 16-bit values at bytes 2 and 4 sharing an exponent from
            // the low 2 bits of byte 6 minus 3, then scaled by 0.1; raw 1000 with exponent bits 2
            // gives e = -1 and 10.0.
            int p = ByteUtils.readShort(data, 2) & 0xFFFF;
            int e = (data[6] & 3) - 3;

            averagePressBeforeMutation = ByteUtils.round(p * Math.pow(10, e) * 0.1, 3);
            pressMutation = ByteUtils.round(((ByteUtils.readShort(data, 4) & 0xFFFF) * Math.pow(10, e)) * 0.1, 3);
        } catch (Exception ignored) {

        }

        // Thousandths at bytes 0–1, read outside the try, so raw 1500 gives 1.5.
        node.put("thresholdForPressMutationAlarm", ByteUtils.round((ByteUtils.readShort(data, 0) & 0xFFFF) * 0.001, 3));
        node.put("averagePressBeforeMutation", averagePressBeforeMutation);
        node.put("pressMutation", pressMutation);

        return node;
    }

    /**
     * Decodes valve control data.
     *
     * @param data byte array
     * @return {@link ObjectNode}
     */
    private static ObjectNode decodeValve(byte[] data) {
        ObjectNode node = mapper.createObjectNode();

        ValveState valveState = null;
        PaymentStatus paymentStatus = null;
        Integer valveBatteryVoltage = null;

        try {
            // Unknown bytes map to UNKNOWN rather than null, so a null below means only that the
            // payload was too short for that read.
            valveState = ValveState.fromValue(data[0]);
            paymentStatus = PaymentStatus.fromValue(data[1]);
            valveBatteryVoltage = ByteUtils.readShort(data, 2) & 0xFFFF;
        } catch (Exception ignored) {

        }

        node.put("valveState", valveState == null ? null : valveState.name());
        node.put("paymentStatus", paymentStatus == null ? null : paymentStatus.name());
        node.put("valveBatteryVoltage", valveBatteryVoltage);

        return node;
    }
}
