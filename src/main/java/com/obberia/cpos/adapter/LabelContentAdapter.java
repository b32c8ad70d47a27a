/*
 * Shows member labels in a RecyclerView, one row per label, and colours each row by that label's
 * selected flag. The adapter holds the list by reference. setLabel swaps the list and redraws
 * every row. Clicks are passed out by position to the listener given to setOnItemClick. The shown
 * code never changes a label's selected flag, so the listener has to update the flag and refresh
 * the list before the highlight moves.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.MemberLabelBean;
import com.obberia.cpos.R;

import java.util.List;

public class LabelContentAdapter extends RecyclerView.Adapter {

    private List<MemberLabelBean.Label> label;

    public LabelContentAdapter(List<MemberLabelBean.Label> label) {
        this.label = label;
    }

    public void setLabel(List<MemberLabelBean.Label> label) {
        this.label = label;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_labelc_content_recycleviewitem,parent,false);
        return new LabelContentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelContentHolder labelHolder = (LabelContentHolder) holder;
        labelHolder.textViewMsg.setText(label.get(position).getLabelname());
        // The if/else below always replaces this background, so only the selected flag decides
        // what the row finally shows.
        labelHolder.relativeLayout.setBackgroundResource(R.drawable.textview_member_label_selecttion);
        // The listener is used without a null check, so setOnItemClick must be called before rows
        // can be clicked. The position passed out is the one captured when the row was bound.
        labelHolder.relativeLayout.setOnClickListener(view -> mListener.onItemClick(position));

        // A selected label gets bg_select; any other label gets keyboard_select_dialog.
        if(label.get(position).isSelect()){
            labelHolder.relativeLayout.setBackgroundResource(R.drawable.bg_select);
        }else {
            labelHolder.relativeLayout.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the labels arrive.
        return label == null ? 0 : label.size();
    }

    private OnItemClickListener mListener;

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.mListener = onItemClick;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot in the list, not the label in it.
        return position;
    }

    public class LabelContentHolder extends RecyclerView.ViewHolder{

        private TextView textViewMsg;
        private RelativeLayout relativeLayout;

        public LabelContentHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.layout_all_label);
            textViewMsg = itemView.findViewById(R.id.textView_gridviewitem_label);
        }
    }

}
