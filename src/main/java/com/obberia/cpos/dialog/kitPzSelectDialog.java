/*
 * Shows a two-column grid of unfinished sales tables for one branch table and lets the user pick
 * one, reporting the pick through the click callback or the DaiJieDanCallBack. Callers create the
 * dialog and call the setters before showing it, because onCreate reads the list, bt and action
 * only once. The callbacks, by contrast, are read when each event happens. The close text and both
 * adapter events all dismiss the dialog, each in its own order relative to its callback.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PzSelectAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.library.itemdivider.GridOffsetsItemDecoration;
import com.obberia.library.util.ConvertUtils;

import java.util.List;

public class kitPzSelectDialog extends BaseDialog {


    /**
     * Must be set to a non-null list before the dialog is first shown, because onCreate calls
     * size() on it.
     */
    private List<TemporarySalesTable> unFinishTable;

    public void setUnFinishTable(List<TemporarySalesTable> unFinishTable) {
        this.unFinishTable = unFinishTable;
    }

    private RecyclerView recyclerView;
    private PzSelectAdapter pzSelectAdapter;
    private click click;
    private DaiJieDanCallBack daiJieDanCallBack;

    public void setDaiJieDanCallBack(DaiJieDanCallBack daiJieDanCallBack) {
        this.daiJieDanCallBack = daiJieDanCallBack;
    }


    /**
     * onDismiss fires only from the close text, not from the dismissals that follow an item pick.
     */
    public interface click {
        void onClick(TemporarySalesTable tt);

        void onDismiss();
    }


    public interface DaiJieDanCallBack {
        void onCallBack(BranchTable bt, BranchTableTempOrder tto);
    }


    public void setClick(kitPzSelectDialog.click click) {
        this.click = click;
    }

    private BranchTable bt;

    public void setBt(BranchTable bt) {
        this.bt = bt;
    }

    public kitPzSelectDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public kitPzSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Selects the title: values 0 to 11 each choose a string, and any other value leaves the
     * layout's own title.
     */
    private int action;

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fewer than three entries use the alternate layout: two entries load dialog_pz_select2,
        // while three or more load dialog_pz_select; both layouts must contain the ids looked up
        // below.
        if (unFinishTable.size() < 3) {
            setContentView(R.layout.dialog_pz_select2);
        } else
            setContentView(R.layout.dialog_pz_select);
        TextView title = findViewById(R.id.textView_title_jf);
        if (action == 0) {
            title.setText(getContext().getString(R.string.order_order));
        } else if (action == 1) {
            title.setText(getContext().getString(R.string.settle_accounts));
        } else if (action == 2) {
            title.setText(getContext().getString(R.string.qing_Taiwan));
        } else if (action == 3) {
            title.setText(getContext().getString(R.string.revolving_stage));
        } else if (action == 4) {
            title.setText(getContext().getString(R.string.pre_checkout));
        } else if (action == 5) {
            title.setText(getContext().getString(R.string.heavy_dozen));
        } else if (action == 6) {
            title.setText(getContext().getString(R.string.change_of));
        } else if (action == 7) {
            title.setText(getContext().getString(R.string.anti_checkout));
        } else if (action == 8) {
            title.setText(getContext().getString(R.string.try_print_bill));
        } else if (action == 9) {
            title.setText(getContext().getString(R.string.guan_tai));
        } else if (action == 10) {
            title.setText(getContext().getString(R.string.turn_dish));
        } else if (action == 11) {
            title.setText(getContext().getString(R.string.re_print_huacai));
        }

        TextView ok = findViewById(R.id.tv_close);
        // The dialog is dismissed before onDismiss runs.
        ok.setOnClickListener(v -> {
            dismiss();
            if (click != null) {
                click.onDismiss();
            }
        });
        recyclerView = findViewById(R.id.recycle_table);
        GridLayoutManager g = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(g);
        GridOffsetsItemDecoration decoration = new GridOffsetsItemDecoration(1);
        // The same 6dp, converted to pixels, is used for both the vertical and the horizontal item
        // offsets.
        int dp = ConvertUtils.dp2px(6.0F);
        decoration.setVerticalItemOffsets(dp);
        decoration.setHorizontalItemOffsets(dp);
        decoration.setOffsetEdge(false);
        recyclerView.addItemDecoration(decoration);
        // The adapter gets the same list object and bt that were passed in through the setters.
        pzSelectAdapter = new PzSelectAdapter(unFinishTable, bt);
        recyclerView.setAdapter(pzSelectAdapter);
        // An item pick calls the click callback and then dismisses, while daiJieDan dismisses
        // first and then calls its callback; neither path calls onDismiss.
        pzSelectAdapter.setClick(new PzSelectAdapter.onClick() {
            @Override
            public void click(TemporarySalesTable tt) {
                if (kitPzSelectDialog.this.click != null) {
                    kitPzSelectDialog.this.click.onClick(tt);
                }
                dismiss();
            }

            @Override
            public void daiJieDan(BranchTable bt, BranchTableTempOrder tto) {
                dismiss();
                if (daiJieDanCallBack != null) {
                    daiJieDanCallBack.onCallBack(bt, tto);
                }

            }
        });
    }
}
