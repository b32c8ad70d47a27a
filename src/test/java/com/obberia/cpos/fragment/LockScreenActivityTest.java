/*
 * Runs one flow from a fresh registration to the lock screen against a back office started in the
 * test, and checks that a failed unlock keeps the till locked. The database is closed and the
 * token cleared first, so nothing from an earlier test carries over. Robolectric only records the
 * intents the app starts, so the main activity and then the lock activity are each built by hand
 * from the intent just recorded. The main looper is idled after each step that posts work, so the
 * next check sees its result.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.DbManager;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Looping;
import com.obberia.testing.Registration;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    /**
     * The lock icon of the main screen locks the till for the logged-in employee. Unlocking
     * hashes the typed password through MD5Utils, whose algorithm is hidden in this checkout, so the
     * screen stays locked with the password error; back does not leave it.
     */
    @Test
    public void lockedTillStaysLockedWhenThePasswordCannotBeChecked() throws Exception {
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        // pointApp points the application at this back office; try-with-resources closes it when
        // the test ends.
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            String merchant = Registration.signUp(bo);
            Registration.register();
            // Registration ends by starting the main activity; its recorded intent is taken here
            // so the next read sees only the lock screen's intent.
            Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PosMainActivity pma = Robolectric.buildActivity(PosMainActivity.class, main).setup().get();
            idle();
            Ui.tap(pma.findViewById(R.id.img_lock_screen));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());

            LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
            assertEquals(merchant, ((TextView) lock.findViewById(R.id.tv_shop_name)).getText().toString());
            // The lock screen names the logged-in employee, 0000.
            assertEquals("0000", ((TextView) lock.findViewById(R.id.tv_user_code)).getText().toString());
            // Worked through: A, B, C and 1, 2, 9 type "abc129", delete removes the 9, and btn_top
            // before D makes it upper case, giving "abc12D" as asserted below.
            int[] keys = {R.id.btn_A, R.id.btn_B, R.id.btn_C, R.id.btn_one, R.id.btn_two, R.id.btn_nine, R.id.btn_delete,
                    R.id.btn_top, R.id.btn_D};
            for (int key : keys) {
                Ui.tap(lock.findViewById(key));
                // Idles after each key so its posted update is done before the next key is
                // pressed.
                idle();
            }
            EditText password = lock.findViewById(R.id.lock_pwd);
            assertEquals("abc12D", password.getText().toString());

            Ui.tap(lock.findViewById(R.id.btn_unlock_ok));
            TextView error = lock.findViewById(R.id.tv_error_msg);
            // The error appears asynchronously, so Looping.until polls for the password-error
            // string.
            Looping.until(() -> lock.getString(R.string.psw_error).equals(error.getText().toString()));
            // A failed unlock empties the password field.
            assertEquals("", password.getText().toString());
            assertFalse(lock.isFinishing());
            // dispatchKeyEvent returning true shows back was consumed; the activity is still not
            // finishing afterwards.
            assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(lock.isFinishing());
        }
    }

    /**
     * Runs the tasks queued on the main looper, which Robolectric otherwise leaves waiting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
