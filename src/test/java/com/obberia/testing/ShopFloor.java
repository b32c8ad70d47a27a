package com.obberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obberia.api.PosApi;
import com.obberia.api.PosWebUtils;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.entity.AuthAndUserR;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.util.CashTempBillUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: the state registration, the data download and a login leave behind (POS, branch,
 * employee 0001 with the given rights, an open user log), put in place through the app's own DAOs
 * and LoginPresenter, so tests start behind the login gate.
 */
public final class ShopFloor {
    public static final String EMP_CODE = "0001";
    public static final int EMP_ID = 11;
    private static final String PHONE = "13900000000";

    private ShopFloor() {
    }

    /** A fresh database, an empty cart and no counted takings, as in a newly started app. */
    public static void fresh() throws Exception {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
        // the one app singleton that keeps a database handle starts again with the database
        Field held = CashTempBillUtil.class.getDeclaredField("instance");
        held.setAccessible(true);
        held.set(null, null);
        // a bound click re-enables clicks through the main looper, which the previous test may have left with it queued
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        MyResManager.getInstance().theCashingMessage = null;
        MyResManager.getInstance().payList = null;
    }

    /** Signs a merchant up on the back office and registers this POS with it (LoginPresenter.registerPos). */
    public static void register(BackOffice bo) throws Exception {
        bo.admin("industry", "1", "Retail");
        bo.admin("industry", "11", "Shop", "--parent", "1");
        PosWebUtils.clearToken();
        PosApi.getVerification(PHONE);
        Matcher m = Pattern.compile("verification code for " + PHONE + ": (\\d+)").matcher(bo.console());
        if (!m.find()) throw new IllegalStateException(bo.console());
        PosApi.register(new String[]{PHONE, "pw1", "pw1", "Shop", "1", "11", "Ann", m.group(1)}, null);
        String login = PosApi.getPosInfo2Login(PHONE, null, null, "pw1", "dev1");
        new LoginPresenter(null).registerPos(new JSONObject(login).getJSONObject("data"), "dev1");
    }

    /** Branch, employee 0001 with the given rights and an open user log since loginAt; a POS too if none is registered. */
    public static User open(long loginAt, double restMoney, int... rights) {
        CashierFunc cf = CashierFunc.newInstance();
        if (cf.getPos().getPos_code() == null) {
            Pos pos = new Pos();
            pos.setTenant_id(100);
            pos.setTenant_code("T01");
            pos.setBranch_id("5");
            pos.setPos_code("P01");
            pos.setPosId("9");
            pos.setUnique_code("dev1");
            pos.setPos_password("");
            pos.setCreate_by("");
            pos.setCreate_at("");
            pos.setLast_update_by("");
            pos.setLast_update_at("0");
            cf.addPos(pos);
        }
        Branch branch = new Branch();
        branch.setId(5);
        branch.setBranch_code("B01");
        branch.setBranch_name("Main street");
        cf.addBranch(branch);
        User user = new User();
        user.setId(EMP_ID);
        user.setUser_id(EMP_ID);
        user.setUser_code(EMP_CODE);
        user.setUser_name("Ann");
        user.setUser_status(1);
        cf.addEmployee(user);
        AuthAndUserRDB auth = new AuthAndUserRDB(ApplicationUtil.getApp());
        for (int right : rights) {
            AuthAndUserR r = new AuthAndUserR();
            r.setEmployeeId(EMP_ID);
            r.setPosAuthorityKey(String.valueOf(right));
            auth.insertAData(r);
        }
        UserLog log = new UserLog();
        log.setUser_code(EMP_CODE);
        log.setUserName("Ann");
        log.setTime_stamp(loginAt);
        log.setRest_money(restMoney);
        cf.addAUserLog(log);
        AppBaseData.getInstance().setBranchInfo();
        AppBaseData.getInstance().setUser(user);
        AuthHelper.initEmpAuth();
        return user;
    }

    /** Runs the main looper until the condition holds (background CtrlTasks post their answers there). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
