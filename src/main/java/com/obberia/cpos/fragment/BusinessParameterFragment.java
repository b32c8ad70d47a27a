/*
 * Hosts a settings screen where four tab buttons swap a child fragment into the
 * R.id.fragment_market container, and a fifth button opens a web login page after a confirm
 * dialog. setUpData picks the first tab by calling onClick directly: print when arguments are
 * present, market otherwise. Before any other tab or the web page opens,
 * checkPrinterFragmentSerialNum asks the current print tab to validate its serial number, and a
 * failed check keeps the user there. Build-flavor checks hide the web button and choose which
 * order fragment is created. The agent flag, set from outside, is passed to the system tab when
 * that tab is opened.
 */
package com.obberia.cpos.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.WebViewActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

/**
 * 业务参数
 */

public class BusinessParameterFragment extends BaseFragment {
    @BindView(R.id.btn_business_webView)
    Button btnServer;
    @BindView(R.id.btn_business_market)
    Button btnMarket;
    @BindView(R.id.btn_business_print)
    Button btnPrint;
    @BindView(R.id.btn_business_order)
    Button btnOrder;
    @BindView(R.id.btn_business_system)
    Button btnSystem;

    /**
     * Read only when the system tab is created, so setAgent must be called before that click for
     * the value to reach SystemParameterFragment.
     */
    private boolean agent;

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @Override
    protected void setUpData() {
        // INVISIBLE keeps the button's space in the layout, while GONE removes it; other flavors
        // leave the button visible.
        if (FlavorUtil.isHSJ()) {
            //不显示后台查询菜单
            btnServer.setVisibility(View.INVISIBLE);
        } else if (FlavorUtil.isZHONGBAI()) {
            btnServer.setVisibility(View.GONE);
        }
        // Any non-null arguments bundle selects the print tab, even an empty one. The direct
        // onClick call skips the debounce that a real tap goes through.
        if (getArguments() != null) {
            //立即执行“打印”页面
            onClick(btnPrint);
        } else {
            //立即执行“基本”页面
            onClick(btnMarket);
        }
    }

    @Override
    protected void setUpView() {
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_business_parameter;
    }

    /**
     * @param view 切换页面显示不同的parameterFragment
     */
    @OnClick({R.id.btn_business_market, R.id.btn_business_print, R.id.btn_business_order, R.id.btn_business_system, R.id.btn_business_webView})
    void onClick(View view) {
        BaseFragment fragment = null;
        switch (view.getId()) {
            case R.id.btn_business_market:
                // Leaving the print tab is blocked while its serial number check fails. The print
                // case itself has no such check, so clicking print again just replaces the print
                // fragment.
                if (!checkPrinterFragmentSerialNum()) {
                    return;
                }
                fragment = new MarketParameterFragment();
                onClickStatus(0);
                break;
            case R.id.btn_business_print:
                fragment = new PrintParameterFragment();
                onClickStatus(1);
                break;
            case R.id.btn_business_order:
                if (!checkPrinterFragmentSerialNum()) {
                    return;
                }
                // The build flavor chooses which order-settings fragment fills the container; both
                // paths highlight the same tab.
                if (FlavorUtil.isHSJ()) {
                    fragment = new OrderParameterFragment();
                } else {
                    fragment = new NewOrderParameterFragment();
                }
                onClickStatus(2);
                break;
            case R.id.btn_business_system:
                if (!checkPrinterFragmentSerialNum()) {
                    return;
                }
                SystemParameterFragment systemParameterFragment = new SystemParameterFragment();
                fragment = systemParameterFragment;
                // The flag is set on the new fragment before the transaction below attaches it.
                systemParameterFragment.setAgent(agent);
                onClickStatus(3);
                break;
            case R.id.btn_business_webView:
                //离线模式不进后台查询
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode)
                            , getActivity());
                    return;
                }
                if (!checkPrinterFragmentSerialNum()) {
                    return;
                }
                // The web button never replaces the child fragment or changes the tab highlight;
                // it only shows the confirm dialog.
                showMessageDialog();
                return;
            // This branch creates the market fragment without the serial check and without calling
            // onClickStatus, so the highlighted tab is left unchanged.
            default:
                fragment = new MarketParameterFragment();
                break;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_market, fragment);
        // commitAllowingStateLoss does not throw if the fragment's state is already saved, but in
        // that case the swap can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 验证打印机序列号是否有输入
     * {@link PrintParameterFragment#checkSerialNum()}
     *
     * @return 当前不是打印页面时为true，否则为打印页面的检查结果
     */
    public boolean checkPrinterFragmentSerialNum() {
        // Returns the child currently in the container. On the first call from setUpData it is
        // null, so the method returns true.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_market);
        if (fragment instanceof PrintParameterFragment) {
            PrintParameterFragment frag = (PrintParameterFragment) fragment;
            return frag.checkSerialNum();
        }
        return true;
    }

    /**
     * 弹出提示框
     */
    private void showMessageDialog() {
        TipDialog mTipDialoging = new TipDialog(getContext());
        mTipDialoging.show();
        mTipDialoging.setTitle(getString(R.string.tips));
        mTipDialoging.setContent(getString(R.string.in_above));
        // The dialog is dismissed before starting the activity. A missing handler for the intent
        // is caught, logged and reported with a toast instead of crashing.
        mTipDialoging.setOnClickOk(view -> {
            try {
                mTipDialoging.dismiss();
                nextIntent();
            } catch (ActivityNotFoundException e) {
                LogUtil.w("no browser", e);
                AppHandler.showUIToast(getString(R.string.please_install_browser));
            }

        });
    }

    /**
     * @param i 改变每个按钮的背景颜色
     */
    private void onClickStatus(int i) {
        // All four tabs are reset first, then at most one is highlighted; for example, i = 2
        // leaves only btnOrder with bg_select. btnServer is never restyled.
        btnMarket.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnPrint.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnOrder.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnSystem.setBackgroundResource(R.drawable.keyboard_select_dialog);
        if (i == 0) {
            btnMarket.setBackgroundResource(R.drawable.bg_select);
        }
        if (i == 1) {
            btnPrint.setBackgroundResource(R.drawable.bg_select);
        }
        if (i == 2) {
            btnOrder.setBackgroundResource(R.drawable.bg_select);
        }
        if (i == 3) {
            btnSystem.setBackgroundResource(R.drawable.bg_select);
        }
    }

    // 打开后台登录网页
    private void nextIntent() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        // The URL is the flavor's base URL, then "/login", then the flavor partner suffix. It is
        // passed under the "meurl" key, which WebViewActivity has to read.
        String meurl = FlavorUtil.getRetrospectUrl() + "/login" + FlavorUtil.getFlavorPartner();
        bundle.putString("meurl", meurl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
