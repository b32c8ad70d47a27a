/*
 * Lists the scale's weighing modes as two-character codes with readable descriptions. The first
 * digit picks the group: 0 for plain, 1 for the Tare_ constants and 2 for the Gross_ constants.
 * The second digit, 0 to 5, picks the send mode in the same order within each group. weighingMode
 * turns a received code back into a constant.
 */
package com.dorvilin.meter.em;

import org.apache.commons.lang3.StringUtils;

/**
 * 电子秤称重模式
 */
public enum WeighingMode {
	Continuous("00","连续发送模式"),
	Stable("01","稳定发送模式"),
	Signle_Rzero("02","单次回零发送模式"),
	Signle_Stable("03","单次稳定发送模式"),
	Button_Send("04","按键发送模式"),
	Answer("05","应答模式"),
	
	Tare_Continuous("10","连续发送模式 带皮重"),
	Tare_Stable("11","稳定发送模式 带皮重"),
	Tare_Signle_Rzero("12","单次回零发送模式 带皮重"),
	Tare_Signle_Stable("13","单次稳定发送模式 带皮重"),
	Tare_Button_Send("14","按键发送模式 带皮重"),
	Tare_Answer("15","应答模式 带皮重"),
	
	Gross_Continuous("20","连续发送模式 带毛重"),
	Gross_Stable("21","稳定发送模式 带毛重"),
	Gross_Signle_Rzero("22","单次回零发送模式 带毛重"),
	Gross_Signle_Stable("23","单次稳定发送模式 带毛重"),
	Gross_Button_Send("24","按键发送模式 带毛重"),
	Gross_Answer("25","应答模式 带毛重");

	private String val;

	private String description;

	private WeighingMode(String val , String description){
		this.val = val;
		this.description = description;
	}

	public String getVal() {
		return val;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Needs an exact string match, so "5" or "5 " find nothing while "05" gives Answer; blank or
	 * unknown codes return null.
	 */
	public static WeighingMode weighingMode(String val){
		if(StringUtils.isBlank(val)){
			return null;
		}
		for (WeighingMode weigh :
		WeighingMode.values()) {
			if(val.equals(weigh.getVal())){
				return weigh;
			}
		}
		return null;
	}

	/**
	 * Prints both code and description, for example WeighingMode{val='11', description=...} for
	 * Tare_Stable.
	 */
	@Override
	public String toString() {
		return "WeighingMode{" +
				"val='" + val + '\'' +
				", description='" + description + '\'' +
				'}';
	}
}
