package com.obberia.cpos.widget;

import android.os.Bundle;
import android.util.Pair;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.dialog.BtOptionalGoodsDialog;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.TableInfo;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.HaveChooseItemUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CashDeskViewGroup extends RelativeLayout implements SelfOperaInterface, SelectGoodsAdapter.ItemClickListener, SelectGoodsAdapter.OnSelectedPosChangedListener {


    private GoodsViewGroup goodsViewGroup;

    @BindView(R.id.people_tv)
    TextView peopleModify;

    @BindView(R.id.layout_cash_info_last)
    RelativeLayout lastTradeLayout;
    public interface onGoodsUICallback{
        void updateScanViewGroup();
        void showNeedPayAmtView(String content);
        void goneLastOrderView();
        void showLastOrderView(String billCode,
                               String payInfo,
                               double dsPrice,
                               double payPrice,
                               double reBackPrice);
        void expand2ScanMode();

        void showMemPrice(Membership membership);
    }

    public interface reCaculateLister {
        void onComplete();
    }

    private onGoodsUICallback goodsUICallback;
    private PosMainActivity posMainActivity;


    int num=0;



    /**
     * Shows the optional-goods dialog for the table and returns true. It returns false without
     * opening the table when there are no optional goods or no context, so the caller must open
     * the table itself in that case.
     */
    private boolean chooseBtOptionalGoods(BranchTable bt ,String beizhu, Pair<String,String> data){
        KitTableControl kitTableControl = new KitTableControl();
        List<HaveChooseItem> optionalGoods = kitTableControl.selectOptionalGoods();
        if(!optionalGoods.isEmpty()&& getContext() != null) {
            BtOptionalGoodsDialog btOptionalGoodsDialog = new BtOptionalGoodsDialog(getContext(),optionalGoods);
            btOptionalGoodsDialog.show();
            // Closing the dialog still opens the table, but passes a null goods list.
            btOptionalGoodsDialog.setOnClickClose(view -> {
                btOptionalGoodsDialog.dismiss();
                back2TableListParm(bt,beizhu,data,null);
            });
            btOptionalGoodsDialog.setOnClickAddBtn(view -> {
                // Filters the dialog's list in place. Plain items with an amount of zero or below
                // are dropped, and every package row is dropped because chosen packages come from
                // getChoosedPackGoods instead.
                Iterator<HaveChooseItem> iterator = optionalGoods.iterator();
                while (iterator.hasNext()){
                    HaveChooseItem item = iterator.next();
                    if (item.getAmount() <= 0.0 && item.getIsPackage() == 0){
                        iterator.remove();
                        continue;
                    }
                    if (item.getIsPackage() == 1){
                        iterator.remove();
                    }
                }
                List<HaveChooseItem> choosedPackGoods = btOptionalGoodsDialog.getChoosedPackGoods();
                if (!choosedPackGoods.isEmpty()){
                    List<HaveChooseItem> choosedPackGoodsList = new ArrayList<>();
                    // Each package is added first and its details are inserted at its index, size
                    // minus one, so the details follow their own package.
                    for (HaveChooseItem have: choosedPackGoods){
                        choosedPackGoodsList.add(have);
                        HaveChooseItemUtil.addPackageDetail(choosedPackGoodsList,have,choosedPackGoodsList.size() - 1);
                    }
                    // Chosen packages are used only when no plain item survived the filter. If any
                    // plain item remains, the packages are not passed on.
                    if (optionalGoods.isEmpty()){
                        optionalGoods.addAll(choosedPackGoodsList);
                    }
                }
                btOptionalGoodsDialog.dismiss();
                back2TableListParm(bt,beizhu,data,optionalGoods);
            });
                return true;
            } else {
                return false;
            }
    }

    /**
     * Opens the order page for a table, reusing the shared cashing message when one exists. btd
     * must not be null. A non-null data marks an empty order: first is read with Integer.parseInt
     * as the order id, so it must be a decimal integer, and second is the bill code.
     */
    public void back2TableListParm(BranchTable btd, String beizhu, Pair<String, String> data ,List<HaveChooseItem> haveChooseItemList){
        //退出商品页商品的状态
        memberLoginOut(false,false,false,false);
        goodsViewGroup.memLoginOrOut(null);

        // The customer display is emptied only when a remote presentation is attached.
        if (PresentationWrapper.getInstance().getRemotePresentation() != null) {
            PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(), 0d);
        }
        HaveChooseCashingMessage c = MyResManager.getInstance().theCashingMessage;
        if (null != c) {
            c.reset(true);
        }
        c = MyResManager.getInstance().theCashingMessage;
        if (null != c) {
            LogUtil.I("c is not null");
            c.reset(true);
            if (data != null) {
                // Mode 1 means the table was entered with an empty order, and mode 0 means a fresh
                // one.
                c.setMode(1);
            }else {
                c.setMode(0);
            }
            c.setTable_id(btd.getId());
            c.setTableCode(btd.getCode());
            c.setTableName(btd.getName());
            c.setTablePeople(btd.getNum());
            c.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            if (!BaseUtil.isNull(beizhu)){
                c.setMainMark(beizhu);
            }

            //如果是空单
            if (data != null  && BaseUtil.isNull(c.getBillCode())){
                //将该单设置成空单
                c.setBillCode(data.second);
                c.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }


        }else //如果是第一次在餐台列表 点击某个餐桌，实例化 c
        {
            // On the first table opened, the message is created here and stored in MyResManager so
            // that later calls reuse it.
            c = new HaveChooseCashingMessage();
            c.setTable_id(btd.getId());
            c.setTableCode(btd.getCode());
            c.setTableName(btd.getName());
            c.setTablePeople(btd.getNum());
            if (!BaseUtil.isNull(beizhu)){
                c.setMainMark(beizhu);
            }
            //如果从该餐台近来的状态 是 空单 则将该单的单号设置到餐台
            if (data != null){
                c.setMode(1);
            }else {
                c.setMode(0);
            }
            //如果是空单
            if (data != null){
                c.setBillCode(data.second);
                c.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
            c.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            MyResManager.getInstance().theCashingMessage = c;
        }
        KitTableControl kitTableControl = new KitTableControl();
        // This must run after the message is set up so the goods land on the current message.
        // haveChooseItemList is null when the optional dialog was closed.
        kitTableControl.putRequiredGoods(MyResManager.getInstance().theCashingMessage, haveChooseItemList);
        CashFragment cash = new CashFragment();
        Bundle bundle = new Bundle();

        TableInfo tableInfo = new TableInfo();
        tableInfo.setPeople(btd.getNum());
        tableInfo.setTableName(btd.getName());
        tableInfo.setTableCode(btd.getCode());
        tableInfo.setTableId(btd.getId());

        bundle.putSerializable("table", tableInfo);
        cash.setArguments(bundle);
        // The order fragment is only shown while the activity reference is set.
        if(posMainActivity!=null) {
            posMainActivity.loadFragment(cash, getContext().getString(R.string.order_order));
            posMainActivity.addFragmentList(5, cash, getContext().getString(R.string.order_order));
        }
    }


    /**
     * 修改开台人数
     */
    @OnClick(R.id.people_tv)
    void modifyPeopleOnClick() {
        // Three paths share the same limits. With no items, the message count is edited. With
        // items but no bill code, the message is also edited. With a bill code, the stored
        // temporary sales record is edited.
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        if (message == null){
            LogUtil.E("HaveChooseCashingMessage is null");
            return;
        }
        TemporarySalesTableDB db = new TemporarySalesTableDB(getContext());
        if (message.getHaveChooseItems().isEmpty()){
            CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.show();
            customDialog.setXText();
            customDialog.setTitle(getContext().getString(R.string.modify_people));
            customDialog.setEditHint(getContext().getString(R.string.current) + message.getTableInfo().getPeople() + getContext().getString(R.string.current_people_please_input_people));
            customDialog.setOkOnClick(view -> {
                // Only counts above 0 and below 100 are accepted.
                double num = customDialog.getNumber();
                if (num <= 0){
                    DialogShowManager.show(getContext().getString(R.string.people_not_zero),getContext());
                    return;
                }
                if (num >= 100){
                    DialogShowManager.show(getContext().getString(R.string.people_more),getContext());
                    return ;
                }
                int pe = message.getTableInfo().getPeople();
                // The input is truncated before comparing, so 3.7 against a current 3 counts as
                // unchanged.
                if ( pe == (int)num){
                    DialogShowManager.show(getContext().getString(R.string.table_people_same),getContext());
                    return;
                }
                // This is set before the request because peopleChange reads the count from
                // message.getTablePeople().
                message.setTablePeople((int) num);

                KitTableControl kitTableControl = new KitTableControl();
                kitTableControl.peopleChange( String.valueOf(message.getTableInfo().getTableId()), message.getTableInfo().getOrderId() , message.getTablePeople(), message.getBillCode(), new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> ctrlResult) {
                        customDialog.dismiss();
                        AppHandler.showUIToast(getContext().getString(R.string.modify_people_succeed));
                        peopleModify.setText(String.format("%s %d ", getContext().getString(R.string.people_number), (int)num));
                        // The shared message is written again only after the server accepts the
                        // change.
                        MyResManager.getInstance().theCashingMessage.setTablePeople((int)num);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                        DialogShowManager.show(ctrlResult.getRespMsg(),getContext());
                    }
                });

        });
            return ;
        }else {
            // Items are already ordered, so the count is taken from the bill's temporary sales
            // record when it has a bill code.
            String billCode = message.getBillCode();
            if (BaseUtil.isNull(billCode)){
                LogUtil.E("billCode is null");
                CustomDialog customDialog = new CustomDialog(getContext());
                customDialog.show();
                customDialog.setXText();
                customDialog.setTitle(getContext().getString(R.string.modify_people));
                customDialog.setEditHint(getContext().getString(R.string.current) + message.getTableInfo().getPeople() + getContext().getString(R.string.current_people_please_input_people));
                customDialog.setOkOnClick(view -> {
                    double num = customDialog.getNumber();
                    if (num <= 0){
                        DialogShowManager.show(getContext().getString(R.string.people_not_zero),getContext());
                        return;
                    }
                    if (num >= 100){
                        DialogShowManager.show(getContext().getString(R.string.people_more),getContext());
                        return ;
                    }
                    int pe = message.getTableInfo().getPeople();
                    if ( pe == (int)num){
                        DialogShowManager.show(getContext().getString(R.string.table_people_same),getContext());
                        return;
                    }
                    message.setTablePeople((int) num);

                    KitTableControl kitTableControl = new KitTableControl();
                    kitTableControl.peopleChange( String.valueOf(message.getTableInfo().getTableId()), message.getTableInfo().getOrderId() , message.getTablePeople(), message.getBillCode(), new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> ctrlResult) {
                            customDialog.dismiss();
                            AppHandler.showUIToast(getContext().getString(R.string.modify_people_succeed));
                            peopleModify.setText(String.format("%s %d ", getContext().getString(R.string.people_number), (int)num));
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                            DialogShowManager.show(ctrlResult.getRespMsg(),getContext());
                        }
                    });

                });
                return;
            }
            // If the record for the bill code is missing, nothing opens.
            TemporarySalesTable table = db.selectCountBySaleCode(billCode);
            if (table == null){
                LogUtil.E("TemporarySalesTable is null");
                return;
            }
            CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.show();
            customDialog.setXText();
            customDialog.setTitle(getContext().getString(R.string.modify_people));
            // The hint shows the stored record's count, not the message's.
            customDialog.setEditHint(getContext().getString(R.string.current) + table.getPeople() + getContext().getString(R.string.current_people_please_input_people));
            customDialog.setOkOnClick(view -> {
                double num = customDialog.getNumber();
                if (num <= 0){
                    DialogShowManager.show(getContext().getString(R.string.people_not_zero),getContext());
                    return;
                }
                if (num >= 100){
                    DialogShowManager.show(getContext().getString(R.string.people_more),getContext());
                    return ;
                }
                int pe = table.getPeople();
                if ( pe == (int)num){
                    DialogShowManager.show(getContext().getString(R.string.table_people_same),getContext());
                    return;
                }
                // The record is updated first because peopleChange takes the record itself.
                table.setPeople((int)num);
                KitTableControl control = new KitTableControl();
                control.peopleChange(table, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> ctrlResult) {
                        customDialog.dismiss();
                        AppHandler.showUIToast(getContext().getString(R.string.modify_people_succeed));
                        peopleModify.setText(String.format("%s %d ", getContext().getString(R.string.people_number), (int)num));
                        MyResManager.getInstance().theCashingMessage.setTablePeople((int)num);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                        DialogShowManager.show(ctrlResult.getRespMsg(),getContext());
                    }
                });

            });
        }
    }

    /**
     * 转台
     */
    @OnClick(R.id.layout_subtitle_zhuan)
    void ztOnClick() {
        // A table transfer is refused without the activity, without a message, for a joined table,
        // for items not yet sent, or without a bill code.
        if (posMainActivity == null){
            LogUtil.E("posMainActivity is null");
            return;
        }
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        if (message == null){
            LogUtil.E("HaveChooseCashingMessage is null");
            return;
        }
        //如果买是并餐 主台字 不能转台
        if (!BaseUtil.isNull(message.getTableInfo().getJoinCode())){
            LogUtil.E(getContext().getString(R.string.lt_not_zhuan));
            return;
        }
        //如果是扫码模式
        if (AppBaseData.getInstance().isStartScanMoreHou()){
            //网络连接断开
            if (!AppBaseData.getInstance().isStartScanMore() && message.getTableInfo().getOrderId() > 0){
                DialogShowManager.show(getContext().getString(R.string.net_connect_error_try_check),getContext());
                return;
            }
            //网络连接正常
            if (AppBaseData.getInstance().isStartScanMore() &&  message.getTableInfo().getOrderId() == 0){
                    //请先返回餐台列表转台！
                    DialogShowManager.show(getContext().getString(R.string.net_normal_please_back_list_zhuan),getContext());
                    return;
            }

        }

       // Any item with goods status 0 blocks the transfer.
       boolean has =  message.getHaveChooseItems().stream().anyMatch(it ->{
            return it.getGoodsStatus() == 0;
        });

        if(has){
            DialogShowManager.show(getContext().getString(R.string.shop_exist_goods),getContext());
            return;
        }
        String billCode = message.getBillCode();
        if (BaseUtil.isNull(billCode)){
            LogUtil.E("billCode is null");
            DialogShowManager.show(getContext().getString(R.string.bill_code_is_null),getContext());
            return;
        }
        // The transfer itself is handed to the title view with the table id and bill code.
        posMainActivity.getTitleViewGroup().back2TableListParm(message.getTableInfo().getTableId(), billCode);
    }


    /**
     * 显示上一笔的信息
     * @param billCode 单号
     * @param payInfo 支付信息
     * @param dsPrice 应收金额
     * @param payPrice 实际支付金额
     * @param reBackPrice 找零金额
     */
    public void visibleLastTradeLayout(String billCode,
                                       String payInfo,
                                       double dsPrice,
                                       double payPrice,
                                       double reBackPrice){
        // The panel shows by default when the preference was never set.
        boolean isShowLastOrderInfo = SharedPreferencesUtil.getBoolean(getContext(), "switch_last_order",true);
        if(!isShowLastOrderInfo){
            return;
        }
        lastTradeLayout.setVisibility(VISIBLE);
        TextView tvPaymentName    = lastTradeLayout.findViewById(R.id.value_payment_name);
        TextView tvYSName    = lastTradeLayout.findViewById(R.id.value_ys_name);
        TextView tvSSName    = lastTradeLayout.findViewById(R.id.value_ss_name);
        TextView tvZLName    = lastTradeLayout.findViewById(R.id.value_zl_name);
        TextView textLastinfo    = lastTradeLayout.findViewById(R.id.text_last_order_info);
        textLastinfo.setText(String.format("上一单(%s)交易信息",billCode));
        tvPaymentName.setText(payInfo);
        // Doubles are formatted with %s, so 12.5 shows as "12.5" and 10 as "10.0", followed by the
        // unit string.
        tvYSName.setText(String.format("%s%s",dsPrice,getContext().getString(R.string.first_first)));
        tvSSName.setText(String.format("%s%s",payPrice,getContext().getString(R.string.first_first)));
        tvZLName.setText(String.format("%s%s",reBackPrice,getContext().getString(R.string.first_first)));
        textLastinfo.setOnClickListener(v -> getLastSTData(true));
        // goodsUICallback must be set before this is called, or it throws a NullPointerException.
        goodsUICallback.showLastOrderView(billCode,
                payInfo,
                dsPrice,
                payPrice,
                reBackPrice);
    }

    /**
     * 隐藏上一笔交易的信息
     */
    public void goneLastTradeLayout(){
        lastTradeLayout.setVisibility(GONE);
        // goodsUICallback must be set before this is called.
        goodsUICallback.goneLastOrderView();
    }
}
