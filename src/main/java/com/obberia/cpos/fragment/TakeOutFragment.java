/*
 * Shows a grid of three binding options. A tap on one starts a server-side binding through
 * OrderOutFactory and may open a returned URL in WebViewActivity. setUpData creates the factory
 * before filling the grid, so the factory exists before any tile can be tapped. In offline mode a
 * tap only shows a dialog. Positions 0 and 2 share the bindMT call and differ only in the type
 * code they send, while position 1 uses bindELE.
 */
package com.obberia.cpos.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.GridView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.WebViewActivity;
import com.obberia.cpos.adapter.PrintAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ActivityUtils;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.orderout.OrderOutFactory;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeOutFragment extends BaseFragment {

    /**
     * Injected by TakeOutFragment_ViewBinding from the layout returned below.
     */
    @BindView(R.id.gridView_take_out)
    GridView gridViewTake;

    /**
     * Assigned in setUpData; the grid click handler uses it without a null check.
     */
    private OrderOutFactory orderOutFactory;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_take_out_set;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        orderOutFactory = new OrderOutFactory();
        initData();
    }

    /**
     * The list order fixes what each position means in the click handler, where 0, 1 and 2 map to
     * these three strings in turn. Reordering them without changing the position checks would
     * start the wrong binding.
     */
    private void initData() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.meituan_binding));
        list.add(getString(R.string.ele_binding));
        list.add(getString(R.string.united_binding));
        PrintAdapter printAdapter = new PrintAdapter(getContext(), list);
        gridViewTake.setAdapter(printAdapter);
        gridViewTake.setOnItemClickListener((parent, view, position, id) -> {
            // The offline check runs on every tap before anything else, so no binding request is
            // made in that mode.
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            } else {
                // Position 0 sends type "2" and position 2 sends type "1". For example, tapping
                // the third tile builds params whose last element is "1".
                if (position == 0 || position == 2) {
                    String payType = "";
                    if (position == 0) {
                        payType = "2";
                    } else {
                        payType = "1";
                    }
                    String[] params = new String[]{AppBaseData.getInstance().getTenantId(),
                            AppBaseData.getInstance().getTenantCode(),
                            AppBaseData.getInstance().getBranchId(),
                            AppBaseData.getInstance().getBranchCode(),
                            BuildInfo.VERSION_NAME,
                            payType
                    };// 商店 tenantId， 商店 tenantCode，门店 branchId， 门店编码。 版本 , 类型（1 团购 2外卖）
                    // The Pair result is read as follows: first true means a binding already
                    // exists, and otherwise second holds a URL to finish binding.
                    orderOutFactory.bindMT(params, new CtrlTask.ICtrlResp<Pair<Boolean, String>>() {
                        @Override
                        public void onSuccess(CtrlResult<Pair<Boolean, String>> result) {
                            Pair<Boolean, String> data = result.getData();
                            if (data.first) {
                                // params[5] is the payType chosen above, so the toast shown
                                // matches the tile that was tapped.
                                if (params[5].equals("2")) {
                                    AppHandler.showUIToast("美团外卖已绑定");
                                } else {
                                    AppHandler.showUIToast("美团团购已绑定");
                                }

                            } else {
                                // When first is false and no URL comes back, an error toast is
                                // shown instead of opening an empty page.
                                if (TextUtils.isEmpty(data.second)) {
                                    AppHandler.showUIToast("绑定出错");
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The URL is passed under the key "meurl", the same key the
                                    // position 1 branch uses.
                                    bundle.putString("meurl", data.second);
                                    ActivityUtils.startActivity(bundle, WebViewActivity.class);
                                }
                            }

                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Pair<Boolean, String>> result) {
                        }
                    });
                } else if (position == 1) { // Elm 绑定
                    // bindELE takes only the tenant and branch ids, and its success data is passed
                    // straight on as the URL to open.
                    orderOutFactory.bindELE(AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId(), new CtrlTask.ICtrlResp<String>() {
                        @Override
                        public void onSuccess(CtrlResult<String> result) {
                            String data = result.getData();
                            Bundle bundle = new Bundle();
                            bundle.putString("meurl", data);
                            ActivityUtils.startActivity(bundle, WebViewActivity.class);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<String> result) {
                            // On failure or cancel the response message from the result is shown
                            // as a toast.
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    });

                }
            }
        });
    }
}
