/*
 * Builds the grid cells that show each Goods item for sale: picture, name, price, an optional
 * struck-through original price, one promotion badge and stock state. Callers set the fields first
 * (type, membership, font size, quick mode, display mode), and setData then triggers a refresh.
 * getView reads those fields on every bind. Each position's inflated cell is kept in viewMap and
 * reused for that same position. Subclasses supply the cell layout through getItemLayoutId, and
 * that layout must contain every id the holder looks up.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public abstract class GoodsAdapter extends BaseAdapter {

    /**
     * Name display mode parsed from a string, where 1 appends the standard name in brackets; it
     * stays 0 until set.
     */
    private int type;
    /**
     * Membership passed to the BaseUtil price and policy lookups on every bind, so a change shows
     * only after the cells are rebound.
     */
    private Membership m;
    /**
     * Applied to the name, price and unit only when above 0, so 0 keeps the sizes from the layout.
     */
    private float fontSize;
    private Context mContext;
    private boolean noKg;
    private List<Goods> goodsList;
    /**
     * Cell cache keyed by list position; getView ignores convertView, keeps one view for each
     * position ever shown, and setData does not clear it.
     */
    private HashMap<Integer, View> viewMap;
    private boolean isQuick;

    /**
     * An empty or null string leaves the previous value, and a non-numeric one makes parseInt
     * throw NumberFormatException.
     */
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        this.type = Integer.parseInt(type);
    }

    public void setQuick(boolean quick) {
        isQuick = quick;
    }

    /**
     * Stores the caller's list reference and redraws; cells cached in viewMap stay tied to their
     * positions and are rebound with the new items.
     */
    public void setData(List<Goods> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    public List<Goods> getGoodsList() {
        return this.goodsList;
    }

    public GoodsAdapter(Context context, List<Goods> goodsList) {
        this.mContext = context;
        this.goodsList = goodsList;
        this.viewMap = new HashMap<>();
    }

    public void setM(Membership m) {
        this.m = m;
    }

    public void setNoKg(boolean noKg) {
        this.noKg = noKg;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView index the list directly.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow an item when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Goods mGoods = goodsList.get(position);
        GoodsHolder holder = null;

        View view = null;
        // A cell cached for this position is reused with its tagged holder, so nothing is inflated
        // for it again.
        if (viewMap.containsKey(position) && viewMap.get(position) != null) {
            view = viewMap.get(position);
            holder = (GoodsHolder) view.getTag();
        } else {
            // The layout comes from getItemLayoutId; with a null parent the root view gets no
            // layout params from the XML.
            view = View.inflate(mContext, getItemLayoutId(), null);
            holder = new GoodsHolder();
            holder.imageView = (ImageView) view
                    .findViewById(R.id.imageView_goods_picture);
            holder.goodName = (TextView) view
                    .findViewById(R.id.textView_goods_name);
            holder.label = (ImageView) view
                    .findViewById(R.id.imageView_goods_label);
            holder.unit = (TextView) view
                    .findViewById(R.id.textView_goods_unit);
            holder.price = (TextView) view
                    .findViewById(R.id.textView_goods_price);
            holder.guqing = (TextView) view
                    .findViewById(R.id.textView_goods_guqing);
            holder.imageViewSellOut = (ImageView) view
                    .findViewById(R.id.imageView_sell_out);
            holder.viewGoods = (View) view
                    .findViewById(R.id.view_goods);

            holder.tvOld = view.findViewById(R.id.textView_hua_goods_unit);
            // The tag carries the holder so a cached cell can be rebound without findViewById.
            view.setTag(holder);
            viewMap.put(position, view);
        }

        if (!BaseUtil.isNull(mGoods.getPhoto())) {
            // Only the part after the last slash is kept, so a photo path a/b/x.jpg is looked up
            // as x.jpg under the photo folder of the download directory.
            String photose = mGoods.getPhoto().substring(mGoods.getPhoto().lastIndexOf("/") + 1);
            String name = GlobalPathConfig.getDownloadDir() + "/" + "photo" + "/" + photose;
            File file = new File(name);
            // The 0.1 thumbnail loads a tenth-size preview first, and the default drawable is
            // shown if the file cannot be loaded.
            Glide.with(mContext).load(file).thumbnail(0.1f).error(R.drawable.good_normal).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.good_normal);
        }


        String text = mGoods.getGoods_name();
        // Example: name Cola with standard name 500ml is shown as Cola(500ml); an empty standard
        // name adds nothing.
        if (type == 1) {
            String standardName = mGoods.getStandardName();
            if (!TextUtils.isEmpty(standardName)) {
                text += "(" + standardName + ")";
            }
        }


        if (fontSize > 0) {
            holder.goodName.setTextSize(fontSize);
            holder.price.setTextSize(fontSize);
            holder.unit.setTextSize(fontSize);
        }
        holder.goodName.setText(text);
        // 如果是打折的商品
        boolean isDiscountGood = mGoods.getIsDiscount() == 1 ? true : false;
        mGoods.getIs_open_price();

        // The real selling price from BaseUtil, formatted to two decimals and parsed back, so the
        // comparisons below use the rounded value.
        double dPrice = Double.valueOf(MathUtils.getFormatNumber2Dec(BaseUtil.getRealPriceForCpos(mGoods, m, -1.0)));// 实售价

        double salePrice = mGoods.getSale_price();// 原价


        // 显示划线
        if (salePrice != dPrice && AppBaseData.getInstance().isShowGoodsHua()) {
            holder.tvOld.setVisibility(View.VISIBLE);
            holder.tvOld.setText(String.valueOf(salePrice));
            holder.tvOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tvOld.setVisibility(View.GONE);
        }


        // Money type 0 prefixes both prices with a fixed symbol; any other type shows the bare
        // current price, and the old price keeps the plain value set above.
        if (AppBaseData.getInstance().getMoneyType() == 0) {
            holder.price.setText("\uffE5" + BaseUtil.removeUselessZeroAfterDot(dPrice));
            holder.tvOld.setText("\uffE5" + BaseUtil.removeUselessZeroAfterDot(salePrice));
        } else
            holder.price.setText(BaseUtil.removeUselessZeroAfterDot(dPrice));

        // The unit is shown after a slash, for example /kg.
        holder.unit.setText(String.format("/%s", mGoods.getGoodsUnitName()));


        if (isQuick)
            holder.unit.setTextColor(Color.parseColor("#FFFF00"));

        // Price type 2 clears the weighed flag, and weighed goods never get the odd-even badge.
        boolean isWeighd = mGoods.getTo_weigh() == 1 ? true : false;
        if (mGoods.getPriceType() == 2)
            isWeighd = false;
        boolean buyGive = mGoods.getBuyGiveProm() != null ? true : false;
        boolean jiouPrice = mGoods.getOddEvenProm() != null;
        if (isWeighd)
            jiouPrice = false;
        boolean fullReducePrice = mGoods.getFullReduceProm() != null;
        boolean isSpecialGood = mGoods.getIsSpecialGood() == 1 ? true : false;
        boolean isRecommend = mGoods.getIs_recommended() == 1 ? true : false;
        boolean isNewgood = mGoods.getIsNewgood() == 1 ? true : false;
        boolean userFavor = BaseUtil.usedFavor(m);
        // At most one badge shows, and the first match wins in this order: buy-give, odd-even,
        // full-reduce, special or member price, quantity promotion, recommended, new.
        if (buyGive) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setBackgroundResource(R.drawable.buy_give);
        } else if (jiouPrice) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setBackgroundResource(R.drawable.jiou);
        } else if (fullReducePrice) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setBackgroundResource(R.drawable.full_reduce);
        } else if (isSpecialGood || userFavor) {
            // Price type 1 hides the badge, 2 depends on the membership policy, and 3 shows the
            // special-price badge; any other value leaves the label as the cached cell last had
            // it.
            int priceType = BaseUtil.getPriceType(mGoods, m);
            if (priceType == 1) { // 原价
                holder.label.setVisibility(View.GONE);
            } else if (priceType == 2) {
                // Policy 2 and policy 3 are told apart by calling getPlolicy twice on the same
                // membership.
                boolean isIntegral = BaseUtil
                        .getPlolicy(m) == 2 ? true : false;
                boolean isDiscount = BaseUtil
                        .getPlolicy(m) == 3 ? true : false;
                if (isIntegral) {
                    // The member badge shows only when the real price differs from the sale price,
                    // for example 9.5 against 10.
                    if (dPrice == mGoods.getSale_price()) {

                        holder.label.setVisibility(View.GONE);
                    } else {
                        holder.label.setBackgroundResource(R.drawable.promotion_member);
                        holder.label.setVisibility(View.VISIBLE);
                    }
                } else if (isDiscount && isDiscountGood) {
                    holder.label.setBackgroundResource(R.drawable.discount);
                    holder.label.setVisibility(View.VISIBLE);
                } else {
                    holder.label.setVisibility(View.GONE);
                }
            } else if (priceType == 3) { // 特价
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setBackgroundResource(R.drawable.promotion);
            }
        } else if (mGoods.isPartiQP()) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setBackgroundResource(R.drawable.quantity_prom);
        } else if (isRecommend) {
            holder.label.setBackgroundResource(R.drawable.hotsell);
            holder.label.setVisibility(View.VISIBLE);
        } else if (isNewgood) {
            holder.label.setBackgroundResource(R.drawable.new_product);
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }

        // A negative value means stock is not tracked, 0 means sold out, and a positive value
        // shows the remaining count in red; for example 3 fills the text with 3.
        int goods_guqing = mGoods.getGuqing();
        if (goods_guqing >= 0) {
            if (goods_guqing == 0) {
                holder.imageViewSellOut.setVisibility(View.VISIBLE);
                holder.guqing.setVisibility(View.GONE);
            } else {
                holder.guqing.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the sold-out image's space in the layout, while GONE removes the
                // stock text entirely.
                holder.imageViewSellOut.setVisibility(View.INVISIBLE);
                holder.guqing.setText(String.format("剩%s份", mGoods.getGuqing()));
                holder.guqing.setTextColor(Color.RED);
            }
        } else {
            holder.imageViewSellOut.setVisibility(View.INVISIBLE);
            holder.guqing.setVisibility(View.GONE);
        }
        // Mode 1 hides the picture and view_goods and pins the badge to the right by adding a rule
        // to the label's existing params; other values leave the layout as it is.
        if (goodShow == 1) {
            holder.imageView.setVisibility(View.GONE);
            holder.viewGoods.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.label.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.label.setLayoutParams(layoutParams);
        }
        return view;
    }

    private int goodShow;

    public void setGoodShow(int status) {
        goodShow = status;
    }

    /**
     * Views looked up once per cached cell and reached again through the view tag.
     */
    private class GoodsHolder {
        private TextView goodName;
        private ImageView imageView;
        private ImageView label;
        private TextView unit;
        private TextView price;
        private TextView guqing;
        private TextView tvOld;
        private ImageView imageViewSellOut;
        private View viewGoods;
    }

    /**
     * 一行的最大个数
     *
     * @param content 内容
     * @param paint   画笔
     * @param width   控件宽度
     * @return
     */
    private float getLineMaxNumber(String content, TextPaint paint, float width) {
        // Estimates the characters per line from the average glyph width: 10 characters measuring
        // 200 px give 20 px each, so a width of 300 gives 15.0; null or empty text gives 0.
        if (content == null || "".equals(content)) {
            return 0;
        } else {

            //获取文本控件的总体长度
            float textSize = paint.measureText(content);
            LogUtil.D("总体长度 : " + textSize + ",控件总宽度:" + width);
            //单个文字宽度
            float singleNumberTextSize = textSize / content.length();
            LogUtil.D("单个文字的宽度 : " + singleNumberTextSize);
            //一行的最大数字
            return width / singleNumberTextSize;
        }
    }

    /**
     * The base returns 0; subclasses override it with the cell layout, because getView inflates
     * whatever this returns.
     */
    public int getItemLayoutId() {
        return 0;
    }

}
