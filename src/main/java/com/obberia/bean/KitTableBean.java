/*
 * Pairs two sales lists, pending TemporarySalesTable rows and finished SalesTable rows; unlike
 * KeyMapParams, its getters return null until the matching setter runs.
 */
package com.obberia.bean;

import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TemporarySalesTable;

import java.util.List;

public class KitTableBean {

    private List<TemporarySalesTable> unFinishList;//待办事宜
    private List<SalesTable> finishedList;//已办事宜

    public List<TemporarySalesTable> getUnFinishList() {
        return unFinishList;
    }

    public void setUnFinishList(List<TemporarySalesTable> unFinishList) {
        this.unFinishList = unFinishList;
    }

    public List<SalesTable> getFinishedList() {
        return finishedList;
    }

    public void setFinishedList(List<SalesTable> finishedList) {
        this.finishedList = finishedList;
    }
}
