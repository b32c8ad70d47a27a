/*
 * Holds the filter and sort options for a goods query: the usable, store and status filters, the
 * barcode type, and flags for commonly used goods, spec filtering, package display, excluding
 * goods with child items, and PLU ordering. Values are collected in the nested Builder and copied
 * into a new instance by build(). During that copy, any enum option left unset is replaced by a
 * default. After construction, every option can still be changed through its setter. equals and
 * hashCode cover only part of the fields, so two instances that differ only in child exclusion or
 * PLU sorting compare as equal.
 */
package com.obberia.service.goods.query;

import java.util.Objects;

public class GoodsQueryParams {
    /*是否只查标记为常用的商品*/
    private boolean usually;

    /**
     * 是否可用
     */
    private FilterState isCanUse;

    /**
     * 是否过滤规格
     */
    private boolean filterGuige;

    /**
     * 是否显示包装
     */
    private boolean isShowPackage;
    /**
     * 商品的条码类型（PLU或非PLU）
     */
    private GoodsType goodsType;

    /**
     * 档口-没档口-全部
     */
    private FilterState store;

    /**
     * 商品状态（默认只查可用的）
     */
    private FilterState goodsStatus;

    /**
     * 是否排除含有子项的商品
     */
    private boolean excludeLevelGoodsChildren;


    /*是否对plu进行排序*/
    private boolean sortByPlu;

    //是否是根据plu查询升序还是降序，此字段为辅助字段，只有在sortByPlu为true的时候才起作用
    private boolean pluSortAsc;
    /**
     * 查询商品的类型
     */
    public enum GoodsType {
        //查询PLU商品和非PLU商品
        GOODS_TYPE_NO_RESTRICTIONS,

        //只查PLU商品
        GOODS_TYPE_ONLY_PLU_GOODS,

        //排除加重商品
        GOODS_TYPE_EXCLUDE_WEIGHED_GOODS,

        //排除PLU商品
        GOODS_TYPE_EXCLUDE_PLU_GOODS
    }

    /**
     * 过滤条件状态
     */
    public enum FilterState {
        ONLY_YES,
        ONLY_NO,
        ALL
    }

    /**
     * Unset builder fields keep Java defaults: false for each flag and null for each enum. The
     * constructor turns those nulls into defaults, so a bare new Builder().build() gives isCanUse
     * ALL, goodsType GOODS_TYPE_NO_RESTRICTIONS, store ALL, goodsStatus ONLY_YES and every flag
     * false.
     */
    public static class Builder {
        private boolean usually;
        private FilterState isCanUse;
        private boolean filterGuige;
        private boolean isShowPackage;
        private GoodsType goodsType;
        private FilterState goodsStatus;
        private FilterState store;
        private boolean excludeLevelGoodsChildren;
        private boolean sortByPlu;
        private boolean pluSortAsc;

        public Builder() {

        }

        /**
         * Each option method stores its value and returns this builder, so calls chain in any
         * order; a second call for the same option overwrites the first.
         */
        public Builder usually(boolean usually) {
            this.usually = usually;
            return this;
        }

        /**
         * Passing null is accepted here and resolves to ALL when the instance is built.
         */
        public Builder isCanUse(FilterState isCanUse) {
            this.isCanUse = isCanUse;
            return this;
        }

        public Builder filterGuige(boolean filterGuige) {
            this.filterGuige = filterGuige;
            return this;
        }

        public Builder isShowPackage(boolean isShowPackage) {
            this.isShowPackage = isShowPackage;
            return this;
        }

        public Builder goodsType(GoodsType goodsType) {
            this.goodsType = goodsType;
            return this;
        }


        /**
         * A null or unset status resolves to ONLY_YES, not to ALL as the other FilterState options
         * do.
         */
        public Builder goodsStatus(FilterState goodsStatus) {
            this.goodsStatus = goodsStatus;
            return this;
        }


        public Builder store(FilterState store) {
            this.store = store;
            return this;
        }

        public Builder excludeLevelGoodsChildren(boolean excludeLevelGoodsChildren) {
            this.excludeLevelGoodsChildren = excludeLevelGoodsChildren;
            return this;
        }

        public Builder sortByPlu(boolean sortByPlu) {
            this.sortByPlu = sortByPlu;
            return this;
        }

        public Builder pluSortAsc(boolean pluSortAsc) {
            this.pluSortAsc = pluSortAsc;
            return this;
        }

        /**
         * Builds a fresh instance from the builder's current values on every call. The builder is
         * not reset, so it can be changed and built again.
         */
        public GoodsQueryParams build() {
            return new GoodsQueryParams(this);
        }
    }

    /**
     * Booleans pass straight through from the builder, while each null enum is swapped for its
     * default in the branches below, so a built instance starts with no null option.
     */
    public GoodsQueryParams(Builder builder) {
        this.usually = builder.usually;
        if (builder.isCanUse == null) {
            this.isCanUse = FilterState.ALL;
        } else {
            this.isCanUse = builder.isCanUse;
        }
        this.filterGuige = builder.filterGuige;
        this.isShowPackage = builder.isShowPackage;
        if (builder.goodsType == null) {
            this.goodsType = GoodsType.GOODS_TYPE_NO_RESTRICTIONS;
        } else {
            this.goodsType = builder.goodsType;
        }
        if (builder.store == null) {
            this.store = FilterState.ALL;
        } else {
            this.store = builder.store;
        }
        if (builder.goodsStatus == null) {
            this.goodsStatus = FilterState.ONLY_YES;
        } else {
            this.goodsStatus = builder.goodsStatus;
        }
        this.excludeLevelGoodsChildren = builder.excludeLevelGoodsChildren;
        this.sortByPlu = builder.sortByPlu;
        this.pluSortAsc = builder.pluSortAsc;
    }

    public boolean isUsually() {
        return usually;
    }

    public void setUsually(boolean usually) {
        this.usually = usually;
    }

    public FilterState getIsCanUse() {
        return isCanUse;
    }

    /**
     * Unlike the builder path, the setters store null as given, so a getter can return null after
     * a setter call.
     */
    public void setIsCanUse(FilterState isCanUse) {
        this.isCanUse = isCanUse;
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

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public FilterState getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(FilterState goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public FilterState getStore() {
        return store;
    }

    public void setStore(FilterState store) {
        this.store = store;
    }

    public boolean isExcludeLevelGoodsChildren() {
        return excludeLevelGoodsChildren;
    }

    public void setExcludeLevelGoodsChildren(boolean excludeLevelGoodsChildren) {
        this.excludeLevelGoodsChildren = excludeLevelGoodsChildren;
    }

    public boolean isSortByPlu() {
        return sortByPlu;
    }

    public void setSortByPlu(boolean sortByPlu) {
        this.sortByPlu = sortByPlu;
    }

    public boolean isPluSortAsc() {
        return pluSortAsc;
    }

    public void setPluSortAsc(boolean pluSortAsc) {
        this.pluSortAsc = pluSortAsc;
    }

    /**
     * Two instances are equal when usually, isCanUse, filterGuige, isShowPackage, goodsStatus,
     * goodsType and store all match. excludeLevelGoodsChildren, sortByPlu and pluSortAsc are not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;

        GoodsQueryParams that = (GoodsQueryParams) o;

        // Enum fields compare by identity, which is exact for enum constants; store goes through
        // Objects.equals, which gives the same result and also handles null.
        return usually == that.usually
                && isCanUse == that.isCanUse
                && filterGuige == that.filterGuige
                && isShowPackage == that.isShowPackage
                && goodsStatus == that.goodsStatus
                && goodsType == that.goodsType
                && Objects.equals(store, that.store);

    }

    /**
     * Hashes the same seven fields that equals compares, so equal instances always get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(usually, isCanUse, filterGuige, isShowPackage, goodsType, goodsStatus, store);
    }
}
