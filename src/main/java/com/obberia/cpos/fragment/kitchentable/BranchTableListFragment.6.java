package com.obberia.cpos.fragment.kitchentable;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.KitPzDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchArea;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.mqtt.MQtt;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.DataConverterUtils;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the shop's tables and opens or shares a table, creating the bill on the server or locally,
 * before moving to ordering.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {

    /**
     * Its long-click handler is fired whenever opening a table fails.
     */
    @BindView(R.id.table_all_table)
    TextView allTableBtn;

    /**
     * 开台
     * @param type     开台类型（0 或 3 为开台，其余为拼台）
     * @param bt       当前餐台信息
     * @param ba       餐台所在区域
     */
    private void ptTable(int type, BranchTable bt, BranchArea ba) {
        // The preference defaults to true, so the people dialog shows unless it has been switched
        // off. When off, the table opens at once with no head-count prompt.
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_open_table_people", true)) {
            KitPzDialog pt = new KitPzDialog(getContext());
            pt.show();
            pt.setXText();
            // Types 0 and 3 are titled as opening a table. Every other type is titled as sharing
            // an occupied table.
            pt.setTitle(String.format("%s %s %s %s", type == 0 || type == 3 ? "开台" : "拼台",
                    ba.getName(), bt.getCode(), "桌台"));
            // The hint shows the table's default head count, which an entry of 0 also falls back
            // to.
            pt.setEditHint(bt.getPeople() + ApplicationUtil.getApp1().getString(R.string.people));
            pt.setIntegerInputType();
            pt.setOkOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards against a second tap starting a second bill while the first is still
                    // being created.
                    if (ButtonUtils.isFastDoubleClick(pt.getBtnOk().getId())) {
                        return;
                    }
                    // -1 means the dialog holds no usable number. The value is a double, and the
                    // cast below drops any fraction, so 4.7 becomes 4.
                    double number = pt.getNumber();
                    if (number == -1) {
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_input_sure_people), getContext());
                        return;
                    }
                    // Head counts of 100 or more are rejected; 99 is the largest accepted.
                    if (number >= 100) {
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_more), getContext());
                        return;
                    }
                    if (number > 0) {
                        bt.setNum((int) number);
                    }
                    // An entry of 0 falls back to the table's default head count, for example 0 on
                    // a table whose default is 6 opens it for 6.
                    if (number == 0) {
                        bt.setNum(bt.getPeople());
                    }
                    // Read here on the UI thread because the dialog is dismissed before the result
                    // callback uses it.
                    final String mark = pt.getMark();
                    final LoadingDialog dialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.create_bill_loading));
                    dialog.show();
                    new CtrlTask(new CtrlTask.ICtrlWork<Pair<String, String>>() {
                        @Override
                        public CtrlResult<Pair<String, String>> doWork() {
                            try {
                                // With this flag on, the bill is created on the server and
                                // mirrored locally. Otherwise a bill is made only in the local
                                // table store, with no network call.
                                if (AppBaseData.getInstance().isStartScanMore()) {
                                    TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());
                                    List<TemporarySalesTable> list = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                    // The server is told how many local rows the table already
                                    // has. A rejected create falls through to the reconciliation
                                    // below rather than failing outright.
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
                                        // Local rows for an open table are stored with status 2,
                                        // the same value the local path sets.
                                        temporarySalesTable.setStatus(2);
                                        temporarySalesTableDB.insertAData(temporarySalesTable);
                                        return CtrlResult.createSuccessResult(new Pair<>(orderId, orderCode));
                                    } else {
                                        // Creation was refused, so the table's open orders on the
                                        // server are fetched and compared by count with the local
                                        // rows for this table.
                                        result = PosApi.findTableInfo(bt.getCode());
                                        jsonObject = new JSONObject(result);
                                        if (jsonObject.getBoolean("isSuccess")) {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                            // A missing or JSON-null order list cannot be compared
                                            // and is reported as a plain creation failure.
                                            JSONArray jsonArray = jsonObject1.isNull("processingOrderList") ? null :
                                                    jsonObject1.getJSONArray("processingOrderList");
                                            if (jsonArray == null) {
                                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail));
                                            }
                                            // When the server lists more open orders than this
                                            // device holds, each missing order is rebuilt locally,
                                            // but the result is still an error asking the user to
                                            // wait, so the table is not opened on this attempt.
                                            if (jsonArray.length() > list.size()) {
                                                LogUtil.D("线上订单超过线下，落单到本地");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                    String orderId = jsonObject2.getString("orderId");
                                                    result = PosApi.findOrderDetail(orderId);
                                                    JSONObject jsonObject3 = new JSONObject(result);
                                                    if (jsonObject3.getBoolean("isSuccess")) {
                                                        JSONObject jsonObject1 = jsonObject3.getJSONObject("data");
                                                        List<DietOrderDetail> dets = MQtt.parseDetail(result);
                                                        DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(jsonObject1);
                                                        boolean flag = false;
                                                        for (TemporarySalesTable t : list) {
                                                            // A remote order counts as already present when any
                                                            // local row's order id matches it.
                                                            if (orderId.equals(String.valueOf(t.getDietId()))) {
                                                                flag = true;
                                                                break;
                                                            }
                                                        }
                                                        if (!flag) {
                                                            LogUtil.I("吧台付款，前台落单");
                                                            KitTableControl kitTableControl = new KitTableControl();
                                                            // Orders found on the server but not locally are
                                                            // placed into the local store through the table
                                                            // control.
                                                            kitTableControl.makeOrderByPos(true, true, true, dietOrderInfo.getTableCode(), dietOrderInfo, dets);
                                                        }
                                                    }
                                                }
                                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.load_history_bill_please_wait));
                                            } else if (list.size() > jsonArray.length()) {
                                                // The server has no open orders while this device
                                                // still holds rows for the table, so every local row
                                                // and its chosen items are removed before asking the
                                                // user to retry.
                                                if (jsonArray.length() == 0 && list.size() > 0) {
                                                    HaveChooseItemDB haveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());
                                                    List<TemporarySalesTable> temporarySalesTables = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                                    for (TemporarySalesTable temporarySalesTable : temporarySalesTables) {
                                                        haveChooseItemDB.delByTableIdAndSaleCode(bt.getId(), temporarySalesTable.getSale_code());
                                                        temporarySalesTableDB.delByTableIdAndSaleCode(String.valueOf(bt.getId()), temporarySalesTable.getSale_code());
                                                    }
                                                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.load_history_bill_please_wait));
                                                } else {
                                                    // Otherwise each remote order that no local row
                                                    // carries by order id has its order code removed
                                                    // from the local rows. The call still ends as an
                                                    // error, so opening only succeeds on a later
                                                    // attempt.
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                        String orderId = jsonObject2.getString("orderId");
                                                        result = PosApi.findOrderDetail(orderId);
                                                        JSONObject jsonObject3 = new JSONObject(result);
                                                        if (jsonObject3.getBoolean("isSuccess")) {
                                                            JSONObject jsonObject1 = jsonObject3.getJSONObject("data");
                                                            DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(jsonObject1);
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
                                                // Equal counts on both sides give nothing to
                                                // reconcile, and this is still reported as a
                                                // creation failure.
                                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail));
                                            }
                                        } else {
                                            return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail));
                                        }
                                    }
                                } else {
                                    // The code is read before the counter is advanced. Reversing
                                    // these two calls would skip a number and leave this bill with
                                    // a code the next bill may also get.
                                    String tradeBillCode = BaseUtil.genarateTradeBillCode();
                                    BaseUtil.incrementBillCode();
                                    TemporarySalesTable temporaryTableBean = new TemporarySalesTable();
                                    TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());
                                    temporaryTableBean.setSale_code(tradeBillCode);
                                    temporaryTableBean.setTable_id(String.valueOf(bt.getId()));
                                    temporaryTableBean.setTableName(bt.getName());
                                    temporaryTableBean.setTableCode(bt.getCode());
                                    temporaryTableBean.setPeople(bt.getNum());
                                    // The open time comes from the network-synced clock rather
                                    // than the device clock.
                                    temporaryTableBean.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());
                                    temporaryTableBean.setStatus(2);
                                    temporarySalesTableDB.insertAData(temporaryTableBean);
                                    // The local path has no server order id, so "0" is returned.
                                    // jumpGoods parses this value as an int, so it must stay
                                    // numeric.
                                    return CtrlResult.createSuccessResult(new Pair<>("0", tradeBillCode));
                                }
                            } catch (Exception e) {
                                LogUtil.w("创建空单异常", e);
                                // Without a connection the user sees a no-network reason instead
                                // of the raw exception text.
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
                            // The remark typed in the people dialog goes with the result. The path
                            // without the dialog passes null.
                            actionAfterOpenTableSuc(type, bt, data, mark);

                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Pair<String, String>> data) {
                            // On any failure the all-tables button's long-click handler runs
                            // before the dialogs close and the message is shown.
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
                                                JSONObject jsonObject1 = jsonObject3.getJSONObject("data");
                                                List<DietOrderDetail> dets = MQtt.parseDetail(result);
                                                DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(jsonObject1);
                                                boolean flag = false;
                                                for (TemporarySalesTable t : list) {
                                                    // In this path a local row matches only if both its
                                                    // order id and its total amount equal the remote
                                                    // order's. A row with the same id but a different
                                                    // total is treated as missing and placed again.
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
                                                    JSONObject jsonObject1 = jsonObject3.getJSONObject("data");
                                                    MQtt.parseDetail(result);
                                                    DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(jsonObject1);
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
                        LogUtil.w("创建空单异常", e);
                        return CtrlResult.createErrorResult(
                                ApplicationUtil.getApp1().getString(R.string.create_null_bill_fail) + ":" + e.getMessage());
                    }
                }
            }, new CtrlTask.ICtrlResp<Pair<String, String>>() {

                @Override
                public void onSuccess(CtrlResult<Pair<String, String>> data) {
                    dialog.dismiss();
                    // Without the people dialog, the table's default head count becomes its number
                    // of diners once the bill exists.
                    bt.setNum(bt.getPeople());
                    actionAfterOpenTableSuc(type, bt, data, null);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<String, String>> data) {
                    dialog.dismiss();
                    // Same failure handling as the dialog path, except that a missing network is
                    // not reported separately here.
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
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        // A non-empty join code marks a table merged into a group. Its data then comes from the
        // group's virtual row, not from this table.
        boolean isJoined = !BaseUtil.isNull(bt.getJoinCode());
        TemporarySalesTable tst = null;
        String saleCode = null;
        if (isJoined) {
            TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());
            // Expects at least one virtual row for the join code. An empty result throws here, and
            // only the first row is used.
            tst = temporarySalesTableDB.selectVirtualTableByJoinCode(bt.getJoinCode()).get(0);
        }
        // An existing cashing message is reset and reused so other holders of the shared instance
        // see the new table. Otherwise a new one is built and stored.
        if (theCashingMessage != null) {
            LogUtil.I("c is not null");
            theCashingMessage.reset(true);
            if (data != null) {
                // Mode 1 means a bill was just created and passed in. Mode 0 means none was
                // passed.
                theCashingMessage.setMode(1);
            } else {
                theCashingMessage.setMode(0);
            }
            // Joined tables share Integer.MAX_VALUE as their table id instead of any real table's
            // id.
            theCashingMessage.setTable_id(!isJoined ? bt.getId() : Integer.MAX_VALUE);
            theCashingMessage.setTableCode(!isJoined ? bt.getCode() : tst.getTableCode());
            theCashingMessage.setTableName(!isJoined ? bt.getName() : tst.getTableName());
            theCashingMessage.setTablePeople(!isJoined ? bt.getNum() : tst.getPeople());
            theCashingMessage.getTableInfo().setJoinCode(bt.getJoinCode());
            theCashingMessage.setBillCode(!isJoined ? saleCode : tst.getSale_code());
            theCashingMessage.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            // A joined table keeps its virtual row's sale code here. When no bill code was set,
            // the new bill's code and parsed order id are taken from data.
            if (data != null && BaseUtil.isNull(theCashingMessage.getBillCode())) {
                theCashingMessage.setBillCode(data.second);
                theCashingMessage.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
        } else {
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
            // Unlike the reuse branch, a passed-in bill replaces the bill code even for a joined
            // table.
            if (data != null) {
                c.setBillCode(data.second);
                c.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
            // Published as the shared instance only after every field is filled.
            MyResManager.getInstance().theCashingMessage = c;
        }
        // Required goods are added to the message that is now shared, which is why this comes
        // after both branches and before the jump.
        kitTableControl.putRequiredGoods(MyResManager.getInstance().theCashingMessage, optionalGoodsList);
        jump();
    }

    /**
     * Used by jumpGoods to add the required goods to the order.
     */
    private KitTableControl kitTableControl;

    /**
     * 可选商品
     */
    private List<HaveChooseItem> optionalGoodsList;


}
