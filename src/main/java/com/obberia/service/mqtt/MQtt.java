/*
 * Keeps one MQTT connection for the POS terminal and turns broker notices into local order, table
 * and scale work. getMqttInfo polls the POS API with growing pauses until it returns broker
 * credentials and a tcp address. bindService then drops any old client, builds a new one and
 * connects on a pooled thread. Once connected, the callback subscribes to the notice, scale and
 * order topics for the current tenant and branch. messageArrived matches each incoming topic to a
 * handler that passes the payload to KitTableControl, ATMUtil or the scale event bus. Failed
 * connects retry through restart with a timed backoff, and a lost connection also queues
 * startReconnect.
 */
package com.obberia.service.mqtt;

import com.obberia.api.PosApi;
import com.obberia.bean.ScaleMqttBean;
import com.obberia.datasync.ATMUtil;
import com.obberia.datasync.ATManager;
import com.obberia.datasync.DesignatedTableUpdate;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.dao.PosDB;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.EventEntity;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.util.BaseUtil;
import com.obberia.util.DataConverterUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MQtt {
    /**
     * Topic templates, each filled with tenant ID then branch ID through String.format, both when
     * subscribing and again per message to match incoming topics.
     */
    public String NOTIFICATION = "notice/tenants/%s/branches/%s/bd/updated";
    public String CREATEDORDER = "notice/tenants/%s/branches/%s/so/created";
    public String UPDATEDDORDER = "notice/tenants/%s/branches/%s/so/updated";
    public String CLOSEDORDER = "notice/tenants/%s/branches/%s/so/closed";
    public String CANCELDORDER = "notice/tenants/%s/branches/%s/so/canceled";
    public String PAYCOMPLETEORDER = "notice/tenants/%s/branches/%s/so/paid";
    public String COMPLETEORDER = "notice/tenants/%s/branches/%s/so/complete";
    public String TABLECHANGED = "notice/tenants/%s/branches/%s/so/table-changed";
    /**
     * The single-level wildcard + matches every so/ subtopic above, so this one subscription
     * delivers all order notices.
     */
    public String TEST = "notice/tenants/%s/branches/%s/so/+";
    public String CURSH = "notice/tenants/%s/branches/%s/so/cursh";

    /**
     * # matches any depth under dc, so topics such as .../dc/0 and .../dc/7 both arrive;
     * downPluGoods2Scale reads the last segment as the scale ID.
     */
    private static final String TOPIC_SCALE = "notice/tenants/%s/branches/%s/dc/#";
    /**
     * Eager singleton; the instance initializers below, including userName and password, read
     * AppBaseData once, when the class loads.
     */
    private static final MQtt mQtt = new MQtt();
    private IMqttCallBack callBack;
    private MqttClient client;
    private MqttConnectOptions options;
    private TimerTask timerTask;
    private String clientId = "123456";
    private String HOST = "tcp://203.0.113.10:41883";
    private static final int QOS0 = 0;
    private static final int QOS1 = 1;
    private static final int QOS2 = 2;
    public String userName = AppBaseData.getInstance().getTenantId();
    public String password = AppBaseData.getInstance().getPosCode();
    /**
     * Cached pool that runs connect attempts, so bindService and startReconnect return without
     * waiting for the broker.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * True only after the latest subscribeTopic call succeeded; cleared when a subscribe fails and
     * when the connection is lost.
     */
    private boolean status = false;
    /**
     * Set by outside callers and reset to 0 when the connection is lost.
     */
    private int size = 0;

    public static MQtt getInstance() {
        return mQtt;
    }

    /**
     * Builds a fresh client and options but does not connect. The client ID is the tenant ID and
     * POS code joined by a colon, so two terminals of one tenant get different IDs. Any exception
     * is logged and leaves the client field as it was, which is null on the first call.
     */
    private void initMQTTClient(String serverUri,String username,String pwd) {
        try {
            options = new MqttConnectOptions();
            client = new MqttClient(serverUri, AppBaseData.getInstance().getTenantId()+":"+AppBaseData.getInstance().getPosCode(), new MemoryPersistence());
            // 设置服务器参数
            options.setCleanSession(true);  //设置清除session
            options.setUserName(username);
            options.setPassword(pwd.toCharArray());
            // Waits up to 10 seconds for a connect and sends a keep-alive every 60 seconds. Paho
            // also reconnects on its own, in addition to the retries from restart and
            // connectionLost.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(60);
            options.setAutomaticReconnect(true);
            // 设置回调接口
            client.setCallback(mqttCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.E(e.getMessage());
        }

    }

    //中断连接
    private void interrupterConnect(){
        try {
            // Only a connected client is disconnected; a client that never connected or has
            // already dropped is left alone.
            if(client!=null&&client.isConnected()){
                client.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    //  开启线程连接服务端
    private void connectService(){
        try {
            // Skips the connect when the client is already connected, so a second reconnect
            // request after success does nothing.
            if(null!=client&&!client.isConnected()){
                client.connect(options);
            }
        } catch (Exception e) {
            LogUtil.E(e.getMessage());
            restart();
        }
    }

    // 订阅主题
    private void subscribeTopic(String topic) {
        try {
            if (client != null && client.isConnected()) {
                // Requests QoS 1 for the one topic; the array holds the requested level, not the
                // level the broker grants.
                int[] grantedQos = new int[1];
                grantedQos[0] = 1;
                String[] topics = new String[1];
                topics[0] = topic;
                client.subscribe(topics, grantedQos);
                LogUtil.E("连接成功");
                status = true;
            } else {
                status = false;
                LogUtil.E("连接失败");
                status = false;
            }
        } catch (Exception e) {
            LogUtil.w("subscribeTopic error", e);
            status = false;
        }
    }

    // 取消订阅主题
    private void unSubscribeTopic(String topic) {
        try {
            if (client != null && client.isConnected()) {
                client.unsubscribe(topic);
                LogUtil.E("取消订阅成功");
            } else {
                LogUtil.E("取消订阅失败");
            }
        } catch (Exception e) {
            LogUtil.w("subscribeTopic error", e);
        }
    }

    /**
     * Reflects the most recent subscribe attempt, not whether the client is connected.
     */
    public boolean getStatus() {
        return status;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    // 绑定服务
    private void bindService(String serverUri,String username, String pwd) {
        // 先断开连接
        interrupterConnect();
        // 初始化MQTT
        initMQTTClient(serverUri, username, pwd);
        // Order matters: the old client is disconnected before initMQTTClient replaces the field,
        // since the old connection can no longer be reached afterwards. The connect runs on the
        // pool, so bindService returns before a connection exists.
        executorService.execute(() -> {
            // 开启线程连接服务端
            connectService();
        });
    }

    //获取mqtt的信息
    public void getMqttInfo() {
        // Repeats the credential request until the response has isSuccess true, then onSuccess
        // connects with the credentials it returned.
        new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
            @Override
            public CtrlResult<String> doWork() {
                // i picks the pause before each attempt: 0, 3, 30, 60, then 90 seconds. At 5 it is
                // reset to 0 with no pause, so after five failures the next attempt is immediate.
                // The failure after that moves i to 1, giving 3, 30, 60 and 90 seconds again.
                int i = 0;
                String respMsg = null;
                while (BaseUtil.isNull(respMsg)){
                    if (i==0){
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }else if (i==1){
                        try {
                            Thread.sleep(3*1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }else if (i==2){
                        try {
                            Thread.sleep(30*1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }else if (i==3){
                        try {
                            Thread.sleep(60*1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else if (i==4){
                        try {
                            Thread.sleep(90*1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else if (i==5){
                        i = 0;
                    }
                    try {
                        respMsg = PosApi.getMqttInfo();
                        JSONObject obj = new JSONObject(respMsg);
                        // getBoolean throws if isSuccess is missing; the catch then counts that as
                        // a failed attempt and advances i.
                        boolean isSuccess = obj.getBoolean("isSuccess");
                        if (isSuccess){
                            return CtrlResult.createSuccessResult(respMsg);
                        }else {
                            respMsg = null;
                            i++;
                        }
                    } catch (Exception e) {
                        respMsg = null;
                        i++;
                        LogUtil.w("getMqttInfo error", e);
                    }
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<String>() {

            @Override
            public void onSuccess(CtrlResult<String> data) {
                try {
                    JSONObject obj = new JSONObject(data.getRespMsg());
                    boolean isSuccess = obj.getBoolean("isSuccess");
                    // Expects data.passport.username, data.passport.password and data.connect.tcp.
                    // Any missing key throws a JSONException that is only printed, and no
                    // connection is made.
                    if (isSuccess&&obj.getJSONObject("data")!=null){
                        JSONObject data1 = obj.getJSONObject("data");
                        JSONObject passport = data1.getJSONObject("passport");
                        JSONObject connect = data1.getJSONObject("connect");
                        String username = passport.getString("username");
                        String password = passport.getString("password");
                        String tcp = connect.getString("tcp");
                        bindService(tcp, username, password);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {

            }
        }).exec();
    }

    /**
     * Publishes with QoS 1 and no retain flag. If the client is missing or disconnected, the
     * message is dropped without error. The payload bytes use the platform default charset.
     */
    public void sendMsg(String msg,String topic){
        MqttMessage message = new MqttMessage();

        message.setPayload(msg.getBytes());
        message.setQos(QOS1);
        message.setRetained(false);

        try {
            if (client!=null&&client.isConnected()) {
                client.publish(topic,message);
            }
        } catch (MqttException e) {
            LogUtil.E(e.getMessage());
        }
    }

    //断开连接
    public void disconnect(){
        // Unlike interrupterConnect, this does not check isConnected first; any MqttException,
        // such as one from a client that is not connected, is only logged.
        try {
            if (client!=null) {
                client.disconnect();
            }
        } catch (MqttException e) {
            LogUtil.E(e.getMessage());
        }
    }

    //开始重连
    public void startReconnect(){
        // Runs connectService on the pool; called from connectionLost and from the restart timer.
        executorService.execute(this::connectService);
    }

    /**
     * Counts scheduled retries; restart reads it to pick the delay and the timer task increments
     * it.
     */
    private int restart = 0;//重连次数
    private void restart(){
        LogUtil.I("尝试重连");
        long time;
        // Delay by count: 0, 3, 30, 90, 300 seconds. From 5 upward it resets to 0 with no delay,
        // and the task then raises it to 1. The cycle therefore repeats as an immediate retry
        // followed by 3, 30, 90 and 300 seconds.
        switch (restart){
            case 0:
                time = 0;
                break;
            case 1:
                time = 3;
                break;
            case 2:
                time = 30;
                break;
            case 3:
                time = 90;
                break;
            case 4:
                time = 300;
                break;
            default:
                time = 0;
                restart = 0;
                break;
        }
        long ms = time*1000;
        LogUtil.I("重连time="+ms);
        // A new Timer is made per attempt; the task cancels its own timer after running, so that
        // timer's thread ends.
        Timer timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.I("开始重连");
                // Incremented before the reconnect is queued, so a failure inside connectService
                // already sees the next delay.
                restart++;
                startReconnect();
                timer.cancel();
                timerTask.cancel();
            }
        };
        timer.schedule( timerTask,ms);
    }
    private final MqttCallbackExtended mqttCallBack = new MqttCallbackExtended() {


        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // Runs after every completed connect, including automatic reconnects, so subscriptions
            // dropped with the clean session are restored.
            ATMUtil.StartATM();//初始化ATM
            subscribeTopic(String.format(NOTIFICATION, AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId()));
            // The scale topic is subscribed only if scale sync is on at connect time;
            // downPluGoods2Scale checks the flag again for each message.
            if (AppBaseData.getInstance().isStartScaleSync()) {
                subscribeTopic(String.format(TOPIC_SCALE, AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId()));
            }

            // With the table display setting at 0, all order topics arrive through the so/+
            // wildcard. Any other value removes that subscription, so order messages stop
            // arriving.
            if (BaseUtil.getSystemConfig().getIsTableShow()==0){
                subscribeTopic(String.format(TEST, AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId()));
            }else {
                unSubscribeTopic(String.format(TEST, AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId()));
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            // Clears the subscription flag and size counter, then queues a reconnect;
            // connectService skips the connect if Paho's automatic reconnect has already connected
            // the client.
            status = false;
            size = 0;
            //连接丢失后，一般在这里面进行重连
            //恢复连接
            startReconnect();
            LogUtil.E("connectionLost");
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            LogUtil.E("deliveryComplete");
        }

        @Override
        public void messageArrived(String topicName, MqttMessage message) {
            //publish后会执行到这里
            if (message.getPayload().length>0) {
                // Payloads with no bytes are skipped entirely; the rest are decoded with the
                // platform default charset.
                String msg = new String(message.getPayload());
                LogUtil.E("messageArrived" + msg + "topicName:" + topicName + " messageId:" + message.getId());

                // In offline mode every message is logged and dropped, including global notices
                // and scale requests.
                if (BaseUtil.isOffline()){
                    LogUtil.E("离线模式不处理mqtt消息");
                    return;//离线模式不处理
                }

                // Topics are rebuilt from the current tenant and branch on each message, so a
                // change in AppBaseData takes effect in matching at once.
                String notificationTopic = String.format(NOTIFICATION,AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                String createdOrderTopic = String.format(CREATEDORDER,AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                String updatedOrderTopic = String.format(UPDATEDDORDER,AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                String cloasedOrderTopic = String.format(CLOSEDORDER,AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                String canceledOrderTopic = String.format(CANCELDORDER,AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                String payCompleteOrderTopic = String.format(PAYCOMPLETEORDER,AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                String completeOrderTopic = String.format(COMPLETEORDER,AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                String tablechangedOrderTopic = String.format(TABLECHANGED,AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                // Exact topic matches are tried first, and closed and canceled share one handler.
                // Any other topic containing dc, such as .../dc/0, goes to the scale handler;
                // topics that match nothing are ignored.
                if (notificationTopic.equals(topicName)) {
                    //全局状态通知推送
                    ATMUtil.notificationCallBack(msg);
                } else if (createdOrderTopic.equals(topicName)) {
                    //POS空订单创建
                    addOrderCallBack(msg);
                } else if (updatedOrderTopic.equals(topicName)) {
                    //订单更新
                    modifyOrderCallBack(msg);
                } else if (cloasedOrderTopic.equals(topicName)||canceledOrderTopic.equals(topicName)) {
                    //订单关闭或取消
                    closeOrderCallBack(msg);
                } else if (payCompleteOrderTopic.equals(topicName)) {
                    //完成结算
                    payCompleteCallBack(msg);
                }else if (completeOrderTopic.equals(topicName)) {
                    //订单完成
                    CompleteCallBack(msg);
                }else if (tablechangedOrderTopic.equals(topicName)) {
                    //更换桌台
                    ChangedCallBack(msg);
                } else if (topicName.contains("dc")){
                    //秤同步
                    downPluGoods2Scale(topicName,msg);
                }
            }
        }

    };

//---------------------------------------------处理消息-------------------------------------------

    private void addOrderCallBack(String msg) {
        new KitTableControl().createEmptyTable(msg);
    }

    private void modifyOrderCallBack(String msg){
        // Runs inside a CtrlTask with only a work part. Any exception, including from a malformed
        // payload or a missing orderId, is printed and the message is lost.
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {

            @Override
            public CtrlResult<Void> doWork() {
                try {
                    JSONObject obj = new JSONObject(msg);
                    String orderId = obj.getString("orderId");

                    String cliectType = "";
                    // A missing or null clientType becomes an empty string, so the message is
                    // handled as coming from another client.
                    if (!obj.isNull("clientType")){
                        cliectType = obj.getString("clientType");
                    }

                    // A message from a POS client whose clientCode equals this terminal's POS code
                    // is an echo of its own change and is skipped. clientCode is read only for POS
                    // messages and must then be present.
                    if ("POS".equals(cliectType)){
                        String clientCode = obj.getString("clientCode");
                        if (AppBaseData.getInstance().getPosCode().equals(clientCode)){
                            LogUtil.D("来源本pos修改 不做同步");
                            return null;//来源本pos修改 不做同步。
                        }
                    }

                    accpetOrderInfo(orderId, cliectType);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).exec();
    }

    /**
     * Fetches the full order by ID and applies it to local tables according to its status; when
     * the API reports isSuccess false, nothing changes.
     */
    private void accpetOrderInfo(String orderId, String clientType) throws Exception {
        List<DietOrderDetail> detailList;
        String respMsg = PosApi.findOrderDetail(orderId);
        JSONObject obj = new JSONObject(respMsg);
        boolean isSuccess = obj.getBoolean("isSuccess");
        if (isSuccess) {
            JSONObject data = obj.getJSONObject("data");
            // parseDetail parses the same response again to build the line items.
            detailList = parseDetail(respMsg);
            DietOrderInfo orderInfo = DataConverterUtils.jsonObj2OrderInfo(data);
            if (orderInfo != null) {
                LogUtil.D("MQ订单：" + orderInfo.toString());
                int orderStatus = orderInfo.getOrderStatus();
                // Orders that KitTableControl.isXianFuMqtt accepts take their own path and always
                // return here. Only status 2 marks the table and rebuilds the order; any other
                // status is ignored.
                if (KitTableControl.isXianFuMqtt(orderInfo)){
                    LogUtil.D("update消息只处理小程序订单先吃后付的接单加菜");
                    if (orderStatus == 2) {
                        //先吃后付 订单是接单状态 处理桌台为待支付
                        KitTableControl.altableStatusAnotherPosJieDan(orderInfo);
                        new KitTableControl().makeOrderByPos(false, true, orderInfo.getTableCode(), orderInfo, detailList);
                    }
                    return;//先吃后付 返回
                }
                // Status 1 goes to saoMaSubmitedOrderOption. Statuses 2 and 0 first delete the
                // stored table order with this ID and then rebuild it, so the update replaces the
                // order rather than duplicating it. Other statuses change nothing.
                if (orderStatus == 1) {
                    new KitTableControl().saoMaSubmitedOrderOption(orderInfo, detailList,false);
                }else if (orderStatus == 2 || orderStatus == 0) {//正常更新桌台状态；
                    LogUtil.D("更新小程序订单");
                    KitTableControl.delBranchTableOrderInfoById(orderInfo.getTableCode(), orderId);
                    KitTableControl kitTableControl = new KitTableControl();
                    kitTableControl.setClientType(clientType);
                    kitTableControl.makeOrderByPos(false,true,orderInfo.getTableCode(), orderInfo, detailList);
                }
            }
        }
    }

    private void closeOrderCallBack(String msg) {
        new KitTableControl().closeOrder(msg);
    }

    private void payCompleteCallBack(String msg) {
        new KitTableControl().payComplete(msg);
    }

    private void CompleteCallBack(String msg) {
        new KitTableControl().Complete(msg);
    }

    private void ChangedCallBack(String msg){
        new KitTableControl().tableChanged(msg);
    }

    /**
     * Returns an empty list when data is missing or null. If data exists but has no
     * dietOrderDetails array, getJSONArray throws. Each line is built from both the parent data
     * and its detail object, so order-level fields reach the converter.
     */
    public static List<DietOrderDetail> parseDetail(String respMsg) throws Exception {
        List<DietOrderDetail> detailList = new ArrayList<>();
        JSONObject obj = new JSONObject(respMsg);

        if (!obj.isNull("data")) {
            JSONObject data = obj.getJSONObject("data");
            JSONArray dietOrderDetails = data.getJSONArray("dietOrderDetails");
            for (int i = 0; i < dietOrderDetails.length(); i++) {
                JSONObject detail = dietOrderDetails.getJSONObject(i);
                DietOrderDetail orderDetail = DataConverterUtils.jsonObj2Detail(data, detail);
                detailList.add(orderDetail);
            }
        }
        return detailList;
    }

    private void downPluGoods2Scale(String topicName,String msg) {

        // Scale sync may be switched off after the subscription was made, so the flag is checked
        // again here.
        if (!AppBaseData.getInstance().isStartScaleSync()) {
            return;
        }

        if (!new PosDB(ApplicationUtil.getApp()).isAllowDownPlu()) {
            LogUtil.E("POS未开启传称服务，忽略");
            return;
        }
        // Waits in 3-second steps, on the thread that delivered the message, while ATManager has a
        // task running; an interrupt is rethrown as a RuntimeException.
        while (ATManager.getInstance().isTaskRunning()) {
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The PLU goods table is rebuilt and the task table updated before the payload is read, so
        // this happens for every accepted dc message, not only for scaleSend.
        DesignatedTableUpdate designatedTableUpdate = new DesignatedTableUpdate();
        designatedTableUpdate.consPluGoodsTable();
        //更新任务表状态
        try {
            designatedTableUpdate.updateTableInfo(LogUtil.getVer());
        } catch (Exception e) {
            LogUtil.w("designatedTableUpdate.consPluGoodsTable()", e);
        }

        try {
            JSONObject object = new JSONObject(msg);
            String operate = null;
            // A missing or null operate leaves operate null, which fails the scaleSend check and
            // ends the handler.
            if (object.has("operate") && !object.isNull("operate")) {
                operate = object.getString("operate");
            }
            if ("scaleSend".equals(operate)) {
                final String logId = object.getString("logId");
                // The scale ID is the last topic segment. For .../dc/0 the ID is 0, meaning all
                // scales, and every stored BwConfig is attached; for .../dc/7 the ID is 7, which
                // targets that scale alone with no config list.
                String id = topicName.substring(topicName.lastIndexOf("/") + 1);
                LogUtil.I("下传称的id: " + id);
                LogUtil.I("回传称的logid: " + logId);
                if ("0".equals(id)) {
                    BarcodeWeighterDb dbBarcodeWeighter = new BarcodeWeighterDb(ApplicationUtil.getApp());
                    final List<BwConfig> listConfigs = dbBarcodeWeighter.selectConfigs();
                    ScaleMqttBean scaleBean = new ScaleMqttBean();
                    scaleBean.setLogId(logId);
                    scaleBean.setScaleId(null);
                    scaleBean.setDownAll(true);
                    scaleBean.setListConfigs(listConfigs);
                    // The download itself is done by whatever receives DOWN_SCALE_PLU on the
                    // default EventBus; the logId travels with it in the bean.
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.DOWN_SCALE_PLU, scaleBean));
                } else {
                    ScaleMqttBean scaleBean = new ScaleMqttBean();
                    scaleBean.setLogId(logId);
                    scaleBean.setDownAll(false);
                    scaleBean.setScaleId(id);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.DOWN_SCALE_PLU, scaleBean));
                }
            }
        } catch (JSONException e) {
            LogUtil.w("downPluGoods2Scale json exception", e);
        }
    }
}
