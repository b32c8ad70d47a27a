/*
 * Shows goods as a selectable list through a BaseAdapter, reusing row views through a holder
 * stored in the view tag. Each row shows photo, name with specification, unit and sale price, with
 * a background chosen from the item's checked flag. A tap toggles that flag on the Goods object
 * itself and redraws all rows. It then reports through OnGoodsItemSelectCallback whether every
 * item is now checked.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obberia.api.PosUrl;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnGoodsItemSelectCallback;
import com.obberia.cpos.view.MarqueeTextView;
import com.obberia.db.entity.Goods;
import com.obberia.util.BaseUtil;

import java.util.List;

public class KitChooseDetailAdapter extends BaseAdapter {

    private List<Goods> dataSet;

    private OnGoodsItemSelectCallback onGoodsItemSelectCallback;

    public void setOnGoodsItemSelectCallback(OnGoodsItemSelectCallback onGoodsItemSelectCallback) {
        this.onGoodsItemSelectCallback = onGoodsItemSelectCallback;
    }

    public void setDataSet(List<Goods> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public Object getItem(int i) {
        return dataSet.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, not goods ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DetailViewHolder detailViewHolder;
        // New rows are inflated and their child views cached in a DetailViewHolder tag; recycled
        // rows reuse the cached views.
        if (view == null) {
            detailViewHolder = new DetailViewHolder();
            view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.adapter_kitchoose_detail, viewGroup, false);

            //找控件id
            detailViewHolder.photoView = view.findViewById(R.id.imageView_goods_picture);
            detailViewHolder.nameView = view.findViewById(R.id.textView_goods_name);
            detailViewHolder.unitView = view.findViewById(R.id.textView_goods_unit);
            detailViewHolder.priceView = view.findViewById(R.id.textView_goods_price);
            view.setTag(detailViewHolder);
        } else {
            detailViewHolder = (DetailViewHolder) view.getTag();
        }

        final Goods goods = dataSet.get(i);

        //绑定图片
        if (!BaseUtil.isNull(goods.getPhoto())) {
            // Values containing "http" are loaded as full URLs; others are treated as paths and
            // prefixed with PosUrl.imageUrlHeader.
            if (goods.getPhoto().contains("http")) {
                Glide.with(viewGroup.getContext()).load(goods.getPhoto()).into(detailViewHolder.photoView);
            } else {
                Glide.with(viewGroup.getContext()).load(PosUrl.imageUrlHeader + goods.getPhoto()).into(detailViewHolder.photoView);
            }
        } else {
            // Clearing cancels any load started for a previous item in this recycled view before
            // the placeholder is set.
            Glide.clear(detailViewHolder.photoView);
            detailViewHolder.photoView.setImageResource(R.drawable.good_normal);
        }

        //绑定商品名及规格
        String specName = goods.getStandardName();
        // With a specification the name reads like "Cola(500ml)", without one just the goods name;
        // the unit line below reads like "/bottle".
        if (BaseUtil.isNull(specName)) {
            detailViewHolder.nameView.setText(goods.getGoods_name());
        } else {
            detailViewHolder.nameView.setText(String.format("%s(%s)", goods.getGoods_name(), specName));
        }

        //绑定单位
        detailViewHolder.unitView.setText(String.format("/%s", goods.getGoodsUnitName()));

        //绑定价格
        detailViewHolder.priceView.setText(String.valueOf(goods.getSale_price()));

        final View finalView = view;
        // isSelect is the state at bind time; the click calls notifyDataSetChanged, so each row is
        // rebound and captures the new state before the next tap.
        final boolean isSelect = goods.isChecked();
        if (isSelect) {
            finalView.setBackgroundResource(R.drawable.bg_select_stroke);
        } else {
            finalView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        //设置点击监听
        finalView.setOnClickListener((view1) -> {
            //改变该商品选择状态
            if (isSelect) {
                goods.setChecked(false);
                finalView.setBackgroundResource(R.drawable.bg_normal);
            } else {
                goods.setChecked(true);
                finalView.setBackgroundResource(R.drawable.keyboard_select_dialog);
            }

            // The rebind sets the background again from the checked flag, replacing the one set
            // just above.
            notifyDataSetChanged();

            //判断是否都选、未选
            boolean[] results = selectRes();
            // onSelectOne fires only when every item is checked; none checked or only some checked
            // both give onSelectNone. With three goods and two checked, count 2 differs from size
            // 3, so onSelectNone fires.
            if (results[0]) {
                if (onGoodsItemSelectCallback != null) {
                    onGoodsItemSelectCallback.onSelectNone();
                }
            } else {
                if (results[1]) {
                    if (onGoodsItemSelectCallback != null) {
                        onGoodsItemSelectCallback.onSelectOne();
                    }
                } else {
                    if (onGoodsItemSelectCallback != null) {
                        onGoodsItemSelectCallback.onSelectNone();
                    }

                }
            }
        });

        return view;
    }

    //判断是否都选、未选
    private boolean[] selectRes() {
        // result[0] is true when no item is checked, and result[1] when the checked count equals
        // the list size; for an empty list both are true, and the caller reads result[0] first.
        boolean[] result = new boolean[2];
        result[0] = true;

        int count = 0;
        for (Goods goods : dataSet) {
            if (goods.isChecked()) {
                result[0] = false;
                count++;
            }
        }

        if (count == dataSet.size()) {
            result[1] = true;
        } else {
            result[1] = false;
        }

        return result;
    }

    private static class DetailViewHolder {
        private ImageView photoView;
        private MarqueeTextView nameView;
        private MarqueeTextView unitView;
        private MarqueeTextView priceView;
    }
}
