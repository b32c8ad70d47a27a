/*
 * Keeps one WebSocket connection alive to the address that PosApi.getWsInfo returns, and turns
 * incoming messages into local database changes. connect() starts a timer that sends an action-100
 * message and a thread that calls start(). start() reads the address and sign, builds the client,
 * and sends a registration once the socket opens. Failures and closes feed restart(), which
 * retries with growing delays until close() sets isClose. Incoming text goes to initMsg(), which
 * dispatches on the action field to delete promotions, goods and barcodes, save goods, packages
 * and price changes, upload logs or poll takeout orders, and announces changes on EventBus. Bill
 * uploads go out through sendBillUpload(), and both its failures and the action-6001 reply release
 * the latch held by JWebSocketUploadWorkThread.
 */
package com.obberia.service.backgroundtask;

import android.content.Context;
import android.text.TextUtils;

import com.obberia.api.PosApi;
import com.obberia.bean.ProdBind;
import com.obberia.bean.TJInfo;
import com.obberia.bean.WsGoodsInfo;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BrandDB;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.dao.SupplierDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.orderout.OrderOutHsjFactory;
import com.obberia.service.promotion.PromotionHsjUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.EncodeUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JWebSocketClient;
import com.obberia.util.LogUploadUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.VersionUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * websocket客户端的连接
 */

public class JWebSocketClientThread {

    /**
     * Shared instance created lazily by getInstance(); the constructor is public, so a separately
     * built instance would keep its own client and reconnection state.
     */
    private static JWebSocketClientThread jWebSocketClientThread = null;

    /**
     * Current connection; start() replaces it on every connect or reconnect. The action-100 timer,
     * sendCallback, sendBillUpload and initMsg all send through whichever client is stored here at
     * that moment. It stays null until the first start() gets past reading the server address.
     */
    private JWebSocketClient webSocketClient;
    /**
     * Pending reconnection task from the latest restart(); the task cancels itself and its timer
     * once start() returns or throws.
     */
    private TimerTask timerTask;
    /**
     * Set only by close(); restart() checks it first, so after close() no reconnection is
     * scheduled. Nothing in this class clears it.
     */
    private boolean isClose;

    private Context context;

    /**
     * App version read once at construction and sent as extension.version in the registration
     * message.
     */
    private final String mVersionName;

    /**
     * Raw JSON of the last 1011 message with ywtype prodbind; upDataPackage() parses it and uses
     * it only when its bindcode equals the code of the package being saved.
     */
    private String myPacageMsg;

    /**
     * Sign sent in the registration message: the part of the WebsocketSign/hsj option value before
     * the first colon, e.g. "abc:xyz" gives "abc". It is left unchanged when the option row is
     * missing, so it keeps the initial empty value or the last sign read.
     */
    String value = "";

    /**
     * Attempt counter that selects the delay in restart(). It is incremented before each restart()
     * call and reset to 0 inside restart() after the fourth step; a successful open does not reset
     * it.
     */
    private int restart = 0;

    public JWebSocketClientThread(Context context) {
        this.context = context;
        mVersionName = VersionUtils.getVersionName();
    }

    /**
     * Double-checked lazy creation of the shared instance, bound to the application context from
     * ApplicationUtil rather than to a caller's context.
     */
    public static JWebSocketClientThread getInstance() {
        if (jWebSocketClientThread == null) {
            synchronized (JWebSocketClientThread.class) {
                if (jWebSocketClientThread == null) {
                    jWebSocketClientThread = new JWebSocketClientThread(ApplicationUtil.getApp());
                }
            }
        }

        return jWebSocketClientThread;
    }

    /**
     * Starts two independent jobs: a Timer that sends {"action":100} immediately and then every
     * 100 seconds, and a thread that opens the connection.
     */
    public void connect() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    Map<String, Object> sendActionMap = new HashMap<>();
                    sendActionMap.put("action", 100);
                    String action = new Gson().toJson(sendActionMap);
                    // The timer can fire before start() has built a client, so a null client just
                    // skips that tick; send exceptions are logged and the timer keeps running.
                    if (webSocketClient != null)
                        webSocketClient.send(action);
                } catch (Exception e) {
                    LogUtil.E("websocket send action:" + e.getMessage());
                }
            }
        }, 0, 1000 * 100);
        // start() runs on its own thread. Any exception from it, such as a failed address lookup
        // or an empty branch list, counts as one failed attempt and enters the restart() back-off.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //连接
                    start();
                } catch (Exception e) {
                    LogUtil.E("jwebsocket error:" + e.getMessage());
                    restart++;
                    restart();
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Acknowledges a processed server message with an action-110 reply that carries this shop, POS
     * and employee code and the time from SntpTimeManager. Only actions 1003, 1004 and 1011 add
     * source_action, target_uid (copied from the message's source_uid) and the form number or
     * ywtype. For any other action, e.g. 1012, the reply carries only the common fields. A missing
     * key makes getString throw, and the reply is then dropped with a warning.
     */
    public void sendCallback(String sourceMsg) {
        try {
            LogUtil.I("websocket sendCallback sourceMsg: " + sourceMsg);
            JSONObject object = new JSONObject(sourceMsg);
            String source_action = object.getString("action");

            JSONObject commitJson = new JSONObject();
            commitJson.put("action", 110);
            commitJson.put("source_shopcode", AppBaseData.getInstance().getBranchCode());
            commitJson.put("source_poscode", AppBaseData.getInstance().getPosCode());
            commitJson.put("source_usercode", AppBaseData.getInstance().getEmpCode());
            // The instant comes from SntpTimeManager.getSystemTime() and is formatted with a fixed
            // pattern in the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            SntpTimeManager sntpTimeManager = SntpTimeManager.getInstance();
            long systemTime = sntpTimeManager.getSystemTime();
            String dateString = dateFormat.format(systemTime);
            commitJson.put("source_datetime", dateString);
            commitJson.put("errflag", false);

            if ("1003".equals(source_action)) {
                commitJson.put("source_action", "1003");
                commitJson.put("target_uid", object.getString("source_uid"));
                commitJson.put("source_formno", object.getString("formno"));
            } else if ("1004".equals(source_action)) {
                commitJson.put("source_action", "1004");
                commitJson.put("target_uid", object.getString("source_uid"));
                commitJson.put("source_formno", object.getString("formno"));
            } else if ("1011".equals(source_action)) {
                commitJson.put("source_action", "1011");
                commitJson.put("target_uid", object.getString("source_uid"));
                commitJson.put("source_ywtype", object.getString("ywtype"));
            }

            LogUtil.I(sourceMsg);
            LogUtil.I(commitJson.toString());

            // Without a client the acknowledgement is skipped; it is not queued for later.
            if (webSocketClient != null) {
                webSocketClient.send(commitJson.toString());
            }
        } catch (Exception e) {
            LogUtil.w("sendCallback ---> ", e);
        }
    }


    /**
     * 上传流水数据
     */
    public void sendBillUpload(String sendStr) {
        LogUtil.I("流水上传内容：" + sendStr);
        // Each way this method can fail to hand the text to the socket (offline mode, no client,
        // or a send exception) calls sendBillUploadError(), so the waiting upload worker is
        // released with a failure. A successful send does not release it; that happens when the
        // action-6001 reply arrives in initMsg().
        if (BaseUtil.isOffline()) {
            sendBillUploadError();
            LogUtil.E("离线模式不上传流水。");
            return;
        }

        try {
            if (webSocketClient != null) {
                webSocketClient.send(sendStr);
            } else {
                sendBillUploadError();
            }
        } catch (Exception e) {
            sendBillUploadError();
            LogUtil.E("websocket send action:" + e.getMessage());
        }
    }

    /**
     * Releases the upload worker's latch as failed with an empty bill number. initMsg() also calls
     * it from its catch blocks, so a parse error in any incoming message, not only in a 6001
     * reply, counts as an upload failure.
     */
    private void sendBillUploadError() {
        JWebSocketUploadWorkThread.getInstance().latchCountDown(false, "");
    }

    private void start() throws Exception {
        // The server info JSON comes from PosApi, and its data field is the WebSocket URI used
        // below. A response without data, or malformed JSON, throws and sends the caller into
        // restart().
        String suoyin = PosApi.getWsInfo();
        JSONObject infoJson = new JSONObject(suoyin);
        String str = infoJson.getString("data");
        CashierFunc cashierFunc = new CashierFunc(context);
        // Only the first branch row is used; an empty list throws here and counts as a failed
        // attempt.
        List<Branch> branches = cashierFunc.getBranchInfo();
        Branch branch = branches.get(0);
        String posCode = cashierFunc.getPosCode().trim();

        KgtOpt kgtOpt = cashierFunc.selectKgtOpt("WebsocketSign", "hsj");
        if (kgtOpt != null) {
            value = kgtOpt.getValue().split(":")[0];
        }

        // tblshopcode falls back to an empty string when the first branch entry is null.
        String tempUniqueCode = branch != null ? branch.getUniqueCode() : "";
        final String finalUniqueCode = tempUniqueCode;

        // Client name for this connection, picked again on every start(): v lies in [1, 10), so
        // uniqueId lies in 100000..999999. For example, random 0.5 gives v 5.5 and the name
        // 550000.
        double random = Math.random();
        double v = 9 * random + 1;
        final int uniqueId = (int) (v * 100000);

        URI uri = URI.create(str);
        LogUtil.I("websocket send action:" + uri);
        // The anonymous subclass wires the socket callbacks to this class: onOpen registers,
        // onMessage forwards to initMsg(), onClose schedules a reconnect, and onError only clears
        // the validity flag.
        webSocketClient = new JWebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                LogUtil.I("ws连接成功");

                // The AppBaseData validity flag tracks the open state: it is raised here and
                // cleared in onClose and onError.
                AppBaseData.getInstance().setWebSocketValid(true);

                Map<String, Object> params = new HashMap<>();
                params.put("version", mVersionName);

                Map<String, Object> sendActionMap = new HashMap<>();
                // Registration message: action 1 with the sign, identity 3, the trimmed branch
                // code, the random name, the POS code, the branch unique code and the app version
                // under extension.
                sendActionMap.put("action", 1);
                sendActionMap.put("sign", value);
                sendActionMap.put("identity", 3);
                sendActionMap.put("shopcode", branch.getBranch_code().trim());
                sendActionMap.put("name", uniqueId + "");
                sendActionMap.put("poscode", posCode);
                sendActionMap.put("tblshopcode", finalUniqueCode);
                sendActionMap.put("extension", params);

                String action = new Gson().toJson(sendActionMap);

                LogUtil.I("websocket send action:" + action);

                webSocketClient.send(action);
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Every text frame goes through initMsg(), whose own catch keeps parse errors from
                // reaching this callback.
                initMsg(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                LogUtil.I("websocket onClose");

                AppBaseData.getInstance().setWebSocketValid(false);

                // Each close, remote or local, bumps the attempt counter and schedules a
                // reconnect; restart() returns early only when close() has set isClose.
                restart++;
                restart();
            }

            @Override
            public void onError(Exception ex) {
                // onError does not reconnect by itself. In this class reconnection is driven by
                // onClose and by exceptions from start().
                super.onError(ex);
                ex.printStackTrace();
                AppBaseData.getInstance().setWebSocketValid(false);
                LogUtil.E("websocket receive onError:" + ex.getMessage());
            }

        };

        if (!webSocketClient.isOpen()) {
            //WebSocket连接
            webSocketClient.connect();
        }
    }

    private void restart() {
        // After close() no retry is scheduled. Otherwise the delay follows the counter: 1 gives 3
        // s, 2 gives 30 s, 3 gives 90 s and 4 gives 300 s. Any other value, such as 5, retries at
        // once and resets the counter to 0, so the next failure starts again at 3 s.
        if (isClose) {
            LogUtil.I("程序关闭停止重连");
            return;
        } else {
            LogUtil.I("ws尝试重连");
        }
        long time;
        switch (restart) {
            case 1:
                time = 3 * 1000;
                break;
            case 2:
                time = 30 * 1000;
                break;
            case 3:
                time = 90 * 1000;
                break;
            case 4:
                time = 300 * 1000;
                break;
            default:
                time = 0;
                restart = 0;
                break;

        }
        LogUtil.I("重连time=" + time);

        // Each attempt gets its own Timer, and the task cancels that timer after start() returns
        // or throws so the timer thread ends. A failed start() increments the counter and calls
        // restart() again, scheduling the next, longer delay.
        final Timer timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                try {
                    LogUtil.I("开始重连");
                    start();
                    timer.cancel();
                    timerTask.cancel();
                } catch (Exception e) {
                    timer.cancel();
                    timerTask.cancel();
                    restart++;
                    restart();
                    LogUtil.E("websocket restart" + e.getMessage());
                }
            }
        };
        timer.schedule(timerTask, time);
    }

    /**
     * Dispatches one incoming message by its action field, read as a string. Handled branches
     * update the local database through CashierFunc and DAO classes, show a toast, and announce
     * the change on EventBus; unknown actions fall through with no effect. Any exception,
     * including a missing key in a message unrelated to uploads, is caught at the bottom and also
     * calls sendBillUploadError().
     */
    public void initMsg(String message) {
        try {
            LogUtil.I("websocket receive data:" + message);
            JSONObject object = new JSONObject(message);
            String action = object.getString("action");
            CashierFunc cashierFunc = CashierFunc.newInstance();
            if ("1003".equals(action)) {
                String formno = object.getString("formno");
                String notice = object.getString("formtype");
                // Maps the formtype code to a promotion-type label for the toast; an unknown code
                // gives an empty label, and the promotion is still deleted.
                if ("MZ".equals(notice)) {
                    notice = "满赠";
                } else if ("DP".equals(notice)) {
                    notice = "单品";
                } else if ("BG".equals(notice)) {
                    notice = "分组";
                } else if ("EO".equals(notice)) {
                    notice = "奇偶";
                } else if ("MJ".equals(notice)) {
                    notice = "满减";
                } else if ("GS".equals(notice)) {
                    notice = "组合";
                } else if ("BP".equals(notice)) {
                    notice = "买赠";
                } else {
                    notice = "";
                }

                AppHandler.showUIToast(notice + "促销已废弃");

                // The promotion is deleted before PROMOTION_SYNC is posted, and the action-110
                // acknowledgement is sent last, after both.
                cashierFunc.deleteProm(formno);

                EventEntity tempEventEntity = new EventEntity(EventEntity.EVENT_TYPE.PROMOTION_SYNC);
                EventBus.getDefault().post(tempEventEntity);
                sendCallback(message);
            } else if ("1012".equals(action)) {
                // Same handling as 1003 but without a formtype label. The acknowledgement for 1012
                // carries only the common fields, because sendCallback() adds source details for
                // 1003, 1004 and 1011 only.
                String formno = object.getString("formno");

                AppHandler.showUIToast("单品促销已废弃");

                cashierFunc.deleteProm(formno);

                EventEntity tempEventEntity = new EventEntity(EventEntity.EVENT_TYPE.PROMOTION_SYNC);
                EventBus.getDefault().post(tempEventEntity);
                sendCallback(message);
            } else if ("1004".equals(action)) {
                //下载
                EventEntity entity = new EventEntity(EventEntity.EVENT_TYPE.PROMOTION_SYNC);
                // Nothing changes locally here: the raw message rides on the PROMOTION_SYNC event
                // as its argument, and this branch sends no acknowledgement.
                entity.setArg(message);
                EventBus.getDefault().post(entity);
            } else if ("1005".equals(action)) {
                //商品删除
                String prodCode = object.getString("prodcode");
                // Removes the goods, calls PackageDB.deleteAData with the same code, removes the
                // goods' barcodes, and then posts a two-element String array {"1005", prodCode}
                // for listeners.
                cashierFunc.deleteGoods(prodCode);

                new PackageDB(context).deleteAData(prodCode);

                cashierFunc.deletedBarCodeByGoodsCode(prodCode);

                EventBus.getDefault().post(new String[]{"1005", prodCode});
            } else if ("1006".equals(action)) {
                //一品多码删除
                String newBarCode = object.getString("mbarcode");
                String goodsCode = object.getString("prodcode");
                // Passes both the barcode and the goods code to the delete. The toast is shown
                // whether or not a row matched, since the result is not checked.
                new GoodsBarcodeDB(ApplicationUtil.getApp()).delete(newBarCode, goodsCode);
                AppHandler.showUIToast("已删除一品多码信息");
            } else if ("1007".equals(action)) {
                //一品多码信息更改
                GoodsBarcode goodsBarcode = new GoodsBarcode();

                // The name goes through EncodeUtils.unicodeToCn before storing, and editdate
                // becomes the row's creation time.
                String goodsName = object.getString("prodname");
                String BarCode = object.getString("mbarcode");
                String editDate = object.getString("editdate");
                String goodsCode = object.getString("prodcode");
                goodsBarcode.setGoodsName(EncodeUtils.unicodeToCn(goodsName));
                goodsBarcode.setBarCode(BarCode);
                goodsBarcode.setCreateAt(editDate);
                goodsBarcode.setGoodsCode(goodsCode);

                GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ApplicationUtil.getApp());
                boolean select = goodsBarcodeDB.select(BarCode);
                // When the barcode already exists, rows are first deleted through the goods-code
                // overload and the new row is then inserted; otherwise the row is only inserted.
                // Either way the toast reports an update.
                if (select) {
                    goodsBarcodeDB.delete(goodsCode);
                    goodsBarcodeDB.insertAData(goodsBarcode);
                } else {
                    goodsBarcodeDB.insertAData(goodsBarcode);
                }

                AppHandler.showUIToast("已更新一品多码信息");
            } else if ("1011".equals(action)) {
                //添加、修改商品、套餐及调价信息
                String ywType = object.getString("ywtype");

                // Product messages are decoded as WsGoodsInfo. prodType "1" is saved as a package
                // through upDataPackage(), "3" is stored as "4" (3 + 1), and any other type is
                // stored unchanged.
                if ("product".equals(ywType)) {
                    Goods goods = new Goods();
                    WsGoodsInfo bean = new Gson().fromJson(message, WsGoodsInfo.class);

                    String prodType = bean.getProdType();
                    if ("1".equals(prodType)) {
                        upDataPackage(bean, message);
                        return;
                    } else if ("3".equals(prodType)) {
                        prodType = "" + (StringUtils.string2Int(prodType) + 1);
                    }
                    goods.setGoodsType(prodType);
                    goods.setPriceFlag(bean.getPriceFlag());
                    goods.setId(StringUtils.string2Int(bean.getPid()));
                    String prodCode = bean.getProdCode();
                    goods.setGoods_code(prodCode);
                    goods.setWeigh_plu(prodCode);
                    goods.setBar_code(bean.getBarCode());
                    goods.setGoods_name(EncodeUtils.unicodeToCn(bean.getProdName()));
                    // The department code is translated to a local category id when one exists;
                    // otherwise the raw department code is stored as the category.
                    String categoryId = cashierFunc.selectCategoryId(bean.getDepCode());
                    if (!TextUtils.isEmpty(categoryId)) {
                        goods.setCat_id(categoryId);
                    } else {
                        goods.setCat_id(bean.getDepCode());
                    }
                    goods.setSaleType(bean.getSaleType());
                    goods.setShort_name(bean.getShortName());
                    goods.setMnemonic(bean.getAidCode());
                    String gatherType = bean.getGatherType();
                    // gatherType picks how gatherRate is stored. "0" gives score type "2" with the
                    // rate as a percent, and "1" gives score type "1" with the rate as a fixed
                    // value; e.g. gatherType 1 and rate 5 store value 5 and percent 0. Any other
                    // gatherType leaves the three score fields at the new object's defaults.
                    if ("0".equals(gatherType)) {
                        goods.setScoreType("2");
                        goods.setScorePercent(bean.getGatherRate());
                        goods.setScoreValue("0");
                    } else if ("1".equals(gatherType)) {
                        goods.setScoreType("1");
                        goods.setScorePercent("0");
                        goods.setScoreValue(bean.getGatherRate());
                    }
                    goods.setCreate_by(bean.getNewdate());
                    goods.setCreate_at(bean.getNewdate());
                    goods.setIsPosRefund(bean.getFNoTH());
                    goods.setIsPromotion(bean.getFNoPromotion());
                    goods.setMemo3(bean.getProdMemo3());
                    goods.setMemo2(bean.getProdMemo2());
                    goods.setMemo1(bean.getProdMemo1());
                    goods.setWholesalePrice(StringUtils.string2Double(bean.getWPrice()));
                    goods.setMem_price(StringUtils.string2Double(bean.getVipPrice1()));
                    goods.setMem_price2(StringUtils.string2Double(bean.getVipPrice2()));
                    goods.setMem_price3(StringUtils.string2Double(bean.getVipPrice3()));
                    goods.setGoodsUnitName(bean.getUnit());
                    goods.setBoxCode(bean.getBoxCode());
                    // Sale type "0" sets to_weigh 0; any other value, null included, sets 1.
                    String isWeigh = bean.getSaleType();
                    if ("0".equals(isWeigh)) {
                        goods.setTo_weigh(0);
                    } else {
                        goods.setTo_weigh(1);
                    }
                    goods.setSaleType(isWeigh);
                    goods.setMinStoreAmount(StringUtils.string2Double(bean.getLlimit()));
                    goods.setTaxPurchasingPrice(StringUtils.string2Double(bean.getStdOPrice()));
                    BrandDB brandDB = new BrandDB(context);
                    goods.setBrandID(brandDB.selectBrandId(bean.getBrandCode()));
                    goods.setMaxStoreAmount(StringUtils.string2Double(bean.getHlimit()));
                    goods.setBestStoreAmount(StringUtils.string2Double(bean.getBestkc()));
                    goods.setInTax(StringUtils.string2Double(bean.getOTax()));
                    goods.setIsKitchenPrint(bean.getFNoCD());
                    goods.setIsIntCount(bean.getIsIntCount());
                    goods.setGoods_status(StringUtils.string2Int(bean.getFNoSale()));
                    goods.setIsUseSalePrice("1".equals(bean.getFUseSalePrice()) ? "true" : "false");
                    goods.setIsPosRequire(bean.getFNoYH());
                    goods.setIs_deleted(StringUtils.string2Int(bean.getIsDel()));
                    // The standard price is parsed, turned back into text and parsed again. A zero
                    // price, e.g. stdPrice "0" giving "0.0", sets is_open_price 1; any other price
                    // sets 0.
                    String salePrice = "" + StringUtils.string2Double(bean.getStdPrice());
                    goods.setSale_price(StringUtils.string2Double(salePrice));
                    if (Double.valueOf(salePrice).equals(0.0)) {
                        goods.setIs_open_price(1);
                    } else {
                        goods.setIs_open_price(0);
                    }

                    goods.setComeFrom(bean.getProdAdr());

                    // The supplier code is looked up in SupplierDB, and an empty result falls back
                    // to the raw code.
                    SupplierDB supplierDB = new SupplierDB(context);
                    String suppCode = supplierDB.selectData(bean.getSuppCode());
                    if (!TextUtils.isEmpty(suppCode)) {
                        goods.setSupplierId(suppCode);
                    } else {
                        goods.setSupplierId(bean.getSuppCode());
                    }

                    goods.setLast_update_at(bean.getEditDate());
                    goods.setMaxSalePrice(StringUtils.string2Double(bean.getHighPrice()));
                    goods.setSaleTax(StringUtils.string2Double(bean.getSTax()));
                    // FNoPromotion feeds two fields here: is_for_points takes its number, and
                    // isDiscount is its inverse. For example, "1" gives isDiscount 0, and "0" or
                    // any other value gives 1.
                    goods.setIs_for_points(StringUtils.string2Int(bean.getFNoPromotion()));
                    goods.setIsDiscount(StringUtils.string2Int(bean.getFNoPromotion()) == 1 ? 0 : 1);
                    goods.setLast_update_by(bean.getEditDate());

                    goods.setSaleByPiece(bean.getSaleByPiece());

                    // The existing row is found by pid. On update, LocalOrderId,
                    // LocalUsuallyOrderId and Usually are copied from the stored row, so the
                    // update does not overwrite them with the new object's defaults.
                    Goods db_goods = cashierFunc.selectGoodByIdAll(bean.getPid());

                    if (db_goods == null) {
                        cashierFunc.insertAGoods(goods);
                    } else {
                        goods.setLocalOrderId(db_goods.getLocalOrderId());
                        goods.setLocalUsuallyOrderId(db_goods.getLocalUsuallyOrderId());
                        goods.setUsually(db_goods.getUsually());
                        cashierFunc.updateGoods(goods);
                    }
                    // The saved goods is posted with the raw message attached for listeners; this
                    // branch sends no acknowledgement.
                    goods.setSocketMsg(message);
                    EventBus.getDefault().post(goods);
                    return;

                } else if ("tj".equals(ywType)) {

                    try {
                        // Applies each price-change detail by pid: a goods row with that id is
                        // updated, otherwise a package with that id, otherwise nothing. Details
                        // whose price BaseUtil.isNull rejects are logged and skipped.
                        TJInfo tjinfo = new Gson().fromJson(message, TJInfo.class);
                        List<TJInfo.DetailsBean> details = tjinfo.getDetails();
                        for (int i = 0; i < details.size(); i++) {
                            TJInfo.DetailsBean tjInfo = details.get(i);
                            int packageId = tjInfo.getPid();
                            String price = tjInfo.getPrice();
                            String vipPrice1 = tjInfo.getVipPrice1();
                            String vipPrice2 = tjInfo.getVipPrice2();
                            String vipPrice3 = tjInfo.getVipPrice3();
                            if (!BaseUtil.isNull(price)) {
                                Goods goods = cashierFunc.selectGoodsByID("" + packageId);
                                double priceValue = StringUtils.string2Double(price);
                                double vipPriceValue1 = StringUtils.string2Double(vipPrice1);
                                double vipPriceValue2 = StringUtils.string2Double(vipPrice2);
                                double vipPriceValue3 = StringUtils.string2Double(vipPrice3);
                                if (goods != null) {
                                    // Member prices 1 and 2 that equal the old sale price are
                                    // zeroed before the new sale price is set, and are then
                                    // overwritten only if the detail carries a value. For example,
                                    // sale 10 and member 10 with a new price 12 and no vipPrice1
                                    // leave member price 0.
                                    if (goods.getMem_price() == goods.getSale_price()) {
                                        goods.setMem_price(0);
                                    }
                                    if (goods.getMem_price2() == goods.getSale_price()) {
                                        goods.setMem_price2(0);
                                    }
                                    goods.setSale_price(priceValue);
                                    // An empty VIP price keeps the stored value (or the zero from
                                    // the step above); only non-empty ones are written, parsed
                                    // with string2Double.
                                    if (!TextUtils.isEmpty(vipPrice1)) {
                                        goods.setMem_price(vipPriceValue1);
                                    }
                                    if (!TextUtils.isEmpty(vipPrice2)) {
                                        goods.setMem_price2(vipPriceValue2);
                                    }
                                    if (!TextUtils.isEmpty(vipPrice3)) {
                                        goods.setMem_price3(vipPriceValue3);
                                    }
                                    cashierFunc.updateGoods(goods);
                                } else {
                                    com.obberia.db.entity.Package aPackage = cashierFunc.getPackageById(packageId);
                                    if (aPackage != null) {
                                        aPackage.setSalePrice(priceValue);
                                        if (!TextUtils.isEmpty(vipPrice1)) {
                                            aPackage.setVipPrice1(vipPriceValue1);
                                        }
                                        if (!TextUtils.isEmpty(vipPrice2)) {
                                            aPackage.setVipPrice2(vipPriceValue2);
                                        }
                                        if (!TextUtils.isEmpty(vipPrice3)) {
                                            aPackage.setVipPrice3(vipPriceValue3);
                                        }
                                        cashierFunc.updatePackage(aPackage);
                                    }
                                }
                            } else {
                                LogUtil.E("商品pid:" + packageId + "调价单下发价格为空，跳过调价");
                            }
                        }

                        // After all details, a blank Goods carrying the raw message is posted so
                        // listeners can react. An exception inside the loop stops the remaining
                        // details, leaves earlier ones applied, counts as an upload failure and is
                        // logged.
                        Goods goods = new Goods();
                        goods.setSocketMsg(message);
                        EventBus.getDefault().post(goods);
                        return;
                    } catch (Exception e) {
                        sendBillUploadError();
                        LogUtil.w("initMsg error --> ", e);
                    }
                    return;

                } else if ("prodbind".equals(ywType)) {
                    // The binding is only stored here and used by the next package update. It is
                    // not cleared, so later updates of the package it names reuse the last binding received.
                    myPacageMsg = message;
                    return;
                }
            } else if ("4000".equals(action)) {
                // Log-upload request: the uid is echoed back in an action-4001 reply. In offline
                // mode nothing is uploaded and the reply says so; otherwise uploadAppLog,
                // uploadDB, uploadCrashLog and uploadShare run in that order before the reply.
                final String uid = object.getString("uid");

                try {
                    boolean offline = BaseUtil.isOffline();
                    if (offline) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("action", 4001);
                        params.put("status", "error");
                        params.put("uid", uid);
                        params.put("errmsg", "日志上传失败，前台离线模式");
                        String json = new Gson().toJson(params);
                        webSocketClient.send(json);

                        LogUtil.I(json);
                        return;
                    }
                    LogUploadUtil.uploadAppLog();
                    LogUploadUtil.uploadDB();
                    LogUploadUtil.uploadCrashLog();
                    LogUploadUtil.uploadShare();
                    LogUtil.I("发送完毕");
                    Map<String, Object> params = new HashMap<>();
                    params.put("action", 4001);
                    params.put("status", "error");
                    params.put("uid", uid);
                    params.put("errmsg", "已经上传至服务器");
                    String json = new Gson().toJson(params);
                    webSocketClient.send(json);

                    LogUtil.I(json);

                } catch (Exception e) {
                    // Failures here, including a send on a null client, are only logged; unlike
                    // the outer catch, this one does not call sendBillUploadError().
                    LogUtil.E("上传日志错误:" + e.getMessage());
                }
            } else if ("6001".equals(action)) {
                //流水上传回调
                int errcode = object.getInt("errcode");
                if (errcode == 0) {
                    LogUtil.I("流水上传成功");
                    JSONObject jsonsub1 = object.getJSONObject("data");
                    JSONArray jsonArrary = jsonsub1.getJSONArray("detail");
                    if (jsonArrary.length() > 0) {
                        String lsno = "";
                        for (int i = 0; i < jsonArrary.length(); i++) {
                            JSONObject jsons = jsonArrary.getJSONObject(i);
                            int subtype = jsons.getInt("subtype");
                            if (subtype == 1) {
                                JSONArray jsonsub = jsons.getJSONArray("key");
                                for (int j = 0; j < jsonsub.length(); j++) {
                                    JSONObject json = jsonsub.getJSONObject(j);
                                    lsno = json.getString("lsno");
                                }
                            } else if (subtype == 2) {
                                JSONArray jsonsub = jsons.getJSONArray("key");
                                for (int j = 0; j < jsonsub.length(); j++) {
                                    JSONObject json = jsonsub.getJSONObject(j);
                                    lsno = json.getString("lsno");
                                }
                            } else {
                                LogUtil.I("subtype：" + subtype + " 未定义");
                            }
                        }
                        JWebSocketUploadWorkThread.getInstance().latchCountDown(true, lsno);
                    } else {
                        // A success reply with an empty detail list, like any non-zero errcode,
                        // counts as a failed upload.
                        sendBillUploadError();
                        LogUtil.I("流水上传返回成功，但是检测到详情内容为空 ==== 1 ");
                    }
                } else {
                    sendBillUploadError();
                    LogUtil.E("流水上传失败：" + object.getString("errmsg"));
                }
            } else if (("2201".equals(action) || "2202".equals(action) || "2203".equals(action) || "2204".equals(action)) && AppBaseData.getInstance().getHsjTakeoutConfigBean().isFMInterface()) {
                // Actions 2201 to 2204 are acted on only when the takeout configuration enables
                // isFMInterface; otherwise they fall through unhandled. A call that
                // ButtonUtils.isFastDoubleClick reports as a repeat is logged and skipped instead
                // of polling again.
                if (ButtonUtils.isFastDoubleClick(-2333)) {
                    LogUtil.I("拦截并发调用抢单接口。");
                    return;
                }
                //拉取外卖订单
                OrderOutHsjFactory.getInstance().pollOrder();
            }
        } catch (Exception e) {
            sendBillUploadError();
            LogUtil.w("initMsg error --> ", e);
        }
    }

    /**
     * Saves a package from a 1011 product message with prodType "1". It then rebuilds the
     * package's group and member goods from the last stored prodbind message, if it names the
     * package.
     */
    private void upDataPackage(WsGoodsInfo bean, String message) {

        // The package entity is filled from the same WsGoodsInfo fields as goods, with some
        // differences. The supplier is set only when suppcode is non-empty, with no fallback to
        // the raw code, and the score type stores gatherType as received.
        com.obberia.db.entity.Package goods = new com.obberia.db.entity.Package();

        goods.setPackage_name(EncodeUtils.unicodeToCn(bean.getProdName()));
        // is_deleted comes from isDel. The local pid is reused later for FNoPromotion and never
        // holds the package id, which is sid.
        int pid = StringUtils.string2Int(bean.getIsDel());
        goods.setIs_deleted(pid);
        String dep_code = bean.getDepCode();
        String suppcode = bean.getSuppCode();
        if (!TextUtils.isEmpty(suppcode)) {
            SupplierDB db = new SupplierDB(context);
            String goodsBrandId = db.selectData(suppcode);
            goods.setSupplierId(goodsBrandId);
        }

        String priceFlag = bean.getPriceFlag();
        goods.setPriceFlag(priceFlag);

        CashierFunc cashierFunc = CashierFunc.newInstance();

        String category_id = cashierFunc.selectCategoryId(dep_code);
        if (!TextUtils.isEmpty(category_id)) {
            goods.setCategoryId(category_id);
        } else {
            goods.setCategoryId(dep_code);
        }
        String gatherType = bean.getGatherType();
        String gatherRate = bean.getGatherRate();
        goods.setScoreType(gatherType);

        goods.setTaxPurchasingPrice(StringUtils.string2Double(bean.getStdOPrice()));
        goods.setWholesalePrice(StringUtils.string2Double(bean.getWPrice()));
        //gatherType为0时，gatherRate写入scorePercent字段
        if ("0".equals(gatherType)) {
            goods.setScoreValue("0");
            goods.setScorePercent(gatherRate);
        } else {//否则gatherRate写入scoreValue字段
            goods.setScoreValue(gatherRate);
            goods.setScorePercent("0");
        }
        goods.setIsUseSalePrice("1".equals(bean.getFUseSalePrice()) ? "true" : "false");
        String prodCode = bean.getProdCode();
        goods.setPackage_code(prodCode);
        String AidCode = bean.getAidCode();
        goods.setMnemonic(AidCode);
        String sale_price = bean.getStdPrice();
        goods.setSalePrice(StringUtils.string2Double(sale_price));
        String BarCode = bean.getBarCode();
        goods.setBar_code(BarCode);
        // An empty unit after conversion falls back to a fixed default unit name.
        String unit = EncodeUtils.unicodeToCn(bean.getUnit());
        if (TextUtils.isEmpty(unit)) {
            unit = "个";
        }
        goods.setGoodsUnitName(unit);
        // sid, the numeric pid, is the key for the package row, its group and the group id of its
        // member goods.
        String pids = bean.getPid();
        int sid = StringUtils.string2Int(pids);
        goods.setId(sid);
        String editDate = bean.getEditDate();
        goods.setLast_sync_at(editDate);
        goods.setCreate_by(bean.getNewdate());
        goods.setCreate_at(bean.getNewdate());
        goods.setLast_update_by(editDate);
        goods.setLast_update_at(editDate);
        goods.setIsPromotion(bean.getFNoPromotion());

        String vipPrice1 = bean.getVipPrice1();
        String vipPrice2 = bean.getVipPrice2();
        String vipPrice3 = bean.getVipPrice3();

        double vipPriceValue1 = StringUtils.string2Double(vipPrice1);
        double vipPriceValue2 = StringUtils.string2Double(vipPrice2);

        String saleType = bean.getSaleType();

        // isWeigh is first set from the numeric sale type and then overwritten by the 0/1 check
        // below, so e.g. sale type "2" ends as 1.
        goods.setIsWeigh(StringUtils.string2Int(saleType));
        goods.setVipPrice1(vipPriceValue1);
        goods.setVipPrice2(vipPriceValue2);
        if ("0".equals(saleType)) {
            goods.setIsWeigh(0);
        } else {
            goods.setIsWeigh(1);
        }

        goods.setSaleType(saleType);
        goods.setSaleByPiece(bean.getSaleByPiece());

        // FNoPromotion "1" sets isDsc 0; any other value sets 1.
        pid = StringUtils.string2Int(bean.getFNoPromotion());
        boolean isNormalPriceSale = pid == 1;
        goods.setIsDsc(isNormalPriceSale ? 0 : 1);

        double vipPriceValue3 = StringUtils.string2Double(vipPrice3);

        goods.setVipPrice3(vipPriceValue3);

        BrandDB brandDB = new BrandDB(context);
        String brandCode = bean.getBrandCode();

        goods.setBrandId(brandDB.selectBrandId(brandCode));

        // Inserts when no package has this id, and updates otherwise.
        com.obberia.db.entity.Package aPackage = cashierFunc.getPackageById(sid);
        boolean cunzai = aPackage == null;

        if (cunzai) {
            cashierFunc.addPackage(goods);
        } else {
            cashierFunc.updatePackage(goods);
        }

        // Without a stored prodbind message, or when it names a different package code, only the
        // package row is saved and the raw message is posted; the group and member goods keep
        // their earlier rows.
        if (myPacageMsg == null) {
            Goods good = new Goods();
            good.setSocketMsg(message);
            EventBus.getDefault().post(good);
            return;
        }

        ProdBind prodBind = new Gson().fromJson(myPacageMsg, ProdBind.class);
        List<ProdBind.DetailBean> detail = prodBind.getDetail();
        if (!TextUtils.equals(prodBind.getBindcode(), prodCode)) {
            Goods good = new Goods();
            good.setSocketMsg(message);
            EventBus.getDefault().post(good);
            return;
        }
        // Each bound package gets one main group whose id and package id are sid, with
        // quantity_required 0. If a group already exists for this package, its id is kept and that
        // row is updated instead.
        PackageGroupDB packageGroupDB = new PackageGroupDB(context);
        List<PackageGroup> packageGroups = packageGroupDB.selectDataByCode("" + sid);

        PackageGoodsDB db = new PackageGoodsDB(context);
        // max is read before the old members are deleted, and new member ids are max + i + 1; e.g.
        // max 40 with three details gives 41, 42 and 43.
        int max = db.getMaxId();

        PackageGroup packageGroup = new PackageGroup();
        packageGroup.setId(sid);
        packageGroup.setPackage_id(sid);
        packageGroup.setIs_main(1);
        packageGroup.setGroup_name("必选组");
        packageGroup.setQuantity_required(0);

        if (packageGroups.size() == 0) {
            new PackageGroupDB(context).insertAData(packageGroup);
        } else {
            packageGroup.setId(packageGroups.get(0).getId());
            new PackageGroupDB(context).updateAData(packageGroup);
        }

        // All existing member rows for the package are replaced by the bound detail list, so an
        // empty detail list leaves the package without members.
        new PackageGoodsDB(context).deleteDataByPackageID("" + sid);

        for (int i = 0; i < detail.size(); i++) {

            ProdBind.DetailBean goodsInfo = detail.get(i);
            PackageGoods packageGoods = new PackageGoods();
            String prodcode = goodsInfo.getProdcode();
            packageGoods.setId(max + i + 1);
            packageGoods.setPackageGroupId(sid);

            GoodsDB goodsDB = new GoodsDB(context);
            // Each member is resolved to a local goods id by its goods code; when no goods
            // matches, the code itself, converted with string2Int, is used as the id.
            Goods details = goodsDB.selectDetailsByTrueGoodsCode(prodcode);
            if (details != null) {
                packageGoods.setGoods_id(details.getId());
            } else {
                packageGoods.setGoods_id(StringUtils.string2Int(prodcode) );
            }

            // Quantity comes from countn, and the in-package sale price is always 0 here.
            packageGoods.setQuantity(StringUtils.string2Double(goodsInfo.getCountn()));
            packageGoods.setSale_price_in_package(0);
            new PackageGoodsDB(context).insertAData(packageGoods);
        }

        Goods good = new Goods();
        good.setSocketMsg(message);
        EventBus.getDefault().post(good);
    }

    private void refreshPromotionExceptUtilsBaseData() {
        if (FlavorUtil.isHSJ()) {
            PromotionHsjUtils.getInstance().refreshBaseData();
        }
    }

    /**
     * Marks the instance closed before closing, so the restart() call from onClose returns without
     * scheduling. With no client yet, isClose stays false and a later start() can still connect.
     */
    public void close() {
        if (webSocketClient != null) {
            isClose = true;
            webSocketClient.close();
        }
    }
}
