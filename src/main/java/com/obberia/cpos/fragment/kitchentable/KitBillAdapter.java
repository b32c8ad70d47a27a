/*
 * Shows a list of open sales records, one row per TemporarySalesTable, each with seven text fields
 * and six action buttons that report the row's record to a callback supplied by the caller.
 * setDataList replaces the backing list and refreshes the view. getView fills a new or recycled
 * row and rewires its buttons each time. The callback and the list are shared by every row, and a
 * button click looks up its record in the current list by position at the moment of the click.
 */
package com.obberia.cpos.fragment.kitchentable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.library.helper.LogUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class KitBillAdapter extends BaseAdapter {
    private List<TemporarySalesTable> dataList;
    private OnKitunfinishOptCallback onKitunfinishOptCallback;

    /**
     * Each method receives the record of the row whose button was tapped. Buttons at child index 0
     * to 5 of the row's button container map to these methods in declaration order.
     */
    public interface OnKitunfinishOptCallback {
        void kitReprint(TemporarySalesTable temporarySalesTable);

        void changeTable(TemporarySalesTable temporarySalesTable);

        void changePeople(TemporarySalesTable temporarySalesTable);
        void doAddFood(TemporarySalesTable temporarySalesTable);
        void prePrint(TemporarySalesTable temporarySalesTable);
        void doCash(TemporarySalesTable temporarySalesTable);
    }

    /**
     * Must be set before any row button is tapped, because the click handlers call it without a
     * null check.
     */
    public void setOnKitunfinishOptCallback(OnKitunfinishOptCallback onKitunfinishOptCallback) {
        this.onKitunfinishOptCallback = onKitunfinishOptCallback;
    }

    /**
     * The list is stored as given, so later changes made to it directly show only after another
     * setDataList or notifyDataSetChanged.
     */
    public void setDataList(List<TemporarySalesTable> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list replacements.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TableUnFinishViewHolder tableUnFinishViewHolder;
        // A row is inflated only when no recycled view is offered. Its button and info containers
        // are cached in a holder on the view's tag, so reuse skips findViewById.
        if (convertView == null) {
            tableUnFinishViewHolder = new TableUnFinishViewHolder();
            view = View.inflate(parent.getContext(), R.layout.unfinish_bill_table, null);
            tableUnFinishViewHolder.btnViewGroup = view.findViewById(R.id.linear_opt_table);
            tableUnFinishViewHolder.tableInfoViewGroup = view.findViewById(R.id.layout_tableinfo);
            view.setTag(tableUnFinishViewHolder);
        } else {
            view = convertView;
            tableUnFinishViewHolder = (TableUnFinishViewHolder) convertView.getTag();
        }
        // The info container's first seven children must be TextViews in this order: sale code,
        // received amount, have-received value, open time, people, attendant and pos code. A
        // layout that reorders them shows values in the wrong place or fails the cast.
        TemporarySalesTable temporarySalesTable = dataList.get(position);
        ((TextView) tableUnFinishViewHolder.tableInfoViewGroup.getChildAt(0)).setText(temporarySalesTable.getSale_code());
        ((TextView) tableUnFinishViewHolder.tableInfoViewGroup.getChildAt(1)).setText(String.format("%s", temporarySalesTable.getReceived_amount()));
        ((TextView) tableUnFinishViewHolder.tableInfoViewGroup.getChildAt(2)).setText(String.format("%s", temporarySalesTable.getHaveReceived()));
        // The open time is shown as year-month-day plus 24-hour time to the second, and a new
        // formatter is built for every row.
        String timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(temporarySalesTable.getTable_open_at());
        LogUtil.D("table open time:" + temporarySalesTable.getTable_open_at());
        ((TextView) tableUnFinishViewHolder.tableInfoViewGroup.getChildAt(3)).setText(timeFormat);
        ((TextView) tableUnFinishViewHolder.tableInfoViewGroup.getChildAt(4)).setText(String.format("%d", temporarySalesTable.getPeople()));
        ((TextView) tableUnFinishViewHolder.tableInfoViewGroup.getChildAt(5)).setText(temporarySalesTable.getService_attendant());
        ((TextView) tableUnFinishViewHolder.tableInfoViewGroup.getChildAt(6)).setText(temporarySalesTable.getPos_code());
        // Listeners are set on every bind, not only on inflate, because a recycled row still holds
        // handlers from its earlier position. Each handler captures position and reads dataList
        // when clicked, so it acts on whatever record sits at that index at that moment.
        tableUnFinishViewHolder.btnViewGroup.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKitunfinishOptCallback.kitReprint(dataList.get(position));
            }
        });

        tableUnFinishViewHolder.btnViewGroup.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKitunfinishOptCallback.changeTable(dataList.get(position));
            }
        });

        tableUnFinishViewHolder.btnViewGroup.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKitunfinishOptCallback.changePeople(dataList.get(position));
            }
        });


        tableUnFinishViewHolder.btnViewGroup.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKitunfinishOptCallback.doAddFood(dataList.get(position));
            }
        });

        tableUnFinishViewHolder.btnViewGroup.getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKitunfinishOptCallback.prePrint(dataList.get(position));
            }
        });

        tableUnFinishViewHolder.btnViewGroup.getChildAt(5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKitunfinishOptCallback.doCash(dataList.get(position));
            }
        });
        return view;
    }

    /**
     * Holds the two containers found once per inflated row. The child views inside them are still
     * reached by index on every bind.
     */
    static class TableUnFinishViewHolder {
        public RelativeLayout btnViewGroup;
        public LinearLayout tableInfoViewGroup;
    }
}
