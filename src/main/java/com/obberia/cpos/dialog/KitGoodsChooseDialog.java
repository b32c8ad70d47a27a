/*
 * A full-screen dialog that lets the user pick goods, or only categories, from a GoodsView grid
 * and reports the choice to the caller when save is pressed. Each onStart resets the GoodsView,
 * applies the preset selection and the category-only mode (type 2), and reloads it with the fixed
 * query params. The loading dialog stays up until the view reports that it has finished
 * initialising. On save, a background CtrlTask builds the result and then dismisses the dialog. If
 * the new callback is set, it receives the view's loading info; otherwise the view's nested
 * selection map is flattened into SaveCallbackData and sent to the old callback according to type.
 * type, isInclude, the callbacks and defaultSelectInfo are read only in onStart and on save, so
 * they must be set before the dialog is shown.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvAdapter;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvConfigBean;
import com.obberia.cpos.adapter.general_adapter.impl.CashGoodsRcvImpl;
import com.obberia.cpos.adapter.general_adapter.impl.GoodsGeneralSameImpl;
import com.obberia.cpos.appinterface.OnKitChooseGoodsCallback;
import com.obberia.cpos.appinterface.OnKitChooseGoodsNewCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.goods_view.GoodsView;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.db.entity.GoodsKind;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件商品选择Dialog
 */
public class KitGoodsChooseDialog extends BaseDialog {
    private Button saveBtn;
    private GoodsView mGoodsView;
    /**
     * The fixed query handed to GoodsView on every onStart. It is built once per dialog instance,
     * so every reload uses the same filters: usable goods only, all stores, no goods-type
     * restriction, no packages.
     */
    private final GoodsQueryParams params = new GoodsQueryParams.Builder()
            .usually(false)
            .filterGuige(true)
            .isShowPackage(false)
            .isCanUse(GoodsQueryParams.FilterState.ONLY_YES)
            .store(GoodsQueryParams.FilterState.ALL)
            .goodsType(GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
            .build();
    /**
     * Nested tree keyed by root kind, then sub-kind, then the goods under it; select() reads it,
     * and a single null sub-kind key means the root holds goods directly.
     */
    private LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map;
    /**
     * Array from BaseUtil.getColumnAndFontSize(); only index 2 is read here, as the default grid
     * span count.
     */
    private int[] cols;
    /**
     * Read once when the dialog is constructed; a goods-visible value of 2 overrides the
     * configured span count.
     */
    private final ConfigBean mSaleConfigBean = BaseUtil.getSaleConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_kit_goods_choose);
        cols = BaseUtil.getColumnAndFontSize();
        // For example, if cols[2] is 4 but getGoodsVisible() returns 2, the grid is built with 5
        // columns instead.
        int spanCount = cols[2];
        if(mSaleConfigBean.getGoodsVisible() == 2){
            spanCount = 5;
        }
        mGoodsView = findViewById(R.id.gv_choose);
        // The same config bean is shared by the item impl and the adapter, so both see the select
        // type set here.
        GeneralRcvConfigBean bean = new GeneralRcvConfigBean();
        bean.setSelectType(2);
        CashGoodsRcvImpl impl = new CashGoodsRcvImpl(bean);
        // The impl pulls the current query params lazily from the GoodsView instead of holding a
        // copy, so it always sees what the view last loaded.
        impl.setOnProductWrapper2ParamsCallback(() -> {
            return mGoodsView != null ? mGoodsView.getParams() : null;
        });
        mGoodsView.setRcvGoodsAdapter(new GeneralRcvAdapter<>(
                getContext(),
                new ArrayList<>(),
                impl,
                new GoodsGeneralSameImpl(),
                bean
        ));

        mGoodsView.setRcvGoodsLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Gives every cell the dp_5 dimension as padding on all four sides; onDraw only delegates
        // and draws nothing extra.
        mGoodsView.addRcvGoodsItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.onDraw(c, parent, state);
                    }

                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.set(
                                getContext().getResources().getDimensionPixelSize(R.dimen.dp_5),
                                getContext().getResources().getDimensionPixelSize(R.dimen.dp_5),
                                getContext().getResources().getDimensionPixelSize(R.dimen.dp_5),
                                getContext().getResources().getDimensionPixelSize(R.dimen.dp_5)
                        );
                    }
                }
        );

        // Routes the GoodsView's own progress messages to the same shared loading dialog that this
        // dialog uses.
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

        // Pull-to-refresh is turned off and load-more is turned on, so only scrolling to the end
        // makes the view request more rows.
        SmartRefreshLayout refreshLayout = mGoodsView.getRefreshLayout();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        saveBtn = findViewById(R.id.btn_save_kit_choose);
        setOkView(saveBtn);
        saveBtn.setOnClickListener(v -> {
            // Ignores a rapid second tap on the same button id, so two save tasks are not started
            // at once.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }

            //如果设置了新回调接口，则不走旧接口
            if(null != mOnKitChooseGoodsNewCallback){
                // New path: the task fetches the view's loading info and stamps isInclude onto it.
                // Success dismisses the dialog before calling the callback; failure or cancel
                // dismisses it with a toast. The return after exec keeps the old callback from
                // also firing when both callbacks are set.
                showLoadingMsg("保存中...");
                new CtrlTask<>(
                        () -> {
                            final GoodsAndCategoryLoadingInfo loadingInfo = mGoodsView.getLoadingInfo();
                            loadingInfo.setIsInclude(isInclude);
                            return CtrlResult.createSuccessResult(loadingInfo);
                        },
                        new CtrlTask.ICtrlResp<GoodsAndCategoryLoadingInfo>() {
                            @Override
                            public void onSuccess(CtrlResult<GoodsAndCategoryLoadingInfo> ctrlResult) {
                                hideLoadingMsg();
                                dismiss();
                                mOnKitChooseGoodsNewCallback.onGoodsAndCategoryLoadingInfo(ctrlResult.getData());
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<GoodsAndCategoryLoadingInfo> ctrlResult) {
                                hideLoadingMsg();
                                dismiss();
                                AppHandler.showUIToast("保存失败");
                            }
                        }
                ).exec();

                LogUtil.I("设置了新回调接口，则不走旧接口");
                return;
            }

            //先根据map数据 转换成商品id 和 categoryList
            if(null != onKitChooseGoodsCallback){
                showLoadingMsg("保存中...");
                new CtrlTask<>(
                        () -> {
                            // The builder and the lists are attached to the result object before
                            // the loop fills them. The same instances therefore arrive in
                            // onSuccess already populated.
                            final SaveCallbackData saveCallbackData = new SaveCallbackData();
                            saveCallbackData.setIsInclude(isInclude);
                            saveCallbackData.setType(type);


                            final StringBuilder stringBuilder = new StringBuilder();
                            saveCallbackData.setStringBuilder(stringBuilder);

                            final List<BillSchemeProduceGoods> produceGoodsList = new ArrayList<>();
                            saveCallbackData.setProduceGoodsList(produceGoodsList);

                            final List<BillSchemeProduceCategory> produceCategories = new ArrayList<>();
                            saveCallbackData.setProduceCategories(produceCategories);

                            final List<Integer> goodsIdList = new ArrayList<>();
                            saveCallbackData.setGoodsIdList(goodsIdList);


                            //转换数据
                            final HashMap<GoodsKind, HashMap<GoodsKind, List<Goods>>> resultDataMap = mGoodsView.getResultDataMap();
                            if(null != resultDataMap){
                                for (Map.Entry<GoodsKind, HashMap<GoodsKind, List<Goods>>> entry : resultDataMap.entrySet()) {

                                    final GoodsKind rootKind = entry.getKey();
                                    final HashMap<GoodsKind, List<Goods>> value = entry.getValue();

                                    for (Map.Entry<GoodsKind, List<Goods>> mapEntry : value.entrySet()) {
                                        final GoodsKind categoryKind = mapEntry.getKey();
                                        final List<Goods> goodsList = mapEntry.getValue();

                                        // Category mode emits one category per inner entry and
                                        // ignores the goods list, so goodsIdList stays empty for
                                        // type 2.
                                        if(type == 2){

                                            int categoryId = 0;
                                            String categoryName = "";

                                            // For example, a root kind with a null sub-key yields
                                            // the root's own id and name as the chosen category.
                                            if(null == categoryKind){
                                                //如果类别为空，默认选中根节点的类别
                                                categoryId = rootKind.getId();
                                                categoryName = rootKind.getCat_name();
                                            }else{
                                                categoryId = categoryKind.getId();
                                                categoryName = categoryKind.getCat_name();
                                            }

                                            //构造分类对象
                                            final BillSchemeProduceCategory produceCategory = new BillSchemeProduceCategory();
                                            produceCategory.setCategory_id(categoryId);
                                            // The isInclude value is copied unchanged into the
                                            // exclude field of each category.
                                            produceCategory.setExclude(isInclude);
                                            produceCategories.add(produceCategory);

                                            stringBuilder.append(categoryName);
                                            stringBuilder.append(",");
                                        }else{
                                            // All modes except 2 collect goods ids and display
                                            // names. For example, name Cola with standard 500ml
                                            // becomes "Cola(500ml)", and with no standard it stays
                                            // "Cola".
                                            if(null != goodsList){
                                                for (Goods goods : goodsList) {
                                                    goodsIdList.add(goods.getId());
                                                    final String standardName = goods.getStandardName();
                                                    if(BaseUtil.isNull(standardName)){
                                                        stringBuilder.append(goods.getGoods_name());
                                                        stringBuilder.append(",");
                                                    }else{
                                                        String goodsName =
                                                                String.format("%s(%s)",
                                                                        goods.getGoods_name(), standardName);
                                                        stringBuilder.append(goodsName);
                                                        stringBuilder.append(",");
                                                    }


                                                    //如果是子商品，则需要生成对应的子商品列表
                                                    if(type == 1){
                                                        final BillSchemeProduceGoods produceGoods = new BillSchemeProduceGoods();
                                                        produceGoods.setGoods_id(goods.getId());
                                                        produceGoods.setExclude(isInclude);
                                                        produceGoods.setGoodsName(goods.getGoods_name());
                                                        produceGoodsList.add(produceGoods);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }

                                // Trims the trailing separator, e.g. "A,B," becomes "A,B". The
                                // length check keeps an empty builder from getting a negative
                                // length.
                                if(stringBuilder.length() > 0){
                                    //干掉最后的“，”
                                    stringBuilder.setLength(stringBuilder.length() - 1);
                                }
                            }

                            return CtrlResult.createSuccessResult(saveCallbackData);
                        },
                        new CtrlTask.ICtrlResp<SaveCallbackData>() {
                            @Override
                            public void onSuccess(CtrlResult<SaveCallbackData> ctrlResult) {
                                hideLoadingMsg();
                                dismiss();
                                final SaveCallbackData data = ctrlResult.getData();
                                if(null != data){
                                    final StringBuilder stringBuilder = data.getStringBuilder();
                                    final List<Integer> goodsIdList = data.getGoodsIdList();
                                    final List<BillSchemeProduceGoods> produceGoodsList = data.getProduceGoodsList();
                                    final List<BillSchemeProduceCategory> produceCategories = data.getProduceCategories();


                                    if(type == 1){
                                        //通过子商品列表反馈回去
                                        onKitChooseGoodsCallback.onChooseGoods(produceGoodsList);

                                        //带入商品名字的字符串反馈回去
                                        onKitChooseGoodsCallback.onChooseGoodsStr(goodsIdList, stringBuilder.toString());
                                    }else if(type == 2){

                                        //带入品类名字的字符串反馈回去
                                        onKitChooseGoodsCallback.onChooseGoodsStr(goodsIdList, stringBuilder.toString());

                                        //通过品类ID的列表反馈回去
                                        onKitChooseGoodsCallback.onChooseCategory(produceCategories);
                                    }else{
                                        onKitChooseGoodsCallback.onChooseGoodsStr(goodsIdList, stringBuilder.toString());
                                    }
                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<SaveCallbackData> ctrlResult) {
                                hideLoadingMsg();
                                dismiss();
                                AppHandler.showUIToast("保存失败");
                            }
                        }
                ).exec();
            }


        });
    }


    //隐藏loading框
    private void hideLoadingMsg(){
        // Goes through the shared loading-dialog singleton, the same one the GoodsView progress
        // callback drives.
        PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
    }


    //显示loading提示框
    private void showLoadingMsg(String msg){
        // Shows the shared loading dialog with the given text; each show is paired with
        // hideLoadingMsg on every completion path of its task.
        PosMainLoadingDialogManager.getInstance().showLoadingMsg(msg);
    }


    /**
     * 多选品类，选中或者取消选中一个品类，联动该品类下的所有商品选中或取消选中状态
     * @param currentCategory 当前品类
     * @param select true：选中模式，false：取消选中模式
     */
    private void select(GoodsKind currentCategory, boolean select){

        // Fetches the sub-map for the given root category from map. Its keys are sub-categories,
        // or a single null key when the root has none.
        final Map<GoodsKind, List<Goods>> goodsKindListMap = this.map.get(currentCategory);
        final List<GoodsKind> goodsKindList = new ArrayList<>(goodsKindListMap.keySet());

        //判断是否是单独的商品类
        boolean debug = goodsKindList.size() == 1 && goodsKindList.get(0) == null;


        //只有一个商品类,也就是没有品类了。
        if(debug){
            final List<Goods> goodsList = goodsKindListMap.get(goodsKindList.get(0));
            for (Goods goods : goodsList) {
                goods.setChecked(select);
            }
        }else{

            // Otherwise each sub-category and every goods item under it get the same checked flag,
            // so selecting a root cascades two levels down.
            for (GoodsKind goodsKind : goodsKindList) {
                goodsKind.setChecked(select);
                final List<Goods> goodsList = goodsKindListMap.get(goodsKind);
                for (Goods goods : goodsList) {
                    goods.setChecked(select);
                }
            }
        }

    }
    private OnKitChooseGoodsCallback onKitChooseGoodsCallback;
    private OnKitChooseGoodsNewCallback mOnKitChooseGoodsNewCallback;
    /**
     * Chooses the save output: 1 gives goods plus produce-goods rows, 2 gives categories only and
     * shows categories only; any other value gives just goods ids and names.
     */
    private int type; //子商品：1，品类：2
    /**
     * Passed unchanged into the loading info and into every exclude field built on save.
     */
    private int isInclude; //是否为排除
    /**
     * Takes a caller-given theme; the one-argument constructor delegates here with the full-screen
     * style.
     */
    public KitGoodsChooseDialog(Context context, int themeResId) {
        super(context, themeResId);

    }


    public void setType(int type) {
        this.type = type;
    }

    public void setIsInclude(int isInclude){
        this.isInclude = isInclude;
    }

    public void setOnKitChooseGoodsCallback(OnKitChooseGoodsCallback onKitChooseGoodsCallback) {
        this.onKitChooseGoodsCallback = onKitChooseGoodsCallback;
    }

    public void setOnKitChooseGoodsNewCallback(OnKitChooseGoodsNewCallback onKitChooseGoodsNewCallback) {
        mOnKitChooseGoodsNewCallback = onKitChooseGoodsNewCallback;
    }

    //处理默认选中项目
    private GoodsAndCategoryLoadingInfo defaultSelectInfo;

    //设置默认选中的品类和商品
    public void setDefaultSelectInfo(GoodsAndCategoryLoadingInfo defaultSelectInfo) {
        // Only stored here; it is handed to the GoodsView on the next onStart, after the reset.
        this.defaultSelectInfo = defaultSelectInfo;
    }

    /**
     * Convenience constructor that opens the dialog with the app's full-screen theme.
     */
    public KitGoodsChooseDialog(Context context) {
        this(context, R.style.AppCompatFullScreenStyle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //显示加载框
        showLoadingMsg(
                ApplicationUtil.getApp1().getString(R.string.current_loading_please_wait));

        //重置加载方法
        mGoodsView.reset();
        mGoodsView.setDefaultSelectInfo(defaultSelectInfo);
        //如果是品类，则只显示品类，不显示商品
        mGoodsView.setOnlyShowCategory(type == 2);

        mGoodsView.updateProductWrapper2Params(params, new GoodsView.InitParamCallback() {
            @Override
            public void onInitParamsSuccess() {
                //隐藏加载框
                hideLoadingMsg();
            }

            @Override
            public void onInitParamsFailOrCancel() {
                hideLoadingMsg();
            }
        });
    }

    /**
     * Carries the old-path result from the background task to onSuccess. The lists start empty, so
     * a null selection map still gives non-null getters.
     */
    public static class SaveCallbackData{

        private int isInclude; //是否为排除
        private int type; //子商品：1，品类：2

        private StringBuilder stringBuilder = new StringBuilder();
        private List<Integer> goodsIdList = new ArrayList<>();
        private List<BillSchemeProduceGoods> produceGoodsList = new ArrayList<>();
        private List<BillSchemeProduceCategory> produceCategories = new ArrayList<>();

        public StringBuilder getStringBuilder() {
            return stringBuilder;
        }

        public void setStringBuilder(StringBuilder stringBuilder) {
            this.stringBuilder = stringBuilder;
        }

        public List<Integer> getGoodsIdList() {
            return goodsIdList;
        }

        public void setGoodsIdList(List<Integer> goodsIdList) {
            this.goodsIdList = goodsIdList;
        }

        public List<BillSchemeProduceGoods> getProduceGoodsList() {
            return produceGoodsList;
        }

        public void setProduceGoodsList(List<BillSchemeProduceGoods> produceGoodsList) {
            this.produceGoodsList = produceGoodsList;
        }

        public List<BillSchemeProduceCategory> getProduceCategories() {
            return produceCategories;
        }

        public void setProduceCategories(List<BillSchemeProduceCategory> produceCategories) {
            this.produceCategories = produceCategories;
        }


        public int getIsInclude() {
            return isInclude;
        }

        public void setIsInclude(int isInclude) {
            this.isInclude = isInclude;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
