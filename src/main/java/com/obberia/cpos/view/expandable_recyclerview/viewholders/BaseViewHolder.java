/*
 * View holder that caches findViewById results per id in a SparseArray, so rebinding a recycled
 * row skips the view-tree search; setText returns the holder for chaining.
 */
package com.obberia.cpos.view.expandable_recyclerview.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder that looks up its child views by id once and keeps them.
 */
public class BaseViewHolder extends CommonBaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getViewById(int id) {
        View view = views.get(id);
        // A missing id is searched for again on every call, because the null stored for it reads
        // back as a miss.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the row has no view with that id.
     */
    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) getViewById(id)).setText(text);
        return this;
    }
}
