/*
 * Holds one stored-value rule: a validity window as date strings, a base real and bonus amount,
 * and a second real and bonus pair. It also holds two int flags saying whether each real amount
 * takes part in calculation, and an in-use flag. No method computes anything; the full constructor
 * and toString cover all thirteen fields. The boolean State is separate from the int isUse and is
 * never derived from it.
 */
package com.obberia.db.entity;

/**
 * @description 预存规则表
 */

public class PrestoreRule {
    //规则ID
    private int ID;
    //预存规则代码 此项暂定=ID
    private String preCode;
    //规则名称
    private String name;
    //开始日期 格式 yyyy/MM/dd
    private String startDay;
    //结束日期 格式 yyyy/MM/dd
    private String endDay;
    //真实金额
    private double realCost;
    // 0真实金额是否参与计算  1参与计算  2不参与计算
    private int realState;
    //赠送金额
    private double giveCost;
    //达到金额后真实金额
    private double realToCost;
    //达到金额后赠送金额
    private double toGiveCost;
    //0达到金额后赠送真实金额是否参与计算  1参与计算  2不参与计算
    private int realToState;
    // 是否正在使用 0否 1是
    private int isUse;

    /**
     * Capitalised name. Its accessors are isState and setState, so bean-style mappers see the
     * property as state.
     */
    private boolean State;

    public PrestoreRule() {
		super();
	}



	/**
	 * The parameters iD and state differ from the fields ID and State only in case. That is why
	 * those two are assigned without this.
	 */
	public PrestoreRule(int iD, String preCode, String name, String startDay,
			String endDay, double realCost, int realState, double giveCost,
			double realToCost, double toGiveCost, int realToState, int isUse,
			boolean state) {
		super();
		// Dates, amounts and flags are copied unchecked. An endDay before startDay, or a flag
		// outside 0 to 2, is stored as given.
		ID = iD;
		this.preCode = preCode;
		this.name = name;
		this.startDay = startDay;
		this.endDay = endDay;
		this.realCost = realCost;
		this.realState = realState;
		this.giveCost = giveCost;
		this.realToCost = realToCost;
		this.toGiveCost = toGiveCost;
		this.realToState = realToState;
		this.isUse = isUse;
		State = state;
	}



	public int getID() {
		return ID;
	}



	public void setID(int iD) {
		ID = iD;
	}



	public String getPreCode() {
		return preCode;
	}



	public void setPreCode(String preCode) {
		this.preCode = preCode;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getStartDay() {
		return startDay;
	}



	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}



	public String getEndDay() {
		return endDay;
	}



	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}



	public double getRealCost() {
		return realCost;
	}



	public void setRealCost(double realCost) {
		this.realCost = realCost;
	}



	public int getRealState() {
		return realState;
	}



	public void setRealState(int realState) {
		this.realState = realState;
	}



	public double getGiveCost() {
		return giveCost;
	}



	public void setGiveCost(double giveCost) {
		this.giveCost = giveCost;
	}



	public double getRealToCost() {
		return realToCost;
	}



	public void setRealToCost(double realToCost) {
		this.realToCost = realToCost;
	}



	public double getToGiveCost() {
		return toGiveCost;
	}



	public void setToGiveCost(double toGiveCost) {
		this.toGiveCost = toGiveCost;
	}



	public int getRealToState() {
		return realToState;
	}



	public void setRealToState(int realToState) {
		this.realToState = realToState;
	}



	public int getIsUse() {
		return isUse;
	}



	public void setIsUse(int isUse) {
		this.isUse = isUse;
	}



	public boolean isState() {
		return State;
	}



	public void setState(boolean state) {
		State = state;
	}



	@Override
	public String toString() {
		// Labels are joined by a comma and two spaces, and Strings are not quoted, so a null name
		// prints as name=null.
		return "PrestoreRule [ID=" + ID + ",  preCode=" + preCode + ",  name="
				+ name + ",  startDay=" + startDay + ",  endDay=" + endDay
				+ ",  realCost=" + realCost + ",  realState=" + realState
				+ ",  giveCost=" + giveCost + ",  realToCost=" + realToCost
				+ ",  toGiveCost=" + toGiveCost + ",  realToState=" + realToState
				+ ",  isUse=" + isUse + ",  State=" + State + "]";
	}


}
