package com.obberia.cpos.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.member.MemberCallback;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.MolingHgjUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Checkout dialog for the current order (curCash), which must be set before any of these methods
 * run, since they all dereference it.
 */
public class CashDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
        , MemberRefreshCallback, View.OnFocusChangeListener {

    private TextView amtEditText, unpaidView, tv_member_name, tv_member_money, tv_member_jifen, tv_member_phone, tv_member_login;
    private CheckBox textViewMLBtn;
    private WeakReference<PosMainActivity> weakReference;
    // 存储优惠券
    private HashMap<String, Integer> voucherMap = new HashMap<>();
    private List<Payment> payments;
    private Payment curSelectedPayment;
    private FtrAggPayUtil aggPayUtil;
    private String memberToken;
    private String jfToken;
    private HaveChooseCashingMessage curCash;
    private Spinner spinner_decimals;
    private boolean mBooleanShowTang;
    private ConfigBean configBean = BaseUtil.getSaleConfig();
    private LinearLayout ll_show_tang, ll_guide, ll_memo;
    private View tv_custom_index, tv_show_index;
    private View view_line1, view_line2;
    private ImageView image_switch_show_index, image_switch_show_guider, image_switch_show_memo, imgLogout;
    private TextView tv_add_index, tv_add_index_name, tv_add_guider, tv_add_memo;
    private EditText ed_zk_1, ed_zk_2, ed_zk_3, ed_zk_4, ed_lj_1, ed_lj_2, ed_lj_3, ed_lj_4;

    private CheckBox cb_enable_tang, cb_enable_pack, cb_enable_take_out;

    private AppCompatTextView tv_tang, tv_pack, tv_take_out;

    private PosSaleTemp mPosSaleTemp;

    private void sdml() {
        // Manual rounding is refused once the order is flagged by isMD or already holds any sap
        // entry. Both cases only show a message and change nothing.
        if (curCash.getRelatedInfo().isMD()) {
            DialogShowManager.show(getContext().getString(R.string.err_md), getContext());
            return;
        }
        if (!curCash.getSapList().isEmpty()) {
            DialogShowManager.show(getContext().getString(R.string.pay_part_ml), getContext());
            return;
        }

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_sd_ml, null);

        final PopupWindow dialog = new PopupWindow(contentView, ConvertUtils.dp2px(147), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setFocusable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setOutsideTouchable(true);
        dialog.showAsDropDown(textViewMLBtn);

        // The options are built from the amount before any manual rounding: the stored rounding is
        // added back to the real price, so 12.30 with a stored 0.04 gives 12.34. This must be read
        // before the stored amount is cleared below.
        double sdmlAmt = curCash.getAmountInfo().getSdmlAmt();

        double preAmt = curCash.getRealPrice();
        double realAmt = MathUtils.refinedCaculationAdd(preAmt, sdmlAmt);

        // Opening the popup clears any earlier manual rounding and recalculates at once. If the
        // popup is closed without a choice, the order stays unrounded.
        curCash.getAmountInfo().setSdmlAmt(0);
        textViewMLBtn.setText(getContext().getString(R.string.do_change));
        textViewMLBtn.setChecked(false);

        curCash.setCalculateMain(true);
        GoodsAndCashCenter cashCenter = GoodsAndCashCenter.i();
        cashCenter.reCaculate(curCash, curCash.getMs1());
        setUpData();

        TextView mlFen = contentView.findViewById(R.id.page_ml_fen);

        // 抹分
        double realAmtFen = MolingHgjUtil.caculateByAllOut(realAmt, (byte) 4);
        mlFen.setText(String.format("%s(%s)", getContext().getResources().getString(R.string.moling_fen), realAmtFen));
        mlFen.setOnClickListener(v -> {
            // A zero result means nothing would be wiped. The click is ignored and the popup stays
            // open.
            if (realAmtFen == 0)
                return;

            dialog.dismiss();
            textViewMLBtn.setText(getContext().getString(R.string.moling_fen));
            textViewMLBtn.setChecked(true);

            curCash.getAmountInfo().setSdmlAmt(realAmtFen);
            curCash.setCalculateMain(true);
            GoodsAndCashCenter cashCenter1 = GoodsAndCashCenter.i();
            cashCenter1.reCaculate(curCash, curCash.getMs1());
            setUpData();
        });


        TextView mlJiao = contentView.findViewById(R.id.page_ml_jiao);
        // 抹角
        double realAmtJiao = MolingHgjUtil.caculateByAllOut(realAmt, (byte) 2);
        mlJiao.setText(String.format("%s(%s)", getContext().getResources().getString(R.string.moling_jiao), realAmtJiao));
        mlJiao.setOnClickListener(v -> {
            if (realAmtJiao == 0)
                return;

            dialog.dismiss();
            textViewMLBtn.setText(getContext().getString(R.string.moling_jiao));
            textViewMLBtn.setChecked(true);

            curCash.getAmountInfo().setSdmlAmt(realAmtJiao);
            curCash.setCalculateMain(true);
            GoodsAndCashCenter cashCenter12 = GoodsAndCashCenter.i();
            cashCenter12.reCaculate(curCash, curCash.getMs1());
            setUpData();
        });


        TextView mlYuan = contentView.findViewById(R.id.page_ml_yuan);
        // 抹元
        double realAmtYuan = MolingHgjUtil.caculateByAllOut(realAmt, (byte) 1);
        mlYuan.setText(String.format("%s(%s)", getContext().getResources().getString(R.string.moling_yuan), realAmtYuan));
        mlYuan.setOnClickListener(v -> {
            if (realAmtYuan == 0)
                return;

            dialog.dismiss();
            textViewMLBtn.setText(getContext().getString(R.string.moling_yuan));
            textViewMLBtn.setChecked(true);

            curCash.getAmountInfo().setSdmlAmt(realAmtYuan);
            curCash.setCalculateMain(true);
            GoodsAndCashCenter cashCenter13 = GoodsAndCashCenter.i();
            cashCenter13.reCaculate(curCash, curCash.getMs1());
            setUpData();
        });
    }

    private void citPay() {
        aggPayUtil = FtrAggPayUtil.getInstance();
        aggPayUtil.setWeakReference(weakReference);
        aggPayUtil.setM(curCash);
        aggPayUtil.setMemberToken(memberToken);
        aggPayUtil.setBonousToken(jfToken);
        aggPayUtil.setVoucherMap(voucherMap);
        // The total is refreshed from the latest recalculation just before paying. The amount
        // field must hold a parseable number, otherwise parseDouble throws NumberFormatException.
        curSelectedPayment.setTotalAmount(curCash.getRealPrice());
        aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
    }

    private void initZkLj() {
        ed_zk_1.setText(AppBaseData.getInstance().getSp_ed_zk_1());
        ed_zk_2.setText(AppBaseData.getInstance().getSp_ed_zk_2());
        ed_zk_3.setText(AppBaseData.getInstance().getSp_ed_zk_3());
        ed_zk_4.setText(AppBaseData.getInstance().getSp_ed_zk_4());
        ed_lj_1.setText(AppBaseData.getInstance().getSp_ed_lj_1());
        ed_lj_2.setText(AppBaseData.getInstance().getSp_ed_lj_2());
        ed_lj_3.setText(AppBaseData.getInstance().getSp_ed_lj_3());
        ed_lj_4.setText(AppBaseData.getInstance().getSp_ed_lj_4());
    }

    public void refreshImgBtnStatus(ImageView iv, boolean status) {
        if (status) {
            // Pop style 1 uses the alternate "on" icon. Every "off" state uses the same icon.
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                iv.setImageResource(R.drawable.open_blue2);
            } else {
                iv.setImageResource(R.drawable.open_blue);
            }

        } else {
            iv.setImageResource(R.drawable.close);
        }

    }

    private void refreshGuiderInfo() {
        if (curCash.getGuiderInfo() == null || BaseUtil.isNull(curCash.getGuiderInfo().getGuideName())) {
            tv_add_guider.setText("");
        } else {
            String showName = curCash.getGuiderInfo().getGuideName();
            if (!BaseUtil.isNull(curCash.getGuiderInfo().getCode())) {
                // The code is appended with no separator, so name "A" and code "01" show as "A01".
                showName += curCash.getGuiderInfo().getCode();
            }
            tv_add_guider.setText(showName);
        }
    }

    private void refreshMemoInfo() {
        String mainMark = curCash.getMainMark();
        if (!BaseUtil.isNull(mainMark)) {
            tv_add_memo.setText(mainMark);
        } else {
            tv_add_memo.setText("");
        }
    }

    private void refreshIndexInfo() {
        int customName = configBean.getCustomName();

        // A customName of 1 labels the field as table, 2 as take number, and anything else as
        // serial number.
        tv_add_index_name.setText(getContext().getString(customName == 1 ? R.string.table_Table : customName == 2 ? R.string.take_number : R.string.serial_number));
        tv_add_index.setHint(customName == 1 ? getContext().getString(R.string.please_input_table) : customName == 2 ? getContext().getString(R.string.please_input_take) : getContext().getString(R.string.please_enter_serial));
        String inputTableCode = curCash.getInputTableCode();
        if (!BaseUtil.isNull(inputTableCode)) {
            tv_add_index.setText(inputTableCode);
        } else {
            tv_add_index.setText("");
        }
    }

    private void mianDan() {
        if (curCash.getRelatedInfo().isMD()) {
            DialogShowManager.show(getContext().getString(R.string.err_md), getContext());
            return;
        }
        if (!curCash.getSapList().isEmpty()) {
            DialogShowManager.show(getContext().getString(R.string.pay_part_mian_dan), getContext());
            return;
        }
        MianDanDialog mainMarkDialog = new MianDanDialog(getContext());
        mainMarkDialog.show();
        mainMarkDialog.setOkOnClick(listener -> {
            mainMarkDialog.dismiss();

            // Nothing is marked until the permission check passes. Cancelling it leaves the order
            // as it was.
            AuthUtil.checkLoginEmpPermission(150, getContext(), () -> {

                // The flag and reason are set before reCaculate so that the recalculation sees
                // them. Note this path recalculates with getMs(), while the rounding path uses
                // getMs1().
                curCash.getRelatedInfo().setMD(true);
                curCash.getRelatedInfo().setMdReason(mainMarkDialog.getReason());

                GoodsAndCashCenter cashCenter = GoodsAndCashCenter.i();
                cashCenter.reCaculate(curCash, curCash.getMs());

                if (payments != null) {
                    Payment cashPayment = null;
                    // The first payment whose code PosPayment treats as cash is used to settle the
                    // full real price.
                    for (Payment payment : payments) {
                        if (PosPayment.isCash(payment.getPayment_code())) {
                            cashPayment = payment;
                            break;
                        }
                    }

                    aggPayUtil = FtrAggPayUtil.getInstance();
                    aggPayUtil.setWeakReference(weakReference);
                    aggPayUtil.setM(curCash);
                    aggPayUtil.startPay(cashPayment, curCash.getRealPrice(), mPosSaleTemp);
                }
            });
        });
    }

    /**
     * Returns true, after showing the unsupported dialog, when the entered amount exceeds the
     * unpaid amount. For example, 50 against 48.5 returns true. Both views must hold parseable
     * numbers.
     */
    private boolean checkMoney() {
        double cashValuq = Double.parseDouble(amtEditText.getText().toString());
        double toBeCollected = Double.parseDouble(unpaidView.getText().toString());
        if (cashValuq > toBeCollected) {
            showNonsupportDialog();
            return true;
        }
        return false;
    }


    private void refreshMemberInfo() {
        Membership ms = curCash.getMs();
        if (ms == null) {
            tv_member_name.setVisibility(View.INVISIBLE);
            tv_member_phone.setVisibility(View.GONE);
            tv_member_money.setVisibility(View.INVISIBLE);
            tv_member_jifen.setVisibility(View.INVISIBLE);
            tv_member_login.setVisibility(View.VISIBLE);
            imgLogout.setVisibility(View.GONE);
        } else {
            tv_member_name.setVisibility(View.VISIBLE);
            imgLogout.setVisibility(View.VISIBLE);
            tv_member_phone.setVisibility(View.GONE);
            tv_member_money.setVisibility(View.VISIBLE);
            tv_member_jifen.setVisibility(View.VISIBLE);
            tv_member_login.setVisibility(View.GONE);

            String name = ms.getMem_name();
            // Names longer than three characters are cut to three plus "...".
            if (!BaseUtil.isNull(name) && name.length() > 3) {
                name = name.substring(0, 3) + "...";
            }
            tv_member_name.setText(name);

            String phone = ms.getPhone();
            // Only 11-character phones are masked, keeping the first 3 and the last 4: 13812345678
            // becomes 138****5678. Other lengths are shown as they are.
            if (!BaseUtil.isNull(phone) && phone.length() == 11) {
                String pre = phone.substring(0, 3);
                phone = phone.substring(7);
                phone = pre + "****" + phone;
            }
            tv_member_phone.setText(phone);

            // Name and phone are shown together in the name view, overwriting the text set above.
            // The phone view itself stays hidden.
            tv_member_name.setText(String.format("%s %s", name, phone));

            double wallet_balance = ms.getWallet_balance();
            tv_member_money.setText(String.format("%s  %s", getContext().getString(R.string.balance_balance), wallet_balance));

            double remaining_points = ms.getRemaining_points();
            tv_member_jifen.setText(String.format("%s  %s", getContext().getString(R.string.integration_integration), remaining_points));
        }
    }

    private LinearLayout ll_index;

    private void refreshUI() {
        boolean spLlShowIndex = AppBaseData.getInstance().isSp_ll_index();
        // HSJ builds and orders bound to a table hide the index controls and force the index row
        // off for this display only. The stored setting itself is not changed.
        if (FlavorUtil.isHSJ() || curCash.getTable_id() > 0) {
            tv_custom_index.setVisibility(View.GONE);
            view_line1.setVisibility(View.GONE);
            tv_show_index.setVisibility(View.GONE);
            view_line2.setVisibility(View.GONE);
            image_switch_show_index.setVisibility(View.GONE);
            spinner_decimals.setVisibility(View.GONE);
            spLlShowIndex = false;
        }

        ll_index.setVisibility(spLlShowIndex ? View.VISIBLE : View.GONE);

        boolean spLlShowGuide = AppBaseData.getInstance().isSp_ll_guide();
        ll_guide.setVisibility(spLlShowGuide ? View.VISIBLE : View.GONE);

        boolean spLlShowMemo = AppBaseData.getInstance().isSp_ll_memo();
        ll_memo.setVisibility(spLlShowMemo ? View.VISIBLE : View.GONE);

        refreshImgBtnStatus(image_switch_show_index, spLlShowIndex);
        refreshImgBtnStatus(image_switch_show_guider, spLlShowGuide);
        refreshImgBtnStatus(image_switch_show_memo, spLlShowMemo);

        boolean takeOutChecked = cb_enable_take_out.isChecked();
        boolean packChecked = cb_enable_pack.isChecked();
        boolean tangChecked = cb_enable_tang.isChecked();


        // The dining-mode row shows only when the feature is enabled and at least one of the three
        // boxes is checked. Each label follows its own box.
        if (!mBooleanShowTang || (!takeOutChecked && !packChecked && !tangChecked)) {
            ll_show_tang.setVisibility(View.GONE);
        } else {
            ll_show_tang.setVisibility(View.VISIBLE);
        }
        tv_take_out.setVisibility(takeOutChecked ? View.VISIBLE : View.GONE);
        tv_pack.setVisibility(packChecked ? View.VISIBLE : View.GONE);
        tv_tang.setVisibility(tangChecked ? View.VISIBLE : View.GONE);
    }

    private void citEnterMem() {
        GiveDialog appreciationDialog = new GiveDialog(getContext(), (byte) 4);
        appreciationDialog.show();

        // The memo is limited to 20 characters. It is stored on the order before payment starts,
        // so the payment sees it.
        appreciationDialog.setInputMax(20);
        appreciationDialog.setHint(getContext().getString(R.string.cit_remark));
        appreciationDialog.setTitleText(getContext().getString(R.string.remarks_remarks));

        appreciationDialog.setOkOnClick(viewId -> {
            appreciationDialog.dismiss();
            String specWrite = appreciationDialog.getSpecWrite();
            curCash.setCit_memo(specWrite);
            aggPayUtil = FtrAggPayUtil.getInstance();
            aggPayUtil.setWeakReference(weakReference);
            aggPayUtil.setM(curCash);
            aggPayUtil.setMemberToken(memberToken);
            aggPayUtil.setBonousToken(jfToken);
            aggPayUtil.setVoucherMap(voucherMap);
            curSelectedPayment.setTotalAmount(curCash.getRealPrice());
            aggPayUtil.startPay(curSelectedPayment,
                    Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
        });
    }

    // 登录会员
    private void login(MemberCallback memberCallback) {
        // The default shows the member in this dialog as well as calling back.
        login(memberCallback, true);
    }

    // 登录会员，mark 为 true 时同时展示会员信息
    private void login(MemberCallback memberCallback, boolean mark) {
        CustomDialog input = new CustomDialog(getContext());
        input.setMemPay(true);
        input.setActivity(getWeakReference());
        input.show();
        input.setXText();
        input.setTitle(getContext().getString(R.string.membership_login));
        input.setEditHint(getContext().getString(R.string.login_member_msg));
        input.setOkOnClick(listener -> {
            input.dismiss();
            String mobileOrMemCode = input.getInput();
            LogUtil.I("会员编码/手机号:" + mobileOrMemCode);
            MemberAction.getMemberShipWrapper(mobileOrMemCode, null, new MemberAction.onGetMemberSuccessListener() {
                @Override
                public void onSuccess(Membership membership) {
                    // 展示会员信息
                    if (mark) {
                        // The member is displayed before the callback runs. When mark is false,
                        // only the callback receives the member.
                        CashDialog.this.memberLogin(membership);
                    }

                    if (memberCallback != null) {
                        memberCallback.onMemberCallback(membership);
                    }
                }

                @Override
                public void onFail(CtrlResult<Membership> memberShip) {
                    // On failure only the response message is toasted, and the callback is not
                    // called.
                    AppHandler.showUIToast(memberShip.getRespMsg());
                }
            });
        });
    }

    // 会员登录
    private void memberLogin(Membership membership) {
        LogUtil.I("memberLogin refreshMs2: false");
        memberLogin(membership, false);
    }

    // 根据支付方式属性进行抹零
    private void molingByPayment() {
        molingByPayment(curSelectedPayment);
    }

    /**
     * 根据支付方式属性进行抹零
     * 适用简单支付方式：如现金、刷卡等，不适用于混合支付
     */
    private void molingByPayment(Payment payment) {
        // With no selected payment, nothing is recalculated.
        if (payment == null)
            return;
        if (FlavorUtil.isHSJ()) {
            // In this flavor any sap entry skips rounding, whatever its status.
            if (!curCash.getSapList().isEmpty()) {
                return;
            }
            PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(payment.getPayment_code());
            if (payInfo != null) {
                boolean wipe = Boolean.parseBoolean(payInfo.getIsWipeZero());
                // 重新计算，采用单一支付
                BaseUtil.caculateReceive(curCash);
                if (wipe) {
                    LogUtil.E("molingByPayment: 重新计算抹零");
                    BaseUtil.caculateMoLing(curCash);
                }
                setUpData(); // 刷新计算器
            }
        } else {
            // Only entries with transStatus 1 count as a part payment. Entries with other statuses
            // do not block rounding.
            boolean partPay = false; // 是否做了分次支付
            // 只进行一次抹零 或 只有使用该支付方式且允许抹零
            int molingRange = AppBaseData.getInstance().getSp_moling_range();
            List<SalesAndPayment> sapList = curCash.getSapList();
            for (SalesAndPayment sap : sapList) {
                if (sap.getTransStatus() == 1) {
                    partPay = true;
                    break;
                }
            }
            // Recalculation and rounding happen only for range setting 2 with no part payment. In
            // every other case the amounts and display are left untouched.
            if (molingRange == 2 && !partPay) {
                BaseUtil.caculateReceive(curCash);
                if (payment.isAllowML())
                    BaseUtil.caculateMoLing(curCash);
                setUpData(); // 刷新计算器
            }
        }
    }

}
