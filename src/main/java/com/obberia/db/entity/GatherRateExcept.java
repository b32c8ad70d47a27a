/*
 * Holds one exception-goods row of a gather-rate rule, a product code linked to its rule header
 * through BaseId, and builds it from a JSON object.
 */
package com.obberia.db.entity;

import org.json.JSONObject;

/**
 * @Description: 归集分成 例外商品
 * */
public class GatherRateExcept {
    /**
     * id
     * */
    private int id;
    /**
     * 父表 GROUts_TBasRatSet.id
     * */
    private int BaseId;
    /**
     * 商品代码
     * */
    private String ProdCode;

    public int getBaseId() {
        return BaseId;
    }

    public void setBaseId(int baseId) {
        BaseId = baseId;
    }

    public String getProdCode() {
        return ProdCode;
    }

    public void setProdCode(String prodCode) {
        ProdCode = prodCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * A failing read sets id and BaseId to 0 and ProdCode to null, and each field is read
     * independently of the others.
     */
    public static GatherRateExcept json2Obj(JSONObject jsonObject) throws Exception{
        GatherRateExcept except = new GatherRateExcept();
        try {
            except.setId(Integer.parseInt(jsonObject.getString("id")));
        } catch (Exception e) {
            except.setId(0);
        }
        try {
            except.setBaseId(Integer.parseInt(jsonObject.getString("ruleId")));
        } catch (Exception e) {
            except.setBaseId(0);
        }
        try {
            // The product code comes from the "goodsCode" key; GatherRateWrapper holds no row of
            // this type.
            except.setProdCode(jsonObject.getString("goodsCode"));
        } catch (Exception e) {
            except.setProdCode(null);
        }
        return except;
    }
}
