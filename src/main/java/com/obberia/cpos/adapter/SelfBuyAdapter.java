/*
 * Binds a list of HaveChooseItem entries to rows of a self-service shopping cart. Each row shows
 * the goods picture, the name (with its standard name in parentheses when there is one), the bar
 * code, real price, unit, amount and original pay amount, plus a promotion label. The add, reduce
 * and delete buttons pass the row position to a SelfOperaInterface callback and then redraw the
 * whole list. isShowDel switches every row between an editable state and a locked state. Holders
 * are marked non-recyclable and each position gets its own view type, so every row is bound onto a
 * freshly inflated view.
 */
package com.obberia.cpos.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obberia.api.PosUrl;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;

/**
 * 自助购物数据适配体
 */
public class SelfBuyAdapter extends RecyclerView.Adapter {

    /**
     * When true, rows hide the delete button and disable add and reduce; when false, rows show
     * delete and enable both.
     */
    private boolean isShowDel = false;

    /**
     * Receives add, reduce and delete requests from the rows; while it is null those buttons do
     * nothing.
     */
    private SelfOperaInterface selfOperaInterface;

    public void setSelfOperaInterface(SelfOperaInterface selfOperaInterface) {
        this.selfOperaInterface = selfOperaInterface;
    }

    /**
     * Redraws every row so rows that are already bound pick up the new state.
     */
    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference, so changes the callback makes to that list appear on the
     * next redraw.
     */
    public SelfBuyAdapter(ArrayList<HaveChooseItem> chooseItems) {
        this.chooseItems = chooseItems;
    }

    /**
     * Swaps in a new list and redraws; a null list gives zero rows through getItemCount.
     */
    public void setChooseItems(ArrayList<HaveChooseItem> chooseItems) {
        this.chooseItems = chooseItems;
        notifyDataSetChanged();
    }

    private ArrayList<HaveChooseItem> chooseItems;

    /**
     * Looks up each subview of a row once, when the holder is created, so binding only sets
     * values.
     */
    public class SelfBuyEntry extends RecyclerView.ViewHolder {

        private ImageView imageViewPic;
        private TextView textViewGoodsName;
        private Button btnLabel;
        private TextView textViewGoodsBarcode;
        private TextView textViewGoodsMoney;
        private TextView textViewGoodsUnit;
        private Button btnReduce;
        private TextView textViewNumber;
        private Button btnAdd;
        private TextView textViewGoodsAmt;
        private Button btnDel;

        public SelfBuyEntry(View itemView) {
            super(itemView);
            imageViewPic = (ImageView) itemView.findViewById(R.id.imageView_icon);
            textViewGoodsName = (TextView) itemView.findViewById(R.id.textView_goods_name);
            btnLabel = (Button) itemView.findViewById(R.id.btn_label);
            textViewGoodsBarcode = (TextView) itemView.findViewById(R.id.textView_goods_barcode);
            textViewGoodsMoney = (TextView) itemView.findViewById(R.id.textView_goods_money);
            textViewGoodsUnit = (TextView) itemView.findViewById(R.id.textView_goods_unit);
            btnReduce = (Button) itemView.findViewById(R.id.name_subtract);
            textViewNumber = (TextView) itemView.findViewById(R.id.name_result);
            btnAdd = (Button) itemView.findViewById(R.id.name_add);
            textViewGoodsAmt = (TextView) itemView.findViewById(R.id.textView_amt);
            btnDel = (Button) itemView.findViewById(R.id.btn_del);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_self_buy, parent, false);
        return new SelfBuyEntry(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 禁止复用，防止界面错乱
        holder.setIsRecyclable(false);
        final SelfBuyEntry selfBuyEntry = (SelfBuyEntry) holder;
        if (isShowDel) {
            // 隐藏删除，禁止增减
            selfBuyEntry.btnDel.setVisibility(View.GONE);
            selfBuyEntry.btnAdd.setEnabled(false);
            selfBuyEntry.btnReduce.setEnabled(false);
        } else {
            // 显示删除，允许增减
            selfBuyEntry.btnDel.setVisibility(View.VISIBLE);
            selfBuyEntry.btnAdd.setEnabled(true);
            selfBuyEntry.btnReduce.setEnabled(true);
        }
        // position indexes chooseItems directly, so the list must match the last notify call or
        // get may throw.
        final HaveChooseItem item = chooseItems.get(position);
        // 称重商品不显示增加 减少
        if (item.getGoods().getTo_weigh() == 1) {
            // This branch has no else; since holders are not reused, a row for goods that are not
            // weighed keeps the layout's default visibility.
            selfBuyEntry.btnReduce.setVisibility(View.GONE);
            selfBuyEntry.btnAdd.setVisibility(View.GONE);
        }

        // 套餐的 细项 不显示出来
        if (item.isPackDetail){
            // Pack detail rows stay in the item count and keep their position, but are hidden and
            // shrunk to 0 by 0, so they take no space in the list.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            holder.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }

        //picture
        if (!BaseUtil.isNull(item.getGoods().getPhoto())) {
            // A photo value containing "http" is loaded as a full URL; any other value is appended
            // to PosUrl.imageUrlHeader, e.g. "a.png" becomes imageUrlHeader + "a.png".
            if (item.getGoods().getPhoto().contains("http")) {
                // Loads through the application context and sets the bitmap as the view background
                // rather than its image source.
                Glide.with(ApplicationUtil.getApp())
                        .load(item.getGoods().getPhoto())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                selfBuyEntry.imageViewPic.setBackground(new BitmapDrawable(resource));
                            }
                        });
            } else {
                Glide.with(ApplicationUtil.getApp())
                        .load(PosUrl.imageUrlHeader + item.getGoods().getPhoto())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                selfBuyEntry.imageViewPic.setBackground(new BitmapDrawable(resource));
                            }
                        });
            }
        } else {
            // With no photo the row falls back to the default goods drawable.
            selfBuyEntry.imageViewPic.setBackgroundResource(R.drawable.good_normal);
        }

        // Passes the current amount cut to int (2.5 becomes 2) and the position captured at bind
        // time; the full redraw afterwards lets the callback change any item.
        selfBuyEntry.btnReduce.setOnClickListener(view -> {
            if (selfOperaInterface != null){
                // 减少商品
                selfOperaInterface.subOpera((int) item.getAmount(), position);
                notifyDataSetChanged();
            }
        });

        selfBuyEntry.btnAdd.setOnClickListener(view -> {
            if (selfOperaInterface != null){
                // 增加商品
                selfOperaInterface.addOpera((int) item.getAmount(), position);
                notifyDataSetChanged();
            }
        });

        // After a delete the whole list is redrawn, so every row rebinds and its listeners capture
        // updated positions.
        selfBuyEntry.btnDel.setOnClickListener(view -> {
            if (selfOperaInterface != null){
                // 删除商品
                selfOperaInterface.delete(position);
                notifyDataSetChanged();
            }
        });

        // Five promotion flags: buy-give from isBuyGiveGoods, oddEvenPrice above 0,
        // fullAndGivePrice above 0, getIsGive equal to 1, and dicount other than -1 (so a dicount
        // of 0 still counts).
        boolean isBuyGive = item.isBuyGiveGoods;
        boolean isBuySalse = item.oddEvenPrice > 0 ? true : false;
        boolean isFullReduce = item.fullAndGivePrice > 0 ? true : false;
        LogUtil.D("fullAndGivePrice:"+item.fullAndGivePrice);
        boolean isGive = item.getIsGive() == 1 ? true : false;
        boolean isDicount = item.dicount != -1 ? true : false;


        // With no promotion the label is made INVISIBLE rather than GONE, so it still holds its
        // space and rows stay aligned.
        if(!isGive && !isDicount && !isFullReduce && !isBuySalse && !isBuyGive){
            selfBuyEntry.btnLabel.setVisibility(View.INVISIBLE);
        }else {
            selfBuyEntry.btnLabel.setVisibility(View.VISIBLE);
            getString(selfBuyEntry.btnLabel,isBuyGive,isBuySalse,isFullReduce,isGive,isDicount);

        }
        // An empty standard name shows only the goods name; otherwise, e.g., "Cola" and "500ml"
        // give "Cola(500ml)".
        String standardName = item.getGoods().getStandardName();
        //goods name
        if (BaseUtil.isNull(standardName)) {
            selfBuyEntry.textViewGoodsName.setText(item.getGoods().getGoods_name());
        } else {
            selfBuyEntry.textViewGoodsName.setText(String.format("%s(%s)", item.getGoods().getGoods_name(), standardName));
        }
        //bar code
        String bar_code = item.getGoods().getBar_code();
        // The bar code text is set only when present; otherwise the view keeps its layout default.
        if (!BaseUtil.isNull(bar_code)) {
            selfBuyEntry.textViewGoodsBarcode.setText("条码:" + bar_code);
        }
        //goods price
        selfBuyEntry.textViewGoodsMoney.setText(item.getRealPrice() + "");
        //units
        selfBuyEntry.textViewGoodsUnit.setText("" + "/" + item.getGoods().getGoodsUnitName());
        //goods number
        selfBuyEntry.textViewNumber.setText(item.getAmount() + "");
        //goods amount
        double orgPayAmt = item.getOrgPayAmt();
        // The double is turned to text by concatenation, so 12 shows as "12.0".
        selfBuyEntry.textViewGoodsAmt.setText(orgPayAmt + "");
    }

    /**
     * 设置按钮的 样式
     */
    private void getString(Button btnlabel, boolean isBuyGive, boolean isBuySalse, boolean isFullReduce, boolean isGive, boolean isDicount) {
        // Tests run from more flags to fewer and the first match wins. A match on two or more
        // flags sets bracketed text with the tags in the order 买赠, 再买优惠, 单品满减, 折, 赠 and a
        // color_null background. For example, isGive and isDicount alone give "[折|赠]".
        if (isGive && isDicount && isFullReduce && isBuySalse && isBuyGive) {
            btnlabel.setText("[买赠|再买优惠|单品满减|折|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isDicount && isFullReduce && isBuySalse) {
            btnlabel.setText("[再买优惠|单品满减|折|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isDicount && isFullReduce && isBuyGive) {
            btnlabel.setText("[买赠|单品满减|折|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isFullReduce && isBuySalse && isBuyGive) {
            btnlabel.setText("[买赠|再买优惠|单品满减|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isDicount && isFullReduce && isBuySalse && isBuyGive) {
            btnlabel.setText("[买赠|再买优惠|单品满减|折]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isDicount && isBuySalse) {
            btnlabel.setText("[再买优惠|折|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isDicount && isFullReduce) {
            btnlabel.setText("[单品满减|折|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isDicount && isBuyGive) {
            btnlabel.setText("[买赠|折|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isFullReduce && isBuySalse) {
            btnlabel.setText("[再买优惠|单品满减|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isFullReduce && isBuyGive) {
            btnlabel.setText("[买赠|单品满减|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isBuySalse && isBuyGive) {
            btnlabel.setText("[买赠|再买优惠|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isDicount && isFullReduce && isBuySalse) {
            btnlabel.setText("[再买优惠|单品满减|折]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isDicount && isFullReduce && isBuyGive) {
            btnlabel.setText("[买赠|单品满减|折]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isFullReduce && isBuySalse && isBuyGive) {
            btnlabel.setText("[买赠|再买优惠|单品满减]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isDicount) {
            btnlabel.setText("[折|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isFullReduce) {
            btnlabel.setText("[单品满减|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isBuySalse) {
            btnlabel.setText("[再买优惠|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isGive && isBuyGive) {
            btnlabel.setText("[买赠|赠]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isDicount && isFullReduce) {
            btnlabel.setText("[单品满减|折]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isDicount && isBuySalse) {
            btnlabel.setText("[再买优惠|折]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isDicount && isBuyGive) {
            btnlabel.setText("[买赠|折]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isFullReduce && isBuySalse) {
            btnlabel.setText("[再买优惠|单品满减]");
            btnlabel.setBackgroundResource(R.color.color_null);
        } else if (isFullReduce && isBuyGive) {
            btnlabel.setText("[买赠|单品满减]");
            btnlabel.setBackgroundResource(R.color.color_null);
        }else if (isGive) {
            btnlabel.setBackgroundResource(R.drawable.give);
        } else if (isDicount) {
            btnlabel.setBackgroundResource(R.drawable.discount);
        } else if (isBuySalse) {
            btnlabel.setBackgroundResource(R.drawable.jiou);
        } else if (isBuyGive) {
            btnlabel.setBackgroundResource(R.drawable.buy_give);
        } else if (isFullReduce) {
            btnlabel.setBackgroundResource(R.drawable.full_reduce);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return chooseItems == null ? 0 : chooseItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never hands
        // one row's view to another position.
        return position;
    }
}
