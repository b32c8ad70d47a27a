/*
 * Lets the user pick a label printer and a label size for drink price labels, then saves them as
 * the only stored drink template. setUpData loads the stored template and the printer list
 * together on a CtrlTask. setDefaultData then shows the current choices and fills the printer
 * names for the picker. The same method wires two popup pickers and the save button. Save checks
 * that both choices are present, replaces the stored template with the new one and returns to the
 * print settings screen.
 */
package com.obberia.cpos.fragment.printerset;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮品标签模板
 */

public class DrinkLableTemplateFragment extends BaseFragment {

    @BindView(R.id.value_drink_dimeson)
    TextView selectDimenView;
    @BindView(R.id.value_drink_printer)
    TextView selectPtnView;
    @BindView(R.id.btn_save)
    Button saveBtn;

    /**
     * Stays null until the background load completes; the printer picker reads its printer list to
     * turn a picked row into a code.
     */
    private Template template;
    /**
     * Width and height are in millimetres; 0 means no size has been picked, and save refuses it.
     */
    private int selectWidth;
    private int selectHeight;
    /**
     * Stays null until a stored printer matches or the user picks one, and save refuses an empty
     * code.
     */
    private String selectPrinterCode;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_drink_template;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // Filled only by setDefaultData, in the same order as the loaded printer list, so a picker
        // position also indexes that list.
        List<String> nameList = new ArrayList<>();
        new CtrlTask<>(new CtrlTask.ICtrlWork<Template>() {
            @Override
            public CtrlResult<Template> doWork() {
                Template template = new Template();
                template.setDrinkLableTemplate(new DrinkTemplateDB(ApplicationUtil.getApp()).select());
                template.setLablePrinterList(new LablePrinterDb(ApplicationUtil.getApp()).select());
                return CtrlResult.createSuccessResult(template);
            }
        }, new CtrlTask.ICtrlResp<Template>() {

            @Override
            public void onSuccess(CtrlResult<Template> result) {
                // The field is set before setDefaultData runs because that method reads it.
                DrinkLableTemplateFragment.this.template = result.getData();
                setDefaultData(nameList);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Template> result) {

            }
        }).exec();

        selectPtnView.setOnClickListener(view1 -> {
            // The list is empty before the load finishes or when no printer exists, and then no
            // popup opens.
            if (nameList.isEmpty()) {
                return;
            }
            SpinnerPopWindow<String> spinnerPopWindow = new SpinnerPopWindow<>(getContext(), nameList, ConvertUtils.dp2px(300.0F));
            spinnerPopWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectPtnView.setText(nameList.get(position));
                    spinnerPopWindow.dismiss();
                    // The name list and the printer list share indices, so position 2 picks the
                    // third printer's code.
                    selectPrinterCode = template.getLablePrinterList().get(position).getCode();
                }
            });
            spinnerPopWindow.show(selectPtnView);
        });
        // The list order must match the position branches below; for example, position 3 shows
        // "50mm*30mm" and sets width 50, height 30.
        List<String> templateValues = new ArrayList<>();
        templateValues.add("40mm*30mm");
        templateValues.add("50mm*40mm");
        templateValues.add("60mm*50mm");
        templateValues.add("50mm*30mm");
        templateValues.add("60mm*30mm");
        templateValues.add("60mm*40mm");
        selectDimenView.setOnClickListener(view1 -> {
            SpinnerPopWindow<String> spinnerPopWindow = new SpinnerPopWindow<String>(getContext(), templateValues, ConvertUtils.dp2px(300.0F));
            spinnerPopWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectDimenView.setText(templateValues.get(position));
                    spinnerPopWindow.dismiss();
                    if (position == 0) {
                        selectWidth = 40;
                        selectHeight = 30;
                    } else if (position == 1) {
                        selectWidth = 50;
                        selectHeight = 40;
                    } else if (position == 2) {
                        selectWidth = 60;
                        selectHeight = 50;
                    } else if (position == 3) {
                        selectWidth = 50;
                        selectHeight = 30;
                    } else if (position == 4) {
                        selectWidth = 60;
                        selectHeight = 30;
                    } else if (position == 5) {
                        selectWidth = 60;
                        selectHeight = 40;
                    }
                }
            });
            spinnerPopWindow.show(selectDimenView);
        });
        saveBtn.setOnClickListener(view -> {
            if (TextUtils.isEmpty(selectPrinterCode)) {
                AppHandler.showUIToast("请选择标签打印机");
                return;
            }
            // setDefaultData normally fills both sizes, so this check fails only when a stored
            // template holds a zero size.
            if (selectWidth == 0 || selectHeight == 0) {
                AppHandler.showUIToast("请选择标价签的尺寸");
                return;
            }
            DrinkTemplateDB drinkTemplateDB = new DrinkTemplateDB(ApplicationUtil.getApp());
            DrinkLableTemplate lableTemplate = new DrinkLableTemplate();
            lableTemplate.setTemplateName("饮品价签模版一");
            lableTemplate.setLablePrinterCode(selectPrinterCode);
            lableTemplate.setTemplateWidth(selectWidth);
            lableTemplate.setTemplateHeight(selectHeight);
            // Deleting before inserting leaves a single template row, which is the row select
            // reads back on the next load.
            drinkTemplateDB.del();
            drinkTemplateDB.insert(lableTemplate);
            ((PosMainActivity) getActivity()).onBack("打印设置");
        });
    }

    private void setDefaultData(List<String> printerNameArrs) {
        // The printer view shows "无" when no template is stored or no printers exist, and
        // selectPrinterCode then stays null until the user picks one.
        if (template.getDrinkLableTemplate() == null || template.getLablePrinterList().isEmpty()) {
            selectPtnView.setText("无");
        } else {
            String lablePrinter = template.getDrinkLableTemplate().getLablePrinterCode();
            boolean hasChecked = false;
            for (LablePrinterTable lablePrinterTable : template.getLablePrinterList()) {
                if (lablePrinterTable.getCode().equals(lablePrinter)) {
                    selectPtnView.setText(lablePrinterTable.getPrinterName());
                    selectPrinterCode = lablePrinterTable.getCode();
                    hasChecked = true;
                    break;
                }
            }
            // The stored code matched none of the printers, so the view also falls back to "无"
            // here.
            if (!hasChecked && !template.getLablePrinterList().isEmpty()) {
                selectPtnView.setText("无");
            }
        }
        for (LablePrinterTable lablePrinterTable : template.getLablePrinterList()) {
            printerNameArrs.add(lablePrinterTable.getPrinterName());
        }
        // With no stored template the size defaults to 40mm*30mm, the first picker entry.
        if (template.getDrinkLableTemplate() == null) {
            selectDimenView.setText("40mm*30mm");
            selectWidth = 40;
            selectHeight = 30;
        } else {
            selectWidth = template.getDrinkLableTemplate().getTemplateWidth();
            selectHeight = template.getDrinkLableTemplate().getTemplateHeight();
            // A stored size of 60 by 40 is shown as "60mm*40mm", which matches the wording of the
            // picker entries.
            selectDimenView.setText(String.format("%dmm*%dmm", selectWidth, selectHeight));
        }
    }

    /**
     * Holds both query results so that one CtrlResult can carry them from the background work to
     * onSuccess.
     */
    private static class Template {
        private DrinkLableTemplate drinkLableTemplate;
        private List<LablePrinterTable> lablePrinterList;

        public DrinkLableTemplate getDrinkLableTemplate() {
            return drinkLableTemplate;
        }

        public void setDrinkLableTemplate(DrinkLableTemplate drinkLableTemplate) {
            this.drinkLableTemplate = drinkLableTemplate;
        }

        public List<LablePrinterTable> getLablePrinterList() {
            return lablePrinterList;
        }

        public void setLablePrinterList(List<LablePrinterTable> lablePrinterList) {
            this.lablePrinterList = lablePrinterList;
        }
    }
}
