/*
 * Shows member grades as RecyclerView rows: code, name, a discount-policy label, points factor, a
 * member-price label, whether points are saved and whether the grade is in use. onBindViewHolder
 * turns the numeric preferential_policy and mem_price_used codes into localized strings taken from
 * the row's own context, while striping rows and highlighting the index set by setChoose. Data
 * comes from the constructor or setData, and taps go to the listener set with setOnItemClick,
 * which must be registered before any row is tapped.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.MemGrade;

import java.util.List;

/**
 * 会员类型
 */
public class MemberTypeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<MemGrade> mItemList;
    /**
     * Index of the highlighted row, 0 by default; setChoose changes it and rebinds all rows.
     */
    int choose = 0;
    private MemberTypeAdapter.OnItemClickListener mListener;

    public MemberTypeAdapter(Context context, List<MemGrade> itemList) {
        mItemList = itemList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_type_recycleviewitem, parent, false);
        return new TypeHolder(v);
    }

    public void setData(List<MemGrade> list) {
        // The list is kept by reference; a null list makes getItemCount return 0.
        mItemList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same rule as the record list: the chosen row wins, then even positions get the interval
        // colour and odd ones the plain background.
        if (choose == position) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else if ((position % 2) == 0) {
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }
        MemGrade memberType = mItemList.get(position);
        TypeHolder vh = (TypeHolder) holder;
        vh.textViewNumber.setText(memberType.getMem_grade_code());
        vh.textViewGrade.setText(memberType.getMem_grade_name());
        // Both labels start empty so a policy or price code not matched below leaves the column
        // blank instead of keeping text from a recycled row.
        String disCountText = "";
        String discountPriceText = "";
        // Policy 0 puts the no-discount text in both the discount and the price column.
        if (memberType.getPreferential_policy() == 0) {
            disCountText = holder.itemView.getContext().getString(R.string.no_discount);
            discountPriceText = holder.itemView.getContext().getString(R.string.no_discount);
        } else if (memberType.getPreferential_policy() == 1) {
            // Policy 1 fills only the discount column; the price column stays empty.
            disCountText = holder.itemView.getContext().getString(R.string.consumption_points);

        } else if (memberType.getPreferential_policy() == 2) {
            disCountText = holder.itemView.getContext().getString(R.string.member_price);
            // Under policy 2 the price column names which member price applies, 1 to 3, while 0
            // shows no discount and any other value leaves it empty.
            if (memberType.getMem_price_used() == 0) {
                discountPriceText = holder.itemView.getContext().getString(R.string.no_discount);
            } else if (memberType.getMem_price_used() == 1) {
                discountPriceText = holder.itemView.getContext().getString(R.string.member_price1);
            } else if (memberType.getMem_price_used() == 2) {
                discountPriceText = holder.itemView.getContext().getString(R.string.member_price2);
            } else if (memberType.getMem_price_used() == 3) {
                discountPriceText = holder.itemView.getContext().getString(R.string.member_price3);
            }
        } else if (memberType.getPreferential_policy() == 3) {
            disCountText = holder.itemView.getContext().getString(R.string.fixed_discount);
            // The rate is joined by string concatenation after a colon, giving the fixed-discount
            // label, then ":", then the rate as returned by getDiscount_rate.
            discountPriceText = holder.itemView.getContext().getString(R.string.fixed_discount) + ":" + memberType.getDiscount_rate();
        }

        vh.textViewDiscounts.setText(disCountText);

        // The points factor is turned into text by concatenation with an empty string.
        vh.textViewConsume.setText(memberType.getPoints_factor() + "");
        vh.textViewPrice.setText(discountPriceText);
        // The two flags read in opposite senses: to_save_points 0 shows no and anything else yes,
        // while is_deleted 0 shows yes (in use) and anything else no.
        vh.textViewisIntegral.setText(memberType.getTo_save_points() == 0 ? holder.itemView.getContext().getString(R.string.deny_deny) : holder.itemView.getContext().getString(R.string.yes_yes));
        vh.textViewisUse.setText(memberType.getIs_deleted() == 0 ? holder.itemView.getContext().getString(R.string.yes_yes) : holder.itemView.getContext().getString(R.string.deny_deny));
        // The row's itemView is passed as the clicked view, with the position captured at bind
        // time; a null listener is not checked here.
        holder.itemView.setOnClickListener((v) -> mListener.onItemClick(((RecyclerView.ViewHolder) holder).itemView, position));
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void setChoose(int chooseview) {
        // Rebinding all rows recolours both the old and the new highlighted row.
        choose = chooseview;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's seven TextViews once per inflated view so later binds reuse them.
     */
    public class TypeHolder extends RecyclerView.ViewHolder {
        private TextView textViewNumber;
        private TextView textViewGrade;
        private TextView textViewDiscounts;
        private TextView textViewConsume;
        private TextView textViewPrice;
        private TextView textViewisIntegral;
        private TextView textViewisUse;

        public TypeHolder(View v) {
            super(v);
            textViewNumber = (TextView) v.findViewById(R.id.textView_typeitem_number);
            textViewGrade = (TextView) v.findViewById(R.id.textView_typeitem_grade);
            textViewDiscounts = (TextView) v.findViewById(R.id.textView_typeitem_discounts);
            textViewConsume = (TextView) v.findViewById(R.id.textView_typeitem_consume);
            textViewPrice = (TextView) v.findViewById(R.id.textView_typeitem_member_price);
            textViewisIntegral = (TextView) v.findViewById(R.id.textView_typeitem_isIntegral);
            textViewisUse = (TextView) v.findViewById(R.id.textView_typeitem_isUse);
        }
    }

    //    下面是事件监听接口
    public interface OnItemClickListener {
        //定义一个点击处理方法
        public void onItemClick(View v, int position);
    }

    //    创建一个设置监听的方法
    public void setOnItemClick(MemberTypeAdapter.OnItemClickListener onItemClick) {
        mListener = onItemClick;
    }
}
