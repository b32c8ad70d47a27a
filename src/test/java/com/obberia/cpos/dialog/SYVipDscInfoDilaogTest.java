/*
 * Builds the dialog over a bare activity from a one-entry discount list parsed with Gson. It
 * records every id its listener reports, then picks the entry and cancels.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obberia.bean.SYVipDisInfo;
import com.obberia.cpos.R;
import com.obberia.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member's discounts to choose from: only confirm applies the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class SYVipDscInfoDilaogTest {

    @Test
    public void cancelAfterChoosingADiscountAppliesNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A single list entry, with id 7, gives row 0 something to pick.
        SYVipDisInfo info = new Gson().fromJson("{\"data\":{\"list\":[{\"id\":7}]}}", SYVipDisInfo.class);
        SYVipDscInfoDilaog dialog = new SYVipDscInfoDilaog(activity, info);
        List<Integer> applied = new ArrayList<>();
        // The listener's add is the only way an id reaches the list, so the list shows exactly
        // what the dialog applied.
        dialog.setOnClickListener(applied::add);
        dialog.show();

        Ui.tapItem((ListView) dialog.findViewById(R.id.lv_dsc_info), 0);
        Ui.tap(dialog.findViewById(R.id.btn_cancel));

        // Choosing a row alone must report nothing, and cancel must still close the dialog.
        assertEquals(new ArrayList<>(), applied);
        assertFalse(dialog.isShowing());
    }
}
