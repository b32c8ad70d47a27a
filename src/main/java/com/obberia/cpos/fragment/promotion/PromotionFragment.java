/*
 * Shows a grid of six promotion categories and opens the matching screen when a cell is tapped.
 * setUpData builds the labels and installs a GridViewAdapter. The click listener maps the tapped
 * position to a title and a new fragment, passes the current fragment and the title to the hosting
 * PosMainActivity, and then asks it to load the new fragment. The label order must match the
 * position checks, since both use the same index.
 */
package com.obberia.cpos.fragment.promotion;

import android.widget.GridView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.GridViewAdapter;
import com.obberia.cpos.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PromotionFragment extends BaseFragment {
    @BindView(R.id.gridView_promotion)
    GridView gridViewPromotion;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_promotion;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        initData();
    }

    private void initData() {
        // The index order is the contract with the click handler below: 0 buy_give_setting, 1
        // full_reduction_setting, 2 buy_other_discount, 3 single_promotion, 4
        // whole_single_discount, 5 quantity_promotion.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.buy_give_setting));
        list.add(getString(R.string.full_reduction_setting));
        list.add(getString(R.string.buy_other_discount));
        list.add(getString(R.string.single_promotion));
        list.add(getString(R.string.whole_single_discount));
        list.add(getString(R.string.quantity_promotion));
        GridViewAdapter adapter = new GridViewAdapter(getActivity(), list, 2);
        gridViewPromotion.setAdapter(adapter);
        gridViewPromotion.setOnItemClickListener((parent, view, position, id) -> {
            // The cast throws ClassCastException if the fragment is hosted by any other activity.
            PosMainActivity posMainActivity = ((PosMainActivity) getActivity());
            String title = null;
            BaseFragment fragment = null;
            if (position == 0) {
                title = getString(R.string.buy_give_setting);
                fragment = new BuyGiftFragment();
                posMainActivity.addFragmentList(2, this, title);
            }
            if (position == 1) {
                title = getString(R.string.full_reduction_setting);
                fragment = new FullReduceFragment();
                posMainActivity.addFragmentList(2, this, title);
            }
            if (position == 2) {
                title = getString(R.string.buy_other_discount);
                fragment = new BuyDiscountFragment();
                posMainActivity.addFragmentList(2, this, title);
            }
            if (position == 3) {
                title = getString(R.string.single_promotion);
                fragment = new SinglePromotionFragment();
                posMainActivity.addFragmentList(2, this, title);
            }
            // Positions 4 and 5 open the same WholeDiscountsFragment class and differ only in the
            // flag given to setMainOrQuantity: true for 4 and false for 5.
            if (position == 4) {
                title = getString(R.string.whole_single_discount);
                fragment = new WholeDiscountsFragment();
                ((WholeDiscountsFragment)fragment).setMainOrQuantity(true);
                posMainActivity.addFragmentList(2, this, title);
            }
            if (position == 5) {
                title = getString(R.string.quantity_promotion);
                fragment = new WholeDiscountsFragment();
                ((WholeDiscountsFragment)fragment).setMainOrQuantity(false);
                posMainActivity.addFragmentList(2, this, title);
            }

            // A position outside 0 to 5 matches no branch, so neither PosMainActivity call is
            // made.
            if (fragment == null) {
                return;
            }
            posMainActivity.loadFragment(fragment, title);
        });
    }
}
