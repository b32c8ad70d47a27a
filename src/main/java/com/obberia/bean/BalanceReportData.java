/*
 * Builds a tree in which each node holds a name, id, value, tag and dataType as strings, plus an
 * optional list of child nodes of the same type.
 */
package com.obberia.bean;

import java.util.List;

public class BalanceReportData {
    private String name;
    private String id;
    private String value;
    /**
     * childs is null on a leaf unless a list is set. The setter stores the caller's list itself,
     * and nothing limits how deep the nesting goes.
     */
    private List<BalanceReportData> childs;
    private String tag;
    private String dataType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<BalanceReportData> getChilds() {
        return childs;
    }

    public void setChilds(List<BalanceReportData> childs) {
        this.childs = childs;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
