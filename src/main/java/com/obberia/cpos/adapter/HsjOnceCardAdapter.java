/*
 * Lists the once-card goods held in one HsjOnceCardBean, using its getData list as the rows. Each
 * row's check box writes straight into the matching DataBean's check flag, so the caller reads the
 * choices back from the bean returned by getHsjOnceCardBeans. setHsjOnceCardBeans swaps in a new
 * bean and refreshes the list.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obberia.cpos.R;
import com.obberia.db.entity.HsjOnceCardBean;

/**
 * Usable once-card goods with a check box each: goods code and remaining count.
 */
public class HsjOnceCardAdapter extends BaseAdapter {
    private Context context;
    private HsjOnceCardBean hsjOnceCardBeans;

    public HsjOnceCardAdapter(Context context, HsjOnceCardBean hsjOnceCardBeans) {
        this.context = context;
        this.hsjOnceCardBeans = hsjOnceCardBeans;
    }

    public HsjOnceCardBean getHsjOnceCardBeans() {
        return hsjOnceCardBeans;
    }

    public void setHsjOnceCardBeans(HsjOnceCardBean hsjOnceCardBeans) {
        this.hsjOnceCardBeans = hsjOnceCardBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null bean and a bean with a null data list both count as zero rows.
        return hsjOnceCardBeans == null || hsjOnceCardBeans.getData() == null ? 0 : hsjOnceCardBeans.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return hsjOnceCardBeans.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionPresentItemAdapter.GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.give_group_item, null);
            holder = new PromotionPresentItemAdapter.GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PromotionPresentItemAdapter.GroupViewHolder) convertView.getTag();
        }
        HsjOnceCardBean.DataBean bean = hsjOnceCardBeans.getData().get(position);
        // The label is the once_card_goods_rest string, formatted with the goods code and the
        // remaining quantity.
        holder.name.setText(context.getString(R.string.once_card_goods_rest, bean.getGoodsCode(), bean.getRestQuantity()));
        // The listener is cleared before setChecked. Otherwise, setting a recycled box to this
        // row's state would fire the previous row's listener and overwrite that bean's flag.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(bean.isCheck());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> bean.setCheck(isChecked));
        return convertView;
    }
}
