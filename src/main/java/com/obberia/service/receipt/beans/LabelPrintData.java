/*
 * Collects the inputs for one label print job in a mutable holder. It carries the checkout message
 * and the goods to label, the label printer row and drink label template, and the table name and
 * start text. It also holds a refund flag and a list of prepack labels. Every setter simply
 * replaces its field with no checks, so unset fields stay null or false.
 */
package com.obberia.service.receipt.beans;

import com.obberia.bean.PrepackLable;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.LablePrinterTable;
import java.util.List;

public class LabelPrintData {
    private HaveChooseCashingMessage message;
    /**
     * Stored by reference, so later changes to the caller's list show through this holder.
     */
    private List<HaveChooseItem> labelGoodsList;
    private LablePrinterTable currentLpt;
    private DrinkLableTemplate dt;
    private String startStr;
    private String tableName;
    /**
     * Defaults to false until setRefund is called.
     */
    private boolean refund;
    private List<PrepackLable> labelList;
    /**
     * Given at construction and can still be replaced later through setLable; this holder does not
     * interpret it.
     */
    private int lable;

    public LabelPrintData(int lable) {
        this.lable = lable;
    }

    public HaveChooseCashingMessage getMessage() {
        return message;
    }

    public void setMessage(HaveChooseCashingMessage message) {
        this.message = message;
    }

    public List<HaveChooseItem> getLabelGoodsList() {
        return labelGoodsList;
    }

    public void setLabelGoodsList(List<HaveChooseItem> labelGoodsList) {
        this.labelGoodsList = labelGoodsList;
    }

    public LablePrinterTable getCurrentLpt() {
        return currentLpt;
    }

    public void setCurrentLpt(LablePrinterTable currentLpt) {
        this.currentLpt = currentLpt;
    }

    public DrinkLableTemplate getDt() {
        return dt;
    }

    public void setDt(DrinkLableTemplate dt) {
        this.dt = dt;
    }

    public String getStartStr() {
        return startStr;
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public List<PrepackLable> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<PrepackLable> labelList) {
        this.labelList = labelList;
    }

    public int getLable() {
        return lable;
    }

    public void setLable(int lable) {
        this.lable = lable;
    }
}
