/*
 * Decodes a heat-meter curve upload into lists of scaled readings, one list per channel, and
 * stores them on this object. decodeEventCurve first reads a fixed header: an optional IMEI, the
 * start time, the interval and a 16-bit channel mask. It then reads one scale byte per enabled
 * channel, followed by a CBOR array that holds one point array per channel in mask-bit order. The
 * positions found while scanning the mask link each channel to its scale byte and to its CBOR
 * sub-array, and repeated blocks then scale each sub-array by a power of ten. Results go to the
 * five fields here and to setters inherited from DataCurve; the object itself is changed and
 * returned.
 */
package com.lanrotro.codec.dto;

import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.CborException;
import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.NegativeInteger;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.ByteUtils;
import unnamed.TimeUtils;

/**
 * Because of NON_NULL, channels that were never decoded stay null and are left out of the JSON
 * instead of being written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HotMeterDataCurve extends DataCurve {
	/**
	 * 回水温度
	 */
	private List<Double> reverseTemperature;
	
	/**
	 * 瞬时热量
	 */
	private List<Double> instantHeat;
	
	/**
	 * 间隔累计热量
	 */
	private List<Double> intervalHeat;
	
	/**
	 * 间隔累计冷量
	 */
	private List<Double> intervalCold;
	
	/**
	 * 回水压力
	 */
	private List<Double> reversePress;

	public List<Double> getReverseTemperature() {
		return reverseTemperature;
	}

	public void setReverseTemperature(List<Double> reverseTemperature) {
		this.reverseTemperature = reverseTemperature;
	}

	public List<Double> getInstantHeat() {
		return instantHeat;
	}

	public void setInstantHeat(List<Double> instantHeat) {
		this.instantHeat = instantHeat;
	}

	public List<Double> getIntervalHeat() {
		return intervalHeat;
	}

	public void setIntervalHeat(List<Double> intervalHeat) {
		this.intervalHeat = intervalHeat;
	}

	public List<Double> getIntervalCold() {
		return intervalCold;
	}

	public void setIntervalCold(List<Double> intervalCold) {
		this.intervalCold = intervalCold;
	}

	public List<Double> getReversePress() {
		return reversePress;
	}

	public void setReversePress(List<Double> reversePress) {
		this.reversePress = reversePress;
	}

	/**
	 * Fills this object from payload and returns it. On short input or a CBOR body with the wrong
	 * shape it returns early, keeping any header fields already set. When meterType is 7, only the
	 * first four channels are decoded.
	 */
	@SuppressWarnings("unused")
	public HotMeterDataCurve decodeEventCurve(byte[] payload, int meterType) {
		// 29 bytes is the 27-byte header plus the 2 trailing bytes that are kept out of the CBOR
		// body, with no channel scale bytes.
		if(payload == null || payload.length < 29) {
			return this;
		}
		int offset = 0;
		// A byte 4 equal to 0xD4 marks a frame that carries a 15-character ASCII IMEI at bytes 15
		// to 29. Every later field then shifts by an offset of 15, so the start time moves from
		// byte 20 to byte 35.
		if(payload[4] == (byte) 0xD4) {
			offset = 15;
			if(payload.length < 29 + offset) {
				return this;
			}
			this.setImei(ByteUtils.readAscii(payload, 15, 15));
		}
		// The original data is the hex of the whole payload, including the IMEI and the two
		// trailing bytes.
		this.setOriginalData(ByteUtils.toHexRange(payload, 0, payload.length));
		int bytesNum = 0;
		// The four bytes at 20+offset are rendered as hex in reversed byte order and parsed in
		// base 16 as the start timestamp, which is then formatted in UTC.
		String timeString = TimeUtils.formatTimestamp(Long.valueOf(ByteUtils.formatHexReversed(payload, 20 + offset, 4), 16), "yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+00:00"));
		// Reshapes yyyyMMddHHmmss into yyyyMMdd'T'HHmmss'Z' by putting T between the date and time
		// digits and a trailing Z for UTC.
		StringBuilder sbTimeString = new StringBuilder(timeString.substring(0, 8));
		sbTimeString = sbTimeString.append("T").append(timeString, 8, 14).append("Z");
		this.setTimeOfBegin(sbTimeString.toString());
		// The interval is one unsigned byte, so it ranges from 0 to 255.
		this.setDataInterval(payload[24 + offset] & 0xFF);
		
		// Each of these holds its channel's zero-based position among the enabled channels, or -1
		// when its mask bit is clear. That position selects both the channel's scale byte at
		// 27+position+offset and its entry in the CBOR array.
		int flowIntervalInfo = -1;
		int flowInstantInfo = -1;
		int temperatureInfo = -1;
		int pressInfo = -1;
		int reverseTemperatureInfo = -1;
		int instantHeatInfo = -1;
		int intervalHeatInfo = -1;
		int intervalColdInfo = -1;
		int reversePressInfo = -1;
		// The mask is little-endian, with the low byte at 25+offset and the high byte at
		// 26+offset. Each pass isolates bit i and writes it as four hex digits, so bit 4 gives
		// "0010". Bits 0 to 8 map to channels and get positions in ascending bit order. Clear bits
		// give "0000" and bits 9 to 15 fall to default, so neither adds to bytesNum. Example: mask
		// 0x0005 gives flowIntervalInfo 0, temperatureInfo 1 and bytesNum 2.
		for(int i = 0; i < 16; i++) {
			StringBuilder sbStatusBin = new StringBuilder(Integer.toHexString((((payload[26 + offset] & 0xFF) << 8 | (payload[25 + offset] & 0xFF)) & (int)Math.pow(2, i))));
			while(sbStatusBin.length() < 4) {
				sbStatusBin.insert(0, "0");
			}
			switch (sbStatusBin.toString()) {
				case "0001":
					flowIntervalInfo = bytesNum;
					bytesNum++;
					break;
				case "0002":
					flowInstantInfo = bytesNum;
					bytesNum++;
					break;
				case "0004":
					temperatureInfo = bytesNum;
					bytesNum++;
					break;
				case "0008":
					pressInfo = bytesNum;
					bytesNum++;
					break;
				case "0010":
					reverseTemperatureInfo = bytesNum;
					bytesNum++;
					break;
				case "0020":
					instantHeatInfo = bytesNum;
					bytesNum++;
					break;
				case "0040":
					intervalHeatInfo = bytesNum;
					bytesNum++;
					break;
				case "0080":
					intervalColdInfo = bytesNum;
					bytesNum++;
					break;
				case "0100":
					reversePressInfo = bytesNum;
					bytesNum++;
					break;
				default:
					break;
			}
		}

		// The CBOR body runs from just after the bytesNum scale bytes to two bytes before the end.
		// A negative length means the frame cannot hold the declared channels, so only the header
		// is kept. Example: with offset 0, bytesNum 2 and a 40-byte payload, the body is bytes 29
		// to 37, which is 9 bytes.
		if(payload.length - 27 - bytesNum - 2 - offset < 0) {
			return this;
		}
		byte[] cborByte = new byte[payload.length - 27 - bytesNum - 2 - offset];
		System.arraycopy(payload, 27 + bytesNum + offset, cborByte, 0, payload.length - (27 + bytesNum) - 2 - offset);
		ByteArrayInputStream bis = new ByteArrayInputStream(cborByte);
      	CborDecoder decoder = new CborDecoder(bis);
        List<DataItem> decodedItems = null;
		// A CborException is only printed; decodedItems then stays null and all channel decoding
		// below is skipped.
		try {
			decodedItems = decoder.decode();
		} catch (CborException e) {
			e.printStackTrace();
		}
        // The body must be exactly one top-level item: an array with one entry per enabled
        // channel. Any other shape leaves every channel list untouched.
        if(decodedItems != null && decodedItems.size() == 1) {
            DataItem dataItem = decodedItems.get(0);
            if(dataItem.getMajorType() == MajorType.ARRAY) {
            	Array dataItems = (Array) dataItem;
            	List<DataItem> valueList = dataItems.getDataItems();
            	if(bytesNum == valueList.size()) {
            		// power is shared by all the channel blocks and is recomputed in each block
            		// before use.
            		int power = 0;
	                // A channel is skipped when its bit is clear or its entry is not an array;
	                // every block below follows the same pattern.
	                if (flowIntervalInfo < 0)
	                    ;
	                else if (valueList.get(flowIntervalInfo).getMajorType() != MajorType.ARRAY) ;
	                else {
	                	// Flow channels take their exponent from the low three bits of the scale
	                	// byte minus 6. A scale byte of 0x04 gives -2, so a raw 1234 becomes
	                	// 12.34.
	                	power = (payload[27 + flowIntervalInfo + offset] & 0x07) - 6;
	                    Array pointArray = (Array)valueList.get(flowIntervalInfo);
	                    List<DataItem> points = pointArray.getDataItems();
	                    List<Double> pointValues = new ArrayList<Double>();
	                    for(DataItem point:points) {
	                        if (point.getMajorType() == MajorType.UNSIGNED_INTEGER) {
	                        	pointValues.add(Double.valueOf((((UnsignedInteger) point).getValue()).intValue() * Math.pow(10, power)));
	                        } else if (point.getMajorType() == MajorType.NEGATIVE_INTEGER) {
	                        	pointValues.add(Double.valueOf(((NegativeInteger) point).getValue().intValue() * Math.pow(10, power)));
	                        } else {
	                            // Points that are not integers become null instead of being
	                            // dropped, so each index in the result matches the same index in
	                            // the source array.
	                            pointValues.add(null);
	                        }
	                    }
	                    this.setIntervalFlow(pointValues);
	                }

	                if (flowInstantInfo < 0)
	                    ;
	                else if(valueList.get(flowInstantInfo).getMajorType() != MajorType.ARRAY) ;
	                else {
	                	power = (payload[27 + flowInstantInfo + offset] & 0x07) - 6;
	                    Array pointArray = (Array)valueList.get(flowInstantInfo);
	                    List<DataItem> points = pointArray.getDataItems();
	                    List<Double> pointValues = new ArrayList<Double>();
	                    for(DataItem point:points) {
	                        if (point.getMajorType() == MajorType.UNSIGNED_INTEGER) {
	                        	pointValues.add(Double.valueOf((((UnsignedInteger) point).getValue()).intValue() * Math.pow(10, power)));
	                        } else if (point.getMajorType() == MajorType.NEGATIVE_INTEGER) {
	                        	pointValues.add(Double.valueOf(((NegativeInteger) point).getValue().intValue() * Math.pow(10, power)));
	                        } else {
	                            pointValues.add(null);
	                        }
	                    }
	                    this.setInstantlFlow(pointValues);
	                }

	                if (temperatureInfo < 0)
	                	;
	                else if(valueList.get(temperatureInfo).getMajorType() != MajorType.ARRAY) ;
	                else {
	                	// The remaining channels use the low two bits minus 3, so exponents range
	                	// from -3 to 0. A scale byte of 0x01 gives -2, so a raw 215 becomes 2.15.
	                	power = (payload[27 + temperatureInfo + offset] & 0x03) - 3;
	                    Array pointArray = (Array)valueList.get(temperatureInfo);
	                    List<DataItem> points = pointArray.getDataItems();
	                    List<Double> pointValues = new ArrayList<Double>();
	                    for(DataItem point:points) {
	                        if (point.getMajorType() == MajorType.UNSIGNED_INTEGER) {
	                        	pointValues.add(Double.valueOf((((UnsignedInteger) point).getValue()).intValue() * Math.pow(10, power)));
	                        } else if (point.getMajorType() == MajorType.NEGATIVE_INTEGER) {
	                        	pointValues.add(Double.valueOf(((NegativeInteger) point).getValue().intValue() * Math.pow(10, power)));
	                        } else {
	                            pointValues.add(null);
	                        }
	                    }
	                    this.setTemperature(pointValues);
	                }
	                
	                if (pressInfo < 0)
	                	;
	                else if(valueList.get(pressInfo).getMajorType() != MajorType.ARRAY) ;
	                else {
	                	power = (payload[27 + pressInfo + offset] & 0x03) - 3;
	                    Array pointArray = (Array)valueList.get(pressInfo);
	                    List<DataItem> points = pointArray.getDataItems();
	                    List<Double> pointValues = new ArrayList<Double>();
	                    for(DataItem point:points) {
	                        if (point.getMajorType() == MajorType.UNSIGNED_INTEGER) {
	                        	pointValues.add(Double.valueOf((((UnsignedInteger) point).getValue()).intValue() * Math.pow(10, power)));
	                        } else if (point.getMajorType() == MajorType.NEGATIVE_INTEGER) {
	                        	pointValues.add(Double.valueOf(((NegativeInteger) point).getValue().intValue() * Math.pow(10, power)));
	                        } else {
	                        	pointValues.add(null);
	                        }
	                    }
	                    this.setPressure(pointValues);
	                }
	                
	                // For meterType 7, decoding stops after the four channels above. The five
	                // reverse-side and heat channels keep their previous values (null on a new
	                // object), even when the payload carries them.
	                if(meterType == 7) {
	                	return this;
	                }
	                
	                if (reverseTemperatureInfo < 0)
	                	;
	                
	                else if(valueList.get(reverseTemperatureInfo).getMajorType() != MajorType.ARRAY) ;
	                else {
	                	power = (payload[27 + reverseTemperatureInfo + offset] & 0x03) - 3;
	                    Array pointArray = (Array)valueList.get(reverseTemperatureInfo);
	                    List<DataItem> points = pointArray.getDataItems();
	                    List<Double> pointValues = new ArrayList<Double>();
	                    for(DataItem point:points) {
	                        if (point.getMajorType() == MajorType.UNSIGNED_INTEGER) {
	                        	pointValues.add(Double.valueOf((((UnsignedInteger) point).getValue()).intValue() * Math.pow(10, power)));
	                        } else if (point.getMajorType() == MajorType.NEGATIVE_INTEGER) {
	                        	pointValues.add(Double.valueOf(((NegativeInteger) point).getValue().intValue() * Math.pow(10, power)));
	                        } else {
	                            pointValues.add(null);
	                        }
	                    }
	                    this.setReverseTemperature(pointValues);
	                }
	                if (instantHeatInfo < 0)
	                	;
	                
	                else if(valueList.get(instantHeatInfo).getMajorType() != MajorType.ARRAY) ;
	                else {
	                	power = (payload[27 + instantHeatInfo + offset] & 0x03) - 3;
	                    Array pointArray = (Array)valueList.get(instantHeatInfo);
	                    List<DataItem> points = pointArray.getDataItems();
	                    List<Double> pointValues = new ArrayList<Double>();
	                    for(DataItem point:points) {
	                        if (point.getMajorType() == MajorType.UNSIGNED_INTEGER) {
	                        	pointValues.add(Double.valueOf((((UnsignedInteger) point).getValue()).intValue() * Math.pow(10, power)));
	                        } else if (point.getMajorType() == MajorType.NEGATIVE_INTEGER) {
	                        	pointValues.add(Double.valueOf(((NegativeInteger) point).getValue().intValue() * Math.pow(10, power)));
	                        } else {
	                            pointValues.add(null);
	                        }
	                    }
	                    this.setInstantHeat(pointValues);
	                }
	                if (intervalHeatInfo < 0)
	                	;
	                
	                else if(valueList.get(intervalHeatInfo).getMajorType() != MajorType.ARRAY) ;
	                else {
	                	power = (payload[27 + intervalHeatInfo + offset] & 0x03) - 3;
	                    Array pointArray = (Array)valueList.get(intervalHeatInfo);
	                    List<DataItem> points = pointArray.getDataItems();
	                    List<Double> pointValues = new ArrayList<Double>();
	                    for(DataItem point:points) {
	                        if (point.getMajorType() == MajorType.UNSIGNED_INTEGER) {
	                        	pointValues.add(Double.valueOf((((UnsignedInteger) point).getValue()).intValue() * Math.pow(10, power)));
	                        } else if (point.getMajorType() == MajorType.NEGATIVE_INTEGER) {
	                        	pointValues.add(Double.valueOf(((NegativeInteger) point).getValue().intValue() * Math.pow(10, power)));
	                        } else {
	                            pointValues.add(null);
	                        }
	                    }
	                    this.setIntervalHeat(pointValues);
	                }
	                if (intervalColdInfo < 0)
	                	;
	                
	                else if(valueList.get(intervalColdInfo).getMajorType() != MajorType.ARRAY) ;
	                else {
	                	power = (payload[27 + intervalColdInfo + offset] & 0x03) - 3;
	                    Array pointArray = (Array)valueList.get(intervalColdInfo);
	                    List<DataItem> points = pointArray.getDataItems();
	                    List<Double> pointValues = new ArrayList<Double>();
	                    for(DataItem point:points) {
	                        if (point.getMajorType() == MajorType.UNSIGNED_INTEGER) {
	                        	pointValues.add(Double.valueOf((((UnsignedInteger) point).getValue()).intValue() * Math.pow(10, power)));
	                        } else if (point.getMajorType() == MajorType.NEGATIVE_INTEGER) {
	                        	pointValues.add(Double.valueOf(((NegativeInteger) point).getValue().intValue() * Math.pow(10, power)));
	                        } else {
	                            pointValues.add(null);
	                        }
	                    }
	                    this.setIntervalCold(pointValues);
	                }
	                // reversePress is bit 8, the highest mapped bit, so when it is enabled its
	                // scale byte and CBOR entry always come last.
	                if (reversePressInfo < 0)
	                	;
	                
	                else if(valueList.get(reversePressInfo).getMajorType() != MajorType.ARRAY) ;
	                else {
	                	power = (payload[27 + reversePressInfo + offset] & 0x03) - 3;
	                    Array pointArray = (Array)valueList.get(reversePressInfo);
	                    List<DataItem> points = pointArray.getDataItems();
	                    List<Double> pointValues = new ArrayList<Double>();
	                    for(DataItem point:points) {
	                        if (point.getMajorType() == MajorType.UNSIGNED_INTEGER) {
	                        	pointValues.add(Double.valueOf((((UnsignedInteger) point).getValue()).intValue() * Math.pow(10, power)));
	                        } else if (point.getMajorType() == MajorType.NEGATIVE_INTEGER) {
	                        	pointValues.add(Double.valueOf(((NegativeInteger) point).getValue().intValue() * Math.pow(10, power)));
	                        } else {
	                            pointValues.add(null);
	                        }
	                    }
	                    this.setReversePress(pointValues);
	                }
            	}
            }
        }
		// The same object is also returned on every early exit above, so callers cannot tell from
		// the return value alone whether the channels were decoded.
		return this;
	}
}
