/*
 * Lists searched goods with a display name, a price line and a striped background that marks one
 * selected row. onBindViewHolder chooses the price source from hidePrice, type and the app's money
 * type. It also wires a click callback and a focus callback for each row. setSelect records the
 * highlighted position and redraws all rows so the old highlight clears.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;
import com.obberia.global.AppBaseData;
import com.obberia.util.BaseUtil;

import java.util.List;

//商品搜索列表adapter
public class SearchGoodsAdapter extends RecyclerView.Adapter {

    private List<Goods> searchGoodsList;
    private String type;
    /**
     * -1 highlights no row, since positions start at 0.
     */
    private int selectedPosition = -1;
    /**
     * Called when a row gains focus; it may stay null.
     */
    private SelectTouchClick selectTouchClick;
    private chooseGoodsOnclick onclick;  //点击回调接口
    /**
     * When true, the price is masked with **** whatever the type.
     */
    private boolean hidePrice;

    public void setOnclick(chooseGoodsOnclick onclick) {
        this.onclick = onclick;
    }

    public void setSelectTouchClick(SelectTouchClick selectTouchClick) {
        this.selectTouchClick = selectTouchClick;
    }

    public SearchGoodsAdapter(Context context, List<Goods> searchGoodsList, boolean hidePrice,String type) {
        this.searchGoodsList = searchGoodsList;
        this.hidePrice = hidePrice;
        this.type=type;
    }

    /**
     * Shows prices by default.
     */
    public SearchGoodsAdapter(Context context, List<Goods> searchGoodsList, String type) {
        this( context, searchGoodsList, false,type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_goods_recycleviewitem, parent, false);
        SearchGoodsHolder holder = new SearchGoodsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SearchGoodsHolder searchGoodsHolder = (SearchGoodsHolder) holder;
        // A standard name counts as absent when it is null, the text 0, the text null, or empty.
        // The null test comes first, so length() is never called on null. Example: goods Tea with
        // standard Large shows Tea(Large).
        if (searchGoodsList.get(position).getStandardName() == null || "0".equals(searchGoodsList.get(position).getStandardName()) || "null".equals(searchGoodsList.get(position).getStandardName())
                || searchGoodsList.get(position).getStandardName().length() <= 0) {
            searchGoodsHolder.textViewName.setText(searchGoodsList.get(position).getGoods_name());

        } else {
            searchGoodsHolder.textViewName.setText(searchGoodsList.get(position).getGoods_name() + "(" + searchGoodsList.get(position).getStandardName() + ")");
        }
        if (hidePrice) {
            searchGoodsHolder.textViewPrice.setText("****");
        } else {
            // Type 7 shows getShippingPrice1 with no currency sign. For other types, money type 0
            // puts ￥ before the sale price and any other money type shows the price bare.
            if ("7".equals(type)){
                searchGoodsHolder.textViewPrice.setText(""+ BaseUtil.removeUselessZeroAfterDot(searchGoodsList.get(position).getShippingPrice1()));
            } else if (AppBaseData.getInstance().getMoneyType() == 0) {
                //显示售价
                searchGoodsHolder.textViewPrice.setText("￥" + BaseUtil.removeUselessZeroAfterDot(searchGoodsList.get(position).getSale_price()));
            } else {
                searchGoodsHolder.textViewPrice.setText("" + BaseUtil.removeUselessZeroAfterDot(searchGoodsList.get(position).getSale_price()));
            }
        }
        // A background is set on every bind because holders are reused. The selected row wins over
        // the stripes; otherwise even positions get item_interval and odd positions get
        // item_background. Example: with row 2 selected, rows 0 and 4 use item_interval and rows 1
        // and 3 use item_background.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }
        // The listener captures the position of this bind and reads the goods from the list at
        // click time. If no callback is set, the click does nothing.
        searchGoodsHolder.rl_ground.setOnClickListener(view -> {
            if (onclick != null) {
                onclick.onItemClick(position, searchGoodsList.get(position));
            }
        });
        // Only gaining focus is reported, for example when moving through rows with keys; losing
        // focus is ignored.
        searchGoodsHolder.rl_ground.setOnFocusChangeListener((view, isFocused) -> {
            if (isFocused) {
                if (selectTouchClick != null) {
                    selectTouchClick.onItemTouchClick(position, searchGoodsList.get(position));
                }
            }
        });
    }

    /**
     * Accepts any value, and a value outside the list highlights nothing. Redraws all rows so the
     * previous highlight is cleared as well.
     */
    public void setSelect(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return searchGoodsList == null ? 0 : searchGoodsList.size();
    }

    /**
     * rl_ground is the view that carries the click and focus listeners.
     */
    public class SearchGoodsHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewPrice;
        RelativeLayout rl_ground;

        public SearchGoodsHolder(@NonNull View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textView_nameitem);
            textViewPrice = itemView.findViewById(R.id.textView_priceitem);
            rl_ground = itemView.findViewById(R.id.rl_ground);
        }
    }

    //点击回调
    public interface chooseGoodsOnclick {
        /**
         * Receives the bound position and the Goods at that position.
         */
        void onItemClick(int position, Goods goods);
    }
    /**
     * Fired when a row gains focus, not when it is clicked.
     */
    public interface SelectTouchClick {
         void onItemTouchClick(int position, Goods goods);
    }
}
