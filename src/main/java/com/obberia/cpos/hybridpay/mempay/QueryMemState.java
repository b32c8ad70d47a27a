/*
 * Looks up a member from an entered or scanned code and attaches the result to the current order.
 * A tip dialog stays up during the fuzzy query. A single hit goes straight to recaMemLogin, and
 * any other count goes to a chooser. The member picked in the chooser is fetched again by id
 * before login. recaMemLogin stores the member on the order, re-prices the order under that member
 * when allowed, and writes the member into the member-pay dialog supplied by SwipeCardState.
 */
package com.obberia.cpos.hybridpay.mempay;

import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.MemberChooseDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;

import de.greenrobot.event.EventBus;

import java.util.List;

public class QueryMemState extends CashState {

    private String code;

    private CustomDialog customDialog;

    public QueryMemState(String code, CustomDialog customDialog) {
        this.code = code;
        this.customDialog = customDialog;
    }

    @Override
    public void handle() {
        // 查询会员前弹出提示框,查询结果后提示框关闭
        TipDialog loadDialog = new TipDialog(getCashContext().getWeakContext().get());
        loadDialog.show();
        loadDialog.setContent("正在查询会员信息，请稍等...");
        loadDialog.setNoneBtnStyle();

        MemberAction.fuzzyQueryVip(code, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
            @Override
            public void onSuccess(CtrlResult<List<Membership>> result) {
                loadDialog.dismiss();

                List<Membership> ms = result.getData();

                // Every count other than one, including zero, takes the chooser path.
                if (ms.size() == 1) {
                    Membership m = ms.get(0);
                    recaMemLogin(m);
                } else {
                    multiMemChoose(ms);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Membership>> result) {
                // On failure the same tip dialog is reused: it shows the response message and
                // gains a confirm button that closes it.
                loadDialog.setContent(result.getRespMsg());
                loadDialog.setConfirmStyle();
                loadDialog.setOnClickOk(view -> loadDialog.dismiss());
            }
        });
    }

    private void multiMemChoose(List<Membership> memberList) {
        //当有多个搜索结果时
        MemberChooseDialog dialog = new MemberChooseDialog(getCashContext().getWeakContext().get());
        dialog.setMemList(memberList);
        dialog.show();
        //点击确定
        dialog.setOnConfirmCallback((Membership result) -> {
            // The confirmed list entry is re-fetched by id, and the record returned by this query,
            // not the list item, is the one logged in.
            MemberAction.queryVipById(String.valueOf(result.getId()),
                    null, new CtrlTask.ICtrlResp<Membership>() {
                        @Override
                        public void onSuccess(CtrlResult<Membership> result) {
                            dialog.dismiss();
                            Membership member = result.getData();
                            // 单条结果返回之后，直接进行登录逻辑
                            recaMemLogin(member);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Membership> result) {
                            // The chooser closes on failure as well as on success, and the failure
                            // message is shown in a separate dialog.
                            dialog.dismiss();
                            DialogShowManager.show("查询会员失败", getCashContext().getWeakContext().get());
                        }
                    });
        });

    }

    /**
     * Does nothing unless both the order info and the member are non-null.
     */
    private void recaMemLogin(Membership ms) {
        HaveChooseCashingMessage carInfo = getCashContext().getCarInfo();

        if (carInfo != null && ms != null) {
            // The member is stored as ms2. SwipeCardState.clickConfirm prefers ms2 over ms1 when
            // paying.
            carInfo.setMs2(ms);

            // 未预先登录会员且尚未收款时，按会员重新计算
            boolean recaReady = carInfo.getMs1() == null && carInfo.getHaveReceiveAmount() == 0;
            if (recaReady) {
                EventEntity evenetEntity;
                LogUtil.D("后刷录入会员且未使用其他支付方式进行重算");
                double priceBfReRun = carInfo.getRealPrice();
                GoodsAndCashCenter.i().reCaculate(carInfo, ms);
                double amt = carInfo.getRealPrice();
                LogUtil.I("会员重算后应付金额：" + amt);
                // Example: 100 before and 90 after sets the cash context amount to 90, shows both
                // figures in a toast, and posts the recalculation event. Equal prices change
                // nothing further.
                if (priceBfReRun != amt) {
                    this.getCashContext().setAmt(amt);
                    AppHandler.showUIToast("原应付金额：" + priceBfReRun + ",现应付金额：" + amt);
                    // 重算之后，发送重算事件
                    evenetEntity = new EventEntity(EventEntity.EVENT_TYPE.recacucalate);
                    EventBus.getDefault().post(evenetEntity);
                }
            }

            // With no dialog, only the order is updated.
            if (this.customDialog != null) {
                this.customDialog.setMemberMs(ms);

                // The visible text combines name and phone, while setMemInfo keeps the phone
                // alone, which SwipeCardState reads back as the member code outside the HSJ
                // flavor.
                String memInfo = ms.getMem_name() + " 手机号:" + ms.getPhone();
                this.customDialog.setEditText(memInfo);
                this.customDialog.setMemInfo(ms.getPhone());

            }
        }

    }

}
