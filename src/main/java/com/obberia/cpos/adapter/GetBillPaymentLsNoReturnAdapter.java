/*
 * Shows the payments of a Sale as rows of name and signed amount, and hides the status, query and
 * spinner views on every bind. setSalesTable may append a fixed-name change row built from the
 * sale's change amount, and addAllData replaces all rows. Because addAllData clears the list, the
 * change row only survives if it is added after addAllData.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.Sale;
import com.obberia.bean.SalePayment;
import com.obberia.cpos.R;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看小票对话框中的支付信息（交款详情）
 */
public class GetBillPaymentLsNoReturnAdapter extends RecyclerView.Adapter<GetBillPaymentLsNoReturnAdapter.GetBillViewHolder>{

    /**
     * Backing rows shared by addAllData, which replaces them, and addData, which appends.
     */
    private List<SalePayment> mList = new ArrayList<>();
    private Context mContext;

    public GetBillPaymentLsNoReturnAdapter(Context context) {
        mContext = context;
    }

    /**
     * Ignores a null sale and a zero change amount. For a refund sale the change is negated, e.g.
     * -2.50 becomes 2.50; otherwise it is used as is. The row gets the fixed change name and no
     * refund or long-amount flag set here. Each call appends another row.
     */
    public void setSalesTable(Sale sale){
        if(sale == null){
            return;
        }

        if(sale.getChangeAmount() != 0) {
            SalePayment payment = new SalePayment();
            //flag 退款是负负得正
            if (sale.isRefund()) {
                payment.setAmount(sale.getChangeAmount()==0?sale.getChangeAmount():-sale.getChangeAmount());
            } else {
                payment.setAmount(sale.getChangeAmount());
            }
            payment.setPaymentName("找零");
            addData(payment);
        }
    }

    @Override
    public GetBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.head_payment_details_bill, parent, false);
        return new GetBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetBillViewHolder holder, final int position) {
        final SalePayment salePayment = mList.get(position);


        LogUtil.D(">>>>>>>>>>>amount : "+salePayment.getAmount());
        // Long-amount rows get a suffix from a string resource resolved through the item view's
        // context.
        if(salePayment.isLongAmount()){
            holder.mTextViewName.setText(salePayment.getPaymentName() + holder.itemView.getContext().getString(R.string.long_amount));
        }
        else {
            holder.mTextViewName.setText(salePayment.getPaymentName());
        }

        //设置负交款金额（退款单）
        if (salePayment.isRefund()) {
            if(salePayment.isLongAmount() == true) {
                holder.mTextViewAmount.setText(salePayment.getAmount()+"");
            }
            else{
                holder.mTextViewAmount.setText("-" + salePayment.getAmount());
            }
        } else {
            if(salePayment.isLongAmount() == true) {
                holder.mTextViewAmount.setText("-" + salePayment.getAmount());
            }
            else{
                holder.mTextViewAmount.setText(salePayment.getAmount()+"");
            }
        }

        //不显示交易状态
        holder.statusView.setVisibility(View.GONE);
        holder.queryView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);

        holder.queryView.setOnClickListener(v -> {
            /**
             * flag 双击事件
             */
            if (ButtonUtils.isFastDoubleClick(R.id.query_bill_detail)) {
                return;
            }
            holder.queryView.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    //顺便刷新
    public void addAllData(List<SalePayment> data) {
        // A null list leaves the current rows; any other list, even an empty one, replaces them.
        if (data != null) {
            this.mList.clear();
            this.mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Null is ignored; each non-null payment is appended and the whole list redrawn.
     */
    public void addData(SalePayment s) {
        if (s != null) {
            this.mList.add(s);
            notifyDataSetChanged();
        }
    }



    public static class GetBillViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextViewName;
        private TextView mTextViewAmount;

        private TextView statusView;
        private TextView queryView;

        private ProgressBar progressBar;

        public GetBillViewHolder(View itemView) {
            super(itemView);

            mTextViewName = (TextView)itemView.findViewById(R.id.name_bill_detail);
            mTextViewAmount = (TextView)itemView.findViewById(R.id.amt_bill_detail);

            statusView = itemView.findViewById(R.id.status_pay_bill_detail);
            queryView = itemView.findViewById(R.id.query_bill_detail);
            this.progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bill_detail);

        }
    }


}
