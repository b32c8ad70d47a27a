/*
 * Shows the self-weigh start screen for one configured weighing product, listens to the scale, and
 * hands a stable net weight to an OnGoodsStableCheckListener. setUpData picks the product through
 * checkNormalStatus, fills the price and unit labels, then registers a weight callback with the
 * shared WeighterManager. Each reading goes first to judgeWeight, which updates the status view
 * and colours. It then goes to checkSuccess, which accepts a stable positive reading only after a
 * zero reading has been seen, subtracts tare if configured and reports once. After that report the
 * callback is cleared; onResume registers a new one when none is set, and onPause clears it only
 * if it is still this fragment's.
 */
package com.obberia.cpos.weigh.service;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.LockScreenActivity;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.SelfWeighGoodsDb;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.SelfWeighingGoods;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ActivityUtils;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.util.BaseUtil;

import java.util.List;

public class SelfWeighStartFragment extends BaseFragment {

    @BindView(R.id.qing_self_weigh)
    TextView mTextQing;

    @BindView(R.id.huanying_self_weigh)
    TextView mTextHuanYing;

    @BindView(R.id.text_unnormal_info)
    TextView mTextUnNormal;

    @BindView(R.id.exit_self_weigh)
    TextView mTextExit;

    @BindView(R.id.text_num_self_weigh)
    TextView mTextWeightNum;

    @BindView(R.id.num_price_self_weigh)
    TextView mTextPriceNum;

    @BindView(R.id.text_price_self_weigh)
    TextView mTextUnitName;

    @BindView(R.id.text_jin_self_weigh)
    TextView mTextJin;

    @BindView(R.id.status_weight)
    SelfWeighStatusView selfWeighStatusView;

    //上次计算二次称重还原
    private double cumulativeWeight;

    /**
     * True when the sale config's getDelTare() is 1. The product's tare is then subtracted from
     * each accepted reading, and readings below the tare are refused.
     */
    private boolean isSubTare;

    private boolean isShowJin;

    private Goods selfWeighingGoods;

    /**
     * Set to true once a reading of zero or less arrives and assigned nowhere else in this class.
     * Stable readings are therefore accepted only after the scale has shown empty at least once.
     */
    private boolean isRZ;

    /**
     * Created on the first reading lighter than the tare and dismissed when a weight is reported.
     * Thanks to the null check it is not created again while the field stays set.
     */
    private TipDialog tareWeighDialog;
    /**
     * Id of the SelfWeighingGoods row chosen in checkNormalStatus, passed back to the listener
     * together with the weight.
     */
    private long keyId;

    private OnGoodsStableCheckListener onGoodsStableCheckListener;

    /**
     * The callback this fragment registered, kept so that onPause clears only its own and not one
     * set by another screen.
     */
    private Object weightCallback;

    public void setOnGoodsStableCheckListener(OnGoodsStableCheckListener onGoodsStableCheckListener) {
        this.onGoodsStableCheckListener = onGoodsStableCheckListener;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_self_weigh_cash;
    }

    @Override
    protected void setUpView() {
    }

    @Override
    protected void setUpData() {
        // With no self-weigh rows, only the error label is shown and the scale is never started.
        if (checkNormalStatus()) {
            // Rows exist but the product was not found in the current menu. Setup returns with the
            // labels in their layout state and no scale callback.
            if (selfWeighingGoods == null) {
                LogUtil.D("没找到称重商品return");
                return;
            }
            isSubTare = BaseUtil.getSaleConfig().getDelTare() == 1;
            mTextQing.setVisibility(View.VISIBLE);
            mTextHuanYing.setVisibility(View.VISIBLE);
            mTextUnNormal.setVisibility(View.INVISIBLE);
            try {
                GoodsAndCashCenter.i().setGoodsProm(selfWeighingGoods);
            } catch (Exception e) {
                // A failure applying promotions is rethrown unchecked, so setup stops before any
                // price is shown.
                throw new RuntimeException(e);
            }
            double realPriceForCpos = BaseUtil.getRealPriceForCpos(selfWeighingGoods, null, -1);
            mTextPriceNum.setText(String.valueOf(realPriceForCpos));
            // The unit label follows the product unit: 斤 and g get their own labels, and every
            // other unit gets the generic one. notifyGoodsStabled converts the reported weight
            // into the same units.
            if ("斤".equals(selfWeighingGoods.getGoodsUnitName())) {
                mTextUnitName.setText(getString(R.string.weigh_price_self_weigh_500g));
            } else if ("g".equals(selfWeighingGoods.getGoodsUnitName())) {
                mTextUnitName.setText(getString(R.string.weigh_price_self_weigh_g));
            } else {
                mTextUnitName.setText(getString(R.string.weigh_price_self_weigh));
            }

            // The extra 斤 readout is shown only when the weight_assist_show preference is on.
            isShowJin = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "weight_assist_show", false);

            if (isShowJin) {
                mTextJin.setVisibility(View.VISIBLE);
                mTextJin.setText(getString(R.string.weigh_num_self_weigh_jin));
            } else {
                mTextJin.setVisibility(View.GONE);
            }
            startPosWeighter();
        } else {
            mTextQing.setVisibility(View.INVISIBLE);
            mTextHuanYing.setVisibility(View.INVISIBLE);
            mTextUnNormal.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.exit_self_weigh)
    public void exit() {
        // Leaving opens LockScreenActivity flagged as self-weigh and drops the scale callback, so
        // readings stop reaching this fragment.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelfWeigh", true);
        ActivityUtils.startActivity(bundle, LockScreenActivity.class);
        WeighterManager.getManager().setWeightCallback(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Compares by identity, so a callback registered by another screen in the meantime is left
        // in place.
        if (WeighterManager.getManager().getWeightCallback() == weightCallback) {
            WeighterManager.getManager().setWeightCallback(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers only when no callback is set, which covers a pause, an exit and a weight
        // already reported by checkSuccess. In manual-weight mode startPosWeighter does nothing.
        if (WeighterManager.getManager().getWeightCallback() == null) {
            startPosWeighter();
        }
    }

    public void onBackPress() {
        exit();
    }

    /**
     * Loads this POS's self-weigh rows and resolves one of them to a menu Goods. Returns true
     * whenever rows exist, even if the menu lookup gives null.
     */
    private boolean checkNormalStatus() {
        List<SelfWeighingGoods> goods = new SelfWeighGoodsDb(getContext()).select(AppBaseData.getInstance().getPosCode());
        if (!goods.isEmpty()) {
            SelfWeighingGoods goodsFrom = null;
            // With several rows, the first one that has a pos code according to BaseUtil.isNull
            // wins; if none has one, the first row is used.
            if (goods.size() == 1) {
                goodsFrom = goods.get(0);
            } else {
                for (SelfWeighingGoods item : goods) {
                    if (!BaseUtil.isNull(item.getPosCode())) {
                        goodsFrom = item;
                        break;
                    }
                }
                if (goodsFrom == null) {
                    goodsFrom = goods.get(0);
                }
            }

            int menuId = GoodsAndCashCenter.i().getMenuId();
            DishMenu menu = GoodsAndCashCenter.i().getDishMenu();
            this.keyId = goodsFrom.getId();
            selfWeighingGoods = CashierFunc.newInstance().selectGoodsAndGuqingInMenuByID(
                    menu,
                    menuId,
                    String.valueOf(goodsFrom.getGoodsId())
            );
            LogUtil.D(new StringBuilder().append("selfWeighingGoods is null ? ").append(selfWeighingGoods == null).toString());
        }
        return !goods.isEmpty();
    }

    private void startPosWeighter() {
        // Scale readings are wired up only when the manual-weight setting is not 1.
        if (AppBaseData.getInstance().getManualWeight() != 1) {
            WeighterManager.getManager().setWeightCallback((weight, stable, userInfo) -> {
                // judgeWeight runs first, so the display and the zero flag reflect this reading
                // before checkSuccess looks at it.
                judgeWeight(weight, stable);
                checkSuccess(weight, stable);
            });
            weightCallback = WeighterManager.getManager().getWeightCallback();
        }
    }

    /**
     * Reports one net weight per registration: a stable positive reading taken after a zero, minus
     * tare when isSubTare is on. A reading that cannot be parsed is only logged.
     */
    private void checkSuccess(String weight, boolean stable) {
        if (stable && isRZ) {
            try {
                double weightD = Double.parseDouble(weight);
                if (weightD <= 0) {
                    return;
                }
                if (isSubTare) {
                    // Example: with tare 0.05, a reading of 0.03 shows the too-light dialog and
                    // keeps waiting, while a reading of 0.35 goes on as 0.30.
                    if (weightD < selfWeighingGoods.getTare()) {
                        if (tareWeighDialog == null) {
                            tareWeighDialog = DialogShowManager.show(getString(R.string.current_weight_small_pi), getContext());
                        }
                        return;
                    } else {
                        LogUtil.I("自动扣减皮重：" + selfWeighingGoods.getTare());
                        weightD = MathUtils.refinedCaculationSubt(weightD, selfWeighingGoods.getTare());
                    }
                }
                if (WeighterManager.getManager().isSelfWeigh()) {
                    notifyGoodsStabled(weightD);
                } else {
                    // Outside self-weigh mode the reading is treated as a running total. With 0.30
                    // from the last report and 0.50 now, 0.20 is reported and 0.50 is kept for
                    // next time.
                    double res = MathUtils.refinedCaculationSubt(weightD, cumulativeWeight);
                    cumulativeWeight = weightD;
                    notifyGoodsStabled(res);
                }
                // Clearing the callback ends weighing after one report; onResume sets a new one
                // when the fragment resumes.
                WeighterManager.getManager().setWeightCallback(null);
            } catch (NumberFormatException e) {
                LogUtil.w("startPosWeighter fail", e);
            }
        }
    }

    /**
     * Updates the status view and the weight colour from one reading: zero or less shows the zero
     * state and sets isRZ, otherwise the state is stable or unstable. The raw text is shown even
     * when it cannot be parsed.
     */
    private void judgeWeight(String weight, boolean stable) {
        try {
            double weightD = Double.parseDouble(weight);
            if (weightD <= 0) {
                isRZ = true;
                selfWeighStatusView.zeroStatus();
                mTextWeightNum.setTextColor(getResources().getColor(R.color.color_EE9000));
            } else if (stable) {
                selfWeighStatusView.stableStatus();
                mTextWeightNum.setTextColor(getResources().getColor(R.color.color_3BBD60));
            } else {
                selfWeighStatusView.unStableStatus();
                mTextWeightNum.setTextColor(getResources().getColor(R.color.color_EA4C27));
            }
        } catch (Exception e) {
            LogUtil.w(e.getMessage());
        }

        mTextWeightNum.setText(weight);
        if (isShowJin) {
            try {
                // The 斤 figure is the reading times two, so 0.75 displays as 1.5(斤).
                double result = MathUtils.refinedCaculationMulti(2, Double.parseDouble(weight));
                mTextJin.setText(String.format("%s(斤)", result));
            } catch (Exception e) {
                LogUtil.w(e.getMessage());
            }
        }
    }

    /**
     * Dismisses any tare dialog, then after 500 ms on the UI handler passes keyId, the weight in
     * the product's unit and the product to the listener. Nothing is sent if the listener or the
     * product is null.
     */
    private void notifyGoodsStabled(double weight) {
        if (tareWeighDialog != null) {
            tareWeighDialog.dismiss();
        }
        if (onGoodsStableCheckListener != null && selfWeighingGoods != null) {
            AppHandler.getUIHandler().postDelayed(() -> {
                // 斤 doubles the reading and g multiplies it by 1000, so 0.75 becomes 1.5 or 750;
                // any other unit passes it unchanged.
                if ("斤".equals(selfWeighingGoods.getGoodsUnitName())) {
                    double weight1 = MathUtils.refinedCaculationMulti(2, weight);
                    onGoodsStableCheckListener.onStable(keyId, weight1, selfWeighingGoods);
                } else if ("g".equals(selfWeighingGoods.getGoodsUnitName())) {
                    double weight1 = MathUtils.refinedCaculationMulti(1000, weight);
                    onGoodsStableCheckListener.onStable(keyId, weight1, selfWeighingGoods);
                } else {
                    onGoodsStableCheckListener.onStable(keyId, weight, selfWeighingGoods);
                }
            }, 500);
        }
    }

    /**
     * Receives the chosen row's id, the weight already converted to the product's unit, and the
     * product itself.
     */
    public interface OnGoodsStableCheckListener {
        void onStable(long keyId, double weight, Goods self);
    }
}
