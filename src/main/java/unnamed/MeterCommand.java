/*
 * Turns one JSON message into a byte frame for a meter: the constructor copies fields from the
 * JSON node, and buildFrame then either encodes a downlink command when msgType is "cloudReq" or
 * builds an acknowledgement for a received frame when msgType is "cloudRsp". Command payloads are
 * built per command name and wrapped by packSetCommand, packReadCommand or an inline builder for
 * parameter-type commands; acknowledgements go through buildReply. All frame builders read the
 * instance fields mid and hasMore, and the reply path also reads errCode and frameSeq, which
 * buildFrame must set from the parsed frame before it calls buildReply. Missing parameters and
 * unrecognised commands give null, while malformed field text can still throw.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * One instance holds one message, and buildFrame can change frameSeq, so a later call on the same
 * instance sees the value left by the earlier one.
 */
public final class MeterCommand {

    /**
     * Only "cloudReq" and "cloudRsp" lead anywhere in buildFrame; the default "deviceReq" makes it
     * return null.
     */
    private String msgType = "deviceReq";

    /**
     * buildFrame encodes commands only for "HotMeter" or "WaterMeter"; a request with any other
     * serviceId gets null.
     */
    private String serviceId = "HotMeter";

    /**
     * Looked up in MeterCodeTables' commandCodes or, after stripping a "SET_" or "READ_" prefix,
     * through ParameterType.fromName; the name also selects the payload layout in buildFrame.
     */
    private String cmd = "SET_DEVICE_LEVEL";

    /**
     * Command arguments as a JSON object; null for "cloudRsp" messages and for any message without
     * a "paras" field, so every case that calls paras.has needs it present.
     */
    private JsonNode paras;

    /**
     * Only the first two characters count: they are parsed as hexadecimal into the frame's address
     * byte, so the default "123" gives 0x12 (18), and a value under two characters throws
     * StringIndexOutOfBoundsException out of buildFrame.
     */
    private String deviceId = "123";

    /**
     * Message id written low byte first into the two bytes after the payload of every outgoing
     * command; only its low 16 bits survive, so 65536 is sent as 0x00 0x00.
     */
    private int mid = 0;

    /**
     * Command builders write 0x1F at byte 7 when this is exactly 1 and 0x0F otherwise, while
     * buildReply writes 0x0F only when it is exactly 0; the two agree for 0 and 1 only, and 2
     * gives 0x0F in a command but 0x1F in a reply.
     */
    private int hasMore = 0;

    /**
     * Copied, cast to a byte, into byte 9 of every reply that buildReply produces.
     */
    private int errCode = 0;

    /**
     * Serial number taken from the received frame by MeterFrameParser and echoed low byte first in
     * the reply; it stays 0, or at an earlier value, when the parser reports none.
     */
    private int frameSeq;

    /**
     * Received frame bytes, possibly encrypted; only set for "cloudRsp" messages.
     */
    private byte[] requestBytes;

    /**
     * Leaves every default in place, so buildFrame on such an instance returns null because
     * msgType stays "deviceReq".
     */
    public MeterCommand() {
    }

    /**
     * Reads "identifier", "msgType" and "hasMore" first, then "mid" only if present, then the
     * fields for the message kind. A missing required field makes get return null and the next
     * call throw; the catch only prints it, so fields assigned before that point keep their new
     * values and the rest keep their defaults. "cloudRsp" messages never set serviceId, cmd or
     * paras.
     */
    public MeterCommand(ObjectNode jsonNode) {
        try {
            this.deviceId = jsonNode.get("identifier").asText();
            this.msgType = jsonNode.get("msgType").asText();
            this.hasMore = jsonNode.get("hasMore").asInt();
            if (jsonNode.has("mid")) {
                this.mid = jsonNode.get("mid").asInt();
            }
            // For replies the frame to acknowledge arrives under "request" and is read through
            // binaryValue; any other msgType takes the command fields instead.
            if ("cloudRsp".equals(msgType)) {
                this.errCode = jsonNode.get("errcode").asInt();
                this.requestBytes = jsonNode.get("request").binaryValue();
            } else {
                this.serviceId = jsonNode.get("serviceId").asText();
                this.cmd = jsonNode.get("cmd").asText();
                this.paras = jsonNode.get("paras");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the frame to send, or null. For "cloudReq" on a meter service with a known cmd it
     * builds a command frame; for "cloudRsp" it checks the stored frame, decrypting it when it is
     * not a plain frame, and hands it to buildReply. Every other combination, and every failed
     * check, leaves responseBytes null.
     */
    public final byte[] buildFrame() {
        byte[] responseBytes = null;

        // A command is known if commandCodes has its full name, or if the part after "SET_" or
        // "READ_" names a ParameterType; e.g. "SET_X" passes when commandCodes has "SET_X" or
        // ParameterType.fromName("X") is non-null.
        boolean hasCmd = MeterCodeTables.getInstance().commandCodes.containsKey(cmd);
        if (cmd.startsWith("SET_")) {
            hasCmd = hasCmd || ParameterType.fromName(cmd.substring(4)) != null;
        } else if (cmd.startsWith("READ_")) {
            hasCmd = hasCmd || ParameterType.fromName(cmd.substring(5)) != null;
        }
        boolean isMeterService = "HotMeter".equals(serviceId) || "WaterMeter".equals(serviceId);

        // Message kind, service and known command must all hold; otherwise the cloudRsp branch is
        // tried, which ignores serviceId and cmd.
        if ("cloudReq".equals(msgType) && isMeterService && hasCmd) {
            // 请求报文
            byte address = Integer.valueOf(deviceId.substring(0, 2), 16).byteValue();
            // Commands known only through ParameterType are not in commandCodes, so their code is
            // 0 here; the default branch writes type.code instead.
            byte code = MeterCodeTables.getInstance().commandCodes.containsKey(cmd) ? MeterCodeTables.getInstance().commandCodes.get(cmd).byteValue() : 0;
            byte[] data;
            // Each case checks its required keys in paras and returns null when one is missing,
            // then packs values into a payload. Numbers are cast to byte, keeping only the low
            // eight bits (300 becomes 44), and two-byte fields are written low byte first (1000
            // becomes 0xE8, 0x03).
            switch (cmd) {
                case "READ_METER_IMEI":
                case "READ_METER_REPORTING_TIME":
                case "GET_METER_LOG":
                case "READ_WATING_RESPONSE_TIME":
                case "READ_MAX_RESENDING_PERIOD":
                case "READ_METER_TIMING_SWITCH":
                case "READ_METER_VERSION":
                case "READ_SIM_INFO":
                case "READ_APN":
                case "READ_PLMN":
                case "READ_MAX_RESENDING_TIMES":
                case "READ_NB-IoT_SWITCH":
                case "READ_DAILY_BILL_TIME":
                case "READ_RESET_INFO":
                case "READ_TIMEOUT_TIME":
                case "READ_LOCK_FREQUENCY":
                case "READ_LIFE_TIME_PARAM":
                case "READ_IP_PORT":
                case "READ_NETWORK_CONNECTION_MODE":
                case "READ_TIME_ZONE":
                case "READ_LOG_LEVEL":
                case "READ_NUM_OF_IMMEDIATE_ALARM":
                case "READ_SMALL_RESENDING_PERIOD":
                case "READ_DATA_SAVING_INTERVAL":
                case "READ_REPORT_START_END_TIME":
                case "READ_PRESS_MUTATION_PARAM":
                case "READ_LONG_TIME_FLOW_PARAM":
                case "READ_CUSTOM_CURVE_PARAM":
                case "READ_REVERSE_WATER_PRESSURE_CONDITION":
                case "READ_REVERSE_WATER_TEMPERATURE_CONDITION":
                    // Read commands without arguments: an empty payload gives a 14-byte frame
                    // whose length field is 8. These cases call commandCodes.get directly, so they
                    // rely on each name being in commandCodes.
                    return this.packReadCommand(MeterCodeTables.getInstance().commandCodes.get(cmd).byteValue(), Integer.valueOf(deviceId.substring(0, 2), 16), new byte[0]);
                case "READ_COMMUNICATION_STATISTICS":
                    // Same frame with a two-byte zero payload, so 16 bytes with a length field of
                    // 10.
                    return this.packReadCommand(MeterCodeTables.getInstance().commandCodes.get(cmd).byteValue(), Integer.valueOf(deviceId.substring(0, 2), 16), new byte[]{0x0, 0x0});
                case "READ_SINGLE_METER_LOG":
                    if (!paras.has("value")) {
                        return null;
                    }
                    // asInt also converts numeric text, so "value": "5" sends 5.
                    return this.packReadCommand(MeterCodeTables.getInstance().commandCodes.get(cmd).byteValue(), Integer.valueOf(deviceId.substring(0, 2), 16), new byte[]{(byte) paras.get("value").asInt()});
                case "SET_FLOW_READ_PERIOD":
                    // 发送前将value除以30换算
                    if (!paras.has("value")) {
                        return null;
                    }
                    // Integer division truncates: 90 gives 3, and 100 also gives 3, before the
                    // byte cast.
                    responseBytes = this.packSetCommand(code, address, new byte[]{(byte) (paras.get("value").asInt() / 30)});
                    break;
                case "SET_REPORT_PERIOD":
                case "SET_TEMPERATURE_READ_PERIOD":
                case "SET_PRESSURE_READ_PERIOD":
                case "SET_WATING_RESPONSE_TIME":
                case "SET_MAX_RESENDING_PERIOD":
                case "SET_METER_TIMING_SWITCH":
                case "SET_MAX_RESENDING_TIMES":
                case "SET_NB-IoT_SWITCH":
                case "SET_NUM_OF_IMMEDIATE_ALARM":
                case "SET_DATA_SAVING_INTERVAL":
                    if (!paras.has("value")) {
                        return null;
                    }
                    // One-byte payload, giving a 15-byte frame with a length field of 9.
                    responseBytes = this.packSetCommand(code, address, new byte[]{(byte) paras.get("value").asInt()});
                    break;
                case "SET_DAILY_BILL_TIME":
                case "SET_SMALL_RESENDING_PERIOD":
                case "SET_PRESS_MUTATION_PARAM":
                case "SET_LONG_TIME_FLOW_PARAM":
                case "SET_METER_REPORTING_TIME":
                    if (!paras.has("value")) {
                        return null;
                    }
                    // intValue, unlike asInt, gives 0 for a value sent as text, so "value": "600"
                    // would go out as zeros; 600 as a number gives 0x58, 0x02.
                    int value = paras.get("value").intValue();
                    responseBytes = this.packSetCommand(code, address, new byte[]{(byte) value, (byte) (value >> 8)});
                    break;
                case "SET_ALARM_SWITCH":
                    if (!paras.has("alarmEnable")) {
                        return null;
                    }
                    // The payload length is whatever ByteUtils.toBytes returns for an int.
                    responseBytes = this.packSetCommand(code, address, ByteUtils.toBytes(paras.get("alarmEnable").intValue()));
                    break;
                case "SET_PIPE_LEAK_CONDITION":
                case "SET_INSIDE_HIGH_TEMPERATURE_CONDITION":
                case "SET_CONTRARY_FLOW_CONDITION":
                case "SET_HIGH_WATER_TEMPERATURE_CONDITION":
                case "SET_LOW_WATER_TEMPERATURE_CONDITION":
                    // Four one-byte fields in order: alarm threshold, alarm duration, clear
                    // threshold, clear duration.
                    if (!paras.has("thresholdForAlarm") || !paras.has("durationTimeForAlarm") || !paras.has("thresholdForClean") || !paras.has("durationTimeForClean")) {
                        return null;
                    }
                    data = new byte[4];
                    data[0] = (byte) paras.get("thresholdForAlarm").intValue();
                    data[1] = (byte) paras.get("durationTimeForAlarm").intValue();
                    data[2] = (byte) paras.get("thresholdForClean").intValue();
                    data[3] = (byte) paras.get("durationTimeForClean").intValue();
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_PIPE_BROKEN_CONDITION":
                case "SET_HIGH_WATER_PRESSURE_CONDITION":
                case "SET_LOW_WATER_PRESSURE_CONDITION":
                    if (!paras.has("thresholdForAlarm") || !paras.has("durationTimeForAlarm") || !paras.has("thresholdForClean") || !paras.has("durationTimeForClean")) {
                        return null;
                    }
                    // Same keys as the group above, but both thresholds take two bytes each, low
                    // byte first, giving six bytes: alarm threshold low/high, alarm duration,
                    // clear threshold low/high, clear duration.
                    data = new byte[6];
                    data[0] = (byte) paras.get("thresholdForAlarm").intValue();
                    data[1] = (byte) (paras.get("thresholdForAlarm").intValue() >> 8);
                    data[2] = (byte) paras.get("durationTimeForAlarm").intValue();
                    data[3] = (byte) paras.get("thresholdForClean").intValue();
                    data[4] = (byte) (paras.get("thresholdForClean").intValue() >> 8);
                    data[5] = (byte) paras.get("durationTimeForClean").intValue();
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_VOLTAGE_CONDITION":
                    if (!paras.has("thresholdForAlarm_1") || !paras.has("thresholdForAlarm_2")) {
                        return null;
                    }
                    // Two two-byte thresholds, each low byte first.
                    data = new byte[4];
                    data[0] = (byte) paras.get("thresholdForAlarm_1").intValue();
                    data[1] = (byte) (paras.get("thresholdForAlarm_1").intValue() >> 8);
                    data[2] = (byte) paras.get("thresholdForAlarm_2").intValue();
                    data[3] = (byte) (paras.get("thresholdForAlarm_2").intValue() >> 8);
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "CLEAR_ALARM":
                case "SET_LIFE_TIME_PARAM":
                    if (!paras.has("value")) {
                        return null;
                    }
                    // CLEAR_ALARM shares this path; its payload also comes from ByteUtils.toBytes
                    // of the int.
                    responseBytes = this.packSetCommand(code, address, ByteUtils.toBytes(paras.get("value").asInt()));
                    break;
                case "SET_APN":
                    if (!paras.has("value")) {
                        return null;
                    }
                    // Fixed 83-byte field: the text's bytes start at index 0 and the rest stays
                    // zero; text longer than 83 bytes is refused with null rather than cut.
                    data = new byte[83];
                    byte[] apnData = ByteUtils.toBytes(paras.get("value").asText());
                    if (apnData.length > data.length) {
                        return null;
                    }
                    System.arraycopy(apnData, 0, data, 0, apnData.length);
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_IP_PORT":
                    if (!paras.has("IP") || !paras.has("cctcPort") || !paras.has("dcPort")) {
                        return null;
                    }
                    // split takes a regex, hence the escaped dot; exactly four parts are needed,
                    // each parsed as decimal and cast, so "256" would be sent as 0 and a
                    // non-numeric part throws NumberFormatException out of buildFrame.
                    String[] temp = paras.get("IP").asText().split("\\.");
                    if (temp.length != 4) {
                        return null;
                    }
                    data = new byte[8];
                    for (int i = 0; i < 4; i++) {
                        data[i] = (byte) Integer.valueOf(temp[i]).intValue();
                    }
                    // The two ports follow the four address bytes, each low byte first.
                    data[4] = (byte) paras.get("cctcPort").intValue();
                    data[5] = (byte) (paras.get("cctcPort").intValue() >> 8);
                    data[6] = (byte) paras.get("dcPort").intValue();
                    data[7] = (byte) (paras.get("dcPort").intValue() >> 8);
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_PLMN":
                    if (!paras.has("enable") || !paras.has("PLMN")) {
                        return null;
                    }
                    // Byte 0 is the enable flag and bytes 1 to 17 hold the PLMN text, zero-padded;
                    // text over 17 bytes is refused.
                    data = new byte[18];
                    data[0] = (byte) paras.get("enable").intValue();
                    byte[] plmnData = ByteUtils.toBytes(paras.get("PLMN").asText());
                    if (plmnData.length > data.length - 1) {
                        return null;
                    }
                    System.arraycopy(plmnData, 0, data, 1, plmnData.length);
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_NETWORK_CONNECTION_MODE":
                    if (!paras.has("scramblingCode") || !paras.has("connectingMode")) {
                        return null;
                    }
                    byte[] sendData;
                    // The optional cellReselection key lengthens the payload from two bytes to
                    // three.
                    if (paras.has("cellReselection")) {
                        sendData = new byte[3];
                        sendData[0] = (byte) paras.get("scramblingCode").intValue();
                        sendData[1] = (byte) paras.get("connectingMode").intValue();
                        sendData[2] = (byte) paras.get("cellReselection").intValue();
                    } else {
                        sendData = new byte[2];
                        sendData[0] = (byte) paras.get("scramblingCode").intValue();
                        sendData[1] = (byte) paras.get("connectingMode").intValue();
                    }
                    responseBytes = this.packSetCommand(code, address, sendData);
                    break;
                case "SET_TIME_ZONE":
                    if (!paras.has("timeZone") || !paras.has("zoneNum") || !paras.has("summerTimeEnable")) {
                        return null;
                    }
                    data = new byte[3];
                    data[0] = (byte) paras.get("timeZone").intValue();
                    data[1] = (byte) paras.get("zoneNum").intValue();
                    data[2] = (byte) paras.get("summerTimeEnable").intValue();
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_TIMEOUT_TIME":
                    if (!paras.has("PSMTime") || !paras.has("totalTimeOut") || !paras.has("networkTimeOut") || !paras.has("continueUnsuccessfulReset")) {
                        return null;
                    }
                    // The 12-byte layout is used only when all four extra keys are present; if
                    // only some are, they are ignored and the 6-byte layout is sent.
                    if (paras.has("incrementNetWorkingTime") && paras.has("networkAbnormalConnectTime") && paras.has("networkAbnormalRetryCount") && paras.has("networkAbnormalRetryDays")) {
                        //长度12
                        data = new byte[12];
                        data[0] = (byte) paras.get("PSMTime").intValue();
                        data[1] = (byte) paras.get("totalTimeOut").intValue();
                        data[2] = (byte) (paras.get("totalTimeOut").intValue() >> 8);
                        data[3] = (byte) paras.get("networkTimeOut").intValue();
                        data[4] = (byte) paras.get("continueUnsuccessfulReset").intValue();
                        data[5] = (byte) (paras.get("continueUnsuccessfulReset").intValue() >> 8);
                        data[6] = (byte) paras.get("incrementNetWorkingTime").intValue();
                        data[7] = (byte) (paras.get("incrementNetWorkingTime").intValue() >> 8);
                        data[8] = (byte) paras.get("networkAbnormalConnectTime").intValue();
                        data[9] = (byte) (paras.get("networkAbnormalConnectTime").intValue() >> 8);
                        data[10] = (byte) paras.get("networkAbnormalRetryCount").intValue();
                        data[11] = (byte) paras.get("networkAbnormalRetryDays").intValue();
                    } else {
                        //长度6
                        data = new byte[6];
                        data[0] = (byte) paras.get("PSMTime").intValue();
                        data[1] = (byte) paras.get("totalTimeOut").intValue();
                        data[2] = (byte) (paras.get("totalTimeOut").intValue() >> 8);
                        data[3] = (byte) paras.get("networkTimeOut").intValue();
                        data[4] = (byte) paras.get("continueUnsuccessfulReset").intValue();
                        data[5] = (byte) (paras.get("continueUnsuccessfulReset").intValue() >> 8);
                    }
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_LOCK_FREQUENCY":
                    if (!paras.has("enable") || !paras.has("frequency")) {
                        return null;
                    }
                    byte[] frequencyData;
                    // pci, when present, adds two bytes after the frequency, making five bytes
                    // instead of three.
                    if (paras.has("pci")) {
                        frequencyData = new byte[5];
                        frequencyData[0] = (byte) paras.get("enable").intValue();
                        frequencyData[1] = (byte) paras.get("frequency").intValue();
                        frequencyData[2] = (byte) (paras.get("frequency").intValue() >> 8);
                        frequencyData[3] = (byte) paras.get("pci").intValue();
                        frequencyData[4] = (byte) (paras.get("pci").intValue() >> 8);
                    } else {
                        frequencyData = new byte[3];
                        frequencyData[0] = (byte) paras.get("enable").intValue();
                        frequencyData[1] = (byte) paras.get("frequency").intValue();
                        frequencyData[2] = (byte) (paras.get("frequency").intValue() >> 8);
                    }
                    responseBytes = this.packSetCommand(code, address, frequencyData);
                    break;
                case "SET_IMMEDIATE_ALARM_SWITCH":
                    if (!paras.has("immediateAlarmEnable")) {
                        return null;
                    }
                    // Same shape as SET_ALARM_SWITCH, with the length set by ByteUtils.toBytes.
                    responseBytes = this.packSetCommand(code, address, ByteUtils.toBytes(paras.get("immediateAlarmEnable").intValue()));
                    break;
                case "SET_LOG_LEVEL":
                    if (!paras.has("enable") || !paras.has("logLevel")) {
                        return null;
                    }
                    data = new byte[2];
                    data[0] = (byte) paras.get("enable").intValue();
                    data[1] = (byte) paras.get("logLevel").intValue();
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_REVERSE_WATER_PRESSURE_CONDITION":
                    //反向水压阀值
                    if (!paras.has("thresholdForAlarmHigh") || !paras.has("durationTimeForAlarmHigh") || !paras.has("thresholdForCleanHigh") || !paras.has("durationTimeForCleanHigh") ||
                            !paras.has("thresholdForAlarmLow") || !paras.has("durationTimeForAlarmLow") || !paras.has("thresholdForCleanLow") || !paras.has("durationTimeForCleanLow")) {
                        return null;
                    }
                    // High group first, then low group, each as threshold (two bytes, low first),
                    // duration, clear threshold (two bytes), clear duration: six bytes per group.
                    data = new byte[12];
                    data[0] = (byte) paras.get("thresholdForAlarmHigh").intValue();
                    data[1] = (byte) (paras.get("thresholdForAlarmHigh").intValue() >> 8);
                    data[2] = (byte) paras.get("durationTimeForAlarmHigh").intValue();
                    data[3] = (byte) paras.get("thresholdForCleanHigh").intValue();
                    data[4] = (byte) (paras.get("thresholdForCleanHigh").intValue() >> 8);
                    data[5] = (byte) paras.get("durationTimeForCleanHigh").intValue();
                    data[6] = (byte) paras.get("thresholdForAlarmLow").intValue();
                    data[7] = (byte) (paras.get("thresholdForAlarmLow").intValue() >> 8);
                    data[8] = (byte) paras.get("durationTimeForAlarmLow").intValue();
                    data[9] = (byte) paras.get("thresholdForCleanLow").intValue();
                    data[10] = (byte) (paras.get("thresholdForCleanLow").intValue() >> 8);
                    data[11] = (byte) paras.get("durationTimeForCleanLow").intValue();
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_REVERSE_WATER_TEMPERATURE_CONDITION":
                    //反向水温阀值
                    if (!paras.has("thresholdForAlarmHigh") || !paras.has("durationTimeForAlarmHigh") || !paras.has("thresholdForCleanHigh") || !paras.has("durationTimeForCleanHigh") ||
                            !paras.has("thresholdForAlarmLow") || !paras.has("durationTimeForAlarmLow") || !paras.has("thresholdForCleanLow") || !paras.has("durationTimeForCleanLow")) {
                        return null;
                    }
                    // Same keys as the pressure case, but every value takes one byte, giving eight
                    // bytes.
                    data = new byte[8];
                    data[0] = (byte) paras.get("thresholdForAlarmHigh").intValue();
                    data[1] = (byte) paras.get("durationTimeForAlarmHigh").intValue();
                    data[2] = (byte) paras.get("thresholdForCleanHigh").intValue();
                    data[3] = (byte) paras.get("durationTimeForCleanHigh").intValue();
                    data[4] = (byte) paras.get("thresholdForAlarmLow").intValue();
                    data[5] = (byte) paras.get("durationTimeForAlarmLow").intValue();
                    data[6] = (byte) paras.get("thresholdForCleanLow").intValue();
                    data[7] = (byte) paras.get("durationTimeForCleanLow").intValue();
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_CUSTOM_CURVE_PARAM":
                    //自定义曲线参数
                    if (!paras.has("beginTime") || !paras.has("endTime") || !paras.has("collectingPeriod") || !paras.has("curveNum") || !paras.has("dataType")) {
                        return null;
                    }
                    data = new byte[8];
                    // Times are text split on the colon, so "06:30" gives 6 and 30; text without a
                    // colon throws ArrayIndexOutOfBoundsException and a non-number throws
                    // NumberFormatException.
                    data[0] = (byte) Integer.valueOf(paras.get("beginTime").asText().split(":")[0]).intValue();
                    data[1] = (byte) Integer.valueOf(paras.get("beginTime").asText().split(":")[1]).intValue();
                    data[2] = (byte) Integer.valueOf(paras.get("endTime").asText().split(":")[0]).intValue();
                    data[3] = (byte) Integer.valueOf(paras.get("endTime").asText().split(":")[1]).intValue();
                    data[4] = (byte) paras.get("collectingPeriod").intValue();
                    data[5] = (byte) paras.get("curveNum").intValue();
                    data[6] = (byte) paras.get("dataType").intValue();
                    // dataType is the only two-byte field here, low byte first.
                    data[7] = (byte) (paras.get("dataType").intValue() >> 8);
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                case "SET_REPORT_START_END_TIME":
                    //定时上报起始结束时间
                    if (!paras.has("startTime") || paras.get("startTime").textValue().length() != 4 || !paras.has("endTime") || paras.get("endTime").textValue().length() != 4) {
                        return null;
                    }
                    data = new byte[4];
                    data[0] = (byte) Integer.valueOf(paras.get("startTime").textValue().substring(0, 2)).intValue();
                    data[1] = (byte) Integer.valueOf(paras.get("startTime").textValue().substring(2, 4)).intValue();
                    data[2] = (byte) Integer.valueOf(paras.get("endTime").textValue().substring(0, 2)).intValue();
                    data[3] = (byte) Integer.valueOf(paras.get("endTime").textValue().substring(2, 4)).intValue();
                    responseBytes = this.packSetCommand(code, address, data);
                    break;
                // Names with no case above produce a frame only when the part after "SET_" or
                // "READ_" is a ParameterType; otherwise responseBytes stays null.
                default:
                    if (cmd.startsWith("SET_")) {
                        ParameterType type = ParameterType.fromName(cmd.substring(4));
                        if (type != null) {
                            //实体参数
                            if (type.keys == null)
                                return null;
                            // A type with null keys has already been refused; every listed key
                            // must be present before any byte is written.
                            for (String key : type.keys) {
                                if (!paras.has(key))
                                    return null;
                            }
                            // Payload size comes from type.dataLength and the cases below fill it
                            // by index, so each type's dataLength must fit its case: at least 9
                            // for VALVE_STATE and PAYMENT_STATUS, at least 7 for
                            // VALVE_CONTROL_PARAM. A type with no case here is sent as zeros.
                            data = new byte[type.dataLength];
                            switch (type) {
                                case VALVE_STATE:
                                    // The fromName result is dereferenced directly, so an unknown
                                    // name throws NullPointerException; the long in keys[1] fills
                                    // bytes 1 to 8 from ByteUtils.toBytes.
                                    data[0] = ValveCommand.fromName(paras.get(type.keys[0]).asText()).value;
                                    System.arraycopy(ByteUtils.toBytes(paras.get(type.keys[1]).longValue()), 0, data, 1, 8);
                                    break;
                                case PAYMENT_STATUS:
                                    data[0] = PaymentStatus.fromName(paras.get(type.keys[0]).asText()).value;
                                    System.arraycopy(ByteUtils.toBytes(paras.get(type.keys[1]).longValue()), 0, data, 1, 8);
                                    break;
                                case VALVE_ACTION_DELAY_TIME:
                                    data[0] = (byte) paras.get(type.keys[0]).asInt();
                                    break;
                                case VALVE_ARREARS_REPORT_PARAM:
                                    data[0] = (byte) paras.get(type.keys[0]).asInt();
                                    data[1] = (byte) paras.get(type.keys[1]).asInt();
                                    // Only this case tolerates an unknown EnableState name,
                                    // leaving byte 2 at zero.
                                    if (EnableState.fromName(paras.get(type.keys[2]).asText()) != null) {
                                        data[2] = EnableState.fromName(paras.get(type.keys[2]).asText()).value;
                                    }
                                    break;
                                case DEVICE_IMEI_ENABLE:
                                    data[0] = EnableState.fromName(paras.get(type.keys[0]).asText()).value;
                                    break;
                                case SELF_CHECKING:
                                    // The copy below takes type.dataLength bytes from data, so
                                    // this case works only when SELF_CHECKING's dataLength is 0.
                                    data = new byte[0];
                                    break;
                                case VALVE_CONTROL_PARAM:
                                    data[0] = (byte) paras.get(type.keys[0]).intValue();
                                    // The time text is read at characters 0-1 and 3-4 as
                                    // hexadecimal, so "12:30" gives 0x12 and 0x30; Byte.parseByte
                                    // rejects values above 7F, so "80" throws
                                    // NumberFormatException.
                                    data[1] = Byte.parseByte(paras.get(type.keys[1]).textValue().substring(0, 2), 16);
                                    data[2] = Byte.parseByte(paras.get(type.keys[1]).textValue().substring(3, 5), 16);
                                    data[3] = Byte.parseByte(paras.get(type.keys[2]).textValue().substring(0, 2), 16);
                                    data[4] = Byte.parseByte(paras.get(type.keys[2]).textValue().substring(3, 5), 16);
                                    data[5] = (byte) paras.get(type.keys[3]).intValue();
                                    data[6] = (byte) (paras.get(type.keys[3]).intValue() >> 8);
                                    break;
                            }
                            // Same layout as packSetCommand, with 0x4B at byte 8 and type.code at
                            // byte 9; e.g. a dataLength of 9 gives a 23-byte frame whose length
                            // field is 17.
                            byte[] request = new byte[type.dataLength + 8 + 6];
                            request[0] = 0x68;
                            request[1] = (byte) (8 + type.dataLength);
                            request[2] = (byte) ((8 + type.dataLength) >> 8);
                            request[3] = 0x68;
                            request[4] = 0x53;
                            request[5] = (byte) Integer.parseInt(deviceId.substring(0, 2), 16);
                            request[6] = 0x51;
                            // Byte 7 follows the same hasMore rule as packSetCommand.
                            if (hasMore == 1) {
                                request[7] = 0x1F;
                            } else {
                                request[7] = 0x0F;
                            }
                            request[8] = 0x4B;
                            request[9] = (byte) type.code;
                            System.arraycopy(data, 0, request, 10, type.dataLength);
                            request[10 + type.dataLength] = (byte) mid;
                            request[10 + type.dataLength + 1] = (byte) (mid >> 8);
                            // checksum gets the frame and the length field's value; its result
                            // sits right after the two mid bytes, followed by 0x16.
                            int checksumLength = 8 + type.dataLength;
                            request[10 + type.dataLength + 2] = ByteChecksum.checksum(request, checksumLength);
                            request[10 + type.dataLength + 3] = 0x16;
                            responseBytes = request;
                        }
                    } else if (cmd.startsWith("READ_")) {
                        ParameterType type = ParameterType.fromName(cmd.substring(5));
                        if (type != null) {
                            //实体参数
                            byte[] request = new byte[14];
                            request[0] = 0x68;
                            request[1] = 0x08;
                            request[2] = 0x00;
                            request[3] = 0x68;
                            request[4] = 0x53;
                            request[5] = (byte) Integer.parseInt(deviceId.substring(0, 2), 16);
                            request[6] = 0x51;
                            if (hasMore == 1) {
                                request[7] = 0x1F;
                            } else {
                                request[7] = 0x0F;
                            }
                            request[8] = 0x4A;
                            request[9] = (byte) type.code;
                            request[10] = (byte) mid;
                            request[11] = (byte) (mid >> 8);
                            // The checksum length matches the fixed length field of 8.
                            request[12] = ByteChecksum.checksum(request, 8);
                            request[13] = 0x16;
                            responseBytes = request;
                        }
                    }
                    break;
            }
        } else if ("cloudRsp".equals(msgType)) {
            // 响应报文
            if (requestBytes == null || requestBytes.length < 4) {
                return null;
            }
            // Bytes 1 and 2 hold the frame length, low byte first: 0x0E 0x00 gives 14, so a plain
            // frame is accepted when it is 20 bytes long, the 6 extra being the four header bytes,
            // the checksum and the end byte.
            int checksumLength = ((requestBytes[2] & 0xff) << 8 | (requestBytes[1] & 0xff));
            // A plain frame is recognised only by its 0x68 bytes at 0 and 3 and a total length of
            // the length field plus 6; checksum and end byte are not compared on this path.
            if (requestBytes[0] == 0x68 && requestBytes[3] == 0x68 && requestBytes.length - 6 == checksumLength) {
                //无需加密
                MeterFrameParser parser = new MeterFrameParser(requestBytes);
                // frameSeq must be set here, before buildReply, because buildReply writes it into
                // the reply.
                if (parser.hasSerialNumber) {
                    frameSeq = parser.serialNumber;
                }
                responseBytes = buildReply(requestBytes);
            } else {
                // Anything else is tried as encrypted data, and only when its length is a multiple
                // of 16; other lengths fall through to null.
                if (requestBytes.length % 16 == 0) {
                    byte[] requestData = AesDecryptor.decrypt(requestBytes, MeterFrameParser.AES_KEY);
                    if (requestData == null || requestData.length < 4) {
                        return null;
                    }
                    checksumLength = ((requestData[2] & 0xff) << 8 | (requestData[1] & 0xff));
                    // After decryption the frame must also end in 0x16 at index length+5 and carry
                    // the checksum at length+4; the bounds check comes first so both reads stay
                    // inside the array.
                    if (requestData[0] == 0x68 && requestData[3] == 0x68 && checksumLength + 6 <= requestData.length && requestData[checksumLength + 6 - 1] == 0x16 && requestData[checksumLength + 4] == ByteChecksum.checksum(requestData, checksumLength)) {
                        MeterFrameParser parser = new MeterFrameParser(requestBytes);
                        if (parser.hasSerialNumber) {
                            frameSeq = parser.serialNumber;
                        }
                        // Decrypted data may carry trailing bytes past the frame; only the first
                        // length+6 bytes are kept, so a 32-byte block with length 14 yields a
                        // 20-byte frame.
                        byte[] realRequestData = new byte[checksumLength + 6];
                        System.arraycopy(requestData, 0, realRequestData, 0, checksumLength + 6);
                        responseBytes = buildReply(realRequestData);
                    }
                }
            }
        }
        return responseBytes;
    }

    /**
     * Chooses the reply by bytes 4 and 6 of the received frame, copies its address byte 5, and
     * returns null when no combination matches. Branches are tested in order, so 0xD3 or 0xD4 with
     * 0x72 takes the first one.
     */
    private byte[] buildReply(byte[] requestData) {
        byte[] responseData = null;
        // Requires 7 bytes so that bytes 4, 5 and 6 exist.
        if (requestData == null || requestData.length < 7) {
            return null;
        }
        int flag = 0;
        // For 0xD4 frames the byte copied in the 0x76 branch sits 15 bytes further in, at index 34
        // instead of 19.
        if (requestData[4] == ((byte) 0xD4)) {
            flag = 15;
        }
        if ((requestData[4] == ((byte) 0xD3) || requestData[4] == ((byte) 0xD4))
                && requestData[6] == ((byte) 0x72)) {
            // 20-byte reply with length field 14: 0x01 at byte 8, errCode, six bytes from
            // TimeUtils.currentTimeBcd at 10 to 15, frameSeq low then high, checksum over the
            // length, then 0x16.
            responseData = new byte[20];
            responseData[0] = 0x68;
            responseData[1] = 0x0E;
            responseData[2] = 0x00;
            responseData[3] = 0x68;
            responseData[4] = 0x00;
            responseData[5] = requestData[5];
            responseData[6] = 0x51;
            if (hasMore == 0) {
                responseData[7] = 0x0F;
            } else {
                responseData[7] = 0x1F;
            }
            responseData[8] = 0x01;
            responseData[9] = (byte) errCode;
            System.arraycopy(TimeUtils.currentTimeBcd(), 0, responseData, 10, 6);
            responseData[16] = (byte) frameSeq;
            responseData[17] = (byte) (frameSeq >> 8);
            responseData[18] = ByteChecksum.checksum(responseData, 14);
            responseData[19] = 0x16;
        } else if ((requestData[4] == ((byte) 0xD5) || requestData[4] == ((byte) 0xD6) || requestData[4] == ((byte) 0xD7))
                && requestData[6] == ((byte) 0x72)) {
            // Builds the same 20-byte reply as the branch above, for these frame kinds.
            responseData = new byte[20];
            responseData[0] = 0x68;
            responseData[1] = 0x0E;
            responseData[2] = 0x00;
            responseData[3] = 0x68;
            responseData[4] = 0x00;
            responseData[5] = requestData[5];
            responseData[6] = 0x51;
            if (hasMore == 0) {
                responseData[7] = 0x0F;
            } else {
                responseData[7] = 0x1F;
            }
            responseData[8] = 0x01;
            responseData[9] = (byte) errCode;
            System.arraycopy(TimeUtils.currentTimeBcd(), 0, responseData, 10, 6);
            responseData[16] = (byte) frameSeq;
            responseData[17] = (byte) (frameSeq >> 8);
            responseData[18] = ByteChecksum.checksum(responseData, 14);
            responseData[19] = 0x16;
        } else if ((requestData[4] == ((byte) 0xD3) || requestData[4] == ((byte) 0xD4) || requestData[4] == ((byte) 0xD5))
                && requestData[6] == ((byte) 0x73)) {
            // 14-byte reply with length field 8 and 0x02 at byte 8, without time bytes.
            responseData = new byte[14];
            responseData[0] = 0x68;
            responseData[1] = 0x08;
            responseData[2] = 0x00;
            responseData[3] = 0x68;
            responseData[4] = 0x00;
            responseData[5] = requestData[5];
            responseData[6] = 0x51;
            if (hasMore == 0) {
                responseData[7] = 0x0F;
            } else {
                responseData[7] = 0x1F;
            }
            responseData[8] = 0x02;
            responseData[9] = (byte) errCode;
            responseData[10] = (byte) frameSeq;
            responseData[11] = (byte) (frameSeq >> 8);
            responseData[12] = ByteChecksum.checksum(responseData, 8);
            responseData[13] = 0x16;
        } else if ((requestData[4] == ((byte) 0xD3) || requestData[4] == ((byte) 0xD4))
                && requestData[6] == ((byte) 0x76) && requestData.length > 19 + flag) {
            responseData = new byte[14];
            responseData[0] = 0x68;
            responseData[1] = 0x08;
            responseData[2] = 0x00;
            responseData[3] = 0x68;
            responseData[4] = 0x00;
            responseData[5] = requestData[5];
            responseData[6] = 0x51;
            if (hasMore == 0) {
                responseData[7] = 0x0F;
            } else {
                responseData[7] = 0x1F;
            }
            // The reply echoes that byte of the received frame at byte 8.
            responseData[8] = requestData[19 + flag];
            responseData[9] = (byte) errCode;
            responseData[10] = (byte) frameSeq;
            responseData[11] = (byte) (frameSeq >> 8);
            responseData[12] = ByteChecksum.checksum(responseData, 8);
            responseData[13] = 0x16;
        }
        return responseData;
    }

    /**
     * Wraps a payload as a set command: two 0x68 bytes around a low-first length, then 0x53, the
     * address, 0x51, the hasMore byte, 0x3B and the code, the payload, mid, checksum and 0x16. The
     * length counts bytes 4 through the second mid byte, 8 plus the payload, and the frame is 6
     * bytes longer; e.g. a 1-byte payload gives length 9 and a 15-byte frame.
     */
    private byte[] packSetCommand(byte code, byte address, byte[] data) {
        byte[] request = new byte[data.length + 8 + 6];
        request[0] = 0x68;
        request[1] = (byte) (8 + data.length);
        request[2] = (byte) ((8 + data.length) >> 8);
        request[3] = 0x68;
        request[4] = 0x53;
        request[5] = address;
        request[6] = 0x51;
        if (hasMore == 1) {
            request[7] = 0x1F;
        } else {
            request[7] = 0x0F;
        }
        // This byte is the only one that differs from packReadCommand's frame, which writes 0x3A
        // here.
        request[8] = 0x3B;
        request[9] = code;
        System.arraycopy(data, 0, request, 10, data.length);
        request[10 + data.length] = (byte) mid;
        request[10 + data.length + 1] = (byte) (mid >> 8);
        int checksumLength = 8 + data.length;
        request[10 + data.length + 2] = ByteChecksum.checksum(request, checksumLength);
        request[10 + data.length + 3] = 0x16;
        return request;
    }

    /**
     * Same frame as packSetCommand with 0x3A at byte 8; the address comes as an int and keeps only
     * its low eight bits.
     */
    private byte[] packReadCommand(byte code, int address, byte[] data) {
        byte[] request = new byte[data.length + 8 + 6];
        request[0] = 0x68;
        request[1] = (byte) (8 + data.length);
        request[2] = (byte) ((8 + data.length) >> 8);
        request[3] = 0x68;
        request[4] = 0x53;
        request[5] = (byte) address;
        request[6] = 0x51;
        if (hasMore == 1) {
            request[7] = 0x1F;
        } else {
            request[7] = 0x0F;
        }
        request[8] = 0x3A;
        request[9] = code;
        System.arraycopy(data, 0, request, 10, data.length);
        request[10 + data.length] = (byte) mid;
        request[10 + data.length + 1] = (byte) (mid >> 8);
        int checksumLength = 8 + data.length;
        request[10 + data.length + 2] = ByteChecksum.checksum(request, checksumLength);
        request[10 + data.length + 3] = 0x16;
        return request;
    }
}
