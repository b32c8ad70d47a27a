/*
 * Runs the system-settings screen. setUpData reads the current values from the stored system
 * config, shared preferences and LanguageUtils, caches seven switch states in boolean fields,
 * draws each switch as an open or closed image, and fills seven spinners from string arrays. Each
 * switch click flips its field, redraws the image and writes the value straight back, while the
 * spinner handlers store their position. The three server actions (initialise, back up, recover)
 * are refused when BaseUtil reports offline; otherwise each runs its request inside a CtrlTask
 * whose success or failure callback shows the outcome.
 */
package com.obberia.cpos.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.obberia.api.PosApi;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.pyp.AlipaySnFragment;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.entity.EventEntity;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.UserConfig;
import com.obberia.util.BaseUtil;
import com.obberia.util.LanguageUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import skin.support.SkinCompatManager;

/**
 * 系统参数：开机同步、后结、惠支付默认方式、单据保存时间、弹钱箱、快捷键、金额符号、界面风格、
 * 自动升级、扫码模式、自助称重、界面和小票语言、触摸设置；初始化、参数备份与恢复、副屏小程序、支付宝碰一下。
 * 开关类设置点击即保存，下拉框在初始化 800ms 后的选择才保存。
 */
public class SystemParameterFragment extends BaseFragment {
    /**
     * The bound types do not always follow the names: spinnerScanner is an ImageView used as a
     * switch, and spinnerHuiZF is the spinner with id spinner_salesclerk.
     */
    @BindView(R.id.textView_rule)
    TextView textClearView;
    @BindView(R.id.btn_init)
    Button btnInit;
    @BindView(R.id.btn_sync)
    Button btnSync;
    @BindView(R.id.btn_recover)
    Button btnRecover;
    @BindView(R.id.text_title_param_sync)
    TextView syncTextView;
    @BindView(R.id.image_switch_boot)
    ImageView imgBoot;
    @BindView(R.id.image_switch_houjie)
    ImageView imgLast;
    @BindView(R.id.textview_houjie)
    TextView tvHouJie;
    @BindView(R.id.spinner_salesclerk)
    Spinner spinnerHuiZF;
    @BindView(R.id.spinner_save_time)
    Spinner spinnerSaveTime;
    @BindView(R.id.image_switch_pop)
    ImageView imgPopWindow;
    @BindView(R.id.image_switch_hotkey)
    ImageView imgHotkey;
    @BindView(R.id.spinner_isRMB)
    Spinner spinnerIsRmb;
    @BindView(R.id.spinner_style)
    Spinner spinnerStyle;
    @BindView(R.id.textView_boot)
    TextView textViewRoot;
    @BindView(R.id.textView_style)
    TextView textViewpwd;
    @BindView(R.id.image_switch_auto_update)
    ImageView imgAutoUpdate;
    @BindView(R.id.textView_auto_update)
    TextView tvAuto;
    @BindView(R.id.spinner_scanner)
    ImageView spinnerScanner;
    @BindView(R.id.textview_scanner)
    TextView tvScanner;
    @BindView(R.id.img_self_weight)
    ImageView imgSelfWeigh;
    @BindView(R.id.textview_self_weight)
    TextView tvSelfWeigh;
    @BindView(R.id.spinner_language)
    Spinner spinner_language;
    @BindView(R.id.textView_language)
    TextView tvLanguage;
    @BindView(R.id.spinner_language_bill)
    Spinner spinner_language_bill;
    @BindView(R.id.textView_language_bill)
    TextView tvLanguage_bill;
    @BindView(R.id.spinner_touch_set)
    Spinner spinnerTouchSet;

    /**
     * 从免登录的设置入口（AgentActivity）打开
     */
    private boolean agent;
    /**
     * Starts true and is reset to false by the timer posted at the end of setUpData. While it is
     * true, the selections that setSpinner makes itself are dropped by every spinner handler.
     */
    private boolean first = true;

    /**
     * Cached switch states. setUpData fills them from storage, and each click handler flips one
     * before writing it back, so they must stay in step with what is stored.
     */
    private boolean boot;
    private boolean houJie;
    private boolean popMoney;
    private boolean hotkey;
    private boolean autoUpdate;
    private boolean scanMode;
    private boolean selfWeigh;

    /**
     * Only apbcOnClick reads this flag, so it has to be set before the user can tap that button.
     */
    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_system_parameter;
    }

    @Override
    protected void setUpView() {
    }

    @Override
    protected void setUpData() {
        // The boot, after-settle and cash-drawer switches come from this config object. Hotkey,
        // auto-update, scan mode and self-weigh come from shared preferences.
        SystemConfigBean config = BaseUtil.getSystemConfig();
        boot = config.getBootUp() == 1;
        // isTableShow 为0时处于后结模式
        houJie = config.getIsTableShow() == 0;
        popMoney = config.getIsPopMoney() == 1;
        // Stored as an int and counted as on only when it equals 1, so any other stored value
        // shows as off.
        hotkey = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "sp_use_hotkey") == 1;
        // The two boolean preferences have different defaults: auto-update counts as on when never
        // saved, and self-weigh counts as off.
        autoUpdate = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "auto_update", true);
        scanMode = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "scanmode") == 1;
        selfWeigh = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "pos_self_mode", false);
        refreshImgBtnStatus(imgBoot, boot);
        refreshImgBtnStatus(imgLast, houJie);
        refreshImgBtnStatus(imgPopWindow, popMoney);
        refreshImgBtnStatus(imgHotkey, hotkey);
        refreshImgBtnStatus(imgAutoUpdate, autoUpdate);
        refreshImgBtnStatus(spinnerScanner, scanMode);
        refreshImgBtnStatus(imgSelfWeigh, selfWeigh);

        // Every spinner is filled before the 800 ms timer below is posted, so their initial
        // selections fall inside the ignored window.
        setSpinner(spinnerHuiZF, R.array.hzf_way, SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ftr_type"));
        setSpinner(spinnerSaveTime, R.array.keep_time, config.getKeepTime());
        setSpinner(spinnerIsRmb, R.array.money_type, config.getMoneyType());
        setSpinner(spinnerStyle, R.array.pop_style, config.getPopStyle());
        setSpinner(spinner_language, R.array.language, LanguageUtils.getSetIndex());
        setSpinner(spinner_language_bill, R.array.language, LanguageUtils.getSetIndex1());
        setSpinner(spinnerTouchSet, R.array.touch_set, SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "touch_set"));

        // Posted on the UI handler, the reset runs on the main thread after the spinners have laid
        // out and reported their initial selection. A selection arriving more than 800 ms later is
        // saved as a user change.
        AppHandler.getUIHandler().postDelayed(() -> first = false, 800);
    }

    /**
     * An out-of-range stored index is ignored rather than clamped. With a three-item array,
     * position 3 or -1 leaves the adapter's default selection, which is item 0.
     */
    private void setSpinner(Spinner spinner, int arrayId, int position) {
        String[] items = getResources().getStringArray(arrayId);
        spinner.setAdapter(new SpinnerArrayAdapter(getContext(), items));
        if (position >= 0 && position < items.length) {
            // Passing true animates the change. Either way the item-selected callback can fire,
            // which is why the handlers check first.
            spinner.setSelection(position, true);
        }
    }

    private void refreshImgBtnStatus(ImageView imageView, boolean isShow) {
        // Only the image changes here; saving the value is left to the caller.
        imageView.setImageResource(isShow ? R.drawable.open : R.drawable.close);
    }

    /**
     * 初始化：确认后清空服务端的销售流水
     */
    @OnClick(R.id.btn_init)
    void initClick() {
        // The same offline guard opens each server action and stops it before any dialog or task
        // is created.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(getString(R.string.this_mode), getContext());
            return;
        }
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent(getString(R.string.init_data_confirm));
        tipDialog.setOnClickCancel(v -> tipDialog.dismiss());
        // The confirm dialog is dismissed before the task starts, so it is not left showing while
        // the request runs.
        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
            new CtrlTask<Void>(() -> {
                // Network and JSON errors are caught inside the task and turned into an error
                // result that carries the exception message, so onFailOrCancel handles them like a
                // refused request.
                try {
                    String result = PosApi.clearDataLiuShui();
                    LogUtil.I("初始化结果：" + result);
                    return checkResult(result);
                } catch (Exception e) {
                    LogUtil.w("初始化失败", e);
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    AppHandler.showUIToast(getString(R.string.init_data_success));
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    AppHandler.showUIToast(result.getRespMsg());
                }
            }).exec();
        });
    }

    /**
     * 参数备份：上传当前全部参数，显示服务端返回的恢复码
     */
    @OnClick(R.id.btn_sync)
    void syncClick() {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(getString(R.string.this_mode), getContext());
            return;
        }
        new CtrlTask<String>(() -> {
            try {
                // A null from saveConfig stops the backup before any upload is attempted.
                String data = new UserConfig().saveConfig();
                if (data == null) {
                    return CtrlResult.createErrorResult(getString(R.string.param_backup_fail));
                }
                AppBaseData base = AppBaseData.getInstance();
                // The employee id is sent as a string; tenant and branch are passed as AppBaseData
                // returns them.
                String result = PosApi.uploadPosSysConfig(base.getTenantId(), base.getBranchId(), data, String.valueOf(base.getEmpId()));
                LogUtil.I("参数备份结果：" + result);
                JSONObject json = new JSONObject(result);
                // On success, the server's data string is the recovery code. It becomes the result
                // data, and onSuccess formats it into syncTextView.
                if (json.optBoolean("isSuccess")) {
                    return CtrlResult.createSuccessResult("", json.optString("data"));
                }
                // If the response has no message, the local backup-failure text is used instead.
                return CtrlResult.createErrorResult(json.optString("message", getString(R.string.param_backup_fail)));
            } catch (Exception e) {
                LogUtil.w("参数备份失败", e);
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> result) {
                syncTextView.setText(getString(R.string.param_backup_code, result.getData()));
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * 参数恢复：输入恢复码，下载备份的参数并写回本机
     */
    @OnClick(R.id.btn_recover)
    void recoverOnClick() {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(getString(R.string.this_mode), getContext());
            return;
        }
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        customDialog.setXText();
        customDialog.setTitle(getString(R.string.param_recover_code));
        customDialog.setCancelOnClick(v -> customDialog.dismiss());
        customDialog.setOkOnClick(v -> {
            // An empty code returns without dismissing, so the dialog stays open for another try.
            String code = customDialog.getHsjContent();
            if (BaseUtil.isNull(code)) {
                return;
            }
            customDialog.dismiss();
            new CtrlTask<Void>(() -> {
                try {
                    String result = PosApi.downloadPosSysConfig(code);
                    JSONObject json = new JSONObject(result);
                    String data = json.optString("data");
                    // Both a success flag and a non-empty data string are required before anything
                    // is written locally.
                    if (!json.optBoolean("isSuccess") || BaseUtil.isNull(data)) {
                        return CtrlResult.createErrorResult(json.optString("message", getString(R.string.param_recover_fail)));
                    }
                    if (!new UserConfig().recoverConfig(data)) {
                        return CtrlResult.createErrorResult(getString(R.string.param_recover_fail));
                    }
                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    LogUtil.w("参数恢复失败", e);
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    // The skin is reloaded from the pop style read fresh from the system config,
                    // not from the spinner.
                    loadSkin(BaseUtil.getSystemConfig().getPopStyle());
                    AppHandler.showUIToast(getString(R.string.param_recover_success));
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    AppHandler.showUIToast(result.getRespMsg());
                }
            }).exec();
        });
    }

    /**
     * Accepts either reply shape. {"isSuccess":true} or {"result":"SUCCESS"} gives success, while
     * {"isSuccess":false,"message":"x"} gives an error with message x. Text that is not JSON
     * throws, and initClick's catch turns that into an error result.
     */
    private CtrlResult<Void> checkResult(String result) throws Exception {
        JSONObject json = new JSONObject(result);
        if (json.optBoolean("isSuccess") || "SUCCESS".equals(json.optString("result"))) {
            return CtrlResult.createSuccessResult();
        }
        return CtrlResult.createErrorResult(json.optString("message"));
    }

    @OnClick(R.id.image_switch_boot)
    void bootClick() {
        boot = !boot;
        refreshImgBtnStatus(imgBoot, boot);
        BaseUtil.saveSystemConfig(0, boot ? 1 : 0);
    }

    @OnClick(R.id.image_switch_houjie)
    void lastClick() {
        houJie = !houJie;
        refreshImgBtnStatus(imgLast, houJie);
        // Stored inverted, as 0 when the switch is on, which matches the isTableShow check in
        // setUpData. An IP_GET event is then posted on the default EventBus.
        BaseUtil.saveSystemConfig(3, houJie ? 0 : 1);
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.IP_GET));
    }

    @OnItemSelected(R.id.spinner_salesclerk)
    void HZFClick(int position) {
        // Skips the callbacks raised while the screen is first filled. Later selections store the
        // position as it is.
        if (first) {
            return;
        }
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ftr_type", position);
    }

    @OnItemSelected(R.id.spinner_save_time)
    void timeClick(int position) {
        if (first) {
            return;
        }
        // The saved value is the item index, the same index setUpData later passes back to
        // setSpinner.
        BaseUtil.saveSystemConfig(6, position);
    }

    @OnClick(R.id.image_switch_pop)
    void popwindowClick() {
        popMoney = !popMoney;
        refreshImgBtnStatus(imgPopWindow, popMoney);
        BaseUtil.saveSystemConfig(8, popMoney ? 1 : 0);
    }

    @OnClick(R.id.image_switch_hotkey)
    void hotkeyClick() {
        hotkey = !hotkey;
        refreshImgBtnStatus(imgHotkey, hotkey);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "sp_use_hotkey", hotkey ? 1 : 0);
        // Runs after the preference write, so AppBaseData is re-initialised only once the new
        // value is stored.
        AppBaseData.getInstance().initUseHotkey();
    }

    @OnItemSelected(R.id.spinner_isRMB)
    void rmbClick(int position) {
        if (first) {
            return;
        }
        BaseUtil.saveSystemConfig(9, position);
    }

    @OnItemSelected(R.id.spinner_style)
    void popStyleClick(int position) {
        if (first) {
            return;
        }
        // This style goes into the sale_config_other preference string rather than through
        // saveSystemConfig, while setUpData reads it through config.getPopStyle(). The new skin is
        // applied at once.
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", BaseUtil.saveConfigOther(4, position));
        loadSkin(position);
    }

    private void loadSkin(int popStyle) {
        // Style 1 loads the skin named white; any other value loads with an empty skin name.
        if (popStyle == 1) {
            SkinCompatManager.getInstance().loadSkin("white", 1);
        } else {
            SkinCompatManager.getInstance().loadSkin("", 1);
        }
    }

    @OnClick(R.id.image_switch_auto_update)
    void autoUpdate() {
        autoUpdate = !autoUpdate;
        refreshImgBtnStatus(imgAutoUpdate, autoUpdate);
        // Saved as a boolean, unlike hotkey and scan mode, which are saved as 1 or 0.
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "auto_update", autoUpdate);
    }

    @OnClick(R.id.spinner_scanner)
    void scannerOnClick() {
        scanMode = !scanMode;
        refreshImgBtnStatus(spinnerScanner, scanMode);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "scanmode", scanMode ? 1 : 0);
    }

    @OnClick(R.id.img_self_weight)
    void selfWeigh() {
        selfWeigh = !selfWeigh;
        refreshImgBtnStatus(imgSelfWeigh, selfWeigh);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "pos_self_mode", selfWeigh);
    }

    @OnItemSelected(R.id.spinner_language)
    void languageClick(int position) {
        if (first) {
            return;
        }
        // The interface language is stored as the string that LanguageUtils maps the position to,
        // and the toast asks for a restart.
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), LanguageUtils.SP_USER_LANG, LanguageUtils.getSetLanguage(position));
        AppHandler.showUIToast(getString(R.string.restart_to_apply));
    }

    @OnItemSelected(R.id.spinner_language_bill)
    void languageClickBill(int position) {
        if (first) {
            return;
        }
        // The bill language uses the same position-to-string mapping under its own key, and shows
        // no toast.
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), LanguageUtils.SP_BILL_USER_LANG, LanguageUtils.getSetLanguage(position));
    }

    @OnItemSelected(R.id.spinner_touch_set)
    void touchSet(int position) {
        if (first) {
            return;
        }
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "touch_set", position);
    }

    /**
     * 启动副屏小程序（支付宝IoT设备）
     */
    @OnClick(R.id.btn_IOT)
    void iotOnClick() {
        // connect() is reached only when IotUtil reports success; otherwise a not-connected toast
        // is shown.
        if (!IotUtil.getInstance().isSuccess()) {
            AppHandler.showUIToast(getString(R.string.iot_not_connected));
            return;
        }
        IotUtil.getInstance().connect();
    }

    /**
     * 支付宝碰一下设置
     */
    @OnClick(R.id.btn_bpc)
    void apbcOnClick() {
        // Refused when the screen was opened from the agent entry or when the host is not
        // PosMainActivity. The instanceof test is what makes the cast below valid.
        if (agent || !(getActivity() instanceof PosMainActivity)) {
            DialogShowManager.show(getString(R.string.this_mode), getContext());
            return;
        }
        PosMainActivity activity = (PosMainActivity) getActivity();
        String name = getString(R.string.alipay_p_y_p);
        // The parent fragment, or this one when there is none, is passed to addFragmentList with 3
        // and the title, and then AlipaySnFragment is loaded under that same title.
        activity.addFragmentList(3, getParentFragment() != null ? getParentFragment() : this, name);
        activity.loadFragment(new AlipaySnFragment(), name);
    }
}
