/*
 * Lists the SaleDetail lines of a bill in the goods detail row layout. Rows for package goods are
 * collapsed to zero size instead of being removed, so positions still match mList. Each holder
 * saves its inflated width and height, so a row hidden earlier can be restored when it is recycled
 * for a visible item.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.SaleDetail;
import com.obberia.cpos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 帐单详情没选择退货的明细adapter
 */
public class GetBillDetailsLsNoReturnAdapter extends RecyclerView.Adapter<GetBillDetailsLsNoReturnAdapter.GetBillDetailsViewHolder> {

    private List<SaleDetail> mList = new ArrayList<>();

    private Context mContext;

    public GetBillDetailsLsNoReturnAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public GetBillDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_details_bill, parent, false);
        return new GetBillDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetBillDetailsViewHolder holder, int position) {
        SaleDetail detail = mList.get(position);

        //如果是打包商品把数据隐藏
        if (detail.getGoodsId() != 0 && detail.isPackage()) {
            // Hiding alone would keep the row's space, so the width and height are also set to 0.
            // Both branches set params because holders move between hidden and shown items.
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            holder.itemView.setVisibility(View.GONE);
            itemParams.height = 0;
            itemParams.width = 0;
            holder.itemView.setLayoutParams(itemParams);
        } else {
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            holder.itemView.setVisibility(View.VISIBLE);
            // Restores the size captured in the holder constructor, which may be a layout constant
            // such as MATCH_PARENT rather than a pixel value.
            itemParams.height = holder.mItemHeight;
            itemParams.width = holder.mItemWidth;
            holder.itemView.setLayoutParams(itemParams);
        }

        holder.mTextViewGoodsName.setText(detail.getGoodsName());
        // Locale.CHINA uses '.' as the decimal point, so removeStrZero can find .000. For example,
        // 3.0 becomes 3.000 and then 3.
        holder.mTextViewGoodsNumber.setText(removeStrZero(String.format(Locale.CHINA, "%.3f", detail.getQuantity())));
        // Amounts and prices are shown by plain string concatenation, with no rounding or
        // formatting.
        holder.mTextViewGoodsAmount.setText(detail.getReceivedAmount() + "");
        holder.mTextViewGoodsPrice.setText( detail.getSalePrice() + "");
        holder.mTextViewDscPrice.setText( detail.getSalePriceActual() + "");
    }

    private String removeStrZero(String s) {
        String str = s;
        if (s != null) {
            if (s.contains(".000")) {
                str = s.replace(".000", "");
            }
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null list keeps the current rows. Otherwise the list is replaced and every row is rebound,
     * including the hidden package rows.
     */
    public void addAllData(List<SaleDetail> data) {
        if (data != null) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public static class GetBillDetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewGoodsName;
        private TextView mTextViewGoodsNumber;
        private TextView mTextViewGoodsAmount;
        private TextView mTextViewGoodsPrice;
        private TextView mTextViewDscPrice;
        private int mItemWidth;
        private int mItemHeight;

        public GetBillDetailsViewHolder(View itemView) {
            super(itemView);
            // The layout params are read in the constructor, so the view must already have them.
            // Inflating with the parent and attachToRoot set to false in onCreateViewHolder
            // provides them.
            mItemWidth = itemView.getLayoutParams().width;
            mItemHeight = itemView.getLayoutParams().height;
            mTextViewGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTextViewGoodsNumber = (TextView) itemView.findViewById(R.id.tv_goods_number);
            mTextViewGoodsAmount = (TextView) itemView.findViewById(R.id.tv_goods_amount);
            mTextViewGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            mTextViewDscPrice = (TextView) itemView.findViewById(R.id.tv_goods_dscprice);
        }
    }
}
