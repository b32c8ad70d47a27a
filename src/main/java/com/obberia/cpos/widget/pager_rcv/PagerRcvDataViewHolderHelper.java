/*
 * Wraps one row's item view with chainable calls that find a child by id and set its text or
 * visibility; each call returns the helper itself. The nested ChildViewClickHolder collects the
 * ids of child views that should be clickable. The adapter reads that list once, after the holder
 * is created, and attaches its click listener to each view.
 */
package com.obberia.cpos.widget.pager_rcv;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PagerRcvDataViewHolderHelper<T> {

    private final View itemView;
    private final ChildViewClickHolder childViewClickHolder;

    public ChildViewClickHolder getChildViewClickHolder() {
        return childViewClickHolder;
    }

    public static class ChildViewClickHolder  {
        private final View itemView;
        /**
         * Ids are kept in insertion order, with no duplicates.
         */
        private final List<Integer> childClickViewIds;

        public ChildViewClickHolder(View itemView) {
            childClickViewIds = new ArrayList<>();
            this.itemView=itemView;
        }

        public void addChildClickViewId(int childClickViewId) {
            // A repeated id is ignored, so the adapter attaches its listener only once per id.
            if (!childClickViewIds.contains(childClickViewId)) {
                // Only register ids that exist in the item view
                if (itemView.findViewById(childClickViewId) != null) {
                    childClickViewIds.add(childClickViewId);
                }
            }
        }

        public List<Integer> getChildClickViewIds() {
            return childClickViewIds;
        }
    }

    public PagerRcvDataViewHolderHelper(View baseView) {
        itemView = baseView;
        childViewClickHolder=new ChildViewClickHolder(itemView);
    }

    public PagerRcvDataViewHolderHelper<T> setText(int viewId, String text) {
        View view = itemView.findViewById(viewId);
        // A missing id or a view that is not a TextView is left alone and does not fail.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public PagerRcvDataViewHolderHelper<T> setGone(int viewId, boolean visible) {
        // The id must exist in the item view, because findViewById returns null otherwise and this
        // call then throws. Passing false makes the view GONE, which also frees its layout space.
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PagerRcvDataViewHolderHelper<T> setInvisible(int viewId, boolean visible) {
        // Passing false makes the view INVISIBLE, which hides it but keeps its layout space.
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public PagerRcvDataViewHolderHelper<T> addItemChildClickView(int viewId) {
        childViewClickHolder.addChildClickViewId(viewId);
        return this;
    }
}
