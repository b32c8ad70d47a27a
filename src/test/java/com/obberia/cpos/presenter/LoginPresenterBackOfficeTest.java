/*
 * Drives a fresh till against a local back office through the app's own screens. setUp closes the
 * database and clears the API token, so each test starts unregistered, then starts a BackOffice
 * pointed at the app; tearDown closes it. The first test goes from merchant sign-up to an upload
 * in order. Each step waits with Looping.until on an effect that the step before it produced, and
 * checks the back office through admin and console output. The second test sends a wrong password
 * and checks that nothing was registered. visibleFragment finds the shown page of the login
 * screen.
 */
package com.obberia.cpos.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obberia.testing.Registration.first;
import static com.obberia.testing.Registration.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.BusinessDialog;
import com.obberia.cpos.dialog.RegisterSucceedDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.QuickRegisterFragment;
import com.obberia.cpos.util.Code;
import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Looping;
import com.obberia.testing.Registration;
import com.obberia.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new till against the back-office stand-in: merchant sign-up, POS registration, data download,
 * employee login and an upload, all from the app's own screens and classes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterBackOfficeTest {
    /**
     * Created anew for each test in setUp and closed in tearDown.
     */
    private BackOffice bo;

    @Before
    public void setUp() throws Exception {
        // Resets the database and token before the back office starts, so nothing from an earlier
        // test registers this till.
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        bo.close();
    }

    @Test
    public void newTillSignsUpRegistersDownloadsLogsInAndUploads() throws Exception {
        // Industries must exist before the form opens, so BusinessDialog has a choice: Grocery
        // (101) is a child of Retail (1).
        bo.admin("industry", "1", "Retail");
        bo.admin("industry", "101", "Grocery", "--parent", "1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // merchant sign-up on the register page of the login screen
        Ui.tap(activity.findViewById(R.id.layout_register));
        View form = visibleFragment(activity, QuickRegisterFragment.class).getView();
        text(form, R.id.editText_phone, Registration.PHONE);
        // The image code comes from the app's own Code generator and is typed in lower case. It is
        // read again below, right before submitting, so the value typed is the one current at that
        // moment.
        text(form, R.id.editText_auto_code, Code.getInstance().getCode().toLowerCase());
        Ui.tap(form.findViewById(R.id.btn_give_code));
        // Reads the SMS code the back office recorded after btn_give_code was tapped.
        String smsCode = Registration.verificationCode(bo, Registration.PHONE);
        Ui.tap(form.findViewById(R.id.editText_business));
        Looping.until(() -> ShadowDialog.getLatestDialog() instanceof BusinessDialog);
        Dialog business = ShadowDialog.getLatestDialog();
        // Picks the first industry radio button in the dialog.
        Ui.tap(first(business.getWindow().getDecorView(), RadioButton.class));
        Ui.tap(business.findViewById(R.id.btn_ok));
        text(form, R.id.editText_password, Registration.PASSWORD);
        text(form, R.id.editText_sure_password, Registration.PASSWORD);
        text(form, R.id.editText_branch_name, "Corner Shop");
        text(form, R.id.editText_contacts, "Ann");
        text(form, R.id.editText_auto_code, Code.getInstance().getCode().toLowerCase());
        text(form, R.id.editText_note, smsCode);
        Ui.tap(form.findViewById(R.id.checkbox_register));
        Ui.tap(form.findViewById(R.id.btn_register));
        Looping.until(() -> ShadowDialog.getLatestDialog() instanceof RegisterSucceedDialog);
        // Confirms the back office now holds the merchant under the branch name typed into the
        // form.
        assertTrue(bo.admin("show", "merchants").contains("\"name\": \"Corner Shop\""));

        // the back office gives the new merchant goods before the till downloads
        bo.admin("put", "--tenant", "10001", "Goods",
                "[{\"id\": 7, \"goodsCode\": \"G7\", \"goodsName\": \"Milk\", \"barCode\": \"6901234567892\", \"isDeleted\": false}]");

        // OK on the success dialog registers the POS from the quick-login form and downloads
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Looping.until(() -> CashierFunc.newInstance().getPos().getPos_code() != null);
        Pos pos = CashierFunc.newInstance().getPos();
        assertEquals("10001", pos.getTenant_code());
        // The first POS of a merchant gets pos code "001" and back-office client id "pos-1".
        assertEquals("001", pos.getPos_code());
        assertTrue(bo.admin("show", "pos").contains("\"client_id\": \"pos-1\""));
        // The barcode lookup is polled, because the download finishes after registration.
        Looping.until(() -> CashierFunc.newInstance().getGoodsOrPackageByBarCodeOrGoodsCode("6901234567892") != null);
        assertEquals("Milk", CashierFunc.newInstance().getGoodsOrPackageByBarCodeOrGoodsCode("6901234567892").getGoods_name());

        // after the download and the version check the app updates the data and logs the employee in
        // with the account typed on the quick-login form, opening the main screen
        Looping.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PosMainActivity.class.getName(), main.getComponent().getClassName());
        User employee = CashierFunc.newInstance().selectAllData().get(0);
        // The first local user is employee 0000, and the app's current employee code matches it.
        assertEquals("0000", employee.getUser_code());
        assertEquals("0000", AppBaseData.getInstance().getEmpCode());
        assertTrue(bo.console().contains("POST /login/posUser"));

        // what the till uploads is stored: the shift report of the logged-in employee
        assertTrue(UploadUtil.upByUserLog(CashierFunc.newInstance(), CashierFunc.newInstance().getLastUserLog()));
        assertTrue(bo.admin("show", "uploads").contains("\"kind\": \"shift\""));
    }

    /** The back office refuses a wrong password; the app shows its message and stays unregistered. */
    @Test
    public void wrongPasswordLeavesTheTillUnregistered() throws Exception {
        // The merchant is created through the helper instead of the form, since only the quick
        // login is under test.
        Registration.signUp(bo);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = Registration.quickLoginForm(activity);
        text(form, R.id.editText_account, Registration.PHONE);
        text(form, R.id.editText_password, "wrong-password");
        Ui.tap(form.findViewById(R.id.btn_login));
        // Waits until a TipDialog is both latest and showing, since the error arrives
        // asynchronously.
        Looping.until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("wrong account or password",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tip)).getText().toString());
        assertTrue(form.findViewById(R.id.btn_login).isEnabled());
        assertNull(CashierFunc.newInstance().getPos().getPos_code());
        // The registration flag stays 0 after the refused login.
        assertEquals(0, SharedPreferencesUtil.getInt(activity, "resigtered"));
        // The trailing space matches only the exact /register path, so a longer path such as
        // /registerX does not count.
        assertFalse(bo.console().contains("POST /register "));
    }

    private static Fragment visibleFragment(LoginActivity activity, Class<? extends Fragment> type) {
        // Idles first so pending fragment transactions commit. It returns the first fragment of
        // the type that is not hidden and fails the test with the type's name otherwise.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
