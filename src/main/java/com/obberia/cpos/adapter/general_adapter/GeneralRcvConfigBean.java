/*
 * Holds the select type that GeneralRcvAdapter reads on each tap: 0 makes rows unselectable, 1
 * keeps a single ticked row, and 2 allows many.
 */
package com.obberia.cpos.adapter.general_adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：通用的RecyclerView适配器配置类
 */
public class GeneralRcvConfigBean {
    /**
     * 多选
     */
    public final static int SELECT_TYPE_MULTIPLE = 2;
    /**
     * 单选时，将其他被选中的Item设置为未选择，并只保留当前被选择的Item
     */
    public final static int SELECT_TYPE_SINGLE = 1;
    /**
     * 不可选择
     */
    public final static int SELECT_TYPE_NON = 0;

    /**
     * 默认的Item选择类型是不可选择
     */
    private int selectType = SELECT_TYPE_NON;

    /**
     * 获取选择类型
     *
     * @return selectType 选择类型
     */
    public int getSelectType() {
        return selectType;
    }

    /**
     * 设置选择类型
     *
     * @param selectType 选择类型
     */
    public void setSelectType(@SelectType int selectType) {
        // Stored as given. The SelectType annotation lists no allowed values, so nothing limits
        // the int to 0, 1 or 2.
        this.selectType = selectType;
    }

    /**
     * 选择类型注解
     * Retention类型为SOURCE，表示只在编译期间有效
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SelectType {
    }

}
