/*
 * Plain holder for four version strings: hardware, software, module and reserved. Each defaults to
 * the empty string instead of null, so its getter returns "" until a setter is called.
 */
package com.lanrotro.codec.dto;

public class MeterVersion {
	//硬件版本
	private String hwVer = "";
	
	//软件版本
	private String softWareVer = "";
	
	//组件版本
	private String moduleVer = "";
	
	//预留版本
	private String reservedVer = "";

	public String getHwVer() {
		return hwVer;
	}

	public void setHwVer(String hwVer) {
		this.hwVer = hwVer;
	}

	public String getSoftWareVer() {
		return softWareVer;
	}

	public void setSoftWareVer(String softWareVer) {
		this.softWareVer = softWareVer;
	}

	public String getModuleVer() {
		return moduleVer;
	}

	public void setModuleVer(String moduleVer) {
		this.moduleVer = moduleVer;
	}

	public String getReservedVer() {
		return reservedVer;
	}

	public void setReservedVer(String reservedVer) {
		this.reservedVer = reservedVer;
	}
	
	
	
}
