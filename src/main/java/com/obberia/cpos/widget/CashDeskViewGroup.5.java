package com.obberia.cpos.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.FloatDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.table.KitTableControl;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ViewUtils;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * 收银台面板ViewGroup
 */
public class CashDeskViewGroup extends RelativeLayout implements SelfOperaInterface, SelectGoodsAdapter.ItemClickListener, SelectGoodsAdapter.OnSelectedPosChangedListener {
    @BindView(R.id.jian_amt_cashdesk)    /*减 减免 折后价合计*/
    TextView mJianAmt;
    private boolean isShowKeyValue;
    public Membership currentMember;
    @BindView(R.id.btn_member)
    public Button btnMember;
    @BindView(R.id.textView_cash_name)
    TextView tradeCode;
    @BindView(R.id.imageView_ret_logo)
    ImageView retLogo;
    private SelectGoodsAdapter selectGoodsAdapter;

    private WeightViewGroup weightViewGroup;
    private GoodsViewGroup goodsViewGroup;
    private OperationViewGroup mOperationViewGroup;
    public TinyCommandManager mCommandManager;
    private FloatDialog floatDialog;
    public boolean shelvesMode = false;
    private String memKeyBoard;
    private onGoodsUICallback goodsUICallback;
    public interface onGoodsUICallback{
        void expand2ScanMode();
        void goneLastOrderView();
        void showMemPrice(Membership membership);
        void showNeedPayAmtView(String amt);
        void showLastOrderView(String billcode,String cashiername,double payamt,double back,double money);
        void updateScanViewGroup();
    }
    /**
     * Tells the device behind mCommandManager that a member exists (action "userInfo"), with name,
     * sex, wallet balance and points. The outer object carries a target and a nested content
     * object, sent under command code 100. Does nothing while mCommandManager is null.
     */
    private  void sendSuccess(Membership ms){//会员卡存在，并显示会员信息
        if(mCommandManager != null){
            JsonObject json = new JsonObject();
            JsonObject json2 = new JsonObject();

            json.addProperty("target", "ix");
            json2.addProperty("from", BuildInfo.APPLICATION_ID);
            json2.addProperty("method", "start");
            json2.addProperty("action", "userInfo");
            json2.addProperty("exists",true);
            json2.addProperty("MemberName",ms.getMem_name());
            json2.addProperty("Sex",ms.getSex());
            json2.addProperty("Money",ms.getWallet_balance());
            json2.addProperty("points",ms.getRemaining_points());
            json.add("content", json2);


            mCommandManager.sendCommand(100, json.toString());
        }
    }
    /**
     * Same envelope as sendSuccess but with exists=false and no member fields. Does nothing while
     * mCommandManager is null.
     */
    private void sendFail(){//会员卡不存在，或不显示会员
        if(mCommandManager != null){
            JsonObject json = new JsonObject();
            JsonObject json2 = new JsonObject();

            json.addProperty("target", "ix");
            json2.addProperty("from", BuildInfo.APPLICATION_ID);
            json2.addProperty("method", "start");
            json2.addProperty("action", "userInfo");
            json2.addProperty("exists",false);
            json.add("content", json2);


            mCommandManager.sendCommand(100, json.toString());
        }
    }
    /**
     * Same payload as sendSuccess, but with action "user_id". Only memberLogin calls it, and only
     * while floatDialog is set.
     */
    public void sendMemberInfo(Membership ms){//会员卡存在
        if(mCommandManager != null){
            JsonObject json = new JsonObject();
            JsonObject json2 = new JsonObject();

            json.addProperty("target", "ix");
            json2.addProperty("from", BuildInfo.APPLICATION_ID);
            json2.addProperty("method", "start");
            json2.addProperty("action", "user_id");
            json2.addProperty("exists",true);
            json2.addProperty("MemberName",ms.getMem_name());
            json2.addProperty("Sex",ms.getSex());
            json2.addProperty("Money",ms.getWallet_balance());
            json2.addProperty("points",ms.getRemaining_points());
            json.add("content", json2);


            mCommandManager.sendCommand(100, json.toString());
        }
    }
    /**
     * Builds the "user_id" exists=false message and returns it for the caller to send. Unlike the
     * other senders, it does not need mCommandManager.
     */
    public  String sendNoMember(){//会员卡不存在，或不显示会员
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();

        json.addProperty("target", "ix");
        json2.addProperty("from", BuildInfo.APPLICATION_ID);
        json2.addProperty("method", "start");
        json2.addProperty("action", "user_id");
        json2.addProperty("exists",false);
        json.add("content", json2);

        return json.toString();
    }

    /**
     * A null membership returns before any state changes, so the button, the current member and
     * the prices stay as they were.
     */
    public void memberLogin(Membership membership) {
        LogUtil.D("调用会员登录");
        if (membership == null) {
            return;
        }

        if (IotUtil.getInstance().isSuccess())
            IotUtil.getInstance().sendMemberInfo(membership.getMem_name());

        if (floatDialog != null) {
            floatDialog.updateMemberInfo(membership);
            sendMemberInfo(membership);
        }
        
        PresentationWrapper.getInstance().updateMemStatus(membership);
        String name = membership.getMem_name();
        if (name != null) {
            // Names whose first five characters are ASCII letters or digits keep five characters,
            // e.g. "Alexander" becomes "Alexa...". A name of exactly five keeps its full text.
            // Other names keep three, e.g. "Anna" becomes "Ann...".
            if (validateFirstFiveChars(name)) {//有英文
                if (name.length() != 5) {
                    name = name.substring(0, 5) + "...";
                }
            }else {//无英文
                if (name.length() > 3) {
                    name = name.substring(0, 3) + "...";
                }
            }
        }
        String phone = membership.getPhone();
        double balance = membership.getWallet_balance();
        double points = membership.getRemaining_points();
        // The literal text "null" counts as no phone. Only 11-character numbers are masked, e.g.
        // "13812345678" becomes "138****5678". Other lengths are shown unchanged.
        if (!"null".equals(phone) && !TextUtils.isEmpty(phone)) {
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
        } else {
            phone = "";
        }

        // Must be set before refreshGoodsCarAfterMemChange, which prices the cart with
        // currentMember.
        currentMember = membership;
        boolean isOffline = BaseUtil.isOffline();
        // Offline, balance and points are left out. memKeyBoard is appended only when
        // isShowKeyValue is set.
        if (isShowKeyValue) {
            if (isOffline) {
                //离线
                btnMember.setText(String.format("%s %s %s", name, phone, memKeyBoard));
            } else {
                btnMember.setText(String.format("%s %s\n%s:%s %s:%s %s", name, phone,
                        getContext().getString(R.string.balance_balance), balance,
                        getContext().getString(R.string.integration_integration), points, memKeyBoard));
            }

        } else {
            if (isOffline) {
                //离线
                btnMember.setText(String.format("%s %s", name, phone));
            } else {
                btnMember.setText(String.format("%s %s\n%s:%s %s:%s", name, phone,
                        getContext().getString(R.string.balance_balance), balance,
                        getContext().getString(R.string.integration_integration), points));
            }
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value from
        // getDimensionPixelSize.
        btnMember.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.font_app_mini));
        // Pop style 1 uses the white logout icon.
        Drawable drawable = ContextCompat.getDrawable(getContext(), BaseUtil.getSystemConfig().getPopStyle() == 1 ? R.drawable.member_logout_white : R.drawable.member_logout);

        // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
        // applied first.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        btnMember.setCompoundDrawables(null, null, drawable, null);
        final HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        // The member is stored on the shared cashing message before prices are recalculated from
        // it.
        detailMessage.setMs1(membership);
        refreshGoodsCarAfterMemChange();
        if (goodsUICallback!=null){
            goodsUICallback.showMemPrice(membership);
        }
        if (weightViewGroup != null) {
            weightViewGroup.refreshMoney(weightViewGroup.mHaveChooseItem);
        }

        // The cashing message is only saved when it has a put number (a held order). Shelves mode
        // saves its own copy as well.
        if(!BaseUtil.isNull(detailMessage.getPutNumber())){
            CashierFunc.newInstance().updateHaveChooseCashingMessage(detailMessage.getPutNumber(), detailMessage);
        }
        if(shelvesMode){
            CashierFunc.newInstance().updateHaveChooseCashingMessageShelves(detailMessage);
        }

        //判断餐桌功能是否开启
        if(BaseUtil.getSystemConfig().getIsTableShow()==0) {
            //判断是否扫码点餐模式
            if (AppBaseData.getInstance().isStartScanMore()) {
                //如果是扫码点餐，则变更会员信息的时候同步更新平板端价格
                if (detailMessage.getTableInfo().getOrderId() > 0) {
                    // Runs only when getIsTableShow() is 0, scan ordering is on and the table
                    // order has a positive id. Exceptions are logged and swallowed, so a failed
                    // sync never undoes the login.
                    new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                        @Override
                        public CtrlResult<Void> doWork() {
                            try {
                                KitTableControl.updatePriceWhenChangeMember(detailMessage);
                            } catch (Exception e) {
                                LogUtil.w("同步会员异常", e);
                            }
                            return null;
                        }
                    }).exec();
                }
            }
        }
    }
    /**
     * True only for strings of at least five characters whose first five are ASCII letters or
     * digits. Null or shorter input gives false.
     */
    public static boolean validateFirstFiveChars(String input) {
        if (input == null || input.length() < 5) {
            return false; // 字符串为空或长度小于5，直接返回false
        } else {
            String firstFiveChars = input.substring(0, 5);
            return firstFiveChars.matches("^[a-zA-Z0-9]{5}"); // 正则表达式检查前5个字符
        }
    }
    /**
     * The progress dialog is dismissed on both the success path and the fail/cancel path.
     */
    private void memberLoginOrOut(boolean isLogin, final HaveChooseCashingMessage detailMessage) {
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        progressBarDialog.show();
        GoodsAndCashCenter.i().memberLoginOrOut(false, isLogin, shelvesMode, currentMember, detailMessage, new CtrlTask.ICtrlResp<double[]>() {
            @Override
            public void onSuccess(CtrlResult<double[]> result) {
                progressBarDialog.dismiss();
                if (goodsUICallback != null) {
                    LogUtil.D("******member: " + currentMember);
                    LogUtil.D("******member: " + detailMessage.getMs());
                    goodsUICallback.showMemPrice(currentMember);
                }
                if (weightViewGroup != null) {
                    weightViewGroup.refreshMoney(weightViewGroup.mHaveChooseItem);
                }
                // Totals come from the result data of the member change, then the list and the
                // customer display are refreshed from the same cart.
                setUpView(result.getData());
                if (selectGoodsAdapter != null) {
                    selectGoodsAdapter.setData(detailMessage.getHaveChooseItems());
                }
                //刷新菜单
                goodsUICallback.updateScanViewGroup();

                //更新给副屏
                refreshPresentation(detailMessage.getHaveChooseItems(), result.getData(), true, false);
            }

            @Override
            public void onFailOrCancel(CtrlResult<double[]> result) {
                progressBarDialog.dismiss();
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        });

    }

    /**
     * 获取会员按钮上的内容
     */
    public String getMemberBtnText() {
        return btnMember.getText().toString();
    }

    /**
     * 会员数据改变之后刷新商品的价格
     */
    public void refreshGoodsCarAfterMemChange() {
         LogUtil.I("refreshGoodsCarAfterMemChange()");
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        GoodsAndCashCenter.i().resetGoodsPriceMemChange(detailMessage, currentMember);
        List<HaveChooseItem> haveChooseItems = detailMessage.getHaveChooseItems();
        double[] arr = GoodsAndCashCenter.i().caculate(currentMember, detailMessage);
        setUpView(arr);
        if (selectGoodsAdapter != null) {
            LogUtil.I("selectGoodsAdapter get pos : "+ selectGoodsAdapter.getSelectPos()+", "+ selectGoodsAdapter.getRealSelectPos());
            selectGoodsAdapter.resetData(haveChooseItems);
        }
        //刷新菜单
        goodsUICallback.updateScanViewGroup();
        refreshPresentation(haveChooseItems, arr, true, false);
    }

    public void refreshGoodsCarAfterJHTGPrePay() {
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        // With no cashing message this does nothing.
        if (detailMessage != null) {
            List<HaveChooseItem> haveChooseItems = detailMessage.getHaveChooseItems();
            double[] arr = GoodsAndCashCenter.i().caculate(currentMember, detailMessage);
            setUpView(arr);
            //刷新菜单
            goodsUICallback.updateScanViewGroup();
            refreshPresentation(haveChooseItems, arr, true, false);

            //更新前置核销信息
            LogUtil.E("聚合团购前置核销信息更新");
            // The bill is recorded after the display refresh so the stored temp bill holds the
            // recalculated totals.
            CashTempBillUtil.getInstance().onAddOrUpdate(detailMessage, false);
        }
    }
    /**
     * 生成交易号码
     */
    public void maKeTradeCode() {
        String str = BaseUtil.genarateTradeBillCode();
        setTradeCodeForKit(str);
    }
    /**
     * A null or empty code leaves the label unchanged. Otherwise str needs at least six
     * characters, or the newline insert throws. Only the last four characters are shown, e.g. a
     * 16-character code shows its final four.
     */
    private void setTradeCodeForKit(String str) {
        if(str==null||str.isEmpty())
            return;
        StringBuilder sb=new StringBuilder(str);
        sb.insert(6,"\n");
        if(sb.length()>=4) {
            String tmpSub = sb.substring(sb.length() - 4, sb.length());
            sb.setLength(0);
            sb.append(tmpSub);
        }
        String strTradeName;
        strTradeName = getContext().getString(R.string.transaction_number) + sb;
        tradeCode.setText(strTradeName);
        getLastSTData(false);
    }
    // --------------------清单数据------------------------------------------------------

    public  void clearShopCar(boolean isChangeTrade, String puttingNumber, boolean loginOut) {
        final HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;


        // The held order is deleted before reset, because reset clears the state that would
        // otherwise leave the held row behind.
        if(!BaseUtil.isNull(puttingNumber)){//删除数据库中的挂单数据(防止当前是挂单1，但是使用返回按键退出时，未删除数据库中的挂单1)
            deleteGuaDan(puttingNumber);
            init();
        }

        detailMessage.reset(isChangeTrade);
        // Mode goes back to 0 only for bills without a table (table id 0 or less), so table bills
        // keep their mode.
        if(detailMessage.getTableInfo().getTableId()<=0)//为0就是不启用餐厅模式
            detailMessage.setMode(0);

        if (selectGoodsAdapter != null) {
            selectGoodsAdapter.clear();
            selectGoodsAdapter.setRefundMode(false);
        }


        // Swaps a "return goods" label back to "deal" so the trade label leaves refund wording.
        String tradeName = ViewUtils.getText(tradeCode).
                replace(getContext().getString(R.string.return_goods), getContext().getString(R.string.deal));

        tradeCode.setText(tradeName);
        retLogo.setVisibility(GONE);
        clearUpView();

        //刷新菜单
        goodsUICallback.updateScanViewGroup();

        PresentationWrapper.getInstance().setNowGoods(detailMessage.getHaveChooseItems(), 0.0);
        PresentationWrapper.getInstance().updateGoodsList(detailMessage.getHaveChooseItems(), 0.0);
        setGoodsPhotoOnSecScreen(null, 0);
        PresentationWrapper.getInstance().dynamicSwitch(true);
        refreshCleanSunmi();
        //显示在电子秤
        LedManagerUtil.updateLED(detailMessage.getHaveChooseItems(), 0.0, 4, 0);
        if (IotUtil.getInstance().isSuccess())
            IotUtil.getInstance().sendGoodsList();
        mJianAmt.setText("" + getAmt(detailMessage.getHaveChooseItems()));
        if(loginOut)
            memberLoginOut(false,false, false, false);
        // Cleared so the next bill does not start from the previous amount.
        PYPUtil.lastMoney = "";
    }

    /**
     * Kit mode shows the given arrKit totals, and other modes blank them. In both cases a new
     * trade code is generated. weightViewGroup, goodsViewGroup and mOperationViewGroup must be
     * non-null here.
     */
    public void refreshUiAfterClear(List<HaveChooseItem> haveChooseItems, boolean isKitMode, double[] arrKit, boolean isChangeTrade) {
        if (selectGoodsAdapter != null) {
            if (isKitMode) {
                selectGoodsAdapter.clear();
                selectGoodsAdapter.setRefundMode(false);


                setUpView(arrKit);
            } else {
                selectGoodsAdapter.clear();
                selectGoodsAdapter.setRefundMode(false);
                clearUpView();
            }
        }
        maKeTradeCode();
        retLogo.setVisibility(GONE);

        //刷新菜单
        goodsUICallback.updateScanViewGroup();

        PresentationWrapper.getInstance().setWeight(null, "", "", "");
        PresentationWrapper.getInstance().setNowGoods(haveChooseItems, 0.0);
        PresentationWrapper.getInstance().updateGoodsList(haveChooseItems, 0.0);
        PresentationWrapper.getInstance().initText();
        setGoodsPhotoOnSecScreen(null, 0);
        PresentationWrapper.getInstance().dynamicSwitch(true);
        refreshCleanSunmi();

        //显示在电子秤
        LedManagerUtil.updateLED(haveChooseItems, 0.0, 4, 0);
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendGoodsList();
            IotUtil.getInstance().sendClearMemberInfo();
        }
        mJianAmt.setText(String.format("%s", getAmt(haveChooseItems)));
        // Changing trade also closes the face dialog and logs the member out.
        if (isChangeTrade) {
            if (floatDialog != null)
                floatDialog.closeFace(true);
            memberLoginOut(true,false, false, false);
        }
        weightViewGroup.restore();
        goodsViewGroup.refresh();
        mOperationViewGroup.setRefundBtnText();
        initGua();
    }
    public int getSelectPos() {
        return selectGoodsAdapter.getSelectPos();
    }

    public void setSelectPos(int pos) {
        selectGoodsAdapter.setSelectPos(pos);
        selectGoodsAdapter.notifyDataSetChanged();
    }

    public void changeWeight(double weight) {
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> haveChooseItems = detailMessage.getHaveChooseItems();
        // Returns when the cart is empty or the selection is past the end of the list.
        if (haveChooseItems.isEmpty()) {
            return;
        }
        int selectPos = selectGoodsAdapter.getSelectPos();
        if (selectPos > haveChooseItems.size() - 1) {
            return;
        }

        HaveChooseItem haveChooseItem = haveChooseItems.get(selectPos);
        boolean check = true;
        // Package detail lines are not weighed. Only goods whose getTo_weigh() is 1 count as scale
        // goods.
        if (haveChooseItem.isPackDetail || com.obberia.db.entity.Goods.getTo_weigh() != 1) {
            check = false;
        }
        if (check) {
            // Tare is deducted only when getDelTare() is 1. A weight below the tare is rejected
            // with a dialog, and the amount is left as it was.
            if (BaseUtil.getSaleConfig().getDelTare() == 1) {
                if (weight < haveChooseItem.getGoods().getTare()) {
                    DialogShowManager.show(getContext().getString(R.string.current_weight_small_pi), getContext());
                    return;
                }
                LogUtil.I("自动扣减皮重："+haveChooseItem.getGoods().getTare() );
                weight = MathUtils.refinedCaculationSubt(weight, haveChooseItem.getGoods().getTare());
            }
            // Converts to jin by doubling, e.g. a 1.25 kg reading becomes 2.5.
            if (haveChooseItem.getGoods().getGoodsUnitName().equals("斤")){
                weight=MathUtils.refinedCaculationMulti(2.0,weight);
            }
            //判断重量为0的时候相当于删除逻辑(防止切换称后称的重量为0)
            if (0 == weight) {
                mOperationViewGroup.onDelClick();
                return;
            }
            haveChooseItem.setAmount(weight);
            if (FlavorUtil.isHSJ()) {
                // Here 2.5 × a real price of 12.0 gives an original pay amount of 30.0.
                haveChooseItem.setOrgPayAmt(MathUtils.refinedCaculationMulti(haveChooseItem.getAmount(), haveChooseItem.getRealPrice()));
            }
            double[] arr = GoodsAndCashCenter.i().caculate(currentMember, detailMessage);
            setUpView(arr);
            selectGoodsAdapter.notifyDataSetChanged();
            //刷新菜单
            goodsUICallback.updateScanViewGroup();
            refreshPresentation(haveChooseItems, arr, true, false);
        } else {
            DialogShowManager.show(getContext().getString(R.string.please_select_scale_goods), getContext());
        }
    }

    /**
     * True when retreat mode is 1. With no cashing message it gives false.
     */
    public boolean isRefundMode() {
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        if (detailMessage == null) {
            return false;
        }
        return detailMessage.getRetreatMode() == 1;
    }
    /**
     * True when mode is 2. With no cashing message it gives false.
     */
    public boolean isFanJie() {
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        if (detailMessage == null) {
            return false;
        }
        return detailMessage.getMode() == 2;
    }

}
