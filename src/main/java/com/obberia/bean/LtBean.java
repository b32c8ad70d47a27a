/*
 * Pairs an on-the-hour time slot label with that slot's shift records; toString prints both, the
 * list through its own toString or as null when unset.
 */
package com.obberia.bean;

import com.obberia.db.entity.BranchTable;

import java.util.List;

public class LtBean {
    private String time;//整点时段

    private List<BranchTable> branchTables;//交班数据

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<BranchTable> getBranchTables() {
        return branchTables;
    }

    public void setBranchTables(List<BranchTable> branchTables) {
        this.branchTables = branchTables;
    }

    @Override
    public String toString() {
        return "LtBean{" +
                "time='" + time + '\'' +
                ", branchTables=" + branchTables +
                '}';
    }
}
