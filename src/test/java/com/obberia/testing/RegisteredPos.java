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
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.global.Business;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.mqtt.MQtt;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support: a merchant signed up on the back-office stand-in and this POS registered with it
 * through the app's own LoginPresenter.registerPos, as registration leaves it (client credentials,
 * the POS row). What the merchant keeps on the back office (goods, payments, rights, employees, branch) is
 * put there with put() and the subcommands; download() fills the tables through the app's own sync;
 * logIn() is the step LoginPresenter takes after the password check (the employee's rights are those
 * the download brought); openTill() builds the main screen; till(rights) does all three.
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
        newApp();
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

    /**
     * The app as a newly started process has it. Its singletons outlive a test (the tests of a class share one
     * class loader): what each keeps from an earlier test is dropped.
     */
    private static void newApp() throws Exception {
        // A fresh event bus: the old one's main-thread poster may wait on a looper message an
        // earlier test's reset dropped, and it still holds that test's subscribers.
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        reset(EventBus.class, null, "defaultInstance", null);
        // The till's bill keeper holds a DAO on an earlier test's (closed) database.
        reset(CashTempBillUtil.class, null, "instance", null);
        // A bound click re-enables clicks through a post to a main looper an earlier test may have left it on.
        reset(DebouncingOnClickListener.class, null, "enabled", true);
        reset(ButtonUtils.class, null, "lastClickTime", 0L);
        reset(ButtonUtils.class, null, "lastButtonId", -1);
        // An MQTT client retrying a broker of an earlier test would hold each new screen's connect.
        reset(MQtt.class, MQtt.getInstance(), "client", null);
        FtrAggPayUtil.getInstance().mVipDialog = null;
        MyResManager.getInstance().clearCurrentCash();
        MyResManager.getInstance().payList = null;
        WeighterManager.getManager().stop();
        reset(WeighterManager.class, WeighterManager.getManager(), "weighter", null);
        GoodsAndCashCenter.i().setPrePackMode(false);
        GoodsAndCashCenter.i().setShelvesMode(false);
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
    }

    private static void reset(Class<?> type, Object of, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(of, value);
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * This app as a till of another of the merchant's branches, as on a new device: employee 0002 of that
     * branch (password PASSWORD, these rights) is put on the back office and gets device-2 a POS there;
     * an empty database, downloaded, 0002 logged in.
     */
    public void tillOfBranch(int branchId, String... rights) throws Exception {
        String put = backOffice.admin("put", "--tenant", tenantCode, "Employee", "{\"code\":\"0002\",\"name\":\"Bob\","
                + "\"state\":1,\"isDeleted\":false,\"branchId\":" + branchId + ",\"passwordForLocal\":\"" + md5(PASSWORD) + "\"}");
        put("Res", "{\"" + put.replaceAll("(?s).*\\[(\\d+)\\].*", "$1") + "\":[\"" + String.join("\",\"", rights) + "\"]}");
        closeScreens();
        newApp();
        RuntimeEnvironment.getApplication().deleteDatabase("database");
        JSONObject given = new JSONObject(PosApi.getPosInfo2Login(null, tenantCode, "0002", PASSWORD, "device-2"));
        presenter.registerPos(given.getJSONObject("data"), "device-2");
        download();
        logIn("0002");
    }

    /** The app stopped (its screens and what it keeps in memory gone) and started again on its database and settings. */
    public void restart() throws Exception {
        closeScreens();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        newApp();
        AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());
    }

    /** The bills uploaded to the back office so far, one a line (back-office subcommand show bills). */
    public String bills() {
        try {
            return backOffice.admin("show", "bills");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    /** Puts the category Food with Cola at 3.50 and the payment methods (code, name, ...) on the back office. */
    public void stock(String... payments) throws Exception {
        put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        put("Goods", "[{\"id\":21,\"goodsName\":\"Cola\",\"goodsCode\":\"1001\",\"barCode\":\"6900001\",\"categoryId\":\"1\","
                + "\"salePrice\":3.5,\"vipPrice\":3.5,\"goodsStatus\":0,\"isDeleted\":false}]");
        payments(payments);
    }

    /** Puts the payment methods (code, name, ...) on the back office; cash gives change and takes recharges. */
    public void payments(String... payments) throws Exception {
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
            rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":").append(Integer.parseInt(code.replaceAll("\\D", "")))
                    .append(",\"code\":\"").append(code)
                    .append("\",\"parentcode\":\"1\",\"name\":\"").append(code).append("\",\"memo\":\"\",\"branchId\":0,")
                    .append("\"orderKey\":1,\"tenantId\":0,\"createBy\":\"\",\"createAt\":\"\",\"lastUpdateBy\":\"\",")
                    .append("\"lastUpdateAt\":\"\",\"isDeleted\":false}");
        }
        put("PosAuthority", "[" + rows + "]");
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

    /** The owner's employee row on the back office (employee 0000, Ann), with these fields too: owner("\"discountRate\":80"). */
    public void owner(String fields) throws Exception {
        put("Employee", "{\"id\":1,\"userId\":1,\"branchId\":1,\"state\":1,\"code\":\"0000\",\"name\":\"Ann\","
                + "\"passwordForLocal\":\"" + md5(PASSWORD) + "\",\"isDeleted\":false," + fields + "}");
    }

    /** The merchant's branch row on the back office (the shop signed up), with these fields too: branch("\"environmentType\":\"6\""). */
    public void branch(String fields) throws Exception {
        put("Branch", "{\"id\":1,\"code\":\"" + tenantCode + "01\",\"name\":\"Corner shop\",\"tenantId\":1,\"status\":1,"
                + "\"business\":\"1\",\"isDeleted\":false," + fields + "}");
    }

    /** The owner logged in (user log, current user), with the rights the download brought. */
    public User logIn() {
        return logIn(OWNER);
    }

    /** The employee of that code logged in: the step LoginPresenter takes after the password check. */
    public User logIn(String code) {
        User user = CashierFunc.newInstance().getUserInfo(code);
        presenter.loginSuccess(null, CtrlResult.createSuccessResult(user), user, RuntimeEnvironment.getApplication(), false);
        AuthHelper.initEmpAuth();
        return user;
    }

    /** Rights of these codes (if any) on the back office, the download, the owner logged in and the main screen open. */
    public PosMainActivity till(int... rights) throws Exception {
        rights(rights);
        download();
        logIn();
        return openTill();
    }

    /** The main screen as the login page leaves it: its print thread and devices started, as LoginActivity starts them. */
    public PosMainActivity openTill() throws Exception {
        Business.startPrintThread();
        DeviceManager.getManager().prepare();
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

    private void closeScreens() {
        for (ActivityController<? extends Activity> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        screens.clear();
    }

    @Override
    public void close() {
        closeScreens();
        backOffice.close();
        PosWebUtils.clearToken();
    }
}
