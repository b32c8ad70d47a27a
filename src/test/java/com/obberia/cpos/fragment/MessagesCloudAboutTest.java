/*
 * Drives a signed-up till through notices from the back office, the cloud icon and the About page,
 * with RegisteredPos supplying the till, the back office and the waiting helpers. A notice posted
 * with the back-office admin command is fetched by the poll that starts with the upload service.
 * minute() and notice() let the test watch that poll: minute() moves the main clock past the
 * interval, runs the notification thread's looper to its end, then drains the main looper so any
 * dialog posted back appears. page() reads whatever fragment sits in the main container, so each
 * test waits on its type after a tap.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.activity.WebViewActivity;
import com.obberia.cpos.dialog.NoticeDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.LocalNotify;
import com.obberia.service.backgroundtask.UploadIntentService;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Notices from the back office (poll, dialog, receipt, message list), the cloud back-office
 * page and the About page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesCloudAboutTest {

    /**
     * Scans every dialog shown so far, in order, and keeps the last NoticeDialog, so a later
     * notice replaces an earlier one; null when none was shown. A dismissed dialog is still
     * returned, which lets the test compare it after it is closed.
     */
    private static Dialog notice() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NoticeDialog) {
                found = d;
            }
        }
        return found;
    }

    private static Fragment page(PosMainActivity till) {
        return till.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }

    /** A minute passes: the notice poll runs on its own looper to its end, and what it posts is shown. */
    private static void minute() {
        // Sixty-one seconds is one beyond the minute, so work scheduled a minute ahead is already
        // due, not sitting exactly on the edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The notification thread is found by name among all threads; its looper is idled so the
        // poll finishes before the main looper is drained. A thread that has ended is skipped
        // because its looper can no longer run.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "thread_notification".equals(t.getName()) && t.isAlive()) {
                shadowOf(((HandlerThread) t).getLooper()).idle();
            }
        }
        // Runs what the poll posted back to the main thread, such as showing the notice dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticeIsPolledShownAcknowledgedAndListed() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity till = pos.till();
            pos.backOffice.admin("message", "--tenant", pos.tenantCode, "Price change", "Apples cost more from Monday");
            // Creating the service starts the poll; the finally block destroys it so it does not
            // keep running past this part of the test.
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                minute();
                // The dialog can still be posted after minute() returns, so the test waits until
                // one is shown.
                RegisteredPos.until(() -> notice() != null);
                Dialog notice = notice();
                assertEquals("Price change", ((TextView) notice.findViewById(R.id.message_title)).getText().toString());
                assertEquals("Apples cost more from Monday", ((TextView) notice.findViewById(R.id.message_content)).getText().toString());
                // A shown notice is stored once and already marked read, with is_read equal to 1.
                List<LocalNotify> saved = CashierFunc.newInstance().getAllLocalNotify();
                assertEquals(1, saved.size());
                assertEquals(1, saved.get(0).getIs_read());
                Ui.tap(notice.findViewById(R.id.btn_close));
                // The receipt was sent: the next poll brings nothing new.
                int before = pos.backOffice.console().length();
                // The console search below covers only output written since the close tap,
                // including this poll.
                minute();
                assertTrue(pos.backOffice.console().substring(before).contains("posMessage"));
                // No new NoticeDialog was shown, since the last one is still the closed one, and
                // no second notice row is stored.
                assertEquals(notice, notice());
                assertFalse(notice.isShowing());
                assertEquals(1, CashierFunc.newInstance().getAllLocalNotify().size());
            } finally {
                service.destroy();
            }

            // The notice icon in the title bar opens the message list, whose first row must carry
            // the notice's title.
            Ui.tap(till.findViewById(R.id.imageView_title_inform));
            RegisteredPos.until(() -> page(till) instanceof NoticeFragment);
            GridView list = page(till).getView().findViewById(R.id.small_cate_gridView);
            // The adapter builds the first row directly, with no view to recycle, so its texts can
            // be read without a layout pass.
            String item = RegisteredPos.texts(list.getAdapter().getView(0, null, list));
            assertTrue(item, item.contains("Price change"));
        }
    }

    @Test
    public void cloudIconOpensTheBackOfficePage() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity till = pos.till();
            // The cloud icon starts WebViewActivity. Its intent is taken from the shadow, and the
            // activity is built from that intent so its page load can be checked.
            Ui.tap(till.findViewById(R.id.imageView_cloud));
            Intent next = shadowOf(till).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            WebViewActivity web = pos.open(Robolectric.buildActivity(WebViewActivity.class, next));
            WebView view = web.findViewById(R.id.webview);
            assertEquals("https://records.example/login", shadowOf(view).getLastLoadedUrl());
            // Back finishes the web page.
            Ui.tap(web.findViewById(R.id.image_back));
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void aboutShowsTheShopAndChecksForUpdates() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity till = pos.till();
            // Settings item 6 is the About page; the one-second idle lets it open before its
            // fields are read.
            Ui.tap(till.findViewById(R.id.tv_setting));
            RegisteredPos.until(() -> page(till) instanceof SettingFragment);
            GridView settings = page(till).getView().findViewById(R.id.gridView_setting);
            Ui.tapItem(settings, 6);
            RegisteredPos.idle(1000);
            Fragment about = page(till);
            assertTrue(about instanceof AboutFragment);
            // The About page shows the signed-up till's tenant code as the shop number and the
            // shop's name.
            assertEquals(pos.tenantCode, ((TextView) about.getView().findViewById(R.id.textView_about_number)).getText().toString());
            assertEquals("Corner shop", ((TextView) about.getView().findViewById(R.id.textView_about_name)).getText().toString());
            // The back office gives no service end date, so none is shown.
            assertEquals("", ((TextView) about.getView().findViewById(R.id.textView_about_time)).getText().toString());

            // The version check ends in a TipDialog whose text is the now_new_version string.
            Ui.tap(about.getView().findViewById(R.id.btn_about_checkVersion));
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_tip);
            assertEquals(till.getString(R.string.now_new_version), content.getText().toString());
        }
    }
}
