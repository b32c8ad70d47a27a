/*
 * Holds one restaurant order as a serializable bean: amounts, fees, table and delivery details,
 * member snapshot, third-party platform identifiers and audit fields, each read and written
 * through plain getters and setters with no validation or derived values. Only four methods hold
 * logic. compareTo sorts orders newest first by parsing createAt, equals and hashCode treat two
 * orders as the same when both id and orderCode match, and toString prints a selected subset of
 * fields. A few fields start with non-zero defaults, so a freshly constructed order is not all
 * zeros and nulls.
 */
package com.obberia.db.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DietOrderInfo implements Serializable, Comparable<DietOrderInfo> {

    /**
     * Read through isUsePrivilege and written through setIsUsePrivilege; no method in this class
     * consults it, so its meaning depends entirely on the callers that set it.
     */
    private boolean isUsePrivilege;//计算用
    private boolean isFreeOfCharge;//是否是免单订单  ,true:免单  false:非免单订单
    private boolean isRefund;//(true)是退单 (false)非退单
    private boolean isDeleted;//是否已删除
    private boolean extremeSpeedCancellation;//极速退单为true
    /**
     * Never computed here from totalAmount or receivedAmount; whoever changes the amounts must
     * also keep this flag in step through setLowIncomeOrder.
     */
    private boolean lowIncomeOrder = false;//收入是否为0或负数

    /**
     * Money is held as binary double throughout, so sums can drift, for example 0.1 + 0.2 gives
     * 0.30000000000000004; round before comparing amounts or showing them.
     */
    private double discountAmt;//优惠总金额
    private double totalAmount;//订单需要付款金额即订单总金额（扣掉“优惠券”）
    private double receivedAmount;//实际付款总金额（扣掉“优惠券”，扣掉“抹零”和“整单折扣”）
    private double packageFee; //包装费
    private double deliverFee; //配送费
    /**
     * These three values are stored as given and never updated by this class, so they stay a
     * snapshot from before the purchase even after the order changes.
     */
    private double vipStore; //会员消费前 账户余额
    private double vipScore;//会员消费前 积分
    private double vipTotalScore;//会员消费前 总计积分

    private String tableName;//桌名
    /**
     * All time fields are kept as strings and none of them is parsed except createAt, so their
     * format is whatever the caller supplied.
     */
    private String tableOpenAt;//开台时间
    private String orderCode;//订单号
    private String mtEleSeq;//美团饿了么日结排序
    private String payAt; //付款时间
    private String appointmentDate;//预计出餐时间
    private String consignee;//收货人姓名
    private String mobilePhone;//收货人手机号
    private String address;//收货地址
    private String allocationDate;//预计配送时间
    private String arriveDate;//预计到达时间
    private String remark;//订单备注
    private String posCode;//POS终端编号
    /**
     * Starts as an empty string rather than null, so getTableCode returns non-null unless
     * setTableCode is called with null.
     */
    private String tableCode = "";     //桌号
    private String cancelOrderReason;//退单原因
    private String takeoutName;//第三方名字
    private String takeOutIdent;//第三方标识
    private String takeOutBarCode;//订单的唯一识别码
    private String orderAttributeModify;//是否自动修改的订单属性
    private String dispatcherName;//配送员姓名
    private String dispatcherMobile;//配送员手机号
    private String riderReceivedAt;//骑手接单时间
    private String pickAt;//取餐时间
    private int elemeSubResource;//如果是饿了么外卖、记录饿了么子单渠道
    private int eatPeople;//就餐人数
    /**
     * compareTo does not read this field; the sort order comes from createAt alone.
     */
    private int orderStatus;//  1 代表 完成, 2 代表 未完成, 3 已退单  (排序)
    private int tenantId;//租户ID
    private int createScore;//奖励积分
    private int useScore; //使用积分
    /**
     * A new order starts with payWay 0 and payLaterType 1, not the primitive zero, so code that
     * checks for an unset value must compare against these defaults.
     */
    private int payWay = 0; //支付方式
    private int payLaterType = 1;//是否是挂账
    private int orderMode;//0，8，1，2，3，4
    private int eatStatus;//就餐状态： 0:外卖, 1:未就餐 ，2:正在就餐
    private int payStatus;//支付状态： 1:未支付，2:已支付
    private int amount;//菜品数量
    private int vipAddressId;//收货地址ID
    private int dispatchStatus;//配送状态（操作用）
    private int dispatchType;//配送类型（操作用）： 1:门店配送 ，2:自助配送，3:免配送 4:预定订单
    private int branchId;    //门店ID
    private int orderResource;//订单来源・ ：用来显示图片的
    /**
     * Together with orderCode, this is the identity used by equals and hashCode; changing either
     * field while the object sits in a HashSet or HashMap leaves it in the wrong bucket.
     */
    private int id;//自动生成ID
    private int flashOrderType;  //SOS 订单来源
    private int orderSourceFlag;  //订单来源标志：0:微信小程序等,1:外卖平台,2:门店支付宝小程序

    /**
     * Unlike the other ids in this class, which are int, this one is long.
     */
    private long vipId;//会员id

    private String vipAddressName;//收货地址名字

    private String branchName;    //门店Name

    /**
     * Must use the pattern yyyy-MM-dd HH:mm:ss for compareTo to order it; any other text makes
     * that comparison return 0.
     */
    private String createAt;//创建时间
    private String lastUpdateAt;//最后更新时间
    private String cashier;//结账操作人
    private String createBy;//创建人Code
    private String lastUpdateBy;//最后更新人Code

    /**
     * Defaults to an empty string, so a member-less order reports "" rather than null until it is
     * set.
     */
    private String vipOpenid="";//vip 微信id

    /**
     * Only stored and returned; it is not part of equals, hashCode or toString.
     */
    private Membership membership; //  配合接口返回新用户数据

    private String vipName; //  VIP名字
    private String vipPhone; //  VIP手机号

    /**
     * Defaults to "1" for every new instance until setTransterminal replaces it.
     */
    private String transterminal="1"; //后台标识终端

    public int getOrderSourceFlag() {
        return orderSourceFlag;
    }

    public void setOrderSourceFlag(int orderSourceFlag) {
        this.orderSourceFlag = orderSourceFlag;
    }

    public int getPayLaterType() {
        return payLaterType;
    }

    public void setPayLaterType(int payLaterType) {
        this.payLaterType = payLaterType;
    }

    public String getTakeoutName() {
        return takeoutName;
    }

    public void setTakeoutName(String takeoutName) {
        this.takeoutName = takeoutName;
    }

    public String getTakeOutIdent() {
        return takeOutIdent;
    }

    public void setTakeOutIdent(String takeOutIdent) {
        this.takeOutIdent = takeOutIdent;
    }

    public boolean isExtremeSpeedCancellation() {
        return extremeSpeedCancellation;
    }

    public void setExtremeSpeedCancellation(boolean extremeSpeedCancellation) {
        this.extremeSpeedCancellation = extremeSpeedCancellation;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getMtEleSeq() {
        return mtEleSeq;
    }

    public void setMtEleSeq(String mtEleSeq) {
        this.mtEleSeq = mtEleSeq;
    }

    public String getCancelOrderReason() {
        return cancelOrderReason;
    }

    public void setCancelOrderReason(String cancelOrderReason) {
        this.cancelOrderReason = cancelOrderReason;
    }

    public double getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(double deliverFee) {
        this.deliverFee = deliverFee;
    }

    /**
     * This is the only reader of orderResource; its name does not follow the getOrderResource form
     * that would pair it with setOrderResource, so name-based property mapping may treat the two
     * as separate properties.
     */
    public int getConfirmOrderResource() {
        return orderResource;
    }

    public void setOrderResource(int orderResource) {
        this.orderResource = orderResource;
    }

    public String getAddress() {
        return address;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public int getDispatchType() {
        return dispatchType;
    }

    public int getFlashOrderType() {
        return flashOrderType;
    }

    public void setFlashOrderType(int flashOrderType) {
        this.flashOrderType = flashOrderType;
    }

    public void setDispatchType(int dispatchType) {
        this.dispatchType = dispatchType;
    }

    public String getVipOpenid() {
        return vipOpenid;
    }

    public void setVipOpenid(String vipOpenid) {
        this.vipOpenid = vipOpenid;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public long getVipId() {
        return vipId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setVipId(long vipId) {
        this.vipId = vipId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getEatStatus() {
        return eatStatus;
    }

    public void setEatStatus(int eatStatus) {
        this.eatStatus = eatStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getUseScore() {
        return useScore;
    }

    public void setUseScore(int useScore) {
        this.useScore = useScore;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isUsePrivilege() {
        return isUsePrivilege;
    }

    public void setIsUsePrivilege(boolean isUsePrivilege) {
        this.isUsePrivilege = isUsePrivilege;
    }

    public String getPayAt() {
        return payAt;
    }

    public void setPayAt(String payAt) {
        this.payAt = payAt;
    }

    public int getCreateScore() {
        return createScore;
    }

    public void setCreateScore(int createScore) {
        this.createScore = createScore;
    }

    public int getEatPeople() {
        return eatPeople;
    }

    public void setEatPeople(int eatPeople) {
        this.eatPeople = eatPeople;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAllocationDate() {
        return allocationDate;
    }

    public void setAllocationDate(String allocationDate) {
        this.allocationDate = allocationDate;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isFreeOfCharge() {
        return isFreeOfCharge;
    }

    public void setIsFreeOfCharge(boolean isFreeOfCharge) {
        this.isFreeOfCharge = isFreeOfCharge;
    }

    public String getPosCode() {
        return posCode;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getTableOpenAt() {
        return tableOpenAt;
    }

    public void setTableOpenAt(String tableOpenAt) {
        this.tableOpenAt = tableOpenAt;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public void setIsRefund(boolean isRefund) {
        this.isRefund = isRefund;
    }

    public int getVipAddressId() {
        return vipAddressId;
    }

    public void setVipAddressId(int vipAddressId) {
        this.vipAddressId = vipAddressId;
    }

    public String getVipAddressName() {
        return vipAddressName;
    }

    public void setVipAddressName(String vipAddressName) {
        this.vipAddressName = vipAddressName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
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

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public double getPackageFee() {
        return packageFee;
    }

    public void setPackageFee(double packageFee) {
        this.packageFee = packageFee;
    }

    public String getDispatcherName() {
        return dispatcherName;
    }

    public void setDispatcherName(String dispatcherName) {
        this.dispatcherName = dispatcherName;
    }

    public String getDispatcherMobile() {
        return dispatcherMobile;
    }

    public void setDispatcherMobile(String dispatcherMobile) {
        this.dispatcherMobile = dispatcherMobile;
    }

    public String getRiderReceivedAt() {
        return riderReceivedAt;
    }

    public void setRiderReceivedAt(String riderReceivedAt) {
        this.riderReceivedAt = riderReceivedAt;
    }

    public String getPickAt() {
        return pickAt;
    }

    public void setPickAt(String pickAt) {
        this.pickAt = pickAt;
    }

    public int getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(int dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getVipPhone() {
        return vipPhone;
    }

    public void setVipPhone(String vipPhone) {
        this.vipPhone = vipPhone;
    }

    public double getVipStore() {
        return vipStore;
    }

    public void setVipStore(double vipStore) {
        this.vipStore = vipStore;
    }

    public double getVipScore() {
        return vipScore;
    }

    public void setVipScore(double vipScore) {
        this.vipScore = vipScore;
    }

    public double getVipTotalScore() {
        return vipTotalScore;
    }

    public void setVipTotalScore(double vipTotalScore) {
        this.vipTotalScore = vipTotalScore;
    }

    public Membership getMembership() {
        return membership;
    }

    public void setMembership(Membership membership) {
        this.membership = membership;
    }

    public String getTakeOutBarCode() {
        return takeOutBarCode;
    }

    public void setTakeOutBarCode(String takeOutBarCode) {
        this.takeOutBarCode = takeOutBarCode;
    }

    public int getElemeSubResource() {
        return elemeSubResource;
    }

    public void setElemeSubResource(int elemeSubResource) {
        this.elemeSubResource = elemeSubResource;
    }

    public String getTransterminal() {
        return transterminal;
    }

    public void setTransterminal(String transterminal) {
        this.transterminal = transterminal;
    }

    public boolean isLowIncomeOrder() {
        return lowIncomeOrder;
    }

    public void setLowIncomeOrder(boolean lowIncomeOrder) {
        this.lowIncomeOrder = lowIncomeOrder;
    }

    public String getOrderAttributeModify() {
        return orderAttributeModify;
    }

    public void setOrderAttributeModify(String orderAttributeModify) {
        this.orderAttributeModify = orderAttributeModify;
    }

    /**
     * Orders by creation time, newest first, so sorting a list puts the latest order at index 0;
     * equal times and unparseable times both compare as 0.
     */
    @Override
    public int compareTo(DietOrderInfo o) {
        // SimpleDateFormat keeps mutable parsing state and is not thread-safe, so a new instance
        // per call keeps concurrent sorts from sharing one parser.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long time;
        long otherTime;
        try {
            // Both timestamps are parsed before anything is compared; only ParseException is
            // caught, so a null createAt on either side surfaces as an exception to the caller of
            // the sort.
            Date date = sdf1.parse(getCreateAt());
            Date otherDate = sdf1.parse(o.getCreateAt());
            // If this order is newer it returns -1 at once. For example, this at 5000 ms and the
            // other at 3000 ms gives -1, so this one sorts earlier.
            if (date.getTime() > otherDate.getTime()) {
                return -1; // 按创建时间倒序排列
            }
            time = date.getTime();
            otherTime = otherDate.getTime();
        } catch (ParseException e) {
            // A malformed timestamp makes the pair compare as equal, so orders with bad createAt
            // values land in no defined position relative to their neighbours.
            return 0;
        }
        // Reached only when this order is not newer. Equal milliseconds give 0; otherwise this
        // order is older and gets 1, for example this at 3000 ms and the other at 5000 ms.
        if (time == otherTime) {
            return 0;
        }
        return 1;

    }

    /**
     * Two orders are equal only when they are of exactly the same runtime class and share both id
     * and orderCode; amounts and status are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DietOrderInfo that = (DietOrderInfo) o;

        if (id != that.id) return false;
        // Calls equals on this order's orderCode, so this side must have a non-null orderCode once
        // the ids match.
        return orderCode.equals(that.orderCode);

    }

    /**
     * Built from the same two fields that equals uses, so equal orders always hash alike. For
     * example, if orderCode hashes to h and id is 7, the result is 31*h + 7. A null orderCode is
     * not allowed here either.
     */
    @Override
    public int hashCode() {
        int result = orderCode.hashCode();
        result = 31 * result + id;
        return result;
    }

    /**
     * Prints only a chosen subset of fields; createAt, tenantId, branch and audit fields are left
     * out, so it cannot be used to tell two orders apart by time or branch.
     */
    @Override
    public String toString() {
        return "DietOrderInfo{" +
                ", id=" + id +
                ", orderCode='" + orderCode + '\'' +
                ", orderMode=" + orderMode +
                ", orderResourceFlag=" + orderSourceFlag +
                ", orderStatus=" + orderStatus +
                ", payStatus=" + payStatus +
                ", payWay=" + payWay +
                ", payLaterType=" + payLaterType +
                ", vipId=" + vipId +
                ", vipName='" + vipName + '\'' +
                ", vipPhone='" + vipPhone + '\'' +
                ", eatStatus=" + eatStatus +
                ", totalAmount=" + totalAmount +
                ", receivedAmount=" + receivedAmount +
                ", discountAmt=" + discountAmt +
                ", deliverFee=" + deliverFee +
                ", amount=" + amount +
                ", payAt='" + payAt + '\'' +
                ", eatPeople=" + eatPeople +
                ", appointmentDate='" + appointmentDate + '\'' +
                ", consignee='" + consignee + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", address='" + address + '\'' +
                ", dispatchStatus=" + dispatchStatus +
                ", allocationDate='" + allocationDate + '\'' +
                ", arriveDate='" + arriveDate + '\'' +
                ", remark='" + remark + '\'' +
                ", flashOrderType=" + flashOrderType +
                ", posCode='" + posCode + '\'' +
                ", isRefund=" + isRefund +
                ", tableCode='" + tableCode + '\'' +
                ", tableName='" + tableName + '\'' +
                ", cancelOrderReason='" + cancelOrderReason + '\'' +
                ", mtEleSeq='" + mtEleSeq + '\'' +
                ", extremeSpeedCancellation=" + extremeSpeedCancellation +
                ", packageFee=" + packageFee +
                ", orderResource=" + orderResource +
                '}';
    }
}
