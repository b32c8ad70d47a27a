/*
 * Runs the login screen. A ViewPager holds three child login pages: quick at index 0, normal at 1
 * and QR scan at 2. The tab label colours, the indicator views and the saved "last_login"
 * preference are kept in step with the current page. setUpView builds the pages and restores the
 * last page, then runs flavor-specific auto-fill and auto-login, wires the theme menu and starts a
 * 20-second Wi-Fi poll that onStop cancels. setUpData loads the ad image and, only on a registered
 * device, checks the version, branch business mode, cloud link and end date. setLoginPresenter and
 * the credential setters must run before setUpView, because setUpView hands their values to the
 * child fragments.
 */
package com.obberia.cpos.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obberia.api.PosApi;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.adapter.AppFragmentPageAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.KeyShowDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.cpos.util.WifiUtil;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.datasync.OnDownloadFinishCallbackImpl;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ActivityUtils;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.promotion.PromotionHsjUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

import skin.support.SkinCompatManager;

public class HgjRegisterOrLoginFragment extends BaseFragment {

    @BindView(R.id.ViewPage_login)
    ViewPager viewPager;

    @BindView(R.id.view_quick_login)
    View quickLogin;

    @BindView(R.id.view_normal_login)
    View normalLogin;

    @BindView(R.id.icon_hgj_login)
    ImageView hgjIconImg;

    @BindView(R.id.theme_white_menu)
    TextView whiteView;

    @BindView(R.id.theme_black_menu)
    TextView blackView;

    @BindView(R.id.imageView_login_menu)
    ImageView menuView;

    @BindView(R.id.imageView_login_hide)
    ImageView hideView;

    @BindView(R.id.imageView_login_close)
    ImageView closeView;

    @BindView(R.id.imageView_login_wifi)
    ImageView wifiView;
    @BindView(R.id.scan_login)
    LinearLayout layoutScanLogin;
    @BindView(R.id.switch_qr)
    ImageView imgSwitchQrView;
    @BindView(R.id.view_scan_login)
    View scanLogin;
    @BindView(R.id.tv_device_code)
    TextView tvDeviceCode;
    @BindView(R.id.tv_device_not_actived)
    TextView tvDeviceNotActivied;
    @BindView(R.id.textView_normal_login)
    TextView textViewNormalLogin;
    @BindView(R.id.textView_quick_login)
    TextView textViewQuickLogin;
    @BindView(R.id.textView_scan_login)
    TextView tvScanLogin;
    @BindView(R.id.img_ad)
    ImageView adImgView;
    @BindView(R.id.layout_register)
    LinearLayout layoutRegister;
    @BindView(R.id.version_register)
    TextView versionView;
    @BindView(R.id.setting_register)
    TextView setView;
    @BindView(R.id.value_branch_name)
    TextView branchNameView;
    @BindView(R.id.value_date_shi_yong)
    TextView dateView;
    @BindView(R.id.tv_tip_switch)
    View switchTipView;
    @BindView(R.id.copy_right)
    TextView copyRightView;
    @BindView(R.id.layout_menu_info)
    RelativeLayout layoutMenu;
    @BindView(R.id.layout_keymap)
    LinearLayout layoutKeyMap;
    @BindView(R.id.layout_sync)
    LinearLayout layoutSync;
    @BindView(R.id.layout_boot)
    LinearLayout layoutBoot;
    @BindView(R.id.layout_wuyou)
    RelativeLayout layoutWuyou;

    /**
     * 登录用户身份
     */
    private String userId;
    /**
     * Password and mobile are copied into the quick-login page in setUpView, and are read again
     * later by the flavor auto-fill callbacks.
     */
    private String password;
    private String mobile;
    /**
     * Device serial passed to the presenter's userId-based and normal-page login calls during
     * dataUpdate's auto-login.
     */
    private String deviceSn;

    /**
     * 设置授予的用户身份
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * A non-empty userId makes the ZhangyinRuYi flavor click login without filling the fields, and
     * makes dataUpdate log in by userId on the WuyouWangpu and ZhangyinRuYi flavors.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * Must be set before setUpView, which passes the presenter to all three child pages, and
     * before setUpData, which calls it for the ad URL without a null check.
     */
    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    /**
     * Read once in setUpView from the "resigtered" preference (true only when it equals 1); it
     * gates setUpData's post-registration work, the flavor auto-login clicks and the QR switch
     * icon.
     */
    private boolean registered;

    /**
     * These pages are added to fragmentList in setUpView in the order quick, normal, scan, which
     * fixes the page indexes 0, 1 and 2 used by switchPage, onClick, login, delete and the
     * "last_login" preference.
     */
    private LoginQuickFragment loginQuickFragment;
    private LoginNormalFragment loginNormalFragment;

    private QRScanFragment qrScanFragment;
    private List<Fragment> fragmentList;

    /**
     * popStyle 0 means the black theme and 1 the white theme; selectBlack and selectWhite write
     * it, and switchPage, initAdsImg and loopWifiInfo read it.
     */
    private SystemConfigBean systemConfigBean;
    private WifiUtil wifiUtil;
    /**
     * Kept so onStop can remove the self-rescheduling Wi-Fi poll posted by loopWifiInfo.
     */
    private Handler loopWifiHandler;
    public LoginPresenter loginPresenter;
    /**
     * When true, initData skips the presenter's version check.
     */
    private boolean blockCheckVersion;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_quick_login;
    }

    @Override
    protected void setUpView() {
        systemConfigBean = BaseUtil.getSystemConfig();
        String macAddress = DeviceUtils.getMacAddress();
        String s = UUID.randomUUID().toString();
        // Falls back to a random UUID when no MAC address is available, so the displayed device
        // code then differs each time the view is set up.
        String deviceCode = BaseUtil.isNull(macAddress) ? s : macAddress;

        tvDeviceCode.setText(String.format("%s%s", getResources().getString(R.string.device_code), deviceCode));

        versionView.setText(String.format("Ver%s", "4.37.1"));
        copyRightView.setText("Example Corp");

        // The order of the add calls below fixes the page indexes, so reordering them would break
        // every index-based check in this class.
        fragmentList = new ArrayList<>();
        qrScanFragment = new QRScanFragment();
        qrScanFragment.setLoginPresenter(loginPresenter);
        loginQuickFragment = new LoginQuickFragment();
        loginQuickFragment.setLoginPresenter(loginPresenter);
        loginQuickFragment.setMobile(mobile);
        loginQuickFragment.setPassword(password);
        loginQuickFragment.setUserId(userId);
        loginNormalFragment = new LoginNormalFragment();
        loginNormalFragment.setLoginPresenter(loginPresenter);
        fragmentList.add(loginQuickFragment);
        fragmentList.add(loginNormalFragment);
        fragmentList.add(qrScanFragment);

        //新增一个adapter适配器
        AppFragmentPageAdapter fragmentAdapter = new AppFragmentPageAdapter(getChildFragmentManager(), fragmentList);
        //viewPager添加适配器
        viewPager.setAdapter(fragmentAdapter);
        // onPageSelected fires for swipes and for setCurrentItem calls that change the page, so
        // switchPage keeps the tabs in step in both cases.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switchPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //恢复上次界面
        if (BaseUtil.isNull(SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "client_secret"))) {
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "last_login", 0);
        } else if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "upgrade") == 0) {
            viewPager.setCurrentItem(1);
            //恢复登陆方式
            SharedPreferencesUtil.putInt(getActivity(), "last_login", 1);
            //标记升级后已处理
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "upgrade", 1);
        } else {
            int lastPageIndex = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "last_login");
            LogUtil.D("LASTPAGE :: " + lastPageIndex);
            if (lastPageIndex == 1) {
                viewPager.setCurrentItem(1);
            } else if (lastPageIndex == 2) {
                viewPager.setCurrentItem(2);
            } else {
                viewPager.setCurrentItem(0);
            }
        }

        //是否注册
        registered = SharedPreferencesUtil.getInt(getContext(), "resigtered") == 1;
        FlavorUtil.isHSJ();
        if (FlavorUtil.isZHANGJIACHUAN()) {
            layoutRegister.setVisibility(View.GONE);
        }
        // WuyouWangpu flavor: a background task loops, logging on each pass, until the quick page
        // reports isComplete. Its onSuccess then fills the phone and password from the injected
        // values and clicks login when the device is not registered.
        if (FlavorUtil.isWuyouWangpu()) {
            layoutWuyou.setVisibility(View.VISIBLE);
            new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {

                @Override
                public CtrlResult<Object> doWork() {
                    while (true) {
                        if (loginQuickFragment.isComplete) {
                            return CtrlResult.createSuccessResult();
                        } else {
                            LogUtil.D("等待页面加载完成");
                        }
                    }
                }
            }, new CtrlTask.ICtrlResp<Object>() {

                @Override
                public void onSuccess(CtrlResult<Object> result) {
                    loginQuickFragment.editTextPhone.setText(mobile);
                    loginQuickFragment.editTextPassword.setText(password);
                    if (!registered) {
                        loginQuickFragment.btnLogin.performClick();
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Object> result) {

                }
            }).exec();
        }
        // ZhangyinRuYi flavor: waits the same way for the quick page. On an unregistered device, a
        // userId means login is clicked directly; otherwise mobile and password must both be
        // non-empty before they are filled in and login is clicked.
        if (FlavorUtil.isZhangyinRuYi()) {
            new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {

                @Override
                public CtrlResult<Object> doWork() {
                    while (true) {
                        if (loginQuickFragment.isComplete) {
                            return CtrlResult.createSuccessResult();
                        } else {
                            LogUtil.D("等待页面加载完成");
                        }
                    }
                }
            }, new CtrlTask.ICtrlResp<Object>() {

                @Override
                public void onSuccess(CtrlResult<Object> result) {
                    if (!registered) {
                        if (!BaseUtil.isNull(userId)) {
                            loginQuickFragment.btnLogin.performClick();
                        } else {
                            if (BaseUtil.isNull(mobile) || BaseUtil.isNull(password)) {
                                return;
                            }
                            loginQuickFragment.editTextPhone.setText(mobile);
                            loginQuickFragment.editTextPassword.setText(password);
                            loginQuickFragment.btnLogin.performClick();
                        }
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Object> result) {

                }
            }).exec();

        }

        // The QR switch icon appears only on an unregistered market-flavor device. Its click asks
        // the presenter's login view for page 3, an index on the presenter's side and not this
        // pager's.
        if (!registered && FlavorUtil.isMarket()) {
            imgSwitchQrView.setVisibility(View.VISIBLE);
            switchTipView.setVisibility(View.VISIBLE);
            imgSwitchQrView.setOnClickListener((v) -> {
                if (loginPresenter.getLoginView() != null) {
                    loginPresenter.getLoginView().switchPage(3);
                }
            });
        } else {
            imgSwitchQrView.setVisibility(View.GONE);
            switchTipView.setVisibility(View.GONE);
        }

        // menu runs before loopWifiInfo, so selectBlack and selectWhite see wifiUtil as null on
        // this first pass; hence their null checks.
        menu();
        loopWifiInfo();
    }

    @Override
    public void setUpData() {
        //设置广告图片
        initAdsImg();

        if (registered) {
            initData(false);
            changeUiWhenRegister();
            update();
            checkConnect();
            checkDate();
        }
    }

    /**
     * Asks the presenter for an access token and shows either the returned usage end date or the
     * failure message in dateView.
     */
    private void checkDate() {
        if (loginPresenter != null) {
            loginPresenter.asyncAcessToken(new LoginPresenter.GetDateInterface() {
                @Override
                public void susses(String usedTime) {
                    LogUtil.D("END DATE : " + usedTime);
                    dateView.setText(usedTime);
                }

                @Override
                public void fail(String msg) {
                    LogUtil.D("END DATE : " + msg);
                    dateView.setText(msg);
                }
            });
        }
    }

    /**
     * 注册成功时ui大变化
     */
    private void changeUiWhenRegister() {
        // Hides the registration entry, settings, QR switch and device-code texts and shows the
        // menu, close, Wi-Fi and scan-login controls; INVISIBLE keeps the device-code texts'
        // layout space where GONE would collapse it.
        layoutRegister.setVisibility(View.GONE);
        setView.setVisibility(View.GONE);

        imgSwitchQrView.setVisibility(View.GONE);
        switchTipView.setVisibility(View.GONE);

        tvDeviceNotActivied.setVisibility(View.INVISIBLE);
        tvDeviceCode.setVisibility(View.INVISIBLE);

        setView.setVisibility(View.GONE);

        menuView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        wifiView.setVisibility(View.VISIBLE);
        layoutScanLogin.setVisibility(View.VISIBLE);

    }

    /**
     * 如果登录失败 扫码登录界面获取新二维码
     */
    public void changeQrWherLoginFail() {
        if (qrScanFragment != null) {
            qrScanFragment.getLoginQrCode();
        }
    }

    private void initAdsImg() {
        // The presenter is asked for a URL using two flags, the negated registered state and
        // whether the theme is white. Glide falls back to the theme-matched default drawable if
        // the load fails, and a presenter failure sets that drawable directly.
        boolean black = systemConfigBean.getPopStyle() == 0;
        //广告图片
        loginPresenter.accessAdsPhotoUrl(!registered, !black, new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> result) {
                String data = result.getData();
                LogUtil.D("AccessAdsPhotoUrl: " + data);
                Glide.with(getContext()).load(data).error(black ? R.drawable.img_vf_ad1 : R.drawable.img_vf_ad1_white).into(adImgView);
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {
                LogUtil.E("GET ADS URL FAIL");
                adImgView.setImageResource(black ? R.drawable.img_vf_ad1 : R.drawable.img_vf_ad1_white);
            }
        });

    }

    private void menu() {
        // Applies the saved theme first, which also recolours the current tab, then wires the menu
        // controls.
        if (systemConfigBean.getPopStyle() == 0) {
            selectBlack();
        } else {
            selectWhite();
        }

        // Toggles the settings menu panel between VISIBLE and GONE.
        menuView.setOnClickListener((v) -> {
            if (layoutMenu.getVisibility() == View.VISIBLE) {
                layoutMenu.setVisibility(View.GONE);
            } else {
                layoutMenu.setVisibility(View.VISIBLE);
            }
        });

        whiteView.setOnClickListener((v) -> {
            selectWhite();
            //替换换肤
            SkinCompatManager.getInstance().loadSkin("white", 1);
            SharedPreferencesUtil.putString(Objects.requireNonNull(getContext()), "sale_config_other",
                    BaseUtil.saveConfigOther(4, 1));
            initAdsImg();
        });

        blackView.setOnClickListener((v) -> {
            selectBlack();
            //替换换肤
            SkinCompatManager.getInstance().loadSkin("", 1);
            SharedPreferencesUtil.putString(Objects.requireNonNull(getContext()), "sale_config_other",
                    BaseUtil.saveConfigOther(4, 0));
            initAdsImg();
        });
        layoutKeyMap.setOnClickListener((v) -> {
            if (getActivity() == null) {
                return;
            }
            new KeyShowDialog(getActivity()).show();
        });

        // In offline mode this only shows a tip; otherwise dataUpdate(false) runs, so after the
        // sync only the WuyouWangpu flavor auto-logs in.
        layoutSync.setOnClickListener((v) -> {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            } else {
                dataUpdate(false);
            }

        });

        // Powers the device off through DeviceUtils.
        layoutBoot.setOnClickListener((v) -> {
            DeviceUtils.shutdown();
        });

        // Ends the app's own process immediately.
        closeView.setOnClickListener((v) -> {
            android.os.Process.killProcess(android.os.Process.myPid());
        });

        // Pulls the current Wi-Fi state first, then updates the icon and opens the Wi-Fi dialog
        // once the pull succeeds; a failure does nothing.
        wifiView.setOnClickListener((v) -> {
            wifiUtil.asyncPullWifiState(new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    wifiUtil.changeWIfiStatusByState(wifiView);
                    wifiUtil.showWifiDialog(getContext(), wifiView);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {

                }
            });
        });

    }

    /**
     * Highlights the white menu item and sets popStyle to 1. It puts wifiUtil in white mode if it
     * exists and recolours the current tab. The switchPage call also restarts the QR request when
     * the scan page is showing, and stops QR monitoring on the other pages.
     */
    private void selectWhite() {
        wifiView.setImageResource(R.drawable.img_wifi_login_white);
        whiteView.setBackground(getResources().getDrawable(R.drawable.bg_select_theme_menu_white));
        whiteView.setTextColor(getResources().getColor(R.color.color_select_menu_white));

        blackView.setBackground(null);
        blackView.setTextColor(getResources().getColor(R.color.color_default_menu_white));
        systemConfigBean.setPopStyle(1);
        if (wifiUtil != null) {
            wifiUtil.setWhiteMode(true);
        }

        switchPage(viewPager.getCurrentItem());
        //如果已经是普通版本才替换logo
        if (FlavorUtil.isMarket()) {
            hgjIconImg.setImageResource(R.drawable.vf_hgj_flag_white);
        }
    }

    /**
     * Mirror of selectWhite for the black theme: sets popStyle to 0 and restores the default Wi-Fi
     * icon and logo drawables.
     */
    private void selectBlack() {
        wifiView.setImageResource(R.drawable.img_wifi_login);
        whiteView.setBackground(null);
        whiteView.setTextColor(getResources().getColor(R.color.color_default_menu));
        blackView.setBackground(getResources().getDrawable(R.drawable.bg_select_theme_menu));
        blackView.setTextColor(getResources().getColor(R.color.color_select_menu));
        systemConfigBean.setPopStyle(0);
        if (wifiUtil != null) {
            wifiUtil.setWhiteMode(false);
        }

        switchPage(viewPager.getCurrentItem());
        //如果已经是普通版本才替换logo
        if (FlavorUtil.isMarket()) {
            hgjIconImg.setImageResource(R.drawable.logo);
        }
    }

    /**
     * 监听wifi信号
     */
    public void loopWifiInfo() {
        // The Handler runs the Wi-Fi pull immediately on the calling thread's looper, and the
        // runnable reposts itself every 20000 ms until onStop removes it.
        wifiUtil = new WifiUtil(systemConfigBean.getPopStyle() == 1);
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                wifiUtil.asyncPullWifiState(wifiView);
                //20秒
                handler.postDelayed(this, 20000);
            }
        });
        loopWifiHandler = handler;
    }

    /**
     * Forwards the parameters to the quick page if it exists, hides the registration entry and
     * refreshes the branch name and app mode.
     */
    public void setParm(String[] parm) {
        if (loginQuickFragment != null) {
            loginQuickFragment.setParm(parm);
        }
        layoutRegister.setVisibility(View.GONE);
        update();
    }

    /**
     * Refreshes both login pages and runs initData with isStart true. It hides the registration
     * and QR-switch views and clears the normal-page password; it needs setUpView to have created
     * the child pages.
     */
    public void updateView() {
        imgSwitchQrView.setVisibility(View.GONE);
        switchTipView.setVisibility(View.GONE);
        loginQuickFragment.setUpView();
        loginNormalFragment.setUpView();
        initData(true);
        layoutRegister.setVisibility(View.GONE);
        loginNormalFragment.editTextPassword.getText().clear();
        update();
    }

    private void update() {
        // Reads one branch from the local database: its name is shown, and a business code of "5"
        // sets appMode to 1 while any other code sets it to 0. With no branch, both stay as they
        // were.
        Branch oneBranch = CashierFunc.newInstance().getOneBranch();
        if (oneBranch != null) {
            branchNameView.setText(oneBranch.getBranch_name());
            String bussiness = oneBranch.getBussiness();
            LogUtil.D("business : " + bussiness);
            if ("5".equals(bussiness)) {
                MyResManager.getInstance().appMode = 1;
            } else {
                MyResManager.getInstance().appMode = 0;
            }
        }
    }

    /**
     * 检查连接精选平台
     */
    private void checkConnect() {
        // Runs only when the saved page is quick login (0). The background work needs a network
        // connection, a status reply that parses as JSON and an integer isPullLog field, and it
        // returns null instead of a success result when any of these is missing.
        if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "last_login") == 0) {
            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                /**
                 * 在线程池中耗时操作
                 *
                 */
                @Override
                public CtrlResult<Void> doWork() {
                    if (NetworkUtils.isConnected()) {
                        try {
                            // 心跳
                            String message = PosApi.status();
                            LogUtil.D("心跳检测:" + message);
                            JSONObject jsonObj = new JSONObject(message);
                            jsonObj.getInt("isPullLog");
                        } catch (Exception e) {
                            LogUtil.w("api/message exception", e);
                            return null;
                        }
                        return CtrlResult.createSuccessResult();
                    }
                    return null;
                }
            }, new CtrlTask.ICtrlResp<Void>() {

                //操作成功
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    LogUtil.D("网络云平台正常");
                }

                //操作失败或取消
                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    // On failure the user is sent to the normal page: the tabs are recoloured,
                    // last_login is saved as 1 and the pager moves, so the fallback also survives
                    // a restart.
                    AppHandler.showUIToast(getString(R.string.not_connect_cloud_try_normal_login));
                    switchPage(1);
                    SharedPreferencesUtil.putInt(getActivity(), "last_login", 1);
                    viewPager.setCurrentItem(1);
                }
            }).exec();
        }
    }

    /**
     * 切换页面
     */
    private void switchPage(int position) {
        // Each position highlights its own tab with the theme's accent colour, shows its indicator
        // view and hides the other two. For example, popStyle 1 with position 1 gives the normal
        // label "#1890FF" and the others "#222222".
        if (position == 0) {
            if (systemConfigBean.getPopStyle() == 0) {
                textViewQuickLogin.setTextColor(Color.parseColor("#00C0BC"));
                textViewNormalLogin.setTextColor(Color.parseColor("#F4F4F4"));
                tvScanLogin.setTextColor(Color.parseColor("#F4F4F4"));
            } else {
                textViewQuickLogin.setTextColor(Color.parseColor("#1890FF"));
                textViewNormalLogin.setTextColor(Color.parseColor("#222222"));
                tvScanLogin.setTextColor(Color.parseColor("#222222"));
            }
            quickLogin.setVisibility(View.VISIBLE);
            normalLogin.setVisibility(View.INVISIBLE);
            scanLogin.setVisibility(View.INVISIBLE);

            //已注册时聚焦密码框，否则聚焦手机号
            if (loginQuickFragment != null && loginQuickFragment.editTextPassword != null && loginQuickFragment.editTextPhone != null) {
                if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "resigtered") == 1) {
                    loginQuickFragment.editTextPassword.requestFocus();
                } else {
                    loginQuickFragment.editTextPhone.requestFocus();
                }
            }
            //停止二维码扫描服务
            qrScanFragment.stopMonitor();
        } else if (position == 1) {
            // Normal page: like the quick page, it focuses the password field when registered,
            // otherwise the shop field, then stops QR monitoring.
            if (systemConfigBean.getPopStyle() == 0) {
                textViewNormalLogin.setTextColor(Color.parseColor("#00C0BC"));
                textViewQuickLogin.setTextColor(Color.parseColor("#F4F4F4"));
                tvScanLogin.setTextColor(Color.parseColor("#F4F4F4"));
            } else {
                textViewNormalLogin.setTextColor(Color.parseColor("#1890FF"));
                textViewQuickLogin.setTextColor(Color.parseColor("#222222"));
                tvScanLogin.setTextColor(Color.parseColor("#222222"));
            }
            normalLogin.setVisibility(View.VISIBLE);
            quickLogin.setVisibility(View.INVISIBLE);
            scanLogin.setVisibility(View.INVISIBLE);

            if (loginNormalFragment != null && loginNormalFragment.editTextPassword != null
                    && loginNormalFragment.editTextShop != null) {
                if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "resigtered") == 1) {
                    loginNormalFragment.editTextPassword.requestFocus();
                } else {
                    loginNormalFragment.editTextShop.requestFocus();
                }
            }
            //停止二维码扫描服务
            qrScanFragment.stopMonitor();

        } else {
            // Any position other than 0 or 1 is treated as the scan page, and a fresh QR code is
            // requested each time it is selected.
            if (systemConfigBean.getPopStyle() == 0) {
                tvScanLogin.setTextColor(Color.parseColor("#00C0BC"));
                textViewQuickLogin.setTextColor(Color.parseColor("#F4F4F4"));
                textViewNormalLogin.setTextColor(Color.parseColor("#F4F4F4"));
            } else {
                tvScanLogin.setTextColor(Color.parseColor("#1890FF"));
                textViewQuickLogin.setTextColor(Color.parseColor("#222222"));
                textViewNormalLogin.setTextColor(Color.parseColor("#222222"));
            }

            scanLogin.setVisibility(View.VISIBLE);
            normalLogin.setVisibility(View.INVISIBLE);
            quickLogin.setVisibility(View.INVISIBLE);
            //扫码登录选项卡  重新获取二维码
            qrScanFragment.getLoginQrCode();
        }
    }

    @OnClick({R.id.quick_login, R.id.normal_login, R.id.scan_login, R.id.layout_register})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.quick_login:
                viewPager.setCurrentItem(0);
                SharedPreferencesUtil.putInt(getActivity(), "last_login", 0);
                break;
            case R.id.normal_login:
                SharedPreferencesUtil.putInt(getActivity(), "last_login", 1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.scan_login:
                SharedPreferencesUtil.putInt(getActivity(), "last_login", 2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.layout_register:
                if (loginPresenter != null) {
                    loginPresenter.switchPage(0); //注册
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must be set before initData runs from setUpData or updateView to have any effect.
     */
    public void setBlockCheckVersion(boolean blockCheckVersion) {
        this.blockCheckVersion = blockCheckVersion;
    }

    @OnClick(R.id.setting_register)
    public void configSet() {
        // 跳转到配置页面
        Intent intent = new Intent(getActivity(), AgentActivity.class);
        startActivity(intent);
    }

    /**
     * The null check allows calls before the views are bound.
     */
    public void goneSettingView() {
        if (setView != null) {
            setView.setVisibility(View.GONE);
        }
    }

    /**
     * 在线时检查版本更新
     */
    private void initData(boolean isStart) {
        // Acts only when online. A missing presenter finishes all activities and ends the process;
        // otherwise the version check runs unless blockCheckVersion is set, with isStart passed
        // through.
        LogUtil.I("initData.isStart: " + isStart);
        if (!BaseUtil.isOffline()) {// 不是离线状态
            LogUtil.D("下载完成，进行数据更新");
            if (loginPresenter == null) {
                ActivityUtils.finishAllActivities();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }
            if (!blockCheckVersion) {
                loginPresenter.checkVersion(getContext(), isStart);
            }
        }
    }

    /**
     * 同步基础数据 data_initialize_params 的格式
     */
    public void dataUpdate(boolean isStart) {
        // The parameters are positional, in the order tenant ID, tenant code, branch ID, branch
        // code, app version, tip text, type "0".
        String[] data_initialize_params = {AppBaseData.getInstance().getTenantId(),                //租户ID
                AppBaseData.getInstance().getTenantCode(),            //租户CODE
                AppBaseData.getInstance().getBranchId(),                //门店ID
                AppBaseData.getInstance().getBranchCode(),            //门店CODE
                "4.37.1",                                                //软件版本
                getString(R.string.tips),                          //下载提示信息
                "0"};                                                    //下载类型

        DataUpdateWrapper updateWrapper = new DataUpdateWrapper(AppHandler.getUIHandler());
        updateWrapper.start(getActivity(), data_initialize_params, new OnDownloadFinishCallbackImpl() {
            @Override
            public void onDataFinish(boolean isChange) {
                // The HSJ flavor refreshes its promotion rules. A cancelled sync returns before
                // both the auto-login and the business-change check.
                super.onDataFinish(isChange);
                //同步最新优惠规则
                if (FlavorUtil.isHSJ()) {
                    PromotionHsjUtils.getInstance().refreshBaseData();
                }

                if (updateWrapper.isUpdateCancel()) {
                    LogUtil.D("数据更新被取消");
                    return;
                }
                //数据更新完成后自动登录
                if (isStart || FlavorUtil.isWuyouWangpu()) {
                    if (getActivity() != null && loginPresenter != null) {
                        if (viewPager.getCurrentItem() == 0) {
                            // On the quick page, WuyouWangpu and ZhangyinRuYi log in by userId and
                            // device serial when a userId is set; otherwise the phone and password
                            // typed on the quick page are used.
                            if ((FlavorUtil.isWuyouWangpu() || FlavorUtil.isZhangyinRuYi()) && !BaseUtil.isNull(userId)) {
                                try {
                                    loginPresenter.getLoginInfo(getActivity(), userId, loginQuickFragment.btnLogin, true, deviceSn);
                                } catch (Exception e) {
                                    LogUtil.E("quick auto login error :" + e.getMessage());
                                }
                            } else {
                                try {
                                    loginPresenter.getLoginInfo(getActivity(), loginQuickFragment.getPhone(), loginQuickFragment.getPassword(),
                                            loginQuickFragment.btnLogin, true);
                                } catch (Exception e) {
                                    LogUtil.E("quick auto login error :" + e.getMessage());
                                }
                            }
                        } else {
                            // Any other page, the scan page included, looks up the local user by
                            // the number typed on the normal page and logs in with its stored code
                            // and local password; an unknown number skips the login.
                            try {
                                User userInfo = CashierFunc.newInstance().getUserInfo(loginNormalFragment.getNumber());
                                if (userInfo != null) {
                                    loginPresenter.login(getActivity(), userInfo.getUser_code(), userInfo.getPassword_for_local(), false, true, deviceSn);
                                }
                            } catch (Exception e) {
                                LogUtil.E("normal auto login error :" + e.getMessage());
                            }
                        }
                    }
                }

                if (updateWrapper.isBusinessChange()) {
                    LogUtil.I("检查到业态已切换");
                    modifyBusiness();
                }
            }
        });

        // The end date is requested right after starting the sync, not from its finish callback.
        if (loginPresenter != null) {
            loginPresenter.asyncAcessToken(new LoginPresenter.GetDateInterface() {
                @Override
                public void susses(String usedTime) {
                    LogUtil.D("END DATE : " + usedTime);
                    dateView.setText(usedTime);
                }

                @Override
                public void fail(String msg) {
                    LogUtil.D("END DATE : " + msg);
                    dateView.setText(msg);
                }
            });
        }
    }

    /**
     * 业态修改弹框
     */
    TipDialog dialog;

    /**
     * Creates the dialog only when none exists and shows it only if the activity is not finishing.
     * OK finishes all activities, cancels all CtrlTasks and ends the process. Cancel dismisses the
     * dialog and clears the field, so a later change can prompt again.
     */
    private void modifyBusiness() {
        if (dialog == null) {
            dialog = new TipDialog(getContext());
            if (!getActivity().isFinishing()) {
                dialog.show();
            }
            dialog.setContent(getString(R.string.check_cut_branch_is_reboot));
            dialog.setOnClickOk(view -> {
                dialog.dismiss();
                dialog = null;

                ActivityUtils.finishAllActivities();
                //暂停下载
                CtrlTask.cancelAllTasks();
                android.os.Process.killProcess(android.os.Process.myPid());
            });
            dialog.setOnClickCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog = null;
                }
            });
        }
    }

    /**
     * 登录操作
     */
    public void login() {
        // Works like an Enter key. Focus moves forward through the fields of the current page
        // (quick: phone, then password; otherwise shop, number, then password), and login is
        // clicked from the last field. Nothing happens when no field is focused.
        if (viewPager.getCurrentItem() == 0) {
            if (loginQuickFragment.editTextPhone.hasFocus()) {
                loginQuickFragment.editTextPassword.requestFocus();
            } else if (loginQuickFragment.editTextPassword.hasFocus()) {
                loginQuickFragment.btnLogin.performClick();
            }
        } else {
            if (loginNormalFragment.editTextShop.hasFocus()) {
                loginNormalFragment.editTextNumber.requestFocus();
            } else if (loginNormalFragment.editTextNumber.hasFocus()) {
                loginNormalFragment.editTextPassword.requestFocus();
            } else if (loginNormalFragment.editTextPassword.hasFocus()) {
                loginNormalFragment.btnLogin.performClick();
            }
        }
    }

    public void delete() {
        // Forwards a delete to the quick page on index 0 and to the normal page on every other
        // index, the scan page included.
        if (viewPager.getCurrentItem() == 0) {
            loginQuickFragment.delete();
        } else {
            loginNormalFragment.delete();
        }
    }

    /**
     * Clears the password on both login pages; the null checks allow calls before the child views
     * exist.
     */
    public void clsPwd() {
        if (loginQuickFragment != null && loginQuickFragment.editTextPassword != null) {
            loginQuickFragment.editTextPassword.setText("");
        }
        if (loginNormalFragment != null && loginNormalFragment.editTextPassword != null) {
            loginNormalFragment.editTextPassword.setText("");
        }
    }

    @Override
    public void onStop() {
        // Removes every pending message on the poll handler, which stops the 20-second Wi-Fi loop;
        // restarting it needs another loopWifiInfo call.
        super.onStop();
        if (loopWifiHandler != null) {
            loopWifiHandler.removeCallbacksAndMessages(null);
        }
    }
}
