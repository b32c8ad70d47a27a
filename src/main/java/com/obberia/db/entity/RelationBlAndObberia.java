/*
 * Maps one local goods id to an external goods code, goods name, POS code and POS name, built from
 * JSON in json2Obj. Every key is required: getInt and getString throw JSONException when any of
 * the five keys is missing, so a partial object produces no mapping.
 */
package com.obberia.db.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationBlAndObberia {
	private int obberiaGoodsId;
	private String blGoodsCode;
	private String blGoodsName;
	private String blPosCode;
	private String blPosName;

	public static RelationBlAndObberia json2Obj(JSONObject jsonObj) throws JSONException {
		RelationBlAndObberia relationBlAndObberia = new RelationBlAndObberia();
		relationBlAndObberia.setObberiaGoodsId(jsonObj.getInt("goodsId"));
		String externalGoodsCode = jsonObj.getString("externalGoodsCode");
		// Only the goods code is normalised. An empty value, or the literal text null that a JSON
		// null yields through getString on Android, becomes an empty string. The name and POS
		// fields are stored exactly as read, including the text null.
		if (TextUtils.isEmpty(externalGoodsCode) || "null".equals(externalGoodsCode)) {
			externalGoodsCode = "";
		}
		relationBlAndObberia.setBlGoodsCode(externalGoodsCode);
		relationBlAndObberia.setBlGoodsName(jsonObj.getString("externalGoodsName"));
		relationBlAndObberia.setBlPosCode(jsonObj.getString("externalPosCode"));
		relationBlAndObberia.setBlPosName(jsonObj.getString("externalPosName"));

		return relationBlAndObberia;
	}

	public int getObberiaGoodsId() {
		return obberiaGoodsId;
	}

	public void setObberiaGoodsId(int obberiaGoodsId) {
		this.obberiaGoodsId = obberiaGoodsId;
	}

	public String getBlGoodsCode() {
		return blGoodsCode;
	}

	public void setBlGoodsCode(String blGoodsCode) {
		this.blGoodsCode = blGoodsCode;
	}

	public String getBlGoodsName() {
		return blGoodsName;
	}

	public void setBlGoodsName(String blGoodsName) {
		this.blGoodsName = blGoodsName;
	}

	public String getBlPosCode() {
		return blPosCode;
	}

	public void setBlPosCode(String blPosCode) {
		this.blPosCode = blPosCode;
	}

	public String getBlPosName() {
		return blPosName;
	}

	public void setBlPosName(String blPosName) {
		this.blPosName = blPosName;
	}
}
