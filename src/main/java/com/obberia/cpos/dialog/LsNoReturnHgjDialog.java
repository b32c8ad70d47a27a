/*
 * Looks up a finished sale by the sale code typed into the dialog, prepares it for a refund, shows
 * it, and hands it to a caller-supplied callback. A search click runs a CtrlTask whose first block
 * fetches JSON through PosApi, turns it into a PosSaleDataBean, rejects unsuitable bills, and
 * fills in member, goods, package, promotion and payment details from local data. The success
 * handler stores the bean in mDataBean, loads both lists and the totals. mDataBean then unlocks
 * the whole-bill refund button, which asks for confirmation, and the item-refund button. Enter
 * triggers the search, and a touch outside the text field hides the soft keyboard.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.PosSaleDataBean;
import com.obberia.bean.PromotionListOnline;
import com.obberia.bean.Sale;
import com.obberia.bean.SaleDetail;
import com.obberia.bean.SalePayment;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.GetBillDetailsLsNoReturnAdapter;
import com.obberia.cpos.adapter.GetBillPaymentLsNoReturnAdapter;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LsNoReturnHgjDialog extends Dialog {
    /**
     * Receives the chosen sale. If it is unset, the OK button does nothing.
     */
    private LsNoRetDataCallback mOnLsNoRetDataCallback;
    @BindView(R.id.tv_ls_no_bill_code)
    TextView mTextViewBillCode;
    @BindView(R.id.tv_ls_no_time)
    TextView mTextViewTime;
    @BindView(R.id.tv_ls_no_table)
    TextView mTextViewTable;
    @BindView(R.id.lsno_ret_ok)
    Button mButtonOk;
    @BindView(R.id.et_salecode)
    EditText mEditTextSaleCode;
    @BindView(R.id.recycle_list_details)
    RecyclerView mRecyclerViewDetails;
    private GetBillDetailsLsNoReturnAdapter mGetBillDetailsLsNoReturnAdapter;
    @BindView(R.id.tv_xiao_shou_e_money)
    TextView mTextViewXiaoShoueE;
    @BindView(R.id.tv_zhe_kou_money)
    TextView mTextViewZheKou;
    @BindView(R.id.tv_zeng_song_money)
    TextView mTextViewZengSong;
    @BindView(R.id.tv_moling_money)
    TextView mTextViewMoLing;
    @BindView(R.id.tv_receive_money)
    TextView mTextViewShiShou;
    @BindView(R.id.recycle_payment)
    RecyclerView mRecycleListPayment;
    private GetBillPaymentLsNoReturnAdapter mGetBillPaymentLsNoReturnAdapter;
    @BindView(R.id.select_info)
    Button btnSearch;
    /**
     * Holds the result of the last successful search and stays null until one succeeds. Both
     * refund buttons check it before doing anything.
     */
    private PosSaleDataBean mDataBean;

    /**
     * Must be called before the user presses OK or item refund, because both hand mDataBean to
     * this callback.
     */
    public void setOnLsNoRetDataCallback(LsNoRetDataCallback onLsNoRetDataCallback) {
        mOnLsNoRetDataCallback = onLsNoRetDataCallback;
    }

    public LsNoReturnHgjDialog(Context context) {
        // Uses the Transparent dialog style when the caller gives no theme.
        super(context, R.style.Transparent);
    }

    public LsNoReturnHgjDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_lsno_return_by_sale_code);
        // Binding has to follow setContentView because the views are looked up in the content just
        // set. initView then relies on the bound RecyclerViews.
        ButterKnife.bind(this);
        initView();
        initData();

        // Puts typed input straight into the sale-code field.
        mEditTextSaleCode.requestFocus();
    }

    private void initView() {
        // Both adapters are created once here. Each successful search gives them its lists through
        // addAllData.
        mGetBillDetailsLsNoReturnAdapter = new GetBillDetailsLsNoReturnAdapter(getContext());
        mRecyclerViewDetails.setAdapter(mGetBillDetailsLsNoReturnAdapter);
        mRecyclerViewDetails.setLayoutManager(new LinearLayoutManager(getContext()));

        mGetBillPaymentLsNoReturnAdapter = new GetBillPaymentLsNoReturnAdapter(getContext());
        mRecycleListPayment.setAdapter(mGetBillPaymentLsNoReturnAdapter);
        mRecycleListPayment.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    /**
     * A single handler serves all four buttons and branches on the clicked view id.
     */
    @OnClick({R.id.lsno_ret_ok, R.id.select_info, R.id.lsno_ret_dis, R.id.lsno_ret_danp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lsno_ret_ok:// 执行退货
                // A null bean means no search has succeeded yet, so the refund is refused with a
                // toast.
                if (null == mDataBean) {
                    AppHandler.showUIToast(getContext().getString(R.string.please_search_bill));
                    return;
                } else {
                    if (mOnLsNoRetDataCallback != null) {
                        // The callback runs only after the user confirms. It receives this dialog
                        // so the caller can close it, because this path never dismisses it.
                        TipDialog dialog = new TipDialog(getContext());
                        dialog.show();
                        dialog.setTitle(getContext().getString(R.string.tips));
                        dialog.setContent(getContext().getString(R.string.bill_sure_refund) + " "
                                + mDataBean.getSale().getSaleCode() + getContext().getString(R.string.bill_sure_refund2));
                        dialog.setOKText(getContext().getString(R.string.ok));
                        dialog.setCancelText(getContext().getString(R.string.cancel));
                        dialog.setOnClickOk(v -> {
                            dialog.dismiss();
                            mOnLsNoRetDataCallback.onLsNoRetDataCallback(mDataBean, LsNoReturnHgjDialog.this);
                        });
                        dialog.setOnClickCancel(v -> dialog.dismiss());
                    }
                }
                break;
            case R.id.select_info://根据销售流水号查询
                // The text is trimmed first. If BaseUtil.isNull accepts it, the click does
                // nothing.
                String query = mEditTextSaleCode.getText().toString().trim();
                if (!BaseUtil.isNull(query)) {
                    // The first lambda produces a CtrlResult, either success carrying the bean or
                    // an error carrying a message. The ICtrlResp below receives it.
                    new CtrlTask<>(() -> {
                        try {
                            String s = PosApi.getPosSale(query);
                            LogUtil.D("PosApi.getPosSale\n" + s);
                            JSONObject jsonObject = new JSONObject(s);
                            // A reply without isSuccess counts as a failure.
                            boolean ret = jsonObject.has("isSuccess") && jsonObject.getBoolean("isSuccess");
                            if (ret) {
                                // The data key must be present and not blank. Otherwise the user
                                // gets the no_search_bill message.
                                if (jsonObject.has("data") && !BaseUtil.isNull(jsonObject.getString("data"))) {
                                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                    Gson gson = new Gson();
                                    PosSaleDataBean posSaleDataBean = gson.fromJson(jsonObjectData.toString(), PosSaleDataBean.class);

                                    int refundCount = posSaleDataBean.getRefundCount();
                                    boolean refund = posSaleDataBean.getSale().isRefund();

                                    // Only the first payment line is checked. If PosPayment.isCKZF
                                    // accepts its code, the bill is refused with the
                                    // bill_no_once_card message.
                                    if (posSaleDataBean.getSalePayment().size() > 0
                                            && PosPayment.isCKZF(posSaleDataBean.getSalePayment().get(0).getPaymentCode())) {
                                        return CtrlResult.createErrorResult(getContext().getString(R.string.bill_no_once_card));
                                    }

                                    // The bill goes on only if it has never been refunded, meaning
                                    // a refund count of 0 and no refund flag. Anything else
                                    // produces bill_is_refund.
                                    if (refundCount == 0 && !refund) {
                                        Sale sale = posSaleDataBean.getSale();

                                        // A positive vipId attaches the member record. If the
                                        // lookup returns null, the sale is left unchanged.
                                        if (sale != null && sale.getVipId() > 0) {
                                            Membership membership = MemberAction.queryVip(String.valueOf(sale.getVipId()));
                                            if (membership != null) sale.setM(membership);
                                        }

                                        List<SaleDetail> saleDetailList = posSaleDataBean.getSaleDetail();
                                        List<PromotionListOnline> promotionList = posSaleDataBean.getPromotionList();
                                        // Groups detail rows by parent package id so that package
                                        // children can be folded under their header row later.
                                        HashMap<String, List<SaleDetail>> hashMap = new HashMap<>();
                                        if (saleDetailList != null) {
                                            //遍历明细
                                            for (int i = 0; i < saleDetailList.size(); i++) {
                                                SaleDetail saleDetail = saleDetailList.get(i);

                                                String tartgetPromotion = getTartgetPromotion(saleDetail, promotionList);
                                                LogUtil.D("favorDetailJson : " + tartgetPromotion);
                                                // Promotion JSON is set only when at least one
                                                // promotion matches this row's localSign.
                                                if (tartgetPromotion != null) {
                                                    saleDetail.setFavorListJson(tartgetPromotion);
                                                }

                                                // A goods id of 0 marks a package row, so its name
                                                // comes from the package table. Other rows are
                                                // looked up among goods, deleted ones included, so
                                                // that names of delisted items still appear. If no
                                                // name is found, the fallback is the goods label
                                                // plus the id, for example "<goods> 0" for a
                                                // package.
                                                if (saleDetail.getGoodsId() == 0) {
                                                    com.obberia.db.entity.Package aPackage = CashierFunc.newInstance().getPackageById(saleDetail.getPackageId());
                                                    if (aPackage != null) {
                                                        saleDetail.setGoodsName(aPackage.getPackage_name());
                                                    } else {
                                                        String defaultName = getContext().getString(R.string.goods) + " " + saleDetail.getGoodsId();
                                                        saleDetail.setGoodsName(defaultName);
                                                        LogUtil.E("商品没查出来，正常不应该出现这种情况: " + defaultName);
                                                    }
                                                } else {
                                                    Goods goods = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(saleDetail.getGoodsId());
                                                    if (goods != null) {
                                                        saleDetail.setGoodsName(goods.getGoods_name());
                                                    } else {
                                                        String defaultName = getContext().getString(R.string.goods) + " " + saleDetail.getGoodsId();
                                                        saleDetail.setGoodsName(defaultName);
                                                        LogUtil.E("商品没查出来，正常不应该出现这种情况: " + defaultName);
                                                    }
                                                }

                                                // Rows with the same parent package id share one
                                                // list. The first row added to a list stays at its
                                                // front.
                                                if (hashMap.containsKey(saleDetail.getParentPackagId())) {
                                                    hashMap.get(saleDetail.getParentPackagId()).add(saleDetail);
                                                } else {
                                                    List<SaleDetail> diandanGoodsLists = new ArrayList<>();
                                                    diandanGoodsLists.add(saleDetail);
                                                    hashMap.put(saleDetail.getParentPackagId(), diandanGoodsLists);
                                                }
                                            }
                                        }

                                        List<SaleDetail> saleDetails = new ArrayList<>();

                                        //遍历集合把子商品放在父商品packGoods集合里面
                                        for (String key : hashMap.keySet()) {
                                            System.out.println("map.get(" + key + ") = " + hashMap.get(key));

                                            List<SaleDetail> details = hashMap.get(key);

                                            // Rows whose parent key is null or blank are
                                            // standalone and are copied as they are.
                                            if (BaseUtil.isNull(key)) {
                                                saleDetails.addAll(details);
                                                continue;
                                            }

                                            // Child rows (package flag set and a non-zero goods
                                            // id) move into the first row's packGoods. After
                                            // remove(i), i-- makes the row that shifted into slot
                                            // i get checked too. Example: [header, A, B]. At i=1,
                                            // A moves and the list becomes [header, B]. i goes
                                            // back to 0, the next step is i=1, and B moves. Only
                                            // [header] is left.
                                            for (int i = 0; i < details.size(); i++) {
                                                SaleDetail saleDetail = details.get(i);
                                                if (saleDetail.isPackage() && saleDetail.getGoodsId() != 0) {
                                                    details.get(0).getPackGoods().add(saleDetail);
                                                    details.remove(i);
                                                    i--;
                                                }
                                            }
                                            saleDetails.addAll(details);
                                        }

                                        // Replaces the server's flat list with the grouped one
                                        // that the details adapter shows.
                                        posSaleDataBean.setSaleDetail(saleDetails);

                                        // Payment names come from the local payment table. An
                                        // unknown code gets a fallback label instead.
                                        for (SalePayment payment : posSaleDataBean.getSalePayment()) {
                                            Payment userPayment = CashierFunc.newInstance().getPaymentByCode(payment.getPaymentCode());
                                            if (userPayment != null) {
                                                payment.setPaymentName(userPayment.getPayment_name());
                                            } else {
                                                String defaultName = getContext().getString(R.string.mode_payment) + " " + payment;
                                                payment.setPaymentName(defaultName);
                                                LogUtil.E("支付方式没查出来，正常不应该出现这种情况: " + defaultName);
                                            }
                                        }
                                        return CtrlResult.createSuccessResult(posSaleDataBean);
                                    } else {
                                        return CtrlResult.createErrorResult(getContext().getString(R.string.bill_is_refund));
                                    }
                                } else {
                                    return CtrlResult.createErrorResult(getContext().getString(R.string.no_search_bill));
                                }
                            } else {
                                // Uses the server's message when it sends one. Otherwise the error
                                // text is empty.
                                return CtrlResult.createErrorResult(
                                        jsonObject.has("message") ? jsonObject.getString("message") : "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return CtrlResult.createErrorResult(e.getMessage());
                        }
                    }, new CtrlTask.ICtrlResp<PosSaleDataBean>() {
                        @Override
                        public void onSuccess(CtrlResult<PosSaleDataBean> jsonObj) {
                            PosSaleDataBean posSaleDataBean = jsonObj.getData();
                            mDataBean = posSaleDataBean;
                            Sale sale = posSaleDataBean.getSale();
                            List<SaleDetail> saleDetailList = posSaleDataBean.getSaleDetail();
                            List<SalePayment> salePaymentList = posSaleDataBean.getSalePayment();

                            if (null != mGetBillDetailsLsNoReturnAdapter) {
                                if (saleDetailList != null)
                                    mGetBillDetailsLsNoReturnAdapter.addAllData(saleDetailList);
                            }

                            if (null != mGetBillPaymentLsNoReturnAdapter) {
                                if (salePaymentList != null) {
                                    mGetBillPaymentLsNoReturnAdapter.addAllData(salePaymentList);
                                    //设置销售单
                                    mGetBillPaymentLsNoReturnAdapter.setSalesTable(sale);
                                }
                            }
                            updateView(sale);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<PosSaleDataBean> jsonObj) {
                            // 获取订单详情失败
                            AppHandler.showUIToast(jsonObj.getRespMsg());
                        }
                    }).exec();
                }
                break;
            case R.id.lsno_ret_dis:
                dismiss();
                break;
            // Item refund skips the confirmation. It closes this dialog first and then passes the
            // bill on.
            case R.id.lsno_ret_danp:
                if (null == mDataBean) {
                    AppHandler.showUIToast("请先查询流水");
                    return;
                } else {
                    //完成单品退货
                    dismiss();
                    mOnLsNoRetDataCallback.ondanPinRefund(mDataBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 捕获促销列表中与明细一致的对应商品
     */
    private String getTartgetPromotion(SaleDetail saleDetail, List<PromotionListOnline> listOnlines) {
        if (listOnlines != null && !listOnlines.isEmpty()) {
            List<FavorDetailEntity> favorDetailEntities = new ArrayList<>();
            for (PromotionListOnline onlineGoods : listOnlines) {
                if (onlineGoods.getSaleDetailLocalSign() != null && onlineGoods.getSaleDetailLocalSign().equals(saleDetail.getLocalSign())) {
                    FavorDetailEntity entity = new FavorDetailEntity();
                    entity.setFavorAmtEachItem(onlineGoods.getDiscountAmount());
                    entity.setFavorType(onlineGoods.getType());
                    entity.setfQuantityEachItem(onlineGoods.getQuantity());
                    entity.setMemo(onlineGoods.getMemo());
                    entity.setPromIdEachItem(onlineGoods.getPromotionId());
                    favorDetailEntities.add(entity);
                }
            }
            if (!favorDetailEntities.isEmpty()) {
                return new Gson().toJson(favorDetailEntities);
            }
        }

        return null;
    }

    /**
     * 更新数据
     */
    private void updateView(Sale st) {
        mTextViewBillCode.setText(st.getSaleCode());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String format = simpleDateFormat.format(new Date(st.getCreateAt()));
        mTextViewTime.setText(format);
        // Adding "" makes the table id a String, so setText shows the text.
        mTextViewTable.setText(st.getTableId() + "");
        mTextViewXiaoShoueE.setText((st.isRefund() ? "-" : "") + st.getTotalAmount());
        mTextViewZheKou.setText((st.isRefund() ? "-" : "") + st.getDiscountAmount());
        mTextViewZengSong.setText((st.isRefund() ? "-" : "") + st.getGiveAmount());
        mTextViewMoLing.setText((st.isRefund() ? "-" : "") + st.getTruncAmount());
        mTextViewShiShou.setText((st.isRefund() ? "-" : "") + st.getReceivedAmount());

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("BaseDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Every other key takes the normal dispatch path.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (null != btnSearch) btnSearch.performClick();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hintKeyBoards(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏键盘
     */
    public static void hintKeyBoards(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 是否应该隐藏键盘
     */
    public static boolean isShouldHideKeyBord(View view, MotionEvent ev) {
        boolean isOut = false;
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0],
                top = location[1],
                bottom = top + view.getHeight(),
                right = left + view.getWidth();
            isOut = !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return isOut;
    }

    private void initData() {

    }

    /**
     * onLsNoRetDataCallback fires after the confirm dialog's OK, while this dialog is still open.
     * ondanPinRefund fires after this dialog has been dismissed.
     */
    public interface LsNoRetDataCallback {
        public void onLsNoRetDataCallback(PosSaleDataBean saleDataBean, DialogInterface dialog);

        /**
         * 单品退货
         */
        public void ondanPinRefund(PosSaleDataBean saleDataBean);
    }
}
