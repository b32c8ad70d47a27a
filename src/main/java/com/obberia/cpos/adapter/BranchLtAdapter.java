/*
 * Shows table groups as cards, one per GroupCode. Each card holds a header, a nested list of the
 * group's tables, and edit, dissolve and join actions. Binding a card gives its inner RecyclerView
 * a new LinearLayoutManager and a BranchContentAdapter over that group's tables. The actions go to
 * an optional onLtOperaListener: edit and dissolve receive the group's first BranchTable, and join
 * receives the group code.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.GroupCode;
import com.obberia.cpos.R;
import com.obberia.db.entity.BranchTable;

import java.util.List;

public class BranchLtAdapter extends RecyclerView.Adapter {

    /**
     * Optional; when it is null, taps on the three actions do nothing.
     */
    private onLtOperaListener onLtOperaListener;
    private List<GroupCode> ltTableList;
    /**
     * Used only to build the layout managers of the inner lists.
     */
    private Context mContext;

    public void setOnLtOperaListener(BranchLtAdapter.onLtOperaListener onLtOperaListener) {
        this.onLtOperaListener = onLtOperaListener;
    }

    public BranchLtAdapter(Context context, List<GroupCode> ltTableList){
        this.mContext = context;
        this.ltTableList = ltTableList;
    }

    /**
     * Replaces all groups and rebinds every card.
     */
    public void setLtTableList(List<GroupCode> ltTableList) {
        this.ltTableList = ltTableList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lt_table, viewGroup, false);
        return new BranchAreaHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BranchAreaHolder areaHolder = (BranchAreaHolder) viewHolder;
        GroupCode groupCode = ltTableList.get(i);
        // The count in the header is the number of tables in this group. For example, code A1 with 3
        // tables gives "联台-A1 (3桌)".
        areaHolder.tvCodeOrName.setText(String.format("联台-%s (%s桌)", groupCode.getCode(), groupCode.getBranchTables().size()));
        // Each bind installs a new layout manager and a new inner adapter. A recycled card
        // therefore drops the previous group's tables and shows this group's.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        areaHolder.recyclerView.setLayoutManager(linearLayoutManager);
        BranchContentAdapter contentAdapter = new BranchContentAdapter(groupCode.getBranchTables());
        areaHolder.recyclerView.setAdapter(contentAdapter);

        // Edit and dissolve both act on the group's first table, so a group must hold at least one
        // table or get(0) throws when the action is tapped.
        areaHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onLtOperaListener != null){
                    onLtOperaListener.onEditLT((BranchTable) groupCode.getBranchTables().get(0));
                }
            }
        });

        areaHolder.tvCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(onLtOperaListener != null){
                    onLtOperaListener.onDissolve((BranchTable) groupCode.getBranchTables().get(0));
                }
            }
        });

        // Join hands over the group code rather than a table.
        areaHolder.joinBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(onLtOperaListener != null){
                    onLtOperaListener.onJump(groupCode.getCode());
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        return ltTableList == null ? 0 : ltTableList.size();
    }

    /**
     * Holds one card's views, looked up once when the card is inflated.
     */
    class BranchAreaHolder extends RecyclerView.ViewHolder{

        private TextView tvCodeOrName;
        private TextView tvTime;
        private TextView tvEdit;
        private TextView tvCancel;
        private Button joinBtn;
        private RecyclerView recyclerView;

        public BranchAreaHolder(@NonNull View itemView) {
            super(itemView);
            tvCodeOrName = itemView.findViewById(R.id.tv_lt_name_or_code);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvCancel = itemView.findViewById(R.id.tv_cancel_lt);
            joinBtn = itemView.findViewById(R.id.join_btn);
            recyclerView = itemView.findViewById(R.id.recycle_table_info);

        }
    }

    /**
     * Receives the three card actions; each one fires only when a listener is set.
     */
    public interface onLtOperaListener {
        void onEditLT(BranchTable branchTable);

        void onDissolve(BranchTable branchTable);

        void onJump(String ltCode);

    }
}
