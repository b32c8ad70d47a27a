package com.obberia.testing;

import android.widget.GridView;

import com.obberia.bean.PosScaleInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.UserDB;
import com.obberia.db.entity.AuthAndUserR;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.service.mqtt.MQtt;
import com.obberia.service.scale.ScaleManager;
import com.obberia.util.CashTempBillUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support for the device and settings jobs: the state a registration, data download and
 * employee login leave (POS, branch, employee 1001 with the given rights and an open user log, the
 * category "Fruit" with the weighed Apple and the packed Juice), put in place through the app's own
 * DAOs, the devices prepared as the login page does (DeviceManager.prepare), the app pointed at a
 * local back office (LocalApi) that keeps no MQTT broker, and PosMainActivity started behind the
 * login gate; close() ends that screen.
 */
public final class Counter implements AutoCloseable {
    public static final int APPLE = 31;
    public static final int JUICE = 32;

    public final LocalApi api;
    public PosMainActivity main;
    private ActivityController<PosMainActivity> screen;

    private Counter(LocalApi api) {
        this.api = api;
    }

    public static Counter open(int... rights) {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
        forget(CashTempBillUtil.class, "instance", null);
        // An earlier test's main screen may have left MQtt a client retrying a broker that is not
        // there; each screen's table-mode switch would wait out its connect (paho's 30 s quiesce).
        forget(MQtt.class, "client", MQtt.getInstance());
        Counter counter;
        try {
            // The main screen's MQTT account query is answered as the back-office stand-in does:
            // no broker is kept.
            counter = new Counter(LocalApi.start(RuntimeEnvironment.getApplication())
                    .answer("/api/base/mqtt/getClientAccount", "{\"isSuccess\":true,\"data\":null}"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        CashierFunc func = CashierFunc.newInstance();
        Pos pos = new Pos();
        pos.setTenant_id(7);
        pos.setTenant_code("T7");
        pos.setPos_code("002");
        pos.setPosId("2");
        pos.setBranch_id("3");
        pos.setUnique_code("device-2");
        pos.setPos_password("");
        pos.setCreate_at("2026-01-01 08:00:00");
        pos.setLast_update_at("2026-01-01 08:00:00");
        pos.setCreate_by("");
        pos.setLast_update_by("");
        func.addPos(pos);
        Branch branch = new Branch();
        branch.setId(3);
        branch.setBranch_code("B3");
        branch.setBranch_name("Market hall");
        func.addBranch(branch);
        User user = new User();
        user.setId(4);
        user.setUser_id(4);
        user.setUser_code("1001");
        user.setUser_name("Ann");
        user.setUser_status(1);
        new UserDB(ApplicationUtil.getApp()).insertAData(user);
        for (int right : rights) {
            AuthAndUserR r = new AuthAndUserR();
            r.setEmployeeId(4);
            r.setPosAuthorityKey(String.valueOf(right));
            new AuthAndUserRDB(ApplicationUtil.getApp()).insertAData(r);
        }
        UserLog log = new UserLog();
        log.setUser_code("1001");
        log.setUserName("Ann");
        log.setTime_stamp(System.currentTimeMillis());
        func.addAUserLog(log);
        GoodsKind kind = new GoodsKind();
        kind.setId(1);
        kind.setCat_code("01");
        kind.setCat_name("Fruit");
        kind.setParent_id("-1");
        new GoodsKindDB(ApplicationUtil.getApp()).insertAData(kind);
        CashPage.goods(APPLE, "20001", "", "Apple", 12, 1);
        CashPage.goods(JUICE, "20002", "6901234567892", "Juice", 4.5, 0);
        AppBaseData.getInstance().prepare(null, func);
        AppBaseData.getInstance().setUser(user);
        AuthHelper.initEmpAuth();
        DeviceManager.getManager().prepare();
        // WeighterManager is process-wide; with no scale configured its driver from an earlier
        // test is dropped the way the scale settings drop it when None is chosen.
        WeighterManager.getManager().updateWeighterParam(0, 0, null, null, 0, 0);
        MyResManager.getInstance().clearCurrentCash();
        return counter;
    }

    /**
     * App singletons live on across the tests of one run (Robolectric reuses its class loader):
     * what they keep from an earlier test (CashTempBillUtil a DAO holding the old database handle)
     * is dropped so that it is made again.
     */
    private static void forget(Class<?> owner, String name, Object of) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(of, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves a label scale with one goods through the app's ScaleManager, as the scale settings page does. */
    public static void saveScale(BwConfig scale, int goodsId) {
        PosScaleInfo info = new PosScaleInfo();
        info.setBc(scale);
        info.setGoodsIds(Collections.singletonList(goodsId));
        info.setCategoryIds(new ArrayList<>());
        info.setKeyBeans(new ArrayList<>());
        boolean[] saved = new boolean[1];
        ScaleManager.asyncSaveOrUpdateScales(info, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                saved[0] = true;
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
            }
        });
        Ui.until(() -> saved[0]);
    }

    /** Starts PosMainActivity and waits until its cash page shows the goods. */
    public PosMainActivity start() {
        screen = Robolectric.buildActivity(PosMainActivity.class).setup();
        main = screen.get();
        GridView grid = main.findViewById(R.id.gridView_goods);
        Ui.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return main;
    }

    @Override
    public void close() {
        // Ended, the screen leaves the event bus, so it takes no part in later tests' events.
        if (screen != null) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        api.close();
    }
}
