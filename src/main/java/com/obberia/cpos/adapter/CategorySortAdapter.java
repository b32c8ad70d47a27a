/*
 * Binds a list of goods categories to rows that show each category name, for a screen that
 * reorders them. Row taps go to the OnAdapterItemClickCallback with the row position. onMove only
 * relays a pair of positions to the onMoveItemCallback: the adapter itself neither swaps entries
 * in the list nor notifies the RecyclerView, so the receiver must do both.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.db.entity.GoodsKind;

import java.util.List;

/**
 * 商品分类排序adapter
 *
 */

public class CategorySortAdapter extends RecyclerView.Adapter<CategorySortAdapter.Tholder> {

    /**
     * The caller's list reference is kept, not copied, so changes the caller makes to it show up
     * after a notify.
     */
    private List<GoodsKind> kinds;

    private OnAdapterItemClickCallback callback;
    private onMoveItemCallback onMoveItemCallback;

    public void setOnMoveItemCallback(onMoveItemCallback onMoveItemCallback) {
        this.onMoveItemCallback = onMoveItemCallback;
    }

    public CategorySortAdapter(List<GoodsKind> kinds){
        this.kinds = kinds;
    }

    public void setOnAdaterItemClickCallback(OnAdapterItemClickCallback callback){
        this.callback = callback;
    }
    @Override
    public Tholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_cate, parent, false);
        return new Tholder(v);
    }
    @Override
    public void onBindViewHolder(Tholder holder, final int position) {
        GoodsKind kind = kinds.get(position);
        if(kind != null){
            holder.cateView.setText(kind.getCat_name());
        }
        holder.itemView.setOnClickListener(v -> {
            if(callback != null){
                callback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return kinds == null ? 0:kinds.size();
    }

    public void onMove(int aPos, int bPos){
        if (onMoveItemCallback != null)
            onMoveItemCallback.move(aPos,bPos);
    }

    static class Tholder extends RecyclerView.ViewHolder {

        TextView cateView;

        public Tholder(View itemView) {
            super(itemView);
            cateView = (TextView) itemView.findViewById(R.id.cate_sort_name);
        }
    }

    public interface onMoveItemCallback{
        void move(int aPos, int bPos);
    }
}
