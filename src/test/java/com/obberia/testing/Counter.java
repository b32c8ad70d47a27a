package com.obberia.testing;

import android.widget.GridView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;

/**
 * Test support for the device tests: a merchant (RegisteredPos) selling, in the category Fruit, the
 * weighed Apple 12.00/kg and the packed Juice 4.50; a scale chosen on the scale settings page.
 */
public final class Counter {
    public static final int APPLE = 31;
    public static final int JUICE = 32;

    private Counter() {
    }

    /** Apple and Juice on the back office, and the given rights: downloaded, the owner logged in, the main screen open on its goods. */
    public static PosMainActivity open(RegisteredPos pos, int... rights) throws Exception {
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        pos.put("Goods", "[{\"id\":" + APPLE + ",\"goodsName\":\"Apple\",\"goodsCode\":\"20001\",\"weighPlu\":\"20001\",\"isWeigh\":true,"
                + "\"categoryId\":\"1\",\"salePrice\":12,\"goodsStatus\":0,\"isDeleted\":false},{\"id\":" + JUICE + ",\"goodsName\":\"Juice\","
                + "\"goodsCode\":\"20002\",\"barCode\":\"6901234567892\",\"categoryId\":\"1\",\"salePrice\":4.5,\"goodsStatus\":0,\"isDeleted\":false}]");
        PosMainActivity main = pos.till(rights);
        GridView grid = main.findViewById(R.id.gridView_goods);
        RegisteredPos.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return main;
    }

    /** Settings, Devices, Scale: the scale settings page, its start-up guard passed. */
    public static Fragment scalePage(PosMainActivity main) throws InterruptedException {
        Ui.tap(main.findViewById(R.id.tv_setting));
        Ui.tapItem(Ui.top(main, R.id.container_cash_posmain).getView().findViewById(R.id.gridView_setting), 2);
        Ui.tapItem(Ui.top(main, R.id.container_cash_posmain).getView().findViewById(R.id.gridView_facility), 0);
        RegisteredPos.idle(900);
        return Ui.top(main, R.id.container_cash_posmain);
    }

    /** The scale of that entry of the scale page's type list, on its first port, saved; then back to the cash page. */
    public static void scale(PosMainActivity main, int type) throws InterruptedException {
        Fragment page = scalePage(main);
        ((Spinner) page.getView().findViewById(R.id.spinner_type)).setSelection(type);
        Ui.idle();
        ((Spinner) page.getView().findViewById(R.id.spinner_port)).setSelection(0);
        Ui.idle();
        Ui.tap(page.getView().findViewById(R.id.btn_save));
        Ui.tap(main.findViewById(R.id.tv_cash));
        RegisteredPos.idle(200);
    }
}
