/*
 * Adapter that flattens items into a row list. Each item has a parent row and, when expanded, a
 * child row right after it, and an optional header view sits at position 0. Row types are layout
 * ids, so getItemViewType names the layout to inflate, and onCreateViewHolder builds a
 * ChildViewHolder or ParentViewHolder by comparing the type with the child layout. A tap on the
 * configured view in a parent row toggles the item, inserts or removes its child row, and then
 * notifies the optional expand listener. The parent and child rows of one item share one
 * ExpandFiled, so both see the same expanded flag.
 */
package com.obberia.cpos.view.expandable_recyclerview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.view.expandable_recyclerview.interfaces.OnExpandListener;
import com.obberia.cpos.view.expandable_recyclerview.viewholders.ChildViewHolder;
import com.obberia.cpos.view.expandable_recyclerview.viewholders.ExpandableViewHolder;
import com.obberia.cpos.view.expandable_recyclerview.viewholders.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list: each item shows a parent row; tapping the view set by setExpandClickResId
 * inserts (or removes) a child row for the same item right below it. The view type passed to
 * onBindViewHolderNow is the layout id of the row.
 */
public abstract class ExpandableRecyclerAdapter<T> extends RecyclerView.Adapter<ExpandableViewHolder> {
    /**
     * Row types are layout ids, so the header gets -1 as its own type.
     */
    private static final int TYPE_HEADER = -1;

    private final int parentLayoutId;
    private final int childLayoutId;
    private final Context context;
    /**
     * Flattened rows; an adapter position equals the row index plus headerCount().
     */
    private final List<Row<T>> rows = new ArrayList<>();
    /**
     * View.NO_ID leaves parent rows without a tap-to-expand listener.
     */
    private int expandClickResId = View.NO_ID;
    /**
     * Id of the view, looked up in the tapped row, that is handed to the expand listener.
     */
    private int expandListenerResId = View.NO_ID;
    private OnExpandListener onExpandListener;
    private View headerView;

    /**
     * Every item starts collapsed with only its parent row. The items are copied into rows, so
     * later changes to the caller's list do not reach the adapter.
     */
    public ExpandableRecyclerAdapter(int parentLayoutId, int childLayoutId, List<T> items, Context context) {
        this.parentLayoutId = parentLayoutId;
        this.childLayoutId = childLayoutId;
        this.context = context;
        if (items != null) {
            for (T item : items) {
                rows.add(new Row<>(item, parentLayoutId, new ExpandFiled()));
            }
        }
    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their old click binding
     * until rebound.
     */
    public void setExpandClickResId(int resId) {
        this.expandClickResId = resId;
    }

    public void setOnExpandListener(int resId, OnExpandListener listener) {
        this.expandListenerResId = resId;
        this.onExpandListener = listener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Adding or removing a header shifts every position by one, hence the full refresh.
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With a header, position 3 maps to rows index 2.
        return rows.get(position - headerCount()).type;
    }

    @NonNull
    @Override
    public ExpandableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ExpandableViewHolder(headerView);
        }
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        // Only the child layout id gives a ChildViewHolder; every other non-header type gives a
        // ParentViewHolder.
        if (viewType == childLayoutId) {
            return new ChildViewHolder(view);
        }
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExpandableViewHolder holder, int position) {
        if (position < headerCount()) {
            return;
        }
        final Row<T> row = rows.get(position - headerCount());
        // The click listener is set on each bind because a holder is reused for other parent rows;
        // child rows get none.
        if (row.type == parentLayoutId && expandClickResId != View.NO_ID) {
            View clickView = holder.getViewById(expandClickResId);
            if (clickView != null) {
                // The lambda captures the holder, not the bound position, so toggle reads the
                // current adapter position at tap time.
                clickView.setOnClickListener(v -> toggle(holder));
            }
        }
        // position here is the adapter position, header included, not the index into the items.
        onBindViewHolderNow(row.item, holder, position, row.type, row.expandFiled);
    }

    private void toggle(ExpandableViewHolder holder) {
        // A NO_POSITION holder or a header tap is ignored.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position < headerCount()) {
            return;
        }
        int index = position - headerCount();
        Row<T> row = rows.get(index);
        // The shared ExpandFiled is flipped first, so the child row created next and any later
        // rebind see the new state.
        boolean expand = !row.expandFiled.isExpanded();
        row.expandFiled.setExpanded(expand);
        if (expand) {
            // For example, with a header, expanding the item at adapter position 2 (row index 1)
            // inserts its child at row index 2, which is adapter position 3.
            rows.add(index + 1, new Row<>(row.item, childLayoutId, row.expandFiled));
            notifyItemInserted(position + 1);
        } else {
            // Collapsing removes the row at index + 1; only toggle inserts child rows, and always
            // there.
            rows.remove(index + 1);
            notifyItemRemoved(position + 1);
        }
        if (onExpandListener != null) {
            // The listener gets the view found by expandListenerResId in the tapped parent row, or
            // null if that row has no such view, plus the parent's adapter position.
            onExpandListener.onExpand(expand, holder.getViewById(expandListenerResId), position);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size() + headerCount();
    }

    public abstract void onBindViewHolderNow(T item, ExpandableViewHolder holder, int position, int viewtype, ExpandFiled expandFiled);

    /**
     * Whether the child row of an item is shown.
     */
    public static class ExpandFiled {
        private boolean expanded;

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }

    /**
     * One entry of the flattened list: the item, its layout id as the view type, and the state it
     * shares with the item's other row.
     */
    private static class Row<T> {
        final T item;
        final int type;
        final ExpandFiled expandFiled;

        Row(T item, int type, ExpandFiled expandFiled) {
            this.item = item;
            this.type = type;
            this.expandFiled = expandFiled;
        }
    }
}
