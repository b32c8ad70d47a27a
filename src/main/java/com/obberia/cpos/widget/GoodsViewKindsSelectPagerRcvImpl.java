/*
 * Binds items for a selectable list of goods kinds. Besides the selected background and the
 * category name, each item shows a check image for the wrapper's chosen flag, which is separate
 * from its selected flag. The check image is registered as a child click view so that taps on it
 * can be handled apart from taps on the whole item.
 */
package com.obberia.cpos.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.widget.pager_rcv.IPagerRcvInterface;
import com.obberia.cpos.widget.pager_rcv.PagerRcvDataViewHolder;
import com.obberia.cpos.widget.pager_rcv.PagerRcvDataViewHolderHelper;
import com.obberia.db.entity.GoodsKind;

public class GoodsViewKindsSelectPagerRcvImpl implements IPagerRcvInterface<GoodsKind> {

    @Override
    public View onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_kitchoose_title_new, parent, false);
        return view;

    }

    @Override
    public void onBindViewHolder(PagerRcvDataViewHolder<GoodsKind> viewHolder, int position, RcvItemWrapperData<GoodsKind> wrapperData) {

        PagerRcvDataViewHolderHelper<GoodsKind> helper = viewHolder.getHelper();
        View itemView = helper.getItemView();

        // The selected flag drives only the background and the chosen flag only the check image,
        // so an item can be selected without being chosen, or the reverse.
        boolean selected = wrapperData.isSelected();
        if (selected) {
            itemView.setBackgroundResource(R.drawable.bg_item_title_pressed_and_selected);
        } else {
            itemView.setBackgroundResource(R.drawable.bg_item_title_selector);
        }

        helper.setText(R.id.name_title_kitchoose, wrapperData.getT().getCat_name());

        // Both branches set an image so a recycled view does not keep the previous item's check
        // state.
        boolean checked = wrapperData.isChoose();
        // The cast requires the status_title_kitchoose view in this layout to be an ImageView.
        ImageView checkView = (ImageView) helper.getView(R.id.status_title_kitchoose);
        if (checked) {
            checkView.setImageResource(R.drawable.goods_choose_selected);
        } else {
            checkView.setImageResource(R.drawable.goods_choose_normal);
        }

    }

    @Override
    public void initItemClickListener(PagerRcvDataViewHolderHelper<GoodsKind> helper) {
        // Only the check image is registered here; the name text gets no child click of its own.
        helper.addItemChildClickView(R.id.status_title_kitchoose);
    }
}
