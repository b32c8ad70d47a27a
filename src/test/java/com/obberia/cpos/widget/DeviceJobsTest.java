/*
 * Five till scenarios, each on a freshly signed-up RegisteredPos closed by try-with-resources. A
 * prepack sale uses a label printer and template set up through PrintShop, and a shelf-label print
 * is refused when no label printer exists. A scale type is saved and picked up by WeighterManager,
 * an operation button is moved onto the cash bar, and stable weights are fed straight into the
 * weight callback. Mode switches go through the title's dialog, and page() re-reads the topmost
 * fragment after each navigation because navigation replaces it.
 */
package com.obberia.cpos.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.weight.UanWeighter;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.Counter;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * On the cash page: prepack labels for weighed goods (label printer on USB, none
 * attached here) and the AI recognition that a stable weight would start (not activated here);
 * the scale chosen on the scale settings page is the one the till drives, and a button chosen
 * on the operation-button page shows on the cash page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Returns whatever fragment is currently on top of the main container; callers fetch it again
     * after navigating instead of keeping an older reference.
     */
    static Fragment page(PosMainActivity main) {
        return Ui.top(main, R.id.container_cash_posmain);
    }

    /**
     * Text of a TipDialog's content field, used both for waiting on the text and for comparing it.
     */
    static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content_tip)).getText().toString();
    }

    /** A USB label printer plugged in and a label template are made in the settings; the prepack label of weighed goods is printed there and the list starts again. */
    @Test
    public void prepackLabelForWeighedGoodsIsPrintedOnTheLabelPrinterMadeInTheSettings() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp(); PrintShop shop = PrintShop.on(pos, Counter.open(pos))) {
            PosMainActivity main = shop.main;
            shop.addLabelPrinter();
            shop.labelTemplate("Fruit 40x30");
            PrepackTemplateDB templates = new PrepackTemplateDB(ApplicationUtil.getApp());
            // The template is stored asynchronously, so the test polls until a valid template
            // exists and carries the new name before checking its width of 40.
            RegisteredPos.until(() -> templates.selectValidTemplate() != null
                    && "Fruit 40x30".equals(templates.selectValidTemplate().getTemplateName()));
            PrepackTemplate chosen = templates.selectValidTemplate();
            assertEquals(40, chosen.getTemplateWidth());
            Ui.tap(main.findViewById(R.id.tv_cash));

            // The title opens a mode dialog; its prepack button switches the cash page into
            // prepack mode.
            Ui.tap(main.findViewById(R.id.textView_title));
            Ui.idle();
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_prepacked));
            Ui.idle();
            CashFragment prepack = (CashFragment) page(main);
            assertTrue(prepack.isPrepackMode());
            GridView goods = prepack.getView().findViewById(R.id.gridView_goods);
            // Prepack mode is expected to offer exactly one good, so a count of 1 also shows the
            // grid was narrowed to it.
            Ui.until(() -> goods.getAdapter().getCount() == 1);

            CashPage.manualWeighing(main);
            CashPage.weigh(main, "Apple", "0.5");
            // This is the live list held by the shared cashing message, so polling its size sees
            // the weighed item as soon as it lands.
            List<HaveChooseItem> cart = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
            Ui.until(() -> cart.size() == 1);
            assertEquals("Apple", cart.get(0).getGoods().getGoods_name());

            // Settling the prepack list clears the shared cart; the test ends once the list is
            // empty.
            Ui.tap(prepack.getView().findViewById(R.id.opt_balance));
            RegisteredPos.until(() -> MyResManager.getInstance().theCashingMessage.getHaveChooseItems().isEmpty());
        }
    }

    @Test
    public void shelfLabelsWithoutALabelPrinterAreRefusedAndTheListIsKept() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Only rights 101 and 107 are given and no label printer is added, which is the
            // condition under test.
            PosMainActivity main = Counter.open(pos, 101, 107);
            Ui.tap(main.findViewById(R.id.textView_title));
            Ui.idle();
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_hjq));
            Ui.idle();
            CashFragment shelves = (CashFragment) page(main);
            assertTrue(main.isShelvesMode());
            GridView goods = shelves.getView().findViewById(R.id.gridView_goods);
            Ui.until(() -> goods.getAdapter().getCount() == 2);
            // The order of the two goods in the grid is not fixed, so the juice's index is worked
            // out from its id: 0 if item 0 is the juice, otherwise 1.
            int juice = ((Goods) goods.getAdapter().getItem(0)).getId() == Counter.JUICE ? 0 : 1;
            Ui.tapItem(goods, juice);
            List<HaveChooseItem> list = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
            Ui.until(() -> list.size() == 1);

            Ui.tap(shelves.getView().findViewById(R.id.print_shelves));
            // The dialog's text may be filled in after it is shown, so the wait also requires
            // non-empty content before the comparison.
            Ui.until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                    && !content(ShadowDialog.getLatestDialog()).isEmpty());

            assertEquals(main.getString(R.string.no_add_label_print), content(ShadowDialog.getLatestDialog()));
            // The refused print must leave the one chosen line in the cart.
            assertEquals(1, MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size());
        }
    }

    @Test
    public void scaleChosenAndSavedOnThePageIsTheOneTheTillDrives() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = pos.till();
            Fragment scale = Counter.scalePage(main);
            Spinner type = scale.getView().findViewById(R.id.spinner_type);
            // The list is in the order of the entries' numbers, not of their rows.
            assertEquals("UAN scale", type.getAdapter().getItem(6));
            // Selecting index 6 picks the UAN entry checked just above; saving writes it to
            // WeighterDB and swaps the manager's weighter.
            type.setSelection(6);
            Ui.idle();
            Ui.tap(scale.getView().findViewById(R.id.btn_save));

            assertEquals("UAN scale", new WeighterDB(ApplicationUtil.getApp()).select().getSchemeName());
            assertTrue(WeighterManager.getManager().getWeighter() instanceof UanWeighter);
            // init() builds the weighter again from stored settings, so still getting a
            // UanWeighter shows the choice was persisted and not only held in memory.
            WeighterManager.getManager().init();
            assertTrue(WeighterManager.getManager().getWeighter() instanceof UanWeighter);
            // Tapping the first facility tile reopens the scale page, whose spinner must show the
            // saved type once it has loaded.
            Ui.tapItem((GridView) page(main).getView().findViewById(R.id.gridView_facility), 0);
            RegisteredPos.idle(900);
            assertEquals("UAN scale", ((Spinner) page(main).getView().findViewById(R.id.spinner_type)).getSelectedItem());
        }
    }

    @Test
    public void operationButtonChosenOnItsPageShowsOnTheCashPage() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = pos.till();
            Ui.tap(main.findViewById(R.id.tv_setting));
            // Setting tile 4 opens the operation-button page used below.
            Ui.tapItem(page(main).getView().findViewById(R.id.gridView_setting), 4);
            RegisteredPos.idle(500);
            View buttons = page(main).getView();
            ViewGroup bar = buttons.findViewById(R.id.layout_opt);
            RecyclerView tiles = buttons.findViewById(R.id.list_view_opt);
            // The bar holds two children besides the chosen buttons, so for example 7 children
            // mean 5 chosen buttons; at least one must exist so that one can be removed.
            int chosen = bar.getChildCount() - 2;
            assertTrue(chosen > 0);
            // the first chosen button leaves the bar, the first free one takes its place
            Ui.tap(tiles.getChildAt(0));
            // After the first chosen tile is removed, the tile at index chosen is taken as the
            // first free one; its label is kept so it can be found on the cash page.
            View free = tiles.getChildAt(chosen);
            String name = ((TextView) free.findViewById(R.id.name_title_opt)).getText().toString();
            Ui.tap(free);
            // One removal and one addition leave the bar at its original size of chosen + 2.
            assertEquals(chosen + 2, bar.getChildCount());
            Ui.tap(buttons.findViewById(R.id.btn_save));
            Ui.tap(main.findViewById(R.id.tv_cash));
            RegisteredPos.idle(500);
            ArrayList<View> shown = new ArrayList<>();
            // The cash page is searched by the moved button's label; finding it and confirming it
            // is on screen shows the saved choice reached the till.
            page(main).getView().findViewsWithText(shown, name, View.FIND_VIEWS_WITH_TEXT);
            assertTrue(name, !shown.isEmpty());
            Ui.onScreen(shown.get(0));
        }
    }

    @Test
    public void stableWeightStartsNoRecognitionWhileAiIsNotActivated() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = Counter.open(pos, 101);
            Counter.scale(main, 1);
            CashFragment cash = (CashFragment) page(main);
            View retry = cash.getView().findViewById(R.id.btn_ai);
            GridView goods = cash.getView().findViewById(R.id.gridView_goods);
            // Grid size before the readings, used to show that no recognition result replaced the
            // goods.
            int shown = goods.getAdapter().getCount();

            // The scale's readings, as its driver hands them to the app.
            WeighterManager.getManager().getWeightCallback().onDataReceived("0.000", true, "");
            // A zero reading comes first, then 0.520 flagged as stable; the display must show the
            // later value with its unit.
            WeighterManager.getManager().getWeightCallback().onDataReceived("0.520", true, "");
            Ui.idle();

            // With AI off, the retry button stays hidden and the grid count is unchanged.
            assertEquals(false, AppBaseData.getInstance().isAi_status());
            assertEquals("0.520kg", ((TextView) cash.getView().findViewById(R.id.num_weight)).getText().toString());
            assertEquals(View.GONE, retry.getVisibility());
            assertEquals(shown, goods.getAdapter().getCount());
        }
    }
}
