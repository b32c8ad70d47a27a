/*
 * Shows shift-change detail rows in a RecyclerView, where each row's numeric type chooses both the
 * row layout and how many text columns are filled. getItemViewType returns a layout resource id as
 * the view type, and onCreateViewHolder inflates that id directly, so the view type and the layout
 * are the same number. The list given to the constructor is kept and changed in place by the add
 * and replace methods. Each of those methods does nothing when the list is null, and otherwise
 * refreshes every row. Rows of the second-level types indent their first column with four spaces.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.ShiftChangeWrapperItemData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * 交班详情
 */
public class ShiftChangeDetailsAdapter extends RecyclerView.Adapter<ShiftChangeDetailsAdapter.ShiftChangeDetailsViewHolder> {

    private Context mContext;
    /**
     * The caller's list, held by reference, so changes made here show up in the caller's list too.
     * When it is null, the add methods do nothing and getItemCount reports 0.
     */
    private List<ShiftChangeWrapperItemData> mList;

    /**
     * 添加一条数据
     * @param aData
     */
    public void addAdata(ShiftChangeWrapperItemData aData) {
        // A null list means there is nowhere to add to, so the item is dropped silently instead of
        // creating a new list.
        if (mList == null) {
            return;
        }
        mList.add(aData);
        // The whole list is redrawn rather than one inserted row, which also rebinds every visible
        // row.
        notifyDataSetChanged();
    }

    /**
     * 添加列表数据
     * @param allData
     */
    public void addAllData(List<ShiftChangeWrapperItemData> allData) {
        if (mList == null) {
            return;
        }
        mList.addAll(allData);
        notifyDataSetChanged();
    }

    /**
     * 数据更换
     * @param allData
     */
    public void replaceAlldata(List<ShiftChangeWrapperItemData> allData) {
        if (mList == null) {
            return;
        }
        // The list is emptied first and addAllData then adds the new rows and sends the single
        // refresh, so no separate notify is needed here.
        mList.clear();
        addAllData(allData);
    }

    /**
     * 交接班详情适配器
     * @param context
     * @param list
     */
    public ShiftChangeDetailsAdapter(Context context, List<ShiftChangeWrapperItemData> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ShiftChangeDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // viewType is not a small code but the layout resource id from getItemViewType, so it can
        // be inflated as is.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ShiftChangeDetailsViewHolder(view);
    }

    /**
     * The row's type picks a branch, and a branch only writes to the views when the data array has
     * exactly that branch's column count. Otherwise the views are left untouched. The data is read
     * through getAdapterPosition rather than the position argument.
     */
    @Override
    public void onBindViewHolder(@NonNull ShiftChangeDetailsViewHolder holder, int position) {
        // 获取当前的数据，为填充控件做准备
        ShiftChangeWrapperItemData itemData = mList.get(holder.getAdapterPosition());
        // 属于3列的Item布局
        if (itemData.getCurrentType() == 2 || itemData.getCurrentType() == 6) {
            // Types 2 and 6 share the three-column layout and need exactly three strings, such as
            // {"Cash", "3", "120.00"}.
            if (itemData.getData().length == 3) {
                String tv1Text = itemData.getData()[0];
                String tv2Text = itemData.getData()[1];
                String tv3Text = itemData.getData()[2];

                holder.mTextView1.setText(tv1Text);
                holder.mTextView2.setText(tv2Text);
                holder.mTextView3.setText(tv3Text);

                // Empty text is hidden with INVISIBLE rather than GONE, so the column keeps its
                // width and the other columns stay aligned.
                holder.mTextView1.setVisibility(BaseUtil.isNull(tv1Text) ? View.INVISIBLE : View.VISIBLE);
                holder.mTextView2.setVisibility(BaseUtil.isNull(tv2Text) ? View.INVISIBLE : View.VISIBLE);
                holder.mTextView3.setVisibility(BaseUtil.isNull(tv3Text) ? View.INVISIBLE : View.VISIBLE);
                // A colour of 0 means no override. Only the three-column rows apply a colour at
                // all.
                if (itemData.getColor() != 0) {
                    holder.mTextView1.setTextColor(itemData.getColor());
                    holder.mTextView2.setTextColor(itemData.getColor());
                    holder.mTextView3.setTextColor(itemData.getColor());
                }
            }
        }
        // 属于4列的Item布局
        else if (itemData.getCurrentType() == 1) {
            // Type 1 is the four-column header and needs exactly four strings. It is the only
            // branch that uses mTextView4.
            if (itemData.getData().length == 4) {
                String tv1Text = itemData.getData()[0];
                String tv2Text = itemData.getData()[1];
                String tv3Text = itemData.getData()[2];
                String tv4Text = itemData.getData()[3];

                holder.mTextView1.setText(tv1Text);
                holder.mTextView2.setText(tv2Text);
                holder.mTextView3.setText(tv3Text);
                holder.mTextView4.setText(tv4Text);

                holder.mTextView1.setVisibility(BaseUtil.isNull(tv1Text) ? View.INVISIBLE : View.VISIBLE);
                holder.mTextView2.setVisibility(BaseUtil.isNull(tv2Text) ? View.INVISIBLE : View.VISIBLE);
                holder.mTextView3.setVisibility(BaseUtil.isNull(tv3Text) ? View.INVISIBLE : View.VISIBLE);
                holder.mTextView4.setVisibility(BaseUtil.isNull(tv4Text) ? View.INVISIBLE : View.VISIBLE);
            }
        }
        // 属于3列二级标题的Item布局
        else if (itemData.getCurrentType() == 3 || itemData.getCurrentType() == 7) {
            if (itemData.getData().length == 3) {
                String tv1Text = itemData.getData()[0];
                String tv2Text = itemData.getData()[1];
                String tv3Text = itemData.getData()[2];

                // The four leading spaces indent the first column as a sub-entry. Visibility is
                // still tested on the raw text, so an empty label stays hidden even though the
                // shown string would be four spaces.
                holder.mTextView1.setText("    " +tv1Text);
                holder.mTextView2.setText(tv2Text);
                holder.mTextView3.setText(tv3Text);

                holder.mTextView1.setVisibility(BaseUtil.isNull(tv1Text) ? View.INVISIBLE : View.VISIBLE);
                holder.mTextView2.setVisibility(BaseUtil.isNull(tv2Text) ? View.INVISIBLE : View.VISIBLE);
                holder.mTextView3.setVisibility(BaseUtil.isNull(tv3Text) ? View.INVISIBLE : View.VISIBLE);
            }
        }
        // 属于2列的Item布局
        else if (itemData.getCurrentType() == 4) {
            // Type 4 is the plain two-column row and needs exactly two strings.
            if (itemData.getData().length == 2) {
                String tv1Text = itemData.getData()[0];
                String tv2Text = itemData.getData()[1];
                holder.mTextView1.setText(tv1Text);
                holder.mTextView2.setText(tv2Text);
                holder.mTextView1.setVisibility(BaseUtil.isNull(tv1Text) ? View.INVISIBLE : View.VISIBLE);
                holder.mTextView2.setVisibility(BaseUtil.isNull(tv2Text) ? View.INVISIBLE : View.VISIBLE);
            }
        }
        // 属于2列二级标题的Item布局
        else if (itemData.getCurrentType() == 5) {
            if (itemData.getData().length == 2) {
                String tv1Text = itemData.getData()[0];
                String tv2Text = itemData.getData()[1];
                // Type 5 is the indented version of the two-column row, using the same four-space
                // prefix as types 3 and 7.
                holder.mTextView1.setText("    " + tv1Text);
                holder.mTextView2.setText(tv2Text);
                holder.mTextView1.setVisibility(BaseUtil.isNull(tv1Text) ? View.INVISIBLE : View.VISIBLE);
                holder.mTextView2.setVisibility(BaseUtil.isNull(tv2Text) ? View.INVISIBLE : View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            // A null list is logged and treated as empty instead of throwing.
            LogUtil.E("ShiftChangeDetailsAdapter.mList is null");
            return 0;
        }
        return mList.size();
    }

    /**
     * Maps each row type to its layout id. Types 2 and 6 share one layout, and so do 3 and 7. Any
     * other type falls back to the superclass's default view type.
     */
    @Override
    public int getItemViewType(int position) {
        ShiftChangeWrapperItemData tmp = mList.get(position);
        switch (tmp.getCurrentType()) {
            // 属于4列的Item布局
            case 1:
                return R.layout.item_shift_change_head;
            // 属于3列的Item布局
            case 2:
            case 6:
                return R.layout.item_shift_change_three_column;
            // 属于3列二级标题的Item布局
            case 3:
            case 7:
                return R.layout.item_shift_change_three_column_second_level;
            // 属于2列的Item布局
            case 4:
                return R.layout.item_shift_change_two_column;
            // 属于2列二级标题的Item布局
            case 5:
                return R.layout.item_shift_change_two_column_second_level;
        }
        return super.getItemViewType(position);
    }

    /**
     * Looks up the four TextViews by fixed ids in every layout. findViewById gives null for an id
     * the inflated layout lacks, and only the type 1 branch reads mTextView4.
     */
    public static class ShiftChangeDetailsViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextView1;

        private final TextView mTextView2;

        private final TextView mTextView3;

        private final TextView mTextView4;


        public ShiftChangeDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView1 = itemView.findViewById(R.id.tv_item_1);
            mTextView2 = itemView.findViewById(R.id.tv_item_2);
            mTextView3 = itemView.findViewById(R.id.tv_item_3);
            mTextView4 = itemView.findViewById(R.id.tv_item_4);

        }

    }


}
