package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.obberia.cpos.fragment.printerset.TemplateFragment;
import com.obberia.cpos.weight.DbWeighter;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterUsb;
import com.obberia.db.entity.WeighterParam;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.Counter;
import com.obberia.testing.RegisteredPos;
import com.obberia.cpos.presentation.CustomerDisplayTest;
import com.obberia.testing.Ui;
import com.obberia.util.BaseUtil;
import android.app.Dialog;
import com.obberia.cpos.dialog.AiInputDialog;
import com.obberia.cpos.dialog.AuthDialog;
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
 * Jobs 48, 49 and 50: the settings pages reached from the side bar (Settings), behind the login
 * gate, each saving what the rest of the app then reads.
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
        Ui.tapItem((GridView) page(main).getView().findViewById(R.id.gridView_setting), pos);
        return page(main);
    }

    /** Lets a page's 800 ms start-up guard pass, after which its spinners count as user input. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    @Test
    public void businessParametersSwitchTableModeAndSelfWeighing() {
        try (Counter counter = Counter.open(112)) {
            PosMainActivity main = counter.start();
            Fragment business = openSetting(main, 0);
            assertTrue(business instanceof BusinessParameterFragment);
            assertTrue(business.getChildFragmentManager().findFragmentById(R.id.fragment_market) instanceof MarketParameterFragment);

            Ui.tap(business.getView().findViewById(R.id.btn_business_system));
            Ui.idle();
            Fragment system = business.getChildFragmentManager().findFragmentById(R.id.fragment_market);
            assertTrue(system instanceof SystemParameterFragment);
            assertEquals(1, BaseUtil.getSystemConfig().getIsTableShow());
            assertEquals(View.GONE, main.findViewById(R.id.tv_table).getVisibility());
            Ui.tap(system.getView().findViewById(R.id.image_switch_houjie));
            Ui.idle();
            Ui.tap(system.getView().findViewById(R.id.img_self_weight));
            Ui.idle();

            assertEquals(0, BaseUtil.getSystemConfig().getIsTableShow());
            // The main screen switches to table service at once: its side bar offers the tables.
            assertEquals(View.VISIBLE, main.findViewById(R.id.tv_table).getVisibility());
            assertTrue(com.obberia.library.util.SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "pos_self_mode", false));
        }
    }

    @Test
    public void businessParametersNeedTheEmployeeRight() {
        try (Counter counter = Counter.open()) {
            PosMainActivity main = counter.start();
            Fragment settings = openSetting(main, 0);

            assertTrue(settings instanceof SettingFragment);
            assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        }
    }

    @Test
    public void labelTemplateIsMadeForTheLabelPrinterAndChosen() {
        try (Counter counter = Counter.open()) {
            Printer printer = new Printer();
            printer.setName("Label printer");
            printer.setType_id(2);
            printer.setPaper_type(1);
            printer.setEnabled(1);
            PrinterUsb usb = new PrinterUsb();
            usb.setUsb_device("1155&22336");
            long printerId = CashierFunc.newInstance().addPrinter(printer, usb);
            PosMainActivity main = counter.start();

            Fragment print = openSetting(main, 1);
            assertTrue(print instanceof PrinterSettingFragment);
            Ui.tapItem((GridView) print.getView().findViewById(R.id.gridView_print), 3);
            Fragment templates = page(main);
            assertTrue(templates instanceof TemplateFragment);
            Ui.tap(templates.getView().findViewById(R.id.text_template));
            GridView schemes = templates.getView().findViewById(R.id.gridview_template);
            Ui.until(() -> schemes.getAdapter().getCount() > 0
                    && schemes.getAdapter().getCount() == new PrepackTemplateDB(ApplicationUtil.getApp()).selectAll().size());

            Ui.tap(templates.getView().findViewById(R.id.btn_add));
            Ui.idle();
            Fragment editor = page(main);
            assertEquals("Label printer", ((TextView) editor.getView().findViewById(R.id.value_barcode_printer)).getText().toString());
            ((EditText) editor.getView().findViewById(R.id.value_name_template)).setText("Fruit 40x30");
            Ui.tap(editor.getView().findViewById(R.id.btn_save));
            Ui.until(() -> page(main) instanceof TemplateFragment);
            GridView saved = page(main).getView().findViewById(R.id.gridview_template);
            Ui.until(() -> saved.getAdapter().getCount() > 0 && "Fruit 40x30".equals(saved.getAdapter().getItem(saved.getAdapter().getCount() - 1)));
            Ui.tapItem(saved, saved.getAdapter().getCount() - 1);
            Ui.until(() -> "Fruit 40x30".equals(new PrepackTemplateDB(ApplicationUtil.getApp()).selectValidTemplate().getTemplateName()));

            PrepackTemplate chosen = new PrepackTemplateDB(ApplicationUtil.getApp()).selectValidTemplate();
            assertEquals(String.valueOf(printerId), chosen.getLablePrinterCode());
            assertEquals(40, chosen.getTemplateWidth());
        }
    }

    @Test
    public void scaleSettingIsSavedAndItsDriverStarted() {
        try (Counter counter = Counter.open()) {
            PosMainActivity main = counter.start();
            Fragment devices = openSetting(main, 2);
            Ui.tapItem((GridView) devices.getView().findViewById(R.id.gridView_facility), 0);
            Fragment scale = page(main);
            assertTrue(scale instanceof WeightSettingFragment);
            settle();
            Spinner type = scale.getView().findViewById(R.id.spinner_type);
            assertEquals("DB scale", type.getAdapter().getItem(1));
            type.setSelection(1);
            Ui.idle();
            Spinner port = scale.getView().findViewById(R.id.spinner_port);
            port.setSelection(0);
            Ui.idle();
            Ui.tap(scale.getView().findViewById(R.id.btn_save));
            Ui.idle();

            WeighterParam saved = new WeighterDB(ApplicationUtil.getApp()).select();
            assertNotNull(saved);
            assertEquals(1, saved.getSchemeIndex());
            assertEquals(port.getAdapter().getItem(0), saved.getSerialPort());
            assertTrue(WeighterManager.getManager().getWeighter() instanceof DbWeighter);
            assertTrue(page(main) instanceof FacilitySettingFragment);
        }
    }

    @Test
    public void customerDisplayAndLedAreSwitchedOnWithNoSecondScreenOrLedPort() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            CustomerDisplayTest.juice(pos);
            ShadowSettings.setCanDrawOverlays(true);
            PosMainActivity main = pos.openTill();
            Fragment devices = openSetting(main, 2);
            Ui.tapItem((GridView) devices.getView().findViewById(R.id.gridView_facility), 1);
            Fragment display = page(main);
            assertTrue(display instanceof DoubleScreenSettingsFragment);
            // The display is on by default: off, then on again.
            Ui.tap(display.getView().findViewById(R.id.textView_ds_setting));
            Ui.idle();
            Ui.tap(display.getView().findViewById(R.id.textView_ds_setting));
            Ui.idle();
            Ui.tap(display.getView().findViewById(R.id.btn_save));
            Ui.idle();

            LocalPresentBean saved = new DoubleScreenDb(ApplicationUtil.getApp()).select();
            assertTrue(saved.isOpenDS());
            assertTrue(page(main) instanceof FacilitySettingFragment);
            // Display started as the app does after the save: this machine has no presentation
            // display, so no customer screen is shown.
            assertNull(PresentationWrapper.getInstance().getRemotePresentation());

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
            LedParam ledSaved = new LedDB(ApplicationUtil.getApp()).select();
            assertEquals(1, ledSaved.getLedIndex());
            assertEquals(port.getAdapter().getItem(0), ledSaved.getSerialPort());

            // Back on the cash page a sale reaches the customer displays, which are not there.
            Ui.tap(main.findViewById(R.id.tv_cash));
            Ui.idle();
            GridView goods = page(main).getView().findViewById(R.id.gridView_goods);
            Ui.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
            Ui.tapItem(goods, 0);
            Ui.idle();
            assertEquals(1, MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size());
            assertNull(PresentationWrapper.getInstance().getRemotePresentation());
        }
    }

    @Test
    public void aiActivationCodeIsRefusedSoAiStaysOff() {
        try (Counter counter = Counter.open()) {
            counter.api.answer("/api/pos/ai/checkActivationCode", "{\"isSuccess\":false,\"message\":\"activation refused\"}");
            PosMainActivity main = counter.start();
            Fragment devices = openSetting(main, 2);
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
            Ui.tap(input.findViewById(R.id.textView_ok));
            Ui.until(() -> counter.api.request("checkActivationCode") != null && ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().contains("activation refused"));

            assertTrue(counter.api.request("checkActivationCode").contains("activationCode=AICODE-2026"));
            assertFalse(SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false));
            assertFalse(AppBaseData.getInstance().isAi_status());
            assertNull(counter.api.request("saveActivateInfo"));
        }
    }

    @Test
    public void alipayTapCodeIsKeptButNoTapServiceStarts() {
        try (Counter counter = Counter.open()) {
            PosMainActivity main = counter.start();
            Fragment devices = openSetting(main, 2);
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
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_ps));
            Ui.idle();

            assertEquals("SN-0042", AppBaseData.getInstance().getSnCode());
            assertTrue(((TextView) alipay.getView().findViewById(R.id.tv_jh_status)).getText().toString().endsWith("SN-0042"));
            // The tap-to-pay service starts only on a device the Alipay SDK accepted at start-up;
            // no Alipay device is attached here.
            assertFalse(AppBaseData.getInstance().isZFBNfcDevice());
        }
    }
}
