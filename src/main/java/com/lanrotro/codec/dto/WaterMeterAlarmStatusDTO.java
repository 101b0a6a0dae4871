/*
 * Holds the alarm and fault flags of a water meter status block plus a reading time, and fills the
 * flags from raw frame bytes. decodeWaterMeterAlarmStatus walks bit numbers 1 to 32 over four
 * bytes, tests each bit and, through a switch on the number, sets the matching field to 1. It
 * returns the same instance so the call can follow construction directly. Decoding only raises
 * flags and never lowers them, so flags left by an earlier call stay at 1 on a reused instance.
 * The reading time is not touched by decoding.
 */
package com.lanrotro.codec.dto;

/**
 * Alarm status of a water meter report (meterType 7): each flag holds 0 for clear and 1 for
 * raised, one per named alarm of MeterCodeTables.alarmNames, and starts at 0.
 */
public class WaterMeterAlarmStatusDTO {

    /**
     * 低流量报警
     */
    private int lowFlowAlarm= 0;

    /**
     * 高流量报警
     */
    private int highFlowAlarm= 0;

    /**
     * 拆除报警
     */
    private int tamperAlarm= 0;

    /**
     * 低电池电压报警
     */
    private int lowBatteryAlarm= 0;

    /**
     * 电池耗尽报警
     */
    private int batteryRunOutAlarm= 0;

    /**
     * 内部温度过高报警
     */
    private int highInternalTemperature= 0;

    /**
     * 逆流报警
     */
    private int reverseFlowAlarm= 0;

    /**
     * 高压报警
     */
    private int highPressureAlarm= 0;

    /**
     * 低压报警
     */
    private int lowPressureAlarm= 0;

    /**
     * 高温报警
     */
    private int highTemperatureAlarm= 0;

    /**
     * 低温报警
     */
    private int lowTemperatureAlarm= 0;

    /**
     * 内部错误报警
     */
    private int innerErrorAlarm= 0;

    /**
     * 存储器故障
     */
    private int storageFault= 0;

    /**
     * 水温传感器故障
     */
    private int waterTempratureSensorFault= 0;

    /**
     * 内部温度传感器故障
     */
    private int innerTempratureSensorFault= 0;

    /**
     * 压力传感器故障
     */
    private int pressureSensorFault= 0;

    /**
     * 长时间流量报警
     */
    private int longTimeFlowAlarm= 0;

    /**
     * 压力突变报警
     */
    private int pressureMutationAlarm= 0;

    /**
     * 反向低流量报警
     */
    private int lowReverseFlowAlarm= 0;

    /**
     * 反向高流量报警
     */
    private int highReverseFlowAlarm= 0;

    /**
     * 通信报警
     */
    private int communicationAlarm= 0;

    /**
     * 低功耗报警
     */
    private int psmAlarm= 0;

    /**
     * 阀门动作报警
     */
    private int valveActionAlarm= 0;

    /**
     * 抄表时间
     */
    private Integer timeOfReading;

    /**
     * Flags are plain ints with no range check: a setter stores any value, while decoding writes
     * only 1.
     */
    public int getLowFlowAlarm() {
        return lowFlowAlarm;
    }

    public void setLowFlowAlarm(int lowFlowAlarm) {
        this.lowFlowAlarm = lowFlowAlarm;
    }

    public int getHighFlowAlarm() {
        return highFlowAlarm;
    }

    public void setHighFlowAlarm(int highFlowAlarm) {
        this.highFlowAlarm = highFlowAlarm;
    }

    public int getTamperAlarm() {
        return tamperAlarm;
    }

    public void setTamperAlarm(int tamperAlarm) {
        this.tamperAlarm = tamperAlarm;
    }

    public int getLowBatteryAlarm() {
        return lowBatteryAlarm;
    }

    public void setLowBatteryAlarm(int lowBatteryAlarm) {
        this.lowBatteryAlarm = lowBatteryAlarm;
    }

    public int getBatteryRunOutAlarm() {
        return batteryRunOutAlarm;
    }

    public void setBatteryRunOutAlarm(int batteryRunOutAlarm) {
        this.batteryRunOutAlarm = batteryRunOutAlarm;
    }

    /**
     * Set by bit number 6, which is bit 5 of byte start.
     */
    public int getHighInternalTemperature() {
        return highInternalTemperature;
    }

    public void setHighInternalTemperature(int highInternalTemperature) {
        this.highInternalTemperature = highInternalTemperature;
    }

    public int getReverseFlowAlarm() {
        return reverseFlowAlarm;
    }

    public void setReverseFlowAlarm(int reverseFlowAlarm) {
        this.reverseFlowAlarm = reverseFlowAlarm;
    }

    public int getHighPressureAlarm() {
        return highPressureAlarm;
    }

    public void setHighPressureAlarm(int highPressureAlarm) {
        this.highPressureAlarm = highPressureAlarm;
    }

    public int getLowPressureAlarm() {
        return lowPressureAlarm;
    }

    public void setLowPressureAlarm(int lowPressureAlarm) {
        this.lowPressureAlarm = lowPressureAlarm;
    }

    public int getHighTemperatureAlarm() {
        return highTemperatureAlarm;
    }

    public void setHighTemperatureAlarm(int highTemperatureAlarm) {
        this.highTemperatureAlarm = highTemperatureAlarm;
    }

    public int getLowTemperatureAlarm() {
        return lowTemperatureAlarm;
    }

    public void setLowTemperatureAlarm(int lowTemperatureAlarm) {
        this.lowTemperatureAlarm = lowTemperatureAlarm;
    }

    public int getInnerErrorAlarm() {
        return innerErrorAlarm;
    }

    public void setInnerErrorAlarm(int innerErrorAlarm) {
        this.innerErrorAlarm = innerErrorAlarm;
    }

    public int getStorageFault() {
        return storageFault;
    }

    public void setStorageFault(int storageFault) {
        this.storageFault = storageFault;
    }

    public int getWaterTempratureSensorFault() {
        return waterTempratureSensorFault;
    }

    public void setWaterTempratureSensorFault(int waterTempratureSensorFault) {
        this.waterTempratureSensorFault = waterTempratureSensorFault;
    }

    public int getInnerTempratureSensorFault() {
        return innerTempratureSensorFault;
    }

    public void setInnerTempratureSensorFault(int innerTempratureSensorFault) {
        this.innerTempratureSensorFault = innerTempratureSensorFault;
    }

    public int getPressureSensorFault() {
        return pressureSensorFault;
    }

    public void setPressureSensorFault(int pressureSensorFault) {
        this.pressureSensorFault = pressureSensorFault;
    }

    public int getLongTimeFlowAlarm() {
        return longTimeFlowAlarm;
    }

    public void setLongTimeFlowAlarm(int longTimeFlowAlarm) {
        this.longTimeFlowAlarm = longTimeFlowAlarm;
    }

    public int getPressureMutationAlarm() {
        return pressureMutationAlarm;
    }

    public void setPressureMutationAlarm(int pressureMutationAlarm) {
        this.pressureMutationAlarm = pressureMutationAlarm;
    }

    /**
     * Set by bit number 27, the first number past the gap that has a flag.
     */
    public int getLowReverseFlowAlarm() {
        return lowReverseFlowAlarm;
    }

    public void setLowReverseFlowAlarm(int lowReverseFlowAlarm) {
        this.lowReverseFlowAlarm = lowReverseFlowAlarm;
    }

    public int getHighReverseFlowAlarm() {
        return highReverseFlowAlarm;
    }

    public void setHighReverseFlowAlarm(int highReverseFlowAlarm) {
        this.highReverseFlowAlarm = highReverseFlowAlarm;
    }

    public int getCommunicationAlarm() {
        return communicationAlarm;
    }

    public void setCommunicationAlarm(int communicationAlarm) {
        this.communicationAlarm = communicationAlarm;
    }

    public int getPsmAlarm() {
        return psmAlarm;
    }

    public void setPsmAlarm(int psmAlarm) {
        this.psmAlarm = psmAlarm;
    }

    /**
     * Bit number 31 is bit 6 of byte start + 3; number 32, the top bit of that byte, sets nothing.
     */
    public int getValveActionAlarm() {
        return valveActionAlarm;
    }

    public void setValveActionAlarm(int valveActionAlarm) {
        this.valveActionAlarm = valveActionAlarm;
    }

    /**
     * Stays null unless set, because decoding does not fill it; unlike the int flags it has no
     * default.
     */
    public Integer getTimeOfReading() {
        return timeOfReading;
    }

    public void setTimeOfReading(Integer timeOfReading) {
        this.timeOfReading = timeOfReading;
    }

    /**
     * Reads the four status bytes start to start + 3: alarm n is bit (n - 1) % 8 of byte
     * start + (n - 1) / 8, lowest bit first, so byte start holds alarms 1 to 8. Numbers with no
     * named alarm are skipped.
     */
    public WaterMeterAlarmStatusDTO decodeWaterMeterAlarmStatus(byte[] bytes, int start) {
        // All four bytes start to start + 3 are read. An array shorter than start + 4 throws
        // ArrayIndexOutOfBoundsException once n reaches the missing byte.
        for (int n = 1; n <= 32; n++) {
            // The signed byte widens to int before the mask, and sign extension only copies bit 7
            // upward, so bit 7 of a byte such as 0x80 still tests as set. Example: status bytes 01
            // 02 00 40 have set bits at n = 1 (byte 0 bit 0), n = 10 (byte 1 bit 1) and n = 31
            // (byte 3 bit 6). These raise lowFlowAlarm, highTemperatureAlarm and valveActionAlarm.
            if ((bytes[start + (n - 1) / 8] & (1 << ((n - 1) % 8))) == 0) {
                // A clear bit leaves the flag as it was, which is 0 only on an instance not
                // decoded before.
                continue;
            }
            // Each case sets one field and breaks. With no default, a set bit for 19 to 26 or 32
            // changes no field.
            switch (n) {
                case 1:
                    this.lowFlowAlarm = 1;
                    break;
                case 2:
                    this.highFlowAlarm = 1;
                    break;
                case 3:
                    this.tamperAlarm = 1;
                    break;
                case 4:
                    this.lowBatteryAlarm = 1;
                    break;
                case 5:
                    this.batteryRunOutAlarm = 1;
                    break;
                case 6:
                    this.highInternalTemperature = 1;
                    break;
                case 7:
                    this.reverseFlowAlarm = 1;
                    break;
                // Number 8 is the top bit of byte start, the case that depends on the masked test
                // working for a negative byte.
                case 8:
                    this.highPressureAlarm = 1;
                    break;
                case 9:
                    this.lowPressureAlarm = 1;
                    break;
                case 10:
                    this.highTemperatureAlarm = 1;
                    break;
                case 11:
                    this.lowTemperatureAlarm = 1;
                    break;
                case 12:
                    this.innerErrorAlarm = 1;
                    break;
                case 13:
                    this.storageFault = 1;
                    break;
                case 14:
                    this.waterTempratureSensorFault = 1;
                    break;
                case 15:
                    this.innerTempratureSensorFault = 1;
                    break;
                case 16:
                    this.pressureSensorFault = 1;
                    break;
                case 17:
                    this.longTimeFlowAlarm = 1;
                    break;
                case 18:
                    this.pressureMutationAlarm = 1;
                    break;
                // (27 - 1) / 8 = 3 and (27 - 1) % 8 = 2, so this flag comes from bit 2 of byte
                // start + 3.
                case 27:
                    this.lowReverseFlowAlarm = 1;
                    break;
                case 28:
                    this.highReverseFlowAlarm = 1;
                    break;
                case 29:
                    this.communicationAlarm = 1;
                    break;
                case 30:
                    this.psmAlarm = 1;
                    break;
                case 31:
                    this.valveActionAlarm = 1;
                    break;
            }
        }
        // Returning this lets a caller construct and decode in one expression.
        return this;
    }
}
