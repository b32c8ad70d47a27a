/*
 * Lists branch areas with their name, code and a checkbox, and writes each tick straight back into
 * its BranchArea through setChoose. Callers read the choices from the same objects through
 * getList, since the adapter keeps the list reference it was given.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.BranchArea;

import java.util.List;

public class SelectPrintAreaAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports no rows.
     */
    List<BranchArea> list;

    public SelectPrintAreaAdapter(List<BranchArea> list) {
        this.list = list;
    }

    /**
     * Replaces the list and redraws all rows.
     */
    public void setList(List<BranchArea> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_print_area_item, parent, false);
        SelectPrintAreaHolder holder = new SelectPrintAreaHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectPrintAreaHolder selectPrintAreaHolder=(SelectPrintAreaHolder)holder;
        BranchArea branchArea = list.get(position);
        selectPrintAreaHolder.tvAreaName.setText(branchArea.getName());
        selectPrintAreaHolder.tvCode.setText(branchArea.getCode());
        // 移除之前的监听器，避免复用导致的问题
        selectPrintAreaHolder.checkBox.setOnCheckedChangeListener(null);

        // 设置当前的选中状态
        selectPrintAreaHolder.checkBox.setChecked(branchArea.isChoose());
        // Attached only after setChecked, so restoring the stored state above does not write back
        // into the area. The listener captures this row's branchArea, so a tap updates that
        // object.
        selectPrintAreaHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes only the object held in the list; nothing here saves it.
                branchArea.setChoose(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return  list==null?0:list.size();
    }
    private class SelectPrintAreaHolder extends RecyclerView.ViewHolder {
       private  CheckBox checkBox;
       private TextView tvCode,tvAreaName;
        public SelectPrintAreaHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.check);
            tvCode =itemView.findViewById(R.id.tv_code);
            tvAreaName=itemView.findViewById(R.id.tv_name);
        }

    }

    /**
     * Returns the held list itself, so its BranchArea objects carry the current checkbox states.
     */
    public List<BranchArea> getList() {
        return list;
    }
}
