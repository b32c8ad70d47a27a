/*
 * Drives the POS login screen. It binds views with Butter Knife, fills tenant and branch details
 * into a sliding side menu, and routes on-screen keypad presses into the staff-number or password
 * field. A shared StringBuffer strShow mirrors the text of the active field, and newEditedIndex (0
 * for number, 1 for password) picks which field the keypad writes to. Touch, focus and enter-key
 * handlers reload the buffer from the newly active field before any digit is appended. Version
 * checks, login and the end date come from a LoginPresenter that must be set before setUpData
 * runs.
 */
package com.obberia.cpos.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTouch;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.KeyShowDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.datasync.OnDownloadFinishCallbackImpl;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.UserLog;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.slidingmenu.SlidingMenu;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ConvertUtils;
import com.obberia.service.promotion.PromotionHsjUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;

import java.util.List;

/**
 * Login screen whose keypad, side menu, sync and shutdown actions all funnel through the handlers
 * below.
 */
public class LoginFragment extends BaseFragment {

    @BindView(R.id.imageView_login_logo)
    ImageView imageViewLogo;
    @BindView(R.id.imageView_login_switch)
    ImageView menuView;

    private TextView tCodeView;
    private TextView bCodeView;
    private TextView bNameView;
    private TextView expiredView;
    private TextView modeView;

    @BindView(R.id.close_sys)
    TextView clseSys;
    @BindView(R.id.copy_right)
    TextView copyRightView;
    @BindView(R.id.editText_login_name)
    EditText editText_name;
    @BindView(R.id.editText_login_number)
    EditText editText_number;
    @BindView(R.id.editText_login_password)
    EditText editText_password;
    @BindView(R.id.btn_login)
    Button loginBtn;
    @BindView(R.id.message_toast)
    TextView textViewMessage;


    /**
     * 公共逻辑 presenter
     */
    private LoginPresenter loginPresenter;

    /**
     * Keypad target, 0 for editText_number and 1 for editText_password; it starts at 1, so digits
     * typed before any touch go to the password field, and any other value makes changeShowEdit
     * write nowhere.
     */
    int newEditedIndex = 1;
    /**
     * 软键盘编辑框数据
     */
    private StringBuffer strShow = new StringBuffer();

    /**
     * Call this before setUpData, because initData and the login button use the presenter without
     * a null check; only the delayed end-date display tolerates a null presenter.
     */
    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_logincontent;
    }

    @Override
    protected void setUpView() {
        // logo
        imageViewLogo.setBackgroundResource(R.drawable.logo);
        // 版权声明
        copyRightView.setText("样例科技有限公司");
        // tvLoginMessage is declared near the bottom of the class but is bound with the other
        // views, so it is already usable here.
        tvLoginMessage.setText("样例收银系统");
        // Only the first matching flavor branch runs; only the HSJ branch starts the expired
        // hang-order cleanup, and only the fallback branch underlines the hint link.
        if (FlavorUtil.isHSJ()) {
            clearExpiredHangOrders();
            editText_name.setHint("样例零售+");
            textViewMessage.setVisibility(View.INVISIBLE);
        } else if (FlavorUtil.isZMKM()) {
            editText_name.setHint("样例收银POS");
        } else if (FlavorUtil.isZHONGBAI()) {
            editText_name.setHint("样例超市");
        } else {
            textViewMessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textViewMessage.getPaint().setAntiAlias(true);
        }
        // A new side menu is attached each time the view is set up; its info views and icons are
        // looked up from the menu itself rather than bound by Butter Knife.
        SlidingMenu menu = new SlidingMenu(getActivity());
        if (FlavorUtil.isHSJ()) {
            menu.setTouchModeAbove(2);
        } else {
            menu.setTouchModeAbove(0);
        }
        menu.setFadeDegree(0.35f);
        menu.setBehindWidth(ConvertUtils.dp2px(300.0F));
        menu.attachToActivity(getActivity(), 1);
        menu.setMenu(R.layout.menu_login);
        // 侧滑菜单开关
        menuView.setOnClickListener(v -> {
            menu.toggle();
        });

        // For HSJ the toggle icon is hidden, but the menu stays attached with its own touch mode.
        if (FlavorUtil.isHSJ()) {
            menuView.setVisibility(View.GONE);
        }

        // 设置主菜单
        tCodeView = (TextView) menu.findViewById(R.id.v_tent_code);
        bCodeView = (TextView) menu.findViewById(R.id.v_branch_code);
        bNameView = (TextView) menu.findViewById(R.id.v_branch_name);
        expiredView = (TextView) menu.findViewById(R.id.v_expire_time);
        ImageView imgKeyView = (ImageView) menu.findViewById(R.id.view_key_map);
        ImageView imgSyncView = (ImageView) menu.findViewById(R.id.view_data_sync);
        ImageView imgLogoView = (ImageView) menu.findViewById(R.id.img_menu_logo);
        imgLogoView.setBackgroundResource(R.drawable.logo);

        // 查看快捷键定义
        imgKeyView.setOnClickListener(v -> {
            new KeyShowDialog(getActivity()).show();
        });
        // 同步
        imgSyncView.setOnClickListener(v -> {
            dataUpdate();
        });

    }

    /**
     * Runs the cleanup in a CtrlTask. Retention days come from the PosOpt "ReMindDays"/"hsj", with
     * a fallback of 1 when the option is missing or the parsed value is 0 or less. For example,
     * "3" gives saveDay 3, and the cutoff from DateUtil.getOldDateLong(3) is passed as a string to
     * selectDataByTime.
     */
    private void clearExpiredHangOrders() {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                LogUtil.I("初始化挂单信息");
                CashierFunc cashierFunc = CashierFunc.newInstance();
                PosOpt datay = cashierFunc.selectPosOpt("ReMindDays", "hsj");
                // 返回保存时间 默认1天，可自定义
                int saveDay = 1;
                if (datay != null) {
                    String day = datay.getValue();
                    saveDay = StringUtils.string2Int(day);
                    LogUtil.I("挂单保存时间:" + day);
                    if (saveDay <= 0) {
                        saveDay = 1;
                    }
                }
                // 通过创建时间 获取超期数据
                List<HaveChooseCashingMessage> allData = cashierFunc.selectDataByTime(String.valueOf(DateUtil.getOldDateLong(saveDay)));
                for (int i = 0; i < allData.size(); i++) {
                    HaveChooseCashingMessage have = allData.get(i);
                    LogUtil.I("删除超期挂单信息:" + have.toString());
                    String putNumber = have.getPutNumber();
                    LogUtil.I("putNumber:" + putNumber);
                    // Items are removed before their parent message for each putNumber, so no item
                    // rows are left pointing at a deleted message.
                    cashierFunc.deleteHaveChooseItemByPutNo(putNumber);
                    cashierFunc.deleteHaveChooseCashingMessageByPutNumber(putNumber);
                }
                // The task result is not used, so null is returned.
                return null;

            }
        }).exec();
    }

    @Override
    protected void setUpData() {
        initData();
        //加载登录名
        CashierFunc cashierFunc = CashierFunc.newInstance();
        // Prefills the last logged-in user code and puts the cursor after it.
        UserLog lastUserLog = cashierFunc.getLastUserLog();
        if (lastUserLog != null) {
            editText_number.setText(lastUserLog.getUser_code());
            editText_number.setSelection(lastUserLog.getUser_code().length());
        }
        // Both branch and pos are dereferenced directly, so this screen assumes the database
        // already holds one of each.
        Branch branch = cashierFunc.getOneBranch();
        Pos pos = cashierFunc.getPos();
        editText_name.setText(branch.getBranch_name());
        tCodeView.setText(pos.getTenant_code());
        bCodeView.setText(branch.getBranch_code());
        bNameView.setText(branch.getBranch_name());
        // The end date is filled in 2000 ms later on the UI handler, and shows blank text if no
        // presenter has been set.
        AppHandler.getUIHandler().postDelayed(() -> {
            expiredView.setText(loginPresenter == null ? "" : loginPresenter.getEndDate());
        }, 2000);
    }

    @Override
    public void onStop() {
        // Drops focus from every field before stopping, so the next focus gain fires OnFocusChange
        // again and resyncs strShow.
        clearFocus();
        super.onStop();
    }

    private void initData() {
        // The version check runs only when the app is not offline.
        if (!BaseUtil.isOffline()) {
            loginPresenter.checkVersion(getActivity(), false);
        }
    }

    @OnClick({R.id.btn_login_one, R.id.btn_login_two,
            R.id.btn_login_three, R.id.btn_login_four,
            R.id.btn_login_five, R.id.btn_login_six,
            R.id.btn_login_senven, R.id.btn_login_eight,
            R.id.btn_login_nine, R.id.btn_login_zero,
            R.id.btn_login_point, R.id.btn_login_clear,
            R.id.btn_login, R.id.btn_login_br, R.id.btn_login_sync, R.id.message_toast, R.id.close_sys})
    public void onClick(View v) {
        // The digit keys pass an int, and StringBuffer.append(Object) adds its string form, so
        // pressing 7 appends "7".
        switch (v.getId()) {
            case R.id.btn_login_one:
                changeShowEdit(1);
                break;
            case R.id.btn_login_two:
                changeShowEdit(2);
                break;
            case R.id.btn_login_three:
                changeShowEdit(3);
                break;
            case R.id.btn_login_four:
                changeShowEdit(4);
                break;
            case R.id.btn_login_five:
                changeShowEdit(5);
                break;
            case R.id.btn_login_six:
                changeShowEdit(6);
                break;
            case R.id.btn_login_senven:
                changeShowEdit(7);
                break;
            case R.id.btn_login_eight:
                changeShowEdit(8);
                break;
            case R.id.btn_login_nine:
                changeShowEdit(9);
                break;
            case R.id.btn_login_zero:
                changeShowEdit(0);
                break;
            case R.id.btn_login_point:
                // The point key empties the buffer, and appending "" then writes that empty text
                // into the active field.
                strShow = new StringBuffer();
                changeShowEdit("");
                break;
            case R.id.btn_login_clear:
                delete();
                break;
            // Enter key. From the number field it moves to the password field. From the password
            // field it switches back to the number field and submits through onClick(loginBtn). In
            // both cases strShow is reloaded from the text of the newly active field.
            case R.id.btn_login_br:
                strShow = new StringBuffer();
                if (newEditedIndex == 0) {
                    newEditedIndex = 1;
                    editText_password.requestFocus();
                    strShow.append(editText_password.getText().toString());
                } else if (newEditedIndex == 1) {
                    newEditedIndex = 0;
                    editText_number.requestFocus();
                    strShow.append(editText_number.getText().toString());
                    onClick(loginBtn);
                }
                break;
            case R.id.btn_login:
                // Sends the raw field text to the presenter; the remaining arguments are passed as
                // they stand.
                loginPresenter.login(getActivity(), editText_number.getText().toString(), editText_password.getText().toString(), true, false, "");
                break;
            case R.id.btn_login_sync:
                dataUpdate();
                break;
            case R.id.message_toast:
                showLoginMessageDialog();
                break;
            // Shutdown runs only after the user confirms; if Runtime.exec throws, the error is
            // logged and a toast says the device cannot shut down.
            case R.id.close_sys:
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setContent("请确认是否关机？");
                tipDialog.setOnClickOk(view -> {
                    try {
                        LogUtil.I("点击关机");
                        Runtime.getRuntime().exec(new String[]{"sh", "-c", "reboot -p"});
                    } catch (Exception e) {
                        LogUtil.I("关机异常:",e);
                        AppHandler.showUIToast("当前设备不支持关机");
                        e.printStackTrace();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 同步
     */
    public void dataUpdate() {
        // Positional arguments for DataUpdateWrapper: tenant and branch identifiers from
        // AppBaseData, then the app version, followed by the two literal values as given.
        String[] parameters = new String[]{
                AppBaseData.getInstance().getTenantId(),
                AppBaseData.getInstance().getTenantCode(),
                AppBaseData.getInstance().getBranchId(),
                AppBaseData.getInstance().getBranchCode(),
                BuildInfo.VERSION_NAME,
                "提示",
                "0"};
        DataUpdateWrapper wrapper = new DataUpdateWrapper(AppHandler.getUIHandler());
        wrapper.start(getActivity(), parameters, new OnDownloadFinishCallbackImpl() {
            @Override
            public void onDataFinish(boolean isForce) {
                super.onDataFinish(isForce);
                // After the default finish handling, HSJ builds also reload promotion base data.
                if (FlavorUtil.isHSJ()) {
                    PromotionHsjUtils.getInstance().refreshBaseData();
                }
            }
        });
    }


    /**
     * 显示登录暗示对话框
     */
    private void showLoginMessageDialog() {
        TipDialog hintDialog = new TipDialog(getContext());
        hintDialog.show();
        hintDialog.setCancelText("前往后台");
        hintDialog.setTitle("首次登录提示");
        hintDialog.setContent("首次登录可用默认工号:0000,默认密码:888888,请首次登录后及时到云端后台修改工号密码!");
        // OK writes the default credentials straight into the fields without updating strShow, so
        // the buffer matches them only after a later touch or focus change.
        hintDialog.setOnClickOk(view -> {
            hintDialog.dismiss();
            editText_number.setText("0000");
            editText_password.setText("888888");
        });
        // Cancel opens the web back end; when no app handles the intent, a toast asks the user to
        // install a browser, and the dialog closes either way.
        hintDialog.setOnClickCancel(view -> {
            try {
                goBackServer();
            } catch (ActivityNotFoundException exception) {
                LogUtil.w("no browser", exception);
                AppHandler.showUIToast("请安装浏览器");
            }
            hintDialog.dismiss();
        });
    }

    private void goBackServer() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The URL is the flavor's retrospect URL, then "/login", then the flavor partner suffix.
        intent.setData(Uri.parse(FlavorUtil.getRetrospectUrl() + "/login" + FlavorUtil.getFlavorPartner()));
        startActivity(intent);
    }

    /**
     * Returning true consumes the touch, so the EditText's own touch handling does not run; focus
     * is given explicitly instead, and the buffer is reloaded from that field's text.
     */
    @OnTouch({R.id.editText_login_number, R.id.editText_login_password})
    public boolean onTouch(View v) {
        switch (v.getId()) {
            case R.id.editText_login_number:
                newEditedIndex = 0;
                strShow = new StringBuffer();
                strShow.append(editText_number.getText().toString());
                editText_number.requestFocus();
                break;
            case R.id.editText_login_password:
                newEditedIndex = 1;
                strShow = new StringBuffer();
                strShow.append(editText_password.getText().toString());
                editText_password.requestFocus();
                break;
            default:
                break;
        }
        return true;
    }

    @OnFocusChange({R.id.editText_login_number, R.id.editText_login_password})
    public void OnFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.editText_login_number:
                if (hasFocus) {
                    newEditedIndex = 0;
                    strShow = new StringBuffer();
                    strShow.append(editText_number.getText().toString());
                }
                break;
            case R.id.editText_login_password:
                if (hasFocus) {
                    newEditedIndex = 1;
                    strShow = new StringBuffer();
                    strShow.append(editText_password.getText().toString());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Appends obj, writes the whole buffer into the target field and moves the cursor to the end;
     * with "12" in the buffer, pressing 3 shows "123".
     */
    public void changeShowEdit(Object obj) {
        strShow.append(obj);
        if (newEditedIndex == 0) {
            editText_number.setText(strShow);
            editText_number.setSelection(editText_number.getText().toString().length());
        } else if (newEditedIndex == 1) {
            editText_password.setText(strShow);
            editText_password.setSelection(editText_password.getText().toString().length());
        }

    }

    /**
     * Removes the last buffered character if there is one, then re-renders through
     * changeShowEdit(""); with an empty buffer the field is simply set empty.
     */
    public void delete() {
        if (strShow.length() > 0) {
            strShow.deleteCharAt(strShow.length() - 1);
        }
        changeShowEdit("");
    }


    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_login_message)
    TextView tvLoginMessage;

    /**
     * The null checks cover onStop running when the views are not bound.
     */
    private void clearFocus() {
        if (null != editText_name) {
            editText_name.clearFocus();
        }
        if (null != editText_number) {
            editText_number.clearFocus();
        }
        if (null != editText_password) {
            editText_password.clearFocus();
        }
    }

    /**
     * Returns the typed staff number, or "" when the field is not bound.
     */
    public String getUserId() {
        if (null != editText_number) {
            return editText_number.getText().toString();
        }
        return "";
    }

    /**
     * Returns the typed password, or "" when the field is not bound.
     */
    public String getUserPassword() {
        if (null != editText_password) {
            return editText_password.getText().toString();
        }
        return "";
    }
}
