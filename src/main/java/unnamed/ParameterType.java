/*
 * Maps numeric parameter codes to names, JSON keys and units, and decodes one parameter from a
 * device frame into an ObjectNode. decode takes the code from byte 9 of the frame and the value
 * bytes from byte 10 onward, interpreting them per constant. Lookups by code or by name scan every
 * constant and return null when none matches.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;

/**
 * Parameter type.
 */
public enum ParameterType {
    VALVE_STATE(99, "VALVE_STATE", new String[]{"state", "commandId"}),
    PAYMENT_STATUS(100, "PAYMENT_STATUS", new String[]{"status", "commandId"}),
    VALVE_ACTION_DELAY_TIME(101, "VALVE_ACTION_DELAY_TIME", new String[]{"value"}, 1, new String[]{"s"}),
    VALVE_ARREARS_REPORT_PARAM(102, "VALVE_ARREARS_REPORT_PARAM", new String[]{"reportPeriod", "duration", "arrearsReportEnable"}, 3, new String[]{"h", "day", ""}),
    BATTERY_VOLTAGE(103, "BATTERY_VOLTAGE", new String[]{"batteryVoltage", "valveBatteryVoltage"}, 2, new String[]{"mV", "mV"}),
    /**
     * Has no case in decode, so a frame carrying code 104 yields an empty node.
     */
    SELF_CHECKING(104, "SELF_CHECKING", new String[]{}, 0, new String[]{}),
    /**
     * Codes are not listed in ascending order; fromCode matches by value, so constant order does
     * not affect lookups.
     */
    VALVE_CONTROL_PARAM(111, "VALVE_CONTROL_PARAM", new String[]{"switchState", "startTime", "endTime", "valveOpening"}, 7, new String[]{"", "", "", "%"}),
    DEVICE_IMEI_ENABLE(110, "DEVICE_IMEI_ENABLE", new String[]{"status"}, 1, new String[]{""}),
    ;

    public int code;
    String typeName;
    public String[] keys;
    public int dataLength;
    String[] units;

    public static ParameterType[] cloneValues() {
        return ParameterType.values();
    }

    /**
     * Leaves units null and sets dataLength to 9; the two constants built this way are rendered
     * through enum lookups in decode and never read units.
     */
    ParameterType(int typeNum, String typeName, String[] keys) {
        code = typeNum;
        this.typeName = typeName;
        this.keys = keys;
        dataLength = 9;
    }

    ParameterType(int typeNum, String typeName, String[] keys, int length, String[] units) {
        code = typeNum;
        this.typeName = typeName;
        this.keys = keys;
        dataLength = length;
        this.units = units;
    }

    /**
     * Returns Parameter Type by code.
     *
     * @param code int
     * @return {@link ParameterType}
     */
    public static ParameterType fromCode(int code) {
        for (ParameterType e : cloneValues()) {
            if (e.code == code) {
                return e;
            }
        }

        return null;
    }

    /**
     * Returns Parameter Type by name.
     *
     * @param name String, parameter name
     * @return {@link ParameterType}
     */
    public static ParameterType fromName(String name) {
        for (ParameterType e : cloneValues()) {
            if (e.typeName.equals(name)) {
                return e;
            }
        }

        return null;
    }

    /**
     * Decodes params from bytes.
     *
     * @param data Byte array
     * @return {@link ObjectNode}
     */
    public static ObjectNode decode(byte[] data) {
        ObjectNode node = new ObjectMapper().createObjectNode();
        // The signed byte widens to int, which matches every defined code because all are below
        // 128. An unknown code gives a null type, and switching on null throws
        // NullPointerException inside the try, leaving an empty node.
        ParameterType type = ParameterType.fromCode(data[9]);
        try {
            switch (type) {
                case VALVE_STATE:
                    node.put(type.keys[0], ValveState.fromValue(data[10]).name());
                    break;
                case PAYMENT_STATUS:
                    node.put(type.keys[0], PaymentStatus.fromValue(data[10]).name());
                    break;
                case VALVE_ACTION_DELAY_TIME:
                    // The raw byte is joined with its unit, so 5 becomes "5s".
                    node.put(type.keys[0], data[10] + type.units[0]);
                    break;
                case VALVE_ARREARS_REPORT_PARAM:
                    node.put(type.keys[0], data[10] + type.units[0]);
                    node.put(type.keys[1], data[11] + type.units[1]);
                    node.put(type.keys[2], EnableState.fromValue(data[12]).name() + type.units[2]);
                    break;
                case BATTERY_VOLTAGE:
                    // Masking reads the native-order short as unsigned; on a little-endian host,
                    // bytes 0x10 0x0E give 3600, stored as "3600mV".
                    node.put(type.keys[0], (ByteUtils.readShort(data, 10) & 0xFFFF) + type.units[0]);
                    node.put(type.keys[1], (ByteUtils.readShort(data, 12) & 0xFFFF) + type.units[1]);
                    break;
                case VALVE_CONTROL_PARAM:
                    // Only exactly 0x01 counts as enable; every other byte is reported as disable.
                    if (data[10] == 0x01)
                        node.put(type.keys[0], "enable");
                    else
                        node.put(type.keys[0], "disable");
                    // Each time byte is printed as two hex digits, so BCD bytes 0x08 and 0x30
                    // render as "08:30".
                    node.put(type.keys[1], String.format("%02X", data[11]) + ":" + String.format("%02X", data[12]));
                    node.put(type.keys[2], String.format("%02X", data[13]) + ":" + String.format("%02X", data[14]));
                    // The unsigned short is shifted two decimal places through BigDecimal, so 1234
                    // becomes "12.34%" and 5 becomes "0.05%".
                    node.put(type.keys[3], new BigDecimal(ByteUtils.readShort(data, 15) & 0xFFFF).movePointLeft(2) + type.units[3]);
                    break;
                case DEVICE_IMEI_ENABLE:
                    node.put(type.keys[0], EnableState.fromValue(data[10]).name() + type.units[0]);
                    break;
            }
        } catch (Exception e) {
            // ignore exception
        }

        // A failure partway, such as a frame too short for the chosen case, keeps the keys already
        // put, so a partial node can be returned.
        return node;
    }
}
