/*
 * Shows a list of coupons in a RecyclerView with one selected row, and reports the card code of
 * that row. The two-argument addAllData marks each coupon usable or not from the payment total,
 * its weekday mask and its date window. It then stores the usable coupons ahead of the unusable
 * ones. The selection index is shared by binding, click handling, getCardCode and the up/down
 * methods; it only moves onto usable rows, and each reload puts it back on row 0. The attached
 * RecyclerView is kept so that clicks can be mapped to positions and a changed selection can be
 * scrolled into view.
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

import com.obberia.bean.CouponNewBean;
import com.obberia.cpos.R;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.NetTimeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CouponBeanAdapter extends RecyclerView.Adapter<CouponBeanAdapter.CouponViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference from the constructor and refilled in place by clear and addAll, so the
     * caller's list object sees every reload.
     */
    private List<CouponNewBean.DataBean> mList;
    /**
     * Set only while the adapter is attached; onClick and the select methods skip their
     * RecyclerView work while it is null.
     */
    private RecyclerView mRecyclerView;
    /**
     * Starts at 0 and is reset to 0 by either addAllData overload whenever it replaces the rows.
     */
    private int selectedPosition = 0;

    public CouponBeanAdapter(Context context, List<CouponNewBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * 设置全部数据
     * @param list 新的列表
     */
    public void addAllData(List<CouponNewBean.DataBean> list) {
        // A null or empty list leaves the current rows and selection unchanged rather than
        // clearing them.
        if (list == null || list.isEmpty()) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * 设置全部数据
     * 给优惠券的"是否可以使用"字段进行赋值
     * @param list 新的优惠券列表
     * @param payment 支付支付信息
     */
    public void addAllData(List<CouponNewBean.DataBean> list, Payment payment) {
        LogUtil.I(new Gson().toJson(list));
        LogUtil.I(new Gson().toJson(payment));

        // Coupons are split into two lists so the usable ones can be placed first; each list keeps
        // the input order.
        List<CouponNewBean.DataBean> canUseNowList = new ArrayList<>();
        List<CouponNewBean.DataBean> canNotUseNowList = new ArrayList<>();

        // A null list skips the loop, so the adapter ends up empty, unlike the one-argument
        // overload.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CouponNewBean.DataBean couponBean = list.get(i);
                boolean canUSeNow = true;
                // 是否满足最小金额
                if (couponBean.getLimitValue() != null && !couponBean.getLimitValue().isEmpty()) {
                    // A limit that is not a number, or a null payment, throws here, is caught, and
                    // leaves the coupon usable. Example: limit "100" with a total of 80 makes it
                    // unusable; with a total of 100 it stays usable.
                    try {
                        // 限制的支付金额(最小)
                        double limitValue = Double.valueOf(couponBean.getLimitValue());
                        double totalFee = payment.getTotalAmount();
                        // 未满足
                        if (limitValue > totalFee) {
                            canUSeNow = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!canUSeNow) {
                    couponBean.setCanUseNow(false);
                    canNotUseNowList.add(couponBean);
                    continue;
                }

                // 再判断周限制和时间限制
                try {
                    String weekStr = couponBean.getWeek();
                    // The weekday rule applies only when the string has commas and exactly seven
                    // entries; any other shape skips both the weekday and the date checks, since
                    // the date check sits inside this branch.
                    if (weekStr != null && weekStr.contains(",")) {
                        String[] weeks = weekStr.split(",");
                        if (weeks.length == 7) {
                            // 获取当前是星期几
                            int todayOfWeek = DateUtil.getWeek();
                            // The value from DateUtil.getWeek() is used as a 1-based index into
                            // the seven entries, and an entry of 0 blocks the coupon. Example:
                            // "1,1,1,1,1,0,0" with a week value of 6 reads weeks[5] = "0", so the
                            // coupon is unusable today.
                            int weekValue = Integer.valueOf(weeks[todayOfWeek-1]);
                            if (weekValue == 0) {
                                couponBean.setCanUseNow(false);
                                canNotUseNowList.add(couponBean);
                                continue;
                            }
                            // 判断日期限制
                            if (couponBean.getUseStartTime() != null && couponBean.getUseEndTime() != null) {
                                String useStartTime = couponBean.getUseStartTime();
                                String useEndTime = couponBean.getUseEndTime();
                                // A result of 1 from either call marks the coupon as outside its
                                // window; both times must be non-null for this check to run.
                                final boolean before1 = NetTimeUtil.before(useStartTime) == 1;
                                final boolean after1 = NetTimeUtil.after(useEndTime) == 1;
                                // 判定日期限制不在使用期间
                                if (before1 || after1) {
                                    couponBean.setCanUseNow(false);
                                    canNotUseNowList.add(couponBean);
                                    continue;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A non-numeric entry or an index outside the seven entries lands here, and
                    // the coupon falls through as usable.
                    e.printStackTrace();
                }

                couponBean.setCanUseNow(true);
                canUseNowList.add(couponBean);
            }
        }
        mList.clear();
        mList.addAll(canUseNowList);
        mList.addAll(canNotUseNowList);
        // Because usable coupons come first, row 0 is the first usable coupon whenever at least
        // one exists.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
        // 对item设置点击事件
        view.setOnClickListener(this);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {

        CouponNewBean.DataBean couponBean = mList.get(position);
        // 设置优惠券的面额或者折扣 （这些）
        if (couponBean.getCardType() == 1) {
            holder.mTextViewCouponValue.setText("¥" + String.valueOf(couponBean.getFaceValue()));
        } else if (couponBean.getCardType() == 3) {
            holder.mTextViewCouponValue.setText(formatDiscount2Str(couponBean.getDiscount()) + "折");
        } else {
            holder.mTextViewCouponValue.setText("未知类型");
        }

        holder.mTextViewCouponLimitValue.setText(BaseUtil.isNull(couponBean.getLimitValue()) ? "无限制" : ("满" + couponBean.getLimitValue() + "元可用"));
        // The displayed index is 1-based, so the row at position 0 shows 1.
        holder.mTextViewCouponIndex.setText(String.valueOf(position+1));
        holder.mTextViewLimitBranchNames.setText("使用门店：" + (BaseUtil.isNull(couponBean.getLimitBranchNames()) ? "无限制" : couponBean.getLimitBranchNames()));
        holder.mTextViewEndTime.setText("有效期：" + (BaseUtil.isNull(couponBean.getEndTime()) ? "无限制" : couponBean.getEndTime()));
        holder.mTextViewRemark.setText("使用说明：" + (couponBean.getRemark() == null ? "" : couponBean.getRemark()));



        // The background set below replaces any earlier one. Disabled rows get a disable drawable
        // chosen by the pop style, and enabled rows get bg_blueselect when selected and bg_gray
        // otherwise.
        holder.mLinearLayout.setSelected(position == selectedPosition);
        // 是否可用
        if (!couponBean.isCanUseNow()) {
            holder.itemView.setEnabled(false);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                holder.mLinearLayout.setBackgroundResource(R.drawable.item_disable_white);
            } else {
                holder.mLinearLayout.setBackgroundResource(R.drawable.item_disable);
            }
        } else {
            holder.itemView.setEnabled(true);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                holder.mLinearLayout.setBackgroundResource(position != selectedPosition ? R.drawable.bg_gray : R.drawable.bg_blueselect);
            } else {
                holder.mLinearLayout.setBackgroundResource(position != selectedPosition ? R.drawable.bg_gray : R.drawable.bg_blueselect);
            }
        }
    }


    /*
     * 将折扣值除以10，返回折数的字符串
     */
    private String formatDiscount2Str(int discount) {
        // Float division keeps one decimal place: 85 gives "8.5" and 80 gives "8.0".
        return String.valueOf(((float)discount)/10);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // 通过RecyclerView 获取被点击item 再通过位置找到被点击的item
        if (mRecyclerView != null) {
            // 获取被点击item的位置
            int itemPosition = mRecyclerView.getChildAdapterPosition(v);
            // 根据位置得到被点击的item
            CouponNewBean.DataBean couponBean = mList.get(itemPosition);
            // Clicks on unusable coupons are ignored; for a usable one only the old and new rows
            // are rebound, which moves the highlight.
            if (couponBean.isCanUseNow()) {
                int oldPosition = selectedPosition;
                selectedPosition = itemPosition;
                notifyItemChanged(oldPosition);
                notifyItemChanged(selectedPosition);
            }
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets text and
     * backgrounds.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewCouponValue;
        private TextView mTextViewCouponLimitValue;
        private TextView mTextViewCouponIndex;
        private TextView mTextViewLimitBranchNames;
        private TextView mTextViewEndTime;
        private TextView mTextViewRemark;
        private LinearLayout mLinearLayout;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mTextViewCouponLimitValue = itemView.findViewById(R.id.tv_coupon_limit_value);
            this.mTextViewCouponValue = itemView.findViewById(R.id.tv_coupon_value);
            this.mTextViewCouponIndex = itemView.findViewById(R.id.tv_index_of_coupon);
            this.mTextViewLimitBranchNames = itemView.findViewById(R.id.tv_coupon_limit_branch_names);
            this.mTextViewEndTime = itemView.findViewById(R.id.tv_coupon_end_time);
            this.mTextViewRemark = itemView.findViewById(R.id.tv_coupon_remark);
            this.mLinearLayout = itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * 获取选中优惠券的编码
     * @return
     */
    public String getCardCode() {
        // An empty list returns an empty string; otherwise the code of the coupon at
        // selectedPosition is returned.
        if (mList == null || mList.size() <= 0) {
            return "";
        }

        return mList.get(selectedPosition).getCardCode();
    }

    public void selectUpAndScrolled() {
        // Needs at least two rows and a selection below the top. It moves one step only, and only
        // when that neighbour is usable; it never skips over unusable rows.
        if (mList == null || mList.size() <= 1 || selectedPosition <= 0) {
            return;
        }
        // 如果上一张券可用就选中
        if (mList.get(selectedPosition - 1).isCanUseNow()) {
            selectedPosition--;
            notifyDataSetChanged();

            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(selectedPosition);
            }
        }

    }

    public void selectDownAndScrolled() {
        // Moves one step down under the same rules. After a two-argument load the unusable coupons
        // sit at the end, so the selection stops at the last usable one.
        if (mList == null || mList.size() <= 1 || selectedPosition >= mList.size() - 1) {
            return;
        }
        // 如果下一张券可用就选中
        if (mList.get(selectedPosition + 1).isCanUseNow()) {
            selectedPosition++;
            // Every row is rebound so the old highlight clears, then the new selection is scrolled
            // into view when attached.
            notifyDataSetChanged();

            if (mRecyclerView !=null) {
                mRecyclerView.scrollToPosition(selectedPosition);
            }
        }
    }

}
