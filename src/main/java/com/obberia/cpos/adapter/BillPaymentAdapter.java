/*
 * Lists a bill's payments in an AdapterView, one SalesAndPayment per row, each with a name and a
 * signed amount. Before display, a payment whose extra JSON marks isFace as true gets a fixed name
 * for codes Q1 and Q3. is_long_amount adds a suffix to the name, and together with is_refund it
 * decides the sign of the amount.
 */
package com.obberia.cpos.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.SalesAndPayment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentAdapter extends BaseAdapter {

    private List<SalesAndPayment> list;

    public BillPaymentAdapter(List<SalesAndPayment> list){
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
        SalesAndPayment payment  = list.get(i);

        converView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.head_payment_bill, viewGroup, false);
        converView.setBackgroundColor(Color.TRANSPARENT);
        TextView tvName = converView.findViewById(R.id.name_bill_detail);
        TextView tvAt = converView.findViewById(R.id.amt_bill_detail);
        // The rename is written into the list's SalesAndPayment itself, so it lasts beyond this
        // row. Malformed JSON is only logged, and the row keeps its stored name.
        try
        {
            String extraInfo = payment.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo))
            {
                JSONObject info = new JSONObject(extraInfo);
                // isFace is read as text and passed to Boolean.parseBoolean, so only "true", in
                // any letter case, triggers the rename.
                if (info.has("isFace") && Boolean.parseBoolean(info.getString("isFace")))
                {
                    if ("Q1".equals(payment.getPayment_code()))
                    {
                        payment.setPayment_name("米雅-微信");
                    } else if ("Q3".equals(payment.getPayment_code()))
                    {
                        payment.setPayment_name("米雅-支付宝");
                    }
                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        if(payment.getIs_long_amount() == 1)
        {
            tvName.setText(payment.getPayment_name() + viewGroup.getContext().getString(R.string.long_amount));
        }else
        {
            tvName.setText(payment.getPayment_name());
        }
        // A minus sign appears when exactly one of is_refund and is_long_amount equals 1. A
        // refunded payment of 12.5 shows -12.5, a refunded long amount shows 12.5, and an
        // unrefunded long amount shows -12.5.
        if(payment.getIs_refund() == 1){
            if(payment.getIs_long_amount() == 1)
            {
                tvAt.setText("" + payment.getAmount());
            }else
            {
                tvAt.setText("-" + payment.getAmount());
            }
        }else{
            if(payment.getIs_long_amount() == 1)
            {
                tvAt.setText("-" + payment.getAmount());
            }else
            {
                tvAt.setText("" + payment.getAmount());
            }
        }
        return converView;
    }
}
