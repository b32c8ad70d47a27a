/*
 * Renders one weighed-goods row in a general-purpose list. onCreateViewHolder inflates the row
 * layout. onBindViewHolder fills in the name and PLU text from the wrapped Goods, then picks the
 * row background. The select type read from the shared GeneralRcvConfigBean decides whether the
 * wrapper's selected flag is shown at all; with type 0 every row looks the same.
 */
package com.obberia.cpos.adapter.general_adapter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvConfigBean;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvViewHolder;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralViewInterface;
import com.obberia.db.entity.Goods;

import java.util.List;

public class WeighterGoodsRcvImpl implements IGeneralViewInterface<Goods> {

    /**
     * Config shared with the adapter; only its select type is read, and it is read again on every
     * bind.
     */
    private final GeneralRcvConfigBean mGeneralRcvConfigBean;

    public WeighterGoodsRcvImpl(GeneralRcvConfigBean mGeneralRcvConfigBean) {
        this.mGeneralRcvConfigBean = mGeneralRcvConfigBean;
    }

    @Override
    public View onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the parent's layout params apply while the list
        // itself attaches the view.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barcode_weighter_goods,parent,false);
    }

    @Override
    public void onBindViewHolder(GeneralRcvViewHolder holder, int position, RcvItemWrapperData<Goods> t, List<RcvItemWrapperData<Goods>> datas, Context context) {
        Goods goods = t.getT();
        // The unit slot shows the PLU with a prefix, e.g. PLU 1001 appears as PLU:1001.
        holder.getViewHolderHelper()
                .setText(R.id.textView_quick_nameitem, goods.getGoods_name())
                .setText(R.id.textView_quick_unititem, "PLU:"+goods.getWeigh_plu());
        // Every branch sets a background because a bound row view may already have shown another
        // item. Type 0 ignores the selected flag; any other type highlights selected rows with the
        // stroke drawable.
        if(mGeneralRcvConfigBean.getSelectType() == 0) {
            holder.itemView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }else {
            if(t.isSelected()) {
                holder.itemView
                        .setBackgroundResource(R.drawable.bg_select_stroke);
            }else {
                holder.itemView.setBackgroundResource(R.drawable.keyboard_select_dialog);
            }
        }
    }

}
