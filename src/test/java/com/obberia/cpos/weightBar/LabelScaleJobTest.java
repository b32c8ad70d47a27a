package com.obberia.cpos.weightBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.BarcodeWeighterFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.dao.ScaleCategoryRDb;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A network label scale added on the barcode-scale settings page gets the PLU goods from
 * the back office, sent from its row, from the main menu (down_plu) and on the back office's request
 * naming the id it gave the scale. The scale's HTTP port is a listener on 127.0.0.1, the address typed
 * on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelScaleJobTest {

    private static Fragment page(PosMainActivity main) {
        return Ui.top(main, R.id.container_cash_posmain);
    }

    /** Waits for the sending dialog to give its result and closes it. */
    private static String result(PosMainActivity main) throws InterruptedException {
        RegisteredPos.until(() -> CashPage.shown(TipDialog.class) != null);
        Dialog tip = CashPage.shown(TipDialog.class);
        TextView content = tip.findViewById(R.id.content_tip);
        RegisteredPos.until(() -> !main.getString(R.string.push_plu_goods_wait).contentEquals(content.getText()));
        Ui.tap(tip.findViewById(R.id.ok_ps));
        return content.getText().toString();
    }

    /**
     * A merchant with scale sync on and the goods Apple; its till open on the barcode-scale page, where the
     * scale "Fruit scale" at 127.0.0.1 is added and saved.
     */
    private static PosMainActivity scaleSaved(RegisteredPos pos) throws Exception {
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        pos.put("Goods", "[{\"id\":31,\"goodsName\":\"Apple\",\"goodsCode\":\"20001\",\"weighPlu\":\"20001\",\"isWeigh\":true,"
                + "\"categoryId\":\"1\",\"salePrice\":12,\"goodsStatus\":0,\"isDeleted\":false}]");
        PosMainActivity main = addPage(pos);
        Ui.tap(page(main).getView().findViewById(R.id.btn_all_forbidden));
        return saved(main);
    }

    /** With scale sync on, the till open on the page adding the scale "Fruit scale" at 127.0.0.1. */
    private static PosMainActivity addPage(RegisteredPos pos) throws Exception {
        pos.put("TenantConfig", "[{\"id\":1,\"name\":\"scale_data_sync\",\"value\":\"1\"}]");
        pos.put("PosConfig", "[{\"id\":1,\"packageName\":\"isDistributeScale\",\"config\":\"1\",\"isDeleted\":false}]");
        PosMainActivity main = pos.till();
        // The start-up question about a receipt printer: ignored.
        Ui.tap(CashPage.shown(TipDialog.class).findViewById(R.id.cancel_ps));

        Ui.tap(main.findViewById(R.id.tv_setting));
        Ui.tapItem((GridView) page(main).getView().findViewById(R.id.gridView_setting), 2);
        Ui.tapItem((GridView) page(main).getView().findViewById(R.id.gridView_facility), 2);
        assertTrue(page(main) instanceof BarcodeWeighterFragment);
        RecyclerView scales = page(main).getView().findViewById(R.id.recycle_bar_ip);
        RegisteredPos.idle(300);
        Ui.tap(scales.findViewHolderForAdapterPosition(0).itemView);
        Fragment add = page(main);
        Spinner type = add.getView().findViewById(R.id.value_type_barcode);
        RegisteredPos.until(() -> type.getAdapter() != null);
        type.setSelection(3);
        ((EditText) add.getView().findViewById(R.id.editText_bar_code_name)).setText("Fruit scale");
        ((EditText) add.getView().findViewById(R.id.editText_ip)).setText("127.0.0.1");
        RegisteredPos.idle(300);
        return main;
    }

    /** Saves the scale on the add page and waits for it in the list. */
    private static PosMainActivity saved(PosMainActivity main) throws Exception {
        Ui.tap(page(main).getView().findViewById(R.id.btn_save));
        RegisteredPos.until(() -> page(main) instanceof BarcodeWeighterFragment);
        RecyclerView saved = page(main).getView().findViewById(R.id.recycle_bar_ip);
        RegisteredPos.until(() -> saved.getAdapter().getItemCount() == 2);
        RegisteredPos.idle(300);
        return main;
    }

    private static RecyclerView.ViewHolder scaleRow(PosMainActivity main) {
        return ((RecyclerView) page(main).getView().findViewById(R.id.recycle_bar_ip)).findViewHolderForAdapterPosition(1);
    }

    @Test
    public void scaleAddedOnThePageGetsItsBackOfficeIdAndThePluGoods() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        HttpServer scalePort = HttpServer.create(new InetSocketAddress("127.0.0.1", 2405), 0);
        scalePort.createContext("/", ex -> {
            received.add(ex.getRequestURI().getPath() + "\n" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        scalePort.start();
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = scaleSaved(pos);
            RecyclerView.ViewHolder row = scaleRow(main);
            assertEquals("127.0.0.1", ((TextView) row.itemView.findViewById(R.id.ip_name_type2)).getText().toString());
            // The back office keeps the scale as ScaleInfo row 1, and the POS takes that id.
            assertEquals(1, new BarcodeWeighterDb(main).selectScaleByIp("127.0.0.1").getScaleId());

            Ui.tap(row.itemView.findViewById(R.id.trans_type2));
            assertEquals(main.getString(R.string.plu_push_succeed), result(main));
            assertEquals(1, received.size());
            String[] sent = received.get(0).split("\n");
            assertEquals("/table/goods", sent[0]);
            assertTrue(sent[1], sent[1].startsWith("goodsid,goodsname,unit,"));
            assertEquals(2, sent.length - 1);
            String[] apple = sent[2].split(",", -1);
            assertEquals("20001", apple[0]);
            assertEquals("Apple", apple[1]);
            assertEquals("12.0", apple[9]);

            Ui.tap(main.findViewById(R.id.tv_cash));
            Ui.tap(main.findViewById(R.id.textView_title));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_down_plu));
            assertEquals(main.getString(R.string.plu_push_succeed), result(main));
            assertEquals(2, received.size());
            assertEquals(received.get(0), received.get(1));

            // The back office asks for PLU data to scale 1 (dc/1): the POS sends it to that scale.
            File broker = new File(pos.backOffice.data, "mosquitto.log");
            RegisteredPos.until(() -> {
                try {
                    return new String(Files.readAllBytes(broker.toPath()), StandardCharsets.UTF_8).contains("/dc/#\n");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            pos.admin("scale-plu", "1");
            RegisteredPos.until(() -> received.size() == 3);
            assertEquals(received.get(0), received.get(2));
        } finally {
            scalePort.stop(0);
        }
    }

    /** Measured as on a device (native graphics): the row's word Delete has the width of its letters. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scaleDeletedOnThePageIsGoneFromTheBackOffice() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = scaleSaved(pos);
            Ui.tap(scaleRow(main).itemView.findViewById(R.id.del_type2));
            Ui.tap(CashPage.shown(TipDialog.class).findViewById(R.id.ok_ps));
            RecyclerView scales = page(main).getView().findViewById(R.id.recycle_bar_ip);
            RegisteredPos.until(() -> scales.getAdapter().getItemCount() == 1);

            // A new device of the shop downloads the merchant's scales: the deleted one is not among them.
            pos.tillOfBranch(CashierFunc.newInstance().getOneBranch().getId());
            assertNull(new BarcodeWeighterDb(RuntimeEnvironment.getApplication()).selectScaleByIp("127.0.0.1"));
        }
    }

    /** The box on the Dairy tile of the add page makes Dairy the scale's range on the back office. */
    @Test
    public void scaleSavedWithTheDairyTileTickedHasDairyAsItsRange() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\",\"isDeleted\":false},"
                    + "{\"id\":2,\"catCode\":\"02\",\"catName\":\"Dairy\",\"parentId\":\"-1\",\"isDeleted\":false}]");
            pos.put("Goods", "[{\"id\":31,\"goodsName\":\"Apple\",\"goodsCode\":\"20001\",\"weighPlu\":\"20001\",\"isWeigh\":true,"
                    + "\"categoryId\":\"1\",\"salePrice\":12,\"goodsStatus\":0,\"isDeleted\":false},"
                    + "{\"id\":32,\"goodsName\":\"Cheese\",\"goodsCode\":\"20002\",\"weighPlu\":\"20002\",\"isWeigh\":true,"
                    + "\"categoryId\":\"2\",\"salePrice\":30,\"goodsStatus\":0,\"isDeleted\":false}]");
            PosMainActivity main = addPage(pos);
            RecyclerView tiles = page(main).getView().findViewById(R.id.avp_title);
            RegisteredPos.until(() -> RegisteredPos.texts(tiles).contains("Dairy\n"));
            Ui.tap(tile(tiles, "Dairy").findViewById(R.id.status_title_kitchoose));
            saved(main);

            // A new device of the shop downloads the scale (back-office id 1) with its range: Dairy alone.
            pos.tillOfBranch(CashierFunc.newInstance().getOneBranch().getId());
            assertEquals(Arrays.asList(2), new ScaleCategoryRDb(RuntimeEnvironment.getApplication()).select("1"));
        }
    }

    /** The category tile under v with that name, or null. */
    private static View tile(View v, String name) {
        TextView title = v.findViewById(R.id.name_title_kitchoose);
        if (title != null && title.getParent() == v && name.contentEquals(title.getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tile(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
