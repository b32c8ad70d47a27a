package com.obberia.cpos.weightBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.entity.BwConfig;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.scale.ScaleManager;
import com.obberia.testing.Counter;
import com.obberia.testing.Ui;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 51: sending the PLU goods to a label scale on the LAN from the main menu (down_plu). The
 * scale is set at 127.0.0.1; the test holds the scale's HTTP port there, records what the app
 * sends and refuses it, as no scale is there to take it.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelScaleJobTest {

    @Test
    public void pluGoodsAreSentToTheScaleWhichDoesNotTakeThem() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        HttpServer port = HttpServer.create(new InetSocketAddress("127.0.0.1", 2405), 0);
        port.createContext("/", ex -> {
            received.add(ex.getRequestURI().getPath() + "\n" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        port.start();
        try (Counter counter = Counter.open()) {
            BwConfig scale = new BwConfig();
            scale.setName("Fruit scale");
            scale.setType(ScaleManager.TYPE_WEIGHTER_BLS);
            scale.setIp("127.0.0.1");
            scale.setRangeGoods(1);
            scale.setUseStatus(1);
            Counter.saveScale(scale, Counter.APPLE);
            assertEquals(1, new BarcodeWeighterDb(ApplicationUtil.getApp()).selectConfigs().size());
            PosMainActivity main = counter.start();

            Ui.tap(main.findViewById(R.id.textView_title));
            Ui.idle();
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_down_plu));
            Ui.until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
            Dialog tip = ShadowDialog.getLatestDialog();
            TextView content = tip.findViewById(R.id.content_tip);
            Ui.until(() -> !main.getString(R.string.push_plu_goods_wait).contentEquals(content.getText()));

            assertEquals(1, received.size());
            String[] sent = received.get(0).split("\n");
            assertEquals("/table/goods", sent[0]);
            assertTrue(sent[1], sent[1].startsWith("goodsid,goodsname,unit,"));
            assertEquals(2, sent.length - 1);
            String[] apple = sent[2].split(",", -1);
            assertEquals("20001", apple[0]);
            assertEquals("Apple", apple[1]);
            assertEquals("20001", apple[6]);
            assertEquals("27", apple[7]);
            assertEquals("12.0", apple[9]);
            assertEquals(38, apple.length);
            assertTrue(content.getText().toString(), content.getText().toString().contains("127.0.0.1"));
            assertTrue(content.getText().toString(), content.getText().toString().contains("503"));
        } finally {
            port.stop(0);
        }
    }
}
