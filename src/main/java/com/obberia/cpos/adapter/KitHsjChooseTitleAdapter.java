/*
 * Shows GoodsKind category titles in a RecyclerView with single selection. setDataSet copies the
 * list and rebinds. When a callback has been set, a click on a title reports that GoodsKind
 * through OnTitleSelectCallback. It then marks only the clicked index as checked and rebinds, so
 * the pressed background moves to that title.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnTitleSelectCallback;
import com.obberia.db.entity.GoodsKind;

import java.util.ArrayList;
import java.util.List;

/**
 *  堂食-份种
 */
public class KitHsjChooseTitleAdapter extends RecyclerView.Adapter<KitHsjChooseTitleAdapter.TitleViewHolder>
{
    private List<GoodsKind> dataSet;

    //标题回调
    private OnTitleSelectCallback onTitleSelectCallback;

    public void setOnTitleSelectCallback(OnTitleSelectCallback onTitleSelectCallback)
    {
        this.onTitleSelectCallback = onTitleSelectCallback;
    }

    public void setDataSet(List<GoodsKind> goodsKindList)
    {
        // The list is copied, but the GoodsKind objects are shared, so checked flags set on click
        // are visible to the caller. A null argument makes the ArrayList constructor throw.
        this.dataSet = new ArrayList<>(goodsKindList);
        notifyDataSetChanged();
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_kit_hsj_choose_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position)
    {
        int thisPosition = holder.getAdapterPosition();
        GoodsKind temp = dataSet.get(thisPosition);

        holder.titleNameView.setText(temp.getCat_name());

        if(temp.isChecked())
            holder.itemView.setBackgroundResource(R.drawable.bg_item_title_pressed_and_selected);
        else
            holder.itemView.setBackgroundResource(R.drawable.bg_item_title_selector);
        // Without a callback the click does nothing, not even a selection change. The callback
        // runs before the flags are updated, so it sees the previous selection state.
        holder.itemView.setOnClickListener( view ->
        {
            if(null != onTitleSelectCallback)
            {
                onTitleSelectCallback.onSelect(temp);
                for(int index = 0; index < dataSet.size(); index++)
                    dataSet.get(index).setChecked(index == thisPosition);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return dataSet == null ? 0 : dataSet.size();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView titleNameView;

        public TitleViewHolder(View itemView)
        {
            super(itemView);
            titleNameView = (TextView) itemView.findViewById(R.id.name_title_kitchoose);
        }
    }
}
