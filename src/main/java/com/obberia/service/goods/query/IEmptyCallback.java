package com.obberia.service.goods.query;

/**
 * 空数据回调，一般用于查询到的对象是否为空的问题
 */
public interface IEmptyCallback {
    /**
     * 为空
     */
    boolean isEmpty();
}
