/*
 * Redeems a twelve-digit coupon code for 3.5 through MTTGPayUtils on a plain activity of a
 * registered till. It checks that the failure callback receives the back office's refusal text
 * unchanged.
 */
package com.obberia.service.trade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.testing.RegisteredPos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Meituan group-purchase coupon checked against the back office, which has no Meituan behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class MTTGPayUtilsTest {

    @Test
    public void aRefusedPrepareShowsTheBackOfficeMessage() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            Activity till = pos.open(Robolectric.buildActivity(Activity.class));
            AtomicReference<CtrlResult<String>> failed = new AtomicReference<>();
            MTTGPayUtils.payMTTG(till, "123456789012", "1", "S0001", 3.5, new CtrlTask.ICtrlResp<String>() {
                @Override
                public void onSuccess(CtrlResult<String> result) {
                    // This path must not be reached, so reaching it fails the test at once.
                    throw new AssertionError("checked");
                }

                @Override
                public void onFailOrCancel(CtrlResult<String> result) {
                    // The callback can arrive outside the test's own flow, so the result is held
                    // in an AtomicReference that the wait below polls until it is set.
                    failed.set(result);
                }
            });
            RegisteredPos.until(() -> failed.get() != null);
            assertEquals("Not available: no payment service or platform is connected to this back office", failed.get().getRespMsg());
        }
    }
}
