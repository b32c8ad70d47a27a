package com.obberia.cpos.widget;

import android.content.ContentValues;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.PosMainInterface;
import com.obberia.cpos.dialog.CheckInventoryInSameAreaDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.MzkQryDialog;
import com.obberia.cpos.dialog.NoCodeGoodsDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.model.PosMainModel;
import com.obberia.cpos.opt.OptDefine;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.widget.keyboard.CposKeyboard;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.User;
import com.obberia.db.entity.WeighterParam;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.ScreenUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.PrinterUtil;
import com.obberia.util.TTSUtils;
import com.obberia.voiceplay.VoiceComponent;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the cash-desk operation buttons. It rebuilds them from OptDefine and routes each button to
 * the desk, weighing, payment and dialog actions, using the cached kitMode, isPrePack and
 * shelvesMode flags.
 */
public class OperationViewGroup extends RelativeLayout {

    private OptDefine optDefine;
    private boolean isShowKeyValue = false;
    @BindView(R.id.clear_shelves)
    public Button clearShelvesBtn;

    @BindView(R.id.delete_shelves)
    public Button deleteShelvesBtn;

    @BindView(R.id.change_shelves)
    Button changeShelves;

    @BindView(R.id.print_shelves)
    public Button printShelvesBtn;

    @BindView(R.id.layout_two)
    public RelativeLayout layoutTwo;

    @BindView(R.id.opt_more)
    public TextView moreBtn;

    private CashFragment mCashFragment;
    private ConfigBean configBean;
    private CashDeskViewGroup cashDesk;
    private GoodsViewGroup goodsViewGroup;
    private boolean input_guide = false;

    private boolean kitMode;
    private boolean isPrePack;

    private WeightViewGroup weightViewGroup;

    private boolean shelvesMode;

    /**
     * With play type 1, only the add-goods success sound is played, and only when playMedia is not
     * 0. With play type 2, playMedia 0 gives that same sound, and anything else speaks the item
     * name and amount. Any other play type stays silent.
     */
    private void playMedia(int index) {
        int playMedia = configBean.getPlayMedia();
        if (AppBaseData.getInstance().getPlayType() == 1) {
            if (playMedia == 0) {
                return;
            }

            VoiceComponent.with(ApplicationUtil.getApp()).playAddGoodsSucceed(true);

        } else if (AppBaseData.getInstance().getPlayType() == 2) {
            if (playMedia == 0) {
                VoiceComponent.with(ApplicationUtil.getApp()).playAddGoodsSucceed(true);
                return;
            }
            // Failures here are only logged, so an empty item list or a bad index costs only the
            // speech, not the caller.
            try {

                List<String> listTable = new ArrayList<>();
                //进行语音合成
                HaveChooseItem haveChooseItem;

                HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;

                // Counts each distinct non-empty makeTime once, and only while getIsTableShow() is
                // 0. The count shifts a positive index below.
                for (HaveChooseItem theCashingMessage : cashingMessage.getHaveChooseItems()) {
                    // 计算桌号数量
                    boolean printTable = BaseUtil.getSystemConfig().getIsTableShow() == 0;
                    if (printTable && !listTable.contains(theCashingMessage.getMakeTime())
                            && !BaseUtil.isNull(theCashingMessage.getMakeTime())) {
                        listTable.add(theCashingMessage.getMakeTime());
                    }

                }

                // A negative index means no row was given. The item just added is then taken from
                // the top or the bottom, following the addGoodsToTop preference.
                if (index <= -1) {
                    boolean b = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "addGoodsToTop", 0)
                            == 1;
                    if (b) {
                        haveChooseItem = cashingMessage.getHaveChooseItems().get(0);
                    } else {
                        haveChooseItem = cashingMessage.getHaveChooseItems()
                                .get(cashingMessage.getHaveChooseItems().size() - 1);
                    }
                } else {
                    // The index is reduced by the table count. For example, index 5 with 2
                    // distinct makeTime values speaks item 3.
                    haveChooseItem = cashingMessage.getHaveChooseItems()
                            .get(index - listTable.size());
                }

                String standardName = haveChooseItem.getGoods().getStandardName();
                // With a standard the text reads "name(standard)". Without one it is just the
                // goods name.
                if (BaseUtil.isNull(standardName)) {
                    standardName = haveChooseItem.getGoods().getGoods_name();
                } else {
                    standardName = String.format("%s(%s)", haveChooseItem.getGoods().getGoods_name(),
                            standardName);
                }
                TTSUtils.getInstance().ttsSpeak(standardName + "   " +
                        haveChooseItem.getOrgPayAmt() + getContext().getString(R.string.first_first));
            } catch (Exception ex) {
                LogUtil.w("合成语音异常", ex);
            }
        }
    }

    /**
     * Lets the user enter a weight or a time value for a no-code item, then adds it to the cart
     * and hands the result to actionByNocodeEpCode.
     */
    private void openNocodeGoodsDialog(Goods goods, double grossW) {
        final NoCodeGoodsDialog mNoCode = new NoCodeGoodsDialog(getContext(), goods, grossW,
                weightViewGroup);
        mNoCode.setKitMode(kitMode);
        // A null goods is sent to the dialog as id 0.
        mNoCode.setGoodsId(goods == null ? 0 : goods.getId());
        mNoCode.setLastWeight(WeighterManager.getManager().getGrossWeight());
        mNoCode.show();
        mNoCode.setEditTextNumber();
        mNoCode.setOnClickOk(v -> {
            mNoCode.dismiss();
            if (!BaseUtil.isNull(mNoCode.getGoodsName())) {
                goods.setGoods_name(mNoCode.getGoodsName());
            }

            String input = mNoCode.getInput();
            double curStableWeight = mNoCode.getCurStableWeight();

            ContentValues contentValues = new ContentValues();
            // shelvesMode goes along with the cart call in these values, for both the weighed and
            // the timed branch.
            contentValues.put("shelvesMode", shelvesMode);
            if (mNoCode.isWeigh()) {
                //称重
                boolean stable = mNoCode.isStable();
                boolean KGMode = WeighterManager.getManager().isKG();
                try {
                    // In the weighed branch the input must parse as a number. Otherwise the user
                    // sees an invalid-price message and nothing is added.
                    double weigh = Double.parseDouble(input);
                    ErrReporter errReporter = GoodsAndCashCenter.i()
                            .putWeightGoods2Car(goods, curStableWeight, weigh, stable, KGMode, contentValues);
                    actionByNocodeEpCode(curStableWeight, errReporter);
                } catch (NumberFormatException ignored) {
                    DialogShowManager.show("输入价格非法", getContext());
                }
            } else {
                // 计时
                ErrReporter errReporter = GoodsAndCashCenter.i()
                        .putTimeGoods(goods, input, curStableWeight, contentValues);
                // In the timed branch the raw input string is passed on without parsing.
                actionByNocodeEpCode(curStableWeight, errReporter);
            }
        });
    }

    /**
     * Used when the catalogue has no no-code goods. After confirmation, one is created on the
     * server before the weight is used.
     */
    private void openNocodeTipDialog(double grossW) {
        final TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent("当前档案没有无码商品，请点击确定快速新增无码商品，新增商品将需要花费些许时间，请耐心等待");
        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
            GoodsAndCashCenter.i()
                    .saveNocodeGoods2Server(grossW, isPrePack, shelvesMode, configBean,
                            new CtrlTask.ICtrlResp<ErrReporter>() {
                                @Override
                                public void onSuccess(CtrlResult<ErrReporter> in) {
                                    // On success the flow continues exactly as in the local
                                    // dialog, using the gross weight given here.
                                    ErrReporter errReporter = in.getData();
                                    actionByNocodeEpCode(grossW, errReporter);
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<ErrReporter> in) {
                                    DialogShowManager.show(in.getRespMsg(), getContext());
                                }
                            });
        });
    }


    /**
     * 快速录入提示框 PopupWindow
     */

    @OnClick(2131297351)
    public void onQuickInputClick() {
        // In expanded layout a popup keypad is used. Otherwise the goods panel shows its own
        // keyboard.
        if (mCashFragment.isExpand()) {
            final CposKeyboard cposKeyboard = new CposKeyboard(getContext());
            // The popup is not focusable.
            cposKeyboard.setFocusable(false);
            // It spans the screen width minus 74dp and sits 70dp from the left edge.
            cposKeyboard.setWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(74));
            cposKeyboard.showAtLocation(moreBtn, Gravity.BOTTOM | Gravity.LEFT,
                    ConvertUtils.dp2px(70), 0);

            cposKeyboard.setCposKeyboardActionListener(code -> {
                cposKeyboard.dismiss();
                mCashFragment.scanGoods(code);
            });
            // The no-code key only forwards a click to the scanner panel's button, and does
            // nothing when that panel is absent.
            cposKeyboard.setNoCodeClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCashFragment.getScannerViewGroup() != null) {
                        mCashFragment.getScannerViewGroup().noCodeBtn.performClick();
                    }
                }
            });
            cposKeyboard.hideNoCode(shelvesMode);
        } else {
            goodsViewGroup.showKeyboard();
        }
    }

    /**
     * 计算一排能放下的按钮个数，以及每个按钮的宽度、高度
     */

    public void setOperaBtn() {
        // The area left for buttons is the screen width minus 664dp. Each button takes 100dp plus
        // a 5dp margin on each side. On a 1280dp screen: (616 - 10) / 110 = 5 buttons. Integer
        // division gives 0 below roughly 784dp.
        int mMargin = ConvertUtils.dp2px(5);
        int width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(664);

        int eachBtnWidth = ConvertUtils.dp2px(100);
        int eachBtnHeight = ConvertUtils.dp2px(75);

        int numOfOption = (width - 2 * mMargin) / (eachBtnWidth + 2 * mMargin);

        LogUtil.I("当前可以放按钮个数：" + numOfOption + "， width:" + width);

        initOptView(numOfOption, eachBtnHeight, eachBtnWidth);

    }

    /**
     * False until initOptView has built optDefine.
     */
    public boolean isKjBtnShow() {
        if (optDefine == null) {
            return false;
        }
        return optDefine.isKjBtnShow();
    }

    /**
     * Each call replaces optDefine and its listener, so it should be called again after the
     * prepack or kit mode flags change.
     */
    public void initOptView(int nPaddingSize, int eachBtnHeight, int eachBtnWidth) {
        LogUtil.D("initOptView cached kitMode : " + kitMode);
        optDefine = new OptDefine(getContext());
        // The prepack and kit mode flags are set before optInit runs.
        optDefine.setPrepack(isPrePack);
        optDefine.setAfterCashMode(kitMode);
        optDefine.optInit();
        optDefine.setMax(nPaddingSize);
        optDefine.setEachHeight(eachBtnHeight);
        optDefine.setEachWidth(eachBtnWidth);
        optDefine.setKjzf(getContext(), layoutTwo, isPrePack);
        optDefine.setOnOptClickListener(new OptDefine.OnOptClickListener() {

            @Override
            public void onClickClearBtn() {
                onClearClick();
            }

            @Override
            public void onClickDelBtn() {
                onDelClick();
            }

            @Override
            public void onClickGiveBtn() {
                onGiveClick();
            }

            @Override
            public void onClickChangePriceBtn() {
                onPriceClick();
            }

            @Override
            public void onClickChangeNumBtn() {
                onChNumClick();
            }

            @Override
            public void onClickQ1Btn() {
                kjzf1OnClick();
            }

            @Override
            public void onClickQ2Btn() {
                kjzf2OnClick();
            }

            @Override
            public void onClickDscBtn() {
                onDiscountClick();
            }

            @Override
            public void onClickRefundBtn() {
                onRefundClick();
            }

            @Override
            public void onClickOpenBoxBtn() {
                onBoxClick();
            }

            @Override
            public void onClickRemarkBtn() {
                LogUtil.I("【点击单品备注】");
                int rowNo = -1;
                cashDesk.openGoodsDetailDialog(rowNo);

            }

            @Override
            public void onClickShopGuideBtn() {
                LogUtil.I("【点击导购员录入】");
                input_guide = true;
                showSalesDialog(false, false, null,
                        false, false, null, MyResManager.getInstance().theCashingMessage);
            }

            @Override
            public void onClickAuthBtn() {
                LogUtil.I("【点击授权】");
                final AuthUtil authUtil = new AuthUtil();
                // The success callback only reports that the POS is already authorised. onAuth
                // starts the member-card authorisation.
                PosMainModel.getInstance().selectPermission(String.valueOf(115),
                        new PosMainInterface.SelectPermissionInterface() {
                            @Override
                            public void onSuccess(User user) {
                                authUtil.showTipDialog("POS当前已授权", getContext());
                            }

                            @Override
                            public void onAuth() {
                                authUtil.authMemberCard(getContext());
                            }

                            @Override
                            public void onError(String msg) {
                                AppHandler.showUIToast(msg);
                            }
                        });
            }

            /**
             * 整单备注
             */
            @Override
            public void onClickMainMarkBtn() {
                LogUtil.I("【点击整单备注】");
                cashDesk.addMainMark();
            }

            @Override
            public void onClickTableNoBtn() {
                LogUtil.I("【点击桌号录入】");
                cashDesk.recTableCode();
            }

            @Override
            public void onClickAddGoodsBtn() {
                LogUtil.I("【点击新增商品】");
                checkAddPerssion("");
            }

            @Override
            public void onClickSelfPresentionBtn() {
                LogUtil.I("【点击自助副屏】");
                onPresentationClick();
            }

            @Override
            public void onClickUnitBtn() {

                LogUtil.I("【点击规格】");

                changeStander(null);

            }

            @Override
            public void onClickMainDscBtn() {
                LogUtil.I("【点击整单优惠】");
                // Ignores a fast second tap, so the whole-order discount popup does not open
                // twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    LogUtil.D("重复点击整单优惠");
                    return;
                }
                popDiscount();
            }

            @Override
            public void onClickWeightContinuousBtn() {
                LogUtil.I("【点击连续取重】");
                WeighterParam weighterParam = new WeighterParam();
                // Switching needs a stored scale configuration with a non-zero scheme index.
                WeighterParam weighterParam1 = new WeighterDB(ApplicationUtil.getApp()).select();
                if (weighterParam1 == null) {
                    AppHandler.showUIToast("请先配置直连秤信息");
                    return;
                }
                int weightMod = weighterParam1.getWeighMode();
                int curPositon = weighterParam1.getSchemeIndex();
                // The copy is edited and the untouched stored record goes beside it to
                // saveWeightMode.
                weighterParam.copy(weighterParam1);
                if (curPositon == 0) {
                    AppHandler.showUIToast("请先配置直连秤信息");
                    return;
                }
                // 连续取重模式下,所有商品称重结束前,商品不可从秤体表面拿下
                if (weightMod == 0) {
                    final TipDialog dialog = new TipDialog(getContext());
                    dialog.show();
                    dialog.setContent(
                            "连续取重模式下,所有商品称重结束前,"
                                    + "商品不可从秤体表面拿下,请确认是否使用?");
                    dialog.setOnClickCancel(v -> dialog.dismiss());
                    dialog.setOnClickOk(v -> {
                        dialog.dismiss();
                        weighterParam.setWeighMode(1);
                        saveWeightMode(weighterParam1, weighterParam);
                    });
                } else {
                    //当前还有称重总重量时，不允许退出连续取重
                    double totalWeight = weightViewGroup.totalWeight;
                    // Any weight still accumulated blocks the switch back to mode 0.
                    if (totalWeight > 0) {
                        AppHandler.showUIToast("请先结束连续取重");
                        return;
                    }
                    weighterParam.setWeighMode(0);
                    saveWeightMode(weighterParam1, weighterParam);
                }
            }

            @Override
            public void onClickDirectCashBtn() {
                LogUtil.I("【点击重打上一单】");
                rePrint();
            }

            @Override
            public void onClickQryMzk() {
                clickMZKQuery();
            }

            @Override
            public void onClickCheckInventoryInSameArea() {
                LogUtil.I("【点击同区域商品库存】");
                clickCheckInventoryInSameArea();
            }

            @Override
            public void onClickPreCheckOfGroupPurchase() {
                LogUtil.I("【点击团购前置核销】");
                clickPreCheckOfGroupPurchase();
            }

            @Override
            public void onClickGetWeightBtn() {
                // Toggles between 1 and 2. Any other current value becomes 1.
                if (AppBaseData.getInstance().getManualWeight() == 1) {
                    AppBaseData.getInstance().setManualWeight(2);
                } else {
                    AppBaseData.getInstance().setManualWeight(1);

                }
            }

            @Override
            public void onClickTurnDish() {
                LogUtil.I("【点击转菜】");
                AuthUtil.checkLoginEmpPermission(144, getContext(), () -> cashDesk.turnDishes());
            }

            @Override
            public void onClickCuiBtn() {
                cui();
            }
        });
        // When key values are on, each shelf button label gets its key value appended after a
        // space.
        if (optDefine.isShowKeyValue()) {
            changeShelves.setText(getContext().getString(R.string.modified_Modified) + " " + optDefine.getChangeValue());
            deleteShelvesBtn.setText(getContext().getString(R.string.delete_delete) + " " + optDefine.getDeleteValue());
            clearShelvesBtn.setText(getContext().getString(R.string.empty_empty) + " " + optDefine.getClearValue());
            printShelvesBtn.setText(getContext().getString(R.string.print) + " " + optDefine.getCashValue());
        } else {
            changeShelves.setText(getContext().getString(R.string.modified_Modified));
            deleteShelvesBtn.setText(getContext().getString(R.string.delete_delete));
            clearShelvesBtn.setText(getContext().getString(R.string.empty_empty));
            printShelvesBtn.setText(getContext().getString(R.string.print));
        }
    }

    public void clickMZKQuery() {
        AuthUtil.checkLoginEmpPermission(147, getContext(), () -> {
            MzkQryDialog mzkQryDialog = new MzkQryDialog(getContext());
            mzkQryDialog.setPosMainActivity(getWeakReference());
            mzkQryDialog.show();
        });


    }

    public void clickPreCheckOfGroupPurchase() {

        // Checks run in this order: refund mode, then shelves or prepack mode, then the JHTG
        // payment type. The first failing check shows a toast and stops.
        if (cashDesk.isRefundMode()) {
            AppHandler.showUIToast("退货模式不允许使用团购券前置核销");
            return;
        }

        if (shelvesMode || isPrePack) {
            AppHandler.showUIToast("仅交易模式下，允许前置核销。");
            return;
        }
        Payment payment = CashierFunc.newInstance().getPaymentByCode("JHTG");
        if (payment == null) {
            AppHandler.showUIToast("未启用 “聚合团购” 支付方式");
            return;
        }
        startPrePay(payment, MyResManager.getInstance().theCashingMessage);

    }

    public void clickCheckInventoryInSameArea() {
        AuthUtil.checkLoginEmpPermission(143, getContext(),
                () -> new CheckInventoryInSameAreaDialog(getContext()).show());
    }

    /**
     * 重打上一单
     */
    private void rePrint() {
        // The last sale is looked up and reprinted inside the task. With no previous sale it
        // returns an error result instead.
        CtrlTask<Void> ctrlTask = new CtrlTask<Void>(() -> {
            SalesTable saleLastData = CashierFunc.newInstance().getSaleLastData();
            if (null != saleLastData) {
                String saleCode = saleLastData.getSale_code();
                LogUtil.I("重打单号：" + saleCode);
                PrinterUtil.rePrintReckoning(saleCode);
                return CtrlResult.createSuccessResult();
            } else {
                return CtrlResult.createErrorResult("未发现上一单信息");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            // Success needs no feedback. Only a failure message is shown.
            @Override
            public void onSuccess(CtrlResult<Void> in) {

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> in) {
                DialogShowManager.show(in.getRespMsg(), getContext());
            }
        });
        ctrlTask.exec();
    }
}
