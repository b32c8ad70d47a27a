/*
 * Shows the bound goods view group from its own layout and starts it from setUpData, in the same
 * way GoodsFragment does.
 */
package com.obberia.cpos.fragment;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.widget.GoodsViewGroup;
import com.obberia.handler.AppHandler;

//估清
public class GuQingFragment extends BaseFragment {
    @BindView(R.id.goodsview_guqing)
    GoodsViewGroup goodsViewGroup;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_guqing;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // Deferred by 300 ms on the UI handler, so init does not run within setUpData itself.
        AppHandler.getUIHandler().postDelayed(() -> {
            goodsViewGroup.init();
        }, 300);

    }
}
