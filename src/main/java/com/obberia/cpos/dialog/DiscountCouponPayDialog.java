/*
 * Shows a payment dialog in which a member pays with a coupon, either picked from a list fetched
 * for the logged-in member or entered as a code through an on-screen keypad or scanner key events.
 * onCreate builds two tabs and a shared input buffer, then getData runs a CtrlTask that queries
 * coupons by member id, parses the JSON with Gson and fills CouponBeanAdapter. The tab index is
 * kept in mPosition, which getCardCode, canScanCoupon and dispatchKeyEvent read to decide whether
 * the code comes from the adapter's selection or from the typed text. setLoginedMem needs to be
 * called before the dialog is shown, because getData reads loginedMem during onCreate.
 * setOkOnClick only works after onCreate, because btnOk is assigned there.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.bean.CouponNewBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.CouponBeanAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.ScannerUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponPayDialog extends BaseDialog implements TabLayout.OnTabSelectedListener {
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mLinearLayout;
    private Button btnOk;
    /**
     * Tab index: 0 is the coupon list and 1 is keypad or scan entry. Only onTabSelected writes it,
     * and it starts at 0.
     */
    private int mPosition;
    /**
     * Holds the code being typed or scanned. Every change goes through changeShowEdit, which
     * copies the buffer into memInfoView.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private TextView memInfoView;
    private CouponBeanAdapter mAdapter;
    private TabLayout.Tab mTab0;
    private TabLayout.Tab mTab1;
    private Payment mPayment;
    private Membership loginedMem;
    /**
     * Turns each key that is not filtered into code characters, and is cleared after every key
     * press.
     */
    private ScannerUtil scannerUtil = new ScannerUtil();

    public void setLoginedMem(Membership mem) {
        this.loginedMem = mem;
    }

    public boolean canScanCoupon(){
        return mPosition == 1;
    }

    /**
     * Stores the payment, which the adapter receives together with the coupon data once the fetch
     * succeeds.
     */
    public DiscountCouponPayDialog(@NonNull Context context, Payment payment) {
        this(context, R.style.clear_dialog);
        this.mPayment = payment;
    }

    public DiscountCouponPayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the window from interacting with the soft input method, so input comes only from
        // the keypad buttons and hardware key events.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.layout_pay_jf_discount_coupon);
        memInfoView = (TextView) findViewById(R.id.card_code_jf);
        Button cancelEdit = (Button) findViewById(R.id.btn_guqing_cancel);
        Button clearAll = (Button) findViewById(R.id.btn_guqing_point) ;//重置
        // This reset button empties the whole buffer, while clearEdit removes a single character.
        clearAll.setText("X");
        Button clearEdit = (Button) findViewById(R.id.btn_guqing_clear);

        btnOk = (Button) findViewById(R.id.btn_guqing_br);
        setOkView(btnOk);

        mTabLayout = findViewById(R.id.tbl_ticket);
        mTab0 = mTabLayout.newTab().setText(getContext().getString(R.string.all_coupon));
        mTabLayout.addTab(mTab0);
        mTab1 = mTabLayout.newTab().setText(getContext().getString(R.string.scan_write_off));
        mTabLayout.addTab(mTab1);
        // The listener is registered after both tabs are added, so the automatic selection of the
        // first tab does not call onTabSelected, and mPosition stays at its default of 0, which
        // matches that tab.
        mTabLayout.addOnTabSelectedListener(this);

        mRecyclerView = findViewById(R.id.rcv_ticket);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 5 px gap on every side of each coupon row.
                outRect.set(5,5,5,5);
            }
        });
        // The adapter starts empty, and getData adds the fetched coupons later.
        mAdapter = new CouponBeanAdapter(getContext(), new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mLinearLayout = findViewById(R.id.ll_key_board);

        Button b0 = (Button) findViewById(R.id.btn_guqing_zero);
        Button b1 = (Button) findViewById(R.id.btn_guqing_one);
        Button b2 = (Button) findViewById(R.id.btn_guqing_two);
        Button b3 = (Button) findViewById(R.id.btn_guqing_three);
        Button b4 = (Button) findViewById(R.id.btn_guqing_four);
        Button b5 = (Button) findViewById(R.id.btn_guqing_five);
        Button b6 = (Button) findViewById(R.id.btn_guqing_six);
        Button b7 = (Button) findViewById(R.id.btn_guqing_senven);
        Button b8 = (Button) findViewById(R.id.btn_guqing_eight);
        Button b9 = (Button) findViewById(R.id.btn_guqing_nine);

        // Each digit button appends its digit, so pressing 1 and then 2 shows "12".
        b0.setOnClickListener(v -> changeShowEdit(0, memInfoView));
        b1.setOnClickListener(v -> changeShowEdit(1, memInfoView));
        b2.setOnClickListener(v -> changeShowEdit(2, memInfoView));
        b3.setOnClickListener(v -> changeShowEdit(3, memInfoView));
        b4.setOnClickListener(v -> changeShowEdit(4, memInfoView));
        b5.setOnClickListener(v -> changeShowEdit(5, memInfoView));
        b6.setOnClickListener(v -> changeShowEdit(6, memInfoView));
        b7.setOnClickListener(v -> changeShowEdit(7, memInfoView));
        b8.setOnClickListener(v -> changeShowEdit(8, memInfoView));
        b9.setOnClickListener(v -> changeShowEdit(9, memInfoView));

        cancelEdit.setOnClickListener(v -> dismiss());

        // Acts as backspace. On an empty buffer nothing is removed, and appending "" only
        // refreshes the display.
        clearEdit.setOnClickListener(v -> {
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            changeShowEdit("", memInfoView);
        });

        clearAll.setOnClickListener(v -> {
            stringBuilder.setLength(0);
            changeShowEdit("", memInfoView);
        });
        // Runs after all views exist, because the callbacks fill mAdapter and select tabs.
        getData();
    }

    private void getData() {
        new CtrlTask<>(() -> {
            try {
                // Any exception in this block, including a null loginedMem or unparsable JSON,
                // becomes an error result through the catch below.
                String response = PosApi.ticketQuerry(""+loginedMem.getId());
                Log.d("flag", "优惠券列表查询：\n" + response);
                CouponNewBean couponT = new Gson().fromJson(response, CouponNewBean.class);
                // When the server reports failure, its message is passed on as the error result.
                if (couponT.isIsSuccess()) {
                    return CtrlResult.createSuccessResult(couponT.getData());
                } else {
                    return CtrlResult.createErrorResult(couponT.getMessage());
                }
            } catch (Exception e) {
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<List<CouponNewBean.DataBean>>() {
            @Override
            public void onSuccess(CtrlResult<List<CouponNewBean.DataBean>> ctrlResult) {
                List<CouponNewBean.DataBean> data = ctrlResult.getData();
                if (data != null) {
                    // The list is added even when it is empty. Tab 0 is selected only for a
                    // non-empty list, and an empty or null list switches to the scan tab so a code
                    // can be entered by hand.
                    mAdapter.addAllData(data, mPayment);
                    if (data.size() > 0) {
                        if (mTab0 != null) {
                            mTab0.select();
                        }
                    } else {
                        if (mTab1 != null) {
                            mTab1.select();
                        }
                    }
                } else {
                    if (mTab1 != null){
                        mTab1.select();
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<CouponNewBean.DataBean>> stringCtrlResult) {
                // After logging the failure, the dialog falls back to the scan tab so the user can
                // still enter a code.
                LogUtil.E(stringCtrlResult.getRespMsg());
                if (mTab1 != null){
                    mTab1.select();
                }
            }
        }).exec();
    }

    /**
     * btnOk is only set in onCreate, so this must be called after the dialog has been created.
     */
    public void setOkOnClick(View.OnClickListener onClick) {
        btnOk.setOnClickListener(onClick);
    }

    /**
     * @return 0 券， 1 扫码
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * @return 确认框码
     */
    public String getCardCode() {
        // On tab 0 the code comes from the adapter's selected coupon. On tab 1 it is the trimmed
        // keypad or scanner text, so " 123 " becomes "123".
        if (mPosition == 0) {
            return mAdapter.getCardCode();
        } else {
            return memInfoView.getText().toString().trim();
        }
    }

    /**
     * Takes an Object so that it accepts an int digit, a scanner string, or "" to refresh the
     * display without adding anything.
     */
    private void changeShowEdit(Object i, TextView memInfoView) {
        stringBuilder.append(i);
        memInfoView.setText(stringBuilder.toString());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("ENTER:" + event.toString());
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();

        // Keys that ScannerUtil does not filter count as scanner input. On the list tab they are
        // swallowed, and on the scan tab each key-down appends its decoded characters. Both
        // key-down and key-up are consumed.
        if (!scannerUtil.isFilterKey(keyCode)) {
            if (mPosition == 0) {
                return true;
            }

            if (keyAction == KeyEvent.ACTION_DOWN) {
                scannerUtil.analysisKeyEvent(event);
                changeShowEdit(scannerUtil.getCode(), memInfoView);
                // Clearing here means each key press appends only its own characters and does not
                // repeat earlier ones.
                scannerUtil.clear();
            }
            return true;
        }
        // The hardware delete key works like the backspace button. Both its down and up events are
        // consumed.
        if(keyCode == KeyEvent.KEYCODE_DEL){
            if (keyAction == KeyEvent.ACTION_DOWN) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                changeShowEdit("", memInfoView);
            }
            return true;
        }

        // Up and down move the coupon selection on the list tab. Left and right switch tabs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (keyAction == KeyEvent.ACTION_DOWN) {
                LogUtil.D("dispatchKeyEvent code: " + event.getKeyCode());

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (mPosition == 0) {
                            if (mAdapter != null) {
                                mAdapter.selectUpAndScrolled();
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mPosition == 0) {
                            if (mAdapter != null) {
                                mAdapter.selectDownAndScrolled();
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left does something only away from tab 0, and right (below) only away
                        // from tab 1, so a press never reselects the current tab.
                        if (mPosition != 0) {
                            if (mTabLayout != null) {
                                TabLayout.Tab tab = mTabLayout.getTabAt(0);
                                if (tab != null) {
                                    tab.select();
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (mPosition != 1) {
                            if (mTabLayout != null) {
                                TabLayout.Tab tab = mTabLayout.getTabAt(1);
                                if (tab != null) {
                                    tab.select();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Filtered keys other than delete, including the arrow keys after they are handled above,
        // still go through normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows the coupon list and hides the keypad. Any other tab does the opposite.
        mPosition = tab.getPosition();
        if (mPosition == 0){
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mLinearLayout != null) {
                mLinearLayout.setVisibility(View.GONE);
            }
        }else{
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mLinearLayout != null) {
                mLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
