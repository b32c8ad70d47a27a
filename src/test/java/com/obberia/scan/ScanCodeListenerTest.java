/*
 * Feeds key-down events for A, 1, space, 2 and Enter into the ScanCodeListener singleton, and
 * checks the codes reported to a registered callback.
 */
package com.obberia.scan;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeListenerTest {

    /** A scanned code with a space in it is reported with the space. */
    @Test
    public void spaceKeyGivesASpace() {
        ScanCodeListener listener = ScanCodeListener.getInstance();
        List<String> codes = new ArrayList<>();
        // The callback appends every code it is given, so an extra report would show up as a
        // second entry.
        listener.registerCallback((event, result) -> codes.addAll(result));
        try {
            for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_SPACE,
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_ENTER}) {
                listener.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            }
            // The letter comes out in lower case, and Enter ends the code without adding a
            // character.
            assertEquals(Arrays.asList("a1 2"), codes);
        } finally {
            // Released even when the test fails, because the listener is a shared instance.
            listener.release();
        }
    }
}
