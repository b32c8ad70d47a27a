/*
 * Lists goods as selectable tiles showing the name and the weigh PLU. Tapping a tile toggles that
 * Goods' own checked flag and mirrors it into a map keyed by goods id. Callers read the selection
 * through getMap, and OnItemClick receives the map's size after each tap. select and clear apply
 * the change to the whole list and redraw, but they do not call the listener. setGoodsList stores
 * the list without redrawing, so the caller has to notify afterwards.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.MarqueeTextView;
import com.obberia.db.entity.Goods;
import com.obberia.library.util.ApplicationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsPluAdapter extends RecyclerView.Adapter {
    private List<Goods> goodsList;
    /**
     * Current selection keyed by goods id; with a duplicate id the first Goods put is kept.
     */
    private Map<Integer, Goods> map = new HashMap<>();
    private OnItemClick onItemClick;

    /**
     * Entries already in the map stay there when a new list is set.
     */
    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_plu, parent, false);
        return new PluHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PluHolder pluHolder = (PluHolder) holder;
        Goods goods = goodsList.get(position);
        pluHolder.nameView.setText(goods.getGoods_name());
        pluHolder.pluView.setText("PLU:" + goods.getWeigh_plu());
        // The click handler captures this goods and this position at bind time and flips the flag
        // stored on the entity itself.
        pluHolder.relativeItem.setOnClickListener(v -> {
            boolean checked = goods.isChecked();
            goods.setChecked(!checked);
            if (goods.isChecked()) {
                // The containsKey check keeps an entry already stored under this id from being
                // replaced.
                if (!map.containsKey(goods.getId())) {
                    map.put(goods.getId(), goods);
                }
            } else {
                map.remove(goods.getId());
            }
            // Redraws only this tile so its colours follow the new flag.
            notifyItemChanged(position);
            if (onItemClick != null) {
                onItemClick.onItem(map.size());
            }
        });
        // Both branches set the background and both text colours, so a recycled holder never keeps
        // the other state.
        if (goods.isChecked()) {
            pluHolder.nameView.setTextColor(ApplicationUtil.getApp().getResources().getColor(R.color.color_input_ok));
            pluHolder.pluView.setTextColor(ApplicationUtil.getApp().getResources().getColor(R.color.color_input_ok));
            pluHolder.relativeItem.setBackgroundResource(R.drawable.bg_corners_select);
        } else {
            pluHolder.relativeItem.setBackgroundResource(R.drawable.bg_corners_normal);
            pluHolder.nameView.setTextColor(ApplicationUtil.getApp().getResources().getColor(R.color.color_custom_gridlayout));
            pluHolder.pluView.setTextColor(ApplicationUtil.getApp().getResources().getColor(R.color.color_custom_gridlayout));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return goodsList != null ? goodsList.size() : 0;
    }

    public class PluHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relativeItem;
        private MarqueeTextView nameView;
        private TextView pluView;

        public PluHolder(@NonNull View itemView) {
            super(itemView);
            relativeItem = itemView.findViewById(R.id.relative_item);
            nameView = itemView.findViewById(R.id.name);
            pluView = itemView.findViewById(R.id.plu);
        }
    }

    /**
     * Returns the live map, so anything the caller changes in it affects later sizes and
     * selections.
     */
    public Map<Integer, Goods> getMap() {
        return map;
    }

    public interface OnItemClick {
        void onItem(int size);
    }

    /**
     * Checks every item and adds any id not yet stored; for example, three goods with one already
     * checked leave a map of size 3.
     */
    public void select() {
        if (goodsList != null) {
            for (Goods goods : goodsList) {
                if (!goods.isChecked()) {
                    goods.setChecked(true);
                }
                if (!map.containsKey(goods.getId())) {
                    map.put(goods.getId(), goods);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The map is emptied even when the list is null, but the redraw happens only when a list
     * exists.
     */
    public void clear() {
        map.clear();
        if (goodsList != null) {
            for (Goods goods : goodsList) {
                if (goods.isChecked()) {
                    goods.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
