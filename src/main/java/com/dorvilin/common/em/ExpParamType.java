package com.dorvilin.common.em;

/**
 * 异常内容类型
 * SIMPLE : 普通生成msg[默认]
 * STRING : 内容类型需要替换{%s}符号[按顺序替换]
 * MAP : 根据内容类型进行信息key=val形式替换
 * ALL : msg、msgs、kvModels同时包含，有解析自主决定
 *
 * */
public enum ExpParamType {
    /**
     * 普通类型
     * */
    SIMPLE("普通类型"),
    /**
     * %s字符串替换
     * */
    STRING("%s字符串替换"),
    /**
     * KV替换
     * */
    MAP("KV替换"),
    /**
     * 兼容
     * */
    ALL("兼容")
    ;

    /**
     * GeneralException.mapping reads constants back by name with valueOf, so renaming one stops
     * existing JSON from parsing; description is not used there.
     */
    ExpParamType(String description) {
        this.description = description;
    }

    private String description;

    public String getDescription() {
        return description;
    }
}
