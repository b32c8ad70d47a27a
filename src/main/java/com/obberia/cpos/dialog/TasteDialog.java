/*
 * Shows a spec-picking dialog for one goods id, split into priced and zero-priced flow lists, with
 * spec groups and a remark box. A CtrlTask in onStart loads the goods' specs and groups, with
 * groups sorted by id. Tapping a group swaps in that group's specs, and the "all tastes" view
 * clears and reloads everything. Priced specs are left out when table_Id is non-zero or the goods
 * is sold by weight. Single-choice groups let in at most one chosen spec. Selections go into a
 * copy of the caller's default list, read back through getSelectSpecList.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.TasteAdapter;
import com.obberia.cpos.adapter.TasteChooseAdapter;
import com.obberia.cpos.adapter.TasteGroupAdapter;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.SpecGroup;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TasteDialog extends BaseDialog {
    private TextView okView;
    private TextView cancelView;
    private TasteChooseAdapter chooseAdapter;
    private TasteAdapter priceAdapter;
    private TasteAdapter tasteAdapter;
    private TasteGroupAdapter groupAdapter;
    private RecyclerView priceFlowLayout;
    private RecyclerView tasteFlowLayout;
    private RecyclerView tasteView;
    private RecyclerView chooseTasteView;
    private EditText inputView;
    private TextView allTaste;
    private TextView tvAddPrice;

    /**
     * Read in onStart to query specs, so it must be set before the dialog starts.
     */
    private int goodsId;
    /**
     * A non-zero value, like isWeightGoods, keeps priced specs out of priceList and swaps the
     * price label text.
     */
    private int table_Id;
    /**
     * Working chosen list, filled in initView from defaultSelectSpec. Adds and removes here leave
     * the caller's list unchanged.
     */
    private List<GoodsSpec> selectedSpecList = new ArrayList<>();
    private List<GoodsSpec> priceList = new ArrayList<>();
    private List<GoodsSpec> tasteList = new ArrayList<>();
    private List<SpecGroup> specGroupList = new ArrayList<>();

    /**
     * Copied into selectedSpecList with addAll in initView, so it must be non-null before the
     * dialog is created.
     */
    private List<GoodsSpec> defaultSelectSpec;
    private String remarksStr;
    private boolean isWeightGoods;

    /**
     * Must be set before the dialog is created, since initView and both spec loaders read it.
     */
    public void setWeightGoods(boolean weightGoods) {
        isWeightGoods = weightGoods;
    }

    public TasteDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public TasteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TasteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setTable_Id(int table_Id) {
        this.table_Id = table_Id;
    }

    public void setDefaultSelectSpec(List<GoodsSpec> defaultSelectPosSet) {
        defaultSelectSpec = defaultSelectPosSet;
    }

    public void setRemarksStr(String remarksStr) {
        this.remarksStr = remarksStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lays out the dialog and wires the views, reading the setters' values.
        setContentView(R.layout.dialog_taste);
        initView();
    }

    private void initView() {
        allTaste = findViewById(R.id.tv_all_taste);
        // Empties all three lists before calling onStart again. Without this, the loader, which
        // only appends, would duplicate every entry.
        allTaste.setOnClickListener(v -> {
            specGroupList.clear();
            priceList.clear();
            tasteList.clear();
            onStart();
        });
        selectedSpecList.addAll(defaultSelectSpec);
        okView = findViewById(R.id.ok_ps);
        cancelView = findViewById(R.id.cancel_ps);
        priceFlowLayout = findViewById(R.id.list_price);
        tasteFlowLayout = findViewById(R.id.list_no);
        tasteView = findViewById(R.id.recycler_taste);
        chooseTasteView = findViewById(R.id.list_choose);
        inputView = findViewById(R.id.input_give_reason);
        tvAddPrice = findViewById(R.id.text_price);
        if (FlavorUtil.isHSJ()) {
            tvAddPrice.setVisibility(View.GONE);
            priceFlowLayout.setVisibility(View.GONE);
        }
        // For table orders or weight goods, the price label shows a notice string chosen by
        // isWeightGoods instead of its normal text.
        if ((table_Id != 0) || isWeightGoods) {
            tvAddPrice.setText((isWeightGoods ? getContext().getString(R.string.weight_no_add_price_tast) : getContext().getString(R.string.package_no_add_price_tast)));
        }
        setOkView(okView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        tasteView.setLayoutManager(layoutManager);
        groupAdapter = new TasteGroupAdapter(specGroupList);
        tasteView.setAdapter(groupAdapter);
        groupAdapter.setOnAdapterItemClickCallback(new OnAdapterItemClickCallback() {
            @Override
            public void onItemClick(int pos) {
                // Replaces both flow lists with the tapped group's specs. Priced specs follow the
                // same table and weight filter as onStart.
                SpecGroup group = specGroupList.get(pos);
                CashierFunc cashierFunc = CashierFunc.newInstance();
                List<GoodsSpec> list = cashierFunc.getGoodsSpecByGroupId(group.getId());
                priceList.clear();
                tasteList.clear();
                for (int i = 0; i < list.size(); i++) {
                    GoodsSpec spec = list.get(i);
                    if (spec.getSpec_price() > 0) {
                        if ((table_Id == 0) && !isWeightGoods) {
                            priceList.add(spec);
                        }
                    } else {
                        tasteList.add(spec);
                    }
                }
                priceAdapter.notifyDataSetChanged();
                tasteAdapter.notifyDataSetChanged();
            }
        });

        FlexboxLayoutManager priceLayoutManager = new FlexboxLayoutManager(getContext());
        priceLayoutManager.setFlexDirection(FlexDirection.ROW);
        priceLayoutManager.setFlexWrap(FlexWrap.WRAP);
        priceLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        priceFlowLayout.setLayoutManager(priceLayoutManager);

        FlexboxLayoutManager tasteLayoutManager = new FlexboxLayoutManager(getContext());
        tasteLayoutManager.setFlexDirection(FlexDirection.ROW);
        tasteLayoutManager.setFlexWrap(FlexWrap.WRAP);
        tasteLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        tasteFlowLayout.setLayoutManager(tasteLayoutManager);

        FlexboxLayoutManager chooseLayoutManager = new FlexboxLayoutManager(getContext());
        chooseLayoutManager.setFlexDirection(FlexDirection.ROW);
        chooseLayoutManager.setFlexWrap(FlexWrap.WRAP);
        chooseLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        chooseTasteView.setLayoutManager(chooseLayoutManager);
        // Tapping a chosen entry passes its position to remove(int), which drops it from
        // selectedSpecList by index.
        chooseAdapter = new TasteChooseAdapter(selectedSpecList);
        chooseTasteView.setAdapter(chooseAdapter);
        chooseAdapter.setOnAdapterItemClickCallback(
                position -> {
                    if (selectedSpecList != null) {
                        selectedSpecList.remove(position);
                        chooseAdapter.notifyDataSetChanged();
                    }
                }
        );

        // These adapters are assigned after the group callback that notifies them. That callback
        // only runs on a later tap, so they are set by then.
        priceAdapter = new TasteAdapter(priceList);
        priceFlowLayout.setAdapter(priceAdapter);
        priceAdapter.setOnAdapterItemClickCallback(
                position -> {
                    GoodsSpec s = priceList.get(position);
                    // If the spec's group is single-choice and already has a chosen spec, a toast
                    // appears and nothing is added. Otherwise the spec is appended, with no check
                    // for the same spec twice.
                    if (checkGroupSingle(s)) {
                        AppHandler.showUIToast(getContext().getString(R.string.taste_selected));
                    } else {
                        selectedSpecList.add(s);
                        chooseAdapter.notifyDataSetChanged();
                    }
                }
        );
        tasteAdapter = new TasteAdapter(tasteList);
        tasteFlowLayout.setAdapter(tasteAdapter);
        tasteAdapter.setOnAdapterItemClickCallback(
                position -> {
                    GoodsSpec s = tasteList.get(position);
                    if (checkGroupSingle(s)) {
                        AppHandler.showUIToast(getContext().getString(R.string.taste_selected));
                    } else {
                        selectedSpecList.add(s);
                        chooseAdapter.notifyDataSetChanged();
                    }
                }
        );
        cancelView.setOnClickListener(v -> dismiss());
        if (!BaseUtil.isNull(remarksStr)) {
            inputView.setText(remarksStr);
        }
    }

    /**
     * Returns true only when the spec's group is in specGroupList, is single-choice, and some
     * chosen spec has the same group id. For example, if group 7 is single-choice and holds one
     * chosen spec, a second group-7 spec returns true. A null spec, a group not yet loaded, or a
     * multi-choice group all return false.
     */
    private boolean checkGroupSingle(GoodsSpec spec) {
        if (spec == null) {
            return false;
        }
        int group_id = spec.getGroup_id();
        SpecGroup target = null;
        for (SpecGroup specGroup : specGroupList) {
            if (specGroup.getId() == group_id) {
                target = specGroup;
                break;
            }
        }
        if (target != null) {
            if (target.isSingleChoice()) {
                boolean alreadySelected = false;
                for (GoodsSpec goodsSpec : selectedSpecList) {
                    if (goodsSpec.getGroup_id() == group_id) {
                        alreadySelected = true;
                        break;
                    }
                }
                return alreadySelected;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads specs for goodsId through CtrlTask, then onSuccess refreshes the price, taste and
        // group adapters from the filled lists.
        new CtrlTask<Void>(
                () -> {
                    CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
                    List<GoodsSpec> list = cashierFunc.getSpecByGoodsId(String.valueOf(goodsId));
                    Map<Integer, SpecGroup> map = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        GoodsSpec spec = list.get(i);

                        // Keeps one SpecGroup per group id. Specs whose group lookup returns null
                        // add no group.
                        SpecGroup specGroup = cashierFunc.getSpecGroupByGoodsSpec(spec.getGroup_id());
                        if (specGroup != null) {
                            if (!map.containsKey(specGroup.getId())) {
                                map.put(specGroup.getId(), specGroup);
                            }
                        }
                        // Priced specs (above zero) go to priceList only for non-table, non-weight
                        // goods. Zero or lower always goes to tasteList.
                        if (spec.getSpec_price() > 0) {
                            if ((table_Id == 0) && !isWeightGoods) {
                                priceList.add(spec);
                            }
                        } else {
                            tasteList.add(spec);
                        }
                    }
                    for (Integer gid : map.keySet()) {
                        SpecGroup group = map.get(gid);
                        specGroupList.add(group);
                    }
                    // Orders groups by ascending id, so group 3 shows before group 8 whatever
                    // order the HashMap gives.
                    Collections.sort(specGroupList, (o1, o2) -> {
                        if (o1.getId() > o2.getId()) {
                            return 1;
                        } else
                            return -1;
                    });
                    return CtrlResult.createSuccessResult();
                },
                new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        priceAdapter.notifyDataSetChanged();
                        tasteAdapter.notifyDataSetChanged();
                        groupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {

                    }
                }
        ).exec();
    }

    /**
     * okView is assigned in initView, so this must be called after the dialog is created, or
     * okView is still null.
     */
    public void setOkOnClick(View.OnClickListener click) {
        okView.setOnClickListener(click);
    }

    /**
     * Returns the remark text with surrounding whitespace trimmed.
     */
    public String getSpecWrite() {
        return inputView.getText().toString().trim();
    }

    /**
     * Sums prices of the chosen specs with MathUtils.refinedCaculationAdd. For example, 1.5 plus 0
     * plus 2.0 gives 3.5. The list returned is selectedSpecList, not the caller's default list.
     */
    public Pair<Double, List<GoodsSpec>> getSelectSpecList() {
        double totalPrice = 0.0d;
        for (GoodsSpec spec : selectedSpecList) {
            totalPrice = MathUtils.refinedCaculationAdd(totalPrice, spec.getSpec_price());
        }
        return new Pair<>(totalPrice, selectedSpecList);
    }

    /**
     * Clears the caller-supplied default list only. selectedSpecList, already copied from it, is
     * left as is.
     */
    public void clearTaste() {
        if (defaultSelectSpec != null) {
            defaultSelectSpec.clear();
        }

    }

}
