/*
 * Drives a point-of-sale screen for fast price changes and on/off-shelf changes on goods, browsed
 * through one or two bars of category tabs above a goods list. initData loads the category tree
 * into hashMapHashMap, where each parent kind maps child kinds, plus a null slot for the parent's
 * own goods, to goods lists. It then fills the first bar and, when shown, the second bar from it.
 * Choosing a tab runs showGoodsList, which fills allGoodsMap lazily with whole-category queries
 * and gives the list to QuickPriceAdapter. List actions, bulk shelf buttons, sorting dialogs and
 * search all edit the cached Goods objects in memory, mirroring each change between a normal kind
 * and the frequently-used kind whose id is Integer.MAX_VALUE, until the save button persists them
 * in one CtrlTask. systemConfigBean.getClassShow() picks the layout throughout: 0 shows two
 * levels, 1 only parents, and 2 puts child kinds into the first bar.
 */
package com.obberia.cpos.fragment;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.QuickPriceAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CategorySortDialog;
import com.obberia.cpos.dialog.CreateCategoryDialog;
import com.obberia.cpos.dialog.CreateGoodsNewDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.GoodsSortDialog;
import com.obberia.cpos.dialog.SearchGoodsDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.LayoutUtil;
import com.obberia.cpos.widget.GoodsViewKindsPagerRcvImpl;
import com.obberia.cpos.widget.PagerRcvSelectedImpl;
import com.obberia.cpos.widget.pager_rcv.PageStatusCallback;
import com.obberia.cpos.widget.pager_rcv.PagerRcvAdapter;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.MenuGoods;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.safekeyboard.DisplayUtils;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.service.goods.query.GoodsQueryWrapper;
import com.obberia.service.goods.query.PagerWrapper;
import com.obberia.service.goods.query.ProductWrapper2;
import com.obberia.service.goods.query.ProductWrapper2Options;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtilV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 快速改价快速上下架
 */
public class QuickPriceFragment extends BaseFragment implements QuickPriceAdapter.quickOnclick {

    /**
     * First tab bar of category kinds; initData gives it mFitPagerAdapter with 8 columns, one row
     * when classShow is 0 and two rows otherwise, and enables the page buttons below from the
     * adapter's first-page and last-page callbacks.
     */
    @BindView(R.id.avp_title)
    RecyclerView mAutoFitViewPager;  //大分类控件

    @BindView(R.id.imgbtn_pre_page)
    ImageView mImageViewBtnPrePage;         //上一页

    @BindView(R.id.imgbtn_next_page)
    ImageView mImageViewBtnNextPage;        //下一页
    /**
     * Set together only in the branch of smoothMoveToPosition that targets a row below the last
     * visible one.
     */
    private int mToPosition;
    private boolean mShouldScroll;
    @BindView(R.id.recyclerView_three)
    RecyclerView recyclerViewThree; //快速改价商品列表
    @BindView(R.id.textView_quick_name)
    TextView textViewName;
    @BindView(R.id.textView_quick_unit)
    TextView textViewUnit;
    @BindView(R.id.textView_quick_specification)
    TextView textViewSpecification;
    @BindView(R.id.textView_quick_price)
    TextView textViewPrice;
    @BindView(R.id.textView_quick_switch)
    TextView textViewSwitch;
    @BindView(R.id.textView_usually_switch)
    TextView usuallySwitch;
    @BindView(R.id.textView_quick_up)
    TextView textViewUp;
    @BindView(R.id.textView_quick_upTop)
    TextView textViewTop;
    @BindView(R.id.textView_quick_down)
    TextView textViewDown;
    @BindView(R.id.textView_quick_downbottom)
    TextView textViewBottom;
    @BindView(R.id.textView_quick_price_edit)
    TextView textViewEdit;
    @BindView(R.id.editText_search)
    EditText editTextSearch;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.btn_goods_create)
    Button btnGoodsCreate;
    @BindView(R.id.btn_category_create)
    Button btnCategory;
    @BindView(R.id.btn_goods_order)
    Button btnGoodsOrder;
    @BindView(R.id.btn_category_order)
    Button btnSort;
    /**
     * Second tab bar and its page buttons; setUpData hides them for classShow 1 and 2, and each
     * showSecondKindList call shows or hides them by whether the chosen parent has any child
     * kinds.
     */
    @BindView(R.id.avp_title_second_kind)
    RecyclerView mAutoFitViewPagerSecondKind;
    @BindView(R.id.imgbtn_pre_page_second_kind)
    ImageView mImageViewBtnPrePageSecondKind;
    @BindView(R.id.imgbtn_next_page_second_kind)
    ImageView mImageViewBtnNextPageSecondKind;
    /**
     * Made visible when a goods load or bulk shelf change starts, and hidden again in both the
     * success and the failure callback of that task.
     */
    @BindView(R.id.progressBar)
    View progressBar;

    /**
     * Paged adapters behind the two bars, created anew by each initData; their
     * getSelectedGoodsKind values define the current category used by list actions, sorting and
     * the shelf buttons.
     */
    private PagerRcvAdapter<GoodsKind> mFitPagerAdapter;
    private PagerRcvAdapter<GoodsKind> mFitPagerAdapterSecondKind;

    /**
     * Kinds shown in the first bar: the parents in map order, or for classShow 2 the child kinds
     * that take their parent's place. initShowBigKindListData only appends, so it must start from
     * an empty list.
     */
    private List<GoodsKind> showBigKindList;    //用于展示的只有大分类的集合
    /**
     * Child kinds of the parent last passed to showSecondKindList, never the null slot; an empty
     * list is how callers decide to show the parent's own goods instead of a child's.
     */
    private List<GoodsKind> showSmallKindList;  //用于展示的只有二级分类的集合

    //分类对应的商品缓存
    public final HashMap<GoodsKind, List<Goods>> allGoodsMap = new HashMap<>();
    //分类总Map :  <父级分类,<子级分类,商品List>>
    private LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> hashMapHashMap = new LinkedHashMap<>();
    private QuickPriceAdapter quickPriceAdapter;    //快速改价列表适配器
    /**
     * The goods list last produced by showGoodsList; sortClick and addOrRemoveUsually edit this
     * list object in place and then ask the adapter to redraw.
     */
    private List<Goods> mCurrentSelectGoodsList = new ArrayList<>();  //当前选中的分类对应的商品集合
    /**
     * Menu loaded by initData; when it is non-null, keyword search runs in menu mode and HSJ
     * search navigation resolves kinds through getPositionMenu.
     */
    private DishMenu menuGoods;  //菜单信息
    /**
     * Menu entries tied to goods ids; a type 6 price edit writes the new price onto every entry
     * with that goods id, and the save button stores the list when it is non-null.
     */
    private List<MenuGoods> menuGoodses;  //菜单的商品ID和售价对应的list
    /**
     * Vertical layout manager for the goods list, set in initData.
     */
    private LinearLayoutManager firstTitleLM;   //RecyclerView的LayoutManager

    /**
     * Query settings built once and shared by every query made through productWrapper2, both for
     * the category tree and for the per-kind goods lists.
     */
    private final GoodsQueryParams params = new GoodsQueryParams.Builder()
            .usually(true)
            .filterGuige(false)
            .isShowPackage(true)
            .isCanUse(GoodsQueryParams.FilterState.ALL)
            .store(GoodsQueryParams.FilterState.ALL)
            .goodsType(GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
            .build();
    /**
     * Supplies the category structure and menu in initData, and the whole-category goods lists
     * that fill allGoodsMap on first use.
     */
    private final ProductWrapper2 productWrapper2 = new ProductWrapper2(params);
    /**
     * Turns hardware key events into a code string inside dispatchKeyEvent; a non-empty result is
     * appended to the search box.
     */
    private ScannerUtilV2 scannerUtil = new ScannerUtilV2();
    /**
     * Read once when the fragment is created; most classShow checks use this copy, while initData
     * and getCurrentSelectKindsGoodsList fetch the config again through BaseUtil.
     */
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();

    /**
     * Sizes the column headers from the screen width and wires the category-sort button. The sort
     * listener reads hashMapHashMap and both pager adapters only when clicked, so initData must
     * have run by then.
     */
    @Override
    protected void setUpView() {
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        LayoutUtil.setWidthShort(textViewName, 20, screenWidth);
        LayoutUtil.setWidthShort(textViewUnit, 10, screenWidth);
        LayoutUtil.setWidthShort(textViewSpecification, 10, screenWidth);
        LayoutUtil.setWidthShort(textViewPrice, 10, screenWidth);
        LayoutUtil.setWidthShort(textViewSwitch, 10, screenWidth);
        LayoutUtil.setWidthShort(usuallySwitch, 10, screenWidth);
        LayoutUtil.setWidthShort(textViewUp, 5, screenWidth);
        LayoutUtil.setWidthShort(textViewTop, 5, screenWidth);
        LayoutUtil.setWidthShort(textViewDown, 5, screenWidth);
        LayoutUtil.setWidthShort(textViewBottom, 5, screenWidth);

        //拦截加载中的点击
        progressBar.setOnClickListener(v -> {
        });

        // With FlavorUtil.isHSJ() the name column grows from 20 to 25, and the edit column plus
        // the goods creation, category creation and category sort buttons are hidden; otherwise
        // the edit column gets its own width.
        if (FlavorUtil.isHSJ()) {
            LayoutUtil.setWidthShort(textViewName, 25, screenWidth);
            textViewEdit.setVisibility(View.GONE);
            btnGoodsCreate.setVisibility(View.GONE);
            btnCategory.setVisibility(View.GONE);
            btnSort.setVisibility(View.GONE);

        } else {
            LayoutUtil.setWidthShort(textViewEdit, 5, screenWidth);
        }

        // The dialog is given the live hashMapHashMap. On OK it is dismissed, and the dialog's map
        // replaces this one only when classShow is 0, the only layout saveOrder will persist;
        // other layouts keep the current tree.
        btnSort.setOnClickListener(v -> {
            CategorySortDialog dialog = new CategorySortDialog(getContext());
            dialog.setMap(hashMapHashMap);
            dialog.show();
            dialog.setOnClickOk(v_ -> {
                dialog.dismiss();

                if (systemConfigBean.getClassShow() != 0) {
                    return;
                }

                // Clearing and refilling keeps the same LinkedHashMap object, so every later walk
                // follows the dialog's key order.
                hashMapHashMap.clear();
                hashMapHashMap.putAll(dialog.getMap());

                // initShowBigKindListData appends to the list, so without this clear every kind
                // would be listed twice.
                showBigKindList.clear();
                initShowBigKindListData();

                //首先设置hashMapHashMap的第1个分类
                Set<GoodsKind> keys = hashMapHashMap.keySet();
                // For classShow 0 the first bar shows exactly the map keys, so a copy of the key
                // set refills it and the selection returns to index 0.
                mFitPagerAdapter.replaceAllData(new ArrayList<>(keys));
                mFitPagerAdapter.setSelectedPosition(0, 0);

                // Rebuilds the second bar for the parent now in first place, skipping its null
                // slot, and selects its first child; the goods list is left as it was.
                showSmallKindList.clear();
                GoodsKind goodsKind = mFitPagerAdapter.getSelectedGoodsKind();
                LinkedHashMap<GoodsKind, List<Goods>> categoryCatListHashMap = hashMapHashMap.get(goodsKind);
                for (GoodsKind kind : categoryCatListHashMap.keySet()) {
                    if (kind != null) {
                        showSmallKindList.add(kind);
                    }
                }
                mFitPagerAdapterSecondKind.replaceAllData(showSmallKindList);
                mFitPagerAdapterSecondKind.setSelectedPosition(0, 0);
            });
        });
    }

    /**
     * Maps the bulk buttons onto update(allOrClass, allUpDown): all start is (true, true), all
     * forbidden (true, false), class start (false, true), class forbidden (false, false). Save
     * asks for confirmation, then persists the in-memory changes in one CtrlTask.
     */
    @OnClick({R.id.btn_all_forbidden, R.id.btn_all_start, R.id.btn_save, R.id.btn_class_all_start, R.id.btn_class_all_forbidden})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all_start:
                update(true, true);
                break;
            case R.id.btn_all_forbidden:
                update(true, false);
                break;
            case R.id.btn_class_all_start:
                update(false, true);
                break;
            case R.id.btn_class_all_forbidden:
                update(false, false);
                break;
            case R.id.btn_save:
                TipDialog dialog = new TipDialog(getContext());
                dialog.show();
                dialog.setContent(getString(R.string.commodity_preservation));
                dialog.setOnClickOk(v -> {
                    dialog.dismiss();
                    LoadingDialog loadingDialog = new LoadingDialog(getContext(), getString(R.string.current_saving));
                    loadingDialog.show();
                    // Inside the task the steps run in a fixed order: kind order, frequently-used
                    // order, menu prices, then the goods themselves; the success toast and
                    // EventBus post come only after all of them.
                    new CtrlTask<Void>(() -> {
                        //保存排序结果
                        saveOrder();

                        saveUsuallyOrder();

                        if (menuGoodses != null) {
                            CashierFunc.newInstance().updateMenuGoods(menuGoodses);
                        }

                        //变价
                        List<Goods> packageGoodsList = new ArrayList<>();
                        // Gathers every cached list: a parent's own goods are cached under the
                        // parent and picked up when its null slot is met, a child's under the
                        // child. Kinds never loaded by browsing, search or the all-kinds shelf
                        // buttons have no entry in allGoodsMap, so their goods are not written.
                        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map : hashMapHashMap.entrySet()) {
                            GoodsKind goodsKind = map.getKey();
                            LinkedHashMap<GoodsKind, List<Goods>> hashMap = map.getValue();
                            Set<GoodsKind> categoryCatListHashSet = hashMap.keySet();
                            for (GoodsKind kind : categoryCatListHashSet) {
                                if (kind == null) {
                                    if (allGoodsMap.get(goodsKind) != null) {
                                        packageGoodsList.addAll(allGoodsMap.get(goodsKind));
                                    }
                                    continue;
                                }
                                if (allGoodsMap.get(kind) != null) {
                                    packageGoodsList.addAll(allGoodsMap.get(kind));
                                }
                            }
                        }

                        // The same combined list goes to both local updates.
                        CashierFunc.newInstance().updataLocalPackageGoods(packageGoodsList);
                        CashierFunc.newInstance().updataLocalGoods(packageGoodsList);
                        return CtrlResult.createSuccessResult();
                    }, new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            loadingDialog.dismiss();
                            AppHandler.showUIToast(getString(R.string.save_succeed));
                            // Posts reload_cash_change_weight_pos on EventBus so subscribers can
                            // reload after the save.
                            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> result) {
                            loadingDialog.dismiss();
                            AppHandler.showUIToast(getString(R.string.save_fail));
                        }
                    }).exec();
                });

                break;
        }
    }

    /**
     * 保存分类排序
     */
    public void saveOrder() {
        if (systemConfigBean.getClassShow() != 0) {   //只有设置显示2个分类，才允许保存，否则报错
            LogUtil.E("只有设置显示2个分类，才允许保存，否则报错");
            return;
        }

        // Order numbers come from positions in showBigKindList, which for classShow 0 holds the
        // map keys in their current order, so each lookup in hashMapHashMap below finds its entry.
        GoodsKindDB goodsKindDB = new GoodsKindDB(ApplicationUtil.getApp());

        for (int i = 0; i < showBigKindList.size(); i++) {
            if (FlavorUtil.isHSJ()) {
                // HSJ numbers order_id downward: with 3 kinds, positions 0, 1, 2 get 2, 1, 0.
                // Other flavors number localOrderId upward from 1, giving 1, 2, 3.
                showBigKindList.get(i).setOrder_id(showBigKindList.size() - (i + 1));
            } else {
                showBigKindList.get(i).setLocalOrderId(i + 1);
            }

            LinkedHashMap<GoodsKind, List<Goods>> hashMap = hashMapHashMap.get(showBigKindList.get(i));

            if (hashMap.keySet().size() == 1) {   //代表只有一个分类，不加入二级分类序号
                continue;
            }

            if (FlavorUtil.isHSJ()) {
                // HSJ counts down from the inner map size, which includes the null slot when
                // present: for keys {null, A, B} the size is 3, so A gets 3 and B gets 2.
                int j = hashMap.size();
                //为子界面分类排序
                for (GoodsKind kind : hashMap.keySet()) {
                    if (kind != null) {
                        kind.setLocalOrderId(j);
                        j--;
                    }
                }
            } else {
                // Other flavors count up over real children only: for keys {null, A, B}, A gets 1
                // and B gets 2.
                int j = 0;
                //为子界面分类排序
                for (GoodsKind kind : hashMap.keySet()) {
                    if (kind != null) {
                        j++;
                        kind.setLocalOrderId(j);
                    }
                }
            }

            //修改数据库中二级分类的排序
            goodsKindDB.updateOrderId(hashMap.keySet());
        }

        //修改数据库中一级分类的排序
        goodsKindDB.updateOrderId(showBigKindList);
    }

    /**
     * 保存常用排序
     */
    public void saveUsuallyOrder() {
        // Acts only when the first top kind is the frequently-used one. The cached list's current
        // order, as changed by moves, swaps and the sort dialog, is what updateLocalUsuallyGoods
        // receives; an unloaded or empty list writes nothing.
        GoodsKind usuallyKind = showBigKindList.get(0);
        if (usuallyKind != null && usuallyKind.getId() == Integer.MAX_VALUE) {   //常用
            List<Goods> goodsList = allGoodsMap.get(usuallyKind);
            if (goodsList == null || goodsList.isEmpty()) {
                return;
            }
            LogUtil.D("goodsList.size: " + goodsList.size());
            GoodsDB goodsDB = new GoodsDB(getContext());
            goodsDB.updateLocalUsuallyGoods(goodsList);
        }

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_quick_price;
    }

    /**
     * Hides the second bar for classShow 1 and 2 before initData builds the adapters and starts
     * loading.
     */
    @Override
    protected void setUpData() {
        //分类显示为1或2时不显示二级分类
        if (systemConfigBean.getClassShow() == 1 || systemConfigBean.getClassShow() == 2) {
            mAutoFitViewPagerSecondKind.setVisibility(View.GONE);
            mImageViewBtnPrePageSecondKind.setVisibility(View.GONE);
            mImageViewBtnNextPageSecondKind.setVisibility(View.GONE);
        }
        LogUtil.D("quick fragment setUpData");
        initData();
    }

    /**
     * 刷新当前选中的分类数据
     */
    private void refreshCurrentSelectedGoodsList() {
        // Reloads whatever the bars point at: the selected child when the parent has children and
        // one is selected, otherwise the selected parent. With nothing selected in the first bar
        // nothing happens.
        GoodsKind goodsKind = mFitPagerAdapter.getSelectedGoodsKind();
        if (goodsKind != null) {
            if (showSmallKindList == null || showSmallKindList.isEmpty()) {
                showGoodsList(goodsKind.getId());
            } else {
                GoodsKind goodsKindDownLoad = mFitPagerAdapterSecondKind.getSelectedGoodsKind();
                if (goodsKindDownLoad != null) {
                    showGoodsList(goodsKindDownLoad.getId());
                } else {
                    showGoodsList(goodsKind.getId());
                }
            }
        }
    }

    /**
     * 显示商品列表
     *
     * @param catId 分类ID
     */
    private void showGoodsList(int catId) {
        // Loads without a completion callback.
        showGoodsList(catId, null);
    }

    /**
     * 显示商品列表
     */
    private void showGoodsList(int catId, GoodsListUpdateListener listener) {
        LogUtil.I("加载分类ID：" + catId);
        // The overlay is hidden again in either callback of the task below.
        progressBar.setVisibility(View.VISIBLE);
        // The task builds the list for catId by walking hashMapHashMap; each kind's goods come
        // from allGoodsMap when cached, otherwise from one whole-category query whose result is
        // cached for later calls.
        new CtrlTask<List<Goods>>(() -> {
            List<Goods> list = new ArrayList<>();

            // Read once for the whole walk so every parent is judged by the same layout.
            int classShow = systemConfigBean.getClassShow();
            for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map : hashMapHashMap.entrySet()) {
                LinkedHashMap<GoodsKind, List<Goods>> hashMap = map.getValue();
                GoodsKind big = map.getKey();
                //查找catId对应的分类
                if (classShow != 1 || catId != big.getId()) {
                    // This branch looks for a single kind matching catId inside the parent: the
                    // null slot stands for the parent itself, any other key for a child. The else
                    // branch is taken only for classShow 1 when catId is this parent.
                    Set<GoodsKind> categoryCatListHashSet = hashMap.keySet();
                    for (GoodsKind kind : categoryCatListHashSet) {

                        // The null slot matches only when catId is the parent's id; otherwise the
                        // walk moves on to the children.
                        if (kind == null) {
                            if (catId == big.getId()) {
                                List<Goods> getGoodList1 = allGoodsMap.get(big);
                                LogUtil.I("catId " + catId + " goods == null: " + (getGoodList1 == null));
                                if (getGoodList1 == null) {
                                    ProductWrapper2Options options = getProductWrapper2Options(big);
                                    PagerWrapper<GoodsQueryWrapper> getGoodsList = productWrapper2.queryGoodsByOptions(options);
                                    // A null query result adds nothing and leaves the kind
                                    // uncached, so the next call queries again.
                                    if (getGoodsList != null) {
                                        List<Goods> goodsList2 = getGoodsList.getData().getGoods();
                                        list.addAll(goodsList2);
                                        allGoodsMap.put(big, goodsList2);
                                    }
                                } else {
                                    list.addAll(getGoodList1);
                                }
                                // break ends only the inner loop; the outer walk still visits the
                                // remaining parents, which add goods only if one of their kinds
                                // has the same id.
                                break;
                            }
                            continue;
                        }

                        // A child matched by id; its goods are cached under the child kind.
                        if (catId == kind.getId()) {
                            List<Goods> getGoodList = allGoodsMap.get(kind);
                            LogUtil.I("catId " + catId + " goods == null: " + (getGoodList == null));
                            if (getGoodList == null) {
                                ProductWrapper2Options options = getProductWrapper2Options(kind);
                                PagerWrapper<GoodsQueryWrapper> getGoodsList = productWrapper2.queryGoodsByOptions(options);
                                if (getGoodsList != null) {
                                    List<Goods> goodsList1 = getGoodsList.getData().getGoods();
                                    list.addAll(goodsList1);
                                    allGoodsMap.put(kind, goodsList1);
                                }
                            } else {
                                list.addAll(getGoodList);
                            }
                            break;
                        }
                    }
                } else { //只显示一级分类时，加载该一级分类下的全部商品
                    // For classShow 1 with catId equal to this parent, the list joins the parent's
                    // own goods and every child's goods in key order: for P with keys {null, C1,
                    // C2} the result is P's goods, then C1's, then C2's.
                    Set<GoodsKind> categoryCatListHashSet = hashMap.keySet();
                    for (GoodsKind kind : categoryCatListHashSet) {
                        if (kind == null) {
                            List<Goods> getGoodList1 = allGoodsMap.get(big);
                            LogUtil.I("catId " + catId + " goods == null: " + (getGoodList1 == null));
                            if (getGoodList1 == null) {
                                ProductWrapper2Options options = getProductWrapper2Options(big);
                                PagerWrapper<GoodsQueryWrapper> getGoodsList = productWrapper2.queryGoodsByOptions(options);
                                if (getGoodsList != null) {
                                    List<Goods> goodsList2 = getGoodsList.getData().getGoods();
                                    list.addAll(goodsList2);
                                    allGoodsMap.put(big, goodsList2);
                                }
                            } else {
                                list.addAll(getGoodList1);
                            }
                            // continue keeps the walk going so every child is added after the
                            // parent's own goods.
                            continue;
                        }

                        List<Goods> getGoodList = allGoodsMap.get(kind);
                        LogUtil.I("catId " + catId + " goods == null: " + (getGoodList == null));
                        if (getGoodList == null) {
                            ProductWrapper2Options options = getProductWrapper2Options(kind);
                            PagerWrapper<GoodsQueryWrapper> getGoodsList = productWrapper2.queryGoodsByOptions(options);
                            if (getGoodsList != null) {
                                List<Goods> goodsList1 = getGoodsList.getData().getGoods();
                                list.addAll(goodsList1);
                                allGoodsMap.put(kind, goodsList1);
                            }
                        } else {
                            list.addAll(getGoodList);
                        }

                    }
                    // The outer walk stops once this parent has been gathered.
                    break;
                }
            }
            return CtrlResult.createSuccessResult(list);
        }, new CtrlTask.ICtrlResp<List<Goods>>() {
            @Override
            public void onSuccess(CtrlResult<List<Goods>> result) {
                progressBar.setVisibility(View.GONE);
                List<Goods> list = result.getData();
                // The callback's list becomes the current selection, the object that sortClick and
                // addOrRemoveUsually later edit in place.
                mCurrentSelectGoodsList = list;

                if (BuildInfo.DEBUG) {
                    for (Goods goods : list) {
                        LogUtil.D("[ " + goods.getGoods_name() + "  " + goods.getOrder_id() + "  " + goods.getLocalOrderId() + "  " + goods.getLocalUsuallyOrderId() + " ]");
                    }
                }
                // The adapter callbacks are set again on each load; the edit callback opens the
                // goods dialog in price-only mode.
                quickPriceAdapter.setShowGoodsList(list);
                quickPriceAdapter.setQuickOnclick(QuickPriceFragment.this);
                quickPriceAdapter.setOnEditCallback(new QuickPriceAdapter.EditCallback() {
                    @Override
                    public void onEdit(Goods goods) {
                        onEditGoods(goods, true);
                    }
                });

                // Called last, after the adapter has the list, so go and go2 can scroll to the
                // searched goods in it.
                GoodsListUpdateListener listener1 = listener;
                if (listener1 != null) {
                    listener1.onGoodsListUpdate(list);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Goods>> result) {
                progressBar.setVisibility(View.GONE);
            }
        }).exec();
    }

    /**
     * 按分类构造查询条件
     */
    private static ProductWrapper2Options getProductWrapper2Options(GoodsKind entry) {
        // Asks for page 1 with page size Integer.MAX_VALUE so one query returns the whole
        // category; only the category id filter is set.
        ProductWrapper2Options options = new ProductWrapper2Options();
        ProductWrapper2Options.PaginationOptions paginationOptions = new ProductWrapper2Options.PaginationOptions();
        paginationOptions.setPage(1);
        paginationOptions.setPageSize(Integer.MAX_VALUE);
        options.setPaginationOptions(paginationOptions);
        ProductWrapper2Options.QueryOptions queryOptions = new ProductWrapper2Options.QueryOptions();
        queryOptions.setCategoryId(entry.getId());
        options.setQueryOptions(queryOptions);
        return options;
    }

    /**
     * 一键上下架、分类上下架按钮
     *
     * @param allOrClass true 全部分类，false 当前分类
     * @param allUpDown  true 上架，false 下架
     */
    private void update(boolean allOrClass, boolean allUpDown) {
        // Before initData has run there is no adapter, and the buttons do nothing.
        if (quickPriceAdapter == null) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // The whole change runs in a CtrlTask; only the adapter redraw and overlay hiding happen
        // in the callbacks. isCanUse 0 means on shelf and 1 off shelf, as the list action types 4
        // and 5 set them.
        new CtrlTask<Void>(() -> {
            // All kinds: first make sure every kind, including each parent's own null-slot goods,
            // is in allGoodsMap, then flip every cached list.
            if (allOrClass) { //一键上下架，加载所有分类的商品后统一修改
                for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map : hashMapHashMap.entrySet()) {
                    LinkedHashMap<GoodsKind, List<Goods>> hashMap = map.getValue();
                    GoodsKind big = map.getKey();
                    Set<GoodsKind> categoryCatListHashSet = hashMap.keySet();
                    for (GoodsKind kind : categoryCatListHashSet) {
                        if (kind == null) {
                            if (allGoodsMap.get(big) == null) {
                                ProductWrapper2Options options = getProductWrapper2Options(big);
                                PagerWrapper<GoodsQueryWrapper> getGoodsList = productWrapper2.queryGoodsByOptions(options);
                                if (getGoodsList != null) {
                                    List<Goods> goodsList1 = getGoodsList.getData().getGoods();
                                    allGoodsMap.put(big, goodsList1);
                                }
                            }
                            continue;
                        }
                        if (allGoodsMap.get(kind) == null) {
                            ProductWrapper2Options options = getProductWrapper2Options(kind);
                            PagerWrapper<GoodsQueryWrapper> getGoodsList = productWrapper2.queryGoodsByOptions(options);
                            if (getGoodsList != null) {
                                List<Goods> goodsList1 = getGoodsList.getData().getGoods();
                                allGoodsMap.put(kind, goodsList1);
                            }
                        }
                    }
                }
                // Every entry in allGoodsMap is flipped, whatever kind it was cached under.
                for (Iterator<Map.Entry<GoodsKind, List<Goods>>> it = allGoodsMap.entrySet().iterator(); it.hasNext(); ) {
                    List<Goods> cachedGoodsList = it.next().getValue();
                    for (Goods goods : cachedGoodsList) {
                        goods.setIsCanUse(allUpDown ? 0 : 1);
                    }
                }

                //单独处理常用
                GoodsKind usuallyKind = null;
                // The frequently-used kind is found by id in the first bar; the goods stored under
                // its null slot in hashMapHashMap are flipped too, and a null list there is
                // skipped.
                for (GoodsKind kind : showBigKindList) {
                    if (kind.getId() == Integer.MAX_VALUE) {
                        usuallyKind = kind;
                        break;
                    }
                }

                if (usuallyKind != null) {
                    List<Goods> usuallyGoods = hashMapHashMap.get(usuallyKind).get(null);
                    if (usuallyGoods != null) {
                        for (Goods goods : usuallyGoods) {
                            goods.setIsCanUse(allUpDown ? 0 : 1);
                        }
                    }
                }

            } else {   //分类上下架
                // Current kind only: flips the goods the adapter shows, then carries the change to
                // the other place the same goods are kept.
                List<Goods> currentSelectGoodsList = quickPriceAdapter.getShowGoodsList();
                for (int i = 0; i < currentSelectGoodsList.size(); i++) {
                    currentSelectGoodsList.get(i).setIsCanUse(allUpDown ? 0 : 1);
                }

                GoodsKind currentSelectKinds = mFitPagerAdapter.getSelectedGoodsKind();
                // From a normal kind, the entries of the cached frequently-used list that
                // List.contains finds in the shown list are flipped; without a frequently-used
                // kind the task ends here.
                if (currentSelectKinds.getId() != Integer.MAX_VALUE) {    //常规分类
                    GoodsKind usuallyKind = null;
                    for (GoodsKind kind : showBigKindList) {
                        if (kind.getId() == Integer.MAX_VALUE) {
                            usuallyKind = kind;
                            break;
                        }
                    }
                    if (usuallyKind == null) {
                        return CtrlResult.createSuccessResult();
                    }
                    List<Goods> getGoodList = allGoodsMap.get(usuallyKind);
                    if (getGoodList != null) {
                        for (Goods goods1 : getGoodList) {
                            if (currentSelectGoodsList.contains(goods1)) {
                                goods1.setIsCanUse(allUpDown ? 0 : 1);
                            }
                        }
                    }
                } else {   //常用分类
                    // From the frequently-used kind, each of its goods is traced to its own kind
                    // by cat_id, that kind is loaded if not cached, and the goods with the same id
                    // there is flipped; goods whose kind is not found are skipped.
                    if (allGoodsMap.get(currentSelectKinds) == null) {
                        allGoodsMap.put(currentSelectKinds, new ArrayList<>());
                    }
                    List<Goods> getGoodList = allGoodsMap.get(currentSelectKinds);
                    if (getGoodList == null) {
                        return CtrlResult.createSuccessResult();
                    }
                    for (Goods goods1 : getGoodList) {
                        GoodsKind kind = getGoodsKindByIdFromMap(goods1.getCat_id());
                        if (kind == null) {
                            continue;
                        }
                        if (allGoodsMap.get(kind) == null) {
                            ProductWrapper2Options options = getProductWrapper2Options(kind);
                            PagerWrapper<GoodsQueryWrapper> getGoodsList = productWrapper2.queryGoodsByOptions(options);
                            if (getGoodsList != null) {
                                List<Goods> loadedGoodsList = getGoodsList.getData().getGoods();
                                allGoodsMap.put(kind, loadedGoodsList);
                            }
                        }
                        List<Goods> kindGoodsList = allGoodsMap.get(kind);
                        if (kindGoodsList == null) {
                            continue;
                        }
                        for (Goods goods : kindGoodsList) {
                            if (goods.getId() == goods1.getId()) {
                                goods.setIsCanUse(allUpDown ? 0 : 1);
                                break;
                            }
                        }
                    }
                }
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // The Goods objects were changed directly, so the adapter is only told to redraw.
                quickPriceAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBar.setVisibility(View.GONE);
            }
        }).exec();

    }

    /**
     * 初始化分类、商品列表的Adapter，并异步加载分类数据
     */
    private void initData() {
        // Resets everything the screen is built from; it also runs after the goods dialog asks for
        // a full reload, right after allGoodsMap has been cleared.
        hashMapHashMap.clear();
        showBigKindList = new ArrayList<>();
        showSmallKindList = new ArrayList<>();
        // Each call builds new adapters and listeners for both bars, so nothing from an earlier
        // load stays attached.
        mFitPagerAdapter = new PagerRcvAdapter<>(new GoodsViewKindsPagerRcvImpl());
        mFitPagerAdapter.setColumns(8);
        mAutoFitViewPager.setAdapter(mFitPagerAdapter);
        mFitPagerAdapter.setOnPageStatusCallback(new PageStatusCallback() {
            @Override
            public void onIsFirstPage(boolean isFirstPage) {
                mImageViewBtnPrePage.setEnabled(!isFirstPage);
            }

            @Override
            public void onIsLastPage(boolean isLastPage) {
                mImageViewBtnNextPage.setEnabled(!isLastPage);
            }
        });
        mImageViewBtnPrePage.setOnClickListener((View view) -> mFitPagerAdapter.scrollToPreviousPage());
        mImageViewBtnNextPage.setOnClickListener((View view) -> mFitPagerAdapter.scrollToNextPage());

        mFitPagerAdapterSecondKind = new PagerRcvAdapter<>(new GoodsViewKindsPagerRcvImpl());
        mFitPagerAdapterSecondKind.setColumns(8);
        mAutoFitViewPagerSecondKind.setAdapter(mFitPagerAdapterSecondKind);
        mFitPagerAdapterSecondKind.setOnPageStatusCallback(new PageStatusCallback() {
            @Override
            public void onIsFirstPage(boolean isFirstPage) {
                mImageViewBtnPrePageSecondKind.setEnabled(!isFirstPage);
            }

            @Override
            public void onIsLastPage(boolean isLastPage) {
                mImageViewBtnNextPageSecondKind.setEnabled(!isLastPage);
            }
        });

        // One row per bar when two levels are shown (classShow 0), two rows otherwise.
        if (BaseUtil.getSystemConfig().getClassShow() == 0) {
            mFitPagerAdapter.setRows(1);
            mFitPagerAdapterSecondKind.setRows(1);
        } else {
            mFitPagerAdapter.setRows(2);
            mFitPagerAdapterSecondKind.setRows(2);
        }

        mImageViewBtnPrePageSecondKind.setOnClickListener((View view) -> mFitPagerAdapterSecondKind.scrollToPreviousPage());
        mImageViewBtnNextPageSecondKind.setOnClickListener((View view) -> mFitPagerAdapterSecondKind.scrollToNextPage());


        firstTitleLM = new LinearLayoutManager(getContext());
        recyclerViewThree.setLayoutManager(firstTitleLM);
        // The goods list starts empty; showGoodsList fills it once the category tree has loaded.
        quickPriceAdapter = new QuickPriceAdapter(getContext(), new ArrayList<>());
        recyclerViewThree.setAdapter(quickPriceAdapter);

        // Loads the category tree and menu in a task; the bars and the first goods list are filled
        // only in onSuccess, once hashMapHashMap holds the new structure.
        new CtrlTask<Void>(() -> {
            //加载分类结构（不含商品）
            hashMapHashMap = productWrapper2.getHashMapButNoGoods();
            menuGoods = productWrapper2.getMenu();  //菜单信息
            if (menuGoods != null) {
                menuGoodses = CashierFunc.newInstance().getEnableDishMenu(menuGoods.getId());//菜单的商品ID和售价对应的list
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                //展示大分类
                showBigKindList();
                //如果没有大分类，则清空二级分类和对应的商品列表
                if (showBigKindList.size() < 1) {
                    // With no kinds at all, the second bar and the goods list are emptied and no
                    // goods load starts.
                    if (mFitPagerAdapterSecondKind != null) {
                        mFitPagerAdapterSecondKind.clear();
                    }
                    if (quickPriceAdapter != null) {
                        quickPriceAdapter.setShowGoodsList(new ArrayList<>());
                    }
                    return;
                }
                // For classShow 0 the first parent's children fill the second bar and the first
                // child's goods load, or the parent's own goods when it has none; classShow 1 and
                // 2 load the first first-bar kind directly.
                if (systemConfigBean.getClassShow() != 1 && systemConfigBean.getClassShow() != 2) {
                    //由于是异步加载，获取第一个分类后，就直接显示第一个二级分类及其商品
                    showSecondKindList(showBigKindList.get(0).getId());
                    //如果有二级分类，则显示第一个二级分类下的商品
                    if (showSmallKindList.size() > 0) {
                        showGoodsList(showSmallKindList.get(0).getId());
                    } else {  //没有，则显示一级分类下的所有商品
                        showGoodsList(showBigKindList.get(0).getId());
                    }
                } else {  //不显示二级分类,则直接显示大分类的商品
                    showGoodsList(showBigKindList.get(0).getId());
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBar.setVisibility(View.GONE);
            }
        }).exec();
    }

    /**
     * 根据goodKind的id从HashMap中找到goodsKind的引用类
     */
    private GoodsKind getGoodsKindByIdFromMap(String goodsKindId) {
        // Integer.parseInt throws NumberFormatException for a cat_id that is not a decimal
        // integer.
        int mGoodsKindId = Integer.parseInt(goodsKindId);
        return getGoodsKindByIdFromMap(mGoodsKindId);
    }

    /**
     * Returns the GoodsKind object held in the bar or map, so the result can be used as an
     * allGoodsMap key like the kinds stored there. First-bar kinds are checked by id, then the
     * children of each first-bar kind that is a map key; kinds promoted by classShow 2 are matched
     * only directly. Returns null when nothing matches.
     */
    private GoodsKind getGoodsKindByIdFromMap(int goodsKindId) {
        for (GoodsKind goodsKind : showBigKindList) {
            if (goodsKind.getId() == goodsKindId) {
                return goodsKind;
            } else {
                LinkedHashMap<GoodsKind, List<Goods>> categoryCatListHashMap = hashMapHashMap.get(goodsKind);
                if (categoryCatListHashMap != null) {
                    Set<GoodsKind> categoryCatListHashSet = categoryCatListHashMap.keySet();
                    for (GoodsKind kind : categoryCatListHashSet) {
                        if (kind == null) {
                            continue;
                        }
                        if (kind.getId() == goodsKindId) {
                            return kind;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 初始化大分类
     */
    private void showBigKindList() {
        // Fills the first bar and selects position 0. On click, classShow 1 and 2 load the clicked
        // kind's goods; classShow 0 first rebuilds the second bar, then loads its first child, or
        // the clicked parent when it has no children.
        initShowBigKindListData();

        mFitPagerAdapter.setIGeneralDataComparatorImpl(new PagerRcvSelectedImpl());
        //大分类单击事件
        mFitPagerAdapter.setOnPagerRcvItemClickListener(data -> {
            if (systemConfigBean.getClassShow() == 1 || systemConfigBean.getClassShow() == 2) {
                //展示大分类商品数据
                if (data != null) {
                    showGoodsList(data.getT().getId());
                }
            } else {
                //1.重新展示该大分类的二级分类
                if (data != null) {
                    showSecondKindList(data.getT().getId());
                }
                //2.展示二级分类下的全部商品，如果二级分类为空，则展示一级分类下的全部商品
                if (!showSmallKindList.isEmpty()) {
                    //展示二级分类下第一个小分类ID的商品数据
                    showGoodsList(showSmallKindList.get(0).getId());
                } else {
                    if (data != null) {
                        showGoodsList(data.getT().getId());
                    }
                }
            }

        });

        mFitPagerAdapter.replaceAllData(showBigKindList);
        //初始化为第一个分类
        mFitPagerAdapter.setSelectedPosition(0, 0);
    }

    /**
     * Example for classShow 2 with P1 {null, C1, C2} and P2 {null}: P1 is added, removed when C1
     * is met, then C1 and C2 follow, and P2 stays because it has no child, giving [C1, C2, P2].
     * Other values keep just the parents.
     */
    private void initShowBigKindListData() {
        //遍历分类Map，创建另一个仅包含大分类的list，用于大分类的显示
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map : hashMapHashMap.entrySet()) {
            LinkedHashMap<GoodsKind, List<Goods>> hashMap = map.getValue();
            GoodsKind big = map.getKey();
            showBigKindList.add(big);
            if (systemConfigBean.getClassShow() == 2) {  //当分类显示值为2时,把二级分类作为一级分类显示
                boolean isHas = false;
                Set<GoodsKind> categoryCatListHashSet = hashMap.keySet();
                for (GoodsKind kind : categoryCatListHashSet) {
                    if (kind == null) {
                        continue;
                    }
                    // isHas makes the parent removal happen once per parent, on its first real
                    // child.
                    if (!isHas) {
                        if (this.showBigKindList.size() != 0) {
                            this.showBigKindList.remove(this.showBigKindList.size() - 1);
                        }
                        isHas = true;
                    }
                    this.showBigKindList.add(kind);
                }
            }
        }
    }

    /**
     * 显示二级分类
     *
     * @param kindsID 一级分类的ID
     */
    private void showSecondKindList(int kindsID) {
        // Cleared first, so a parent id that matches nothing leaves the second bar empty and
        // hidden.
        showSmallKindList.clear();
        //遍历分类Map，找到该一级分类下的二级分类
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map : hashMapHashMap.entrySet()) {
            LinkedHashMap<GoodsKind, List<Goods>> hashMap = map.getValue();
            GoodsKind big = map.getKey();
            // Matched by id; the null slot is skipped because it stands for the parent's own
            // goods, not a child tab.
            if (big.getId() == kindsID) {  //找到父级GoodsKind对应的map
                Set<GoodsKind> categoryCatListHashSet = hashMap.keySet();
                for (GoodsKind kind : categoryCatListHashSet) {
                    if (kind == null) {
                        continue;
                    }
                    showSmallKindList.add(kind);
                }
                break;
            }
        }

        //重新设置mFitPagerAdapterSecondKind
        mFitPagerAdapterSecondKind.replaceAllData(showSmallKindList);
        // Selects the first child each time the bar is rebuilt; callers rely on
        // showSmallKindList.get(0) being that selection.
        mFitPagerAdapterSecondKind.setSelectedPosition(0, 0);
        mFitPagerAdapterSecondKind.setIGeneralDataComparatorImpl(new PagerRcvSelectedImpl());
        //小分类单击监听事件
        mFitPagerAdapterSecondKind.setOnPagerRcvItemClickListener(data -> {
            //展示二级分类商品数据 小分类ID的商品数据
            showGoodsList(data.getT().getId());
        });

        // Visibility follows the child count for every classShow value.
        if (!showSmallKindList.isEmpty()) {
            mAutoFitViewPagerSecondKind.setVisibility(View.VISIBLE);
            mImageViewBtnPrePageSecondKind.setVisibility(View.VISIBLE);
            mImageViewBtnNextPageSecondKind.setVisibility(View.VISIBLE);
        } else {
            mAutoFitViewPagerSecondKind.setVisibility(View.GONE);
            mImageViewBtnPrePageSecondKind.setVisibility(View.GONE);
            mImageViewBtnNextPageSecondKind.setVisibility(View.GONE);
        }
    }

    /**
     * 列表操作的回调
     *
     * @param type    0、3 移动到目标商品位置，1、2 与目标商品交换位置，4 上架，5 下架，6 改价
     * @param goodsId 当前商品ID
     * @param offset  目标商品ID
     */
    @Override
    public void onItemClick(int type, int goodsId, int offset, String p) {
        // Each type acts on getCurrentSelectKindsGoodsList(), looked up again on every call; when
        // no cached list exists it returns a new empty list, so a move or swap then has no lasting
        // effect.
        LogUtil.I("type:" + type + " goodsId:" + goodsId + " goodsId2:" + offset + " price:" + p);

        // Moves the goods with id offset to the index that goodsId held. For [A, B, C, D] with
        // goodsId A and offset C: C leaves index 2 and is inserted at 0, giving [C, A, B, D]. With
        // goodsId C and offset A: A leaves 0, giving [B, C, D], and is inserted at 2, giving [B,
        // C, A, D]. An unknown goodsId leaves finalIndex 0, so the goods goes to the top; an
        // unknown offset does nothing.
        if (type == 0 || type == 3) {
            if (mFitPagerAdapter.getSelectedGoodsKind().getId() == Integer.MAX_VALUE) {
                if (getCurrentSelectKindsGoodsList().isEmpty()) {
                    return;
                }
                // The frequently-used branch differs only in returning early on an empty list.
                Goods goods = null;
                int index = 0;
                int finalIndex = 0;
                for (int i = 0; i < getCurrentSelectKindsGoodsList().size(); i++) {
                    if (getCurrentSelectKindsGoodsList().get(i).getId() == goodsId) {
                        finalIndex = i;
                    }

                    if (getCurrentSelectKindsGoodsList().get(i).getId() == offset) {
                        goods = getCurrentSelectKindsGoodsList().get(i);
                        index = i;
                    }

                }
                if (goods == null) {
                    return;
                }
                getCurrentSelectKindsGoodsList().remove(index);
                getCurrentSelectKindsGoodsList().add(finalIndex, goods);
            } else {
                //改变商品位置
                Goods goods = null;
                int index = 0;
                int finalIndex = 0;
                for (int i = 0; i < getCurrentSelectKindsGoodsList().size(); i++) {
                    if (getCurrentSelectKindsGoodsList().get(i).getId() == goodsId) {
                        finalIndex = i;
                    }

                    if (getCurrentSelectKindsGoodsList().get(i).getId() == offset) {
                        goods = getCurrentSelectKindsGoodsList().get(i);
                        index = i;
                    }

                }
                if (goods == null) {
                    return;
                }
                getCurrentSelectKindsGoodsList().remove(index);
                getCurrentSelectKindsGoodsList().add(finalIndex, goods);
            }
        }
        // Swaps the two goods by index: [A, B, C] with goodsId A and offset C becomes [C, B, A].
        // An id that is not found leaves its index at 0, so the swap uses the first item.
        if (type == 1 || type == 2) {
            if (mFitPagerAdapter.getSelectedGoodsKind().getId() == Integer.MAX_VALUE) {
                if (getCurrentSelectKindsGoodsList().isEmpty()) {
                    return;
                }
                int x = 0;
                int y = 0;
                for (int i = 0; i < getCurrentSelectKindsGoodsList().size(); i++) {
                    if (getCurrentSelectKindsGoodsList().get(i).getId() == goodsId) {
                        x = i;
                    }

                    if (getCurrentSelectKindsGoodsList().get(i).getId() == offset) {
                        y = i;
                    }

                }
                Collections.swap(getCurrentSelectKindsGoodsList(), x, y);
            } else {
                int x = 0;
                int y = 0;
                for (int i = 0; i < getCurrentSelectKindsGoodsList().size(); i++) {
                    if (getCurrentSelectKindsGoodsList().get(i).getId() == goodsId) {
                        x = i;
                    }

                    if (getCurrentSelectKindsGoodsList().get(i).getId() == offset) {
                        y = i;
                    }

                }
                //交换两个商品的位置
                Collections.swap(getCurrentSelectKindsGoodsList(), x, y);
            }
        }
        //修改商品为上架
        if (type == 4) {
            // Type 4 marks the goods on shelf (isCanUse 0) and passes true to changeUsuallyGoods,
            // which writes 0 into the mirrored copy.
            int size = getCurrentSelectKindsGoodsList().size();
            for (int i = 0; i < size; i++) {
                if (getCurrentSelectKindsGoodsList().get(i).getId() == goodsId) {
                    getCurrentSelectKindsGoodsList().get(i).setIsCanUse(0);
                    break;
                }
            }
            changeUsuallyGoods(goodsId, true, null);
        }
        //修改商品状态为下架
        if (type == 5) {
            // Type 5 marks it off shelf (isCanUse 1); false makes changeUsuallyGoods write 1 into
            // the mirrored copy.
            for (int i = 0; i < getCurrentSelectKindsGoodsList().size(); i++) {
                if (getCurrentSelectKindsGoodsList().get(i).getId() == goodsId) {
                    getCurrentSelectKindsGoodsList().get(i).setIsCanUse(1);
                    break;
                }
            }
            changeUsuallyGoods(goodsId, false, null);
        }
        //修改商品售价
        if (type == 6) {
            // Type 6 sets both the text last price and the numeric sale price from p;
            // Double.parseDouble throws NumberFormatException when p is not a number. Menu entries
            // for the goods id get the same price, every match rather than only the first.
            for (int i = 0; i < getCurrentSelectKindsGoodsList().size(); i++) {
                if (getCurrentSelectKindsGoodsList().get(i).getId() == goodsId) {
                    getCurrentSelectKindsGoodsList().get(i).setLast_price(p);
                    getCurrentSelectKindsGoodsList().get(i).setSale_price(Double.parseDouble(p));
                    if (menuGoods != null && !menuGoodses.isEmpty()) {
                        for (int k = 0; k < menuGoodses.size(); k++) {
                            if (menuGoodses.get(k).getGoodsId() == goodsId) {
                                menuGoodses.get(k).setSalePrice(Double.parseDouble(p));
                            }
                        }
                    }
                    break;
                }
            }
            // Passing p makes changeUsuallyGoods copy the price instead of the shelf state.
            changeUsuallyGoods(goodsId, false, p);
            return;
        }
    }

    /**
     * 获取当前选中的分类里面的商品集合
     */
    private List<Goods> getCurrentSelectKindsGoodsList() {
        GoodsKind selectedKind = mFitPagerAdapter.getSelectedGoodsKind();
        // A second-level kind promoted into the first bar (classShow 2) is not a key of
        // hashMapHashMap; its goods are cached under the kind itself.
        if (!hashMapHashMap.containsKey(selectedKind) && allGoodsMap.get(selectedKind) != null) {
            return allGoodsMap.get(selectedKind);
        }
        // While walking the parent's keys in order, the null slot, or any key under classShow 1,
        // returns the parent's goods; a child returns its goods when its id matches the second
        // bar's selection. An uncached kind gives a new empty list that is not stored in
        // allGoodsMap.
        int mKindId = mFitPagerAdapter.getSelectedGoodsKind().getId();
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map : hashMapHashMap.entrySet()) {
            LinkedHashMap<GoodsKind, List<Goods>> hashMap = map.getValue();
            GoodsKind big = map.getKey();
            if (mKindId == big.getId()) {
                Set<GoodsKind> categoryCatListHashSet = hashMap.keySet();
                for (GoodsKind kind : categoryCatListHashSet) {
                    int classShow = BaseUtil.getSystemConfig().getClassShow();
                    if (kind == null || classShow == 1) {
                        List<Goods> goodList = allGoodsMap.get(big);
                        if (goodList == null) {
                            goodList = new ArrayList<>();
                        }
                        return goodList;
                    }
                    if (kind.getId() == mFitPagerAdapterSecondKind.getSelectedGoodsKind().getId()) {
                        List<Goods> goodList = allGoodsMap.get(kind);
                        if (goodList == null) {
                            goodList = new ArrayList<>();
                        }
                        return goodList;
                    }
                }
            }
        }
        // No matching parent yields a new empty list.
        return new ArrayList<>();
    }

    /**
     * 获取当前选中的最后一层的分类
     */
    private GoodsKind getCurrentSelectKinds() {
        //分类显示
        boolean classShow = systemConfigBean.getClassShow() == 1;
        // Walks like getCurrentSelectKindsGoodsList but returns the kind; classShow 1 always gives
        // the parent. A second-level kind promoted into the first bar is itself the leaf.
        GoodsKind selectedKind = mFitPagerAdapter.getSelectedGoodsKind();
        if (selectedKind != null && !hashMapHashMap.containsKey(selectedKind)) {
            return selectedKind;
        }
        // Same walk as getCurrentSelectKindsGoodsList: the null slot gives the parent, a child is
        // returned when it is the second bar's selection, and null comes back when the selected id
        // is not found.
        int mKindId = mFitPagerAdapter.getSelectedGoodsKind().getId();
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map : hashMapHashMap.entrySet()) {
            LinkedHashMap<GoodsKind, List<Goods>> hashMap = map.getValue();
            GoodsKind big = map.getKey();
            if (mKindId == big.getId()) {
                if (classShow) {
                    return big;
                }
                Set<GoodsKind> categoryCatListHashSet = hashMap.keySet();
                for (GoodsKind kind : categoryCatListHashSet) {
                    if (kind == null) {
                        return big;
                    }
                    if (kind.getId() == mFitPagerAdapterSecondKind.getSelectedGoodsKind().getId()) {
                        return kind;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 编辑按钮单击监听事件
     */
    @Override
    public void onEditClick(Goods g, int position, View view) {
        // Ignores a second tap in quick succession, so only one edit dialog opens.
        if (ButtonUtils.isFastDoubleClick()) {
            LogUtil.D("拦截连击");
            return;
        }
        onEditGoods(g, false);
    }

    /**
     * Checks run in order and the first failing one ends the call with a message: offline mode, a
     * goods with the fixed code below, a package goods, and, when the current branch's type is not
     * 0, goods of another branch. Only then is the employee permission checked.
     */
    private void onEditGoods(Goods g, boolean onlyModifyPrice) {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }

        if ("00000000".equals(g.getGoods_code())) {
            AppHandler.showUIToast(getString(R.string.no_code_goods_not_edit));
            return;
        }
        if ("1".equals(g.getIsPackage())) {
            AppHandler.showUIToast(getString(R.string.package_not_edit));
            return;
        }

        // The current branch id is stored as text and converted with Integer.valueOf.
        int mBranchId = Integer.valueOf(AppBaseData.getInstance().getBranchId());
        BranchDB branchDB = new BranchDB(getContext());
        Branch branch = branchDB.getBranchById(mBranchId);
        if (branch.getBranchType() != 0) {
            if (g.getBranchId() != branch.getId()) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setConfirmStyle();
                tipDialog.setContent(getString(R.string.current_goods_not_branch_no_auth));
                tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                return;
            }
        }

        checkGoodsCreateAndEditPermission(g, onlyModifyPrice);
    }

    /**
     * 判断创建或编辑商品权限
     */
    private void checkGoodsCreateAndEditPermission(Goods g, boolean onlyModifyPrice) {
        // addOrEditGoods runs only inside the callback handed to AuthUtil.checkLoginEmpPermission
        // with AUTH_ADD_GOODS.
        AuthUtil.checkLoginEmpPermission(Constants.AUTH_ADD_GOODS, getContext(), () -> {
            addOrEditGoods(g, onlyModifyPrice);
        });
    }

    /**
     * Offline mode is checked again here because createClick reaches this method without passing
     * through onEditGoods; createClick passes a null goods into the same dialog.
     */
    private void addOrEditGoods(Goods g, boolean onlyModifyPrice) {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }
        if (getContext() == null) {
            LogUtil.E("dialog getContext is null");
            return;
        }
        CreateGoodsNewDialog dialog = new CreateGoodsNewDialog(getContext(), "", g);
        // onEditClick passes false and the adapter's edit callback passes true.
        dialog.setModifyPrice(onlyModifyPrice);
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {
            // After the dialog closes, 1 reloads the current kind through showGoodsList, 2 clears
            // the whole goods cache and rebuilds the screen with initData, and any other value
            // changes nothing.
            int needRefreshGoodsList = dialog.isNeedRefreshGoodsList();
            if (needRefreshGoodsList == 1) {
                LogUtil.D("-== 刷新当前选中分类数据 ==-");
                refreshCurrentSelectedGoodsList();
            } else if (needRefreshGoodsList == 2) {
                LogUtil.D("-== 清除缓存，重新加载 ==-");
                allGoodsMap.clear();
                initData();
            }
        });
    }

    /**
     * 添加常用和移除常用
     */
    @Override
    public void addOrRemoveUsually(Goods g, boolean isAddOp) {
        // Both cases edit only the cached frequently-used list, and only when the first top kind
        // is the frequently-used one.
        if (isAddOp) {
            //直接添加到常用分类
            GoodsKind usuallyKind = showBigKindList.get(0);
            if (usuallyKind != null && usuallyKind.getId() == Integer.MAX_VALUE) {
                if (allGoodsMap.get(usuallyKind) == null) {
                    allGoodsMap.put(usuallyKind, new ArrayList<>());
                }
                List<Goods> usuallyGoods = allGoodsMap.get(usuallyKind);
                if (usuallyGoods != null) {
                    // defaultOrder 0 appends the new goods at the end; any other value puts it
                    // first.
                    if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                        usuallyGoods.add(g);
                    } else {
                        usuallyGoods.add(0, g);
                    }
                }
            }
        } else {
            //直接从常用分类删除
            GoodsKind usuallyKind = showBigKindList.get(0);
            if (usuallyKind != null && usuallyKind.getId() == Integer.MAX_VALUE) {
                List<Goods> usuallyGoods = allGoodsMap.get(usuallyKind);
                if (usuallyGoods != null) {
                    for (Goods goods : usuallyGoods) {
                        if (goods.getId() == g.getId()) {
                            // Matching is by id, so the cached copy is changed even when g is a
                            // different object; the break right after remove ends the for-each
                            // before its iterator advances again, so no
                            // ConcurrentModificationException is thrown.
                            goods.setUsually(0);
                            usuallyGoods.remove(goods);
                            break;
                        }
                    }
                }
            }
            //如果当前页面是常用分类，则直接从列表去掉
            if (crrentSelectIsUsually()) {
                // When the frequently-used kind is on screen, the goods is also taken off the
                // displayed list; the same break rule applies.
                for (Goods goods : mCurrentSelectGoodsList) {
                    if (goods.getId() == g.getId()) {
                        mCurrentSelectGoodsList.remove(goods);
                        break;
                    }
                }
                quickPriceAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Carries a shelf or price change made in one place onto the other copy of the same goods. p
     * null means shelf state, where true writes 0 and false writes 1; otherwise the price text is
     * copied and parsed. From a normal kind the copy is in the frequently-used list; from the
     * frequently-used kind it is in the goods' own kind, loaded on demand.
     */
    private void changeUsuallyGoods(int gooodsId, boolean isOffGoods, String p) {
        GoodsKind currentSelectKinds = mFitPagerAdapter.getSelectedGoodsKind();
        if (currentSelectKinds.getId() != Integer.MAX_VALUE) {
            //只需要改变常用分类的状态
            GoodsKind usuallyKind = null;
            for (GoodsKind kind : showBigKindList) {
                if (kind.getId() == Integer.MAX_VALUE) {
                    usuallyKind = kind;
                    break;
                }
            }
            if (usuallyKind == null) {
                return;
            }
            List<Goods> usuallyGoods = allGoodsMap.get(usuallyKind);
            if (usuallyGoods == null) {
                return;
            }

            for (Goods goods : usuallyGoods) {
                if (goods.getId() == gooodsId) {
                    //修改常用分类中的该商品的值
                    if (p == null) {
                        goods.setIsCanUse(isOffGoods ? 0 : 1);
                    } else {
                        goods.setLast_price(p);
                        goods.setSale_price(Double.parseDouble(p));
                    }
                    break;
                }
            }
        } else {
            //单独处理从常用分类到正常分类
            List<Goods> getGoodList2 = allGoodsMap.get(currentSelectKinds);
            // Nothing happens when the frequently-used goods are not cached.
            if (getGoodList2 == null) {
                return;
            }
            for (Goods goods1 : getGoodList2) {
                if (goods1.getId() == gooodsId) {
                    //从原来的分类中找到该商品的引用类型
                    GoodsKind kind = getGoodsKindByIdFromMap(goods1.getCat_id());
                    if (kind == null) {
                        return;
                    }
                    // The goods' own kind may not be cached yet; it is queried here on first use,
                    // so this path can read from the database.
                    if (allGoodsMap.get(kind) == null) {
                        ProductWrapper2Options options = getProductWrapper2Options(kind);
                        PagerWrapper<GoodsQueryWrapper> getGoodsList = productWrapper2.queryGoodsByOptions(options);
                        if (getGoodsList != null) {
                            List<Goods> getGoodList = getGoodsList.getData().getGoods();
                            allGoodsMap.put(kind, getGoodList);
                        }
                    }
                    List<Goods> goodsList5 = allGoodsMap.get(kind);
                    if (goodsList5 == null) {
                        return;
                    }
                    for (Goods goods : goodsList5) {
                        if (goods.getId() == goods1.getId()) {
                            if (p == null) {
                                goods.setIsCanUse(isOffGoods ? 0 : 1);
                            } else {
                                goods.setLast_price(p);
                                goods.setSale_price(Double.parseDouble(p));
                            }
                            break;
                        }
                    }
                    // Only the first frequently-used entry with this id is handled.
                    break;
                }
            }
        }
    }

    @OnClick(R.id.btn_search)
    void btnOnClick() {
        // Repeated taps or Enter presses arriving in quick succession are dropped.
        if (ButtonUtils.isFastDoubleClick(R.id.btn_search)) {
            LogUtil.I("fast click");
            return;
        }

        String keyWord = editTextSearch.getText().toString();
        // Newlines are stripped before the empty check, so a keyword made only of line breaks is
        // rejected.
        keyWord = keyWord.replaceAll("\n", "");

        if (BaseUtil.isNull(keyWord)) {
            DialogShowManager.show(getString(R.string.please_first), getContext());
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(getContext(), getString(R.string.searching));
        loadingDialog.show();
        String finalKeyWord = keyWord;
        // Search runs in menu mode with the menu's id when a menu is loaded, and with id 0
        // otherwise.
        new CtrlTask<List<Goods>>(() ->
                CtrlResult.createSuccessResult(CashierFunc.newInstance().
                        getGoodsByKeyword(finalKeyWord, menuGoods != null, menuGoods != null ? menuGoods.getId() : 0, menuGoods)), new CtrlTask.ICtrlResp<List<Goods>>() {
            @Override
            public void onSuccess(CtrlResult<List<Goods>> result) {
                loadingDialog.dismiss();
                // The box is cleared and the keyboard hidden on every successful search, even one
                // with no results.
                editTextSearch.getText().clear();
                ButtonUtils.hideSoftInput(btnSearch.getWindowToken());
                List<Goods> goodsList = result.getData();
                if (goodsList.isEmpty()) {
                    AppHandler.showUIToast(getString(R.string.no_again));
                    return;
                }

                dealSearchResult(goodsList);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Goods>> result) {
                AppHandler.showUIToast(getString(R.string.no_again) + "!");
                loadingDialog.dismiss();
            }
        }).exec();
    }

    /**
     * 处理搜索后的数据
     */
    private void dealSearchResult(List<Goods> goodsList) {
        // Several results open a chooser; a single result is used directly; an empty list never
        // reaches here.
        if (goodsList.size() > 1) {
            SearchGoodsDialog dialog = new SearchGoodsDialog(getContext());
            dialog.setSearchGoodsList(goodsList);
            dialog.show();
            dialog.setOnClickOk(v -> {
                Goods getGoods = dialog.getGoods();

                if (getGoods == null) {
                    AppHandler.showUIToast(getString(R.string.please_goods) + "!");
                    return;
                }
                dialog.dismiss();
                int id = getGoods.getId();
                // A goods with a parentId above 0 is opened through its parent, so a result with
                // id 120 and parentId 57 opens goods 57.
                operateSearchResult(getGoods.getParentId() > 0 ? getGoods.getParentId() : id);
            });
        } else if (goodsList.size() == 1) {
            Goods goods = goodsList.get(0);
            if (goods == null) {
                return;
            }
            int id = goods.getId();
            operateSearchResult(goods.getParentId() > 0 ? goods.getParentId() : id);
        }
    }

    /**
     * 处理搜索结果
     *
     * @param id 商品ID
     */
    private void operateSearchResult(int id) {
        // Reloads the goods by id from GoodsDB, then swaps it for the instance in allGoodsMap,
        // loading its kind if needed, so later edits and scrolling use the object the list shows.
        // A goods absent from the database ends in the failure toast.
        new CtrlTask<Goods>(() -> {
            GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
            Goods goods = goodsDB.selectGoodsById(String.valueOf(id));
            if (goods == null) {
                return CtrlResult.createErrorResult("没查出来商品？");
            }
            GoodsKind entry = getGoodsKindByIdFromMap(goods.getCat_id());
            if (allGoodsMap.get(entry) == null && entry != null) {
                ProductWrapper2Options options = getProductWrapper2Options(entry);
                PagerWrapper<GoodsQueryWrapper> getGoodsList = productWrapper2.queryGoodsByOptions(options);
                if (getGoodsList != null) {
                    List<Goods> getGoodList = getGoodsList.getData().getGoods();
                    allGoodsMap.put(entry, getGoodList);
                }
            }

            List<Goods> getGoodList = allGoodsMap.get(entry);
            if (getGoodList != null) {
                for (Goods goods1 : getGoodList) {
                    if (goods1.getId() == id) {
                        goods = goods1;
                        break;
                    }
                }
            }

            return CtrlResult.createSuccessResult(goods);
        }, new CtrlTask.ICtrlResp<Goods>() {
            @Override
            public void onSuccess(CtrlResult<Goods> result) {
                Goods goods = result.getData();
                if (goods == null) {
                    AppHandler.showUIToast(getString(R.string.no_again) + "!");
                    return;
                }
                if (getContext() == null) {
                    LogUtil.E("dialog getContext is null");
                    return;
                }
                // HSJ moves the bars to the goods' kind: if cat_id is a first-bar kind, go2
                // selects it; otherwise the kind is looked up as a child of some first-bar kind,
                // through the menu when one exists, and go selects both levels. A kind found
                // nowhere ends silently. Other flavors open the edit dialog instead.
                if (FlavorUtil.isHSJ()) {
                    int bigId = Integer.parseInt(goods.getCat_id());
                    int position = getTitleIndex(showBigKindList, bigId);
                    if (position == -1) {
                        TypeEntry typeEntry;
                        if (menuGoods != null) {
                            typeEntry = getPositionMenu(bigId);
                        } else {
                            typeEntry = getPosition(bigId);
                        }
                        if (typeEntry != null) {
                            //大分类不相同，移动
                            go(goods, typeEntry);
                        }
                    } else {
                        //大分类相同
                        go2(goods, bigId, position);
                    }

                } else {
                    onEditGoods(goods, false);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Goods> result) {
                AppHandler.showUIToast(getString(R.string.no_again) + "!");
            }
        }).exec();
    }

    /**
     * Selects the parent, rebuilds the second bar, then loads the first child's goods or the
     * parent's own; after the load it scrolls the first bar to its selection and the list to g, or
     * to row 0 when g is not in the loaded list.
     */
    private void go2(Goods g, int bigId, int position) {
        mFitPagerAdapter.setSelectedPosition(kind -> kind.getId() == bigId);

        //展示二级分类
        showSecondKindList(bigId);

        //展示二级分类下的全部商品，如果二级分类为空，则展示一级分类下的全部商品
        int catId;
        if (!showSmallKindList.isEmpty()) {
            //展示二级分类下第一个分类ID的商品数据
            catId = showSmallKindList.get(0).getId();
        } else {
            catId = bigId;
        }
        showGoodsList(catId, list -> {
            smoothMoveToPositionNew(mFitPagerAdapter);
            smoothMoveToPosition(recyclerViewThree, getIndex(list, g));
        });
    }

    private void smoothMoveToPositionNew(PagerRcvAdapter<GoodsKind> mFitPagerAdapter) {
        mFitPagerAdapter.smoothMoveToSelectedPosition();
    }

    /**
     * 一级分类不同的情况
     */
    private void go(Goods g, TypeEntry typeEntry) {
        // Selects the parent and scrolls to it, shows the second bar for that parent, selects the
        // child with secondId and scrolls to it, then loads that child's goods and scrolls the
        // list to g.
        mFitPagerAdapter.setSelectedPosition(kind -> typeEntry.firstId == kind.getId());
        smoothMoveToPositionNew(mFitPagerAdapter);

        //设置二级分类可见
        mAutoFitViewPagerSecondKind.setVisibility(View.VISIBLE);
        //展示二级分类
        showSecondKindList(typeEntry.firstId);

        // Runs after showSecondKindList, which had selected the first child, so the searched child
        // replaces that selection.
        mFitPagerAdapterSecondKind.setSelectedPosition(kind -> typeEntry.secondId == kind.getId());
        smoothMoveToPositionNew(mFitPagerAdapterSecondKind);

        showGoodsList(typeEntry.secondId, list -> {
            smoothMoveToPosition(recyclerViewThree, getIndex(list, g));
        });
    }


    /**
     * 查找二级分类所在的一级、二级分类位置（菜单模式）
     *
     * @param catid 二级分类ID
     */
    private TypeEntry getPositionMenu(int catid) {
        // Walks first-bar kinds in order and asks CashierFunc for each one's child kinds in menu
        // mode, sorted with Collections.sort, so GoodsKind's natural order defines secondPosition.
        // Returns the first match with both ids and positions, or null.
        TypeEntry entry = new TypeEntry();
        if (showBigKindList != null && !showBigKindList.isEmpty()) {
            for (int k = 0; k < showBigKindList.size(); k++) {
                GoodsKind bigEntry = showBigKindList.get(k);
                List<GoodsKind> secondEntries = CashierFunc.newInstance().getGoodSmallKindListDisMenuOrderByCode(false, bigEntry.getId() + "", menuGoodses, false);
                Collections.sort(secondEntries);
                for (int i = 0; i < secondEntries.size(); i++) {
                    if (secondEntries.get(i).getId() == catid) {
                        entry.firstId = bigEntry.getId();
                        entry.firstPosition = k;
                        entry.secondId = secondEntries.get(i).getId();
                        entry.secondPosition = i;
                        return entry;
                    }

                }
            }
        }
        return null;
    }

    /**
     * 删除编辑框中光标前的一个字符
     *
     * @param position 光标位置
     */
    public void deleteEditValue(int position) {
        // Deletes the one character before the cursor: with abcd and the cursor at 3, delete(2, 3)
        // leaves abd. A cursor at 0, or -1 when there is none, deletes nothing.
        if (position <= 0) {
            return;
        }
        Editable editable = editTextSearch.getText();
        editable.delete(position - 1, position);
    }

    /**
     * 获取编辑框的光标位置
     */
    public int getEditSelection() {
        // TextView.getSelectionStart returns -1 when there is no cursor, which deleteEditValue
        // treats as nothing to delete.
        return editTextSearch.getSelectionStart();
    }

    /**
     * 查找二级分类所在的一级、二级分类位置
     *
     * @param catId 二级分类ID
     */
    private TypeEntry getPosition(int catId) {
        // Same search as getPositionMenu, but child kinds come from CashierFunc.getSecondKind
        // without the menu.
        TypeEntry entry = new TypeEntry();
        if (showBigKindList != null && !showBigKindList.isEmpty()) {
            for (int k = 0; k < showBigKindList.size(); k++) {
                GoodsKind bigEntry = showBigKindList.get(k);
                List<GoodsKind> secondEntries = CashierFunc.newInstance().getSecondKind(bigEntry.getId() + "");
                Collections.sort(secondEntries);
                for (int i = 0; i < secondEntries.size(); i++) {
                    if (secondEntries.get(i).getId() == catId) {
                        entry.firstId = bigEntry.getId();
                        entry.firstPosition = k;
                        entry.secondId = secondEntries.get(i).getId();
                        entry.secondPosition = i;
                        return entry;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Where a child kind sits: the parent's id and index in showBigKindList, and the child's id
     * and index in its sorted child list.
     */
    private class TypeEntry {
        private int firstPosition;
        private int firstId;
        private int secondPosition;
        private int secondId;
    }

    /**
     * Index of the first kind with this id, or -1 when the list is null, empty or has no match.
     */
    private int getTitleIndex(List<GoodsKind> showBigKindList, int catid) {
        if (showBigKindList != null && !showBigKindList.isEmpty()) {
            for (int i = 0; i < showBigKindList.size(); i++) {
                if (showBigKindList.get(i).getId() == catid) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 返回商品在列表中的位置，找不到时返回0
     */
    private int getIndex(List<Goods> list, Goods getGoods) {
        // Returns 0 for a null goods, an empty list or no id match, so scrolling falls back to the
        // top row.
        if (getGoods == null) {
            return 0;
        }
        if (list == null || list.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == getGoods.getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 平滑的跳转到指定索引
     */
    private void smoothMoveToPosition(final RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(mRecyclerView.getChildCount() - 1));
        // Three cases by the target's place against the visible rows. Above them,
        // smoothScrollToPosition is used. Among them, the list scrolls by the child's top offset,
        // bringing it to the top: with rows 10 to 15 visible and target 12, child 2 is measured.
        // Below them, smoothScrollToPosition is called and the target is recorded in mToPosition
        // and mShouldScroll.
        if (position < firstItem) {
            // 跳转位置在第一个可见项之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前

            int movePosition = position - firstItem;

            // Checked against the child count before getChildAt, so only an attached child is
            // measured.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // smoothScrollToPosition 不会有效果，此时调用smoothScrollBy来滑动到指定位置
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @OnClick(R.id.btn_goods_create)
    public void createClick() {
        // A null goods starts the same permission check and dialog used for editing.
        checkGoodsCreateAndEditPermission(null, false);
    }

    @OnClick(R.id.btn_category_create)
    public void createCategory() {
        // Offline mode blocks category creation; the dialog's result is not read back, so the bars
        // are not reloaded here.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }

        CreateCategoryDialog dialog = new CreateCategoryDialog(getContext());
        dialog.show();
    }

    @OnClick(R.id.btn_goods_order)
    public void sortClick() {
        // Needs a loaded current list. The leaf kind's cache entry is seeded with a copy of the
        // current list when absent, so the dialog gets a full list to sort alongside the displayed
        // goods and the first-bar kind id.
        if (mCurrentSelectGoodsList == null || mCurrentSelectGoodsList.isEmpty()) {
            AppHandler.showUIToast(getString(R.string.please_select_category_modify_goods_and_sort));
            return;
        }

        GoodsKind goodsKind = getCurrentSelectKinds();
        if (allGoodsMap.get(goodsKind) == null) {
            allGoodsMap.put(goodsKind, new ArrayList<>(mCurrentSelectGoodsList));
        }

        List<Goods> allGDList = allGoodsMap.get(goodsKind);

        LogUtil.I("allGDList.size = " + (allGDList == null ? 0 : allGDList.size()));

        GoodsSortDialog dialog = new GoodsSortDialog(getContext());
        dialog.setAllGoods(allGDList);
        dialog.setGoodsList(mCurrentSelectGoodsList);
        dialog.setKindId(mFitPagerAdapter.getSelectedGoodsKind().getId());
        dialog.show();
        dialog.setOnClickOk(v -> {
            dialog.dismiss();
            // On OK the displayed list and the cached list are each refilled in place from the
            // dialog, so other holders of those list objects see the new order; the cache gets a
            // new list only if it had none.
            mCurrentSelectGoodsList.clear();
            mCurrentSelectGoodsList.addAll(dialog.getGoodsList());
            List<Goods> sortList = new ArrayList<>(dialog.getAllGoods());

            if (goodsKind != null) {
                if (allGDList == null) {
                    allGoodsMap.put(goodsKind, sortList);
                } else {
                    allGDList.clear();
                    allGDList.addAll(sortList);
                }
            }

            quickPriceAdapter.notifyDataSetChanged();
        });

    }

    /**
     * True only when the leaf kind from getCurrentSelectKinds has the frequently-used id.
     */
    private boolean crrentSelectIsUsually() {
        GoodsKind goodsKind = getCurrentSelectKinds();
        if (goodsKind == null) {
            return false;
        }
        return (goodsKind.getId() == Integer.MAX_VALUE);
    }

    /**
     * Fired after showGoodsList has handed a newly loaded list to the adapter.
     */
    public interface GoodsListUpdateListener {
        void onGoodsListUpdate(List<Goods> goodsList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.D("quick fragment onDestroy");
    }

    /**
     * Handles hardware keys for the search box on key-down and returns true in every path, key-up
     * included, so each event counts as handled. Delete keys remove the character before the
     * cursor, Enter runs the search, and other keys except Escape, Back and Caps Lock are offered
     * to scannerUtil.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // Forward delete is treated like backspace and also removes the character before the
            // cursor.
            if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {

                //删除编辑框中的数据
                deleteEditValue(getEditSelection());
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {

                btnSearch.performClick();
            } else if (keyCode != KeyEvent.KEYCODE_ESCAPE && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_CAPS_LOCK) {

                // When the scanner yields text it is appended and the cursor moved to the end, so
                // the next delete or scan acts at the end.
                String code = scannerUtil.getInputCode(event);
                if (!BaseUtil.isNull(code)) {
                    editTextSearch.setText(editTextSearch.getText().toString() + code);
                    editTextSearch.setSelection(editTextSearch.getText().length());
                    return true;
                }

            }

        }
        return true;
    }
}
