/*
 * Lists order detail lines during goods verification, one item_goods_verify row for each
 * DietOrderDetail. Each row shows a name, a quantity, a unit price and a line amount. The unit
 * price is derived by dividing the total amount by the quantity. Lines are split three ways.
 * Package lines with goodsId 0 and plain goods show real prices. Package lines with a nonzero
 * goodsId get a "(套)" prefix and show zero for both price and amount.
 */
package com.obberia.cpos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.library.util.MathUtils;

import java.util.List;

//商品核销时，显示商品及套餐明细的适配器
public class VerifyGoodsDetailAdapter extends RecyclerView.Adapter<VerifyGoodsDetailAdapter.GoodsVerifyHolder> {
    private Context mContext;
    private List<DietOrderDetail> mList;

    public VerifyGoodsDetailAdapter(Context context, List<DietOrderDetail> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public GoodsVerifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_verify, parent, false);
        return new GoodsVerifyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull GoodsVerifyHolder holder, int position) {
        // Reads the entry at the holder's current adapter position, which equals the position
        // argument during a normal bind.
        DietOrderDetail orderDetail = mList.get(holder.getAdapterPosition());
        if (orderDetail.isPackage()) {//普通套餐
            if (orderDetail.getGoodsId() == 0) {//基础套餐
                holder.goodsNameView.setText(orderDetail.getGoodsName());
                // The unit price is derived, not stored. A total of 30 with a quantity of 3 gives
                // 10, which getFormatNumber2Dec then formats for the price view.
                double price = MathUtils.refinedCaculationDivi(orderDetail.getTotalAmount(), orderDetail.getQuantity());
                holder.goodsNameView.setText(orderDetail.getGoodsName());
                holder.quantityView.setText(String.valueOf(orderDetail.getQuantity()));
                holder.priceView.setText(MathUtils.getFormatNumber2Dec(price));
                // The amount is shown through String.valueOf, without the formatting applied to
                // the unit price.
                holder.amtView.setText(String.valueOf(orderDetail.getTotalAmount()));
            } else {
                // Package lines with a nonzero goodsId are marked with a "(套)" prefix, so "Cola"
                // is shown as "(套)Cola".
                holder.goodsNameView.setText(String.format("(套)%s", orderDetail.getGoodsName()));
                holder.quantityView.setText(String.valueOf(orderDetail.getQuantity()));
                // These rows show the literal text "0" for both unit price and amount instead of
                // values derived from the order detail.
                holder.priceView.setText("0");
                holder.amtView.setText("0");
            }
        } else {//普通商品
            holder.goodsNameView.setText(orderDetail.getGoodsName());
            holder.quantityView.setText(String.valueOf(orderDetail.getQuantity()));
            // Same derivation as for package lines with goodsId 0, e.g. total 12 and quantity 4
            // give a unit price of 3.
            double price = MathUtils.refinedCaculationDivi(orderDetail.getTotalAmount(), orderDetail.getQuantity());
            holder.priceView.setText(MathUtils.getFormatNumber2Dec(price));
            holder.amtView.setText(String.valueOf(orderDetail.getTotalAmount()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Caches the four text views of one row so that binding only sets their text.
     */
    static class GoodsVerifyHolder extends RecyclerView.ViewHolder {
        private TextView goodsNameView;
        private TextView quantityView;
        private TextView priceView;
        private TextView amtView;

        public GoodsVerifyHolder(@NonNull View itemView) {
            super(itemView);
            //商品名
            goodsNameView = itemView.findViewById(R.id.name_goods_order_detail);
            //数量
            quantityView = itemView.findViewById(R.id.amt_order_detail);
            //单价
            priceView = itemView.findViewById(R.id.price_order_detail);
            //总价
            amtView = itemView.findViewById(R.id.fee_order_detail);
        }
    }
}
