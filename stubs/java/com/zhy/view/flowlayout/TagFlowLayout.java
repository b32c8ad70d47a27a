// Stands in for the hongyang FlowLayout library's tag layout: shows a TagAdapter's views in a FlowLayout; a tap selects or unselects a tag (app:max_select, -1 for no limit).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final int maxSelect;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private TagAdapter adapter;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSelect = attrs == null ? -1 : attrs.getAttributeIntValue(APP_NS, "max_select", -1);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setLayout(this);
        changeAdapter();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.getPreCheckedList());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // The library wraps each tag view in its own checkable container and marks selection
            // with the checked state; this stub adds the adapter's view directly and uses only
            // View.setSelected, so selectors keyed on state_checked will not change here.
            addView(tagView);
            if (selected.contains(i)) {
                setChecked(i, tagView, true);
            }
            tagView.setOnClickListener(v -> toggle(position));
        }
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
            setChecked(position, getChildAt(position), false);
        } else if (maxSelect == 1 && selected.size() == 1) {
            int previous = selected.iterator().next();
            selected.clear();
            setChecked(previous, getChildAt(previous), false);
            selected.add(position);
            setChecked(position, getChildAt(position), true);
        } else if (maxSelect <= 0 || selected.size() < maxSelect) {
            selected.add(position);
            setChecked(position, getChildAt(position), true);
        } else {
            return;
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    private void setChecked(int position, View view, boolean checked) {
        view.setSelected(checked);
        if (checked) {
            adapter.onSelected(position, view);
        } else {
            adapter.unSelected(position, view);
        }
    }
}
