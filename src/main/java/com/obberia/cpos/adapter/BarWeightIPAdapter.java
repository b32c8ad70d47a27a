/*
 * Feeds a RecyclerView whose first row is a fixed add entry and whose other rows each show one
 * BwConfig: its name, the scale model name looked up through ScaleManager, its IP and a summary of
 * its goods range. getItemViewType gives row 0 type 1 and every later row type 2, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder shifts the position down by
 * one to index the list. Taps on the add row and on each row's delete, update and transfer buttons
 * all go to a single OnBarCodeOptCallback, which may be unset.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.BwConfig;
import com.obberia.service.scale.ScaleManager;

import java.util.List;

public class BarWeightIPAdapter extends RecyclerView.Adapter {
    /**
     * Configs shown after the add row; null until setData is called, in which case only the add
     * row exists.
     */
    private List<BwConfig> bwConfigList;
    private OnBarCodeOptCallback onBarCodeOptCallback;

    /**
     * Keeps the list reference rather than a copy and redraws every row, so later edits to the
     * same list need another call or a notify.
     */
    public void setData(List<BwConfig> bwConfigList) {
        this.bwConfigList = bwConfigList;
        notifyDataSetChanged();
    }

    public void setOnBarCodeOptCallback(OnBarCodeOptCallback onBarCodeOptCallback) {
        this.onBarCodeOptCallback = onBarCodeOptCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bar_weight_type1, parent, false);
            return new Type1(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bar_weight_type2, parent, false);
            return new Type2(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row 0 is the add row, so config rows are offset by one: with three configs there are
        // four rows, and position 2 binds list index 1.
        if (position > 0) {
            BwConfig bwConfig = bwConfigList.get(position - 1);
            if (bwConfig != null) {
                // The cast holds because every position above 0 has type 2, which
                // onCreateViewHolder builds as Type2.
                Type2 type2 = (Type2) holder;
                type2.nameView.setText(bwConfig.getName());
                type2.typeView.setText(ScaleManager.getModelNameByType(bwConfig.getType()));
                type2.ipView.setText(bwConfig.getIp());
                if (bwConfig.getRangeAll() == 1) {
                    type2.cateView.setText("全部");
                } else {
                    // Builds the range summary from the three flags in supplier, category, goods
                    // order, putting a slash only before a label that follows another; with
                    // supplier and goods set and category clear it reads the supplier label, a
                    // slash, then the goods label, and with no flag set it stays empty.
                    String cate = "";
                    if (bwConfig.getRangeSupplier() == 1) {
                        cate = "指定供应商";
                    }
                    if (bwConfig.getRangeCategory() == 1) {
                        if (cate.isEmpty()) {
                            cate = cate.concat("指定分类");
                        } else {
                            cate = cate.concat("/指定分类");
                        }
                    }

                    if (bwConfig.getRangeGoods() == 1) {
                        if (cate.isEmpty()) {
                            cate = cate + "指定商品";
                        } else {
                            cate = cate + "/指定商品";
                        }
                    }
                    type2.cateView.setText(cate);
                }

                // The listeners capture this row's config, so every bind replaces the ones a
                // recycled holder kept from its previous config.
                type2.delView.setOnClickListener(v -> {
                    if (onBarCodeOptCallback != null) {
                        onBarCodeOptCallback.onDel(bwConfig);
                    }
                });

                type2.updateView.setOnClickListener(v -> {
                    if (onBarCodeOptCallback != null) {
                        onBarCodeOptCallback.onUpdate(bwConfig);
                    }
                });

                type2.transferView.setOnClickListener(v -> {
                    if (onBarCodeOptCallback != null) {
                        onBarCodeOptCallback.onTransfer(bwConfig);
                    }
                });
            }
        } else {
            // The add row carries no data; its tap only asks the callback to start a new entry.
            holder.itemView.setOnClickListener(v -> {
                if (onBarCodeOptCallback != null) {
                    onBarCodeOptCallback.onAdd();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the add entry, so an empty or missing list still shows it.
        if (bwConfigList != null) {
            return 1 + bwConfigList.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    public class Type1 extends RecyclerView.ViewHolder {
        public Type1(View itemView) {
            super(itemView);
        }
    }

    public class Type2 extends RecyclerView.ViewHolder {
        public TextView delView;
        public TextView nameView;
        public TextView typeView;
        public TextView ipView;
        public TextView cateView;

        public TextView updateView;
        public TextView transferView;

        public Type2(View itemView) {
            super(itemView);
            delView = itemView.findViewById(R.id.del_type2);
            nameView = itemView.findViewById(R.id.bar_name_type2);
            typeView = itemView.findViewById(R.id.bar_type_type2);
            ipView = itemView.findViewById(R.id.ip_name_type2);
            cateView = itemView.findViewById(R.id.cate_type2);

            updateView = itemView.findViewById(R.id.update_type2);
            transferView = itemView.findViewById(R.id.trans_type2);
        }
    }

    /**
     * Actions raised by the list: onAdd comes from the first row, and the others carry the config
     * of the row whose button was tapped.
     */
    public interface OnBarCodeOptCallback {
        void onAdd();

        void onDel(BwConfig bwConfig);

        void onUpdate(BwConfig bwConfig);

        void onTransfer(BwConfig bwConfig);

    }
}
