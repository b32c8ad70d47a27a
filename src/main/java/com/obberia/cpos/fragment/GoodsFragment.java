/*
 * Shows the bound goods view group and starts it from setUpData.
 */
package com.obberia.cpos.fragment;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.widget.GoodsViewGroup;
import com.obberia.handler.AppHandler;

public class GoodsFragment extends BaseFragment {
    @BindView(R.id.goodsview_goods)
    GoodsViewGroup goodsViewGroup;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_goods;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // init runs 300 ms later on the UI handler rather than inside setUpData itself.
        AppHandler.getUIHandler().postDelayed(() -> {
            goodsViewGroup.init();
        }, 300);
    }
}
