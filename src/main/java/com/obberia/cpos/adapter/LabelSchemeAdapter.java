/*
 * Lists prepack label schemes as toggle buttons whose background shows whether each scheme is
 * added. A tap flips the add flag on the PrepackLable object itself and reports the change to the
 * LabelChooseClickLister through add or remove. It then redraws just that row. The flag lives on
 * the list item, so the selection survives rebinding, and a list passed to setLableList brings
 * whatever flags its objects already carry.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.PrepackLable;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.LabelChooseClickLister;

import java.util.List;

/**
 * 标签列表
 */
public class LabelSchemeAdapter extends RecyclerView.Adapter<LabelSchemeAdapter.LableViewHolder> {
    private List<PrepackLable> lableList;

    public void setOnLabelChooseClickLister(LabelChooseClickLister onLabelChooseClickLister) {
        this.onLabelChooseClickLister = onLabelChooseClickLister;
    }

    /**
     * Must be set before any label is tapped, because the click handler calls it without a null
     * check.
     */
    private LabelChooseClickLister onLabelChooseClickLister;

    public LabelSchemeAdapter(List<PrepackLable> lableList) {
        this.lableList = lableList;
    }

    public void setLableList(List<PrepackLable> lableList) {
        this.lableList = lableList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lable_prepack,parent,false);

        return new LableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LableViewHolder holder, int position) {
        // Final so the click handler below toggles this exact object, not whatever occupies the
        // position later.
        final PrepackLable lable = lableList.get(position);
        holder.lable.setText(lable.getName());

        if (lable.isAdd()){
            holder.lable.setBackgroundResource(R.drawable.bg_select);
        }else {
            holder.lable.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        // The flag is flipped before the listener is called, so add and remove receive the label
        // already in its new state.
        holder.lable.setOnClickListener(view -> {
            if (lable.isAdd()){
                lable.setAdd(false);
                onLabelChooseClickLister.remove(lable);
            }else {
                lable.setAdd(true);
                onLabelChooseClickLister.add(lable);
            }
            // Rebinds only the tapped row so its background picks up the new flag. It uses the
            // position captured at bind time.
            notifyItemChanged(position);
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lableList == null ? 0 : lableList.size();
    }

    static class LableViewHolder extends RecyclerView.ViewHolder{
        private TextView lable;

        public LableViewHolder(@NonNull View itemView) {
            super(itemView);

            lable = itemView.findViewById(R.id.lable_adapter_prepack);
        }
    }
}
