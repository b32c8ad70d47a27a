/*
 * Shows the lines of a bill as rows of goods name, quantity, amount, price, discounted price and
 * an optional taste line. The adapter starts empty and gets data only through addAllData, which
 * replaces the whole list and refreshes. Quantity is formatted to three decimals and trimmed when
 * whole, and the amount is formatted to two decimals through MathUtils.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.BillDetail;
import com.obberia.cpos.R;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

public class GetBillDetailsAdapter extends RecyclerView.Adapter<GetBillDetailsAdapter.GetBillDetailsViewHolder> {

    private List<BillDetail> mList = new ArrayList<>();

    private Context mContext;

    public GetBillDetailsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public GetBillDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_details_bill, parent, false);
        return new GetBillDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetBillDetailsViewHolder holder, int position) {
        BillDetail detail = mList.get(position);
        holder.mTextViewGoodsName.setText(detail.getGoodsName());
        // Example: a num of "2" becomes 2.000 and then 2, while 1.5 stays 1.500 because only an
        // exact .000 is removed.
        holder.mTextViewGoodsNumber.setText(removeStrZero(String.format("%.3f", DoubleUtils.string2Double(detail.getNum()))));
        // The amount string goes through Double.parseDouble, which throws on null or non-numeric
        // text, unlike the quantity, which goes through DoubleUtils.
        holder.mTextViewGoodsAmount.setText(MathUtils.getFormatNumber2Dec(Double.parseDouble(detail.getAmt())));
        holder.mTextViewGoodsPrice.setText(detail.getPrice());
        holder.mTextViewDscPrice.setText(detail.getDscPrice());
        // When BaseUtil.isNull reports no taste, the line is set to GONE so it takes no space.
        // Otherwise it is made visible again, which a recycled holder needs.
        if (BaseUtil.isNull(detail.getTaste())) {
            holder.mTextViewTaste.setVisibility(View.GONE);
        } else {
            holder.mTextViewTaste.setVisibility(View.VISIBLE);
            holder.mTextViewTaste.setText(detail.getTaste());
        }
    }

    /**
     * Removes every occurrence of .000, which in a %.3f string can only be the fractional part.
     * Null is returned unchanged.
     */
    private String removeStrZero(String s) {
        String str = s;
        if (s != null) {
            if (s.contains(".000")) {
                str = s.replace(".000", "");
            }
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears the table.
     */
    public void addAllData(List<BillDetail> data) {
        if (data != null) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public static class GetBillDetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewGoodsName;
        private TextView mTextViewGoodsNumber;
        private TextView mTextViewGoodsAmount;
        private TextView mTextViewGoodsPrice;
        private TextView mTextViewDscPrice;
        private TextView mTextViewTaste;

        public GetBillDetailsViewHolder(View itemView) {
            super(itemView);
            mTextViewGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTextViewGoodsNumber = (TextView) itemView.findViewById(R.id.tv_goods_number);
            mTextViewGoodsAmount = (TextView) itemView.findViewById(R.id.tv_goods_amount);
            mTextViewGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            mTextViewDscPrice = (TextView) itemView.findViewById(R.id.tv_goods_dscprice);
            mTextViewTaste = (TextView) itemView.findViewById(R.id.tv_goods_taste);
        }
    }
}
