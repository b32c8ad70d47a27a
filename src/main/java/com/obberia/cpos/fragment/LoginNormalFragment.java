/*
 * Shows the shop login form and routes its two clickable views to a LoginPresenter. Setup reads
 * the stored registration flag. When it is set, the shop field is filled from CashierFunc's branch
 * and locked, the user number comes from the last user log, and focus goes to the password;
 * otherwise the shop field stays editable. A login click either logs in directly or, on an
 * unregistered device, validates the form and asks the presenter to register, while the message
 * view opens a help dialog or a browser page. setText, delete and getNumber let the host feed key
 * presses in and read the user number out.
 */
package com.obberia.cpos.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.UserLog;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;

public class LoginNormalFragment extends BaseFragment {
    /**
     * True when the stored "resigtered" preference equals 1; it is re-read in setUpView and on
     * each click, so a change made elsewhere is picked up.
     */
    private boolean registered;
    /**
     * Must be set through setLoginPresenter before the login button is clicked, because onClick
     * calls it without a null check.
     */
    private LoginPresenter loginPresenter;

    public void setLoginPresenter(LoginPresenter loginPresenter){
        this.loginPresenter = loginPresenter;
    }

    @BindView(R.id.editText_shop)
    EditText editTextShop;
    @BindView(R.id.editText_register_number)
    EditText editTextNumber;
    @BindView(R.id.editText_password)
    EditText editTextPassword;
    @BindView(R.id.message_toast)
    TextView textViewMessage;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_login_normal;
    }

    @Override
    protected void setUpView() {
        // Any stored value other than 1 counts as not registered.
        registered = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "resigtered") == 1;
        if (registered) {
            editTextPassword.requestFocus();
            CashierFunc func = CashierFunc.newInstance();
            Branch branch = func.getOneBranch();
            if (branch != null)
                editTextShop.setText(branch.getBranch_name());
            UserLog log = func.getLastUserLog();
            if (log != null) {
                editTextNumber.setText(log.getUser_code());
                // Moves the cursor to the end of the restored user code so further typing appends
                // to it.
                editTextNumber.setSelection(log.getUser_code().length());
            }
            editTextShop.setEnabled(false);
            textViewMessage.setText(getString(R.string.first_login));
            editTextPassword.setHint(getString(R.string.user_and_password));
            // Paint.setFlags replaces the whole flag set with just the underline flag, which is
            // why anti-aliasing is switched back on in the next line.
            textViewMessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textViewMessage.getPaint().setAntiAlias(true);
        } else {
            editTextShop.setEnabled(true);
        }

    }

    @Override
    protected void setUpData() {

    }

    /**
     * Returns {shop, number, password, ""} for quickRegister, or null after a toast when
     * BaseUtil.isNull flags the shop or password text; the number is not checked at all.
     */
    private String[] getParm() {
        String[] parm = new String[4];
        if (BaseUtil.isNull(editTextShop.getText().toString())) {
            AppHandler.showUIToast(getString(R.string.please_shop_number));
            return null;
        }
        if (BaseUtil.isNull(editTextPassword.getText().toString())) {
            AppHandler.showUIToast(getString(R.string.please_enter_user_password));
            return null;
        }
        parm[0] = editTextShop.getText().toString();
        parm[1] = editTextNumber.getText().toString();
        parm[2] = editTextPassword.getText().toString();
        parm[3] = "";
        return parm;
    }

    @OnClick({R.id.message_toast,R.id.btn_login})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // A second guard on top of the binding's debounced listener: a click that
                // ButtonUtils treats as a fast repeat does nothing.
                if (ButtonUtils.isFastDoubleClick())
                    return;
                registered = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "resigtered") == 1;
                if (registered) {//已注册
                    loginPresenter.login(getActivity(), editTextNumber.getText().toString(), editTextPassword.getText().toString(), true,false,"");
                } else {//新用户
                    // Unregistered devices must pass validation first; a null result means a toast
                    // was already shown, so the click simply ends.
                    String[] p = getParm();
                    if (p == null) {
                        return;
                    }
                    loginPresenter.quickRegister(p, view);
                }
                break;
            // The same view does two jobs: on a registered device it explains the first login,
            // otherwise it opens the reset-password page.
            case R.id.message_toast:
                registered = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "resigtered") == 1;
                if (registered) {
                    showLoginMessageDialog();
                } else {
                    try {
                        forgetPassword();
                    } catch (ActivityNotFoundException e) {
                        LogUtil.w("no browser", e);
                        AppHandler.showUIToast(getString(R.string.please_install_browser));
                    }
                }
                break;

        }
    }

    private void showLoginMessageDialog() {
        // The dialog is shown first, and its texts and handlers are set afterwards.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setCancelText(getString(R.string.go_back));
        tipDialog.setTitle(getString(R.string.first_login_msg));
        tipDialog.setContent(getString(R.string.first_login_msg_password));
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
            // OK fills in defaults: the number becomes 0000 only when its field is empty, so an
            // existing user code is kept, while the password is always replaced with 888888 and
            // the cursor moves after it.
            if (BaseUtil.isNull(editTextNumber.getText().toString()))
                editTextNumber.setText("0000");
            editTextPassword.setText("888888");
            editTextPassword.setSelection(editTextPassword.getText().length());
        });
        tipDialog.setOnClickCancel(view -> {
            // Offline, only a message is shown and the dialog stays open; online, the backend
            // login page is opened and the dialog is dismissed even when no browser was found.
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            } else {
                try {
                    goBackServer();
                } catch (ActivityNotFoundException e) {
                    LogUtil.w("no browser", e);
                    AppHandler.showUIToast(getString(R.string.please_install_browser));
                }
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 跳转到后台登录页
     */
    private void goBackServer(){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The address is the flavor's base URL, then /login, then the flavor's partner suffix.
        Uri uri = Uri.parse(FlavorUtil.getRetrospectUrl() + "/login" + FlavorUtil.getFlavorPartner());
        intent.setData(uri);
        startActivity(intent);
    }

    private void forgetPassword() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Built the same way as goBackServer's address, but with /reset/pwd as the path.
        Uri uri = Uri.parse(FlavorUtil.getRetrospectUrl() + "/reset/pwd" + FlavorUtil.getFlavorPartner());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Appends one key press to whichever field has focus. Shop and number accept word only when it
     * is a substring of "1234567890", so "5" and "345" pass, while "a" or "31" are rejected and
     * the scanner buffer is cleared. The password field takes any text. word must be a String or
     * the cast throws ClassCastException, and if no field has focus nothing happens.
     */
    public void setText(Object word, ScannerUtil scannerUtil) {
        if (editTextShop.hasFocus()) {
            if (!"1234567890".contains((String) word)) {
                scannerUtil.clear();
                return;
            }
            editTextShop.setText(editTextShop.getText().toString() + word);
            editTextShop.setSelection(editTextShop.getText().toString().length());
        } else if (editTextNumber.hasFocus()) {
            if (!"1234567890".contains((String) word)) {
                scannerUtil.clear();
                return;
            }
            editTextNumber.setText(editTextNumber.getText().toString() + word);
            editTextNumber.setSelection(editTextNumber.getText().toString().length());
        } else if (editTextPassword.hasFocus()) {
            editTextPassword.setText(editTextPassword.getText().toString() + word);
            editTextPassword.setSelection(editTextPassword.getText().toString().length());
        }
    }

    /**
     * Removes the last character of the focused field, leaves an empty field empty, and puts the
     * cursor at the end; if no field has focus nothing changes.
     */
    public void delete() {
        if (editTextShop.hasFocus()) {
            editTextShop.setText(editTextShop.getText().toString().length() > 0 ?
                    editTextShop.getText().toString().substring(0,
                            editTextShop.getText().toString().length() - 1) : "");
            editTextShop.setSelection(editTextShop.getText().toString().length());
        } else if (editTextNumber.hasFocus()) {
            editTextNumber.setText(editTextNumber.getText().toString().length() > 0 ?
                    editTextNumber.getText().toString().substring(0,
                            editTextNumber.getText().toString().length() - 1) : "");
            editTextNumber.setSelection(editTextNumber.getText().toString().length());
        } else if (editTextPassword.hasFocus()) {
            editTextPassword.setText(editTextPassword.getText().toString().length() > 0 ?
                    editTextPassword.getText().toString().substring(0,
                            editTextPassword.getText().toString().length() - 1) : "");
            editTextPassword.setSelection(editTextPassword.getText().toString().length());
        }
    }

    /**
     * Falls back to "0000" for an empty number field, the same default the first-login dialog
     * fills in.
     */
    public String getNumber() throws Exception {
        if ("".equals(editTextNumber.getText().toString())) {
            return "0000";
        }
        return editTextNumber.getText().toString();
    }
}
