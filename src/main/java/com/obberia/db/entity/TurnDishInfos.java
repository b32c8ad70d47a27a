/*
 * Groups three item lists given at construction with old and new table objects, table ids, sale
 * codes, an order count and a flag about the old table, all set later through setters, into one
 * Serializable value object. It holds no logic, so any agreement between a table object and its
 * string id, or between a list and the sale codes, is left to the caller.
 */
package com.obberia.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so the lists passed in and any
 * KitRefundInfo, HaveChooseItem and BranchTable values they hold must be serializable when
 * non-null, or writeObject throws NotSerializableException. With no serialVersionUID declared, the
 * JVM computes one from the class shape, so changing fields can stop older streams from being
 * read.
 */
public class TurnDishInfos implements Serializable {

    private List<KitRefundInfo> infos;//退菜list
    private List<HaveChooseItem> list;//添加list
    private BranchTable oldTable;//旧的餐台号
    private String oldTableId;//旧的餐台号
    private String newTableId;//新的台位号
    private BranchTable newTable;//新的台位号
    private int tableOrderCount;
    private String newSaleCode;//新的订单
    private String oldSaleCode;//旧的订单
    private boolean isEmptyGoodsOldTable;//判断原台位是否有商品
    private List<HaveChooseItem> daiLuolist;//添加外卖订单新的list

    /**
     * Stores the caller's list references directly, so later changes to those lists show through
     * the getters. The tables, ids, codes, count and flag start as null, 0 or false until set.
     */
    public TurnDishInfos(List<KitRefundInfo> infos, List<HaveChooseItem> list, List<HaveChooseItem> daiLuolist) {
        this.infos = infos;
        this.list = list;
        this.daiLuolist = daiLuolist;
    }

    public String getOldTableId() {
        return oldTableId;
    }

    public void setOldTableId(String oldTableId) {
        this.oldTableId = oldTableId;
    }

    public String getNewTableId() {

        return newTableId;
    }

    public void setNewTableId(String newTableId) {
        this.newTableId = newTableId;
    }

    public String getNewSaleCode() {
        return newSaleCode;
    }

    public void setNewSaleCode(String newSaleCode) {
        this.newSaleCode = newSaleCode;
    }

    public String getOldSaleCode() {
        return oldSaleCode;
    }

    public void setOldSaleCode(String oldSaleCode) {
        this.oldSaleCode = oldSaleCode;
    }

    public List<KitRefundInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<KitRefundInfo> infos) {
        this.infos = infos;
    }

    public List<HaveChooseItem> getList() {
        return list;
    }

    public void setList(List<HaveChooseItem> list) {
        this.list = list;
    }

    public BranchTable getOldTable() {
        return oldTable;
    }

    public void setOldTable(BranchTable oldTable) {
        this.oldTable = oldTable;
    }

    public BranchTable getNewTable() {
        return newTable;
    }

    public void setNewTable(BranchTable newTable) {
        this.newTable = newTable;
    }

    public int getTableOrderCount() {
        return tableOrderCount;
    }

    public void setTableOrderCount(int tableOrderCount) {
        this.tableOrderCount = tableOrderCount;
    }

    /**
     * The getter keeps the field's own name and the setter drops the "is" prefix, so JavaBeans
     * tools see a boolean property named emptyGoodsOldTable.
     */
    public boolean isEmptyGoodsOldTable() {
        return isEmptyGoodsOldTable;
    }

    public void setEmptyGoodsOldTable(boolean emptyGoodsOldTable) {
        isEmptyGoodsOldTable = emptyGoodsOldTable;
    }

    public List<HaveChooseItem> getDaiLuolist() {
        return daiLuolist;
    }

    public void setDaiLuolist(List<HaveChooseItem> daiLuolist) {
        this.daiLuolist = daiLuolist;
    }
}
