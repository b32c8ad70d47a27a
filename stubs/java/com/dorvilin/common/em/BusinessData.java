// Stand-in for a missing part of the com.dorvilin scale SDK: the state of a business record.
package com.dorvilin.common.em;

public enum BusinessData {
    删除(0, "删除"),
    正常(1, "正常");

    private Integer type;
    private String description;

    BusinessData(Integer type, String description) {
        this.type = type;
        this.description = description;
    }

    public Integer getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
