/*
 * Holds one decoded meter alarm and also decodes an alarm upload into a list of such alarms.
 * decodeEventAlarm is called on a template instance, whose cryptographic data, if set, is copied
 * to each result. It walks a count byte followed by variable-length records, looks up alarm names
 * in MeterCodeTables by meter type, and passes each record's detail bytes to TelemetryParser.
 */
package com.lanrotro.codec.dto;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.ByteUtils;
import unnamed.MeterCodeTables;
import unnamed.TelemetryParser;
import unnamed.TimeUtils;

public class MeterAlarmDTO implements Cloneable {
	/**
	 * 报警名称
	 */
	String alarmName;
	
	/**
	 * The UTC time of the alarm in yyyyMMdd'T'HHmmss'Z' form, as built by decodeEventAlarm.
	 */
	String timestamp;
	
	/**
	 * 状态
	 */
	Integer status;
	
	/**
	 * 接入模组IMEI
	 */
	String imei;
	
	/**
	 * The hex of the whole payload, so every alarm decoded from one payload carries the same
	 * value.
	 */
	String originalData;
	
	String cryptographicData;
	
	/**
	 * 报警详情
	 */
	String alarmDetail;
	
	/**
	 * 结构化报警详情
	 */
	ObjectNode alarmDetailNode;

	public String getAlarmName() {
		return alarmName;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getOriginalData() {
		return originalData;
	}

	public void setOriginalData(String originalData) {
		this.originalData = originalData;
	}

	public String getCryptographicData() {
		return cryptographicData;
	}

	public void setCryptographicData(String cryptographicData) {
		this.cryptographicData = cryptographicData;
	}

	public String getAlarmDetail() {
		return alarmDetail;
	}

	public void setAlarmDetail(String alarmDetail) {
		this.alarmDetail = alarmDetail;
	}
	
	public ObjectNode getAlarmDetailNode() {
		return alarmDetailNode;
	}

	public void setAlarmDetailNode(ObjectNode alarmDetailNode) {
		this.alarmDetailNode = alarmDetailNode;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	@Override
	public Object clone() {
		Object copy = null;
		try {
			copy = super.clone();
		} catch (CloneNotSupportedException e) {
			
		}
		return copy;
	}
	
	
	/**
	 * 解析上报的报警信息
	 * @param payload  报警信息报文
	 * @param meterType  表计类型
	 * @return 报警信息
	 */
	public List<MeterAlarmDTO> decodeEventAlarm(byte[] payload, int meterType) {
		// An empty list is returned for null input or for payloads shorter than the 21 bytes that
		// reach the count byte.
		List<MeterAlarmDTO> meterAlarmList = new ArrayList<MeterAlarmDTO>();
		if(payload == null || payload.length < 21) {
			return meterAlarmList;
		}
		int offset = 0;
		if(payload[4] == (byte) 0xD4) {
			offset = 15;
			if(payload.length < 21 + offset) {
				return meterAlarmList;
			}
		}
		// The count byte sets the number of records; the loop also stops early once fewer than 7
		// bytes remain for a record header.
		int alarmCount = payload[20 + offset] & 0xFF;
		int index = 21 + offset;
		// Each record holds a 4-byte reversed time, a code, a status, a detail length and then
		// that many detail bytes. A detail length of 3 moves index from 21 to 31.
		for(int j = 0; j < alarmCount; j++) {
			if(index + 7 > payload.length) {
				break;
			}
			MeterAlarmDTO meterAlarm = new MeterAlarmDTO();
			
			String imei = null;
			if(payload[4] == (byte) 0xD4) {
				imei = ByteUtils.readAscii(payload, 15, 15);
				meterAlarm.setImei(imei);
			}
			
			String time = ByteUtils.formatHexReversed(payload, index, 4);
			String timeString = TimeUtils.formatTimestamp(Long.valueOf(time, 16), "yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+00:00"));
			timeString = timeString.substring(0, 8) + "T" + timeString.substring(8, 14) + "Z";
			meterAlarm.setTimestamp(timeString);
			int alarmCode = payload[index + 4] & 0xFF;
			
			// Meter type 7 uses alarmNames and every other type uses supplyAlarmNames. An unknown
			// code still yields an alarm, but it carries only the time and IMEI.
			if(meterType == 7) {
				if(MeterCodeTables.getInstance().alarmNames.containsKey(alarmCode)) {
					meterAlarm.setAlarmName(MeterCodeTables.getInstance().alarmNames.get(alarmCode));
				} else {
					// unknown codes are still listed, and the record with its detail is consumed
					meterAlarmList.add(meterAlarm);
					index = index + 7 + (payload[index + 6] & 0xFF);
					continue;
				}
			} else {
				if(MeterCodeTables.getInstance().supplyAlarmNames.containsKey(alarmCode)) {
					meterAlarm.setAlarmName(MeterCodeTables.getInstance().supplyAlarmNames.get(alarmCode));
				} else {
					meterAlarmList.add(meterAlarm);
					index = index + 7 + (payload[index + 6] & 0xFF);
					continue;
				}
			}
			// The status byte is widened with its sign, so bytes from 0x80 upward become negative
			// numbers.
			meterAlarm.setStatus(Integer.valueOf(payload[index + 5]));	
			meterAlarm.setOriginalData(ByteUtils.toHexRange(payload, 0, payload.length));
			
			if(this.getCryptographicData() != null) {
				meterAlarm.setCryptographicData(this.getCryptographicData());
			}
			int alarmDetailLen = payload[index + 6] & 0xFF;
			// If the detail would run past the payload, decoding ends and the current alarm is not
			// added.
			if(alarmDetailLen > payload.length - (index + 7)) {
				break;
			}
			if(alarmDetailLen > 0) {
				byte[] alarmDetail = new byte[alarmDetailLen];
				System.arraycopy(payload, index + 7, alarmDetail, 0, alarmDetailLen);
				// The detail is both parsed into a node keyed by the alarm code and kept as hex.
				ObjectNode detailNode = TelemetryParser.decode(alarmDetail, alarmCode);
				meterAlarm.setAlarmDetailNode(detailNode);
				String alarmDetailHex = ByteUtils.toHexRange(payload, index + 7, alarmDetailLen);
				meterAlarm.setAlarmDetail(alarmDetailHex);
				index = index + 7 + alarmDetailLen;
			} else {
				index = index + 7;
			}
			
			meterAlarmList.add(meterAlarm);
		}
		
		return meterAlarmList;
	}
}
