/*
 * Shows goods names in a grid through a BaseAdapter, one TextView per cell. Inflated cells are
 * reused through a holder kept in each view's tag. setGoodsList replaces the whole list reference
 * and redraws.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;

import java.util.List;

public class   ShowGoodsAdapter extends BaseAdapter {
    private List<Goods> goodsList;
    private Context mContext;
    public ShowGoodsAdapter(List<Goods> goodsList,Context context){
        this.goodsList=goodsList;
        this.mContext=context;
    }
    public void setGoodsList(List<Goods> goodsList){
        this.goodsList=goodsList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Expects a non-null list, since the size is read without a check.
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsHolder goodsHolder = null;
        // A new cell is inflated without a parent, and its holder is stored in the tag. A recycled
        // cell returns its holder from the tag and skips findViewById.
        if (convertView == null) {
            //填充
            convertView= View.inflate(mContext, R.layout.adapter_show_goods_gridviewitem,null);

            goodsHolder = new GoodsHolder();
            goodsHolder.textViewGoods=convertView.findViewById(R.id.goods_id);

            convertView.setTag(goodsHolder);
        } else {
            goodsHolder = (GoodsHolder) convertView.getTag();
        }
        // Every call rewrites the name, so a reused cell never shows the previous goods.
        goodsHolder.textViewGoods.setText(goodsList.get(position).getGoods_name());
        return convertView;
    }

    private class GoodsHolder {
        private TextView textViewGoods;
    }
}
