/*
 * Calls AppBackRefund's refund and cancel with callbacks that record isSuccess, then drains the
 * main looper and expects two false results, in call order.
 */
package com.obberia.cpos.payutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Face-pay refund and cancel when the Sunmi payment app is missing, as it is here. */
@RunWith(RobolectricTestRunner.class)
public class SunmiPayHandUtilsTest {

    @Test
    public void refundAndCancelReportFailureWhenThePaymentAppIsMissing() {
        List<Boolean> results = new ArrayList<>();
        AppBackRefund refund = new AppBackRefund();

        refund.sunmiHandRefund("3.5", "P1", (isSuccess, data) -> results.add(isSuccess));
        refund.sunmiHandCancelled("P1", (isSuccess, data) -> results.add(isSuccess));
        // Runs callbacks posted to the main looper. Without this step, results could still be
        // empty when checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(false, false), results);
    }
}
