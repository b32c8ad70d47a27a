/*
 * Builds the quick price adjustment screen, with a header row of column titles placed above the
 * goods list in the goods view. Each column's width is set against the screen width. For the HSJ
 * flavor, the code hides the edit column and the goods, category and sort buttons. A generic
 * recycler adapter gets its row behaviour from a QuickPriceRcvImpl, which reports clicks and edits
 * back to this fragment through the two callback interfaces. setUpData gives the goods view the
 * query parameters that decide which goods it lists.
 */
package com.obberia.cpos.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvAdapter;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvConfigBean;
import com.obberia.cpos.adapter.general_adapter.impl.GoodsGeneralSameImpl;
import com.obberia.cpos.adapter.general_adapter.impl.QuickPriceRcvImpl;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.util.LayoutUtil;
import com.obberia.cpos.widget.goods_view.GoodsView;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.safekeyboard.DisplayUtils;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description 改版后的快捷调价页面
 */
public class QuickPriceNewFragment extends BaseFragment implements QuickPriceRcvImpl.QuickOnclick, QuickPriceRcvImpl.EditCallback {

    @BindView(R.id.btn_goods_create)
    Button btnGoodsCreate;
    @BindView(R.id.btn_category_create)
    Button btnCategory;
    @BindView(R.id.btn_category_order)
    Button btnSort;

    @BindView(R.id.goods_view)
    GoodsView mGoodsView;
    /**
     * These header views are looked up in setUpView from the inflated header, not bound by
     * annotation, because the header is not part of the fragment's own layout.
     */
    TextView textViewName,textViewUnit,textViewSpecification,textViewPrice,textViewSwitch, usuallySwitch,
            textViewUp,textViewTop,textViewDown,textViewBottom,textViewEdit;

    private final LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> hashMapHashMap = new LinkedHashMap<>();
    private final SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();
    private GeneralRcvAdapter<Goods> mAdapter;

    @Override
    protected void setUpView() {
        // The goods view is passed as the parent with attachToRoot false, so the header gets
        // layout params suited to that parent but is only attached by the addHeaderView call
        // below.
        View mHeadView = LayoutInflater.from(mGoodsView.getContext()).inflate(R.layout.fragment_quick_price_new_header, mGoodsView, false);
        textViewName = mHeadView.findViewById(R.id.textView_quick_name);
        textViewUnit = mHeadView.findViewById(R.id.textView_quick_unit);
        textViewSpecification = mHeadView.findViewById(R.id.textView_quick_specification);
        textViewPrice = mHeadView.findViewById(R.id.textView_quick_price);
        textViewSwitch = mHeadView.findViewById(R.id.textView_quick_switch);
        usuallySwitch = mHeadView.findViewById(R.id.textView_usually_switch);

        textViewUp = mHeadView.findViewById(R.id.textView_quick_up);
        textViewTop = mHeadView.findViewById(R.id.textView_quick_upTop);
        textViewDown = mHeadView.findViewById(R.id.textView_quick_down);
        textViewBottom = mHeadView.findViewById(R.id.textView_quick_downbottom);
        textViewEdit = mHeadView.findViewById(R.id.textView_quick_price_edit);
        mGoodsView.addHeaderView(mHeadView);
        // All column widths are measured against the full screen width. Without the flavor branch
        // the shares are 20 + 5×10 + 4×5 = 90, and the edit column's 5 in the else branch brings
        // the total to 95.
        int width = DisplayUtils.getScreenWidth(getActivity());
        LayoutUtil.setWidthShort(textViewName,20,width);
        LayoutUtil.setWidthShort(textViewUnit,10,width);
        LayoutUtil.setWidthShort(textViewSpecification,10,width);
        LayoutUtil.setWidthShort(textViewPrice,10,width);
        LayoutUtil.setWidthShort(textViewSwitch,10,width);
        LayoutUtil.setWidthShort(usuallySwitch,10,width);
        LayoutUtil.setWidthShort(textViewUp,5,width);
        LayoutUtil.setWidthShort(textViewTop,5,width);
        LayoutUtil.setWidthShort(textViewDown,5,width);
        LayoutUtil.setWidthShort(textViewBottom,5,width);

        // The name column grows from 20 to 25 here to take the 5 units freed by hiding the edit
        // column, so the total stays at 95 (25 + 50 + 20).
        if (FlavorUtil.isHSJ()){
            //修改快捷调价列布局
            LayoutUtil.setWidthShort(textViewName,25,width);
            //去掉编辑列
            textViewEdit.setVisibility(View.GONE);
            //去掉商品管理入口、修改类别，类别排序按钮
            btnGoodsCreate.setVisibility(View.GONE);
            btnCategory.setVisibility(View.GONE);
            btnSort.setVisibility(View.GONE);
        }
        else {
            LayoutUtil.setWidthShort(textViewEdit,5,width);
        }

        // The config bean and both callback registrations have to be in place before the adapter
        // is built, because they are passed into its constructor.
        final GeneralRcvConfigBean configBean = new GeneralRcvConfigBean();
        configBean.setSelectType(0);
        QuickPriceRcvImpl impl = new QuickPriceRcvImpl();
        impl.setQuickOnclick(this);
        impl.setOnEditCallback(this);
        // The adapter starts with an empty list, and nothing in this class adds rows. What it
        // shows depends on the goods view it is handed to below.
        mAdapter = new GeneralRcvAdapter<>(getContext(), new ArrayList<>(), impl, new GoodsGeneralSameImpl(), configBean);
        mGoodsView.setRcvGoodsAdapter(mAdapter);
        mGoodsView.setRcvGoodsLayoutManager(new LinearLayoutManager(getContext()));

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_quick_price_new;
    }



    @Override
    protected void setUpData() {
        // The query asks for goods flagged as usually used, with guige filtering off and package
        // goods included. It keeps only goods whose can-use state is yes, and it sets no store
        // filter and no goods type restriction.
        GoodsQueryParams builder = new GoodsQueryParams.Builder()
                .usually(true)
                .filterGuige(false)
                .isShowPackage(true)
                .isCanUse(GoodsQueryParams.FilterState.ONLY_YES)
                .store(GoodsQueryParams.FilterState.ALL)
                .goodsType(GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
                .build();
        // The goods view receives these parameters; this call is the fragment's only step that
        // supplies data.
        mGoodsView.updateProductWrapper2Params(builder);
    }

    @Override
    public void onItemClick(int type, int flag, int tvID, String code) {
    }

    @Override
    public void onEdit(Goods goods) {

    }

    @Override
    public void onEditClick(Goods goods, int tag, View view) {

    }

    @Override
    public void addOrRemoveUsually(Goods goods, boolean isIncludeCase) {

    }
}
