/*
 * Holds one total-based promotion rule, made of a spend threshold plus either a reduction amount
 * or a discount, and builds it from a JSON object through json2Obj. json2Obj starts from a fresh
 * instance with Java defaults. It copies a JSON key only when the key is present and not JSON
 * null, so a missing key leaves 0, 0.0 or null. The fields use underscores while the JSON keys are
 * camelCase, so adding a field means writing both names and keeping them in step by hand.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionTotalReduce {
	int id;
	int diet_promotion_id;
	double satisfy;//满足金额
	/**
	 * json2Obj copies this as a plain int from reduceType without checking its range, so any
	 * number in the JSON is kept.
	 */
	int reduce_type;//折扣还是满减
	double reduction;
	double discount;
	int create_at;
	int last_update_at;
	/**
	 * Stored as 1 or 0 rather than a boolean; json2Obj maps the JSON boolean isDeleted onto it and
	 * leaves 0 when the key is absent.
	 */
	int is_deleted;
	String startTime;
	String endTime;
	String categoryIds;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDiet_promotion_id() {
		return diet_promotion_id;
	}

	public void setDiet_promotion_id(int diet_promotion_id) {
		this.diet_promotion_id = diet_promotion_id;
	}

	public double getSatisfy() {
		return satisfy;
	}

	public void setSatisfy(double satisfy) {
		this.satisfy = satisfy;
	}

	public void setReduce_type(int reduce_type) {
		this.reduce_type = reduce_type;
	}

	public double getReduction() {
		return reduction;
	}

	public void setReduction(double reduction) {
		this.reduction = reduction;
	}

	public int getReduce_type() {
		return reduce_type;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getCreate_at() {
		return create_at;
	}

	public void setCreate_at(int create_at) {
		this.create_at = create_at;
	}

	public int getLast_update_at() {
		return last_update_at;
	}

	public void setLast_update_at(int last_update_at) {
		this.last_update_at = last_update_at;
	}

	public int getIs_deleted() {
		return is_deleted;
	}

	public void setIs_deleted(int is_deleted) {
		this.is_deleted = is_deleted;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCategoryIds() {
		return categoryIds;
	}

	public void setCategoryIds(String categoryIds) {
		this.categoryIds = categoryIds;
	}

	/**
	 * The has/isNull guards only skip keys that are missing or null. A present value that cannot
	 * be coerced still makes getInt, getDouble or getString throw JSONException, for example the
	 * text abc under satisfy, and that aborts the whole parse.
	 */
	public static PromotionTotalReduce json2Obj(JSONObject jsonObj) throws JSONException {
		PromotionTotalReduce promotionTotalReduce = new PromotionTotalReduce();
		if (jsonObj.has("id") && !jsonObj.isNull("id")) {
			promotionTotalReduce.setId(jsonObj.getInt("id"));
		}

        if (jsonObj.has("dietPromotionId") && !jsonObj.isNull("dietPromotionId")) {
            promotionTotalReduce.setDiet_promotion_id(jsonObj.getInt("dietPromotionId"));
        }

        if (jsonObj.has("satisfy") && !jsonObj.isNull("satisfy")) {
            promotionTotalReduce.setSatisfy(jsonObj.getDouble("satisfy"));
        }
		
        if (jsonObj.has("reduceType") && !jsonObj.isNull("reduceType")) {
            promotionTotalReduce.setReduce_type(jsonObj.getInt("reduceType"));
        }
		
        if (jsonObj.has("reduction") && !jsonObj.isNull("reduction")) {
            promotionTotalReduce.setReduction(jsonObj.getDouble("reduction"));
        }
		
        if (jsonObj.has("discount") && !jsonObj.isNull("discount")) {
            promotionTotalReduce.setDiscount(jsonObj.getDouble("discount"));
        }
		
        // Both timestamps are set to 0 here whatever the JSON holds, so a caller that needs real
        // create or update times must set them after parsing.
        promotionTotalReduce.setCreate_at(0);
        promotionTotalReduce.setLast_update_at(0);

        if (jsonObj.has("startTime") && !jsonObj.isNull("startTime")) {
            promotionTotalReduce.setStartTime(jsonObj.getString("startTime"));
        }
		
        if (jsonObj.has("endTime") && !jsonObj.isNull("endTime")) {
            promotionTotalReduce.setEndTime(jsonObj.getString("endTime"));
        }

        // The JSON key is singular while the field is plural; the string is stored as given,
        // without splitting it into separate IDs.
        if (jsonObj.has("categoryId") && !jsonObj.isNull("categoryId")) {
            promotionTotalReduce.setCategoryIds(jsonObj.getString("categoryId"));
        }

        if (jsonObj.has("isDeleted") && !jsonObj.isNull("isDeleted")) {
            // getBoolean accepts a JSON boolean or the text true/false in any case; true becomes 1
            // and false becomes 0.
            if (jsonObj.getBoolean("isDeleted")) {
                promotionTotalReduce.setIs_deleted(1);
            } else {
                promotionTotalReduce.setIs_deleted(0);
            }
        }
        return promotionTotalReduce;
	}

}
