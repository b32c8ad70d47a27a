/*
 * Gives implementing models two default ways to produce JSON: fastjson serialization with date
 * formatting, or conversion through JSONUtils.parseObject.
 */
package com.dorvilin.meter.model.base;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dorvilin.meter.utils.JSONUtils;

import java.io.Serializable;

public interface JSONMeter extends Serializable {

	public default String toJSON() {
		return JSONObject.toJSONString(this, SerializerFeature.WriteDateUseDateFormat);
	}
	public default String toJSONParse() {
		return JSONUtils.parseObject(this);
	}
}
