/*
 * Shows a dialog where a member's stored-value balance is topped up or a once card is bought, and
 * runs the whole payment flow for it. onCreate fills the member header, then loads the usable
 * payments, the store-gift rules and the once-card list in the background. Confirming goes through
 * requestServer, after an HSJ gift-plan lookup on that flavor. Most payment codes go straight to
 * storeMember or buyOnceCard. HZF, WX and ZFB codes first open HzfWayChooseDialog, where way A
 * takes a scanned code, way B shows a QR on the secondary display and way C pushes the order.
 * Every success path records orderNumber before settling; failures upload an abandoned-order
 * record; the fields dialogPay, qr, orderNumTypeA and isPay are shared by all helpers.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.obberia.api.PosApi;
import com.obberia.bean.AbnormalTradeInfo;
import com.obberia.bean.HSJAddMemberInfoBean;
import com.obberia.bean.HsjVipGiveInfo;
import com.obberia.bean.OnceCardBean;
import com.obberia.bean.StoreBean;
import com.obberia.bean.VipPayInfo;
import com.obberia.bean.VipRechargeInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.CashAdapter;
import com.obberia.cpos.adapter.OnceCardAdapter;
import com.obberia.cpos.adapter.StoreListAdapter;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.device.elo.EloPrinter;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.interfaces.PYPCallback;
import com.obberia.cpos.payutils.BaseTransInterface;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.ZfbPresentation;
import com.obberia.cpos.util.FloatingWindowManager;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.FacePayUtil;
import com.obberia.service.trade.OnceCardPay;
import com.obberia.service.trade.PayCallBack;
import com.obberia.service.trade.QrScanned;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.service.trade.WxPayUtil;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.TTSUtils;
import com.obberia.voiceplay.VoiceComponent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call setMembership before show, because onCreate reads membership at once for the header, the
 * phone and the HSJ expiry date. The activity, memberInfoDialog and customDialog are optional
 * receivers that refreshMember updates after a successful recharge or purchase. The activity is
 * also used by the device scan button.
 */
public class EditMemberStored extends Dialog {
    private Button btnClose;
    private Button btnOk;
    private GridView gridViewPayment;
    private EditText editTextPay;
    private EditText editTextGive;
    private TextView tvGive;

    private Button showTime;
    private TextView dateTitle;

    private OnceCardAdapter onceCardAdapter;
    private CashAdapter cashAdapter;

    /**
     * The full payment table from CashierFunc, sorted by Payment's natural order; getPayment
     * searches it by name.
     */
    private List<Payment> paymentList;
    /**
     * The filtered payments shown in gridViewPayment; cashAdapter.getChoose() indexes into this
     * list, so both must keep the same order.
     */
    private List<Payment> showPaymentList;
    private TextView textView_member_payment_list;
    private Membership membership;
    private TextView onceCardTitle;
    /**
     * The cancel-confirm WarningDialog currently open for ways A or C; pay() closes it when a
     * result arrives while it is still showing.
     */
    private WarningDialog curCancelDialog;
    /**
     * The way-B exit-confirm TipDialog; a QR query success closes it so the operator is not left
     * with a stale prompt.
     */
    private TipDialog curTypeBCancelDialog;
    /**
     * The payment-way dialog shared by all hzf helpers; each hzfPay call obtains it again and
     * rebinds every listener.
     */
    private HzfWayChooseDialog dialogPay;
    /**
     * The pending QR regeneration posted by refreshQR; handleTypeBCancel removes it at step 8 so a
     * closed dialog does not get a new code.
     */
    private Runnable refreshQrRunnable;
    /**
     * The order number used for way A and way C. hzfPay creates it and each way-C push replaces
     * it; cancellation and SN close read it.
     */
    private String orderNumTypeA;
    private IVipDialog customDialog;
    private MemberInfoDialog memberInfoDialog;
    private ZfbPresentation zfbPresentation;
    private double lastGive;

    private PosMainActivity activity;
    /**
     * The cast throws ClassCastException for any Activity that is not a PosMainActivity.
     */
    public void setActivity(Activity activity){
        this.activity =(PosMainActivity) activity;
    }
    public EditMemberStored(Context context) {
        this(context,R.style.Transparent);
    }

    public EditMemberStored(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMembership(Membership membership){
        this.membership=membership;
    }

    public void setMemberInfoDialog(MemberInfoDialog memberInfoDialog){
        this.memberInfoDialog=memberInfoDialog;
    }

    public Membership getMembership(){
        return this.membership;
    }

    public void setCustomDialog(IVipDialog customDialog){
        this.customDialog = customDialog;
    }


    /**
     * The store-gift rule response loaded in onCreate; it stays null until that load finishes or
     * if the query throws, and queryGivenMoney passes it as is.
     */
    private StoreBean message = null;
    /**
     * Mirrors the rule's fixed-store flag once loaded; dealStoreGift uses it to lock the give
     * field.
     */
    private boolean fixedStore = false;
    /**
     * The request body for the recharge, created in onCreate and filled by storeMember just before
     * sending.
     */
    private HSJAddMemberInfoBean hsjAddMemberInfo;
    private OnceCardBean onceCardBean = null;
    /**
     * The HSJ gift plan chosen in HSJVipGiveDialog; storeMember builds the recharge gift lists
     * from it.
     */
    private HsjVipGiveInfo hsjVipGiveInfo;
    /**
     * The order number of the third-party payment that preceded the settlement; it stays "" when a
     * direct payment settles without one.
     */
    private String orderNumber = "";
    /**
     * The way-B QR session. Each qrScanned call replaces it, and its step value drives the OK,
     * cancel and switch handlers.
     */
    private QrScanned qr;
    /**
     * Set once pay() has started an async payment and cleared in both of its callbacks, so a
     * second pay() in between is dropped.
     */
    private boolean isPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later findViewById depends on this layout being set first.
        setContentView(R.layout.dialog_member_edit_stored);
        TextView tvMemberNumber= findViewById(R.id.textView_member_number);
        TextView tvMemberCardNumber= findViewById(R.id.textView_member_card_number);
        TextView textView_member_name= findViewById(R.id.textView_member_name);
        TextView textView_member_phone= findViewById(R.id.textView_member_phone);
        storeList = findViewById(R.id.recycle_store_list);
        store_title = findViewById(R.id.store_title);
        textView_member_payment_list = findViewById(R.id.textView_member_payment_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        storeList.setLayoutManager(manager);
        editText_member_give_jf = findViewById(R.id.editText_member_give_jf);
        editText_member_give_coupons = findViewById(R.id.editText_member_give_coupons);
        textView_member_give_jf= findViewById(R.id.textView_member_give_jf);
        textView_member_give_coupons = findViewById(R.id.textView_member_give_coupons);
        onceCardTitle = findViewById(R.id.once_card_title);
        hsjAddMemberInfo= new HSJAddMemberInfoBean();
        editTextPay = findViewById(R.id.editText_member_pay_money);
        showTime = findViewById(R.id.tv_show_time);
        dateTitle = findViewById(R.id.textView_member_expiredate);
        // A single picker instance is created here and reused by every tap on showTime.
        final TableDialog timePickerDialog = new TableDialog(getContext(),null);
        if (!FlavorUtil.isHSJ()){
            showTime.setVisibility(View.GONE);
            dateTitle.setVisibility(View.GONE);
        }else {
            // The first ten characters of the HSJ expiry are split on "-". Year and month pass
            // through string2Int while the day stays raw text, so a month with a leading zero
            // shows as a plain number.
            String dateHsj =membership.getHsjExpireDate().substring(0, 10);
            String[] dateCut=dateHsj.split("-");
            if (dateCut.length>=3){
                showTime.setText(StringUtils.string2Int(dateCut[0])+"-"+StringUtils.string2Int(dateCut[1])+"-"+dateCut[2]);
            }
        }
        // Each tap presets the picker from the stored expiry, not from the text now shown, so
        // reopening after a change starts again from the stored date.
        showTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateHsj =membership.getHsjExpireDate().substring(0, 10);
                String[] dateCut=dateHsj.split("-");
                if (!timePickerDialog.isShowing()){
                    timePickerDialog.show();
                }
                timePickerDialog.setTableDateChangerListener(new TableDialog.TableDateChangerListener() {
                    @Override
                    public void dateChangedListener(int year, int month, int day) {
                        // One is added to the month before display, so the picker's month is
                        // handled as zero-based; for example month 0 shows as 1.
                        showTime.setText(year+"-"+(month+1)+"-"+day);
                    }
                });
                timePickerDialog.setTableTimeChangerListener(new TableDialog.TableTimeChangerListener() {
                    @Override
                    public void timeChangedListener(int year, int month, int dayOfMonth, int hour, int minute, int second) {

                    }
                });
                if (dateCut.length>=3){
                    timePickerDialog.setDateTime(StringUtils.string2Int(dateCut[0]),StringUtils.string2Int(dateCut[1]),dateCut[2]);
                }
            }
        });
        editTextGive =  findViewById(R.id.editText_member_give_money);
        // This watcher clears gift points and coupons on every give change; addTextListener later
        // adds a second, formatting watcher to the same field.
        editTextGive.addTextChangedListener(mTextWatcherGiveMoney);
        // Runs before the rules load, while fixedStore is still false, so the give field starts
        // enabled; it runs again when the load ends.
        dealStoreGift();
        tvGive=  findViewById(R.id.textView_member_give_money);
        editTextPay.requestFocus();
        GridView gridViewOnceCard = findViewById(R.id.gridView_once);
        // The adapter starts with an empty bean and gets the real list in onSuccess; it also holds
        // the pay and give fields so selecting a card can drive them.
        onceCardAdapter = new OnceCardAdapter(getContext(), new OnceCardBean());
        onceCardAdapter.setPaymentMoney(editTextPay);
        onceCardAdapter.setGiveMoney(editTextGive);
        // Whenever the adapter toggles whether a give amount applies, the gift points and coupon
        // texts are cleared so they cannot belong to an old choice.
        onceCardAdapter.setOnGiveMoneyEnableListener(new OnceCardAdapter.GiveMoneyEnableListener() {
            @Override
            public void onGiveMoneyEnabledChanged(boolean giveMoneyEnabled) {
                LogUtil.I("giveMoneyEnabled: "+giveMoneyEnabled);
                editText_member_give_jf.setText("");
                editText_member_give_coupons.setText("");
            }
        });
        gridViewOnceCard.setAdapter(onceCardAdapter);
        // Tapping a card copies its price into the pay field and clears the give field.
        gridViewOnceCard.setOnItemClickListener(((parent, view, position, id) -> {
            OnceCardBean.JsonMapBean.RowsBean rowsBean = onceCardBean.getJsonMap().getRows().get(position);
            editTextPay.setText(String.valueOf(rowsBean.getTmPrice()));
            editTextGive.setText("");
        }));
        gridViewPayment=  findViewById(R.id.gridView_cash);
        // HSJ has no once cards or store rules, so those views are hidden. The payment list is
        // moved to the top and the payment grid gets a fixed taller height anchored to the bottom.
        if (FlavorUtil.isHSJ()){
            onceCardTitle.setVisibility(View.GONE);
            gridViewOnceCard.setVisibility(View.GONE);
            findViewById(R.id.store_title_point).setVisibility(View.GONE);
            storeList.setVisibility(View.GONE);
            store_title.setVisibility(View.GONE);
            RelativeLayout.LayoutParams paramsPaymentList = (RelativeLayout.LayoutParams) textView_member_payment_list.getLayoutParams();
            paramsPaymentList.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsPaymentList.removeRule(RelativeLayout.BELOW);
            textView_member_payment_list.setLayoutParams(paramsPaymentList);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridViewPayment.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_400);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            gridViewPayment.setLayoutParams(params);
        }
        cashAdapter = new CashAdapter();
        gridViewPayment.setAdapter(cashAdapter);
        // The chosen grid position is stored in the adapter and read back by requestServer as an
        // index into showPaymentList.
        gridViewPayment.setOnItemClickListener(((parent, view, position, id) -> cashAdapter.setChoose(position)));
        btnClose = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_sure);
        String phone = membership.getPhone();
        // A literal "null" text counts as no phone, the same as empty.
        if (TextUtils.isEmpty(phone) || "null".equals(phone)) {
            phone = "";
        }
        if (FlavorUtil.isHSJ()){
            storeList.setVisibility(View.INVISIBLE);
            editTextGive.setVisibility(View.INVISIBLE);
            tvGive.setVisibility(View.INVISIBLE);
            textView_member_give_jf.setVisibility(View.INVISIBLE);
            textView_member_give_coupons.setVisibility(View.INVISIBLE);
            editText_member_give_jf.setVisibility(View.INVISIBLE);
            editText_member_give_coupons.setVisibility(View.INVISIBLE);
        }
        tvMemberNumber.setText(String.format("%s%s", getContext().getString(R.string.membership_number), membership.getCardNo()));
        tvMemberCardNumber.setText(String.format("%s%s", getContext().getString(R.string.card_face_number), membership.getCardFaceNum()));
        textView_member_name.setText(String.format("%s%s", getContext().getString(R.string.add_member_name), membership.getMem_name()));
        // 11位手机号中间四位打码
        if (!BaseUtil.isNull(phone) && phone.length() == 11){
            // For example "12345678901" becomes "123****8901"; phones of any other length are
            // shown unmasked.
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        textView_member_phone.setText(String.format("%s%s", getContext().getString(R.string.telephone_telephone), phone));
        btnOk.setOnClickListener(v -> {
            // Repeated taps within ButtonUtils' double-click window are ignored, so one
            // confirmation does not start two payments.
            if (ButtonUtils.isFastDoubleClick(R.id.btn_sure)) {
                return;
            }
            String pay = editTextPay.getText().toString().trim();
            if (TextUtils.isEmpty(pay)) {
                AppHandler.showUIToast(getContext().getString(R.string.please_enter_recharge_amount));
                return;
            }
            // The limit counts characters, decimal point included: "1000.5" passes with six
            // characters while "10000.5" is refused.
            if (FlavorUtil.isHSJ() && pay!=null){
                if(pay.length()>6){
                    AppHandler.showUIToast("充值金额不能大于6位!");
                    return;
                }
            }
            // HSJ first looks up a gift plan, which then calls requestServer; other flavors go to
            // requestServer directly.
            if (FlavorUtil.isHSJ()){
                getHsjMemberGiveInfo(editTextPay, editTextGive);
            }else {
                requestServer(editTextPay, editTextGive);
            }

        });
        btnClose.setOnClickListener(v -> dismiss());
        addTextListener(editTextPay, editTextGive);
        // The work part runs in the CtrlTask's work callback and fills showPaymentList, message
        // and onceCardBean; onSuccess or onFailOrCancel then binds them to the views.
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<StoreBean.DataBean.RowsBean>>() {
            @Override
            public CtrlResult<List<StoreBean.DataBean.RowsBean>> doWork() {
                try {
                    showPaymentList = new ArrayList<>();
                    paymentList = CashierFunc.newInstance().selectAllPayment();
                    Collections.sort(paymentList);
                    for (int i = 0; i < paymentList.size(); i++) {
                        Payment payment = paymentList.get(i);
                        // Voucher payments, payment codes excluded by the PosPayment checks or by
                        // name, payments with status 1 and HYZF payments are dropped from the
                        // recharge grid.
                        if (!payment.getVoucher()
                                && !PosPayment.isJHTG(payment.getPayment_code())
                                && !PosPayment.isDYQ(payment.getPayment_code())
                                && !payment.getPayment_code().equals("HYQB")
                                && !payment.getPayment_code().equals("YHQ")&!payment.getPayment_code().equals("MYQ")
                                &&!payment.getPayment_code().equals("MTTG")
                                &&!payment.getPayment_code().equals("CKZF")
                                &&!payment.getPayment_code().equals("JF")
                                &&!payment.getPayment_code().equals("CIT")
                                &&payment.getPayment_status()!=1
                                &&!PosPayment.isHYZF(payment.getPayment_code())){
                            // HSJ keeps every remaining payment; other flavors also require
                            // is_store to be nonzero.
                            if (FlavorUtil.isHSJ()){
                                showPaymentList.add(payment);
                            }else if(payment.getIs_store()!=0){
                                showPaymentList.add(payment);
                            }
                        }
                    }
                    if (!FlavorUtil.isHSJ()){
                        // Only non-HSJ flavors fetch the store rules for this member's group and
                        // the once-card list; on HSJ both stay null.
                        message = MemberAction.queryStoreRulesCpos(membership.getMg().getId()+"", membership.getId()+"");
                        onceCardBean = OnceCardPay.getOnceCardList();
                    }

                } catch (Exception e) {
                    LogUtil.w("次卡查询失败", e);
                }
                List<StoreBean.DataBean.RowsBean> datas = new ArrayList<>();
                if(message!=null){
                    fixedStore = message.getData().getVipStoreRule().isFixedStore();
                }

                // Rule rows are shown only when the rule is neither switched off nor deleted;
                // otherwise the list stays empty.
                if (message != null && !message.getData().getVipStoreRule().isOff() && !message.getData().getVipStoreRule().isDeleted()) {
                    datas.addAll(message.getData().getRows());


                    // The comparator subtracts a's limit from b's, so rows sort by payLimit in
                    // descending order; for example limits 100, 500 and 300 come out as 500, 300,
                    // 100.
                    Collections.sort(datas,(a,b)->{
                        int diff=(int) (b.getPayLimit()-a.getPayLimit());
                        if (diff==0){
                            diff=(int) (b.getPayLimit()-a.getPayLimit());
                        }

                        return diff;
                    });
                }


                // The result is always a success, even after an exception, so onSuccess runs with
                // whatever data was gathered.
                return CtrlResult.createSuccessResult(datas);
            }
        }, new CtrlTask.ICtrlResp<List<StoreBean.DataBean.RowsBean>>() {
            @Override
            public void onSuccess(CtrlResult<List<StoreBean.DataBean.RowsBean>> result) {
                List<StoreBean.DataBean.RowsBean> data = result.getData();
                // The adapter keeps the same list object that the click handler below reads by
                // position.
                StoreListAdapter storeListAdapter = new StoreListAdapter(membership,data);
                storeList.setAdapter(storeListAdapter);
                storeList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Adds the dp_2_5 dimension above and below each rule row.
                        outRect.set(0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_2_5), 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_2_5));
                    }
                });
                storeListAdapter.setOnAdapterItemClickCallback(new OnAdapterItemClickCallback() {
                    @Override
                    public void onItemClick(int pos) {
                        // A selected once card and a store-gift rule cannot be combined, so the
                        // tap is refused with a toast.
                        if (onceCardAdapter.getSelectedItem() != null) {
                            //若选择了次卡，则无储值赠送方案
                            AppHandler.showUIToast(getContext().getString(R.string.current_select_once_card_no_recharge));
                            return;
                        }
                        StoreBean.DataBean.RowsBean rowsBean = data.get(pos);
                        double presentNum = rowsBean.getPayLimit();
                        double preGive = rowsBean.getPresentLimit();
                        // Writing the pay field fires the pay watcher, which schedules
                        // queryGivenMoney 800 ms later; that query may then overwrite the give
                        // values set here.
                        editTextPay.setText("" + presentNum);
                        if (preGive > 0) {
                            // The give watcher is detached while the give text is written, so the
                            // gift points and coupons set just below are not wiped by it.
                            editTextGive.removeTextChangedListener(mTextWatcherGiveMoney);
                            editTextGive.setText( ""+preGive);
                            editTextGive.addTextChangedListener(mTextWatcherGiveMoney);
                        } else {
                            editTextGive.setText("");
                        }
                        if (rowsBean.getGiftScore() > 0) {
                            // The gift points and coupon names are written after the give field,
                            // so a clear done by the give watcher cannot erase them.
                            editText_member_give_jf.setText(BaseUtil.removeUselessZeroAfterDot(rowsBean.getGiftScore()));
                        }else{
                            editText_member_give_jf.setText( "");
                        }
                        if (!BaseUtil.isNull(rowsBean.getGiftCouponsNames())) {
                            editText_member_give_coupons.setText(BaseUtil.removeUselessZeroAfterDot(rowsBean.getGiftCouponsNames()));
                        }else{
                            editText_member_give_coupons.setText( "");
                        }
                    }
                });
                cashAdapter.setData(showPaymentList);
                int numColumns = gridViewPayment.getNumColumns();
                LogUtil.E("numColumns: "+numColumns);
                // If every payment fits in one row, for example three payments with four columns,
                // the grid shrinks to wrap its content instead of keeping its fixed height.
                if (showPaymentList.size() <= numColumns) {
                    ViewGroup.LayoutParams lp = gridViewPayment.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    gridViewPayment.setLayoutParams(lp);
                }
                if (onceCardBean != null) {
                    onceCardAdapter.setOnceCardBean(onceCardBean);
                    // The once-card title appears only when the list actually has rows.
                    if(onceCardBean.getJsonMap()!=null&&onceCardBean.getJsonMap().getRows()!=null
                            &&onceCardBean.getJsonMap().getRows().size()!=0){
                        onceCardTitle.setVisibility(View.VISIBLE);
                    }
                }

                if (message!=null){
                    if(message.getData().getVipStoreRule().isFixedStore()){
                        // Disables the give field when the rule fixes it; dealStoreGift below does
                        // the same through fixedStore and also restyles the field.
                        editTextGive.setEnabled(false);
                    }
                    if (onceCardAdapter!=null){
                        onceCardAdapter.setMessage(message);
                    }

                }

                // Runs again now that fixedStore is known, so the give field's enabled state and
                // background match the loaded rule.
                dealStoreGift();
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<StoreBean.DataBean.RowsBean>> result) {

                // On failure fixedStore is still false, so this leaves the give field editable.
                dealStoreGift();
            }
        }).exec();
    }

    /**
     * HSJ is skipped because its give field is hidden. Otherwise the field is enabled or disabled
     * from fixedStore, and its background follows popStyle, with value 1 choosing the white
     * variants.
     */
    private void dealStoreGift() {
//        赠送金额是否可编辑
        if (FlavorUtil.isHSJ()){
            return;
        }
        if (!fixedStore){
            editTextGive.setEnabled(true);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1){
                editTextGive.setBackgroundResource(R.drawable.bg_edittext_default_white);
            }else {
                editTextGive.setBackgroundResource(R.drawable.bg_edittext_default);
            }
        }else {
            editTextGive.setEnabled(false);
            editTextGive.clearFocus();
            if (BaseUtil.getSystemConfig().getPopStyle() == 1){
                editTextGive.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled_white);
            }else {
                editTextGive.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled);
            }
        }
    }

    /**
     * 获取HSJ版本的储值赠送方案
     */
    private void getHsjMemberGiveInfo(EditText editText_payment, EditText editText_give){
        // Posts the entered amount to PosApi on a worker and handles the reply in the response
        // callback. Any thrown error becomes an error result, which shows the data_error toast.
        new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
            @Override
            public CtrlResult<String> doWork() {
                String pay = editText_payment.getText().toString().trim();
                // An empty amount is sent as "0", not as an empty string.
                pay = TextUtils.isEmpty(pay)?"0":pay;
                String memberGive = null;
                try {
                    memberGive = PosApi.getMemberGive(membership.getCardNo(), membership.getTypeCode(), "0", pay);
                } catch (Exception e) {
                    e.printStackTrace();
                    return CtrlResult.createErrorResult("");
                }
                return CtrlResult.createSuccessResult("",memberGive);
            }
        }, new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> result) {
                String data = result.getData();
                try {
                    HsjVipGiveInfo hsjVipGiveInfo = new Gson().fromJson(data, HsjVipGiveInfo.class);
                    if (hsjVipGiveInfo!=null && "SUCCESS".equals(hsjVipGiveInfo.getResult())){
                        HsjVipGiveInfo.DataBean dataBean = hsjVipGiveInfo.getData();
                        // A plan offering a benefit group opens the chooser, and requestServer
                        // then runs only from its selection listener after the choice has been
                        // stored in the field.
                        if (dataBean != null && (dataBean==null || dataBean.getBenefitgroup()!=null)){
                            HSJVipGiveDialog hsjVipGiveDialog = new HSJVipGiveDialog(getContext(), hsjVipGiveInfo,"0","");
                            if (!hsjVipGiveDialog.isShowing()){
                                hsjVipGiveDialog.show();
                            }
                            hsjVipGiveDialog.setSelectItemLintener(vipGiveInfo -> {
                                EditMemberStored.this.hsjVipGiveInfo = vipGiveInfo;
                                requestServer(editText_payment,editText_give);
                            });
                        }else {
                            // With no benefit group the recharge goes ahead without a chosen plan.
                            requestServer(editText_payment,editText_give);
                        }
                    }else {
                        // A reply whose result is not SUCCESS shows its error in a toast; a reply
                        // that parses to null or throws does nothing beyond the stack trace.
                        if (hsjVipGiveInfo!=null){
                            Object error = hsjVipGiveInfo.getError();
                            AppHandler.showUIToast(getContext().getString(R.string.mistake)+":"+error);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {
                AppHandler.showUIToast(getContext().getString(R.string.data_error));
            }
        }).exec();
    }

    /**
     * 请求服务器，进行支付
     */
    private void requestServer(EditText editText_payment, EditText editText_give) {

        // An empty payment grid blocks every recharge and purchase.
        if (showPaymentList.size() == 0) {
            AppHandler.showUIToast(getContext().getString(R.string.please_select_payment));
            return;
        }
        // The adapter's chosen index selects the payment, so it has to match the current order of
        // showPaymentList.
        Payment payment = showPaymentList.get(cashAdapter.getChoose());
        if (payment == null) {
            return;
        }
        // A selected once card overrides the typed amount for both routing and price, so the
        // amount is required only when no card is selected.
        OnceCardBean.JsonMapBean.RowsBean rowsBean = onceCardAdapter.getSelectedItem();
        if (rowsBean == null && BaseUtil.isNull(editText_payment.getText().toString())) {
            AppHandler.showUIToast(getContext().getString(R.string.please_enter_recharge_amount));
            return;
        }
        // An empty field counts as 0; the pay watcher turns a lone "." into "0." before it gets
        // here.
        double payMoney = (editText_payment.getText().toString().equals("") ? 0 : Double.parseDouble(editText_payment.getText().toString()));
        double giveMoney = (editText_give.getText().toString().equals("") ? 0 : Double.parseDouble(editText_give.getText().toString()));
        // The cash box opens before any payment branch starts, as soon as the payment's
        // to_open_cashbox flag is 1.
        if (payment.getTo_open_cashbox() == 1) {
            //如果要打开钱箱
            DeviceManager.getManager().cashBox();
        }
        String payCode = payment.getPayment_code();

        // Cash and card codes settle directly, and so does the final else branch, with the once
        // card taking priority over a recharge.
        if (PosPayment.isCash(payCode) || PosPayment.isCrd(payCode)) {
            if (rowsBean != null) {
                //购买次卡
                buyOnceCard(payment, rowsBean);
            } else {
                //储值
                storeMember(payment, giveMoney, payMoney);
            }

        }  else if (PosPayment.isHZF(payCode) || PosPayment.isWX(payCode) || PosPayment.isZFB(payCode)) {
            if (rowsBean != null) {
                //购买次卡
                hzfPay("", "", payMoney, payment,1, giveMoney,rowsBean);
            } else {
                //储值
                hzfPay("", "", payMoney, payment,0, giveMoney,null);
            }
        } else {
            if (rowsBean != null) {
                //购买次卡
                buyOnceCard(payment, rowsBean);
            } else {
                //储值
                storeMember(payment, giveMoney, payMoney);
            }

        }

    }




    /**
     * 微信刷脸
     */
    private void wxFace(int type,double amt,double give, Payment payment, OnceCardBean.JsonMapBean.RowsBean rowsBean) {
        // The order number joins tenant id, POS code and the SNTP system time, so each call gets a
        // new one.
        String orderNum =AppBaseData.getInstance().getTenantId()
                +AppBaseData.getInstance().getPosCode()
                +SntpTimeManager.getInstance().getSystemTime();
        // The isWxSusses flag picks WxPayUtil.getRawData when set and WxPayUtil.wxFace otherwise.
        // Both callbacks then settle the same way, by type.
        if (!MyResManager.getInstance().isWxSusses){
          WxPayUtil.wxFace(false,amt, orderNum, new PayCallBack() {
              @Override
              public void paySuccess(String msg) {
                  // The face-pay order number is recorded before settling, so the recharge or
                  // purchase can refer to it.
                  orderNumber = orderNum;
                  //刷脸成功回调
                  if(type==0){
                      storeMember(payment, give, amt);
                  }else if(type==1){
                      buyOnceCard(payment,rowsBean);
                  }
              }

              @Override
              public void getPayCode(String payCode) {

              }

              @Override
              public void payloading() {

              }

              @Override
              public void payStart() {

              }

              @Override
              public void payError(String errMsg) {

              }

              @Override
              public void payFail(String errMsg) {
                  //刷脸失败回调
                  AppHandler.showUIToast(errMsg);
              }
          });

        }else {
            WxPayUtil.getRawData(false,amt, orderNum, new PayCallBack() {
                @Override
                public void paySuccess(String msg) {
                    orderNumber = orderNum;
                    //刷脸成功回调
                    if(type==0){
                        storeMember(payment, give, amt);
                    }else if(type==1){
                        buyOnceCard(payment,rowsBean);
                    }
                }

                @Override
                public void getPayCode(String payCode) {

                }

                @Override
                public void payloading() {

                }

                @Override
                public void payStart() {

                }

                @Override
                public void payError(String errMsg) {

                }

                @Override
                public void payFail(String errMsg) {
                    //刷脸失败回调
                    AppHandler.showUIToast(errMsg);
                }
          });
        }

    }

    /**
     * 支付宝刷脸
     */
    private void zfbFace(Zoloz zoloz,int type, double amt, double give, Payment payment, OnceCardBean.JsonMapBean.RowsBean rowsBean) {
        // Requires the IOT credentials stored in shared preferences. Without an appid the payment
        // is refused and the customer display is told it failed.
        String appId = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "appid");
        if (BaseUtil.isNull(appId)) {
            AppHandler.showUIToast("IOTSDK初始化失败，无法进行刷脸支付");
            LogUtil.E("IOTSDK初始化失败，无法进行刷脸支付");
            // Presentation updates are posted to the UI handler rather than made from inside the
            // callback.
            AppHandler.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    //支付失败
                    if(zfbPresentation!=null){
                        zfbPresentation.payFail();
                    }
                }
            });
            return;
        }
        String privateKey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "privatekey");
        String publicKey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "publickey");
        String signType = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "signtype");
        String pid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "pid");
        String appToken = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "apptoken");

        String orderNum =AppBaseData.getInstance().getTenantId()
                +AppBaseData.getInstance().getPosCode()
                +SntpTimeManager.getInstance().getSystemTime();
        // Each callback updates the zfbPresentation screen through the UI handler. Success then
        // stores orderNum and settles by type, 0 for a recharge and 1 for a once card.
        FacePayUtil.zfbPay(false,zoloz,orderNum, amt, appId, privateKey, publicKey, signType, pid, appToken, new PayCallBack() {
            @Override
            public void paySuccess(String msg) {
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(zfbPresentation!=null){
                            zfbPresentation.paySucceed();
                        }
                    }
                });
                //刷脸成功回调
                AppHandler.showUIToast(msg);
                orderNumber = orderNum;
                if(type==0){
                    storeMember(payment, give, amt);
                }else if(type==1){
                    buyOnceCard(payment,rowsBean);
                }
            }

            @Override
            public void getPayCode(String payCode) {

            }

            @Override
            public void payloading() {

            }

            @Override
            public void payStart() {
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //已获得授权码进行支付
                        if(zfbPresentation!=null){
                            zfbPresentation.startSecond();
                        }
                    }
                });
            }

            @Override
            public void payError(String errMsg) {
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(zfbPresentation!=null){
                            //支付失败
                            zfbPresentation.payFail();
                        }
                    }
                });
                //刷脸失败回调
                AppHandler.showUIToast(errMsg);
            }

            @Override
            public void payFail(String errMsg) {
                //刷脸失败回调
                AppHandler.showUIToast(errMsg);
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        if(zfbPresentation!=null){
                            //支付取消
                            zfbPresentation.cancel();
                        }
                    }
                });
            }
        });
    }


    /**
     * 次卡购买
     * @param payment 支付方式
     * @param rowsBean 次卡信息
     */
    private void buyOnceCard(Payment payment, OnceCardBean.JsonMapBean.RowsBean rowsBean) {
        // The purchase uses the card's own price, id and total times, not the pay field, so an
        // edited pay amount has no effect on it.
        String goodsName=rowsBean.getTmGoodsName();
        String tmTotalTimes = rowsBean.getTmTotalTimes() + "";
        int id = rowsBean.getId();
        double money = rowsBean.getTmPrice();
        OnceCardPay.memBuyOnceCard(new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult result) {
                // Success broadcasts the oncecardpaysuccess event, then refreshMember reloads the
                // member and closes this dialog.
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.oncecardpaysuccess));
                AppHandler.showUIToast(getContext().getString(R.string.buy_once_card_succeed));
                refreshMember();

            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                AppHandler.showUIToast(getContext().getString(R.string.buy_once_card_fail));
                // A failed purchase is recorded as an abandoned order of type 2 with no give
                // amount, under the order number of the payment that preceded it.
                saveTheAbandonedOrder(payment,orderNumber,money,0,2,membership==null?0: membership.getId());
            }
        },membership.getServer_id()+"",id + "",
                money, membership.getCardNo(), membership, goodsName, payment, tmTotalTimes);
    }

    /**
     * A linear search by display name; the first match wins and null is returned when none
     * matches.
     */
    private Payment getPayment(String paymentDes) {
        for (int i = 0; i < paymentList.size(); i++) {
            //找到支付方式;
            if (paymentList.get(i).getPayment_name().equals(paymentDes)) {
                return paymentList.get(i);
            }
        }
        return null;
    }

    /**
     * @param payUserId 付款用户ID
     * @param authCode 付款码，为空时等待扫码
     */

    public void hzfPay(String payUserId, String authCode, double amt, final Payment payment, int type, double give, OnceCardBean.JsonMapBean.RowsBean rowsBean) {
        // If showing the dialog throws, a replacement from refreshHzfWayChooseDialog is tried
        // once. If that also fails, the payment is abandoned before any listener is bound.
        dialogPay = HzfWayChooseDialog.getInstance(getContext());
        try {
            dialogPay.show();
        } catch (Exception e) {
            LogUtil.w("IllegalStateException", e);
            dialogPay = HzfWayChooseDialog.refreshHzfWayChooseDialog(getContext());
            try {
                dialogPay.show();
            } catch (Exception ex) {
                LogUtil.w("exception", ex);
                return;
            }
        }
        // HSJ offers only way A, so the QR and push options are hidden.
        if (FlavorUtil.isHSJ()){
            dialogPay.getTypeBView().setVisibility(View.GONE);
            dialogPay.getTypeCView().setVisibility(View.GONE);
        }
        // The dialog cannot be closed by key, outside touch or back, so every exit goes through
        // the cancel handler and its order-cleanup logic.
        dialogPay.setCouldCancelByKeyboard(false);
//        按钮显示取消.所有状态以取消键为准
        dialogPay.setCancelStyle();
        dialogPay.setCanceledOnTouchOutside(false);
        dialogPay.setCancelable(false);
        dialogPay.setTitle(payment.getPayment_name());

        // A fresh order number per hzfPay call is shared by scanner, camera and PYP codes; way C
        // regenerates it on every push.
        orderNumTypeA = AppBaseData.getInstance().getTenantId()
                + AppBaseData.getInstance().getPosCode()
                + SntpTimeManager.getInstance().getSystemTime();


        dialogPay.onclickTypeA(v -> {
            LogUtil.I("select type A");
            typeA(amt, payment);
        });
        dialogPay.onclickTypeB(v -> {
            LogUtil.I("select type B");
            // Way B creates its own order code in qrScanned, so orderNumTypeA is not passed to it.
            typeB(amt, payment, type, give, rowsBean, "");
        });
        dialogPay.onclickTypeC(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.I("select type C");
                // While cPayStatus is 3, switching to way C is refused until the pending order is
                // cancelled.
                if (dialogPay.getcPayStatus()==3){
                    DialogShowManager.show("已扫描付款码,请先取消支付订单,再切换收款方式!", getContext());
                }else {
                    //切换到C收款方式
                    if (qr!=null&&qr.getQrStep()==3){
                        popSwitchB2ADialog(amt, true);
                       }else {
                        if (qr!=null){
                            // Any earlier QR session is destroyed and its image removed from the
                            // customer display before way C takes over.
                            qr.destroy();
                        }
                        PresentationWrapper.getInstance().closeQRScanImg();
                        // cPayStatus 3 is what the cancel handlers later check to decide whether
                        // the pushed order needs a confirmed cancellation.
                        dialogPay.setcPayStatus(3);
                        dialogPay.selectTypeC();
                        dialogPay.set2BtnStyle();
                        dialogPay.setOKText("重新推单");
                        // The OK button becomes a re-push; it is disabled while a push is pending
                        // and re-enabled by pay() on failure.
                        dialogPay.setOnClickOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //按钮不可点击
                                dialogPay.setUnenabledOk();
                                dialogPay.setcPayStatus(3);
                                dialogPay.setTransStatus(3);
                                dialogPay.setContent("\n\n支付金额："+amt+"\n请提醒顾客解锁手机碰一下支付或扫码支付\n支付结果等待中...");
                               gotoPay();
                            }
                        });
                        //按钮不可点击
                        dialogPay.setUnenabledOk();
                        dialogPay.setContent("\n\n支付金额："+amt+"\n请提醒顾客解锁手机碰一下支付或扫码支付\n支付结果等待中...");
                        gotoPay();
                    }
                }
            }

            // Each push makes a new order number and sale code, so a re-push never reuses the last
            // order; snPay is set only on this path.
            private void gotoPay() {

                orderNumTypeA = AppBaseData.getInstance().getTenantId()
                        + AppBaseData.getInstance().getPosCode()
                        + SntpTimeManager.getInstance().getSystemTime();
                ContentValues cv = new ContentValues();
                cv.put("saleCode", BaseUtil.genarateTradeBillCode());
                cv.put("pCode", payment.getPayment_code());
                cv.put("authCode", "");
                cv.put("fee", amt);
                cv.put("orderNum", orderNumTypeA);
                cv.put("goodsJson", "");
                cv.put("snPay", true);
                pay(cv, orderNumTypeA, amt, payment, dialogPay, type, give, rowsBean);
            }
        });

        // With no code given, the dialog waits for a scanner and pays from its callback; with a
        // code, way A is selected and payment starts at once.
        if (BaseUtil.isNull(authCode)) {
            //获取焦点，开启监听扫码枪
            dialogPay.defaultChoose();
            dialogPay.setOnScanFinishCallback(code -> checkHZFScanCode(payUserId, "", payment, code, amt, type, give, orderNumTypeA, rowsBean));
        }else {
            //已有付款码
            dialogPay.selectTypeA();
            //调用支付
            checkHZFScanCode(payUserId, "", payment, authCode, amt, type, give, orderNumTypeA, rowsBean);
        }
        // Cancel branches on the chosen way inside cancel().
        dialogPay.setOnClickCancel(v -> {
            LogUtil.I("【点击取消】");
            cancel(payUserId, authCode, amt, payment, "", type, give);

        });
        // The OK handler is bound only if way C is not selected at this point; way C sets its own
        // re-push handler when chosen.
        if (!dialogPay.getTypeCView().isSelected()){
            dialogPay.setOnClickOk(v -> {
                LogUtil.I("【点击确定】");
                // The OK button acts on way B's QR step when way B is active, and on way A's
                // transaction status otherwise.
                if (dialogPay.isTypeB()) {
                    handleTypeBOk(amt, type, give, rowsBean, payment);
                } else {
                    handleTypeAOk();
                }
            });
        }
        dialogPay.setScanOnClick(v -> {
            // Sunmi devices scan through SunmiDeviceService, and Imin opens CameraActivity with
            // request code 200. ESY15P1 scans through the Elo camera callback.
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(activity);
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(activity, CameraActivity.class);
                activity.startActivityForResult(intent, 200);
            } else if (DeviceUtil.isESY15P1()) {
                EloPrinter eloPrinter = EloPrinter.getManager();
                // The callback removes itself on the first code, so one openCam yields at most one
                // payment; the pay itself is posted to the UI handler.
                eloPrinter.setCallBackCode(code -> {
                    eloPrinter.setCallBackCode(null);
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dialogPay.setContent(ApplicationUtil.getApp1().getString(R.string.current_paying_waiting));
                            dialogPay.setTransStatus(3);
                            ContentValues cv = new ContentValues();
                            cv.put("saleCode", BaseUtil.genarateTradeBillCode());
                            cv.put("pCode", payment.getPayment_code());
                            cv.put("authCode", code);
                            cv.put("fee", amt);
                            cv.put("orderNum", orderNumTypeA);
                            cv.put("goodsJson", "");
                            cv.put("payUserId", payUserId);
                            pay(cv, orderNumTypeA, amt, payment, dialogPay, type, give, rowsBean);
                        }
                    });
                });
                eloPrinter.openCam();
            }
        });
        //注册PYP扫码监听
        PYPUtil.getInstance().setPypCallback(new PYPCallback() {
            @Override
            public void onFinish(String code) {
                List<View> floatingViews = FloatingWindowManager.getFloatWindowViewByToken(ApplicationUtil.getCurrentActivity());
                boolean curFlowViewIsPayDialog = false;
                // A PYP code is used only when the topmost floating window belongs to dialogPay;
                // codes that arrive while another dialog is on top are logged and dropped.
                if (!floatingViews.isEmpty()) {
                    int curFlowViewIndex = floatingViews.size() - 1;
                    View curFlowView = floatingViews.get(curFlowViewIndex);
                    if (BaseUtil.isViewInDialogByWindowToken(curFlowView, dialogPay)) {
                        curFlowViewIsPayDialog = true;
                    }
                }
                if (!curFlowViewIsPayDialog) {
                    //不是惠支付弹窗
                    LogUtil.I("条码：" + code + "丢掉 不是惠支付弹窗");
                    return;
                }
                checkHZFScanCode(payUserId, "", payment, code, amt, type, give, orderNumTypeA, rowsBean);
            }
        });
        //触发nfc接口
        PYPUtil.getInstance().nfcTransfer(amt);
    }


    private void cancel(String payUserId, String authCode, double amt, Payment payment, String goodsJson, int type, double give) {
        // Face payment is switched off on the IOT device first, when IotUtil reports success.
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendFacePayment(false);
        }
        if (dialogPay.isTypeB()) {
            handleTypeBCancel();
        } else {
            //typeA 点击取消
            handleTypeACancel(payUserId, authCode, payment, amt, orderNumTypeA, goodsJson, type, give);
        }
        // Runs for both ways, after the way-specific handling.
        cancelNfc();
    }
    private void typeB(double amt, Payment payment, int type, double give, OnceCardBean.JsonMapBean.RowsBean rowsBean, String goodsJson) {
        //检查副屏是否开启
        if (PresentationWrapper.getInstance().getRemotePresentation() == null) {
            LogUtil.E("副屏未开启!");
            popScreenErrDialog("副屏未开启，无法显示收款码");
            return;
        }
        if (dialogPay.getcPayStatus() == 3) {
            DialogShowManager.show("已扫描付款码,请先取消支付订单,再切换收款方式!", getContext());
            return;
        }
        if (dialogPay.getTypeCView().isSelected() && dialogPay.getcPayStatus() == 3) {
            popSwitchCDialog(orderNumTypeA,payment, amt, false);
           }else {
            // Transaction status 3, set when a scanned or pushed payment starts, means way A must
            // be cancelled through a confirm dialog before the QR is made.
            if (dialogPay.getTransStatus() == 3) {
                popSwitchA2BDialog(payment, amt, type, give, rowsBean, orderNumTypeA, goodsJson);
            } else {
                dialogPay.selectTypeB();
                qrScanned(amt, payment, type, give, rowsBean, dialogPay);
                // With voice enabled, play type 1 plays the recorded prompt and play type 2 speaks
                // it by TTS.
                if (AppBaseData.getInstance().isPlayPaymentVoice()){
                    if (AppBaseData.getInstance().getPlayType()==1){
                        VoiceComponent.with(ApplicationUtil.getApp()).playPaymentCandB(true);
                    }else if (AppBaseData.getInstance().getPlayType()==2){
                        TTSUtils.getInstance().ttsSpeak("请扫码支付");
                    }
                }
            }
        }
    }

    /**
     * Confirming cancels any third-party payment and closes the SN order. Whether or not the close
     * succeeds, it selects way A or way B and clicks it so that way's normal handler runs.
     */
    private void popSwitchCDialog(String orderNum, Payment payment, double amt, boolean isTypeA) {
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setCancelText("继续查询");
        tipDialog.setOKText("重新支付");
        tipDialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认更换请点击【重新支付】将撤销当前订单");
        tipDialog.setOnClickOk(v -> {
            LogUtil.I("【重新支付】A2B");
            tipDialog.dismiss();
            //撤销支付
            ThirdPayUtil.cancelPay();
            //撤销完成后切换收款方式
            snCloseOrder(orderNum, amt, new CtrlTask.ICtrlResp() {
                @Override
                public void onSuccess(CtrlResult result) {
                    if (isTypeA) {
                        dialogPay.selectTypeA();
                        dialogPay.getTypeAView().performClick();
                    } else {
                        dialogPay.selectTypeB();
                        dialogPay.getTypeBView().performClick();
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult result) {
                    if (isTypeA) {
                        dialogPay.selectTypeA();
                        dialogPay.getTypeAView().performClick();
                    } else {
                        dialogPay.selectTypeB();
                        dialogPay.getTypeBView().performClick();
                    }
                }
            });
        });
    }

    //二维码，点击 typeB按钮
    private void qrScanned(double amt, Payment payment, int type, double give, OnceCardBean.JsonMapBean.RowsBean rowsBean, HzfWayChooseDialog dialog) {
        // A new order code is made on each call, including every automatic refresh, so an expired
        // QR is never reused.
        String orderCode = AppBaseData.getInstance().getTenantId() +
                AppBaseData.getInstance().getPosCode() +
                SntpTimeManager.getInstance().getSystemTime();
        // The field is replaced, so the OK, cancel and switch handlers always see the newest
        // session.
        qr = new QrScanned();
        QrScanned.ReceiptQRParam param = new QrScanned.ReceiptQRParam();
        param.setAccountCode("");
        // The amount is turned into text through makeFieldAmount before it is sent.
        String amtstr = ContextUtil.makeFieldAmount(String.valueOf(amt));
        LogUtil.I("amtstr: " + amtstr);
        param.setAmount(amtstr);
        param.setEmpCode(AppBaseData.getInstance().getEmpCode());

        param.setGoodsInfo("销售商品");
        param.setOrderCode(orderCode);
        param.setSaleCode("");
        param.setPosCode(AppBaseData.getInstance().getPosCode());
        param.setTitle("二维码收款");
        param.setOwnGoodsJson("");
        String publicIp = AppBaseData.getInstance().getPublicIp();
        // The public IP from AppBaseData is used when set; otherwise the device's own IP from
        // NetworkUtils.
        param.setUserIp(BaseUtil.isNull(publicIp) ? NetworkUtils.getIPAddress(true) : publicIp);
        param.setGoodsJson("");

        dialog.setContent("正在生成收款二维码，请稍等...");
        qr.startCreate(param, new QrScanned.QrProcess() {
            @Override
            public void createQrSuc(Bitmap bitmap) {
                LogUtil.I("create qr suc");
                //在副屏展示二维码
                PresentationWrapper.getInstance().showQRScanImg(bitmap, String.valueOf(amt));
                dialog.setCancelStyle();
                dialog.setContent("收款二维码已生成，请在副屏扫描收款码完成" +
                        "支付");
                //启动定时器
                qr.startTimer();
                //开始启动轮询
                qr.startQuery(param);
            }

            @Override
            public void createQrFail(String errMsg) {
                LogUtil.I("create qr fail");
                // On failure the OK button reads "重新获取"; handleTypeBOk regenerates the QR when the
                // session is at step 2.
                dialog.setContent(String.format("%s,点击【重新获取】刷新收款码", BaseUtil.isNull(errMsg)?"获取收款码链接失败":errMsg));
                dialog.set2BtnStyle();
                dialog.setOKText("重新获取");

            }

            @Override
            public void querySuc(WxAliTradeResult result) {
                LogUtil.I("query qr result success");
                // On a paid result, the payment dialog and any exit prompt close before settling
                // by type, and the QR is then removed from the customer display.
                dialog.dismiss();
                if (curTypeBCancelDialog != null && curTypeBCancelDialog.isShowing()) {
                    curTypeBCancelDialog.dismiss();
                }
                if(type==0){
                    storeMember(payment, give, amt);
                }else if(type==1){
                    buyOnceCard(payment,rowsBean);
                }
                //关闭二维码展示
                PresentationWrapper.getInstance().closeQRScanImg();
            }

            @Override
            public void queryFail(String errMsg) {
                LogUtil.I("query qr result fail");
                dialog.setConfirmStyle();
                dialog.setContent(errMsg);
                //关闭二维码展示
                PresentationWrapper.getInstance().closeQRScanImg();
            }

            @Override
            public void refreshQR() {
                LogUtil.I("refresh qr");
                dialog.setContent("二维码已过有效期，重新生成中...");
                // The runnable is kept in a field so handleTypeBCancel can remove it; it rebuilds
                // the QR after 1500 ms with the same amount and type.
                refreshQrRunnable = () -> qrScanned(amt, payment, type, give, rowsBean, dialog);
                AppHandler.getUIHandler().postDelayed(refreshQrRunnable, 1500L);
            }
        });
    }

    /**
     * A confirm-only TipDialog whose OK button simply closes it.
     */
    private void popScreenErrDialog(String errMsg) {
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setContent(errMsg);
        dialog.setConfirmStyle();
        dialog.setOnClickOk(view -> dialog.dismiss());
    }
    private void typeA(double amt, Payment payment) {
        //已选中C且已扫描付款码，先撤销再切换
        if (dialogPay.getTypeCView().isSelected() && dialogPay.getcPayStatus() == 3) {
            popSwitchCDialog(orderNumTypeA,payment, amt, true);
            return;
        }
        //查状态--> B收款码出来了
        if (qr != null && qr.getQrStep() == 3) {
            popSwitchB2ADialog(amt, false);
            return;
        }
        //销毁生成的二维码
        if (qr != null) {
            qr.destroy();
        }
        PresentationWrapper.getInstance().closeQRScanImg();
        dialogPay.selectTypeA();
        dialogPay.setCancelStyle();
        // Transaction status 4 lets handleTypeACancel close the dialog at once, as long as no push
        // is pending.
        dialogPay.setTransStatus(4);
        dialogPay.setContent("交易金额" + amt + "元，请使用扫码枪扫描付款码");
        if (AppBaseData.getInstance().isPlayPaymentVoice()){
            if (AppBaseData.getInstance().getPlayType()==1){
                VoiceComponent.with(ApplicationUtil.getApp()).playPaymentBandC(true);
            }else if (AppBaseData.getInstance().getPlayType()==2){
                TTSUtils.getInstance().ttsSpeak("请出示付款码");
            }
        }

    }

    /**
     * OK only closes the dialog at status 1, set by pay() on failure, or at status 6; any other
     * status ignores it.
     */
    private void handleTypeAOk() {
        int status = dialogPay.getTransStatus();
        if (status == 1 || status == 6) {
            dialogPay.dismiss();
        }
    }

    /**
     * At step 2, where QR creation failed, OK builds a new QR; at step 6 it closes the dialog.
     * Other steps and a missing session are ignored.
     */
    private void handleTypeBOk(double amt, int type, double give, OnceCardBean.JsonMapBean.RowsBean rowsBean, Payment payment) {
        if (qr == null) {
            LogUtil.E("qr object is null,return");
            return;
        }
        int step = qr.getQrStep();
        LogUtil.I("qr step :" + step);
        if (step == 2) {
            LogUtil.I("重新获取二维码收款码连接");
            qr.destroy();
            qrScanned(amt, payment, type, give, rowsBean, dialogPay);
        } else if (step == 6) {
            qr.destroy();
            if (dialogPay != null) {
                dialogPay.dismiss();
            }
        }
    }

    private void handleTypeACancel(String payUserId, String authCode, Payment payment, double amt, String orderNumTypeA, String goodsJson, int type, double give) {
        int status = dialogPay.getTransStatus();
        int cPayStatus = dialogPay.getcPayStatus();
        LogUtil.I("点击取消，status:" + status);
//        A等待支付,c需要请求取消支付
        if ((status == 4&&cPayStatus!=3) || status == 1) {
            dialogPay.dismiss();
        } else if (status == 3 || cPayStatus == 3) {
            WarningDialog warningDialog = new WarningDialog(getContext());
            warningDialog.show();
            curCancelDialog = warningDialog;
            warningDialog.setOnClickCancel(v -> {
                //防止出现 连点取消
                if (ButtonUtils.isFastDoubleClick(2000)) {
                    LogUtil.w("重复点击");
                    return;
                }
                warningDialog.dismiss();
                dialogPay.dismiss();
                //请求取消支付
                ThirdPayUtil.cancelPay();

                // The SN order is closed only when the device has an SN code.
                if (!BaseUtil.isNull(AppBaseData.getInstance().getSnCode())){
                    snCloseOrder(orderNumTypeA,amt,null);
                }
                if (!FlavorUtil.isHSJ()){
                    LogUtil.I("点击[重新支付]");
                    // Recharges (type 0) are recorded as order type 1 and once cards (type 1) as
                    // order type 2; HSJ skips this record.
                    int orderType = type == 0 ? 1 : 2;
                    saveTheAbandonedOrder(payment, orderNumTypeA, amt, give,orderType, membership==null?0: membership.getId());
                }
            });
            warningDialog.setOnClickOk(v -> {
                LogUtil.I("点击[继续查询]");
                warningDialog.dismiss();
            });
        }
    }

    /**
     * Builds a SalesAndPayment with trans status 9 and stores the order number in its extra JSON
     * under "orderNo".
     */
    private void addUnknownPayment(String orderCode, double amt, Payment payment) {
        SalesAndPayment salesAndPayment = new SalesAndPayment();
        salesAndPayment.setPayment_code(payment.getPayment_code());
        salesAndPayment.setPayment_name(payment.getPayment_name());
        salesAndPayment.setPos_payment_id(payment.getId());
        salesAndPayment.setVoucher(payment.getVoucher());
        salesAndPayment.setTransStatus(9);
        salesAndPayment.setAmount(amt);
        salesAndPayment.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
        try {
            JSONObject extra = new JSONObject();
            extra.put("orderNo", orderCode);
            salesAndPayment.setExtraInfo(extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫码枪支付
     */
    private void checkHZFScanCode(String payUserId, String goodsJson, Payment payment, final String code, double amt, int type, double give, String orderNumTypeA, OnceCardBean.JsonMapBean.RowsBean rowsBean) {
        dialogPay.setContent(ApplicationUtil.getApp1().getString(R.string.current_paying_waiting));
        dialogPay.setTransStatus(3);
        ContentValues cv = new ContentValues();
        cv.put("saleCode", BaseUtil.genarateTradeBillCode());
        cv.put("pCode", payment.getPayment_code());
        cv.put("authCode", code);
        cv.put("fee", amt);
        cv.put("orderNum", orderNumTypeA);
        cv.put("goodsJson", goodsJson);
        cv.put("payUserId", payUserId);
        pay(cv, orderNumTypeA, amt, payment, dialogPay, type, give, rowsBean);
    }

    /**
     * Acts on the current QR step. Steps 0, 2, 5 and 6 close the dialog and destroy the session;
     * steps 1 and 3 ask first; step 8 also removes any pending refresh. Other steps do nothing.
     */
    private void handleTypeBCancel() {
        if (qr == null) {
            LogUtil.E("qr object is null,return");
            return;
        }
        int step = qr.getQrStep();
        LogUtil.I("qr step :" + step);
        if (step == 0) {
            if (dialogPay != null) {
                dialogPay.dismiss();
            }
            qr.destroy();
        } else if (step == 2) {
            if (dialogPay != null) {
                dialogPay.dismiss();
            }
            qr.destroy();
        } else if (step == 1 || step == 3) {
            TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认退出请点击【退出支付】自动撤销当前订单");
            tipDialog.setOKText("退出支付");
            tipDialog.setCancelText("继续查询");
            curTypeBCancelDialog = tipDialog;
            //退出支付
            tipDialog.setOnClickOk(v -> {
                LogUtil.I("【B点击退出支付】");
                tipDialog.dismiss();
                // The step is read before destroy and stopQuery, because those calls may change it
                // and the cancel decision depends on the step at the moment of exit.
                int stepNow = qr.getQrStep();

                //销毁创建页面
                qr.destroy();
                //销毁查询
                qr.stopQuery();
                //撤销订单
                if (stepNow != 5) {
                    qr.startCancel();
                }
                //关闭二维码展示
                PresentationWrapper.getInstance().closeQRScanImg();
                if (dialogPay != null) {
                    dialogPay.dismiss();
                }
            });
            //继续查询
            tipDialog.setOnClickCancel(v -> {
                LogUtil.I("【B点击继续查询】");
                tipDialog.dismiss();
            });
        } else if (step == 5 || step == 6) {
            //销毁
            if (dialogPay != null) {
                dialogPay.dismiss();
            }
            qr.destroy();
        } else if (step == 8) {
            qr.destroy();
            //关闭二维码展示
            PresentationWrapper.getInstance().closeQRScanImg();
            if (dialogPay != null) {
                dialogPay.dismiss();
            }
            if (refreshQrRunnable != null) {
                AppHandler.getUIHandler().removeCallbacks(refreshQrRunnable);
            }
        }
    }

    /**
     * Confirming stops the QR session, cancels its order and any other third-party payment, clears
     * the display, then clicks way C or way A to run that way's own handler.
     */
    private void popSwitchB2ADialog(double amt, boolean isTypeC) {
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setCancelText("继续查询");
        tipDialog.setOKText("重新支付");
        tipDialog.setContent("正在查询支付结果，如顾客扣款成功请点击【继续查询】，确认更换请点击【重新支付】自动撤销当前订单");
        tipDialog.setOnClickOk((v) -> {
            LogUtil.I("【重新支付】B2A");
            tipDialog.dismiss();
            if (qr != null) {
                qr.destroy();
                qr.stopQuery();
                qr.startCancel();
            }
            //关闭二维码展示
            PresentationWrapper.getInstance().closeQRScanImg();
            //撤销其他支付
            ThirdPayUtil.cancelPay();
            if (isTypeC) {
                dialogPay.getTypeCView().performClick();
            } else {
                dialogPay.getTypeAView().performClick();
            }
        });
    }

    /**
     * Confirming selects way B, cancels the third-party payment, closes the SN order and runs
     * startCancel for the original order, then starts a new QR for way B.
     */
    private void popSwitchA2BDialog(Payment payment, double amt, int type, double give, OnceCardBean.JsonMapBean.RowsBean rowsBean, String orgOrderNum, String goodsInfo) {
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setCancelText("继续查询");
        tipDialog.setOKText("重新支付");
        tipDialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认更换请点击【重新支付】将撤销当前订单");
        tipDialog.setOnClickOk(v -> {
            LogUtil.I("【重新支付】A2B");
            tipDialog.dismiss();
            dialogPay.selectTypeB();
            //取消A 再调用B
            //撤销支付
            ThirdPayUtil.cancelPay();
            //SN撤销
            snCloseOrder(orgOrderNum,amt,null);
            //执行取消撤销订单
            startCancel(payment.getPayment_code(), amt, orgOrderNum, goodsInfo);
            //弹窗调用B方式
            qrScanned(amt, payment, type, give, rowsBean, dialogPay);
        });
    }

    /**
     * Runs on a worker. If the SN cancel fails, the order is saved as an unknown HZF trade so it
     * is not lost; itf may be null, as the callers above pass it.
     */
    public void snCloseOrder(String orderNumTypeA, double amt,CtrlTask.ICtrlResp itf) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                if (!ThirdPayUtil.snCancel(orderNumTypeA).isSuccess()){
                    ThirdPayUtil.saveUnknowTradeInfo(0,
                            BaseUtil.genarateTradeBillCode(), "HZF", amt,
                            orderNumTypeA, "");
                }
                return null;
            }
        },itf).exec();
    }

    /**
     * A blocking dialog with OK disabled until ThirdPayUtil.startCancel answers; either answer
     * sets status 6, which is the only state in which OK closes it.
     */
    private void startCancel(String pCode, double amt, String orgOrderNum, String goodsInfo) {
        final TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setConfirmStyle();
        dialog.setTransStatus(5);
        dialog.setContent("正在撤销中。。。。");
        dialog.setUnenabledOk();
        dialog.setOnClickOk(v -> {
            if (dialog.getTransStatus() == 6) {
                //撤销流程结束
                dialog.dismiss();
            }
        });
        ThirdPayUtil.startCancel(0, "", pCode, amt, orgOrderNum, goodsInfo, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                dialog.setenabledOk();
                dialog.setTransStatus(6);
                dialog.setContent("支付已撤销，请重新支付");

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                dialog.setenabledOk();
                dialog.setTransStatus(6);
                dialog.setContent("撤销失败，已记录订单信息，请重新支付");
            }
        });

    }


    /**
     * Only ZFB NFC devices get this: a "pop" operation on the cashier page with amount 0, sent
     * through BPaaS.
     */
    private void cancelNfc(){
        if(AppBaseData.getInstance().isZFBNfcDevice()){
            Bundle bundle = new Bundle();
            bundle.putString("bpaasExecutor", "nfc");
            // IPC超时设为-1
            bundle.putLong("__bpaas_ipc_timeout__", -1L);
            bundle.putString("page", "cashier");
            bundle.putString("operateType", "pop");
            JSONObject params = new JSONObject();
            try {
                params.put("amount", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putString("params", params.toString());

            BPaaSApi.getInstance().startBPaaSService("YOUR_BPAAS_APP_ID", "BPaaSCashier",
                    bundle, new BPaaSCallback() {
                        @Override
                        public void onResponse(BPaaSResponse response) {
                            // The reply is inspected only when both the outer and inner codes
                            // equal 1000.
                            if (response.getCode() == 1000) {
                                Bundle subBundle = response.getResult().getBundle("result");
                                int code = subBundle == null ? 0 : subBundle.getInt("code");
                                if (code == 1000) {
                                    String extInfo = subBundle.getString("extInfo");
                                }
                            }
                        }

                        @Override
                        public void onEvent(String eventId, String operateType, Bundle data) {
                        }
                    });

        }
    }

    /**
     * typeA or typeC 【重新支付】
     */
    private void optWxClickCancel(int type, double amt, double give, final Payment payment, OnceCardBean.JsonMapBean.RowsBean rowsBean, String order_num) {
        // Status 4 closes at once. Status 3 asks whether to abandon the payment, and abandoning
        // records it as order type 1 for a recharge or 2 for a once card. Other statuses do
        // nothing.
        int status = dialogPay.getTransStatus();
        LogUtil.I("点击[取消],status:" + status);
        if (status == 4) {
            dialogPay.dismiss();
        } else if (status == 3) {

            //点击取消出现选择重新支付或者继续查询
            WarningDialog warningDialog = new WarningDialog(getContext());
            warningDialog.show();
            curCancelDialog = warningDialog;
            warningDialog.setOnClickCancel(view -> {
                LogUtil.I("点击[重新支付]");
                warningDialog.dismiss();
                dialogPay.dismiss();
                ThirdPayUtil.cancelPay();
                int orderType = type == 0 ? 1 : 2;
                saveTheAbandonedOrder(payment, order_num, amt, give, orderType, membership==null?0: membership.getId());
            });
            warningDialog.setOnClickOk(v -> {
                LogUtil.I("点击[继续查询]");
                warningDialog.dismiss();
            });
        }
    }

    /**
     * 保存未完成的充值或购买订单
     *
     * @param orderType 1: 充值类型 2: 购买类型
     */
    private void saveTheAbandonedOrder(Payment p, String orderNumber, double amount_charge, double amount_give, int orderType, long vipId) {
        // The order is converted by DataConverterUtils and uploaded as JSON through UploadUtil's
        // async call, so it does not block the UI.
        AbnormalTradeInfo entity = DataConverterUtils.consAbnormalChuZhiInfo(p, orderNumber, amount_charge, amount_give, orderType, vipId);
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        UploadUtil.asyncUploadAbnormalTradeInfo(json, false);
    }

    /**
     * @param type   0为储值，1为购买次卡
     */
    private void pay(ContentValues cv, String orderNum, double amt, Payment payment, HzfWayChooseDialog dialog, int type, double give, OnceCardBean.JsonMapBean.RowsBean rowsBean) {

        // An earlier pay() that is still waiting blocks this one, so a second scan or tap cannot
        // start a duplicate charge.
        if (isPay) {
            LogUtil.E("正在支付中，避免重复点击");
            return;
        }
        ThirdPayUtil.asyncPayNoLoading(cv, new CtrlTask.ICtrlResp<WxAliTradeResult>() {
            @Override
            public void onSuccess(CtrlResult<WxAliTradeResult> result) {
                // Success resets the flag, closes the dialogs, resets status to 0 and records
                // orderNum, then settles by type: 0 stores value, 1 buys the once card.
                isPay = false;
                if (dialog != null) {
                    dialog.dismiss();
                    dialog.setTransStatus(0);
                }
                if (curCancelDialog != null && curCancelDialog.isShowing()) {
                    curCancelDialog.dismiss();
                }
                orderNumber = orderNum;
                if (type == 0) {
                    //储值
                    storeMember(payment, give, amt);
                } else if (type == 1) {
                    //购买
                    buyOnceCard(payment, rowsBean);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxAliTradeResult> result) {
                isPay = false;
                String errMsg = result.getRespMsg();
                // A cancelled result leaves the dialog as it is. Other failures set status 1,
                // which lets OK or cancel close it, and re-enable OK.
                if (dialog != null && !result.isCannceled()) {
                    dialog.setTransStatus(1);
                    dialog.setContent(result.getRespMsg() + getContext().getString(R.string.please_charge_again));
                    if (dialogPay != null) {
                        // Way C asks for a re-push with the OK button; the other ways switch to
                        // confirm style.
                        if (dialogPay.getTypeCView().isSelected()) {
                            dialogPay.setContent(errMsg + " 请点击【重新推单】按钮再次发起支付");
                        } else {
                            dialog.setConfirmStyle();
                        }
                        dialogPay.setenabledOk();
                    }

                    if (curCancelDialog != null && curCancelDialog.isShowing()) {
                        curCancelDialog.dismiss();
                    }
                }
            }
        });
        // The flag is raised right after the async call is issued, and the callbacks clear it when
        // the payment ends.
        isPay = true;
    }

    /**
     * The transaction message from the Sunmi hand-pay dialog becomes the order number, then the
     * result is settled by type; failure and unknown results only update the dialog text.
     */
    private void payBySunmiHand(int type, double amt, Payment payment, double give, OnceCardBean.JsonMapBean.RowsBean rowsBean) {
        SunmiHandPayDialog dialog = new SunmiHandPayDialog(getContext());
        dialog.setAmt(amt);
        dialog.show();
        dialog.setCancelStyle();
        dialog.setTitle(payment.getPayment_name());
        dialog.setContent("交易金额" + amt + "元，请刷脸付款");
        dialog.setItf(new BaseTransInterface() {
            @Override
            public void onTransSuccess(String msg) {
                dialog.dismiss();
                orderNumber = msg;
                if (type == 0) {
                    //储值
                    storeMember(payment, give, amt);
                } else if (type == 1) {
                    //购买
                    buyOnceCard(payment, rowsBean);
                }
            }

            @Override
            public void onTransFail(String errMsg) {
                dialog.setContent(errMsg);
            }

            @Override
            public void onTransUnknown(String msg) {
                dialog.setContent(msg);
            }
        });
    }


    /**
     * 会员储值
     */
    private void storeMember(Payment payment, double giveMoneyInfo, double chongzhiMoney) {
        if (payment.getVoucher()) {
            double voucherCount = payment.getVoucherCount();
            // A voucher payment must cover the amount: for example a voucher worth 50 cannot fund
            // a recharge of 100, so a dialog explains and nothing is sent.
            if (voucherCount < chongzhiMoney) {
                DialogShowManager.show(String.format("%s支付方式为代金券类型,面值为%s元,不足以储值,请选择其他支付方式进行储值", payment.getPayment_name(), voucherCount), getContext());
                return;
            }
        }
        double payAmount = chongzhiMoney;
        // The card number and the amount, as text, are written onto the shared Payment object
        // before it is passed on.
        payment.setCardCode(membership.getCardNo());
        payment.setPayAmount(payAmount + "");
        VipRechargeInfo vipRechargeInfo = new VipRechargeInfo();

        vipRechargeInfo.setRechargeamount(chongzhiMoney);
        VipRechargeInfo.RechargegiftBean rechargegift;
        // Only HSJ with a chosen plan that has a benefit group builds the gift lists; otherwise
        // the recharge carries no gift.
        if (FlavorUtil.isHSJ()&&hsjVipGiveInfo != null && hsjVipGiveInfo.getData() != null && hsjVipGiveInfo.getData().getBenefitgroup()!=null){
            // The amount sent then includes the give money, for example 100 paid plus 20 given
            // becomes 120, as set through MathUtils.refinedCaculationAdd.
            chongzhiMoney = MathUtils.refinedCaculationAdd(chongzhiMoney, giveMoneyInfo);
            int planid = hsjVipGiveInfo.getData().getPlanid();
            rechargegift = new VipRechargeInfo.RechargegiftBean();
            List<VipRechargeInfo.RechargegiftBean.CouponinfoBean> couponinfo = new ArrayList<>();
            List<VipRechargeInfo.RechargegiftBean.ScoreinfoBean> scoreinfo = new ArrayList<>();
            List<VipRechargeInfo.RechargegiftBean.AmountinfoBean> amountinfo = new ArrayList<>();
            List<VipRechargeInfo.RechargegiftBean.PrivilegeinfoBean> privilegeinfo = new ArrayList<>();
        rechargegift.setPlanid(planid);
            for (int i = 0; i< hsjVipGiveInfo.getData().getBenefitgroup().size(); i++){
            HsjVipGiveInfo.DataBean.BenefitgroupBean benefitgroupBean =  hsjVipGiveInfo.getData().getBenefitgroup().get(i);
            List<HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean> benefitinfo = benefitgroupBean.getBenefitinfo();
            for (int ii = 0; ii<benefitinfo.size(); ii++){
                HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean benefitinfoBean = benefitinfo.get(ii);
                String isCheck = benefitgroupBean.getIsCheck();
                // Groups whose isCheck is "0" or empty are skipped item by item, so only checked
                // groups contribute. Each item goes into one of four lists by its pretype.
                if ("0".equals(isCheck) || TextUtils.isEmpty(isCheck)){
                    continue;
                }
                String pretype = benefitinfoBean.getPretype();
                double pretotal = benefitinfoBean.getPretotal();
                int serialno = benefitinfoBean.getSerialno();
                String premode = benefitinfoBean.getPremode();
                if ("0".equals(pretype)){
                    //积分
                    VipRechargeInfo.RechargegiftBean.ScoreinfoBean e = new VipRechargeInfo.RechargegiftBean.ScoreinfoBean();
                    e.setScore(pretotal);
                    e.setSerialno(serialno);
                    scoreinfo.add(e);
                }
                if ("1".equals(pretype)){
                    //金额
                    VipRechargeInfo.RechargegiftBean.AmountinfoBean e = new VipRechargeInfo.RechargegiftBean.AmountinfoBean();
                    // Premode "0" and "1" both copy pretotal into the amount; any other premode
                    // leaves the amount unset but still adds the entry.
                    if ("0".equals(premode)){
                        e.setAmount(pretotal);
                    } else if ("1".equals(premode)){
                        e.setAmount(pretotal);
                    }
                    e.setSerialno(serialno);
                    amountinfo.add(e);
                }
                if ("2".equals(pretype)){
                    //券
                    VipRechargeInfo.RechargegiftBean.CouponinfoBean e =   new  VipRechargeInfo.RechargegiftBean.CouponinfoBean();
                    e.setSerialno(serialno);
                    couponinfo.add(e);
                }
                if ("3".equals(pretype)){
                    //权益
                    VipRechargeInfo.RechargegiftBean.PrivilegeinfoBean e = new VipRechargeInfo.RechargegiftBean.PrivilegeinfoBean(serialno);
                    privilegeinfo.add(e);
                }
            }
        }
            rechargegift.setScoreinfo(scoreinfo);
            rechargegift.setAmountinfo(amountinfo);
            rechargegift.setCouponinfo(couponinfo);
            rechargegift.setPrivilegeinfo(privilegeinfo);
            vipRechargeInfo.setRechargegift(rechargegift);

        }
        hsjAddMemberInfo.setVipRechargeInfo(vipRechargeInfo);
        // 子支付方式
        ArrayList<VipPayInfo> listVip=new ArrayList<>();
        VipPayInfo childItem=new VipPayInfo();
        childItem.setPaycode(payment.getPayment_code());
        childItem.setPayname(payment.getPayment_name());
        childItem.setPayaccount("");
        // The child payment line carries chongzhiMoney, which for an HSJ plan already includes the
        // give money added above.
        childItem.setPayamount(chongzhiMoney);
        listVip.add(childItem);
        hsjAddMemberInfo.setVipPayInfo(listVip);
        // 到期日期
        hsjAddMemberInfo.setEndDate(showTime.getText().toString().trim());

        if (FlavorUtil.isHSJ()){
            // HSJ sends give as 0 because the give money has already been folded into the amount.
            giveMoneyInfo = 0.0;
        }

        TipDialog storingDialog = new TipDialog(getContext());
        storingDialog.show();
        storingDialog.setConfirmStyle();
        storingDialog.setContent(getContext().getString(R.string.recharging_is_in_progress));
        storingDialog.setOnClickOk(view -> storingDialog.dismiss());
        // The amounts are copied into effectively final locals for the callback, which records
        // them if the recharge fails.
        double levelMoney = chongzhiMoney;
        double giveMoney = giveMoneyInfo;
        MemberAction.cPosMemberStore(true, hsjAddMemberInfo,payment, membership, giveMoney, levelMoney, orderNumber, new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult result) {
                refreshMember();
                storingDialog.setContent(getContext().getString(R.string.recharge_successful));
            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                // Response code -10 shows the no-store-permission message and records nothing; any
                // other failure records an abandoned recharge of order type 1.
                if (result.getRespCode() == -10) {
                    storingDialog.setContent(getContext().getString(R.string.no_store_auth));
                } else {
                    storingDialog.setContent(getContext().getString(R.string.recharge_fail));
                    saveTheAbandonedOrder(payment,orderNumber,levelMoney,giveMoney,1,membership==null?0: membership.getId());
                }
            }
        });
    }

    //会员刷新
    private void refreshMember() {
        // HSJ reloads the member by card number and other flavors by id. The new data goes to the
        // member dialog, the wallet dialog and the activity, and this dialog closes in every case.
        MemberAction.queryVipById(FlavorUtil.isHSJ()?membership.getCardNo():membership.getId() + "", null, new CtrlTask.ICtrlResp<Membership>() {
            @Override
            public void onSuccess(CtrlResult<Membership> result) {
                membership = result.getData();
                if (memberInfoDialog != null) {
                    memberInfoDialog.setMembership(membership);
                }
                if (customDialog != null) {
                    customDialog.updateMemWallet(membership.getWallet_balance(), membership.getDeposit());
                }
                if (activity!=null){
                    activity.refreshMemberInfo(membership.getId(),membership);
                }
                dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Membership> result) {
                dismiss();
            }
        });
    }

    /**
     * These views are bound in onCreate; the give watcher checks them for null because it can fire
     * before they are bound.
     */
    private RecyclerView storeList;
    private TextView store_title;
    private TextView editText_member_give_jf;
    private TextView editText_member_give_coupons;
    private TextView textView_member_give_jf;
    private TextView textView_member_give_coupons;



    /**
     * HSJ gets no formatting or gift lookup. Otherwise both amount fields are kept to at most two
     * decimals, no leading zero before a digit and at most 9999999.999, and a change in pay
     * schedules the gift lookup.
     */
    private void addTextListener(EditText editText, EditText editTextGive) {
//        edittext 监听
//        1、第一位为0的话，第二位必须是.
//        2、小数点后最多输入两位数,超出2位不能输入
//        3、金额不能超过上限
        if (FlavorUtil.isHSJ()) {
            LogUtil.D("惠商+不存在储值赠送方案");
            return;
        }
        // Each correction of the give text detaches mTextWatcherGiveMoney while it writes, so a
        // formatting fix alone does not clear the gift points and coupons.
        editTextGive.addTextChangedListener(new TextWatcher() {
            private int digits = 2;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString().trim();
                if (temp.contains(".")) {
                    //判断小数点后只能输入两位
                    if ((s.length() - 1 - temp.indexOf(".")) > digits) {
                        s = temp.subSequence(0, temp.indexOf(".") + digits + 1);
                        //更新
                        editTextGive.removeTextChangedListener(mTextWatcherGiveMoney);
                        editTextGive.setText(s);
                        editTextGive.setSelection(s.length());
                        editTextGive.addTextChangedListener(mTextWatcherGiveMoney);
                    }
                }
                //将输入 .  自动转为  0.
                if (".".equals(temp)) {
                    s = "0" + s;
                    editTextGive.removeTextChangedListener(mTextWatcherGiveMoney);
                    editTextGive.setText(s);
                    editTextGive.setSelection(2);
                    editTextGive.addTextChangedListener(mTextWatcherGiveMoney);
                }
                //判断是不是 0 开头的数字，第一位是0但第二位不是.不能输入
                if (temp.startsWith("0") && (temp.length() > 1) && !".".equals(temp.substring(1, 2))) {
                    editTextGive.removeTextChangedListener(mTextWatcherGiveMoney);
                    editTextGive.setText(s.subSequence(0, 1));
                    editTextGive.setSelection(1);
                    editTextGive.addTextChangedListener(mTextWatcherGiveMoney);
                }
                try {
                    //设置一下最大金额
                    String numberString = s.toString();
                    // Above the cap, the last typed character is removed, for example "99999999"
                    // becomes "9999999". Text that does not parse, such as "", is only logged.
                    if (Double.parseDouble(numberString) > 9999999.999) {
                        AppHandler.showUIToast(getContext().getString(R.string.input_price_max_please_input));
                        String substring = numberString.substring(0, numberString.length() - 1);
                        editTextGive.removeTextChangedListener(mTextWatcherGiveMoney);
                        editTextGive.setText(substring);
                        editTextGive.setSelection(substring.length());
                        editTextGive.addTextChangedListener(mTextWatcherGiveMoney);
                    }
                } catch (NumberFormatException e) {
                    LogUtil.w("format fail", e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Unlike the give watcher, corrections here rewrite the text with the watcher still
        // attached. The nested call sees the corrected text and schedules the lookup with it.
        editText.addTextChangedListener(new TextWatcher() {
            private int digits = 2;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.D("run this onTextChanged");
                String temp = s.toString().trim();
                if (temp.contains(".")) {
                    //判断小数点后只能输入两位
                    if ((s.length() - 1 - temp.indexOf(".")) > digits) {
                        s = temp.subSequence(0, temp.indexOf(".") + digits + 1);
                        //更新
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //将输入 .  自动转为  0.
                if (".".equals(temp)) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                //判断是不是 0 开头的数字，第一位是0但第二位不是.不能输入
                if (temp.startsWith("0") && (temp.length() > 1) && !".".equals(temp.substring(1, 2))) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    // Returning after a rewrite leaves the lookup to the nested call made by
                    // setText, so it never runs with the uncorrected text.
                    return;
                }
                try {
                    //设置一下最大金额
                    String numberString = s.toString();
                    if (Double.parseDouble(numberString) > 9999999.999) {
                        AppHandler.showUIToast(getContext().getString(R.string.input_price_max_please_input));
                        String substring = numberString.substring(0, numberString.length() - 1);

                        editText.setText(substring);
                        editText.setSelection(substring.length());
                        return;
                    }
                } catch (NumberFormatException e) {
                    LogUtil.w("format fail", e);
                }

                // A selected once card fixes the price, so no store-gift lookup runs for it.
                if (onceCardAdapter != null && onceCardAdapter.getSelectedItem() != null) {
                    return;
                }
//                获取赠送信息
                String chongzhiMoney = editText.getText().toString().trim();
                monitorEdit(chongzhiMoney);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private Runnable runnable;

    /**
     * Debounces the lookup: each change cancels the pending one and reschedules it 800 ms later.
     * For example typing "1", "10", "100" quickly queries only "100".
     */
    private void monitorEdit(String chongzhiMoney) {

        if (runnable != null) {
            AppHandler.getUIHandler().removeCallbacks(runnable);
            LogUtil.D("充值金额: "+chongzhiMoney);
        }
        runnable = () -> queryGivenMoney(chongzhiMoney);
        AppHandler.getUIHandler().postDelayed(runnable, 800L);
    }

    /**
     * 计算是否满足优惠
     *
     * @param chongzhiMoney 充值金额
     */
    private void queryGivenMoney(String chongzhiMoney) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<StoreBean.DataBean.RowsBean>() {
            @Override
            public CtrlResult<StoreBean.DataBean.RowsBean> doWork() {
                StoreBean.DataBean.RowsBean data = null;
                try {
                    data = MemberAction.caluteGiftData(Double.parseDouble(chongzhiMoney), message, membership);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return CtrlResult.createSuccessResult(data);
            }
        }, new CtrlTask.ICtrlResp<StoreBean.DataBean.RowsBean>() {
            @Override
            public void onSuccess(CtrlResult<StoreBean.DataBean.RowsBean> result) {
                StoreBean.DataBean.RowsBean data = result.getData();
                if (data != null) {
                    double preGive = data.getPresentLimit();
                    if (preGive > 0) {
                        // The give money is written first with its watcher detached; the points
                        // and coupons written next are therefore not cleared by it.
                        editTextGive.removeTextChangedListener(mTextWatcherGiveMoney);
                        editTextGive.setText(preGive + "");
                        editTextGive.addTextChangedListener(mTextWatcherGiveMoney);
                    } else {
                        editTextGive.setText("");
                    }
                    if (data.getGiftScore() > 0) {
                        editText_member_give_jf.setText(BaseUtil.removeUselessZeroAfterDot(data.getGiftScore()));
                    }else{
                        editText_member_give_jf.setText( "");
                    }
                    if (!BaseUtil.isNull(data.getGiftCouponsNames())) {
                        editText_member_give_coupons.setText(BaseUtil.removeUselessZeroAfterDot(data.getGiftCouponsNames()));
                    }else{
                        editText_member_give_coupons.setText( "");
                    }
                }else{
                    // Without a matching row, all three gift fields are cleared.
                    editTextGive.setText("");
                    editText_member_give_jf.setText( "");
                    editText_member_give_coupons.setText( "");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<StoreBean.DataBean.RowsBean> result) {

            }
        }).exec();
    }



    private String lastGiveShow = "";

    /**
     * The event time of the last key release other than Escape or Enter, used to tell a fast Enter
     * apart from one pressed by hand.
     */
    private long mEventTime = 0;

    //赠送金额改变时清空赠送积分和赠送券
    private final TextWatcher mTextWatcherGiveMoney = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (FlavorUtil.isHSJ()) {
                return;
            }
            LogUtil.I("mTextWatcherGiveMoney afterTextChanged: "+s.toString());
            if (editText_member_give_jf!=null){
                editText_member_give_jf.setText("");
            }
            if (editText_member_give_coupons!=null){
                editText_member_give_coupons.setText("");
            }
        }

    };



    /**
     * 设置扫码枪扫到的付款码
     */
    public void setSunmiScan(String code) {
        if (!TextUtils.isEmpty(code)&&dialogPay!=null&&dialogPay.isShowing()){
            dialogPay.setSunmiScan(code);
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        LogUtil.D("EditMemberStored : "+event.toString());
        final int keyCode = event.getKeyCode();
        final int action = event.getAction();
        // Escape closes on key release and is consumed on both press and release.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if(action == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_UP) {
                long time = event.getEventTime();
                // An Enter released less than 10 ms after the previous key is consumed without
                // confirming, and the time resets to 0. For example keys released at 5000 ms and
                // 5006 ms.
                if(time - mEventTime < 10){
                    mEventTime = 0;
                    return true;
                }
                if (null != btnOk) {
                    btnOk.performClick();
                }
            }
            return true;
        }
        // Records the release time of every other key before normal dispatch.
        if(action == KeyEvent.ACTION_UP) {
            mEventTime = event.getEventTime();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        // A gift lookup still queued is removed so it cannot run after the dialog has closed.
        super.dismiss();
        if(null != runnable) {
            AppHandler.getUIHandler().removeCallbacks(runnable);
        }
    }
}
