/*
 * Lets the user view and change the print settings kept in one MenuRowData taken from
 * BaseUtil.getBillParams(). These settings are the copy count, whether the header, bill number and
 * member info are printed, and a bottom count stored as end_height. setUpData fills the controls
 * from rowData and wires the header and bill-number checkboxes to a live preview. The plus and
 * minus buttons change the two counters as text in their TextViews. save reads the controls back
 * into the same rowData, sends it as JSON to CashierFunc and leaves the screen, in a way chosen by
 * the agent flag.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.MenuRowData;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.JsonUtil;

/**
 * 叫餐单打印方案
 */

public class TakeMenuFragment extends BaseBillSchemeFragment {

    @BindView(R.id.imageView_print_minus)
    ImageView subNumView;
    @BindView(R.id.imageView_print_add)
    ImageView addNumView;
    @BindView(R.id.textView_print_show)
    TextView numView;
    @BindView(R.id.checkbox_receipts)
    CheckBox headBox;
    @BindView(R.id.checkbox_bill_number)
    CheckBox billNumBox;
    @BindView(R.id.checkbox_member)
    CheckBox checkBoxMember;
    @BindView(R.id.imageView_print_minus2)
    ImageView subBottomView;
    @BindView(R.id.imageView_print_add2)
    ImageView addBottomView;
    @BindView(R.id.textView_print_show2)
    TextView numBottomView;
    @BindView(R.id.textView_name_huacai)
    TextView huacaiHead;
    @BindView(R.id.textView_name_number)
    TextView billCodeView;
    @BindView(R.id.textView_branch_name)
    TextView branchView;
    /**
     * Shared by initData and save: loaded once, then changed in place on save, so save relies on
     * setUpData having run first.
     */
    private MenuRowData rowData;
    //if is agent
    private boolean agent;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_take_menu;
    }

    @Override
    protected void setUpData() {
        schemeType = 1;
        // initData must run before anything reads rowData; save writes back into the object it
        // loads.
        initData();
        loadSchemeList();
    }

    private void initData() {
        rowData = BaseUtil.getBillParams().getRd();
        // The counters live only as TextView text; the click handlers and save parse it back with
        // Integer.parseInt.
        numView.setText(String.valueOf(rowData.getPrinter_number()));
        // Flags use 1 for "do not print" and 0 for "print", so each checkbox shows the inverse of
        // the stored value.
        if (rowData.getIs_menu_title() == 1) {
            //不打印小票头
            LogUtil.D("not print head title");
            headBox.setChecked(false);
            huacaiHead.setVisibility(View.INVISIBLE);
        } else {
            //打印小票头
            LogUtil.D("print head title");
            headBox.setChecked(true);
            huacaiHead.setVisibility(View.VISIBLE);
        }
        if (rowData.getIs__bill() == 1) {
            //不打印小票编号
            LogUtil.D("not print bill code");
            billCodeView.setVisibility(View.GONE);
            billNumBox.setChecked(false);
        } else {
            //打印小票编号
            LogUtil.D("print bill code");
            billNumBox.setChecked(true);
            billCodeView.setVisibility(View.VISIBLE);
        }
        // Member flag follows the same inversion: 0 checks the box, and any other value leaves it
        // unchecked.
        if (rowData.getIs_print_member() == 0) {
            checkBoxMember.setChecked(true);
        } else {
            checkBoxMember.setChecked(false);
        }
        numBottomView.setText(String.valueOf(rowData.getEnd_height()));
        huacaiHead.setText("("+getString(R.string.qucai_bill)+")");
        // These listeners only change the preview; nothing is stored until save.
        headBox.setOnClickListener(v -> {
            if (headBox.isChecked()) {
                huacaiHead.setVisibility(View.VISIBLE);
                branchView.setVisibility(View.VISIBLE);
            } else {
                huacaiHead.setVisibility(View.GONE);
                branchView.setVisibility(View.GONE);
            }
        });

        billNumBox.setOnClickListener(v -> {
            if (billNumBox.isChecked()) billCodeView.setVisibility(View.VISIBLE);
            else billCodeView.setVisibility(View.GONE);
        });
    }

    @OnClick(R.id.imageView_print_minus)
    public void subNumPrint() {
        // Minus stops at 0, so the count never goes negative; for example 1 becomes 0, and further
        // taps leave 0.
        int numTemp = Integer.parseInt(numView.getText().toString());
        if (numTemp == 0) return;
        numView.setText(String.valueOf(numTemp - 1));
    }

    @OnClick(R.id.imageView_print_add)
    public void addNumPrint() {
        // Plus has no upper cap here; each tap adds one to whatever the text holds.
        int numTemp = Integer.parseInt(numView.getText().toString());
        numView.setText(String.valueOf(numTemp + 1));
    }

    @OnClick(R.id.imageView_print_minus2)
    public void subBottomPrint() {
        // Same floor at 0 as the copy counter, applied to the bottom value.
        int numTemp = Integer.parseInt(numBottomView.getText().toString());
        if (numTemp == 0) return;
        numBottomView.setText(String.valueOf(numTemp - 1));
    }

    @OnClick(R.id.imageView_print_add2)
    public void addBottomPrint() {
        int numTemp = Integer.parseInt(numBottomView.getText().toString());
        numBottomView.setText(String.valueOf(numTemp + 1));
    }

    /**
     * Meant to be called before save; the default false takes the PosMainActivity path.
     */
    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @OnClick(R.id.btn_save_take_menu)
    public void save() {
        //保存数据到本地
        rowData.setPrinter_number(Integer.parseInt(numView.getText().toString()));

        // Worked example: header box checked stores is_menu_title 0, unchecked stores 1, matching
        // how initData reads it back.
        rowData.setIs_menu_title(!headBox.isChecked() ? 1 : 0);
        rowData.setIs__bill(!billNumBox.isChecked() ? 1 : 0);
        rowData.setEnd_height(Integer.parseInt(numBottomView.getText().toString()));
        rowData.setIs_print_member((!checkBoxMember.isChecked()) ? 1 : 0);

        // A detached fragment gets null here, and then nothing is persisted even though rowData
        // has already been changed in memory.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Agent mode records the agent string as the operator and uses plain back navigation.
            // Otherwise the employee name is recorded, and the host must be a PosMainActivity so
            // it can be cast and sent back to the print-setup screen.
            if (agent) {
                CashierFunc.newInstance().updateConfigBillQucaiData(JsonUtil.QucaiBillDateToJson(rowData), getString(R.string.agent));
                activity.onBackPressed();
            } else {
                CashierFunc.newInstance().updateConfigBillQucaiData(JsonUtil.QucaiBillDateToJson(rowData), AppBaseData.getInstance().getEmpName());
                ((PosMainActivity) activity).onBack(getString(R.string.print_setup));
            }

        }
    }
}
