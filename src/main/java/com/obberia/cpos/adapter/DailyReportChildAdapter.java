/*
 * Binds each ShiftChangeWrapperItemData into the three-column R.layout.item_child row, which
 * DailyReportAdapter uses as the nested list inside an expanded daily report group.
 */
package com.obberia.cpos.adapter;

import android.content.Context;

import com.obberia.cpos.R;
import com.obberia.cpos.view.expandable_recyclerview.adapters.BaseRecyclerAdapter;
import com.obberia.cpos.view.expandable_recyclerview.viewholders.BaseViewHolder;
import com.obberia.db.entity.ShiftChangeWrapperItemData;

import java.util.List;

public class DailyReportChildAdapter extends BaseRecyclerAdapter<ShiftChangeWrapperItemData> {
    public DailyReportChildAdapter(List<ShiftChangeWrapperItemData> items, Context context) {
        super(R.layout.item_child, items, context);
    }

    @Override
    public void onBindViewHolderNow(final ShiftChangeWrapperItemData item, BaseViewHolder holder, int position) {
        // This follows the same column rule as the group header. Type 6 fills all three columns
        // from data[0..2]. Any other type shows data[0] and data[1] in the outer columns and
        // leaves the middle one empty.
        if (item.getCurrentType() == 6) {
            holder.setText(R.id.tv_item_1, item.getData()[0]);
            holder.setText(R.id.tv_item_2, item.getData()[1]);
            holder.setText(R.id.tv_item_3, item.getData()[2]);
        } else {
            holder.setText(R.id.tv_item_1, item.getData()[0]);
            holder.setText(R.id.tv_item_2, "");
            holder.setText(R.id.tv_item_3, item.getData()[1]);
        }

    }
}
