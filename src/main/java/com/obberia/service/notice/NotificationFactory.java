/*
 * Polls the server for pending notifications, stores each one locally, sends a receipt back for it
 * and broadcasts the batch. pollNotice fetches the raw payload and, when the result is SUCCESS
 * with non-null data, hands the list of entry strings to jsonData. jsonData parses each entry,
 * saves it as a LocalNotify, calls returnNoticifation with its id and send time, and finally posts
 * a single new_notification event that carries every parsed map. No request is made without a
 * token.
 */
package com.obberia.service.notice;

import com.obberia.api.PosApi;
import com.obberia.api.PosWebUtils;
import com.obberia.bean.NotificationBean;
import com.obberia.bean.ReturnNotificationBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.LocalNotify;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class NotificationFactory {

    public void pollNotice() {
        if (PosWebUtils.getToken() == null) {
            return;
        }
        try {
            String message = PosApi.message();
            JSONObject jsonObject = new JSONObject(message);
            // A JSON null in data reads back as the text null, so this check skips empty polls
            // before Gson parses anything.
            if (jsonObject.getString("result").equals("SUCCESS") &&
                    !jsonObject.getString("data").equals("null")) {
                NotificationBean bean = new Gson().fromJson(message, NotificationBean.class);
                List<String> notificationList = bean.getData();
                if (notificationList.size() > 0) {
                    //有数据
                    jsonData(notificationList);
                }
            }
        } catch (Exception e) {
            // Network, parse or missing-key failures are only printed and never reach the caller.
            e.printStackTrace();
        }

    }

    public void returnNoticifation(String message_id, String updateTime) {

        ReturnNotificationBean bean = new ReturnNotificationBean();
        bean.setCode("03");
        ReturnNotificationBean.MessageBean messageBean = new ReturnNotificationBean.MessageBean();

        messageBean.setId(message_id);
        // Integer.valueOf throws on a non-numeric id, and this sits outside the try, so the
        // exception goes to the caller; jsonData's catch absorbs it after the notice is already
        // saved.
        messageBean.setEmployeeId(Integer.valueOf(AppBaseData.getInstance().getEmpId()));
        messageBean.setEmployeeCode(AppBaseData.getInstance().getEmpCode());
        messageBean.setEmployeeName(AppBaseData.getInstance().getEmpName());
        // Branch data comes from the single branch returned by getOneBranch, and its name is also
        // sent as the tenant name below.
        Branch branch = CashierFunc.newInstance().getOneBranch();
        messageBean.setBranchId(branch.getId());
        String name = branch.getBranch_name();
        String code = branch.getBranch_code();
        messageBean.setBranchName(name);
        messageBean.setBranchCode(code);

        messageBean.setTenantId(Integer.valueOf(AppBaseData.getInstance().getTenantId()));
        messageBean.setTenantCode(AppBaseData.getInstance().getTenantCode());
        messageBean.setTenantName(name);

        messageBean.setUpdateTime(updateTime);

        bean.setMessage(messageBean);

        String json = new Gson().toJson(bean);
        // Every double quote in the serialized JSON becomes a single quote before sending, so
        // {"id":"5"} is sent as {'id':'5'}.
        String s = json.replaceAll("\"", "\'");
        try {
            // 推送返回
            String returnMessage = PosApi.returnMessage(s);
            LogUtil.D("消息回执 : " + returnMessage);
        } catch (Exception e) {
            // A failed receipt is only logged; the notice stays saved and the event still fires.
            e.printStackTrace();
        }
    }

    /**
     * 拿到通知并保存
     */
    public void jsonData(List<String> list) {
        List<TreeMap<String, String>> listData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            // The try is per entry, so a malformed entry is skipped without losing the others.
            try {
                if (list.get(i) != null) {
                    TreeMap<String, String> map = new TreeMap<>();
                    LocalNotify notify = new LocalNotify();
                    // The message field is itself a JSON string, and it is parsed again for
                    // content, title, send_date and id.
                    JSONObject object = new JSONObject(list.get(i));

                    // 获取到消息内容
                    String message = object.getString("message");
                    // 获取到广播类别
                    String code = object.getString("code");
                    // 获取到消息内容
                    String content = new JSONObject(message).getString("content");
                    // 获取到消息标题
                    String title = new JSONObject(message).getString("title");
                    // 获取到消息的推送时间
                    String time = new JSONObject(message).getString("send_date");

                    // 获取到消息的id（用于消息回执使用）
                    int message_id = new JSONObject(message).getInt("id");
                    LogUtil.D("消息通知 id : " + message_id);
                    // 将上边拿到的数据整合成一个消息提醒体
                    notify.setCat_code(code);
                    notify.setTime(time);
                    notify.setContent(content);
                    notify.setIs_deleted(0);
                    notify.setIs_read(0);
                    notify.setTitle(title);
                    notify.setMessage_id(message_id);
                    LogUtil.D("消息通知 Message_id : "+notify.getMessage_id());
                    // 保存数据库
                    CashierFunc.newInstance().addANotify(notify);

                    map.put("send_date", time);
                    map.put("title", title);
                    map.put("content", content);
                    // The numeric id is stored as text because the map holds only strings.
                    map.put("message_id", "" + message_id);
                    map.put("code", code);

                    listData.add(map);

                    // 消息回执
                    returnNoticifation("" + message_id, time);
                }

            } catch (Exception e) {
                // A failing entry adds nothing to listData, yet the event below is still posted,
                // possibly with an empty list.
                e.printStackTrace();
            }

        }
        // 发送新通知事件
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.new_notification,listData));

    }

}
