/*
 * Holds a three-level result tree in plain mutable objects. The outer object carries status fields
 * (code, success flag, message, result, and several Object-typed fields) plus one DataBean.
 * DataBean holds a score, a list and one BranchBean, and BranchBean holds a flat record of branch
 * attributes. Each level only stores and returns what its setters were given; nothing here
 * computes, validates or copies. Objects are built with the implicit no-argument constructors and
 * filled through setters, and no field is initialized, so a caller walking getData().getBranch()
 * must allow for null at each step.
 */
package com.obberia.bean;

import java.util.List;

public class RemotePersonBean {

    /**
     * Object-typed fields (clazz, error, url, version) carry no type constraint: the getter hands
     * back whatever reference was set, or null if the setter was never called, and a reader must
     * test the runtime type before casting or risk ClassCastException at use.
     */
    private Object clazz;
    /**
     * Distinct from BranchBean.code further down; the two are separate fields and setting one
     * never changes the other.
     */
    private String code;
    /**
     * Null until setData is called, because no default instance is created; on a freshly built
     * object getData().getBranch() throws NullPointerException.
     */
    private DataBean data;
    private Object error;
    /**
     * Primitive, so it reads false when never set rather than null; a missing value and an
     * explicit false cannot be told apart by callers.
     */
    private boolean isSuccess;
    private String message;
    /**
     * Stored and returned as the exact String given, with no parsing; it is independent of code
     * and of isSuccess, and nothing here keeps them consistent.
     */
    private String result;
    private Object url;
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

    public DataBean getData() {
        return data;
    }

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
     * The field already starts with is, so the getter becomes isIsSuccess; paired with
     * setIsSuccess, JavaBeans introspection derives the property name isSuccess from these two
     * methods, which matches the field name.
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
     * Static nested, so it can be created as new RemotePersonBean.DataBean() without an outer
     * instance; it becomes part of a RemotePersonBean only when passed to setData, and it keeps no
     * reference back to that parent.
     */
    public static class DataBean {

        private BranchBean branch;
        /**
         * Primitive int defaulting to 0 when unset, so a real score of zero and an absent score
         * read the same; any int, including negatives, is accepted by the setter.
         */
        private int branchScore;
        /**
         * Wildcard element type: through this reference callers can read elements only as Object
         * and cannot add anything but null. The list passed to setComment is stored by reference,
         * so later changes the caller makes to that list show through this bean.
         */
        private List<?> comment;

        public int getBranchScore() {
            return branchScore;
        }

        public void setBranchScore(int branchScore) {
            this.branchScore = branchScore;
        }

        public BranchBean getBranch() {
            return branch;
        }

        public void setBranch(BranchBean branch) {
            this.branch = branch;
        }

        /**
         * Returns the stored list itself, or null if none was set; removing or clearing through
         * the returned reference changes what this bean holds.
         */
        public List<?> getComment() {
            return comment;
        }

        public void setComment(List<?> comment) {
            this.comment = comment;
        }

        /**
         * Static nested inside DataBean and reachable from outside as
         * RemotePersonBean.DataBean.BranchBean; it holds one flat record, has no link back to
         * DataBean, and is attached only through DataBean.setBranch.
         */
        public static class BranchBean {

            private String address;
            private Object aerpVersion;
            private Object allowPayWay;
            private Object amount;
            private Object aposScaleVersion;
            private Object appVersion;
            /**
             * Like the other int fields in this record (branchType, id, parentId, tenantId, status
             * and the rest), this defaults to 0 when unset, and boolean fields default to false,
             * so an unset value looks identical to a real zero or false.
             */
            private int areaId;
            private boolean automaticExamination;
            /**
             * Held as a binary double exactly as given; no rounding happens here, so a decimal
             * such as 0.1 is stored as its nearest double value.
             */
            private double baseAbnormalWeight;
            private int branchType;
            private String business;
            private String businessLicensePath;
            /**
             * Boolean, yet its getter below uses a get prefix rather than is.
             */
            private boolean cashierWay;
            private String code;
            private int commercialType;
            private String contacts;
            /**
             * Timestamps in this record are plain Strings with no parsing or format check, so the
             * getter returns the text exactly as the setter received it.
             */
            private String createAt;
            private String createBy;
            private String customMemoOne;
            private String customMemoTwo;
            private String customPictureOne;
            private String customPictureTwo;
            private boolean deleted;
            /**
             * Object-typed like many fields in this record; it can hold null or any type, and
             * callers must check the runtime type before casting.
             */
            private Object distanceValue;
            private Object distributionCenterId;
            private Object effectiveDate;
            private int effectiveDays;
            private int elemeAccountType;
            /**
             * Kept as free text alongside startTakeoutTime and takeoutTime; nothing here checks
             * that the start comes before the end or that either is a valid time.
             */
            private String endTakeoutTime;
            private Object environmentType;
            private Object externalSystem;
            private Object fposVersion;
            private Object geolocation;
            private String groupCode;
            private String healthCertificatePath;
            private int id;
            private boolean isAllowPayLater;
            private boolean isBuffet;
            /**
             * Unlike the is-prefixed boolean flags around it, this one is Object, so it can be
             * null and its getter is get-prefixed; under JavaBeans naming the property is still
             * isControlRange.
             */
            private Object isControlRange;
            private boolean isDockingExternalSystem;
            private boolean isEffective;
            /**
             * An int rather than a boolean, and read through two getters further down that both
             * return this same field.
             */
            private int isHiddenStore;
            private boolean isInvite;
            private boolean isManageGoods;
            private boolean isOpenAbnormalWeight;
            private boolean isTakeout;
            private boolean isTinyhall;
            /**
             * int, not boolean, so its getter uses get rather than is; the setter accepts any int
             * without a range check.
             */
            private int isUseHqGoods;
            private String lastUpdateAt;
            private String lastUpdateBy;
            private Object localId;
            private Object meiTuanPoiId;
            private Object meiTuanPoiName;
            private Object meituanBusiness;
            private Object meituanToken;
            private Object memo;
            private Object mposVersion;
            private String name;
            private int parentId;
            private Object phone;
            private String photo;
            /**
             * Any int, including negative values, is stored without a range check; the same holds
             * for smsCount and smsStatus.
             */
            private int posSlaves;
            private Object pushUrl;
            private Object pushed;
            private Object shippingPriceType;
            private Object shopId;
            private int smsCount;
            private int smsStatus;
            private Object smsUseWay;
            private String startTakeoutTime;
            /**
             * Holds whatever int the setter receives; no set of allowed values is enforced here,
             * and an unset bean reads 0.
             */
            private int status;
            private Object takeoutAmount;
            private Object takeoutRange;
            private int takeoutStatus;
            private String takeoutTime;
            private int tenantId;
            private Object type;
            /**
             * Separate from RemotePersonBean.version on the outer class; the two never share a
             * value.
             */
            private Object version;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Object getAerpVersion() {
                return aerpVersion;
            }

            public void setAerpVersion(Object aerpVersion) {
                this.aerpVersion = aerpVersion;
            }

            public Object getAllowPayWay() {
                return allowPayWay;
            }

            public void setAllowPayWay(Object allowPayWay) {
                this.allowPayWay = allowPayWay;
            }

            public Object getAmount() {
                return amount;
            }

            public void setAmount(Object amount) {
                this.amount = amount;
            }

            public Object getAposScaleVersion() {
                return aposScaleVersion;
            }

            public void setAposScaleVersion(Object aposScaleVersion) {
                this.aposScaleVersion = aposScaleVersion;
            }

            public Object getAppVersion() {
                return appVersion;
            }

            public void setAppVersion(Object appVersion) {
                this.appVersion = appVersion;
            }

            public int getAreaId() {
                return areaId;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
            }

            public boolean isAutomaticExamination() {
                return automaticExamination;
            }

            public void setAutomaticExamination(boolean automaticExamination) {
                this.automaticExamination = automaticExamination;
            }

            public double getBaseAbnormalWeight() {
                return baseAbnormalWeight;
            }

            public void setBaseAbnormalWeight(double baseAbnormalWeight) {
                this.baseAbnormalWeight = baseAbnormalWeight;
            }

            public int getBranchType() {
                return branchType;
            }

            public void setBranchType(int branchType) {
                this.branchType = branchType;
            }

            public String getBusiness() {
                return business;
            }

            public void setBusiness(String business) {
                this.business = business;
            }

            public String getBusinessLicensePath() {
                return businessLicensePath;
            }

            public void setBusinessLicensePath(String businessLicensePath) {
                this.businessLicensePath = businessLicensePath;
            }

            /**
             * Boolean read with get rather than is; JavaBeans introspection accepts either prefix
             * for a boolean, so the property remains cashierWay.
             */
            public boolean getCashierWay() {
                return cashierWay;
            }

            public void setCashierWay(boolean cashierWay) {
                this.cashierWay = cashierWay;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public int getCommercialType() {
                return commercialType;
            }

            public void setCommercialType(int commercialType) {
                this.commercialType = commercialType;
            }

            public String getContacts() {
                return contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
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

            public String getCustomMemoOne() {
                return customMemoOne;
            }

            public void setCustomMemoOne(String customMemoOne) {
                this.customMemoOne = customMemoOne;
            }

            public String getCustomMemoTwo() {
                return customMemoTwo;
            }

            public void setCustomMemoTwo(String customMemoTwo) {
                this.customMemoTwo = customMemoTwo;
            }

            public String getCustomPictureOne() {
                return customPictureOne;
            }

            public void setCustomPictureOne(String customPictureOne) {
                this.customPictureOne = customPictureOne;
            }

            public String getCustomPictureTwo() {
                return customPictureTwo;
            }

            public void setCustomPictureTwo(String customPictureTwo) {
                this.customPictureTwo = customPictureTwo;
            }

            public boolean isDeleted() {
                return deleted;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            public Object getDistanceValue() {
                return distanceValue;
            }

            public void setDistanceValue(Object distanceValue) {
                this.distanceValue = distanceValue;
            }

            public Object getDistributionCenterId() {
                return distributionCenterId;
            }

            public void setDistributionCenterId(Object distributionCenterId) {
                this.distributionCenterId = distributionCenterId;
            }

            public Object getEffectiveDate() {
                return effectiveDate;
            }

            public void setEffectiveDate(Object effectiveDate) {
                this.effectiveDate = effectiveDate;
            }

            public int getEffectiveDays() {
                return effectiveDays;
            }

            public void setEffectiveDays(int effectiveDays) {
                this.effectiveDays = effectiveDays;
            }

            public int getElemeAccountType() {
                return elemeAccountType;
            }

            public void setElemeAccountType(int elemeAccountType) {
                this.elemeAccountType = elemeAccountType;
            }

            public String getEndTakeoutTime() {
                return endTakeoutTime;
            }

            public void setEndTakeoutTime(String endTakeoutTime) {
                this.endTakeoutTime = endTakeoutTime;
            }

            public Object getEnvironmentType() {
                return environmentType;
            }

            public void setEnvironmentType(Object environmentType) {
                this.environmentType = environmentType;
            }

            public Object getExternalSystem() {
                return externalSystem;
            }

            public void setExternalSystem(Object externalSystem) {
                this.externalSystem = externalSystem;
            }

            public Object getFposVersion() {
                return fposVersion;
            }

            public void setFposVersion(Object fposVersion) {
                this.fposVersion = fposVersion;
            }

            public Object getGeolocation() {
                return geolocation;
            }

            public void setGeolocation(Object geolocation) {
                this.geolocation = geolocation;
            }

            public String getGroupCode() {
                return groupCode;
            }

            public void setGroupCode(String groupCode) {
                this.groupCode = groupCode;
            }

            public String getHealthCertificatePath() {
                return healthCertificatePath;
            }

            public void setHealthCertificatePath(String healthCertificatePath) {
                this.healthCertificatePath = healthCertificatePath;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Because the field itself starts with is, the getter reads isIsAllowPayLater and
             * JavaBeans derives the property isAllowPayLater; the other isIs getters in this class
             * follow the same pattern.
             */
            public boolean isIsAllowPayLater() {
                return isAllowPayLater;
            }

            public void setIsAllowPayLater(boolean isAllowPayLater) {
                this.isAllowPayLater = isAllowPayLater;
            }

            public boolean isIsBuffet() {
                return isBuffet;
            }

            public void setIsBuffet(boolean isBuffet) {
                this.isBuffet = isBuffet;
            }

            /**
             * Returns Object and may be null; callers cannot rely on it being a Boolean.
             */
            public Object getIsControlRange() {
                return isControlRange;
            }

            public void setIsControlRange(Object isControlRange) {
                this.isControlRange = isControlRange;
            }

            public boolean isIsDockingExternalSystem() {
                return isDockingExternalSystem;
            }

            public void setIsDockingExternalSystem(boolean isDockingExternalSystem) {
                this.isDockingExternalSystem = isDockingExternalSystem;
            }

            public boolean isIsEffective() {
                return isEffective;
            }

            public void setIsEffective(boolean isEffective) {
                this.isEffective = isEffective;
            }

            /**
             * Returns int, so JavaBeans introspection does not treat this is-prefixed method as a
             * property getter; it simply returns the same field as getIsHiddenStore.
             */
            public int isIsHiddenStore() {
                return isHiddenStore;
            }

            /**
             * Together with setIsHiddenStore this getter forms the JavaBeans property
             * isHiddenStore.
             */
            public int getIsHiddenStore() {
                return isHiddenStore;
            }

            public void setIsHiddenStore(int isHiddenStore) {
                this.isHiddenStore = isHiddenStore;
            }

            public boolean isIsInvite() {
                return isInvite;
            }

            public void setIsInvite(boolean isInvite) {
                this.isInvite = isInvite;
            }

            public boolean isIsManageGoods() {
                return isManageGoods;
            }

            public void setIsManageGoods(boolean isManageGoods) {
                this.isManageGoods = isManageGoods;
            }

            public boolean isIsOpenAbnormalWeight() {
                return isOpenAbnormalWeight;
            }

            public void setIsOpenAbnormalWeight(boolean isOpenAbnormalWeight) {
                this.isOpenAbnormalWeight = isOpenAbnormalWeight;
            }

            public boolean isIsTakeout() {
                return isTakeout;
            }

            public void setIsTakeout(boolean isTakeout) {
                this.isTakeout = isTakeout;
            }

            public boolean isIsTinyhall() {
                return isTinyhall;
            }

            public void setIsTinyhall(boolean isTinyhall) {
                this.isTinyhall = isTinyhall;
            }

            /**
             * get-prefixed because the field is int; any int passes the setter unchecked.
             */
            public int getIsUseHqGoods() {
                return isUseHqGoods;
            }

            public void setIsUseHqGoods(int isUseHqGoods) {
                this.isUseHqGoods = isUseHqGoods;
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

            public Object getLocalId() {
                return localId;
            }

            public void setLocalId(Object localId) {
                this.localId = localId;
            }

            public Object getMeiTuanPoiId() {
                return meiTuanPoiId;
            }

            public void setMeiTuanPoiId(Object meiTuanPoiId) {
                this.meiTuanPoiId = meiTuanPoiId;
            }

            public Object getMeiTuanPoiName() {
                return meiTuanPoiName;
            }

            public void setMeiTuanPoiName(Object meiTuanPoiName) {
                this.meiTuanPoiName = meiTuanPoiName;
            }

            public Object getMeituanBusiness() {
                return meituanBusiness;
            }

            public void setMeituanBusiness(Object meituanBusiness) {
                this.meituanBusiness = meituanBusiness;
            }

            /**
             * Returns whatever object was stored, possibly null; no conversion to String is done.
             */
            public Object getMeituanToken() {
                return meituanToken;
            }

            public void setMeituanToken(Object meituanToken) {
                this.meituanToken = meituanToken;
            }

            public Object getMemo() {
                return memo;
            }

            public void setMemo(Object memo) {
                this.memo = memo;
            }

            public Object getMposVersion() {
                return mposVersion;
            }

            public void setMposVersion(Object mposVersion) {
                this.mposVersion = mposVersion;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public Object getPhone() {
                return phone;
            }

            public void setPhone(Object phone) {
                this.phone = phone;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public int getPosSlaves() {
                return posSlaves;
            }

            public void setPosSlaves(int posSlaves) {
                this.posSlaves = posSlaves;
            }

            public Object getPushUrl() {
                return pushUrl;
            }

            public void setPushUrl(Object pushUrl) {
                this.pushUrl = pushUrl;
            }

            public Object getPushed() {
                return pushed;
            }

            public void setPushed(Object pushed) {
                this.pushed = pushed;
            }

            public Object getShippingPriceType() {
                return shippingPriceType;
            }

            public void setShippingPriceType(Object shippingPriceType) {
                this.shippingPriceType = shippingPriceType;
            }

            public Object getShopId() {
                return shopId;
            }

            /**
             * Stored as Object with no type check; a value of any type is accepted here.
             */
            public void setShopId(Object shopId) {
                this.shopId = shopId;
            }

            public int getSmsCount() {
                return smsCount;
            }

            public void setSmsCount(int smsCount) {
                this.smsCount = smsCount;
            }

            public int getSmsStatus() {
                return smsStatus;
            }

            public void setSmsStatus(int smsStatus) {
                this.smsStatus = smsStatus;
            }

            public Object getSmsUseWay() {
                return smsUseWay;
            }

            public void setSmsUseWay(Object smsUseWay) {
                this.smsUseWay = smsUseWay;
            }

            public String getStartTakeoutTime() {
                return startTakeoutTime;
            }

            public void setStartTakeoutTime(String startTakeoutTime) {
                this.startTakeoutTime = startTakeoutTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public Object getTakeoutAmount() {
                return takeoutAmount;
            }

            public void setTakeoutAmount(Object takeoutAmount) {
                this.takeoutAmount = takeoutAmount;
            }

            public Object getTakeoutRange() {
                return takeoutRange;
            }

            public void setTakeoutRange(Object takeoutRange) {
                this.takeoutRange = takeoutRange;
            }

            public int getTakeoutStatus() {
                return takeoutStatus;
            }

            public void setTakeoutStatus(int takeoutStatus) {
                this.takeoutStatus = takeoutStatus;
            }

            public String getTakeoutTime() {
                return takeoutTime;
            }

            public void setTakeoutTime(String takeoutTime) {
                this.takeoutTime = takeoutTime;
            }

            public int getTenantId() {
                return tenantId;
            }

            public void setTenantId(int tenantId) {
                this.tenantId = tenantId;
            }

            /**
             * Returns the stored Object unchanged, or null if setType was never called.
             */
            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            /**
             * Reads only this record's version field, not the one on RemotePersonBean.
             */
            public Object getVersion() {
                return version;
            }

            public void setVersion(Object version) {
                this.version = version;
            }
        }
    }
}
