/*
 * Holds one line of a return-by-receipt screen: the typed quantity, a selection flag, display
 * strings for code, name, quantity, price and total, two computed amounts, and the records the
 * line came from. Quantities and prices are Strings, so arithmetic needs parsing, while
 * receivedAmount and dscPrice are doubles that default to 0.0. The line keeps references to the
 * original SalesDetailTable row and to a HaveChooseItem or a plain Goods; the class does not
 * choose between the last two.
 */
package com.obberia.bean;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.SalesDetailTable;

public class LsNoRetBean {
    //录入数量
    private String inputNum;
    //是否已当前选中退货商品
    private boolean isSelect;//选中能退货

    private String goodCode;
    private String goodName;

    private String retNum;//退货数量
    private String retRelNum;//相对小票号

    private String goodPric;
    private String goodTotal;
    //商品优惠后金额
    private double receivedAmount;
    //商品折扣金额差值
    private double dscPrice;
    //原始销售表明细实体类
    private SalesDetailTable salesDetailTable;
    //带有加料的商品实体类
    private HaveChooseItem haveChooseItem;
    //不带有加料的商品实体类
    private Goods goods;

    public String getInputNum() {
        return inputNum;
    }

    public void setInputNum(String inputNum) {
        this.inputNum = inputNum;
    }

    public HaveChooseItem getHaveChooseItem() {
        return haveChooseItem;
    }

    public SalesDetailTable getSalesDetailTable() {
        return salesDetailTable;
    }

    /**
     * Stores the entity by reference, so later edits to that row object show through this bean.
     */
    public void setSalesDetailTable(SalesDetailTable salesDetailTable) {
        this.salesDetailTable = salesDetailTable;
    }

    public void setHaveChooseItem(HaveChooseItem haveChooseItem) {
        this.haveChooseItem = haveChooseItem;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public double getDscPrice() {
        return dscPrice;
    }

    public void setDscPrice(double dscPrice) {
        this.dscPrice = dscPrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getRetNum() {
        return retNum;
    }

    public void setRetNum(String retNum) {
        this.retNum = retNum;
    }

    public String getRetRelNum() {
        return retRelNum;
    }

    public void setRetRelNum(String retRelNum) {
        this.retRelNum = retRelNum;
    }

    /**
     * Held as display text; parse it before doing any math with it.
     */
    public String getGoodPric() {
        return goodPric;
    }

    public void setGoodPric(String goodPric) {
        this.goodPric = goodPric;
    }

    public String getGoodTotal() {
        return goodTotal;
    }

    public void setGoodTotal(String goodTotal) {
        this.goodTotal = goodTotal;
    }
}
