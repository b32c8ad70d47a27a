/*
 * Preview version of the print-info list. It takes the same PrintInfoWrapperData rows as
 * PrintInfoAdapter but renders every row, title or not, with one preview layout. Data enters
 * through replaceAllData, which copies the rows and redraws the whole list.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class PrintInfoPreViewAdapter extends RecyclerView.Adapter<PrintInfoPreViewAdapter.PrintInfoViewHolder> {
    private final Context mContext;
    private final List<PrintInfoAdapter.PrintInfoWrapperData> mList = new ArrayList<>();

    public PrintInfoPreViewAdapter(Context context) {
        mContext = context;
    }

    public void replaceAllData(List<PrintInfoAdapter.PrintInfoWrapperData> list) {
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PrintInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so this always inflates
        // item_print_info_pre_view.
        return new PrintInfoViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PrintInfoViewHolder holder, int position) {
        position = holder.getAdapterPosition();
        holder.tv_item_info.setText(BaseUtil.isNull(mList.get(position).getContent()) ? "" : mList.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The isTitle flag is ignored here. Returning the layout id itself lets onCreateViewHolder
        // inflate it directly.
        return R.layout.item_print_info_pre_view;
    }

    public static class PrintInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_item_info;

        public PrintInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_info = itemView.findViewById(R.id.tv_item_info);
        }
    }
}
