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
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.db.entity.TurnDishInfos;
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
import com.obberia.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * Kitchen table screen: table change, table join and table dissolve actions.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {


    @BindView(R.id.table_all_table)
    TextView allTableBtn;

    @BindView(R.id.table_open_box)
    Button openBoxBtn;

    @BindView(R.id.table_setting)
    Button settingBtn;
    
    @BindView(R.id.table_clear_all_table)
    Button clearAllTable;

    @BindView(R.id.layout_tableinfo)
    LinearLayout layoutTableInfo;

    @BindView(R.id.layout_pt)
    RelativeLayout layoutZT;

    private BranchTableAdapter branchTableAdapter;
    // 当前桌位
    private BranchTable currentTable;

    private List<BranchTable> allTables;

    private BranchAreaAdapter branchAreaAdapter;


    private KitTableControl kitTableControl;
    // 转台时的当前销售单
    private TemporarySalesTable currentSaleTable;
    // 判断是结账后的转台操作->有单据号
    private String parmbillCode;
    /**
     * When set, a table change goes through prepareTurnDish instead of tableChangeV2.
     */
    private TurnDishInfos paramTurnInfos;
    /**
     * Used as the list of required goods when the turn-dish info shows no existing orders.
     */
    private List<HaveChooseItem> optionalGoodsList;

    private TipDialog tipDialog;


    /**
     * Confirm button. It either moves the current sale to another table, or opens, edits or
     * dissolves a join, depending on which mode the current table is in.
     */
    @OnClick(R.id.table_sure_zhuantai)
    void sureZtOnClick() {

        if (currentTable == null) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_try_select_table), getContext());
            return;
        }
        // 桌位的转台操作
        if (currentTable.isZtStatus()) {
            // 转台目标
            BranchTable tar = branchTableAdapter.getZzTable();
            // The table change also needs the sale currently on the source table. Without it,
            // tableChangeV2 has no order to move.
            if (currentTable == null || currentSaleTable == null) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_select_zhuan_table), getContext());
               return;
            }
            if (tar == null) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_z_z_where_table), getContext());
                return;
            }

            // 开启扫码点餐，转台补点单。判断补点单是否上传成功。
            if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore()
                    && currentSaleTable.getDietId() > 0) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                return;
            }
            // 转台补点单操作
            if (paramTurnInfos != null) {
                prepareTurnDish(currentTable, tar);
                return;
            }
           final LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.z_t_loading));
            ld.show();
            //  必须要有当前的销售单对象！
            kitTableControl.tableChangeV2(false, currentTable, tar, currentSaleTable, new CtrlTask.ICtrlResp<BranchTable>() {
                @Override
                public void onSuccess(CtrlResult<BranchTable> result) {
                    PosMainActivity activity = (PosMainActivity) getActivity();
                    // The title status is set true on success and false on failure, so it follows
                    // the result of the last table change.
                    if (activity != null) activity.getTitleViewGroup().setStatus(true);
                    ld.dismiss();
                    // When allTables is null, only the loading dialog is closed. The flag reset
                    // and the restoring of the buttons below do not run.
                    if (allTables == null) return;
                    for (BranchTable table : allTables) {
                        table.setZtStatus(false);
                        table.setDzTable(false);
                        table.setTarTable(false);
                    }
                    // 清空
                    List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                    // Both the full table list and the adapter's current data set carry the flags,
                    // so both are cleared. Only the adapter copy also drops its selection.
                    for (BranchTable table : dataSet) {
                        table.setZtStatus(false);
                        table.setDzTable(false);
                        table.setTarTable(false);
                        table.setChoose(false);
                    }
                    branchTableAdapter.setDataSet(dataSet);
                    setEnable(false);
                    // The selected area is rendered again so that the cleared flags show up before
                    // the normal table-info panel returns.
                    chooseArea(branchAreaAdapter.getSelectedTabAreaId(), false, false);
                    layoutZT.setVisibility(View.GONE);
                    layoutTableInfo.setVisibility(View.VISIBLE);
                    settingBtn.setEnabled(true);
                    settingBtn.setAlpha(1.0f);
                    clearAllTable.setEnabled(true);
                    openBoxBtn.setEnabled(true);
                    clearAllTable.setAlpha(1.0f);
                    openBoxBtn.setAlpha(1.0f);

                    AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.zhuan_succeed));
                    // 结算完后的转台，否则为开台后的直接转台，无需操作
                    if (!BaseUtil.isNull(parmbillCode)) jump2CashActivity(tar, parmbillCode);
                }

                @Override
                public void onFailOrCancel(CtrlResult<BranchTable> result) {
                    ld.dismiss();
                    AppHandler.showUIToast(result.getRespMsg());
                    PosMainActivity activity = (PosMainActivity) getActivity();
                    if (activity != null) activity.getTitleViewGroup().setStatus(false);
                }
            });
        } else if (currentTable.isLtStatus()) {

            // 选中的待合并桌位
            List<BranchTable> branchTableList = branchTableAdapter.getLTTable();
            // With no tables selected, a table that is already joined offers a dissolve instead. A
            // table that is not joined asks for a selection.
            if (branchTableList == null || branchTableList.isEmpty()) {
                // 判断当前被选中的桌位是否是已经被合桌的了
                if (!BaseUtil.isNull(currentTable.getJoinCode())) {
                    // This local dialog hides the tipDialog field, so the field does not refer to
                    // it.
                    final TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.setContent(String.format("%s%s", ApplicationUtil.getApp1().getString(R.string.please_dissolve_table), currentTable.getJoinCode()));
                    tipDialog.setOnClickCancel(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            final LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.join_table_dissolve));
                            ld.show();
                            kitTableControl.dissolveTable(currentTable, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    ld.dismiss();
                                    if (allTables == null) return;
                                    for (BranchTable table : allTables) {
                                        table.setZtStatus(false);
                                        table.setDzTable(false);
                                        table.setTarTable(false);
                                        table.setJoinTable(false);
                                        table.setLtStatus(false);
                                    }
                                    // 清空
                                    List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                                    for (BranchTable table : dataSet) {
                                        table.setZtStatus(false);
                                        table.setDzTable(false);
                                        table.setTarTable(false);
                                        table.setChoose(false);
                                        table.setJoinTable(false);
                                        table.setLtStatus(false);
                                    }
                                    branchTableAdapter.setDataSet(dataSet);
                                    setEnable(false);
                                    chooseArea(branchAreaAdapter.getSelectedTabAreaId(), false, false);
                                    layoutZT.setVisibility(View.GONE);
                                    layoutTableInfo.setVisibility(View.VISIBLE);
                                    settingBtn.setEnabled(true);
                                    settingBtn.setAlpha(1.0f);
                                    clearAllTable.setEnabled(true);
                                    openBoxBtn.setEnabled(true);
                                    clearAllTable.setAlpha(1.0f);
                                    openBoxBtn.setAlpha(1.0f);
                                    // Clicking the all-tables tab reloads the list, so the
                                    // dissolved join shows with fresh data.
                                    allTableBtn.performClick();
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {
                                  ld.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_select_join_table), getContext());
                }
                return;
            }
            // 至少选择两个桌位
            if (branchTableList.size() == 1) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_select_2_join_table), getContext());
                return;
            }
            // 最多合并99个桌位
            if (branchTableList.size() > 99) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.max_join_table99), getContext());
                return;
            }
            // 合桌开台
            if (BaseUtil.isNull(currentTable.getJoinCode())) {
                final CustomDialog customDialog = new CustomDialog(getContext());
                customDialog.show();
                customDialog.setEditHint(ApplicationUtil.getApp1().getString(R.string.join_table_people));
                customDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.join_table_open));
                customDialog.setXText();
                customDialog.setOkOnClick(v -> {
                    try {
                        // Any exception from reading or casting the entered number is caught
                        // below, so a bad entry only shows a toast and the dialog stays open.
                        int number = (int) customDialog.getNumber();
                        int size = branchTableList.size();
                        // Each joined table must get at least one guest, so the headcount may not
                        // be smaller than the number of selected tables.
                        if (number < size) {
                          AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.open_table_people_more_table));
                            return;
                        }
                        // The headcount is split evenly and the first remIndex tables each get one
                        // extra guest. For example, 10 guests over 3 tables gives avgNum 3 and
                        // remIndex 1, so the tables get 4, 3 and 3. Because number >= size, every
                        // table gets at least one guest.
                        int avgNum = number / size;
                        int remIndex = number % size;
                        for (BranchTable table : branchTableList) {
                            table.setNum(avgNum);
                        }
                        for (int i = 0; i < remIndex; i++) {
                            BranchTable table1 = branchTableList.get(i);
                            table1.setNum(table1.getNum() + 1);
                        }
                    } catch (Exception e) {
                        AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.join_table_people_fail));
                        return;
                    }
                    customDialog.dismiss();
                    final LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.join_table_loading));
                    ld.show();
                    // A new join has no earlier members, so the change list is passed empty.
                    kitTableControl.joinTable(branchTableList, new ArrayList<BranchTable>(), new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            ld.dismiss();
                            if (allTables == null) return;
                            for (BranchTable table : allTables) {
                                table.setZtStatus(false);
                                table.setDzTable(false);
                                table.setTarTable(false);
                                table.setJoinTable(false);
                                table.setLtStatus(false);
                            }
                            // 清空
                            List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                            for (BranchTable table : dataSet) {
                                table.setZtStatus(false);
                                table.setDzTable(false);
                                table.setTarTable(false);
                                table.setChoose(false);
                                table.setJoinTable(false);
                                table.setLtStatus(false);
                            }
                            branchTableAdapter.setDataSet(dataSet);
                            setEnable(false);
                            chooseArea(branchAreaAdapter.getSelectedTabAreaId(), false, false);
                            layoutZT.setVisibility(View.GONE);
                            layoutTableInfo.setVisibility(View.VISIBLE);
                            settingBtn.setEnabled(true);
                            settingBtn.setAlpha(1.0f);
                            clearAllTable.setEnabled(true);
                            openBoxBtn.setEnabled(true);
                            clearAllTable.setAlpha(1.0f);
                            openBoxBtn.setAlpha(1.0f);
                            AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.join_table_succeed));
                            allTableBtn.performClick();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> result) {
                            ld.dismiss();
                            AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.join_table_fail));
                        }
                    });
                });
            } else {
                // 根据合桌码得到桌位的信息-数据库里面的
                List<BranchTable> branchTables = new BranchTableDB(ApplicationUtil.getApp()).selectDataByJoinCode(currentTable.getJoinCode());
                List<BranchTable> optionList = new ArrayList<>();
                //  之前有本次没有=已经删除的桌号
                List<BranchTable> subList1 = ListUtil.subList1(branchTables, branchTableList);
                //  本次有之前没有==增加的桌号
                List<BranchTable> subList2 = ListUtil.subList1(branchTableList, branchTables);
                // 删除，将tableAction设置为false，增加的，将tableAction设置为true
                if (!subList1.isEmpty()) {
                    for (BranchTable table : subList1) {
                        table.setTableAction(false);
                        optionList.add(table);
                    }
                }
                if (!subList2.isEmpty()) {
                    for (BranchTable table : subList2) {
                        table.setTableAction(true);
                        optionList.add(table);
                    }
                }

                // 对桌位的总人数进行累计
                int number = 0;
                // The headcount is not asked for again when editing a join. It is the sum of the
                // people already set on the selected tables.
                for (BranchTable table : branchTableList) {
                    number += table.getNum();
                }
                // 判断是否合理
                int size = branchTableList.size();
                if (number < size) {
                    AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.open_table_people_more_table));
                    return;
                }
                LogUtil.D("桌台总人数：" + number);
                // Same split as a new join, but applied to the headcount already on the tables.
                // For example, tables holding 2, 2 and 3 give 7 over 3, so avgNum is 2 and
                // remIndex is 1, and the tables are rewritten as 3, 2 and 2.
                int avgNum = number / size;
                int remIndex = number % size;
                for (BranchTable table : branchTableList) {
                    table.setNum(avgNum);
                }
                for (int i = 0; i < remIndex; i++) {
                    BranchTable table1 = branchTableList.get(i);
                    table1.setNum(table1.getNum() + 1);
                }
                final LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.join_table_loading));

                ld.show();
                kitTableControl.joinTable(branchTableList, optionList, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        ld.dismiss();
                        if (allTables == null) return;
                        for (BranchTable table : allTables) {
                            table.setZtStatus(false);
                            table.setDzTable(false);
                            table.setTarTable(false);
                            table.setJoinTable(false);
                            table.setLtStatus(false);
                        }
                        // 清空
                        List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                        for (BranchTable table : dataSet) {
                            table.setZtStatus(false);
                            table.setDzTable(false);
                            table.setTarTable(false);
                            table.setChoose(false);
                            table.setJoinTable(false);
                            table.setLtStatus(false);
                        }
                        branchTableAdapter.setDataSet(dataSet);
                        setEnable(false);
                        chooseArea(branchAreaAdapter.getSelectedTabAreaId(), false, false);
                        layoutZT.setVisibility(View.GONE);
                        layoutTableInfo.setVisibility(View.VISIBLE);
                        settingBtn.setEnabled(true);
                        settingBtn.setAlpha(1.0f);
                        clearAllTable.setEnabled(true);
                        openBoxBtn.setEnabled(true);
                        clearAllTable.setAlpha(1.0f);
                        openBoxBtn.setAlpha(1.0f);
                        AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.join_table_succeed));
                        allTableBtn.performClick();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        ld.dismiss();
                        AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.join_table_fail));
                    }
                });
            }
        }
    }

    // 转台成功后用来直接跳转台位已经存在单据
    private void jump2CashActivity(BranchTable tar, String saleCode) {
        // The context is null once the fragment is detached, so no dialog can be shown then.
        if (getContext() == null) {
            LogUtil.E("getContext is null, return");
            return;
        }
        // The sale is looked up again by its code. If it is not found locally, the jump is dropped
        // without a message.
        TemporarySalesTable table = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectCountBySaleCode(saleCode);
        if (table == null) {
            LogUtil.E("temporarySalesTable is null, return");
            return;
        }
        // The shared cashing message is created on first use so that asyncGetTempOrderInfo always
        // has an object to fill.
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (theCashingMessage == null) {
            theCashingMessage = new HaveChooseCashingMessage();
            MyResManager.getInstance().theCashingMessage = theCashingMessage;
        }
        PosMainActivity activity = (PosMainActivity) getActivity();
        // The jump-in-progress flag is set before the async load and cleared only on failure. On
        // success, jump() takes over from there.
        if (activity != null) activity.setJumpToCashInProgress(true);
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        progressBarDialog.show();
        kitTableControl.asyncGetTempOrderInfo(false, table, theCashingMessage,
                new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                    @Override
                    public void onSuccess(CtrlResult<HaveChooseCashingMessage> result) {
                        progressBarDialog.dismiss();
                        if (tar != null) {
                            // The target table takes the guest count of the moved sale. This
                            // relies on currentSaleTable still being set when the callback runs.
                            tar.setNum(currentSaleTable.getPeople());
                        }
                        // Required dishes are added only when turn-dish info exists and reports no
                        // orders on the table yet.
                        if (paramTurnInfos != null && paramTurnInfos.getTableOrderCount() <= 0) {
                            // 添加必选菜品
                            kitTableControl.putRequiredGoods(MyResManager.getInstance().theCashingMessage, optionalGoodsList);
                        }
                        // The turn-dish info is passed to the next screen through the shared
                        // resource manager, and it may be null.
                        MyResManager.getInstance().turnDishInfos = paramTurnInfos;
                        jump();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> result) {
                        progressBarDialog.dismiss();
                        if (activity != null) activity.setJumpToCashInProgress(false);
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.get_table_info_error), getContext());
                    }
                });
    }

    @OnClick(R.id.table_close_table)
    void closeTableOnClick() {
       
        // Closing a table does nothing when no table is selected. Only an error is logged.
        if (currentTable == null) {
            LogUtil.E("currentTable is null");
            return;
        }
        closeTableByBranchTable(currentTable);
    }


}
