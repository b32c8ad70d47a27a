/*
 * Turns taps on the business buttons into screen launches. onClick first blocks everything in
 * training mode with a message dialog. It then maps the tapped view id to a type string and an
 * optional permission code. authBusiness refuses to continue when offline or without a network
 * connection, and otherwise navigates either directly or through an AuthUtil permission check.
 * toNewActivity opens GoodsAccountActivity for type "2333" and BusinessHisActivity, carrying the
 * type, for every other type. ButterKnife fills the Button fields and the click wiring.
 */
package com.obberia.cpos.fragment.hsj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.BusinessHisActivity;
import com.obberia.cpos.activity.GoodsAccountActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.TrainingModeUtils;

public class HSJBusinessFragment extends BaseFragment {
    @BindView(R.id.business_yh)
    Button businessYh;
    @BindView(R.id.business_pssh)
    Button businessPssh;
    @BindView(R.id.business_cg)
    Button businessCg;
    @BindView(R.id.business_ys)
    Button businessYs;
    @BindView(R.id.business_pd)
    Button businessPd;
    @BindView(R.id.business_sy)
    Button businessSy;
    @BindView(R.id.business_th)
    Button businessTh;
    @BindView(R.id.business_jgdr)
    Button businessJgdr;
    @BindView(R.id.business_jgdc)
    Button businessJgdc;
    @BindView(R.id.business_goods_tz)
    Button goodsTz;

    /**
     * Set in onCreateView and released in onDestroyView; onDestroyView assumes onCreateView has
     * already stored it.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setUpView() {
        ButterKnife.bind(this, getContentView());
    }

    @Override
    protected void setUpData() {


    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_hsj_business;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound Button fields and click listeners through the generated binding, so
        // clicks can no longer reach onClick after the view is gone.
        unbinder.unbind();
    }

    /**
     * Thirteen ids route here, three of which (sspd, psth, spcp) have no Button field. Every
     * listed id has a switch case, so type never stays empty when the method is reached from these
     * bindings.
     */
    @OnClick({R.id.business_yh, R.id.business_pssh, R.id.business_cg,
            R.id.business_sy, R.id.business_ys, R.id.business_pd, R.id.business_th, R.id.business_jgdr,
            R.id.business_jgdc, R.id.business_sspd, R.id.business_psth,R.id.business_spcp,R.id.business_goods_tz})
    public void onClick(View view) {
        // 当前处于训练模式下不允许进行任何后台业务操作
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            // The method returns right after this dialog, so training mode skips the type mapping,
            // the permission check and navigation.
            MessageDialog dialog = new MessageDialog(getContext());
            dialog.show();
            dialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
            return;
        }
        String type = "";
        String authCode = null;
        // Each case sets a type and sometimes a permission code. For example, business_sy gives
        // type "6" with "K0604", so permission is checked before opening. business_cg gives "2"
        // with authCode left null, so the screen opens directly.
        switch (view.getId()) {
            case R.id.business_yh:
                type = "1";
                authCode = "K0801";
                break;
            case R.id.business_pssh:
                type = "4";
                authCode = "K0802";
                break;
            case R.id.business_cg:
                type = "2";
                break;
            case R.id.business_ys:
                type = "3";
                break;
            case R.id.business_pd:
                type = "5";
                break;
            case R.id.business_sy:
                type = "6";
                authCode = "K0604";
                break;
            case R.id.business_th:
                type = "7";
                break;
            case R.id.business_jgdr:
                type = "8";
                authCode = "K0812";
                break;
            case R.id.business_jgdc:
                type = "9";
                authCode = "K0806";
                break;
            case R.id.business_sspd:
                type = "10";
                authCode = "K0611";
                break;
            case R.id.business_psth:
                type = "11";
                authCode = "K0804";
                break;
            case R.id.business_spcp:
                type = "12";
                authCode = "K0619";
                break;
            case R.id.business_goods_tz:
                type = "2333";
                break;
        }
        authBusiness(type, authCode);
    }

    private void authBusiness(String type, String authCode) {
        // The offline check runs before the connectivity check, so when both fail only the offline
        // message appears.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show("当前为离线模式,无法进行此操作", getContext());
            return;
        }
        if (!NetworkUtils.isConnected()) {
            DialogShowManager.show("网络连接异常,请检查网络", getContext());
            return;
        }
        LogUtil.I("type: " + type + "  authCode: " + authCode);
        // Cases that set no code reach here with a null authCode and skip the permission check.
        if (BaseUtil.isNull(authCode)) {
            toNewActivity(type);
        } else {
            // Navigation is deferred to this callback, so the screen opens only if AuthUtil
            // invokes it.
            AuthUtil.checkLoginEmpPermission(authCode, getContext(), () -> toNewActivity(type));
        }
    }

    /**
     * "2333" is the only value routed to GoodsAccountActivity, and it is sent without extras.
     * Every other type opens BusinessHisActivity with the type under the key "type".
     */
    private void toNewActivity(String type) {
        Intent intent;
        // 商品台账
        if ("2333".equals(type)) {
            intent = new Intent(getActivity(), GoodsAccountActivity.class);
            getActivity().startActivity(intent);
            return;
        }
        // 业务单据
        intent = new Intent(getActivity(), BusinessHisActivity.class);
        intent.putExtra("type", type);
        getActivity().startActivity(intent);
    }
}
