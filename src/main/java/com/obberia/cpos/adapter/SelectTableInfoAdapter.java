/*
 * Lists temporary sales tables, one row each. A row shows the table code joined to the last four
 * characters of the sale code, the time elapsed since the table was opened, the party size and a
 * status label. The amount it shows depends on status, and status 2 looks up a branch table order.
 * Elapsed time is the SntpTimeManager system time minus the table's open time, formatted by
 * DateUtil.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.service.table.KitTableControl;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.DateUtil;

import java.util.List;

public class SelectTableInfoAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<TemporarySalesTable> list;

    public SelectTableInfoAdapter(List<TemporarySalesTable> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_table_info, parent, false);
        return new allTableHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TemporarySalesTable temporarySalesTable = list.get(position);
        String sale_code = temporarySalesTable.getSale_code();
        allTableHolder allTableHolder = (SelectTableInfoAdapter.allTableHolder) holder;

        // The sale code must have at least four characters, or substring throws; e.g. table code
        // "A1" with sale code "XY123456" shows "A1-3456".
        allTableHolder.tableCodeView.setText(String.format("%s-%s", temporarySalesTable.getTableCode(),
                sale_code.substring(sale_code.length() - 4, sale_code.length())));
        long systemTime = SntpTimeManager.getInstance().getSystemTime();
        // Computed on each bind only, so the shown duration changes only when the row is bound
        // again.
        long time = systemTime - temporarySalesTable.getTable_open_at();
        allTableHolder.tableTimeView.setText(DateUtil.formatDuring(time));
        allTableHolder.tableNumView.setText(String.format("%s%s", temporarySalesTable.getPeople(), holder.itemView.getContext().getString(R.string.people)));
        // Only status 1 gets a label; every other status clears it to an empty string.
        allTableHolder.tableStatus.setText(temporarySalesTable.getStatus() == 1 ? holder.itemView.getContext().getString(R.string.dq_table) : "");
        // Status 0 shows received_amount and status 1 shows haveReceived; for any other value
        // outside 0 to 2 this method leaves the amount text as it is.
        if (temporarySalesTable.getStatus() == 0) {
            allTableHolder.tableAmt.setText(String.format("￥%s", temporarySalesTable.getReceived_amount()));
        } else if (temporarySalesTable.getStatus() == 1) {
            allTableHolder.tableAmt.setText(String.format("￥%s", temporarySalesTable.getHaveReceived()));
        } else if (temporarySalesTable.getStatus() == 2) {
            // Status 2 takes the order amount found by table id and diet id, falling back to
            // received_amount when no order is found.
            BranchTableTempOrder order = KitTableControl.findBranchTableTempOrder(temporarySalesTable.getTable_id(),
                    String.valueOf(temporarySalesTable.getDietId()));
            if (order != null) {
                allTableHolder.tableAmt.setText(String.format("￥%s", order.getOrderAmt()));
            } else {
                allTableHolder.tableAmt.setText(String.format("￥%s", temporarySalesTable.getReceived_amount()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.list == null ? 0 : list.size();
    }

    /**
     * Looks up the five row views once in the constructor so binds reuse them without searching
     * the layout again.
     */
    static class allTableHolder extends RecyclerView.ViewHolder {

        private TextView tableCodeView;
        private TextView tableNumView;
        private TextView tableTimeView;
        private TextView tableStatus;
        private TextView tableAmt;

        allTableHolder(View itemView) {
            super(itemView);
            this.tableCodeView = itemView.findViewById(R.id.code_branch_table);
            this.tableNumView = itemView.findViewById(R.id.tv_people);
            this.tableTimeView = itemView.findViewById(R.id.tv_open_time);
            this.tableStatus = itemView.findViewById(R.id.tv_status);
            this.tableAmt = itemView.findViewById(R.id.tv_amt);
        }
    }
}
