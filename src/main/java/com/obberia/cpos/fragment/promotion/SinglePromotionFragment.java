/*
 * Lists the SingleProm entries returned by PromtionManager.getAllEnableSingleProm in a vertical
 * RecyclerView, under two header cells and a flavor-dependent message. setUpView sets the header
 * labels and the message. onStart calls initData, whose CtrlTask reads the promotions in its work
 * step and attaches a new LinearLayoutManager and SinglePromotionAdapter in its success callback.
 * The list is therefore reloaded, and its adapter replaced, each time the fragment starts.
 */
package com.obberia.cpos.fragment.promotion;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SinglePromotionAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.promotion.SingleProm;
import com.obberia.util.FlavorUtil;

import java.util.List;

public class SinglePromotionFragment extends BaseFragment {
    @BindView(R.id.textView_buy_discount_customer)
    CustomSortView proAmtView;
    @BindView(R.id.textView_buy_discount_rule)
    CustomSortView goodsNameView;
    @BindView(R.id.textView_type_message)
    TextView serverView;
    @BindView(R.id.recyclerView_single_promotion)
    RecyclerView recyclerViewSingle;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_single_promotion;
    }

    @Override
    protected void setUpView() {
        // This header uses the same view id that FullReduceFragment labels with the reduction
        // string, so the same id carries a different label here.
        proAmtView.setText(getString(R.string.Amount_of_promotion));
        goodsNameView.setText(getString(R.string.goods));
        // Messages are set only for HSJ and ZHONGBAI builds; otherwise the text is left alone.
        if (FlavorUtil.isHSJ()) {
            serverView.setText("如需修改促销方案请到云店+后台修改");
        }
        else if (FlavorUtil.isZHONGBAI())  {
            serverView.setText("如需修改促销方案请到后台修改");
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    private void initData() {
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<SingleProm>>() {
            @Override
            public CtrlResult<List<SingleProm>> doWork() {
                PromtionManager proMgr = new PromtionManager();
                List<SingleProm> singleProm = proMgr.getAllEnableSingleProm();
                // A success result is returned unconditionally, so onSuccess receives exactly the
                // manager's list.
                return CtrlResult.createSuccessResult(singleProm);
            }
        }, new CtrlTask.ICtrlResp<List<SingleProm>>() {
            @Override
            public void onSuccess(CtrlResult<List<SingleProm>> In) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerViewSingle.setLayoutManager(layoutManager);
                SinglePromotionAdapter adapter = new SinglePromotionAdapter(In.getData());
                recyclerViewSingle.setAdapter(adapter);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<SingleProm>> In) {

            }
        }).exec();


    }

}
