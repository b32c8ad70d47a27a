/*
 * Plain mutable data holder in three levels: an outer object with a few scalar fields and one
 * DataBean, which carries many scalar fields plus two lists, footer rows of FooterBean and entry
 * rows of DetailsBean. No method computes, converts or checks anything. Every getter returns its
 * field exactly as stored and every setter overwrites it, so values go in through setters and come
 * back unchanged through getters. All four classes implement Serializable, so a whole instance
 * graph can go through Java serialization, as long as every value placed in an Object-typed field
 * or a list is serializable too. Nulls, zeros, negatives and duplicate list entries pass through
 * as given.
 */
package com.obberia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, including its
 * fields and non-private methods. Changing those alters the derived value, and bytes serialized
 * before the change then fail to deserialize with InvalidClassException.
 */
public class YHDetailBean implements Serializable {

    /**
     * Like error, url and version below, this field is typed Object. It accepts any value and
     * starts as null, so readers must check the runtime type before casting. A non-serializable
     * value stored here makes serialization of the whole bean throw NotSerializableException.
     */
    private Object clazz;
    private String code;
    /**
     * Starts as null until setData runs, so a chained call such as getData().getOrderId() on a
     * fresh instance throws NullPointerException.
     */
    private DataBean data;
    private Object error;
    /**
     * A primitive boolean, so it starts as false; a bean whose flag was never set and one set to
     * false cannot be told apart.
     */
    private boolean isSuccess;
    private String message;
    private String result;
    private Object url;
    /**
     * This version is an Object, while DataBean has its own int version; they are separate fields
     * and setting one never touches the other.
     */
    private Object version;

    public Object getClazz() {
        return clazz;
    }

    public void setClazz(Object clazz) {
        this.clazz = clazz;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through the returned DataBean show
     * up in this bean as well.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the given reference as is. Passing null detaches the payload, and one DataBean passed
     * to two outer beans is shared by both.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    /**
     * The doubled Is comes from the field name. JavaBeans introspection strips the is prefix and
     * reports the property as isSuccess, paired with setIsSuccess below.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    /**
     * Static, so it can be created and serialized without an outer YHDetailBean; the outer class
     * reaches it only through its data field. The footer and details lists are declared near the
     * end of this class body, after most of the accessors.
     */
    public static class DataBean implements Serializable {

        /**
         * Every int and double field in this class starts at 0 and stays 0 if its setter never
         * runs, so a zero cannot be told apart from a value never supplied. String and Object
         * fields start as null instead.
         */
        private int orderId;
        private String orderCode;
        private int tenantId;
        private int branchId;
        private int targetBranchId;
        private String targetBranchName;
        /**
         * type and status are plain ints with no range check; any value, including a negative one,
         * is stored as given.
         */
        private int type;
        private int status;
        /**
         * Quantities and amounts are doubles throughout, so fractional values such as 2.5 are
         * kept. There is no rounding or fixed scale here, so when callers add such values, 0.1 +
         * 0.2 comes out as 0.30000000000000004.
         */
        private double quantity;
        /**
         * An int here, unlike the Object version on the outer class; the two are independent.
         */
        private int version;
        /**
         * Independent of the outer code field and of orderCode; each setter writes only its own
         * field.
         */
        private String code;
        private String memo;
        private double amount;
        /**
         * Kept as raw text; nothing in this class parses it or checks its format, and the same
         * holds for auditAt.
         */
        private String makeAt;
        /**
         * makeBy, makeEmpId, makeEmpName, makeEmpCode and makeName are independent fields. Nothing
         * ties one to another, so updating one leaves the others as they were; the audit* fields
         * behave the same way.
         */
        private int makeBy;
        private String auditAt;
        private int auditBy;
        private String branchName;
        private int pscNum;
        private int psNum;
        /**
         * Object-typed like jsCode, paidType, amountPaid, psiCode, psiId, psiStatus, psoId,
         * psoCode, psoStatus and settlementDate. Unlike the int fields these can hold null, and
         * they accept a value of any runtime type, which readers must check before casting.
         */
        private Object pscId;
        private int empId;
        private String empName;
        private Object jsCode;
        private int makeEmpId;
        private String makeEmpName;
        private String makeEmpCode;
        private int auditEmpId;
        private String auditEmpName;
        private String auditEmpCode;
        private String auditName;
        /**
         * orderType is an int while kcOrderType is a String; they are stored separately and no
         * method converts between them.
         */
        private int orderType;
        /**
         * checkQuantity, quantity and reallyQuantity, like amount, checkAmount and totalAmount,
         * are independent: no method derives one from another, so each must be set on its own if
         * it is read later.
         */
        private double checkQuantity;
        private double checkAmount;
        private String kcOrderType;
        private double totalAmount;
        private int yhBranchId;
        private String yhBranchName;
        private String yhBranchAreaName;
        private int psBranchId;
        private String psBranchName;
        /**
         * Typed int despite the is prefix, so any int is stored, not just two values. Their
         * accessors are getIsLocal and getIsUpdatePrice, not boolean-style isX methods.
         */
        private int isLocal;
        private int isUpdatePrice;
        private Object paidType;
        private int settlementStatus;
        /**
         * An Object, unlike the double amount fields, so it can be null or hold any numeric or
         * non-numeric type.
         */
        private Object amountPaid;
        private Object psiCode;
        private String requireGoodsCode;
        private int supplierId;
        private String supplierName;
        /**
         * An order-level unitType and unitRelation; DetailsBean carries its own pair with the same
         * names, and nothing here keeps the two in step.
         */
        private int unitType;
        private double unitRelation;
        private double reallyQuantity;
        private String makeName;
        private Object psiId;
        private Object psiStatus;
        private double distributionPrice;
        private Object psoId;
        private Object psoCode;
        private Object psoStatus;
        private String phBranchAreaName;

        public int getAuditBy() {
            return auditBy;
        }

        public void setAuditBy(int auditBy) {
            this.auditBy = auditBy;
        }


        public int getPscNum() {
            return pscNum;
        }

        public void setPscNum(int pscNum) {
            this.pscNum = pscNum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }


        public int getTargetBranchId() {
            return targetBranchId;
        }

        public void setTargetBranchId(int targetBranchId) {
            this.targetBranchId = targetBranchId;
        }

        public String getTargetBranchName() {
            return targetBranchName;
        }

        public void setTargetBranchName(String targetBranchName) {
            this.targetBranchName = targetBranchName;
        }


        public Object getPscId() {
            return pscId;
        }

        public void setPscId(Object pscId) {
            this.pscId = pscId;
        }

        public int getMakeBy() {
            return makeBy;
        }

        public void setMakeBy(int makeBy) {
            this.makeBy = makeBy;
        }

        public double getDistributionPrice() {
            return distributionPrice;
        }

        public void setDistributionPrice(double distributionPrice) {
            this.distributionPrice = distributionPrice;
        }

        public int getTenantId() {
            return tenantId;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public String getRequireGoodsCode() {
            return requireGoodsCode;
        }

        public void setRequireGoodsCode(String requireGoodsCode) {
            this.requireGoodsCode = requireGoodsCode;
        }

        public String getAuditName() {
            return auditName;
        }

        public void setAuditName(String auditName) {
            this.auditName = auditName;
        }

        public String getMakeName() {
            return makeName;
        }

        public void setMakeName(String makeName) {
            this.makeName = makeName;
        }

        public double getReallyQuantity() {
            return reallyQuantity;
        }

        public void setReallyQuantity(double reallyQuantity) {
            this.reallyQuantity = reallyQuantity;
        }

        public double getCheckQuantity() {
            return checkQuantity;
        }

        public void setCheckQuantity(double checkQuantity) {
            this.checkQuantity = checkQuantity;
        }

        public double getCheckAmount() {
            return checkAmount;
        }

        public void setCheckAmount(double checkAmount) {
            this.checkAmount = checkAmount;
        }

        public String getKcOrderType() {
            return kcOrderType;
        }

        public void setKcOrderType(String kcOrderType) {
            this.kcOrderType = kcOrderType;
        }


        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }


        public Object getJsCode() {
            return jsCode;
        }

        public void setJsCode(Object jsCode) {
            this.jsCode = jsCode;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getBranchId() {
            return branchId;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public int getEmpId() {
            return empId;
        }

        public void setEmpId(int empId) {
            this.empId = empId;
        }


        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public int getIsUpdatePrice() {
            return isUpdatePrice;
        }

        public void setIsUpdatePrice(int isUpdatePrice) {
            this.isUpdatePrice = isUpdatePrice;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        /**
         * Refers to settlementDate, which is declared further down among the methods; Java
         * resolves fields across the whole class body, so the declaration order has no effect.
         */
        public Object getSettlementDate() {
            return settlementDate;
        }

        public void setSettlementDate(Object settlementDate) {
            this.settlementDate = settlementDate;
        }

        public int getSettlementStatus() {
            return settlementStatus;
        }

        public void setSettlementStatus(int settlementStatus) {
            this.settlementStatus = settlementStatus;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public int getIsLocal() {
            return isLocal;
        }

        public void setIsLocal(int isLocal) {
            this.isLocal = isLocal;
        }

        public Object getPsoStatus() {
            return psoStatus;
        }

        public void setPsoStatus(Object psoStatus) {
            this.psoStatus = psoStatus;
        }

        public String getAuditEmpCode() {
            return auditEmpCode;
        }

        public void setAuditEmpCode(String auditEmpCode) {
            this.auditEmpCode = auditEmpCode;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        /**
         * An ordinary Object field starting as null, despite sitting between methods; it is part
         * of the default serialized form like the fields above.
         */
        private Object settlementDate;

        public String getYhBranchAreaName() {
            return yhBranchAreaName;
        }

        public void setYhBranchAreaName(String yhBranchAreaName) {
            this.yhBranchAreaName = yhBranchAreaName;
        }

        public double getUnitRelation() {
            return unitRelation;
        }

        public void setUnitRelation(double unitRelation) {
            this.unitRelation = unitRelation;
        }

        public String getMakeAt() {
            return makeAt;
        }

        public void setMakeAt(String makeAt) {
            this.makeAt = makeAt;
        }

        public Object getPsiCode() {
            return psiCode;
        }

        public void setPsiCode(Object psiCode) {
            this.psiCode = psiCode;
        }

        public int getUnitType() {
            return unitType;
        }

        public void setUnitType(int unitType) {
            this.unitType = unitType;
        }

        public Object getAmountPaid() {
            return amountPaid;
        }

        public void setAmountPaid(Object amountPaid) {
            this.amountPaid = amountPaid;
        }


        public int getYhBranchId() {
            return yhBranchId;
        }

        public void setYhBranchId(int yhBranchId) {
            this.yhBranchId = yhBranchId;
        }

        public int getAuditEmpId() {
            return auditEmpId;
        }

        public void setAuditEmpId(int auditEmpId) {
            this.auditEmpId = auditEmpId;
        }

        public String getPhBranchAreaName() {
            return phBranchAreaName;
        }

        public void setPhBranchAreaName(String phBranchAreaName) {
            this.phBranchAreaName = phBranchAreaName;
        }

        public String getPsBranchName() {
            return psBranchName;
        }

        public void setPsBranchName(String psBranchName) {
            this.psBranchName = psBranchName;
        }

        public int getPsNum() {
            return psNum;
        }

        public void setPsNum(int psNum) {
            this.psNum = psNum;
        }

        public Object getPsiStatus() {
            return psiStatus;
        }

        public void setPsiStatus(Object psiStatus) {
            this.psiStatus = psiStatus;
        }

        public Object getPsiId() {
            return psiId;
        }

        public void setPsiId(Object psiId) {
            this.psiId = psiId;
        }

        public String getAuditEmpName() {
            return auditEmpName;
        }

        public void setAuditEmpName(String auditEmpName) {
            this.auditEmpName = auditEmpName;
        }

        public String getMakeEmpName() {
            return makeEmpName;
        }

        public void setMakeEmpName(String makeEmpName) {
            this.makeEmpName = makeEmpName;
        }

        public Object getPsoId() {
            return psoId;
        }

        public void setPsoId(Object psoId) {
            this.psoId = psoId;
        }

        public Object getPsoCode() {
            return psoCode;
        }

        public void setPsoCode(Object psoCode) {
            this.psoCode = psoCode;
        }


        public String getYhBranchName() {
            return yhBranchName;
        }

        public void setYhBranchName(String yhBranchName) {
            this.yhBranchName = yhBranchName;
        }


        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public Object getPaidType() {
            return paidType;
        }

        public void setPaidType(Object paidType) {
            this.paidType = paidType;
        }


        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getPsBranchId() {
            return psBranchId;
        }

        public void setPsBranchId(int psBranchId) {
            this.psBranchId = psBranchId;
        }

        public String getAuditAt() {
            return auditAt;
        }

        public void setAuditAt(String auditAt) {
            this.auditAt = auditAt;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }


        public String getMakeEmpCode() {
            return makeEmpCode;
        }

        public void setMakeEmpCode(String makeEmpCode) {
            this.makeEmpCode = makeEmpCode;
        }

        public int getMakeEmpId() {
            return makeEmpId;
        }

        public void setMakeEmpId(int makeEmpId) {
            this.makeEmpId = makeEmpId;
        }


        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Both lists start as null, not empty, so iteration needs a null check first. Java
         * serialization of these lists works only if the List implementation and every element are
         * serializable; FooterBean and DetailsBean both implement Serializable.
         */
        private List<FooterBean> footer;
        private List<DetailsBean> details;

        /**
         * Hands out the stored list itself, so adding or removing entries through the result
         * changes this DataBean. getDetails behaves the same way.
         */
        public List<FooterBean> getFooter() {
            return footer;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list also
         * show up here.
         */
        public void setFooter(List<FooterBean> footer) {
            this.footer = footer;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        /**
         * Accepts null, which puts the field back into its initial state.
         */
        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * Static holder for six doubles, all 0.0 until set. Nothing here sums the DetailsBean rows
         * into these values or compares them against those rows, so whoever fills both must keep
         * them in agreement.
         */
        public static class FooterBean implements Serializable {

            private double quantity;
            private double receivingQuantity;
            private double amount;
            private double distributionQuantity;
            private double purchaseQuantity;
            private double totalAmount;

            public double getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                this.totalAmount = totalAmount;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public double getReceivingQuantity() {
                return receivingQuantity;
            }

            public void setReceivingQuantity(double receivingQuantity) {
                this.receivingQuantity = receivingQuantity;
            }

            public double getDistributionQuantity() {
                return distributionQuantity;
            }

            public void setDistributionQuantity(double distributionQuantity) {
                this.distributionQuantity = distributionQuantity;
            }

            public double getPurchaseQuantity() {
                return purchaseQuantity;
            }

            public void setPurchaseQuantity(double purchaseQuantity) {
                this.purchaseQuantity = purchaseQuantity;
            }

            public double getQuantity() {
                return quantity;
            }

            public void setQuantity(double quantity) {
                this.quantity = quantity;
            }
        }

        /**
         * Static holder for one entry of the details list. Its ints and doubles default to 0 and
         * its Strings to null.
         */
        public static class DetailsBean implements  Serializable{

            private int goodsId;
            private String goodsCode;
            private String goodsName;
            private String goodsUnitName;
            private double price;
            private double quantity;
            private String unitName;
            private double purchasePrice;
            private double amount;
            /**
             * Stored as given: no method multiplies price by quantity or fills subtotal, amount or
             * totalAmount from other fields. For example, price 2.0 with quantity 3.0 leaves
             * subtotal at 0.0 unless setSubtotal is called.
             */
            private double subtotal;
            private double distributionQuantity;
            private double receivingQuantity;
            private double purchaseQuantity;
            private String barCode;
            private String unitCode;
            /**
             * A per-entry branchId, independent of DataBean's branchId; nothing copies one into
             * the other.
             */
            private int branchId;
            private double checkAmount;
            private double purchaseAmount;
            private double checkQuantity;
            private int unitType;
            private int goodsUnitId;
            private String catCode;
            private double totalAmount;
            private double reallyQuantity;
            private double unitRelation;
            /**
             * The only Object field in this class, so it is the only one here that can be null
             * among the identifiers typed as numbers.
             */
            private Object packingUnitId;
            private String packingUnitName;
            private double shippingPrice1;
            private String categoryName;
            private int categoryId;
            private double distributionPrice;
            private double purchasingPrice;
            /**
             * A per-entry orderCode; nothing syncs it with the orderCode on the enclosing
             * DataBean.
             */
            private String orderCode;

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }


            public String getPackingUnitName() {
                return packingUnitName;
            }

            public void setPackingUnitName(String packingUnitName) {
                this.packingUnitName = packingUnitName;
            }

            public double getUnitRelation() {
                return unitRelation;
            }

            public void setUnitRelation(double unitRelation) {
                this.unitRelation = unitRelation;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public double getDistributionQuantity() {
                return distributionQuantity;
            }

            public void setDistributionQuantity(double distributionQuantity) {
                this.distributionQuantity = distributionQuantity;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public double getShippingPrice1() {
                return shippingPrice1;
            }

            public void setShippingPrice1(double shippingPrice1) {
                this.shippingPrice1 = shippingPrice1;
            }

            public String getBarCode() {
                return barCode;
            }

            public void setBarCode(String barCode) {
                this.barCode = barCode;
            }

            public int getUnitType() {
                return unitType;
            }

            public void setUnitType(int unitType) {
                this.unitType = unitType;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getSubtotal() {
                return subtotal;
            }

            public void setSubtotal(double subtotal) {
                this.subtotal = subtotal;
            }

            public double getReceivingQuantity() {
                return receivingQuantity;
            }

            public void setReceivingQuantity(double receivingQuantity) {
                this.receivingQuantity = receivingQuantity;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsUnitName() {
                return goodsUnitName;
            }

            public void setGoodsUnitName(String goodsUnitName) {
                this.goodsUnitName = goodsUnitName;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public double getPurchaseAmount() {
                return purchaseAmount;
            }

            public void setPurchaseAmount(double purchaseAmount) {
                this.purchaseAmount = purchaseAmount;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                this.totalAmount = totalAmount;
            }

            public double getPurchaseQuantity() {
                return purchaseQuantity;
            }

            public void setPurchaseQuantity(double purchaseQuantity) {
                this.purchaseQuantity = purchaseQuantity;
            }

            public String getUnitCode() {
                return unitCode;
            }

            public void setUnitCode(String unitCode) {
                this.unitCode = unitCode;
            }

            public double getReallyQuantity() {
                return reallyQuantity;
            }

            public void setReallyQuantity(double reallyQuantity) {
                this.reallyQuantity = reallyQuantity;
            }

            public int getBranchId() {
                return branchId;
            }

            public void setBranchId(int branchId) {
                this.branchId = branchId;
            }

            public double getQuantity() {
                return quantity;
            }

            public void setQuantity(double quantity) {
                this.quantity = quantity;
            }

            public double getPurchasePrice() {
                return purchasePrice;
            }

            public void setPurchasePrice(double purchasePrice) {
                this.purchasePrice = purchasePrice;
            }

            public double getCheckQuantity() {
                return checkQuantity;
            }

            public void setCheckQuantity(double checkQuantity) {
                this.checkQuantity = checkQuantity;
            }

            public String getCatCode() {
                return catCode;
            }

            public void setCatCode(String catCode) {
                this.catCode = catCode;
            }

            public double getCheckAmount() {
                return checkAmount;
            }

            public void setCheckAmount(double checkAmount) {
                this.checkAmount = checkAmount;
            }

            public int getGoodsUnitId() {
                return goodsUnitId;
            }

            public void setGoodsUnitId(int goodsUnitId) {
                this.goodsUnitId = goodsUnitId;
            }

            public double getPurchasingPrice() {
                return purchasingPrice;
            }

            public void setPurchasingPrice(double purchasingPrice) {
                this.purchasingPrice = purchasingPrice;
            }

            public Object getPackingUnitId() {
                return packingUnitId;
            }

            public void setPackingUnitId(Object packingUnitId) {
                this.packingUnitId = packingUnitId;
            }

            public double getDistributionPrice() {
                return distributionPrice;
            }

            public void setDistributionPrice(double distributionPrice) {
                this.distributionPrice = distributionPrice;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

        }
    }

}
