/*
 * Resolves a string code "0", "1" or "2" into a product kind, where 1 is a trained AI product and
 * 2 a user-created product still awaiting training. A blank, null or unknown code returns 普通商品
 * instead of null.
 */
package com.dorvilin.common.model.device.plu.param;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 商品类型
 */
public enum PLUType {
    普通商品("0","普通商品"),
    AI商品("1","AI商品 (训练过的商品)"),
    AI训练商品("2","AI待训练商品(用户创建商品)")
    ;
    private String type;
    private String description;

    PLUType(String type,String description){
        this.type = type;
        this.description = description;
    }

    public static PLUType type(String type){
        if(StringUtils.isNotBlank(type)){
            for (PLUType value : PLUType.values()) {
                if (type.equalsIgnoreCase(value.getType()))
                    return value;
            }
        }
        return 普通商品;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
