/*
 * Shows an authorization prompt that approves a permission code in one of three ways. The first is
 * an account and secret typed on the dialog's own numeric keypad and checked by
 * PosMainModel.selectAuth. The second is a barcode read from hardware key events and checked
 * locally through CashierFunc. The third is a server-issued QR code whose status a background
 * thread polls. The QR and scanner paths read the authCode and authListener stored by
 * setAuthListener, so that call should come before the user acts. One shared StringBuilder holds
 * the text of the field being edited, and timerRun is the flag that ends the polling thread.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.PosMainInterface;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.model.PosMainModel;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.User;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.QRUtils;
import com.obberia.util.ScannerUtil;

import org.json.JSONObject;

public class AuthDialog extends BaseDialog {

    private TextView titleView;
    private EditText accountView;
    private EditText secretView;
    private TextView btnOk;//确定
    private TextView qrScan;//二维码授权
    private View bg_employ_auth;
    private View view_key_board;
    private TextView danager_tip_auth;
    private ImageView img_qrcode;
    private Button btn_cancel_qr;
    private RelativeLayout rl_refresh_qrcode;

    public AuthDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public AuthDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AuthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting FLAG_ALT_FOCUSABLE_IM on a focusable window keeps the system soft keyboard from
        // attaching, so digits arrive only through the keypad buttons below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_auth);
        bg_employ_auth = findViewById(R.id.bg_employ_auth);
        view_key_board = findViewById(R.id.view_key_board);
        danager_tip_auth = findViewById(R.id.danager_tip_auth);

        img_qrcode = findViewById(R.id.img_qrcode);
        btn_cancel_qr = findViewById(R.id.btn_cancel_qr);
        rl_refresh_qrcode = findViewById(R.id.rl_refresh_qrcode);

        titleView = findViewById(R.id.textView_title_auth);
        accountView = findViewById(R.id.editText_account_auth);
        secretView = findViewById(R.id.editText_secret_auth);
        Button btnCanel = findViewById(R.id.btn_guqing_cancel);
        Button btnPoint = findViewById(R.id.btn_guqing_point);
        btnPoint.setText("X");
        Button btnClear = findViewById(R.id.btn_guqing_clear);
        btnOk = findViewById(R.id.btn_guqing_br);
        qrScan = findViewById(R.id.textView_qrcode_auth);

        if (FlavorUtil.isHSJ()) {//隐藏二维码授权按钮
            qrScan.setVisibility(View.GONE);
        }

        Button btnZero = findViewById(R.id.btn_guqing_zero);
        Button btnOne = findViewById(R.id.btn_guqing_one);
        Button btnTwo = findViewById(R.id.btn_guqing_two);
        Button btnThree = findViewById(R.id.btn_guqing_three);
        Button btnFour = findViewById(R.id.btn_guqing_four);
        Button btnFive = findViewById(R.id.btn_guqing_five);
        Button btnSix = findViewById(R.id.btn_guqing_six);
        Button btnSeven = findViewById(R.id.btn_guqing_senven);
        Button btnEight = findViewById(R.id.btn_guqing_eight);
        Button btnNine = findViewById(R.id.btn_guqing_nine);

        // Each digit button appends its digit to the focused field; tapping 1 then 2 while the
        // account field has focus shows "12".
        btnZero.setOnClickListener(btnView -> changeShowEdit(0));

        btnOne.setOnClickListener(btnView -> changeShowEdit(1));

        btnTwo.setOnClickListener(btnView -> changeShowEdit(2));

        btnThree.setOnClickListener(btnView -> changeShowEdit(3));

        btnFour.setOnClickListener(btnView -> changeShowEdit(4));

        btnFive.setOnClickListener(btnView -> changeShowEdit(5));

        btnSix.setOnClickListener(btnView -> changeShowEdit(6));

        btnSeven.setOnClickListener(btnView -> changeShowEdit(7));

        btnEight.setOnClickListener(btnView -> changeShowEdit(8));

        btnNine.setOnClickListener(btnView -> changeShowEdit(9));

        // The base dialog receives btnOk here, but setOnClickListener replaces any earlier
        // listener, so a later setAuthListener or setOkOnClick decides what OK does.
        setOkView(btnOk);

        //小数点按钮用于清空当前输入
        btnPoint.setOnClickListener(v -> {
            // Emptying the buffer and appending "" rewrites the focused field as blank.
            stringBuilder.setLength(0);
            changeShowEdit("");
        });

        btnCanel.setOnClickListener(btnView -> dismiss());

        // Backspace drops the last buffered character only when one exists; with an empty buffer
        // the field is just rewritten empty.
        btnClear.setOnClickListener(btnView -> {
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            changeShowEdit("");
        });

        // Touches are consumed (returning true) so the system cursor and keyboard never engage,
        // and the buffer is reloaded from this field so keypad input continues its text instead of
        // the other field's.
        accountView.setOnTouchListener((v, event) -> {
            stringBuilder.setLength(0);
            stringBuilder.append(accountView.getText().toString());
            accountView.requestFocus();
            return true;
        });

        secretView.setOnTouchListener((v, event) -> {
            stringBuilder.setLength(0);
            stringBuilder.append(secretView.getText().toString());
            secretView.requestFocus();
            return true;
        });

        // Switches to QR mode and requests a fresh code from the server.
        qrScan.setOnClickListener(v -> {//查看二维码
            mQrScanStatus = true;
            isTimeOut = false;
            changeUIDependByQrScanStatus();
            startANewCode();
        });

        // Returning to keypad mode also clears timerRun inside changeUIDependByQrScanStatus, which
        // ends any polling thread.
        btn_cancel_qr.setOnClickListener(v -> {
            mQrScanStatus = false;
            isTimeOut = false;
            changeUIDependByQrScanStatus();
        });

        // The refresh control is visible only after a polling error set isTimeOut; it clears that
        // flag and requests a new code.
        rl_refresh_qrcode.setOnClickListener(v -> {//刷新二维码
            mQrScanStatus = true;
            isTimeOut = false;
            changeUIDependByQrScanStatus();
            startANewCode();
        });
    }


    /**
     * The request runs on a CtrlTask and sends the stored permission code plus its display name
     * from getAuthNameByCode. The reply must carry isSuccess true and a data object with all four
     * string fields, because a missing field throws JSONException and becomes an error result. On
     * success the QR text is drawn as a bitmap and polling starts with the server's own authCode,
     * not the permission code. A failed request changes no view.
     */
    private void startANewCode() {//获取新的二维码
        new CtrlTask<AuthCodeData>(() -> {
            try {
                String authCode = AuthDialog.this.authCode;
                String authCodeResult = PosApi.getAuthCode(authCode, getAuthNameByCode(authCode));
                LogUtil.E("PosApi.getAuthCode：\n" + authCodeResult);

                JSONObject jsonObject = new JSONObject(authCodeResult);
                // A reply without an isSuccess key counts as failure, the same as isSuccess false.
                if (jsonObject.has("isSuccess") && jsonObject.getBoolean("isSuccess")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    String authCode1 = jsonObject.getString("authCode");
                    String qrcode = jsonObject.getString("qrcode");
                    String resCode = jsonObject.getString("resCode");
                    String resName = jsonObject.getString("resName");

                    AuthCodeData codeData = new AuthCodeData();
                    codeData.setAuthCode(authCode1);
                    codeData.setQrcode(qrcode);
                    codeData.setResCode(resCode);
                    codeData.setResName(resName);
                    return CtrlResult.createSuccessResult(codeData);
                }
                return CtrlResult.createErrorResult("xxxx");
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult("xxxx");
            }
        }, new CtrlTask.ICtrlResp<AuthCodeData>() {
            @Override
            public void onSuccess(CtrlResult<AuthCodeData> result) {
                // Posting to the UI handler keeps the ImageView update and the start of polling on
                // the main thread.
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AuthCodeData authCodeData = result.getData();
                        img_qrcode.setImageBitmap(QRUtils.createQRCodeBitmap(authCodeData.getQrcode(), 180));

                        startTimer(authCodeData);
                    }
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult<AuthCodeData> result) {

            }
        }).exec();
    }

    /**
     * Toggles the two layouts from mQrScanStatus. In QR mode the refresh control appears only when
     * isTimeOut is true, as after isExceptionStatus. Keypad mode restores the title, fields and QR
     * button, and stops polling by clearing timerRun.
     */
    private void changeUIDependByQrScanStatus() {
        if (mQrScanStatus) {//显示二维码
            titleView.setText(getContext().getString(R.string.auth_qr_code));

            bg_employ_auth.setVisibility(View.GONE);
            danager_tip_auth.setVisibility(View.GONE);
            accountView.setVisibility(View.GONE);
            secretView.setVisibility(View.GONE);
            view_key_board.setVisibility(View.GONE);
            qrScan.setVisibility(View.GONE);

            rl_refresh_qrcode.setVisibility(isTimeOut ? View.VISIBLE : View.GONE);
            img_qrcode.setVisibility(View.VISIBLE);
            btn_cancel_qr.setVisibility(View.VISIBLE);
        } else {//显示account键盘
            titleView.setText(getContext().getString(R.string.auth));

            bg_employ_auth.setVisibility(View.VISIBLE);
            danager_tip_auth.setVisibility(View.VISIBLE);
            accountView.setVisibility(View.VISIBLE);
            secretView.setVisibility(View.VISIBLE);
            view_key_board.setVisibility(View.VISIBLE);
            qrScan.setVisibility(View.VISIBLE);

            img_qrcode.setVisibility(View.GONE);
            btn_cancel_qr.setVisibility(View.GONE);
            rl_refresh_qrcode.setVisibility(View.GONE);

            timerRun = false;
        }
    }


    /**
     * All three flags are shared between the UI thread and the polling thread started by
     * startTimer.
     */
    private boolean mQrScanStatus;//默认显示accountKeyboard状态
    private boolean timerRun;//是否轮询
    private boolean isTimeOut;//是否时间出现异常：超时等

    /**
     * Each call starts a new thread that loops while timerRun holds, querying the code's status.
     * "init" keeps the loop going. "success" and "failure" post the listener call and clear
     * timerRun on the UI thread. An empty data value, isSuccess false, or any exception goes to
     * isExceptionStatus, which stops polling and offers a refresh.
     */
    private void startTimer(AuthCodeData codeData) {
        timerRun = true;
        isTimeOut = false;
        new Thread(() -> {
            while (timerRun) {
                try {
                    //1.每隔4s调用一次查询接口
                    String queryJsonStr = PosApi.queryAuthCode(codeData.getAuthCode());
                    LogUtil.E("PosApi.getAuthCode：\n" + queryJsonStr);
                    JSONObject jsonObject = new JSONObject(queryJsonStr);
                    if (jsonObject.has("isSuccess") && jsonObject.getBoolean("isSuccess")) {
                        // data is read first as plain text so BaseUtil.isNull can judge it before
                        // it is parsed as an object; when isNull accepts it, polling ends as an
                        // error.
                        String data = jsonObject.getString("data");
                        if (BaseUtil.isNull(data)) {
                            isExceptionStatus();
                        } else {
                            jsonObject = jsonObject.getJSONObject("data");
                            String status = jsonObject.getString("status");
                            // A status outside the three cases matches nothing, so the loop simply
                            // polls again.
                            switch (status) {

                                case "init":
                                    // 初始状态

                                    break;
                                case "success":
                                    //授权成功

                                    if (authListener != null) {
                                        AppHandler.getUIHandler().post(() -> {
                                            authListener.onAuthSuc(null);
                                            timerRun = false;
                                            AppHandler.showUIToast(getContext().getString(R.string.auth_succeed));
                                        });
                                    }
                                    break;
                                case "failure":
                                    //授权失败

                                    if (authListener != null) {
                                        AppHandler.getUIHandler().post(() -> {
                                            authListener.onAuthFail(getContext().getString(R.string.auth_fail));
                                            timerRun = false;
                                        });
                                    }
                                    break;
                            }
                        }
                    } else {
                        isExceptionStatus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isExceptionStatus();
                }
                // The pause follows every pass, so a flag cleared during the sleep takes effect at
                // the next loop check, up to 4 seconds later.
                SystemClock.sleep(4 * 1000);
            }
        }).start();
    }


    /**
     * This only sets visibility once; returning to keypad mode through
     * changeUIDependByQrScanStatus makes the QR button visible again.
     */
    public void setQrCodeVisibleOrNo(boolean visibleOrNo) {
        qrScan.setVisibility(visibleOrNo ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from the polling thread, so the flags are set there and only the view update is
     * posted. In QR mode the redraw reveals the refresh control; in keypad mode it just redraws
     * the keypad layout.
     */
    private void isExceptionStatus() {
        timerRun = false;
        isTimeOut = true;
        AppHandler.getUIHandler().post(this::changeUIDependByQrScanStatus);
    }

    @Override
    protected void onStop() {
        // Stopping the dialog clears timerRun so a running poll thread exits after its current
        // sleep.
        timerRun = false;
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Account gets focus first because changeShowEdit writes to the secret field whenever the
        // account field lacks focus.
        accountView.requestFocus();
    }


    /**
     * This replaces OK's listener outright, including the one bound by setAuthListener, so
     * whichever is called last wins.
     */
    public void setOkOnClick(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    private String authCode;
    public AuthListener authListener;

    /**
     * Stores the code for the QR and scanner paths and binds OK to a keypad check of the same code
     * against the same listener.
     */
    public void setAuthListener(String code, AuthListener listener) {
        this.authCode = code;

        this.authListener = listener;

        btnOk.setOnClickListener(v -> onAuth(code, listener));
    }

    /**
     * Both fields are trimmed before selectAuth. Its onSuccess forwards the User to onAuthSuc,
     * onError forwards the message to onAuthFail, and its onAuth callback does nothing here.
     */
    public void onAuth(String code, AuthListener listener) {
        final String account = accountView.getText().toString().trim();
        String secret = secretView.getText().toString().trim();
        PosMainModel.getInstance().selectAuth(code, account, secret, new PosMainInterface.SelectPermissionInterface() {
            @Override
            public void onSuccess(User user) {
                listener.onAuthSuc(user);
            }

            @Override
            public void onAuth() {

            }

            @Override
            public void onError(String msg) {
                listener.onAuthFail(msg);
            }
        });
    }

    /**
     * Writes into the layout's title view, so it must follow onCreate; switching QR mode on or off
     * overwrites this text with a fixed string.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    //将输入追加到当前获得焦点的输入框
    private void changeShowEdit(Object inputValue) {
        stringBuilder.append(inputValue);
        if (accountView.hasFocus()) {
            accountView.setText(stringBuilder.toString());
            accountView.setSelection(accountView.getText().toString().length());
        } else {
            secretView.setText(stringBuilder.toString());
            secretView.setSelection(secretView.getText().toString().length());
        }
    }

    /**
     * Mirrors only the field last touched or focused; it is reloaded from that field's text on
     * each touch.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * Returns the account text with surrounding whitespace trimmed, the same value onAuth sends.
     */
    public String getAccount() {
        return accountView.getText().toString().trim();
    }

    public String getPassword() {
        return secretView.getText().toString().trim();
    }


    /**
     * True while checkBarcode's lookup runs; dispatchKeyEvent swallows every key in that window on
     * the HSJ flavor.
     */
    private boolean scaning = false;
    /**
     * Builds up a scanned code from individual key events until Enter ends it.
     */
    private ScannerUtil scannerUtil = new ScannerUtil();

    /**
     * Only the HSJ flavor treats key input as a scanner stream. Keys that isOtherKey accepts pass
     * through normally. Enter on key-down hands the collected code to checkBarcode and resets the
     * collector. Every other key is fed to the collector and consumed, so scanned characters never
     * reach the text fields.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (FlavorUtil.isHSJ()) {
            if (scaning) {
                return true;
            }
            LogUtil.D("event:" + event.toString());
            int keyCode = event.getKeyCode();
            int action = event.getAction();
            if (scannerUtil.isOtherKey(keyCode)) {
                return super.dispatchKeyEvent(event);
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_DOWN) {
                String code = scannerUtil.getCode();
                LogUtil.D("code:" + code);
                scannerUtil.clear();
                checkBarcode(code, this.authListener);
            } else {
                scannerUtil.analysisKeyEvent(event);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The lookup runs on a CtrlTask. An unknown barcode gives the user_error message. A found
     * employee still needs a non-empty stored authCode and a matching permission for that code and
     * user id; otherwise the result is a no_auth message. Both result callbacks notify the
     * listener before clearing scaning.
     */
    public void checkBarcode(String authcode, AuthDialog.AuthListener listener) {
        scaning = true;
        new CtrlTask<User>(() -> {//查询用户的身份信息
            User user = CashierFunc.newInstance().getEmployeeByBarCode(authcode);
            if (user == null) {
                return CtrlResult.createErrorResult(getContext().getString(R.string.user_error));
            }
            if (!BaseUtil.isNull(AuthDialog.this.authCode)) {
                //查询用户是否拥有该权限
                boolean isVaild = CashierFunc.newInstance().getUserBehaveIsVaild(AuthDialog.this.authCode, user.getUser_id() + "");
                if (isVaild) {
                    return CtrlResult.createSuccessResult(user);
                } else {
                    return CtrlResult.createErrorResult(getContext().getString(R.string.no_auth) + "!");
                }
            } else {
                return CtrlResult.createErrorResult(getContext().getString(R.string.no_auth) + "!");
            }
        }, new CtrlTask.ICtrlResp<User>() {
            @Override
            public void onSuccess(CtrlResult<User> result) {//鉴权成功后，可以正常执行后续流程
                listener.onAuthSuc(result.getData());
                scaning = false;
            }

            @Override
            public void onFailOrCancel(CtrlResult<User> result) {
                listener.onAuthFail(result.getRespMsg());
                scaning = false;
            }
        }).exec();
    }

    /**
     * onAuthSuc gets the User from the keypad and scanner paths but null from the QR polling path.
     */
    public interface AuthListener {
        void onAuthSuc(User user);

        void onAuthFail(String msg);
    }

    /**
     * Parses the code as an int and maps it to the display name sent with the QR request. Any
     * unmatched number returns the "unknown" fallback. A non-numeric or null code makes parseInt
     * throw, and the catch returns the separate "abnormal" fallback; "abc" takes that branch,
     * while "134" returns its listed name.
     */
    private String getAuthNameByCode(String code) {
        try {
            int authName = Integer.parseInt(code);
            switch (authName) {
                case -112:
                    return "次卡充值";
                case -111:
                    return "次卡消费";
                case 134:
                    return "退货单";
                case 139:
                    return "配送出货单";
                case 149:
                    return "更新零售价";
                case 114:
                    return "退卡";
                case 133:
                    return "损益单";
                case 131:
                    return "进货单";
                case 123:
                    return "快速调价";
                case 147:
                    return "面值卡余额查询";
                case 119:
                    return "会员补卡";
                case 113:
                    return "积分调整";
                case 122:
                    return "删除";
                case 112:
                    return "营业参数设置";
                case 111:
                    return "清除流水";
                case 20704:
                    return "显示零售厨打";
                case 138:
                    return "退款退货";
                case 130:
                    return "要货单";
                case 110:
                    return "会员储值";
                case 141:
                    return "挂单";
                case 128:
                    return "继续交班";
                case 107:
                    return "结算";
                case 137:
                    return "反结账";
                case 109:
                    return "退单";
                case 106:
                    return "清空";
                case 136:
                    return "库存查询";
                case 105:
                    return "交班";
                case 104:
                    return "估清";
                case 143:
                    return "同区域商品库存查询";
                case 144:
                    return "转菜";
                case 103:
                    return "订单";
                case 102:
                    return "退货模式";
                case 101:
                    return "点餐";
                case 118:
                    return "会员新增";
                case 121:
                    return "会员停用";
                case 120:
                    return "会员修改";
                case 129:
                    return "会员档案";
                case 115:
                    return "会员卡授权";
                case 127:
                    return "新增商品档案";
                case 124:
                    return "改数";
                case 142:
                    return "无码商品";
                case 126:
                    return "次卡消费";
                case 125:
                    return "次卡购买";
                case 135:
                    return "入库单";
                case 108:
                    return "开钱箱";
                case 140:
                    return "跨POS退单";
                case 117:
                    return "重打厨打";
                case 404:
                    return "整单折扣";
                case 403:
                    return "赠送";
                case 402:
                    return "改价";
                case 401:
                    return "折扣";
                case 132:
                    return "盘点单";
                default:
                    return "未知的权限";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "异常的权限";
        }
    }

    public void setContent(String content) {
        // This tip text is hidden while QR mode is shown.
        danager_tip_auth.setText(content);
    }

    /**
     * Holds one QR request's reply; the UI draws qrcode and startTimer polls with authCode.
     */
    public static class AuthCodeData {
        String authCode;
        String qrcode;
        String resCode;
        String resName;

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getResCode() {
            return resCode;
        }

        public void setResCode(String resCode) {
            this.resCode = resCode;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

    }

}
