package com.lanrotro.codec.dto;

import java.util.TimeZone;

import unnamed.ByteUtils;
import unnamed.PaymentStatus;
import unnamed.TimeUtils;
import unnamed.ValveState;

public class ValveEvent {

    String eventTime;
    ValveState valveState;
    PaymentStatus paymentStatus;
    Integer valveBatteryVoltage;
    Long commandId;
    String imei;

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public ValveState getValveState() {
        return valveState;
    }

    public void setValveState(ValveState valveState) {
        this.valveState = valveState;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Integer getValveBatteryVoltage() {
        return valveBatteryVoltage;
    }

    public void setValveBatteryVoltage(Integer valveBatteryVoltage) {
        this.valveBatteryVoltage = valveBatteryVoltage;
    }

    public Long getCommandId() {
        return commandId;
    }

    public void setCommandId(Long commandId) {
        this.commandId = commandId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Fixed offsets assume the layout without an IMEI. A tag byte of -44 (0xD4) at index 4 means a
     * 15-byte IMEI is present at index 15, which moves every later field 15 bytes further on.
     */
    public ValveEvent decodeValveEvent(byte[] bytes) {
        int offset = 0;
        if (bytes[4] == (byte) 0xD4) {
            offset = 15;// Adjusting offset based on the tag
            // the tag is followed by a 15 byte IMEI
            imei = ByteUtils.readAscii(bytes,15,15);
        }

        // Extracting and formatting date and time from the byte array
        String dateTime = TimeUtils.formatTimestamp(Long.valueOf(ByteUtils.formatHexReversed(bytes,20 + offset,4),16),"yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+00:00"));
        // The formatted yyyyMMddHHmmss text is split into date and time parts, so a time such as
        // 20240315120000 becomes 20240315T120000Z.
        eventTime = dateTime.substring(0, 8) + "T" + dateTime.substring(8, 14) + "Z";

        // Parsing the valve state from the byte array
        valveState = ValveState.fromValue(bytes[24 + offset]);

        // Parsing the payment status from the byte array
        paymentStatus = PaymentStatus.fromValue(bytes[25 + offset]);

        // Reading the valve battery voltage from the byte array
        valveBatteryVoltage = ByteUtils.readShort(bytes,26 + offset) & 0xFFFF;

        // Reading the command id from the byte array
        commandId = ByteUtils.readLong(bytes,28 + offset);
        return this;
    }
}
