package com.obberia.service.backgroundtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.datasync.ATManager;
import com.obberia.db.dao.GoodsDB;
import com.obberia.global.AppBaseData;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.mqtt.MQtt;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;

import java.lang.reflect.Field;

import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 56: the push channels and the alarm. There is no MQTT broker or websocket server here, so
 * the app stays "not connected"; what it does with a message it receives is tested through its own
 * handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {

    private static final String APPLE = "[{\"id\":5,\"goodsName\":\"Apple\",\"goodsCode\":\"A1\",\"barCode\":\"6901\",\"categoryId\":\"1\",\"isDeleted\":false}]";
    private static final String PEAR = "[{\"id\":6,\"goodsName\":\"Pear\",\"goodsCode\":\"A2\",\"barCode\":\"6902\",\"categoryId\":\"1\",\"isDeleted\":false}]";

    @Test
    public void loginAlarmStartsTheUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the login page starts itself
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) login.get().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(3 * 60 * 1000, alarm.getIntervalMs());
        try {
            alarm.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadIntentService.class.getName(), started.getComponent().getClassName());
        login.pause().stop().destroy();
    }

    @Test
    public void mqttNoticeMessageDownloadsTheNamedTables() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("Goods", APPLE);
            pos.download();
            pos.logIn();
            PosMainActivity main = pos.openTill();
            // No broker: the till asks the back office for one and stays unconnected.
            RegisteredPos.until(() -> {
                try {
                    return pos.backOffice.console().contains("/api/base/mqtt/getClientAccount");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            assertFalse(MQtt.getInstance().getStatus());

            Field field = MQtt.class.getDeclaredField("mqttCallBack");
            field.setAccessible(true);
            MqttCallbackExtended handler = (MqttCallbackExtended) field.get(MQtt.getInstance());
            handler.connectComplete(false, "tcp://127.0.0.1:1883");
            pos.put("Goods", PEAR);
            String topic = String.format(MQtt.getInstance().NOTIFICATION, AppBaseData.getInstance().getTenantId(),
                    AppBaseData.getInstance().getBranchId());
            MqttMessage message = new MqttMessage("{\"timestamp\":\"2099-01-01 00:00:00\",\"data\":[\"Goods\"]}".getBytes());
            GoodsDB goods = new GoodsDB(ApplicationUtil.getApp());

            CashPage.online(main, false);
            handler.messageArrived(topic, message);
            // Offline, the message is dropped as it arrives: no update was started, none has run.
            assertFalse(ATManager.getInstance().isTaskRunning());
            assertNull(goods.selectDetailsByTrueGoodsCode("A2"));

            CashPage.online(main, true);
            handler.messageArrived(topic, message);
            RegisteredPos.until(() -> goods.selectDetailsByTrueGoodsCode("A2") != null);
        }
    }

    @Test
    public void websocketMessagesDeleteGoodsAndStartTheUpdate() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("Goods", APPLE);
            pos.download();
            pos.logIn();
            GoodsDB goods = new GoodsDB(ApplicationUtil.getApp());
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                JWebSocketClientThread socket = JWebSocketClientThread.getInstance();
                socket.initMsg("{\"action\":\"1005\",\"prodcode\":\"A1\"}");
                assertNull(goods.selectDetailsByTrueGoodsCode("A1"));

                pos.put("Goods", PEAR);
                socket.initMsg("{\"action\":\"1004\",\"formno\":\"P1\",\"source_uid\":\"u1\"}");
                RegisteredPos.until(() -> goods.selectDetailsByTrueGoodsCode("A2") != null);
                RegisteredPos.until(() -> "促销已更新".equals(ShadowToast.getTextOfLatestToast()));
            } finally {
                service.destroy();
            }
        }
    }
}
