/*
 * Declares callbacks for goods operations: onActionByEpCodeCallback receives ContentValues, and
 * the nested WeightCallback receives a weight together with ContentValues.
 */
package com.obberia.service.goods;

import android.content.ContentValues;

/**
 * 此类仅用处理各种操作回调值
 *         <p>
 *         具体回调方法由接口声明者自定义
 * 具体返回值,在ErrReporter中设置
 */
public interface ErrReporterCallback {
    interface WeightCallback {
        void onWeightCallback(double weight, ContentValues values);
    }

    /**
     * EPARCODE方法的回调
     *
     * @param values
     */
    void onActionByEpCodeCallback(ContentValues values);

}
