/*
 * Lists order lines, each wrapping either an order detail or a refund, next to the related goods
 * chosen for it, with a button per row. A button click goes through the adapter's own onClick,
 * which reads the row index from the button tag and passes the wrapper to
 * ItemChooseBtnClickListener. The listener's owner then calls setRelationshipGoodsByPosition to
 * store or clear the related goods, which redraws only that row.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.DietOrderItemDetailHsjWrapper;
import com.obberia.db.entity.Goods;

import java.util.List;

/**
 * !!!  堂食关联菜品时，为已选、待选的关联菜准备的 !!!
 *
 */
public class KitHsjGoodsRelationshipAdapter extends RecyclerView.Adapter<KitHsjGoodsRelationshipAdapter.KitHsjGoodsRelationshipViewHolder> implements View.OnClickListener {

    private final Context mContext;
    /**
     * Held by reference, not copied. setRelationshipGoodsByPosition writes into these wrappers,
     * and any outside change to the list needs a notify call before it shows.
     */
    private final List<DietOrderItemDetailHsjWrapper> mList;
    private RecyclerView mRecyclerView;
    private ItemChooseBtnClickListener mOnItemChooseBtnClickListener;

    public KitHsjGoodsRelationshipAdapter(Context mContext, List<DietOrderItemDetailHsjWrapper> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setOnItemChooseBtnClickListener(ItemChooseBtnClickListener mOnItemChooseBtnClickListener) {
        this.mOnItemChooseBtnClickListener = mOnItemChooseBtnClickListener;
    }

    @Override
    public KitHsjGoodsRelationshipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_kit_hsj_relationship, parent, false);
        return new KitHsjGoodsRelationshipViewHolder(item);
    }

    @Override
    public void onBindViewHolder(KitHsjGoodsRelationshipViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        DietOrderItemDetailHsjWrapper dietOrderItemDetailHsjWrapper = mList.get(adapterPosition);
        // Rows alternate colours by index: rows 0, 2 and 4 use item_interval, and rows 1, 3 and 5
        // use item_background.
        if(adapterPosition % 2 == 0){
            holder.itemView.setBackgroundResource(R.color.item_interval);
        }else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }

        // Any type other than DETAILS is read as a refund, so getRefunds must be non-null for
        // those wrappers.
        if(dietOrderItemDetailHsjWrapper.getType() == DietOrderItemDetailHsjWrapper.WrapperType.DETAILS){
            holder.tv_order_goods_name.setText(dietOrderItemDetailHsjWrapper.getDetails().getProdname());
        } else {
            holder.tv_order_goods_name.setText(dietOrderItemDetailHsjWrapper.getRefunds().getProdname());
        }

        /*
         * 如果 ！= null，那么 这个 点餐信息 有被选择关联菜品
         */

        if(dietOrderItemDetailHsjWrapper.getRelationshipGoods() != null){
            holder.tv_relationship_goods.setText(dietOrderItemDetailHsjWrapper.getRelationshipGoods().getGoods_name());
        } else {
            // Clearing the text matters because a recycled row would otherwise still show the
            // related goods of the item it last displayed.
            holder.tv_relationship_goods.setText(null);
        }

        // The tag is rewritten on each bind, so a recycled button always carries the index of the
        // row it currently shows.
        holder.btn_choose_or_clean.setOnClickListener(this);
        holder.btn_choose_or_clean.setTag(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public void onClick(View v) {
        // The index comes from the tag set at bind time, not from a live adapter position, so it
        // is only as current as the last bind.
        int position = (int) v.getTag();
        if(position != RecyclerView.NO_POSITION){
            if(mOnItemChooseBtnClickListener != null){
                mOnItemChooseBtnClickListener.onItemChooseBtnClick(v, position, mList.get(position));
            }
        }
    }

    public static class KitHsjGoodsRelationshipViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_order_goods_name;
        private final TextView tv_relationship_goods;
        private final Button btn_choose_or_clean;

        public KitHsjGoodsRelationshipViewHolder(View itemView) {
            super(itemView);
            tv_order_goods_name = itemView.findViewById(R.id.tv_order_goods_name);
            tv_relationship_goods = itemView.findViewById(R.id.tv_relationship_goods);
            btn_choose_or_clean = itemView.findViewById(R.id.btn_choose_or_clean);
        }
    }

    public interface ItemChooseBtnClickListener{
        void onItemChooseBtnClick(View view, int position, DietOrderItemDetailHsjWrapper dietOrderItemDetailHsjWrapper);
    }

    /**
     * Passing null clears the related goods, and notifyItemChanged rebinds just that row so the
     * name column updates. position must lie within mList or get throws.
     */
    public void setRelationshipGoodsByPosition(int position, Goods goods){
        final DietOrderItemDetailHsjWrapper dietOrderItemDetailHsjWrapper = mList.get(position);
        dietOrderItemDetailHsjWrapper.setRelationshipGoods(goods);
        notifyItemChanged(position);
    }

}
