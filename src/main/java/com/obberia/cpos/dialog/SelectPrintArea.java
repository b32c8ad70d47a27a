/*
 * Lets the user tick which branch areas a produce scheme covers, and returns the choice as
 * BillSchemeProduceArea rows plus a display label. onCreate loads the areas from BranchAreaDB and
 * pre-ticks those whose id appears in selectArea, or all of them if selectArea is null or empty,
 * so setSelectArea has to be called before the dialog is shown. Typing in the box filters the
 * shown rows by area code, while getBillSchemeProduceAreaList always reads the ticks from the full
 * list.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SelectPrintAreaAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.dao.BranchAreaDB;
import com.obberia.db.entity.BillSchemeProduceArea;
import com.obberia.db.entity.BranchArea;
import com.obberia.library.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPrintArea extends BaseDialog {

    private List<BranchArea> list;

    private RecyclerView recyclerView;

    private SelectPrintAreaAdapter selectPrintAreaAdapter;
    private TextView btnOk, btnCancel;
    private EditText editTextContent;

    /**
     * Holds the same BranchArea objects as list, so a tick made on a filtered row is seen on the
     * full list.
     */
    private List<BranchArea> mListSearchResult = new ArrayList<>();

    private List<BillSchemeProduceArea> selectArea;
    /**
     * Copied into every row built by getBillSchemeProduceAreaList, so it must be set before that
     * call.
     */
    private int produce_scheme_id;

    public void setSelectArea(List<BillSchemeProduceArea> selectArea) {
        this.selectArea = selectArea;
    }

    public void setProduce_scheme_id(int produce_scheme_id) {
        this.produce_scheme_id = produce_scheme_id;
    }


    public SelectPrintArea(Context context) {
        this(context, R.style.Transparent);
    }

    public SelectPrintArea(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_print_area);


        editTextContent=findViewById(R.id.editText_guqing);
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });

        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });

        btnOk = findViewById(R.id.btn_sure);


        recyclerView = findViewById(R.id.gridView_guider);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        BranchAreaDB branchAreaDB = new BranchAreaDB(ApplicationUtil.getApp());
        list = branchAreaDB.selectAllTrueData();

        // 未指定已选区域时默认全选
        for (BranchArea branchArea : list) {
            // An area is ticked when any selected row has its id: with selected rows for ids 2 and
            // 5, only areas 2 and 5 start ticked.
            if (selectArea == null || selectArea.isEmpty()) {
                branchArea.setChoose(true);
            } else {
                branchArea.setChoose(false);
                for (BillSchemeProduceArea billSchemeProduceArea : selectArea) {
                    if (branchArea.getId() == billSchemeProduceArea.getArea_id()) {
                        branchArea.setChoose(true);
                    }
                }
            }
        }
        selectPrintAreaAdapter = new SelectPrintAreaAdapter(list);
        recyclerView.setAdapter(selectPrintAreaAdapter);
    }

    /**
     * Matches areas whose code contains the trimmed text. An empty query matches every area, and a
     * query that matches none shows the full list rather than an empty one.
     */
    private void search() {
        mListSearchResult.clear();
        String s = editTextContent.getText().toString().trim();
        for (BranchArea branchArea : list) {
            if (branchArea.getCode().contains(s)){
                mListSearchResult.add(branchArea);
            }
        }
        if (mListSearchResult.isEmpty()){
            selectPrintAreaAdapter.setList(list);
        }else {
            selectPrintAreaAdapter.setList(mListSearchResult);
        }
    }


    /**
     * Builds one row per ticked area, each tagged with produce_scheme_id, and a comma-separated
     * string of their names.
     */
    public Pair<String,List<BillSchemeProduceArea>> getBillSchemeProduceAreaList() {
        List<BillSchemeProduceArea> billSchemeProduceAreaList = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        for (BranchArea branchArea : list) {
            if (branchArea.isChoose()) {
                stringBuffer.append(branchArea.getName()).append(",");
                BillSchemeProduceArea billSchemeProduceArea = new BillSchemeProduceArea();
                billSchemeProduceArea.setArea_id(branchArea.getId());
                billSchemeProduceArea.setProduce_scheme_id(produce_scheme_id);
                billSchemeProduceAreaList.add(billSchemeProduceArea);
            }
        }

        // Drops the trailing comma, so ticks on A and B give "A,B".
        if (stringBuffer.length() > 0) {
            stringBuffer.setLength(stringBuffer.length() - 1);
        }

        String areaNames;
        // When every area is ticked, the label is 全部区域 instead of the names; with no areas at all,
        // 0 equals 0 and that same label is returned.
        if (billSchemeProduceAreaList.size() == list.size()){
            areaNames="全部区域";
        }else {
            areaNames=stringBuffer.toString();
        }

        return new Pair<String,List<BillSchemeProduceArea>>(areaNames,billSchemeProduceAreaList);
    }

    /**
     * btnOk is found in onCreate, so this must be called after the dialog has been shown.
     */
    public void setOKOnClick(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }


}
