/*
 * Holds one record's many amount, status, member and attendant values as a mutable bean: each
 * value is a private field with a plain getter and setter, and no setter validates, so any value
 * including null is stored as given. A few fields start with non-default values (empty-string
 * table_id and vipId, payVipId 0, serialIndex -1, transterminal "1"), and a new instance reports
 * these until they are set. The take-out extra data is kept as JSON text and is turned into an
 * object only on demand, through Gson. Identity rests on the numeric id alone: equals and hashCode
 * ignore every other field, and clone gives a shallow copy.
 */
package com.obberia.db.entity;

import com.obberia.util.BaseUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * Implementing Cloneable is what lets the clone override below call Object.clone without it
 * throwing.
 */
public class SalesTable implements Cloneable {
    /**
     * This is the only input to equals and hashCode. It starts at 0, so every instance whose id
     * was never set equals every other such instance, and a HashSet of new records collapses them
     * into one.
     */
    private long id = 0;
    private String sale_code;//结算单号
    private int sale_mode;//结算模式
    /**
     * Starts as an empty string, so getTable_id returns "" rather than null until the setter is
     * called; the setter may still store null.
     */
    private String table_id = "";//桌台面板编号
    private String tableName;
    private String pos_code;
    /**
     * The amount fields are double, so binary rounding applies: 0.1 + 0.2 gives
     * 0.30000000000000004. Round totals built from these, or compare them with a tolerance.
     */
    private double total_amount;
    private double discount_amount;
    private double give_amount;
    private double trunc_amount;
    /**
     * This is an int rather than a boolean, like is_refund, is_deleted, is_upload, is_upload_zs
     * and is_cit, and it holds 0 until set.
     */
    private int is_free_of_charge;
    private double change_amount;
    private double service_fee;
    private double received_amount;
    private double order_amount;
    private String order_attendant;
    private String service_attendant;
    private long table_open_at;
    private int people;
    private String open_attendant;
    private String cashier;
    private String pay_at;
    private String promotion_id;
    private String allinpayJson;

    private int is_refund;
    /**
     * Held as an int, while last_update_at and table_open_at are long. setLast_sync_at takes an
     * int, so a caller holding a long must narrow it before passing it in.
     */
    private int last_sync_at;
    private String pos_salecol;
    private int order_status;
    private int delivery_status;
    private String sale_order_code;//关联订单单号
    private long last_update_at;
    private int is_deleted;//标志是否删除
    private int is_upload;//标志是否上传
    private int is_upload_zs;//标注zs云端是否上传
    private double unchangedReceiveAmount;
    /**
     * Starts as an empty string, while payVipId below is a long that starts at 0. The two are
     * separate fields, and setting one leaves the other unchanged.
     */
    private String vipId = "";

    private long payVipId = 0;//支付的时候记录的会员Id
    private String inputTableCode;

    private String refundReason;//退款原因
    private int refundStatus;
    private String mark;
    /**
     * Stored and returned by reference: setOrderInfo keeps the caller's list and getOrderInfo
     * hands back that same object. Edits made outside show up here, and a clone shares the list
     * too.
     */
    private List<String> orderInfo;
    private int guideId = 0;//导购id
    private String guideName;
    private String oldSale_code;//老单号

    private String member_name;
    private String member_card_no;

    private String member_phone;
    /**
     * These fields use upper-case names and their accessors keep them (getCIT_MEMO,
     * setCIT_Status), so any name-based mapping must match that exact case.
     */
    private String CIT_MEMO;
    private int CIT_Status;
    private int is_cit;

    private String blPhone;
    private double addScore;//增加积分
    private double costScore;//消耗积分
    private double remainScore;//剩余积分

    /**
     * Held as text, unlike the double amount fields above.
     */
    private String longAmount;
    private String storeType;

    private double member_balance; // 会员余额
    /**
     * 三联单模板的模式
     */
    private int receiptTypeMode;

    /**
     * The field keeps its is prefix, but its accessors isAdditionGoodsToTop and
     * setAdditionGoodsToTop follow the bean pattern, so bean-based tools see the property as
     * additionGoodsToTop.
     */
    private boolean isAdditionGoodsToTop;
    /**
     * Only the raw text is held here. getHsjTakeOutOrderExtraBean parses it on each call, and
     * nothing writes a parsed object back.
     */
    private String hsjTakeOutOrderExtra;//HsjTakeOutOrderExtra 的 json对象

    private String mdReason;//免单原因
    /**
     * Starts at -1 rather than Java's default of 0, and only setSerialIndex changes it, so a
     * stored 0 means a caller set it explicitly.
     */
    private int serialIndex = -1;
    /**
     * Starts as the string "1" rather than null, so a new instance already has a value here.
     */
    private String transterminal = "1";//终端
    private String orderSource;

    /**
     * Leaves every field at its declared initial value, so the defaults above are what a fresh
     * record carries.
     */
    public SalesTable() {
    }

    /**
     * Holds 0.0 until set, like the other amounts, and toString prints it last.
     */
    private double zeroDump;//抹零


    public int getSerialIndex() {
        return serialIndex;
    }

    public void setSerialIndex(int serialIndex) {
        this.serialIndex = serialIndex;
    }

    public String getTransterminal() {
        return transterminal;
    }

    public void setTransterminal(String transterminal) {
        this.transterminal = transterminal;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * Turns the stored JSON text into an HsjTakeOutOrderExtra object. When BaseUtil.isNull reports
     * the text as absent, a newly constructed object is returned instead of null, so callers need
     * no null check. Otherwise Gson parses the text, and malformed text makes Gson throw
     * JsonSyntaxException. Each call builds a new object, so changes made to it are kept only if
     * the caller serialises it and passes the text to setHsjTakeOutOrderExtra.
     */
    public HsjTakeOutOrderExtra getHsjTakeOutOrderExtraBean() {
        String hsjTakeOutOrderExtra = getHsjTakeOutOrderExtra();
        if (BaseUtil.isNull(hsjTakeOutOrderExtra)) {
            return new HsjTakeOutOrderExtra();
        } else {
            // A new Gson instance is created on every call, and any JSON keys with no matching
            // field in HsjTakeOutOrderExtra are ignored by Gson.
            return new Gson().fromJson(hsjTakeOutOrderExtra, HsjTakeOutOrderExtra.class);
        }
    }

    public String getHsjTakeOutOrderExtra() {
        return this.hsjTakeOutOrderExtra;
    }

    /**
     * Replaces the raw JSON, and the next getHsjTakeOutOrderExtraBean call parses this new text.
     */
    public void setHsjTakeOutOrderExtra(String hsjTakeOutOrderExtra) {
        this.hsjTakeOutOrderExtra = hsjTakeOutOrderExtra;
    }

    public boolean isAdditionGoodsToTop() {
        return isAdditionGoodsToTop;
    }

    public void setAdditionGoodsToTop(boolean additionGoodsToTop) {
        isAdditionGoodsToTop = additionGoodsToTop;
    }

    public int getReceiptTypeMode() {
        return receiptTypeMode;
    }

    public void setReceiptTypeMode(int receiptTypeMode) {
        this.receiptTypeMode = receiptTypeMode;
    }

    public double getMember_balance() {
        return member_balance;
    }

    public void setMember_balance(double member_balance) {
        this.member_balance = member_balance;
    }


    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getMdReason() {
        return mdReason;
    }

    public void setMdReason(String mdReason) {
        this.mdReason = mdReason;
    }

    public String getBlPhone() {
        return blPhone;
    }
    public void setBlPhone(String blPhone) {
        this.blPhone = blPhone;
    }

    public void setIs_upload_zs(int is_upload_zs) {
        this.is_upload_zs = is_upload_zs;
    }

    public int getIs_upload_zs() {
        return is_upload_zs;
    }

    public void setOldSale_code(String oldSale_code) {
        this.oldSale_code = oldSale_code;
    }

    public String getOldSale_code() {
        return oldSale_code;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getVipId() {
        return vipId;
    }

    /**
     * There is no null check: setVipId(null) overwrites the empty-string default, after which
     * getVipId returns null.
     */
    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public double getUnchangedReceiveAmount() {
        return unchangedReceiveAmount;
    }

    public void setUnchangedReceiveAmount(double unchangedReceiveAmount) {
        this.unchangedReceiveAmount = unchangedReceiveAmount;
    }

    public int getPeople() {
        return people;
    }


    /**
     * There is no range check, so zero or negative counts are stored as given.
     */
    public void setPeople(int people) {
        this.people = people;
    }


    public String getAllinpayJson() {
        return allinpayJson;
    }


    public void setAllinpayJson(String allinpayJson) {
        this.allinpayJson = allinpayJson;
    }


    public int getIs_upload() {
        return is_upload;
    }


    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public long getLast_update_at() {
        return last_update_at;
    }


    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }


    public int getOrder_status() {
        return order_status;
    }


    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }


    public int getDelivery_status() {
        return delivery_status;
    }


    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }


    public String getSale_order_code() {
        return sale_order_code;
    }


    public void setSale_order_code(String sale_order_code) {
        this.sale_order_code = sale_order_code;
    }


    public String getTableName() {
        return tableName;
    }


    public void setTableName(String tableName) {
        this.tableName = tableName;
    }


    public long getId() {
        return id;
    }


    public void setId(long id) {
        this.id = id;
    }


    public String getSale_code() {
        return sale_code;
    }


    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }


    public int getSale_mode() {
        return sale_mode;
    }


    public void setSale_mode(int sale_mode) {
        this.sale_mode = sale_mode;
    }


    public String getTable_id() {
        return table_id;
    }


    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }


    public String getPos_code() {
        return pos_code;
    }


    public void setPos_code(String pos_code) {
        this.pos_code = pos_code;
    }


    public double getTotal_amount() {
        return total_amount;
    }


    /**
     * Stores the value as given. No code in this class recomputes total_amount from the other
     * amounts, so callers must keep the amounts consistent with each other.
     */
    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }


    public double getDiscount_amount() {
        return discount_amount;
    }


    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }


    public double getGive_amount() {
        return give_amount;
    }


    public void setGive_amount(double give_amount) {
        this.give_amount = give_amount;
    }


    public double getTrunc_amount() {
        return trunc_amount;
    }


    public void setTrunc_amount(double trunc_amount) {
        this.trunc_amount = trunc_amount;
    }


    public int getIs_free_of_charge() {
        return is_free_of_charge;
    }


    public void setIs_free_of_charge(int is_free_of_charge) {
        this.is_free_of_charge = is_free_of_charge;
    }


    public String getInputTableCode() {
        return inputTableCode;
    }


    public void setInputTableCode(String inputTableCode) {
        this.inputTableCode = inputTableCode;
    }


    public double getChange_amount() {
        return change_amount;
    }


    public void setChange_amount(double change_amount) {
        this.change_amount = change_amount;
    }


    public double getService_fee() {
        return service_fee;
    }


    public void setService_fee(double service_fee) {
        this.service_fee = service_fee;
    }


    public double getReceived_amount() {
        return received_amount;
    }


    public void setReceived_amount(double received_amount) {
        this.received_amount = received_amount;
    }


    public double getOrder_amount() {
        return order_amount;
    }


    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }


    public String getOrder_attendant() {
        return order_attendant;
    }


    public void setOrder_attendant(String order_attendant) {
        this.order_attendant = order_attendant;
    }


    public String getService_attendant() {
        return service_attendant;
    }


    public void setService_attendant(String service_attendant) {
        this.service_attendant = service_attendant;
    }


    public long getTable_open_at() {
        return table_open_at;
    }


    public void setTable_open_at(long table_open_at) {
        this.table_open_at = table_open_at;
    }


    public String getOpen_attendant() {
        return open_attendant;
    }


    public void setOpen_attendant(String open_attendant) {
        this.open_attendant = open_attendant;
    }


    public String getCashier() {
        return cashier;
    }


    public void setCashier(String cashier) {
        this.cashier = cashier;
    }


    public String getPay_at() {
        return pay_at;
    }


    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }


    public String getPromotion_id() {
        return promotion_id;
    }


    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }


    public int getIs_refund() {
        return is_refund;
    }


    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }


    public int getLast_sync_at() {
        return last_sync_at;
    }


    public void setLast_sync_at(int last_sync_at) {
        this.last_sync_at = last_sync_at;
    }


    public String getPos_salecol() {
        return pos_salecol;
    }


    public void setPos_salecol(String pos_salecol) {
        this.pos_salecol = pos_salecol;
    }


    public List<String> getOrderInfo() {
        return orderInfo;
    }


    public void setOrderInfo(List<String> orderInfo) {
        this.orderInfo = orderInfo;
    }


    public int getIs_deleted() {
        return is_deleted;
    }


    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }


    public int getGuideId() {
        return guideId;
    }


    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }


    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }


    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }


    public void setCIT_MEMO(String CIT_MEMO) {
        this.CIT_MEMO = CIT_MEMO;
    }


    public void setCIT_Status(int CIT_Status) {
        this.CIT_Status = CIT_Status;
    }


    public void setIs_cit(int is_cit) {
        this.is_cit = is_cit;
    }


    public String getMember_name() {
        return member_name;
    }

    public String getMember_card_no() {
        return member_card_no;
    }

    public void setMember_card_no(String member_card_no) {
        this.member_card_no = member_card_no;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public String getCIT_MEMO() {
        return CIT_MEMO;
    }

    public int getCIT_Status() {
        return CIT_Status;
    }

    public int getIs_cit() {
        return is_cit;
    }

    public String getLongAmount() {
        return longAmount;
    }

    public void setLongAmount(String longAmount) {
        this.longAmount = longAmount;
    }

    public double getAddScore() {
        return addScore;
    }

    public void setAddScore(double addScore) {
        this.addScore = addScore;
    }

    public double getCostScore() {
        return costScore;
    }

    public void setCostScore(double costScore) {
        this.costScore = costScore;
    }

    public double getRemainScore() {
        return remainScore;
    }

    public void setRemainScore(double remainScore) {
        this.remainScore = remainScore;
    }

    public long getPayVipId() {
        return payVipId;
    }

    public void setPayVipId(long payVipId) {
        this.payVipId = payVipId;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public double getZeroDump() {
        return zeroDump;
    }

    public void setZeroDump(double zeroDump) {
        this.zeroDump = zeroDump;
    }

    /**
     * Compares ids only, so two records with the same id are equal even when every amount differs.
     * The instanceof test makes null and other types unequal, and it lets a subclass instance
     * equal a SalesTable with the same id. Changing id while the object sits in a hash set or map
     * breaks lookups, because the hash also comes from id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SalesTable) {
            SalesTable other = (SalesTable) obj;
            return other.getId() == this.getId();
        }
        return false;
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half, as
     * Long.hashCode does. For example, id 5 gives 5. Id 4294967297 has high half 1 and low half 1,
     * so the XOR leaves 0 in the low bits and the int is 0, the same as for id 0. That collision
     * is allowed because equals still tells the two apart.
     */
    @Override
    public int hashCode() {
        // consistent with equals, which compares only the id
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Object.clone copies each field value, so primitive and String fields end up independent, but
     * the orderInfo list is shared between the copy and the original. Replace that list on the
     * copy before editing it if the two must differ. The copy keeps the same id, so it equals the
     * original. CloneNotSupportedException cannot arise here because the class implements
     * Cloneable, yet callers must still handle it because it is declared.
     */
    @Override
    public SalesTable clone() throws CloneNotSupportedException {
        return (SalesTable) super.clone();
    }

    /**
     * Prints most fields, with string values in single quotes, and a null string prints as 'null',
     * which looks the same as the text "null". mdReason, serialIndex, transterminal and
     * orderSource are not included, so add a field here if it should appear in this output.
     */
    @Override
    public String toString() {
        return "SalesTable{" +
                "id=" + id +
                ", sale_code='" + sale_code + '\'' +
                ", sale_mode=" + sale_mode +
                ", table_id='" + table_id + '\'' +
                ", tableName='" + tableName + '\'' +
                ", pos_code='" + pos_code + '\'' +
                ", total_amount=" + total_amount +
                ", discount_amount=" + discount_amount +
                ", give_amount=" + give_amount +
                ", trunc_amount=" + trunc_amount +
                ", is_free_of_charge=" + is_free_of_charge +
                ", change_amount=" + change_amount +
                ", service_fee=" + service_fee +
                ", received_amount=" + received_amount +
                ", order_amount=" + order_amount +
                ", order_attendant='" + order_attendant + '\'' +
                ", service_attendant='" + service_attendant + '\'' +
                ", table_open_at=" + table_open_at +
                ", people=" + people +
                ", open_attendant='" + open_attendant + '\'' +
                ", cashier='" + cashier + '\'' +
                ", pay_at='" + pay_at + '\'' +
                ", promotion_id='" + promotion_id + '\'' +
                ", allinpayJson='" + allinpayJson + '\'' +
                ", is_refund=" + is_refund +
                ", last_sync_at=" + last_sync_at +
                ", pos_salecol='" + pos_salecol + '\'' +
                ", order_status=" + order_status +
                ", delivery_status=" + delivery_status +
                ", sale_order_code='" + sale_order_code + '\'' +
                ", last_update_at=" + last_update_at +
                ", is_deleted=" + is_deleted +
                ", is_upload=" + is_upload +
                ", is_upload_zs=" + is_upload_zs +
                ", unchangedReceiveAmount=" + unchangedReceiveAmount +
                ", vipId='" + vipId + '\'' +
                ", payVipId=" + payVipId +
                ", inputTableCode='" + inputTableCode + '\'' +
                ", refundReason='" + refundReason + '\'' +
                ", refundStatus=" + refundStatus +
                ", mark='" + mark + '\'' +
                ", orderInfo=" + orderInfo +
                ", guideId=" + guideId +
                ", guideName='" + guideName + '\'' +
                ", oldSale_code='" + oldSale_code + '\'' +
                ", member_name='" + member_name + '\'' +
                ", member_card_no='" + member_card_no + '\'' +
                ", member_phone='" + member_phone + '\'' +
                ", CIT_MEMO='" + CIT_MEMO + '\'' +
                ", CIT_Status=" + CIT_Status +
                ", is_cit=" + is_cit +
                ", blPhone='" + blPhone + '\'' +
                ", addScore=" + addScore +
                ", costScore=" + costScore +
                ", remainScore=" + remainScore +
                ", longAmount='" + longAmount + '\'' +
                ", storeType='" + storeType + '\'' +
                ", member_balance=" + member_balance +
                ", receiptTypeMode=" + receiptTypeMode +
                ", isAdditionGoodsToTop=" + isAdditionGoodsToTop +
                ", hsjTakeOutOrderExtra='" + hsjTakeOutOrderExtra + '\'' +
                ", zeroDump=" + zeroDump +
                '}';
    }
}
