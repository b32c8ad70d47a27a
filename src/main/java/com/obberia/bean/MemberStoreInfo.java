/*
 * Carries gift points and gift coupon names as Strings, so a reader must parse any number in
 * giftScore; both stay null until set.
 */
package com.obberia.bean;

public class MemberStoreInfo {
    private String giftScore;//赠送积分
    private String giftCouponsNames;//赠送券名

    public String getGiftScore() {
        return giftScore;
    }

    public void setGiftScore(String giftScore) {
        this.giftScore = giftScore;
    }

    public String getGiftCouponsNames() {
        return giftCouponsNames;
    }

    public void setGiftCouponsNames(String giftCouponsNames) {
        this.giftCouponsNames = giftCouponsNames;
    }
}
