/*
 * Shows a flat list of print-info rows in a RecyclerView, where each row is either a title or a
 * plain content line. Callers build PrintInfoWrapperData items and pass them to replaceAllData.
 * For each item the adapter picks a layout from its title flag and fills the tv_item_info text
 * view that both layouts share.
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

public class PrintInfoAdapter extends RecyclerView.Adapter<PrintInfoAdapter.PrintInfoViewHolder> {
    private final Context mContext;
    /**
     * The adapter's own list of rows. replaceAllData copies the caller's items into it, so later
     * adds or removes on the caller's list do not show until the next replace.
     */
    private final List<PrintInfoWrapperData> mList = new ArrayList<>();

    public PrintInfoAdapter(Context context) {
        mContext = context;
    }

    public void replaceAllData(List<PrintInfoWrapperData> list) {
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder can inflate
        // viewType directly without a lookup. Both layouts must contain tv_item_info for the
        // holder to bind.
        if (mList.get(position).isTitle()) {
            return R.layout.item_print_info_title;
        } else {
            return R.layout.item_print_info;
        }
    }

    @NonNull
    @Override
    public PrintInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrintInfoViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PrintInfoViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the passed one. Content that
        // BaseUtil.isNull reports as null is shown as an empty string.
        position = holder.getAdapterPosition();
        holder.tv_item_info.setText(BaseUtil.isNull(mList.get(position).getContent()) ? "" : mList.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class PrintInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_item_info;

        public PrintInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_info = itemView.findViewById(R.id.tv_item_info);
        }
    }

    public static class PrintInfoWrapperData {
        private String content;
        private boolean isTitle;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }
    }
}
