/*
 * Displays finished sales as ListView rows and forwards button taps on a row to one listener. Each
 * row shows a SalesTable's sale code, its received amount twice (negated for refunds), the table
 * open time, the people count, the cashier's name and the POS code. setDataList or resetData
 * supplies the rows, and setSelectPos picks the row whose button bar is shown. All four buttons in
 * that bar report the row position, the tapped view and the record to the same
 * ItemChildClickListener, so the receiver tells the buttons apart by the view.
 */
package com.obberia.cpos.fragment.kitchentable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.dao.UserDB;
import com.obberia.db.entity.SalesTable;
import com.obberia.library.util.ApplicationUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class KitFinishedBillAdapter extends BaseAdapter {
    private List<SalesTable> dataList;
    /**
     * Index of the row whose button bar is visible. The default -1 matches no position, so every
     * bar starts hidden.
     */
    private int selectPos = -1;
    private ItemChildClickListener mOnItemChildClickListener;

    public void setOnItemChildClickListener(ItemChildClickListener onItemChildClickListener) {
        this.mOnItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Keeps the caller's list object itself. resetData later clears and refills this same object,
     * so the caller sees those changes.
     */
    public void setDataList(List<SalesTable> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableUnFinishViewHolder holder;
        View view;
        // Only a freshly inflated row looks up its two view groups; the holder is stored in the
        // tag so recycled rows skip findViewById for them.
        if (convertView == null) {
            holder = new TableUnFinishViewHolder();
            view = View.inflate(parent.getContext(), R.layout.finish_bill_table, null);
            holder.btnViewGroup = (RelativeLayout) (view.findViewById(R.id.linear_opt_table_finish));
            holder.tableInfoViewGroup = (LinearLayout) (view.findViewById(R.id.layout_tableinfo_finish));
            view.setTag(holder);

        } else {
            holder = (TableUnFinishViewHolder) convertView.getTag();
            view = convertView;

        }

        // Fields are bound by fixed child index 0 to 6 of the info group, so the layout must keep
        // that child order. When is_refund is 1 the amount is negated, e.g. 25.5 is shown as
        // -25.5; children 1 and 2 both get that same value.
        SalesTable table = dataList.get(position);
        ((TextView) holder.tableInfoViewGroup.getChildAt(0)).setText(table.getSale_code());
        ((TextView) holder.tableInfoViewGroup.getChildAt(1)).setText(String.format("%s", (table.getIs_refund() == 1) ? -table.getReceived_amount() : table.getReceived_amount()));
        ((TextView) holder.tableInfoViewGroup.getChildAt(2)).setText(String.format("%s", (table.getIs_refund() == 1) ? -table.getReceived_amount() : table.getReceived_amount()));
        // A new formatter is built on each bind, and the open time is shown in the fixed
        // yyyy-MM-dd HH:mm:ss pattern.
        SimpleDateFormat formatGet = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String currentValue = formatGet.format(table.getTable_open_at());
        ((TextView) holder.tableInfoViewGroup.getChildAt(3)).setText(currentValue);
        ((TextView) holder.tableInfoViewGroup.getChildAt(4)).setText(String.valueOf(table.getPeople()));
        // The cashier id is turned into a name through UserDB each time a row is bound.
        UserDB userDB = new UserDB(ApplicationUtil.getApp());
        String user_name = userDB.getUserNameByID(table.getCashier());
        ((TextView) holder.tableInfoViewGroup.getChildAt(5)).setText(user_name);
        ((TextView) holder.tableInfoViewGroup.getChildAt(6)).setText(table.getPos_code());
        // Both branches are needed because a recycled view may still have the bar VISIBLE from the
        // row it showed before.
        if (selectPos == position) {
            holder.btnViewGroup.setVisibility(View.VISIBLE);
        } else {
            holder.btnViewGroup.setVisibility(View.GONE);
        }

        // The buttons are looked up on every bind rather than cached in the holder.
        Button btnTableChange = view.findViewById(R.id.btn_bill_chargeback);
        Button btnTableMerge = view.findViewById(R.id.button_xudan);
        Button btnTableSplit = view.findViewById(R.id.button_reprint);
        Button btnTableFinish = view.findViewById(R.id.button_fanjie);


        // Listeners are set again on each bind so a recycled view reports its current position.
        // With no listener set, taps are ignored.
        btnTableChange.setOnClickListener(v -> {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onItemChildClick(position, v, dataList.get(position));
            }
        });
        btnTableMerge.setOnClickListener(v -> {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onItemChildClick(position, v, dataList.get(position));
            }
        });
        btnTableSplit.setOnClickListener(v -> {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onItemChildClick(position, v, dataList.get(position));
            }
        });

        btnTableFinish.setOnClickListener(v -> {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onItemChildClick(position, v, dataList.get(position));
            }
        });


        return view;
    }


    /**
     * Callback for the row's buttons, given the position, the tapped button and the row's record.
     */
    public interface ItemChildClickListener {
        void onItemChildClick(int position, View view, SalesTable table);
    }

    /**
     * Caches the info group and the button bar of one row view.
     */
    static class TableUnFinishViewHolder {
        public LinearLayout tableInfoViewGroup;
        public RelativeLayout btnViewGroup;
    }

    /**
     * Does nothing until setDataList has supplied a list; otherwise it empties that list and
     * copies finished_list into it.
     */
    public void resetData(List<SalesTable> finished_list) {
        if (dataList != null) {
            dataList.clear();
            dataList.addAll(finished_list);
            notifyDataSetChanged();
        }
    }
}
