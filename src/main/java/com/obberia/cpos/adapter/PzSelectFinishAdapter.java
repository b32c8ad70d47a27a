/*
 * Shows the finished sales for one branch table as cards, one per SalesTable, using the same
 * layout as open orders. Each card shows a sequence label, guest count over seats, the table's
 * time and the received amount. A tap passes that SalesTable to the callback set by setClick.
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
import com.obberia.db.entity.SalesTable;

import java.util.List;

public class PzSelectFinishAdapter extends RecyclerView.Adapter {
    private List<SalesTable> list;
    onClick click;
    private BranchTable bt;

    public PzSelectFinishAdapter(List<SalesTable> list, BranchTable bt) {
        this.list = list;
        this.bt = bt;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_pz, parent, false);
        return new finish(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SalesTable tt = list.get(position);
        finish finish = (finish) holder;
        // The label uses the one-based row position rather than the sale code; for example, the
        // second row for table A1 shows A1-2.
        finish.tableCodeView.setText(String.format("%s-%s", bt.getCode(), position + 1));
        finish.tableNumView.setText(String.format("%s/%s%s", tt.getPeople(), bt.getPeople(), holder.itemView.getContext().getString(R.string.people)));
        // Every card shows the same time, taken from the branch table rather than from the sale.
        finish.tableTimeView.setText(bt.getTime());
        finish.imgPin.setText(String.format("￥%s", tt.getReceived_amount()));
        finish.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click must be set through setClick before a card is tapped, since it is called
                // directly here.
                click.click(tt);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface onClick {
        void click(SalesTable tt);
    }

    static class finish extends RecyclerView.ViewHolder {
        private TextView tableCodeView;
        private TextView tableNumView;
        private TextView tableTimeView;
        private TextView imgPin;

        finish(View itemView) {
            super(itemView);
            tableCodeView = itemView.findViewById(R.id.code_branch_table);
            tableNumView = itemView.findViewById(R.id.text_tablenum);
            tableTimeView = itemView.findViewById(R.id.text_open_time);
            imgPin = itemView.findViewById(R.id.text_money_or_p);

        }
    }

    public void setClick(onClick click) {
        this.click = click;
    }
}
