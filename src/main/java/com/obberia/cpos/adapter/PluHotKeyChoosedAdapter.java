/*
 * Shows the chosen PLU hot keys as a list of rows, each with a key label, the PLU text and a
 * delete button, striped by row parity. The adapter owns its own list, which is filled and changed
 * only through replaceAllData, add and delete, and each of these redraws the whole list. A tap on
 * a row's delete button is turned into that row's current position and passed to the registered
 * listener. The adapter does not remove the row itself, so the listener decides whether to call
 * delete.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.PluHotKeyBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 已选择的快捷键的数据Adapter
 */
public class PluHotKeyChoosedAdapter extends RecyclerView.Adapter<PluHotKeyChoosedAdapter.PluHotKeyChoosedViewHolder>
        implements View.OnClickListener {

    /**
     * Backing rows, created empty here and never swapped for another list. getData hands out this
     * same list, so edits made through it only show after a notify call.
     */
    private final List<PluHotKeyBean> mList;
    private final Context mContext;
    /**
     * Optional; while it is null, delete taps are ignored.
     */
    private PluHotKeyChoosedDeleteItemClickLister mOnPluHotKeyChoosedDeleteItemClickLister;


    public PluHotKeyChoosedAdapter(Context context) {
        this.mList = new ArrayList<>();
        this.mContext = context;
    }

    public void setOnPluHotKeyChoosedDeleteItemClickLister(PluHotKeyChoosedDeleteItemClickLister onPluHotKeyChoosedDeleteItemClickLister) {
        this.mOnPluHotKeyChoosedDeleteItemClickLister = onPluHotKeyChoosedDeleteItemClickLister;
    }

    @NonNull
    @Override
    public PluHotKeyChoosedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PluHotKeyChoosedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_plu_hot_key_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PluHotKeyChoosedViewHolder holder, int position) {
        // One adapter instance is the click listener for every row, so the holder is stored as the
        // tag to tell onClick which row was tapped.
        holder.mImageViewDelete.setOnClickListener(this);
        holder.mImageViewDelete.setTag(holder);
        PluHotKeyBean pluHotKeyBean = mList.get(position);
        // A flag of -1 shows the hot key alone; any other flag shows both values as a pair, e.g.
        // flag 2 and hot key 5 give "(2,5)".
        if (pluHotKeyBean.getFlag() != -1) {
            holder.mTextViewPluKey.setText(String.format(Locale.CHINESE, "(%d,%d)", pluHotKeyBean.getFlag(), pluHotKeyBean.getHotKey()));

        } else {
            holder.mTextViewPluKey.setText(String.valueOf(pluHotKeyBean.getHotKey()));

        }
        holder.mTextViewPluValue.setText(String.format("PLU:%s", pluHotKeyBean.getPlu()));
        // Even positions get the interval color and odd ones the normal background, e.g. rows 0
        // and 2 match and row 1 differs.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_delete:
                PluHotKeyChoosedViewHolder pluHotKeyViewHolder = (PluHotKeyChoosedViewHolder) v.getTag();
                if (pluHotKeyViewHolder != null) {
                    // Read at tap time rather than captured at bind time, so a row that has moved
                    // since binding reports its current index.
                    int position = pluHotKeyViewHolder.getAdapterPosition();
                    // getAdapterPosition returns -1 while the row is being removed or laid out, so
                    // such taps are dropped.
                    if (position >= 0) {
                        if (mOnPluHotKeyChoosedDeleteItemClickLister != null) {
                            mOnPluHotKeyChoosedDeleteItemClickLister.onChoosedDeleteItemClick(v, position);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 替换数据
     */
    public void replaceAllData(List<PluHotKeyBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 删除数据
     */
    public void delete(int position) {
        // Positions at or beyond the list size are ignored and leave the list unchanged.
        if (mList.size() > position) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     */
    public void add(PluHotKeyBean data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    /**
     * 获取源数据
     */
    public List<PluHotKeyBean> getData() {
        return mList;
    }

    public static class PluHotKeyChoosedViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextViewPluKey;
        private final TextView mTextViewPluValue;
        private final ImageView mImageViewDelete;

        public PluHotKeyChoosedViewHolder(View itemView) {
            super(itemView);
            mTextViewPluKey = itemView.findViewById(R.id.tv_plu_hot_key);
            mTextViewPluValue = itemView.findViewById(R.id.tv_plu_value);
            mImageViewDelete = itemView.findViewById(R.id.img_btn_delete);
        }
    }

    /**
     * Reports a delete-button tap; position is the row's adapter index at the moment of the tap.
     */
    public interface PluHotKeyChoosedDeleteItemClickLister {
        void onChoosedDeleteItemClick(View view, int position);
    }

}
