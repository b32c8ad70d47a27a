/*
 * Shows live scale readings on the cashier screen, prices the selected goods by weight, drives
 * three status dots and can trigger goods recognition. The weighing manager pushes each reading
 * into onDataReceived, registered as its callback in the constructor. That method stores the
 * reading and its stable flag in mWeight and isSteady, and shows either the raw weight or the
 * weight minus the totalWeight baseline. When AI is enabled it also feeds recongn, which sets
 * isAuto for a background AiThread that checks every 50 ms and runs AutoDetect. AutoDetect posts
 * the matched goods on EventBus. Click handlers and getGoodsWeight read the same stored state, and
 * setCashDeskViewGroup must be called before the take-weight and presentation paths run.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.util.AiUtil;
import com.obberia.cpos.util.WeightUtil;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.weight.weight_util.WeightTareCheckUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuGoods;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.goods.ProductWraper;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.SelectPriceStrUtils;
import com.welrarex.middleware.Middleware;
import com.minevo.wmpos.bean.DetectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 重量超过指定重量，开始进行商品识别
 * 商品识别：1、将重量信息通过 {@link WeightUtil} 或 {@link AiUtil} 进行监听，一旦发现重量超过指定重量，且重量稳定时，发出识别信号
 * 2、开启新线程每隔50ms判断一次当前是否有识别信号，如有则开始调用识别库识别
 * 3、调用识别库识别商品，并发送识别结果事件
 */
public class WeightViewGroup extends RelativeLayout implements OnReceiveSeriesData {
    /**
     * When checked, the weighing manager is put in mode 1, and displayed weight and money are
     * computed from the reading minus totalWeight once that baseline is nonzero.
     */
    @BindView(R.id.checkbox_weight)
    CheckBox checkBoxWeight;
    /**
     * Turned not-ok by onDataReceived when the reading exceeds 15.
     */
    @BindView(R.id.dot_suttl_weight)
    DotView dotViewSuttl;
    /**
     * Ok only when the reading is exactly 0.
     */
    @BindView(R.id.dot_zero_weight)
    DotView dotViewZero;
    /**
     * Follows the stable flag passed with each reading.
     */
    @BindView(R.id.dot_stable_weight)
    DotView dotViewStable;

    @BindView(R.id.num_weight)
    TextView textViewWeight;
    //称的单品名
    @BindView(R.id.goodsname_weight)
    TextView textViewWeightName;
    //称的单价
    @BindView(R.id.num_flay_weight)
    TextView textViewFlay;
    //单价*重量
    @BindView(R.id.num_fee_weight)
    TextView textViewMoney;
    /**
     * Baseline subtracted from readings in checked mode. It is set to the current reading when
     * weighed goods are added, reduced when goods are deleted, and reset to 0 by zeroing, checking
     * the box and restore.
     */
    public double totalWeight;
        @BindView(R.id.tip_weight)
    TextView tipWeightView;
    @BindView(R.id.tip_weight_tare)
    TextView tip_weight_tare;
    @BindView(R.id.btn_ai)
    Button btnAiTry;
    /**
     * Created on the first detection trigger and reused afterwards; set back to null by onDestroy.
     */
    private AiThread aiThread;
    private CashDeskViewGroup cashDeskViewGroup;
    public Goods mGoods;
    public HaveChooseItem mHaveChooseItem;
    private PosMainActivity posMainActivity;
    /**
     * 0 routes AutoDetect to the activity's detector and 1 to the middleware; any other value
     * makes AutoDetect do nothing.
     */
    private int ai_setting;
    private boolean ai_status;
    private double goodsRealPrice;
    /**
     * Highest stable reading above the configured initial value since the last weight record was
     * written.
     */
    private double topWeight;
    /**
     * mMinKg is compared against mAiWeight in the same integer units. A nonzero mAi_isQuick makes
     * recongn treat every reading as stable.
     */
    private int mMinKg, mAi_isQuick;
    private boolean isSteady;
    /**
     * Last parsed reading in kg, and the same value times 1000 truncated to int for the AI checks.
     */
    private double mWeight;
    private int mAiWeight;
    /**
     * True only in the HSJ flavor when the scale reports tare support; it enables the preset tare
     * buttons.
     */
    boolean mIsWeightShowButForHsj;
    /**
     * When true, refreshMoney and setGoodsRealPrice leave the goods display untouched.
     */
    private boolean shelvesMode;


            @BindView(R.id.ll_pre_tare_all)
    LinearLayout ll_pre_tare_all;
            @BindView(R.id.ll_pre_tare_group_1)
            LinearLayout ll_pre_tare_group_1;
            @BindView(R.id.ll_pre_tare_group_2)
            LinearLayout ll_pre_tare_group_2;
            @BindView(R.id.btn_pre_tare_1_1)
            TextView btn_pre_tare_1_1;
            @BindView(R.id.btn_pre_tare_1_2)
            TextView btn_pre_tare_1_2;
            @BindView(R.id.btn_pre_tare_2_1)
    TextView btn_pre_tare_2_1;
            @BindView(R.id.btn_pre_tare_2_2)
            TextView btn_pre_tare_2_2;

    /**
     * Maps the four buttons to indices 0 to 3 in the same order the constructor labels them: 1_1,
     * 1_2, 2_1, 2_2.
     */
    @OnClick({R.id.btn_pre_tare_1_1,R.id.btn_pre_tare_2_1, R.id.btn_pre_tare_1_2, R.id.btn_pre_tare_2_2})
     void preTareOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre_tare_1_1:
                typeInQuick(0);
                break;
            case R.id.btn_pre_tare_1_2:
                typeInQuick(1);
                break;
            case R.id.btn_pre_tare_2_1:
                typeInQuick(2);
                break;
            case R.id.btn_pre_tare_2_2:
                typeInQuick(3);
                break;
        }
    }

    /**
     * 快速录入重量
     */
    private void typeInQuick(int index) {
        // Slots equal to MANUAL_PRICE_DEFAULT are dropped so the index counts only configured
        // values. For example {0.5, -1, 1.2} becomes [0.5, 1.2], so index 1 tares 1.2.
        double  preTareWeight[]=(double[])AppBaseData.getInstance().hasPreTareWeight().second;
        List<Double>  valueList=new ArrayList<>();
        for (double tempValue:
            preTareWeight) {
            if (tempValue!=MANUAL_PRICE_DEFAULT){
                valueList.add(tempValue);
            }
          }
        // An index with no matching configured value, such as 2 in that example, is ignored.
        if (index<valueList.size()){
            WeighterManager.getManager().tare(valueList.get(index));
        }

    }
    @BindView(R.id.num_weight_jin)
    TextView tvJin;

    /**
     * isClose keeps AiThread looping and isAuto asks it for one detection. integerList collects
     * the weight category of every AI reading since the last trigger.
     */
    private boolean isAuto;
    private boolean isClose;
    private List<Integer> integerList = new ArrayList();

    /**
     * Controls whether selected goods may overwrite the name, price and money fields.
     */
    public void setShelvesMode(boolean shelvesMode) {
        this.shelvesMode=shelvesMode;
    }

    /**
     * Delegates to the three-argument constructor with no attributes and default style 0.
     */
    public WeightViewGroup(Context context) {
        this(context, null);
    }

    public WeightViewGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);

    }

    public WeightViewGroup(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        // The hosting context must be PosMainActivity; any other context makes this cast throw.
        posMainActivity = (PosMainActivity) context;

        //加载layout
        int layoutType = BaseUtil.getSaleConfig().getWeightRegion();
        if (layoutType == 1) {
            layoutType = 1;
        } else {
            layoutType = 0;
        }
        View view = LayoutInflater.from(context).inflate(layoutType != 0 ? R.layout.layout_weight3 : R.layout.layout_weight2, this,
                true);

        // Binding must follow inflation so every @BindView field exists before the callback below
        // can deliver readings.
        ButterKnife.bind(this, view);

        // From here on the weighing manager may call onDataReceived on this view.
        setWeighCallBack();

        // In region 3 the checkbox keeps its layout default; otherwise it starts unchecked for
        // self-weighing scales and checked for the rest.
        if (BaseUtil.getSaleConfig().getWeightRegion() != 3) {
            if (WeighterManager.getManager().isSelfWeigh()){
                checkBoxWeight.setChecked(false);
            }else {
                checkBoxWeight.setChecked(true);
            }
        }
        //获取配置参数
        ai_setting = AppBaseData.getInstance().getAi_setting();
        ai_status = AppBaseData.getInstance().isAi_status();
        mMinKg = AppBaseData.getInstance().getAi_minKg();
        mAi_isQuick = AppBaseData.getInstance().getAi_isquick();

        if (DeviceUtil.isMt()) {
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MT_EVENT));
        }

        btnAiTry.setVisibility(ai_status ? VISIBLE : GONE);
        // Preference flag, false when unset, that shows the jin text even without scale-supplied
        // tare numbers.
        boolean isShowTare = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "weight_assist_show", false);


        mIsWeightShowButForHsj = false;
        // In the HSJ flavor the scale's tare check decides two things. The first value enables the
        // preset buttons, and the second makes the jin field show text sent with each reading.
        if (FlavorUtil.isHSJ()) {
            Pair<Boolean, Boolean> isSupportPair =WeightTareCheckUtil.isSupportTare(WeighterManager.getManager().getWeighter());
            if (isSupportPair.first) {
                mIsWeightShowButForHsj = true;
            }
            mShowTareNum = isSupportPair.second;
        }
        if (mIsWeightShowButForHsj) {
            //显示快速录入数据
            Pair<Boolean, double[]> pair = AppBaseData.getInstance().hasPreTareWeight();
            double[] preTareWeight = pair.second;
            List<String> showList = new ArrayList<>();
            for (double d : preTareWeight) {
                if (d != MANUAL_PRICE_DEFAULT) {
                    showList.add(String.valueOf(d));
                }
            }
            if (pair.first) {
                // Three or four values show both button rows, one or two show only the first row,
                // and none hides the area.
                if (showList.size() > 2) {
                    ll_pre_tare_all.setVisibility(VISIBLE);
                    ll_pre_tare_group_1.setVisibility(VISIBLE);
                    ll_pre_tare_group_2.setVisibility(VISIBLE);
                } else if (showList.size() > 0) {
                    ll_pre_tare_all.setVisibility(VISIBLE);
                    ll_pre_tare_group_1.setVisibility(VISIBLE);
                    ll_pre_tare_group_2.setVisibility(GONE);
                } else {
                    ll_pre_tare_all.setVisibility(GONE);
                    ll_pre_tare_group_1.setVisibility(GONE);
                    ll_pre_tare_group_2.setVisibility(GONE);
                }
            } else {
                ll_pre_tare_all.setVisibility(GONE);
                ll_pre_tare_group_1.setVisibility(GONE);
                ll_pre_tare_group_2.setVisibility(GONE);
            }
            // Labels are cleared first, then filled in order for at most four values; buttons
            // without a value stay blank.
            btn_pre_tare_1_1.setText("");
            btn_pre_tare_1_2.setText("");
            btn_pre_tare_2_1.setText("");
            btn_pre_tare_2_2.setText("");
            for (int i = 0; i < showList.size(); i++) {

                switch (i) {
                    case 0:
                        btn_pre_tare_1_1.setText(showList.get(i) + "\nkg皮重");
                        break;
                    case 1:
                        btn_pre_tare_1_2.setText(showList.get(i) + "\nkg皮重");
                        break;
                    case 2:
                        btn_pre_tare_2_1.setText(showList.get(i) + "\nkg皮重");
                        break;
                    case 3:
                        btn_pre_tare_2_2.setText(showList.get(i) + "\nkg皮重");
                        break;
                }
            }
        } else {
            ll_pre_tare_all.setVisibility(GONE);
            ll_pre_tare_group_1.setVisibility(GONE);
            ll_pre_tare_group_2.setVisibility(GONE);
        }

        // tvJin appears if either flag is set, but the tare tip only when the scale supplies tare
        // numbers.
        if (isShowTare || mShowTareNum) {
            tvJin.setVisibility(VISIBLE);
            if (mShowTareNum) {
                tip_weight_tare.setVisibility(VISIBLE);
            } else {
                tip_weight_tare.setVisibility(GONE);
            }
        } else {
            tip_weight_tare.setVisibility(View.GONE);
            tvJin.setVisibility(GONE);
            // With both extras hidden in layout_weight3, the weight text is repositioned. Region 1
            // gets a 5 dp top margin; otherwise its bottom alignment is replaced by vertical
            // centering.
            if (layoutType != 0) {
                RelativeLayout.LayoutParams weightParams = (RelativeLayout.LayoutParams) textViewWeight.getLayoutParams();
                if (BaseUtil.getSaleConfig().getWeightRegion() == 1) {
                    weightParams.topMargin = ConvertUtils.dp2px(5);
                } else {
                    // 清空底部属性
                    weightParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                    weightParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }

                textViewWeight.setLayoutParams(weightParams);
            }
        }
    }

    /**
     * Must be set before twOnclick or setRemotePresentationWeight run, as both use it without a
     * null check.
     */
    public void setCashDeskViewGroup(CashDeskViewGroup cashDeskViewGroup) {
        this.cashDeskViewGroup = cashDeskViewGroup;
    }

    /**
     * Manual retry runs only with AI enabled and a last reading at or above mMinKg in AI units.
     * For example, with mMinKg 50 a 0.049 reading gives 49 and nothing happens. The first retry
     * starts the thread; later ones only raise isAuto.
     */
    @OnClick(R.id.btn_ai)
    void aiReTryOnClick() {
        if (ai_status && mAiWeight >= mMinKg) {
            if (aiThread == null) {
                isClose = true;
                isAuto = true;
                aiThread = new AiThread();
                aiThread.start();
            } else {
                isAuto = true;
            }
        }
    }

    /**
     * Marks an unused slot in the preset tare array.
     */
    private  static final int MANUAL_PRICE_DEFAULT = -1;
    /**
     * 点击皮重
     */
    @OnClick(R.id.tare)
    void tareOnclick() {
        // Writes a record with the current bill code, ms, table id and retreat mode before taring;
        // theCashingMessage must be non-null here.
        HaveChooseCashingMessage personMessage = MyResManager.getInstance().theCashingMessage;
        CashierFunc.newInstance().insertDelErrDataOpenTare(personMessage.getBillCode(),
                personMessage.getMs(), personMessage.getTable_id() + "", personMessage.getRetreatMode());


        WeighterManager.getManager().tare();
    }

    /**
     * 点击去皮
     */
    @OnClick(R.id.checkbox_weight)
    void checkOnclick() {
        // 当去皮勾选时，重置累加重量
        if ((checkBoxWeight.isChecked())){
            totalWeight=0;
        }
        WeighterManager.getManager().updateWeighMode(checkBoxWeight.isChecked() ? 1 : 0);
    }

    /**
     * 商品识别
     */
    public void AutoDetect() throws Exception {
        LogUtil.I("触发识别");
        if (ai_setting == 0) {
                // A null result is only logged and the detection ends without posting.
                DetectResult detectResult = posMainActivity.autoDetect();
                if (detectResult == null) {
                    LogUtil.I("识别结果未知");
                    return;
                }
                // Error code 2000 opens the camera and then still ends at the nonzero-code check
                // below.
                if (detectResult.getErrorCode() == 2000) {
                    // 错误码2000时打开相机
                    posMainActivity.openCamera();
                }
                if (detectResult.getErrorCode() != 0) {
                    LogUtil.I("识别错误,错误码:" + detectResult.getErrorCode());
                    return;
                }
                // The detector's session id travels as the first element of the posted pair.
                String orderId = detectResult.getSessionId();
                List<Goods> goodsLists = new ArrayList<>();
                if (detectResult.getProductIds() != null) {
                    for (String goodsId : detectResult.getProductIds()) {
                        LogUtil.I("商品id : " + goodsId + ",\n");
                        if (!BaseUtil.isNull(goodsId)) {
                            Goods itemGoods = ProductWraper.getGoodsByGoodsCode(goodsId);
                            if (itemGoods != null) {
                                GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                                goodsLists.add(itemGoods);
                            } else {
                                //通过plu查询
                                itemGoods = ProductWraper.getGoodsByPlu(goodsId);
                                if (itemGoods != null) {
                                    GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                                    goodsLists.add(itemGoods);
                                } else {
                                    //查询套餐数据
                                    List<com.obberia.db.entity.Package> packagesList = CashierFunc.newInstance().selectPackageByBarCode(goodsId);
                                    DishMenu currentDishMenu = ProductWraper.getMenu();
                                    // With a current menu and a matching package, the first
                                    // package is converted. If the menu has an entry for it, the
                                    // menu's sale price and five member prices replace the
                                    // package's own.
                                    if (currentDishMenu != null && !packagesList.isEmpty()) {
                                        MenuGoods menuGoods = CashierFunc.newInstance().getMenusGoodsByGoodsId(currentDishMenu.getId(),
                                                packagesList.get(0).getId());
                                        if (menuGoods != null) {
                                            itemGoods = BaseUtil.package2Goods(packagesList.get(0));
                                            itemGoods.setSale_price(menuGoods.getSalePrice());
                                            itemGoods.setMem_price(menuGoods.getVipPrice());
                                            itemGoods.setMem_price2(menuGoods.getVipPrice2());
                                            itemGoods.setMem_price3(menuGoods.getVipPrice3());
                                            itemGoods.setMem_price4(menuGoods.getVipPrice4());
                                            itemGoods.setMem_price5(menuGoods.getVipPrice5());
                                            GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                                            goodsLists.add(itemGoods);
                                        } else {
                                            itemGoods = BaseUtil.package2Goods(packagesList.get(0));
                                            GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                                            goodsLists.add(itemGoods);
                                        }
                                    } else {
                                        // Without a current menu, the first matching package is
                                        // converted with its own prices.
                                        if (packagesList != null && !packagesList.isEmpty()) {
                                            itemGoods = BaseUtil.package2Goods(packagesList.get(0));
                                            GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                                            goodsLists.add(itemGoods);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                // Any category-0 reading since the trigger discards the result instead of posting
                // it.
                if (!integerList.contains(0)) {
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_recogn, new Pair<String, List<Goods>>(orderId, goodsLists)));
                }
        } else if (ai_setting == 1) {
            //中间件
            List<Goods> goodsLists = new ArrayList<>();
            // The middleware returns raw ids; a null array leaves the list empty, and the empty
            // list is still posted.
            String[] goodsIds = Middleware.getInstance().recognize();
            if (goodsIds != null){
                for (int i = 0; i < goodsIds.length; i++) {
                    String goodsId = goodsIds[i];
                    LogUtil.I("商品id : " + goodsId + ",\n");
                    if (!BaseUtil.isNull(goodsId)) {
                        Goods itemGoods = ProductWraper.getGoodsByGoodsCode(goodsId);
                        if (itemGoods != null) {
                            GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                            goodsLists.add(itemGoods);
                        } else {
                            //通过plu查询
                            itemGoods = ProductWraper.getGoodsByPlu(goodsId);
                            if (itemGoods != null) {
                                GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                                goodsLists.add(itemGoods);
                            } else {
                                //查询套餐数据
                                List<com.obberia.db.entity.Package> packagesList = CashierFunc.newInstance().selectPackageByBarCode(goodsId);
                                DishMenu currentDishMenu = ProductWraper.getMenu();
                                if (currentDishMenu != null && !packagesList.isEmpty()) {
                                    MenuGoods menuGoods = CashierFunc.newInstance().getMenusGoodsByGoodsId(currentDishMenu.getId(),
                                            packagesList.get(0).getId());
                                    if (menuGoods != null) {
                                        itemGoods = BaseUtil.package2Goods(packagesList.get(0));
                                        itemGoods.setSale_price(menuGoods.getSalePrice());
                                        itemGoods.setMem_price(menuGoods.getVipPrice());
                                        itemGoods.setMem_price2(menuGoods.getVipPrice2());
                                        itemGoods.setMem_price3(menuGoods.getVipPrice3());
                                        itemGoods.setMem_price4(menuGoods.getVipPrice4());
                                        itemGoods.setMem_price5(menuGoods.getVipPrice5());
                                        GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                                        goodsLists.add(itemGoods);
                                    } else {
                                        itemGoods = BaseUtil.package2Goods(packagesList.get(0));
                                        GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                                        goodsLists.add(itemGoods);
                                    }
                                } else {
                                    if (packagesList != null && !packagesList.isEmpty()) {
                                        itemGoods = BaseUtil.package2Goods(packagesList.get(0));
                                        GoodsAndCashCenter.i().setGoodsProm(itemGoods);
                                        goodsLists.add(itemGoods);
                                    }
                                }
                            }
                        }

                    }
                }
            }

            if (!integerList.contains(0)) {
                // The middleware has no session id, so an empty string is posted in its place.
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_recogn, new Pair<String, List<Goods>>("", goodsLists)));
            }
        }
    }

    /**
     * Returns -2 when the scale is unsupported and -4 when the last reading was unstable.
     * Otherwise it returns the last reading, or in checked mode the reading minus totalWeight. For
     * example, 1.250 with a baseline of 0.800 gives 0.45.
     */
    public double getGoodsWeight() {
        // On MT devices in checked mode, an MT_EVENT is posted before the weight is read.
        if (checkBoxWeight.isChecked() && DeviceUtil.isMt()) {
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MT_EVENT));
        }
        if (!WeighterManager.getManager().isSupport()) {
            return -2;
        }
        if (!isSteady){
            return -4;
        }
        double number = mWeight;
        if (checkBoxWeight.isChecked()) {
            number = MathUtils.refinedCaculationSubt(mWeight, totalWeight);
        }
        return number;
    }


    /**
     * Registers this view as the weighing manager's reading receiver.
     */
    public void setWeighCallBack() {
        WeighterManager.getManager().setWeightCallback(this);
    }

    /**
     * 更新选中goods对象
     */
    public void refreshMoney(HaveChooseItem haveChooseItem) {
        if (haveChooseItem == null) {
            LogUtil.E("haveChooseItem is null");
            return;
        }
        Goods goods = haveChooseItem.getGoods();
        if (goods == null) {
            LogUtil.E("goods is null");
            return;
        }
        if (shelvesMode) {
            return;
        }
        //  初始化参数
        mGoods = goods;
        mHaveChooseItem = haveChooseItem;
        //更新界面数字
        textViewWeightName.setText(goods.getGoods_name());
        // 显示选中商品的真实售价
        double price = Double.parseDouble(SelectPriceStrUtils.getPStr(mHaveChooseItem));
        goodsRealPrice = price;
        textViewFlay.setText(String.valueOf(price));
        if (DeviceUtil.isMt()) {
            textViewMoney.setText(MathUtils.getFormatNumber2Dec(mHaveChooseItem.getOrgPayAmt()));
        }
    }

    /**
     * 更新称的单价
     */
    public void setGoodsRealPrice(double price) {
        if (shelvesMode) {
            return;
        }
        goodsRealPrice = price;
        textViewFlay.setText(String.valueOf(price));
    }

    @Override
    public void onDataReceived(String s, boolean status, String jin) {
        double number;
        try {
            number = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            LogUtil.E("error ! invalid double num");
            return;
        }

        //1、手动称重时，清空秤显示
        if (AppBaseData.getInstance().getManualWeight() == 1) {
            clear();
            return;
        }
        // Ai识别设置
        if (ai_status) {
            int number2;
            try {
                number2 = (int) (Float.parseFloat(s) * 1000);
            } catch (NumberFormatException e) {
                return;
            }
            mAiWeight = number2;
            mIsStable = status;
            recongn();
        }
        //2、上传重量记录
        if (AppBaseData.getInstance().isUploadWeight()
                && number > AppBaseData.getInstance().getWeightInitialValue() && number > topWeight && status) {
            topWeight = Double.parseDouble(s);
        }
        // Once the reading falls back to the initial value or below, the peak is recorded for the
        // selected goods and reset. The unit flag is 1 for kg and 2 otherwise. With no goods
        // selected the peak is kept.
        if (AppBaseData.getInstance().isUploadWeight()
                && number <= AppBaseData.getInstance().getWeightInitialValue() && this.topWeight > 0 && mGoods != null) {
            LogUtil.D("top weight:" + topWeight);
            BaseUtil.insertWeightErrData(topWeight, !WeighterManager.getManager().isKG() ? 2 : 1, mGoods.getId());
            topWeight = 0;
        }

        // Stored before display so getGoodsWeight, twOnclick and updateGoodsOnWeighterInfo see
        // this reading.
        mWeight = number;
        isSteady = status;
        // Net display needs both checked mode and a nonzero baseline; a zero baseline falls
        // through to the raw text.
        boolean showSubt = checkBoxWeight.isChecked() && totalWeight != 0;

        if (showSubt) {
            // For example, 1.250 minus 0.800 shows "0.450kg". Money is the unit price times the
            // net weight, or times twice the net weight when the goods unit name equals the jin
            // string. At a price of 10 that gives 4.50 or 9.00.
            double result = MathUtils.refinedCaculationSubt(number, totalWeight);

            String resultText = MathUtils.getFormatNumber3Dec(result);
            textViewWeight.setText(resultText + "kg");
            // With scale-supplied tare numbers, the jin text from the scale is shown if non-empty
            // and otherwise left unchanged. Without them, the kg value doubled is shown with the
            // jin suffix.
            if (mShowTareNum) {
                if (!BaseUtil.isNull(jin))
                    tvJin.setText(jin);
            } else {
                tvJin.setText(String.valueOf(Double.parseDouble(resultText) * 2) + getContext().getString(R.string.jin));
            }
            if (mGoods != null) {
                double money;
                if (mGoods.getGoodsUnitName().equals(getContext().getString(R.string.jin))) {
                    money = MathUtils.refinedCaculationMulti(goodsRealPrice, Double.parseDouble(
                            "" + MathUtils.refinedCaculationMulti(2, Double.parseDouble(resultText))));
                } else {
                    money = MathUtils.refinedCaculationMulti(goodsRealPrice, Double.parseDouble(resultText));
                }
                String stringMoney = MathUtils.getFormatNumber2Dec(money);
                textViewMoney.setText(stringMoney);
            }
        } else {
            // Raw mode shows the reading text exactly as received and prices it with the same
            // per-unit rule as the net branch.
            textViewWeight.setText(s + "kg");
            if (mShowTareNum) {
                if (!BaseUtil.isNull(jin))
                    tvJin.setText(jin);
            } else {
                tvJin.setText(String.valueOf(Double.parseDouble(s) * 2) + getContext().getString(R.string.jin));
            }
            if (mGoods != null) {
                double money;
                if (mGoods.getGoodsUnitName().equals(getContext().getString(R.string.jin))) {
                    money = MathUtils.refinedCaculationMulti(goodsRealPrice, Double.parseDouble(
                            "" + MathUtils.refinedCaculationMulti(2, number)));
                } else {
                    money = MathUtils.refinedCaculationMulti(goodsRealPrice, Double.parseDouble(s));
                }
                String stringMoney = MathUtils.getFormatNumber2Dec(money);
                textViewMoney.setText(stringMoney);
            }
        }

        //3、控制重量点灯
        if (number > 15) {
            dotViewSuttl.setNotOk();
        } else {
            dotViewSuttl.setOk();
        }
        if (number != 0) {
            dotViewZero.setNotOk();
        } else {
            dotViewZero.setOk();
        }
        if (status) {
            dotViewStable.setOk();
        } else {
            dotViewStable.setNotOk();
        }
    }


    private boolean mIsStable;
    private boolean mShowTareNum;
    /**
     * AiUtil turns the reading into a weight category, and WeightUtil's monitor returns 2 to
     * request detection. Quick mode passes true as the stable flag regardless of the scale.
     */
    private void recongn() {
        int weightCategory = AiUtil.weightMoniter5(mMinKg, mAiWeight);
        int weightMo;
        if (mAi_isQuick == 0) {
            weightMo = WeightUtil.getInstance().weightMoniter4(mMinKg, mAiWeight, mIsStable, weightCategory);
        } else {
            weightMo = WeightUtil.getInstance().weightMoniter4(mMinKg, mAiWeight,true, weightCategory);
        }
        // A trigger clears the category history, then starts the thread on first use or raises
        // isAuto on later triggers.
        if (weightMo == 2) {
            integerList.clear();
            LogUtil.D("开始");
            if (aiThread == null) {
                isClose = true;
                isAuto = true;
                aiThread = new AiThread();
                aiThread.start();
            } else {
                isAuto = true;
            }
        }
        // The category is appended after any clear, so the triggering reading itself counts toward
        // the category-0 check in AutoDetect.
        integerList.add(weightCategory);
        // On a category-0 reading, if the goods panel is in AI mode and search mode it shows an
        // empty AI list. If the panel is not in AI mode, capture is closed instead.
        if (weightCategory == 0) {
            if (posMainActivity == null) {
                LogUtil.E("posMainActivity is null");
                return;
            }
            CashFragment cashFragment = posMainActivity.getCashFragment();
            if (cashFragment == null) {
                LogUtil.E("CashFragment is null");
                return;
            }
            GoodsViewGroup goodsViewGroup = cashFragment.getGoodsViewGroup();
            if (goodsViewGroup == null) {
                LogUtil.E("GoodsViewGroup is null");
                return;
            }
            if (goodsViewGroup.getAiModeUsingStatus()) {
                if (goodsViewGroup.getSearchMode()) {
                    goodsViewGroup.showAIData(new ArrayList<Goods>());
                }
            } else {
                //关闭拍摄
                cashFragment.closeMh();
            }
        }
    }

    /**
     * Uses the cash desk's selected position and returns when there is no cashing message, no
     * items, or the position is out of range. Only a weigh item (to_weigh 1) with a self-buy
     * presentation is pushed, using mGoods, the current money text and the item's real price.
     */
    public void setRemotePresentationWeight(String sub) {
        int position = cashDeskViewGroup.getSelectPos();
        if (MyResManager.getInstance().theCashingMessage == null) {

            return;
        }
        List<HaveChooseItem> itemList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        if (itemList.size() == 0) {
            return;
        } else {
            if (position >= itemList.size()) {
                return;
            }
        }
        HaveChooseItem item = itemList.get(position);
        if (PresentationWrapper.getInstance().getSelfBuyPresentation() != null && item.getGoods().getTo_weigh() == 1) {
            PresentationWrapper.getInstance().setWeight(mGoods, sub, textViewMoney.getText().toString(), String.valueOf(item.getRealPrice()));
        }
    }

    /**
     * 取重
     */
    @OnClick(R.id.takeMoney)
    void twOnclick() {
        if (mGoods == null) {
            return;//中间判断，goods不存在的情况！
        }
        if (AppBaseData.getInstance().getManualWeight() == 1) {
            // 若手动称重：不允许取重
            return;
        }
        if (!isSteady) {
            //稳定性
            DialogShowManager.show(getContext().getString(R.string.current_weight_stabilization), getContext());
            return;
        }
        try {
            if (checkBoxWeight.isChecked()) {
                DialogShowManager.show(getContext().getString(R.string.lx_get_weight_no_qu), getContext());
            } else {
                double weightStr = BaseUtil.getNumLengthCpos(mWeight);
                // 取消去皮 不累计重量
                cashDeskViewGroup.changeWeight(weightStr);
            }
        } catch (Exception e) {
            LogUtil.w("取重出错", e);
            DialogShowManager.show(getContext().getString(R.string.get_weight_error), getContext());
        }
    }


    /**
     * 点击置零
     */
    @OnClick(R.id.setCleanZeroBtn)
    void zeroOnclick() {
        totalWeight = 0;
        WeighterManager.getManager().zero();
    }

    /**
     * Clearing isClose ends the loop after its current pass, and interrupting wakes it from sleep.
     * Setting ai_status false stops recongn from running. All of this happens only while AI is
     * enabled and the thread exists.
     */
    public void onDestroy() {
        if (ai_status && aiThread != null) {
            LogUtil.E("关闭AI识别线程");
            aiThread.interrupt();
            aiThread = null;
            ai_status = false;
            isClose = false;
        }
    }

    /**
     * Loops while isClose is true. When isAuto is raised it runs one detection, logs any
     * exception, then clears the flag; otherwise it sleeps 50 ms. An interrupt during sleep is
     * caught and the loop re-checks isClose.
     */
    private class AiThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isClose) {
                if (isAuto) {
                    try {
                        AutoDetect();
                    } catch (Exception e) {
                        LogUtil.w("调用识别异常", e);
                    }
                    isAuto = false;
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 重量显示新添加商品后重量对应商品并展示
     */
    public void updateGoodsOnWeighterInfo(HaveChooseItem item) {

        Goods goods = item.getGoods();
        if (BaseUtil.isWeighGoods(goods) == false) {
            return;
        }
        if (FlavorUtil.isHSJ()) {
            if ("2".equals(goods.getSaleType())) {
                return;
            } else {
                if ("1".equals(goods.getIsPackage())) {
                    return;
                }
            }
        } else {
            int saleType = goods.getPriceType();
            if (2 == saleType || "1".equals(goods.getIsPackage())) {
                return;
            }
        }
        // The baseline becomes the current reading so only weight added afterwards is priced. For
        // example, with 0.800 on the scale, a later 1.250 shows 0.450.
        refreshMoney(item);
        totalWeight = mWeight;//赋累积重量初始值
    }

    /**
     * 删除商品后恢复称的显示
     */
    public void delRestore(double count) {
        textViewWeightName.setText(getContext().getString(R.string.goods_input_scale));
        textViewMoney.setText("0.0");
        textViewFlay.setText("0.0");
        totalWeight = MathUtils.refinedCaculationSubt(totalWeight, count);
        goodsRealPrice = 0;
        mGoods = null;
        mHaveChooseItem = null;

        WeighterManager.getManager().setGrossWeight(totalWeight);
    }

    /**
     * Returns to the no-goods state with a zero baseline and a zero gross weight in the manager.
     */
    public void restore() {
        textViewWeightName.setText(getContext().getString(R.string.goods_input_scale));
        textViewMoney.setText("0.0");
        textViewFlay.setText("0.0");
        totalWeight = 0;
        goodsRealPrice = 0;
        mGoods = null;
        mHaveChooseItem = null;
        //清除当前重量
        WeighterManager.getManager().setGrossWeight(0);
    }

    /**
     * 清空重量
     */
    public void clear() {
        //界面回到未选择商品
        LogUtil.D("清空重量数据");
        restore();
        //恢复点灯
        dotViewSuttl.setNotOk();
        dotViewZero.setNotOk();
        dotViewStable.setNotOk();
        //重置重量
        textViewWeight.setText("0.000kg");
        tvJin.setText("0.000" + getContext().getString(R.string.jin));
    }

    /**
     * 称重时，初始化去皮选项
     */
    public void changeCheckBoxStatus(boolean isChecked) {
        checkBoxWeight.setChecked(isChecked);
    }

    /**
     * 设置更新
     */
    public void reSetConfig() {
        //AI识别是否开启
        ai_status = AppBaseData.getInstance().isAi_status();
        ai_setting = AppBaseData.getInstance().getAi_setting();
        mMinKg = AppBaseData.getInstance().getAi_minKg();
        mAi_isQuick = AppBaseData.getInstance().getAi_isquick();
        btnAiTry.setVisibility(ai_status ? VISIBLE : GONE);
    }
}
