/*
 * Shows a read-only list of enabled promotions, either whole-order promotions or quantity-discount
 * promotions depending on a flag set before the fragment starts. setUpView fills the two column
 * headers and, for two build flavors, a hint line. onStart runs a CtrlTask that queries
 * PromtionManager, and on success builds a fresh layout manager and WholeDiscountsAdapter and
 * attaches them to the RecyclerView. mainOrQuantity is read in both the worker and the success
 * callback, so it should be set before onStart and stay unchanged while the task runs.
 */
package com.obberia.cpos.fragment.promotion;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.WholeDiscountsAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.util.FlavorUtil;

import java.util.List;

/**
 * 整单促销方式的fragment
 */
public class WholeDiscountsFragment extends BaseFragment {

    @BindView(R.id.textView_buy_discount_rule)
    CustomSortView textViewType;

    @BindView(R.id.textView_buy_discount_customer)
    CustomSortView textViewLimit;
    @BindView(R.id.textView_type_message)
    TextView serverView;
    @BindView(R.id.recyclerView_whole_discount)
    RecyclerView recyclerViewWhole;
    /*true：加载整单促销；false：加载数量折扣促销*/
    private boolean mainOrQuantity;

    /**
     * Call this before the fragment reaches onStart; the default false selects quantity-discount
     * promotions.
     */
    public void setMainOrQuantity(boolean mainOrQuantity) {
        this.mainOrQuantity = mainOrQuantity;
    }

    @Override
    protected void setUpView() {
        textViewType.setText(getString(R.string.type));
        textViewLimit.setText(getString(R.string.interval));

        // When neither flavor matches, serverView keeps whatever text the layout gives it.
        if (FlavorUtil.isHSJ()) {
            serverView.setText("如需修改促销方案请到惠商+后台修改");
        } else if (FlavorUtil.isZHONGBAI()) {
            serverView.setText("如需修改促销方案请到后台修改");
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading here rather than in setUpData reloads the list, with a new adapter, every time
        // the fragment starts again.
        initData();
    }

    private void initData() {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                PromtionManager manager = new PromtionManager();
                // The worker's result is typed Object, so the success callback casts the data back
                // to a raw List before handing it to the adapter.
                if (mainOrQuantity) {
                    return CtrlResult.createSuccessResult(manager.getAllEnableMainProm());
                } else {
                    return CtrlResult.createSuccessResult(manager.getAllEnableQuantityProm());
                }
            }
        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> ctrlResult) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerViewWhole.setLayoutManager(linearLayoutManager);
                WholeDiscountsAdapter wholeDiscountsAdapter = new WholeDiscountsAdapter();
                // Type 1 marks whole-order promotions and type 2 quantity discounts, and the list
                // setter called below matches that type.
                wholeDiscountsAdapter.setType(mainOrQuantity ? 1 : 2);
                if (mainOrQuantity) {
                    wholeDiscountsAdapter.setPromotionTotalReduces((List) ctrlResult.getData());
                } else {
                    wholeDiscountsAdapter.setQuantityDscPromotions((List) ctrlResult.getData());
                }
                recyclerViewWhole.setAdapter(wholeDiscountsAdapter);
            }

            // On failure or cancel the RecyclerView keeps its previous adapter, or has none on the
            // first load.
            @Override
            public void onFailOrCancel(CtrlResult<Object> ctrlResult) {

            }
        }).exec();
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_whole_discounts;
    }

    @Override
    protected void setUpData() {

    }


}
