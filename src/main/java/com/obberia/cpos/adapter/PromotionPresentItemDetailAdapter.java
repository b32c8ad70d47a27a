/*
 * Lists the chosen goods of one gift group, reusing the holder and hsj_vip_giveinfodetail_item
 * layout of VipGiveInfoDetailAdapter. Here the holder's detailSerialno, detailPretype and
 * detailPrevalue fields carry the goods name, the amount and the real price.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.util.MathUtils;

import java.util.List;

/**
 * Goods of one gift group: name, quantity and price.
 */
public class PromotionPresentItemDetailAdapter extends BaseAdapter {
    private Context context;
    private List<HaveChooseItem> items;

    public PromotionPresentItemDetailAdapter(Context context, List<HaveChooseItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null item list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipGiveInfoDetailAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hsj_vip_giveinfodetail_item, null);
            holder = new VipGiveInfoDetailAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VipGiveInfoDetailAdapter.ViewHolder) convertView.getTag();
        }
        HaveChooseItem item = items.get(position);
        // The name is read through item.getGoods, so each HaveChooseItem shown here must carry its
        // goods.
        holder.detailSerialno.setText(item.getGoods().getGoods_name());
        // Amount and real price are both formatted to three decimals. Unlike the order detail
        // lists, this list applies no price privilege check.
        holder.detailPretype.setText(MathUtils.getFormatNumber3Dec(item.getAmount()));
        holder.detailPrevalue.setText(MathUtils.getFormatNumber3Dec(item.getRealPrice()));
        return convertView;
    }
}
