/*
 * Shows a grid of report names and opens the matching report screen when one is tapped. initData
 * always adds five labels and adds five more only when FlavorUtil.isHSJ() is false. The click
 * handler maps each grid position to a BaseDateReport subclass, so the order of the list.add calls
 * must match the order of the position checks. Each branch first registers this fragment with the
 * host through addFragmentList(0, this, tag), and then loadFragment shows the new screen under the
 * same tag.
 */
package com.obberia.cpos.fragment.report;

import android.widget.GridView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.GridViewAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends BaseFragment {

    @BindView(R.id.gridView_report)
    GridView gridViewReport;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_report;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        initData();
    }

    private void initData() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.best_report));
        list.add(getString(R.string.report_manager));
        list.add(getString(R.string.give_static));
        list.add(getString(R.string.payment_static));
        list.add(getString(R.string.cash_report));
        // With the HSJ flavour the grid holds only positions 0 to 4, so the branches for positions
        // 5 to 9 are never reached.
        if (!FlavorUtil.isHSJ()) {
            list.add(getString(R.string.member_store_static));
            // Two entries use literal strings rather than resources, and the same literals are
            // repeated as tags for positions 6 and 9, so a change to one must be made in both
            // places.
            list.add("\u65e5\u73ed\u6b21\u6c47\u603b");
            list.add(getString(R.string.card_logout_static));
            list.add(getString(R.string.credit_query));// 挂账查询
            list.add("\u65e5\u7ed3\u7edf\u8ba1");
        }
        GridViewAdapter adapter = new GridViewAdapter(getActivity(), list, 0);
        gridViewReport.setAdapter(adapter);
        gridViewReport.setOnItemClickListener((parent, view, position, id) -> {
            // The cast assumes the host is PosMainActivity; any other host throws
            // ClassCastException on the first tap.
            PosMainActivity activity = (PosMainActivity) getActivity();
            String tag = "";
            BaseDateReport fragment = null;
            if (position == 0) {
                tag = getString(R.string.best_report);
                fragment = new BestReportFragment();
                activity.addFragmentList(0, this, tag);
            }

            if (position == 1) {
                tag = getString(R.string.report_manager);
                fragment = new GoodsReturnFragment();
                activity.addFragmentList(0, this, tag);
            }
            if (position == 2) {
                tag = getString(R.string.give_static);
                fragment = new GiveFragment();
                activity.addFragmentList(0, this, tag);
            }
            if (position == 3) {
                tag = getString(R.string.payment_static);
                fragment = new PaymentListFragment();
                activity.addFragmentList(0, this, tag);
            }
            if (position == 4) {
                tag = getString(R.string.cash_report);
                fragment = new EmpReportFragment();
                activity.addFragmentList(0, this, tag);
            }
            // Offline mode blocks the member statistics screen: a dialog is shown and the handler
            // returns before addFragmentList, so nothing is registered or loaded.
            if (position == 5) {
                //如果现在是离线模式，不让启用该功能
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
                    return;
                }
                tag = getString(R.string.member_store_static);
                fragment = new MemberStatisticsFragment();
                activity.addFragmentList(0, this, tag);
            }
            if (position == 6) {
                fragment = new DayReportFragment();
                tag = "\u65e5\u73ed\u6b21\u6c47\u603b";
                activity.addFragmentList(0, this, "\u65e5\u73ed\u6b21\u6c47\u603b");
            }
            if (position == 7) {
                tag = getString(R.string.card_logout_static);
                fragment = CardLogoutFragment.newInstance(0);
                activity.addFragmentList(0, this, tag);
            }
            if (position == 8) {
                tag = getString(R.string.credit_query);
                fragment = new CitReportFragment();
                activity.addFragmentList(0, this, tag);
            }
            if (position == 9) {
                // 日结统计
                fragment = DailyReportFragment.newInstance();
                tag = "\u65e5\u7ed3\u7edf\u8ba1";
                activity.addFragmentList(0, this, "\u65e5\u7ed3\u7edf\u8ba1");
            }
            // fragment stays null only for a position with no branch; returning here skips
            // loadFragment.
            if (fragment == null) {
                return;
            }
            activity.loadFragment(fragment, tag);
        });
    }
}
