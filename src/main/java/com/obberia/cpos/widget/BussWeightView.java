/*
 * Shows live scale readings for the selected weighed item and works out its amount, net of any
 * tare kept in totalWeight. The constructor binds the layout, registers the view as the weigher's
 * callback and picks which tare and auxiliary readouts to show from the sale config, flavor and
 * scale support. Each reading goes to onDataReceived, which refreshes the weight, amount and
 * indicator dots, and may also feed the AI monitor, which signals a background AiThread to run
 * AutoDetect. AutoDetect resolves the returned ids to goods and posts them to the goods view on
 * the UI thread. The cash-desk view and the hosting activity supply the selected item, tare events
 * and goods lists, and button handlers send zero, tare and take-weight actions back to the scale.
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
import com.obberia.cpos.activity.KucunAddActivity;
import com.obberia.cpos.dialog.DialogShowManager;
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
import com.obberia.db.entity.Package;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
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
 * Implementing OnReceiveSeriesData lets setWeighCallBack register this view with WeighterManager,
 * so each scale reading arrives through onDataReceived.
 */
public class BussWeightView extends RelativeLayout implements OnReceiveSeriesData {
    private static final int MANUAL_PRICE_DEFAULT = -1;

    @BindView(R.id.checkbox_weight)
    CheckBox checkBoxWeight;
    @BindView(R.id.goodsname_weight)
    TextView textViewWeightName;
    @BindView(R.id.num_flay_weight)
    TextView textViewFlay;
    @BindView(R.id.num_fee_weight)
    TextView textViewMoney;
    @BindView(R.id.num_weight)
    TextView textViewWeight;
    @BindView(R.id.tip_weight)
    TextView tipWeightView;

    @BindView(R.id.dot_zero_weight)
    DotView dotViewZero;
    @BindView(R.id.dot_suttl_weight)
    DotView dotViewSuttl;
    @BindView(R.id.dot_stable_weight)
    DotView dotViewStable;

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

    //重量 cpi
    @BindView(R.id.num_weight_jin)
    TextView tvJin;
    @BindView(R.id.tip_weight_tare)
    TextView tip_weight_tare;

    @BindView(R.id.btn_ai)
    Button btnAiTry;
    //重量是否稳定
    private boolean mIsStable;
    /**
     * Latest reading multiplied by 1000 and truncated to an int, so 0.2567 becomes 256; compared
     * with mMinKg, which is in the same scaled unit.
     */
    private int mAiWeight;

    /**
     * Holds every AiUtil monitor result since the last detection start, which recongn marks by
     * clearing the list. AutoDetect shows its results only while the list holds no 0.
     */
    private List<Integer> integerList = new ArrayList<>();


    /**
     * Set to ask AiThread for one AutoDetect run; the thread clears it once the run ends.
     */
    private boolean isAuto; //开始识别
    /**
     * Keeps the AiThread loop running while true; onDestroy sets it to false so the loop exits.
     */
    private boolean isClose; //识别线程是否运行

    @BindView(R.id.ll_pre_tare_all)
    LinearLayout ll_pre_tare_all;

    /**
     * AI 识别设置
     */
    private int ai_setting;

    /**
     * AI 识别是否打开
     */
    private boolean ai_status;

    /**
     * 识别最小重量
     */
    private int mMinKg;

    private int mAi_isQuick;
    /**
     * When true, refreshMoney and setGoodsRealPrice leave the name and unit price unchanged.
     */
    private boolean shelvesMode;

    public void setShelvesMode(boolean shelvesMode) {
        this.shelvesMode = shelvesMode;
    }

    //AI线程
    private AiThread aiThread;
    /**
     * Stability flag of the last reading. getGoodsWeight returns -4 and twOnclick refuses to take
     * the weight while it is false.
     */
    private boolean isSteady;

    // 去皮时扣除的重量
    public double totalWeight;

    public HaveChooseItem mHaveChooseItem;


    public BussWeightView(Context context) {
        this(context, null);
    }

    public BussWeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a KucunAddActivity or the cast throws. A weight region of 1 selects
     * layout_weight3 and any other value selects layout_weight2. In region 3 the checkbox keeps
     * its layout default; otherwise it starts checked unless the scale weighs by itself.
     */
    public BussWeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        posMainActivity = (KucunAddActivity) context;
        //根据称重区域配置选择布局
        boolean layout3 = BaseUtil.getSaleConfig().getWeightRegion() == 1;
        View inflate = LayoutInflater.from(context).inflate(layout3 ? R.layout.layout_weight3 : R.layout.layout_weight2, this, true);
        ButterKnife.bind(this, inflate);
        setWeighCallBack();
        if (BaseUtil.getSaleConfig().getWeightRegion() != 3) {
            if (WeighterManager.getManager().isSelfWeigh()) {
                checkBoxWeight.setChecked(false);
            } else {
                checkBoxWeight.setChecked(true);
            }
        }
        //AI识别开关
        ai_setting = AppBaseData.getInstance().getAi_setting();
        ai_status = AppBaseData.getInstance().isAi_status();
        mMinKg = AppBaseData.getInstance().getAi_minKg();
        mAi_isQuick = AppBaseData.getInstance().getAi_isquick();
        if (DeviceUtil.isMt()) {
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MT_EVENT));
        }

        btnAiTry.setVisibility(ai_status ? VISIBLE : GONE);

        //辅助重量显示开关
        boolean isOpen = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "weight_assist_show", false);
        mIsWeightShowButForHsj = false;
        // For the HSJ flavor the scale's tare support decides two things: the first flag shows the
        // preset tare buttons and the second shows the tare text sent by the scale.
        if (FlavorUtil.isHSJ()) {
            //是否支持皮重
            Pair<Boolean, Boolean> result = WeightTareCheckUtil.isSupportTare(WeighterManager.getManager().getWeighter());
            if (result.first) {
                mIsWeightShowButForHsj = true;
            }
            mShowTareNum = result.second;
        }

        // Preset tares equal to -1 are skipped. More than two usable values show both button rows,
        // one or two show the first row, and none, or a false flag, hides all. For example [1.5,
        // -1, 0.2, -1] yields "1.5" and "0.2", so only row one shows.
        if (mIsWeightShowButForHsj) {
            //文本显示
            final Pair<Boolean, double[]> booleanPair = AppBaseData.getInstance().hasPreTareWeight();
            double[] tare_weight = booleanPair.second;
            List<String> list1 = new ArrayList<>();
            for (double weight : tare_weight) {
                if (weight != -1) {
                    list1.add(String.valueOf(weight));
                }
            }
            if (booleanPair.first) {
                if (list1.size() > 2) {
                    ll_pre_tare_all.setVisibility(VISIBLE);
                    ll_pre_tare_group_1.setVisibility(VISIBLE);
                    ll_pre_tare_group_2.setVisibility(VISIBLE);
                } else if (list1.size() > 0) {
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

            //重置
            btn_pre_tare_1_1.setText("");
            btn_pre_tare_1_2.setText("");
            btn_pre_tare_2_1.setText("");
            btn_pre_tare_2_2.setText("");

            for (int i = 0; i < list1.size(); i++) {
                switch (i) {
                    case 0:
                        btn_pre_tare_1_1.setText(list1.get(i) + "\nkg皮重");
                        break;
                    case 1:
                        btn_pre_tare_1_2.setText(list1.get(i) + "\nkg皮重");
                        break;
                    case 2:
                        btn_pre_tare_2_1.setText(list1.get(i) + "\nkg皮重");
                        break;
                    case 3:
                        btn_pre_tare_2_2.setText(list1.get(i) + "\nkg皮重");
                        break;
                }
            }
        } else {
            ll_pre_tare_all.setVisibility(GONE);
            ll_pre_tare_group_1.setVisibility(GONE);
            ll_pre_tare_group_2.setVisibility(GONE);
        }

        // The second weight line shows when the assist setting is on or in tare-number mode. Its
        // tare tip shows only in tare-number mode.
        if (isOpen || mShowTareNum) {
            tvJin.setVisibility(VISIBLE);
            if (mShowTareNum) {
                tip_weight_tare.setVisibility(VISIBLE);
            } else {
                tip_weight_tare.setVisibility(GONE);
            }
        } else {
            tip_weight_tare.setVisibility(GONE);
            tvJin.setVisibility(GONE);
        }
    }

    /**
     * Set only for the HSJ flavor when the scale supports tare. Decides whether the preset tare
     * rows are built at all.
     */
    boolean mIsWeightShowButForHsj; //是否显示预置皮重按钮
    /**
     * When true, the second weight line shows the tare string from the scale, not the weight
     * doubled.
     */
    private boolean mShowTareNum;

    @OnClick({R.id.btn_pre_tare_1_1, R.id.btn_pre_tare_1_2, R.id.btn_pre_tare_2_1, R.id.btn_pre_tare_2_2})
    void preTareOnClick(View view) {
        // Maps the four buttons in row order to indices 0 to 3 of the usable preset list.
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
     * Rebuilds the list with the same -1 filter as the constructor, so an index matches the text
     * of its button. An index past the end, such as a blank button, sends no tare.
     */
    private void typeInQuick(int index) {
        double[] tare_weight = AppBaseData.getInstance().hasPreTareWeight().second;
        List<Double> list1 = new ArrayList<>();
        for (double weight : tare_weight) {
            if (weight != -1) {
                list1.add(weight);
            }
        }
        if (index < list1.size()) {
            WeighterManager.getManager().tare(list1.get(index));
        }
    }

    private BussCashView cashDeskViewGroup;

    public void setCashDeskViewGroup(BussCashView cashDeskViewGroup) {
        this.cashDeskViewGroup = cashDeskViewGroup;
    }

    @OnClick(R.id.btn_ai)
    void aiReTryOnClick() {
        // Runs only with AI on and a last reading at or above the minimum. The thread starts
        // lazily on first use; after that only the request flag is raised.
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


    @OnClick(R.id.checkbox_weight)
    void checkOnclick() {
        // Turning tare mode on clears any tare kept from before, so the net display starts from
        // the raw reading. The checked state goes to the scale as mode 1, and unchecked as mode 0.
        if (checkBoxWeight.isChecked()) {
            //保证切换时 重置皮重
            totalWeight = 0;
        }
        WeighterManager.getManager().updateWeighMode(checkBoxWeight.isChecked()?1:0);
    }
    private KucunAddActivity posMainActivity;


    /**
     * 触发识别
     */
    public void AutoDetect() throws Exception {
        LogUtil.I("触发识别");
        if (ai_setting == 0) {
            DetectResult detectResult = posMainActivity.autoDetect();
            if (detectResult != null) {
                // Code 2000 opens the camera, but the non-zero check below still ends this run
                // with no results.
                if (detectResult.getErrorCode() == 2000) {
                    //启动摄像头
                    posMainActivity.openCamera();
                }
                //每次识别 都会返回 getErrorCode() 非0 为识别错误
                if (detectResult.getErrorCode() != 0) {
                    LogUtil.I("识别错误,错误码:" + detectResult.getErrorCode());
                    return;
                }
                //获取会话的唯一id
                final String taskId = detectResult.getSessionId();
                final List<Goods> searchList = new ArrayList<>();
                if (detectResult.getProductIds() != null) {
                    for (String goodId : detectResult.getProductIds()) {
                        LogUtil.I("商品id : " + goodId + ",\n");
                        if (!BaseUtil.isNull(goodId)) {
                            Goods goodsByGoodsCode = ProductWraper.getGoodsByGoodsCode(goodId);
                            if (null != goodsByGoodsCode) {
                                GoodsAndCashCenter.i().setGoodsProm(goodsByGoodsCode);
                                searchList.add(goodsByGoodsCode);
                            } else {
                                goodsByGoodsCode = ProductWraper.getGoodsByPlu(goodId);
                                if (null != goodsByGoodsCode) {
                                    GoodsAndCashCenter.i().setGoodsProm(goodsByGoodsCode);
                                    searchList.add(goodsByGoodsCode);
                                } else {
                                    //识别的商品是套餐
                                    List<Package> packages = CashierFunc.newInstance().selectPackageByBarCode(goodId);
                                    DishMenu currentMenu = ProductWraper.getMenu();
                                    // Only the first package found is used. When the current menu
                                    // lists it, the menu's sale and member prices replace the
                                    // package's own.
                                    if (currentMenu != null
                                            && !packages.isEmpty()) {
                                        //存在
                                        MenuGoods menuGoods = CashierFunc.newInstance().getMenusGoodsByGoodsId(currentMenu.getId(), packages.get(0).getId());
                                        if (menuGoods != null) {
                                            Goods goods = BaseUtil.package2Goods(packages.get(0));
                                            goods.setSale_price(menuGoods.getSalePrice());
                                            goods.setMem_price(menuGoods.getVipPrice());
                                            goods.setMem_price2(menuGoods.getVipPrice2());
                                            goods.setMem_price3(menuGoods.getVipPrice3());
                                            goods.setMem_price4(menuGoods.getVipPrice4());
                                            goods.setMem_price5(menuGoods.getVipPrice5());
                                            GoodsAndCashCenter.i().setGoodsProm(goods);
                                            searchList.add(goods);
                                        } else {
                                            Goods goods = BaseUtil.package2Goods(packages.get(0));
                                            GoodsAndCashCenter.i().setGoodsProm(goods);
                                            searchList.add(goods);
                                        }
                                    } else if (packages != null && !packages.isEmpty()) {
                                        Goods goods = BaseUtil.package2Goods(packages.get(0));
                                        GoodsAndCashCenter.i().setGoodsProm(goods);
                                        searchList.add(goods);
                                    }
                                }
                            }
                        }
                    }
                }

                // A 0 recorded since this detection started drops the results, matching recongn,
                // which empties the search on a 0 result.
                if (!integerList.contains(0)) {
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            posMainActivity.getBussGoodsView().showMhOnClick();
                            posMainActivity.getBussGoodsView().setTaskId(taskId);
                            posMainActivity.getBussGoodsView().showMhSearch(searchList);
                        }
                    });
                }
            } else {
                LogUtil.I("识别结果未知");
            }
        } else if (ai_setting == 1) {
            final List<Goods> searchList = new ArrayList<>();
            final String[] recognize = Middleware.getInstance().recognize();
            if (recognize != null) {
                for (int i = 0; i < recognize.length; i++) {
                    String goodId = recognize[i];
                    LogUtil.I("商品id : " + goodId + ",\n");
                    if (!BaseUtil.isNull(goodId)) {
                        Goods goodsByGoodsCode = ProductWraper.getGoodsByGoodsCode(goodId);
                        if (null != goodsByGoodsCode) {
                            GoodsAndCashCenter.i().setGoodsProm(goodsByGoodsCode);
                            searchList.add(goodsByGoodsCode);
                        } else {
                            goodsByGoodsCode = ProductWraper.getGoodsByPlu(goodId);
                            if (null != goodsByGoodsCode) {
                                GoodsAndCashCenter.i().setGoodsProm(goodsByGoodsCode);
                                searchList.add(goodsByGoodsCode);
                            } else {
                                //识别的商品是套餐
                                List<Package> packages = CashierFunc.newInstance().selectPackageByBarCode(goodId);
                                DishMenu currentMenu = ProductWraper.getMenu();
                                if (currentMenu != null
                                        && !packages.isEmpty()) {
                                    //存在
                                    MenuGoods menuGoods = CashierFunc.newInstance().getMenusGoodsByGoodsId(currentMenu.getId(), packages.get(0).getId());
                                    if (menuGoods != null) {
                                        Goods goods = BaseUtil.package2Goods(packages.get(0));
                                        goods.setSale_price(menuGoods.getSalePrice());
                                        goods.setMem_price(menuGoods.getVipPrice());
                                        goods.setMem_price2(menuGoods.getVipPrice2());
                                        goods.setMem_price3(menuGoods.getVipPrice3());
                                        goods.setMem_price4(menuGoods.getVipPrice4());
                                        goods.setMem_price5(menuGoods.getVipPrice5());
                                        GoodsAndCashCenter.i().setGoodsProm(goods);
                                        searchList.add(goods);
                                    } else {
                                        Goods goods = BaseUtil.package2Goods(packages.get(0));
                                        GoodsAndCashCenter.i().setGoodsProm(goods);
                                        searchList.add(goods);
                                    }
                                } else if (packages != null && !packages.isEmpty()) {
                                    Goods goods = BaseUtil.package2Goods(packages.get(0));
                                    GoodsAndCashCenter.i().setGoodsProm(goods);
                                    searchList.add(goods);
                                }
                            }
                        }
                    }
                }
            }
            if (!integerList.contains(0)) {
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        posMainActivity.getBussGoodsView().showMhOnClick();
                        posMainActivity.getBussGoodsView().showMhSearch(searchList);
                    }
                });
            }
        }
    }

    /**
     * 获取重量，是否稳定的判断在这里面做
     */
    public double getGoodsWeight() {
        // Returns -2 when the scale is unsupported, -4 when the last reading was unstable,
        // otherwise the weight. In tare mode this is the net weight: a reading of 1.25 with
        // totalWeight 0.30 gives 0.95. Callers must treat negative values as status codes.
        if (checkBoxWeight.isChecked() && DeviceUtil.isMt()) {
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MT_EVENT));
        }
        //检测是否连接串口
        if (!WeighterManager.getManager().isSupport()) {
            return -2;
        }
        if (!isSteady) {
            return -4;
        }
        double weight = mWeight;
        if (checkBoxWeight.isChecked()) {
            weight = MathUtils.refinedCaculationSubt(mWeight, totalWeight);
        }
        return weight;
    }

    //保存重量数据
    private double mWeight;
    /**
     * Unit price used for the amount, taken from the selected item or set by hand.
     */
    private double goodsRealPrice; //商品 flay
    public Goods mGoods;

    public void setWeighCallBack() {
        WeighterManager.getManager().setWeightCallback(this);
    }

    // 刷新商品名称和单价
    public void refreshMoney(HaveChooseItem haveChooseItem) {
        // A null item or null goods leaves the current selection and display unchanged, as does
        // shelves mode.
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
        mGoods = goods;
        mHaveChooseItem = haveChooseItem;

        textViewWeightName.setText(goods.getGoods_name());


        // The price string for the item is parsed to a double, so later readings compute the
        // amount from this value.
        goodsRealPrice = Double.parseDouble(SelectPriceStrUtils.getPStr(mHaveChooseItem));
        textViewFlay.setText(String.valueOf(goodsRealPrice));
        // The amount shows here only on Mt devices; otherwise it waits for the next reading.
        if (DeviceUtil.isMt())
            textViewMoney.setText(MathUtils.getFormatNumber2Dec(mHaveChooseItem.getOrgPayAmt()));
    }

    /**
     * Replaces the unit price with one entered by hand. The amount updates on the next reading.
     */
    public void setGoodsRealPrice(double manualUnitPrice) {
        if (shelvesMode) {
            return;
        }
        goodsRealPrice = manualUnitPrice;
        textViewFlay.setText(String.valueOf(goodsRealPrice));
    }

    @Override
    public void onDataReceived(String weight, boolean isStable, String tare) {
        double d1;
        try {
            d1 = Double.parseDouble(weight);
        } catch (NumberFormatException e) {
            LogUtil.E("error ! invalid double num");
            return;
        }
        int manualWeight = AppBaseData.getInstance().getManualWeight();
        // With manual weight on, each reading resets the display, so scale values never reach the
        // item or the amount.
        if (manualWeight == 1) {
            //开启了手动输入重量
            clear();
            return;
        }

        if (ai_status) {
            //AI识别
            float parse_ai_weight;
            try {
                //有可能读取 串口的重量数据有误 保证程序正常运行
                parse_ai_weight = Float.parseFloat(weight);
            } catch (NumberFormatException e) {
                return;
            }
            mAiWeight = (int) (parse_ai_weight * 1000);
            mIsStable = isStable;
            recongn();
        }

        // Keeps the highest stable reading above the initial value. Stable readings of 0.5 then
        // 0.8 leave topWeight at 0.8.
        if (AppBaseData.getInstance().isUploadWeight() && d1 > AppBaseData.getInstance().getWeightInitialValue()
                && d1 > topWeight && isStable) {
            topWeight = Double.parseDouble(weight);
        }

        // When the reading falls back to the initial value with goods selected, the peak is
        // recorded once, with unit 1 for kg or 2 otherwise, and then reset. For example, 0.8 is
        // recorded when 0.003 arrives.
        if (AppBaseData.getInstance().isUploadWeight() && d1 <= AppBaseData.getInstance().getWeightInitialValue() && topWeight > 0 && mGoods != null) {
            LogUtil.D("top weight:" + topWeight);
            BaseUtil.insertWeightErrData(topWeight, WeighterManager.getManager().isKG() ? 1 : 2, mGoods.getId());
            topWeight = 0;
        }
        // 保存下来小票重量数据
        mWeight = d1;
        isSteady = isStable;
        if (checkBoxWeight.isChecked()) {
            //带皮重
            if (totalWeight == 0) {
                //皮重为零 不带皮重的显示
                textViewWeight.setText(weight + "kg");
                if (mShowTareNum) {
                    if (!BaseUtil.isNull(tare)) {
                        tvJin.setText(tare);  //直接解析下位机数据
                    }
                } else {
                    tvJin.setText(String.valueOf(Double.parseDouble(weight) * 2) + getContext().getString(R.string.jin));
                }
                // Goods sold by jin are charged on twice the kg weight. At price 6 and 0.5 kg, jin
                // goods show 6.00 and kg goods show 3.00.
                if (mGoods != null) {
                    textViewMoney.setText(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(
                            goodsRealPrice, Double.parseDouble(mGoods.getGoodsUnitName().equals(getContext().getString(R.string.jin)) ? "" + MathUtils.refinedCaculationMulti(2, d1) : weight))));
                }
            } else {
                // The net weight is rounded to three decimals once and reused for the text, the
                // doubled value and the amount. A reading of 1.2 with tare 0.35 shows 0.850kg.
                String formatNumber3Dec = MathUtils.getFormatNumber3Dec(MathUtils.refinedCaculationSubt(d1, totalWeight));
                textViewWeight.setText(formatNumber3Dec + "kg");
                if (mShowTareNum) {
                    if (!BaseUtil.isNull(tare)) {
                        tvJin.setText(tare);  //直接解析下位机数据
                    }
                } else {
                    tvJin.setText(String.valueOf(Double.parseDouble(formatNumber3Dec) * 2) + getContext().getString(R.string.jin));
                }
                if (mGoods != null) {
                    textViewMoney.setText(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(
                            goodsRealPrice, Double.parseDouble(mGoods.getGoodsUnitName().equals(getContext().getString(R.string.jin)) ? "" + MathUtils.refinedCaculationMulti(2, Double.parseDouble(formatNumber3Dec)) : formatNumber3Dec))));
                }
            }
        } else {
            //不需要皮重的显示
            textViewWeight.setText(weight + "kg");
            if (mShowTareNum) {
                if (!BaseUtil.isNull(tare)) {
                    tvJin.setText(tare);  //直接解析下位机数据
                }
            } else {
                tvJin.setText(String.valueOf(Double.parseDouble(weight) * 2) + getContext().getString(R.string.jin));
            }
            if (mGoods != null) {
                textViewMoney.setText(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(
                        goodsRealPrice, Double.parseDouble(mGoods.getGoodsUnitName().equals(getContext().getString(R.string.jin)) ? "" + MathUtils.refinedCaculationMulti(2, d1) : weight))));
            }
        }
        // 重量超过15时，超载指示
        if (d1 > 15) {
            dotViewSuttl.setNotOk();
        } else {
            dotViewSuttl.setOk();
        }
        // 当重量为0时，零位指示绿色
        if (d1 != 0) {
            dotViewZero.setNotOk();
        } else {
            dotViewZero.setOk();
        }
        // 判断稳定状态
        if (isStable) {
            dotViewStable.setOk();
        } else {
            dotViewStable.setNotOk();
        }
    }

    /**
     * AI 识别集合重量监控数据
     */
    private void recongn() {

        //AI识别处理
        int aiManualResult = AiUtil.weightMoniter5(mMinKg, mAiWeight);
        int result = 0;
        if (mAi_isQuick == 0) {
            //非快速模式 需判断重量是否稳定
            result = WeightUtil.getInstance().weightMoniter4(mMinKg, mAiWeight, mIsStable, aiManualResult);
        } else {
            result = WeightUtil.getInstance().weightMoniter4(mMinKg, mAiWeight, true, aiManualResult);
        }

        if (result == 2) {
            //开始识别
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

        integerList.add(aiManualResult);

        // A monitor result of 0 empties the search list when AI mode is active in search mode;
        // otherwise it hides the keyboard.
        if (aiManualResult == 0) {
            if (posMainActivity == null) {
                LogUtil.E("KucunAddActivity is null");
                return;
            }
            final BussGoodsView bussGoodsView = posMainActivity.getBussGoodsView();
            if (bussGoodsView == null) {
                LogUtil.E("bussGoodsView is null");
                return;
            }
            if (bussGoodsView.getAiModeUsingStatus()) {
                if (bussGoodsView.getSearchMode()) {
                    bussGoodsView.showMhSearch(new ArrayList<Goods>());
                }
            } else {
                bussGoodsView.hideKeyboard();
            }
        }
    }

    /**
     * cashDeskViewGroup must already be set, since it is used before any other check. The weight
     * goes to the customer display only when that display exists and the selected item is weighed,
     * with a to_weigh value of 1. An empty list or out-of-range selection does nothing.
     */
    public void setRemotePresentationWeight(String weight) {
        int selectPos = cashDeskViewGroup.getSelectPos();
        if (MyResManager.getInstance().theCashingMessage == null) return;
        List<HaveChooseItem> mHaveChooseItems = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        if (mHaveChooseItems.size() == 0) return;
        if (selectPos >= mHaveChooseItems.size()) return;

        if (PresentationWrapper.getInstance().getSelfBuyPresentation() != null &&
                mHaveChooseItems.get(selectPos).getGoods().getTo_weigh() == 1) {
            PresentationWrapper.getInstance().setWeight(mGoods, weight, textViewMoney.getText().toString(), String.valueOf(mHaveChooseItems.get(selectPos).getRealPrice()));
        }
    }

    // 取重
    @OnClick(R.id.tw)
    void twOnclick() {
        // Takes the raw reading, not the net weight, for the selected goods. It refuses with no
        // goods, in manual-weight mode, on an unstable reading or in tare mode, and shows a dialog
        // for the last two.
        if (mGoods == null)
            return;
        if (AppBaseData.getInstance().getManualWeight() == 1)
            return;

        // 判断称重商品的重量是否稳定
        if (!isSteady) {
            DialogShowManager.show(getContext().getString(R.string.current_weight_stabilization), getContext());
            return;
        }

        try {
            if (checkBoxWeight.isChecked()) {
                DialogShowManager.show(getContext().getString(R.string.lx_get_weight_no_qu), getContext());
                return;
            }
            cashDeskViewGroup.changeWeight(String.valueOf(BaseUtil.getNumLengthCpos(mWeight)), mGoods, mHaveChooseItem);
        } catch (Exception e) {
            LogUtil.w("取重出错", e);
            AppHandler.showUIToast(getContext().getString(R.string.get_weight_error));
        }
    }


    @OnClick(R.id.qlbz)
    void zeroOnclick() {
        // Clears the local tare before zeroing the scale, so the next reading is shown without a
        // subtraction.
        totalWeight = 0;
        WeighterManager.getManager().zero();
    }

    //设置皮重
    @OnClick(R.id.kpbz)
    void tareOnclick() {
        // A record built from the current bill is stored before the scale tares, so
        // theCashingMessage must be non-null here.
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        CashierFunc.newInstance().insertDelErrDataOpenTare(theCashingMessage.getBillCode(), theCashingMessage.getMs(), theCashingMessage.getTable_id() + "", theCashingMessage.getRetreatMode());
        WeighterManager.getManager().tare();
    }

    /**
     * 为了保险关闭所有 AI 识别的相关的 线程 和 一些开关
     */
    public void onDestroy() {
        // Tears down when AI is on or its thread still exists. Setting isClose to false is what
        // ends the loop. Clearing ai_status stops further readings from calling recongn.
        if (ai_status || aiThread != null) {
            if (aiThread != null) {
                LogUtil.E("关闭AI识别线程");
                aiThread.interrupt();
                aiThread = null;
                ai_status = false;
                isClose = false;
            }
        }
    }

    //扫码收银重量变化 更新皮重
    public void updateGoodsOnWeighterInfo(HaveChooseItem haveChooseItem) {
        // Only weighed goods that are not packages and not special-priced take part; others return
        // before any change. The current raw reading then becomes the tare, so a 0.6 reading here
        // makes a later 1.0 show as 0.400kg. totalWeight is set even when shelves mode makes
        // refreshMoney return early.
        Goods goods = haveChooseItem.getGoods();
        //需要判断是否是称重商品
        if (!BaseUtil.isWeighGoods(goods)) {
            return;
        }
        //套餐商品或特定计价方式的商品不更新
        if (FlavorUtil.isHSJ()) {
            //是套餐商品
            if ("2".equals(goods.getSaleType()) || "1".equals(goods.getIsPackage())) {
                return;
            }
        } else {
            if (2 == goods.getPriceType() || "1".equals(goods.getIsPackage())) {
                return;
            }
        }
        refreshMoney(haveChooseItem);
        totalWeight = mWeight;
    }

    // 稳定时记录的最大重量
    private double topWeight;

    /**
     * Takes the removed item's weight off the tare and sends the result to the scale as gross
     * weight. A totalWeight of 1.0 minus 0.4 leaves 0.6.
     */
    public void delRestore(double weight) {
        textViewWeightName.setText(getContext().getString(R.string.goods_input_scale));
        textViewMoney.setText("0.0");
        textViewFlay.setText("0.0");
        totalWeight = MathUtils.refinedCaculationSubt(totalWeight, weight);
        goodsRealPrice = 0;
        mGoods = null;
        mHaveChooseItem = null;
        WeighterManager.getManager().setGrossWeight(totalWeight);
    }

    /**
     * 重置称重显示
     */
    public void restore() {
        // Returns name, prices, tare and selection to their empty state and sets the scale's gross
        // weight to 0.
        textViewWeightName.setText(getContext().getString(R.string.goods_input_scale));
        textViewMoney.setText("0.0");
        textViewFlay.setText("0.0");
        totalWeight = 0;
        goodsRealPrice = 0;
        mGoods = null;
        mHaveChooseItem = null;
        WeighterManager.getManager().setGrossWeight(0);
    }

    // 清空数据
    public void clear() {
        // Goes beyond restore by setting all three indicators to not-ok and zeroing both weight
        // lines.
        LogUtil.D("清空重量数据");
        restore();
        dotViewSuttl.setNotOk();
        dotViewZero.setNotOk();
        dotViewStable.setNotOk();
        textViewWeight.setText("0.000kg");
        tvJin.setText("0.000" + getContext().getString(R.string.jin));
    }

    /**
     * setChecked from code does not fire the click handler, so the tare is not reset and the weigh
     * mode is not sent to the scale.
     */
    public void changeCheckBoxStatus(boolean checked) {
        checkBoxWeight.setChecked(checked);
    }

    private class AiThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Polls every 50 ms and runs AutoDetect once per raised request, then lowers it. An
            // interrupt during sleep is only printed; the loop ends only when isClose turns false.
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
     * 重置 AI 识别 和 识别称重的 配置
     */
    public void reSetConfig() {
        // Re-reads the four AI settings and the retry button's visibility. A running AiThread is
        // not stopped here, even if AI has just been turned off.
        ai_status = AppBaseData.getInstance().isAi_status();
        ai_setting = AppBaseData.getInstance().getAi_setting();
        mMinKg = AppBaseData.getInstance().getAi_minKg();
        mAi_isQuick = AppBaseData.getInstance().getAi_isquick();
        btnAiTry.setVisibility(ai_status ? VISIBLE : GONE);
    }
}
