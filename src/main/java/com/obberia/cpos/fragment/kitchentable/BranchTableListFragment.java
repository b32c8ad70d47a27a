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
import com.obberia.global.Constants;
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
import android.util.Pair;
import com.obberia.bean.DjOrderInfo;
import com.obberia.bean.GroupCode;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchArea;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.HaveChooseItemUtil;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.util.FtrAggPayUtil;
import java.util.Objects;
import com.obberia.bean.JhtgEventBean;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.cpos.dialog.BtOptionalGoodsDialog;
import com.obberia.cpos.fragment.CashFragment;
import java.util.Iterator;
import com.obberia.api.PosApi;
import com.obberia.cpos.dialog.KitPzDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.library.util.NetworkUtils;
import com.obberia.service.mqtt.MQtt;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.DataConverterUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import butterknife.OnClick;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.ClearAllTableDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.util.PrinterUtil;
import java.util.HashMap;
import java.util.Map;
import com.obberia.bean.RefundBean;
import com.obberia.bean.RefundStatus;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.CutPaymentDialog;
import com.obberia.cpos.dialog.KitBatchGoodsDialog;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.db.entity.TableInfo;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.ListUtil;
import android.app.Application;
import android.content.Intent;
import com.obberia.db.dao.BranchTableTempOrderDb;
import com.obberia.db.entity.QrFoodOrderSet;

/**
 * Shows the tables of the selected area and their summary figures, and receives the periodic
 * refresh started in chooseArea once the full table list is loaded.
 *
 * Table list screen with area tabs, status filters, per-status counters and checkout of a table's
 * bills. Table time callbacks reload the current filter through onRefresh.
 *
 * Table list screen that also runs cashing, voiding and clearing for the selected table, driven by
 * events delivered to onEventMainThread.
 *
 * Fragment for the branch table list; it also receives kitchen table time callbacks through
 * KitTableTimeCallback.
 *
 * Shows the shop's tables and opens or shares a table, creating the bill on the server or locally,
 * before moving to ordering.
 *
 * Table list screen handling the join, transfer, split and print actions and clear-all on the
 * selected table. While a mode is active, the tables carry mode flags and most buttons are dimmed
 * to alpha 0.5 and disabled.
 *
 * Table-list screen for kitchen tables. Each table action first loads the table's temporary bills
 * with a status code, acts directly when exactly one bill matches, and lets the user pick through
 * jump2Kitable when several match.
 *
 * Kitchen table screen: table change, table join and table dissolve actions.
 *
 * Table list fragment: it closes tables, accepts or rejects incoming orders, and sends scanner
 * results to the open cash dialog.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {
    /**
     * Filter 4. Many success callbacks call its performClick, which sets flag to 4 and runs
     * cutTables(4). That click is the usual way the screen reloads the selected area, hides the
     * three operation bars and dims the action buttons in one step.
     */
    @BindView(R.id.table_all_table)
    TextView allTableBtn;
    /**
     * Filter 3. setOpenNum writes into its label the number of bills whose status is 2, counted
     * over every table in the list it is given.
     */
    @BindView(R.id.table_table_luo)
    TextView dlBtn;
    /**
     * Filter 1. Its label counts bills with status 0, not tables, so one table holding two such
     * bills adds 2 to the figure.
     */
    @BindView(R.id.table_table_open)
    TextView openedBtn;
    /**
     * Filter 0. Its label counts tables that have no temporary bill at all, one per table, however
     * many areas the counted list spans.
     */
    @BindView(R.id.table_table_not_open)
    TextView unOpenedBtn;
    /**
     * Filter 2. Its label counts bills with status 1, the status that also decides in
     * onShowOpenTableOpera whether the PT bar is shown.
     */
    @BindView(R.id.table_table_dq_table)
    TextView dqTableBtn;

    /**
     * Bar shown only by onShowDqTableOpera. cutTables, refreshAfterUpdate, dispatchKeyEvent and
     * the success paths of clear, cash and the mode actions hide it together with the other two
     * bars.
     */
    @BindView(R.id.layout_dq_table_opera)
    RelativeLayout layoutDqTableOpera;
    /**
     * Bar shown by onShowOpenTableOpera when the table has at most one bill, or when it has
     * several and none of them has status 1.
     */
    @BindView(R.id.layout_open_table_opera)
    RelativeLayout layoutBranchOpera;
    /**
     * Bar shown by onShowOpenTableOpera only when the table has more than one bill and at least
     * one of them has status 1.
     */
    @BindView(R.id.layout_pt_table_opera)
    RelativeLayout layoutPTTableOpera;
    /**
     * Grid of the current area's tables. chooseArea hides it and shows recyclerViewLT instead when
     * the requested area id is -2, and shows it again for any other id.
     */
    @BindView(R.id.recyclerView_table_detail)
    RecyclerView tableListView;
    /**
     * Horizontal strip of areas. A tap reloads that area from local data through
     * chooseAreaButNotStart, which neither replaces allTables nor restarts the refresh timer.
     */
    @BindView(R.id.recyclerView_table_area)
    RecyclerView areaListView;

    //设置按钮
    @BindView(R.id.table_setting)
    Button settingBtn;
    //全部清台按钮
    @BindView(R.id.table_clear_all_table)
    Button clearAllTable;
    //一键开钱箱按钮
    @BindView(R.id.table_open_box)
    Button openBoxBtn;

    /**
     * Mode bar shown while a zt or lt mode is active. ztMsg inside it names the mode;
     * cancelZZStatus and the success paths of the mode actions hide it and show layoutTableInfo
     * again.
     */
    @BindView(R.id.layout_pt)
    RelativeLayout layoutZT;
    //联台按钮
    @BindView(R.id.table_l_table)
    Button ltBtn;
    //清台按钮
    @BindView(R.id.table_clear_table)
    Button clearBtn;
    //拼台按钮
    @BindView(R.id.table_p_table)
    Button ptBtn;
    //转台按钮
    @BindView(R.id.table_z_table)
    Button ztBtn;
    //历史账单按钮
    @BindView(R.id.table_history_bill)
    Button historyBtn;
    //关闭台桌按钮
    @BindView(R.id.table_close_table)
    Button btnClose;
    /**
     * List of joined-table groups. It is filled from HaveChooseItemUtil.splitGroupCode only when
     * chooseArea loads area id -2; its adapter's listeners edit, dissolve or open a group.
     */
    @BindView(R.id.recyclerView_table_detail_lt)
    RecyclerView recyclerViewLT;
    /**
     * Summary block. Modes set it INVISIBLE rather than GONE, so it keeps its space in the layout
     * while layoutZT is shown; the mode exits set it VISIBLE again.
     */
    @BindView(R.id.layout_tableinfo)
    LinearLayout layoutTableInfo;
    /**
     * Label inside layoutZT. The zt paths set it to the revolving-stage text and the lt path to
     * the join-table text, both built with the same "label：text" format.
     */
    @BindView(R.id.tv_zt)
    TextView ztMsg;

    /**
     * Dropdown toggled between VISIBLE and GONE by the layoutYJ click handler set up in setUpView.
     */
    @BindView(R.id.layout_yijie_zhankai)
    RelativeLayout layoutYJDropDown;
    @BindView(R.id.layout_yijie)
    LinearLayout layoutYJ;
    /**
     * Arrow image swapped between two drawables each time layoutYJ toggles the dropdown, so its
     * picture follows the dropdown's visibility.
     */
    @BindView(R.id.arrow_daijie)
    ImageView djArrowView;
    /**
     * This view and the two below are written only by setDjOrderInfo, from the DjOrderInfo getters
     * of the same names; a failed statistics call leaves their old text.
     */
    @BindView(R.id.people_nums_daijie)
    TextView djPeopleView;
    @BindView(R.id.table_nums_daijie)
    TextView djOrderView;
    @BindView(R.id.amt_nums_daijie)
    TextView djAmountView;

    /**
     * Shown inside layoutYJDropDown; setDjOrderInfo fills it from getYjOrderTotal.
     */
    @BindView(R.id.text_zhaikai_yijie_amt)
    TextView yiJieView;
    /**
     * Filled from getTotalAmtStr by setDjOrderInfo, on every call that succeeds.
     */
    @BindView(R.id.text_zhaikai_yijie_heji)
    TextView heJiView;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    // 台位集合
    //全部桌台
    // 台位列表
    private List<BranchTable> allTables;
    //  区域适配器
    // 区域列表
    /**
     * 区域adapter
     */
    private BranchAreaAdapter branchAreaAdapter;
    //记录点击哪个按钮，4-所有台位
    // 2 当前，3路单，4全部，1已开，0未开
    /**
     * refreshAfterUpdate redraws with showTables for values 0 to 4 only; any other value leaves
     * the table list as it is.
     *
     * 当前点击的桌台开台区分
     *
     * The table filter passed to cutTables. It starts at 4 and is reset to 4 when the cash screen
     * closes.
     */
    private int flag = 4;
    // 台位适配器
    // 台位概要显示
    /**
     * 桌台adapter
     */
    private BranchTableAdapter branchTableAdapter;
    // LT 适配器
    // 拼台数据列表
    private BranchLtAdapter branchLtAdapter;

    // 结账对话框
    private CashDialog cashDialog;
    // 当前买单的台位信息
    /**
     * 当前收款的桌台信息
     *
     * The table whose bill is being cashed. It may be null; every use passes a null join code and
     * id 0 in that case.
     */
    private BranchTable curCashBt;
    // 当前桌位
    // 当前选择的台位
    private BranchTable currentTable;
    //控制层控制类
    private KitTableControl kitTableControl;

    // 判断是结账后的转台操作->有单据号
    // 从外面传入的参数
    private String parmbillCode;
    /**
     * Table id from the tableId argument. When it is above 0 and billCode is also set, the first
     * successful chooseArea for another area than -2 puts that table into zt mode, then sets this
     * to -1 so later loads skip the restore.
     */
    private int parmtableId;
    //首次加载
    private boolean autoClearTable, isLoad = true;
    // 转台时的当前销售单
    //当前转台单
    private TemporarySalesTable currentSaleTable;
    //转菜请求的所需数据的缓存
    private TurnDishInfos paramTurnInfos;
    /**
     * Loaded in settingPopWindow as true when the saoma int preference is 0. Its toggle writes 0
     * for on and 1 for off, the reverse of the usual boolean encoding.
     */
    private boolean saoma;

    /**
     * Read from AppBaseData when the settings popup opens and used as the spinner's first
     * selection; the spinner writes any new position straight back to AppBaseData.
     */
    private int playTableType;

    //订单id
    private int orderId;
    //可选商品列表
    /**
     * 可选商品
     *
     * Used as the list of required goods when the turn-dish info shows no existing orders.
     */
    private List<HaveChooseItem> optionalGoodsList;
    //订单号
    private String cashBillNo;
    /**
     * Mirrors of the dj_print and jq_print preferences while the settings popup is open. The two
     * toggle handlers refuse a change that would leave both false.
     */
    private boolean jzPrint, djPrint;
    /**
     * Mirror of the is_open_table_people preference for the settings toggle. ptTable reads the
     * preference itself each time, so a change takes effect on the next table opening.
     */
    private boolean isOpenTable;
    /**
     * False while the first load started by setUpData is running; the chooseArea callbacks set it
     * back to true on success or failure, as does an area load that fails or returns no areas.
     */
    private boolean pageFinish = true;
    // 提示对话框
    /**
     * This holds the current error dialog; it stays non-null from the first failure until its OK
     * button is pressed.
     *
     * This field is separate from the local TipDialog variables of the same name in fanJie and
     * goRefund. goRefund's state 1 path, and its state 3 path when no further RefundBean comes
     * back, dismiss this field.
     */
    private TipDialog tipDialog;

    /**
     * Set by setOnTableLoadFinishListener and called by chooseArea after a load with isAll true
     * has set allTables, just before the refresh timer starts.
     */
    private TableLoadFinishListener mOnTableLoadFinishListener;//台位加载完成的回调

    /**
     * Callback fired once per load that replaces allTables; setUpData is the only caller shown
     * here that asks for such a load.
     */
    public interface TableLoadFinishListener {
        void onTableLoadFinish();
    }

    /**
     * The listener is read when chooseArea's callback runs, so it must be set before setUpData's
     * load finishes to hear about that load. Passing null stops further callbacks.
     */
    public void setOnTableLoadFinishListener(TableLoadFinishListener onTableLoadFinishListener) {
        mOnTableLoadFinishListener = onTableLoadFinishListener;
    }

    /**
     * Builds the screen: reads launch arguments, registers with EventBus, creates the control and
     * both adapters with their listeners, and wires the five filter buttons. Data is loaded later
     * by setUpData, which relies on kitTableControl and the adapters created here.
     */
    @Override
    protected void setUpView() {
        // Offline, scan-more is switched off in AppBaseData, so the later isStartScanMore checks,
        // such as the one in ptTable, take the local-bill branch.
        if (BaseUtil.isOffline()) {
            AppBaseData.getInstance().setStartScanMore(false);
        }

        // billCode and tableId together restore a zt mode in chooseArea, isLoad controls the
        // loading dialog and is passed on to the control, and turndish supplies the TurnDishInfos
        // that prepareTurnDish fills in.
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
        // Registration lets onEventMainThread receive events; onDestroyView and onDestroy both
        // unregister.
        EventBus.getDefault().register(this);

        // No table is chosen yet, so the five main action buttons and btnClose start dimmed and
        // disabled until a table tap shows a bar.
        setEnable(false);
        btnClose.setAlpha(0.5f);
        btnClose.setEnabled(false);
        // Every load and action below goes through this instance; onDestroy calls its
        // stopOnDestroy.
        kitTableControl = new KitTableControl();
        /*台位区域*/
        LinearLayoutManager areaListManager = new LinearLayoutManager(getContext());
        areaListManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置 recyclerview 布局方式为横向
        areaListView.setLayoutManager(areaListManager);

        // Toggles the paid-orders dropdown and swaps the arrow image so the arrow follows the
        // dropdown state.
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


        // The area adapter keeps the selected tab, which showTables, cutTables, refreshAfterUpdate
        // and the mode exits read through getSelectedTabAreaId.
        branchAreaAdapter = new BranchAreaAdapter();
        areaListView.setAdapter(branchAreaAdapter);
        // An area tap reloads that area from local data and resets the filter field to 4; the load
        // callback does not read flag, so setting it after the call makes no difference.
        branchAreaAdapter.setItemOnclickListener(id -> {
            chooseAreaButNotStart(id);
            flag = 4;
        });

        // Computes only for the log how many 208dp buttons fit beside an 84dp margin. For example
        // a 1920px screen at density 1.5 gives (1920 - 126) / 312 = 5 buttons.
        int maxAmount = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(84);
        int eachWidth = ConvertUtils.dp2px(208);
        LogUtil.I("当前可以放按钮个数：" + maxAmount / eachWidth + "， width:" + maxAmount + "eachWidth:" + eachWidth);
        /*拼台*/
        LinearLayoutManager lLTableListManager = new LinearLayoutManager(getContext());
        // Horizontal list for joined-table groups; it starts empty and chooseArea fills it only
        // for area id -2.
        lLTableListManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置 recyclerview 布局方式为横向
        recyclerViewLT.setLayoutManager(lLTableListManager);
        branchLtAdapter = new BranchLtAdapter(getContext(), new ArrayList<>());
        branchLtAdapter.setOnLtOperaListener(new BranchLtAdapter.onLtOperaListener() {
            // Editing a group makes it currentTable, switches the filter to all, then clicks ltBtn
            // so openTableOnClick's lt branch runs with this table as the one being joined.
            @Override
            public void onEditLT(BranchTable bt) {
                currentTable = bt;
                allTableBtn.performClick(); // 左侧跳转全部台位
                ltBtn.performClick(); // 编辑并跳转所选拼台
            }

            // Dissolving asks first. After OK the filter switches to all and dissolveTable runs;
            // on success every mode flag is cleared on allTables and on the adapter's list before
            // the area reloads without a loading dialog.
            @Override
            public void onDissolve(BranchTable bt) {
                currentTable = bt;
                // This local dialog is separate from the tipDialog field, so it does not affect
                // the field's single-error-dialog guard.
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
                        // Failure only closes the loading dialog; the table keeps its join and the
                        // flags are left as they were.
                        kitTableControl.dissolveTable(currentTable, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                                ld.dismiss();
                            }

                            @Override
                            public void onSuccess(CtrlResult<Void> ctrlResult) {
                                ld.dismiss();
                                // When allTables is null the callback stops here, so the mode bar
                                // and the setting, clear-all and cash-box buttons keep their
                                // current state.
                                if (allTables == null) return;
                                // 清除所有拼台标注
                                for (BranchTable tb : allTables) {
                                    tb.setZtStatus(false);
                                    tb.setDzTable(false);
                                    tb.setTarTable(false);
                                    tb.setJoinTable(false);
                                    tb.setLtStatus(false);
                                }
                                // The adapter's list also has choose cleared, which allTables does
                                // not track in this reset.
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
                                // setEnable(false) plus the explicit enables below restore the
                                // buttons the modes dim; chooseArea with isAll false keeps
                                // allTables and does not start a second refresh timer.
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
                                // A second all-table click after the reload redraws filter 4 with
                                // the cleared flags.
                                allTableBtn.performClick();
                            }
                        });
                    }
                });
            }

            // Opening a group calls jumpLt for its bill code and goes to ordering through jump
            // only on success; a failure does nothing visible.
            @Override
            public void onJump(String billCode) {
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

        // 10dp horizontal gap between joined-table groups and no vertical gap.
        recyclerViewLT.addItemDecoration(new CommonItemDecoration(ConvertUtils.dp2px(10), 0));

        /*台位详情*/
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        // Six tables per row, with 6dp offsets on both axes and none on the outer edge.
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
        // A tap on the grid's empty margin clears the selection through dispatchKeyEvent, except
        // while currentSaleTable is set, which is the case during zt and lt modes.
        RecyclerMarginClickHelper.setOnMarginClickListener(tableListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当有转台单时，直接禁用外围点击
                if (currentSaleTable != null) {
                    LogUtil.D("当前转台操作");
                    return;
                }
                dispatchKeyEvent();
            }
        });
        // The adapter reports table taps through this listener; each callback sets the bar and
        // button state for the tapped table or starts one action.
        branchTableAdapter.setOnKiTableItemClickListener(new BranchTableAdapter.OnKiTableItemClickListener() {
            // Quick open uses ptTable type 0 with the selected area, whose name also goes into the
            // people dialog's title.
            @Override
            public void onQuickOpen(BranchTable bt) {//新增  快开
                ptTable(0, bt, branchAreaAdapter.getSelect());
            }

            // Cashing drops repeated taps as judged by ButtonUtils.isFastDoubleClick and runs cash
            // only after the employee passes the AUTH_CASH permission check.
            @Override
            public void onCash(BranchTable bt) {
                if (ButtonUtils.isFastDoubleClick(10)) {
                    LogUtil.D("拦截重复点击");
                    return;
                }
                AuthUtil.checkLoginEmpPermission(Constants.AUTH_CASH, getContext(), () -> {
                    cash(bt);
                });
            }

            // Ordering drops repeated taps through isFastDoubleClick2 keyed on the cash button id,
            // then add loads the table's bill and opens ordering.
            @Override
            public void onDcan(BranchTable branchTable) {
                if (ButtonUtils.isFastDoubleClick2(R.id.btn_cash, 3000)) {
                    return;
                }
                add(branchTable);
            }

            // With exactly one pending order the accept-or-reject prompt opens directly. With
            // several, findEmptyUnAcceptOrder narrows the list and the selection dialog opens with
            // no click handler; its pending-order callback opens the same prompt for the chosen
            // order.
            @Override
            public void jieDan(BranchTable bt, List<BranchTableTempOrder> tos) {
                if (ButtonUtils.isFastDoubleClick(12)) {
                    LogUtil.D("拦截重复点击");
                    return;
                }
                if (tos.size() == 1) {
                    // 只有一单，直接询问接单
                    popJieDanAskDialog(bt, tos.get(0));
                } else {
                    // 多单时进入台位图选择
                    List unAcceptOrders = KitTableControl.findEmptyUnAcceptOrder(tos);
                    kitPzSelectDialog dialog = jump2Kitable(0, bt, unAcceptOrders, null);
                    dialog.setDaiJieDanCallBack((table, tmpOrder) -> popJieDanAskDialog(bt, tmpOrder));
                }

            }

            // The adapter's refresh action clears the table through clear, which asks for
            // confirmation first.
            @Override
            public void onRefresh(BranchTable bt) {
                clear(bt);
            }

            // Sets currentTable and picks the bar from the table's bill count and statuses, then
            // enables btnClose when at least one bill has neither a pending order nor any chosen
            // items.
            @Override
            public void onShowOpenTableOpera(BranchTable bt, boolean isDaiJie) {
                currentTable = bt;
                // A table with at most one bill gets the branch bar with every action but clear;
                // pt is also dimmed when the table is joined or has a join code.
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
                    List<TemporarySalesTable> ttStatus = bt.getTtStatus();
                    // in stays 1 unless some bill has status 1. For bills with statuses [0, 1], in
                    // becomes 0 and the PT bar is shown instead of the branch bar.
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
                    // With more than one bill, lt is always disabled whichever bar is shown.
                    ltBtn.setEnabled(false);
                    ltBtn.setAlpha(0.5f);
                }
                // This loop counts bills that could be closed; unlike closeTableByBranchTable it
                // does not require status 2, so btnClose may be enabled while the close action
                // finds nothing to close.
                List<TemporarySalesTable> ttStatus = bt.getTtStatus();
                int ts = 0;
                HaveChooseItemDB haveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());
                // 存在既无待接单、也未点菜的单据时，允许关台
                for (TemporarySalesTable t : ttStatus) {
                    // A bill counts when no pending order exists for this table and the bill's
                    // dietId and no chosen item is stored under its sale code.
                    BranchTableTempOrder order = KitTableControl.findBranchTableTempOrder(String.valueOf(bt.getId()), String.valueOf(t.getDietId()));
                    if (order == null && haveChooseItemDB.findDataByTableIdAndSaleCode(String.valueOf(bt.getId()), t.getSale_code()).size() == 0) {
                        ts++;
                    }
                    // The loop stops at the first such bill, since only whether ts is above 0
                    // matters. For two bills where only the second is empty, ts becomes 1 on the
                    // second pass and btnClose is enabled.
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

            // Shows the dq bar with history, pt and clear enabled; lt, zt and btnClose stay dimmed
            // for this table.
            @Override
            public void onShowDqTableOpera(BranchTable bt) {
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

            // Hides all three bars and leaves only history and lt usable; pt, zt, clear and
            // btnClose are dimmed.
            @Override
            public void onHideOpera(BranchTable bt) {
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
                // Repeats the pt and zt dimming already done above; the state is the same either
                // way.
                setPZBtnUnEnable();
                btnClose.setAlpha(0.5F);
                btnClose.setEnabled(false);
            }

            // Plain table taps need no action here; the adapter reports state through the other
            // callbacks.
            @Override
            public void onTableClick(BranchTable bt) {
            }

            // Loads every temporary bill of the table, whatever its status, and lists them in
            // SelectTableInfoDialog; a failure only closes the loading dialog.
            @Override
            public void showPZInfo(BranchTable bt) {
                LoadingDialog loadingDialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.table_info_select_load));
                loadingDialog.show();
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

            // Copies the mode flags from the adapter's list back into allTables by table id, the
            // reverse direction of the copies in chooseArea and showTables, so marks made in the
            // grid survive the next reload.
            @Override
            public void refreshData() {
                if (branchTableAdapter == null) {
                    LogUtil.D("暂未初始化");
                    return;
                }
                List<BranchTable> needAddList = branchTableAdapter.getDataSet();
                // Nothing is copied when either list is null or empty, so flags set before
                // allTables exists are not kept.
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
        // Each filter button stores its code in flag before loading, because onRefresh and
        // refreshAfterUpdate redraw from flag later.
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
        // Filter 2 lists the tables whose bills setOpenNum counts under dqTableBtn.
        dqTableBtn.setOnClickListener(v -> {
            flag = 2;
            cutTables(2);
        });
    }

	/**
	 * Loads the order statistics for the five summary views. Failures are only logged, so the
	 * views keep their previous text; loads, people changes and payments call this after they
	 * finish.
	 */
	private void setDjOrderInfo(){
		final KitTableControl control = this.kitTableControl;
		control.statisticDJie(new CtrlTask.ICtrlResp<DjOrderInfo>() {
			@Override
			public void onSuccess(CtrlResult<DjOrderInfo> ret) {
				DjOrderInfo djOrderInfo = ret.getData();
				djOrderView.setText(djOrderInfo.getDjOrderNum());
				djPeopleView.setText(djOrderInfo.getDjOrderPeople());
				djAmountView.setText(djOrderInfo.getDjOrderTotal());
				yiJieView.setText(djOrderInfo.getYjOrderTotal());
				heJiView.setText(djOrderInfo.getTotalAmtStr());
			}
			@Override
			public void onFailOrCancel(CtrlResult<DjOrderInfo> ret) {
				LogUtil.E(ret.getRespMsg());
			}
		});
	}

	/**
	 * 各功能键启用/禁用
	 */
	private void setEnable(boolean isEnable) {
		// Covers five buttons only: history, pt, zt, clear and lt. btnClose, settingBtn,
		// clearAllTable and openBoxBtn are set by the callers themselves. Enabled means alpha 1,
		// disabled alpha 0.5.
		if (isEnable) {
			historyBtn.setAlpha(1.0f);
			ptBtn.setAlpha(1.0f);
			ztBtn.setAlpha(1.0f);
			clearBtn.setAlpha(1.0f);
			ltBtn.setAlpha(1.0f);
			historyBtn.setEnabled(true);
			ptBtn.setEnabled(true);
			ztBtn.setEnabled(true);
			clearBtn.setEnabled(true);
			ltBtn.setEnabled(true);
		} else {
			ltBtn.setEnabled(false);
			ltBtn.setAlpha(0.5f);
			historyBtn.setAlpha(0.5f);
			ptBtn.setAlpha(0.5f);
			ztBtn.setAlpha(0.5f);
			clearBtn.setAlpha(0.5f);
			historyBtn.setEnabled(false);
			ptBtn.setEnabled(false);
			ztBtn.setEnabled(false);
			clearBtn.setEnabled(false);
		}
	}

	/**
	 * Dims pt and zt only, leaving every other button as it is.
	 */
	private void setPZBtnUnEnable() {
		ptBtn.setAlpha(0.5f);
		ztBtn.setAlpha(0.5f);
		ptBtn.setEnabled(false);
		ztBtn.setEnabled(false);
	}

	/**
	 * Shows the bill selection dialog for one table. action is each caller's own code, clickImpl
	 * may be null as in the jieDan path, and the dialog is returned so a caller can add
	 * setDaiJieDanCallBack afterwards.
	 */
	private kitPzSelectDialog jump2Kitable(int action,
										   BranchTable bt,
										   List<TemporarySalesTable> unFinishTable,
										   kitPzSelectDialog.click clickImpl){
		kitPzSelectDialog dialog = new kitPzSelectDialog(getContext());
		dialog.setUnFinishTable(unFinishTable);
		dialog.setAction(action);
		dialog.setClick(clickImpl);
		dialog.setBt(bt);
		dialog.show();
		return dialog;
	}

	/**
	 * 刷新
	 *
	 * @param type
	 */
	public void refreshAfterUpdate(final EventEntity.EVENT_TYPE type) {
		// Reloads the area list, keeps the current tab chosen, redraws with the current filter
		// through showTables, hides the bars, dims the buttons and refreshes the statistics.
		// refuseJieDan and the zuofei event call it with null.
		final KitTableControl control = this.kitTableControl;
		control.loadAllBranchArea(new CtrlTask.ICtrlResp<List<BranchArea>>() {
			@Override
			public void onSuccess(CtrlResult<List<BranchArea>> ret) {
				// After a sync the tab selection is reset first, so the id read next is the reset
				// selection rather than the old tab.
				if (type==EventEntity.EVENT_TYPE.SyncFin) {
					branchAreaAdapter.selectReset();
				}
				// The area whose id matches the selected tab gets its choose flag, so the strip
				// keeps highlighting the same tab after setDataSet.
				int id = branchAreaAdapter.getSelectedTabAreaId();
				List<BranchArea> list = ret.getData();
				for (BranchArea ba : list) {
					if (ba.getId() == id) {
						ba.setChoose(true);
						break;
					}
				}
				// The adapter gets the new area list even when it is empty; only the table redraw
				// below is skipped then.
				branchAreaAdapter.setDataSet(ret.getData());
				// 查找当前区域的台位
				if (list.size() > 0) {
					// showTables, unlike cutTables, copies the mode flags from allTables, so a zt
					// or lt mode drawn on the grid stays visible after this refresh.
					if (flag == 4) {//所有台位
						showTables(4);
					} else if (flag == 1) {
						showTables(1);
					} else if (flag == 0) {
						showTables(0);
					} else if (flag == 2) {
						showTables(2);
					} else if (flag == 3) {
						showTables(3);
					}
				}
				//隐藏点击台位出来的功能菜单
				layoutBranchOpera.setVisibility(View.GONE);
				// The bars are hidden even when the area list is empty and no table redraw
				// happened.
				layoutDqTableOpera.setVisibility(View.GONE);
				layoutPTTableOpera.setVisibility(View.GONE);
				//功能按键禁止访问
				setEnable(false);
				// Statistics are refreshed on each successful area reload.
				setDjOrderInfo();

			}

			@Override
			public void onFailOrCancel(CtrlResult<List<BranchArea>> ret) {
				AppHandler.showUIToast(ret.getRespMsg());
			}
		});
	}

	/**
	 * First load of the screen. It resets the filter to all, selects the first area and runs
	 * chooseArea with isAll true, the only call here that replaces allTables and starts the
	 * refresh timer.
	 */
	@Override
	public void setUpData() {
		//防止页面重复加载
		if(!pageFinish){
			// pageFinish is false from here until a chooseArea callback or an area failure sets it
			// back, so calls from setUpData's own callers, checkRefundGoodsAlogithy or zuofei
			// during that time are dropped.
			LogUtil.D("页面重复加载");
			return;
		}
		pageFinish = false;
		// Filter state and button backgrounds are reset by hand because no filter load runs here;
		// dlBtn is not reset by these four lines.
		flag = 4;
		openedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
		unOpenedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
		allTableBtn.setBackgroundResource(R.drawable.kit_table_press_btn);
		dqTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);

		final KitTableControl control = this.kitTableControl;
		// Areas load first and the tables of the first area load only inside this callback, so an
		// area failure leaves the table grid as it was.
		control.loadAllBranchArea(new CtrlTask.ICtrlResp<List<BranchArea>>() {
			@Override
			public void onSuccess(CtrlResult<List<BranchArea>> ret) {
				List<BranchArea> list = ret.getData();
				// With no areas nothing else loads and pageFinish is set back to true right away.
				if (list.size() > 0) {
					BranchArea branchArea = list.get(0);
					//默认选中第一个区域
					branchArea.setChoose(true);
					// The first area is marked chosen before it goes to the adapter, so the strip
					// highlights it without a tap.
					branchAreaAdapter.setDataSet(ret.getData());
					//查找当前区域的台位
					chooseArea(branchArea.getId(), true, isLoad);

				} else {
					// Without this reset every later setUpData would stop at the guard above.
					pageFinish = true;
				}
			}

			@Override
			public void onFailOrCancel(CtrlResult<List<BranchArea>> ret) {
				// A failed area load also reopens the guard before showing the toast.
				pageFinish = true;
				AppHandler.showUIToast(ret.getRespMsg());
			}
		});

		// Goods and promotions load once; while they are not yet loaded, a fresh shared cashing
		// message also replaces whatever MyResManager held.
		if (!GoodsAndCashCenter.i().isLoad()) {
			GoodsAndCashCenter.i().checkPromtionAndLoadGoods(false);

			// The replacement happens right after the load request is started, not after it
			// finishes.
			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage();
		}

	}

	/**
	 * Restores an interrupted payment from a PosSaleTemp: validates the saved cashing message,
	 * clones it, finds its table for curCashBt, re-adds JHTG payments and reopens CashDialog,
	 * resuming any saved Payment.
	 */
	public void onRestoreCash(PosSaleTemp data) {
		LogUtil.I("CashTemp ---- 开始恢复支付信息");
		// 取出现结信息
		HaveChooseCashingMessage cashingMessage;
		cashingMessage = data.getCashData();
		// Without cashing data the saved bill cannot be restored, so it is deleted through
		// CashTempBillUtil after the toast.
		if (cashingMessage == null) {
			LogUtil.E("CashTemp ---- chooseCashingMessage is null");
			AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.goods_shop_not_exist));

			CashTempBillUtil.getInstance().onDelete(data.getBill_code());
			return;
		}

		// A saved bill with no items is deleted the same way, since there is nothing to cash.
		if (cashingMessage.getHaveChooseItems().isEmpty()) {
			LogUtil.E("CashTemp ---- haveChooseItems is empty");
			AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.add_goods));

			CashTempBillUtil.getInstance().onDelete(data.getBill_code());
			return;
		}

		// The dialog works on a clone, so changes during payment do not touch the object held by
		// the PosSaleTemp.
		HaveChooseCashingMessage message = null;
		try {
			message = cashingMessage.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.w("CashTemp ---- clone fail", e);
		}
		// When cloning fails the method returns after the log, and unlike the two checks above the
		// saved bill is kept.
		if (message == null) return;

		// cashBillNo must be set before the dialog opens, because PayFinish and CLOSE_CASH read it
		// later.
		this.cashBillNo = message.getBillCode();
		// 找出该单所属的台位
		if (this.allTables != null) {
			// When allTables is null or no table id matches, curCashBt keeps whatever value it
			// had, and PayFinish then uses that value.
			for (BranchTable table : this.allTables) {

				if (table.getId() == message.getTable_id()) {
					this.curCashBt = table;
					break;
				}
			}
		}

		LogUtil.D("恢复当前单：" + message);
		final PosSaleTemp data2 = data;
		final HaveChooseCashingMessage cloneCashF = message;
		// Both outcomes open the same dialog, so a failure to re-add JHTG payments does not block
		// the restore.
		JHTGPayUtils.addPaymentByJhtgEventBean(message,
			new CtrlTask.ICtrlResp<Boolean>() {

				@Override
				public void onSuccess(CtrlResult<Boolean> ret) {
					cashDialog = new CashDialog(getContext());
					cashDialog.setPosSaleTemp(data2);
					cashDialog.setCurCash(cloneCashF);
					cashDialog.show();
					Payment payment = data2.getPaymentData();
					if (payment != null) {
						cashDialog.resumePay(payment);
					}
				}

				@Override
				public void onFailOrCancel(CtrlResult<Boolean> ret) {
					cashDialog = new CashDialog(getContext());
					cashDialog.setPosSaleTemp(data2);
					cashDialog.setCurCash(cloneCashF);
					cashDialog.show();
					Payment payment = data2.getPaymentData();
					if (payment != null) {
						cashDialog.resumePay(payment);
					}
				}
			});

	}

	/**
	 * 查找当前区域里的台位信息
	 *
	 * @param id
	 */
	synchronized private void chooseArea(int id, final boolean isAll, boolean isLoad) {
		// Loads one area through KitTableControl.chooseArea; first holds the area's tables and
		// second the whole list. isAll replaces allTables and starts the refresh timer, isLoad
		// shows a loading dialog and is passed on.
		final int areaId = id;
		// No dialog when isLoad is false or the fragment has no activity, so the callbacks check
		// for null before dismissing.
		final LoadingDialog loadingDialog =
			(!isLoad || getActivity() == null)?null:new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.now_load_table));
		if (loadingDialog != null) loadingDialog.show();
		final KitTableControl control = this.kitTableControl;
		control.chooseArea(isLoad, areaId, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
			@Override
			public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> ret) {
				if (loadingDialog != null) loadingDialog.dismiss();

				// Statistics refresh on each successful load, for area -2 as well.
				setDjOrderInfo();
				//设置显示隐藏 LT
				if (areaId == -2) {
					// For area -2 the grid is swapped for the group list, and allTables, the
					// counters and the zt restore are all left as they were.
					recyclerViewLT.setVisibility(View.VISIBLE);
					tableListView.setVisibility(View.GONE);
					List<GroupCode> list = HaveChooseItemUtil.splitGroupCode(ret.getData().first);
					branchLtAdapter.setLtTableList(list);
				} else {
					// For any other area the grid is shown and the group list hidden.
					tableListView.setVisibility(View.VISIBLE);
					recyclerViewLT.setVisibility(View.GONE);
					List<BranchTable> dataList = ret.getData().first;
					// Each loaded table takes the six mode flags from the allTables entry with the
					// same id, so a zt or lt mode stays marked after the reload.
					if (dataList != null) {
						//维持已有的状态
						for (BranchTable table : dataList) {
							if (allTables != null) {
								for (BranchTable bt : allTables) {
									if (bt.getId() == table.getId()) {
										table.setDzTable(bt.isDzTable());
										table.setZtStatus(bt.isZtStatus());
										table.setLtStatus(bt.isLtStatus());
										table.setJoinTable(bt.isJoinTable());
										table.setChoose(bt.isChoose());
										table.setTarTable(bt.isTarTable());
									}
								}
							}
						}
					}
					// Backgrounds are set for filter 4 whatever the flag field holds, since this
					// path always shows the area's full list.
					branchTableAdapter.setDataSet(dataList);
					changeSideBtnStatus(4);
					// Counters are first taken from the area's own tables and, when isAll is true,
					// overwritten just below with counts from the full list.
					setOpenNum(dataList);
					// Only a full load replaces allTables, fires the load listener and starts the
					// refresh timer.
					if (isAll) {
						List<BranchTable> second = ret.getData().second;
						if (second != null) {
							// With second present, allTables covers every area. For example areas
							// of 8 and 12 tables give a first of 8 and a second of 20, and the
							// counters show the 20-table figures.
							allTables = second;
							setOpenNum(second);
						} else {
							// Without second, allTables becomes the area's own list, so flag
							// copies for other areas find no match later.
							allTables = dataList;
							if (dataList != null) {
								setOpenNum(dataList);
							}
						}

						if (mOnTableLoadFinishListener != null) {
							mOnTableLoadFinishListener.onTableLoadFinish();
						}
						// The timer calls onRefresh on this fragment, which redraws the current
						// filter.
						kitTableControl.startRefresh(BranchTableListFragment.this);
					}
					//给出单号和台位id时，将台位恢复为转台状态
					if(parmtableId>0){
					// Restoring needs both a bill code and a loaded list; with no bill code the
					// check runs again on each later load.
					if(!BaseUtil.isNull(parmbillCode) && dataList != null){
						//挑出当前台位
						for(BranchTable bt:dataList){
							if(bt.getId() ==  parmtableId){
								currentTable =  bt;
								break;
							}
						}

						//  disable 状态栏
						PosMainActivity mainActivity = (PosMainActivity) getActivity();
						// The title bar is disabled while the screen waits for a transfer target.
						if (mainActivity != null) {
							mainActivity.getTitleViewGroup().setStatus(false);
						}
						//切换为转台状态
						ztMsg.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.revolving_stage), ApplicationUtil.getApp1().getString(R.string.btn_zhuan_table)));

						TemporarySalesTableDB  temporarySalesTableDB = new TemporarySalesTableDB(getContext());
						// currentSaleTable comes from the local database by bill code. Its being
						// non-null blocks margin clicks and dispatchKeyEvent until cancelZZStatus
						// or a transfer clears the mode.
						currentSaleTable = temporarySalesTableDB.selectCountBySaleCode(parmbillCode);
						// Resetting the id means a later load does not enter the mode a second
						// time.
						parmtableId = -1; // 防止二次调用
						// The mode bar is shown and the summary, bars and most buttons are hidden
						// or dimmed, the same state the zt button sets.
						layoutZT.setVisibility(View.VISIBLE);
						//默认隐藏详细的信息
						layoutTableInfo.setVisibility(View.INVISIBLE);
						//默认隐藏台位操作信息
						layoutDqTableOpera.setVisibility(View.GONE);
						layoutBranchOpera.setVisibility(View.GONE);
						layoutPTTableOpera.setVisibility(View.GONE);
						// 功能键屏蔽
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


						//更新状态,将台位小图标设置为“转台状态”
						if (allTables != null && currentTable!=null) {
							// Every table in allTables gets the zt flag and the restored table
							// also gets dz, so the grid can mark the source and offer every other
							// table as a target.
							for (BranchTable table : allTables){
								if (table.getId() == currentTable.getId()){
									table.setDzTable(true);
								}
								table.setZtStatus(true);
							}
						}
						// The adapter's current list gets the same marks, because it may hold
						// other objects than allTables.
						List<BranchTable> tables =branchTableAdapter.getDataSet();
						for(BranchTable bt :tables){
							if (currentTable != null && bt.getId() == currentTable.getId()) {
								bt.setDzTable(true);
							}
							bt.setZtStatus(true);
						}
						branchTableAdapter.setDataSet(tables);
					}
				}
				}
				// Reached on every success path, area -2 included, so the setUpData guard reopens.
				pageFinish = true;
			}

			@Override
			public void onFailOrCancel(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> ret) {
				// The guard reopens on failure as well, or later setUpData calls would be dropped.
				pageFinish = true;
				if (loadingDialog != null) loadingDialog.dismiss();
				// While an earlier error dialog from the field is still up, a new failure shows
				// nothing.
				if (tipDialog != null) return;
				// Without a context no dialog can be built, so the failure is only logged.
				if (getContext() == null) {
					LogUtil.E("dialog getContext is null");
					return;
				}
				tipDialog = new TipDialog(getContext());
				tipDialog.show();
				tipDialog.setContent(ret.getRespMsg());
				tipDialog.setConfirmStyle();
				tipDialog.setOnClickOk(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tipDialog.dismiss();
						tipDialog = null;
					}
				});
			}
		});
	}

    /**
     * Reloads an area from local data only, without a loading dialog. It keeps allTables, does not
     * restart the refresh timer, does not switch the grid for area -2 and leaves the buttons and
     * bars alone.
     */
    private void chooseAreaButNotStart(int areaId) {
        kitTableControl.chooseAreaNoNet(true, areaId, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                // Mode flags are copied from allTables by id, as in chooseArea, so switching tabs
                // during a mode keeps the marks.
                List<BranchTable> branchTableList = res.getData().first;
                if (branchTableList != null) {
                    for (BranchTable bt : branchTableList) {
                        if (allTables != null) {
                            for (BranchTable table : allTables) {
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
                // Counters come from the full list when present, otherwise from the area's tables;
                // when both are null the labels keep their old text.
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
                // Uses the same single-dialog field as chooseArea, so a failure here is not shown
                // while that dialog is up.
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
        // Views may be gone when the fragment is detached, so the labels are only written while it
        // is added.
        if (!isAdded())
            return;
        // For tables A with no bills, B with bills of status 0 and 1 and C with two of status 2,
        // the result is one unopened, one opened, one dq and two dl.
        int openNum = 0;
        int unOpenNum = 0;
        int dqTableNum = 0;
        int dlNum = 0;
        // An empty or null list writes zero into all four labels rather than leaving the old text.
        if (openedTable != null && !openedTable.isEmpty()) {
            for (BranchTable bt : openedTable) {
                List<TemporarySalesTable> tsStatus = bt.getTtStatus();
                // Only a table with no bills counts as unopened; a table's bills are then counted
                // one by one.
                if (tsStatus == null || tsStatus.isEmpty()) {
                    unOpenNum++;
                } else {
                    // Statuses other than 0, 1 and 2 are counted in no label.
                    for (TemporarySalesTable ts : tsStatus) {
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
        // Each label is built as name, full-width colon, count and unit, for example the opened
        // text, "：3 " and the bills unit.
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
     * Redraws the current filter without leaving a mode: it copies mode flags from allTables and
     * leaves the bars and buttons alone. onRefresh and refreshAfterUpdate use it for that reason.
     */
    private void showTables(int status) {
        int areaId = branchAreaAdapter.getSelectedTabAreaId();
        // The status value is the filter code, the same one cutTables and changeSideBtnStatus
        // take.
        kitTableControl.loadStatusTable(areaId, status, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                // Each loaded table takes the six mode flags from the allTables entry with the
                // same id.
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
                // setDataSet replaces the grid, so a table the user had chosen keeps its mark only
                // through the choose flag copied above.
                branchTableAdapter.setDataSet(branchTables);
                //设置筛选按钮选中颜色
                changeSideBtnStatus(status);
                // Counters use the full list in second, not the filtered first, so they stay the
                // same whichever filter is active.
                setOpenNum(res.getData().second);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                // On failure the grid is emptied and the filter button is still highlighted.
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
        // Filter switch from a user tap: unlike showTables it does not copy mode flags, and it
        // hides all bars and dims the action buttons.
        int areaId = branchAreaAdapter.getSelectedTabAreaId();
        kitTableControl.loadStatusTable(areaId, status, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
                // The loaded list goes to the adapter as it is, with whatever mode flags the
                // control set on it.
                branchTableAdapter.setDataSet(res.getData().first);
                //设置筛选按钮选中颜色
                changeSideBtnStatus(status);
                // Any chosen table loses its bar here, so currentTable keeps its old value without
                // a visible selection.
                setEnable(false);
                layoutBranchOpera.setVisibility(View.GONE);
                layoutDqTableOpera.setVisibility(View.GONE);
                layoutPTTableOpera.setVisibility(View.GONE);
                // Counters come from the full list, as in showTables.
                setOpenNum(res.getData().second);
            }

            // On failure the grid is emptied; the bars keep their state, since only success hides
            // them.
            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> res) {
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
        // Exactly one of the five filter buttons gets the pressed background for codes 0 to 4; any
        // other code leaves all backgrounds as they were.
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

    /**
     * Stops the control's refresh timer before unregistering, so no timer callback reaches this
     * fragment after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.D("table lsit fragment destroy");
        // The check allows for a destroy before setUpView created the control.
        if (kitTableControl != null)
            kitTableControl.stopOnDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unregisters when the view goes away, so events stop once the bound views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Timer callback from KitTableControl. It goes through showTables, so a periodic refresh keeps
     * a running zt or lt mode and the visible bar.
     */
    @Override
    public void onRefresh() {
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
     * Starts checkout. It loads the table's bills with status code 0, reports when there are none,
     * goes straight to the cash flow for one and opens the selection dialog for several; curCashBt
     * is set first because PayFinish and zuofei read it later.
     */
    private void cash(BranchTable bt) {
        curCashBt = bt;
        // The join code lets the control gather bills across a joined group.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 0, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> res) {
                List<TemporarySalesTable> sales = res.getData();
                int len = sales.size();
                // A table with no matching bill shows a message and nothing else changes.
                if (len == 0) {
                    //未查询到未结账单据
                    DialogShowManager.show(ApplicationUtil.getApp1()
                            .getString(R.string.no_find_dj_bill), getContext());
                } else if (len == 1) {
                    //只有一个未结账单 直接跳转结账弹窗
                    TemporarySalesTable temporarySalesTable = sales.get(0);
                    // When isStartScanMoreHou is true while isStartScanMore is false, a bill with
                    // a dietId above 0 is refused with the network message; bills with dietId 0
                    // pass. The other bill actions apply the same gate.
                    if (AppBaseData.getInstance().isStartScanMoreHou() &&
                            !AppBaseData.getInstance().isStartScanMore()) {
                        //此条件下带点餐单号的单据不允许直接收银
                        if (temporarySalesTable.getDietId() > 0) {
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                            return;
                        }
                    }
                    // The dialog is created before the bill loads, so checkRefundGoodsAlogithy and
                    // the JHTG paths below can show it.
                    cashDialog = new CashDialog(Objects.requireNonNull(getContext()));
                    cashDialog.setBranchList(true);
                    HaveChooseCashingMessage cashF = new HaveChooseCashingMessage();
                    LoadingDialog loadingDialog = new LoadingDialog(getContext(),
                            ApplicationUtil.getApp1().getString(R.string.loading_check_bill));
                    loadingDialog.show();
                    // cashBillNo and orderId are stored before the async load, because later
                    // events such as PayFinish, CLOSE_CASH and zuofei need them.
                    cashBillNo = temporarySalesTable.getSale_code();
                    orderId = temporarySalesTable.getDietId();
                    // The bill's goods load into a new cashing message, not into the shared one in
                    // MyResManager.
                    kitTableControl.asyncGetTempOrderInfo(true, temporarySalesTable, cashF,
                            new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                                @Override
                                public void onSuccess(CtrlResult<HaveChooseCashingMessage> res) {
                                    //检查退款商品
                                    if (!checkRefundGoodsAlogithy(res.getData())) {
                                        // checkRefundGoodsAlogithy returns true when it has opened
                                        // its own dialog, and then the JHTG step and the cash
                                        // dialog below do not run here.
                                        HaveChooseCashingMessage cloneCashF = res.getData();
                                        //检查JHTG预支付
                                        GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(cloneCashF,
                                                new CtrlTask.ICtrlResp<Boolean>() {
                                                    @Override
                                                    public void onSuccess(CtrlResult<Boolean> res) {
                                                        // When the check reports true, payments are re-added
                                                        // and FtrAggPayUtil finishes the cash itself, and
                                                        // this path never shows cashDialog.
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
                                                            // When the check reports false, the dialog opens
                                                            // whether re-adding JHTG payments succeeds or fails.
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

                                                    // A failed check also falls back to re-adding
                                                    // payments and showing the dialog.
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
                                    // The loading dialog closes once the chain has started, not
                                    // when it ends, since the later steps run in their own
                                    // callbacks.
                                    loadingDialog.dismiss();
                                }

                                // Both response codes show the control's message in the same way.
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
                        // The chosen bill goes through the same dietId gate, state setup and JHTG
                        // chain as the single-bill path.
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
                            // A new dialog replaces any earlier cashDialog, so events reach only
                            // the latest one.
                            cashDialog = new CashDialog(Objects.requireNonNull(getContext()));
                            HaveChooseCashingMessage cashF = new HaveChooseCashingMessage();
                            LoadingDialog loadingDialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.loading_check_bill));
                            loadingDialog.show();
                            // As in the single-bill path, the chosen bill's code and dietId are
                            // kept for the later events.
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

                        @Override
                        public void onDismiss() {
                        }
                    });
                }
            }

            // A failed bill query is only logged; curCashBt has already been set to this table.
            @Override
            public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> res) {
                LogUtil.E("查询桌台账单失败");
            }
        });
    }

    /**
     * Decides whether a loaded bill can go to the cash dialog. It returns true after opening its
     * own dialog, either to cancel a bill whose items all pass BaseUtil.isTuiOrTurn or to show a
     * notice when some item has goods status 4; otherwise it returns false.
     */
    private boolean checkRefundGoodsAlogithy(HaveChooseCashingMessage hm) {
        // A null message or an empty item list returns false, so the caller goes on with the
        // normal cash flow.
        if (hm != null && hm.getHaveChooseItems() != null && !hm.getHaveChooseItems().isEmpty()) {
            // For three items that all pass isTuiOrTurn, isAllQuit stays true and the cancel
            // dialog opens; one item that fails it makes isAllQuit false.
            boolean isAllQuit = true;
            boolean isHasDjNum = false;
            for (HaveChooseItem item : hm.getHaveChooseItems()) {
                if(!BaseUtil.isTuiOrTurn(item.getGoodsStatus())){
                    isAllQuit = false;
                }
                // One item with status 4 is enough to choose the notice path when not every item
                // passed isTuiOrTurn.
                if(item.getGoodsStatus() == 4){
                    isHasDjNum = true;
                }
            }
            if(isAllQuit){//全部都是退菜
                String billNo = cashBillNo;
                // With scan-more on, the bill's pay lock is released through a fresh
                // KitTableControl; the cancel below goes through the field instance.
                if (AppBaseData.getInstance().isStartScanMore()) {
                    KitTableControl kitTableControl = new KitTableControl();
                    kitTableControl.unlockPay(billNo);
                }
                LogUtil.E("商品均已退菜");
                // This local dialog stays open until the cancel call succeeds, and on failure it
                // shows the error instead.
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.no_add_goods_cancel_bill));
                tipDialog.setOnClickOk(v -> {
                    kitTableControl.cancelOrder(hm, new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            tipDialog.dismiss();
                            // After the cancel the whole screen reloads through setUpData, which
                            // does nothing while a first load is still running.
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
                // The notice must be confirmed before the cash dialog opens for this bill.
                TipDialog tipDialog = new TipDialog(Objects.requireNonNull(getContext()));
                tipDialog.show();
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.content_tip_dj));
                tipDialog.setOnClickOk(v -> {
                    tipDialog.dismiss();
                    // cashDialog is set by cash before the load, so it is present here unless an
                    // event has cleared it in between.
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
        // Walks every open BaseDialog and dismisses each CashDialog still showing, so a second
        // dialog opened by repeated taps does not stay up after payment.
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

    /**
     * Handles EventBus events on the main thread for the cash flow. Every event type is ignored
     * while cashDialog is null, so zuofei, scan and JHTG events only act while a cash dialog
     * exists.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(EventEntity eventEntity) {
        if (cashDialog == null) {
            return;
        }
        // PayFinish closes the dialog, deletes the paid bill's temporary data and then either
        // waits for the auto-clear setting or asks whether to clear the table now.
        if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.PayFinish) {
            LogUtil.E("【PayFinish】");
            LogUtil.I("【桌台结账成功】");
            if (cashDialog != null) {
                // The data is cleared before dismissal, and the field is nulled so later events
                // stop here.
                cashDialog.clearData();
                cashDialog.dismiss();
                cashDialog = null;
                removeExcessiveCashDialog();
            }
            // This local flag shadows the filter field and holds the auto_clear_table preference.
            boolean flag = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "auto_clear_table");
            // Customer display and LED are reset to an empty list and a zero total once the
            // payment is done.
            PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(), 0.0);
            LedManagerUtil.updateLED(new ArrayList<>(), 0.0,4,0);

            // The progress dialog needs a context; requireNonNull throws if the fragment is
            // already detached.
            final ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
            progressBarDialog.show();
            // With curCashBt null the join code is null and the table id 0; cashBillNo is passed
            // by value, so clearing the field later does not change this call.
            kitTableControl.delTempData(curCashBt == null ? null : curCashBt.getJoinCode(), cashBillNo, curCashBt == null ? 0 : curCashBt.getId(), new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    progressBarDialog.dismiss();
                    orderId = 0;
                    setDjOrderInfo();
                    // On success the filter switches to all, which reloads the tables and dims the
                    // buttons.
                    allTableBtn.performClick();
                    layoutBranchOpera.setVisibility(View.GONE);
                    layoutDqTableOpera.setVisibility(View.GONE);
                    layoutPTTableOpera.setVisibility(View.GONE);
                    setEnable(false);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    // A failed delete shows the message and leaves the table list as it was.
                    progressBarDialog.dismiss();
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            });

            // Without auto-clear the user picks wait or clear now; cancel only closes the prompt
            // and leaves the table to be cleared later.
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
                        // clearDTable runs as the CtrlTask work, and it reads curCashBt and
                        // cashBillNo when the task runs, after OK is pressed.
                        CtrlTask<Void> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                            @Override
                            public CtrlResult<Void> doWork() {
                                // cashBillNo is still set at this point, because the non-auto path
                                // clears it only after this task succeeds.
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
                                // The bill code is cleared here in every case, so a later event
                                // does not act on the paid bill again.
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
                // With auto-clear on, only the bill code is dropped here.
                cashBillNo = null;
            }
        } else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.PayFragmentChange) {
            // Refreshes the paid list of a mixed payment inside the open dialog.
            if (cashDialog != null) {
                LogUtil.I("【桌台混合支付】");
                cashDialog.refreshHavePayListView();
            }
        } else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.recacucalate) {
            // Re-runs the dialog's setUpData so prices follow a stored-value recalculation.
            if (cashDialog != null) {
                LogUtil.I("【储值重算后价格刷新】");
                cashDialog.setUpData();
            }
        } else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.CLOSE_CASH) {
            // Closing the cash screen resets the cash state and reloads filter 4 through
            // cutTables.
            if (cashDialog != null) {
                String billNo = cashBillNo;
                // With scan-more on, the pay lock on the bill is released before the bill code is
                // cleared.
                if (AppBaseData.getInstance().isStartScanMore()) {
                    KitTableControl kitTableControl = new KitTableControl();
                    kitTableControl.unlockPay(billNo);
                }
                LogUtil.I("关闭收银界面");
                cashDialog = null;
                cashBillNo = null;
                orderId = 0;
                flag = 4;
                cutTables(this.flag);
            }
        } else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.scan_code){
            // A scan result string goes to the cash dialog only when it is non-empty and the
            // dialog is showing.
            String scanMsg = (String) eventEntity.getArg();
            if(!BaseUtil.isNull(scanMsg)) {
                if (cashDialog != null && cashDialog.isShowing()) {
                    cashDialog.setSunmiScan(scanMsg);
                }
            }
        }else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.zuofei) {
            // Voiding the whole bill first blanks the customer display and the LED.
            LogUtil.I("【整单作废】");
            PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(), 0.0);
            LedManagerUtil.updateLED(new ArrayList<>(), 0.0,4,0);
            // With an order id above 0, the event argument must be the table id as an Integer,
            // since it is cast to int.
            if (orderId > 0) {
                int tableId = (int) eventEntity.getArg();
                // The temporary data is deleted by table id, order id and bill, and then the whole
                // screen reloads through setUpData.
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
                // Without an order id the table is cleared in the background; any exception
                // becomes an error result, so the failure dialog shows instead of a crash.
                CtrlTask<Object> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                    @Override
                    public CtrlResult<Object> doWork() {
                        try {
                            // curCashBt null passes a null join code and table id 0, as in the
                            // PayFinish path.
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
                        // refreshAfterUpdate keeps the current filter and tab, unlike setUpData,
                        // which resets both.
                        refreshAfterUpdate(null);
                        layoutBranchOpera.setVisibility(View.GONE);
                        layoutDqTableOpera.setVisibility(View.GONE);
                        layoutPTTableOpera.setVisibility(View.GONE);
                        setEnable(false);
                        // closeTableByBranchTable works on curCashBt's bill list as it was when
                        // the table was loaded, and returns at once when curCashBt is null.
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
            // The update event is only logged here.
            LogUtil.D("收到更新");
        }else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.EVENT_JHTG){
            // Only a JhtgEventBean argument is handled. A loading message shows first and is
            // hidden when the cash dialog closes, or at once when no dialog is showing.
            if(eventEntity.getArg() instanceof JhtgEventBean){
                PosMainActivity activity = (PosMainActivity)getActivity();
                if(activity != null ){
                    activity.showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.in_operation));
                }
                JhtgEventBean jhtgEventBean = (JhtgEventBean)eventEntity.getArg();
                if(cashDialog!= null && cashDialog.isShowing()){
                    cashDialog.jhtgSkuPay(jhtgEventBean);
                    // setOnDismissListener replaces any earlier dismiss listener on the dialog, so
                    // only this one runs when it closes.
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
        // Clears a table after confirmation. It loads bills with status code 1 and clears one
        // directly or lets the user pick from several; with none nothing is shown.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 1, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> kitTableBean = result.getData();
                int size = kitTableBean.size();
                LogUtil.D("数剧size: " + size);
                // One bill first passes the dietId gate used by cash and then needs a confirmation
                // naming the table code and name.
                if (size == 1) {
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
                            // clearDTable runs as CtrlTask work; the success callback then hides
                            // the bars and reloads filter 4.
                            CtrlTask<Object> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                                @Override
                                public CtrlResult<Object> doWork() {
                                    // The bill code is read inside the work from the list the
                                    // query returned.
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
                                    // A failure closes both dialogs without a message.
                                    tipDialog.dismiss();
                                    loadingDialog.dismiss();
                                }
                            });
                            task.exec();
                        }
                    });
                } else if (size > 1) {
                     // Several bills open the selection dialog; the chosen bill runs the same gate
                     // and confirmation.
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
                                            // refreshChoose clears the adapter's choice marks
                                            // before the reload.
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

                        // Closing the selection dialog without a pick also resets the bars and
                        // reloads, so the table does not stay selected.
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

    /**
     * Goes to ordering. It marks the jump in progress on the activity, hides the left view and
     * loads a CashFragment with no arguments, which then reads the shared cashing message.
     */
    private void jump() {
        PosMainActivity activity = (PosMainActivity) getActivity();
        if(null != activity) {
            activity.setJumpToCashInProgress(true);
        }

        if (activity != null) {
            LogUtil.I("LeftView GONE");
            activity.getLeftView().setVisibility(View.GONE);
        }
        CashFragment cashOrderFragment = new CashFragment();

        if (getActivity() instanceof PosMainActivity) {
            PosMainActivity posMainActivity = (PosMainActivity) getActivity();
            // loadFragment gets true here, while jump(int, String, String) and jumpBill call the
            // overload without it.
            posMainActivity.loadFragment(true, cashOrderFragment, ApplicationUtil.getApp1().getString(R.string.order_order));
            //添加到缓存界面集合
            posMainActivity.addFragmentList(5, cashOrderFragment, ApplicationUtil.getApp1().getString(R.string.order_order));
        }
    }

    /*简单的开台进入点单*/
    private void add(BranchTable bt) {
        // Opens ordering for a bill with status code 2. One bill loads its goods into the shared
        // message and jumps; several open the selection dialog, which also accepts pending orders;
        // none does nothing.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 2, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> ctrlResult) {
                List<TemporarySalesTable> data = ctrlResult.getData();
                int size = data.size();
                if (size == 1) {
                    TemporarySalesTable t = data.get(0);
                    // The same dietId gate as cash refuses a server-side order while scan-more is
                    // paused.
                    if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && t.getDietId() > 0) {
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                        return;
                    }
                    // The shared message is reused when present and created and stored otherwise,
                    // so the ordering screen always finds one.
                    HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
                    if(null == theCashingMessage) {
                        theCashingMessage = new HaveChooseCashingMessage();
                        MyResManager.getInstance().theCashingMessage = theCashingMessage;
                    }
                    // Mode 1 and clearMember are set before the goods load, so no member from an
                    // earlier bill carries over.
                    theCashingMessage.setMode(1);
                    theCashingMessage.clearMember();
                    final ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
                    progressBarDialog.show();
                    kitTableControl.findTableGoodsWithAllStatus(false, t, theCashingMessage, new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                        @Override
                        public void onSuccess(CtrlResult<HaveChooseCashingMessage> ctrlResult) {
                            progressBarDialog.dismiss();
                            // The table's people count comes from the bill before the jump.
                            bt.setNum(t.getPeople());//设置人数
                            jump();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> ctrlResult) {
                            progressBarDialog.dismiss();
                            DialogShowManager.show(ctrlResult.getRespMsg(), getContext());
                        }
                    });
                } else if (size > 1) {
                    // Picking a bill repeats the single-bill steps; the pending-order callback
                    // asks to accept or reject that order instead.
                    jump2Kitable(0, bt, data, new kitPzSelectDialog.click() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onClick(TemporarySalesTable t) {
                            if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && t.getDietId() > 0) {
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                                return;
                            }
                            HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
                            if(null == theCashingMessage) {
                                theCashingMessage = new HaveChooseCashingMessage();
                                MyResManager.getInstance().theCashingMessage = theCashingMessage;
                            }
                            theCashingMessage.setMode(1);
                            theCashingMessage.clearMember();
                            final ProgressBarDialog dialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
                            dialog.show();
                            kitTableControl.findTableGoodsWithAllStatus(false, t, theCashingMessage, new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                                @Override
                                public void onSuccess(CtrlResult<HaveChooseCashingMessage> ctrlResult) {
                                    dialog.dismiss();
                                    bt.setNum(t.getPeople());
                                    jump();
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> ctrlResult) {
                                    dialog.dismiss();
                                    DialogShowManager.show(ctrlResult.getRespMsg(), getContext());
                                }
                            });
                        }
                    }).setDaiJieDanCallBack((table, o) -> popJieDanAskDialog(table, o));
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> ctrlResult) {
                LogUtil.E("查询桌台账单失败");
            }
        });
    }

    /**
     * Offers required goods before ordering. When the control has any and a context exists, the
     * dialog's close and add buttons both continue through chooseJumpOrTurnDish, and it returns
     * true; otherwise it returns false and the caller continues itself.
     */
    private boolean chooseBtOptionalGoods(int type, BranchTable bt, String beizhu, Pair<String, String> data) {
        // The field is reset first, so goods picked for an earlier table are not added to this
        // one.
        optionalGoodsList = null;
        List<HaveChooseItem> list = kitTableControl.selectOptionalGoods();
        if (!list.isEmpty() && getContext() != null) {
            BtOptionalGoodsDialog dialog = new BtOptionalGoodsDialog(getContext(), list);
            dialog.show();
            // Closing keeps optionalGoodsList null and continues without required goods.
            dialog.setOnClickClose(view -> {
                dialog.dismiss();
                chooseJumpOrTurnDish(data, type, bt, beizhu);
            });
            dialog.setOnClickAddBtn(view -> {
                Iterator<HaveChooseItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    HaveChooseItem item = iterator.next();
                    // Non-package items with amount 0 or less and every package item are dropped.
                    // For A (amount 2), B (amount 0) and package C, only A stays.
                    if (item.getAmount() <= 0 && item.getIsPackage() == 0) {
                        iterator.remove();
                    } else if (item.getIsPackage() == 1) {
                        iterator.remove();
                    }
                }
                // The filtered list becomes optionalGoodsList only when something is left, so an
                // empty result keeps it null.
                if (!list.isEmpty()) {
                    optionalGoodsList = list;
                }
                // Chosen packages come from the dialog separately and are appended with their
                // detail rows.
                List<HaveChooseItem> l = dialog.getChoosedPackGoods();
                if (!l.isEmpty()) {
                    List<HaveChooseItem> servedPackTempGoods = new ArrayList<>();
                    for (HaveChooseItem i : l) {
                        servedPackTempGoods.add(i);
                        // Each package's details are added right after it, at the index size - 1
                        // of the package just appended, so a package P gives P followed by its
                        // details.
                        HaveChooseItemUtil.addPackageDetail(servedPackTempGoods, i, servedPackTempGoods.size() - 1);
                    }
                    if (null == optionalGoodsList) {
                        optionalGoodsList = servedPackTempGoods;
                    } else {
                        optionalGoodsList.addAll(servedPackTempGoods);
                    }
                }
                dialog.dismiss();
                chooseJumpOrTurnDish(data, type, bt, beizhu);
            });
            return true;
        }
        return false;
    }

    /**
     * Type 3 continues a dish transfer with the new bill code in par.second; any other type opens
     * ordering, with the mark when one was entered.
     */
    private void chooseJumpOrTurnDish(Pair<String, String> par, int type, BranchTable bt, String mark) {
        if (type == 3) {
            // paramTurnInfos must be set for type 3, which only prepareTurnDish passes after
            // checking that it is non-null.
            paramTurnInfos.setNewSaleCode(par.second);
            startTurnDish(paramTurnInfos);
        } else {
            if (BaseUtil.isNull(mark)) {
                jumpGoods(bt, par);
            } else {
                jumpGoods(bt, mark, par);
            }
        }
    }

    /**
     * The optional-goods dialog, when shown, continues the flow itself; only when it is skipped
     * does this call continue.
     */
    private void actionAfterOpenTableSuc(int type, BranchTable bt, CtrlResult<Pair<String, String>> ctrlResult, String mark) {
        if (!chooseBtOptionalGoods(type, bt, mark, ctrlResult.getData())) {
            chooseJumpOrTurnDish(ctrlResult.getData(), type, bt, mark);
        }
    }

    /**
     * 开台
     * @param type     开台类型（0 或 3 为开台，其余为拼台）
     * @param bt       当前餐台信息
     * @param ba       餐台所在区域
     */
    private void ptTable(int type, BranchTable bt, BranchArea ba) {
        // Opens a new bill on the table, asking for the people count first when
        // is_open_table_people is on, which is the default. Both branches build the bill the same
        // way and pass the result to actionAfterOpenTableSuc.
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_open_table_people", true)) {
            KitPzDialog pt = new KitPzDialog(getContext());
            pt.show();
            pt.setXText();
            // The title uses one fixed word for types 0 and 3 and another for any other type,
            // followed by area name and table code.
            pt.setTitle(String.format("%s %s %s %s", type == 0 || type == 3 ? "开台" : "拼台",
                    ba.getName(), bt.getCode(), "桌台"));
            // The hint shows the table's default people count, which an input of 0 falls back to.
            pt.setEditHint(bt.getPeople() + ApplicationUtil.getApp1().getString(R.string.people));
            pt.setIntegerInputType();
            pt.setOkOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated taps on OK are dropped, keyed on the OK button's id.
                    if (ButtonUtils.isFastDoubleClick(pt.getBtnOk().getId())) {
                        return;
                    }
                    // getNumber returning -1 is refused with the please-input message.
                    double number = pt.getNumber();
                    if (number == -1) {
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_input_sure_people), getContext());
                        return;
                    }
                    // 100 or more is refused, so 1 to 99 are accepted; for example 12 sets 12
                    // people and 100 is rejected.
                    if (number >= 100) {
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_more), getContext());
                        return;
                    }
                    // The cast truncates, so 3.7 becomes 3 people.
                    if (number > 0) {
                        bt.setNum((int) number);
                    }
                    // An input of 0 uses the table's default; with a default of 4, typing 0 opens
                    // the bill for 4.
                    if (number == 0) {
                        bt.setNum(bt.getPeople());
                    }
                    final String mark = pt.getMark();
                    final LoadingDialog dialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.create_bill_loading));
                    dialog.show();
                    // Bill creation runs as CtrlTask work; any exception inside becomes an error
                    // result, so the failure dialog shows it.
                    new CtrlTask(new CtrlTask.ICtrlWork<Pair<String, String>>() {
                        @Override
                        public CtrlResult<Pair<String, String>> doWork() {
                            try {
                                // With scan-more on, the bill is created on the server; otherwise
                                // a local bill with a generated code is stored.
                                if (AppBaseData.getInstance().isStartScanMore()) {
                                    TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());
                                    List<TemporarySalesTable> list = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                    // The server gets the table code, the people count and the
                                    // number of bills already stored locally for the table.
                                    String result = PosApi.createOrder(bt.getCode(), String.valueOf(bt.getNum()), list.size());
                                    JSONObject jsonObject = new JSONObject(result);
                                    // On success the new order's detail is fetched, turned into a
                                    // TemporarySalesTable with status 2 and stored, and the pair
                                    // holds the order id and order code.
                                    if (jsonObject.getBoolean("isSuccess")) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        String orderId = jsonObject1.getString("orderId");
                                        String orderCode = jsonObject1.getString("orderCode");
                                        result = PosApi.findOrderDetail(orderId);
                                        DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(
                                                new JSONObject(result).getJSONObject("data"));
                                        TemporarySalesTable temporarySalesTable =
                                                DataConverterUtils.dietOrderInfo2Tst(dietOrderInfo.getOrderCode(), bt, dietOrderInfo);
                                        temporarySalesTable.setStatus(2);
                                        temporarySalesTableDB.insertAData(temporarySalesTable);
                                        return CtrlResult.createSuccessResult(new Pair<>(orderId, orderCode));
                                    } else {
                                        // When creation is refused, the table's open orders on the
                                        // server are compared with the local bills to bring the
                                        // two into line.
                                        result = PosApi.findTableInfo(bt.getCode());
                                        jsonObject = new JSONObject(result);
                                        if (jsonObject.getBoolean("isSuccess")) {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                            JSONArray jsonArray = jsonObject1.isNull("processingOrderList") ? null :
                                                    jsonObject1.getJSONArray("processingOrderList");
                                            // A missing order list is reported as a failed bill.
                                            if (jsonArray == null) {
                                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail));
                                            }
                                            // With more server orders than local bills, each
                                            // server order whose id matches no local dietId is
                                            // made into a local order through makeOrderByPos.
                                            if (jsonArray.length() > list.size()) {
                                                LogUtil.D("线上订单超过线下，落单到本地");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                    String orderId = jsonObject2.getString("orderId");
                                                    result = PosApi.findOrderDetail(orderId);
                                                    JSONObject jsonObject3 = new JSONObject(result);
                                                    if (jsonObject3.getBoolean("isSuccess")) {
                                                        JSONObject jsonObject4 = jsonObject3.getJSONObject("data");
                                                        List<DietOrderDetail> dets = MQtt.parseDetail(result);
                                                        DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(jsonObject4);
                                                        boolean flag = false;
                                                        for (TemporarySalesTable t : list) {
                                                            if (orderId.equals(String.valueOf(t.getDietId()))) {
                                                                flag = true;
                                                                break;
                                                            }
                                                        }
                                                        if (!flag) {
                                                            LogUtil.I("吧台付款，前台落单");
                                                            KitTableControl kitTableControl = new KitTableControl();
                                                            kitTableControl.makeOrderByPos(true, true, true, dietOrderInfo.getTableCode(), dietOrderInfo, dets);
                                                        }
                                                    }
                                                }
                                                // An error is returned even after the sync, so the
                                                // user opens the table again once the orders are
                                                // stored.
                                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.load_history_bill_please_wait));
                                            } else if (list.size() > jsonArray.length()) {
                                                // With no server orders but some local bills, every
                                                // local bill and its chosen items for the table are
                                                // deleted.
                                                if (jsonArray.length() == 0 && list.size() > 0) {
                                                    HaveChooseItemDB haveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());
                                                    List<TemporarySalesTable> temporarySalesTables = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                                    for (TemporarySalesTable temporarySalesTable : temporarySalesTables) {
                                                        haveChooseItemDB.delByTableIdAndSaleCode(bt.getId(), temporarySalesTable.getSale_code());
                                                        temporarySalesTableDB.delByTableIdAndSaleCode(String.valueOf(bt.getId()), temporarySalesTable.getSale_code());
                                                    }
                                                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.load_history_bill_please_wait));
                                                } else {
                                                    // With fewer server orders than local bills but some
                                                    // left, a server order whose id matches no local
                                                    // dietId has the local row under its order code
                                                    // deleted.
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                        String orderId = jsonObject2.getString("orderId");
                                                        result = PosApi.findOrderDetail(orderId);
                                                        JSONObject jsonObject3 = new JSONObject(result);
                                                        if (jsonObject3.getBoolean("isSuccess")) {
                                                            JSONObject jsonObject4 = jsonObject3.getJSONObject("data");
                                                            DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(jsonObject4);
                                                            boolean flag = false;
                                                            for (TemporarySalesTable t : list) {
                                                                if (orderId.equals(String.valueOf(t.getDietId()))) {
                                                                    flag = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (!flag) {
                                                                temporarySalesTableDB.delByTableIdAndSaleCode(String.valueOf(bt.getId()), dietOrderInfo.getOrderCode());
                                                            }
                                                        }
                                                    }
                                                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.load_history_bill_please_wait));
                                                }
                                            } else {
                                                // Equal counts on both sides are reported as a
                                                // failed bill, with nothing synced.
                                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail));
                                            }
                                        } else {
                                            return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail));
                                        }
                                    }
                                } else {
                                    // The code is generated and then the counter is incremented,
                                    // so the next bill gets a new code.
                                    String tradeBillCode = BaseUtil.genarateTradeBillCode();
                                    BaseUtil.incrementBillCode();
                                    TemporarySalesTable temporaryTableBean = new TemporarySalesTable();
                                    TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());
                                    temporaryTableBean.setSale_code(tradeBillCode);
                                    temporaryTableBean.setTable_id(String.valueOf(bt.getId()));
                                    temporaryTableBean.setTableName(bt.getName());
                                    temporaryTableBean.setTableCode(bt.getCode());
                                    temporaryTableBean.setPeople(bt.getNum());
                                    // Opening time comes from SntpTimeManager rather than the
                                    // device clock.
                                    temporaryTableBean.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());
                                    temporaryTableBean.setStatus(2);
                                    temporarySalesTableDB.insertAData(temporaryTableBean);
                                    // A local bill reports "0" as order id, which jumpGoods turns
                                    // into order id 0.
                                    return CtrlResult.createSuccessResult(new Pair<>("0", tradeBillCode));
                                }
                            } catch (Exception e) {
                                // Without a network the message names the missing connection;
                                // otherwise it carries the exception message.
                                LogUtil.w("创建空单异常", e);
                                if (!NetworkUtils.isConnected())
                                    return CtrlResult.createErrorResult(
                                            ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail) + ":" + ApplicationUtil.getApp1().getString(R.string.current_no_net));
                                return CtrlResult.createErrorResult(
                                        ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail) + ":" + e.getMessage());
                            }
                        }
                    }, new CtrlTask.ICtrlResp<Pair<String, String>>() {

                        @Override
                        public void onSuccess(CtrlResult<Pair<String, String>> data) {
                            dialog.dismiss();
                            pt.dismiss();
                            // Both dialogs close before the next step, which may open the
                            // optional-goods dialog.
                            actionAfterOpenTableSuc(type, bt, data, mark);

                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Pair<String, String>> data) {
                            // Failure long-clicks the all-table button, closes both dialogs and
                            // shows the message.
                            allTableBtn.performLongClick();
                            dialog.dismiss();
                            pt.dismiss();
                            MessageDialog dialog1 = new MessageDialog(getContext());
                            dialog1.show();
                            dialog1.setMessage(data.getRespMsg());
                        }
                    }).exec();
                }
            });
        } else {
            // Without the people dialog, bill creation starts straight away.
            final LoadingDialog dialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.create_bill_loading));
            dialog.show();
            new CtrlTask(new CtrlTask.ICtrlWork<Pair<String, String>>() {
                @Override
                public CtrlResult<Pair<String, String>> doWork() {
                    try {
                        if (AppBaseData.getInstance().isStartScanMore()) {
                            TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());
                            List<TemporarySalesTable> list = temporarySalesTableDB.selectADataByTableID(bt.getId());
                            String result = PosApi.createOrder(bt.getCode(), String.valueOf(bt.getNum()), list.size());
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("isSuccess")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                String orderId = jsonObject1.getString("orderId");
                                String orderCode = jsonObject1.getString("orderCode");
                                result = PosApi.findOrderDetail(orderId);
                                DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(
                                        new JSONObject(result).getJSONObject("data"));
                                TemporarySalesTable temporarySalesTable =
                                        DataConverterUtils.dietOrderInfo2Tst(dietOrderInfo.getOrderCode(), bt, dietOrderInfo);
                                temporarySalesTable.setStatus(2);
                                temporarySalesTableDB.insertAData(temporarySalesTable);
                                return CtrlResult.createSuccessResult(new Pair<>(orderId, orderCode));
                            } else {
                                result = PosApi.findTableInfo(bt.getCode());
                                jsonObject = new JSONObject(result);
                                if (jsonObject.getBoolean("isSuccess")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    JSONArray jsonArray = jsonObject1.isNull("processingOrderList") ? null :
                                            jsonObject1.getJSONArray("processingOrderList");
                                    if (jsonArray == null) {
                                        return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail));
                                    }
                                    if (jsonArray.length() > list.size()) {
                                        LogUtil.D("线上订单超过线下，落单到本地");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                            String orderId = jsonObject2.getString("orderId");
                                            result = PosApi.findOrderDetail(orderId);
                                            JSONObject jsonObject3 = new JSONObject(result);
                                            if (jsonObject3.getBoolean("isSuccess")) {
                                                JSONObject jsonObject4 = jsonObject3.getJSONObject("data");
                                                List<DietOrderDetail> dets = MQtt.parseDetail(result);
                                                DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(jsonObject4);
                                                boolean flag = false;
                                                for (TemporarySalesTable t : list) {
                                                    // Unlike the dialog branch, a local bill matches a
                                                    // server order only when both order id and total
                                                    // amount agree, so a changed amount also leads to
                                                    // makeOrderByPos.
                                                    if (orderId.equals(String.valueOf(t.getDietId())) && dietOrderInfo.getTotalAmount() == t.getTotal_amount()) {
                                                        flag = true;
                                                        break;
                                                    }
                                                }
                                                if (!flag) {
                                                    LogUtil.I("吧台付款，前台落单");
                                                    KitTableControl kitTableControl = new KitTableControl();
                                                    kitTableControl.makeOrderByPos(true, true, true, dietOrderInfo.getTableCode(), dietOrderInfo, dets);
                                                }
                                            }
                                        }
                                        // As in the dialog branch, a sync ends with an error so
                                        // the user tries again.
                                        return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.load_history_bill_please_wait));
                                    } else if (list.size() > jsonArray.length()) {
                                        if (jsonArray.length() == 0 && list.size() > 0) {
                                            HaveChooseItemDB haveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());
                                            List<TemporarySalesTable> temporarySalesTables = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                            for (TemporarySalesTable temporarySalesTable : temporarySalesTables) {
                                                haveChooseItemDB.delByTableIdAndSaleCode(bt.getId(), temporarySalesTable.getSale_code());
                                                temporarySalesTableDB.delByTableIdAndSaleCode(String.valueOf(bt.getId()), temporarySalesTable.getSale_code());
                                            }
                                            return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.load_history_bill_please_wait));
                                        } else {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                String orderId = jsonObject2.getString("orderId");
                                                result = PosApi.findOrderDetail(orderId);
                                                JSONObject jsonObject3 = new JSONObject(result);
                                                if (jsonObject3.getBoolean("isSuccess")) {
                                                    JSONObject jsonObject4 = jsonObject3.getJSONObject("data");
                                                    MQtt.parseDetail(result);
                                                    DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(jsonObject4);
                                                    boolean flag = false;
                                                    for (TemporarySalesTable t : list) {
                                                        if (orderId.equals(String.valueOf(t.getDietId()))) {
                                                            flag = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!flag) {
                                                        temporarySalesTableDB.delByTableIdAndSaleCode(String.valueOf(bt.getId()), dietOrderInfo.getOrderCode());
                                                    }
                                                }
                                            }
                                            return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.load_history_bill_please_wait));
                                        }
                                    } else {
                                        return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail));
                                    }
                                } else {
                                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail));
                                }
                            }
                        } else {
                            String tradeBillCode = BaseUtil.genarateTradeBillCode();
                            BaseUtil.incrementBillCode();
                            TemporarySalesTable temporaryTableBean = new TemporarySalesTable();
                            TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());
                            temporaryTableBean.setSale_code(tradeBillCode);
                            temporaryTableBean.setTable_id(String.valueOf(bt.getId()));
                            temporaryTableBean.setTableName(bt.getName());
                            temporaryTableBean.setTableCode(bt.getCode());
                            temporaryTableBean.setPeople(bt.getNum());
                            temporaryTableBean.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());
                            temporaryTableBean.setStatus(2);
                            temporarySalesTableDB.insertAData(temporaryTableBean);
                            return CtrlResult.createSuccessResult(new Pair<>("0", tradeBillCode));
                        }
                    } catch (Exception e) {
                        // Here every exception produces the same message, without a separate
                        // no-network case.
                        LogUtil.w("创建空单异常", e);
                        return CtrlResult.createErrorResult(
                                ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail) + ":" + e.getMessage());
                    }
                }
            }, new CtrlTask.ICtrlResp<Pair<String, String>>() {

                @Override
                public void onSuccess(CtrlResult<Pair<String, String>> data) {
                    dialog.dismiss();
                    // The people count is reset to the table's default before the flow continues.
                    bt.setNum(bt.getPeople());
                    actionAfterOpenTableSuc(type, bt, data, null);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<String, String>> data) {
                    // Failure closes the loading dialog and shows the message.
                    dialog.dismiss();
                    allTableBtn.performLongClick();
                    MessageDialog dialog = new MessageDialog(getContext());
                    dialog.show();
                    dialog.setMessage(data.getRespMsg());
                }
            }).exec();
        }
    }

    /**
     * 跳转加菜
     *
     * @param bt          餐台信息
     * @param data        开单结果（订单 id，单号），可为 null
     */
    private void jumpGoods(BranchTable bt, Pair<String, String> data) {
        // Fills the shared cashing message for ordering without a mark and jumps. A joined table
        // takes its code, name, people and bill from the group's first virtual table row and uses
        // Integer.MAX_VALUE as table id.
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        // Any non-empty join code counts as joined, whether or not the table is in a mode.
        boolean isJoined = !BaseUtil.isNull(bt.getJoinCode());
        TemporarySalesTable tst = null;
        String saleCode = null;
        if (isJoined) {
            TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());
            // get(0) needs at least one virtual row stored for the join code.
            tst = temporarySalesTableDB.selectVirtualTableByJoinCode(bt.getJoinCode()).get(0);
        }
        if (theCashingMessage != null) {
            LogUtil.I("c is not null");
            // The reused message is reset before its fields are set, so nothing from the previous
            // bill stays.
            theCashingMessage.reset(true);
            if (data != null) {
                theCashingMessage.setMode(1);
            } else {
                theCashingMessage.setMode(0);
            }
            // Integer.MAX_VALUE stands in the table id for a joined group, while code and name
            // come from the group row.
            theCashingMessage.setTable_id(!isJoined ? bt.getId() : Integer.MAX_VALUE);
            theCashingMessage.setTableCode(!isJoined ? bt.getCode() : tst.getTableCode());
            theCashingMessage.setTableName(!isJoined ? bt.getName() : tst.getTableName());
            theCashingMessage.setTablePeople(!isJoined ? bt.getNum() : tst.getPeople());
            theCashingMessage.getTableInfo().setJoinCode(bt.getJoinCode());
            // saleCode is always null here, so a single table starts with no bill code and takes
            // it from data below.
            theCashingMessage.setBillCode(!isJoined ? saleCode : tst.getSale_code());
            theCashingMessage.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            // In the reuse branch the new bill is filled in only when no bill code is set yet; for
            // example a joined group keeps its group bill.
            if (data != null && BaseUtil.isNull(theCashingMessage.getBillCode())) {
                theCashingMessage.setBillCode(data.second);
                theCashingMessage.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
        } else {
            // A new message is created when MyResManager has none, and in this branch data always
            // overwrites the bill code.
            HaveChooseCashingMessage c = new HaveChooseCashingMessage();
            c.setTable_id(!isJoined ? bt.getId() : Integer.MAX_VALUE);
            c.setTableCode(!isJoined ? bt.getCode() : tst.getTableCode());
            c.setTableName(!isJoined ? bt.getName() : tst.getTableName());
            c.setTablePeople(!isJoined ? bt.getNum() : tst.getPeople());
            c.getTableInfo().setJoinCode(bt.getJoinCode());
            c.setBillCode(!isJoined ? saleCode : tst.getSale_code());
            if (data != null) {
                c.setMode(1);
            } else {
                c.setMode(0);
            }
            c.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            // parseInt needs a numeric order id, which both bill branches in ptTable return.
            if (data != null) {
                c.setBillCode(data.second);
                c.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
            MyResManager.getInstance().theCashingMessage = c;
        }
        // Required goods picked in chooseBtOptionalGoods are added to the message before the jump;
        // with a null list the call receives null.
        kitTableControl.putRequiredGoods(MyResManager.getInstance().theCashingMessage, optionalGoodsList);
        jump();
    }

    private void jumpGoods(BranchTable bt, String zdbz, Pair<String, String> data) {
        // Same as the other overload, but with a mark and no join-code handling; the mark is
        // written both as main mark and as main write spec.
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (theCashingMessage != null) {
            LogUtil.I("c is not null");
            // The reused message is reset first, as in the other overload.
            theCashingMessage.reset(true);
            if (data != null) {
                theCashingMessage.setMode(1);
            } else {
                theCashingMessage.setMode(0);
            }
            theCashingMessage.setTable_id(bt.getId());
            theCashingMessage.setTableCode(bt.getCode());
            theCashingMessage.setTableName(bt.getName());
            theCashingMessage.setTablePeople(bt.getNum());
            theCashingMessage.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            theCashingMessage.setMainMark(zdbz);
            theCashingMessage.setMainWriteSpec(zdbz);
            // keep an existing bill code, only fill it in when none is set yet
            if (data != null && BaseUtil.isNull(theCashingMessage.getBillCode())) {
                theCashingMessage.setBillCode(data.second);
                theCashingMessage.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
        } else {
            // In a new message data always sets the bill code and order id.
            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            message.setTable_id(bt.getId());
            message.setTableCode(bt.getCode());
            message.setTableName(bt.getName());
            message.setTablePeople(bt.getNum());
            message.setMainMark(zdbz);
            message.setMainWriteSpec(zdbz);
            if (data != null) {
                message.setMode(1);
            } else {
                message.setMode(0);
            }
            if (data != null) {
                message.setBillCode(data.second);
                message.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
            message.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            MyResManager.getInstance().theCashingMessage = message;
        }
        // Required goods are added and the screen jumps, the same closing steps as the other
        // overload.
        kitTableControl.putRequiredGoods(MyResManager.getInstance().theCashingMessage, optionalGoodsList);
        jump();
    }

    /**
     * Opens the settings popup. Current preferences are read into fields, each switch image is set
     * from them, and every toggle writes its preference as soon as it is tapped.
     */
    @OnClick(R.id.table_setting)
    void settingPopWindow() {
        // jq_print and auto_clear_table are read without a default here, while dj_print is read
        // with false.
        isOpenTable = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_open_table_people");
        autoClearTable = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "auto_clear_table");
        djPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "dj_print", false);
        jzPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "jq_print");
        // saoma is on when the stored int is 0, matching what the toggle below writes.
        saoma = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "saoma", 0) == 0;
        playTableType = AppBaseData.getInstance().getPlayTableType();
        // The popup is inflated without a parent, so it has no layout params from the screen.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_kit_setting, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 这两项必须要设置，不然没法自动消失
        popupWindow.setFocusable(true);
        // A background drawable is set as well, which PopupWindow uses together with
        // outside-touchable to close on taps outside.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with spec 0, which is UNSPECIFIED, gives the popup's width before it is shown.
        view.measure(0, 0);
        // -图的宽度+设置按钮的向左偏移，margin_end
        int offsetX = -view.getMeasuredWidth() + ConvertUtils.dp2px(80.0F);
        // offsetX aligns the popup's right edge 80dp past the button's left edge. For example a
        // 600px wide popup at density 1.5 gives -600 + 120 = -480.
        int offsetY = ConvertUtils.dp2px(10.0F);
        // The popup drops below the settings button with that offset and 10dp down.
        popupWindow.showAsDropDown(settingBtn, offsetX, offsetY);

        ImageView toggleOpenTable = (ImageView) view.findViewById(R.id.img_people_switch);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_mp3_play);
        // Spinner entries come from the table_play_type array, and the chosen position is stored
        // in AppBaseData.
        SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.table_play_type));
        spinner.setAdapter(adapter);
        // Passing true animates the selection of the stored type.
        spinner.setSelection(playTableType, true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppBaseData.getInstance().setPlayTableType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (isOpenTable) {
            toggleOpenTable.setBackgroundResource(R.drawable.open);
        } else {
            toggleOpenTable.setBackgroundResource(R.drawable.close);
        }

        ImageView toggleClearTable = (ImageView) view.findViewById(R.id.img_clear_table_switch);
        if (autoClearTable) {
            toggleClearTable.setBackgroundResource(R.drawable.open);
        } else {
            toggleClearTable.setBackgroundResource(R.drawable.close);
        }

        ImageView toggleBrandPrint = (ImageView) view.findViewById(R.id.img_d_table_switch);
        if (djPrint) {
            toggleBrandPrint.setBackgroundResource(R.drawable.open);
        } else {
            toggleBrandPrint.setBackgroundResource(R.drawable.close);
        }

        ImageView toggleChefPirnt = (ImageView) view.findViewById(R.id.img_j_table_switch);
        if (jzPrint) {
            toggleChefPirnt.setBackgroundResource(R.drawable.open);
        } else {
            toggleChefPirnt.setBackgroundResource(R.drawable.close);
        }

        ImageView toggleSaoma = (ImageView) view.findViewById(R.id.img_j_saoma_toggle);
        if (saoma) {
            toggleSaoma.setBackgroundResource(R.drawable.open);
        } else {
            toggleSaoma.setBackgroundResource(R.drawable.close);
        }

        // The saoma toggle flips the field, the image and the stored int together.
        toggleSaoma.setOnClickListener(v -> {
            saoma = !saoma;
            toggleSaoma.setBackgroundResource(saoma ? R.drawable.open : R.drawable.close);
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "saoma", saoma ? 0 : 1);
        });

        // Turning the open-people switch off makes ptTable open bills without asking for the
        // people count.
        toggleOpenTable.setOnClickListener(view1 -> {
            isOpenTable = !isOpenTable;
            toggleOpenTable.setBackgroundResource(isOpenTable ? R.drawable.open : R.drawable.close);
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "is_open_table_people", isOpenTable);
        });

        // The auto-clear switch decides whether PayFinish asks before clearing the table.
        toggleClearTable.setOnClickListener(view1 -> {
            autoClearTable = !autoClearTable;
            toggleClearTable.setBackgroundResource(autoClearTable ? R.drawable.open : R.drawable.close);
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "auto_clear_table", autoClearTable);
        });

        // With dj on and jz off, tapping dj sets the field to false, finds both off, shows the
        // message and flips dj back to true, leaving the image and the preference untouched.
        toggleBrandPrint.setOnClickListener(view1 -> {
            boolean flag = !djPrint;
            djPrint = flag;
            // both print switches may not be off at the same time
            if (!flag && !jzPrint) {
                String message = ApplicationUtil.getApp1().getString(R.string.dj_and_qicai_not_all_close);
                DialogShowManager.show(message, getContext());
                djPrint = !djPrint;
            } else {
                toggleBrandPrint.setBackgroundResource(djPrint ? R.drawable.open : R.drawable.close);
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "dj_print", djPrint);
            }
        });

        // Same rule from the other side: jz cannot be turned off while dj is off.
        toggleChefPirnt.setOnClickListener(view1 -> {
            boolean flag = !jzPrint;
            jzPrint = flag;
            if (!flag && !djPrint) {
                String message = ApplicationUtil.getApp1().getString(R.string.dj_and_qicai_not_all_close);
                DialogShowManager.show(message, getContext());
                jzPrint = !jzPrint;
            } else {
                toggleChefPirnt.setBackgroundResource(jzPrint ? R.drawable.open : R.drawable.close);
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "jq_print", jzPrint);
            }

        });
    }

    /**
     * Clears the grid selection. It returns true when it handled the event, either during a mode
     * (currentSaleTable set) or after clearing the choose flags; false when there is no adapter or
     * no table in the list.
     */
    public boolean dispatchKeyEvent() {
        if (branchTableAdapter != null) {
            // During a mode the selection stays, so the transfer source or the tables chosen to
            // join are not lost.
            if (currentSaleTable != null) {
                LogUtil.D("当前转台操作");
                return true;
            } else {
                List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                if (dataSet != null && !dataSet.isEmpty()) {
                    for (BranchTable bt : dataSet) {
                        bt.setChoose(false);
                    }
                    branchTableAdapter.setDataSet(dataSet);
                    layoutBranchOpera.setVisibility(View.GONE);
                    layoutDqTableOpera.setVisibility(View.GONE);
                    layoutPTTableOpera.setVisibility(View.GONE);
                    // Clearing currentTable makes the bar buttons ask for a table again.
                    currentTable = null;
                    setEnable(false);
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick({R.id.table_clear_table, R.id.table_try_print, R.id.table_fanjie, R.id.table_fanjie2, R.id.table_try_print2})
    void dqOnClick(View view) {
        // Buttons of the dq bar act on currentTable, so without one they show a toast and stop.
        if (currentTable == null) {
            String msg = ApplicationUtil.getApp1().getString(R.string.please_select_table);
            AppHandler.showUIToast(msg);
            return;
        }
        switch (view.getId()) {
            case R.id.table_clear_table:
                clear(currentTable);
                break;
            case R.id.table_fanjie:
            case R.id.table_fanjie2:
                // The fanjie action needs the AUTH_FANJIE permission before fanJie runs.
                AuthUtil.checkLoginEmpPermission(Constants.AUTH_FANJIE, getContext(),
                        ()-> BranchTableListFragment.this.fanJie(currentTable));
                break;
            case R.id.table_try_print:
            case R.id.table_try_print2:
                rePrint(currentTable);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the branch and PT bar buttons for currentTable: printing, people change, history,
     * lt, zt and pt. Each needs a table chosen.
     */
    @OnClick({R.id.table_y_print, R.id.table_c_print_kitchen, R.id.table_c_print_kitchen2, R.id.table_history_bill, R.id.table_l_table,
            R.id.table_z_table, R.id.table_p_table, R.id.table_print_huacai, R.id.table_modify_people, R.id.table_modify_people2, R.id.table_y_print2})
    void openTableOnClick(View view) {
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
                        // lt mode is allowed only when the table has at most one bill of any
                        // status; more bills show a message.
                        if (list.size() == 1 || list.size() == 0) {

                            ztMsg.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.join_table), ApplicationUtil.getApp1().getString(R.string.more_table_join_one)));
                            List<BranchTable> branchTables = null;
                            // A joined table's partners are read from the database by join code
                            // and marked as part of the join too.
                            if (!BaseUtil.isNull(currentTable.getJoinCode())) {
                                BranchTableDB db = new BranchTableDB(ApplicationUtil.getApp());
                                branchTables = db.selectDataByJoinCode(currentTable.getJoinCode());
                            }
                            // A new empty TemporarySalesTable in currentSaleTable is what blocks
                            // margin clicks and dispatchKeyEvent during the lt mode; sureZtOnClick
                            // checks isLtStatus rather than this object.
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
                            // Every table in allTables gets lt; the chosen table and its partners
                            // also get join.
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
                                    branchTable.setLtStatus(true);
                                }
                            }
                            // The adapter's list is marked the same way, and the chosen table is
                            // also set as chosen.
                            List<BranchTable> branchTableList = branchTableAdapter.getDataSet();
                            for (BranchTable branchTable : branchTableList) {
                                if (currentTable.getId() == branchTable.getId()) {
                                    branchTable.setJoinTable(true);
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

                    // A failed bill query leaves the screen unchanged.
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
                        // Bills with status 1 are removed walking from the end, so removal does
                        // not shift the next index to check. For [0, 1, 2] at index 1, the list
                        // becomes [0, 2].
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).getStatus() == 1) {
                                list.remove(i);
                            }
                        }
                        // One remaining bill starts the zt mode directly; several open the
                        // selection dialog; none does nothing.
                        if (list.size() == 1) {

                            // The dietId gate used by cash applies to the bill being moved.
                            if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && list.get(0).getDietId() > 0) {
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                                return;
                            }
                            // The title bar is disabled until the transfer ends or is cancelled.
                            PosMainActivity posMainActivity = (PosMainActivity) getActivity();
                            if (posMainActivity != null) {
                                posMainActivity.getTitleViewGroup().setStatus(false);
                            }
                            ztMsg.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.revolving_stage), ApplicationUtil.getApp1().getString(R.string.btn_zhuan_table)));
                            // The bill to move goes into currentSaleTable, which tableChangeV2
                            // needs in sureZtOnClick.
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

                            // btnClose is dimmed here as well, since closing a table during a
                            // transfer is not offered.
                            btnClose.setAlpha(0.5f);
                            btnClose.setEnabled(false);

                            // Every table in allTables gets zt and the source table also gets dz,
                            // so the adapter can tell targets from the source.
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

                        } else if (list.size() > 1) {
                            // The picked bill sets up the same zt mode as the single-bill path.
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
                // pt needs a selected area because ptTable puts the area's name in the dialog
                // title.
                BranchArea ba = branchAreaAdapter.getSelect();
                //拼台
                if (ba == null) {
                    AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_select_table_area));
                    return;
                }
                // A table with 10 or more bills is refused, so 9 allows one more and 10 does not.
                if (currentTable.getPzSize() > 9) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.table_max10), getContext());
                    return;
                }
                // Type 1 opens another bill on an already open table.
                ptTable(1, currentTable, ba);
                break;

        }
    }

    @OnClick(R.id.table_open_box)
    void openBoxOnClick() {
        LogUtil.I("【点击开钱箱】");
        // The cash box opens only after the AUTH_OPENBOX permission check, and the record is
        // written afterwards.
        AuthUtil.checkLoginEmpPermission(Constants.AUTH_OPENBOX, getContext(), () -> {
            // 开钱箱
            DeviceManager.getManager().cashBox();
            // 记录流水
            new CtrlTask<Object>((CtrlTask.ICtrlWork<Object>) () -> {
                // The record is written in the background from a fresh cashing message, so its
                // bill code, table id and mode are those of a new message, not the current bill.
                HaveChooseCashingMessage theCashingMessage = new HaveChooseCashingMessage();
                CashierFunc.newInstance().insertDelErrDataOpenBox(theCashingMessage.getBillCode(),
                        theCashingMessage.getMs(), theCashingMessage.getTable_id() + "", theCashingMessage.getRetreatMode());
                // 打印流水
                PrinterUtil.openBoxPrinter(false, MyResManager.getInstance().theCashingMessage);
                // The work returns null instead of a CtrlResult; no response handler is passed.
                return null;
            }).exec();
        });
    }

    @OnClick(R.id.table_clear_all_table)
    void clearAllOnClick() {
        // Clears every table that has a bill with status 1, after showing up to six of them for
        // confirmation.
        BranchTableDB db = new BranchTableDB(ApplicationUtil.getApp());
        TemporarySalesTableDB db1 = new TemporarySalesTableDB(ApplicationUtil.getApp());
        // An empty table list shows a toast and stops before any dialog.
        List<BranchTable> branchTables = db.selectAllTrueData();
        if (branchTables.isEmpty()) {
            AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.no_clear_table));
            return;
        }
        // Tables are keyed by id, so a table with several status-1 bills appears once.
        Map<Integer, BranchTable> integerBranchTableMap = new HashMap<>();
        for (BranchTable bt : branchTables) {
            List<TemporarySalesTable> temporarySales = db1.selectADataByTableID(bt.getId());
            for (TemporarySalesTable tt : temporarySales) {
                // Only status-1 bills put a table on the list; other statuses are skipped.
                if (tt.getStatus() == 1) {

                    // The first bill blocked by the dietId gate stops the whole action with a
                    // toast, even when other tables could be cleared.
                    if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && tt.getDietId() > 0) {
                        AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check));
                        return;
                    }
                    integerBranchTableMap.put(bt.getId(), bt);
                }
            }
        }
        List<BranchTable> tableList = new ArrayList<>();
        int selctNum = 0;
        // HashMap order is not defined, so which tables appear in the dialog can differ between
        // runs; selctNum counts all of them.
        for (Map.Entry<Integer, BranchTable> entry : integerBranchTableMap.entrySet()) {
            selctNum++;
            tableList.add(entry.getValue());
        }
        // With 8 tables the dialog keeps the first six and turns the sixth into "...", so five
        // names are shown while the text says 8.
        if (tableList.size() > 6) {
            tableList = tableList.subList(0, 6);
            BranchTable branchTable = tableList.get(5);
            // The name and code are changed on the BranchTable object taken from the database
            // list.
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
                // Clearing every table is a single control call; on success choices and bars are
                // reset and filter 4 reloads.
                kitTableControl.clearAllTale(new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        // Only the choose flag is cleared here; mode flags are left to the reload.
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

    private void prePrint(BranchTable bt) {
        // Pre-printing uses the status-0 bills, the same ones cash looks at.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 0, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> list = result.getData();
                // With no bill a message shows and nothing prints.
                if (list.size() == 0) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.no_find_dj_bill), getContext());
                    return;
                } else if (list.size() == 1) {
                    TemporarySalesTable temporarySales = list.get(0);
                    // The print gets the table code and the chosen bill.
                    kitTableControl.prePrint(bt.getCode(), temporarySales);
                } else if (list.size() > 1) {
                    // Several bills open the selection dialog, and the pick is printed.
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
                LogUtil.E("查询桌台账单失败");
            }
        });
    }

    private void rePrintKit(final BranchTable bt, final int type) {
        // Reprints kitchen tickets for a bill with status code 0; type comes from
        // openTableOnClick, 0 for the kitchen button and 1 for the huacai button, and goes to
        // KitBatchGoodsDialog.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 0, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> data = result.getData();
                int size = data.size();
                if (size == 0) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.no_find_dj_bill), getContext());
                } else if (size == 1) {
                    // One bill opens the batch dialog directly with that bill and the type.
                    TemporarySalesTable tst = data.get(0);
                    KitBatchGoodsDialog dialog = new KitBatchGoodsDialog(Objects.requireNonNull(getContext()));
                    dialog.setTst(tst);
                    dialog.setType(type);
                    dialog.show();
                } else if (size > 1) {
                    // The action code given to the selection dialog depends on type: 5 for 0 and
                    // 11 for any other value.
                    int action = type == 0 ? 5 : 11;
                    jump2Kitable(action, bt, data, new kitPzSelectDialog.click() {
                        @Override
                        public void onClick(TemporarySalesTable tt) {
                            KitBatchGoodsDialog dialog = new KitBatchGoodsDialog(Objects.requireNonNull(getContext()));
                            dialog.setTst(tt);
                            dialog.setType(type);
                            dialog.show();
                        }

                        @Override
                        public void onDismiss() {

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

    private void exPeople(final BranchTable bt) {
        // Changes the people count of a bill with status code 2; one bill opens the input dialog,
        // several open the selection dialog first, none does nothing.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 2, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> data = result.getData();
                int size = data.size();
                if (size == 1) {
                    final TemporarySalesTable tt = data.get(0);
                    final CustomDialog dialog = new CustomDialog(getContext());
                    dialog.show();
                    dialog.setXText();
                    dialog.setTitle(ApplicationUtil.getApp1().getString(R.string.modify_people));
                    // The hint shows the bill's current count.
                    dialog.setEditHint(ApplicationUtil.getApp1().getString(R.string.current) + tt.getPeople() + ApplicationUtil.getApp1().getString(R.string.current_people_please_input_people));
                    dialog.setOkOnClick(view -> {
                        // The input is checked in order: 0 or less, 100 or more, and unchanged
                        // counts are refused.
                        double r = dialog.getNumber();
                        if (r <= 0) {
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_not_zero), getContext());
                            return;
                        }
                        if (r >= 100) {
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_more), getContext());
                            return;
                        }
                        int people = tt.getPeople();
                        // The cast truncates, so 5.9 becomes 5 and is refused when the bill
                        // already has 5.
                        int nowPeople = (int) r;
                        if (people == nowPeople) {
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.table_people_same), getContext());
                            return;
                        }
                        // The bill object holds the new count before the call, so peopleChange
                        // receives it.
                        tt.setPeople(nowPeople);
                        kitTableControl.peopleChange(tt, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onSuccess(CtrlResult<Void> result) {
                                dialog.dismiss();
                                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.modify_people_succeed));
                                // On success the filter switches to all and the statistics reload,
                                // as the people figure is part of them.
                                allTableBtn.performClick();
                                setDjOrderInfo();
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Void> result) {
                                DialogShowManager.show(result.getRespMsg(), getContext());
                            }
                        });
                    });
                } else if (size > 1) {
                    // The picked bill goes through the same input checks.
                    jump2Kitable(6, bt, data, new kitPzSelectDialog.click() {
                        @Override
                        public void onClick(TemporarySalesTable tt) {
                            final CustomDialog dialog = new CustomDialog(getContext());
                            dialog.show();
                            dialog.setXText();
                            dialog.setTitle(ApplicationUtil.getApp1().getString(R.string.modify_people));
                            dialog.setEditHint(ApplicationUtil.getApp1().getString(R.string.current) + tt.getPeople() + ApplicationUtil.getApp1().getString(R.string.current_people_please_input_people));
                            dialog.setOkOnClick(view -> {
                                double r = dialog.getNumber();
                                if (r <= 0) {
                                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_not_zero), getContext());
                                    return;
                                }
                                if (r >= 100) {
                                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_more), getContext());
                                    return;
                                }
                                int people = tt.getPeople();
                                int nowPeople = (int) r;
                                if (people == nowPeople) {
                                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.table_people_same), getContext());
                                    return;
                                }
                                tt.setPeople(nowPeople);
                                kitTableControl.peopleChange(tt, new CtrlTask.ICtrlResp<Void>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Void> result) {
                                        dialog.dismiss();
                                        AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.modify_people_succeed));
                                        allTableBtn.performClick();
                                        setDjOrderInfo();
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<Void> result) {
                                        DialogShowManager.show(result.getRespMsg(), getContext());
                                    }
                                });
                            });
                        }

                        @Override
                        public void onDismiss() {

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

    /**
     * Finds the finished sale with the same code; null means no such sale exists locally.
     */
    private SalesTable getCurr(TemporarySalesTable tt) {
        CashierFunc func = CashierFunc.newInstance();
        return func.getSaleByCode(tt.getSale_code());
    }

    private void fanJie(final BranchTable bt) {
        // Reopens a paid bill: it loads bills with status code 1, refuses when the sale is missing
        // or refunded and asks for confirmation; a RefundBean result continues in goRefund,
        // otherwise the screen goes to ordering.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 1, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> data = result.getData();
                int size = data.size();
                if (size == 1) {
                    TemporarySalesTable temp = data.get(0);
                    // The finished sale must exist locally before a reopen.
                    SalesTable st = getCurr(temp);
                    if (st == null) {
                        //没找到原始单据
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.unknow_fanjie), getContext());
                        return;
                    }
                    // A sale marked refunded by either field cannot be reopened.
                    if (st.getIs_refund() == 1 || st.getRefundStatus() == 1) {
                        //该单据已退款
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.refund_unknow_fanjie), getContext());
                        return;
                    }
                    // The dietId gate applies after the sale checks.
                    if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && temp.getDietId() > 0) {
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                        return;
                    }
                    // The same dialog shows the loading text and then the result; the failure path
                    // switches it to a single OK button that closes it.
                    final TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.please_documents));
                    tipDialog.setOnClickOk(view -> {
                        tipDialog.setNoneBtnStyle();
                        tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.bill_fanjie_loading));
                        String tableCode = bt.getCode();
                        // asyncFJ gets the bill, the table code and the finished sale.
                        kitTableControl.asyncFJ(temp, tableCode, st, new CtrlTask.ICtrlResp<RefundBean>() {
                            @Override
                            public void onSuccess(CtrlResult<RefundBean> result) {
                                tipDialog.dismiss();
                                RefundBean data1 = result.getData();
                                // A RefundBean means a payment needs more handling; no bean means
                                // the reopen is done and ordering opens with the sale's people
                                // count.
                                if (data1 != null) {
                                    goRefund(data1, kitTableControl, st, bt);
                                } else {
                                    jump(st.getPeople(), bt.getName(), bt.getCode());
                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<RefundBean> result) {
                                tipDialog.setContent(result.getRespMsg());
                                tipDialog.setConfirmStyle();
                                tipDialog.setOnClickOk(v -> tipDialog.dismiss());
                            }
                        });
                    });
                } else if (size > 1) {
                    // Several paid bills open the selection dialog; the pick runs the same checks.
                    jump2Kitable(7, bt, data, new kitPzSelectDialog.click() {
                        @Override
                        public void onClick(TemporarySalesTable tt) {
                            SalesTable curr = getCurr(tt);
                            if (curr == null) {
                                //没找到原始单据
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.unknow_fanjie), getContext());
                                return;
                            }
                            if (curr.getIs_refund() == 1 || curr.getRefundStatus() == 1) {
                                //该单据已退款
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.refund_unknow_fanjie), getContext());
                                return;
                            }
                            if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && tt.getDietId() > 0) {
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                                return;
                            }
                            final TipDialog dialog = new TipDialog(getContext());
                            dialog.show();
                            dialog.setContent(ApplicationUtil.getApp1().getString(R.string.please_documents));

                            dialog.setOnClickOk(v -> {
                                dialog.setNoneBtnStyle();
                                dialog.setContent(ApplicationUtil.getApp1().getString(R.string.bill_fanjie_loading));
                                String tableCode = bt.getCode();
                                kitTableControl.asyncFJ(tt, tableCode, curr, new CtrlTask.ICtrlResp<RefundBean>() {
                                    @Override
                                    public void onSuccess(CtrlResult<RefundBean> result) {
                                        // Here the dialog closes on both outcomes before moving
                                        // on.
                                        RefundBean data1 = result.getData();
                                        if (data1 != null) {
                                            dialog.dismiss();
                                            goRefund(data1, kitTableControl, curr, bt);
                                        } else {
                                            dialog.dismiss();
                                            jump(curr.getPeople(), bt.getName(), bt.getCode());
                                        }
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<RefundBean> result) {
                                        dialog.setContent(result.getRespMsg());
                                        dialog.setConfirmStyle();
                                        dialog.setOnClickOk(view -> dialog.dismiss());
                                    }
                                });
                            });
                        }

                        @Override
                        public void onDismiss() {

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

    /**
     * Continues a refund that stopped on a payment. State 2 offers a switch for the first payment,
     * state 3 for the payment at position, and state 1 goes to ordering. After a switch the refund
     * is saved and the table reopened, or the remaining payments continue, which can call this
     * method again.
     */
    public void goRefund(RefundBean refundBean, KitTableControl kt, SalesTable st, BranchTable bt) {
        RefundUtilTemp refundUtilTemp = new RefundUtilTemp();
        List<RefundStatus> statusList = refundBean.getStatusList();
        List<SalesAndPayment> salesAndPaymentList = refundBean.getpList();
        int position = refundBean.getPosition();
        // State 2 always acts on the first payment and ignores position.
        if (refundBean.getState() == 2) {
            SalesAndPayment salesAndPayment = salesAndPaymentList.get(0);
            // This local dialog shadows the field of the same name; the field is only dismissed in
            // the state 1 and state 3 paths.
            final TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setContent(salesAndPayment.getPayment_name() + "退款失败，支付无法原路退回");
            tipDialog.set2BtnStyle();
            tipDialog.setCancelText("取消退款");
            // Cancel keeps the stored behaviour of TipDialog's cancel button; only OK is given a
            // handler.
            tipDialog.setOKText("切换支付方式退款");
            tipDialog.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    // The switch dialog shows the failed payment's name and amount.
                    final CutPaymentDialog cutPaymentDialog = new CutPaymentDialog(getContext());
                    cutPaymentDialog.show();
                    cutPaymentDialog.setTextViewMsg(salesAndPayment.getPayment_name() + salesAndPayment.getAmount() + "退款失败，请切换支付方式退款。");
                    cutPaymentDialog.setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated confirmations are dropped through
                            // ButtonUtils.isFastDoubleClick.
                            if (ButtonUtils.isFastDoubleClick()) {
                                return;
                            }
                            //移除与当前支付同一来源的长尾支付
                            if (refundBean.getpList().size() > 1) {
                                // Later payments from the same source with the long-tail flag are
                                // removed, and i is stepped back after each removal. For [P0, L1,
                                // L2] where both L entries match, i = 1 removes L1, i returns to 1
                                // and removes L2, leaving [P0].
                                for (int i = 1; i < refundBean.getpList().size(); i++) {
                                    SalesAndPayment sp = (SalesAndPayment) refundBean.getpList().get(i);
                                    // A payment with no extraInfo removes nothing.
                                    if (!BaseUtil.isNull(salesAndPayment.getExtraInfo()) && salesAndPayment.getExtraInfo().equals(sp.getExtraInfo()) && sp.getIs_long_amount() == 1) {
                                        refundBean.getpList().remove(i);
                                        i--;
                                    }
                                }
                            }
                            // With no payment chosen the entry is left as it was, yet the save
                            // below still runs.
                            Payment currentPayment = cutPaymentDialog.getCurrentPayment();
                            if (currentPayment != null) {
                                salesAndPayment.setPayment_code(currentPayment.getPayment_code());
                                salesAndPayment.setPayment_name(currentPayment.getPayment_name());
                                salesAndPayment.setPos_payment_id(currentPayment.getId());
                                // The replaced entry gets empty extraInfo, so it no longer matches
                                // long-tail entries of the old source.
                                salesAndPayment.setExtraInfo("");
                                refundBean.getpList().set(0, salesAndPayment);

                                RefundStatus refundStatus = (RefundStatus) refundBean.getStatusList().get(0);
                                // Its status is set to 1 so the saved refund treats this payment
                                // as refunded.
                                refundStatus.setStatus(1);
                                refundBean.getStatusList().set(0, refundStatus);
                            }
                            // Saving and reopening run as CtrlTask work; the success callback then
                            // goes to ordering with the sale's people count.
                            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                @Override
                                public CtrlResult<Void> doWork() {
                                    refundUtilTemp.getStringBuilder(refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), CashierFunc.newInstance(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                    // Exceptions from aNewOpen are only printed, and the task
                                    // still reports success.
                                    try {
                                        kt.aNewOpen(refundBean.getTableCode(), refundBean.getSt(), refundBean.getSalesDetails(), refundBean.getTemporarySalesTable());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return CtrlResult.createSuccessResult();
                                }
                            }, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    cutPaymentDialog.dismiss();
                                    tipDialog.dismiss();
                                    jump(st.getPeople(), bt.getName(), bt.getCode());
                                }

                                // No failure handling is given, since the work always returns
                                // success.
                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {

                                }
                            }).exec();
                        }
                    });
                }
            });
        } else if (refundBean.getState() == 3) {
            //部分支付无法原路退回，触发更换支付方式
            boolean isLcl = false;
            // isLcl becomes true when any third-party payment, as isThird defines it, already has
            // status 1; the loop reads both lists at the same index, so the payment list must be
            // at least as long as the status list.
            for (int i = 0; i < statusList.size(); i++) {
                SalesAndPayment salesAndPayment = salesAndPaymentList.get(i);
                if (isThird(salesAndPayment.getPayment_code()) && ((RefundStatus) refundBean.getStatusList().get(i)).getStatus() == 1) {
                    isLcl = true;
                    break;
                }
            }
            // The payment at position is the one to switch.
            final SalesAndPayment salesAndPayment = salesAndPaymentList.get(position);
            final CutPaymentDialog cutPaymentDialog = new CutPaymentDialog(getContext());
            cutPaymentDialog.show();
            // isLcl, negated, goes to the switch dialog's setEnable.
            cutPaymentDialog.setEnable(!isLcl);
            cutPaymentDialog.setTextViewMsg(salesAndPayment.getPayment_name() + salesAndPayment.getAmount() + "退款失败，请切换支付方式退款。");
            cutPaymentDialog.setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtils.isFastDoubleClick()) {
                        return;
                    }
                    //移除与当前支付同一来源的长尾支付
                    if (refundBean.getpList().size() > 1) {
                        // Only long-tail payments after position are checked for removal, with the
                        // same step back after each removal as in state 2.
                        for (int i = position + 1; i < refundBean.getpList().size(); i++) {
                            SalesAndPayment sp = (SalesAndPayment) refundBean.getpList().get(i);
                            if (!BaseUtil.isNull(salesAndPayment.getExtraInfo()) && salesAndPayment.getExtraInfo().equals(sp.getExtraInfo()) && sp.getIs_long_amount() == 1) {
                                refundBean.getpList().remove(i);
                                i--;
                            }
                        }
                    }
                    Payment currentPayment = cutPaymentDialog.getCurrentPayment();
                    // The chosen payment replaces the entry at position and marks its status 1.
                    if (currentPayment != null) {
                        salesAndPayment.setPayment_code(currentPayment.getPayment_code());
                        salesAndPayment.setPayment_name(currentPayment.getPayment_name());
                        salesAndPayment.setPos_payment_id(currentPayment.getId());
                        salesAndPayment.setExtraInfo("");
                        refundBean.getpList().set(position, salesAndPayment);
                        RefundStatus refundStatus = (RefundStatus) refundBean.getStatusList().get(position);
                        refundStatus.setStatus(1);
                        refundBean.getStatusList().set(position, refundStatus);
                    }
                    new CtrlTask<>(new CtrlTask.ICtrlWork<RefundBean>() {
                        @Override
                        public CtrlResult<RefundBean> doWork() {
                            // With one status per payment every payment has been handled, so the
                            // refund is saved and the table reopened.
                            if (statusList.size() == salesAndPaymentList.size()) {
                                //直接保存单据并重新开台
                                refundUtilTemp.getStringBuilder(refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), CashierFunc.newInstance(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                try {
                                    kt.aNewOpen(refundBean.getTableCode(), refundBean.getSt(), refundBean.getSalesDetails(), refundBean.getTemporarySalesTable());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Otherwise refunding continues from position + 1. For three
                                // payments where the second just switched, the next try starts at
                                // index 2.
                                RefundBean refundBean1 = refundUtilTemp.goRefund(position + 1, refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                String msg = refundBean1.getMessage();
                                int state = refundBean1.getState();
                                // State 1 falls through to a success with no data; states 2 and 3
                                // return the new bean so this method runs again; any other state
                                // becomes an error with the message or a default text.
                                if (state != 1) {
                                    if (state == 2) {
                                        return CtrlResult.createSuccessResult(refundBean1);
                                    } else if (state == 3) {
                                        return CtrlResult.createSuccessResult(refundBean1);
                                    } else {
                                        return CtrlResult.createErrorResult(BaseUtil.isNull(msg) ? "退款失败" : msg);
                                    }
                                }
                            }
                            // A success with no data leads to ordering in the callback below.
                            return CtrlResult.createSuccessResult();
                        }
                    }, new CtrlTask.ICtrlResp<RefundBean>() {
                        @Override
                        public void onSuccess(CtrlResult<RefundBean> result) {
                            cutPaymentDialog.dismiss();
                            // A null bean means the refund finished; the field tipDialog is
                            // dismissed when set and ordering opens.
                            RefundBean refundBean = result.getData();
                            if (refundBean == null) {
                                if (tipDialog != null) tipDialog.dismiss();
                                jump(st.getPeople(), bt.getName(), bt.getCode());
                            } else {
                                goRefund(refundBean, kt, st, bt);
                            }
                        }

                        // A failure closes the switch dialog and shows the message as a toast; the
                        // refund stays where it stopped.
                        @Override
                        public void onFailOrCancel(CtrlResult<RefundBean> result) {
                            cutPaymentDialog.dismiss();
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    }).exec();
                }
            });
        } else if (refundBean.getState() == 1) {
            // State 1 needs no user input, and this path closes the field tipDialog when it is set.
            if (tipDialog != null) tipDialog.dismiss();
            jump(st.getPeople(), bt.getName(), bt.getCode());
        }
    }

    /**
     * True when the payment code matches any of the twelve PosPayment checks; goRefund uses it to
     * decide on isLcl.
     */
    private boolean isThird(String pCode) {
        return PosPayment.isMZK(pCode) || PosPayment.isHZF(pCode)
            || PosPayment.isWX(pCode) || PosPayment.isZFB(pCode)
            || PosPayment.isHYZF(pCode) || PosPayment.isCKZF(pCode)
            || PosPayment.isJF(pCode) || PosPayment.isMTQ(pCode)
            || PosPayment.isMYQ(pCode) || PosPayment.isYHQ(pCode)
            || PosPayment.isFace(pCode) || PosPayment.isDYQ(pCode);
    }

    /**
     * Goes to ordering with a TableInfo argument holding the people count, table name and code,
     * instead of the shared cashing message used by jump().
     */
    private void jump(int people,String tableName,String tableCode) {
        PosMainActivity currentActivity = (PosMainActivity) getActivity();
        if (currentActivity != null) {
            currentActivity.setJumpToCashInProgress(true);
        }
        if (currentActivity != null) {
            currentActivity.getLeftView().setVisibility(View.GONE);
        }
        // The fragment reads the TableInfo under the key "table".
        CashFragment cf = new CashFragment();
        Bundle b = new Bundle();
        TableInfo tbInfo = new TableInfo();
        tbInfo.setPeople(people);
        tbInfo.setTableName(tableName);
        tbInfo.setTableCode(tableCode);
        b.putSerializable("table", tbInfo);
        cf.setArguments(b);
        if (this.getActivity() instanceof PosMainActivity) {
            PosMainActivity activity = (PosMainActivity) getActivity();
            // Loads the fragment without the boolean used by jump() and registers it at the same
            // index 5.
            activity.loadFragment(cf, ApplicationUtil.getApp1().getString(R.string.order_order));
            activity.addFragmentList(5,cf, ApplicationUtil.getApp1().getString(R.string.order_order));
        }
    }

    /**
     * Opens the bill history for one table; the id goes in as a string under "table_id".
     */
    private void jumpBill(String tableId) {
        BillFragment billFragment = new BillFragment();
        Bundle b = new Bundle();
        b.putString("table_id", tableId);
        billFragment.setArguments(b);
        if (getActivity() instanceof PosMainActivity) {
            PosMainActivity activity = (PosMainActivity) getActivity();
            activity.loadFragment(billFragment, ApplicationUtil.getApp1().getString(R.string.bill_bill));
            activity.addFragmentList(5,billFragment, ApplicationUtil.getApp1().getString(R.string.bill_bill));
        }
    }

    private void rePrint(BranchTable bt) {

        // Reprints a paid bill with status code 1. A bill whose sale exists locally is printed by
        // sale code; otherwise it is printed from the server by dietId.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 1,
                new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                        List<TemporarySalesTable> salesTables = result.getData();
                        int count = salesTables.size();
                        if (count == 1) {
                            TemporarySalesTable table = salesTables.get(0);
                            // getSaleByCode returning null is what sends the print to the server.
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
                        LogUtil.E("查询桌台账单失败");
                    }
                });

    }

    /**
     * Leaves the zt or lt mode. It clears every mode flag on both lists, restores the buttons and
     * title bar and drops currentSaleTable; when the screen was opened with a bill code, it
     * reloads that bill and goes back to ordering.
     */
    @OnClick(R.id.btnCancel)
    void cancelZZStatus() {
        // With allTables null nothing is reset, and the mode bar stays up.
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
        // The adapter's list also loses its choose flag, unlike allTables.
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

        // The buttons the modes dimmed are restored; setEnable(false) below dims the five table
        // buttons again because no table is chosen.
        settingBtn.setEnabled(true);
        settingBtn.setAlpha(1);
        clearAllTable.setEnabled(true);
        openBoxBtn.setEnabled(true);
        clearAllTable.setAlpha(1);
        openBoxBtn.setAlpha(1);
        // The bill is kept in a local before the field is cleared, because the reload below needs
        // it.
        TemporarySalesTable tempTemp = this.currentSaleTable;
        this.currentSaleTable = null;
        setEnable(false);
        PosMainActivity activity = (PosMainActivity) getActivity();
        if (null != activity) {
            activity.getTitleViewGroup().setStatus(true);
        }

        // A bill code from the launch arguments means the user came from ordering, so the screen
        // goes back to that bill.
        if (!BaseUtil.isNull(parmbillCode)) {
            // The shared message is reused or created, set to mode 1 and cleared of members before
            // the bill loads into it.
            HaveChooseCashingMessage haveChoose = MyResManager.getInstance().theCashingMessage;
            if (haveChoose == null) {
                haveChoose = new HaveChooseCashingMessage();
                MyResManager.getInstance().theCashingMessage = haveChoose;
            }
            haveChoose.setMode(1);
            haveChoose.clearMember();

            PosMainActivity currentActivity = (PosMainActivity) getActivity();
            if (currentActivity != null) {
                currentActivity.setJumpToCashInProgress(true);
            }

            ProgressBarDialog bd = new ProgressBarDialog(Objects.requireNonNull(getContext()));
            bd.show();
            // The bill loads into the shared message; on success the table's count is reset to its
            // default and the screen jumps.
            kitTableControl.asyncGetTempOrderInfo(false, tempTemp, haveChoose,
                    new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                        @Override
                        public void onSuccess(CtrlResult<HaveChooseCashingMessage> result) {
                            bd.dismiss();
                            // currentTable must be set here, which the restore in chooseArea does.
                            currentTable.setNum(currentTable.getPeople());
                            jump();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> result) {
                            bd.dismiss();
                            // On failure the in-progress flag is cleared again so the activity
                            // does not wait for a jump.
                            PosMainActivity currentActivity1 = currentActivity;
                            if (currentActivity1 != null) {
                                currentActivity1.setJumpToCashInProgress(false);
                            }
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.get_table_info_error), getContext());
                        }
                    });
        }
    }

    /**
     * Sets up a dish transfer from oldTable's launch bill to newTable. With no open bill on the
     * target a new one is opened with ptTable type 3; one bill is used directly; several open the
     * selection dialog.
     */
    private void prepareTurnDish(BranchTable oldTable, BranchTable newTable) {

        // Repeated taps are dropped, keyed on the ok_ps id.
        if (ButtonUtils.isFastDoubleClick(R.id.ok_ps)) {
            return;
        }
        paramTurnInfos.setOldTableId(String.valueOf(oldTable.getId()));
        // The old bill is always the one from the launch arguments.
        paramTurnInfos.setOldSaleCode(parmbillCode);
        paramTurnInfos.setNewTableId(String.valueOf(newTable.getId()));
        paramTurnInfos.setNewTable(newTable);
        paramTurnInfos.setOldTable(oldTable);
        //  需要过滤一些已收银的
        List<TemporarySalesTable> tar = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectADataByTableID(newTable.getId());
        // Target bills that have received any amount are left out.
        Iterator<TemporarySalesTable> iterator = tar.iterator();
        while (iterator.hasNext()) {
            TemporarySalesTable table = iterator.next();
            // Math.abs also drops bills with a negative received amount, for example -5.
            if (Math.abs(table.getHaveReceived()) > 0) {
                iterator.remove();
            }
        }
        int count = tar.size();
        // The count is stored for jump2CashActivity, which adds required goods only when it is 0
        // or less.
        paramTurnInfos.setTableOrderCount(count);
        // With no bill on the target, ptTable type 3 opens one and chooseJumpOrTurnDish then
        // continues the transfer with the new code.
        if (count <= 0) {
            ptTable(3, newTable, branchAreaAdapter.getSelect());
        } else if (count == 1) {
            TemporarySalesTable table = tar.get(0);
            paramTurnInfos.setNewSaleCode(table.getSale_code());
            startTurnDish(paramTurnInfos);
        } else {
            // Several target bills: the picked one receives the dishes.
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

    private void startTurnDish(TurnDishInfos tdd) {
        LoadingDialog ld1 = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.turning))
                ;
        ld1.show();
        // On success the title bar is enabled again and the screen goes to ordering on the target
        // bill; the loading dialog closes after that call.
        kitTableControl.asyncTurnVegetables(tdd, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                PosMainActivity activity = (PosMainActivity) getActivity();
                if (null != activity) {
                    activity.getTitleViewGroup().setStatus(true);
                }
                jump2CashActivity(tdd.getNewTable(), tdd.getNewSaleCode());
                ld1.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                ld1.dismiss();
                DialogShowManager.show(result.getRespMsg(), getContext());
                // On failure the message is shown and the mode is cancelled, which can also send
                // the screen back to the launch bill.
                cancelZZStatus();
            }
        });
    }

    /**
     * Confirms the active mode on currentTable: zt moves the bill to the target the adapter
     * reports, lt joins, changes or dissolves a group from the adapter's chosen tables.
     */
    @OnClick(R.id.table_sure_zhuantai)
    void sureZtOnClick() {

        // Without a chosen table the confirmation only shows a message.
        if (currentTable == null) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_try_select_table), getContext());
            return;
        }
        // 桌位的转台操作
        if (currentTable.isZtStatus()) {
            // 转台目标
            BranchTable tar = branchTableAdapter.getZzTable();
            if (currentTable == null || currentSaleTable == null) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_select_zhuan_table), getContext());
               return;
            }
            // The target comes from the adapter's getZzTable; none chosen shows a message.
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
                // A dish transfer set up from launch arguments replaces the plain table change.
                prepareTurnDish(currentTable, tar);
                return;
            }
           // tableChangeV2 moves currentSaleTable from currentTable to the target.
           final LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.z_t_loading));
            ld.show();
            //  必须要有当前的销售单对象！
            kitTableControl.tableChangeV2(false, currentTable, tar, currentSaleTable, new CtrlTask.ICtrlResp<BranchTable>() {
                @Override
                public void onSuccess(CtrlResult<BranchTable> result) {
                    PosMainActivity activity = (PosMainActivity) getActivity();
                    // The title bar is enabled on success and disabled again on failure, since the
                    // mode then stays active.
                    if (activity != null) activity.getTitleViewGroup().setStatus(true);
                    ld.dismiss();
                    // With allTables null the rest of the reset is skipped after the loading
                    // dialog closes.
                    if (allTables == null) return;
                    for (BranchTable table : allTables) {
                        table.setZtStatus(false);
                        table.setDzTable(false);
                        table.setTarTable(false);
                    }
                    // 清空
                    List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                    // Only zt, dz, tar and choose are cleared after a transfer; join and lt flags
                    // stay as they were.
                    for (BranchTable table : dataSet) {
                        table.setZtStatus(false);
                        table.setDzTable(false);
                        table.setTarTable(false);
                        table.setChoose(false);
                    }
                    branchTableAdapter.setDataSet(dataSet);
                    setEnable(false);
                    // The area reloads with isAll false, keeping allTables and the running refresh
                    // timer.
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
                    // On failure the mode stays, and the title bar stays disabled.
                    if (activity != null) activity.getTitleViewGroup().setStatus(false);
                }
            });
        } else if (currentTable.isLtStatus()) {

            // 选中的待合并桌位
            List<BranchTable> branchTableList = branchTableAdapter.getLTTable();
            // With nothing chosen, a joined table is offered a dissolve and a plain table gets a
            // prompt to choose tables.
            if (branchTableList == null || branchTableList.isEmpty()) {
                // 判断当前被选中的桌位是否是已经被合桌的了
                if (!BaseUtil.isNull(currentTable.getJoinCode())) {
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
                            // A successful dissolve clears every mode flag on both lists and
                            // reloads, as the group adapter's dissolve does.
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
                // The method ends here whether or not a dissolve was offered.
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
                // A new join asks for the total people count and spreads it over the chosen
                // tables.
                final CustomDialog customDialog = new CustomDialog(getContext());
                customDialog.show();
                customDialog.setEditHint(ApplicationUtil.getApp1().getString(R.string.join_table_people));
                customDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.join_table_open));
                customDialog.setXText();
                customDialog.setOkOnClick(v -> {
                    try {
                        // The cast truncates the input before the checks.
                        int number = (int) customDialog.getNumber();
                        int size = branchTableList.size();
                        // Fewer people than tables is refused; for example 3 people cannot join 4
                        // tables.
                        if (number < size) {
                          AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.open_table_people_more_table));
                            return;
                        }
                        // Each table gets the quotient and the first remainder tables one more.
                        // For 10 people over 4 tables, avg is 2 and rem is 2, giving [3, 3, 2, 2].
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
                    // A new join passes an empty change list, since no earlier group exists.
                    kitTableControl.joinTable(branchTableList, new ArrayList<BranchTable>(), new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            ld.dismiss();
                            // With allTables null the callback returns before the flags and
                            // buttons are reset.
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
                // Changing an existing group builds the list of tables to leave (action false)
                // followed by the tables to add (action true).
                List<BranchTable> optionList = new ArrayList<>();
                //  之前有本次没有=已经删除的桌号
                List<BranchTable> subList1 = ListUtil.subList1(branchTables, branchTableList);
                //  本次有之前没有==增加的桌号
                List<BranchTable> subList2 = ListUtil.subList1(branchTableList, branchTables);
                // 删除，将tableAction设置为false，增加的，将tableAction设置为true
                if (!subList1.isEmpty()) {
                    // Tables leaving the group are marked with tableAction false.
                    for (BranchTable table : subList1) {
                        table.setTableAction(false);
                        optionList.add(table);
                    }
                }
                // Tables joining the group are marked with tableAction true.
                if (!subList2.isEmpty()) {
                    for (BranchTable table : subList2) {
                        table.setTableAction(true);
                        optionList.add(table);
                    }
                }

                // 对桌位的总人数进行累计
                int number = 0;
                // The people already set on the chosen tables are summed and spread again. For
                // counts [4, 1, 2], the total 7 over 3 tables gives [3, 2, 2].
                for (BranchTable table : branchTableList) {
                    number += table.getNum();
                }
                // 判断是否合理
                int size = branchTableList.size();
                // A total below the table count is refused, as for a new join.
                if (number < size) {
                    AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.open_table_people_more_table));
                    return;
                }
                LogUtil.D("桌台总人数：" + number);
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
                // The control gets the new members and the change list; success resets the flags,
                // reloads the area and shows a toast.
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
        // Loads a bill by sale code into the shared message and opens ordering, storing
        // paramTurnInfos in MyResManager for the dish transfer. Without a context nothing happens.
        if (getContext() == null) {
            LogUtil.E("getContext is null, return");
            return;
        }
        // The bill must exist locally; otherwise the method logs and returns before setting the
        // in-progress flag.
        TemporarySalesTable table = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectCountBySaleCode(saleCode);
        if (table == null) {
            LogUtil.E("temporarySalesTable is null, return");
            return;
        }
        // The shared message is reused or created, as in the other jump paths.
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (theCashingMessage == null) {
            theCashingMessage = new HaveChooseCashingMessage();
            MyResManager.getInstance().theCashingMessage = theCashingMessage;
        }
        PosMainActivity activity = (PosMainActivity) getActivity();
        // The in-progress flag is set before the async load and cleared again if it fails.
        if (activity != null) activity.setJumpToCashInProgress(true);
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        progressBarDialog.show();
        // The load runs with false as its first argument, the same as the cancelZZStatus reload.
        kitTableControl.asyncGetTempOrderInfo(false, table, theCashingMessage,
                new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                    @Override
                    public void onSuccess(CtrlResult<HaveChooseCashingMessage> result) {
                        progressBarDialog.dismiss();
                        if (tar != null) {
                            // The target table takes the people count of currentSaleTable, so that
                            // field must still hold the moved bill here.
                            tar.setNum(currentSaleTable.getPeople());
                        }
                        // Required goods are added only for a target that had no open bill before,
                        // since a new bill was created for the transfer.
                        if (paramTurnInfos != null && paramTurnInfos.getTableOrderCount() <= 0) {
                            // 添加必选菜品
                            kitTableControl.putRequiredGoods(MyResManager.getInstance().theCashingMessage, optionalGoodsList);
                        }
                        // paramTurnInfos is handed over even when it is null, so
                        // MyResManager.turnDishInfos is reset in that case.
                        MyResManager.getInstance().turnDishInfos = paramTurnInfos;
                        jump();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> result) {
                        progressBarDialog.dismiss();
                        // A failed load clears the in-progress flag and shows an error; the screen
                        // stays on the table list.
                        if (activity != null) activity.setJumpToCashInProgress(false);
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.get_table_info_error), getContext());
                    }
                });
    }

    @OnClick(R.id.table_close_table)
    void closeTableOnClick() {
       
        // Closing needs a chosen table; without one it only logs.
        if (currentTable == null) {
            LogUtil.E("currentTable is null");
            return;
        }
        // The close works on the bills the table object already holds, not on a fresh query.
        closeTableByBranchTable(currentTable);
    }

    /**
     * Closes an empty bill: it keeps bills with no pending order, no chosen items and status 2,
     * then closes one directly or lets the user pick from several. A server order is closed on the
     * server first; a local bill is removed at once.
     */
    private void closeTableByBranchTable(BranchTable inputTable) {
   // A null table, for example curCashBt from the zuofei event, does nothing.
   if (inputTable == null) {
       return;
   }
   // ttStatus comes from the table object as loaded; it is iterated without reloading.
   List<TemporarySalesTable> ttStatus = inputTable.getTtStatus();
   Application app = ApplicationUtil.getApp();
   HaveChooseItemDB itemDB = new HaveChooseItemDB(app);
   TemporarySalesTableDB db1 = new TemporarySalesTableDB(app);
   // When no bill passes all three tests, nothing happens and no message is shown.
   List<TemporarySalesTable> filtList = new ArrayList<>();
   //只保留无接单记录、无点菜记录且状态为2的订单
   for (TemporarySalesTable table : ttStatus) {
            if (KitTableControl.findBranchTableTempOrder(String.valueOf(inputTable.getId()), String.valueOf(table.getDietId())) == null
                    && itemDB.findDataByTableIdAndSaleCode(String.valueOf(inputTable.getId()), table.getSale_code()).size() == 0) {
                // Only status 2 bills may be closed, even when onShowOpenTableOpera enabled
                // btnClose for a bill of another status.
                if (table.getStatus() == 2) {
                    filtList.add(table);
                }
            }
        }
   if (filtList.size() == 1) {
       // A dietId above 0 means a server order, which goes through the scan-more gate and the
       // server close.
       if (filtList.get(0).getDietId() > 0) {
           //dietId大于0的订单需要通知后台关单
           if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore()) {
               DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
               return;
           }
           LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.close_table_load));
           ld.show();
           // Server close and local cleanup run as CtrlTask work; an exception becomes the
           // close-failed message.
           CtrlTask<Void> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
               @Override
               public CtrlResult<Void> doWork() {
                   try {
                       //上传后台关闭订单
                       String str = PosApi.closeOrder(String.valueOf(filtList.get(0).getDietId()));
                       JSONObject jsonObject = new JSONObject(str);
                       boolean isSuccess = jsonObject.getBoolean("isSuccess");
                       // Only a successful server reply triggers the local cleanup.
                       if (isSuccess) {
                           Application app = ApplicationUtil.getApp();
                           TemporarySalesTableDB db = new TemporarySalesTableDB(app);
                           // Sold-out counts and coupons are restored for the bill before its
                           // items and row are deleted.
                           kitTableControl.revertGuqingAndQuanWhenPayed(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
                           itemDB.delByTableIdAndSaleCode(inputTable.getId(), filtList.get(0).getSale_code());
                           db.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
                           // The pending-order row is removed by table code and order id too.
                           delBranchTableOrderInfoById(inputTable.getCode(), "" + filtList.get(0).getDietId());
                       }
                   } catch (Exception e) {
                       LogUtil.w("关闭桌台异常", e);
                       return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.close_table_fail));
                   }
                   // The work reports success whenever no exception was thrown.
                   return CtrlResult.createSuccessResult();
               }
           }, new CtrlTask.ICtrlResp<Void>() {
               @Override
               public void onSuccess(CtrlResult<Void> result) {
                   List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                   for (BranchTable branchTable : dataSet) {
                       branchTable.setChoose(false);
                   }
                   branchTableAdapter.setDataSet(dataSet);
                   ld.dismiss();
                   setEnable(false);
                   btnClose.setAlpha((float) 0.5);
                   btnClose.setEnabled(false);
                   AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.close_table_succeed));
                   // A refresh_table_batai event is posted after closing; onEventMainThread here
                   // has no branch for that type.
                   EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
               }

               @Override
               public void onFailOrCancel(CtrlResult<Void> result) {
                   ld.dismiss();
                   MessageDialog dialog = new MessageDialog(getContext());
                   dialog.show();
                   dialog.setMessage(result.getRespMsg());
               }
           });
           task.exec();
       } else {
           // A local bill restores only the items not yet sent, through
           // findUnLuoDataByTableIdAndSaleCode, and is then deleted on the main thread without a
           // loading dialog.
           List<HaveChooseItem> list = itemDB.findUnLuoDataByTableIdAndSaleCode(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
           // The restore runs asynchronously with no callback, so the deletions below do not wait
           // for it.
           kitTableControl.asyncRevertGuqingAndQuan(list, null);
           itemDB.delByTableIdAndSaleCode(inputTable.getId(), filtList.get(0).getSale_code());
           db1.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
           LogUtil.D("桌台已无订单");
           db1.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
           List<BranchTable> dataSet = branchTableAdapter.getDataSet();
           for (BranchTable branchTable1 : dataSet) {
               branchTable1.setChoose(false);
           }
           branchTableAdapter.setDataSet(dataSet);
           setEnable(false);
           btnClose.setAlpha((float) 0.5);
           btnClose.setEnabled(false);
           AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.close_table_succeed));
           // Same event and button reset as the server path.
           EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
       }
   } else if (filtList.size() > 1) {
       // Several closable bills open the selection dialog; the pick takes the server or local path
       // by its dietId.
       jump2Kitable(9, inputTable, filtList, new kitPzSelectDialog.click() {
           @Override
           public void onClick(TemporarySalesTable tt) {
               if (tt.getDietId() > 0) {
                   //dietId大于0的订单需要通知后台关单
                   if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore()) {
                       DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                       return;
                   }
                   LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.close_table_load));
                   ld.show();
                   CtrlTask<Void> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                       @Override
                       public CtrlResult<Void> doWork() {
                           try {
                               //上传后台关闭订单
                               String str = PosApi.closeOrder(String.valueOf(tt.getDietId()));
                               JSONObject jsonObject = new JSONObject(str);
                               boolean isSuccess = jsonObject.getBoolean("isSuccess");
                               if (isSuccess) {
                                   Application app = ApplicationUtil.getApp();
                                   TemporarySalesTableDB db = new TemporarySalesTableDB(app);
                                   kitTableControl.revertGuqingAndQuanWhenPayed(String.valueOf(inputTable.getId()), tt.getSale_code());
                                   itemDB.delByTableIdAndSaleCode(inputTable.getId(), tt.getSale_code());
                                   db.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), tt.getSale_code());
                                   delBranchTableOrderInfoById(inputTable.getCode(), "" + tt.getDietId());
                               }
                           } catch (Exception e) {
                               LogUtil.w("关闭桌台异常", e);
                               return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.close_table_fail));
                           }
                           return CtrlResult.createSuccessResult();
                       }
                   }, new CtrlTask.ICtrlResp<Void>() {
                       @Override
                       public void onSuccess(CtrlResult<Void> result) {
                           List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                           for (BranchTable branchTable : dataSet) {
                               branchTable.setChoose(false);
                           }
                           branchTableAdapter.setDataSet(dataSet);
                           setEnable(false);
                           btnClose.setAlpha((float) 0.5);
                           btnClose.setEnabled(false);
                           ld.dismiss();
                           AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.close_table_succeed));
                           EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
                       }

                       @Override
                       public void onFailOrCancel(CtrlResult<Void> result) {
                           ld.dismiss();
                           MessageDialog dialog = new MessageDialog(getContext());
                           dialog.show();
                           dialog.setMessage(result.getRespMsg());
                       }
                   });
                   task.exec();
               } else {
                   // A local pick uses its own database helper; the item helper comes from the
                   // enclosing method.
                   Application application = ApplicationUtil.getApp();
                   TemporarySalesTableDB db = new TemporarySalesTableDB(application);
                   List<HaveChooseItem> list = itemDB.findUnLuoDataByTableIdAndSaleCode(String.valueOf(inputTable.getId()), tt.getSale_code());
                   kitTableControl.asyncRevertGuqingAndQuan(list, null);
                   itemDB.delByTableIdAndSaleCode(inputTable.getId(), tt.getSale_code());
                   db.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), tt.getSale_code());
                   List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                   for (BranchTable branchTable1 : dataSet) {
                       branchTable1.setChoose(false);
                   }
                   branchTableAdapter.setDataSet(dataSet);
                   setEnable(false);
                   btnClose.setAlpha((float) 0.5);
                   btnClose.setEnabled(false);
                   AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.close_table_succeed));
                   EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
               }
           }

           @Override
           public void onDismiss() {

           }
       });
   }
    }

    /**
     * Deletes a pending-order row, resolving the table id from the table code through the local
     * table database.
     */
    public static void delBranchTableOrderInfoById(String tableCode, String orderId) {
        BranchTableTempOrderDb branchTableTempOrderDb = new BranchTableTempOrderDb(ApplicationUtil.getApp());
        BranchTable orgiBranchTable = new BranchTableDB(ApplicationUtil.getApp()).selectDataByCode(tableCode);
        // An unknown table code only logs, and no row is deleted.
        if (orgiBranchTable != null) {
            branchTableTempOrderDb.deleteByOrderIdAndTableId(orderId, String.valueOf(orgiBranchTable.getId()));
        } else {
            LogUtil.E("branch table is null");
        }
    }

    /**
     * Checks in the background whether local bills with dietId "0" exist while any food-order
     * channel is open; if so it shows the sync error, and on success it does nothing.
     */
    private void checkHistoryBill() {
   CtrlTask<String> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
     @Override
     public CtrlResult<String> doWork() {
         Application application = ApplicationUtil.getApp();
         TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(application);
         // dietId is matched as the string "0".
         List<TemporarySalesTable> orgiCurrData = temporarySalesTableDB.selectADataByDietId("0");
         QrFoodOrderSet qrFoodOrderSet = CashierFunc.newInstance().getQrFoodOrderSet();
         // A missing QrFoodOrderSet counts as all channels closed.
         boolean openFoodOrder = qrFoodOrderSet != null && (qrFoodOrderSet.isAllowAppFoodOrder() || qrFoodOrderSet.isAllowPosFoodOrder() || qrFoodOrderSet.isAllowQrFoodOrder());
         // The error is returned only when a channel is open and such bills exist.
         if (openFoodOrder && !orgiCurrData.isEmpty()) {
             return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.open_scan_error_try_sync));
         }
         return CtrlResult.createSuccessResult();
     }
 }, new CtrlTask.ICtrlResp<String>() {
     @Override
     public void onSuccess(CtrlResult<String> result) {
     }

     @Override
     public void onFailOrCancel(CtrlResult<String> result) {
         DialogShowManager.show(result.getRespMsg(), getContext());
     }
 });
 ctrlTask.exec();
    }

    /**
     * Asks whether to accept a pending order: reject calls refuseJieDan for the table and order,
     * accept calls jieDanOrder.
     */
    private void popJieDanAskDialog(BranchTable branchTable, BranchTableTempOrder t) {
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setContent(ApplicationUtil.getApp1().getString(R.string.customer_bill_is_show));
        dialog.setCancelText(ApplicationUtil.getApp1().getString(R.string.reject));
        dialog.setOKText(ApplicationUtil.getApp1().getString(R.string.Take_orders));
        dialog.openXIcon();
        // The dialog closes before the request starts in both handlers.
        dialog.setOnClickCancel(view -> {
            dialog.dismiss();
            refuseJieDan(branchTable, t);
        });
        dialog.setOnClickOk(view -> {
            dialog.dismiss();
            jieDanOrder(t);
        });
    }

    /**
     * Rejects the pending order and on success refreshes the whole screen through
     * refreshAfterUpdate(null); failure shows a fixed message, not the control's.
     */
    private void refuseJieDan(BranchTable bt,BranchTableTempOrder t) {
        LogUtil.I("拒绝接单");
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
        progressBarDialog.show();
        kitTableControl.refuseOrder(bt,t, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                refreshAfterUpdate(null);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.rj_fail), getContext());
            }
        });
    }

    /**
     * Accepts the pending order; success only closes the progress dialog, with no refresh here.
     */
    private void jieDanOrder(BranchTableTempOrder t) {
        LogUtil.I("点击接单");
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
        progressBarDialog.show();
        kitTableControl.clickJieDan(t, new CtrlTask.ICtrlResp<Void>() {
              @Override
              public void onSuccess(CtrlResult<Void> result) {
                  progressBarDialog.dismiss();
              }

              @Override
              public void onFailOrCancel(CtrlResult<Void> result) {
                  progressBarDialog.dismiss();
                  DialogShowManager.show(result.getRespMsg(), getContext());
              }
          });
    }

    /**
     * 扫描返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Scanner results reach the open cash dialog from two sources: the scanner service's
        // START_SCAN request, whose first entry in the "data" list is read under "VALUE", and
        // request code 200, whose result is the "code" extra.
        if (requestCode == SunmiDeviceService.START_SCAN) {//商米扫码
            LogUtil.D("接收到商米扫码返回");
            if (intent != null) {
                Bundle bundle1 = intent.getExtras();
                // The extras bundle and its "data" list are assumed to be present once the intent
                // is non-null.
                ArrayList<HashMap<String, String>> resultList = (ArrayList<HashMap<String, String>>) bundle1.getSerializable("data");
                // Only the first result is used when several come back.
                if (resultList.size() > 0) {
                    LogUtil.D("商米扫码返回code值" + resultList.get(0).get("VALUE"));
                    if (cashDialog != null && cashDialog.isShowing()) {
                        cashDialog.setSunmiScan(resultList.get(0).get("VALUE"));
                    }
                }
            }
            //一敏扫码
        } else if (requestCode == 200) {
            // An empty or missing code is ignored.
            LogUtil.D("接收到一敏扫码返回");
            if (intent != null) {
                String code = intent.getStringExtra("code");
                if (!BaseUtil.isNull(code)) {
                    LogUtil.D("一敏扫码返回code值" + code);
                    if (cashDialog != null && cashDialog.isShowing())
                        cashDialog.setSunmiScan(code);
                }
            }
        }
        // The base class still gets every result after the scan handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The layout bound by the BindView fields above.
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.layout_tablelist;
    }
}
