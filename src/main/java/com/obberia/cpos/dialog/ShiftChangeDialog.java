/*
 * Full-screen shift-handover dialog that asks whether to print the handover report and its detail
 * report, and shows a list of handover figures. initData reads the saved print choices and a
 * "custom_bill" preference. When that preference is on, it scans the custom print template to
 * decide whether details can be printed. The checkbox listener then keeps the details box hidden
 * and unchecked whenever the report box is off or details are not allowed. The caller attaches the
 * shift action with setOKClickListener, which the Enter key also triggers, and supplies rows
 * through initShiftChangeData once the dialog has been created.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.ShiftChangeDetailsAdapter;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.ShiftChangeWrapperItemData;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.FlavorUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交班窗
 */
public class ShiftChangeDialog extends Dialog {
    private CheckBox mCheckBoxBaobiao;
    private CheckBox mCheckBoxBaobiaoDetails;
    private Button mButtonShift;
    private Button mButtonCancel;
    private RecyclerView mRecyclerView;
    private ImageView mImageViewBack;
    private ShiftChangeDetailsAdapter mAdapter;
    private boolean mIsOpenInterNetCustom;
    private boolean mPrintCustomDetails;
    /**
     * Held weakly so the dialog does not keep the activity alive.
     */
    private WeakReference<PosMainActivity> weakReference;

    public ShiftChangeDialog(@NonNull Context context) {
        this(context, R.style.AppCompatFullScreenStyle);
    }

    public ShiftChangeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The cast means the context passed in must be a PosMainActivity, or construction throws
        // ClassCastException.
        weakReference = new WeakReference<>((PosMainActivity) context);
    }

    /**
     * Returns the activity while it is still reachable, and otherwise throws RuntimeException
     * instead of returning null.
     */
    public PosMainActivity getWeakReference() {
        PosMainActivity r = weakReference.get();
        if (r != null) {
            return r;
        } else throw new RuntimeException("posMainActivity null");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_shift_change);
        mCheckBoxBaobiao = findViewById(R.id.checkbox_baobiao);
        mCheckBoxBaobiaoDetails = findViewById(R.id.checkbox_baobiao_details);
        mButtonShift = findViewById(R.id.btn_shift);
        mButtonCancel = findViewById(R.id.btn_cancel);
        mRecyclerView = findViewById(R.id.rcv_shift_change_details);
        mImageViewBack = findViewById(R.id.textView_back);
        mAdapter = new ShiftChangeDetailsAdapter(getContext(), new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Adds dp_2_5 above and below every row, so two neighbouring rows end up twice that
        // distance apart.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2_5);
                outRect.set(0, height, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_2_5));
            }
        });
        // initData sets the checkboxes before initListener attaches the change listener, so the
        // first setChecked does not run the listener.
        initData();
        initListener();
    }


    //初始化监听
    private void initListener() {
        mButtonCancel.setOnClickListener(view -> dismiss());
        mImageViewBack.setOnClickListener(view -> dismiss());
        // Details are allowed only when the custom template shows details, or, without custom
        // bills, when the flavor is not HSJ. Otherwise the details box follows the report box: it
        // is visible only while the report box is checked and is unchecked whenever it is hidden.
        mCheckBoxBaobiao.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mIsOpenInterNetCustom) {
                if (!mPrintCustomDetails) {
                    //隐藏明细打印
                    mCheckBoxBaobiaoDetails.setVisibility(View.GONE);
                    mCheckBoxBaobiaoDetails.setChecked(false);
                } else {
                    mCheckBoxBaobiaoDetails.setVisibility(mCheckBoxBaobiao.isChecked() ? View.VISIBLE : View.GONE);
                    if (!mCheckBoxBaobiao.isChecked()) {
                        mCheckBoxBaobiaoDetails.setChecked(false);
                    }
                }
            } else {
                if (FlavorUtil.isHSJ()) {
                    //隐藏明细打印
                    mCheckBoxBaobiaoDetails.setVisibility(View.GONE);
                    mCheckBoxBaobiaoDetails.setChecked(false);
                } else {
                    mCheckBoxBaobiaoDetails.setVisibility(mCheckBoxBaobiao.isChecked() ? View.VISIBLE : View.GONE);
                    if (!mCheckBoxBaobiao.isChecked()) {
                        mCheckBoxBaobiaoDetails.setChecked(false);
                    }
                }
            }
        });
        // initData does not check the flavor in its non-custom branch, so this hides the details
        // box for HSJ after the data has loaded.
        if (FlavorUtil.isHSJ()) {
            //隐藏明细打印
            mCheckBoxBaobiaoDetails.setVisibility(View.GONE);
            mCheckBoxBaobiaoDetails.setChecked(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        //回车键触发交班按钮
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mButtonShift != null) {
                    mButtonShift.performClick();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOKClickListener(View.OnClickListener listener) {
        mButtonShift.setOnClickListener(listener);
    }

    //是否打印交班报表
    public boolean getPrintExchangeBill() {
        return mCheckBoxBaobiao.isChecked();
    }

    //是否打印明细表
    public boolean getPrintExchangeDetailsBill() {
        // Requires all three conditions, so a details box that is hidden or whose report box is
        // unchecked never counts, even if it was left checked.
        return mCheckBoxBaobiao.isChecked() && mCheckBoxBaobiaoDetails.getVisibility() == View.VISIBLE && mCheckBoxBaobiaoDetails.isChecked();
    }

    //初始化数据
    private void initData() {
        mIsOpenInterNetCustom = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "custom_bill", false);
        // Reset first so that only the template scan below can turn detail printing on.
        mPrintCustomDetails = false;
        if (mIsOpenInterNetCustom) {
            // A missing record or bad JSON throws inside the try; the catch leaves
            // mPrintCustomDetails false, which hides the details box.
            CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint("exchang_check");
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(customBillPrint.getJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Any entry with id "subtotal" or "commodity" and show=true enables details,
                    // e.g. [{"id":"commodity","show":true}] sets the flag, while both entries with
                    // show=false leave it off.
                    switch (jsonObject.getString("id")) {
                        case "subtotal":
                        case "commodity":
                            if (jsonObject.getBoolean("show")) {
                                mPrintCustomDetails = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both saved choices default to true when they have never been stored.
        boolean printExchangeBill = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "rint_exchange_bill", true);
        boolean printExchangeDetailsBill = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "print_exchange_details_bill", true);
        mCheckBoxBaobiao.setChecked(printExchangeBill);
        if (mIsOpenInterNetCustom) {
            if (!mPrintCustomDetails) {
                //隐藏明细打印
                mCheckBoxBaobiaoDetails.setVisibility(View.GONE);
                mCheckBoxBaobiaoDetails.setChecked(false);
            } else {
                mCheckBoxBaobiaoDetails.setVisibility(mCheckBoxBaobiao.isChecked() ? View.VISIBLE : View.GONE);
                // The details box is checked only if the report box is checked and the saved
                // details choice is true.
                mCheckBoxBaobiaoDetails.setChecked(mCheckBoxBaobiao.isChecked() && printExchangeDetailsBill);
            }
        } else {
            mCheckBoxBaobiaoDetails.setVisibility(mCheckBoxBaobiao.isChecked() ? View.VISIBLE : View.GONE);
            mCheckBoxBaobiaoDetails.setChecked(mCheckBoxBaobiao.isChecked() && printExchangeDetailsBill);
        }
    }

    //初始化数据
    public void initShiftChangeData(List<ShiftChangeWrapperItemData> allData) {
        mIsOpenInterNetCustom = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "custom_bill", false);
        if (mIsOpenInterNetCustom) {
            for (int i = 0; i < allData.size(); i++) {
                ShiftChangeWrapperItemData shiftChangeWrapperItemData = allData.get(i);
            }
        }
        // mAdapter is created in onCreate, so this must be called after the dialog has been
        // created; the whole row list is replaced rather than merged.
        mAdapter.replaceAlldata(allData);
        mAdapter.notifyDataSetChanged();
    }


}
