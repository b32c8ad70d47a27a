/*
 * A retained fragment with no view that keeps one callback per request code. It starts the target
 * Activity from itself and hands the result to the matching callback when it returns.
 */
package com.obberia.library.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * OnResultFragment ： Fragment
 */
public class OnResultFragment extends Fragment {

    /**
     * Keyed by request code; a second startForResult with a code that is still pending replaces
     * the earlier callback, which then never fires.
     */
    private Map<Integer, ActivityResultCallback> callbackMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true); // 保存Fragment，屏幕方向改变时，不会销毁重建
    }

    /**
     * 以startActivityForResult方式打开一个Activity并新增回调
     * @param intent Intent
     * @param requestCode 请求码
     * @param callback ActivityResultCallback
     */
    public void startForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        callbackMap.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removing rather than reading means each callback fires at most once, and results for
        // codes with no stored callback are ignored.
        ActivityResultCallback callback = callbackMap.remove(requestCode);
        if (null != callback) {
            callback.onResult(requestCode, resultCode, data);
        }
    }

    /**
     * 生成requestCode
     * @return int 随机码
     */
    private int generateRequestCode() {
        Random random = new Random();
        int code;
        while (true) {
            code = random.nextInt(65536);
            if (!callbackMap.containsKey(code)) {
                break;
            }
        }
        return code;
    }
}
