/*
 * Carries one hot-key assignment linking a hot-key number to a product's code, id and name through
 * plain getters and setters with no checks.
 */
package com.obberia.db.entity;

//plu热键的bean
public class PluHotKeyBean {
    private String plu;     // 商品编码
    private int goodsId;    // 商品ID
    private int hotKey;     // 热键序号
    /**
     * Defaults to -1 instead of Java's 0, so an object whose flag was never set can be told apart
     * from one set to 0.
     */
    private int flag = -1;
    private String goodsName;

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getHotKey() {
        return hotKey;
    }

    public void setHotKey(int hotKey) {
        this.hotKey = hotKey;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
