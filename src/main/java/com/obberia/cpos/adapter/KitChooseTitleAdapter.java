/*
 * Lists goods categories, each with a name and a status icon showing its checked flag. Tapping the
 * row reports the category through onSelect. Tapping the icon flips the flag, reports onSelectAll
 * or onUnSelectAll, and redraws that row. isAllSelected tells whether every category is checked.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnTitleSelectCallback;
import com.obberia.db.entity.GoodsKind;

import java.util.ArrayList;
import java.util.List;

public class KitChooseTitleAdapter extends RecyclerView.Adapter<KitChooseTitleAdapter.TitleViewHolder> {

    private List<GoodsKind> dataSet;

    private OnTitleSelectCallback onTitleSelectCallback;

    public void setOnTitleSelectCallback(OnTitleSelectCallback onTitleSelectCallback) {
        this.onTitleSelectCallback = onTitleSelectCallback;
    }

    public void setDataSet(List<GoodsKind> dataSet) {
        // The list is copied, so later changes to the caller's list do not change the rows. The
        // GoodsKind objects are shared, so their checked flags change in both. A null argument
        // throws.
        this.dataSet = new ArrayList<>(dataSet);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_kitchoose_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, final int position) {
        final GoodsKind goodsKind = dataSet.get(position);

        //设置标题名称
        holder.titleNameView.setText(goodsKind.getCat_name());

        //设置状态
        final boolean isAllSelect = goodsKind.isChecked();
        // isAllSelect is captured at bind time; notifyItemChanged after a tap rebinds the row, so
        // the next tap sees the new flag.
        if (isAllSelect) {
            holder.statusView.setImageResource(R.drawable.goods_choose_selected);
        } else {
            holder.statusView.setImageResource(R.drawable.goods_choose_normal);
        }

        //设置item监听
        holder.itemView.setOnClickListener((view) -> {
            if (onTitleSelectCallback != null) {
                onTitleSelectCallback.onSelect(goodsKind);
            }
        });

        //设置状态按钮监听
        holder.statusView.setOnClickListener((view) -> {
            //改变状态
            if (isAllSelect) {
                goodsKind.setChecked(false);

                if (onTitleSelectCallback != null) {
                    onTitleSelectCallback.onUnSelectAll(goodsKind);
                }
            } else {
                goodsKind.setChecked(true);

                if (onTitleSelectCallback != null) {
                    onTitleSelectCallback.onSelectAll(goodsKind);
                }
            }

            // Redraws only this row to update its icon and captured state.
            notifyItemChanged(position);
        });
    }

    /**
     * Returns false when no data was set, and otherwise true only if every category is checked. An
     * empty list gives true, and a list with one unchecked category gives false.
     */
    public boolean isAllSelected() {
        if (dataSet == null) {
            return false;
        }

        for (GoodsKind kind : dataSet) {
            if (!kind.isChecked()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleNameView;
        private ImageView statusView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleNameView = itemView.findViewById(R.id.name_title_kitchoose);
            statusView = itemView.findViewById(R.id.status_title_kitchoose);
        }
    }
}
