/*
 * Shows the orders open on one branch table as cards, choosing the card layout from each
 * TemporarySalesTable's status. Status 0 and 2 use the opened card, which shows guests, elapsed
 * time and received amount; any other status uses the compact clear card. Every tap is reported
 * through the onClick callback set by setClick. For status 2, a tap first looks up a pending
 * BranchTableTempOrder for this table and order; if one exists it is reported through daiJieDan
 * instead of click.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.service.table.KitTableControl;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.DateUtil;

import java.util.List;

public class PzSelectAdapter extends RecyclerView.Adapter {
    private List<TemporarySalesTable> list;
    /**
     * Must be set through setClick before any card is tapped, since the listeners call it
     * directly.
     */
    onClick click;
    /**
     * The single branch table that all rows belong to; it supplies the code and seat count shown
     * on every card.
     */
    private BranchTable bt;

    public PzSelectAdapter(List<TemporarySalesTable> list, BranchTable bt) {
        this.list = list;
        this.bt = bt;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are raw status values from getItemViewType, so 0 and 2 share one layout and
        // every other value gets the clear layout.
        if (viewType == 0 || viewType == 2) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_pz, parent, false);
            return new OpenedTableholder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_pz_clear, parent, false);
            return new ClearTableViewholder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TemporarySalesTable tt = list.get(position);
        int itemViewType = getItemViewType(position);
        String sale_code = tt.getSale_code();
        if (itemViewType == 0 || itemViewType == 2) {
            OpenedTableholder tableholder = (OpenedTableholder) holder;
            // The card label is the table code plus the last four characters of sale_code. For
            // example, code A1 with a sale_code ending in 0123 gives A1-0123. sale_code needs at
            // least four characters for the substring to succeed.
            tableholder.tableCodeView.setText(String.format("%s-%s", bt.getCode(),
                    sale_code.substring(sale_code.length() - 4, sale_code.length())));
            tableholder.tableNumView.setText(String.format("%s/%s%s", tt.getPeople(), bt.getPeople(), holder.itemView.getContext().getString(R.string.people)));

            // Elapsed time since opening: the SNTP-based system time minus table_open_at,
            // formatted by DateUtil.formatDuring.
            long l = SntpTimeManager.getInstance().getSystemTime() - tt.getTable_open_at();
            tableholder.tableTimeView.setText(DateUtil.formatDuring(l));
            tableholder.imgPin.setText(String.format("￥%s", tt.getReceived_amount()));
            // Between status 0 and status 2, only the background of the top strip differs.
            if (itemViewType == 0) {
                tableholder.view.setBackgroundResource(R.drawable.kit_table_open_card_top_round);
            } else {
                tableholder.view.setBackgroundResource(R.drawable.kit_table_empty_card_top_round);
            }
            tableholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemViewType == 0) {
                        click.click(tt);
                    } else {
                        // Looks up a pending order using the table id and the row's diet id, both
                        // passed as strings.
                        BranchTableTempOrder order = KitTableControl.findBranchTableTempOrder(String.valueOf(bt.getId()), String.valueOf(tt.getDietId()));
                        if (order != null) {
                            click.daiJieDan(bt, order);
                        } else {
                            click.click(tt);
                        }
                    }
                }
            });
        } else {
            ClearTableViewholder viewholder = (ClearTableViewholder) holder;
            viewholder.tableNameView.setText(String.format("%s-%s", bt.getCode(),
                    sale_code.substring(sale_code.length() - 4, sale_code.length())));
            // Clear cards show only the table's seat count, with no current guest count, elapsed
            // time or amount.
            viewholder.tableNumView.setText(String.format("%d%s", bt.getPeople(), holder.itemView.getContext().getString(R.string.people)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.click(tt);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        TemporarySalesTable table = list.get(position);
        // A null entry reports status 0, the opened-card type.
        if (table == null)
            return 0;
        int status = table.getStatus();
        return status;
    }

    public interface onClick {
        void click(TemporarySalesTable table);

        void daiJieDan(BranchTable bt, BranchTableTempOrder order);
    }

    static class OpenedTableholder extends RecyclerView.ViewHolder {
        private TextView tableCodeView;
        private TextView tableNumView;
        private TextView tableTimeView;
        private TextView imgPin;
        private View view;

        OpenedTableholder(View itemView) {
            super(itemView);
            tableCodeView = itemView.findViewById(R.id.code_branch_table);
            tableNumView = itemView.findViewById(R.id.text_tablenum);
            tableTimeView = itemView.findViewById(R.id.text_open_time);
            imgPin = itemView.findViewById(R.id.text_money_or_p);
            view = itemView.findViewById(R.id.view_top);
        }
    }

    static class ClearTableViewholder extends RecyclerView.ViewHolder {
        private TextView tableNameView;
        private TextView tableNumView;

        ClearTableViewholder(View itemView) {
            super(itemView);
            tableNameView = itemView.findViewById(R.id.table_name);
            tableNumView = itemView.findViewById(R.id.text_tablenum);
        }
    }

    public void setClick(onClick click) {
        this.click = click;
    }
}
