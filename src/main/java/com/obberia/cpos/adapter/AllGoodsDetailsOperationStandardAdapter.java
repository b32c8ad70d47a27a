/*
 * Shows the standards of a product as a row of labels, one per Goods, with one entry marked as
 * chosen. addAllData replaces the whole list, and setChoose moves the highlight and redraws
 * everything. Taps reach the ItemClickListener only while canEditGuiGe is true. The adapter never
 * changes choose on a tap itself, so the listener must call setChoose to move the highlight.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsDetailsOperationStandardAdapter extends RecyclerView.Adapter<AllGoodsDetailsOperationStandardAdapter.AllGoodsDetailsOperationStandardViewHolder> {
    private List<Goods> goodsList = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mOnItemClickListener;
    /**
     * Defaults to 0, so the first entry is highlighted until setChoose is called.
     */
    private int choose;
    /**
     * False by default, which makes every label ignore taps until setCanEditGuiGe(true) is called.
     */
    private boolean canEditGuiGe = false;

    public AllGoodsDetailsOperationStandardAdapter(Context context) {
        mContext = context;
    }

    /**
     * No redraw is needed: the click lambda reads this field when the tap happens, so the change
     * takes effect at once for rows already bound.
     */
    public void setCanEditGuiGe(boolean canEditGuiGe) {
        this.canEditGuiGe = canEditGuiGe;
    }


    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }

    public int getChoose() {
        return choose;
    }

    public void addAllData(List<Goods> datas) {
        goodsList.clear();
        goodsList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public AllGoodsDetailsOperationStandardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_standard_all_goods_operation, parent, false);
        return new AllGoodsDetailsOperationStandardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllGoodsDetailsOperationStandardViewHolder holder, int position) {
        holder.mTextView.setOnClickListener(view -> {
            if (canEditGuiGe) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        // A null or empty standard name is shown as the fixed fallback label.
        if (TextUtils.isEmpty(goodsList.get(position).getStandardName())){
            holder.mTextView.setText("默认");
        }else {
            holder.mTextView.setText(goodsList.get(position).getStandardName());
        }
        // Selected state and background come from the same test, so a recycled label never keeps
        // another position's highlight.
        holder.mTextView.setSelected(choose == position);
        if (choose == position) {
            holder.mTextView.setBackgroundResource(R.drawable.bg_standard_selected);
        } else {
            holder.mTextView.setBackgroundResource(R.drawable.bg_standard);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList != null ? goodsList.size() : 0;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class AllGoodsDetailsOperationStandardViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;

        public AllGoodsDetailsOperationStandardViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.textView_standard_item);
        }
    }
}
