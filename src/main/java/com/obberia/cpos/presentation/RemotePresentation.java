/*
 * Drives the customer-facing second screen: a Presentation that shows the shopping list, totals
 * and weight details during checkout, and rotates advertising videos and photos while idle. init,
 * run from onCreate and refreshData, reads preferences and the screen configuration and then takes
 * one of two branches. The online branch fetches ads, branch info and display timing in the
 * background and falls back to cached JSON on failure. The local branch loads media and images
 * from files. Rotation runs through the handler field: each item posts a message that advances
 * position, and setNowGoods and clearAll switch between the standby and checkout layouts.
 */
package com.obberia.cpos.presentation;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.danikula.videocache.HttpProxyCacheServer;
import com.obberia.api.PosApi;
import com.obberia.api.PosUrl;
import com.obberia.bean.LocalPresentBean;
import com.obberia.bean.NewScreenBean;
import com.obberia.bean.RemoteContentBean;
import com.obberia.bean.RemotePersonBean;
import com.obberia.bean.RemoteTimeBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.view.CircleImageView;
import com.obberia.cpos.view.CustomerVideoView;
import com.obberia.cpos.view.MarqueeTextView;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.PosConfig;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FileUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.MediaFileUtil;
import com.obberia.util.MolingUtil;
import com.obberia.util.QRUtils;
import com.obberia.util.SelectPriceStrUtils;
import com.google.gson.Gson;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 副屏界面，通过HDMI输出
 *
 */
public class RemotePresentation extends Presentation {
    /**
     * Retry delay in milliseconds. After a video error, a failed video start or a failed image
     * load, the rotation waits this long and then moves on to the next item.
     */
    private static final int TIME = 3 * 1000; //3seconds
    /**
     * Message codes for the handler. The handler also uses -1 to show the default background and 3
     * to advance to the next item.
     */
    private static final int Video = 0, Photo = 1;
    @BindView(R.id.remoteVideo)
    CustomerVideoView videoView;
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;
    @BindView(R.id.imageView_payment_barcode)
    ImageView imageViewPaymentBarcode;
    @BindView(R.id.imageView_pingjia)
    ImageView imageViewPing;
    @BindView(R.id.imageView_business_license)
    ImageView imageViewLicense;
    @BindView(R.id.imageView_health_card)
    ImageView imageViewHealthCard;
    //信息提示
    @BindView(R.id.textView_name)
    TextView textViewName;
    @BindView(R.id.textView_number)
    TextView textViewNumber;
    @BindView(R.id.textView_message)
    MarqueeTextView textViewMessage;
    @BindView(R.id.tv_title_holder)
    TextView mTextViewHolder;
    @BindView(R.id.title_content)
    TextView textViewTitle;
    @BindView(R.id.textView_total_price)
    TextView tvAllTotal;
    @BindView(R.id.textView_xiaoji)
    TextView textViewXiaoji;
    @BindView(R.id.imageView_head)
    CircleImageView imageViewHead;
    @BindView(R.id.layout_star)
    LinearLayout layoutStar;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(R.id.layout_weight)
    LinearLayout layoutWeight;
    @BindView(R.id.tv_good_name)
    TextView textViewGoodsName;
    @BindView(R.id.tv_price)
    TextView textViewPrice;
    @BindView(R.id.tv_weight)
    TextView textViewAmount;
    @BindView(R.id.tv_price_total)
    TextView textViewTotal;
    @BindView(R.id.textView_total_price_show)
    TextView textViewTotalMoney;
    @BindView(R.id.layout_detail)
    LinearLayout layoutDetail;
    @BindView(R.id.layout_shop)
    LinearLayout layoutShop;
    @BindView(R.id.recyclerView_remote_goods)
    RecyclerView recyclerViewSelectGoods;
    @BindView(R.id.ViewPage_goods)
    ViewPager viewPagerGoods;
    @BindView(R.id.layout_goods)
    LinearLayout layoutGoods;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.textView_Version)
    TextView textViewVersion;
    @BindView(R.id.textView_info)
    TextView textView_info;
    // 当前页
    private int itemPosition;
    /**
     * Page count for the goods ViewPager, set by setAllGoods. runnableForViewPager shows page
     * itemPosition % mCount.
     */
    private int mCount = 0;
    /**
     * Runs only the goods-pager auto-scroll. It is kept apart from the handler field, so
     * itemChange and setGoodsPhoto can clear handler messages without stopping the pager.
     */
    private Handler mHandler = new Handler();
    private LocalPresentBean localPresentBean;
    /**
     * The last cart list passed to setNowGoods. setGoodsPhoto reads its final entry when a
     * non-zero isDelete is given.
     */
    private List<HaveChooseItem> items;
    /**
     * The raw ad list from the server or from the cached config. getCanUseDataBean filters and
     * sorts it into dataList, and only dataList is played.
     */
    private List<RemoteContentBean.DataBean> data;
    private RemotePersonBean personBean;
    private RemoteTimeBean timeBean;
    private RecyclerView.LayoutManager layoutManager;
    private List<RemoteContentBean.DataBean> dataList = new ArrayList<>();
    private SelectGoodsAdapter selectGoodsAdapter;
    private String pingjiaAddress = FlavorUtil.getRetrospectUrl();
    /**
     * Raw ad JSON from the last fetch. It is written to the pos.loadAdContent config only when the
     * filtered list is non-empty.
     */
    private String mResult;
    private String mData;
    /**
     * Caption for the current photo. It is set empty for local media and passed to setImage with
     * mUrl.
     */
    private String mContent;
    private DoubleScreenDb doubleScreenDb = new DoubleScreenDb(ApplicationUtil.getApp());
    /**
     * Rotation counter. It only grows and is reset to 0 on a restart. Each itemChange method
     * reduces it modulo the list size, so it wraps around.
     */
    private int position;
    private List<String> photoList = new ArrayList<>();
    /**
     * Created lazily on the first online video, then reused so that all videos share one disk
     * cache.
     */
    private HttpProxyCacheServer httpProxyCacheServer;
    private PagerAdapter adapter;
    private String mUrl;
    private int time;
    private boolean isOpen;
    private boolean isAllScreen;
    private boolean isShowViewPager;
    /**
     * How long an online photo stays up, in milliseconds. The default is 30 s. When the server
     * sets showTimeState to 1, its showTime value in seconds replaces it, so 15 becomes 15000.
     */
    private int keepTime = 30 * 1000;
    /**
     * Base text size. setFontSize sets it and the pager pages and the goods adapter reuse it.
     */
    private int fontSize = 16;


    public RemotePresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    /**
     * The window type is set before setContentView, and ButterKnife.bind runs before init because
     * init uses the bound views right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12及以上：使用 presentation 窗口类型（2037）
            getWindow().setType(2037);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 - 11：使用 TYPE_APPLICATION_OVERLAY
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            // 旧版本 Android：使用 TYPE_SYSTEM_ALERT（已废弃）
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        setContentView(R.layout.remote_page);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Set by onStop. onStart restarts the loops only after a real stop, because the first start
     * follows init, which has already begun rotation.
     */
    private boolean isStopped;

    /**
     * On return from a stop, the pager auto-scroll restarts only if setAllGoods has already made
     * an adapter. Message 3 moves rotation on to the next item.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isStopped) {
            isStopped = false;
            if (adapter != null) {
                mHandler.postDelayed(runnableForViewPager, 3000);
            }
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Both handlers are emptied here, so no media change or page flip fires while the screen is
     * stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        mHandler.removeCallbacks(runnableForViewPager);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Lists the image files in a directory. With FlavorUtil.isHSJ() and no path given, it uses the
     * fixed external-storage folder and skips ShopPic and FooterPic. A null path, a missing
     * directory or an unreadable listing gives an empty list, and files come in whatever order
     * listFiles returns them.
     */
    private List<String> getPhotoList(String url) {
        if (FlavorUtil.isHSJ() && BaseUtil.isNull(url)) {
            url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hsj_advertisefile";
        }
        List<String> localList = new ArrayList<>();
        if (BaseUtil.isNull(url)) {
            return localList;
        }
        File file = new File(url);
        if (!file.exists()) {
            return localList;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return localList;
        }
        for (File f : files) {
            //HSJ版本跳过店面照的两张照片
            if (FlavorUtil.isHSJ()) {
                String name = FileUtils.getFileNameNoEx(f.getName());
                if ("ShopPic".equals(name) || "FooterPic".equals(name)) {
                    continue;
                }
            }
            if (MediaFileUtil.isImageFileType(f.getPath())) {
                localList.add(f.getPath());
            }
        }
        return localList;
    }

    /**
     * Sizes the text in three groups from one base: the two totals at twice the converted base,
     * name and number at base + 6, and the rest at base + 3. For example, if sp2px(16) returned
     * 32, the totals get 64, name 38 and subtotal 35.
     */
    private void setFontSize() {
        if (DeviceUtil.isHiStone()) {//HiStone设备使用更大的字体
            fontSize = 24;
        } else {
            fontSize = 16;
        }
        // screen_font holds an index into R.array.area_goods_fontsize. A non-numeric value, an
        // index out of range or a bad array entry is caught and logged, and then no sizes are
        // applied at all.
        String area_font = SharedPreferencesUtil.getString(getContext(), "screen_font");
        if (BaseUtil.isNull(area_font)) {
            int fontSize_tot = ConvertUtils.sp2px(fontSize);
            tvAllTotal.setTextSize(fontSize_tot * 2);
            textViewTotalMoney.setTextSize(fontSize_tot * 2);

            textViewGoodsName.setTextSize(fontSize_tot);
            textViewPrice.setTextSize(fontSize_tot);
            textViewAmount.setTextSize(fontSize_tot);
            textViewTotal.setTextSize(fontSize_tot);
            tvTotal.setTextSize(fontSize_tot);
            tvWeightUnit.setTextSize(fontSize_tot);
            tvPriceShow.setTextSize(fontSize_tot);
            tvGoodsNameShow.setTextSize(fontSize_tot);

            textViewNumber.setTextSize(fontSize_tot + 6);
            textViewName.setTextSize(fontSize_tot + 6);
            textViewXiaoji.setTextSize(fontSize_tot + 3);

            tvNumberShow.setTextSize(fontSize_tot + 3);
            tvPrice.setTextSize(fontSize_tot + 3);
            tvNameShow.setTextSize(fontSize_tot + 3);
        } else {
            try {
                int position = Integer.parseInt(area_font);
                String[] font = getResources().getStringArray(R.array.area_goods_fontsize);
                fontSize = Integer.parseInt(font[position]);
                int fontSize_tot = ConvertUtils.sp2px(fontSize);
                tvAllTotal.setTextSize(fontSize_tot * 2);
                textViewTotalMoney.setTextSize(fontSize_tot * 2);

                textViewGoodsName.setTextSize(fontSize_tot);
                textViewPrice.setTextSize(fontSize_tot);
                textViewAmount.setTextSize(fontSize_tot);
                textViewTotal.setTextSize(fontSize_tot);
                tvTotal.setTextSize(fontSize_tot);
                tvWeightUnit.setTextSize(fontSize_tot);
                tvPriceShow.setTextSize(fontSize_tot);
                tvGoodsNameShow.setTextSize(fontSize_tot);

                textViewNumber.setTextSize(fontSize_tot + 6);
                textViewName.setTextSize(fontSize_tot + 6);
                textViewXiaoji.setTextSize(fontSize_tot + 3);

                tvNumberShow.setTextSize(fontSize_tot + 3);
                tvPrice.setTextSize(fontSize_tot + 3);
                tvNameShow.setTextSize(fontSize_tot + 3);
            } catch (Exception e) {
                LogUtil.E("get font size error：" + e.getMessage());
            }
        }
    }

    /**
     * 初始化副屏数据
     */
    private void init() {
        // init is run again by refreshData, so every step here must be safe to repeat, and the
        // preferences and screen config are read fresh each time.
        if (FlavorUtil.isHSJ()) {
            KgtOpt option = CashierFunc.newInstance().selectKgtOpt("regcustteladr","hsj");
            if (option != null) {
                String valueOfRegcustteladr = option.getValue();
                LogUtil.I("valueOfRegcustteladr: " + valueOfRegcustteladr);
                if (!BaseUtil.isNull(valueOfRegcustteladr)) {
                    textView_info.setText(valueOfRegcustteladr);
                }
            }
        }
        isAllScreen = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "all_screen", false);
        isShowViewPager = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "show_view_pager", true);
        setFontSize();
        if (DeviceUtil.isLongFly())
            textViewTotalMoney.setTextSize(32);
        // With no saved screen config, DoubleScreenDb.getNormal supplies defaults, so
        // localPresentBean is never null after this.
        localPresentBean = doubleScreenDb.select();
        if (localPresentBean == null)
            localPresentBean = DoubleScreenDb.getNormal();
        if (!localPresentBean.getIsShowSubtotal())
            textViewXiaoji.setVisibility(View.GONE);
        if (FlavorUtil.isHSJ()) {
            mTextViewHolder.setVisibility(View.GONE);
        } else {
            mTextViewHolder.setVisibility(View.INVISIBLE);
        }
        // Starts in standby, with the shop info and goods pager showing instead of the checkout
        // detail.
        standbyOrSettleAccounts(false);
        textViewVersion.setText(BuildInfo.VERSION_NAME);
        // Playback starts only once the player is prepared. startVideo just sets the path.
        videoView.setOnPreparedListener(mp -> {
            LogUtil.I("onPrepared1");
            videoView.start();
        });
        // Returning true marks the error as handled, so the completion listener does not run. That
        // is why the advance to the next item is scheduled here, after TIME.
        videoView.setOnErrorListener((mp, what, extra) -> {
            LogUtil.E("MediaPlayer" + what);
            if (what == 100) {
                mp.reset();
            }
            videoView.stopPlayback();
            handler.sendEmptyMessageDelayed(3, TIME);
            return true;
        });
        // A finished video moves the rotation on at once.
        videoView.setOnCompletionListener(player -> handler.sendEmptyMessage(3));
        //设置购物清单
        HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage();
        // The adapter starts with the items of a fresh message. The real cart arrives later
        // through setNowGoods.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerViewSelectGoods.setLayoutManager(layoutManager);
        selectGoodsAdapter = new SelectGoodsAdapter(haveChooseCashingMessage.getHaveChooseItems());
        selectGoodsAdapter.setAddGoodsToTop(haveChooseCashingMessage.isAdditionGoodsToTop());
        selectGoodsAdapter.setSize(fontSize);
        selectGoodsAdapter.setHdmiScreen(true);
        selectGoodsAdapter.setShowSubtotal(localPresentBean.getIsShowSubtotal());
        recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);
        // Online mode: the payment code is hidden and the review image shows a generated QR code
        // for the branch comment page.
        if (localPresentBean.isOpenInterNetDS()) {
            imageViewPaymentBarcode.setVisibility(View.GONE);
            // The QR code's side is 20% of the display height, so on a 1080-pixel-high screen it
            // is 216 px.
            imageViewPing.setBackground(new BitmapDrawable(QRUtils.createQRCodeBitmap(pingjiaAddress + String.format("/portal/bigScreen/commentIndex?tenantId=%s&branchId=%s",
                    AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId()), (int) (getDisplay().getHeight() * 0.2), "UTF-8",
                    ErrorCorrectionLevel.H, "1", Color.BLACK, Color.WHITE,
                    null, BitmapFactory.decodeResource(getResources(), R.drawable.logo_qrcode), Float.parseFloat("0.2"))));
            // Three requests run in order on a background task. The fields mResult, mData,
            // personBean and timeBean are filled as each one succeeds, so if a later call throws,
            // onFailOrCancel can still use whatever arrived before it.
            new CtrlTask<>(() -> {
                String tenantId = AppBaseData.getInstance().getTenantId();
                String branchId = AppBaseData.getInstance().getBranchId();
                RemoteContentBean info;
                try {
                    mResult = PosApi.loadAdContent(tenantId, branchId, "pos.side.left");//图片，视频
                    LogUtil.D("拉取广告:" + mResult);
                    info = new Gson().fromJson(mResult, RemoteContentBean.class);
                    mData = PosApi.initBranchComment(tenantId, branchId);//相关信息
                    LogUtil.D("拉取店铺信息:" + mData);
                    personBean = new Gson().fromJson(mData, RemotePersonBean.class);
                    String advertise = PosApi.getAdvertisingTime(tenantId, branchId);
                    timeBean = new Gson().fromJson(advertise, RemoteTimeBean.class);
                    LogUtil.D("时间设置：" + advertise);
                } catch (Exception e) {
                    LogUtil.w("拉取广告错误", e);
                    return CtrlResult.createErrorResult(e.getMessage());
                }
                return CtrlResult.createSuccessResult(info);
            }, new CtrlTask.ICtrlResp<RemoteContentBean>() {
                @Override
                public void onSuccess(CtrlResult<RemoteContentBean> result) {
                    // The fresh list replaces data. Only the filtered dataList is checked before
                    // it is persisted, so a response with no currently valid ads keeps the old
                    // cache.
                    data = result.getData().getData();
                    getCanUseDataBean();
                    if (dataList.size() > 0) {//拉取到数据后才存在数据库
                        PosConfig posConfig = CashierFunc.newInstance().selectConfigData("pos.loadAdContent");
                        posConfig.setConfig(mResult);
                        CashierFunc.newInstance().updatePosConfig(posConfig);
                    }
                    if (mData != null && !"".equals(mData)) {
                        PosConfig posConfig = CashierFunc.newInstance().selectConfigData("pos.initBranchComment");
                        posConfig.setConfig(mData);
                        CashierFunc.newInstance().updatePosConfig(posConfig);
                    }
                    // Restarts rotation from the first valid item. itemChange clears any pending
                    // handler messages first.
                    position = 0;
                    itemChange();
                    if (personBean != null && personBean.getData() != null && personBean.getData().getBranch() != null) {
                        updateBranchBean();
                    }
                    if (timeBean != null && timeBean.getData() != null && timeBean.getData().getShowTimeState() == 1) {
                        keepTime = timeBean.getData().getShowTime() * 1000;
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<RemoteContentBean> result) {
                    // Ad fallback order: first data still held from an earlier init, then the
                    // cached pos.loadAdContent JSON. If neither exists, rotation is not started
                    // and no default background is set here.
                    PosConfig posConfig = CashierFunc.newInstance().selectConfigData("pos.loadAdContent");//图片，视频
                    if (data != null) {//有缓存数据使用缓存
                        try {
                            getCanUseDataBean();
                            position = 0;
                            itemChange();
                        } catch (Exception e) {
                            LogUtil.w("拉取广告缓存出错", e);
                        }
                    } else {
                        if (posConfig.getConfig() != null && !"".equals(posConfig.getConfig())) {
                            try {
                                RemoteContentBean remoteContentBean = new Gson().fromJson(posConfig.getConfig(), RemoteContentBean.class);
                                data = remoteContentBean.getData();
                                getCanUseDataBean();
                                position = 0;
                                itemChange();
                            } catch (Exception e) {
                                LogUtil.w("拉取广告缓存出错", e);
                            }
                        }
                    }
                    // Branch info fallback works the same way: a personBean that was parsed in the
                    // failed run or earlier is used first, and otherwise the cached
                    // pos.initBranchComment JSON.
                    posConfig = CashierFunc.newInstance().selectConfigData("pos.initBranchComment");//相关信息
                    if (personBean != null && personBean.getData() != null && personBean.getData().getBranch() != null) {//有缓存数据使用缓存
                        updateBranchBean();
                    } else {
                        if (posConfig.getConfig() != null && !"".equals(posConfig.getConfig())) {
                            try {
                                personBean = new Gson().fromJson(posConfig.getConfig(), RemotePersonBean.class);
                                if (personBean != null && personBean.getData() != null && personBean.getData().getBranch() != null) {
                                    updateBranchBean();
                                }
                            } catch (Exception e) {
                                LogUtil.w("拉取信息缓存出错", e);
                            }
                        }
                    }
                    if (timeBean != null && timeBean.getData() != null && timeBean.getData().getShowTimeState() == 1) {//广告时间
                        keepTime = timeBean.getData().getShowTime() * 1000;
                    }
                }
            }).exec();
        } else {
            // Local mode shows either five full stars or none, and the staff and branch names come
            // from AppBaseData.
            if (localPresentBean.isShowStart())
                addImageView(5);
            else
                layoutStar.setVisibility(View.GONE);
            textViewName.setText(AppBaseData.getInstance().getEmpName());
            textViewNumber.setText(AppBaseData.getInstance().getBranchName());
            imageViewHead.setBackgroundResource(R.drawable.man);
            // Each image is decoded from a file path in the local config. A missing path or file
            // lands in the catch. The review and payment images then fall back to built-in logos,
            // while the health card and licence keep whatever background they had.
            try {
                File file = new File(localPresentBean.getTitleContent());
                InputStream in = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                imageViewPing.setBackground(new BitmapDrawable(bitmap));
            } catch (Exception e) {
                imageViewPing.setBackground(getResources().getDrawable(R.drawable.small_logo));
                LogUtil.w("不存在评价码");
            }
            try {
                File file1 = new File(localPresentBean.getContent_one());
                InputStream in1 = new FileInputStream(file1);
                Bitmap bitmap1 = BitmapFactory.decodeStream(in1);
                imageViewHealthCard.setBackground(new BitmapDrawable(bitmap1));
            } catch (Exception e) {
                LogUtil.w("健康证不存在");
            }
            try {
                File file2 = new File(localPresentBean.getContent_two());
                InputStream in2 = new FileInputStream(file2);
                Bitmap bitmap2 = BitmapFactory.decodeStream(in2);
                imageViewLicense.setBackground(new BitmapDrawable(bitmap2));
            } catch (Exception e) {
                LogUtil.w("营业执照不存在");
            }
            try {
                File file3 = new File(localPresentBean.getContent_three());
                InputStream in3 = new FileInputStream(file3);
                Bitmap bitmap3 = BitmapFactory.decodeStream(in3);
                imageViewPaymentBarcode.setImageDrawable(new BitmapDrawable(bitmap3));
            } catch (Exception e) {
                imageViewPaymentBarcode.setBackground(getResources().getDrawable(R.drawable.big_logo));
                LogUtil.w("付款码不存在");
            }
            // Only the media types video and photo start a rotation. Any other value leaves the
            // media area as it is.
            position = 0;
            if ("video".equals(localPresentBean.getMediaType())) {
                itemChangeLocal();
            } else if ("photo".equals(localPresentBean.getMediaType())) {
                photoList = getPhotoList(localPresentBean.getLocalPath());
                itemChangeLocalPhoto();
            }
        }
        // These visibility overrides come last so they win over what standbyOrSettleAccounts set
        // earlier in init.
        if (!isShowViewPager) layoutGoods.setVisibility(View.GONE);
        if (isAllScreen || localPresentBean.isDynamic()) {
            layoutRight.setVisibility(View.GONE);
            layoutGoods.setVisibility(View.GONE);
            layoutTop.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds everything from init: preferences, config, fonts, adapter and, in online mode, a
     * new network fetch.
     */
    public void refreshData() {
        init();
    }

    /**
     * Callers check that personBean.getData().getBranch() is non-null before calling. Image paths
     * are relative and get PosUrl.imageUrlHeader put in front of them.
     */
    private void updateBranchBean() {
        RemotePersonBean.DataBean.BranchBean branch = personBean.getData().getBranch();
        String photo = branch.getPhoto();
        String name = branch.getName();
        String contacts = branch.getContacts();
        int score = personBean.getData().getBranchScore();
        String healthCertificatePath = branch.getHealthCertificatePath();
        String businessLicensePath = branch.getBusinessLicensePath();
        String customPictureOne = branch.getCustomPictureOne();
        if (!BaseUtil.isNull(photo)) {
            Glide.with(getContext()).load(PosUrl.imageUrlHeader + photo).asBitmap().into(imageViewHead);
        } else {
            imageViewHead.setImageResource(R.drawable.man);
        }
        if (name != null)
            textViewNumber.setText(name);
        if (contacts != null)
            textViewName.setText(contacts);
        if (!BaseUtil.isNull(healthCertificatePath)) {
            Glide.with(getContext()).load(PosUrl.imageUrlHeader + healthCertificatePath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageViewHealthCard.setBackground(new BitmapDrawable(resource));
                }
            });
        } else {
            imageViewHealthCard.setBackgroundResource(R.drawable.people);
        }
        if (!BaseUtil.isNull(businessLicensePath)) {
            Glide.with(getContext()).load(PosUrl.imageUrlHeader + businessLicensePath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageViewLicense.setBackground(new BitmapDrawable(resource));
                }
            });
        } else {
            imageViewLicense.setBackgroundResource(R.drawable.zhizhao);
        }
        // The payment code is only made visible when the branch has this picture. Otherwise it
        // stays hidden, as the online branch of init left it.
        if (!BaseUtil.isNull(customPictureOne)) {
            imageViewPaymentBarcode.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(PosUrl.imageUrlHeader + customPictureOne).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageViewPaymentBarcode.setImageDrawable(new BitmapDrawable(resource));
                }
            });
        }
        addImageView(score);
    }

    /**
     * Always draws five stars and fills the first number of them. For example, 3 gives three
     * filled and two empty, 0 or less gives none, and 5 or more gives all five.
     */
    public void addImageView(int number) {
        layoutStar.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getContext());
            if (i < number) {
                imageView.setBackgroundResource(R.drawable.rating_select);
            } else {
                imageView.setBackgroundResource(R.drawable.rating_normal);
            }
            layoutStar.addView(imageView);
        }
    }

    /**
     * 本地视频轮播
     */
    private void itemChangeLocal() {
        // Clears pending messages first so only one timer chain runs. The index wraps, so position
        // 7 with 3 videos plays index 1. An empty list shows the default background.
        int count = localPresentBean.getVideoNameList().size();
        handler.removeCallbacksAndMessages(null);
        if (count > 0) {
            int i = position % count;
            mUrl = localPresentBean.getVideoNameList().get(i);
            mContent = "";
            Message message = handler.obtainMessage();
            message.what = Video;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * The same wrap rule applies to local photos, and an empty list gives the default background
     * directly and again through message -1.
     */
    private void itemChangeLocalPhoto() {
        LogUtil.D("itemChange" + position);
        int count = photoList.size();
        handler.removeCallbacksAndMessages(null);
        if (count > 0) {
            int i = position % count;
            mUrl = photoList.get(i);
            mContent = "";
            Message message = handler.obtainMessage();
            message.what = Photo;
            handler.sendMessage(message);
        } else {
            imageViewPhoto.setBackgroundResource(R.drawable.remote_back);
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * 轮播切换视频图片
     */
    private void itemChange() {
        // The current item's URL and caption are copied into fields that the handler reads later.
        // A mediaType of video plays as video, and any other value, image included, is shown as a
        // photo.
        int count = dataList.size();
        handler.removeCallbacksAndMessages(null);
        if (count > 0) {
            int i = position % count;
            mUrl = dataList.get(i).getResourceUrl();
            mContent = dataList.get(i).getContent();
            Message message = handler.obtainMessage();
            if ("video".equals(dataList.get(i).getMediaType())) {
                message.what = Video;
                handler.sendMessage(message);
            } else {
                message.what = Photo;
                handler.sendMessage(message);
            }
        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    //轮播图 数据
    public void setAllGoods(List<List<NewScreenBean>> allGoods) {
        // A null list is ignored. The first call creates the adapter and starts the 3 s
        // auto-scroll. Later calls swap the data, and getItemPosition returning POSITION_NONE
        // makes every page rebuild.
        if (allGoods == null)
            return;
        mCount = allGoods.size();
        System.out.println("副屏商品数量：" + mCount);
        if (adapter == null) {
            adapter = new pagerAdapter(getContext(), allGoods);
            viewPagerGoods.setAdapter(adapter);
            mHandler.postDelayed(runnableForViewPager, 3000);// 开启广告条的自动轮播
        } else {
            ((pagerAdapter) adapter).setmData(allGoods);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each page shows one inner list as up to six name-and-price lines. Entries past the sixth are
     * not shown, and with fewer entries the remaining text views keep their layout text.
     */
    public class pagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<List<NewScreenBean>> mData;

        pagerAdapter(Context mContext, List<List<NewScreenBean>> mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        public void setmData(List<List<NewScreenBean>> allGoods) {
            this.mData = allGoods;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View inflate = View.inflate(mContext, R.layout.viewpager_item, null);
            List<NewScreenBean> list = mData.get(position);
            TextView tv1 = inflate.findViewById(R.id.tv_1);
            TextView tv2 = inflate.findViewById(R.id.tv_2);
            TextView tv3 = inflate.findViewById(R.id.tv_3);
            TextView tv4 = inflate.findViewById(R.id.tv_4);
            TextView tv5 = inflate.findViewById(R.id.tv_5);
            TextView tv6 = inflate.findViewById(R.id.tv_6);
            // Pages use the same converted base size as setFontSize, so a font change applies to
            // pages built after it.
            int fontSize2 = ConvertUtils.sp2px(fontSize);
            tv1.setTextSize(fontSize2);
            tv2.setTextSize(fontSize2);
            tv3.setTextSize(fontSize2);
            tv4.setTextSize(fontSize2);
            tv5.setTextSize(fontSize2);
            tv6.setTextSize(fontSize2);
            for (int i = 0; i < list.size(); i++) {
                NewScreenBean bean = list.get(i);
                if (i == 0) {
                    tv1.setText(bean.getName() + " " + bean.getUnitprice());
                }
                if (i == 1) {
                    tv2.setText(bean.getName() + " " + bean.getUnitprice());
                }
                if (i == 2) {
                    tv3.setText(bean.getName() + " " + bean.getUnitprice());
                }
                if (i == 3) {
                    tv4.setText(bean.getName() + " " + bean.getUnitprice());
                }
                if (i == 4) {
                    tv5.setText(bean.getName() + " " + bean.getUnitprice());
                }
                if (i == 5) {
                    tv6.setText(bean.getName() + " " + bean.getUnitprice());
                }
            }
            container.addView(inflate);
            return inflate;

        }

        /**
         * Reporting every page as gone makes notifyDataSetChanged drop and recreate all pages, so
         * new goods data shows at once.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Aligns the smooth-scroll target with the start of the list, the top in a vertical list,
     * rather than scrolling only until it is visible.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * Reschedules itself before changing the page, so an exception does not end the loop. When
     * mCount is 0, the modulo throws ArithmeticException, which is caught. For example,
     * itemPosition 7 with 3 pages shows page 1.
     */
    Runnable runnableForViewPager = new Runnable() {
        @Override
        public void run() {
            try {
                itemPosition = itemPosition + 1;
                mHandler.postDelayed(this, 3000);
                viewPagerGoods.setCurrentItem(itemPosition % mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The values shown come from the global cashing message in MyResManager, not from the
     * arguments. It scans from the end for the newest item that is not a pack detail. An empty
     * cart blanks the fields, and a cart of only pack details leaves them unchanged.
     */
    public void setWeight(Goods goods, String weight, String price, String danjia) {
        HaveChooseCashingMessage loadCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (loadCashingMessage == null) {
            LogUtil.E("HaveChooseCashingMessage is null");
            return;
        }
        List<HaveChooseItem> items = loadCashingMessage.getHaveChooseItems();
        if (items == null || items.isEmpty()) {
            LogUtil.E("购物车是空");
            textViewGoodsName.setText("");
            textViewPrice.setText("");
            textViewAmount.setText("");
            textViewTotal.setText("");
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            HaveChooseItem items1 = items.get(i);
            if (items1.isPackDetail) continue;
            textViewPrice.setText(SelectPriceStrUtils.getPStr(items1));
            textViewGoodsName.setText(items1.getGoods().getGoods_name());
            textViewTotal.setText(String.valueOf(items1.getOrgPayAmt()));
            textViewAmount.setText(String.valueOf(items1.getAmount()));
            break;
        }
    }

    //购物清单数据
    public void setNowGoods(List<HaveChooseItem> thisItems, double moneys) {
        // Switches to the checkout layout first. An empty list then goes through clearAll, which
        // switches back to standby. The cast needs an ArrayList, or it throws ClassCastException.
        this.items = thisItems;
        standbyOrSettleAccounts(true);
        //判空
        if (thisItems.size() == 0) {
            clearAll();
            return;
        }
        isOpen = false;
        time = 0;
        selectGoodsAdapter.setData((ArrayList<HaveChooseItem>) thisItems);
        LinearSmoothScroller linearSmoothScroller =
                new TopSmoothScroller(getContext());
        // Scrolls toward the list size, one past the last index, so the newest item ends up in
        // view.
        linearSmoothScroller.setTargetPosition(thisItems.size());
        layoutManager.startSmoothScroll(linearSmoothScroller);
        // -1 means keep the current total. In refund mode the amount gets a leading minus sign, so
        // 12.5 shows as -12.5.
        if (moneys != -1) {
            if (isRefundMode()) {
                textViewTotalMoney.setText(String.format("-%s", moneys));
            } else {
                textViewTotalMoney.setText(String.valueOf(moneys));
            }
        }
    }

    /**
     * Refund mode means retreatMode equals 1 on the global cashing message. With no message it
     * counts as a normal sale.
     */
    private boolean isRefundMode() {
        HaveChooseCashingMessage haveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (haveChooseCashingMessage == null) {
            return false;
        }
        return haveChooseCashingMessage.getRetreatMode() == 1;
    }

    /**
     * Empties the list, resets the total to 0, blanks the weight fields and returns to standby.
     */
    private void clearAll() {
        selectGoodsAdapter.setData(new ArrayList<HaveChooseItem>());
        textViewTotalMoney.setText(String.valueOf(0));
        textViewGoodsName.setText("");
        textViewPrice.setText("");
        textViewAmount.setText("");
        textViewTotal.setText("");
        isOpen = true;
        standbyOrSettleAccounts(false);
    }

    /**
     * Takes the real price and subtracts the rounding-off amount that MolingUtil computes, using
     * MathUtils for the subtraction. It returns an empty string when there is no cashing message.
     */
    private String caculateMoLing() {
        HaveChooseCashingMessage loadCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (loadCashingMessage == null) {
            return "";
        }
        double realPrice = loadCashingMessage.getRealPrice();
        double molingAmount = MolingUtil.getMolingAmount(realPrice, 0);
        LogUtil.I("---抹零优惠：" + molingAmount);
        realPrice = MathUtils.refinedCaculationSubt(realPrice, molingAmount);
        return String.valueOf(realPrice);
    }

    /**
     * true shows the weight and detail panels and hides the shop info and pager. false does the
     * opposite. The layout-goods preferences are applied again after each switch.
     */
    private void standbyOrSettleAccounts(boolean status) {
        if (status) {
            layoutWeight.setVisibility(View.VISIBLE);
            layoutDetail.setVisibility(View.VISIBLE);
            layoutShop.setVisibility(View.GONE);
            viewPagerGoods.setVisibility(View.GONE);
            if (!isShowViewPager) layoutGoods.setVisibility(View.GONE);
            if (isAllScreen) layoutGoods.setVisibility(View.GONE);
        } else {
            layoutWeight.setVisibility(View.GONE);
            layoutDetail.setVisibility(View.GONE);
            layoutShop.setVisibility(View.VISIBLE);
            viewPagerGoods.setVisibility(View.VISIBLE);
            if (!isShowViewPager) layoutGoods.setVisibility(View.GONE);
            if (isAllScreen) layoutGoods.setVisibility(View.GONE);
        }
        // With shop_show off, the shop panel stays visible and the detail panel stays hidden in
        // both modes.
        boolean isShowShop = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "shop_show", true);
        if (!isShowShop) {
            layoutDetail.setVisibility(View.GONE);
            layoutShop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless the config is dynamic. In that case flag hides or shows the side, goods
     * and top areas together.
     */
    public void openFullScreen(boolean flag) {
        if (localPresentBean.isDynamic()) {
            if (flag) {
                layoutRight.setVisibility(View.GONE);
                layoutGoods.setVisibility(View.GONE);
                layoutTop.setVisibility(View.GONE);
            } else {
                layoutRight.setVisibility(View.VISIBLE);
                layoutGoods.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds dataList from scratch. When FlavorUtil.isHSJ() is true, it comes from the fixed
     * local folder. Otherwise it is the server list filtered by validity dates and sorted. Any
     * exception is only printed, leaving dataList as far as it had got.
     */
    private void getCanUseDataBean() {
        try {
            dataList.clear();
            if (FlavorUtil.isHSJ()) {
                String url1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hsj_advertisefile";
                File file = new File(url1);
                if (!file.exists()) {
                    file.exists();
                }
                // If the directory is missing, files is null and the length access throws. The
                // outer catch handles this, leaving dataList empty.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file1 = files[i];
                    RemoteContentBean.DataBean bean = new RemoteContentBean.DataBean();
                    String name = file1.getName();
                    String filePath = file1.getPath();
                    bean.setResourceUrl(filePath);
                    bean.setContent("");
                    if ("ShopPic".equals(FileUtils.getFileNameNoEx(name)) || "FooterPic".equals(FileUtils.getFileNameNoEx(name))) {
                        continue;
                    }
                    // Only video and image files become items. The two store photos and any other
                    // file type are skipped.
                    if (MediaFileUtil.isVideoFileType(filePath)) {
                        bean.setMediaType("video");
                    } else if (MediaFileUtil.isImageFileType(filePath)) {
                        bean.setMediaType("image");
                    } else {
                        continue;
                    }
                    dataList.add(bean);
                }
            } else {
                //遍历当前正在生效的广告列表
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current time comes from the SNTP manager, not the device clock, so a wrong
                // local clock does not change which ads are valid.
                Date NDate = new Date(SntpTimeManager.getInstance().getSystemTime());
                for (int z = 0; z < data.size(); z++) {
                    Date BDate = dateFormat.parse(data.get(z).getBeginDate());
                    Date EDate = dateFormat.parse(data.get(z).getEndDate());
                    if (isEffectiveDate(NDate, BDate, EDate)) {
                        dataList.add(data.get(z));
                    }
                }
                //根据SORTCODES排序
                for (int z = 0; z < dataList.size(); z++) {
                    for (int y = z + 1; y < dataList.size(); y++) {
                        if (dataList.get(y).getSortCode() < dataList.get(z).getSortCode()) {
                            Collections.swap(dataList, z, y);
                        }
                    }
                }
                LogUtil.D("getCanUseDataBean: " + dataList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 判断当前时间是否在广告有效期内
    private static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        // Both ends count as valid. For an ad from 10:00 to 12:00, exactly 12:00 is valid but one
        // second later is not.
        if (nowTime.getTime() == startTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        //设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);
        //设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        return date.after(begin) && date.before(end);
    }

    /**
     * Shows the video view and hides the photo and caption. Online videos go through the caching
     * proxy so that replays read from disk. Playback itself starts in the onPrepared listener.
     */
    private void startVideo(String videoUrl) {
        try {
            videoView.setVisibility(View.VISIBLE);
            imageViewPhoto.setVisibility(View.GONE);
            textViewMessage.setVisibility(View.GONE);
            if (localPresentBean.isOpenInterNetDS()) {
                if (httpProxyCacheServer == null)
                    httpProxyCacheServer = newProxy();
                httpProxyCacheServer.registerCacheListener((cacheFile, url, percentsAvailable) -> {
                    //视频加载
                }, videoUrl);
                String proxyUrl = httpProxyCacheServer.getProxyUrl(videoUrl);
                videoView.setVideoPath(proxyUrl);
            } else {
                videoView.setVideoPath(videoUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessageDelayed(3, TIME);
        }
    }

    /**
     * The cache folder sits under external storage and holds at most 100 files and 1024*1024*1024
     * bytes, which is 1 GiB. Older files are evicted by the cache library.
     */
    private HttpProxyCacheServer newProxy() {
        String diskDir = getSDPath() + "/cPosVideoDownload";
        File file = new File(diskDir);
        if (!file.exists()) {
            file.mkdir();
        }
        return new HttpProxyCacheServer.Builder(getContext())
                .cacheDirectory(file)
                .maxCacheFilesCount(100)
                .maxCacheSize(1024 * 1024 * 1024)
                .build();
    }

    /**
     * Returns the external storage root when the state reports MEDIA_MOUNTED.
     */
    private static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 判断sd卡是否存在 
        if (sdCardExist) {
            // 获取根目录 
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            LogUtil.E("ERROR没有内存卡");
        }
        return sdDir.toString();

    }

    /**
     * Shows one photo and schedules message 3 after its display time. Online photos load through
     * Glide from the URL, and local ones are decoded from the file path. Any exception schedules
     * the advance after TIME instead.
     */
    private void setImage(String url, String content) {
        try {
            videoView.setVisibility(View.GONE);
            imageViewPhoto.setVisibility(View.VISIBLE);
            if (localPresentBean.isOpenInterNetDS()) {
                Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageViewPhoto.setBackground(new BitmapDrawable(resource));
                    }
                });
            } else {
                File file = new File(url);
                InputStream is = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                imageViewPhoto.setBackground(new BitmapDrawable(bitmap));
            }
            // A caption that is null, empty or the literal text "null" counts as absent and clears
            // the marquee.
            if (content != null && content.length() > 0 && !"null".equals(content)) {
                textViewMessage.setText(content);
                textViewMessage.setSelected(true);
            } else {
                textViewMessage.setText("");
            }
            if (localPresentBean.isOpenInterNetDS()) {
                handler.sendEmptyMessageDelayed(3, keepTime);
            } else {
                // A set photoTime is taken as seconds, so "10" shows for 10000 ms. Otherwise
                // photoKeepTime indexes R.array.pic_time, whose entry is also in seconds.
                String[] pic_time = getResources().getStringArray(R.array.pic_time);
                int photoKeepTime = localPresentBean.getPhotoKeepTime();
                String photoTime = localPresentBean.getPhotoTime();
                if (!BaseUtil.isNull(photoTime)) {
                    handler.sendEmptyMessageDelayed(3, Integer.parseInt(photoTime) * 1000);
                } else
                    handler.sendEmptyMessageDelayed(3, Integer.parseInt(pic_time[photoKeepTime]) * 1000);
            }
        } catch (Exception e) {
            handler.sendEmptyMessageDelayed(3, TIME);
        }
    }

    /**
     * Sets the conditions a TextView needs to scroll as a marquee: single line, marquee ellipsize,
     * and selected and focusable state.
     */
    private static void setTextMarquee(TextView v) {
        if (v != null) {
            v.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            v.setSingleLine(true);
            v.setSelected(true);
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
        }
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * presentation. Message -1 shows the default background, Video and Photo show mUrl, and 3
     * advances the rotation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    imageViewPhoto.setBackgroundResource(R.drawable.remote_back);
                    break;
                case Video:
                    startVideo(mUrl);
                    break;
                case Photo:
                    setImage(mUrl, mContent);
                    break;
                case 3:
                    try {
                        // Advances and then picks the source by the same rules as init. Local
                        // media types other than video fall through to the photo list.
                        position++;
                        if (localPresentBean.isOpenInterNetDS()) {
                            itemChange();
                        } else if ("video".equals(localPresentBean.getMediaType())) {
                            itemChangeLocal();
                        } else {
                            itemChangeLocalPhoto();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns at once when the config does not show goods photos. Clearing handler messages pauses
     * ad rotation, so the goods photo stays up until rotation is restarted below or by another
     * call.
     */
    public void setGoodsPhoto(Goods goods, int isDelete) {//isDelete 0：显示当前商品图片，其他：显示购物清单最后一个商品图片
        if (!localPresentBean.isShowPhoto()) return;
        handler.removeCallbacksAndMessages(null);
        if (goods != null) {
            final String photoUrl = goods.getPhoto();
            if (isDelete == 0) {
                if (!BaseUtil.isNull(photoUrl)) {
                    videoView.setVisibility(View.GONE);
                    imageViewPhoto.setVisibility(View.VISIBLE);
                    // Photo values containing http are loaded as full URLs, and any others get
                    // PosUrl.imageUrlHeader put in front.
                    if (goods.getPhoto().contains("http")) {
                        Glide.with(getContext()).load(goods.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageViewPhoto.setBackground(new BitmapDrawable(resource));
                            }
                        });
                    } else {
                        Glide.with(getContext()).load(PosUrl.imageUrlHeader + goods.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageViewPhoto.setBackground(new BitmapDrawable(resource));
                            }
                        });
                    }
                } else {
                    imageViewPhoto.setBackgroundResource(R.drawable.remote_back);
                }
            } else {
                // Shows the photo of the last cart item. An empty cart restarts ad rotation from
                // the first item instead.
                if (items.size() != 0) {
                    Goods lastGoods = items.get(items.size() - 1).Goods;
                    if (lastGoods == null || BaseUtil.isNull(lastGoods.getPhoto())) {
                        imageViewPhoto.setBackgroundResource(R.drawable.remote_back);
                        return;
                    }
                    videoView.setVisibility(View.GONE);
                    imageViewPhoto.setVisibility(View.VISIBLE);
                    if (lastGoods.getPhoto().contains("http")) {
                        Glide.with(getContext()).load(lastGoods.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageViewPhoto.setBackground(new BitmapDrawable(resource));
                            }
                        });
                    } else {
                        Glide.with(getContext()).load(PosUrl.imageUrlHeader + lastGoods.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageViewPhoto.setBackground(new BitmapDrawable(resource));
                            }
                        });
                    }
                } else {
                    if (localPresentBean.isOpenInterNetDS()) {
                        position = 0;
                        itemChange();
                    } else {
                        position = 0;
                        if ("video".equals(localPresentBean.getMediaType())) {
                            itemChangeLocal();
                        } else if ("photo".equals(localPresentBean.getMediaType())) {
                            photoList = getPhotoList(localPresentBean.getLocalPath());
                            itemChangeLocalPhoto();
                        }
                    }
                }
            }
        } else {
            // With no goods given, rotation restarts from position 0 using the same source choice
            // as init.
            if (localPresentBean.isOpenInterNetDS()) {
                position = 0;
                itemChange();
            } else {
                position = 0;
                if ("video".equals(localPresentBean.getMediaType())) {
                    itemChangeLocal();
                } else if ("photo".equals(localPresentBean.getMediaType())) {
                    photoList = getPhotoList(localPresentBean.getLocalPath());
                    itemChangeLocalPhoto();
                }
            }
        }
    }

    /**
     * ButterKnife binds every annotated field whatever its place in the class, so these are
     * already set when init and setFontSize use them.
     */
    @BindView(R.id.tv_goods_name_show)
    TextView tvNameShow;
    @BindView(R.id.tv_goods_number_show)
    TextView tvNumberShow;
    @BindView(R.id.tv_price_show)
    TextView tvPriceShow;
    @BindView(R.id.tv_price_total_show)
    TextView tvTotal;
    @BindView(R.id.tv_good_name_show)
    TextView tvGoodsNameShow;
    @BindView(R.id.tv_weight_unit)
    TextView tvWeightUnit;
    @BindView(R.id.tv_goods_price_show)
    TextView tvPrice;
    @BindView(R.id.window_sc_screen_qr)
    RelativeLayout screenQRlayout;

    //显示2维码图片
    public void showQRScanImg(Bitmap bitmap, String text) {
        // Expects the QR layout's first child to be an ImageView and its second a TextView. A null
        // bitmap leaves the layout as it is.
        if (bitmap != null) {
            screenQRlayout.setVisibility(View.VISIBLE);
            ((ImageView) screenQRlayout.getChildAt(0)).setImageBitmap(bitmap);
            ((TextView) screenQRlayout.getChildAt(1)).setText(String.format("请扫码支付金额%s元", text));
        }
    }

    public void closeQRScanImg() {
        // Hides the layout and then recycles the shown bitmap, so a bitmap passed to showQRScanImg
        // must not be used again after this call.
        screenQRlayout.setVisibility(View.GONE);
        Drawable imgDrawable = ((ImageView) screenQRlayout.getChildAt(0)).getDrawable();
        if (imgDrawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imgDrawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            bitmap.recycle();
        }
    }
}
