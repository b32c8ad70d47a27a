/*
 * Packs sales records into BillUpData upload objects. getBillUpDataList groups details and
 * payments under each sale by sale code. getBillUpData wraps a single sale together with every
 * line it is given, with no filtering. getDeleteErrorData builds a different upload type for
 * deleted error data. Where a TraceStallInfo is passed, the same instance goes onto each sales
 * object built.
 */
package com.obberia.util;

import com.obberia.db.entity.BillUpData;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceStallInfo;

import java.util.ArrayList;
import java.util.List;

public class BillAndDelUpDataUtils {

    /**
     * Details are matched by their sale_id against the sale's sale_code, and payments by their own
     * sale_code. Every sale scans both full lists, so the work grows with sales times lines.
     * Example: sales A and B with details for A, A and B give A two details and B one. Lines that
     * match no sale are dropped, and a line can join several objects if sales share a code.
     */
    public static List<BillUpData> getBillUpDataList(List<SalesTable> salesTables, List<SalesDetailTable> salesDetailTables, List<SalesAndPayment> salesAndPayments, TraceStallInfo traceStallInfo) {

        List<BillUpData> billUpDatas = new ArrayList<>();
        // A null sales list yields an empty list, not null.
        if (salesTables != null) {
            for (SalesTable salesTable : salesTables) {
                // 0: 单据上传
                BillUpData billUpData = new BillUpData(BillUpData.UP_TYPE_LIU_SHUI);
                billUpData.setSalesTable(salesTable);

                List<SalesDetailTable> newsalesDetails = new ArrayList<>();
                billUpData.setSalesDetailTables(newsalesDetails);
                List<SalesAndPayment> newsalesAndpayments = new ArrayList<>();
                billUpData.setSalesAndPayments(newsalesAndpayments);
                billUpData.setTraceStallInfo(traceStallInfo);
                if (salesDetailTables != null) {
                    for (SalesDetailTable salesDetailTable : salesDetailTables) {
                        if (salesDetailTable.getSale_id().equals(salesTable.getSale_code())) {
                            newsalesDetails.add(salesDetailTable);
                        }
                    }
                }
                if (salesAndPayments != null) {
                    for (SalesAndPayment salesAndPayment : salesAndPayments) {
                        if (salesAndPayment.getSale_code().equals(salesTable.getSale_code())) {
                            newsalesAndpayments.add(salesAndPayment);
                        }
                    }
                }
                billUpDatas.add(billUpData);
            }
        }
        return billUpDatas;
    }

    public static BillUpData getBillUpData(SalesTable salesTable, List<SalesDetailTable> salesDetailTables, List<SalesAndPayment> salesAndPayments, TraceStallInfo traceStallInfo) {
        if (salesTable != null) {
            BillUpData billUpData = new BillUpData(BillUpData.UP_TYPE_LIU_SHUI);
            billUpData.setSalesTable(salesTable);

            List<SalesDetailTable> newsalesDetails = new ArrayList<>();
            billUpData.setSalesDetailTables(newsalesDetails);
            List<SalesAndPayment> newsalesAndpayments = new ArrayList<>();
            billUpData.setSalesAndPayments(newsalesAndpayments);
            billUpData.setTraceStallInfo(traceStallInfo);
            if (salesDetailTables != null) {
                // Nothing is filtered here, so the caller must pass only this sale's details and
                // payments.
                newsalesDetails.addAll(salesDetailTables);
            }
            if (salesAndPayments != null) {
                newsalesAndpayments.addAll(salesAndPayments);
            }
            return billUpData;
        }
        // Returns null when there is no sale.
        return null;
    }

    public static BillUpData getDeleteErrorData(String hsjSaleCode, List<DeleteErrorData> deleteErrorDatas) {
        // Returns null unless there is at least one error record and a non-empty sale code.
        if (deleteErrorDatas != null && !deleteErrorDatas.isEmpty() && !BaseUtil.isNull(hsjSaleCode)) {
            // 1: 删除异常数据上传
            BillUpData billUpData = new BillUpData(BillUpData.UP_TYPE_HANG_QING);
            billUpData.setHsjDelSaleCode(hsjSaleCode);
            billUpData.setDeleteErrorDataList(deleteErrorDatas);
            return billUpData;
        }
        return null;
    }
}
