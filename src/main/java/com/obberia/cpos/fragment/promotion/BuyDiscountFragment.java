/*
 * Lists the OddEvenProm entries returned by PromtionManager.getAllEnableOddEven in a vertical
 * RecyclerView, under a message line whose text depends on the build flavor. setUpView fills in
 * the message. onStart starts a CtrlTask: its work step loads the list, and its success callback
 * attaches a fresh layout manager and a BuyDiscountAdapter. Because the load runs from onStart,
 * the list is reloaded and its adapter replaced each time the fragment starts.
 */
package com.obberia.cpos.fragment.promotion;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BuyDiscountAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.util.FlavorUtil;

import java.util.List;

public class BuyDiscountFragment extends BaseFragment {
    @BindView(R.id.recyclerView_buy_discount)
    RecyclerView recyclerViewBuydiscount;
    @BindView(R.id.textView_type_message)
    TextView serverView;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_buy_discount;
    }

    @Override
    protected void setUpView() {
        // Only the HSJ and ZHONGBAI flavors set the message; any other flavor leaves the view's
        // text as it was.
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
        // doWork always wraps the list in a success result, so the data reaches onSuccess
        // unchanged, including when the list is empty.
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<OddEvenProm>>() {
            @Override
            public CtrlResult<List<OddEvenProm>> doWork() {
                PromtionManager proMgr = new PromtionManager();
                List<OddEvenProm> OddEvenProms = proMgr.getAllEnableOddEven();
                return CtrlResult.createSuccessResult(OddEvenProms);
            }
        }, new CtrlTask.ICtrlResp<List<OddEvenProm>>() {
            @Override
            public void onSuccess(CtrlResult<List<OddEvenProm>> In) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerViewBuydiscount.setLayoutManager(layoutManager);
                BuyDiscountAdapter adapter = new BuyDiscountAdapter(In.getData());
                recyclerViewBuydiscount.setAdapter(adapter);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<OddEvenProm>> In) {

            }
        }).exec();


    }
}
