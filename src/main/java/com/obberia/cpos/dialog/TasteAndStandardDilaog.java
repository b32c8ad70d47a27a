/*
 * Shows a dialog where the cashier picks one entry from a goods grid and any number of specs for
 * one goods id, plus a free-text remark. On start, a CtrlTask loads every spec of goodsId, splits
 * them by price into two flow lists, and collects their distinct spec groups. Tapping a group
 * replaces both flow lists with that group's specs. Tapping a spec appends it to the chosen list,
 * and tapping a chosen entry removes it. goodsList, default specs and remarks must be set before
 * the dialog is created, because initView reads them; afterwards the caller reads getIndex,
 * getSelectSpecList and getSpecWrite.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.TasteAdapter;
import com.obberia.cpos.adapter.TasteAndStandardAdapter;
import com.obberia.cpos.adapter.TasteChooseAdapter;
import com.obberia.cpos.adapter.TasteGroupAdapter;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.SpecGroup;
import com.obberia.library.helper.LogUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TasteAndStandardDilaog extends BaseDialog {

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
    private TextView tvAddPrice;

    /**
     * Read only in onStart, where it is turned into a string for the spec query, so it must be set
     * before the dialog starts.
     */
    private int goodsId;
    /**
     * These three lists back the adapters built in initView and are changed in place. Reassigning
     * them would detach the adapters, which would then stop showing updates.
     */
    private List<GoodsSpec> priceList = new ArrayList<>();
    private List<GoodsSpec> tasteList = new ArrayList<>();
    private List<SpecGroup> specGroupList = new ArrayList<>();
    /**
     * Initial grid position: index starts from it and initView highlights it, so by default the
     * first goods entry counts as picked.
     */
    private int choose = 0;
    AtomicInteger index = new AtomicInteger(choose);
    /**
     * The caller's list is used directly as the chosen list, so every add and remove in the dialog
     * changes that same list. If no list is set, initView substitutes an empty one.
     */
    private List<GoodsSpec> defaultSelectSpec;
    private String remarksStr;

    /**
     * Handed to the grid adapter in initView, so it has to be set before the dialog is shown.
     */
    private List<Goods> goodsList;

    /**
     * Defaults to the R.style.Transparent theme.
     */
    public TasteAndStandardDilaog(Context context) {
        this(context, R.style.Transparent);
    }

    public TasteAndStandardDilaog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_taste_standard);
        initView();
    }

    /**
     * Returns the live AtomicInteger rather than its value, so a caller holding it sees later grid
     * taps too.
     */
    public AtomicInteger getIndex() {
        return index;
    }

    public void setGoodsId(int goodsId) {
        LogUtil.D("goods id:" + goodsId);
        this.goodsId = goodsId;
    }


    private void initView() {
        // Must run before chooseAdapter is built on this list and before the spec tap handlers add
        // to it.
        if (defaultSelectSpec == null) defaultSelectSpec = new ArrayList<>();
        okView = findViewById(R.id.ok_ps);
        cancelView = findViewById(R.id.cancel_ps);
        priceFlowLayout = findViewById(R.id.list_price);
        tasteFlowLayout = findViewById(R.id.list_no);
        tasteView = findViewById(R.id.recycler_taste);
        chooseTasteView = findViewById(R.id.list_choose);
        inputView = findViewById(R.id.input_give_reason);
        tvAddPrice = findViewById(R.id.text_price);
        GridView listGuige = findViewById(R.id.list_guige);
        TasteAndStandardAdapter adapter = new TasteAndStandardAdapter(getContext(), goodsList);
        listGuige.setAdapter(adapter);
        listGuige.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped position for getIndex, then moves the highlight;
                // notifyDataSetChanged redraws the grid so the old highlight clears.
                index.set(position);
                adapter.setChoose(position);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setChoose(choose);
        // When FlavorUtil.isHSJ() is true, the priced-spec label and list are hidden, and only
        // zero-priced specs stay visible.
        if (FlavorUtil.isHSJ()) {
            tvAddPrice.setVisibility(View.GONE);
            priceFlowLayout.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        tasteView.setLayoutManager(layoutManager);
        groupAdapter = new TasteGroupAdapter(specGroupList);
        tasteView.setAdapter(groupAdapter);
        groupAdapter.setOnAdapterItemClickCallback(new OnAdapterItemClickCallback() {
            @Override
            public void onItemClick(int pos) {
                // Loads this group's specs by group id alone and swaps them into the two flow
                // lists. The group list itself stays as loaded in onStart.
                SpecGroup group = specGroupList.get(pos);
                CashierFunc cashierFunc = CashierFunc.newInstance();
                List<GoodsSpec> list = cashierFunc.getGoodsSpecByGroupId(group.getId());
                priceList.clear();
                tasteList.clear();
                for (int i = 0; i < list.size(); i++) {
                    GoodsSpec spec = list.get(i);
                    LogUtil.D("口味 : " + spec.getGoods_spec_description() + ", 口味价格 : " + spec.getSpec_price());
                    // A spec priced above zero goes to priceList, and anything else (0 or less)
                    // goes to tasteList. For example, 2.0 lands in the price list and 0 in the
                    // taste list.
                    if (spec.getSpec_price() > 0) {
                        priceList.add(spec);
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
        // defaultSelectSpec by index.
        chooseAdapter = new TasteChooseAdapter(defaultSelectSpec);
        chooseTasteView.setAdapter(chooseAdapter);
        chooseAdapter.setOnAdapterItemClickCallback(
                i -> {
                    if (defaultSelectSpec != null) {
                        defaultSelectSpec.remove(i);
                        chooseAdapter.notifyDataSetChanged();
                    }
                }
        );
        // priceAdapter and tasteAdapter are only assigned here, after the group callback that uses
        // them. That callback runs only on a later tap, so the fields are set by then.
        priceAdapter = new TasteAdapter(priceList);
        priceFlowLayout.setAdapter(priceAdapter);
        priceAdapter.setOnAdapterItemClickCallback(
                i -> {
                    // Appends without checking for duplicates, so tapping the same spec twice adds
                    // it twice and its price counts twice in getSelectSpecList.
                    GoodsSpec s = priceList.get(i);
                    defaultSelectSpec.add(s);
                    LogUtil.D("选择口味集合: " + defaultSelectSpec.size());
                    chooseAdapter.notifyDataSetChanged();
                }
        );
        tasteAdapter = new TasteAdapter(tasteList);
        tasteFlowLayout.setAdapter(tasteAdapter);
        tasteAdapter.setOnAdapterItemClickCallback(
                i -> {
                    GoodsSpec s = tasteList.get(i);
                    defaultSelectSpec.add(s);
                    LogUtil.D("选择口味集合: " + defaultSelectSpec.size());
                    chooseAdapter.notifyDataSetChanged();
                }
        );

        cancelView.setOnClickListener(v -> dismiss());
        // Pre-fills the remark box only when a non-empty remark was supplied.
        if (!BaseUtil.isNull(remarksStr)) {
            inputView.setText(remarksStr);
        }
        setOkView(okView);
    }

    public void setDefaultSelectSpec(List<GoodsSpec> defaultSelectPosSet) {
        defaultSelectSpec = defaultSelectPosSet;
    }

    public void setRemarksStr(String remarksStr) {
        this.remarksStr = remarksStr;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the load through CtrlTask and refreshes the three adapters in onSuccess. The load
        // appends to the existing lists.
        new CtrlTask<Void>(
                () -> {
                    CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
                    List<GoodsSpec> list = cashierFunc.getSpecByGoodsId(String.valueOf(goodsId));
                    Map<Integer, SpecGroup> map = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        GoodsSpec spec = list.get(i);
                        LogUtil.D("口味 : " + spec.getGoods_spec_description() + ", 口味价格 : " + spec.getSpec_price());
                        if (spec.getSpec_price() > 0) {
                            priceList.add(spec);
                        } else {
                            tasteList.add(spec);
                        }
                        // Looks up each spec's group and keeps one SpecGroup per group id in the
                        // map. Groups that return null are skipped.
                        SpecGroup specGroup = cashierFunc.getSpecGroupByGoodsSpec(spec.getGroup_id());
                        if (specGroup != null) {
                            if (!map.containsKey(specGroup.getId())) {
                                map.put(specGroup.getId(), specGroup);
                            }
                        }
                    }
                    // Order comes from HashMap key iteration, which is unspecified, so the group
                    // list has no guaranteed order.
                    for (Integer gid : map.keySet()) {
                        SpecGroup group = map.get(gid);
                        specGroupList.add(group);
                    }
                    for (int i = 0; i < specGroupList.size(); i++) {
                        LogUtil.D("口味组 : " + specGroupList.get(i).getName());
                    }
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
     * Sums prices of the chosen specs with MathUtils.refinedCaculationAdd. For example, specs
     * priced 2.0, 3.5 and 0 give 5.5. The list returned is defaultSelectSpec itself.
     */
    public Pair<Double, List<GoodsSpec>> getSelectSpecList() {
        double totalPrice = 0.0d;
        for (GoodsSpec spec : defaultSelectSpec) {
            totalPrice = MathUtils.refinedCaculationAdd(totalPrice, spec.getSpec_price());
        }
        return new Pair<>(totalPrice, defaultSelectSpec);
    }


    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }
}
