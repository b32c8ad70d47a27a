/*
 * Shows one goods record read-only in a dialog and lets the operator change only two things:
 * whether the item is sold by weight, and its scale PLU. setGoods must be called before the dialog
 * is created, because onCreate and onStart read goods without a null check. The OK button works in
 * two presses. While its label reads "编辑", a press unlocks the weighing controls and relabels it
 * "确定". The next press validates the PLU and sends it to the server in a background CtrlTask. On
 * success the change is saved to the local database, the dialog closes and finishCallback fires.
 * onStart separately loads the goods' spec list from the local database and fills the spec text.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 功 能:重量商品修改对话框
 */
public class CommodityDialog extends BaseDialog {
    /**
     * Read throughout onCreate and onStart; its weigh fields are overwritten only after the server
     * accepts the change.
     */
    private Goods goods;//商品对象
    /**
     * Shown as-is in the type field; it is never sent to the server.
     */
    private String goodName;//商品分类
    /**
     * Kept as a field rather than a local, because the onStart result callback writes into it
     * after onCreate has finished.
     */
    private TextView textViewGoodsSpec;//商品口味信息
    /**
     * Fired only after a successful server update, never on cancel or on a failed upload.
     */
    public interface finishCallback{//对话框关闭回调方法
        void ondismiss();
    }

    /**
     * May be null; it is checked before it is called.
     */
    private finishCallback finishCallback;//关闭监听
    /**
     * Uses the transparent style by default.
     */
    public CommodityDialog(Context context) {
        this(context, R.style.Transparent);
    }
    public CommodityDialog(Context context, int style) {
        super(context, style);
    }
    public void setGoods(Goods goods) {
        this.goods = goods;
    }
    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }
    public void setFinishCallback(finishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commodity);

        TextView goodsNumberShow = (TextView) this.findViewById(R.id.textView_goods_number_show);//商品货号显示
        TextView goodsUnitShow = (TextView) this.findViewById(R.id.textView_goods_unit_show);//商品单位显示
        TextView goodsTypeShow = (TextView) this.findViewById(R.id.textView_goods_type_show);//商品类型显示
        TextView goodsNameShow = (TextView) this.findViewById(R.id.textView_goods_name_show);//商品名称显示
        TextView goodsStoreCodeShow = (TextView) this.findViewById(R.id.textView_goods_Store_code_show);//商品店内条码显示
        TextView goodsPriceShow = (TextView) this.findViewById(R.id.textView_goods_price_show);//商品价格显示
        TextView goodsMemberPrice1Show = (TextView) this.findViewById(R.id.textView_goods_member_price1_show);//会员价1显示
        TextView goodsMemberPrice2Show = (TextView) this.findViewById(R.id.textView_goods_member_price2_show);//会员价2显示
        TextView valueVip3 = (TextView) this.findViewById(R.id.value_vip3);//会员价3显示
        TextView valueVip4 = (TextView) this.findViewById(R.id.value_vip4);//会员价4显示
        TextView valueVip5 = (TextView) this.findViewById(R.id.value_vip5);//会员价5显示
        TextView goodsMemberPrice4 = (TextView) this.findViewById(R.id.textView_goods_member_price4);//会员价4-标题
        TextView goodsMemberPrice5 = (TextView) this.findViewById(R.id.textView_goods_member_price5);//会员价5-标题
        TextView goodsStatus = (TextView) this.findViewById(R.id.textView_goods_status);//商品状态-标题
        TextView goodsStatusShow = (TextView) this.findViewById(R.id.textView_goods_status_show);//商品状态显示

        textViewGoodsSpec = (TextView) this.findViewById(R.id.textView_goods_spec);//商品口味

        CheckBox recommendCheck = (CheckBox) this.findViewById(R.id.checkbox_recommend);//推荐框
        CheckBox newCheck = (CheckBox) this.findViewById(R.id.checkbox_new);//新品框
        CheckBox adminCheck = (CheckBox) this.findViewById(R.id.checkbox_admin);//店内销售框
        CheckBox takeCheck = (CheckBox) this.findViewById(R.id.checkbox_take);//外卖销售框

        TextView goodsCorner = (TextView) this.findViewById(R.id.textView_goods_corner);//商品角标
        TextView goodsParameter = (TextView) this.findViewById(R.id.textView_goods_parameter);//商品参数
        TextView goodsFlavor = (TextView) this.findViewById(R.id.textView_goods_flavor);//商品口味
        TextView goodsDescription = (TextView) this.findViewById(R.id.textView_goods_description);//商品描述
        CheckBox isPluYes = (CheckBox) this.findViewById(R.id.checkbox_isWeight_yes);
        CheckBox isPluNo = (CheckBox) this.findViewById(R.id.checkbox_isWeight_no);
        EditText etPlu = (EditText)findViewById(R.id.editText_key);
        TextView pluTitle = (TextView)this.findViewById(R.id.textView_goods_weightplu);
        TextView goodsIsWeight = (TextView) this.findViewById(R.id.textView_goods_isweight);
        // Snapshots taken once at creation; the listeners below re-read getIsPackage each time
        // instead.
        final String weigh_plu = goods.getWeigh_plu();
        final int to_weigh = goods.getTo_weigh();
        //如果已经有了PLU   就普通显示
        if (!BaseUtil.isNull(weigh_plu)) {
            etPlu.setText(goods.getWeigh_plu());
        }
        //不称重
        if (to_weigh == 0) {
            etPlu.setVisibility(View.GONE);
            pluTitle.setVisibility(View.GONE);
            isPluNo .setChecked(true);
            isPluYes.setChecked(false);
        } else {
            if (!"1".equals(goods.getIsPackage())) {
                etPlu.setVisibility(View.VISIBLE);
                pluTitle.setVisibility(View.VISIBLE);
                isPluYes .setChecked(true);
                isPluNo  .setChecked(false);
            }
        }
        //选择不称重
        isPluNo.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //不称重
                if (isChecked) {
                    isPluYes.setChecked(false);
                    etPlu.setEnabled(false);
                    etPlu.getText().clear();
                    etPlu.setVisibility(View.GONE);
                    pluTitle.setVisibility(View.GONE);
                } else {
                    if (!"1".equals(goods.getIsPackage())){
                        isPluYes.setChecked(true);
                        etPlu.setVisibility(View.VISIBLE);
                        pluTitle.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //选择称重
        isPluYes.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPluNo.setChecked(false);
                    etPlu.setEnabled(true);

                }else {
                    isPluNo.setChecked(true);
                }
            }
        });


        // Long spec lists scroll inside the view instead of stretching the dialog.
        textViewGoodsSpec.setMovementMethod(ScrollingMovementMethod.getInstance());//口味多行显示时，滚动显示
        //设置商品信息
        goodsUnitShow.setText(goods.getGoodsUnitName());
        goodsNumberShow.setText(String.valueOf(goods.getGoods_code()));
        goodsTypeShow.setText(goodName);
        goodsNameShow.setText(goods.getGoods_name());
        goodsStoreCodeShow.setText(goods.getBar_code());
        // The %s format renders the price through its own string form.
        goodsPriceShow.setText(String.format("%s", goods.getSale_price()));
        goodsMemberPrice1Show.setText(String.format("%s", goods.getMem_price()));
        goodsMemberPrice2Show.setText(String.format("%s", goods.getMem_price2()));
        valueVip3.setText(String.valueOf(goods.getMem_price3()));
        //是否启用会员价设置
        int vipPriceLevelNumReal = AppBaseData.getInstance().getVipPriceLevelNumReal();
        if (vipPriceLevelNumReal > 0) {//如果启用
            valueVip4.setVisibility(View.VISIBLE);
            goodsMemberPrice4.setVisibility(View.VISIBLE);
            valueVip4.setText(String.valueOf(goods.getMem_price4()));
            if (vipPriceLevelNumReal == 2) {
                valueVip5.setVisibility(View.VISIBLE);
                goodsMemberPrice5.setVisibility(View.VISIBLE);
                valueVip5.setText(String.valueOf(goods.getMem_price5()));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodsStatus.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.textView_goods_member_price5);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.textView_goods_member_price5);
                layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
                goodsStatus.setLayoutParams(layoutParams);
                //角标位置
                RelativeLayout.LayoutParams layoutParamsCorner = (RelativeLayout.LayoutParams) goodsCorner.getLayoutParams();
                layoutParamsCorner.topMargin = ConvertUtils.dp2px(15);
                layoutParamsCorner.addRule(RelativeLayout.BELOW, R.id.textView_goods_status);
                layoutParamsCorner.removeRule(RelativeLayout.ALIGN_TOP);
                goodsCorner.setLayoutParams(layoutParamsCorner);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) goodsStatusShow.getLayoutParams();
                layoutParams1.removeRule(RelativeLayout.LEFT_OF);
                goodsStatusShow.setLayoutParams(layoutParams1);

            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodsStatus.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.textView_goods_parameter);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.textView_goods_number);
                layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
                goodsStatus.setLayoutParams(layoutParams);
                //角标位置
                RelativeLayout.LayoutParams layoutParamsCorner = (RelativeLayout.LayoutParams) goodsCorner.getLayoutParams();
                layoutParamsCorner.topMargin = ConvertUtils.dp2px(15);
                layoutParamsCorner.addRule(RelativeLayout.BELOW, R.id.textView_goods_status);
                layoutParamsCorner.removeRule(RelativeLayout.ALIGN_TOP);
                goodsCorner.setLayoutParams(layoutParamsCorner);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) goodsStatusShow.getLayoutParams();
                layoutParams1.removeRule(RelativeLayout.LEFT_OF);
                goodsStatusShow.setLayoutParams(layoutParams1);
            }
        } else {
            // With member levels off, both extra price rows and their titles are removed from the
            // layout.
            valueVip4.setVisibility(View.GONE);
            valueVip5.setVisibility(View.GONE);
            goodsMemberPrice4.setVisibility(View.GONE);
            goodsMemberPrice5.setVisibility(View.GONE);
        }
        // A status of 0 shows "正常", and any other value shows "停售".
        goodsStatusShow.setText(goods.getGoods_status() == 0 ? "正常" : "停售");
        // These flags are displayed only; each is checked only when its field equals exactly 1.
        // The upload below sends just the weigh flag and PLU, so toggling these boxes has no
        // effect on the saved data.
        recommendCheck.setChecked(goods.getIs_recommended() == 1);
        newCheck.setChecked(goods.getIsNewgood() == 1);
        adminCheck.setChecked(goods.getIs_store() == 1);
        takeCheck.setChecked(goods.getIs_takeout() == 1);

        //这里获取到了控件，下面会给控件设置监听事件
        Button okButton = (Button)this.findViewById(R.id.btn_commodity_ok);
        Button cancelButton = (Button)this.findViewById(R.id.btn_commodity_cancel);

        //按钮事件---取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //按钮事件---确认
        okButton.setOnClickListener(v -> {
            //快速点击，取消本次点击
            if (ButtonUtils.isFastDoubleClick(R.id.btn_commodity_ok)) {
                return;
            }
            // In offline mode even the unlock step is refused, because the change can only be
            // saved after the server accepts it.
            if(BaseUtil.isOffline()){
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode),getContext());
                return;
            }

            //改为编辑
            if ("编辑".equals(okButton.getText().toString())) {
                //可称重，才可以编辑plu
                if (goods.getTo_weigh() == 1) {
                    // The PLU input is unlocked only when the stored record is already weighable.
                    // For other goods it becomes usable only through the "yes" checkbox listener.
                    etPlu.setEnabled(true);
                    etPlu.requestFocus();
                    etPlu.setSelection(etPlu.getText().length());
                }
                // The relabel routes the next press to the submit branch, since both branches are
                // chosen by comparing the button text.
                okButton.setText("确定");
                isPluNo.setEnabled(true);
                isPluYes.setEnabled(true);
            } else if ("确定".equals(okButton.getText().toString())) {
                // The weigh flag comes only from the "yes" box. With neither box checked the goods
                // are sent as not weighed.
                final String isWeight;//商品是否称重
                if (isPluYes.isChecked()) {
                    isWeight = "1";
                } else {
                    isWeight = "0";
                }
                // Stays "" for goods that are not weighed, so the server receives an empty PLU for
                // them.
                String plu = "";//商品的plu号，不是称重商品时为空
                boolean weight = "1".equals(isWeight);//是否是称重商品
                if (weight) {
                    try {
                        plu = etPlu.getText().toString();
                    } catch (Exception e) {
                        LogUtil.D("no number");
                    }
                    // An empty PLU skips the range check and is sent as an empty string. A
                    // non-empty one must parse to 1 through 99999. "00123" becomes 123 and is
                    // accepted. "abc", "0" and "100000" are rejected, and so is a value too large
                    // for an int, because the parse failure maps to 0.
                    if (!BaseUtil.isNull(plu)) {

                        //PLU范围1～99999
                        int pluNum;
                        try {
                            pluNum = Integer.parseInt(plu);
                        } catch (NumberFormatException e) {
                            pluNum = 0;
                        }
                        if (pluNum <= 0 || pluNum > 99999) {
                            AppHandler.showUIToast("称重PLU范围是1～99999,请重新输入");
                            return;
                        }
                    }
                }
                // A final copy, so the background lambda can capture it.
                final String weighPlu = plu;

                //任务，上传数据
                new CtrlTask<>(() -> {
                    // Runs off the UI thread inside CtrlTask. The server's reply is parsed as
                    // JSON, and only "isSuccess": true counts as success. If the reply has neither
                    // "isSuccess" nor "error", getString throws and the catch below reports the
                    // exception message instead.
                    try {
                        String r = PosApi.modifyWeightGoods(goods.getId() + "", isWeight, weighPlu);
                        JSONObject root = new JSONObject(r);
                        if (root.has("isSuccess")) {
                            boolean b = root.getBoolean("isSuccess");
                            if (b) {
                                //执行成功，本地数据库修改
                                goods.setTo_weigh(Integer.parseInt(isWeight));
                                goods.setWeigh_plu(weighPlu);
                                CashierFunc.newInstance().updateGoods(goods);
                                return CtrlResult.createSuccessResult("更新商品资料成功");
                            } else {
                                return CtrlResult.createErrorResult("更新商品资料失败 ：" + root.getString("error"));
                            }
                        } else {
                            return CtrlResult.createErrorResult("更新商品资料失败 ：" + root.getString("error"));
                        }
                    } catch (Exception e) {
                        LogUtil.w("update goods plu fail", e);
                        // Any network, parse or database error ends up here as an error result
                        // carrying the exception message.
                        return CtrlResult.createErrorResult("更新商品资料失败 ：" + e.getMessage());
                    }
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        //上传完成
                        AppHandler.showUIToast(result.getRespMsg());
                        // The dialog is dismissed before the callback, so the caller can refresh
                        // its list after the dialog has closed.
                        dismiss();
                        if (finishCallback != null) {
                            finishCallback.ondismiss();
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        // The dialog stays open with the "确定" label, so the operator can correct
                        // the PLU and press again.
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                }).exec();
            }
        });
        // For this build flavor the dialog becomes view-only. Every editing control, the
        // descriptive fields and the OK button are hidden, and the cancel button is centered as
        // the only remaining action.
        if (FlavorUtil.isHSJ()){
            //全部隐藏
            recommendCheck .setVisibility(View.GONE);
            newCheck .setVisibility(View.GONE);
            adminCheck .setVisibility(View.GONE);
            takeCheck .setVisibility(View.GONE);
            goodsCorner .setVisibility(View.GONE);
            goodsParameter .setVisibility(View.GONE);
            goodsFlavor  .setVisibility(View.GONE);
            goodsDescription .setVisibility(View.GONE);
            textViewGoodsSpec .setVisibility(View.GONE);
            goodsIsWeight .setVisibility(View.GONE);
            isPluNo .setVisibility(View.GONE);
            isPluYes .setVisibility(View.GONE);
            etPlu .setVisibility(View.GONE);
            okButton .setVisibility(View.GONE);
            pluTitle .setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cancelButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cancelButton.setLayoutParams(layoutParams);
        }
        setOkView(okButton);
    }

    /**
     * Runs on every start of the dialog, so the spec list is reloaded from the local database each
     * time it is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
                LogUtil.D("商品id ：" + goods.getId());
                // Looks specs up by the goods id converted to a string.
                List<GoodsSpec> resultList = cashierFunc.getSpecListByGoodsId(String.valueOf(goods.getId()));
                return CtrlResult.createSuccessResult(resultList);
            }
        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                List<GoodsSpec> resultList = (List<GoodsSpec>) result.getData();
                // With no specs the layout's default text is left in place.
                if (resultList == null || resultList.size() == 0) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Each description is followed by " 、", including the last one. Specs "A" and "B"
                // give "A 、B 、".
                for (GoodsSpec goodsSpec : resultList) {
                    stringBuilder.append(goodsSpec.getGoods_spec_description()).append(" 、");
                }
                LogUtil.D("口味信息 : " + stringBuilder.toString());
                textViewGoodsSpec.setText(stringBuilder.toString());
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
                // A failure is only logged; the spec view keeps whatever text it had.
                LogUtil.E("失败原因：" + result.getRespMsg());
            }
        }).exec();
    }
}
