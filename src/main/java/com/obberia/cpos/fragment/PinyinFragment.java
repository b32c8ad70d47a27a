/*
 * Supplies only the pinyin search layout to BaseFragment. Both setup hooks do nothing.
 */
package com.obberia.cpos.fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;

public class PinyinFragment extends BaseFragment {


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_search_pinyin_v3;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {

    }
}
