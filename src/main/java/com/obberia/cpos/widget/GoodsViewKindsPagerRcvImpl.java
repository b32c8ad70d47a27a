/*
 * Supplies the item view and its binding for a paged list of goods kinds. Each item is inflated
 * from a title layout, given a background that shows whether its wrapper is selected, and labelled
 * with the kind's category name. It registers no child click views.
 */
package com.obberia.cpos.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.widget.pager_rcv.IPagerRcvInterface;
import com.obberia.cpos.widget.pager_rcv.PagerRcvDataViewHolder;
import com.obberia.cpos.widget.pager_rcv.PagerRcvDataViewHolderHelper;
import com.obberia.db.entity.GoodsKind;

public class GoodsViewKindsPagerRcvImpl implements IPagerRcvInterface<GoodsKind> {

    @Override
    public View onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the list adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodstitle_recyclerview_item_new, parent, false);
        return view;

    }

    @Override
    public void onBindViewHolder(PagerRcvDataViewHolder<GoodsKind> viewHolder, int position, RcvItemWrapperData<GoodsKind> wrapperData) {

        PagerRcvDataViewHolderHelper<GoodsKind> helper = viewHolder.getHelper();
        View itemView = helper.getItemView();

        // Both branches set a background because item views are reused; setting only the selected
        // case would leave a recycled item still marked.
        boolean selected = wrapperData.isSelected();
        if (selected) {
            itemView.setBackgroundResource(R.drawable.bg_item_title_pressed_and_selected);
        } else {
            itemView.setBackgroundResource(R.drawable.bg_item_title_selector);
        }

        // The wrapper must hold a non-null GoodsKind, or this call fails.
        helper.setText(R.id.btn_goods, wrapperData.getT().getCat_name());

    }

    @Override
    public void initItemClickListener(PagerRcvDataViewHolderHelper<GoodsKind> helper) {

    }
}
