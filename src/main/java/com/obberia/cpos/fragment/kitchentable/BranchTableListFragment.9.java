package com.obberia.cpos.fragment.kitchentable;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.obberia.bean.RefundBean;
import com.obberia.bean.RefundStatus;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.CutPaymentDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.KitBatchGoodsDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import java.util.List;
import java.util.Objects;

/**
 * Table-list screen for kitchen tables. Each table action first loads the table's temporary bills
 * with a status code, acts directly when exactly one bill matches, and lets the user pick through
 * jump2Kitable when several match.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {

    @BindView(R.id.table_all_table)
    TextView allTableBtn;

    private KitTableControl kitTableControl;

    /**
     * This field is separate from the local TipDialog variables of the same name in fanJie and
     * goRefund. goRefund's state 1 path, and its state 3 path when no further RefundBean comes
     * back, dismiss this field.
     */
    private TipDialog tipDialog;

    /**
     * Opens KitBatchGoodsDialog for a bill found with status 0, passing type through unchanged.
     */
    private void rePrintKit(final BranchTable bt, final int type) {
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 0, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> data = result.getData();
                int size = data.size();
                // Only this flow reports an empty result. exPeople and fanJie show nothing when no
                // bill matches.
                if (size == 0) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.no_find_dj_bill), getContext());
                } else if (size == 1) {
                    TemporarySalesTable tst = data.get(0);
                    KitBatchGoodsDialog dialog = new KitBatchGoodsDialog(Objects.requireNonNull(getContext()));
                    dialog.setTst(tst);
                    dialog.setType(type);
                    dialog.show();
                } else if (size > 1) {
                    // Type 0 uses picker action 5, and any other type uses 11. The same dialog
                    // setup then runs on the picked bill.
                    int action = type == 0 ? 5 : 11;
                    jump2Kitable(action, bt, data, new kitPzSelectDialog.click() {
                        @Override
                        public void onClick(TemporarySalesTable tt) {
                            KitBatchGoodsDialog dialog = new KitBatchGoodsDialog(Objects.requireNonNull(getContext()));
                            dialog.setTst(tt);
                            dialog.setType(type);
                            dialog.show();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> result) {
                LogUtil.E("查询桌台账单失败");
            }
        });
    }

    /**
     * Changes the guest count of a bill found with status 2. The single-bill and picker branches
     * run the same checks.
     */
    private void exPeople(final BranchTable bt) {
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 2, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> data = result.getData();
                int size = data.size();
                if (size == 1) {
                    final TemporarySalesTable tt = data.get(0);
                    final CustomDialog dialog = new CustomDialog(getContext());
                    dialog.show();
                    dialog.setXText();
                    dialog.setTitle(ApplicationUtil.getApp1().getString(R.string.modify_people));
                    dialog.setEditHint(ApplicationUtil.getApp1().getString(R.string.current) + tt.getPeople() + ApplicationUtil.getApp1().getString(R.string.current_people_please_input_people));
                    dialog.setOkOnClick(view -> {
                        // The accepted input is greater than 0 and less than 100. The int cast
                        // truncates, so an input of 12.9 is stored as 12.
                        double r = dialog.getNumber();
                        if (r <= 0) {
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_not_zero), getContext());
                            return;
                        }
                        if (r >= 100) {
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_more), getContext());
                            return;
                        }
                        int people = tt.getPeople();
                        int nowPeople = (int) r;
                        // The comparison uses the truncated count. An input of 4.6 on a 4-person
                        // bill is rejected as unchanged.
                        if (people == nowPeople) {
                            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.table_people_same), getContext());
                            return;
                        }
                        tt.setPeople(nowPeople);
                        kitTableControl.peopleChange(tt, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onSuccess(CtrlResult<Void> result) {
                                dialog.dismiss();
                                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.modify_people_succeed));
                                // The list is refreshed by clicking the all-tables button, so it
                                // only shows the new count after peopleChange succeeds.
                                allTableBtn.performClick();
                                setDjOrderInfo();
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Void> result) {
                                DialogShowManager.show(result.getRespMsg(), getContext());
                            }
                        });
                    });
                } else if (size > 1) {
                    jump2Kitable(6, bt, data, new kitPzSelectDialog.click() {
                        @Override
                        public void onClick(TemporarySalesTable tt) {
                            final CustomDialog dialog = new CustomDialog(getContext());
                            dialog.show();
                            dialog.setXText();
                            dialog.setTitle(ApplicationUtil.getApp1().getString(R.string.modify_people));
                            dialog.setEditHint(ApplicationUtil.getApp1().getString(R.string.current) + tt.getPeople() + ApplicationUtil.getApp1().getString(R.string.current_people_please_input_people));
                            dialog.setOkOnClick(view -> {
                                double r = dialog.getNumber();
                                if (r <= 0) {
                                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_not_zero), getContext());
                                    return;
                                }
                                if (r >= 100) {
                                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.people_more), getContext());
                                    return;
                                }
                                int people = tt.getPeople();
                                int nowPeople = (int) r;
                                if (people == nowPeople) {
                                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.table_people_same), getContext());
                                    return;
                                }
                                tt.setPeople(nowPeople);
                                kitTableControl.peopleChange(tt, new CtrlTask.ICtrlResp<Void>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Void> result) {
                                        dialog.dismiss();
                                        AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.modify_people_succeed));
                                        allTableBtn.performClick();
                                        setDjOrderInfo();
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<Void> result) {
                                        DialogShowManager.show(result.getRespMsg(), getContext());
                                    }
                                });
                            });
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> result) {
                LogUtil.E("查询桌台账单失败");
            }
        });
    }

    /**
     * Looks up the stored sale by the temporary bill's sale code. The result can be null, and both
     * fanJie branches check for that before using it.
     */
    private SalesTable getCurr(TemporarySalesTable tt) {
        CashierFunc func = CashierFunc.newInstance();
        return func.getSaleByCode(tt.getSale_code());
    }

    /**
     * Runs fanJie on a bill found with status 1. Before asking for confirmation, it blocks when
     * the original sale is missing, when the sale is already refunded, or when the scan flags and
     * a positive dietId combine as tested below.
     */
    private void fanJie(final BranchTable bt) {
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 1, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> result) {
                List<TemporarySalesTable> data = result.getData();
                int size = data.size();
                if (size == 1) {
                    TemporarySalesTable temp = data.get(0);
                    SalesTable st = getCurr(temp);
                    if (st == null) {
                        //没找到原始单据
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.unknow_fanjie), getContext());
                        return;
                    }
                    // Either refund flag being 1 is enough to block.
                    if (st.getIs_refund() == 1 || st.getRefundStatus() == 1) {
                        //该单据已退款
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.refund_unknow_fanjie), getContext());
                        return;
                    }
                    // This blocks only when isStartScanMoreHou is on, isStartScanMore is off and
                    // the bill has a dietId above 0. In that case the network-error text is shown.
                    if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && temp.getDietId() > 0) {
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                        return;
                    }
                    final TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.please_documents));
                    tipDialog.setOnClickOk(view -> {
                        // The buttons are hidden while asyncFJ runs, so the request cannot be sent
                        // again from this dialog.
                        tipDialog.setNoneBtnStyle();
                        tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.bill_fanjie_loading));
                        String tableCode = bt.getCode();
                        kitTableControl.asyncFJ(temp, tableCode, st, new CtrlTask.ICtrlResp<RefundBean>() {
                            @Override
                            public void onSuccess(CtrlResult<RefundBean> result) {
                                tipDialog.dismiss();
                                // The guest count passed to jump comes from the original sale, not
                                // from the temporary bill.
                                jump(st.getPeople(), bt.getName(), bt.getCode());
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<RefundBean> result) {
                                // On failure the same dialog is reused to show the message, and
                                // its OK button is rewired to only close it.
                                tipDialog.setContent(result.getRespMsg());
                                tipDialog.setConfirmStyle();
                                tipDialog.setOnClickOk(v -> tipDialog.dismiss());
                            }
                        });
                    });
                } else if (size > 1) {
                    jump2Kitable(7, bt, data, new kitPzSelectDialog.click() {
                        @Override
                        public void onClick(TemporarySalesTable tt) {
                            SalesTable curr = getCurr(tt);
                            if (curr == null) {
                                //没找到原始单据
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.unknow_fanjie), getContext());
                                return;
                            }
                            if (curr.getIs_refund() == 1 || curr.getRefundStatus() == 1) {
                                //该单据已退款
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.refund_unknow_fanjie), getContext());
                                return;
                            }
                            if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && tt.getDietId() > 0) {
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                                return;
                            }
                            final TipDialog dialog = new TipDialog(getContext());
                            dialog.show();
                            dialog.setContent(ApplicationUtil.getApp1().getString(R.string.please_documents));

                            dialog.setOnClickOk(v -> {
                                dialog.setNoneBtnStyle();
                                dialog.setContent(ApplicationUtil.getApp1().getString(R.string.bill_fanjie_loading));
                                String tableCode = bt.getCode();
                                kitTableControl.asyncFJ(tt, tableCode, curr, new CtrlTask.ICtrlResp<RefundBean>() {
                                    @Override
                                    public void onSuccess(CtrlResult<RefundBean> result) {
                                        // A non-null RefundBean is passed to goRefund, which
                                        // resolves it by its state. Null goes straight to jump.
                                        RefundBean data1 = result.getData();
                                        if (data1 != null) {
                                            goRefund(data1, kitTableControl, curr, bt);
                                        } else {
                                            dialog.dismiss();
                                            jump(curr.getPeople(), bt.getName(), bt.getCode());
                                        }
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<RefundBean> result) {
                                        dialog.setContent(result.getRespMsg());
                                        dialog.setConfirmStyle();
                                        dialog.setOnClickOk(view -> dialog.dismiss());
                                    }
                                });
                            });
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> result) {
                LogUtil.E("查询桌台账单失败");
            }
        });
    }

    /**
     * Resolves a refund that asyncFJ or an earlier pass could not finish. State 2 means the
     * payment at index 0 could not go back to its original route. State 3 means the payment at
     * position failed. State 1 means the refund is finished. Each successful path ends in jump
     * with the original sale's guest count.
     */
    public void goRefund(RefundBean refundBean, KitTableControl kt, SalesTable st, BranchTable bt) {
        RefundUtilTemp refundUtilTemp = new RefundUtilTemp();
        List<RefundStatus> statusList = refundBean.getStatusList();
        List<SalesAndPayment> salesAndPaymentList = refundBean.getpList();
        // Position is used only in state 3. It must be a valid index into both the payment list
        // and the status list.
        int position = refundBean.getPosition();
        if (refundBean.getState() == 2) {
            // State 2 always works on the first payment entry.
            SalesAndPayment salesAndPayment = salesAndPaymentList.get(0);
            final TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setContent(salesAndPayment.getPayment_name() + "退款失败，支付无法原路退回");
            tipDialog.set2BtnStyle();
            tipDialog.setCancelText("取消退款");
            tipDialog.setOKText("切换支付方式退款");
            tipDialog.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    final CutPaymentDialog cutPaymentDialog = new CutPaymentDialog(getContext());
                    cutPaymentDialog.show();
                    cutPaymentDialog.setTextViewMsg(salesAndPayment.getPayment_name() + salesAndPayment.getAmount() + "退款失败，请切换支付方式退款。");
                    cutPaymentDialog.setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated taps are ignored so the refund work is not queued twice.
                            if (ButtonUtils.isFastDoubleClick()) {
                                return;
                            }
                            //移除与当前支付同一来源的长尾支付
                            if (refundBean.getpList().size() > 1) {
                                // The loop starts at 1, so the entry at index 0 is never removed
                                // here. After a removal, i-- steps back so the entry that shifted
                                // into slot i is also checked. Example: with [A(x), B(x, long),
                                // C(y, long)], B is removed, C stays, and the list becomes [A, C].
                                for (int i = 1; i < refundBean.getpList().size(); i++) {
                                    SalesAndPayment sp = (SalesAndPayment) refundBean.getpList().get(i);
                                    // Only entries with a non-empty extraInfo equal to the failed
                                    // payment's, and with is_long_amount 1, are removed.
                                    if (!BaseUtil.isNull(salesAndPayment.getExtraInfo()) && salesAndPayment.getExtraInfo().equals(sp.getExtraInfo()) && sp.getIs_long_amount() == 1) {
                                        refundBean.getpList().remove(i);
                                        i--;
                                    }
                                }
                            }
                            // If no payment was chosen, the entry and its status are left as they
                            // were, but the task below still runs.
                            Payment currentPayment = cutPaymentDialog.getCurrentPayment();
                            if (currentPayment != null) {
                                salesAndPayment.setPayment_code(currentPayment.getPayment_code());
                                salesAndPayment.setPayment_name(currentPayment.getPayment_name());
                                salesAndPayment.setPos_payment_id(currentPayment.getId());
                                // The source info is cleared so the replacement no longer matches
                                // long-tail entries of the old source.
                                salesAndPayment.setExtraInfo("");
                                refundBean.getpList().set(0, salesAndPayment);

                                RefundStatus refundStatus = (RefundStatus) refundBean.getStatusList().get(0);
                                // Status 1 is set on the replaced entry before the bill is saved.
                                refundStatus.setStatus(1);
                                refundBean.getStatusList().set(0, refundStatus);
                            }
                            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                @Override
                                public CtrlResult<Void> doWork() {
                                    // The bill is saved with the edited lists, and then aNewOpen
                                    // reopens the table.
                                    refundUtilTemp.getStringBuilder(refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), CashierFunc.newInstance(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                    try {
                                        kt.aNewOpen(refundBean.getTableCode(), refundBean.getSt(), refundBean.getSalesDetails(), refundBean.getTemporarySalesTable());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return CtrlResult.createSuccessResult();
                                }
                            }, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    cutPaymentDialog.dismiss();
                                    tipDialog.dismiss();
                                    jump(st.getPeople(), bt.getName(), bt.getCode());
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {

                                }
                            }).exec();
                        }
                    });
                }
            });
        } else if (refundBean.getState() == 3) {
            //部分支付无法原路退回，触发更换支付方式
            boolean isLcl = false;
            // The loop runs over the status list but reads the payment list at the same index, so
            // the payment list must be at least as long.
            for (int i = 0; i < statusList.size(); i++) {
                SalesAndPayment salesAndPayment = salesAndPaymentList.get(i);
                // If any payment that isThird accepts already has status 1, switching the payment
                // method is disabled in the dialog.
                if (isThird(salesAndPayment.getPayment_code()) && ((RefundStatus) refundBean.getStatusList().get(i)).getStatus() == 1) {
                    isLcl = true;
                    break;
                }
            }
            final SalesAndPayment salesAndPayment = salesAndPaymentList.get(position);
            final CutPaymentDialog cutPaymentDialog = new CutPaymentDialog(getContext());
            cutPaymentDialog.show();
            cutPaymentDialog.setEnable(!isLcl);
            cutPaymentDialog.setTextViewMsg(salesAndPayment.getPayment_name() + salesAndPayment.getAmount() + "退款失败，请切换支付方式退款。");
            cutPaymentDialog.setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtils.isFastDoubleClick()) {
                        return;
                    }
                    //移除与当前支付同一来源的长尾支付
                    if (refundBean.getpList().size() > 1) {
                        for (int i = 1; i < refundBean.getpList().size(); i++) {
                            SalesAndPayment sp = (SalesAndPayment) refundBean.getpList().get(i);
                            if (!BaseUtil.isNull(salesAndPayment.getExtraInfo()) && salesAndPayment.getExtraInfo().equals(sp.getExtraInfo()) && sp.getIs_long_amount() == 1) {
                                refundBean.getpList().remove(i);
                                i--;
                            }
                        }
                    }
                    Payment currentPayment = cutPaymentDialog.getCurrentPayment();
                    if (currentPayment != null) {
                        salesAndPayment.setPayment_code(currentPayment.getPayment_code());
                        salesAndPayment.setPayment_name(currentPayment.getPayment_name());
                        salesAndPayment.setPos_payment_id(currentPayment.getId());
                        salesAndPayment.setExtraInfo("");
                        refundBean.getpList().set(position, salesAndPayment);
                        RefundStatus refundStatus = (RefundStatus) refundBean.getStatusList().get(position);
                        refundStatus.setStatus(1);
                        refundBean.getStatusList().set(position, refundStatus);
                    }
                    new CtrlTask<>(new CtrlTask.ICtrlWork<RefundBean>() {
                        @Override
                        public CtrlResult<RefundBean> doWork() {
                            // The two lists captured at the top of goRefund are compared here, not
                            // the lists after the removal above.
                            if (statusList.size() == salesAndPaymentList.size()) {
                                //直接保存单据并重新开台
                                refundUtilTemp.getStringBuilder(refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), CashierFunc.newInstance(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                try {
                                    kt.aNewOpen(refundBean.getTableCode(), refundBean.getSt(), refundBean.getSalesDetails(), refundBean.getTemporarySalesTable());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Refunding resumes with the payment after the one just replaced.
                                RefundBean refundBean1 = refundUtilTemp.goRefund(position + 1, refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                String msg = refundBean1.getMessage();
                                int state = refundBean1.getState();
                                // States 2 and 3 are returned as data so onSuccess can call
                                // goRefund again. State 1 falls through to a null result. Any
                                // other state becomes an error, using the default text when the
                                // message is empty.
                                if (state != 1) {
                                    if (state == 2) {
                                        return CtrlResult.createSuccessResult(refundBean1);
                                    } else if (state == 3) {
                                        return CtrlResult.createSuccessResult(refundBean1);
                                    } else {
                                        return CtrlResult.createErrorResult(BaseUtil.isNull(msg) ? "退款失败" : msg);
                                    }
                                }
                            }
                            return CtrlResult.createSuccessResult();
                        }
                    }, new CtrlTask.ICtrlResp<RefundBean>() {
                        @Override
                        public void onSuccess(CtrlResult<RefundBean> result) {
                            cutPaymentDialog.dismiss();
                            RefundBean refundBean = result.getData();
                            // Null data means nothing is left to refund. Otherwise goRefund runs
                            // again and opens a new dialog for the next failure.
                            if (refundBean == null) {
                                tipDialog.dismiss();
                                jump(st.getPeople(), bt.getName(), bt.getCode());
                            } else {
                                goRefund(refundBean, kt, st, bt);
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<RefundBean> result) {
                            // On error the dialog is closed and only a toast remains, so the
                            // refund is left unfinished with no retry offered here.
                            cutPaymentDialog.dismiss();
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    }).exec();
                }
            });
        } else if (refundBean.getState() == 1) {
            // State 1 needs no user input, and this path closes the field tipDialog.
            tipDialog.dismiss();
            jump(st.getPeople(), bt.getName(), bt.getCode());
        }
    }

}
