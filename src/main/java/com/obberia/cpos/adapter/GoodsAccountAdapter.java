/*
 * Feeds a ListView with goods stock-ledger rows, each view showing seventeen fields of a
 * GoodsAccountInfo.DataBean as text. Item views are reused through a ViewHolder kept in the view's
 * tag, and ButterKnife fills the holder's fields. UpdateAdapter swaps the list reference and
 * redraws everything.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.bean.GoodsAccountInfo;
import com.obberia.cpos.R;

import java.util.List;

/**
 * 商品进销存列表
 */
public class GoodsAccountAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and must be non-null because getCount calls size() on it.
     */
    private List<GoodsAccountInfo.DataBean> data;
    private Context context;

    public GoodsAccountAdapter(Context context, List<GoodsAccountInfo.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the reference outright, so later changes to the old list are no longer shown.
     */
    public void UpdateAdapter(List<GoodsAccountInfo.DataBean> data){
        this.data = data;
        notifyDataSetChanged();//列表更新方法，data数据更新成功后必须调用此方法，否则列表不会更新
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns no item; rows are read directly from data in getView instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A new view is inflated only when none is offered for reuse; otherwise the holder stored
        // in the tag is taken back, avoiding another binding.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goods_account_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsAccountInfo.DataBean data = (GoodsAccountInfo.DataBean) this.data.get(position);
        mViewHolder.shDate.setText(data.getAuditDate());
        mViewHolder.orderNo.setText(data.getOrderNo());
        mViewHolder.orderType.setText(data.getOrderType());
        mViewHolder.goodUnit.setText(data.getUnitName());
        // Values are turned into text by concatenation; if a getter returns an int, setText(int)
        // would instead read it as a string resource id.
        mViewHolder.goodQuantity.setText(data.getQuantity()+"");
        mViewHolder.goodAmounttax.setText(data.getAmountTax()+"");
        mViewHolder.goodAmountnoTax.setText(data.getAmountNoTax()+"");
        mViewHolder.goodAmount.setText(data.getAmount()+"");
        mViewHolder.endquantity.setText(data.getEndQuantity()+"");
        mViewHolder.endamounttax.setText(data.getEndAmountTax()+"");
        mViewHolder.endAmountnotax.setText(data.getEndAmountNoTax()+"");
        mViewHolder.endAmount.setText(data.getEndAmount()+"");
        mViewHolder.purchasePricetax.setText(data.getPurchasePriceTax()+"");
        mViewHolder.purchasePricenoTax.setText(data.getPurchasePriceNoTax()+"");
        mViewHolder.salePrice.setText(data.getSalePrice()+"");
        mViewHolder.otherPrice.setText(data.getOtherPrice()+"");
        mViewHolder.otherAmount.setText(data.getOtherAmount()+"");
        return convertView;
    }

    /**
     * Fields stay package-private so the binding class can assign them when ButterKnife.bind runs
     * in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.sh_date)
        TextView shDate;
        @BindView(R.id.order_no)
        TextView orderNo;
        @BindView(R.id.order_type)
        TextView orderType;
        @BindView(R.id.good_unit)
        TextView goodUnit;
        @BindView(R.id.good_quantity)
        TextView goodQuantity;
        @BindView(R.id.good_amounttax)
        TextView goodAmounttax;
        @BindView(R.id.good_amountnoTax)
        TextView goodAmountnoTax;
        @BindView(R.id.good_amount)
        TextView goodAmount;
        @BindView(R.id.endquantity)
        TextView endquantity;
        @BindView(R.id.endamounttax)
        TextView endamounttax;
        @BindView(R.id.end_amountnotax)
        TextView endAmountnotax;
        @BindView(R.id.end_amount)
        TextView endAmount;
        @BindView(R.id.purchase_pricetax)
        TextView purchasePricetax;
        @BindView(R.id.purchase_pricenoTax)
        TextView purchasePricenoTax;
        @BindView(R.id.sale_price)
        TextView salePrice;
        @BindView(R.id.other_price)
        TextView otherPrice;
        @BindView(R.id.other_amount)
        TextView otherAmount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
