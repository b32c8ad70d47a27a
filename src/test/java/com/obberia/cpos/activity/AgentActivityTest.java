/*
 * Drives the installer settings through the UI alone. It taps the login page's settings link,
 * builds AgentActivity from the started intent, and moves through the fragments held in
 * R.id.agent_set. shown() asserts which fragment fills that container at each step. idle() runs
 * the queued main-looper work, so fragment transactions and spinner callbacks take effect before
 * the next check.
 */
package com.obberia.cpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.fragment.FacilitySettingFragment;
import com.obberia.cpos.fragment.OpenBoxFragment;
import com.obberia.cpos.fragment.SettingFragment;
import com.obberia.db.DbManager;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentActivityTest {

    /**
     * The settings link of the login page opens the installer settings without a login; a
     * device page there saves its setting and back steps out level by level.
     */
    @Test
    public void installerSettingsOpenFromTheLoginPage() throws Exception {
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Ui.tap(login.findViewById(R.id.setting_register));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AgentActivity.class.getName(), intent.getComponent().getClassName());

            AgentActivity agent = Robolectric.buildActivity(AgentActivity.class, intent).setup().get();
            // The settings grid must hold six entries, with the export and import item at position
            // 5.
            GridView settings = (GridView) shown(agent, SettingFragment.class).getView().findViewById(R.id.gridView_setting);
            assertEquals(6, settings.getAdapter().getCount());
            assertEquals(agent.getString(R.string.export_and_import), settings.getAdapter().getItem(5));

            // Position 2 of the settings grid opens the device list, and position 5 of the device
            // list opens the page checked next. Both follow the adapters' order.
            Ui.tapItem(settings, 2);
            idle();
            GridView devices = (GridView) shown(agent, FacilitySettingFragment.class).getView().findViewById(R.id.gridView_facility);
            Ui.tapItem(devices, 5);
            idle();
            Fragment openBox = shown(agent, OpenBoxFragment.class);
            ((Spinner) openBox.getView().findViewById(R.id.spinner_type)).setSelection(1);
            idle();
            Ui.tap(openBox.getView().findViewById(R.id.btn_save));
            idle();
            assertEquals(1, SharedPreferencesUtil.getInt(agent, "open_box"));
            // After saving, the container shows the device list again.
            shown(agent, FacilitySettingFragment.class);

            // Each back press steps out one level: from the device list to settings, then from
            // settings the activity finishes.
            agent.onBackPressed();
            idle();
            shown(agent, SettingFragment.class);
            agent.onBackPressed();
            assertTrue(agent.isFinishing());
        }
    }

    /**
     * Runs every task now queued on the main looper. Fragment commits are posted, so without this
     * findFragmentById would still return the previous fragment.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The assertion message prints the fragment that was found, so a failure names the page that
     * was actually showing.
     */
    private static Fragment shown(AgentActivity agent, Class<? extends Fragment> type) {
        Fragment f = agent.getSupportFragmentManager().findFragmentById(R.id.agent_set);
        assertTrue(String.valueOf(f), type.isInstance(f));
        return f;
    }
}
