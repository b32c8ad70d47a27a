package com.obberia.cpos.fragment.kitchentable;

import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.service.trade.JHTGPayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Table list screen with area tabs, status filters, per-status counters and checkout of a table's
 * bills. Table time callbacks reload the current filter through onRefresh.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {
    //全部桌台
    private List<BranchTable> allTables;
    /**
     * 区域adapter
     */
    private BranchAreaAdapter branchAreaAdapter;
    /**
     * 桌台adapter
     */
    private BranchTableAdapter branchTableAdapter;
    /**
     * This holds the current error dialog; it stays non-null from the first failure until its OK
     * button is pressed.
     */
    private TipDialog tipDialog;
    private CashDialog cashDialog;
    private KitTableControl kitTableControl;


    @BindView(R.id.layout_open_table_opera)
    RelativeLayout layoutBranchOpera;
    @BindView(R.id.layout_dq_table_opera)
    RelativeLayout layoutDqTableOpera;
    @BindView(R.id.table_table_open)
    TextView openedBtn;
    @BindView(R.id.table_table_not_open)
    TextView unOpenedBtn;
    @BindView(R.id.table_all_table)
    TextView allTableBtn;
    @BindView(R.id.table_table_dq_table)
    TextView dqTableBtn;
    @BindView(R.id.table_table_luo)
    TextView dlBtn;


    @BindView(R.id.layout_pt_table_opera)
    RelativeLayout layoutPTTableOpera;


    /**
     * 当前点击的桌台开台区分
     */
    private int flag = 4;

    private void chooseAreaButNotStart(int areaId) {
        // This loads the area's tables through chooseAreaNoNet with true. The first list of the
        // pair is displayed and the second, when present, feeds the counters.
        kitTableControl.chooseAreaNoNet(true, areaId, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                List<BranchTable> branchTableList = res.getData().first;
                if (branchTableList != null) {
                    for (BranchTable bt : branchTableList) {
                        if (allTables != null) {
                            for (BranchTable table : allTables) {
                                // This copies the flags held in allTables onto the freshly loaded
                                // table with the same id, so selection, merge and transfer marks
                                // survive the reload. Tables with no match in allTables, or all
                                // tables when allTables is null, keep whatever the loader
                                // returned.
                                if (table.getId() == bt.getId()) {
                                    bt.setChoose(table.isChoose());
                                    bt.setDzTable(table.isDzTable());
                                    bt.setZtStatus(table.isZtStatus());
                                    bt.setLtStatus(table.isLtStatus());
                                    bt.setJoinTable(table.isJoinTable());
                                    bt.setTarTable(table.isTarTable());
                                }
                            }
                        }
                    }
                }
                //显示各种开台数目
                List<BranchTable> allBranchTables = res.getData().second;
                // The counters prefer the second list, covering all tables, and fall back to the
                // displayed list only when it is null. If both are null the counters keep their
                // previous text.
                if (allBranchTables != null) {
                    setOpenNum(allBranchTables);
                } else {
                    if (branchTableList != null)
                        setOpenNum(branchTableList);
                }
                //设置桌台信息
                branchTableAdapter.setDataSet(branchTableList);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                // Only one error dialog is shown at a time. While tipDialog is non-null, later
                // failures show nothing; pressing OK clears it so the next failure can show again.
                if (tipDialog == null) {
                    tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.setContent(res.getRespMsg());
                    tipDialog.setConfirmStyle();
                    tipDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            tipDialog = null;
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置开台情况
     *
     * @param openedTable
     */
    private void setOpenNum(List<BranchTable> openedTable) {
        // Load callbacks can arrive after the fragment has been detached. Returning early avoids
        // touching the views and resources then.
        if (!isAdded())
            return;
        int openNum = 0;
        int unOpenNum = 0;
        int dqTableNum = 0;
        int dlNum = 0;
        // A table with no temporary sales counts once as unopened. A table with sales counts each
        // bill by its status: 0 is opened, 1 is to clear, 2 is dai_luo, and any other status is
        // not counted. For example, table A with no bills plus table B with bills of status 0, 0
        // and 1 gives unopened 1, opened 2 and to clear 1. So the unopened figure counts tables
        // while the other three count bills, which matches the table and bills labels below.
        if (openedTable != null && !openedTable.isEmpty()) {
            for (BranchTable bt : openedTable) {
                List<TemporarySalesTable> tsStatus = bt.getTtStatus();
                if (tsStatus == null || tsStatus.isEmpty()) {
                    unOpenNum++;
                } else {
                    for (TemporarySalesTable ts : tsStatus) {
                        // These bill status codes are not the filter codes used by
                        // changeSideBtnStatus and showTables. There 0 is unopened, 1 opened, 2 to
                        // clear, 3 dai_luo and 4 all.
                        if (ts.getStatus() == 0) {
                            openNum++;
                        } else if (ts.getStatus() == 1) {
                            dqTableNum++;
                        } else if (ts.getStatus() == 2) {
                            dlNum++;
                        }
                    }
                }
            }
        }
        // All four labels are rewritten even when the list is null or empty, which shows every
        // counter as 0.
        openedBtn.setText(String.format("%s：%d %s", ApplicationUtil.getApp1().getString(R.string.has_opened),
                openNum, ApplicationUtil.getApp1().getString(R.string.bills)));
        unOpenedBtn.setText(String.format("%s：%d %s", ApplicationUtil.getApp1().getString(R.string.not_open),
                unOpenNum, ApplicationUtil.getApp1().getString(R.string.table)));
        dqTableBtn.setText(String.format("%s：%d %s", ApplicationUtil.getApp1().getString(R.string.to_clear),
                dqTableNum, ApplicationUtil.getApp1().getString(R.string.bills)));
        dlBtn.setText(String.format("%s：%d %s", ApplicationUtil.getApp1().getString(R.string.dai_luo), dlNum,
                ApplicationUtil.getApp1().getString(R.string.bills)));
    }

    /**
     * This reloads the selected area with one status filter and keeps the local flags from
     * allTables. The counters are refreshed even on failure, when the table list is emptied.
     */
    private void showTables(int status) {
        int areaId = branchAreaAdapter.getSelectedTabAreaId();
        kitTableControl.loadStatusTable(areaId, status, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                List<BranchTable> branchTables = res.getData().first;
                if (branchTables != null) {
                    for (BranchTable bt : branchTables) {
                        if (allTables != null) {
                            for (BranchTable table : allTables) {
                                if (table.getId() == bt.getId()) {
                                    bt.setDzTable(table.isDzTable());
                                    bt.setZtStatus(table.isZtStatus());
                                    bt.setLtStatus(table.isLtStatus());
                                    bt.setJoinTable(table.isJoinTable());
                                    bt.setChoose(table.isChoose());
                                    bt.setTarTable(table.isTarTable());
                                }
                            }
                        }
                    }
                }
                branchTableAdapter.setDataSet(branchTables);
                //设置筛选按钮选中颜色
                changeSideBtnStatus(status);
                setOpenNum(res.getData().second);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                branchTableAdapter.setDataSet(new ArrayList<>());
                changeSideBtnStatus(status);
                setOpenNum(res.getData().second);
            }
        });
    }

    /**
     * 加载桌台并隐藏操作栏
     *
     * @param status
     */
    private void cutTables(int status) {
        // Unlike showTables, this takes the loaded tables as they are, without copying flags from
        // allTables. It also disables operations and hides the three operation bars.
        int areaId = branchAreaAdapter.getSelectedTabAreaId();
        kitTableControl.loadStatusTable(areaId, status, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                branchTableAdapter.setDataSet(res.getData().first);
                //设置筛选按钮选中颜色
                changeSideBtnStatus(status);
                setEnable(false);
                layoutBranchOpera.setVisibility(View.GONE);
                layoutDqTableOpera.setVisibility(View.GONE);
                layoutPTTableOpera.setVisibility(View.GONE);
                setOpenNum(res.getData().second);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                // On failure only setEnable(false) runs; the operation bars keep their current
                // visibility.
                branchTableAdapter.setDataSet(new ArrayList<>());
                changeSideBtnStatus(status);
                setEnable(false);
                setOpenNum(res.getData().second);
            }
        });
    }

    /**
     * 设置侧边筛选按钮选中状态
     *
     * @param status 0未开台 1已开台 2待清台 3待落 4全部
     */
    private void changeSideBtnStatus(int status) {
        // Exactly one side button gets the pressed background. A status outside 0 to 4 leaves all
        // backgrounds unchanged.
        if (status == 0) {
            unOpenedBtn.setBackgroundResource(R.drawable.kit_table_press_btn);
            openedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            allTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            dqTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            dlBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
        } else if (status == 1) {
            openedBtn.setBackgroundResource(R.drawable.kit_table_press_btn);
            unOpenedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            allTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            dqTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            dlBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
        } else if (status == 2) {
            unOpenedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            openedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            allTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            dqTableBtn.setBackgroundResource(R.drawable.kit_table_press_btn);
            dlBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
        } else if (status == 3) {
            dlBtn.setBackgroundResource(R.drawable.kit_table_press_btn);
            unOpenedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            openedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            allTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            dqTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
        } else if (status == 4) {
            allTableBtn.setBackgroundResource(R.drawable.kit_table_press_btn);
            openedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            unOpenedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            dqTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
            dlBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.D("table lsit fragment destroy");
        // This is null-checked because the control may never have been created for this fragment.
        if (kitTableControl != null)
            kitTableControl.stopOnDestroy();
        // Unregistering happens both here and in onDestroyView, so the fragment stops receiving
        // events once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Refresh re-runs the current filter; flag values 0 to 4 map to the same status. Any other
        // value reloads nothing. The default of 4 shows all tables.
        LogUtil.I("刷新桌台时间: 桌台底部分类flag = " + flag);
        if (flag == 4)
            showTables(4);
        else if (flag == 1)
            showTables(1);
        else if (flag == 0)
            showTables(0);
        else if (flag == 2)
            showTables(2);
        else if (flag == 3) {
            showTables(3);
        }
    }

    /**
     * 当前收款的桌台信息
     */
    private BranchTable curCashBt;
    private String cashBillNo;
    private int orderId;

    private void cash(BranchTable bt) {
        // The table is remembered before the query, so it stays set even when no bill is found or
        // the selection dialog is dismissed.
        curCashBt = bt;
        // This queries the table's temporary sales by join code and table id with status 0. No
        // bill shows a message. One bill goes straight to checkout. Several bills open a selection
        // dialog first, and the chosen bill then goes through the same checks.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 0, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> res) {
                List<TemporarySalesTable> sales = res.getData();
                int len = sales.size();
                if (len == 0) {
                    //未查询到未结账单据
                    DialogShowManager.show(ApplicationUtil.getApp1()
                            .getString(R.string.no_find_dj_bill), getContext());
                } else if (len == 1) {
                    //只有一个未结账单 直接跳转结账弹窗
                    TemporarySalesTable temporarySalesTable = sales.get(0);
                    // With isStartScanMoreHou on and isStartScanMore off, a bill that carries a
                    // diet id (getDietId() > 0) cannot be cashed directly. The user gets a message
                    // and no dialog is created.
                    if (AppBaseData.getInstance().isStartScanMoreHou() &&
                            !AppBaseData.getInstance().isStartScanMore()) {
                        //此条件下带点餐单号的单据不允许直接收银
                        if (temporarySalesTable.getDietId() > 0) {
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                            return;
                        }
                    }
                    // requireNonNull throws if the fragment is no longer attached when the bill
                    // query returns.
                    cashDialog = new CashDialog(Objects.requireNonNull(getContext()));
                    cashDialog.setBranchList(true);
                    HaveChooseCashingMessage cashF = new HaveChooseCashingMessage();
                    LoadingDialog loadingDialog = new LoadingDialog(getContext(),
                            ApplicationUtil.getApp1().getString(R.string.loading_check_bill));
                    loadingDialog.show();
                    // These are recorded before the order info is loaded. They keep the last bill
                    // the user started to settle, even if the load then fails.
                    cashBillNo = temporarySalesTable.getSale_code();
                    orderId = temporarySalesTable.getDietId();
                    kitTableControl.asyncGetTempOrderInfo(true, temporarySalesTable, cashF,
                            new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                                @Override
                                public void onSuccess(CtrlResult<HaveChooseCashingMessage> res) {
                                    //检查退款商品
                                    if (!checkRefundGoodsAlogithy(res.getData())) {
                                        HaveChooseCashingMessage cloneCashF = res.getData();
                                        //检查JHTG预支付
                                        GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(cloneCashF,
                                                new CtrlTask.ICtrlResp<Boolean>() {
                                                    @Override
                                                    public void onSuccess(CtrlResult<Boolean> res) {
                                                        // A true result finishes the JHTG pre-payment
                                                        // through FtrAggPayUtil and does not show the cash
                                                        // dialog. A false result, or a failed check at 391,
                                                        // shows the cash dialog instead. In every branch
                                                        // addPaymentByJhtgEventBean runs first, and whether
                                                        // it succeeds or fails does not change the next
                                                        // step.
                                                        if (res.getData()) {
                                                            JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
                                                                @Override
                                                                public void onSuccess(CtrlResult<Boolean> res) {
                                                                    FtrAggPayUtil mUtil = FtrAggPayUtil.getInstance();
                                                                    mUtil.setM(cloneCashF);
                                                                    mUtil.finishPreCheckJhtg();
                                                                }

                                                                @Override
                                                                public void onFailOrCancel(CtrlResult<Boolean> res) {
                                                                    FtrAggPayUtil mUtil = FtrAggPayUtil.getInstance();
                                                                    mUtil.setM(cloneCashF);
                                                                    mUtil.finishPreCheckJhtg();
                                                                }
                                                            });
                                                        } else {
                                                            JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
                                                                @Override
                                                                public void onSuccess(CtrlResult<Boolean> res) {
                                                                    cashDialog.setCurCash(cloneCashF);
                                                                    cashDialog.show();
                                                                }

                                                                @Override
                                                                public void onFailOrCancel(CtrlResult<Boolean> res) {
                                                                    cashDialog.setCurCash(cloneCashF);
                                                                    cashDialog.show();
                                                                }
                                                            });
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailOrCancel(CtrlResult<Boolean> res) {
                                                        JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
                                                            @Override
                                                            public void onSuccess(CtrlResult<Boolean> res) {
                                                                cashDialog.setCurCash(cloneCashF);
                                                                cashDialog.show();
                                                            }

                                                            @Override
                                                            public void onFailOrCancel(CtrlResult<Boolean> res) {
                                                                cashDialog.setCurCash(cloneCashF);
                                                                cashDialog.show();
                                                            }
                                                        });
                                                    }
                                                });
                                    }
                                    // This runs as soon as the order info arrives, right after the
                                    // JHTG check has been started. So the loader closes without
                                    // waiting for the JHTG steps or the cash dialog.
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> res) {
                                    loadingDialog.dismiss();
                                    if (res.getRespCode() == -1) {
                                        DialogShowManager.show(res.getRespMsg(), getContext());
                                    } else {
                                        DialogShowManager.show(res.getRespMsg(), getContext());
                                    }
                                }
                            });
                } else if (len > 1) {
                    //跳转结账账单选择弹窗
                    jump2Kitable(1, bt, sales, new kitPzSelectDialog.click() {
                        // The bill chosen in the selection dialog goes through the same diet-id
                        // rule, refund check and JHTG branching as the single-bill path.
                        @Override
                        public void onClick(TemporarySalesTable temporarySalesTable) {
                            //结账单选择完成，结账弹窗
                            if (AppBaseData.getInstance().isStartScanMoreHou() &&
                                    !AppBaseData.getInstance().isStartScanMore()) {
                                //此条件下带点餐单号的单据不允许直接收银
                                if (temporarySalesTable.getDietId() > 0) {
                                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                                    return;
                                }
                            }
                            cashDialog = new CashDialog(Objects.requireNonNull(getContext()));
                            HaveChooseCashingMessage cashF = new HaveChooseCashingMessage();
                            LoadingDialog loadingDialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.loading_check_bill));
                            loadingDialog.show();
                            cashBillNo = temporarySalesTable.getSale_code();
                            orderId = temporarySalesTable.getDietId();
                            kitTableControl.asyncGetTempOrderInfo(true, temporarySalesTable, cashF,
                                    new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                                        @Override
                                        public void onSuccess(CtrlResult<HaveChooseCashingMessage> res) {
                                            //检查退款商品
                                            if (!checkRefundGoodsAlogithy(res.getData())) {
                                                //检查JHTG预支付
                                                HaveChooseCashingMessage cloneCashF = res.getData();
                                                GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(cloneCashF,
                                                        new CtrlTask.ICtrlResp<Boolean>() {
                                                            @Override
                                                            public void onSuccess(CtrlResult<Boolean> res) {
                                                                if (res.getData()) {
                                                                    JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
                                                                        @Override
                                                                        public void onSuccess(CtrlResult<Boolean> res) {
                                                                            FtrAggPayUtil mUtil = FtrAggPayUtil.getInstance();
                                                                            mUtil.setM(cloneCashF);
                                                                            mUtil.finishPreCheckJhtg();
                                                                        }

                                                                        @Override
                                                                        public void onFailOrCancel(CtrlResult<Boolean> res) {
                                                                            FtrAggPayUtil mUtil = FtrAggPayUtil.getInstance();
                                                                            mUtil.setM(cloneCashF);
                                                                            mUtil.finishPreCheckJhtg();
                                                                        }
                                                                    });
                                                                } else {
                                                                    JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
                                                                        @Override
                                                                        public void onSuccess(CtrlResult<Boolean> res) {
                                                                            cashDialog.setCurCash(cloneCashF);
                                                                            cashDialog.show();
                                                                        }

                                                                        @Override
                                                                        public void onFailOrCancel(CtrlResult<Boolean> res) {
                                                                            cashDialog.setCurCash(cloneCashF);
                                                                            cashDialog.show();
                                                                        }
                                                                    });
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailOrCancel(CtrlResult<Boolean> res) {
                                                                JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(CtrlResult<Boolean> res) {
                                                                        cashDialog.setCurCash(cloneCashF);
                                                                        cashDialog.show();
                                                                    }

                                                                    @Override
                                                                    public void onFailOrCancel(CtrlResult<Boolean> res) {
                                                                        cashDialog.setCurCash(cloneCashF);
                                                                        cashDialog.show();
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                            loadingDialog.dismiss();
                                        }

                                        @Override
                                        public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> res) {
                                            loadingDialog.dismiss();
                                            if (res.getRespCode() == -1) {
                                                DialogShowManager.show(res.getRespMsg(), getContext());
                                            } else {
                                                DialogShowManager.show(res.getRespMsg(), getContext());
                                            }
                                        }
                                    });
                        }

                        // Closing the selection dialog without choosing a bill does nothing; no
                        // cash dialog is opened.
                        @Override
                        public void onDismiss() {
                        }
                    });
                }
            }

            // A failed bill query is only logged; the user sees no message.
            @Override
            public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> res) {
                LogUtil.E("查询桌台账单失败");
            }
        });
    }
}
