/*
 * Shows and saves the reckoning and detail printing settings held in the cd part of the bill
 * parameters: a print count, a detail print count, an end height and a report checkbox. setUpData
 * copies these values into the on-screen counters, and the plus and minus buttons change only the
 * displayed numbers. The save button parses them back into the same MenuCheckingData object,
 * writes it as JSON through CashierFunc and leaves the screen. The agent flag decides which
 * operator name is recorded and how the screen closes.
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
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.global.AppBaseData;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;

/**
 * <pre>
 *     desc   : 对账及明细打印设置
 * </pre>
 */
public class SwitchDetailFragment extends BaseBillSchemeFragment {

    /**
     * Set by the caller and read only when saving, for the operator name and for how the screen
     * closes.
     */
    private boolean agent;

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    /**页面数据*/
    private MenuCheckingData billData;

    @BindView(R.id.imageView_print_minus2)
    ImageView image;
    @BindView(R.id.imageView_print_add2)
    ImageView image2;

    @BindView(R.id.textView_print_show)
    TextView textViewShow;
    @BindView(R.id.textView_print_show2)
    TextView textViewShow2;
    @BindView(R.id.textView_print_show3)
    TextView textViewShow3;
    @BindView(R.id.textView_print_report)
    TextView textViewPrintReport;
    @BindView(R.id.textView_print_mingxi)
    TextView textViewPrintmingxi;

    @BindView(R.id.checkbox_duizhang_report)
    CheckBox checkBoxType;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_list_setting;
    }

    @Override
    protected void setUpData() {


        // schemeType is inherited; it is assigned before loadSchemeList so the scheme list loads
        // with 3 already in place.
        schemeType = 3;

        //1、加载数据
        billData = BaseUtil.getBillParams().getCd();
        initData();


        //加载方案列表
        loadSchemeList();
    }

    /**
     * 界面的点击事件：份数加减与保存
     */
    @OnClick({R.id.imageView_print_minus2,R.id.imageView_print_add2,R.id.imageView_print_minus,R.id.imageView_print_add,R.id.imageView_print_minus3,R.id.imageView_print_add3,R.id.btn_save})
    void onClick(View view) {

        // The text views hold the edited values until save. Minus stops at 0, so a counter never
        // goes below it, and add has no upper bound. Example: at 1, minus gives 0, and a second
        // minus returns early so 0 stays.
        int i = view.getId();
        if (i == R.id.imageView_print_minus) {
            int print = Integer.parseInt(textViewShow.getText().toString());
            if (print == 0) {
                return;
            }
            print--;
            textViewShow.setText(String.valueOf(print));

        } else if (i == R.id.imageView_print_add) {
            int print = Integer.parseInt(textViewShow.getText().toString());
            print++;
            textViewShow.setText(String.valueOf(print));

        } else if (i == R.id.imageView_print_minus2) {
            int print = Integer.parseInt(textViewShow2.getText().toString());
            if (print == 0) {
                return;
            }
            print--;
            textViewShow2.setText(String.valueOf(print));

        } else if (i == R.id.imageView_print_add2) {
            int print = Integer.parseInt(textViewShow2.getText().toString());
            print++;
            textViewShow2.setText(String.valueOf(print));

        }else if (i == R.id.imageView_print_minus3) {
            int print = Integer.parseInt(textViewShow3.getText().toString());
            if (print == 0) {
                return;
            }
            print--;
            textViewShow3.setText(String.valueOf(print));

        } else if (i == R.id.imageView_print_add3) {
            int print = Integer.parseInt(textViewShow3.getText().toString());
            print++;
            textViewShow3.setText(String.valueOf(print));

        }else if (i == R.id.btn_save) {
            // Only save copies the counters into billData, so leaving without saving discards the
            // edits.
            billData.setPrinter_number(Integer.parseInt(textViewShow.getText().toString()));
            billData.setPrinter_detial_number(Integer.parseInt(textViewShow2.getText().toString()));
            billData.setEnd_height(Integer.parseInt(textViewShow3.getText().toString()));
            billData.setType_print(checkBoxType.isChecked() ? 1 : 0);


            FragmentActivity act = getActivity();
            if (act == null) {
                return;
            }
            if (agent){
                CashierFunc.newInstance().updateConfigBillCheckingData(
                        JsonUtil.CheckingBillDateToJson(billData),
                        getString(R.string.agent));
            }else {
                //修改到数据库
                CashierFunc.newInstance().updateConfigBillCheckingData(
                        JsonUtil.CheckingBillDateToJson(billData),
                        AppBaseData.getInstance().getEmpName());

            }

            // In agent mode the activity is only asked to go back; otherwise PosMainActivity
            // returns to the print setup page.
            if (agent) {
                act.onBackPressed();
            } else {
                PosMainActivity activity = (PosMainActivity) act;
                activity.onBack(getString(R.string.print_setup));
            }

        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        textViewShow.setText(String.valueOf(billData.getPrinter_number()));
        textViewShow2.setText(String.valueOf(billData.getPrinter_detial_number()));
        textViewShow3.setText(String.valueOf(billData.getEnd_height()));
        // Any stored type_print other than 1 shows as unchecked and is saved back as 0.
        checkBoxType.setChecked(billData.getType_print() == 1);

        //特定版本下隐藏部分设置
        if (FlavorUtil.isHSJ()) {
            // The hidden detail counter keeps the value loaded above, so saving in this flavor
            // writes it back unchanged. The main and third counters and their buttons stay
            // visible.
            textViewPrintmingxi.setVisibility(View.GONE);
            textViewShow2.setVisibility(View.GONE);
            textViewPrintReport.setVisibility(View.GONE);
            checkBoxType.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
        }
    }
}
