/*
 * Fills a ListView with the goods lines of one business history order, reusing row views through a
 * ViewHolder kept in the view tag. getView formats quantity, price and total to three decimals,
 * checks BaseUtil.isPricePrivilege for each row to decide whether money may show, and stripes the
 * rows by position. The list is kept by reference, so later changes show only after the owner
 * calls notifyDataSetChanged.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.bean.BusHisProdDetail;
import com.obberia.cpos.R;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * Goods lines of a business order: name, price, quantity and total. Without price privilege the
 * price and total show "****".
 */
public class BusHisDetailAdapter extends BaseAdapter {
    private Context context;
    private List<BusHisProdDetail.DataBean.DetailBean> goods;

    public BusHisDetailAdapter(Context context, List<BusHisProdDetail.DataBean.DetailBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, and getItem and getView are only reached for positions below
        // this count.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so each row runs the four
        // findViewById lookups only once, when it is inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bus_his_detail_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BusHisProdDetail.DataBean.DetailBean bean = goods.get(position);
        holder.name.setText(bean.getGoodsName());
        holder.count.setText(MathUtils.getFormatNumber3Dec(bean.getQuantity()));
        // Quantity always shows. Price and total are masked together, so a row never shows one
        // without the other.
        if (BaseUtil.isPricePrivilege()) {
            holder.price.setText(MathUtils.getFormatNumber3Dec(bean.getSalePrice()));
            holder.total.setText(MathUtils.getFormatNumber3Dec(bean.getTotalAmount()));
        } else {
            holder.price.setText("****");
            holder.total.setText("****");
        }
        // Even positions use item_interval and odd ones use item_background, so rows 0, 2 and 4
        // are tinted.
        convertView.setBackgroundResource(position % 2 == 0 ? R.color.item_interval : R.color.item_background);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView price;
        TextView count;
        TextView total;

        ViewHolder(View view) {
            name = view.findViewById(R.id.tv_detail_name);
            price = view.findViewById(R.id.tv_detail_price);
            count = view.findViewById(R.id.tv_detail_count);
            total = view.findViewById(R.id.tv_detail_total);
        }
    }
}
