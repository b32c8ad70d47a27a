package com.obberia.library.activityresult;

import android.content.Intent;

/**
 * ActivityResultCallback ： 回调接口
 */
public interface ActivityResultCallback {
    /**
     * 回调函数
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    void onResult(int requestCode, int resultCode, Intent data);
}
