/*
 * Holds one decoded status packet and fills itself from raw bytes. decodeRawData reads fixed
 * offsets 0 to 22 with ByteUtils, stores each value in this object's fields and returns the same
 * instance; the getters, setters and toString only move or print those fields. Two one-byte codes
 * become text through the shared MeterCodeTables instance and its resultMessages and
 * connectionStates maps. Because decoding writes into existing fields, a field keeps its earlier
 * value when its bytes lie past the array's end or its code is absent from its map; on a new
 * instance that value is null.
 */
package com.lanrotro.codec.dto;

import unnamed.ByteUtils;
import unnamed.MeterCodeTables;

/**
 * 发送完后返回的原始数据包
 */
public class RawDataDTO {
    /**
     * Kept signed, as read from offsets 0 and 1; sendPower is the only other signed field, while
     * pci and the timing fields are masked to 0..65535.
     */
    private Short snr;//SNR 2字节 (16*1)
    /**
     * Holds the text ByteUtils.toHexRange gives for the single byte at offset 2, not a number.
     */
    private String version;//版本号 1字节 (16*1)
    private Integer multiReportingCount;//多上报计数 1字节 (16*1)
    private Integer sendPower;//发送功率 2字节 (16*2)
    private Integer coverageGrade;//覆盖等级 1字节 (16*1)
    private Integer pci;//pci 2字节 (16*2)
    private Integer bootToNetWork;//开机到入网时间 2字节 (16*2)
    private Integer bootToBaseStationConnectedSuccessfully;//开机到基站连接成功时间 2字节 (16*2)
    private Integer bootToCoreNetworkAttachedSuccessfully;//开机到核心网附着成功时间 2字节 (16*2)
    private Integer bootToIoTPlatformSuccessfullyRegistered;//开机到IoT平台注册成功时间 2字节 (16*2)
    private Integer currentTimeOrFailedTime; //注册IOT平台成功后表示当前时间，注册失败后表示失败时间 2字节 (16*2)
    /**
     * Holds the text MeterCodeTables.resultMessages maps the code byte at offset 19 to, not the
     * raw code.
     */
    private String reportStateAndReason;// 上报状态及原因 1字节 (16*1)
    /**
     * Holds the text from ByteUtils.toHexRange over bytes 20 and 21 taken as one range.
     */
    private String errCode;//错误代码 2字节 (16*2)
    /**
     * Holds the text MeterCodeTables.connectionStates maps the code byte at offset 22 to.
     */
    private String nmStatus;//连接管理状态 1字节 (16*1)

    public Short getSnr() {
        return snr;
    }

    public void setSnr(Short snr) {
        this.snr = snr;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getMultiReportingCount() {
        return multiReportingCount;
    }

    public void setMultiReportingCount(Integer multiReportingCount) {
        this.multiReportingCount = multiReportingCount;
    }

    public Integer getSendPower() {
        return sendPower;
    }

    public void setSendPower(Integer sendPower) {
        this.sendPower = sendPower;
    }

    public Integer getCoverageGrade() {
        return coverageGrade;
    }

    public void setCoverageGrade(Integer coverageGrade) {
        this.coverageGrade = coverageGrade;
    }

    public Integer getPci() {
        return pci;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public Integer getBootToNetWork() {
        return bootToNetWork;
    }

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

    public String getReportStateAndReason() {
        return reportStateAndReason;
    }

    public void setReportStateAndReason(String reportStateAndReason) {
        this.reportStateAndReason = reportStateAndReason;
    }

    public Integer getCurrentTimeOrFailedTime() {
        return currentTimeOrFailedTime;
    }

    public void setCurrentTimeOrFailedTime(Integer currentTimeOrFailedTime) {
        this.currentTimeOrFailedTime = currentTimeOrFailedTime;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getNmStatus() {
        return nmStatus;
    }

    public void setNmStatus(String nmStatus) {
        this.nmStatus = nmStatus;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not; a null field prints
        // as null.
        final StringBuilder sb = new StringBuilder("RawDataDTO{");
        sb.append("snr=").append(snr);
        sb.append(", version='").append(version).append('\'');
        sb.append(", multiReportingCount=").append(multiReportingCount);
        sb.append(", sendPower=").append(sendPower);
        sb.append(", coverageGrade=").append(coverageGrade);
        sb.append(", pci=").append(pci);
        sb.append(", bootToNetWork=").append(bootToNetWork);
        sb.append(", bootToBaseStationConnectedSuccessfully=").append(bootToBaseStationConnectedSuccessfully);
        sb.append(", bootToCoreNetworkAttachedSuccessfully=").append(bootToCoreNetworkAttachedSuccessfully);
        sb.append(", bootToIoTPlatformSuccessfullyRegistered=").append(bootToIoTPlatformSuccessfullyRegistered);
        sb.append(", currentTimeOrFailedTime=").append(currentTimeOrFailedTime);
        sb.append(", reportStateAndReason='").append(reportStateAndReason).append('\'');
        sb.append(", errCode='").append(errCode).append('\'');
        sb.append(", nmStatus='").append(nmStatus).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each field is guarded by a length check equal to the end of its bytes, so any prefix of the
     * 23-byte layout decodes as far as it reaches without an index error. An empty array sets
     * nothing, and a null array throws NullPointerException at the first length check.
     */
    public RawDataDTO decodeRawData(byte[] rawBytes) {
        // SNR (Short, 2 bytes)
        if (rawBytes.length >= 2) {
            snr = ByteUtils.readShort(rawBytes, 0);
        }

        // Version (String, 1 byte)
        if (rawBytes.length >= 3) {
            version = ByteUtils.toHexRange(rawBytes, 2, 1);
        }

        // Multiple Reporting Count (Integer, 1 byte)
        if (rawBytes.length >= 4) {
            // Masking with 0xFF turns the signed byte into 0..255, so 0xC8 gives 200 rather than
            // -56.
            multiReportingCount = rawBytes[3] & 0xFF;
        }

        // Send Power (Integer, 2 bytes)
        if (rawBytes.length >= 6) {
            // Not masked, so the short's sign carries over: a short of 0xFFFE becomes -2 here,
            // where pci below would become 65534.
            sendPower = (int) ByteUtils.readShort(rawBytes, 4);
        }

        // Coverage Grade (Integer, 1 byte)
        if (rawBytes.length >= 7) {
            coverageGrade = rawBytes[6] & 0xFF;
        }

        // PCI (Integer, 2 bytes)
        if (rawBytes.length >= 9) {
            // Masking with 0xFFFF undoes sign extension, giving 0..65535; offset 7 follows the
            // one-byte coverage grade at 6.
            pci = ByteUtils.readShort(rawBytes, 7) & 0xFFFF;
        }

        // Time taken to connect to the network (Integer, 2 bytes)
        if (rawBytes.length >= 11) {
            bootToNetWork = ByteUtils.readShort(rawBytes, 9) & 0xFFFF;
        }

        // Time taken to successfully connect to the base station (Integer, 2 bytes)
        if (rawBytes.length >= 13) {
            bootToBaseStationConnectedSuccessfully = ByteUtils.readShort(rawBytes, 11) & 0xFFFF;
        }

        // Time taken from boot to successfully attaching to the core network (Integer, 2 bytes)
        if (rawBytes.length >= 15) {
            bootToCoreNetworkAttachedSuccessfully = ByteUtils.readShort(rawBytes, 13) & 0xFFFF;
        }

        // Time taken from boot to successful registration on IoT platform (Integer, 2 bytes)
        if (rawBytes.length >= 17) {
            bootToIoTPlatformSuccessfullyRegistered = ByteUtils.readShort(rawBytes, 15) & 0xFFFF;
        }

        // Current Time or Failed Time (Integer, 2 bytes)
        if (rawBytes.length >= 19) {
            currentTimeOrFailedTime = ByteUtils.readShort(rawBytes, 17) & 0xFFFF;
        }

        // Reporting state and reason (looked up from a 1 byte code)
        if (rawBytes.length >= 20 && MeterCodeTables.getInstance().resultMessages.containsKey(rawBytes[19] & 0xFF)) {
            // An unknown code fails containsKey, so reportStateAndReason is left as it was instead
            // of being set to null.
            reportStateAndReason = MeterCodeTables.getInstance().resultMessages.get(rawBytes[19] & 0xFF);
        }
        // Error Code (hex String, 2 bytes)
        if (rawBytes.length >= 22) {
            // Both bytes go through toHexRange as one range of length 2, giving a single string
            // rather than a number.
            errCode = ByteUtils.toHexRange(rawBytes, 20, 2);
        }

        // NM status (looked up from a 1 byte code)
        if (rawBytes.length >= 23  && MeterCodeTables.getInstance().connectionStates.containsKey(rawBytes[22] & 0xFF)) {
            // As with the report state, a code missing from connectionStates leaves nmStatus
            // unchanged.
            nmStatus = MeterCodeTables.getInstance().connectionStates.get(rawBytes[22] & 0xFF);
        }

        // The instance itself is returned, so the call can be chained after new RawDataDTO().
        return this;
    }

}
