/*
 * Presents five print-management entries in a grid and opens the chosen screen through the hosting
 * PosMainActivity. setUpData reads the cashier scheme, fills the grid from five string resources,
 * and installs a click handler whose position picks the fragment and its tag. Each opened entry is
 * registered with addFragmentList(3, this, tag) and then shown by loadFragment. The first entry
 * does both only after its permission check succeeds.
 */
package com.obberia.cpos.fragment;

import android.os.Bundle;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.PrintAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.fragment.printerset.NewAddPrinterFragment;
import com.obberia.cpos.fragment.printerset.TemplateFragment;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.CashierFunc;
import com.obberia.global.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印管理
 */
public class PrinterSettingFragment extends BaseFragment {
    @BindView(R.id.gridView_print)
    GridView gridViewPrint;
    /**
     * tag names the screen that is passed to addFragmentList and loadFragment together with
     * fragment.
     */
    String tag;
    Fragment fragment;

    /**
     * tag and fragment are fields that persist between grid clicks. Each click overwrites them;
     * each click first resets fragment.
     */
    public PrinterSettingFragment() {
        tag = "";
        fragment = null;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_printer;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // readScheme runs before the list is built, each time setUpData is called.
        CashierFunc.newInstance().readScheme();
        // The order of these five strings fixes the positions checked in the click handler:
        // parameters 0, printers 1, schemes 2, tag settings 3, shelf printing 4.
        List<String> strings = new ArrayList<String>();
        strings.add(getString(R.string.print_parameters_manager));
        strings.add(getString(R.string.printer_amin));
        strings.add(getString(R.string.printer_scheme_amin));
        strings.add(getString(R.string.tag_settings));
        strings.add(getString(R.string.shelf_printing));
        PrintAdapter printAdapter = new PrintAdapter(getContext(), strings);
        gridViewPrint.setAdapter(printAdapter);
        gridViewPrint.setOnItemClickListener((parent, view, position, id) -> {
            // The cast assumes the host is a PosMainActivity; the permission callback below also
            // captures this reference for later use.
            PosMainActivity mainActivity = (PosMainActivity) getActivity();
            fragment = null;

            if (position == 0) {
                // Position 0 is gated by permission 112. The fragment is assigned and loaded only
                // inside the callback, which may run later from the authorization dialog.
                AuthUtil.checkLoginEmpPermission(Constants.AUTH_SALE_PARAMS, getContext(), () -> {
                    tag = getString(R.string.print_parameters_manager);
                    fragment = new BusinessParameterFragment();
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    mainActivity.addFragmentList(3, this, tag);
                    mainActivity.loadFragment(fragment, tag);
                });
                // Returning here skips the shared load at the end, since fragment is still null
                // until the permission callback runs.
                return;
            } else if (position == 1) {
                tag = getString(R.string.printer_amin);
                fragment = new NewAddPrinterFragment();
                mainActivity.addFragmentList(3, this, tag);
            } else if (position == 2) {
                tag = getString(R.string.printer_scheme_amin);
                fragment = new PrinterSchemeFragment();
                mainActivity.addFragmentList(3, this, tag);
            } else if (position == 3) {
                tag = getString(R.string.tag_settings);
                fragment = new TemplateFragment();
                // Positions 3 and 4 register with the activity only when the instanceof check
                // passes, but both still fall through to the common load below.
                if (getActivity() instanceof PosMainActivity) {
                    ((PosMainActivity) getActivity()).addFragmentList(3, this, tag);
                }
            } else if (position == 4) {
                tag = getString(R.string.shelf_printing);
                fragment = new CashFragment();
                if (getActivity() instanceof PosMainActivity) {
                    ((PosMainActivity) getActivity()).addFragmentList(3, this, tag);
                }
            }
            // fragment is reset on each click, so this return happens whenever this click has
            // not assigned it.
            if (fragment == null) {
                return;
            }
            // Positions 1 to 4 reach this load with the fragment and tag set in their branch;
            // these fragments are given no arguments.
            mainActivity.loadFragment(fragment, tag);
        });

    }
}
