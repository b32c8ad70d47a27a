/*
 * Lists UserLog entries as rows with date, start time, end time and remaining money, and tracks
 * one selected row. Clicking a row stores its position in selectPos and rebinds both the new and
 * the previous selection, so only one row shows the selected colour. getSelectedData returns that
 * log, or null when nothing is selected or the list is null. Each bind looks up the user through
 * CashierFunc to decide whether the date column is filled.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.util.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DayReportAdapter extends RecyclerView.Adapter {

    private List<UserLog> userLogList;
    /**
     * This is the row that was painted as selected before the current click, kept so it can be
     * redrawn in its stripe colour. A value of -1 means there is none.
     */
    private int lastSelectPos = -1;
    /**
     * This is the position of the highlighted row; -1 means nothing is selected.
     */
    private int selectPos = -1;

    public DayReportAdapter(List<UserLog> userLogList) {
        this.userLogList = userLogList;
    }

    public UserLog getSelectedData() {
        if (userLogList == null || selectPos == -1)
            return null;
        return userLogList.get(selectPos);
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_day_report_recycleviewitem, parent, false);
        return new DayHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The selection colour takes precedence over the alternating stripes, where even positions
        // use item_interval and odd positions use item_background.
        if (selectPos == position) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else {
            if (position % 2 == 0)
                holder.itemView.setBackgroundResource(R.color.item_interval);
            else
                holder.itemView.setBackgroundResource(R.color.item_background);
        }

        DayHolder dayHolder = (DayHolder) holder;

        User user = CashierFunc.newInstance().getUserInfo(userLogList.get(position).getUser_code());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date column is set only when a user matches the log's user code; otherwise it is
        // cleared in this bind.
        if (user != null)
            dayHolder.textViewWeek.setText(sdf.format(new Date(userLogList.get(position).getTime_stamp())));
        else
            dayHolder.textViewWeek.setText("");

        // This uses the same time stamp as the date column, now formatted as hours and minutes
        // with a leading space.
        sdf = new SimpleDateFormat(" HH:mm");
        dayHolder.textViewStart.setText(sdf.format(new Date(userLogList.get(position).getTime_stamp())));

        // An exit time below 10 is treated as not set and shown as ---. Any other value is
        // formatted like the start time.
        if (userLogList.get(position).getExit_time() < 10)
            dayHolder.textViewEnd.setText("---");
        else
            dayHolder.textViewEnd.setText(sdf.format(new Date(userLogList.get(position).getExit_time())));

        // The rest money value is converted to a string by concatenation and passed to
        // ContextUtil.toTwoFloat before display.
        dayHolder.textViewMoney.setText(String.format("%s", ContextUtil.toTwoFloat("" + userLogList.get(position).getRest_money())));

        holder.itemView.setOnClickListener(view -> {
            // position is captured at bind time. lastSelectPos is updated only after both
            // notifies, so the old row is redrawn without its highlight. Example: selecting row 3
            // after row 1 redraws rows 3 and 1, and then lastSelectPos becomes 3.
            selectPos = position;
            notifyItemChanged(selectPos);
            if (lastSelectPos != -1)
                notifyItemChanged(lastSelectPos);
            lastSelectPos = selectPos;
        });
    }

    @Override
    public int getItemCount() {
        if (userLogList == null)
            return 0;
        return userLogList.size();
    }

    public class DayHolder extends RecyclerView.ViewHolder {
        /**
         * The casts require the row layout to declare these four ids as CustomSortView.
         */
        CustomSortView textViewWeek, textViewStart, textViewEnd, textViewMoney;

        public DayHolder(View itemView) {
            super(itemView);
            textViewWeek = (CustomSortView) itemView.findViewById(R.id.textView_day_report_week);
            textViewStart = (CustomSortView) itemView.findViewById(R.id.textView_day_report_start);
            textViewEnd = (CustomSortView) itemView.findViewById(R.id.textView_day_report_end);
            textViewMoney = (CustomSortView) itemView.findViewById(R.id.textView_day_report_money);
        }
    }
}
