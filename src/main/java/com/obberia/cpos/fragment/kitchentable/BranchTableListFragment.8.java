package com.obberia.cpos.fragment.kitchentable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.dialog.ClearAllTableDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchArea;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table list screen handling the join, transfer, split and print actions and clear-all on the
 * selected table. While a mode is active, the tables carry mode flags and most buttons are dimmed
 * to alpha 0.5 and disabled.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {

    @BindView(R.id.table_all_table)
    TextView allTableBtn;
    private List<BranchTable> allTables;
    private BranchAreaAdapter branchAreaAdapter;
    private BranchTableAdapter branchTableAdapter;
    private TemporarySalesTable currentSaleTable;
    private BranchTable currentTable;
    private KitTableControl kitTableControl;
    @BindView(R.id.layout_open_table_opera)
    RelativeLayout layoutBranchOpera;
    @BindView(R.id.layout_dq_table_opera)
    RelativeLayout layoutDqTableOpera;
    @BindView(R.id.layout_pt_table_opera)
    RelativeLayout layoutPTTableOpera;
    @BindView(R.id.layout_tableinfo)
    LinearLayout layoutTableInfo;
    @BindView(R.id.layout_pt)
    RelativeLayout layoutZT;
    @BindView(R.id.tv_zt)
    TextView ztMsg;

    @BindView(R.id.table_setting)//设置按钮
            Button settingBtn;
    @BindView(R.id.table_close_table)//关闭台桌按钮
            Button btnClose;
    @BindView(R.id.table_clear_all_table)//全部清台按钮
            Button clearAllTable;
    @BindView(R.id.table_clear_table)//清台按钮
            Button clearBtn;
    @BindView(R.id.table_history_bill)//历史账单按钮
            Button historyBtn;
    @BindView(R.id.table_l_table)//联台按钮
            Button ltBtn;
    @BindView(R.id.table_z_table)//转台按钮
            Button ztBtn;
    @BindView(R.id.table_p_table)//拼台按钮
            Button ptBtn;
    @BindView(R.id.table_open_box)//一键开钱箱按钮
            Button openBoxBtn;

    @OnClick({R.id.table_y_print, R.id.table_c_print_kitchen, R.id.table_c_print_kitchen2, R.id.table_history_bill, R.id.table_l_table,
            R.id.table_z_table, R.id.table_p_table, R.id.table_print_huacai, R.id.table_modify_people, R.id.table_modify_people2, R.id.table_y_print2})
    void openTableOnClick(View view) {
        // Every button routed here acts on the selected table, so nothing runs until one is
        // chosen.
        if (currentTable == null) {
            AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_select_table));
            return;
        }
        switch (view.getId()) {
            case R.id.table_y_print:
            case R.id.table_y_print2:
                // 预打印
                prePrint(currentTable);
                break;
            case R.id.table_c_print_kitchen:
            case R.id.table_c_print_kitchen2:
                // 重打厨房
                rePrintKit(currentTable, 0);
                break;
            case R.id.table_print_huacai:
                // 重打划菜
                rePrintKit(currentTable, 1);
                break;
            case R.id.table_modify_people:
            case R.id.table_modify_people2:
                // 修改人数
                exPeople(currentTable);
                break;
            case R.id.table_history_bill:
                // 历史账单
                jumpBill(String.valueOf(currentTable.getId()));
                break;
            case R.id.table_l_table:
                //联台

                kitTableControl.getTempSaleById(currentTable.getId(), new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                        List<TemporarySalesTable> list = result.getData();
                        // Joining is allowed only when the table holds at most one temporary sale.
                        // A table with several sales gets the "cannot join" dialog instead.
                        if (list.size() == 1 || list.size() == 0) {

                            ztMsg.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.join_table), ApplicationUtil.getApp1().getString(R.string.more_table_join_one)));
                            // Stays null when the table has no join code, so the loops below skip
                            // the joined-table matching.
                            List<BranchTable> branchTables = null;
                            if (!BaseUtil.isNull(currentTable.getJoinCode())) {
                                BranchTableDB db = new BranchTableDB(ApplicationUtil.getApp());
                                branchTables = db.selectDataByJoinCode(currentTable.getJoinCode());
                            }
                            // In join mode this is an empty placeholder, while transfer mode
                            // stores the actual sale being moved.
                            currentSaleTable = new TemporarySalesTable();
                            layoutZT.setVisibility(View.VISIBLE);
                            layoutTableInfo.setVisibility(View.INVISIBLE);
                            layoutDqTableOpera.setVisibility(View.GONE);
                            layoutBranchOpera.setVisibility(View.GONE);
                            layoutPTTableOpera.setVisibility(View.GONE);
                            settingBtn.setEnabled(false);
                            settingBtn.setAlpha(0.5f);
                            historyBtn.setEnabled(false);
                            historyBtn.setAlpha(0.5f);
                            ptBtn.setEnabled(false);
                            ptBtn.setAlpha(0.5f);
                            ztBtn.setEnabled(false);
                            ztBtn.setAlpha(0.5f);
                            clearBtn.setAlpha(0.5f);
                            ltBtn.setAlpha(0.5f);
                            ltBtn.setEnabled(false);
                            clearBtn.setEnabled(false);
                            clearAllTable.setEnabled(false);
                            openBoxBtn.setEnabled(false);
                            clearAllTable.setAlpha(0.5f);
                            openBoxBtn.setAlpha(0.5f);
                            // allTables and the adapter's data set are flagged separately. If they
                            // hold different objects, updating only one would leave the other
                            // without the mode flags.
                            if (allTables != null && currentTable != null) {
                                for (BranchTable branchTable : allTables) {
                                    if (currentTable.getId() == branchTable.getId()) {
                                        branchTable.setJoinTable(true);
                                    }
                                    if (branchTables != null) {
                                        for (BranchTable bt : branchTables) {
                                            if (bt.getId() == branchTable.getId()) {
                                                branchTable.setJoinTable(true);
                                            }
                                        }
                                    }
                                    // Every table is put into join-selection mode. Only the
                                    // current table and those sharing its join code are marked as
                                    // joined.
                                    branchTable.setLtStatus(true);
                                }
                            }
                            List<BranchTable> branchTableList = branchTableAdapter.getDataSet();
                            for (BranchTable branchTable : branchTableList) {
                                if (currentTable.getId() == branchTable.getId()) {
                                    branchTable.setJoinTable(true);
                                    // Only the adapter list marks the current table as chosen.
                                    // allTables gets the join flag alone.
                                    branchTable.setChoose(true);
                                }
                                if (branchTables != null) {
                                    for (BranchTable bt : branchTables) {
                                        if (bt.getId() == branchTable.getId()) {
                                            branchTable.setJoinTable(true);
                                        }
                                    }
                                }
                                branchTable.setLtStatus(true);
                            }
                            branchTableAdapter.setDataSet(branchTableList);

                        } else {
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.pin_table_not_join_table), getContext());
                        }
                    }

                    // A failed lookup leaves the screen unchanged, with no message.
                    @Override
                    public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> result) {

                    }
                });

                break;
            case R.id.table_z_table:
                //转台
                kitTableControl.getTempSaleById(currentTable.getId(), new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                        List<TemporarySalesTable> list = result.getData();
                        // Drops status-1 sales before counting. The loop runs backwards so that
                        // removing an element does not shift entries that have not been visited
                        // yet.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).getStatus() == 1) {
                                list.remove(i);
                            }
                        }
                        // Exactly one remaining sale enters transfer mode at once, more than one
                        // opens the picker, and none leaves the screen unchanged.
                        if (list.size() == 1) {

                            // A sale with a dietId above 0 is refused here when isStartScanMoreHou
                            // is on and isStartScanMore is off. The same check guards the picker
                            // path and clear-all.
                            if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && list.get(0).getDietId() > 0) {
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                                return;
                            }
                            // getActivity() is null once the fragment is detached, and the cast
                            // assumes the host is PosMainActivity.
                            PosMainActivity posMainActivity = (PosMainActivity) getActivity();
                            if (posMainActivity != null) {
                                posMainActivity.getTitleViewGroup().setStatus(false);
                            }
                            ztMsg.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.revolving_stage), ApplicationUtil.getApp1().getString(R.string.btn_zhuan_table)));
                            currentSaleTable = list.get(0);
                            layoutZT.setVisibility(View.VISIBLE);
                            layoutTableInfo.setVisibility(View.INVISIBLE);
                            layoutDqTableOpera.setVisibility(View.GONE);
                            layoutBranchOpera.setVisibility(View.GONE);
                            layoutPTTableOpera.setVisibility(View.GONE);
                            settingBtn.setEnabled(false);
                            settingBtn.setAlpha(0.5f);
                            historyBtn.setEnabled(false);
                            historyBtn.setAlpha(0.5f);
                            ptBtn.setEnabled(false);
                            ptBtn.setAlpha(0.5f);
                            ztBtn.setEnabled(false);
                            ztBtn.setAlpha(0.5f);
                            clearBtn.setAlpha(0.5f);
                            clearBtn.setEnabled(false);
                            clearAllTable.setEnabled(false);
                            openBoxBtn.setEnabled(false);
                            clearAllTable.setAlpha(0.5f);
                            openBoxBtn.setAlpha(0.5f);

                            // Transfer mode also disables the close button, which join mode leaves
                            // enabled. Join mode disables the join button instead.
                            btnClose.setAlpha(0.5f);
                            btnClose.setEnabled(false);

                            if (allTables != null && currentTable != null) {
                                for (BranchTable branchTable : allTables) {
                                    // The source table is marked with setDzTable, and every table
                                    // then enters transfer-selection mode.
                                    if (branchTable.getId() == currentTable.getId()) {
                                        branchTable.setDzTable(true);
                                    }
                                    branchTable.setZtStatus(true);
                                }
                            }
                            List<BranchTable> branchTableList = branchTableAdapter.getDataSet();
                            for (BranchTable branchTable : branchTableList) {
                                if (branchTable.getId() == currentTable.getId()) {
                                    branchTable.setDzTable(true);
                                }
                                branchTable.setZtStatus(true);
                            }
                            branchTableAdapter.setDataSet(branchTableList);

                        } else if (list.size() > 1) {
                            // Mode 3 opens the sale picker for transfer. The chosen sale goes
                            // through the same check and UI changes as the single-sale path above.
                            jump2Kitable(3, currentTable, list, new kitPzSelectDialog.click() {
                                @Override
                                public void onClick(TemporarySalesTable temporarySales) {
                                    if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && temporarySales.getDietId() > 0) {
                                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                                        return;
                                    }
                                    PosMainActivity posMainActivity = (PosMainActivity) getActivity();
                                    if (posMainActivity != null) {
                                        posMainActivity.getTitleViewGroup().setStatus(false);
                                    }
                                    ztMsg.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.revolving_stage), ApplicationUtil.getApp1().getString(R.string.btn_zhuan_table)));
                                    currentSaleTable = temporarySales;
                                    layoutZT.setVisibility(View.VISIBLE);
                                    layoutTableInfo.setVisibility(View.INVISIBLE);
                                    layoutDqTableOpera.setVisibility(View.GONE);
                                    layoutBranchOpera.setVisibility(View.GONE);
                                    layoutPTTableOpera.setVisibility(View.GONE);
                                    settingBtn.setEnabled(false);
                                    settingBtn.setAlpha(0.5f);
                                    historyBtn.setEnabled(false);
                                    historyBtn.setAlpha(0.5f);
                                    ptBtn.setEnabled(false);
                                    ptBtn.setAlpha(0.5f);
                                    ztBtn.setEnabled(false);
                                    ztBtn.setAlpha(0.5f);
                                    clearBtn.setAlpha(0.5f);
                                    clearBtn.setEnabled(false);
                                    clearAllTable.setEnabled(false);
                                    openBoxBtn.setEnabled(false);
                                    clearAllTable.setAlpha(0.5f);
                                    openBoxBtn.setAlpha(0.5f);
                                    if (allTables != null && currentTable != null) {
                                        for (BranchTable branchTable : allTables) {
                                            if (branchTable.getId() == currentTable.getId()) {
                                                branchTable.setDzTable(true);
                                            }
                                            branchTable.setZtStatus(true);
                                        }
                                    }
                                    List<BranchTable> branchTableList = branchTableAdapter.getDataSet();
                                    for (BranchTable branchTable : branchTableList) {
                                        if (branchTable.getId() == currentTable.getId()) {
                                            branchTable.setDzTable(true);
                                        }
                                        branchTable.setZtStatus(true);
                                    }
                                    branchTableAdapter.setDataSet(branchTableList);
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> result) {

                    }
                });

                break;
            case R.id.table_p_table:
                // Splitting needs a selected area as well as a selected table. The area is passed
                // on to ptTable.
                BranchArea ba = branchAreaAdapter.getSelect();
                //拼台
                if (ba == null) {
                    AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_select_table_area));
                    return;
                }
                // pzSize 9 still passes, and 10 or more is refused with the table_max10 message.
                if (currentTable.getPzSize() > 9) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.table_max10), getContext());
                    return;
                }
                ptTable(1, currentTable, ba);
                break;

        }
    }

    @OnClick(R.id.table_open_box)
    void openBoxOnClick() {
        LogUtil.I("【点击开钱箱】");
        // The drawer opens and the record is written only after permission 108 is granted for the
        // logged-in employee.
        AuthUtil.checkLoginEmpPermission(108, getContext(), () -> {
            // 开钱箱
            DeviceManager.getManager().cashBox();
            // 记录流水
            new CtrlTask<Object>((CtrlTask.ICtrlWork<Object>) () -> {
                HaveChooseCashingMessage theCashingMessage = new HaveChooseCashingMessage();
                CashierFunc.newInstance().insertDelErrDataOpenBox(theCashingMessage.getBillCode(),
                        theCashingMessage.getMs(), theCashingMessage.getTable_id() + "", theCashingMessage.getRetreatMode());
                // 打印流水
                PrinterUtil.openBoxPrinter(false, MyResManager.getInstance().theCashingMessage);
                return null;
            }).exec();
        });
    }



    @OnClick(R.id.table_clear_all_table)
    void clearAllOnClick() {
        // Tables are read straight from the local database to build the confirmation list. The
        // actual clearing happens only after the user confirms.
        BranchTableDB db = new BranchTableDB(ApplicationUtil.getApp());
        TemporarySalesTableDB db1 = new TemporarySalesTableDB(ApplicationUtil.getApp());
        List<BranchTable> branchTables = db.selectAllTrueData();
        // With no tables there is nothing to clear, so a toast is shown and no dialog opens.
        if (branchTables.isEmpty()) {
            AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.no_clear_table));
            return;
        }
        // Keyed by table id, so a table with several status-1 sales is listed and counted once.
        // For example, table 5 with three such sales gives one entry.
        Map<Integer, BranchTable> integerBranchTableMap = new HashMap<>();
        for (BranchTable bt : branchTables) {
            List<TemporarySalesTable> temporarySales = db1.selectADataByTableID(bt.getId());
            for (TemporarySalesTable tt : temporarySales) {
                if (tt.getStatus() == 1) {

                    // The first matching sale aborts the whole clear-all with a toast. Tables
                    // already collected are discarded and no dialog opens.
                    if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && tt.getDietId() > 0) {
                        AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check));
                        return;
                    }
                    integerBranchTableMap.put(bt.getId(), bt);
                }
            }
        }
        List<BranchTable> tableList = new ArrayList<>();
        // Counts the entries before the list is cut to six, so the dialog text always reports the
        // full number of tables. If no table has a status-1 sale, the dialog still opens with an
        // empty list and a count of 0.
        int selctNum = 0;
        for (Map.Entry<Integer, BranchTable> entry : integerBranchTableMap.entrySet()) {
            selctNum++;
            tableList.add(entry.getValue());
        }
        // Only six entries go to the dialog, and the sixth becomes a "..." placeholder. For
        // example, 9 matching tables show 5 real tables plus "...", while the message still says
        // 9. setName and setCode change that BranchTable object itself, not a copy.
        if (tableList.size() > 6) {
            tableList = tableList.subList(0, 6);
            BranchTable branchTable = tableList.get(5);
            branchTable.setName("... ");
            branchTable.setCode("...");
        }

        ClearAllTableDialog tipDialog = new ClearAllTableDialog(getContext());
        tipDialog.setBranchTables(tableList);
        tipDialog.show();
        tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.tips));
        tipDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.ok));
        tipDialog.setCancelText(ApplicationUtil.getApp1().getString(R.string.cancel));
        tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.sure_clear_table_please_sure) + ApplicationUtil.getApp1().getString(R.string.now_select_table) + selctNum + ApplicationUtil.getApp1().getString(R.string.number_table));
        tipDialog.set2BtnStyle();
        tipDialog.setOnClickCancel(view -> tipDialog.dismiss());
        tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                LoadingDialog loadingDialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.all_table_clear_load));
                loadingDialog.show();
                // On success the selection is reset, all operation panels are hidden and buttons
                // disabled. Then the all-tables button's click listener fires as if tapped.
                kitTableControl.clearAllTale(new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        List<BranchTable> branchTabless = branchTableAdapter.getDataSet();
                        for (BranchTable bt : branchTabless) {
                            bt.setChoose(false);
                        }
                        branchTableAdapter.setDataSet(branchTabless);
                        layoutBranchOpera.setVisibility(View.GONE);
                        layoutDqTableOpera.setVisibility(View.GONE);
                        layoutPTTableOpera.setVisibility(View.GONE);

                        setEnable(false);
                        loadingDialog.dismiss();
                        allTableBtn.performClick();

                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        AppHandler.showUIToast(result.getRespMsg());
                        loadingDialog.dismiss();

                    }
                });
            }
        });


    }

    /**
     * Looks up status-0 sales by the table's join code and id. None shows the "no bill" dialog,
     * one prints directly, and several open the picker in mode 4. Printing always uses the table's
     * code.
     */
    private void prePrint(BranchTable bt) {
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 0, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> list = result.getData();
                if (list.size() == 0) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.no_find_dj_bill), getContext());
                    return;
                } else if (list.size() == 1) {
                    TemporarySalesTable temporarySales = list.get(0);
                    kitTableControl.prePrint(bt.getCode(), temporarySales);
                } else if (list.size() > 1) {
                    jump2Kitable(4, bt, list, new kitPzSelectDialog.click() {
                        @Override
                        public void onClick(TemporarySalesTable temporarySales) {
                            kitTableControl.prePrint(bt.getCode(), temporarySales);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> result) {
                // A failed lookup is only logged and the user sees nothing.
                LogUtil.E("查询桌台账单失败");
            }
        });
    }


}
