/*
 * Holds a weighing scale's settings. Scheme, serial port and baud rate are each stored twice, as a
 * selection index and as a value, beside the work mode and weight unit. copy() overwrites every
 * field from another instance, and the setters do not keep an index and its value in step.
 */
package com.obberia.db.entity;

public class WeighterParam {
	private int schemeIndex;// 方案
	private String schemeName;
	private int serialIndex;// 串口
	private String serialPort;
	/**
	 * The index and the badurate value below are set independently; nothing here derives one from
	 * the other.
	 */
	private int badurateIndex;// 波特率
	private int badurate;
	private int weighMode;// 称工作方式
	private int weighterUnit;// 称重的单位

	public int getSchemeIndex() {
		return schemeIndex;
	}

	public void setSchemeIndex(int schemeIndex) {
		this.schemeIndex = schemeIndex;
	}

	public String getSchemeName() {
		return schemeName;
	}

	public void setSchemeName(String schemeName) {
		this.schemeName = schemeName;
	}

	public int getSerialIndex() {
		return serialIndex;
	}

	public void setSerialIndex(int serialIndex) {
		this.serialIndex = serialIndex;
	}

	public String getSerialPort() {
		return serialPort;
	}

	public void setSerialPort(String serialPort) {
		this.serialPort = serialPort;
	}

	/**
	 * @return the badurateIndex
	 */
	public int getBadurateIndex() {
		return badurateIndex;
	}

	/**
	 * @param badurateIndex
	 *            the badurateIndex to set
	 */
	public void setBadurateIndex(int badurateIndex) {
		this.badurateIndex = badurateIndex;
	}

	public int getBadurate() {
		return badurate;
	}

	public void setBadurate(int badurate) {
		this.badurate = badurate;
	}

	public int getWeighMode() {
		return weighMode;
	}

	public void setWeighMode(int weighMode) {
		this.weighMode = weighMode;
	}

	public int getWeighterUnit() {
		return weighterUnit;
	}

	public void setWeighterUnit(int weighterUnit) {
		this.weighterUnit = weighterUnit;
	}

	/**
	 * Copies all eight fields from param through its getters, so afterwards both objects hold
	 * equal values. The String fields end up referring to the same objects. A null param throws
	 * NullPointerException at the first getter call.
	 */
	public void copy(WeighterParam param) {
		this.schemeIndex = param.getSchemeIndex();
		this.schemeName = param.getSchemeName();
		this.serialIndex = param.getSerialIndex();
		this.serialPort = param.getSerialPort();
		this.badurateIndex = param.getBadurateIndex();
		this.badurate = param.getBadurate();
		this.weighMode = param.getWeighMode();
		this.weighterUnit = param.getWeighterUnit();
	}

}
