/*
 * Shows a four-argument grid of eight inventory business entries. Tapping one maps its position to
 * a document type code and a permission code. authBusiness stops in offline mode or without
 * network, then hands the next step to the permission check. That step either opens
 * BusinessKucunActivity with the type, or, for the inventory query whose type is empty, loads a
 * BusinessQueryFragment in the hosting PosMainActivity.
 */
package com.obberia.cpos.fragment.kucun;

import android.content.Intent;
import android.widget.GridView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.BusinessKucunActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.GridViewAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.global.Constants;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class KucunBusinessFragment extends BaseFragment {

    @BindView(R.id.gridView_report)
    GridView gridViewReport;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_kucun_business;
    }

    @Override
    protected void setUpView() {
    }


    @Override
    protected void setUpData() {
        // The order of labels must match the positions handled in the click switch below.
        List<String> list = new ArrayList<>();

        list.add(getString(R.string.purchase_order));
        list.add(getString(R.string.purchase_sheet));
        list.add(getString(R.string.inventory_sheet));
        list.add(getString(R.string.damage_single));
        list.add(getString(R.string.to_goods));
        list.add(getString(R.string.delivery_receipt));
        list.add(getString(R.string.inventory_query));
        list.add(getString(R.string.distribution_order));

        GridViewAdapter adapter = new GridViewAdapter(getActivity(), list, 4);
        gridViewReport.setAdapter(adapter);
        gridViewReport.setOnItemClickListener((parent, view, position, id) -> {
            // Any position without a case keeps an empty type and auth code 0.
            String type = "";
            int authCode = 0;
            switch (position) {

                case 0:
                    type = "2";
                    authCode = Constants.AUTH_PURCHASE_ORDER;
                    break;
                case 1:

                    type = "3";
                    authCode = Constants.AUTH_RETURN_ORDER;
                    break;
                case 2:

                    type = "5";
                    authCode = Constants.AUTH_INVENTORY_ORDER;
                    break;
                case 3:

                    type = "6";
                    authCode = Constants.AUTH_LOSS_ORDER;
                    break;
                case 4:

                    type = "1";
                    authCode = 130;
                    break;

                case 5:

                    type = "4";
                    authCode = 135;
                    break;
                case 6:

                    // Type is left empty, and authBusiness uses that to open the query fragment
                    // instead of the activity.
                    authCode = 136;
                    break;
                case 7:

                    type = "7";
                    authCode = Constants.AUTH_OUTPUT_ORDER;
                    break;

            }

            authBusiness(type, authCode);


        });
    }


    private void authBusiness(String type, int authCode) {
        // These functions are blocked in offline mode, with a message to the user.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }

        // The network check comes after the offline check, so offline mode shows its own message
        // first.
        if (!NetworkUtils.isConnected()) {
            DialogShowManager.show("网络连接异常,请检查网络", getContext());
            return;
        }

        // Navigation runs in the callback given to the permission check for authCode.
        AuthUtil.checkLoginEmpPermission(authCode, getContext(), () -> {
            // An empty type selects the in-activity inventory query.
            if (!BaseUtil.isNull(type)) {
                Intent intent = new Intent(getActivity(), BusinessKucunActivity.class);
                intent.putExtra("type", type);
                getActivity().startActivity(intent);
            } else {//如果是库存查询跳转方式不一样
                String title = getString(R.string.inventory_query);
                // The host activity is cast to PosMainActivity, so this branch works only inside
                // that activity.
                BusinessQueryFragment businessQueryFragment = new BusinessQueryFragment();
                ((PosMainActivity) getActivity()).addFragmentList(4, this, title);
                ((PosMainActivity) getActivity()).loadFragment(businessQueryFragment, title);
            }

        });
    }


}
