/*
 * Connects the POS app to a companion tiny app on a secondary screen through AromeBuddyAppInvoker,
 * passing JSON messages both ways. Callers share one instance from getInstance and must call
 * setmContext first: it creates the invoker, and the invoker's init callback calls connect, which
 * launches the tiny app and registers the callback that parses incoming messages by their "action"
 * field. Incoming "getFace" and "registerUser" messages drive member lookup, update or
 * registration through MemberAction. The result goes back to the screen as a member name and out
 * to the app as a refresh_member_info EventBus event. Most send methods build a fastjson object
 * with "action" and "data" keys and send it with the same appId and an empty page URL, and several
 * of them return early when FlavorUtil.isHSJ() is true.
 */
package com.obberia.cpos.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.arome.aromecli.AromeBuddyAppInvoker;
import com.alipay.arome.aromecli.requst.AromeBuddyMessageRequest;
import com.alipay.arome.aromecli.requst.AromeLaunchBuddyAppRequest;
import com.obberia.api.PosApi;
import com.obberia.api.PosUrl;
import com.obberia.bean.RemoteContentBean;
import com.obberia.bean.RemotePersonBean;
import com.obberia.cpos.bean.EventBusDataCarrier;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.ShellUtils;
import com.obberia.service.goods.CalculationGoods;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IotUtil {
    public static String SHOW_RESULT_DEFAULT;
    public static String RESULT_CLOSE;
    public static String RESULT_SEARCHING;
    public static String SHOW_RESULT_ERROR;
    public static String SHOW_RESULT_SUCCESS;
    /**
     * Tiny app id used by every launch, message and exit request in this class, so all traffic
     * targets the one tiny app.
     */
    private static final String appId = "YOUR_ALIPAY_APP_ID";
    /**
     * Lazily created by getInstance and never cleared, so every caller shares the same state
     * fields below.
     */
    private static IotUtil Instance;
    /**
     * Stays null until setmContext runs; every send method and connect dereference it without a
     * check, so setmContext must come first, and only closeIot tolerates null.
     */
    private AromeBuddyAppInvoker multiTinyAppInvoker;
    /**
     * Context used only to build TipDialog instances inside UI runnables.
     */
    private Context mContext;
    /**
     * Set from outside through setJF; when true, sendMemberInfo(Membership) always posts its
     * carrier with the second flag false, whatever the cashing message holds.
     */
    private boolean isJF = false;
    /**
     * Becomes true only when the invoker init reports success and is never set back to false in
     * this class.
     */
    private boolean isSuccess = false;
    /**
     * Mirrors the isOpenGetFace value of the latest "getFace" message, and init() clears it when a
     * registration arrives.
     */
    private boolean isOpenGetFace = false;
    /**
     * Holds is_register_member from the latest "isRegisterMember" message, and init() clears it
     * when a registration arrives.
     */
    private boolean isRegisterMember = false;
    /**
     * Optional listener that receives the raw data string of each incoming message before it is
     * parsed.
     */
    private onMessage onMessage;
    /**
     * The prompt currently on screen; each new prompt dismisses and replaces it, and it is read
     * and written only inside UI-handler runnables or the dialog's own click listener.
     */
    private TipDialog tipDialog;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private IotUtil() {
    }
    /**
     * Called at the start of "registerUser" handling so both flags read false until the screen
     * reports new values.
     */
    private void init() {
        isRegisterMember = false;
        isOpenGetFace = false;
    }

    /**
     * Initialization is asynchronous: the callback below fires later, and only a true result sets
     * isSuccess and launches the tiny app. Calling this again replaces the invoker reference with
     * a new one, and that one connects again.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
        multiTinyAppInvoker = new AromeBuddyAppInvoker(new AromeBuddyAppInvoker.AromeInitCallback() {
            @Override
            public void onInitFinish(boolean initResult) {
                // 初始化成功后启动小程序
                LogUtil.D("onInitFinish" + initResult);
                // On a false result nothing is launched and isSuccess keeps its previous value.
                if (initResult) {
                    isSuccess = true;
                    LogUtil.D("IOT小程序初始化成功");
                    connect();
                }
            }

            @Override
            public void onServiceStatusChange(int status, String description) {
                LogUtil.I("onServiceStatusChange with code=" + status + " msg=" + description);
            }
        });
    }

    /**
     * Double-checked creation: the check inside the synchronized block keeps two threads that both
     * saw null from each creating an instance.
     */
    public static IotUtil getInstance() {
        if (null == Instance) {
            synchronized (IotUtil.class) {
                if (Instance == null) {
                    Instance = new IotUtil();
                }
            }
        }
        return Instance;
    }


    /**
     * Lets callers check whether the invoker finished initializing before sending anything.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isOpenGetFace() {
        return isOpenGetFace;
    }

    public boolean isRegisterMember() {
        return isRegisterMember;
    }

    public AromeBuddyAppInvoker getMultiTinyAppInvoker() {
        return multiTinyAppInvoker;
    }

    /**
     * Launches the tiny app on its root page and registers the callback that handles every message
     * from it; each call registers a fresh callback with the invoker.
     */
    public void connect() {
        LogUtil.D("是否支持副屏启动小程序" + multiTinyAppInvoker.isSupportSplashScreenActivity());
        final AromeLaunchBuddyAppRequest appRequest = new AromeLaunchBuddyAppRequest();
        appRequest.appId = appId;                                                         // 要启动的小程序appid
        appRequest.pageUrl = "";                                                                  // 小程序页面路径
        multiTinyAppInvoker.startBuddyTinyApp(appRequest, new AromeBuddyAppInvoker.AromeBuddyAppCallback() {
            @Override
            public void onBuddyMessage(final String appId, final String pageUrl, final Bundle bundle) {
                try {
                    // The payload travels as a JSON string under the bundle key "data" and goes to
                    // the listener first. The listener therefore sees even messages that later
                    // fail to parse.
                    String data=bundle.getString("data");
                    if(onMessage!=null){
                        onMessage.getMessage(data);
                    }
                    LogUtil.I(appId+pageUrl+":"+data + "\n");
                    // Expected shape is {"action": ..., "data": {...}}; a missing "action" makes
                    // get return null, and the resulting exception is caught at the bottom and
                    // only logged.
                    JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                    final String action = jsonObject.get("action").getAsString();
                    final JsonObject dataObj = jsonObject.getAsJsonObject("data");
                    // When the screen reports it has loaded, the HSJ flavor sends a shiftExchange
                    // message with is_office false and empty member_data; other flavors do nothing
                    // here.
                    if ("viceScreenLoad".equals(action)) {  //副屏加载完成
                        if (FlavorUtil.isHSJ()) {
                            sendisShowFace(false);
                        }
                    }else if ("getFace".equals(action)) {
                        // A "getFace" message without isOpenGetFace throws here, so none of the
                        // branches below run for it.
                        isOpenGetFace = dataObj.get("isOpenGetFace").getAsBoolean();
                        if(isOpenGetFace){
                            // The dialog work is posted to the UI handler instead of running on
                            // the invoker callback's thread.
                            AppHandler.getUIHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismissing the old prompt before creating a new one keeps at
                                    // most one prompt open.
                                    if (tipDialog != null) {
                                        tipDialog.dismiss();
                                        tipDialog = null;
                                    }
                                    tipDialog = new TipDialog(mContext);
                                    tipDialog.show();
                                    tipDialog.setTitle("提示");
                                    tipDialog.setContent("副屏正在刷脸");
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
                        }else if (!dataObj.has("errMsg")) {
                            AppHandler.getUIHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (tipDialog != null) {
                                        tipDialog.dismiss();
                                        tipDialog = null;
                                    }
                                }
                            });
                        }
                        // An error message takes precedence over buyerId. If isOpenGetFace was
                        // also true, two runnables are queued in order, so the error prompt
                        // replaces the scanning prompt.
                        if (dataObj.has("errMsg")) {         //副屏返回错误信息时弹框提示
                            AppHandler.getUIHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (tipDialog != null) {
                                        tipDialog.dismiss();
                                        tipDialog = null;
                                    }
                                    tipDialog = new TipDialog(mContext);
                                    tipDialog.show();
                                    tipDialog.setTitle("提示");
                                    tipDialog.setContent(dataObj.get("errMsg").getAsString());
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
                        } else if (dataObj.has("buyerId")) {
                            // Looks the buyer up by the id sent from the screen. On success the
                            // member goes through sendMemberInfo(Membership). On failure a toast
                            // is shown and the screen is told is_no_member true (skipped in the
                            // HSJ flavor).
                            MemberAction.getMemberShipWrapper(dataObj.get("buyerId").getAsString(), null, new MemberAction.onGetMemberSuccessListener() {
                                @Override
                                public void onSuccess(Membership membership) {
                                    sendMemberInfo(membership);
                                }

                                @Override
                                public void onFail(CtrlResult<Membership> cr) {
                                    AppHandler.showUIToast(cr.getRespMsg());
                                    getInstance().sendregirstMember(true);
                                }
                            });
                        }
                    }else if("registerUser".equals(action)){
                        init();
                        // Missing registerData throws here and the whole registration is dropped
                        // by the catch below.
                        JsonObject regirstObject = dataObj.getAsJsonObject("registerData");
                        // Phone defaults to an empty string when absent, and the lookup below is
                        // still made with it.
                        String phone = "";
                        if (regirstObject.has("phone")) {
                            phone = regirstObject.get("phone").getAsString();
                        }
                        // The phone lookup decides the path: a found member is updated, while a
                        // failed lookup leads to an attempt to create a new member from the same
                        // data.
                        MemberAction.getMemberShipWrapper(phone, null, new MemberAction.onGetMemberSuccessListener() {
                            @Override
                            public void onSuccess(final Membership membership) {
                                //会员已存在，更新信息
                                if (regirstObject.has("vipName")
                                        && regirstObject.has("aliUserId")
                                        && regirstObject.has("gender")
                                        && regirstObject.has("phone")) {
                                    // All four keys are required before the found member is
                                    // overwritten; for example a payload without "gender" skips
                                    // the update and only resends the existing member.
                                    membership.setMem_name(regirstObject.get("vipName").getAsString());
                                    membership.setUserId(regirstObject.get("aliUserId").getAsString());
                                    // Gender must be a number in the payload, because getAsInt is
                                    // used.
                                    membership.setSex(regirstObject.get("gender").getAsInt());
                                    membership.setPhone(regirstObject.get("phone").getAsString());
                                    // Whether the update succeeds or fails, the member is still
                                    // sent to the screen; failure only adds a toast.
                                    MemberAction.updateMember(membership, new CtrlTask.ICtrlResp() {
                                        @Override
                                        public void onSuccess(CtrlResult resp) {
                                            sendMemberInfo(membership);                                  //更新成功后把会员信息发送到副屏
                                        }

                                        @Override
                                        public void onFailOrCancel(CtrlResult cr) {
                                            AppHandler.showUIToast("会员信息更新失败");
                                            sendMemberInfo(membership);
                                        }
                                    });
                                } else {
                                    // Incomplete data still sends the found member unchanged, so
                                    // the screen leaves registration showing that member.
                                    AppHandler.showUIToast("会员信息更新失败");
                                    sendMemberInfo(membership);
                                }
                            }

                            @Override
                            public void onFail(CtrlResult<Membership> cr) {
                                //添加新用户
                                if (regirstObject.has("vipName")
                                        && regirstObject.has("aliUserId")
                                        && regirstObject.has("gender")
                                        && regirstObject.has("phone")) {
                                    // A new member is built from the same four required keys used
                                    // for the update path.
                                    final Membership membership = new Membership();
                                    membership.setMem_name(regirstObject.get("vipName").getAsString());
                                    membership.setUserId(regirstObject.get("aliUserId").getAsString());
                                    membership.setSex(regirstObject.get("gender").getAsInt());
                                    membership.setPhone(regirstObject.get("phone").getAsString());
                                    MemberAction.addCposMember(membership, null, new CtrlTask.ICtrlResp() {
                                        @Override
                                        public void onSuccess(CtrlResult resp) {
                                            //注册用户成功，重新查询用户信息
                                            MemberAction.getMemberShipWrapper(membership.getPhone(), null, new MemberAction.onGetMemberSuccessListener() {
                                                @Override
                                                public void onSuccess(Membership membership) {
                                                    sendMemberInfo(membership);
                                                }

                                                @Override
                                                public void onFail(CtrlResult<Membership> cr) {
                                                    // Each registration failure path ends by sending
                                                    // isRegisterMember false to the screen.
                                                    getInstance().sendCancelRegirst(false);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailOrCancel(CtrlResult cr) {
                                            getInstance().sendCancelRegirst(false);
                                        }
                                    });
                                } else {
                                    AppHandler.showUIToast("注册信息不全");
                                    getInstance().sendCancelRegirst(false);
                                }
                            }
                        });
                    }else if("isRegisterMember".equals(action)){
                        // Only stores the flag; nothing else reacts to this action here.
                        isRegisterMember = dataObj.get("is_register_member").getAsBoolean();
                    }
                } catch (Exception e) {
                    // Any parse error or missing key in any action ends here: the message is
                    // dropped after the listener already received it.
                    LogUtil.E("json error :" + e.getMessage());
                }
            }

            @Override
            public void onBuddyStatusChange(String appId, String pageUrl, int status, String description) {
                // 小程序状态变化回调
                LogUtil.I(appId + "---" + pageUrl + "---" + status + "---" + description);
            }
        });
    }

    /**
     * Read by sendMemberInfo(Membership) to choose the event carrier's second flag.
     */
    public boolean isJF() {
        return isJF;
    }

    public void setJF(boolean JF) {
        isJF = JF;
    }

    /**
     * Copies the card face number into the sale card face number, then sends the name to the
     * screen. The send is skipped in the HSJ flavor, but the EventBus event below is still posted.
     */
    private void sendMemberInfo(Membership membership) {
        membership.setSaleCardFaceNum(membership.getCardFaceNum());
        getInstance().sendMemberInfo(membership.getMem_name());                                 //向副屏发送展示用户信息
        // The carrier's second flag is true only when isJF is false and getSapList() is empty;
        // with isJF false and one entry in that list it is false.
        if(isJF()){
            EventBusDataCarrier carrier = new EventBusDataCarrier(membership, false,false);
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, carrier));
        } else {
            if (MyResManager.getInstance().theCashingMessage.getSapList().isEmpty()) {
                EventBusDataCarrier carrier = new EventBusDataCarrier(membership, true,false);
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, carrier));
            } else {
                EventBusDataCarrier carrier = new EventBusDataCarrier(membership, false,false);
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, carrier));
            }
        }
    }

    /**
     * Wraps free text as {"message": data}; null or empty text only shows a toast and sends
     * nothing.
     */
    public void sendMessage(String data) {
        if (TextUtils.isEmpty(data)) {
            AppHandler.showUIToast("发送消息不能为空");
            return;
        }
        // 发送小程序消息请求
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        msg.put("message", data);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //支付成功
    public void sendSussesPayment() {
        // Sends settleAccount with isSuccess always true; there is no variant here for a failed
        // payment.
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject payment = new JSONObject();
        payment.put("isSuccess",true);
        msg.put("action","settleAccount");
        msg.put("data",payment);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //开启扫脸
    public void sendFacePayment(boolean isopen) {
        // Sends facePayment with the given isOpen flag to switch face payment on the screen.
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject payment = new JSONObject();
        payment.put("isOpen",isopen);
        msg.put("action","facePayment");
        msg.put("data",payment);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //获取到会员
    public void sendMember(boolean isget) {
        // Reuses the "getFace" action with is_get_member, which the screen tells apart from
        // is_no_member by key.
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject payment = new JSONObject();
        payment.put("is_get_member",isget);
        msg.put("action","getFace");
        msg.put("data",payment);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //通知副屏是否非会员
    public void sendregirstMember(boolean isget) {
        // In the HSJ flavor nothing is sent; elsewhere this is what the buyerId lookup failure
        // uses to report a non-member.
        if(FlavorUtil.isHSJ()){
            return;
        }
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject payment = new JSONObject();
        payment.put("is_no_member",isget);
        msg.put("action","getFace");
        msg.put("data",payment);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //清空卡片信息
    public void sendClearMemberInfo() {
        if(FlavorUtil.isHSJ()){
            return;
        }
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject payment = new JSONObject();
        // An empty string for member_data is what clears the card, as opposed to the object sent
        // by sendMemberInfo(String).
        payment.put("member_data","");                                                          //清空副屏会员卡数据
        msg.put("action","memberData");
        msg.put("data",payment);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //隐藏会员卡
    public void sendhideMemberInfo(boolean ishide) {
        // Shares the shiftExchange action with sendisShowFace but leaves member_data out, so the
        // member card content is not cleared.
        if(FlavorUtil.isHSJ()){
            return;
        }
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject payment = new JSONObject();
        payment.put("is_office",ishide);
        msg.put("action","shiftExchange");
        msg.put("data",payment);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //会员信息
    public void sendMemberInfo(String data) {
        // In the HSJ flavor the whole method is skipped, including dismissing the prompt.
        if(FlavorUtil.isHSJ()){
            return;
        }
        // A member arriving means any face-scanning or error prompt is no longer needed, so it is
        // closed on the UI handler first.
        AppHandler.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
            }
        });
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject payment = new JSONObject();
        JSONObject memberObj = new JSONObject();
        // The name is nested as {"member_data": {"memberName": ...}}.
        memberObj.put("memberName",data);
        payment.put("member_data",memberObj);
        msg.put("action","memberData");
        msg.put("data",payment);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //取消注册
    public void sendCancelRegirst(boolean isCancel) {
        // Uses the same action name the screen sends back as "isRegisterMember"; the registration
        // code here always passes false.
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject memberObj = new JSONObject();
        memberObj.put("is_register_member",isCancel);
        msg.put("action","isRegisterMember");
        msg.put("data",memberObj);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //发送商品列表
    public void sendGoodsList() {
        // Builds the order list from a copy of the chosen items, so the loop works on a snapshot
        // of the list.
        List<HaveChooseItem> haveChooseItems = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        JSONObject msg = new JSONObject();
        JSONArray data = new JSONArray();
        List<HaveChooseItem> haveChooseItemList = new ArrayList<>(haveChooseItems);
        double totalPieces = 0;
        for (int j = 0; j < haveChooseItemList.size(); j++) {
            HaveChooseItem nondetailOrderItem = haveChooseItemList.get(j);
            // Package detail rows are left out of both the piece count and the list; only
            // top-level rows count.
            if (!nondetailOrderItem.isPackDetail) { //如果不是商品包详情，添加数量，总和就是订单数量
                // A weighed item counts as one piece whatever its weight; for example a 2.5 kg
                // weighed item plus 3 units of another gives 4 pieces.
                totalPieces += nondetailOrderItem.Goods.getTo_weigh() == 1 ? 1 : nondetailOrderItem.getAmount();
            }
            double dicount = nondetailOrderItem.dicount;
            double fullAndGivePrice = nondetailOrderItem.fullAndGivePrice;
            boolean isBuyGiveGoods = nondetailOrderItem.isBuyGiveGoods;
            boolean Give = nondetailOrderItem.getIsGive() == 1; //数量赠送
            // The promotion flags feed getlabel: isDiscount becomes 1, isFulSub 2, isBuyGive 3,
            // isOddEven 4, and isBuyGiveGoods 5.
            boolean isBuyGive = nondetailOrderItem.Goods.getBuyGiveProm() != null;// 买赠
            boolean isOddEven = nondetailOrderItem.Goods.getOddEvenProm() != null;// 奇偶折
            boolean isFulSub = nondetailOrderItem.Goods.getFullReduceProm() != null;//满减
            boolean isDiscount = nondetailOrderItem.Goods.getIsSpecialGood() == 1; //打折
            Goods goods = nondetailOrderItem.Goods;
            if (goods != null && !nondetailOrderItem.isPackDetail) {
                JSONObject dataItem = new JSONObject();
                //商品名称带上规格
                String goods_spec = goods.getStandardName(); //规格为null 或者空 ，”“
                // When a spec name exists it is appended in parentheses, such as "Tea(Large)";
                // otherwise the bare goods name is used.
                if (!BaseUtil.isNull(goods_spec)) {
                    dataItem.put("goodsName",String.format("%s(%s)",goods.getGoods_name(),goods_spec));
                } else {
                    dataItem.put("goodsName",goods.getGoods_name());
                }
                dataItem.put("barcode",goods.getBar_code());
                if (!BaseUtil.isNull(goods.getPhoto())) { //显示图片
                    //如果是网址直接使用
                    if(goods.getPhoto().contains("http")){
                        dataItem.put("photo",goods.getPhoto());
                    }else {
                        dataItem.put("photo",PosUrl.imageUrlHeader+goods.getPhoto());
                    }
                }
                dataItem.put("goodsPrice",nondetailOrderItem.getRealPrice());        //实际价格
                dataItem.put("goodsUnit",goods.getGoodsUnitName());
                dataItem.put("goodsQuantity",nondetailOrderItem.getAmount());
                // In retreat mode 1 the two-decimal amount gets a leading "-", so 12.5 is sent as
                // "-12.50" instead of "12.50".
                String amount= MyResManager.getInstance().theCashingMessage.getRetreatMode()==1? "-" + MathUtils.getFormatNumber2Dec(nondetailOrderItem.getOrgPayAmt()):MathUtils.getFormatNumber2Dec(nondetailOrderItem.getOrgPayAmt());
                dataItem.put("goodsAmount",amount);
                //显示口味
                String   flavor = BaseUtil.getSpecStr(nondetailOrderItem.remarksStr, nondetailOrderItem.goodsSpecList);
                dataItem.put("flavor",flavor);
                // Only a package row with at least one detail gets a detail list; otherwise
                // isPackage is false.
                if (nondetailOrderItem.isPackage == 1 && nondetailOrderItem.packDetailList.size() > 0) { //是一个销售商品包
                    JSONArray goodslist = new JSONArray();
                    dataItem.put("isPackage",true);
                    for (int i = 0; i < nondetailOrderItem.packDetailList.size(); i++) {
                        PackageGoods packageGoods = nondetailOrderItem.packDetailList.get(i);
                        JSONObject packDetail = new JSONObject();
                        packDetail.put("packageName",packageGoods.getGoodsName());
                        // Detail quantity is had_choose times the row amount, for example 2 per
                        // package times 3 packages gives 6.
                        packDetail.put("packageAmont",MathUtils.refinedCaculationMulti(packageGoods.getHad_choose(), nondetailOrderItem.getAmount()));
                        // Detail price is the spec price plus in-package price times row amount
                        // times had_choose; with 0.5, 1.5, 3 and 2 that is 0.5 + 9 = 9.5.
                        double sapPrice = MathUtils.refinedCaculationMulti(packageGoods.getSale_price_in_package(), nondetailOrderItem.getAmount(), packageGoods.getHad_choose());
                        packDetail.put("packagePrice",MathUtils.refinedCaculationAdd(packageGoods.getSpecPrice(), sapPrice));
                        packDetail.put("packageFlavor",BaseUtil.getSpecStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList()));
                        goodslist.add(packDetail);
                    }
                    dataItem.put("packageDetailList", goodslist);
                } else {
                    dataItem.put("isPackage",false);
                }
                String labels =getlabel(isBuyGive,isOddEven,isFulSub,isBuyGiveGoods,isDiscount);
                dataItem.put("label",labels);
                data.add(dataItem);
            }
        }
        msg.put("action","orderList");
        msg.put("data",data);
        // Total comes from CalculationGoods.caculateMoLing and, like the discount below, gets a
        // "-" prefix in retreat mode 1.
        msg.put("total",MyResManager.getInstance().theCashingMessage.getRetreatMode() == 1 ? "-" + CalculationGoods.caculateMoLing() : CalculationGoods.caculateMoLing());
        msg.put("favor",MyResManager.getInstance().theCashingMessage.getRetreatMode() == 1?"-"+MyResManager.getInstance().theCashingMessage.getDiscountPrice():MyResManager.getInstance().theCashingMessage.getDiscountPrice());//优惠
        msg.put("pieces",totalPieces);           //一共多少件商品
        // The screen is told a member is attached whenever getMs() of the cashing message is
        // non-null.
        msg.put("isMember",MyResManager.getInstance().theCashingMessage.getMs() != null);          //是否会员
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        messageRequest.message = msg;
        LogUtil.I("测试"+msg.toString());
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    /**
     * Joins the codes 1 to 5 for the set flags with commas. Only codes 1 to 4 leave a trailing
     * comma, which is stripped: discount plus odd-even gives "1,4," and returns "1,4", and no
     * flags gives "".
     */
    private String getlabel(boolean isBuyGive, boolean isOddEven, boolean isFulSub, boolean Give, boolean isDiscount) {
        StringBuffer sb =new StringBuffer();
        if(isDiscount){
            sb.append("1,");
        }
        if(isFulSub){
            sb.append("2,");
        }
        if(isBuyGive){
            sb.append("3,");
        }
        if(isOddEven){
            sb.append("4,");
        }
        if(Give){
            sb.append("5");
        }

        if(sb.length()==0){
            return "";
        }else  if(",".equals(sb.substring(sb.length()-1,sb.length()))){
            return sb.substring(0, sb.length() - 1);
        }else {
            return sb.toString();
        }
    }

    //发送广告
    public void sendAdvert() {
        // The HSJ flavor never queries the server: it sends an empty ad list, a fixed default logo
        // and the branch name.
        if (FlavorUtil.isHSJ()) {
            JSONObject msg = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("advertisingList",new JSONArray());
            data.put("branchPhoto","http://resources.example/www_ali/ui_o2o_xcx/posImg/logoDefaultHSJ.png");
            data.put("branchName",AppBaseData.getInstance().getBranchName());
            msg.put("action", "advertising");
            msg.put("data", data);
            final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
            messageRequest.appId = appId;
            messageRequest.pageUrl = "";
            messageRequest.message = msg;
            multiTinyAppInvoker.sendBuddyMessage(messageRequest);
        } else {
            // Other flavors fetch ads and branch info off the UI thread and send from the result
            // callback. Any exception in the fetch becomes an error result, so the default payload
            // below goes out.
            new CtrlTask<>(() -> {
                try {
                    // Ads are requested for the "pos.side.left" slot of the current tenant and
                    // branch.
                    String result = PosApi.loadAdContent(AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId(), "pos.side.left");
                    RemoteContentBean bean = new Gson().fromJson(result, RemoteContentBean.class);
                    String restultBranch = PosApi.initBranchComment(AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                    RemotePersonBean remotePersonBean = new Gson().fromJson(restultBranch, RemotePersonBean.class);
                    String branchLogo = "";
                    // Branch logo stays empty unless every level of the branch response exists and
                    // the photo is not null, in which case it is prefixed with the image URL
                    // header.
                    if (remotePersonBean != null && remotePersonBean.getData() != null && remotePersonBean.getData().getBranch() != null && !BaseUtil.isNull(remotePersonBean.getData().getBranch().getPhoto())) {
                        branchLogo = PosUrl.imageUrlHeader + remotePersonBean.getData().getBranch().getPhoto();
                    }
                    // A null bean or null data list throws here and ends in the error result.
                    List<RemoteContentBean.DataBean> list = bean.getData();
                    JSONArray array = new JSONArray();
                    for (RemoteContentBean.DataBean dataBean : list) {
                        // Video entries are skipped, so only non-video resources become {"url":
                        // ...} items.
                        if (!"video".equals(dataBean.getMediaType())) {
                            JSONObject urlc = new JSONObject();
                            urlc.put("url", dataBean.getResourceUrl());
                            array.add(urlc);
                        }
                    }
                    JSONObject msg = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("advertisingList", array);
                    data.put("branchPhoto", branchLogo);
                    data.put("branchName", AppBaseData.getInstance().getBranchName());
                    msg.put("action", "advertising");
                    msg.put("data", data);
                    return CtrlResult.createSuccessResult(msg);
                } catch (Exception e) {
                    LogUtil.I("json转化bean失败" + e.getMessage());
                    return CtrlResult.createErrorResult("");
                }
            }, new CtrlTask.ICtrlResp<JSONObject>() {
                @Override
                public void onSuccess(CtrlResult<JSONObject> cr) {
                    final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
                    messageRequest.appId = appId;
                    messageRequest.pageUrl = "";
                    // The message built in the background step is sent as is.
                    messageRequest.message = cr.getData();
                    multiTinyAppInvoker.sendBuddyMessage(messageRequest);
                }

                @Override
                public void onFailOrCancel(CtrlResult<JSONObject> cr) {
                    //失败时发送默认广告
                    JSONObject msg = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("advertisingList",new JSONArray());
                    data.put("branchPhoto","http://resources.example/www_ali/ui_o2o_xcx/posImg/logoDefault.png");
                    data.put("branchName",AppBaseData.getInstance().getBranchName());
                    msg.put("action","advertising");
                    msg.put("data",data);
                    final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
                    messageRequest.appId = appId;
                    messageRequest.pageUrl = "";
                    messageRequest.message = msg;
                    multiTinyAppInvoker.sendBuddyMessage(messageRequest);
                }
            }).exec();
        }
    }

    //是否为密码支付
    public void sendSetPassword(boolean ispassword) {
        // Sends addMemberPwd with isOpen set to the given flag, using the same data key as
        // facePayment.
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject payment = new JSONObject();
        payment.put("isOpen",ispassword);
        msg.put("action","addMemberPwd");
        msg.put("data",payment);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    //是否展示刷脸界面
    public void sendisShowFace(boolean isopenOffice) {
        // The HSJ flavor always sends is_office false, whatever the caller passed.
        if (FlavorUtil.isHSJ()) {
            isopenOffice = false;
        }
        final AromeBuddyMessageRequest messageRequest = new AromeBuddyMessageRequest();
        messageRequest.appId = appId;
        messageRequest.pageUrl = "";
        JSONObject msg = new JSONObject();
        JSONObject payment = new JSONObject();
        payment.put("is_office", isopenOffice);
        // Every call also clears the member card by sending an empty member_data.
        payment.put("member_data", "");                                 //清空会员信息
        msg.put("action", "shiftExchange");
        msg.put("data", payment);
        messageRequest.message = msg;
        multiTinyAppInvoker.sendBuddyMessage(messageRequest);
    }

    /**
     * 关闭小程序
     */
    public void closeIot() {
        // Exits the tiny app by appId; without a prior setmContext there is no invoker and the
        // call does nothing.
        if (multiTinyAppInvoker != null) {
            multiTinyAppInvoker.exitBuddyTinyApp(IotUtil.appId, "");
        }
    }

    /**
     * Replaces any previous listener; passing null stops raw message delivery.
     */
    public void setOnMessage(IotUtil.onMessage onMessage) {
        this.onMessage = onMessage;
    }

    /**
     * Receives the raw data string of each incoming message before parsing.
     */
    public interface onMessage {
        void getMessage(String message);
    }

    /**
     * 读取系统属性判断设备是否处于 POS 模式
     */
    public boolean isIot() {
        // True only when the getprop command exits with 0 and its output equals "POS" exactly; any
        // other output or a nonzero exit gives false.
        ShellUtils.CommandResult result = ShellUtils.execCmd("getprop ro.alipay.product.mode", false);
        int m = result.result;
        if (0 == m) {
            return "POS".equals(result.successMsg);
        } else {
            return false;
        }
    }

    /**
     * Null or empty package names return false without a lookup; a missing package logs the stack
     * trace and also returns false.
     */
    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
