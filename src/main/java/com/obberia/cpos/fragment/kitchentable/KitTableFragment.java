/*
 * Shows one table's unfinished and finished bills and drives the table actions: opening the table,
 * adding food, changing table or headcount, printing, checkout, whole-bill refund and reverse
 * checkout. newInstance packs the table's code, name, id and headcount into arguments. setUpData
 * reads them back, builds the KitTableControl and fills both lists from its query; reloadData
 * repeats that query after a refund or a table change. Opening a table or adding food fills the
 * HaveChooseCashingMessage shared through MyResManager, then jump() swaps in CashFragment.
 * Checkout keeps cashDialog as a one-at-a-time guard, which is cleared by a CLOSE_CASH event from
 * the EventBus subscription or by a failed load.
 */
package com.obberia.cpos.fragment.kitchentable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.obberia.bean.KitTableBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.payutils.AppBackRefund;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.SunmiPresentation;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Guqing;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TableInfo;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Description:厨房 桌台 点餐主界面
 * 1.单击开台，输入人数后进入点餐界面
 * 2.桌台界面，有未结单时，开台按钮变成拼台
 * 3.按结算，弹出收银框
 */
public class KitTableFragment extends BaseFragment {
    //已结、未结账单数据
    private KitBillAdapter unFinishAdapter;
    /**
     * Adapter for finished bills; it remembers the selected row and reports its per-row buttons
     * through the child-click listener set in setUpView.
     */
    private KitFinishedBillAdapter finishedAdapter;
    /**
     * Assigned in setUpData; the row callbacks and reloadData all dereference it, so they depend
     * on setUpData having run first.
     */
    private KitTableControl ktc;
    //想要结算的订单id
    private String cashBillNo;

    //人数和桌号ID
    private int people;
    /**
     * Both start from the arguments. people is overwritten by the open-table and change-headcount
     * dialogs, and tableId by a successful table transfer; jump() and later queries use whatever
     * value is current.
     */
    private int tableId;

    @BindView(R.id.table_code)
    public TextView tableCodeView;
    @BindView(R.id.table_name)
    public TextView tableNameView;
    //未结账单列表
    @BindView(R.id.bill_weijie)
    public ListView unCashListView;
    //已结账单列表
    @BindView(R.id.bill_yijie)
    public ListView cashedListView;
    //开台（or拼台）
    @BindView(R.id.button_start)
    public Button openBtn;

    // 弹框
    private CashDialog cashDialog;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.layout_kittable;
    }

    @Override
    protected void setUpView() {
        // Registering here lets onEventMainThread receive payment, recalculation, close and scan
        // events; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        unFinishAdapter = new KitBillAdapter();
        unCashListView.setAdapter(unFinishAdapter);
        finishedAdapter = new KitFinishedBillAdapter();
        cashedListView.setAdapter(finishedAdapter);

        openBtn.setOnClickListener(v -> {
            //开台
            openTable();
        });
        // Tapping a finished bill only marks it as selected in the adapter and scrolls the list to
        // it; the actions come from that row's buttons.
        cashedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finishedAdapter.setSelectPos(position);
                cashedListView.setSelection(position);
            }
        });

        // Each unfinished-bill button hands back the TemporarySalesTable of its row, and the
        // handlers below work on that object directly.
        unFinishAdapter.setOnKitunfinishOptCallback(new KitBillAdapter.OnKitunfinishOptCallback() {
            @Override
            public void kitReprint(TemporarySalesTable tst) {
                LogUtil.I("厨打重打:" + tst.getTableName());
                ktc.rePrintKit(tst);
            }

            @Override
            public void changeTable(TemporarySalesTable tst) {
                LogUtil.I("转台:" + tst.getTableName());
                exTable(tst);
            }

            @Override
            public void changePeople(TemporarySalesTable tst) {
                LogUtil.I("修改人数:" + tst.getTableName());
                exPeople(tst);
            }

            @Override
            public void doAddFood(TemporarySalesTable tst) {
                LogUtil.I("点餐加菜:" + tst.getTableName());
                add(tst);
            }

            @Override
            public void prePrint(TemporarySalesTable tst) {
                LogUtil.I("预打:" + tst.getTableName());
                // The code shown in the header is sent, and after a transfer that is the new
                // table's code.
                String code = tableCodeView.getText().toString();
                ktc.prePrint(code, tst);
            }

            @Override
            public void doCash(TemporarySalesTable tst) {
                // Repeated taps inside the debounce window are dropped here. cash() adds a second
                // guard on cashDialog.
                if (ButtonUtils.isFastDoubleClick(65315)) {
                    LogUtil.I("多次点击");
                    return;
                }
                LogUtil.I("结算:" + tst.getTableName());
                cash(tst);
            }
        });

        // Refund and reverse checkout are not called directly; they run inside the callback passed
        // to AuthUtil's permission check for their own permission constant.
        finishedAdapter.setOnItemChildClickListener((position, view, table) -> {
            switch (view.getId()) {
                case R.id.button_xudan:
                    LogUtil.I("续单 " + position);
                    break;

                case R.id.button_reprint:
                    LogUtil.I("重打 " + position);
                    ktc.rePrint(table.getSale_code());
                    break;

                case R.id.button_fanjie:
                    LogUtil.I("反结账");
                    AuthUtil.checkLoginEmpPermission(Constants.AUTH_FANJIE, getContext(), () -> fanJie(table));
                    break;

                case R.id.btn_bill_chargeback:
                    LogUtil.I("退此单 " + position);
                    AuthUtil.checkLoginEmpPermission(Constants.AUTH_REFUND, getContext(), () -> returnBill(table));
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * The bundle keys "code", "name", "tableid" and "people" must match the ones setUpData reads.
     */
    public static KitTableFragment newInstance(BranchTable tableInfo) {
        KitTableFragment fragment = new KitTableFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", tableInfo.getCode());
        bundle.putString("name", tableInfo.getName());
        bundle.putInt("tableid", tableInfo.getId());
        bundle.putInt("people", tableInfo.getPeople());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setUpData() {
        // Without arguments tableId and people keep their default 0, and the query below runs for
        // table id 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String tableCode = bundle.getString("code");
            String tableName = bundle.getString("name");
            tableId = bundle.getInt("tableid");
            people = bundle.getInt("people");
            tableCodeView.setText(tableCode);
            tableNameView.setText(tableName);
        }
        //查询订单数据
        ktc = new KitTableControl();
        // On success the result is split between the two adapters; a failure leaves both lists and
        // the button label unchanged.
        ktc.queryData(tableId, new CtrlTask.ICtrlResp<KitTableBean>() {
            @Override
            public void onSuccess(CtrlResult<KitTableBean> resp) {
                KitTableBean data = resp.getData();
                unFinishAdapter.setDataList(data.getUnFinishList());
                finishedAdapter.setDataList(data.getFinishedList());
                //桌台已被开，点击“开台”时会变为拼台
                if (data.getUnFinishList().size() > 0) {
                    openBtn.setText("拼台");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<KitTableBean> resp) {
            }
        });
    }

    /**
     * Same query as setUpData but with the current tableId, so after a transfer it loads the new
     * table's bills.
     */
    public void reloadData() {
        ktc.queryData(tableId, new CtrlTask.ICtrlResp<KitTableBean>() {
            @Override
            public void onSuccess(CtrlResult<KitTableBean> resp) {
                KitTableBean data = resp.getData();
                unFinishAdapter.setDataList(data.getUnFinishList());
                finishedAdapter.setDataList(data.getFinishedList());
                //桌台已被开，点击“开台”时会变为拼台
                if (data.getUnFinishList().size() > 0) {
                    openBtn.setText("拼台");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<KitTableBean> resp) {
            }
        });
    }

    /**
     * A whole-bill refund is refused when the bill is already flagged as refunded or any detail
     * line has a partial refund. Otherwise a confirm dialog runs as a small state machine on
     * transStatus: 4 waits for confirmation, 3 means the refund is running, 0 means it is done and
     * 1 means it failed.
     */
    private void returnBill(SalesTable table) {
        if (table == null) {
            return;
        }
        // Either flag equal to 1 counts as already refunded.
        if (table.getIs_refund() == 1 || table.getRefundStatus() == 1) {
            //已退货单无法进行整单退货操作
            TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.show();
            tipDialog.setConfirmStyle();
            tipDialog.setContent("该账单已经退单，请选择其他账单");
            tipDialog.setOnClickOk(v -> {
                tipDialog.dismiss();
            });
        } else {
            SalesDetailTableDB salesDetailTableDB = new SalesDetailTableDB(ApplicationUtil.getApp());
            //当前账单已经有退货过的数据了  不支持整单退
            boolean existRefund = salesDetailTableDB.isExistRefund(table.getSale_code());
            if (existRefund) {
                TipDialog tipDialog = new TipDialog(getActivity());
                tipDialog.show();
                tipDialog.setConfirmStyle();
                tipDialog.setContent("该账单含有单品退货的商品，无法整单退");
                tipDialog.setOnClickOk(v -> {
                    tipDialog.dismiss();
                });
                return;
            }

            TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.show();
            // The dialog starts at 4, so the first OK starts the refund.
            tipDialog.setTransStatus(4);
            tipDialog.setContent("确定进行退款操作?");
            tipDialog.setOnClickOk(v -> {
                LogUtil.I("点击【确定退款】,step=" + tipDialog.getTransStatus());
                // Trace: OK at 4 sets 3 and calls refundInner, and further taps only toast.
                // refundInner then sets 0 or 1, and the next OK either dismisses and reloads (0)
                // or just dismisses (1, via the final else).
                if (tipDialog.getTransStatus() == 4) {
                    tipDialog.setTransStatus(3);
                    tipDialog.setContent("正在进行退款中，请稍等...");
                    //开始退货
                    refundInner(table.getSale_code(), table.getReceived_amount(), tipDialog);
                } else if (tipDialog.getTransStatus() == 0) {
                    //退款已完成，关闭弹框
                    tipDialog.dismiss();
                    //刷新点餐界面
                    reloadData();
                } else if (tipDialog.getTransStatus() == 3) {
                    //如果正在进行退款中
                    AppHandler.showUIToast("正在退款中，无法取消");
                } else {
                    // Reached at status 1 after a failed refund: the dialog closes without
                    // reloading.
                    tipDialog.dismiss();
                }
            });
            tipDialog.setOnClickCancel(v -> {
                LogUtil.I("点击【取消退款】,step=" + tipDialog.getTransStatus());
                //判断退款的状态
                if (tipDialog.getTransStatus() == 3) {
                    AppHandler.showUIToast("正在退款中，无法取消");
                } else if (tipDialog.getTransStatus() == 0) {
                    tipDialog.dismiss();
                    //刷新点餐界面
                    reloadData();
                } else {
                    tipDialog.dismiss();
                }
            });
        }

    }

    /**
     * 整单退款，成功后更新估清，并在弹框中显示结果
     */
    private void refundInner(String batch_no, double returnAmt, TipDialog dialog) {
        // Constructed with the current activity and an AppBackRefund, then started with the sale
        // code inside the task below.
        RefundUtilTemp refundUtil = new RefundUtilTemp();
        refundUtil.setContext(getActivity(), new AppBackRefund());
        // Only state 1 from refundUtil.start counts as success, and only then is the stock
        // restored through refreshGuqing before a success result is returned. Any other state
        // returns null instead.
        CtrlTask task = new CtrlTask(() -> {
            boolean resultFlag = false;
            if (refundUtil.start(batch_no).getState() == 1) {
                resultFlag = true;
            }
            if (resultFlag == true) {
                refreshGuqing(batch_no); //退单成功，更新估清
                return CtrlResult.createSuccessResult();
            }
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                // Status 0 makes both dialog buttons dismiss and reload the bill lists.
                dialog.setTransStatus(0);
                dialog.setContent("退款完成");
                // Two refresh events go out: refresh_code, and refresh_goods so that goods
                // management reloads its stock figures.
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
                //通知商品管理里面更新估清数量
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                // Status 1 routes the next OK or Cancel to a plain dismiss.
                dialog.setTransStatus(1);
                dialog.setContent("退款失败");
            }
        });
        task.exec();
    }

    /**
     * 退单成功，更新估清
     */
    private void refreshGuqing(String salecode) {
        // Puts the refunded quantity of each sold line back into its Guqing record. Lines whose
        // goods have no record are skipped, and an empty detail list returns at once.
        List<SalesDetailTable> salesDetailTables = CashierFunc.newInstance().getSaleDetails(salecode);
        if (salesDetailTables.isEmpty()) {
            return;
        }
        for (SalesDetailTable table : salesDetailTables) {
            Guqing guqing = CashierFunc.newInstance().getGuqingByGoodsId(table.getGoods_id() + "");
            if (guqing != null) {
                // The sum is truncated to int. For example, a detail amount of 2.0 plus a stock of
                // 5 stores 7, and 1.5 plus 5 stores 6.
                int num = (int) (table.getAmount() + guqing.getAmount());
                CashierFunc.newInstance().updateGuqing(table.getGoods_id() + "", num);
            }
        }
    }

    /**
     * Adding food reuses the shared message, or creates and stores one if none exists. It sets
     * mode 1 and clears the member, then asyncGetTempOrderInfo(false, ...) loads the existing
     * order into it before jump(). The progress dialog is dismissed on both outcomes.
     */
    private void add(TemporarySalesTable t) {
        HaveChooseCashingMessage c = MyResManager.getInstance().theCashingMessage;
        if (c == null) {
            c = new HaveChooseCashingMessage();
            MyResManager.getInstance().theCashingMessage = c;
        }
        c.setMode(1);
        c.clearMember();
        //开启进度条
        final ProgressBarDialog pbDialog = new ProgressBarDialog(getContext());
        pbDialog.show();
        ktc.asyncGetTempOrderInfo(false, t, c, new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
            @Override
            public void onSuccess(CtrlResult<HaveChooseCashingMessage> resp) {
                pbDialog.dismiss();
                jump();
            }

            @Override
            public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> resp) {
                pbDialog.dismiss();
                DialogShowManager.show("转换数据异常,获取桌台信息失败", getContext());
            }
        });
    }


    /**
     * The dialog's hint shows the current headcount. Input of 100 or more is rejected, and input
     * of 0 or less keeps the previous count: with a hint of "4人", entering 6 sets 6 and entering 0
     * keeps 4.
     */
    private void openTable() {
        //弹框后进入点餐界面
        LogUtil.I("[开台] " + tableCodeView.getText().toString());
        final CustomDialog cDialog = new CustomDialog(getContext());
        cDialog.show();
        cDialog.setXText();
        cDialog.setIntegerInputType();
        cDialog.setTitle("开台-点餐");
        cDialog.setEditHint(people + "人");
        cDialog.setOkOnClick(v -> {
            double number = cDialog.getNumber();
            if (number >= 100) {
                DialogShowManager.show("人数超上限", getContext());
                return;
            }
            if (number > 0) {
                people = (int) number;
            }
            HaveChooseCashingMessage c = MyResManager.getInstance().theCashingMessage;
            // Both branches end with mode 0 and the same table id, code, name, headcount and open
            // time taken from the SNTP time manager. The existing message is first put through
            // reset(true), and a new one is stored in MyResManager.
            if (c != null) {
                LogUtil.I("c is not null");
                c.reset(true);
                c.setMode(0);
                c.setTable_id(tableId);
                c.setTableCode(tableCodeView.getText().toString());
                c.setTableName(tableNameView.getText().toString());
                c.setTablePeople(people);
                c.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            } else {
                c = new HaveChooseCashingMessage();
                c.setTable_id(tableId);
                c.setTableCode(tableCodeView.getText().toString());
                c.setTableName(tableNameView.getText().toString());
                c.setTablePeople(people);
                c.setMode(0);
                c.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
                MyResManager.getInstance().theCashingMessage = c;
            }
            //切换界面
            jump();
            cDialog.dismiss();
        });
    }

    /**
     * jump() hides the activity's left view, then builds a TableInfo from the current people,
     * header texts and tableId. It passes that as the "table" argument to a new CashFragment,
     * loaded under the order title and registered in fragment list slot 5.
     */
    private void jump() {
        PosMainActivity activity = (PosMainActivity) getActivity();
        if (activity != null) {
            //去CashFragment ，隐藏左侧布局
            LogUtil.I("LeftView GONE");
            activity.getLeftView().setVisibility(View.GONE);
        }
        CashFragment fragment = new CashFragment();
        Bundle bundle = new Bundle();
        TableInfo tableInfo = new TableInfo();
        tableInfo.setPeople(people);
        tableInfo.setTableName(tableNameView.getText().toString());
        tableInfo.setTableCode(tableCodeView.getText().toString());
        tableInfo.setTableId(tableId);
        bundle.putSerializable("table", tableInfo);
        fragment.setArguments(bundle);
        if (getActivity() instanceof PosMainActivity) {
            PosMainActivity fragmentCommon = (PosMainActivity) getActivity();
            fragmentCommon.loadFragment(fragment, getString(R.string.order_order));
            fragmentCommon.addFragmentList(5, fragment, getString(R.string.order_order));
        }
    }

    //修改人数
    private void exPeople(TemporarySalesTable temporarySalesTable) {
        final CustomDialog cDialog = new CustomDialog(getContext());
        cDialog.show();
        cDialog.setXText();
        cDialog.setTitle("修改人数");
        cDialog.setEditHint("当前" + temporarySalesTable.getPeople() + "人,请输入新的人数");
        cDialog.setOkOnClick(v -> {
            double number = cDialog.getNumber();
            if (number <= 0) {
                DialogShowManager.show("人数不能为0", getContext());
                return;
            }
            if (number >= 100) {
                DialogShowManager.show("人数超上限", getContext());
                return;
            }
            int curPeople = temporarySalesTable.getPeople();
            int newPeople = (int) number;
            if (curPeople == newPeople) {
                DialogShowManager.show("桌台人数相同，请重新输入", getContext());
                return;
            }
            people = newPeople;
            temporarySalesTable.setPeople(people);
            unFinishAdapter.notifyDataSetChanged();
            cDialog.dismiss();
            AppHandler.showUIToast("桌台人数修改成功");
        });
    }

    //转台
    private void exTable(TemporarySalesTable temporarySalesTable) {
        // Captured when the dialog opens, so the same-table check compares against the table shown
        // at that moment.
        final String tableCode = tableCodeView.getText().toString();
        final String tableName = tableNameView.getText().toString();
        final CustomDialog cDialog = new CustomDialog(getContext());
        cDialog.show();
        cDialog.setXText();
        cDialog.setTitle(getString(R.string.revolving_stage));
        cDialog.setEditHint("当前台号" + tableCode + ",请输入新桌台号");
        cDialog.setOkOnClick(v -> {
            final String newTableNo = cDialog.getTableNo();
            if (TextUtils.isEmpty(newTableNo)) {
                DialogShowManager.show("请输入桌台号", getContext());
                return;
            }
            if (tableCode.equals(newTableNo)) {
                DialogShowManager.show("桌台号相同，请重新输入", getContext());
                return;
            }
            // Sent with the old name and id, the typed table number and the bill's sale code. On
            // success the returned BranchTable replaces the table fields of the bill, the
            // fragment's tableId and the header, and reloadData then queries the new table. On
            // failure the response message is shown and the dialog stays open.
            ktc.tableChange(tableName, tableId, newTableNo, temporarySalesTable.getSale_code(), new CtrlTask.ICtrlResp<BranchTable>() {
                @Override
                public void onSuccess(CtrlResult<BranchTable> resp) {
                    BranchTable data = resp.getData();
                    temporarySalesTable.setTable_id(String.valueOf(data.getId()));
                    temporarySalesTable.setTableCode(String.valueOf(data.getCode()));
                    temporarySalesTable.setTableName(String.valueOf(data.getName()));
                    tableId = data.getId();
                    tableCodeView.setText(data.getCode());
                    tableNameView.setText(data.getName());
                    cDialog.dismiss();
                    AppHandler.showUIToast("转台操作已完成");
                    KitTableFragment.this.reloadData();
                }

                @Override
                public void onFailOrCancel(CtrlResult<BranchTable> resp) {
                    DialogShowManager.show(resp.getRespMsg(), getContext());
                }
            });
        });
    }


    /**
     * Bills already flagged as refunded are refused. Otherwise confirming switches the dialog to a
     * no-button style with an in-progress message.
     */
    private void fanJie(SalesTable table) {
        if (table.getIs_refund() == 1 || table.getRefundStatus() == 1) {
            DialogShowManager.show("已退货单无法进行反结操作", getContext());
            return;
        }

        TipDialog mDialog = new TipDialog(getContext());
        mDialog.show();
        mDialog.setContent("请确认反结账，该操作不可逆，反结账金额将原路退回，生成退单单据并开启新单据");
        mDialog.setOnClickOk(view -> {
            mDialog.setNoneBtnStyle();
            mDialog.setContent("正在进行反结操作，请稍等...");
            final String tableCode = tableCodeView.getText().toString();
        });
    }

    /**
     * Returns false when no checkout dialog has been created.
     */
    public boolean isCashDialogShowing() {
        if (cashDialog != null) {
            return cashDialog.isShowing();
        }
        return false;
    }

    /**
     * The dialog is assigned before the asynchronous load, so the guard takes effect at once.
     * cashBillNo keeps the sale code of the bill being settled.
     */
    private void cash(TemporarySalesTable temporarySalesTable) {
        // cashDialog being non-null blocks a second checkout. It is cleared by the CLOSE_CASH
        // event or a failed order data load, which re-enables this method.
        if (cashDialog != null) {
            AppHandler.showUIToast("请不要重复点击");
            return;
        }
        cashDialog = new CashDialog(getContext());
        // A fresh message, separate from the shared one used by openTable and add, is filled by
        // asyncGetTempOrderInfo(true, ...) and handed to the dialog.
        final HaveChooseCashingMessage c = new HaveChooseCashingMessage();
        //开启进度条
        final ProgressBarDialog pbDialog = new ProgressBarDialog(getContext());
        pbDialog.show();
        cashBillNo = temporarySalesTable.getSale_code();
        ktc.asyncGetTempOrderInfo(true, temporarySalesTable, c, new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
            @Override
            public void onSuccess(CtrlResult<HaveChooseCashingMessage> resp) {
                pbDialog.dismiss();
                cashDialog.setCurCash(resp.getData());
                cashDialog.show();
            }

            @Override
            public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> resp) {
                pbDialog.dismiss();
                // Clearing the reference after a failed load lets the user try checkout again.
                cashDialog = null;
                DialogShowManager.show("转换数据异常,获取桌台信息失败", getContext());
            }
        });
    }

    /**
     * Called on the main thread by EventBus. PayFinish and zuofei clear the goods on the customer
     * display. PayFragmentChange and recacucalate refresh an open checkout dialog. CLOSE_CASH
     * drops the dialog reference so cash() works again. scan_code forwards a non-empty code to the
     * dialog only while it is showing.
     */
    public void onEventMainThread(EventEntity event) {
        if (event.getEventType() == EventEntity.EVENT_TYPE.PayFinish ||
                event.getEventType() == EventEntity.EVENT_TYPE.zuofei) {
            LogUtil.I("【桌台结账成功或者作废】");
            //结账完成后  清空双屏商品数据
            PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(), 0.0);
        } else if (event.getEventType() == EventEntity.EVENT_TYPE.PayFragmentChange) {
            if (cashDialog != null) {
                LogUtil.I("【桌台混合支付】");
                cashDialog.refreshHavePayListView();
            }
        } else if (event.getEventType() == EventEntity.EVENT_TYPE.recacucalate) {
            if (cashDialog != null) {
                LogUtil.I("【储值重算后价格刷新】");
                cashDialog.setUpData();
            }
        } else if (event.getEventType() == EventEntity.EVENT_TYPE.CLOSE_CASH) {
            if (cashDialog != null) {
                LogUtil.I("关闭收银界面");
                cashDialog = null;
            }
        } else if (event.getEventType() == EventEntity.EVENT_TYPE.scan_code) {
            String code = (String) event.getArg();
            if (!BaseUtil.isNull(code) && cashDialog != null && cashDialog.isShowing()) {
                cashDialog.setSunmiScan(code);
            }
        }
    }

    /**
     * 双屏商米数据初始化
     */
    private void refreshCleanSunmi() {
        // Runs only on devices whose model string contains "t1"; a JSONException from clearing the
        // display is only printed.
        if (DeviceUtils.getModel().contains("t1")) {
            try {
                SunmiPresentation.getInstance().sunmiDisplayclean();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription started in setUpView, so events stop reaching this view once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
