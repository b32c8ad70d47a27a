/*
 * Shows a list of branch areas as selectable tabs in a RecyclerView and tracks which one is
 * chosen. Each BranchArea carries its own choose flag, which picks the pressed or normal
 * background at bind time, while lastPos holds the index of the current selection. A click on a
 * different row flags it, unflags the previous row, redraws both and passes the area id to the
 * callback given through setItemOnclickListener. selectOne and selectReset move the selection back
 * to the first row from outside.
 */
package com.obberia.cpos.fragment.kitchentable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.db.entity.BranchArea;

import java.util.List;

public class BranchAreaAdapter extends RecyclerView.Adapter<BranchAreaAdapter.AreaViewholder> {

    private List<BranchArea> dataSet;
    private OnAdapterItemClickCallback onAdapterItemClickCallback;
    /**
     * Index in dataSet of the selected area; it starts at the first row, and any negative value is
     * read as no selection.
     */
    private int lastPos=0;

    public BranchAreaAdapter() {
    }

    public void setDataSet(List<BranchArea> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    /**
     * Before any list is set this returns 0, otherwise the id of the area at lastPos.
     */
    public int getSelectedTabAreaId() {
        // -100 marks that no area is selected
        if (lastPos < 0) {
            return -100;
        }
        if (dataSet == null) {
            return 0;
        }
        return dataSet.get(lastPos).getId();
    }

    public void setItemOnclickListener(OnAdapterItemClickCallback onAdapterItemClickCallback) {
        this.onAdapterItemClickCallback = onAdapterItemClickCallback;
    }

    /**
     * Unflags the selected row and points lastPos back at the first row without flagging it, so
     * row 0 keeps whatever flag it already had.
     */
    public void selectReset() {
        if (dataSet == null) {
            return;
        }
        if (lastPos != 0) {
            dataSet.get(lastPos).setChoose(false);
            notifyItemChanged(lastPos);
        }
        lastPos = 0;
    }

    /**
     * Unflags every area, then flags only the first one and redraws all rows.
     */
    public void selectOne() {
        if (dataSet == null) {
            return;
        }
        for (BranchArea b : dataSet) {
            b.setChoose(false);
        }
        lastPos = 0;
        dataSet.get(0).setChoose(true);
        notifyDataSetChanged();
    }

    public BranchArea getSelect() {
        if (dataSet == null) {
            return null;
        }
        if (lastPos<0) {
            return null;
        }
        return dataSet.get(lastPos);
    }

    @NonNull
    @Override
    public AreaViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_table_brancharea, viewGroup, false);
        return new AreaViewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AreaViewholder areaViewholder, int i) {
        if (dataSet == null)
            return;
        String name = dataSet.get(i).getName();
        areaViewholder.areaNameView.setText(name);
        if (dataSet.get(i).isChoose()) {
            areaViewholder.areaNameView.setBackgroundResource(R.drawable.kit_table_press_btn);
        } else {
            areaViewholder.areaNameView.setBackgroundResource(R.drawable.kit_table_normal_btn);
        }
        // Clicking the row already at lastPos changes nothing and fires no callback; for example,
        // with lastPos 2, clicking row 5 flags 5, unflags 2, calls back with row 5's id and sets
        // lastPos to 5.
        areaViewholder.itemView.setOnClickListener(view -> {
            if(lastPos!=i) {
                BranchArea area=dataSet.get(i);
                area.setChoose(true);
                notifyItemChanged(i);
                if(lastPos!=-1) {
                    dataSet.get(lastPos).setChoose(false);
                    notifyItemChanged(lastPos);
                }
                onAdapterItemClickCallback.onItemClick(area.getId());
            }
            lastPos=i;
        });
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the adapter shows zero rows.
        return dataSet == null ? 0 : dataSet.size();
    }

    static class AreaViewholder extends RecyclerView.ViewHolder {
        private TextView areaNameView;

        AreaViewholder(View view) {
            super(view);
            areaNameView = view.findViewById(R.id.name_branch_area);
        }
    }
}
