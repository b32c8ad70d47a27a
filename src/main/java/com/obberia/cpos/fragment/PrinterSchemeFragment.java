/*
 * Shows a row of seven bill-type buttons and swaps a matching child fragment into fragment_scheme
 * when one is tapped. setUpData adjusts which buttons appear in app mode 1, then triggers the
 * first button's handler so a child fragment is shown on entry. onClick picks the fragment class
 * and its arguments. onClickStatus repaints the buttons so at most one carries the selected
 * background.
 */
package com.obberia.cpos.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.authority.AuthHelper;

public class PrinterSchemeFragment extends BaseFragment {
    @BindView(R.id.btn_reckon)
    Button btnReckon;
    @BindView(R.id.btn_yu_print)
    Button btnYuPrint;
    @BindView(R.id.btn_return)
    Button btnRuturn;
    @BindView(R.id.btn_hua)
    Button btnHua;
    @BindView(R.id.btn_kitchen)
    Button btnKitchen;
    @BindView(R.id.btn_takeout)
    Button btnTakeOut;
    @BindView(R.id.btn_shift)
    Button btnShift;

    @Override
    protected void setUpData() {
        // In app mode 1, btnYuPrint and btnHua are hidden and the kitchen button is relabelled
        // with the bh_bill string. That button stays visible only if the logged-in employee holds
        // AUTH_KITCH_BILL. In other modes all seven buttons keep their layout state.
        if (MyResManager.getInstance().appMode == 1) {
            btnYuPrint.setVisibility(View.GONE);
            btnHua.setVisibility(View.GONE);
            btnKitchen.setText(ApplicationUtil.getApp1().getString(R.string.bh_bill));
            if (!AuthHelper.checkLoginEmp(Constants.AUTH_KITCH_BILL)) {
                btnKitchen.setVisibility(View.GONE);
            } else {
                btnKitchen.setVisibility(View.VISIBLE);
            }
        }
        // Calling the handler directly selects the first tab and loads its child fragment without
        // going through the debouncing listener.
        onClick(btnReckon);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_printer_scheme;
    }

    @Override
    protected void setUpView() {

    }

    @OnClick({R.id.btn_reckon, R.id.btn_yu_print, R.id.btn_return, R.id.btn_hua, R.id.btn_kitchen,
            R.id.btn_takeout, R.id.btn_shift})
    void onClick(View view) {
        // Each case sets a "type" string and a "bill_type_id" from 1 to 7, and passes bill_type_id
        // minus 1 to onClickStatus. For example, btn_takeout yields type "distribution", id 6 and
        // highlight index 5.
        Fragment fragment;
        // A fresh Bundle is made for each click, so arguments from an earlier tab never carry into
        // the new fragment.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_reckon:
                onClickStatus(0);
                // The first four buttons share ReckonCustomFragment and differ only in their
                // arguments; the last three use their own fragment classes.
                fragment = new ReckonCustomFragment();
                bundle.putString("type", "settlement");
                bundle.putInt("bill_type_id", 1);
                fragment.setArguments(bundle);
                break;
            case R.id.btn_yu_print:
                onClickStatus(1);
                fragment = new ReckonCustomFragment();
                bundle.putString("type", "advance_statement");
                bundle.putInt("bill_type_id", 2);
                fragment.setArguments(bundle);
                break;
            case R.id.btn_return:
                onClickStatus(2);
                fragment = new ReckonCustomFragment();
                bundle.putString("type", "refund");
                bundle.putInt("bill_type_id", 3);
                fragment.setArguments(bundle);
                break;
            case R.id.btn_hua:
                onClickStatus(3);
                fragment = new ReckonCustomFragment();
                bundle.putString("type", "clear_food");
                bundle.putInt("bill_type_id", 4);
                fragment.setArguments(bundle);
                break;
            case R.id.btn_kitchen:
                onClickStatus(4);
                fragment = new ReckonkitchenFragment();
                bundle.putString("type", "produce");
                bundle.putInt("bill_type_id", 5);
                fragment.setArguments(bundle);
                break;
            case R.id.btn_takeout:
                onClickStatus(5);
                fragment = new ReckondistributionFragment();
                bundle.putString("type", "distribution");
                bundle.putInt("bill_type_id", 6);
                fragment.setArguments(bundle);
                break;
            case R.id.btn_shift:
                onClickStatus(6);
                fragment = new ReckonExchangFragment();
                bundle.putString("type", "exchang_check");
                bundle.putInt("bill_type_id", 7);
                fragment.setArguments(bundle);
                break;
            // Only reached when onClick is given a view outside the seven bound ids; that fragment
            // gets no arguments.
            default:
                fragment = new MarketParameterFragment();
                break;
        }
        // replace removes whatever child currently occupies fragment_scheme, so only one bill-type
        // fragment is attached there at a time.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_scheme, fragment);
        // commitAllowingStateLoss does not throw if the host state has already been saved, but
        // such a change can be lost if the fragment is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Resets all seven buttons to the unselected drawable first, then highlights at most one; a
     * value outside 0 to 6 leaves every button unselected.
     */
    private void onClickStatus(int value) {
        btnReckon.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnYuPrint.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnRuturn.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnHua.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnKitchen.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnTakeOut.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnShift.setBackgroundResource(R.drawable.keyboard_select_dialog);

        if (value == 0) {
            btnReckon.setBackgroundResource(R.drawable.bg_select);
        }
        if (value == 1) {
            btnYuPrint.setBackgroundResource(R.drawable.bg_select);
        }
        if (value == 2) {
            btnRuturn.setBackgroundResource(R.drawable.bg_select);
        }
        if (value == 3) {
            btnHua.setBackgroundResource(R.drawable.bg_select);
        }
        if (value == 4) {
            btnKitchen.setBackgroundResource(R.drawable.bg_select);
        }
        if (value == 5) {
            btnTakeOut.setBackgroundResource(R.drawable.bg_select);
        }
        if (value == 6) {
            btnShift.setBackgroundResource(R.drawable.bg_select);
        }
    }
}
