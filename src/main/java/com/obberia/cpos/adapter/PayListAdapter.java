/*
 * Shows per-payment money totals as a ranked RecyclerView list, plus one extra final row that
 * holds the sum of all amounts. Each row shows a rank, a payment name and an amount formatted by
 * ContextUtil.toTwoFloat. Column widths are set from the screen width when a holder is created.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.util.LayoutUtil;
import com.obberia.db.entity.PaymentReport;
import com.obberia.safekeyboard.DisplayUtils;
import com.obberia.util.ContextUtil;

import java.util.List;

public class PayListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<PaymentReport> list;

    public PayListAdapter(Context context,List<PaymentReport>list){
        this.mContext=context;
        this.list=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,  int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pay_recycleviewitem,viewGroup,false);
        return new PayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PayHolder holder=(PayHolder) viewHolder;

        // The row at index list.size(), or the only row when list is null, is the total row. For
        // example, amounts 12.5 and 7.5 sum to 20.0, which is passed as "20.0" to toTwoFloat.
        if (list==null || i==list.size()){
            holder.textViewRank.setText("");
            holder.textViewPayment.setText(holder.itemView.getContext().getString(R.string.total));
            double money=0.00;
            for (int x=0;list!=null && x<list.size();x++){
                money=money+list.get(x).getMoney();
            }
            String strMoney=money+"";
            holder.textViewMoney.setText(ContextUtil.toTwoFloat(strMoney));
        }else {
            // Ranks are 1-based, so index 0 shows "1".
            holder.textViewRank.setText(""+(i+1));
            holder.textViewPayment.setText(list.get(i).getPayment().getPayment_name());
            String strMoney=list.get(i).getMoney()+"";
            holder.textViewMoney.setText(ContextUtil.toTwoFloat(strMoney));
        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the number of entries because of the total row, so a null
        // list still shows a total of zero.
        if (list!=null){
            return list.size()+1;
        }else {
            return 1;
        }
    }

    /**
     * This is an inner class because it reads the outer mContext to get the screen width.
     */
    public class PayHolder extends RecyclerView.ViewHolder{
        TextView textViewRank,textViewPayment,textViewMoney;
        public PayHolder(@NonNull View itemView) {
            super(itemView);
            textViewRank=(TextView)itemView.findViewById(R.id.textView_payment_list_rankingitem);
            textViewPayment=(TextView)itemView.findViewById(R.id.textView_payment_list_paymentitem);
            textViewMoney=(TextView)itemView.findViewById(R.id.textView_payment_list_moneyitem);
            // Each of the three columns gets the same width argument of 33 relative to the screen
            // width through LayoutUtil.setWidthShort.
            LayoutUtil.setWidthShort(textViewRank,33,DisplayUtils.getScreenWidth(mContext));
            LayoutUtil.setWidthShort(textViewPayment,33,DisplayUtils.getScreenWidth(mContext));
            LayoutUtil.setWidthShort(textViewMoney,33,DisplayUtils.getScreenWidth(mContext));
        }
    }
}
