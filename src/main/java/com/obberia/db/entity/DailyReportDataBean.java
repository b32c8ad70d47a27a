/*
 * Pairs one shift-change summary item with an optional list of child items and an index. compareTo
 * orders beans by orderIndex alone, so sorting a list of them places them by that index.
 */
package com.obberia.db.entity;

import java.util.List;

/*
  * @Description:交班管理的单个汇总数据，包括汇总和子汇总
 */
public class DailyReportDataBean implements Comparable<DailyReportDataBean> {

    private List<ShiftChangeWrapperItemData> child;
    private ShiftChangeWrapperItemData data;
    private int orderIndex; // 用于排序

    /**
     * A null child list and an empty one both count as having no children.
     */
    public boolean hasChild() {
        return child != null && !child.isEmpty();
    }

    public ShiftChangeWrapperItemData getData() {
        return data;
    }

    public void setData(ShiftChangeWrapperItemData data) {
        this.data = data;
    }

    public List<ShiftChangeWrapperItemData> getChild() {
        return child;
    }

    public void setChild(List<ShiftChangeWrapperItemData> child) {
        this.child = child;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Integer.compare gives the sign without subtracting, so extreme indexes cannot overflow;
     * equal indexes give 0.
     */
    @Override
    public int compareTo(DailyReportDataBean target) {
        return Integer.compare(this.getOrderIndex(), target.getOrderIndex());
    }
}
