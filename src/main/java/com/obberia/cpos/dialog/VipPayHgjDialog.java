/*
 * A member-payment dialog that lets the cashier find a member by name, phone or card number and
 * then shows the member's balance, any deposit, and the balance left after paying. A hidden
 * letter-and-digit keyboard can be toggled. Its shown or hidden state is saved in shared
 * preferences and restored when the views are built. Every key routes through onClick into
 * setContent or into clicks on the base dialog's buttons. When a member is set, setMemberMs may
 * recompute the amount due, mAmt, from a clone of the current order, so setCurCash should be
 * called before a member is chosen.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.util.DeviceUtil;

/**
 * 会员支付的dialog
 */
public class VipPayHgjDialog extends BaseIVipDialog implements View.OnClickListener {
    /**
     * Shows the member's wallet balance. When a deposit exists it also shows that the balance
     * includes the deposit.
     */
    private TextView balanceView;
    private TextView tv_member_recharge_info;
    private TextView tv_deposit_tip;
    private TextView tv_member_name;
    private TextView tv_member_card_code;
    private TextView tv_member_tel;
    /**
     * Shows the wallet balance minus mAmt, floored at zero, or an "insufficient balance" text when
     * what is left cannot cover the deposit.
     */
    private TextView tv_member_balance_after;
    private ImageView img_switch_keyboard;

    //字母键盘
    private View key_layout;
    /**
     * Scan entry; its visibility is fixed in initBeforeBase and its click handler comes from
     * setScanOnClick.
     */
    private LinearLayout scanLayout;
    private Button btnQ, btnW, btnE, btnR, btnT, btnY, btnU, btnI, btnO, btnP;
    private Button btnA, btnS, btnD, btnF, btnG, btnH, btnJ, btnK, btnL;
    private Button btnTop, btnZ, btnX, btnC, btnV, btnB, btnN, btnM;
    private Button btnShift, btnTab, btnXie, btnStart, btnSub, btnAdd, btnDelete;

    private Button btnSenven, btnEight, btnNine, btnFour, btnFive, btnSix, btnOne, btnTwo, btnThree, btnZero, btnPoint;

    private Button btnOkInKeyboard;
    private ImageView btnKeyDown;
    //大小写，默认小写不显示
    boolean isCaps = false;

    //标记是否显示键盘
    private boolean mShowKeyboard;

    /**
     * Order being paid, supplied by setCurCash and read by setMemberMs whenever a non-null member
     * is set.
     */
    private HaveChooseCashingMessage mCurCash;

    public VipPayHgjDialog(Context context) {
        super(context);
    }

    public VipPayHgjDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VipPayHgjDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Binds every view, wires every key to this dialog, decides scan visibility and reopens the
     * keyboard if the saved preference says it was shown.
     */
    @Override
    public void initBeforeBase() {
        tv_deposit_tip = findViewById(R.id.tv_deposit_tip);
        balanceView = findViewById(R.id.tv_member_balance);
        tv_member_recharge_info = findViewById(R.id.tv_member_recharge_info);
        tv_member_name = findViewById(R.id.tv_member_name);
        tv_member_card_code = findViewById(R.id.tv_member_card_code);
        tv_member_tel = findViewById(R.id.tv_member_tel);
        tv_member_balance_after = findViewById(R.id.tv_member_balance_after);
        img_switch_keyboard = findViewById(R.id.img_switch_keyboard);

        // Toggles the keyboard, then flips and saves the flag, so the next dialog opens with the
        // same keyboard state.
        img_switch_keyboard.setOnClickListener(v -> {
            switchKeyboard();
            mShowKeyboard = !mShowKeyboard;
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "hgj_vip_pay_show_keyboard", mShowKeyboard);
        });

        key_layout = findViewById(R.id.key_layout);
        scanLayout = findViewById(R.id.scan_layout);
        btnQ = findViewById(R.id.btn_Q);
        btnW = findViewById(R.id.btn_W);
        btnE = findViewById(R.id.btn_E);
        btnR = findViewById(R.id.btn_R);
        btnT = findViewById(R.id.btn_T);
        btnY = findViewById(R.id.btn_Y);
        btnU = findViewById(R.id.btn_U);
        btnI = findViewById(R.id.btn_I);
        btnO = findViewById(R.id.btn_O);
        btnP = findViewById(R.id.btn_P);

        btnA = findViewById(R.id.btn_A);
        btnS = findViewById(R.id.btn_S);
        btnD = findViewById(R.id.btn_D);
        btnF = findViewById(R.id.btn_F);
        btnG = findViewById(R.id.btn_G);
        btnH = findViewById(R.id.btn_H);
        btnJ = findViewById(R.id.btn_J);
        btnK = findViewById(R.id.btn_K);
        btnL = findViewById(R.id.btn_L);

        btnTop = findViewById(R.id.btn_top);
        btnZ = findViewById(R.id.btn_Z);
        btnX = findViewById(R.id.btn_X);
        btnC = findViewById(R.id.btn_C);
        btnV = findViewById(R.id.btn_V);
        btnB = findViewById(R.id.btn_B);
        btnN = findViewById(R.id.btn_N);
        btnM = findViewById(R.id.btn_M);

        btnShift = findViewById(R.id.btn_shift);
        btnTab = findViewById(R.id.btn_tab);
        btnXie = findViewById(R.id.btn_xie);
        btnStart = findViewById(R.id.btn_start);
        btnSub = findViewById(R.id.btn_sub);
        btnAdd = findViewById(R.id.btn_add);

        btnDelete = findViewById(R.id.btn_delete);

        btnOkInKeyboard = findViewById(R.id.btn_ok);

        btnSenven = findViewById(R.id.btn_senven);
        btnEight = findViewById(R.id.btn_eight);
        btnNine = findViewById(R.id.btn_nine);
        btnFour = findViewById(R.id.btn_four);
        btnFive = findViewById(R.id.btn_five);
        btnSix = findViewById(R.id.btn_six);
        btnOne = findViewById(R.id.btn_one);
        btnTwo = findViewById(R.id.btn_two);
        btnThree = findViewById(R.id.btn_three);
        btnZero = findViewById(R.id.btn_zero);
        btnPoint = findViewById(R.id.btn_point);

        btnKeyDown = findViewById(R.id.btn_key_down);

        // A single listener, this dialog, handles all keys; onClick tells them apart by view id.
        setClickListener(btnQ, btnW, btnE, btnR, btnT, btnY, btnU, btnI, btnO, btnP,
                btnA, btnS, btnD, btnF, btnG, btnH, btnJ, btnK, btnL,
                btnTop, btnZ, btnX, btnC, btnV, btnB, btnN, btnM,
                btnShift, btnTab, btnXie, btnStart, btnSub, btnAdd,
                btnDelete,
                btnOkInKeyboard,
                btnSenven, btnEight, btnNine, btnFour, btnFive, btnSix, btnOne, btnTwo, btnThree, btnZero, btnPoint,
                btnKeyDown);

        // The scan entry is shown only when the resource manager reports cpos and one of the three
        // device checks matches; otherwise it takes no space.
        if (MyResManager.getInstance().isCpos() && (DeviceUtil.isSunmiT2mini() || DeviceUtil.isImin() || (DeviceUtil.isSunmiT1mini()))) {
            scanLayout.setVisibility(View.VISIBLE);
        } else {
            scanLayout.setVisibility(View.GONE);
        }

        // The keyboard layout starts in whatever state the layout file gives it, and one switch
        // flips it, so this assumes the layout starts hidden.
        mShowKeyboard = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "hgj_vip_pay_show_keyboard", false);
        if (mShowKeyboard) {
            switchKeyboard();
        }
    }

    private void setClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Flips key_layout between VISIBLE and GONE based on its current visibility; it does not touch
     * mShowKeyboard.
     */
    private void switchKeyboard() {
        if (key_layout.getVisibility() == View.VISIBLE) {
            key_layout.setVisibility(View.GONE);
        } else {
            key_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initAfterBase() {
        editTextNumber.setHint("会员名称/手机号/卡号");
    }

    /**
     * Applies the current member to the views, then watches the search text so that the member is
     * dropped when the user edits the member name out of the field.
     */
    @Override
    public void setMemberStyle() {
        setMemberMs(membership);
        editTextNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.D("afterTextChanged" + s.toString() + ", memInfo : " + memInfo);
                // Clears the member only when the text no longer contains the member's name;
                // typing around the name keeps the member.
                if (membership != null) {
                    if (!s.toString().contains(membership.getMem_name())) {
                        setMemberMs(null);
                    }
                }
            }
        });
    }

    /**
     * After the base class stores the member, a non-null member may change mAmt, and the member
     * panel is then filled or cleared.
     */
    @Override
    public void setMemberMs(Membership ms) {
        super.setMemberMs(ms);
        if (ms != null) {
            try {
                // Recalculation runs only when the order has no ms1 yet, so an order that already
                // carries a member keeps the mAmt it has.
                if (mCurCash.getMs1() == null) {
                    // Works on a clone so the real order is not changed. The clone's sdml amount
                    // is zeroed before it is recalculated with this member's pricing.
                    HaveChooseCashingMessage cash = mCurCash.clone();
                    cash.getAmountInfo().setSdmlAmt(0D);
                    GoodsAndCashCenter.i().reCaculate(cash, ms);
                    // Amount due = real price minus (already received plus jhtg discount); e.g.
                    // 100 − (20 + 5) = 75.
                    mAmt = MathUtils.refinedCaculationSubt(cash.getRealPrice(), MathUtils.refinedCaculationAdd(cash.getHaveReceiveAmount(), cash.getJhtgDiscountAmount()));
                }
                // The same formula on the unrecalculated order gives the amount before the member.
                // When it differs from mAmt, a dialog shows both amounts.
                double noMsAmt = MathUtils.refinedCaculationSubt(mCurCash.getRealPrice(), MathUtils.refinedCaculationAdd(mCurCash.getHaveReceiveAmount(), mCurCash.getJhtgDiscountAmount()));
                if (noMsAmt != mAmt && mCurCash.getMs1() == null) {
                    DialogShowManager.show("原支付金额为：" + noMsAmt + "，录入会员后支付金额为：" + mAmt + "，本次支付金额为：" + mAmt, getContext());
                }
            } catch (Exception e) {
                // A failure in cloning or recalculating is only logged; mAmt keeps its earlier
                // value and the panel is still filled below.
                LogUtil.w("clone or reCaculate error", e);
            }
        }
        if (ms != null) {
            //说明选择了会员数据，显示出来
            tv_member_recharge_info.setVisibility(View.VISIBLE);
            if (ms.getDeposit() > 0) {
                tv_deposit_tip.setVisibility(View.VISIBLE);
                // The balance is joined into the pattern directly and only the deposit fills %s,
                // e.g. 50.0 and 10.0 give "50.0(包含押金10.0元)".
                balanceView.setText(String.format(ms.getWallet_balance() + "(包含押金%s元)", ms.getDeposit()));
            } else {
                tv_deposit_tip.setVisibility(View.GONE);
                balanceView.setText(String.valueOf(ms.getWallet_balance()));
            }
            btnOk.setText(getContext().getString(R.string.pay));
            tv_member_name.setText(ms.getMem_name());
            tv_member_card_code.setText(ms.getCardNo());
            String phone = ms.getPhone();
            // Masks the middle four digits of an 11-digit number, e.g. 12345678901 becomes
            // 123****8901. Other lengths are shown as they are.
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
            tv_member_tel.setText(phone);
            // Balance after paying, floored at zero: a wallet of 20 with mAmt 30 shows 0.
            double after = MathUtils.refinedCaculationSubt(ms.getWallet_balance(), mAmt);
            after = after < 0 ? 0 : after;
            if (ms.getDeposit() > 0) {
                // With a deposit, what is left must still cover it: wallet 100, mAmt 30 leaves 70,
                // and a deposit of 80 gives −10, so the insufficient text is shown.
                double amt = MathUtils.refinedCaculationSubt(after, ms.getDeposit());
                if (amt < 0) {
                    tv_member_balance_after.setText("余额不足以支付");
                } else {
                    tv_member_balance_after.setText(String.valueOf(after));
                }
            } else {
                tv_member_balance_after.setText(String.valueOf(after));
            }
        } else {
            //取消了会员数据,隐藏掉
            tv_member_recharge_info.setVisibility(View.GONE);
            // With no member, the confirm button reads "pay" unless the dialog is in recharge-info
            // mode, where it reads "ok".
            if (!mCzInfo) {
                btnOk.setText(getContext().getString(R.string.pay));
            } else {
                btnOk.setText(getContext().getString(R.string.ok));
            }
            tv_deposit_tip.setVisibility(View.GONE);
            balanceView.setText("");
            tv_member_name.setText("");
            tv_member_card_code.setText("");
            tv_member_tel.setText("");
            tv_member_balance_after.setText("");
        }
    }

    /**
     * Pays straight away through the OK listener when not in recharge-info mode, unless the
     * member's balance is exactly zero. In that case a toast is shown and the dialog stays open.
     */
    @Override
    public void checkPayImmediately() {
        if (!isCzInfo() && mOkOnClickListener != null) {
            if (membership.getWallet_balance() == 0) {
                AppHandler.showUIToast(getContext().getString(R.string.member_is_empty));
                LogUtil.E("会员余额为0不再继续支付，方便储值或者切换会员。");
            } else {
                // The listener is given a null view, so it must not rely on its argument.
                mOkOnClickListener.onClick(null);
            }
        }
    }

    /**
     * Refreshes the balance views after the member's wallet changes, with yj as the deposit. The
     * display and after-balance rules are the same as in setMemberMs.
     */
    @Override
    public void updateMemWallet(double walletBalance, double yj) {
        // Nothing to update when no member is selected.
        if (membership == null) {
            return;
        }
        membership.setWallet_balance(walletBalance);
        if (yj > 0) {
            tv_deposit_tip.setVisibility(View.VISIBLE);
            // Unlike setMemberMs, the deposit is formatted through String.valueOf, which gives the
            // same text for a double.
            balanceView.setText(String.format(walletBalance + "(包含押金%s元)", String.valueOf(yj)));
        } else {
            tv_deposit_tip.setVisibility(View.GONE);
            balanceView.setText(String.valueOf(walletBalance));
        }
        btnOk.setText(getContext().getString(R.string.pay));
        double after = MathUtils.refinedCaculationSubt(walletBalance, mAmt);
        after = after < 0 ? 0 : after;
        if (yj > 0) {
            double amt = MathUtils.refinedCaculationSubt(after, yj);
            if (amt < 0) {
                tv_member_balance_after.setText("余额不足以支付");
            } else {
                tv_member_balance_after.setText(String.valueOf(after));
            }
        } else {
            tv_member_balance_after.setText(String.valueOf(after));
        }
    }



    /**
     * Before initBeforeBase has bound scanLayout the field is null and the listener is dropped.
     */
    @Override
    public void setScanOnClick(View.OnClickListener onClick) {
        if (scanLayout != null) {
            scanLayout.setOnClickListener(onClick);
        }
    }

    @Override
    public void setCurCash(HaveChooseCashingMessage curCash) {
        mCurCash = curCash;
    }

    /**
     * Letter keys insert their upper- or lower-case form through setContent. Symbol and digit keys
     * insert the same text in both cases. Delete, ok and key-down act through other views.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Q:
                setContent("Q", "q");
                break;
            case R.id.btn_W:
                setContent("W", "w");
                break;
            case R.id.btn_E:
                setContent("E", "e");
                break;
            case R.id.btn_R:
                setContent("R", "r");
                break;
            case R.id.btn_T:
                setContent("T", "t");
                break;
            case R.id.btn_Y:
                setContent("Y", "y");
                break;
            case R.id.btn_U:
                setContent("U", "u");
                break;
            case R.id.btn_I:
                setContent("I", "i");
                break;
            case R.id.btn_O:
                setContent("O", "o");
                break;
            case R.id.btn_P:
                setContent("P", "p");
                break;
            case R.id.btn_A:
                setContent("A", "a");
                break;
            case R.id.btn_S:
                setContent("S", "s");
                break;
            case R.id.btn_D:
                setContent("D", "d");
                break;
            case R.id.btn_F:
                setContent("F", "f");
                break;
            case R.id.btn_G:
                setContent("G", "g");
                break;
            case R.id.btn_H:
                setContent("H", "h");
                break;
            case R.id.btn_J:
                setContent("J", "j");
                break;
            case R.id.btn_K:
                setContent("K", "k");
                break;
            case R.id.btn_L:
                setContent("L", "l");
                break;
            case R.id.btn_top:
                // Passing the current flag to setCaps, which stores its negation, toggles caps:
                // false becomes true.
                setCaps(isCaps());
                break;
            case R.id.btn_Z:
                setContent("Z", "z");
                break;
            case R.id.btn_X:
                setContent("X", "x");
                break;
            case R.id.btn_C:
                setContent("C", "c");
                break;
            case R.id.btn_V:
                setContent("V", "v");
                break;
            case R.id.btn_B:
                setContent("B", "b");
                break;
            case R.id.btn_N:
                setContent("N", "n");
                break;
            case R.id.btn_M:
                setContent("M", "m");
                break;
            //shift和tab不处理
            case R.id.btn_shift:

                break;
            case R.id.btn_tab:

                break;
            case R.id.btn_xie:
                setContent("/", "/");

                break;
            case R.id.btn_start:
                setContent("*", "*");

                break;
            case R.id.btn_sub:
                setContent("-", "-");

                break;
            case R.id.btn_add:
                setContent("+", "+");

                break;

            case R.id.btn_delete:
                // Delete reuses the base dialog's clear button, so it does whatever that button is
                // wired to do.
                btnClear.performClick();
                break;

            case R.id.btn_ok:
                // The on-keyboard OK goes through the same handler as the dialog's own confirm
                // button.
                btnOk.performClick();
                break;

            case R.id.btn_key_down:
                // Hides or shows the keyboard without saving the preference, so the saved state
                // can differ from what is on screen.
                switchKeyboard();
                break;

            //数字
            case R.id.btn_senven:
                setContent("7", "7");
                break;

            case R.id.btn_eight:
                setContent("8", "8");
                break;

            case R.id.btn_nine:
                setContent("9", "9");
                break;

            case R.id.btn_four:
                setContent("4", "4");
                break;

            case R.id.btn_five:
                setContent("5", "5");
                break;

            case R.id.btn_six:
                setContent("6", "6");
                break;

            case R.id.btn_one:
                setContent("1", "1");
                break;

            case R.id.btn_two:
                setContent("2", "2");
                break;

            case R.id.btn_three:
                setContent("3", "3");
                break;

            case R.id.btn_zero:
                setContent("0", "0");
                break;

            case R.id.btn_point:
                setContent(".", ".");
                break;
        }
    }

    /**
     * q is the upper-case text and q2 the lower-case text. The one matching isCaps is passed to
     * the base class's changeShowEdit for the search field.
     */
    private void setContent(String q, String q2) {
        LogUtil.E("setContent q:" + q + " q2:" + q2);
        if (isCaps) {
            changeShowEdit(q, editTextNumber);
        } else {
            changeShowEdit(q2, editTextNumber);
        }
    }

    public boolean isCaps() {
        return isCaps;
    }

    /**
     * Stores the negation of the argument and applies it as all-caps display to the letter, shift
     * and tab buttons, so key labels match the case setContent will insert.
     */
    public void setCaps(boolean caps) {
        isCaps = !caps;
        btnA.setAllCaps(isCaps);
        btnB.setAllCaps(isCaps);
        btnC.setAllCaps(isCaps);
        btnD.setAllCaps(isCaps);
        btnE.setAllCaps(isCaps);
        btnF.setAllCaps(isCaps);
        btnG.setAllCaps(isCaps);
        btnH.setAllCaps(isCaps);
        btnI.setAllCaps(isCaps);

        btnJ.setAllCaps(isCaps);
        btnK.setAllCaps(isCaps);
        btnL.setAllCaps(isCaps);
        btnM.setAllCaps(isCaps);
        btnN.setAllCaps(isCaps);
        btnO.setAllCaps(isCaps);
        btnP.setAllCaps(isCaps);
        btnQ.setAllCaps(isCaps);
        btnR.setAllCaps(isCaps);
        btnS.setAllCaps(isCaps);
        btnT.setAllCaps(isCaps);
        btnU.setAllCaps(isCaps);

        btnV.setAllCaps(isCaps);
        btnW.setAllCaps(isCaps);
        btnX.setAllCaps(isCaps);
        btnY.setAllCaps(isCaps);
        btnZ.setAllCaps(isCaps);
        btnC.setAllCaps(isCaps);

        btnShift.setAllCaps(isCaps);
        btnTab.setAllCaps(isCaps);
    }

    @Override
    int getContentViewResId() {
        // Layout that must contain every view id looked up in initBeforeBase; a missing id would
        // leave a null field and fail when its listener is set.
        return R.layout.dialog_vip_pay;
    }

}
