/*
 * Shows a coupon picker with two tabs, type 0 for coupons that can be used and type 1 for coupons
 * already used. Each tab click fetches its list through DataCallback. onCreate builds the views
 * and an adapter capped at the unpaid amount, then opens tab 0. The OK button passes the adapter's
 * current list to CouponUseClickOkLister, while the close and cancel controls dismiss the dialog
 * and report false through ZQMolingCallback. An adapter observer switches between the list and an
 * empty-state message. Call setUnpayAmt and setOnDataCallback before the first show, because
 * onCreate reads both.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.HsjCouponinfos;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.CouponAdapter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogCouponUse extends Dialog {
    private RecyclerView rcv_coupons;
    private LinearLayout ll_btns;
    private LinearLayout ll_coupon_to_use;
    private LinearLayout ll_coupon_used;
    private LinearLayout ll_no_coupon;
    private RelativeLayout layout_close;
    private TextView tv_coupon_to_use, tv_coupon_used;
    private TextView tv_no_coupon_info;
    private TextView tv_btn_ok, tv_btn_cancel;
    private ImageView imageView_coupon_to_use, imageView_coupon_used;
    /**
     * Stays -1 until setUnpayAmt is called. onCreate copies it into the adapter only once, so a
     * later setUnpayAmt does not reach an adapter that already exists.
     */
    private double mUnPayAmt = -1;
    private CouponUseClickOkLister mOnCouponUseClickOkLister;
    private DataCallback mOnDataCallback;
    private ZQMolingCallback mOnZQMolingCallback;
    private CouponAdapter mAdapter;

    private Context context;
    public DialogCouponUse(Context context) {
        super(context, R.style.Transparent);
        this.context = context;
    }

    public void setOnDataCallback(DataCallback onDataCallback) {
        mOnDataCallback = onDataCallback;
    }

    public void setOnCouponUseClickOkLister(CouponUseClickOkLister onCouponUseClickOkLister) {
        mOnCouponUseClickOkLister = onCouponUseClickOkLister;
    }

    public void setOnZQMolingCallback(ZQMolingCallback onZQMolingCallback) {
        mOnZQMolingCallback = onZQMolingCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_use);
        // Touching outside the dialog is ignored, but Back still cancels it. Cancelling with Back
        // does not pass through the close handler below, so this class sends no ZQMolingCallback
        // in that case.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        rcv_coupons = findViewById(R.id.rcv_coupons);
        ll_btns = findViewById(R.id.ll_btns);
        layout_close = findViewById(R.id.layout_close);
        // Dismisses first and then reports false, so the callback runs after the dialog has
        // closed. Unlike cancel, this leaves the adapter's selections as they were.
        layout_close.setOnClickListener(view -> {
            dismiss();
            if (mOnZQMolingCallback != null) {
                LogUtil.I("mOnZQMolingCallback.onHsjZQMoling");
                mOnZQMolingCallback.onHsjZQMoling(false);
            }
        });
        ll_coupon_to_use = findViewById(R.id.ll_coupon_to_use);
        ll_coupon_used = findViewById(R.id.ll_coupon_used);
        ll_coupon_to_use.setOnClickListener(this::clickTab);
        ll_coupon_used.setOnClickListener(this::clickTab);
        tv_coupon_to_use = findViewById(R.id.tv_coupon_to_use);
        tv_coupon_used = findViewById(R.id.tv_coupon_used);
        ll_no_coupon = findViewById(R.id.ll_no_coupon);
        tv_no_coupon_info = findViewById(R.id.tv_no_coupon_info);
        imageView_coupon_to_use = findViewById(R.id.imageView_coupon_to_use);
        imageView_coupon_used = findViewById(R.id.imageView_coupon_used);
        tv_btn_ok = findViewById(R.id.tv_btn_ok);
        tv_btn_cancel = findViewById(R.id.tv_btn_cancel);
        // Clears every selection in the adapter before dismissing and reporting false.
        tv_btn_cancel.setOnClickListener(view -> {
            if (mAdapter != null) {
                mAdapter.cancelSelectAll();
            }
            dismiss();
            if (mOnZQMolingCallback != null) {
                LogUtil.I("mOnZQMolingCallback.onHsjZQMoling");
                mOnZQMolingCallback.onHsjZQMoling(false);
            }
        });
        mAdapter = new CouponAdapter(getContext(), new ArrayList<>());
        // If setUnpayAmt was not called before the first show, the adapter receives the default of
        // -1.
        mAdapter.setMaxMoneyCanUse(mUnPayAmt);
        rcv_coupons.setAdapter(mAdapter);
        rcv_coupons.setLayoutManager(new LinearLayoutManager(getContext()));
        // Offsets: the first item gets 10dp top and 5dp bottom, the last item gets 5dp top and
        // 10dp bottom, and every other item gets 5dp on each. Neighbouring items therefore sit
        // 10dp apart, and the list has 10dp at both ends. A single item matches position 0 and
        // gets 10dp top and 5dp bottom.
        rcv_coupons.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(ConvertUtils.dp2px(10), ConvertUtils.dp2px(10), ConvertUtils.dp2px(10), ConvertUtils.dp2px(5));
                } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(ConvertUtils.dp2px(10), ConvertUtils.dp2px(5), ConvertUtils.dp2px(10), ConvertUtils.dp2px(10));
                } else {
                    outRect.set(ConvertUtils.dp2px(10), ConvertUtils.dp2px(5), ConvertUtils.dp2px(10), ConvertUtils.dp2px(5));
                }
            }
        });
        tv_btn_ok.setOnClickListener(view -> {
            if (mOnCouponUseClickOkLister != null) {
                // Passes the adapter's whole current list together with this dialog. OK does not
                // dismiss the dialog itself, so the listener decides whether to close it.
                mOnCouponUseClickOkLister.onOkClick(this, mAdapter.getData());
            }
        });
        // Only onChanged is overridden, so the empty state updates on full data-set refreshes but
        // not on item-range notifications.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mAdapter.getItemCount() == 0) {
                    ll_no_coupon.setVisibility(View.VISIBLE);
                    rcv_coupons.setVisibility(View.GONE);

                    // Type 1 is the used tab, so the message says there are no used coupons;
                    // otherwise it says there are no usable coupons.
                    tv_no_coupon_info.setText("暂无" + (mAdapter.getType() == 1 ? "已" : "可") + "用优惠券");
                } else {
                    ll_no_coupon.setVisibility(View.GONE);
                    rcv_coupons.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens on tab 0, which also loads the first list through DataCallback.
        clickTab(ll_coupon_to_use);
    }

    /**
     * Sets the bold title and indicator for the clicked tab, then reloads the adapter with that
     * tab's type, 0 or 1. If no DataCallback is set, changeType receives null as the list.
     */
    private void clickTab(View view) {
        LogUtil.I("mOnDataCallback == null: " + (mOnDataCallback == null));
        switch (view.getId()) {
            case R.id.ll_coupon_to_use:
                tv_coupon_to_use.setTypeface(Typeface.DEFAULT_BOLD);
                imageView_coupon_to_use.setVisibility(View.VISIBLE);
                ll_btns.setVisibility(View.VISIBLE);

                tv_coupon_used.setTypeface(Typeface.DEFAULT);
                imageView_coupon_used.setVisibility(View.GONE);

                mAdapter.changeType(0, mOnDataCallback != null ? mOnDataCallback.onDataCallback(0).getCouponinfos() : null);
                break;
            case R.id.ll_coupon_used:
                tv_coupon_to_use.setTypeface(Typeface.DEFAULT);
                imageView_coupon_to_use.setVisibility(View.GONE);
                // Hiding the button row on the used tab means OK and cancel can only be reached
                // from tab 0.
                ll_btns.setVisibility(View.GONE);

                tv_coupon_used.setTypeface(Typeface.DEFAULT_BOLD);
                imageView_coupon_used.setVisibility(View.VISIBLE);
                mAdapter.changeType(1, mOnDataCallback != null ? mOnDataCallback.onDataCallback(1).getCouponinfos() : null);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Has effect only when called before the first show; see mUnPayAmt.
     */
    public void setUnpayAmt(double unpayAmt) {
        mUnPayAmt = unpayAmt;
    }

    public interface CouponUseClickOkLister {
        void onOkClick(DialogInterface dialog, List<HsjCouponinfos.DataBean.CouponinfosBean> list);
    }

    /**
     * Called on every tab click with 0 or 1, matching clickTab. The coupon list from the returned
     * bean becomes the adapter's data.
     */
    public interface DataCallback {
        //type 0, 1
        HsjCouponinfos.DataBean onDataCallback(int type);
    }

    /**
     * This class passes false from both close and cancel and never passes true.
     */
    public interface ZQMolingCallback {
        void onHsjZQMoling(boolean zhaiqian);
    }
}
