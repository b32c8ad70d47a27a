/*
 * Lets the user choose which operation buttons appear on the cashier function bar and in what
 * order. setUpView builds OptDefine, the labels, and a six-column grid of all options, whose add
 * and remove callbacks keep totalOptNO within max and mirror each change onto optLayout. The save
 * button writes the selected optID-to-index map as JSON under "opt". setUpData restores that map
 * onto the beans, then, after the first layout, computes max from the free space in the bar and
 * places the saved buttons, or the first max options when nothing is saved. setUpData relies on
 * optDefine, optBtnAdapter and the views created in setUpView.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.OptBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.OptBtnAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.opt.OptDefine;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.GridOffsetsItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OperationBtnFragment extends BaseFragment {


    private boolean agent;

    private OptBtnAdapter optBtnAdapter;

    private OptDefine optDefine;

    /**
     * Stays 0 until the global layout callback in setUpData measures the bar; onAdd compares
     * against it.
     */
    private int max;
    private RelativeLayout optLayout;
    private TextView moreView;
    private TextView balanceView;
    /**
     * Set from the saved map size or to max by default, then raised and lowered by the grid's add
     * and remove callbacks.
     */
    private int totalOptNO;//当前已添加到收银台功能区的按钮总数
    private TextView noCodeShop;

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_operation_btn;
    }

    @Override
    protected void setUpView() {

        optDefine = new OptDefine(getContext());

        optDefine.setPrepack(false);
        optDefine.optInit();
        optDefine.updateOpt();
        Button button = (Button) getContentView().findViewById(R.id.btn_save);
        moreView = ((TextView) getContentView().findViewById(R.id.opt_more));
        balanceView = ((TextView) getContentView().findViewById(R.id.opt_balance));
        optLayout = ((RelativeLayout) getContentView().findViewById(R.id.layout_opt));
        noCodeShop = (TextView) getContentView().findViewById(R.id.opt_no_code_goods);
        // The HSJ flavor hides this label and, in the layout callback, also takes one slot off the
        // button limit.
        if (FlavorUtil.isHSJ()) {
            noCodeShop.setVisibility(View.GONE);
        }
        balanceView.setText(String.format("%s %s", getString(R.string.settle_accounts), optDefine.getCashValue()));
        // When the shortcut keyboard is enabled, the key bound to no-code goods is read off the UI
        // thread from the "keyEvent_sale" parameters and appended to the label.
        if (AppBaseData.getInstance().isSp_keyboard_show()) {
            new CtrlTask<Map<String, String>>(() -> {
                Map<String, String> keyEventSaleMap = JsonUtil.jsonToKeyEventSaleMap(CashierFunc.newInstance().
                        selectKeyParamsById("keyEvent_sale"));
                return CtrlResult.createSuccessResult(keyEventSaleMap);
            }, new CtrlTask.ICtrlResp<Map<String, String>>() {
                @Override
                public void onSuccess(CtrlResult<Map<String, String>> result) {
                    Map<String, String> map = result.getData();
                    String noCodeShop1 = map.get("无码商品");
                    // If the map has no such entry, get returns null and String.format prints it
                    // as the text "null".
                    noCodeShop.setText(String.format("%s %s", getString(R.string.no_goods), noCodeShop1));
                }

                @Override
                public void onFailOrCancel(CtrlResult<Map<String, String>> result) {

                }
            }).exec();
        } else {

            noCodeShop.setText(getString(R.string.no_goods));
        }
        RecyclerView recyclerView = ((RecyclerView) getContentView().findViewById(R.id.list_view_opt));
        // Six columns, with 20-pixel gaps set on both axes below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        GridOffsetsItemDecoration decoration = new GridOffsetsItemDecoration(1);
        decoration.setHorizontalItemOffsets(20);
        decoration.setVerticalItemOffsets(20);

        recyclerView.addItemDecoration(decoration);

        optBtnAdapter = new OptBtnAdapter(optDefine.getOptBeanList());
        recyclerView.setAdapter(optBtnAdapter);
        optBtnAdapter.setOnOptAddSubListener(new OptBtnAdapter.OnOptAddSubListener() {
            @Override
            public void onAdd(OptBean ob, int pos) {
                LogUtil.D("totalopt:" + totalOptNO);
                // Increments first and rolls back when over the limit: with max 5 and 5 already
                // placed, 6 > 5 returns the count to 5, shows the dialog, and leaves the bean
                // unselected.
                totalOptNO++;
                if (totalOptNO > max) {
                    totalOptNO--;
                    final TipDialog dialog = new TipDialog(getContext());
                    dialog.show();
                    dialog.setContent("该设备最多添加的按钮个数为：" + max);
                    dialog.setConfirmStyle();
                    dialog.setOnClickOk(v -> {
                        dialog.dismiss();
                    });
                    return;
                }
                optBtnAdapter.select(ob);

                optDefine.addView(ob, getContext(), optLayout);

            }

            @Override
            public void onDisAdd(OptBean optBean, int pos) {
                LogUtil.D("totalopt:" + totalOptNO);
                totalOptNO--;
                // The index and neighbour IDs are read before nonSelect, so removeView gets the
                // values the bean had while it was placed.
                int index = optBean.getIndex();
                int[] ints = optBtnAdapter.findAfterBeforeID(optBean.getIndex());
                optBtnAdapter.nonSelect(optBean, pos);

                optDefine.removeView(optLayout, optBean, ints[0], ints[1], index);

            }
        });


        button.setOnClickListener(v -> {


            // Only selected beans are kept, as optID to index; Gson writes the Integer keys as
            // strings, for example {"3":1,"7":2}.
            Map<Integer, Integer> map = new HashMap<>();
            for (OptBean ob : optDefine.getOptBeanList()) {
                if (ob.isSelected()) {
                    map.put(ob.getOptID(), ob.getIndex());
                }
            }

            // An empty selection is never saved, so an earlier stored layout stays in place.
            if (map.isEmpty()) {
                DialogShowManager.show("请选择排序后再保存", getContext());
                return;
            }

            Gson gson = new Gson();
            String json = gson.toJson(map);
            SharedPreferencesUtil.putString(getContext(), "opt", json);

            FragmentActivity activity = getActivity();

            // The activity is null once the fragment is detached; non-agent hosts also post
            // OPT_SETTING so listeners can reload the new button order.
            if (activity != null) {
                if (agent) {
                    activity.onBackPressed();
                } else {
                    ((PosMainActivity) activity).onBack(getString(R.string.set_up));
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.OPT_SETTING));
                }

            }
        });

    }

    @Override
    protected void setUpData() {

        String json = SharedPreferencesUtil.getString(getContext(), "opt");
        LogUtil.D("json :" + json);
        Gson gson = new Gson();
        // Gson returns null for null or empty JSON, which the check below handles. Parsed into a
        // raw Map, keys are Strings and numbers are Doubles, hence the casts: {"3":1} yields key
        // "3" and value 1.0, giving optID 3 and index 1.
        Map map = gson.fromJson(json, Map.class);

        if (map != null && map.size() > 0) {
            totalOptNO = map.size();
            Set entrySet = map.entrySet();
            for (Object rec : entrySet) {
                Map.Entry entry = (Map.Entry) rec;
                String k = (String) entry.getKey();
                double v = (double) entry.getValue();
                // The first bean with a matching ID is updated; IDs with no bean are skipped,
                // although they still count in totalOptNO.
                for (OptBean ob : optDefine.getOptBeanList()) {
                    if (ob.getOptID() == Integer.parseInt(k)) {
                        ob.setIndex((int) v);
                        ob.setSelected(true);
                        break;
                    }
                }
            }
            optBtnAdapter.notifyDataSetChanged();
        }

        // Measuring needs laid-out views, so this waits for the first layout pass and removes
        // itself immediately so it runs only once.
        optLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                optLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int marginGap = ConvertUtils.dp2px(5.0F);
                int width = balanceView.getLeft() - moreView.getRight();
                int wid = moreView.getWidth();
                int hei = moreView.getHeight();
                // Integer division gives the number of whole slots: width 600, marginGap 10 and
                // wid 100 give (600 - 20) / 120 = 4.
                int optNumbers = (width - 2 * marginGap) / (wid + 2 * marginGap);
                if (FlavorUtil.isHSJ()) {
                    optNumbers = optNumbers - 1;
                }
                LogUtil.D("当前可以放按钮个数：" + optNumbers);
                max = optNumbers;
                optDefine.setEachHeight(hei);
                optDefine.setEachWidth(wid);
                // The map here is the one parsed at the top of setUpData.
                if (map != null && map.size() > 0) {

                    for (OptBean ob : optDefine.getOptBeanList()) {

                        if (ob.isSelected()) {
                            optDefine.addView(ob, getContext(), optLayout);
                        }
                    }

                } else {
                    // Without a saved layout, the first max options are selected with indexes 1 to
                    // max, so max must not exceed the option list size; a max of zero or less
                    // places none.
                    totalOptNO = max;
                    for (int i = 1; i <= max; i++) {
                        OptBean optBean = optDefine.getOptBeanList().get(i - 1);
                        optBean.setSelected(true);
                        optBean.setIndex(i);
                        optDefine.addView(optBean, getContext(), optLayout);
                    }
                    optBtnAdapter.notifyDataSetChanged();
                }

            }
        });

    }
}
