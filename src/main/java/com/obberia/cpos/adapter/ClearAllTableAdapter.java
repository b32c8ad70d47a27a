/*
 * Binds hotel branch tables to single-line rows that read code-name; for example, code A1 and name
 * Hall give A1-Hall.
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

/**
 * 清理酒店桌台适配器
 *
 */

public class ClearAllTableAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to the constructor is kept as is; a null list shows zero rows.
     */
    private List<BranchTable> branchTables;

    public ClearAllTableAdapter(List<BranchTable> tables) {
        branchTables = tables;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_clear_table_item, parent, false);
        return new ClearTableInfo(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClearTableInfo clearTableInfo = (ClearTableInfo) holder;
        BranchTable branchTable = branchTables.get(position);
        // A table whose name equals the literal "... " is shown as a bare ellipsis row instead of
        // a code-name pair; getName must not return null here, as equals is called on its result.
        if (branchTable.getName().equals("... ")){
            clearTableInfo.tvNameCode.setText("... ...");
        }else {
            clearTableInfo.tvNameCode.setText(branchTable.getCode() + "-" + branchTable.getName());
        }
    }

    @Override
    public int getItemCount() {
        return branchTables == null ? 0 : branchTables.size();
    }

    private class ClearTableInfo extends RecyclerView.ViewHolder {

        private TextView tvNameCode;

        public ClearTableInfo(View itemView) {
            super(itemView);
            tvNameCode = (TextView) itemView.findViewById(R.id.tv_table_name_code);
        }
    }
}
