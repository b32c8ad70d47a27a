/*
 * Binds one returnable line into a view holder, ticks its checkbox, then binds the same line into
 * a second, fresh holder. The tick must be written into the LsNoRetBean and restored from it on
 * the later bind.
 */
package com.obberia.cpos.adapter;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.LsNoRetBean;
import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The returnable lines of a sale looked up by its number (LsNoReturnDialog). */
@RunWith(RobolectricTestRunner.class)
public class SelectRetGoodsAdapterTest {

    @Test
    public void aTickedLineStaysTickedWhenItsRowIsBoundAgain() {
        LsNoRetBean line = new LsNoRetBean();
        line.setGoods(new Goods());
        line.setRetNum("2.000");
        line.setRetRelNum("2.000");
        line.setReceivedAmount(12);
        SelectRetGoodsAdapter adapter = new SelectRetGoodsAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(line));
        // The RecyclerView, with its layout manager, is only the parent used to inflate rows.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        ((CheckBox) row.itemView.findViewById(R.id.is_check)).performClick();
        // A new holder starts from the layout's default check state, so a checked box here can
        // only come from the bean.
        RecyclerView.ViewHolder again = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(again, 0);

        assertTrue(line.isSelect());
        assertTrue(((CheckBox) again.itemView.findViewById(R.id.is_check)).isChecked());
    }
}
