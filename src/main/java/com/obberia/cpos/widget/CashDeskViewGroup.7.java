package com.obberia.cpos.widget;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.obberia.api.PosUrl;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.device.LedManager;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.GiveDialog;
import com.obberia.cpos.dialog.MemberInfoDialog;
import com.obberia.cpos.dialog.MemberLoginDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.SunmiPresentation;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.CalculationGoods;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;

public class CashDeskViewGroup extends RelativeLayout implements SelfOperaInterface, SelectGoodsAdapter.ItemClickListener, SelectGoodsAdapter.OnSelectedPosChangedListener {

    public interface onGoodsUICallback {
        void expand2ScanMode();

        void goneLastOrderView();

        void showLastOrderView(String tradeNo, String tradeTime, double totalAmt, double favorAmt, double payAmt);

        void showMemPrice(Membership membership);

        void showNeedPayAmtView(String needPayAmt);

        void updateScanViewGroup();
    }

    private onGoodsUICallback goodsUICallback;
    private SelectGoodsAdapter selectGoodsAdapter;

    /**
     * daArray needs at least three values. [0] is shown in yuanAmtView, [1] in favorView and [2]
     * in totalAmtView. payGoodsList must contain the selected position, or the LED update throws.
     */
    public void refreshAfterDsc(double[] daArray, List<HaveChooseItem> payGoodsList) {
        setUpView(daArray);
        this.selectGoodsAdapter.notifyDataSetChanged();
        goodsUICallback.updateScanViewGroup();
        refreshPresentation(payGoodsList, daArray, true, false);
        LedManager.getManager().updateLED(payGoodsList.get(getSelectPos()));
        goodsViewGroup.refresh();
    }

    /**
     * 打标后的刷新动作
     */
    public void refreshAfterMark(double[] daArray, List<HaveChooseItem> payGoodsList) {
        // Same as refreshAfterDsc, but the LED and goodsViewGroup are left as they are.
        setUpView(daArray);
        this.selectGoodsAdapter.notifyDataSetChanged();
        goodsUICallback.updateScanViewGroup();
        refreshPresentation(payGoodsList, daArray, true,false);
    }

    private void refreshSunmiPresent(List<HaveChooseItem> chooseItems, double mTotalAmt, double youHuiAmt, String needAmt) {
        // The Sunmi presentation is only driven on models whose name contains "t1". Other devices
        // skip it silently.
        if (DeviceUtils.getModel().contains("t1")) {
            SunmiPresentation.getInstance().sunmidisplay(chooseItems,
                    String.valueOf(mTotalAmt), String.valueOf(youHuiAmt), needAmt);
        }
    }


    private void refreshCleanSunmi() {
        if (DeviceUtils.getModel().contains("t1")) {
            // A JSONException while clearing is only printed, and the clear is not retried.
            try {
                SunmiPresentation.getInstance().sunmiDisplayclean();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新扫码器的二屏展示
     *
     * @param goodsCar
     */
    public void refreshPresentation(List<HaveChooseItem> goodsCar, double[] daArray, boolean isNew,boolean isInnerSend) {
        PresentationWrapper.getInstance().setNowGoods(goodsCar, daArray[2], daArray[1]);
        PresentationWrapper.getInstance().setWeight(null, "", "", "");
        PresentationWrapper.getInstance().updateGoodsList(goodsCar, daArray[1]);
        LedManagerUtil.updateLED(goodsCar, MyResManager.getInstance().theCashingMessage.getRealPrice(),
                2, 0);
        // With isInnerSend, the send runs 1000 ms later on the UI handler. It reads goodsCar and
        // daArray at that moment, so changes made in the meantime are what gets sent.
        if (isNew) {
            if (isInnerSend) {
                AppHandler.getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendChoose(goodsCar, daArray[2], daArray[1]);
                    }
                },1000);
            }else {
                sendChoose(goodsCar, daArray[2], daArray[1]);
            }
        }
        // The Sunmi display gets [0] as the total, [1] as the discount and [2] as the amount due.
        // These are raw String.valueOf values, not formatted to two decimals.
        refreshSunmiPresent(goodsCar,daArray[0],daArray[1],String.valueOf(daArray[2]));
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendGoodsList();
        }

    }

    public void setGoodsPhotoOnSecScreen(Goods goods, int qty) {
        PresentationWrapper.getInstance().setGoodsPhoto(goods, qty);
    }

    public TinyCommandManager mCommandManager;

    public void sendChoose(List<HaveChooseItem> mgoodsList, double totalAmt, double favorAmt) {
        // Nothing is sent until mCommandManager has been assigned.
        if (mCommandManager != null) {
            JsonObject object = new JsonObject();
            JsonObject contentObject = new JsonObject();
            object.addProperty("target", "ix");
            contentObject.addProperty("from", BuildInfo.APPLICATION_ID);
            contentObject.addProperty("method", "start");
            contentObject.addProperty("action", "showGoods");
            JsonArray array = new JsonArray();
            List<HaveChooseItem> goodsList = new ArrayList<>(mgoodsList);
            // The cart is copied before reversing, so the caller's list keeps its order. The
            // second screen receives the items in the opposite order to the cart.
            Collections.reverse(goodsList);
            double amount = 0;
            // pieces adds up the quantity of every row, pack-detail rows included, because amount
            // is summed before the isPackDetail filter below. Only the newList entries skip those
            // rows.
            for (int i = 0; i < goodsList.size(); i++) {
                amount += goodsList.get(i).getAmount();
                double dicount = goodsList.get(i).dicount;

                //满折
                double fullAndGivePrice = goodsList.get(i).fullAndGivePrice;

                boolean isBuyGiveGoods = goodsList.get(i).isBuyGiveGoods;
                goodsList.get(i).getIsGive();

                boolean isBuyGive = goodsList.get(i).Goods.getBuyGiveProm() != null ? true : false;
                boolean isOddEven = goodsList.get(i).Goods.getOddEvenProm() != null ? true : false;
                boolean isFullReduction = goodsList.get(i).Goods.getFullReduceProm() != null ? true : false;
                //                特价
                boolean isSpecial = goodsList.get(i).Goods.getIsSpecialGood() ==1 ? true : false;
                Goods goods = goodsList.get(i).Goods;
                if (goods != null && !goodsList.get(i).isPackDetail) {
                    JsonObject obj = new JsonObject();
                    String standardName = goods.getStandardName();
                    // With a standard name, goodsName becomes "name(standard)", e.g.
                    // "Cola(500ml)".
                    if (!BaseUtil.isNull(standardName)) {
                        obj.addProperty("goodsName", String.format("%s(%s)", goods.getGoods_name(), standardName));
                    } else {
                        obj.addProperty("goodsName", goods.getGoods_name());
                    }
                    obj.addProperty("barcode", goods.getBar_code());
                    // A photo path containing "http" is sent as is. Any other path is prefixed
                    // with PosUrl.imageUrlHeader. Goods with no photo get no photo key.
                    if (!BaseUtil.isNull(goods.getPhoto())) {
                        if (goods.getPhoto().contains("http")) {
                            obj.addProperty("photo", goods.getPhoto());
                        } else {
                            obj.addProperty("photo", PosUrl.imageUrlHeader + goods.getPhoto());
                        }
                    }
                    obj.addProperty("goodsPrice", goodsList.get(i).getRealPrice());
                    obj.addProperty("goodsUnit", goods.getGoodsUnitName());
                    obj.addProperty("goodsQuantity", goodsList.get(i).getAmount());
                    obj.addProperty("goodsAmount", MathUtils.getFormatNumber2Dec(goodsList.get(i).getOrgPayAmt()));
                    // A row is only marked as a package when isPackage is 1 and it has at least
                    // one detail. A package with an empty detail list is sent with isPackage
                    // false.
                    if (goodsList.get(i).isPackage == 1 && goodsList.get(i).packDetailList.size() > 0) {
                        JsonArray packageArray = new JsonArray();
                        obj.addProperty("isPackage", true);
                        for (int j = 0; j < goodsList.get(i).packDetailList.size(); j++) {
                            JsonObject packageObj = new JsonObject();
                            packageObj.addProperty("packageName", goodsList.get(i).packDetailList.get(j).getGoodsName());
                            // packageAmont is had_choose × quantity, e.g. 2 × 3 = 6. packagePrice
                            // also multiplies by the price in the package, e.g. 1.5 × 3 × 2 = 9.
                            // The key names are sent as they stand.
                            packageObj.addProperty("packageAmont", MathUtils.refinedCaculationMulti(goodsList.get(i).packDetailList.get(j).getHad_choose(),
                                    goodsList.get(i).packDetailList.get(j).getQuantity()));
                            packageObj.addProperty("packagePrice", MathUtils.refinedCaculationMulti(goodsList.get(i).packDetailList.get(j).getSale_price_in_package(),
                                    goodsList.get(i).packDetailList.get(j).getQuantity(), goodsList.get(i).packDetailList.get(j).getHad_choose()));
                            packageArray.add(packageObj);
                        }
                        obj.add("packageDetailList", packageArray);
                    } else {
                        obj.addProperty("isPackage", false);
                    }
                    obj.addProperty("label", getlabel(isBuyGive,isOddEven,isFullReduction,isBuyGiveGoods,isSpecial));
                    array.add(obj);
                }
            }
            contentObject.addProperty("total", CalculationGoods.caculateMoLing());
            contentObject.addProperty("favor", favorAmt);
            contentObject.addProperty("pieces", amount);
            contentObject.add("newList", array);
            // isMember is true whenever the current cashing message has a membership attached.
            contentObject.addProperty("isMember", MyResManager.getInstance().theCashingMessage.getMs() != null ? true : false);
            object.add("content", contentObject);
            String reulst = mCommandManager.sendCommand(100, object.toString());
            LogUtil.I("展示数据返回值：" + reulst);
        }
    }

    /**
     * Builds a comma-separated list of codes in a fixed order: 1 special, 2 full reduction, 3
     * buy-give promotion, 4 odd-even, 5 gift item. For example, special plus buy-give gives "1,3",
     * and no flags give "".
     */
    private String getlabel(boolean isBuyGive, boolean isOddEven, boolean isFullReduction, boolean isGive,boolean special) {
        StringBuffer bufferStr = new StringBuffer();
        if (special){
            bufferStr.append("1,");
        }
        if (isFullReduction) {
            bufferStr.append("2,");
        }
        if (isBuyGive) {
            bufferStr.append("3,");
        }
        if (isOddEven) {
            bufferStr.append("4,");
        }
        if (isGive) {
            bufferStr.append("5");
        }

        if (bufferStr.length() == 0) {
            return "";
        }
        // Only code 5 is appended without a comma, so this strips the trailing comma whenever 5 is
        // absent. "2,4," becomes "2,4".
        if (",".equals(bufferStr.substring(bufferStr.length()-1,bufferStr.length()))){
            return bufferStr.substring(0, bufferStr.length()-1);
        }else{
            return bufferStr.toString();
        }

    }

    /**
     * 赠送/退货之后刷新
     *
     * @param daArray
     * @param selectItem
     */
    public void refreshAfterGive(double[] daArray, HaveChooseItem selectItem) {
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        setUpView(daArray);
        selectGoodsAdapter.notifyDataSetChanged();
        //更新扫码界面
        goodsUICallback.updateScanViewGroup();
        //更新二屏
        refreshPresentation(cashingMessage.getHaveChooseItems(), daArray, true,false);
        if (selectItem != null) {
            LedManager.getManager().updateLED(selectItem);
        }
    }

    /**
     * 更新Amt相关的View
     *
     * @param daArray
     */
    public void setUpView(double[] daArray) {
        // In refund mode, all three amounts are shown with the sign flipped, so -12.5 is displayed
        // as 12.50. The amount passed to the scan member page is flipped the same way.
        if (isRefundMode()) {
            yuanAmtView.setText(MathUtils.getFormatNumber2Dec(-daArray[0]));
            totalAmtView.setText(MathUtils.getFormatNumber2Dec(-daArray[2]));
            favorView.setText(MathUtils.getFormatNumber2Dec(-daArray[1]));
            //更新扫码会员页面
            if (goodsUICallback != null) {
                goodsUICallback.showNeedPayAmtView(MathUtils.getFormatNumber2Dec(-daArray[2]));
            }
        } else {
            yuanAmtView.setText(MathUtils.getFormatNumber2Dec(daArray[0]));
            totalAmtView.setText(MathUtils.getFormatNumber2Dec(daArray[2]));
            favorView.setText(MathUtils.getFormatNumber2Dec(daArray[1]));
            //更新扫码会员页面
            if (goodsUICallback != null) {
                goodsUICallback.showNeedPayAmtView(MathUtils.getFormatNumber2Dec(daArray[2]));
            }
        }
        // mJianAmt is always recomputed from the current cart, not from daArray.
        mJianAmt.setText("" + getAmt(MyResManager.getInstance().theCashingMessage.getHaveChooseItems()));

    }

    /**
     * Resets the amounts to plain "0", not the two-decimal format used by setUpView.
     */
    private void clearUpView() {
        totalAmtView.setText(String.valueOf(0));
        favorView.setText(String.valueOf(0));
        mJianAmt.setText(String.valueOf(0));
        yuanAmtView.setText(String.valueOf(0));
    }

    @BindView(R.id.tablecode_cashdesk)
    TextView tableNameView;

    /**
     * 整单备注
     */
    public void addMainMark() {
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽整单备注快捷键，放在这里拦截，包括点击事件");
            return;
        }
        // The dialog callback writes to the cashing message captured here. If theCashingMessage is
        // replaced while the dialog is open, the remark goes to the old one.
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        if (cashingMessage.getHaveChooseItems().isEmpty()) {
            return;
        }
        final GiveDialog dialog = new GiveDialog(getContext(), (byte) 4);
        dialog.setDefaultSelectSpec(cashingMessage.getMainSpecList());
        dialog.show();
        dialog.setDefaultSpecWrite(cashingMessage.getMainWriteSpec());
        dialog.setOkOnClick(v -> {
            dialog.dismiss();
            String remark =dialog.getMainRemark();
            cashingMessage.setMainWriteSpec(dialog.getSpecWrite());
            cashingMessage.setMainSpecList(dialog.getMainSpecList());
            cashingMessage.setMainMark(remark);
        });
    }

    public void recTableCode() {
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        customDialog.setEditHint(getContext().getString(R.string.please_input_table_code));
        customDialog.setDotText();
        customDialog.setTitle(getContext().getString(R.string.table_number));
        // The dialog is dismissed before the check, so a table number longer than 4 characters
        // only shows a toast. The previous table code is kept, and the user must reopen the
        // dialog.
        customDialog.setOkOnClick(v -> {
            customDialog.dismiss();
            String tableNo = customDialog.getTableNo();
            LogUtil.D("桌号：" + tableNo);
            if (tableNo.length() > 4) {
                AppHandler.showUIToast(getContext().getString(R.string.table_code_max4));
                return;
            }
            cashingMessage.setInputTableCode(tableNo);
        });
    }

    /**
     * 删除挂单数据
     */
    public void deleteGuaDan(String putNumber) {
        // Removes both the held order header and its items for the same put number.
        CashierFunc.newInstance().deleteHaveChooseCashingMessageByPutNumber(putNumber);
        CashierFunc.newInstance().deleteHaveChooseItemByPutNo(putNumber);
    }

    private GoodsViewGroup goodsViewGroup;
    private OperationViewGroup mOperationViewGroup;

    /**
     * The group is also registered on the PresentationWrapper singleton, so the second screen uses
     * the same instance.
     */
    public void setGoodsViewGroup(GoodsViewGroup goodsViewGroup) {
        this.goodsViewGroup = goodsViewGroup;
        PresentationWrapper.getInstance().setGoodsViewGroup(goodsViewGroup);
    }

    public void setOperationViewGroup(OperationViewGroup operationViewGroup) {
        this.mOperationViewGroup = operationViewGroup;
        PresentationWrapper.getInstance().setOperationViewGroup(this.mOperationViewGroup);
    }

    public SelectGoodsAdapter getSelectGoodsAdapter() {
        return selectGoodsAdapter;
    }

    public ImageView getImageViewSelfLogo() {
        return imageViewSelfLogo;
    }

    private MemberLoginDialog loginDialog;
    private MemberInfoDialog memberInfoDialog;

    /**
     * A scan is delivered to every dialog that is showing. It returns true if at least one took
     * it, so the caller can skip normal scan handling.
     */
    public boolean scanSunmi(String allScanStr) {
        boolean isScan = false;
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.setEditText(allScanStr);
            isScan = true;
        }
        if (memberInfoDialog != null && memberInfoDialog.isShowing()) {
            memberInfoDialog.setSunmiScan(allScanStr);
            isScan = true;
        }
        return isScan;
    }

    /**
     * INVISIBLE hides buttons but keeps their space. GONE frees it. Shelves mode also turns off
     * pre-pack and blocks the whole-order remark.
     */
    public void setShelvesMode() {
        isPrePack = false;
        shelvesMode = true;
        btnMember.setVisibility(INVISIBLE);
        tradeCode.setVisibility(GONE);
        tradeCodeView.setVisibility(VISIBLE);
        tv_pre_order.setVisibility(GONE);
        btnGuadan.setVisibility(INVISIBLE);
        recyclerViewGuaDan.setVisibility(INVISIBLE);
        btnMore.setVisibility(INVISIBLE);
        tableNameView.setVisibility(GONE);
        tableLayout.setVisibility(GONE);
        //小票显示调整到最下面
        LayoutParams amountLayoutLP = (LayoutParams) amountLayout.getLayoutParams();
        amountLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        amountLayout.setLayoutParams(amountLayoutLP);
        //销藏订单
        goneLastTradeLayout();

    }

    public boolean shelvesMode;
    private boolean isPrePack;
    @BindView(R.id.imageView_self_logo)
    ImageView imageViewSelfLogo;
    @BindView(R.id.total_amt_cashdesk)
    TextView totalAmtView;
    @BindView(R.id.yuanjia_amt_cashdesk)
    TextView yuanAmtView;
    @BindView(R.id.discount_amt_cashdesk)
    TextView favorView;
    @BindView(R.id.jian_amt_cashdesk)
    TextView mJianAmt;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.textView_cash_number)
    TextView tradeCodeView;

    @BindView(R.id.table_layout)
    RelativeLayout tableLayout;

    @BindView(R.id.btn_member)
    public Button btnMember;//会员

    @BindView(R.id.textView_cash_name)
    TextView tradeCode;//单号

    @BindView(R.id.amount_info)
    RelativeLayout amountLayout;

    @BindView(R.id.btn_guadan)
    public Button btnGuadan;//挂单

    @BindView(R.id.recyclerView_guadan)
    RecyclerView recyclerViewGuaDan;
    @BindView(R.id.btn_pre_order)
    TextView tv_pre_order;

    /**
     * This only opens when the taste popup setting is 1 and the flavor is not HSJ. Package rows
     * and goods without spec remarks never open it.
     */
    private void openRemarkPop() {
        int tasteWindowOpen = BaseUtil.getSaleConfig().getTastePop();
        if (tasteWindowOpen == 1 && !FlavorUtil.isHSJ()) {
            List<HaveChooseItem> goodsList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
            if (goodsList.isEmpty()) {
                return;
            }
            int pos = selectGoodsAdapter.getSelectPos();
            //选中项超出列表范围时直接返回，防止下标越界
            if (pos > goodsList.size() - 1) {
                return;
            }
            HaveChooseItem item = goodsList.get(pos);
            //不弹出套餐商品的弹窗
            if (item.isPackage == 1) {
                return;
            }
            //商品没有规格备注属性时直接返回
            if (CashierFunc.newInstance().getSpecListByGoodsId(String.valueOf(item.good_id)).isEmpty()) {
                return;
            }
            openGoodsDetailDialog(-1);
        }
    }


    /**
     * 数量+
     */
    public void numberAdd() {
        List<HaveChooseItem> goodsList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        if (goodsList.isEmpty()) {
            return;
        }
        int pos = selectGoodsAdapter.getSelectPos();
        //选中项超出列表范围时停止执行
        if (pos > goodsList.size() - 1) {
            return;
        }
        HaveChooseItem item = goodsList.get(pos);
        // A fractional quantity keeps its fraction, e.g. 2.5 becomes 3.5.
        double amount = item.getAmount();
        amount = MathUtils.refinedCaculationAdd(amount, 1);
        //调整选中商品的数量
        mOperationViewGroup.onChNumClick(amount);
    }

    /**
     * 数量-
     */
    public void numberSub() {
        List<HaveChooseItem> goodsList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        if (goodsList.isEmpty()) {
            return;
        }
        int pos = selectGoodsAdapter.getSelectPos();
        //选中项超出列表范围时停止执行
        if (pos > goodsList.size() - 1) {
            return;
        }
        HaveChooseItem item = goodsList.get(pos);
        double amount = item.getAmount();
        amount = MathUtils.refinedCaculationSubt(amount, 1);
        // Only a result of exactly 0 removes the line. Any other result goes to onChNumClick as
        // the new quantity, e.g. 3 becomes 2.
        if (amount == 0) {
            //数量减到0，等同于移除该商品
            mOperationViewGroup.onDelClick();
        } else {
            //数量仍大于0，只调整数量
            mOperationViewGroup.onChNumClick(amount);
        }
    }

}
