/*
 * Edits a label print template: its size, gap, print direction, paper mode, column count, printer,
 * and which label fields sit where on a drag canvas. setUpView picks the label set for the scheme
 * type and keeps clones of it. It also links the chooser list, the canvas and the long-press
 * editing dialogs. setUpData attaches pickers and validating text watchers to the inputs, then
 * fills the form with defaults for a new template or with a loaded one. The handlers write shared
 * fields such as inputWidth, inputHeight, inputGap, selectedDirection, selectedMode, selectedCols
 * and selectPrinter, and the save button reads them. Saving passes those values, the canvas and
 * the label list to the control object, then returns to the hosting activity with the scheme type.
 */
package com.obberia.cpos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.obberia.bean.PrepackLable;
import com.obberia.bean.Template;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.PrepackLableAdapter;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.BarcodeUpdateDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.PrepackUpdateDialog;
import com.obberia.cpos.dialog.QRcodeUpdateDialog;
import com.obberia.cpos.dialog.SelfPrepackDialog;
import com.obberia.cpos.fragment.printerset.LableTemplateControl;
import com.obberia.cpos.widget.LableListView;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.cpos.widget.ucs.PrepackDragViewGroup;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.CommonItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The host is expected to be AgentActivity when agent is true and PosMainActivity otherwise,
 * because the save success path casts to one of them.
 */
public class LableTemplateFragment extends BaseFragment {

    @BindView(R.id.value_name_template)
    EditText templateNameView;
    @BindView(R.id.value_width_prepackage)
    EditText widthView;
    @BindView(R.id.value_height_prepackage)
    EditText heightView;
    @BindView(R.id.value_direction_prepackage)
    TextView directionView;
    @BindView(R.id.value_gap_prepackage)
    EditText gapView;
    @BindView(R.id.value_cols_prepackage)
    EditText colsView;
    @BindView(R.id.value_barcode_printer)
    TextView printerView;
    @BindView(R.id.prepackviewgroup)
    PrepackDragViewGroup prepackDragViewGroup;
    @BindView(R.id.recycle_lable)
    LableListView lableRecycleView;
    @BindView(R.id.btn_save)
    Button saveBtn;
    /**
     * The mode and column fields and their captions are made visible in setUpView only when
     * schemeType is neither 0 nor 1.
     */
    @BindView(R.id.value_mode_prepackage)
    TextView modeView;
    @BindView(R.id.key_mode_prepackage)
    TextView keymodeView;

    @BindView(R.id.key_cols_prepackage)
    TextView keyColsView;

    /**
     * Entries offered by the chooser. setUpView replaces this list with the set for schemeType.
     * The dialogs edit these same objects, the canvas places them, and they are passed to save or
     * update.
     */
    private List<PrepackLable> lables = new ArrayList<>();
    /**
     * Clones of lables, taken after templateId and mode are set. remove() copies the matching
     * clone back by id to reset an entry, and an entry whose clone failed has no match here.
     */
    private List<PrepackLable> copyLables = new ArrayList<>();
    private PrepackLableAdapter lableAdapter;

    /**
     * Holds the id as text. It is empty when no printer exists in add mode, and holds the stored
     * code when editing.
     */
    private String selectPrinter;//打印机id
    /**
     * Last accepted width and height. An empty or zero entry leaves the previous value in place.
     */
    private double inputWidth;
    private double inputHeight;
    /**
     * Last accepted gap; a value above 25 resets it to 0.
     */
    private double inputGap;
    /**
     * Index picked in the direction list: 0 is forward and 1 is reverse, matching how a loaded
     * template's direction is shown.
     */
    private int selectedDirection;

    /**
     * Index into the mode list: 0 is gap paper and 1 is black mark paper.
     */
    private int selectedMode;
    /**
     * Limited to 1..10 by its watcher, but a loaded template sets it directly.
     */
    private int selectedCols;


    private int schemeType; // 1 预包装 0 即食 2 货架
    /**
     * true creates a new template from defaults; false loads schemeId and updates it.
     */
    private boolean add;
    private int schemeId;
    private boolean agent;
    /**
     * Passed only to update.
     */
    private boolean defSceheme;

    private LableTemplateControl ltc;

    /**
     * The keys written here must match those read back in onAttach; the id is stored as sid and
     * defSceheme as def.
     */
    public static LableTemplateFragment newInstance(int type, boolean add, int id, boolean agent, boolean defSceheme) {
        LableTemplateFragment fragment = new LableTemplateFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("add", add);
        args.putInt("sid", id);
        args.putBoolean("agent", agent);
        args.putBoolean("def",defSceheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the fields keep Java defaults: schemeType 0, add false and schemeId 0.
        // setUpData then takes the load path.
        Bundle args = getArguments();
        if (args != null) {
            schemeType = args.getInt("type");
            add = args.getBoolean("add");
            schemeId = args.getInt("sid");
            agent = args.getBoolean("agent");
            defSceheme=args.getBoolean("def");
        }
        // Created here, before any view exists, so the control object is ready when the setup
        // methods query it.
        ltc = new LableTemplateControl();
    }

    @Override
    protected void setUpView() {
        // A five-column grid with 5 dp spacing on both axes.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        lableRecycleView.setLayoutManager(manager);
        int spacing = ConvertUtils.dp2px(5);
        lableRecycleView.addItemDecoration(new CommonItemDecoration(spacing, spacing));


        // A popStyle of 1 selects the dark canvas background.
        boolean blackBackground = BaseUtil.getSystemConfig().getPopStyle() == 1;
        prepackDragViewGroup.setBackGroundColor(blackBackground);
        // Types 0 and 1 take the first and second parts of the same pair. Every other type,
        // including 2, uses the shelves set and reveals the mode and column fields.
        if (schemeType == 0) {
            lables = ltc.initDrinkAndPrepackData().first;
        } else if (schemeType == 1) {
            lables = ltc.initDrinkAndPrepackData().second;
        } else {
            lables = ltc.initShelvesDataSource();
            keyColsView.setVisibility(View.VISIBLE);
            colsView.setVisibility(View.VISIBLE);
            keymodeView.setVisibility(View.VISIBLE);
            modeView.setVisibility(View.VISIBLE);


        }
        // Each entry is stamped with the scheme id and type before cloning, so the clones used for
        // resets carry the same values.
        for (PrepackLable lable : lables) {
            try {
                lable.setTemplateId(schemeId);
                lable.setLabelMode(schemeType);
                copyLables.add(lable.clone());
            } catch (CloneNotSupportedException cne) {
                LogUtil.w("clone fail", cne);
            }
        }

        lableAdapter = new PrepackLableAdapter(lables);
        lableRecycleView.setAdapter(lableAdapter);
        // Keeps the chooser and the canvas in step: ticking an entry draws it, and unticking
        // removes it and restores its initial state.
        lableAdapter.setLableChooseCallback(new PrepackLableAdapter.LableChooseCallback() {
            @Override
            public void add(PrepackLable lable) {
                prepackDragViewGroup.printLable(lable);

            }

            @Override
            public void remove(PrepackLable lable) {
                prepackDragViewGroup.delLable(lable);
                // Matching is by id and stops at the first hit. Without this reset, edits made
                // through the dialogs would stay on an entry after it is removed.
                for (PrepackLable l : copyLables) {
                    if (l.getId() == lable.getId()) {
                        lable.copy(l);
                        break;
                    }
                }
            }
        });

        // Long-pressing a placed label opens the dialog for its kind. Each dialog edits the same
        // PrepackLable object, and the canvas redraws it only when OK is pressed.
        prepackDragViewGroup.setLableTagLongClickListener(lable -> {
            if (lable.getId() == Constants.ID_LABLE_BARCODE) {  //条码标签
                BarcodeUpdateDialog dialog = new BarcodeUpdateDialog(getContext());
                dialog.setPrepackLable(lable);
                dialog.show();
                dialog.setOnClickOk(v -> {
                    prepackDragViewGroup.updateLable(lable);
                    dialog.dismiss();
                });
            } else if (lable.getId() == Constants.ID_LABLE_QRCODE) {  //二维码
                QRcodeUpdateDialog dialog = new QRcodeUpdateDialog(getContext());
                // The QR limit starts from the space between the label's top-left corner and the
                // canvas's right and bottom edges, taking the smaller of the two. That is scaled
                // by getPrepackWidth() over the canvas pixel width, cast to int, then
                // integer-divided by 10. Example: a 400 by 300 px canvas with the label at (100,
                // 50) leaves 300 and 250. With getPrepackWidth() of 40, 250*40/400 = 25, and 25/10
                // gives 2.
                View view = prepackDragViewGroup.selectChild(lable);
                float width = prepackDragViewGroup.getWidth() - view.getX();
                float height = prepackDragViewGroup.getHeight() - view.getY();
                int qrMax = (int) (Math.min(width, height) * prepackDragViewGroup.getPrepackWidth() / prepackDragViewGroup.getWidth()) / 10;
                dialog.setPrepackLable(lable, qrMax);
                dialog.show();
                dialog.setOnClickOk(v -> {
                    prepackDragViewGroup.updateLable(lable);
                    dialog.dismiss();
                });
            } else if (lable.getId() == Constants.ID_LABLE_SELFDEFINE_1 || lable.getId() == Constants.ID_LABLE_SELFDEFINE_2 || lable.getId() == Constants.ID_LABLE_SELFDEFINE_3 || lable.getId() == Constants.ID_LABLE_SELFDEFINE_4
                    || lable.getId() == Constants.ID_LABLE_SELFDEFINE_5 || lable.getId() == Constants.ID_LABLE_SELFDEFINE_6 || lable.getId() == Constants.ID_LABLE_SELFDEFINE_7 || lable.getId() == Constants.ID_LABLE_SELFDEFINE_8) { //自定义
                SelfPrepackDialog dialog = new SelfPrepackDialog(getContext());
                dialog.setPrepackLable(lable);
                dialog.show();
                dialog.setOnClickOk(v -> {
                    String name = dialog.getLableKey();
                    // Returning without dismissing keeps the dialog open, so an empty name or
                    // value is never written to the label.
                    if(TextUtils.isEmpty(name)){
                        AppHandler.showUIToast(getString(R.string.please_input_template_name));
                        return;
                    }
                    String value = dialog.getLableValue();
                    if(TextUtils.isEmpty(value)){
                        AppHandler.showUIToast(getString(R.string.please_input_template_value));
                        return;
                    }
                    lable.setName(name);
                    lable.setDefaultValue(value);
                    prepackDragViewGroup.updateLable(lable);
                    dialog.dismiss();
                });
            } else {
                // Every remaining kind of label uses the general dialog.
                PrepackUpdateDialog dialog = new PrepackUpdateDialog(getContext());
                dialog.setPrepackLable(lable);
                dialog.show();
                dialog.setOnClickOk(v -> {
                    prepackDragViewGroup.updateLable(lable);
                    LogUtil.D("value:" + lable.getDefaultValue());
                    dialog.dismiss();
                });
            }
        });

    }


    @Override
    protected void setUpData() {
        // names runs parallel to printers, so a picked position indexes both lists.
        List<String> names = new ArrayList<>();
        List<Printer> printers = ltc.selectPrinter();
        for (Printer printer : printers) {
            names.add(printer.getName());
        }

        // Position 0 is forward and 1 is reverse; selectedDirection stores this position.
        List<String> names1 = new ArrayList<>();
        names1.add(getString(R.string.forward_direction));
        names1.add(getString(R.string.reverse_direction));

        // Position 0 is gap paper and 1 is black mark paper; selectedMode stores this position.
        List<String> names3 = new ArrayList<>();
        names3.add(getString(R.string.gap_paper));
        names3.add(getString(R.string.black_mark_paper));

        printerView.setOnClickListener(v -> {
            // With no printers the picker does not open, and selectPrinter keeps its current
            // value.
            if (names.isEmpty()) {
                return;
            }
            SpinnerPopWindow popWindow = new SpinnerPopWindow<>(getContext(), names, ConvertUtils.dp2px(300));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    printerView.setText(names.get(position));
                    popWindow.dismiss();
                    // Stored as text so it can be compared with the template's printer code when
                    // editing.
                    selectPrinter = String.valueOf(printers.get(position).getPrinter_id());
                }
            });
            popWindow.show(printerView);
        });

        directionView.setOnClickListener(v -> {
            if (names1.isEmpty()) {
                return;
            }
            SpinnerPopWindow popWindow = new SpinnerPopWindow<>(getContext(), names1, ConvertUtils.dp2px(300));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                     directionView.setText(names1.get(position));
                                                     popWindow.dismiss();
                                                     selectedDirection = position;
                                                 }
                                             }
            );
            popWindow.show(directionView);
        });

        modeView.setOnClickListener(v -> {
            if (names3.isEmpty()) {
                return;
            }
            SpinnerPopWindow popWindow = new SpinnerPopWindow<>(getContext(), names3, ConvertUtils.dp2px(300));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    modeView.setText(names3.get(position));
                    popWindow.dismiss();
                    selectedMode = position;
                }
            });
            popWindow.show(modeView);
        });

        // Only digit strings are accepted, so a sign or a decimal point clears the field; "05"
        // parses as 5.
        colsView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int cols = 0;
                String trim = s.toString().trim();
                // Clearing the field leaves selectedCols at its last value.
                if (TextUtils.isEmpty(trim)) {
                    return;
                }

                if(trim.matches("^[0-9]\\d*$")){
                    cols = Integer.parseInt(trim);
                }else{
                    DialogShowManager.show(getString(R.string.please_input_INTEGER),getContext());
                    colsView.setText("");
                    return;
                }


                // Zero brings up a prompt and leaves selectedCols unchanged.
                if (cols == 0) {
                    DialogShowManager.show(getString(R.string.please_input_min_line1),getContext());
                    return;
                }
                // Values above 10 are clamped. The setText fires this watcher again with "10", and
                // setSelection(2) puts the cursor after both digits. Typing 15 ends with the field
                // at 10 and selectedCols at 10.
                if (cols > 10) {
                    cols = 10;
                    colsView.setText("10");
                    colsView.setSelection(2);
                    DialogShowManager.show(getString(R.string.please_input_max_line10),getContext());
                }
                selectedCols = cols;
            }
        });

        // Accepts any decimal that Double.parseDouble reads. The canvas gets the value truncated
        // to int, so 40.7 gives 40 while inputWidth keeps 40.7.
        widthView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                double width = 0;
                String trim = s.toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    return;
                }

                try {
                    width = Double.parseDouble(trim);
                } catch (Exception e) {
                    DialogShowManager.show(getString(R.string.please_input_INTEGER),getContext());
                    widthView.setText("");
                    return;
                }

                if (width == 0) {
                    DialogShowManager.show(getString(R.string.template_width_not_zero),getContext());
                    return;
                }
                // Clamped to 100. The setText re-enters this watcher, which resizes the canvas
                // with 100 before this call goes on to do the same.
                if (width > 100) {
                    width = 100;
                    widthView.setText("100");
                    widthView.setSelection(3);
                    DialogShowManager.show(getString(R.string.template_width_max100),getContext());

                }

                // A resize while labels are on the canvas clears every entry's added flag and
                // refreshes the chooser, so its ticks match the resized canvas.
                if (prepackDragViewGroup.getChildCount() > 0) {
                    for (PrepackLable lable : lables) {
                        lable.setAdd(false);
                    }
                    lableAdapter.notifyDataSetChanged();
                }

                // The height comes from inputHeight, the last accepted value, so both dimensions
                // must be kept current in those fields.
                prepackDragViewGroup.changeTemplate((int) width, (int) inputHeight);
                inputWidth = width;

            }
        });
        // Follows the same steps as the width watcher, with a cap of 80.
        heightView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                double height = 0;
                String trim = s.toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    return;
                }

                try {
                    height = Double.parseDouble(trim);
                } catch (Exception e) {
                    DialogShowManager.show(getString(R.string.please_input_INTEGER),getContext());
                    heightView.setText("");
                    return;
                }

                if (height == 0) {
                    DialogShowManager.show(getString(R.string.template_height_not_zero),getContext());
                    return;
                }
                if (height > 80) {
                    height = 80;
                    heightView.setText("80");
                    heightView.setSelection(2);
                    DialogShowManager.show(getString(R.string.template_height_max80),getContext());
                }

                if (prepackDragViewGroup.getChildCount() > 0) {
                    for (PrepackLable lable : lables) {
                        lable.setAdd(false);
                    }
                    lableAdapter.notifyDataSetChanged();
                }

                // The width comes from inputWidth for the same reason.
                prepackDragViewGroup.changeTemplate((int) inputWidth, (int) height);

                inputHeight = height;
            }
        });
        // The gap is not checked for zero, and the local variable named height holds the gap.
        gapView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                double height = 0;
                String trim = s.toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    return;
                }

                try {
                    height = Double.parseDouble(trim);
                } catch (Exception e) {
                    DialogShowManager.show(getString(R.string.please_input_INTEGER),getContext());
                    gapView.setText("");
                    return;
                }


                // Above 25 the field is reset to "0". That setText re-runs this watcher, which
                // sets inputGap to 0 before the assignment below does the same, so typing 30 ends
                // with a gap of 0.
                if (height > 25) {
                    DialogShowManager.show(getString(R.string.template_clear_max25),getContext());
                    gapView.setText("0");
                    inputGap = 0d;
                    return;
                }

                inputGap = height;
            }
        });

        // Defaults for a new template; the first printer is preselected when any exist.
        if (add) {
            if (printers.isEmpty()) {
                printerView.setText(getString(R.string.no));
                selectPrinter = "";
            } else {
                printerView.setText(names.get(0));
                selectPrinter = String.valueOf(printers.get(0).getPrinter_id());
            }

            // Each setText fires its watcher. The width text resizes the canvas to 40 by the
            // current inputHeight, then the height text resizes it to 40 by 30. The assignments
            // that follow hold the same values.
            widthView.setText("40");
            heightView.setText("30");
            inputWidth = 40d;
            inputHeight = 30d;
            gapView.setText("0");
            inputGap = 0d;
            directionView.setText(getString(R.string.forward_direction));
            selectedDirection = 0;
            selectedMode =0;
            // selectedCols defaults to 1 even when the column field is hidden.
            colsView.setText("1");
            selectedCols = 1;
        } else {
            // Fills the form from the stored template through a callback; a failure or cancel
            // leaves the form as it is.
            ltc.initViewWhenUpdate(schemeType, schemeId, new CtrlTask.ICtrlResp<Template>() {
                @Override
                public void onSuccess(CtrlResult<Template> result) {
                    Template template = result.getData();
                    ShelvesTemplate shelvesTemplate = template.getSelectedShelvesTemplate();
                    // A default_layout of 1 locks the width, the height, the chooser and the
                    // canvas against edits.
                    if (shelvesTemplate.getDefault_layout() == 1) {
                        LogUtil.D("mo ren mo ban");
                        widthView.setEnabled(false);
                        heightView.setEnabled(false);
                        lableRecycleView.setAllowTouch(false);
                        prepackDragViewGroup.setAllowTouch(false);
                    }
                    templateNameView.setText(shelvesTemplate.getTemplateName());
                    // The stored code is kept even when no listed printer matches it; only the
                    // displayed name depends on a match.
                    selectPrinter = shelvesTemplate.getLablePrinterCode();
                    if (!BaseUtil.isNull(shelvesTemplate.getLablePrinterCode())) {
                        for (Printer printer : printers) {
                            if (shelvesTemplate.getLablePrinterCode().equals(String.valueOf(printer.getPrinter_id()))) {
                                printerView.setText(printer.getName());
                                break;
                            }
                        }
                    }else{
                        printerView.setText(getString(R.string.no));
                    }
                    // Each setText re-fires its watcher, which resizes the canvas as that field
                    // changes. The explicit changeTemplate below then sets the final size before
                    // any labels are placed.
                    inputWidth = shelvesTemplate.getTemplateWidth();
                    widthView.setText(String.valueOf(shelvesTemplate.getTemplateWidth()));
                    inputHeight = shelvesTemplate.getTemplateHeight();
                    heightView.setText(String.valueOf(shelvesTemplate.getTemplateHeight()));
                    // The gap is stored as text in bz2 and parsed here.
                    inputGap = Double.parseDouble(shelvesTemplate.getBz2());
                    gapView.setText(shelvesTemplate.getBz2());
                    selectedDirection = shelvesTemplate.getPrintDirection();
                    selectedMode = shelvesTemplate.getPrint_type();
                    directionView.setText(shelvesTemplate.getPrintDirection() == 0 ?
                            getString(R.string.forward_direction) : getString(R.string.reverse_direction));
                    modeView.setText(shelvesTemplate.getPrint_type() == 0 ?
                            getString(R.string.gap_paper) : getString(R.string.black_mark_paper));
                    selectedCols = shelvesTemplate.getLabelLines();
                    // The column text is filled only for the shelves layout, where the field is
                    // shown, and only for a positive count. selectedCols takes the stored value in
                    // every case.
                    if (selectedCols > 0 && colsView.getVisibility() == View.VISIBLE) {
                        colsView.setText(String.valueOf(shelvesTemplate.getLabelLines()));
                    }

                    prepackDragViewGroup.changeTemplate((int) shelvesTemplate.getTemplateWidth(),
                            (int) shelvesTemplate.getTemplateHeight());
                    // Each saved label is matched by id to the first entry in lables. That entry
                    // takes the saved values, is marked added and is placed on the canvas; saved
                    // labels with no matching id are skipped.
                    List<PrepackLable> prepackLables = template.getPrepackLableList();
                    for (PrepackLable prepackLable : prepackLables) {
                        for (PrepackLable lable : lables) {
                            if (prepackLable.getId() == lable.getId()) {
                                lable.copy(prepackLable);
                                lable.setAdd(true);
                                prepackDragViewGroup.addLable(lable);
                                break;
                            }
                        }
                    }
                    // The loaded list is emptied after copying, and notifyDataSetChanged makes the
                    // chooser show the added ticks.
                    prepackLables.clear();
                    lableAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Template> result) {

                }
            });
        }

        // A template name is required before anything is saved.
        saveBtn.setOnClickListener(v -> {
            String tName = templateNameView.getText().toString().trim();
            if (TextUtils.isEmpty(tName)) {
                DialogShowManager.show(getString(R.string.please_schem_name),getContext());
                return;
            }
            // The work passes the current field values, the canvas and lables to the control
            // object. add selects save; otherwise update runs and also receives defSceheme and
            // schemeId.
            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                @Override
                public CtrlResult<Void> doWork() {
                    if (add) {
                        ltc.save(schemeType, tName, selectPrinter, inputWidth, inputHeight, inputGap, selectedDirection, selectedCols, prepackDragViewGroup, lables,selectedMode);
                    } else {
                        ltc.update(defSceheme,schemeId, schemeType, tName, selectPrinter, inputWidth, inputHeight, inputGap, selectedDirection,selectedCols ,prepackDragViewGroup, lables,selectedMode);
                    }
                    // Success is returned unconditionally once save or update returns.
                    return CtrlResult.createSuccessResult();
                }
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    FragmentActivity activity = getActivity();
                    // The fragment may have been detached by the time the task finishes.
                    if (activity == null) return;
                    // Both paths send back the scheme type under lable_type. The main activity is
                    // also sent back to its settings tag.
                    if (agent) {
                        AgentActivity activity1 = (AgentActivity) activity;
                        Bundle bundle = new Bundle();
                        bundle.putInt("lable_type", schemeType);
                        activity1.backWithBundle(bundle);
                    } else {
                        PosMainActivity activity1 = (PosMainActivity) activity;
                        Bundle bundle = new Bundle();
                        bundle.putInt("lable_type", schemeType);
                        activity1.backWithBundle(bundle);
                        activity1.onBack(getString(R.string.tag_settings));
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    // Shows the message carried by the failed result.
                    AppHandler.showUIToast(result.getRespMsg());
                }
            }).exec();
        });
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_barcode_weighter;
    }
}
