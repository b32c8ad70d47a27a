/*
 * Holds one weighing-exception record: when it happened, which goods id and sale id it belongs to,
 * the weight read, who uploaded it and a type code.
 */
package com.obberia.db.entity;

public class WeightErrorData {
	private String dateTime;// 称重异常数据发生的时间
	private int goodsId;// 称重异常数据对应的商品id
	private double scaledata;// 称重值
	private String updateBy;// 上传者
	/**
	 * A long, matching the id of the related sale record.
	 */
	private long saleId;// 对应Sale表中的id
	/**
	 * An int type code whose values are defined by the callers that set it.
	 */
	private int weightType;// 称重异常的类型标识

	public int getWeightType() {
		return weightType;
	}

	public void setWeightType(int weightType) {
		this.weightType = weightType;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public double getScaledata() {
		return scaledata;
	}

	public void setScaledata(double scaledata) {
		this.scaledata = scaledata;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public long getSaleId() {
		return saleId;
	}

	public void setSaleId(long saleId) {
		this.saleId = saleId;
	}

}
