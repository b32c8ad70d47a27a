// Stand-in for a missing part of the com.dorvilin scale SDK: the kinds of trade record a scale keeps.
package com.dorvilin.common.em;

public enum TradeType {
    销售(0, "销售"),
    清除(1, "清除"),
    错误日志(2, "错误日志");

    private int type;
    private String name;

    TradeType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
