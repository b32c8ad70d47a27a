/*
 * Models one abnormal trade as a flat record with three nested line types: goods lines, payment
 * lines and promotion lines, each kept in a list on the outer object. Values go in through
 * setters. Only recordTime, and on goods lines receivedAmount and localId, can be read back
 * through a method. No field is checked, converted or derived from another, so each amount, flag
 * and timestamp holds exactly what the caller set. Anything never set keeps its Java default: 0
 * for numbers, null for strings and lists.
 */
package com.obberia.bean;

import java.util.List;

/**
 * Holds the header of the trade, and the three list fields attach its detail lines. Nothing here
 * checks that the lines' amounts add up to totalAmount or receivedAmount.
 */
public class AbnormalTradeInfo {
    /**
     * tenantId, branchId, posId, cashier and localId are strings stored as given, with no format
     * or emptiness check, and they stay null until their setters run.
     */
    private String tenantId;
    private String branchId;
    private String posId;
    private String cashier;
    private String localId;
    /**
     * vipId and guideId are longs here, but the goods and promotion lines hold guideId as an int,
     * so a value above 2147483647 fits on the header but not on those lines.
     */
    private long vipId;
    private long guideId;
    private String saleCode;
    /**
     * The money fields are doubles stored unrounded. A figure a caller adds up from them carries
     * binary error; for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double receivedAmount;
    private double discountAmount;
    private double giveAmount;
    private double truncAmount;
    private double changeAmount;
    private long tableId;
    /**
     * tableOpenAt, checkoutAt, recordTime and businessDay are plain strings, so any text is
     * accepted and no date parsing happens in this class.
     */
    private String tableOpenAt;
    private String checkoutAt;
    /**
     * isRefund, transTerminal, saleMode, payType, orderType and abnormalType are ints with no
     * range check, so any int, negative ones included, is stored as passed.
     */
    private int isRefund;
    private int transTerminal;
    private int saleMode;
    private int payType;
    private String remark;
    /**
     * recordTime is the only header field with a getter, so it is the one header value callers can
     * read back through a method.
     */
    private String recordTime;
    private int orderType;
    private int abnormalType;
    /**
     * Each list setter keeps the reference it is given rather than a copy, so adding to or
     * clearing that list afterwards changes what this trade holds. A null argument leaves the
     * field null, not empty.
     */
    private List<AbGoodsInfo> abGoodsInfos;
    private List<AbPayInfo> abPaysInfos;
    private double totalAmount;
    private String businessDay;
    /**
     * The header carries no tax rate. Goods lines each hold their own saleTaxRate and
     * saleTaxAmount, and nothing here sums them into this field.
     */
    private double saleTaxAmount;
    private List<AbPromotionInfo> promotionInfos;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setVipId(long vipId) {
        this.vipId = vipId;
    }

    public void setGuideId(long guideId) {
        this.guideId = guideId;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setGiveAmount(double giveAmount) {
        this.giveAmount = giveAmount;
    }

    public void setTruncAmount(double truncAmount) {
        this.truncAmount = truncAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public void setTableOpenAt(String tableOpenAt) {
        this.tableOpenAt = tableOpenAt;
    }

    public void setCheckoutAt(String checkoutAt) {
        this.checkoutAt = checkoutAt;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public void setTransTerminal(int transTerminal) {
        this.transTerminal = transTerminal;
    }

    public void setSaleMode(int saleMode) {
        this.saleMode = saleMode;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored text, or null when setRecordTime was never called.
     */
    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setAbnormalType(int abnormalType) {
        this.abnormalType = abnormalType;
    }

    public void setAbGoodsInfos(List<AbGoodsInfo> abGoodsInfos) {
        this.abGoodsInfos = abGoodsInfos;
    }

    public void setAbPaysInfos(List<AbPayInfo> abPaysInfos) {
        this.abPaysInfos = abPaysInfos;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setBusinessDay(String businessDay) {
        this.businessDay = businessDay;
    }

    public void setSaleTaxAmount(double saleTaxAmount) {
        this.saleTaxAmount = saleTaxAmount;
    }

    public void setPromotionInfos(List<AbPromotionInfo> promotionInfos) {
        this.promotionInfos = promotionInfos;
    }

    /**
     * One goods line of the trade. isPackage and packageId are plain ints with no link checked
     * between them, and quantity is a double, so a fractional value such as 0.5 is kept as is.
     */
    public static class AbGoodsInfo {
        private int isPackage;
        private int packageId;
        private int goodsId;
        private double quantity;
        private double salePrice;
        private double salePriceActual;
        private double totalAmount;
        private double receivedAmount;
        private double discountAmount;
        private double specAmount;
        private double boxPrice;
        /**
         * isFreeOfCharge is an int stored without a range check, like the header's flag-like ints.
         */
        private int isFreeOfCharge;
        private int guideId;
        private String localId;
        private String remark;
        private String businessDay;
        private double saleTaxAmount;
        /**
         * saleTaxRate and saleTaxAmount are set independently; this class never multiplies the
         * rate into the amount.
         */
        private double saleTaxRate;
        /**
         * batchGoodsCode and batchId are unchecked strings that stay null when their setters are
         * not called.
         */
        private String batchGoodsCode;
        private String batchId;

        public void setIsPackage(int isPackage) {
            this.isPackage = isPackage;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public void setSalePriceActual(double salePriceActual) {
            this.salePriceActual = salePriceActual;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         * receivedAmount is one of the two goods-line fields with a getter, and it returns 0.0
         * when never set.
         */
        public double getReceivedAmount() {
            return receivedAmount;
        }

        public void setReceivedAmount(double receivedAmount) {
            this.receivedAmount = receivedAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setSpecAmount(double specAmount) {
            this.specAmount = specAmount;
        }

        public void setBoxPrice(double boxPrice) {
            this.boxPrice = boxPrice;
        }

        public void setIsFreeOfCharge(int isFreeOfCharge) {
            this.isFreeOfCharge = isFreeOfCharge;
        }

        public void setGuideId(int guideId) {
            this.guideId = guideId;
        }

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setBusinessDay(String businessDay) {
            this.businessDay = businessDay;
        }

        public void setSaleTaxAmount(double saleTaxAmount) {
            this.saleTaxAmount = saleTaxAmount;
        }

        public void setSaleTaxRate(double saleTaxRate) {
            this.saleTaxRate = saleTaxRate;
        }

        public void setBatchGoodsCode(String batchGoodsCode) {
            this.batchGoodsCode = batchGoodsCode;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }
    }

    /**
     * One payment line. It has setters only, and its fields are private, so once filled its values
     * can be read back only through reflection.
     */
    public static class AbPayInfo {
        /**
         * vipId and payVipId are two separate longs, and neither is set from the other.
         */
        private long vipId;
        /**
         * amount, payTotal, changeAmount, feeAmount, the two discount amounts, receiptAmount and
         * buyerPayAmount are independent doubles; none is computed from the others.
         */
        private double amount;
        private int paymentId;
        private String paymentCode;
        private String salePaymentCode;
        private double payTotal;
        private double changeAmount;
        private double feeAmount;
        private double platDiscountAmount;
        private double merchantDiscountAmount;
        private double receiptAmount;
        private double buyerPayAmount;
        private String paymentAt;
        private int isLongAmount;
        private long guideId;
        private int status;
        private String localId;
        private String remark;
        private int payWay;
        private String orderCode;
        /**
         * otherCode1 and otherCode are distinct fields with their own setters, so setting one
         * leaves the other null.
         */
        private String otherCode1;
        private String businessDay;
        private long payVipId;
        private String cardCode;
        private String otherCode;

        public void setVipId(long vipId) {
            this.vipId = vipId;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setPaymentId(int paymentId) {
            this.paymentId = paymentId;
        }

        public void setPaymentCode(String paymentCode) {
            this.paymentCode = paymentCode;
        }

        public void setSalePaymentCode(String salePaymentCode) {
            this.salePaymentCode = salePaymentCode;
        }

        public void setPayTotal(double payTotal) {
            this.payTotal = payTotal;
        }

        public void setChangeAmount(double changeAmount) {
            this.changeAmount = changeAmount;
        }

        public void setFeeAmount(double feeAmount) {
            this.feeAmount = feeAmount;
        }

        public void setPlatDiscountAmount(double platDiscountAmount) {
            this.platDiscountAmount = platDiscountAmount;
        }

        public void setMerchantDiscountAmount(double merchantDiscountAmount) {
            this.merchantDiscountAmount = merchantDiscountAmount;
        }

        public void setReceiptAmount(double receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        public void setBuyerPayAmount(double buyerPayAmount) {
            this.buyerPayAmount = buyerPayAmount;
        }

        public void setPaymentAt(String paymentAt) {
            this.paymentAt = paymentAt;
        }

        public void setIsLongAmount(int isLongAmount) {
            this.isLongAmount = isLongAmount;
        }

        public void setGuideId(long guideId) {
            this.guideId = guideId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setPayWay(int payWay) {
            this.payWay = payWay;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setOtherCode1(String otherCode1) {
            this.otherCode1 = otherCode1;
        }

        public void setBusinessDay(String businessDay) {
            this.businessDay = businessDay;
        }

        public void setPayVipId(long payVipId) {
            this.payVipId = payVipId;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }

        public void setOtherCode(String otherCode) {
            this.otherCode = otherCode;
        }
    }

    /**
     * One promotion entry. promotionId is a long, while goodsId, packageId and guideId are ints,
     * and quantity is a double, so 1.5 is kept.
     */
    public static class AbPromotionInfo {
        /**
         * detailLocalId and localId are separate strings, and this class holds no object reference
         * between a promotion and any goods line.
         */
        private String detailLocalId;
        private double discountAmount;
        private int goodsId;
        private int guideId;
        private int isRefund;
        private String localId;
        private String memo;
        private int packageId;
        private long promotionId;
        private double quantity;
        private int type;

        public void setDetailLocalId(String detailLocalId) {
            this.detailLocalId = detailLocalId;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setGuideId(int guideId) {
            this.guideId = guideId;
        }

        public void setIsRefund(int isRefund) {
            this.isRefund = isRefund;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public void setPromotionId(long promotionId) {
            this.promotionId = promotionId;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
