/*
 * Carries one promotional gift: its goods id and goods object, quantity, whether it is a package
 * with that package's detail goods, plus a spec amount, remark text and spec list. It holds no
 * logic, and fields start as zero, false or null until set.
 */
package com.obberia.service.goods;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.PackageGoods;

import java.util.List;

/**
 * 营销发放赠品
 */
public class PromGiveBean {
    /**
     * 赠品id
     */
    private int giveGoodsId;
    /**
     * 赠品对象
     */
    private Goods giveGoods;
    /**
     * 赠品数量
     */
    private double giveNums;

    /**
     * 赠品是否套餐
     */
    private boolean giveIsPack;

    /**
     * 当是套餐的时候 保存套餐详情
     */
    private List<PackageGoods> givePackGoodsDetail;

    private double specAmt;
    private String remarkStr;
    /**
     * 赠品对应的规格信息
     */
    private List<GoodsSpec> goodsSpecList;
    /**
     * The id, goods and count accessors are package-private, so only classes in
     * com.obberia.service.goods can use them. The remaining accessors are public.
     */
    int getGiveGoodsId() {
        return giveGoodsId;
    }

    /**
     * Id and goods object are set independently; nothing here keeps giveGoodsId matching
     * giveGoods.getId(), so callers must set both consistently.
     */
    void setGiveGoodsId(int giveGoodsId) {
        this.giveGoodsId = giveGoodsId;
    }

    Goods getGiveGoods() {
        return giveGoods;
    }

    void setGiveGoods(Goods giveGoods) {
        this.giveGoods = giveGoods;
    }

    double getGiveNums() {
        return giveNums;
    }

    void setGiveNums(double giveNums) {
        this.giveNums = giveNums;
    }

    public boolean isGiveIsPack() {
        return giveIsPack;
    }

    public void setGiveIsPack(boolean giveIsPack) {
        this.giveIsPack = giveIsPack;
    }

    public List<PackageGoods> getGivePackGoodsDetail() {
        return givePackGoodsDetail;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * this getter.
     */
    public void setGivePackGoodsDetail(List<PackageGoods> givePackGoodsDetail) {
        this.givePackGoodsDetail = givePackGoodsDetail;
    }

    public double getSpecAmt() {
        return specAmt;
    }

    public void setSpecAmt(double specAmt) {
        this.specAmt = specAmt;
    }

    public String getRemarkStr() {
        return remarkStr;
    }

    public void setRemarkStr(String remarkStr) {
        this.remarkStr = remarkStr;
    }

    public List<GoodsSpec> getGoodsSpecList() {
        return goodsSpecList;
    }

    /**
     * Stored by reference like the package detail list; null is accepted and returned as is.
     */
    public void setGoodsSpecList(List<GoodsSpec> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }
}
