/*
 * Lets the cashier choose how many entries of a group-buy entitlement list to redeem, and shows
 * the first entry's title, SKU name and the resulting goods quantity. The constructor only stores
 * the list, the current cashing message and the pre-pay flag. onCreate binds the views, applies
 * the cap when not pre-paying, then fills the text through initData. The plus and minus buttons
 * move useCount between 1 and getMaxCanUse and redraw it. Callers read the chosen count with
 * getUseCount, and may call setClickOk and setTitle only after onCreate, because both write to
 * views found there.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.bean.JHTGPrepareData;
import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.cpos.R;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.trade.JHTGPayUtils;

import java.util.List;

/**
 * Description :(聚合团购 SKU 核销数量)
 */
@SuppressWarnings("all")
public class JuHeTuanGouSkuCheckDialog extends Dialog implements View.OnClickListener {

    private TextView tv_error_msg;
    private Button name_add;
    private Button name_subtract;
    private TextView name_result;
    private TextView tv_goods_name;
    private TextView tv_goods_num;
    private TextView tv_quan_name;
    private TextView tv_qaun_num;
    private TextView ok_ps;
    private int useCount = 1;
    /**
     * -1 means no cap was set, so getMaxCanUse falls back to the list size.
     */
    private int maxUseCount = -1;
    /**
     * Also resets useCount to the new maximum. The hint label is written only when the views
     * already exist, so a call before onCreate sets the numbers but shows no label.
     */
    public void setMaxUseCount(int maxUseCount) {
        this.maxUseCount = maxUseCount;
        useCount = getMaxCanUse();
        if (tv_error_msg != null) {
            tv_error_msg.setVisibility(View.VISIBLE);
            tv_error_msg.setText("最大可核销数量" + getMaxCanUse());
        }
    }

    private JHTGPrepareData mJhtgPrepareData;
    private final List<JHTGPrepareData> list;
    private boolean isPrePay;

    public JuHeTuanGouSkuCheckDialog(Context context, List<JHTGPrepareData> list, HaveChooseCashingMessage curCash, boolean isPrePay) {
        this(context, R.style.Transparent, list, curCash, isPrePay);
    }

    private JuHeTuanGouSkuCheckDialog(Context context, int theme, List<JHTGPrepareData> list, HaveChooseCashingMessage curCash, boolean isPrePay) {
        super(context, theme);
        this.list = list;
        this.curCash = curCash;
        this.isPrePay = isPrePay;
    }

    private TextView mTvTitle;
    private JHTGPrepareSkuInfo mSkuInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pay_jhtg_sku_check);
        // Keeps the dialog window from interacting with the soft keyboard.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        );

        mTvTitle = findViewById(R.id.title_tip);

        tv_quan_name = findViewById(R.id.tv_quan_name);
        tv_qaun_num = findViewById(R.id.tv_qaun_num);

        name_result = findViewById(R.id.name_result);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_num = findViewById(R.id.tv_goods_num);
        name_subtract = findViewById(R.id.name_subtract);
        name_add = findViewById(R.id.name_add);
        ok_ps = findViewById(R.id.ok_ps);
        tv_error_msg = findViewById(R.id.tv_error_msg);
        tv_goods_title = findViewById(R.id.tv_goods_title);
        name_subtract.setOnClickListener(this);
        name_add.setOnClickListener(this);

        findViewById(R.id.imageView_close).setOnClickListener(v -> {
            getThis().dismiss();
        });

        // Only the non-pre-pay path caps the count. With isPrePay, or with a null curCash,
        // maxUseCount stays -1 and the cap is the list size.
        if (!isPrePay) {
            ok_ps.setText(R.string.certificate);
            tv_goods_title.setText(ApplicationUtil.getApp1().getText(R.string.the_following_products_verification));

            if (curCash != null) {
                setMaxUseCount(JHTGPayUtils.getCheckListCanUseSize(curCash, list));
            }

        } else {
            ok_ps.setText(R.string.verify_coupon_and_add_to_purchase);
            // 支付预拉取
            tv_goods_title.setText(ApplicationUtil.getApp1().getText(R.string.the_following_products_added_after_verification));
        }

        // Runs after the cap is applied, so the first refreshUseCount shows the capped count.
        initData();
    }

    private void initData() {
        // With a null or empty list the views keep their layout defaults, and mJhtgPrepareData
        // stays null.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Only the first entry's data is displayed. The number of entries is shown as the
        // entitlement count.
        mJhtgPrepareData = list.get(0);
        mSkuInfo = mJhtgPrepareData.getSkuInfo();

        // 权益数量
        tv_quan_name.setText(mJhtgPrepareData.getTitle());
        tv_qaun_num.setText("x" + list.size());
        // 商品名称
        tv_goods_name.setText(mSkuInfo.getSkuName());
        refreshUseCount();
    }

    private void refreshUseCount() {
        name_result.setText(String.valueOf(useCount));
        // 购买数量
        tv_goods_num.setText("x" + (mJhtgPrepareData.getSkuNum() * useCount));
    }

    public int getUseCount() {
        return useCount;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Needs onCreate to have run, because mTvTitle is bound there.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        return super.dispatchKeyEvent(event);
    }

    private JuHeTuanGouSkuCheckDialog getThis() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_subtract:
                if (list == null || list.isEmpty()) {
                    return;
                }
                // The floor of 1 keeps at least one entitlement selected.
                if (useCount > 1) {
                    useCount--;
                }
                break;
            case R.id.name_add:
                if (list == null || list.isEmpty()) {
                    return;
                }
                // The ceiling is getMaxCanUse; for example, with a cap of 5 and 3 entries the
                // count stops at 3.
                if (useCount < getMaxCanUse()) {
                    useCount++;
                }
                break;
            default:
                break;
        }
        // Runs for both buttons even when the count did not change, so the display always matches
        // useCount.
        refreshUseCount();
    }

    private int getMaxCanUse() {
        // Takes the smaller of the cap and the list size; for example, cap 2 with 4 entries gives
        // 2.
        if (maxUseCount != -1) {
            return Math.min(maxUseCount, list.size());
        }
        return list.size();
    }

    /**
     * Needs onCreate to have run, because ok_ps is bound there.
     */
    public void setClickOk(View.OnClickListener clickOk) {
        this.ok_ps.setOnClickListener(clickOk);
    }

    private HaveChooseCashingMessage curCash;
    private TextView tv_goods_title;
}
