/*
 * Lists tables, each with its code, name and a goods count between minus and plus buttons. The
 * buttons only report the row position to an OnOperaOnClick listener. The adapter never changes a
 * count itself, so a count changes on screen only if the listener updates the BranchTable and the
 * list is redrawn. getJson turns the current table ids and counts into a JSON array string.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.BranchTable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LtGoodsAdapter extends RecyclerView.Adapter {

    private List<BranchTable> branchTables;

    public LtGoodsAdapter(List<BranchTable> branchTables) {
        this.branchTables = branchTables;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lt_goods, parent, false);
        return new ltGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ltGoodsHolder ltHolder = (ltGoodsHolder) holder;
        final BranchTable branchTable = branchTables.get(position);
        // String.valueOf makes sure setText receives the count as text, since an int passed to
        // setText would be read as a string resource id.
        ltHolder.etGoodsSize.setText(String.valueOf(branchTable.getGoodsSize()));
        ltHolder.tvCodeOrName.setText(String.format("台号%s    %s", branchTable.getCode(), branchTable.getName()));

        ltHolder.tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setOnOperaOnClick are ignored rather than failing.
                if (null != onOperaOnClick) {
                    // Reports the position captured when the row was bound.
                    onOperaOnClick.subOnClick(position);
                }
            }
        });
        ltHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onOperaOnClick) {
                    onOperaOnClick.addOnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return branchTables == null ? 0 : branchTables.size();
    }

    /**
     * Optional; both click handlers check for null before using it.
     */
    private OnOperaOnClick onOperaOnClick;

    public void setOnOperaOnClick(OnOperaOnClick onOperaOnClick) {
        this.onOperaOnClick = onOperaOnClick;
    }

    public interface OnOperaOnClick {
        void subOnClick(int position);

        void addOnClick(int position);
    }

    private class ltGoodsHolder extends RecyclerView.ViewHolder {

        private TextView tvCodeOrName;
        private TextView etGoodsSize;
        private TextView tvSub;
        private TextView tvAdd;


        public ltGoodsHolder(@NonNull View itemView) {
            super(itemView);
            tvCodeOrName = (TextView) itemView.findViewById(R.id.tv_tableCode_name);
            tvSub = (TextView) itemView.findViewById(R.id.tv_sub);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
            etGoodsSize = (TextView) itemView.findViewById(R.id.et_lt_goods_number);
        }

    }

    /**
     * Returns null both when no list was given and when the list is empty, so callers never get
     * "[]". The throws clause covers the JSONObject put calls.
     */
    public String getJson() throws Exception {
        if (null == branchTables) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < branchTables.size(); i++) {
            BranchTable b = branchTables.get(i);
            JSONObject o = new JSONObject();
            o.put("tableId", b.getId());
            o.put("goodsSize", b.getGoodsSize());
            // Each element pairs one table's id with its count; e.g. table 7 holding 2 goods adds
            // {"tableId":7,"goodsSize":2}.
            array.put(o);
        }
        if (array.length() == 0) { //没有台号时返回null
            return null;
        }
        return array.toString();
    }
}
