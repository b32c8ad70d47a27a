/*
 * Builds and lays out the shortcut buttons: a fixed table of button IDs is paired index by index
 * with label strings, filtered by mode into OptBean entries, and drawn as TextViews chained right
 * to left inside a RelativeLayout, starting from the R.id.opt_balance view. The expected order is
 * optInit, then setKjzf. optInit loads key-name suffixes, the weigh-mode label and the white and
 * second-screen flags. setKjzf rebuilds optBeanList through updateOpt and, outside prepack and
 * after-cash modes, first resolves the two quick-pay payments before cashOpt draws the buttons.
 * cashOpt picks the shown beans either from a saved ID-to-position map under the preference key
 * opt or from the first max beans, and each button's LEFT_OF rule points at the button holding the
 * previous position. Unselected beans are offered through getMoreOptBtn, and clicks are routed by
 * button ID to an OnOptClickListener.
 */
package com.obberia.cpos.opt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.bean.OptBean;
import com.obberia.cpos.R;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.WeighterParam;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance holds per-screen state: optArr labels and the bean list are rewritten by each
 * setKjzf call, so getMoreOptBtn and findIDByIndex reflect the most recent rebuild.
 */
public class OptDefine {

    /**
     * Position i pairs with optArr[i] from the constructor; the value is the ID carried by the
     * OptBean and by its button view, and the key dispatchOptEvent switches on. For example, index
     * 8 holds ID 9 (refund), index 15 holds ID 17 (second screen) and index 19 holds ID 21 (weigh
     * mode).
     */
    private final int[] optID = {
            1,//快捷支付1
            2,//快捷支付2
            3,//清空
            4,//删除
            5,//赠送
            6,//改数
            7,//改价
            8,//单品折扣
            9,//退货
            10,//开钱箱
            11,//单品备注
            12,//导购
            14,//整单备注
            15,//桌号录入
            16,//新增商品
            17,//副屏
            18,//规格
            19,
            20,//整单折扣
            21,//称重方式
            22,//重打上一单
            23,//同区域商品库存
            24,//团购前置核销
            25,//手动称重
            26,
            27,//面值卡查询
            42 //催
    };

    /**
     * Set to 27 from optID; a later setSize changes only this field, not the arrays already sized
     * from it.
     */
    private int size = optID.length;
    /**
     * Rebuilt on each setKjzf call, cleared and then filled by updateOpt in optID order; beans
     * carry index 0 until cashOpt assigns display positions, and findIDByIndex searches by that
     * index.
     */
    private List<OptBean> optBeanList = new ArrayList<>(size);
    // 所有定义的快捷按钮字符串的集合
    private String[] optArr;
    // 每一个高度
    private int eachHeight;
    // 在按钮集合中最多显示的数量
    private int max;
    /**
     * Pixel width, used with eachHeight for every button's LayoutParams in addView; both must be
     * set before cashOpt runs, or the int default of 0 is used.
     */
    private int eachWidth;

    /**
     * Quick-pay payments assigned only in setKjzf's success callback, so they stay null until a
     * setKjzf call outside prepack and after-cash mode succeeds.
     */
    private Payment p1 = null;
    private Payment p2 = null;
    /**
     * Key names taken from the keyEvent_sale map when key display is on. When it is off,
     * cashValue, refundValue, p1Value and p2Value are reset to empty strings, while changeValue,
     * deleteValue and clearValue keep their previous value (null on a new instance).
     */
    private String cashValue;//结账
    private String refundValue;//退货
    private String p1Value;//快捷支付1
    private String p2Value;//快捷支付2
    private String changeValue;//改数
    private String deleteValue;//删除
    private String clearValue;//清空
    /**
     * Copied from AppBaseData's keyboard-show flag in updateKeyMap; when true, labels carry a
     * space and the mapped key name.
     */
    private boolean isShowKeyValue = false;
    /**
     * Starts true; optInit turns it off when any of its three device checks holds, and updateOpt
     * then leaves out the second-screen button (ID 17).
     */
    boolean showSecondScreen = true;
    private Context context;
    /**
     * Combined with afterCashMode it hides quick pay 1 and 2 and IDs 15 and 20 in updateOpt; on
     * its own it also hides ID 27.
     */
    private boolean isPrepack;//是否是预包装模式
    /**
     * True when the system config's pop style equals 1; selects the white drawables and colours in
     * addView and the 75dp height in setQInputHeightInWhiteMode.
     */
    private boolean whiteMode;
    /**
     * Refund state read by getMoreOptBtn to label the ID 9 entry as return or back.
     */
    private boolean refund;
    /**
     * Hides the same quick-pay and other buttons as prepack, and is the only mode in which IDs 26
     * and 42 are built.
     */
    private boolean afterCashMode;
    private OnOptClickListener onOptClickListener;
    /**
     * Self-service second-screen flag, read from the self_buy preference in updateOpt (only when
     * showSecondScreen is true) and flipped and stored by saveOpenSelfBug.
     */
    private boolean isOpenSelfBuy;
    /**
     * Copied from AppBaseData in updateOpt: 0 drops the manual weigh button (ID 25), 1 labels it
     * with the close text, and any other value gives the open text.
     */
    private int isShowManualWight;//手动称重
    /**
     * 预包装模式时屏蔽一些快捷按钮
     *
     * @param cashMode 是否是预包装模式
     */
    public void setPrepack(boolean cashMode) {
        // Only stored; the button set changes at the next setKjzf, whose updateOpt call reads this
        // flag.
        this.isPrepack = cashMode;
    }

    /**
     * Only stored for getMoreOptBtn; the visible refund button is relabeled through setRefundText
     * instead.
     */
    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public String getCashValue() {
        return cashValue;
    }

    public boolean isShowKeyValue() {
        return isShowKeyValue;
    }

    public String getChangeValue() {
        return changeValue;
    }

    public String getDeleteValue() {
        return deleteValue;
    }

    public String getClearValue() {
        return clearValue;
    }

    public Payment getP1() {
        return p1;
    }

    public Payment getP2() {
        return p2;
    }

    public boolean isOpenSelfBuy() {
        return isOpenSelfBuy;
    }

    /**
     * Toggles the self-service second-screen flag and persists it under self_buy, the key
     * updateOpt reads, so the next rebuild keeps the choice.
     */
    public void saveOpenSelfBug() {
        this.isOpenSelfBuy = !isOpenSelfBuy;
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "self_buy", isOpenSelfBuy);
    }

    public void setAfterCashMode(boolean afterCashMode) {
        this.afterCashMode = afterCashMode;
    }

    public void setOnOptClickListener(OnOptClickListener onOptClickListener) {
        this.onOptClickListener = onOptClickListener;
    }

    /**
     * Count of buttons cashOpt shows when no layout is saved; it must not exceed the number of
     * beans updateOpt produced, since cashOpt reads optBeanList.get(i - 1) for i up to max.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setEachHeight(int eachHeight) {
        this.eachHeight = eachHeight;
    }

    public void setEachWidth(int eachWidth) {
        this.eachWidth = eachWidth;
    }

    /**
     * Fills optArr in optID order, so optArr[i] labels ID optID[i]. Index 19 is later rewritten by
     * refreshWeightMode, index 13 by updateOpt, and indices 0 and 1 by the quick-pay lookup, while
     * IDs 17 and 25 get their shown names set directly on the bean.
     */
    public OptDefine(Context context) {
        this.context = context;
        optArr = new String[size];//通过int[] optId的size具体指定集合大小
        optArr[0] = context.getString(R.string.quick1);
        optArr[1] = context.getString(R.string.quick2);
        optArr[2] = context.getString(R.string.empty_empty);
        optArr[3] = context.getString(R.string.delete_delete);
        optArr[4] = context.getString(R.string.give_present);
        optArr[5] = context.getString(R.string.modified_Modified);
        optArr[6] = context.getString(R.string.alter_price);
        optArr[7] = context.getString(R.string.discount_discount);
        optArr[8] = context.getString(R.string.return_goods);
        optArr[9] = context.getString(R.string.open_box);
        optArr[10] = context.getString(R.string.single_remarks);
        optArr[11] = context.getString(R.string.sales_Sales);
        optArr[12] = context.getString(R.string.whole_the_note);
        optArr[13] = context.getString(R.string.table_entry);
        optArr[14] = context.getString(R.string.new_goods);
        optArr[15] = context.getString(R.string.self_screen);
        optArr[16] = context.getString(R.string.specifications_specifications);
        optArr[17] = context.getString(R.string.luo);
        optArr[18] = context.getString(R.string.whole_single_discount);
        optArr[19] = context.getString(R.string.get_weight_mode);
        optArr[20] = context.getString(R.string.retry_print_last);
        optArr[21] = context.getString(R.string.product_inventory_in_the_same_region);
        optArr[22] = context.getString(R.string.pre_check_of_group_purchase);
        optArr[23] = context.getString(R.string.close_manual_weight);
        optArr[24] = context.getString(R.string.turn_dish);
        optArr[25] = context.getString(R.string.qry_mzk_amt);
        optArr[26] =context.getString(R.string.cui);
    }

    public List<OptBean> getOptBeanList() {
        return optBeanList;
    }

    /**
     * 初始化快捷按钮配置
     */
    public void optInit() {
        // Call once before setKjzf: updateKeyMap appends key names to optArr in place, so a second
        // call would append them again. whiteMode, set last, drives the styling in addView.
        if (DeviceUtils.getDisplayManager() || !DeviceUtil.isWINTETC80() || IotUtil.getInstance().isSuccess()) {
            showSecondScreen = false;
        }
        updateKeyMap();
        whiteMode = BaseUtil.getSystemConfig().getPopStyle() == 1;
    }

    /*************************************
     * 若开关开启，则把定义好的按键映射名称追加到相应按钮名称之后
     * 开关关闭则仅显示文字
     ******************************************************/
    private void updateKeyMap() {
        refreshWeightManula();
        // Puts the current weigh-mode label into optArr[19]; that slot is not given a key suffix
        // below.
        refreshWeightMode();
        isShowKeyValue = AppBaseData.getInstance().isSp_keyboard_show();
        if (isShowKeyValue) {
            // Loads the stored key params for keyEvent_sale as a name-to-key map; the lookups
            // below use the Chinese action names as keys.
            Map<String, String> keyMap = JsonUtil.jsonToKeyEventSaleMap(CashierFunc.newInstance().selectKeyParamsById("keyEvent_sale"));
            cashValue = keyMap.get("结账");
            refundValue = keyMap.get("退货");
            p1Value = keyMap.get("快捷支付1");
            p2Value = keyMap.get("快捷支付2");
            changeValue = keyMap.get("改数");
            deleteValue = keyMap.get("删除");
            clearValue = keyMap.get("清空");
            // Each label becomes label, space, key name; indices 15, 17, 18, 19, 23, 24 and 26 get
            // no suffix. Index 13 is reassigned in updateOpt when customName is 0, 1 or 2, which
            // replaces the suffix added here.
            optArr[2] = optArr[2] + " " + clearValue;
            optArr[8] = optArr[8] + " " + refundValue;
            optArr[9] = optArr[9] + " " + keyMap.get("开钱箱");
            optArr[12] = optArr[12] + " " + keyMap.get("整单备注");
            optArr[3] = optArr[3] + " " + deleteValue;
            optArr[4] = optArr[4] + " " + keyMap.get("赠送");
            optArr[5] = optArr[5] + " " + changeValue;
            optArr[6] = optArr[6] + " " + keyMap.get("改价");
            optArr[7] = optArr[7] + " " + keyMap.get("单品折扣");
            optArr[0] = optArr[0] + " " + p1Value;
            optArr[1] = optArr[1] + " " + p2Value;
            optArr[10] = optArr[10] + " " + keyMap.get("单品备注");
            optArr[11] = optArr[11] + " " + keyMap.get("导购员");
            optArr[13] = optArr[13] + " " + keyMap.get("桌号录入");
            optArr[14] = optArr[14] + " " + keyMap.get("新增商品");
            optArr[16] = optArr[16] + " " + keyMap.get("规格");

            optArr[20] = optArr[20] + " " + keyMap.get("重打上一单");
            optArr[21] = optArr[21] + " " + keyMap.get("同区域商品库存");
            optArr[22] = optArr[22] + " " + keyMap.get("团购前置核销");
            optArr[25] = optArr[25] + " " + keyMap.get("面值卡查询");


        } else {
            // With key display off these empty strings keep getMoreOptBtn's refund label free of a
            // suffix.
            cashValue = "";
            refundValue = "";
            p1Value = "";
            p2Value = "";
        }
    }

    /**
     * Picks the manual-weigh label from AppBaseData's flag: 1 gives the close text, anything else
     * the open text; nothing is stored.
     */
    public String refreshWeightManula() {
        if (AppBaseData.getInstance().getManualWeight() == 1) {
             return ApplicationUtil.getApp1().getString(R.string.close_manual_weight);
        } else {
            return ApplicationUtil.getApp1().getString(R.string.open_manual_weight);
        }
    }

    /**
     * Labels the weigh-mode button (ID 21). It shows successive weighing when no WeighterParam is
     * returned, when its scheme index is 0 or when its weigh mode is 0, and auto weighing only
     * when both are non-zero. The label is stored in optArr[19] and returned, so getMoreOptBtn
     * refreshes both.
     */
    public String refreshWeightMode() {
        WeighterParam param = new WeighterDB(ApplicationUtil.getApp()).select();
        if (param == null) {
            optArr[19] = context.getString(R.string.successive_weight);
        } else {
            final int weighMode = param.getWeighMode();
            if (param.getSchemeIndex() == 0) {
                optArr[19] = context.getString(R.string.successive_weight);
            } else if (weighMode == 0) {
                optArr[19] = context.getString(R.string.successive_weight);
            } else {
                optArr[19] = context.getString(R.string.auto_get_weight);
            }
        }
        return optArr[19];
    }

    /**
     * 更新所有快捷按键配置
     */
    public void updateOpt() {
        // Reads the table-number label scheme and the manual-weigh flag once per rebuild; beans
        // are appended without clearing the list, so callers clear optBeanList first, as setKjzf
        // does.
        int customName = BaseUtil.getSaleConfig().getCustomName();
        isShowManualWight = AppBaseData.getInstance().getManualWeight();
        for (int i = 0; i < optArr.length; i++) {

            // In the HSJ flavour, indices 13, 14, 17, 18, 19, 21 and 22 (IDs 15, 16, 19, 20, 21,
            // 23, 24) are skipped.
            if (FlavorUtil.isHSJ()) {
                    if (i == 13 || i == 14 || i == 17|| i == 18|| i == 19
                            || i == 21|| i == 22  ) {
                        continue;
                    }
                }

            //预包装模式和结账后屏蔽一些快捷按钮
            if (isPrepack || afterCashMode) {
                // Skips both quick-pay slots and IDs 15 and 20, so in these modes optBeanList
                // starts at ID 3 instead of IDs 1 and 2.
                if (i == 0 || i == 1 || i == 13 || i == 18 ) {
                    LogUtil.D("屏蔽 " + i);
                    continue;
                }
            }
            if (isPrepack && i==25) {
                continue;
            }


            // The ID 15 label follows customName: 0 gives serial-number input, 1 table entry, 2
            // take-number input; any other value keeps the current optArr text.
            if (i == 13) {//桌号录入
                if (customName == 0) {
                    optArr[i] = context.getString(R.string.serial_number) + context.getString(R.string.input_number);
                } else if (customName == 1) {
                    optArr[i] = context.getString(R.string.table_entry);
                } else if (customName == 2) {
                    optArr[i] = context.getString(R.string.take_number) + context.getString(R.string.input_number);
                }
            }
            // Index 17 (ID 19) is skipped in every mode, and dispatchOptEvent has no case for ID
            // 19.
            if (i == 17) {
                continue;
            }

            //手动称重
            if (i == 23 && isShowManualWight == 0) {
                continue;
            }

            // IDs 26 and 42 are built only in after-cash mode.
            if (i == 24 && !afterCashMode) {
                continue;
            }
            if (i == 26 && !afterCashMode) {
                continue;
            }

            // Index 0 marks the bean as not yet placed; cashOpt assigns display positions starting
            // at 1.
            OptBean bean = new OptBean();
            bean.setOptID(optID[i]);
            bean.setOptName(optArr[i]);
            bean.setIndex(0);
            //处理自助副屏
            if (i == 15) {
                // Added only when showSecondScreen is true; the name follows the stored self_buy
                // flag: true gives 普通副屏, false 自助副屏.
                if (showSecondScreen) {
                    isOpenSelfBuy = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "self_buy", false);
                    bean.setOptName(isOpenSelfBuy ? "普通副屏" : "自助副屏");
                    optBeanList.add(bean);
                }
            } else if (i == 23) {
                bean.setOptName(isShowManualWight == 1 ?  ApplicationUtil.getApp1().getString(R.string.close_manual_weight) : ApplicationUtil.getApp1().getString(R.string.open_manual_weight));
                optBeanList.add(bean);
            } else {
                optBeanList.add(bean);
            }
        }
    }

    /**
     * 判断快捷支付按钮是否显示
     *
     * @return boolean
     */
    public boolean isKjBtnShow() {
        // True only outside prepack and after-cash modes, the modes in which updateOpt keeps the
        // quick-pay beans.
        return !isPrepack && !afterCashMode;
    }

    /**
     * 白色模式需要动态修正的按钮
     *
     * @param context  上下文
     * @param quickBtn 把要修正的按钮传入
     */
    public void setQInputHeightInWhiteMode(Context context, TextView quickBtn) {
        // Sets the button to 75dp tall in white mode only; the view must already have layout
        // params, since they are read and edited in place.
        if (whiteMode) {
            int pix = ConvertUtils.dp2px(75.0F);
            LogUtil.D("pix:" + pix);
            ViewGroup.LayoutParams layout = quickBtn.getLayoutParams();
            layout.height = pix;
            quickBtn.setLayoutParams(layout);
        }
    }

    /**
     * 根据退货状态动态改变退货按钮文案
     *
     * @param vpOpt  vp加载预览的快捷按钮布局
     * @param refund 退货状态控制标识
     */
    public void setRefundText(ViewGroup vpOpt, boolean refund) {
        // Finds the refund button by ID 9, the ID addView gives its view. Every child checked
        // before it is cast to TextView, so those children must be TextViews. If no child has ID
        // 9, nothing changes.
        int childCount = vpOpt.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) vpOpt.getChildAt(i);
            if (child.getId() == 9) {
                if (refund) {
                    child.setText(context.getString(R.string.back_back));
                } else {
                    child.setText(context.getString(R.string.return_goods));
                }
                break;
            }
        }
    }

    /**
     * 获取剩余没有显示在UI上的快捷按钮
     *
     * @return List<OptBean>
     */
    public List<OptBean> getMoreOptBtn() {
        // Collects the beans cashOpt did not select, in optBeanList order, and renames those same
        // OptBean objects in place before returning them.
        List<OptBean> moreList = new ArrayList<>();
        for (OptBean bean : optBeanList) {
            if (!bean.isSelected()) {
                //区分退货和取消退货
                if (bean.getOptID() == 9 && !refund) {
                    // refundValue is appended directly and is empty when key display is off.
                    bean.setOptName(context.getString(R.string.return_goods) + refundValue);
                } else if (bean.getOptID() == 9 && refund) {
                    bean.setOptName(context.getString(R.string.back_back) + refundValue);
                }
                //区分辅屏的普通辅屏和自助辅屏
                if (bean.getOptID() == 17 && isOpenSelfBuy) {
                    bean.setOptName("普通副屏");

                } else if (bean.getOptID() == 17 && !isOpenSelfBuy) {
                    bean.setOptName("自助副屏");

                }
                //区分桌号录入的不同场景(取号和号)
                if (bean.getOptID() == 15) {
                    // Same customName rule as in updateOpt, read again so a changed sale config is
                    // shown.
                    int customName = BaseUtil.getSaleConfig().getCustomName();
                    if (customName == 0) {
                        bean.setOptName(context.getString(R.string.serial_number) + context.getString(R.string.input_number));
                    } else if (customName == 1) {
                        bean.setOptName(context.getString(R.string.table_entry));
                    } else if (customName == 2) {
                        bean.setOptName(context.getString(R.string.take_number) + context.getString(R.string.input_number));
                    }
                }

                // The weigh-mode and manual-weigh labels are recomputed from current settings on
                // each request; refreshWeightMode also rewrites optArr[19].
                if (bean.getOptID() == 21) {
                    bean.setOptName(refreshWeightMode());

                }else if (bean.getOptID() == 25) {
                    bean.setOptName(refreshWeightManula());
                }

                moreList.add(bean);
            }
        }
        return moreList;
    }

    /**
     * 根据是否显示结算按钮从而筛选出出现在UI上的快捷按钮集合
     *
     * @param context 上下文
     * @param vpOpt   vp加载预览的快捷按钮布局
     * @param isPrePack 是否是预包装模式
     */
    public void setKjzf(Context context, ViewGroup vpOpt, boolean isPrePack) {
        // The list is rebuilt from new beans, so the selection and positions from the previous
        // layout are dropped before cashOpt assigns them again.
        optBeanList.clear();
        updateOpt();
        // The isPrePack argument alone skips the quick-pay lookup; it does not update the
        // isPrepack field, which updateOpt used for filtering just above.
        if (isPrePack) {
            cashOpt(context, vpOpt);
            return;
        }
        if (afterCashMode || isPrepack) {
            cashOpt(context, vpOpt);
        } else {
            // In this branch buttons are drawn only after the quick-pay payments are resolved: the
            // task picks them, and onSuccess relabels the first two beans and then calls cashOpt.
            new CtrlTask<Pair<Payment, Payment>>(() -> {
                String kjzf1 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "custom_kjzf1");
                String kjzf2 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "custom_kjzf2");

                // Fallback with the undefined name and an empty code, used when neither a
                // configured payment nor the cash or market default is found.
                Payment undefined = new Payment();
                undefined.setPayment_name(context.getString(R.string.undefined));
                undefined.setPayment_code("");


                List<Payment> paymentList = (List<Payment>) CashierFunc.newInstance().selectAllPayment();
                // Sorting decides which match is kept, since later matches in the loop overwrite
                // earlier ones; with two cash payments, for example, xj ends up as the later one
                // in sorted order.
                Collections.sort(paymentList);
                Payment xj = null;
                Payment defaultQuickPay = null;
                Payment dzf = null;
                Payment defaultMarket = null;
                for (int i = 0; i < paymentList.size(); i++) {
                    Payment payment = paymentList.get(i);
                    if ("CKZF".equals(payment.getPayment_code()) || "YHQ".equals(payment.getPayment_code())
                            || payment.getPayment_code().contains("MTTG") || PosPayment.isDYQ(payment.getPayment_code())) {
                        //将不作为快捷支付的支付方式排除
                        paymentList.remove(payment);
                        // Removal shifts the next payment into position i, so i is stepped back to
                        // examine it on the next pass.
                        i--;
                        continue;
                    }
                    // The stored codes custom_kjzf1 and custom_kjzf2 pick quick pay 1 and 2 by
                    // exact payment code; payments excluded above can no longer match.
                    if (kjzf1.equals(payment.getPayment_code())) {
                        defaultQuickPay = payment;
                    }
                    if (kjzf2.equals(payment.getPayment_code())) {
                        dzf = payment;
                    }
                    if (PosPayment.isCash(payment.getPayment_code())) {
                        xj = payment;
                    }
                    if (PosPayment.getMarketFindHzf(payment.getPayment_code())) {
                        defaultMarket = payment;
                    }
                }
                /*
                 * 防止出现空指针：
                 * 快捷支付1按照参数->现金->未定义
                 * 快捷支付2按照参数->默认支付方式->未定义
                 */
                if (defaultQuickPay == null && xj != null) {
                    defaultQuickPay = xj;
                } else if (defaultQuickPay == null) {
                    defaultQuickPay = undefined;
                }

                if (dzf == null && defaultMarket != null) {
                    dzf = defaultMarket;
                } else if (dzf == null) {
                    dzf = undefined;
                }
                return CtrlResult.createSuccessResult(new Pair<>(defaultQuickPay, dzf));
            }, new CtrlTask.ICtrlResp<Pair<Payment, Payment>>() {
                @Override
                public void onSuccess(CtrlResult<Pair<Payment, Payment>> ctrlResult) {
                    Pair<Payment, Payment> data = ctrlResult.getData();
                    p1 = data.first;
                    p2 = data.second;

                    // Key suffixes are shown only when key display is on; either way the labels
                    // change to the payment names.
                    if (isShowKeyValue) {
                            optArr[0] = p1.getPayment_name() + " " + p1Value;
                            optArr[1] = p2.getPayment_name() + " " + p2Value;
                    } else {
                        optArr[0] = p1.getPayment_name();
                        optArr[1] = p2.getPayment_name();
                    }
                    // Updates by position: with prepack and after-cash off, updateOpt put IDs 1
                    // and 2 at positions 0 and 1.
                    if (optBeanList.size() > 0) {
                        optBeanList.get(0).setOptName(optArr[0]);
                        optBeanList.get(1).setOptName(optArr[1]);
                    }
                    cashOpt(context, vpOpt);

                }

                // Empty: cashOpt is not called, so the button row keeps the views it had before
                // this setKjzf call.
                @Override
                public void onFailOrCancel(CtrlResult<Pair<Payment, Payment>> ctrlResult) {

                }
            }).exec();

        }

    }


    /**
     * 初始化快捷支付按钮集合在UI上显示的内容
     * 保留前两个子View, 清除其后所有的View, 重新生成
     *
     * @param context 上下文
     * @param vpOpt   vp加载预览的快捷按钮布局
     */
    public void cashOpt(Context context, ViewGroup vpOpt) {
        // The first two children are kept; the row must hold at least two children, since
        // childCount - 2 is passed as the removal count.
        int childCount = vpOpt.getChildCount();
        LogUtil.D("child count:" + childCount);
        vpOpt.removeViews(2, childCount - 2);

        String cache = SharedPreferencesUtil.getString(context, "opt");
        // A missing value or a literal {} means no saved layout: the first max beans get positions
        // 1 to max. For example, max 4 outside prepack puts IDs 1, 2, 3, 4 in a chain going left
        // from R.id.opt_balance.
        if (BaseUtil.isNull(cache) || cache.matches("\\{\\}")) {//空表示没有进行过缓存设置
            LogUtil.D("cache没有进行过设置");
            for (int i = 1; i <= max; i++) {
                OptBean bean = optBeanList.get(i - 1);
                bean.setSelected(true);
                bean.setIndex(i);
                LogUtil.D("cache添加 " + bean.getOptName());
                addView(bean, context, vpOpt);
            }
        } else {//非空表示进行过缓存设置
            LogUtil.D("进行过设置");
            Gson gson = new Gson();
            // The saved map is button ID (as a string key) to position. Gson reads numbers in an
            // untyped Map as Double, hence the cast back to int. Keys must parse as integers, and
            // IDs with no bean in the current list are ignored.
            Map<String, Double> map = gson.fromJson(cache, Map.class);
            Set<Map.Entry<String, Double>> entries = map.entrySet();
            for (Map.Entry<String, Double> entry : entries) {
                String key = entry.getKey();
                double v = entry.getValue();
                LogUtil.D("index:" + v);
                for (OptBean bean : optBeanList) {
                    if (bean.getOptID() == Integer.parseInt(key)) {
                        bean.setIndex((int) v);
                        bean.setSelected(true);
                        break;
                    }
                }
            }
            // Views are added in optBeanList order, not position order. RelativeLayout resolves
            // LEFT_OF by ID at layout time, so a rule may name a view added later, but the
            // re-anchoring in addView's quick-pay branches only finds views already in the row.
            for (OptBean bean : optBeanList) {
                if (bean.isSelected()) {
                    addView(bean, context, vpOpt);
                }
            }
        }
    }

    /**
     * 创建按钮
     *
     * @param optBean 快捷按钮集合实体类
     * @param context 上下文
     * @param vpOpt   vp加载预览的快捷按钮布局
     */
    public void addView(OptBean optBean, Context context, ViewGroup vpOpt) {
        // The view ID is set to the button ID, which setRefundText, removeView and the LEFT_OF
        // rules built here all rely on.
        int margin = ConvertUtils.dp2px(5.0F);
        TextView textView = new TextView(context);
        textView.setId(optBean.getOptID());
        textView.setGravity(Gravity.CENTER);
        textView.setText(optBean.getOptName());
        textView.setClickable(true);
        if (whiteMode) {
            textView.setBackgroundResource(R.drawable.bg_button_click_white);
            textView.setTextColor(Color.parseColor("#2474ff"));
        } else {
            textView.setBackgroundResource(R.drawable.bg_button_click);
            textView.setTextColor(Color.parseColor("#00c0bc"));
        }
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        // dp2px returns pixels, so the size is applied with COMPLEX_UNIT_PX to give 18dp text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(18.0F));

        // Every button uses eachWidth by eachHeight with a 5dp margin on each side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(eachWidth, eachHeight);
        params.setMargins(margin, margin, margin, margin);
        // Quick pay 1 is placed directly left of R.id.opt_balance; if the view holding position 2
        // is already in the row, it is re-anchored to the left of quick pay 1.
        if (optBean.getOptID() == 1) {//快捷支付1
            if (whiteMode) {
                textView.setBackgroundResource(R.drawable.button_bill_quick_selecttion_white);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setBackgroundResource(R.drawable.button_bill_quick_selecttion);
                textView.setTextColor(Color.parseColor("#ff9900"));
            }
            params.addRule(RelativeLayout.LEFT_OF, R.id.opt_balance);
            View subjectQ2 = vpOpt.findViewById(findIDByIndex(2));
            if (subjectQ2 != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subjectQ2.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, optBean.getOptID());
            }
        } else if (optBean.getOptID() == 2) {//快捷支付2
            if (whiteMode) {
                textView.setBackgroundResource(R.drawable.button_bill_quick_selecttion_white);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setBackgroundResource(R.drawable.button_bill_quick_selecttion);
                textView.setTextColor(Color.parseColor("#ff9900"));
            }
            // Quick pay 2 goes left of quick pay 1 unless it holds position 1, in which case it
            // takes the slot next to R.id.opt_balance and the position-2 view, if present, moves
            // to its left. Otherwise the position-3 view, if present, moves to its left.
            boolean q1ShowBeforeQ2 = optBean.getIndex() != 1;
            if (q1ShowBeforeQ2) {
                // 排在快捷支付1按钮(id为1)左侧
                params.addRule(RelativeLayout.LEFT_OF, 1);
                View subjectClear = vpOpt.findViewById(findIDByIndex(3));
                if (subjectClear != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subjectClear.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.LEFT_OF, optBean.getOptID());
                }
            } else {
                params.addRule(RelativeLayout.LEFT_OF, R.id.opt_balance);
                View subjectQ1 = vpOpt.findViewById(findIDByIndex(2));
                if (subjectQ1 != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subjectQ1.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.LEFT_OF, optBean.getOptID());
                }
            }
        } else {
            // Other buttons are anchored to the button holding the previous position; position 1,
            // or a previous position no bean holds (-1), falls back to R.id.opt_balance. For
            // example, position 4 with ID 7 at position 3 gets LEFT_OF 7.
            if (optBean.getIndex() == 1) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.opt_balance);
            } else {
                int subject = findIDByIndex(optBean.getIndex() - 1);
                LogUtil.D("subject:" + subject);
                if (subject == -1) {//表示不存在
                    params.addRule(RelativeLayout.LEFT_OF, R.id.opt_balance);
                } else {
                    params.addRule(RelativeLayout.LEFT_OF, subject);
                }
            }
        }
        vpOpt.addView(textView, params);
        textView.setOnClickListener(v -> dispatchOptEvent(optBean));

    }

    /**
     * Routes a click by button ID to the matching callback; the listener is called without a null
     * check, so it must be set before any button is clicked. IDs without a case, such as 19, do
     * nothing, and case 13 matches no entry in optID.
     */
    public void dispatchOptEvent(OptBean optBean) {
        int optID = optBean.getOptID();
        switch (optID) {
            case 1://快捷支付1
                onOptClickListener.onClickQ1Btn();
                break;

            case 2://快捷支付2
                onOptClickListener.onClickQ2Btn();
                break;
            case 3://清空
                onOptClickListener.onClickClearBtn();
                break;
            case 4://删除
                onOptClickListener.onClickDelBtn();
                break;
            case 5://赠送
                onOptClickListener.onClickGiveBtn();
                break;
            case 6://改数
                onOptClickListener.onClickChangeNumBtn();
                break;
            case 7://改价
                onOptClickListener.onClickChangePriceBtn();
                break;
            case 8://单品折扣
                onOptClickListener.onClickDscBtn();
                break;
            case 9://退货
                onOptClickListener.onClickRefundBtn();
                break;
            case 10://开钱箱
                onOptClickListener.onClickOpenBoxBtn();
                break;
            case 11://单品备注
                onOptClickListener.onClickRemarkBtn();
                break;
            case 12://导购
                onOptClickListener.onClickShopGuideBtn();
                break;
            case 13:
                onOptClickListener.onClickAuthBtn();
                break;
            case 14://整单备注
                onOptClickListener.onClickMainMarkBtn();
                break;
            case 15://桌号录入
                onOptClickListener.onClickTableNoBtn();
                break;
            case 16://新增商品
                onOptClickListener.onClickAddGoodsBtn();
                break;
            case 17://辅屏
                onOptClickListener.onClickSelfPresentionBtn();
                break;
            case 18://规格
                onOptClickListener.onClickUnitBtn();
                break;
            case 20://整单折扣
                onOptClickListener.onClickMainDscBtn();
                break;
            case 21://称重方式
                onOptClickListener.onClickWeightContinuousBtn();
                break;
            case 22://重打上一单
                onOptClickListener.onClickDirectCashBtn();
                break;
            case 23://同区域商品库存
                onOptClickListener.onClickCheckInventoryInSameArea();
                break;
            case 24://团购前置核销
                onOptClickListener.onClickPreCheckOfGroupPurchase();
                break;
            case 25://手动称重
                onOptClickListener.onClickGetWeightBtn();
                break;
            case 26:
                onOptClickListener.onClickTurnDish();
                break;
            case 27://面值卡查询
                onOptClickListener.onClickQryMzk();
                break;
            case 42:
                onOptClickListener.onClickCuiBtn();
                break;

        }
    }

    /**
     * 将指定的显示出来的快捷按钮按指定的index从RelativeLayout中移除
     *
     * @param vpOpt      vp加载预览的快捷按钮布局
     * @param optBean    快捷按钮集合实体类
     * @param afterId    当前要删除view的后一个view的id
     * @param leftId     实际要删除的button左边button的id
     * @param removeView 实际要删除的button的index
     */

    public void removeView(ViewGroup vpOpt, OptBean optBean, int afterId, int leftId, int removeView) {
        // Unlinks a shown button from the right-to-left chain. The view with ID afterId, which
        // sits left of the removed one, is re-anchored to R.id.opt_balance when removeView is 1,
        // otherwise to leftId. For example, a row of 3, 5, 7 going left from the balance view,
        // removing 5 at position 2 with afterId 7 and leftId 3, leaves 3 then 7. The bean's index
        // and selected flag are left for the caller.
        LogUtil.D("jisuan afterid:" + afterId);
        int childCount = vpOpt.getChildCount();
        View beforeDelView = null;
        View afterDelView = null;
        for (int i = 0; i < childCount; i++) {
            View child = vpOpt.getChildAt(i);
            if (child.getId() == afterId) {
                beforeDelView = child;
            }
            if (child.getId() == optBean.getOptID()) {
                afterDelView = child;
            }
        }
        if (beforeDelView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) beforeDelView.getLayoutParams();
            if (removeView == 1) {//index为1
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.opt_balance);
            } else {
                layoutParams.addRule(RelativeLayout.LEFT_OF, leftId);
            }
        }
        vpOpt.removeView(afterDelView);

    }

    /**
     * 寻找match index
     *
     * @param index int 所要匹配的int
     * @return id
     */
    private int findIDByIndex(int index) {
        // Linear scan that returns the first bean at that position, or -1; unplaced beans all have
        // index 0, so a lookup of 0 returns the first of them.
        for (OptBean bean : optBeanList) {
            if (bean.getIndex() == index) {
                return bean.getOptID();
            }
        }
        return -1;

    }


    public int getSize() {
        return size;
    }

    /**
     * Changes only the stored count; optArr, optID and optBeanList keep the sizes set at
     * construction.
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Callbacks invoked by dispatchOptEvent, one per routed button ID; onClickAuthBtn is reached
     * only through ID 13.
     */
    public interface OnOptClickListener {
        void onClickAuthBtn();

        void onClickQ1Btn();

        void onClickQ2Btn();

        void onClickClearBtn();

        void onClickDelBtn();

        void onClickGiveBtn();

        void onClickChangeNumBtn();

        void onClickChangePriceBtn();

        void onClickDscBtn();

        void onClickRefundBtn();

        void onClickOpenBoxBtn();

        void onClickRemarkBtn();

        void onClickShopGuideBtn();

        void onClickMainMarkBtn();

        void onClickTableNoBtn();

        void onClickAddGoodsBtn();

        void onClickSelfPresentionBtn();

        void onClickUnitBtn();

        void onClickWeightContinuousBtn();

        void onClickMainDscBtn();

        void onClickDirectCashBtn();

        void onClickCheckInventoryInSameArea();

        void onClickPreCheckOfGroupPurchase();
        void onClickTurnDish();
        void onClickQryMzk();
        void onClickGetWeightBtn();

        void onClickCuiBtn();
    }
}
