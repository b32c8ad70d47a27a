/*
 * Runs the quick sign-up screen. It draws an image captcha and an invitation QR code, loads the
 * user agreement list, and checks the form before handing it to LoginPresenter. An SMS code can be
 * requested only after the typed image code matches realCode, and a successful request starts a
 * button countdown driven by runnable and the shared seconds counter. Picking a sub-industry in
 * BusinessDialog fills dataBean and childrenBean, which getParm later reads. An on-screen keypad
 * feeds text through changeFont and delete, and a successful registration shows a dialog whose OK
 * button resets the form and passes the account details to quickLogin.
 */
package com.obberia.cpos.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.BusinessBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.AgreementAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.BusinessDialog;
import com.obberia.cpos.dialog.RegisterSucceedDialog;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.cpos.util.Code;
import com.obberia.cpos.util.FlavorConfig;
import com.obberia.cpos.util.MatcherUtil;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.NetworkUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.QRUtils;
import com.google.gson.Gson;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速注册
 */

public class QuickRegisterFragment extends BaseFragment {
    /**
     * Fields marked BindView are looked up by ButterKnife in the inflated layout by id, so they
     * can be used only after binding.
     */
    @BindView(R.id.tv_login_message)
    TextView loginMsgView;
    @BindView(R.id.copy_right)
    TextView copyRightView;
    @BindView(R.id.version_register)
    TextView versionView;
    @BindView(R.id.editText_phone)
    EditText editTextPhone;
    @BindView(R.id.editText_password)
    EditText editTextPassword;
    @BindView(R.id.editText_sure_password)
    EditText editTextSurePassword;
    @BindView(R.id.editText_branch_name)
    EditText editTextBranchName;
    @BindView(R.id.editText_business)
    EditText editTextBusiness;
    @BindView(R.id.editText_contacts)
    EditText editTextContacts;
    @BindView(R.id.editText_auto_code)
    EditText editTextAutoCode;
    @BindView(R.id.editText_note)
    EditText editTextNote;
    @BindView(R.id.editText_Invitation)
    EditText editTextInvitation;
    @BindView(R.id.checkbox_register)
    CheckBox checkBox;
    @BindView(R.id.checkView_photo)
    ImageView checkView;
    @BindView(R.id.textView_register_agreement)
    TextView tvArgee;
    @BindView(R.id.btn_give_code)
    TextView btnGiveCode;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.imageView_qr)
    ImageView imageViewQR;
    @BindView(R.id.recycle_agreement)
    RecyclerView recyclerViewAgreement;//用户协议
    /**
     * Set from outside through setLoginPresenter. The login, SMS-code, industry and register
     * branches of onclick call it, so it must be set before the user can tap those views.
     */
    private LoginPresenter loginPresenter;
    /**
     * Replaced on every initCheckNum call, so refreshing the captcha makes any image code typed
     * earlier stale. Both the SMS request and registration compare against it.
     */
    private String realCode;//验证码
    /**
     * Industry taken from the last confirmed BusinessDialog pick; null until the user confirms a
     * pick. getParm reads its value.
     */
    private BusinessBean.DataBean dataBean;
    /**
     * Sub-industry from the same pick. It is passed back to the dialog through setmCode so that
     * reopening the dialog preselects it.
     */
    private BusinessBean.DataBean.ChildrenBean childrenBean;
    /**
     * UI handler, used only to post the first run of the countdown after a successful SMS request.
     */
    private Handler handler = AppHandler.getUIHandler();
    /**
     * Seconds left on the SMS resend countdown, shared by runnable and the post that starts it.
     * Once it drops below zero it is set back to 60, so the next countdown starts full.
     */
    private int seconds = 60;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run draws the current value. For example, 45 shows "45s" on a grey, disabled
            // button, and 0 restores the get-code label, enables the button and sets the normal
            // background.
            btnGiveCode.setText(seconds <= 0 ? getString(R.string.get_code) : String.format(Locale.CHINA, "%ds", seconds));
            btnGiveCode.setEnabled(seconds <= 0);
            btnGiveCode.setBackgroundResource(seconds <= 0 ? R.drawable.btn_angle_normal : R.drawable.btn_hui);
            // Starting at 60, the runnable runs for 60, 59, and so on down to 0, which is 61 runs
            // one second apart. After the last run seconds is -1, nothing is reposted, and the
            // counter goes back to 60.
            seconds--;
            if (seconds >= 0) {
                // Later runs are queued on the button's own view rather than through handler.
                btnGiveCode.postDelayed(this, 1000);
            } else {
                seconds = 60;
            }
        }
    };

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_quick_register;
    }

    @Override
    protected void setUpView() {
        // Brand, title and agreement-link texts are fixed strings here, not resources.
        copyRightView.setText("示例科技有限公司");
        loginMsgView.setText("示例收银系统");
        tvArgee.setText("《示例用户协议》");
        // The QR encodes the flavor's base URL followed by the partner invite code, rendered by
        // QRUtils with 150 as the size argument.
        imageViewQR.setImageBitmap(QRUtils.createQRCodeBitmap(FlavorConfig.QR_BASE_URL + FlavorUtil.getFlavorPartnerinviteCode(), 150));
        // The invitation code is filled with a fixed value and disabled, so the user cannot edit
        // it. onclick sends it to getRegister separately from getParm.
        editTextInvitation.setText("82012932");//注册邀请码写死
        editTextInvitation.setEnabled(false);
        versionView.setText(String.format("Ver%s", "4.37.1"));
        // Draws the first captcha here, so realCode is non-null before any click handler calls
        // equalsIgnoreCase on it.
        initCheckNum();
    }

    @Override
    protected void setUpData() {
        // Fetches the agreement list once when data is set up. Nothing runs until exec is called
        // below.
        CtrlTask<JSONArray> task = new CtrlTask<>(new CtrlTask.ICtrlWork<JSONArray>() {
            @Override
            public CtrlResult<JSONArray> doWork() {
                try {
                    String msg = PosApi.getUserProtocol("");
                    JSONObject object = new JSONObject(msg);
                    // A reply counts as success only when isSuccess is true, and then data.content
                    // must be a JSON array. A missing key or a reply that isn't JSON throws and
                    // becomes an error result carrying the exception message.
                    if (object.getBoolean("isSuccess")) {
                        return CtrlResult.createSuccessResult(object.getJSONObject("data").getJSONArray("content"));
                    } else {
                        return CtrlResult.createErrorResult("");
                    }
                } catch (Exception e) {
                    LogUtil.w("获取用户协议失败", e);
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, new CtrlTask.ICtrlResp<JSONArray>() {
            @Override
            public void onSuccess(CtrlResult<JSONArray> result) {
                // The vertical list and a fresh AgreementAdapter are built only when the fetch
                // succeeds.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewAgreement.setLayoutManager(linearLayoutManager);
                AgreementAdapter mAdapter = new AgreementAdapter(result.getData());
                recyclerViewAgreement.setAdapter(mAdapter);
            }

            // On failure the agreement list stays empty, and the user gets no message.
            @Override
            public void onFailOrCancel(CtrlResult<JSONArray> result) {
            }
        });
        task.exec();
    }

    /**
     * 初始化验证码
     */
    public void initCheckNum() {
        checkView.setVisibility(View.VISIBLE);
        // Reads the code from the same Code instance right after drawing the bitmap, and
        // lower-cases it.
        checkView.setImageBitmap(Code.getInstance().createBitmap());
        // Stored in lower case and later compared ignoring case, so the typed code may use any
        // case to pass.
        realCode = Code.getInstance().getCode().toLowerCase();
    }

    /**
     * One handler serves every bound click and dispatches on the view id. A view handled in the
     * switch must also be listed in this annotation, or its clicks never arrive here.
     */
    @OnClick({2131296733, 2131297169, 2131296961, 2131296544, 2131297918, 2131299489, 2131297228, 2131297227,
            2131297243, 2131297167, 2131297172, 2131297163, 2131297223, 2131297160, 2131297049})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.layout_login:
                // Tapping the login area hands navigation to the presenter with page 1.
                loginPresenter.switchPage(1);
                break;
            case R.id.btn_give_code:
                // The SMS request checks only that the phone is non-empty, not its format, before
                // checking the image code. A wrong image code also draws a new captcha, so the
                // user must retype the code against the new image.
                if (BaseUtil.isNull(editTextPhone.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.please_enter_phone) + "！");
                } else if (!realCode.equalsIgnoreCase(editTextAutoCode.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.please_input_photo_code) + "！");
                    initCheckNum();
                } else {
                    loginPresenter.getPhoneVerification(editTextPhone.getText().toString(), new CtrlTask.ICtrlResp() {
                        @Override
                        public void onSuccess(CtrlResult result) {
                            try {
                                // The reply must be JSON. Any message is shown as a toast, and
                                // only result equal to SUCCESS starts the countdown. A reply that
                                // isn't JSON shows the generic auth-code error instead.
                                JSONObject object = new JSONObject(result.getRespMsg());
                                if (object.has("message")) {
                                    AppHandler.showUIToast(object.getString("message"));
                                }
                                if (object.has("result")) {
                                    // On SUCCESS, runnable is posted with the current seconds
                                    // value as its delay. After that, the runnable paces itself
                                    // one second apart.
                                    if ("SUCCESS".equals(object.getString("result"))) {
                                        /**
                                         * 验证码获取成功
                                         */
                                        handler.postDelayed(runnable, seconds);
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtil.E("get phone error " + e.getMessage());
                                AppHandler.showUIToast(getString(R.string.get_auth_code_error));
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult result) {
                            // A failed or cancelled request shows the raw response message.
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    });
                }

                break;
            case R.id.editText_business:
                // Every tap on the industry field fetches the industry list again and parses it
                // with Gson into BusinessBean.
                loginPresenter.getBusiness(new CtrlTask.ICtrlResp() {
                    @Override
                    public void onSuccess(CtrlResult result) {
                        try {
                            BusinessBean businessBean = new Gson().fromJson(result.getRespMsg(), BusinessBean.class);
                            final BusinessDialog businessDialog = new BusinessDialog(getActivity());
                            businessDialog.setBusinessBean(businessBean);
                            if (childrenBean != null) {
                                businessDialog.setmCode(childrenBean.getCode());
                            }

                            businessDialog.show();
                            // The OK listener is attached after show, so the dialog's own OK
                            // handling ends in this listener.
                            businessDialog.setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // dataBean and childrenBean change only when a sub-industry
                                    // was picked. The dialog stays open until one is picked.
                                    BusinessBean.DataBean.ChildrenBean pickedBean = businessDialog.getCurrentBean();
                                    if (pickedBean == null) {
                                        AppHandler.showUIToast(getString(R.string.please_industry) + "！");
                                        return;
                                    }
                                    dataBean = businessDialog.getCurrentData();
                                    childrenBean = pickedBean;
                                    // Registration validation checks only that this text is
                                    // non-empty, not the beans behind it.
                                    editTextBusiness.setText(childrenBean.getName());
                                    businessDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            // A parse failure, or any error while building the dialog, shows the
                            // industry-fetch failure toast, and no dialog appears.
                            LogUtil.E("business error :" + e.getMessage());
                            AppHandler.showUIToast(getString(R.string.get_yt_fail));
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult result) {
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                });
                break;
            case R.id.checkView_photo:
                // Tapping the captcha image draws a new one and replaces realCode.
                initCheckNum();
                break;
            case R.id.textView_register_agreement:
                try {
                    agreementIntent();
                } catch (ActivityNotFoundException e) {//没有浏览器
                    LogUtil.w("no browser", e);
                    AppHandler.showUIToast(getString(R.string.please_install_browser));
                }
                break;
            case R.id.content:
                // Hides the keyboard using the tapped view's window token.
                ButtonUtils.hideSoftInput(v.getWindowToken());
                break;
            case R.id.btn_register:
                // Checks run in this order and stop at the first failure, with one toast: phone
                // empty, phone format, password empty, password mix per MatcherUtil, confirmation
                // equal, branch name, industry text, contact, image code, SMS code non-empty,
                // agreement checkbox.
                if (BaseUtil.isNull(editTextPhone.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.please_enter_phone) + "！");
                } else if (!MatcherUtil.validateMobilePhone(editTextPhone.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.please_enter_sure_phone) + "！");
                } else if (BaseUtil.isNull(editTextPassword.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.please_enter_8_and_20_number));
                } else if (!MatcherUtil.isConainsNumberAndStr(editTextPassword.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.you_password_is_easy));
                } else if (!editTextSurePassword.getText().toString().equals(editTextPassword.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.twice_pwd_not_please_enter));
                } else if (BaseUtil.isNull(editTextBranchName.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.branch_name_required_and_max50));
                } else if (BaseUtil.isNull(editTextBusiness.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.please_industry) + "！");
                } else if (BaseUtil.isNull(editTextContacts.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.branch_contact_person_required_and_max20));
                } else if (!realCode.equalsIgnoreCase(editTextAutoCode.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.please_check_photo_code) + "！");
                } else if (BaseUtil.isNull(editTextNote.getText().toString())) {
                    AppHandler.showUIToast(getString(R.string.please_enter_sms_code) + "！");
                } else if (!checkBox.isChecked()) {
                    AppHandler.showUIToast(getString(R.string.please_agree));
                } else {
                    // The button stays disabled while the request is pending. The offline branch,
                    // onFailOrCancel and the first step of onSuccess each enable it again.
                    btnRegister.setEnabled(false);
                    if (NetworkUtils.isConnected()) {
                        // getParm is evaluated here, before the request starts, so the industry
                        // beans are read at tap time.
                        loginPresenter.getRegister(getParm(), editTextInvitation.getText().toString(), new CtrlTask.ICtrlResp() {
                            @Override
                            public void onSuccess(CtrlResult result) {
                                try {
                                    btnRegister.setEnabled(true);
                                    JSONObject object = new JSONObject(result.getRespMsg());
                                    // On success the array holds loginName, bindMobile, name and
                                    // the typed password, in that order. The same array goes to
                                    // the dialog and, after OK, to quickLogin.
                                    if (object.getBoolean("isSuccess")) {
                                        JSONObject data = object.getJSONObject("data");
                                        String[] strings = {data.getString("loginName")
                                                , data.getString("bindMobile")
                                                , data.getString("name")
                                                , editTextPassword.getText().toString()};
                                        RegisterSucceedDialog registerSucceedDialog = new RegisterSucceedDialog(getActivity(), R.style.dialog_auto);
                                        registerSucceedDialog.setParm(strings);
                                        registerSucceedDialog.show();
                                        registerSucceedDialog.setBtnOk(view1 -> {
                                            // initView clears the fields before quickLogin runs.
                                            // The password is still passed, because it was already
                                            // copied into strings.
                                            initView();
                                            registerSucceedDialog.dismiss();
                                            loginPresenter.quickLogin(strings);
                                        });
                                    } else {
                                        // A rejected registration shows the server message and
                                        // draws a new captcha, so the user must enter a fresh
                                        // image code before trying again.
                                        AppHandler.showUIToast(getString(R.string.regirst_fail) + " " + object.getString("message"));
                                        initCheckNum();
                                    }
                                } catch (JSONException e1) {
                                    // A reply that isn't JSON draws a new captcha and logs the
                                    // error, but shows no toast.
                                    initCheckNum();
                                    LogUtil.E("注册解析json 失败 " + e1.getMessage());
                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult result) {
                                btnRegister.setEnabled(true);
                                // The failure toast appends the response message to the generic
                                // registration-failure text.
                                AppHandler.showUIToast(getString(R.string.regirst_fail) + " " + result.getRespMsg());
                            }
                        });
                    } else {
                        btnRegister.setEnabled(true);
                        AppHandler.showUIToast(getString(R.string.net_error_please_check_net_connect));
                    }

                }
                break;

        }
    }

    //注册带的字段
    private String[] getParm() {
        // Returns eight values in the fixed order listed. dataBean and childrenBean are
        // dereferenced here, so the industry dialog must have set them first.
        return new String[]{
                editTextPhone.getText().toString()//手机号
                , editTextPassword.getText().toString()//密码
                , editTextSurePassword.getText().toString()//确认密码
                , editTextBranchName.getText().toString()//门店名称
                , dataBean.getValue()//行业
                , childrenBean.getValue()//子元素
                , editTextContacts.getText().toString()//联系人
                , editTextNote.getText().toString()};//手机验证码
    }

    /**
     * //用户协议的intent
     */
    private void agreementIntent() {
        // When the flavor intercepts, nothing opens and the user gets no message.
        if (FlavorUtil.isIntercept())
            return;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The agreement page URL is the flavor's retrospect URL plus a fixed path, opened with a
        // VIEW intent.
        Uri content_url = Uri.parse(FlavorUtil.getRetrospectUrl() + "/portal/tenant/renderProtocol");
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * ok点击后，所有数据恢复初始状态
     */
    public void initView() {
        // Empties every text field, including the image code and the invitation code, then draws a
        // new captcha. The checkbox, dataBean, childrenBean and any running countdown are left as
        // they are.
        editTextPhone.getText().clear();
        editTextNote.getText().clear();
        editTextInvitation.getText().clear();
        editTextContacts.getText().clear();
        editTextBusiness.getText().clear();
        editTextBranchName.getText().clear();
        editTextPassword.getText().clear();
        editTextSurePassword.getText().clear();
        editTextAutoCode.getText().clear();
        initCheckNum();
    }

    /**
     * 触发注册按钮点击
     */
    public void register() {
        // performClick runs the same onclick path, so every validation and the disabled-button
        // handling apply here too.
        btnRegister.performClick();
    }

    /**
     * 拼接字符
     *
     * @param s 追加到获得焦点的输入框末尾的内容
     */
    public void changeFont(Object s) {
        // Fields are tested in this order, and only the first focused one gets the text. With no
        // field focused, nothing changes. For example, phone "138" plus 5 becomes "1385". setText
        // moves the cursor away from the end, so setSelection puts it back at length 4.
        if (editTextPhone.hasFocus()) {//判断editEdit是否获取到焦点
            editTextPhone.setText(editTextPhone.getText().toString() + s);
            editTextPhone.setSelection(editTextPhone.getText().toString().length());
        } else if (editTextPassword.hasFocus()) {
            editTextPassword.setText(editTextPassword.getText().toString() + s);
            editTextPassword.setSelection(editTextPassword.getText().toString().length());
        } else if (editTextSurePassword.hasFocus()) {
            editTextSurePassword.setText(editTextSurePassword.getText().toString() + s);
            editTextSurePassword.setSelection(editTextSurePassword.getText().toString().length());
        } else if (editTextBranchName.hasFocus()) {
            editTextBranchName.setText(editTextBranchName.getText().toString() + s);
            editTextBranchName.setSelection(editTextBranchName.getText().toString().length());
        } else if (editTextContacts.hasFocus()) {
            editTextContacts.setText(editTextContacts.getText().toString() + s);
            editTextContacts.setSelection(editTextContacts.getText().toString().length());
        } else if (editTextAutoCode.hasFocus()) {
            editTextAutoCode.setText(editTextAutoCode.getText().toString() + s);
            editTextAutoCode.setSelection(editTextAutoCode.getText().toString().length());
        } else if (editTextNote.hasFocus()) {
            editTextNote.setText(editTextNote.getText().toString() + s);
            editTextNote.setSelection(editTextNote.getText().toString().length());
        } else if (editTextInvitation.hasFocus()) {
            editTextInvitation.setText(editTextInvitation.getText().toString() + s);
            editTextInvitation.setSelection(editTextInvitation.getText().toString().length());
        }
    }

    /**
     * 删除
     */
    public void delete() {
        // Always removes the last character, whatever the cursor position. For example, "1385"
        // becomes "138", and an empty field stays empty instead of failing in substring. The
        // cursor is then placed at the end.
        if (editTextPhone.hasFocus()) {
            editTextPhone.setText(editTextPhone.getText().toString().length() > 0 ? editTextPhone.getText().toString().substring(0, editTextPhone.getText().toString().length() - 1) : "");
            editTextPhone.setSelection(editTextPhone.getText().toString().length());
        } else if (editTextPassword.hasFocus()) {
            editTextPassword.setText(editTextPassword.getText().toString().length() > 0 ? editTextPassword.getText().toString().substring(0, editTextPassword.getText().toString().length() - 1) : "");
            editTextPassword.setSelection(editTextPassword.getText().toString().length());
        } else if (editTextSurePassword.hasFocus()) {
            editTextSurePassword.setText(editTextSurePassword.getText().toString().length() > 0 ? editTextSurePassword.getText().toString().substring(0, editTextSurePassword.getText().toString().length() - 1) : "");
            editTextSurePassword.setSelection(editTextSurePassword.getText().toString().length());
        } else if (editTextBranchName.hasFocus()) {
            editTextBranchName.setText(editTextBranchName.getText().toString().length() > 0 ? editTextBranchName.getText().toString().substring(0, editTextBranchName.getText().toString().length() - 1) : "");
            editTextBranchName.setSelection(editTextBranchName.getText().toString().length());
        } else if (editTextContacts.hasFocus()) {
            editTextContacts.setText(editTextContacts.getText().toString().length() > 0 ? editTextContacts.getText().toString().substring(0, editTextContacts.getText().toString().length() - 1) : "");
            editTextContacts.setSelection(editTextContacts.getText().toString().length());
        } else if (editTextAutoCode.hasFocus()) {
            editTextAutoCode.setText(editTextAutoCode.getText().toString().length() > 0 ? editTextAutoCode.getText().toString().substring(0, editTextAutoCode.getText().toString().length() - 1) : "");
            editTextAutoCode.setSelection(editTextAutoCode.getText().toString().length());
        } else if (editTextNote.hasFocus()) {
            editTextNote.setText(editTextNote.getText().toString().length() > 0 ? editTextNote.getText().toString().substring(0, editTextNote.getText().toString().length() - 1) : "");
            editTextNote.setSelection(editTextNote.getText().toString().length());
        } else if (editTextInvitation.hasFocus()) {
            editTextInvitation.setText(editTextInvitation.getText().toString().length() > 0 ? editTextInvitation.getText().toString().substring(0, editTextInvitation.getText().toString().length() - 1) : "");
            editTextInvitation.setSelection(editTextInvitation.getText().toString().length());
        }
    }
}
