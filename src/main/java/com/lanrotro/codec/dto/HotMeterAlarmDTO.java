/*
 * Holds a set of heat meter alarm and fault flags and fills them from a packed status field.
 * decodeHotMeterAlarmStatus reads four consecutive bytes from a caller's array, tests bit
 * positions 0 to 7 across them, writes 1 into the flag tied to each set bit, and returns the same
 * object. Flags start at 0 and the decoder only ever raises them. The getters then report whatever
 * the decoder or a setter left behind, and the setters apply no range checks.
 */
package com.lanrotro.codec.dto;

/**
 * Twenty-five flags are primitive int fields and one, psmAlarm, is a boxed Integer; all start at
 * 0, so a newly built instance reports no alarms until it is decoded or set.
 */
public class HotMeterAlarmDTO {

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
     * 供水高压报警
     */
    private int supplyHighPressureAlarm= 0;

    /**
     * 供水低压报警
     */
    private int supplyLowPressureAlarm= 0;

    /**
     * 供水高温报警
     */
    private int supplyHighTemperatureAlarm= 0;

    /**
     * 供水低温报警
     */
    private int supplyLowTemperatureAlarm= 0;

    /**
     * 内部错误报警
     */
    private int innerErrorAlarm= 0;

    /**
     * 存储器故障
     */
    private int storageFault= 0;

    /**
     * 供水温度传感器故障
     */
    private int supplyTempratureSensorFault= 0;

    /**
     * 内部温度传感器故障
     */
    private int innerTempratureSensorFault= 0;

    /**
     * 供水压力传感器故障
     */
    private int supplyPressureSensorFault= 0;

    /**
     * 回水高压报警
     */
    private int reverseHighPressureAlarm= 0;

    /**
     * 回水低压报警
     */
    private int reverseLowPressureAlarm= 0;

    /**
     * 回水高温报警
     */
    private int reverseHighTemperatureAlarm= 0;

    /**
     * 回水低温报警
     */
    private int reverseLowTemperatureAlarm= 0;

    /**
     * 拆除表报警
     */
    private int dismantleMeterAlarm= 0;

    /**
     * 回水温度传感器故障
     */
    private int reverseTempratureSensorFault= 0;

    /**
     * 回水压力传感器故障
     */
    private int reversePressureSensorFault= 0;

    /**
     * 关闭阀门,但仍然有热融
     */
    private int closeValveHasThermalPower= 0;

    /**
     * 通信报警
     */
    private int communicationAlarm= 0;

    /**
     * 低功耗报警
     */
    private Integer psmAlarm= 0;

    /**
     * The decoder writes only 1 into these flags, but each setter stores any int unchanged, so
     * values other than 0 and 1 can appear when flags are set directly.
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

    /**
     * dismantleMeterAlarm comes from bit 6 of byte start+2, while tamperAlarm comes from bit 2 of
     * byte start.
     */
    public int getDismantleMeterAlarm() {
        return dismantleMeterAlarm;
    }

    public void setDismantleMeterAlarm(int dismantleMeterAlarm) {
        this.dismantleMeterAlarm = dismantleMeterAlarm;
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

    public int getSupplyHighPressureAlarm() {
        return supplyHighPressureAlarm;
    }

    public void setSupplyHighPressureAlarm(int supplyHighPressureAlarm) {
        this.supplyHighPressureAlarm = supplyHighPressureAlarm;
    }

    public int getSupplyLowPressureAlarm() {
        return supplyLowPressureAlarm;
    }

    public void setSupplyLowPressureAlarm(int supplyLowPressureAlarm) {
        this.supplyLowPressureAlarm = supplyLowPressureAlarm;
    }

    public int getReverseHighPressureAlarm() {
        return reverseHighPressureAlarm;
    }

    public void setReverseHighPressureAlarm(int reverseHighPressureAlarm) {
        this.reverseHighPressureAlarm = reverseHighPressureAlarm;
    }

    public int getReverseLowPressureAlarm() {
        return reverseLowPressureAlarm;
    }

    public void setReverseLowPressureAlarm(int reverseLowPressureAlarm) {
        this.reverseLowPressureAlarm = reverseLowPressureAlarm;
    }

    public int getSupplyHighTemperatureAlarm() {
        return supplyHighTemperatureAlarm;
    }

    public void setSupplyHighTemperatureAlarm(int supplyHighTemperatureAlarm) {
        this.supplyHighTemperatureAlarm = supplyHighTemperatureAlarm;
    }

    public int getSupplyLowTemperatureAlarm() {
        return supplyLowTemperatureAlarm;
    }

    public void setSupplyLowTemperatureAlarm(int supplyLowTemperatureAlarm) {
        this.supplyLowTemperatureAlarm = supplyLowTemperatureAlarm;
    }

    public int getReverseHighTemperatureAlarm() {
        return reverseHighTemperatureAlarm;
    }

    public void setReverseHighTemperatureAlarm(int reverseHighTemperatureAlarm) {
        this.reverseHighTemperatureAlarm = reverseHighTemperatureAlarm;
    }

    public int getReverseLowTemperatureAlarm() {
        return reverseLowTemperatureAlarm;
    }

    public void setReverseLowTemperatureAlarm(int reverseLowTemperatureAlarm) {
        this.reverseLowTemperatureAlarm = reverseLowTemperatureAlarm;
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

    public int getInnerTempratureSensorFault() {
        return innerTempratureSensorFault;
    }

    public void setInnerTempratureSensorFault(int innerTempratureSensorFault) {
        this.innerTempratureSensorFault = innerTempratureSensorFault;
    }

    public int getSupplyPressureSensorFault() {
        return supplyPressureSensorFault;
    }

    public void setSupplyPressureSensorFault(int supplyPressureSensorFault) {
        this.supplyPressureSensorFault = supplyPressureSensorFault;
    }

    public int getReversePressureSensorFault() {
        return reversePressureSensorFault;
    }

    public void setReversePressureSensorFault(int reversePressureSensorFault) {
        this.reversePressureSensorFault = reversePressureSensorFault;
    }

    public int getSupplyTempratureSensorFault() {
        return supplyTempratureSensorFault;
    }

    public void setSupplyTempratureSensorFault(int supplyTempratureSensorFault) {
        this.supplyTempratureSensorFault = supplyTempratureSensorFault;
    }

    public int getReverseTempratureSensorFault() {
        return reverseTempratureSensorFault;
    }

    public void setReverseTempratureSensorFault(int reverseTempratureSensorFault) {
        this.reverseTempratureSensorFault = reverseTempratureSensorFault;
    }

    public int getCloseValveHasThermalPower() {
        return closeValveHasThermalPower;
    }

    public void setCloseValveHasThermalPower(int closeValveHasThermalPower) {
        this.closeValveHasThermalPower = closeValveHasThermalPower;
    }

    public int getCommunicationAlarm() {
        return communicationAlarm;
    }

    public void setCommunicationAlarm(int communicationAlarm) {
        this.communicationAlarm = communicationAlarm;
    }

    /**
     * Unlike the other flags this one is boxed, so it returns null if setPsmAlarm(null) was called
     * and no later decode raised it.
     */
    public Integer getPsmAlarm() {
        return psmAlarm;
    }

    public void setPsmAlarm(Integer psmAlarm) {
        this.psmAlarm = psmAlarm;
    }

    /**
     * Requires bytes to be non-null with indices start through start+3 in range; a shorter array
     * throws ArrayIndexOutOfBoundsException, and because assignments happen as the loop goes,
     * flags raised before the failing read stay raised. Flags are only set to 1 and never cleared,
     * so decoding into a reused instance merges new bits with earlier ones.
     */
    public HotMeterAlarmDTO decodeHotMeterAlarmStatus(byte[] bytes, int start) {

        // Each pass tests one bit position i in every byte that has a flag at that position, so
        // the walk goes bit by bit across the four bytes rather than byte by byte.
        for (int i = 0 ; i < 8 ; i++){

            // Byte start bits 0 to 7 map to lowFlow, highFlow, tamper, lowBattery, batteryRunOut,
            // highInternalTemperature, reverseFlow and supplyHighPressure; byte start+1 bits 0 to
            // 7 map to supplyLowPressure, supplyHighTemperature, supplyLowTemperature, innerError,
            // storageFault, supplyTempratureSensorFault, innerTempratureSensorFault and
            // supplyPressureSensorFault.
            switch (i){
                case 0:
                    // Math.pow(2, i) yields a double that the cast turns into the one-bit mask 1
                    // << i; a first byte of 0x05 gives 0x05 & 1 = 1 here, setting lowFlowAlarm,
                    // and 0x05 & 4 = 4 at i = 2, setting tamperAlarm, while bit 1 stays clear.
                    if ((bytes[start] & (int)Math.pow(2,i)) > 0){
                        this.lowFlowAlarm = 1;
                    }
                    if ((bytes[start + 1] & (int)Math.pow(2,i)) > 0){
                        this.supplyLowPressureAlarm = 1;
                    }
                    // Byte start+3 is read on the very first pass, so the whole four-byte span
                    // must be in bounds from the start; its bit 0 is reversePressureSensorFault
                    // and bit 1 is closeValveHasThermalPower.
                    if ((bytes[start + 3] & (int)Math.pow(2,i)) > 0){
                        this.reversePressureSensorFault = 1;
                    }
                    break;
                case 1:
                    if ((bytes[start] & (int)Math.pow(2,i)) > 0){
                        this.highFlowAlarm = 1;
                    }
                    if ((bytes[start + 1] & (int)Math.pow(2,i)) > 0){
                        this.supplyHighTemperatureAlarm = 1;
                    }
                    if ((bytes[start + 3] & (int)Math.pow(2,i)) > 0){
                        this.closeValveHasThermalPower = 1;
                    }
                    break;
                case 2:
                    if ((bytes[start] & (int)Math.pow(2,i)) > 0){
                        this.tamperAlarm = 1;
                    }
                    if ((bytes[start + 1] & (int)Math.pow(2,i)) > 0){
                        this.supplyLowTemperatureAlarm = 1;
                    }
                    // Byte start+2 is first tested at bit 2, so its bits 0 and 1 never raise a
                    // flag; bits 2 to 7 map to reverseHighPressure, reverseLowPressure,
                    // reverseHighTemperature, reverseLowTemperature, dismantleMeter and
                    // reverseTempratureSensorFault.
                    if ((bytes[start + 2] & (int)Math.pow(2,i)) > 0){
                        this.reverseHighPressureAlarm = 1;
                    }
                    break;
                case 3:
                    if ((bytes[start] & (int)Math.pow(2,i)) > 0){
                        this.lowBatteryAlarm = 1;
                    }
                    if ((bytes[start + 1] & (int)Math.pow(2,i)) > 0){
                        this.innerErrorAlarm = 1;
                    }
                    if ((bytes[start + 2] & (int)Math.pow(2,i)) > 0){
                        this.reverseLowPressureAlarm = 1;
                    }
                    break;
                case 4:
                    if ((bytes[start] & (int)Math.pow(2,i)) > 0){
                        this.batteryRunOutAlarm = 1;
                    }
                    if ((bytes[start + 1] & (int)Math.pow(2,i)) > 0){
                        this.storageFault = 1;
                    }
                    if ((bytes[start + 2] & (int)Math.pow(2,i)) > 0){
                        this.reverseHighTemperatureAlarm = 1;
                    }
                    // Byte start+3 is tested only at bits 0, 1, 4 and 5, so its bits 2, 3, 6 and 7
                    // are ignored.
                    if ((bytes[start + 3] & (int)Math.pow(2,i)) > 0){
                        this.communicationAlarm = 1;
                    }
                    break;
                case 5:
                    if ((bytes[start] & (int)Math.pow(2,i)) > 0){
                        this.highInternalTemperature = 1;
                    }
                    if ((bytes[start + 1] & (int)Math.pow(2,i)) > 0){
                        this.supplyTempratureSensorFault = 1;
                    }
                    if ((bytes[start + 2] & (int)Math.pow(2,i)) > 0){
                        this.reverseLowTemperatureAlarm = 1;
                    }
                    if ((bytes[start + 3] & (int)Math.pow(2,i)) > 0){
                        // Assigning 1 to the Integer field autoboxes it, replacing any null a
                        // prior setter call stored.
                        this.psmAlarm = 1;
                    }
                    break;
                case 6:
                    if ((bytes[start] & (int)Math.pow(2,i)) > 0){
                        this.reverseFlowAlarm = 1;
                    }
                    if ((bytes[start + 1] & (int)Math.pow(2,i)) > 0){
                        this.innerTempratureSensorFault = 1;
                    }
                    if ((bytes[start + 2] & (int)Math.pow(2,i)) > 0){
                        this.dismantleMeterAlarm = 1;
                    }
                    break;
                case 7:
                    // At i = 7 the mask is 128; the byte is sign-extended when promoted to int, so
                    // 0x80 becomes 0xFFFFFF80, yet 0xFFFFFF80 & 128 is still 128, which is
                    // positive, so the top bit is detected.
                    if ((bytes[start] & (int)Math.pow(2,i)) > 0){
                        this.supplyHighPressureAlarm = 1;
                    }
                    if ((bytes[start + 1] & (int)Math.pow(2,i)) > 0){
                        this.supplyPressureSensorFault = 1;
                    }
                    if ((bytes[start + 2] & (int)Math.pow(2,i)) > 0) {
                        this.reverseTempratureSensorFault = 1;
                    }
                    break;
            }

        }

        // Returns the receiver rather than a new object, so new
        // HotMeterAlarmDTO().decodeHotMeterAlarmStatus(bytes, start) builds and fills one
        // instance, and any other holder of this instance sees the raised flags.
        return this;
    }
}
