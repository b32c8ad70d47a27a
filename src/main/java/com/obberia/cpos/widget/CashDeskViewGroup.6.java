package com.obberia.cpos.widget;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.obberia.bean.CommonBean;
import com.obberia.bean.RefundBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.RefundHouJieDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.TurnDishDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.KitRefundInfo;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.table.KitTableControl;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cashier desk panel that shows the cart, runs the turn-dish and refund flows, and refreshes the
 * weigher and customer displays after cart changes.
 */
public class CashDeskViewGroup extends RelativeLayout implements SelfOperaInterface, SelectGoodsAdapter.ItemClickListener, SelectGoodsAdapter.OnSelectedPosChangedListener {
    private PosMainActivity posMainActivity;

    private OperationViewGroup mOperationViewGroup;
    private GoodsViewGroup goodsViewGroup;
    private WeightViewGroup weightViewGroup;

    private boolean isPrePack;//为true代表是预包装

    @BindView(R.id.list_selectgoods_cashdesk)
    RecyclerView recyclerViewSelectGoods;


    @BindView(R.id.textView_cash_name)
    TextView tradeCode;

    @BindView(R.id.imageView_ret_logo)
    ImageView retLogo;

    @BindView(R.id.btn_pre_order)
    TextView tv_pre_order;

    private SelectGoodsAdapter selectGoodsAdapter;

    private onGoodsUICallback goodsUICallback;



    public void turnDishes() {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (theCashingMessage==null) {
            return;
        }
        List<HaveChooseItem> haveChooseItemList = theCashingMessage.getHaveChooseItems();
        List<HaveChooseItem> itemList = new ArrayList<>();// 满足转菜条件的菜品集合

        List<HaveChooseItem> uhalveItemList = new ArrayList<>();
        Set<String> stringSet = new HashSet<>();

        // Items on buy-give or odd-even promotions go into neither list, and the set keeps one
        // reason per promotion type for the message. Sent items that are not refunded or turned
        // and are not package details can be turned. Unsent items go to uhalveItemList, which is
        // handed on with the turn.
        for (HaveChooseItem item : haveChooseItemList) {
            if(item.isBuyGiveGoods() || item.getGoods().getBuyGiveProm() != null){
                stringSet.add(getContext().getString(R.string.buy_give_promotion));//菜品参与买赠促销不可单独转菜
                continue;
            }
            if(item.getGoods().getOddEvenProm() != null){
                stringSet.add(getContext().getString(R.string.jiou_promotion));//菜品参与奇偶促销不可单独转菜
                continue;
            }
            if(BaseUtil.isLuo(item.getGoodsStatus()) && !BaseUtil.isTuiOrTurn(item.getGoodsStatus()) && !item.isPackDetail) {
                itemList.add(item);
            }
            if(!BaseUtil.isLuo(item.getGoodsStatus())) {
                uhalveItemList.add(item);
            }
        }

        if(itemList.isEmpty()){
            String message = getContext().getString(R.string.no_turn_goods);
            if(!stringSet.isEmpty()){
                // The set prints in bracket form, so the message ends like "([a, b]" followed by
                // the suffix and ")".
                message += "(" + stringSet + getContext().getString(R.string.no_allow_turn)+")";
            }
            DialogShowManager.show(message, getContext());
            return;
        }
        List<KitRefundInfo> turnInfos = new ArrayList<>();
        for (HaveChooseItem item : itemList) {
            KitRefundInfo info = new KitRefundInfo();
            String standardName = item.getGoods().getStandardName();
            if (BaseUtil.isNull(standardName)){
                info.setGoodsName(item.getGoods().getGoods_name());
            }else {
                info.setGoodsName(item.getGoods().getGoods_name() + "(" + standardName + ")");
            }
            info.setNum(item.amount);
            info.setAmount(0d);
            info.setMadeTotalAmtGoods(item.getXiaoJiInput() != -1);// 是否做总价商品
            info.setMoneyGoods(item.isMoneyCode());// 是否是金额码商品
            turnInfos.add(info);
        }

        TurnDishDialog turnDialog = new TurnDishDialog(getContext());
        turnDialog.setInfos(turnInfos);
        turnDialog.show();
        turnDialog.setClickOk(v -> {
            // The check reads the same KitRefundInfo objects given to setInfos, so it only sees
            // the user's input if the dialog edits them in place.
            CommonBean checkBean = checkTurnGoodsNums(turnInfos);
            if (!checkBean.isSuccess()) {
                DialogShowManager.show(checkBean.getErrorMsg(), getContext());
                return;
            }
            //校验通过后关闭Dialog
            turnDialog.dismiss();
            // 转菜
            TurnDishInfos infos = new TurnDishInfos(turnInfos,itemList,uhalveItemList);
            posMainActivity.getTitleViewGroup().back2TableTurnDish(theCashingMessage.getTableInfo().getTableId(),theCashingMessage.getBillCode(),infos);
        });
    }

    /**
     * Validates the quantities entered in the turn dialog, where amount is the count to turn and
     * num the count held. No amount may exceed num. A total-price item must be turned as 0 or all
     * of its count. The amounts must add up to more than zero. With num 3, a total-price amount of
     * 2 fails while 0 or 3 passes, and all amounts at 0 fails.
     */
    private CommonBean checkTurnGoodsNums(List<KitRefundInfo> turnInfos) {
        double zero = 0;
        for (KitRefundInfo info : turnInfos) {
            if(info.getAmount() > info.getNum()){
                CommonBean bean = new CommonBean();
                bean.setSuccess(false);
                String reason = ApplicationUtil.getApp1().getString(R.string.turn_goods_number_more_than);
               bean.setErrorMsg(info.getGoodsName() + reason);
                return bean;
            }
            if(info.isMadeTotalAmtGoods() && info.getAmount() < info.getNum()){// 做总价商品只能转全部份数
                if(info.getAmount() > 0) {
                    CommonBean bean = new CommonBean();
                    bean.setSuccess(false);
                    String reason = getContext().getString(R.string.no_allow_turn_xiaoji_change);
                    bean.setErrorMsg(info.getGoodsName() + reason);
                    return bean;
                }
            }
            zero += info.getAmount();
        }
        if(zero <= 0){
            CommonBean bean = new CommonBean();
            bean.setSuccess(false);
            bean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.err_zero_turn_goods));
            return bean;
        }
        CommonBean bean = new CommonBean();
        bean.setSuccess(true);
        return bean;
    }

    /**
     * 后结退菜
     */
    public void refundOnHouJie() {
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        boolean isUnSend = true;
        if (curCash != null) {
            List<HaveChooseItem> goodsCar = curCash.getHaveChooseItems();
            // Any status other than 0 means the order has sent items. Only an order whose items
            // all have status 0, including an empty one, toggles the ordinary refund mode instead.
            for (HaveChooseItem hci : goodsCar) {
                if (hci.getGoodsStatus() != 0) {
                    isUnSend = false;
                    break;
                }
            }
            //全未发送的商品直接进入普通退货流程
            if (isUnSend) {
                if(isRefundMode()){
                    unRefundMode();
                }else{
                    refundMode();
                }
                return;
            }
            List<HaveChooseItem> itemList = new ArrayList<>();
            for (HaveChooseItem item : goodsCar) {
                if(BaseUtil.isLuo(item.getGoodsStatus()) && !BaseUtil.isTuiOrTurn(item.getGoodsStatus()) && !item.isPackDetail) {
                    itemList.add(item);
                }
            }
            if(itemList.isEmpty()){
                DialogShowManager.show(getContext().getString(R.string.no_refund_goods), getContext());
                return;
            }
            boolean containsJiou = false;
            List<KitRefundInfo> infos = new ArrayList<>();
            // Items on an odd-even promotion are removed from itemList as well as left out of
            // infos, so both lists passed to asyncRefundHJ stay aligned one to one. Stepping the
            // index back by one keeps the next item, which shifts into the freed slot, from being
            // skipped.
            for (int a = 0; a < itemList.size(); a++) {
                HaveChooseItem item = itemList.get(a);
                KitRefundInfo info = new KitRefundInfo();
                String standardName = item.getGoods().getStandardName();
                if (BaseUtil.isNull(standardName)){
                    info.setGoodsName(item.getGoods().getGoods_name());
                }else {
                    info.setGoodsName(item.getGoods().getGoods_name() + "(" + standardName + ")");
                }
                info.setNum(item.amount);
                info.setAmount(0d);
                info.setMadeTotalAmtGoods(item.getXiaoJiInput() != -1);// 是否做总价商品
                info.setMoneyGoods(item.isMoneyCode());// 是否是金额码商品
                info.setPreTG(item.isPreTG());
                Goods goods = item.getGoods();
                // Weighed goods are flagged by to_weigh 1, but price type 2 always clears the
                // flag.
                info.setGoodsType(goods.getTo_weigh() == 1);
                if(goods.getPriceType() == 2){
                    info.setGoodsType(false);
                }
                if(goods.getOddEvenProm() != null){
                    itemList.remove(a);
                    a -= 1;
                    containsJiou = true;
                    continue;
                }
                infos.add(info);
            }
            if(containsJiou){
                AppHandler.showUIToast(getContext().getString(R.string.jio_goods_not_refund));
                if(infos.isEmpty()){
                    return;
                }
            }
            RefundHouJieDialog dialog = new RefundHouJieDialog(getContext());
            dialog.setInfos(infos);
            dialog.show();
            dialog.setClickOk(v -> {
                // Ignores a rapid second tap so that one click sends one refund request.
                if(ButtonUtils.isFastDoubleClick(dialog.getOkView().getId())){
                    return;
                }
                LoadingDialog loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.now_return_goods_loading));
                loadingDialog.show();
                List<KitRefundInfo> infos1 = dialog.getInfos();
                new KitTableControl().asyncRefundHJ(infos1, itemList, new CtrlTask.ICtrlResp<CommonBean>() {
                    @Override
                    public void onSuccess(CtrlResult<CommonBean> result) {
                        // Saves the temporary bill on every reply, before the success flag is
                        // checked.
                        CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                        loadingDialog.dismiss();
                        CommonBean commonBean = result.getData();
                        if(commonBean.isSuccess()){
                            int errCode = commonBean.getErrCode();
                            // For error code -2333 the message is shown first and the screen
                            // refresh waits until it is dismissed. The return stops the refresh
                            // below from also running. If no tip dialog is returned, the refresh
                            // happens at once.
                            if(-2333 == errCode){
                                TipDialog tipDialog = DialogShowManager.show(commonBean.getErrorMsg(), getContext());
                                if (tipDialog != null) {
                                    tipDialog.setOnDismissListener(dialog1 -> {
                                        double[] arr = (double[]) commonBean.getBundle();
                                        setUpView(arr);
                                        selectGoodsAdapter.notifyDataSetChanged();
                                        goodsViewGroup.refresh();
                                        dialog.dismiss();
                                        // Refreshes around the last item of the cart list fetched
                                        // before the request. Passing -1 lets refreshAfterGoodsAdd
                                        // pick the position from the add-to-top setting.
                                        if(!goodsCar.isEmpty()){
                                            HaveChooseItem item = goodsCar.get(goodsCar.size() - 1);
                                            if (item != null && item.getGoods() != null) {
                                                refreshAfterGoodsAdd(-1, arr, curCash, item.getGoods());
                                            }
                                        }
                                    });
                                    return;
                                }
                            }
                            double[] arr = (double[]) commonBean.getBundle();
                            setUpView(arr);
                            selectGoodsAdapter.notifyDataSetChanged();
                            goodsViewGroup.refresh();
                            dialog.dismiss();
                            if(!goodsCar.isEmpty()){
                                HaveChooseItem item = goodsCar.get(goodsCar.size() - 1);
                                if (item != null && item.getGoods() != null) {
                                    refreshAfterGoodsAdd(-1, arr, curCash, item.getGoods());
                                }
                            }
                        }else{
                            // A failure carrying a bundle just closes the refund dialog without a
                            // message; only a failure without one shows the error text.
                            Object bundleObj = commonBean.getBundle();
                            if(bundleObj != null){
                                dialog.dismiss();
                            }else{
                                DialogShowManager.show(commonBean.getErrorMsg(), getContext());
                            }
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<CommonBean> result) {
                        DialogShowManager.show(result.getRespMsg(), getContext());
                        loadingDialog.dismiss();
                    }
                });
            });
        }
    }

    /**
     * 进入退货模式
     */
    public void refundMode() {
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        // A bill with a hang number cannot enter refund mode.
        if (curCash.getPutNumber() != null && !"".equals(curCash.getPutNumber())) {
            // 挂单的不能参与退货
            AppHandler.showUIToast(getContext().getString(R.string.gua_bill_not_join_refund));
            return;
        }
        if(FlavorUtil.isHSJ()){
            // On the HSJ flavor the member is logged out before the pre-pack check, so that
            // happens even when refund mode is then refused.
            memberLoginOut(true, false, true, false);
        }
        if (isPrePack) {
            AppHandler.showUIToast(getContext().getString(R.string.yu_mode_no_refund));
            return;
        }
        List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
        // A non-empty cart needs confirmation before the refund dialog opens; an empty one opens
        // it directly.
        if(!haveChooseItems.isEmpty()) {
            if(hasTGInGoodsCar(haveChooseItems)){
                AppHandler.showUIToast("列表中含有前置核销券添加的商品，请完成此单交易后退货。");
                return;
            }
            boolean containsHsjZkm = false;
            for (HaveChooseItem item : haveChooseItems) {
                if(item.isUseHsjZkm()){
                    containsHsjZkm = true;
                    break;
                }
            }
            if(containsHsjZkm){
                AppHandler.showUIToast("购物车已存在折扣码商品，不允许进入退货模式。");
                return;
            }
            TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setContent(getContext().getString(R.string.exist_goods_is_join_refund));
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
                popRefundDialog(curCash);
            });
        }else{
            popRefundDialog(curCash);
        }
    }

    /**
     * A null or empty list counts as having no such items.
     */
    private boolean hasTGInGoodsCar(List<HaveChooseItem> haveChooseItems) {
        if (haveChooseItems != null && !haveChooseItems.isEmpty()) {
            for(HaveChooseItem item : haveChooseItems) {
                if(item.isTG()){
                    return true;
                }
            }
        }
        return false;
    }

    public void unRefundMode() {
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        if (curCash.getPutNumber() != null && !"".equals(curCash.getPutNumber())) {
            AppHandler.showUIToast(getContext().getString(R.string.gua_bill_not_refund)); // 挂单的肯定没有参与退货，也不可以退货操作。
            return;
        }

        // A failure to record the deleted data is only logged, and leaving refund mode goes on
        // regardless.
        try {
            CashierFunc.newInstance().insertDelErrData(7,
                    curCash.getHaveChooseItems(), 2, 2, curCash.getBillCode(),
                    curCash.getMs(), curCash.getTable_id() + "", curCash.getRetreatMode());
        } catch (Exception e) {
            LogUtil.w("异常操作", e);
        }
        curCash.refundModeReset(0);
        selectGoodsAdapter.clear();
        selectGoodsAdapter.setRefundMode(false);//退货模式开关
        clearUpView();
        // Swaps the refund word in the title back to the sale word, leaving the rest of the text
        // as it is.
        String tradeCodeStr = ViewUtils.getText(tradeCode);
        tradeCodeStr = tradeCodeStr.replace(
                getContext().getString(R.string.return_goods), getContext().getString(R.string.deal));
        tradeCode.setText(tradeCodeStr);
        retLogo.setVisibility(GONE);
        AppHandler.showUIToast(getContext().getString(R.string.start_market));
        goodsUICallback.updateScanViewGroup();
        mOperationViewGroup.setRefundBtnText();
    }


    /**
     * 商品添加后刷新的主要方法
     */
    public void refreshAfterGoodsAdd(int selectPos, double[] arrAndPos, HaveChooseCashingMessage curCash,Goods goods) {
        // The adapter gets the cart list before a position is chosen, so posIndex and lastOne work
        // on current data.
        setUpView(arrAndPos);
        if (selectGoodsAdapter != null) {
            selectGoodsAdapter.setData(curCash.getHaveChooseItems());
        }
        goodsViewGroup.refresh();
        if (selectPos == -1) {
            if (curCash.isAdditionGoodsToTop()) {
                selectGoodsAdapter.posIndex(0);
            } else {
                selectGoodsAdapter.lastOne();
            }
        } else {
            selectGoodsAdapter.posIndex(selectPos);
        }
        int addAmt = selectGoodsAdapter.getSelectPos();
        // Integer.MAX_VALUE from getSelectPos is taken to mean the last item. Any other position
        // is used only when it lies inside the cart list.
        if (addAmt == Integer.MAX_VALUE) {
            weightViewGroup.updateGoodsOnWeighterInfo(curCash.getHaveChooseItems()
                    .get(curCash.getHaveChooseItems().size() - 1));
            setPresentationGoodsInfo(curCash.getHaveChooseItems().get(curCash.getHaveChooseItems().size() - 1));
        } else if (addAmt >= 0 && addAmt < curCash.getHaveChooseItems().size()) {
            weightViewGroup.updateGoodsOnWeighterInfo(curCash.getHaveChooseItems()
                    .get(selectGoodsAdapter.getSelectPos()));
            setPresentationGoodsInfo(curCash.getHaveChooseItems()
                    .get(selectGoodsAdapter.getSelectPos()));
        }
        recyclerViewSelectGoods.scrollToPosition(selectGoodsAdapter.getRealSelectPos());
        refreshPresentation(curCash.getHaveChooseItems(), arrAndPos, true, false);
        setGoodsPhotoOnSecScreen(goods, 0);
        PresentationWrapper.getInstance().dynamicSwitch(false);
        // arrAndPos must hold at least three values; the first two are passed as numbers and the
        // third as text.
        refreshSunmiPresent(curCash.getHaveChooseItems(), arrAndPos[0], arrAndPos[1], String.valueOf(arrAndPos[2]));
        goodsUICallback.updateScanViewGroup();
        openRemarkPop();
        goneLastTradeLayout();//商品发生变化，重置上笔交易显示
    }

    private double getAmt(List<HaveChooseItem> haveChooseItems) {// 计算当前订单的商品总数
        double amt = 0;
        for (int i = 0; i < haveChooseItems.size(); i++) {
            HaveChooseItem item = haveChooseItems.get(i);
            if (item.isPackDetail) {
                continue;
            }
            // A weighed item priced by weight (price type 0), or one using the sale price, counts
            // as one piece whatever its weight, while other items add their amount. For example,
            // 0.75 of a weighed item plus 3 of a counted item gives 4.
            if ((item.Goods.getTo_weigh() == 1 && item.Goods.getPriceType() == 0) || Boolean.parseBoolean(item.getGoods().getIsUseSalePrice())) {//如果是称重商品，且不是做总价商品
                amt = MathUtils.refinedCaculationAdd(amt, 1);
            } else {//不是称重商品，或者是做总价商品
                amt = MathUtils.refinedCaculationAdd(amt, haveChooseItems.get(i).getAmount());
            }
        }
        return amt;
    }


    /**
     * 查询并显示上笔交易信息
     */
    public void visibleLastTradeLayoutRefund() {
        getLastSTData(new CtrlTask.ICtrlResp<RefundBean>() {
            @Override
            public void onSuccess(CtrlResult<RefundBean> result) {
                if (result != null && result.getData() != null) {
                    SalesTable st = result.getData().getSt();
                    // Total and received amounts of a refund are shown negative, while the change
                    // is shown as stored.
                    boolean isRefund = st.getIs_refund() == 1;
                    double ys =  st.getTotal_amount();
                    if(isRefund){
                        ys = - ys;
                    }
                    double ss = st.getReceived_amount();
                    if(isRefund){
                        ss = - ss;
                    }
                    double zl = st.getChange_amount();
                    int codeLength = st.getSale_code().length();
                    // Only the last four characters of the sale code are shown, so "000123456"
                    // becomes "3456"; shorter codes are shown whole.
                    String code = codeLength < 4 ? st.getSale_code() : st.getSale_code().substring(codeLength - 4);
                    List<SalesAndPayment> mList = result.getData().getpList();
                    String pNames = "";
                    if (!mList.isEmpty()) {
                        String payTypeStr = "";
                        for (SalesAndPayment sp : mList) {
                            payTypeStr += sp.getPayment_name() + "+";
                        }
                        // Joins payment names with "+", for example "Cash+Card", dropping the
                        // trailing separator.
                        pNames = payTypeStr.substring(0, payTypeStr.lastIndexOf("+"));
                    }
                    visibleLastTradeLayout(code,pNames,ys,ss,zl);
                } else {
                    String text = getContext().getString(R.string.on_single) + "：" + getContext().getString(R.string.no);
                    tv_pre_order.setText(text);
                }
            }

            // A failed query leaves the last-trade text unchanged.
            @Override
            public void onFailOrCancel(CtrlResult<RefundBean> result) {
            }
        });
    }

    /**
     * 商品删除成功后的刷新
     */
    public void refreshAfterDel(double[] arrAmtQtySale, int goodsCarr, List<HaveChooseItem> haveChooseItems, Goods goods,HaveChooseItem Item) {
        setUpView(arrAmtQtySale);
        selectGoodsAdapter.setSelectPos(goodsCarr);
        selectGoodsAdapter.notifyDataSetChanged();
        refreshPresentation(haveChooseItems, arrAmtQtySale, true, false);
        setGoodsPhotoOnSecScreen(goods, 1);
        // Once the cart is empty, the customer display switches back and NFC transfer stops.
        if (haveChooseItems.isEmpty()) {
            PresentationWrapper.getInstance().dynamicSwitch(true);
            PYPUtil.getInstance().nfcTransferStop();
        }
        goodsUICallback.updateScanViewGroup();
        goodsViewGroup.refresh();
        double tare = 0;
        // Tare is added back only when the sale config's del-tare setting is 1.
        if(BaseUtil.getSaleConfig().getDelTare() == 1){
            tare = Item.getGoods().getTare();
        }
        // The amount is converted before it is restored: 斤 values are halved and gram values
        // divided by 1000. For example, 3 斤 with a tare of 0.05 restores 1.55.
        if(Item.getGoods().getGoodsUnitName().equals("斤")){
            weightViewGroup.delRestore(MathUtils.refinedCaculationAdd((MathUtils.refinedCaculationDivi(Item.getAmount(), 2)), tare));

        } else if(Item.getGoods().getGoodsUnitName().equals("g")) {
            weightViewGroup.delRestore(MathUtils.refinedCaculationAdd((MathUtils.refinedCaculationDivi(Item.getAmount(), 1000)), tare));

        } else {
            weightViewGroup.delRestore(MathUtils.refinedCaculationAdd(Item.getAmount(), tare));
        }
        AppHandler.showUIToast("商品删除成功");
    }
}
