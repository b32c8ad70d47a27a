package com.obberia.cpos.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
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
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.entity.Goods;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.Counter;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

/**
 * Job 31: the customer display. With a second (presentation) display attached, the till shows the
 * cart there; switched to the back office's adverts in its settings, it plays the ones in date.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDisplayTest {

    @Test
    public void cartAndAdvertsInDateReachTheSecondDisplay() throws Exception {
        ShopFloor.fresh();
        try (Counter counter = Counter.open(101)) {
            String ads = counter.api.url.replace("/posapi", "/ads/");
            counter.api.answer("loadAdContent", "{\"data\":["
                    + "{\"resourceUrl\":\"" + ads + "old.png\",\"mediaType\":\"image\",\"sortCode\":1,"
                    + "\"beginDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2021-01-01 00:00:00\"},"
                    + "{\"resourceUrl\":\"" + ads + "new.png\",\"mediaType\":\"image\",\"sortCode\":2,"
                    + "\"beginDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-01-01 00:00:00\"}]}");
            ShadowSettings.setCanDrawOverlays(true);
            int second = ShadowDisplayManager.addDisplay("w1024dp-h600dp", Display.TYPE_EXTERNAL);
            Display display = ((DisplayManager) ApplicationUtil.getApp().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(second);
            ((ShadowDisplay) Shadow.extract(display)).setFlags(Display.FLAG_PRESENTATION);
            try {
                PosMainActivity main = counter.start();
                Presentation shown = PresentationWrapper.getInstance().getRemotePresentation();
                assertTrue(shown instanceof NewScreenPresentation && shown.isShowing());
                assertEquals(second, shown.getDisplay().getDisplayId());

                // Settings, devices, customer display: adverts from the back office, saved.
                Ui.tap(main.findViewById(R.id.tv_setting));
                Ui.idle();
                Ui.tapItem((GridView) Ui.top(main, R.id.container_cash_posmain).getView().findViewById(R.id.gridView_setting), 2);
                Ui.tapItem((GridView) Ui.top(main, R.id.container_cash_posmain).getView().findViewById(R.id.gridView_facility), 1);
                Fragment settings = Ui.top(main, R.id.container_cash_posmain);
                assertTrue(settings instanceof DoubleScreenSettingsFragment);
                Ui.tap(settings.getView().findViewById(R.id.textView_ds_internet_new_setting));
                Ui.idle();
                Ui.tap(settings.getView().findViewById(R.id.btn_save));
                Ui.idle();
                assertTrue(new DoubleScreenDb(ApplicationUtil.getApp()).select().isOpenInterNetDS());

                // The display is started again and asks for this branch's adverts; only the one in
                // date is played (fetched) and the answer is kept for when the server is away.
                Presentation again = PresentationWrapper.getInstance().getRemotePresentation();
                assertNotSame(shown, again);
                assertTrue(again.isShowing() && !shown.isShowing());
                Ui.until(() -> counter.api.request("/ads/new.png") != null);
                String asked = counter.api.request("loadAdContent");
                assertTrue(asked, asked.contains("tenantId=7") && asked.contains("branchId=3") && asked.contains("bannerName=pos.side.left"));
                assertNull(counter.api.request("/ads/old.png"));
                assertTrue(CashierFunc.newInstance().selectConfigData("pos.loadAdContent").getConfig().contains("new.png"));

                // Back on the cash page, a sale shows on the customer display.
                Ui.tap(main.findViewById(R.id.tv_cash));
                Ui.idle();
                GridView goods = Ui.top(main, R.id.container_cash_posmain).getView().findViewById(R.id.gridView_goods);
                Ui.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
                int juice = ((Goods) goods.getAdapter().getItem(0)).getId() == Counter.JUICE ? 0 : 1;
                Ui.tapItem(goods, juice);
                Ui.idle();
                String screen = RegisteredPos.texts(again.getWindow().getDecorView());
                assertTrue(screen, screen.contains("Juice\n") && screen.contains("x1\n")
                        && screen.contains(main.getString(R.string.gong) + "1.0" + main.getString(R.string.jian)));
            } finally {
                PresentationWrapper.getInstance().stopPresentation();
            }
        }
    }
}
