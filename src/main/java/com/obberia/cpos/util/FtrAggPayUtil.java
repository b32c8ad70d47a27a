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

public class FtrAggPayUtil {

    /**
     * Holder idiom: the JVM creates the single instance lazily, on the first getInstance() call,
     * and class initialization makes that creation thread-safe.
     */
    private static final class FtrAggPayUtilHolder {
        static final FtrAggPayUtil ftrAggPayUtil = new FtrAggPayUtil();
    }

    public interface OnTimeOutCallBack {
        void timeOutOnPay();
    }

    /**
     * Read once at class load, then re-read on every getInstance() call, so it reflects the sale
     * config as of the latest lookup.
     */
    private static ConfigBean configBean = BaseUtil.getSaleConfig();
    private boolean zfbface;
    private boolean wxface;
    private QrScanned qr;
    private double mAmt;//支付金额
    private String curOrderNum;//当前支付的订单号
    private boolean isQuick;


    private ZfbPresentation zfbPresentation;//支付宝人脸识别的界面
    private Payment curPayment;//当前是微信或支付宝支付
    private JFPayDialog jfPayDialog;
    private String bonousToken;
    private WeakReference<PosMainActivity> weakReference;
    private SelfBuyPresentation selfBuyPresentation;
    private HzfWayChooseDialog hzfWayChooseDialog;
    private WarningDialog curCancelDialog;
    private String memberToken;
    private HaveChooseCashingMessage curCash;
    private TipDialog curTypeBCancelDialog;
    private HashMap<String, Integer> voucherMap;//现金券支付消息
    private Membership member;//当前会员信息
    private SelfPayCallback selfPayCallback;
    private String orderNumTypeA;
    public IVipDialog mVipDialog;
    private TipDialog msgDialog;
    protected OnTimeOutCallBack onTimeOutCallBack;
    private Runnable refreshQrRunnable;
    private TipDialog tipDialog;
    private int Channel = 0;
    /**
     * Starts empty rather than null, so it can be used without a null check.
     */
    private List<String> codeList = new ArrayList<>();

    private FtrAggPayUtil() {}

    // 每次获取实例时重新读取销售配置，并重置快速支付标志
    public static FtrAggPayUtil getInstance() {
        configBean = BaseUtil.getSaleConfig();
        // Because every getInstance() call clears this flag, setQuick(true) must be called after
        // the last getInstance() call that precedes the payment.
        FtrAggPayUtilHolder.ftrAggPayUtil.isQuick = false;
        return FtrAggPayUtilHolder.ftrAggPayUtil;
    }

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
     * Unlike configBean, this is read only once, when the singleton is built, and is never
     * refreshed here.
     */
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();


    //延时器
    protected CountDownTimer countDownTimer;


    public void setQuick(boolean quick) {
        LogUtil.E("setQuick: "+quick);
        isQuick = quick;
    }

    /**
     * Throws once the activity has been garbage-collected. It throws a NullPointerException if
     * setWeakReference() was never called.
     */
    public PosMainActivity getWeakReference() {
        PosMainActivity posMainActivity = weakReference.get();
        if (posMainActivity == null) {
            throw new RuntimeException("posMainActivity null");
        }
        return posMainActivity;
    }

    public boolean isStartPay = false;

    public void setM(HaveChooseCashingMessage m) {
        this.curCash = m;
    }

    public void setMemberToken(String memberToken) {
        this.memberToken = memberToken;
    }

    public void setVoucherMap(HashMap<String, Integer> voucherMap) {
        this.voucherMap = voucherMap;
    }


    public void startPay(Payment payment, double amt, PosSaleTemp posSaleTemp) {
        startPay(payment, amt, posSaleTemp, false);
    }

}
