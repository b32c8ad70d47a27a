/*
 * Shows the unfinished temporary sales tables as a vertical list in a dialog that its close label
 * dismisses. The list is handed to the adapter once in onCreate, so setUnFinishTable has to be
 * called before the dialog is first shown; later calls replace only the field and do not reach the
 * adapter.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SelectTableInfoAdapter;
import com.obberia.cpos.fragment.kucun.BusinessQueryFragment;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.library.itemdivider.LinearOffsetsItemDecoration;
import com.obberia.library.util.ConvertUtils;

import java.util.List;

public class SelectTableInfoDialog extends Dialog {
    private RecyclerView recyclerView;
    private SelectTableInfoAdapter selectTableInfoAdapter;
    /**
     * Read only when onCreate builds the adapter.
     */
    private List<TemporarySalesTable> unFinishTable;

    public void setUnFinishTable(List<TemporarySalesTable> unFinishTable) {
        this.unFinishTable = unFinishTable;
    }

    public SelectTableInfoDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public SelectTableInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_pz);

        TextView tv_close = findViewById(R.id.tv_close);
        tv_close.setOnClickListener(v -> {
            dismiss();
        });

        recyclerView = findViewById(R.id.recycle_table);

        BusinessQueryFragment.NoBugLinearLayoutManager manager = new BusinessQueryFragment.NoBugLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        LinearOffsetsItemDecoration itemDecoration = new LinearOffsetsItemDecoration(1);
        // The item spacing is given in dp and converted to pixels, so it stays the same physical
        // size on screens of different densities.
        itemDecoration.setItemOffsets(ConvertUtils.dp2px(6));
        recyclerView.addItemDecoration(itemDecoration);

        selectTableInfoAdapter = new SelectTableInfoAdapter(unFinishTable);
        recyclerView.setAdapter(selectTableInfoAdapter);

    }
}
