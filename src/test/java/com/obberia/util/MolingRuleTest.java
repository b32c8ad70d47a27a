/*
 * Pins exact MolingHgjUtil results with zero delta, so floating-point residue fails.
 */
package com.obberia.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The till's own moling (odd-change) rules give exact amounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MolingRuleTest {

    @Test
    public void allOutKeepsWholeYuan() {
        // 12.37 - 12 in plain double arithmetic is 0.3699999999999992
        assertEquals(0.37, MolingHgjUtil.caculateByAllOut(12.37, MolingHgjUtil.MolingDec.YUAN), 0);
        // All-out drops to the step: 12.7 at half a yuan falls to 12.5, leaving 0.2.
        assertEquals(0.2, MolingHgjUtil.caculateByAllOut(12.7, MolingHgjUtil.MolingDec.WUJIAO), 0);
    }

    @Test
    public void roundToJiaoAndTen() {
        // Round gives amount minus rounded: 12.37→12.4 is -0.03, 12.34→12.3 is 0.04, 125.9→130 is
        // -4.1.
        assertEquals(-0.03, MolingHgjUtil.caculateByRound(12.37, MolingHgjUtil.MolingDec.JIAO), 0);
        assertEquals(0.04, MolingHgjUtil.caculateByRound(12.34, MolingHgjUtil.MolingDec.JIAO), 0);
        assertEquals(-4.1, MolingHgjUtil.caculateByRound(125.9, MolingHgjUtil.MolingDec.TEN), 0);
    }
}
