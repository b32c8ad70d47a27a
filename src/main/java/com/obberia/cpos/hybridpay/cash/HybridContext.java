/*
 * Holds shared data for one payment attempt: cart, payment, amount, configs loaded on demand,
 * activity reference, quick-mode flag and the current state. nextState swaps in a state, binds it
 * to this context and runs its handle at once. A state that calls nextState, directly or from an
 * async callback, moves the chain forward.
 */
package com.obberia.cpos.hybridpay.cash;

import com.obberia.bean.ConfigBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.util.BaseUtil;

import java.lang.ref.WeakReference;

/**
 * 状态机总入口，所有具体的状态和实例对象都通过该类分发
 */
public class HybridContext {
    private boolean isQucikMode;
    /**
     * Set only through nextState. It holds the state entered most recently, which after nested
     * calls is the deepest one.
     */
    private CashState state;
    private double amt;
    private Payment curPayment;
    private HaveChooseCashingMessage carInfo;
    private ConfigBean saleConfig;
    private SystemConfigBean systemConfig;
    /**
     * Returns null from get() once the activity has been collected, so a state using it for a
     * dialog must allow for that.
     */
    private WeakReference<PosMainActivity> weakContext;

    public CashState getState() {
        return state;
    }

    /**
     * The context must be bound before handle runs, because handle reads everything through
     * getCashContext. A nextState call made inside handle recurses, so the outer handle resumes
     * after the inner one finishes.
     */
    public void nextState(CashState state) {
        this.state = state;
        this.state.setCashContext(this);
        this.state.handle();
    }
    /*****环境信息*********/

    public HybridContext( HaveChooseCashingMessage mCarInfo, Payment mCurPayment, double amt) {
        this.carInfo = mCarInfo;
        this.curPayment = mCurPayment;
        this.amt=amt;
    }
    public HaveChooseCashingMessage getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(HaveChooseCashingMessage carInfo) {
        this.carInfo = carInfo;
    }

    public Payment getCurPayment() {
        return curPayment;
    }

    public void setCurPayment(Payment curPayment) {
        this.curPayment = curPayment;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public SystemConfigBean getSystemConfig() {
        // Loaded from BaseUtil on first use and cached for this context's life. Passing null to
        // the setter makes the next get load it again.
        if(systemConfig==null)
            systemConfig=BaseUtil.getSystemConfig();
        return systemConfig;
    }

    public void setSystemConfig(SystemConfigBean systemConfigBean) {
        systemConfig=systemConfigBean;
    }

    public ConfigBean getSaleConfig() {
        // Loaded and cached in the same way as the system config.
        if(saleConfig==null)
            saleConfig=BaseUtil.getSaleConfig();
        return saleConfig;
    }

    public void setSaleConfig(ConfigBean saleConfigBean) {
        saleConfig=saleConfigBean;
    }

    public WeakReference<PosMainActivity> getWeakContext() {
        return weakContext;
    }

    public void setWeakContext(WeakReference<PosMainActivity> weakContext) {
        this.weakContext = weakContext;
    }

    public boolean isQucikMode() {
        return isQucikMode;
    }

    public void setQucikMode(boolean qucikMode) {
        isQucikMode = qucikMode;
    }
}
