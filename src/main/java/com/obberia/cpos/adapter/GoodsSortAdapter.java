/*
 * Shows goods as a plain list of names for reordering, adding the standard name in brackets when
 * it is set. A tap reports the bound position to OnAdapterItemClickCallback. onMove only forwards
 * the two positions to OnMoveItemCallback, so reordering the list and notifying the adapter are
 * left to that callback's owner.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.cpos.appinterface.OnMoveItemCallback;
import com.obberia.db.entity.Goods;
import com.obberia.util.BaseUtil;

import java.util.List;

public class GoodsSortAdapter extends RecyclerView.Adapter<GoodsSortAdapter.Holder> {
    /**
     * The caller's list, used as given; getItemCount reads its size directly.
     */
    private List<Goods> goodsList;
    private OnAdapterItemClickCallback callback;
    private OnMoveItemCallback onMoveItemCallback;

    public GoodsSortAdapter(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }


    public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback callback) {
        this.callback = callback;
    }

    public void setOnMoveItemCallback(OnMoveItemCallback onMoveItemCallback) {
        this.onMoveItemCallback = onMoveItemCallback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_cate, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Goods goods = goodsList.get(position);
        // A null item skips setting text, so the recycled holder keeps whatever name it showed
        // before.
        if (goods != null) {
            String name = goods.getGoods_name();
            String standardName = goods.getStandardName();
            if (!BaseUtil.isNull(standardName)) {
                // Example: Tea with standard name Large is shown as Tea(Large).
                name += "(" + standardName + ")";
            }
            holder.cateView.setText(name);
        }
        // Reports the position passed at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView cateView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            cateView = itemView.findViewById(R.id.cate_sort_name);
        }
    }

    /**
     * Forwards the two positions unchanged and does nothing else when no move callback is set.
     */
    public void onMove(int aPos, int bPos) {

        if (onMoveItemCallback != null) {
            onMoveItemCallback.move(aPos, bPos);
        }
    }
}
