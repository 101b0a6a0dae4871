/*
 * Carries one decoded curve: the module IMEI, the raw frame text, a start time string, the
 * interval and four parallel value series. It is a plain bean with no logic. Every field starts
 * null, and a series that is never set stays null.
 */
package com.lanrotro.codec.dto;

import java.util.List;

public class DataCurve {
	/**
	 * 接入模组IMEI
	 */
	private String imei;
	
	/**
	 * 原始报文
	 */
	private String originalData;
	
	/**
	 * 曲线起始时间
	 */
	private String timeOfBegin;
	
	/**
	 * 数据间隔
	 */
	private Integer dataInterval;
	
	/**
	 * 间隔累计流量
	 */
	private List<Double> intervalFlow;
	
	/**
	 * 瞬时流量
	 */
	private List<Double> instantlFlow;
	
	/**
	 * 温度
	 */
	private List<Double> temperature;
	
	/**
	 * 压力
	 */
	private List<Double> pressure;
	
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getOriginalData() {
		return originalData;
	}

	public void setOriginalData(String originalData) {
		this.originalData = originalData;
	}

	public String getTimeOfBegin() {
		return timeOfBegin;
	}

	public void setTimeOfBegin(String timeOfBegin) {
		this.timeOfBegin = timeOfBegin;
	}

	public Integer getDataInterval() {
		return dataInterval;
	}

	public void setDataInterval(Integer dataInterval) {
		this.dataInterval = dataInterval;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show in this object.
	 */
	public List<Double> getIntervalFlow() {
		return intervalFlow;
	}

	/**
	 * Keeps the caller's list rather than a copy, and accepts null.
	 */
	public void setIntervalFlow(List<Double> intervalFlow) {
		this.intervalFlow = intervalFlow;
	}

	public List<Double> getInstantlFlow() {
		return instantlFlow;
	}

	public void setInstantlFlow(List<Double> instantlFlow) {
		this.instantlFlow = instantlFlow;
	}

	public List<Double> getTemperature() {
		return temperature;
	}

	public void setTemperature(List<Double> temperature) {
		this.temperature = temperature;
	}

	public List<Double> getPressure() {
		return pressure;
	}

	public void setPressure(List<Double> pressure) {
		this.pressure = pressure;
	}
}
