/*
 * Builds the custom shift-handover bill. ReportBill supplies the reconciliation section. When
 * details are enabled and a goods map has been set, the lines of a ReportDetailBill are appended
 * after it, using the same shift window, reserve money, operator and page type. The constructor
 * takes the bill name and a bottom value from the optional template. generatePrintData reads the
 * detail flag and the map only when it runs, so their setters must be called before it.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.UserLog;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.BaseUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 自定义交接班单：交班对账表，开启明细时后接交班对账明细
 */
class ReckExchangeCutomBill extends ReportBill {

    /**
     * Nested map handed unchanged to ReportDetailBill; while it is null the detail section is
     * skipped even with details switched on.
     */
    private LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap;
    /**
     * Read only in generatePrintData; it defaults to false, so details stay off unless the setter
     * is called.
     */
    private boolean controlDetails;
    private BillScheme billScheme;
    private Printer printer;
    private boolean reReck;

    /**
     * @param restMoney 备用金
     * @param customBillPrint 交接班单模板，其名称作为单名、底部空行作为走纸行数
     */
    ReckExchangeCutomBill(long onDutyTime, long offDutyTime, String restMoney, CustomBillPrint customBillPrint) {
        // A null template passes 0 as the third MenuCheckingData value instead of the template's
        // bottom, so a missing template raises no exception here.
        super(onDutyTime, offDutyTime, restMoney,
                new MenuCheckingData(1, 0, customBillPrint == null ? 0 : customBillPrint.getBottom()));
        // A null or empty template name leaves billName as it was before this constructor body
        // ran.
        if (customBillPrint != null && !BaseUtil.isNull(customBillPrint.getName())) {
            billName = customBillPrint.getName();
        }
    }

    public void setLinkedHashMap(LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap) {
        this.linkedHashMap = linkedHashMap;
    }

    /**
     * 是否打印商品明细
     */
    public void setControlDetails(boolean controlDetails) {
        this.controlDetails = controlDetails;
    }

    public void setUserLogs(UserLog userLog) {
        // Only the user name is taken from the log; a null log leaves the operator name unchanged.
        if (userLog != null) {
            setOperatorName(userLog.getUserName());
        }
    }

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public void setReReck(boolean reReck) {
        this.reReck = reReck;
    }

    @Override
    public List<PrintData> generatePrintData() {
        List<PrintData> list = super.generatePrintData();
        // A null result from the superclass means there is no bill, so details are never appended
        // on their own.
        if (list != null && controlDetails && linkedHashMap != null) {
            ReportDetailBill detailBill = new ReportDetailBill(onDutyTime, offDutyTime, restMoney);
            detailBill.setLinkedHashMap(linkedHashMap);
            detailBill.setOperatorName(operatorName);
            // Copying pageType makes the detail section use the same page setting as the
            // reconciliation part.
            detailBill.pageType = pageType;
            List<PrintData> details = detailBill.generatePrintData();
            // A null detail list leaves the reconciliation lines as the whole bill.
            if (details != null) {
                list.addAll(details);
            }
        }
        return list;
    }
}
