/*
 * Shows GoodsSortDialog with four goods and reuses CategorySortDialogTest.dragFirstPastThree on
 * its grid. getGoodsList must then list Goods 2, 3 and 4 before Goods 1.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Goods of a category put in order by dragging them in the sort dialog of the quick price page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSortDialogTest {

    @Test
    public void goodsDraggedPastThreeOthersInOneGestureLandBehindThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Goods> goods = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            Goods one = new Goods();
            one.setId(i);
            one.setGoods_name("Goods " + i);
            goods.add(one);
        }
        GoodsSortDialog dialog = new GoodsSortDialog(activity);
        dialog.setGoodsList(goods);
        // The same list is given both as the category's goods and as all goods.
        dialog.setAllGoods(goods);
        dialog.show();

        CategorySortDialogTest.dragFirstPastThree(dialog.findViewById(R.id.view_goods));

        List<String> order = new ArrayList<>();
        dialog.getGoodsList().forEach(one -> order.add(one.getGoods_name()));
        // One gesture that passes three cells must move the first item three places, not just one.
        assertEquals("[Goods 2, Goods 3, Goods 4, Goods 1]", order.toString());
    }
}
