/*
 * Shows goods for multi-selection, each row with its name, an optional spec in parentheses and its
 * weigh PLU. The checked state lives on each Goods object, so it survives row recycling and
 * reloading the same objects. A tap flips that flag, rebinds the row so its background matches,
 * then passes the goods to SelecedAndChoosedCallback.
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

public class BarcodeWeighterGoodsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, not copied; null gives zero rows.
     */
    private List<Goods> showGoodsList;
    private SelecedAndChoosedCallback mOnSelecedAndChoosedCallback;

    public void setOnSelecedAndChoosedCallback(SelecedAndChoosedCallback mOnSelecedAndChoosedCallback) {
        this.mOnSelecedAndChoosedCallback = mOnSelecedAndChoosedCallback;
    }

    public BarcodeWeighterGoodsAdapter(Context context, List<Goods> showGoodsList) {
        this.mContext = context;
        this.showGoodsList = showGoodsList;
    }

    public void setShowGoodsList(List<Goods> showGoodsList) {
        this.showGoodsList = showGoodsList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barcode_weighter_goods, parent, false);
        return new QuickHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuickHolder quickHolder = (QuickHolder) holder;
        Goods goods = showGoodsList.get(position);
        String goods_name = goods.getGoods_name();
        String standardName = goods.getStandardName();

        // A spec that BaseUtil does not treat as null is appended: name "Apple" with spec "500g"
        // shows "Apple(500g)".
        if(!BaseUtil.isNull(standardName)){
            goods_name = String.format("%s(%s)",goods.getGoods_name(),standardName);
        }
        quickHolder.textViewName.setText(goods_name);
        quickHolder.textViewUnit.setText("PLU:"+goods.getWeigh_plu());
        // The background comes from the goods' own flag, so every bind shows the current state.
        if(goods.isChecked()){
            quickHolder.mLinearLayout.setBackgroundResource(R.drawable.bg_item_title_pressed_and_selected);
        }else{
            quickHolder.mLinearLayout.setBackgroundResource(R.drawable.bg_item_title_selector);

        }
        // Flips and redraws before calling back, so the callback sees the new checked value.
        holder.itemView.setOnClickListener(view -> {
            if(!goods.isChecked()){
                goods.setChecked(true);
            }else{
                goods.setChecked(false);
            }
            notifyItemChanged(position);
            if(mOnSelecedAndChoosedCallback!=null){
                mOnSelecedAndChoosedCallback.onSelecedAndChoosed(goods);
            }
        });
    }

    @Override
    public int getItemCount() {
        return showGoodsList == null ? 0 : showGoodsList.size();
    }

    /**
     * Caches the name, PLU and background views looked up once per created row.
     */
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

    public interface SelecedAndChoosedCallback{
        void onSelecedAndChoosed(Goods goods);
    }
}
