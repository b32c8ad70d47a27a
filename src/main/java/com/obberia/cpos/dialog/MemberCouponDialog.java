/*
 * Loads the coupons held by one member from PosApi and lists them in a dialog, with a progress bar
 * while loading and a tip when none come back. setId must be called before the dialog is shown,
 * because onCreate starts the query with that id. The query and JSON parsing run inside the
 * CtrlTask job, and its callbacks switch the progress bar, the tip and the adapter.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.bean.CouponNewBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.CouponBeanAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MemberCouponDialog extends BaseDialog {

    private ProgressBar progressBar;
    private TextView tvNoCouponTip;
    private Button btnOk;

    private RecyclerView mRecyclerView;

    private CouponBeanAdapter mAdapter;

    private String id;

    public MemberCouponDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public MemberCouponDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_member_coupon);
        btnOk = findViewById(R.id.btn_ok_member_coupon);
        progressBar = findViewById(R.id.progress_bar);
        tvNoCouponTip = findViewById(R.id.no_tip_coupon);
        mRecyclerView = findViewById(R.id.rcv_member_coupon);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration(

        ) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Five pixels on every side of each coupon, so neighbouring items end up ten
                // pixels apart.
                outRect.set(5, 5, 5, 5);
            }
        });
        // Starts empty; results are appended later by the success callback in getData.
        mAdapter = new CouponBeanAdapter(getContext(), new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        getData(id);

        // OK only closes the dialog; no coupon choice is passed back from here.
        btnOk.setOnClickListener(v -> {
            dismiss();
        });

    }

    public void setId(String id) {
        this.id = id;
    }

    private void getData(String id) {
        progressBar.setVisibility(View.VISIBLE);
        // The job reports success only when the response's success flag is set; otherwise the
        // server message, or an exception's message, becomes an error result.
        CtrlTask<List<CouponNewBean.DataBean>> ctrlTask = new CtrlTask<>(() -> {
            try {
                String ticketQuerry = PosApi.ticketQuerry(id);
                Log.d("flag","优惠券列表查询：\n"+ticketQuerry);
                CouponNewBean couponNewBean = new Gson().fromJson(ticketQuerry, CouponNewBean.class);
                if (couponNewBean.isIsSuccess()) {
                    List<CouponNewBean.DataBean> data = couponNewBean.getData();
                    for (CouponNewBean.DataBean dataBean :data) {
                        // Every returned coupon is marked usable right away, before it reaches the
                        // adapter.
                        dataBean.setCanUseNow(true);
                    }
                    return CtrlResult.createSuccessResult(data);
                } else {
                    return CtrlResult.createErrorResult(couponNewBean.getMessage());
                }

            } catch (Exception e) {
                // Any exception from the query or parsing is logged and turned into an error
                // result, which leads to the failure callback.
                LogUtil.w("ticketQuerry fail : " + e);
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<List<CouponNewBean.DataBean>>() {
            @Override
            public void onSuccess(CtrlResult<List<CouponNewBean.DataBean>> result) {
                progressBar.setVisibility(View.GONE);
                List<CouponNewBean.DataBean> data = result.getData();
                // A successful but empty list shows the same no-coupon tip as a failure.
                if (data == null || data.isEmpty()) {
                    tvNoCouponTip.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.addAllData(data);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<CouponNewBean.DataBean>> result) {
                // Failure or cancellation hides the progress bar and shows the same tip as an
                // empty result; the error message itself is not displayed.
                progressBar.setVisibility(View.GONE);
                tvNoCouponTip.setVisibility(View.VISIBLE);
            }
        });
        ctrlTask.exec();
    }
}
