package com.obberia.bean;

import com.obberia.db.entity.ShiftChangeWrapperItemData;

import java.util.List;

/**
 * describe :交班对象 重组wrapper
 */
public class ShiftChangeWData {
    /**
     * These fields are package-private, so classes in com.obberia.bean can assign them without the
     * setters. All three lists start null and are stored by reference.
     */
    List<BalanceReportData> reportDataList;
    List<BalanceReportData> shouLuDataList;
    List<ShiftChangeWrapperItemData> mListTemp;


    public List<BalanceReportData> getReportDataList() {
        return reportDataList;
    }

    public void setReportDataList(List<BalanceReportData> reportDataList) {
        this.reportDataList = reportDataList;
    }

    public List<BalanceReportData> getShouLuDataList() {
        return shouLuDataList;
    }

    public void setShouLuDataList(List<BalanceReportData> shouLuDataList) {
        this.shouLuDataList = shouLuDataList;
    }

    public List<ShiftChangeWrapperItemData> getmListTemp() {
        return mListTemp;
    }

    public void setmListTemp(List<ShiftChangeWrapperItemData> mListTemp) {
        this.mListTemp = mListTemp;
    }
}
