/*
 * Supplies goods tiles to a grid-style AdapterView, keeping its own goods list on top of
 * GoodsAdapter. getView keeps one inflated view per position in a map rather than using
 * convertView. Each call refills that view with the picture, the name, and a price chosen by
 * flavor, request type and price privilege. On non-HSJ flavors the request type must be set before
 * any tile is drawn, since it is read without a null check.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BussinessGoodsAdapter extends GoodsAdapter {
    private Context mContext;
    /**
     * Backing goods list indexed by position and replaced by setData; getCount, getItem and
     * getView all read this field.
     */
    private List<Goods> mHashMapLinkedHashMap;
    private String requestType;
    /**
     * One inflated tile per position, created on first request and kept afterwards. setData does
     * not clear it, so a position keeps its view across data changes while the contents are
     * rebound on each call.
     */
    private HashMap<Integer, View> viewMap;

    public BussinessGoodsAdapter(Context context, List<Goods> map) {
        super(context, map);
        mContext = context;
        mHashMapLinkedHashMap = map;
        viewMap = new HashMap<>();
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    @Override
    public int getCount() {
        return mHashMapLinkedHashMap.size();
    }

    @Override
    public Object getItem(int position) {
        return mHashMapLinkedHashMap.get(position);
    }


    @Override
    public void setData(List<Goods> map) {
        this.mHashMapLinkedHashMap = map;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Goods goods = mHashMapLinkedHashMap.get(position);
        GoodsHolder goodsHolder;
        View view;
        // convertView is ignored; a position's view is taken from the map, and it is inflated only
        // when the map has none.
        if (!viewMap.containsKey(position) || viewMap.get(position) == null) {
            view = View.inflate(mContext, R.layout.adapter_goods_gridviewitem, null);
            goodsHolder = new GoodsHolder();
            goodsHolder.imageView = (ImageView) view.findViewById(R.id.imageView_goods_picture);
            goodsHolder.goodName = (TextView) view.findViewById(R.id.textView_goods_name);
            goodsHolder.label = (ImageView) view.findViewById(R.id.imageView_goods_label);
            goodsHolder.unit = (TextView) view.findViewById(R.id.textView_goods_unit);
            goodsHolder.price = (TextView) view.findViewById(R.id.textView_goods_price);
            goodsHolder.guqing = (TextView) view.findViewById(R.id.textView_goods_guqing);
            goodsHolder.imageViewSellOut = (ImageView) view.findViewById(R.id.imageView_sell_out);
            goodsHolder.view_goods = view.findViewById(R.id.view_goods);
            // The overlay view is hidden when the tile is created and is not touched again here.
            goodsHolder.view_goods.setVisibility(View.GONE);
            view.setTag(goodsHolder);
            viewMap.put(position, view);
        } else {
            view = viewMap.get(position);
            goodsHolder = (GoodsHolder) view.getTag();
        }
        // Only the file name after the last slash of the photo path is used. It is loaded from the
        // photo folder under the download directory, with a 10% thumbnail first and the default
        // picture on error; "a/b/c.jpg" loads photo/c.jpg.
        if (!BaseUtil.isNull(goods.getPhoto())) {
            String photo = goods.getPhoto();
            String imageName = photo.substring(photo.lastIndexOf("/") + 1);
            Glide.with(mContext).load(new File(GlobalPathConfig.getDownloadDir() + "/photo/" + imageName)).thumbnail(0.1f)
                    .error(R.drawable.good_normal).into(goodsHolder.imageView);
        } else {
            goodsHolder.imageView.setImageResource(R.drawable.good_normal);
        }
        String foodName = goods.getGoods_name();
        // HSJ hides price and unit; other flavors choose by request type below.
        if (FlavorUtil.isHSJ()) {
            goodsHolder.price.setVisibility(View.GONE);
            goodsHolder.unit.setVisibility(View.GONE);
        } else {
            // Types 5 and 6 hide price and unit, and types 1 to 4 and 7 without the price
            // privilege show "***". Otherwise types 2 and 3 show the purchasing price, 7 shows
            // shipping price 1 and the rest show the sale price. The price is prefixed with the
            // fullwidth yen sign when the money type is 0.
            if (requestType.equals("5") || requestType.equals("6")) {
                goodsHolder.price.setVisibility(View.GONE);
                goodsHolder.unit.setVisibility(View.GONE);
            } else if ((requestType.equals("1") || requestType.equals("2")
                    || requestType.equals("3") || requestType.equals("4") || requestType.equals("7")) && !BaseUtil.isPricePrivilege()) {
                goodsHolder.price.setVisibility(View.VISIBLE);
                goodsHolder.unit.setVisibility(View.VISIBLE);
                goodsHolder.price.setText("***");
            } else {
                goodsHolder.price.setVisibility(View.VISIBLE);
                goodsHolder.unit.setVisibility(View.VISIBLE);
                if (requestType.equals("2") || requestType.equals("3")) {
                    if (AppBaseData.getInstance().getMoneyType() == 0) {
                        goodsHolder.price.setText("\uffe5" + BaseUtil.removeUselessZeroAfterDot(goods.getPurchasingPrice()));
                    } else {
                        goodsHolder.price.setText("" + BaseUtil.removeUselessZeroAfterDot(goods.getPurchasingPrice()));
                    }
                } else {
                    if ("7".equals(requestType)) {
                        if (AppBaseData.getInstance().getMoneyType() == 0) {
                            goodsHolder.price.setText("\uffe5" + BaseUtil.removeUselessZeroAfterDot(goods.getShippingPrice1()));
                        } else {
                            goodsHolder.price.setText("" + BaseUtil.removeUselessZeroAfterDot(goods.getShippingPrice1()));
                        }
                    } else {
                        if (AppBaseData.getInstance().getMoneyType() == 0) {
                            goodsHolder.price.setText("\uffe5" + BaseUtil.removeUselessZeroAfterDot(goods.getSale_price()));
                        } else {
                            goodsHolder.price.setText("" + BaseUtil.removeUselessZeroAfterDot(goods.getSale_price()));
                        }
                    }
                }

                goodsHolder.unit.setText("/" + goods.getGoodsUnitName());
            }

            // On non-HSJ flavors the spec is appended to the name for every type except "1"; HSJ
            // shows the bare name.
            if (!requestType.equals("1")) {
                //名称后附加规格
                String standardName = goods.getStandardName();
                if (!BaseUtil.isNull(standardName)) {
                    foodName += "(" + standardName + ")";
                }
            }


        }
        goodsHolder.goodName.setText(foodName);
        // The label icon is hidden on every bind.
        goodsHolder.label.setVisibility(View.GONE);
        return view;
    }

    /**
     * Holder stored as the tile's tag and read back when a cached view is reused.
     */
    private class GoodsHolder {
        private TextView goodName;
        private TextView price;
        private TextView unit;
        private TextView guqing;
        private ImageView imageView;
        private ImageView label;
        private ImageView imageViewSellOut;
        private View view_goods;
    }
}
