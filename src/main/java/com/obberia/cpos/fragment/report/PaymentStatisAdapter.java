/*
 * Shows one row per payment method with its row number, name and amount, striping rows by position
 * and highlighting the row last tapped. Selection lives in the adapter, in selectPos and
 * lastSelectPos, so a row click rebinds only the new and the previous row. A null list is allowed
 * and shows no rows.
 */
package com.obberia.cpos.fragment.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.PaymentConditions;
import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.FlavorUtil;

import java.util.List;

public class PaymentStatisAdapter extends RecyclerView.Adapter<PaymentStatisAdapter.PSViewHolder> {
    /**
     * -1 means no row; selectPos is the row to highlight, and lastSelectPos is the one to clear on
     * the next click.
     */
    private int selectPos = -1;
    private int lastSelectPos = -1;

    private List<PaymentConditions> list;

    public PaymentStatisAdapter(List<PaymentConditions> list) {
        this.list = list;
    }

    static class PSViewHolder extends RecyclerView.ViewHolder {

        public PSViewHolder(View itemView) {
            super(itemView);
            // The row layout reuses the header's view IDs, so these lookups find the row's own
            // cells.
            orderView = itemView.findViewById(R.id.textView_payment_list_ranking);
            pNameView = itemView.findViewById(R.id.textView_payment_list_payment);
            amtView = itemView.findViewById(R.id.textView_payment_list_money);
        }

        CustomSortView orderView;
        CustomSortView pNameView;
        CustomSortView amtView;
    }

    @Override
    public PSViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment_statis,viewGroup,false);
        return new PSViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PSViewHolder psViewHolder, int pos) {
        // The selected row takes priority over striping; otherwise even positions get
        // item_interval and odd ones item_background. Every branch sets a background, which
        // matters because holders are reused.
        if (selectPos == pos) {
            psViewHolder.itemView.setBackgroundResource(R.color.item_selected);
        }else if (pos %2 == 0){
            psViewHolder.itemView.setBackgroundResource(R.color.item_interval);
        }else {
            psViewHolder.itemView.setBackgroundResource(R.color.item_background);
        }

        PaymentConditions conditions = list.get(pos);
        String payType = conditions.getPaymentCode();

        String payTypeResult = conditions.getPaymentName();

        // Only on the HSJ flavor, a suffix is added for codes that PosPayment's checks accept; the
        // two checks are made separately.
        if (FlavorUtil.isHSJ()) {
            if (PosPayment.isMYWX(payType)) {
                payTypeResult += "-微信";
            }

            if (PosPayment.isMYZFB(payType)) {
                payTypeResult += "-支付宝";
            }
        }

        psViewHolder.orderView.setText(conditions.getId() + "");
        psViewHolder.pNameView.setText(payTypeResult);
        psViewHolder.amtView.setText(String.valueOf(conditions.getPaymentMoney()));

        // Example: tap row 2, then row 5. selectPos becomes 5, row 5 rebinds highlighted, row 2
        // rebinds to its stripe, and lastSelectPos becomes 5. pos is the position at bind time.
        psViewHolder.itemView.setOnClickListener(v -> {
            selectPos = pos;
            notifyItemChanged(pos);
            if (lastSelectPos !=-1) {
                notifyItemChanged(lastSelectPos);
            }
            lastSelectPos=selectPos;


        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


}
