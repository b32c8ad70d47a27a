/*
 * Holds the flags and category string used to filter goods queries. An instance is made through
 * the nested Builder, which copies each of its fields into the new object at build time. The
 * object stays mutable through its setters afterwards. Builder fields default to false and null,
 * so any flag not set on the builder stays off and the type stays null.
 */
package com.obberia.service.goods;

/**
 * 商品查询参数封装  用于查询商品信息
 */

@Deprecated
public class ProductWraperParams {
    private boolean usually;//是否是常用商品
    private boolean isCanUse;//是否可用  上架状态
    private boolean filterGuige;//是否过滤掉规格商品
    private boolean isShowPackage;//是否显示套餐
    private boolean isOnlyPluGoods;//是否仅查询出称重商品
    private boolean noCheckGoodsStatus;//不检查商品激活状态
    private String type;//商品类别


    /**
     * Values are copied when this runs, so changing the builder later does not affect an instance
     * already built.
     */
    public ProductWraperParams(Builder builder) {
        this.usually = builder.usually;
        this.isCanUse = builder.isCanUse;
        this.filterGuige = builder.filterGuige;
        this.isShowPackage = builder.isShowPackage;
        this.isOnlyPluGoods = builder.isOnlyPluGoods;
        this.noCheckGoodsStatus = builder.noCheckGoodsStatus;
        this.type = builder.type;
    }

    public boolean isUsually() {
        return usually;
    }

    public void setUsually(boolean usually) {
        this.usually = usually;
    }

    public boolean isCanUse() {
        return isCanUse;
    }

    /**
     * Setter names drop the "is" prefix of their fields, while getters keep it, e.g.
     * isCanUse/setCanUse.
     */
    public void setCanUse(boolean canUse) {
        isCanUse = canUse;
    }

    public boolean isFilterGuige() {
        return filterGuige;
    }

    public void setFilterGuige(boolean filterGuige) {
        this.filterGuige = filterGuige;
    }

    public boolean isShowPackage() {
        return isShowPackage;
    }

    public void setShowPackage(boolean showPackage) {
        isShowPackage = showPackage;
    }

    public boolean isOnlyPluGoods() {
        return isOnlyPluGoods;
    }

    public void setOnlyPluGoods(boolean onlyPluGoods) {
        isOnlyPluGoods = onlyPluGoods;
    }

    public boolean isNoCheckGoodsStatus() {
        return noCheckGoodsStatus;
    }

    public void setNoCheckGoodsStatus(boolean noCheckGoodsStatus) {
        this.noCheckGoodsStatus = noCheckGoodsStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each setter-style method returns this for chaining, e.g. new
     * Builder().usually(true).type(t).build().
     */
    public static class Builder{
        private  boolean usually;//是否是常用商品
        private boolean isCanUse;//是否可用  上架状态

        private boolean filterGuige;//是否过滤掉规格商品

        private boolean isShowPackage;//是否显示套餐
        private boolean isOnlyPluGoods;//是否仅查询出称重商品

        private boolean noCheckGoodsStatus;//不检查商品激活状态
        private String type;//商品类别

        public Builder() {
        }

        public Builder usually(boolean val){
            usually = val;
            return this;
        }
        public Builder isCanUse(boolean val){
            isCanUse = val;
            return this;
        }
        public Builder filterGuige(boolean val){
            filterGuige = val;
            return this;
        }
        public Builder isShowPackage(boolean val){
            isShowPackage = val;
            return this;
        }

        public Builder isOnlyPluGoods(boolean val){
            isOnlyPluGoods = val;
            return this;
        }

        public Builder noCheckGoodsStatus(boolean val){
            noCheckGoodsStatus = val;
            return this;
        }

        public Builder type(String val){
            type = val;
            return this;
        }

        /**
         * Every call makes a new instance from the current builder state, so one builder can
         * produce several independent parameter objects.
         */
        public ProductWraperParams build() {
            return new ProductWraperParams(this);
        }
    }
}
