/*
 * Lists the goods lines of one stock order and uses the order type to choose which bean fields
 * fill the quantity, price and amount columns. The owner sets the type and the detail list and
 * then refreshes the view, because neither setter notifies it. Each row formats the chosen numbers
 * to three decimals. Money columns stay masked unless the price privilege is granted.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.bean.YHDetailBean;
import com.obberia.cpos.R;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods lines of a stock order. The columns follow the header of BusinessKucunActivity for the
 * order type: "1" quantity, distribution price and subtotal; "2"/"3" purchase quantity, price and
 * amount; "5" real and profit quantity; "6" quantity only; others quantity, price and amount.
 */
public class KucunDetailAdapter extends BaseAdapter {
    /**
     * The list starts empty, so there are no rows until setDetailsList runs. A null passed later
     * also counts as empty.
     */
    private List<YHDetailBean.DataBean.DetailsBean> detailsList = new ArrayList<>();
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setDetailsList(List<YHDetailBean.DataBean.DetailsBean> detailsList) {
        this.detailsList = detailsList;
    }

    @Override
    public int getCount() {
        return detailsList == null ? 0 : detailsList.size();
    }

    @Override
    public Object getItem(int position) {
        return detailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.kucun_detail_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YHDetailBean.DataBean.DetailsBean bean = detailsList.get(position);
        holder.name.setText(bean.getGoodsName());
        holder.unit.setText(bean.getUnitName());
        // Both columns are made visible first, because a recycled row may still have them hidden
        // from an earlier binding under type "5" or "6".
        holder.price.setVisibility(View.VISIBLE);
        holder.amount.setVisibility(View.VISIBLE);
        double number;
        double price;
        double amount;
        // Under type "1", getAmount fills the quantity column, while under the fallback branch
        // getAmount fills the amount column.
        if ("1".equals(type)) {
            number = bean.getAmount();
            price = bean.getDistributionPrice();
            amount = bean.getSubtotal();
        } else if ("2".equals(type) || "3".equals(type)) {
            number = bean.getPurchaseQuantity();
            price = bean.getPurchasePrice();
            amount = bean.getTotalAmount();
        } else if ("5".equals(type)) {
            number = bean.getReallyQuantity();
            price = 0;
            amount = bean.getCheckQuantity();
            holder.price.setVisibility(View.GONE);
        } else if ("6".equals(type)) {
            number = bean.getQuantity();
            price = 0;
            amount = 0;
            holder.price.setVisibility(View.GONE);
            holder.amount.setVisibility(View.GONE);
        } else {
            number = bean.getQuantity();
            price = bean.getPrice();
            amount = bean.getAmount();
        }
        holder.number.setText(MathUtils.getFormatNumber3Dec(number));
        // Only type "5" is treated as non-money, because its columns hold quantities and show even
        // without price privilege. For example, a type "2" row without privilege shows its
        // quantity but "****" for price and amount. Under type "6" the hidden columns get masked
        // or zero text that is never seen.
        boolean isMoney = !"5".equals(type);
        if (BaseUtil.isPricePrivilege() || !isMoney) {
            holder.price.setText(MathUtils.getFormatNumber3Dec(price));
            holder.amount.setText(MathUtils.getFormatNumber3Dec(amount));
        } else {
            holder.price.setText("****");
            holder.amount.setText("****");
        }
        // Even positions use item_interval and odd ones use item_background, as in the other
        // detail lists.
        convertView.setBackgroundResource(position % 2 == 0 ? R.color.item_interval : R.color.item_background);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView number;
        TextView unit;
        TextView price;
        TextView amount;

        ViewHolder(View view) {
            name = view.findViewById(R.id.tv_kucun_name);
            number = view.findViewById(R.id.tv_kucun_number);
            unit = view.findViewById(R.id.tv_kucun_unit);
            price = view.findViewById(R.id.tv_kucun_price);
            amount = view.findViewById(R.id.tv_kucun_amount);
        }
    }
}
