/*
 * Converts between platform JSON and a meter's binary frames. encode hands the command JSON to
 * MeterCommand and returns the frame it builds. decode parses the bytes with MeterFrameParser and
 * writes identifier, msgType and hasMore into the output. It then picks a branch on messageKind
 * and frameType, which adds either a data array of service entries or an errcode, mid and body
 * reply. For compressed frames decode first rewrites the parser's packageBeginTime and fills its
 * intervalFlow list, and the later branches read the parser's state. All JSON nodes come from the
 * parser's shared objectMapper.
 */
package com.lanrotro.codec.lanrotro;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.m2m.cig.tup.modules.protocol_adapter.IProtocolAdapter;
import com.lanrotro.codec.dto.MeterAlarmDTO;
import com.lanrotro.codec.dto.RunningLogDTO;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.JsonConverter;
import unnamed.MeterCommand;
import unnamed.MeterFrameParser;

/**
 * Stateless adapter: each encode or decode call builds its own MeterCommand or MeterFrameParser,
 * so calls share nothing but the logger and the parser's static objectMapper.
 */
public class ProtocolAdapterImpl implements IProtocolAdapter {

    /**
     * Logs the full command JSON on encode and the full decoded JSON on decode.
     */
    private static final Logger logger = LoggerFactory.getLogger(ProtocolAdapterImpl.class);

    /**
     * 厂商ID
     */
    public String getManufacturerId() {
        return "2343";
    }

    /**
     * 模型
     */
    public String getModel() {
        return "SCL-61H-SD";
    }

    /**
     * All frame layout is done by MeterCommand; this method only logs the input and returns
     * whatever buildFrame produces.
     */
    public byte[] encode(ObjectNode commandDTO) {
        logger.info("dynamic encode content  " + commandDTO.toString());
        MeterCommand command = new MeterCommand(commandDTO);
        return command.buildFrame();
    }

    /**
     * SneakyThrows lets the checked ParseException from parsing timeOfReading below escape without
     * a throws clause, so a malformed reading time aborts the whole decode.
     */
    @SneakyThrows
    public ObjectNode decode(byte[] req) {
        // Every field read below comes from this parser, and some of them are overwritten here
        // before being emitted.
        MeterFrameParser meterDecode = new MeterFrameParser(req);
        ObjectNode output = MeterFrameParser.objectMapper.createObjectNode();
        final ArrayNode array = MeterFrameParser.objectMapper.createArrayNode();
        output.put("identifier", meterDecode.addressCode);
        output.put("msgType", meterDecode.messageKind);
        // A compressed frame is one package of a series: hasMore is 0 on the last package (current
        // equals total) and 1 otherwise.
        if (meterDecode.isCompressed) {
            // equals compares the boxed package numbers by value, so a match is found even when
            // the numbers are not cached instances.
            if (meterDecode.currentPackage.equals(meterDecode.totalPackages)) {
                meterDecode.hasMore = 0;
            } else {
                meterDecode.hasMore = 1;
            }
            // T and Z are literal characters in this pattern, so the text is read and written in
            // the JVM's default time zone rather than as UTC.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
            final Date readingDate = simpleDateFormat.parse(meterDecode.timeOfReading);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(readingDate);
            // The reading time is truncated to midnight of the reading day before any offset is
            // applied.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // Extended packages carry their own start: the day comes from compressBeginTime (or
            // the previous day if absent) and the time of day from packageBeginTime.
            if (meterDecode.isExtended) {
                if (meterDecode.compressBeginTime == null) {
                    // With no compress begin time the package is taken to start on the previous
                    // day.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                } else {
                    // The two characters at index 8 and 9 are taken as the day of month;
                    // compressBeginTime must be at least 10 characters long or substring throws.
                    final int dayOfMonth = Integer.parseInt(meterDecode.compressBeginTime.substring(8, 10));
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                }
                // The first six characters of packageBeginTime are read as HHmmss, so "083000"
                // gives 08:30:00 on the chosen day.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(meterDecode.packageBeginTime.substring(0, 2)));
                calendar.set(Calendar.MINUTE, Integer.parseInt(meterDecode.packageBeginTime.substring(2, 4)));
                calendar.set(Calendar.SECOND, Integer.parseInt(meterDecode.packageBeginTime.substring(4, 6)));
            } else if (meterDecode.currentPackage > 1) {
                if (meterDecode.totalPackages.equals(meterDecode.currentPackage)) {
                    // The last package ends at the next midnight and starts bitCount samples
                    // earlier: with flowInterval 900 and bitCount 24, that is 21600 seconds before
                    // midnight, i.e. 18:00.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    calendar.add(Calendar.SECOND, -meterDecode.flowInterval * meterDecode.bitCount);
                } else {
                    // A middle package starts after all earlier packages' samples: package 2 with
                    // flowInterval 900 and bitCount 24 starts 900*1*24 = 21600 s after midnight,
                    // i.e. 06:00.
                    calendar.add(Calendar.SECOND, meterDecode.flowInterval * (meterDecode.currentPackage - 1) * meterDecode.bitCount);
                }
            }
            // The computed start replaces packageBeginTime in the same pattern, and the service
            // builders read the field from here.
            meterDecode.packageBeginTime = simpleDateFormat.format(calendar.getTime());
            // new BigDecimal(double) keeps the exact binary value of dailyFlow, while each sample
            // goes through valueOf and its decimal string; the product is turned back into a
            // double.
            final BigDecimal dailyFlow = new BigDecimal(meterDecode.dailyFlow.doubleValue());
            // Appends one flow value per sample, the daily flow times the sample, so dataSamples
            // must hold at least bitCount entries or get throws.
            for (int i = 0; i < meterDecode.bitCount; ++i) {
                final BigDecimal sample = BigDecimal.valueOf(meterDecode.dataSamples.get(i).doubleValue());
                meterDecode.intervalFlow.add(dailyFlow.multiply(sample).doubleValue());
            }
        }
        // Written after the compressed block so it carries the recomputed value; for other frames
        // it is whatever the parser set.
        output.put("hasMore", meterDecode.hasMore);
        // Frame type 1 is the periodic report: a Meter service entry always comes first, then
        // either the HotMeter entries or, for meter type 7, whatever buildServiceData adds.
        if ("deviceReq".equals(meterDecode.messageKind) && meterDecode.frameType == 1) {
            final ObjectNode serviceRoot = MeterFrameParser.objectMapper.createObjectNode();
            serviceRoot.put("serviceId", "Meter");
            final ObjectNode meterService = MeterFrameParser.objectMapper.createObjectNode();
            // Optional fields are skipped when null, so they are absent from serviceData rather
            // than present as JSON null.
            if (meterDecode.timeOfReading != null) {
                meterService.put("timeOfReading", meterDecode.timeOfReading);
            }
            meterService.put("signalStrength", meterDecode.signalStrength);
            meterService.put("dailyActivityTime", meterDecode.dailyActivityTime);
            meterService.put("swVersion", meterDecode.swVersion);
            meterService.put("batteryVoltage", meterDecode.batteryVoltage);
            if (meterDecode.selfCalibration != null) {
                meterService.put("selfCalibration", meterDecode.selfCalibration);
            }
            if (meterDecode.deviceCode != null) {
                meterService.put("deviceCode", meterDecode.deviceCode);
            }
            if (meterDecode.innerDiameter != null) {
                meterService.put("innerDiameter", meterDecode.innerDiameter);
            }
            if (meterDecode.imei != null) {
                meterService.put("imei", meterDecode.imei);
            }
            meterService.put("imsi", meterDecode.imsi);
            meterService.put("meterType", meterDecode.meterType);
            meterService.put("originalData", meterDecode.originalData);

            if (meterDecode.cryptographicData != null) {
                meterService.put("cryptographicData", meterDecode.cryptographicData);
            }

            // Only meter type 7 reports valve and payment fields, and both enums are written by
            // name.
            if (meterDecode.meterType == 7) {
                if (meterDecode.valveState != null) {
                    meterService.put("valveState", meterDecode.valveState.name());
                }
                if (meterDecode.paymentStatus != null) {
                    meterService.put("paymentStatus", meterDecode.paymentStatus.name());
                }
                if (meterDecode.valveBatteryVoltage != null) {
                    meterService.put("valveBatteryVoltage", meterDecode.valveBatteryVoltage);
                }
            }


            serviceRoot.put("serviceData", meterService);
            array.add(serviceRoot);

            // Net flow is positive minus negative, so 120.5 and 0.5 give 120.0. With only one side
            // present, that side is used, negated if it is the negative one. With neither,
            // cumulativeFlow keeps the parser's value.
            if (meterDecode.positiveCumulativeFlow != null && meterDecode.negativeCumulativeFlow != null) {
                meterDecode.cumulativeFlow = meterDecode.positiveCumulativeFlow - meterDecode.negativeCumulativeFlow;
            } else if (meterDecode.positiveCumulativeFlow != null) {
                meterDecode.cumulativeFlow = meterDecode.positiveCumulativeFlow;
            } else if (meterDecode.negativeCumulativeFlow != null) {
                meterDecode.cumulativeFlow = 0 - meterDecode.negativeCumulativeFlow;
            }

            // Every meter type other than 7 is treated as a heat meter, and its flow, heat,
            // temperature and pressure fields go into separate services.
            if (meterDecode.meterType != 7) {
                final ObjectNode hotMeterRoot = MeterFrameParser.objectMapper.createObjectNode();
                hotMeterRoot.put("serviceId", "HotMeter");
                final ObjectNode hotMeterService = MeterFrameParser.objectMapper.createObjectNode();
                // byteValue keeps only the low 8 bits, read as signed, so a raw value of 250 is
                // reported as -6 degrees.
                hotMeterService.put("internalTemperature", (short) meterDecode.internalTemperature.byteValue());
                hotMeterService.put("dailyUseHeatTime", meterDecode.dailyUseHeatTime);
                hotMeterService.put("dailyUseColdTime", meterDecode.dailyUseColdTime);
                hotMeterService.put("cumulativeWorkTime", meterDecode.cumulativeWorkTime);
                hotMeterService.put("cumulativeFlow", meterDecode.cumulativeFlow);
                hotMeterService.put("positiveCumulativeFlow", meterDecode.positiveCumulativeFlow);
                hotMeterService.put("negativeCumulativeFlow", meterDecode.negativeCumulativeFlow);
                hotMeterService.put("currentFlow", meterDecode.currentFlow);
                hotMeterService.put("currentHeat", meterDecode.currentHeat);
                hotMeterService.put("cumulativeHeat", meterDecode.cumulativeHeat);
                hotMeterService.put("cumulativeCold", meterDecode.cumulativeCold);
                hotMeterService.put("dailyUseHeat", meterDecode.dailyUseHeat);
                hotMeterService.put("dailyUseCold", meterDecode.dailyUseCold);
                hotMeterService.put("peakInstantHeat", meterDecode.peakInstantHeat);
                hotMeterService.put("peakInstantHeatTime", meterDecode.peakInstantHeatTime);
                hotMeterService.put("lowestInstantHeat", meterDecode.lowestInstantHeat);
                hotMeterService.put("lowestInstantHeatTime", meterDecode.lowestInstantHeatTime);
                hotMeterService.put("rawData", meterDecode.rawData);
                hotMeterService.put("rawDataNode", JsonConverter.toObjectNode(meterDecode.rawDataDto));
                // putPOJO stores the objects themselves; they are serialised only when the output
                // node is written out.
                hotMeterService.putPOJO("intervalHeat", meterDecode.intervalHeat);
                hotMeterService.putPOJO("heatInterval", meterDecode.heatInterval);
                hotMeterService.putPOJO("supplyWaterTemp", meterDecode.supplyWaterTemp);
                hotMeterService.putPOJO("supplyWaterTempInterval", meterDecode.supplyWaterTempInterval);
                hotMeterService.putPOJO("reverseWaterTemp", meterDecode.reverseWaterTemp);
                hotMeterService.putPOJO("reverseWaterTempInterval", meterDecode.reverseWaterTempInterval);
                hotMeterService.putPOJO("supplyWaterPress", meterDecode.supplyWaterPress);
                hotMeterService.putPOJO("supplyWaterPressInterval", meterDecode.supplyWaterPressInterval);
                hotMeterService.putPOJO("reverseWaterPress", meterDecode.reverseWaterPress);
                hotMeterService.putPOJO("reverseWaterPressInterval", meterDecode.reverseWaterPressInterval);
                hotMeterService.putPOJO("instantflow", meterDecode.instantFlow);
                hotMeterService.putPOJO("instantflowInterval", meterDecode.instantFlowInterval);


                hotMeterRoot.put("serviceData", hotMeterService);
                array.add(hotMeterRoot);

                final ObjectNode alarmRoot = MeterFrameParser.objectMapper.createObjectNode();
                alarmRoot.put("serviceId", "HotMeterAlarmStatus");
                // The alarm status service is added for every heat-meter report, whether or not
                // any alarm entries follow.
                alarmRoot.put("serviceData", JsonConverter.toObjectNode(meterDecode.hotMeterAlarm));
                array.add(alarmRoot);


                // Each alarm in the list becomes its own HotMeterAlarm entry after the status
                // entry.
                if (meterDecode.meterAlarms != null && meterDecode.meterAlarms.size() > 0) {
                    for (MeterAlarmDTO alarm : meterDecode.meterAlarms) {
                        final ObjectNode hotAlarmRoot = MeterFrameParser.objectMapper.createObjectNode();
                        hotAlarmRoot.put("serviceId", "HotMeterAlarm");
                        hotAlarmRoot.putPOJO("serviceData", JsonConverter.toObjectNode(alarm));
                        array.add(hotAlarmRoot);
                    }
                }


                // The array already holds the Meter entry; for type 7, buildServiceData gets that
                // array and its return value replaces output, including the fields already put.
                output.put("data", array);
            } else {
                output = meterDecode.buildServiceData(output, array);
            }
        } else if ("deviceRsp".equals(meterDecode.messageKind) && meterDecode.frameType == -126) {
            // Frame type -126 is a reply to a command sent by encode; mid is added only when the
            // parser found a valid packet sequence.
            output.put("errcode", meterDecode.errCode);
            if (meterDecode.sequenceValid) {
                output.put("mid", meterDecode.packetSequence);
            }
            final ObjectNode body = MeterFrameParser.objectMapper.createObjectNode();
            body.put("rsp", meterDecode.commandName);
            if (meterDecode.imei != null) {
                body.put("imei", meterDecode.imei);
            }
            // A switch on a String throws NullPointerException when commandName is null, so every
            // reply frame must carry a command name.
            switch (meterDecode.commandName) {
                case "GET_METER_LOG_RSP":
                case "READ_SINGLE_METER_LOG_RSP": {
                    final ArrayNode arrayNode = MeterFrameParser.objectMapper.createArrayNode();
                    // runningLogs must be non-null; an empty list yields an empty result array.
                    if (meterDecode.runningLogs.size() > 0) {
                        for (RunningLogDTO runningLog : meterDecode.runningLogs) {
                            arrayNode.add(JsonConverter.toObjectNode(runningLog));
                        }
                    }
                    body.put("result", arrayNode);
                    break;
                }
                case "READ_TIME_ZONE_RSP":
                case "READ_TIMEOUT_TIME_RSP":
                case "READ_LOCK_FREQUENCY_RSP":
                case "READ_APN_RSP":
                case "READ_PLMN_RSP":
                case "READ_SIM_INFO_RSP":
                case "READ_RESET_INFO_RSP":
                case "READ_REPORT_START_END_TIME_RSP":
                case "READ_LOG_LEVEL_RSP":
                case "READ_CUSTOM_CURVE_RSP":
                case "READ_COMMUNICATION_STATISTICS_RSP":
                case "READ_CUSTOM_CURVE_PARAM_RSP":
                case "READ_IP_PORT_RSP":
                case "READ_NETWORK_CONNECTION_MODE_RSP":
                case "READ_REVERSE_WATER_PRESSURE_CONDITION_RSP":
                case "READ_REVERSE_WATER_TEMPERATURE_CONDITION_RSP":
                case "READ_REVERSE_WATER_PRESSURE_CONDITION": {
                    body.put("result", meterDecode.resultNode);
                    break;
                }
                case "READ_METER_REPORTING_TIME_RSP":
                case "READ_WATING_RESPONSE_TIME_RSP": {
                    // The raw number gets a seconds suffix, so 60 becomes "60s".
                    body.put("result", meterDecode.readValue + "s");
                    break;
                }
                case "READ_DAILY_BILL_TIME_RSP":
                case "READ_LONG_TIME_FLOW_PARAM_RSP":
                case "READ_MAX_RESENDING_PERIOD_RSP": {
                    // These values are in minutes, so 15 becomes "15min".
                    body.put("result", meterDecode.readValue + "min");
                    break;
                }
                case "READ_MAX_RESENDING_TIMES_RSP":
                case "READ_NB-IoT_SWITCH_RSP":
                case "READ_SMALL_RESENDING_PERIOD_RSP":
                case "READ_LIFE_TIME_PARAM_RSP":
                case "READ_NUM_OF_IMMEDIATE_ALARM_RSP":
                case "READ_METER_TIMING_SWITCH_RSP": {
                    body.put("result", meterDecode.readValue);
                    break;
                }
                case "READ_METER_VERSION_RSP": {
                    body.put("result", JsonConverter.toObjectNode(meterDecode.meterVersion));
                    break;
                }
                case "READ_DATA_SAVING_INTERVAL_RSP": {
                    // 0 is a special code for thirty seconds; any other value is a count of
                    // minutes, so 5 becomes "5min".
                    body.put("result", meterDecode.readValue == 0 ? "30s" : (meterDecode.readValue + "min"));
                    break;
                }
                case "READ_PRESS_MUTATION_PARAM_RSP": {
                    body.put("result", meterDecode.readValue + "kPa");
                    break;
                }
                case "READ_METER_IMEI_RSP": {
                    body.put("result", meterDecode.imei);
                    break;
                }
                // Unlisted replies get a result only when the parser filled resultNode; otherwise
                // the body holds just rsp and the optional imei.
                default: {
                    if (meterDecode.resultNode != null) {
                        body.put("result", meterDecode.resultNode);
                    }
                    break;
                }
            }
            output.put("body", body);
        } else if ("deviceReq".equals(meterDecode.messageKind) && meterDecode.frameType == 3) {
            // Frame type 3 carries alarms: each one becomes an entry, with the service id chosen
            // by meter type; data is set even when the list is empty or null.
            if (meterDecode.meterAlarms != null && meterDecode.meterAlarms.size() > 0) {
                for (final MeterAlarmDTO alarm : meterDecode.meterAlarms) {
                    final ObjectNode alarmResult = MeterFrameParser.objectMapper.createObjectNode();
                    if (meterDecode.meterType == 7) {
                        alarmResult.put("serviceId", "WaterMeterAlarm");
                    } else {
                        alarmResult.put("serviceId", "HotMeterAlarm");
                    }
                    alarmResult.putPOJO("serviceData", JsonConverter.toObjectNode(alarm));
                    array.add(alarmResult);
                }
            }
            output.put("data", array);
        } else if ("deviceReq".equals(meterDecode.messageKind) && meterDecode.frameType == 7) {
            // Curve data comes from a different parser field for water meters (type 7) than for
            // heat meters.
            final ObjectNode curveResult = MeterFrameParser.objectMapper.createObjectNode();
            if (meterDecode.meterType == 7) {
                curveResult.put("serviceId", "WaterMeterCurve");
                curveResult.putPOJO("serviceData", JsonConverter.toObjectNode(meterDecode.dataCurve));
            } else {
                curveResult.put("serviceId", "HotMeterCurve");
                curveResult.putPOJO("serviceData", JsonConverter.toObjectNode(meterDecode.hotMeterDataCurve));
            }
            array.add(curveResult);
            output.put("data", array);
        }
        // 阀控事件
        else if ("deviceReq".equals(meterDecode.messageKind) && meterDecode.frameType == 9) {
            // One entry is added per frame, holding the parser's valveEvent.
            final ObjectNode eventResult = MeterFrameParser.objectMapper.createObjectNode();
            eventResult.put("serviceId", "ValveActionEvent");
            eventResult.putPOJO("serviceData", JsonConverter.toObjectNode(meterDecode.valveEvent));
            array.add(eventResult);
            output.put("data", array);
        }

        // 告警单独定义一个帧类型上报
        else if ("deviceReq".equals(meterDecode.messageKind) && meterDecode.frameType == 8) {
            // This branch matches frame type 3, but first copies the frame's cryptographicData
            // into each alarm DTO, changing the parser's own alarm objects.
            if (meterDecode.meterAlarms != null && meterDecode.meterAlarms.size() > 0) {
                for (final MeterAlarmDTO alarm : meterDecode.meterAlarms) {
                    final ObjectNode alarmResult = MeterFrameParser.objectMapper.createObjectNode();
                    if (meterDecode.meterType == 7) {
                        alarmResult.put("serviceId", "WaterMeterAlarm");
                    } else {
                        alarmResult.put("serviceId", "HotMeterAlarm");
                    }

                    if (meterDecode.cryptographicData != null) {
                        alarm.setCryptographicData(meterDecode.cryptographicData);
                    }

                    alarmResult.putPOJO("serviceData", JsonConverter.toObjectNode(alarm));
                    array.add(alarmResult);
                }
            }
            output.put("data", array);
        }
        // Any messageKind and frameType pair not matched above returns only identifier, msgType
        // and hasMore.
        logger.info("dynamic decode result " + output.toString());
        return output;
    }


}
