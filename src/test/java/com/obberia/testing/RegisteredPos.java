package com.obberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.api.PosWebUtils;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.entity.AuthAndUserR;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.util.CashTempBillUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support: a merchant signed up on the back-office stand-in and this POS registered with it
 * through the app's own LoginPresenter.registerPos, as registration leaves it (client credentials,
 * the POS row). download() fills the tables through the app's own sync; logIn() is the step
 * LoginPresenter takes after the password check; openTill() builds the main screen.
 */
public final class RegisteredPos implements AutoCloseable {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "pw1";
    public static final String DEVICE = "device-1";
    public static final String OWNER = "0000";

    public final BackOffice backOffice;
    public final String tenantCode;
    public final LoginPresenter presenter = new LoginPresenter(null);
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private RegisteredPos(BackOffice backOffice, String tenantCode) {
        this.backOffice = backOffice;
        this.tenantCode = tenantCode;
    }

    public static RegisteredPos signUp() throws Exception {
        // A fresh event bus: the old one's main-thread poster may wait on a looper message an
        // earlier test's reset dropped, and it still holds that test's subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The till's bill keeper holds a DAO on an earlier test's (closed) database.
        Field bill = CashTempBillUtil.class.getDeclaredField("instance");
        bill.setAccessible(true);
        bill.set(null, null);
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication());
        bo.admin("industry", "1", "Retail");
        bo.admin("industry", "11", "Grocery", "--parent", "1");
        PosApi.getVerification(PHONE);
        Matcher code = Pattern.compile("verification code for " + PHONE + ": (\\d+)").matcher(bo.console());
        if (!code.find()) throw new IllegalStateException(bo.console());
        JSONObject merchant = new JSONObject(PosApi.register(
                new String[]{PHONE, PASSWORD, PASSWORD, "Corner shop", "1", "11", "Ann", code.group(1)}, null));
        RegisteredPos pos = new RegisteredPos(bo, merchant.getJSONObject("data").getString("tenantCode"));
        JSONObject given = new JSONObject(PosApi.getPosInfo2Login(PHONE, null, null, PASSWORD, DEVICE));
        pos.presenter.registerPos(given.getJSONObject("data"), DEVICE);
        return pos;
    }

    /** Adds or replaces rows of a download table on the back office. */
    public void put(String table, String json) throws Exception {
        backOffice.admin("put", "--tenant", tenantCode, table, json);
    }

    /** Runs a back-office subcommand for this merchant (member, coupon, guide ...): admin("guide", "17", "Lee"). */
    public String admin(String command, String... args) throws Exception {
        String[] all = new String[args.length + 3];
        all[0] = command;
        all[1] = "--tenant";
        all[2] = tenantCode;
        System.arraycopy(args, 0, all, 3, args.length);
        return backOffice.admin(all);
    }

    /** Puts the category Food with Cola at 3.50 and the payment methods (code, name, ...; cash gives change) on the back office. */
    public void stock(String... payments) throws Exception {
        put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        put("Goods", "[{\"id\":21,\"goodsName\":\"Cola\",\"goodsCode\":\"1001\",\"barCode\":\"6900001\",\"categoryId\":\"1\","
                + "\"salePrice\":3.5,\"vipPrice\":3.5,\"goodsStatus\":0,\"isDeleted\":false}]");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < payments.length; i += 2) {
            rows.append(i == 0 ? "[" : ",").append(String.format("{\"id\":%d,\"paymentCode\":\"%s\",\"paymentName\":\"%s\","
                    + "\"isChange\":%d,\"isStore\":%<d,\"isOpenCashbox\":0,\"isScore\":1,\"paymentStatus\":0,\"isDeleted\":false}",
                    i / 2 + 1, payments[i], payments[i + 1], "CSH".equals(payments[i]) ? 1 : 0));
        }
        put("Payment", rows.append("]").toString());
    }

    /** Employee rights of these codes on the back office, which grants them to the owner at the next download. */
    public void rights(int... codes) throws Exception {
        rights(java.util.Arrays.stream(codes).mapToObj(String::valueOf).toArray(String[]::new));
    }

    /** As rights(int...), for codes such as the HSJ build's "K0604" (a row's id is the code's digits). */
    public void rights(String... codes) throws Exception {
        StringBuilder rows = new StringBuilder();
        for (String code : codes) {
            rows.append(rows.length() == 0 ? "[" : ",").append("{\"id\":").append(Integer.parseInt(code.replaceAll("\\D", "")))
                    .append(",\"code\":\"").append(code)
                    .append("\",\"parentcode\":\"1\",\"name\":\"").append(code).append("\",\"memo\":\"\",\"branchId\":0,")
                    .append("\"orderKey\":1,\"tenantId\":0,\"createBy\":\"\",\"createAt\":\"\",\"lastUpdateBy\":\"\",")
                    .append("\"lastUpdateAt\":\"\",\"isDeleted\":false}");
        }
        put("PosAuthority", rows.append("]").toString());
    }

    /** The app's own data update (as the sync button runs it, without its dialog), then the base data. */
    public void download() throws Exception {
        AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());
        String[] params = {AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getTenantCode(),
                AppBaseData.getInstance().getBranchId(), AppBaseData.getInstance().getBranchCode(), "4.37.1", "", "0"};
        AtomicBoolean done = new AtomicBoolean();
        new DataUpdateWrapper(AppHandler.getUIHandler()).start(null, params, needSyncAll -> done.set(true));
        until(done::get);
        AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());
    }

    /** The owner employee logged in (user log, current user) with the given employee rights. */
    public User logIn(int... rights) {
        CashierFunc cf = CashierFunc.newInstance();
        User owner = cf.getUserInfo(OWNER);
        AuthAndUserRDB auth = new AuthAndUserRDB(ApplicationUtil.getApp());
        for (int right : rights) {
            AuthAndUserR r = new AuthAndUserR();
            r.setEmployeeId(owner.getId());
            r.setPosAuthorityKey(String.valueOf(right));
            auth.insertAData(r);
        }
        presenter.loginSuccess(null, CtrlResult.createSuccessResult(owner), owner, RuntimeEnvironment.getApplication(), false);
        AuthHelper.initEmpAuth();
        return owner;
    }

    public PosMainActivity openTill() throws Exception {
        ActivityController<PosMainActivity> c = Robolectric.buildActivity(PosMainActivity.class).setup();
        screens.add(c);
        idle(500);
        return c.get();
    }

    public <T extends Activity> T open(ActivityController<T> c) {
        screens.add(c);
        c.setup();
        return c.get();
    }

    /** Runs the main looper (its clock keeping pace) while background threads work, until the condition holds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper and lets background threads work for about ms milliseconds. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The showing dialog of that type whose texts hold text, or null. */
    public static android.app.Dialog shown(Class<? extends android.app.Dialog> type, String text) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** The texts of the text views under v, one a line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Override
    public void close() {
        for (ActivityController<? extends Activity> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        backOffice.close();
        PosWebUtils.clearToken();
    }
}
