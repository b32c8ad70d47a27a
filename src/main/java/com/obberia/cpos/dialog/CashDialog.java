package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.HsjCouponinfos;
import com.obberia.bean.HsjVipGiveInfo;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.CashAdapter;
import com.obberia.cpos.adapter.CashierPayListAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.util.BaseUtil;
import com.obberia.util.ScannerUtilV2;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashDialog extends BaseDialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, MemberRefreshCallback, View.OnFocusChangeListener {
    /**
     * Set only by the public constructors, through the two-argument one.
     */
    private WeakReference<PosMainActivity> weakReference;
    public void setPosSaleTemp(PosSaleTemp posSaleTemp) {
        mPosSaleTemp = posSaleTemp;
    }
    private PosSaleTemp mPosSaleTemp;
    private TextView receiveView;
    private TextView lingQianView;
    private TextView unpaidView;
    private TextView discountView;
    private TextView zhaoling;
    private View view_line1;
    private View view_line2;
    private View view_title;
    private TagFlowLayout list_pay;
    private ImageView image_switch_open_box;
    private ImageView image_switch_show_guider;
    private LinearLayout ll_guide;
    private LinearLayout ll_index;
    private LinearLayout ll_memo;
    private ImageView image_switch_show_memo;
    private ImageView image_switch_show_index;
    private LinearLayout ll_change;
    private EditText ed_zk_1;
    private EditText ed_zk_2;
    private EditText ed_zk_3;
    private EditText ed_zk_4;
    private TextView tv_add_guider;
    private EditText ed_lj_1;
    private EditText ed_lj_2;
    private EditText ed_lj_3;
    private EditText ed_lj_4;
    private LinearLayout ll_show_tang;
    private Button btn_change_change;
    private RelativeLayout rl_quick_zdzk;
    private Button btn_all_to_store;
    private TextView tv_input_to_store;
    private ImageView image_switch_show_audio_money;
    private ImageView image_switch_show_audio;
    private CheckBox cb_enable_tang;
    private CheckBox cb_enable_pack;
    private CheckBox cb_enable_take_out;
    private View tv_custom_index;
    private View tv_show_index;
    private ImageView image_switch_open_change;
    private ImageView image_switch_gj;
    private RelativeLayout rl_settings;
    private ImageView textView_close_settings;
    private ImageView textView_settings;
    private TextView tv_guide;
    private TextView tv_add_memo;
    private AppCompatTextView tv_tang;
    private AppCompatTextView tv_pack;
    private AppCompatTextView tv_take_out;
    private TextView tv_add_index;
    private TextView tv_add_index_name;
    private TextView tv_member_name;
    private TextView textViewTotal;
    private TextView textViewDate;
    private TextView textViewPayment;
    private TextView amtEditText;
    private TextView tv_member_money;
    private TextView tv_member_jifen;
    private TextView tv_zero;
    private CheckBox textViewMLBtn;
    private ImageView imgLogout;
    private TextView tv_member_login;
    private TextView tv_member_phone;
    private LinearLayout applyView;
    private TextView cashbillShow;
    GridView gridView;
    private CashAdapter cashAdapter;
    private Payment curSelectedPayment;
    private Spinner spinner_to_print;
    private Spinner spinner_to_store;
    private Spinner spinner_decimals;
    private AppCompatTextView tvNotPrint;
    private AppCompatTextView tvPrint;
    private boolean isSingleMo;
    private boolean isSend;
    private CashierPayListAdapter payAdapter;
    private MemberLoginDialog loginDialog;

    private HaveChooseCashingMessage curCash;
    private StringBuilder numVector = new StringBuilder();
    private Button okBtn;
    private Button mFavBtn;
    private Button mDscBtn;
    private Button mianDanBtn;
    private Button mOpenCashboxView;
    private TextView molingView;
    private HsjVipGiveInfo hsjVipGiveInfo;
    private Map<String, String> mKeyEvent_cash;
    private HsjCouponinfos.DataBean mHsjCouponinfosForUsed;
    private HsjCouponinfos.DataBean mHsjCouponinfosToUse;

    private double discount_amount;

    private List<Payment> payments;
    //参数
    private ConfigBean configBean = BaseUtil.getSaleConfig();
    private double mToStore;
    private double mChangeInput;
    // 收银员允许的最大优惠金额/折扣
    private double empMaxFavor;
    private double empMaxDiscount;
    // 实收金额
    private double orgReal;
    // 退货标志
    private boolean isRefundMode = false;
    private LoadingDialog loadingDialog = null;
    /**
     * Fetched once per dialog instance, when the dialog is built.
     */
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();
    private boolean isManualZero;
    private double orgTrunc;//抹零金额
    private double orgDsc;//金额折扣
    /**
     * Field initializers run after the super constructor returns, so getContext() already yields
     * the context passed in.
     */
    private KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());
    private ScannerUtilV2 scannerUtil = new ScannerUtilV2();

    // 保存实体券
    private HashMap<String, Integer> voucherMap = new HashMap<>();
    private FtrAggPayUtil aggPayUtil;
    private String jfToken;
    private String memberToken;
    private boolean mBooleanShowTang;//标记是否显示堂食外卖自提
    private boolean isBranchList;


    private TextView cashNumber;
    private TextView textView_cash_expend_total;
    private int mPositionChangeToStore;
    private int mPositionChangeZero;
    int num = 0;

    public CashDialog(Context context, int theme) {
        super(context, theme);
        // The context must be a PosMainActivity, or this cast throws ClassCastException. Only a
        // weak reference is held, so an open dialog does not keep the activity from being
        // collected.
        weakReference = new WeakReference<>((PosMainActivity) context);
    }

    public CashDialog(Context context) {
        this(context, R.style.AppCompatFullScreenStyle);
    }

    /**
     * This constructor leaves weakReference null, so a later getWeakReference call on a dialog
     * built here throws NullPointerException.
     */
    protected CashDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Never returns null. It throws RuntimeException once the activity has been collected, so
     * callers need no null check but must not call it after the activity is gone.
     */
    public PosMainActivity getWeakReference() {
        PosMainActivity posMainActivity = weakReference.get();
        if (posMainActivity == null) {
            throw new RuntimeException("posMainActivity null");
        }
        return posMainActivity;
    }

    public void setBranchList(boolean branchList) {
        isBranchList = branchList;
    }

    public void setCurCash(HaveChooseCashingMessage curCash) {
        this.curCash = curCash;
    }

    /**
     * Each of the eight ed_zk_ and ed_lj_ inputs goes through saveSpByView before v is hidden.
     * Adding an input to the settings panel needs a matching call here.
     */
    private void closeSettings(View v) {
        saveSpByView(ed_zk_1);
        saveSpByView(ed_zk_2);
        saveSpByView(ed_zk_3);
        saveSpByView(ed_zk_4);
        saveSpByView(ed_lj_1);
        saveSpByView(ed_lj_2);
        saveSpByView(ed_lj_3);
        saveSpByView(ed_lj_4);
        hideByAnim(v);
    }


}
