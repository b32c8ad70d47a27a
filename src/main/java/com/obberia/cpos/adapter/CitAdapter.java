/*
 * Lists sales records as rows of six CustomSortView cells: sale code, received amount, member
 * name, member phone, the CIT_MEMO text, and a paid or unpaid label taken from CIT_Status. Every
 * cell of a refunded record is switched to refund styling. A single row is kept selected: taps
 * move the selection and redraw only the old and new rows, and getSelectItem returns the record at
 * the selection. setData swaps in a new list and selects the first row again.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.entity.SalesTable;

import java.util.List;

public class CitAdapter extends RecyclerView.Adapter {

    private List<SalesTable> mSalesTables;

    /**
     * Both start at 0, so the first row counts as selected before any tap.
     */
    private int lastSelectPos = 0;
    private int selectPos = 0;

    /**
     * Null when there is no list or it is empty, so callers must check the result before using it.
     */
    public SalesTable getSelectItem(){
        if (mSalesTables != null && !mSalesTables.isEmpty())
            return mSalesTables.get(selectPos);
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cit_pos, parent, false);
        return new BillHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        BillHoler billHoler = (BillHoler) holder;
        SalesTable salesTable = mSalesTables.get(i);

        // Any non-zero refund flag counts as refunded, and all six cells are set in both branches
        // so a recycled row never keeps the previous record's styling.
        if (salesTable.getIs_refund() == 0){
            billHoler.textViewNumber.setRefundStatus(false);
            billHoler.textViewReceivable.setRefundStatus(false);
            billHoler.textViewChange.setRefundStatus(false);
            billHoler.textViewTable.setRefundStatus(false);
            billHoler.textViewTake.setRefundStatus(false);
            billHoler.textViewReceipts.setRefundStatus(false);
        }else {
            billHoler.textViewNumber.setRefundStatus(true);
            billHoler.textViewReceivable.setRefundStatus(true);
            billHoler.textViewChange.setRefundStatus(true);
            billHoler.textViewTable.setRefundStatus(true);
            billHoler.textViewTake.setRefundStatus(true);
            billHoler.textViewReceipts.setRefundStatus(true);
        }

        //单号
        billHoler.textViewNumber.setText(salesTable.getSale_code());
        //待收
        billHoler.textViewReceivable.setText(String.format("%s", salesTable.getReceived_amount()));
        billHoler.textViewChange.setText(String.format("%s", salesTable.getMember_name()));
        billHoler.textViewTable.setText(String.valueOf(salesTable.getMember_phone()));
        billHoler.textViewTake.setText(salesTable.getCIT_MEMO());
        billHoler.textViewReceipts.setText(holder.itemView.getContext().getString(
                salesTable.getCIT_Status() == 0 ?
                R.string.No_payment : R.string.Repayment_made));

        // Selection takes precedence over striping; unselected even rows use the interval color
        // and odd rows the plain background.
        if (selectPos == i){
            holder.itemView.setBackgroundResource(R.color.item_selected);
        }else if (i%2 == 0){
            holder.itemView.setBackgroundResource(R.color.item_interval);
        }else{
            holder.itemView.setBackgroundResource(R.color.item_background);
        }
        // Example: with row 0 selected, tapping row 3 sets selectPos to 3, redraws row 3, then
        // redraws row 0 so it loses the highlight, and records 3 as the last selection.
        holder.itemView.setOnClickListener(v -> {
            selectPos = i;
            notifyItemChanged(selectPos);
            if (lastSelectPos != -1)
                notifyItemChanged(lastSelectPos);
            lastSelectPos = selectPos;
        });

    }

    @Override
    public int getItemCount() {
        return mSalesTables != null ? mSalesTables.size() : 0;
    }

    /**
     * Keeps the given list reference and resets the selection to the first row, since old
     * positions may not exist in the new data.
     */
    public void setData(List<SalesTable> list){
        this.mSalesTables = list;
        lastSelectPos = 0;
        selectPos = 0;
        notifyDataSetChanged();
    }


    public class BillHoler extends RecyclerView.ViewHolder{
        public CustomSortView textViewNumber;
        public CustomSortView textViewReceivable;
        public CustomSortView textViewChange;
        public CustomSortView textViewTable;
        public CustomSortView textViewTake;
        public CustomSortView textViewReceipts;

        public BillHoler(View itemView) {
            super(itemView);
            textViewNumber = (CustomSortView) itemView.findViewById(R.id.textView_bill_number);
            textViewReceivable = (CustomSortView) itemView.findViewById(R.id.textView_bill_receivable);
            textViewChange = (CustomSortView) itemView.findViewById(R.id.textView_bill_small_change);
            textViewTable = (CustomSortView) itemView.findViewById(R.id.textView_bill_table);
            textViewTake = (CustomSortView) itemView.findViewById(R.id.textView_bill_take);
            textViewReceipts = (CustomSortView) itemView.findViewById(R.id.textView_bill_receipts);
        }
    }
}
