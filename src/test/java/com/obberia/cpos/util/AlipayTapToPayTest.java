package com.obberia.cpos.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.UnknownTradeDB;
import com.obberia.global.AppBaseData;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Alipay tap-to-pay (PYP). The login page starts the Alipay NFC service for an attached tap
 * device; the PYP code kept in the settings offers tap-to-pay in the aggregate payment, whose order
 * the back office must accept. Neither passes here: the NFC service refuses to start and the back
 * office, with no payment service behind it, answers the tap order "not paid"; switching to the
 * scanner then closes that unpaid order on the back office.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayTapToPayTest {

    @Test
    public void tapDeviceIsNotStartedAndTheTapOrderIsRefused() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            UsbDevice tap = ReflectionHelpers.callConstructor(UsbDevice.class);
            ReflectionHelpers.setField(tap, "mName", "/dev/bus/usb/001/002");
            ReflectionHelpers.setField(tap, "mVendorId", 0x248a);
            ReflectionHelpers.setField(tap, "mProductId", 0x89D0);
            shadowOf((UsbManager) ApplicationUtil.getApp().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(tap, true);
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("abcp init fail")));
            assertFalse(AppBaseData.getInstance().isZFBNfcDevice());
            login.pause().stop().destroy();

            AppBaseData.getInstance().setSnCode("PYP-0042");
            pos.stock("CSH", "Cash", "HZF", "Tap pay");
            pos.rights(101, 107);
            pos.download();
            pos.logIn();
            CashDialog d = PayTill.sell(pos.openTill(), "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);

            PayTill.pay(d, "Tap pay", "3.5");
            HzfWayChooseDialog way = PayTill.showing(HzfWayChooseDialog.class);
            View tapToPay = way.findViewById(R.id.tui_bill_choose);
            assertTrue(tapToPay.isShown());
            Ui.tap(tapToPay);
            RegisteredPos.until(() -> PayTill.texts(way).contains("Not paid"));

            assertTrue(pos.backOffice.console().contains("out/pay/HZFScanPay"));
            assertNull(CashierFunc.newInstance().getSaleByCode(bill));
            assertTrue(d.isShowing());

            // Switching to the scanner closes the pushed order on the back office (it was not paid).
            Ui.tap(way.findViewById(R.id.sec_scanner_choose));
            TipDialog again = PayTill.showing(TipDialog.class);
            Ui.tap(again.findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> way.getTypeAView().isSelected());
            assertTrue(pos.backOffice.console().contains("out/pay/HZFCloseOrder"));
            assertNull(new UnknownTradeDB(ApplicationUtil.getApp()).selectErrTradeInfo());
        }
    }
}
