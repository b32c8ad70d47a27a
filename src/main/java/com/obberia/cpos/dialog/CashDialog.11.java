package com.obberia.cpos.dialog;

import android.content.ContentValues;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.GuiderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.member.MemberCallback;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;

import de.greenrobot.event.EventBus;

/**
 * Checkout dialog for the current bill (curCash). Once curCash has any payment (getSapList() not
 * empty), member login and logout are refused, and so is any change to the dine-in/pack/take-out
 * mode except switching between pack and take-out.
 */
public class CashDialog extends BaseDialog implements View.OnClickListener , CompoundButton.OnCheckedChangeListener , MemberRefreshCallback ,View.OnFocusChangeListener{

    private ConfigBean configBean= BaseUtil.getSaleConfig();

    private HaveChooseCashingMessage curCash;

    private boolean isManualZero;//是否触发过抹零
    private TextView amtEditText;//完整金额
    private TextView unpaidView;
    private int mPositionChangeZero;
    private ImageView image_switch_open_box, image_switch_open_change, image_switch_show_audio, image_switch_show_audio_money, image_switch_show_index, image_switch_show_memo, image_switch_show_guider,image_switch_gj;
    private RelativeLayout rl_settings;
    private View view_title;
    private ImageView textView_close_settings, textView_settings;
    private AppCompatTextView tv_tang, tv_pack, tv_take_out;
    private TextView tv_add_index, tv_add_memo, tv_add_guider;
    private Button btn_change_change,btn_all_to_store;
    private double mChangeInput;

    private Payment curSelectedPayment;


    public interface StoreCallback {
        void onSuccess();
        void onSuccessNoMember();//未登录会员点储值
        void onFailOrCancel(String msg);
    }

    /**
     * On close, the member is fetched again by id so the bill is recalculated with fresh member
     * data. On logout, the member is dropped by refreshing with a null membership.
     */
    private void showMemInfoView(Membership membership) {
        MemberInfoDialog memberInfoDialog = new MemberInfoDialog(getWeakReference(), membership);
        memberInfoDialog.show();
        memberInfoDialog.disableEditMember();
        memberInfoDialog.hideOnceCardConsumeMemInfo();

        memberInfoDialog.setOnMemberCallback(new MemberCallback() {
            @Override
            public void onMemberCallback(Membership m) {
                memberLogin(m);
            }
        });

        // The lookup key depends on the build: card number for the HSJ flavor on cpos, member id
        // on other cpos builds, and mem_code otherwise. It is captured once here for the close
        // callback.
        String id = null;
        if (MyResManager.getInstance().isCpos()) {
            if (FlavorUtil.isHSJ()) {
                id = "" + membership.getCardNo();
            } else {
                id = "" + membership.getId();
            }
        } else {
            id = membership.getMem_code();
        }

        memberInfoDialog.setOnCLickLoginOut(view -> {
            if (!curCash.getSapList().isEmpty()) {
                AppHandler.showUIToast("已经支付不允许再登出会员");
                return;
            }
            memberInfoDialog.dismiss();
            if (curCash.getMs() != null) {
                refreshMemberInfo(curCash.getMs().getId(), null);
            }
        });

        String finalId = id;
        memberInfoDialog.setOnClose(view -> {
            MemberAction.getMemberShipById(finalId, null, new MemberAction.onGetMemberSuccessListener() {
                @Override
                public void onSuccess(Membership membership) {
                    memberInfoDialog.dismiss();
                    // The main calculation flag is set before the refresh so the reloaded member's
                    // prices are applied.
                    curCash.setCalculateMain(true);
                    refreshMemberInfo(membership.getId() ,membership);
                }

                @Override
                public void onFail(CtrlResult<Membership> result) {
                    memberInfoDialog.dismiss();
                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_switch_open_box:
                boolean sp_cashbox = AppBaseData.getInstance().isSp_cashbox();
                AppBaseData.getInstance().setSp_cashbox(!sp_cashbox);
                refreshImgBtnStatus(image_switch_open_box, !sp_cashbox);
                break;
            case R.id.image_switch_open_change:
                // Toggles between 0 and 1. The switch shows as on when the value is 0.
                if (mPositionChangeZero == 1) {
                    mPositionChangeZero = 0;
                } else {
                    mPositionChangeZero = 1;
                }
                refreshImgBtnStatus(image_switch_open_change, mPositionChangeZero == 0);
                // Writes the value into character 10 of sale_config. configBean is then reloaded
                // so later reads see the new value.
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config", saveConfig(10, mPositionChangeZero));
                configBean= BaseUtil.getSaleConfig();
                break;
            case R.id.image_switch_show_audio:
                boolean sp_voiceopen = AppBaseData.getInstance().isSp_voiceopen();
                AppBaseData.getInstance().setSp_voiceopen(!sp_voiceopen);
                refreshImgBtnStatus(image_switch_show_audio, !sp_voiceopen);
                break;
            case R.id.image_switch_show_audio_money:
                boolean sp_voiceopenmoney = AppBaseData.getInstance().isSp_voiceopenmoney();
                AppBaseData.getInstance().setSp_voiceopenmoney(!sp_voiceopenmoney);
                refreshImgBtnStatus(image_switch_show_audio_money, !sp_voiceopenmoney);
                break;
            case R.id.image_switch_show_index:
                boolean sp_ll_index = AppBaseData.getInstance().isSp_ll_index();
                AppBaseData.getInstance().setSp_ll_index(!sp_ll_index);
                refreshUI();
                refreshImgBtnStatus(image_switch_show_index, !sp_ll_index);
                break;
            case R.id.image_switch_show_memo:
                boolean sp_ll_memo = AppBaseData.getInstance().isSp_ll_memo();
                AppBaseData.getInstance().setSp_ll_memo(!sp_ll_memo);
                refreshUI();
                refreshImgBtnStatus(image_switch_show_memo, !sp_ll_memo);
                break;
            case R.id.image_switch_show_guider:
                boolean sp_ll_guide = AppBaseData.getInstance().isSp_ll_guide();
                AppBaseData.getInstance().setSp_ll_guide(!sp_ll_guide);
                refreshUI();
                refreshImgBtnStatus(image_switch_show_guider, !sp_ll_guide);
                break;
            case R.id.image_switch_gj:
                boolean sp_quick_gai_jia = AppBaseData.getInstance().isSp_quick_gai_jia();
                AppBaseData.getInstance().setSp_quick_gai_jia(!sp_quick_gai_jia);
                refreshImgBtnStatus(image_switch_gj, !sp_quick_gai_jia);
                break;
            case R.id.btn_change_change:
                modifyZero();
                break;
            case R.id.btn_all_to_store:
                allChangeToStore();
                break;
            case R.id.textView_close_settings:
                if (ButtonUtils.isFastDoubleClick(R.id.textView_close_settings)) {
                    LogUtil.D("多次点击空白位置会打断动画，拦截一下");
                    return;
                }
                closeSettings(rl_settings);
                break;
            case R.id.textView_settings:
                showByAnim(rl_settings);
                break;
            case R.id.view_title://登录会员
                if (curCash.getMs() == null) {
                    if(!curCash.getSapList().isEmpty()){
                        AppHandler.showUIToast("已经支付不允许再录入会员");
                        return;
                    }
                    loginByQuery(null, true, null);
                } else {//点开详情
                    showMemInfoView(curCash.getMs());
                }
                break;
            case R.id.tv_tang:
                // Leaving pack or take-out for dine-in removes the box price. After any payment
                // this is refused, so the paid total stays unchanged.
                if (!tv_tang.isSelected()) {
                    if (tv_pack.isSelected() || tv_take_out.isSelected()) {
                        if (!(curCash.getSapList() == null || curCash.getSapList().isEmpty())) {
                            if (tv_pack.isSelected()) {
                                showMsg("已经支付不允许取消打包！");
                            } else {
                                showMsg("已经支付不允许取消外卖！");
                            }
                            return;
                        }
                        useBoxPrice(false);
                    }
                    tv_tang.setSelected(true);
                    tv_pack.setSelected(false);
                    tv_take_out.setSelected(false);
                    // Bill mode follows the selected tab: 0 dine-in, 1 pack, 2 take-out.
                    curCash.setBillMode(0);
                }
                break;
            case R.id.tv_pack:
                // After payment, the only allowed change is from take-out to pack. Selecting pack
                // again or moving from dine-in to pack is refused.
                if (!(curCash.getSapList() == null || curCash.getSapList().isEmpty())) {
                    if (tv_pack.isSelected()) {
                        showMsg("已经支付不允许取消打包！");
                        return;
                    } else if (!tv_take_out.isSelected()) {
                        showMsg("已经支付不允许打包！");
                        return;
                    }
                }
                boolean preTake = tv_take_out.isSelected();

                // Tapping the selected pack tab falls back to dine-in.
                if (tv_pack.isSelected()) {
                    tv_tang.setSelected(true);
                    tv_pack.setSelected(false);
                    tv_take_out.setSelected(false);
                    curCash.setBillMode(0);
                } else {
                    tv_pack.setSelected(true);
                    tv_tang.setSelected(false);
                    tv_take_out.setSelected(false);
                    curCash.setBillMode(1);
                }

                // Coming from take-out, the box price is already applied, so it is not applied a
                // second time.
                if (preTake && tv_pack.isSelected()) {
                    break;
                }
                useBoxPrice(tv_pack.isSelected());
                break;
            case R.id.tv_take_out:
                // Mirror of the pack rules: after payment only pack to take-out is allowed.
                if (!(curCash.getSapList() == null || curCash.getSapList().isEmpty())) {
                    if (tv_take_out.isSelected()) {
                        showMsg("已经支付不允许取消外卖！");
                        return;
                    } else if (!tv_pack.isSelected()) {
                        showMsg("已经支付不允许外卖！");
                        return;
                    }
                }
                boolean preBag = tv_pack.isSelected();
                if (tv_take_out.isSelected()) {
                    tv_tang.setSelected(true);
                    tv_pack.setSelected(false);
                    tv_take_out.setSelected(false);
                    curCash.setBillMode(0);
                } else {
                    tv_take_out.setSelected(true);
                    tv_tang.setSelected(false);
                    tv_pack.setSelected(false);
                    curCash.setBillMode(2);
                }
                // Coming from pack, the box price is already applied.
                if(preBag && tv_take_out.isSelected()){
                    break;
                }
                useBoxPrice(tv_take_out.isSelected());
                break;
            case R.id.tv_add_guider:
                showSalesDialog(curCash);
                break;
            case R.id.tv_add_memo:
                addMainMark(curCash);
                break;
            case R.id.tv_add_index:

                showTableDialog(configBean.getCustomName(), curCash);
                break;
            case R.id.img_logout:
                if (ButtonUtils.isFastDoubleClick()) {
                    LogUtil.I("重复点击会员登出");
                    return;
                }
                // Same rule as the member detail logout: no logout once a payment exists.
                if (!curCash.getSapList().isEmpty()) {
                    AppHandler.showUIToast("已经支付不允许再登出会员");
                    return;
                }
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.kindly_reminder));
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.is_sure_exit_member));
                tipDialog.set2BtnStyle();
                tipDialog.setOnClickCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        if (curCash.getMs() != null) {
                            refreshMemberInfo(curCash.getMs().getId(), null);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Only acts when a cash payment is selected and an amount has been entered. Otherwise the tap
     * is ignored.
     */
    public void modifyZero() {//抹零
        if (curSelectedPayment != null && PosPayment.isCash(curSelectedPayment.getPayment_code()) && !BaseUtil.isNull(amtEditText.getText().toString())) {
            // The upper limit for the change is the entered amount minus the unpaid amount. For
            // example, 100 - 86.5 = 13.5.
            double pay = MathUtils.refinedCaculationSubt(Double.parseDouble(amtEditText.getText().toString()), Double.parseDouble(unpaidView.getText().toString()));

            NumberInputDialog numberInputDialog = new NumberInputDialog(getContext());
            numberInputDialog.show();
            // Prefilled with the previously entered change.
            numberInputDialog.setEditTextNumberText(mChangeInput + "");
            numberInputDialog.setTitle(getContext().getString(R.string.modify_zero));
            numberInputDialog.setMaxValue(pay);
            numberInputDialog.setOnCLickOk(view -> {
                numberInputDialog.dismiss();
                String modifyZero = numberInputDialog.getInput();
                changeInputChange(modifyZero);
            });
        }
    }

    private void showByAnim(View view) {
        view.setVisibility(View.VISIBLE);
        Animation level1ShowLeftAnim = AnimationUtils.loadAnimation(getWeakReference(), R.anim.popshowleft_anim);
        view.startAnimation(level1ShowLeftAnim);
    }

    private void hideByAnim(View view) {
        view.setVisibility(View.GONE);
        Animation leftHiddenAnim = AnimationUtils.loadAnimation(getWeakReference(), R.anim.pophiddenleft_anim);
        view.startAnimation(leftHiddenAnim);
    }

    private void showSalesDialog(HaveChooseCashingMessage curCash) {
        addGuider(true, null, curCash);
    }

    /**
     * pop=true asks the service to decide whether input is needed. The typed guider is then resent
     * with pop=false.
     */
    private void addGuider(boolean pop, String guider, HaveChooseCashingMessage curCash) {
        ContentValues cv = new ContentValues();
        cv.put("pop", pop);
        cv.put("guider", guider);
        GoodsAndCashCenter.i().asyncAddGuider(cv, new CtrlTask.ICtrlResp<ErrReporter>() {
            @Override
            public void onSuccess(CtrlResult<ErrReporter> ret) {
                ErrReporter ep = ret.getData();
                actionAddGuider(ep, curCash);
            }

            @Override
            public void onFailOrCancel(CtrlResult<ErrReporter> ret) {
                DialogShowManager.show(ret.getRespMsg(), getContext());
            }
        });
    }

    /**
     * On success the guider is written to both this bill and the global cashing message. Error 6
     * means an employee number must be typed and then resubmitted. Any other error is shown as a
     * message.
     */
    private void actionAddGuider(ErrReporter ep, HaveChooseCashingMessage curCash) {
        if (ep.isSuccess(ep.getErr())) {//成功
            curCash.setGuiderInfo((GuiderInfo) ep.getBundle().getSerializable("guider_info"));
            MyResManager.getInstance().theCashingMessage.setGuiderInfo((GuiderInfo) ep.getBundle().getSerializable("guider_info"));
            AppHandler.showUIToast(getContext().getString(R.string.daogou_enter_success));
            refreshGuiderInfo();
        } else if (ep.getErr() == 6) {//需要弹出输入
            if (FlavorUtil.isHSJ()) {
                CustomDialog customDialog = new CustomDialog(getContext());
                customDialog.show();
                customDialog.setTitle("导购员工号");
                customDialog.setEditHint("请输入导购员工号");
                customDialog.setXText();
                customDialog.setOkOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        // Inside this branch isHSJ() is already true, so getHsjContent() is the
                        // one used.
                        String guiderContent = FlavorUtil.isHSJ() ? customDialog.getHsjContent() : customDialog.getContent();
                        addGuider(false, guiderContent, curCash);
                    }
                });
            } else {

                GuiderDialog guiderDialog = new GuiderDialog(getContext());
                guiderDialog.show();
                guiderDialog.setOkOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guiderDialog.dismiss();
                        String guiderContent = guiderDialog.getContent();
                        addGuider(false, guiderContent, curCash);
                    }
                });
            }

        } else {
            DialogShowManager.show(ep.getDescription(), getContext());
        }
    }


    /**
     * Does nothing when the bill has no items. The result is copied to both curCash and the global
     * cashing message so they stay in sync.
     */
    public void addMainMark(HaveChooseCashingMessage curCash) {//添加备注与做法--整单
        if (curCash.getHaveChooseItems().isEmpty()) {
            return;
        }
        GiveDialog giveDialog = new GiveDialog(getContext(),(byte) 4);
        giveDialog.setDefaultSelectSpec(curCash.getMainSpecList());
        giveDialog.show();
        giveDialog.setDefaultSpecWrite(curCash.getMainWriteSpec());
        giveDialog.setOkOnClick(view -> {
            giveDialog.dismiss();
            String memo = giveDialog.getMainRemark();
            curCash.setMainWriteSpec(giveDialog.getSpecWrite());
            curCash.setMainSpecList(giveDialog.getMainSpecList());
            curCash.setMainMark(memo);

            //同步到全局收银数据
            HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
            theCashingMessage.setMainWriteSpec(giveDialog.getSpecWrite());
            theCashingMessage.setMainSpecList(giveDialog.getMainSpecList());
            theCashingMessage.setMainMark(memo);

            refreshMemoInfo();
        });
    }

    /**
     * customName 0, 1 and 2 pick the title and hint. Any other value keeps the dialog defaults.
     */
    private void showTableDialog(int customName, HaveChooseCashingMessage curCash) {//输入序号，牌号，台号
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        if (customName == 0) {
            customDialog.setTitle(getContext().getString(R.string.serial_number));
            customDialog.setEditHint(getContext().getString(R.string.please_enter_serial));
        } else if (customName == 1) {
            customDialog.setTitle(getContext().getString(R.string.table_Table));
            customDialog.setEditHint(getContext().getString(R.string.please_input_table));
        } else if (customName == 2) {
            customDialog.setTitle(getContext().getString(R.string.take_number));
            customDialog.setEditHint(getContext().getString(R.string.please_input_take));
        }
        customDialog.setXText();
        customDialog.setOkOnClick(view -> {
            try {
                // Subtracting 0.5 before rounding truncates the input to a whole number. For
                // example, 12.7 gives 12 and 12.0 gives 12.
                String inputTableCode = String.valueOf(Math.round(customDialog.getNumber() - 0.5));
                if (!(inputTableCode.length() >= 1)) {
                    AppHandler.showUIToast(getContext().getString(R.string.not_null));
                    return;
                }
                // Codes longer than 4 characters are rejected, for example 12345.
                if (inputTableCode.length() > 4) {
                    AppHandler.showUIToast(getContext().getString(R.string.table_code_max4));
                    return;
                }
                curCash.setInputTableCode(inputTableCode);
                MyResManager.getInstance().theCashingMessage.setInputTableCode(inputTableCode);
                refreshIndexInfo();
                customDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                AppHandler.showUIToast(getContext().getString(R.string.not_null));
            }
        });
    }


    /**
     * Stores customName in character 6 of sale_config, reloads the config and broadcasts
     * config_change so other screens pick up the new label.
     */
    void onCustomClick(int customName) {
        SharedPreferencesUtil.putString(getWeakReference(), "sale_config", saveConfig(6, customName));
        configBean= BaseUtil.getSaleConfig();
        refreshIndexInfo();
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.config_change));
    }

    /**
     * Returns sale_config with the character at index i replaced by the digits of x. If nothing is
     * stored yet, a flavor-specific default is used. For example, "0000" with i=1 and x=5 gives
     * "0500", while x=12 would lengthen it to "01200". i must be less than the string length, or
     * substring throws.
     */
    private String saveConfig(int i, int x) {
        StringBuilder sb = new StringBuilder();
        String origin = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config");
        if (origin.isEmpty()) {
            if (FlavorUtil.isHSJ()) {
                origin = "332000011013";
            } else {
                origin = "332000011011";
            }
        }

        sb.append(origin.substring(0, i));
        sb.append(x);
        sb.append(origin.substring(i + 1));
        String x2 = sb.toString();
        return x2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_enable_tang:
                AppBaseData.getInstance().setSp_cb_enable_tang(isChecked);
                refreshUI();
                break;

            case R.id.cb_enable_pack:
                AppBaseData.getInstance().setSp_cb_enable_pack(isChecked);
                refreshUI();
                break;

            case R.id.cb_enable_take_out:
                AppBaseData.getInstance().setSp_cb_enable_take_out(isChecked);
                refreshUI();
                break;

        }
    }

    /**
     * With a member logged in, the value is stored to that member. Without one, nothing is stored
     * unless isManualZero is set. In that case a member is queried first, and the same callback
     * receives the outcome of the query or the store.
     */
    private void storeNow(double valueToStore, StoreCallback callback) {
        if (curCash.getMs() == null) {
            if (!isManualZero) {
                callback.onSuccessNoMember();
                return;
            }
            //未登录会员时先查询会员再储值
            loginByQuery(membership -> storeToMember(valueToStore, callback, membership), false, callback);
        } else {
            storeToMember(valueToStore, callback, curCash.getMs());
        }
    }
}
