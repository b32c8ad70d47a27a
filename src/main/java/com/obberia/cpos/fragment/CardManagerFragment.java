/*
 * Shows a grid of card-management actions by passing three fixed labels through a PrintAdapter to
 * the bound GridView; no item click listener is set here.
 */
package com.obberia.cpos.fragment;

import android.widget.GridView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PrintAdapter;
import com.obberia.cpos.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

//卡管理
public class CardManagerFragment extends BaseFragment {

    @BindView(R.id.gridView_card)
    GridView gridViewCard;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_card_manager;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        initData();
    }

    /**
     * The order labels are added here is the order of the list handed to the adapter.
     */
    private void initData() {
        List<String> item = new ArrayList<>();
        item.add("母卡初始化");
        item.add("授权卡开卡");
        item.add("卡注销");


        PrintAdapter printAdapter = new PrintAdapter(getContext(), item);

        gridViewCard.setAdapter(printAdapter);

    }
}
