/*
 * Generic RecyclerView adapter in which every row uses one layout: it inflates that layout into a
 * BaseViewHolder and hands the item at each position to the subclass's onBindViewHolderNow. The
 * caller's list is kept by reference, so changes to it appear after the usual notify calls.
 */
package com.obberia.cpos.view.expandable_recyclerview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.view.expandable_recyclerview.viewholders.BaseViewHolder;

import java.util.List;

/**
 * One-layout list adapter: subclasses only bind an item to its holder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final int layoutId;
    protected final List<T> items;
    protected final Context context;

    public BaseRecyclerAdapter(int layoutId, List<T> items, Context context) {
        this.layoutId = layoutId;
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent still supplies
        // the layout params.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindViewHolderNow(items.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and items.get is never reached.
        return items == null ? 0 : items.size();
    }

    public abstract void onBindViewHolderNow(T item, BaseViewHolder holder, int position);
}
