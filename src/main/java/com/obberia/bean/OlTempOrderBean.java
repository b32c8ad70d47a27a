/*
 * Pairs a table code with a TemporarySalesTable and a success flag for taking the order.
 */
package com.obberia.bean;

import com.obberia.db.entity.TemporarySalesTable;

public class OlTempOrderBean {
    private String tableCode; // 番号
    /**
     * Volatile, so a write from one thread is seen by reads on other threads; a check-then-set
     * pair is still not atomic.
     */
    private volatile boolean isAutoSuc;  // 是否接单成功
    private TemporarySalesTable tst;

    public boolean isAutoSuc() {
        return isAutoSuc;
    }

    public void setAutoSuc(boolean autoSuc) {
        isAutoSuc = autoSuc;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public TemporarySalesTable getTst() {
        return tst;
    }

    public void setTst(TemporarySalesTable tst) {
        this.tst = tst;
    }
}
