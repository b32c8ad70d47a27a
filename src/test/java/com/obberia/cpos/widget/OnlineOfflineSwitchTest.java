/*
 * A single test walks the status popup through four states. The till starts online with the cloud
 * reachable, is switched offline after a confirm dialog, and comes back online. Finally it stays
 * online while the server address points at a closed local port. At each step it checks BaseUtil's
 * offline flag, the stored line_model pref, or the popup's message text.
 */
package com.obberia.cpos.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberia.api.PosUrl;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;
import com.obberia.util.BaseUtil;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The title's network icon asks the server's status and switches the till between online
 * and offline mode (pref line_model).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineOfflineSwitchTest {

    /**
     * The popup's status text; every state check matches resource strings against it.
     */
    private static String message(PopupWindow popup) {
        return ((TextView) popup.getContentView().findViewById(R.id.textView_wifi_message)).getText().toString();
    }

    @Test
    public void wifiIconShowsCloudStateAndSwitchesMode() throws Exception {
        // resets ButterKnife's static click guard, which an earlier test may have left shut
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity till = pos.till();

            // The console length is taken before the popup opens, so only the output written by
            // this status request is searched.
            int before = pos.backOffice.console().length();
            PopupWindow popup = CashPage.statusPopup(till);
            assertTrue(pos.backOffice.console().substring(before).contains("/api/message status"));
            assertTrue(message(popup), message(popup).contains(till.getString(R.string.net_cloud_connect)));

            Ui.tap(popup.getContentView().findViewById(R.id.off_line));
            TipDialog confirm = (TipDialog) ShadowDialog.getLatestDialog();
            // The mode must not change until the confirm dialog's OK is tapped.
            assertFalse(BaseUtil.isOffline());
            Ui.tap(confirm.findViewById(R.id.ok_ps));
            assertTrue(BaseUtil.isOffline());
            // Offline mode is stored as 1 in line_model.
            assertEquals(1, SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "line_model"));
            assertTrue(message(popup), message(popup).contains(till.getString(R.string.no_net)));

            Ui.tap(popup.getContentView().findViewById(R.id.on_line));
            assertFalse(BaseUtil.isOffline());
            PopupWindow shown = popup;
            // Going online starts a fresh status check whose result arrives later, so the test
            // polls for the connected message.
            RegisteredPos.until(() -> message(shown).contains(till.getString(R.string.net_cloud_connect)));

            // The server cannot be reached (a local port nothing listens on): the cloud is reported lost.
            int closed;
            // Opening port 0 obtains a free port, and closing it again leaves nothing listening
            // there.
            try (ServerSocket s = new ServerSocket(0)) {
                closed = s.getLocalPort();
            }
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "location", "http://127.0.0.1:" + closed + "/posapi");
            // Re-initialises the API URLs so the next status request goes to the changed location.
            PosUrl.init(true, false, false, false);
            popup = CashPage.statusPopup(till);
            assertTrue(message(popup), message(popup).contains(till.getString(R.string.net_cloud_discount)));
            // An unreachable server changes only the message; the till stays in online mode.
            assertFalse(BaseUtil.isOffline());
        }
    }
}
