/*
 * Lists the tables of one group in a RecyclerView, showing each BranchTable's name, code and
 * occupancy. BranchLtAdapter builds one of these for each group card.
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

public class BranchContentAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private List<BranchTable> areaList;

    public BranchContentAdapter(List<BranchTable> areaList){
        this.areaList = areaList;
    }

    /**
     * Replaces the list and rebinds every row, since no per-item change is tracked.
     */
    public void setAreaList(List<BranchTable> areaList) {
        this.areaList = areaList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_branch_content, viewGroup, false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ContentHolder tableHolder = (ContentHolder) viewHolder;
        BranchTable branchTable = areaList.get(i);
        tableHolder.nameTv.setText(branchTable.getName());
        tableHolder.codeTv.setText(branchTable.getCode());
        // Occupancy is num over people, followed by the people string. For example, num 2 and
        // people 4 give "2/4 " plus that string.
        tableHolder.peopleTv.setText(String.format("%s/%s %s", branchTable.getNum(), branchTable.getPeople(), viewHolder.itemView.getContext().getString(R.string.people)));
    }

    @Override
    public int getItemCount() {
        return  areaList == null ? 0 : areaList.size();
    }

    /**
     * Caches the three text views of one row, so binding needs no lookups.
     */
    class ContentHolder extends RecyclerView.ViewHolder{
        private TextView nameTv;
        private TextView codeTv;
        private TextView peopleTv;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            codeTv = itemView.findViewById(R.id.code_tv);
            peopleTv = itemView.findViewById(R.id.people_tv);
        }
    }



}
