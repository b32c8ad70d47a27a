/*
 * Renders goods categories as a row of buttons and highlights the one whose id equals choose. The
 * highlight is worked out in onBindViewHolder, so setChoose takes effect only when the caller
 * notifies the adapter. selectGoodsName is filled only as a side effect of binding the chosen
 * item. Clicks go to the listener with the position and the category; choose changes only through
 * setChoose.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.GoodsKind;

import java.util.List;

public class GoodsTitleAdapter extends RecyclerView.Adapter {

    private List<GoodsKind> mItemList;
    private OnItemClickListener mListener;
    /**
     * Holds a category id, not a list position; it starts at 0.
     */
    int choose = 0;
    String selectGoodsName;

    public GoodsTitleAdapter(List<GoodsKind> mItemList) {
        this.mItemList = mItemList;
    }

    public void setmItemList(List<GoodsKind> mItemList) {
        this.mItemList = mItemList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodstitle_recyclerviewitem, parent, false);
        return new CommodityHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        CommodityHolder holder = (CommodityHolder) holder1;
        final GoodsKind item = mItemList.get(position);
        if (item == null) {
            return;
        }

        holder.commodityBtn.setText(mItemList.get(position).getCat_name());
        // The normal background is set first because holders are recycled, and only the chosen id
        // switches to the selected one.
        holder.commodityBtn.setBackgroundResource(R.drawable.keyboard_select_dialog);
        if (choose == mItemList.get(position).getId()) {
            holder.commodityBtn.setBackgroundResource(R.drawable.bg_select);
            // The name is taken during binding, so it keeps the previous choice until the newly
            // chosen item is bound.
            selectGoodsName = mItemList.get(position).getCat_name();
        }

        holder.commodityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClick must be called before any click, since mListener is used here
                // without a check.
                mListener.onItemClick(position, mItemList.get(position));
                }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    /**
     * Searches the list by id and returns null when the list is null or no category has that id;
     * for example, choose 0 with no category of id 0 gives null.
     */
    public GoodsKind getChooseCategory() {
        if (mItemList != null) {
            for (GoodsKind kind : mItemList) {
                if (kind.getId() == choose) {
                    return kind;
                }
            }
        }
        return null;
    }

    public int getChoose() {
        return choose;
    }

    public String getSelectGoodName() {return selectGoodsName;
    }

    public class CommodityHolder extends RecyclerView.ViewHolder {
        public Button commodityBtn;

        public CommodityHolder(View view) {
            super(view);
            commodityBtn = (Button) view.findViewById(R.id.btn_goods);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, GoodsKind kind);
    }
}
