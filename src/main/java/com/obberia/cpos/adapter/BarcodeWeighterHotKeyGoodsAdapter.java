/*
 * Shows goods rows as in the multi-select list but keeps at most one chosen row, stored as a
 * position in mChoosedPosition, with -1 meaning none. This adapter is the click listener, attached
 * to each item view when it is created. onClick asks the attached RecyclerView for the position
 * that view holds, so it relies on the reference kept by onAttachedToRecyclerView. A click reports
 * the position to the callback and then marks it chosen, and removeChoosedItem drops the chosen
 * goods from the list and clears the choice.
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

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;
import com.obberia.util.BaseUtil;

import java.util.List;

public class BarcodeWeighterHotKeyGoodsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;

    private List<Goods> showGoodsList;

    private SelecedAndChoosedCallback mOnSelecedAndChoosedCallback;

    /**
     * Set while attached and cleared on detach; onClick does nothing while it is null.
     */
    private RecyclerView mRecyclerView;

    /**
     * Chosen row index, -1 when none is chosen.
     */
    private int mChoosedPosition = -1;


    public BarcodeWeighterHotKeyGoodsAdapter(Context context, List<Goods> showGoodsList) {
        this.mContext = context;
        this.showGoodsList = showGoodsList;
    }
    /**
     * Only stores the position; the caller must notify for the highlight to change.
     */
    public void setChoosedPosition(int mChoosedPosition) {
        this.mChoosedPosition = mChoosedPosition;
    }
    /**
     * Clears the choice and redraws just the row that was highlighted, with no redraw when nothing
     * was chosen.
     */
    public void resetStatus(){
        int oldChoosedPosition = mChoosedPosition;
        this.mChoosedPosition = -1;
        if(oldChoosedPosition!=-1){
            notifyItemChanged(oldChoosedPosition);
        }
    }
    public void setOnSelecedAndChoosedCallback(SelecedAndChoosedCallback mOnSelecedAndChoosedCallback) {
        this.mOnSelecedAndChoosedCallback = mOnSelecedAndChoosedCallback;
    }

    public void setShowGoodsList(List<Goods> showGoodsList) {
        this.showGoodsList = showGoodsList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barcode_weighter_goods, parent, false);
        // Bound once per created view rather than per bind, so the position is looked up when
        // clicked instead of being captured.
        view.setOnClickListener(this);
        return new QuickHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuickHolder quickHolder = (QuickHolder) holder;
        Goods goods = showGoodsList.get(position);
        String goods_name = goods.getGoods_name();
        String standardName = goods.getStandardName();

        if(!BaseUtil.isNull(standardName)){
            goods_name = String.format("%s(%s)",goods.getGoods_name(),standardName);
        }
        quickHolder.textViewName.setText(goods_name);
        quickHolder.textViewUnit.setText("PLU:"+goods.getWeigh_plu());

        // The highlight follows the index, not the goods, so after the list shifts it stays on the
        // same position.
        if(mChoosedPosition==holder.getAdapterPosition()){
            quickHolder.mLinearLayout.setBackgroundResource(R.drawable.bg_item_title_pressed_and_selected);
        }else{
            quickHolder.mLinearLayout.setBackgroundResource(R.drawable.bg_item_title_selector);
        }
    }

    @Override
    public int getItemCount() {
        return showGoodsList == null ? 0 : showGoodsList.size();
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

    @Override
    public void onClick(View v) {
        if(mRecyclerView!=null){
            int adapterPosition = mRecyclerView.getChildAdapterPosition(v);
            // A negative position means the view has no adapter position at the moment, so such a
            // click is dropped.
            if(adapterPosition>=0){
                // A choice is recorded only when a callback is set; the callback runs before the
                // position is stored, so getChoosedPosition still returns the previous choice
                // inside it.
                if(mOnSelecedAndChoosedCallback!=null){
                    mOnSelecedAndChoosedCallback.onSelecedAndChoosed(adapterPosition);
                    setChoosedPosition(adapterPosition);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public class QuickHolder extends RecyclerView.ViewHolder{
        TextView textViewName,textViewUnit;
        LinearLayout mLinearLayout;
        public QuickHolder(@NonNull View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textView_quick_nameitem);
            textViewUnit = itemView.findViewById(R.id.textView_quick_unititem);
            mLinearLayout = itemView.findViewById(R.id.ll_goods_barcode_weighter_add);
        }

    }

    public int getChoosedPosition() {
        return mChoosedPosition;
    }

    /**
     * Removes by index from the list the adapter holds, which is the same object passed in, so the
     * caller's list shrinks too; a row must be chosen, since the index goes straight to
     * List.remove.
     */
    public void removeChoosedItem(){
        showGoodsList.remove(getChoosedPosition());
        resetStatus();
        notifyDataSetChanged();
    }

    public interface SelecedAndChoosedCallback{
        void onSelecedAndChoosed(int position);
    }
}
