/*
 * Builds the left navigation column of the point-of-sale screen: it inflates its layout into
 * itself, binds ten text entries and forwards taps on them to the hosting PosMainActivity, which
 * swaps the main page. After a switch succeeds, the tapped entry's id goes into clickId, the
 * activity's title view is refreshed and selectPage repaints the backgrounds so that one of eight
 * entries carries the translucent highlight. Labels come either from string resources or, when
 * keyboard shortcuts are shown, from key mappings read from the database inside a CtrlTask.
 * setDefaultChoose and setEnable let the activity choose the starting page and lock the menu.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.obberia.bean.KeyMapBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.interfaces.SwitchFragmentResultCallback;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.ButtonUtils;
import com.obberia.util.JsonUtil;
import com.obberia.util.KeyEventHelper;

import java.util.List;
import java.util.Map;

/**
 * 左侧菜单栏布局
 */
public class LeftView extends RelativeLayout {
    /**
     * Assigned by the binding call in the constructor and null before it, so no method here may
     * run before binding has happened.
     */
    @BindView(R.id.tv_table)
    public TextView tvTable;
    @BindView(R.id.tv_cash)
    public TextView tvCash;
    @BindView(R.id.tv_bill)
    public TextView tvBill;
    @BindView(R.id.tv_order)
    public TextView tvOrder;
    @BindView(R.id.tv_shop)
    public TextView tvShop;
    @BindView(R.id.tv_repertory)
    public TextView tvRepertory;
    @BindView(R.id.tv_shift)
    public TextView tvShift;
    @BindView(R.id.tv_setting)
    public TextView tvSetting;
    @BindView(R.id.tv_sync)
    public TextView tvSync;
    @BindView(R.id.tv_member)
    TextView tvMember;
    /**
     * Host activity, cast from the constructor's context; every page switch and string lookup goes
     * through it, so the cast throws ClassCastException unless this view sits inside a
     * PosMainActivity.
     */
    private PosMainActivity mainActivity;
    //当前选中的按钮
    private int clickId;


    public LeftView(Context context) {
        this(context, null);
    }

    public LeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainActivity = (PosMainActivity) context;
        View v = LayoutInflater.from(context).inflate(R.layout.left_view, this, true);
        // inflate with attachToRoot true returns the root, so v is this view and LeftView's
        // annotated fields get bound; this must come before updateKeyParams, which writes to those
        // fields.
        ButterKnife.bind(v);
        updateKeyParams();
        // With commercial type 3 the repertory entry is hidden from the start, and nothing in this
        // class makes it visible again.
        if(AppBaseData.getInstance().getCommercialType() == 3){
            tvRepertory.setVisibility(GONE);
        }
    }

    /** 切换收银界面的桌台*/
    public void changeTvTable(boolean isHJ) {
        // Only shows or hides the table entry; unlike setDefaultChoose it leaves clickId and the
        // highlight as they are.
        if(isHJ){
            tvTable.setVisibility(VISIBLE);
        }else {
            tvTable.setVisibility(GONE);//隐藏桌台
        }
    }


    /**是否为HJ模式:设置默认选中的页面*/
    public void setDefaultChoose(boolean isHJ){
        // clickId is set directly here, so getClickId reports the default page without asking the
        // activity for any switch.
        if(isHJ){
            clickId = R.id.tv_table;
            tvTable.setVisibility(View.VISIBLE);
            // #29FFFFFF is white at alpha 0x29 (about 16 percent) and #00FFFFFF is fully
            // transparent; the arguments run table, cash, bill, order, shop, repertory, setting,
            // member, so here the table entry is lit.
            selectPage("#29FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF",
                    "#00FFFFFF","#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
        }else {
            clickId = R.id.tv_cash;
            tvTable.setVisibility(View.GONE);
            selectPage("#00FFFFFF", "#29FFFFFF", "#00FFFFFF", "#00FFFFFF",
                    "#00FFFFFF","#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
        }
    };

    /**
     * Sets the label of each page entry. Without shortcut display it uses plain resource strings;
     * with it, each label becomes two lines, the page name and then its key combination. Each run
     * overwrites only the labels it reaches.
     */
    public void updateKeyParams(){
        if(!AppBaseData.getInstance().isSp_keyboard_show()){
            tvCash.setText(mainActivity.getString(R.string.cashier));
            tvOrder.setText(mainActivity.getString(R.string.order));
            tvBill.setText(mainActivity.getString(R.string.bill_bill));
            tvShift.setText(mainActivity.getString(R.string.shift));
            tvSetting.setText(mainActivity.getString(R.string.set_up));
            tvSync.setText(mainActivity.getString(R.string.sync));
            tvShop.setText(mainActivity.getString(R.string.goods));
            tvRepertory.setText(mainActivity.getString(R.string.kucun));
        }else {
            // Reads and parses both key configurations in one task and hands them to onSuccess as
            // a pair: first the list of all key mappings, second the sale-screen map from name to
            // key text.
            CtrlTask<Pair<List<KeyMapBean>, Map<String, String>>> task = new CtrlTask<>(() -> {
                List<KeyMapBean> keyEventAll = JsonUtil.jsonToKeyEvent(CashierFunc.newInstance().selectKeyParamsById("keyEvent_all"));
                Map<String, String> keyEventSaleMap = JsonUtil.jsonToKeyEventSaleMap(CashierFunc.newInstance().selectKeyParamsById("keyEvent_sale"));
                return CtrlResult.createSuccessResult(new Pair(keyEventAll, keyEventSaleMap));
            }, new CtrlTask.ICtrlResp<Pair<List<KeyMapBean>, Map<String, String>>>() {
                @Override
                public void onSuccess(CtrlResult<Pair<List<KeyMapBean>, Map<String, String>>> result) {
                    // The sync label takes its key from the sale map, not from the key list; if
                    // the map has no entry for that name, get returns null and the second line
                    // shows the text null.
                    String syncKey = result.getData().second.get("数据更新");
                    tvSync.setText(String.format("%s\n%s",mainActivity.getString(R.string.sync),syncKey));
                    for (KeyMapBean bean : result.getData().first) {
                        // Turns the stored meta-state and key-code checks into the text shown on
                        // the entry's second line.
                        String resultKeyMapStr = KeyEventHelper.getInstance().getResultKeyMapStr(bean.getMetaStateCheck(), bean.getKeyCodeCheck());
                        // Matches on the stored key name; names not listed here are ignored, and
                        // the table and member entries never get a shortcut line from this method.
                        switch (bean.getKey_name()){
                            case "切换到收银界面":
                                tvCash.setText(String.format("%s\n%s",mainActivity.getString(R.string.cashier),resultKeyMapStr));
                                break;
                            case "切换到订单界面":
                                tvOrder.setText(String.format("%s\n%s",mainActivity.getString(R.string.order),resultKeyMapStr));
                                break;
                            case "切换到账单界面":
                                tvBill.setText(String.format("%s\n%s",mainActivity.getString(R.string.bill_bill),resultKeyMapStr));
                                break;
                            case "交班":
                                tvShift.setText(String.format("%s\n%s",mainActivity.getString(R.string.shift),resultKeyMapStr));
                                break;
                            case "切换到设置界面":
                                tvSetting.setText(String.format("%s\n%s",mainActivity.getString(R.string.set_up),resultKeyMapStr));
                                break;
                            case "切换到商品界面":
                                tvShop.setText(String.format("%s\n%s",mainActivity.getString(R.string.goods),resultKeyMapStr));
                                break;
                            case "切换到库存界面":
                                tvRepertory.setText(String.format("%s\n%s",mainActivity.getString(R.string.kucun),resultKeyMapStr));
                                break;
                        }
                    }
                }

                // On failure or cancel nothing changes, so every label keeps the text it already
                // had.
                @Override
                public void onFailOrCancel(CtrlResult<Pair<List<KeyMapBean>, Map<String, String>>> result) {
                }
            });
            // Labels change only when onSuccess runs.
            task.exec();
        }
    }

    /**
     * One handler for all ten entries. Most branches change clickId and the highlight only after
     * the activity reports a successful switch, either through the returned boolean or through a
     * callback. Shift and sync only ask the activity to switch and leave the selection unchanged.
     */
    @OnClick({R.id.tv_table, R.id.tv_cash, R.id.tv_bill, R.id.tv_order, R.id.tv_shop, R.id.tv_repertory, R.id.tv_shift, R.id.tv_setting, R.id.tv_sync, R.id.tv_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bill:
                if (mainActivity.switchFragment(R.id.tv_bill)) {
                    clickId = view.getId();
                    mainActivity.getTitleViewGroup().initList();
                    selectPage("#00FFFFFF", "#00FFFFFF", "#29FFFFFF", "#00FFFFFF",
                            "#00FFFFFF","#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
                }
                break;
            case R.id.tv_cash:
                // A second tap within 3000 ms is ignored, keyed on the btn_cash id. Taps are also
                // refused, with a wait toast, while the activity reports that a jump to the cash
                // page is in progress.
                if(ButtonUtils.isFastDoubleClick2(R.id.btn_cash, 3000)){
                    return;
                }
                if(mainActivity.isJumpToCashInProgress()){
                    AppHandler.showUIToast(mainActivity.getString(R.string.current_loading_please_wait));
                    return;
                }
                clickId = view.getId();
                if (mainActivity.switchFragment(R.id.btn_cash)) {
                    mainActivity.getTitleViewGroup().initList();
                    selectPage("#00FFFFFF", "#29FFFFFF", "#00FFFFFF", "#00FFFFFF",
                            "#00FFFFFF","#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
                }
                break;
            case R.id.tv_member:
                // Member, order, shop and table switch through a callback, so clickId and the
                // highlight change only when the activity reports the result; switchSuccess false
                // leaves both unchanged.
                mainActivity.switchFragment(R.id.tv_member, switchSuccess -> {
                    if (switchSuccess) {
                        clickId = view.getId();
                        mainActivity.getTitleViewGroup().initList();
                        selectPage("#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF",
                                "#00FFFFFF","#00FFFFFF", "#00FFFFFF", "#29FFFFFF");
                    }
                });

                break;
            case R.id.tv_order:
                mainActivity.switchFragment(R.id.tv_order, switchSuccess -> {
                    if (switchSuccess) {
                        clickId = view.getId();
                        mainActivity.getTitleViewGroup().initList();
                        selectPage("#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#29FFFFFF",
                                "#00FFFFFF","#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
                    }
                });

                break;
            case R.id.tv_shop:
                mainActivity.switchFragment(R.id.tv_shop, new SwitchFragmentResultCallback() {
                    @Override
                    public void onSwitchResult(boolean switchSuccess) {
                        if (switchSuccess) {
                            clickId = view.getId();
                            mainActivity.getTitleViewGroup().initList();
                            selectPage("#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF",
                                    "#29FFFFFF","#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
                        }
                    }
                });

                break;
            case R.id.tv_repertory:
                if (mainActivity.switchFragment(R.id.tv_repertory)) {
                    clickId = view.getId();
                    mainActivity.getTitleViewGroup().initList();
                    selectPage("#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF",
                            "#00FFFFFF","#29FFFFFF", "#00FFFFFF", "#00FFFFFF");
                }
                break;
            case R.id.tv_shift:
                // Shift changes neither the selected entry nor the highlight, so the current page
                // stays marked.
                mainActivity.switchFragment(R.id.btn_shift);
                break;
            case R.id.tv_setting:
                if (mainActivity.switchFragment(R.id.tv_setting)) {
                    clickId = view.getId();
                    mainActivity.getTitleViewGroup().initList();
                    selectPage("#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF",
                            "#00FFFFFF","#00FFFFFF", "#29FFFFFF", "#00FFFFFF");
                }
                break;
            case R.id.tv_sync:
                // Sync uses the default double-tap guard instead of the 3000 ms window used by the
                // cash entry.
                if(ButtonUtils.isFastDoubleClick(R.id.tv_sync)) {
                    return;
                }
                mainActivity.switchFragment(R.id.btn_sync);
                break;
            case R.id.tv_table:
                // Switching to tables is blocked, with a toast asking to clear the goods, while
                // the shared cashing message holds chosen items; a null message or an empty list
                // lets the switch go ahead.
                HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
                if(theCashingMessage != null){
                    if(!theCashingMessage.getHaveChooseItems().isEmpty()){
                        AppHandler.showUIToast(StringUtils.getString(R.string.clear_all_goods));
                        return;
                    }
                }
                mainActivity.switchFragment(R.id.tv_table, new SwitchFragmentResultCallback() {
                    @Override
                    public void onSwitchResult(boolean switchSuccess) {
                        if (switchSuccess) {
                            clickId = view.getId();
                            mainActivity.getTitleViewGroup().initList();
                            selectPage("#29FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF",
                                    "#00FFFFFF","#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Id of the entry last highlighted; 0 until setDefaultChoose runs or a switch succeeds.
     */
    public int getClickId() {
        return clickId;
    }

    /**
     * Repaints eight entry backgrounds from ARGB strings in parameter order; Color.parseColor
     * throws IllegalArgumentException on a malformed string. Shift and sync are never repainted
     * here, and callers pass one highlighted value among seven transparent ones.
     */
    public void selectPage(String table,String cash,String bill,String order, String shop,String repertory,String setting,String member) {
        tvTable.setBackgroundColor(Color.parseColor(table));
        tvCash.setBackgroundColor(Color.parseColor(cash));
        tvBill.setBackgroundColor(Color.parseColor(bill));
        tvOrder.setBackgroundColor(Color.parseColor(order));
        tvShop.setBackgroundColor(Color.parseColor(shop));
        tvRepertory.setBackgroundColor(Color.parseColor(repertory));
        tvSetting.setBackgroundColor(Color.parseColor(setting));
        tvMember.setBackgroundColor(Color.parseColor(member));
    }

    /**
     * Locks or unlocks the menu: disabled entries ignore taps and are drawn at half opacity,
     * enabled ones at full opacity. Neither branch touches the table entry.
     */
    public void setEnable(boolean enable){
        if(enable){
            tvCash.setEnabled(true);
            tvCash.setAlpha(1.0f);
            tvBill.setEnabled(true);
            tvOrder.setEnabled(true);
            tvShop.setEnabled(true);
            tvRepertory.setEnabled(true);
            tvSetting.setEnabled(true);
            tvMember.setEnabled(true);
            tvBill.setAlpha(1.0f);
            tvOrder.setAlpha(1.0f);
            tvShop.setAlpha(1.0f);
            tvRepertory.setAlpha(1.0f);
            tvSetting.setAlpha(1.0f);
            tvMember.setAlpha(1.0f);
            tvShift.setEnabled(true);
            tvShift.setAlpha(1.0f);
            tvSync.setEnabled(true);
            tvSync.setAlpha(1.0f);
        }else {
            tvSync.setAlpha(0.5f);
            tvSync.setEnabled(false);
            tvShift.setAlpha(0.5f);
            tvShift.setEnabled(false);

            tvCash.setEnabled(false);
            tvCash.setAlpha(0.5f);
            tvBill.setEnabled(false);
            tvOrder.setEnabled(false);
            tvShop.setEnabled(false);
            tvRepertory.setEnabled(false);
            tvSetting.setEnabled(false);
            tvMember.setEnabled(false);
            tvBill.setAlpha(0.5f);
            tvOrder.setAlpha(0.5f);
            tvShop.setAlpha(0.5f);
            tvRepertory.setAlpha(0.5f);
            tvSetting.setAlpha(0.5f);
            tvMember.setAlpha(0.5f);
        }
    }
}
