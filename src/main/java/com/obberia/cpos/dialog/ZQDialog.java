/*
 * Lets a cashier key in or scan a coupon code, then checks and redeems that coupon against the
 * backend on a background task. Keypad presses build the code in a StringBuffer that is mirrored
 * into the edit text, and scanner keystrokes are gathered by scannerUtil until Enter. Both paths
 * call getZQInfo, which sends the current order's goods, the typed coupon and the coupons already
 * paid in sapList to the query API, then calls either the online write-back API or the offline
 * redemption API. On success the amount and code go to the registered OnClickListener, and online
 * coupons get one more background call. getZQInfo expects sapList and onClickListener to be set
 * before any code is submitted.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.HsjCouponinfos;
import com.obberia.bean.ZQGoodsInfo;
import com.obberia.bean.ZQWackWriteData;
import com.obberia.cpos.R;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;
import com.obberia.util.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZQDialog extends Dialog {

    /**
     * Minimum gap in milliseconds between two accepted confirm presses: presses at 5000 and 5600
     * ms give 600, which is not greater than 1000, so the second press is ignored.
     */
    public static final long TIME_INTERVAL = 1000;
    @BindView(R.id.btn_guqing_one)
    Button btnGuqingOne;
    @BindView(R.id.btn_guqing_two)
    Button btnGuqingTwo;
    @BindView(R.id.btn_guqing_three)
    Button btnGuqingThree;
    @BindView(R.id.btn_guqing_four)
    Button btnGuqingFour;
    @BindView(R.id.btn_guqing_five)
    Button btnGuqingFive;
    @BindView(R.id.btn_guqing_six)
    Button btnGuqingSix;
    @BindView(R.id.btn_guqing_senven)
    Button btnGuqingSenven;
    @BindView(R.id.btn_guqing_eight)
    Button btnGuqingEight;
    @BindView(R.id.btn_guqing_nine)
    Button btnGuqingNine;
    @BindView(R.id.btn_guqing_zero)
    Button btnGuqingZero;
    @BindView(R.id.btn_guqing_point)
    Button btnGuqingPoint;
    @BindView(R.id.btn_guqing_br)
    Button btnGuqingBr;
    @BindView(R.id.btn_guqing_clear)
    Button btnGuqingClear;
    @BindView(R.id.btn_guqing_cancel)
    Button btnGuqingCancel;
    @BindView(R.id.editText_guqing)
    EditText editTextGuqing;
    /**
     * Receives the redeemed amount and payment code. onSuccess calls it without a null check.
     */
    public OnClickListener onClickListener;
    /**
     * Holds the digits typed on the keypad. It is created in onCreate, so every keypad case in
     * onClick relies on onCreate having run.
     */
    private StringBuffer stringBuffer;
    /**
     * Sum of the order-level discount amount and the order-level rate discount, recomputed on each
     * request. Zero means there is no order-level discount, which changes the promotion flags sent
     * for each item.
     */
    private double mainYouhui;
    /**
     * Filled from the first coupon in the query response on the background thread, then read in
     * onSuccess to pick the payment code.
     */
    private String vouchernumber;
    /**
     * Starts as an empty string, so a revoke or callback made before any query has filled it
     * passes "".
     */
    private String uniacid = "";
    private String openid = "";
    /**
     * Passed to BaseUtil.caculateReceive when the dialog is closed in the HSJ flavor.
     */
    private HaveChooseCashingMessage crush;
    private long mLastClickTime = 0;
    private ScannerUtil scannerUtil = new ScannerUtil();
    /**
     * Payments already on the sale. Each entry with a non-empty pay code is reported to the
     * backend as a coupon already used.
     */
    private List<SalesAndPayment> sapList;

    public List<SalesAndPayment> getSapList() {
        return sapList;
    }

    public void setSapList(List<SalesAndPayment> sapList) {
        this.sapList = sapList;
    }

    public ZQDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public ZQDialog(Context context) {
        super(context, R.style.clear_dialog);
    }

    public void setCrush(HaveChooseCashingMessage crush) {
        this.crush = crush;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hsj_zq);
        ButterKnife.bind(this);
        stringBuffer = new StringBuffer();
        // The point key is relabelled "X" and clears the whole input in onClick instead of adding
        // a decimal point.
        btnGuqingPoint.setText("X");


    }

    @OnClick({R.id.btn_guqing_one, R.id.btn_guqing_two, R.id.btn_guqing_three, R.id.btn_guqing_four,
            R.id.btn_guqing_five, R.id.btn_guqing_six, R.id.btn_guqing_senven, R.id.btn_guqing_eight, R.id.btn_guqing_nine, R.id.btn_guqing_zero
            , R.id.btn_guqing_point, R.id.btn_guqing_clear, R.id.btn_guqing_br, R.id.btn_guqing_cancel
    })
    public void onClick(View view) {
        // Digits append to the buffer, X empties it, clear deletes the last character, cancel
        // closes the dialog and br submits the code.
        switch (view.getId()) {
            case R.id.btn_guqing_one:
                stringBuffer.append("1");
                setText();
                break;
            case R.id.btn_guqing_two:
                stringBuffer.append("2");
                setText();
                break;
            case R.id.btn_guqing_three:
                stringBuffer.append("3");
                setText();
                break;
            case R.id.btn_guqing_four:
                stringBuffer.append("4");
                setText();
                break;
            case R.id.btn_guqing_five:
                stringBuffer.append("5");
                setText();
                break;
            case R.id.btn_guqing_six:
                stringBuffer.append("6");
                setText();
                break;
            case R.id.btn_guqing_senven:
                stringBuffer.append("7");
                setText();
                break;
            case R.id.btn_guqing_eight:
                stringBuffer.append("8");
                setText();
                break;
            case R.id.btn_guqing_nine:
                stringBuffer.append("9");
                setText();
                break;
            case R.id.btn_guqing_zero:
                stringBuffer.append("0");
                setText();
                break;
            case R.id.btn_guqing_point:
                stringBuffer.setLength(0);
                setText();
                break;
            case R.id.btn_guqing_clear:
                if (stringBuffer.length() > 0) {
                    // Backspace: "123" becomes "12". On an empty buffer nothing happens, so the
                    // length never goes negative.
                    stringBuffer.setLength(stringBuffer.length() - 1);
                    setText();
                }
                break;
            case R.id.btn_guqing_cancel:
                // In the HSJ flavor the dialog is dismissed first, and then the amount carried out
                // is accumulated into crush.
                dismiss();
                //带出金额累加
                if (FlavorUtil.isHSJ()) {
                    BaseUtil.caculateReceive(crush);
                }
                break;
            case R.id.btn_guqing_br:
                // Debounces the confirm button so that a quick double press cannot start two
                // redemption requests for the same code.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = currentTimeMillis;
                    // The code is read from the edit text rather than from the buffer, so any text
                    // in the field is what gets submitted.
                    String code = ViewUtils.getText(editTextGuqing);
                    getZQInfo(code);
                }
                break;
        }
    }

    /**
     * 设置输入框的值
     */
    private void setText() {
        editTextGuqing.setText(stringBuffer.toString());
        // Keeps the cursor after the last digit.
        editTextGuqing.setSelection(stringBuffer.length());
    }

    /**
     * 请求后块获取核销券信息
     *
     * @param code 券号
     */
    private void getZQInfo(final String code) {
        // An empty code sends no request and shows no progress dialog.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // A separate list holding the same item objects as the cashing message. The discount
        // spread and the request loop iterate over it.
        final List<HaveChooseItem> copyList = new ArrayList<>();

        final HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;

        copyList.addAll(theCashingMessage.getHaveChooseItems());

        // Example: an order discount of 5 and a rate discount of 3 give mainYouhui 8, which is
        // then spread over the items.
        mainYouhui = MathUtils.refinedCaculationAdd(theCashingMessage.getMainDscPrice(), theCashingMessage.getMainZKPrice());
        //产品分摊优惠
        if (mainYouhui > 0) {
            // Spreads the order-level discount over the copied items relative to the total price.
            // This is skipped when the sum is zero.
            BaseUtil.disCount(copyList, theCashingMessage.getTotalPrice(), mainYouhui);
        }

        // The progress dialog stays up until onSuccess or onFailOrCancel dismisses it.
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        if (!progressBarDialog.isShowing()) {
            progressBarDialog.show();
        }

        new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<Double/*facevalue*/, ZQWackWriteData>>() {
            @Override
            public CtrlResult<Pair<Double, ZQWackWriteData>> doWork() {
                //核销券接口 vouchertype为1时，该金额为抵扣金额，不为面值facevalue
                double facevalue = -1;
                // facevalue stays -1 until a query succeeds. The catch block uses that value to
                // decide whether the coupon must be revoked.
                try {
                    ZQGoodsInfo zqGoodsinfo = new ZQGoodsInfo();
                    List<ZQGoodsInfo.GoodsDetailsBean> zqGoodsDetailsBeanList = new ArrayList();
                    for (int i = 0; i < copyList.size(); i++) {
                        HaveChooseItem chooseItem = copyList.get(i);
                        ZQGoodsInfo.GoodsDetailsBean zqGoodsDetailsBean = new ZQGoodsInfo.GoodsDetailsBean();
                        //零售价金额  amount
                        zqGoodsDetailsBean.setAmount(chooseItem.getOrgPayAmt() + "");
                        //电子券商品编号 商品主编码  prodcode
                        zqGoodsDetailsBean.setProdcode(chooseItem.getGoods().getGoods_code());
                        //通用品牌折扣 0-适用打折  1-不适用打折
                        zqGoodsDetailsBean.setIsvippromotion("0");

                        //判断打折 0.折扣金额 1.特价 2.限价 3.折让
                        String dscType = chooseItem.getDscType();

                        double specialPrice = chooseItem.getGoods().getSpecialPrice();
                        //是否参加促销 0-未参加 1-已参加
                        String ispromotion = "1";
                        // An item counts as not promoted only when there is no order discount and
                        // it has no special price.
                        if (mainYouhui == 0 && specialPrice == 0) {
                            ispromotion = "0";
                        }
                        //是否适用顾客折扣 0-适用顾客折扣 1不适用
                        if (mainYouhui == 0 && specialPrice == 0 && !"1".equals(dscType) && !"2".equals(dscType) && chooseItem.getOrgPayAmt() != chooseItem.getOrgTotalAmt()) {
                            // The "not eligible for customer discount" flag is set when there is
                            // no order discount, no special price, the discount type is neither 1
                            // nor 2, and the paid amount differs from the original total. Example:
                            // total 100, paid 90, type "0" gives "1".
                            zqGoodsDetailsBean.setIsvippromotion("1");
                        } else {
                            zqGoodsDetailsBean.setIsvippromotion("0");
                        }
                        //是否参加促销
                        zqGoodsDetailsBean.setIspromotion(ispromotion);

                        zqGoodsDetailsBeanList.add(zqGoodsDetailsBean);
                    }
                    zqGoodsinfo.setGoodsDetails(zqGoodsDetailsBeanList);
                    //核销流水单号（订单号）：租户ID+POS号+系统时间
                    String orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();

                    // The coupon being redeemed is sent as the only entry in the to-use list.
                    ZQGoodsInfo.CouponToUseInfoBean couponToUseInfoBean = new ZQGoodsInfo.CouponToUseInfoBean();
                    couponToUseInfoBean.setCouponcode(code);
                    List<ZQGoodsInfo.CouponToUseInfoBean> couponToUseInfoBeanList = new ArrayList<>();
                    couponToUseInfoBeanList.add(couponToUseInfoBean);
                    zqGoodsinfo.setCouponToUseInfo(couponToUseInfoBeanList);
                    List<ZQGoodsInfo.CouponUsedInfoBean> couponUsedInfoBeanList = new ArrayList<>();
                    if (sapList.size() != 0) {
                        for (SalesAndPayment salesAndPayment : sapList) {
                            // The pay code is upper-cased and the payment amount is sent as that
                            // coupon's discount amount.
                            String couponCode = salesAndPayment.getTenPayCode().toUpperCase();
                            double discountamount = salesAndPayment.getAmount();

                            if (!TextUtils.isEmpty(couponCode)) {
                                ZQGoodsInfo.CouponUsedInfoBean couponUsedInfoBean = new ZQGoodsInfo.CouponUsedInfoBean();
                                couponUsedInfoBean.setCouponcode(couponCode);
                                couponUsedInfoBean.setDiscountamount(discountamount);
                                couponUsedInfoBeanList.add(couponUsedInfoBean);
                            }
                        }
                    }
                    zqGoodsinfo.setCouponUsedInfo(couponUsedInfoBeanList);

                    // Blocking network call, which is why all of this runs inside doWork rather
                    // than on the UI thread.
                    String hsjZQResult = PosApi.hsjZQ(zqGoodsinfo);

                    final HsjCouponinfos hsjCouponinfos = new Gson().fromJson(hsjZQResult, HsjCouponinfos.class);
                    if ("SUCCESS".equals(hsjCouponinfos.getResult())) {
                        // Only the first coupon in the response is used.
                        HsjCouponinfos.DataBean.CouponinfosBean couponinfo = hsjCouponinfos.getData().getCouponinfos().get(0);
                        vouchernumber = couponinfo.getVouchernumber();
                        uniacid = String.valueOf(couponinfo.getUniacid());
                        openid = couponinfo.getOpenid();
                        String vouchertype = couponinfo.getVouchertype();
                        facevalue = couponinfo.getFacevalue();
                        // For voucher type "1" the returned discount amount replaces the face
                        // value as the amount applied to the sale.
                        if ("1".equals(vouchertype)) {
                            facevalue = couponinfo.getDiscountamount();
                        }
                        String vouchersource = couponinfo.getVouchersource();
                        String hsjLineZQHXResult;
                        String linecode = couponinfo.getLinecode();
                        //回写数据中的线路码，原值为-1时为空
                        String writeBackLinecode = "";
                        String cardCode = "";
                        String openId = "";
                        // Source "1" is an online coupon: it takes the member's card number and
                        // the coupon's openid, and is written back with the order number and line
                        // code. Any other source is redeemed offline with the typed code.
                        if ("1".equals(vouchersource)) {
                            //线上优惠券
                            Membership ms1 = MyResManager.getInstance().theCashingMessage.getMs1();
                            if (ms1 != null) {
                                cardCode = ms1.getCardFaceNum();
                            }
                            openId = couponinfo.getOpenid();
                            // A line code of "-1" sends the voucher number to backWrit, but
                            // writeBackLinecode stays "" for the later online call.
                            if ("-1".equals(linecode)) {
                                //如果为-1，默认传券号
                                linecode = vouchernumber;
                            } else {
                                writeBackLinecode = linecode;
                            }
                            //请求回写
                            hsjLineZQHXResult = backWrit(orderNum, facevalue, linecode);
                        } else {
                            //线下优惠券
                            hsjLineZQHXResult = PosApi.hsjZQHX(orderNum, code, facevalue + "");
                        }

                        // Success needs both an outer result of "SUCCESS" and an inner errCode of
                        // "0". Each failure level returns its own message.
                        JSONObject jsonObject = new JSONObject(hsjLineZQHXResult);
                        if ("SUCCESS".equals(jsonObject.getString("result"))) {
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            if ("0".equals(jsonObject1.getString("errCode"))) {
                                // Online coupons return the write-back data for thenHsjLineZQHX.
                                // Offline coupons return null as the second value.
                                if ("1".equals(vouchersource)) {
                                    //线上优惠券
                                    ZQWackWriteData zqWackWriteData = new ZQWackWriteData();
                                    zqWackWriteData.setOrderNum(orderNum);
                                    zqWackWriteData.setLinecode(writeBackLinecode);
                                    zqWackWriteData.setVouchernumber(vouchernumber);
                                    zqWackWriteData.setCardCode(cardCode);
                                    zqWackWriteData.setOpenId(openId);
                                    return CtrlResult.createSuccessResult(new Pair<>(facevalue, zqWackWriteData));
                                }
                                return CtrlResult.createSuccessResult(new Pair<>(facevalue, null));
                            } else {
                                return CtrlResult.createErrorResult(jsonObject1.getString("result"));//返回错误信息
                            }
                        } else {
                            return CtrlResult.createErrorResult(jsonObject.getString("message"));//返回错误信息
                        }
                    }

                    // Reached when the query result is not "SUCCESS". The error field is cast to
                    // String for the toast.
                    return CtrlResult.createErrorResult((String) hsjCouponinfos.getError());//返回错误信息
                } catch (Exception e) {
                    // Catches any failure, including JSON parsing. If facevalue was already set,
                    // the query has succeeded, so the coupon is revoked before an error is
                    // reported.
                    LogUtil.w("请求异常，facevalue：" + facevalue + " ,错误信息：", e);
                    if (facevalue != -1) {
                        try {
                            String cancel = PosApi.couponRevoke(String.valueOf(facevalue), code, uniacid, openid);
                            JSONObject jsonObject = new JSONObject(cancel);
                            // Only an explicit isSuccess of true gives the "coupon state reset"
                            // message. Every other outcome gives the generic data error.
                            if (!jsonObject.isNull("isSuccess")) {
                                boolean isSuccess = jsonObject.getBoolean("isSuccess");
                                if (isSuccess) {
                                    return CtrlResult.createErrorResult("赠券核销请求异常，已重置券状态");
                                }
                            }
                        } catch (Exception ec) {
                            return CtrlResult.createErrorResult("数据异常");
                        }
                    }
                    return CtrlResult.createErrorResult("数据异常");
                }
            }
        }, new CtrlTask.ICtrlResp<Pair<Double, ZQWackWriteData>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<Double, ZQWackWriteData>> result) {
                progressBarDialog.dismiss();

                // The first value is the amount to apply. The second is non-null only for online
                // coupons.
                Pair<Double, ZQWackWriteData> pair = result.getData();

                double facevalue = pair.first;

                // The voucher number from the response is preferred over the typed code as the
                // payment code.
                if (!TextUtils.isEmpty(vouchernumber)) {
                    //将券号作为收款码
                    onClickListener.onClick(facevalue, vouchernumber, uniacid, openid);
                } else {
                    onClickListener.onClick(facevalue, code, uniacid, openid);
                }
                ZQWackWriteData zqWackWriteData = pair.second;
                // The extra online call is made only after the listener has been notified.
                if (zqWackWriteData != null) {
                    thenHsjLineZQHX(zqWackWriteData);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<Double, ZQWackWriteData>> result) {
                progressBarDialog.dismiss();

                // Shows the message carried by the error result created in doWork.
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * 线上券核销调用。
     *
     * @param zqWackWriteData 回写数据
     */
    private void thenHsjLineZQHX(final ZQWackWriteData zqWackWriteData) {
        // Fire-and-forget: any exception is logged and swallowed, the task returns null, and both
        // callbacks are empty, so the outcome never reaches the dialog.
        new CtrlTask<>(() -> {
            try {
                PosApi.hsjLineZQHX(zqWackWriteData.getOrderNum(), zqWackWriteData.getLinecode(), zqWackWriteData.getVouchernumber(), zqWackWriteData.getCardCode(), zqWackWriteData.getOpenId());
            } catch (Exception e) {
                LogUtil.w("线上券hsjLineZQHX处理失败，这个不用处理：", e);
            }
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
            }
        }).exec();
    }


    /**
     * 点击事件接口
     */
    public interface OnClickListener {
        /**
         * Called once per successful redemption with the amount, the payment code and the coupon's
         * uniacid and openid.
         */
        public void onClick(double facevalue, String recode, String uniacid, String openid);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private String backWrit(String orderNo, double faceValue, String linecode) throws Exception {
        // The amount is turned into text by concatenation, so 12.5 becomes "12.5" and 10 becomes
        // "10.0".
        String s = "" + faceValue;
        return PosApi.backWrite(orderNo, linecode, s);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs every key event before it is handled.
        LogUtil.I("PosMain event:" + event.toString());
        final int keyCode = event.getKeyCode();
        int action = event.getAction();

        //ESC请求关闭
        if (keyCode == KeyEvent.KEYCODE_ESCAPE && action == KeyEvent.ACTION_UP) {
            //带出金额累加
            if(FlavorUtil.isHSJ()) {
                // ESC on key-up gives the same accumulate-and-close behaviour as the cancel
                // button. The method does not return here, so the event still goes through the
                // scanner handling below.
                BaseUtil.caculateReceive(crush);
            }
            this.dismiss();
        }

        // Keys that scannerUtil does not class as other keys are treated as scanner input. Enter
        // on key-down submits the gathered code, and every other such event is appended to it.
        if (!scannerUtil.isOtherKey(keyCode)) {//非其它按键情况，即为扫码枪输入情况
            if (keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_DOWN) {//回车事件
                //完整扫码串获取
                String code = scannerUtil.getCode();
                LogUtil.I("tip scan code:" + code);
                getZQInfo(code);
            } else {
                //组合成扫码串
                scannerUtil.appendKeyForYingtai(event);
            }
        }

        // The event is always passed on to the default handling as well, so focused views still
        // receive it.
        return super.dispatchKeyEvent(event);
    }

}
