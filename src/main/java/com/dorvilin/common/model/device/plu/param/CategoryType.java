/*
 * Maps an integer code to a category kind, 0 ordinary or 1 quick. type(null) or any unknown code,
 * such as 5, falls back to 普通分类 rather than returning null, so callers never get null.
 */
package com.dorvilin.common.model.device.plu.param;

import java.util.Objects;

/**
 * @Description: 分类类型
 */
public enum CategoryType {
    普通分类(0,"普通分类"),
    快捷分类(1,"快捷分类")
    ;
    private Integer type;
    private String description;

    CategoryType(Integer type, String description){
        this.type = type;
        this.description = description;
    }

    public static CategoryType type(Integer type){
        if (Objects.nonNull(type)){
            for (CategoryType value : CategoryType.values()) {
                if(type.equals(value.getType()))
                    return value;
            }
        }
        return 普通分类;
    }

    public Integer getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
