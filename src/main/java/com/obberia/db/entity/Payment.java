/*
 * Describes one payment method, built mostly by json2Obj from a server JSON object. json2Obj reads
 * the keys one after another, and how it reads several of them (paymentStatus, fixNum, isStore,
 * isVoucher and the block near its end) depends on FlavorUtil.isHSJ(), so the same key is expected
 * as a number in one flavor and as a string in the other. Two payments are equal when their
 * payment codes match, and compareTo sorts them by orderId, which json2Obj fills from orderNumber.
 * clone gives a shallow copy.
 */
package com.obberia.db.entity;

import com.obberia.library.helper.LogUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.NumberConvertUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描 述: 支付方式实体类
 * 功 能: 1.支付方式属性JavaBean
 * 2.json转对象
 */
public class Payment implements Cloneable, Serializable, Comparable<Payment> {
    int id;
    private String payment_code;
    private String payment_name;
    private int to_change;
    private int to_open_cashbox;
    private int is_editable;
    private int payment_status;
    private int currency_id;
    private String currency_code;
    private String currency_name;
    /**
     * Separate from currencyRate below: json2Obj always sets this one to 0, while currencyRate is
     * filled only in the HSJ flavor.
     */
    private double currency_rate;
    private int is_delete;
    private String isDiscount;
    private String isSystem;
    private String shortCut;
    private String isGetCode;
    private String isChangeByRMB;
    private double currencyRate;
    private String pwd;
    private String cardCode;
    private double totalAmount;
    /**
     * Backs three getter/setter pairs (getVoucher/setVoucher, isVoucher/setIsVoucher,
     * getVoucher_id/setVoucher_id), which all read and write this same flag.
     */
    private boolean isVoucher;
    private String nosale;// 是否不允许销售
    /**
     * The initialiser value 0 holds for the no-argument constructor, which json2Obj uses; only the
     * full constructor raises it to 1, and json2Obj overwrites it from fixValue when present.
     */
    private double voucherCount = 0;// 抵用券面值
    private int voucherNum = 0;//抵用券张数
    private int is_score = 0;//积分 1是 0否
    private String payAmount; // 支付金额
    private String retSerinalNo;// 退货单流水号
    private String oldSaleDate; // 原交易日期
    private int is_store; // 是否储值卡
    private String uuid;
    private String ldTransName; //乐刷交易类型
    private int is_hsj_once;
    private String goodsList;//购买的组成商品的商品
    // 抵用券相关参数
    private int voucherUsageLimit; // 可用张数
    private double voucherUsageLimitAmount;// 可用金额


    public Payment() {
    }

    /**
     * 构造函数
     *
     * @param id id
     * @param payment_code payment_code
     * @param payment_name payment_name
     * @param to_change     to_change
     * @param to_open_cashbox to_open_cashbox
     * @param is_editable   is_editable
     * @param payment_status payment_status
     * @param currency_id    currency_id
     * @param currency_code  currency_code
     * @param currency_name  currency_name
     * @param currency_rate  currency_rate
     * @param is_delete      is_delete
     */
    public Payment(int id, String payment_code, String payment_name,
                   int to_change, int to_open_cashbox, int is_editable,
                   int payment_status, int currency_id, String currency_code,
                   String currency_name, double currency_rate, int is_delete) {
        super();
        this.id = id;
        this.payment_code = payment_code;
        this.payment_name = payment_name;
        this.to_change = to_change;
        this.to_open_cashbox = to_open_cashbox;
        this.is_editable = is_editable;
        this.payment_status = payment_status;
        this.currency_id = currency_id;
        this.currency_code = currency_code;
        this.currency_name = currency_name;
        this.currency_rate = currency_rate;
        this.is_delete = is_delete;
        this.isVoucher = false;
        //张数和面值默认为1
        voucherCount = 1.0;
        voucherNum = 1;
    }


    public int getVoucherUsageLimit() {
        return voucherUsageLimit;
    }

    public void setVoucherUsageLimit(int voucherUsageLimit) {
        this.voucherUsageLimit = voucherUsageLimit;
    }

    public double getVoucherUsageLimitAmount() {
        return voucherUsageLimitAmount;
    }

    public void setVoucherUsageLimitAmount(double voucherUsageLimitAmount) {
        this.voucherUsageLimitAmount = voucherUsageLimitAmount;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public int getIs_hsj_once() {
        return is_hsj_once;
    }

    public void setIs_hsj_once(int is_hsj_once) {
        this.is_hsj_once = is_hsj_once;
    }

    public String getLdTransName() {
        return ldTransName;
    }

    public void setLdTransName(String ldTransName) {
        this.ldTransName = ldTransName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIs_score() {
        return is_score;
    }

    public void setIs_score(int is_score) {
        this.is_score = is_score;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getRetSerinalNo() {
        return retSerinalNo;
    }

    public void setRetSerinalNo(String retSerinalNo) {
        this.retSerinalNo = retSerinalNo;
    }

    public String getOldSaleDate() {
        return oldSaleDate;
    }


    public void setOldSaleDate(String oldSaleDate) {
        this.oldSaleDate = oldSaleDate;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public int getIs_store() {
        return is_store;
    }

    public void setIs_store(int is_store) {
        this.is_store = is_store;
    }


    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean getVoucher() {
        return isVoucher;
    }

    public void setVoucher(boolean isVoucher) {
        this.isVoucher = isVoucher;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }

    public String getShortCut() {
        return shortCut;
    }

    public void setShortCut(String shortCut) {
        this.shortCut = shortCut;
    }

    public String getIsGetCode() {
        return isGetCode;
    }

    public void setIsGetCode(String isGetCode) {
        this.isGetCode = isGetCode;
    }

    public String getIsChangeByRMB() {
        return isChangeByRMB;
    }

    public void setIsChangeByRMB(String isChangeByRMB) {
        this.isChangeByRMB = isChangeByRMB;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public String getNosale() {
        return nosale;
    }

    public void setNosale(String nosale) {
        this.nosale = nosale;
    }

    public double getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(double voucherCount) {
        this.voucherCount = voucherCount;
    }

    public int getVoucherNum() {
        return voucherNum;
    }

    public void setVoucherNum(int voucherNum) {
        this.voucherNum = voucherNum;
    }

    /**
     * Returns the flag autoboxed as Boolean; setIsVoucher unboxes its argument, so passing null
     * throws NullPointerException.
     */
    public Boolean isVoucher() {
        return isVoucher;
    }

    public void setIsVoucher(Boolean isVoucher) {
        this.isVoucher = isVoucher;
    }

    public boolean getVoucher_id() {
        return isVoucher;
    }

    public void setVoucher_id(boolean voucher_id) {
        this.isVoucher = voucher_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public int getTo_change() {
        return to_change;
    }

    public void setTo_change(int to_change) {
        this.to_change = to_change;
    }

    public int getTo_open_cashbox() {
        return to_open_cashbox;
    }

    public void setTo_open_cashbox(int to_open_cashbox) {
        this.to_open_cashbox = to_open_cashbox;
    }

    public int getIs_editable() {
        return is_editable;
    }

    public void setIs_editable(int is_editable) {
        this.is_editable = is_editable;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public int getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(int currency_id) {
        this.currency_id = currency_id;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public double getCurrency_rate() {
        return currency_rate;
    }

    public void setCurrency_rate(double currency_rate) {
        this.currency_rate = currency_rate;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    //行排序
    private int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    //是否允许抹零标志 True 是
    private boolean allowML;

    public boolean isAllowML() {
        return allowML;
    }

    public void setAllowML(boolean allowML) {
        this.allowML = allowML;
    }



    /**
     * Throws JSONException when a key it reads without a has() check is missing: isOpenCashbox and
     * isScore in every flavor, and in the HSJ flavor also isDiscount, isSystem, shortCut,
     * isGetCode, isChangeByRMB and currencyRate. All other keys are optional and keep their
     * defaults when absent or null.
     */
    public static Payment json2Obj(JSONObject jsonObject) throws JSONException {
        Payment payment = new Payment();
        if (jsonObject.has("id") && !jsonObject.isNull("id")) {
            payment.setId(jsonObject.getInt("id"));
        }
        if (jsonObject.has("paymentCode") && !jsonObject.isNull("paymentCode")) {
            payment.setPayment_code(jsonObject.getString("paymentCode"));
        } else {
            // A missing code becomes "", so equals, which calls payment_code.equals, has a
            // non-null receiver for parsed payments.
            payment.setPayment_code("");
        }
        if (jsonObject.has("isIgnoreDecimals") && !jsonObject.isNull("isIgnoreDecimals")){
            // Compares the string form with "1", so only that value sets allowML; "0", "true" or
            // any other text gives false.
            if( "1".equals(jsonObject.getString("isIgnoreDecimals"))){
                payment.setAllowML(true);
            }else{
                payment.setAllowML(false);
            }
        }

        if (jsonObject.has("paymentName") && !jsonObject.isNull("paymentName")) {
            payment.setPayment_name(jsonObject.getString("paymentName"));
        } else {
            payment.setPayment_name("");
        }
        if (jsonObject.has("orderNumber") && !jsonObject.isNull("orderNumber")) {
            payment.setOrderId(jsonObject.getInt("orderNumber"));
        }

        if (jsonObject.has("paymentStatus") && !jsonObject.isNull("paymentStatus")) {
            // HSJ版本支付方式特殊
            if (FlavorUtil.isHSJ()) {
                // HSJ reads paymentStatus as text converted by getIntByString; other flavors read
                // a number.
                payment.setPayment_status(NumberConvertUtils.getIntByString(jsonObject.getString("paymentStatus")));
            } else {
                payment.setPayment_status(jsonObject.getInt("paymentStatus"));
            }
        }

        if (jsonObject.has("fixValue") && !jsonObject.isNull("fixValue")) {
            // fixValue becomes the voucher face value and fixNum below the voucher count.
            payment.setVoucherCount(jsonObject.getDouble("fixValue"));
        }
        if (jsonObject.has("fixNum") && !jsonObject.isNull("fixNum")){
            if (FlavorUtil.isHSJ()) {
                payment.setVoucherNum(NumberConvertUtils.getIntByString(jsonObject.getString("fixNum")));
            } else {
                payment.setVoucherNum(jsonObject.getInt("fixNum"));
            }
        }
        if (jsonObject.has("voucherUsageLimit") &&  !jsonObject.isNull("voucherUsageLimit")) {
            // A value getInt cannot convert is logged as a warning and treated as 0 instead of
            // aborting the whole parse; a missing or null key also gives 0.
            try {
                payment.setVoucherUsageLimit(jsonObject.getInt("voucherUsageLimit"));
            }catch (Exception e){
                payment.setVoucherUsageLimit(0);
                LogUtil.w("voucherUsageLimit字段下发出错： ---> ", e);
            }
        } else {
            payment.setVoucherUsageLimit(0);
        }
        if (jsonObject.has("voucherUsageLimitAmount") &&  !jsonObject.isNull("voucherUsageLimitAmount")) {
            // Same handling as voucherUsageLimit: an unreadable, missing or null amount becomes 0.
            try {
                payment.setVoucherUsageLimitAmount(jsonObject.getDouble("voucherUsageLimitAmount"));
            }catch (Exception e){
                payment.setVoucherUsageLimitAmount(0);
                LogUtil.w("voucherUsageLimitAmount字段下发出错： ---> ", e);
            }
        } else {
            payment.setVoucherUsageLimitAmount(0);
        }

        if (jsonObject.has("isStore") && !jsonObject.isNull("isStore")) {
            if (FlavorUtil.isHSJ()) {
                // HSJ reads isStore as boolean text mapped to an int by getIntByBooleanStr; other
                // flavors read a number.
                payment.setIs_store(NumberConvertUtils.getIntByBooleanStr(jsonObject.getString("isStore")));
            } else {
                payment.setIs_store(jsonObject.getInt("isStore"));
            }

        }
        if (jsonObject.has("currencyId") && !jsonObject.isNull("currencyId")) {
            payment.setCurrency_id(jsonObject.getInt("currencyId"));
        }
        if (jsonObject.has("isVoucher") && !jsonObject.isNull("isVoucher")) {
            if (FlavorUtil.isHSJ()) {
                // Boolean.parseBoolean is true only for "true" in any letter case, so "1" or "yes"
                // give false; the catch keeps false if getString fails.
                boolean value = false;
                try {
                    value = Boolean.parseBoolean(jsonObject.getString("isVoucher"));
                } catch (Exception ignored) {

                }
                payment.setIsVoucher(value);
            } else {
                // optInt falls back to 0 when the value cannot be read as a number, so only a
                // numeric 1 marks a voucher and, for example, "true" gives false.
                int value = jsonObject.optInt("isVoucher", 0);
                payment.setIsVoucher(value == 1);
            }
        }

        if (jsonObject.has("isDeleted") && !jsonObject.isNull("isDeleted")) {
            // getBoolean maps true/false or their strings onto 1 or 0.
            if (jsonObject.getBoolean("isDeleted")) {
                payment.setIs_delete(1);
            } else {
                payment.setIs_delete(0);
            }
        }
        try {
            // First tries a number such as 1; if that fails, the text "true" gives 1 and anything
            // else 0, and a missing key makes the fallback getString throw out of json2Obj.
            payment.setTo_open_cashbox(jsonObject.getInt("isOpenCashbox"));
        } catch (Exception e) {
            if ("true".equals(jsonObject.getString("isOpenCashbox"))) {
                payment.setTo_open_cashbox(1);
            } else {
                payment.setTo_open_cashbox(0);
            }
        }

        try {
            // getBoolean accepts true/false or their strings; a value such as 1 makes it throw,
            // and the fallback then compares getString's result with "1" for 1, otherwise 0.
            if (jsonObject.getBoolean("isScore")) {
                payment.setIs_score(1);
            } else {
                payment.setIs_score(0);
            }
        } catch (Exception e) {
            if ("1".equals(jsonObject.getString("isScore"))) {
                payment.setIs_score(1);
            } else {
                payment.setIs_score(0);
            }
        }
        // Currency code, name and rate are never read from the JSON; every parsed payment gets
        // empty values and a rate of 0.
        payment.setCurrency_code("");
        payment.setCurrency_name("");
        payment.setCurrency_rate(0);

        if (FlavorUtil.isHSJ()) {
            payment.setIsDiscount(jsonObject.getString("isDiscount"));
            payment.setIsSystem(jsonObject.getString("isSystem"));
            payment.setShortCut(jsonObject.getString("shortCut"));


            // isGetCode is read as a boolean and stored as the string "1" or "0".
            if (jsonObject.getBoolean("isGetCode")) {
                payment.setIsGetCode("1");
            } else {
                payment.setIsGetCode("0");
            }

            payment.setIsChangeByRMB(jsonObject.getString("isChangeByRMB"));
            payment.setCurrencyRate(jsonObject.getDouble("currencyRate"));
            // nosale is the only optional key in this block; a missing or unreadable value becomes
            // "".
            try {
                payment.setNosale(jsonObject.getString("nosale"));
            } catch (Exception e) {
                payment.setNosale("");
            }
        } else {
            // to_change is filled only outside the HSJ flavor, so HSJ payments keep 0.
            if (jsonObject.has("isChange") && !jsonObject.isNull("isChange")) {
                payment.setTo_change(jsonObject.getInt("isChange"));
            }
        }


        return payment;
    }

    /**
     * 克隆对象（浅克隆）
     *
     * @return 支付方式
     * @throws CloneNotSupportedException 克隆异常
     */
    @Override
    public Payment clone() throws CloneNotSupportedException {
        // super.clone copies each field's value, so reference fields such as the strings point to
        // the same objects as the original.
        return (Payment) super.clone();
    }


    /**
     * equals方法重写
     *
     * @param obj 对象
     * @return bool
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        boolean flag = false;
        if (obj instanceof Payment) {
            Payment payment = (Payment) obj;
            // Only payment_code decides equality, so payments with different ids but the same code
            // are equal; a null payment_code on this object throws NullPointerException.
            flag = payment_code.equals(payment.payment_code);
        }
        return flag;
    }

    /**
     * hashCode方法重写，与equals保持一致
     *
     * @return hash
     */
    @Override
    public int hashCode() {
        // Hashes the same field equals compares, returning 0 for a null code, so equal payments
        // give equal hashes.
        return payment_code == null ? 0 : payment_code.hashCode();
    }

    /**
     * 支付排序
     */
    @Override
    public int compareTo(Payment another) {
        // Ascending by orderId, e.g. orderIds 3 and 1 sort as 1, 3; equal orderIds compare as 0
        // even when the codes differ.
        if (this.orderId < another.orderId) {
            return -1;
        } else if (this.orderId > another.orderId) {
            return 1;
        } else {
            return 0;
        }
    }
}
