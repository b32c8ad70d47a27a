package com.obberia.cpos.fragment.kitchentable;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.TableInfo;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {
    private KitTableControl kitTableControl;
    private List<BranchTable> allTables;
    private BranchAreaAdapter branchAreaAdapter;
    private BranchTableAdapter branchTableAdapter;
    private TemporarySalesTable currentSaleTable;
    private TurnDishInfos paramTurnInfos;

    private BranchTable currentTable;
    private String parmbillCode;

    @BindView(R.id.layout_pt)
    RelativeLayout layoutZT;

    @BindView(R.id.layout_tableinfo)
    LinearLayout layoutTableInfo;



    @BindView(R.id.table_open_box)
    Button openBoxBtn;

    @BindView(R.id.table_clear_all_table)
    Button clearAllTable;

    @BindView(R.id.table_setting)
    Button settingBtn;


    /**
     * True when the payment code matches any one of the listed PosPayment checks.
     */
    private boolean isThird(String pCode) {
        return PosPayment.isMZK(pCode) || PosPayment.isHZF(pCode)
            || PosPayment.isWX(pCode) || PosPayment.isZFB(pCode)
            || PosPayment.isHYZF(pCode) || PosPayment.isCKZF(pCode)
            || PosPayment.isJF(pCode) || PosPayment.isMTQ(pCode)
            || PosPayment.isMYQ(pCode) || PosPayment.isYHQ(pCode)
            || PosPayment.isFace(pCode) || PosPayment.isDYQ(pCode);
    }

    private void jump(int people,String tableName,String tableCode) {
        PosMainActivity currentActivity = (PosMainActivity) getActivity();
        if (currentActivity != null) {
            // The in-progress flag is set before the cash fragment is loaded.
            currentActivity.setJumpToCashInProgress(true);
        }
        if (currentActivity != null) {
            currentActivity.getLeftView().setVisibility(View.GONE);
        }
        CashFragment cf = new CashFragment();
        Bundle b = new Bundle();
        TableInfo tbInfo = new TableInfo();
        tbInfo.setPeople(people);
        tbInfo.setTableName(tableName);
        tbInfo.setTableCode(tableCode);
        // CashFragment reads the table info from the "table" argument.
        b.putSerializable("table", tbInfo);
        cf.setArguments(b);
        if (this.getActivity() instanceof PosMainActivity) {
            PosMainActivity activity = (PosMainActivity) getActivity();
            activity.loadFragment(cf, ApplicationUtil.getApp1().getString(R.string.order_order));
            // The fragment is shown and also registered in the activity's list at slot 5.
            activity.addFragmentList(5,cf, ApplicationUtil.getApp1().getString(R.string.order_order));
        }
    }

    private void jumpBill(String tableId) {
        BillFragment billFragment = new BillFragment();
        Bundle b = new Bundle();
        // BillFragment reads the table id from the "table_id" argument.
        b.putString("table_id", tableId);
        billFragment.setArguments(b);
        if (getActivity() instanceof PosMainActivity) {
            PosMainActivity activity = (PosMainActivity) getActivity();
            activity.loadFragment(billFragment, ApplicationUtil.getApp1().getString(R.string.bill_bill));
            activity.addFragmentList(5,billFragment, ApplicationUtil.getApp1().getString(R.string.bill_bill));
        }
    }

    /**
     * Looks up orders with status 1 for the table or its join code. No order does nothing, one is
     * reprinted at once, and several open a picker in mode 8.
     */
    private void rePrint(BranchTable bt) {

        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 1,
                new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                        List<TemporarySalesTable> salesTables = result.getData();
                        int count = salesTables.size();
                        if (count == 1) {
                            TemporarySalesTable table = salesTables.get(0);
                            // A sale missing from the local store is reprinted from the network by
                            // its diet id; otherwise it is reprinted locally by sale code.
                            if (CashierFunc.newInstance().getSaleByCode(table.getSale_code()) == null) {
                                kitTableControl.rePrintNet(String.valueOf(table.getDietId()));
                            } else {
                                kitTableControl.rePrint(table.getSale_code());
                            }
                        } else if (count > 1) {
                            jump2Kitable(8, bt, salesTables, new kitPzSelectDialog.click() {
                                @Override
                                public void onClick(TemporarySalesTable tt) {
                                    if (CashierFunc.newInstance().getSaleByCode(tt.getSale_code()) == null) {
                                        kitTableControl.rePrintNet(String.valueOf(tt.getDietId()));
                                    } else {
                                        kitTableControl.rePrint(tt.getSale_code());
                                    }
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> result) {
                        // A failed lookup is only logged; the user sees nothing.
                        LogUtil.E("查询桌台账单失败");
                    }
                });

    }

    @OnClick(R.id.btnCancel)
    void cancelZZStatus() {
        // With no table list loaded, nothing is reset, including the buttons and the title bar.
        if (null == allTables) {
            return;
        }
        for (BranchTable branchTable : allTables) {
            branchTable.setZtStatus(false);
            branchTable.setDzTable(false);
            branchTable.setTarTable(false);
            branchTable.setLtStatus(false);
            branchTable.setJoinTable(false);
        }
        // The adapter's list is reset separately from allTables, and only its entries also lose
        // their selection flag.
        List<BranchTable> branchTables = branchTableAdapter.getDataSet();
        for (BranchTable branchTable : branchTables) {
            branchTable.setZtStatus(false);
            branchTable.setDzTable(false);
            branchTable.setTarTable(false);
            branchTable.setChoose(false);
            branchTable.setLtStatus(false);
            branchTable.setJoinTable(false);
        }
        branchTableAdapter.setDataSet(branchTables);
        layoutZT.setVisibility(View.GONE);
        layoutTableInfo.setVisibility(View.VISIBLE);

        settingBtn.setEnabled(true);
        settingBtn.setAlpha(1);
        clearAllTable.setEnabled(true);
        openBoxBtn.setEnabled(true);
        clearAllTable.setAlpha(1);
        openBoxBtn.setAlpha(1);
        // The pending sale is kept in a local before the field is cleared, because the async order
        // reload below still needs it.
        TemporarySalesTable tempTemp = this.currentSaleTable;
        this.currentSaleTable = null;
        setEnable(false);
        PosMainActivity activity = (PosMainActivity) getActivity();
        if (null != activity) {
            activity.getTitleViewGroup().setStatus(true);
        }

        // A held bill code means the old order is reloaded into the shared cashing message and
        // cash entry is reopened.
        if (!BaseUtil.isNull(parmbillCode)) {
            HaveChooseCashingMessage haveChoose = MyResManager.getInstance().theCashingMessage;
            if (haveChoose == null) {
                haveChoose = new HaveChooseCashingMessage();
                MyResManager.getInstance().theCashingMessage = haveChoose;
            }
            haveChoose.setMode(1);
            haveChoose.clearMember();

            PosMainActivity currentActivity = (PosMainActivity) getActivity();
            if (currentActivity != null) {
                // The in-progress flag is raised before the request and lowered only on failure;
                // on success the jump goes ahead with it still set.
                currentActivity.setJumpToCashInProgress(true);
            }

            // This throws if the fragment has no context at this point.
            ProgressBarDialog bd = new ProgressBarDialog(Objects.requireNonNull(getContext()));
            bd.show();
            kitTableControl.asyncGetTempOrderInfo(false, tempTemp, haveChoose,
                    new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                        @Override
                        public void onSuccess(CtrlResult<HaveChooseCashingMessage> result) {
                            bd.dismiss();
                            // The guest count is copied from the table's people value before
                            // jumping.
                            currentTable.setNum(currentTable.getPeople());
                            jump();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> result) {
                            bd.dismiss();
                            PosMainActivity currentActivity1 = currentActivity;
                            if (currentActivity1 != null) {
                                currentActivity1.setJumpToCashInProgress(false);
                            }
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.get_table_info_error), getContext());
                        }
                    });
        }
    }

    private void prepareTurnDish(BranchTable oldTable, BranchTable newTable) {

        // Double clicks are filtered on the shared R.id.ok_ps key, so a second call arriving too
        // quickly returns before paramTurnInfos is touched.
        if (ButtonUtils.isFastDoubleClick(R.id.ok_ps)) {
            return;
        }
        paramTurnInfos.setOldTableId(String.valueOf(oldTable.getId()));
        paramTurnInfos.setOldSaleCode(parmbillCode);
        paramTurnInfos.setNewTableId(String.valueOf(newTable.getId()));
        paramTurnInfos.setNewTable(newTable);
        paramTurnInfos.setOldTable(oldTable);
        //  需要过滤一些已收银的
        List<TemporarySalesTable> tar = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectADataByTableID(newTable.getId());
        Iterator<TemporarySalesTable> iterator = tar.iterator();
        while (iterator.hasNext()) {
            TemporarySalesTable table = iterator.next();
            // Orders with any received amount, positive or negative, are dropped; only unpaid
            // orders on the target table can receive the dishes.
            if (Math.abs(table.getHaveReceived()) > 0) {
                iterator.remove();
            }
        }
        int count = tar.size();
        paramTurnInfos.setTableOrderCount(count);
        // With no unpaid order on the target table, the flow goes through ptTable in mode 3 with
        // the currently selected area.
        if (count <= 0) {
            ptTable(3, newTable, branchAreaAdapter.getSelect());
        } else if (count == 1) {
            TemporarySalesTable table = tar.get(0);
            paramTurnInfos.setNewSaleCode(table.getSale_code());
            startTurnDish(paramTurnInfos);
        } else {
            // Several unpaid orders open a picker in mode 10; dismissing it starts nothing, but
            // the old-table fields set above stay in paramTurnInfos.
            jump2Kitable(10, newTable, tar, new kitPzSelectDialog.click() {
                @Override
                public void onClick(TemporarySalesTable tt) {
                    paramTurnInfos.setNewSaleCode(tt.getSale_code());
                    startTurnDish(paramTurnInfos);
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Sends the dish transfer described by tdd and, on success, opens cash entry on the new table
     * with the new sale code.
     */
    private void startTurnDish(TurnDishInfos tdd) {
        LoadingDialog ld1 = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.turning))
                ;
        ld1.show();
        kitTableControl.asyncTurnVegetables(tdd, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                PosMainActivity activity = (PosMainActivity) getActivity();
                if (null != activity) {
                    activity.getTitleViewGroup().setStatus(true);
                }
                jump2CashActivity(tdd.getNewTable(), tdd.getNewSaleCode());
                // The loading dialog is dismissed only after the jump to cash has been started.
                ld1.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                ld1.dismiss();
                DialogShowManager.show(result.getRespMsg(), getContext());
                // A failed transfer also runs the cancel path, which clears the transfer state
                // and, when a bill code is held, reopens that bill.
                cancelZZStatus();
            }
        });
    }

}
