/*
 * Lists the SingleFullReduceProm entries from PromtionManager.getAllEnableSingleFullRed in a
 * vertical RecyclerView, beneath three header cells and a flavor-dependent message. setUpView
 * labels the headers and sets the message, and onStart triggers initData. initData's CtrlTask
 * loads the promotions in its work step and attaches a new LinearLayoutManager and
 * FullReduceAdapter in its success callback. Each start of the fragment reloads the data and swaps
 * in a new adapter.
 */
package com.obberia.cpos.fragment.promotion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.FullReduceAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.util.FlavorUtil;

import java.util.List;

public class FullReduceFragment extends BaseFragment {
    @BindView(R.id.textView_buy_discount_rule)
    CustomSortView goodNameView;
    @BindView(R.id.textView_buy_discount_customer)
    CustomSortView fullAmtView;
    @BindView(R.id.textView_buy_discount_jian)
    CustomSortView subAmtView;
    @BindView(R.id.textView_type_message)
    TextView serverView;
    @BindView(R.id.recyclerView_full_reduce)
    RecyclerView recyclerViewReduce;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_full_reduce;
    }

    @Override
    protected void setUpView() {
        // The headers are filled in column order with the goods, reduction and reduce_amount
        // strings, one per bound CustomSortView.
        goodNameView.setText(getString(R.string.goods));
        fullAmtView.setText(getString(R.string.reduction));
        subAmtView.setText(getString(R.string.reduce_amount));
        // The third header is made visible explicitly; the other two keep whatever visibility they
        // already have.
        subAmtView.setVisibility(View.VISIBLE);

        // Only HSJ and ZHONGBAI builds change the message; other flavors keep the existing text.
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
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<SingleFullReduceProm>>() {
            @Override
            public CtrlResult<List<SingleFullReduceProm>> doWork() {
                PromtionManager proMgr = new PromtionManager();
                // Any list the manager returns, empty or not, is wrapped as a success and handed
                // unchanged to the adapter.
                List<SingleFullReduceProm> fullReduceProms = proMgr.getAllEnableSingleFullRed();
                return CtrlResult.createSuccessResult(fullReduceProms);
            }
        }, new CtrlTask.ICtrlResp<List<SingleFullReduceProm>>() {
            @Override
            public void onSuccess(CtrlResult<List<SingleFullReduceProm>> In) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerViewReduce.setLayoutManager(layoutManager);
                FullReduceAdapter adapter = new FullReduceAdapter(In.getData());
                recyclerViewReduce.setAdapter(adapter);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<SingleFullReduceProm>> In) {

            }
        }).exec();

    }
}
