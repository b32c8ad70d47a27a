/*
 * Shows bill schemes as selectable rows, and the last row is always labelled "新增方案" (new scheme)
 * instead of a scheme name. mPosition holds the selected index and pop picks one of two text
 * colour sets. Neither setter redraws, so changes show only on the next bind. A row tap records
 * the new selection, calls onClickListener with the position and redraws all rows, but only when a
 * listener is set.
 */
package com.obberia.cpos.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.BillScheme;

import java.util.List;

public class ReckonAdapter extends RecyclerView.Adapter {
    private List<BillScheme> stringList;
    /**
     * Index of the highlighted row; it defaults to 0, so the first row is selected until
     * setPosition or a tap changes it.
     */
    private int mPosition;
    /**
     * 0 uses the first colour pair for the row text and any other value the second.
     */
    private int pop;


    public void setPop(int pop) {
        this.pop = pop;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setStringList(List<BillScheme> stringList) {//有需要的时候进行动态的赋值
        this.stringList = stringList;
        this.notifyDataSetChanged();
    }

    public ReckonAdapter(List<BillScheme> stringList) {
        this.stringList = stringList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reckon_item, parent, false);
        return new ReckonHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ReckonHolder reckonHolder = (ReckonHolder) holder;
        if (mPosition == position) {
            //是选中
            reckonHolder.layout.setBackgroundResource(R.drawable.printer_scheme_back);
            if (pop == 0) {
                reckonHolder.tvContent.setTextColor(Color.parseColor("#00C0BC"));
            } else {
                reckonHolder.tvContent.setTextColor(Color.parseColor("#1890FF"));
            }
        } else {
            reckonHolder.layout.setBackgroundResource(R.drawable.printer_scheme_left_background);
            if (pop == 0) {
                reckonHolder.tvContent.setTextColor(Color.parseColor("#EEF1F5"));
            } else {
                reckonHolder.tvContent.setTextColor(Color.parseColor("#333333"));
            }
        }
        BillScheme billScheme = stringList.get(position);
        // The last row always shows the new-scheme label, even when the list holds only one
        // scheme.
        if (position == (stringList.size() - 1)) {
            reckonHolder.tvContent.setText("新增方案");
        } else {
            reckonHolder.tvContent.setText(billScheme.getName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Stored before the callback runs, so getmPosition already returns the tapped
                    // index inside onClick.
                    mPosition = position;//记录选中位置后更新并重新绑定
                    onClickListener.onClick(position);
                    notifyDataSetChanged();

                }
            }
        });
    }

    public int getmPosition() {//这里将点击的位置，方便我们进行点击一个选中后，其余的全部变成未选中

        return mPosition;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return stringList == null ? 0 : stringList.size();
    }

    private class ReckonHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private RelativeLayout layout;

        public ReckonHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            tvContent = (TextView) itemView.findViewById(R.id.tv_scheme_name);

        }

    }

    onClickListener onClickListener;

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int position);
    }


}
