/*
 * Shows one finished sale in a dialog and lets the cashier reprint it, reprint the kitchen ticket,
 * or refund it. The caller sets the sale with setSalesTable, and optionally setQKeyInfo, before
 * showing the dialog. onCreate binds the views and adapters, and onStart fills the header and
 * payments and then builds the item lines on a CtrlTask worker. A refund passes a permission check
 * and a confirmation TipDialog, then refundInner runs RefundUtilTemp.start off the UI thread. When
 * a payment cannot be returned, goRefund lets the cashier pick a replacement in CutPaymentDialog,
 * calling itself again if needed. After a completed refund, refreshGuqing adds the sold quantities
 * back to the guqing counts, and EventBus events ask listeners to refresh.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.bean.BillDetail;
import com.obberia.bean.RefundBean;
import com.obberia.bean.RefundStatus;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.GetBillDetailsDialogAdapter;
import com.obberia.cpos.adapter.GetBillPaymentDialogAdapter;
import com.obberia.cpos.appinterface.PosMainInterface;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.model.PosMainModel;
import com.obberia.cpos.payutils.AppBackRefund;
import com.obberia.cpos.payutils.landipay.LDTransResult;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Guqing;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;
import com.obberia.util.SelectPriceStrUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastBillDialog extends BaseDialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_bill_number)
    TextView saleCodeView;
    @BindView(R.id.tv_bill_type)
    TextView saleModeView;
    @BindView(R.id.tv_bill_time)
    TextView timeView;
    @BindView(R.id.tv_discount_money)
    TextView dscView;
    @BindView(R.id.tv_give_money)
    TextView giveView;
    @BindView(R.id.tv_moling_money)
    TextView truncView;
    @BindView(R.id.tv_zhaoling_money)
    TextView lingView;
    @BindView(R.id.tv_receive_money)
    TextView receiveView;
    @BindView(R.id.tv_shop_money)
    TextView mTextViewShopMoney;
    @BindView(R.id.recycle_list_details)
    RecyclerView recycleListDetails;
    @BindView(R.id.recycle_payment)
    RecyclerView recycleListPayment;
    /**
     * Only the one-argument constructor sets this field; the two-argument constructor leaves it
     * unset. onCreate passes it to both adapters, while the rest of the class uses getContext().
     */
    private Context context;

    /**
     * The sale shown by the dialog. setSalesTable must supply it before the dialog starts, because
     * onStart and setUpData read it without a null check. The button handlers instead return early
     * when it is null.
     */
    private SalesTable salesTable;
    /**
     * Filled on the worker thread in onStart from the sale's detail rows and read only there.
     */
    private List<SalesDetailTable> mSalesDetailTableList;
    private GetBillDetailsDialogAdapter mGetBillDetailsDialogAdapter;
    private GetBillPaymentDialogAdapter mGetBillPaymentDialogAdapter;
    /**
     * Payment rows of the sale, loaded in setUpData and handed to the payment adapter.
     */
    private List<SalesAndPayment> mPaymentList;

    @BindView(R.id.btn_retry_bill)
    Button btnRetryBill;
    @BindView(R.id.btn_retry_kitch)
    Button btnRetryKitch;
    @BindView(R.id.btn_get)
    Button billRet;


    /**
     * When true, onCreate sets the reprint button label to the reprint text, a space, then
     * rePrintKey. setQKeyInfo must run before onCreate for the label to change.
     */
    private boolean showQKey;
    private String rePrintKey;

    public LastBillDialog(Context context) {
        this(context, R.style.Transparent);
        this.context = context;
    }

    public LastBillDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 设置账单信息
     */
    public void setSalesTable(SalesTable temSalesTable) {
        // Only stores the reference; the views are filled from it in onStart. Calling this while
        // the dialog is already showing does not change what is displayed.
        this.salesTable = temSalesTable;
        LogUtil.D(new Gson().toJson(temSalesTable));
    }


    public void setQKeyInfo(boolean showQKey, String rePrintKey) {
        this.showQKey = showQKey;
        this.rePrintKey = rePrintKey;
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_bill_dialog);
        ButterKnife.bind(this);
        setOkView(ivClose);
        // Under the FlavorUtil.isHSJ() flavor the kitchen reprint button is hidden. onStart also
        // skips package sub-lines under the same check.
        if (FlavorUtil.isHSJ()) {
            btnRetryKitch.setVisibility(View.GONE);
        }
        mGetBillDetailsDialogAdapter = new GetBillDetailsDialogAdapter(context);
        recycleListDetails.setAdapter(mGetBillDetailsDialogAdapter);

        mGetBillPaymentDialogAdapter = new GetBillPaymentDialogAdapter(context);
        recycleListPayment.setAdapter(mGetBillPaymentDialogAdapter);

        if (showQKey) {
            btnRetryBill.setText(String.format("%s %s", getContext().getString(R.string.replay_documents), rePrintKey));
        }
    }

    @OnClick(R.id.iv_close)
    public void onViewCloseClicked() {
        dismiss();
    }

    /**
     * 重新打印信息
     */
    @OnClick(R.id.btn_retry_bill)
    public void onViewRetryBillClicked() {
        // Without a sale the method returns and the dialog stays open.
        if (salesTable == null)
            return;
        // The sale code is copied into a local so the background task still has it after dismiss
        // below.
        final String sale_code = salesTable.getSale_code();
        LogUtil.I("重打单号：" + sale_code);

        // Both reprints run on a CtrlTask worker with no response callback. The dialog is
        // dismissed at once, without waiting for printing to finish.
        new CtrlTask<>(() -> {
            PrinterUtil.rePrintReckoning(sale_code);//重打结账小票
            LandiReprint(sale_code);//重打联迪pos小票

            return null;
        }).exec();
        dismiss();
    }

    /**
     * Runs on the worker thread started by onViewRetryBillClicked. It acts only when
     * DeviceUtil.isLandi() is true and the first branch row's environment equals "6". Then every
     * payment of the sale whose code contains "LD" is reprinted through LandiPayUtil, so a sale
     * with two such payments gets two reprints.
     */
    private void LandiReprint(String saleCode) {
        //重打联迪pos小票
        List<Branch> branchInfo = CashierFunc.newInstance().getBranchInfo();
        // Only the first row returned by getBranchInfo is consulted.
        Branch branch = branchInfo.get(0);
        if (DeviceUtil.isLandi() && String.valueOf(6).equals(branch.getEnvirtorment())) {//仅联迪支持
            List<SalesAndPayment> salesAndPayment = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(saleCode);
            LandiPayUtil util = new LandiPayUtil();
            for (int i = 0; i < salesAndPayment.size(); i++) {
                SalesAndPayment payment = salesAndPayment.get(i);
                if (payment.getPayment_code().contains("LD")) {
                    String extraStr = payment.getExtraInfo();//获取原交易结果
                    LogUtil.D("联迪重打印（第三方）extra ："+extraStr);
                    // The payment's stored extraInfo is read back as an LDTransResult. Its trace
                    // number and transaction id identify the transaction passed to reprint.
                    LDTransResult result = new Gson().fromJson(extraStr, LDTransResult.class);
                    LogUtil.I("原交易信息："+result.toString());
                    util.reprint(getContext(), result.getTraceNo(), result.getTransId());
                }
            }
        }
    }

    /**
     * 重新打印厨房信息
     */
    @OnClick(R.id.btn_retry_kitch)
    public void onViewRetryKitchClicked() {
        // The permission check comes first. The null check, the kitchen reprint and the dismiss
        // all run only inside the granted callback, so a refused check leaves the dialog open.
        AuthUtil.checkLoginEmpPermission(Constants.AUTH_REPRINT_KIT, getContext(), () -> {
            if (salesTable == null)
                return;
            final String sale_code = salesTable.getSale_code();
            LogUtil.I("重打单号：" + sale_code);
            new CtrlTask<>(() -> {
                PrinterUtil.rePrintKitchen(sale_code);
                return null;
            }).exec();

            dismiss();
        });

    }

    @OnClick(R.id.btn_get)
    public void onViewBillRet() {
        LogUtil.I("点击【退此单】");
        if (salesTable == null)
            return;
        // A sale already flagged as refunded, by is_refund or refundStatus equal to 1, is refused
        // before any permission check. The tip is shown and this dialog is closed.
        if (salesTable.getIs_refund() == 1 || salesTable.getRefundStatus() == 1) {
            TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setConfirmStyle();
            dialog.setContent(getContext().getString(R.string.bill_is_refund));//该账单已退过货
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
            });
            dismiss();
            return;
        }
        //鉴权

        PosMainModel.getInstance().selectPermission(String.valueOf(109), new PosMainInterface.SelectPermissionInterface() {
            @Override
            public void onSuccess(User employeeEntity) {
                LastBillDialog.this.dismiss();
                returnBill(salesTable);
            }

            @Override
            public void onAuth() {
                AuthDialog dialog = new AuthDialog(getContext());
                dialog.show();
                dialog.setAuthListener(String.valueOf(109), new AuthDialog.AuthListener() {
                    @Override
                    public void onAuthSuc(User employeeEntity) {
                        //鉴权成功，退此货
                        dialog.dismiss();
                        returnBill(salesTable);
                    }

                    @Override
                    public void onAuthFail(String errMsg) {
                        AppHandler.showUIToast(errMsg);
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                AppHandler.showUIToast(errMsg);
            }
        });
    }

    private void returnBill(SalesTable st) {
        if (st == null)
            return;
        // The same refunded check as in onViewBillRet is repeated on the sale passed in. Next,
        // SalesDetailTableDB.isExistRefund blocks the refund when it finds a refund record for the
        // sale code. Otherwise a confirmation dialog is opened.
        if (st.getIs_refund() == 1 || st.getRefundStatus() == 1) {
            TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setConfirmStyle();
            dialog.setContent(getContext().getString(R.string.bill_is_refund));//该账单已退过货
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
            });
        } else {
            SalesDetailTableDB salesDetailTableDB = new SalesDetailTableDB(ApplicationUtil.getApp());
            if (salesDetailTableDB.isExistRefund(st.getSale_code())) {
                TipDialog dialog = new TipDialog(getContext());
                dialog.show();
                dialog.setConfirmStyle();
                dialog.setContent(getContext().getString(R.string.now_sale_have_return_goods_not_return));//当前销货单存在已退货商品未退店提示消息，请先退店
                dialog.setOnClickOk(v -> {
                    dialog.dismiss();
                });
            } else {
                TipDialog dialog = new TipDialog(getContext());
                dialog.show();
                // The TipDialog's trans status drives both buttons. This method sets 4 while
                // waiting for confirmation and 3 while the refund runs. refundInner sets 0 after
                // success and 1 after failure.
                dialog.setTransStatus(4);
                dialog.setContent(getContext().getString(R.string.make_operation));//是否进行退款操作？
                dialog.setOnClickOk(v -> {
                    LogUtil.I("点击【确定退款】,step=" + dialog.getTransStatus());
                    // OK in status 4 moves to 3 before refundInner starts. A second OK during the
                    // refund then only shows the do-not-close toast instead of starting a second
                    // refund.
                    if (dialog.getTransStatus() == 4) {
                        dialog.setTransStatus(3);
                        dialog.setContent(getContext().getString(R.string.now_return_money_loading));//正在退款中，请稍后...
                        refundInner(st.getSale_code(), st.getReceived_amount(), dialog);
                    } else if (dialog.getTransStatus() == 0) {
                        dialog.dismiss();
                    } else if (dialog.getTransStatus() == 3) {
                        AppHandler.showUIToast(getContext().getString(R.string.now_return_money_not_close));//正在退款中，请勿关闭
                    } else {
                        // Status 1 after a failure lands here, so OK simply closes the dialog.
                        dialog.dismiss();
                    }
                });
                // Cancel is blocked only while the refund runs (status 3). In every other status,
                // including the initial 4, it closes the dialog without refunding.
                dialog.setOnClickCancel(v -> {
                    LogUtil.I("点击【取消退款】,step=" + dialog.getTransStatus());
                    if (dialog.getTransStatus() == 3) {
                        AppHandler.showUIToast(getContext().getString(R.string.now_return_money_not_close));//正在退款中，请勿关闭
                    } else if (dialog.getTransStatus() == 0) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                });
            }
        }

    }


    private void refundInner(final String saleCode, final double amt, final TipDialog dialog) {
        // RefundUtilTemp gets an AppBackRefund through setContext before start runs on the worker.
        RefundUtilTemp refundUtilTemp = new RefundUtilTemp();
        refundUtilTemp.setContext(getContext(), new AppBackRefund());
        new CtrlTask<RefundBean>(() -> {
            RefundBean refundBean = refundUtilTemp.start(saleCode);
            String msg = refundBean.getMessage();
            // State 1 is a completed refund: guqing counts are restored on the worker, and the
            // result carries the message or the "complete" text. States 2 and 3 return the
            // RefundBean itself so the UI side can offer another payment method. Any other state
            // is an error carrying the message or the default failure text.
            if (refundBean.getState() == 1) {
                //退款成功，商品恢复固清
                refreshGuqing(saleCode);
                return CtrlResult.createSuccessResult(BaseUtil.isNull(msg) ? getContext().getString(R.string.the_complete) : msg);//退款完成
            } else if (refundBean.getState() == 2) {
                return CtrlResult.createSuccessResult(refundBean);
            } else if (refundBean.getState() == 3) {
                return CtrlResult.createSuccessResult(refundBean);
            } else {
                return CtrlResult.createErrorResult(BaseUtil.isNull(msg) ? getContext().getString(R.string.bill_refund_fail) : msg);//退款失败
            }
        }, new CtrlTask.ICtrlResp<RefundBean>() {
            @Override
            public void onSuccess(CtrlResult<RefundBean> result) {
                // A bean in getData() means state 2 or 3, so the confirmation dialog closes and
                // goRefund takes over. Without data the refund is done: the dialog moves to status
                // 0, shows the response message, and refresh events are posted.
                if (result.getData() != null) {
                    dialog.dismiss();
                    goRefund(result.getData(), dialog, refundUtilTemp, saleCode);
                } else {
                    dialog.setTransStatus(0);
                    dialog.setContent(result.getRespMsg());

                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<RefundBean> result) {
                // Failure sets status 1, so the next OK or Cancel press closes the dialog.
                dialog.setTransStatus(1);
                dialog.setContent(result.getRespMsg());
            }
        }).exec();

    }

    /**
     * Continues a refund that stopped at a payment that could not be returned the original way.
     * State 2 concerns pList entry 0, and state 3 concerns the entry at getPosition(). In both
     * cases the cashier picks another payment in CutPaymentDialog. The failed entry is then
     * rewritten to that payment with status 1, and RefundUtilTemp is called on a worker. State 1
     * only posts refresh events. The dialog argument is used only to pass it on in the recursive
     * call.
     */
    public void goRefund(final RefundBean refundBean, final TipDialog dialog, final RefundUtilTemp refundUtilTemp, final String saleCode) {
        if (refundBean.getState() == 2) {
            // In state 2 the failed payment is always the first pList entry. The tip offers
            // cancelling or switching to another payment method.
            SalesAndPayment salesAndPayment = refundBean.getpList().get(0);
            final TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setContent(salesAndPayment.getPayment_name() + "退款失败，支付无法原路退回");//支付方式退款失败,退款失败，支付无法原路退回
            tipDialog.set2BtnStyle();
            tipDialog.setCancelText("取消退款");//取消退款
            tipDialog.setOKText("切换支付方式退款");//切换支付方式退款
            tipDialog.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    final CutPaymentDialog cutPaymentDialog = new CutPaymentDialog(getContext());
                    cutPaymentDialog.show();
                    cutPaymentDialog.setTextViewMsg(salesAndPayment.getPayment_name() + salesAndPayment.getAmount() + "退款失败，请切换支付方式退款。");//,退款失败，请切换支付方式退款。
                    cutPaymentDialog.setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ButtonUtils.isFastDoubleClick drops rapid repeat taps so the work
                            // below is not started twice.
                            if (ButtonUtils.isFastDoubleClick()) {
                                // 防重复处理
                                return;
                            }
                            //判断是不是会员退款产生的
                            if (refundBean.getpList().size() > 1) {
                                for (int j = 1; j < refundBean.getpList().size(); j++) {
                                    SalesAndPayment salesAndPayment2 = refundBean.getpList().get(j);
                                    if (!BaseUtil.isNull(salesAndPayment.getExtraInfo()) && salesAndPayment.getExtraInfo().equals(salesAndPayment2.getExtraInfo()) && salesAndPayment2.getIs_long_amount() == 1) {
                                        refundBean.getpList().remove(j);
                                        j--;
                                    }
                                }
                            }

                            // With no payment selected, entry 0 and its status stay unchanged, and
                            // the work below still runs.
                            Payment currentPayment = cutPaymentDialog.getCurrentPayment();
                            if (currentPayment != null) {
                                salesAndPayment.setPayment_code(currentPayment.getPayment_code());
                                salesAndPayment.setPayment_name(currentPayment.getPayment_name());
                                salesAndPayment.setPos_payment_id(currentPayment.getId());
                                // The replaced entry's extraInfo is cleared, so it no longer
                                // carries the original transaction data, and its RefundStatus is
                                // set to 1.
                                salesAndPayment.setExtraInfo("");
                                refundBean.getpList().set(0, salesAndPayment);
                                RefundStatus status = refundBean.getStatusList().get(0);
                                status.setStatus(1);
                                refundBean.getStatusList().set(0, status);
                            }

                            // getStringBuilder receives the edited lists and then guqing counts
                            // are restored, both on the worker. The failure callback is empty, so
                            // cutPaymentDialog stays open in that case.
                            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                @Override
                                public CtrlResult<Void> doWork() {
                                    refundUtilTemp.getStringBuilder(refundBean.getData(),
                                            refundBean.getSaleCode(),
                                            refundBean.isLsRet(),
                                            CashierFunc.newInstance(),
                                            refundBean.getStatusList(),
                                            refundBean.getpList(),
                                            refundBean.getRefundBillCode());
                                    refreshGuqing(saleCode);
                                    return CtrlResult.createSuccessResult();
                                }
                            }, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    cutPaymentDialog.dismiss();


                                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
                                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {
                                }
                            }).exec();
                        }
                    });
                }
            });
        } else if (refundBean.getState() == 1) {
            //退款成功，刷新单号和商品
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
        } else if (refundBean.getState() == 3) {
            // In state 3 the loop looks for any isThird payment whose status is already 1 and, if
            // one is found, calls setEnable(false) on the chooser. The loop runs over the status
            // list's length and reads pList at the same index, so pList must be at least as long.
            final List<RefundStatus> refundStatusList = refundBean.getStatusList();
            final List<SalesAndPayment> salesAndPaymentList = refundBean.getpList();
            final int finalPosition = refundBean.getPosition();
            boolean have = false;
            for (int i = 0; i < refundStatusList.size(); i++) {//判断是不是只有一个第三方支付方式退款
                SalesAndPayment salesAndPayment = salesAndPaymentList.get(i);
                if (isThird(salesAndPayment.getPayment_code())) {
                    if (refundBean.getStatusList().get(i).getStatus() == 1) {
                        have = true;
                        break;
                    }
                }
            }
            // The failed entry is the one at getPosition(); the chooser message names it together
            // with its amount.
            final SalesAndPayment salesAndPayment = salesAndPaymentList.get(finalPosition);
            final CutPaymentDialog cutPaymentDialog = new CutPaymentDialog(getContext());
            cutPaymentDialog.show();
            cutPaymentDialog.setEnable(!have);
            cutPaymentDialog.setTextViewMsg(salesAndPayment.getPayment_name() + salesAndPayment.getAmount() + "退款失败，请切换支付方式退款。");
            cutPaymentDialog.setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtils.isFastDoubleClick()) {
                        // 防重复处理
                        return;
                    }
                    //判断是不是会员退款产生的
                    if (refundBean.getpList().size() > 1) {
                        // Same pruning as in state 2, but only entries after finalPosition are
                        // compared with it; earlier entries are left as they are.
                        for (int j = finalPosition + 1; j < refundBean.getpList().size(); j++) {
                            SalesAndPayment salesAndPayment2 = refundBean.getpList().get(j);
                            if (!BaseUtil.isNull(salesAndPayment.getExtraInfo()) && salesAndPayment.getExtraInfo().equals(salesAndPayment2.getExtraInfo()) && salesAndPayment2.getIs_long_amount() == 1) {
                                refundBean.getpList().remove(j);
                                j--;
                            }
                        }
                    }
                    Payment currentPayment = cutPaymentDialog.getCurrentPayment();
                    if (currentPayment != null) {
                        salesAndPayment.setPayment_code(currentPayment.getPayment_code());
                        salesAndPayment.setPayment_name(currentPayment.getPayment_name());
                        salesAndPayment.setPos_payment_id(currentPayment.getId());
                        salesAndPayment.setExtraInfo("");
                        refundBean.getpList().set(finalPosition, salesAndPayment);
                        RefundStatus status = refundBean.getStatusList().get(finalPosition);
                        status.setStatus(1);
                        refundBean.getStatusList().set(finalPosition, status);
                    }
                    // When the status list and pList are the same size, the lists go to
                    // getStringBuilder as in state 2 and guqing is restored. Otherwise
                    // RefundUtilTemp.goRefund resumes from finalPosition + 1. Its state 1 restores
                    // guqing and falls through to a data-less success, states 2 and 3 return the
                    // new bean, and anything else is an error with the message or a default text.
                    new CtrlTask<>(new CtrlTask.ICtrlWork<RefundBean>() {
                        @Override
                        public CtrlResult<RefundBean> doWork() {
                            if (refundStatusList.size() == salesAndPaymentList.size()) {
                                refundUtilTemp.getStringBuilder(refundBean.getData(),
                                        refundBean.getSaleCode(),
                                        refundBean.isLsRet(),
                                        CashierFunc.newInstance(),
                                        refundBean.getStatusList(),
                                        refundBean.getpList(),
                                        refundBean.getRefundBillCode());
                                refreshGuqing(saleCode);
                            } else {
                                RefundBean refundBeanTemp = refundUtilTemp.goRefund(finalPosition + 1, refundBean.getData(),
                                        refundBean.getSaleCode(),
                                        refundBean.isLsRet(),
                                        refundBean.getStatusList(),
                                        refundBean.getpList(),
                                        refundBean.getRefundBillCode());
                                String msg = refundBeanTemp.getMessage();
                                if (refundBeanTemp.getState() == 1) {
                                    refreshGuqing(saleCode);
                                } else if (refundBeanTemp.getState() == 2) {
                                    return CtrlResult.createSuccessResult(refundBeanTemp);
                                } else if (refundBeanTemp.getState() == 3) {
                                    return CtrlResult.createSuccessResult(refundBeanTemp);
                                } else {
                                    return CtrlResult.createErrorResult(BaseUtil.isNull(msg) ? "退款失败" : msg);
                                }
                            }

                            return CtrlResult.createSuccessResult();
                        }
                    }, new CtrlTask.ICtrlResp<RefundBean>() {
                        @Override
                        public void onSuccess(CtrlResult<RefundBean> result) {
                            // A data-less success ends with refresh events. A new bean calls
                            // goRefund again, so the cashier may be asked once per stopped
                            // payment. For example, if the second and third of three payments both
                            // stop, the chooser appears twice.
                            cutPaymentDialog.dismiss();
                            if (result.getData() == null) {
                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
                            } else {
                                goRefund(result.getData(), dialog, refundUtilTemp, saleCode);
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<RefundBean> result) {
                            // On failure the chooser closes and the error message is shown as a
                            // toast.
                            cutPaymentDialog.dismiss();
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    }).exec();
                }
            });
        }
    }

    /**
     * True when any of the listed PosPayment checks matches the code. Only goRefund's state 3 uses
     * it, to decide whether the chooser stays enabled.
     */
    private boolean isThird(String payment_code) {
        if (PosPayment.isMZK(payment_code) || PosPayment.isHZF(payment_code) || PosPayment.isWX(payment_code)
                || PosPayment.isZFB(payment_code) || PosPayment.isHYZF(payment_code) || PosPayment.isCKZF(payment_code) || PosPayment.isJF(payment_code)
                || PosPayment.isMTQ(payment_code) || PosPayment.isMYQ(payment_code) || PosPayment.isYHQ(payment_code)
                || PosPayment.isFace(payment_code) || PosPayment.isDYQ(payment_code)) {
            return true;
        }
        return false;
    }

    /**
     * 退款成功后，商品恢复固清
     */
    private void refreshGuqing(String saleCode) {
        // For each detail row of the sale whose goods has a guqing record, the row quantity is
        // added to the record's amount and the sum is cast to int, so any fraction is dropped. For
        // example, 2 sold with 3 left stores 5. Goods without a record are skipped, and a sale
        // with no rows returns at once.
        List<SalesDetailTable> mSalesDetailTables = CashierFunc.newInstance().getSaleDetails(saleCode);
        if (mSalesDetailTables.isEmpty())
            return;
        for (SalesDetailTable sd : mSalesDetailTables) {
            // The guqing lookup takes the goods id as a string.
            Guqing guqing = CashierFunc.newInstance().getGuqingByGoodsId("" + sd.getGoods_id());
            if (guqing != null) {
                int guqingInt = (int) (sd.getAmount() + guqing.getAmount());
                CashierFunc.newInstance().updateGuqing(String.valueOf(sd.getGoods_id()), guqingInt);
            }
        }
    }

    @Override
    protected void onStart() {
        // onStart runs each time the dialog is shown. setUpData fills the header and payments on
        // the calling thread, then the item lines are built on a CtrlTask worker and handed to the
        // adapter in onSuccess.
        super.onStart();

        setUpData();
        new CtrlTask<>(() -> {
            CashierFunc cashierFunc = CashierFunc.newInstance();
            mSalesDetailTableList = cashierFunc.getSaleDetails(salesTable.getSale_code());
            // With no detail rows the worker returns null and no item line is built.
            if (mSalesDetailTableList.isEmpty()) {
                return null;
            }
            List<BillDetail> billDetails = new ArrayList<>();
            for (SalesDetailTable salesDetailTable : mSalesDetailTableList) {
                LogUtil.D("商品明细：" + salesDetailTable.toString());
                BillDetail billDetail = new BillDetail();
                // A package row takes its name from the package record found by the parsed
                // package_id; a non-numeric id throws NumberFormatException. If no package is
                // found the name stays unset.
                if (salesDetailTable.getIs_package() == 1) {
                    com.obberia.db.entity.Package pack = cashierFunc.getAPackageByID(Integer.parseInt(salesDetailTable.getPackage_id()));
                    if (pack != null) {
                        billDetail.setGoodsName(pack.getPackage_name());
                    }
                } else {
                    LogUtil.D("商品id:" + salesDetailTable.getGoods_id());
                    // Other rows look the goods up including deleted ones and fall back to the
                    // name stored on the row.
                    Goods goods = cashierFunc.getGoodsByGoodsIdExportIsDelete(salesDetailTable.getGoods_id());
                    if (goods != null) {
                        billDetail.setGoodsName(goods.getGoods_name());
                    } else {
                        String goodsName = salesDetailTable.getGoodsName();
                        if (!TextUtils.isEmpty(goodsName)) {
                            billDetail.setGoodsName(goodsName);
                        }
                    }
                }

                // A non-empty standard name is appended in brackets, so "Tea" with "Large" becomes
                // "Tea(Large)".
                String alternate = salesDetailTable.getStandard_name();
                if (!BaseUtil.isNull(alternate))
                    billDetail.setGoodsName(String.format("%s(%s)", billDetail.getGoodsName(), alternate));
                HaveChooseItem haveChooseItem = DataConverterUtils.saleDetail2GoodsItems(salesDetailTable);
                SelectPriceStrUtils.getPStr(haveChooseItem);
                double moling = DataConverterUtils.getMoling(haveChooseItem.getFavorDetailEntities());
                // The line amount is |received_amount| plus the moling from the row's favour
                // details, added with MathUtils.refinedCaculationAdd. For example, received 9.5
                // and moling 0.5 give 10.0. A refunded row shows both amount and quantity negated,
                // so the same row shows -10.0.
                double amt = MathUtils.refinedCaculationAdd(Math.abs(salesDetailTable.getReceived_amount()), moling);
                if (salesDetailTable.getIs_refund() == 1) {
                    billDetail.setAmt(String.valueOf(-amt));
                    billDetail.setNum(String.valueOf(-salesDetailTable.getAmount()));
                } else {
                    billDetail.setAmt(String.valueOf(amt));
                    billDetail.setNum(String.valueOf(salesDetailTable.getAmount()));
                }

                billDetails.add(billDetail);

                // Package sub-lines follow their package row and come from the packDetail JSON
                // array. Each object supplies "name", prefixed with the package label, plus
                // "quntity" and "amount", shown as stored. A JSONException is only logged, and
                // sub-lines added before it remain.
                if (salesDetailTable.getIs_package() == 1 && !FlavorUtil.isHSJ()) {
                    try {
                        String packDetail = salesDetailTable.getPackDetail();
                        // continue skips only the sub-lines; the package row itself has already
                        // been added.
                        if (BaseUtil.isNull(packDetail))
                            continue;
                        JSONArray jsonArray = new JSONArray(packDetail);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            BillDetail billDetail1 = new BillDetail();
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            billDetail1.setGoodsName(getContext().getString(R.string.print_reckoning_package) + jsonObject.getString("name"));
                            billDetail1.setNum(jsonObject.getString("quntity"));
                            billDetail1.setAmt(jsonObject.getString("amount"));
                            billDetails.add(billDetail1);
                        }
                    } catch (JSONException e) {
                        LogUtil.w("json excp", e);
                    }
                }
            }
            return CtrlResult.createSuccessResult(billDetails);
        }, new CtrlTask.ICtrlResp<List<BillDetail>>() {
            @Override
            public void onSuccess(CtrlResult<List<BillDetail>> result) {
                mGetBillDetailsDialogAdapter.addAllData(result.getData());
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<BillDetail>> result) {
            }
        }).exec();
    }

    private void setUpData() {
        saleCodeView.setText(getContext().getString(R.string.odd_numbers) + "：" + salesTable.getSale_code());

        // Sale mode 0 shows eat-in when the business setting is "1" and shop sale otherwise. Mode
        // 1 shows take-out, and any other mode leaves the type blank after the colon.
        if (salesTable.getSale_mode() == 0) {
            if ("1".equals(AppBaseData.getInstance().getBussiness())) {
                saleModeView.setText(getContext().getString(R.string.type) + "：" + getContext().getString(R.string.eat_in));

            } else {
                saleModeView.setText(getContext().getString(R.string.type) + "：" + getContext().getString(R.string.Shop_for_sale));
            }
        } else if (salesTable.getSale_mode() == 1) {
            saleModeView.setText(getContext().getString(R.string.type) + "：" + getContext().getString(R.string.take_out));
        } else {
            saleModeView.setText(getContext().getString(R.string.type) + "：");
        }
        timeView.setText(getContext().getString(R.string.time) + "：" + salesTable.getPay_at());
        if (salesTable.getIs_refund() == 1) {
            // For a refunded sale each non-zero amount is shown negated. Zero is passed through
            // unchanged rather than negated, so no negative zero is displayed.
            dscView.setText(String.valueOf(salesTable.getDiscount_amount() != 0 ? -salesTable.getDiscount_amount() : salesTable.getDiscount_amount()));
            giveView.setText(String.valueOf(salesTable.getGive_amount() != 0 ? -salesTable.getGive_amount() : salesTable.getGive_amount()));
            truncView.setText(String.valueOf(salesTable.getTrunc_amount() != 0 ? -salesTable.getTrunc_amount() : salesTable.getTrunc_amount()));
            lingView.setText(String.valueOf(salesTable.getChange_amount() != 0 ? -salesTable.getChange_amount() : salesTable.getChange_amount()));
            receiveView.setText(String.valueOf(salesTable.getReceived_amount() != 0 ? -salesTable.getReceived_amount() : salesTable.getReceived_amount()));
            mTextViewShopMoney.setText(String.valueOf(salesTable.getTotal_amount() != 0 ? -salesTable.getTotal_amount() : salesTable.getTotal_amount()));
        } else {
            updateView();
        }

        //设置付款方式
        mPaymentList = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(salesTable.getSale_code());
        LogUtil.D(new Gson().toJson(mPaymentList));
        mGetBillPaymentDialogAdapter.addAllData(mPaymentList);

    }

    /**
     * Shows the stored amounts unchanged; setUpData uses this only for sales not flagged as
     * refunded.
     */
    private void updateView() {
        dscView.setText(String.valueOf(salesTable.getDiscount_amount()));
        giveView.setText(String.valueOf(salesTable.getGive_amount()));
        truncView.setText(String.valueOf(salesTable.getTrunc_amount()));
        lingView.setText(String.valueOf(salesTable.getChange_amount()));
        receiveView.setText(String.valueOf(salesTable.getReceived_amount()));
        mTextViewShopMoney.setText(String.valueOf(salesTable.getTotal_amount()));
    }
}
