/*
 * Runs the customer-facing self-checkout screen on a secondary display: the customer scans goods,
 * sees the running total and then pays. Goods and totals live in the shared cashing message held
 * by MyResManager, and the host calls updateGoodsList to refresh the list. The pay button applies
 * at most one whole-order promotion in payAt, works out the unpaid amount and switches to the
 * payment panel. It then starts 惠支付 through the FtrAggPayUtil singleton; the face and stored-value
 * buttons restart payment with their own codes, and the static PAYMENT records which one is
 * active. A PayFinish event on EventBus resets the screen, and a payment failure falls back to
 * 惠支付.
 */
package com.obberia.cpos.presentation;

import android.app.Presentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SelfBuyAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.appinterface.SelfPayCallback;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.widget.GoodsViewGroup;
import com.obberia.cpos.widget.OperationViewGroup;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.CommonItemDecoration;
import com.obberia.library.util.MathUtils;
import com.obberia.security.MD5Utils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.service.promotion.MainProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.MolingUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SelfBuyPresentation extends Presentation implements SelfPayCallback {

    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.btn_input_number)
    Button btnInputNumber;
    @BindView(R.id.self_discount_money)
    TextView textViewDisCount;
    /**
     * Bound to the imageView_logo id but typed as a TextView; onCreate writes the branch name into
     * it.
     */
    @BindView(R.id.imageView_logo)
    TextView textViewBranchName;
    @BindView(R.id.self_number)
    TextView textViewSelfNumber;
    @BindView(R.id.self_money)
    TextView textViewSelfMoney;
    @BindView(R.id.textView_payMoney)
    TextView textViewPayMoney;
    @BindView(R.id.recyclerView_self)
    RecyclerView recyclerViewSelf;
    @BindView(R.id.textView_barcode_mesage)
    TextView textViewBracodeMessage;
    @BindView(R.id.textView_cancel)
    TextView textViewCancel;
    @BindView(R.id.textView_self_no_goods)
    TextView textViewNoGoods;
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;
    @BindView(R.id.layout_buy_goods)
    LinearLayout layoutBuyGoods;
    @BindView(R.id.layout_pay)
    LinearLayout layoutPay;
    @BindView(R.id.btn_login_member)
    Button btnLoginMem;
    @BindView(R.id.btn_member_info)
    Button btnMemberInfo;


    /**
     * Created in onCreate, so setStatus and setSelfInterface check it for null when they run
     * before that.
     */
    private SelfBuyAdapter selfBuyAdapter;

    private SelfOperaInterface selfOperaInterface;
    private GoodsViewGroup goodsViewGroup;
    private OperationViewGroup operationViewGroup;
    private CashDialog cashDialog;
    private MessagePresentation messagePresentation;
    private ThanksPresentation thanksPresentation;
    private MemberLoginPresentation loginPresentation;
    private FtrAggPayUtil ftrAggPayUtil;
    /**
     * Holds the host activity weakly; only the two-argument constructor fills it, and pay passes
     * it on to FtrAggPayUtil.
     */
    private WeakReference<PosMainActivity> weakReference;
    /**
     * Unpaid amount as a formatted number string, set by payOnClick from payAt or by setUnPay; pay
     * parses it, so it must hold a number before any payment starts.
     */
    private String unPay;
    /**
     * Active payment method: 0 for 惠支付, 1 for stored value, 2 for face. It is static, so every
     * instance shares it, and a value of 0 tells the face and store handlers to dismiss the 惠支付
     * chooser first.
     */
    private static int PAYMENT;

    /**
     * Leaves weakReference unset, so any path that reaches getWeakReference or pay needs the
     * two-argument constructor.
     */
    public SelfBuyPresentation(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);

    }

    public SelfBuyPresentation(Context outerContext, Display display) {
        this(outerContext, display, R.style.Splash);
        // The cast requires the outer context to be a PosMainActivity; any other context throws
        // ClassCastException here.
        weakReference = new WeakReference<>((PosMainActivity) outerContext);
    }

    /**
     * Returns the live activity, or throws a RuntimeException once it has been garbage-collected,
     * so callers never receive null.
     */
    public PosMainActivity getWeakReference() {
        PosMainActivity tempWeakReference = weakReference.get();
        if (tempWeakReference == null) {
            throw new RuntimeException("weakReference null");
        }
        return tempWeakReference;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window type is picked by API level: the constant for S and above, the overlay type
        // from O, and the system alert type on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 2037 为隐藏常量 TYPE_PRESENTATION
            getWindow().setType(2037);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        setContentView(R.layout.dialog_self_buy);
        // Binding must follow setContentView so the annotated views exist; registering with
        // EventBus is what lets onEventMainThread receive PayFinish.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Starts in goods-scanning mode; the adapter is still null at this point, so the
        // setShowDel call inside setStatus is skipped.
        setStatus(false);
        selfBuyAdapter = new SelfBuyAdapter(new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewSelf.addItemDecoration(new CommonItemDecoration(0, 10));
        recyclerViewSelf.setLayoutManager(linearLayoutManager);
        recyclerViewSelf.setAdapter(selfBuyAdapter);
        textViewBranchName.setText(AppBaseData.getInstance().getBranchName());
    }

    @OnClick(R.id.btn_pay)
    void payOnClick() {
        // The order matters: empty-cart check, balance step, amount calculation, then the layout
        // switch and the start of 惠支付.
        HaveChooseCashingMessage curChashingMessage = MyResManager.getInstance().theCashingMessage;
        if (curChashingMessage.getHaveChooseItems().isEmpty()) {
            MessagePresentation messagePresentation = (MessagePresentation) PresentationWrapper.getInstance().start(5);
            messagePresentation.setMessage("请添加商品");
            messagePresentation.setConfirmStyle();
            messagePresentation.setOkListener(v -> messagePresentation.cancel());
            return;
        }

        // The cash dialog taken from the operation view is kept so that init can close and void it
        // on cancel.
        if (operationViewGroup != null) {
            operationViewGroup.onBalanceClick();
            cashDialog = operationViewGroup.getCashDialog();
        }

        // payAt returns null when no goods view group has been set; the screen then shows an error
        // and stays in scanning mode.
        if ((unPay = payAt()) == null) {
            MessagePresentation messagePresentation = (MessagePresentation) PresentationWrapper.getInstance().start(5);
            messagePresentation.setMessage("金额计算出错");
            messagePresentation.setConfirmStyle();
            messagePresentation.setOkListener(v -> messagePresentation.cancel());
            return;
        }
        setStatus(true);
        updateMemStatus(curChashingMessage.getMs());
        // Every new checkout starts on 惠支付, whatever method was used last.
        PAYMENT = 0;
        pay(PosPayment.getPayHzf(), "惠支付");
    }

    /**
     * Greys out stored-value payment but never re-enables it; updateMember does that. The usable
     * balance is the wallet balance minus the deposit: a wallet of 100 with a deposit of 20 gives
     * 80, which is below a rounded total of 85.5, so the button is disabled.
     */
    void updateMemStatus(Membership ms) {
        // 无会员或余额不足时置灰储值支付
        boolean disable = ms == null;
        if (ms != null) {
            double wallBalance = MathUtils.refinedCaculationSubt(ms.getWallet_balance(), ms.getDeposit());
            double totalPayment = Double.valueOf(caculateMoLing()); // 抹零后的应付金额
            disable = wallBalance < totalPayment;
        }
        if (disable) {
            btnMemberInfo.setBackgroundResource(R.drawable.bg_self_hui_select_white);
            btnMemberInfo.setTextColor(getResources().getColor(R.color.color_self_store_font_white));
            btnMemberInfo.setEnabled(false);
        }
    }

    /**
     * Takes the first running MainProm whose customer check passes and whose threshold amt is
     * strictly below the real price, in the order getRunningPromotions returns them. Type 1 gives
     * a fixed favour, and rule 2 multiplies it by the number of whole thresholds reached. For
     * example, a price of 250, a threshold of 100 and a favour of 20 gives (int)2.5 = 2, so 40 off
     * and a new price of 210. Type 2 is a percentage: dscNum 90 on 250 gives 25 off.
     */
    public String payAt() {
        if (goodsViewGroup == null) {
            return null;
        }
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;

        MainProm mainProm = null;
        List<BasePromotion> pros = GoodsAndCashCenter.i().getPm().getRunningPromotions();
        for (BasePromotion pro : pros) {// 遍历当前开启的活动
            if (pro instanceof MainProm) {
                MainProm mom = (MainProm) pro;
                if (PromtionManager.checkProCustomer(pro, curCash.getMs()) && mom.getAmt() < curCash.getRealPrice()) {
                    mainProm = mom;
                    break;
                }
            }
        }
        if (mainProm != null) {
            double favor = 0;
            if (mainProm.getType() == 1) { //减金额 || 整单满减
                favor = mainProm.getFavorAmt();
                if (mainProm.getRule() == 2) {//循环叠加处理
                    favor = MathUtils.refinedCaculationMulti((int) (curCash.getRealPrice() / mainProm.getAmt()), mainProm.getFavorAmt());
                }
            } else if (mainProm.getType() == 2) {
                favor = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), (100 - mainProm.getDscNum()) / 100.0);
            }
            // A favour of zero or less, including any type other than 1 or 2, leaves the cashing
            // message untouched. Otherwise the new real price, the promotion price and the
            // accumulated discount are all written back into the shared message.
            if (favor > 0) {
                LogUtil.I("参与整单满减促销活动,减免金额：" + favor);
                double realPrice = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), favor);
                curCash.setRealPrice(realPrice);
                curCash.setPromPrice(favor);
                curCash.setDiscountPrice(MathUtils.refinedCaculationAdd(favor, curCash.getDiscountPrice()));
            }
            return setUpData(curCash);
        } else {
            LogUtil.I("不参与整单满减促销活动");
            return setUpData(curCash);
        }
    }

    private String setUpData(HaveChooseCashingMessage curCash) {
        // The rounding shown on screen is put on the bill, so the amount charged settles it.
        BaseUtil.caculateReceive(curCash);
        BaseUtil.caculateMoLing(curCash);
        // Unpaid amount is the real price minus what has already been received, formatted to two
        // decimals; for example, 210 with nothing received becomes the string parsed later by pay.
        double pay = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount());
        return MathUtils.getFormatNumber2Dec(pay);
    }

    // 初始化状态  显示商品购买还是显示二维码
    public void setStatus(boolean flag) {
        // true shows the payment panel with the QR prompt and turns on the adapter's delete
        // display; false returns to the goods panel and turns it off.
        if (flag) {
            textViewBracodeMessage.setText("请将二维码靠近扫码区");
            imageViewPhoto.setBackgroundResource(R.drawable.self_qrcode);
            layoutBuyGoods.setVisibility(View.GONE);
            layoutPay.setVisibility(View.VISIBLE);
            if (selfBuyAdapter != null) {
                selfBuyAdapter.setShowDel(true);
            }

        } else {
            textViewBracodeMessage.setText("请将商品条码对准扫码口");
            imageViewPhoto.setBackgroundResource(R.drawable.self_buy_goods);
            layoutPay.setVisibility(View.GONE);
            layoutBuyGoods.setVisibility(View.VISIBLE);
            if (selfBuyAdapter != null) {
                selfBuyAdapter.setShowDel(false);
            }
        }
    }

    // 更新未支付金额
    public void setUnPay(String pay) {
        // The value must stay parseable by Double.parseDouble, because the next pay call parses
        // it.
        unPay = pay;
    }

    @OnClick(R.id.btn_login_member)
    void loginOnClick() {
        // The member login screen opens only after AuthUtil's employee-permission check passes;
        // its OK button clears the activity's scan-code callback and hands the typed text to
        // loginMember.
        AuthUtil.checkLoginEmpPermission(115, getContext(), () -> {
            loginPresentation = (MemberLoginPresentation) PresentationWrapper.getInstance().start(4);
            loginPresentation.setOkOnClick(view -> {
                loginPresentation.cancel();
                getWeakReference().setListenerCodeCallback(null);
                if (selfOperaInterface != null) {
                    selfOperaInterface.loginMember(loginPresentation.getEditTextInput().getText().toString());
                }
            });
        });
    }

    /**
     * A null member is ignored. Otherwise the stored-value button is enabled, and both buttons
     * show the full wallet balance, not the balance minus deposit that updateMemStatus compares.
     */
    public void updateMember(Membership ms) {
        if (ms == null) {
            return;
        }
        btnMemberInfo.setTextColor(getResources().getColor(R.color.color_custom_gridlayout));
        btnMemberInfo.setBackgroundResource(R.drawable.bg_self_yellow_select);
        btnMemberInfo.setEnabled(true);
        btnMemberInfo.setText(Html.fromHtml(String.format("<font color='#FFFFFF'><big>储值支付</big></font><br></br><font color='#A56100'><small>余额: ￥%s</small></font>", ms.getWallet_balance())));
        btnLoginMem.setText(Html.fromHtml(String.format("<font color='#FFFFFF'><big>我是会员</big></font><br></br><font color='#A56100'><small>余额: ￥%s</small></font>", ms.getWallet_balance())));
    }

    /**
     * Manual barcode entry: the typed code goes to the activity's scanGoods, with no permission
     * check.
     */
    @OnClick(R.id.btn_input_number)
    void numberOnClick() {
        loginPresentation = (MemberLoginPresentation) PresentationWrapper.getInstance().start(4);
        loginPresentation.setMessage("将商品条码对准扫码口或手动录入商品条码");
        loginPresentation.setOkOnClick(view -> {
            getWeakReference().setListenerCodeCallback(null);
            getWeakReference().scanGoods(loginPresentation.getEditTextInput().getText().toString());
            loginPresentation.cancel();
        });
    }

    // 更新商品列表和计算价格
    public void updateGoodsList(List<HaveChooseItem> chooseItems, double discount) {
        if (chooseItems == null) {
            return;
        }
        int count = 0;
        int size = chooseItems.size();
        for (int i = 0; i < size; i++) {
            count += chooseItems.get(i).getAmount();
        }
        setStatus(false);
        if (chooseItems.size() != 0) {
            recyclerViewSelf.setBackgroundResource(R.color.color_null);
            textViewNoGoods.setVisibility(View.GONE);
        } else {
            recyclerViewSelf.setBackgroundResource(R.drawable.bg_share_back);
            textViewNoGoods.setVisibility(View.VISIBLE);
        }
        if (selfBuyAdapter != null) {
            selfBuyAdapter.setChooseItems((ArrayList<HaveChooseItem>) chooseItems);
        }
        String moling = caculateMoLing();
        textViewDisCount.setText(discount + "");
        textViewSelfMoney.setText(moling);
        textViewPayMoney.setText(moling);
        textViewSelfNumber.setText(Html.fromHtml(String.format("共<font color='#666666'>%s</font>件", count)));
    }

    /**
     * Subtracts the rounding amount from MolingUtil from the real price and returns String.valueOf
     * of the double. For example, 12.35 with 0.35 rounded off gives "12.0".
     */
    private String caculateMoLing() {
        double money = MyResManager.getInstance().theCashingMessage.getRealPrice();
        double moling = MolingUtil.getMolingAmount(money, 0);
        LogUtil.I("---抹零优惠：" + moling);
        return String.valueOf(MathUtils.refinedCaculationSubt(money, moling));
    }

    @OnClick(R.id.textView_cancel)
    void cancelTrade() {
        // Only the confirm button resets the trade through init; the other button leaves
        // everything as it is.
        MessagePresentation messagePresentation = (MessagePresentation) PresentationWrapper.getInstance().start(5);
        messagePresentation.setMessage("是否取消本次交易?");
        messagePresentation.set2BtnStyle();
        messagePresentation.setOkListener(v -> {
            messagePresentation.cancel();
            init();
        });
    }

    /**
     * Shared reset used by cancel and PayFinish. It dismisses the 惠支付 chooser, restores the button
     * labels, returns to scanning mode, clears the activity's scan callback, closes and voids the
     * cash dialog, and asks the interface to clear everything.
     */
    private void init() {
        if (ftrAggPayUtil != null && ftrAggPayUtil.getHzfWayChooseDialog() != null) {
            ftrAggPayUtil.getHzfWayChooseDialog().dismiss();
        }
        initText();
        setStatus(false);
        getWeakReference().setListenerCodeCallback(null);
        if (null != cashDialog) cashDialog.closeAndVoid();
        if (selfOperaInterface != null) {
            selfOperaInterface.clearAll();
        }
    }

    public void initText() {
        btnMemberInfo.setText("储值支付");
        btnLoginMem.setText("我是会员");
    }

    @OnClick(R.id.layout_face)
    void faceOnClick() {
        // Dismisses the 惠支付 chooser when switching away from 惠支付 (PAYMENT 0).
        if (PAYMENT == 0) {
            if (ftrAggPayUtil != null && ftrAggPayUtil.getHzfWayChooseDialog() != null) {
                ftrAggPayUtil.getHzfWayChooseDialog().dismiss();
            }
        }
        PAYMENT = 2;
        pay(PosPayment.getPayFace(), "人脸支付");
    }

    @OnClick(R.id.layout_store)
    void storeOnClick() {


        // With no member, or a member without a trading password, payment starts at once.
        // Otherwise a password screen opens; for the HSJ flavour the input is MD5-hashed before
        // the comparison, and if hashing throws, the raw input is compared. A wrong password shows
        // an error and leaves the prompt open.
        Membership ms = MyResManager.getInstance().theCashingMessage.getMs();
        if (ms == null || BaseUtil.isNull(ms.getPassword_for_trading())) {
            storePay();
        } else {
            PasswordPresentation passwordPresentation = (PasswordPresentation) PresentationWrapper.getInstance().start(6);
            passwordPresentation.setXText();
            passwordPresentation.setTitle(getContext().getString(R.string.input_psd));
            passwordPresentation.setOkOnClick(view -> {
                String psd = passwordPresentation.getInput();
                if (FlavorUtil.isHSJ()) {
                    try {
                        psd = MD5Utils.stringMD5(psd);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                if (psd.equals(ms.getPassword_for_trading())) {
                    passwordPresentation.cancel();
                    storePay();
                } else {
                    error("密码错误,请重新输入", null);
                }
            });
        }
    }

    /**
     * Same dismissal rule as the face payment, then switches PAYMENT to 1.
     */
    private void storePay() {
        if (PAYMENT == 0) {
            if (ftrAggPayUtil != null && ftrAggPayUtil.getHzfWayChooseDialog() != null) {
                ftrAggPayUtil.getHzfWayChooseDialog().dismiss();
            }
        }
        PAYMENT = 1;
        pay(PosPayment.getPayHyqb(), "储值支付");
    }

    /**
     * The interface is stored only once the adapter exists, so a call made before onCreate is
     * silently dropped.
     */
    public void setSelfInterface(SelfOperaInterface selfInterface) {
        if (selfBuyAdapter != null) {
            selfOperaInterface = selfInterface;
            selfBuyAdapter.setSelfOperaInterface(selfInterface);
        }
    }

    public void setGoodsViewGroup(GoodsViewGroup goodsViewGroup) {
        this.goodsViewGroup = goodsViewGroup;
    }

    public void setOperationViewGroup(OperationViewGroup operationViewGroup) {
        this.operationViewGroup = operationViewGroup;
    }

    /**
     * EventBus calls this on the main thread. Only PayFinish is acted on: the screen resets, then
     * a thanks screen opens and is cancelled after 5 × 1000 = 5000 ms.
     */
    public void onEventMainThread(EventEntity msg) {
        msg.getArg();
        if (msg.getEventType() == EventEntity.EVENT_TYPE.PayFinish) {
            init();
            thanksPresentation = (ThanksPresentation) PresentationWrapper.getInstance().start(3);
            AppHandler.getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    thanksPresentation.cancel();
                }
            }, 5 * 1000);
        }
    }


    // 以指定支付方式发起聚合支付
    private void pay(String code, String name) {
        // Builds a Payment from the code and name and then configures the shared FtrAggPayUtil
        // singleton with the activity reference, this callback and the current cashing message.
        Payment item = new Payment();
        item.setPayment_code(code);
        item.setPayment_name(name);

        HaveChooseCashingMessage currentCashMessage = MyResManager.getInstance().theCashingMessage;
        ftrAggPayUtil = FtrAggPayUtil.getInstance();
        ftrAggPayUtil.setWeakReference(weakReference);
        ftrAggPayUtil.setSelfPayCallback(this);
        ftrAggPayUtil.setSelfBuyPresentation(this);
        ftrAggPayUtil.setM(currentCashMessage);
        // Math.random is below 1, so randomInt runs from 0 to 9999; for example, 0.12345 gives
        // 1234. The token joins the tenant id, the bill code and that number.
        int randomInt = (int) (Math.random() * (10000));
        String memberToken = AppBaseData.getInstance().getTenantId() + currentCashMessage.getBillCode() + randomInt;
        ftrAggPayUtil.setMemberToken(memberToken);
        // unPay must already hold a number; a null value makes parseDouble throw
        // NullPointerException.
        ftrAggPayUtil.startPay(item, Double.parseDouble(unPay), null);
    }

    /**
     * Returns null and shows nothing for a null or empty message. Otherwise the message's OK
     * button closes it and dismisses the given dialog when one is passed.
     */
    public MessagePresentation error(String errMessage, TipDialog confirm) {
        if (BaseUtil.isNull(errMessage)) {
            return null;
        }
        MessagePresentation messagePresentation = (MessagePresentation) PresentationWrapper.getInstance().start(5);
        messagePresentation.setMessage(errMessage);
        messagePresentation.setConfirmStyle();
        messagePresentation.setOkListener(view -> {
            messagePresentation.cancel();
            if (null != confirm) confirm.dismiss();
        });
        return messagePresentation;
    }

    /**
     * Does nothing; the screen is reset only by the PayFinish event.
     */
    @Override
    public void paySusses() {
    }

    @Override
    public void payFail(String err, TipDialog confirm) {
        // Kept in a field so that payfail can cancel it later.
        messagePresentation = (MessagePresentation) PresentationWrapper.getInstance().start(5);
        messagePresentation.setMessage(err);
        messagePresentation.setConfirmStyle();
        messagePresentation.setOkListener(view -> payfail(confirm, null));
    }

    /**
     * Resets PAYMENT to 0, closes the failure message, the chooser and the confirm dialog, then
     * restarts 惠支付 with the same unPay amount.
     */
    public void payfail(TipDialog confirm, HzfWayChooseDialog dialog) {
        PAYMENT = 0;
        if (messagePresentation != null) {
            messagePresentation.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (null != confirm) confirm.dismiss();
        messagePresentation = null;
        pay(PosPayment.getPayHzf(), "惠支付");
    }
}
