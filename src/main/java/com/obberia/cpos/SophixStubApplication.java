/*
 * Sets up the Sophix hot-patch manager early in process start: attachBaseContext installs MultiDex
 * and then configures and initializes SophixManager with the installed version name. Patch load
 * results come back through a callback. The callback forwards a formatted message to the static
 * msgDisplayListener or, while that is null, appends it to the static cacheMsg buffer. Successful
 * or preloaded patches also store their patch version in shared preferences under "patchcreate".
 */
package com.obberia.cpos;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.obberia.library.util.SharedPreferencesUtil;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * Sophix 热修复入口 Application，真正的 Application 由 RealApplicationStub 上的 SophixEntry 指定
 */
public class SophixStubApplication extends SophixApplication {

    private final String TAG = "SophixStubApplication";

    // 此处SophixEntry应指定真正的Application
    @SophixEntry(CposApplication.class)
    static class RealApplicationStub {

    }

    /**
     * Holds patch messages delivered while msgDisplayListener is null, each preceded by a newline;
     * nothing here ever clears it.
     */
    public static StringBuilder cacheMsg = new StringBuilder();

    /**
     * When non-null, each patch message goes here instead of into cacheMsg; messages cached before
     * it was set are not replayed to it.
     */
    public static MsgDisplayListener msgDisplayListener;

    public interface MsgDisplayListener {
        void handle(String msg);
    }


    // 如果需要使用MultiDex，需要在此处调用。
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both steps run inside attachBaseContext, with MultiDex installed before Sophix is
        // initialized.
        MultiDex.install(this);
        initSophix();
    }


    private void initSophix() {
        // Fallback used when the package lookup throws; the exception is swallowed, so Sophix is
        // still initialized with "0.0.0".
        String appVersion = "0.0.0";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setUsingEnhance(false) // 关闭底层优化
                .setAppVersion(appVersion)
                .setEnableDebug(false) // 关闭debug
                .setEnableFullLog()
                .setSecretMetaData("YOUR_SOPHIX_ID_SECRET", "YOUR_SOPHIX_APP_SECRET",
                        "YOUR_SOPHIX_RSA_SECRET")
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // For example mode 0, code 1, info "ok" and patch version 3 give "Mode:0
                        // Code:1 Info:ok HandlePatchVersion:3".
                        String message = "Mode:" + mode + " Code:" + code + " Info:" + info + " HandlePatchVersion:" + handlePatchVersion;
                        if (msgDisplayListener != null) {
                            msgDisplayListener.handle(message);
                        } else {
                            cacheMsg.append("\n").append(message);
                        }
                        // 补丁加载回调通知：1 为加载成功，12 为预加载成功需重启生效
                        if (code == 1) {
                            Log.i(TAG, "sophix load patch success!");
                            // The version is stored as text, e.g. 3 becomes "3"; any code other
                            // than 1 or 12 leaves the stored value unchanged.
                            SharedPreferencesUtil.putString(SophixStubApplication.this, "patchcreate", "" + handlePatchVersion);
                        } else if (code == 12) {
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                            SharedPreferencesUtil.putString(SophixStubApplication.this, "patchcreate", "" + handlePatchVersion);
                        }
                    }
                }).initialize();
    }

}
