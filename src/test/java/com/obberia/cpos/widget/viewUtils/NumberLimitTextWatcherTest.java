/*
 * Types keys one at a time into an EditText that carries a NumberLimitTextWatcher with a lower
 * bound, then checks the text left at the end. A number may pass below the bound while it is being
 * typed if more keys can still lift it over the bound. A value that no further key can lift is
 * expected to end at the bound itself.
 */
package com.obberia.cpos.widget.viewUtils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher.LimitType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A field with a lower bound, typed into key by key. */
@RunWith(RobolectricTestRunner.class)
public class NumberLimitTextWatcherTest {

    @Test
    public void aLowerBoundLetsLargerNumbersBeTypedAndRaisesOnlyWhatCannotReachIt() {
        // The first key leaves "2", which is below 10, yet the field must end as 25 with both the
        // inclusive and the exclusive bound.
        assertEquals("25", type(new LimitType(LimitType.LIMIT_NUMBER_OF_ABOVE_AND_EQUALS, 10.0), "25"));
        assertEquals("25", type(new LimitType(LimitType.LIMIT_NUMBER_OF_ABOVE, 10.0), "25"));
        // Any digits typed after "0.2" still stay below 0.5, so the expected text is the bound,
        // "0.5".
        assertEquals("0.5", type(new LimitType(LimitType.LIMIT_NUMBER_OF_ABOVE_AND_EQUALS, 0.5), "0.2"));
    }

    /**
     * Each character is appended on its own, so the watcher sees every prefix: for "25" it sees
     * "2" first and then "25".
     */
    private static String type(LimitType limit, String keys) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new NumberLimitTextWatcher(field, limit));
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
        return field.getText().toString();
    }
}
