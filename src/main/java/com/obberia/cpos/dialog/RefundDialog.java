/*
 * Runs a multi-step refund for one sale inside a ViewFlipper: step 0 collects per-item refund
 * quantities and amounts, step 1 splits the refund amount across the sale's payments, and step 2
 * refunds each payment through RefundUtilTemp. The caller must supply the detail and payment lists
 * through the setters before the dialog is shown, because onStart iterates both. Running totals
 * live in the total fields and are recomputed from adapter callbacks. Each payment's transStatus
 * and xRefundAmt carry progress between steps. Once no payment at status 8 still has an amount
 * left, the refund bill is saved and uploaded, and the end listener is notified.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obberia.bean.BillInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PaymentSchemeAdapter;
import com.obberia.cpos.adapter.RefundDetailAdapter;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

public class RefundDialog extends Dialog {

    private ImageView closeView;

    private TextView back1View;

    private TextView back2View;

    private ImageView back1Img;

    private ImageView back2Img;

    private Button nextBtnStep1;

    private Button nextBtnStep2;

    private ListView paymentListView;

    private ListView refundListView;

    private ListView goodsListView;

    private TextView refundNoView;

    private TextView refundAmtView;

    private TextView refundTotalView;

    private TextView unRefundTotalView;

    private TextView refundTotalNumView;

    private TextView refundTotalAmtView;

    private ViewFlipper viewFlipper;

    /**
     * Sale being refunded; it is passed into the saved refund bill.
     */
    private SalesTable st;

    private List<SalesDetailTable> detailTableList;

    private List<SalesAndPayment> paymentList;

    /**
     * Sum of xRefundNum over the filtered detail rows, kept current by modifyRefundView(true).
     */
    private double totalRefundNo;

    /**
     * Sum of xRefundAmt over the filtered detail rows; this is the amount that must be fully split
     * across the payments.
     */
    private double totalRefundAmt;

    /**
     * Part of totalRefundAmt not yet assigned to any payment; nextStep2 proceeds only when it is
     * exactly 0.
     */
    private double totalUnRefundAmt;

    private String saleCode;

    /**
     * Notified only after a refund bill has been saved successfully.
     */
    private onEndRefundListener onEndRefundListener;

    public interface onEndRefundListener {
        void refundEnd();
    }

    /**
     * Also caches the sale code; the Transparent style is applied through the themed constructor.
     */
    public RefundDialog(Context context, SalesTable salesTable) {
        this(context, R.style.Transparent);
        this.st = salesTable;
        this.saleCode = salesTable.getSale_code();
    }

    public RefundDialog(Context context, int theme) {
        super(context, theme);
    }

    protected RefundDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnEndRefundListener(RefundDialog.onEndRefundListener onEndRefundListener) {
        this.onEndRefundListener = onEndRefundListener;
    }

    public void setDetailTableList(List<SalesDetailTable> detailTableList) {
        this.detailTableList = detailTableList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tuikuantuihuo);
        viewFlipper = findViewById(R.id.view_switcher_refund);
        nextBtnStep1 = findViewById(R.id.btn_next);
        nextBtnStep2 = findViewById(R.id.btn_next_step2);

        back1View = findViewById(R.id.title_refund_huo_amt);
        back2View = findViewById(R.id.title_refund_start);

        refundNoView = findViewById(R.id.no_refund_huo);
        refundAmtView = findViewById(R.id.amt_refund_huo);

        paymentListView = findViewById(R.id.listview_refund_payment);
        goodsListView = findViewById(R.id.listview_refund_huo);
        refundListView = findViewById(R.id.listview_refund_payment2);


        refundTotalView = findViewById(R.id.amt_bill_refund);
        unRefundTotalView = findViewById(R.id.amt_bill_unrefund);

        refundTotalNumView = findViewById(R.id.amt_bill_refund_start);
        refundTotalAmtView = findViewById(R.id.amt_bill_unrefund_start);

        // 各种back
        closeView = findViewById(R.id.close_refund_dialog);
        back1Img = findViewById(R.id.back_refund_amt);
        back2Img = findViewById(R.id.back_refund_start);

        closeView.setOnClickListener(v -> this.close());

        nextBtnStep1.setOnClickListener(v -> this.nextStep());

        // The step 1 button passes false, so nextStep2 uses showNext; step 1 is only reached when
        // there are several payments.
        nextBtnStep2.setOnClickListener(v -> this.nextStep2(false));

        back1View.setOnClickListener(v -> this.back1());

        back2View.setOnClickListener(v -> this.back2());

        back1Img.setOnClickListener(v -> this.back1());

        back2Img.setOnClickListener(v -> this.back2());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so any earlier progress on the payments is reset to status 8 here.
        BaseUtil.removeLongCash(paymentList);
        // 支付项设置状态
        for (SalesAndPayment sp : paymentList) {
            sp.setTransStatus(8);
        }
        // Rows for which BaseUtil.isTuiOrTurn is true are dropped. Because detailTableList is
        // replaced, later sums and the saved bill use only the remaining rows.
        List<SalesDetailTable> filterList = new ArrayList<>();
        // 顺便把大类里头未返完的筛出来
        for (SalesDetailTable sdt : detailTableList) {
            if (!(BaseUtil.isTuiOrTurn(sdt.getGoodsStatus()))) {
                filterList.add(sdt);
            }
        }
        detailTableList = filterList;
        RefundDetailAdapter adapter = new RefundDetailAdapter(filterList);
        goodsListView.setAdapter(adapter);
        goodsListView.setFocusable(false);
        // Each edit in the adapter recomputes only the total it affects.
        adapter.setOnTextChangeCallback(new RefundDetailAdapter.onTextChangeCallback() {
            @Override
            public void changeRefundNo() {
                modifyRefundView(true);
            }

            @Override
            public void changeRefundAmt() {
                modifyRefundView(false);
            }
        });

        // 初次显示
        modifyRefundView(true);
        modifyRefundView(false);
    }

    public void setPaymentList(List<SalesAndPayment> paymentList) {
        this.paymentList = paymentList;
    }

    /**
     * Goes from step 1 back to step 0. Zeroing every xRefundAmt means a later pass through
     * judgeBranch starts with nothing allocated.
     */
    private void back1() {
        // 货的返回
        viewFlipper.showPrevious();
        // 清空分配的退款金额
        for (SalesAndPayment sp : paymentList) {
            sp.setxRefundAmt(0.);
        }
    }

    /**
     * Leaving step 2 is refused once any payment has left status 8, because a refund has already
     * been attempted on it.
     */
    private void back2() {
        boolean allReturn = true;
        for (SalesAndPayment sp : paymentList) {
            if (sp.getTransStatus() != 8) {
                allReturn = false;
                break;
            }
        }
        // 已有支付项开始退款，不能回退
        if (!allReturn) {
            DialogShowManager.show(getContext().getString(R.string.pay_is_have_return_not_change),
                    getContext());
            return;
        }
        // 判断支付项数量是否是1，如果是1就直接将跳转到退货的那一步
        if (paymentList != null) {
            if (paymentList.size() == 1) {
                // With one payment, step 1 was skipped, so showPrevious would land on the
                // allocation page; jumping to child 0 returns to the goods step instead.
                viewFlipper.setDisplayedChild(0);
            } else {
                viewFlipper.showPrevious();
            }
        } else {
            viewFlipper.showPrevious();
        }
    }

    /**
     * Closing is blocked with a tip while any payment is at status 1, the value set after a
     * successful payment refund; otherwise the dialog simply dismisses.
     */
    private void close() {
        boolean success = false;
        for (SalesAndPayment sp : paymentList) {
            if (sp.getTransStatus() == 1) {
                success = true;
                break;
            }
        }
        if (success) {
            TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setConfirmStyle();
            dialog.setContent(getContext().getString(R.string.pay_is_have_return_not_change_close));
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
            });
        } else {
            this.dismiss();
        }
    }

    /**
     * Chooses the path out of step 0 from the two totals. If both are zero, the user is asked for
     * input. A quantity with a zero amount, once confirmed, marks every payment status 1 and saves
     * the bill at once with an empty refund code, skipping the payment steps. An amount with a
     * zero quantity asks for confirmation and then continues like the normal case through
     * judgeBranch.
     */
    private void nextStep() {
        if (totalRefundAmt == 0. && totalRefundNo == 0.) {
            DialogShowManager.show(getContext().getString(R.string.please_enter_return_quantity), getContext());
            return;
        }
        if (totalRefundNo > 0. && totalRefundAmt == 0.) {
            TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setContent(getContext().getString(R.string.sure_only_return_money));
            dialog.setOnClickOk(v -> {
                // 随便更改状态
                for (SalesAndPayment sp : paymentList) {
                    sp.setTransStatus(1);
                }
                dialog.dismiss();
                RefundUtilTemp rut = new RefundUtilTemp();
                this.saveRefundBill2Db(rut, true, "");
            });
        } else if (totalRefundNo == 0. && totalRefundAmt > 0.) {
            TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setContent(getContext().getString(R.string.sure_only_return_goods));
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
                this.judgeBranch();
            });
        } else {
            this.judgeBranch();
        }
    }

    /**
     * With exactly one payment, the whole amount is assigned to it and totalUnRefundAmt is set to
     * 0, so nextStep2 passes and jumps straight to step 2.
     */
    private void judgeBranch() {
        if (paymentList != null && paymentList.size() == 1) {
            totalUnRefundAmt = 0.;
            paymentList.get(0).setxRefundAmt(totalRefundAmt);
            this.nextStep2(true);
        } else {
            // 有多种支付项，进入退款分布页面
            viewFlipper.showNext();
            // 刷新一次
            refundTotalView.setText(String.format("%s：%s",
                    getContext().getString(R.string.refund_amount), totalRefundAmt));
            unRefundTotalView.setText(String.format("%s：%s",
                    getContext().getString(R.string.no_distribute_return_money), totalRefundAmt));
            // Nothing is allocated yet, so the unassigned amount starts at the full refund total.
            totalUnRefundAmt = totalRefundAmt;
            PaymentSchemeAdapter adapter = new PaymentSchemeAdapter(paymentList);
            adapter.setType(1);
            adapter.setTotalRefundAmt(totalRefundAmt);
            paymentListView.setAdapter(adapter);
            // 设置回调！
            adapter.setOnAmtChangeCallback((a, sp) -> {
                double fixed = 0.;
                for (SalesAndPayment sap : paymentList) {
                    fixed = MathUtils.refinedCaculationAdd(fixed, sap.getxRefundAmt());
                }
                totalUnRefundAmt = MathUtils.refinedCaculationSubt(totalRefundAmt, fixed);
                LogUtil.D("fixed : " + fixed + ", unrefund : " + totalUnRefundAmt + ", in : " + a);
                unRefundTotalView.setText(String.format("%s：%s",
                        getContext().getString(R.string.no_distribute_return_money), totalUnRefundAmt));
            });
        }
    }

    /**
     * oneRefund is true only when called from judgeBranch with a single payment; the button path
     * passes false.
     */
    private void nextStep2(boolean oneRefund) {
        // Exact comparison: any leftover from the allocation page blocks the move.
        if (totalUnRefundAmt != 0.) {
            DialogShowManager.show(getContext().getString(R.string.enter_money_not_equal_return_money), getContext());
            return;
        }
        if (oneRefund) {
            viewFlipper.setDisplayedChild(2);
        } else {
            viewFlipper.showNext();
        }
        refundTotalNumView.setText(String.format("%s：%s",
                getContext().getString(R.string.number_returns), totalRefundNo));
        refundTotalAmtView.setText(String.format("%s：%s",
                getContext().getString(R.string.refund_amount), totalRefundAmt));
        // One refund bill code is shared by every payment that gets a positive amount. Payments
        // with nothing to refund are left out of the step 2 list.
        String refundBillCode = BaseUtil.genarateRefundBillCode();
        // 对支付分布列表进行筛选
        List<SalesAndPayment> filter = new ArrayList<>();
        for (SalesAndPayment sp : paymentList) {
            if (sp.getxRefundAmt() > 0.) {
                sp.setRefundCode(refundBillCode);
                filter.add(sp);
            }
        }
        PaymentSchemeAdapter adapter = new PaymentSchemeAdapter(filter);
        adapter.setType(2);
        refundListView.setAdapter(adapter);
        // Each row's refund action starts that payment's refund on its own.
        adapter.setOnRefundListener(sp -> this.startRefund(sp, adapter));
    }

    /**
     * num selects which total to rebuild: true sums xRefundNum into totalRefundNo, and false sums
     * xRefundAmt into totalRefundAmt. Both use MathUtils additions and rewrite the matching label.
     */
    private void modifyRefundView(boolean num) {
        if (num) {
            double a = 0.;
            for (SalesDetailTable sdt : detailTableList) {
                a = MathUtils.refinedCaculationAdd(a, sdt.getxRefundNum());
            }
            totalRefundNo = a;
            refundNoView.setText(String.format("%s：%s",
                    getContext().getString(R.string.quantity_quantity), a));
        } else {
            double b = 0.;
            for (SalesDetailTable sdt : detailTableList) {
                b = MathUtils.refinedCaculationAdd(b, sdt.getxRefundAmt());
            }
            totalRefundAmt = b;
            refundAmtView.setText(String.format("%s：%s",
                    getContext().getString(R.string.should_return), b));
        }
    }

    /**
     * Shows a blocking progress tip that neither back nor the keyboard can cancel, then refunds
     * one payment asynchronously.
     */
    private void startRefund(SalesAndPayment sp, PaymentSchemeAdapter adapter) {
        RefundUtilTemp rut = new RefundUtilTemp();
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setContent(getContext().getString(R.string.return_money_loading));
        dialog.setCouldCancelByKeyboard(false);
        dialog.setCancelable(false);
        dialog.setNoneBtnStyle();
        rut.asyncCombinateRefund(sp, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // On success, the payment is marked status 1, and the bill is saved if this was
                // the last outstanding payment.
                sp.setTransStatus(1);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                saveRefundBill2Db(rut, isAllPaymentRefund(), sp.getRefundCode());
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // Code 2 means the original payment route cannot take the refund, so the user is
                // offered a switch of payment method.
                if (result.getRespCode() == 2) {
                    // 需要切换支付方式，弹出支付方式切换窗
                    dialog.dismiss();
                    TipDialog dialog1 = new TipDialog(getContext());
                    dialog1.show();
                    dialog1.setContent(sp.getPayment_name() + "退款失败，支付无法原路退回");
                    dialog1.set2BtnStyle();
                    dialog1.setCancelText("取消退款");
                    dialog1.setOKText("切换支付方式退款");
                    dialog1.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            // 进入退款支付方式切换
                            CutPaymentDialog dialog = new CutPaymentDialog(getContext());
                            dialog.show();
                            dialog.setTextViewMsg(sp.getPayment_name() + sp.getxRefundAmt() + "退款失败，请切换支付方式退款。");
                            dialog.setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Ignores rapid repeat taps so the refund is not started
                                    // twice.
                                    if (ButtonUtils.isFastDoubleClick())
                                        return;
                                    // If no method is picked, the retry uses the payment's current
                                    // method unchanged; extraInfo is cleared only when a new
                                    // method is chosen.
                                    Payment p = dialog.getCurrentPayment();
                                    if (p != null) {
                                        sp.setPayment_code(p.getPayment_code());
                                        sp.setPayment_name(p.getPayment_name());
                                        sp.setPos_payment_id(p.getId());
                                        sp.setExtraInfo("");
                                    }
                                    dialog.dismiss();
                                    // Retries the same payment row recursively with the updated
                                    // method.
                                    startRefund(sp, adapter);
                                }
                            });
                        }
                    });
                } else {
                    dialog.setContent(result.getRespMsg());
                    dialog.setConfirmStyle();
                    dialog.setOnClickOk(v -> {
                        dialog.dismiss();
                    });
                    // Code 3 leaves the payment's status as it is and saves nothing. Any other
                    // failure marks it status 0, which isAllPaymentRefund counts as no longer
                    // outstanding.
                    if (result.getRespCode() != 3) {
                        sp.setTransStatus(0);
                        adapter.notifyDataSetChanged();
                        saveRefundBill2Db(rut, isAllPaymentRefund(), sp.getRefundCode());
                    }
                }
            }
        });
    }

    /**
     * Returns false while some payment is still at status 8 with a positive amount. Example:
     * payments of 30 and 20; after the first finishes, the second still qualifies, so the result
     * is false; once both are done, it returns true.
     */
    private boolean isAllPaymentRefund() {
        boolean a = true;
        for (SalesAndPayment sp : paymentList) {
            // 尚未退款 且有退款额
            if (sp.getTransStatus() == 8) {
                if (sp.getxRefundAmt() > 0.) {
                    a = false;
                    break;
                }
            }
        }
        return a;
    }

    // 最终不管支付方是啥，都调用这个方法
    private void saveRefundBill2Db(RefundUtilTemp rut, boolean allRefund, String refundCode) {
        // When allRefund is false nothing happens, so the bill is saved once, by the refund that
        // completes the last payment.
        if (allRefund) {
            rut.asyncSaveRefundBill(totalRefundAmt, st, detailTableList, paymentList,
                    refundCode, new CtrlTask.ICtrlResp<BillInfo>() {
                        @Override
                        public void onSuccess(CtrlResult<BillInfo> result) {
                            BillInfo billInfo = result.getData();
                            // The saved bill returned by the task supplies the code, sale, details
                            // and payments for the upload. The upload is started without waiting
                            // for its result.
                            rut.asyncUpload(billInfo.getrCode(), billInfo.getSt(),
                                    billInfo.getSdList(), billInfo.getSpList());
                            if (onEndRefundListener != null) {
                                onEndRefundListener.refundEnd();
                            }
                        }

                        // On failure the message is shown and confirming closes the dialog.
                        // The listener is not called.
                        @Override
                        public void onFailOrCancel(CtrlResult<BillInfo> result) {
                            TipDialog failDialog = new TipDialog(getContext());
                            failDialog.show();
                            failDialog.setContent(getContext().getString(R.string.save_fail));
                            failDialog.setConfirmStyle();
                            failDialog.setOnClickOk(v -> {
                                failDialog.dismiss();
                                dismiss();
                            });
                        }
                    });
        }
    }

    /**
     * Back is refused once any payment has left status 8, so an in-progress refund cannot be
     * abandoned this way.
     */
    @Override
    public void onBackPressed() {
        boolean unModify = false;
        for (SalesAndPayment sp : paymentList) {
            if (sp.getTransStatus() != 8) {
                unModify = true;
                break;
            }
        }
        if (unModify) {
            DialogShowManager.show(getContext().getString(R.string.current_exist_return_money_opera_not_allow_modify),
                    getContext());
        } else {
            super.onBackPressed();
        }
    }

}
