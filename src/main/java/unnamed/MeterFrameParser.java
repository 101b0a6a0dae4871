/*
 * Decodes one uplink frame from a metering device into public fields. It can also render a
 * water-meter reading as a JSON service list. The constructor first checks the bytes as a plain
 * frame; if that fails and the length is a multiple of 16, it decrypts them with AES and checks
 * the frame inside. It then hands a valid frame to parseMessage, which uses bytes 4 and 6 to tell
 * data reports, alarm frames, event frames and command responses apart. Data reports go on to
 * parseDataFrame, which walks a chain of typed records. Parsing runs only in the constructor, so
 * one instance holds one frame, and buildServiceData reads the fields afterwards.
 */
package unnamed;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanrotro.codec.dto.DataCurve;
import com.lanrotro.codec.dto.HotMeterAlarmDTO;
import com.lanrotro.codec.dto.HotMeterDataCurve;
import com.lanrotro.codec.dto.MeterAlarmDTO;
import com.lanrotro.codec.dto.MeterVersion;
import com.lanrotro.codec.dto.RawDataDTO;
import com.lanrotro.codec.dto.ResultObject;
import com.lanrotro.codec.dto.RunningLogDTO;
import com.lanrotro.codec.dto.ValveEvent;
import com.lanrotro.codec.dto.WaterMeterAlarmStatusDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each instance is filled once by its constructor and then read through its fields. Nothing is
 * ever reset, so lists such as meterAlarms, runningLogs and dataSamples only grow during that
 * single parse.
 */
public final class MeterFrameParser {

    /**
     * Shared by every instance for building JSON nodes and arrays. It is public and not final, so
     * any caller can replace or reconfigure it for all parsers at once.
     */
    public static ObjectMapper objectMapper;

    // AES key of encrypted uplink frames, shared with MeterCommand's acknowledgement
    static final String AES_KEY = "PLACEHOLDER_KEY!";

    static {
        objectMapper = new ObjectMapper();
        // Empty beans serialize as an empty object instead of throwing, and unknown properties are
        // ignored on reading, so DTO conversion in buildServiceData does not fail on partly filled
        // objects.
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Set by parseMessage: 0x01 for plain and compressed data reports, 0x03 for alarm frames,
     * 0x07, 0x08 or 0x09 for curve, alarm or valve events, and 0x82 for command responses. It
     * stays 0 when no branch sets it, for example for an event type other than 3, 4 or 5.
     */
    public byte frameType;

    /**
     * Byte 5 as two hex digits. For data, alarm and event frames, four more bytes from offset 7
     * are appended via ByteUtils.formatHexReversed. Command responses keep only the two digits.
     */
    public String addressCode;
    /**
     * Set together with serialNumber when an alarm or event frame carries the 0x02 0x79 marker, or
     * when a data frame holds a 0278 record with flag code 1.
     */
    boolean hasSerialNumber = false;
    Integer serialNumber;

    /**
     * Becomes deviceRsp only in the command-response branch. Every other case, including input
     * that was never parsed, keeps deviceReq.
     */
    public String messageKind = "deviceReq";

    /**
     * 1 only when the byte that each branch checks equals 0x1F exactly: byte 19 for data frames,
     * byte 14 for alarm and event frames, byte 7 for responses. Any other value gives 0.
     */
    public int hasMore = 0;

    /**
     * Starts at 1. Only the CB/CA and BB/BA response branches set it to 0, so data, alarm and
     * event frames also report 1.
     */
    public int errCode = 1;
    /**
     * Null until a response branch fills it. CA reads use ParameterType.decode, BB/BA responses
     * start from a new empty node, and READ_LOG_LEVEL_RSP replaces the node outright.
     */
    public ObjectNode resultNode = null;
    /**
     * These four fixed-position values are read by parseDataFrame before the record chain. They
     * stay null for every other kind of frame.
     */
    public Integer signalStrength;
    public Integer dailyActivityTime;
    public String swVersion;
    public Integer batteryVoltage;

    public String imsi;
    public Integer meterType;
    /**
     * Hex of the checked frame or, on the encrypted path, of the whole decrypted buffer including
     * any trailing bytes past the frame. It is also set for input that is neither a valid frame
     * nor a multiple of 16 long.
     */
    public String originalData;
    /**
     * Hex of the input, set only when the input took the encrypted path. Alarm frames copy it onto
     * their alarm item when it is present.
     */
    public String cryptographicData;
    /**
     * Built as "20" + date + "T" + time + "Z" from two three-byte groups formatted by
     * ByteUtils.formatHexReversed. buildServiceData passes it through TimeUtils for the alarm
     * status.
     */
    public String timeOfReading;

    /**
     * Signed byte, so raw values from 0x80 upward read as negative. buildServiceData unboxes it,
     * so it must be set before that call.
     */
    public Byte internalTemperature;
    public Integer cumulativeWorkTime;
    public Double cumulativeFlow;

    /**
     * Forward flow comes from 0710 and 0410 records, reverse flow from 871010 and 841010 records.
     * Both are scaled by 10 to the power (flags & 7) minus 6.
     */
    public Double positiveCumulativeFlow;
    public Double negativeCumulativeFlow;

    /**
     * Hex of the payload of a 0F78 record whose flag byte is 0x7F. rawDataDto holds the same
     * payload decoded by RawDataDTO.
     */
    public String rawData;
    public RawDataDTO rawDataDto;

    //0x4420
    public Integer dailyUseHeatTime;

    public Integer dailyUseColdTime;

    /**
     * Set by 0700, 0708, 0400 and 0408 records; the 08 variants divide by 3.6 before rounding.
     */
    public Double cumulativeHeat;

    /**
     * Set by 871000, 871008, 841000 and 841008 records; again the 08 variants divide by 3.6.
     */
    public Double cumulativeCold;

    //0x0428
    public Double currentFlow;

    //0x0438
    public Double currentHeat;

    /**
     * dailyUseHeat and dailyUseCold come in pairs from one 4700 or 4708 record. The peak and
     * lowest values carry their own time strings from 1728/1730 and 2728/2730 records.
     */
    public Double dailyUseHeat;
    public Double dailyUseCold;
    public Double peakInstantHeat;
    public String peakInstantHeatTime;
    public Double lowestInstantHeat;
    public String lowestInstantHeatTime;
    /**
     * Filled by 0200 and 0208 records. heatInterval is their sample spacing: the 16-bit interval
     * times the unit factor, set only in the extended form.
     */
    public List<Double> intervalHeat = new ArrayList<>();
    public Integer heatInterval;
    /**
     * Temperature and pressure series for meters whose type is not 7; a type 7 meter fills the
     * temperature and pressure lists instead. reverseWaterTemp takes 0258 samples with flag bit 2
     * set whatever the meter type.
     */
    public List<Double> supplyWaterTemp = new ArrayList<>();
    public Integer supplyWaterTempInterval;
    public List<Double> reverseWaterTemp = new ArrayList<>();
    public Integer reverseWaterTempInterval;
    public List<Double> supplyWaterPress = new ArrayList<>();
    public Integer supplyWaterPressInterval;
    public List<Double> reverseWaterPress = new ArrayList<>();
    public Integer reverseWaterPressInterval;
    /**
     * Filled by 0238 records, with instantFlowInterval from their extended form.
     */
    public List<Double> instantFlow = new ArrayList<>();
    public Integer instantFlowInterval;
    /**
     * Appended by alarm frames and 3778 records. An alarm event frame replaces the whole list.
     */
    public List<MeterAlarmDTO> meterAlarms = new ArrayList<>();
    /**
     * Filled by READ_SINGLE_METER_LOG_RSP and GET_METER_LOG_RSP responses.
     */
    public List<RunningLogDTO> runningLogs = new ArrayList<>();
    /**
     * parseDataFrame replaces this for meters other than type 7. For type 7 it sets
     * waterMeterAlarmStatus instead and leaves this default object in place.
     */
    public HotMeterAlarmDTO hotMeterAlarm = new HotMeterAlarmDTO();

    /**
     * Null unless a type 7 data frame was parsed; buildServiceData dereferences it whenever
     * timeOfReading is set.
     */
    WaterMeterAlarmStatusDTO waterMeterAlarmStatus;

    // 0x0220
    Integer dailyUseWaterTime;

    Integer dailyReverseUseWaterTime;

    //0xC41020
    private Integer reverseCumulativeWorkTime;

    //0x4810
    public Double dailyFlow;

    Double dailyReverseFlow;

    Double peakFlowRate;

    String peakFlowRateTime;

    Double lowestFlowRate;

    String lowestFlowRateTime;

    Double peakReverseFlowRate;

    String peakReverseFlowRateTime;

    Double lowestReverseFlowRate;

    String lowestReverseFlowRateTime;

    /**
     * Filled by 0210 records. flowInterval is also written by 0110 pulse records, so whichever
     * record comes later in the chain decides its value.
     */
    public List<Double> intervalFlow = new ArrayList<>();
    public Integer flowInterval;

    List<Double> reverseIntervalFlow = new ArrayList<>();

    private Integer reverseFlowInterval;

    List<Double> pressure = new ArrayList<>();

    private Integer pressureInterval;

    List<Double> temperature = new ArrayList<>();

    private Integer temperatureInterval;

    /**
     * Unsigned 16-bit value read four bytes before the end of a response frame, just ahead of the
     * checksum and the final byte. sequenceValid tells whether it was actually read.
     */
    public int packetSequence = 0;
    public boolean sequenceValid = false;

    /**
     * SET_ or READ_ plus a ParameterType name and _RSP, or a name taken from
     * MeterCodeTables.responseCodeNames. It stays null when neither lookup matches.
     */
    public String commandName;

    /**
     * 15 ASCII bytes. They come from offset 21 of 0xD4/0xD7 data frames, from the tail of 0x18
     * responses, or from a READ_METER_IMEI_RSP payload, which overwrites an earlier value.
     */
    public String imei;
    /**
     * Filled only by READ_METER_VERSION_RSP.
     */
    public MeterVersion meterVersion = new MeterVersion();

    /**
     * Holds the single numeric result of the BA reads that return one value. Multi-field reads go
     * into resultNode instead.
     */
    public Integer readValue;

    /**
     * Event curves go here for type 7 meters, and into hotMeterDataCurve for every other type.
     */
    public DataCurve dataCurve = new DataCurve();

    public HotMeterDataCurve hotMeterDataCurve = new HotMeterDataCurve();

    /**
     * True for 0xD5, 0xD6 and 0xD7 data frames. It gates the 0110 pulse record, the package fields
     * of 0278, and the package block in buildServiceData.
     */
    public Boolean isCompressed = false;

    /**
     * True for 0xD6 and 0xD7. A 0110 record then carries a three-byte begin time before its
     * interval.
     */
    public Boolean isExtended = false;
    /**
     * Read from the two serial-number bytes of a 0278 record, and only in compressed frames.
     */
    public Integer totalPackages;

    public Integer currentPackage;

    // 0110
    public Integer bitCount;

    // ext - 0110
    public String packageBeginTime;

    /**
     * One entry per bitmap bit of a 0110 record: 0.0 for a clear bit, the decoded value byte for a
     * set bit.
     */
    public List<Double> dataSamples = new ArrayList<>();
    // 0650
    public String compressBeginTime;

    // 0650
    private String compressEndTime;

    // 主阀状态
    public ValveState valveState;

    // 支付模式
    public PaymentStatus paymentStatus;

    // 阀门电池电压
    public Integer valveBatteryVoltage;

    // 阀门事件
    public ValveEvent valveEvent;

    // 用于 0578
    public Float selfCalibration;

    // 用于 0778 时间信息
    public String deviceCode;

    // 用于 0578
    public Float innerDiameter;

    /**
     * All parsing happens here. A frame that passes neither check leaves every decoded field at
     * its default, and no exception is raised for a bad checksum.
     */
    public MeterFrameParser(final byte[] rawBytes) {
        // Bytes 1 and 2 hold the user-data length, low byte first. For example, 0x20 0x00 gives
        // 32, so a full frame is 38 bytes: this length plus six.
        int userDataSize = (rawBytes[2] & 0xff) << 8 | (rawBytes[1] & 0xff);

        // 尝试整理数据包
        if (rawBytes[0] == 0x68 && rawBytes[3] == 0x68 && rawBytes.length - 6 == userDataSize && rawBytes[userDataSize + 4] == ByteChecksum.checksum(rawBytes, userDataSize)) {
            // Reached for a plain frame: 0x68 at bytes 0 and 3, total length exactly userDataSize
            // + 6, and the byte at userDataSize + 4 equal to ByteChecksum.checksum. The length
            // test runs first, so that index is inside the array when it is read.
            originalData = ByteUtils.toHex(rawBytes);
            parseMessage(rawBytes);
        } else if (rawBytes.length % 16 == 0) {
            // Input whose length is a multiple of 16 but fails the plain check is taken as AES
            // ciphertext. Its hex is kept even if decryption or the inner checks fail.
            cryptographicData = ByteUtils.toHex(rawBytes);
            byte[] decrypted;
            // A null result from AesDecryptor leaves originalData null and every parsed field
            // unset.
            if ((decrypted = AesDecryptor.decrypt(rawBytes, AES_KEY)) != null) {
                originalData = ByteUtils.toHex(decrypted);
                // The decrypted buffer may be longer than the frame, so the frame only has to fit
                // (<=) and must end in 0x16. For example, a 38-byte frame inside 48 decrypted
                // bytes is copied out as bytes 0 to 37 before parsing.
                int userDataSizeAgain = (decrypted[2] & 0xff) << 8 | (decrypted[1] & 0xff);
                int frameSizeAgain;
                if (decrypted[0] == 0x68 && decrypted[3] == 0x68 && (frameSizeAgain = userDataSizeAgain + 6) <= decrypted.length && decrypted[frameSizeAgain - 1] == 0x16
                        && decrypted[userDataSizeAgain + 4] == ByteChecksum.checksum(decrypted, userDataSizeAgain)) {
                    byte[] frame = new byte[frameSizeAgain];
                    System.arraycopy(decrypted, 0, frame, 0, frameSizeAgain);
                    parseMessage(frame);
                }
            }
        } else {
            // Only the hex is recorded; no fields are decoded, and errCode stays at its default of
            // 1.
            originalData = ByteUtils.toHex(rawBytes);
        }
    }

    /**
     * Each pair of byte 4 and byte 6 values reaches at most one branch. A pair that matches none
     * sets errCode to 1 and leaves all other fields untouched.
     */
    private void parseMessage(byte[] frame) {
        // Byte 5 starts the address for every frame kind, including command responses.
        addressCode = String.format("%02X", frame[5]);
        if ((frame[4] == (byte) 0xD3 || frame[4] == (byte) 0xD4) && frame[6] == 0x72) {
            // 采集数据
            messageKind = "deviceReq";
            frameType = 0x01;
            addressCode += ByteUtils.formatHexReversed(frame, 7, 4);
            parseDataFrame(frame);
        }
        // 压缩数据
        else if ((frame[4] == (byte) 0xD5 || frame[4] == (byte) 0xD6 || frame[4] == (byte) 0xD7) && frame[6] == 0x72) {
            messageKind = "deviceReq";
            frameType = 0x01;
            addressCode += ByteUtils.formatHexReversed(frame, 7, 4);
            // isCompressed and isExtended must be set before parseDataFrame runs, because its 0278
            // and 0110 records read them.
            isCompressed = true;
            if (frame[4] == (byte) 0xD6 || frame[4] == (byte) 0xD7) {
                isExtended = true;
            }
            // 解析数据信息
            parseDataFrame(frame);
        }
        // 告警信息
        else if ((frame[4] == (byte) 0xD3 || frame[4] == (byte) 0xD4 || frame[4] == (byte) 0xD5) && frame[6] == 0x73) {
            messageKind = "deviceReq";
            frameType = 0x03;
            addressCode += ByteUtils.formatHexReversed(frame, 7, 4);
            // The cast keeps the sign of byte 13; later code only tests it for equality with 7.
            meterType = (int) frame[13];

            if (frame[14] != 0x1F)
                hasMore = 0;
            else
                hasMore = 1;
            MeterAlarmDTO item = new MeterAlarmDTO();

            int offset = 0;
            // A 0xD4 alarm carries a 15-byte ASCII IMEI at byte 15, so every later field moves on
            // by 15. For example, the alarm code moves from byte 25 to byte 40.
            if (frame[4] == (byte) 0xD4) {
                offset = 15;
                item.setImei(ByteUtils.readAscii(frame, 15, 15));
            }

            // serial number
            if (frame[15 + offset] == 0x02 && frame[16 + offset] == 0x79) {
                hasSerialNumber = true;
                serialNumber = ByteUtils.readShort(frame, 17 + offset) & 0xffff;
            }

            // 时间/报警码/状态
            String timestamp = ByteUtils.formatHexReversed(frame, 19 + offset, 3) + "Z";
            String readTime = "20" + ByteUtils.formatHexReversed(frame, 22 + offset, 3) + "T" + timestamp;
            // Type 7 meters look the code up in alarmNames and other types in supplyAlarmNames. A
            // code missing from the table leaves the name unset, but the item is still added.
            if (meterType == 7) {
                if (MeterCodeTables.getInstance().alarmNames.containsKey(frame[25 + offset] & 0xff)) {
                    item.setAlarmName(MeterCodeTables.getInstance().alarmNames.get(frame[25 + offset] & 0xff));
                }
            } else {
                if (MeterCodeTables.getInstance().supplyAlarmNames.containsKey(frame[25 + offset] & 0xff)) {
                    item.setAlarmName(MeterCodeTables.getInstance().supplyAlarmNames.get(frame[25 + offset] & 0xff));
                }
            }
            item.setTimestamp(readTime);
            // Status is the signed byte at 26 + offset.
            item.setStatus((int) frame[26 + offset]);
            item.setOriginalData(originalData);
            if (cryptographicData != null) {
                item.setCryptographicData(cryptographicData);
            }
            meterAlarms.add(item);
        }
        // 事件信息
        else if ((frame[4] == (byte) 0xD3 || frame[4] == (byte) 0xD4) && frame[6] == 0x76) {
            messageKind = "deviceReq";
            addressCode += ByteUtils.formatHexReversed(frame, 7, 4);
            int offset = 0;
            // Read signed, as in the alarm branch; only its comparison with 7 matters below.
            meterType = (int) frame[13];

            if (frame[14] != 0x1F)
                hasMore = 0;
            else
                hasMore = 1;

            // A 0xD4 event frame is shifted 15 bytes by the IMEI in the same way as an alarm
            // frame.
            if (frame[4] == (byte) 0xD4) {
                offset = 15;
            }

            // serial number
            if (frame[15 + offset] == 0x02 && frame[16 + offset] == 0x79) {
                hasSerialNumber = true;
                serialNumber = ByteUtils.readShort(frame, 17 + offset) & 0xffff;
            }

            // The event type byte follows the serial-number slot. Types other than 3, 4 and 5
            // leave frameType at 0 and decode nothing further.
            switch (frame[19 + offset]) {
                case 3:
                    // 曲线
                    frameType = 0x07;
                    if (meterType != 7) {
                        // Meters other than type 7 get hotMeterDataCurve; type 7 stores the
                        // decoded curve in dataCurve.
                        hotMeterDataCurve = new HotMeterDataCurve().decodeEventCurve(frame, meterType);
                    } else {
                        dataCurve = new HotMeterDataCurve().decodeEventCurve(frame, meterType);
                    }
                    break;
                case 4:
                    // 告警
                    frameType = 0x08;
                    // This replaces the list rather than appending to it, so any alarms already
                    // gathered by this instance are dropped.
                    meterAlarms = new MeterAlarmDTO().decodeEventAlarm(frame, meterType);
                    break;
                case 5:
                    // 阀门事件
                    frameType = 0x09;
                    valveEvent = new ValveEvent().decodeValveEvent(frame);
                    break;
                default:
                    break;
            }
        }
        // 命令响应
        else if ((frame[4] == (byte) 0x08 || frame[4] == (byte) 0x18) && frame[6] == 0x78) {
            // Both kinds of command response set deviceRsp and frameType 0x82 before the response
            // code is examined.
            messageKind = "deviceRsp";
            frameType = (byte) 0x82;
            if (frame[7] != 0x1F)
                hasMore = 0;
            else
                hasMore = 1;

            if (frame[4] == (byte) 0x18) {
                // A 0x18 response carries a 15-byte IMEI ending just before the two sequence
                // bytes. In a 60-byte frame the IMEI spans bytes 41 to 55, the sequence 56 and 57,
                // the checksum 58 and the final byte 59.
                imei = ByteUtils.readAscii(frame, frame.length - 6 - 10 - 3, 15);
            }

            // CB answers a parameter set and CA a parameter read; byte 9 selects the parameter
            // through ParameterType. An unknown code leaves commandName null, yet errCode is still
            // 0 and the sequence is still read.
            if (frame[8] == (byte) 0xCB || frame[8] == (byte) 0xCA) {
                errCode = 0;
                sequenceValid = true;
                packetSequence = ByteUtils.readShort(frame, (frame.length - 1) - 3) & 0xffff;
                if (ParameterType.fromCode(frame[9]) != null) {
                    if (frame[8] == (byte) 0xCB) {
                        // set.
                        commandName = "SET_" + ParameterType.fromCode(frame[9]).name() + "_RSP";
                    } else {
                        // read.
                        commandName = "READ_" + ParameterType.fromCode(frame[9]).name() + "_RSP";
                        // Only a read reply carries values to decode; a set reply leaves
                        // resultNode null.
                        resultNode = ParameterType.decode(frame);
                    }
                }
            } else if (frame[8] == (byte) 0xBB || frame[8] == (byte) 0xBA) {
                errCode = 0;
                resultNode = objectMapper.createObjectNode();
                // get common response code.
                int commonResponseCode = Integer.valueOf(ByteUtils.toHexRange(frame, 8, 2), 16);
                if (MeterCodeTables.getInstance().responseCodeNames.containsKey(commonResponseCode)) {
                    commandName = MeterCodeTables.getInstance().responseCodeNames.get(commonResponseCode);
                    if (frame[8] == (byte) 0xBB) {
                        // A set acknowledgement carries a sequence only when it is 14 bytes long,
                        // or 29 bytes, which is 14 plus the 15-byte IMEI. Any other length leaves
                        // sequenceValid false.
                        if (frame.length == 14 || frame.length == 29) {
                            sequenceValid = true;
                            packetSequence = ByteUtils.readShort(frame, (frame.length - 1) - 3) & 0xffff;
                        }
                    } else if (frame[8] == (byte) 0xBA) {
                        sequenceValid = true;
                        packetSequence = ByteUtils.readShort(frame, (frame.length - 1) - 3) & 0xffff;

                        // The payload starts at byte 10. Each case reads fixed offsets and fills
                        // readValue, resultNode, runningLogs or meterVersion. A name without a
                        // case is accepted, but nothing is decoded for it.
                        switch (commandName) {
                            case "READ_METER_REPORTING_TIME_RSP":
                                // Two bytes from offset 10 are formatted by formatHexReversed and
                                // then parsed as a hex number.
                                readValue = Integer.valueOf(ByteUtils.formatHexReversed(frame, 10, 2), 16);
                                break;
                            case "READ_WATING_RESPONSE_TIME_RSP":
                            case "READ_MAX_RESENDING_PERIOD_RSP":
                            case "READ_METER_TIMING_SWITCH_RSP":
                            case "READ_NUM_OF_IMMEDIATE_ALARM_RSP":
                            case "READ_MAX_RESENDING_TIMES_RSP":
                            case "READ_DATA_SAVING_INTERVAL_RSP":
                            case "READ_NB-IoT_SWITCH_RSP":
                                // One unsigned byte covers all of these settings.
                                readValue = frame[10] & 0xff;
                                break;
                            case "READ_SMALL_RESENDING_PERIOD_RSP":
                            case "READ_DAILY_BILL_TIME_RSP":
                            case "READ_PRESS_MUTATION_PARAM_RSP":
                            case "READ_LONG_TIME_FLOW_PARAM_RSP":
                                // Unsigned 16-bit value from offset 10.
                                readValue = ByteUtils.readShort(frame, 10) & 0xffff;
                                break;
                            case "READ_LIFE_TIME_PARAM_RSP":
                                // Four bytes from offset 10, kept as a signed int.
                                readValue = ByteUtils.readInt(frame, 10);
                                break;
                            case "READ_REPORT_START_END_TIME_RSP":
                                // Month and day are printed as two-digit decimals with the 月 and 日
                                // suffixes; for example, bytes 3 and 15 give 03月15日.
                                resultNode.put("startTime", String.format("%02d", frame[10] & 0xff) + "月" + String.format("%02d", frame[11] & 0xff) + "日");
                                resultNode.put("endTime", String.format("%02d", frame[12] & 0xff) + "月" + String.format("%02d", frame[13] & 0xff) + "日");
                                break;
                            case "READ_CUSTOM_CURVE_RSP":
                                // Begin and end times are formatted HH:MM from plain binary bytes,
                                // so 8 and 30 give 08:30. The collecting period gets a min suffix,
                                // while the curve count and data type stay raw.
                                resultNode.put("beginTime", String.format("%02d", frame[10] & 0xff) + ":" + String.format("%02d", frame[11] & 0xff));
                                resultNode.put("endTime", String.format("%02d", frame[12] & 0xff) + ":" + String.format("%02d", frame[13] & 0xff));
                                resultNode.put("collectingPeriod", (frame[14] & 0xff) + "min");
                                resultNode.put("curveNum", frame[15] & 0xff);
                                resultNode.put("dataType", frame[16] & 0xff);
                                break;
                            case "READ_REVERSE_WATER_TEMPERATURE_CONDITION_RSP":
                                // Eight unsigned single bytes, alternating threshold and duration,
                                // for alarm then clear, high side then low side.
                                resultNode.put("thresholdForAlarmHigh", frame[10] & 0xff);
                                resultNode.put("durationTimeForAlarmHigh", frame[11] & 0xff);
                                resultNode.put("thresholdForCleanHigh", frame[12] & 0xff);
                                resultNode.put("durationTimeForCleanHigh", frame[13] & 0xff);
                                resultNode.put("thresholdForAlarmLow", frame[14] & 0xff);
                                resultNode.put("durationTimeForAlarmLow", frame[15] & 0xff);
                                resultNode.put("thresholdForCleanLow", frame[16] & 0xff);
                                resultNode.put("durationTimeForCleanLow", frame[17] & 0xff);
                                break;
                            case "READ_REVERSE_WATER_PRESSURE_CONDITION_RSP":
                                // Same order as the temperature case, but each threshold is an
                                // unsigned 16-bit value. The offsets therefore step 2, 1, 2, 1:
                                // 10, 12, 13, 15, 16, 18, 19, 21.
                                resultNode.put("thresholdForAlarmHigh", ByteUtils.readShort(frame, 10) & 0xffff);
                                resultNode.put("durationTimeForAlarmHigh", frame[12] & 0xff);
                                resultNode.put("thresholdForCleanHigh", ByteUtils.readShort(frame, 13) & 0xffff);
                                resultNode.put("durationTimeForCleanHigh", frame[15] & 0xff);
                                resultNode.put("thresholdForAlarmLow", ByteUtils.readShort(frame, 16) & 0xffff);
                                resultNode.put("durationTimeForAlarmLow", frame[18] & 0xff);
                                resultNode.put("thresholdForCleanLow", ByteUtils.readShort(frame, 19) & 0xffff);
                                resultNode.put("durationTimeForCleanLow", frame[21] & 0xff);
                                break;
                            case "READ_TIME_ZONE_RSP":
                                int timeZone = frame[10] & 0xff;
                                int zoneNum = frame[11] & 0xff;
                                // Byte 12 set to zero means disabled and any other value enabled.
                                // Likewise byte 10 set to zero gives East and anything else West.
                                String summerTimeEnable = frame[12] == 0 ? "disable" : "enable";
                                resultNode.put("timeZone", timeZone == 0 ? "East" : "West");
                                resultNode.put("zoneNum", zoneNum);
                                resultNode.put("summerTimeEnable", summerTimeEnable);
                                break;
                            case "READ_LOG_LEVEL_RSP":
                                ResultObject log = new ResultObject();
                                log.setState(frame[10]);
                                log.setLogLevel(frame[11]);
                                // resultNode is replaced by the converted ResultObject, so the
                                // empty node created above is discarded.
                                resultNode = JsonConverter.toObjectNode(log);
                                break;
                            case "READ_SINGLE_METER_LOG_RSP":
                                RunningLogDTO singleLogItem = new RunningLogDTO().parseRunningLog(frame);
                                runningLogs.add(singleLogItem);
                                break;
                            case "GET_METER_LOG_RSP":
                                // Fifteen bytes hold no log data: the eleven bytes up to and
                                // including the count at byte 10, plus the trailing sequence,
                                // checksum and final bytes. A 0x18 frame loses 15 more to the
                                // IMEI. For example, a 51-byte frame without an IMEI leaves 36
                                // bytes, which is three entries.
                                int dataLength = frame.length - 6 - 9;
                                if (imei != null) {
                                    dataLength -= (6 + 9);
                                }
                                // Entries are read only when byte 10 equals the entry count and
                                // the data divides evenly by 12. Otherwise runningLogs stays as it
                                // was.
                                if (frame[10] == dataLength / 12 && dataLength % 12 == 0) {
                                    for (int i = 0; i < dataLength / 12; i++) {
                                        RunningLogDTO item = new RunningLogDTO();
                                        // Each 12-byte entry holds the serial number at 11 + 12i,
                                        // three date bytes, three time bytes, a state byte, a byte
                                        // split into begin steps, and then the end main and end
                                        // sub steps.
                                        item.setLogSerialNum(ByteUtils.readShort(frame, 11 + 12 * i));
                                        String logTime = "20" + ByteUtils.toHexRange(frame, 13 + 12 * i, 3) + "T";
                                        logTime += ByteUtils.toHexRange(frame, 13 + 12 * i + 3, 3) + "Z";
                                        item.setLogTime(logTime);
                                        item.setState(frame[13 + 12 * i + 6]);
                                        // The high nibble is the main step and the low nibble the
                                        // sub step, so 0x35 gives 3 and 5.
                                        item.setBeginMainStep((frame[13 + 12 * i + 7] >> 4) & 0xF);
                                        item.setBeginSubStep(frame[13 + 12 * i + 7] & 0xF);
                                        item.setEndMainStep(frame[13 + 12 * i + 8]);
                                        item.setEndSubStep(frame[13 + 12 * i + 9]);
                                        runningLogs.add(item);
                                    }
                                }
                                break;
                            case "READ_RESET_INFO_RSP":
                                resultNode.put("current position", frame[10] & 0xff);
                                resultNode.put("reset count", frame[11] & 0xff);
                                // A 20-byte frame holds a single timestamp. Longer frames hold
                                // five 7-byte records, each a six-byte timestamp plus a state
                                // byte, starting at bytes 12, 19, 26, 33 and 40.
                                if (10 + 10 == frame.length) {
                                    resultNode.put("timeStamp", readTimestamp(frame, 12));
                                    break;
                                }
                                ArrayNode serviceData = objectMapper.createArrayNode();
                                ObjectNode mdnode1 = objectMapper.createObjectNode();
                                mdnode1.put("timeStamp1", readTimestamp(frame, 12));
                                // State bytes are cast to short, which keeps their sign.
                                mdnode1.put("state1 before reset", (short) frame[12 + 6]);
                                serviceData.add(mdnode1);
                                ObjectNode mdnode2 = objectMapper.createObjectNode();
                                mdnode2.put("timeStamp2", readTimestamp(frame, 12 + 7));
                                mdnode2.put("state2 before reset", (short) frame[12 + 7 + 6]);
                                serviceData.add(mdnode2);
                                ObjectNode mdnode3 = objectMapper.createObjectNode();
                                mdnode3.put("timeStamp3", readTimestamp(frame, 12 + 7 + 7));
                                mdnode3.put("state3 before reset", (short) frame[12 + 7 + 7 + 6]);
                                serviceData.add(mdnode3);
                                ObjectNode mdnode4 = objectMapper.createObjectNode();
                                mdnode4.put("timeStamp4", readTimestamp(frame, 12 + 7 + 7 + 7));
                                mdnode4.put("state4 before reset", (short) frame[12 + 7 + 7 + 7 + 6]);
                                serviceData.add(mdnode4);
                                ObjectNode mdnode5 = objectMapper.createObjectNode();
                                mdnode5.put("timeStamp5", readTimestamp(frame, 12 + 7 + 7 + 7 + 7));
                                mdnode5.put("state5 before reset", (short) frame[12 + 7 + 7 + 7 + 7 + 6]);
                                serviceData.add(mdnode5);
                                resultNode.put("reset information", serviceData);
                                break;
                            case "READ_METER_VERSION_RSP":
                                // Version bytes are shown in decimal, so 2 and 15 give V2.15.
                                String softWareVer = "V" + (frame[10] & 0xff) + "." + (frame[11] & 0xff);
                                String hwVer = "V" + (frame[12] & 0xff) + "." + (frame[13] & 0xff);
                                // The module and reserved versions are 25 and 11 bytes, decoded
                                // with the platform default charset and trimmed of padding spaces.
                                String moduleVer = new String(frame, 14, 25).trim();
                                String reservedVer = new String(frame, 14 + 25, 11).trim();
                                meterVersion.setHwVer(hwVer);
                                meterVersion.setSoftWareVer(softWareVer);
                                meterVersion.setModuleVer(moduleVer);
                                meterVersion.setReservedVer(reservedVer);
                                break;
                            case "READ_METER_IMEI_RSP":
                                // This overwrites any IMEI already read from the tail of a 0x18
                                // response.
                                imei = new String(frame, 10, 15);
                                break;
                            case "READ_IP_PORT_RSP":
                                // Four bytes form a dotted-decimal address, followed by two
                                // unsigned 16-bit port numbers.
                                String ip = (frame[10] & 0xff) + "." + (frame[11] & 0xff) + "." + (frame[12] & 0xff) + "." + (frame[13] & 0xff);
                                int cctcPort = ByteUtils.readShort(frame, 14) & 0xffff;
                                int dcPort = ByteUtils.readShort(frame, 16) & 0xffff;
                                resultNode.put("IP", ip);
                                resultNode.put("cctcPort", cctcPort);
                                resultNode.put("dcPort", dcPort);
                                break;
                            case "READ_NETWORK_CONNECTION_MODE_RSP":
                                String scramblingCode = frame[10] == 0 ? "Close" : "Open";
                                String connectingMode = frame[11] == 0 ? "Manual" : "Automatic";
                                resultNode.put("scramblingCode", scramblingCode);
                                resultNode.put("connectingMode", connectingMode);
                                // The cell reselection byte is read only when the frame is at
                                // least 17 bytes long.
                                if (17 <= frame.length) {
                                    String cellReselection = frame[12] == 0 ? "Do not reselect" : "Reselect";
                                    resultNode.put("cellReselection", cellReselection);
                                }
                                break;
                            case "READ_LOCK_FREQUENCY_RSP":
                                String state1 = frame[10] == 0 ? "disable" : "enable";
                                int frequency = ByteUtils.readShort(frame, 11) & 0xffff;

                                resultNode.put("state", state1);
                                resultNode.put("frequency", frequency);
                                // The PCI needs a frame of at least 19 bytes. The value 4369 is
                                // reported as disable instead of as a number.
                                if (19 <= frame.length) {
                                    int nPCI = ByteUtils.readShort(frame, 13) & 0xffff;
                                    if (nPCI == 4369) {
                                        resultNode.put("pci", "disable");
                                    } else {
                                        resultNode.put("pci", nPCI);
                                    }
                                }
                                break;
                            case "READ_APN_RSP":
                                String apn;
                                int apnLength = frame[10] & 0xff;
                                // A first byte of 255 yields the placeholder "--". Otherwise 83
                                // bytes starting at byte 10 are read as ASCII and trimmed.
                                if (apnLength == 255) {
                                    apn = "--";
                                } else {
                                    apn = ByteUtils.readAscii(frame, 10, 83).trim();
                                }
                                resultNode.put("apn", apn);
                                break;
                            case "READ_TIMEOUT_TIME_RSP":
                                int PSMTime = frame[10] & 0xff;
                                int totalTimeOut = ByteUtils.readShort(frame, 11) & 0xffff;
                                int networkTimeOut = frame[13] & 0xff;
                                resultNode.put("PSMTime", PSMTime);
                                resultNode.put("totalTimeOut", totalTimeOut);
                                resultNode.put("networkTimeOut", networkTimeOut);
                                // Later fields are optional and read only when the frame is long
                                // enough: 18 bytes for the reset counter, and 24 bytes for the
                                // four network retry fields.
                                if (18 <= frame.length) {
                                    int continueUnsuccessfulReset = ByteUtils.readShort(frame, 14) & 0xffff;
                                    resultNode.put("continueUnsuccessfulReset", continueUnsuccessfulReset);
                                }

                                if (24 <= frame.length) {
                                    int incrementNetWorkingTime = ByteUtils.readShort(frame, 16) & 0xffff;
                                    resultNode.put("incrementNetWorkingTime", incrementNetWorkingTime);
                                    int networkAbnormalConnectTime = ByteUtils.readShort(frame, 18) & 0xffff;
                                    resultNode.put("networkAbnormalConnectTime", networkAbnormalConnectTime);
                                    int networkAbnormalRetryCount = frame[20] & 0xff;
                                    resultNode.put("networkAbnormalRetryCount", networkAbnormalRetryCount);
                                    int networkAbnormalRetryDays = frame[21] & 0xff;
                                    resultNode.put("networkAbnormalRetryDays", networkAbnormalRetryDays);
                                }
                                break;
                            case "READ_PLMN_RSP":
                                String enable = frame[10] == 0 ? "disable" : "enable";
                                String PLMN = ByteUtils.readAscii(frame, 11, 17).trim();
                                resultNode.put("enable", enable);
                                resultNode.put("PLMN", PLMN);
                                break;
                            case "READ_SIM_INFO_RSP":
                                // Eight bytes give 16 hex digits; the first digit is dropped,
                                // leaving 15.
                                String IMSI = ByteUtils.toHexRange(frame, 10, 8).substring(1);
                                resultNode.put("IMSI", IMSI);
                                // For frames of 42 bytes or more, the ICCID runs from byte 18 up
                                // to the first zero byte found by byte 37; with no zero it takes
                                // all 20 bytes. A zero at byte 37 gives 19 characters, and a zero
                                // at byte 18 gives no ICCID.
                                if (42 <= frame.length) {
                                    int length = 18;
                                    for (int i = 18; i < 38; i++) {
                                        length++;
                                        if (frame[i] == 0) {
                                            length = i;
                                            break;
                                        }
                                    }
                                    if (18 < length) {
                                        String ICCID = ByteUtils.readAscii(frame, 18, length - 18);
                                        resultNode.put("ICCID", ICCID);
                                    }
                                }
                                break;
                            case "READ_COMMUNICATION_STATISTICS_RSP":
                                // Seven unsigned 16-bit counters fill bytes 10 to 23 in the order
                                // written here.
                                resultNode.put("number of messages sent", ByteUtils.readShort(frame, 10) & 0xffff);
                                resultNode.put("successful send times", ByteUtils.readShort(frame, 12) & 0xffff);
                                resultNode.put("number of once sent successfully", ByteUtils.readShort(frame, 14) & 0xffff);
                                resultNode.put("number of twice sent successfully", ByteUtils.readShort(frame, 16) & 0xffff);
                                resultNode.put("number of thrice sent successfully", ByteUtils.readShort(frame, 18) & 0xffff);
                                resultNode.put("send failure count", ByteUtils.readShort(frame, 20) & 0xffff);
                                resultNode.put("number of received messages", ByteUtils.readShort(frame, 22) & 0xffff);
                                // The extended counters need a frame longer than 44 bytes. The
                                // activation time is masked to an unsigned 32-bit value held in a
                                // long.
                                if (44 < frame.length) {
                                    resultNode.put("cumulative activation time", (ByteUtils.readInt(frame, 24) & 0xffffffffL));
                                    resultNode.put("number of report", ByteUtils.readShort(frame, 28) & 0xffff);
                                    resultNode.put("number of report successful", ByteUtils.readShort(frame, 30) & 0xffff);
                                    resultNode.put("number of setting params failure", ByteUtils.readShort(frame, 32) & 0xffff);
                                    resultNode.put("number of base station connection failure", ByteUtils.readShort(frame, 34) & 0xffff);
                                    resultNode.put("number of core network registration failure", ByteUtils.readShort(frame, 36) & 0xffff);
                                    resultNode.put("Number of IoT platform registration failure", ByteUtils.readShort(frame, 38) & 0xffff);
                                    resultNode.put("send data error count", ByteUtils.readShort(frame, 40) & 0xffff);
                                    resultNode.put("send zero data count", ByteUtils.readShort(frame, 42) & 0xffff);
                                    resultNode.put("receive nothing count", ByteUtils.readShort(frame, 44) & 0xffff);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (frame[8] == (byte) 0xFB || frame[8] == (byte) 0xFA) {
                // FB and FA are failure replies, so errCode is set to 1 even though a command name
                // may still be resolved.
                errCode = 1;
                // map to the matching 0xBB/0xBA response code
                byte[] responseCode = new byte[2];
                if (frame[8] == (byte) 0xFB) {
                    responseCode[0] = (byte) 0xBB;
                } else {
                    responseCode[0] = (byte) 0xBA;
                }
                responseCode[1] = frame[9];
                int commonResponseCode = Integer.valueOf(ByteUtils.toHexRange(responseCode, 0, 2), 16);
                if (MeterCodeTables.getInstance().responseCodeNames.containsKey(commonResponseCode)) {
                    commandName = MeterCodeTables.getInstance().responseCodeNames.get(commonResponseCode);
                }
                // A known parameter code in byte 9 overrides the table name with the SET_ or READ_
                // form. Only in that case is the sequence read.
                if (ParameterType.fromCode(frame[9]) != null) {
                    if (frame[8] == (byte) 0xFB) {
                        // set.
                        commandName = "SET_" + ParameterType.fromCode(frame[9]).name() + "_RSP";
                    } else {
                        // read.
                        commandName = "READ_" + ParameterType.fromCode(frame[9]).name() + "_RSP";
                    }
                    sequenceValid = true;
                    packetSequence = ByteUtils.readShort(frame, (frame.length - 1) - 3) & 0xffff;
                }
            }
        } else {
            // Unrecognized combinations decode nothing beyond the first address byte.
            errCode = 1;
        }
    }

    /**
     * Reads the fixed header of a data report, then walks the record chain from byte 41 (byte 56
     * with an IMEI). An undefined type, an unsupported flag byte or a count that would run past
     * the frame sets pos to frame.length. That ends the walk but keeps everything decoded so far.
     */
    private void parseDataFrame(final byte[] frame) {
        int offset = 0;
        // Byte 19 is the continuation flag for data reports.
        if (frame[19] != 0x1F) {
            hasMore = 0;
        } else {
            hasMore = 1;
        }

        // swVersion is the signed byte 13 written in decimal, so 0x15 gives 21.
        swVersion = Integer.toString(frame[13]);
        // 表类型
        meterType = frame[14] & 0xff;
        // 0xD4 and 0xD7 frames put a 15-byte ASCII IMEI at byte 21, which pushes every later
        // header field 15 bytes on.
        if (frame[4] == (byte) 0xD4 || frame[4] == (byte) 0xD7) {
            offset = 15;
            imei = ByteUtils.readAscii(frame, 21, 15);
        }

        // Eight IMSI bytes give 16 hex digits; dropping the first leaves 15.
        imsi = ByteUtils.formatHexReversed(frame, 21 + offset, 8).substring(1);

        // 时间
        timeOfReading = ByteUtils.formatHexReversed(frame, 29 + offset, 3) + "Z";
        timeOfReading = "20" + ByteUtils.formatHexReversed(frame, 32 + offset, 3) + "T" + timeOfReading;

        // Signal strength comes first, then the unsigned 16-bit activity time and battery voltage,
        // then the signed temperature byte, all at fixed offsets from the shifted start.
        signalStrength = frame[35 + offset] & 0xff;
        dailyActivityTime = ByteUtils.readShort(frame, 36 + offset) & 0xffff;
        batteryVoltage = ByteUtils.readShort(frame, 38 + offset) & 0xffff;
        internalTemperature = frame[40 + offset];

        int pos = 41 + offset;

        // The alarm status decoders receive frame.length - 6, which equals the user-data length
        // held in bytes 1 and 2.
        if (meterType == 7) {
            waterMeterAlarmStatus = new WaterMeterAlarmStatusDTO().decodeWaterMeterAlarmStatus(frame, frame.length - 6);
        } else {
            hotMeterAlarm = new HotMeterAlarmDTO().decodeHotMeterAlarmStatus(frame, frame.length - 6);
        }

        // No record may start in the last six bytes. Each case must advance pos by its own length,
        // or the loop would read the same record forever.
        while (pos < frame.length - 6) {
            // A clear top bit marks a two-byte header. The type is the first byte shifted up,
            // combined with bits 3 to 6 of the second byte, and the whole second byte is the flag
            // byte. For example, 04 13 gives type 0410 and flags 0x13, whose low bits 3 give the
            // exponent 3 - 6 = -3.
            if ((frame[pos] & 0x80) == 0x00) {
                int type = frame[pos] << 8 | (frame[pos + 1] & 0x78);
                byte flags = frame[pos + 1];
                // Types are left-padded to four hex digits, so that 0x210, for example, matches
                // "0210".
                StringBuilder hex = new StringBuilder(Integer.toHexString(type));
                while (hex.length() < 4)
                    hex.insert(0, "0");
                switch (hex.substring(hex.length() - 4, hex.length()).toUpperCase()) {
                    case "0710":
                        // 累计流量 - 正
                        long value6 = ByteUtils.readLong(frame, pos + 2);
                        // The value is multiplied by 10 to the power (flags & 7) minus 6 and
                        // rounded to as many decimals as the negative exponent; low bits 3 and a
                        // raw value of 123456 give 123.456. A zero or positive exponent is not
                        // rounded. Every scaled record below follows this rule.
                        int exponent6 = (flags & 0x7) - 6;
                        if (exponent6 < 0)
                            positiveCumulativeFlow = ByteUtils.round(value6 * Math.pow(10, exponent6), Math.abs(exponent6));
                        else
                            positiveCumulativeFlow = value6 * Math.pow(10, exponent6);
                        // Two header bytes plus an eight-byte value make a 10-byte record.
                        pos += 10;
                        break;
                    case "0410":
                        // 累计流量 - 正
                        int value5 = ByteUtils.readInt(frame, pos + 2);
                        int exponent5 = (flags & 0x7) - 6;
                        if (exponent5 < 0)
                            positiveCumulativeFlow = ByteUtils.round(value5 * Math.pow(10, exponent5), Math.abs(exponent5));
                        else
                            positiveCumulativeFlow = value5 * Math.pow(10, exponent5);
                        // Two header bytes plus a four-byte value make a 6-byte record.
                        pos += 6;
                        break;
                    case "0700":
                        // 瞬时流量
                        long value17 = ByteUtils.readLong(frame, pos + 2);
                        int exponent17 = (flags & 0x7) - 3 - 3;
                        if (exponent17 < 0)
                            cumulativeHeat = ByteUtils.round(value17 * Math.pow(10, exponent17), Math.abs(exponent17));
                        else
                            cumulativeHeat = value17 * Math.pow(10, exponent17);
                        pos += 10;
                        break;
                    case "0708":
                        // 瞬时流量, 换算 / 3.6
                        long value18 = ByteUtils.readLong(frame, pos + 2);
                        int exponent18 = (flags & 0x7) - 6;
                        // The 3.6 divisor applies in both branches. With a non-negative exponent
                        // the result is rounded to one decimal, so 36 at exponent 0 gives 10.0.
                        if (exponent18 < 0)
                            cumulativeHeat = ByteUtils.round(value18 * Math.pow(10, exponent18) / 3.6, Math.abs(exponent18));
                        else
                            cumulativeHeat = ByteUtils.round(value18 * Math.pow(10, exponent18) / 3.6, 1);
                        pos += 10;
                        break;
                    case "0400":
                        // 瞬时流量
                        int value15 = ByteUtils.readInt(frame, pos + 2);
                        int exponent15 = (flags & 0x7) - 3 - 3;
                        if (exponent15 < 0)
                            cumulativeHeat = ByteUtils.round(value15 * Math.pow(10, exponent15), Math.abs(exponent15));
                        else
                            cumulativeHeat = value15 * Math.pow(10, exponent15);
                        pos += 6;
                        break;
                    case "0408":
                        // 瞬时流量, 换算 / 3.6
                        int value16 = ByteUtils.readInt(frame, pos + 2);
                        int exponent16 = (flags & 0x7) - 6;
                        if (exponent16 < 0)
                            cumulativeHeat = ByteUtils.round(value16 * Math.pow(10, exponent16) / 3.6, Math.abs(exponent16));
                        else
                            cumulativeHeat = ByteUtils.round(value16 * Math.pow(10, exponent16) / 3.6, 1);
                        pos += 6;
                        break;
                    case "0420":
                        // 累计工作时间
                        if ((flags & 0x4) == 0x4) {
                            int value25 = ByteUtils.readInt(frame, pos + 2);
                            if ((flags & 0x3) == 0x2) {
                                cumulativeWorkTime = value25;
                            }
                        }
                        pos += 6;
                        break;
                    case "0438":
                        int value27 = ByteUtils.readInt(frame, pos + 2);
                        int exponent27 = (flags & 0x7) - 6;
                        if (exponent27 < 0) {
                            currentHeat = ByteUtils.round(value27 * Math.pow(10, exponent27), Math.abs(exponent27));
                        } else {
                            currentHeat = value27 * Math.pow(10, exponent27);
                        }
                        pos += 6;
                        break;
                    case "0428":
                        int value26 = ByteUtils.readInt(frame, pos + 2);
                        int exponent26 = (flags & 0x7) - 3 - 3;
                        if (exponent26 < 0) {
                            currentFlow = ByteUtils.round(value26 * Math.pow(10, exponent26), Math.abs(exponent26));
                        } else {
                            currentFlow = value26 * Math.pow(10, exponent26);
                        }
                        pos += 6;
                        break;
                    case "4700":
                        // 最大最小瞬时流量
                        long value90 = ByteUtils.readInt(frame, pos + 2);
                        int exponent90 = (flags & 0x7) - 3 - 3;
                        if (exponent90 < 0) {
                            dailyUseHeat = ByteUtils.round(value90 * Math.pow(10, exponent90), Math.abs(exponent90));
                            dailyUseCold = ByteUtils.round(ByteUtils.readInt(frame, pos + 6) * Math.pow(10, exponent90), Math.abs(exponent90));
                        } else {
                            dailyUseHeat = value90 * Math.pow(10, exponent90);
                            dailyUseCold = ByteUtils.readInt(frame, pos + 6) * Math.pow(10, exponent90);
                        }
                        pos += 10;
                        break;
                    case "4708":
                        // 最大最小瞬时流量, 换算 / 3.6
                        long value91 = ByteUtils.readInt(frame, pos + 2);
                        int exponent91 = (flags & 0x7) - 3 - 3;
                        if (exponent91 < 0) {
                            dailyUseHeat = ByteUtils.round(value91 * Math.pow(10, exponent91) / 3.6, Math.abs(exponent91));
                            dailyUseCold = ByteUtils.round(ByteUtils.readInt(frame, pos + 6) * Math.pow(10, exponent91) / 3.6, Math.abs(exponent91));
                        } else {
                            dailyUseHeat = ByteUtils.round(value91 * Math.pow(10, exponent91) / 3.6, 1);
                            dailyUseCold = ByteUtils.round(ByteUtils.readInt(frame, pos + 6) * Math.pow(10, exponent91) / 3.6, 1);
                        }
                        pos += 10;
                        break;
                    case "1728":
                        // 定时正向流量
                        int value95 = ByteUtils.readShort(frame, pos + 2);
                        int exponent95 = (flags & 0x7) - 3 - 3;
                        if (exponent95 < 0) {
                            peakInstantHeat = ByteUtils.round(value95 * Math.pow(10, exponent95), Math.abs(exponent95));
                        } else {
                            peakInstantHeat = value95 * Math.pow(10, exponent95);
                        }
                        peakInstantHeatTime = ByteUtils.formatHexReversed(frame, pos + 4, 3) + "Z";
                        peakInstantHeatTime = "20" + ByteUtils.formatHexReversed(frame, pos + 7, 3) + "T" + peakInstantHeatTime;
                        pos += 10;
                        break;
                    case "1730":
                        // 定时正向流量, 换算 / 3.6
                        int value96 = ByteUtils.readShort(frame, pos + 2);
                        int exponent96 = (flags & 0x7) - 6;
                        if (exponent96 < 0) {
                            peakInstantHeat = ByteUtils.round(value96 * Math.pow(10, exponent96) / 3.6, Math.abs(exponent96));
                        } else {
                            peakInstantHeat = ByteUtils.round(value96 * Math.pow(10, exponent96) / 3.6, 1);
                        }
                        peakInstantHeatTime = ByteUtils.formatHexReversed(frame, pos + 4, 3) + "Z";
                        peakInstantHeatTime = "20" + ByteUtils.formatHexReversed(frame, pos + 7, 3) + "T" + peakInstantHeatTime;
                        pos += 10;
                        break;
                    case "2728":
                        // 定时反向流量
                        int value97 = ByteUtils.readShort(frame, pos + 2);
                        int exponent97 = (flags & 0x7) - 3 - 3;
                        if (exponent97 < 0) {
                            lowestInstantHeat = ByteUtils.round(value97 * Math.pow(10, exponent97), Math.abs(exponent97));
                        } else {
                            lowestInstantHeat = value97 * Math.pow(10, exponent97);
                        }
                        lowestInstantHeatTime = ByteUtils.formatHexReversed(frame, pos + 4, 3) + "Z";
                        lowestInstantHeatTime = "20" + ByteUtils.formatHexReversed(frame, pos + 7, 3) + "T" + lowestInstantHeatTime;
                        pos += 10;
                        break;
                    case "2730":
                        // 定时反向流量, 换算 / 3.6
                        int value98 = ByteUtils.readShort(frame, pos + 2);
                        int exponent98 = (flags & 0x7) - 6;
                        if (exponent98 < 0) {
                            lowestInstantHeat = ByteUtils.round(value98 * Math.pow(10, exponent98) / 3.6, Math.abs(exponent98));
                        } else {
                            lowestInstantHeat = ByteUtils.round(value98 * Math.pow(10, exponent98) / 3.6, 1);
                        }
                        lowestInstantHeatTime = ByteUtils.formatHexReversed(frame, pos + 4, 3) + "Z";
                        lowestInstantHeatTime = "20" + ByteUtils.formatHexReversed(frame, pos + 7, 3) + "T" + lowestInstantHeatTime;
                        pos += 10;
                        break;
                    case "0200":
                        if ((flags & 0x80) == 0x80) {
                            // byte3 单位
                            int base = 1;
                            // In the extended form (flag bit 7), the low nibble at pos + 2 picks
                            // the unit factor: 5 gives 60, 6 gives 3600, 7 gives 86400, anything
                            // else 1. pos + 3 holds the 16-bit interval, pos + 5 the count, and
                            // the values start at pos + 6. Unit 5, interval 15 and count 4 give an
                            // interval of 900 and a 14-byte record.
                            switch (frame[pos + 2] & 0x0F) {
                                case 0x05:
                                    base = 60;
                                    break;
                                case 0x06:
                                    base = 3600;
                                    break;
                                case 0x07:
                                    base = 3600 * 24;
                                    break;
                                default:
                                    break;
                            }
                            // byte4-5 间隔
                            heatInterval = ByteUtils.readShort(frame, pos + 3) * base;
                            // byte6 数量
                            int count = frame[pos + 5] & 0xff;
                            // A count that would run past the frame ends the whole walk, not just
                            // this record.
                            if (!hasBytes(frame, pos + 6, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte7-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 6 + 2 * i);
                                int exponent40 = (flags & 0x7) - 3 - 3;
                                if (exponent40 < 0) {
                                    intervalHeat.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                } else {
                                    intervalHeat.add(value40 * Math.pow(10, exponent40));
                                }
                            }

                            pos += (6 + 2 * count);
                        } else {
                            // byte3 数量
                            int count = frame[pos + 2] & 0xff;
                            if (!hasBytes(frame, pos + 3, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte4-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 3 + 2 * i);
                                int exponent40 = (flags & 0x7) - 3 - 3;
                                if (exponent40 < 0) {
                                    intervalHeat.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                } else {
                                    intervalHeat.add(value40 * Math.pow(10, exponent40));
                                }
                            }

                            pos += (3 + 2 * count);
                        }
                        break;
                    case "0208":
                        if ((flags & 0x80) == 0x80) {
                            // byte3 单位
                            int base = 1;
                            switch (frame[pos + 2] & 0x0F) {
                                case 0x05:
                                    base = 60;
                                    break;
                                case 0x06:
                                    base = 3600;
                                    break;
                                case 0x07:
                                    base = 3600 * 24;
                                    break;
                                default:
                                    break;
                            }
                            // byte4-5 间隔
                            heatInterval = ByteUtils.readShort(frame, pos + 3) * base;
                            // byte6 数量
                            int count = frame[pos + 5] & 0xff;
                            if (!hasBytes(frame, pos + 6, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte7-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 6 + 2 * i);
                                // Same layout as 0200, but every sample is divided by 3.6 and, for
                                // a non-negative exponent, rounded to one decimal.
                                int exponent40 = (flags & 0x7) - 6;
                                if (exponent40 < 0) {
                                    intervalHeat.add(ByteUtils.round(value40 * Math.pow(10, exponent40) / 3.6, Math.abs(exponent40)));
                                } else {
                                    intervalHeat.add(ByteUtils.round(value40 * Math.pow(10, exponent40) / 3.6, 1));
                                }

                            }

                            pos += (6 + 2 * count);
                        } else {
                            // byte3 数量
                            int count = frame[pos + 2] & 0xff;
                            if (!hasBytes(frame, pos + 3, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte4-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 3 + 2 * i);
                                int exponent40 = (flags & 0x7) - 6;
                                if (exponent40 < 0) {
                                    intervalHeat.add(ByteUtils.round(value40 * Math.pow(10, exponent40) / 3.6, Math.abs(exponent40)));
                                } else {
                                    intervalHeat.add(ByteUtils.round(value40 * Math.pow(10, exponent40) / 3.6, 1));
                                }
                            }

                            pos += (3 + 2 * count);
                        }
                        break;
                    case "0258":
                        // 温度/电压
                        if ((flags & 0x80) == 0x80) {
                            // byte3 单位
                            int base = 1;
                            switch (frame[pos + 2] & 0x0F) {
                                case 0x05:
                                    base = 60;
                                    break;
                                case 0x06:
                                    base = 3600;
                                    break;
                                case 0x07:
                                    base = 3600 * 24;
                                    break;
                                default:
                                    break;
                            }
                            // byte6 数量
                            int count = frame[pos + 5] & 0xff;
                            if (!hasBytes(frame, pos + 6, 2 * count)) {
                                pos = frame.length;
                                break;
                            }

                            // With bit 2 clear, samples are kept only when the low two bits are 1
                            // or 2, giving exponents -2 or -1; 2345 at low bits 1 is 23.45. Other
                            // low-bit values skip the samples, but pos still advances.
                            if ((flags & 0x4) == 0) {
                                if ((flags & 0x3) == 1 || (flags & 0x3) == 2) {
                                    // byte7-n 事件
                                    for (int i = 0; i < count; i++) {
                                        int value40 = ByteUtils.readShort(frame, pos + 6 + 2 * i);
                                        int exponent40 = (flags & 0x3) - 3;
                                        // The interval is written inside the loop, so a count of
                                        // zero leaves it unset.
                                        if (meterType == 7) {
                                            // byte4-5 间隔
                                            temperatureInterval = ByteUtils.readShort(frame, pos + 3) * base;

                                            if (exponent40 < 0) {
                                                temperature.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                            } else {
                                                temperature.add(value40 * Math.pow(10, exponent40));
                                            }
                                        } else {
                                            // byte4-5 间隔
                                            supplyWaterTempInterval = ByteUtils.readShort(frame, pos + 3) * base;
                                            if (exponent40 < 0) {
                                                supplyWaterTemp.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                            } else {
                                                supplyWaterTemp.add(value40 * Math.pow(10, exponent40));
                                            }
                                        }

                                    }

                                }
                            } else if ((flags & 0x4) == 0x4) {
                                // byte4-5 间隔
                                reverseWaterTempInterval = ByteUtils.readShort(frame, pos + 3) * base;
                                // byte7-n 事件
                                for (int i = 0; i < count; i++) {
                                    // With bit 2 set, samples go to reverseWaterTemp for any meter
                                    // type and are read unsigned here.
                                    int value40 = ByteUtils.readShort(frame, pos + 6 + 2 * i) & 0xFFFF;
                                    int exponent40 = (flags & 0x3) - 3;
                                    if (exponent40 < 0) {
                                        reverseWaterTemp.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                    } else {
                                        reverseWaterTemp.add(value40 * Math.pow(10, exponent40));
                                    }
                                }

                            }

                            pos += (6 + 2 * count);
                        } else {
                            // byte3 数量
                            int count = frame[pos + 2] & 0xff;
                            if (!hasBytes(frame, pos + 3, 2 * count)) {
                                pos = frame.length;
                                break;
                            }

                            if ((flags & 0x4) == 0) {
                                if ((flags & 0x3) == 1 || (flags & 0x3) == 2) {
                                    // byte4-n 事件
                                    for (int i = 0; i < count; i++) {
                                        int value40 = ByteUtils.readShort(frame, pos + 3 + 2 * i);
                                        int exponent40 = (flags & 0x3) - 3;

                                        if (meterType == 7) {
                                            if (exponent40 < 0) {
                                                temperature.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                            } else {
                                                temperature.add(value40 * Math.pow(10, exponent40));
                                            }
                                        } else {
                                            if (exponent40 < 0) {
                                                supplyWaterTemp.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                            } else {
                                                supplyWaterTemp.add(value40 * Math.pow(10, exponent40));
                                            }
                                        }
                                    }
                                }

                            } else if ((flags & 0x4) == 0x4) {
                                // byte4-n 事件
                                for (int i = 0; i < count; i++) {
                                    int value40 = ByteUtils.readShort(frame, pos + 3 + 2 * i);
                                    int exponent40 = (flags & 0x3) - 3;
                                    if (exponent40 < 0) {
                                        reverseWaterTemp.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                    } else {
                                        reverseWaterTemp.add(value40 * Math.pow(10, exponent40));
                                    }
                                }
                            }

                            pos += (3 + 2 * count);
                        }
                        break;
                    case "3778":
                        // 告警列表
                        if (flags == 0x7F) {
                            int count = frame[pos + 2] & 0xff;
                            if (!hasBytes(frame, pos + 3, 8 * count)) {
                                pos = frame.length;
                                break;
                            }
                            for (int i = 0; i < count; i++) {
                                MeterAlarmDTO alarm = new MeterAlarmDTO();
                                String alarmTime = ByteUtils.formatHexReversed(frame, pos + 8 * i + 3, 3) + "Z";
                                String alarmTimestamp = "20" + ByteUtils.formatHexReversed(frame, pos + 8 * i + 6, 3) + "T" + alarmTime;
                                int alarmCode = frame[pos + 8 * i + 9] & 0xff;
                                // Name lookup follows the alarm-frame rule: alarmNames for type 7,
                                // supplyAlarmNames otherwise, and an unknown code leaves the name
                                // unset.
                                if (meterType == 7) {
                                    if (MeterCodeTables.getInstance().alarmNames.containsKey(alarmCode)) {
                                        alarm.setAlarmName(MeterCodeTables.getInstance().alarmNames.get(alarmCode));
                                    }
                                } else if (MeterCodeTables.getInstance().supplyAlarmNames.containsKey(alarmCode)) {
                                    alarm.setAlarmName(MeterCodeTables.getInstance().supplyAlarmNames.get(alarmCode));
                                }
                                alarm.setTimestamp(alarmTimestamp);
                                alarm.setStatus((int) frame[pos + 8 * i + 10]);
                                meterAlarms.add(alarm);
                            }
                            pos += (3 + 8 * count);
                        } else {
                            pos = frame.length;
                        }
                        break;
                    case "0278":
                        // serial number / 分包信息
                        if ((flags & 0x7) == 1) {
                            hasSerialNumber = true;
                            serialNumber = ByteUtils.readShort(frame, pos + 2) & 0xffff;
                            if (isCompressed) {
                                currentPackage = frame[pos + 2] & 0xff;
                                totalPackages = frame[pos + 3] & 0xff;
                            }
                        }
                        // The record is four bytes whatever the flag code.
                        pos += 4;
                        break;
                    case "4810":
                        // 当日累计正反向流量
                        int value87 = ByteUtils.readInt(frame, pos + 2);
                        int exponent87 = (flags & 0x7) - 6;
                        if (exponent87 < 0) {
                            // 累计流量
                            dailyFlow = ByteUtils.round(value87 * Math.pow(10, exponent87), Math.abs(exponent87));
                            // 反向累计流量
                            dailyReverseFlow = ByteUtils.round(ByteUtils.readInt(frame, pos + 6) * Math.pow(10, exponent87), Math.abs(exponent87));
                        } else {
                            // 累计流量
                            dailyFlow = value87 * Math.pow(10, exponent87);
                            // 反向累计流量
                            dailyReverseFlow = ByteUtils.round(ByteUtils.readInt(frame, pos + 6) * Math.pow(10, exponent87), Math.abs(exponent87));
                        }
                        pos += 10;
                        break;
                    case "1738":
                        // 正向峰值流量/发生时点
                        int value88 = ByteUtils.readShort(frame, pos + 2) & 0xFFFF;
                        int exponent88 = (flags & 0x7) - 6;
                        if (exponent88 < 0) {
                            peakFlowRate = ByteUtils.round(value88 * Math.pow(10, exponent88), Math.abs(exponent88));
                        } else {
                            peakFlowRate = value88 * Math.pow(10, exponent88);
                        }

                        peakFlowRateTime = ByteUtils.formatHexReversed(frame, pos + 4, 3) + "Z";
                        peakFlowRateTime = "20" + ByteUtils.formatHexReversed(frame, pos + 7, 3) + "T" + peakFlowRateTime;
                        pos += 10;
                        break;
                    case "2738":
                        // 正向谷值流量/发生时点
                        int value89 = ByteUtils.readShort(frame, pos + 2) & 0xFFFF;
                        int exponent89 = (flags & 0x7) - 6;
                        if (exponent89 < 0) {
                            lowestFlowRate = ByteUtils.round(value89 * Math.pow(10, exponent89), Math.abs(exponent89));
                        } else {
                            lowestFlowRate = value89 * Math.pow(10, exponent89);
                        }

                        lowestFlowRateTime = ByteUtils.formatHexReversed(frame, pos + 4, 3) + "Z";
                        lowestFlowRateTime = "20" + ByteUtils.formatHexReversed(frame, pos + 7, 3) + "T" + lowestFlowRateTime;
                        pos += 10;
                        break;
                    case "0220":
                        // 正向累计用水时长
                        if ((flags & 0x4) == 0x4) {
                            Integer value41 = ByteUtils.readShort(frame, pos + 2) & 0xFFFF;
                            if ((flags & 0x3) == 0x1) {
                                dailyUseWaterTime = value41;
                            }
                        }
                        pos += 4;
                        break;
                    case "4420":
                        // 工作时间
                        if ((flags & 0x4) == 0x4) {
                            Integer value50 = ByteUtils.readInt(frame, pos + 2);
                            if ((flags & 0x3) == 0x2) {
                                cumulativeWorkTime = value50;
                            } else if ((flags & 0x3) == 0x1) {
                                dailyUseHeatTime = (int) ByteUtils.readShort(frame, pos + 2);
                                dailyUseColdTime = (int) ByteUtils.readShort(frame, pos + 4);
                            }
                        }
                        pos += 6;
                        break;
                    case "0110":
                        // 脉冲数据
                        if (isCompressed && (flags & 0x80) != 0x80) {

                            // An extended frame puts a three-byte begin time first. Moving pos on
                            // by 3 lets every later offset in this case stay the same.
                            if (isExtended) {
                                // byte3-5 起始时间
                                packageBeginTime = ByteUtils.toHexRange(frame, pos + 2, 3);

                                pos += 3;
                            }
                            // 脉冲间隔
                            flowInterval = (int) ByteUtils.readShort(frame, pos + 2);
                            // An interval of 0 means 30; any other value is multiplied by 60, so
                            // 15 becomes 900.
                            if (flowInterval == 0) {
                                flowInterval = 30;
                            } else {
                                flowInterval = flowInterval * 60;
                            }

                            // 脉冲个数
                            bitCount = ByteUtils.readShort(frame, pos + 4) & 0xFFFF;

                            // With no bits the record is just six bytes: header, interval and bit
                            // count.
                            if (bitCount == 0) {
                                pos += 6;
                                break;
                            }

                            // The bitmap size is bitCount / 8 rounded up, so 10 bits need 2 bitmap
                            // bytes.
                            int byteCount = 0;
                            if ((bitCount % 8) == 0) {
                                byteCount = bitCount / 8;
                            } else {
                                byteCount = bitCount / 8 + 1;
                            }
                            // 脉冲值
                            // byte6-(5 + byteCount)
                            if (!hasBytes(frame, pos + 6, byteCount)) {
                                pos = frame.length;
                                break;
                            }
                            // The set bits, read least significant first within each byte, count
                            // how many value bytes follow the bitmap. Both the bitmap and the
                            // value bytes are bounds-checked before any sample is added.
                            int valueCount = 0;
                            for (int i = 0; i < bitCount; i++) {
                                if (((frame[pos + 6 + i / 8] >> (i % 8)) & 1) > 0) {
                                    valueCount++;
                                }
                            }
                            if (!hasBytes(frame, pos + 6 + byteCount, valueCount)) {
                                pos = frame.length;
                                break;
                            }
                            int order = 0;
                            for (int i = 0; i < byteCount; i++) {
                                byte oneByte = frame[pos + 6 + i];
                                for (int j = 0; j < 8; j++) {
                                    // Bits past bitCount in the last bitmap byte are ignored, so
                                    // the list gets exactly bitCount entries.
                                    if (i * 8 + j < bitCount) {
                                        if (((oneByte >> j) & 1) > 0) {
                                            // The low five bits are the mantissa and the top three
                                            // the power: mantissa × 10^(power − 1) / 1000. For
                                            // example, 0x4C is mantissa 12 and power 2, giving
                                            // 0.12.
                                            Double value = ((frame[pos + 6 + byteCount + order]) & 0x1F) * Math.pow(10, ((frame[pos + 6 + byteCount + order] & 0xFF) >> 5) - 1) / 1000.0;
                                            dataSamples.add(value);
                                            order++;
                                        } else {
                                            dataSamples.add(0.0);
                                        }
                                    }
                                }
                            }

                            // Total length is six header bytes, the bitmap, and one byte per set
                            // bit; 10 bits with 3 set give 6 + 2 + 3 = 11.
                            pos += (6 + byteCount + order);
                        } else {
                            pos = frame.length;
                        }

                        break;
                    // Same extended and short forms as 0200, with unsigned samples and no 3.6
                    // divisor. Its flowInterval can be overwritten by a later 0110 record, or it
                    // can overwrite one.
                    case "0210":
                        // 正向累计流量
                        if ((flags & 0x80) == 0x80) {
                            // byte3 单位
                            int base = 1;
                            switch (frame[pos + 2] & 0x0F) {
                                case 0x05:
                                    base = 60;
                                    break;
                                case 0x06:
                                    base = 3600;
                                    break;
                                case 0x07:
                                    base = 3600 * 24;
                                    break;
                                default:
                                    break;
                            }
                            // byte4-5 间隔
                            flowInterval = ByteUtils.readShort(frame, pos + 3) * base;
                            // byte6 数量
                            int count = frame[pos + 5] & 0xff;
                            if (!hasBytes(frame, pos + 6, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte7-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 6 + 2 * i) & 0xFFFF;
                                int exponent40 = (flags & 0x7) - 6;
                                if (exponent40 < 0) {
                                    intervalFlow.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                } else {
                                    intervalFlow.add(value40 * Math.pow(10, exponent40));
                                }
                            }

                            pos += (6 + 2 * count);
                        } else {
                            // byte3 数量
                            int count = frame[pos + 2] & 0xff;
                            if (!hasBytes(frame, pos + 3, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte4-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 3 + 2 * i) & 0xFFFF;
                                int exponent40 = (flags & 0x7) - 6;
                                if (exponent40 < 0) {
                                    intervalFlow.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                } else {
                                    intervalFlow.add(value40 * Math.pow(10, exponent40));
                                }
                            }

                            pos += (3 + 2 * count);
                        }
                        break;
                    case "0268":
                        // 压力
                        if ((flags & 0x80) == 0x80) {
                            // byte3 单位
                            int base = 1;
                            switch (frame[pos + 2] & 0x0F) {
                                case 0x05:
                                    base = 60;
                                    break;
                                case 0x06:
                                    base = 3600;
                                    break;
                                case 0x07:
                                    base = 3600 * 24;
                                    break;
                                default:
                                    break;
                            }

                            // The interval goes to pressureInterval for type 7 and to
                            // supplyWaterPressInterval otherwise. It is stored before the count is
                            // checked.
                            if (meterType == 7) {
                                // byte4-5 间隔
                                pressureInterval = ByteUtils.readShort(frame, pos + 3) * base;
                            } else {
                                // byte4-5 间隔
                                supplyWaterPressInterval = ByteUtils.readShort(frame, pos + 3) * base;
                            }
                            // byte6 数量
                            int count = frame[pos + 5] & 0xff;
                            if (!hasBytes(frame, pos + 6, 2 * count)) {
                                pos = frame.length;
                                break;
                            }

                            // Pressure samples are kept only with flag bit 2 clear, using the
                            // exponent (flags & 3) − 3, which ranges from −3 to 0. With bit 2 set
                            // the samples are skipped, but pos still advances.
                            if ((flags & 0x4) == 0) {

                                // byte7-n 事件
                                for (int i = 0; i < count; i++) {
                                    int value40 = ByteUtils.readShort(frame, pos + 6 + 2 * i) & 0xffff;
                                    int exponent40 = (flags & 0x3) - 3;

                                    if (exponent40 < 0) {
                                        if (meterType == 7) {
                                            pressure.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                        } else {
                                            supplyWaterPress.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                        }
                                    } else {
                                        if (meterType == 7) {
                                            pressure.add(value40 * Math.pow(10, exponent40));
                                        } else {
                                            supplyWaterPress.add(value40 * Math.pow(10, exponent40));
                                        }

                                    }
                                }

                            }

                            pos += (6 + 2 * count);
                        } else {
                            // byte3 数量
                            int count = frame[pos + 2] & 0xff;
                            if (!hasBytes(frame, pos + 3, 2 * count)) {
                                pos = frame.length;
                                break;
                            }

                            if ((flags & 0x4) == 0) {
                                // byte4-n 事件
                                for (int i = 0; i < count; i++) {
                                    int value40 = ByteUtils.readShort(frame, pos + 3 + 2 * i) & 0xffff;
                                    int exponent40 = (flags & 0x3) - 3;

                                    if (exponent40 < 0) {
                                        if (meterType == 7) {
                                            pressure.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                        } else {
                                            supplyWaterPress.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                        }
                                    } else {
                                        if (meterType == 7) {
                                            pressure.add(value40 * Math.pow(10, exponent40));
                                        } else {
                                            supplyWaterPress.add(value40 * Math.pow(10, exponent40));
                                        }
                                    }
                                }

                            }

                            pos += (3 + 2 * count);
                        }
                        break;
                    // Instant flow uses the same extended and short forms as 0210, with unsigned
                    // samples and its own interval field.
                    case "0238":
                        if ((flags & 0x80) == 0x80) {
                            // byte3 单位
                            int base = 1;
                            switch (frame[pos + 2] & 0x0F) {
                                case 0x05:
                                    base = 60;
                                    break;
                                case 0x06:
                                    base = 3600;
                                    break;
                                case 0x07:
                                    base = 3600 * 24;
                                    break;
                                default:
                                    break;
                            }
                            // byte4-5 间隔
                            instantFlowInterval = ByteUtils.readShort(frame, pos + 3) * base;
                            // byte6 数量
                            int count = frame[pos + 5] & 0xff;
                            if (!hasBytes(frame, pos + 6, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte7-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 6 + 2 * i) & 0xffff;
                                int exponent40 = (flags & 0x7) - 6;

                                if (exponent40 < 0) {
                                    instantFlow.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                } else {
                                    instantFlow.add(value40 * Math.pow(10, exponent40));
                                }
                            }

                            pos += (6 + 2 * count);
                        } else {
                            // byte3 数量
                            int count = frame[pos + 2] & 0xff;
                            if (!hasBytes(frame, pos + 3, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte4-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 3 + 2 * i) & 0xffff;
                                int exponent40 = (flags & 0x7) - 6;

                                if (exponent40 < 0) {
                                    instantFlow.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                } else {
                                    instantFlow.add(value40 * Math.pow(10, exponent40));
                                }
                            }

                            pos += (3 + 2 * count);
                        }
                        break;
                    case "0F78":
                        // 原始数据
                        int size = frame[pos + 2] & 0xff;
                        // The size byte sits at pos + 2, and that many payload bytes from pos + 3
                        // must fit in the frame.
                        if (!hasBytes(frame, pos + 3, size)) {
                            pos = frame.length;
                            break;
                        }
                        // The payload is kept only when the flag byte is 0x7F. Other flags still
                        // skip 3 + size bytes.
                        if (frame[pos + 1] == 0x7F) {
                            byte[] rawByte = new byte[size];
                            System.arraycopy(frame, pos + 3, rawByte, 0, size);
                            rawData = ByteUtils.toHexRange(frame, pos + 3, size);
                            rawDataDto = new RawDataDTO().decodeRawData(rawByte);
                        }
                        pos += (3 + size);
                        break;
                    case "0478":
                        // 阀门状态/支付模式/电池电压
                        valveState = ValveState.fromValue(frame[pos + 2]);
                        paymentStatus = PaymentStatus.fromValue(frame[pos + 3]);
                        valveBatteryVoltage = ByteUtils.readShort(frame, pos + 4) & 0xffff;
                        pos += (2 + 4);
                        break;
                    case "0578":
                        // Only the flag byte 0xFB is accepted. The sub-code at pos + 2 then picks
                        // which field receives the IEEE 754 float whose bits are the next four
                        // bytes. Unknown sub-codes still skip 7 bytes; any other flag stops the
                        // walk.
                        if ((flags & 0x80) == 0x80 && flags == (byte) 0xFB) {
                            // byte 3
                            switch (frame[pos + 2]) {
                                case 0x68:
                                    selfCalibration = Float.intBitsToFloat(ByteUtils.readInt(frame, pos + 3));
                                    break;
                                case 0x69:
                                    innerDiameter = Float.intBitsToFloat(ByteUtils.readInt(frame, pos + 3));
                                    break;
                                default:
                                    break;
                            }

                            pos += 7;
                        } else {
                            pos = frame.length;
                        }

                        break;
                    case "0778":
                        // byte3 时间信息
                        deviceCode = ByteUtils.toHexReversed(frame, pos + 2);
                        pos += 10;

                        break;
                    case "0650":
                        // 压缩数据起始/结束时间
                        compressBeginTime = readTimestampAtHour(frame, pos + 2, Integer.parseInt(String.format("%02X", frame[pos + 5])));

                        compressEndTime = readTimestampAtHour(frame, pos + 2, Integer.parseInt(String.format("%02X", frame[pos + 6])));

                        pos += 8;
                        break;
                    default: //  遇到未定义的类型，停止解析
                        pos = frame.length;
                }
            } else {
                // A set top bit marks a three-byte header. The signed first byte sign-extends, so
                // 87 10 13 becomes 0xFF871010, and only the last six hex digits, 871010, are
                // matched. The flag byte is the third byte.
                int type = frame[pos] << 16 | frame[pos + 1] << 8 | (frame[pos + 2] & 0x78);
                byte flags = frame[pos + 2];
                StringBuilder hex = new StringBuilder(Integer.toHexString(type));
                switch (hex.substring(hex.length() - 6).toUpperCase()) {
                    case "871010":
                        // 累计流量 - 负
                        long value10 = ByteUtils.readLong(frame, pos + 3);
                        int exponent10 = (flags & 0x7) - 6;
                        if (exponent10 < 0) {
                            negativeCumulativeFlow = ByteUtils.round(value10 * Math.pow(10, exponent10), Math.abs(exponent10));
                        } else {
                            negativeCumulativeFlow = value10 * Math.pow(10, exponent10);
                        }
                        pos += 11;
                        break;
                    case "841010":
                        // 累计流量 - 负
                        int value9 = ByteUtils.readInt(frame, pos + 3);
                        int exponent9 = (flags & 0x7) - 6;
                        if (exponent9 < 0) {
                            negativeCumulativeFlow = ByteUtils.round(value9 * Math.pow(10, exponent9), Math.abs(exponent9));
                        } else {
                            negativeCumulativeFlow = value9 * Math.pow(10, exponent9);
                        }
                        // Three header bytes plus a four-byte value make a 7-byte record.
                        pos += 7;
                        break;
                    case "871000":
                        long value22 = ByteUtils.readLong(frame, pos + 3);
                        int exponent22 = (flags & 0x7) - 6;
                        if (exponent22 < 0) {
                            cumulativeCold = ByteUtils.round(value22 * Math.pow(10, exponent22), Math.abs(exponent22));
                        } else {
                            cumulativeCold = value22 * Math.pow(10, exponent22);
                        }
                        pos += 11;
                        break;
                    case "871008":
                        long value29 = ByteUtils.readLong(frame, pos + 3);
                        int exponent29 = (flags & 0x7) - 6;
                        if (exponent29 < 0) {
                            // Divided by 3.6; a non-negative exponent is rounded to one decimal.
                            cumulativeCold = ByteUtils.round(value29 * Math.pow(10, exponent29) / 3.6, Math.abs(exponent29));
                        } else {
                            cumulativeCold = ByteUtils.round(value29 * Math.pow(10, exponent29) / 3.6, 1);
                        }
                        pos += 11;
                        break;
                    case "841000":
                        int value31 = ByteUtils.readInt(frame, pos + 3);
                        int exponent31 = (flags & 0x7) - 3 - 3;
                        if (exponent31 < 0) {
                            cumulativeCold = ByteUtils.round(value31 * Math.pow(10, exponent31), Math.abs(exponent31));
                        } else {
                            cumulativeCold = value31 * Math.pow(10, exponent31);
                        }
                        pos += 7;
                        break;
                    case "841008":
                        int value30 = ByteUtils.readInt(frame, pos + 3);
                        int exponent30 = (flags & 0x7) - 3 - 3;
                        if (exponent30 < 0) {
                            cumulativeCold = ByteUtils.round(value30 * Math.pow(10, exponent30) / 3.6, Math.abs(exponent30));
                        } else {
                            cumulativeCold = value30 * Math.pow(10, exponent30) / 3.6;
                        }
                        pos += 7;
                        break;
                    // Same extended and short layouts as 0210, moved one byte on by the three-byte
                    // header: unit at pos + 3, interval at pos + 4, count at pos + 6, and values
                    // from pos + 7.
                    case "821010":
                        // 反向流量
                        if ((flags & 0x80) == 0x80) {
                            // byte4 单位
                            int base = 1;
                            switch (frame[pos + 3] & 0x0F) {
                                case 0x05:
                                    base = 60;
                                    break;
                                case 0x06:
                                    base = 3600;
                                    break;
                                case 0x07:
                                    base = 3600 * 24;
                                    break;
                                default:
                                    break;
                            }
                            // byte5-6 间隔
                            reverseFlowInterval = ByteUtils.readShort(frame, pos + 4) * base;
                            // byte7 数量
                            int count = frame[pos + 6] & 0xff;
                            if (!hasBytes(frame, pos + 7, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte8-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 7 + 2 * i) & 0xffff;
                                int exponent40 = (flags & 0x7) - 6;

                                if (exponent40 < 0) {
                                    reverseIntervalFlow.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                } else {
                                    reverseIntervalFlow.add(value40 * Math.pow(10, exponent40));
                                }
                            }

                            pos += (7 + 2 * count);
                        } else {
                            // byte4 数量
                            int count = frame[pos + 3] & 0xff;
                            if (!hasBytes(frame, pos + 4, 2 * count)) {
                                pos = frame.length;
                                break;
                            }
                            // byte5-n 事件
                            for (int i = 0; i < count; i++) {
                                int value40 = ByteUtils.readShort(frame, pos + 4 + 2 * i) & 0xffff;
                                int exponent40 = (flags & 0x7) - 6;
                                if (exponent40 < 0) {
                                    reverseIntervalFlow.add(ByteUtils.round(value40 * Math.pow(10, exponent40), Math.abs(exponent40)));
                                } else {
                                    reverseIntervalFlow.add(value40 * Math.pow(10, exponent40));
                                }
                            }

                            pos += (4 + 2 * count);
                        }
                        break;
                    case "821020":
                        // 反向累计用水时长
                        if ((flags & 0x4) == 0x4) {
                            // Taken only with bit 2 set and low bits equal to 1. The record is
                            // three header bytes plus two value bytes.
                            Integer value42 = ByteUtils.readShort(frame, pos + 3) & 0xFFFF;
                            if ((flags & 0x3) == 0x1) {
                                dailyReverseUseWaterTime = value42;
                            }
                        }

                        pos += 5;
                        break;
                    case "C41020":
                        // 反向累计工作时间
                        if ((flags & 0x4) == 0x4) {
                            // Taken only with bit 2 set and low bits equal to 2. The record is
                            // seven bytes either way.
                            int value76 = ByteUtils.readInt(frame, pos + 3);
                            if ((flags & 0x3) == 0x2) {
                                reverseCumulativeWorkTime = value76;
                            }
                        }
                        pos += 7;
                        break;
                    case "971038":
                        // 反向峰值流量发生时点
                        int value99 = ByteUtils.readShort(frame, pos + 3) & 0xFFFF;
                        int exponent99 = (flags & 0x7) - 6;
                        if (exponent99 < 0) {
                            peakReverseFlowRate = ByteUtils.round(value99 * Math.pow(10, exponent99), Math.abs(exponent99));
                        } else {
                            peakReverseFlowRate = value99 * Math.pow(10, exponent99);
                        }
                        peakReverseFlowRateTime = ByteUtils.formatHexReversed(frame, pos + 5, 3) + "Z";
                        peakReverseFlowRateTime = "20" + ByteUtils.formatHexReversed(frame, pos + 8, 3) + "T" + peakReverseFlowRateTime;
                        pos += 11;
                        break;
                    case "A71038":
                        // 反向谷值流量发生时点
                        int value100 = ByteUtils.readShort(frame, pos + 3) & 0xFFFF;
                        int exponent100 = (flags & 0x7) - 6;
                        if (exponent100 < 0) {
                            lowestReverseFlowRate = ByteUtils.round(value100 * Math.pow(10, exponent100), Math.abs(exponent100));
                        } else {
                            lowestReverseFlowRate = value100 * Math.pow(10, exponent100);
                        }
                        lowestReverseFlowRateTime = ByteUtils.formatHexReversed(frame, pos + 5, 3) + "Z";
                        lowestReverseFlowRateTime = "20" + ByteUtils.formatHexReversed(frame, pos + 8, 3) + "T" + lowestReverseFlowRateTime;
                        pos += 11;
                        break;
                    default: //  遇到未定义的类型，停止解析
                        pos = frame.length;
                }
            }

        }

    }

    /**
     * Appends to dataNode a WaterMeter item of readings, a WaterMeterAlarmStatus item, and one
     * WaterMeterAlarm item per alarm. It then stores dataNode under "data" in rootNode and returns
     * rootNode. internalTemperature is unboxed, so the instance must hold a parsed data frame.
     * waterMeterAlarmStatus, set only for meter type 7, is dereferenced whenever timeOfReading is
     * present.
     */
    public final ObjectNode buildServiceData(ObjectNode rootNode, ArrayNode dataNode) {
        // SERVICE 1
        ObjectNode serviceItem = objectMapper.createObjectNode();
        serviceItem.put("serviceId", "WaterMeter");
        ObjectNode serviceData = objectMapper.createObjectNode();

        serviceData.put("timeOfReading", timeOfReading);
        // The cast to short writes the signed temperature as a number.
        serviceData.put("internalTemperature", (short) internalTemperature.byteValue());
        serviceData.put("dailyUseWaterTime", dailyUseWaterTime);
        if (dailyReverseFlow != null) {
            serviceData.put("dailyReverseFlow", dailyReverseFlow);
        }
        // Null fields are written as JSON null rather than being left out.
        serviceData.put("cumulativeFlow", cumulativeFlow);
        serviceData.put("positiveCumulativeFlow", positiveCumulativeFlow);
        serviceData.put("negativeCumulativeFlow", negativeCumulativeFlow);

        // 累计工作时间
        serviceData.put("cumulativeWorkTime", cumulativeWorkTime);

        serviceData.put("dailyFlow", dailyFlow);
        serviceData.put("dailyReverseFlow", dailyReverseFlow);

        // 正向峰值流量/发生时点
        serviceData.put("peakFlowRate", peakFlowRate);
        serviceData.put("peakFlowRateTime", peakFlowRateTime);

        // 正向谷值流量/发生时点
        serviceData.put("lowestFlowRate", lowestFlowRate);
        serviceData.put("lowestFlowRateTime", lowestFlowRateTime);

        // 反向峰值流量/发生时点
        serviceData.put("peakReverseFlowRate", peakReverseFlowRate);
        serviceData.put("peakReverseFlowRateTime", peakReverseFlowRateTime);

        // 反向谷值流量/发生时点
        serviceData.put("lowestReverseFlowRate", lowestReverseFlowRate);
        serviceData.put("lowestReverseFlowRateTime", lowestReverseFlowRateTime);

        // 反向累计工作时间
        serviceData.put("reverseCumulativeWorkTime", reverseCumulativeWorkTime);

        serviceData.put("dailyReverseUseWaterTime", dailyReverseUseWaterTime);

        // Package fields appear only for compressed frames. The begin and end times appear only
        // when a 0650 record set them.
        if (isCompressed) {
            serviceData.put("isCompress", true);
            serviceData.put("packageBeginTime", packageBeginTime);
            serviceData.put("totalPackages", totalPackages);
            serviceData.put("currentPackage", currentPackage);
            if (compressBeginTime != null) {
                serviceData.put("compressBeginTime", compressBeginTime);
            }

            if (compressEndTime != null) {
                serviceData.put("compressEndTime", compressEndTime);
            }


        }

        serviceData.put("rawData", rawData);
        // rawDataDto is null unless a 0F78 record with flag 0x7F was decoded.
        serviceData.put("rawDataNode", JsonConverter.toObjectNode(rawDataDto));

        // The lists go in as POJOs and are serialized together with the rest of the tree by the
        // mapper.
        serviceData.putPOJO("intervalFlow", intervalFlow);
        serviceData.put("flowIntervral", flowInterval);
        serviceData.putPOJO("reverseIntervalFlow", reverseIntervalFlow);
        serviceData.put("reverseFlowIntervral", reverseFlowInterval);
        serviceData.putPOJO("temperature", temperature);
        serviceData.put("temperatureInterval", temperatureInterval);
        serviceData.putPOJO("pressure", pressure);

        serviceData.put("pressInteveral", pressureInterval);
        serviceItem.put("serviceData", serviceData);
        dataNode.add(serviceItem);
        ObjectNode alarmStatusItem = objectMapper.createObjectNode();

        // timeOfReading is converted by TimeUtils at GMT+08:00 and narrowed to an int before it is
        // stored in the alarm status.
        if (timeOfReading != null)
            waterMeterAlarmStatus.setTimeOfReading(TimeUtils.parseTimestamp(TimeUtils.convertCompactTime(timeOfReading, "GMT+08:00")).intValue());
        alarmStatusItem.put("serviceId", "WaterMeterAlarmStatus");
        alarmStatusItem.put("serviceData", JsonConverter.toObjectNode(waterMeterAlarmStatus));
        dataNode.add(alarmStatusItem);
        // Each alarm, whether from an alarm frame, a 3778 record or an alarm event, becomes its
        // own service item, in list order.
        if (meterAlarms != null && meterAlarms.size() > 0) {
            for (MeterAlarmDTO item : meterAlarms) {
                ObjectNode alarmItem = objectMapper.createObjectNode();
                alarmItem.put("serviceId", "WaterMeterAlarm");
                alarmItem.putPOJO("serviceData", JsonConverter.toObjectNode(item));
                dataNode.add(alarmItem);
            }
        }

        rootNode.put("data", dataNode);

        return rootNode;
    }

    /**
     * True when length bytes starting at from lie inside frame. Comparing from with frame.length −
     * length avoids overflow in from + length. A 40-byte frame fits 6 bytes from index 34, but not
     * 8.
     */
    private static boolean hasBytes(final byte[] frame, final int from, final int length) {
        return from >= 0 && length >= 0 && from <= frame.length - length;
    }

    /**
     * Reads six BCD bytes — year, month, day, hour, minute, second — by printing each as two hex
     * digits and parsing them as decimal, so 0x31 becomes 31. A byte with a hex digit A to F
     * throws NumberFormatException. The month is lowered by one for Calendar. The default time
     * zone applies, and the milliseconds left from getInstance are dropped by the format.
     */
    private static String readTimestamp(final byte[] rawBytes, final int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2000 + (Byte.parseByte(String.format("%02X", rawBytes[position])) & 0xff));
        calendar.set(Calendar.MONTH, (Byte.parseByte(String.format("%02X", rawBytes[position + 1])) & 0xff) - 1);
        calendar.set(Calendar.DATE, Byte.parseByte(String.format("%02X", rawBytes[position + 2])) & 0xff);
        calendar.set(Calendar.HOUR_OF_DAY, Byte.parseByte(String.format("%02X", rawBytes[position + 3])) & 0xff);
        calendar.set(Calendar.MINUTE, Byte.parseByte(String.format("%02X", rawBytes[position + 4])) & 0xff);
        calendar.set(Calendar.SECOND, Byte.parseByte(String.format("%02X", rawBytes[position + 5])) & 0xff);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    /**
     * Same BCD date as readTimestamp, but the hour is passed in and the minutes and seconds are
     * set to zero.
     */
    private static String readTimestampAtHour(final byte[] rawBytes, final int position, final int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2000 + (Byte.parseByte(String.format("%02X", rawBytes[position])) & 0xff));
        calendar.set(Calendar.MONTH, (Byte.parseByte(String.format("%02X", rawBytes[position + 1])) & 0xff) - 1);
        calendar.set(Calendar.DATE, Byte.parseByte(String.format("%02X", rawBytes[position + 2])) & 0xff);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }
}
