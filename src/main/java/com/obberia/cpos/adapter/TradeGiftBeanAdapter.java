/*
 * Shows a customer's coupons as a RecyclerView list, one item_coupon row for each DetailsDTO in
 * the list given to the constructor. The holder looks up seven views once per inflated row.
 * Binding fills only two of them: the coupon name and a one-based index. The adapter stores the
 * caller's list reference, so the caller must notify the adapter after changing that list.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.TradeGiftBean;
import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * 顾客优惠券的适配器
 */
public class TradeGiftBeanAdapter extends RecyclerView.Adapter<TradeGiftBeanAdapter.TradeViewHolder> {

    private Context mContext;
    /**
     * May be null, and then getItemCount reports zero rows, so onBindViewHolder never reads from
     * it.
     */
    private List<TradeGiftBean.DataDTO.MemberPromotionDTO.DetailsDTO> mList;

    /**
     * Holds the RecyclerView only between attach and detach, so the adapter keeps no reference to
     * a view it has left.
     */
    private RecyclerView mRecyclerView;

    public TradeGiftBeanAdapter(Context context, List<TradeGiftBean.DataDTO.MemberPromotionDTO.DetailsDTO> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.mRecyclerView = null;
    }

    @NonNull
    @Override
    public TradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve against it, and attachToRoot is
        // false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
        return new TradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TradeViewHolder holder, int position) {
        TradeGiftBean.DataDTO.MemberPromotionDTO.DetailsDTO cartGoods = mList.get(position);
        holder.mTextViewCouponValue.setText(cartGoods.getCouponsName());
        // Visibility is set on every bind because holders are reused across positions. Position 0
        // shows "1", position 4 shows "5".
        holder.mTextViewCouponIndex.setVisibility(View.VISIBLE);
        holder.mTextViewCouponIndex.setText(String.valueOf(position+1));

        BaseUtil.getSystemConfig().getPopStyle();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Caches each lookup once per inflated row, so binding never searches the view tree again.
     */
    public static class TradeViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewCouponLimitValue;

        private TextView mTextViewCouponValue;

        private TextView mTextViewCouponIndex;

        private TextView mTextViewLimitBranchNames;

        private TextView mTextViewEndTime;

        private TextView mTextViewRemark;

        private LinearLayout mLinearLayout;

        public TradeViewHolder(@NonNull View itemView) {
            super(itemView);
            //优惠券限制的值
            mTextViewCouponLimitValue = (TextView) itemView.findViewById(R.id.tv_coupon_limit_value);
            //优惠券名称
            mTextViewCouponValue = (TextView) itemView.findViewById(R.id.tv_coupon_value);
            //优惠券的索引
            mTextViewCouponIndex = (TextView) itemView.findViewById(R.id.tv_index_of_coupon);
            //限制的门店名称
            mTextViewLimitBranchNames = (TextView) itemView.findViewById(R.id.tv_coupon_limit_branch_names);
            //结束的时间
            mTextViewEndTime = (TextView) itemView.findViewById(R.id.tv_coupon_end_time);
            //备注信息
            mTextViewRemark = (TextView) itemView.findViewById(R.id.tv_coupon_remark);
            //线性布局
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
