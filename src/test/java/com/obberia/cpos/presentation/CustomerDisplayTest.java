/*
 * Before the till opens, a presentation-flagged external display is registered, so opening the
 * till puts a NewScreenPresentation on that display. The test then switches the customer display
 * to back-office adverts through the settings screens. It checks that a new presentation replaced
 * the old one and that the back office logged the calls. Finally it sells one item and reads the
 * second display's texts. juice() seeds and logs in first, logged() reads the back-office console,
 * and the finally block stops the presentation even when an assertion fails.
 */
package com.obberia.cpos.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.fragment.DoubleScreenSettingsFragment;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

/**
 * The customer display. With a second (presentation) display attached, the till shows the
 * cart there; switched to the back office's adverts in its settings, it asks the back office, which
 * keeps none, and shows its own picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDisplayTest {

    @Test
    public void theCartReachesTheSecondDisplay() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            juice(pos);
            ShadowSettings.setCanDrawOverlays(true);
            // The qualifier string gives the added display 1024 by 600 dp. The returned id is the
            // display id checked below.
            int second = ShadowDisplayManager.addDisplay("w1024dp-h600dp", Display.TYPE_EXTERNAL);
            Display display = ((DisplayManager) ApplicationUtil.getApp().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(second);
            ((ShadowDisplay) Shadow.extract(display)).setFlags(Display.FLAG_PRESENTATION);
            try {
                PosMainActivity main = pos.openTill();
                Presentation shown = PresentationWrapper.getInstance().getRemotePresentation();
                assertTrue(shown instanceof NewScreenPresentation && shown.isShowing());
                // The presentation must sit on the added display, not on the default one.
                assertEquals(second, shown.getDisplay().getDisplayId());

                // Settings, devices, customer display: adverts from the back office, saved.
                Ui.tap(main.findViewById(R.id.tv_setting));
                // Grid index 2 of settings, then index 1 of the devices grid, reach the customer
                // display settings.
                Ui.tapItem((GridView) main.findViewById(R.id.gridView_setting), 2);
                Ui.tapItem((GridView) main.findViewById(R.id.gridView_facility), 1);
                Fragment settings = Ui.top(main, R.id.container_cash_posmain);
                assertTrue(settings instanceof DoubleScreenSettingsFragment);
                Ui.tap(settings.getView().findViewById(R.id.textView_ds_internet_new_setting));
                Ui.tap(settings.getView().findViewById(R.id.btn_save));
                // Reads the saved choice back from the database, so the check covers the save as
                // well as the tap.
                assertTrue(new DoubleScreenDb(ApplicationUtil.getApp()).select().isOpenInterNetDS());

                // The display is started again and asks for this branch's adverts: there are none.
                Presentation again = PresentationWrapper.getInstance().getRemotePresentation();
                // Saving restarts the display: a different instance is now shown and the first one
                // is dismissed.
                assertNotSame(shown, again);
                assertTrue(again.isShowing() && !shown.isShowing());
                // Polls for the branch comment call, then expects the advert call to be logged
                // already. The advert request must therefore happen no later than the branch
                // comment request.
                RegisteredPos.until(() -> logged(pos, "rest/branchComment/initBranchComment"));
                assertTrue(logged(pos, "rest/advertisement/loadAdContent"));

                // Back on the cash page, a sale shows on the customer display.
                Ui.tap(main.findViewById(R.id.tv_cash));
                GridView goods = main.findViewById(R.id.gridView_goods);
                RegisteredPos.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
                Ui.tapItem(goods, 0);
                // One item gives a total built from two resource strings around "1.0".
                String total = main.getString(R.string.gong) + "1.0" + main.getString(R.string.jian);
                RegisteredPos.until(() -> RegisteredPos.texts(again.getWindow().getDecorView()).contains(total));
                String screen = RegisteredPos.texts(again.getWindow().getDecorView());
                // Each text in the texts() output ends with a newline, so "x1\n" matches a
                // quantity of exactly 1 and not, for example, x10.
                assertTrue(screen, screen.contains("Juice\n") && screen.contains("x1\n"));
            } finally {
                // Stops the presentation so no window on the added display outlives the test.
                PresentationWrapper.getInstance().stopPresentation();
            }
        }
    }

    /** Juice for sale from the back office, downloaded, and the owner logged in. */
    public static void juice(RegisteredPos pos) throws Exception {
        // Order matters: goods and rights must be put before download() fetches them, and logIn()
        // comes last.
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Drinks\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        pos.put("Goods", "[{\"id\":32,\"goodsName\":\"Juice\",\"goodsCode\":\"20002\",\"categoryId\":\"1\",\"salePrice\":4.5,\"isDeleted\":false}]");
        pos.rights(101);
        pos.download();
        pos.logIn();
    }

    private static boolean logged(RegisteredPos pos, String call) {
        try {
            // Rethrows IOException unchecked, so callers such as the until conditions need no try
            // block.
            return pos.backOffice.console().contains(call);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
