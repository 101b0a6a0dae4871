/*
 * Carries the timing and count block of a running log record. RunningLogDTO.parseRunningLog
 * creates one, fills every field through the setters and attaches it to the log; nothing here
 * reads or checks the values. The seven two-byte timings come from offsets 26 to 39, each masked
 * to 0..65535, and the two counts come from the single bytes at 40 and 41, each 0..255.
 */
package com.lanrotro.codec.dto;

//上报时间来源分布
public class ReportTimeDistribution {

    /**
     * Read from offsets 26 and 27; the following timings sit in consecutive two-byte slots, up to
     * timeBetweenSendAndResponse at 38 and 39.
     */
    private Integer bootToNetWork;//开机到入网时间 2字节
    private Integer bootToBaseStationConnectedSuccessfully;//开机到基站连接成功时间 2字节
    private Integer bootToCoreNetworkAttachedSuccessfully;//开机到核心网附着成功时间 2字节
    private Integer bootToIoTPlatformSuccessfullyRegistered;//开机到IoT平台注册成功时间 2字节
    /**
     * Read from offsets 34 and 35; this field and the next two timings have no counterpart in
     * RawDataDTO.
     */
    private Integer bootToEnterIDLEState;// 开机到进入IDLE状态时间 2字节
    private Integer bootToEnterPSMState;//开机到进入PSM状态时间 2字节
    private Integer timeBetweenSendAndResponse;//平台回复与发送的时间间隔 2字节
    /**
     * One byte at offset 40, masked, so 0xFF is stored as 255 rather than -1.
     */
    private Integer sendCount;//发送次数 1字节
    /**
     * One byte at offset 41, masked the same way.
     */
    private Integer receiveSettingParamCount;//平台回复设置参数次数 1字节

    public Integer getBootToNetWork() {
        return bootToNetWork;
    }

    /**
     * Accepts null, and a field never set stays null because there are no defaults.
     */
    public void setBootToNetWork(Integer bootToNetWork) {
        this.bootToNetWork = bootToNetWork;
    }

    public Integer getBootToBaseStationConnectedSuccessfully() {
        return bootToBaseStationConnectedSuccessfully;
    }

    public void setBootToBaseStationConnectedSuccessfully(Integer bootToBaseStationConnectedSuccessfully) {
        this.bootToBaseStationConnectedSuccessfully = bootToBaseStationConnectedSuccessfully;
    }

    public Integer getBootToCoreNetworkAttachedSuccessfully() {
        return bootToCoreNetworkAttachedSuccessfully;
    }

    public void setBootToCoreNetworkAttachedSuccessfully(Integer bootToCoreNetworkAttachedSuccessfully) {
        this.bootToCoreNetworkAttachedSuccessfully = bootToCoreNetworkAttachedSuccessfully;
    }

    public Integer getBootToIoTPlatformSuccessfullyRegistered() {
        return bootToIoTPlatformSuccessfullyRegistered;
    }

    public void setBootToIoTPlatformSuccessfullyRegistered(Integer bootToIoTPlatformSuccessfullyRegistered) {
        this.bootToIoTPlatformSuccessfullyRegistered = bootToIoTPlatformSuccessfullyRegistered;
    }

    public Integer getBootToEnterIDLEState() {
        return bootToEnterIDLEState;
    }

    public void setBootToEnterIDLEState(Integer bootToEnterIDLEState) {
        this.bootToEnterIDLEState = bootToEnterIDLEState;
    }

    public Integer getBootToEnterPSMState() {
        return bootToEnterPSMState;
    }

    public void setBootToEnterPSMState(Integer bootToEnterPSMState) {
        this.bootToEnterPSMState = bootToEnterPSMState;
    }

    public Integer getTimeBetweenSendAndResponse() {
        return timeBetweenSendAndResponse;
    }

    public void setTimeBetweenSendAndResponse(Integer timeBetweenSendAndResponse) {
        this.timeBetweenSendAndResponse = timeBetweenSendAndResponse;
    }

    public Integer getSendCount() {
        return sendCount;
    }

    public void setSendCount(Integer sendCount) {
        this.sendCount = sendCount;
    }

    public Integer getReceiveSettingParamCount() {
        return receiveSettingParamCount;
    }

    public void setReceiveSettingParamCount(Integer receiveSettingParamCount) {
        this.receiveSettingParamCount = receiveSettingParamCount;
    }
}
