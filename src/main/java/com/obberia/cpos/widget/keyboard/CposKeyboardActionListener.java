package com.obberia.cpos.widget.keyboard;

/**
 * 自定义Cpos键盘 行为回调
 */
public interface CposKeyboardActionListener {
    /**
     * 模糊查询
     *
     * @param content 查询内容
     */
    void onFuzzyQuery(String content);
}
