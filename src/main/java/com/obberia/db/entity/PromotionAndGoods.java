/*
 * Plain, deprecated data holder for one promotion-to-goods row. Values go in through the no-arg
 * constructor plus setters, through the twelve-argument constructor, or by direct package-level
 * field access, and come back out through the getters or toString. No method validates or derives
 * anything, so any int or double, including negatives, is stored exactly as given, and every unset
 * field stays at 0 or 0.0.
 */
package com.obberia.db.entity;

/**
 * 中间表数据库
 */
@Deprecated
public class PromotionAndGoods {

    /**
     * Fields are package-private, so other classes in com.obberia.db.entity can read and write them
     * without going through the accessors.
     */
    int promotion_id;
    int goods_id;
    double special_price;
    double discount_rate;
    double buy_quantity;
    int give_goods_id;
    double give_goods_quantity;
    double much_buy_minimal_quantity;
    double much_buy_discount;
    double add_money_buy_amount;
    int add_money_buy_goods_id;
    /**
     * full_money and full_money_sub are left out of both the long constructor and toString. They
     * can only be filled through setFull_money, setFull_money_sub or direct package access, and
     * stay 0.0 otherwise.
     */
    double full_money;
    double full_money_sub;
    /**
     * Kept as a raw int; nothing in this class maps it to a deleted or active state.
     */
    int is_deleted;

    /**
     * Leaves every field at its Java default, 0 for the ints and 0.0 for the doubles.
     */
    public PromotionAndGoods() {
    }

    /**
     * Arguments follow the field order but skip full_money and full_money_sub, so an instance
     * built here reports 0.0 for both until their setters run.
     */
    public PromotionAndGoods(int promotion_id, int goods_id, double special_price,
                             double discount_rate,
                             double buy_quantity, int give_goods_id, double give_goods_quantity,
                             double much_buy_minimal_quantity, double much_buy_discount,
                             double add_money_buy_amount, int add_money_buy_goods_id,
                             int is_deleted) {
        this.promotion_id = promotion_id;
        this.goods_id = goods_id;
        this.special_price = special_price;
        this.discount_rate = discount_rate;
        this.buy_quantity = buy_quantity;
        this.give_goods_id = give_goods_id;
        this.give_goods_quantity = give_goods_quantity;
        this.much_buy_minimal_quantity = much_buy_minimal_quantity;
        this.much_buy_discount = much_buy_discount;
        this.add_money_buy_amount = add_money_buy_amount;
        this.add_money_buy_goods_id = add_money_buy_goods_id;
        this.is_deleted = is_deleted;

    }

    @Override
    public String toString() {
        // Prints the twelve constructor fields with two spaces after each comma and single quotes
        // around goods_id, give_goods_id and add_money_buy_goods_id, for example
        // "PromotionAndGoods{promotion_id=3,  goods_id='7',  special_price=9.5, ...,
        // is_deleted=0}".
        return "PromotionAndGoods{" +
                "promotion_id=" + promotion_id +
                ",  goods_id='" + goods_id + '\'' +
                ",  special_price=" + special_price +
                ",  discount_rate=" + discount_rate +
                ",  buy_quantity=" + buy_quantity +
                ",  give_goods_id='" + give_goods_id + '\'' +
                ",  give_goods_quantity=" + give_goods_quantity +
                ",  much_buy_minimal_quantity=" + much_buy_minimal_quantity +
                ",  much_buy_discount=" + much_buy_discount +
                ",  add_money_buy_amount=" + add_money_buy_amount +
                ",  add_money_buy_goods_id='" + add_money_buy_goods_id + '\'' +
                ",  is_deleted=" + is_deleted +
                '}';
    }

    /**
     * Returns 0.0 unless setFull_money has been called or the field was assigned directly.
     */
    public double getFull_money() {
        return full_money;
    }

    public void setFull_money(double full_money) {
        this.full_money = full_money;
    }

    public double getFull_money_sub() {
        return full_money_sub;
    }

    public void setFull_money_sub(double full_money_sub) {
        this.full_money_sub = full_money_sub;
    }

    /**
     * Getters and setters from here on copy values straight to and from the fields with no checks,
     * so calling a setter is the same as assigning the field directly from within the package.
     */
    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public double getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(double special_price) {
        this.special_price = special_price;
    }

    public double getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(double discount_rate) {
        this.discount_rate = discount_rate;
    }

    public double getBuy_quantity() {
        return buy_quantity;
    }

    public void setBuy_quantity(double buy_quantity) {
        this.buy_quantity = buy_quantity;
    }

    public int getGive_goods_id() {
        return give_goods_id;
    }

    public void setGive_goods_id(int give_goods_id) {
        this.give_goods_id = give_goods_id;
    }

    public double getGive_goods_quantity() {
        return give_goods_quantity;
    }

    public void setGive_goods_quantity(double give_goods_quantity) {
        this.give_goods_quantity = give_goods_quantity;
    }

    public double getMuch_buy_minimal_quantity() {
        return much_buy_minimal_quantity;
    }

    public void setMuch_buy_minimal_quantity(double much_buy_minimal_quantity) {
        this.much_buy_minimal_quantity = much_buy_minimal_quantity;
    }

    public double getMuch_buy_discount() {
        return much_buy_discount;
    }

    public void setMuch_buy_discount(double much_buy_discount) {
        this.much_buy_discount = much_buy_discount;
    }

    public double getAdd_money_buy_amount() {
        return add_money_buy_amount;
    }

    public void setAdd_money_buy_amount(double add_money_buy_amount) {
        this.add_money_buy_amount = add_money_buy_amount;
    }

    public int getAdd_money_buy_goods_id() {
        return add_money_buy_goods_id;
    }

    public void setAdd_money_buy_goods_id(int add_money_buy_goods_id) {
        this.add_money_buy_goods_id = add_money_buy_goods_id;
    }
}
