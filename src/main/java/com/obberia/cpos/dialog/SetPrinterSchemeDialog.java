/*
 * Lists print schemes so some of them can be bound to one printer. onCreate reads every scheme
 * from the database and keeps only those whose printer_id is 9999. For produce-type schemes it
 * also builds a comma-separated area text, then hands the list to a RecyclerView adapter. When the
 * user confirms, getSelect writes printerId into every chosen scheme and saves it. setPrinterId
 * and the two button setters work together with onCreate: the buttons exist only after onCreate.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SetPrintSchemeItemAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceArea;
import com.obberia.global.Constants;
import com.obberia.library.itemdivider.LinearOffsetsItemDecoration;
import com.obberia.library.util.ConvertUtils;

import java.util.List;

public class SetPrinterSchemeDialog extends BaseDialog {
    private TextView tvMsg;
    private RecyclerView recyclerView;
    private SetPrintSchemeItemAdapter setPrintSchemeItemAdapter;
    private Button btnScheme, btnComplete;
    private ImageView imgClose;
    /**
     * Written onto each chosen scheme by getSelect; it stays 0 if setPrinterId is never called.
     */
    private int printerId;

    public void setPrinterId(int printerId) {
        this.printerId = printerId;
    }

    public SetPrinterSchemeDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public SetPrinterSchemeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_set_printer_scheme);

        tvMsg = findViewById(R.id.tv_msg);
        imgClose = findViewById(R.id.btn_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnScheme = findViewById(R.id.btn_scheme);
        btnComplete = findViewById(R.id.btn_complete);
        recyclerView = findViewById(R.id.recycle);

        List<BillScheme> list = CashierFunc.newInstance().readScheme();

        // Removes entries in place and steps i back after each removal so the element that slides
        // into slot i is not skipped, e.g. with [9999, 5, 7] the 5 is removed at i=1, and then the
        // 7 is checked at i=1 again.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPrinter_id() != 9999) {
                list.remove(i);
                i--;
            }
        }

        for (BillScheme billScheme : list) {
            if (billScheme.getBill_type_id() == Constants.PRODUCE) {
                // A scope of 0 gets the fixed all-areas text; any other scope lists that scheme's
                // branch areas looked up by its id.
                if (billScheme.getPrint_area_scope() == 0) {
                    billScheme.setProduceAreaListString("全部区域");
                } else {
                    StringBuffer stringBuffer = new StringBuffer();
                    List<BillSchemeProduceArea> billSchemeProduceAreaList = CashierFunc.newInstance().selectBranchArea("" + billScheme.getId());
                    for (BillSchemeProduceArea produceArea : billSchemeProduceAreaList) {
                        stringBuffer.append(produceArea.getAreaName()).append(",");
                    }
                    // Drops the trailing comma, e.g. "A,B," becomes "A,B"; with no areas the text
                    // stays empty.
                    if (stringBuffer.length() > 0) {
                        stringBuffer.setLength(stringBuffer.length() - 1);
                    }
                    billScheme.setProduceAreaListString(stringBuffer.toString());
                }
            }
        }

        // The empty-message view is only ever shown here, never hidden again.
        if (list.isEmpty()) {
            tvMsg.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        LinearOffsetsItemDecoration itemDecoration = new LinearOffsetsItemDecoration(1);
        itemDecoration.setItemOffsets(ConvertUtils.dp2px(20.0F));
        recyclerView.addItemDecoration(itemDecoration);
        setPrintSchemeItemAdapter = new SetPrintSchemeItemAdapter(list);
        recyclerView.setAdapter(setPrintSchemeItemAdapter);
    }

    /**
     * Walks the adapter's selected list and updates only entries marked chosen, so it needs
     * onCreate to have created the adapter first.
     */
    public void getSelect() {
        List<BillScheme> list = setPrintSchemeItemAdapter.getSelectBillSchemeList();
        for (BillScheme billScheme : list) {
            if (billScheme.isChoose()) {
                billScheme.setPrinter_id(printerId);
                CashierFunc.newInstance().updateSchemePrinterIndex(billScheme);
            }
        }
    }

    /**
     * Both button setters dereference views found in onCreate, so they must be called after the
     * dialog is created.
     */
    public void setBtnSchemeOnClick(View.OnClickListener listener) {
        btnScheme.setOnClickListener(listener);
    }

    public void setBtnCompleteOnClick(View.OnClickListener listener) {
        btnComplete.setOnClickListener(listener);
    }
}
