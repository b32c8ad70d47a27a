package com.obberia.cpos.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Takeout binding (settings -> takeout -> Eleme binding). The back office finds the store
 * not bound and has no platform to bind it to: the till says so and opens no binding page.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoutBindingTest {

    @Test
    public void anUnboundStoreGetsNoBindingPage() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = pos.till();
            Ui.tap(main.findViewById(R.id.tv_setting));
            Ui.tapItem((GridView) main.findViewById(R.id.gridView_setting), 3);
            assertTrue(Ui.top(main, R.id.container_cash_posmain) instanceof TakeOutFragment);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Ui.tapItem((GridView) main.findViewById(R.id.gridView_take_out), 1);
            RegisteredPos.until(() -> "获取饿了么绑定地址错误".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(pos.backOffice.console().contains("o2o/eleme/checkIsBind"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
