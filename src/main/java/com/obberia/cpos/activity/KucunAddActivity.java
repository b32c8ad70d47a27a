/*
 * Runs the stock-document entry screen by wiring four widgets together: the document area, the
 * goods area, the bottom operation bar and the weighing panel. attachView reads the document type,
 * tag and optional source order from the extras, places or hides the weighing panel according to
 * the sale config, and gives every widget references to the others. It then fills in the supplier
 * or delivery branch and the order code, which comes from the source order when modifying and is
 * otherwise fetched from the server. Keystrokes that scannerUtil accepts are buffered in
 * dispatchKeyEvent, and Enter hands the buffered code to the bottom bar.
 */
package com.obberia.cpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.YHDetailBean;
import com.obberia.cpos.R;
import com.obberia.cpos.base.AiBaseActivity;
import com.obberia.cpos.widget.BussBottomView;
import com.obberia.cpos.widget.BussCashView;
import com.obberia.cpos.widget.BussGoodsView;
import com.obberia.cpos.widget.BussWeightView;
import com.obberia.db.entity.Goods;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.BaseUtil;
import com.obberia.util.ScannerUtil;
import com.obberia.util.StringUtils;

import org.json.JSONObject;

/**
 * 库存单据录入（要货、采购、验收、盘点、损溢、收货、退货）。extras：type 单据类型；tag 0 新增、
 * 1 修改、2 复制；yhOrderDetail 修改/复制的原单；新增时 psBranchId/psBranchName（配送机构）或
 * id/name（供应商）。提交或暂存后以结果码 1 关闭（见 BussBottomView、BussCashView）。
 */
public class KucunAddActivity extends AiBaseActivity implements BussGoodsView.GoodsItemClick, BussCashView.onGoodsUICallback {
    private BussCashView bussCashView;
    private BussGoodsView bussGoodsView;
    private BussBottomView bussBottomView;
    private BussWeightView bussWeightView;
    private final ScannerUtil scannerUtil = new ScannerUtil();
    private String type;

    @Override
    protected int getLayout() {
        return R.layout.activity_kucun_add;
    }

    @Override
    protected void attachView() {
        bussCashView = findViewById(R.id.area_desk_cash);
        bussGoodsView = findViewById(R.id.area_goods_cash);
        bussBottomView = findViewById(R.id.area_opera_cash);
        bussWeightView = findViewById(R.id.area_weight_cash);
        TextView title = findViewById(R.id.business_title);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());

        Bundle bundle = getIntent().getExtras();
        // getExtras is dereferenced without a check, so the activity must be started with extras.
        type = bundle.getString("type");
        int tag = bundle.getInt("tag", 0);
        YHDetailBean detailBean = (YHDetailBean) bundle.getSerializable("yhOrderDetail");
        title.setText(getTitleRes(type));

        ConfigBean configBean = BaseUtil.getSaleConfig();
        // Value 3 hides the panel, and any value other than 1 or 3 leaves it where the layout put
        // it.
        if (configBean.getWeightRegion() == 1) {
            // 称重布局移入单据区
            ((ViewGroup) bussWeightView.getParent()).removeView(bussWeightView);
            bussCashView.addWeightView(bussWeightView);
        } else if (configBean.getWeightRegion() == 3) {
            bussWeightView.setVisibility(View.GONE);
        }

        // Every cross-reference is set before any order data or party is applied below.
        bussGoodsView.setRequestType(type);
        bussBottomView.setRequestType(type);
        bussCashView.setType(type);
        bussGoodsView.setBussBottomView(bussBottomView);
        bussGoodsView.setCashDesk(bussCashView);
        bussGoodsView.setBussWeightView(bussWeightView);
        bussGoodsView.setGoodsClick(this);
        bussCashView.setGoodsUICallback(this);
        bussCashView.setGoodsViewGroup(bussGoodsView);
        bussCashView.setBussBottomView(bussBottomView);
        bussCashView.setBussWeightView(bussWeightView);
        bussBottomView.setCashDesk(bussCashView);
        bussBottomView.setGoodsViewGroup(bussGoodsView);
        bussBottomView.setBussWeightView(bussWeightView);
        bussWeightView.setCashDeskViewGroup(bussCashView);

        // A source order is used only when it has data; otherwise the screen starts as a new
        // document even if a bean was passed.
        if (detailBean != null && detailBean.getData() != null) {
            YHDetailBean.DataBean data = detailBean.getData();
            bussCashView.setYhOrderGoods(detailBean);
            bussBottomView.setYhOrderGoods(detailBean);
            setOrderParty(data.getPsBranchId(), data.getPsBranchName(), String.valueOf(data.getSupplierId()), data.getSupplierName(), tag, data.getMakeAt());
            // Tag 1 keeps the source's number, taking orderCode for type 1 and code for every
            // other type; tag 2 or any other value gets a fresh number.
            if (tag == 1) {
                setYhOrderCode("1".equals(type) ? data.getOrderCode() : data.getCode());
            } else {
                requestOrderCode();
            }
        } else {
            // getInt returns 0 for a missing psBranchId, which setOrderParty treats as no branch,
            // so no goods are preloaded.
            setOrderParty(bundle.getInt("psBranchId"), bundle.getString("psBranchName"),
                    bundle.getString("id"), bundle.getString("name"), tag, null);
            requestOrderCode();
        }
    }

    /**
     * 配送机构（要货、收货、退货）或供应商（采购、验收）
     */
    private void setOrderParty(int psBranchId, String psBranchName, String supplierId, String supplierName, int tag, String makeAt) {
        // Types 2 and 3 use the supplier arguments and ignore the branch id, and every other type
        // does the reverse, so callers pass both sets.
        if ("2".equals(type) || "3".equals(type)) {
            bussBottomView.setSupplier(supplierId, supplierName, tag);
            bussCashView.setSupplierId(supplierId);
            bussCashView.setPsBranchName(supplierName, tag, makeAt);
        } else {
            bussBottomView.setPsBranchId(psBranchId, tag);
            bussCashView.setPsBranchId(psBranchId);
            bussCashView.setPsBranchName(psBranchName, tag, makeAt);
            if (psBranchId != 0) {
                // 按配送机构加载可要货商品
                bussGoodsView.setPsBranchId(psBranchId);
            }
        }
    }

    private void setYhOrderCode(String orderCode) {
        bussBottomView.setYhOrderCode(orderCode);
        bussCashView.setYhOrderCode(orderCode);
    }

    /**
     * 新单据向服务端取单号
     */
    private void requestOrderCode() {
        new CtrlTask<String>(() -> {
            try {
                String result = PosApi.getYHOrderCode(type);
                LogUtil.I("获取单号：" + result);
                JSONObject json = new JSONObject(result);
                // Success needs result SUCCESS and non-empty data; any other reply, or an
                // exception, yields the same failure message.
                if ("SUCCESS".equals(json.optString("result")) && !TextUtils.isEmpty(json.optString("data"))) {
                    return CtrlResult.createSuccessResult("", json.getString("data"));
                }
                return CtrlResult.createErrorResult(getString(R.string.get_order_code_fail));
            } catch (Exception e) {
                LogUtil.w("获取单号失败", e);
                return CtrlResult.createErrorResult(getString(R.string.get_order_code_fail));
            }
        }, new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> result) {
                setYhOrderCode(result.getData());
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {
                // On failure only a toast is shown, and no order code is set on either widget.
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    private int getTitleRes(String type) {
        if ("1".equals(type)) {
            return R.string.to_goods;
        } else if ("2".equals(type)) {
            return R.string.purchase_order;
        } else if ("3".equals(type)) {
            return R.string.purchase_sheet;
        } else if ("4".equals(type)) {
            return R.string.delivery_receipt;
        } else if ("5".equals(type)) {
            return R.string.inventory_sheet;
        } else if ("6".equals(type)) {
            return R.string.damage_single;
        }
        // Any other type, including null, falls through to this title.
        return R.string.distribution_order;
    }

    public BussGoodsView getBussGoodsView() {
        return bussGoodsView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        // Keys that scannerUtil treats as other keys go straight to normal handling without
        // touching its buffer.
        if (scannerUtil.isOtherKey(keycode)) {
            return super.dispatchKeyEvent(event);
        }
        if (scannerUtil.isKeyNumber(event)) {
            scannerUtil.analysisKeyEvent(event);
        } else if (keycode == KeyEvent.KEYCODE_ENTER || keycode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Only Enter on key down ends a code: the buffer is read, cleared and looked up, and
            // the event is consumed. Enter key-up and numpad Enter are fed to the buffer instead
            // and then passed on.
            if (keycode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String code = scannerUtil.getCode();
                scannerUtil.clear();
                bussBottomView.findGoods(code);
                return true;
            }
            scannerUtil.analysisKeyEvent(event);
        }
        // Keys added to the buffer are still dispatched normally, so the focused view sees them
        // too.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void detachPresenter() {
        if (bussWeightView != null) {
            bussWeightView.onDestroy();
        }
    }

    @Override
    public void goodsClick(Goods goods, String amount, String price, String[] goodsNos) {
        // The amount is passed both as a parsed number and as the original text, and the trailing
        // "0" is the same for every click.
        bussCashView.addGoodSale(goods, StringUtils.string2Double(amount), amount, price, goodsNos, "0");
    }

    /**
     * These scan-mode and amount callbacks from the document area are left empty, so those events
     * do nothing on this screen.
     */
    @Override
    public void expand2ScanMode() {
    }

    @Override
    public void updateScanViewGroup() {
    }

    @Override
    public void showNeedPayAmtView(String value) {
    }
}
