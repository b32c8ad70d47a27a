/*
 * Shows a grid of member-management entries and opens the chosen screen inside the hosting
 * PosMainActivity. setUpData builds the entry list, dropping the member-type entry under the HSJ
 * flavor. It then attaches a click listener that checks offline mode and connectivity before
 * asking the host to record this fragment and load a new MemberRecordFragment or
 * MemberTypeFragment.
 */
package com.obberia.cpos.fragment;

import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.GridViewAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员管理页面
 */

public class MemberFragment extends BaseFragment {

    @BindView(R.id.gridView_member)
    GridView gridViewMember;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_member;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        initData();
    }

    /**
     * 初始化gridView
     */
    private void initData() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.member_record));
        // Under HSJ the grid has a single entry, so position 0 is the only one that can be
        // clicked.
        if (!FlavorUtil.isHSJ()) {
            arrayList.add(getString(R.string.member_type));
        }
        GridViewAdapter gridViewAdapter = new GridViewAdapter(getActivity(), arrayList, 1);
        gridViewMember.setAdapter(gridViewAdapter);
        gridViewMember.setOnItemClickListener((parent, view,  position, id) -> {
            FragmentActivity activity = getActivity();
            PosMainActivity posMainActivity;
            // With any other host the checks below still run and may show dialogs, but no screen
            // is opened.
            if (activity instanceof PosMainActivity) {
                posMainActivity = (PosMainActivity) activity;
            } else {
                posMainActivity = null;
            }
            // Offline mode is checked before the network, so an offline device sees the mode
            // message rather than the network error.
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                return;
            }
            if (!NetworkUtils.isConnected()) {
                DialogShowManager.show(getString(R.string.net_error_please_check_net_connect), getContext());
                return;
            }
            // Position 0 opens member records; any other position opens member types.
            if (position == 0 && posMainActivity != null) {
                MemberRecordFragment memberRecordFragment = new MemberRecordFragment();
                // This fragment is registered with the host under the new title before the new
                // fragment is loaded.
                posMainActivity.addFragmentList(1, this, getString(R.string.member_record));
                posMainActivity.loadFragment(memberRecordFragment, getString(R.string.member_record));
            } else if (posMainActivity != null) {
                MemberTypeFragment memberTypeFragment = new MemberTypeFragment();
                posMainActivity.addFragmentList(1, this, getString(R.string.member_type));
                posMainActivity.loadFragment(memberTypeFragment, getString(R.string.member_type));
            }
        });

    }


}
