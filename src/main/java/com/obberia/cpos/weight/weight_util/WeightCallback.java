package com.obberia.cpos.weight.weight_util;

/**
 * 称重读数回调：weight 为解析出的读数（无法解析时为 null），str 为原始数据行
 */
public interface WeightCallback {
    void callback(Weight weight, String str);
}
