/*
 * Lists the BuyGiveProm entries returned by PromtionManager.getAllEnableBuyGive in a vertical
 * RecyclerView, with a rules heading and a flavor-dependent message above it. setUpView writes the
 * heading and the message. onStart runs a CtrlTask whose work step reads the promotions and whose
 * success callback sets a new LinearLayoutManager and BuyGiftAdapter on the list. The load
 * repeats, replacing the adapter, on every start of the fragment.
 */
package com.obberia.cpos.fragment.promotion;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BuyGiftAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.promotion.BuyGiveProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.util.FlavorUtil;

import java.util.List;

public class BuyGiftFragment extends BaseFragment {
    @BindView(R.id.recyclerView_buy_gift)
    RecyclerView recyclerViewBuyGift;
    @BindView(R.id.textView_type_message)
    TextView serverView;
    @BindView(R.id.textView_buy_discount_rule)
    CustomSortView nameVIew;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_buy_gift;
    }

    @Override
    protected void setUpView() {
        // The header cell's label is set in code from the buy_give_rules string.
        nameVIew.setText(getString(R.string.buy_give_rules));

        // The HSJ flavor gets a fixed literal, while ZHONGBAI uses a string resource; other
        // flavors leave the message unchanged.
        if (FlavorUtil.isHSJ()) {
            serverView.setText("如需修改促销方案请到云店+后台修改");
        }
        else if (FlavorUtil.isZHONGBAI()) {
            serverView.setText(getString(R.string.if_modify_promotion_go_back));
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
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<BuyGiveProm>>() {
            @Override
            public CtrlResult<List<BuyGiveProm>> doWork() {
                PromtionManager proMgr = new PromtionManager();
                List<BuyGiveProm> buyGiveProms = proMgr.getAllEnableBuyGive();
                // The work step never reports failure itself, so whatever list the manager returns
                // is passed to onSuccess.
                return CtrlResult.createSuccessResult(buyGiveProms);
            }
        }, new CtrlTask.ICtrlResp<List<BuyGiveProm>>() {
            @Override
            public void onSuccess(CtrlResult<List<BuyGiveProm>> In) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerViewBuyGift.setLayoutManager(layoutManager);
                BuyGiftAdapter adapter = new BuyGiftAdapter(In.getData());
                recyclerViewBuyGift.setAdapter(adapter);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<BuyGiveProm>> In) {

            }
        }).exec();


    }
}
