/*
 * Lists printer schemes as selectable text rows. The adapter keeps its own copy of the schemes and
 * the index of the selected one, with -1 meaning none. notifyChange refills the copy and, when the
 * adapter is built with true, puts a default scheme first. Selection then follows clicks,
 * setSelectPos, the first/last helpers and delete. Clicks are reported through SchemeOnClick with
 * the index.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.global.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案适配器
 */
public class SchemeAdapter extends RecyclerView.Adapter<SchemeAdapter.SchViewHolder> {

    /**
     * Filled by copying in notifyChange, so later edits to the caller's list do not show until
     * notifyChange runs again.
     */
    private final List<PrinterScheme> dataset = new ArrayList<>();
    private SchemeOnClick schemeOnClick;
    private int selectPos = -1;

    /**
     * 是否需要在首位添加默认方案条目
     */
    private final boolean addDefaultData;

    public SchemeAdapter() {
        this(false);
    }

    public SchemeAdapter(boolean addDefaultData) {
        this.addDefaultData = addDefaultData;
    }

    public void setSchemeOnClick(SchemeOnClick schemeOnClick) {
        this.schemeOnClick = schemeOnClick;
    }

    /**
     * selectPos is not reset here. If the new data is shorter it may point past the end, and
     * getSelectPrinterScheme then returns null.
     */
    public void notifyChange(List<PrinterScheme> result) {
        dataset.clear();
        if (result != null) {
            dataset.addAll(result);
        }

        // Added after the copy so it always sits at index 0, which shifts every real scheme's
        // index up by one.
        if (addDefaultData) {
            PrinterScheme printerScheme = new PrinterScheme();
            printerScheme.setId(Constants.DEFAULT_SCHEME_ID);
            printerScheme.setScheme_name("默认方案");
            dataset.add(0, printerScheme);
        }

        notifyDataSetChanged();
    }

    public void setSelectPos(int selectPos){
        this.selectPos = selectPos;
    }

    /**
     * Requires a valid selection. With -1, ArrayList.remove throws IndexOutOfBoundsException. The
     * selection moves to the previous row, so deleting index 0 leaves nothing selected.
     */
    public void delete() {
        dataset.remove(selectPos);
        selectPos--;
        if (selectPos < 0) {
            selectPos = -1;
        }
        notifyDataSetChanged();
    }

    public int getSelectPos() {
        return selectPos;
    }

    public PrinterScheme getSelectPrinterScheme() {
        // Returns null when nothing is selected or the index is past the current data.
        if (selectPos < 0 || dataset.size() <= selectPos) {
            return null;
        }
        return dataset.get(selectPos);
    }

    @Override
    public SchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scheme_printer, parent, false);
        return new SchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SchViewHolder holder, int position) {
        // This index is used both for the highlight and, captured in the listener, for the click.
        int adapterPosition = holder.getAdapterPosition();
         PrinterScheme printerScheme = dataset.get(adapterPosition);
         holder.textView.setText(printerScheme.getScheme_name());
         if (selectPos == adapterPosition) {
             holder.textView.setBackgroundResource(R.drawable.bg_select);
         } else {
             holder.textView.setBackgroundResource(R.drawable.keyboard_select_dialog);
         }

        // A click selects the row, repaints every row to move the highlight and reports the index.
        holder.itemView.setOnClickListener(v -> {
            selectPos = adapterPosition;
            notifyDataSetChanged();

            if (schemeOnClick != null) {
                schemeOnClick.onClick(selectPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataset == null) {
            return 0;
        }
        return dataset.size();
    }

    public void selectTheLastOne() {
        // On an empty dataset this sets -1, meaning nothing is selected.
        setSelectPos(dataset.size() - 1);
        notifyDataSetChanged();
    }

    public void selectTheFirstOne() {
        setSelectPos(0);
        notifyDataSetChanged();
    }

    static class SchViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public SchViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_scheme_printer);
        }
    }

    public interface SchemeOnClick {
        /**
         * 方案单击回调
         * @param schemePos 方案所在position
         */
        void onClick(int schemePos);
    }
}
