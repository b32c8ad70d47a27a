/*
 * Drives a quick sign-in form with an account/phone field, a password field and a shop field that
 * is shown, prefilled and locked only when the stored "resigtered" int equals 1. The host injects
 * a LoginPresenter and optional identifiers through setters. The login button reads that flag
 * again and either logs in or registers through the presenter, choosing between a userId path for
 * two flavors and the typed-credentials path. setParm and the setText/delete pair let outside code
 * fill the fields, the latter editing whichever field has focus. setUpView sets isComplete once
 * the bound views have been filled.
 */
package com.obberia.cpos.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;

public class LoginQuickFragment extends BaseFragment {

    @BindView(R.id.btn_login)
    TextView btnLogin;

    @BindView(R.id.editText_account)
    EditText editTextPhone;

    @BindView(R.id.editText_password)
    EditText editTextPassword;

    @BindView(R.id.editText_shop)
    EditText editTextShop;

    /** 是否注册 */
    private boolean registered;

    /**
     * Used by onclick without a null check, so setLoginPresenter must be called before the login
     * button can be pressed.
     */
    private LoginPresenter loginPresenter;
    /**
     * Copied unchanged into slot 4 of the array built by getParm; password below goes into slot 5.
     */
    private String mobile;
    private String password;
    /** 商户号 */
    private String ispNo;

    /** 接口验签串 */
    private String sign;
    /** 接口签名时间戳 */
    private String timestamp;
    /** 登录用户名 */
    private String loginName;

    /** 登录密码 */
    private String loginPwd;

    /** 设备号 */
    private String deviceSn;

    /** 登录时接收用户Id */
    private String userId;

    /**
     * Becomes true at the start of setUpView and is never reset in this class.
     */
    public boolean isComplete  = false;

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_login_quick;
    }

    public void setIspNo(String ispNo) {
        this.ispNo = ispNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * A non-empty value under the WuyouWangpu or ZhangyinRuYi flavor makes onclick skip the form
     * checks and log in or register by this id.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void setUpData() {

    }

    /**
     * Expects at least four entries: index 1 goes into the phone field and index 3 into the
     * password field. performClick then sends them through onclick, with the same double-click
     * guard and flag check as a real tap.
     */
    public void setParm(String[] parm) {
        editTextPhone.setText(parm[1]);
        editTextPassword.setText(parm[3]);
        btnLogin.performClick();
    }

    @Override
    protected void setUpView() {
        LogUtil.D("loginquick 加载完成");
        isComplete = true;
        // Only the stored value 1 counts as registered; for any other value the shop row is
        // hidden.
        registered = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "resigtered") == 1;
        if (registered) {
            editTextShop.setVisibility(View.VISIBLE);
            //商户信息
            Branch branch = CashierFunc.newInstance().getOneBranch();
            if (branch != null) {
                editTextShop.setText(branch.getBranch_name());
            }
            editTextShop.setEnabled(false);
            //上次登录的手机号码
            String lastPhone = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "last_phone");
            if (!BaseUtil.isNull(lastPhone)) {
                editTextPhone.setText(lastPhone);
            }
        } else {
            editTextShop.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     * @param view
     */
    @OnClick({R.id.btn_login, R.id.message_toast})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Disabled first so repeated taps cannot start a second request; each branch below
                // that does not reach the presenter re-enables it.
                btnLogin.setEnabled(false);
                if (ButtonUtils.isFastDoubleClick()) {
                    btnLogin.setEnabled(true);
                    return;
                }
                // Read again on every click instead of reusing the value from setUpView, so a flag
                // stored after the view was built decides between login and register.
                registered = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "resigtered") == 1;
                String[] parm ;
                // An empty but non-null array lets the userId path pass the parm != null checks
                // below without running getParm, so empty fields raise no toast on that path.
                if((FlavorUtil.isWuyouWangpu() || FlavorUtil.isZhangyinRuYi())&& !BaseUtil.isNull(userId))
                    parm = new String[0];
                else  parm = getParm();
                if (registered) {
                    if (parm != null) {
                        // The userId path also sends deviceSn; otherwise the typed phone and
                        // password are sent as they stand.
                        if((FlavorUtil.isWuyouWangpu() || FlavorUtil.isZhangyinRuYi()) && !BaseUtil.isNull(userId))
                            loginPresenter.getLoginInfo(getActivity(),
                                    userId,view,false,deviceSn);
                        else
                            loginPresenter.getLoginInfo(getActivity(),
                                editTextPhone.getText().toString(), editTextPassword.getText().toString(), view,false);
                    } else {
                        btnLogin.setEnabled(true);
                    }
                } else {
                    if (parm != null) {
                        // Unregistered devices register instead: by userId on the two flavors, or
                        // with the full array from getParm.
                        if((FlavorUtil.isWuyouWangpu() || FlavorUtil.isZhangyinRuYi()) && !BaseUtil.isNull(userId))
                            loginPresenter.register(userId, view);
                        else
                            loginPresenter.quickRegister(parm, view);
                    } else {
                        btnLogin.setEnabled(true);
                    }
                }
                break;

            case R.id.message_toast:
                // In offline mode a dialog is shown in place of the browser launch.
                if(BaseUtil.isOffline()){
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode),getActivity());
                    return;
                }
                try{
                    forgetPassword();
                }catch(ActivityNotFoundException e) {
                    LogUtil.w("no browser", e);
                    AppHandler.showUIToast(getString(R.string.please_install_browser));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取参数集合
     *
     * @return
     */
    private String[] getParm() {
        // Slot layout: 0 holds a typed account of any length other than 11, 3 holds an
        // 11-character entry, 1 is empty, 2 the typed password, and 4 to 6 the injected mobile,
        // password and userId. For example "13800000000" fills slot 3 and leaves slot 0 null,
        // while "shop01" fills slot 0 and leaves slot 3 null.
        String[] parm = new String[7];
        if (BaseUtil.isNull(editTextPhone.getText().toString())) {
            AppHandler.showUIToast(getString(R.string.please_enter_phone_account));
            // A null return makes onclick re-enable the login button and send nothing.
            return null;
        }
        if (BaseUtil.isNull(editTextPassword.getText().toString())) {
            AppHandler.showUIToast(getString(R.string.please_password));
            return null;
        }
        if (editTextPhone.getText().toString().length() == 11) {
            parm[3] = editTextPhone.getText().toString();
        } else {
            parm[0] = editTextPhone.getText().toString();
        }
        parm[1] = "";
        parm[2] = editTextPassword.getText().toString();
        parm[4] = mobile;
        parm[5] = password;
        parm[6] = userId;

        return parm;
    }

    /**
     * 忘记密码
     */
    private void forgetPassword() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The reset address is the flavor's base URL, then the fixed path, then the flavor partner
        // string appended directly.
        intent.setData(Uri.parse(FlavorUtil.getRetrospectUrl() + "/reset/pwd" + FlavorUtil.getFlavorPartner()));
        startActivity(intent);
    }

    /**
     * key is cast to String, so any other type throws ClassCastException. The phone field accepts
     * a key only if it is a substring of "1234567890", so "5" on "138" gives "1385" with the
     * cursor at 4, and a run such as "45" also passes; any other key clears the scanner instead.
     * The password field takes any key, and with neither field focused the key is dropped.
     */
    public void setText(Object key,ScannerUtil scannerUtil){
        if (editTextPhone.hasFocus()) {
            if ("1234567890".contains((String) key)) {
                editTextPhone.setText(editTextPhone.getText().toString() + key);
                editTextPhone.setSelection(editTextPhone.getText().toString().length());
            } else {
                scannerUtil.clear();
            }
        } else if(editTextPassword.hasFocus()){
            editTextPassword.setText(editTextPassword.getText().toString() + key);
            editTextPassword.setSelection(editTextPassword.getText().toString().length());
        }
    }
    /**
     * Removes the last character of the focused field and moves the cursor to the end; an empty
     * field stays empty, and nothing changes when neither field has focus.
     */
    public void delete() {
        if (editTextPhone.hasFocus()) {
            editTextPhone.setText(editTextPhone.getText().toString().length() > 0 ? editTextPhone.getText().toString()
                    .substring(0, editTextPhone.getText().toString().length() - 1) : "");
            editTextPhone.setSelection(editTextPhone.getText().toString().length());
        } else if(editTextPassword.hasFocus()) {
            editTextPassword.setText(editTextPassword.getText().toString().length() > 0 ? editTextPassword.getText().toString()
                    .substring(0, editTextPassword.getText().toString().length() - 1) : "");
            editTextPassword.setSelection(editTextPassword.getText().toString().length());
        }
    }
    /**
     * Returns the phone field text as typed; the password getter below does the same for its
     * field.
     */
    public String getPhone() throws Exception{
        return editTextPhone.getText().toString();
    }
    public String getPassword() throws Exception{
        return editTextPassword.getText().toString();
    }
}
