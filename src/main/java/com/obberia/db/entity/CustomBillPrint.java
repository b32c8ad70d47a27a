/*
 * Holds one bill-print template record, including printer settings, on/off switches and a JSON
 * text of print items. json2Obj builds an instance from a server JSONObject in three steps. It
 * copies each key that is present, reorders the embedded "json" array by its orderId field, and
 * then overwrites the printer and switch fields with fixed defaults. Several int fields act as 1/0
 * flags, and their boolean overloads convert true to 1 and treat only 1 as true.
 */
package com.obberia.db.entity;

import com.obberia.util.JsonComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomBillPrint {


    /**
     * json2Obj never sets serverId, so it stays 0 unless a caller sets it.
     */
    private int serverId;

    /***
     * 打印商品
     */
    private int printByCategory;


    /***
     * 是否必须打印整单
     */
    private int is_summary;


    /**
     * This is an int flag with plain int accessors only, unlike the neighbouring flags that also
     * have boolean overloads; json2Obj sets it to 1.
     */
    private int is_more_print;

    /***
     * 新增商品加入打印
     */
    private int new_add_to_produce;

    /***
     * 无标商品加入打印
     */
    private int no_code_goods_add_to_produce;

    /**
     * billOpen, sendOpen and storeOpen are plain boolean switches, and json2Obj sets all three to
     * true.
     */
    private boolean billOpen;

    private boolean sendOpen;

    private boolean storeOpen;

    /***
     * 打印机编号
     */
    private String printerCode;

    /**
     * 打印机类型
     */
    private int printerType;

    /**
     * 打印机名称
     */
    private String printerName;

    /**
     * 打印次数
     */
    private int number;

    /**
     * 纸张类型
     */
    private String paper;

    /**
     * 底部空白
     */
    private int bottom;
    /**
     * 左侧空白
     */
    private int left;
    /**
     * 是否开启小票明细打印
     */
    private boolean enable;

    /**
     * 商品名称是否单行打印
     */
    private boolean enableNameSingleLine;

    /**
     * 含外卖
     */
    private boolean takeOutEnable;

    /**
     * json2Obj fills these fields from JSON keys of the same names, and only when each key is
     * present; absent keys leave 0 or null.
     */
    private int branchId;
    private int updatedBy;
    private String type;
    private int parentId;
    private String createdAt;
    /**
     * isDefault and isDeleted hold 1 or 0, converted from JSON booleans in json2Obj rather than
     * read as numbers.
     */
    private int isDefault;
    private int isDeleted;
    private int createdBy;
    private int tenantId;
    private String name;
    /**
     * json2Obj stores the text of a JSON array of objects here, already sorted by orderId, so
     * readers get it in that order.
     */
    private String json;
    private int id;
    private int state;
    private String updatedAt;

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getPrintByCategory() {
        return printByCategory;
    }

    public void setPrintByCategory(int printByCategory) {
        this.printByCategory = printByCategory;
    }

    public int getNew_add_to_produce() {
        return new_add_to_produce;
    }

    /**
     * This returns true only when the stored value is exactly 1, so a stored 2 or -1 reads as
     * false.
     */
    public boolean getNew_add_to_produce_boolean() {
        return getNew_add_to_produce() == 1;
    }

    public void setNew_add_to_produce(int new_add_to_produce) {
        this.new_add_to_produce = new_add_to_produce;
    }

    /**
     * The boolean overload stores true as 1 and false as 0, so it round-trips with
     * getNew_add_to_produce_boolean.
     */
    public void setNew_add_to_produce(boolean new_add_to_produce) {
        setNew_add_to_produce(new_add_to_produce ? 1 : 0);
    }

    public int getNo_code_goods_add_to_produce() {
        return no_code_goods_add_to_produce;
    }

    /**
     * The same rule applies: only a stored 1 counts as true.
     */
    public boolean getNo_code_goods_add_to_produce_boolean() {
        return getNo_code_goods_add_to_produce() == 1;
    }

    public void setNo_code_goods_add_to_produce(int no_code_goods_add_to_produce) {
        this.no_code_goods_add_to_produce = no_code_goods_add_to_produce;
    }

    public void setNo_code_goods_add_to_produce(boolean no_code_goods_add_to_produce) {
        setNo_code_goods_add_to_produce(no_code_goods_add_to_produce ? 1 : 0);
    }

    public int getIs_more_print() {
        return is_more_print;
    }

    public void setIs_more_print(int is_more_print) {
        this.is_more_print = is_more_print;
    }

    public int getIs_summary() {
        return is_summary;
    }

    public void setIs_summary(int is_summary) {
        this.is_summary = is_summary;
    }

    /**
     * This reads the field directly with the same ==1 rule, so a stored 0 or any other number
     * gives false.
     */
    public boolean getIs_summary_boolean() {
        return is_summary == 1;
    }

    /**
     * Writes the field directly rather than through the int setter, with the same result of 1 or
     * 0.
     */
    public void setIs_summary(boolean is_summary) {
        this.is_summary = is_summary ? 1 : 0;
    }

    public void setBillOpen(boolean billOpen) {
        this.billOpen = billOpen;
    }

    public void setSendOpen(boolean sendOpen) {
        this.sendOpen = sendOpen;
    }

    public void setStoreOpen(boolean storeOpen) {
        this.storeOpen = storeOpen;
    }

    public boolean isBillOpen() {
        return billOpen;
    }

    public boolean isSendOpen() {
        return sendOpen;
    }

    public boolean isStoreOpen() {
        return storeOpen;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setPrinterCode(String printerCode) {
        this.printerCode = printerCode;
    }

    public void setPrinterType(int printerType) {
        this.printerType = printerType;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterCode() {
        return printerCode;
    }

    public int getPrinterType() {
        return printerType;
    }

    public String getPrinterName() {
        return printerName;
    }

    public int getNumber() {
        return number;
    }

    public String getPaper() {
        return paper;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isEnableNameSingleLine() {
        return enableNameSingleLine;
    }

    public void setEnableNameSingleLine(boolean enableNameSingleLine) {
        this.enableNameSingleLine = enableNameSingleLine;
    }

    public boolean isTakeOutEnable() {
        return takeOutEnable;
    }

    public void setTakeOutEnable(boolean takeOutEnable) {
        this.takeOutEnable = takeOutEnable;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Despite the is-prefix, this returns the int 1 or 0 and not a boolean; 1 means the JSON value
     * was true.
     */
    public int isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Also returns an int, 1 when the incoming isDeleted was true.
     */
    public int isIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Builds an entity from a server object; any key that is missing keeps the Java default. A
     * value that org.json cannot read as the requested type throws JSONException, and nothing
     * partial is returned.
     */
    public static CustomBillPrint json2Obj(JSONObject object) throws JSONException {
        CustomBillPrint print = new CustomBillPrint();
        if (object.has("id")) {
            print.setId(object.getInt("id"));
        }
        if (object.has("branchId")) {
            print.setBranchId(object.getInt("branchId"));
        }
        if (object.has("updatedBy")) {
            print.setUpdatedBy(object.getInt("updatedBy"));
        }
        if (object.has("type")) {
            print.setType(object.getString("type"));
        }
        if (object.has("parentId")) {
            print.setParentId(object.getInt("parentId"));
        }
        if (object.has("createdAt")) {
            print.setCreatedAt(object.getString("createdAt"));
        }
        if (object.has("isDefault")) {
            // isDefault arrives as a JSON boolean and is stored as a number, so true becomes 1 and
            // false becomes 0.
            print.setIsDefault(object.getBoolean("isDefault") ? 1 : 0);
        }
        if (object.has("isDeleted")) {
            print.setIsDeleted(object.getBoolean("isDeleted") ? 1 : 0);
        }
        if (object.has("createdBy")) {
            print.setCreatedBy(object.getInt("createdBy"));
        }
        if (object.has("tenantId")) {
            print.setTenantId(object.getInt("tenantId"));
        }
        if (object.has("name")) {
            print.setName(object.getString("name"));
        }
        if (object.has("json")) {
            // The "json" value is a string containing array text, not a nested array, so it is
            // parsed here. Each element must be an object, or getJSONObject throws.
            String string = object.getString("json");
            JSONArray list = new JSONArray(string);
            List<JSONObject> jsonObjectList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                jsonObjectList.add(list.getJSONObject(i));
            }
            // The elements are sorted with JsonComparator on the orderId key. Collections.sort is
            // stable, so elements the comparator treats as equal keep their incoming order.
            Collections.sort(jsonObjectList, new JsonComparator("orderId"));
            // The sorted objects are copied into a fresh array so its text reflects the new order;
            // an empty input array is stored as "[]".
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < jsonObjectList.size(); i++) {
                jsonArray.put(jsonObjectList.get(i));
            }
            print.setJson(jsonArray.toString());
        }
        if (object.has("state")) {
            print.setState(object.getInt("state"));
        }
        if (object.has("updatedAt")) {
            print.setUpdatedAt(object.getString("updatedAt"));
        }
        // These values are assigned after all JSON keys are read and never come from the input.
        // Every parsed template therefore starts with the same printer settings, which must be
        // changed afterwards if needed.
        print.setPrinterCode("");
        print.setPrinterType(-1);
        print.setPrinterName("");
        print.setNumber(1);
        print.setPaper("0");
        print.setBottom(3);
        print.setLeft(0);
        // The enable, takeOut and three open switches all start true.
        print.setEnable(true);
        print.setTakeOutEnable(true);
        print.setBillOpen(true);
        print.setSendOpen(true);
        print.setStoreOpen(true);
        // These three flags are set to 1, so their boolean reads give true.
        // no_code_goods_add_to_produce is not set here and stays 0, which reads as false.
        print.setNew_add_to_produce(1);
        print.setIs_more_print(1);
        print.setIs_summary(1);
        return print;
    }

    public static class ExtraJsonData {
    }
}
