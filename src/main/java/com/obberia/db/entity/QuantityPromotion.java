/*
 * Holds a quantity-based promotion rule and fills it from JSON in json2Obj: a threshold, a
 * discount or reduction, the goods scope and an active period. Its fields use camelCase, and its
 * create and update timestamps are strings copied from JSON, with deletion held as a boolean.
 * json2Obj copies only keys that are present and not JSON null, so an absent key leaves 0, 0.0,
 * false or null. A present key whose value cannot be coerced to the requested type raises
 * JSONException, which aborts the whole parse.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class QuantityPromotion {
	private int id;
	private double satisfy;//满足金额
	private double discount;
	private int reduceType;//折扣还是满减
	/**
	 * Kept as an int and copied straight from isSameGoods, with no check that it is 0 or 1.
	 */
	private int isSameGoods;
	private String createAt;
	private String createBy;
	/**
	 * Under JavaBeans naming the getter isDeleted() and setter setDeleted() describe a property
	 * called deleted, not isDeleted.
	 */
	private boolean isDeleted;
	private String startTime;
	private String endTime;
	private double reduction;
	private int dietPromotionId;
	/**
	 * Copied from JSON as raw text; nothing here parses or checks the interval format.
	 */
	private String effectiveInterval;
	private String categoryIds; //菜品分类ID
	private String lastUpdateAt; //最后更新时间
	private String lastUpdateBy;

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getSatisfy() {
		return satisfy;
	}

	public void setSatisfy(double satisfy) {
		this.satisfy = satisfy;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getReduceType() {
		return reduceType;
	}

	public void setReduceType(int reduceType) {
		this.reduceType = reduceType;
	}

	public int getIsSameGoods() {
		return isSameGoods;
	}

	public void setIsSameGoods(int isSameGoods) {
		this.isSameGoods = isSameGoods;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean deleted) {
		isDeleted = deleted;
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

	public double getReduction() {
		return reduction;
	}

	public void setReduction(double reduction) {
		this.reduction = reduction;
	}

	public int getDietPromotionId() {
		return dietPromotionId;
	}

	public void setDietPromotionId(int dietPromotionId) {
		this.dietPromotionId = dietPromotionId;
	}

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getEffectiveInterval() {
        return effectiveInterval;
    }

    public void setEffectiveInterval(String effectiveInterval) {
        this.effectiveInterval = effectiveInterval;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    /**
     * Builds a new instance on each call and only reads jsonObj. Key names match field names
     * except categoryId, which fills categoryIds.
     */
    public static QuantityPromotion json2Obj(JSONObject jsonObj) throws JSONException {
        QuantityPromotion qtyRep = new QuantityPromotion();

        if (jsonObj.has("id") && !jsonObj.isNull("id")) {
            qtyRep.setId(jsonObj.getInt("id"));
        }
        if (jsonObj.has("satisfy") && !jsonObj.isNull("satisfy")) {
            qtyRep.setSatisfy(jsonObj.getDouble("satisfy"));
        }
        if (jsonObj.has("discount") && !jsonObj.isNull("discount")) {
            qtyRep.setDiscount(jsonObj.getDouble("discount"));
        }
        if (jsonObj.has("reduceType") && !jsonObj.isNull("reduceType")) {
            qtyRep.setReduceType(jsonObj.getInt("reduceType"));
        }
        if (jsonObj.has("isSameGoods") && !jsonObj.isNull("isSameGoods")) {
            qtyRep.setIsSameGoods(jsonObj.getInt("isSameGoods"));
        }
        // The create and update timestamps are kept as strings, unlike the int fields in
        // PromotionTotalReduce, so no time conversion happens while parsing.
        if (jsonObj.has("createAt") && !jsonObj.isNull("createAt")) {
            qtyRep.setCreateAt(jsonObj.getString("createAt"));
        }
        if (jsonObj.has("createBy") && !jsonObj.isNull("createBy")) {
            qtyRep.setCreateBy(jsonObj.getString("createBy"));
        }
        if (jsonObj.has("isDeleted") && !jsonObj.isNull("isDeleted")) {
            // getBoolean turns a JSON boolean, or the text true/false, into the flag; any other
            // value throws JSONException.
            if (jsonObj.getBoolean("isDeleted")) {
                qtyRep.setDeleted(true);
            } else {
                qtyRep.setDeleted(false);
            }
        }
        if (jsonObj.has("startTime") && !jsonObj.isNull("startTime")) {
            qtyRep.setStartTime(jsonObj.getString("startTime"));
        }
        if (jsonObj.has("endTime") && !jsonObj.isNull("endTime")) {
            qtyRep.setEndTime(jsonObj.getString("endTime"));
        }
        if (jsonObj.has("lastUpdateAt") && !jsonObj.isNull("lastUpdateAt")) {
            qtyRep.setLastUpdateAt(jsonObj.getString("lastUpdateAt"));
        }
        if (jsonObj.has("reduction") && !jsonObj.isNull("reduction")) {
            qtyRep.setReduction(jsonObj.getDouble("reduction"));
        }
        if (jsonObj.has("dietPromotionId") && !jsonObj.isNull("dietPromotionId")) {
            qtyRep.setDietPromotionId(jsonObj.getInt("dietPromotionId"));
        }
        if (jsonObj.has("effectiveInterval") && !jsonObj.isNull("effectiveInterval")) {
            qtyRep.setEffectiveInterval(jsonObj.getString("effectiveInterval"));
        }
        if (jsonObj.has("lastUpdateBy") && !jsonObj.isNull("lastUpdateBy")) {
            qtyRep.setLastUpdateBy(jsonObj.getString("lastUpdateBy"));
        }
        if (jsonObj.has("isDeleted") && !jsonObj.isNull("isDeleted")) {
            qtyRep.setDeleted(jsonObj.getBoolean("isDeleted"));
        }
        // The singular JSON key categoryId fills the plural categoryIds field as one unsplit
        // string.
        if (jsonObj.has("categoryId") && !jsonObj.isNull("categoryId")) {
            qtyRep.setCategoryIds(jsonObj.getString("categoryId"));
        }
        return qtyRep;
    }
}
