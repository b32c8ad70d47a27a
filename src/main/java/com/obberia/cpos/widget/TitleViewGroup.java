/*
 * Title bar of the main POS screen: it shows the staff name, branch code, POS label, a
 * network/cloud indicator and an unread-notice badge, and it drives back navigation for the host
 * activity. Screens register fragments through setFragmentList into one of six per-section stacks.
 * A tap on the menu image, which the title, the area layout and onBack also trigger, runs backBtn.
 * backBtn pops the first non-empty stack in a fixed priority order and reloads through the
 * activity, or opens the system menu dialog when all stacks are empty. Connectivity lives in
 * net_State, cloud_State and pos_exceed, which status checks and setWifiStatus write and setNet
 * turns into popup text.
 */
package com.obberia.cpos.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.activity.WebViewActivity;
import com.obberia.cpos.dialog.SystemDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.UpdateEmpNameDialog;
import com.obberia.cpos.dialog.UpdateSecretDialog;
import com.obberia.cpos.fragment.AISettingFragment;
import com.obberia.cpos.fragment.BarcodeWeighterFragment;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.fragment.FacilitySettingFragment;
import com.obberia.cpos.fragment.GoodsFragment;
import com.obberia.cpos.fragment.GuQingFragment;
import com.obberia.cpos.fragment.MemberFragment;
import com.obberia.cpos.fragment.NoticeFragment;
import com.obberia.cpos.fragment.OrderFragment;
import com.obberia.cpos.fragment.PrinterSettingFragment;
import com.obberia.cpos.fragment.QuickPriceFragment;
import com.obberia.cpos.fragment.SettingFragment;
import com.obberia.cpos.fragment.ai.AiFragment;
import com.obberia.cpos.fragment.ai.CropFragment;
import com.obberia.cpos.fragment.ai.QuickLearnFragment;
import com.obberia.cpos.fragment.hsj.HSJBusinessFragment;
import com.obberia.cpos.fragment.kitchentable.BranchTableListFragment;
import com.obberia.cpos.fragment.kucun.KucunBusinessFragment;
import com.obberia.cpos.fragment.printerset.SettingListFragment;
import com.obberia.cpos.fragment.printerset.TemplateFragment;
import com.obberia.cpos.fragment.promotion.PromotionFragment;
import com.obberia.cpos.fragment.pyp.AlipaySnFragment;
import com.obberia.cpos.fragment.report.BestReportFragment;
import com.obberia.cpos.fragment.report.CardLogoutFragment;
import com.obberia.cpos.fragment.report.CitReportFragment;
import com.obberia.cpos.fragment.report.DailyReportFragment;
import com.obberia.cpos.fragment.report.EmpReportFragment;
import com.obberia.cpos.fragment.report.GiveFragment;
import com.obberia.cpos.fragment.report.GoodsReturnFragment;
import com.obberia.cpos.fragment.report.MemberStatisticsFragment;
import com.obberia.cpos.fragment.report.PaymentListFragment;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TableInfo;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.Util;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * <p>主标题栏</p>
 */
public class TitleViewGroup extends RelativeLayout {

    /**
     * These fields are filled by ButterKnife.bind in the constructor from layout_title2, so they
     * stay null until that call and nothing may read them earlier.
     */
    @BindView(R.id.textView_title)
    TextView textViewTitle;
    @BindView(R.id.textView_title_user)
    TextView textViewUserName;
    @BindView(R.id.textView_Branch_code)
    TextView textView_Branch_code;
    @BindView(R.id.textView_pos_name)
    TextView textViewPosName;
    @BindView(R.id.imageView_title_wifi)
    ImageView imageViewWifi;
    @BindView(R.id.side_menu_switch_off)
    ImageView menuImg;
    @BindView(R.id.imageView_cloud)
    ImageView imgCloudView;
    @BindView(R.id.imageView_title_message)
    ImageView orderBtn;
    @BindView(R.id.imageView_title_inform)
    Button noticeBtn;
    @BindView(R.id.layout_area)
    LinearLayout layoutArea;
    @BindView(R.id.img_lock_screen)
    ImageView img_lock_screen;

    /**
     * Set only through setActivity and nulled by clear. initList, backBtn, checkShift and
     * setWifiStatus dereference it without a check, so setActivity must run before them; the click
     * handlers and getWifiStatusOnce's success callback do check it.
     */
    private PosMainActivity activity;

    /**
     * Per-section back stacks, pushed by setFragmentList by type (0 report, 1 member, 2 promotion,
     * 3 setting, 4 business, 5 table) and popped from the end. backBtn loads the popped entry, so
     * each entry is the screen to return to.
     */
    private List<Fragment> memberList = new ArrayList<>();
    private List<Fragment> reportList = new ArrayList<>();
    private List<Fragment> promotionList = new ArrayList<>();
    private List<Fragment> settingList = new ArrayList<>();
    private List<Fragment> bussList = new ArrayList<>();
    /**
     * Entries here are never loaded. A non-empty tableList only tells backBtn and checkShift to
     * leave the table flow through the cash fragment or back2TableList.
     */
    private List<Fragment> tableList = new ArrayList<>();

    private boolean status = false;

    /**
     * The currently shown network status popup and its content view; showWifiDialog dismisses an
     * existing one before building a new one, and setWifiStatus dismisses it when connectivity
     * comes back.
     */
    PopupWindow morePopView;
    View popContentView;
    /**
     * Arguments reapplied to a TemplateFragment when it is popped from the settings stack; set by
     * setBundle and kept until the next setBundle.
     */
    private Bundle bundle;
    /**
     * 1 when the last check found the device online, 0 otherwise; cloud_State does the same for
     * the backend status call. Status task work, popup buttons and setWifiStatus all write these,
     * and setNet reads them.
     */
    private int net_State = 0;
    private int cloud_State = 0;
    /**
     * Extra status text from PosWebUtils.getPosMsg or setWifiStatus; setNet appends it once and
     * then sets it to null, so it shows in at most one popup text.
     */
    private String pos_exceed;

    /**
     * TimerTask.run executes on the Timer's own thread, so the task only posts setNotice to the UI
     * handler instead of touching the badge directly. The constructor schedules it after 1 s and
     * every 10 s after that; clear cancels the Timer, and a cancelled Timer cannot be scheduled
     * again.
     */
    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            AppHandler.getUIHandler().post(() -> setNotice());
        }
    };


    /**
     * Runs only when Util.continuousClick returns true. It then sets manual weight to 1 on the
     * shared AppBaseData and posts an operation_change event on the default EventBus, so
     * subscribers elsewhere react; this view keeps no state of its own for it.
     */
    @OnClick(R.id.textView_title_open_get_weight)
    void openGetWeightOnClick() {
        if (Util.continuousClick()) {
            AppBaseData.getInstance().setManualWeight(1);
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.operation_change));
        }
    }

    public TitleViewGroup(Context context) {
        this(context, null);
    }

    public TitleViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so inflation, binding, listeners, the badge timer and the first
     * status check happen once per instance, whether the view comes from code or XML.
     */
    public TitleViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true returns this group itself, and binding against it wires
        // both the @BindView fields and the @OnClick methods.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_title2, this, true);
        ButterKnife.bind(this, v);
        textViewUserName.setText(AppBaseData.getInstance().getEmpName());
        textView_Branch_code.setText(AppBaseData.getInstance().getBranchCode());
        // The label is "<branch name>-POS <pos code>", for example branch "Main" and code "01"
        // give "Main-POS 01"; setName rebuilds it the same way from the database branch.
        textViewPosName.setText(String.format("%s-POS %s", AppBaseData.getInstance().getBranchName(), AppBaseData.getInstance().getPosCode()));

        // A tap on the user name opens a dropdown with a secret-change action, hidden on the HSJ
        // flavor, and a name-change action. The inflater uses activity, so setActivity must have
        // run before the first tap. A transparent background plus focusable and outside-touchable
        // lets a tap outside close it.
        textViewUserName.setOnClickListener((view) -> {
            View convertView = LayoutInflater.from(activity).inflate(R.layout.layout_emp_update, null);
            PopupWindow popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(textViewUserName, 0, 0);
            TextView update_emp_secret_v = convertView.findViewById(R.id.update_emp_secret);
            if (FlavorUtil.isHSJ()) {
                update_emp_secret_v.setVisibility(GONE);
            }
            TextView not_emp_name = convertView.findViewById(R.id.update_emp_name);
            update_emp_secret_v.setOnClickListener(view1 -> {
                new UpdateSecretDialog(getContext()).show();
                popupWindow.dismiss();
            });
            not_emp_name.setOnClickListener(view1 -> {
                UpdateEmpNameDialog changeDialog = new UpdateEmpNameDialog(getContext());
                changeDialog.show();
                // The dialog's callback updates the label once a new name is reported; the popup
                // is dismissed right away, not when the dialog closes.
                changeDialog.setCallback(newUsername -> textViewUserName.setText(newUsername));
                popupWindow.dismiss();
            });
        });

        // Must follow ButterKnife.bind, because it sets a listener on the bound menuImg.
        onClick();
        // Seeds the shared unread count from the database so the first timer tick, 1 s later,
        // shows the stored value on the badge.
        MyResManager.getInstance().unReadSize = CashierFunc.newInstance().getUnreadNotify();
        timer.schedule(task, 1000, 10000);

        // With a null text view only the icon and scan flag change. If activity is still null when
        // the result arrives, the callback returns without touching the icon.
        getWifiStatusOnce(null);
    }

    /**
     * Teardown: empties five stacks, stops badge refresh permanently and drops the activity.
     * Methods that use activity without a check will throw after this, so it should be the last
     * call on this view.
     */
    public void clear() {
        memberList.clear();
        settingList.clear();
        reportList.clear();
        promotionList.clear();
        bussList.clear();
        timer.cancel();
        activity = null;
    }

    /**
     * Empties all six stacks and picks the menu icon from the fragment in container_cash_posmain.
     * A fragment must be present there, since getClass is called on it. The comparison is by exact
     * class, so a subclass of a listed fragment gets the back arrow, not the menu drawable.
     */
    public void initList() {
        memberList.clear();
        settingList.clear();
        reportList.clear();
        promotionList.clear();
        bussList.clear();
        tableList.clear();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if (fragment.getClass() == BranchTableListFragment.class ||
                fragment.getClass() == CashFragment.class ||
                fragment.getClass() == QuickPriceFragment.class ||
                fragment.getClass() == GuQingFragment.class ||
                fragment.getClass() == GoodsFragment.class ||
                fragment.getClass() == BillFragment.class ||
                fragment.getClass() == SettingFragment.class ||
                fragment.getClass() == MemberStatisticsFragment.class ||
                fragment.getClass() == CardLogoutFragment.class ||
                fragment.getClass() == CitReportFragment.class ||
                fragment.getClass() == BestReportFragment.class ||
                fragment.getClass() == GoodsReturnFragment.class ||
                fragment.getClass() == GiveFragment.class ||
                fragment.getClass() == PaymentListFragment.class ||
                fragment.getClass() == EmpReportFragment.class ||
                fragment.getClass() == DailyReportFragment.class ||
                fragment.getClass() == MemberFragment.class ||
                fragment.getClass() == OrderFragment.class ||
                fragment.getClass() == PromotionFragment.class ||
                fragment.getClass() == NoticeFragment.class ||
                fragment.getClass() == KucunBusinessFragment.class ||
                fragment.getClass() == HSJBusinessFragment.class) {
            menuImg.setBackgroundResource(R.drawable.bg_menu);
        } else {
            menuImg.setBackgroundResource(R.drawable.back);
        }
    }

    /**
     * The title text acts like the menu image, so tapping it runs the same back logic.
     */
    @OnClick(R.id.textView_title)
    public void titleOnclick() {
        menuImg.performClick();
    }

    /**
     * backBtn is reached only through this listener, which is why the title, area layout and
     * onBack all use menuImg.performClick.
     */
    private void onClick() {
        menuImg.setOnClickListener(v -> {
            LogUtil.D("settingList ：" + settingList.size());
            backBtn();
        });
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Acts only while inside the settings flow (settingList non-empty); otherwise the call does
     * nothing. It reloads under the given title without pushing anything onto a stack.
     */
    public void reloadSettingsFragment(Fragment fragment, String title) {
        if (settingList.size() > 0) {
            setTitle(title);
            activity.loadFragment(fragment, title);
        }
    }

    /**
     * Pops one navigation level. Only the first non-empty stack in the order settings, promotion,
     * report, member, business, table is used. For example, with one settings entry and two report
     * entries, the first press unwinds settings and leaves the report entries for later presses.
     */
    public void backBtn() {
        if (settingList.size() > 0) {
            Fragment fragment = settingList.get(settingList.size() - 1);
            // Leaving a settings screen with goods in the cart is refused with a toast unless the
            // activity is in shelves mode; in that mode the cart is emptied through
            // cleanButNotShelvesTemp before going on. A null cart message skips the check.
            HaveChooseCashingMessage c = MyResManager.getInstance().theCashingMessage;
            if (c != null) {
                //有购物车
                List<HaveChooseItem> goodsCar = c.getHaveChooseItems();
                LogUtil.D("goodsCar ：" + goodsCar.size());
                if (goodsCar.size() > 0) {
                    if (!activity.isShelvesMode()) {
                        AppHandler.showUIToast(getContext().getString(R.string.please_clear_goods));
                        return;
                    }
                    activity.getCashFragment().getOperationViewGroup().cleanButNotShelvesTemp();
                }
            }
            // The entry is removed before any load. If the stack is now empty, the settings root
            // title and menu icon are applied and the popped fragment is loaded. The class checks
            // below are separate ifs, so a matching class loads it again and its title wins. For
            // example, popping a lone FacilitySettingFragment loads it under set_up and then under
            // device_set. A class matching nothing with entries left loads nothing, though its
            // entry is gone.
            settingList.remove(settingList.size() - 1);
            LogUtil.D("settingList ：" + settingList.size());
            if (settingList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.set_up));
                activity.loadFragment(fragment, getContext().getString(R.string.set_up));
            }
            if (fragment.getClass() == FacilitySettingFragment.class) {
                setTitle(getContext().getString(R.string.device_set));
                activity.loadFragment(fragment, getContext().getString(R.string.device_set));
            }
            if (fragment.getClass() == SettingListFragment.class) {
                setTitle(getContext().getString(R.string.print_setup));
                activity.loadFragment(fragment, getContext().getString(R.string.print_setup));
            }
            if (fragment.getClass() == CashFragment.class) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.cash_desk));
                activity.loadFragment(fragment, getContext().getString(R.string.cash_desk));
            }
            if (fragment.getClass() == TemplateFragment.class) {
                setTitle(getContext().getString(R.string.tag_settings));
                // The saved bundle is reattached only for TemplateFragment, and only when
                // setBundle has given one; otherwise the fragment keeps whatever arguments it
                // already has.
                if (bundle != null)
                    fragment.setArguments(bundle);
                activity.loadFragment(fragment, getContext().getString(R.string.tag_settings));
            }
            if (fragment.getClass() == BarcodeWeighterFragment.class) {
                setTitle(getContext().getString(R.string.bar_setting));
                activity.loadFragment(fragment, getContext().getString(R.string.bar_setting));
            }
            if (fragment.getClass() == AISettingFragment.class) {
                setTitle(getContext().getString(R.string.ai_up));
                activity.loadFragment(fragment, getContext().getString(R.string.ai_up));
            }
            if (fragment.getClass() == AiFragment.class || fragment.getClass() == CropFragment.class || fragment.getClass() == QuickLearnFragment.class) {
                setTitle(getContext().getString(R.string.activation_Settings));
                activity.loadFragment(fragment, getContext().getString(R.string.activation_Settings));
            }
            if (fragment.getClass() == PrinterSettingFragment.class) {
                setTitle(getContext().getString(R.string.print_setup));
                activity.loadFragment(fragment, getContext().getString(R.string.print_setup));
            }
        } else if (promotionList.size() > 0) {
            Fragment fragment = promotionList.get(promotionList.size() - 1);
            activity.loadFragment(fragment, getContext().getString(R.string.promotion));
            promotionList.remove(promotionList.size() - 1);
            if (promotionList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.promotion));
            }
        } else if (reportList.size() > 0) {
            Fragment fragment = reportList.get(reportList.size() - 1);
            activity.loadFragment(fragment, getContext().getString(R.string.report));
            reportList.remove(reportList.size() - 1);
            if (reportList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.report));
            }
        } else if (memberList.size() > 0) {
            Fragment fragment = memberList.get(memberList.size() - 1);
            activity.loadFragment(fragment, getContext().getString(R.string.member));
            memberList.remove(memberList.size() - 1);
            if (memberList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.member));
            }

        } else if (bussList.size() > 0) {
            Fragment fragment = bussList.get(bussList.size() - 1);
            activity.loadFragment(fragment, getContext().getString(R.string.kucun));
            bussList.remove(bussList.size() - 1);
            if (bussList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.kucun));
            }
        } else if (tableList.size() > 0) {
            CashFragment cashFragment = activity.isCashTop();
            if (cashFragment == null) {
                back2TableList();
            } else {
                cashFragment.exitOnBranchTable();
            }
        } else {
            SystemDialog dialog = new SystemDialog(getContext());
            dialog.show();
            dialog.setWeakReference(new WeakReference<>(activity));
            dialog.setLister(v -> {
                if (v.getId() == R.id.btn_cash) {
                    activity.getLeftView().tvCash.performClick();
                } else if (v.getId() == R.id.tv_bill) {
                    activity.getLeftView().tvBill.performClick();
                } else if (v.getId() == R.id.tv_order) {
                    activity.getLeftView().tvOrder.performClick();
                } else if (v.getId() == R.id.btn_goods_search) {
                    activity.switchFragment(R.id.btn_goods_search);
                } else if (v.getId() == R.id.tv_repertory) {
                    activity.getLeftView().tvRepertory.performClick();
                } else if (v.getId() == R.id.tv_setting) {
                    activity.getLeftView().tvSetting.performClick();
                } else if (v.getId() == R.id.tv_shop) {
                    activity.getLeftView().tvShop.performClick();
                } else {
                    activity.switchFragment(v.getId());
                }
                // After the switch, the container fragment is read again to choose the icon. The
                // class list matches initList, so a new top-level screen has to be added to both
                // lists to show the menu drawable.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
                if (fragment.getClass() == BranchTableListFragment.class ||
                        fragment.getClass() == CashFragment.class ||
                        fragment.getClass() == QuickPriceFragment.class ||
                        fragment.getClass() == GuQingFragment.class ||
                        fragment.getClass() == GoodsFragment.class ||
                        fragment.getClass() == BillFragment.class ||
                        fragment.getClass() == SettingFragment.class ||
                        fragment.getClass() == MemberStatisticsFragment.class ||
                        fragment.getClass() == CardLogoutFragment.class ||
                        fragment.getClass() == CitReportFragment.class ||
                        fragment.getClass() == BestReportFragment.class ||
                        fragment.getClass() == GoodsReturnFragment.class ||
                        fragment.getClass() == GiveFragment.class ||
                        fragment.getClass() == PaymentListFragment.class ||
                        fragment.getClass() == EmpReportFragment.class ||
                        fragment.getClass() == DailyReportFragment.class ||
                        fragment.getClass() == MemberFragment.class ||
                        fragment.getClass() == OrderFragment.class ||
                        fragment.getClass() == PromotionFragment.class ||
                        fragment.getClass() == NoticeFragment.class ||
                        fragment.getClass() == KucunBusinessFragment.class ||
                        fragment.getClass() == HSJBusinessFragment.class) {
                    menuImg.setBackgroundResource(R.drawable.bg_menu);
                } else {
                    menuImg.setBackgroundResource(R.drawable.back);
                }
                // The dialog closes only after the switch and the icon update, so these run
                // against the new screen.
                dialog.dismiss();
            });
        }
    }

    /**
     * Follows the same stack order as backBtn, with these differences. Goods in the cart always
     * block leaving settings, with no shelves-mode exception. The settings classes include
     * AlipaySnFragment, shown under device_set, instead of PrinterSettingFragment. With all stacks
     * empty it hands off to activity.checkShift instead of opening the menu dialog.
     */
    public void checkShift() {
        if (settingList.size() > 0) {
            Fragment fragment = settingList.get(settingList.size() - 1);
            HaveChooseCashingMessage c = MyResManager.getInstance().theCashingMessage;
            if (c != null) {
                //有购物车
                List<HaveChooseItem> goodsCar = c.getHaveChooseItems();
                LogUtil.D("goodsCar ：" + goodsCar.size());
                if (goodsCar.size() > 0) {
                    AppHandler.showUIToast(getContext().getString(R.string.please_clear_goods));
                    return;
                }
            }
            settingList.remove(settingList.size() - 1);
            LogUtil.D("settingList ：" + settingList.size());
            if (settingList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.set_up));
                activity.loadFragment(fragment, getContext().getString(R.string.set_up));
            }
            if (fragment.getClass() == FacilitySettingFragment.class) {
                setTitle(getContext().getString(R.string.device_set));
                activity.loadFragment(fragment, getContext().getString(R.string.device_set));
            }
            if (fragment.getClass() == SettingListFragment.class) {
                setTitle(getContext().getString(R.string.print_setup));
                activity.loadFragment(fragment, getContext().getString(R.string.print_setup));
            }
            if (fragment.getClass() == CashFragment.class) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.cash_desk));
                activity.loadFragment(fragment, getContext().getString(R.string.cash_desk));
            }
            if (fragment.getClass() == TemplateFragment.class) {
                setTitle(getContext().getString(R.string.tag_settings));
                if (bundle != null)
                    fragment.setArguments(bundle);
                activity.loadFragment(fragment, getContext().getString(R.string.tag_settings));
            }
            if (fragment.getClass() == BarcodeWeighterFragment.class) {
                setTitle(getContext().getString(R.string.bar_setting));
                activity.loadFragment(fragment, getContext().getString(R.string.bar_setting));
            }
            if (fragment.getClass() == AISettingFragment.class) {
                setTitle(getContext().getString(R.string.ai_up));
                activity.loadFragment(fragment, getContext().getString(R.string.ai_up));
            }
            if (fragment.getClass() == AiFragment.class || fragment.getClass() == CropFragment.class || fragment.getClass() == QuickLearnFragment.class) {
                setTitle(getContext().getString(R.string.activation_Settings));
                activity.loadFragment(fragment, getContext().getString(R.string.activation_Settings));
            }
            if (fragment.getClass() == AlipaySnFragment.class) {
                setTitle(getContext().getString(R.string.device_set));
                activity.loadFragment(fragment, getContext().getString(R.string.device_set));
            }
        } else if (promotionList.size() > 0) {
            Fragment fragment = promotionList.get(promotionList.size() - 1);
            activity.loadFragment(fragment, getContext().getString(R.string.promotion));
            promotionList.remove(promotionList.size() - 1);
            if (promotionList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.promotion));
            }
        } else if (reportList.size() > 0) {
            Fragment fragment = reportList.get(reportList.size() - 1);
            activity.loadFragment(fragment, getContext().getString(R.string.report));
            reportList.remove(reportList.size() - 1);
            if (reportList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.report));
            }
        } else if (memberList.size() > 0) {
            Fragment fragment = memberList.get(memberList.size() - 1);
            activity.loadFragment(fragment, getContext().getString(R.string.member));
            memberList.remove(memberList.size() - 1);
            if (memberList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.report));
            }

        } else if (bussList.size() > 0) {
            Fragment fragment = bussList.get(bussList.size() - 1);
            activity.loadFragment(fragment, getContext().getString(R.string.kucun));
            bussList.remove(bussList.size() - 1);
            if (bussList.size() == 0) {
                setMenuImage(0);
                setTitle(getContext().getString(R.string.kucun));
            }
        } else if (tableList.size() > 0) {
            CashFragment cashFragment = activity.isCashTop();
            if (cashFragment == null) {
                back2TableList();
            } else {
                cashFragment.exitOnBranchTable();
            }
        } else {
            activity.checkShift();
        }
    }


    /**
     * Resets the shared cart with reset(true) when one exists, shows the left view and loads a new
     * BranchTableListFragment with isLoad true under the table title. Clearing tableList
     * afterwards means the next back press falls through to the menu dialog.
     */
    public void back2TableList() {
        HaveChooseCashingMessage chooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (chooseCashingMessage != null)
            chooseCashingMessage.reset(true);
        LogUtil.I("LeftView VISIBLE");
        activity.getLeftView().setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLoad", true);
        BranchTableListFragment branchTableListFragment = new BranchTableListFragment();
        branchTableListFragment.setArguments(bundle);
        activity.loadFragment(branchTableListFragment, getContext().getString(R.string.table_Table));
        tableList.clear();
        setMenuImage(0);
        setTitle(getContext().getString(R.string.table_Table));
    }

    /**
     * Returns to the table list with tableId, billCode and isLoad as arguments. Unlike
     * back2TableList it leaves the cart, tableList, title and menu icon as they are.
     */
    public void back2TableListParm(int tableId, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("tableId", tableId);
        bundle.putString("billCode", orderId);
        bundle.putBoolean("isLoad", true);
        BranchTableListFragment branchTableListFragment = new BranchTableListFragment();
        branchTableListFragment.setArguments(bundle);
        activity.loadFragment(branchTableListFragment, getContext().getString(R.string.order_order));
    }

    /**
     * Same as back2TableListParm(int, String), but it carries the TurnDishInfos as a serializable
     * "turndish" argument and sets no isLoad flag.
     */
    public void back2TableTurnDish(int tableId, String orderId, TurnDishInfos infos) {
        Bundle bundle = new Bundle();
        bundle.putInt("tableId", tableId);
        bundle.putString("billCode", orderId);
        bundle.putSerializable("turndish", infos);
        BranchTableListFragment branchTableListFragment = new BranchTableListFragment();
        branchTableListFragment.setArguments(bundle);
        activity.loadFragment(branchTableListFragment, getContext().getString(R.string.order_order));
    }

    /**
     * Opens ordering for table bt. It logs the member out of the cash desk and goods views, which
     * needs activity and its cash fragment to exist. It clears customer-display goods when a
     * remote presentation is attached, resets and refills the shared cart with the table, and
     * loads a new CashFragment.
     */
    public void back2TableListParm(BranchTable bt, String zdbz, Pair<String, String> orderPair) {
        activity.getCashFragment().getCashDeskViewGroup().memberLoginOut(false, false, false, false);
        activity.getCashFragment().getGoodsViewGroup().memLoginOrOut(null);
        if (PresentationWrapper.getInstance().getRemotePresentation() != null) {
            PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(), 0.0);
        }
        HaveChooseCashingMessage chooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (chooseCashingMessage != null)
            chooseCashingMessage.reset(true);
        tableList.clear();
        HaveChooseCashingMessage c = MyResManager.getInstance().theCashingMessage;
        if (c != null) {
            LogUtil.I("c is not null");
            c.reset(true);
            // Mode 1 marks that an existing order pair was passed in, mode 0 a table opened
            // without one; it is set after the reset so the reset cannot overwrite it.
            if (orderPair != null) {
                c.setMode(1);
            } else
                c.setMode(0);
            c.setTable_id(bt.getId());
            c.setTableCode(bt.getCode());
            c.setTableName(bt.getName());
            c.setTablePeople(bt.getNum());
            c.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            if (!BaseUtil.isNull(zdbz)) {
                c.setMainMark(zdbz);
            }
            // An existing order is applied only when the cart has no bill code yet.
            // orderPair.first must parse as an int, or parseInt throws NumberFormatException; for
            // example ("42", "B001") gives order id 42 and bill code B001.
            if (orderPair != null && BaseUtil.isNull(c.getBillCode())) {
                c.setBillCode(orderPair.second);
                c.getTableInfo().setOrderId(Integer.parseInt(orderPair.first));
            }
        } else {
            // No shared cart yet: a new one is filled with the same table fields, with the pair
            // applied unconditionally, and is then published as MyResManager's theCashingMessage
            // so later reads find it.
            HaveChooseCashingMessage chooseCashingMessage_new_String = new HaveChooseCashingMessage();

            chooseCashingMessage_new_String.setTable_id(bt.getId());//置桌台id
            chooseCashingMessage_new_String.setTableCode(bt.getCode());
            chooseCashingMessage_new_String.setTableName(bt.getName());

            chooseCashingMessage_new_String.setTablePeople(bt.getNum());//置人数

            if (!BaseUtil.isNull(zdbz)) {
                chooseCashingMessage_new_String.setMainMark(zdbz);
            }
            if (orderPair != null) {
                chooseCashingMessage_new_String.setMode(1);
            } else
                chooseCashingMessage_new_String.setMode(0);
            if (orderPair != null) {
                chooseCashingMessage_new_String.setBillCode(orderPair.second);
                chooseCashingMessage_new_String.getTableInfo().setOrderId(Integer.parseInt(orderPair.first));
            }
            chooseCashingMessage_new_String.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            MyResManager.getInstance().theCashingMessage = chooseCashingMessage_new_String;
        }

        // The CashFragment gets the table as a serializable TableInfo under "table", built
        // separately from the cart fields above.
        CashFragment cf = new CashFragment();
        Bundle bundle = new Bundle();
        TableInfo tableInfo = new TableInfo();
        tableInfo.setPeople(bt.getNum());
        tableInfo.setTableName(bt.getName());
        tableInfo.setTableCode(bt.getCode());
        tableInfo.setTableId(bt.getId());
        bundle.putSerializable("table", tableInfo);
        cf.setArguments(bundle);
        // Load and registration happen only with an activity attached. The registration uses type
        // 5, the same number setFragmentList uses for the table stack.
        if (activity != null) {
            activity.loadFragment(cf, getContext().getString(R.string.order_order));
            activity.addFragmentList(5, cf, getContext().getString(R.string.order_order));
        }
    }

    public void setTitle(String title) {
        textViewTitle.setText(title);
    }

    /**
     * The branch code and name come from the database branch record instead of AppBaseData, so
     * getOneBranch must return a branch; the POS code still comes from AppBaseData.
     */
    public void setName(String title) {
        String user_name = title;
        textViewUserName.setText(user_name);
        Branch branch = CashierFunc.newInstance().getOneBranch();
        String branch_code = branch.getBranch_code();
        textView_Branch_code.setText(branch_code);
        String branch_name = branch.getBranch_name();
        String posCode = AppBaseData.getInstance().getPosCode();
        textViewPosName.setText(String.format("%s-POS %s", branch_name, posCode));
    }


    /**
     * Pushes onto the stack named by type and always switches to the back arrow and the given
     * title, even for a type outside 0 to 5, which pushes nothing. For example, type 3 puts the
     * fragment on settingList, so the next back press takes the settings branch.
     */
    public void setFragmentList(int type, Fragment fragment, String title) {
        if (type == 0)
            reportList.add(fragment);
        else if (type == 1)
            memberList.add(fragment);
        else if (type == 2)
            promotionList.add(fragment);
        else if (type == 3)
            settingList.add(fragment);
        else if (type == 4)
            bussList.add(fragment);
        else if (type == 5)
            tableList.add(fragment);
        menuImg.setBackgroundResource(R.drawable.back);
        textViewTitle.setText(title);
    }

    /**
     * Goes through the menu image's click listener, so it runs exactly the backBtn logic a tap
     * would.
     */
    public void onBack() {
        menuImg.performClick();
    }

    /**
     * 1 shows the back arrow and 0 the menu drawable; any other value leaves the current image
     * unchanged.
     */
    public void setMenuImage(int num) {
        if (num == 1) {
            menuImg.setBackgroundResource(R.drawable.back);
        } else if (num == 0) {
            menuImg.setBackgroundResource(R.drawable.bg_menu);
        }
    }

    /**
     * Must run before the user-name popup, initList, backBtn, checkShift or setWifiStatus, all of
     * which use activity without a null check.
     */
    public void setActivity(PosMainActivity activity) {
        this.activity = activity;
    }

    /**
     * The area layout forwards to the menu image like the title does, so the whole left area works
     * as the back or menu control.
     */
    @OnClick(R.id.layout_area)
    void onClickLayout() {
        LogUtil.D("onClickLayout");
        menuImg.performClick();
    }

    /**
     * The order, lock and notice icons only forward to the activity and do nothing while none is
     * attached.
     */
    @OnClick(R.id.imageView_title_message)
    public void onclick() {
        if (activity != null) {
            activity.performOnClickOrderBtn();
        }
    }
    @OnClick(R.id.img_lock_screen)
    public void onLockClick() {
        if (activity != null) {
            activity.switchFragment(R.id.btn_lock);
        }
    }

    @OnClick(R.id.imageView_title_inform)
    public void msgOnClick() {

        if (activity != null) {
            activity.performOnclickNotification();
        }
    }

    /**
     * Opens the in-app WebViewActivity with the flavor's retrospect base URL, "/login" and the
     * flavor partner suffix in the "meurl" extra. If no activity can handle the intent, it logs
     * and shows a toast.
     */
    @OnClick(R.id.imageView_cloud)
    public void cloudOnClick() {
        if (activity != null) {
            try {
                Intent intent = new Intent(activity, WebViewActivity.class);
                Bundle bundle = new Bundle();

                String url = FlavorUtil.getRetrospectUrl() + "/login" + FlavorUtil.getFlavorPartner();

                bundle.putString("meurl", url);
                intent.putExtras(bundle);
                activity.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                LogUtil.w("no browser", e);
                AppHandler.showUIToast(activity.getString(R.string.please_install_browser));
            }
        }
    }

    /**
     * Manual recheck. The work sets net_State from isNetOnline and cloud_State from whether the
     * status JSON's "Result" equals "SUCCESS". Any exception, such as a failed request or a
     * missing key, sets cloud_State to 0 and returns an error result, so onFailOrCancel runs. Both
     * outcomes then open the popup.
     */
    @OnClick(R.id.imageView_title_wifi)
    public void wifiOnClick() {
        CtrlTask<Void> task = new CtrlTask<>(() -> {
            try {
                if (NetworkUtils.isNetOnline()) {
                    net_State = 1;
                } else {
                    net_State = 0;
                }
                String status = PosApi.status();
                pos_exceed = PosWebUtils.getPosMsg();
                String Result = new JSONObject(status).getString("Result");
                if (!Result.equals("SUCCESS")) {//检查失败
                    cloud_State = 0;
                } else {
                    cloud_State = 1;
                }
            } catch (Exception e) {
                LogUtil.w("获取后台状态出错", e);
                cloud_State = 0;
                return CtrlResult.createErrorResult("error");
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {

            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Either state at 0 counts as offline and turns scan-more off. Otherwise scan-more
                // is restored from the saved isStartScanMoreHou value, so going offline and back
                // keeps the user's setting.
                if (cloud_State == 0 || net_State == 0) {
                    AppBaseData.getInstance().setStartScanMore(false);
                    imageViewWifi.setBackgroundResource(R.drawable.wifi_close);
                } else if (cloud_State == 1) {
                    AppBaseData.getInstance().setStartScanMore(AppBaseData.getInstance().isStartScanMoreHou());
                    imageViewWifi.setBackgroundResource(R.drawable.wifi);
                }
                showWifiDialog();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                AppBaseData.getInstance().setStartScanMore(false);
                imageViewWifi.setBackgroundResource(R.drawable.wifi_close);
                showWifiDialog();
            }
        });
        task.exec();
    }


    /**
     * Lets other code push a status result. Offline (either value 0) stores the values, closes the
     * icon and turns scan-more off. Online dismisses the popup and restores scan-more, and reloads
     * a visible table list only if the flag changed. For example, a flag forced false while
     * offline with a saved value of true gives isScanMore false, so setUpData runs.
     */
    public void setWifiStatus(int netstate, int cloudstate, String msg) {
        if (netstate == 0 || cloudstate == 0) {//未联网，或者掉线
            net_State = netstate;
            cloud_State = cloudstate;
            pos_exceed = msg;
            imageViewWifi.setBackgroundResource(R.drawable.wifi_close);
            AppBaseData.getInstance().setStartScanMore(false);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
            if (fragment instanceof BranchTableListFragment) {
                BranchTableListFragment branchTableListFragment = (BranchTableListFragment) fragment;
            }
        } else {
            net_State = netstate;
            cloud_State = cloudstate;
            pos_exceed = msg;
            imageViewWifi.setBackgroundResource(R.drawable.wifi);
            if (morePopView != null && morePopView.isShowing()) {
                morePopView.dismiss();
            }
            boolean isScanMore = AppBaseData.getInstance().isStartScanMore() == AppBaseData.getInstance().isStartScanMoreHou();
            AppBaseData.getInstance().setStartScanMore(AppBaseData.getInstance().isStartScanMoreHou());
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
            if (fragment instanceof BranchTableListFragment) {
                BranchTableListFragment branchTableListFragment = (BranchTableListFragment) fragment;
                if (!isScanMore) {
                    branchTableListFragment.setUpData();
                }
            }
        }
    }

    /**
     * Runs only while the activity is alive, so no window is shown on a finishing activity. It
     * replaces any earlier popup, fills the message from setNet and places the popup under the
     * wifi icon.
     */
    public void showWifiDialog() {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (popContentView != null && morePopView != null)
                morePopView.dismiss();
            popContentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_wifi_status, null);
            //创建PopupWindow实例
            morePopView = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopView.setFocusable(true);
            morePopView.setBackgroundDrawable(new BitmapDrawable());
            morePopView.setOutsideTouchable(true);
            TextView textView_wifi_message = popContentView.findViewById(R.id.textView_wifi_message);
            textView_wifi_message.setText(setNet());
            int[] imgLoc = new int[2];
            imageViewWifi.getLocationOnScreen(imgLoc);
            // measure(0,0) measures with unspecified size to get the natural width before showing.
            // finalX centres the popup on the icon: icon x 800, icon width 40 and popup width 300
            // give 800 - (150 - 20) = 670. y is a fixed 50 px with NO_GRAVITY.
            popContentView.measure(0,0);
            int popWidth = popContentView.getMeasuredWidth();
            int finalX = imgLoc[0] - (popWidth / 2 - imageViewWifi.getWidth() / 2);

            morePopView.showAtLocation(imageViewWifi, Gravity.NO_GRAVITY, finalX, 50);

            TextView off_line = popContentView.findViewById(R.id.off_line);
            TextView on_line = popContentView.findViewById(R.id.on_line);

            // The line_model preference picks the highlighted half: 0 highlights on_line, any
            // other value highlights off_line. Pop style 1 also swaps the two text colours to
            // match.
            if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "line_model") == 0) {
                on_line.setBackgroundResource(R.drawable.half_right_green);
                off_line.setBackgroundResource(R.drawable.half_left_normal);
                if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                    off_line.setTextColor(getResources().getColor(R.color.color_text_not_select_ground_white));
                    on_line.setTextColor(getResources().getColor(R.color.color_text_select_ground));
                }
            } else {
                off_line.setBackgroundResource(R.drawable.half_left_green);
                on_line.setBackgroundResource(R.drawable.half_right_normal);
                if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                    off_line.setTextColor(getResources().getColor(R.color.color_text_select_ground));
                    on_line.setTextColor(getResources().getColor(R.color.color_text_not_select_ground_white));
                }
            }
            // Going offline is possible only from mode 0 and is refused while an order screen is
            // on top. After confirmation it stores 1, forces both states to 0, closes the icon,
            // turns scan-more off and rewrites the popup text.
            off_line.setOnClickListener(v -> {
                if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "line_model") == 0) {

                    if (activity.isOrderTop() != null) {
                        AppHandler.showUIToast(getContext().getString(R.string.current_order_not_net));
                        return;
                    }

                    TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.setContent(getContext().getString(R.string.off_line_message));
                    tipDialog.setOnClickOk(v1 -> {
                        tipDialog.dismiss();
                        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "line_model", 1);
                        off_line.setBackgroundResource(R.drawable.half_left_green);
                        on_line.setBackgroundResource(R.drawable.half_right_normal);
                        if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                            off_line.setTextColor(getResources().getColor(R.color.color_text_select_ground));
                            on_line.setTextColor(getResources().getColor(R.color.color_text_not_select_ground_white));
                        }
                        net_State = 0;
                        cloud_State = 0;
                        imageViewWifi.setBackgroundResource(R.drawable.wifi_close);
                        AppBaseData.getInstance().setStartScanMore(false);
                        activity.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
                        textView_wifi_message.setText(setNet());
                    });
                }
            });

            // Going online is possible only from mode 1 and stores 0. Without a connection the
            // icon stays closed. Otherwise net_State becomes 1, the text updates at once, and
            // getWifiStatusOnce rewrites it when its check finishes. A visible table list is
            // reloaded right away.
            on_line.setOnClickListener(v -> {
                if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "line_model") == 1) {
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "line_model", 0);
                    on_line.setBackgroundResource(R.drawable.half_right_green);
                    off_line.setBackgroundResource(R.drawable.half_left_normal);
                    if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                        off_line.setTextColor(getResources().getColor(R.color.color_text_not_select_ground_white));
                        on_line.setTextColor(getResources().getColor(R.color.color_text_select_ground));
                    }
                    if (!NetworkUtils.isConnected()) {
                        net_State = 0;
                        cloud_State = 0;
                        imageViewWifi.setBackgroundResource(R.drawable.wifi_close);
                        AppBaseData.getInstance().setStartScanMore(false);
                    } else {
                        AppBaseData.getInstance().setStartScanMore(AppBaseData.getInstance().isStartScanMoreHou());
                        net_State = 1;
                        imageViewWifi.setBackgroundResource(R.drawable.wifi);
                        textView_wifi_message.setText(setNet());
                        getWifiStatusOnce(textView_wifi_message);
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
                        if (fragment instanceof BranchTableListFragment) {
                            BranchTableListFragment branchTableListFragment = (BranchTableListFragment) fragment;
                            branchTableListFragment.setUpData();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the popup text. The first line reflects net_State. On flavors other than HSJ it adds
     * a cloud line and pos_exceed once. For example, net 1 and cloud 0 give
     * net_connect_or_discount then net_cloud_discount. On HSJ only the network line is produced
     * and pos_exceed is kept for later.
     */
    private String setNet() {
        StringBuffer buffer = new StringBuffer();
        if (net_State == 0) {
            buffer.append(getContext().getString(R.string.no_net) + "\n");
        } else if (net_State == 1 && cloud_State == 0) {
            buffer.append(getContext().getString(R.string.net_connect_or_discount) + "\n");
        } else if (net_State == 1 && cloud_State == 1) {
            buffer.append(getContext().getString(R.string.net_normal) + "\n");
        }
        if (!FlavorUtil.isHSJ()) {
            if (cloud_State == 0)
                buffer.append(getContext().getString(R.string.net_cloud_discount) + "\n");
            else if (cloud_State == 1) {
                buffer.append(getContext().getString(R.string.net_cloud_connect) + "\n");
            }
            if (!BaseUtil.isNull(pos_exceed)) {
                buffer.append(pos_exceed + "\n");
                pos_exceed = null;
            }
        }

        return buffer.toString();
    }


    /**
     * Same check as wifiOnClick, except that an exception still returns success, so onSuccess
     * always does the work and onFailOrCancel stays empty. It updates the icon and scan-more,
     * reloads a visible table list only when the scan flag changed, and refreshes textView when
     * one is given.
     */
    public void getWifiStatusOnce(final TextView textView) {
        CtrlTask<Void> task = new CtrlTask<>(() -> {
            try {
                if (NetworkUtils.isNetOnline()) {
                    net_State = 1;
                } else {
                    net_State = 0;
                }
                String status = PosApi.status();
                pos_exceed = PosWebUtils.getPosMsg();
                String Result = new JSONObject(status).getString("Result");
                if (!Result.equals("SUCCESS")) {//检查失败
                    cloud_State = 0;
                } else {
                    cloud_State = 1;
                }
            } catch (Exception e) {
                LogUtil.w("获取后台状态出错", e);
                cloud_State = 0;
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                if (activity == null)
                    return;
                if (cloud_State == 0 || net_State == 0) {
                    AppBaseData.getInstance().setStartScanMore(false);
                    imageViewWifi.setBackgroundResource(R.drawable.wifi_close);
                } else if (cloud_State == 1) {
                    boolean isScanMore = AppBaseData.getInstance().isStartScanMore() == AppBaseData.getInstance().isStartScanMoreHou();
                    AppBaseData.getInstance().setStartScanMore(AppBaseData.getInstance().isStartScanMoreHou());
                    imageViewWifi.setBackgroundResource(R.drawable.wifi);
                    if (activity != null) {
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
                        if (fragment instanceof BranchTableListFragment) {
                            BranchTableListFragment branchTableListFragment = (BranchTableListFragment) fragment;
                            if (!isScanMore) {
                                branchTableListFragment.setUpData();
                            }
                        }
                    }
                }
                if (textView != null) {
                    textView.setText(setNet());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {

            }
        });
        task.exec();
    }

    /**
     * Shows the shared unread count; it is also reached from the timer, so the null check covers a
     * call before the buttons are bound.
     */
    public void setNotice() {
        if (noticeBtn != null) {
            noticeBtn.setText("" + MyResManager.getInstance().unReadSize);
        }
    }

    /**
     * Enables or disables the title controls together, so interaction can be blocked at once, for
     * example while another flow must not be interrupted.
     */
    public void setStatus(boolean status) {
        imageViewWifi.setEnabled(status);
        orderBtn.setEnabled(status);
        noticeBtn.setEnabled(status);
        textViewUserName.setEnabled(status);
        layoutArea.setEnabled(status);
        menuImg.setEnabled(status);
        textViewTitle.setEnabled(status);
    }


}
