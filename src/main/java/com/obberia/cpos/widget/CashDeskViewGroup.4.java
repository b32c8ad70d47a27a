package com.obberia.cpos.widget;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.AddMemberDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.EditMemberStored;
import com.obberia.cpos.dialog.FloatDialog;
import com.obberia.cpos.dialog.MemberChooseDialog;
import com.obberia.cpos.dialog.MemberInfoDialog;
import com.obberia.cpos.dialog.MemberLoginDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.NetUtil;
import com.obberia.util.TrainingModeUtils;
import java.util.List;

/**
 * Cash desk view that handles member login, lookup and registration through dialogs. It reports
 * results to the command manager when one is attached.
 */
public class CashDeskViewGroup extends RelativeLayout implements SelfOperaInterface, SelectGoodsAdapter.ItemClickListener, SelectGoodsAdapter.OnSelectedPosChangedListener {

    private PosMainActivity posMainActivity;
    private MemberLoginDialog loginDialog;
    private FloatDialog floatDialog;
    public TinyCommandManager mCommandManager;

    private MemberInfoDialog memberInfoDialog;

    /**
     * Builds the member login dialog and wires its face, OK, add, info and scan buttons. Each
     * handler re-checks offline and network state itself at click time.
     */
    private void login() {
        loginDialog = new MemberLoginDialog(getContext());
        loginDialog.setPosMainActivity(posMainActivity);
        loginDialog.show();
        loginDialog.setTvFaceMember(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The face-member button only sets the IotUtil flags and closes the dialog; no
                // query runs here.
                IotUtil util = IotUtil.getInstance();
                util.setJF(false);
                util.sendMember(true);
                loginDialog.dismiss();
            }
        });
        loginDialog.setEditHint(getContext().getString(R.string.login_member_msg));
        loginDialog.setOkOnClick(view -> {
            // The HSJ flavour skips the offline check here, but the add-member and info buttons
            // check it for every flavour.
            if (!FlavorUtil.isHSJ() && BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().

                        getString(R.string.this_mode), getContext());
                return;
            }
            HaveChooseCashingMessage hc = MyResManager.getInstance().theCashingMessage;
            //允许扫码多店，但是当前是餐桌不是开台状态 并且 当前是已恢复联网状态
            if (AppBaseData.getInstance().isStartScanMore()
                    && hc != null && hc.getTableInfo().getTableId() > 0 && hc.getTableInfo().getOrderId() == 0
            ) {
                DialogShowManager.show("已恢复联网状态，请返回桌台列表同步订单后，继续登录会员", getContext());
                return;
            }

            String memInfo = loginDialog.getMemInfo();
            LogUtil.I("会员编码/手机号:" + memInfo);
            // HSJ looks up by exact phone through queryMember. Other flavours fuzzy-search by code
            // or phone. An empty entry is only caught inside fuzzyQueryMem, which returns without
            // a message.
            if (FlavorUtil.isHSJ()) {
                Membership member = new Membership();
                member.setPhone(memInfo);
                queryMember(0, member, floatDialog);
            } else {
                fuzzyQueryMem(0, memInfo, floatDialog);

            }

        });

        loginDialog.setAddMemberOnClick(view -> {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().
                        getString(R.string.this_mode), getContext());
                return;
            }
            if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                DialogShowManager.show(getContext().getString(R.string.net_no), getContext());
                return;
            }
            if (FlavorUtil.isHSJ()) {
                if (TrainingModeUtils.getInstance().isTrainingMode()) {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
                    return;
                }
                // HSJ checks a string permission code, while other flavours use numeric codes (118
                // to add, 110 for stored cards).
                AuthUtil.checkLoginEmpPermission("A1023", getContext(), () -> {
                    loginDialog.dismiss();
                    new AddMemberDialog(getContext()).show();
                });
            } else {
                AuthUtil.checkLoginEmpPermission(118, getContext(), () -> {
                    loginDialog.dismiss();
                    AddMemberDialog addMemberDialog = new AddMemberDialog(getContext());
                    addMemberDialog.show();

                    addMemberDialog.setOnDissMiss(new AddMemberDialog.onDissMiss() {
                        @Override
                        public void ondissmiss(Membership membership, boolean isStore) {
                            // Stored (temporary) cards need permission 110. Login happens from the
                            // edit dialog's dismiss listener, so any way of closing it logs in its
                            // current membership.
                            if (isStore) {//暂存
                                AuthUtil.checkLoginEmpPermission(110, getContext(), () -> {
                                    EditMemberStored memberStored = new EditMemberStored(getContext());
                                    memberStored.setMembership(membership);
                                    memberStored.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            memberLogin(memberStored.getMembership());
                                        }
                                    });
                                    memberStored.show();
                                });
                            } else {
                                String id = FlavorUtil.isHSJ() ? "" + membership.getCardNo() : "" + membership.getId();
                                MemberAction.getMemberShipById(id, null, new MemberAction.onGetMemberSuccessListener() {
                                    @Override
                                    public void onSuccess(Membership membership) {
                                        memberLogin(membership);

                                    }

                                    // A failed lookup of the new member leaves no member logged in
                                    // and shows nothing.
                                    @Override
                                    public void onFail(CtrlResult<Membership> ctrlResult) {

                                    }
                                });
                            }

                        }
                    });

                });
            }
        });


        loginDialog.setInfoMemberOnClick(view -> {

            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().

                        getString(R.string.this_mode), getContext());
                return;
            }
            if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                DialogShowManager.show(getContext().getString(R.string.net_no), getContext());
                return;
            }
            // Unlike the OK button, the info button rejects empty input with a prompt before
            // querying.
            String memInfo = loginDialog.getMemInfo();
            if (TextUtils.isEmpty(memInfo)) {
                DialogShowManager.show(getContext().

                        getString(R.string.please_input_member_code_phone), getContext());

                return;
            }

            if (FlavorUtil.isHSJ()) {
                Membership member = new Membership();
                member.setPhone(memInfo);
                queryMember(0, member, floatDialog);
            } else {
                fuzzyQueryMem(1, memInfo, floatDialog);
            }
        });

        // Sunmi T2mini, T1mini and D3mini use the device scanner. Imin devices open CameraActivity
        // with request code 200, so the result comes back through the activity. Other devices do
        // nothing.
        loginDialog.setScanOnClick(view -> {
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(posMainActivity);
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(posMainActivity, CameraActivity.class);
                posMainActivity.startActivityForResult(intent, 200);
            }
        });
    }

    /**
     * type 0 logs the member in; any other value shows the details dialog. A null or empty code
     * returns silently, with no loading dialog shown.
     */
    private void fuzzyQueryMem(int type, String code, FloatDialog floatDialog) {
        if (code == null || code.isEmpty()) {//会员编码/手机号不能为空
            return;
        }
        TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent(getContext().getString(R.string.search_member_info));

        MemberAction.fuzzyQueryVip(code, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
            @Override
            public void onSuccess(CtrlResult<List<Membership>> ctrlResult) {
                // Both the loading and login dialogs close before the result is inspected, so
                // every success path starts with no dialog open.
                loadDialog.dismiss();
                if (loginDialog != null)
                    loginDialog.dismiss();
                List<Membership> list = ctrlResult.getData();
                // Exactly one hit acts at once. Any other count, including zero, opens the chooser
                // dialog with the list as returned.
                if (list.size() == 1) {
                    Membership membership1 = list.get(0);
                    if (type == 0) {//登录
                        // The sale card face number is taken from the card face number before
                        // login, on every login path in this class.
                        membership1.setSaleCardFaceNum(membership1.getCardFaceNum());
                        memberLogin(membership1);
                        // The float dialog is updated and member info is sent only when a command
                        // manager and a float dialog are both present.
                        if (mCommandManager != null) {
                            if (floatDialog != null) {
                                floatDialog.updateMemberInfo(membership1);
                                sendMemberInfo(membership1);
                            }
                        }
                    } else {//查看详情
                        memberInfoDialog = new MemberInfoDialog(getContext(), membership1);
                        memberInfoDialog.setClickMemInfo(true);
                        memberInfoDialog.show();
                        // The details dialog's login button re-fetches the member by id before
                        // logging in. The dialog closes whether the fetch succeeds or fails.
                        memberInfoDialog.setOnCLickLoginOut(view -> {
                            String id = FlavorUtil.isHSJ() ? "" + membership1.getCardNo() : "" + membership1.getId();
                            MemberAction.getMemberShipById(id, null, new MemberAction.onGetMemberSuccessListener() {
                                @Override
                                public void onSuccess(Membership membership) {
                                    memberLogin(membership);
                                    memberInfoDialog.dismiss();
                                }

                                @Override
                                public void onFail(CtrlResult<Membership> ctrlResult) {
                                    memberInfoDialog.dismiss();
                                }
                            });
                        });
                        memberInfoDialog.setOnClose(view -> memberInfoDialog.dismiss());

                    }

                } else {//弹出筛选列表
                    MemberChooseDialog dialog = new MemberChooseDialog(getContext());
                    dialog.setMemList(list);
                    dialog.show();
                    dialog.setOnConfirmCallback(membership -> {
                        // The chooser's list entries are re-fetched by id so that login or details
                        // use the full record. On failure, the chooser closes and a search-failed
                        // message is shown.
                        MemberAction.queryVipById(String.valueOf(membership.getId()), null, new CtrlTask.ICtrlResp<Membership>() {
                            @Override
                            public void onSuccess(CtrlResult<Membership> ctrlResult) {
                                dialog.dismiss();
                                Membership membership1 = ctrlResult.getData();
                                if (type == 0) {//登录
                                    membership1.setSaleCardFaceNum(membership1.getCardFaceNum());
                                    memberLogin(membership1);
                                    if (mCommandManager != null) {
                                        if (floatDialog != null) {
                                            floatDialog.updateMemberInfo(membership1);
                                            sendMemberInfo(membership1);
                                        }
                                    }
                                } else {//查看详情
                                    memberInfoDialog = new MemberInfoDialog(getContext(), membership1);
                                    memberInfoDialog.setClickMemInfo(true);
                                    memberInfoDialog.show();
                                    memberInfoDialog.setOnCLickLoginOut(view -> {
                                        String id = FlavorUtil.isHSJ() ? "" + membership1.getCardNo() : "" + membership1.getId();

                                        MemberAction.getMemberShipById(id, null, new MemberAction.onGetMemberSuccessListener() {
                                            @Override
                                            public void onSuccess(Membership membership) {
                                                memberLogin(membership);
                                                memberInfoDialog.dismiss();
                                            }

                                            @Override
                                            public void onFail(CtrlResult<Membership> ctrlResult) {
                                                memberInfoDialog.dismiss();
                                            }
                                        });

                                    });
                                    memberInfoDialog.setOnClose(view -> memberInfoDialog.dismiss());

                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Membership> ctrlResult) {
                                dialog.dismiss();
                                DialogShowManager.show(
                                        getContext().getString(R.string.search_member_fail)
                                        , getContext());
                            }
                        });
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Membership>> ctrlResult) {
                // Detects "card not found" by comparing the response text with the localized
                // resource string. It has to match exactly, or the flow falls through to the
                // generic error branch. On a match, the loading dialog itself becomes a two-button
                // prompt offering to open a new card.
                if (ctrlResult.getRespMsg().equals(ApplicationUtil.getApp1().getString(R.string.no_search_card_number))) {
                    loadDialog.setContent(ApplicationUtil.getApp1().getString(R.string.no_search_card_number_isquick_add_card));
                    loadDialog.set2BtnStyle();
                    loadDialog.setOKText("前往办卡");
                    loadDialog.setCancelText("取消");
                    loadDialog.setOnClickCancel(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDialog.dismiss();
                        }
                    });

                    loadDialog.setOnClickOk(view -> {
                        loadDialog.dismiss();
                        if (BaseUtil.isOffline()) {
                            DialogShowManager.show(ApplicationUtil.getApp1().
                                    getString(R.string.this_mode), getContext());
                            return;
                        }
                        if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                            DialogShowManager.show(getContext().getString(R.string.net_no), getContext());
                            return;
                        }

                        // HSJ opens the add-member dialog without a permission check on this path.
                        // Training mode still blocks it first.
                        if (FlavorUtil.isHSJ()) {
                            if (TrainingModeUtils.getInstance().isTrainingMode()) {
                                MessageDialog messageDialog = new MessageDialog(getContext());
                                messageDialog.show();
                                messageDialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
                                return;
                            }
                            loginDialog.dismiss();
                            new AddMemberDialog(getContext()).show();
                        } else {
                            AuthUtil.checkLoginEmpPermission(118, getContext(), () -> {
                                loginDialog.dismiss();
                                AddMemberDialog addMemberDialog = new AddMemberDialog(getContext());
                                addMemberDialog.show();
                                // Pre-fills the phone only when the searched code is 11 digits
                                // starting with 1, for example "13800000000". Any other code
                                // leaves the phone field empty.
                                if (code.matches("^[1]\\d{10}$")) {
                                    addMemberDialog.setPhone(code);
                                }

                                addMemberDialog.setOnDissMiss(new AddMemberDialog.onDissMiss() {
                                    @Override
                                    public void ondissmiss(Membership membership, boolean isStore) {
                                        if (isStore) {//暂存
                                            AuthUtil.checkLoginEmpPermission(110, getContext(), () -> {
                                                EditMemberStored memberStored = new EditMemberStored(getContext());
                                                memberStored.setMembership(membership);
                                                memberStored.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        memberLogin(memberStored.getMembership());
                                                    }
                                                });
                                                memberStored.show();

                                            });
                                        } else {
                                            String id = FlavorUtil.isHSJ() ? "" + membership.getCardNo() : "" + membership.getId();

                                            MemberAction.getMemberShipById(id, null, new MemberAction.onGetMemberSuccessListener() {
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
                                });
                            });
                        }
                    });
                } else {
                    // Any other failure shows the server message with a single confirm button that
                    // closes the dialog.
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk(view -> {
                        loadDialog.dismiss();
                    });
                }
            }
        });

    }

    /**
     * Shared retry counter for the type 2 add-then-query loop. It goes up before each addMember
     * call, so starting from 0 the re-add runs at most three times (num 0, 1, 2). After that,
     * further failures return early. It is an instance field, so it carries over between queries.
     */
    int num = 0;

    /**
     * Phone lookup with a mode flag. 0 logs in, 1 shows the failure message and notifies the
     * command manager, and 2 saves edited details, adding the member when the lookup fails. The
     * phone is passed through without an empty check.
     */
    public void queryMember(int type, Membership currentMember, FloatDialog floatDialog) {
        TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent(getContext().getString(R.string.search_member_info));
        //region 查询会员
        String phoneNum = currentMember.getPhone();

        // 查询会员
        MemberAction.getMemberShipWrapper(phoneNum, null, new MemberAction.onGetMemberSuccessListener() {
            @Override
            public void onSuccess(Membership membership) {
                loadDialog.dismiss();
                if (loginDialog != null)
                    loginDialog.dismiss();
                // Type 2 copies the edited fields onto the fetched record before saving. Login
                // still proceeds if the update fails; only a toast reports the failure. This path
                // reports with sendSuccess, where plain login uses sendMemberInfo.
                if (type == 2) {//编辑信息登录保存信息，没有账户登录的时候
                    membership.setMem_name(currentMember.getMem_name());
                    membership.setUserId(currentMember.getUserId());
                    membership.setSex(currentMember.getSex());
                    membership.setPhoto(currentMember.getPhoto());
                    MemberAction.updateMember(membership, new CtrlTask.ICtrlResp() {
                        @Override
                        public void onSuccess(CtrlResult ctrlResult) {
                            membership.setSaleCardFaceNum(membership.getCardFaceNum());
                            memberLogin(membership);
                            if (mCommandManager != null) {
                                if (floatDialog != null) {
                                    floatDialog.updateMemberInfo(membership);
                                    sendSuccess(membership);
                                }
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult ctrlResult) {
                            AppHandler.showUIToast(getContext().getString(R.string.member_info_refresh_fail));  // 会员信息更新失败
                            membership.setSaleCardFaceNum(membership.getCardFaceNum());
                            memberLogin(membership);
                            if (mCommandManager != null) {
                                if (floatDialog != null) {
                                    floatDialog.updateMemberInfo(membership);
                                    sendSuccess(membership);
                                }
                            }
                        }
                    });
                } else {//登录
                    membership.setSaleCardFaceNum(membership.getCardFaceNum());
                    memberLogin(membership);
                    if (mCommandManager != null) {
                        if (floatDialog != null) {
                            floatDialog.updateMemberInfo(membership);
                            sendMemberInfo(membership);
                        }
                    }
                }
            }

            @Override
            public void onFail(CtrlResult<Membership> ctrlResult) {
                if (type == 1) {//查看会员详情，没有账户回显
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk(view -> {
                        loadDialog.dismiss();
                    });
                    // Type 1 also tells the command manager that no member was found, but only
                    // when a manager is attached.
                    if (mCommandManager != null)
                        mCommandManager.sendCommand(100, sendNoMember());
                } else if (type == 2) {//会员编辑信息，保存账户在添加
                    // Once three re-adds have been attempted, a further failed lookup stops here,
                    // which ends the queryMember(2) → addMember → queryMember(2) cycle.
                    if (num > 2)
                        return;
                    num += 1;
                    addMember(currentMember, floatDialog);
                } else {
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk(view -> {
                        loadDialog.dismiss();
                    });
                }
            }
        });
        //endregion
    }

    /**
     * Creates the member, then re-queries it with type 2 so the stored record gets the edited
     * name, user id, sex and photo. sendSuccess is called right after queryMember starts, without
     * waiting for its callback. A failed add sends sendFail and does not retry.
     */
    public void addMember(Membership currentMember, FloatDialog floatDialog) {
        MemberAction.addCposMember(currentMember, null, new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult ctrlResult) {

                queryMember(2, currentMember, floatDialog);
                sendSuccess(currentMember);
            }

            @Override
            public void onFailOrCancel(CtrlResult ctrlResult) {
                sendFail();
            }
        });
    }

}
