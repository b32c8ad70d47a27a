package com.obberia.cpos.widget;

import android.util.Pair;
import android.widget.RelativeLayout;
import butterknife.OnClick;
import com.obberia.bean.CommonBean;
import com.obberia.bean.VoucherItemData;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.GuaDanDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CashDeskViewGroup extends RelativeLayout
        implements SelfOperaInterface, SelectGoodsAdapter.ItemClickListener,
        SelectGoodsAdapter.OnSelectedPosChangedListener {
    private SelectGoodsAdapter selectGoodsAdapter;
    private WeightViewGroup weightViewGroup;
    private PosMainActivity posMainActivity;
    private ArrayList<HaveChooseCashingMessage> guaDanInfos;

    private onGoodsUICallback goodsUICallback;
    private ScannerViewGroup.guadanCompleteCallback completeCallback;

    public boolean shelvesMode;

    private boolean isPrePack;

    public void keyGuaDan() {
        // The checks run in this order: pre-pack, shelves mode, then an empty or null held-order
        // list. Each one shows its own toast and opens no dialog.
        if (isPrePack) {
            AppHandler.showUIToast(getContext().getString(R.string.yu_print_no_qu));
            return;
        }
        if (shelvesMode) {
            AppHandler.showUIToast(getContext().getString(R.string.huo_print_no_qu));
            return;
        }
        if (guaDanInfos == null || guaDanInfos.isEmpty()) {
            AppHandler.showUIToast(getContext().getString(R.string.no_gua_no_qu));
            return;
        }
        GuaDanDialog dialog = new GuaDanDialog((posMainActivity));
        dialog.show();
        dialog.setOkViewListener(v -> {
            if (!FlavorUtil.isHSJ()) {
                // Only non-HSJ flavors require the logged-in employee to pass this permission
                // check before the held order is taken. HSJ goes straight to Keyqd.
                AuthUtil.checkLoginEmpPermission(141, getContext(), () -> Keyqd(dialog, dialog.getGuaDanInfos()));
            } else {
                Keyqd(dialog, dialog.getGuaDanInfos());
            }
        });

        dialog.setZuoFeiViewListener(v -> {
            TipDialog dialog2 = new TipDialog(getContext());
            dialog2.show();
            dialog2.setTitle(getContext().getString(R.string.tips));
            dialog2.setContent(getContext().getString(R.string.are_you_sure_fei));
            dialog2.setOnClickOk(v1 -> {
                dialog2.dismiss();

                // With no held orders left in the dialog there is nothing to void, so it is just
                // closed.
                if (dialog.getGuadanItemCount() > 0) {
                    HaveChooseCashingMessage selectGuadanItem;
                    // Prefer this view's held-order list while the dialog position is inside its
                    // bounds, and fall back to the dialog's own selected item otherwise, so an
                    // out-of-range position never reaches get().
                    if (guaDanInfos.size() > dialog.getPosition()) {
                        selectGuadanItem = guaDanInfos.get(dialog.getPosition());
                    } else {
                        selectGuadanItem = dialog.getSelectGuadanItem();
                    }

                    final HaveChooseCashingMessage guaDanInfo = selectGuadanItem;
                    final List voucherList = JHTGPayUtils.getVoucherList(selectGuadanItem);
                    LogUtil.I("挂单弹窗 voucherList.size(): " + voucherList.size());
                    JHTGPayUtils.refundJHTGByVoucherList(selectGuadanItem, posMainActivity, voucherList, new CtrlTask.ICtrlResp<List<Pair<Boolean, VoucherItemData>>>() {
                        @Override
                        public void onSuccess(CtrlResult<List<Pair<Boolean, VoucherItemData>>> result) {
                            // 表示作废成功
                            LogUtil.I("挂单弹窗 券撤销结果：" + Arrays.toString(result.getData().toArray()));
                            // Success and failure both delete the held order below, so a failed
                            // voucher refund still voids the order and only leaves an error log.
                            deleteGuadanAndRefreshUI(guaDanInfo);
                            dialog.refreshData();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<List<Pair<Boolean, VoucherItemData>>> result) {
                            LogUtil.E("挂单弹窗 券撤销失败：" + Arrays.toString(voucherList.toArray()));
                            deleteGuadanAndRefreshUI(guaDanInfo);
                            dialog.refreshData();
                        }
                    });
                } else {
                    LogUtil.I("挂单弹窗 直接dismiss了");
                    dialog.dismiss();
                }
            });
            dialog2.setOnClickCancel(v12 -> dialog2.dismiss());
        });
    }

    private void deleteGuadanAndRefreshUI(HaveChooseCashingMessage guaDanInfo) {
        // Delete by put number before clearing it on the object. Nulling it first would leave
        // deleteGuaDan without the key.
        deleteGuaDan(guaDanInfo.getPutNumber());
        guaDanInfo.setPutNumber(null);

        // Reload the held orders after the delete so the list and the scan view stop showing the
        // voided order.
        initGua();
        goodsUICallback.updateScanViewGroup();

        List<HaveChooseItem> haveChooseItems = guaDanInfo.getHaveChooseItems();
        if (haveChooseItems != null) {
            for (HaveChooseItem item : haveChooseItems) {
                Goods goods = item.getGoods();
                // The amount is truncated to an int before stock is given back, so 2.7 returns 2.
                // A null item list skips the restore entirely.
                int amount = (int) item.getAmount();
                GoodsAndCashCenter.i().changeGuqing(goods, false, amount, true);
            }
        }
    }

    /**
     * The dialog's own list and position pick the order to restore, and the dialog closes
     * afterward.
     */
    private void Keyqd(GuaDanDialog dialog, List<HaveChooseCashingMessage> guaDanInfos) {
        guadanItemOnClick(
                dialog.getPosition(),
                guaDanInfos,
                completeCallback);
        dialog.dismiss();
    }

    public void setAmtViewWhenCloseCashDialog() {
        HaveChooseCashingMessage item = MyResManager.getInstance().theCashingMessage;
        double amt1 = item.getTotalPrice();
        double amt2 = item.getGivePrice() + item.getDiscountPrice();
        // The amount still due is the real price minus what the vouchers already paid and
        // discounted. For example, 100 - 30 - 10 = 60.
        double amt3 = item.getRealPrice() - item.getJhtgPayAmount() - item.getJhtgDiscountAmount();
        // The array order is total, then gifts plus discounts, then the amount due.
        setUpView(new double[]{amt1, amt2, amt3});
    }

    //等叫操作，先向服务器提出申请，成功后再清空购物车
    @OnClick(R.id.dj_btn)
    void djOnClick() {
        // 阻止短时间内多次的触发
        if (ButtonUtils.isFastDoubleClick(R.id.dj_btn)) {
            LogUtil.w("多次触发等叫");
            return;
        }

        LoadingDialog ld = new LoadingDialog(getContext(), getContext().getString(R.string.loading_dj));
        ld.show();
        final HaveChooseCashingMessage hm = MyResManager.getInstance().theCashingMessage;
        new KitTableControl().asyncDengJiao(hm, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Record the temp bill from the captured message before the cart is cleared and
                // the view returns to the table list.
                CashTempBillUtil.getInstance().onAddOrUpdate(hm);
                clearShopCar(true, null, true);
                weightViewGroup.restore();

                posMainActivity.back2TableList();
                ld.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // On failure the cart is kept and only the server message is shown. The loading
                // dialog is closed on both paths.
                DialogShowManager.show(result.getRespMsg(), getContext());
                ld.dismiss();
            }
        });


    }

    //起菜操作，先向服务器提出申请，成功后刷新已选商品列表
    @OnClick(R.id.qc_btn)
    void qcOnClick() {
        // 阻止短时间内多次的触发
        if (ButtonUtils.isFastDoubleClick(R.id.qc_btn)) {
            LogUtil.w("多次触发起菜");
            return;
        }

        LoadingDialog ld = new LoadingDialog(getContext(), getContext().getString(R.string.start_qc));
        ld.show();
        HaveChooseCashingMessage hm = MyResManager.getInstance().theCashingMessage;
        new KitTableControl().asyncQiCai(hm, new CtrlTask.ICtrlResp<CommonBean>() {
            @Override
            public void onSuccess(CtrlResult<CommonBean> result) {
                // 按需刷新自己
                if (selectGoodsAdapter != null) {
                    selectGoodsAdapter.notifyDataSetChanged();
                }
                ld.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<CommonBean> result) {
                DialogShowManager.show(result.getRespMsg(), getContext());
                ld.dismiss();
            }
        });
    }

    //落单操作，先向服务器提出申请，成功后再清空购物车
    @OnClick(R.id.ld_btn)
    void luodanOnClick() {
        // 阻止短时间内多次的触发
        if (ButtonUtils.isFastDoubleClick(R.id.ld_btn)) {
            LogUtil.w("多次触发落单");
            return;
        }

        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        progressBarDialog.show();

        KitTableControl control = new KitTableControl();
        final HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        control.asyncSaveTempOrder(message, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                CashTempBillUtil.getInstance().onAddOrUpdate(message);
                // The progress dialog is dismissed before the cart is cleared, unlike the
                // wait-call path, which dismisses it last.
                progressBarDialog.dismiss();
                clearShopCar(true, null, true);
                weightViewGroup.restore();
                posMainActivity.back2TableList();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        });
    }
}
