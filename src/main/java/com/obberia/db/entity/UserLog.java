/*
 * Records one user session: user code, login time, exit time and remaining money, plus an upload
 * flag and extra fields for a money JSON string, a user name and a rate switch. json2Obj builds
 * one from server JSON, skipping absent or null keys. Of the skipped keys, only user_code falls
 * back to "".
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLog {

	int id;
	String user_code;
	long time_stamp;
	long exit_time;
	double rest_money;
	private int is_upload;
	/**
	 * Neither json2Obj nor the constructors set moneyJson or userName, so they stay null until
	 * their setters are called.
	 */
	private String moneyJson;
	private String userName;
	/**
	 * Starts false, and nothing here but the setter changes it.
	 */
	private boolean useRate = false;

	public boolean isUseRate() {
		return useRate;
	}

	public void setUseRate(boolean useRate) {
		this.useRate = useRate;
	}

	public int getIs_upload() {
		return is_upload;
	}

	/**
	 * 判断 is_upload 是否等于1
	 */
	public boolean isUploadBool() {
		// True only when is_upload is exactly 1. For example, 0 or 2 both give false.
		return is_upload == 1 ? true : false;
	}

	public void setIs_upload(int is_upload) {
		this.is_upload = is_upload;
	}

	public String getMoneyJson() {
		return moneyJson;
	}

	public void setMoneyJson(String moneyJson) {
		this.moneyJson = moneyJson;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public long getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(long time_stamp) {
		this.time_stamp = time_stamp;
	}

	public long getExit_time() {
		return exit_time;
	}

	public void setExit_time(long exit_time) {
		this.exit_time = exit_time;
	}

	public double getRest_money() {
		return rest_money;
	}

	public void setRest_money(double rest_money) {
		this.rest_money = rest_money;
	}

	/**
	 * Leaves is_upload at 0, moneyJson and userName null, and useRate false.
	 */
	public UserLog(int id, String user_code, long time_stamp, long exit_time, double rest_money) {
		super();
		this.id = id;
		this.user_code = user_code;
		this.time_stamp = time_stamp;
		this.exit_time = exit_time;
		this.rest_money = rest_money;
	}

	public UserLog() {
		super();
	}

	public static UserLog json2Obj(JSONObject jsonObject) throws JSONException {
		UserLog userlog = new UserLog();
		if (jsonObject.has("id") && !jsonObject.isNull("id"))
			userlog.setId(jsonObject.getInt("id"));
		if (jsonObject.has("restMoney") && !jsonObject.isNull("restMoney"))
			userlog.setRest_money(jsonObject.getDouble("restMoney"));

		if (jsonObject.has("userId") && !jsonObject.isNull("userId")) {
			// The JSON "userId" value is read as a string into user_code.
			userlog.setUser_code(jsonObject.getString("userId"));
		} else {
			userlog.setUser_code("");
		}
		// Times are read with getLong; fields for keys that are absent or null stay 0.
		if (jsonObject.has("loginTime") && !jsonObject.isNull("loginTime"))
			userlog.setTime_stamp(jsonObject.getLong("loginTime"));
		if (jsonObject.has("exitTime") && !jsonObject.isNull("exitTime"))
			userlog.setExit_time(jsonObject.getLong("exitTime"));
		if (jsonObject.has("is_upload") && !jsonObject.isNull("is_upload"))
			userlog.setIs_upload(jsonObject.getInt("is_upload"));
		return userlog;
	}
}
