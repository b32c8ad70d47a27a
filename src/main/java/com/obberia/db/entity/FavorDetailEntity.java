/*
 * Records one result of a discount calculation step: the kind of favor, the calculator that
 * produced it, the amount, the promotion id, the quantity it applied to and a memo. clone gives a
 * field-by-field copy that can then be changed without touching the source.
 */
package com.obberia.db.entity;

public class FavorDetailEntity implements Cloneable {
    private int favorType;// 优惠方式，1:单品优惠 0:价格优惠，2:套餐优惠（爆款）
    private LocalFavorItem localFavorItem;// 各种计算容器
    private double favorAmtEachItem;// 每次计算的优惠结果
    private long promIdEachItem;// 促销Id每次计算列表成员的促销优惠
    private double fQuantityEachItem;// 促销应用数量（单品优惠产生了新的商品快照数量 跟原数量不一致 、飞速菜中出现新商品快照 ，增送的数量是促销出来的）
    private String memo;

    public int getFavorType() {
        return favorType;
    }

    public void setFavorType(int favorType) {
        this.favorType = favorType;
    }

    public LocalFavorItem getLocalFavorItem() {
        return localFavorItem;
    }

    public void setLocalFavorItem(LocalFavorItem localFavorItem) {
        this.localFavorItem = localFavorItem;
    }

    public double getFavorAmtEachItem() {
        return favorAmtEachItem;
    }

    public void setFavorAmtEachItem(double favorAmtEachItem) {
        this.favorAmtEachItem = favorAmtEachItem;
    }

    public long getPromIdEachItem() {
        return promIdEachItem;
    }

    public void setPromIdEachItem(long promIdEachItem) {
        this.promIdEachItem = promIdEachItem;
    }

    public double getfQuantityEachItem() {
        return fQuantityEachItem;
    }

    public void setfQuantityEachItem(double fQuantityEachItem) {
        this.fQuantityEachItem = fQuantityEachItem;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Object.clone copies every field shallowly, but the fields are primitives, a String and a
     * field-less enum, so the copy shares nothing that can change. Because the class implements
     * Cloneable, the declared CloneNotSupportedException is not thrown here, though callers must
     * still handle it.
     */
    @Override
    protected FavorDetailEntity clone() throws CloneNotSupportedException {
        return (FavorDetailEntity) super.clone();
    }

    @Override
    public String toString() {
        return "FavorDetailEntity{" +
                "favorType=" + favorType +
                ", localFavorItem=" + localFavorItem +
                ", favorAmtEachItem=" + favorAmtEachItem +
                ", promIdEachItem=" + promIdEachItem +
                ", fQuantityEachItem=" + fQuantityEachItem +
                ", memo='" + memo + '\'' +
                '}';
    }

    /**
     * The constants tag which calculator produced a detail; they carry no fields, so only their
     * identity and name matter.
     */
    public enum LocalFavorItem {
        DP, // 单品
        JIOU, // 九折 全场折扣
        MZ, //么（抹）零
        MJ,// 满减
        MAIN,// 主菜
        SL,//数量
        DML,// 特价
        MD,// 门店
        VIP,// 会员价
        GJ,// 时价
        SZ,//附属
        SMZ,//随机抹零
        ML,//毛利
        SG,//菜单优惠
        JHTG,//即按团购
    }
}
