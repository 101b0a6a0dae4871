/*
 * Holds the radio measurements of a running log record. RunningLogDTO.parseSignalParam creates one
 * and fills it through the setters from offsets 42 to 72; the class itself only stores the values.
 */
package com.lanrotro.codec.dto;

public class SignalParam {

    /**
     * Stored signed, from a two-byte value cast without masking, as are totalPower and txPower.
     */
    private Integer signalPower;// 2字节
    private Integer totalPower;// 2字节
    private Integer txPower;//发射功率 2字节
    /**
     * A Long because its four source bytes are widened through an 8-byte buffer; rxTime, cellId
     * and earfcn are filled the same way.
     */
    private Long txTime;//最后发射时间 4字节
    private Long rxTime;//最后接收时间 4字节
    private Long cellId;//ECID 4字节
    /**
     * A single byte masked to 0..255.
     */
    private Integer ecl;//覆盖等级 1字节
    /**
     * A Short rather than an Integer, holding the signed two-byte value read at offset 61.
     */
    private Short snr;//SNR 2字节
    private Long earfcn;//频点信息 4字节
    /**
     * Masked to 0..65535 on decoding, so it never holds a negative value when set by the parser.
     */
    private Integer pci;//PCI 2字节
    /**
     * Signed like the power fields.
     */
    private Integer rsrq;//采样接收信号功率 2字节
    private Integer operatorMode;//运营商模式 1字节
    private Integer currentBand;//当前频段 1字节

    public Integer getSignalPower() {
        return signalPower;
    }

    public void setSignalPower(Integer signalPower) {
        this.signalPower = signalPower;
    }

    public Integer getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(Integer totalPower) {
        this.totalPower = totalPower;
    }

    public Integer getTxPower() {
        return txPower;
    }

    public void setTxPower(Integer txPower) {
        this.txPower = txPower;
    }

    public Long getTxTime() {
        return txTime;
    }

    public void setTxTime(Long txTime) {
        this.txTime = txTime;
    }

    public Long getRxTime() {
        return rxTime;
    }

    public void setRxTime(Long rxTime) {
        this.rxTime = rxTime;
    }

    public Long getCellId() {
        return cellId;
    }

    public void setCellId(Long cellId) {
        this.cellId = cellId;
    }

    public Integer getEcl() {
        return ecl;
    }

    public void setEcl(Integer ecl) {
        this.ecl = ecl;
    }

    public Short getSnr() {
        return snr;
    }

    public void setSnr(Short snr) {
        this.snr = snr;
    }

    public Long getEarfcn() {
        return earfcn;
    }

    public void setEarfcn(Long earfcn) {
        this.earfcn = earfcn;
    }

    public Integer getPci() {
        return pci;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    public void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public Integer getOperatorMode() {
        return operatorMode;
    }

    public void setOperatorMode(Integer operatorMode) {
        this.operatorMode = operatorMode;
    }

    public Integer getCurrentBand() {
        return currentBand;
    }

    public void setCurrentBand(Integer currentBand) {
        this.currentBand = currentBand;
    }
}
