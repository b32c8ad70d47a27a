package com.obberia.cpos.widget;

import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.OnClick;
import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.KitPzDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.mqtt.MQtt;
import com.obberia.service.table.KitTableControl;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.DataConverterUtils;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 台号布局
 */
public class CashDeskViewGroup extends RelativeLayout implements SelfOperaInterface, SelectGoodsAdapter.ItemClickListener,SelectGoodsAdapter.OnSelectedPosChangedListener  {
    /**
     * Join-table flow: checks the current table can be joined, then creates a new bill for it,
     * online in scan-order mode and locally otherwise. Every reconciliation outcome ends as a
     * failure result with a message; only a newly created bill ends in success.
     */
    @OnClick(R.id.pt_tv)
    void ptOnClick() {

        //拼台
        boolean hasSale = false;

        // Repeated taps on the same view id within the fast-click window are ignored, so only one
        // join flow starts.
        if (ButtonUtils.isFastDoubleClick(R.id.pt_tv)) {
            LogUtil.w("多次触发拼台弹窗");
            return;
        }
        final HaveChooseCashingMessage cur = MyResManager.getInstance().theCashingMessage;
        if (cur == null) {
            LogUtil.E("HaveChooseCashingMessage is null");
            return;
        } else if (!BaseUtil.isNull(cur.getTableInfo().getJoinCode())) {
            LogUtil.E(getContext().getString(R.string.lt_not_zhuan));
            return;
        } else {
            // Any chosen item with goodsStatus 0 blocks joining, and the user is told goods exist
            // on the table.
            for (HaveChooseItem item : cur.getHaveChooseItems()) {
                if (item.getGoodsStatus() == 0) {
                    hasSale = true;
                    break;
                }
            }
            if (hasSale) {
                DialogShowManager.show(getContext().getString(R.string.shop_exist_goods), getContext());
                return;
            }
        }

        // Only negative ids are rejected here; 0 still goes on to the table lookup.
        if (cur.getTableInfo().getTableId() < 0) {
            LogUtil.E(" tableId is null ");
            return;
        }
        BranchTableDB branchTableDB = new BranchTableDB(getContext());
        // The lookup takes the id as a string. A null result means the table is not in the local
        // database, and the user is told so.
        final BranchTable bt = branchTableDB.selectDataByID(String.valueOf(cur.getTableInfo().getTableId()));

        if (bt == null) {
            LogUtil.E("BranchTable is null");
            AppHandler.showUIToast(getContext().getString(R.string.not_find_table));
            return;
        }
        // The preference defaults to true, so the people dialog is shown unless it has been
        // switched off. When it is off, the bill is created at once for the table's default people
        // count.
        if (!SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_open_table_people", true)) {
            // No count is asked for on this path, so num takes the table's stored people count
            // before the bill is built.
            bt.setNum(bt.getPeople());
            //不弹框，直接生成订单，显示等待框
            final LoadingDialog loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.create_bill_loading));
            loadingDialog.show();
            // doWork does all network and database work and reports back only through a
            // CtrlResult. The two callbacks only close dialogs and continue the UI flow.
            new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<String, String>>() {
                @Override
                public CtrlResult<Pair<String, String>> doWork() {
                    try {
                        // Scan ordering has just reconnected (the Hou flag is set, the main flag
                        // is not). If the table already holds an online order id, joining is
                        // refused until the state is checked.
                        if (AppBaseData.getInstance().isStartScanMoreHou()&&!AppBaseData.getInstance().isStartScanMore()) {//扫码点餐刚连接
                            //如果线上的orderId大于0，返回错误
                            if(cur.getTableInfo().getOrderId()>0){
                                return CtrlResult.createErrorResult(getContext().getString(R.string.net_connect_error_try_check));
                            }
                        }
                        // In scan-order mode an orderId of 0 means the table info predates
                        // reconnection. The user must sync from the table list first, so no online
                        // order is created from stale state.
                        if (AppBaseData.getInstance().isStartScanMore()) {//扫码点餐  ，创建线上的订单
                            if(cur.getTableInfo().getOrderId()==0){
                                return CtrlResult.createErrorResult("已恢复联网状态，请返回桌台列表同步订单后，继续拼台");
                            }
                            TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());

                            List<TemporarySalesTable> tempList = temporarySalesTableDB.selectADataByTableID(bt.getId());
                            //开台
                            String respMsg = PosApi.createOrder(bt.getCode(), String.valueOf(bt.getNum()),tempList.size());//创建订单
                            JSONObject respObj = new JSONObject(respMsg);
                            if (respObj.getBoolean("isSuccess")) {
                                JSONObject data = respObj.getJSONObject("data");
                                String orderId = data.getString("orderId");
                                String orderCode = data.getString("orderCode");
                                String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                // This detail response is not checked for isSuccess. A missing
                                // "data" object throws JSONException, which the catch below turns
                                // into a failure result.
                                DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(new JSONObject(jsonObjectResult).getJSONObject("data"));
                                TemporarySalesTable temporarySaleTable = DataConverterUtils.dietOrderInfo2Tst(dietOrderInfo.getOrderCode(), bt, dietOrderInfo);
                                // Stored with the same status 2 as a bill created offline.
                                temporarySaleTable.setStatus(2);
                                temporarySalesTableDB.insertAData(temporarySaleTable);//把线上订单本地化
                                return CtrlResult.createSuccessResult(new Pair<String, String>(orderId, orderCode));//返回订单信息，创建成功
                            } else {
                                //先检查当前台桌是否已存在新创建的订单然后推送过来，而数据库里没有数据的
                                String respMsg2 = PosApi.findTableInfo(bt.getCode());//查询桌台信息
                                JSONObject respObj2 = new JSONObject(respMsg2);
                                if (respObj2.getBoolean("isSuccess")) {//调用成功
                                    JSONObject data2 = respObj2.getJSONObject("data");
                                    JSONArray processingOrderList = null;
                                    if (!data2.isNull("processingOrderList")) {
                                        processingOrderList = data2.getJSONArray("processingOrderList");
                                    }
                                    // A null or absent processingOrderList is treated as a
                                    // failure, not as zero orders. An empty array reaches the
                                    // count comparison instead.
                                    if (processingOrderList == null) {
                                        return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                    } else {
                                        // More orders online than local: each online order with no
                                        // local bill of the same dietId and the same total amount
                                        // is written locally through makeOrderByPos. A local bill
                                        // whose id matches but whose amount differs counts as
                                        // missing and is written again. The branch then returns an
                                        // error on purpose, so the user retries once the local
                                        // data has caught up.
                                        if (processingOrderList.length() > tempList.size()) {//线上订单超过线下，落单到本地
                                            LogUtil.D("线上订单超过线下，落单到本地");
                                            for (int i = 0; i < processingOrderList.length(); i++) {//线上订单数量
                                                String orderId = processingOrderList.getJSONObject(i).getString("orderId");//订单的业务id
                                                String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                                JSONObject respObj3 = new JSONObject(jsonObjectResult);
                                                if (respObj3.getBoolean("isSuccess")) {
                                                    JSONObject data3 = respObj3.getJSONObject("data");

                                                    // The detail lines are parsed from the whole
                                                    // response string, while the order info comes from
                                                    // its "data" object.
                                                    List<DietOrderDetail> dietOrderDetailList = MQtt.parseDetail(jsonObjectResult);
                                                    DietOrderInfo orderInfo = DataConverterUtils.jsonObj2OrderInfo(data3);//DietOrderInfo订单信息
                                                    boolean hasFind = false;
                                                    for (TemporarySalesTable temporarySalesTable : tempList) {
                                                        if (orderId.equals(String.valueOf(temporarySalesTable.getDietId()))) {//根据orderId查到
                                                            if (orderInfo.getTotalAmount() == temporarySalesTable.getTotal_amount()) {//判断账单金额一样
                                                                hasFind = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (!hasFind) {
                                                        LogUtil.I("吧台付款，前台落单");

                                                        KitTableControl kitTableControl = new KitTableControl();
                                                        kitTableControl.makeOrderByPos(false, true, orderInfo.getTableCode(), orderInfo, dietOrderDetailList);
                                                    }
                                                }
                                            }
                                            // Reports failure even after pulling orders down, so
                                            // the caller does not continue with a bill that was
                                            // not created.
                                            return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                        } else if (tempList.size() > processingOrderList.length()) {// 线下订单超过线上
                                            // No open orders online but local bills remain: every
                                            // local bill of this table is cleared. The chosen
                                            // items for each sale code go first, then the bill
                                            // itself. The list is read again here rather than
                                            // reusing tempList, so rows added since the first read
                                            // are cleared too.
                                            if(processingOrderList.length()==0&&tempList.size()>0){
                                                HaveChooseItemDB mHaveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());

                                                List<TemporarySalesTable> temporaryyData = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                                for(TemporarySalesTable now:temporaryyData){
                                                    mHaveChooseItemDB.delByTableIdAndSaleCode(bt.getId(), now.getSale_code());
                                                    temporarySalesTableDB.delByTableIdAndSaleCode (String.valueOf(bt.getId()), now.getSale_code());
                                                }
                                                return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                            }else {
                                                // Local has more bills but some orders are online:
                                                // only online orders with no local bill of the same
                                                // dietId lead to a delete, by that order's code. The
                                                // amount is not compared here. Local bills whose
                                                // dietId has no online order are left as they are.
                                                for (int i = 0; i < processingOrderList.length(); i++) {//线上订单数量
                                                    String orderId = processingOrderList.getJSONObject(i).getString("orderId");//订单的业务id
                                                    String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                                    JSONObject respObj3 = new JSONObject(jsonObjectResult);
                                                    if (respObj3.getBoolean("isSuccess")) {
                                                        JSONObject data3 = respObj3.getJSONObject("data");
                                                        List<DietOrderDetail> dietOrderDetailList = MQtt.parseDetail(jsonObjectResult);
                                                        DietOrderInfo orderInfo = DataConverterUtils.jsonObj2OrderInfo(data3);
                                                        boolean hasFind = false;
                                                        for (TemporarySalesTable temporarySalesTable : tempList) {
                                                            if (orderId.equals(String.valueOf(temporarySalesTable.getDietId()))) {//根据orderId查到
                                                                hasFind = true;
                                                                break;
                                                            }
                                                        }
                                                        if (!hasFind) { //本地未找到该线上订单，按订单编码删除本地记录
                                                            temporarySalesTableDB.delByTableIdAndSaleCode(String.valueOf(bt.getId()), orderInfo.getOrderCode());

                                                        }
                                                    }
                                                }
                                                return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                            }
                                        } else {// 线下订单与线上订单个数相等
                                            // Equal counts on both sides while creation failed:
                                            // nothing to reconcile, so this is a plain failure.
                                            return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                        }
                                    }
                                } else {
                                    return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                }
                            }
                        } else {//开台
                            String respMsg = BaseUtil.genarateTradeBillCode();
                            // The bill code just read is advanced right away, before the bill is
                            // saved, so a failed insert still consumes the code.
                            BaseUtil.incrementBillCode();
                            TemporarySalesTable bill = new TemporarySalesTable();//新建临时账单
                            TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());

                            bill.setSale_code(respMsg);//设置编码
                            bill.setTable_id(String.valueOf(bt.getId()));//设置台桌ID
                            bill.setTableName(bt.getName());//设置台桌名称
                            bill.setTableCode(bt.getCode());//设置台桌编码
                            bill.setPeople(bt.getNum());
                            bill.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());//设置台桌打开时间
                            bill.setStatus(2);
                            temporarySalesTableDB.insertAData(bill);//插入本地
                            // "0" as the order id marks a bill created only locally; the online
                            // path returns the server's orderId. Callers receive both through the
                            // same Pair.
                            return CtrlResult.createSuccessResult(new Pair<>("0", respMsg));//创建成功
                        }
                    } catch (Exception e) {
                        LogUtil.w("创建空单异常", e);
                        // The exception message is appended to the failure text shown in the
                        // dialog. It may be null, which prints as "null".
                        return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail) + ":" + e.getMessage());
                    }
                }
            }, new CtrlTask.ICtrlResp<Pair<String, String>>() {
                @Override
                public void onSuccess(CtrlResult<Pair<String, String>> result) {
                    loadingDialog.dismiss();
                    // Restores num to the default people count once the bill exists. On this path
                    // num was already set so before the task started.
                    bt.setNum(bt.getPeople());
                    // When chooseBtOptionalGoods returns false, the result falls through to
                    // back2TableListParm with the same order pair and an empty mark.
                    if (!chooseBtOptionalGoods(bt, "", result.getData())) {
                        back2TableListParm(bt, "", result.getData(), null);//创建订单成功后返回数据，orderId，orderCode
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<String, String>> result) {
                    loadingDialog.dismiss();
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage(result.getRespMsg());
                }
            }).exec();
        } else {
            final KitPzDialog pt = new KitPzDialog(getContext());
            pt.show();
            pt.setXText();
            pt.setTitle(String.format("%s %s %s", getContext().getString(R.string.spell_table), bt.getCode(), getContext().getString(R.string.table_Table)));
            // The hint shows the default count that an input of 0 falls back to.
            pt.setEditHint(bt.getPeople() + getContext().getString(R.string.people));
            pt.setIntegerInputType();
            pt.setOkOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards the OK button separately, so a double tap cannot start two bill
                    // creations.
                    if (ButtonUtils.isFastDoubleClick(pt.getBtnOk().getId())) {
                        return;
                    }
                    // Accepted counts are 1 to 99. -1 is treated as an invalid entry, 100 or more
                    // is refused, and 0 falls back to the table's default people count shown in
                    // the hint. Any other negative value leaves num unchanged.
                    double sum = pt.getNumber();
                    if (sum == -1) {
                        DialogShowManager.show(getContext().getString(R.string.please_input_sure_people), getContext());
                        return;
                    } else if (sum >= 100) {
                        DialogShowManager.show(getContext().getString(R.string.people_more), getContext());
                        return;
                    } else if (sum > 0) {
                        bt.setNum((int) sum);
                    }
                    // Kept separate from the chain above because 0 passes every earlier test
                    // without setting num.
                    if (sum == 0) {
                        bt.setNum(bt.getPeople());
                    }
                    // The mark is read once at click time, so later edits in the still-open dialog
                    // do not reach the bill.
                    final String mark = pt.getMark();
                    //生成订单，显示等待框
                    final LoadingDialog loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.create_bill_loading));
                    loadingDialog.show();

                    new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<String, String>>() {
                        @Override
                        public CtrlResult<Pair<String, String>> doWork() {
                            try {
                                if (AppBaseData.getInstance().isStartScanMoreHou()&&!AppBaseData.getInstance().isStartScanMore()) {//扫码点餐刚连接
                                    //如果线上的orderId大于0，返回错误
                                    if(cur.getTableInfo().getOrderId()>0){
                                        return CtrlResult.createErrorResult(getContext().getString(R.string.net_connect_error_try_check));
                                    }
                                }

                                if (AppBaseData.getInstance().isStartScanMore()) {//扫码点餐  ，创建线上的订单
                                    if(cur.getTableInfo().getOrderId()==0){
                                        return CtrlResult.createErrorResult("已恢复联网状态，请返回桌台列表同步订单后，继续拼台");
                                    }
                                    TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());

                                    List<TemporarySalesTable> tempList = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                    //开台
                                    String respMsg = PosApi.createOrder(bt.getCode(), String.valueOf(bt.getNum()),tempList.size());//创建订单
                                    JSONObject respObj = new JSONObject(respMsg);
                                    if (respObj.getBoolean("isSuccess")) {
                                        JSONObject data = respObj.getJSONObject("data");
                                        String orderId = data.getString("orderId");
                                        String orderCode = data.getString("orderCode");
                                        String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                        DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(new JSONObject(jsonObjectResult).getJSONObject("data"));
                                        TemporarySalesTable temporarySaleTable = DataConverterUtils.dietOrderInfo2Tst(dietOrderInfo.getOrderCode(), bt, dietOrderInfo);
                                        temporarySaleTable.setStatus(2);
                                        temporarySalesTableDB.insertAData(temporarySaleTable);//把线上订单本地化
                                        return CtrlResult.createSuccessResult(new Pair<String, String>(orderId, orderCode));//返回订单信息，创建成功
                                    } else {
                                        //先检查当前台桌是否已存在新创建的订单然后推送过来，而数据库里没有数据的
                                        String respMsg2 = PosApi.findTableInfo(bt.getCode());//查询桌台信息
                                        JSONObject respObj2 = new JSONObject(respMsg2);
                                        if (respObj2.getBoolean("isSuccess")) {//调用成功
                                            JSONObject data2 = respObj2.getJSONObject("data");
                                            JSONArray processingOrderList = null;
                                            if (!data2.isNull("processingOrderList")) {
                                                processingOrderList = data2.getJSONArray("processingOrderList");
                                            }
                                            if (processingOrderList == null) {
                                                return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                            } else {
                                                if (processingOrderList.length() > tempList.size()) {//线上订单超过线下，落单到本地
                                                    LogUtil.D("线上订单超过线下，落单到本地");
                                                    for (int i = 0; i < processingOrderList.length(); i++) {//线上订单数量
                                                        String orderId = processingOrderList.getJSONObject(i).getString("orderId");//订单的业务id
                                                        String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                                        JSONObject respObj3 = new JSONObject(jsonObjectResult);
                                                        if (respObj3.getBoolean("isSuccess")) {
                                                            JSONObject data3 = respObj3.getJSONObject("data");

                                                            List<DietOrderDetail> dietOrderDetailList = MQtt.parseDetail(jsonObjectResult);
                                                            DietOrderInfo orderInfo = DataConverterUtils.jsonObj2OrderInfo(data3);//DietOrderInfo订单信息
                                                            boolean hasFind = false;
                                                            for (TemporarySalesTable temporarySalesTable : tempList) {
                                                                if (orderId.equals(String.valueOf(temporarySalesTable.getDietId()))) {//根据orderId查到
                                                                    if (orderInfo.getTotalAmount() == temporarySalesTable.getTotal_amount()) {//判断账单金额一样
                                                                        hasFind = true;
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            if (!hasFind) {
                                                                LogUtil.I("吧台付款，前台落单");
                                                                //吧台付款，前台落单
                                                                KitTableControl kitTableControl = new KitTableControl();
                                                                kitTableControl.makeOrderByPos(false, true, orderInfo.getTableCode(), orderInfo, dietOrderDetailList);
                                                            }
                                                        }
                                                    }
                                                    return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                                } else if (tempList.size() > processingOrderList.length()) {// 线下订单超过线上
                                                    if(processingOrderList.length()==0&&tempList.size()>0){
                                                        HaveChooseItemDB mHaveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());

                                                        List<TemporarySalesTable> temporaryyData = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                                        for(TemporarySalesTable now:temporaryyData){
                                                            mHaveChooseItemDB.delByTableIdAndSaleCode(bt.getId(), now.getSale_code());
                                                            temporarySalesTableDB.delByTableIdAndSaleCode (String.valueOf(bt.getId()), now.getSale_code());
                                                        }
                                                        return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                                    }else {
                                                        for (int i = 0; i < processingOrderList.length(); i++) {//线上订单数量
                                                            String orderId = processingOrderList.getJSONObject(i).getString("orderId");//订单的业务id
                                                            String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                                            JSONObject respObj3 = new JSONObject(jsonObjectResult);
                                                            if (respObj3.getBoolean("isSuccess")) {
                                                                JSONObject data3 = respObj3.getJSONObject("data");

                                                                List<DietOrderDetail> dietOrderDetailList = MQtt.parseDetail(jsonObjectResult);
                                                                DietOrderInfo orderInfo = DataConverterUtils.jsonObj2OrderInfo(data3);
                                                                boolean hasFind = false;
                                                                for (TemporarySalesTable temporarySalesTable : tempList) {
                                                                    if (orderId.equals(String.valueOf(temporarySalesTable.getDietId()))) {//根据orderId查到
                                                                        hasFind = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (!hasFind) { //本地未找到该线上订单，按订单编码删除本地记录
                                                                    temporarySalesTableDB.delByTableIdAndSaleCode(String.valueOf(bt.getId()), orderInfo.getOrderCode());
                                                                }
                                                            }
                                                        }
                                                        return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                                    }
                                                } else {// 线下订单与线上订单个数相等
                                                    return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                                }
                                            }

                                        } else {
                                            return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                        }
                                    }

                                } else {//开台
                                    String respMsg = BaseUtil.genarateTradeBillCode();
                                    BaseUtil.incrementBillCode();
                                    TemporarySalesTable bill = new TemporarySalesTable();//新建临时账单
                                    TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());

                                    bill.setSale_code(respMsg);//设置编码
                                    bill.setTable_id(String.valueOf(bt.getId()));//设置台桌ID
                                    bill.setTableName(bt.getName());//设置台桌名称
                                    bill.setTableCode(bt.getCode());//设置台桌编码
                                    bill.setPeople(bt.getNum());
                                    bill.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());//设置台桌打开时间
                                    bill.setStatus(2);
                                    temporarySalesTableDB.insertAData(bill);//插入本地
                                    return CtrlResult.createSuccessResult(new Pair<>("0", respMsg));//创建成功
                                }


                            } catch (Exception e) {
                                LogUtil.w("创建空单异常", e);
                                // Unlike the direct path, this path checks connectivity when an
                                // exception occurs and shows a no-network message instead of the
                                // exception text.
                                if (!NetworkUtils.isConnected()) {
                                    return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail) + ":" + getContext().getString(R.string.current_no_net));
                                } else {
                                    return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail) + ":" + e.getMessage());
                                }
                            }
                        }
                    }, new CtrlTask.ICtrlResp<Pair<String, String>>() {
                        @Override
                        public void onSuccess(CtrlResult<Pair<String, String>> result) {
                            loadingDialog.dismiss();
                            // The people dialog stays open while the task runs and is closed on
                            // both success and failure. A second OK press during that time is held
                            // back only by the fast-click check.
                            pt.dismiss();
                            if (!chooseBtOptionalGoods(bt, mark, result.getData())) {
                                back2TableListParm(bt, mark, result.getData(), null);
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Pair<String, String>> result) {
                            loadingDialog.dismiss();
                            pt.dismiss();
                            MessageDialog messageDialog = new MessageDialog(getContext());
                            messageDialog.show();
                            messageDialog.setMessage(result.getRespMsg());
                        }
                    }).exec();
                }
            });
        }
    }
}
