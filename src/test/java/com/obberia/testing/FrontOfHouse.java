package com.obberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.dao.UserDB;
import com.obberia.db.entity.AuthAndUserR;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test support for the member, table and order jobs: a fresh database holding the state a finished
 * employee login leaves (registered POS and branch, employee 1001 with the given rights, an open
 * user log, AppBaseData loaded), put in place through the app's own DAOs, and main-looper helpers.
 */
public final class FrontOfHouse {
    private FrontOfHouse() {
    }

    public static User login(int... rights) {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
        reset(CashTempBillUtil.class, "instance", null);
        reset(ButtonUtils.class, "lastClickTime", 0L);
        reset(ButtonUtils.class, "lastButtonId", -1);
        MyResManager.getInstance().clearCurrentCash();
        CashierFunc func = CashierFunc.newInstance();
        Pos pos = new Pos();
        pos.setTenant_id(1);
        pos.setTenant_code("T1");
        pos.setPos_code("001");
        pos.setBranch_id("1");
        pos.setPosId("9");
        pos.setUnique_code("dev1");
        pos.setPos_password("");
        pos.setCreate_by("");
        pos.setCreate_at("");
        pos.setLast_update_by("");
        pos.setLast_update_at("0");
        func.addPos(pos);
        Branch branch = new Branch();
        branch.setId(1);
        branch.setBranch_code("B1");
        branch.setBranch_name("Shop");
        func.addBranch(branch);
        User user = new User();
        user.setId(1);
        user.setUser_id(1);
        user.setUser_code("1001");
        user.setUser_name("Ann");
        user.setUser_status(1);
        new UserDB(ApplicationUtil.getApp()).insertAData(user);
        for (int right : rights) {
            AuthAndUserR r = new AuthAndUserR();
            r.setEmployeeId(1);
            r.setPosAuthorityKey(String.valueOf(right));
            new AuthAndUserRDB(ApplicationUtil.getApp()).insertAData(r);
        }
        UserLog log = new UserLog();
        log.setUser_code("1001");
        log.setTime_stamp(System.currentTimeMillis());
        func.addAUserLog(log);
        AppBaseData.getInstance().setBranchInfo();
        AppBaseData.getInstance().setUser(user);
        AuthHelper.initEmpAuth();
        return user;
    }

    /**
     * Puts back the start value of a static field, as a new process would have it: singletons that
     * keep a handle on the (now closed) database, the last click of the double-click guard.
     */
    private static void reset(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it); 10 s at most. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            pause();
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for a short while, so quick background tasks can post their results. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            idle();
            pause();
        }
        idle();
    }

    /**
     * Idles the main looper. ButterKnife's click guard re-enables clicks through a post to the main
     * looper of the first test in this JVM, which later tests never run; it is delivered here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        reset(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
