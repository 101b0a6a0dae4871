/*
 * Holds fixed lookup tables that translate between a meter protocol's numeric codes and readable
 * names. They cover alarm bit positions to alarm names and back, alarm names to category numbers,
 * command names to one-byte command codes, two-byte response codes to response names, and numbers
 * to connection-state and result text. getInstance creates one shared instance lazily, and the
 * private constructor fills every map once, so later use only reads. Each reverse index map is
 * built from its forward map inside the constructor, so the forward map must be filled before its
 * inverting loop runs. Every table is a plain HashMap, so get returns null for any code not
 * listed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Final with a private constructor, so getInstance is the only way to obtain the tables and no
 * subclass can create a second instance.
 */
public final class MeterCodeTables {
    /**
     * Stays null until the first getInstance call and is written only inside that synchronized
     * method.
     */
    private static MeterCodeTables instance = null;
    /**
     * Maps each of the 32 names used in alarmNames to a category number. Several names share one
     * number, for example lowFlowAlarm and reverseFlowAlarm both map to 9, so this map cannot be
     * inverted without losing names.
     */
    public Map<String, Integer> alarmCategories;
    /**
     * Keyed by a two-byte response code. In the shown entries the low byte equals the commandCodes
     * byte for the same operation, with 0xbb above it for SET and CLEAR and 0xba for READ and GET.
     * For example, SET_APN 0x97 gives 0xbb97 and READ_APN 0x97 gives 0xba97.
     */
    public Map<Integer, String> responseCodeNames;
    /**
     * Values are Java bytes, which are signed, so codes above 0x7f are stored as negatives: (byte)
     * 0x99 holds -103. Widening it back to int needs & 0xff to get 153 before it can be compared
     * with the low byte of a responseCodeNames key.
     */
    public Map<String, Byte> commandCodes;
    /**
     * Filled for positions 1 to 32 with no gaps; the loop that builds alarmIndexes depends on that
     * full range.
     */
    public Map<Integer, String> alarmNames;
    /**
     * Covers positions 1 to 26, 29 and 30 only, so get for 27, 28, 31 or 32 returns null.
     * Positions 17 and 18 hold the literal strings null_1 and null_2, which are ordinary names,
     * not null values.
     */
    public Map<Integer, String> supplyAlarmNames;
    /**
     * Inverse of supplyAlarmNames, from alarm name to bit position.
     */
    public Map<String, Integer> supplyAlarmIndexes;
    /**
     * Inverse of alarmNames, from alarm name to a position between 1 and 32.
     */
    public Map<String, Integer> alarmIndexes;
    /**
     * Connection state numbers 1 to 13 mapped to state names; any other number yields null.
     */
    public Map<Integer, String> connectionStates;
    /**
     * Result codes 0x00 to 0x07 mapped to readable messages.
     */
    public Map<Integer,String> resultMessages;

    /**
     * Synchronized so two threads arriving before the first creation cannot each build an
     * instance. Because the assignment happens inside the lock, later callers also see the fully
     * filled maps. Every call takes the lock but returns the same object.
     */
    public static synchronized MeterCodeTables getInstance(){
        if(instance == null){
            instance = new MeterCodeTables();
        }
        return instance;
    }

    /**
     * Runs once and fills each map in the order written. The fields are public and non-final, so
     * any caller holding the instance can still reassign or change a map, and every other caller
     * then sees that change.
     */
    private  MeterCodeTables(){
        alarmCategories = new HashMap<>();
        // Keys must match the alarmNames values exactly, including spelling, or a category lookup
        // by a name taken from alarmNames returns null.
        alarmCategories.put("lowFlowAlarm", 9);
        alarmCategories.put("highFlowAlarm", 11);
        alarmCategories.put("tamperAlarm", 0);
        alarmCategories.put("lowBatteryAlarm", 4);
        alarmCategories.put("batteryRunOutAlarm", 4);
        alarmCategories.put("highInternalTemperature", 5);
        alarmCategories.put("reverseFlowAlarm", 9);
        alarmCategories.put("highPressureAlarm", 0);
        alarmCategories.put("lowPressureAlarm", 0);
        alarmCategories.put("highTemperatureAlarm", 6);
        alarmCategories.put("lowTemperatureAlarm", 6);
        alarmCategories.put("innerErrorAlarm", 0);
        alarmCategories.put("storageFault", 0);
        alarmCategories.put("waterTempratureSensorFault", 0);
        alarmCategories.put("innerTempratureSensorFault", 0);
        alarmCategories.put("pressureSensorFault", 0);
        alarmCategories.put("longTimeFlowAlarm", 15);
        alarmCategories.put("pressureMutationAlarm", 7);
        alarmCategories.put("reserveAlarm19", 0);
        alarmCategories.put("reserveAlarm20", 0);
        alarmCategories.put("reserveAlarm21", 0);
        alarmCategories.put("reserveAlarm22", 0);
        alarmCategories.put("reserveAlarm23", 0);
        alarmCategories.put("reserveAlarm24", 0);
        alarmCategories.put("reserveAlarm25", 0);
        alarmCategories.put("reserveAlarm26", 0);
        alarmCategories.put("lowReverseFlowAlarm", 0);
        alarmCategories.put("highReverseFlowAlarm", 0);
        alarmCategories.put("communicationAlarm", 0);
        alarmCategories.put("psmAlarm", 0);
        alarmCategories.put("valveActionAlarm", 0);
        alarmCategories.put("reserveAlarm32", 0);

        alarmNames = new HashMap<>();
        alarmNames.put(1, "lowFlowAlarm");
        alarmNames.put(2, "highFlowAlarm");
        alarmNames.put(3, "tamperAlarm");
        alarmNames.put(4, "lowBatteryAlarm");
        alarmNames.put(5, "batteryRunOutAlarm");
        alarmNames.put(6, "highInternalTemperature");
        alarmNames.put(7, "reverseFlowAlarm");
        alarmNames.put(8, "highPressureAlarm");
        alarmNames.put(9, "lowPressureAlarm");
        alarmNames.put(10, "highTemperatureAlarm");
        alarmNames.put(11, "lowTemperatureAlarm");
        alarmNames.put(12, "innerErrorAlarm");
        alarmNames.put(13, "storageFault");
        alarmNames.put(14, "waterTempratureSensorFault");
        alarmNames.put(15, "innerTempratureSensorFault");
        alarmNames.put(16, "pressureSensorFault");
        alarmNames.put(17, "longTimeFlowAlarm");
        alarmNames.put(18, "pressureMutationAlarm");
        alarmNames.put(19, "reserveAlarm19");
        alarmNames.put(20, "reserveAlarm20");
        alarmNames.put(21, "reserveAlarm21");
        alarmNames.put(22, "reserveAlarm22");
        alarmNames.put(23, "reserveAlarm23");
        alarmNames.put(24, "reserveAlarm24");
        alarmNames.put(25, "reserveAlarm25");
        alarmNames.put(26, "reserveAlarm26");
        alarmNames.put(27, "lowReverseFlowAlarm");
        alarmNames.put(28, "highReverseFlowAlarm");
        alarmNames.put(29, "communicationAlarm");
        alarmNames.put(30, "psmAlarm");
        alarmNames.put(31, "valveActionAlarm");
        alarmNames.put(32, "reserveAlarm32");

        // Positions 1 to 7, 12, 13, 15, 29 and 30 carry the same names as in alarmNames. The other
        // positions use supply- and reverse- names, so the same bit position decodes differently
        // depending on which table a caller uses.
        supplyAlarmNames = new HashMap<>();
        supplyAlarmNames.put(1, "lowFlowAlarm");
        supplyAlarmNames.put(2, "highFlowAlarm");
        supplyAlarmNames.put(3, "tamperAlarm");
        supplyAlarmNames.put(4, "lowBatteryAlarm");
        supplyAlarmNames.put(5, "batteryRunOutAlarm");
        supplyAlarmNames.put(6, "highInternalTemperature");
        supplyAlarmNames.put(7, "reverseFlowAlarm");
        supplyAlarmNames.put(8, "supplyHighPressureAlarm");
        supplyAlarmNames.put(9, "supplyLowPressureAlarm");
        supplyAlarmNames.put(10, "supplyHighTemperatureAlarm");
        supplyAlarmNames.put(11, "supplyLowTemperatureAlarm");
        supplyAlarmNames.put(12, "innerErrorAlarm");
        supplyAlarmNames.put(13, "storageFault");
        supplyAlarmNames.put(14, "supplyTempratureSensorFault");
        supplyAlarmNames.put(15, "innerTempratureSensorFault");
        supplyAlarmNames.put(16, "supplyPressureSensorFault");
        supplyAlarmNames.put(17, "null_1");
        supplyAlarmNames.put(18, "null_2");
        supplyAlarmNames.put(19, "reverseHighPressureAlarm");
        supplyAlarmNames.put(20, "reverseLowPressureAlarm");
        supplyAlarmNames.put(21, "reverseHighTemperatureAlarm");
        supplyAlarmNames.put(22, "reverseLowTemperatureAlarm");
        supplyAlarmNames.put(23, "dismantleMeterAlarm");
        supplyAlarmNames.put(24, "reverseTempratureSensorFault");
        supplyAlarmNames.put(25, "reversePressureSensorFault");
        supplyAlarmNames.put(26, "closeValveHasThermalPower");
        supplyAlarmNames.put(29, "communicationAlarm");
        supplyAlarmNames.put(30, "psmAlarm");

        // Runs only after supplyAlarmNames is complete. No name appears twice among its values, so
        // the inversion keeps every entry and HashMap iteration order does not change the result.
        supplyAlarmIndexes = new HashMap<>();
        for(Map.Entry<Integer, String> entry : supplyAlarmNames.entrySet()){
            supplyAlarmIndexes.put(entry.getValue(), entry.getKey());
        }

        // Must come after alarmNames is filled. The loop reads positions 1 through 32 (i < 33); if
        // a position were absent from alarmNames, get would return null and HashMap would store
        // that null as a key without error.
        alarmIndexes = new HashMap<>();
        for(int i = 1; i < 33; i++){
            alarmIndexes.put(alarmNames.get(i), i);
        }

        // Each key appears once here; a second put with an existing key would replace the earlier
        // name.
        responseCodeNames = new HashMap<>();
        responseCodeNames.put(0xbb99, "SET_TEMPERATURE_READ_PERIOD_RSP");
        responseCodeNames.put(0xbb9a, "SET_PRESSURE_READ_PERIOD_RSP");
        responseCodeNames.put(0xbba4, "SET_REPORT_PERIOD_RSP");
        responseCodeNames.put(0xbba6, "SET_FLOW_READ_PERIOD_RSP");
        responseCodeNames.put(0xbbb4, "CLEAR_ALARM_RSP");
        responseCodeNames.put(0xbb9b, "SET_PIPE_LEAK_CONDITION_RSP");
        responseCodeNames.put(0xbb9c, "SET_PIPE_BROKEN_CONDITION_RSP");
        responseCodeNames.put(0xbb9d, "SET_VOLTAGE_CONDITION_RSP");
        responseCodeNames.put(0xbb9e, "SET_INSIDE_HIGH_TEMPERATURE_CONDITION_RSP");
        responseCodeNames.put(0xbb9f, "SET_CONTRARY_FLOW_CONDITION_RSP");
        responseCodeNames.put(0xbba0, "SET_HIGH_WATER_PRESSURE_CONDITION_RSP");
        responseCodeNames.put(0xbba1, "SET_LOW_WATER_PRESSURE_CONDITION_RSP");
        responseCodeNames.put(0xbba2, "SET_HIGH_WATER_TEMPERATURE_CONDITION_RSP");
        responseCodeNames.put(0xbba3, "SET_LOW_WATER_TEMPERATURE_CONDITION_RSP");
        responseCodeNames.put(0xbbc2, "SET_ALARM_SWITCH_RSP");
        responseCodeNames.put(0xbbc3, "SET_IMMEDIATE_ALARM_SWITCH_RSP");
        // GET_METER_LOG takes the 0xba prefix like the READ entries, so its command byte 0xe0
        // becomes 0xbae0.
        responseCodeNames.put(0xbae0, "GET_METER_LOG_RSP");
        responseCodeNames.put(0xbba5, "SET_METER_REPORTING_TIME_RSP");
        responseCodeNames.put(0xbaa5, "READ_METER_REPORTING_TIME_RSP");
        responseCodeNames.put(0xbba9, "SET_WATING_RESPONSE_TIME_RSP");
        responseCodeNames.put(0xbaa9, "READ_WATING_RESPONSE_TIME_RSP");
        responseCodeNames.put(0xbbab, "SET_MAX_RESENDING_PERIOD_RSP");
        responseCodeNames.put(0xbaab, "READ_MAX_RESENDING_PERIOD_RSP");
        responseCodeNames.put(0xbbad, "SET_METER_TIMING_SWITCH_RSP");
        responseCodeNames.put(0xbaad, "READ_METER_TIMING_SWITCH_RSP");
        responseCodeNames.put(0xbae1, "READ_METER_VERSION_RSP");
        responseCodeNames.put(0xbab9, "READ_METER_IMEI_RSP");
        responseCodeNames.put(0xbacf, "READ_SINGLE_METER_LOG_RSP");
        responseCodeNames.put(0xbb97, "SET_APN_RSP");
        responseCodeNames.put(0xba97, "READ_APN_RSP");
        responseCodeNames.put(0xbbbf, "SET_SMALL_RESENDING_PERIOD_RSP");
        responseCodeNames.put(0xbabf, "READ_SMALL_RESENDING_PERIOD_RSP");
        responseCodeNames.put(0xbbc6, "SET_NUM_OF_IMMEDIATE_ALARM_RSP");
        responseCodeNames.put(0xbad1, "READ_NUM_OF_IMMEDIATE_ALARM_RSP");
        responseCodeNames.put(0xbb96, "SET_IP_PORT_RSP");
        responseCodeNames.put(0xba96, "READ_IP_PORT_RSP");
        responseCodeNames.put(0xbbd4, "SET_NETWORK_CONNECTION_MODE_RSP");
        responseCodeNames.put(0xbad4, "READ_NETWORK_CONNECTION_MODE_RSP");
        responseCodeNames.put(0xbbd3, "SET_TIME_ZONE_RSP");
        responseCodeNames.put(0xbad3, "READ_TIME_ZONE_RSP");
        responseCodeNames.put(0xbbaa, "SET_MAX_RESENDING_TIMES_RSP");
        responseCodeNames.put(0xbaaa, "READ_MAX_RESENDING_TIMES_RSP");
        responseCodeNames.put(0xbba7, "SET_DAILY_BILL_TIME_RSP");
        responseCodeNames.put(0xbaa7, "READ_DAILY_BILL_TIME_RSP");
        responseCodeNames.put(0xbbb1, "SET_NB-IoT_SWITCH_RSP");
        responseCodeNames.put(0xbab1, "READ_NB-IoT_SWITCH_RSP");
        responseCodeNames.put(0xbbb5, "SET_TIMEOUT_TIME_RSP");
        responseCodeNames.put(0xbab5, "READ_TIMEOUT_TIME_RSP");
        responseCodeNames.put(0xbbbb, "SET_LOCK_FREQUENCY_RSP");
        responseCodeNames.put(0xbabb, "READ_LOCK_FREQUENCY_RSP");
        responseCodeNames.put(0xbbba, "SET_LOG_LEVEL_RSP");
        responseCodeNames.put(0xbaba, "READ_LOG_LEVEL_RSP");
        responseCodeNames.put(0xbbbd, "SET_PLMN_RSP");
        responseCodeNames.put(0xbabd, "READ_PLMN_RSP");
        responseCodeNames.put(0xbab4, "READ_SIM_INFO_RSP");
        responseCodeNames.put(0xbbd7, "SET_REVERSE_WATER_PRESSURE_CONDITION_RSP");
        responseCodeNames.put(0xbbd8, "SET_REVERSE_WATER_TEMPERATURE_CONDITION_RSP");
        responseCodeNames.put(0xbad7, "READ_REVERSE_WATER_PRESSURE_CONDITION_RSP");
        responseCodeNames.put(0xbad8, "READ_REVERSE_WATER_TEMPERATURE_CONDITION_RSP");
        responseCodeNames.put(0xbbb2, "SET_CUSTOM_CURVE_PARAM_RSP");
        // Named READ_CUSTOM_CURVE_RSP while the matching commandCodes key is
        // READ_CUSTOM_CURVE_PARAM, so appending _RSP to a command name does not find this entry.
        responseCodeNames.put(0xbab2, "READ_CUSTOM_CURVE_RSP");
        responseCodeNames.put(0xbbaf, "SET_PRESS_MUTATION_PARAM_RSP");
        responseCodeNames.put(0xbaaf, "READ_PRESS_MUTATION_PARAM_RSP");
        responseCodeNames.put(0xbbb3, "SET_LONG_TIME_FLOW_PARAM_RSP");
        responseCodeNames.put(0xbab3, "READ_LONG_TIME_FLOW_PARAM_RSP");
        responseCodeNames.put(0xbaca, "READ_COMMUNICATION_STATISTICS_RSP");
        responseCodeNames.put(0xbadf, "READ_RESET_INFO_RSP");
        responseCodeNames.put(0xbbdb, "SET_REPORT_START_END_TIME_RSP");
        responseCodeNames.put(0xbadb, "READ_REPORT_START_END_TIME_RSP");
        responseCodeNames.put(0xbb7f, "SET_DATA_SAVING_INTERVAL_RSP");
        responseCodeNames.put(0xba74, "READ_DATA_SAVING_INTERVAL_RSP");
        responseCodeNames.put(0xbbed, "SET_LIFE_TIME_PARAM_RSP");
        responseCodeNames.put(0xbaed, "READ_LIFE_TIME_PARAM_RSP");
        responseCodeNames.put(0xbbd2, "SET_NBIOT_REPORT_PROTOCOL_RSP");
        responseCodeNames.put(0xbad2, "READ_NBIOT_REPORT_PROTOCOL_RSP");
        responseCodeNames.put(0xbbd0, "SET_NBIOT_REPORTING_MODE_RSP");
        responseCodeNames.put(0xbad0, "READ_NBIOT_REPORTING_MODE_RSP");
        responseCodeNames.put(0xbbf2, "SET_SET_LCD_DISPLAY_DIGITS_RSP");
        responseCodeNames.put(0xbaf2, "READ_LCD_DISPLAY_DIGITS_RSP");
        responseCodeNames.put(0xbbe6, "SET_TERMINAL_CONFIG_RSP");
        responseCodeNames.put(0xbae6, "READ_TERMINAL_CONFIG_RSP");
        responseCodeNames.put(0xbbe3, "SET_PRIORITY_FREQUENCY_RSP");
        responseCodeNames.put(0xbae3, "READ_PRIORITY_FREQUENCY_RSP");
        responseCodeNames.put(0xbbdd, "SET_METER_INFO_RSP");
        responseCodeNames.put(0xbadd, "READ_METER_INFO_RSP");

        // Many SET and READ names share one byte, so the byte alone does not tell which was meant;
        // only the high byte of the response code shows the direction. A byte-to-name map built
        // from this table would keep just one name for each shared byte.
        commandCodes = new HashMap<>();
        commandCodes.put("SET_TEMPERATURE_READ_PERIOD", (byte) 0x99);
        commandCodes.put("SET_PRESSURE_READ_PERIOD", (byte) 0x9a);
        commandCodes.put("SET_REPORT_PERIOD", (byte) 0xa4);
        commandCodes.put("SET_FLOW_READ_PERIOD", (byte) 0xa6);
        commandCodes.put("CLEAR_ALARM", (byte) 0xb4);
        commandCodes.put("SET_PIPE_LEAK_CONDITION", (byte) 0x9b);
        commandCodes.put("SET_PIPE_BROKEN_CONDITION", (byte) 0x9c);
        commandCodes.put("SET_VOLTAGE_CONDITION", (byte) 0x9d);
        commandCodes.put("SET_INSIDE_HIGH_TEMPERATURE_CONDITION", (byte) 0x9e);
        commandCodes.put("SET_CONTRARY_FLOW_CONDITION", (byte) 0x9f);
        commandCodes.put("SET_HIGH_WATER_PRESSURE_CONDITION", (byte) 0xa0);
        commandCodes.put("SET_LOW_WATER_PRESSURE_CONDITION", (byte) 0xa1);
        commandCodes.put("SET_HIGH_WATER_TEMPERATURE_CONDITION", (byte) 0xa2);
        commandCodes.put("SET_LOW_WATER_TEMPERATURE_CONDITION", (byte) 0xa3);
        commandCodes.put("SET_ALARM_SWITCH", (byte) 0xc2);
        commandCodes.put("SET_IMMEDIATE_ALARM_SWITCH", (byte) 0xc3);
        commandCodes.put("GET_METER_LOG", (byte) 0xe0);
        commandCodes.put("SET_METER_REPORTING_TIME", (byte) 0xa5);
        // Reuses 0xa5 from the SET entry above; the response table tells the two apart as 0xbba5
        // and 0xbaa5.
        commandCodes.put("READ_METER_REPORTING_TIME", (byte) 0xa5);
        commandCodes.put("SET_WATING_RESPONSE_TIME", (byte) 0xa9);
        commandCodes.put("READ_WATING_RESPONSE_TIME", (byte) 0xa9);
        commandCodes.put("SET_MAX_RESENDING_PERIOD", (byte) 0xab);
        commandCodes.put("READ_MAX_RESENDING_PERIOD", (byte) 0xab);
        commandCodes.put("SET_METER_TIMING_SWITCH", (byte) 0xad);
        commandCodes.put("READ_METER_TIMING_SWITCH", (byte) 0xad);
        commandCodes.put("READ_METER_VERSION", (byte) 0xe1);
        commandCodes.put("READ_METER_IMEI", (byte) 0xb9);
        commandCodes.put("READ_SINGLE_METER_LOG", (byte) 0xcf);
        commandCodes.put("SET_APN", (byte) 0x97);
        commandCodes.put("READ_APN", (byte) 0x97);
        commandCodes.put("SET_SMALL_RESENDING_PERIOD", (byte) 0xbf);
        commandCodes.put("READ_SMALL_RESENDING_PERIOD", (byte) 0xbf);
        commandCodes.put("SET_NUM_OF_IMMEDIATE_ALARM", (byte) 0xc6);
        // Unlike the neighbouring pairs, the SET and READ forms use different bytes, 0xc6 and
        // 0xd1, matching response keys 0xbbc6 and 0xbad1.
        commandCodes.put("READ_NUM_OF_IMMEDIATE_ALARM", (byte) 0xd1);
        commandCodes.put("SET_IP_PORT", (byte) 0x96);
        commandCodes.put("READ_IP_PORT", (byte) 0x96);
        commandCodes.put("SET_NETWORK_CONNECTION_MODE", (byte) 0xd4);
        commandCodes.put("READ_NETWORK_CONNECTION_MODE", (byte) 0xd4);
        commandCodes.put("SET_TIME_ZONE", (byte) 0xd3);
        commandCodes.put("READ_TIME_ZONE", (byte) 0xd3);
        commandCodes.put("SET_MAX_RESENDING_TIMES", (byte) 0xaa);
        commandCodes.put("READ_MAX_RESENDING_TIMES", (byte) 0xaa);
        commandCodes.put("SET_DAILY_BILL_TIME", (byte) 0xa7);
        commandCodes.put("READ_DAILY_BILL_TIME", (byte) 0xa7);
        commandCodes.put("SET_NB-IoT_SWITCH", (byte) 0xb1);
        commandCodes.put("READ_NB-IoT_SWITCH", (byte) 0xb1);
        commandCodes.put("SET_TIMEOUT_TIME", (byte) 0xb5);
        commandCodes.put("READ_TIMEOUT_TIME", (byte) 0xb5);
        commandCodes.put("SET_LOCK_FREQUENCY", (byte) 0xbb);
        commandCodes.put("READ_LOCK_FREQUENCY", (byte) 0xbb);
        commandCodes.put("SET_LOG_LEVEL", (byte) 0xba);
        commandCodes.put("READ_LOG_LEVEL", (byte) 0xba);
        commandCodes.put("SET_PLMN", (byte) 0xbd);
        commandCodes.put("READ_PLMN", (byte) 0xbd);
        // Shares 0xb4 with CLEAR_ALARM. Only the response prefix separates them: 0xbbb4 for
        // CLEAR_ALARM and 0xbab4 for READ_SIM_INFO.
        commandCodes.put("READ_SIM_INFO", (byte) 0xb4);
        commandCodes.put("READ_REVERSE_WATER_PRESSURE_CONDITION", (byte) 0xd7);
        commandCodes.put("READ_REVERSE_WATER_TEMPERATURE_CONDITION", (byte) 0xd8);
        commandCodes.put("SET_REVERSE_WATER_PRESSURE_CONDITION", (byte) 0xd7);
        commandCodes.put("SET_REVERSE_WATER_TEMPERATURE_CONDITION", (byte) 0xd8);
        commandCodes.put("SET_CUSTOM_CURVE_PARAM", (byte) 0xb2);
        commandCodes.put("READ_CUSTOM_CURVE_PARAM", (byte) 0xb2);
        commandCodes.put("SET_LONG_TIME_FLOW_PARAM", (byte) 0xb3);
        commandCodes.put("READ_LONG_TIME_FLOW_PARAM", (byte) 0xb3);
        commandCodes.put("SET_PRESS_MUTATION_PARAM", (byte) 0xaf);
        commandCodes.put("READ_PRESS_MUTATION_PARAM", (byte) 0xaf);
        commandCodes.put("READ_COMMUNICATION_STATISTICS", (byte) 0xca);
        commandCodes.put("READ_RESET_INFO", (byte) 0xdf);
        commandCodes.put("SET_REPORT_START_END_TIME", (byte) 0xdb);
        commandCodes.put("READ_REPORT_START_END_TIME", (byte) 0xdb);
        // 0x7f and 0x74 are the only codes here below 0x80, so they stay positive after the byte
        // cast, as 127 and 116. The SET and READ forms also use different bytes, matching response
        // keys 0xbb7f and 0xba74.
        commandCodes.put("SET_DATA_SAVING_INTERVAL", (byte) 0x7f);
        commandCodes.put("READ_DATA_SAVING_INTERVAL", (byte) 0x74);
        commandCodes.put("SET_LIFE_TIME_PARAM", (byte) 0xed);
        commandCodes.put("READ_LIFE_TIME_PARAM", (byte) 0xed);
        commandCodes.put("SET_NBIOT_REPORT_PROTOCOL", (byte) 0xd2);
        commandCodes.put("READ_NBIOT_REPORT_PROTOCOL", (byte) 0xd2);
        commandCodes.put("SET_NBIOT_REPORTING_MODE", (byte) 0xd0);
        commandCodes.put("READ_NBIOT_REPORTING_MODE", (byte) 0xd0);
        commandCodes.put("SET_SET_LCD_DISPLAY_DIGITS", (byte) 0xf2);
        commandCodes.put("READ_LCD_DISPLAY_DIGITS", (byte) 0xf2);
        commandCodes.put("SET_TERMINAL_CONFIG", (byte) 0xe6);
        commandCodes.put("READ_TERMINAL_CONFIG", (byte) 0xe6);
        commandCodes.put("SET_PRIORITY_FREQUENCY", (byte) 0xe3);
        commandCodes.put("READ_PRIORITY_FREQUENCY", (byte) 0xe3);
        commandCodes.put("SET_METER_INFO", (byte) 0xdd);
        commandCodes.put("READ_METER_INFO", (byte) 0xdd);

        // Numbering starts at 1, so 0 has no entry and returns null like any other unlisted
        // number.
        connectionStates = new HashMap<>();
        connectionStates.put(1,"UNINITIALISED");
        connectionStates.put(2,"MISSING_CONFIG");
        connectionStates.put(3,"INITIALISING");
        connectionStates.put(4,"INITIALISED");
        connectionStates.put(5,"INIT_FAILED");
        connectionStates.put(6,"REGISTERING");
        connectionStates.put(7,"REGISTERED");
        connectionStates.put(8,"DEREGISTER");
        connectionStates.put(9,"MO_DATA_ENABLED");
        connectionStates.put(10,"NO_UE_IP");
        connectionStates.put(11,"REJECTED_BY_SERVER");
        connectionStates.put(12,"TIMEOUT_AND_RETRYING");
        connectionStates.put(13,"REG_FAILED");

        // Only 0x00 means success. Values outside 0x00 to 0x07 return null, so callers need a
        // fallback before using the text.
        resultMessages = new HashMap<>();
        resultMessages.put(0x00,"Successful");
        resultMessages.put(0x01,"Parameter setting failed");
        resultMessages.put(0x02,"Connecting to base station failed");
        resultMessages.put(0x03,"Attaching to core net failed");
        resultMessages.put(0x04,"Registering to IoT platform failed");
        resultMessages.put(0x05,"Send data failed");
        resultMessages.put(0x06,"Receive nothing from IoT platform");
        resultMessages.put(0x07,"Send nothing");
    }
}
