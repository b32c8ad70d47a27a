/*
 * Tests LoginPresenter's version check, its service end date handling and its opening-float
 * dialog. setUp closes the database and clears the token before each test. The first three tests
 * each open their own BackOffice in try-with-resources and sign up and register through
 * Registration. The last test needs no back office and calls loginSuccess directly. updateOffer
 * and shown inspect Robolectric's record of shown dialogs, and their checks differ: updateOffer
 * looks only at dialogs still showing, while shown counts any dialog shown so far.
 */
package com.obberia.cpos.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.AboutFragment;
import com.obberia.cpos.fragment.SettingFragment;
import com.obberia.db.DbManager;
import com.obberia.db.entity.User;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Looping;
import com.obberia.testing.Registration;
import com.obberia.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @Before
    public void setUp() {
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
    }

    /** After registration the login page asks for a newer version; the back office has none, so the data update follows. */
    @Test
    public void versionCheckWithoutNewerVersionGoesOnToDataUpdate() throws Exception {
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            Registration.signUp(bo);
            Registration.register();
            // The console shows the version request, and the ProgressDialog shows the data update
            // began. With no newer version, no offer dialog is showing.
            assertTrue(bo.console().contains("GET /api/app"));
            assertTrue(shown(ProgressDialog.class));
            assertEquals(null, updateOffer());
        }
    }

    /** Only a version the back office publishes newer than 4.37.1 by its numbers (longer segments count as higher) is offered for download. */
    @Test
    public void onlyANewerVersionIsOffered() throws Exception {
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            // Versions compare segment by segment as numbers. 4.9.2 is older than 4.37.1 because 9
            // is less than 37, even though "9" sorts after "3" as text, so it is not offered.
            bo.admin("app-version", "4.9.2", "http://127.0.0.1/none.apk");
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            LoginPresenter presenter = new LoginPresenter(activity);

            presenter.checkVersion(activity, false);
            // The progress dialog shows the check went straight on to the data update without an
            // offer.
            Looping.until(() -> shown(ProgressDialog.class));
            assertEquals(null, updateOffer());

            // 4.38.0 beats 4.37.1 in the second segment (38 > 37), so this check shows an offer
            // naming it and not 4.9.2.
            bo.admin("app-version", "4.38.0", "http://127.0.0.1/none.apk");
            presenter.checkVersion(activity, false);
            Looping.until(() -> updateOffer() != null);
            assertTrue(updateOffer().contains("4.38.0"));
            assertFalse(updateOffer().contains("4.9.2"));
        }
    }

    /**
     * The back office refuses the service end date; the app then knows no end date, warns of
     * no expiry and lets the employee in, and an activation code for renewal is refused.
     */
    @Test
    public void refusedServiceEndDateWarnsOfNothingAndRenewalIsRefused() throws Exception {
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            Registration.signUp(bo);
            LoginActivity activity = Registration.register();
            Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PosMainActivity.class.getName(), main.getComponent().getClassName());
            // None of the shown tip dialogs carries the service expiry warning text checked here.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d instanceof TipDialog && ((TextView) d.findViewById(R.id.content_tip)).getText().toString().contains("云平台服务"));
            }

            LoginPresenter presenter = new LoginPresenter(activity);
            // A one-element array lets the anonymous callback write a result. The "none yet"
            // sentinel tells "no callback yet" apart from a null date.
            final String[] endDate = {"none yet"};
            presenter.asyncAcessToken(new LoginPresenter.GetDateInterface() {
                @Override
                public void susses(String date) {
                    endDate[0] = date;
                }

                @Override
                public void fail(String date) {
                    endDate[0] = "fail";
                }
            });
            Looping.until(() -> !"none yet".equals(endDate[0]));
            // susses delivered null. The fail callback would have set "fail", so this assertion
            // also rules it out.
            assertNull(endDate[0]);
            // With no end date, the presenter reports neither expiry nor the thirty-day limit.
            assertFalse(presenter.isExpired());
            assertFalse(presenter.isLimitThirty());
            assertTrue(bo.console().contains("GET /api/proxy bs/tenant/branch"));

            // Settings, About, Renew on the main screen the login opened
            PosMainActivity till = Robolectric.buildActivity(PosMainActivity.class, main).setup().get();
            Ui.tap(till.findViewById(R.id.tv_setting));
            Looping.until(() -> Ui.top(till, R.id.container_cash_posmain) instanceof SettingFragment);
            // Index 6 of the settings grid opens About, whose button opens the renew dialog.
            Ui.tapItem((GridView) Ui.top(till, R.id.container_cash_posmain).getView().findViewById(R.id.gridView_setting), 6);
            Looping.until(() -> Ui.top(till, R.id.container_cash_posmain) instanceof AboutFragment);
            View renewButton = Ui.top(till, R.id.container_cash_posmain).getView().findViewById(R.id.btn_about_openFile);
            Ui.tap(renewButton);
            Dialog renew = ShadowDialog.getLatestDialog();
            ((EditText) renew.findViewById(R.id.editText_renew_code)).setText("12345");
            Ui.tap(renew.findViewById(R.id.btn_sure));
            Looping.until(() -> "激活码输入有误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(bo.console().contains("portal/order/activateProduct"));

            Ui.tap(renewButton);
            renew = ShadowDialog.getLatestDialog();
            ((EditText) renew.findViewById(R.id.editText_renew_code)).setText("ABCDEFGHIJKLMNOPQRSTUVWX");
            Ui.tap(renew.findViewById(R.id.btn_sure));
            Looping.until(() -> ShadowToast.getTextOfLatestToast().contains("not accepted"));
            assertFalse(renew.isShowing());
        }
    }

    /** An empty opening float is refused and the logging-in dialog goes, so the employee can log in again. */
    @Test
    public void emptyOpeningFloatLetsTheEmployeeLogInAgain() {
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "system_config", "10111110000");
        // A plain Activity is enough, since the presenter is built with a null view and
        // loginSuccess gets the activity as an argument.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog logging = new LoadingDialog(activity, activity.getString(R.string.logining));
        logging.show();
        // A success result makes loginSuccess show the opening float dialog, which is the latest
        // dialog afterwards.
        new LoginPresenter(null).loginSuccess(logging, CtrlResult.createSuccessResult(new User()), new User(), activity, false);
        Dialog openingFloat = ShadowDialog.getLatestDialog();
        ((EditText) openingFloat.findViewById(R.id.editText_guqing)).setText("");
        Ui.tap(openingFloat.findViewById(R.id.btn_guqing_br));
        assertFalse(openingFloat.isShowing());
        assertFalse(logging.isShowing());
    }

    /** The text of a shown dialog offering a new version, or null. */
    private static String updateOffer() {
        // The shadow list holds every dialog shown so far, closed ones included, so isShowing
        // limits the search to an offer on screen now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TipDialog && d.isShowing()) {
                String text = ((TextView) d.findViewById(R.id.content_tip)).getText().toString();
                if (text.contains("新版本")) {
                    return text;
                }
            }
        }
        return null;
    }

    private static boolean shown(Class<? extends Dialog> type) {
        // Unlike updateOffer, this does not check isShowing: a dialog shown once and since closed
        // still counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return true;
            }
        }
        return false;
    }
}
