/*
 * Loads the stored receipt print settings into an editable form with a sample receipt preview, and
 * writes them back as JSON when save is pressed. setUpData fetches the settings object from
 * BaseUtil. initData copies each stored flag into its checkbox and shapes the preview to match.
 * The click handlers then keep the preview in step as the user changes options. The shared
 * billData object is only overwritten from the widgets in saveOnclick, apart from the font size
 * that setTextSize writes back at load. When FlavorUtil.isHSJ() is true, the footer editors and
 * end-height stepper are hidden, and read-only lists of configured head and tail lines are shown
 * instead.
 */
package com.obberia.cpos.fragment.printerset;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.HsjTakeoutConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.PrintInfoAdapter;
import com.obberia.cpos.adapter.PrintInfoPreViewAdapter;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.MenuStateData;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 页面描述 小票打印设置
 * </pre>
 */

public class ReckoningFragment extends BaseBillSchemeFragment {
    //打印张数
    @BindView(R.id.textView_print_show)
    TextView textViewShow;
    //尾部1
    @BindView(R.id.textView_end1)
    TextView textViewEnd1;
    //尾部2
    @BindView(R.id.textView_end2)
    TextView textViewEnd2;
    //尾部3
    @BindView(R.id.textView_end3)
    TextView textViewEnd3;
    //是否打印名单
    @BindView(R.id.checkbox_receipts)
    CheckBox checkBoxReceipts;
    //是否打印单号
    @BindView(R.id.checkbox_bill_number)
    CheckBox checkBoxNumber;
    //打印范数bean
    private MenuStateData billData;
    //打印单号文字
    @BindView(R.id.textView_name_number)
    TextView textViewNumber;
    //打印单名单标题
    @BindView(R.id.textView_name_jiezhang)
    TextView textViewTitle;
    //编辑框1
    @BindView(R.id.editText_end1)
    EditText editText1;
    //编辑框2
    @BindView(R.id.editText_end2)
    EditText editText2;
    //编辑框3
    @BindView(R.id.editText_end3)
    EditText editText3;
    //是否换行打印
    @BindView(R.id.checkbox_number)
    CheckBox checkBoxLine;
    //增
    @BindView(R.id.imageView_print_add)
    ImageView imageViewAdd;
    //减
    @BindView(R.id.imageView_print_minus)
    ImageView imageViewMinus;
    /**
     * Plus and minus buttons of the end-height stepper whose count sits in textViewShow2; hidden
     * together with it in HSJ mode.
     */
    @BindView(R.id.imageView_print_add2)
    ImageView imageView_print_add2;
    @BindView(R.id.imageView_print_minus2)
    ImageView imageView_print_minus2;
    //菜品序号
    @BindView(R.id.textView_name_xuhao)
    TextView textViewXuhao;
    //数量/重量标题
    @BindView(R.id.textView_name_shuliang)
    TextView numTextView;
    //展示数量
    @BindView(R.id.textView_name_shuliang_show)
    TextView textViewShuliang;
    //单价
    @BindView(R.id.textView_name_danjia_show)
    TextView textViewDanjia;
    //总价
    @BindView(R.id.textView_name_zongjia_show)
    TextView textViewZongjia;
    //总单加价
    @BindView(R.id.textView_name_jiajia)
    TextView textViewjiajia;
    //总单口味
    @BindView(R.id.textView_name_kouwei_price)
    TextView textViewkouweiPrice;
    //总单折扣
    @BindView(R.id.textView_name_dsc_show)
    TextView textViewDsc;
    //总单口味和加价汇总
    @BindView(R.id.textView_name_kouwei_total)
    TextView textViewTotal;
    //门店名称
    @BindView(R.id.textView_branch_name)
    TextView branchView;
    /**
     * Checkbox whose stored flag is_printer_member uses 0 for checked, like most flags here; it
     * has no preview view of its own.
     */
    @BindView(R.id.checkbox_member)
    CheckBox checkBoxMember;
    @BindView(R.id.checkbox_ranking)
    CheckBox checkBoxRank;
    @BindView(R.id.checkbox_sales)
    CheckBox checkBoxSales;
    @BindView(R.id.checkbox_remark)
    CheckBox checkBoxRemark;
    @BindView(R.id.textView_name_longxia)
    TextView textViewLongxia;
    @BindView(R.id.checkbox_flavor)
    CheckBox checkBoxFlavor;
    /**
     * Unlike most flags, num2weight stores 1 when checked; the header then reads as weight instead
     * of quantity.
     */
    @BindView(R.id.checkbox_num_weight)
    CheckBox checkBoxNumWeight;
    //保存
    @BindView(R.id.btn_save)
    Button saveBtn;
    /**
     * The integral flag is also stored as 1 for checked and 0 for unchecked, the reverse of the
     * title, bill number and similar flags.
     */
    @BindView(R.id.checkbox_integral)
    CheckBox checkboxIntegral;
    //是否代理商模式
    private boolean agent;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_bill_setting;
    }

    @Override
    protected void setUpData() {

        // Sets the inherited schemeType to 0 before the scheme list is loaded.
        schemeType = 0;
        // billData must be assigned before initData runs, because every step there reads it.
        billData = BaseUtil.getBillParams().getRp();
        initData();
        loadSchemeList();
    }

    private void initData() {
        if (FlavorUtil.isHSJ()) {
            textViewXuhao.setVisibility(View.GONE);
        }

        LogUtil.I("字体明细:" + billData.getZiti_good_detial());
        // Applies the stored detail font size to the sample rows; setTextSize also stores the
        // value back into billData.
        setTextSize(billData.getZiti_good_detial());
        textViewShow.setText(String.valueOf(billData.getPrinter_number()));
        // The preview labels and the editors are both filled directly because the text watchers
        // that mirror one into the other are only attached later, at the addTextListener calls.
        textViewEnd1.setText(billData.getEnd_one());
        textViewEnd2.setText(billData.getEnd_two());
        textViewEnd3.setText(billData.getEnd_three());
        textViewShow2.setText(String.valueOf(billData.getEnd_height()));
        editText1.setText(billData.getEnd_one());
        editText2.setText(billData.getEnd_two());
        editText3.setText(billData.getEnd_three());
        // A stored 0 means the option is on. For example, is_menu_title 0 checks the box and shows
        // the title and branch name; saveOnclick maps checked back to 0.
        if (billData.getIs_menu_title() == 0) {
            checkBoxReceipts.setChecked(true);
            // Title and branch name are collapsed to zero height rather than set GONE; see
            // hideText.
            showText(textViewTitle);
            showText(branchView);
        } else {
            checkBoxReceipts.setChecked(false);
            hideText(textViewTitle);
            hideText(branchView);
        }
        if (billData.getIs__bill() == 0) {
            textViewNumber.setVisibility(View.VISIBLE);
            checkBoxNumber.setChecked(true);
        } else {
            textViewNumber.setVisibility(View.GONE);
            checkBoxNumber.setChecked(false);
        }
        if (billData.getIs_printer_newline() == 0) {
            checkBoxLine.setChecked(true);
            // Runs before the flavor block below, which may replace the add-on text and hide the
            // flavor price and total that setChangeLine(true) just made visible.
            setChangeLine(true);
        } else {
            checkBoxLine.setChecked(false);
            setChangeLine(false);
        }
        if (billData.getIs_printer_rank() == 0) {
            checkBoxRank.setChecked(true);
            showText(textViewXuhao);
        } else {
            checkBoxRank.setChecked(false);
            hideText(textViewXuhao);
        }
        if (billData.getIs_printer_sales() == 0) {
            checkBoxSales.setChecked(true);
        } else {
            checkBoxSales.setChecked(false);
        }
        if (billData.getIs_printer_remark() == 0) {
            checkBoxRemark.setChecked(true);
        } else {
            checkBoxRemark.setChecked(false);
        }
        // With flavor printing on, the add-on line shows the indented example text, and the
        // separate flavor price and total are hidden. A leading newline is added when line
        // wrapping is on.
        if (billData.getIs_printer_kouwei() == 0) {
            checkBoxFlavor.setChecked(true);
            if (checkBoxLine.isChecked()) {
                textViewjiajia.setText("\n    " + getString(R.string.jiajia_content_example));
                textViewkouweiPrice.setVisibility(View.GONE);
                textViewTotal.setVisibility(View.GONE);
            } else {
                textViewjiajia.setText("    " + getString(R.string.jiajia_content_example));
                textViewkouweiPrice.setVisibility(View.GONE);
                textViewTotal.setVisibility(View.GONE);
            }
        } else {
            checkBoxFlavor.setChecked(false);
        }
        if (billData.getIs_printer_member() == 0) {
            checkBoxMember.setChecked(true);
        } else {
            checkBoxMember.setChecked(false);
        }

        addTextListener(editText1, textViewEnd1);
        addTextListener(editText2, textViewEnd2);
        addTextListener(editText3, textViewEnd3);
        // A stored 0 leaves the box unchecked and labels the column as quantity, while 1 labels it
        // as weight.
        if (billData.getNum2weight() == 0) {
            checkBoxNumWeight.setChecked(false);
            numTextView.setText(getString(R.string.quantity_quantity));
        } else {
            numTextView.setText(getString(R.string.weight));
            checkBoxNumWeight.setChecked(true);
        }

        if (billData.getIs_printer_integral() == 0) {
            checkboxIntegral.setChecked(false);
        } else {
            checkboxIntegral.setChecked(true);
        }

        // In HSJ mode the footer editors and end-height stepper are hidden. The feed-line labels
        // and values and three lists are shown instead, filled from the takeout print config held
        // in AppBaseData.
        if (FlavorUtil.isHSJ()) {
            textView_3.setVisibility(View.GONE);
            imageView_print_minus2.setVisibility(View.GONE);
            textViewShow2.setVisibility(View.GONE);
            imageView_print_add2.setVisibility(View.GONE);
            textView_print_end.setVisibility(View.GONE);
            editText1.setVisibility(View.GONE);
            editText2.setVisibility(View.GONE);
            editText3.setVisibility(View.GONE);
            textViewEnd1.setVisibility(View.GONE);
            textViewEnd2.setVisibility(View.GONE);
            textViewEnd3.setVisibility(View.GONE);

            textView_line_before.setVisibility(View.VISIBLE);
            textView_line_before_value.setVisibility(View.VISIBLE);
            textView_line_after.setVisibility(View.VISIBLE);
            textView_line_after_value.setVisibility(View.VISIBLE);

            rcy_extra_info.setVisibility(View.VISIBLE);

            PrintInfoAdapter infoAdapter = new PrintInfoAdapter(getContext());
            rcy_extra_info.setAdapter(infoAdapter);
            // Scrolling is turned off in both directions so the list does not scroll by itself
            // inside the form.
            rcy_extra_info.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            rcy_extra_info.addItemDecoration(new RecyclerView.ItemDecoration() {


                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds the dp_5 dimension above and below each item and nothing at the sides.
                    outRect.set(0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_5), 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_5));

                }
            });

            // dataList feeds the extra info list with title rows and content rows. headFeedData
            // and tailFeedData hold the same content objects for the two preview lists.
            List<PrintInfoAdapter.PrintInfoWrapperData> dataList = new ArrayList<>();
            List<PrintInfoAdapter.PrintInfoWrapperData> headFeedData = new ArrayList<>();
            List<PrintInfoAdapter.PrintInfoWrapperData> tailFeedData = new ArrayList<>();
            HsjTakeoutConfigBean.HsjTakeoutPrintConfigBean printConfigBean = AppBaseData.getInstance().getHsjTakeoutConfigBean().getHsjTakeoutPrintConfigBean();
            // Without a print config, no data is given to the extra info list, the two preview
            // lists get empty lists, and the feed-line values are left as they are.
            if (printConfigBean != null) {
                // Title row marking the start of the head lines, followed by one non-title row per
                // configured head line.
                PrintInfoAdapter.PrintInfoWrapperData temp = new PrintInfoAdapter.PrintInfoWrapperData();
                temp.setTitle(true);
                temp.setContent("收据头：");
                dataList.add(temp);
                for (String s : printConfigBean.getHeadLineContent()) {
                    PrintInfoAdapter.PrintInfoWrapperData temp1 = new PrintInfoAdapter.PrintInfoWrapperData();
                    temp1.setTitle(false);
                    temp1.setContent(s);
                    dataList.add(temp1);
                    headFeedData.add(temp1);
                }
                // A second title row separates the tail lines, which are added after it in the
                // same way.
                temp = new PrintInfoAdapter.PrintInfoWrapperData();
                temp.setTitle(true);
                temp.setContent("收据尾：");
                dataList.add(temp);

                for (String s : printConfigBean.getTailLineContent()) {
                    PrintInfoAdapter.PrintInfoWrapperData temp1 = new PrintInfoAdapter.PrintInfoWrapperData();
                    temp1.setTitle(false);
                    temp1.setContent(s);
                    dataList.add(temp1);
                    tailFeedData.add(temp1);
                }
                infoAdapter.replaceAllData(dataList);

                // The number of feed lines before and after the receipt is only displayed here;
                // saveOnclick does not write it into billData.
                int headFeedInt = printConfigBean.getHeadFeed();
                textView_line_before_value.setText(String.valueOf(headFeedInt));
                int tailFeedInt = printConfigBean.getFeedLine();
                textView_line_after_value.setText(String.valueOf(tailFeedInt));
            }

            // Preview list of the head lines above the sample receipt, with scrolling turned off
            // like the extra info list.
            PrintInfoPreViewAdapter headInfoAdapter = new PrintInfoPreViewAdapter(getContext());

            rcv_top_info.setVisibility(View.VISIBLE);
            rcv_top_info.setAdapter(headInfoAdapter);
            rcv_top_info.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            headInfoAdapter.replaceAllData(headFeedData);

            // Preview list of the tail lines below the sample receipt, built the same way as the
            // head list.
            PrintInfoPreViewAdapter tailInfoAdapter = new PrintInfoPreViewAdapter(getContext());
            rcv_bottom_info.setVisibility(View.VISIBLE);
            rcv_bottom_info.setAdapter(tailInfoAdapter);
            rcv_bottom_info.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            tailInfoAdapter.replaceAllData(tailFeedData);
        }

    }

    /**
     * Mirrors each change in an editor into its preview label through onTextChanged, so the sample
     * receipt footer follows typing. The other two callbacks do nothing.
     */
    private void addTextListener(EditText editText, TextView textView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textView.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * With line wrapping on, it prefixes the current sample texts with newlines so the figures
     * drop below the item name, and it shows the flavor price and total. Those two take two
     * newlines so they sit one line lower. With wrapping off, it resets the texts to fixed
     * samples.
     */
    private void setChangeLine(boolean isLine) {
        if (isLine) {
            textViewShuliang.setText("\n" + textViewShuliang.getText().toString());

            textViewDanjia.setText("\n" + textViewDanjia.getText().toString());
            textViewZongjia.setText("\n" + textViewZongjia.getText().toString());

            textViewjiajia.setText("\n" + textViewjiajia.getText().toString());
            textViewkouweiPrice.setText("\n\n" + textViewkouweiPrice.getText().toString());

            textViewDsc.setText("\n" + textViewDsc.getText().toString());
            textViewTotal.setText("\n\n" + textViewTotal.getText().toString());
            textViewkouweiPrice.setVisibility(View.VISIBLE);
            textViewTotal.setVisibility(View.VISIBLE);
        } else {
            if (checkBoxFlavor.isChecked()) {
                // Sample values agree with each other: quantity 2 at unit price 48.00 gives total
                // 96.00, with discount 0.00.
                textViewShuliang.setText("2");
                textViewDanjia.setText("48.00");
                textViewZongjia.setText("96.00");
                textViewDsc.setText("0.00");
                // With flavor printing on, the add-on row shows the indented example and the
                // flavor price and total are cleared and hidden. Otherwise the flavor mark-up
                // label and 8.00 are shown in both.
                textViewjiajia.setText("    " + getString(R.string.jiajia_content_example));
                textViewkouweiPrice.setText("");
                textViewTotal.setText("");
                textViewkouweiPrice.setVisibility(View.GONE);
                textViewTotal.setVisibility(View.GONE);
            } else {
                textViewShuliang.setText("2");
                textViewDanjia.setText("48.00");
                textViewZongjia.setText("96.00");
                textViewDsc.setText("0.00");
                textViewjiajia.setText(getString(R.string.flavor_mark_up));
                textViewkouweiPrice.setText("8.00");
                textViewTotal.setText("8.00");
                textViewkouweiPrice.setVisibility(View.VISIBLE);
                textViewTotal.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the save path: in agent mode the operator recorded is the fixed agent label and the
     * fragment leaves with onBackPressed. Otherwise the current employee name is recorded and
     * PosMainActivity.onBack is called.
     */
    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @OnClick(R.id.btn_save)
    void saveOnclick() {
        // Each checkbox is mapped back to its stored flag: checked becomes 0, except num2weight
        // and integral, where checked becomes 1. The counts are parsed from the stepper labels.
        billData.setPrinter_number(Integer.parseInt(textViewShow.getText().toString()));
        billData.setEnd_one(editText1.getText().toString());
        billData.setEnd_two(editText2.getText().toString());
        billData.setEnd_three(editText3.getText().toString());
        billData.setIs_menu_title(checkBoxReceipts.isChecked() ? 0 : 1);
        billData.setIs__bill(checkBoxNumber.isChecked() ? 0 : 1);
        billData.setIs_printer_kouwei(checkBoxFlavor.isChecked() ? 0 : 1);
        billData.setIs_printer_member(checkBoxMember.isChecked() ? 0 : 1);
        billData.setIs_printer_newline(checkBoxLine.isChecked() ? 0 : 1);
        billData.setIs_printer_rank(checkBoxRank.isChecked() ? 0 : 1);
        billData.setIs_printer_remark(checkBoxRemark.isChecked() ? 0 : 1);
        billData.setIs_printer_sales(checkBoxSales.isChecked() ? 0 : 1);
        billData.setNum2weight(checkBoxNumWeight.isChecked() ? 1 : 0);
        billData.setEnd_height(Integer.parseInt(textViewShow2.getText().toString()));
        billData.setIs_printer_integral(checkboxIntegral.isChecked() ? 1 : 0);
        // The settings are serialized and stored only while the fragment is attached to an
        // activity. billData has already been updated above in either case.
        FragmentActivity activity = getActivity();
        if (activity != null) {

            if (agent) {
                CashierFunc.newInstance().updateConfigBillJiezhangData(JsonUtil.jiezhangBillDateToJson(billData), "代理商");
                activity.onBackPressed();
            } else {
                CashierFunc.newInstance().updateConfigBillJiezhangData(JsonUtil.jiezhangBillDateToJson(billData), AppBaseData.getInstance().getEmpName());
                ((PosMainActivity) (activity)).onBack(getString(R.string.print_setup));
            }
        }
    }

    @OnClick(R.id.imageView_print_add)
    void printAddOnclick() {
        // Raises the number of copies by one with no upper bound.
        textViewShow.setText(String.valueOf(Integer.parseInt(textViewShow.getText().toString()) + 1));
    }

    @OnClick(R.id.imageView_print_minus)
    void printMinusOnclick() {
        // The copy count stops at 0; clicks on minus at 0 change nothing.
        int count = Integer.parseInt(textViewShow.getText().toString());
        if (count == 0) {
            return;
        }
        textViewShow.setText(String.valueOf(count - 1));
    }

    @OnClick({2131297000, 2131296976, 2131296991, 2131296980, 2131296987, 2131296999, 2131297480, 2131297475,
            2131296990, 2131296981})
    void onClick(View view) {
        // A CheckBox has already toggled when its click handler runs, so isChecked gives the new
        // state. Each case only updates the preview, and stored values change only on save.
        switch (view.getId()) {

            case R.id.checkbox_bill_number:
                if (checkBoxNumber.isChecked()) {
                    textViewNumber.setVisibility(View.VISIBLE);

                } else {
                    textViewNumber.setVisibility(View.GONE);
                }
                break;
            case R.id.checkbox_number:
                // Rebuilds the sample figures for the new wrapping state; with wrapping off the
                // flavor checkbox decides which sample set is used.
                if (checkBoxLine.isChecked()) {
                    setChangeLine(true);

                } else {
                    setChangeLine(false);
                }
                break;
            case R.id.checkbox_receipts:
                if (checkBoxReceipts.isChecked()) {
                    showText(textViewTitle);
                    showText(branchView);
                } else {
                    hideText(textViewTitle);
                    hideText(branchView);
                }
                break;
            case R.id.checkbox_ranking:
                if (checkBoxRank.isChecked()) {
                    showText(textViewXuhao);
                } else {
                    hideText(textViewXuhao);
                }
                break;
            case R.id.checkbox_num_weight:
                if (checkBoxNumWeight.isChecked()) {
                    numTextView.setText(getString(R.string.weight));
                } else {
                    numTextView.setText(getString(R.string.quantity_quantity));
                }
                break;
            case R.id.checkbox_flavor:
                // Same layout as initData uses for flavor printing on, chosen again here because
                // the wrapping state may have changed since load.
                if (checkBoxFlavor.isChecked()) {
                    if (checkBoxLine.isChecked()) {
                        textViewjiajia.setText("\n    " + getString(R.string.jiajia_content_example));
                        textViewkouweiPrice.setVisibility(View.GONE);
                        textViewTotal.setVisibility(View.GONE);
                    } else {
                        textViewjiajia.setText("    " + getString(R.string.jiajia_content_example));
                        textViewkouweiPrice.setVisibility(View.GONE);
                        textViewTotal.setVisibility(View.GONE);
                    }

                } else {
                    // Switching flavor printing off shows the mark-up label with 8.00 as both
                    // flavor price and total. With wrapping on, one newline goes before the label
                    // and two before each 8.00, matching setChangeLine(true).
                    if (checkBoxLine.isChecked()) {
                        textViewkouweiPrice.setVisibility(View.VISIBLE);
                        textViewTotal.setVisibility(View.VISIBLE);
                        textViewjiajia.setText("\n" + getString(R.string.flavor_mark_up));
                        textViewkouweiPrice.setText("\n\n8.00");
                        textViewTotal.setText("\n\n8.00");
                    } else {
                        textViewkouweiPrice.setVisibility(View.VISIBLE);
                        textViewTotal.setVisibility(View.VISIBLE);
                        textViewjiajia.setText(getString(R.string.flavor_mark_up));
                        textViewkouweiPrice.setText("8.00");
                        textViewTotal.setText("8.00");
                    }
                }
                break;
            case R.id.imageView_print_add2:
                // End height works like the copy count: no upper bound on plus, and at 0 the minus
                // case returns before changing the label.
                textViewShow2.setText(String.valueOf(Integer.parseInt(textViewShow2.getText().toString()) + 1));
                break;
            case R.id.imageView_print_minus2:

                int endHeight = Integer.parseInt(textViewShow2.getText().toString());
                if (endHeight == 0) {
                    return;
                }
                textViewShow2.setText(String.valueOf(endHeight - 1));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the end height loaded from billData; saveOnclick parses it back into end_height.
     */
    @BindView(R.id.textView_print_show2)
    TextView textViewShow2;

    /**
     * Sets the preview font size in sp on the item name and every figure row, then stores the size
     * in billData so that a save writes it back.
     */
    private void setTextSize(int sie) {
        textViewLongxia.setTextSize(TypedValue.COMPLEX_UNIT_SP, sie);
        textViewShuliang.setTextSize(TypedValue.COMPLEX_UNIT_SP, sie);
        textViewDanjia.setTextSize(TypedValue.COMPLEX_UNIT_SP, sie);
        textViewZongjia.setTextSize(TypedValue.COMPLEX_UNIT_SP, sie);
        textViewjiajia.setTextSize(TypedValue.COMPLEX_UNIT_SP, sie);
        textViewkouweiPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, sie);
        textViewTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, sie);
        textViewDsc.setTextSize(TypedValue.COMPLEX_UNIT_SP, sie);
        billData.setZiti_good_detial(sie);
    }


    /**
     * Collapses the view by setting its layout height to 0 instead of changing visibility, so it
     * stays in the view tree but takes no vertical space.
     */
    private void hideText(TextView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = 0;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Undoes hideText by setting the height back to WRAP_CONTENT, letting the view size itself to
     * its text again.
     */
    private void showText(TextView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Labels, value fields and lists below are made visible only in the HSJ branch of initData;
     * the values come from the takeout print config.
     */
    @BindView(R.id.textView_line_before)
    TextView textView_line_before;
    @BindView(R.id.textView_line_after)
    TextView textView_line_after;
    @BindView(R.id.textView_line_before_value)
    TextView textView_line_before_value;
    @BindView(R.id.textView_line_after_value)
    TextView textView_line_after_value;
    @BindView(R.id.rcv_top_info)
    RecyclerView rcv_top_info;
    @BindView(R.id.rcv_bottom_info)
    RecyclerView rcv_bottom_info;
    @BindView(R.id.textView_3)
    TextView textView_3;
    @BindView(R.id.textView_print_end)
    TextView textView_print_end;
    @BindView(R.id.rcy_extra_info)
    RecyclerView rcy_extra_info;
}
