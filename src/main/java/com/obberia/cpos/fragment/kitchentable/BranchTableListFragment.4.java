package com.obberia.cpos.fragment.kitchentable;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.obberia.bean.JhtgEventBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Table list screen that also runs cashing, voiding and clearing for the selected table, driven by
 * events delivered to onEventMainThread.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {
    @BindView(R.id.layout_open_table_opera)
    RelativeLayout layoutBranchOpera;
    @BindView(R.id.layout_dq_table_opera)
    RelativeLayout layoutDqTableOpera;
    @BindView(R.id.layout_pt_table_opera)
    RelativeLayout layoutPTTableOpera;
    @BindView(R.id.table_all_table)
    TextView allTableBtn;

    private BranchTableAdapter branchTableAdapter;
    private KitTableControl kitTableControl;

    private int orderId;//订单id
    private TipDialog tipDialog;
    private CashDialog cashDialog;

    /**
     * The table whose bill is being cashed. It may be null; every use passes a null join code and
     * id 0 in that case.
     */
    private BranchTable curCashBt;

    private String cashBillNo;//订单号
    /**
     * The table filter passed to cutTables. It starts at 4 and is reset to 4 when the cash screen
     * closes.
     */
    private int flag = 4;



    /**
     * Returns true when this method has taken over the bill by showing a tip dialog, and false
     * when the caller should carry on. A null message, or a null or empty item list, returns false
     * with no dialog. The all-returned case is checked first, so it wins over the status 4 case.
     */
    private boolean checkRefundGoodsAlogithy(HaveChooseCashingMessage hm) {
        if (hm != null && hm.getHaveChooseItems() != null && !hm.getHaveChooseItems().isEmpty()) {
            // Starts true; any single item for which isTuiOrTurn is false makes it false.
            boolean isAllQuit = true;
            boolean isHasDjNum = false;
            for (HaveChooseItem item : hm.getHaveChooseItems()) {
                if(!BaseUtil.isTuiOrTurn(item.getGoodsStatus())){
                    isAllQuit = false;
                }
                if(item.getGoodsStatus() == 4){
                    isHasDjNum = true;
                }
            }
            if(isAllQuit){//全部都是退菜
                // With scan-more on, the pay lock on the bill is released before the cancel
                // prompt, as the close-cash path also does.
                String billNo = cashBillNo;
                if (AppBaseData.getInstance().isStartScanMore()) {
                    // This local exists only inside the if block. The cancelOrder call in the OK
                    // handler below uses the field kitTableControl, not this instance.
                    KitTableControl kitTableControl = new KitTableControl();
                    kitTableControl.unlockPay(billNo);
                }
                LogUtil.E("商品均已退菜");
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.no_add_goods_cancel_bill));
                // The order is cancelled only after the operator confirms. On failure the dialog
                // stays open, switches to cancel style and shows the server message.
                tipDialog.setOnClickOk(v -> {
                    kitTableControl.cancelOrder(hm, new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            tipDialog.dismiss();
                            setUpData();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> result) {
                            tipDialog.setCancelStyle();
                            tipDialog.setContent(result.getRespMsg());
                        }
                    });
                });
                return true;
            }else if(isHasDjNum){
                TipDialog tipDialog = new TipDialog(Objects.requireNonNull(getContext()));
                tipDialog.show();
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.content_tip_dj));
                // After the tip is acknowledged, the cash dialog reopens with this bill, but only
                // if one exists. Otherwise nothing follows.
                tipDialog.setOnClickOk(v -> {
                    tipDialog.dismiss();
                    if (cashDialog != null) {
                        cashDialog.setCurCash(hm);
                        cashDialog.show();
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * 移除后来者CashDialog
     */
    private void removeExcessiveCashDialog(){
        List<BaseDialog> dialogs = BaseDialog.getAllDialogs();
        if(!dialogs.isEmpty()){
            LogUtil.D("dialogs length : "+ dialogs.size());
            for(BaseDialog dialog : dialogs){
                if(dialog instanceof CashDialog){
                    LogUtil.D("找到1个CashDialog");
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(EventEntity eventEntity) {
        // All event types are ignored while no cash dialog is open, including void, scan and
        // group-buy events. The inner null checks in the branches below repeat this guard.
        if (cashDialog == null) {
            return;
        }
        if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.PayFinish) {
            LogUtil.E("【PayFinish】");
            LogUtil.I("【桌台结账成功】");
            if (cashDialog != null) {
                cashDialog.clearData();
                cashDialog.dismiss();
                // The field is nulled before the other CashDialogs are removed. Events that arrive
                // later are then dropped by the guard at the top until a new cash dialog is
                // assigned.
                cashDialog = null;
                removeExcessiveCashDialog();
            }
            // This local boolean hides the int field flag for the rest of this branch.
            boolean flag = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "auto_clear_table");
            // Resets the customer display and the LED to an empty list with a total of 0.
            PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(), 0.0);
            LedManagerUtil.updateLED(new ArrayList<>(), 0.0,4,0);

            final ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
            progressBarDialog.show();
            // When curCashBt is null, a null join code and table id 0 are passed.
            kitTableControl.delTempData(curCashBt == null ? null : curCashBt.getJoinCode(), cashBillNo, curCashBt == null ? 0 : curCashBt.getId(), new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    progressBarDialog.dismiss();
                    orderId = 0;
                    setDjOrderInfo();
                    // Reuses the all-tables button's click handler to reload the list.
                    allTableBtn.performClick();
                    layoutBranchOpera.setVisibility(View.GONE);
                    layoutDqTableOpera.setVisibility(View.GONE);
                    layoutPTTableOpera.setVisibility(View.GONE);
                    setEnable(false);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    progressBarDialog.dismiss();
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            });

            // When auto clear is off, this prompt opens without waiting for delTempData to finish.
            // Its OK handler reads cashBillNo only when the task runs, so the field must keep the
            // bill number until the operator answers. That is why it is nulled only in the auto
            // clear branch below.
            if (!flag) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setCancelText(ApplicationUtil.getApp1().getString(R.string.wait_clear_table));
                tipDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.now_clear_table));
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.pay_finish_and_now_clear_table));
                tipDialog.set2BtnStyle();
                tipDialog.setOnClickCancel(v -> {
                    tipDialog.dismiss();
                });
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CtrlTask<Void> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                            @Override
                            public CtrlResult<Void> doWork() {
                                kitTableControl.clearDTable(curCashBt == null ? null : curCashBt.getJoinCode(), curCashBt == null ? 0 : curCashBt.getId(), cashBillNo);
                                return CtrlResult.createSuccessResult();
                            }
                        }, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onSuccess(CtrlResult<Void> result) {
                                tipDialog.dismiss();
                                if ( cashDialog != null) {
                                    cashDialog.clearData();
                                    cashDialog.dismiss();
                                    cashDialog = null;
                                    cashBillNo = null;
                                    orderId = 0;
                                }
                                cashBillNo = null;
                                setDjOrderInfo();
                                allTableBtn.performClick();
                                layoutBranchOpera.setVisibility(View.GONE);
                                layoutDqTableOpera.setVisibility(View.GONE);
                                layoutPTTableOpera.setVisibility(View.GONE);
                                setEnable(false);
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Void> result) {
                                DialogShowManager.show(result.getRespMsg(), getContext());
                            }
                        });
                        task.exec();
                    }
                });
            }else{
                // delTempData has already received cashBillNo as an argument, so clearing the
                // field here does not affect that call.
                cashBillNo = null;
            }
        } else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.PayFragmentChange) {
            if (cashDialog != null) {
                LogUtil.I("【桌台混合支付】");
                cashDialog.refreshHavePayListView();
            }
        } else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.recacucalate) {
            if (cashDialog != null) {
                LogUtil.I("【储值重算后价格刷新】");
                cashDialog.setUpData();
            }
        } else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.CLOSE_CASH) {
            if (cashDialog != null) {
                String billNo = cashBillNo;
                // The bill number is copied before the field is cleared, so the pay lock can still
                // be released with scan-more on.
                if (AppBaseData.getInstance().isStartScanMore()) {
                    KitTableControl kitTableControl = new KitTableControl();
                    kitTableControl.unlockPay(billNo);
                }
                LogUtil.I("关闭收银界面");
                cashDialog = null;
                cashBillNo = null;
                orderId = 0;
                // flag goes back to its starting value 4 before cutTables uses it.
                flag = 4;
                cutTables(this.flag);
            }
        } else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.scan_code){
            // The event argument must be a String, or the cast throws. Null or blank scans are
            // dropped, and scans are forwarded only while the cash dialog is visible.
            String scanMsg = (String) eventEntity.getArg();
            if(!BaseUtil.isNull(scanMsg)) {
                if (cashDialog != null && cashDialog.isShowing()) {
                    cashDialog.setSunmiScan(scanMsg);
                }
            }
        }else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.zuofei) {
            LogUtil.I("【整单作废】");
            PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(), 0.0);
            LedManagerUtil.updateLED(new ArrayList<>(), 0.0,4,0);
            // With a recorded order id, the temp data is deleted using the table id carried by the
            // event. Otherwise the bill is cleared through clearMQTTable using curCashBt.
            if (orderId > 0) {
                // The argument must be a non-null Integer, or the cast and unboxing throw.
                int tableId = (int) eventEntity.getArg();
                kitTableControl.delTempData(String.valueOf(tableId), orderId, cashBillNo, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        if (cashDialog != null) {
                            cashDialog.clearData();
                            cashDialog.dismiss();
                            cashDialog = null;
                            cashBillNo = null;
                            orderId = 0;
                        }
                        setUpData();
                        layoutBranchOpera.setVisibility(View.GONE);
                        layoutDqTableOpera.setVisibility(View.GONE);
                        layoutPTTableOpera.setVisibility(View.GONE);
                        setEnable(false);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        DialogShowManager.show(result.getRespMsg(), getContext());
                    }
                });
            } else {
                CtrlTask<Object> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                    @Override
                    public CtrlResult<Object> doWork() {
                        // Exceptions become an error result, so the failure is shown through
                        // onFailOrCancel instead of being thrown from the task.
                        try {
                            kitTableControl.clearMQTTable(curCashBt == null ? null : curCashBt.getJoinCode(), curCashBt == null ? 0 : curCashBt.getId(), cashBillNo, 2);
                            return CtrlResult.createSuccessResult();
                        } catch (Exception e) {
                            LogUtil.w("订单清台失败", e);
                            return CtrlResult.createErrorResult("订单作废失败");
                        }
                    }
                }, new CtrlTask.ICtrlResp<Object>() {
                    @Override
                    public void onSuccess(CtrlResult<Object> result) {
                        if (cashDialog != null) {
                            cashDialog.clearData();
                            cashDialog.dismiss();
                            cashDialog = null;
                            cashBillNo = null;
                            orderId = 0;
                        }
                        refreshAfterUpdate(null);
                        layoutBranchOpera.setVisibility(View.GONE);
                        layoutDqTableOpera.setVisibility(View.GONE);
                        layoutPTTableOpera.setVisibility(View.GONE);
                        setEnable(false);
                        closeTableByBranchTable(curCashBt);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Object> result) {
                        DialogShowManager.show(result.getRespMsg(), getContext());
                    }

                });
                task.exec();
            }
        }else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.REFRESH_APP){
            LogUtil.D("收到更新");
        }else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.EVENT_JHTG){
            if(eventEntity.getArg() instanceof JhtgEventBean){
                // The host activity must be a PosMainActivity, or the cast throws. The loading
                // message is hidden at once when no cash dialog is showing, and otherwise when
                // that dialog is dismissed.
                PosMainActivity activity = (PosMainActivity)getActivity();
                if(activity != null ){
                    activity.showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.in_operation));
                }
                JhtgEventBean jhtgEventBean = (JhtgEventBean)eventEntity.getArg();
                if(cashDialog!= null && cashDialog.isShowing()){
                    cashDialog.jhtgSkuPay(jhtgEventBean);
                    cashDialog.setOnDismissListener(dialog -> {
                        if(activity != null ){
                            activity.hideLoadingMsg();
                        }
                    });
                }else{
                    if(activity != null ){
                        activity.hideLoadingMsg();
                    }
                }
            }
        }
    }

    /**
     *清台
     */
    private void clear(BranchTable bt) {
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 1, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> kitTableBean = result.getData();
                int size = kitTableBean.size();
                LogUtil.D("数剧size: " + size);
                if (size == 1) {
                    // When scan-more-hou is on but scan-more is off, a bill with dietId above 0 is
                    // refused with a network error message and is not cleared.
                    if(AppBaseData.getInstance().isStartScanMoreHou()){
                        if(!AppBaseData.getInstance().isStartScanMore()){
                            if(kitTableBean.get(0).getDietId() > 0){
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check),getContext());
                                return;
                            }
                        }
                    }
                    TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.sure_clear_table));
                    tipDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.sure_clear_table));
                    tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.please_sure_clear_table) + bt.getCode() + "-" + bt.getName() + " ？");
                    tipDialog.set2BtnStyle();
                    tipDialog.setOnClickCancel(v -> {
                        tipDialog.dismiss();
                    });
                    tipDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadingDialog loadingDialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.clear_table_load));
                            loadingDialog.show();
                            CtrlTask<Object> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                                @Override
                                public CtrlResult<Object> doWork() {
                                    // Clears the only bill returned for this table.
                                    String billNo = kitTableBean.get(0).getSale_code();
                                    kitTableControl.clearDTable(bt.getJoinCode(), bt.getId(), billNo);
                                    return CtrlResult.createSuccessResult();
                                }
                            }, new CtrlTask.ICtrlResp<Object>() {
                                @Override
                                public void onSuccess(CtrlResult<Object> result) {
                                    tipDialog.dismiss();
                                    loadingDialog.dismiss();
                                    setEnable(false);
                                    layoutDqTableOpera.setVisibility(View.GONE);
                                    layoutBranchOpera.setVisibility(View.GONE);
                                    layoutPTTableOpera.setVisibility(View.GONE);
                                    allTableBtn.performClick();
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Object> result) {
                                    tipDialog.dismiss();
                                    loadingDialog.dismiss();
                                }
                            });
                            task.exec();
                        }
                    });
                } else if (size > 1) {
                     jump2Kitable(2, bt, kitTableBean, new kitPzSelectDialog.click() {
                        @Override
                        public void onClick(TemporarySalesTable tst) {
                            if(AppBaseData.getInstance().isStartScanMoreHou()){
                                if(!AppBaseData.getInstance().isStartScanMore()){
                                    if(tst.getDietId()>0){
                                        DialogShowManager.show(getString(R.string.net_connect_error_try_check),getContext());
                                        return;
                                    }
                                }
                            }
                            TipDialog tipDialog = new TipDialog(getContext());
                            tipDialog.show();
                            tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.sure_clear_table));
                            tipDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.sure_clear_table));
                            tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.please_sure_clear_table) + bt.getCode() + "-" + bt.getName() + " ？");
                            tipDialog.set2BtnStyle();
                            tipDialog.setOnClickCancel(v -> {
                                tipDialog.dismiss();
                            });
                            tipDialog.setOnClickOk(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoadingDialog loadingDialog = new LoadingDialog(getContext(), getString(R.string.clear_table_load));
                                    loadingDialog.show();
                                    CtrlTask<Object> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                                        @Override
                                        public CtrlResult<Object> doWork() {
                                            String billStr = tst.getSale_code();
                                            kitTableControl.clearDTable(bt.getJoinCode(), bt.getId(), billStr);
                                            return CtrlResult.createSuccessResult();
                                        }
                                    }, new CtrlTask.ICtrlResp<Object>() {
                                        @Override
                                        public void onSuccess(CtrlResult<Object> result) {
                                            tipDialog.dismiss();
                                            loadingDialog.dismiss();
                                            setEnable(false);
                                            layoutDqTableOpera.setVisibility(View.GONE);
                                            layoutBranchOpera.setVisibility(View.GONE);
                                            branchTableAdapter.refreshChoose();
                                            allTableBtn.performClick();
                                        }

                                        @Override
                                        public void onFailOrCancel(CtrlResult<Object> result) {
                                            tipDialog.dismiss();
                                            loadingDialog.dismiss();
                                        }
                                    });
                                    task.exec();
                                }
                            });
                        }

                        // Runs whenever the selection dialog closes, so the list and the operation
                        // bars reset whether or not a bill was cleared.
                        @Override
                        public void onDismiss() {
                            setEnable(false);
                            layoutDqTableOpera.setVisibility(View.GONE);
                            layoutBranchOpera.setVisibility(View.GONE);
                            layoutPTTableOpera.setVisibility(View.GONE);
                            branchTableAdapter.refreshChoose();
                            allTableBtn.performClick();
                        }
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> result) {
                LogUtil.E("查询桌台账单失败");
            }
        });
    }

}
