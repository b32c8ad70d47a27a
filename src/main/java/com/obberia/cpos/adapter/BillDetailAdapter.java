/*
 * Lists the goods lines of a bill in an AdapterView, one BillDetail per row, showing name,
 * quantity and amount.
 */
package com.obberia.cpos.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.bean.BillDetail;
import com.obberia.cpos.R;
import com.obberia.util.DoubleUtils;

import java.util.List;

public class BillDetailAdapter extends BaseAdapter {

    private List<BillDetail> list;

    public BillDetailAdapter(List<BillDetail> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view rather than an error.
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
        BillDetail detail  = list.get(i);
        // A header_bill_detail row is inflated on each call and given a transparent background, so
        // the container's own background shows through.
        converView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_bill_detail, viewGroup, false);
        TextView tvName = converView.findViewById(R.id.name_bill_detail);
        TextView tvNum = converView.findViewById(R.id.num_bill_detail);
        TextView tvAt = converView.findViewById(R.id.amt_bill_detail);
        converView.setBackgroundColor(Color.TRANSPARENT);
        tvName.setText(detail.getGoodsName());
        // The quantity string is converted with DoubleUtils.string2Double and printed with three
        // decimals, so a parsed value of 2.5 shows as 2.500. The amount below is shown as stored.
        tvNum.setText(String.format("%.3f", DoubleUtils.string2Double(detail.getNum())));
        tvAt.setText(detail.getAmt());
        return converView;
    }
}
