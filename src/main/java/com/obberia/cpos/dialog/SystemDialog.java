/*
 * Presents the POS system menu as a grid of buttons. It shows or hides them according to system
 * config, shared preferences, build flavor and app mode, and labels some of them with their
 * keyboard shortcuts. Most button clicks are forwarded to an outside onClickLister. Renew,
 * down-PLU and hardware keys are handled here, and key presses go through KeyEventUtil using
 * shortcut entries loaded in the background. When FlavorUtil.isHSJ is false, it also fetches the
 * account's end date and shows it in tvTime. A MainPresenter is attached in onCreate and detached
 * in onStop.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.KeyMapBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.presenter.MainPresenter;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.cpos.util.ReNewUtil;
import com.obberia.cpos.view.MyButton;
import com.obberia.cpos.view.PosMainView;
import com.obberia.db.CashierFunc;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.KeyEventHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SystemDialog extends Dialog implements View.OnClickListener, PosMainView {


    @BindView(R.id.btn_member_cashier)
    MyButton btnMemberCashier;
    @BindView(R.id.btn_member_shift)
    MyButton btnMemberShift;
    @BindView(R.id.btn_cash)
    MyButton btnCash;
    @BindView(R.id.btn_self_weigh_cash)
    MyButton btnSelfWeighCash;
    @BindView(R.id.btn_hjq)
    MyButton btnHjq;
    @BindView(R.id.btn_shift)
    MyButton btnShift;
    @BindView(R.id.btn_report)
    MyButton btnReport;
    @BindView(R.id.btn_guqing)
    MyButton btnGuqing;
    @BindView(R.id.btn_wx_order)
    MyButton btnWxOrder;
    @BindView(R.id.btn_goods_search)
    MyButton btnGoodsSearch;
    @BindView(R.id.btn_prepacked)
    MyButton btnPrepacked;
    @BindView(R.id.btn_down_plu)
    MyButton btnDownPlu;
    @BindView(R.id.btn_message)
    MyButton btnMessage;
    @BindView(R.id.btn_member_record)
    MyButton btnMemberSearch;
    @BindView(R.id.btn_member_type)
    MyButton btnMemberType;
    @BindView(R.id.btn_member_stored)
    MyButton btnMemberStored;
    @BindView(R.id.btn_member_sales_return)
    MyButton btnMemberSalesReturn;
    @BindView(R.id.btn_member_giveas)
    MyButton btnMemberGiveas;
    @BindView(R.id.btn_member_logout)
    MyButton btnMemberLogout;
    @BindView(R.id.btn_Renew)
    MyButton btnRenew;
    @BindView(R.id.btn_member_report)
    MyButton btnMemberReport;
    @BindView(R.id.btn_member_mode_of_payment)
    MyButton btnMemberModeOfPayment;
    @BindView(R.id.btn_promotion)
    MyButton btnPromotion;
    @BindView(R.id.btn_lock)
    MyButton btnLock;
    @BindView(R.id.img_logo)
    ImageView imageViewLogo;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private Map<String, String> mKeyMap;
    private List<KeyMapBean> mKeyMapBeans;
    /**
     * Field initialisers run after the Dialog constructor, so getContext already returns the
     * dialog's context at this point.
     */
    private final KeyEventUtil mKeyEventUtil = new KeyEventUtil(getContext());
    private onClickLister lister;
    private MainPresenter mainPresenter;
    /**
     * Must be set by the owner before anything calls getWeakReference, such as the down-PLU
     * button.
     */
    private WeakReference<PosMainActivity> weakReference;

    public void setWeakReference(WeakReference<PosMainActivity> weakReference) {
        this.weakReference = weakReference;
    }

    /**
     * Throws if the activity has already been collected. The reference must have been set through
     * setWeakReference first.
     */
    public PosMainActivity getWeakReference() {
        PosMainActivity activity = weakReference.get();
        if (activity == null) {
            throw new RuntimeException("posMainActivity null");
        }
        return activity;
    }

    public MyButton getBtnShift() {
        return btnShift;
    }

    public MyButton getBtnGuqing() {
        return btnGuqing;
    }

    public MyButton getBtnDownPlu() {
        return btnDownPlu;
    }

    public SystemDialog(Context context) {
        this(context, R.style.Transparent);
    }

    private SystemDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SystemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, and the three setup calls below all
        // use the bound views, so this order has to stay.
        setContentView(R.layout.dialog_system);
        // Detached again in onStop.
        mainPresenter = new MainPresenter(this);
        ButterKnife.bind(this);
        initViewStatus();
        updateKeyParams();
        setonClick();
    }

    private void initViewStatus() {
        boolean isreceivePrint;
        // True only when the enter-receive config is 0 and the print_shi_shou preference is 1; a
        // missing preference reads as 0.
        if (BaseUtil.getSystemConfig().getEnterReceive() == 0 && SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_shi_shou", 0) == 1) {
            isreceivePrint = true;
        } else {
            isreceivePrint = false;
        }

        if (isreceivePrint) {
            btnMemberCashier.setVisibility(View.GONE);
            btnMemberShift.setVisibility(View.GONE);
        } else {
            btnMemberCashier.setVisibility(View.VISIBLE);
            btnMemberShift.setVisibility(View.VISIBLE);
        }

        // These later checks only ever hide buttons, so a button hidden here stays hidden whatever
        // the branch above decided.
        if (FlavorUtil.isHSJ()) {
            btnMemberShift.setVisibility(View.GONE);
            btnSelfWeighCash.setVisibility(View.GONE);
        }

        // App mode 1 hides self-weigh cash whatever the flavor is.
        if (MyResManager.getInstance().appMode == 1) {
            btnSelfWeighCash.setVisibility(View.GONE);
        }
    }

    private void setonClick() {
        // All these buttons share one listener, onClick below, which forwards the view to the
        // lister. btn_down_plu is not in this list, so its ButterKnife @OnClick binding is what
        // handles its clicks.
        btnCash.setOnClickListener(this);
        btnGuqing.setOnClickListener(this);
        btnShift.setOnClickListener(this);
        btnPrepacked.setOnClickListener(this);
        btnGoodsSearch.setOnClickListener(this);
        btnMemberSearch.setOnClickListener(this);
        btnMemberType.setOnClickListener(this);
        btnMemberStored.setOnClickListener(this);
        btnMemberLogout.setOnClickListener(this);
        btnMemberReport.setOnClickListener(this);
        btnMemberSalesReturn.setOnClickListener(this);
        btnMemberGiveas.setOnClickListener(this);
        btnMemberModeOfPayment.setOnClickListener(this);
        btnMemberCashier.setOnClickListener(this);
        btnMemberShift.setOnClickListener(this);
        btnPromotion.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        btnLock.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        btnWxOrder.setOnClickListener(this);
        btnSelfWeighCash.setOnClickListener(this);
        btnHjq.setOnClickListener(this);
        // Renew is handled here directly instead of going through the lister.
        btnRenew.setOnClickListener(v -> {
            ReNewUtil.reNew(getContext());
        });
        // 非花生机没有微信订单
        if (!FlavorUtil.isHSJ()) {
            btnWxOrder.setVisibility(View.GONE);
            //非花生机上面显示有效期
            new CtrlTask<>(() -> {
                JSONObject jsonObject;
                try {
                    // Any failure in the request or in parsing the reply becomes an error result,
                    // which onFailOrCancel shows as a toast.
                    String shopInfo = PosApi.getLimitDate();
                    jsonObject = new JSONObject(shopInfo);

                } catch (Exception e) {
                    LogUtil.w("获取商户信息出错", e);
                    return CtrlResult.createErrorResult("获取有效期失败");
                }
                return CtrlResult.createSuccessResult(jsonObject);
            }, new CtrlTask.ICtrlResp<JSONObject>() {

                @Override
                public void onSuccess(CtrlResult<JSONObject> result) {
                    try {
                        JSONObject data = result.getData();
                        if (data.getBoolean("isSuccess")) {
                            String str = data.getString("data");
                            // Reads fixed character positions of the date text: 0 to 3 as the
                            // year, 5 to 6 as the month and 8 to 9 as the day. This assumes a
                            // zero-padded year-month-day layout. A shorter string throws, is
                            // caught below and leaves the views unchanged.
                            String end_year = str.trim().substring(0, 4);
                            String end_month = str.trim().substring(5, 7);
                            String end_day = str.trim().substring(8, 10);
                            // This exact sentinel string means there is no end date: renew is
                            // hidden and the indefinite-duration text is shown instead of a date.
                            if ("1900-01-01 00:00:00".equals(str)) {
                                btnRenew.setVisibility(View.GONE);
                                tvTime.setText(getContext().getString(R.string.time_end) + getContext().getString(R.string.indefinite_duration));
                            } else {
                                btnRenew.setVisibility(View.VISIBLE);
                                tvTime.setText(String.format(getContext().getString(R.string.time_end) + "\n%s年%s月%s日", end_year, end_month, end_day));
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.w("商户信息解析出错", e);
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<JSONObject> result) {
                    AppHandler.showUIToast(result.getRespMsg());
                }
            }).exec();
        }

        //不显示桌台时隐藏预打包商品
        if (BaseUtil.getSystemConfig().getIsTableShow() == 0) {
            btnPrepacked.setVisibility(View.GONE);
        }

        if (FlavorUtil.isHSJ()) {
            //花生机隐藏估清,消息,条码下发，续费
            btnGuqing.setVisibility(View.GONE);
            btnMessage.setVisibility(View.GONE);
            btnDownPlu.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the renew button keeps its space in the layout.
            btnRenew.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.btn_lock)
    void onViewClicked() {
        dismiss();
    }

    @OnClick(R.id.btn_down_plu)
    void onViewClickedDownPlu() {
        // Hands the full download to the main activity.
        getWeakReference().downAll();
    }

    private void updateKeyParams() {
        imageViewLogo.setBackgroundResource(R.drawable.icon);
        // When shortcuts are not shown, the five buttons get plain labels. Otherwise the labels
        // are rewritten with their shortcuts once those load, and btnHjq only gets text in that
        // branch.
        if (!AppBaseData.getInstance().isSp_keyboard_show()) {
            btnCash.setText(getContext().getString(R.string.cashier));
            btnReport.setText(getContext().getString(R.string.report));
            btnGuqing.setText(getContext().getString(R.string.sell_out));
            btnShift.setText(getContext().getString(R.string.shift));
            btnDownPlu.setText(getContext().getString(R.string.barcode_issue));
        } else {
            new CtrlTask<>(() -> {
                // The bean list and the name-to-key map are both parsed from the same keyEvent_all
                // record, off the UI thread.
                String keyStr = CashierFunc.newInstance().selectKeyParamsById("keyEvent_all");
                return CtrlResult.createSuccessResult(new Pair<>(JsonUtil.jsonToKeyEvent(keyStr), JsonUtil.jsonToKeyEventSaleMap(keyStr)));
            }, new CtrlTask.ICtrlResp<Pair<List<KeyMapBean>, Map<String, String>>>() {

                @Override
                public void onSuccess(CtrlResult<Pair<List<KeyMapBean>, Map<String, String>>> result) {
                    // Until this runs, mKeyMapBeans is null, and dispatchKeyEvent passes that null
                    // to KeyEventUtil.
                    mKeyMap = result.getData().second;
                    mKeyMapBeans = result.getData().first;
                    for (KeyMapBean keyMapBean : result.getData().first) {
                        // Turns the stored meta state and key code into the shortcut text that is
                        // appended after the button's label.
                        String map = KeyEventHelper.getInstance().getResultKeyMapStr(keyMapBean.getMetaStateCheck(), keyMapBean.getKeyCodeCheck());
                        // Entries are matched by their stored key_name, and names that are not
                        // listed leave every button unchanged.
                        switch (keyMapBean.getKey_name()) {
                            case "条码秤下发":
                                btnDownPlu.setText(String.format("%s %s", getContext().getString(R.string.barcode_issue), map));
                                break;
                            case "切换到沽清界面":
                                btnGuqing.setText(String.format("%s %s", getContext().getString(R.string.sell_out), map));
                                break;
                            case "切换到收银界面":
                                btnCash.setText(String.format("%s %s", getContext().getString(R.string.cashier), map));
                                break;
                            case "切换到报表界面":
                                btnReport.setText(String.format("%s %s", getContext().getString(R.string.report), map));
                                break;
                            case "交班":
                                btnShift.setText(String.format("%s %s", getContext().getString(R.string.shift), map));
                                break;
                            case "货架签打印":
                                btnHjq.setText(String.format("%s %s", getContext().getString(R.string.shelf_printing), map));
                                break;
                            default:
                        }
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<List<KeyMapBean>, Map<String, String>>> result) {

                }
            }).exec();
        }
    }

    //按键事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KeyEventUtil sees every key first; if it returns true the event is consumed, otherwise
        // normal dialog dispatch runs.
        if (mKeyEventUtil.keyEventSystemDialog(event, mKeyMapBeans, this)) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.D("-----onStop-----");
        // Pairs with the presenter created in onCreate.
        mainPresenter.detach();
    }

    public interface onClickLister {
        void onClick(View view);
    }


    public void setLister(onClickLister lister) {
        this.lister = lister;
    }

    @Override
    public <T> void showMsg(String msg) {

    }

    @Override
    public void onClick(View view) {
        // Without a lister the click is dropped after an error log and a toast, so setLister must
        // be called before the buttons are used.
        if (lister == null) {
            LogUtil.E("onClick is null");
            AppHandler.showUIToast("点击事件异常");
            return;
        }
        lister.onClick(view);
    }
}
