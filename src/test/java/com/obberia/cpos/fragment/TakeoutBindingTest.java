package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.activity.WebViewActivity;
import com.obberia.testing.FrontOfHouse;
import com.obberia.testing.LocalApi;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 39: takeout binding (settings -> takeout -> Eleme binding -> the binding page in WebViewActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoutBindingTest {

    @Test
    public void anUnboundStoreOpensTheBindingPage() throws Exception {
        FrontOfHouse.login();
        try (LocalApi api = LocalApi.start(RuntimeEnvironment.getApplication())) {
            String page = api.url + "/eleme/authorize";
            api.answer("checkIsBind", "{\"isSuccess\":true,\"data\":{\"isBind\":false}}");
            api.answer("tenantAuthorize", "{\"isSuccess\":true,\"data\":\"" + page + "\"}");
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            FrontOfHouse.settle();
            Ui.tap(main.findViewById(R.id.tv_setting));
            assertTrue(FrontOfHouse.until(() -> top(main) instanceof SettingFragment && top(main).getView() != null));
            GridView settings = top(main).getView().findViewById(R.id.gridView_setting);
            Ui.tapItem(settings, 3);
            assertTrue(FrontOfHouse.until(() -> top(main) instanceof TakeOutFragment && top(main).getView() != null));
            GridView takeout = top(main).getView().findViewById(R.id.gridView_take_out);
            Ui.tapItem(takeout, 1);
            Intent[] started = new Intent[1];
            assertTrue(FrontOfHouse.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
            assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
            assertTrue(api.request("checkIsBind").contains("\"tenantId\":\"1\""));
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started[0]).setup().get();
            WebView view = web.findViewById(R.id.webview);
            assertNotNull(view);
            assertEquals(page, shadowOf(view).getLastLoadedUrl());
        }
    }

    static Fragment top(PosMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }
}
