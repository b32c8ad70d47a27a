/*
 * Wraps a GoodsSpec with a selected count and a flag that marks the spec as given. A given spec
 * shows no price in its label and adds 0 to the price.
 */
package com.obberia.db.entity;

public class GoodsSpecWrapper  {
    private GoodsSpec mGoodsSpec;
    private int mSelectedCount;
    private boolean isSpecGived;

    public boolean isSpecGived() {
        return isSpecGived;
    }

    public void setSpecGived(boolean specGived) {
        isSpecGived = specGived;
    }

    public GoodsSpec getGoodsSpec() {
        return mGoodsSpec;
    }

    public void setGoodsSpec(GoodsSpec goodsSpec) {
        this.mGoodsSpec = goodsSpec;
    }

    public int getSelectedCount() {
        return mSelectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        mSelectedCount = selectedCount;
    }

    /**
     * Needs mGoodsSpec to be set, while getPrice checks it for null. A price of 3.5 that is not
     * given yields the description followed by " ￥3.5"; a price of 0 yields the description alone.
     */
    public String getSpecDescriptionStr() {
        GoodsSpec goodsSpec = getGoodsSpec();
        double specPrice = goodsSpec.getSpec_price();
        if (specPrice > 0 && !isSpecGived()) {
            return goodsSpec.getGoods_spec_description() + " ￥" + specPrice;
        } else {
            return goodsSpec.getGoods_spec_description();
        }
    }

    public double getPrice() {
        if (!isSpecGived && mGoodsSpec != null) {
            return mGoodsSpec.getSpec_price();
        }
        return 0;
    }
}
