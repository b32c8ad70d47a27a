/*
 * Gathers one sale with its detail lines, payments, promotions and refunds into a single object,
 * storing each part as given.
 */
package com.obberia.bean;

import java.util.List;

public class PosSaleDataBean {
    private Sale sale;
    private List<SaleDetail> saleDetail;
    private List<SalePayment> salePayment;
    /**
     * refundCount and refundAmount are separate values; no setter recomputes them from the refund
     * list, so callers must keep the three in step.
     */
    private int refundCount;
    private List<RefundListDetail> refundList;
    private double refundAmount;
    private List<PromotionListOnline> promotionList;


    /**
     * Lists are returned as stored, not copied, and stay null until set.
     */
    public List<PromotionListOnline> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<PromotionListOnline> promotionList) {
        this.promotionList = promotionList;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public void setSale(Sale sale) {
        this.sale = sale;
    }

    public Sale getSale() {
        return sale;
    }

    /**
     * The accessors say RefundListDetails, but the field they read and write is refundList.
     */
    public List<RefundListDetail> getRefundListDetails() {
        return refundList;
    }

    public void setRefundListDetails(List<RefundListDetail> refundList) {
        this.refundList = refundList;
    }

    public void setSalePayment(List<SalePayment> salePayment) {
        this.salePayment = salePayment;
    }

    public List<SalePayment> getSalePayment() {
        return salePayment;
    }

    public void setSaleDetail(List<SaleDetail> saleDetail) {
        this.saleDetail = saleDetail;
    }

    public List<SaleDetail> getSaleDetail() {
        return saleDetail;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }
}
