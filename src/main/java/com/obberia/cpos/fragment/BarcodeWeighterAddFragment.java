/*
 * Builds the screen where a barcode scale is added or edited. The screen holds a name, an IP
 * address, a model type chosen from a spinner, a set of hot keys, and a selection of PLU
 * categories and goods in a GoodsView. On load, setUpData reads an optional BwConfig from the
 * arguments and runs initWeighterInfo as a CtrlTask to fetch scale models and stored hot keys,
 * then rebuilds the earlier category and goods selection as JSON in mLoadingInfo so the goods view
 * opens preselected. Switching between the "ysTM" model type and any other type asks before stored
 * hot keys are wiped. confirm validates the form, and saveConfigInfo turns the view's current
 * selection into id lists, fills the BwConfig and hands it to
 * ScaleManager.asyncSaveOrUpdateScales. Shared state lives in fields: oldBwConfig tells edit from
 * add, mListChoosed carries hot keys through loading, the dialog and saving, and lastModelTypePos
 * remembers the last accepted spinner index.
 */
package com.obberia.cpos.fragment;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.PosScaleInfo;
import com.obberia.bean.ScaleModel;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvAdapter;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvConfigBean;
import com.obberia.cpos.adapter.general_adapter.impl.GoodsGeneralSameImpl;
import com.obberia.cpos.adapter.general_adapter.impl.WeighterGoodsRcvImpl;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.WeighterPluDialogDelete;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.cpos.widget.goods_view.GoodsView;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.dao.ScaleCategoryRDb;
import com.obberia.db.dao.ScaleGoodsRDb;
import com.obberia.db.dao.ScaleHotKeyRDb;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.PluHotKeyBean;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.service.goods.query.ProductWrapper2;
import com.obberia.service.scale.ScaleManager;
import com.obberia.util.BaseUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/*******************************************************************************
 * 功能说明：称配置，添加或者编辑界面。
 ********************************************************************************/
public class BarcodeWeighterAddFragment extends BaseFragment {
    @BindView(R.id.tv_bar_code_ip)
    TextView mTextViewBarCodeIp;
    @BindView(R.id.editText_ip)
    EditText mEditTextBarCodeIp;
    @BindView(R.id.value_type_barcode)
    Spinner mSpinnerType;
    @BindView(R.id.tv_bar_code_name)
    TextView mTextViewBarCodeName;
    @BindView(R.id.editText_bar_code_name)
    EditText mEditTextBarCodeName;
    @BindView(R.id.tv_bar_code_type)
    TextView mTextViewBarCodeType;

    @BindView(R.id.btn_all_forbidden)
    Button mButtonAllKindChoosed;

    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.text_content)
    TextView progressBarTextContent;

    @BindView(R.id.gv_choose)
    GoodsView mGoodsView;

    private SystemConfigBean systemConfigBean;
    // A list of previously selected goods,
    private final List<PluHotKeyBean> mListChoosed = new ArrayList<>();

    /**
     * Null when adding a new scale. It is set from the "config" argument when editing, and is then
     * reused as the record that gets updated on save.
     */
    private BwConfig oldBwConfig;
    // Set the last selection to the Type field
    private int lastModelTypePos;
    //noinspection FieldCanBeLocal
    private final GoodsQueryParams params;
    //noinspection FieldCanBeLocal
    private final ProductWrapper2 mProductWrapper2;
    /**
     * Loaded in initWeighterInfo; entry i matches spinner position i, so spinner positions index
     * straight into this list. It stays null until loading succeeds.
     */
    private List<ScaleModel> scaleModels;
    /**
     * Preselection built by initLoadingInfo when editing. saveConfigInfo overwrites it with the
     * goods view's current selection before any ids are read from it.
     */
    private GoodsAndCategoryLoadingInfo mLoadingInfo;

    /**
     * Both the query parameters and the wrapper are created here because the fields are final;
     * initWeighterInfo is the first to use them.
     */
    public BarcodeWeighterAddFragment() {
        // Required empty public constructor
        this.systemConfigBean = BaseUtil.getSystemConfig();
        this.params = new GoodsQueryParams.Builder()
                .usually(false)
                .filterGuige(true)
                .isShowPackage(false)
                .isCanUse(GoodsQueryParams.FilterState.ALL)
                .store(GoodsQueryParams.FilterState.ALL)
                .goodsType(GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS)
                .build();

        this.mProductWrapper2 = new ProductWrapper2();
    }

    @Override
    protected void setUpView() {
        // Configures the goods grid: an adapter of weighter goods items that starts empty, eight
        // columns, and the same dp_5 inset on all four sides of every item, so two neighbouring
        // items end up two insets apart.
        GeneralRcvConfigBean generalRcvConfigBean = new GeneralRcvConfigBean();
        generalRcvConfigBean.setSelectType(2);
        mGoodsView.setRcvGoodsAdapter(new GeneralRcvAdapter<>(getContext(), new ArrayList<>(), new WeighterGoodsRcvImpl(generalRcvConfigBean), new GoodsGeneralSameImpl(), generalRcvConfigBean));
        mGoodsView.setRcvGoodsLayoutManager(new GridLayoutManager(getContext(), 8));
        mGoodsView.addRcvGoodsItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(getContext().getResources().getDimensionPixelSize(R.dimen.dp_5), getContext().getResources().getDimensionPixelSize(R.dimen.dp_5), getContext().getResources().getDimensionPixelSize(R.dimen.dp_5), getContext().getResources().getDimensionPixelSize(R.dimen.dp_5));
            }
        });
        // The goods view reports its own loading through this callback, reusing the fragment's
        // progress overlay.
        mGoodsView.setOnProgressCallback(new GoodsView.ProgressCallback() {
            @Override
            public void onStartProgress(String msg) {
                showLoadingMsg(msg);
            }

            @Override
            public void onFinishProgress() {
                hideLoadingMsg();
            }
        });
        // Pull-to-refresh is off; only load-more at the bottom of the list stays enabled.
        SmartRefreshLayout refreshLayout = mGoodsView.getRefreshLayout();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        initListener();
    }

    private void hideLoadingMsg() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Falls back to the generic loading text when BaseUtil.isNull reports the message as empty, so
     * the overlay never shows a blank label.
     */
    private void showLoadingMsg(String msg) {
        progressBar.setVisibility(View.VISIBLE);
        if (BaseUtil.isNull(msg)) {
            progressBarTextContent.setText(ApplicationUtil.getApp1().getString(R.string.current_loading_please_wait));
        } else {
            progressBarTextContent.setText(msg);
        }
    }

    private void initListener() {
        mButtonAllKindChoosed.setOnClickListener(v -> chooseAllKind());
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_weighter_bar_add;
    }

    @Override
    protected void setUpData() {
        initData();
    }

    /**
     * initBundle must run first, because the form fields, initWeighterInfo and initLoadingInfo all
     * read oldBwConfig, which stays null for a new scale. The overlay stays up through two stages:
     * the scale info load, then the goods view parameter update. Either outcome of the second
     * stage hides it.
     */
    private void initData() {
        initBundle();
        if (oldBwConfig != null) {
            mEditTextBarCodeName.setText(oldBwConfig.getName());
            mEditTextBarCodeIp.setText(oldBwConfig.getIp());
        }
        showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.current_loading_please_wait));
        // Initialize weighing device data
        initWeighterInfo(new InitWeighterInfoCallback() {
            @Override
            public void onInitWeighterInfoSuccess() {
                // Resets the goods view before handing it the preselection. For a new scale,
                // mLoadingInfo is still null at this point.
                mGoodsView.reset();
                mGoodsView.setDefaultSelectInfo(mLoadingInfo);
                mGoodsView.setOnlyShowCategory(false);
                mGoodsView.updateProductWrapper2Params(params, new GoodsView.InitParamCallback() {
                    @Override
                    public void onInitParamsSuccess() {
                        hideLoadingMsg();
                    }

                    @Override
                    public void onInitParamsFailOrCancel() {
                        hideLoadingMsg();
                    }
                });
            }

            @Override
            public void onInitWeighterInfoFailOrCancel() {
                // On failure the goods view is left unconfigured, and the user only gets a toast.
                LogUtil.E("初始化失败");
                hideLoadingMsg();
                AppHandler.showUIToast("初始化失败");
            }
        });
    }

    /**
     * 初始化称信息
     */
    private void initWeighterInfo(InitWeighterInfoCallback callback) {
        // The loading lambda sets the shared query params on the wrapper, loads the scale models
        // and, when editing, appends the stored hot keys to mListChoosed. The task returns no
        // value, so results reach the UI through these fields. Nothing clears mListChoosed first,
        // so each run adds to whatever the list already holds.
        CtrlTask<Void> ctrlTask = new CtrlTask<>(() -> {
            mProductWrapper2.setParams(params);
            scaleModels = ScaleManager.findScaleModel();
            if (oldBwConfig != null) {
                List<PluHotKeyBean> listChoose = new ScaleHotKeyRDb(getContext()).selectPluHotKeyBean(oldBwConfig);
                mListChoosed.addAll(listChoose);
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                progressBar.setVisibility(View.GONE);
                //Spinner data
                if (scaleModels != null) {
                    String[] strings = new String[scaleModels.size()];
                    String type = oldBwConfig != null ? oldBwConfig.getType() : null;
                    // Defaults to the first model when there is no old type or no model type
                    // equals it. For example, with models of types A, B and C and a stored type C,
                    // both typeItemPosition and lastModelTypePos become 2. If several models share
                    // the type, the last match wins.
                    int typeItemPosition = 0;
                    for (int i = 0; i < strings.length; i++) {
                        strings[i] = scaleModels.get(i).getModelName();
                        if (type != null && type.equals(scaleModels.get(i).getModelType())) {
                            lastModelTypePos = i;
                            typeItemPosition = i;
                        }
                    }
                    // The spinner is only filled while the fragment still has a context.
                    if (getContext() != null) {
                        mSpinnerType.setAdapter(new SpinnerArrayAdapter(getContext(), strings));
                        // The selection is set before the listener is attached, and
                        // lastModelTypePos already equals it. A callback for this initial position
                        // therefore compares a type with itself and never opens the clear dialog.
                        mSpinnerType.setSelection(typeItemPosition);
                        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // There are three cases. If both the old and new types are "ysTM",
                                // nothing changes. If exactly one of them is "ysTM", the user is
                                // asked to clear hot keys, and lastModelTypePos moves only on
                                // confirmation. If neither is, the new position is simply
                                // recorded. For example, moving from a non-"ysTM" model to a
                                // "ysTM" one opens the dialog, while moving between two non-"ysTM"
                                // models does not.
                                String stringType = scaleModels.get(position).getModelType();
                                String stringType2 = scaleModels.get(lastModelTypePos).getModelType();
                                LogUtil.D("类型1：" + stringType2 + " 类型2： " + stringType);
                                if ("ysTM".equals(stringType2) && "ysTM".equals(stringType)) {
                                    return;
                                }
                                if ("ysTM".equals(stringType2) || "ysTM".equals(stringType)) {
                                    clearScaleHOtKeys(lastModelTypePos, position);
                                } else {
                                    lastModelTypePos = position;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }

                        });
                    }
                }
                // The preselection is rebuilt only when editing. It reads the wrapper's category
                // map after the loading step has set params on the wrapper; a rangeAll of 1
                // selects everything.
                if (oldBwConfig != null) {
                    boolean isAll = oldBwConfig.getRangeAll() == 1;
                    initLoadingInfo(oldBwConfig, isAll);
                }
                if (callback != null) {
                    callback.onInitWeighterInfoSuccess();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBar.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onInitWeighterInfoFailOrCancel();
                }
            }
        });
        ctrlTask.exec();
    }

    /**
     * Converts the stored scale ranges into a CatAndGoods selection serialized with Gson into
     * mLoadingInfo. Nothing is built if the wrapper has no categories, which leaves mLoadingInfo
     * unchanged. A selected primary with children is stored as a head entry carrying its child
     * count, followed by one entry per child. A primary with no children is stored alone with a
     * count of 0.
     */
    private void initLoadingInfo(BwConfig oldBwConfig, boolean isAll) {
        LinkedHashMap<GoodsKind, List<GoodsKind>> catMap = mProductWrapper2.getCatMap();
        if (catMap == null || catMap.isEmpty()) {
            return;
        }
        mLoadingInfo = new GoodsAndCategoryLoadingInfo();
        // The menu id is -1 when the wrapper has no menu.
        mLoadingInfo.setMenuId(mProductWrapper2.getMenu() == null ? -1 : mProductWrapper2.getMenu().getId());
        GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = new GoodsAndCategoryLoadingInfo.CatAndGoods();
        // All four collections start empty, so the JSON always contains them even when nothing is
        // selected.
        catAndGoods.setSelectedGoodsIds(new HashSet<>());
        catAndGoods.setSelectedCategoryIds(new HashSet<>());
        catAndGoods.setSelectedCategoryIdsButHasExceptGoods(new HashSet<>());
        catAndGoods.setExceptCatGoodsIdsMap(new HashMap<>());
        Set<GoodsKind> primaryCats = catMap.keySet();
        if (isAll) {
            //1.full selection
            for (GoodsKind primaryCat : primaryCats) {
                GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                categoryInfo.setCategoryId(String.valueOf(primaryCat.getId()));
                categoryInfo.setCategoryName(primaryCat.getCat_name());
                categoryInfo.setHeadGk(true);
                List<GoodsKind> secondCats = catMap.get(primaryCat);
                if (secondCats != null && !secondCats.isEmpty()) {
                    categoryInfo.setSecondCategoryCount(secondCats.size());
                    catAndGoods.getSelectedCategoryIds().add(categoryInfo);
                    for (GoodsKind secondCat : secondCats) {
                        GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo2 = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                        categoryInfo2.setCategoryId(String.valueOf(secondCat.getId()));
                        categoryInfo2.setCategoryName(secondCat.getCat_name());
                        categoryInfo2.setHeadGk(false);
                        categoryInfo2.setSecondCategoryCount(0);
                        catAndGoods.getSelectedCategoryIds().add(categoryInfo2);
                    }
                } else {
                    categoryInfo.setSecondCategoryCount(0);
                    catAndGoods.getSelectedCategoryIds().add(categoryInfo);
                    continue;
                }
            }
            mLoadingInfo.setCatAndGoodsJson(new Gson().toJson(catAndGoods));
        } else {
            //2.Non-fully selected
            if (oldBwConfig.getRangeCategory() == 1) {
                // Stored rows are keyed by scale id, or by the IP text when the scale id is 0;
                // hot-key deletion uses the same key. Example: for stored ids [10, 21], where
                // primary 10 has children 11 and 12 and primary 20 has children 21 and 22, primary
                // 10 adds entries 10 (count 2), 11 and 12. Primary 20 adds only 21, with no head
                // entry, because 22 is missing.
                List<Integer> scaleCategoryIdList = new ScaleCategoryRDb(getContext()).select(oldBwConfig.getScaleId() == 0 ? String.valueOf(oldBwConfig.getIp()) : String.valueOf(oldBwConfig.getScaleId()));
                if (!scaleCategoryIdList.isEmpty()) {
                    for (GoodsKind primaryCat : primaryCats) {
                        if (scaleCategoryIdList.contains(primaryCat.getId())) {
                            // primary category is selected
                            List<GoodsKind> secondCats = catMap.get(primaryCat);
                            GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                            categoryInfo.setCategoryId(String.valueOf(primaryCat.getId()));
                            categoryInfo.setCategoryName(primaryCat.getCat_name());
                            categoryInfo.setHeadGk(true);
                            if (secondCats != null && !secondCats.isEmpty()) {
                                categoryInfo.setSecondCategoryCount(secondCats.size());
                                catAndGoods.getSelectedCategoryIds().add(categoryInfo);
                                for (GoodsKind secondCat : secondCats) {
                                    GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo2 = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                                    categoryInfo2.setCategoryId(String.valueOf(secondCat.getId()));
                                    categoryInfo2.setCategoryName(secondCat.getCat_name());
                                    categoryInfo2.setHeadGk(false);
                                    categoryInfo2.setSecondCategoryCount(0);
                                    catAndGoods.getSelectedCategoryIds().add(categoryInfo2);
                                }
                            } else {
                                categoryInfo.setSecondCategoryCount(0);
                                catAndGoods.getSelectedCategoryIds().add(categoryInfo);
                                continue;
                            }
                        } else {
                            // primary category is not selected，but secondary category may be selected
                            List<GoodsKind> secondCats = catMap.get(primaryCat);
                            if (secondCats == null || secondCats.isEmpty()) {
                                continue;
                            }
                            // A primary that was not stored itself is still added as a head once
                            // every one of its children was stored, so a fully covered primary
                            // shows as selected.
                            boolean isAllSecondCatSelected = true;
                            for (GoodsKind secondCat : secondCats) {
                                if (scaleCategoryIdList.contains(secondCat.getId())) {
                                    //   add the selected secondary category to catAndGoods
                                    GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                                    categoryInfo.setCategoryId(String.valueOf(secondCat.getId()));
                                    categoryInfo.setCategoryName(secondCat.getCat_name());
                                    categoryInfo.setHeadGk(false);
                                    categoryInfo.setSecondCategoryCount(0);
                                    catAndGoods.getSelectedCategoryIds().add(categoryInfo);
                                } else {
                                    isAllSecondCatSelected = false;
                                }
                            }
                            if (isAllSecondCatSelected) {
                                //   if all secondary categories are selected,
                                //   add the primary category to catAndGoods
                                GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                                categoryInfo.setCategoryId(String.valueOf(primaryCat.getId()));
                                categoryInfo.setCategoryName(primaryCat.getCat_name());
                                categoryInfo.setHeadGk(true);
                                categoryInfo.setSecondCategoryCount(secondCats.size());
                                catAndGoods.getSelectedCategoryIds().add(categoryInfo);
                            }
                        }
                    }
                }
            }
            // Goods ranges are read with the same key, and the wrapper merges the matching goods
            // into catAndGoods. Category and goods ranges can both apply at once.
            if (oldBwConfig.getRangeGoods() == 1) {
                List<Integer> scaleGoodsIdList = new ScaleGoodsRDb(getContext()).select(oldBwConfig.getScaleId() == 0 ? String.valueOf(oldBwConfig.getIp()) : String.valueOf(oldBwConfig.getScaleId()));
                if (!scaleGoodsIdList.isEmpty()) {
                    mProductWrapper2.addValidGoodsListFromScaleGoodsIdsToCatAndGoods(catAndGoods, scaleGoodsIdList);
                }
            }
            catAndGoods.getSelectedGoodsIds();
            mLoadingInfo.setCatAndGoodsJson(new Gson().toJson(catAndGoods));
        }
    }

    /**
     * The "config" argument holds a serialized BwConfig; without it the screen works in add mode.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("config")) {
            oldBwConfig = (BwConfig) bundle.getSerializable("config");
        }
    }

    /**
     * Clear the hotkeys for the corresponding entity
     *
     * @param oldSelection
     */
    private void clearScaleHOtKeys(int oldSelection, int pos) {
        // In add mode no hot keys are stored, so no dialog appears and lastModelTypePos is left as
        // it was. The dialog is shown before its content and buttons are set.
        if (oldBwConfig == null) {
            return;
        }
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setContent(getString(R.string.bar_weight_clear_hot_data_are_you_sure));
        // Confirm accepts the new position, empties the in-memory hot keys and deletes the stored
        // ones under the same scale id or IP key used when loading.
        dialog.setOnClickOk(view -> {
            lastModelTypePos = pos;
            dialog.dismiss();
            mListChoosed.clear();
            ScaleManager.delScaleHotKeys(oldBwConfig.getScaleId() == 0 ? oldBwConfig.getIp() : String.valueOf(oldBwConfig.getScaleId()));
        });
        dialog.setOnClickCancel(view -> {
            dialog.dismiss();
            //Cancel directly restores the original selection state
            mSpinnerType.setSelection(oldSelection);
            lastModelTypePos = oldSelection;
        });
    }

    /**
     * Add hot key pop-up window
     */
    @OnClick(R.id.btn_goods_add)
    public void addHotKey() {
        // The dialog is told whether the selected model type is "ysTM"; with no models loaded, the
        // flag stays false. It receives mListChoosed itself, and on confirm the list's contents
        // are replaced by the dialog's result.
        boolean isTM = false;
        if (scaleModels != null) {
            int position = mSpinnerType.getSelectedItemPosition();
            isTM = "ysTM".equals(scaleModels.get(position).getModelType());
        }
        WeighterPluDialogDelete weighterPluDialog = new WeighterPluDialogDelete(getContext(), mListChoosed, isTM);
        weighterPluDialog.show();
        weighterPluDialog.setOnSureClickListener((listResult, dialog) -> {
            mListChoosed.clear();
            mListChoosed.addAll(listResult);
            dialog.dismiss();
        });
    }
    /******************************确认添加ip地址类信息****************************/
    /**
     * 确认配置
     */
    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // Checks run in the order name, IP, models, and the first failure shows its message and
        // stops.
        String name = mEditTextBarCodeName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            DialogShowManager.show(getString(R.string.barcode_the_empty), getContext());
            return;
        }
        String ip = mEditTextBarCodeIp.getText().toString().trim();
        if (!ip.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)")) {
            DialogShowManager.show(getString(R.string.bar_weight_ip_error), getContext());
            return;
        }
        if (scaleModels == null || scaleModels.isEmpty()) {
            DialogShowManager.show(getString(R.string.bar_weight_type_not_null), getContext());
            return;
        }
        saveConfigInfo(name, ip);
    }

    /**
     * Configuration information preservation
     */
    private void saveConfigInfo(String name, String ip) {
        // The goods view's current selection replaces the one built on load, so the ids below
        // reflect what the user sees now.
        mLoadingInfo = mGoodsView.getLoadingInfo(4);
        int position = mSpinnerType.getSelectedItemPosition();
        String type = scaleModels.get(position).getModelType();
        BwConfig bwConfig = oldBwConfig;
        boolean saveFlag = true;
        if (bwConfig != null) {
            if (ip.equals(bwConfig.getIp())) {
                saveFlag = false;
            }
        } else {
            bwConfig = new BwConfig();
        }
        BarcodeWeighterDb weighterDb = new BarcodeWeighterDb(ApplicationUtil.getApp());
        if (saveFlag && weighterDb.isIpExist(ip)) {
            DialogShowManager.show(getString(R.string.ip_address_exist), getContext());
            return;
        }
        //Get the selected classification id and product id
        List<Integer> ids = getTargetCategoryIds();
        LogUtil.D("category ids : " + ids);
        List<Integer> goodsIds = getTargetGoodsId();
        LogUtil.D("goods ids : " + goodsIds);
        // A scale must receive at least one category or goods id, even when everything is chosen.
        if (ids.isEmpty() && goodsIds.isEmpty()) {
            DialogShowManager.show(getString(R.string.please_goods), getContext());
            return;
        }
        PosScaleInfo posScaleInfo = new PosScaleInfo();
        bwConfig.setName(name);
        bwConfig.setType(type);
        bwConfig.setIp(ip);
        // In all mode only rangeAll is set, and no id lists go into PosScaleInfo. Otherwise each
        // range flag is 1 exactly when its list is non-empty; for example, goods [7, 9] with no
        // categories give rangeGoods 1 and rangeCategory 0.
        if (isAllChoose()) {
            bwConfig.setRangeGoods(0);
            bwConfig.setRangeCategory(0);
            bwConfig.setRangeAll(1);
            bwConfig.setRangeSupplier(0);
        } else {
            bwConfig.setRangeGoods(!goodsIds.isEmpty() ? 1 : 0);
            bwConfig.setRangeCategory(!ids.isEmpty() ? 1 : 0);
            bwConfig.setRangeAll(0);
            bwConfig.setRangeSupplier(0);
            posScaleInfo.setCategoryIds(ids);
            posScaleInfo.setGoodsIds(goodsIds);
        }
        bwConfig.setUseStatus(1);
        posScaleInfo.setBc(bwConfig);
        posScaleInfo.setKeyBeans(mListChoosed);
        // requireNonNull throws when the fragment has no activity, before anything is saved. The
        // progress dialog is dismissed on both outcomes. On failure the response message is shown
        // and the user stays on the form.
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getActivity()));
        progressBarDialog.show();
        ScaleManager.asyncSaveOrUpdateScales(posScaleInfo, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                // On success the screen is left through the title bar's back action, but only
                // inside PosMainActivity.
                if (getActivity() instanceof PosMainActivity) {
                    ((PosMainActivity) getActivity()).getTitleViewGroup().onBack();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        });
    }

    /**
     * Get the item id that needs to be added to the weighing device
     */
    private List<Integer> getTargetGoodsId() {
        // Returns goods not already covered by a selected category. With no loading info or no
        // goods list the result is empty, and a null CatAndGoods means every goods item is taken.
        // Copying into a HashSet drops duplicates by Goods equality and does not keep order.
        List<Integer> goodsIds = new ArrayList<>();
        if (mLoadingInfo == null || mLoadingInfo.getAllGoodsList() == null) {
            return goodsIds;
        }
        Set<Goods> allCatGoodsList = new HashSet<>(mLoadingInfo.getAllGoodsList());
        GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = mLoadingInfo.getCatAndGoods();
        if (catAndGoods == null) {
            //当 catAndGoods == null 时，把全部商品加入到标签称
            for (Goods goods : allCatGoodsList) {
                goodsIds.add(goods.getId());
            }
            return goodsIds;
        }
        //已选分类ID
        Set<String> selectedCatIds = new HashSet<>();
        Set<GoodsAndCategoryLoadingInfo.CategoryInfo> selectedCategoryIds = catAndGoods.getSelectedCategoryIds();
        if (selectedCategoryIds != null) {
            for (GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo : selectedCategoryIds) {
                selectedCatIds.add(categoryInfo.getCategoryId());
            }
        }
        // Category ids are matched as strings. Example: with selected category ids {"5"} and an
        // except map of "7" to {"70"}, goods 50 in category 5 is skipped as covered, goods 70 in
        // category 7 is skipped as excluded, and goods 71 in category 7 is returned.
        HashMap<String, Set<String>> exceptCatGoodsIdsMap = catAndGoods.getExceptCatGoodsIdsMap();
        for (Goods goods : allCatGoodsList) {
            String catId = goods.getCat_id();
            String goodsId = String.valueOf(goods.getId());
            if (selectedCatIds.contains(catId)) {
                // the category containing this item is already selected
                continue;
            }
            if (exceptCatGoodsIdsMap != null) {
                Set<String> exceptGoodsIds = exceptCatGoodsIdsMap.get(catId);
                if (exceptGoodsIds != null && exceptGoodsIds.contains(goodsId)) {
                    // the item is excluded from its category
                    continue;
                }
            }
            //"none of the above is satisfied" is the true item to be selected
            goodsIds.add(goods.getId());
        }
        return goodsIds;
    }

    /**
     * Get the category id that needs to be added to the weighing device
     */
    private List<Integer> getTargetCategoryIds() {
        // A head entry adds its own id only when its child count is 0, since its children appear
        // as separate entries; non-head entries always add theirs. Ids that BaseUtil.isInteger
        // rejects are skipped. Example: head 3 with count 2 plus children 31 and 32, and head 4
        // with count 0, give 31, 32 and 4 in set order.
        List<Integer> ids = new ArrayList<>();
        if (mLoadingInfo != null) {
            GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = mLoadingInfo.getCatAndGoods();
            if (catAndGoods != null) {
                Set<GoodsAndCategoryLoadingInfo.CategoryInfo> selectedCategoryIds = catAndGoods.getSelectedCategoryIds();
                if (selectedCategoryIds != null && !selectedCategoryIds.isEmpty()) {
                    for (GoodsAndCategoryLoadingInfo.CategoryInfo primaryCat : selectedCategoryIds) {
                        if (primaryCat.isHeadGk()) {
                            if (primaryCat.getSecondCategoryCount() == 0) {
                                // primary category does not have a secondary category, add to category ID list
                                String categoryId = primaryCat.getCategoryId();
                                if (BaseUtil.isInteger(categoryId)) {
                                    ids.add(Integer.parseInt(categoryId));
                                }
                            }
                        } else {
                            // secondary category is added to the category id list
                            String categoryId = primaryCat.getCategoryId();
                            if (BaseUtil.isInteger(categoryId)) {
                                ids.add(Integer.parseInt(categoryId));
                            }
                        }
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Determine if all checked
     *
     */
    private boolean isAllChoose() {
        // Delegates to the goods view; the answer decides between rangeAll and the per-list flags
        // on save.
        return mGoodsView.isAllChoose();
    }

    /**
     * 选中所有分类
     */
    @SuppressWarnings("unused")
    private void chooseAllKind() {
        mGoodsView.chooseAllKind();
    }

    /**
     * Routes hardware keys. When the name or IP field has focus, the event goes to that field and
     * its result is returned. Otherwise KeyEventUtil handles it and true is returned, so the key
     * counts as consumed. The focused view's resource name is only logged; getResourceEntryName
     * throws NotFoundException for ids without a resource, and then the raw id is logged instead.
     */
    @SuppressWarnings("unused")
    public boolean dispatchKeyEvent(KeyEvent event, PosMainActivity mainActivity) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            View view = getActivity().getWindow().getDecorView().findFocus();
            if (view != null) {
                try {
                    LogUtil.D("focus view : " + getResources().getResourceEntryName(view.getId()));
                } catch (Resources.NotFoundException e) {
                    LogUtil.D("focus view : " + view.getId());
                }
                if (view.getId() == R.id.editText_bar_code_name) {
                    return mEditTextBarCodeName.dispatchKeyEvent(event);
                } else if (view.getId() == R.id.editText_ip) {
                    return mEditTextBarCodeIp.dispatchKeyEvent(event);
                }
            }
        }
        KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());
        keyEventUtil.setActivity(mainActivity);
        keyEventUtil.keyEvent(event, null);
        return true;
    }

    /**
     * Callback passed to initWeighterInfo and called only when non-null. Success is reported after
     * the spinner and preselection are set up; failure or cancel is reported when the task reports
     * it.
     */
    public interface InitWeighterInfoCallback {
        void onInitWeighterInfoSuccess();

        void onInitWeighterInfoFailOrCancel();
    }
}
