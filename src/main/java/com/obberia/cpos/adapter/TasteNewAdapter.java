/*
 * Backs a RecyclerView of spec options in which each row shows its description and, once picked at
 * least once, a count panel with add and subtract controls. Picks are tracked in two places that
 * move together: selectedSpecList holds one GoodsSpec entry per pick, so duplicates mean repeated
 * picks, and each wrapper's selectedCount holds the same tally. changeSelectedSpecList and
 * addAllSelected update both, and reach the counts through changeCurrentTasteCount. Taps on the
 * text, add and subtract views all go to the one callback with the row position and the tapped
 * view, so the caller decides whether to add or remove.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallbackWithView;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GoodsSpecWrapper;

import java.util.ArrayList;
import java.util.List;

public class TasteNewAdapter extends RecyclerView.Adapter<TasteNewAdapter.TasteHolder> {
    private List<GoodsSpecWrapper> list = new ArrayList<>();
    private OnAdapterItemClickCallbackWithView callback;
    private List<GoodsSpec> selectedSpecList = new ArrayList<>();
    private boolean isSpecGived;
    public List<GoodsSpec> getSelectedSpecList() {
        // Returns a copy, so callers can read or change it without touching the adapter's own pick
        // list.
        return new ArrayList<>(selectedSpecList);
    }
    public void clearSelectedSpecList() {
        // Only the pick list is emptied; the selectedCount values on the wrappers in list are not
        // reset here.
        selectedSpecList.clear();
        notifyDataSetChanged();
    }
    public void clearSelectedPriceSpecList() {
        // Keeps only picks whose spec price is zero or below. For example, picks priced 0, 2 and 0
        // leave the two zero-priced entries in their original order.
        List<GoodsSpec> old = new ArrayList<>(selectedSpecList);
        selectedSpecList.clear();
        for (GoodsSpec p : old) {
            if (p.getSpec_price() <= 0) {
                selectedSpecList.add(p);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Matches by spec id and changes the first matching wrapper's count by exactly one. No wrapper
     * is changed when there is no match, and there is no lower bound on the count.
     */
    private void changeCurrentTasteCount(GoodsSpecWrapper data, boolean isAdd) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGoodsSpec().getId() == data.getGoodsSpec().getId()) {
                list.get(i).setSelectedCount(isAdd ? (list.get(i).getSelectedCount() + 1) : (list.get(i).getSelectedCount() - 1));
                break;
            }
        }
    }

    public List<GoodsSpecWrapper> getAllTasteList() {
        return list;
    }

    public void changeSelectedSpecList(GoodsSpecWrapper data, boolean isAdd) {
        if (!isAdd) {
            // Scans from the end, so only the most recent pick with this id is removed. If no pick
            // matches, the list stays the same, but the count below is still decremented.
            for (int i = selectedSpecList.size() - 1; i >= 0; i--) {
                if (selectedSpecList.get(i).getId() == data.getGoodsSpec().getId()) {
                    selectedSpecList.remove(i);
                    break;
                }
            }

        } else {
            selectedSpecList.add(data.getGoodsSpec());
        }
        changeCurrentTasteCount(data, isAdd);
        notifyDataSetChanged();
    }

    public void addAllSelected(List<GoodsSpec> datas) {
        selectedSpecList.addAll(datas);
        for (GoodsSpec s : datas) {
            // A temporary wrapper is built only to carry the spec into changeCurrentTasteCount,
            // which compares by id alone. Each spec in datas adds one to the matching row's count.
            GoodsSpecWrapper w = new GoodsSpecWrapper();
            w.setGoodsSpec(s);
            w.setSpecGived(isSpecGived);
            changeCurrentTasteCount(w, true);

        }
        notifyDataSetChanged();

    }

    public TasteNewAdapter(boolean isSpecGived) {
        this.isSpecGived = isSpecGived;
    }
    public void setOnAdapterItemClickCallback(OnAdapterItemClickCallbackWithView callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public TasteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reason_new, parent, false);
        TasteHolder holder = new TasteHolder(view);

        // One listener serves all three views, and the callback tells them apart by the view it
        // receives. A NO_POSITION check drops taps on a holder whose row has been removed or not
        // yet laid out.
        View.OnClickListener onClickListener = v -> {
            if (callback != null) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    callback.onItemClick(position, v);
                }
            }
        };
        holder.tv.setOnClickListener(onClickListener);
        holder.mTextViewAdd.setOnClickListener(onClickListener);
        holder.mTextViewSubtract.setOnClickListener(onClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TasteHolder holder, int position) {
        GoodsSpecWrapper goodsSpec = list.get(position);
        int selectedCount = goodsSpec.getSelectedCount();
        // The count panel and the selected state both depend only on selectedCount being positive.
        if(selectedCount>0){
            holder.mRelativeLayoutTasteCount.setVisibility(View.VISIBLE);
        }else{
            holder.mRelativeLayoutTasteCount.setVisibility(View.GONE);
        }
        holder.mRelativeLayoutTaste.setSelected(selectedCount>0?true:false);
        // The int is concatenated into a String so setText treats it as text rather than as a
        // resource id.
        holder.tvCount.setText(""+selectedCount);
        holder.tv.setText(goodsSpec.getSpecDescriptionStr());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    //清除
    public void clearAll() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    public void add(GoodsSpecWrapper goodsSpec) {
        list.add(goodsSpec);
        notifyDataSetChanged();
    }

    public void addAll(List<GoodsSpecWrapper> goodsSpecs) {
        if (list != null) {
            list.addAll(goodsSpecs);
            notifyDataSetChanged();
        }
    }

    public class TasteHolder extends RecyclerView.ViewHolder{

        private TextView tv;
        private TextView tvCount;
        private TextView mTextViewAdd;
        private TextView mTextViewSubtract;
        private RelativeLayout mRelativeLayoutTasteCount;
        private RelativeLayout mRelativeLayoutTaste;

        public TasteHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.content);
            tvCount = itemView.findViewById(R.id.tv_count);
            mTextViewAdd = itemView.findViewById(R.id.tv_add);
            mTextViewSubtract = itemView.findViewById(R.id.tv_subtract);
            mRelativeLayoutTasteCount = itemView.findViewById(R.id.ll_taste_count);
            mRelativeLayoutTaste = itemView.findViewById(R.id.ll_taste);
        }
    }

}
