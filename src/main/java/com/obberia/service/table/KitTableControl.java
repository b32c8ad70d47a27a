/*
 * Runs the restaurant tables on the till. It derives each table's display state from local
 * temporary orders and their goods rows. It also drives ordering, waiting and calling dishes,
 * refunds, moving, joining, clearing, reopening settled bills and scan-order intake. Most
 * operations run in a CtrlTask through work(), which turns any exception into an error result.
 * Backend calls are made only when online() holds and the order has a positive backend id. check()
 * turns a failed response into an exception, so in most operations a backend failure stops the
 * local writes that follow it. Pushes from other tills arrive as JSON strings, update local rows
 * and post a refresh event on EventBus.
 */
package com.obberia.service.table;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.CommonBean;
import com.obberia.bean.DjOrderInfo;
import com.obberia.bean.KitTableBean;
import com.obberia.bean.RefundBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchAreaDB;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.BranchTableTempOrderDb;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.RequiredGoodsDb;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchArea;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.KitRefundInfo;
import com.obberia.db.entity.RequiredGoodsStrategy;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.DateUtil;
import com.obberia.util.PrinterUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * 桌台管理：开台、点菜下单、等叫起菜、退菜、转台、拼台/联台、清台、反结，以及扫码点餐订单
 * （本地 pos_temporary_sale / pos_have_choose_item，线上订单同步到后台桌台接口）
 */
public class KitTableControl {

    /** 台位筛选：未开台、已开台、待清台、待落单、全部 */
    private static final int FILTER_UNOPENED = 0;
    private static final int FILTER_OPENED = 1;
    private static final int FILTER_TO_CLEAR = 2;
    /**
     * Filter values match order status in matchStatus: opened with 0, to-clear with 1, dai-luo
     * with 2; loadStatusTable handles 4 (all) as a literal.
     */
    private static final int FILTER_DAI_LUO = 3;

    /** 桌台显示状态：0 未开台，1 已开台，2 待清台，3 空台（已开台未点菜，或有待接单） */
    private static final int TABLE_FREE = 0;
    private static final int TABLE_OPENED = 1;
    private static final int TABLE_TO_CLEAR = 2;
    /**
     * Computed by loadTables from the table's temporary orders and, when it has none, from its
     * pending scan orders.
     */
    private static final int TABLE_EMPTY = 3;

    /** 商品状态：0 未落单，1 已下单，3 退菜，4 等叫，5 转菜 */
    private static final int GOODS_UN_LUO = 0;
    private static final int GOODS_ORDERED = 1;
    private static final int GOODS_RETURNED = 3;
    private static final int GOODS_WAIT = 4;
    private static final int GOODS_TURNED = 5;

    /**
     * Milliseconds, so refresh callbacks come once a minute.
     */
    private static final long REFRESH_PERIOD = 60 * 1000;

    /**
     * Bound to the main looper, so each refresh callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable refreshTask;
    private String clientType;

    /**
     * Every exception from the callable is logged and turned into an error result carrying its
     * message, or the fallback text when the message is empty. Because check throws with the
     * backend's message, that text reaches the caller's response.
     */
    private static <T> CtrlTask.ICtrlWork<T> work(Callable<CtrlResult<T>> callable) {
        return () -> {
            try {
                return callable.call();
            } catch (Exception e) {
                LogUtil.w("table operation fail", e);
                return CtrlResult.createErrorResult(BaseUtil.isNull(e.getMessage()) ? "操作失败" : e.getMessage());
            }
        };
    }

    /**
     * Each DAO helper builds a new instance from the application context on every call; nothing is
     * cached between operations.
     */
    private static TemporarySalesTableDB tempDb() {
        return new TemporarySalesTableDB(ApplicationUtil.getApp());
    }

    private static HaveChooseItemDB itemDb() {
        return new HaveChooseItemDB(ApplicationUtil.getApp());
    }

    private static BranchTableDB tableDb() {
        return new BranchTableDB(ApplicationUtil.getApp());
    }

    private static BranchTableTempOrderDb tempOrderDb() {
        return new BranchTableTempOrderDb(ApplicationUtil.getApp());
    }

    /**
     * Every backend call in this class is gated on this flag; with it off, operations work only on
     * the local tables.
     */
    private static boolean online() {
        return AppBaseData.getInstance().isStartScanMore();
    }

    /**
     * 后台桌台接口返回是否成功，失败时抛出其提示
     */
    private static JSONObject check(String resp) throws Exception {
        // A missing isSuccess counts as failure. The text comes from "message", else "msg", else
        // the fallback; a JSON null reads back as the text "null" and is replaced too. Example:
        // {"isSuccess":false,"msg":"busy"} throws an exception whose message is busy.
        JSONObject obj = new JSONObject(resp);
        if (!obj.optBoolean("isSuccess", false)) {
            String msg = obj.optString("message", obj.optString("msg", "操作失败"));
            throw new Exception(BaseUtil.isNull(msg) || "null".equals(msg) ? "操作失败" : msg);
        }
        return obj;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    // ---------------------------------------------------------------- 桌台列表

    /**
     * 载入台位并按临时单计算显示状态、人数、金额、开台时间
     *
     * @param areaId -1 全部区域，-2 联台
     */
    private static List<BranchTable> loadTables(int areaId) {
        BranchTableDB db = tableDb();
        // A non-negative id loads one area; -1 and -2 both load every table, and -2 then keeps
        // only tables with a join code.
        List<BranchTable> tables = areaId >= 0 ? db.selectDataByAreaID(areaId) : db.selectAllTrueData();
        TemporarySalesTableDB temp = tempDb();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        List<BranchTable> result = new ArrayList<>();
        for (BranchTable bt : tables) {
            if (areaId == -2 && BaseUtil.isNull(bt.getJoinCode())) {
                continue;
            }
            // The order list is kept on the table so matchStatus can filter later without another
            // query; pzSize is the number of orders on the table.
            List<TemporarySalesTable> sales = temp.selectADataByTableID(bt.getId());
            bt.setTtStatus(sales);
            bt.setPzSize(sales.size());
            int people = 0;
            double amt = 0;
            long openAt = 0;
            boolean unPaid = false;
            boolean ordered = false;
            // People and amount are summed over all orders; any order not in status 1 sets unPaid,
            // and any order in status 0 sets ordered.
            for (TemporarySalesTable tst : sales) {
                people += tst.getPeople();
                amt = MathUtils.refinedCaculationAdd(amt, tst.getTotal_amount());
                if (tst.getStatus() != 1) {
                    unPaid = true;
                }
                if (tst.getStatus() == 0) {
                    ordered = true;
                }
                // Ends with the earliest positive open time. Example: times 0, 900, 800 give 900
                // after the second order, because openAt was still 0, and 800 after the third.
                if (openAt == 0 || (tst.getTable_open_at() > 0 && tst.getTable_open_at() < openAt)) {
                    openAt = tst.getTable_open_at();
                }
            }
            bt.setNum(people);
            bt.setLdNum(people);
            bt.setAmt(amt);
            bt.setTime(openAt > 0 ? format.format(openAt) : "");
            // Example: orders in status 1 and 2 give unPaid true and ordered false, so the table
            // shows TABLE_EMPTY; orders all in status 1 give TABLE_TO_CLEAR.
            if (sales.isEmpty()) {
                // Only tables without orders query pending scan orders, one lookup per such table.
                bt.setTable_status(isDaiJieDan(bt.getId()).first ? TABLE_EMPTY : TABLE_FREE);
            } else {
                bt.setTable_status(!unPaid ? TABLE_TO_CLEAR : ordered ? TABLE_OPENED : TABLE_EMPTY);
            }
            result.add(bt);
        }
        return result;
    }

    private static boolean matchStatus(BranchTable bt, int status) {
        List<TemporarySalesTable> sales = bt.getTtStatus();
        // Unopened matches a table with no orders. The other filters match when any order has the
        // mapped status, so a table with mixed orders can appear under several filters.
        if (status == FILTER_UNOPENED) {
            return sales == null || sales.isEmpty();
        }
        if (sales == null) {
            return false;
        }
        for (TemporarySalesTable tst : sales) {
            if ((status == FILTER_OPENED && tst.getStatus() == 0) || (status == FILTER_TO_CLEAR && tst.getStatus() == 1)
                    || (status == FILTER_DAI_LUO && tst.getStatus() == 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 区域台位（first）和全部台位（second）
     */
    public void chooseArea(boolean isLoad, int areaId, CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>> resp) {
        chooseAreaNoNet(isLoad, areaId, resp);
    }

    public void chooseAreaNoNet(boolean isLoad, int areaId, CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>> resp) {
        // The full list is loaded once and reused as the area list when areaId is -1; the second
        // pair member is null unless isLoad is set.
        new CtrlTask<>(work(() -> {
            List<BranchTable> all = loadTables(-1);
            List<BranchTable> area = areaId == -1 ? all : loadTables(areaId);
            return CtrlResult.createSuccessResult(new Pair<>(area, isLoad ? all : null));
        }), resp).exec();
    }

    /**
     * @param status 0 未开台，1 已开台，2 待清台，3 待落单，4 全部
     */
    public void loadStatusTable(int areaId, int status, CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>> resp) {
        new CtrlTask<>(work(() -> {
            List<BranchTable> area = loadTables(areaId);
            List<BranchTable> filtered = new ArrayList<>();
            for (BranchTable bt : area) {
                if (status == 4 || matchStatus(bt, status)) {
                    filtered.add(bt);
                }
            }
            // Status 4 keeps every table; the second member is always the full list, which costs a
            // second complete load.
            return CtrlResult.createSuccessResult(new Pair<>(filtered, loadTables(-1)));
        }), resp).exec();
    }

    public void loadAllBranchArea(CtrlTask.ICtrlResp<List<BranchArea>> resp) {
        new CtrlTask<>(work(() -> CtrlResult.createSuccessResult(
                new BranchAreaDB(ApplicationUtil.getApp()).selectAllTrueData())), resp).exec();
    }

    /**
     * 待结单数、人数、金额，已结金额和合计
     */
    public void statisticDJie(CtrlTask.ICtrlResp<DjOrderInfo> resp) {
        new CtrlTask<>(work(() -> {
            int num = 0;
            int people = 0;
            double djAmt = 0;
            double yjAmt = 0;
            for (TemporarySalesTable tst : tempDb().selectAll()) {
                // Status 1 orders count as settled. Every other status, including 2, adds to the
                // pending count, people and amount. Example: 30 pending and 20 settled give a
                // total of 50.
                if (tst.getStatus() == 1) {
                    yjAmt = MathUtils.refinedCaculationAdd(yjAmt, tst.getTotal_amount());
                } else {
                    num++;
                    people += tst.getPeople();
                    djAmt = MathUtils.refinedCaculationAdd(djAmt, tst.getTotal_amount());
                }
            }
            DjOrderInfo info = new DjOrderInfo();
            info.setDjOrderNum(String.valueOf(num));
            info.setDjOrderPeople(String.valueOf(people));
            info.setDjOrderTotal(MathUtils.getFormatNumber2Dec(djAmt));
            info.setYjOrderTotal(MathUtils.getFormatNumber2Dec(yjAmt));
            info.setTotalAmtStr(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(djAmt, yjAmt)));
            return CtrlResult.createSuccessResult(info);
        }), resp).exec();
    }

    /**
     * 每分钟回调一次刷新台位
     */
    public void startRefresh(KitTableTimeCallback callback) {
        // Cancels any earlier task first so only one refresh loop is pending.
        stopOnDestroy();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                callback.onRefresh();
                // The runnable reposts itself after each callback, so callbacks continue until
                // stopOnDestroy runs; the first one comes a full period after start, not at once.
                handler.postDelayed(this, REFRESH_PERIOD);
            }
        };
        handler.postDelayed(refreshTask, REFRESH_PERIOD);
    }

    /**
     * Without this call the self-reposting runnable keeps running and keeps the callback
     * reachable.
     */
    public void stopOnDestroy() {
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }
    }

    // ---------------------------------------------------------------- 临时单查询

    public void getTempSaleById(int tableId, CtrlTask.ICtrlResp<List<TemporarySalesTable>> resp) {
        // Passes status 2, which getTempSaleByIdOrStatus documents as unpaid.
        new CtrlTask<>(work(() -> CtrlResult.createSuccessResult(tempDb().selectADataByTableID(tableId, 2))), resp).exec();
    }

    /**
     * 联台时按联台号取各台的单，否则按台位取
     *
     * @param status 0 未付且未结，1 已结，2 未付
     */
    public void getTempSaleByIdOrStatus(String joinCode, int tableId, int status, CtrlTask.ICtrlResp<List<TemporarySalesTable>> resp) {
        // With a join code, tableId is ignored and the orders of every joined table are collected
        // in the order the tables are returned.
        new CtrlTask<>(work(() -> {
            List<TemporarySalesTable> list;
            if (!BaseUtil.isNull(joinCode)) {
                list = new ArrayList<>();
                for (BranchTable bt : tableDb().selectDataByJoinCode(joinCode)) {
                    list.addAll(tempDb().selectADataByTableID(bt.getId(), status));
                }
            } else {
                list = tempDb().selectADataByTableID(tableId, status);
            }
            return CtrlResult.createSuccessResult(list);
        }), resp).exec();
    }

    /**
     * 台位的未结单与已结单
     */
    public void queryData(int tableId, CtrlTask.ICtrlResp<KitTableBean> resp) {
        new CtrlTask<>(work(() -> {
            KitTableBean bean = new KitTableBean();
            bean.setUnFinishList(tempDb().selectADataByTableID(tableId, 2));
            List<SalesTable> finished = new ArrayList<>();
            // Settled temporary orders are swapped for their stored sales by sale code; ones with
            // no stored sale are left out.
            for (TemporarySalesTable tst : tempDb().selectADataByTableID(tableId, 1)) {
                SalesTable st = CashierFunc.newInstance().getSaleByCode(tst.getSale_code());
                if (st != null) {
                    finished.add(st);
                }
            }
            bean.setFinishedList(finished);
            return CtrlResult.createSuccessResult(bean);
        }), resp).exec();
    }

    /**
     * 把临时单和其商品载入收银信息
     */
    private static void loadTempOrder(TemporarySalesTable tst, HaveChooseCashingMessage message, boolean withUnLuo)
            throws Exception {
        // The message's table id is read back after the conversion and copied into its table info
        // along with code, name, people and open time.
        DataConverterUtils.tst2SaleInfo(tst, message);
        message.getTableInfo().setTableId(message.getTable_id());
        message.getTableInfo().setTableCode(tst.getTableCode());
        message.getTableInfo().setTableName(tst.getTableName());
        message.getTableInfo().setPeople(tst.getPeople());
        message.getTableInfo().setOpenTime(tst.getTable_open_at());
        List<HaveChooseItem> items = itemDb().findDataByTableIdAndSaleCode(tst.getTable_id(), tst.getSale_code());
        if (withUnLuo) {
            items.addAll(itemDb().findUnLuoDataByTableIdAndSaleCode(tst.getTable_id(), tst.getSale_code()));
        }
        // Clearing first means the message ends up with only this order's goods; with withUnLuo,
        // the unplaced ones follow the placed ones.
        message.getHaveChooseItems().clear();
        message.getHaveChooseItems().addAll(items);
    }

    /**
     * 载入临时单去结账
     *
     * @param lockPay 线上订单时向后台锁定支付
     */
    public void asyncGetTempOrderInfo(boolean lockPay, TemporarySalesTable tst, HaveChooseCashingMessage message,
                                      CtrlTask.ICtrlResp<HaveChooseCashingMessage> resp) {
        new CtrlTask<>(work(() -> {
            loadTempOrder(tst, message, false);
            // The order is loaded before the lock call, so on a lock failure the caller gets an
            // error while the message is already filled.
            if (lockPay && online() && tst.getDietId() > 0) {
                check(PosApi.lockPay(String.valueOf(tst.getDietId())));
            }
            return CtrlResult.createSuccessResult(message);
        }), resp).exec();
    }

    /**
     * 载入临时单全部商品（含未落单）去点菜
     */
    public void findTableGoodsWithAllStatus(boolean lockPay, TemporarySalesTable tst, HaveChooseCashingMessage message,
                                            CtrlTask.ICtrlResp<HaveChooseCashingMessage> resp) {
        new CtrlTask<>(work(() -> {
            loadTempOrder(tst, message, true);
            if (lockPay && online() && tst.getDietId() > 0) {
                check(PosApi.lockPay(String.valueOf(tst.getDietId())));
            }
            return CtrlResult.createSuccessResult(message);
        }), resp).exec();
    }

    /**
     * 联台：按单号载入当前收银信息
     */
    public void jumpLt(String billCode, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            TemporarySalesTable tst = tempDb().selectCountBySaleCode(billCode);
            if (tst == null) {
                return CtrlResult.createErrorResult("未找到单据");
            }
            // Fills the shared current cashing message in place, not a copy.
            loadTempOrder(tst, com.obberia.global.MyResManager.getInstance().theCashingMessage, true);
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    // ---------------------------------------------------------------- 下单

    /**
     * 保存台位单据：待落单据改为已开台，未落单商品置为 goodsStatus，写入临时单和商品表
     */
    private static void saveTemp(HaveChooseCashingMessage message, int goodsStatus) {
        // Upserts by bill code: an existing row is updated, otherwise a new one is inserted.
        TemporarySalesTableDB db = tempDb();
        TemporarySalesTable tst = db.selectCountBySaleCode(message.getBillCode());
        boolean isNew = tst == null;
        if (isNew) {
            tst = new TemporarySalesTable();
        }
        // Stamps the open time on the first save only; later saves keep the stored time.
        if (message.getTableInfo().getOpenTime() == 0) {
            message.getTableInfo().setOpenTime(SntpTimeManager.getInstance().getSystemTime());
        }
        DataConverterUtils.cashInfo2Tst(tst, message);
        // Checked after the conversion, so a row that ends up in status 2 is saved as 0.
        if (tst.getStatus() == 2) {
            tst.setStatus(0);
        }
        // Pos code and attendant are rewritten with this till's values on every save.
        tst.setPos_code(AppBaseData.getInstance().getPosCode());
        tst.setOpen_attendant(AppBaseData.getInstance().getEmpName());
        if (isNew) {
            db.insertAData(tst);
        } else {
            db.update(tst);
        }
        HaveChooseItemDB items = itemDb();
        // Delete-then-insert makes the message's goods list the full record of the order: any item
        // missing from it is gone from the database afterwards.
        items.delByTableIdAndSaleCode(message.getTable_id(), message.getBillCode());
        String makeTime = DateUtil.getYMDHMS();
        for (HaveChooseItem item : message.getHaveChooseItems()) {
            // Only unplaced items take the new status; all others keep theirs. These are the
            // message's own objects, so the caller sees the change.
            if (item.getGoodsStatus() == GOODS_UN_LUO) {
                item.setGoodsStatus(goodsStatus);
            }
            // An existing make time survives resaves; only items without one get the current time.
            if (BaseUtil.isNull(item.getMakeTime())) {
                item.setMakeTime(makeTime);
            }
            item.setTable_id(message.getTable_id());
            item.setSaleCodeOnKit(message.getBillCode());
            items.insertAData(item);
        }
    }

    /**
     * 线上订单的加菜同步到后台：送出的商品行记为该订单的行，并取后台该行的 id（退菜、赠送按它提交）
     */
    private static void syncOrderGoods(HaveChooseCashingMessage message, int goodsType) throws Exception {
        int orderId = message.getTableInfo().getOrderId();
        if (online() && orderId > 0) {
            // GOODS_WAIT selects mode 1 and any other type mode 2; a null info means nothing is
            // sent and no rows are matched.
            String info = DataConverterUtils.generateScanQRInfo(message, goodsType == GOODS_WAIT ? 1 : 2);
            if (info != null) {
                check(PosApi.addOrSubGoods(info));
                // Items already tied to a backend order count as held by their row id. New items
                // are sent unless they are package details, buy-give goods, or returned or turned.
                List<Integer> held = new ArrayList<>();
                List<HaveChooseItem> sent = new ArrayList<>();
                for (HaveChooseItem item : message.getHaveChooseItems()) {
                    if (item.getOlOrderId() > 0) {
                        held.add(item.getOlRowId());
                    } else if (!(item.isPackDetail || item.isBuyGiveGoods() || BaseUtil.isTuiOrTurn(item.getGoodsStatus()))) {
                        sent.add(item);
                    }
                }
                // 后台订单中本机尚未持有的行（套餐明细除外），从末尾起按商品对应刚送出的行
                JSONObject data = check(PosApi.findOrderDetail(String.valueOf(orderId))).getJSONObject("data");
                // Lines held here and lines flagged as package with a goods id are dropped,
                // leaving the lines that can belong to the items just sent.
                JSONArray lines = data.optJSONArray("dietOrderDetails");
                List<DietOrderDetail> free = new ArrayList<>();
                for (int i = 0; lines != null && i < lines.length(); i++) {
                    DietOrderDetail line = DataConverterUtils.jsonObj2Detail(data, lines.getJSONObject(i));
                    if (!(line.isPackage() && line.getGoodsId() > 0) && !held.contains(line.getId())) {
                        free.add(line);
                    }
                }
                // Matching runs backwards over both lists and uses each line once. Example: sent
                // A, B, A against free lines A10, B11, A12 gives the last A 12, B 11 and the first
                // A 10. An item with no match still gets the order id but keeps its row id.
                for (int i = sent.size() - 1; i >= 0; i--) {
                    HaveChooseItem item = sent.get(i);
                    item.setOlOrderId(orderId);
                    for (int j = free.size() - 1; j >= 0; j--) {
                        if (free.get(j).getGoodsId() == item.getGoods().getId()) {
                            item.setOlRowId(free.remove(j).getId());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 下单：未落单商品落单并打印厨房单
     */
    public void asyncSaveTempOrder(HaveChooseCashingMessage message, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            // A backend failure aborts before printing or saving. The kitchen print must come
            // before saveTemp, which turns unplaced items into ordered ones and would leave
            // nothing to print.
            syncOrderGoods(message, GOODS_ORDERED);
            printKitchen(message, unLuoItems(message.getHaveChooseItems()));
            saveTemp(message, GOODS_ORDERED);
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    /**
     * 等叫：未落单商品置为等叫，打印厨房单
     */
    public void asyncDengJiao(HaveChooseCashingMessage message, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            syncOrderGoods(message, GOODS_WAIT);
            // Set before printing so printKitchen passes the wait flag into the kitchen ticket.
            message.getTableInfo().setDengJiao(true);
            printKitchen(message, unLuoItems(message.getHaveChooseItems()));
            saveTemp(message, GOODS_WAIT);
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    /**
     * 起菜：等叫商品改为已下单并打印划菜单
     */
    public void asyncQiCai(HaveChooseCashingMessage message, CtrlTask.ICtrlResp<CommonBean> resp) {
        new CtrlTask<>(work(() -> {
            // A backend failure aborts before any local item changes.
            if (online() && message.getTableInfo().getOrderId() > 0) {
                check(PosApi.jiaoQI(message.getTableInfo().getOrderId()));
            }
            HaveChooseItemDB db = itemDb();
            // Each waiting item is switched and written back one row at a time.
            for (HaveChooseItem item : message.getHaveChooseItems()) {
                if (item.getGoodsStatus() == GOODS_WAIT) {
                    item.setGoodsStatus(GOODS_ORDERED);
                    db.reUpdate(item);
                }
            }
            message.getTableInfo().setQiCai(true);
            PrinterUtil.printHuaCai(message);
            CommonBean bean = new CommonBean();
            bean.setSuccess(true);
            return CtrlResult.createSuccessResult(bean);
        }), resp).exec();
    }

    /**
     * Keeps the input order and leaves the input list unchanged.
     */
    private static List<HaveChooseItem> unLuoItems(List<HaveChooseItem> items) {
        List<HaveChooseItem> list = new ArrayList<>();
        for (HaveChooseItem item : items) {
            if (item.getGoodsStatus() == GOODS_UN_LUO && !BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                list.add(item);
            }
        }
        return list;
    }

    private static void printKitchen(HaveChooseCashingMessage message, List<HaveChooseItem> newItems) throws Exception {
        if (newItems.isEmpty()) {
            return;
        }
        // The clone gets only the new items, so the kitchen ticket lists just them while the
        // caller's message keeps its full list.
        HaveChooseCashingMessage kitchen = message.clone();
        kitchen.setHaveChooseItems(new ArrayList<>(newItems));
        PrinterUtil.endBill(kitchen.getTableInfo().isDengJiao(), false, kitchen);
    }

    /**
     * 直接结账前先保存台位单据
     */
    public void directCash(HaveChooseCashingMessage message, CtrlTask.ICtrlResp resp) {
        // Does not print. printDirectTakeOut must run before this saves, because saving turns
        // unplaced items into ordered ones and would leave nothing to print.
        new CtrlTask<>(work(() -> {
            syncOrderGoods(message, GOODS_ORDERED);
            saveTemp(message, GOODS_ORDERED);
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    /**
     * 直接结账时打印未落单商品的厨房单
     */
    public void printDirectTakeOut(HaveChooseCashingMessage message) {
        // Runs on the caller's thread; print errors are only logged.
        try {
            printKitchen(message, unLuoItems(message.getHaveChooseItems()));
        } catch (Exception e) {
            LogUtil.w("print direct takeout fail", e);
        }
    }

    /**
     * 直接结账的单据同步到后台：新建订单并上传商品
     */
    public CommonBean getCommonBean(HaveChooseCashingMessage message) {
        // Makes its network call on the caller's thread. Offline it reports success without
        // calling; on failure, success is false and the exception message is kept.
        CommonBean bean = new CommonBean();
        try {
            if (online()) {
                String info = DataConverterUtils.generateScanQRInfo(message, 2);
                if (info != null) {
                    JSONObject obj = check(PosApi.addOrSubGoods(info));
                    JSONObject data = obj.optJSONObject("data");
                    // The returned id becomes the order id that later online calls in this class
                    // use.
                    if (data != null && data.has("id")) {
                        message.getTableInfo().setOrderId(data.getInt("id"));
                    }
                }
            }
            bean.setSuccess(true);
        } catch (Exception e) {
            LogUtil.w("sync direct order fail", e);
            bean.setSuccess(false);
            bean.setErrorMsg(e.getMessage());
        }
        return bean;
    }

    public void delOnDirectTakeOut(String joinCode, int tableId, String billCode) {
        // Deletes only local rows; no backend call is made.
        delDTable(joinCode, tableId, billCode);
    }

    // ---------------------------------------------------------------- 必点商品

    /**
     * 加点商品（可选）
     */
    public List<HaveChooseItem> selectOptionalGoods() {
        // Optional goods use people 1, so their per-quantity is not multiplied.
        return strategyGoods(false, 1);
    }

    /**
     * 按人数加入必点商品，再加入所选的加点商品
     */
    public void putRequiredGoods(HaveChooseCashingMessage message, List<HaveChooseItem> optionalGoods) {
        if (message == null) {
            return;
        }
        // Zero or negative people count as 1.
        int people = Math.max(1, message.getTablePeople());
        // Appends without merging, so calling twice adds the goods twice.
        message.getHaveChooseItems().addAll(strategyGoods(true, people));
        if (optionalGoods != null) {
            message.getHaveChooseItems().addAll(optionalGoods);
        }
    }

    private static List<HaveChooseItem> strategyGoods(boolean required, int people) {
        List<HaveChooseItem> list = new ArrayList<>();
        CashierFunc cashierFunc = CashierFunc.newInstance();
        for (RequiredGoodsStrategy strategy : new RequiredGoodsDb(ApplicationUtil.getApp()).selectRequiredGoods(required)) {
            Goods goods = cashierFunc.getGoodsByGoodsId(strategy.getGoodsId());
            // Strategies whose goods no longer exist are skipped.
            if (goods == null) {
                continue;
            }
            HaveChooseItem item = new HaveChooseItem(goods);
            // Quantity falls back to 1 when the strategy gives none, and required goods scale with
            // people. Example: 2 per person for 3 people gives 6.
            double quantity = strategy.getPerQuantity() > 0 ? strategy.getPerQuantity() : 1;
            item.setAmount(required ? MathUtils.refinedCaculationMulti(quantity, people) : quantity);
            // A positive strategy price wins; otherwise the goods' sale price is used.
            item.setRealPrice(strategy.getSalePrice() > 0 ? strategy.getSalePrice() : goods.getSale_price());
            list.add(item);
        }
        return list;
    }

    // ---------------------------------------------------------------- 修改单据

    public void peopleChange(TemporarySalesTable tst, CtrlTask.ICtrlResp<Void> resp) {
        peopleChange(tst.getTable_id(), tst.getDietId(), tst.getPeople(), tst.getSale_code(), resp);
    }

    public void peopleChange(String tableId, int orderId, int people, String billCode, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            // Backend first; if it fails, the local people count is not changed.
            if (online() && orderId > 0) {
                check(PosApi.updatePeople(orderId, people));
            }
            tempDb().updatePeople(people, billCode);
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    /**
     * 台位单据换会员后，同步会员到临时单和线上订单
     */
    public static void updatePriceWhenChangeMember(HaveChooseCashingMessage message) {
        // The local row is updated first, and a backend failure is only logged, so local and
        // backend members can then differ. Runs on the caller's thread.
        long vipId = message.getVipId();
        tempDb().updateVip((int) vipId, message.getBillCode());
        if (online() && message.getTableInfo().getOrderId() > 0) {
            try {
                check(PosApi.updateVipId(message.getTableInfo().getOrderId(), vipId));
            } catch (Exception e) {
                LogUtil.w("update order vip fail", e);
            }
        }
    }

    /**
     * 赠送后更新台位单据中的商品
     */
    public void updateGoodsWhenGive(HaveChooseCashingMessage message) {
        // A table id of 0 or less means the message is not a table order, so nothing is written.
        if (message.getTable_id() <= 0) {
            return;
        }
        HaveChooseItemDB db = itemDb();
        for (HaveChooseItem item : message.getHaveChooseItems()) {
            // Unplaced items are skipped; their rows are written by saveTemp.
            if (item.getGoodsStatus() != GOODS_UN_LUO) {
                db.reUpdate(item);
            }
        }
    }

    /**
     * 分出未落单商品：返回（其中套餐明细的 id，未落单商品）
     */
    public static Pair<List<String>, List<HaveChooseItem>> delUnLuoGoods(List<HaveChooseItem> items) {
        // Only splits the list; nothing is deleted here and the input list stays as it was.
        List<String> innerGids = new ArrayList<>();
        List<HaveChooseItem> unLuo = new ArrayList<>();
        for (HaveChooseItem item : items) {
            if (item.getGoodsStatus() == GOODS_UN_LUO) {
                unLuo.add(item);
                if (item.isPackDetail) {
                    innerGids.add(String.valueOf(item.getId()));
                }
            }
        }
        return new Pair<>(innerGids, unLuo);
    }

    /**
     * 退出点菜时删去未落单商品，临时单金额按已落单商品重算
     */
    public static void updateTotalAmtWhenExit(HaveChooseCashingMessage message, List<HaveChooseItem> unLuoGoods,
                                              List<String> innerGids) {
        // Removes the given items from the message by equals, then deletes every unplaced row of
        // this order in the database, whatever list was passed.
        message.getHaveChooseItems().removeAll(unLuoGoods);
        itemDb().delUnLuoGoodsByTableIdAndSaleCode(message.getTable_id(), message.getBillCode());
        TemporarySalesTable tst = tempDb().selectCountBySaleCode(message.getBillCode());
        if (tst == null) {
            return;
        }
        // The total counts items that are not package details and not returned or turned, by
        // original pay amount. Example: 20 and 15 placed plus a returned 10 give 35, written as
        // both total and received amount.
        double total = 0;
        for (HaveChooseItem item : message.getHaveChooseItems()) {
            if (!item.isPackDetail && !BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                total = MathUtils.refinedCaculationAdd(total, item.getOrgPayAmt());
            }
        }
        tst.setTotal_amount(total);
        tst.setReceived_amount(total);
        tempDb().update(tst);
    }

    /**
     * 撤销已退商品的团购前置核销（估清数量随商品删除恢复）
     */
    public void asyncRevertGuqingAndQuan(List<HaveChooseItem> items, CtrlTask.ICtrlResp<Void> resp) {
        // Any revoke failure becomes an error result for the caller.
        new CtrlTask<>(work(() -> {
            revertQuan(items);
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    /**
     * Reads the goods from the database on the caller's thread; failures are only logged.
     */
    public void revertGuqingAndQuanWhenPayed(String tableId, String saleCode) {
        try {
            revertQuan(itemDb().findDataByTableIdAndSaleCode(tableId, saleCode));
        } catch (Exception e) {
            LogUtil.w("revert quan fail", e);
        }
    }

    private static void revertQuan(List<HaveChooseItem> items) throws Exception {
        for (HaveChooseItem item : items) {
            if (item.isPreTG() && item.getVoucherItemData() != null) {
                // Revokes one coupon for each item with isPreTG set and a voucher. The first
                // failure throws and leaves the rest unrevoked, while earlier ones stay revoked.
                check(PosApi.couponRevoke(String.valueOf(item.getOrgPayAmt()), item.getVoucherItemData().getCerNo(), "", ""));
            }
        }
    }

    /**
     * 后结退菜：退掉的数量记为退菜，打印退菜单，线上订单同步减菜
     */
    public void asyncRefundHJ(List<KitRefundInfo> infos, List<HaveChooseItem> items, CtrlTask.ICtrlResp<CommonBean> resp) {
        // infos and items are paired by index; entries beyond the shorter list are ignored.
        new CtrlTask<>(work(() -> {
            HaveChooseCashingMessage message = com.obberia.global.MyResManager.getInstance().theCashingMessage;
            // A count typed beyond a dish's count returns that dish once, on the order as on the till.
            for (int i = 0; i < items.size() && i < infos.size(); i++) {
                infos.get(i).setAmount(Math.min(infos.get(i).getAmount(), items.get(i).getAmount()));
            }
            // The backend subtraction happens before any local change, so its failure leaves local
            // goods untouched.
            if (online() && message != null && message.getTableInfo().getOrderId() > 0) {
                String info = DataConverterUtils.generateSubGoodsInfo(message.getTableInfo().getOrderId(),
                        message.getVipId(), message.getTableCode(), message.getTablePeople(), infos, items);
                if (info != null) {
                    check(PosApi.addOrSubGoods(info));
                }
            }
            HaveChooseItemDB db = itemDb();
            List<HaveChooseItem> refunded = new ArrayList<>();
            for (int i = 0; i < items.size() && i < infos.size(); i++) {
                HaveChooseItem item = items.get(i);
                double num = infos.get(i).getAmount();
                // Zero or negative counts skip the item.
                if (num <= 0) {
                    continue;
                }
                HaveChooseItem back = item.clone();
                back.setAmount(num);
                // A full count marks the whole row returned; a partial count shrinks it. Example:
                // 5 ordered and 2 returned leaves a row of 3 and a refund slip line of 2.
                if (num >= item.getAmount()) {
                    item.setGoodsStatus(GOODS_RETURNED);
                    db.reUpdate(item);
                } else {
                    item.setAmount(MathUtils.refinedCaculationSubt(item.getAmount(), num));
                    db.updateGoodsNum(item.getAmount(), item.getId());
                }
                refunded.add(back);
            }
            CommonBean bean = new CommonBean();
            if (message != null) {
                // Without a current message the goods rows still change, but totals, the stored
                // order and the refund slip are not updated.
                bean.setBundle(GoodsAndCashCenter.i().caculate(message.getMs(), message));
                TemporarySalesTable tst = tempDb().selectCountBySaleCode(message.getBillCode());
                if (tst != null) {
                    DataConverterUtils.cashInfo2Tst(tst, message);
                    tempDb().update(tst);
                }
                // The slip lists clones carrying the returned counts, not the remaining ones.
                if (!refunded.isEmpty()) {
                    PrinterUtil.houJieRefund(message.getTableInfo().getOrderSource(), message.getTablePeople(),
                            message.getBillCode(), message.getTableName(), refunded);
                }
            }
            bean.setSuccess(true);
            return CtrlResult.createSuccessResult(bean);
        }), resp).exec();
    }

    // ---------------------------------------------------------------- 打印

    public void prePrint(String tableCode, TemporarySalesTable tst) {
        // Prints placed goods only, on the caller's thread; errors are only logged.
        try {
            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            loadTempOrder(tst, message, false);
            PrinterUtil.printPreSale(tableCode, message);
        } catch (Exception e) {
            LogUtil.w("pre print fail", e);
        }
    }

    public void rePrint(String saleCode) {
        PrinterUtil.rePrintReckoning(saleCode);
    }

    /**
     * 按线上订单补打结账单
     */
    public void rePrintNet(String dietId) {
        // No response callback is given, so the outcome is discarded and failures are only logged
        // by work.
        new CtrlTask<>(work(() -> {
            JSONObject obj = check(PosApi.findOrderDetail(dietId));
            JSONObject data = obj.getJSONObject("data");
            DietOrderInfo info = DataConverterUtils.jsonObj2OrderInfo(data);
            List<DietOrderDetail> details = new ArrayList<>();
            JSONArray array = data.optJSONArray("dietOrderDetails");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    details.add(DataConverterUtils.jsonObj2Detail(data, array.getJSONObject(i)));
                }
            }
            PrinterUtil.printOutSaleReckoning(info, details, false);
            return CtrlResult.createSuccessResult();
        })).exec();
    }

    public void rePrintKit(TemporarySalesTable tst) {
        try {
            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            loadTempOrder(tst, message, false);
            PrinterUtil.rePrintKitchen(message);
        } catch (Exception e) {
            LogUtil.w("reprint kitchen fail", e);
        }
    }

    /**
     * @param type 0 补打厨房单，其他补打划菜单
     */
    public static void rePrintKitOrHuaCai(int type, TemporarySalesTable tst, List<HaveChooseItem> items) {
        // The order header is loaded, then its goods are replaced by the given items, so only
        // those print.
        try {
            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            loadTempOrder(tst, message, false);
            message.setHaveChooseItems(new ArrayList<>(items));
            if (type == 0) {
                PrinterUtil.rePrintKitchen(message);
            } else {
                PrinterUtil.printHuaCai(message);
            }
        } catch (Exception e) {
            LogUtil.w("reprint fail", e);
        }
    }

    // ---------------------------------------------------------------- 转台、转菜、拼台、联台

    private static void moveOrder(TemporarySalesTable tst, BranchTable from, BranchTable to) throws Exception {
        // The backend move comes first, so its failure leaves every local row on the old table.
        if (online() && tst.getDietId() > 0) {
            check(PosApi.changeTable(String.valueOf(tst.getDietId()), String.valueOf(from.getId()), String.valueOf(to.getId())));
        }
        // The order row, goods rows and scan-order record all move to the new table before the
        // change slip prints.
        tempDb().updateTableIdData(to.getId(), to.getCode(), to.getName(), tst.getSale_code());
        itemDb().updateTableId(from.getId(), to.getId(), tst.getSale_code());
        tempOrderDb().updateTableId(String.valueOf(from.getId()), String.valueOf(to.getId()), String.valueOf(tst.getDietId()));
        PrinterUtil.exTableBill(from.getName(), to.getName(), to.getCode());
    }

    public void tableChangeV2(boolean force, BranchTable from, BranchTable to, TemporarySalesTable tst,
                              CtrlTask.ICtrlResp<BranchTable> resp) {
        new CtrlTask<>(work(() -> {
            moveOrder(tst, from, to);
            return CtrlResult.createSuccessResult(to);
        }), resp).exec();
    }

    public void tableChange(String tableName, int tableId, String newTableNo, String saleCode,
                            CtrlTask.ICtrlResp<BranchTable> resp) {
        new CtrlTask<>(work(() -> {
            // Any failed lookup returns the same not-found message naming the new table number.
            BranchTable to = tableDb().selectDataByCode(newTableNo);
            BranchTable from = tableDb().selectDataByID(String.valueOf(tableId));
            TemporarySalesTable tst = tempDb().selectCountBySaleCode(saleCode);
            if (to == null || from == null || tst == null) {
                return CtrlResult.createErrorResult("台位" + newTableNo + "不存在");
            }
            moveOrder(tst, from, to);
            return CtrlResult.createSuccessResult(to);
        }), resp).exec();
    }

    /**
     * 转菜：所选商品移到新台位的单据，打印转菜单
     */
    public void asyncTurnVegetables(TurnDishInfos infos, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            BranchTable newTable = infos.getNewTable();
            String newSaleCode = infos.getNewSaleCode();
            // A generated code is written back into infos so printTurnDish and
            // closeOrderByTurnInfos see the same code.
            if (BaseUtil.isNull(newSaleCode)) {
                newSaleCode = BaseUtil.genarateTradeBillCode();
                infos.setNewSaleCode(newSaleCode);
            }
            TemporarySalesTableDB db = tempDb();
            // The destination order is created only when absent, taking people from the old order
            // (or 1) and the current time as open time.
            if (db.selectCountBySaleCode(newSaleCode) == null) {
                TemporarySalesTable old = db.selectCountBySaleCode(infos.getOldSaleCode());
                TemporarySalesTable tst = new TemporarySalesTable();
                tst.setSale_code(newSaleCode);
                tst.setTable_id(String.valueOf(newTable.getId()));
                tst.setTableCode(newTable.getCode());
                tst.setTableName(newTable.getName());
                tst.setPeople(old == null ? 1 : old.getPeople());
                tst.setPos_code(AppBaseData.getInstance().getPosCode());
                tst.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());
                db.insertAData(tst);
            }
            HaveChooseItemDB items = itemDb();
            // Each item moves by deleting its row by id and inserting it again under the new table
            // and bill code; the backend order is not changed.
            for (HaveChooseItem item : infos.getList()) {
                items.delById(item.getId());
                item.setTable_id(newTable.getId());
                item.setSaleCodeOnKit(newSaleCode);
                items.insertAData(item);
            }
            PrinterUtil.printTurnDish(infos);
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    /**
     * 转菜后原单已无商品时关闭原单
     */
    public static void closeOrderByTurnInfos(TurnDishInfos infos) {
        // Runs in the background with no callback; a backend close failure aborts before the local
        // rows are deleted.
        new CtrlTask<Void>(work(() -> {
            TemporarySalesTable old = tempDb().selectCountBySaleCode(infos.getOldSaleCode());
            if (old != null && online() && old.getDietId() > 0) {
                check(PosApi.closeOrder(String.valueOf(old.getDietId())));
            }
            tempDb().delByTableIdAndSaleCode(infos.getOldTableId(), infos.getOldSaleCode());
            itemDb().delByTableIdAndSaleCode(infos.getOldTableId(), infos.getOldSaleCode());
            return CtrlResult.createSuccessResult();
        })).exec();
    }

    /**
     * 联台：所选台位共用新的联台号
     */
    public void joinTable(List<BranchTable> tables, List<BranchTable> options, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            List<BranchTable> all = new ArrayList<>(tables);
            if (options != null) {
                all.addAll(options);
            }
            // The next code is the last one plus 1, or 1 when none exists. Example: last "7" gives
            // "8".
            String last = tableDb().getLTCode();
            int next = 1;
            try {
                next = BaseUtil.isNull(last) ? 1 : Integer.parseInt(last) + 1;
            } catch (NumberFormatException e) {
                // An unparsable last code falls back to a number derived from the current time.
                next = (int) (System.currentTimeMillis() % 100000);
            }
            String joinCode = String.valueOf(next);
            for (BranchTable bt : all) {
                bt.setJoinCode(joinCode);
                tableDb().updateAData(bt);
                // Each table's orders take the join code and that table's num as people.
                tempDb().updateJoinCodeAndPeople(joinCode, bt.getNum(), bt.getId());
            }
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    /**
     * 解散联台
     */
    public void dissolveTable(BranchTable table, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            String joinCode = table.getJoinCode();
            if (!BaseUtil.isNull(joinCode)) {
                // Orders lose the join code before the tables do, because the table lookup by join
                // code needs it still set.
                for (BranchTable bt : tableDb().selectDataByJoinCode(joinCode)) {
                    tempDb().removeJoinCodeByTableId(bt.getId());
                }
                tableDb().updateTableltData(joinCode);
            }
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    // ---------------------------------------------------------------- 清台、撤单

    /**
     * 清台：删除台位单据和商品；未在本机结账的线上订单（手机支付、预付）同时在后台结束
     */
    public void clearDTable(String joinCode, int tableId, String billCode) {
        TemporarySalesTable tst = tempDb().selectCountBySaleCode(billCode);
        // Finishes on the backend only for an online order with no local sale of the same bill
        // code; finish is called with the table id.
        if (tst != null && online() && tst.getDietId() > 0 && !CashierFunc.newInstance().isExistSameSale(billCode)) {
            try {
                check(PosApi.finish(String.valueOf(tableId)));
            } catch (Exception e) {
                LogUtil.w("finish table order fail", e);
            }
        }
        // Local rows are deleted even when the backend finish fails. Runs on the caller's thread.
        delDTable(joinCode, tableId, billCode);
    }

    private void delDTable(String joinCode, int tableId, String billCode) {
        // The join code's virtual rows go first, then this order and its goods.
        if (!BaseUtil.isNull(joinCode)) {
            tempDb().delVirtualTableByJoinCode(joinCode);
        }
        tempDb().delByTableIdAndSaleCode(String.valueOf(tableId), billCode);
        itemDb().delByTableIdAndSaleCode(tableId, billCode);
    }

    /**
     * 清台并关闭线上订单
     *
     * @param type 2 结束订单，其他关闭订单
     */
    public void clearMQTTable(String joinCode, int tableId, String billCode, int type) throws Exception {
        // Unlike clearDTable, a backend failure throws here and the local rows are kept.
        TemporarySalesTable tst = tempDb().selectCountBySaleCode(billCode);
        if (tst != null && online() && tst.getDietId() > 0) {
            // Type 2 finishes by table id; every other type closes by order id.
            if (type == 2) {
                check(PosApi.finish(String.valueOf(tableId)));
            } else {
                check(PosApi.closeOrder(String.valueOf(tst.getDietId())));
            }
        }
        delDTable(joinCode, tableId, billCode);
    }

    /**
     * 作废台位单据（线上订单同时取消）
     */
    public void delTempData(String tableId, int orderId, String billCode, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            // Backend cancel first; the scan-order record and local rows are removed only when it
            // succeeds.
            if (online() && orderId > 0) {
                check(PosApi.cancelOrder(String.valueOf(orderId)));
                tempOrderDb().deleteByOrderIdAndTableId(String.valueOf(orderId), tableId);
            }
            tempDb().delByTableIdAndSaleCode(tableId, billCode);
            itemDb().delByTableIdAndSaleCode(tableId, billCode);
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    /**
     * 结账后台位单据记为已结（待清台），联台的虚拟单同步金额
     */
    public void delTempData(String joinCode, String billCode, int tableId, CtrlTask.ICtrlResp<Void> resp) {
        // Same name as the cancel overload but with parameters (String, String, int); this one
        // keeps the order as settled instead of deleting it.
        new CtrlTask<>(work(() -> {
            tempDb().updateAmtAndStatus(String.valueOf(tableId), billCode);
            // Unplaced goods are dropped because they were never ordered.
            itemDb().delUnLuoGoodsByTableIdAndSaleCode(tableId, billCode);
            if (!BaseUtil.isNull(joinCode)) {
                // The joined tables' virtual rows get their amounts updated through the join code.
                tempDb().updateAmt(joinCode);
            }
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    public void cancelOrder(HaveChooseCashingMessage message, CtrlTask.ICtrlResp<Void> resp) {
        // Resolves to the (String, int, String) overload, which cancels and deletes the order.
        delTempData(String.valueOf(message.getTable_id()), message.getTableInfo().getOrderId(), message.getBillCode(), resp);
    }

    /**
     * 清理全部已结账的台位
     */
    public void clearAllTale(CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            // Only settled orders (status 1) and their goods are removed; open orders stay.
            for (TemporarySalesTable tst : tempDb().selectAll()) {
                if (tst.getStatus() == 1) {
                    tempDb().delByTableIdAndSaleCode(tst.getTable_id(), tst.getSale_code());
                    itemDb().delByTableIdAndSaleCode(tst.getTable_id(), tst.getSale_code());
                }
            }
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    public void unlockPay(int tableId) {
        for (TemporarySalesTable tst : tempDb().selectADataByTableID(tableId)) {
            unlock(tst);
        }
    }

    public void unlockPay(String billCode) {
        unlock(tempDb().selectCountBySaleCode(billCode));
    }

    private void unlock(TemporarySalesTable tst) {
        // A null order, one without a backend order id, or offline mode is skipped.
        if (tst == null || tst.getDietId() <= 0 || !online()) {
            return;
        }
        // Runs in the background without a callback; failures are only logged.
        new CtrlTask<Void>(work(() -> {
            check(PosApi.unlockPay(String.valueOf(tst.getDietId())));
            return CtrlResult.createSuccessResult();
        })).exec();
    }

    public static boolean isExistTableOpened() {
        return tempDb().isExistUnFinishedOrder();
    }

    // ---------------------------------------------------------------- 反结

    /**
     * 反结：已结账单据恢复到原台位重新结账
     */
    public void asyncFJ(SalesTable st, CtrlTask.ICtrlResp<Pair<RefundBean, BranchTable>> resp) {
        new CtrlTask<>(work(() -> {
            // A sale without a table id, or one whose table is not found, passes a null table
            // code, so aNewOpen reopens it as the cashier's current trade without a table.
            BranchTable table = BaseUtil.isNull(st.getTable_id()) ? null : tableDb().selectDataByID(st.getTable_id());
            RefundBean bean = refundBean(st, table == null ? null : table.getCode(), tempDb().selectCountBySaleCode(st.getSale_code()));
            return CtrlResult.createSuccessResult(new Pair<>(bean, table));
        }), resp).exec();
    }

    public void asyncFJ(TemporarySalesTable tst, String tableCode, SalesTable st, CtrlTask.ICtrlResp<RefundBean> resp) {
        new CtrlTask<>(work(() -> CtrlResult.createSuccessResult(refundBean(st, tableCode, tst))), resp).exec();
    }

    /**
     * 有支付时按退款流程退回各支付（状态 1 退完并重开台位，2/3 待切换支付方式），没有时直接重开台位并返回 null
     */
    private RefundBean refundBean(SalesTable st, String tableCode, TemporarySalesTable tst) throws Exception {
        List<SalesDetailTable> details = CashierFunc.newInstance().getSaleDetails(st.getSale_code());
        List<SalesAndPayment> payments = CashierFunc.newInstance().getSPWithSaleCode(st.getSale_code());
        // With no payments to return, the bill is reopened at once and null is returned.
        if (payments == null || payments.isEmpty()) {
            aNewOpen(tableCode, st, details, tst);
            return null;
        }
        RefundUtilTemp refundUtil = new RefundUtilTemp();
        refundUtil.setFanJie(true);
        RefundBean bean = refundUtil.start(st.getSale_code());
        // State 0 becomes an exception, which work turns into an error result with the refund
        // message.
        if (bean.getState() == 0) {
            throw new Exception(bean.getMessage());
        }
        bean.setSt(st);
        bean.setSaleCode(st.getSale_code());
        bean.setTableCode(tableCode);
        bean.setSalesDetails(details);
        bean.setTemporarySalesTable(tst);
        // Only state 1 reopens here; for other states the filled bean carries sale, details and
        // order so the caller can reopen after switching payment.
        if (bean.getState() == 1) {
            aNewOpen(tableCode, st, details, tst);
        }
        return bean;
    }

    /**
     * 用已结账单据的商品在原台位新开一单并载入为当前交易，无台位时作为收银台的当前交易
     */
    public void aNewOpen(String tableCode, SalesTable st, List<SalesDetailTable> details, TemporarySalesTable old) throws Exception {
        BranchTable table = BaseUtil.isNull(tableCode) ? null : tableDb().selectDataByCode(tableCode);
        HaveChooseCashingMessage message = new HaveChooseCashingMessage();
        DataConverterUtils.saleTable2Goods(tableCode, st, message);
        // Without a table the goods are converted without a status and nothing is saved locally.
        if (table == null) {
            for (SalesDetailTable sdt : details) {
                message.getHaveChooseItems().add(DataConverterUtils.saleDetail2GoodsItems(sdt));
            }
            com.obberia.global.MyResManager.getInstance().theCashingMessage = message;
            return;
        }
        message.setTable_id(table.getId());
        message.setTableCode(table.getCode());
        message.setTableName(table.getName());
        message.getTableInfo().setTableId(table.getId());
        message.getTableInfo().setOpenTime(SntpTimeManager.getInstance().getSystemTime());
        // The old order's people carry over, and its row is deleted first, so saveTemp inserts a
        // fresh row when the bill codes match.
        if (old != null) {
            message.setTablePeople(old.getPeople());
            tempDb().delByTableIdAndSaleCode(old.getTable_id(), old.getSale_code());
        }
        List<HaveChooseItem> items = new ArrayList<>();
        for (SalesDetailTable sdt : details) {
            HaveChooseItem item = DataConverterUtils.saleDetail2GoodsItems(sdt);
            item.setGoodsStatus(GOODS_ORDERED);
            items.add(item);
        }
        message.setHaveChooseItems(items);
        // Items are saved as already ordered.
        saveTemp(message, GOODS_ORDERED);
        // The current trade is reloaded from the saved rows in mode 2 and replaces the shared
        // current message.
        HaveChooseCashingMessage current = new HaveChooseCashingMessage();
        current.setMode(2);
        loadTempOrder(tempDb().selectCountBySaleCode(message.getBillCode()), current, true);
        com.obberia.global.MyResManager.getInstance().theCashingMessage = current;
    }

    // ---------------------------------------------------------------- 扫码点餐订单

    public static BranchTableTempOrder findBranchTableTempOrder(String tableId, String orderId) {
        return tempOrderDb().findByTableIdAndOrderId(tableId, orderId);
    }

    /**
     * 待接单：台位有待接的扫码订单时为 true
     */
    public static Pair<Boolean, List<BranchTableTempOrder>> isDaiJieDan(int tableId) {
        // first is true when the table has at least one pending scan order; second holds those
        // records.
        List<BranchTableTempOrder> orders = tempOrderDb().findByTableId(String.valueOf(tableId));
        return new Pair<>(!orders.isEmpty(), orders);
    }

    /**
     * 尚未生成台位单据的待接订单，以选单框的待接单据（状态 2，dietId 为订单号）给出
     */
    public static List<TemporarySalesTable> findEmptyUnAcceptOrder(List<BranchTableTempOrder> orders) {
        List<TemporarySalesTable> list = new ArrayList<>();
        for (BranchTableTempOrder order : orders) {
            // Orders that already have local rows are skipped; the rest become status 2 rows that
            // are returned but not stored.
            if (tempDb().selectADataByDietId(String.valueOf(order.getOrderId())).isEmpty()) {
                TemporarySalesTable tst = new TemporarySalesTable();
                tst.setStatus(2);
                tst.setDietId(order.getOrderId());
                tst.setTable_id(String.valueOf(order.getTableId()));
                tst.setSale_code(String.valueOf(order.getOrderId()));
                // People and amount are parsed from the record's strings, and a non-numeric value
                // throws.
                tst.setPeople(Integer.parseInt(order.getPeople()));
                tst.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());
                tst.setReceived_amount(Double.parseDouble(order.getOrderAmt()));
                list.add(tst);
            }
        }
        return list;
    }

    /**
     * 小程序先吃后付订单
     */
    public static boolean isXianFuMqtt(DietOrderInfo orderInfo) {
        // True for order mode 1 with pay status 0.
        return orderInfo.getOrderMode() == 1 && orderInfo.getPayStatus() == 0;
    }

    /**
     * 订单已被其他收银机接单：去掉本机的待接记录
     */
    public static void altableStatusAnotherPosJieDan(DietOrderInfo orderInfo) {
        BranchTable table = tableDb().selectDataByCode(orderInfo.getTableCode());
        if (table != null) {
            tempOrderDb().deleteByOrderIdAndTableId(String.valueOf(orderInfo.getId()), String.valueOf(table.getId()));
        }
        // The refresh event is posted even when the table code is unknown.
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
    }

    public static void delBranchTableOrderInfoById(String tableCode, int orderId) {
        delBranchTableOrderInfoById(tableCode, String.valueOf(orderId));
    }

    public static void delBranchTableOrderInfoById(String tableCode, String orderId) {
        BranchTable table = tableDb().selectDataByCode(tableCode);
        if (table != null) {
            tempOrderDb().deleteByOrderIdAndTableId(orderId, String.valueOf(table.getId()));
        }
    }

    /**
     * 删除线上订单对应的台位单据和商品
     */
    public static void delBtSaleById(DietOrderInfo orderInfo) {
        // For every local row of the order, goods are deleted by sale code and the order row by
        // backend order id.
        for (TemporarySalesTable tst : tempDb().selectADataByDietId(String.valueOf(orderInfo.getId()))) {
            itemDb().delByTableIdAndSaleCode(tst.getTable_id(), tst.getSale_code());
            tempDb().delByTableIdAndDietId(tst.getTable_id(), String.valueOf(orderInfo.getId()));
        }
    }

    /**
     * 扫码点餐订单提交：记为待接单，设置为自动接单时直接接单
     */
    public void saoMaSubmitedOrderOption(DietOrderInfo orderInfo, List<DietOrderDetail> details, boolean fromPolling) {
        BranchTable table = tableDb().selectDataByCode(orderInfo.getTableCode());
        if (table == null) {
            LogUtil.E("扫码订单台位不存在: " + orderInfo.getTableCode());
            return;
        }
        String tableId = String.valueOf(table.getId());
        String orderId = String.valueOf(orderInfo.getId());
        // Each table and order pair is recorded once; repeated submissions add no rows.
        if (!tempOrderDb().isExist(tableId, orderId)) {
            BranchTableTempOrder order = new BranchTableTempOrder();
            order.setTableId(table.getId());
            order.setOrderId(orderInfo.getId());
            order.setPeople(String.valueOf(orderInfo.getEatPeople()));
            order.setOrderAmt(MathUtils.getFormatNumber2Dec(orderInfo.getTotalAmount()));
            tempOrderDb().insertAData(order);
        }
        // Posts a refresh so the table shows its pending scan order.
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
    }

    /**
     * 接单：按线上订单生成台位单据
     */
    public void clickJieDan(BranchTableTempOrder order, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            JSONObject obj = check(PosApi.findOrderDetail(String.valueOf(order.getOrderId())));
            JSONObject data = obj.getJSONObject("data");
            DietOrderInfo info = DataConverterUtils.jsonObj2OrderInfo(data);
            List<DietOrderDetail> details = new ArrayList<>();
            JSONArray array = data.optJSONArray("dietOrderDetails");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    details.add(DataConverterUtils.jsonObj2Detail(data, array.getJSONObject(i)));
                }
            }
            makeOrderByPos(true, true, info.getTableCode(), info, details);
            // The pending record is removed only after the local order is built, so a failed fetch
            // leaves it in place for another try.
            tempOrderDb().deleteByOrderIdAndTableId(String.valueOf(order.getOrderId()), String.valueOf(order.getTableId()));
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    /**
     * 拒单：取消线上订单
     */
    public void refuseOrder(BranchTable table, BranchTableTempOrder order, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(work(() -> {
            check(PosApi.cancelOrder(String.valueOf(order.getOrderId())));
            tempOrderDb().deleteByOrderIdAndTableId(String.valueOf(order.getOrderId()), String.valueOf(table.getId()));
            return CtrlResult.createSuccessResult();
        }), resp).exec();
    }

    public void makeOrderByPos(boolean print, boolean replace, String tableCode, DietOrderInfo orderInfo,
                               List<DietOrderDetail> details) {
        // Delegates without printing the dish-check slip.
        makeOrderByPos(print, replace, false, tableCode, orderInfo, details);
    }

    /**
     * 线上订单写入本地台位单据
     *
     * @param print   打印厨房单
     * @param replace 先删除该订单已有的本地单据
     * @param printHuaCai 打印划菜单
     */
    public void makeOrderByPos(boolean print, boolean replace, boolean printHuaCai, String tableCode,
                               DietOrderInfo orderInfo, List<DietOrderDetail> details) {
        // An unknown table is logged and nothing else happens, not even a refresh event.
        BranchTable table = tableDb().selectDataByCode(tableCode);
        if (table == null) {
            LogUtil.E("订单台位不存在: " + tableCode);
            return;
        }
        // Replace removes earlier local rows of this order, so a repeated intake does not
        // duplicate it.
        if (replace) {
            delBtSaleById(orderInfo);
        }
        // Fields from the conversion are then overwritten with table, order id, people, amounts
        // and this till's values.
        TemporarySalesTable tst = DataConverterUtils.dietOrderInfo2Tst(orderInfo.getOrderCode(), table, orderInfo, details);
        tst.setTable_id(String.valueOf(table.getId()));
        tst.setTableCode(table.getCode());
        tst.setTableName(table.getName());
        tst.setDietId(orderInfo.getId());
        tst.setPeople(orderInfo.getEatPeople());
        tst.setTotal_amount(orderInfo.getTotalAmount());
        tst.setReceived_amount(orderInfo.getReceivedAmount());
        tst.setPos_code(AppBaseData.getInstance().getPosCode());
        // Takes the value stored by setClientType, which is null until that setter is called.
        tst.setTransterminal(clientType);
        tempDb().insertAData(tst);
        // Goods are stored with the backend order code as their bill code.
        List<HaveChooseItem> items = DataConverterUtils.orderDetail2ChooseItem(orderInfo.getMembership(), table.getId(),
                orderInfo.getOrderCode(), orderInfo, details);
        for (HaveChooseItem item : items) {
            item.setTable_id(table.getId());
            item.setSaleCodeOnKit(orderInfo.getOrderCode());
            itemDb().insertAData(item);
        }
        // Printing happens after the database writes.
        if (print) {
            PrinterUtil.printOutSaleKit(orderInfo, details, false);
        }
        if (printHuaCai) {
            PrinterUtil.printHuaCai(orderInfo, details);
        }
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
    }

    // ---------------------------------------------------------------- 其他收银机的推送

    private static JSONObject parse(String msg) {
        // Invalid JSON is logged and yields null, which each handler treats as nothing to do.
        try {
            return new JSONObject(msg);
        } catch (Exception e) {
            LogUtil.w("table message error: " + msg, e);
            return null;
        }
    }

    /**
     * 其他收银机开台：刷新台位
     */
    public void createEmptyTable(String msg) {
        // The message is not read; only a refresh is posted.
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
    }

    /**
     * 订单关闭：删除本地单据和待接单
     */
    public void closeOrder(String msg) {
        JSONObject obj = parse(msg);
        if (obj == null) {
            return;
        }
        // A missing orderId reads as an empty string.
        String orderId = obj.optString("orderId");
        for (TemporarySalesTable tst : tempDb().selectADataByDietId(orderId)) {
            itemDb().delByTableIdAndSaleCode(tst.getTable_id(), tst.getSale_code());
            tempDb().delByTableIdAndDietId(tst.getTable_id(), orderId);
        }
        // The pending record is removed from every table, because the message names no table.
        for (BranchTable table : tableDb().selectAllTrueData()) {
            tempOrderDb().deleteByOrderIdAndTableId(orderId, String.valueOf(table.getId()));
        }
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
    }

    /**
     * 订单已支付：本地单据记为已结
     */
    public void payComplete(String msg) {
        JSONObject obj = parse(msg);
        if (obj == null) {
            return;
        }
        // Marks each local row of the order as settled, the same update used after a local
        // checkout.
        for (TemporarySalesTable tst : tempDb().selectADataByDietId(obj.optString("orderId"))) {
            tempDb().updateAmtAndStatus(tst.getTable_id(), tst.getSale_code());
        }
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
    }

    /**
     * 订单完成：同订单关闭
     */
    public void Complete(String msg) {
        // Handles the message exactly as closeOrder does.
        closeOrder(msg);
    }

    /**
     * 其他收银机转台：本地单据跟随到新台位
     */
    public void tableChanged(String msg) {
        JSONObject obj = parse(msg);
        if (obj == null) {
            return;
        }
        // The message's "to" value is looked up as a local table id; an unknown id is ignored.
        BranchTable to = tableDb().selectDataByID(obj.optString("to"));
        if (to == null) {
            return;
        }
        for (TemporarySalesTable tst : tempDb().selectADataByDietId(obj.optString("orderId"))) {
            // Local table ids must be numeric, or parseInt throws. Unlike moveOrder, scan-order
            // records are not moved and no slip prints.
            int fromId = Integer.parseInt(tst.getTable_id());
            tempDb().updateTableIdData(to.getId(), to.getCode(), to.getName(), tst.getSale_code());
            itemDb().updateTableId(fromId, to.getId(), tst.getSale_code());
        }
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
    }
}
