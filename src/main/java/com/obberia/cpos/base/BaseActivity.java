/*
 * Base for plain AppCompat activities. It fixes the font scale at 1.0, wraps the base context with
 * LanguageUtils, swaps in a skin delegate and watches connectivity while alive. onCreate calls
 * LanguageUtils.applyChange, inflates the subclass layout, binds ButterKnife views, registers a
 * NetworkConnectChangedReceiver and then calls attachView. onDestroy unregisters the receiver and
 * calls detachPresenter before super.onDestroy.
 */
package com.obberia.cpos.base;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import butterknife.ButterKnife;

import com.obberia.library.helper.LogUtil;
import com.obberia.util.LanguageUtils;
import com.obberia.util.NetworkConnectChangedReceiver;

/**
 * Activity基类.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private NetworkConnectChangedReceiver mNetWorkChangReceiver;

    protected abstract void detachPresenter();

    protected abstract void attachView();

    protected abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after applyChange has acted
        // on this activity.
        LanguageUtils.applyChange(this);
        setContentView(getLayout());
        // Binding needs the views that setContentView has just inflated.
        ButterKnife.bind(this);
        // 注册网络监控
        mNetWorkChangReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetWorkChangReceiver, filter);
        // Called after binding and registration, so subclasses can use bound views here.
        attachView();

        LogUtil.D("BaseActivity.onCreate(Bundle savedInstanceState)");
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate, because a receiver must not outlive the
        // activity that registered it.
        unregisterReceiver(mNetWorkChangReceiver);
        detachPresenter();
        super.onDestroy();

    }


    /**
     * 不随系统字体变化而变化，设置固定字体大小
     *
     * @return 最新的资源
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            // Example: at a system scale of 1.15, a 20sp label would draw at 23 units; forcing 1.0
            // keeps it at 20. The existing configuration is mutated and pushed back with
            // updateConfiguration.
            if (res.getConfiguration().fontScale != 1.0f) { // 非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1.0f;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Replaces AppCompat's default delegate with the one SkinAppCompatDelegateImpl provides
        // for this activity.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.wrapContext(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The returned context is not kept; only side effects of wrapContext take effect.
        LanguageUtils.wrapContext(getApplicationContext());
    }
}
