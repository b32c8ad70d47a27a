// Stand-in for a missing part of the com.dorvilin scale SDK: the scale's settings the trade and print steps read (parameter table, formats, barcodes).
package com.dorvilin.meter.protocol.model;

import com.dorvilin.common.model.simple.JSONModel;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GlobalPara extends JSONModel {
    private static final GlobalPara SINGLETON = new GlobalPara();

    private String systemID;
    // 设备编号
    private Integer deviceNumber = 0;
    // 设备级别（店铺编号），按它取商品的店铺文本和时间
    private String deviceLevel;
    private Integer priceUNIT = 3;
    private Integer pointOfPrice = 2;
    private Integer pointOfMoney = 2;
    private String moneyPrefix = "";
    private String moneySuffix = "";
    private String dateFormat = "yyyy-MM-dd";
    private String timeFormat = "HH:mm:ss";
    private String lang_Days = "Days";
    private String lang_Hours = "Hours";
    // WeightCal: 特殊分度, 零点判定范围, 重量单位 (3 kg, 4 g, 6 lb), 去皮规则
    private int weightPrecision = 0;
    private int weightZeroJudge = 6;
    private int weightUNIT = 3;
    private int tareRule = 0;
    // 系统参数: 编号 -> 值, 未设为 0
    private Map<Integer, Integer> tms = new HashMap<>();
    // 文本参数: 编号 -> 文本
    private Map<Integer, String> tmt = new HashMap<>();
    // 条码规则: 编号 -> 规则 (Base64 解开后的文本)
    private Map<Integer, String[]> barcodes = new HashMap<>();
    // 打印格式: 编号 -> 格式 (Base64 解开后的模板)
    private Map<Integer, String[]> printFormats = new HashMap<>();

    private GlobalPara() {
    }

    public static GlobalPara getInstance() {
        return SINGLETON;
    }

    /**
     * Weighed units are every UnitEnum code except 2 (计件).
     */
    public boolean EcsCal_Unit_isWeight(Integer unit) {
        return Objects.nonNull(unit) && unit != 2;
    }

    public int getTMS(int id) {
        Integer value = tms.get(id);
        return value == null ? 0 : value;
    }

    public GlobalPara setTMS(int id, int value) {
        tms.put(id, value);
        return this;
    }

    public String getTMT(int id) {
        String text = tmt.get(id);
        return text == null ? "" : text;
    }

    public GlobalPara setTMT(int id, String text) {
        tmt.put(id, text);
        return this;
    }

    /**
     * rule is Base64 of "barcode type:code program".
     */
    public GlobalPara AddBarcode(int no, String name, String rule) {
        barcodes.put(no, new String[]{name, decode(rule)});
        return this;
    }

    public String getBarcode(int no) {
        String[] barcode = barcodes.get(no);
        return barcode == null ? null : barcode[1];
    }

    /**
     * format is Base64 of a print template.
     */
    public GlobalPara AddPrintFormat(int no, String name, String format) {
        printFormats.put(no, new String[]{name, decode(format)});
        return this;
    }

    public String getPrintFormat(int no) {
        String[] format = printFormats.get(no);
        return format == null ? null : format[1];
    }

    private static String decode(String base64) {
        return base64 == null ? null : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    public String getSystemID() {
        return systemID;
    }

    public GlobalPara setSystemID(String systemID) {
        this.systemID = systemID;
        return this;
    }

    public Integer getDeviceNumber() {
        return deviceNumber;
    }

    public GlobalPara setDeviceNumber(Integer deviceNumber) {
        this.deviceNumber = deviceNumber;
        return this;
    }

    public String getDeviceLevel() {
        return deviceLevel;
    }

    public GlobalPara setDeviceLevel(String deviceLevel) {
        this.deviceLevel = deviceLevel;
        return this;
    }

    public Integer getPriceUNIT() {
        return priceUNIT;
    }

    public GlobalPara setPriceUNIT(Integer priceUNIT) {
        this.priceUNIT = priceUNIT;
        return this;
    }

    public Integer getPointOfPrice() {
        return pointOfPrice;
    }

    public GlobalPara setPointOfPrice(Integer pointOfPrice) {
        this.pointOfPrice = pointOfPrice;
        return this;
    }

    public Integer getPointOfMoney() {
        return pointOfMoney;
    }

    public GlobalPara setPointOfMoney(Integer pointOfMoney) {
        this.pointOfMoney = pointOfMoney;
        return this;
    }

    public String getMoneyPrefix() {
        return moneyPrefix;
    }

    public GlobalPara setMoneyPrefix(String moneyPrefix) {
        this.moneyPrefix = moneyPrefix;
        return this;
    }

    public String getMoneySuffix() {
        return moneySuffix;
    }

    public GlobalPara setMoneySuffix(String moneySuffix) {
        this.moneySuffix = moneySuffix;
        return this;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public GlobalPara setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public GlobalPara setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
        return this;
    }

    public String getLang_Days() {
        return lang_Days;
    }

    public GlobalPara setLang_Days(String lang_Days) {
        this.lang_Days = lang_Days;
        return this;
    }

    public String getLang_Hours() {
        return lang_Hours;
    }

    public GlobalPara setLang_Hours(String lang_Hours) {
        this.lang_Hours = lang_Hours;
        return this;
    }

    public int getWeightPrecision() {
        return weightPrecision;
    }

    public GlobalPara setWeightPrecision(int weightPrecision) {
        this.weightPrecision = weightPrecision;
        return this;
    }

    public int getWeightZeroJudge() {
        return weightZeroJudge;
    }

    public GlobalPara setWeightZeroJudge(int weightZeroJudge) {
        this.weightZeroJudge = weightZeroJudge;
        return this;
    }

    public int getWeightUNIT() {
        return weightUNIT;
    }

    public GlobalPara setWeightUNIT(int weightUNIT) {
        this.weightUNIT = weightUNIT;
        return this;
    }

    public int getTareRule() {
        return tareRule;
    }

    public GlobalPara setTareRule(int tareRule) {
        this.tareRule = tareRule;
        return this;
    }
}
