/*
 * Checks that both category grid adapters can reuse a row built for position 0 as the convertView
 * for position 1. Clicks on the reused row must report position 1's category. The listeners record
 * each callback as a string in tapped, and the test compares that list.
 */
package com.obberia.cpos.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.obberia.cpos.R;
import com.obberia.db.entity.GoodsKind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category grids of one page: a recycled row reports the category it shows now. */
@RunWith(RobolectricTestRunner.class)
public class TitleGridAdapterTest {

    @Test
    public void recycledButtonReportsTheCategoryItShowsNow() {
        GoodsKind fruit = new GoodsKind();
        fruit.setCat_name("Fruit");
        GoodsKind dairy = new GoodsKind();
        dairy.setCat_name("Dairy");
        TitleGridAdapter adapter = new TitleGridAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(fruit, dairy), 0);
        List<String> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((position, kind) -> tapped.add(position + " " + kind.getCat_name()));
        GridView grid = new GridView(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, grid);
        // Passing the first row back in mimics GridView recycling. A click handler bound only when
        // the row is first inflated would report "0 Fruit" instead.
        View recycled = adapter.getView(1, row, grid);
        recycled.findViewById(R.id.btn_goods).performClick();

        assertEquals(Arrays.asList("1 Dairy"), tapped);
    }

    @Test
    public void recycledScaleCategoryRowReportsTheCategoryItShowsNow() {
        GoodsKind fruit = new GoodsKind();
        fruit.setCat_name("Fruit");
        GoodsKind dairy = new GoodsKind();
        dairy.setCat_name("Dairy");
        // This adapter has two listeners: rlv_title fires the item click listener and
        // status_title_kitchoose fires the select listener.
        TitleGridBarcodeWeighterAddAdapter adapter = new TitleGridBarcodeWeighterAddAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(fruit, dairy), 0);
        List<String> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((position, kind) -> tapped.add("open " + kind.getCat_name()));
        adapter.setOnItemSelectListener((position, kind) -> tapped.add("choose " + kind.getCat_name()));
        GridView grid = new GridView(RuntimeEnvironment.getApplication());

        View recycled = adapter.getView(1, adapter.getView(0, null, grid), grid);
        recycled.findViewById(R.id.rlv_title).performClick();
        recycled.findViewById(R.id.status_title_kitchoose).performClick();

        // Exactly one open and then one choose, both naming the category now shown.
        assertEquals(Arrays.asList("open Dairy", "choose Dairy"), tapped);
    }
}
