/*
 * Exercises settings pages of the main screen. openSetting() taps the side-bar Settings entry,
 * then an item of its grid, and page() reads the top fragment of the main container, which each
 * step checks by type. The tests switch on table service and self weighing, ask for a parameter
 * backup, clear uploaded sales, show a long message dialog and check the employee-right gate. They
 * also save customer-display and LED settings and try the AI and tap-to-pay activations. Each
 * reads back what was stored in preferences, local tables or app-wide state. settle() lets a
 * page's start-up guard lapse before spinners are set.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.cpos.presentation.CustomerDisplayTest;
import com.obberia.testing.Ui;
import com.obberia.util.BaseUtil;
import android.app.Dialog;
import com.obberia.cpos.dialog.AiInputDialog;
import com.obberia.cpos.dialog.AuthDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.ai.AiFragment;
import com.obberia.cpos.fragment.pyp.AlipaySnFragment;
import com.obberia.global.AppBaseData;
import com.obberia.library.util.SharedPreferencesUtil;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.obberia.bean.LocalPresentBean;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.dao.LedDB;
import com.obberia.db.entity.LedParam;
import com.obberia.global.MyResManager;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings pages reached from the side bar (Settings), behind the login
 * gate, each saving what the rest of the app then reads; the parameter backup on the system page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    static Fragment page(PosMainActivity main) {
        return Ui.top(main, R.id.container_cash_posmain);
    }

    /** Side bar Settings, then the settings item at pos. */
    static Fragment openSetting(PosMainActivity main, int pos) {
        Ui.tap(main.findViewById(R.id.tv_setting));
        Ui.idle();
        // The main looper is idled first so the settings page is in the container before its grid
        // item is tapped.
        Ui.tapItem((GridView) page(main).getView().findViewById(R.id.gridView_setting), pos);
        return page(main);
    }

    /** Lets a page's 800 ms start-up guard pass, after which its spinners count as user input. */
    static void settle() {
        // 900 ms is 100 ms past the 800 ms guard, so the selections that follow are not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    @Test
    public void businessParametersSwitchTableModeAndSelfWeighing() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // The till opens with right 112; without it, item 0 brings an AuthDialog instead, as
            // the right test below shows.
            PosMainActivity main = pos.till(112);
            Fragment business = openSetting(main, 0);
            assertTrue(business instanceof BusinessParameterFragment);
            // The market parameters are the business page's first child page.
            assertTrue(business.getChildFragmentManager().findFragmentById(R.id.fragment_market) instanceof MarketParameterFragment);

            Ui.tap(business.getView().findViewById(R.id.btn_business_system));
            Ui.idle();
            Fragment system = business.getChildFragmentManager().findFragmentById(R.id.fragment_market);
            assertTrue(system instanceof SystemParameterFragment);
            // isTableShow holds 1 while the tables entry is hidden and 0 once table service is
            // shown.
            assertEquals(1, BaseUtil.getSystemConfig().getIsTableShow());
            assertEquals(View.GONE, main.findViewById(R.id.tv_table).getVisibility());
            // One tap on each switch turns on table mode and self weighing.
            Ui.tap(system.getView().findViewById(R.id.image_switch_houjie));
            Ui.idle();
            Ui.tap(system.getView().findViewById(R.id.img_self_weight));
            Ui.idle();

            assertEquals(0, BaseUtil.getSystemConfig().getIsTableShow());
            // The main screen switches to table service at once: its side bar offers the tables.
            assertEquals(View.VISIBLE, main.findViewById(R.id.tv_table).getVisibility());
            // Self weighing is kept as the pos_self_mode preference.
            assertTrue(com.obberia.library.util.SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "pos_self_mode", false));

            // The parameter backup shows the recovery code the back office gave it.
            Ui.tap(system.getView().findViewById(R.id.btn_sync));
            TextView code = system.getView().findViewById(R.id.text_title_param_sync);
            // The backup writes the recovery code into the title. The test then looks for the same
            // code, followed by a newline, in the back-office console, so a longer code there
            // would not match.
            RegisteredPos.until(() -> code.getText().toString().startsWith("Recovery code: "));
            assertTrue(pos.backOffice.console(), pos.backOffice.console().contains("recovery code "
                    + code.getText().toString().substring("Recovery code: ".length()) + "\n"));
        }
    }

    /** Initialise on the system page clears the store's uploaded sales on the back office. */
    @Test
    public void initialiseClearsTheStoresSalesOnTheBackOffice() throws Exception {
        // CashPage.stock gives a stocked till whose employee has rights 101, 107 and 112.
        try (CashPage shop = CashPage.stock(101, 107, 112)) {
            PosMainActivity main = shop.open();
            shop.tap("Cola");
            String bill = shop.payCash();
            // Waits until the paid bill is on the back office before clearing, so its absence
            // afterwards means something.
            RegisteredPos.until(() -> bills(shop.pos).contains(bill));

            Fragment business = openSetting(main, 0);
            Ui.tap(business.getView().findViewById(R.id.btn_business_system));
            Ui.idle();
            Ui.tap(business.getChildFragmentManager().findFragmentById(R.id.fragment_market).getView().findViewById(R.id.btn_init));
            // The clear has to be confirmed in a TipDialog first.
            Ui.tap(RegisteredPos.shown(TipDialog.class, "Clear the sales records of this store?").findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> "Sales records cleared".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertFalse(bills(shop.pos).contains(bill));
        }
    }

    /**
     * Wraps the admin call's checked exception so the method can be used inside the lambdas passed
     * to until().
     */
    static String bills(RegisteredPos pos) {
        try {
            return pos.backOffice.admin("show", "bills");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A message dialog (as the app opens one: shown, then its text set) with a long text: the text scrolls, OK stays on the screen. */
    @Test
    public void longMessageScrollsAndItsOkStaysOnScreen() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            MessageDialog dialog = new MessageDialog(pos.till());
            // The dialog is shown first and its text set afterwards, in the order the app uses.
            dialog.show();
            // Sixty lines of text overflow the message view.
            dialog.setMessage(String.join("\n", java.util.Collections.nCopies(60, "The backup could not be read.")));
            Ui.idle();
            // canScrollVertically(1) is true when more text lies below, so the text scrolls
            // instead of pushing OK off the screen.
            assertTrue(dialog.findViewById(R.id.textView_message).canScrollVertically(1));
            Ui.tap(dialog.findViewById(R.id.btn_message_sure));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void businessParametersNeedTheEmployeeRight() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // No rights are given, so item 0 leaves the settings page in place and asks for
            // authorisation.
            PosMainActivity main = pos.till();
            Fragment settings = openSetting(main, 0);

            assertTrue(settings instanceof SettingFragment);
            assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        }
    }

    @Test
    public void customerDisplayAndLedAreSwitchedOnWithNoSecondScreenOrLedPort() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Prepares the till with CustomerDisplayTest.juice, and overlay drawing is allowed
            // before the till opens.
            CustomerDisplayTest.juice(pos);
            ShadowSettings.setCanDrawOverlays(true);
            PosMainActivity main = pos.openTill();
            Fragment devices = openSetting(main, 2);
            // Item 1 of the devices grid is the customer display page.
            Ui.tapItem((GridView) devices.getView().findViewById(R.id.gridView_facility), 1);
            Fragment display = page(main);
            assertTrue(display instanceof DoubleScreenSettingsFragment);
            // The display is on by default: off, then on again.
            Ui.tap(display.getView().findViewById(R.id.textView_ds_setting));
            Ui.idle();
            Ui.tap(display.getView().findViewById(R.id.textView_ds_setting));
            Ui.idle();
            // Saving stores the display as open and returns to the devices page.
            Ui.tap(display.getView().findViewById(R.id.btn_save));
            Ui.idle();

            LocalPresentBean saved = new DoubleScreenDb(ApplicationUtil.getApp()).select();
            assertTrue(saved.isOpenDS());
            assertTrue(page(main) instanceof FacilitySettingFragment);
            // Display started as the app does after the save: this machine has no presentation
            // display, so no customer screen is shown.
            assertNull(PresentationWrapper.getInstance().getRemotePresentation());

            // Item 3 of the devices grid is the LED page.
            Ui.tapItem((GridView) page(main).getView().findViewById(R.id.gridView_facility), 3);
            Fragment led = page(main);
            assertTrue(led instanceof LedScreenFragment);
            settle();
            ((Spinner) led.getView().findViewById(R.id.spinner_type)).setSelection(1);
            Ui.idle();
            Spinner port = led.getView().findViewById(R.id.spinner_port);
            port.setSelection(0);
            Ui.idle();
            Ui.tap(led.getView().findViewById(R.id.btn_save));
            Ui.idle();
            // Type 1 and port 0, selected after settle(), are stored as ledIndex 1 and the port
            // spinner's first item.
            LedParam ledSaved = new LedDB(ApplicationUtil.getApp()).select();
            assertEquals(1, ledSaved.getLedIndex());
            assertEquals(port.getAdapter().getItem(0), ledSaved.getSerialPort());

            // Back on the cash page a sale reaches the customer displays, which are not there.
            Ui.tap(main.findViewById(R.id.tv_cash));
            Ui.idle();
            GridView goods = page(main).getView().findViewById(R.id.gridView_goods);
            // The cash page's goods load in the background, so the test waits for them.
            Ui.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
            // Adding a goods is the step that would update a customer display; the null
            // presentation afterwards shows none was created.
            Ui.tapItem(goods, 0);
            Ui.idle();
            assertEquals(1, MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size());
            assertNull(PresentationWrapper.getInstance().getRemotePresentation());
        }
    }

    @Test
    public void aiActivationCodeIsRefusedSoAiStaysOff() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = pos.till();
            Fragment devices = openSetting(main, 2);
            // Item 4 is the AI page, whose grid has two items. Item 1 refuses with the
            // please_activation toast, and item 0 opens activation.
            Ui.tapItem((GridView) devices.getView().findViewById(R.id.gridView_facility), 4);
            Fragment ai = page(main);
            assertTrue(ai instanceof AISettingFragment);
            GridView items = ai.getView().findViewById(R.id.gridView_ai);
            assertEquals(2, items.getAdapter().getCount());
            Ui.tapItem(items, 1);
            assertEquals(main.getString(R.string.please_activation), ShadowToast.getTextOfLatestToast());

            Ui.tapItem(items, 0);
            Fragment activation = page(main);
            assertTrue(activation instanceof AiFragment);
            Ui.tap(activation.getView().findViewById(R.id.btn_jh));
            Ui.until(() -> ShadowDialog.getLatestDialog() instanceof AiInputDialog);
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.editText_1)).setText("AICODE-2026");
            // The back office refuses activation codes, so the AI status stays off in preferences
            // and in AppBaseData, and no activation is saved.
            Ui.tap(input.findViewById(R.id.textView_ok));
            Ui.until(() -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().contains("activation codes are not accepted"));

            assertFalse(SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false));
            assertFalse(AppBaseData.getInstance().isAi_status());
            assertFalse(pos.backOffice.console().contains("saveActivateInfo"));
        }
    }

    @Test
    public void alipayTapCodeIsKeptButNoTapServiceStarts() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = pos.till();
            Fragment devices = openSetting(main, 2);
            // Item 6 opens the tap-to-pay code page, which starts as not activated.
            Ui.tapItem((GridView) devices.getView().findViewById(R.id.gridView_facility), 6);
            Fragment alipay = page(main);
            assertTrue(alipay instanceof AlipaySnFragment);
            assertEquals(main.getString(R.string.nonactivated_nonactivated),
                    ((TextView) alipay.getView().findViewById(R.id.tv_jh_status)).getText().toString());
            Ui.tap(alipay.getView().findViewById(R.id.btn_jh));
            Ui.idle();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.editText_1)).setText("SN-0042");
            Ui.tap(input.findViewById(R.id.textView_ok));
            Ui.idle();
            // A TipDialog follows the code entry and is confirmed.
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_ps));
            Ui.idle();

            // The code is kept in AppBaseData and shown at the end of the status text.
            assertEquals("SN-0042", AppBaseData.getInstance().getSnCode());
            assertTrue(((TextView) alipay.getView().findViewById(R.id.tv_jh_status)).getText().toString().endsWith("SN-0042"));
            // The tap-to-pay service starts only on a device the Alipay SDK accepted at start-up;
            // no Alipay device is attached here.
            assertFalse(AppBaseData.getInstance().isZFBNfcDevice());
        }
    }
}
