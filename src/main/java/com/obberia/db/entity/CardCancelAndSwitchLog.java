/*
 * Holds a membership card code, an operation type and the card balance, with plain accessors and
 * no validation. A new instance has type 0, which the field comment marks as a card switch.
 */
package com.obberia.db.entity;

public class CardCancelAndSwitchLog {
    /**
     * 会员卡号
     */
    private String cardCode;
    /**
     *类型  0 换卡
     */
    private int type;

    /**
     * 卡余额
     */
    private double cardMoney;


    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(double cardMoney) {
        this.cardMoney = cardMoney;
    }
}
