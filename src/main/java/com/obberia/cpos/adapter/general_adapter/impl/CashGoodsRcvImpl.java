/*
 * Renders goods as grid cells: onCreateViewHolder picks a large or standard cell layout from the
 * sale config, and onBindViewHolder fills the name, price, unit, picture and background. The sale
 * config and the column/font array are fetched once, when the instance is created. An optional
 * callback supplies goods query params on every bind, and those params decide whether the spec
 * name is appended. The GeneralRcvConfigBean's select type decides whether selection is drawn at
 * all.
 */
package com.obberia.cpos.adapter.general_adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obberia.api.PosUrl;
import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvConfigBean;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvViewHolder;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvViewHolderHelper;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralViewInterface;
import com.obberia.db.entity.Goods;
import com.obberia.global.AppBaseData;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.util.BaseUtil;

import java.util.List;

public class CashGoodsRcvImpl implements IGeneralViewInterface<Goods>{

    private final ConfigBean configBean = BaseUtil.getSaleConfig();
    private final int[] cols = BaseUtil.getColumnAndFontSize();
    /**
     * Optional; without it, or when it returns null params, the spec name is never shown.
     */
    private ProductWrapper2ParamsCallback mOnProductWrapper2ParamsCallback;
    private final GeneralRcvConfigBean mGeneralRcvConfigBean;

    public void setOnProductWrapper2ParamsCallback(ProductWrapper2ParamsCallback onProductWrapper2ParamsCallback) {
        this.mOnProductWrapper2ParamsCallback = onProductWrapper2ParamsCallback;
    }

    public CashGoodsRcvImpl(GeneralRcvConfigBean generalRcvConfigBean) {
        this.mGeneralRcvConfigBean = generalRcvConfigBean;
    }

    @Override
    public View onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Goods-visible mode 2 selects the large cell; any other value uses the standard grid
        // cell.
        if(configBean.getGoodsVisible() == 2){
            layout = R.layout.item_goodsview_bigmode;
        }else{
            layout = R.layout.adapter_goods_gridviewitem;
        }
        // Inflated with a null root, so the cell gets no layout params from the parent at this
        // point.
        return View.inflate(parent.getContext(), layout, null);
    }

    @Override
    public void onBindViewHolder(GeneralRcvViewHolder viewHolder, int position, RcvItemWrapperData<Goods> item,
                                 List<RcvItemWrapperData<Goods>> datas, Context mContext) {
        boolean showSpec = false;
        final ProductWrapper2ParamsCallback callback = mOnProductWrapper2ParamsCallback;
        if(callback != null) {
            GoodsQueryParams queryParams = callback.getParams();
            if (queryParams != null) {
                // Spec names are shown only when a callback exists, returns params, and those
                // params do not have isFilterGuige set.
                showSpec = !queryParams.isFilterGuige();
            }
        }
        Goods goods = item.getT();
        GeneralRcvViewHolderHelper helper = viewHolder.getViewHolderHelper();
        configBean.getGoodsVisible();
        int visible = configBean.getGoodsVisible();
        //设置字体大小
        int textSize = cols[3];
        // Only a positive fourth entry of the array overrides the text size; zero or a negative
        // value keeps the sizes from the layout.
        if (textSize > 0) {
            setTextSize(helper.getView(R.id.textView_goods_name), textSize);
            setTextSize(helper.getView(R.id.textView_goods_price), textSize);
            setTextSize(helper.getView(R.id.textView_goods_unit), textSize);
        }
        //设置商品折扣标识
        helper.setGone(R.id.imageView_goods_label, false);

        // Mode 1 hides the picture area; every other mode loads the picture.
        if (visible == 1) {
            //不显示图片时隐藏图片区域
            helper.setGone(R.id.imageView_goods_picture, false)
                    .setGone(R.id.view_goods, false);
        } else {
            //加载商品图片
            View view = helper.getView(R.id.imageView_goods_picture);
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                if (!BaseUtil.isNull(goods.getPhoto())) {
                    // A photo value containing "http" is loaded as given; otherwise it is prefixed
                    // with PosUrl.imageUrlHeader, e.g. "a/b.png" becomes imageUrlHeader +
                    // "a/b.png". A failed load shows the default goods drawable.
                    if (goods.getPhoto().contains("http")) {
                        Glide.with(mContext)
                                .load(goods.getPhoto())
                                .thumbnail(0.1f)
                                .error(R.drawable.good_normal)
                                .into(imageView);
                    } else {
                        Glide.with(mContext)
                                .load(PosUrl.imageUrlHeader + goods.getPhoto())
                                .thumbnail(0.1f)
                                .error(R.drawable.good_normal)
                                .into(imageView);
                    }
                } else {
                    // Set explicitly so a recycled cell does not keep the previous item's image.
                    // The pending request on this view is cleared first so it cannot overwrite it.
                    Glide.clear(imageView);
                    imageView.setImageResource(R.drawable.good_normal);
                }
            }
        }
        String goodsName = goods.getGoods_name();
        // With specs shown and a spec name that BaseUtil.isNull accepts, a name "Cola" and spec
        // "500ml" become "Cola(500ml)".
        if (showSpec) {
            String standardName = goods.getStandardName();
            if (!BaseUtil.isNull(standardName)) {
                goodsName = String.format("%s(%s)", goods.getGoods_name(), standardName);
            }
        }
        //设置商品名称
        helper.setText(R.id.textView_goods_name, goodsName);
        // The real price from BaseUtil.getRealPriceForCpos is formatted to two decimals by
        // MathUtils and parsed back. String.valueOf then renders the double, e.g. 12.0 as "12.0",
        // before BaseUtil.removeUselessZeroAfterDot processes the text.
        double price = Double.parseDouble(MathUtils.getFormatNumber2Dec(BaseUtil.getRealPriceForCpos(goods,null, -1.0)));
        // Money type 0 prefixes the ￥ sign; any other type shows the bare number.
        if(AppBaseData.getInstance().getMoneyType()==0) {
            helper.setText(R.id.textView_goods_price, "￥" + BaseUtil.removeUselessZeroAfterDot(String.valueOf(price)));
        }else{
            helper.setText(R.id.textView_goods_price, BaseUtil.removeUselessZeroAfterDot(String.valueOf(price)));
        }
        // The unit always gets a leading slash, e.g. "/kg"; a null unit name renders as "/null".
        helper.setText(R.id.textView_goods_unit, String.format("/%s", goods.getGoodsUnitName()));
        // Select type 0 never draws selection; other types use the stroke drawable for selected
        // items. Every branch sets a background, so a recycled cell does not keep the previous
        // item's state.
        if(mGeneralRcvConfigBean.getSelectType() == 0){
            viewHolder.itemView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }else{
            if(item.isSelected()){
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_select_stroke);
            }else{
                viewHolder.itemView.setBackgroundResource(R.drawable.keyboard_select_dialog);
            }
        }
    }

    /**
     * Does nothing for null or non-text views; the size is in scaled pixels, as
     * TextView.setTextSize(float) uses them.
     */
    private void setTextSize(View view, int size) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(size);
        }
    }

    /**
     * Queried on every bind for the current goods query params.
     */
    public interface ProductWrapper2ParamsCallback {
        GoodsQueryParams getParams();
    }
}
