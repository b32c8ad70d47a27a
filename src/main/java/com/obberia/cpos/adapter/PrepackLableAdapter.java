/*
 * Shows prepack labels as toggle buttons whose selected state is stored in each label's own isAdd
 * flag. A tap flips that flag, reports the label to the callback's add or remove, and redraws just
 * that row. The label list is held by reference and can be swapped with setLableList, which does
 * not redraw by itself.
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
import com.obberia.util.BaseUtil;

import java.util.List;

public class PrepackLableAdapter extends RecyclerView.Adapter<PrepackLableAdapter.LableViewHolder> {

    private List<PrepackLable> lableList;
    private LableChooseCallback lableChooseCallback;

    public PrepackLableAdapter(List<PrepackLable> list) {
        // Kept by reference; a null list shows as empty.
        lableList = list;
    }

    public void setLableList(List<PrepackLable> lableList) {
        // Does not notify, so callers must trigger a redraw for the new list to show.
        this.lableList = lableList;
    }

    public void setLableChooseCallback(LableChooseCallback lableChooseCallback) {
        // Must be set before any label is tapped, because the click handler calls it directly.
        this.lableChooseCallback = lableChooseCallback;
    }

    @NonNull
    @Override
    public LableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lable_prepack, parent, false);
        LableViewHolder holder = new LableViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LableViewHolder holder, int position) {
        PrepackLable prepackLable = lableList.get(position);
        boolean isShowTable = false;
        //getIsTableShow()为0时，id为19的标签显示为桌台
        if (BaseUtil.getSystemConfig().getIsTableShow() == 0) {
            isShowTable = true;
        }

        holder.lable.setText(prepackLable.getId() == 19 && isShowTable ? holder.itemView.getContext().getString(R.string.table_Table) : prepackLable.getName());

        // The isAdd flag picks the selected or normal background, so the look always matches the
        // stored state after a redraw.
        if (prepackLable.isAdd()) {
            holder.lable.setBackgroundResource(R.drawable.bg_select);
        } else {
            holder.lable.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        // The listener is rebound on every bind and captures this bind's label object and
        // position.
        holder.lable.setOnClickListener(view -> {
            // The flag is flipped on the bean itself before the callback runs, so the callback
            // sees the new state.
            if (prepackLable.isAdd()) {
                prepackLable.setAdd(false);
                lableChooseCallback.remove(prepackLable);
            } else {
                prepackLable.setAdd(true);
                lableChooseCallback.add(prepackLable);
            }
            // Redraws only this row, using the position captured when it was bound.
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return lableList == null ? 0 : lableList.size();
    }

    static class LableViewHolder extends RecyclerView.ViewHolder {
        private TextView lable;

        public LableViewHolder(View itemView) {
            super(itemView);
            lable = itemView.findViewById(R.id.lable_adapter_prepack);
        }
    }

    public interface LableChooseCallback {
        void add(PrepackLable prepackLable);

        void remove(PrepackLable prepackLable);
    }
}
