/*
 * Shows a list of Goods rows, each with a picture, a name with an optional standard name, a unit
 * and a sale price, and lets the user pick at most one row. The caller supplies the list through
 * setDataSet and a callback through setOnGoodsItemSelectCallback. A click toggles the Goods' own
 * checked flag and, when checking, clears every other flag. It then rebinds all rows so the
 * backgrounds follow the flags, and asks selectRes how many rows are checked before reporting
 * onSelectOne or onSelectNone. The checked flags live in the caller's Goods objects, so the
 * selection outlives the adapter.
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

/**
 *  堂食菜品分类、规格选择适配器
 */
public class KitHsjChooseDetailAdapter extends BaseAdapter
{
    /**
     * Held by reference, not copied: clicks change the checked flags of the caller's Goods objects
     * directly.
     */
    private List<Goods> dataSet;

    /*数据监听回调*/
    private OnGoodsItemSelectCallback onGoodsItemSelectCallback;

    public void setOnGoodsItemSelectCallback(OnGoodsItemSelectCallback onGoodsItemSelectCallback)
    {
        this.onGoodsItemSelectCallback = onGoodsItemSelectCallback;
    }

    /**
     * A null list is allowed and shows nothing because getCount returns 0; every call triggers a
     * full rebind.
     */
    public void setDataSet(List<Goods> goodsList)
    {
        this.dataSet = goodsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DetailViewHolder viewHolder;
        View view;

        // A fresh row is inflated and its child views cached in a holder kept as the tag. A
        // recycled row reuses that holder, so every field below must be reset on each bind.
        if(convertView == null)
        {
            viewHolder = new DetailViewHolder();
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_kitchoose_detail, parent, false);
            viewHolder.photoView = (ImageView) view.findViewById(R.id.imageView_goods_picture);
            viewHolder.nameView = (MarqueeTextView) view.findViewById(R.id.textView_goods_name);
            viewHolder.unitView = (MarqueeTextView) view.findViewById(R.id.textView_goods_unit);
            viewHolder.priceView = (MarqueeTextView) view.findViewById(R.id.textView_goods_price);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (DetailViewHolder) convertView.getTag();
            view = convertView;
        }

        Goods temp = dataSet.get(position);

        /*设置菜品图片*/
        if(!BaseUtil.isNull(temp.getPhoto()))
        {
            // Photo paths containing http are loaded as given. Anything else is prefixed with
            // PosUrl.imageUrlHeader, so a path like goods/a.png becomes the header followed by
            // goods/a.png.
            if(temp.getPhoto().contains("http"))
                Glide.with(parent.getContext()).load(temp.getPhoto()).into(viewHolder.photoView);
            else
                Glide.with(parent.getContext()).load(PosUrl.imageUrlHeader + temp.getPhoto()).into(viewHolder.photoView);

        }
        else
        {
            // Clearing the Glide request stops an earlier load for a recycled row from landing
            // after the default picture is set.
            Glide.clear(viewHolder.photoView);
            viewHolder.photoView.setImageResource(R.drawable.good_normal);
        }

        /*设置菜品名称*/
        String standardName = temp.getStandardName();
        // With a standard name the label reads name(standard), e.g. Rice and Large give
        // Rice(Large).
        if(BaseUtil.isNull(standardName))
            viewHolder.nameView.setText(temp.getGoods_name());
        else
            viewHolder.nameView.setText(String.format("%s(%s)", temp.getGoods_name(), standardName));

        /*设置菜品单位*/
        viewHolder.unitView.setText(String.format("/%s", temp.getGoodsUnitName()));

        /*设置菜品价格*/
        viewHolder.priceView.setText(String.valueOf(temp.getSale_price()));

        // 是否选中【注意：只能单选】
        final boolean isChecked = temp.isChecked();

        // 因为view是可以复用的，所以这里要在bindview的时候设置他是否被选中的样式
        if (isChecked) {
            // Both branches set a background because a recycled row would otherwise keep the
            // previous item's selection look.
            view.setBackgroundResource(R.drawable.bg_select_stroke);
        } else {
            view.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        // isChecked is the flag at bind time. The notifyDataSetChanged below rebinds every row, so
        // each new listener sees the fresh flag, and the bind branches above replace the
        // backgrounds set here.
        view.setOnClickListener(v -> {
            // 点击切换选中状态，选中时取消其它项的选中
            if (isChecked) {
                temp.setChecked(false);
                v.setBackgroundResource(R.drawable.bg_normal);
            } else {
                temp.setChecked(true);
                for (int i = 0; i < dataSet.size(); i++) {
                    if (i != position) {
                        dataSet.get(i).setChecked(false);
                    }
                }
                v.setBackgroundResource(R.drawable.keyboard_select_dialog);
            }
            notifyDataSetChanged();

            // onSelectOne fires only when every row is checked; no checked row, or some but not
            // all, both report onSelectNone.
            final boolean[] booleans = selectRes();
            if (booleans[0]) {
                // 没有选中
                if (onGoodsItemSelectCallback != null) {
                    onGoodsItemSelectCallback.onSelectNone();
                }
            } else if (booleans[1]) {
                // 全部选中
                if (onGoodsItemSelectCallback != null) {
                    onGoodsItemSelectCallback.onSelectOne();
                }

            } else {
                // 有选中、没全部选中
                if (onGoodsItemSelectCallback != null) {
                    onGoodsItemSelectCallback.onSelectNone();
                }
            }
        });

        return view;
    }

    /**
     * 返回状态
     * @return [false, false]:有选中、没全部选中
     * [true, false]:没选中
     * [false, true]:全部选中
     */
    private boolean[] selectRes() {
        // res[0] is true when nothing is checked, and res[1] when the checked count equals the
        // list size. An empty list sets both to true; the caller tests res[0] first, so that case
        // reports onSelectNone.
        final boolean[] res = new boolean[2];
        res[0] = true; // 是否没有选中
        int selectedCount = 0;
        for (Goods goods : dataSet) {
            if (goods.isChecked()) {
                res[0] = false;
                selectedCount++;
            }
        }

        if (selectedCount == dataSet.size()) {
            // 是否全部选中
            res[1] = true;
        } else {
            res[1] = false;
        }

        return res;
    }

    /**
     * viewholder优化，避免复用view时getview每次重新获取
     */
    private static class DetailViewHolder
    {
        private ImageView photoView;
        private MarqueeTextView nameView;
        private MarqueeTextView unitView;
        private MarqueeTextView priceView;
    }
}
