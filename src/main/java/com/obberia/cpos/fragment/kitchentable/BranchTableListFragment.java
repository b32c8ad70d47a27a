package com.obberia.cpos.fragment.kitchentable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BranchLtAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.SelectTableInfoDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.CommonItemDecoration;
import com.obberia.library.itemdivider.GridOffsetsItemDecoration;
import com.obberia.library.itemdivider.RecyclerMarginClickHelper;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.ScreenUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {
    @BindView(R.id.table_all_table)
    TextView allTableBtn;
    @BindView(R.id.table_table_luo)
    TextView dlBtn;
    @BindView(R.id.table_table_open)
    TextView openedBtn;
    @BindView(R.id.table_table_not_open)
    TextView unOpenedBtn;
    @BindView(R.id.table_table_dq_table)
    TextView dqTableBtn;

    @BindView(R.id.layout_dq_table_opera)
    RelativeLayout layoutDqTableOpera;
    @BindView(R.id.layout_open_table_opera)
    RelativeLayout layoutBranchOpera;
    @BindView(R.id.layout_pt_table_opera)
    RelativeLayout layoutPTTableOpera;
    @BindView(R.id.recyclerView_table_detail)
    RecyclerView tableListView;
    @BindView(R.id.recyclerView_table_area)
    RecyclerView areaListView;

    @BindView(R.id.table_setting)
    Button settingBtn;
    @BindView(R.id.table_clear_all_table)
    Button clearAllTable;
    @BindView(R.id.table_open_box)
    Button openBoxBtn;

    @BindView(R.id.layout_pt)
    RelativeLayout layoutZT;
    @BindView(R.id.table_l_table)
    Button ltBtn;
    @BindView(R.id.table_clear_table)
    Button clearBtn;
    @BindView(R.id.table_p_table)
    Button ptBtn;
    @BindView(R.id.table_z_table)
    Button ztBtn;
    @BindView(R.id.table_history_bill)
    Button historyBtn;
    @BindView(R.id.table_close_table)
    Button btnClose;
    @BindView(R.id.recyclerView_table_detail_lt)
    RecyclerView recyclerViewLT;
    @BindView(R.id.layout_tableinfo)
    LinearLayout layoutTableInfo;
    @BindView(R.id.tv_zt)
    TextView ztMsg;

    @BindView(R.id.layout_yijie_zhankai)
    RelativeLayout layoutYJDropDown;
    @BindView(R.id.layout_yijie)
    LinearLayout layoutYJ;
    @BindView(R.id.arrow_daijie)
    ImageView djArrowView;
    @BindView(R.id.people_nums_daijie)
    TextView djPeopleView;
    @BindView(R.id.table_nums_daijie)
    TextView djOrderView;
    @BindView(R.id.amt_nums_daijie)
    TextView djAmountView;

    @BindView(R.id.text_zhaikai_yijie_amt)
    TextView yiJieView;
    @BindView(R.id.text_zhaikai_yijie_heji)
    TextView heJiView;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    // 台位列表
    private List<BranchTable> allTables;
    // 区域列表
    private BranchAreaAdapter branchAreaAdapter;
    // 2 当前，3路单，4全部，1已开，0未开
    private int flag = 4;
    // 台位概要显示
    private BranchTableAdapter branchTableAdapter;
    // 拼台数据列表
    private BranchLtAdapter branchLtAdapter;

    private CashDialog cashDialog;
    private BranchTable curCashBt;
    // 当前选择的台位
    private BranchTable currentTable;
    private KitTableControl kitTableControl;

    // 从外面传入的参数
    private String parmbillCode;
    private int parmtableId;
    private boolean autoClearTable, isLoad = true;
    //当前转台单
    private TemporarySalesTable currentSaleTable;
    private TurnDishInfos paramTurnInfos;
    private boolean saoma;

    private int playTableType;

    private int orderId;
    private List<HaveChooseItem> optionalGoodsList;
    private String cashBillNo;
    private boolean jzPrint, djPrint;
    private boolean isOpenTable;
    private boolean pageFinish = true;
    private TipDialog tipDialog;

    private TableLoadFinishListener mOnTableLoadFinishListener;//台位加载完成的回调

    public interface TableLoadFinishListener {
        void onTableLoadFinish();
    }

    public void setOnTableLoadFinishListener(TableLoadFinishListener onTableLoadFinishListener) {
        mOnTableLoadFinishListener = onTableLoadFinishListener;
    }

    /**
     * Reads the optional arguments, registers for EventBus events and builds the area, join and
     * table-grid lists with their listeners. It registers this instance with EventBus, so it must
     * run only once per instance.
     */
    @Override
    protected void setUpView() {
        // In offline mode, scanning more is switched off before the view is built.
        if (BaseUtil.isOffline()) {
            AppBaseData.getInstance().setStartScanMore(false);
        }

        // Each argument is read only when its key is present. Otherwise the field defaults hold:
        // isLoad stays true, tableId stays 0, and billCode and turndish stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("billCode")) {
                parmbillCode = arguments.getString("billCode");
            }
            if (arguments.containsKey("tableId")) {
                parmtableId = arguments.getInt("tableId");
            }
            if (arguments.containsKey("isLoad")) {
                isLoad = arguments.getBoolean("isLoad");
            }
            if (arguments.containsKey("turndish")) {
                paramTurnInfos = (TurnDishInfos) arguments.getSerializable("turndish");
            }
        }
        EventBus.getDefault().register(this);

        // Table operation buttons start disabled and the close button dimmed until a table is
        // chosen.
        setEnable(false);
        btnClose.setAlpha(0.5f);
        btnClose.setEnabled(false);
        kitTableControl = new KitTableControl();
        /*台位区域*/
        LinearLayoutManager areaListManager = new LinearLayoutManager(getContext());
        areaListManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置 recyclerview 布局方式为横向
        areaListView.setLayoutManager(areaListManager);

        // Toggles the accepted-order detail panel. The arrow icon follows its visibility.
        layoutYJ.setOnClickListener(v -> {
            boolean visible = layoutYJDropDown.getVisibility() == View.VISIBLE;
            if (visible) {
                layoutYJDropDown.setVisibility(View.GONE);
                djArrowView.setImageResource(R.drawable.arrow_zhongcan_up);
            } else {
                layoutYJDropDown.setVisibility(View.VISIBLE);
                djArrowView.setImageResource(R.drawable.arrow_zhongcan_yijie);
            }
        });


        branchAreaAdapter = new BranchAreaAdapter();
        areaListView.setAdapter(branchAreaAdapter);
        // flag is reset to 4 only after chooseAreaButNotStart returns, so that call still sees the
        // previous filter.
        branchAreaAdapter.setItemOnclickListener(id -> {
            chooseAreaButNotStart(id);
            flag = 4;
        });

        // This value is only logged. For example, a 1280 px screen at 1 px per dp gives (1280 −
        // 84) / 208 = 5 buttons.
        int maxAmount = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(84);
        int eachWidth = ConvertUtils.dp2px(208);
        LogUtil.I("当前可以放按钮个数：" + maxAmount / eachWidth + "， width:" + maxAmount + "eachWidth:" + eachWidth);
        /*拼台*/
        LinearLayoutManager lLTableListManager = new LinearLayoutManager(getContext());
        lLTableListManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置 recyclerview 布局方式为横向
        recyclerViewLT.setLayoutManager(lLTableListManager);
        branchLtAdapter = new BranchLtAdapter(getContext(), new ArrayList<>());
        branchLtAdapter.setOnLtOperaListener(new BranchLtAdapter.onLtOperaListener() {
            @Override
            public void onEditLT(BranchTable bt) {
                // currentTable must be set before the two clicks. The all-tables filter is applied
                // first, then ltBtn acts on the chosen joined table.
                currentTable = bt;
                allTableBtn.performClick(); // 左侧跳转全部台位
                ltBtn.performClick(); // 编辑并跳转所选拼台
            }

            @Override
            public void onDissolve(BranchTable bt) {
                currentTable = bt;
                TipDialog tipDialog = new TipDialog(getContext());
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
                        // 左侧跳转全部台位
                        allTableBtn.performClick();
                        tipDialog.dismiss();
                        LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.join_table_dissolve));
                        ld.show();
                        kitTableControl.dissolveTable(currentTable, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                                ld.dismiss();
                            }

                            @Override
                            public void onSuccess(CtrlResult<Void> ctrlResult) {
                                ld.dismiss();
                                // If allTables is null, the loading dialog is already gone but
                                // none of the grid or button state below is reset.
                                if (allTables == null) return;
                                // 清除所有拼台标注
                                for (BranchTable tb : allTables) {
                                    tb.setZtStatus(false);
                                    tb.setDzTable(false);
                                    tb.setTarTable(false);
                                    tb.setJoinTable(false);
                                    tb.setLtStatus(false);
                                }
                                List<BranchTable> tables = branchTableAdapter.getDataSet();
                                for (BranchTable tb : tables) {
                                    tb.setZtStatus(false);
                                    tb.setDzTable(false);
                                    tb.setTarTable(false);
                                    tb.setChoose(false);
                                    tb.setJoinTable(false);
                                    tb.setLtStatus(false);
                                }
                                // 先清除所有拼台标注, 再刷新
                                branchTableAdapter.setDataSet(tables);
                                setEnable(false);
                                chooseArea(branchAreaAdapter.getSelectedTabAreaId(), false, false);
                                layoutZT.setVisibility(View.GONE);
                                layoutTableInfo.setVisibility(View.VISIBLE);
                                settingBtn.setEnabled(true);
                                settingBtn.setAlpha(1f);
                                clearAllTable.setEnabled(true);
                                openBoxBtn.setEnabled(true);
                                clearAllTable.setAlpha(1f);
                                openBoxBtn.setAlpha(1f);
                                // Sets flag back to 4 and re-filters to all tables after the
                                // reset.
                                allTableBtn.performClick();
                            }
                        });
                    }
                });
            }

            @Override
            public void onJump(String billCode) {
                // On failure or cancel nothing happens. Only a successful jump calls jump().
                kitTableControl.jumpLt(billCode, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onFailOrCancel(CtrlResult<Void> ctrlResult) {

                    }

                    @Override
                    public void onSuccess(CtrlResult<Void> ctrlResult) {
                        jump();
                    }
                });

            }
        });
        recyclerViewLT.setAdapter(branchLtAdapter);

        recyclerViewLT.addItemDecoration(new CommonItemDecoration(ConvertUtils.dp2px(10), 0));

        /*台位详情*/
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        tableListView.setLayoutManager(gridLayoutManager);
        //设置图标之间间隙
        int itemHVSpace = ConvertUtils.dp2px(6);
        GridOffsetsItemDecoration gridOffsetsItemDecoration = new GridOffsetsItemDecoration(1);
        gridOffsetsItemDecoration.setVerticalItemOffsets(itemHVSpace);
        gridOffsetsItemDecoration.setHorizontalItemOffsets(itemHVSpace);
        gridOffsetsItemDecoration.setOffsetEdge(false);
        tableListView.addItemDecoration(gridOffsetsItemDecoration);
        branchTableAdapter = new BranchTableAdapter();
        tableListView.setAdapter(branchTableAdapter);
        RecyclerMarginClickHelper.setOnMarginClickListener(tableListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当有转台单时，直接禁用外围点击
                if (currentSaleTable != null) {
                    // While a transfer order is held, taps in the grid margins are ignored so the
                    // transfer is not interrupted.
                    LogUtil.D("当前转台操作");
                    return;
                }
                // Taps outside any table item are treated as a key event.
                dispatchKeyEvent();
            }
        });
        branchTableAdapter.setOnKiTableItemClickListener(new BranchTableAdapter.OnKiTableItemClickListener() {
            @Override
            public void onQuickOpen(BranchTable bt) {//新增  快开
                ptTable(0, bt, branchAreaAdapter.getSelect());
            }

            @Override
            public void onCash(BranchTable bt) {
                // The duplicate-tap guard runs before the permission check, so a second tap cannot
                // open a second permission prompt.
                if (ButtonUtils.isFastDoubleClick(10)) {
                    LogUtil.D("拦截重复点击");
                    return;
                }
                // cash runs only after the logged-in employee passes the permission check.
                AuthUtil.checkLoginEmpPermission(107, getContext(), () -> {
                    cash(bt);
                });
            }

            @Override
            public void onDcan(BranchTable branchTable) {
                // This guard is keyed by R.id.btn_cash with its own window, separate from the
                // numeric keys used by the cash and accept-order handlers.
                if (ButtonUtils.isFastDoubleClick2(R.id.btn_cash, 3000)) {
                    return;
                }
                add(branchTable);
            }

            @Override
            public void jieDan(BranchTable bt, List<BranchTableTempOrder> tos) {
                if (ButtonUtils.isFastDoubleClick(12)) {
                    LogUtil.D("拦截重复点击");
                    return;
                }
                // An empty list does not take this branch. It goes to the multi-order selection
                // dialog instead.
                if (tos.size() == 1) {
                    // 只有一单，直接询问接单
                    popJieDanAskDialog(bt, tos.get(0));
                } else {
                    // 多单时进入台位图选择
                    List unAcceptOrders = KitTableControl.findEmptyUnAcceptOrder(tos);
                    kitPzSelectDialog dialog = jump2Kitable(0, bt, unAcceptOrders, null);
                    // The order picked in the dialog is confirmed against the table that was
                    // tapped, not the table the dialog passes back.
                    dialog.setDaiJieDanCallBack((table, tmpOrder) -> popJieDanAskDialog(bt, tmpOrder));
                }

            }

            @Override
            public void onRefresh(BranchTable bt) {
                clear(bt);
            }

            @Override
            public void onShowOpenTableOpera(BranchTable bt, boolean isDaiJie) {
                // currentTable follows the last table whose operations were shown. Later button
                // actions use it.
                currentTable = bt;
                // A single order, or none, gets the normal open-table operations with clear
                // disabled. Join is also disabled when the table is already joined or carries a
                // join code.
                if (bt.getPzSize() <= 1) {
                    layoutBranchOpera.setVisibility(View.VISIBLE);
                    layoutDqTableOpera.setVisibility(View.GONE);
                    layoutPTTableOpera.setVisibility(View.GONE);
                    setEnable(true);
                    clearBtn.setEnabled(false);
                    clearBtn.setAlpha(0.5f);
                    if (bt.isJoinTable() || !BaseUtil.isNull(bt.getJoinCode())) {
                        ptBtn.setEnabled(false);
                        ptBtn.setAlpha(0.5f);
                    }
                } else {
                    // With several orders, the transfer layout is shown if any order has status 1.
                    // It is not limited to the first such order. A null or empty ttStatus leaves
                    // in at 1, so the normal open-table layout is shown.
                    List<TemporarySalesTable> ttStatus = bt.getTtStatus();
                    int in = 1;
                    if (ttStatus != null && !ttStatus.isEmpty()) {
                        for (TemporarySalesTable t : ttStatus) {
                            if (t.getStatus() == 1) {
                                in = 0;
                            }
                        }
                    }
                    if (in == 0) {
                        layoutBranchOpera.setVisibility(View.GONE);
                        layoutDqTableOpera.setVisibility(View.GONE);
                        layoutPTTableOpera.setVisibility(View.VISIBLE);
                        setEnable(true);
                    } else {
                        layoutBranchOpera.setVisibility(View.VISIBLE);
                        layoutDqTableOpera.setVisibility(View.GONE);
                        layoutPTTableOpera.setVisibility(View.GONE);
                        setEnable(true);
                        clearBtn.setEnabled(false);
                        clearBtn.setAlpha(0.5f);
                    }
                    // Joining is never offered for a table that holds more than one order.
                    ltBtn.setEnabled(false);
                    ltBtn.setAlpha(0.5f);
                }
                List<TemporarySalesTable> ttStatus = bt.getTtStatus();
                int ts = 0;
                HaveChooseItemDB haveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());
                // 存在既无待接单、也未点菜的单据时，允许关台
                for (TemporarySalesTable t : ttStatus) {
                    BranchTableTempOrder order = KitTableControl.findBranchTableTempOrder(String.valueOf(bt.getId()), String.valueOf(t.getDietId()));
                    if (order == null && haveChooseItemDB.findDataByTableIdAndSaleCode(String.valueOf(bt.getId()), t.getSale_code()).size() == 0) {
                        ts++;
                    }
                    if (ts > 0) {
                        break;
                    }
                }
                if (0 < ts) {
                    btnClose.setAlpha(1F);
                    btnClose.setEnabled(true);
                } else {
                    btnClose.setAlpha(0.5F);
                    btnClose.setEnabled(false);
                }
            }

            @Override
            public void onShowDqTableOpera(BranchTable bt) {
                // A current table cannot be joined, closed or transferred from here.
                currentTable = bt;
                layoutDqTableOpera.setVisibility(View.VISIBLE);
                layoutBranchOpera.setVisibility(View.GONE);
                layoutPTTableOpera.setVisibility(View.GONE);
                setEnable(true);
                ltBtn.setEnabled(false);
                ltBtn.setAlpha(0.5f);
                btnClose.setAlpha(0.5f);
                btnClose.setEnabled(false);
                ztBtn.setEnabled(false);
                ztBtn.setAlpha(0.5f);
            }

            @Override
            public void onHideOpera(BranchTable bt) {
                // With no operations shown, only history and join remain enabled.
                currentTable = bt;
                layoutDqTableOpera.setVisibility(View.GONE);
                layoutBranchOpera.setVisibility(View.GONE);
                layoutPTTableOpera.setVisibility(View.GONE);
                historyBtn.setAlpha(1f);
                historyBtn.setEnabled(true);
                ptBtn.setAlpha(0.5f);
                ztBtn.setAlpha(0.5f);
                ptBtn.setEnabled(false);
                ztBtn.setEnabled(false);
                clearBtn.setEnabled(false);
                clearBtn.setAlpha(0.5f);
                ltBtn.setAlpha(1f);
                ltBtn.setEnabled(true);
                setPZBtnUnEnable();
                btnClose.setAlpha(0.5F);
                btnClose.setEnabled(false);
            }

            @Override
            public void onTableClick(BranchTable bt) {
            }

            @Override
            public void showPZInfo(BranchTable bt) {
                LoadingDialog loadingDialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.table_info_select_load));
                loadingDialog.show();
                // The unfinished orders are fetched by table id and listed in a dialog. The
                // loading dialog is dismissed on every outcome.
                kitTableControl.getTempSaleById(bt.getId(), new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
                    @Override
                    public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> ctrlResult) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(CtrlResult<List<TemporarySalesTable>> ctrlResult) {
                        loadingDialog.dismiss();
                        List<TemporarySalesTable> listData = ctrlResult.getData();
                        SelectTableInfoDialog infoDialog = new SelectTableInfoDialog(getContext());
                        infoDialog.setUnFinishTable(listData);
                        infoDialog.show();
                    }
                });
            }

            // Copies the join, choose, transfer and related flags from the adapter's tables onto
            // the matching entries in allTables, matched by id. Without this, switching filters
            // with cutTables would drop the marks set on the grid. Nothing happens if either list
            // is null or empty.
            @Override
            public void refreshData() {
                if (branchTableAdapter == null) {
                    LogUtil.D("暂未初始化");
                    return;
                }
                List<BranchTable> needAddList = branchTableAdapter.getDataSet();
                if (needAddList != null && !needAddList.isEmpty() && allTables != null && !allTables.isEmpty()) {
                    // 将适配器中台位的状态同步到全部台位中
                    for (BranchTable b : needAddList) {
                        if (allTables != null) {
                            for (BranchTable t : allTables) {
                                if (t.getId() == b.getId()) {
                                    t.setJoinTable(b.isJoinTable());
                                    t.setChoose(b.isChoose());
                                    t.setDzTable(b.isDzTable());
                                    t.setZtStatus(b.isZtStatus());
                                    t.setLtStatus(b.isLtStatus());
                                    t.setTarTable(b.isTarTable());
                                }
                            }
                        }
                    }
                }
            }
        });
        // flag uses the values listed at its field: 4 all, 3 road order, 1 opened, 0 not opened, 2
        // current. It is set before cutTables runs.
        allTableBtn.setOnClickListener(v -> {
            flag = 4;
            cutTables(4);
        });
        dlBtn.setOnClickListener(v -> {
            flag = 3;
            cutTables(3);
        });
        openedBtn.setOnClickListener(v -> {
            flag = 1;
            cutTables(1);
        });
        unOpenedBtn.setOnClickListener(v -> {
            flag = 0;
            cutTables(0);
        });
        dqTableBtn.setOnClickListener(v -> {
            flag = 2;
            cutTables(2);
        });
    }

}
