/*
 * Keeps the screen locked until the current employee types their password again on an on-screen
 * keyboard. Each key press changes a shared character buffer, and setText copies that buffer into
 * the password field. The confirm buttons pass the field's text to lock(), which hands CtrlTask a
 * check that hashes the text with MD5 and calls userLogin for the employee code in AppBaseData. On
 * success the activity finishes, and in self-weigh mode it also posts an exit event; on failure
 * the buffer is emptied and an error line is shown. The back key is consumed, and self-weigh mode,
 * read from an intent extra, replaces the single unlock button with a back/continue pair.
 */
package com.obberia.cpos.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.security.MD5Utils;
import com.obberia.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.security.NoSuchAlgorithmException;

/**
 * 锁屏
 */
public class LockScreenActivity extends BaseActivity {
    /**
     * lock() reads the password from this field, not from stringBuffer, so whatever the field
     * shows is what gets hashed and checked.
     */
    @BindView(R.id.lock_pwd)
    EditText lockPWD;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_user_code)
    TextView tv_user_code;
    @BindView(R.id.tv_error_msg)
    TextView tv_error_msg;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.btn_two)
    Button btnGuqingTwo;
    @BindView(R.id.btn_senven)
    Button btnGuqingSenven;
    @BindView(R.id.btn_one)
    Button btnGuqingOne;
    @BindView(R.id.btn_six)
    Button btnGuqingSix;
    @BindView(R.id.btn_nine)
    Button btnGuqingNine;
    @BindView(R.id.btn_three)
    Button btnGuqingThree;
    @BindView(R.id.btn_four)
    Button btnGuqingFour;
    @BindView(R.id.btn_eight)
    Button btnGuqingEight;
    @BindView(R.id.btn_zero)
    Button btnGuqingZero;
    @BindView(R.id.btn_five)
    Button btnGuqingFive;
    @BindView(R.id.btn_I)
    Button btnI;
    @BindView(R.id.btn_shift)
    Button btnShift;
    @BindView(R.id.btn_P)
    Button btnP;
    /**
     * The normal unlock confirm button; attachView hides it in self-weigh mode, where btnExit
     * takes over the same verification.
     */
    @BindView(R.id.btn_unlock_ok)
    Button btnGuqingBr;
    @BindView(R.id.btn_Q)
    Button btnQ;
    @BindView(R.id.btn_tab)
    Button btnTab;
    @BindView(R.id.btn_A)
    Button btnA;
    @BindView(R.id.btn_S)
    Button btnS;
    @BindView(R.id.btn_D)
    Button btnD;
    @BindView(R.id.btn_F)
    Button btnF;
    @BindView(R.id.btn_G)
    Button btnG;
    @BindView(R.id.btn_H)
    Button btnH;
    @BindView(R.id.btn_J)
    Button btnJ;
    @BindView(R.id.btn_K)
    Button btnK;
    @BindView(R.id.btn_L)
    Button btnL;
    @BindView(R.id.btn_W)
    Button btnW;
    @BindView(R.id.btn_E)
    Button btnE;
    @BindView(R.id.btn_R)
    Button btnR;
    @BindView(R.id.btn_T)
    Button btnT;
    @BindView(R.id.btn_Y)
    Button btnY;
    @BindView(R.id.btn_U)
    Button btnU;
    @BindView(R.id.btn_O)
    Button btnO;
    @BindView(R.id.btn_Z)
    Button btnZ;
    @BindView(R.id.btn_X)
    Button btnX;
    @BindView(R.id.btn_C)
    Button btnC;
    @BindView(R.id.btn_V)
    Button btnV;
    @BindView(R.id.btn_B)
    Button btnB;
    @BindView(R.id.btn_N)
    Button btnN;
    @BindView(R.id.btn_M)
    Button btnM;
    @BindView(R.id.btn_delete)
    Button btnGuqingClear;
    @BindView(R.id.tv_tips)
    TextView tvTip;
    /**
     * Visible only in self-weigh mode; it leaves the screen without checking the password.
     */
    @BindView(R.id.btn_unlock_self_weigh_back)
    Button btnBack;
    @BindView(R.id.btn_unlock_self_weigh_continue)
    Button btnExit;
    /**
     * Characters typed so far; onCreate creates it, onClick appends or trims it, and
     * onFailOrCancel empties it after a wrong password.
     */
    private StringBuffer stringBuffer;
    /**
     * Starts false, so letter keys append lowercase until btn_top flips it through setCaps.
     */
    private boolean isCaps;
    /**
     * Stays false unless the starting intent carries a true "isSelfWeigh" extra; it decides both
     * the button layout and whether a successful unlock posts the self-weigh exit event.
     */
    private boolean isSelfWeigh;

    @Override
    protected int getLayout() {
        return R.layout.fragment_lock_screen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The icon is used right after this call, so the bound views must already be in place once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        stringBuffer = new StringBuffer();
        icon.setBackgroundResource(R.drawable.icon_logo_ls);
    }

    @Override
    protected void attachView() {
        // The shown user code comes from the same getEmpCode() that lock() later passes to
        // userLogin, so the label matches the account being checked.
        tv_shop_name.setText(AppBaseData.getInstance().getTenantCode());
        tv_user_code.setText(AppBaseData.getInstance().getEmpCode());
        Intent intent = getIntent();
        // With no intent or no extra the field keeps its default false; getBooleanExtra's false
        // default applies only when the key exists without a boolean value.
        if (intent != null && intent.hasExtra("isSelfWeigh")) {
            isSelfWeigh = intent.getBooleanExtra("isSelfWeigh", false);
        }
        // Self-weigh mode shows a different tip and swaps the unlock button for back and continue,
        // so btn_unlock_ok cannot be pressed there.
        if (isSelfWeigh) {
            tvTip.setText(getString(R.string.err_tip_lock_screen));
            btnBack.setVisibility(View.VISIBLE);
            btnExit.setVisibility(View.VISIBLE);
            btnGuqingBr.setVisibility(View.GONE);
        }
    }

    /**
     * There is no presenter here, so nothing is released.
     */
    @Override
    protected void detachPresenter() {
    }

    @OnClick(R.id.btn_unlock_self_weigh_back)
    public void clickBack() {
        // Closes without checking the password and without posting the self-weigh exit event.
        finish();
    }

    @OnClick(R.id.btn_unlock_self_weigh_continue)
    public void clickExit() {
        // Runs the same check as btn_unlock_ok; since this button is only shown in self-weigh
        // mode, a success here also posts EVENT_EXIT_SELF_WEIGH.
        lock(ViewUtils.getText(lockPWD));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed for every action, so the screen can only close through a
        // successful unlock or, in self-weigh mode, the back button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Digit and symbol keys always append the same character, while letter keys pick their case
     * from isCaps when they are pressed; for example q, then top, then w gives "qW". Several ids
     * here, such as btn_star, btn_top, btn_ok and btn_point, have no bound field and are reached
     * only through this handler.
     */
    @OnClick({R.id.btn_one, R.id.btn_six, R.id.btn_three, R.id.btn_two, R.id.btn_four, R.id.btn_zero, R.id.btn_Q, R.id.btn_W, R.id.btn_star, R.id.btn_top, R.id.btn_unlock_ok, R.id.btn_ok, R.id.btn_nine, R.id.btn_xie, R.id.btn_A, R.id.btn_senven, R.id.btn_add, R.id.btn_E, R.id.btn_R, R.id.btn_T, R.id.btn_Y, R.id.btn_U, R.id.btn_I, R.id.btn_O, R.id.btn_P, R.id.btn_eight, R.id.btn_sub, R.id.btn_delete, R.id.btn_five, R.id.btn_point, R.id.btn_S, R.id.btn_D, R.id.btn_F, R.id.btn_G, R.id.btn_H, R.id.btn_J, R.id.btn_K, R.id.btn_L, R.id.btn_Z, R.id.btn_X, R.id.btn_C, R.id.btn_V, R.id.btn_B, R.id.btn_N, R.id.btn_M})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_one:
                stringBuffer.append("1");
                setText(stringBuffer);
                break;
            case R.id.btn_six:
                stringBuffer.append("6");
                setText(stringBuffer);
                break;
            case R.id.btn_three:
                stringBuffer.append("3");
                setText(stringBuffer);
                break;
            case R.id.btn_two:
                stringBuffer.append("2");
                setText(stringBuffer);
                break;
            case R.id.btn_four:
                stringBuffer.append("4");
                setText(stringBuffer);
                break;
            case R.id.btn_zero:
                stringBuffer.append("0");
                setText(stringBuffer);
                break;
            case R.id.btn_Q:
                if (isCaps) {
                    stringBuffer.append("Q");
                } else {
                    stringBuffer.append("q");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_W:
                if (isCaps) {
                    stringBuffer.append("W");
                } else {
                    stringBuffer.append("w");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_star:
                stringBuffer.append("*");
                setText(stringBuffer);
                break;
            case R.id.btn_top:
                // setCaps inverts the value it is given, so passing the current isCaps toggles it
                // on each press.
                setCaps(isCaps);
                break;
            case R.id.btn_unlock_ok:
            // Both confirm ids share one path, and the password is taken from the field at the
            // moment of the press.
            case R.id.btn_ok:
                lock(ViewUtils.getText(lockPWD));
                break;
            case R.id.btn_nine:
                stringBuffer.append("9");
                setText(stringBuffer);
                break;
            case R.id.btn_xie:
                stringBuffer.append("/");
                setText(stringBuffer);
                break;
            case R.id.btn_A:
                if (isCaps) {
                    stringBuffer.append("A");
                } else {
                    stringBuffer.append("a");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_senven:
                stringBuffer.append("7");
                setText(stringBuffer);
                break;
            case R.id.btn_add:
                stringBuffer.append("+");
                setText(stringBuffer);
                break;
            case R.id.btn_E:
                if (isCaps) {
                    stringBuffer.append("E");
                } else {
                    stringBuffer.append("e");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_R:
                if (isCaps) {
                    stringBuffer.append("R");
                } else {
                    stringBuffer.append("r");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_T:
                if (isCaps) {
                    stringBuffer.append("T");
                } else {
                    stringBuffer.append("t");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_Y:
                if (isCaps) {
                    stringBuffer.append("Y");
                } else {
                    stringBuffer.append("y");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_U:
                if (isCaps) {
                    stringBuffer.append("U");
                } else {
                    stringBuffer.append("u");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_I:
                if (isCaps) {
                    stringBuffer.append("I");
                } else {
                    stringBuffer.append("i");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_O:
                if (isCaps) {
                    stringBuffer.append("O");
                } else {
                    stringBuffer.append("o");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_P:
                if (isCaps) {
                    stringBuffer.append("P");
                } else {
                    stringBuffer.append("p");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_eight:
                stringBuffer.append("8");
                setText(stringBuffer);
                break;
            case R.id.btn_sub:
                stringBuffer.append("-");
                setText(stringBuffer);
                break;
            case R.id.btn_delete:
                // Deleting on an empty buffer does nothing and keeps any error message; on a
                // non-empty buffer setText also clears the error, so "ab" becomes "a".
                if (stringBuffer.length() > 0) {
                    stringBuffer.setLength(stringBuffer.length() - 1);
                    setText(stringBuffer);
                }
                break;
            case R.id.btn_five:
                stringBuffer.append("5");
                setText(stringBuffer);
                break;
            case R.id.btn_point:
                stringBuffer.append(".");
                setText(stringBuffer);
                break;
            case R.id.btn_S:
                if (isCaps) {
                    stringBuffer.append("S");
                } else {
                    stringBuffer.append("s");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_D:
                if (isCaps) {
                    stringBuffer.append("D");
                } else {
                    stringBuffer.append("d");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_F:
                if (isCaps) {
                    stringBuffer.append("F");
                } else {
                    stringBuffer.append("f");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_G:
                if (isCaps) {
                    stringBuffer.append("G");
                } else {
                    stringBuffer.append("g");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_H:
                if (isCaps) {
                    stringBuffer.append("H");
                } else {
                    stringBuffer.append("h");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_J:
                if (isCaps) {
                    stringBuffer.append("J");
                } else {
                    stringBuffer.append("j");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_K:
                if (isCaps) {
                    stringBuffer.append("K");
                } else {
                    stringBuffer.append("k");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_L:
                if (isCaps) {
                    stringBuffer.append("L");
                } else {
                    stringBuffer.append("l");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_Z:
                if (isCaps) {
                    stringBuffer.append("Z");
                } else {
                    stringBuffer.append("z");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_X:
                if (isCaps) {
                    stringBuffer.append("X");
                } else {
                    stringBuffer.append("x");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_C:
                if (isCaps) {
                    stringBuffer.append("C");
                } else {
                    stringBuffer.append("c");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_V:
                if (isCaps) {
                    stringBuffer.append("V");
                } else {
                    stringBuffer.append("v");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_B:
                if (isCaps) {
                    stringBuffer.append("B");
                } else {
                    stringBuffer.append("b");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_N:
                if (isCaps) {
                    stringBuffer.append("N");
                } else {
                    stringBuffer.append("n");
                }
                setText(stringBuffer);
                break;
            case R.id.btn_M:
                if (isCaps) {
                    stringBuffer.append("M");
                } else {
                    stringBuffer.append("m");
                }
                setText(stringBuffer);
                break;
        }
    }

    /**
     * Flips isCaps and only changes how the letter keys, shift and tab display their labels; the
     * case of the appended character is decided separately in onClick by reading isCaps.
     */
    private void setCaps(boolean caps) {
        isCaps = !caps;
        btnQ.setAllCaps(isCaps);
        btnW.setAllCaps(isCaps);
        btnE.setAllCaps(isCaps);
        btnR.setAllCaps(isCaps);
        btnT.setAllCaps(isCaps);
        btnY.setAllCaps(isCaps);
        btnU.setAllCaps(isCaps);
        btnI.setAllCaps(isCaps);
        btnO.setAllCaps(isCaps);
        btnP.setAllCaps(isCaps);
        btnA.setAllCaps(isCaps);
        btnS.setAllCaps(isCaps);
        btnD.setAllCaps(isCaps);
        btnF.setAllCaps(isCaps);
        btnG.setAllCaps(isCaps);
        btnH.setAllCaps(isCaps);
        btnJ.setAllCaps(isCaps);
        btnK.setAllCaps(isCaps);
        btnL.setAllCaps(isCaps);
        btnZ.setAllCaps(isCaps);
        btnX.setAllCaps(isCaps);
        btnC.setAllCaps(isCaps);
        btnV.setAllCaps(isCaps);
        btnB.setAllCaps(isCaps);
        btnN.setAllCaps(isCaps);
        btnM.setAllCaps(isCaps);
        btnShift.setAllCaps(isCaps);
        btnTab.setAllCaps(isCaps);
    }

    /**
     * Any edit clears the old error, copies the whole buffer into the field, and moves the cursor
     * to the end, so the field always mirrors the buffer after a key press.
     */
    private void setText(StringBuffer stringBuffer) {
        tv_error_msg.setText("");
        String text = stringBuffer.toString();
        lockPWD.setText(text);
        lockPWD.setSelection(text.length());
    }

    /**
     * The supplier passed to CtrlTask does the password check, and the ICtrlResp callbacks decide
     * what the screen does with the result; exec() starts the task.
     */
    private void lock(final String pwd) {
        new CtrlTask<>(
                () -> {
                    //验证当前员工的密码
                    CashierFunc func = CashierFunc.newInstance();
                    // AppBaseData is prepared with the UI handler and a new CashierFunc before the
                    // employee code is read, so the code used comes from that prepared state.
                    AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), func);
                    String empCode = AppBaseData.getInstance().getEmpCode();
                    String pwdMd5;
                    // If MD5 is not available, the failure is logged and an empty hash is passed
                    // on instead of stopping, so userLogin is still called.
                    try {
                        pwdMd5 = MD5Utils.stringMD5(pwd);
                    } catch (NoSuchAlgorithmException e) {
                        LogUtil.w("login exception", e);
                        pwdMd5 = "";
                    }
                    // Only a true userLogin result counts as success; the error result carries an
                    // empty message, and the failure callback shows its own fixed string instead.
                    if (func.userLogin(empCode, pwdMd5)) {
                        return CtrlResult.createSuccessResult();
                    } else {
                        return CtrlResult.<User>createErrorResult("");
                    }
                },
                new CtrlTask.ICtrlResp<User>() {
                    @Override
                    public void onSuccess(CtrlResult<User> result) {
                        // Finishes the lock screen first, then, only in self-weigh mode, tells
                        // EventBus subscribers to leave self-weigh.
                        finish();
                        if (isSelfWeigh) {
                            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.EVENT_EXIT_SELF_WEIGH));
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<User> result) {
                        // The buffer is reset to length 0 before setText, so the field empties;
                        // the error text must be set after setText, because setText clears
                        // tv_error_msg.
                        stringBuffer.setLength(0);
                        setText(stringBuffer);
                        tv_error_msg.setText(getString(R.string.psw_error));
                    }
                })
                .exec();
    }
}
