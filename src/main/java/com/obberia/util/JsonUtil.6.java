package com.obberia.util;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.obberia.bean.BalanceReportData;
import com.obberia.bean.KeyMapBean;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsCreateAndEditWrapper;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.global.AppBaseData;
import com.obberia.sntp.SntpTimeManager;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Builds the create/edit goods request. It returns null on JSONException. As a side effect it
     * edits the wrapper's barcode lists in place and may reset the goods tare.
     */
    public static String addGoodsToJsonNew(GoodsCreateAndEditWrapper goodsCreateAndEditWrapper) {
        try {
            Goods goods = goodsCreateAndEditWrapper.getGoods();
            JSONObject temp = new JSONObject();
            temp.put("tenantId", AppBaseData.getInstance().getTenantId());
            temp.put("branchId", AppBaseData.getInstance().getBranchId());
            temp.put("categoryId", goods.getCat_id());
            // "id" is sent only for a positive id, so a goods without one has no "id" key.
            if(goods.getId() > 0){
                temp.put("id", goods.getId());
            }
            temp.put("goodsName", goods.getGoods_name());
            temp.put("barCode", goods.getBar_code());
            List<GoodsBarcode> barCodeList = goodsCreateAndEditWrapper.getBarCodeList();
            if (barCodeList != null) {
                // Blank codes are dropped before deduplication. Both calls edit the wrapper's list
                // in place.
                removeEmpty(barCodeList);
                removeDuplication(barCodeList);
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObjectTmp;
                for (GoodsBarcode goodsBarcode : barCodeList) {
                    jsonObjectTmp = new JSONObject();
                    // A barcode with id 0 is sent as an empty string; any other id is sent as a
                    // string.
                    jsonObjectTmp.put("barCodeId", goodsBarcode.getId() == 0 ? "" : String.valueOf(goodsBarcode.getId()));
                    jsonObjectTmp.put("barCode", goodsBarcode.getBarCode());
                    jsonArray.put(jsonObjectTmp);
                }
                temp.put("barCodeList", jsonArray);
            }
            List<GoodsBarcode> barCodeListBefore = goodsCreateAndEditWrapper.getBarCodeListBefore();
            removeEmpty(barCodeListBefore);

            List<GoodsBarcode> delBarCodeList = goodsCreateAndEditWrapper.getDelBarCodeList();
            //从历史的barCode中找出已经被删的数据
            List<GoodsBarcode> deledFromBefore = getDeledFromBefore(barCodeListBefore, barCodeList);
            if (!deledFromBefore.isEmpty()) {
                // When the wrapper already has a delete list, addAll grows that same list, so the
                // caller sees the change.
                if(delBarCodeList == null){
                    delBarCodeList = new ArrayList<>();
                }
                delBarCodeList.addAll(deledFromBefore);
            }
            if (delBarCodeList != null) {
                // Deduplicated after the merge, so a code that is both listed for deletion and
                // derived from the old list is sent once.
                removeEmpty(delBarCodeList);
                removeDuplication(delBarCodeList);
                if (barCodeList != null) {
                    //清楚要删除barCode中存在于新barCode中的条码
                    for (int i = delBarCodeList.size() - 1; i >= 0; i--) {
                        for (int j = 0; j < barCodeList.size(); j++) {
                            // getBarCode() is non-null here because removeEmpty ran on both lists.
                            if (delBarCodeList.get(i).getBarCode().equals(barCodeList.get(j).getBarCode())) {
                                delBarCodeList.remove(i);
                                break;
                            }
                        }
                    }
                }
                JSONObject jsonObjectTmp;
                JSONArray jsonArray = new JSONArray();
                for (GoodsBarcode goodsBarcode : delBarCodeList) {
                    // Only entries with a positive id go into delBarCodeList.
                    if (goodsBarcode.getId() > 0) {
                        //这里需要过滤掉id不大于0 的
                        jsonObjectTmp = new JSONObject();
                        if (goodsBarcode.getId() > 0) {
                            jsonObjectTmp.put("barCodeId", goodsBarcode.getId());
                            jsonObjectTmp.put("barCode", goodsBarcode.getBarCode());
                            jsonArray.put(jsonObjectTmp);
                        }
                    }
                }

                // Sent whenever a delete list exists, even if every entry was filtered out, giving
                // an empty array.
                temp.put("delBarCodeList", jsonArray);
            }
            //是否组合商品
            temp.put("combinationType", goods.getCombinationType());
            temp.put("goodsUnitId", goods.getGoods_unit_id());
            temp.put("salePrice", goods.getSale_price());
            temp.put("vipPrice", goods.getMem_price());
            temp.put("vipPrice1", goods.getMem_price2());
            temp.put("vipPrice2", goods.getMem_price3());
            temp.put("vipPrice3", goods.getMem_price4());
            temp.put("vipPrice4", goods.getMem_price5());
            // shippingPrice1 always carries the sale price.
            temp.put("shippingPrice1", goods.getSale_price());
            temp.put("purchasingPrice", goods.getPurchasingPrice());
            temp.put("goodsStatus", goods.getGoods_status());
            //是否允许打折
            if (goods.getIsDiscount() == 0) {
                temp.put("isDsc", 0);
                temp.put("isForPoints", 0);
            } else {
                temp.put("isDsc", 1);
                temp.put("isForPoints", 1);
            }
             temp.put("isTakeout", goods.getIs_takeout());
            if (goods.getIs_store() == 0) {
                temp.put("isStore", 0);
            } else {
                temp.put("isStore", 1);
                // A store of -1 leaves "store" out; any other value is sent as a string.
                if(goodsCreateAndEditWrapper.getStore() != -1){
                    temp.put("store", "" + goodsCreateAndEditWrapper.getStore());
                }
            }
            if (goods.getTo_weigh() == 0) {
                //不称重
                temp.put("isWeigh", 0);
            } else {
                //称重
                temp.put("isWeigh", 1);
                temp.put("weighPlu", goods.getWeigh_plu());

                // With priceType 2 the tare is forced to 0. The Goods object itself is changed,
                // not just the JSON.
                if (goods.getPriceType() == 2) {
                    goods.setTare(0.0);
                }
                // A tare of -1 leaves "tare" out.
                if (goods.getTare() != -1) {
                    temp.put("tare", goods.getTare());
                }

            }
            if (goods.getIs_take() == 0) {
                temp.put("isPricetag", 0);
            } else {
                temp.put("isPricetag", 1);
            }
            temp.put("isRecommended", goods.getIs_recommended());
            temp.put("isNewgood", goods.getIsNewgood());
            temp.put("priceType", goods.getPriceType());
            temp.put("isChangeprice", goods.getIs_open_price());
            temp.put("isAllowChangePrice", goods.getIs_allow_change_price());
            temp.put("isAllowVipDiscount", goods.getIs_allow_vip_discount());
            // unitRelation is always "1".
            temp.put("unitRelation", "1");
            temp.put("userid", AppBaseData.getInstance().getEmpId());
            return temp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns old entries whose code is not in the current list. For example, old [A,B,C] and
     * current [B,D] give [A,C]. When the current list is null or empty, every old entry is
     * returned unchecked. Otherwise old entries with a null code are skipped. The result is never
     * null.
     */
    private static List<GoodsBarcode> getDeledFromBefore(List<GoodsBarcode> barCodeListBefore, List<GoodsBarcode> barCodeList) {
        List<GoodsBarcode> result = new ArrayList<>();
        if (barCodeListBefore == null || barCodeListBefore.isEmpty()) {
            return result;
        }
        if (barCodeList == null || barCodeList.isEmpty()) {
            result.addAll(barCodeListBefore);
            return result;
        }
        Set<String> set = new HashSet<>();
        for (GoodsBarcode goodsBarcode : barCodeList) {
            if (goodsBarcode.getBarCode() != null) {
                set.add(goodsBarcode.getBarCode());
            }
        }
        for (GoodsBarcode goodsBarcode : barCodeListBefore) {
            if (goodsBarcode.getBarCode() != null && !set.contains(goodsBarcode.getBarCode())) {
                result.add(goodsBarcode);
            }
        }
        return result;
    }

    /**
     * Keeps the first entry for each code and removes later ones in place. A null code counts as
     * one value. A null list is a no-op.
     */
    private static void removeDuplication(List<GoodsBarcode> barCodeList) {
        if (barCodeList == null) {
            return;
        }
        Set<String> set = new HashSet<>();
        for (Iterator<GoodsBarcode> iterator = barCodeList.iterator(); iterator.hasNext(); ) {
            GoodsBarcode goodsBarcode = iterator.next();
            if (!set.add(goodsBarcode.getBarCode())) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes entries whose code is null or only whitespace, in place; a null list is a no-op.
     */
    private static void removeEmpty(List<GoodsBarcode> barCodeList) {
        if (barCodeList == null) {
            return;
        }
        for (Iterator<GoodsBarcode> iterator = barCodeList.iterator(); iterator.hasNext(); ) {
            GoodsBarcode goodsBarcode = iterator.next();
            if (goodsBarcode.getBarCode() != null && !goodsBarcode.getBarCode().trim().isEmpty()) {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * goodsType is always 1. The method returns null on JSONException.
     */
    public static String barCodeToJson(String barCode) {
        try {
            JSONObject temp = new JSONObject();
            temp.put("barcode", barCode);
            temp.put("goodsType", 1);
            return temp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The list is filled as it goes, so a JSONException returns the entries parsed before the bad
     * one, not an empty list. type, modify, key_name and key_value are required. keyCodeCheck and
     * metaStateCheck default to 0. is_self and pay_code keep the bean defaults when absent.
     */
    public static List<KeyMapBean> jsonToKeyEvent(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                String keyName = jsonObject.getString("key_name");
                // In the HSJ flavor these two keys are skipped before key_value is read, so a
                // missing key_value on them does not stop parsing.
                if (FlavorUtil.isHSJ() && ("切换到沽清界面".equals(keyName) || "切换到订单界面".equals(keyName))) {
                    continue;
                }
                bean.setKey_name(keyName);
                bean.setKey_value(jsonObject.getString("key_value"));
                if (jsonObject.has("is_self")) {
                    bean.setIs_self(jsonObject.getInt("is_self"));
                }
                if (jsonObject.has("pay_code")) {
                    bean.setPay_code(jsonObject.getString("pay_code"));
                }
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same rules as jsonToKeyEvent; the HSJ flavor skips a single key here.
     */
    public static List<KeyMapBean> jsonToKeyEventSale(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                String keyName = jsonObject.getString("key_name");
                if (FlavorUtil.isHSJ() && ("会员退卡".equals(keyName))) {
                    continue;
                }
                bean.setKey_name(keyName);
                bean.setKey_value(jsonObject.getString("key_value"));
                if (jsonObject.has("is_self")) {
                    bean.setIs_self(jsonObject.getInt("is_self"));
                }
                if (jsonObject.has("pay_code")) {
                    bean.setPay_code(jsonObject.getString("pay_code"));
                }
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps key_name to the string from getResultKeyMapStr. With a duplicate key_name, the later
     * entry wins. A JSONException returns the pairs added so far.
     */
    public static Map<String, String> jsonToKeyEventSaleMap(String json) {

        Map<String, String> map = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                int keyCodeCheck = 0;
                if (jsonObject.has("keyCodeCheck")) {
                    keyCodeCheck = jsonObject.getInt("keyCodeCheck");
                }

                String key_value = jsonObject.getString("key_value");
                // A keyCodeCheck of 0 or an absent one is looked up from key_value, unless
                // BaseUtil.isNull reports the value as empty.
                if (keyCodeCheck == 0 && !BaseUtil.isNull(key_value)) {
                    keyCodeCheck = KeyEventHelper.getInstance().getKeyCodeByKeyValue(key_value);
                }

                int metaStateCheck = 0;
                if (jsonObject.has("metaStateCheck")) {
                    metaStateCheck = jsonObject.getInt("metaStateCheck");
                }

                String keyMapStr = KeyEventHelper.getInstance().getResultKeyMapStr(metaStateCheck, keyCodeCheck);
                map.put(jsonObject.getString("key_name"), keyMapStr);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Unlike the general key parser, is_self is required here. The HSJ flavor drops two payment
     * keys.
     */
    public static List<KeyMapBean> jsonToKeyEventCash(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                String keyName = jsonObject.getString("key_name");
                if (FlavorUtil.isHSJ() && ("支付宝".equals(keyName) || "微信支付".equals(keyName))) {
                    continue;
                }
                bean.setKey_name(keyName);
                bean.setKey_value(jsonObject.getString("key_value"));
                bean.setIs_self(jsonObject.getInt("is_self"));
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setPay_code(jsonObject.getString("pay_code"));
                } else {
                    bean.setPay_code("0");
                }
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * is_self and pay_code are both required; a missing one ends parsing and returns the entries
     * read so far.
     */
    public static List<KeyMapBean> jsonToKeyEventBill(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                bean.setKey_name(jsonObject.getString("key_name"));
                bean.setKey_value(jsonObject.getString("key_value"));
                bean.setIs_self(jsonObject.getInt("is_self"));
                bean.setPay_code(jsonObject.getString("pay_code"));
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same required fields and partial-result behaviour as jsonToKeyEventBill.
     */
    public static List<KeyMapBean> jsonToKeyEventOrder(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                bean.setKey_name(jsonObject.getString("key_name"));
                bean.setKey_value(jsonObject.getString("key_value"));
                bean.setIs_self(jsonObject.getInt("is_self"));
                bean.setPay_code(jsonObject.getString("pay_code"));
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The "data" field holds the array already serialized to a string, so it arrives as a nested
     * JSON string, not a nested array. WriteMapNullValue keeps keys whose value is null, such as
     * "childs": null, which fastjson drops by default. Any exception, including a null dataList,
     * is caught, and whatever was set so far is returned, possibly just "{}".
     */
    public static String getBalanceReportDataStr(List<BalanceReportData> dataList, List<BalanceReportData> dataListForTag) {
        com.alibaba.fastjson.JSONObject temp = new com.alibaba.fastjson.JSONObject();
        try {
            com.alibaba.fastjson.JSONArray dataArray = new com.alibaba.fastjson.JSONArray();
            com.alibaba.fastjson.JSONArray chindArray;

            for (BalanceReportData data : dataList) {
                com.alibaba.fastjson.JSONObject data1 = new com.alibaba.fastjson.JSONObject();
                data1.put("name", data.getName());
                data1.put("id", data.getId());
                data1.put("tag", data.getTag());
                data1.put("value", data.getValue());
                if(!BaseUtil.isNull(data.getDataType())){
                    data1.put("dataType", data.getDataType());
                }
                if (data.getChilds() != null) {
                    chindArray = new com.alibaba.fastjson.JSONArray();
                    com.alibaba.fastjson.JSONObject data2;
                    for (BalanceReportData balanceReportData : data.getChilds()) {
                        data2 = new com.alibaba.fastjson.JSONObject();
                        data2.put("name", balanceReportData.getName());
                        data2.put("id", balanceReportData.getId());
                        data2.put("tag", balanceReportData.getTag());
                        // Only one level of children is written; a child's own children are always
                        // emitted as null.
                        data2.put("childs", null);
                        data2.put("value", balanceReportData.getValue());
                        if(!BaseUtil.isNull(balanceReportData.getDataType())){
                            data2.put("dataType", balanceReportData.getDataType());
                        }

                        chindArray.add(data2);
                    }
                    data1.put("childs", chindArray);
                } else {
                    data1.put("childs", null);
                }
                dataArray.add(data1);
            }

            temp.put("data", com.alibaba.fastjson.JSONObject.toJSONString(dataArray, SerializerFeature.WriteMapNullValue));

            temp.put("tenantId", AppBaseData.getInstance().getTenantId());
            temp.put("branchId", AppBaseData.getInstance().getBranchId());
            temp.put("empId", AppBaseData.getInstance().getEmpId());
            temp.put("posCode", AppBaseData.getInstance().getPosCode());
            temp.put("type", "1");
            // Built as posCode, then system time, then "--", then an integer from 0 to 999, since
            // Math.random() is below 1 and the cast truncates. For example, posCode "P01", time T
            // and a random value of 0.4567 give "P01T--456".
            temp.put("reportCode", AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime() + "--" + (int) (Math.random() * 1000));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp.toString();
    }

    public static String keyEventToJson(List<KeyMapBean> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * Only rows whose isZkm is "1" are sent. Every value is written as a string, and flag is
     * always "0". A null goodsList is not guarded.
     */
    public static String getHsjZkmUpJson(List<SalesDetailTable> goodsList) {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map;
        for (SalesDetailTable salesDetailTable : goodsList) {
            if ("1".equals(salesDetailTable.getIsZkm())) {
                map = new HashMap<>();
                map.put("dsccode", salesDetailTable.getZkmDscCode());
                map.put("prodid", String.valueOf(salesDetailTable.getGoods_id()));
                map.put("prodcode", salesDetailTable.getBarCode());
                map.put("price", String.valueOf(salesDetailTable.getSale_price()));
                map.put("realprice", String.valueOf(salesDetailTable.getReceived_amount()));
                map.put("dsctotal", String.valueOf(salesDetailTable.getCashier_discount()));
                map.put("flag", "0");
                list.add(map);
            }
        }
        // With no matching rows the method returns null, not "[]".
        if (list.isEmpty()) {
            return null;
        }
        return new Gson().toJson(list);
    }

}
