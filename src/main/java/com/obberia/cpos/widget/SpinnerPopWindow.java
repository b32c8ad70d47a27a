/*
 * Shows a list of items of type T as a drop-down popup under an anchor view. The constructor
 * inflates the list layout, gives its ListView a PosSpinnerAdapter over the data, and makes the
 * popup focusable with a transparent background. Callers then attach a click listener, call show,
 * and push new data through notify.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PosSpinnerAdapter;

import java.util.List;

/**
 * <p>
 * Description: 属性控件下拉列表弹出
 *
 */
public class SpinnerPopWindow<T> extends PopupWindow {

    private PosSpinnerAdapter<T> adapter;
    private ListView mListView;

    public SpinnerPopWindow(Context context, List<T> listData, int popWidth) {

        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_spinner_list, null);
        setContentView(view);
        setWidth(popWidth);
        // Width is fixed by the caller, but height wraps the rows, so the popup grows or shrinks
        // with the item count.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        ColorDrawable bgDrawable = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(bgDrawable);
        mListView = view.findViewById(R.id.listview_usb_device_add);
        adapter = new PosSpinnerAdapter<T>(listData);
        mListView.setAdapter(adapter);

    }

    public void setOnItemClickCallback(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }


    public void show(View baseView) {
        // A null anchor is ignored, so nothing is shown and no exception is thrown.
        if (baseView == null) return;
        showAsDropDown(baseView);
    }

    public void notify(List<T> list) {
        // update() re-applies the popup's current settings if it is showing; the adapter then
        // takes the new list.
        update();
        adapter.notifyChange(list);
    }

}
