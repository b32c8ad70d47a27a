/*
 * Shows a goods grid under two pageable rows of categories, and swaps those rows for an on-screen
 * keyboard search panel while searching. The constructor reads mType and picks the shared
 * GoodsAndCashCenter for "0" or a private one for anything else. init() must run next: it creates
 * the grid adapter, both category pagers, the load-more footer and the center callback, then
 * starts loading through changeGoods(). The callback fills the categories through showInit() or
 * reruns the search. Taps on goods lead to sale, detail or guqing handling by mType, and the
 * visibility of layoutKeyboard is the shared search-mode flag.
 */
package com.obberia.cpos.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.NewScreenBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.BigModeGoodsAdapter;
import com.obberia.cpos.adapter.GoodsAdapter;
import com.obberia.cpos.adapter.NonBigModeGoodsAdapter;
import com.obberia.cpos.adapter.SpinnerArrayCashAdapter;
import com.obberia.cpos.dialog.ColumnsDialog;
import com.obberia.cpos.dialog.CommodityDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.GuqingDialog;
import com.obberia.cpos.dialog.StandardDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.KeyboardUtils;
import com.obberia.cpos.view.CustomGridView;
import com.obberia.cpos.widget.pager_rcv.PageStatusCallback;
import com.obberia.cpos.widget.pager_rcv.PagerRcvAdapter;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsStock;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.backgroundtask.JWebSocketClientThread;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.goods.IGoodsUIViewCallback;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.GsonDataUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts must call setGoodsClick() before goods are tapped or the OK key is pressed, because
 * clickOnSale and onViewClicked use goodsItemClick without a null check. onDestroy() undoes the
 * listener registrations the constructor makes.
 */
public class GoodsViewGroup extends LinearLayout {
    @BindView(R.id.gridView_goods)
    CustomGridView gridViewGoods;
    @BindView(R.id.opt_no_code_goods)
    public TextView noCodeBtn;
    @BindView(R.id.opt_search)
    public TextView quickInputBtn;
    @BindView(R.id.ll_use_ai_mode)
    LinearLayout mLinearLayoutUseAiMode;
    @BindView(R.id.cb_enable_ai_mode)
    CheckBox mCheckBoxAiMode;
    @BindView(R.id.sp_accurate_search)
    public Spinner sp_accurate_search;
    @BindView(R.id.sp_search_type)
    public Spinner sp_search_type;
    @BindView(R.id.sp_accurate_search_keyboard)
    public Spinner sp_accurate_search_keyboard;
    @BindView(R.id.sp_search_type_keyboard)
    public Spinner sp_search_type_keyboard;
    @BindView(R.id.avp_title)
    RecyclerView mAutoFitViewPager;
    @BindView(R.id.imgbtn_pre_page)
    ImageView mImageViewBtnPrePage;
    @BindView(R.id.imgbtn_next_page)
    ImageView mImageViewBtnNextPage;
    @BindView(R.id.avp_title_second_kind)
    RecyclerView mAutoFitViewPagerSecondKind;
    @BindView(R.id.imgbtn_pre_page_second_kind)
    ImageView mImageViewBtnPrePageSecondKind;
    @BindView(R.id.imgbtn_next_page_second_kind)
    ImageView mImageViewBtnNextPageSecondKind;
    @BindView(R.id.keyboard)
    LinearLayout layoutKeyboard;
    @BindView(R.id.ll_keyboard)
    LinearLayout linearLayoutKeyboard;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.editText_guqing)
    EditText etContent;
    @BindView(R.id.btn_one)
    Button btnOne;
    @BindView(R.id.btn_key_down)
    ImageView btnKeyDown;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_two)
    Button btnTwo;
    @BindView(R.id.btn_senven)
    Button btnSenven;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.btn_four)
    Button btnFour;
    @BindView(R.id.btn_eight)
    Button btnEight;
    @BindView(R.id.btn_sub)
    Button btnSub;
    @BindView(R.id.btn_three)
    Button btnThree;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_top)
    Button btnTop;
    @BindView(R.id.btn_five)
    Button btnFive;
    @BindView(R.id.btn_nine)
    Button btnNine;
    @BindView(R.id.btn_xie)
    Button btnXie;
    @BindView(R.id.btn_six)
    Button btnSix;
    @BindView(R.id.btn_zero)
    Button btnZero;
    @BindView(R.id.btn_no_code)
    Button btnNoCode;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_point)
    Button btnPoint;
    @BindView(R.id.btn_Q)
    Button btnQ;
    @BindView(R.id.btn_W)
    Button btnW;
    @BindView(R.id.btn_E)
    Button btnE;
    @BindView(R.id.btn_R)
    Button btnR;
    @BindView(R.id.btn_T)
    Button btnT;
    @BindView(R.id.btn_Y)
    Button btnY;
    @BindView(R.id.btn_U)
    Button btnU;
    @BindView(R.id.btn_I)
    Button btnI;
    @BindView(R.id.btn_O)
    Button btnO;
    @BindView(R.id.btn_P)
    Button btnP;
    @BindView(R.id.btn_A)
    Button btnA;
    @BindView(R.id.btn_S)
    Button btnS;
    @BindView(R.id.btn_D)
    Button btnD;
    @BindView(R.id.btn_F)
    Button btnF;
    @BindView(R.id.btn_G)
    Button btnG;
    @BindView(R.id.btn_H)
    Button btnH;
    @BindView(R.id.btn_J)
    Button btnJ;
    @BindView(R.id.btn_K)
    Button btnK;
    @BindView(R.id.btn_L)
    Button btnL;
    @BindView(R.id.btn_Z)
    Button btnZ;
    @BindView(R.id.btn_X)
    Button btnX;
    @BindView(R.id.btn_C)
    Button btnC;
    @BindView(R.id.btn_V)
    Button btnV;
    @BindView(R.id.btn_B)
    Button btnB;
    @BindView(R.id.btn_N)
    Button btnN;
    @BindView(R.id.btn_M)
    Button btnM;
    @BindView(R.id.btn_shift)
    Button btnShift;
    @BindView(R.id.btn_tab)
    Button btnTab;
    /**
     * Set through setGoodsClick(). Only onNoCodeGoodsClick and the cash-desk refresh callback
     * check it for null.
     */
    private goodsItemClick goodsItemClick;
    /**
     * Created in init() by getAdapterByParam(). Before that it is null, and only setNoKg and
     * memLoginOrOut test for that.
     */
    private GoodsAdapter goodsAdapter;
    private GoodsAndCashCenter center;
    /**
     * After setPrePack, setShevle or setKitMode, at most one of these three flags is true.
     * isPrePack sends loading through center.switchPrepack. isPrePack and isShelves pick the no-kg
     * setting and skip the permission check on sale taps. kitMode only changes the no-code button
     * label.
     */
    private boolean kitMode;
    private boolean isPrePack;
    private boolean isShelves;
    /**
     * Saved settings from BaseUtil.getColumnAndFontSize(). Index 2 is the column count in normal
     * mode and index 3 the font size in both modes. Null means nothing was saved, and onFinish
     * then stores defaults.
     */
    private int[] cols;
    /**
     * Column count to restore after showAIData forces 3 columns. It is set only in normal mode or
     * from the columns dialog, and 0 means there is nothing to restore.
     */
    private int lastCol;
    private RefreshLayout refreshLayout;
    private PagerRcvAdapter<GoodsKind> mFitPagerAdapter;
    private PagerRcvAdapter<GoodsKind> mFitPagerAdapterSecondKind;
    /**
     * The current first-level and second-level kinds. selectedSecGk is null when the head kind has
     * no second level, and both are passed together to center.getCategoryGoods, while load-more
     * uses the second-level kind when set, otherwise the head kind.
     */
    private GoodsKind selectedHeadGk;
    private GoodsKind selectedSecGk;
    private ConfigBean configBean;
    private String mType = "0";//0:销售页面 1:果蔬编码 2:估清

    /**
     * Cached copy of AppBaseData's accurate-search flag, refreshed only by initAccurateSearch().
     * Spinner position 1 maps to true.
     */
    private boolean mAccurateSearch;
    private PosMainActivity posMainActivity;
    /**
     * Index of the selected search type. Both search-type spinners share it, and it is saved to
     * AppBaseData and preferences.
     */
    private int mPositionSearch;
    /**
     * Last AI result list copied in by showAIData. getHit() reports a hit only when it holds
     * exactly one goods. Each keyboard search, OK press and exit from search mode clears it.
     */
    private List<Goods> mGoodsList = new ArrayList<>();
    private String taskId;
    /**
     * Whether letter keys type upper case. The btn_top key flips it through setCaps(isCaps).
     */
    boolean isCaps;

    public boolean ismAccurateSearch() {
        return mAccurateSearch;
    }

    public GoodsViewGroup(Context context) {//调用一个带两个参数的构造函数
        this(context, null);
    }

    public GoodsViewGroup(Context context, AttributeSet attrs) {//调用一个带三个参数的构造函数
        this(context, attrs, 0);
    }

    /**
     * The context must be a PosMainActivity, because it is cast below for the keyboard-state
     * listener. The styled attribute at index 0 sets mType before anything else reads it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public GoodsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Goods); //获取属性值
        if (typedArray != null) {
            mType = typedArray.getString(0);
            typedArray.recycle();
        }
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.layout_goods, this, true);
        ButterKnife.bind(this, view);
        // The onEventMainThread handlers receive events only under this flavor. onDestroy
        // unregisters under the same check, so the two checks must stay paired.
        if (FlavorUtil.isHSJ()) {
            EventBus.getDefault().register(this);
        }
        // Type "0" uses the app-wide center singleton. Every other type gets a fresh instance of
        // its own.
        if ("0".equals(mType)) {
            center = GoodsAndCashCenter.i();
        } else {
            center = new GoodsAndCashCenter();
        }
        // Type "0" shows the quick-search button, the keyboard panel and the other panel, and
        // shows the no-code button unless the flavor check holds. Other types hide all four.
        if ("0".equals(mType)) {
            if (FlavorUtil.isHSJ()){
                noCodeBtn.setVisibility(GONE);
            }else {
                noCodeBtn.setVisibility(VISIBLE);
            }
            quickInputBtn.setVisibility(VISIBLE);
            layoutKeyboard.setVisibility(VISIBLE);
            layoutMh.setVisibility(VISIBLE);
        } else {
            noCodeBtn.setVisibility(GONE);
            quickInputBtn.setVisibility(GONE);
            layoutKeyboard.setVisibility(GONE);
            layoutMh.setVisibility(GONE);
        }
        // Inflating this view inside any other activity throws ClassCastException here.
        posMainActivity = (PosMainActivity) context;
        KeyboardUtils.addKeyboardStateListener(posMainActivity, new KeyboardUtils.OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardShow() {
                System.out.println("键盘已弹出");
            }

            @Override
            public void onKeyboardHide() {
                System.out.println("键盘已关闭，已自动重置焦点");
            }
        });
        // Both helpers work on etContent, which ButterKnife.bind has already filled.
        initEditTextTextWatcher();
        initKeyBoardControl();
    }

    /**
     * Debounces the keyboard search. Each edit cancels the pending search, and afterTextChanged
     * schedules a new one 500 ms later with the trimmed text. Typing 1, 2 and 3 within half a
     * second of each other therefore runs one search for "123", and refreshSearch ignores it
     * unless the keyboard panel is showing.
     */
    private void initEditTextTextWatcher() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    etContent.setSelection(s.length());// 设置光标在最后
                }
                // The text is captured now, so later edits do not change what this queued search
                // looks for. The runnable is kept in searchRunnable so that onTextChanged and
                // onDestroy can cancel it.
                String content = s.toString().trim();
                searchRunnable = () -> refreshSearch(content);
                handler.postDelayed(searchRunnable, SEARCH_DELAY);
            }
        });
    }

    private static final long SEARCH_DELAY = 500; // 延迟时间，单位毫秒
    /**
     * The handler runs on the main looper, so the queued search touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable searchRunnable;

    /**
     * Turns off the system input method on focus so the in-layout keyboard is the default input.
     * Every touch on etContent is consumed, so a tap only focuses it and puts the cursor at the
     * end instead of where the finger landed. The system keyboard still appears when the
     * surrounding row is clicked, through an explicit showSoftInput request.
     */
    private void initKeyBoardControl() {
        etContent.setShowSoftInputOnFocus(false);
        etContent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                etContent.requestFocus();
                if (etContent.getText() != null) {
                    etContent.setSelection(etContent.getText().length());// 设置光标在最后面
                }
            }
            return true; // 返回 true 表示事件已处理
        });
        linearLayoutKeyboard.setOnClickListener(v -> {
            etContent.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Null until init() runs.
     */
    public GoodsAdapter getGoodsAdapter() {
        return goodsAdapter;
    }

    /**
     * 更新删除
     */
    public void onEventMainThread(String[] t) {
        // Delivered by EventBus only while the view is registered under the flavor check. Only a
        // first element of "1005" acts: it re-posts SyncFin and shows a toast. An empty array
        // throws on t[0], and the catch swallows it.
        try {
            if ("1005".equals(t[0])) {
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.SyncFin));
                AppHandler.showUIToast("已更新删除商品!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Mouse-wheel input works like the pull-up footer. A downward scroll (negative
        // AXIS_VSCROLL) asks the center for more goods of the second-level kind, or of the head
        // kind when none is selected. The grid is reloaded only if loadMore reports new goods.
        // Every pointer scroll, upward ones included, is consumed by returning true.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0
                && event.getAction() == MotionEvent.ACTION_SCROLL) {
            // 鼠标滚轮向下滚动时加载更多
            if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0F) {
                GoodsKind k = selectedSecGk;
                boolean bPrentCall = k == null;
                boolean bFreshMore;
                if (bPrentCall) {
                    bFreshMore = center.loadMore(selectedHeadGk);
                } else {
                    bFreshMore = center.loadMore(selectedSecGk);
                }
                refreshLayout.finishLoadMore(true);
                if (bFreshMore) {
                    goodsAdapter.setData(center.getCategoryGoods(selectedHeadGk, selectedSecGk));
                }
            }
            return true;
        }
        return super.onGenericMotionEvent(event);
    }


    /**
     * 设置包装页面
     */
    public void setPrePack(boolean isForcePlafrom) {
        // The argument becomes isPrePack and the other two mode flags are cleared. When the flavor
        // check is false, both no-code buttons read R.string.no_goods, as in init().
        kitMode = false;
        isShelves = false;
        isPrePack = isForcePlafrom;
        if (FlavorUtil.isHSJ()) {
            noCodeBtn.setVisibility(View.GONE);
            btnNoCode.setVisibility(View.GONE);
        } else {
            noCodeBtn.setVisibility(View.VISIBLE);
            btnNoCode.setVisibility(View.VISIBLE);
            noCodeBtn.setText(getContext().getString(R.string.no_goods));
            btnNoCode.setText(getContext().getString(R.string.no_goods));
        }
    }

    /**
     * 设置上架页面
     */
    public void setShevle() {
        // Shelves mode hides both no-code buttons whatever the flavor. Like pre-pack, it lets sale
        // taps skip the permission check.
        kitMode = false;
        isPrePack = false;
        isShelves = true;
        noCodeBtn.setVisibility(View.GONE);
        btnNoCode.setVisibility(View.GONE);
    }

    /**
     * Applies the current mode: the no-kg flag is set on the adapter first, then goods are loaded
     * for that mode.
     */
    public void switchIds() {
        setNoKg();
        changeGoods();
    }

    /**
     * 切换商品
     */
    private void changeGoods() {
        // Pre-pack loads through switchPrepack and ignores mType. Every other mode hands mType to
        // the center before checking promotions and loading. Neither path touches the grid
        // directly.
        LogUtil.D("********pre: " + isPrePack);
        if (isPrePack) {
            center.switchPrepack();
        } else {
            center.setType(mType);
            center.checkPromtionAndLoadGoods(false);
        }
    }

    private void setNoKg() {
        // Does nothing before init() creates the adapter. Kit mode and plain sale mode leave the
        // adapter's current no-kg value untouched.
        if (goodsAdapter == null) return;
        if (isPrePack) {
            goodsAdapter.setNoKg(BaseUtil.isNoKgInPrepack());
        } else if (isShelves) {
            goodsAdapter.setNoKg(BaseUtil.isNoKgInShelve());
        }
    }

    /**
     * The CtrlTask work step looks up the goods' details by code. A null goods becomes an error
     * result, which the empty failure handler drops. On success it re-posts SyncFin, sends the
     * goods' socket message back through the WebSocket client when one is set, and shows a toast.
     */
    public void onEventMainThread(Goods g) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                if (g == null) {
                    return CtrlResult.createErrorResult("");
                }
                return CtrlResult.createSuccessResult(new GoodsDB(getContext())
                        .selectDetailsByTrueGoodsCode(g.getGoods_code()));
            }
        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.SyncFin));
                String socketmsg = g.getSocketMsg();
                if (!BaseUtil.isNull(socketmsg)) {
                    JWebSocketClientThread.getInstance().sendCallback(socketmsg);
                }
                AppHandler.showUIToast("商品已更新!");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
            }
        }).exec();
    }

    /**
     * 卡券多包装等页面
     */
    public void setKitMode() {
        // The no-code label becomes R.string.ls_goods. init(), showKeyboard() and showAIData()
        // re-derive the label from kitMode, so the flag has to be set before they run.
        isShelves = false;
        isPrePack = false;
        kitMode = true;
        if (FlavorUtil.isHSJ()) {
            noCodeBtn.setVisibility(View.GONE);
            btnNoCode.setVisibility(View.GONE);
        } else {
            noCodeBtn.setVisibility(View.VISIBLE);
            btnNoCode.setVisibility(View.VISIBLE);
            noCodeBtn.setText(getContext().getString(R.string.ls_goods));
            btnNoCode.setText(getContext().getString(R.string.ls_goods));
        }
    }

    /**
     * 初始化组件
     */
    public void init() {
        // Can run more than once, as hideKeyboard() does. Each run rebuilds the grid adapter, both
        // pager adapters and their listeners, re-registers the center callback and starts a fresh
        // load. It also leaves search mode by hiding the keyboard panel and showing both category
        // rows. Config is read first because getAdapterByParam and the double-tap handler both
        // read configBean.
        reSetConfig();
        if (FlavorUtil.isHSJ()) {
            noCodeBtn.setVisibility(View.GONE);
            btnNoCode.setVisibility(View.GONE);
        } else if (kitMode) {
            noCodeBtn.setText(getContext().getString(R.string.ls_goods));
            btnNoCode.setText(getContext().getString(R.string.ls_goods));
        } else {
            noCodeBtn.setText(getContext().getString(R.string.no_goods));
            btnNoCode.setText(getContext().getString(R.string.no_goods));
        }
        layoutMh.setVisibility(VISIBLE);
        layoutKeyboard.setVisibility(GONE);
        mAutoFitViewPager.setVisibility(VISIBLE);
        mImageViewBtnPrePage.setVisibility(VISIBLE);
        mImageViewBtnNextPage.setVisibility(VISIBLE);
        mAutoFitViewPagerSecondKind.setVisibility(VISIBLE);
        mImageViewBtnPrePageSecondKind.setVisibility(VISIBLE);
        mImageViewBtnNextPageSecondKind.setVisibility(VISIBLE);

        // Must come before the spinner setup at the end, which turns mAccurateSearch into the
        // initial spinner position.
        initAccurateSearch();
        goodsAdapter = getAdapterByParam();
        goodsAdapter.setType(mType);
        setNoKg();
        goodsAdapter.setGoodShow(configBean.getGoodsVisible());
        gridViewGoods.setAdapter(goodsAdapter);

        //一级大类
        mFitPagerAdapter = new PagerRcvAdapter<>(new GoodsViewKindsPagerRcvImpl());
        // Both category rows use six columns. setRows below gives one row when the system config's
        // classShow is 0 and two for any other value.
        int columns = 6;
        mFitPagerAdapter.setColumns(columns);
        mAutoFitViewPager.setAdapter(mFitPagerAdapter);
        // The arrow buttons are disabled on the first and last pages as the adapter reports them.
        mFitPagerAdapter.setOnPageStatusCallback(new PageStatusCallback() {
            @Override
            public void onIsFirstPage(boolean isFirstPage) {
                mImageViewBtnPrePage.setEnabled(!isFirstPage);
            }

            @Override
            public void onIsLastPage(boolean isLastPage) {
                mImageViewBtnNextPage.setEnabled(!isLastPage);
            }
        });
        mImageViewBtnPrePage.setOnClickListener(view -> mFitPagerAdapter.scrollToPreviousPage());
        mImageViewBtnNextPage.setOnClickListener(view -> mFitPagerAdapter.scrollToNextPage());

        //二级大类
        mFitPagerAdapterSecondKind = new PagerRcvAdapter<>(new GoodsViewKindsPagerRcvImpl());
        mFitPagerAdapterSecondKind.setColumns(columns);
        mAutoFitViewPagerSecondKind.setAdapter(mFitPagerAdapterSecondKind);
        mFitPagerAdapterSecondKind.setOnPageStatusCallback(new PageStatusCallback() {
            @Override
            public void onIsFirstPage(boolean isFirstPage) {
                mImageViewBtnPrePageSecondKind.setEnabled(!isFirstPage);
            }

            @Override
            public void onIsLastPage(boolean isLastPage) {
                mImageViewBtnNextPageSecondKind.setEnabled(!isLastPage);
            }
        });

        if (BaseUtil.getSystemConfig().getClassShow() == 0) {
            mFitPagerAdapter.setRows(1);
            mFitPagerAdapterSecondKind.setRows(1);
        } else {
            mFitPagerAdapter.setRows(2);
            mFitPagerAdapterSecondKind.setRows(2);
        }
        mImageViewBtnPrePageSecondKind.setOnClickListener(view -> mFitPagerAdapterSecondKind.scrollToPreviousPage());
        mImageViewBtnNextPageSecondKind.setOnClickListener(view -> mFitPagerAdapterSecondKind.scrollToNextPage());

        // Found by id rather than bound. The load-more handler mirrors onGenericMotionEvent: it
        // asks for the next batch of the current second-level kind, or of the head kind when there
        // is none, and resets the grid only when loadMore reports new goods.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            GoodsKind k = selectedSecGk;
            boolean bPrentCall = k == null;
            boolean bFreshMore;
            if (bPrentCall) {
                bFreshMore = center.loadMore(selectedHeadGk);
            } else {
                bFreshMore = center.loadMore(selectedSecGk);
            }
            refreshLayout.finishLoadMore(true);
            if (bFreshMore) {
                goodsAdapter.setData(center.getCategoryGoods(selectedHeadGk, selectedSecGk));
            }
        });
        //关闭下拉刷新
        refreshLayout.setEnableRefresh(false);
        //设置 Footer 为 球脉冲
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));

        // The center uses this callback to hand back finished loads, promotion changes, cash-desk
        // refreshes and errors.
        center.setGoodsUIViewCallback(new IGoodsUIViewCallback() {
            @Override
            public void onFinish(boolean noResetSelectKind) {
                LogUtil.D("商品信息加载完成");
                // A visible keyboard panel means a search is in progress, so the current text is
                // searched again instead of resetting the categories. Otherwise showInit keeps or
                // resets the kind selection according to noResetSelectKind.
                if (layoutKeyboard.getVisibility() == View.VISIBLE) {
                    refreshSearch(etContent.getText().toString());
                } else
                    showInit(noResetSelectKind);
                // When no column settings were saved, the current column count minus two is stored
                // as the column position, with 8 as the size position. A grid showing 6 columns
                // saves (4, 8); one showing 1 column saves (0, 8) after the clamp.
                if (cols == null) {
                    LogUtil.D("grid cols:" + gridViewGoods.getNumColumns());
                    int i = gridViewGoods.getNumColumns() - 2;
                    BaseUtil.saveCols(i < 0 ? 0 : i, 8);
                }
                updatePresent();
                // A member already attached to the current sale is applied again, so the adapter
                // and the center pick it up after the load.
                HaveChooseCashingMessage m = MyResManager.getInstance().theCashingMessage;
                if (m != null && m.getMs() != null) {
                    LogUtil.D("*******goodsviewgroup mem login");
                    memLoginOrOut(m.getMs());
                }
            }

            @Override
            public void onRefreshGoodsView() {
                // Recomputes promotion info on the goods the grid already holds and redraws them,
                // without replacing the list.
                List<Goods> lastVisibleGoodsWithIndex = goodsAdapter.getGoodsList();
                center.resetPromGoodsInfo(lastVisibleGoodsWithIndex);
                center.setScreenGoodsPromInfo(lastVisibleGoodsWithIndex);
                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRefreshCashDeskView() {
                // The host or its cash desk view may be absent; in that case the refresh is only
                // logged.
                if (goodsItemClick == null || goodsItemClick.getCashDeskViewGroup() == null) {
                    LogUtil.E("goodsItemClick or getCashDeskViewGroup is null ");
                    return;
                }
                goodsItemClick.getCashDeskViewGroup().refreshGoodsCarAfterMemChange();
            }

            @Override
            public void reportErr(ErrReporter errReporter) {
                DialogShowManager.show(errReporter.getDescription(), getContext());
            }
        });
        // Starts the load after the callback above is in place.
        changeGoods();
        setRecyclerListener();
        refreshAIMode();
        // Position 1 of R.array.accurate_search means accurate search is on.
        int position = mAccurateSearch ? 1 : 0;
        sp_accurate_search.setAdapter(new SpinnerArrayCashAdapter(getContext(), getContext().getResources().getStringArray(R.array.accurate_search), true, R.layout.spinner_item_new));
        sp_accurate_search.setSelection(position, true);
        // A change on the main search row is only mirrored to the keyboard row. The keyboard row's
        // handler passes true, which mirrors the change back and also reruns the current search.
        sp_accurate_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                accurateSearchChange(position, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The stored search type seeds both search-type spinners, and each SpinnerArrayCashAdapter
        // is also given its spinner.
        mPositionSearch = AppBaseData.getInstance().getSearchType();
        SpinnerArrayCashAdapter searchTypeAdapter = new SpinnerArrayCashAdapter(getContext(), getContext().getResources().getStringArray(R.array.search_type), true, R.layout.spinner_item_new);
        sp_search_type.setAdapter(searchTypeAdapter);
        searchTypeAdapter.setSpinner(sp_search_type);
        sp_search_type.setSelection(mPositionSearch, true);
        sp_search_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                searchTypeChange(position, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_accurate_search_keyboard.setAdapter(new SpinnerArrayCashAdapter(getContext(), getContext().getResources().getStringArray(R.array.accurate_search), true, R.layout.spinner_item_new, true));
        sp_accurate_search_keyboard.setSelection(position, true);
        sp_accurate_search_keyboard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                accurateSearchChange(position, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SpinnerArrayCashAdapter searchTypeSpinnerArrayAdapter = new SpinnerArrayCashAdapter(getContext(), getContext().getResources().getStringArray(R.array.search_type), true, R.layout.spinner_item_new, true);
        sp_search_type_keyboard.setAdapter(searchTypeSpinnerArrayAdapter);
        searchTypeSpinnerArrayAdapter.setSpinner(sp_search_type_keyboard);
        sp_search_type_keyboard.setSelection(mPositionSearch, true);
        sp_search_type_keyboard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                searchTypeChange(position, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stores the new type in AppBaseData and preferences, then selects it on the other spinner.
     * mPositionSearch is updated first, so the other spinner's own callback sees no change and
     * stops; this keeps the two spinners from triggering each other. Only a change from the
     * keyboard row (mainSpinner true) reruns the search.
     */
    private void searchTypeChange(int position, boolean mainSpinner) {
        if (mPositionSearch != position) {
            mPositionSearch = position;
            AppBaseData.getInstance().setSearchType(position);
            SharedPreferencesUtil.putInt(getContext(), "search_type", position);
            if (mainSpinner) {
                sp_search_type.setSelection(mPositionSearch);
                refreshSearch(etContent.getText().toString());
            } else {
                sp_search_type_keyboard.setSelection(mPositionSearch);
            }
        }
    }

    /**
     * Position 1 means accurate. The flag is written to preferences and AppBaseData and read back
     * into mAccurateSearch before the other spinner is moved, so that spinner's callback finds no
     * change and returns. For example, switching from fuzzy to accurate on the keyboard row sets
     * the main row to 1 and reruns the search once.
     */
    private void accurateSearchChange(int position, boolean mainSpinner) {
        boolean selection = position == 1;
        if (selection != mAccurateSearch) {
            SharedPreferencesUtil.putBoolean(getContext(), "accurate_search ", selection);
            AppBaseData.getInstance().setAccurateSearch(selection);
            initAccurateSearch();
            if (mainSpinner) {
                sp_accurate_search.setSelection(position);
                refreshSearch(etContent.getText().toString());
            } else {
                sp_accurate_search_keyboard.setSelection(position);
            }
        }
    }

    /**
     * The only place mAccurateSearch is refreshed from AppBaseData.
     */
    private void initAccurateSearch() {
        mAccurateSearch = AppBaseData.getInstance().isAccurateSearch();
        LogUtil.E("mAccurateSearch: " + mAccurateSearch);
    }

    /**
     * 刷新AI模式
     */
    public void refreshAIMode() {
        // The AI row appears only when the "ai_status" preference is true, and its checkbox shows
        // and saves "use_ai_mode". When the row is hidden, getAiModeUsingStatus() reports false
        // whatever the box holds, because it requires the row to be visible.
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false)) {
            mLinearLayoutUseAiMode.setVisibility(VISIBLE);
            boolean useAIMode = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "use_ai_mode", false);
            mCheckBoxAiMode.setChecked(useAIMode);
            mCheckBoxAiMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "use_ai_mode", isChecked);
            });
        } else {
            mLinearLayoutUseAiMode.setVisibility(GONE);
        }
    }

    public void reSetConfig() {
        configBean = BaseUtil.getSaleConfig();
    }


    /**
     * Resets both kind selections to the first entries.
     */
    public void showInit() {
        showInit(false);
    }

    /**
     * A null result from getBigKinds leaves everything as it was, and an empty list clears both
     * rows and the grid. Otherwise the head kind is kept only when noResetSelectKind is true and a
     * kind with the same id is still in the list. If the old head had id 12 and now sits at index
     * 3, index 3 is selected and the pager scrolls to it. In every other case the first kind is
     * selected without scrolling.
     */
    public void showInit(boolean noResetSelectKind) {
        List<GoodsKind> goodsKindList = center.getBigKinds();
        if (goodsKindList != null) {
            if (goodsKindList.isEmpty()) {
                mFitPagerAdapter.clear();
                mFitPagerAdapterSecondKind.clear();
                goodsAdapter.setData(null);
            } else {
                int index = containsKind(goodsKindList, selectedHeadGk);
                boolean move=false;
                if (!noResetSelectKind || selectedHeadGk == null || index == -1)
                    selectedHeadGk = goodsKindList.get(0);
                else {
                    selectedHeadGk = goodsKindList.get(index);
                    move=true;
                }
                mFitPagerAdapter.replaceAllData(goodsKindList);
                mFitPagerAdapter.setSelectedPosition(selectedHeadGk);
                if (move)
                    mFitPagerAdapter.moveToSelectedPosition();
                // Applies the same keep-or-reset rule to the second level and refills the grid.
                changeWithHeadGk(noResetSelectKind);
            }
        }
    }

    /**
     * 是否在goodsKinds包含有selectGoodsKind
     */
    private int containsKind(List<GoodsKind> goodsKinds, GoodsKind selectedGoodsKind) {
        // Returns the index of the first kind whose id matches, or -1 for a null list, a null
        // selection, an empty list or no match.
        int index = -1;
        if (goodsKinds == null || selectedGoodsKind == null || goodsKinds.isEmpty())
            return index;
        for (int i = 0; i < goodsKinds.size(); i++) {
            if (goodsKinds.get(i).getId() == selectedGoodsKind.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * A head kind chosen by the user always restarts at its first second-level kind.
     */
    private void changeWithHeadGk() {
        changeWithHeadGk(false);
    }

    /**
     * A second-level list that contains null is treated as having no second level. The second row
     * is hidden, selectedSecGk is cleared and goods are loaded for the head kind alone. A
     * non-empty list without null shows the row and picks a sub-kind by the same rule as showInit.
     * A null or empty list matches neither branch, so the row and the grid keep what they showed
     * before.
     */
    private void changeWithHeadGk(boolean noResetSelectKind) {
        List<GoodsKind> kinds = center.getSecKinds(selectedHeadGk);
        if (kinds != null && !kinds.contains(null) && !kinds.isEmpty()) {
            mAutoFitViewPagerSecondKind.setVisibility(View.VISIBLE);
            mImageViewBtnPrePageSecondKind.setVisibility(View.VISIBLE);
            mImageViewBtnNextPageSecondKind.setVisibility(View.VISIBLE);
            boolean move=false;
            int index = containsKind(kinds, selectedSecGk);
            if (!noResetSelectKind || selectedSecGk == null || index == -1)
                selectedSecGk = kinds.get(0);
            else {
                selectedSecGk = kinds.get(index);
                move = true;
            }
            mFitPagerAdapterSecondKind.replaceAllData(kinds);
            mFitPagerAdapterSecondKind.setSelectedPosition(selectedSecGk);
            if (move)
                mFitPagerAdapterSecondKind.moveToSelectedPosition();
            List<Goods> lastVisibleGoodsWithIndex = center.getCategoryGoods(selectedHeadGk, selectedSecGk);
            goodsAdapter.setData(lastVisibleGoodsWithIndex);
        } else if (kinds != null && kinds.contains(null)) {
            selectedSecGk = null;
            mAutoFitViewPagerSecondKind.setVisibility(View.GONE);
            mImageViewBtnPrePageSecondKind.setVisibility(View.GONE);
            mImageViewBtnNextPageSecondKind.setVisibility(View.GONE);
            List<Goods> lastVisibleGoodsWithIndex = center.getCategoryGoods(selectedHeadGk, selectedSecGk);
            goodsAdapter.setData(lastVisibleGoodsWithIndex);
        }
    }

    /**
     * 为PagerRcv注册监听器
     */
    private void setRecyclerListener() {
        // Registers the comparators used for the selected state, plus all grid gestures. init()
        // calls this again on every run, replacing the earlier listeners.
        mFitPagerAdapter.setIGeneralDataComparatorImpl(new PagerRcvSelectedImpl());
        // Choosing a head kind resets the second level to its first entry, because
        // changeWithHeadGk() passes false.
        mFitPagerAdapter.setOnPagerRcvItemClickListener(data -> {
            GoodsKind k = data.getT();
            selectedHeadGk = k;
            changeWithHeadGk();
        });

        mFitPagerAdapterSecondKind.setIGeneralDataComparatorImpl(new PagerRcvSelectedImpl());
        // Choosing a sub-kind keeps the head kind and loads goods for the pair.
        mFitPagerAdapterSecondKind.setOnPagerRcvItemClickListener(data -> {
            GoodsKind k = data.getT();
            selectedSecGk = k;
            List<Goods> lastVisibleGoodsWithIndex = center.getCategoryGoods(selectedHeadGk, k);
            goodsAdapter.setData(lastVisibleGoodsWithIndex);
        });

        // Double-tapping the grid opens the columns dialog. Here changeable is the inverse of
        // getAdapterByParam's flag. In big mode (goods visibility 2) the grid auto-fits 160 dp
        // cells, so the dialog runs in big mode and only the font size is applied. In normal mode
        // the chosen column count is also applied and remembered in lastCol.
        gridViewGoods.setOnDoubleEventListener(() -> {
            int num = gridViewGoods.getNumColumns();
            boolean changeable = configBean.getGoodsVisible() != 2;
            ColumnsDialog columnsDialog = new ColumnsDialog(getContext());
            columnsDialog.setAutoFitColumns(num);
            columnsDialog.setBigMode(!changeable);
            columnsDialog.show();
            boolean finalChangeable = changeable;
            columnsDialog.setOnOkClick(view -> {
                columnsDialog.dismiss();
                String column = columnsDialog.getSelectedColumn();
                String size = columnsDialog.getSelectedSize();
                // The font size and the column both come back as strings and are parsed here.
                // saveCols then stores the dialog's selected positions rather than these values.
                goodsAdapter.setFontSize(Float.parseFloat(size));
                if (finalChangeable) {
                    gridViewGoods.setNumColumns(Integer.parseInt(column));
                    lastCol = Integer.parseInt(column);
                }
                goodsAdapter.notifyDataSetChanged();
                BaseUtil.saveCols(columnsDialog.getcPos(), columnsDialog.getsPos());
                // Non-sale types also post reload_cash_change_weight_pos after saving.
                if (!"0".equals(mType)) {
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
                }
            });
        });

        // Routes a tapped goods by mType: sale for "0", the detail dialog for "1" and guqing
        // handling for "2".
        gridViewGoods.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.D("setOnItemClickListener mType: " + mType);
            // Taps closer together than ButtonUtils allows for the key (7777, "G") are dropped and
            // only logged.
            if (ButtonUtils.isSaleDoubleClick(new Pair<>(7777, "G"))) {
                LogUtil.I("goodsview fast click 7777");
                return;
            }
            Goods data = (Goods) parent.getItemAtPosition(position);
            // Under this flavor, goods whose price cannot be opened are cloned. Whatever the sale
            // path changes then lands on the copy, not on the grid's object. If cloning fails, the
            // original is used.
            if (FlavorUtil.isHSJ()
                    && data.getIs_open_price() != 1
            ) {//不可修改商品原始价格
                try {
                    data = (Goods) data.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            LogUtil.I("g: " + data.getIsPackage());
            LogUtil.I("g: " + data.getSaleByPiece());
            switch (mType) {
                case "0": {//点击销售:1.包装商品,2.套餐，3.单品
                    // Pre-pack and shelves taps, and every tap under the flavor, go straight to
                    // the sale. Other sale taps must first pass the logged-in employee check for
                    // permission code 101.
                    if (isPrePack || isShelves) {
                        clickOnSale(data);
                    } else {
                        if (FlavorUtil.isHSJ()) {
                            clickOnSale(data);
                        } else {
                            Goods finalData = data;
                            AuthUtil.checkLoginEmpPermission(101, getContext(), () -> {
                                clickOnSale(finalData);
                            });
                        }
                    }
                }
                break;
                case "1": {//点击果蔬编码: 1.弹出商品详情
                    clickOnGoodsDetail(data);

                }
                break;
                case "2": {//点击估清
                    clickOnGuQing(data);

                }
                break;

            }
        });
    }

    /**
     * True only when the last AI result held exactly one goods. The argument is checked for null
     * but not compared with that goods.
     */
    public boolean getHit(Goods g) {
        return mGoodsList != null && g != null && mGoodsList.size() == 1;
    }

    /**
     * Repeat taps caught by ButtonUtils.isFastDoubleClick(60) are ignored. Goods with to_weigh
     * equal to 1 are refused with R.string.weight_not_sell_out. Goods without child goods go
     * straight to dealGuqing. Otherwise a StandardDialog lists the children, and picking one runs
     * dealGuqing for that child and closes the list.
     */
    private void clickOnGuQing(Goods finalG) {
        if (ButtonUtils.isFastDoubleClick(60)) {
            return;
        }
        if (null != finalG && finalG.getTo_weigh() == 1) {
            String messageNow = getContext().getString(R.string.weight_not_sell_out);
            DialogShowManager.show(messageNow, getContext());
            return;
        }
        List<Goods> sonGoods = null;
        if ((sonGoods = center.getSonGoods(finalG)) == null || sonGoods.isEmpty()) {
            dealGuqing(finalG);
        } else {
            StandardDialog userDialog = new StandardDialog(getContext(), true);
            userDialog.setGoodsList(sonGoods);
            userDialog.show();
            userDialog.setOnGuqingClickCallback(goods -> {
                dealGuqing(goods);
                userDialog.dismiss();
            });
            userDialog.setOnCLickLoginOut(view -> userDialog.dismiss());
        }
    }

    /**
     * Fetches the goods' stock rows by id from PosApi and opens GuqingDialog with them. A failed
     * response, a thrown exception or a lost network connection ends in a toast instead. The
     * dialog's clear button removes the local entry through clearGuqing.
     */
    private void dealGuqing(Goods finalG) {
        new CtrlTask<>(() -> {
            try {
                String result = PosApi.getOrderInfoForPos(finalG.getId() + "");
                GsonDataUtil.CommonJsonData jsonData = GsonDataUtil.getCommonJsonData(result);
                if (jsonData.isSuccess()) {
                    List<GoodsStock> data = new Gson().fromJson(GsonDataUtil.getDataStr(result), new TypeToken<List<GoodsStock>>() {
                    }.getType());
                    return CtrlResult.createSuccessResult(data);
                } else return CtrlResult.createErrorResult(jsonData.getMessage());
            } catch (Exception e) {
                if (!NetworkUtils.isConnected())
                    return CtrlResult.createErrorResult("网络连接异常,请检查网络");
                else
                    return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<List<GoodsStock>>() {
            @Override
            public void onSuccess(CtrlResult<List<GoodsStock>> result) {
                GuqingDialog guqingDialog = new GuqingDialog(getContext(), finalG, result.getData());
                guqingDialog.show();
                guqingDialog.setOnCLickClear(view2 -> clearGuqing(guqingDialog, finalG));
                // Pressing OK does two things. The online field is sent to the server in its own
                // task: "1" with the number when the field is filled, "3" with an empty value when
                // it is blank; the task only shows a toast on failure. The local field is applied
                // at once without waiting for that task: a count such as 5 is added through
                // center.addGuqing, and a blank field clears the entry as the clear button does.
                guqingDialog.setOnCLickOk(view1 -> {
                    //to sync status and num
                    new CtrlTask<>(() -> {
                        String toSetNumber = guqingDialog.getEditTextNumberOnline().getText().toString();
                        if (!TextUtils.isEmpty(toSetNumber)) {
                            try {
                                String result1 = PosApi.setOrderInfoForPos(finalG.getId() + "", "1", toSetNumber);
                                return CtrlResult.createSuccessResult("", result1);
                            } catch (Exception e) {
                                if (!NetworkUtils.isConnected())
                                    return CtrlResult.createErrorResult(getContext().getString(R.string.net_error_please_check_net_connect));
                                else
                                    return CtrlResult.createErrorResult(e.getMessage());
                            }
                        } else {
                            try {
                                String result1 = PosApi.setOrderInfoForPos(finalG.getId() + "", "3", "");
                                return CtrlResult.createSuccessResult("", result1);
                            } catch (Exception e) {
                                if (!NetworkUtils.isConnected())
                                    return CtrlResult.createErrorResult(getContext().getString(R.string.net_error_please_check_net_connect));
                                else
                                    return CtrlResult.createErrorResult(e.getMessage());
                            }
                        }
                    }, new CtrlTask.ICtrlResp<String>() {
                        @Override
                        public void onSuccess(CtrlResult<String> result) {

                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<String> result) {
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    }).exec();
                    String num = guqingDialog.getEditTextNumber().getText().toString();//fill and sell goods or clear
                    if (!TextUtils.isEmpty(num)) {
                        int number = Integer.parseInt(num);
                        center.addGuqing(finalG, number);
                        goodsAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
                    } else {
                        clearGuqing(guqingDialog, finalG);
                    }
                    guqingDialog.dismiss();
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<GoodsStock>> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Opens CommodityDialog for the tapped goods and passes it the head pager's selected kind
     * name. Its finish callback posts reload_cash_change_weight_pos.
     */
    private void clickOnGoodsDetail(Goods finalG) {
        CommodityDialog commodityDialog = new CommodityDialog(getContext());
        commodityDialog.setFinishCallback(() -> {
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
        });
        commodityDialog.setGoods(finalG);
        commodityDialog.setGoodName(mFitPagerAdapter.getSelectedGoodsKind().getCat_name());
        commodityDialog.show();
    }

    /**
     * Clears any search text first; refreshSearch then searches for the empty string only when the
     * keyboard panel is open. The goods then goes to the host through packageOnclick, so
     * setGoodsClick must already have run.
     */
    private void clickOnSale(Goods finalG) {
        LogUtil.I("clickOnSale: name: " + finalG.getGoods_name() + " id: " + finalG.getId());
        etContent.setText("");
        refreshSearch(etContent.getText().toString());
        goodsItemClick.packageOnclick(finalG);
    }

    /**
     * Removes the local entry, closes the dialog, redraws the grid and posts
     * reload_cash_change_weight_pos. It serves both as the clear-button action and as the OK
     * action when the count is blank.
     */
    private void clearGuqing(GuqingDialog guqingDialog, Goods finalG) {
        center.delGuqing(finalG);
        guqingDialog.dismiss();
        goodsAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
    }

    /**
     * Sends the second-screen goods lists to PresentationWrapper only when a remote presentation
     * exists; with none, nothing is loaded.
     */
    private void updatePresent() {
        if (PresentationWrapper.getInstance().getRemotePresentation() != null)
            center.selectSecScreenGoods(new CtrlTask.ICtrlResp<List<List<NewScreenBean>>>() {
                @Override
                public void onSuccess(CtrlResult<List<List<NewScreenBean>>> result) {
                    PresentationWrapper.getInstance().setAllGoods(result.getData());
                }

                @Override
                public void onFailOrCancel(CtrlResult<List<List<NewScreenBean>>> result) {
                    AppHandler.showUIToast(result.getRespMsg());
                }
            });
    }

    /**
     * Clears the center's pending messages, undoes the constructor's registrations and cancels any
     * queued search runnable.
     */
    public void onDestroy() {
        center.getPm().removeMsg();
        if (FlavorUtil.isHSJ()) {
            EventBus.getDefault().unregister(this);
        }
        KeyboardUtils.removeKeyboardStateListener();
        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
    }

    /**
     * Goods visibility 2 selects BigModeGoodsAdapter with auto-fit 160 dp columns; it keeps only
     * the saved font size and leaves lastCol alone. Any other value selects NonBigModeGoodsAdapter
     * with the saved column count and font size, or 4 columns at font 20 when nothing is saved,
     * and records the count in lastCol.
     */
    private GoodsAdapter getAdapterByParam() {
        boolean changeable = configBean.getGoodsVisible() == 2;
        cols = BaseUtil.getColumnAndFontSize();
        GoodsAdapter adapter;
        if (changeable) {
            gridViewGoods.setColumnWidth(ConvertUtils.dp2px(160));
            gridViewGoods.setNumColumns(GridView.AUTO_FIT);
            adapter = new BigModeGoodsAdapter(getContext(), new ArrayList<>());
            if (cols != null) adapter.setFontSize(cols[3]);
        } else {
            adapter = new NonBigModeGoodsAdapter(getContext(), new ArrayList<>());
            if (cols != null) {
                gridViewGoods.setNumColumns(cols[2]);
                adapter.setFontSize(cols[3]);
                lastCol = cols[2];
            } else {
                gridViewGoods.setNumColumns(4);
                adapter.setFontSize(20);
                lastCol = 4;
            }
        }
        return adapter;
    }

    /**
     * Shown outside search mode. It is hidden while the keyboard panel or AI results are up.
     */
    @BindView(R.id.include_mh)
    RelativeLayout layoutMh;

    public void setGoodsClick(goodsItemClick g) {
        goodsItemClick = g;
    }

    /**
     * Works synchronously: the listener receives center.getSonGoods(id) before this method
     * returns.
     */
    public void getSonGoods(int id, SelectGoodsLintener lintener) {
        lintener.selectGoods(center.getSonGoods(id));
    }

    /**
     * A null member means logout. The adapter receives the member only once init() has created it,
     * while the center always receives the login state.
     */
    public void memLoginOrOut(Membership m) {
        boolean isLogin = m != null;
        if (goodsAdapter != null) {
            goodsAdapter.setM(m);
        }
        center.setMember(isLogin);
    }

    /**
     * Redraws the current list without reloading it.
     */
    public void refresh() {
        goodsAdapter.notifyDataSetChanged();
    }

    public void refreshInit() {
        refreshInit(false);
    }

    /**
     * Reruns the center's post-update work with the member state taken from the current sale
     * message, passing noResetSelectKind through, then refreshes the second screen.
     */
    public void refreshInit(boolean noResetSelectKind) {
        HaveChooseCashingMessage m = MyResManager.getInstance().theCashingMessage;
        boolean isLogin = m != null && m.getMs() != null;
        center.doAfterDataUpdate(isLogin, noResetSelectKind);
        updatePresent();
    }

    /**
     * Every debounced or immediate keyboard search ends up here.
     */
    public void searchGoodsOnly(String barCode) {
        center.searChByBarCodeOnly200(barCode);
    }

    /**
     * Restores the remembered column count if something such as showAIData changed it. With
     * lastCol 5 and the grid at 3 columns, the grid goes back to 5; lastCol 0 leaves it alone. A
     * non-null result turns load-more off until hide() or hideKeyboard() turns it back on. A null
     * result shows an empty grid.
     */
    public void showMhSearch(List<Goods> popList) {
        int i = gridViewGoods.getNumColumns();
        if (lastCol != i) {
            if (lastCol != 0)
                gridViewGoods.setNumColumns(lastCol);
        }
        if (popList != null) {
            LogUtil.I("模糊检索结果：" + popList.size());
            refreshLayout.setEnableLoadMore(false);
            goodsAdapter.setData(popList);
        } else {
            LogUtil.I("模糊检索结果：0");
            goodsAdapter.setData(new ArrayList<>());
        }
    }

    /**
     * Adds every goods in the current view to the sale in one go. A head kind with id 0 is refused
     * with R.string.package_not_support_all.
     */
    public void allChooseGoods() {
        if (selectedHeadGk.getId() == 0) {
            DialogShowManager.show(getContext().getString(R.string.package_not_support_all), getContext());
            return;
        }
        LoadingDialog progressBarDialog = new LoadingDialog(getContext(), getContext().getString(R.string.add_goods_loading));
        progressBarDialog.show();
        new CtrlTask<>(() -> {
            List<Goods> choose = new ArrayList<>();
            List<Goods> data = goodsAdapter.getGoodsList();
            // Outside search mode the grid may hold only the batches loaded so far. The whole
            // category of the first goods is therefore read from CashierFunc and used when that
            // list is longer.
            if (!data.isEmpty() && !getSearchMode()) {
                List<Goods> newData = getGoodsByCatId(data.get(0).getCat_id());
                if (newData.size() > data.size()) {
                    data = newData;
                }
            }
            for (int i = 0; i < data.size(); i++) {
                Goods g = data.get(i);
                // Goods with child goods are replaced by their children, and goods without any are
                // added as themselves. is_open_price is saved and put back afterwards, so each
                // goods ends with its original value.
                int openPrice = g.getIs_open_price();
                g.setIs_open_price(0);
                List<Goods> sonGoods = center.getSonGoods(g);
                if (sonGoods == null) {
                    choose.add(g);
                } else {
                    for (int j = 0; j < sonGoods.size(); j++) {
                        Goods temp = sonGoods.get(j);
                        int tempOpenPrice = temp.getIs_open_price();
                        int tempVal = temp.getParentId();
                        temp.setIs_open_price(0);
                        temp.setParentId(1);
                        choose.add(temp);
                        temp.setParentId(tempVal);
                        temp.setIs_open_price(tempOpenPrice);
                    }
                }
                g.setIs_open_price(openPrice);
            }
            // All goods but the last are inserted straight into the cart, then totals and shelf
            // order are recomputed once. The last goes through packageOnclick on the UI thread, so
            // the usual tap handling runs for it. With 5 goods chosen, 4 are inserted directly and
            // the fifth through packageOnclick. The current sale message must exist here.
            if (choose.size() > 0) {
                Goods lastG = choose.get(choose.size() - 1);
                choose.remove(choose.size() - 1);
                HaveChooseCashingMessage retMessage = MyResManager.getInstance().theCashingMessage;
                for (Goods g : choose) {
                    GoodsAndCashCenter.i().insertGoods2CarOnly(retMessage, g, retMessage.getHaveChooseItems());
                }
                GoodsAndCashCenter.i().caculate(null, retMessage);
                GoodsAndCashCenter.i().updateShelvesOrder(retMessage, retMessage.getHaveChooseItems());
                AppHandler.getUIHandler().post(() -> {
                    goodsItemClick.packageOnclick(lastG);
                });
            }
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            // The loading dialog closes whether the task succeeds or fails.
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
            }
        }).exec();
    }

    /**
     * The category id arrives as a string and is parsed as an int here.
     */
    private List<Goods> getGoodsByCatId(String catId) {
        List<Goods> res = new ArrayList<>();
        res = CashierFunc.newInstance().selectGoodsNormalByCidBySort(Integer.parseInt(catId));
        return res;
    }

    public boolean isCaps() {
        return isCaps;
    }

    /**
     * One handler serves the whole in-layout keyboard. Letter keys append their upper or lower
     * form depending on isCaps, and digits and symbols append themselves. btn_shift and btn_tab
     * reach the default branch and do nothing. Every append goes through setText, so the watcher
     * schedules the search.
     */
    @OnClick({R.id.btn_A, R.id.btn_B, R.id.btn_C, R.id.btn_D, R.id.btn_E, R.id.btn_F, R.id.btn_G, R.id.btn_H, R.id.btn_I,
            R.id.btn_J, R.id.btn_K, R.id.btn_L, R.id.btn_M, R.id.btn_N, R.id.btn_O, R.id.btn_P, R.id.btn_Q, R.id.btn_R, R.id.btn_S,
            R.id.btn_T, R.id.btn_U, R.id.btn_V, R.id.btn_W, R.id.btn_X, R.id.btn_Y, R.id.btn_Z, R.id.btn_add, R.id.btn_one, R.id.btn_two,
            R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six, R.id.btn_senven, R.id.btn_eight, R.id.btn_nine, R.id.btn_zero,
            R.id.btn_ok, R.id.btn_point, R.id.btn_sub, R.id.btn_start, R.id.btn_xie, R.id.btn_top, R.id.btn_shift, R.id.btn_tab,
            R.id.btn_delete, R.id.btn_key_down, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_key_down:
            // Focus moves to the outer layout first, so etContent gives it up before the panel is
            // left.
            case R.id.btn_cancel:
                layout.setFocusable(true);
                layout.setFocusableInTouchMode(true);
                layout.requestFocus();
                hideKeyboard();
                break;
            default:
                break;
            case R.id.btn_A:
                setContent("A", "a");
                break;
            case R.id.btn_B:
                setContent("B", "b");
                break;
            case R.id.btn_C:
                setContent("C", "c");
                break;
            case R.id.btn_D:
                setContent("D", "d");
                break;
            case R.id.btn_E:
                setContent("E", "e");
                break;
            case R.id.btn_F:
                setContent("F", "f");
                break;
            case R.id.btn_G:
                setContent("G", "g");
                break;
            case R.id.btn_H:
                setContent("H", "h");
                break;
            case R.id.btn_I:
                setContent("I", "i");
                break;
            case R.id.btn_J:
                setContent("J", "j");
                break;
            case R.id.btn_K:
                setContent("K", "k");
                break;
            case R.id.btn_L:
                setContent("L", "l");
                break;
            case R.id.btn_M:
                setContent("M", "m");
                break;
            case R.id.btn_N:
                setContent("N", "n");
                break;
            case R.id.btn_O:
                setContent("O", "o");
                break;
            case R.id.btn_P:
                setContent("P", "p");
                break;
            case R.id.btn_Q:
                setContent("Q", "q");
                break;
            case R.id.btn_R:
                setContent("R", "r");
                break;
            case R.id.btn_S:
                setContent("S", "s");
                break;
            case R.id.btn_T:
                setContent("T", "t");
                break;
            case R.id.btn_U:
                setContent("U", "u");
                break;
            case R.id.btn_V:
                setContent("V", "v");
                break;
            case R.id.btn_W:
                setContent("W", "w");
                break;
            case R.id.btn_X:
                setContent("X", "x");
                break;
            case R.id.btn_Y:
                setContent("Y", "y");
                break;
            case R.id.btn_Z:
                setContent("Z", "z");
                break;
            case R.id.btn_add:
                setContent("+", "+");
                break;
            case R.id.btn_delete: {
                // Drops the last character when there is one, then searches at once. The setText
                // also fires the watcher, so the same text is searched again after the delay.
                int length = etContent.length();
                if (length == 1) {
                    etContent.setText(etContent.getText().toString().substring(0, etContent.getText().toString().length() - 1));
                } else if (length > 0) {
                    etContent.setText(etContent.getText().toString().substring(0, etContent.getText().toString().length() - 1));
                }
                etContent.setSelection(etContent.getText().length());// 设置光标在最后面
                refreshSearch(etContent.getText().toString());
            }
            break;
            case R.id.btn_four:
                setContent("4", "4");
                break;
            case R.id.btn_one:
                setContent("1", "1");
                break;
            case R.id.btn_three:
                setContent("3", "3");
                break;
            case R.id.btn_two:
                setContent("2", "2");
                break;
            case R.id.btn_eight:
                setContent("8", "8");
                break;
            case R.id.btn_five:
                setContent("5", "5");
                break;
            case R.id.btn_nine:
                setContent("9", "9");
                break;
            case R.id.btn_senven:
                setContent("7", "7");
                break;
            case R.id.btn_six:
                setContent("6", "6");
                break;
            case R.id.btn_sub:
                setContent("-", "-");
                break;
            case R.id.btn_start:
                setContent("*", "*");
                break;
            case R.id.btn_xie:
                setContent("/", "/");
                break;
            case R.id.btn_zero:
                setContent("0", "0");
                break;
            case R.id.btn_point:
                setContent(".", ".");
                break;
            // Passing the current value flips it, because setCaps negates its argument.
            case R.id.btn_top:
                setCaps(isCaps);
                break;
            // Blank input does nothing. Otherwise the raw, untrimmed text goes to the cash
            // fragment's scanGoods with true, mGoodsList is cleared so getHit reports no hit, and
            // the field is emptied.
            case R.id.btn_ok:

                if(BaseUtil.isNull(etContent.getText().toString().trim())){
                    return;
                }
                mGoodsList.clear();
                goodsItemClick.getCashFragment().scanGoods(etContent.getText().toString(),true);
                etContent.setText("");
                break;

        }
    }

    /**
     * Appends q when caps are on and q2 otherwise, then moves the cursor to the end. For the A key
     * with caps off, this appends "a".
     */
    private void setContent(String q, String q2) {
        LogUtil.E("setContent q:" + q + " q2:" + q2);
        if (isCaps) {
            etContent.setText(etContent.getText().toString() + q);
        } else {
            etContent.setText(etContent.getText().toString() + q2);
        }
        etContent.setSelection(etContent.getText().length());// 设置光标在最后面
    }

    //输入框输入后调用搜索接口
    private void refreshSearch(String content) {
        // Searches only while the keyboard panel is visible. Debounced runnables queued by setText
        // calls made while leaving search mode therefore do nothing once the panel is hidden.
        if (layoutKeyboard.getVisibility() == View.VISIBLE) {
            mGoodsList.clear();
            LogUtil.I("barcode:" + content);
            searchGoodsOnly(content);
        }
    }

    /**
     * True only for a single digit from "0" to "9". A longer string such as "12" gives false, as
     * does any string BaseUtil.isNull reports as empty.
     */
    public boolean isNumberStr(String str) {
        boolean numeric = BaseUtil.isNull(str) ? false :
                "0".equals(str) || "1".equals(str) || "2".equals(str) || "3".equals(str) || "4".equals(str)
                        || "5".equals(str) || "6".equals(str) || "7".equals(str) || "8".equals(str) || "9".equals(str) ? true : false;
        return numeric;
    }

    //大小写切换
    public void setCaps(boolean caps) {
        // Sets isCaps to the opposite of its argument, so setCaps(false) turns caps on. The key
        // labels then change to match. The labels are display only; setContent decides the typed
        // case from isCaps.
        isCaps = !caps;
        btnA.setAllCaps(isCaps);
        btnB.setAllCaps(isCaps);
        btnC.setAllCaps(isCaps);
        btnD.setAllCaps(isCaps);
        btnE.setAllCaps(isCaps);
        btnF.setAllCaps(isCaps);
        btnG.setAllCaps(isCaps);
        btnH.setAllCaps(isCaps);
        btnI.setAllCaps(isCaps);
        btnJ.setAllCaps(isCaps);
        btnK.setAllCaps(isCaps);
        btnL.setAllCaps(isCaps);
        btnM.setAllCaps(isCaps);
        btnN.setAllCaps(isCaps);
        btnO.setAllCaps(isCaps);
        btnP.setAllCaps(isCaps);
        btnQ.setAllCaps(isCaps);
        btnR.setAllCaps(isCaps);
        btnS.setAllCaps(isCaps);
        btnT.setAllCaps(isCaps);
        btnU.setAllCaps(isCaps);
        btnV.setAllCaps(isCaps);
        btnW.setAllCaps(isCaps);
        btnX.setAllCaps(isCaps);
        btnY.setAllCaps(isCaps);
        btnZ.setAllCaps(isCaps);
        btnC.setAllCaps(isCaps);
        btnShift.setAllCaps(isCaps);
        btnTab.setAllCaps(isCaps);
    }

    /**
     * Both no-code buttons share this handler. Nothing happens until setGoodsClick has run.
     */
    @OnClick({R.id.opt_no_code_goods, R.id.btn_no_code})
    public void onNoCodeGoodsClick() {
        if (goodsItemClick != null) {
            goodsItemClick.noCodeOnClick();
        }
    }

    /**
     * Enters search mode with an empty field and an empty grid.
     */
    @OnClick({R.id.opt_search})
    public void onQuickInputClick() {
        showKeyboard();
    }

    /**
     * Shows the given list in search mode. The grid switches to 3 columns when there are results,
     * and lastCol keeps the previous count for showMhSearch or hide() to restore. The list is
     * copied into mGoodsList for getHit. An empty list also clears the field, which queues a
     * search for the empty string through the watcher.
     */
    public void showAIData(List<Goods> goodsList) {
        if (goodsList != null && !goodsList.isEmpty()) {
            gridViewGoods.setNumColumns(3);
        }

        if (kitMode) {
            noCodeBtn.setText(getContext().getString(R.string.ls_goods));
            btnNoCode.setText(getContext().getString(R.string.ls_goods));
        } else {
            noCodeBtn.setText(getContext().getString(R.string.no_goods));
            btnNoCode.setText(getContext().getString(R.string.no_goods));
        }
        layoutMh.setVisibility(View.GONE);
        mGoodsList.clear();
        mGoodsList.addAll(goodsList);
        layoutKeyboard.setVisibility(VISIBLE);

        mImageViewBtnPrePage.setVisibility(GONE);
        mImageViewBtnNextPage.setVisibility(GONE);
        mAutoFitViewPager.setVisibility(GONE);
        mAutoFitViewPagerSecondKind.setVisibility(GONE);
        mImageViewBtnPrePageSecondKind.setVisibility(GONE);
        mImageViewBtnNextPageSecondKind.setVisibility(GONE);
        if (goodsList.isEmpty())
            etContent.setText("");
        goodsAdapter.setData(goodsList);
    }

    /**
     * Enters search mode: both category rows and the other panel are hidden, the keyboard panel is
     * shown, and the field and grid start empty.
     */
    public void showKeyboard() {
        if (kitMode) {
            noCodeBtn.setText(getContext().getString(R.string.ls_goods));
            btnNoCode.setText(getContext().getString(R.string.ls_goods));
        } else {
            noCodeBtn.setText(getContext().getString(R.string.no_goods));
            btnNoCode.setText(getContext().getString(R.string.no_goods));
        }
        layoutMh.setVisibility(View.GONE);
        layoutKeyboard.setVisibility(VISIBLE);
        mAutoFitViewPager.setVisibility(GONE);
        mImageViewBtnPrePage.setVisibility(GONE);
        mImageViewBtnNextPage.setVisibility(GONE);
        mAutoFitViewPagerSecondKind.setVisibility(GONE);
        mImageViewBtnPrePageSecondKind.setVisibility(GONE);
        mImageViewBtnNextPageSecondKind.setVisibility(GONE);
        etContent.setText("");
        goodsAdapter.setData(new ArrayList<>());
    }

    /**
     * Leaves search mode through a full init(), which reloads goods as well as restoring the rows.
     * Clearing the field still queues a search, but it runs after init() has hidden the keyboard
     * panel, so refreshSearch skips it. The task id is reset to "" and load-more is turned back
     * on.
     */
    public void hideKeyboard() {
        if (getSearchMode()) {
            layoutMh.setVisibility(View.VISIBLE);
            setTaskId("");
            mGoodsList.clear();
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableLoadMore(true);
            etContent.setText("");
            init();
        }
    }

    /**
     * A lighter exit than hideKeyboard(). It restores the saved column count and both rows, then
     * redraws the categories with showInit() from the kinds the center already holds, without
     * starting a new load.
     */
    public void hide() {
        if (getSearchMode()) {
            int i = gridViewGoods.getNumColumns();
            if (lastCol != i) {
                if (lastCol != 0)
                    gridViewGoods.setNumColumns(lastCol);
            }
            layoutMh.setVisibility(View.VISIBLE);
            setTaskId("");
            mGoodsList.clear();
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableLoadMore(true);
            etContent.setText("");
            layoutKeyboard.setVisibility(GONE);
            mAutoFitViewPager.setVisibility(VISIBLE);
            mImageViewBtnPrePage.setVisibility(VISIBLE);
            mImageViewBtnNextPage.setVisibility(VISIBLE);
            mAutoFitViewPagerSecondKind.setVisibility(VISIBLE);
            mImageViewBtnPrePageSecondKind.setVisibility(VISIBLE);
            mImageViewBtnNextPageSecondKind.setVisibility(VISIBLE);
            showInit();
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * The keyboard panel's visibility is the only search-mode flag. Before ButterKnife has bound
     * the views, this reports false.
     */
    public boolean getSearchMode() {
        if (layoutKeyboard == null) {
            LogUtil.E("goodsViewGroup not init");
            return false;
        }
        return layoutKeyboard.getVisibility() == VISIBLE;
    }

    /**
     * True only when the AI row is shown and its box is checked.
     */
    public boolean getAiModeUsingStatus() {
        if (mLinearLayoutUseAiMode == null || mCheckBoxAiMode == null) {
            LogUtil.E("goodsViewGroup no init");
            return false;
        }
        return mLinearLayoutUseAiMode.getVisibility() == VISIBLE && mCheckBoxAiMode.isChecked();
    }

    public Button getBtnDelete() {
        return btnDelete;
    }

    public TextView getEtContent() {
        return etContent;
    }

    /**
     * Implemented by the host screen. packageOnclick receives tapped or bulk-added goods. The cash
     * desk view is refreshed after member changes. The cash fragment receives OK-key scans.
     * noCodeOnClick backs both no-code buttons.
     */
    public interface goodsItemClick {
        void packageOnclick(Goods g);

        CashDeskViewGroup getCashDeskViewGroup();

        OperationViewGroup getOperationViewGroup();

        void noCodeOnClick();

        CashFragment getCashFragment();
    }

    /**
     * Receives the child goods list for getSonGoods.
     */
    public interface SelectGoodsLintener {
        void selectGoods(List<Goods> goods);
    }
}
