/*
 * Holds an id and whether food ordering is allowed through the QR, app and POS channels, and
 * builds that from JSON through json2Obj. Each flag defaults to false and is switched on only when
 * its JSON key is present, non-null and true. equals compares the id and all three flags.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class QrFoodOrderSet {

	int id;
	boolean allowQrFoodOrder;
	boolean allowAppFoodOrder;
	boolean allowPosFoodOrder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAllowQrFoodOrder() {
        return allowQrFoodOrder;
    }

    public void setAllowQrFoodOrder(boolean allowQrFoodOrder) {
        this.allowQrFoodOrder = allowQrFoodOrder;
    }

    public boolean isAllowAppFoodOrder() {
        return allowAppFoodOrder;
    }

    public void setAllowAppFoodOrder(boolean allowAppFoodOrder) {
        this.allowAppFoodOrder = allowAppFoodOrder;
    }

    public boolean isAllowPosFoodOrder() {
        return allowPosFoodOrder;
    }

    public void setAllowPosFoodOrder(boolean allowPosFoodOrder) {
        this.allowPosFoodOrder = allowPosFoodOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a QrFoodOrderSet, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        QrFoodOrderSet that = (QrFoodOrderSet) o;

        if (id != that.id) return false;
        if (allowQrFoodOrder != that.allowQrFoodOrder) return false;
        if (allowAppFoodOrder != that.allowAppFoodOrder) return false;
        return allowPosFoodOrder == that.allowPosFoodOrder;

    }

    @Override
    public String toString() {
        return "QrFoodOrderSet{" +
                "id=" + id +
                ", allowQrFoodOrder=" + allowQrFoodOrder +
                ", allowAppFoodOrder=" + allowAppFoodOrder +
                ", allowPosFoodOrder=" + allowPosFoodOrder +
                '}';
    }

    /**
     * Each flag is read on its own, so key order in the JSON does not matter. A flag whose value
     * is neither a boolean nor the text true/false makes getBoolean throw JSONException, and the
     * whole parse fails.
     */
    public static QrFoodOrderSet json2Obj(JSONObject jsonObj) throws JSONException {
        QrFoodOrderSet qrFoodOrderSet = new QrFoodOrderSet();

        if (jsonObj.has("id") && !jsonObj.isNull("id")) {
            qrFoodOrderSet.setId(jsonObj.getInt("id"));
        }
        if (jsonObj.has("allowAppFoodOrder") && !jsonObj.isNull("allowAppFoodOrder")) {
            qrFoodOrderSet.setAllowAppFoodOrder(jsonObj.getBoolean("allowAppFoodOrder"));
        }
        if (jsonObj.has("allowQrFoodOrder") && !jsonObj.isNull("allowQrFoodOrder")) {
            qrFoodOrderSet.setAllowQrFoodOrder(jsonObj.getBoolean("allowQrFoodOrder"));
        }
        if (jsonObj.has("allowPosFoodOrder") && !jsonObj.isNull("allowPosFoodOrder")) {
            qrFoodOrderSet.setAllowPosFoodOrder(jsonObj.getBoolean("allowPosFoodOrder"));
        }
        return qrFoodOrderSet;
    }
}
