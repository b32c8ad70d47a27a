/*
 * Drives the AI recognition settings screen of the POS. It reads the persisted preferences
 * ai_status, ai_setting, ai_code, ai_number, ai_speed and ai_net to draw either the activated or
 * the not-activated layout. From there the user can activate with a code, unbind after a password
 * check, change the recognition number, toggle LAN sync, import, export or clear learned data, and
 * upgrade the model. ai_setting picks the engine: 0 routes to static WmAceKG calls and 1 to the
 * Middleware singleton. Middleware results reach this code through the shared callback field,
 * which forwards each event to whichever initListener was set last. Blocking work runs in
 * CtrlTask, and SDK callbacks post UI changes to AppHandler's UI handler.
 */
package com.obberia.cpos.fragment.ai;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.AiInputDialog;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.AiUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ActivityUtils;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.security.MD5Utils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;
import com.welrarex.middleware.Middleware;
import com.welrarex.middleware.callback.MiddlewareEventCallback;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.http.OnBindPosListener;
import com.minevo.wmpos.http.OnUnBindPosListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AiFragment extends BaseFragment
{
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    /**
     * Holds the current recognition number as plain digits. Both the click and long-press handlers
     * parse this text back with Integer.parseInt, so anything written here must stay an integer
     * string.
     */
    @BindView(R.id.tv_number)
    TextView editTextNumber;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.img_sub)
    ImageView imgSub;
    /**
     * Selects ai_speed. Position 0 stores 0 and any other position stores 1, so only two values
     * are ever written from this control.
     */
    @BindView(R.id.tv_number_quick)
    Spinner tvNumberQuick;
    /**
     * Shows either the stored activation code passed through StringUtils.getStarString2 or the
     * not-activated text, depending on mStatus in initData.
     */
    @BindView(R.id.tv_jh_status)
    TextView tvJhM;
    @BindView(R.id.btn_jh)
    Button btnJh;
    @BindView(R.id.layout_center_left)
    RelativeLayout layoutCenterLeft;
    @BindView(R.id.layout_center_right)
    RelativeLayout layoutCenterRight;
    @BindView(R.id.layout_bottom2)
    RelativeLayout layoutBottom2;
    @BindView(R.id.layout_bottom)
    RelativeLayout layoutBottom;
    @BindView(R.id.layout_top_right)
    RelativeLayout layoutTopRight;
    @BindView(R.id.layout_top_left)
    RelativeLayout layoutTopLeft;
    /**
     * Its drawable mirrors the ai_net preference: ai_close when the stored value is 0 and ai_open
     * otherwise. It is updated both in initData and in NetOnClick.
     */
    @BindView(R.id.img_net)
    ImageView imageViewNet;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    /**
     * Shows the Middleware model version. It is set only when ai_setting is 1, in initData and
     * after an upgrade reaches 100 percent.
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;


    /**
     * In-memory copy of the ai_status preference. It is reloaded in setUpView and initData, set
     * true by each bind-success path and false by each unbind path. The add, subtract, long-press,
     * net, import, export and clear handlers all refuse to run while it is false.
     */
    private boolean mStatus;
    /**
     * True only from the moment uploadOnClick starts an upgrade until onLoadProgressChange sees
     * 100 percent. While it is false, progress events are ignored, so progress from any other
     * source never opens the upgrade dialog.
     */
    private boolean isUpload;
    /**
     * Engine selector read from the ai_setting preference. 0 sends net, import, export, clear and
     * unbind work to WmAceKG, and 1 sends it to Middleware. Ai writes the field and the preference
     * together once the server reports the code's platCode.
     */
    private int ai_setting;
    private PosMainActivity posMainActivity;

    /**
     * The single current receiver of Middleware callback events. Each activation or unbind step
     * replaces it before calling into Middleware, so only the most recently set listener sees the
     * next onInit or onUnbindDevice. When it is null, the callback only logs.
     */
    private initListener listener;
    /**
     * Model-upgrade progress dialog shared by uploadOnClick and onLoadProgressChange. The
     * LoadingDialog locals declared in other methods shadow this field and are separate dialogs.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.layout_ai_ym;
    }

    /**
     * When the stored state says activated on the Middleware engine, Middleware is initialized
     * before any data is drawn. This gives initData's getModelVersion call, import, export, clear
     * and upgrade an instance to work with. The registered callback is the shared field, so the
     * resulting onInit goes to whatever listener is set at that time. The expiry time returned by
     * getDeviceExpireTime is not used here.
     */
    @Override
    protected void setUpView() {
        posMainActivity = (PosMainActivity) getActivity();
        // Both values are read here because initData reads them again later; this early read only
        // decides whether Middleware must be started.
        ai_setting = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_setting");
        mStatus = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false);
        // Both conditions are required. A device with ai_setting 1 that is not activated is
        // initialized later, inside Ai, using the same builder settings.
        if (mStatus && ai_setting == 1) {
            Middleware.ConfigBuilder builder = new Middleware.ConfigBuilder();
            builder.setVid("fVyG");
            builder.setPid("03");
            builder.setCallback(callback);
            // These builder settings are repeated verbatim in Ai's Middleware branch, so a change
            // to one copy has to be made in the other as well.
            builder.enableCameraService(true, 0, null);
            builder.detachProcess(true, 0, null);
            builder.setOpenCamera(true);
            builder.setContext(ApplicationUtil.getApp());

            Middleware middleware = Middleware.initialize(builder.build());
            middleware.getDeviceExpireTime();
        }
    }

    /**
     * Runs from BaseFragment and is also called again from posted runnables after a bind or
     * unbind, to redraw the screen from the freshly written preferences. Each call also
     * re-attaches the long-press and spinner listeners.
     */
    @Override
    protected void setUpData() {
        initData();
        initListenter();
    }


    /**
     * Re-reads every value from preferences instead of trusting the fields, because the bind and
     * unbind paths write preferences first and then call setUpData. ai_number defaults to 5 and
     * ai_speed defaults to 1 when absent.
     */
    private void initData() {
        ai_setting = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_setting");
        mStatus = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false);
        String code = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ai_code");
        int number = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_number", 5);
        int ai_speed = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_speed", 1);
        // getResources and getString throw on a fragment that is not attached. Because setUpData
        // can be reached from runnables posted by SDK callbacks, all view work is skipped unless
        // isAdded is true.
        if (isAdded()) {
            tvNumberQuick.setAdapter(new SpinnerArrayAdapter(posMainActivity, getResources().getStringArray(R.array.ai_speed)));
            // A stored 0 selects position 0. Any other stored value, including the default 1,
            // selects position 1, which matches what the spinner listener writes.
            if (ai_speed == 0) {
                tvNumberQuick.setSelection(0);
            } else {
                tvNumberQuick.setSelection(1);
            }
            if (mStatus) {
                editTextNumber.setText("" + number);
                tvJhM.setText(getString(R.string.activation_code) + "：" + StringUtils.getStarString2(code, 4, 4));
                // The button now opens the view-code and unbind dialog; jhOnClick decides which
                // dialog to show from the ai_status preference, not from this label.
                btnJh.setText("查看激活码");
                btnJh.setTextColor(Color.parseColor("#4D7DF9"));
                btnJh.setBackgroundResource(R.drawable.ai_yjh_button);
                hideOrShow(true);
                // Only the Middleware engine gets the logo, the model version and the bottom
                // upgrade row. For engine 0, hideOrShow has already hidden layoutBottom2.
                if (ai_setting == 1) {
                    imgLogo.setBackgroundResource(R.drawable.ai_os);
                    tvVersion.setText("模型版本：" + Middleware.getInstance().getModelVersion());
                    layoutBottom2.setVisibility(View.VISIBLE);
                }
            } else {
                editTextNumber.setText("" + number);
                tvJhM.setText(getString(R.string.nonactivated_nonactivated));
                btnJh.setText(getString(R.string.click_activate));
                btnJh.setTextColor(Color.parseColor("#ffffff"));
                btnJh.setBackgroundResource(R.drawable.ai_jh_button);
                hideOrShow(false);
                layoutBottom2.setVisibility(View.GONE);
            }
            // Example: ai_net stored as 1 after enabling LAN sync shows ai_open. Stored as 0 after
            // turning it off, it shows ai_close.
            if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_net") == 0) {
                imageViewNet.setBackgroundResource(R.drawable.ai_close);
            } else {
                imageViewNet.setBackgroundResource(R.drawable.ai_open);
            }
        }


    }


    /**
     * Shows or hides the five activated-only panels together. layoutBottom2 is forced hidden only
     * for engine 0; for engine 1 its visibility is left to initData, which runs after this call.
     */
    private void hideOrShow(boolean isShow) {
        layoutTopLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layoutTopRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layoutCenterLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layoutCenterRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layoutBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (ai_setting == 0) {
            layoutBottom2.setVisibility(View.GONE);
        }
    }

    /**
     * Each long press on add or subtract starts a Timer that first fires after 100 ms and then
     * every 200 ms. Each tick changes the value by 1, while a single click in operaOnClick changes
     * it by 5. Example: holding add for about one second gives roughly five ticks, so 5 becomes
     * 10. Returning true consumes the long press, so Android does not also deliver the click.
     */
    private void initListenter() {
        imgAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mStatus) {
                    AppHandler.showUIToast(getString(R.string.please_activation));
                    return false;
                }
                // A new Timer is created for every long press. Its ticks run on the Timer thread,
                // which is why the value change goes through updateUI instead of setting the view
                // directly.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The press state is polled on every tick. The first tick after release
                        // cancels the timer, so one extra 200 ms interval can pass before the
                        // repetition stops.
                        if (imgAdd.isPressed()) {
                            int number = Integer.parseInt(editTextNumber.getText().toString()) + 1;
                            updateUI(editTextNumber, number);
                        } else {
                            timer.cancel();
                        }
                    }
                }, 100, 200);

                return true;
            }
        });

        imgSub.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mStatus) {
                    AppHandler.showUIToast(getString(R.string.please_activation));
                    return false;
                }
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (imgSub.isPressed()) {
                            // At 0, each further tick shows the minimum-is-0 toast rather than
                            // going negative, and it keeps doing so every 200 ms until the finger
                            // is lifted.
                            int number = Integer.parseInt(editTextNumber.getText().toString());
                            if (number > 0) {
                                number -= 1;
                                updateUI(editTextNumber, number);
                            } else {
                                AppHandler.showUIToast("最小识别克数最小为0");
                            }
                        } else {
                            timer.cancel();
                        }
                    }
                }, 100, 200);


                return true;
            }
        });

        // Persists the chosen speed and posts an ai_change event on the default EventBus, the same
        // event the number changes and bind or unbind paths post.
        tvNumberQuick.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_speed", 0);
                } else {
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_speed", 1);
                }
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts to the UI handler so the text is set on the main thread even when called from the
     * long-press Timer thread. Like a single click, it persists the value as ai_number and posts
     * ai_change.
     */
    private void updateUI(final TextView vh, final int tarck) {
        AppHandler.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                vh.setText("" + tarck);
                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_number", tarck);
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
            }
        });
    }

    /**
     * Reads ai_status from preferences rather than mStatus. When activated, it shows the stored
     * code with an unbind button that requires the cashier's password. When not activated, it
     * first asks the backend for an activation code and then opens AiActivate, with or without
     * that code.
     */
    @OnClick(R.id.btn_jh)
    void jhOnClick() {
        boolean status = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false);
        if (status) {
            String ai_code = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ai_code");
            AiInputDialog dialog = new AiInputDialog(getContext());
            dialog.setStatus(status);
            dialog.show();
            dialog.setCancelText("解绑");
            dialog.setText1(ai_code);
            // The OK button of the view-code dialog only closes it; unbinding starts from the
            // cancel button.
            dialog.setOkClick(view -> {
                dialog.dismiss();
            });
            dialog.setCancelClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog customDialog = new CustomDialog(getContext());
                    customDialog.show();
                    customDialog.setXText();
                    customDialog.setTitle("AI解绑确认");
                    customDialog.setEditHint("请输入收银员登录密码解绑");
                    customDialog.setOkOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated taps on the password OK button are ignored, keyed by the
                            // button's id, so at most one verification task starts for a burst of
                            // clicks.
                            if (ButtonUtils.isFastDoubleClick(customDialog.getBtnOk().getId())) {
                                return;
                            }
                            LoadingDialog l = new LoadingDialog(getContext(), "正在校验密码...");
                            l.show();
                            // Verifies the entered password in two stages. It first tries a local
                            // userLogin with the logged-in employee code and the MD5 of the input.
                            // Only if that fails and a last_phone value is stored does it run the
                            // online login check. Without a stored phone, the error is simply a
                            // wrong password.
                            new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                                @Override
                                public CtrlResult<Void> doWork() {
                                    CashierFunc func = CashierFunc.newInstance();
                                    String empCode = AppBaseData.getInstance().getEmpCode();
                                    String psw = "";
                                    try {
                                        // If MD5 is unavailable, the exception is only logged and
                                        // the local login is still attempted with the unhashed
                                        // default.
                                        psw = MD5Utils.stringMD5(customDialog.getInput());
                                    } catch (NoSuchAlgorithmException e) {
                                        LogUtil.w("login exception", e);
                                    }
                                    if (func.userLogin(empCode, psw)) {
                                        return CtrlResult.createSuccessResult();
                                    } else {
                                        String phone = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "last_phone");
                                        if (BaseUtil.isNull(phone)) {
                                            return CtrlResult.createErrorResult("密码错误");
                                        }

                                        try {
                                            // The online check sends the plain input with the
                                            // stored phone number. It succeeds only when isSuccess
                                            // is true, data has loginName, the POS tenant code is
                                            // non-null and contained in loginName, and the
                                            // returned userId exists locally. Example: loginName
                                            // without the tenant code gives psw_error. Any parsing
                                            // or network exception also gives psw_error.
                                            String respJson = PosApi.getLoginInfo(phone, customDialog.getInput());
                                            JSONObject json = new JSONObject(respJson);
                                            if (json.getBoolean("isSuccess")) {
                                                JSONObject data = json.getJSONObject("data");
                                                if (data.has("loginName")) {
                                                    String loginName = data.getString("loginName");
                                                    String tenantCode = CashierFunc.newInstance().getPos().getTenant_code();
                                                    if (tenantCode != null && loginName.contains(tenantCode)) {
                                                        if (CashierFunc.newInstance().getUserInfoByUserId(data.getInt("userId")) != null) {
                                                            return CtrlResult.createSuccessResult();
                                                        } else {
                                                            return CtrlResult.createErrorResult(getString(R.string.psw_error));
                                                        }
                                                    } else {
                                                        return CtrlResult.createErrorResult(getString(R.string.psw_error));
                                                    }
                                                } else {
                                                    return CtrlResult.createErrorResult(getString(R.string.psw_error));
                                                }
                                            } else {
                                                return CtrlResult.createErrorResult(getString(R.string.psw_error));
                                            }
                                        } catch (Exception ex) {
                                            return CtrlResult.createErrorResult(getString(R.string.psw_error));
                                        }
                                    }
                                }
                            }, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    // A local ai_setting is read from preferences here and shadows
                                    // the field, so the engine used for unbinding is whatever is
                                    // stored at this moment.
                                    customDialog.dismiss();
                                    l.dismiss();
                                    int ai_setting = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_setting");
                                    if (ai_setting == 0) {
                                        // Engine 0 unbind. On failure it logs and toasts the
                                        // message and closes the code dialog on the UI thread,
                                        // leaving all stored state untouched.
                                        WmAceKG.unBindPos("fxrj", ai_code, new OnUnBindPosListener() {
                                            @Override
                                            public void unBindFail(int code, String message) {
                                                LogUtil.I("解绑失败," + code + "," + StringUtils.replaceZhfx(message));
                                                AppHandler.showUIToast("解绑失败：" + StringUtils.replaceZhfx(message));
                                                AppHandler.getUIHandler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void unBindSuccess() {
                                                // The backend report passes true as the last
                                                // argument of saveActivateInfo, whereas the bind
                                                // paths pass false. It runs without a result
                                                // handler, and its exceptions are only printed, so
                                                // local state is cleared whether or not the report
                                                // reaches the server.
                                                new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                                    @Override
                                                    public CtrlResult<Void> doWork() {
                                                        try {
                                                            PosApi.saveActivateInfo(AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode(), ai_code, "YM", "fxrj", true);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        return null;
                                                    }
                                                }).exec();

                                                mStatus = false;
                                                AppHandler.showUIToast("解绑成功");
                                                // For engine 0, ai_code, ai_status and ai_net are
                                                // removed but ai_setting is kept. The engine 1
                                                // branch also removes ai_setting.
                                                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_code");
                                                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_status");
                                                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_net");
                                                // The dialog close and redraw are posted to the UI
                                                // handler because this success callback is not
                                                // guaranteed to run on the main thread. setUpData
                                                // then reads the now-missing keys and shows the
                                                // not-activated layout.
                                                AppHandler.getUIHandler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialog.dismiss();
                                                        setUpData();
                                                    }
                                                });
                                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                                            }
                                        });
                                    } else if (ai_setting == 1) {
                                        // The listener must be installed before unbind is called,
                                        // because the Middleware callback forwards onUnbindDevice
                                        // to whatever listener is current. Only onUnbind does any
                                        // work. onUnbindDevice forwards only successful results,
                                        // so a failed unbind changes no state and shows no
                                        // message.
                                        setListener(new initListener() {
                                            @Override
                                            public void oninit() {

                                            }

                                            @Override
                                            public void onSucceed() {

                                            }

                                            @Override
                                            public void onFail(String msg) {

                                            }

                                            @Override
                                            public void onUnbind() {
                                                new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                                    @Override
                                                    public CtrlResult<Void> doWork() {
                                                        try {
                                                            // The same backend report as the engine 0 unbind,
                                                            // but it uses the platform and code values for the
                                                            // Middleware engine.
                                                            PosApi.saveActivateInfo(AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode(), ai_code, "OS", "fVyG", true);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        return null;
                                                    }
                                                }).exec();

                                                mStatus = false;
                                                AppHandler.showUIToast("解绑成功");
                                                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_code");
                                                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_status");
                                                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_net");
                                                SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "ai_setting");
                                                AppHandler.getUIHandler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialog.dismiss();
                                                        setUpData();
                                                    }
                                                });
                                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                                            }
                                        });
                                        Middleware.getInstance().unbind();
                                    }
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {
                                    customDialog.dismiss();
                                    l.dismiss();
                                    DialogShowManager.show(result.getRespMsg(), getContext());
                                }
                            }).exec();
                        }
                    });
                }
            });
        } else {
            // Not activated: asks the backend for a code assigned to this device. The task
            // succeeds only when isSuccess is present and true and data holds a non-null
            // aiActivationCode. Both outcomes open AiActivate, with an empty code on failure, so
            // the user can still type one in.
            LoadingDialog loadingDialog = new LoadingDialog(getContext(), "校验后台激活码");
            loadingDialog.show();
            new CtrlTask<String>(new CtrlTask.ICtrlWork<String>() {
                @Override
                public CtrlResult<String> doWork() {
                    try {
                        String respJson = PosApi.getaiActivationCode();
                        JSONObject json = new JSONObject(respJson);
                        if (json.has("isSuccess") && json.getBoolean("isSuccess")) {
                            JSONObject data = json.getJSONObject("data");
                            if (data.has("aiActivationCode") && !data.isNull("aiActivationCode")) {
                                String code = data.getString("aiActivationCode");
                                return CtrlResult.createSuccessResult(code);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return CtrlResult.createErrorResult("");
                }
            }, new CtrlTask.ICtrlResp<String>() {
                @Override
                public void onSuccess(CtrlResult<String> result) {
                    loadingDialog.dismiss();
                    // The success result was created with the code, and the code reads it back
                    // here through getRespMsg.
                    AiActivate(status, result.getRespMsg());
                }

                @Override
                public void onFailOrCancel(CtrlResult<String> result) {
                    loadingDialog.dismiss();
                    AiActivate(status, "");
                }
            }).exec();
        }
    }


    /**
     * Opens the activation dialog and wires its OK button to Ai. When a backend code is supplied,
     * it is placed in the dialog and OK is clicked programmatically, so activation starts without
     * a user tap. The OK handler has to be set before performClick for this to work.
     */
    private void AiActivate(boolean status, String code) {
        AiInputDialog dialog = new AiInputDialog(getContext());
        dialog.setStatus(status);
        dialog.show();
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                String content = dialog.getContent();
                // An empty entry closes the dialog and asks for a code instead of calling Ai, so
                // Ai never receives an empty code from this handler.
                if (BaseUtil.isNull(content)) {
                    dialog.dismiss();
                    AppHandler.showUIToast("请输入激活码");
                    return;
                }
                Ai(content, dialog);
            }
        });
        if (!BaseUtil.isNull(code)) {
            dialog.setText2(code);
            dialog.getTextViewOk().performClick();
        }
    }

    /**
     * Two paths. When FlavorUtil.isHSJ() is true, it binds straight to WmAceKG without asking the
     * server which platform the code belongs to, and it does not write ai_setting. Otherwise
     * checkActivationCode decides the engine first. Every success path persists ai_code and
     * ai_status, reports to the backend and redraws the screen. Only the WmAceKG paths end in an
     * app restart.
     */
    private void Ai(String content, AiInputDialog dialog) {
        if (FlavorUtil.isHSJ()) {
            // init is called right before initPos on every attempt, so a repeated activation
            // reinitializes WmAceKG each time.
            WmAceKG.init(ApplicationUtil.getApp(), BuildInfo.DEBUG, 0, 0.88f);
            // The POS identity is posCode joined to tenantCode with a colon. The same string is
            // passed to saveActivateInfo and, on the Middleware path, to activationDevice.
            WmAceKG.initPos(AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode(), "fxrj", content, new OnBindPosListener() {
                @Override
                public void bindFail(int code, String message) {
                    LogUtil.I("注册失败," + code + "," + StringUtils.replaceZhfx(message));
                    AppHandler.showUIToast("注册失败：" + StringUtils.replaceZhfx(message));
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void bindLoading() {
                    LogUtil.I("审核中");
                    AppHandler.showUIToast("审核中");
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void bindSuccess() {
                    new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                        @Override
                        public CtrlResult<Void> doWork() {
                            try {
                                PosApi.saveActivateInfo(AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode(), content, "YM", "fxrj", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }).exec();
                    LogUtil.I("注册成功");
                    mStatus = true;
                    AppHandler.showUIToast("注册成功");
                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "ai_code", content);
                    SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "ai_status", true);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                    WmAceKG.setCameraId(0);
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            setUpData();
                            posMainActivity.UploadPluGoods();
                            // This local MessageDialog shadows the AiInputDialog parameter inside
                            // run; the parameter was already dismissed above.
                            MessageDialog dialog = new MessageDialog(getContext());
                            dialog.show();
                            dialog.setMessage("激活成功,应用即将重启");
                            dialog.setBtnOkOnClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The restart relaunches the app's own launch intent with
                                    // CLEAR_TOP, finishes all activities and kills the process.
                                    // ai_status and ai_code are persisted beforehand, so the new
                                    // process starts in the activated state and setUpView sees it.
                                    Intent intent = posMainActivity.getPackageManager().getLaunchIntentForPackage(posMainActivity.getPackageName());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    ActivityUtils.finishAllActivities();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });

                        }
                    });


                }
            });
        } else {
            // Server-checked path. The task's success value is the platCode string, which
            // onSuccess reads back with getRespMsg to choose the engine.
            LoadingDialog loadingDialog = new LoadingDialog(getContext(), "激活码验证中...");
            loadingDialog.show();
            new CtrlTask<String>(new CtrlTask.ICtrlWork<String>() {
                @Override
                public CtrlResult<String> doWork() {
                    try {
                        String respJson = PosApi.checkActivationCode(content);
                        JSONObject jsonObject = new JSONObject(respJson);
                        // A missing isSuccess, message, data or available field throws a
                        // JSONException. That exception becomes an error result whose text begins
                        // with the check-failed prefix.
                        boolean isSuccess = jsonObject.getBoolean("isSuccess");
                        String message = jsonObject.getString("message");
                        if (isSuccess) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            boolean available = data.getBoolean("available");
                            String platCode;
                            // Without platCode, the code is treated as "YM". Example: data
                            // {available:true} gives "YM", so ai_setting becomes 0; data
                            // {available:true, platCode:"X"} gives ai_setting 1.
                            if (data.has("platCode")) {
                                platCode = data.getString("platCode");
                            } else {
                                platCode = "YM";
                            }
                            if (available) {
                                // The field and the preference are written inside doWork, before
                                // any binding happens. An activation that later fails therefore
                                // still leaves the chosen ai_setting stored.
                                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_setting", (platCode.equals("YM")) ? 0 : 1);
                                ai_setting = platCode.equals("YM") ? 0 : 1;
                                return CtrlResult.createSuccessResult(platCode);
                            } else {
                                // An unavailable code or an unsuccessful response passes the
                                // server's message through, and onFailOrCancel shows it as a
                                // toast.
                                return CtrlResult.createErrorResult(message);
                            }
                        } else {
                            return CtrlResult.createErrorResult(message);
                        }
                    } catch (Exception e) {
                        return CtrlResult.createErrorResult("检查激活码失败：" + e.getMessage());
                    }

                }
            }, new CtrlTask.ICtrlResp<String>() {
                @Override
                public void onSuccess(CtrlResult<String> result) {
                    if (result.getRespMsg().equals("YM")) {
                        // Same WmAceKG bind as the HSJ path, but every outcome also closes the
                        // verification loading dialog.
                        WmAceKG.init(ApplicationUtil.getApp(), BuildInfo.DEBUG, 0, 0.88f);
                        WmAceKG.initPos(AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode(), "fxrj", content, new OnBindPosListener() {
                            @Override
                            public void bindFail(int code, String message) {
                                LogUtil.I("注册失败," + code + "," + StringUtils.replaceZhfx(message));
                                AppHandler.showUIToast("注册失败：" + StringUtils.replaceZhfx(message));
                                AppHandler.getUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void bindLoading() {
                                LogUtil.I("审核中");
                                AppHandler.showUIToast("审核中");
                                AppHandler.getUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void bindSuccess() {
                                new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                                    @Override
                                    public CtrlResult<Void> doWork() {
                                        try {
                                            PosApi.saveActivateInfo(AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode(), content, "YM", "fxrj", false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }
                                }).exec();
                                LogUtil.I("注册成功");
                                mStatus = true;
                                AppHandler.showUIToast("注册成功");
                                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "ai_code", content);
                                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "ai_status", true);
                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                                WmAceKG.setCameraId(0);
                                AppHandler.getUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        setUpData();
                                        posMainActivity.UploadPluGoods();
                                        MessageDialog dialog = new MessageDialog(getContext());
                                        dialog.show();
                                        dialog.setMessage("激活成功,应用即将重启");
                                        dialog.setBtnOkOnClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = posMainActivity.getPackageManager().getLaunchIntentForPackage(posMainActivity.getPackageName());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                ActivityUtils.finishAllActivities();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        });

                                    }
                                });


                            }
                        });
                    } else {
                        // Middleware activation runs as a chain of listeners. The outer listener
                        // is installed, then Middleware is initialized below, and its onInit
                        // reaches this listener. Code 1 (not activated or expired) calls oninit,
                        // and a ready device calls onSucceed. Both of those swap in an inner
                        // listener and call activationDevice, so the next onInit the callback
                        // forwards is handled by the inner listener.
                        setListener(new initListener() {
                            @Override
                            public void oninit() {
                                //注册
                                setListener(new initListener() {
                                    @Override
                                    public void oninit() {

                                    }

                                    @Override
                                    public void onSucceed() {
                                        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                                            @Override
                                            public CtrlResult<Void> doWork() {
                                                try {
                                                    // The backend report for the Middleware engine uses
                                                    // "OS" and "fVyG", matching the vid set on the
                                                    // builder.
                                                    PosApi.saveActivateInfo(AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode(), content, "OS", "fVyG", false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return null;
                                            }
                                        }).exec();
                                        mStatus = true;
                                        AppHandler.showUIToast("注册成功");
                                        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "ai_code", content);
                                        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "ai_status", true);
                                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                                        // After registration, camera brightness is set to 50
                                        // before the UI redraw is posted; this path does not
                                        // restart the app.
                                        Middleware.getInstance().setCameraBrightness(50);
                                        AppHandler.getUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.dismiss();
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                setUpData();
                                                posMainActivity.UploadPluGoods();
                                                // When Middleware has no recognition area yet, this
                                                // fragment is registered with the activity and
                                                // OsCropFragment is loaded, titled recognition area
                                                // settings, so the user sets one right after
                                                // activating.
                                                if (Middleware.getInstance().getCorpArea() == null) {
                                                    posMainActivity.addFragmentList(3, AiFragment.this, "识别区域设置");
                                                    posMainActivity.loadFragment(new OsCropFragment(), "识别区域设置");
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        LogUtil.I("注册失败," + StringUtils.replaceZhfxByOS(msg));
                                        AppHandler.showUIToast("注册失败：" + StringUtils.replaceZhfxByOS(msg));
                                        AppHandler.getUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.dismiss();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onUnbind() {

                                    }
                                });
                                String posCode = AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode();
                                // All three identity arguments receive the same posCode string.
                                Middleware.getInstance().activationDevice(content, posCode, posCode, posCode);
                            }

                            @Override
                            public void onSucceed() {
                                // Also reached when the device is already ready at init. It still
                                // calls activationDevice with the entered code, and its inner
                                // listener handles success exactly like the oninit branch.
                                setListener(new initListener() {
                                    @Override
                                    public void oninit() {

                                    }

                                    @Override
                                    public void onSucceed() {
                                        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                                            @Override
                                            public CtrlResult<Void> doWork() {
                                                try {
                                                    PosApi.saveActivateInfo(AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode(), content, "OS", "fVyG", false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return null;
                                            }
                                        }).exec();
                                        mStatus = true;
                                        AppHandler.showUIToast("注册成功");
                                        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "ai_code", content);
                                        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "ai_status", true);
                                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                                        Middleware.getInstance().setCameraBrightness(50);
                                        AppHandler.getUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.dismiss();
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                setUpData();
                                                posMainActivity.UploadPluGoods();
                                                if (Middleware.getInstance().getCorpArea() == null) {
                                                    posMainActivity.addFragmentList(3, AiFragment.this, "识别区域设置");
                                                    posMainActivity.loadFragment(new OsCropFragment(), "识别区域设置");
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        LogUtil.I("注册失败," + StringUtils.replaceZhfxByOS(msg));
                                        AppHandler.showUIToast("注册失败：" + StringUtils.replaceZhfxByOS(msg));
                                        AppHandler.getUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.dismiss();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onUnbind() {

                                    }
                                });
                                String posCode = AppBaseData.getInstance().getPosCode() + ":" + AppBaseData.getInstance().getTenantCode();
                                Middleware.getInstance().activationDevice(content, posCode, posCode, posCode);
                            }

                            @Override
                            public void onFail(String msg) {
                                LogUtil.I("注册失败," + StringUtils.replaceZhfxByOS(msg));
                                AppHandler.showUIToast("注册失败：" + StringUtils.replaceZhfxByOS(msg));
                                AppHandler.getUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onUnbind() {

                            }
                        });

                        // The builder is built only after setListener, so the first onInit
                        // produced by this initialization reaches the outer listener. The settings
                        // match setUpView.
                        Middleware.ConfigBuilder builder = new Middleware.ConfigBuilder();
                        builder.setVid("fVyG");
                        builder.setPid("03");
                        builder.setCallback(callback);
                        builder.enableCameraService(true, 0, null);
                        builder.detachProcess(true, 0, null);
                        builder.setOpenCamera(true);
                        builder.setContext(ApplicationUtil.getApp());


                        Middleware middleware = Middleware.initialize(builder.build());
                        middleware.getDeviceExpireTime();
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<String> result) {
                    loadingDialog.dismiss();
                    AppHandler.showUIToast(result.getRespMsg());
                }
            }).exec();
        }

    }

    /**
     * Toggles LAN data sync for the current engine. Turning it on needs confirmation in a dialog,
     * whose OK persists ai_net 1, switches the icon and starts the engine's server. Turning it off
     * is immediate and stops the server. The engine is taken from the ai_setting field.
     */
    @OnClick(R.id.img_net)
    void NetOnClick() {
        if (!mStatus) {
            AppHandler.showUIToast("请激活后使用");
            return;
        }
        if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_net") == 0) {
            MessageDialog messageDialog = new MessageDialog(getContext());
            messageDialog.show();
            // The message warns that only learning data recorded after LAN sync was enabled can be
            // synchronized.
            messageDialog.setMessage("仅能同步开启局域网数据同步功能后的学习数据");

            messageDialog.setBtnOkOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_net", 1);
                    imageViewNet.setBackgroundResource(R.drawable.ai_open);
                    if (ai_setting == 0) {
                        WmAceKG.startServer();
                    } else if (ai_setting == 1) {
                        Middleware.getInstance().startServer(false);
                    }
                }
            });
        } else {
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_net", 0);
            imageViewNet.setBackgroundResource(R.drawable.ai_close);
            if (ai_setting == 0) {
                WmAceKG.stopServer();
            } else if (ai_setting == 1) {
                Middleware.getInstance().stopServer();
            }
        }

    }

    /**
     * One handler serves five views, switched on the view id, and every branch requires an active
     * state. Add and subtract change the number in steps of 5, persist it as ai_number and post
     * ai_change. Import, export and clear call the engine chosen by ai_setting.
     */
    @OnClick({R.id.img_add, R.id.img_sub, R.id.tv_import, R.id.tv_export, R.id.tv_clear})
    void operaOnClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                if (!mStatus) {
                    AppHandler.showUIToast("请激活后使用");
                    return;
                }
                try {
                    // A text that is not a number makes parseInt throw. The catch then logs and
                    // toasts an error, leaving the stored value unchanged.
                    int number = Integer.parseInt(editTextNumber.getText().toString()) + 5;
                    editTextNumber.setText("" + number);
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_number", number);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                } catch (Exception e) {
                    LogUtil.E("修改数量出错");
                    AppHandler.showUIToast("修改数量出错");
                }
                break;
            case R.id.img_sub:
                if (!mStatus) {
                    AppHandler.showUIToast("请激活后使用");
                    return;
                }
                try {
                    int number = Integer.parseInt(editTextNumber.getText().toString());
                    // Subtract steps down to the nearest multiple of 5. Example: 12 becomes 7,
                    // then 5, then 0. Values 1 to 4, which only the long press can produce, show
                    // the minimum toast instead of changing.
                    if (number >= 10) {
                        number -= 5;
                        editTextNumber.setText("" + number);
                        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_number", number);
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                    } else if (number > 5 && number < 10) {
                        editTextNumber.setText("5");
                        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_number", 5);
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                    } else if (number == 5) {
                        editTextNumber.setText("0");
                        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "ai_number", 0);
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                    } else {
                        AppHandler.showUIToast("最小识别克数最小为0");
                    }
                } catch (Exception e) {
                    LogUtil.E("修改数量出错");
                    AppHandler.showUIToast("修改数量出错");
                }
                break;
            case R.id.tv_import:
                if (!mStatus) {
                    AppHandler.showUIToast("请激活后使用");
                    return;
                }
                // Engine 0 import treats a return of 0 as success; any other code is turned into
                // text by AiUtil.getMessage and shown as the failure reason.
                if (ai_setting == 0) {
                    new CtrlTask<Integer>(new CtrlTask.ICtrlWork<Integer>() {
                        @Override
                        public CtrlResult<Integer> doWork() {
                            int i = WmAceKG.importData(false);
                            if (i == 0) {
                                return CtrlResult.createSuccessResult(i);
                            }
                            return CtrlResult.createErrorResult("导入失败,原因：" + AiUtil.getMessage(i));
                        }
                    }, new CtrlTask.ICtrlResp<Integer>() {
                        @Override
                        public void onSuccess(CtrlResult<Integer> result) {
                            AppHandler.showUIToast("学习数据导入成功");
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Integer> result) {
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    }).exec();

                } else if (ai_setting == 1) {
                    LoadingDialog loadingDialog = new LoadingDialog(getContext(), "导入数据中...");
                    loadingDialog.show();
                    new CtrlTask<>(new CtrlTask.ICtrlWork<Integer>() {
                        @Override
                        public CtrlResult<Integer> doWork() {
                            // Engine 1 reads Export.zip from the root of external storage, the
                            // same file the engine 1 export writes, so export on one device and
                            // import on another round-trip through that file. The raw return value
                            // is passed on as the task's data.
                            int i = Middleware.getInstance().unpackFeature(new File(Environment.getExternalStorageDirectory().getPath() + "/Export.zip"), false);
                            return CtrlResult.createSuccessResult(i);
                        }
                    }, new CtrlTask.ICtrlResp<Integer>() {
                        @Override
                        public void onSuccess(CtrlResult<Integer> result) {
                            loadingDialog.dismiss();
                            // Negative values are error codes, anything else is the imported count
                            switch (result.getData()) {
                                case -4:
                                    AppHandler.showUIToast("版本不一致");
                                    break;
                                case -3:
                                    AppHandler.showUIToast("解压失败");
                                    break;
                                case -2:
                                    AppHandler.showUIToast("文件不存在");
                                    break;
                                case -1:
                                    AppHandler.showUIToast("未激活");
                                    break;
                                default:
                                    AppHandler.showUIToast(String.format("导入%d条", result.getData()));
                                    break;
                            }

                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Integer> result) {
                            loadingDialog.dismiss();

                        }
                    }).exec();
                }
                break;
            case R.id.tv_export:
                if (!mStatus) {
                    AppHandler.showUIToast("请激活后使用");
                    return;
                }
                if (ai_setting == 0) {
                    new CtrlTask<>(new CtrlTask.ICtrlWork<Integer>() {
                        @Override
                        public CtrlResult<Integer> doWork() {
                            // Engine 0 export uses the same 0-means-success rule as import. The
                            // toast reports the fixed path where the exported database is
                            // expected.
                            int i = WmAceKG.exportData();
                            if (i == 0) {
                                return CtrlResult.createSuccessResult(i);
                            }
                            return CtrlResult.createErrorResult("导出失败,原因：" + AiUtil.getMessage(i));
                        }
                    }, new CtrlTask.ICtrlResp<Integer>() {
                        @Override
                        public void onSuccess(CtrlResult<Integer> result) {
                            AppHandler.showUIToast("学习数据导出成功：/storage/emulated/0/database/ExportWmAceKG.db");
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Integer> result) {
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    }).exec();
                } else if (ai_setting == 1) {
                    LoadingDialog loadingDialog = new LoadingDialog(getContext(), "导出数据中...");
                    loadingDialog.show();
                    new CtrlTask<>(new CtrlTask.ICtrlWork<Boolean>() {
                        @Override
                        public CtrlResult<Boolean> doWork() {
                            // packFeature returns a boolean; the task always succeeds and carries
                            // it as data, and onSuccess turns false into the export-failed toast.
                            boolean b = Middleware.getInstance().packFeature(new File(Environment.getExternalStorageDirectory().getPath() + "/Export.zip"));
                            return CtrlResult.createSuccessResult(b);
                        }
                    }, new CtrlTask.ICtrlResp<Boolean>() {
                        @Override
                        public void onSuccess(CtrlResult<Boolean> result) {
                            loadingDialog.dismiss();
                            if (result.getData()) {
                                AppHandler.showUIToast("学习数据导出成功：/storage/emulated/0/Export.zip");
                            } else {
                                AppHandler.showUIToast("导出失败");
                            }

                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Boolean> result) {
                            loadingDialog.dismiss();

                        }
                    }).exec();
                }
                break;
            case R.id.tv_clear:
                if (!mStatus) {
                    AppHandler.showUIToast("请激活后使用");
                    return;
                }
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setContent("确定要清空学习数据吗?");
                // Clearing learned data happens only after the confirmation dialog's OK. The
                // success toast and the warning log entry are emitted without checking what the
                // engine call returned.
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        if (ai_setting == 0) {
                            WmAceKG.clearTrainedData();
                        } else if (ai_setting == 1) {
                            Middleware.getInstance().clearFeature();
                        }
                        AppHandler.showUIToast("清除学习数据成功");
                        LogUtil.I("【危险操作】调用清空学习数据");

                    }
                });
                break;
        }

    }


    /**
     * Passed to both Middleware builders, so every Middleware event from either initialization
     * arrives here. Each handler checks listener for null, because it is null at startup and may
     * be cleared in onDestroy. In that case only logging happens.
     */
    private MiddlewareEventCallback callback = new MiddlewareEventCallback() {
        // Code 0 still checks Middleware.isReady, and a not-ready device is reported as an
        // activation failure. After any code, the activation state and the expiry time, formatted
        // as yyyy-MM-dd, are logged.
        @Override
        public void onInit(int errCode) {
            // 0: initialized, 1: not activated or expired, 7: invalid activation code, other: server/network error
            switch (errCode) {
                case 0:
                    LogUtil.I("ai 初始化成功");
                    if (listener != null) {
                        if (Middleware.isReady()) {
                            listener.onSucceed();
                        } else {
                            listener.onFail("激活失败");
                        }
                    }
                    break;
                case 1:
                    // An expiry time of 0 marks a device that was never activated; any other value
                    // means the activation has expired.
                    LogUtil.I("ai " + (Middleware.getInstance().getMiddlewareInfo().getExpireTime() == 0L
                            ? "设备未激活,请激活"
                            : "设备已过期,请激活"));
                    if (listener != null) {
                        listener.oninit();
                    }
                    break;
                case 7:
                    LogUtil.I("ai 无效激活码");
                    if (listener != null) {
                        listener.onFail("无效激活码");
                    }
                    break;
                default:
                    LogUtil.I("ai 服务器异常或未连接网络");
                    if (listener != null) {
                        listener.onFail("服务器异常或未连接网络");
                    }
                    break;
            }
            LogUtil.I("\n激活状态：" + (Middleware.isReady() ? "已激活" : "未激活"));
            LogUtil.I("到期时间：" + new SimpleDateFormat("yyyy-MM-dd").format(Middleware.getInstance().getMiddlewareInfo().getExpireTime()));
        }

        @Override
        public void onLoadProgressChange(final int progress, final int type) {
            if (!isUpload) {
                return;
            }
            switch (type) {
                case 0:
                    LogUtil.I("onLoadProgressChange progress:" + progress);
                    LogUtil.I("onLoadProgressChange type:" + type);
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(getContext(), "模型升级中...0%");
                                loadingDialog.show();
                            } else {
                                loadingDialog.setMessage("模型升级中..." + progress + "%");
                                if (progress == 100) {
                                    isUpload = false;
                                    loadingDialog.close();
                                    AppHandler.showUIToast("模型升级成功");
                                    tvVersion.setText("模型版本：" + Middleware.getInstance().getModelVersion());
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onUnbindDevice(boolean success, int err) {
            if (success){
                if (listener != null) {
                    listener.onUnbind();
                }
            }

        }

        @Override
        public void onClearFeature() {

        }
    };


    /**
     * Replaces the single current listener. Passing null detaches it, after which callback events
     * are only logged.
     */
    public void setListener(AiFragment.initListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the Middleware events forwarded by the callback. oninit follows onInit code 1,
     * onSucceed follows code 0 with a ready device, onFail follows code 0 when not ready, code 7
     * and every other code, and onUnbind follows a successful onUnbindDevice.
     */
    public interface initListener {
        void oninit();

        void onSucceed();

        void onFail(String msg);

        void onUnbind();
    }

    /**
     * For an activated Middleware device, the listener is cleared so later callback events do not
     * reach listeners that touch this fragment's dialogs and views. On the other engine the
     * listener is left as it is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.I("---------onDestroy--------");
        if (mStatus && ai_setting == 1) {
            setListener(null);
        }
    }


    /**
     * Starts a Middleware model upgrade. Rapid repeats are ignored, keyed by Integer.MAX_VALUE.
     * isUpload is set before upgradeModel, so the progress events it triggers are accepted. The
     * shared dialog is created and shown here only when none exists yet; otherwise the progress
     * handler updates the existing one.
     */
    @OnClick(R.id.tv_upload)
    void uploadOnClick() {
        if (ButtonUtils.isFastDoubleClick(Integer.MAX_VALUE)) return;
        if (!Middleware.getInstance().hasNewModel()) {
            AppHandler.showUIToast("当前已是最新版本");
            LogUtil.I("未检测到新模型");
            return;
        }
        isUpload = true;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), "模型升级中...0%");
            loadingDialog.show();
        }
        Middleware.getInstance().upgradeModel();
    }
}
