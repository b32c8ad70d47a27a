/*
 * Logs a registered till in by scanning a code. After the back office starts and a till signs up
 * and registers, a fresh LoginActivity's scan tab draws a QR code, which a simulated phone reads
 * and opens. Opening the link without a body fetches the login form and makes the till show its
 * scanned tip. Posting the merchant's phone and password logs the till in, starts PosMainActivity
 * and leaves a user lookup in the back-office console. qrPage() finds the scan page nested as a
 * child of the login-or-register fragment.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.DbManager;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Looping;
import com.obberia.testing.Phone;
import com.obberia.testing.Registration;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRScanFragmentTest {

    /** The scan-login tab shows a QR code; the merchant opens it on a phone, confirms, and the till logs in. */
    @Test
    public void loginConfirmedOnThePhoneOpensTheMainScreen() throws Exception {
        // The database is closed and the stored token cleared so no earlier test's login carries
        // over.
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            Registration.signUp(bo);
            Registration.register();
            // The activity that registration started is taken off the queue, so the later check
            // sees only the one the scan login starts.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // the next start of the registered till offers the scan tab
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

            Ui.tap(activity.findViewById(R.id.scan_login));
            View page = qrPage(activity);
            ImageView qr = page.findViewById(R.id.qr_login_scan);
            // The code image is filled in later, so the test waits until it holds a bitmap before
            // decoding it.
            Looping.until(() -> qr.getDrawable() instanceof BitmapDrawable);
            String url = Phone.read(((BitmapDrawable) qr.getDrawable()).getBitmap());

            // A request with no body returns the login form, and that first opening is what turns
            // on the till's scanned tip.
            assertTrue(Phone.open(url, null).contains("<form"));
            Looping.until(() -> page.findViewById(R.id.tip_scan_suc).getVisibility() == View.VISIBLE);
            assertTrue(Phone.open(url, "action=login&username=" + Registration.PHONE + "&password=" + Registration.PASSWORD)
                    .contains("Logged in"));
            // The till learns of the login in the background, so the test loops until an activity
            // start is queued.
            Looping.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PosMainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(bo.console().contains("/login/posUserByUserId"));
        }
    }

    /**
     * Walks the top-level fragments for the login-or-register host, then its children for the scan
     * page. It fails the test with an AssertionError when no such page is attached.
     */
    private static View qrPage(LoginActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HgjRegisterOrLoginFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof QRScanFragment) {
                        return child.getView();
                    }
                }
            }
        }
        throw new AssertionError("no scan-login page");
    }
}
