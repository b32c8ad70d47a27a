/*
 * Lists goods categories as rows, each with a name and a check icon. Outside secMode, tapping a
 * row moves a single highlight tracked by selectPos and reports that category through
 * OnTitleSelectCallback.onSelect; in secMode rows get no highlight and no row listener. In both
 * modes the icon flips the category's checked flag, reports onSelectAll or onUnSelectAll, then
 * rebinds the row.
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

public class BarcodeTitleAdapter extends RecyclerView.Adapter<BarcodeTitleAdapter.TitleViewHolder> {

    private List<GoodsKind> dataSet;
    /**
     * When true, rows skip the highlight and the row tap; it must be set before rows are bound to
     * take effect on them.
     */
    private boolean secMode;
    private OnTitleSelectCallback onTitleSelectCallback;
    /**
     * Index of the highlighted row; it starts at 0, so the first category is highlighted until
     * another is tapped.
     */
    private int selectPos = 0;

    public BarcodeTitleAdapter() {
    }

    public void setSecMode(boolean secMode) {
        this.secMode = secMode;
    }

    public void setOnTitleSelectCallback(OnTitleSelectCallback onTitleSelectCallback) {
        this.onTitleSelectCallback = onTitleSelectCallback;
    }

    public void setDataSet(List<GoodsKind> dataSet) {
        // Copies the list so later changes to the caller's list don't shift the rows, though the
        // GoodsKind objects are shared and their checked flags change in place.
        this.dataSet = new ArrayList<>(dataSet);
        notifyDataSetChanged();
    }

    public List<GoodsKind> getDataSet() {
        return dataSet;
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_barcode_weighter, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        GoodsKind goodsKind = dataSet.get(position);
        holder.titleNameView.setText(goodsKind.getCat_name());

        boolean check = goodsKind.isChecked();
        if (check) {
            holder.statusView.setImageResource(R.drawable.goods_choose_selected);
        } else {
            holder.statusView.setImageResource(R.drawable.goods_choose_normal);
        }

        if (!secMode) {
            if (selectPos == position) {
                holder.titleNameView.setBackgroundResource(R.drawable.bg_button_blue_select);
            } else {
                holder.titleNameView.setBackgroundResource(R.drawable.bg_button_click);
            }

            holder.itemView.setOnClickListener(v -> {
                // Redraws the old highlighted row before moving selectPos and then the new one, so
                // both backgrounds refresh; going from row 0 to row 3 rebinds rows 0 and 3.
                notifyItemChanged(selectPos);
                selectPos = position;
                notifyItemChanged(selectPos);
                if (onTitleSelectCallback != null) {
                    onTitleSelectCallback.onSelect(goodsKind);
                }
            });
        }

        holder.statusView.setOnClickListener(v -> {
            // check was read at bind time; the notifyItemChanged below rebinds the row, so the
            // next tap sees the new flag.
            if (check) {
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
            notifyItemChanged(position);
        });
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
