/*
 * Decodes one running log record from a byte array. parseRunningLog reads header fields from
 * offsets 10 to 21. When the array holds at least 87 bytes it also reads the collecting date, a
 * result text, a ReportTimeDistribution, a SignalParam built by parseSignalParam and a
 * CoreNetWorkParam, storing all of them in this instance and returning it. Result and connection
 * codes become text through the shared MeterCodeTables maps. The int getters unbox their Integer
 * fields, so they can be used only after parseRunningLog or the matching setter has given the
 * field a value.
 */
package com.lanrotro.codec.dto;

import unnamed.ByteUtils;
import unnamed.MeterCodeTables;

public class RunningLogDTO {

    /**
     * Read from offsets 10 and 11 and masked to 0..65535; bytes 0 to 9 are not read by this class.
     */
    private Integer logSerialNum;// 2字节
    /**
     * Built as "20" plus date text, "T", time text and "Z", from bytes 12 to 14 and 15 to 17.
     */
    private String logTime;//6字节
    private Integer state;//1字节
    private Integer beginMainStep;//上报开始主步骤 1字节
    private Integer beginSubStep;//上报开始子步骤 1字节
    private Integer endMainStep;//上报结束主步骤 1字节
    private Integer endSubStep;//上报结束子步骤 1字节
    /**
     * Formatted as 20YY-MM-DD from bytes 22 to 24 printed as two-digit decimals, so bytes 24, 3
     * and 15 give "2024-03-15".
     */
    private String collectingTime;//采集时间 3字节
    private String reportResult;//上报结果 1字节
    private ReportTimeDistribution reportTimeDistribution;//上报时间来源分布
    private CoreNetWorkParam  coreNetWorkParam;
    private SignalParam signalParam;
    /**
     * Unlike RawDataDTO's errCode, this is kept as a number masked to 0..65535.
     */
    private Integer errCode;//错误代码 2字节
    private String nmStatus;//连接管理状态 1字节

    /**
     * Unboxes logSerialNum, which throws NullPointerException while the field is still null.
     */
    public int getLogSerialNum() {
        return logSerialNum;
    }

    public void setLogSerialNum(int logSerialNum) {
        this.logSerialNum = logSerialNum;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBeginMainStep() {
        return beginMainStep;
    }

    public void setBeginMainStep(int beginMainStep) {
        this.beginMainStep = beginMainStep;
    }

    public int getBeginSubStep() {
        return beginSubStep;
    }

    public void setBeginSubStep(int beginSubStep) {
        this.beginSubStep = beginSubStep;
    }

    public int getEndMainStep() {
        return endMainStep;
    }

    public void setEndMainStep(int endMainStep) {
        this.endMainStep = endMainStep;
    }

    public int getEndSubStep() {
        return endSubStep;
    }

    public void setEndSubStep(int endSubStep) {
        this.endSubStep = endSubStep;
    }

    public String getCollectingTime() {
        return collectingTime;
    }

    public void setCollectingTime(String collectingTime) {
        this.collectingTime = collectingTime;
    }

    public String getReportResult() {
        return reportResult;
    }

    public void setReportResult(String reportResult) {
        this.reportResult = reportResult;
    }

    public ReportTimeDistribution getReportTimeDistribution() {
        return reportTimeDistribution;
    }

    public void setReportTimeDistribution(ReportTimeDistribution reportTimeDistribution) {
        this.reportTimeDistribution = reportTimeDistribution;
    }

    public CoreNetWorkParam getCoreNetWorkParam() {
        return coreNetWorkParam;
    }

    public void setCoreNetWorkParam(CoreNetWorkParam coreNetWorkParam) {
        this.coreNetWorkParam = coreNetWorkParam;
    }

    public SignalParam getSignalParam() {
        return signalParam;
    }

    public void setSignalParam(SignalParam signalParam) {
        this.signalParam = signalParam;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public String getNmStatus() {
        return nmStatus;
    }

    public void setNmStatus(String nmStatus) {
        this.nmStatus = nmStatus;
    }

    /**
     * The header fields are read without a length check, so the array must hold at least 22 bytes.
     * The detail block, read up to offset 86, is read only when the array holds at least 87 bytes.
     */
    public RunningLogDTO parseRunningLog(byte[] bytes) {
        // Extracting the log serial number
        logSerialNum = ByteUtils.readShort(bytes, 10) & 0XFFFF;

        // Extracting the log time
        String timestampPart = "20" + ByteUtils.toHexRange(bytes, 12, 3);
        // For example, if toHexRange yields "240315" for bytes 12 to 14 and "102030" for bytes 15
        // to 17, logTime is "20240315T102030Z".
        logTime = timestampPart + "T" + ByteUtils.toHexRange(bytes, 15, 3) + "Z";

        // Extracting state, begin, end main steps, and sub steps
        state = bytes[18] & 0xFF;
        // The begin step shares one byte: the high nibble is the main step and the low nibble the
        // sub step, so 0x35 gives main 3 and sub 5. The end steps each use a full byte.
        beginMainStep = (bytes[19] >> 4) & 0x0F;
        beginSubStep = bytes[19] & 0x0F;
        endMainStep = bytes[20] & 0xFF;
        endSubStep = bytes[21] & 0xFF;

        // True only for a length of at least 87, the index of the last byte read (86) plus one;
        // shorter records leave every detail field as it was.
        if (86 < bytes.length) {
            // Extracting the collecting time
            collectingTime = "20" + String.format("%02d", bytes[22]) + "-" +
                    String.format("%02d", bytes[23]) + "-" +
                    String.format("%02d", bytes[24]);

            // Extracting the report result
            if (MeterCodeTables.getInstance().resultMessages.containsKey(bytes[25] & 0xFF)) {
                // A result code missing from resultMessages leaves reportResult unchanged.
                reportResult = MeterCodeTables.getInstance().resultMessages.get(bytes[25] & 0xFF);
            }

            // Extracting and parsing ReportTimeDistribution object
            ReportTimeDistribution reportTimeDistribution = new ReportTimeDistribution();
            reportTimeDistribution.setBootToNetWork(ByteUtils.readShort(bytes, 26) & 0XFFFF);
            reportTimeDistribution.setBootToBaseStationConnectedSuccessfully(ByteUtils.readShort(bytes, 28) & 0XFFFF);
            reportTimeDistribution.setBootToCoreNetworkAttachedSuccessfully(ByteUtils.readShort(bytes, 30) & 0XFFFF);
            reportTimeDistribution.setBootToIoTPlatformSuccessfullyRegistered(ByteUtils.readShort(bytes, 32) & 0XFFFF);
            reportTimeDistribution.setBootToEnterIDLEState(ByteUtils.readShort(bytes, 34) & 0XFFFF);
            reportTimeDistribution.setBootToEnterPSMState(ByteUtils.readShort(bytes, 36) & 0XFFFF);
            reportTimeDistribution.setTimeBetweenSendAndResponse(ByteUtils.readShort(bytes, 38) & 0XFFFF);
            reportTimeDistribution.setSendCount(bytes[40] & 0xFF);
            reportTimeDistribution.setReceiveSettingParamCount(bytes[41] & 0xFF);

            // The distribution is built in a local variable and assigned only after all its fields
            // are set.
            this.reportTimeDistribution = reportTimeDistribution;

            // Extracting and parsing SignalParam object
            this.signalParam = parseSignalParam(bytes);

            // Extracting CoreNetWorkParam
            CoreNetWorkParam coreNetWorkParam = new CoreNetWorkParam();
            // Core network values follow the signal block: one byte at 73, four masked two-byte
            // values at 74 to 81, then single bytes at 82 and 83.
            coreNetWorkParam.setStat(bytes[73] & 0xFF);
            coreNetWorkParam.setTac(ByteUtils.readShort(bytes, 74) & 0XFFFF);
            coreNetWorkParam.setAct(ByteUtils.readShort(bytes, 76) & 0XFFFF);
            coreNetWorkParam.setCauseType(ByteUtils.readShort(bytes, 78) & 0XFFFF);
            coreNetWorkParam.setRejectCause(ByteUtils.readShort(bytes, 80) & 0XFFFF);
            coreNetWorkParam.setActiveTime(bytes[82] & 0XFF);
            coreNetWorkParam.setPeriodicTau(bytes[83] & 0XFF);

            this.coreNetWorkParam = coreNetWorkParam;

            // Extracting error code and NM status
            errCode = ByteUtils.readShort(bytes, 84) & 0XFFFF;

            // A connection code missing from connectionStates leaves nmStatus unchanged.
            if (MeterCodeTables.getInstance().connectionStates.containsKey(bytes[86] & 0XFF)) {
                nmStatus = MeterCodeTables.getInstance().connectionStates.get(bytes[86] & 0XFF);
            }
        }
        // Header fields are overwritten on every call, but with a record shorter than 87 bytes the
        // detail fields keep values from any earlier call on this instance.
        return this;
    }

    /**
     * Reads offsets 42 to 72 with no length check of its own and relies on the caller's 87-byte
     * guard; it is called only from inside that guard.
     */
    private SignalParam parseSignalParam(byte[] bytes) {
        SignalParam signalParam = new SignalParam();
        // Power values are cast without masking, so they stay signed (-32768..32767), unlike pci
        // at offset 67, which is masked.
        signalParam.setSignalPower((int) ByteUtils.readShort(bytes, 42));
        signalParam.setTotalPower((int) ByteUtils.readShort(bytes, 44));
        signalParam.setTxPower((int) ByteUtils.readShort(bytes, 46));

        // Extracting 4-byte values and setting them into the SignalParam object
        byte[] subArray;

        // For TxTime (4 bytes)
        subArray = new byte[8];
        // Four source bytes go to the start of a zeroed 8-byte buffer, so readLong sees them
        // followed by four zero bytes; the resulting number depends on readLong's byte order.
        System.arraycopy(bytes, 48, subArray, 0, 4);
        signalParam.setTxTime(ByteUtils.readLong(subArray, 0));

        // For RxTime (4 bytes)
        subArray = new byte[8];
        System.arraycopy(bytes, 52, subArray, 0, 4);
        signalParam.setRxTime(ByteUtils.readLong(subArray, 0));

        // For CellId (4 bytes)
        subArray = new byte[8];
        System.arraycopy(bytes, 56, subArray, 0, 4);
        signalParam.setCellId(ByteUtils.readLong(subArray, 0));

        // Extracting Ecl
        signalParam.setEcl(bytes[60] & 0xFF);

        // Extracting Snr
        signalParam.setSnr(ByteUtils.readShort(bytes, 61));

        // Extracting Earfcn
        subArray = new byte[8];
        System.arraycopy(bytes, 63, subArray, 0, 4);
        signalParam.setEarfcn(ByteUtils.readLong(subArray, 0));

        // Extracting other values
        signalParam.setPci(ByteUtils.readShort(bytes, 67) & 0XFFFF);
        // RSRQ stays signed like the power values, while operator mode and band are single bytes
        // masked to 0..255.
        signalParam.setRsrq((int) ByteUtils.readShort(bytes, 69));
        signalParam.setOperatorMode(bytes[71] & 0XFF);
        signalParam.setCurrentBand(bytes[72] & 0XFF);

        return signalParam;
    }
}
