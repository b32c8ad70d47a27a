/*
 * Carries out one tender at a time for the cashier screen's current bill. startPay picks a flow by
 * payment code: cash-like entries, scanned, pushed and face wallet payments, member stored value,
 * points, coupons, face value cards, vouchers, terminal SDK payments and several coupon-code
 * checks. The shared instance keeps per-sale state that callers must set first (curCash,
 * memberToken, bonousToken, voucherMap, the activity reference), plus the dialogs, timers and
 * Channel of the round in flight. Wallet flows meet in pay(), which saves a breakpoint, starts a
 * 40 second timeout and sends the request. Each result records a tender through
 * GeneralController.addPaymentOrCash or rewrites the temporary bill.
 */
package com.obberia.cpos.util;

import android.os.CountDownTimer;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.appinterface.SelfPayCallback;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.IVipDialog;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.WarningDialog;
import com.obberia.cpos.presentation.SelfBuyPresentation;
import com.obberia.cpos.presentation.ZfbPresentation;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.trade.QrScanned;
import com.obberia.util.BaseUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.PosMainLoadingDialogManager;
import com.obberia.cpos.dialog.ZQDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.db.CashierFunc;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Map;
import org.json.JSONObject;
import android.content.ContentValues;
import android.view.View;
import com.obberia.bean.LongSumAmount;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.PayCallBack;
import com.obberia.service.trade.WxPayUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.cpos.dialog.DiscountCouponPayDialog;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.trade.FacePayUtil;
import android.content.DialogInterface;
import android.content.Intent;
import com.obberia.bean.CommonBean;
import com.obberia.bean.CouponBean;
import com.obberia.bean.CouponVerificateRet;
import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.library.task.CtrlResult;
import com.obberia.service.member.MemberAction;
import com.obberia.service.trade.Coupon;
import com.obberia.service.trade.FaceValueCard;
import com.obberia.util.ButtonUtils;
import com.obberia.util.DeviceUtil;
import org.json.JSONException;
import com.obberia.cpos.bean.EventBusDataCarrier;
import com.obberia.cpos.dialog.MemberChooseDialog;
import com.obberia.cpos.dialog.VipPayFactory;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.TenantConfig;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.promotion.SingleProm;
import com.obberia.service.trade.BonusPoint;
import de.greenrobot.event.EventBus;
import android.util.Pair;
import com.obberia.api.PosApi;
import com.obberia.cpos.dialog.HsjOnceCardDialog;
import com.obberia.db.entity.HsjOnceCardBean;
import org.json.JSONArray;
import static com.obberia.library.util.MathUtils.getFormatNumber2Dec;
import static com.obberia.library.util.MathUtils.refinedCaculationAdd;
import static com.obberia.library.util.MathUtils.refinedCaculationDivi;
import static com.obberia.library.util.MathUtils.refinedCaculationMulti;
import static com.obberia.library.util.MathUtils.refinedCaculationSubt;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.db.entity.Goods;
import com.obberia.security.MD5Utils;
import com.obberia.service.trade.MemberCard;
import com.obberia.util.StringUtils;
import java.security.NoSuchAlgorithmException;
import android.text.TextUtils;
import com.obberia.util.TTSUtils;
import com.obberia.voiceplay.VoiceComponent;
import com.google.gson.JsonElement;
import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.obberia.cpos.dialog.SunmiHandPayDialog;
import com.obberia.cpos.payutils.BaseTransInterface;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.service.trade.WxAliTradeResult;
import com.google.gson.JsonArray;
import com.obberia.cpos.dialog.CodePayDialog;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.landi.cashierpaysdk.exception.SDKException;
import android.os.Bundle;
import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.obberia.cpos.device.elo.EloPrinter;
import com.obberia.cpos.interfaces.PYPCallback;
import android.graphics.Bitmap;
import com.obberia.cpos.dialog.InputMYQDialog;
import com.obberia.service.trade.MYQPayUtils;
import com.obberia.service.trade.DYQPayUtils;
import java.util.Iterator;
import com.obberia.bean.JHTGPayData;
import com.obberia.bean.JHTGPrepareData;
import com.obberia.cpos.dialog.JuHeTuanGouDialog;
import com.obberia.cpos.dialog.JuHeTuanGouSkuCheckDialog;
import com.obberia.cpos.interfaces.JHTGDealingCallback;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.bean.HsjCouponinfos;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.VoucherItemData;

/**
 * Routes one payment to its flow by payment code. startPay reads curCash and memberToken but never
 * assigns them, so they must already hold the current sale before it is called.
 *
 * 合作方聚合支付的专用功能
 *
 * Runs points, coupon and face value card payments against the current bill held in curCash. UI
 * comes from the activity behind weakReference.
 *
 * 聚合支付 收银公共代码
 * 处理支付状态的事件、接口调用、界面展示
 *
 * Holds the state of one member payment. mAmt is the amount to pay, curCash the current bill,
 * mVipDialog the dialog that started the payment, and isQuick marks quick pay.
 *
 * Drives one bill's aggregate payments (scanned, face and hand-held terminal) and keeps the
 * payment dialogs, the NFC balance display and the temporary-bill breakpoint in step with each
 * result.
 *
 * Holds the state of one payment dialog at a time. curCash must be non-null before hzfPay, since
 * it is read without a check.
 *
 * 聚合支付
 *
 * Collects the coupon and group-purchase payment flows for the cashier screen, working on the
 * current bill (curCash) and the quick-pay flag (isQuick).
 *
 *  聚合支付工具类
 *
 * 第三方支付工具类
 */
public class FtrAggPayUtil {

    /**
     * Holder idiom: the JVM creates the single instance lazily, on the first getInstance() call,
     * and class initialization makes that creation thread-safe.
     *
     * The holder class is initialised by the JVM on first access, which creates the single
     * instance lazily and thread-safely.
     */
    private static final class FtrAggPayUtilHolder {
        static final FtrAggPayUtil ftrAggPayUtil = new FtrAggPayUtil();
    }

    /**
     * Callback run by startTimer's CountDownTimer when its 40 seconds run out. The field holding
     * it is overwritten by each flow that calls setOnTimeOutCallBack, so only the most recently
     * set callback fires, and it fires once per started timer.
     */
    public interface OnTimeOutCallBack {
        /**
         * 支付倒计时结束后调用
         */
        void timeOutOnPay();
    }

    /**
     * Read once at class load, then re-read on every getInstance() call, so it reflects the sale
     * config as of the latest lookup.
     *
     * Static, so it is read once when the class loads. Later changes to iotPayment or faceSdk in
     * the sale config are not seen here.
     *
     * Read once when the class loads, so changes to the sale config made later are not seen here.
     */
    private static ConfigBean configBean = BaseUtil.getSaleConfig();
    /**
     * Set by wxAndAliByScanner and hzfPay from whether the two face apps are installed, checked by
     * package name on each round. setNormal and setFace read these flags to decide whether a face
     * option is offered next to the scanner.
     */
    private boolean zfbface = false;
    private boolean wxface = false;
    // 副屏二维码轮询对象
    private QrScanned qr;
    /**
     * Amount the member, points and coupon flows work on. payByJF, payByJFNew and payByMember
     * overwrite it. recaMemLoginAfter and makeQuantityLimitCheck may replace it with the
     * recomputed bill price. The click handlers read this field rather than their captured
     * arguments, so it must be read in the flow that set it last.
     */
    private double mAmt;//支付金额
    //订单号
    private String curOrderNum;//当前支付的订单号
    //快捷收银还是聚合收银
    //是否是速结（快速支付）
    //是否快速收款操作
    /**
     * In the code shown, this only changes how a voucher that falls short is handled.
     *
     * Passed through to the temp bill update.
     */
    private boolean isQuick;


    /**
     * Second-screen view used by the face SDK flow. startPay creates it only when DeviceUtils
     * reports a display. The zfbFace callbacks post start, success, failure or cancel to it on the
     * UI thread.
     */
    private ZfbPresentation zfbPresentation;//支付宝人脸识别的界面
    /**
     * Written only by IotPay, together with curOrderNum. The IOT face branch of startPay clears
     * both at the start of a round, so a SHOW_RESULT_ERROR status that arrives before any order
     * was placed sends no reversal.
     */
    private Payment curPayment;//当前是微信或支付宝支付
    /**
     * Latest dialog opened by payByJF for points, coupon or face value card entry. setSunmiScan
     * forwards scanned text to it while it shows.
     */
    private JFPayDialog jfPayDialog;
    //积分Token
    private String bonousToken;
    // 支付方式WeakReference
    private WeakReference<PosMainActivity> weakReference;
    /**
     * Optional screen that is told through payfail when the operator confirms a failed scanner
     * payment with OK, in wxAndAliByScanner and handleTypeAOk.
     */
    private SelfBuyPresentation selfBuyPresentation;
    // 直付通-支付方式选择弹框
    private HzfWayChooseDialog hzfWayChooseDialog;
    /**
     * Latest "continue querying or pay again" warning from optWxClickCancel or handleTypeACancel.
     * pay() closes it when a result arrives, so the choice cannot be made on a finished request.
     */
    private WarningDialog curCancelDialog;
    /**
     * Caller-supplied token. It is saved with every temp bill breakpoint and sent to
     * MemberCard.pay and MemberCard.startQuery. startPay uses it as is, so setMemberToken must run
     * before a member payment.
     */
    private String memberToken;
    //订单
    private HaveChooseCashingMessage curCash;
    /**
     * Set by handleTypeBCancel while the operator decides whether to leave a QR payment.
     * qrScanned's querySuc closes it when the payment succeeds in the meantime.
     */
    private TipDialog curTypeBCancelDialog;
    //代金券支付方式使用次数记录
    private HashMap<String, Integer> voucherMap;//现金券支付消息
    //匹配到的会员信息
    private Membership member;//当前会员信息
    /**
     * Optional listener of the self-service screen. When set, most flows report payFail or
     * paySusses to it. payByMember then presses OK itself and skips the trade password prompt on
     * the pay path.
     */
    private SelfPayCallback selfPayCallback;
    // 交易流水号
    private String orderNumTypeA;
    //会员支付Dialog
    public IVipDialog mVipDialog;
    /**
     * Waiting dialog of the IOT face round. setNormal and setFace reset it to null at the start of
     * a round. Their message handlers create it once on the UI thread and reuse it for later
     * messages of that round.
     */
    private TipDialog msgDialog;
    //倒计时回调
    protected OnTimeOutCallBack onTimeOutCallBack;
    //刷新二维码任务
    private Runnable refreshQrRunnable;
    //显示当前支付状态
    private TipDialog tipDialog;
    // 当前收款通道
    //交易渠道
    private int Channel = 0;
    /**
     * Coupon numbers returned by the MYQ flows. payByMYQ refuses a code already listed here.
     * Nothing in this class removes entries, so the list covers every MYQ coupon this instance has
     * seen.
     */
    private List<String> codeList = new ArrayList<>();

    private FtrAggPayUtil() {}

    // 每次获取实例时重新读取销售配置，并重置快速支付标志
    public static FtrAggPayUtil getInstance() {
        // The sale config is refreshed and isQuick is forced back to false on every lookup. A
        // quick-pay caller must therefore call setQuick(true) after getInstance and before
        // starting the payment, or the flow runs as normal pay.
        configBean = BaseUtil.getSaleConfig();
        FtrAggPayUtilHolder.ftrAggPayUtil.isQuick = false;
        return FtrAggPayUtilHolder.ftrAggPayUtil;
    }

    /**
     * The token is sent with points payments to BonusPoint.payForCpos, stored in the points extra
     * map and saved in each temp bill breakpoint.
     */
    public void setBonousToken(String bonousToken) {
        this.bonousToken = bonousToken;
    }


    public void setSelfPayCallback(SelfPayCallback selfPayCallback) {
        this.selfPayCallback = selfPayCallback;
    }


    public void setSelfBuyPresentation(SelfBuyPresentation presentation) {
        this.selfBuyPresentation = presentation;
    }


    //用弱引用保持PosMainActivity
    public void setWeakReference(WeakReference<PosMainActivity> weakReference) {
        this.weakReference = weakReference;
    }

    public boolean isQuick() {
        return isQuick;
    }


    /**
     * Read once when the instance is built. startPay combines its table-show flag with the bill's
     * table order id to refuse online tenders while the network is down.
     */
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();


    //倒计时
    //延时器
    protected CountDownTimer countDownTimer;


    public void setQuick(boolean quick) {
        LogUtil.E("setQuick: "+quick);
        isQuick = quick;
    }

    /**
     * Dereferences the activity on every call and throws RuntimeException when it has been
     * collected, so dialogs here fail loudly instead of getting a null context. setWeakReference
     * must run first, or the get() throws NullPointerException.
     */
    public PosMainActivity getWeakReference() {
        PosMainActivity posMainActivity = weakReference.get();
        if (posMainActivity == null) {
            throw new RuntimeException("posMainActivity null");
        }
        return posMainActivity;
    }

    /**
     * Guard of pay(). It is set true after the request is handed to ThirdPayUtil and cleared in
     * both callbacks, so a second scan or tap during a pending request is dropped. The timeout
     * callback does not clear it.
     */
    public boolean isStartPay = false;

    /**
     * Supplies the bill that every flow reads and writes. startPay and most helpers dereference it
     * without a null check.
     */
    public void setM(HaveChooseCashingMessage m) {
        this.curCash = m;
    }

    public void setMemberToken(String memberToken) {
        this.memberToken = memberToken;
    }

    /**
     * Per-bill count of voucher uses keyed by payment code. checkVoucherUsed reads and increments
     * it.
     */
    public void setVoucherMap(HashMap<String, Integer> voucherMap) {
        this.voucherMap = voucherMap;
    }


    public void startPay(Payment payment, double amt, PosSaleTemp posSaleTemp) {
        // Fresh-payment entry: no saved breakpoint is read, and the amount is turned into its
        // absolute value by the four-argument overload.
        startPay(payment, amt, posSaleTemp, false);
    }

    /**
     * 开始支付
     *
     * @param p
     * @param amount
     * @param posSaleTemp
     * @param isResumePay 是否恢复支付
     */
    public void startPay(Payment p, double amount, PosSaleTemp posSaleTemp, boolean isResumePay) {
        // A null payment only shows a toast and starts nothing.
        if (p == null) {
            LogUtil.I("pay param invalid");
            AppHandler.showUIToast(getWeakReference().getString(R.string.please_select_payment));
            return;
        }
        double amt;
        // On resume the amount comes from the saved PosSaleTemp, not the argument, and the loading
        // message shown during recovery is hidden. A fresh start uses the absolute value, so -12.5
        // is handled as 12.5.
        if (isResumePay) {
            PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
            amt = posSaleTemp.getAmt();
        } else {
            amt = Math.abs(amount);
        }
        String payment_code = p.getPayment_code();
        // On the HSJ flavor, a payment with this name is rerouted to code FF. The code is written
        // into the Payment object itself, so later readers of p see FF too.
        if (FlavorUtil.isHSJ() && "刷脸支付".equals(p.getPayment_name())) {
            payment_code = "FF";
            p.setPayment_code(payment_code);
        }
        String isGetCode = p.getIsGetCode();
        // Branches are tried in the order written, and the first match wins. A code that matches
        // none of them ends in cashPay at the bottom.
        if (PosPayment.isCash(payment_code) || PosPayment.isCrd(payment_code)) {
            cashPay(amt, p);/*现金支付*/
        } else if (PosPayment.isWX(payment_code) || PosPayment.isZFB(payment_code)) {
            // Each online branch has the same two guards. Offline mode shows the this_mode
            // message. When the network is down, the table flag is 0 and the bill has a table
            // order id above 0, a network message is shown instead. Both return before any dialog
            // opens.
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show("网络未连接，无法使用", getWeakReference());
                return;
            }
            // Resume re-sends the request saved in the breakpoint through resumePay. A fresh
            // wallet payment opens the scanner dialog with isThird true.
            if (isResumePay) {
                resumePay(p, posSaleTemp);
            } else {
                wxAndAliByScanner(amt, p, true);
            }
        } else if (PosPayment.isHZF(payment_code)) {// 汇闪付
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show("网络未连接，无法使用", getWeakReference());
                return;
            }
            if (isResumePay) {
                resumePay(p, posSaleTemp);
            } else {
                // Empty payUserId and authCode make hzfPay wait for a scan or for the B or C modes
                // instead of ordering at once.
                hzfPay("", "", amt, p);
            }
        } else if (PosPayment.isHYZF(payment_code)) {// 会员支付
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show("网络未连接，无法使用", getWeakReference());
                return;
            }
            // A resumed member payment cannot know the stored-value result, so it goes straight to
            // handleMemberPayException. That method polls MemberCard with the saved member, the
            // bill code, memberToken and the order code kept in extra.
            if (isResumePay) {
                TipDialog dialog1 = new TipDialog(getWeakReference());
                dialog1.show();
                dialog1.setNoneBtnStyle();
                dialog1.setContent("正在查询支付中，请稍等...");
                handleMemberPayException(dialog1, amt,
                        posSaleTemp.getMsData(), p,
                        curCash.getBillCode(), memberToken,
                        posSaleTemp.getExtra());
            } else {
                // A fresh member payment first goes through the employee permission check in
                // authPay.
                authPay(amt, p);
            }
        } else if (PosPayment.isJF(payment_code)) {// 执行积分付款
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                // Resume repeats the points payment with the saved score, member id and member
                // data, and no parent dialog.
                jf(null, posSaleTemp.getNeedScore(), amt, p, posSaleTemp.getVipId(), posSaleTemp.getMsData());
            } else {
                payByJF(amt, p, 1);
            }
        } else if (PosPayment.isYHQ(payment_code)) {// 执行优惠券付款
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                // Resume validates the coupon code saved in extra again, with no dialog to close.
                consumeCoupon(null, posSaleTemp.getExtra(), amt, p);
            } else {
                // With a logged-in member (getMs non-null) the coupon list dialog of payByJFNew is
                // used. Otherwise the shared JF dialog opens in type 0.
                if (curCash.getMs() != null) {
                    payByJFNew(amt, p);
                } else {
                    payByJF(amt, p, 0);
                }
            }
        } else if (PosPayment.isMZK(payment_code)) {// 执行面值卡付款
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                // Resume skips the balance check and consumes the saved card code and token
                // directly. The loading dialog is created here because faceVaueCardPay closes the
                // one it is given.
                LoadingDialog dialog1 = new LoadingDialog(getWeakReference(), "正在查询支付中...");
                dialog1.show();
                faceVaueCardPay(null, posSaleTemp.getCardCode(), posSaleTemp.getMzkToken(), amt, p, dialog1);
            } else {
                // Type 2 makes the shared JF dialog query and consume a face value card on OK.
                payByJF(amt, p, 2);
            }
        } else if (PosPayment.isFace(payment_code)) {// 刷脸支付
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                resumePay(p, posSaleTemp);
            } else {
                // Ftoken
                if (IotUtil.getInstance().isSuccess()) {
                    TipDialog tipDialog = new TipDialog(getWeakReference());
                    tipDialog.show();
                    tipDialog.setCancelStyle();
                    tipDialog.setTitle("温馨提示");
                    tipDialog.setContent("等待用户人脸识别");
                    tipDialog.setOnClickCancel(view -> {
                        tipDialog.dismiss();
                        IotUtil.getInstance().sendFacePayment(false);
                    });

                    // Clearing curPayment and curOrderNum before enabling face payment means an
                    // error status that comes before IotPay places an order sends no reversal.
                    IotUtil instance = IotUtil.getInstance();
                    curPayment = null;
                    curOrderNum = null;
                    instance.sendFacePayment(true);
                    // Each message is parsed as JSON with an action string and a data object.
                    // facePayment carrying barCode places the order. faceStatus with
                    // SHOW_RESULT_ERROR closes the dialog and cancels.
                    instance.setOnMessage(message -> {
                        JsonParser toJson = new JsonParser();
                        JsonObject jso = toJson.parse(message).getAsJsonObject();
                        // 得到请求的body
                        JsonObject asJsonObject = jso.getAsJsonObject("data");
                        // 消息动作类型
                        String action = jso.get("action").getAsString();
                        // iotPayment is read on every message, from the config loaded at the last
                        // getInstance, so it picks the payment used for the token.
                        int iotPayment = configBean.getIotPayment();

                        // 根据客户端状态变化分别处理
                        if ("facePayment".equals(action)) {
                            // A facePayment message without barCode is ignored and the dialog
                            // keeps waiting.
                            if (asJsonObject.has("barCode")) {
                                String ftoken = asJsonObject.get("barCode").getAsString();
                                // The payment is chosen by flavor and iotPayment. On HSJ, 0 or 1
                                // uses getiotHzf and 2 uses getPayZfb. Otherwise, 0 uses
                                // getObberiaHzf and 1 uses getPayZfb. Any other value does nothing
                                // and leaves the dialog waiting.
                                if (FlavorUtil.isHSJ()) {
                                    if (iotPayment == 0 || iotPayment == 1) {
                                        Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getiotHzf());
                                        if (paymentByCode != null) {
                                            IotPay(amt, tipDialog, ftoken, paymentByCode);
                                        } else {
                                            tipDialog.setContent("未找到对应支付方式,请检查营业参数配置！");
                                        }
                                    } else if (iotPayment == 2) {
                                        Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayZfb());
                                        if (paymentByCode != null) {
                                            IotPay(amt, tipDialog, ftoken, paymentByCode);
                                        } else {
                                            tipDialog.setContent("未找到对应支付方式,请检查营业参数配置！");
                                        }
                                    }
                                } else {
                                    if (iotPayment == 0) {//汇闪付
                                        Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getObberiaHzf());
                                        if (paymentByCode != null) {
                                            IotPay(amt, tipDialog, ftoken, paymentByCode);
                                        } else {
                                            tipDialog.setContent("未找到对应支付方式,请检查营业参数配置！");
                                        }
                                    } else if (iotPayment == 1) {//支付宝
                                        Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayZfb());
                                        if (paymentByCode != null) {
                                            IotPay(amt, tipDialog, ftoken, paymentByCode);
                                        } else {
                                            tipDialog.setContent("未找到对应支付方式,请检查营业参数配置！");
                                        }
                                    }
                                }
                            }

                        } else if ("faceStatus".equals(action)) {
                            if (asJsonObject.has("status")) {
                                String status = asJsonObject.get("status").getAsString();

                                // Other status values are ignored. Only SHOW_RESULT_ERROR ends the
                                // round, and its work is posted to the UI thread.
                                if ("SHOW_RESULT_ERROR".equals(status)) {
                                    AppHandler.getUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.I("支付时间到时");
                                            tipDialog.stopTimer();
                                            tipDialog.dismiss();
                                            ThirdPayUtil.cancelPay();
                                            // The cancel uses the curPayment and curOrderNum
                                            // fields, not p, and is sent only when both are set
                                            // in this round.
                                            if (curPayment != null && curOrderNum != null) {
                                                startCancel(curPayment.getPayment_code(), amt, curOrderNum, BaseUtil.generateGoodsInfo(curCash));// 执行取消支付
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    });
                } else {
                    // Without the IOT link the face SDK is chosen by faceSdk: 0 the handheld
                    // dialog, 1 the host or Zoloz path, 2 wxFace. Any other value does nothing.
                    if (configBean.getFaceSdk() == 0) {
                        payBySunmiHand(amt, p);
                    } else if (configBean.getFaceSdk()==1) {
                        if (FlavorUtil.isHSJ()) {
                            // 支付宝
                            p.setPayment_code("Q3");
                        }
                        // When the activity has a command manager, the pay details go to the host
                        // through sendPayInfo, which waits for the host to return a face token
                        // instead of running the SDK here.
                        if (getWeakReference().getmCommandManager() != null) {
                            sendPayInfo(true, amt, p);
                        } else {
                            // The Zoloz SDK instance is shared with the cancel handler, which
                            // sends it keyCode 24 to stop the face screen.
                            Zoloz instance = Zoloz.getInstance(getWeakReference());
                            TipDialog dialog1 = new TipDialog(getWeakReference());
                            dialog1.show();
                            dialog1.setCancelStyle();
                            dialog1.setContent("交易金额" + amt + "元，请刷脸付款");
                            // Cancel closes the second screen, restores the rounding on HSJ
                            // (BaseUtil.caculateReceive), closes the dialog and notifies the SDK.
                            dialog1.setOnClickCancel(view -> {
                                if (zfbPresentation != null) {
                                    zfbPresentation.cancel();
                                }
                                if (FlavorUtil.isHSJ()) {
                                    LogUtil.D("支付取消 还原抹零");
                                    BaseUtil.caculateReceive(curCash);
                                }
                                dialog1.dismiss();
                                Map data = new HashMap<>();
                                data.put("keyCode", "24");
                                instance.zolozSendKeyboardInfo(data);
                            });
                            // With a second display the face SDK starts only when the customer
                            // presses OK there. Fast repeated presses are dropped by isFastClick.
                            // Without one, it starts at once.
                            if (DeviceUtils.getDisplayManager()) {
                                //副屏已启动，已开启
                                zfbPresentation = (ZfbPresentation) PresentationWrapper.getInstance().start(1);
                                //副屏已启动，调用刷脸
                                zfbPresentation.setBtnOk(view -> {
                                    if (!ContextUtil.isFastClick()) {
                                        zfbFace(instance, dialog1, amt, p);/*刷脸*/
                                    }
                                });
                            } else {
                                zfbFace(instance, dialog1, amt, p);/*刷脸*/
                            }
                        }
                    }else if (configBean.getFaceSdk()==2) {
                        if (FlavorUtil.isHSJ()) {
                            p.setPayment_code("Q1");
                        }
                        // faceSdk 2 calls wxFace with isNewApi false. The scanner dialog's face
                        // button uses true.
                        wxFace(false, amt, p);
                    }
                }
            }
        } else if (PosPayment.isZQ(payment_code)) {
            // For ZQ payments, isGetCode "1" opens ZQDialog and records the coupon amount it
            // returns with its code, uniacid and openid. Any other value records the amount as a
            // plain tender.
            if ("1".equals(isGetCode)) {// 扫码流程
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                    return;
                }
                if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                    DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                    return;
                }
                // ZQDialog gets the bill and its current tenders before showing, so it can work
                // out the coupon against what is already paid.
                ZQDialog dialog1 = new ZQDialog(getWeakReference());
                dialog1.setCrush(curCash);
                dialog1.setSapList(curCash.getSapList());
                dialog1.show();
                dialog1.setOnClickListener((couponAmt, couponCode, uniacid, openid) -> {
                    dialog1.dismiss();
                    cashPay(couponAmt, p, couponCode, uniacid, openid);
                });
            } else {
                cashPay(amt, p);
            }
        } else if (p.getVoucher()) {
            selfVoucherPay(p);
        } else if (payment_code.startsWith("LD")) {// 联迪支付
            LogUtil.D("Landi  联迪收银台付款方式");
            payByLandiPay(amt, p);
        } else if (PosPayment.isMTQ(payment_code)) {// 美团团购
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            payByMTTG(p, amt);
        } else if (PosPayment.isMYQ(payment_code)) {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            // Resume asks again for the MYQ result, using the saved bill code and the order number
            // stored in extra.
            if (isResumePay) {
                queryMYQ(ApplicationUtil.getApp1().getString(R.string.flow_recovery_query), posSaleTemp.getBill_code(), posSaleTemp.getExtra(), amt, p);
            } else {
                payByMYQ(amt, p);
            }
        } else if (PosPayment.isDYQ(payment_code)) {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                // Resume asks again for the DYQ result with the encrypted coupon code saved in
                // extra.
                queryDYQ(getWeakReference().getString(R.string.bill_hui_search), posSaleTemp.getBill_code(), posSaleTemp.getExtra(), amt, p);
            } else {
                payByDYQ(amt, p);
            }
        } else if (PosPayment.isJHTG(payment_code)) {// 聚合团购
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                // Resume reads platCode, couponCode, skuNum and isPrePay from the extra JSON that
                // payByJHTGNow saved. skuInfo is optional, and its presence marks a SKU voucher.
                String isSkuStr, platCode, couponCode;
                boolean isPrePay;
                boolean isSku;
                JHTGPrepareSkuInfo skuInfo = null;
                int skuNum;
                String extra = posSaleTemp.getExtra();
                try {
                    JSONObject extraJson = new JSONObject(extra);
                    platCode = extraJson.getString("platCode");
                    couponCode = extraJson.getString("couponCode");
                    skuNum = extraJson.getInt("skuNum");
                    isPrePay = extraJson.getBoolean("isPrePay");
                    isSku = false;
                    if (extraJson.has("skuInfo")) {
                        isSku = true;
                        isSkuStr = extraJson.getString("skuInfo");
                        skuInfo = new Gson().fromJson(isSkuStr, JHTGPrepareSkuInfo.class);
                    }
                } catch (Exception e) {
                    // If any required key is missing or extra cannot be parsed, the temp bill is
                    // rewritten from curCash and no query is attempted.
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                    LogUtil.E("获取参数失败，不再恢复查询。");
                    LogUtil.w("JSONObject Extra parse Exception --> ", e);
                    return;
                }
                // The resumed query passes isHsj false and no encrypted content.
                queryJHTG("流水恢复查询", isPrePay, isSku, false, skuInfo, posSaleTemp.getBill_code(), platCode, null, couponCode, skuNum, p);
            } else {
                // A zero amount is refused for a fresh JHTG payment. startPrePay is the route for
                // the zero-amount pre-check.
                if (amt == 0) {
                    weakReference.get().showMessageDialog("金额为0不可使用聚合团购支付");
                    return;
                }
                payByJHTG(amt, p, false);
            }
        } else {
            // Codes that match no branch are recorded directly as a tender of the given amount.
            cashPay(amt, p);
        }
    }

    /*开启本地预付款*/
    public void startPrePay(Payment p) {
        // Opens the JHTG flow in pre-pay mode with amount 0. isPrePay true lets
        // payByJHTGAfterCheck skip its positive-amount check, and the SKU dialog pays without
        // comparing against the unpaid amount.
        payByJHTG(0, p, true);
    }

    /**
     * 校验登录员工的会员支付权限后发起会员支付
     */
    private void authPay(double amt, Payment p) {
        // The payment starts only inside the callback, which runs once the logged-in employee
        // passes the permission check. SYHSJ uses syVipPay. Other flavors use payByMember with no
        // pre-filled query code.
        AuthUtil.checkLoginEmpPermission(115, getWeakReference(), () -> {
            if (FlavorUtil.isSYHSJ()) {
                syVipPay(amt, p, memberToken);
            } else {
                payByMember(amt, p, memberToken, null);
            }
        });
    }

    /**
     * Places a wallet order with the face token from the IOT device as authCode. The payment and
     * order number are kept in curPayment and curOrderNum so an error status can reverse this
     * exact order. The order number joins tenant id, POS code and the SntpTimeManager time, so
     * each call makes a new one.
     */
    private void IotPay(final double amt, final TipDialog tipDialog,String ftoken,final Payment payment) {
        curPayment=payment;
        final String orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        curOrderNum = orderNum;//订单号
        String goodsJson= BaseUtil.generateHzfGoodsJson(curCash);
        String goodsCancelJson=BaseUtil.generateGoodsInfo(curCash);
        // The payment's total is set to the bill's real price before pay() reads the Payment
        // object.
        payment.setTotalAmount(curCash.getRealPrice());
        final ContentValues cv = new ContentValues();
        cv.put("saleCode",curCash.getBillCode());
        cv.put("pCode",payment.getPayment_code());
        cv.put("authCode",ftoken);
        cv.put("fee",amt);
        cv.put("orderNum",orderNum);
        cv.put("goodsJson",goodsJson);
        // Empty payType and faceType mark the device path. The SDK face paths send payType 2 with
        // faceType 1 or 2.
        cv.put("payType","");
        cv.put("faceType","");
        // pay() may return without sending when the bill is paid or a request is pending. The
        // dialog countdown below still starts.
        pay(cv,payment);
        AppHandler.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // On timeout every payment dialog is closed, the pending third-party request is
                // cancelled and a reversal of this order number is started with the goods info
                // taken before the request.
                tipDialog.setOnTimeOutCallBack(() -> {
                    LogUtil.I("支付时间到时");
                    tipDialog.stopTimer();
                    tipDialog.dismiss();
                    if (hzfWayChooseDialog!=null&&hzfWayChooseDialog.isShowing()){
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog!=null&&tipDialog.isShowing()){
                        tipDialog.dismiss();
                    }
                    ThirdPayUtil.cancelPay();
                    startCancel(payment.getPayment_code(),amt,orderNum,goodsCancelJson);
                });
                //显示倒计时
                tipDialog.startTimer();
            }
        });
    }

    /**
     * 处理自定义支付方式为代金券的情况
     * @param p 自定义支付方式对象
     */
    private void selfVoucherPay(Payment p) {
        //检查使用条件
        if (p.getVoucherUsageLimit()==1&&p.getVoucherUsageLimitAmount()>curCash.getRealPrice()){
            // Threshold check: with limit 1 and limit amount 100, an 80 bill stops here with the
            // message.
            DialogShowManager.show("消费未满"+p.getVoucherUsageLimitAmount()+"元，无法支付！",getWeakReference());
            return;
        }
        //面值
        final double voucherCount = p.getVoucherCount();
        //判断是否超过总价
        if ((curCash.getHaveReceiveAmount() + voucherCount) > curCash.getRealPrice()) {//此代金券过多需要有零钱
            // Over-tender case. With voucher 50, received 30 and a bill of 60, the sum 80 exceeds
            // 60. On yes, the excess 20 is recorded as long cash and the voucher is charged only
            // the 30 still due.
            TipDialog dialog = new TipDialog(getWeakReference());
            dialog.show();
            dialog.setContent("当前支付方式不支持找零，是否继续支付？");
            dialog.setCancelText("否");
            dialog.setOKText("是");

            dialog.setOnClickOk(view -> {
                dialog.dismiss();
                LongSumAmount amount = new LongSumAmount();
                amount.setIsLong(1);//收款有零钱
                //设置零钱
                amount.setLongCash(MathUtils.refinedCaculationSubt(voucherCount + curCash.getHaveReceiveAmount(), curCash.getRealPrice()));

                // The amount charged is what is still due, real price minus received, not the face
                // value.
                checkVoucherUsed(p
                        , MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount())
                        , amount);
            });
        }else if (isQuick&&(curCash.getHaveReceiveAmount() + voucherCount)<curCash.getRealPrice()) {
            // In quick pay a voucher that leaves money due is refused. In normal pay it is
            // recorded at face value and the rest is left for other tenders.
            DialogShowManager.show(String.format("自定义支付方式(%s)为代金券类型,面值余额不足,请使用其他支付方式", p.getPayment_name()), getWeakReference());
        }else {
            checkVoucherUsed(p, voucherCount, null);
        }
    }

    /**
     * 检查代金券使用次数
     */
    private void checkVoucherUsed(Payment p,double voucherValue,LongSumAmount lsa) {
        // The per-bill limit comes from the payment; the count comes from voucherMap.
        int voucherNum = p.getVoucherNum();
        LogUtil.I("单笔最大使用次数："+voucherNum);
        int useNum=0;//已使用次数
        // A limit of 0 means unlimited, so nothing is counted.
        if (voucherNum == 0) {//无限制
            saveVoucher(voucherValue,p,lsa);
            return;
        }
        // The count defaults to 0 when the map has no entry. With limit 2, the third use shows the
        // limit dialog.
        if (voucherMap!=null&&voucherMap.get(p.getPayment_code())!=null){
            useNum=voucherMap.get(p.getPayment_code());
        }
        LogUtil.I("当前使用次数："+useNum);
        if (useNum<voucherNum){
            saveVoucher(voucherValue,p,lsa);
            // The count is raised as soon as saveVoucher has started its task, not after the
            // record is written.
            useNum++;
            voucherMap.put(p.getPayment_code(),useNum);
        }else {
            TipDialog dialog=new TipDialog(getWeakReference());
            dialog.show();
            dialog.setContent("抱歉使用次数已达上限，无法继续使用");
            dialog.setOnClickOk(view -> dialog.dismiss());
        }
    }

    //使用代金券支付方式-提交到订单列表
    private void saveVoucher(final double amt,final Payment payment,LongSumAmount lsa){
        // Records the voucher on a background CtrlTask. A null lsa means no change amount is
        // recorded.
        CtrlTask task = new CtrlTask<>(null, () -> {
            GeneralController.addPaymentOrCash(curCash, 1, amt, payment, lsa,null, getWeakReference().getmCommandManager());
            return null;
        });
        task.exec();
    }

    /**
     * 刷脸支付
     */
    private void wxFace(boolean isNewApi, double amt, final Payment prePosTempPayment) {
        // Shows a cancel-able waiting dialog and asks WxPayUtil for a face token.
        // MyResManager.isWxSusses picks the call: wxFace when false, getRawData when true. Both
        // callbacks are handled the same way.
        final TipDialog dialog = new TipDialog(getWeakReference());
        dialog.show();
        dialog.setCancelStyle();
        dialog.setContent("交易金额" + amt + "元，请刷脸付款");
        dialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FlavorUtil.isHSJ()) {
                    LogUtil.D("支付取消 还原抹零");
                    BaseUtil.caculateReceive(curCash);
                }
                dialog.dismiss();
                if (hzfWayChooseDialog!=null&&hzfWayChooseDialog.isShowing()){
                    hzfWayChooseDialog.dismiss();
                }
                if (tipDialog!=null&&tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
            }
        });
        // A new order number per attempt, built from tenant id, POS code and SntpTimeManager time.
        final String orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        // When false, WxPayUtil.wxFace starts the face SDK call; the true branch below uses
        // getRawData.
        if (!MyResManager.getInstance().isWxSusses) {
            WxPayUtil.wxFace(isNewApi, amt, orderNum, new PayCallBack() {
                @Override
                public void paySuccess(String msg) {
                    // Success records the tender with isFace true and the order number as extra,
                    // then closes every payment dialog still open.
                    cashAndSaveBill(false, null, amt, prePosTempPayment, orderNum, false,true);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }

                @Override
                public void payError(String msg) {

                }

                @Override
                public void payFail(String msg) {
                    // Failure shows the message, passes the dialog to the self-pay screen, then
                    // closes the dialogs. payError and payStart do nothing here.
                    AppHandler.showUIToast(msg);
                    if (selfPayCallback != null) {
                        selfPayCallback.payFail(msg, dialog);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }

                @Override
                public void payStart() {

                }

                @Override
                public void getPayCode(String s) {
                    // The face token comes back through getPayCode. A 40 second timer is posted to
                    // the UI thread, and on timeout it cancels the request and, except on HSJ,
                    // reverses the order. The token is then sent through pay() like a scanned
                    // code.
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            setOnTimeOutCallBack(new OnTimeOutCallBack() {
                                @Override
                                public void timeOutOnPay() {
                                    stopTimer();
                                    ThirdPayUtil.cancelPay();
                                    if (!FlavorUtil.isHSJ()) {
                                        String goodsInfo = BaseUtil.generateGoodsInfo(curCash);
                                        startCancel(prePosTempPayment.getPayment_code(), amt, orderNum, goodsInfo);
                                    }
                                }
                            });
                            //启动倒计时
                            startTimer();
                        }
                    });
                    // The payment's code and name are rewritten before pay(), so the breakpoint
                    // and the record use the HZF code. On HSJ outside self-service the code is 0X.
                    if (MyResManager.getInstance().isSelf()&&FlavorUtil.isHSJ()){
                        prePosTempPayment.setPayment_code(PosPayment.getPayHzf());
                    }else {
                        if (FlavorUtil.isHSJ()){
                            prePosTempPayment.setPayment_code("0X");
                        }else {
                            prePosTempPayment.setPayment_code(PosPayment.getPayHzf());
                        }
                    }
                    prePosTempPayment.setPayment_name("惠支付");
                    //生成订单信息
                    String goodsJson= BaseUtil.generateHzfGoodsJson(curCash);
                    final ContentValues cv = new ContentValues();
                    cv.put("saleCode",curCash.getBillCode());
                    cv.put("pCode",prePosTempPayment.getPayment_code());
                    cv.put("authCode",s);
                    cv.put("fee",amt);
                    cv.put("orderNum",orderNum);
                    cv.put("goodsJson",goodsJson);
                    // payType 2 with faceType 2 marks this face route in the request.
                    cv.put("payType",2 + "");
                    cv.put("faceType",2+"");
                    pay(cv,prePosTempPayment);

                }

                @Override
                public void payloading() {
                }
            });
        } else {
            // Same handling as the branch above; only the WxPayUtil entry point differs.
            WxPayUtil.getRawData(isNewApi, amt, orderNum, new PayCallBack() {
                @Override
                public void paySuccess(String s) {
                    cashAndSaveBill(false, null, amt, prePosTempPayment, orderNum, false,true);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }

                @Override
                public void payError(String s) {

                }

                @Override
                public void payFail(String msg) {
                    AppHandler.showUIToast(msg);
                    if (selfPayCallback != null) {
                        selfPayCallback.payFail(msg, dialog);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }

                @Override
                public void payStart() {

                }

                @Override
                public void getPayCode(String s) {
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            setOnTimeOutCallBack(new OnTimeOutCallBack() {
                                @Override
                                public void timeOutOnPay() {
                                    stopTimer();
                                    ThirdPayUtil.cancelPay();
                                    if (!FlavorUtil.isHSJ()) {
                                        String goodsInfo = BaseUtil.generateGoodsInfo(curCash);
                                        startCancel(prePosTempPayment.getPayment_code(), amt, orderNum, goodsInfo);
                                    }
                                }
                            });
                            //启动倒计时
                            startTimer();
                        }
                    });
                    if (MyResManager.getInstance().isSelf()&&FlavorUtil.isHSJ()){
                        prePosTempPayment.setPayment_code(PosPayment.getPayHzf());
                    }else {
                        if (FlavorUtil.isHSJ()){
                            prePosTempPayment.setPayment_code("0X");
                        }else {
                            prePosTempPayment.setPayment_code(PosPayment.getPayHzf());
                        }
                    }
                    prePosTempPayment.setPayment_name("惠支付");
                    //生成订单信息
                    String goodsJson= BaseUtil.generateHzfGoodsJson(curCash);
                    final ContentValues cv = new ContentValues();
                    cv.put("saleCode",curCash.getBillCode());
                    cv.put("pCode",prePosTempPayment.getPayment_code());
                    cv.put("authCode",s);
                    cv.put("fee",amt);
                    cv.put("orderNum",orderNum);
                    cv.put("goodsJson",goodsJson);
                    cv.put("payType",2 + "");
                    cv.put("faceType",2+"");
                    pay(cv,prePosTempPayment);
                }

                @Override
                public void payloading() {

                }
            });
        }
    }

    /**
     * 设置支付超时回调
     *
     * @param onTimeOutCallBack 超时回调
     */
    public void setOnTimeOutCallBack(OnTimeOutCallBack onTimeOutCallBack) {
        this.onTimeOutCallBack = onTimeOutCallBack;
    }

    /**
     * 启动支付超时计时器
     */
    public void startTimer() {
        // Any running countdown is stopped first, so only one is live. It ticks once a second for
        // 40 seconds, writing the seconds left into hzfWayChooseDialog when one exists.
        stopTimer();
        countDownTimer = new CountDownTimer(40000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (hzfWayChooseDialog!=null) {
                    hzfWayChooseDialog.setContent("正在支付中，请稍等...." + millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                // onFinish calls whichever callback is set at that moment, not the one set when
                // the timer started.
                if (onTimeOutCallBack != null) {
                    onTimeOutCallBack.timeOutOnPay();
                }
            }
        }.start();
    }

    /**
     * 取消支付超时计时器
     */
    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void zfbFace(final Zoloz pay, final TipDialog dialog, final double amt, final Payment payment) {
        // The SDK settings come from shared preferences. A missing appid ends the flow: it closes
        // every open dialog, tells the self-pay screen and cancels the second screen on the UI
        // thread.
        final String appid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"appid");
        if(BaseUtil.isNull(appid)){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            if(hzfWayChooseDialog !=null &&hzfWayChooseDialog.isShowing()){
                hzfWayChooseDialog.dismiss();
            }
            if(msgDialog !=null &&msgDialog.isShowing()){
                msgDialog.dismiss();
            }
            if (tipDialog !=null&&tipDialog.isShowing()){
                tipDialog.dismiss();
            }
            AppHandler.showUIToast("IOTSDK初始化失败，无法进行刷脸支付");
            LogUtil.E("IOTSDK初始化失败，无法进行刷脸支付");
            if(selfPayCallback !=null){
                selfPayCallback.payFail("IOTSDK初始化失败，无法进行刷脸支付",null );
            }
            AppHandler.getUIHandler().post(() -> {
                if( zfbPresentation !=null){
                    zfbPresentation.cancel();
                }
            });
            return;
        }
        // These values are read as stored; an unset key is passed on to FacePayUtil without a
        // check.
        String privatekey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "privatekey");
        String publickey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "publickey");
        String signtype = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "signtype");
        String pid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "pid");
        String apptoken = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"apptoken");
        // New order number per attempt; it becomes the record's extra on success and the reversal
        // target on timeout.
        final String orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        // FacePayUtil.zfbPay drives the SDK. Second-screen updates in the callbacks are posted to
        // the UI thread because the SDK may answer from another thread.
        FacePayUtil.zfbPay(false, pay, orderNum, amt,appid,privatekey,publickey,signtype,pid,apptoken, new PayCallBack() {

            @Override
            public void paySuccess(String msg) {

                AppHandler.showUIToast(msg);
                // Success records the tender with isFace true, closes all dialogs and tells the
                // second screen the payment succeeded.
                cashAndSaveBill(false,null, amt, payment, orderNum, false, true);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(hzfWayChooseDialog !=null &&hzfWayChooseDialog.isShowing()){
                    hzfWayChooseDialog.dismiss();
                }
                if(msgDialog !=null &&msgDialog.isShowing()){
                    msgDialog.dismiss();
                }
                if (tipDialog !=null&&tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
                AppHandler.getUIHandler().post(() -> {
                    if( zfbPresentation !=null){
                        zfbPresentation.paySucceed();
                    }
                });
            }
            @Override
            public void payFail(String msg) {
                // Failure closes all dialogs. The second screen and the self-pay callback are told
                // on the UI thread.
                AppHandler.showUIToast(msg);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(hzfWayChooseDialog !=null &&hzfWayChooseDialog.isShowing()){
                    hzfWayChooseDialog.dismiss();
                }
                if(msgDialog !=null &&msgDialog.isShowing()){
                    msgDialog.dismiss();
                }
                if (tipDialog !=null&&tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
                AppHandler.getUIHandler().post(() -> {
                    if( zfbPresentation !=null){
                        zfbPresentation.cancel();
                    }
                    if(selfPayCallback !=null){
                        selfPayCallback.payFail(msg,dialog);
                    }
                });

            }

            @Override
            public void payError(String msg) {
                // payError closes only the local dialog and marks the second screen failed; the
                // other dialogs stay open.
                AppHandler.showUIToast(msg);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                AppHandler.getUIHandler().post(() -> {

                    if( zfbPresentation !=null){
                        zfbPresentation.payFail();
                    }
                    if(selfPayCallback !=null){
                        selfPayCallback.payFail(msg,dialog);
                    }
                });
            }

            @Override
            public void payStart() {
                // payStart switches the second screen to its next stage.
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if( zfbPresentation !=null){
                            zfbPresentation.startSecond();
                        }
                    }
                });
            }

            @Override
            public void payloading() {
            }


            @Override
            public void getPayCode(final String authCode) {
                // Start the timeout timer; on timeout the payment is cancelled
                AppHandler.getUIHandler().post(() -> {
                    if( zfbPresentation !=null){
                        zfbPresentation.cancel();
                    }

                    setOnTimeOutCallBack(new OnTimeOutCallBack() {
                        @Override
                        public void timeOutOnPay() {
                            ThirdPayUtil.cancelPay();
                            final String goodsinfo = BaseUtil.generateGoodsInfo(curCash);
                            startCancel(payment.getPayment_code(), amt, orderNum, goodsinfo);
                        }
                    });
                    startTimer();
                });

                // The same code and name rewrite as in wxFace happens before sending. faceType is
                // 1 here, against 2 in wxFace.
                if (MyResManager.getInstance().isSelf() && FlavorUtil.isHSJ()){
                    payment.setPayment_code(PosPayment.getPayHzf());
                }else if(FlavorUtil.isHSJ()){
                    payment.setPayment_code("0X");
                }else{
                    payment.setPayment_code(PosPayment.getPayHzf());
                }
                payment.setPayment_name("惠支付");
                String goods = BaseUtil.generateHzfGoodsJson(curCash);
                ContentValues cv = new ContentValues();
                cv.put("saleCode", curCash.getBillCode());
                cv.put("pCode", payment.getPayment_code());
                cv.put("authCode", authCode);
                cv.put("fee", amt);
                cv.put("orderNum", orderNum);
                cv.put("goodsJson", goods);
                cv.put("payType", "2");
                cv.put("faceType", "1");
                pay(cv, payment);
            }
        });
    }

    private void smallFacePay(final TipDialog tipDialog, String authCode,String orderNum, double amt, Payment payment) {
        // Charges a face token that the host returned after sendPayInfo, using the order number
        // sent there. A missing appid only closes the dialog and toasts; the self-pay screen is
        // not told.
        final String appid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"appid");
        if(BaseUtil.isNull(appid)){
            if(tipDialog.isShowing()){
                tipDialog.dismiss();
            }
            AppHandler.showUIToast("IOTSDK初始化失败，无法进行刷脸支付");
            LogUtil.E("IOTSDK初始化失败，无法进行刷脸支付");
            return;
        }
        String privatekey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "privatekey");
        String publickey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "publickey");
        String signtype = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "signtype");

        // The saved request carries no goods or token, since the token goes straight to
        // FacePayUtil.payMoney. The JSON form is what a resume reads back.
        ContentValues cv = new ContentValues();
        cv.put("saleCode", curCash.getBillCode());
        cv.put("pCode", payment.getPayment_code());
        cv.put("fee", amt);
        cv.put("orderNum", orderNum);
        cv.put("payType", "");
        cv.put("faceType", "");
        String orderInfo = CashTempBillUtil.getInstance().contentValues2Json(cv);
        // Save the pending payment to the temporary bill before paying
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash,payment,amt,orderInfo,memberToken,bonousToken,isQuick,true);

        // Only success records a tender. Failure and error just show the message and close the
        // dialog.
        FacePayUtil.payMoney(authCode, amt, orderNum,appid,privatekey,publickey,signtype, new PayCallBack() {

            @Override
            public void paySuccess(String msg) {
                AppHandler.showUIToast(msg);
                cashAndSaveBill(false,null, amt, payment, orderNum, false, true);
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }

            @Override
            public void payFail(String msg) {
                AppHandler.showUIToast(msg);
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }

            @Override
            public void payError(String msg) {
                AppHandler.showUIToast(msg);
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }

            @Override
            public void payStart() {
            }

            @Override
            public void payloading() {
            }

            @Override
            public void getPayCode(String authCode) {
            }
        });
    }

    private void payByJFNew(double amt, Payment p) {
        // Coupon payment for a logged-in member. mAmt is stored because the OK handler reads the
        // field.
        mAmt = amt;
        //Ensure points payment is used only once per bill
        if (PosPayment.isJF(p.getPayment_code())) {
            // Any earlier tender with the same points payment code on the bill blocks a second
            // one. For coupon codes this check does not apply.
            for (int i = 0; i < curCash.getSapList().size(); i++) {
                if (((SalesAndPayment) curCash.getSapList().get(i)).getPayment_code().equals(p.getPayment_code())) {
                    LogUtil.E("不支持多次积分支付");
                    AppHandler.showUIToast("积分支付只能使用一次");
                    return;
                }
            }
        }
        // The IOT device is told to hide the member info while the coupon dialog is open.
        if(IotUtil.getInstance().isSuccess()){
            IotUtil.getInstance().sendhideMemberInfo(false);
        }


            // The dialog lists the member's coupons or takes a typed code.
            DiscountCouponPayDialog discountCouponPayDialog =new DiscountCouponPayDialog(getWeakReference(),p);
            discountCouponPayDialog.setLoginedMem(curCash.getMs());
            discountCouponPayDialog.show();
            // OK needs a card code. When it is empty, tab 0 asks to pick a coupon and other tabs
            // ask for a code. Otherwise consumeCoupon runs with the dialog so it closes on
            // success.
            discountCouponPayDialog.setOkOnClick(view->{
                if(discountCouponPayDialog.getCardCode().isEmpty()){
                    if(discountCouponPayDialog.getPosition()==0){
                        AppHandler.showUIToast("请选择优惠券");
                    }else {
                        AppHandler.showUIToast("请输入优惠券码");
                    }
                    return;
                }
                consumeCoupon(discountCouponPayDialog,discountCouponPayDialog.getCardCode(),mAmt,p);
            });
    }

    /**
     * 积分、优惠券、面值卡支付
     */
    private void payByJF(final double amt, final Payment p, final int type) {
        // mAmt is set before the dialog opens because the OK handler reads the field; the points
        // path may later replace it with the dialog's amount.
        this.mAmt = amt;
        LogUtil.I("payByJF：" + type);
        if (PosPayment.isJF(p.getPayment_code())) {
            List<SalesAndPayment> salesAndPayments = curCash.getSapList();
            for (int i = 0; i < salesAndPayments.size(); i++) {
                if (salesAndPayments.get(i).getPayment_code().equals(p.getPayment_code())) {
                    LogUtil.E("不支持多次积分支付");
                    AppHandler.showUIToast("积分支付只能使用一次");
                    return;
                }
            }
        }
        // A new dialog per call. The field keeps the latest one so setSunmiScan can forward scans
        // to it.
        jfPayDialog = new JFPayDialog(getWeakReference());
        jfPayDialog.setPosMainActivity(getWeakReference());


        jfPayDialog.setChooseCashingMessage(curCash);
        jfPayDialog.setPayType(type);
        // Outside HSJ the dialog gets the preset member and the amount in advance; on HSJ it only
        // gets the member through updateMember.
        if(!FlavorUtil.isHSJ()) {
            jfPayDialog.setLoginedMem(curCash.getMs1());
            jfPayDialog.setmAmt(amt);
        }
        jfPayDialog.show();
        // updateMember uses getMs, while the preset above uses getMs1.
        jfPayDialog.updateMember(curCash.getMs());



        // With the IOT link up the face-member entry is hidden and the device hides its member
        // page.
        if(IotUtil.getInstance().isSuccess()) {
            jfPayDialog.getTvFaceMember().setVisibility(View.GONE);
            IotUtil.getInstance().sendhideMemberInfo(false);
        }

        jfPayDialog.setOkOnClick(view -> {
            // 积分支付、优惠券、面值卡支付共用此方法
            // 支付回传
            // 0：优惠券回传
            // 1：积分支付回传
            // 2：面值卡支付回传

            LogUtil.I("payByJF：点击确定");
            // The button is disabled first and re-enabled on the early returns that expect a
            // retry, so one tap cannot submit twice.
            jfPayDialog.setBtnEnble(false);
            if (ButtonUtils.isFastDoubleClick(18263)) {
                LogUtil.I("jf dialog is fast click return");
                jfPayDialog.setBtnEnble(true);
                return;
            }
            // Types 0 and 2 leave here for coupon and face value card handling; only type 1
            // reaches the points logic below.
            if (type == 0) {
                LogUtil.D("进行优惠券核销");
                consumeCoupon(jfPayDialog,jfPayDialog.getCardCode(), mAmt,p);
                return;
            } else if (type == 2) {
                LogUtil.D("进行面值卡核销");
                queryFaceVaueCard(jfPayDialog,jfPayDialog.getCardCode(), jfPayDialog.getMzkToken(), mAmt,p);
                return;
            }
            // The card code and password are written into the Payment object, which jf later
            // sends.
            p.setCardCode(jfPayDialog.getCardCode());
            p.setPwd(jfPayDialog.getPWD());
            final long vipId = jfPayDialog.getVipId();

            // On HSJ the points figure is the payment's total amount, not a value computed from a
            // rate.
            final double finalTotalScore = p.getTotalAmount();

            // HSJ looks the member up again by the typed code and pays with the fresh record. A
            // null result or a failed lookup re-enables the button.
            if(FlavorUtil.isHSJ()) {// 该版本需要再重新去查询一下会员信息

                MemberAction.getMemberShipWrapper(jfPayDialog.getCardCode(), null, new MemberAction.onGetMemberSuccessListener() {
                    @Override
                    public void onSuccess(Membership data) {
                        if(data == null) {
                            jfPayDialog.setBtnEnble(true);
                            AppHandler.showUIToast("会员信息查询失败!");
                            return;
                        }
                        // The payment carries the card face number of the looked-up member.
                        p.setCardCode(data.getCardFaceNum());
                        jfInner(jfPayDialog, finalTotalScore, mAmt, p, String.valueOf(vipId), data);
                    }

                    @Override
                    public void onFail(CtrlResult<Membership> errorMsg) {
                        AppHandler.showUIToast("会员信息查询失败!");
                        jfPayDialog.setBtnEnble(true);
                    }
                });

                return;
            }

            // score is the points-per-unit rate the dialog loaded for the member; 0 means no
            // member is loaded yet.
            double score = jfPayDialog.getScore();
            LogUtil.D("jf score : " + score);

            String code = jfPayDialog.getCardCode();
            LogUtil.D("code:" + code);
            Membership baseMem = jfPayDialog.getLoginedMem();

            // The typed code must match the remembered member's phone or card number. Otherwise,
            // or with no rate loaded, the member is queried again and the operator must press OK
            // once more.
            boolean correctMem = false;// 判定当前会员是校验过
            if (code != null && baseMem != null
                    && (code.equals(baseMem.getPhone()) || code
                    .equals(baseMem.getCardNo()))) {
                correctMem = true;
            }

            // This branch re-queries and re-enables the button, so OK works again once the member
            // is loaded.
            if (score == 0 || !correctMem) {
                jfPayDialog.queryMem(jfPayDialog.getCardCode());
                jfPayDialog.setBtnEnble(true);
                return;
            }

            // needScore is amount times rate: mAmt 25 with rate 100 needs 2500 points.
            mAmt = jfPayDialog.getmAmt();
            double needScore = MathUtils.refinedCaculationMulti(mAmt, score);
            double remainScore = jfPayDialog.getRemainScore();
            // A member with no points left cannot pay, whatever the limits say.
            if(remainScore <= 0) {
                AppHandler.showUIToast("积分为0，无法抵扣");
                jfPayDialog.setBtnEnble(true);
                return;
            }

            // 积分支付金额限制
            if(baseMem.getMg().getScorePayLimit() > 0 && mAmt < baseMem.getMg().getScorePayLimit()) {
                // Limit example: a ScorePayLimit of 50 refuses a 30 payment.
                AppHandler.showUIToast("满" + baseMem.getMg().getScorePayLimit() + "才能使用积分支付");
                return;
            }
            // 需要进行积分支付开关状态判断
            if(baseMem.getMg().getScorePayState() == 2) {
                // ScorePayState 2 switches points payment off for this member group.
                AppHandler.showUIToast("积分支付已关闭");
                return;
            }

            // 最大最小使用积分限制
            Double pointsMax = baseMem.getMg().getScorePayMax();
            Double pointsMaxPercent = baseMem.getMg().getScorePayMaxPercent();
            Double pointsMin = baseMem.getMg().getScorePayMin();
            Double pointsMinPercent = baseMem.getMg().getScorePayMinPercent();

            // Bounds: an absolute max or min wins over a percentage. A percentage bound is real
            // price × percent/100 × ScoreUsage; for example 200 × 0.1 × 100 = 2000 points. With
            // neither value set, the bound is left open.
            double maxScore = Double.MAX_VALUE; // 最大值设为无穷大
            double minScore = Double.MIN_VALUE; // 最小值设为小
            if(pointsMax == null && pointsMaxPercent == null) { // 绝对值 & 百分比最大都为空 最大值为无穷大
                maxScore = Double.MAX_VALUE;
            } else if(pointsMax != null) { // 绝对值最大值优先
                maxScore = pointsMax;
            } else { // 百分比最大值如果设置
                double percent = pointsMaxPercent / 100;
                maxScore = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), percent, baseMem.getMg().getScoreUsage());
            }
            if(pointsMin == null && pointsMinPercent == null) { // 绝对值 & 百分比最小都为空 最小值不限制
                minScore = Double.MIN_VALUE;
            } else if(pointsMin != null) { // 绝对值最小值优先
                minScore = pointsMin;
            } else { // 百分比最小值如果设置
                double percent = (pointsMinPercent / 100);
                minScore = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), percent, baseMem.getMg().getScoreUsage());
            }

            // Bounds that contradict each other stop the payment with the score_err_out message.
            if(minScore > maxScore) {
                AppHandler.showUIToast(weakReference.get().getString(R.string.score_err_out));
                jfPayDialog.setBtnEnble(true);
                return;
            }

            // A balance below the minimum cannot pay, e.g. 300 points against a minimum of 500.
            if(remainScore < minScore) {// 小于最小使用积分
                AppHandler.showUIToast("使用积分至少为" + BaseUtil.removeUselessZeroAfterDot(minScore));
                jfPayDialog.setBtnEnble(true);
                return;
            }

            // The cap is the group max when the balance exceeds it, otherwise the balance itself.
            // When the points needed exceed the cap, quick pay refuses, and normal pay offers to
            // pay cap/rate yuan using the cap.
            if(remainScore > maxScore) {// 大于最大积分使用限制
                if(needScore > maxScore) {
                    if(isQuick) {
                        AppHandler.showUIToast("可支付积分不足,请使用其他支付方式");
                        return;
                    }

                    // Partial example: max 2000 with rate 100 gives 20.00 yuan for 2000 points,
                    // rounded to two places.
                    double realM = MathUtils.refinedCaculationDivi(maxScore, score, 2, 1);
                    Membership mem = jfPayDialog.getLoginedMem();
                    showTipDialog(jfPayDialog, mAmt, realM, maxScore, p, vipId, mem);
                    jfPayDialog.setBtnEnble(true);
                    return;
                }
                // Within the cap, the full amount is paid with needScore points.
                Membership mem = jfPayDialog.getLoginedMem();
                jfInner(jfPayDialog, needScore, mAmt, p, String.valueOf(vipId), mem);
                return;
            } else {
                // Same test against the balance: 1500 points held, 2500 needed, rate 100 offers
                // 15.00 yuan for 1500 points.
                if (needScore > remainScore) {
                    if(isQuick) {
                        AppHandler.showUIToast("可支付积分不足,请使用其他支付方式");
                        return;
                    }

                    // 计算出余额可支持的实付金额
                    double realM = MathUtils.refinedCaculationDivi(remainScore, score, 2, 1);
                    Membership mem = jfPayDialog.getLoginedMem();
                    showTipDialog(jfPayDialog, mAmt, realM, remainScore, p, vipId, mem);
                    jfPayDialog.setBtnEnble(true);
                    return;
                }

                Membership mem = jfPayDialog.getLoginedMem();
                jfInner(jfPayDialog, needScore, mAmt, p, String.valueOf(vipId), mem);
            }
        });
        // Scan uses the built-in scanner on the models named here, or opens CameraActivity with
        // request code 200 on isImin devices. Other devices do nothing.
        jfPayDialog.setScanOnClick(view -> {
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(getWeakReference());
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(getWeakReference(), CameraActivity.class);
                getWeakReference().startActivityForResult(intent, 200);
            }
        });

    }

    private void queryFaceVaueCard(JFPayDialog jfPayDialog, String cardCode, String mzkToken, double mAmt,Payment payment) {
        // Reads the card balance on a background task. A negative balance from FaceValueCard.query
        // counts as a failed lookup, and an exception as a query error.
        LoadingDialog  mLoadingDialog = new LoadingDialog(getWeakReference(), getWeakReference().getString(R.string.current_paying_waiting));
        mLoadingDialog.show();
        new CtrlTask<>(() -> {
            try {
                // 查询面值卡余额
                double faceVaueBalance= FaceValueCard.query(cardCode);
                LogUtil.D("面值卡余额：" + faceVaueBalance);
                // Zero is a valid balance here; the response decides what to do with it.
                if(faceVaueBalance >= 0) {
                    return CtrlResult.createSuccessResult(faceVaueBalance);
                }else {
                    return CtrlResult.createErrorResult("面值卡信息查询失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult("面值卡查询异常");
            }
        }, new CtrlTask.ICtrlResp<Double>() {
            @Override
            public void onSuccess(CtrlResult<Double> ret) {
                double faceVaueBalance = ret.getData();
                // A balance that covers the amount is consumed at once, keeping the loading dialog
                // up.
                if(faceVaueBalance >= mAmt) { // 卡内余额大于支付金额 进行核销
                    faceVaueCardPay(jfPayDialog, cardCode, mzkToken, mAmt, payment, mLoadingDialog);
                }else { // 卡内余额不足
                    // An exact zero balance is refused with a message.
                    if(faceVaueBalance == 0.00) { // 余额为0 不能使用
                        mLoadingDialog.dismiss();
                        DialogShowManager.show("卡内余额为0元,请使用其他支付方式", getWeakReference());
                    }else { // 余额不足
                        mLoadingDialog.dismiss();
                        // A partial balance asks whether to pay what is on the card, e.g. 50 due
                        // and 30 on the card offers 30.
                        checkFaceCard(jfPayDialog, cardCode, mzkToken, mAmt, faceVaueBalance,payment);
                    }
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<Double> errMsg) {
                mLoadingDialog.dismiss();
                AppHandler.showUIToast(errMsg.getRespMsg());
            }
        }).exec();

    }

    private void checkFaceCard(JFPayDialog jfPayDialog, String cardCode, String mzkToken, double amt, double faceVaueBalance,Payment payment) {
        // Only OK is wired here. It pays the available balance with a new loading dialog, since
        // the first one was closed.
        TipDialog tipDialog = new TipDialog(getWeakReference());
        tipDialog.show();
        String message =  String.format("卡内余额不足,应支付%s元,卡内余额可支付%s元,是否使用可用余额支付部分?",amt,faceVaueBalance);
        tipDialog.setContent(message);
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
            LoadingDialog  mLoadingDialog = new LoadingDialog(getWeakReference(), getWeakReference().getString(R.string.current_paying_waiting));
            mLoadingDialog.show();
            // The rest of the bill stays due for other tenders.
            faceVaueCardPay(jfPayDialog, cardCode, mzkToken, faceVaueBalance, payment, mLoadingDialog);

        });

    }

    private void faceVaueCardPay(JFPayDialog jfPayDialog, String cardCode, String mzkToken, double faceVaueBalance,Payment payment,LoadingDialog mLoadingDialog) {

        // The breakpoint with card code and token is written before the card is charged. The
        // resume branch of startPay reads those two fields back if the app stops between the two
        // steps.
        new CtrlTask<>(() -> {
            try {
                //进行临时账单更新
                CashTempBillUtil.getInstance()
                        .onAddOrUpdate(curCash, payment, faceVaueBalance, cardCode, mzkToken, isQuick);

                // 面值卡消费
                CommonBean commonBean = FaceValueCard.consumeMZK(cardCode,payment.getId(), String.valueOf(faceVaueBalance), curCash.getBillCode(), mzkToken);
                // After a successful charge the new balance is queried and stored on the bill for
                // display.
                if (commonBean.isSuccess()) { // 面值卡核销成功
                    // 查询面值卡余额
                    double faceVaueBalanceNew= FaceValueCard.query(cardCode);
                    LogUtil.D("面值卡余额：" + faceVaueBalanceNew);
                    curCash.setFaveValueDesipot(faceVaueBalanceNew);
                    // The card code goes in as extra and the token as both orderCode and
                    // otherCode1.
                    Map<String,String> extraMap = new HashMap<>();
                    extraMap.put("extra",cardCode);
                    extraMap.put("orderCode", mzkToken);
                    extraMap.put("otherCode1", mzkToken);

                    // 进行本地结账栈更新
                    GeneralController.addPaymentOrCash(
                            curCash, 1, faceVaueBalance,
                            payment, null, extraMap,getWeakReference().getmCommandManager()
                    );


                    // The tender is recorded inside the background task, before the UI callback
                    // runs.
                    return CtrlResult.createSuccessResult();
                }else {
                    return CtrlResult.createErrorResult(commonBean.getErrorMsg());
                }
            } catch (Exception e) {
                LogUtil.w("exception", e);
                return CtrlResult.createErrorResult("面值卡支付异常");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> voidCtrlResult) {
                // jfPayDialog is null on the resume path, where only the loading dialog exists.
                if(jfPayDialog != null) {
                    jfPayDialog.dismiss();
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> voidCtrlResult) {
                mLoadingDialog.dismiss();
                // On failure the temp bill is rewritten from curCash alone, replacing the
                // breakpoint that held the card fields.
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                AppHandler.showUIToast(voidCtrlResult.getRespMsg());
            }
        }).exec();




    }

    /**
     * 优惠券核销
     */
    private void consumeCoupon(DialogInterface dialog,String couponCode, double amt, Payment payment) {
        // dialog is the JF dialog, the coupon list dialog, or null on resume. It closes only on
        // success, so the operator can fix the code after a failure.
        LogUtil.I("券号：" + couponCode);
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(getWeakReference());
        progressBarDialog.show();
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    List<SalesAndPayment> sapList = curCash.getSapList();
                    CouponBean couponBean = Coupon.query(couponCode);
                    // A cardType 3 coupon cannot stack: any earlier YHQ tender whose extra JSON
                    // has cardType "3" blocks it. A tender whose extra cannot be parsed is skipped
                    // in this check.
                    if(couponBean != null && couponBean.getData().getCardType() == 3) { // 检测当前已生效的支付中是否存在折扣券
                        if(sapList != null && !sapList.isEmpty()) {
                            for(SalesAndPayment sap : sapList) {
                                if(PosPayment.isYHQ(sap.getPayment_code())) {
                                    String extraInfo = sap.getExtraInfo();
                                    try {
                                        JSONObject jsonObject = new JSONObject(extraInfo);
                                        if(jsonObject.has("cardType") && "3".equals(jsonObject.getString("cardType"))) {
                                            return CtrlResult.createErrorResult("检测到当前存在生效折扣券,无法同时生效多张");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }
                    //进行临时账单更新
                    CashTempBillUtil.getInstance()
                            .onAddOrUpdate(curCash, payment, amt, couponCode, memberToken, bonousToken, isQuick,false);
                    // The breakpoint is saved before validation. Validation returns the amount
                    // actually deducted, which may differ from amt, plus any long cash.
                    CouponVerificateRet ret = Coupon.validate(couponCode, amt,
                            curCash.getBillCode());
                    if (ret.isSuccess()) {
                        // The tender is recorded at the validated amount, with the code and the
                        // returned cardType in extra, so a later coupon can see the type.
                        double finalPayAmount = ret.getFinalPayAmount();//实际抵扣金额
                        LogUtil.D("--优惠金额:" + finalPayAmount);
                        LongSumAmount lsa = ret.getLsa();
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("extra", couponCode);
                        extraMap.put("cardType", String.valueOf(ret.getCardType()));
                        GeneralController.addPaymentOrCash(
                                curCash, 1, finalPayAmount,
                                payment, lsa, extraMap,getWeakReference().getmCommandManager()
                        );
                        return CtrlResult.createSuccessResult();
                    }
                    // An unsuccessful validation returns the back end's error message; an
                    // exception returns a fixed message.
                    return CtrlResult.createErrorResult(ret.getErrorMsg());
                } catch (Exception e) {
                    LogUtil.w("coupon pay fail", e);
                    return CtrlResult.createErrorResult("优惠券支付异常");
                }
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> voidCtrlResult) {
                progressBarDialog.dismiss();
                if(dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> voidCtrlResult) {
                progressBarDialog.dismiss();
                // Failure rewrites the temp bill from curCash alone and shows the message.
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                AppHandler.showUIToast(voidCtrlResult.getRespMsg());
            }
        }).exec();
    }

    /* 现有积分无法支持当前所需抵扣金额,询问是否使用积分支付部分金额
     * */
    private void showTipDialog(JFPayDialog dialog, double amt, double dAmt, double needScore, Payment p, long vipId, Membership ms) {
        // Offers a partial points payment. dAmt is the yuan value the points cover and needScore
        // the points to spend, both computed by the caller.
        TipDialog tipDialog = new TipDialog(getWeakReference());
        tipDialog.show();
        tipDialog.setContent("应支付" + amt + "元，积分可支付"+ dAmt+ "元，是否使用该积分支付该账单部分金额？");
        tipDialog.setOKText("是");
        tipDialog.setCancelText("否");
        // Declining closes the JF dialog as well.
        tipDialog.setOnClickCancel(view -> {
            tipDialog.dismiss();
            dialog.dismiss();
        });
        // Accepting pays dAmt yuan, not the full amount, through the password step.
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
            jfInner(dialog, needScore, dAmt, p, String.valueOf(vipId), ms);
        });
    }

    private void jfInner(JFPayDialog parent, double needScore, double amt, Payment p, String vipId, Membership ms) {
        // HSJ skips the trade password. Elsewhere a non-empty password must be typed and match
        // exactly before jf runs.
        if(FlavorUtil.isHSJ()) {// 该版本不进行交易密码验证
            jf(parent, needScore, amt, p, vipId, ms);
            return;
        }
        String password_for_trading = ms.getPassword_for_trading();
        if (!BaseUtil.isNull(password_for_trading)) {

            CustomDialog dialog = new CustomDialog(getWeakReference());
            dialog.show();
            dialog.setOkOnClick(view -> {
                String content;
                try {
                    content = dialog.getContent();
                } catch (NumberFormatException ignored) {
                    // Input the dialog rejects as a number leaves the dialog open with no message.
                    return;
                }
                if (content.equals(password_for_trading)) {
                    dialog.dismiss();
                    jf(parent, needScore, amt, p, vipId, ms);
                } else {
                    DialogShowManager.show("密码错误!", getWeakReference());
                }
            });
            dialog.setXText();
            dialog.setTitle(getWeakReference().getString(R.string.input_psd));
            dialog.setEditHint(getWeakReference().getString(R.string.input_six_psd));
        } else {
            jf(parent, needScore, amt, p, vipId, ms);// 直接进行积分支付
        }
    }

    //积分支付
    private void jf(JFPayDialog jfPayDialog, double score, double amt, final Payment payment, String vipId, Membership member) {
        //弹窗 等待支付
        final TipDialog tipDialog = new TipDialog(getWeakReference());
        // Shows a dialog with no buttons while the points payment runs; the failure path gives it
        // an OK button.
        tipDialog.show();
        tipDialog.setNoneBtnStyle();
        tipDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
        // The breakpoint holds score, member id and member JSON. It is saved inside the task
        // before the call, so a resume can repeat the payment with the same values.
        new CtrlTask<Void>(() -> {
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash, payment, amt, null, null, bonousToken, null, null, score, vipId, new Gson().toJson(member), isQuick, true);//第一次支付时保存收银中间态
            try {
                CommonBean commonBean = BonusPoint.payForCpos(bonousToken, score, payment, vipId, curCash.getBillCode());
                // A null result and an unsuccessful one both fail; null gets a fixed message.
                if(commonBean == null||!commonBean.isSuccess())
                {
                    return CtrlResult.createErrorResult(commonBean == null ? "积分支付异常" : commonBean.getErrorMsg());
                }

                // Extra holds the score, member id, token and member details. HSJ also stores the
                // member as ms2 and adds the back-end order fields, with scoreAmount as the amount
                // and totalAmount as the score.
                Map extra = new HashMap<>();
                extra.put("extra", String.valueOf(score));
                extra.put("vipId", vipId);
                extra.put("bonousToken", bonousToken);
                extra.put("memberCard", member.getCardNo());
                extra.put("memberName", member.getMem_name());
                extra.put("memberPhone", member.getPhone());
                extra.put("memberBalance", String.valueOf(member.getWallet_balance()));
                extra.put("remainingScore", commonBean.getRemainingScore());
                if(FlavorUtil.isHSJ()){
                    curCash.setMs2(member);
                }

                if (FlavorUtil.isHSJ()) {
                    extra.put("vipId", vipId);
                    extra.put("orderCode", commonBean.getOrderCode());
                    extra.put("cardCode", commonBean.getCardCode());
                    extra.put("password", commonBean.getPwd());
                    extra.put("oldSaleDate", commonBean.getOldSaleDate());
                    extra.put("retSerinalNo", commonBean.getRetSerinalNo());
                    extra.put("scoreAmount", amt + "");
                    extra.put("totalAmount", score + "");
                }

                // The tender is recorded at amt yuan, not at the score.
                GeneralController.addPaymentOrCash(curCash, 1, amt, payment, null, extra, getWeakReference().getmCommandManager());

                return CtrlResult.createSuccessResult();
            }
             catch (Exception e) {
                LogUtil.w("jf pay exception", e);
            }
            // An exception falls through to this generic failure.
            return CtrlResult.createErrorResult("积分支付异常");
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Success closes the wait dialog and the JF dialog, which is null on resume.
                tipDialog.dismiss();
                if (jfPayDialog != null) {
                    jfPayDialog.setBtnEnble(true);
                    jfPayDialog.dismiss();
                }

                //IOT
                if (IotUtil.getInstance().isSuccess()) {
                    // The IOT device leaves its points mode on success and on failure.
                    IotUtil.getInstance().setJF(false);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                if (jfPayDialog != null) {
                    jfPayDialog.setBtnEnble(true);
                }

                // On failure the waiting dialog turns into a confirm dialog with the error, and
                // the temp bill is rewritten.
                tipDialog.setContent(result.getRespMsg());
                tipDialog.setConfirmStyle();
                tipDialog.setOnClickOk(v -> tipDialog.dismiss());

                if (IotUtil.getInstance().isSuccess()) {
                    IotUtil.getInstance().setJF(false);
                }
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
            }
        }).exec();
    }

    //是否已存在会员支付
    private boolean isExistSameMemPay() {
        // Always false on HSJ. Elsewhere true when any tender on the bill has an HYZF code.
        if (FlavorUtil.isHSJ()) return false;
        List<SalesAndPayment> sapList = curCash.getSapList();
        for (SalesAndPayment sap : sapList) {
            if (PosPayment.isHYZF(sap.getPayment_code())) return true;
        }

        return false;
    }

    public void payByMember(double amt, final Payment payment, final String memberToken, String xsd_query_code) {
        // A dialog already showing means a repeated tap, so the call returns.
        if (mVipDialog != null && mVipDialog.isShowing()) {//防快速点
            return;
        }
        // With a preset member (ms1) the caller's amount is used. Without one, the amount is the
        // rest due: real price minus received minus the JHTG discount, e.g. 100 − 30 − 10 = 60.
        Membership ms1 = curCash.getMs1();
        if (ms1 != null) {
            mAmt = amt;
        } else {
            double needToPay = curCash.getRealPrice();//实际最新的应付金额
            double amountPay = MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount());//已收金额加聚合通减免金额
            mAmt = MathUtils.refinedCaculationSubt(needToPay, amountPay);
        }
        // member is shared with the OK handler, which reads its id on the pay path.
        member = ms1;
        // In quick pay the preset member is announced through EventBus so the screen shows it.
        if (ms1 != null && isQuick()) {
            EventBusDataCarrier carrier = new EventBusDataCarrier(ms1, true, false);
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, carrier));
        }
        // The dialog gets the bill and the amount before it shows.
        mVipDialog = VipPayFactory.create(getWeakReference());
        mVipDialog.setCurCash(curCash);
        mVipDialog.setAmt(mAmt);
        if (FlavorUtil.isHSJ()) {
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("VipCZKByManul","hsj");
            if (posOpt != null) {
                if (!"1".equals(posOpt.getValue())) {//手动输入不允许 则隐藏键盘 只支持扫码
                    mVipDialog.setHideKeyboard(true);
                }
            }
        } else {
            // Elsewhere, the tenant config search_member_only_scan set to "true" hides the
            // keyboard; with no config the keyboard is shown.
            TenantConfig config = CashierFunc.newInstance().getTenantConfigByName("search_member_only_scan");
            boolean isHide = false;
            isHide = config == null ? false : "true".equals(config.getValue());
            mVipDialog.setHideKeyboard(isHide);
        }
        mVipDialog.setActivity(getWeakReference());
        mVipDialog.show();

        //IOT
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendhideMemberInfo(false);
        }
        mVipDialog.setMemberMs(ms1);//保存已经选择的member  避免重复选择和解决切换tab重新初始化后member置空问题
        mVipDialog.setTitle(getWeakReference().getString(R.string.member_store_pay));//会员支付
        LogUtil.I("memberToken : " + (BaseUtil.isNull(memberToken) ? "" : "***"));
        LogUtil.I("输入框录入金额：" + mAmt);
        // Outside HSJ a preset member is shown as name and masked phone. Otherwise the field gets
        // a search hint.
        if (!FlavorUtil.isHSJ() && ms1 != null) {
            String vipPhone = ms1.getPhone();
            if (BaseUtil.isNull(vipPhone)) {
                vipPhone = "";
            }
            String maskedPhone = vipPhone;
            if (!FlavorUtil.isHSJ()) {
                // An 11-digit phone keeps its first three and last four digits: 12345678901
                // becomes 123****8901. Other lengths are shown as they are.
                if (vipPhone.length() == 11) {
                    maskedPhone = vipPhone.substring(0, 3) + "****" + vipPhone.substring(7);
                }
            }
            String search = ms1.getMem_name() + " " + getWeakReference().getString(R.string.cell_phone) + ":" + maskedPhone;
            mVipDialog.setMemInfo(vipPhone);
            mVipDialog.setEditText(search);
        } else {
            mVipDialog.setEditHint(getWeakReference().getString(R.string.search_card_phone_code));
        }

        // A pre-filled query code replaces whatever the member line showed.
        if (xsd_query_code != null) {
            mVipDialog.setMemInfo(xsd_query_code);
            mVipDialog.setEditText(xsd_query_code);
        }
        // Cancel restores the rounding on HSJ and clears the paying member. In quick pay the
        // member banner is cleared too when no member was preset or the member came from a scanned
        // quick-pay code.
        mVipDialog.setCancelOnClick(v -> {
            mVipDialog.dismiss();
            if (FlavorUtil.isHSJ()) {
                LogUtil.D("支付取消 还原抹零");
                BaseUtil.caculateReceive(curCash);//还原抹零
            }
            //当取消后会员置空 不置空会显示
            curCash.setMs2(null);
            // A member preset by other means stays shown after cancel.
            if (isQuick()) {
                boolean scanQuickPayMember = curCash.isScanQuickPayMember();
                if (ms1 == null || scanQuickPayMember) {//可能刷完二维码后添加会员取消后信息要清掉
                    EventBusDataCarrier carrier = new EventBusDataCarrier(null, false, false);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, carrier));
                }
            }
        });
        mVipDialog.setOkOnClick(v -> {
            // A null view skips the double-click check; otherwise taps within the window of this
            // view id are dropped.
            if (v != null && ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            LogUtil.I("点击储值支付btn");
            //IOT
            if (IotUtil.getInstance().isSuccess()) {
                // While the IOT device is doing member face capture or registration, OK is
                // refused.
                if (IotUtil.getInstance().isOpenGetFace()) {
                    AppHandler.showUIToast("副屏正在进行会员刷脸,请等待");
                    return;
                }
                if (IotUtil.getInstance().isRegisterMember()) {
                    AppHandler.showUIToast("副屏正在进行会员注册，请等待");
                    return;
                }
            }

            // HSJ reads the raw input; other flavors read the member info the dialog has stored.
            String memInfo = "";
            if (FlavorUtil.isHSJ()) {
                memInfo = mVipDialog.getInput();
            } else {
                memInfo = mVipDialog.getMemInfo();
            }
            // The code is written into the Payment object, which MemberCard later reads.
            payment.setCardCode(memInfo);
            if (FlavorUtil.isHSJ()) {
                mVipDialog.clear();
            }
            // In pay mode outside HSJ, the member already chosen pays. The same member cannot pay
            // stored value twice on one bill. ms2 or ms1 replaces member when the ids match, so
            // the newest object is used.
            if (!FlavorUtil.isHSJ() && mVipDialog.isPay()) {
                long firstVipId = member.getId();
                List<SalesAndPayment> sapList = curCash.getSapList();
                //同一会员已有储值支付时不能再次储值支付
                for (SalesAndPayment sap : sapList) {
                    if (firstVipId == sap.getVipId() && PosPayment.isHYZF(sap.getPayment_code())) {
                       DialogShowManager.show(getWeakReference().getString(R.string.now_member_is_payid_change_member),getWeakReference());
                        mVipDialog.clear();
                        return;
                    }
                }
                //已经选择的member, 可能是多人支付的子member
                if (curCash.getMs2() != null) {
                    if (curCash.getMs2().getId() == firstVipId) {
                        member = curCash.getMs2();
                    }
                } else if (curCash.getMs1() != null) {
                    if (curCash.getMs1().getId() == firstVipId) {
                        member = curCash.getMs1();
                    }
                }

                LogUtil.I("使用当前登录会员 code=" + memInfo);
                String password = member.getPassword_for_trading();
                LogUtil.I("mima set: " + !BaseUtil.isNull(password));
                // Without a self-pay callback a set password is asked for here. In every other
                // case recaMemLoginAfter runs with no password check.
                if (selfPayCallback == null) {
                    if (!BaseUtil.isNull(password)) {
                        showPassWordDialog(0, password, mVipDialog, mAmt, payment, member, memberToken);
                        return;
                    }
                }
                recaMemLoginAfter(member, payment, memberToken, false, false);
                return;
            } else {
                // In query mode a self-pay screen hands the current member straight to consume
                // instead of querying.
                if (selfPayCallback != null) {
                    consume(payment, member);
                    return;
                }
            }

            LogUtil.I("会员code:" + memInfo);
            // Empty input returns without a query.
            if (memInfo == null || memInfo.isEmpty()) {
                return;
            }

            // The loading dialog shows until the lookup answers; on failure it becomes a confirm
            // dialog with the message.
            TipDialog loadDialog = new TipDialog(getWeakReference());
            loadDialog.show();
            loadDialog.setContent("正在查询会员信息，请稍等...");
            loadDialog.setNoneBtnStyle();

            if (FlavorUtil.isHSJ()) {
                // With the keyboard hidden the dialog is marked as querying until the lookup fails
                // or the password dialog is cancelled.
                if (mVipDialog.isHideKeyboard()) {
                    mVipDialog.setQueryingMember(true);
                }
                MemberAction.getMemberShipWrapper(memInfo, null, new MemberAction.onGetMemberSuccessListener() {
                    @Override
                    public void onSuccess(Membership membership) {
                        loadDialog.dismiss();
                        recaMemLogin(membership, payment, memberToken);
                    }

                    @Override
                    public void onFail(CtrlResult<Membership> result) {
                        loadDialog.setContent(result.getRespMsg());
                        loadDialog.setConfirmStyle();
                        loadDialog.setOnClickOk(v1 -> loadDialog.dismiss());
                        if (mVipDialog.isHideKeyboard()) {
                            mVipDialog.setQueryingMember(false);
                        }
                    }
                });
            } else {
                // Other flavors fuzzy-search page 1 with up to 20 results. Exactly one result logs
                // in at once; more open a chooser, and the chosen member is re-read by id.
                MemberAction.fuzzyQueryVip(memInfo, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<Membership>> result) {
                        loadDialog.dismiss();
                        List<Membership> mems = result.getData();
                        if (mems.size() == 1) {//直接登入会员
                            Membership m = mems.get(0);
                            recaMemLogin(m, payment, memberToken);
                        } else {//选择会员
                            MemberChooseDialog dialog = new MemberChooseDialog(getWeakReference());
                            dialog.setMemList(mems);
                            dialog.show();
                            dialog.setOnConfirmCallback(m -> MemberAction.queryVipById(String.valueOf(m.getId()), null, new CtrlTask.ICtrlResp<Membership>() {
                                @Override
                                public void onSuccess(CtrlResult<Membership> result) {
                                    dialog.dismiss();
                                    Membership member = result.getData();
                                    recaMemLogin(member, payment, memberToken);
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Membership> result) {
                                    dialog.dismiss();
                                    DialogShowManager.show("查询会员失败", getWeakReference());
                                }
                            }));
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<Membership>> result) {
                        loadDialog.setContent(result.getRespMsg());
                        loadDialog.setConfirmStyle();
                        loadDialog.setOnClickOk(v1 -> loadDialog.dismiss());
                    }
                });
            }
        });
        //扫码方式
        mVipDialog.setScanOnClick(v -> {
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(getWeakReference());
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(getWeakReference(), CameraActivity.class);
                getWeakReference().startActivityForResult(intent, 200);
            }
        });
        // Dismissal cancels any member query and clears the field, so the re-entry guard at the
        // top lets the next call through.
        mVipDialog.setOnDismissListener(di -> {
            MemberAction.cancelQueryMemTask();
            mVipDialog = null;
        });
        // Clearing the input in quick pay also drops the paying member.
        mVipDialog.setOnClickXListener(v -> {
            mVipDialog.clear();
            if (isQuick()) {
                curCash.setMs2(null);
            }
        });
        // Backspace that empties the input in quick pay also drops the paying member.
        mVipDialog.setOnClickBackListener(v -> {
            mVipDialog.backSt();
            if (isQuick() && mVipDialog.isStrBuilderEmpty()) {
                curCash.setMs2(null);
            }
        });

        //手动自助查询储值余额 需要自动点击查询按钮
        if (selfPayCallback != null || xsd_query_code != null) {
            // For a self-pay screen or a pre-filled query, OK is pressed at once so the lookup
            // starts without a tap.
            mVipDialog.getBtnOk().performClick();
        }
        // HZF quick pay with a preset member warns when the amount differs from the old real
        // price.
        if (PosPayment.isHZF(payment.getPayment_code()) && ms1 != null && isQuick()) {//混合方式支付 使用充值方式显示会员信息则提示会员是否变化
            double oldRealPrice = curCash.getAmountInfo().getOldRealPrice();
            if (oldRealPrice != mAmt) {
                DialogShowManager.show("原支付金额为："+oldRealPrice+"，录入会员后支付金额为："+mAmt+"，本次支付金额为："+mAmt,getWeakReference());
            }
        }
        // checkPayImmediately runs only when a member was preset.
        if (ms1 != null) {
            mVipDialog.checkPayImmediately();
        }
    }

    private void makeQuantityLimitCheck(final Membership membership, final Payment payment, final String memberToken, final boolean isAfter, final boolean needCheckPwd) {
        // The dialog is captured now. The method returns if the member dialog is already gone,
        // since every later step shows results in it.
        final IVipDialog dialog = mVipDialog;
        if (dialog == null) {
            LogUtil.E("IVipDialog is null");
            return;
        }
        // orgAmt is the price before member pricing, used only to tell whether it changed.
        final double orgAmt = curCash.getRealPrice();//会员认证前应收金额
        // Member-changed prices are reset, limited-quantity promotions are checked, and then the
        // bill is recalculated with the member on a second background task.
        GoodsAndCashCenter.i().resetGoodsPriceMemChange(curCash, membership);//校验前 先把会员变动的价格统一重设
        GoodsAndCashCenter.i().asyncCheckLimitQuantity(curCash, new CtrlTask.ICtrlResp<Map<SingleProm, List<HaveChooseItem>>>() {
            @Override
            public void onSuccess(CtrlResult<Map<SingleProm, List<HaveChooseItem>>> result) {
                new CtrlTask<Void>(() -> {
                    GoodsAndCashCenter.i().reCaculate(curCash, membership, true);
                    return CtrlResult.createSuccessResult();
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        double realPrice = curCash.getRealPrice();//会员最终应付金额
                        LogUtil.I("会员重算后应付金额：" + realPrice);
                        // A changed price replaces mAmt with the new real price: 100 before and 92
                        // after makes 92 the amount, and a toast shows both figures.
                        if (orgAmt != realPrice) {
                            AppHandler.showUIToast("原应付金额：" + orgAmt + "," + "现应付金额：" + realPrice);
                            mAmt = realPrice;
                            //realPrice为支付金额与应付金额的最小值
                            if (mAmt < realPrice) {
                                realPrice = mAmt;
                            }
                            if (mAmt > realPrice) {
                                mAmt = realPrice;
                            }

                        } else {
                            // With an unchanged price the amount stays what the dialog had.
                            realPrice = mAmt;
                        }
                        // The recacucalate event lets the screen redraw the new prices.
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.recacucalate));
                        // In query mode outside HSJ the member is only displayed and payment is
                        // left to the next OK. In pay mode the password is asked when one is set
                        // and this is a checked login, then the balance is checked.
                        if (!dialog.isPay() && !FlavorUtil.isHSJ()) {
                            dialog.setMemberMs(membership);//保存已经选择的member  避免重复选择和解决切换tab重新初始化后member置空问题
                            String memInfo = membership.getPhone();
                            if (BaseUtil.isNull(memInfo)) {
                                memInfo = "";
                            }
                            if (memInfo.length() == 11) {
                                memInfo = memInfo.substring(0, 3) + "****" + memInfo.substring(7);
                            }
                            String search = membership.getMem_name() + " 手机号:" + memInfo;

                            dialog.setEditText(search);
                            dialog.setMemInfo(membership.getPhone());

                            dialog.checkPayImmediately();
                        } else {
                            if (!BaseUtil.isNull(membership.getPassword_for_trading()) && !isAfter && needCheckPwd) {
                                showPassWordDialog(1, membership.getPassword_for_trading(), dialog, realPrice, payment, membership, memberToken);
                                return;
                            }
                            dialog.dismiss();
                            checkAmtEnough(realPrice, membership, payment, curCash.getBillCode(), memberToken);

                            dialog.cancel();
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                    }
                }).exec();

            }

            @Override
            public void onFailOrCancel(CtrlResult<Map<SingleProm, List<HaveChooseItem>>> result) {
                LogUtil.E("makeQuantityLimitCheck fail " + result.getRespMsg());
            }
        });
    }

    private void recaMemLogin(Membership m, Payment payment, String memberToken) {
        // The member is stored before anything else so later steps pay with it.
        this.member = m;
        // In recharge-info mode (isCzInfo) the member is only displayed and no payment starts.
        if (mVipDialog.isCzInfo()) {
            mVipDialog.setMemberMs(m);//保存已经选择的member  避免重复选择和解决切换tab重新初始化后member置空问题
            String memInfo = m.getPhone();
            if (BaseUtil.isNull(memInfo)) {
                memInfo = "";
            }
            if (memInfo.length() == 11) {
                memInfo = memInfo.substring(0, 3) + "****" + memInfo.substring(7);
            }
            String search = m.getMem_name() + " " + getWeakReference().getString(R.string.cell_phone) + ":" + memInfo;
            mVipDialog.setEditText(search);
            mVipDialog.setMemInfo(m.getPhone());
            return;
        }
        recaMemLoginAfter(m, payment, memberToken, false, true);
    }

    private void recaMemLoginAfter(Membership ms, Payment p, String memberToken, boolean isMemberPayWay, boolean needCheckPwd) {
        // HSJ first looks for once cards. Elsewhere, a member entered after the sale started, with
        // no member and nothing received yet, triggers a full member reprice. Otherwise the price
        // is not recomputed and the amount is capped at the current real price.
        double finalAmt = mAmt;
        if (FlavorUtil.isHSJ()) {
            p.setIs_hsj_once(0);
            searchHsjOnceCard(ms, finalAmt, p);
        } else {
            if (curCash.getMs1() == null && curCash.getHaveReceiveAmount() == 0) {
                //表示后刷录入会员 进行重算 并且在未使用其他支付方式的情况下才进行重算
                LogUtil.D("表示后刷录入会员 进行重算 并且在未使用其他支付方式的情况下才进行重算");
                // The rounding amount is zeroed before repricing.
                curCash.getAmountInfo().setSdmlAmt(0);
                makeQuantityLimitCheck(ms, p, memberToken, isMemberPayWay, needCheckPwd);
            } else {
                if (curCash.getMs1() == null) {
                    LogUtil.D("表示后刷会员 但已经使用其他支付方式支付 所以也不进行重算");

                    // Capping example: mAmt 80 with real price 75 gives 75; mAmt 60 with real
                    // price 75 keeps 60.
                    double preDisTotal = curCash.getRealPrice();
                    if (preDisTotal != mAmt) {
                        double disTotal = Double.parseDouble(preDisTotal + "");
                        if (mAmt < disTotal) {
                            disTotal = mAmt;
                        }
                        if (mAmt > disTotal) {
                            mAmt = disTotal;
                        }
                        finalAmt = disTotal;
                    }
                } else {
                    double preDisTotal = curCash.getRealPrice();
                    if (preDisTotal != mAmt) {
                        double disTotal = Double.parseDouble(preDisTotal + "");
                        if (mAmt < disTotal) {
                            disTotal = mAmt;
                        }
                        if (mAmt > disTotal) {
                            mAmt = disTotal;
                        }
                        finalAmt = disTotal;
                    }
                }
                // In query mode the member is shown and checkPayImmediately may continue. In pay
                // mode the password or balance check follows.
                if (!mVipDialog.isPay()) {
                    mVipDialog.setMemberMs(ms);

                    String phone = ms.getPhone();
                    if (BaseUtil.isNull(phone)) {
                        phone = "";
                    }
                    String phoneNumber = phone;
                    if (phone.length() == 11) {
                        phoneNumber = phone.substring(0, 3);
                        phoneNumber = phoneNumber + "****";
                        phoneNumber = phoneNumber + phone.substring(7);
                    }

                    String memberMsg = ms.getMem_name() + " " + getWeakReference().getString(R.string.cell_phone) + ":" + phoneNumber;
                    mVipDialog.setEditText(memberMsg);
                    mVipDialog.setMemInfo(ms.getPhone());
                    mVipDialog.checkPayImmediately();
                } else {
                    if (!BaseUtil.isNull(ms.getPassword_for_trading())&&!isMemberPayWay&&needCheckPwd) {
                        showPassWordDialog(1, ms.getPassword_for_trading(), mVipDialog, finalAmt, p, ms, memberToken);
                        return;
                    } else {
                        // When isMemberPayWay is true nothing further happens here.
                        if (!isMemberPayWay) {

                            mVipDialog.dismiss();
                            checkAmtEnough(finalAmt, ms, p, curCash.getBillCode(), memberToken);
                            mVipDialog.cancel();
                        }
                    }
                }
            }
        }
    }

    private void searchHsjOnceCard(Membership membership, double finalAmt, Payment payment) {
        // Asks which goods the member's once cards can cover. Any failure, an empty list, or a
        // list equal to an earlier once-card tender goes to the error callback, which goes on with
        // stored value.
        LoadingDialog loadingDialog = new LoadingDialog(getWeakReference(), "查询可用次卡...");
        loadingDialog.show();

        new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<JSONArray, HsjOnceCardBean>>() {
            @Override
            public CtrlResult<Pair<JSONArray, HsjOnceCardBean>> doWork() {
                try {
                    // The goods list is built from the bill, and the card face number identifies
                    // the member.
                    String goodsListString = BaseUtil.generateHzfStoreQueryForGoods(curCash);
                    String s = PosApi.storeQueryForGoods(membership.getCardFaceNum(), curCash.getBillCode(), goodsListString);
                    LogUtil.D("次卡可用：" + s);
                    JSONObject o = new JSONObject(s);
                    boolean isSuccess = o.getBoolean("isSuccess");
                    JSONArray data = o.getJSONArray("data");
                    if (isSuccess && data != null && data.length() > 0) {

                        List<SalesAndPayment> sapList = curCash.getSapList();
                        if (!sapList.isEmpty()) {
                            for (SalesAndPayment salesAndPayment : sapList) {
                                // A once-card tender with the same goods list was already applied,
                                // so the cards are not offered again.
                                if (salesAndPayment.getIs_hsj_once() == 1) {
                                    if (salesAndPayment.getGoodsList().equals(data.toString())) {
                                        return CtrlResult.createErrorResult("");
                                    }
                                }
                            }
                        }

                        // The same response is parsed twice: the raw data array for the dialog and
                        // the bean for its header.
                        HsjOnceCardBean hsjOnceCardBean = new Gson().fromJson(s, HsjOnceCardBean.class);
                        return CtrlResult.createSuccessResult(new Pair(data, hsjOnceCardBean));
                    } else {
                        return CtrlResult.createErrorResult("");
                    }
                } catch (Exception e) {
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }

        }, new CtrlTask.ICtrlResp<Pair<JSONArray, HsjOnceCardBean>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<JSONArray, HsjOnceCardBean>> msg) {
                loadingDialog.dismiss();
                mVipDialog.dismiss();
                // Quick pay cannot use once cards, so it only offers stored value.
                if (isQuick) {
                    TipDialog tipDialog = new TipDialog(getWeakReference());
                    tipDialog.show();
                    tipDialog.setContent("查询到您有可用次卡，当前快捷支付中,无法使用次卡，请确认是否使用余额支付");
                    tipDialog.setOKText("继续");
                    tipDialog.setCancelText("取消");
                    tipDialog.setOnClickCancel(view -> tipDialog.dismiss());
                    tipDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            curCash.setMs2(membership);
                            tipDialog.dismiss();
                            if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                                showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                                return;
                            } else {
                                mVipDialog.dismiss();
                                checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                                mVipDialog.cancel();
                            }
                        }
                    });
                } else {
                    HsjOnceCardBean hsjOnceCardBean = msg.getData().second;
                    JSONArray jsonArray = msg.getData().first;

                    // The dialog gets the card data, the usable goods array and the bill.
                    HsjOnceCardDialog hsjOnceCardDialog = new HsjOnceCardDialog(getWeakReference());
                    hsjOnceCardDialog.setHsjOnceCardBean(hsjOnceCardBean);
                    hsjOnceCardDialog.setArray(jsonArray);
                    hsjOnceCardDialog.setCur(curCash);
                    hsjOnceCardDialog.show();
                    // Closing the card dialog offers stored value instead.
                    hsjOnceCardDialog.setCloseOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hsjOnceCardDialog.dismiss();

                            TipDialog dialog1 = new TipDialog(getWeakReference());
                            dialog1.show();
                            dialog1.setContent("您仍可以继续使用储值卡余额进行交易，是否继续");
                            dialog1.setOKText("继续");
                            dialog1.setCancelText("取消");
                            dialog1.setOnClickCancel(view -> dialog1.dismiss());
                            dialog1.setOnClickOk(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    curCash.setMs2(membership);
                                    dialog1.dismiss();
                                    if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                                        showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                                        return;
                                    } else {
                                        mVipDialog.dismiss();
                                        checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                                        mVipDialog.cancel();
                                    }
                                }
                            });
                        }
                    });
                    hsjOnceCardDialog.setOkOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hsjOnceCardDialog.dismiss();
                            JSONArray checkItem = hsjOnceCardDialog.getCheckItem();
                            LogUtil.D(checkItem.toString());
                            // Confirming with nothing selected also offers stored value.
                            if (checkItem.length() == 0) {
                                TipDialog dialog = new TipDialog(getWeakReference());
                                dialog.show();
                                dialog.setContent("您仍可以继续使用储值卡余额进行交易，是否继续");
                                dialog.setOKText("继续");
                                dialog.setCancelText("取消");
                                dialog.setOnClickCancel(view -> dialog.dismiss());
                                dialog.setOnClickOk(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        curCash.setMs2(membership);
                                        dialog.dismiss();
                                        if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                                            showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                                            return;
                                        } else {
                                            mVipDialog.dismiss();
                                            checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                                            mVipDialog.cancel();
                                        }
                                    }
                                });
                                return;
                            }

                            LoadingDialog dialog1 = new LoadingDialog(getWeakReference(), "正在核销中...");
                            dialog1.show();
                            new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
                                @Override
                                public CtrlResult<String> doWork() {
                                    try {
                                        // The selected items are redeemed as a JSON array. On
                                        // success the member becomes the paying member, and also
                                        // ms1 when none was set.
                                        String dealForGoods = PosApi.dealForGoods(membership.getCardFaceNum(), curCash.getBillCode(), checkItem.toString());
                                        LogUtil.D("次卡核销结果：" + dealForGoods);
                                        JSONObject o = new JSONObject(dealForGoods);
                                        boolean isSuccess = o.getBoolean("isSuccess");
                                        String message = o.getString("message");
                                        if (isSuccess) {
                                            curCash.setMs2(membership);
                                            if (curCash.getMs1() == null) {
                                                curCash.setMs1(membership);
                                            }
                                            String jsonStr = checkItem.toString();

                                            // The two totals gather the price cuts and the card
                                            // value of the covered goods for the record below.
                                            double totalHsjCancelAmount = 0;
                                            double totalCancelPre = 0;
                                            List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
                                            for (int i = 0; i < haveChooseItems.size(); i++) {
                                                HaveChooseItem haveChooseItem = haveChooseItems.get(i);

                                                for (int j = 0; j < checkItem.length(); j++) {

                                                    JSONObject itemMsg = checkItem.getJSONObject(j);
                                                    String goods_code = itemMsg.getString("goodsCode");
                                                    // Only cart lines whose goods code matches a
                                                    // selected item, that are not yet verified, and that
                                                    // are not gifts or buy-gift items are changed.
                                                    if (haveChooseItem.getGoods().getGoods_code().equals(goods_code)) {
                                                        if (!haveChooseItem.isVerification()) {
                                                            if (haveChooseItem.isGive == 0 && !haveChooseItem.isBuyGiveGoods) {
                                                                double restTotal = itemMsg.getDouble("restTotal");
                                                                int restQuantity = itemMsg.getInt("restQuantity");
                                                                int useQuantity = itemMsg.getInt("useQuantity");
                                                                int canUseQuantity = itemMsg.getInt("canUseQuantity");
                                                                int quantity = itemMsg.getInt("quantity");
                                                                // With no use count the line is only flagged, and
                                                                // only when more is bought than the card allows.
                                                                if (useQuantity <= 0) {
                                                                    if (quantity > canUseQuantity) {
                                                                        haveChooseItem.setVerification(true);
                                                                    }
                                                                } else {
                                                                    // Card price per unit is restTotal/restQuantity to 2
                                                                    // places: 90 over 3 gives 30.
                                                                    double restPrice = Double.parseDouble(getFormatNumber2Dec(refinedCaculationDivi(restTotal, restQuantity)));

                                                                    // Use count equals the line quantity. Example: 2
                                                                    // uses on a line of 2 with pay amount 100 and unit
                                                                    // price 30 gives totalPrice 60 and a cut of 40. The
                                                                    // favor grows by 40, the pay amount drops to 60, the
                                                                    // cut total rises by 40 and the card value by 60.
                                                                    if (useQuantity == haveChooseItem.getAmount()) {
                                                                        itemMsg.put("useQuantity", 0);

                                                                        double totalPrice = refinedCaculationMulti(restPrice, useQuantity);
                                                                        double member_price = refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), totalPrice);
                                                                        totalCancelPre = refinedCaculationAdd(totalPrice, totalCancelPre);
                                                                        haveChooseItem.setFavorAmt(refinedCaculationAdd(haveChooseItem.getFavorAmt(), member_price));
                                                                        haveChooseItem.setOrgPayAmt(refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), member_price));
                                                                        totalHsjCancelAmount = refinedCaculationAdd(member_price, totalHsjCancelAmount);



                                                                    } else {

                                                                        // A single-unit line takes one card price, and the
                                                                        // use count in the item JSON is reduced by one.
                                                                        if (haveChooseItem.getAmount() == 1) {
                                                                            itemMsg.put("useQuantity", refinedCaculationSubt(useQuantity, haveChooseItem.getAmount()));

                                                                            double totalPrice = refinedCaculationMulti(restPrice, haveChooseItem.getAmount());
                                                                            double member_price = refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), totalPrice);
                                                                            totalCancelPre = refinedCaculationAdd(totalPrice, totalCancelPre);
                                                                            haveChooseItem.setFavorAmt(refinedCaculationAdd(haveChooseItem.getFavorAmt(), member_price));
                                                                            haveChooseItem.setOrgPayAmt(refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), member_price));
                                                                            totalHsjCancelAmount = refinedCaculationAdd(member_price, totalHsjCancelAmount);
                                                                        } else {
                                                                            // Several units with a different use count. The
                                                                            // line's unit price to 4 places times useQuantity,
                                                                            // rounded to 2, is set against the card price.
                                                                            // Example: pay amount 90 for 3 units, 2 uses, card
                                                                            // price 25: trueTotal 60, totalPrice 50, cut 10.
                                                                            itemMsg.put("useQuantity", refinedCaculationSubt(useQuantity, haveChooseItem.getAmount()));
                                                                            double totalPrice = refinedCaculationMulti(restPrice, useQuantity);

                                                                            double trueTotal = refinedCaculationMulti(refinedCaculationDivi(haveChooseItem.getOrgPayAmt(), haveChooseItem.getAmount(), 4), useQuantity);

                                                                            trueTotal = Double.parseDouble(getFormatNumber2Dec(trueTotal));

                                                                            double member_price = refinedCaculationSubt(trueTotal, totalPrice);
                                                                            totalCancelPre = refinedCaculationAdd(totalPrice, totalCancelPre);
                                                                            haveChooseItem.setFavorAmt(refinedCaculationAdd(haveChooseItem.getFavorAmt(), member_price));
                                                                            haveChooseItem.setOrgPayAmt(refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), member_price));
                                                                            totalHsjCancelAmount = refinedCaculationAdd(member_price, totalHsjCancelAmount);
                                                                        }
                                                                    }
                                                                    // Verified lines are skipped on later passes, so one
                                                                    // line is not cut twice.
                                                                    haveChooseItem.setVerification(true);
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The bill discount becomes the cuts plus the old
                                            // discount minus the truncation: cuts 40, discount 20,
                                            // truncation 0.5 gives 59.5.
                                            double disTotal = refinedCaculationAdd(totalHsjCancelAmount, refinedCaculationSubt(curCash.getDiscountPrice(), curCash.getTrunc()));

                                            // The real price drops by the cuts only.
                                            double realPrice = refinedCaculationSubt(curCash.getRealPrice(), totalHsjCancelAmount);
                                            curCash.setRealPrice(realPrice);
                                            curCash.setDiscountPrice(disTotal);
                                            // The payment is marked as once card with the redeemed
                                            // items, which the duplicate check above compares
                                            // against next time.
                                            payment.setIs_hsj_once(1);
                                            payment.setGoodsList(jsonStr);
                                            // The tender is recorded for the card value of the
                                            // covered goods, with no command manager.
                                            GeneralController.addPaymentOrCash(curCash, 1, totalCancelPre, payment, null, null, null);
                                            return CtrlResult.createSuccessResult();
                                        } else {
                                            return CtrlResult.createErrorResult(message);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.E("次卡核销失败原因：" + e.getMessage());
                                        return CtrlResult.createErrorResult(e.getMessage());
                                    }
                                }

                            }, new CtrlTask.ICtrlResp<String>() {
                                @Override
                                public void onSuccess(CtrlResult<String> msg) {
                                    dialog1.dismiss();
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<String> msg) {
                                    // A failed redemption still offers stored value after showing
                                    // the message.
                                    dialog1.dismiss();
                                    AppHandler.showUIToast(msg.getRespMsg());
                                    TipDialog dialog = new TipDialog(getWeakReference());
                                    dialog.show();
                                    dialog.setContent("您仍然可以继续使用储值卡交易,是否继续");
                                    dialog.setOKText("继续");
                                    dialog.setCancelText("取消");
                                    dialog.setOnClickCancel(view -> dialog.dismiss());
                                    dialog.setOnClickOk(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            curCash.setMs2(membership);
                                            dialog.dismiss();

                                            if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                                                showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                                                return;
                                            } else {
                                                mVipDialog.dismiss();
                                                checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                                                mVipDialog.cancel();
                                            }

                                        }
                                    });
                                }
                            }).exec();
                        }
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<JSONArray, HsjOnceCardBean>> msg) {
                // Every failure, including "nothing usable", sets the paying member and goes on
                // with stored value.
                curCash.setMs2(membership);
                loadingDialog.dismiss();
                if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                    showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                    return;
                } else {
                    mVipDialog.dismiss();
                    checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                    mVipDialog.cancel();
                }
            }
        }).exec();
    }

    private void syVipPay(double amt, Payment p, String memberToken) {
        // SYHSJ stored-value pay. The member is looked up from the input and kept as ms1. With no
        // password set, memberPay runs directly; with one, the password dialog leads to
        // checkAmtEnough.
        mVipDialog = VipPayFactory.create(getWeakReference());
        mVipDialog.setAmt(amt);
        mVipDialog.setActivity(getWeakReference());
        mVipDialog.show();
        Membership ms = curCash.getMs();
        mVipDialog.setTitle("会员储值支付");
        LogUtil.I("memberToken : " + (BaseUtil.isNull(memberToken) ? "" : "******"));
        LogUtil.I("输入框录入金额：" + amt);
        if (!FlavorUtil.isHSJ() && ms != null) {
            String phone = ms.getPhone();
            if (BaseUtil.isNull(phone)) {
                phone = "";
            }
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            }

            String memberInfo = ms.getMem_name() + " 手机号:" + phone;
            mVipDialog.setMemInfo(ms.getPhone());
            mVipDialog.setEditText(memberInfo);
        } else {
            mVipDialog.setEditHint("刷会员卡/手机号/会员编码");
        }
        mVipDialog.setOkOnClick(view -> {
            String memInfo;
            if (!FlavorUtil.isHSJ()) {
                memInfo = mVipDialog.getMemInfo();
            } else {
                memInfo = mVipDialog.getInput();
            }
            // The typed code is written to the payment before the lookup.
            p.setCardCode(memInfo);
            MemberAction.getMemberShipWrapper(memInfo, null, new MemberAction.onGetMemberSuccessListener() {
                @Override
                public void onSuccess(Membership m) {
                    curCash.setMs1(m);
                    if (!BaseUtil.isNull(m.getPassword_for_trading())) {
                        showPassWordDialog(1, m.getPassword_for_trading(), mVipDialog, amt, p, m, memberToken);
                    } else {
                        mVipDialog.dismiss();
                        double wallet_balance = m.getWallet_balance();
                        double deposit = m.getDeposit();
                        double refinedCaculationSubt = MathUtils.refinedCaculationSubt(wallet_balance, deposit);
                        memberPay(amt, m, p, curCash.getBillCode(), memberToken);
                        mVipDialog.cancel();
                    }
                }

                @Override
                public void onFail(CtrlResult<Membership> ctrlResult) {
                    AppHandler.showUIToast(ctrlResult.getRespMsg());
                }
            });
        });
    }

    private void consume(Payment p, Membership m) {
        // The short form passes isAfter and needCheckPwd as true.
        consume(p, m, true, true);
    }

    private void consume(Payment p, Membership m, boolean isAfter, boolean needCheckPwd) {
        recaMemLoginAfter(m, p, memberToken, isAfter, needCheckPwd);
    }

    private void showPassWordDialog(int type, String pwd, IVipDialog c, double amt, Payment p, Membership m, String memberToken) {
        // An empty stored password, or one equal to MD5Utils.stringMD5(""), counts as none and
        // skips the prompt. Type 0 restarts through consume with no further checks; type 1 checks
        // the balance and cancels the dialog c.
        try {
            if ("".equals(pwd) || MD5Utils.stringMD5("").equals(pwd)) {
                p.setPwd(pwd);
                if (type == 0) {
                    consume(p, m, false, false);
                } else {
                    checkAmtEnough(amt, m, p, curCash.getBillCode(), memberToken);
                    if (c != null) {
                        c.cancel();
                    }
                }
                return;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        CustomDialog mPasswordDialog = new CustomDialog(getWeakReference());
        mPasswordDialog.show();
        // The input is masked; the stored value is compared as typed, with no hashing here.
        mPasswordDialog.psdEncrypt();
        mPasswordDialog.setOkOnClick(view -> {
                    String content;
                    try {
                        content = mPasswordDialog.getContent();
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (content.equals(pwd)) {
                        p.setPwd(pwd);
                        if (type == 0) {
                            mPasswordDialog.dismiss();
                            consume(p, m, false, false);
                        } else {
                            mPasswordDialog.dismiss();
                            checkAmtEnough(amt, m, p, curCash.getBillCode(), memberToken);
                            if (c != null) {
                                c.cancel();
                            }
                        }
                    } else {
                        MessageDialog temp = new MessageDialog(getWeakReference());
                        temp.show();
                        temp.setMessage("密码错误!");
                    }
                }
        );
        // Cancel re-enables member input when the keyboard was hidden for scan-only mode.
        mPasswordDialog.setCancelOnClick(view -> {
            mPasswordDialog.dismiss();
            if (mVipDialog != null && mVipDialog.isHideKeyboard()) {
                mVipDialog.setQueryingMember(false);
            }
        });
        mPasswordDialog.setXText();
        mPasswordDialog.setTitle(getWeakReference().getString(R.string.input_psd));
        if (FlavorUtil.isHSJ()) {
            mPasswordDialog.setEditHint(getWeakReference().getString(R.string.input_psd));
        } else {
            mPasswordDialog.setEditHint(getWeakReference().getString(R.string.input_six_psd));
        }
    }

    private void checkAmtEnough(double realInputAmt, Membership m, Payment p, String billCode, String memberToken) {
        // Usable balance is wallet minus deposit: wallet 120 with deposit 20 gives 100. SYHSJ does
        // not refuse a balance of zero or less; on other flavors such a balance is refused.
        boolean isScanQuickPayMember = curCash.isScanQuickPayMember();
        double wallet_balance = m.getWallet_balance();
        double deposit = m.getDeposit();
        double rest = MathUtils.refinedCaculationSubt(wallet_balance, deposit);
        LogUtil.I("钱包余额（不含押金）:" + rest);
        LogUtil.I("付款金额:" + realInputAmt);
        if (rest <= 0 && !FlavorUtil.isSYHSJ()) {

            String message;
            if (FlavorUtil.isHSJ()) {
                message = "余额不足";
                AppHandler.showUIToast(message);
            } else {
                String balance = wallet_balance + "";
                String deposi = deposit + "";
                message = String.format("卡内余额%s元，包含押金%s元，可用余额0元，请充值", balance, deposi);
                DialogShowManager.show(message, getWeakReference());
            }
            // In quick pay the member banner is cleared if the member came from a scanned
            // quick-pay code, and refreshed with this member otherwise. HSJ skips both.
            if (isQuick && isScanQuickPayMember) {
                if (!FlavorUtil.isHSJ()) {
                    EventBusDataCarrier dataCarrier = new EventBusDataCarrier(null, false, false);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
                }
            } else {
                if (isQuick && !FlavorUtil.isHSJ()) {
                    EventBusDataCarrier dataCarrier = new EventBusDataCarrier(m, true, false);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
                }
            }

        } else {
            // Less than the amount refuses in quick pay and offers a partial payment of the usable
            // part in normal pay.
            if (rest < realInputAmt) {//余额不足，清空刷卡者信息
                LogUtil.E("isQuick: " + isQuick);
                String message;

                if (isQuick) {
                    if (isScanQuickPayMember) {
                        if (!FlavorUtil.isHSJ()) {
                            EventBusDataCarrier dataCarrier = new EventBusDataCarrier(null, false, false);
                            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
                        }
                    } else {
                        if (!FlavorUtil.isHSJ()) {
                            EventBusDataCarrier dataCarrier = new EventBusDataCarrier(m, true, false);
                            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
                        }
                    }
                    AppHandler.showUIToast("卡内余额不足,请使用其他支付方式");
                    return;
                }
                TipDialog tipDialog = new TipDialog(getWeakReference());
                tipDialog.show();
                // The message shows the deposit only when there is one.
                if (deposit > 0) {
                    message = "卡内余额" + wallet_balance + "元，包含押金" + deposit + "元，可用余额" + rest + "元，" + "是否使用可用余额支付部分？";
                } else {
                    message = "卡内余额" + rest + "元，" + "是否使用该余额支付部分？";
                }
                tipDialog.setContent(message);
                // Partial example: 150 due with 100 usable charges 100 and leaves 50 due.
                tipDialog.setOnClickOk(view -> {
                    tipDialog.dismiss();
                    memberPay(rest, m, p, billCode, memberToken);
                });
            } else {
                memberPay(realInputAmt, m, p, billCode, memberToken);
            }
        }
    }

    public void memberPay(double realAmt, Membership m, Payment p, String billCode, String memberToken) {//进行付款
        // The paying member becomes ms2 first. An order code and breakpoint are saved before the
        // request, so handleMemberPayException can poll by that order code if the result is lost.
        curCash.setMs2(m);
        TipDialog loadDialog = new TipDialog(getWeakReference());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        // The dialog cannot be closed by key, back or touch while the request runs.
        loadDialog.setCouldCancelByKeyboard(false);
        loadDialog.setCancelable(false);
        loadDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
        String orderCode = BaseUtil.getOrderCode();
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash, p, realAmt,
                orderCode, memberToken, bonousToken, new Gson().toJson(m), isQuick, true);
        CtrlTask<Void> pay = new CtrlTask<>(() -> {
            try {
                CommonBean bean;
                // SYHSJ sends a product list with id, name and quantity per cart line. Other
                // flavors send the amount with the bill's member id.
                if (FlavorUtil.isSYHSJ()) {
                    List<Map> li = new ArrayList<>();
                    List<HaveChooseItem> hs = curCash.getHaveChooseItems();
                    for (int i = 0; i < hs.size(); i++) {
                        HaveChooseItem haveChooseItem = hs.get(i);
                        Goods goods = haveChooseItem.getGoods();
                        int pid = goods.getId();
                        Map<String, Object> map = new HashMap<>();
                        map.put("pid", pid);
                        map.put("name", goods.getGoods_name());
                        map.put("num", haveChooseItem.getAmount());
                        li.add(map);
                    }
                    String productStr = new Gson().toJson(li);
                    bean = MemberCard.syPay(orderCode, m, p, productStr);
                } else {
                    bean = MemberCard.pay(String.valueOf(curCash.getVipId()), orderCode, realAmt,
                            m, p, billCode, memberToken);
                }
                if (!bean.isSuccess()) {
                    return CtrlResult.createErrorResult(bean.getErrorMsg());
                }
                Map<String, String> extraMap = null;
                // When the payer is the bill's member, the HSJ back-end fields go into extra and
                // SYHSJ keeps it as syInfo. A different payer gets the same basics with fewer HSJ
                // fields. Both lower the local wallet balance by the amount.
                if (m.getId() == curCash.getVipId()) {
                    try {
                        double wallet_balance1 = m.getWallet_balance();
                        m.setWallet_balance(MathUtils.refinedCaculationSubt(wallet_balance1, realAmt));
                        extraMap = new HashMap<>();
                        extraMap.put("extra", memberToken);
                        extraMap.put("vipId", String.valueOf(m.getId()));
                        extraMap.put("memberCard", m.getCardNo());
                        extraMap.put("memberName", m.getMem_name());
                        extraMap.put("memberPhone", m.getPhone());
                        extraMap.put("memberBalance", String.valueOf(m.getWallet_balance()));
                        if (FlavorUtil.isHSJ()) {
                            extraMap.put("orderCode", bean.getOrderCode());
                            extraMap.put("cardCode", bean.getCardCode());
                            extraMap.put("password", bean.getPwd());
                            extraMap.put("access_token", bean.getAccess_token());
                            extraMap.put("couponId", bean.getCouponId());
                            extraMap.put("goodsList", bean.getGoodsList());
                            extraMap.put("oldSaleDate", bean.getOldSaleDate());
                            extraMap.put("retSerinalNo", bean.getRetSerinalNo());
                            extraMap.put("totalAmount", p.getTotalAmount() + "");
                            extraMap.put("amount", "" + p.getPayAmount());
                            extraMap.put("card_remainder", bean.getCard_remainder());
                            extraMap.put("member_integral", bean.getMember_integral());
                            extraMap.put("give_integral_num", bean.getGive_integral_num());
                            extraMap.put("balance", m.getWallet_balance() + "");
                        }
                        // The score granted by the back end is stored on the bill.
                        curCash.setScoreValue(StringUtils.string2Int(bean.getGive_integral_num()));
                        String extraJson = new Gson().toJson(extraMap);
                        if (FlavorUtil.isSYHSJ()) {
                            curCash.setSyInfo(extraJson);
                        }
                        // Credentials and tokens are left out of the log
                        Map<String, String> logMap = new HashMap<>(extraMap);
                        logMap.remove("extra");
                        logMap.remove("password");
                        logMap.remove("access_token");
                        LogUtil.I("extraJson:" + new Gson().toJson(logMap));
                        // The first member to pay becomes ms1 when the bill had none.
                        if (curCash.getMs1() == null) {
                            curCash.setMs1(m);
                        }
                    } catch (Exception e) {
                        LogUtil.w("", e);
                        // Errors after a successful charge also return code -4 with the
                        // stored-value error message.
                        return CtrlResult.createResult(-4, "储值支付异常", null);
                    }
                    try {
                        GeneralController.addPaymentOrCash(curCash, 1, realAmt, p, null,
                                extraMap, getWeakReference().getmCommandManager());
                    } catch (Exception e) {
                        LogUtil.w("", e);
                        return CtrlResult.createResult(-4, "储值支付异常", null);
                    }
                } else {
                    try {
                        LogUtil.D("表示先刷会员与支付会员ID不同 切换会员进行支付");
                        double wallet_balance1 = m.getWallet_balance();
                        m.setWallet_balance(MathUtils.refinedCaculationSubt(wallet_balance1, realAmt));
                        Map<String, String> extraMap1 = new HashMap<>();
                        extraMap1.put("extra", memberToken);
                        extraMap1.put("vipId", String.valueOf(m.getId()));
                        extraMap1.put("memberCard", m.getCardNo());
                        extraMap1.put("memberName", m.getMem_name());
                        extraMap1.put("memberPhone", m.getPhone());
                        extraMap1.put("memberBalance", String.valueOf(m.getWallet_balance()));

                        if (FlavorUtil.isHSJ()) {
                            extraMap1.put("orderCode", bean.getOrderCode());
                            extraMap1.put("cardCode", bean.getCardCode());
                            extraMap1.put("password", bean.getPwd());
                            extraMap1.put("access_token", bean.getAccess_token());
                            extraMap1.put("couponId", bean.getCouponId());
                            extraMap1.put("goodsList", bean.getGoodsList());
                            extraMap1.put("oldSaleDate", bean.getOldSaleDate());
                            extraMap1.put("retSerinalNo", bean.getRetSerinalNo());
                            extraMap1.put("totalAmount", p.getTotalAmount() + "");
                            extraMap1.put("amount", "" + p.getPayAmount());
                            extraMap1.put("card_remainder", bean.getCard_remainder() + "");//卡余额
                            extraMap1.put("member_integral", bean.getMember_integral() + "");//积分
                            extraMap1.put("balance", m.getWallet_balance() + "");
                        }
                        if (curCash.getMs1() == null) {
                            curCash.setMs1(m);
                        }
                        GeneralController.addPaymentOrCash(curCash, 1, realAmt, p, null,
                                extraMap1, getWeakReference().getmCommandManager());
                    } catch (Exception e) {
                        LogUtil.w("", e);
                        return CtrlResult.createResult(-4, "储值支付异常", null);
                    }
                }
                return CtrlResult.createSuccessResult();
            } catch (Exception e) {
                LogUtil.w("", e);
                return CtrlResult.createResult(-4, "储值支付异常", null);
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                loadDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // An exception result starts polling for the outcome. A plain failure deletes the
                // breakpoint in quick pay or rewrites the temp bill otherwise, then shows the
                // message.
                if (result.isException()) {
                    handleMemberPayException(loadDialog, realAmt, m, p, billCode, memberToken, orderCode);
                } else {
                    if (isQuick()) {
                        CashTempBillUtil.getInstance().onDelete(curCash.getBillCode());
                    } else {
                        CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                    }
                    loadDialog.setConfirmStyle();
                    loadDialog.setContent(result.getRespMsg());
                    loadDialog.setOnClickOk(view -> loadDialog.dismiss());
                    if (selfPayCallback != null) {
                        selfPayCallback.payFail(result.getRespMsg(), null);
                    }
                }
            }
        });
        pay.exec();
    }

    private void handleMemberPayException(TipDialog loadDialog, double realAmt, Membership m, Payment p,
                                          String billCode, String memberToken, String orderCode) {
        // The same dialog changes to a cancel style while MemberCard polls by order code. Success
        // records the tender on a background task; failure deletes or rewrites the temp bill as
        // memberPay does.
        loadDialog.setContent("储值支付结果未知，正在努力查询中，请耐心等待...");
        loadDialog.setCancelStyle();
        final MemberCard mc = new MemberCard();
        mc.startQuery(String.valueOf(curCash.getVipId()), realAmt, String.valueOf(m.getId()), p, billCode, memberToken,
                orderCode, new CtrlTask.ICtrlResp<CommonBean>() {
                    @Override
                    public void onSuccess(CtrlResult<CommonBean> result) {
                        LogUtil.I("查询到已支付成功");
                        loadDialog.dismiss();
                        if (FlavorUtil.isHSJ()) {
                            Membership membership = curCash.getMs();
                            if (membership != null && membership.getCardFaceNum() != null) {
                                membership.getCardFaceNum().equals(m.getCardFaceNum());
                            }
                        }
                        // A found payment lowers the local wallet balance and is recorded with a
                        // smaller HSJ extra than memberPay builds.
                        m.setWallet_balance(MathUtils.refinedCaculationSubt(m.getWallet_balance(), realAmt));
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("extra", memberToken);
                        extraMap.put("vipId", String.valueOf(m.getId()));
                        extraMap.put("memberCard", m.getCardNo());
                        extraMap.put("memberName", m.getMem_name());
                        extraMap.put("memberPhone", m.getPhone());
                        extraMap.put("memberBalance", String.valueOf(m.getWallet_balance()));
                        if (FlavorUtil.isHSJ()) {
                            extraMap.put("orderCode", result.getData().getOrderCode());
                            extraMap.put("cardCode", result.getData().getCardCode());
                            extraMap.put("password", result.getData().getPwd());
                            extraMap.put("oldSaleDate", result.getData().getOldSaleDate());
                            extraMap.put("retSerinalNo", result.getData().getRetSerinalNo());
                            extraMap.put("totalAmount", p.getTotalAmount() + "");
                            extraMap.put("amount", "" + p.getPayAmount());
                        }
                        Map<String, String> finalExtraMap = extraMap;
                        CtrlTask<Void> paySuccess = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                            @Override
                            public CtrlResult<Void> doWork() {
                                GeneralController.addPaymentOrCash(curCash, 1, realAmt, p, null,
                                        finalExtraMap, getWeakReference().getmCommandManager());
                                return null;
                            }
                        });
                        paySuccess.exec();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<CommonBean> result) {
                        // A failed poll closes the dialog without a message.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (isQuick()) {
                            CashTempBillUtil.getInstance().onDelete(curCash.getBillCode());
                        } else {
                            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                        }
                    }
                });
        //点击弹出弹窗的取消按钮
        loadDialog.setOnClickCancel(view -> handleMemCancel(mc, orderCode, realAmt, p, loadDialog));
    }

    // 会员支付查询中取消：确认后停止查询并记录未知支付
    private void handleMemCancel(MemberCard mc, String orderCode, double amt, Payment currentPayment,
                                 TipDialog loadDialog) {
        // Confirming stops the polling, records a payment with unknown status and leaves the pay
        // screen. Normal pay posts PayFragmentChange, flagged true for modes 2 and 3; quick pay
        // posts jump_cash with the bill code.
        final TipDialog confirmDialog = new TipDialog(getWeakReference());
        confirmDialog.show();
        confirmDialog.setContent("取消将停止查询支付结果，请确认");
        confirmDialog.setOnClickCancel(v -> confirmDialog.dismiss());
        confirmDialog.setOnClickOk(v -> {
            mc.stop();
            loadDialog.dismiss();
            confirmDialog.dismiss();
            addUnknownPayment(orderCode, amt, currentPayment);
            if (!isQuick()) {
                boolean is = (curCash.getMode() == 3 || curCash.getMode() == 2);
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange, is));
            } else {
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.jump_cash, curCash.getBillCode()));
            }
        });
    }

    /**
     * 现金支付
     */

    private void cashPay(double amt, final Payment currentPayment) {
        cashPay(amt, currentPayment, "", "", "");
    }

    private void cashPay(double amt, final Payment currentPayment, final String couponcode, final String uniacid,
                         final String openid) {
        // HSJ ZQ coupons carry couponcode, uniacid, openid and amt in extra, and their recorded
        // amount is capped at the real price: a 60 coupon on a 45 bill records 45.
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getWeakReference());
        progressBarDialog.show();
        Map tempMap = null;
        double payAmt = amt;
        if (!TextUtils.isEmpty(couponcode) && FlavorUtil.isHSJ()) {
            tempMap = new HashMap<>();
            tempMap.put("couponcode", couponcode);
            tempMap.put("uniacid", uniacid);
            tempMap.put("openid", openid);
            tempMap.put("amt", "" + amt);
            final double realPrice = curCash.getRealPrice();
            if (amt > realPrice) {
                payAmt = realPrice;
            }
        }
        final Map finalMap = tempMap;
        final double finalPayAmt = payAmt;
        
        new CtrlTask<Void>(() -> {
            // The temp bill is saved with both tokens before the tender is added.
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash, memberToken, bonousToken);
            GeneralController.addPaymentOrCash(curCash, 1, finalPayAmt, currentPayment, null, finalMap,
                    getWeakReference().getmCommandManager());

            // Remaining due after the tender: real price minus received minus the JHTG discount.
            double right = MathUtils.refinedCaculationSubt(curCash.getRealPrice(),
                    MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));
            // ZQ支付方式且未结清时，提示用户未付金额
            if (PosPayment.isZQ(currentPayment.getPayment_code()) && right > 0) {
                AppHandler.showUIToast("未付款:" + right);
            }
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                LogUtil.D("close progressBarDialog");
                progressBarDialog.dismiss();
            }

        }).exec();

    }

    /**
     * 恢复查询支付结果
     * @param currentPayment 支付方式
     */
    private void resumePay(final Payment currentPayment, PosSaleTemp currentTemp) {
        // Rebuilds the saved request from the PosSaleTemp extra JSON and sends it again with
        // isResumePay true. An empty extra does nothing, with no dialog.
        String json = currentTemp.getExtra();
        if (!BaseUtil.isNull(json)) {
            PosMainActivity activity = getWeakReference();
            tipDialog = new TipDialog(activity);
            tipDialog.show();
            // Status 4 then 3 leaves the dialog in the paying state, which optWxClickCancel treats
            // as in progress.
            tipDialog.setTransStatus(4);
            tipDialog.setCancelStyle();
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
            tipDialog.setTitle(currentPayment.getPayment_name());
            tipDialog.setContent("正在恢复查询支付中，请稍等....");
            tipDialog.setTransStatus(3);
            tipDialog.startTimer();
            ContentValues cv = CashTempBillUtil.getInstance().json2ContentValues(json);
            cv.put("isResumePay", true);
            pay(cv, currentPayment);
        }
    }

    private void wxAndAliByScanner(double amt, final Payment currentPayment, boolean isThird) {
        // The activity is taken from the reference once and used for the dialog.
        PosMainActivity activity = getWeakReference();
        if (activity == null) return;
        // The face flags are refreshed each round, since setNormal reads them.
        zfbface = IotUtil.checkAppInstalled(ApplicationUtil.getApp(), "com.alipay.zoloz.smile");
        wxface = IotUtil.checkAppInstalled(ApplicationUtil.getApp(), "com.tencent.wxpayface");

        // Channel reset and a new order number start a fresh round. Every code path of this dialog
        // sends that order number.
        Channel = 0;
        orderNumTypeA = AppBaseData.getInstance().getTenantId() +
                AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        String goodsJson = BaseUtil.generateHzfGoodsJson(curCash);

        //初始化
        tipDialog = new TipDialog(activity);
        // The dialog starts in status 4, ready for a code, and cannot be dismissed by back or
        // touch.
        tipDialog.show();
        tipDialog.setTransStatus(4);
        tipDialog.setCancelStyle();
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.setTitle(currentPayment.getPayment_name());
        tipDialog.setContent("交易金额" + amt + "元，请使用扫码枪扫描付款码");
        final String finalGoodsJson = goodsJson;
        final double finalAmt = amt;

        // The activity callback sends any code it receives without checking Channel, and starts
        // the dialog countdown.
        activity.setPaymentCallback(authCode -> {
            tipDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
            tipDialog.setTransStatus(3);
            tipDialog.startTimer();
            ContentValues cv = new ContentValues();
            cv.put("saleCode", curCash.getBillCode());
            cv.put("pCode", currentPayment.getPayment_code());
            cv.put("authCode", authCode);
            cv.put("fee", finalAmt);
            cv.put("orderNum", orderNumTypeA);
            cv.put("goodsJson", finalGoodsJson);
            cv.put("payType", "");
            cv.put("faceType", "");

            pay(cv, currentPayment);
        });

        //扫码枪逻辑
        tipDialog.setOnScanFinishCallback(authCode -> {

            // The dialog's own scan callback refuses while face pay (Channel 3) runs, then marks
            // the scanner channel and stops the IOT face page.
            if (Channel == 3) {
                AppHandler.showUIToast("正在刷脸支付");
                return;
            }
            Channel = 1;
            if (IotUtil.getInstance().isSuccess()) {
                IotUtil.getInstance().sendFacePayment(false);
            }
            tipDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
            tipDialog.setTransStatus(3);
            ContentValues cv = new ContentValues();
            cv.put("saleCode", curCash.getBillCode());
            cv.put("pCode", currentPayment.getPayment_code());
            cv.put("authCode", authCode);
            cv.put("fee", finalAmt);
            cv.put("orderNum", orderNumTypeA);
            cv.put("goodsJson", finalGoodsJson);
            cv.put("payType", "");
            cv.put("faceType", "");
            pay(cv, currentPayment);
        });
        // Cancel also unregisters the PYPUtil callback and posts EVENT_REFRESH_TIMER.
        tipDialog.setOnClickCancel(v -> {
            optWxClickCancel(amt, currentPayment, orderNumTypeA, isThird);
            // 停止定时查询
            stopTimerHZF();
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.EVENT_REFRESH_TIMER));
        });

        // OK only acts on status 1 or 6, the failed or finished states, and tells the self-buy
        // screen.
        tipDialog.setOnClickOk(v -> {
            int status = tipDialog.getTransStatus();
            if (status == 1 || status == 6) {
                tipDialog.dismiss();
                if (selfBuyPresentation != null) {
                    selfBuyPresentation.payfail(tipDialog, hzfWayChooseDialog);
                }
            }
        });
        // Voice prompt: type 1 plays a sound, type 2 speaks text, others are silent.
        if (AppBaseData.getInstance().isPlayPaymentVoice()) {
            if (AppBaseData.getInstance().getPlayType() == 1) {
                VoiceComponent.with(ApplicationUtil.getApp()).playPaymentBandC(true);
            } else if (AppBaseData.getInstance().getPlayType() == 2) {
                TTSUtils.getInstance().ttsSpeak("请出示付款码");
            }
        }

        // setNormal adds a face option to this dialog when the face app and config allow.
        setNormal(amt, currentPayment);


        tipDialog.setScanOnClick(view -> {


            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(getWeakReference());
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(getWeakReference(), CameraActivity.class);
                getWeakReference().startActivityForResult(intent, 200);
            }
        });
        // Registers the PYPUtil callback with this round's order number.
        startTimerHZF(currentPayment, amt, orderNumTypeA, goodsJson);

    }

    private void optWxClickCancel(double amt, Payment currentPayment, String orderN, boolean isThird) {
        // Status 4 means nothing was sent, so the dialog just closes. Status 3 asks whether to pay
        // again or keep querying. Other statuses do nothing.
        int status = tipDialog.getTransStatus();
        LogUtil.I("点击[取消],status:" + status);

        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendFacePayment(false);
        }
        final WarningDialog cancelDialog;
        //不处于支付中状态，直接取消掉
        if (status == 4) {
            tipDialog.dismiss();

        } else if (status == 3) {//支付中点击取消 显示继续查询or重新支付
            //添加是否撤销确认框
            cancelDialog = new WarningDialog(getWeakReference());
            cancelDialog.show();
            // Kept so pay() can close it when a result arrives.
            curCancelDialog = cancelDialog;
            //重新支付
            cancelDialog.setOnClickCancel(v -> {
                LogUtil.I("点击[重新支付]");
                cancelDialog.dismiss();
                tipDialog.dismiss();
                //取消支付
                ThirdPayUtil.cancelPay();
                //添加缓存
                addUnknownPayment(orderN, amt, currentPayment);
                // Paying again cancels the request, records an unknown payment under this order
                // number and leaves the dialog. Normal pay goes to the pay fragment; quick pay
                // goes back to cash.
                if (!isQuick()){
                    boolean is = (curCash.getMode() == 3 || curCash.getMode() == 2);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange,is));
                }else{
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.jump_cash,curCash.getBillCode()));
                }
            });
            //继续查询
            cancelDialog.setOnClickOk(v -> {
                LogUtil.I("点击[继续查询]");
                cancelDialog.dismiss();
            });
        }
    }

    /**
     * 初始化刷脸环境
     */
    private void setNormal(double amt, Payment currentPayment) {
        // Adds face pay to the scanner dialog. For ZFB with the face app and an appid, it either
        // listens to the IOT device or shows a face button that starts zfbFace. For WX with its
        // face app, a button starts wxFace. Taps are ignored while Channel is 1 or 2.
        if (PosPayment.isZFB(currentPayment.getPayment_code()) && zfbface) {
            final String zfbAppId = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "appid");
            // Without an appid no face option is added.
            if (BaseUtil.isNull(zfbAppId)) {
                return;
            } else {
                if (IotUtil.getInstance().isSuccess()) {
                    IotUtil iotUtil = IotUtil.getInstance();
                    iotUtil.sendFacePayment(true);
                    // A new round clears the order number and waiting dialog, so a
                    // SHOW_RESULT_ERROR status cancels only an order placed in this round.
                    curOrderNum = null;
                    msgDialog = null;
                    iotUtil.setOnMessage(message -> {
                        if (Channel == 1 || Channel == 2) {
                            return;
                        }
                        // The dialog work is posted to the UI handler. msgDialog is created only
                        // while the field is null, so later messages of this round reuse it.
                        AppHandler.getUIHandler().post(() -> {
                            if (msgDialog == null) {
                                msgDialog = new TipDialog(getWeakReference());
                                msgDialog.show();
                                msgDialog.setCancelStyle();
                                msgDialog.setTitle("温馨提示");
                                msgDialog.setContent("等待用户人脸识别");
                                msgDialog.setOnClickCancel(v -> {
                                    msgDialog.dismiss();
                                    IotUtil.getInstance().sendFacePayment(false);
                                    tipDialog.dismiss();
                                });

                            }
                        });
                        // Channel becomes 3 on the first accepted message, so scans are refused
                        // from then on.
                        Channel = 3;//通道标识
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(message);
                        JsonObject json = el.getAsJsonObject();
                        JsonObject dataJson = json.getAsJsonObject("data");
                        String action = json.get("action").getAsString();
                        if ("facePayment".equals(action)) {
                            if (dataJson.has("barCode")) {
                                String facToken = dataJson.get("barCode").getAsString();
                                // The token is paid through IotPay, which records curOrderNum for
                                // a reversal.
                                IotPay(amt, msgDialog, facToken, currentPayment);
                            }
                        } else if ("faceStatus".equals(action)) {
                            if (dataJson.has("status")) {
                                switch (dataJson.get("status").getAsString()) {
                                    case "SHOW_RESULT_ERROR":
                                        // The error status resets Channel, closes the dialogs,
                                        // stops the device face page and cancels the request.
                                        AppHandler.getUIHandler().post(() -> {
                                            Channel = 0;
                                            LogUtil.I("支付时间到时");
                                            msgDialog.stopTimer();
                                            msgDialog.dismiss();
                                            IotUtil.getInstance().sendFacePayment(false);
                                            tipDialog.dismiss();
                                            ThirdPayUtil.cancelPay();
                                            String goodsJson = BaseUtil.generateGoodsInfo(curCash);
                                            // A reversal is sent only when IotPay has produced an
                                            // order number.
                                            if (curOrderNum != null) {
                                                startCancel(currentPayment.getPayment_code(), amt, curOrderNum, goodsJson);
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });

                } else {
                    // Without the IOT link a face button replaces the scan button.
                    tipDialog.getLayout().setVisibility(View.VISIBLE);
                    tipDialog.getFaceView().setVisibility(View.VISIBLE);
                    tipDialog.getScan().setVisibility(View.GONE);
                    tipDialog.setScanOnClick(view -> {
                        if (Channel == 1 || Channel == 2) {
                            return;
                        }
                        final Zoloz zoloz = Zoloz.getInstance(getWeakReference());
                        TipDialog msgDialog2 = new TipDialog(getWeakReference());
                        msgDialog2.show();
                        msgDialog2.setCancelStyle();
                        msgDialog2.setContent("交易金额" + amt + "元，请刷脸付款");
                        msgDialog2.setOnClickCancel(v -> {
                            Channel = 0;
                            tipDialog.dismiss();
                            msgDialog2.dismiss();
                            Map<String, String> map = new HashMap<>();
                            map.put("keyCode", "24");
                            zoloz.zolozSendKeyboardInfo(map);
                        });
                        // Channel 3 is set before the SDK starts, so scans are refused meanwhile;
                        // cancel sets it back to 0.
                        Channel = 3;//通道标识
                        zfbFace(zoloz, msgDialog2, amt, currentPayment);

                    });
                }
            }


        } else {
            // WX face uses isNewApi true.
            if (PosPayment.isWX(currentPayment.getPayment_code()) && wxface) {
                tipDialog.getLayout().setVisibility(View.VISIBLE);
                tipDialog.getFaceView().setVisibility(View.VISIBLE);
                tipDialog.getScan().setVisibility(View.GONE);
                tipDialog.setScanOnClick(view -> {

                    if (Channel == 1 || Channel == 2) {
                        return;
                    }
                    wxFace(true, amt, currentPayment);
                });

            }
        }
    }

    //支付超时------》撤销
    private void startCancel(String pCode, double amt, String orgOrderNum, String goodsJson) {
        //初始化
        PosMainActivity activity = getWeakReference();
        // Shows a dialog that cannot be cancelled. Its OK is disabled until
        // ThirdPayUtil.startCancel answers.
        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.show();
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.setConfirmStyle();
        tipDialog.setTransStatus(5);
        tipDialog.setContent("正在撤销中。。。。");
        tipDialog.setUnenabledOk();
        tipDialog.setOnClickOk(v -> {
            if (tipDialog.getTransStatus() == 6) {
                tipDialog.dismiss();
            }
        });

        //发起撤销
        ThirdPayUtil.startCancel(0, curCash.getBillCode(), pCode, amt, orgOrderNum, goodsJson, new CtrlTask.ICtrlResp<Void>() {

            // Success and failure both set status 6 so OK can close the dialog. Failure says the
            // order was recorded.
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                tipDialog.setenabledOk();
                tipDialog.setTransStatus(6);
                tipDialog.setContent("支付已撤销，请重新支付");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                tipDialog.setenabledOk();
                tipDialog.setTransStatus(6);
                tipDialog.setContent("撤销失败，已记录订单信息，请重新支付");
            }
        });

    }

    private void pay(ContentValues mSetValue, Payment payment) {
        // Remaining due = real price − (received + JHTG discount), e.g. 100 − (60 + 10) = 30. A
        // non-positive remainder on a non-zero bill means it is already paid, and the request is
        // dropped.
        double refinePayAmt = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));
        LogUtil.D("未付金额 : " + refinePayAmt);
        if (refinePayAmt <= 0 && curCash.getRealPrice() > 0) {
            LogUtil.I("已付完拦截重复支付");
            return;
        }
        // The request JSON is built before the guard; the breakpoint below stores it.
        String cash = CashTempBillUtil.getInstance().contentValues2Json(mSetValue);
        // A request already pending drops this one without a message.
        if (isStartPay) {
            LogUtil.I("当前正在支付中");
            return;
        }
        // The timer starts before its callback is replaced; the new callback is in place long
        // before the 40 seconds end.
        startTimer();
        // On timeout the request is cancelled, and in the HZF dialog OK becomes a manual query
        // that sends the same values again with isResumePay true.
        setOnTimeOutCallBack(new OnTimeOutCallBack() {
            @Override
            public void timeOutOnPay() {
                ThirdPayUtil.cancelPay();
                // 超时后让收银员手动查询
                if (hzfWayChooseDialog != null) {
                    hzfWayChooseDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.query_query));
                    hzfWayChooseDialog.setContent("自动查询失败原因,支付失败");
                    hzfWayChooseDialog.set2BtnStyle();
                    hzfWayChooseDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hzfWayChooseDialog.setCancelStyle();
                            mSetValue.put("isResumePay", true);
                            pay(mSetValue, payment);
                        }
                    });
                }
            }
        });
        // 提前保存断点
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash, payment, 0, cash, memberToken, bonousToken, isQuick, true);
        // The breakpoint above stores amount 0 and the request JSON as extra, which resumePay
        // reads back. The request itself goes out with no loading dialog.
        ThirdPayUtil.asyncPayNoLoading(mSetValue, new CtrlTask.ICtrlResp<WxAliTradeResult>() {
            @Override
            public void onSuccess(CtrlResult<WxAliTradeResult> result) {

                // Success stops the timeout and frees the guard before anything else, so a new
                // request can start.
                stopTimer();
                isStartPay = false;
                WxAliTradeResult data = result.getData();
                if (curCancelDialog != null && curCancelDialog.isShowing()) {
                    curCancelDialog.dismiss();
                }
                if (tipDialog != null) {
                    tipDialog.stopTimer();
                    tipDialog.dismiss();
                    tipDialog.setTransStatus(0);//重置tipDialog交易状态
                }
                if (hzfWayChooseDialog != null) {
                    hzfWayChooseDialog.dismiss();
                    hzfWayChooseDialog.setTransStatus(0);//重置hzfWayChooseDialog交易状态
                }
                // The amount and order number are read back from the request, so the record
                // matches what was charged.
                double amt = mSetValue.getAsDouble("fee");
                String extra = mSetValue.getAsString("orderNum");
                // 结账并保存数据
                cashAndSaveBill(false, data, amt, payment, extra, false, false);

                // The command host is told of the result; sendCmd does nothing without a command
                // manager.
                sendCmd(true);
                // Table bills close the NFC page. A payment equal to the remainder unregisters the
                // PYPUtil callback. A partial one sends the new remainder through nfcTransfer:
                // remainder 30 paid 20 sends 10.
                if (curCash.getTable_id() > 0) {
                    cancelNfc();
                } else if (amt == refinePayAmt) {
                    //支付一次完成，提前结束定时
                    stopTimerHZF();
                } else {
                    PYPUtil.lastMoney = "";
                    PYPUtil.getInstance().nfcTransfer(MathUtils.refinedCaculationSubt(refinePayAmt, amt), false);//余额更新
                }
                if (selfPayCallback != null) {
                    selfPayCallback.paySusses();
                }
                if (hzfWayChooseDialog != null) {
                    if (hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                        hzfWayChooseDialog = null;
                    }
                }
                if (tipDialog != null) {
                    if (tipDialog.isShowing()) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                // The IOT device shows success and ends face payment.
                if (IotUtil.getInstance().isSuccess()) {
                    IotUtil.getInstance().sendSussesPayment();
                    IotUtil.getInstance().sendFacePayment(false);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxAliTradeResult> result) {

                // Failure also stops the timeout and frees the guard first.
                stopTimer();
                isStartPay = false;

                String specialText = result.getRespMsg();
                // The noAccount code is replaced by a fixed message.
                if (specialText.equals("noAccount")) {
                    specialText = "当前未开台惠支付，开通热线 : 12300000000  12300000001";
                }

                sendCmd(false);

                // The PYPUtil callback is removed, and the device gets the full remainder back or
                // its NFC page is closed.
                stopTimerHZF();
                if (curCash.getTable_id() > 0) {
                    cancelNfc();
                } else {
                    PYPUtil.lastMoney = "";
                    PYPUtil.getInstance().nfcTransfer(refinePayAmt, false);
                }

                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.EVENT_REFRESH_TIMER));
                //处理盈收dialog
                if (!result.isCannceled()) {
                    // Unless the failure was a cancel, the scanner dialog becomes a failure prompt
                    // (status 1) whose OK closes both dialogs.
                    if (tipDialog != null) {
                        if (curCancelDialog != null && curCancelDialog.isShowing()) {
                            curCancelDialog.dismiss();
                        }

                        tipDialog.setTransStatus(1);//设置当前弹框交易状态为交易失败
                        tipDialog.setContent(specialText + " 请重新收款");
                        if (tipDialog != null) {
                            tipDialog.setenabledOk();
                        }
                        tipDialog.setConfirmStyle();
                        tipDialog.setOnClickOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                    tipDialog = null;
                                }

                                if (hzfWayChooseDialog != null) {
                                    hzfWayChooseDialog.dismiss();
                                    hzfWayChooseDialog = null;
                                }
                            }
                        });
                        // With the IOT link up, an open waiting dialog shows the error and the
                        // device ends face payment.
                        if (IotUtil.getInstance().isSuccess()) {
                            if (msgDialog != null) {
                                if (msgDialog.isShowing()) {
                                    msgDialog.setContent(result.getRespMsg());
                                }
                            }
                            IotUtil.getInstance().sendFacePayment(false);
                        }
                    }
                }

                //处理扫码dialog
                if (!result.isCannceled()) {
                    if (hzfWayChooseDialog != null) {
                        if (curCancelDialog != null && curCancelDialog.isShowing()) {
                            curCancelDialog.dismiss();
                        }

                        hzfWayChooseDialog.setTransStatus(1);//设置当前弹框交易状态为交易失败
                        // In mode C the prompt asks to push the order again, and OK keeps its
                        // push-again handler.
                        if (hzfWayChooseDialog != null && hzfWayChooseDialog.getTypeCView().isSelected()) {
                            hzfWayChooseDialog.setContent(specialText + " 请点击【重新推单】按钮再次发起支付");
                            hzfWayChooseDialog.setenabledOk();
                        } else {
                            hzfWayChooseDialog.setContent(specialText + " 请重新收款");
                            if (hzfWayChooseDialog != null) {
                                hzfWayChooseDialog.setenabledOk();
                            }
                            hzfWayChooseDialog.setConfirmStyle();
                            hzfWayChooseDialog.setOnClickOk(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hzfWayChooseDialog.dismiss();
                                    if (tipDialog != null) {
                                        tipDialog.dismiss();
                                        tipDialog = null;
                                    }

                                    if (hzfWayChooseDialog != null) {
                                        hzfWayChooseDialog.dismiss();
                                        hzfWayChooseDialog = null;
                                    }
                                }
                            });
                        }

                        if (IotUtil.getInstance().isSuccess()) {
                            if (msgDialog != null) {
                                if (msgDialog.isShowing()) {
                                    msgDialog.setContent(result.getRespMsg());
                                }
                            }
                            IotUtil.getInstance().sendFacePayment(false);
                        }
                    }
                }
                // The self-pay screen gets the message with the scanner dialog, which may be null.
                if (selfPayCallback != null) {
                    selfPayCallback.payFail(result.getRespMsg(), tipDialog);
                }

                // Quick pay deletes the breakpoint on a real failure and keeps it on cancel.
                // Normal pay rewrites the temp bill.
                if (isQuick) {
                    if (!result.isCannceled()) {
                        // 快捷支付失败，删除缓存数据
                        LogUtil.E("快捷支付失败，删除缓存");
                        CashTempBillUtil.getInstance().onDelete(curCash.getBillCode());
                    }
                } else {
                    LogUtil.E("支付失败，更新");
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }
            }
        });

        // The flag is set after the request is handed off; both callbacks clear it.
        isStartPay = true;
    }

    private void sendCmd(boolean isSuccess) {
        // Tells the command host the result with action paySuc. Without a command manager it does
        // nothing.
        TinyCommandManager mCommandManager = getWeakReference().getmCommandManager();
        if (mCommandManager != null) {
            JsonObject json = new JsonObject();
            JsonObject jsonContent = new JsonObject();
            json.addProperty("target", "ix");
            jsonContent.addProperty("from", BuildInfo.APPLICATION_ID);
            jsonContent.addProperty("method", "start");
            jsonContent.addProperty("action", "paySuc");
            jsonContent.addProperty("isSuccess", isSuccess);
            json.add("content", jsonContent);
            mCommandManager.sendCommand(100, json.toString());
        }
    }

    private void payBySunmiHand(double amt, Payment payment) {
        // Handheld face payment through SunmiHandPayDialog. A failed init toasts after 500 ms and
        // tells the self-pay screen.
        if (getWeakReference() == null) return;
        SunmiHandPayDialog sunmiHandPayDialog = new SunmiHandPayDialog(getWeakReference());
        sunmiHandPayDialog.setAmt(amt);
        sunmiHandPayDialog.show();
        sunmiHandPayDialog.setCancelStyle();
        sunmiHandPayDialog.setTitle(payment.getPayment_name());
        sunmiHandPayDialog.setContent("交易金额" + amt + "元，请刷脸付款");
        sunmiHandPayDialog.setInitStatus(new SunmiHandPayDialog.initStatus() {
            @Override
            public void fail() {
                AppHandler.getUIHandler().postDelayed(() -> AppHandler.showUIToast("请检查系统是否已安装了“收银台更新”应用"), 500L);
                if (selfPayCallback != null) {
                    selfPayCallback.payFail("请检查系统是否已安装了“收银台更新”应用", null);
                }
            }
        });
        sunmiHandPayDialog.setItf(new BaseTransInterface() {
            @Override
            public void onTransSuccess(String tradeNo) {
                sunmiHandPayDialog.dismiss();
                // Success records the tender with the trade number as extra and isFace true.
                cashAndSaveBill(false, null, amt, payment, tradeNo, false, true);
            }

            @Override
            public void onTransFail(String errMsg) {
                // An error containing the isCheck marker has it removed and becomes a yes/no
                // prompt to query the result.
                if (errMsg.contains("isCheck")) {
                    errMsg = errMsg.replace("isCheck", "");
                    sunmiHandPayDialog.setContent(errMsg + "，请查询结果");
                    sunmiHandPayDialog.set2BtnStyle();
                    sunmiHandPayDialog.setOKText("是");
                    sunmiHandPayDialog.setCancelText("否");
                } else {
                    sunmiHandPayDialog.setContent(errMsg);
                }
                if (selfPayCallback != null) {
                    selfPayCallback.payFail(errMsg, null);
                }
            }

            @Override
            public void onTransUnknown(String traceNo) {
                // An unknown result shows the trace number and reports it as a failure to the
                // self-pay screen.
                sunmiHandPayDialog.setContent(traceNo);
                if (selfPayCallback != null) {
                    selfPayCallback.payFail(traceNo, null);
                }
            }
        });
    }

    private void cashAndSaveBill(boolean isManual, WxAliTradeResult tradeResult, double amt, Payment payment, final String extra, boolean isManualMark, boolean isFace) {
        // Records a successful wallet tender on a background task. extra is the order or trade
        // number, and the three flags are stored as text.
        new CtrlTask<>(() -> {
            LogUtil.I("顾客已支付成功，结账并保存流水");
            Map<String, String> map = new HashMap<>();
            map.put("isFace", String.valueOf(isFace));
            LogUtil.D("extra: " + extra);
            map.put("extra", extra);

            map.put("isManualMark", String.valueOf(isManualMark));
            map.put("typeb", String.valueOf(isManual));

            // Trade result fields are added only when present. The face and handheld paths pass
            // null.
            if (tradeResult != null) {
                map.put("smartposChannel", tradeResult.getChannel());
                map.put("smartposChannelCode", tradeResult.getChannelCode());
                map.put("orderNo", tradeResult.getOrderNo());
                map.put("receiptAmount", tradeResult.getReceiptAmount() + "");
                map.put("discountAmount", tradeResult.getDiscountAmount() + "");
                if (FlavorUtil.isHSJ()) {
                    map.put("payCode", tradeResult.getPayCode());
                }
            }

            // isManualMark records with type 9 instead of 1; none of the callers here set it.
            GeneralController.addPaymentOrCash(curCash, isManualMark ? 9 : 1, amt, payment, null, map,
                    getWeakReference().getmCommandManager());
            return null;
        }).exec();
    }

    /***
     * 先传参数给上位机，待上位机通知可以支付后，才交给后续流程
     */
    private void sendPayInfo(boolean isFace, double amt, Payment payment) {
        // Sends the bill to the command host as a pay action with the goods, total, line count and
        // payment code. Face pay then waits for the host to send a token back through the activity
        // callback; scan pay opens the scanner dialog. Without a command manager nothing happens.
        String outTradeNo = AppBaseData.getInstance().getTenantId()
                + AppBaseData.getInstance().getPosCode()
                + SntpTimeManager.getInstance().getSystemTime();
        PosMainActivity posMainActivity = getWeakReference();
        TinyCommandManager mCommandManager = posMainActivity.getmCommandManager();
        if (mCommandManager != null) {
            List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();

            JsonObject json = new JsonObject();
            JsonObject jsonContent = new JsonObject();
            json.addProperty("target", "ix");
            jsonContent.addProperty("from", BuildInfo.APPLICATION_ID);
            jsonContent.addProperty("method", "start");
            jsonContent.addProperty("action", "pay");

            JsonArray goodsList = new JsonArray();
            // Lines without goods are left out of the list but still counted in pieces.
            for (int i = 0; i < haveChooseItems.size(); i++) {
                Goods goods = haveChooseItems.get(i).Goods;
                if (goods != null) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("goodsName", goods.getGoods_name());
                    jsonObject.addProperty("goodsPrice", goods.getSale_price());
                    jsonObject.addProperty("goodsUnit", goods.getGoodsUnitName());
                    jsonObject.addProperty("goodsQuantity", haveChooseItems.get(i).getAmount());
                    jsonObject.addProperty("goodsAmount", haveChooseItems.get(i).getOrgPayAmt());

                    // isPackage is true only for a package line that has detail rows.
                    if (haveChooseItems.get(i).isPackage == 1) {
                        if (haveChooseItems.get(i).packDetailList.size() > 0) {
                            jsonObject.addProperty("isPackage", true);
                        } else {
                            jsonObject.addProperty("isPackage", false);
                        }
                    } else {
                        jsonObject.addProperty("isPackage", false);
                    }

                    goodsList.add(jsonObject);
                }
            }
            jsonContent.addProperty("bizNo", outTradeNo);
            jsonContent.addProperty("total", amt);
            // pieces is the number of cart lines, not units: two lines of 3 each give 2.
            jsonContent.addProperty("pieces", haveChooseItems.size());
            jsonContent.addProperty("payment", payment.getPayment_code());
            jsonContent.add("goodsList", goodsList);
            json.add("content", jsonContent);

            mCommandManager.sendCommand(100, json.toString());

            if (isFace) {
                TipDialog facePayTip = new TipDialog(posMainActivity);
                facePayTip.show();
                facePayTip.setCancelStyle();
                facePayTip.setContent("交易金额" + amt + "元，请刷脸付款");

                facePayTip.setOnClickCancel(view -> {
                    facePayTip.dismiss();
                    if (FlavorUtil.isHSJ()) {
                        LogUtil.D("支付取消 还原抹零");
                        BaseUtil.caculateReceive(curCash);
                    }
                });

                // The token the host returns is paid through smallFacePay with the order number
                // sent as bizNo.
                posMainActivity.setPaymentCallback(ftoken -> smallFacePay(facePayTip, ftoken, outTradeNo, amt, payment));
            } else {
                wxAndAliByScanner(amt, payment, false);
            }
        }
    }

    //兰迪支付
    private void payByLandiPay(double amt, Payment aim) {
        // Builds order info with LandiPayUtil. Retreat mode 0 pays; any other mode refunds the
        // same amount. Both record a tender with the SDK data as extra on success, and only toast
        // on failure or unknown.
        LandiPayUtil landiPayUtil = new LandiPayUtil();
        String extra = landiPayUtil.generateLDOrderInfo(curCash, aim, String.valueOf(amt));
        if(curCash.getRetreatMode() == 0){
            try {
                landiPayUtil.startPay(getWeakReference(), extra, aim.getLdTransName(), "" + amt, new BaseTransInterface() {
                    @Override
                    public void onTransSuccess(String data) {
                        Map<String, String> param = new HashMap<>();
                        param.put("extra", data);
                        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                            @Override
                            public CtrlResult<Void> doWork() {
                                GeneralController.addPaymentOrCash(curCash, 1, amt, aim, null, param, getWeakReference().getmCommandManager());
                                return null;
                            }
                        }).exec();
                    }

                    @Override
                    public void onTransFail(String data) {
                        AppHandler.showUIToast(data);
                    }

                    @Override
                    public void onTransUnknown(String data) {
                        AppHandler.showUIToast(data);
                    }
                });
            } catch (SDKException e) {
                LogUtil.w("landi pay exception",e);
            }
        } else {
            // Refunds use refundByRetreatMode with the whole Payment object.
            LogUtil.D("退款 金额 : " + amt);
            try {
                landiPayUtil.refundByRetreatMode(getWeakReference(), extra, aim, "" + amt, new BaseTransInterface() {
                    @Override
                    public void onTransSuccess(String data) {
                        Map<String, String> param = new HashMap<>();
                        param.put("extra", data);
                        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                            @Override
                            public CtrlResult<Void> doWork() {
                                GeneralController.addPaymentOrCash(curCash, 1, amt, aim, null, param, getWeakReference().getmCommandManager());
                                return null;
                            }
                        }).exec();
                    }

                    @Override
                    public void onTransFail(String data) {
                        AppHandler.showUIToast(data);
                    }

                    @Override
                    public void onTransUnknown(String data) {
                        AppHandler.showUIToast(data);
                    }
                });
            } catch (SDKException e) {
                LogUtil.w("landi pay exception",e);
            }
        }
    }

    public void setSunmiScan(String sunmiScan) {
        // Forwards a scan result to each payment dialog that is showing; several may get it.
        LogUtil.D("商米扫码返回 : " + sunmiScan);
        if (mVipDialog != null && mVipDialog.isShowing()) {
            LogUtil.D("商米扫码返回12 : " + sunmiScan);
            mVipDialog.setSunmiScan(sunmiScan);
        }
        if (jfPayDialog != null && jfPayDialog.isShowing()) {
            jfPayDialog.setSunmiScan(sunmiScan);
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.setSunmiScan(sunmiScan);
        }
        if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
            hzfWayChooseDialog.setSunmiScan(sunmiScan);
        }
    }

    public TipDialog getDialog() {
        return tipDialog;
    }

    private void payByMTTG(Payment aim, double amt) {
        // The MTTG business flag must be "1" or "3"; anything else, or unset, asks for store
        // binding first.
        String meituanBusiness = AppBaseData.getInstance().getMeituanBusiness();
        if (BaseUtil.isNull(meituanBusiness)) {
            AppHandler.showUIToast("美团团购验券须先进行门店绑定，请在设置->外卖/团购设置中初始化美团团购验证后再进行验证操作");
            return;
        } else if (!meituanBusiness.equals("1") && !meituanBusiness.equals("3")) {
            AppHandler.showUIToast("美团团购验券须先进行门店绑定，请在设置->外卖/团购设置中初始化美团团购验证后再进行验证操作");
            return;
        }
        CodePayDialog mtCodePayDialog = new CodePayDialog(weakReference.get());
        mtCodePayDialog.show();
        mtCodePayDialog.setTitle("美团团购核销");
        mtCodePayDialog.setEditHint("请输入美团团购验证码");
        mtCodePayDialog.setOnlyNumber(true);
        mtCodePayDialog.setOkOnClick(v -> {
            // Taps in the debounce window of key 999 are dropped.
            if(ButtonUtils.isFastDoubleClick(999)){
                return;
            }
            String inputNum = mtCodePayDialog.getInputNum();
            // Codes shorter than 12 characters are refused in the dialog.
            if(inputNum.length() < 12){
                mtCodePayDialog.setError("验证码须大于等于12位");
                return;
            }
            LogUtil.I(inputNum);
            String outTradeNo = curCash.getBillCode();
            LogUtil.D("总价 : " + curCash.getTotalPrice());
            String out_batch_no = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
            // The real price in cents must be positive: 0.004 or less is refused.
            double val = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), 100);
            if (BaseUtil.isNull(out_batch_no)) {
                AppHandler.showUIToast("订单号为空");
                return;
            }
            if (val <= 0) {
                AppHandler.showUIToast("付款金额错误");
                return;
            }
            if (!NetworkUtils.isConnected()) {
                AppHandler.showUIToast("网络未连接，请连接网络");
                return;
            }

            LoadingDialog loadingDialog = new LoadingDialog(getWeakReference(), "正在验券...");
            loadingDialog.show();
            // Runs on a background task: prepare the code, save the breakpoint and check it, then
            // record the dealt value.
            new CtrlTask<Void>(() -> {
                JSONObject data;
                try {
                    //第一步 美团团购券确认验证
                    String msg = PosApi.prepareCouponMeiTuan(inputNum);
                    LogUtil.I("----美团团购券 准备验券 结果："+msg);
                    JSONObject mtObj = new JSONObject(msg);
                    boolean isSuccess = mtObj.getBoolean("isSuccess");
                    // data is read before isSuccess is checked. A failed reply without a data
                    // object gives null here and still reports the backend's message below.
                    data  = mtObj.optJSONObject("data");
                    if(!isSuccess){
                        String message = mtObj.getString("message");
                        LogUtil.E("美团团购券 准备验券 出错！ message："+message);
                        return CtrlResult.createErrorResult(message);
                    }
                    boolean resultByMeiTuan = data.getBoolean("resultByMeiTuan");
                    if(!resultByMeiTuan){
                        String message = data.getString("msg");
                        LogUtil.E("美团团购券 准备验券 出错！ message："+message);
                        return CtrlResult.createErrorResult(message);
                    }
                    //第二步 美团团购执行验证
                    LogUtil.I("验券准备成功,接下来进行验券");
                    // The breakpoint holds the batch number as extra before the check call.
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash, aim, amt, out_batch_no, null,null, isQuick,false);
                    msg = PosApi.checkCouponMeiTuan(inputNum, outTradeNo);
                    JSONObject amObj = new JSONObject(msg);
                    isSuccess = amObj.getBoolean("isSuccess");
                    if(!isSuccess){
                        String message = amObj.getString("message");
                        LogUtil.E("美团团购券 执行验券 出错！ message："+message);
                        return CtrlResult.createErrorResult(message);
                    }
                    data = amObj.getJSONObject("data");
                    resultByMeiTuan = data.getBoolean("resultByMeiTuan");
                    if(!resultByMeiTuan){
                        String message = data.getString("msg");
                        LogUtil.E("美团团购券 执行验券 出错！ message："+message);
                        return CtrlResult.createErrorResult(message);
                    }
                    //第三步 核销金额超出应付时记为溢收
                    double value = data.getDouble("dealValue");
                    LongSumAmount longSumAmount = null;
                    // The dealt value is recorded in full; any part above amt is long cash. Value
                    // 50 on amt 40 records 50 with 10 long.
                    if(value > amt){
                        longSumAmount = new LongSumAmount();
                        double mCash = MathUtils.refinedCaculationSubt(value, amt);
                        longSumAmount.setIsLong(1);
                        longSumAmount.setLongCash(mCash);
                    }
                    LogUtil.I("美团团购核销金额 value : " + value);
                    GeneralController.addPaymentOrCash(curCash, 1, value, aim, longSumAmount, null,  weakReference.get().getmCommandManager());
                    return CtrlResult.createSuccessResult("验券成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    LogUtil.I("美团券支付成功");
                    mtCodePayDialog.dismiss();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    loadingDialog.dismiss();
                    // Failure keeps the dialog open with the message and rewrites the temp bill.
                    mtCodePayDialog.setError(result.getRespMsg());
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }
            }).exec();
        });
    }

    public HzfWayChooseDialog getHzfWayChooseDialog() {
        return hzfWayChooseDialog;
    }

    /**
     * 直付通 支付
     *
     * @param payUserId 会员cardId
     * @param authCode  条码
     * @param amt       支付金额
     * @param payment   前台收款项 payment
     */
    public void hzfPay(final String payUserId, final String authCode, final double amt, final Payment payment) {
        // Opens the shared HZF dialog for one round. Mode A takes scanned codes, B shows a QR code
        // on the second screen, and C pushes an order for the customer's phone. HSJ hides B and C.
        Channel = 0;
        zfbface = IotUtil.checkAppInstalled(ApplicationUtil.getApp(), "com.alipay.zoloz.smile");
        wxface = IotUtil.checkAppInstalled(ApplicationUtil.getApp(), "com.tencent.wxpayface");
        hzfWayChooseDialog = HzfWayChooseDialog.getInstance(getWeakReference());
        // If showing fails, the dialog is rebuilt once. A second failure ends the flow with
        // nothing shown.
        try {
            hzfWayChooseDialog.show();
        } catch (Exception e) {
            // 弹框失败，重建弹框后再显示
            LogUtil.w("IllegalStateException", e);
            hzfWayChooseDialog = HzfWayChooseDialog.refreshHzfWayChooseDialog(getWeakReference());
            try {
                hzfWayChooseDialog.show();
            } catch (Exception e1) {
                LogUtil.w("exception", e1);
                return;
            }
        }
        // HSJ offers only the scanner mode.
        if (FlavorUtil.isHSJ()) {
            hzfWayChooseDialog.getTypeBView().setVisibility(View.GONE);
            hzfWayChooseDialog.getTypeCView().setVisibility(View.GONE);
        }
        // 交易过程中，不能直接按取消按钮，要么扫描成功，要么由用户选择停止的时候才能取消关闭弹框
        hzfWayChooseDialog.setCouldCancelByKeyboard(false);
        hzfWayChooseDialog.setCancelStyle();
        hzfWayChooseDialog.setCanceledOnTouchOutside(false);
        hzfWayChooseDialog.setCancelable(false);
        hzfWayChooseDialog.setTitle(payment.getPayment_name());

        // 交易流水号
        orderNumTypeA = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        // Goods info serves reversals; goods JSON serves requests.
        final String goodsInfo = BaseUtil.generateGoodsInfo(curCash);
        final String goodsJson = BaseUtil.generateHzfGoodsJson(curCash);

        // Codes from the activity callback go straight to pay() with this round's order number,
        // with no Channel check.
        getWeakReference().setPaymentCallback(code -> {
            hzfWayChooseDialog.setContent(weakReference.get().getString(R.string.current_paying_waiting));
            hzfWayChooseDialog.setTransStatus(3);

            LogUtil.E("code: " + code);

            final ContentValues cv = new ContentValues();
            cv.put("saleCode", curCash.getBillCode());
            cv.put("pCode", payment.getPayment_code());
            cv.put("authCode", code);
            cv.put("fee", amt);
            cv.put("orderNum", orderNumTypeA);
            cv.put("goodsJson", goodsJson);

            pay(cv, payment);

        });

        // 选择扫码枪 payType.A
        hzfWayChooseDialog.onclickTypeA(v -> {
            // Switching to A may first ask to end a running QR or C order.
            LogUtil.I("select type A");
            typeA(amt, payment);
        });

        // 选择被扫 payType.B
        hzfWayChooseDialog.onclickTypeB(v -> {
            // Switching to B may be refused or may ask to end a scanner request.
            LogUtil.I("select type B");
            typeB(amt, payment, goodsInfo);
        });

        // 选择主扫 payType.C
        hzfWayChooseDialog.onclickTypeC(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // C is refused when an order is already pushed, and asks first when a QR payment
                // is still querying.
                LogUtil.I("select type C");
                // 已扫到付款码，不能切换
                if (hzfWayChooseDialog.getcPayStatus() == 3) {
                    DialogShowManager.show("已扫描付款码,请先取消支付订单,再切换收款方式!", getWeakReference());
                    return;
                } else if (qr != null && qr.getQrStep() == 3) {
                    // 二维码交易未结束，弹窗提示是否切换
                    popSwitchB2ADialog(amt, true);
                    return;
                }
                // Any earlier QR round is ended and its image closed before pushing.
                if (qr != null) {
                    qr.destroy();
                }
                // cPayStatus 3 marks a pushed order; it blocks switching and makes cancel ask
                // first.
                hzfWayChooseDialog.setcPayStatus(3);
                // 副屏关闭当前二维码
                PresentationWrapper.getInstance().closeQRScanImg();
                // The OK button turns into "push again", which builds a new order number each
                // time.
                hzfWayChooseDialog.selectTypeC();
                hzfWayChooseDialog.set2BtnStyle();
                hzfWayChooseDialog.setOKText("重新推单");
                hzfWayChooseDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK is disabled while the pushed order is pending and enabled again by
                        // pay()'s failure handler.
                        hzfWayChooseDialog.setUnenabledOk();
                        // The re-pushed order is pending again, so status 3 keeps blocking the
                        // B and C taps and makes cancel ask first.
                        hzfWayChooseDialog.setcPayStatus(3);
                        hzfWayChooseDialog.setTransStatus(3);
                        hzfWayChooseDialog.setContent("\n\n支付金额：" + amt + "\n请提醒顾客解锁手机碰一下支付或扫码支付\n支付结果等待中...");
                        // 重新生成订单号
                        orderNumTypeA = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
                        final ContentValues cv = new ContentValues();
                        cv.put("saleCode", curCash.getBillCode());
                        cv.put("pCode", payment.getPayment_code());
                        cv.put("authCode", "");
                        cv.put("fee", amt);
                        cv.put("orderNum", orderNumTypeA);
                        cv.put("goodsJson", goodsJson);
                        cv.put("snPay", true);
                        pay(cv, payment);
                    }
                });
                hzfWayChooseDialog.setContent(
                        "\n\n支付金额：" + amt + "\n请提醒顾客解锁手机碰一下支付或扫码支付\n支付结果等待中...");
                // 重新生成订单号
                orderNumTypeA = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
                final ContentValues cv = new ContentValues();
                cv.put("saleCode", curCash.getBillCode());
                cv.put("pCode", payment.getPayment_code());
                cv.put("authCode", "");
                cv.put("fee", amt);
                cv.put("orderNum", orderNumTypeA);
                cv.put("goodsJson", goodsJson);
                cv.put("snPay", true);
                // The first push happens immediately when C is chosen.
                pay(cv, payment);
                hzfWayChooseDialog.setUnenabledOk();
            }
        });

        if (BaseUtil.isNull(authCode)) {
            // 传入空码，等待扫码枪扫描付款码
            hzfWayChooseDialog.defaultChoose();

            // 扫码枪 接收条码结果
            hzfWayChooseDialog.setOnScanFinishCallback(s -> memAuthCodePayChoose(goodsJson, payment, s, amt, orderNumTypeA));
        } else {
            // 已传入条码，直接下单
            hzfWayChooseDialog.selectTypeA();
            // A code passed in pays at once in mode A.
            checkHZFScanCode(payUserId, goodsJson, payment, authCode, amt, orderNumTypeA);
        }

        // 设置弹框取消监听
        hzfWayChooseDialog.setOnClickCancel(v -> {
            // Cancel goes to the B or A handler by the current mode.
            LogUtil.I("【点击取消】");
            cancel(payUserId, authCode, amt, payment, goodsInfo);
        });

        // 当前支付方式不是主扫，设置弹框确定监听，主扫的确定是重新推单
        if (!hzfWayChooseDialog.getTypeCView().isSelected()) {
            // Outside mode C, OK runs the B or A handler; in C it stays "push again".
            hzfWayChooseDialog.setOnClickOk(v -> {
                LogUtil.I("【点击确定】");
                if (hzfWayChooseDialog.isTypeB()) {
                    handleTypeBOk(amt, payment);
                } else {
                    handleTypeAOk();
                }
            });
        }

        // setFace adds or hides face options for this dialog.
        setFace(amt, payment);

        hzfWayChooseDialog.setScanOnClick(v -> {
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(getWeakReference());
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(getWeakReference(), CameraActivity.class);
                getWeakReference().startActivityForResult(intent, 200);
            } else if (DeviceUtil.isESY15P1()) {
                // This device scans with its camera through EloPrinter.
                EloPrinter manager = EloPrinter.getManager();
                manager.setCallBackCode(code -> {
                    // The callback clears itself first, so one scan is sent once.
                    manager.setCallBackCode(null);
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hzfWayChooseDialog.setContent(weakReference.get().getString(R.string.current_paying_waiting));
                            hzfWayChooseDialog.setTransStatus(3);

                            LogUtil.E("code: " + code);

                            final ContentValues cv = new ContentValues();
                            cv.put("saleCode", curCash.getBillCode());
                            cv.put("pCode", payment.getPayment_code());
                            cv.put("authCode", code);
                            cv.put("fee", amt);
                            cv.put("orderNum", orderNumTypeA);
                            cv.put("goodsJson", goodsJson);

                            pay(cv, payment);
                        }
                    });
                });
                manager.openCam();
            }
        });

        // With isZFBNfcDevice true and no code passed in, table bills open the BPaaS cashier page
        // and pay with its barCode; other bills register the PYPUtil callback.
        if (AppBaseData.getInstance().isZFBNfcDevice() && BaseUtil.isNull(authCode)) {
            // 需要启动支付宝的nfc
            if (curCash.getTable_id() > 0) {
                Bundle initParams = new Bundle();
                initParams.putString("bpaasExecutor", "nfc");
                // 跨进程调用不设超时
                initParams.putLong("__bpaas_ipc_timeout__", -1L);
                initParams.putString("page", "cashier");
                // Only table bills reach here, so operateType is always "show" in this branch.
                initParams.putString("operateType", curCash.getTable_id() > 0 ? "show" : "update");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("amount", amt);
                    initParams.putString("cashierType", "customer");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String goodsJson2 = BaseUtil.generateHzfGoodsJsonNfc(curCash);
                try {
                    jsonObject.put("goods", goodsJson2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                initParams.putString("params", jsonObject.toString());
                BPaaSApi.getInstance().startBPaaSService("YOUR_ALIPAY_APP_ID", "BPaaSCashier", initParams, new BPaaSCallback() {
                    @Override
                    public void onResponse(BPaaSResponse response) {
                        // Only a response code 1000 with a result code 1000 is read; anything else
                        // is ignored.
                        if (response.getCode() == 1000) {
                            Bundle bundle = response.getResult().getBundle("result");
                            int code = bundle == null ? 0 : bundle.getInt("code");
                            if (code == 1000) {
                                // 处理nfc扫码成功后的返回
                                String extInfo = bundle.getString("extInfo");
                                try {
                                    JSONObject extInfoObject = new JSONObject(extInfo);
                                    if (extInfoObject.has("barCode")) {
                                        String barCode = extInfoObject.getString("barCode");
                                        hzfWayChooseDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
                                        hzfWayChooseDialog.setTransStatus(3);

                                        LogUtil.E("code: " + barCode);

                                        // A code that fails checkAuthCode is dropped after the
                                        // dialog already shows paying.
                                        boolean ok = ContextUtil.checkAuthCode(barCode);
                                        if (!ok) {
                                            return;
                                        }

                                        final ContentValues cv = new ContentValues();
                                        cv.put("saleCode", curCash.getBillCode());
                                        cv.put("pCode", payment.getPayment_code());
                                        cv.put("authCode", barCode);
                                        cv.put("fee", amt);
                                        cv.put("orderNum", orderNumTypeA);
                                        cv.put("goodsJson", goodsJson);

                                        pay(cv, payment);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onEvent(String eventId, String data, Bundle bundle) {

                    }
                });
            } else {
                startTimerHZF(payment, amt, orderNumTypeA, goodsJson);
            }
        }
    }

    /**
     * typeB 选择被扫处理
     */
    private void typeB(double amt, Payment payment, String goodsCancelJsonTypeA) {
        // B needs the second screen and no face pay running. A pushed order blocks switching. A
        // running scanner request asks before switching; otherwise a QR code is created.
        if (PresentationWrapper.getInstance().getRemotePresentation() == null) {
            LogUtil.E("副屏未开启!");
            popScreenErrDialog("副屏未开启，无法显示收款码");
            return;
        }
        if (Channel == 3) {
            LogUtil.E("副屏正在刷脸支付");
            popScreenErrDialog("副屏正在刷脸支付");
            return;
        }
        // 主扫已扫到付款码
        if (hzfWayChooseDialog.getcPayStatus() == 3) {
            DialogShowManager.show("已扫描付款码,请先取消支付订单,再切换收款方式!", getWeakReference());
            return;
        }

        // 已选主扫且已扫到付款码，弹窗提示是否切换
        if (hzfWayChooseDialog.getTypeCView().isSelected() && hzfWayChooseDialog.getcPayStatus() == 3) {
            popSwitchCDialog(orderNumTypeA, payment, amt, false);
            return;
        }

        // Channel becomes 2 before the scanner check, so a switch declined below still leaves it
        // set.
        Channel = 2;
        // 扫码枪交易进行中，弹窗提示是否切换
        if (hzfWayChooseDialog.getTransStatus() == 3) {
            popSwitchA2BDialog(payment, amt, orderNumTypeA, goodsCancelJsonTypeA);
            return;
        }

        // A new QR round replaces qr with a fresh object.
        hzfWayChooseDialog.selectTypeB();
        qrScanned(amt, payment, hzfWayChooseDialog);
        if (AppBaseData.getInstance().isPlayPaymentVoice()) {
            if (AppBaseData.getInstance().getPlayType() == 1) {
                VoiceComponent.with(ApplicationUtil.getApp()).playPaymentCandB(true);
            } else if (AppBaseData.getInstance().getPlayType() == 2) {
                TTSUtils.getInstance().ttsSpeak("请扫码支付");
            }
        }
    }

    /**
     * typeA 选择扫码枪
     */
    private void typeA(double amt, Payment payment) {
        // 已选主扫且已扫到付款码，弹窗提示是否切换
        if (hzfWayChooseDialog.getTypeCView().isSelected() && hzfWayChooseDialog.getcPayStatus() == 3) {
            // Switching from a pushed C order asks first and clicks A afterwards.
            popSwitchCDialog(orderNumTypeA, payment, amt, true);
            return;
        }

        // A QR payment still querying (step 3) asks first. Otherwise the QR round ends and its
        // image is closed.
        if (qr != null && qr.getQrStep() == 3) {
            // 二维码交易未结束，弹窗提示是否切换
            popSwitchB2ADialog(amt, false);
            return;
        }
        if (qr != null) {
            qr.destroy();
        }
        PresentationWrapper.getInstance().closeQRScanImg();

        hzfWayChooseDialog.selectTypeA();
        hzfWayChooseDialog.setCancelStyle();
        // Status 4 means waiting for a code.
        hzfWayChooseDialog.setTransStatus(4);
        hzfWayChooseDialog.setContent("交易金额" + amt + "元，请使用扫码枪扫描付款码");
        if (AppBaseData.getInstance().isPlayPaymentVoice()) {
            if (AppBaseData.getInstance().getPlayType() == 1) {
                VoiceComponent.with(ApplicationUtil.getApp()).playPaymentBandC(true);
            } else if (AppBaseData.getInstance().getPlayType() == 2) {
                TTSUtils.getInstance().ttsSpeak("请出示付款码");
            }
        }
    }

    /**
     * 取消支付
     */
    private void cancel(String payUserId, String authCode, double amt, Payment payment, String goodsCancelJsonTypeA) {
        // The IOT face page is stopped before the mode handler runs.
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendFacePayment(false);
        }
        if (hzfWayChooseDialog.isTypeB()) {
            handleTypeBCancel();
        } else {
            handleTypeACancel(payUserId, authCode, payment, amt, orderNumTypeA, goodsCancelJsonTypeA);
        }

        // 还原抹零
        if (FlavorUtil.isHSJ() && curCash.getSapList().isEmpty()) {
            // On HSJ the rounding is restored only when no tender has been recorded yet.
            LogUtil.D("点击取消 还原抹零");
            BaseUtil.caculateReceive(curCash);
        }
        // 取消 nfc调用
        if (curCash.getTable_id() > 0) {
            // Table bills close the NFC page; every bill then drops the PYPUtil callback and
            // refreshes timers.
            cancelNfc();
        }
        stopTimerHZF();
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.EVENT_REFRESH_TIMER));
    }

    /**
     * 注册碰一碰付款码回调
     *
     * @param orderNumTypeA 支付流水号
     */
    private synchronized void startTimerHZF(final Payment payment, final double amt, final String orderNumTypeA, final String goodsJson) {
        // Only bills without a table register this callback. Each non-empty code is shown as
        // paying and sent through pay() with the order number given here.
        if (curCash.getTable_id() <= 0) {
            PYPUtil.getInstance().setPypCallback(new PYPCallback() {
                @Override
                public void onFinish(String barCode) {
                    if (!BaseUtil.isNull(barCode)) {
                        // 显示支付等待
                        if (hzfWayChooseDialog != null) {
                            hzfWayChooseDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
                            hzfWayChooseDialog.setTransStatus(3);
                        } else if (tipDialog != null) {
                            tipDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
                            tipDialog.setTransStatus(3);
                        }
                        final ContentValues cv = new ContentValues();
                        cv.put("saleCode", curCash.getBillCode());
                        cv.put("pCode", payment.getPayment_code());
                        cv.put("authCode", barCode);
                        cv.put("fee", amt);
                        cv.put("orderNum", orderNumTypeA);
                        cv.put("goodsJson", goodsJson);
                        pay(cv, payment);
                    }
                }
            });
        }
    }

    /**
     * 注销碰一碰付款码回调
     */
    private synchronized void stopTimerHZF() {
        // Removing the callback ignores later PYPUtil codes.
        PYPUtil.getInstance().setPypCallback(null);
    }

    /**
     * 取消 nfc设备
     */
    private void cancelNfc() {
        // Pops the BPaaS cashier page with amount 0. The response is not acted on.
        if (AppBaseData.getInstance().isZFBNfcDevice()) {
            Bundle initParams = new Bundle();
            initParams.putString("bpaasExecutor", "nfc");
            // 跨进程调用不设超时
            initParams.putLong("__bpaas_ipc_timeout__", -1L);
            initParams.putString("page", "cashier");
            initParams.putString("operateType", "pop");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("amount", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initParams.putString("params", jsonObject.toString());
            BPaaSApi.getInstance().startBPaaSService("YOUR_ALIPAY_APP_ID", "BPaaSCashier", initParams, new BPaaSCallback() {
                @Override
                public void onResponse(BPaaSResponse response) {
                    if (response.getCode() == 1000) {
                        Bundle bundle = response.getResult().getBundle("result");
                        int code = bundle == null ? 0 : bundle.getInt("code");
                        if (code == 1000) {
                            bundle.getString("extInfo");
                        }
                    }
                }

                @Override
                public void onEvent(String eventId, String data, Bundle bundle) {

                }
            });
        }
    }

    private void checkHZFScanCode(String payUserId, String goodsJson, Payment payment, String payNo, double amt, String orderNumTypeA) {

        // Refused while face pay runs. Otherwise it marks the scanner channel, stops the IOT face
        // page and sends the code with the optional payUserId.
        if (Channel == 3) {
            AppHandler.showUIToast("正在刷脸支付");
            return;
        }

        Channel = 1;
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendFacePayment(false);
        }
        hzfWayChooseDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
        hzfWayChooseDialog.setTransStatus(3);

        ContentValues cv = new ContentValues();
        cv.put("saleCode", curCash.getBillCode());
        cv.put("pCode", payment.getPayment_code());
        cv.put("authCode", payNo);
        cv.put("fee", amt);
        cv.put("orderNum", orderNumTypeA);
        cv.put("goodsJson", goodsJson);
        cv.put("payUserId", payUserId);
        pay(cv, payment);

    }

    private void memAuthCodePayChoose(String goodsJson, Payment payment, String payNo, double amt, String orderNumTypeA) {

        //已有会员或已有收款时直接支付
        if (curCash.getMs() != null || curCash.getHaveReceiveAmount() > 0f) {
            // A bill with a member or with money received pays at once, without a member lookup.
            checkHZFScanCode(null, goodsJson, payment, payNo, amt, orderNumTypeA);
            return;
        }

        int param = configBean.getScanMem();
        // scanMem 0 turns the member lookup off.
        if (param == 0) {  //扫支付码，不判断
            checkHZFScanCode(null, goodsJson, payment, payNo, amt, orderNumTypeA);
            return;
        }

        ProgressBarDialog progressBarDialog = new ProgressBarDialog(weakReference.get());
        progressBarDialog.show();

        // The code is looked up as a member payment code; a failed lookup pays with the original
        // amount.
        MemberAction.qryVipByAuthCode(payNo, new CtrlTask.ICtrlResp<Membership>() {
            @Override
            public void onSuccess(CtrlResult<Membership> result) {
                progressBarDialog.dismiss();

                Membership m = result.getData();
                double orgAmt = curCash.getRealPrice();
                Membership oldMem = curCash.getMs();
                // The bill is repriced for the found member before any choice is made.
                GoodsAndCashCenter.i().reCaculate(curCash, m);
                hzfPay(m, orgAmt, oldMem);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Membership> result) {
                progressBarDialog.dismiss();
                checkHZFScanCode(null, goodsJson, payment, payNo, amt, orderNumTypeA);
            }

            private void hzfPay(Membership m, double orgAmt, Membership oldMem) {

                // afterAmt is the repriced amount, used for the payment when the member is kept.
                double afterAmt = curCash.getRealPrice();
                LogUtil.I("会员重算后应付金额：" + afterAmt);

                // scanMem 1 keeps the member silently. Other values ask, showing the old and new
                // amounts, and declining reprices back to the previous member.
                if (param == 1) {
                    if (oldMem == null) {
                        curCash.setMs1(m);
                    }

                    // With priority member pay the HZF dialog closes and a stored-value payment
                    // starts for the new amount. Its member token is tenant id, bill code and a
                    // random number below 10000.
                    if (AppBaseData.getInstance().isPriorityMemPay()) {
                        hzfWayChooseDialog.dismiss();
                        Payment p = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayHyqb());
                        String orderNum = AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + (int) (Math.random() * 10000.0);
                        payByMember(afterAmt, p, orderNum, null);
                    } else {
                        // Otherwise the wallet payment goes on with the member's payUserId and the
                        // new amount.
                        checkHZFScanCode(m.getPayUserId(), goodsJson, payment, payNo, afterAmt, orderNumTypeA);
                    }
                } else {

                    TipDialog dialog = new TipDialog(weakReference.get());
                    dialog.show();
                    dialog.setContent("原支付金额为：" + orgAmt + "，录入会员后支付金额为：" + afterAmt);
                    dialog.setCancelText("不用会员");
                    dialog.setOKText("使用会员");
                    dialog.setOnClickOk(view -> {

                        if (oldMem == null) { //原本无会员
                            curCash.setMs1(m);
                        }

                        dialog.dismiss();

                        //优先使用会员
                        if (AppBaseData.getInstance().isPriorityMemPay()) {
                            hzfWayChooseDialog.dismiss();
                            Payment p = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayHyqb());
                            String orderNum = AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + (int) (Math.random() * 10000.0);
                            payByMember(afterAmt, p, orderNum, null);
                        } else {
                            checkHZFScanCode(m.getPayUserId(), goodsJson, payment, payNo, afterAmt, orderNumTypeA);
                        }
                    });

                    dialog.setOnClickCancel(view -> {
                        GoodsAndCashCenter.i().reCaculate(curCash, oldMem);
                        dialog.dismiss();
                        checkHZFScanCode(null, goodsJson, payment, payNo, amt, orderNumTypeA);
                    });

                }
            }
        });
    }

    private void setFace(double amt, Payment payment) {
        // With the face app, hzf_info set (or HSJ) and the IOT link up, B is hidden and the dialog
        // listens to the device like setNormal. Without the face app, the listed devices keep only
        // the scan button and others hide the whole row.
        if (zfbface) {
            if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "hzf_info", false) || FlavorUtil.isHSJ()) {
                if (IotUtil.getInstance().isSuccess()) {
                    hzfWayChooseDialog.getTypeBView().setVisibility(View.GONE); //隐藏B模式选项
                    IotUtil iotUtil = IotUtil.getInstance();
                    iotUtil.sendFacePayment(true);
                    curOrderNum = null;
                    msgDialog = null;
                    iotUtil.setOnMessage(s -> {
                        // Messages are ignored while a scanned code or QR payment owns the round.
                        if ((Channel == 1) || (Channel == 2)) {
                            return;
                        }
                        AppHandler.getUIHandler().post(() -> {
                            // The waiting dialog is created once per round and reused; later
                            // messages find it already set and do not open another.
                            if (msgDialog == null) {
                                FtrAggPayUtil obj = FtrAggPayUtil.this;
                                obj.msgDialog = new TipDialog(getWeakReference());
                                msgDialog.show();
                                msgDialog.setCancelStyle();
                                msgDialog.setTitle("温馨提示");
                                msgDialog.setContent("等待用户人脸识别");
                                msgDialog.setOnClickCancel(view -> {
                                    msgDialog.dismiss();
                                    IotUtil.getInstance().sendFacePayment(false);
                                    hzfWayChooseDialog.dismiss();
                                });
                            }
                        });

                        // Channel 3 is set for every accepted message, so the scanner path refuses
                        // codes.
                        Channel = 3;

                        JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                        JsonObject param = jsonObject.getAsJsonObject("data");
                        String action = jsonObject.get("action").getAsString();

                        if ("facePayment".equals(action)) {

                            if (param.has("barCode")) {
                                String barcode = param.get("barCode").getAsString();
                                IotPay(amt, msgDialog, barcode, payment);
                            }
                        } else if ("faceStatus".equals(action)) {

                            if (param.has("status") && "SHOW_RESULT_ERROR".equals(param.get("status").getAsString())) {
                                AppHandler.getUIHandler().post(() -> {
                                    // The error status resets Channel, closes the dialogs, cancels
                                    // the request, and reverses only an order that IotPay placed.
                                    Channel = 0;

                                    LogUtil.I("支付时间到时");
                                    msgDialog.stopTimer();
                                    msgDialog.dismiss();
                                    IotUtil.getInstance().sendFacePayment(false);
                                    hzfWayChooseDialog.dismiss();

                                    // 如果失败
                                    ThirdPayUtil.cancelPay();
                                    if (curOrderNum != null) {
                                        startCancel(payment.getPayment_code(), amt, curOrderNum, BaseUtil.generateGoodsInfo(curCash));
                                    }
                                });
                            }
                        }
                    });
                }
            }

        } else {

            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isImin() || DeviceUtil.isSunmiT1mini() ||
                    DeviceUtil.isSunmiD3mini() || DeviceUtil.isESY15P1()) {  //这些设备只显示扫码
                hzfWayChooseDialog.getFaceView().setVisibility(View.GONE);
                hzfWayChooseDialog.getScan().setVisibility(View.VISIBLE);
            } else {
                hzfWayChooseDialog.getLayout().setVisibility(View.GONE);
                hzfWayChooseDialog.getFaceView().setVisibility(View.GONE);
                hzfWayChooseDialog.getScan().setVisibility(View.GONE);
            }
        }
    }

    private void popScreenErrDialog(String str) {
        TipDialog dialog = new TipDialog(getWeakReference());
        dialog.show();
        dialog.setContent(str);
        dialog.setConfirmStyle();
        dialog.setOnClickOk(view -> {
            dialog.dismiss();
        });
    }

    private void popSwitchB2ADialog(double amt, boolean isTypeC) {
        // Paying again ends the QR round (destroy, stop query, start cancel), closes the image,
        // cancels any request, sets status 4 and clicks the target mode so its normal handler
        // runs.
        TipDialog dialog = new TipDialog(getWeakReference());
        dialog.show();
        dialog.setCancelText("继续查询");
        dialog.setOKText("重新支付");
        dialog.setContent("正在查询支付结果，如顾客扣款成功请点击【继续查询】，确认更换请点击【重新支付】自动撤销当前订单");
        dialog.setOnClickOk(view -> {
            LogUtil.I("【重新支付】B2A");
            dialog.dismiss();
            if (qr != null) {
                qr.destroy();
                qr.stopQuery();
                qr.startCancel();
            }
            PresentationWrapper.getInstance().closeQRScanImg();
            ThirdPayUtil.cancelPay();
            hzfWayChooseDialog.setTransStatus(4);
            if (isTypeC) {
                hzfWayChooseDialog.getTypeCView().performClick();
            } else {
                hzfWayChooseDialog.getTypeAView().performClick();
            }
        });
    }

    private void popSwitchA2BDialog(Payment p, double amt, String orderNum, String goods) {
        //A 支付时，切B收款码，提示弹框
        TipDialog dialog = new TipDialog(getWeakReference());
        // Paying again switches to B, cancels the request, closes the device order and reverses
        // it, then creates a QR code.
        dialog.show();
        dialog.setCancelText("继续查询");
        dialog.setOKText("重新支付");
        dialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认更换请点击【重新支付】将撤销当前订单");
        dialog.setOnClickOk(view -> {
            LogUtil.I("【重新支付】A2B");
            dialog.dismiss();
            hzfWayChooseDialog.selectTypeB();
            ThirdPayUtil.cancelPay();
            // The field is used here for closing; the reversal uses the passed order number.
            snCloseOrder(orderNumTypeA, p, amt, null);
            startCancel(p.getPayment_code(), amt, orderNum, goods);
            qrScanned(amt, p, hzfWayChooseDialog);
        });
    }

    private void popSwitchCDialog(String orderNum, Payment payment, double amt, boolean isTypeA) {
        // Paying again closes the pushed order. Either result then selects and clicks the target
        // mode.
        TipDialog dialog = new TipDialog(getWeakReference());
        dialog.show();
        dialog.setCancelText("继续查询");
        dialog.setOKText("重新支付");
        dialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认更换请点击【重新支付】将撤销当前订单");
        dialog.setOnClickOk(view -> {
            LogUtil.I("【重新支付】A2B");
            dialog.dismiss();
            ThirdPayUtil.cancelPay();
            snCloseOrder(orderNum, payment, amt, new CtrlTask.ICtrlResp() {
                @Override
                public void onSuccess(CtrlResult result) {
                    if (isTypeA) {
                        hzfWayChooseDialog.selectTypeA();
                        hzfWayChooseDialog.getTypeAView().performClick();
                    } else {
                        hzfWayChooseDialog.selectTypeB();
                        hzfWayChooseDialog.getTypeBView().performClick();
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult result) {
                    if (isTypeA) {
                        hzfWayChooseDialog.selectTypeA();
                        hzfWayChooseDialog.getTypeAView().performClick();
                    } else {
                        hzfWayChooseDialog.selectTypeB();
                        hzfWayChooseDialog.getTypeBView().performClick();
                    }
                }
            });
        });
    }

    private void handleTypeBCancel() {
        // Steps 0, 2, 5 and 6 close at once. Steps 1 and 3 ask first, and exit cancels the QR
        // order unless the step reached 5 in the meantime. Step 8 also removes a pending QR
        // refresh.
        if (qr == null) {
            LogUtil.E("qr object is null,return");
            return;
        }

        int step = qr.getQrStep();
        LogUtil.I("qr step :" + step);
        if (step == 0) {
            if (DeviceUtil.isESY15P1()){
                EloPrinter eloPrinter = EloPrinter.getManager();
                eloPrinter.closeCam();
                eloPrinter.setCallBackCode(null);
            }
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            qr.destroy();
        } else if (step == 2) {

            if (DeviceUtil.isESY15P1()) {
                EloPrinter eloPrinter = EloPrinter.getManager();
                eloPrinter.closeCam();
                eloPrinter.setCallBackCode(null);
            }
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            qr.destroy();
        } else if (step == 1 || step == 3) {

            TipDialog dialog = new TipDialog(getWeakReference());
            dialog.show();
            dialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认退出请点击【退出支付】自动撤销当前订单");
            dialog.setOKText("退出支付");
            dialog.setCancelText("继续查询");
            curTypeBCancelDialog = dialog;
            dialog.setOnClickOk(view -> {
                LogUtil.I("【B点击退出支付】");
                dialog.dismiss();
                // The step is read again at exit time, since it may have moved while the prompt
                // was open.
                int step2 = qr.getQrStep();
                qr.destroy();
                qr.stopQuery();
                if (step2 != 5) {
                    qr.startCancel();
                }
                PresentationWrapper.getInstance().closeQRScanImg();
                if (DeviceUtil.isESY15P1()){
                    EloPrinter eloPrinter = EloPrinter.getManager();
                    eloPrinter.closeCam();
                    eloPrinter.setCallBackCode(null);
                }
                if (hzfWayChooseDialog != null) {
                    hzfWayChooseDialog.dismiss();
                }
            });
            dialog.setOnClickCancel(view -> {
                LogUtil.I("【B点击继续查询】");
                dialog.dismiss();
            });
        } else if (step == 5 || step == 6) {

            if (DeviceUtil.isESY15P1()) {
                EloPrinter eloPrinter = EloPrinter.getManager();
                eloPrinter.closeCam();
                eloPrinter.setCallBackCode(null);
            }
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            qr.destroy();
        } else if (step == 8) {

            qr.destroy();
            PresentationWrapper.getInstance().closeQRScanImg();

            if (DeviceUtil.isESY15P1()) {
                EloPrinter eloPrinter = EloPrinter.getManager();
                eloPrinter.closeCam();
                eloPrinter.setCallBackCode(null);
            }

            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            // Step 8 removes the delayed refresh that refreshQR posted.
            if (refreshQrRunnable != null) {
                AppHandler.getUIHandler().removeCallbacks(refreshQrRunnable);
            }
        }
    }

    private void handleTypeBOk(double amt, Payment payment) {
        // Step 2 creates the QR code again, and step 6 closes. Other steps ignore OK.
        if (qr == null) {
            LogUtil.E("qr object is null,return");
            return;
        }

        int step = qr.getQrStep();
        LogUtil.I("qr step :" + step);

        if (step == 2) {
            LogUtil.I("重新获取二维码收款码连接");
            qr.destroy();
            qrScanned(amt, payment, hzfWayChooseDialog);

        } else if (step == 6) {

            qr.destroy();
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
        }

    }

    private void handleTypeACancel(final String payUserId, final String authCode, final Payment payment,
            final double amt, final String orderNum, final String goodsJson) {
        // Status 1, or 4 without a pushed order, closes; 0 closes too. Paying (3) or a pushed
        // order shows a warning. Giving up stops the timer, closes the device order when an SN
        // code is set, cancels, rewrites the temp bill and records an unknown payment except on
        // HSJ.
        final int transStatus = hzfWayChooseDialog.getTransStatus();
        final int getcPayStatus = hzfWayChooseDialog.getcPayStatus();
        LogUtil.I("点击取消，status:" + transStatus);
        if (transStatus == 4 && getcPayStatus != 3 || transStatus == 1) {
            if (DeviceUtil.isESY15P1()) {
                EloPrinter manager = EloPrinter.getManager();
                manager.closeCam();
                manager.setCallBackCode(null);
            }
            hzfWayChooseDialog.dismiss();
        } else if (transStatus != 3 && getcPayStatus != 3) {
            if (transStatus == 0) {
                if (DeviceUtil.isESY15P1()) {
                    EloPrinter manager = EloPrinter.getManager();
                    manager.closeCam();
                    manager.setCallBackCode(null);
                }
                hzfWayChooseDialog.dismiss();
            }
        } else {
            // 支付结果查询中，确认是否放弃
            final WarningDialog warningDialog = new WarningDialog(getWeakReference());
            warningDialog.show();
            curCancelDialog = warningDialog;
            warningDialog.setOnClickCancel(v -> {
                // Taps within the debounce window of key 2000 are dropped.
                if (ButtonUtils.isFastDoubleClick(2000)) {
                    LogUtil.w("重复点击");
                    return;
                }
                stopTimer();
                warningDialog.dismiss();
                if (DeviceUtil.isESY15P1()) {
                    EloPrinter manager = EloPrinter.getManager();
                    manager.closeCam();
                    manager.setCallBackCode(null);
                }
                hzfWayChooseDialog.dismiss();
                if (!BaseUtil.isNull(AppBaseData.getInstance().getSnCode())) {
                    //关闭订单
                    snCloseOrder(orderNum, payment, amt, null);
                }
                //取消第三方支付
                ThirdPayUtil.cancelPay();
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                if (!FlavorUtil.isHSJ()) {
                    LogUtil.I("点击[重新支付]");
                    addUnknownPayment(orderNum, amt, payment);
                }
                // Normal pay goes to the pay fragment; quick pay goes back to cash.
                if (!isQuick()) {
                    EventBus.getDefault()
                            .post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange,
                                    ((curCash.getMode() == 3) || (curCash.getMode() == 2))));
                } else {
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.jump_cash, curCash.getBillCode()));
                }
            });
            warningDialog.setOnClickOk(v -> {
                LogUtil.I("点击[继续查询]");
                warningDialog.dismiss();
            });
        }
    }

    private void addUnknownPayment(String billCode, double amt, Payment payment) {
        //添加未知状态支付方式
        SalesAndPayment sap = new SalesAndPayment();
        // The unknown tender keeps the order number as orderNo in extra and status 9. In quick pay
        // it is also added to the main screen's bill.
        sap.setPayment_code(payment.getPayment_code());
        sap.setPayment_name(payment.getPayment_name());
        sap.setPos_payment_id(payment.getId());
        sap.setVoucher(payment.getVoucher());
        sap.setTransStatus(9);
        sap.setAmount(amt);
        sap.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
        try {
            JSONObject obj = new JSONObject();
            obj.put("orderNo", billCode);
            sap.setExtraInfo(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tender is added to the bill's list directly, not through GeneralController, so no
        // amount is settled.
        curCash.getSapList().add(sap);
        //存入未完成订单中
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
        if (isQuick()) {
            HaveChooseCashingMessage orderMainView = MyResManager.getInstance().theCashingMessage;
            if (orderMainView != null) {
                orderMainView.getSapList().add(sap);
            }
        }
    }

    private void handleTypeAOk() {
        // Only the failed (1) or finished (6) states close on OK and tell the self-buy screen.
        final int transStatus = hzfWayChooseDialog.getTransStatus();
        if (transStatus == 1 ||
                transStatus == 6) {
            hzfWayChooseDialog.dismiss();
            if (selfBuyPresentation != null) {
                selfBuyPresentation.payfail(tipDialog, hzfWayChooseDialog);
            }
        }
    }

    private void qrScanned(final double amt, final Payment payment, final HzfWayChooseDialog hzfWayChooseDialog) {
        // Each call builds a fresh order number and QR request. On create, the image goes to the
        // second screen and polling starts. Success records a manual (typeb true) tender. An
        // expired code is created again after 1.5 s through refreshQrRunnable.
        String billCode = AppBaseData.getInstance().getTenantId()
                + AppBaseData.getInstance().getPosCode()
                + SntpTimeManager.getInstance().getSystemTime();
        final String goodsJson = BaseUtil.generateHzfGoodsJson(curCash);
        final String goodsInfo = BaseUtil.generateGoodsInfo(curCash);
        qr = new QrScanned();
        QrScanned.ReceiptQRParam receiptQRParam = new QrScanned.ReceiptQRParam();
        receiptQRParam.setAccountCode("");
        // The amount is formatted by makeFieldAmount before it is sent.
        String amtStr = ContextUtil.makeFieldAmount(String.valueOf(amt));
        LogUtil.I("amtstr: " + amtStr);
        receiptQRParam.setAmount(amtStr);
        receiptQRParam.setEmpCode(AppBaseData.getInstance().getEmpCode());
        // 设置为定值销售商品
        receiptQRParam.setGoodsInfo("销售商品");
        // The new order number is the QR order; the bill code goes along as saleCode.
        receiptQRParam.setOrderCode(billCode);
        receiptQRParam.setSaleCode(curCash.getBillCode());
        receiptQRParam.setPosCode(AppBaseData.getInstance().getPosCode());
        receiptQRParam.setTitle("二维码收款");
        receiptQRParam.setOwnGoodsJson(goodsInfo);
        final String url = AppBaseData.getInstance().getPublicIp();
        // The public IP from AppBaseData is used when set, otherwise the device's IPv4 address.
        receiptQRParam.setUserIp(BaseUtil.isNull(url) ? NetworkUtils.getIPAddress(true) : url);
        receiptQRParam.setGoodsJson(goodsJson);
        hzfWayChooseDialog.setContent("正在生成收款二维码，请稍等...");
        qr.startCreate(receiptQRParam, new QrScanned.QrProcess() {
            @Override
            public void createQrSuc(Bitmap bitmap) {
                LogUtil.I("create qr suc");
                //副屏显示收款二维码
                PresentationWrapper.getInstance().showQRScanImg(bitmap, String.valueOf(amt));
                hzfWayChooseDialog.setCancelStyle();
                hzfWayChooseDialog.setContent("收款二维码已生成，请在副屏扫描收款码完成支付");
                // The QR timer and polling start only after the image is created.
                qr.startTimer();
                qr.startQuery(receiptQRParam);
            }

            @Override
            public void createQrFail(String msg) {
                LogUtil.I("create qr fail");
                // A creation failure turns OK into a retry, which handleTypeBOk handles at step 2.
                hzfWayChooseDialog.setContent(String.format("%s,点击【重新获取】刷新收款码", BaseUtil.isNull(msg) ? "获取收款码链接失败" : msg));
                hzfWayChooseDialog.set2BtnStyle();
                hzfWayChooseDialog.setOKText("重新获取");
            }

            @Override
            public void querySuc(WxAliTradeResult queryResult) {
                LogUtil.I("query qr result success");
                hzfWayChooseDialog.dismiss();
                if (curTypeBCancelDialog != null && curTypeBCancelDialog.isShowing()) {
                    curTypeBCancelDialog.dismiss();
                }
                // Success records the tender with the QR order number as extra.
                cashAndSaveBill(true, queryResult, amt, payment, billCode, false, false);
                PresentationWrapper.getInstance().closeQRScanImg();
            }

            @Override
            public void queryFail(String msg) {
                LogUtil.I("query qr result fail");
                // A failed query shows its message with a confirm style and closes the image.
                hzfWayChooseDialog.setConfirmStyle();
                hzfWayChooseDialog.setContent(msg);
                PresentationWrapper.getInstance().closeQRScanImg();
            }

            @Override
            public void refreshQR() {
                LogUtil.I("refresh qr");
                hzfWayChooseDialog.setContent("二维码已过有效期，重新生成中...");
                //收款二维码,定时1.5秒后再刷新
                Runnable runnable = () -> qrScanned(amt, payment, hzfWayChooseDialog);
                // The runnable is kept so handleTypeBCancel can remove it at step 8.
                refreshQrRunnable = runnable;
                AppHandler.getUIHandler().postDelayed(runnable, 1500L);
            }
        });
    }

    private void payByMYQ(double amt, Payment payment) {
        //判断是否有相同多张米雅券付款
        for (int i = 0; i < curCash.getSapList().size(); i++) {
            // Only one MYQ tender per bill: any earlier tender with the same MYQ code blocks this
            // one.
            SalesAndPayment sap = (SalesAndPayment) curCash.getSapList().get(i);
            String paymentCode = sap.getPayment_code();
            if (paymentCode.equals(payment.getPayment_code())) {
                if (PosPayment.isMYQ(paymentCode)) {
                    AppHandler.showUIToast("无法使用多张米雅券进行核销");
                    return;
                }
            }
        }
        // The dialog cannot be cancelled by back or touch; only its own buttons close it.
        final InputMYQDialog myqDialog = new InputMYQDialog(getWeakReference());
        myqDialog.setCancelable(false);
        myqDialog.show();
        myqDialog.setOkView(view -> {
            final String code = myqDialog.getInput();
            if (BaseUtil.isNull(code)) {
                AppHandler.showUIToast("请输入券码");
                return;
            }
            // Codes already returned by earlier MYQ results are refused.
            if (codeList.contains(code)) {
                AppHandler.showUIToast("该券码已核销");
                return;
            }

            //进行米雅券核销
            final String billcode = curCash.getBillCode();
            // Goods info from chargeGoodsInfo is sent to MYQPayUtils with the bill code.
            String goodsInfo = BaseUtil.chargeGoodsInfo(curCash);
            LogUtil.D("总价 : " + curCash.getTotalPrice());
            final String orderNo = AppBaseData.getInstance().getTenantId()
                    + AppBaseData.getInstance().getPosCode()
                    + SntpTimeManager.getInstance().getSystemTime();
            //待核销金额
            int totalPriceFea = (int) MathUtils.refinedCaculationMulti(curCash.getRealPrice(), 100.0);
            if (BaseUtil.isNull(orderNo)) {
                AppHandler.showUIToast("订单号为空");
                return;

            }
            // The real price in whole cents must be positive: 45.5 becomes 4550, and the int cast
            // drops fractions of a cent.
            if (totalPriceFea <= 0) {
                AppHandler.showUIToast("付款金额错误");
                return;
            }
            if (!NetworkUtils.isConnected()) {
                AppHandler.showUIToast("网络未连接，请连接网络");
                return;
            }
            //先缓存临时订单
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash, payment, amt, orderNo, null, null, isQuick, false);
            // The breakpoint with the order number is saved before the call.
            MYQPayUtils.payMYQ(getWeakReference(), billcode, totalPriceFea, code, orderNo, goodsInfo, new CtrlTask.ICtrlResp() {
                @Override
                public void onSuccess(CtrlResult result) {
                    myqDialog.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result.getRespMsg());
                        final int discountAmt = obj.getInt("discountAmt");
                        JSONArray jsonArray = obj.getJSONArray("couponDiscountDetails");
                        // Only the first coupon detail is used; an empty array throws
                        // JSONException, which opens the result query dialog.
                        JSONObject detailObject = jsonArray.getJSONObject(0);
                        final String couponNo = detailObject.getString("couponNo");
                        codeList.add(couponNo);
                        // discountAmt is in cents: 5000 records 50. Anything above amt becomes
                        // long cash.
                        final double realTotalFea = MathUtils.refinedCaculationDivi(discountAmt, 100.0);
                        LongSumAmount longSumAmount = null;
                        if (realTotalFea > amt) {
                            //表示付款有剩余
                            longSumAmount = new LongSumAmount();
                            double less = MathUtils.refinedCaculationSubt(realTotalFea, amt);
                            longSumAmount.setIsLong(1);
                            longSumAmount.setLongCash(less);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("extra", orderNo);
                        map.put("orderNo", couponNo);
                        // The order number goes in as extra and the coupon number as orderNo.
                        GeneralController.addPaymentOrCash(curCash, 1, realTotalFea, payment, longSumAmount
                                , map, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        queryMYQ("核销出错，重新查询。", billcode, orderNo, amt, payment);
                    }


                }

                @Override
                public void onFailOrCancel(CtrlResult result) {
                    // Any failure opens the query dialog with the failure message.
                    LogUtil.I("米雅券核销失败原因 : " + result.getRespMsg());
                    queryMYQ(result.getRespMsg(), billcode, orderNo, amt, payment);
                }
            });
        });
    }

    private void queryMYQ(String errorStr, final String billCode, final String orderNo, final double inputFee, final Payment payment) {
        // Each failed or empty query reopens this dialog, so the operator can keep querying until
        // success or cancel. Cancel rewrites the temp bill.
        final TipDialog tipsDialog = new TipDialog(getWeakReference());
        tipsDialog.show();
        tipsDialog.setOKText("查询");
        tipsDialog.setContent(errorStr);
        tipsDialog.setOnClickOk(v -> MYQPayUtils.queryMYQ(getWeakReference(), billCode, orderNo, new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult result) {
                tipsDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result.getRespMsg());
                    final int discountAmount = obj.getInt("discountAmount");
                    JSONArray jsonArray = obj.getJSONArray("couponDiscountDetails");
                    // An empty detail list counts as not yet settled and asks again.
                    if (jsonArray.length() > 0) {
                        JSONObject detailObject = jsonArray.getJSONObject(0);
                        String couponNo = detailObject.getString("couponNo");
                        codeList.add(couponNo);
                        final double realTotalFea = MathUtils.refinedCaculationDivi(discountAmount, 100.0);
                        LongSumAmount longSumAmount = null;
                        if (realTotalFea > inputFee) {
                            //表示付款有剩余
                            longSumAmount = new LongSumAmount();
                            double less = MathUtils.refinedCaculationSubt(realTotalFea, inputFee);
                            longSumAmount.setIsLong(1);
                            longSumAmount.setLongCash(less);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("extra", orderNo);
                        map.put("orderNo", couponNo);
                        GeneralController.addPaymentOrCash(curCash, 1, realTotalFea, payment, longSumAmount
                                , map, null);
                    } else {
                        queryMYQ(errorStr, billCode, orderNo, inputFee, payment);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed rewrites the temp bill and closes without a
                    // new prompt.
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }


            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                tipsDialog.dismiss();
                LogUtil.I("米雅券查询失败原因 : " + result.getRespMsg());
                queryMYQ(result.getRespMsg(), billCode, orderNo, inputFee, payment);
            }
        }));
        tipsDialog.setOnClickCancel(v -> CashTempBillUtil.getInstance().onAddOrUpdate(curCash));
    }

    private void payByDYQ(double amt, Payment p) {
        // The DYQ dialog takes a group id and a card number; at least one is needed.
        CodePayDialog dyCodePayDialog = new CodePayDialog(weakReference.get());
        dyCodePayDialog.show();
        dyCodePayDialog.setTitle("抖音券核销");
        dyCodePayDialog.setEditHint("请输入抖音券码");
        dyCodePayDialog.setOkOnClick(view -> {
            if (ButtonUtils.isFastDoubleClick(456)) {
                return;
            }
            Pair<String, String> s = dyCodePayDialog.getDYInputNum();

            String groupId1 = s.first;
            String readCardNo1 = s.second;
            String orderCode = curCash.getBillCode();
            LogUtil.D("总价 : " + curCash.getTotalPrice());

            String orderNo = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();

            // The real price in cents must be positive.
            double totalAmount = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), 100);
            if (BaseUtil.isNull(orderNo)) {
                AppHandler.showUIToast("订单号为空");
                return;
            }
            if (totalAmount <= 0) {
                AppHandler.showUIToast("付款金额错误");
                return;
            }

            if (!NetworkUtils.isConnected()) {
                AppHandler.showUIToast("网络未连接，请连接网络");
                return;
            }
            if (BaseUtil.isNull(groupId1) && BaseUtil.isNull(readCardNo1)) {
                AppHandler.showUIToast("券码输入出错");
                return;
            }
            LoadingDialog loadingDialog = new LoadingDialog(getWeakReference(), "正在验券...");
            loadingDialog.show();
            // prepareDYQ validates the code first; the rest runs on a background task after it
            // succeeds.
            DYQPayUtils.prepareDYQ(getWeakReference(), orderCode, totalAmount, groupId1, readCardNo1, orderNo, new CtrlTask.ICtrlResp<JSONObject>() {
                @Override
                public void onSuccess(CtrlResult<JSONObject> res) {
                    new CtrlTask<>(() -> {
                        JSONObject certificate = res.getData();
                        try {
                            // The breakpoint holds the first certificate's encrypted code, which a
                            // resume sends to queryDYQ.
                            String encrypted_code = certificate.getJSONObject("data").getJSONArray("certificates").getJSONObject(0).getString("encrypted_code");
                            CashTempBillUtil.getInstance().onAddOrUpdate(curCash, p, amt, encrypted_code, null, null, isQuick, false);
                            JSONObject data = certificate.getJSONObject("data");
                            String orderId = data.getString("order_id");
                            // The list market amount of the first certificate is in cents.
                            double list_market_amount = data.getJSONArray("certificates").getJSONObject(0).getJSONObject("amount").getDouble("list_market_amount");

                            String checkRes = PosApi.checkDYQ(encrypted_code, orderId);
                            LogUtil.I("----抖音券 核销 结果：" + checkRes);

                            JSONObject jsonObject = new JSONObject(checkRes);
                            if (jsonObject.getBoolean("isSuccess")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                boolean checkCouponStatus = jsonObject1.getBoolean("checkCouponStatus");
                                JSONObject data1 = jsonObject1.getJSONObject("data");
                                JSONObject verifyResults = data1.getJSONArray("verify_results").getJSONObject(0);
                                // checkCouponStatus true with error_code 0 and a result of 0
                                // counts as verified; anything else is an error with the back
                                // end's message.
                                if (checkCouponStatus) {
                                    int error_code = data1.getInt("error_code");
                                    if (error_code == 0 && verifyResults.getInt("result") == 0) {
                                        String verifyId = verifyResults.getString("verify_id");
                                        String certificateId = verifyResults.getString("certificate_id");
                                        // Cents become yuan: 3990 becomes 39.9. Any amount above
                                        // amt is long cash.
                                        double verifiedAmount = MathUtils.refinedCaculationDivi(list_market_amount, 100);
                                        LongSumAmount longSumAmount = null;
                                        if (verifiedAmount > amt) {
                                            longSumAmount = new LongSumAmount();
                                            double refinedCaculationSubt = MathUtils.refinedCaculationSubt(verifiedAmount, amt);
                                            longSumAmount.setIsLong(1);
                                            longSumAmount.setLongCash(refinedCaculationSubt);
                                        }
                                        Map<String, String> map = new HashMap<>();
                                        map.put("otherCode1", verifyId);
                                        map.put("extra", certificateId);
                                        // The verify id goes in as otherCode1 and the certificate
                                        // id as extra.
                                        GeneralController.addPaymentOrCash(curCash, 1, verifiedAmount, p, longSumAmount, map, null);
                                        return CtrlResult.createSuccessResult("核销成功！");

                                    } else {
                                        String errorMsg = verifyResults.getString("msg");
                                        return CtrlResult.createErrorResult(BaseUtil.isNull(errorMsg) ? "券核销出错！" : errorMsg);
                                    }
                                } else {
                                    String messageError = null;
                                    if (verifyResults.has("msg")) {
                                        messageError = verifyResults.getString("msg");
                                    }
                                    if (BaseUtil.isNull(messageError)) {
                                        if (jsonObject.has("description")) {
                                            messageError = jsonObject.getString("description");
                                        }
                                    }
                                    return CtrlResult.createErrorResult(BaseUtil.isNull(messageError) ? "券核销出错！" : messageError);
                                }
                            } else {
                                String message1 = jsonObject.getString("message");
                                if (BaseUtil.isNull(message1)) {
                                    message1 = jsonObject.getString("error");
                                }
                                // An unsuccessful call returns code -5 with the encrypted code as
                                // data.
                                return CtrlResult.createErrorResult(-5, BaseUtil.isNull(message1) ? "核销出错，重新查询。" : message1, encrypted_code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return CtrlResult.createErrorResult(e.getMessage());
                        }
                    }, new CtrlTask.ICtrlResp<String>() {
                        @Override
                        public void onSuccess(CtrlResult<String> res) {
                            loadingDialog.dismiss();
                            dyCodePayDialog.dismiss();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<String> res) {
                            // Failures, including -5, stay in the dialog as an error message.
                            loadingDialog.dismiss();
                            LogUtil.I("抖音券核销失败原因 : " + res.getRespMsg());
                            dyCodePayDialog.setError(res.getRespMsg());
                        }
                    }).exec();
                }

                @Override
                public void onFailOrCancel(CtrlResult<JSONObject> res) {
                    loadingDialog.dismiss();
                    dyCodePayDialog.setError(res.getRespMsg());
                }
            });
        });

    }

    private void queryDYQ(String error, String orderCode, String queryCode, double amt, Payment p) {
        // Manual DYQ query from a resume. Success records the verified amount; failure and cancel
        // rewrite the temp bill.
        TipDialog tipsDialog = new TipDialog(getWeakReference());
        tipsDialog.show();
        tipsDialog.setOKText(getWeakReference().getString(R.string.query_query));
        tipsDialog.setContent(error);
        tipsDialog.setOnClickOk(view -> {
            new CtrlTask<>(() -> {
                        try {
                            String queryRes = PosApi.queryDYQ(queryCode);

                            LogUtil.I("----抖音券 查询 结果：" + queryRes);

                            JSONObject data2 = new JSONObject(queryRes);
                            if (data2.getBoolean("isSuccess")) {
                                JSONObject netData = data2.getJSONObject("data");
                                if (netData.has("checkCouponStatus")) {
                                    boolean check = netData.getBoolean("checkCouponStatus");
                                    if (check) {

                                        // The first verify record gives the ids, and the
                                        // certificate amount is in cents.
                                        JSONObject verifyCode = netData.getJSONObject("data").getJSONObject("certificate");
                                        JSONObject verifyRecords = verifyCode.getJSONArray("verify_records").getJSONObject(0);
                                        String verifyId = verifyRecords.getString("verify_id");
                                        String certificateId = verifyRecords.getString("certificate_id");
                                        JSONObject money = verifyCode.getJSONObject("amount");
                                        double list_market_amount = MathUtils.refinedCaculationDivi(money.getDouble("list_market_amount"), 100);
                                        LongSumAmount longSumAmount = null;
                                        if (list_market_amount > amt) {
                                            longSumAmount = new LongSumAmount();
                                            double refinedCaculationSubt = MathUtils.refinedCaculationSubt(list_market_amount, amt);
                                            longSumAmount.setIsLong(1);
                                            longSumAmount.setLongCash(refinedCaculationSubt);
                                        }
                                        Map<String, String> map = new HashMap<>();
                                        map.put("otherCode1", verifyId);
                                        map.put("extra", certificateId);
                                        GeneralController.addPaymentOrCash(curCash, 1, list_market_amount, p, longSumAmount, map, null);
                                        return CtrlResult.createSuccessResult("券消费查询核销成功");
                                    } else {
                                        String extra = netData.getJSONObject("extra").getString("description");

                                        return CtrlResult.createErrorResult(BaseUtil.isNull(extra) ? "券消费查询出错！" : extra);
                                    }
                                } else {
                                    return CtrlResult.createErrorResult("核销失败");
                                }
                            } else {
                                String message = data2.getString("message");
                                if (BaseUtil.isNull(message)) {
                                    message = data2.getString("error");
                                }
                                return CtrlResult.createErrorResult(BaseUtil.isNull(message) ? "券消费查询出错！" : message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return CtrlResult.createErrorResult(e.getMessage());
                        }
                    }
                    , new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> res) {
                            tipsDialog.dismiss();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> res) {
                            tipsDialog.dismiss();
                            AppHandler.showUIToast(res.getRespMsg());

                            LogUtil.I("券查询失败原因 : " + res.getRespMsg());

                            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                        }
                    }).exec();
        });
        tipsDialog.setOnClickCancel(view -> {
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
        });

    }

    /**
     * 团购支付
     */
    private void payByJHTG(double amt, Payment p, boolean isPrePay) {
        // Loads the JHTG platform list as key/value pairs on a background task, then opens the
        // code dialog.
        PosMainActivity weakActivity = this.weakReference.get();
        weakActivity.showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.loading));
        new CtrlTask<>(() -> {
            try {
                //获取团购配置
                String listJHTG = PosApi.listJHTG();
                LogUtil.I("result: " + listJHTG);
                JSONObject jsonObject = new JSONObject(listJHTG);
                List<Pair<String, String>> pairList = new ArrayList<>();
                if (jsonObject.getBoolean("isSuccess")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // Each key of data becomes one platform entry with its value.
                    Iterator<String> keys = dataObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = dataObject.getString(key);
                        pairList.add(new Pair<>(key, value));
                        LogUtil.D("Key: " + key + ", Value: " + value);
                    }
                    return CtrlResult.createSuccessResult(pairList);
                } else {
                    String message = jsonObject.getString("message");
                    return CtrlResult.createErrorResult(BaseUtil.isNull(message) ? ApplicationUtil.getApp1().getString(R.string.failed_to_obtain_group_purchase_configuration) : message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.failed_to_obtain_group_purchase_configuration));
            }


        }, new CtrlTask.ICtrlResp<List<Pair<String, String>>>() {
            @Override
            public void onSuccess(CtrlResult<List<Pair<String, String>>> res) {
                weakActivity.hideLoadingMsg();
                payByJHTGAfterCheck(amt, p, res.getData(), isPrePay);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Pair<String, String>>> res) {
                weakActivity.hideLoadingMsg();
                weakActivity.showMessageDialog(res.getRespMsg());
            }
        }).exec();
    }

    /**
     * 聚合团购：弹出券码输入框，确认后先验券（预支付），
     * 再根据商品券或资产券的可用次数与金额校验后进行支付。
     * */

    private void payByJHTGAfterCheck(double subtotal, Payment p, List<Pair<String, String>> presetPayAmt, boolean isQian) {
        // Code entry for JHTG. OK validates the input, pre-checks the code, then pays by SKU count
        // or voucher count.
        JuHeTuanGouDialog juHeTuanGouDialog = new JuHeTuanGouDialog(weakReference.get(), presetPayAmt);
        juHeTuanGouDialog.show();
        juHeTuanGouDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.group_purchase));
        juHeTuanGouDialog.setEditHint(ApplicationUtil.getApp1().getString(R.string.please_scan_group_purchase));

        juHeTuanGouDialog.setOkOnClick(view -> {
            //防手抖
            if (ButtonUtils.isFastDoubleClick(123)) {
                return;
            }

            Pair<String, String> jhtgInputNum = juHeTuanGouDialog.getJHTGInputNum();

            // The selected platform code is required.
            String platCode = juHeTuanGouDialog.getPlatCode();

            //获取不到渠道码得提出来
            if (BaseUtil.isNull(platCode)) {
                LogUtil.I("获取的platCode为空！");
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.failed_to_obtain_group_purchase_configuration));

                return;
            }


            //流水号
            if (BaseUtil.isNull(curCash.getBillCode())){
                // A bill without a code gets one here, since the request needs it.
                String code = BaseUtil.genarateTradeBillCode();

                LogUtil.I("流水号：" + code);

                curCash.setBillCode(code);
            }

            String billNo = curCash.getBillCode();

            LogUtil.D("总价 : " + curCash.getTotalPrice());

            //订单号  租户ID + POS编号 + 系统时间
            String orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();


            // Amount in cents; in pre-pay mode (isQian) a zero amount is allowed.
            double amount = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), 100.0);

            if (BaseUtil.isNull(orderNum)) {
                AppHandler.showUIToast("订单号为空");
                return;
            }
            if (!isQian
                    && amount <= 0) {
                AppHandler.showUIToast("付款金额错误");
                return;
            }

            if (!NetworkUtils.isConnected()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                return;
            }

            String inputCode = jhtgInputNum.first;

            String couponCodeResult = jhtgInputNum.second;

            if (BaseUtil.isNull(inputCode) && BaseUtil.isNull(couponCodeResult)) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.error_in_entering_coupon_code));
                return;
            }
            //有校验码 用校验码
            if (!BaseUtil.isNull(couponCodeResult)) {
                // The verification code wins over the typed code when both exist.
                inputCode = couponCodeResult;
            }

            String couponCode = inputCode;

            //聚合团购预支付（验券），成功后根据可用次数继续支付
            JHTGPayUtils.prepareJHTG(getWeakReference(), curCash, billNo, platCode, null, couponCode, isQian, new CtrlTask.ICtrlResp<Pair<Boolean, List<JHTGPrepareData>>>() {
                // The first flag says whether SKU vouchers or several uses apply, and the list
                // holds the pre-check entries.
                @Override
                public void onSuccess(CtrlResult<Pair<Boolean, List<JHTGPrepareData>>> data) {
                    Pair<Boolean, List<JHTGPrepareData>> data1 = data.getData();
                    //有 sku 且不是惠省家
                    boolean isSku =  data1.first && !FlavorUtil.isHSJ();

                    // On HSJ the same flag means "more than one" but never SKU.
                    boolean canUseMore = data1.first;//可否多个

                    List<JHTGPrepareData> prepareData = data1.second;
                    // The first entry gives the market amount, SKU info and count.
                    JHTGPrepareData jhtgPrepareData = prepareData.get(0);
                    double mkprice = jhtgPrepareData.getMarketAmount();

                    //未支付金额
                    double originAmt = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));

                    JHTGPrepareSkuInfo jhtgPrepareSkuInfo = jhtgPrepareData.getSkuInfo();

                    int skuNum = jhtgPrepareData.getSkuNum();

                    // SKU vouchers need the SKU goods to exist and be on sale (status 0).
                    if (isSku) {
                        String thirdSkuId = jhtgPrepareSkuInfo.getThirdSkuId();
                        Goods parkByBarCode = CashierFunc.newInstance().getGoodsOrPackageByBarCodeOrGoodsCode(thirdSkuId);
                        //商品是否在用
                        if (parkByBarCode == null || parkByBarCode.getGoods_status() != 0) {
                            //无此商品 ，或不可用不能进行操作
                            if (parkByBarCode == null) {
                                juHeTuanGouDialog.setError(ApplicationUtil.getApp1().getString(R.string.the_product_barcode_in_voucher_not_exist));
                            } else {
                                juHeTuanGouDialog.setError(ApplicationUtil.getApp1().getString(R.string.items_in_vouchers_not_allowed_sold));
                            }
                            return;
                        }
                        // The SKU dialog picks how many uses to redeem.
                        JuHeTuanGouSkuCheckDialog juHeTuanGouSkuCheckDialog = new JuHeTuanGouSkuCheckDialog(weakReference.get(), prepareData, curCash, isQian);
                        juHeTuanGouSkuCheckDialog.show();
                        juHeTuanGouSkuCheckDialog.setClickOk(view2 -> {

                            double payAmt = 0;

                            //结果可用次数
                            int useCount = juHeTuanGouSkuCheckDialog.getUseCount();

                            // Pre-pay does not compare against the unpaid amount.
                            if (isQian) {
                                //预支付时不校验未支付金额，直接支付
                                String num = String.valueOf(useCount);

                                payByJHTGNow(num, couponCode, platCode, p, subtotal, billNo, isQian, skuNum, isSku, canUseMore, jhtgPrepareSkuInfo, juHeTuanGouDialog);

                                juHeTuanGouSkuCheckDialog.dismiss();

                            } else {
                                //需要校验点击确认的时候  是否有非本支付方式以外的其它支付方式，如有，及最终结果不能大于  订单的未支付金额
                                boolean checkPayTypeTmp = checkPaymentsOtherThanSkuVouchers(curCash);

                                LogUtil.I("是否存在非商品券以外的支付方式: " + checkPayTypeTmp);

                                // With other tenders present, the goods value for the chosen count
                                // must fit the unpaid amount: 3 uses worth 60 against 50 unpaid is
                                // refused.
                                if (checkPayTypeTmp) {
                                    //判断本次支付金额是否大于未支付金额

                                    LogUtil.I("unPayAmt: " + originAmt);
                                    payAmt = JHTGPayUtils.getOrgPayTotalBySkuInfoAndUseCount(curCash, jhtgPrepareSkuInfo, useCount, skuNum);

                                    LogUtil.I("orgPayAmtWithSkuAndUseCount: " + payAmt);

                                    if (payAmt > originAmt) {
                                        juHeTuanGouSkuCheckDialog.dismiss();
                                        weakReference.get().showMessageDialog(ApplicationUtil.getApp1().getString(R.string.amount_is_greater_than_this_order));
                                        return;
                                    }
                                }

                                String num = String.valueOf(useCount);

                                payByJHTGNow(num, couponCode, platCode, p, subtotal, billNo, isQian, skuNum, isSku, canUseMore, jhtgPrepareSkuInfo, juHeTuanGouDialog);

                                juHeTuanGouSkuCheckDialog.dismiss();
                            }

                        });

                    } else {

                        //走资产 或 惠省家，可用次数确认
                        int num1 = prepareData.size();

                        // Asset path: the count starts at 1.
                        int num = 1;

                        // The pair gives the uses already on the bill and the maximum the cart
                        // allows.
                        Pair<Integer, Integer> usedCount = JHTGPayUtils.getUsedCount(curCash, prepareData);

                        int useCount = usedCount.first;

                        int maxCountIncart = usedCount.second;


                        // Multi-use vouchers take the smaller of the usable cart count left and
                        // the vouchers returned, priced at the SKU price: 3 left, 2 vouchers and
                        // price 20 give 2 and 40.
                        if (canUseMore) {
                            //确定多可用  次数
                            int usedMaxCount = maxCountIncart - useCount;

                            // No usable count left means the goods are not in the cart.
                            if (usedMaxCount <= 0) {
                                juHeTuanGouDialog.setError(ApplicationUtil.getApp1().getString(R.string.error_specified_product_not_added_to_shopping_cart));
                                return;
                            }

                            num = Math.min(usedMaxCount, num1);
                            mkprice = MathUtils.refinedCaculationMulti(num, jhtgPrepareSkuInfo.getSkuPrice());
                        }

                        //金额超出时，校验本支付方式是否允许找零
                        String num3 = String.valueOf(num);

                        boolean sufficient = true;

                        // A value above the subtotal with a payment that gives no change shows a
                        // notice and pays only after OK. Otherwise it pays at once.
                        if (mkprice > subtotal) {

                            if (p.getTo_change() == 0) {
                                sufficient = false;

                                TipDialog tipDialog = new TipDialog(getWeakReference());
                                tipDialog.show();
                                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.this_payment_method_does_not_allow_change));
                                tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.tips));
                                tipDialog.setOnClickOk(view2 -> {
                                    //结束弹层，进行下一步操作。
                                    tipDialog.dismiss();
                                    //跳转支付
                                    payByJHTGNow(num3, couponCode, platCode, p, subtotal, billNo, false, skuNum, isSku, canUseMore, jhtgPrepareSkuInfo, juHeTuanGouDialog);
                                });
                            }

                        }
                        //继续支付 跳过弹层
                        if (sufficient){
                            payByJHTGNow(num3, couponCode, platCode, p, subtotal, billNo, false, skuNum, isSku, canUseMore, jhtgPrepareSkuInfo, juHeTuanGouDialog);
                        }
                    }

                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<Boolean, List<JHTGPrepareData>>> data) {
                    juHeTuanGouDialog.setError(data.getRespMsg());
                }
            });

        });
    }

    /**
        *  方法描述 ： 判断已选支付方式中是否存在商品券以外的支付方式。
        */
    private boolean checkPaymentsOtherThanSkuVouchers(HaveChooseCashingMessage curCash) {
        // True when any tender is not JHTG, or is JHTG without isSkuJhtgPay "true" in its extra.
        // SKU voucher tenders are skipped.
        List<SalesAndPayment> sapList = curCash.getSapList();

        if (sapList == null || sapList.isEmpty()) {
            return false;
        }

        for (SalesAndPayment sap : sapList) {

            // A non-JHTG tender answers at once.
            if (! PosPayment.isJHTG(sap.getPayment_code())){
               return true;
            }

            String extraInfo = sap.getExtraInfo();

            boolean isSku = false;
            if (!BaseUtil.isNull(extraInfo)) {
                try {
                    JSONObject jsonObj = new JSONObject(extraInfo);
                    if (!jsonObj.isNull("isSkuJhtgPay")) {
                        String skuPay = jsonObj.getString("isSkuJhtgPay");
                        if ("true".equals(skuPay)) {
                            isSku = true;
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.w("判断聚合团购商品券支付时出错 ---> ", e);
                }
                if (isSku) {
                    continue;
                }
            }
            // A JHTG tender with empty extra or no SKU flag counts as another payment.
            return true;
        }
        return false;
    }

    /**
        *  方法描述: 现在跳转支付。  团购和 惠省家     获取入参后跳此方法。
        */
    private void payByJHTGNow ( String  couponNumber, String couponCode, String platCode, Payment p, double subtotal, String billNo, boolean isQian, int skuNum, boolean isSku, boolean canUseMore, JHTGPrepareSkuInfo jhtgPrepareSkuInfo, JuHeTuanGouDialog juHeTuanGouDialog) {

        // The extra JSON holds what startPay's resume branch reads back: platCode, couponCode,
        // isPrePay, skuNum, and skuInfo for SKU vouchers.
        JSONObject extraInfoJson = new JSONObject();
        try {
            extraInfoJson.put("platCode", platCode);
            extraInfoJson.put("couponCode", couponCode);
            //需要记录是否有前支付。
            extraInfoJson.put("isPrePay", isQian);

            extraInfoJson.put("skuNum", skuNum);
            if (isSku) {
                Gson gson = new Gson();
                String skuInfo = gson.toJson(jhtgPrepareSkuInfo);
                extraInfoJson.put("skuInfo", skuInfo);
            }
        } catch (Exception e) {
            LogUtil.w("JSONObjectExtra Exception --> ", e);
        }
        LoadingDialog loadingDialog = new LoadingDialog(getWeakReference(), "正在验券...");

        loadingDialog.show();

        // The breakpoint holds the subtotal and the extra JSON before the pay call.
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash, p, subtotal, extraInfoJson.toString(), null, null, null, null, 0.0, null, null, isQuick, false);

        // couponNumber is the use count as text.
        JHTGPayUtils.payJHTG(getWeakReference(), billNo, platCode, couponCode, null, couponNumber, null, new CtrlTask.ICtrlResp<JHTGPayData>() {
            @Override
            public void onSuccess(CtrlResult<JHTGPayData> data) {
                JHTGPayData respData = data.getData();
                //所有处理都在 dealingJHTGPayData 中，通过回调更新 UI
                dealingJHTGPayData(respData, isQian, isSku, canUseMore, jhtgPrepareSkuInfo, platCode, couponCode, p , billNo, skuNum, new JHTGDealingCallback() {
                    @Override
                    public void onDialogDismiss() {
                        //关闭 loading 关闭 JuHeTuanGouDialog 弹窗
                        loadingDialog.dismiss();
                        juHeTuanGouDialog.dismiss();
                    }

                    @Override
                    public void onRespMsg(String msg) {
                        //关闭 loading
                        loadingDialog.dismiss();
                        //在 JuHeTuanGouDialog 弹窗中显示msg
                        juHeTuanGouDialog.setError(msg);
                    }
                });

            }

            @Override
            public void onFailOrCancel(CtrlResult<JHTGPayData> data) {
                loadingDialog.dismiss();
                //若  respCode == -5 重新查询一次
                if (-5 == data.getRespCode()){
                    // Code -5 closes the dialog and opens the query dialog for the same voucher;
                    // other failures stay in the dialog.
                    juHeTuanGouDialog.dismiss();

                    JHTGPayData jhtgPayData = data.getData();

                    queryJHTG(data.getRespMsg() ,isQian, isSku, canUseMore, jhtgPrepareSkuInfo, billNo, platCode, null,couponCode, skuNum, p);

                }else {
                    juHeTuanGouDialog.setError(data.getRespMsg());
                }
            }
        });

    }

    /**
     * 通用 集团需要处理的数据
     */
    private void dealingJHTGPayData(JHTGPayData jhtgPayData, boolean isPrePay, boolean isSkuJhtgPay, boolean isHsj
            , JHTGPrepareSkuInfo skuInfo, String interfaceCode, String couponCodeResult, Payment p
            , String tempBillCode, int skuBuyCount
            , JHTGDealingCallback jhtgDealingCallback) {

        // An empty voucher list fails at once through the callback.
        List<VoucherItemData> voucherList = jhtgPayData.getVoucherList();
        if (voucherList.isEmpty()) {
            LogUtil.E("团购券信息识别失败，请确认后重试");
            if (jhtgDealingCallback != null) {
                jhtgDealingCallback.onRespMsg(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
            }
        } else {
            // Pre-pay needs skuInfo and known goods, and posts EVENT_JHTG_PRE with the successful
            // vouchers for the screen to handle.
            if (isPrePay) {//预验券
                new CtrlTask<>(() -> {
                    // Only vouchers whose status is true are used.
                    List<VoucherItemData> successVouList = getAllSuccessVoucherList(voucherList);
                    if (successVouList.isEmpty()) {//无成功记录
                        LogUtil.E("团购券信息识别失败，请确认后重试");
                        return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                    } else {//有成功记录
                        if (skuInfo != null) {
                            String thirdSkuId = skuInfo.getThirdSkuId();
                            Goods goods = CashierFunc.newInstance().getGoodsOrPackageByBarCodeOrGoodsCode(thirdSkuId);
                            if (goods != null) {//单品

                                JhtgEventBean jhtgEventBean = new JhtgEventBean();
                                jhtgEventBean.setPlatCode(interfaceCode);
                                jhtgEventBean.setBillCode(tempBillCode);
                                jhtgEventBean.setSkuGoods(goods);
                                jhtgEventBean.setSkuInfo(skuInfo);
                                jhtgEventBean.setSkuNum(skuBuyCount);
                                jhtgEventBean.setSuccessVoucherList(successVouList);
                                jhtgEventBean.setCouponCodeResult(couponCodeResult);
                                jhtgEventBean.setP(p);
                                jhtgEventBean.setPrePay(isPrePay);

                                return CtrlResult.createSuccessResult(jhtgEventBean);
                            } else {
                                LogUtil.E("团购券信息识别失败，请确认后重试");
                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                            }
                        } else {
                            LogUtil.E("团购券信息识别失败，请确认后重试");
                            return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                        }
                    }
                }, new CtrlTask.ICtrlResp<JhtgEventBean>() {
                    @Override
                    public void onFailOrCancel(CtrlResult<JhtgEventBean> ret) {
                        if (jhtgDealingCallback != null) {
                            jhtgDealingCallback.onRespMsg(ret.getRespMsg());
                        }
                    }

                    @Override
                    public void onSuccess(CtrlResult<JhtgEventBean> ret) {
                        JhtgEventBean eventBean = ret.getData();
                        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.EVENT_JHTG_PRE, eventBean);
                        EventBus.getDefault().post(eventEntity);
                        if (jhtgDealingCallback != null) {
                            jhtgDealingCallback.onDialogDismiss();
                        }
                    }
                }).exec();
            } else {//预验完毕

                new CtrlTask<>(() -> {

                    List<VoucherItemData> successVouList = getAllSuccessVoucherList(voucherList);

                    if (successVouList.isEmpty()) {//无成功记录

                        LogUtil.E("团购券信息识别失败，请确认后重试");
                        return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                    } else {//有成功记录
                        // Non-SKU: each voucher is recorded at its market amount, divided by
                        // skuBuyCount when isHsj is true. An amount above the remainder is capped
                        // to it, with the excess as long cash: remainder 30 and voucher 50 give 30
                        // and 20 long.
                        if (!isSkuJhtgPay) {
                            for (int i = 0; i < successVouList.size(); i++) {
                                VoucherItemData data = successVouList.get(i);
                                double listMarketAmt = Double.parseDouble(data.getRealListMarketAmount());
                                if (isHsj) {
                                    listMarketAmt = MathUtils.refinedCaculationDivi(listMarketAmt, skuBuyCount, 2, 4);
                                }

                                final double payAmt = Double.parseDouble(data.getPayAmount());

                                LogUtil.I(interfaceCode + " 券核销金额 payAmt : " + listMarketAmt);
                                // The remainder is read again for each voucher because the
                                // previous one was just recorded.
                                double realTotal = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));
                                LongSumAmount longSumAmount = null;
                                double finalAmt;
                                if (listMarketAmt > realTotal) {//团购券金额超过剩余应收
                                    double longCash = MathUtils.refinedCaculationSubt(listMarketAmt, realTotal);
                                    longSumAmount = new LongSumAmount();
                                    longSumAmount.setIsLong(1);
                                    longSumAmount.setLongCash(longCash);
                                    finalAmt = realTotal;
                                    if (i < successVouList.size() - 1) {
                                        LogUtil.E("还没到最后一个就算出长款了，请注意。");
                                    }
                                } else {
                                    finalAmt = listMarketAmt;
                                }

                                // A zero result records nothing.
                                if (finalAmt > 0) {
                                    String thirdSkuId = "";
                                    if (skuInfo != null && !BaseUtil.isNull(skuInfo.getThirdSkuId())) {
                                        thirdSkuId = skuInfo.getThirdSkuId();
                                    }

                                    Map<String, String> otherInfo = new HashMap<>();
                                    otherInfo.put("otherCode1", data.getOriginCode());
                                    otherInfo.put("platCode", interfaceCode);
                                    otherInfo.put("oldamount", String.valueOf(payAmt));
                                    otherInfo.put("voucher", new Gson().toJson(data));
                                    otherInfo.put("thirdSkuId", thirdSkuId);
                                    // isPrePay is stored as false for a completed payment.
                                    otherInfo.put("isPrePay", String.valueOf(false));

                                    // The overpayment is copied into a final local.
                                    final LongSumAmount finalLsa = longSumAmount;

                                    // Each voucher's payment is added here, before the next
                                    // voucher reads the remainder.
                                    GeneralController.addPaymentOrCash(curCash, 1, finalAmt, p, finalLsa, otherInfo, null);
                                } else {
                                    LogUtil.E("finalAmt为0，请注意。");
                                }
                            }

                            return CtrlResult.createSuccessResult();
                        } else {
                            // SKU vouchers post EVENT_JHTG so the screen can add the item before
                            // recording.
                            String thirdSkuId = skuInfo.getThirdSkuId();
                            Goods goods = CashierFunc.newInstance().getGoodsOrPackageByBarCodeOrGoodsCode(thirdSkuId);
                            if (goods != null) {//单品

                                JhtgEventBean jhtgEventBean = new JhtgEventBean();
                                jhtgEventBean.setPlatCode(interfaceCode);
                                jhtgEventBean.setBillCode(tempBillCode);
                                jhtgEventBean.setSkuGoods(goods);
                                jhtgEventBean.setSkuInfo(skuInfo);
                                jhtgEventBean.setSkuNum(skuBuyCount);
                                jhtgEventBean.setSuccessVoucherList(successVouList);
                                jhtgEventBean.setCouponCodeResult(couponCodeResult);
                                jhtgEventBean.setP(p);
                                jhtgEventBean.setPrePay(isPrePay);

                                return CtrlResult.createSuccessResult(jhtgEventBean);
                            } else {
                                LogUtil.E("团购券信息识别失败，请确认后重试");
                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                            }
                        }
                    }
                }, new CtrlTask.ICtrlResp<JhtgEventBean>() {
                    @Override
                    public void onFailOrCancel(CtrlResult<JhtgEventBean> ret) {
                        if (jhtgDealingCallback != null) {
                            jhtgDealingCallback.onRespMsg(ret.getRespMsg());
                        }
                    }

                    @Override
                    public void onSuccess(CtrlResult<JhtgEventBean> ret) {
                        JhtgEventBean eventBean = ret.getData();
                        // Non-SKU success has no event bean, so only the callback runs.
                        if (eventBean != null) {
                            EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.EVENT_JHTG, eventBean);
                            EventBus.getDefault().post(eventEntity);
                        }

                        if (jhtgDealingCallback != null) {
                            jhtgDealingCallback.onDialogDismiss();
                        }
                    }
                }).exec();
            }
        }
    }

    /**
     * 重新加入支付纪录
     */
    public void addPaymentByJhtgEventBean(JhtgEventBean jhtgEventBean, CtrlTask.ICtrlResp<Void> iCtrlResp) {

        // Records each voucher from the event at its list market amount, with isSkuJhtgPay true
        // when the event carries goods, then saves the temp bill. It runs on a background task and
        // reports to iCtrlResp.
        new CtrlTask<>(() -> {

            List<VoucherItemData> successVouList = jhtgEventBean.getSuccessVoucherList();
            String interfaceCode = jhtgEventBean.getPlatCode();
            Payment p = jhtgEventBean.getP();
            jhtgEventBean.getCouponCodeResult();
            Goods goods = jhtgEventBean.getSkuGoods();
            boolean isPrePay = jhtgEventBean.isPrePay();
            JHTGPrepareSkuInfo skuInfo = jhtgEventBean.getSkuInfo();
            String thirdSkuId = "";
            if (skuInfo != null && !BaseUtil.isNull(skuInfo.getThirdSkuId())) {
                thirdSkuId = skuInfo.getThirdSkuId();
            }

            for (int i = 0; i < successVouList.size(); i++) {
                VoucherItemData data = successVouList.get(i);
                // The list market amount is used here, where the non-SKU path uses the real list
                // market amount.
                double payAmt = Double.parseDouble(data.getListMarketAmount());
                double oldAmt = Double.parseDouble(data.getPayAmount());
                LogUtil.I(interfaceCode + " 券核销金额 payAmt : " + payAmt);

                Map<String, String> otherInfo = new HashMap<>();
                otherInfo.put("otherCode1", data.getOriginCode());
                otherInfo.put("platCode", interfaceCode);
                otherInfo.put("oldamount", String.valueOf(oldAmt));
                otherInfo.put("voucher", new Gson().toJson(data));
                otherInfo.put("thirdSkuId", thirdSkuId);
                otherInfo.put("isPrePay", String.valueOf(isPrePay));
                otherInfo.put("isSkuJhtgPay", String.valueOf(goods != null));

                // No cap against the remainder is applied here.
                GeneralController.addPaymentOrCash(curCash, 1, payAmt, p, null, otherInfo, null);
            }

            //保存临时开单记录
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);

            return CtrlResult.createSuccessResult();
        }, iCtrlResp).exec();
    }

    /**
     * 筛选核销成功的券
     */
    private List<VoucherItemData> getAllSuccessVoucherList(List<VoucherItemData> dataList) {
        // Keeps the input order; vouchers with a false status are dropped.
        List<VoucherItemData> successVouList = new ArrayList<>();
        for (VoucherItemData data : dataList) {
            if (data.getVouchersStatus()) {
                successVouList.add(data);
            }
        }
        return successVouList;
    }

    private void queryJHTG(String msg, boolean isPrePay, boolean isSkuJhtgPay, boolean isHsj,
                           JHTGPrepareSkuInfo skuInfo, String tempBillCode
            , String interfaceCode, String encryptedContent, String couponCode
            , int skuBuyCount, Payment p) {
        // Manual query dialog. A result goes through dealingJHTGPayData with the same flags as the
        // original payment; every failure and cancel rewrites the temp bill.
        TipDialog tipsDialog = new TipDialog(getWeakReference());
        tipsDialog.show();

        tipsDialog.setOKText("查询");
        tipsDialog.setContent(msg);

        tipsDialog.setOnClickOk(v -> JHTGPayUtils.queryJHTG(getWeakReference(), tempBillCode, interfaceCode, encryptedContent
                , couponCode, new CtrlTask.ICtrlResp<JHTGPayData>() {
            @Override
            public void onSuccess(CtrlResult<JHTGPayData> ret) {
                try {
                    JHTGPayData jhtgPayData = ret.getData();
                    dealingJHTGPayData(jhtgPayData, isPrePay, isSkuJhtgPay, isHsj, skuInfo, interfaceCode
                            , couponCode, p, tempBillCode, skuBuyCount
                            , new JHTGDealingCallback() {
                                @Override
                                public void onDialogDismiss() {
                                    tipsDialog.dismiss();
                                }

                                @Override
                                public void onRespMsg(String msg) {
                                    LogUtil.I(msg);
                                    tipsDialog.dismiss();
                                    AppHandler.showUIToast(msg);
                                    //保存临时开单记录
                                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                                }
                            });

                } catch (Exception e) {
                    LogUtil.w("queryJHTG Error --> ", e);
                    tipsDialog.dismiss();
                    AppHandler.showUIToast("券核销失败！");
                    //保存临时开单记录
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<JHTGPayData> ret) {
                tipsDialog.dismiss();
                AppHandler.showUIToast(ret.getRespMsg());

                LogUtil.I("券查询失败原因 : " + ret.getRespMsg());
                //保存临时开单记录
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
            }
        }));

        tipsDialog.setOnClickCancel(v -> {
            //保存临时开单记录
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
        });
    }

    /**
     * 简单判断集团预验是否完成
     * 完成预验后可调用此方法添加一条支付记录使支付金额改变
     */
    public void finishPreCheckJhtg() {
        // Adds a zero tender with no payment and only the isPrePay flag set, on a background task.
        new CtrlTask<>(() -> {
            final Map<String, String> otherInfo = new HashMap<>();
            otherInfo.put("isPrePay", String.valueOf(true));

            GeneralController.addPaymentOrCash(curCash, 1, 0.0, null, null, otherInfo, null);

            return null;
        }).exec();
    }

    public void snCloseOrder(String billCode, Payment p, double realPrice, CtrlTask.ICtrlResp iCtrlResp) {
        // Closes the device order by number. A failed close saves an unknown trade with the bill
        // code, payment code, amount and goods info. The callback gets a null result either way.
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                CommonBean ret = ThirdPayUtil.snCancel(billCode);
                if (!ret.isSuccess()) {
                    //关单失败，生成异常流水
                    String paymentCode = p.getPayment_code();
                    String goodsInfo = BaseUtil.generateGoodsInfo(curCash);
                    ThirdPayUtil.saveUnknowTradeInfo(0, curCash.getBillCode(),
                            paymentCode, realPrice,
                            billCode, goodsInfo);
                }

                return null;
            }
        }, iCtrlResp).exec();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 查券相关
    ///////////////////////////////////////////////////////////////////////////

    public void zqPay(List<HsjCouponinfos.DataBean.CouponinfosBean> couponinfos, Payment p) {

        // Generates a bill code once if missing, then records each coupon at its discount amount.
        // On HSJ with a voucher number, the extra carries its details and the amount is capped at
        // the remainder.
        new CtrlTask<>(() -> {

            if (BaseUtil.isNull(curCash.getBillCode())) {
                String itemBillCode = BaseUtil.genarateTradeBillCode();//只需要生成一次
                LogUtil.I("流水号：" + itemBillCode);
                curCash.setBillCode(itemBillCode);
            }

            for (int i = 0; i < couponinfos.size(); i++) {
                HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean = couponinfos.get(i);
                // Only the last coupon triggers the unpaid check.
                boolean isLastInData = i == couponinfos.size() - 1;
                double finalAmt = couponinfosBean.getDiscountamount();
                LogUtil.I("amt: " + finalAmt);

                // Only the first voucher number of each coupon is used.
                String code = ((HsjCouponinfos.DataBean.CouponnumberlistData) couponinfosBean.getCouponnumberlists().get(0)).getVouchernumber();
                Map<String, String> extraMap = null;
                if (!TextUtils.isEmpty(code) && FlavorUtil.isHSJ()) {
                    extraMap = new HashMap<>();

                    extraMap.put("couponcode", code);
                    extraMap.put("amt", "" + finalAmt);
                    extraMap.put("uniacid", String.valueOf(((HsjCouponinfos.DataBean.CouponnumberlistData) couponinfosBean.getCouponnumberlists().get(0)).getUniacid()));
                    extraMap.put("openid", ((HsjCouponinfos.DataBean.CouponnumberlistData) couponinfosBean.getCouponnumberlists().get(0)).getOpenid());
                    extraMap.put("nosale", couponinfosBean.getNosaleincome());

                    double realTotal = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount());
                    LogUtil.I("realTotal: " + realTotal);
                    // Cap example: a 60 coupon with 45 remaining records 45.
                    if (finalAmt > realTotal) {
                        finalAmt = realTotal;
                    }
                }

                LogUtil.I("amt: " + finalAmt);

                LogUtil.I("finalAmt: " + finalAmt);
                GeneralController.addPaymentOrCash(curCash, 1, finalAmt, p, null, extraMap, null);

                // The remainder here ignores the JHTG discount. After the last coupon, a ZQ
                // payment with money still due toasts it and switches to the pay fragment.
                double passiveRealTotal = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount());
                if (isLastInData && PosPayment.isZQ(p.getPayment_code()) && passiveRealTotal > 0) {
                    AppHandler.showUIToast("未付款:" + passiveRealTotal);
                    //中强未付款的自动切到实收
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange,
                            curCash.getMode() == 3
                                    ||
                                    curCash.getMode() == 2));
                }
            }

            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ret) {
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ret) {
                LogUtil.D("close progressBarDialog");
            }
        }).exec();

    }
}
