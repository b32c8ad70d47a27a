package com.obberia.cpos.dialog;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.VoucherItemData;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.member.MemberCallback;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.NetUtil;
import com.obberia.util.TrainingModeUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class CashDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        MemberRefreshCallback, View.OnFocusChangeListener {
    private HaveChooseCashingMessage curCash;
    private FtrAggPayUtil aggPayUtil;
    private EditText ed_lj_1;
    private EditText ed_lj_2;
    private EditText ed_lj_3;
    private EditText ed_lj_4;
    private EditText ed_zk_1;
    private EditText ed_zk_2;
    private EditText ed_zk_3;
    private EditText ed_zk_4;
    private MemberLoginDialog loginDialog;
    private TextView textViewTotal;

    int num = 0;

    /**
     * Reports the three ways a store flow can end: success, failure or cancel with a message, and
     * success without a member.
     */
    public interface StoreCallback {
        void onSuccess();

        void onFailOrCancel(String msg);

        void onSuccessNoMember();
    }

    private WeakReference<PosMainActivity> weakReference;

    private boolean isRefundMode = false;

    private void fuzzyQueryMem(String phone, MemberCallback callback, boolean login) {
        // An empty or null phone returns before any waiting dialog is shown, so nothing is left to
        // dismiss.
        if (phone == null || phone.isEmpty())
            return;
        final TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent("正在查询会员信息，请稍等...");

        MemberAction.fuzzyQueryVip(phone, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<Membership>> ctrlResult) {


                        loadDialog.dismiss();

                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }

                        List<Membership> memlist = ctrlResult.getData();


                        // Exactly one match is used directly. Any other count opens the chooser.
                        // The member is stored on the current cash only when a callback is given.
                        if (memlist.size() == 1) {
                            Membership membership1 = memlist.get(0);
                            // Every login path copies the card face number into the sale card face
                            // number before memberLogin or the callback reads it.
                            membership1.setSaleCardFaceNum(membership1.getCardFaceNum());
                            if (login) {
                                memberLogin(membership1);
                                checkMemCouponTip();
                            }
                            if (callback != null) {
                                curCash.setMs1(membership1);
                                callback.onMemberCallback(membership1);
                            }
                        } else {
                            //控制选择会员信息弹出框
                            MemberChooseDialog chooseDialog = new MemberChooseDialog(getContext());
                            chooseDialog.setMemList(memlist);
                            chooseDialog.show();

                            chooseDialog.setOnConfirmCallback(membership -> {
                                // The chosen entry from the fuzzy list is fetched again by id
                                // before use, and that fetched record is the one logged in.
                                MemberAction.queryVipById(membership.getId() + "", null, new CtrlTask.ICtrlResp<Membership>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Membership> ctrlResult) {
                                        chooseDialog.dismiss();
                                        Membership membership = ctrlResult.getData();

                                        membership.setSaleCardFaceNum(membership.getCardFaceNum());

                                        if (login) {
                                            memberLogin(membership);
                                            checkMemCouponTip();
                                        }
                                        if (callback != null) {
                                            curCash.setMs1(membership);
                                            callback.onMemberCallback(membership);
                                        }
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<Membership> ctrlResult) {
                                        chooseDialog.dismiss();
                                        DialogShowManager.show("查询会员失败", getContext());
                                    }
                                });

                            });

                        }


                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<Membership>> ctrlResult) {
                        // Offers to open a new card only when the search found no card and no
                        // callback is waiting. Lookups made for a callback just show the server
                        // message.
                        if (ctrlResult.getRespMsg().
                                equals(ApplicationUtil.getApp1().getString(R.string.no_search_card_number))
                                && callback == null) {
                            loadDialog.setContent(
                                    ApplicationUtil.getApp1().getString(R.string.no_search_card_number_isquick_add_card));
                            loadDialog.set2BtnStyle();
                            loadDialog.setOKText("前往办卡");
                            loadDialog.setCancelText("取消");
                            loadDialog.setOnClickCancel(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadDialog.dismiss();
                                }
                            });
                            loadDialog.setOnClickOk(view -> {
                                loadDialog.dismiss();

                                // Offline mode and a missing network are checked before any
                                // add-member dialog opens, because adding a card needs the server.
                                if (BaseUtil.isOffline()) {
                                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                                } else if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                                    DialogShowManager.show(getContext().getString(R.string.net_no), getContext());
                                } else {
                                    // In this flavor training mode blocks adding members, and
                                    // there is no permission check and no phone prefill. The other
                                    // branch checks permission 118 first.
                                    if (FlavorUtil.isHSJ()) {
                                        if (TrainingModeUtils.getInstance().isTrainingMode()) {
                                            MessageDialog mdialog = new MessageDialog(getContext());
                                            mdialog.show();
                                            mdialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
                                            return;
                                        }
                                        loginDialog.dismiss();
                                        AddMemberDialog memberDialog = new AddMemberDialog(getContext());
                                        memberDialog.show();
                                    } else {
                                        AuthUtil.checkLoginEmpPermission(118, getContext(), () -> {
                                            loginDialog.dismiss();
                                            //控制添加会员弹出框
                                            AddMemberDialog memberDialog = new AddMemberDialog(getContext());
                                            memberDialog.show();
                                            // Prefills the phone only for 11 digits starting with
                                            // 1, so a partial number or card number typed in the
                                            // search is not copied.
                                            if (phone.matches("^[1]\\d{10}$")) {
                                                memberDialog.setPhone(phone);
                                            }
                                            memberDialog.setOnDissMiss(new AddMemberDialog.onDissMiss() {
                                                @Override
                                                public void ondissmiss(Membership membership, boolean isStore) {
                                                    // With isStore, the stored-value screen opens only
                                                    // after permission 110, and login uses the member
                                                    // read back from that screen when it closes, so the
                                                    // new balance is included.
                                                    if (isStore) {
                                                        AuthUtil.checkLoginEmpPermission(110, getContext(), () -> {
                                                            EditMemberStored editMemberStored = new EditMemberStored(getContext());
                                                            editMemberStored.setMembership(membership);
                                                            editMemberStored.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    memberLogin(editMemberStored.getMembership());
                                                                }
                                                            });
                                                            editMemberStored.show();
                                                        });

                                                    } else {
                                                        // Fetches the new member again before login, by card
                                                        // number in this flavor and by id otherwise. A
                                                        // failed fetch leaves no member logged in and shows
                                                        // nothing.
                                                        if (FlavorUtil.isHSJ()) {
                                                            MemberAction.getMemberShipById(membership.getCardNo() + "", null, new MemberAction.onGetMemberSuccessListener() {
                                                                @Override
                                                                public void onSuccess(Membership membership) {
                                                                    memberLogin(membership);
                                                                }

                                                                @Override
                                                                public void onFail(CtrlResult<Membership> ctrlResult) {
                                                                }
                                                            });
                                                        } else {
                                                            MemberAction.getMemberShipById(membership.getId() + "", null, new MemberAction.onGetMemberSuccessListener() {
                                                                @Override
                                                                public void onSuccess(Membership membership) {
                                                                    memberLogin(membership);

                                                                }

                                                                @Override
                                                                public void onFail(CtrlResult<Membership> ctrlResult) {
                                                                }
                                                            });
                                                        }


                                                    }
                                                }
                                            });
                                        });
                                    }
                                }
                            });
                        } else {
                            loadDialog.setContent(ctrlResult.getRespMsg());
                            loadDialog.setConfirmStyle();
                            loadDialog.setOnClickOk((v) -> {
                                loadDialog.dismiss();
                            });
                        }
                    }
                }
        );
    }

    /**
     * type 1 and any type other than 2 only show the failure text in the waiting dialog. type 2
     * follows addMember: the fields entered for the new member are copied onto the record found
     * and saved before login. pm must not be null, because its phone is the lookup key.
     */
    public void queryMember(int type, Membership pm, MemberCallback callback, boolean login) {
        final TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent("正在查询会员信息，请稍等...");
        MemberAction.getMemberShipWrapper(pm.getPhone(), null, new MemberAction.onGetMemberSuccessListener() {
            @Override
            public void onSuccess(Membership membership) {
                loadDialog.dismiss();

                if (loginDialog != null) {
                    loginDialog.dismiss();
                }

                if (type == 2) {
                    //新增会员后，用传入的会员资料更新查询到的会员信息
                    membership.setMem_name(pm.getMem_name());
                    membership.setUserId(pm.getUserId());
                    membership.setSex(pm.getSex());
                    membership.setPhoto(pm.getPhoto());
                    // Success and failure of the update continue the same way. A failed update
                    // only shows a toast, and login and the callback still run with the locally
                    // patched record.
                    MemberAction.updateMember(membership, new CtrlTask.ICtrlResp() {
                        @Override
                        public void onSuccess(CtrlResult result) {
                            membership.setSaleCardFaceNum(membership.getCardFaceNum());
                            if (login)
                                memberLogin(membership);
                            if (callback != null)
                                callback.onMemberCallback(membership);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult result) {
                            AppHandler.showUIToast("会员信息更新失败");
                            membership.setSaleCardFaceNum(membership.getCardFaceNum());
                            if (login)
                                memberLogin(membership);
                            if (callback != null)
                                callback.onMemberCallback(membership);
                        }
                    });
                } else {
                    membership.setSaleCardFaceNum(membership.getCardFaceNum());
                    if (login)
                        memberLogin(membership);
                    if (callback != null)
                        callback.onMemberCallback(membership);
                }
            }

            @Override
            public void onFail(CtrlResult<Membership> ctrlResult) {

                if (type == 1) {
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk((v) -> {
                        loadDialog.dismiss();
                    });
                } else if (type == 2) {
                    //限制重新新增会员的次数
                    if (num > 2) {
                        return;
                    }
                    num++;

                    addMember(pm, callback, login);
                } else {
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk((v) -> {
                        loadDialog.dismiss();
                    });
                }

            }
        });
    }

    /**
     * Adds the member, then looks it up again through queryMember with type 2. A failed lookup can
     * call back into this method, so the two form a loop bounded only by num. A failed add ends
     * the chain with no message.
     */
    public void addMember(Membership pm, MemberCallback callback, boolean login) {
        MemberAction.addCposMember(pm, null, new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult ctrlResult) {
                queryMember(2, pm, callback, login);
            }

            @Override
            public void onFailOrCancel(CtrlResult ctrlResult) {

            }
        });
    }


    @Override
    public void refreshMemberInfo(long id, Membership membership) {
        Membership preMember = curCash.getMs1();
        if (preMember != null && preMember.getId() == id) {
            LogUtil.I("memberLogin refreshMs2: false");

            boolean goodsIsEmpty = curCash.getSapList().isEmpty();
            if (!goodsIsEmpty) {
                curCash.setMs1(membership);
                setUpData();
                return;
            }

            memberLogin(membership);
            return;

        } else {
            Membership membership1 = curCash.getMs2();
            if (membership1 != null && membership1.getId() == id) {
                LogUtil.I("memberLogin refreshMs2: true");
                boolean goodsIsEmpty = curCash.getSapList().isEmpty();
                if (!goodsIsEmpty) {
                    curCash.setMs2(membership);
                    setUpData();
                    return;
                }

                // true marks the refresh as being for the second member, which the log line also
                // shows.
                memberLogin(membership, true);

            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Values are saved when a field loses focus, not on every keystroke. Views without one of
        // the eight ids below are ignored.
        if (!hasFocus) {
            saveSpByView(v);
        }

    }

    private void saveSpByView(View v) {

        switch (v.getId()) {
            case R.id.ed_lj_1:
                AppBaseData.getInstance().setSp_ed_lj_1(ed_lj_1.getText().toString());
                break;
            case R.id.ed_lj_2:
                AppBaseData.getInstance().setSp_ed_lj_2(ed_lj_2.getText().toString());
                break;
            case R.id.ed_lj_3:
                AppBaseData.getInstance().setSp_ed_lj_3(ed_lj_3.getText().toString());
                break;
            case R.id.ed_lj_4:
                AppBaseData.getInstance().setSp_ed_lj_4(ed_lj_4.getText().toString());
                break;
            case R.id.ed_zk_1:
                AppBaseData.getInstance().setSp_ed_zk_1(ed_zk_1.getText().toString());
                break;
            case R.id.ed_zk_2:
                AppBaseData.getInstance().setSp_ed_zk_2(ed_zk_2.getText().toString());
                break;
            case R.id.ed_zk_3:
                AppBaseData.getInstance().setSp_ed_zk_3(ed_zk_3.getText().toString());
                break;
            case R.id.ed_zk_4:
                AppBaseData.getInstance().setSp_ed_zk_4(ed_zk_4.getText().toString());
                break;
        }
    }

    public void jhtgSkuPay(JhtgEventBean jhtgEventBean) {
        // Redeems the vouchers first and records the payment second. A failure at either step
        // undoes the redeemed vouchers through cancelJHTGWhenError and hides the loading message.
        GoodsAndCashCenter.i().jhtgSkuPay(curCash, jhtgEventBean, new CtrlTask.ICtrlResp<ErrReporter>() {
            @Override
            public void onSuccess(CtrlResult<ErrReporter> ctrlResult) {
                LogUtil.I("后置核销商品券完成");
                // aggPayUtil must get the activity reference and the current cash before
                // addPaymentByJhtgEventBean, because it reads them when adding the payment.
                aggPayUtil.setWeakReference(weakReference);
                aggPayUtil.setM(curCash);
                aggPayUtil.addPaymentByJhtgEventBean(jhtgEventBean, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> ctrlResult) {
                        setUpData();
                        // Hides the loading message only while something is still owed. With real
                        // price 100, received 60 and group-buy discount 40, the difference is 0
                        // and the loading message stays up here. With received 50 it would be 10,
                        // and the message is hidden.
                        if (MathUtils.refinedCaculationSubt(curCash.getRealPrice(),
                                MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(),
                                        curCash.getJhtgDiscountAmount())) != 0) {
                            getWeakReference().hideLoadingMsg();
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                        LogUtil.E("聚合团购商品券核销添加支付方式报错，回撤。");
                        cancelJHTGWhenError(jhtgEventBean);
                        getWeakReference().hideLoadingMsg();
                    }
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult<ErrReporter> ctrlResult) {
                LogUtil.E("聚合团购商品券核销报错，回撤。");
                cancelJHTGWhenError(jhtgEventBean);
                getWeakReference().hideLoadingMsg();
            }
        });
    }

    /**
     * Refunds the vouchers that succeeded before removing them from the cart. The cart is cleared
     * only after a successful refund. If the refund fails, the cart keeps the vouchers and the
     * failure is only logged.
     */
    private void cancelJHTGWhenError(JhtgEventBean jhtgEventBean) {
        JHTGPayUtils.refundJHTGByVoucherList(null, getWeakReference(), jhtgEventBean.getSuccessVoucherList(),
                new CtrlTask.ICtrlResp<List<Pair<Boolean, VoucherItemData>>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<Pair<Boolean, VoucherItemData>>> ctrlResult1) {
                        LogUtil.I("券撤销结果：" + Arrays.toString(ctrlResult1.getData().toArray()));

                        GoodsAndCashCenter.i().cancelCurCashVoucher(curCash, jhtgEventBean, new CtrlTask.ICtrlResp<ErrReporter>() {
                            @Override
                            public void onSuccess(CtrlResult<ErrReporter> ctrlResult1) {
                                ErrReporter reporter = ctrlResult1.getData();
                                LogUtil.I("购物车团购券已撤销");
                                setUpData();
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<ErrReporter> ctrlResult1) {
                                LogUtil.I("购物车团购券撤销出错：" + ctrlResult1.getRespMsg());
                            }
                        });
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<Pair<Boolean, VoucherItemData>>> ctrlResult1) {
                        LogUtil.E("券撤销失败：" + Arrays.toString(jhtgEventBean.getSuccessVoucherList().toArray()));
                    }
                });
    }


    public void printReckon() {



    }

    public void updateKeyParams() {


    }

    public void useBoxPrice(boolean use) {

        GoodsAndCashCenter.i().useBoxPrice(curCash, use, new CtrlTask.ICtrlResp<ErrReporter>() {
            @Override
            public void onSuccess(CtrlResult<ErrReporter> ctrlResult) {



                // In refund mode the total is shown with a leading minus sign. The text is set
                // before setUpData runs. A failed change leaves the display as it was.
                if (isRefundMode) {

                    textViewTotal.setText("-" + curCash.getTotalPrice());
                }else{

                    textViewTotal.setText("" + curCash.getTotalPrice());
                }
                setUpData();

            }

            @Override
            public void onFailOrCancel(CtrlResult<ErrReporter> ctrlResult) {

            }
        });

    }
}
