/*
 * Registration screen that collects a name, shop, account number and password through an on-screen
 * keypad and hands them to a LoginPresenter. Keypad taps go through onClick into addString, delete
 * and the clear and next handlers, which all act on whichever field newEditedIndex selects (0
 * name, 1 shop, 2 number, 3 password). onTouch and OnFocusChange keep that index in step with the
 * focused field. register validates the fields with getParm and forwards them to the presenter,
 * while other taps open web pages or a QR-code registration dialog. The layout, logo and texts
 * vary with the FlavorUtil build flavor.
 */
package com.obberia.cpos.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTouch;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.RegisterQrcodeDialog;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.util.FlavorUtil;

import java.util.Calendar;

/**
 * 注册界面
 */
public class HsjRegisterFragment extends BaseFragment {
    @BindView(R.id.editText_register_name)
    EditText editText_name;

    @BindView(R.id.editText_register_number)
    EditText editText_number;

    @BindView(R.id.editText_register_password)
    EditText editText_password;

    @BindView(R.id.editText_register_shop)
    EditText editTextShop;

    @BindView(R.id.checkbox_register)
    CheckBox checkBox_agreement;

    Button buttonAgreement;

    @BindView(R.id.btn_register_login)
    Button loginBtn;

    @BindView(R.id.imageView_register_logo)
    ImageView registerLogo;

    @BindView(R.id.textView_register_agreement)
    TextView registerAgreement;

    @BindView(R.id.version_register)
    TextView versionView;

    @BindView(R.id.copy_right)
    TextView copyRightView;

    @BindView(R.id.register_web)
    TextView registerWeb;
    @BindView(R.id.tv_login_message)
    TextView tvLoginMessage;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    private LoginPresenter loginPresenter;

    /**
     * Selects the field that keypad input, clear, delete and cursor lookups act on: 0 name, 1
     * shop, 2 number, 3 password. It starts at 0, so input goes to the name field until another
     * field is touched or focused.
     */
    int newEditedIndex = 0;

    /**
     * Assigned in setUpView, which must run before onTouch uses it to hide or show the soft
     * keyboard.
     */
    private InputMethodManager imm;
    /**
     * Minimum gap in milliseconds between two accepted register attempts; mLastClickTime holds the
     * time of the last accepted one and starts at 0, so the first tap passes.
     */
    public static final long TIME_INTERVAL = 1000L;
    private long mLastClickTime = 0L;
    @BindView(R.id.txt_qrcode_register)
    TextView qrcode_register;

    /**
     * Set by the owner; register, the next key on the password field and qrCodeRegister all call
     * through it, so it must be set before those run.
     */
    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected int setLayoutResourceID() {
        if (FlavorUtil.isHSJ()) {
            return R.layout.fragment_hsj_register;
        } else {
            return R.layout.fragment_register;
        }
    }

    @Override
    protected void setUpView() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // In the HSJ flavor the agreement link and checkbox are hidden with INVISIBLE, so they
        // keep their space in the layout; register still reads the checkbox state.
        if (FlavorUtil.isHSJ()) {
            registerAgreement.setVisibility(View.INVISIBLE);
            checkBox_agreement.setVisibility(View.INVISIBLE);
        }
        versionView.setText(String.format("Ver%s", BuildInfo.VERSION_NAME));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // ZMKM and ZHONGBAI remove the agreement and web-register links with GONE; ZHONGBAI also
        // removes the QR-code entry, while other flavors keep all of them.
        if (FlavorUtil.isZMKM()) {
            registerLogo.setBackgroundResource(R.drawable.logo);
            tvLoginMessage.setText("示例品牌POS系统");
            registerAgreement.setVisibility(View.GONE);
            registerWeb.setVisibility(View.GONE);
            checkBox_agreement.setVisibility(View.INVISIBLE);
            copyRightView.setText(String.format("Copyright 2015-%d 示例甲科技有限公司", year));
        } else if (FlavorUtil.isZHONGBAI()) {
            registerLogo.setBackgroundResource(R.drawable.logo);
            tvLoginMessage.setText("示例商贸收银系统");
            registerAgreement.setVisibility(View.GONE);
            registerWeb.setVisibility(View.GONE);
            checkBox_agreement.setVisibility(View.INVISIBLE);
            copyRightView.setText("示例商贸支付有限公司");
            qrcode_register.setVisibility(View.GONE);
        } else {
            copyRightView.setText(String.format("Copyright 2015-%d 示例乙软件有限公司", year));
        }
    }

    /**
     * Single dispatcher for keypad and link taps, chosen by view id; digit and point keys feed
     * changeShowEdit, and the clear keys act on the field newEditedIndex names.
     */
    @OnClick({R.id.btn_register_zero, R.id.btn_register_one, R.id.btn_register_point, R.id.btn_register_two, R.id.btn_register_three, R.id.btn_register_four, R.id.btn_register_five, R.id.btn_register_six, R.id.btn_register_senven, R.id.btn_register_eight, R.id.btn_register_nine, R.id.btn_register_clear, R.id.btn_register_allclear, R.id.btn_register_br, R.id.textView_register_agreement, R.id.btn_register_login, R.id.register_web,R.id.txt_qrcode_register})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_clear:
                delete();
                break;
            case R.id.btn_register_allclear:
                // All-clear empties only the current field, not the whole form.
                if (newEditedIndex == 0) {
                    editText_name.getText().clear();
                } else if (newEditedIndex == 1) {
                    editTextShop.getText().clear();
                } else if (newEditedIndex == 2) {
                    editText_number.getText().clear();
                } else if (newEditedIndex == 3) {
                    editText_password.getText().clear();
                }
                break;
            // The next key cycles focus name, shop, number, password, then back to name; leaving
            // the password field also submits by calling onClick with the login button, which
            // reaches register and its debounce.
            case R.id.btn_register_br:
                if (newEditedIndex == 0) {//点击时等于0，名字
                    newEditedIndex = 1;//得到1，店名
                    editTextShop.requestFocus();
                } else if (newEditedIndex == 1) {
                    newEditedIndex = 2;//得到2，用户名
                    editText_number.requestFocus();
                } else if (newEditedIndex == 2) {
                    newEditedIndex = 3;//得到3，密码
                    editText_password.requestFocus();
                } else if (newEditedIndex == 3) {//点击时等于3，密码
                    newEditedIndex = 0;//得到0，名字
                    editText_name.requestFocus();
                    onClick(loginBtn);
                }
                break;
            case R.id.btn_register_login:
                register();
                break;
            case R.id.btn_register_zero:
                changeShowEdit(0);
                break;
            case R.id.btn_register_one:
                changeShowEdit(1);
                break;
            case R.id.btn_register_two:
                changeShowEdit(2);
                break;
            case R.id.btn_register_three:
                changeShowEdit(3);
                break;
            case R.id.btn_register_four:
                changeShowEdit(4);
                break;
            case R.id.btn_register_five:
                changeShowEdit(5);
                break;
            case R.id.btn_register_six:
                changeShowEdit(6);
                break;
            case R.id.btn_register_senven:
                changeShowEdit(7);
                break;
            case R.id.btn_register_eight:
                changeShowEdit(8);
                break;
            case R.id.btn_register_nine:
                changeShowEdit(9);
                break;
            case R.id.btn_register_point:
                changeShowEdit(".");
                break;
            case R.id.textView_register_agreement:
                // A VIEW intent throws ActivityNotFoundException when no app can open the URL, so
                // the failure is logged and shown as a toast instead of ending the app.
                try {
                    agreementIntent();
                } catch (ActivityNotFoundException e) {
                    LogUtil.w("no browser", e);
                    AppHandler.showUIToast("请安装浏览器");
                }

                break;
            case R.id.txt_qrcode_register:
                // QR registration needs the agreement checkbox ticked, except in ZMKM and
                // ZHONGBAI, where the checkbox is hidden.
                if (checkBox_agreement.isChecked() || FlavorUtil.isZMKM() || FlavorUtil.isZHONGBAI()) {
                    qrCodeRegister();
                } else {
                    AppHandler.showUIToast("请阅读协议");
                }
                break;
            case R.id.register_web:
                try {
                    registerWeb();
                } catch (ActivityNotFoundException e) {
                    LogUtil.w("no browser", e);
                    AppHandler.showUIToast("请安装浏览器");
                }
                break;
        }
    }

    /**
     * Deletes the character just before the cursor of the current field.
     */
    public void delete() {
        deleteEditValue(getEditSelection());
    }

    /**
     * Debounced submit: a tap within TIME_INTERVAL of the last accepted tap is ignored silently.
     * The timestamp is stored before validation, so a tap that only shows a missing-field toast
     * still blocks taps for one second; e.g. accepted at t=5000, a tap at t=5800 does nothing and
     * one at t=6001 runs. Every flavor requires the checkbox to be ticked before the fields reach
     * the presenter.
     */
    public void register() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = currentTime;
            String[] parm = getParm();
            if (parm != null) {
                if (checkBox_agreement.isChecked()) {
                    if (FlavorUtil.isHSJ()) {
                        loginPresenter.hsjRegister(parm);
                    } else {
                        loginPresenter.register(parm);
                    }
                } else {
                    AppHandler.showUIToast("请阅读协议");
                }
            } else {
                AppHandler.showUIToast("请填写完整商户信息");
            }
        }
    }

    /**
     * Opens the web registration page in an external app; the base URL comes from FlavorUtil, and
     * the caller catches the exception thrown when nothing handles the intent.
     */
    private void registerWeb() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(FlavorUtil.getRetrospectUrl() + "/portal/tenant/showTenantRegister?"));
        startActivity(intent);
    }

    /**
     * Works like registerWeb but opens the agreement page.
     */
    private void agreementIntent() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(FlavorUtil.getRetrospectUrl() + "/portal/tenant/renderProtocol"));
        startActivity(intent);
    }

    /**
     * Points newEditedIndex at the touched field and focuses it; the soft keyboard is hidden for
     * name, number and shop, which take input from the on-screen keypad, but shown for the
     * password field. Returning false lets the EditText still handle the touch itself, such as
     * placing the cursor.
     */
    @OnTouch({R.id.editText_register_name, R.id.editText_register_number, R.id.editText_register_password, R.id.editText_register_shop})
    public boolean onTouch(View view) {

        switch (view.getId()) {
            case R.id.editText_register_name:
                newEditedIndex = 0;
                editText_name.requestFocus();
                imm.hideSoftInputFromWindow(editText_name.getWindowToken(), 0);
                break;
            case R.id.editText_register_number:
                newEditedIndex = 2;
                editText_number.requestFocus();
                imm.hideSoftInputFromWindow(editText_number.getWindowToken(), 0);
                break;
            case R.id.editText_register_password:
                newEditedIndex = 3;
                editText_password.requestFocus();
                editText_password.setFocusable(true);
                editText_password.setFocusableInTouchMode(true);
                imm.showSoftInput(editText_password, 0);
                break;
            case R.id.editText_register_shop:
                newEditedIndex = 1;
                editTextShop.requestFocus();
                imm.hideSoftInputFromWindow(editTextShop.getWindowToken(), 0);
                break;
        }
        return false;
    }

    /**
     * Keeps newEditedIndex in step when focus moves without a touch, such as through requestFocus
     * in the next-key handler; losing focus changes nothing, so the index stays until another
     * field gains focus.
     */
    @OnFocusChange({R.id.editText_register_name, R.id.editText_register_number, R.id.editText_register_password, R.id.editText_register_shop})
    public void OnFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.editText_register_name:
                if (hasFocus) {
                    newEditedIndex = 0;
                }
                break;
            case R.id.editText_register_number:
                if (hasFocus) {
                    newEditedIndex = 2;
                }
                break;
            case R.id.editText_register_password:
                if (hasFocus) {
                    newEditedIndex = 3;
                }
                break;
            case R.id.editText_register_shop:
                if (hasFocus) {
                    newEditedIndex = 1;
                }
                break;
        }
    }

    /**
     * Takes a digit or the point string from onClick and inserts its text form at the cursor.
     */
    public void changeShowEdit(Object obj) {
        addString(obj.toString());
    }

    /**
     * Returns null when name, number or password is empty, while shop may be empty. The array
     * order is name, number, password, shop, which differs from the newEditedIndex order, and the
     * presenter calls read these positions.
     */
    private String[] getParm() {
        String[] parm = new String[4];
        if (TextUtils.isEmpty(editText_name.getText().toString())) {
            return null;
        } else if (TextUtils.isEmpty(editText_number.getText().toString())) {
            return null;
        } else if (TextUtils.isEmpty(editText_password.getText().toString())) {
            return null;
        }
        parm[0] = editText_name.getText().toString();
        parm[1] = editText_number.getText().toString();
        parm[2] = editText_password.getText().toString();
        parm[3] = editTextShop.getText().toString();
        return parm;
    }

    /**
     * Stops with a toast when offline; otherwise the dialog receives the same presenter and
     * carries on the registration.
     */
    private void qrCodeRegister() {
        if (!NetworkUtils.isConnected()) {
            AppHandler.showUIToast("暂时无网络，请打开网络再来");
            return;
        }

        RegisterQrcodeDialog dialog = new RegisterQrcodeDialog(getContext());
        dialog.setLoginPresenter(loginPresenter);
        dialog.show();
    }

    /**
     * Inserts at the cursor when it lies inside the text, else appends. For "12" with the cursor
     * at 1, typing 5 gives "152"; with the cursor at 2, the index equals the length, so the value
     * is appended to give "125". A cursor of -1 also appends.
     */
    public void addString(String value) {
        int startIndex = getEditSelection();//光标位置
        if (startIndex >= 0 && startIndex < getEditTextViewString().length()) {
            if (newEditedIndex == 0) {
                editText_name.getEditableText().insert(startIndex, value);
            } else if(newEditedIndex==1){
                editTextShop.getEditableText().insert(startIndex, value);
            }else  if (newEditedIndex == 2) {
                editText_number.getEditableText().insert(startIndex, value);
            } else if (newEditedIndex == 3) {
                editText_password.getEditableText().insert(startIndex, value);
            }
        } else {
            if (newEditedIndex == 0) {
                editText_name.append(value);
            } else if(newEditedIndex==1){
                editTextShop.append(value);
            }else  if (newEditedIndex == 2) {
                editText_number.append(value);
            } else if (newEditedIndex == 3) {
                editText_password.append(value);
            }
        }
    }


    /**
     * Cursor start of the current field; any index other than 0, 1 or 2 falls through to the
     * password field. getSelectionStart gives -1 when the field has no selection.
     */
    public int getEditSelection() {
        if (newEditedIndex == 0) {
            return editText_name.getSelectionStart();
        } else  if(newEditedIndex==1){
            return editTextShop.getSelectionStart();
        }else if (newEditedIndex == 2) {
            return editText_number.getSelectionStart();
        } else {
            return editText_password.getSelectionStart();
        }
    }


    /**
     * Text of the current field, with the same fallthrough to the password field as
     * getEditSelection; addString compares the cursor with its length to choose between insert and
     * append.
     */
    public String getEditTextViewString() {

        String editTextValue="";
        if (newEditedIndex == 0) {
            editTextValue = editText_name.getText().toString();
        } else  if(newEditedIndex==1){
            editTextValue = editTextShop.getText().toString();
        }else if (newEditedIndex == 2) {
            editTextValue = editText_number.getText().toString();
        } else {
            editTextValue = editText_password.getText().toString();
        }

        return editTextValue;
    }

    /**
     * Removes the one character just before startIndex; a cursor at 0 or -1 has nothing before it
     * and is ignored. For "abcd" with the cursor at 3, delete(2, 3) removes "c" and leaves "abd".
     */
    public void deleteEditValue(int startIndex) {
        if (startIndex <= 0) {
            return;
        }

        if (newEditedIndex == 0) {
            editText_name.getText().delete(startIndex-1,startIndex);
        } else if(newEditedIndex == 1){
            editTextShop.getText().delete(startIndex-1,startIndex);
        }else  if (newEditedIndex == 2) {
            editText_number.getText().delete(startIndex - 1 , startIndex);
        } else if (newEditedIndex == 3) {
            editText_password.getText().delete(startIndex - 1 , startIndex);
        }
    }
}
