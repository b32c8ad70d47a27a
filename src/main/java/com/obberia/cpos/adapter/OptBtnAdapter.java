/*
 * Shows selectable option buttons, with the selection order displayed as a number badge (index 0
 * means not selected). A tap does not change state itself: it is forwarded to OnOptAddSubListener
 * as onAdd for an unselected item or onDisAdd for a selected one. select and nonSelect set the
 * flag, renumber indexes across the whole list and redraw it. Option id 1 is put first, id 2 right
 * after it, and others at the end; findAfterBeforeID reads neighbours of an index.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.OptBean;
import com.obberia.cpos.R;

import java.util.List;

public class OptBtnAdapter extends RecyclerView.Adapter<OptBtnAdapter.OptViewHolder> {
    /**
     * Receives taps; set through setOnOptAddSubListener.
     */
    private OnOptAddSubListener onOptAddSubListener;
    private List<OptBean> list;

    public OptBtnAdapter(List<OptBean> list) {this.list = list;}

    public void setOnOptAddSubListener(OnOptAddSubListener onOptAddSubListener) {
        this.onOptAddSubListener = onOptAddSubListener;
    }

    @Override
    public OptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
        (R.layout.adapter_optbtn,parent,false);
        OptViewHolder holder = new OptViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OptViewHolder holder, int position) {
        final OptBean optBean = list.get(position);
        holder.optView.setText(optBean.getOptName());

        // Only selected items carry a positive index, shown as their order.
        if (optBean.getIndex() > 0) {
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexView.setText(String.valueOf(optBean.getIndex()));
        } else {
            holder.indexView.setVisibility(View.GONE);
        }

        if (optBean.isSelected()) {
            holder.optView.setBackgroundResource(R.drawable.bg_blueselect);
        } else {
            holder.optView.setBackgroundResource(R.drawable.bg_gray);
        }

        holder.itemView.setOnClickListener(v -> {
            if (optBean.isSelected()) {
                onOptAddSubListener.onDisAdd(optBean, position);
            } else {
                onOptAddSubListener.onAdd(optBean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Id 1 takes index 1 and every other selected item moves back one. Id 2 takes index 2 after a
     * selected id 1, else 1, and other selected items move back one. Anything else goes last: the
     * count of selected items includes this one, e.g. two already selected gives index 3.
     */
    public void select(OptBean item) {
        item.setSelected(true);
        boolean isName = item.getOptID() == 1;
        boolean isTable = item.getOptID() == 2;

        if (isName) {
            item.setIndex(1);
            // 所有已选中项后移一位
            for (OptBean ele : list) {
                // Id 1 is excluded so the item just set to 1 is not shifted.
                if (ele.isSelected() && ele.getOptID() != 1) {
                    int newPos = ele.getIndex() + 1;
                    ele.setIndex(newPos);
                }
            }
        } else if (isTable) {
            boolean hasName = false;
            for (OptBean ele : list) {
                if (ele.isSelected() && ele.getOptID() == 1) {
                    hasName = true;
                } else if (ele.isSelected()) {
                    int currentIndex = ele.getIndex();
                    ele.setIndex(currentIndex + 1);
                }
            }
            if (hasName) {
                item.setIndex(2);
            } else {
                item.setIndex(1);
            }
        } else {
            int selectCount = 0;
            for (OptBean ele : list) {
                if (ele.isSelected()) {
                    selectCount++;
                }
            }
            item.setIndex(selectCount);
        }
        notifyDataSetChanged();
    }

    public void nonSelect(OptBean item, int pos) {
        item.setSelected(false);
        onDiselect(pos);
        notifyDataSetChanged();
    }

    /**
     * Clears the item's index and closes the gap, e.g. indexes 1, 2, 3 with 2 removed become 1, 2.
     */
    private void onDiselect(int position) {
        OptBean mItem = list.get(position);
        int mIndex = mItem.getIndex();
        mItem.setIndex(0);
        for (OptBean ele : list) {
            if (ele.getIndex() > mIndex) {
                ele.setIndex(ele.getIndex() - 1);
            }
        }
    }

    /**
     * Returns {afterId, beforeId}, the option ids at index + 1 and index - 1, each 0 when absent;
     * index 1 has no item before it, so beforeId is looked up only for larger indexes.
     */
    public int[] findAfterBeforeID(int index) {
        int afterId = 0;
        int beforeId = 0;
        for (OptBean ele : list) {
            if (ele.getIndex() == index + 1) {
                afterId = ele.getOptID();
            }
            if (index > 1 && ele.getIndex() == index - 1) {
                beforeId = ele.getOptID();
            }
        }
        return new int[]{afterId, beforeId};
    }

    static class OptViewHolder extends RecyclerView.ViewHolder
    {
        private TextView optView;
        private TextView indexView;

        public OptViewHolder(View itemView) {
            super(itemView);
            optView = (TextView) itemView.findViewById(R.id.name_title_opt);
            indexView = (TextView)itemView.findViewById(R.id.index_opt);
        }
    }

    public interface OnOptAddSubListener {
        void onAdd(OptBean optBean, int position);

        void onDisAdd(OptBean optBean, int position);
    }
}
