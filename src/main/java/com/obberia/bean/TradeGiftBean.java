/*
 * Mirrors a nested JSON response so that fastjson can bind it, with each @JSONField name equal to
 * its Java field name. The tree runs from this envelope (code, timestamp, success flag) through a
 * list of DataDTO entries, each holding one MemberPromotionDTO, whose list of DetailsDTO rows
 * carries the per-item values. A reader walks getData, then getMemberPromotion, then getDetails,
 * and must null-check at every level because any of these keys can be absent. The classes hold no
 * logic: every setter stores the value or reference it is given and every getter returns it
 * unchanged.
 */
package com.obberia.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Top-level envelope; code and timestamp are both kept as String, so any numeric comparison or
 * arithmetic on them needs parsing by the caller.
 */
public class TradeGiftBean {

    @JSONField(name = "code")
    private String code;
    @JSONField(name = "data")
    private List<DataDTO> data;
    @JSONField(name = "timestamp")
    private String timestamp;
    /**
     * Boxed Boolean that stays null when the key is missing, so writing if (bean.isIsSuccess())
     * unboxes null and throws NullPointerException, while Boolean.TRUE.equals(bean.isIsSuccess())
     * reads a missing flag as false.
     */
    @JSONField(name = "isSuccess")
    private Boolean isSuccess;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the wrapper exactly as stored, so a null flag reaches the caller as null rather than
     * false.
     */
    public Boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean success) {
        isSuccess = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One entry of the data list: the identifiers are strings, counts and kinds are boxed Integer
     * that can be null, limitAmount is a primitive double, and the two limit fields are Object.
     */
    public static class DataDTO {

        @JSONField(name = "branchId")
        private String branchId;
        /**
         * Boxed like the envelope's success flag, so the same unboxing rule applies when reading
         * isDeleted.
         */
        @JSONField(name = "deleted")
        private Boolean deleted;
        @JSONField(name = "dietPromotionId")
        private String dietPromotionId;
        /**
         * Declared Object, so it holds whatever value the parser produces for this key, such as a
         * number, a string, a nested object or null; callers must check its runtime type before
         * casting.
         */
        @JSONField(name = "frequencyLimit")
        private Object frequencyLimit;
        @JSONField(name = "frequencyType")
        private Integer frequencyType;
        @JSONField(name = "id")
        private String id;
        /**
         * Primitive double, so a missing key leaves it at 0.0 and a caller cannot tell an absent
         * value from a sent zero; an integer such as 50 in the JSON reads back as 50.0.
         */
        @JSONField(name = "limitAmount")
        private double limitAmount;
        /**
         * A single nested object rather than a list; when the key is absent it stays null and
         * there are no details to reach below it.
         */
        @JSONField(name = "memberPromotion")
        private MemberPromotionDTO memberPromotion;
        /**
         * Boxed like frequencyType and weighGoodsType, so each can be null, and assigning a null
         * one to an int throws NullPointerException.
         */
        @JSONField(name = "minQuantity")
        private Integer minQuantity;
        @JSONField(name = "promotionName")
        private String promotionName;
        /**
         * Boolean wrapper read through isScore; a missing key leaves it null, with the same
         * unboxing rule as the success flag.
         */
        @JSONField(name = "score")
        private Boolean score;
        @JSONField(name = "tenantId")
        private String tenantId;
        /**
         * Object like frequencyLimit, so the same runtime type check is needed before casting.
         */
        @JSONField(name = "totalLimit")
        private Object totalLimit;
        @JSONField(name = "vipPromotionId")
        private String vipPromotionId;
        @JSONField(name = "weighGoodsType")
        private Integer weighGoodsType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getDietPromotionId() {
            return dietPromotionId;
        }

        public void setDietPromotionId(String dietPromotionId) {
            this.dietPromotionId = dietPromotionId;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public double getLimitAmount() {
            return limitAmount;
        }

        public void setLimitAmount(double limitAmount) {
            this.limitAmount = limitAmount;
        }

        public Integer getMinQuantity() {
            return minQuantity;
        }

        public void setMinQuantity(Integer minQuantity) {
            this.minQuantity = minQuantity;
        }

        public Integer getWeighGoodsType() {
            return weighGoodsType;
        }

        public void setWeighGoodsType(Integer weighGoodsType) {
            this.weighGoodsType = weighGoodsType;
        }

        public String getVipPromotionId() {
            return vipPromotionId;
        }

        public void setVipPromotionId(String vipPromotionId) {
            this.vipPromotionId = vipPromotionId;
        }

        public Object getTotalLimit() {
            return totalLimit;
        }

        public void setTotalLimit(Object totalLimit) {
            this.totalLimit = totalLimit;
        }

        public Integer getFrequencyType() {
            return frequencyType;
        }

        public void setFrequencyType(Integer frequencyType) {
            this.frequencyType = frequencyType;
        }

        public Object getFrequencyLimit() {
            return frequencyLimit;
        }

        public void setFrequencyLimit(Object frequencyLimit) {
            this.frequencyLimit = frequencyLimit;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public Boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(Boolean deleted) {
            this.deleted = deleted;
        }

        public MemberPromotionDTO getMemberPromotion() {
            return memberPromotion;
        }

        public void setMemberPromotion(MemberPromotionDTO memberPromotion) {
            this.memberPromotion = memberPromotion;
        }

        public Boolean isScore() {
            return score;
        }

        public void setScore(Boolean score) {
            this.score = score;
        }

        /**
         * Reached through DataDTO.getMemberPromotion; it repeats id, tenantId, branchId and
         * promotionName at its own level, and nothing keeps those equal to the values in the
         * enclosing DataDTO.
         */
        public static class MemberPromotionDTO {

            @JSONField(name = "branchId")
            private String branchId;
            /**
             * Null when the key is absent and empty when the JSON array is empty, so loops need a
             * null check before iterating.
             */
            @JSONField(name = "details")
            private List<DetailsDTO> details;
            @JSONField(name = "id")
            private String id;
            @JSONField(name = "promotionCode")
            private String promotionCode;
            /**
             * Object, like userId below, so its runtime type depends on the JSON value that was
             * sent.
             */
            @JSONField(name = "promotionDesc")
            private Object promotionDesc;
            @JSONField(name = "promotionName")
            private String promotionName;
            /**
             * Primitive double: an integer such as 1 is held as 1.0, and a missing key reads 0.0,
             * so an absent status cannot be told apart from a sent 0.
             */
            @JSONField(name = "status")
            private double status;
            @JSONField(name = "tenantId")
            private String tenantId;
            /**
             * Boxed Integer, so unlike status just above it can be null.
             */
            @JSONField(name = "type")
            private Integer type;
            @JSONField(name = "userId")
            private Object userId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTenantId() {
                return tenantId;
            }

            public void setTenantId(String tenantId) {
                this.tenantId = tenantId;
            }

            public String getBranchId() {
                return branchId;
            }

            public void setBranchId(String branchId) {
                this.branchId = branchId;
            }

            public String getPromotionName() {
                return promotionName;
            }

            public void setPromotionName(String promotionName) {
                this.promotionName = promotionName;
            }

            public String getPromotionCode() {
                return promotionCode;
            }

            public void setPromotionCode(String promotionCode) {
                this.promotionCode = promotionCode;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public double getStatus() {
                return status;
            }

            public void setStatus(double status) {
                this.status = status;
            }

            public Object getPromotionDesc() {
                return promotionDesc;
            }

            public void setPromotionDesc(Object promotionDesc) {
                this.promotionDesc = promotionDesc;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            public List<DetailsDTO> getDetails() {
                return details;
            }

            public void setDetails(List<DetailsDTO> details) {
                this.details = details;
            }

            /**
             * One row of details: string ids, boxed Integer and Boolean fields that can be null,
             * primitive doubles that read 0.0 when absent, and many Object fields whose runtime
             * type follows the incoming JSON.
             */
            public static class DetailsDTO {

                @JSONField(name = "compressImageUrl")
                private Object compressImageUrl;
                @JSONField(name = "couponsId")
                private String couponsId;
                @JSONField(name = "couponsName")
                private String couponsName;
                /**
                 * Primitive double, so a quantity of 3 reads back as 3.0; getting an int needs an
                 * explicit cast, which truncates, so (int) 2.9 gives 2.
                 */
                @JSONField(name = "couponsQuantity")
                private double couponsQuantity;
                @JSONField(name = "couponsType")
                private Integer couponsType;
                /**
                 * Boxed Boolean read through isDeleted; null when the key is absent, so compare
                 * with Boolean.TRUE.equals rather than unboxing.
                 */
                @JSONField(name = "deleted")
                private Boolean deleted;
                @JSONField(name = "discount")
                private Object discount;
                /**
                 * The four time fields (startTime, endTime, useStartTime, useEndTime) are Object,
                 * so no date parsing happens here and the caller receives the raw parsed value.
                 */
                @JSONField(name = "endTime")
                private Object endTime;
                /**
                 * Boxed Integer while goodsPrice and the other amounts are double; it is null when
                 * the key is absent.
                 */
                @JSONField(name = "faceValue")
                private Integer faceValue;
                @JSONField(name = "giftScore")
                private double giftScore;
                /**
                 * Held as a double, like recommendGiftType, so code that switches on it must cast
                 * to int first, because a Java switch does not accept a double.
                 */
                @JSONField(name = "giftType")
                private double giftType;
                @JSONField(name = "goodsId")
                private String goodsId;
                @JSONField(name = "goodsName")
                private Object goodsName;
                /**
                 * Reads 0.0 when the key is missing, the same as a price of zero that was actually
                 * sent.
                 */
                @JSONField(name = "goodsPrice")
                private double goodsPrice;
                @JSONField(name = "id")
                private String id;
                /**
                 * Object despite the is prefix, as is isRelease, so casting either to Boolean
                 * holds only when the JSON sent a boolean; their getters are getIsOverLimit and
                 * getIsRelease.
                 */
                @JSONField(name = "isOverLimit")
                private Object isOverLimit;
                @JSONField(name = "isRelease")
                private Object isRelease;
                /**
                 * A String, while limitGoodsNames below is Object, so the two limit-name fields
                 * need different handling when read.
                 */
                @JSONField(name = "limitBranchNames")
                private String limitBranchNames;
                @JSONField(name = "limitGoodsNames")
                private Object limitGoodsNames;
                @JSONField(name = "limitValue")
                private Object limitValue;
                @JSONField(name = "multiplePoints")
                private double multiplePoints;
                @JSONField(name = "periodOfValidity")
                private Integer periodOfValidity;
                @JSONField(name = "promotionDesc")
                private Object promotionDesc;
                @JSONField(name = "promotionId")
                private String promotionId;
                @JSONField(name = "recommendGiftType")
                private double recommendGiftType;
                @JSONField(name = "remark")
                private String remark;
                @JSONField(name = "startTime")
                private Object startTime;
                @JSONField(name = "tenantId")
                private String tenantId;
                @JSONField(name = "useEndTime")
                private Object useEndTime;
                @JSONField(name = "useStartTime")
                private Object useStartTime;
                /**
                 * Kept as a single string; nothing here splits or checks it.
                 */
                @JSONField(name = "week")
                private String week;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTenantId() {
                    return tenantId;
                }

                public void setTenantId(String tenantId) {
                    this.tenantId = tenantId;
                }

                public String getPromotionId() {
                    return promotionId;
                }

                public void setPromotionId(String promotionId) {
                    this.promotionId = promotionId;
                }

                public double getGiftType() {
                    return giftType;
                }

                public void setGiftType(double giftType) {
                    this.giftType = giftType;
                }

                public double getGiftScore() {
                    return giftScore;
                }

                public void setGiftScore(double giftScore) {
                    this.giftScore = giftScore;
                }

                public double getMultiplePoints() {
                    return multiplePoints;
                }

                public void setMultiplePoints(double multiplePoints) {
                    this.multiplePoints = multiplePoints;
                }

                public String getCouponsId() {
                    return couponsId;
                }

                public void setCouponsId(String couponsId) {
                    this.couponsId = couponsId;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public Object getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(Object goodsName) {
                    this.goodsName = goodsName;
                }

                public double getGoodsPrice() {
                    return goodsPrice;
                }

                public void setGoodsPrice(double goodsPrice) {
                    this.goodsPrice = goodsPrice;
                }

                public Integer getCouponsType() {
                    return couponsType;
                }

                public void setCouponsType(Integer couponsType) {
                    this.couponsType = couponsType;
                }

                public String getCouponsName() {
                    return couponsName;
                }

                public void setCouponsName(String couponsName) {
                    this.couponsName = couponsName;
                }

                public double getCouponsQuantity() {
                    return couponsQuantity;
                }

                public void setCouponsQuantity(double couponsQuantity) {
                    this.couponsQuantity = couponsQuantity;
                }

                public double getRecommendGiftType() {
                    return recommendGiftType;
                }

                public void setRecommendGiftType(double recommendGiftType) {
                    this.recommendGiftType = recommendGiftType;
                }

                public Object getPromotionDesc() {
                    return promotionDesc;
                }

                public void setPromotionDesc(Object promotionDesc) {
                    this.promotionDesc = promotionDesc;
                }

                public Boolean isDeleted() {
                    return deleted;
                }

                public void setDeleted(Boolean deleted) {
                    this.deleted = deleted;
                }

                public Object getCompressImageUrl() {
                    return compressImageUrl;
                }

                public void setCompressImageUrl(Object compressImageUrl) {
                    this.compressImageUrl = compressImageUrl;
                }

                public Integer getFaceValue() {
                    return faceValue;
                }

                public void setFaceValue(Integer faceValue) {
                    this.faceValue = faceValue;
                }

                public Object getDiscount() {
                    return discount;
                }

                public void setDiscount(Object discount) {
                    this.discount = discount;
                }

                public Object getLimitValue() {
                    return limitValue;
                }

                public void setLimitValue(Object limitValue) {
                    this.limitValue = limitValue;
                }

                public Integer getPeriodOfValidity() {
                    return periodOfValidity;
                }

                public void setPeriodOfValidity(Integer periodOfValidity) {
                    this.periodOfValidity = periodOfValidity;
                }

                public String getWeek() {
                    return week;
                }

                public void setWeek(String week) {
                    this.week = week;
                }

                public Object getStartTime() {
                    return startTime;
                }

                public void setStartTime(Object startTime) {
                    this.startTime = startTime;
                }

                public Object getEndTime() {
                    return endTime;
                }

                public void setEndTime(Object endTime) {
                    this.endTime = endTime;
                }

                public Object getUseStartTime() {
                    return useStartTime;
                }

                public void setUseStartTime(Object useStartTime) {
                    this.useStartTime = useStartTime;
                }

                public Object getUseEndTime() {
                    return useEndTime;
                }

                public void setUseEndTime(Object useEndTime) {
                    this.useEndTime = useEndTime;
                }

                public String getLimitBranchNames() {
                    return limitBranchNames;
                }

                public void setLimitBranchNames(String limitBranchNames) {
                    this.limitBranchNames = limitBranchNames;
                }

                public Object getLimitGoodsNames() {
                    return limitGoodsNames;
                }

                public void setLimitGoodsNames(Object limitGoodsNames) {
                    this.limitGoodsNames = limitGoodsNames;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public Object getIsRelease() {
                    return isRelease;
                }

                public void setIsRelease(Object isRelease) {
                    this.isRelease = isRelease;
                }

                public Object getIsOverLimit() {
                    return isOverLimit;
                }

                public void setIsOverLimit(Object isOverLimit) {
                    this.isOverLimit = isOverLimit;
                }
            }
        }
    }
}
