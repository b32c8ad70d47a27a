/*
 * Shows a bill's payments as a compact list of name and signed amount, with no status or query
 * controls. addAllData replaces the rows, and onBindViewHolder applies the face-payment rename,
 * the long-amount suffix and the same sign rule as the payment details list, printing the amounts
 * unformatted.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.SalesAndPayment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看小票对话框中的支付信息
 */
public class GetBillPaymentDialogAdapter extends RecyclerView.Adapter<GetBillPaymentDialogAdapter.GetBillViewHolder>{

    private List<SalesAndPayment> mList = new ArrayList<>();
    private Context mContext;

    public GetBillPaymentDialogAdapter(Context context) {
        mContext = context;
    }

    @Override
    public GetBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.head_payment_last_bill, parent, false);
        return new GetBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetBillViewHolder holder, final int position) {
        final SalesAndPayment salesAndPayment = mList.get(position);

        String extraInfo = salesAndPayment.getExtraInfo();
        // Unlike the details adapter, this does not skip the literal text "null"; that value fails
        // JSON parsing and is only logged by the catch below.
        if (TextUtils.isEmpty(extraInfo) == false) {
            try {
                JSONObject jsonObject = new JSONObject(extraInfo);

                //flag 米雅人脸支付时展示名称有所变化
                if (jsonObject.has("isFace")) {
                    // Only "true" in any letter case triggers the rename, and the new name is
                    // written into the list entry, so it persists.
                    if (Boolean.parseBoolean(jsonObject.getString("isFace"))) {
                        if ("Q1".equals(salesAndPayment.getPayment_code())) {
                            salesAndPayment.setPayment_name("米雅-微信");
                        }
                        else if ("Q3".equals(salesAndPayment.getPayment_code())) {
                            salesAndPayment.setPayment_name("米雅-支付宝");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(salesAndPayment.getIs_long_amount() == 1){
            // The long-amount suffix comes from a string resource through the item view's context,
            // so it follows the device locale.
            holder.mTextViewName.setText(salesAndPayment.getPayment_name() + holder.itemView.getContext().getString(R.string.long_amount));
        }
        else {
            holder.mTextViewName.setText(salesAndPayment.getPayment_name());
        }
        //设置负交款金额（退款单）
        if (salesAndPayment.getIs_refund() == 1) {
            if(salesAndPayment.getIs_long_amount() == 1) {
                holder.mTextViewAmount.setText(salesAndPayment.getAmount()+"");
            }
            else{
                holder.mTextViewAmount.setText("-" + salesAndPayment.getAmount());
            }
        } else {
            if(salesAndPayment.getIs_long_amount() == 1) {
                holder.mTextViewAmount.setText("-" + salesAndPayment.getAmount());
            }
            else{
                holder.mTextViewAmount.setText(salesAndPayment.getAmount()+"");
            }
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    //顺便刷新
    public void addAllData(List<SalesAndPayment> data) {
        // A null list is ignored; any other list replaces the current rows and redraws everything.
        if (data != null) {
            this.mList.clear();
            this.mList.addAll(data);
            notifyDataSetChanged();
        }
    }


    public static class GetBillViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextViewName;
        private TextView mTextViewAmount;

        public GetBillViewHolder(View itemView) {
            super(itemView);

            mTextViewName = (TextView)itemView.findViewById(R.id.name_bill_detail);
            mTextViewAmount = (TextView)itemView.findViewById(R.id.amt_bill_detail);

        }
    }
}
