/*
 * Holds the records gathered for one upload and an int upload type that is fixed at construction.
 * The records are a stall info object, one sales header, lists of sales detail and
 * sales-and-payment rows, a delete sale code string and a list of delete error entries. Every
 * record field stays null until its setter runs. The upload type is only marked by a
 * source-retention annotation, so nothing at runtime limits it to the two declared constants.
 */
package com.obberia.db.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class BillUpData {

    /**
     * These are the two values the upload type is meant to carry, 0 and 1. They are not enforced:
     * the constructor and setUpType accept any int.
     */
    public static final int UP_TYPE_LIU_SHUI = 0;
    public static final int UP_TYPE_HANG_QING = 1;


    private TraceStallInfo mTraceStallInfo;

    private SalesTable mSalesTable;

    private List<SalesDetailTable> mSalesDetailTables;

    private List<SalesAndPayment> mSalesAndPayments;

    private String mHsjDelSaleCode;

    private List<DeleteErrorData> mDeleteErrorDataList;

    /**
     * This starts as the constructor argument and can be overwritten later through setUpType.
     */
    private int upType;

    /**
     * Only the upload type is set here; every record field starts null, so callers must fill the
     * parts their upload needs before reading them.
     */
    public BillUpData(@UpJsonType int type){
        this.upType  = type;
    }


    // 注解的作用时域为编译器
    @Retention(RetentionPolicy.SOURCE)
    // 注解标注的位置为方法的参数位置
    @Target(ElementType.PARAMETER)
    // 标记上传类型参数：UP_TYPE_LIU_SHUI / UP_TYPE_HANG_QING
    public @interface UpJsonType {
    }


    public int getUpType() {
        return upType;
    }

    /**
     * Unlike the constructor parameter, this parameter has no UpJsonType mark and stores any int
     * as given.
     */
    public void setUpType(int upType) {
        this.upType = upType;
    }

    public TraceStallInfo getTraceStallInfo() {
        return mTraceStallInfo;
    }

    public void setTraceStallInfo(TraceStallInfo mTraceStallInfo) {
        this.mTraceStallInfo = mTraceStallInfo;
    }

    public SalesTable getSalesTable() {
        return mSalesTable;
    }

    public void setSalesTable(SalesTable mSalesTable) {
        this.mSalesTable = mSalesTable;
    }

    public List<SalesDetailTable> getSalesDetailTables() {
        return mSalesDetailTables;
    }

    /**
     * The list reference is stored as passed, so later changes the caller makes to that list show
     * through getSalesDetailTables.
     */
    public void setSalesDetailTables(List<SalesDetailTable> mSalesDetailTables) {
        this.mSalesDetailTables = mSalesDetailTables;
    }

    public List<SalesAndPayment> getSalesAndPayments() {
        return mSalesAndPayments;
    }

    public void setSalesAndPayments(List<SalesAndPayment> mSalesAndPayments) {
        this.mSalesAndPayments = mSalesAndPayments;
    }

    public String getHsjDelSaleCode() {
        return mHsjDelSaleCode;
    }

    public void setHsjDelSaleCode(String mHsjDelSaleCode) {
        this.mHsjDelSaleCode = mHsjDelSaleCode;
    }

    public List<DeleteErrorData> getDeleteErrorDataList() {
        return mDeleteErrorDataList;
    }

    public void setDeleteErrorDataList(List<DeleteErrorData> deleteErrorDataList) {
        mDeleteErrorDataList = deleteErrorDataList;
    }
}
