/*
 * Tests the login screen after a fresh registration against a back office started for each test.
 * setUp clears the database and token, signs up, adds a second employee 0001 on the back office,
 * registers, and takes the recorded main-activity intent, so later null checks see only new
 * starts. Tests log in either through the normal-login form or directly through LoginPresenter,
 * then read the outcome from the latest MessageDialog or from the next started activity. tearDown
 * closes the back office after each test.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Looping;
import com.obberia.testing.Registration;
import com.obberia.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginNormalFragmentTest {
    /**
     * Shared by setUp, the tests and tearDown; each test gets its own back office and login
     * activity.
     */
    private BackOffice bo;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication());
        String merchant = Registration.signUp(bo);
        // Employee 0001 is put before register(), and the second test reads it from the local
        // database, so it arrives with the registration.
        bo.admin("put", "--tenant", merchant, "Employee", "[{\"userId\": 0, \"code\": \"0001\", \"name\": \"Bob\", \"state\": 1,"
                + " \"passwordForLocal\": \"b0b5ecret\", \"isDeleted\": false}]");
        activity = Registration.register();
        // getNextStartedActivity removes the intent it returns, so the later assertNull checks are
        // not fooled by this one.
        assertEquals(PosMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void tearDown() {
        bo.close();
    }

    /**
     * A password typed on the normal-login page is hashed through MD5Utils, whose algorithm is
     * hidden in this checkout; that step fails and the app shows its error instead of the main screen.
     */
    @Test
    public void typedPasswordLoginShowsTheFailure() throws Exception {
        Ui.tap(activity.findViewById(R.id.normal_login));
        // Runs the decor view's frames so the normal-login form is in place before normalForm
        // looks for it.
        Ui.frames(activity.getWindow().getDecorView());
        View form = normalForm(activity);
        ((EditText) form.findViewById(R.id.editText_register_number)).setText("0000");
        ((EditText) form.findViewById(R.id.editText_password)).setText(Registration.PASSWORD);
        Ui.tap(form.findViewById(R.id.btn_login));
        // Waits until a MessageDialog is showing; message() returns null until then.
        Looping.until(() -> message() != null);
        // No activity was started, so the main screen did not open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** While employee 0000's shift is open, only 0000 may log in; another employee is told to hand over first. */
    @Test
    public void openShiftAdmitsOnlyItsEmployee() throws Exception {
        LoginPresenter presenter = new LoginPresenter(activity);
        // Passes the local password read from the database for employee 0001, instead of typing
        // one; the open shift of 0000 should refuse this login.
        presenter.login(activity, "0001", CashierFunc.newInstance().getUserInfo("0001").getPassword_for_local(), false, false, "");
        Looping.until(() -> message() != null);
        // The refusal names the employee whose shift is open, 0000.
        assertTrue(message().contains("0000"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        presenter.login(activity, "0000", CashierFunc.newInstance().getUserInfo("0000").getPassword_for_local(), false, false, "");
        // peek leaves the intent in place, so getNextStartedActivity below can still read it.
        Looping.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(PosMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the text only of a MessageDialog that is still showing; otherwise null, so
     * Looping.until keeps polling.
     */
    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof MessageDialog && d.isShowing()) {
            return ((TextView) d.findViewById(R.id.textView_message)).getText().toString();
        }
        return null;
    }

    /**
     * The normal-login form is a child fragment of HgjRegisterOrLoginFragment, so each such
     * fragment's child manager is searched; no match fails the test.
     */
    private static View normalForm(LoginActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HgjRegisterOrLoginFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof LoginNormalFragment) {
                        return child.getView();
                    }
                }
            }
        }
        throw new AssertionError("no normal-login form");
    }
}
