/*
 * Supplies a fixed list of fragments to a ViewPager. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the page on screen is resumed and the others stay started.
 */
package com.obberia.cpos.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager pages, one fragment each, in list order.
 */
public class AppFragmentPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;

    public AppFragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks getItem for a fragment from
        // it.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
