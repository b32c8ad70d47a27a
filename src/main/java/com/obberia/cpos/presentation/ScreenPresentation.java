/*
 * Drives a customer-facing secondary display as an Android Presentation. It shows the current cart
 * and its total, the item on the scale, a paged list of goods prices, a comment QR code, branch
 * details, and a rotating playlist of ad images and videos. onCreate binds the views and calls
 * init, which fetches ad content, branch info and display-time settings through a CtrlTask; if
 * that fails, it falls back to the JSON cached in PosConfig. The ad playlist advances through one
 * Handler: itemChange picks the entry at position modulo the list size and posts a Photo or Video
 * message, and images and videos then schedule the next step themselves. The host pushes cart,
 * weight, goods photo and payment-QR updates through the public and package-level setters.
 */
package com.obberia.cpos.presentation;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.obberia.cpos.adapter.ScreenAdapter;
import com.obberia.cpos.view.CustomerVideoView;
import com.obberia.cpos.view.MarqueeTextView;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PosConfig;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FileUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.MediaFileUtil;
import com.obberia.util.MolingUtil;
import com.obberia.util.QRUtils;
import com.google.gson.Gson;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

//副屏内容显示
public class ScreenPresentation extends Presentation {

    /**
     * Delay in milliseconds between automatic page advances of the goods ViewPager; setAllGoods
     * uses it for the first post and runnableForViewPager for every repost.
     */
    private static final int TIME = 5000;
    /**
     * Video and Photo are message codes for handler, which also uses 3 for "advance to the next
     * ad" and -1 for "show the placeholder", so any new code must avoid all four values.
     */
    private static final int Video = 0;
    private static final int Photo = 1;

    /**
     * The cart list last passed to setNowGoods; setGoodsPhoto reads its last element after a
     * deletion, so setNowGoods must have run before a deletion reaches setGoodsPhoto.
     */
    private List<HaveChooseItem> items;
    /**
     * Created once in init over the cart of a fresh HaveChooseCashingMessage; setNowGoods and
     * clearAll replace its data later.
     */
    private ScreenAdapter selectGoodsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.vmarket_realprice)
    TextView vmarket_realprice;
    @BindView(R.id.vmarket_listview)
    RecyclerView recyclerViewSelectGoods;
    @BindView(R.id.ViewPage_goods)
    ViewPager viewPagerGoods;
    @BindView(R.id.img)
    ImageView img;
    //广告
    private String mData;
    /**
     * Stays null until the first non-null setAllGoods call; that null check is what makes the
     * pager auto-scroll start only once.
     */
    private ScreenPresentation.pagerAdapter adapter;
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;
    @BindView(R.id.textView_message_advertising)
    MarqueeTextView textViewMessage;
    @BindView(R.id.remoteVideoView_LF)
    CustomerVideoView customerVideoView;
    @BindView(R.id.window_sc_screen_qr)
    RelativeLayout screenQRlayout;

    //招牌
    @BindView(R.id.imageView_business_license)
    ImageView imageViewLicense;
    @BindView(R.id.textView_marketName)
    TextView textViewMarketName;
    @BindView(R.id.textView_stall)
    TextView textViewAdress;
    @BindView(R.id.imageView_people)
    ImageView imageViewHead;
    @BindView(R.id.textview_ping)
    TextView textViewWx;
    @BindView(R.id.textview_ping1)
    TextView textViewZFB;
    @BindView(R.id.imageView_wx)
    ImageView imageViewWx;
    @BindView(R.id.imageView_zfb)
    ImageView imageViewZFB;

    @BindView(R.id.layout_evaluate)
    RelativeLayout layoutWx;
    @BindView(R.id.layout_payment)
    RelativeLayout layoutZFB;
    @BindView(R.id.layout_star)
    LinearLayout layoutStar;

    @BindView(R.id.tv_good_name)
    TextView tv_good_name;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_price_total)
    TextView tv_price_total;

    /**
     * How long an ad image stays on screen, in milliseconds. The default is 30 seconds; when the
     * server sets showTimeState to 1, showTime is used instead, so showTime 15 gives 15000. Videos
     * ignore this value and advance on completion.
     */
    private int keepTime = 30000;
    /**
     * Page count of the goods pager, set by setAllGoods and used as the modulus in
     * runnableForViewPager; while it is zero the modulo throws inside that runnable's try block
     * and no page is set.
     */
    private int mCount = 0;
    /**
     * Drives only the goods pager, so removeCallbacksAndMessages(null) on the ad handler never
     * stops the pager rotation.
     */
    private Handler mHandler =  AppHandler.getUIHandler();
    /**
     * Supplies the stored LocalPresentBean; init falls back to DoubleScreenDb.getNormal when
     * nothing is stored.
     */
    private DoubleScreenDb doubleScreenDb = new DoubleScreenDb(ApplicationUtil.getApp());
    private LocalPresentBean localPresentBean;
    /**
     * Base address for the comment QR code built in init.
     */
    private String pingjiaAddress = FlavorUtil.getRetrospectUrl();
    /**
     * The playlist that is actually rotated, rebuilt by getCanUseDataBean from data (or from a
     * local folder in the HSJ flavor), filtered and sorted.
     */
    private List<RemoteContentBean.DataBean> dataList = new ArrayList<>();
    /**
     * Raw ad entries from the latest successful fetch or from the cached JSON; kept across
     * refreshData calls so a failed reload can reuse them.
     */
    private List<RemoteContentBean.DataBean> data;
    private List<String> photoList = new ArrayList<>();
    /**
     * Built by updateBranchBean with up to two URLs: the health certificate first when present,
     * then the business license; newrunnable reads indexes 0 and 1.
     */
    private List<String> licenseUrls;
    private RemotePersonBean personBean;
    private RemoteTimeBean timeBean;
    /**
     * Created lazily on the first video and then reused, so all videos share one local proxy and
     * one disk cache.
     */
    private HttpProxyCacheServer httpProxyCacheServer;

    /**
     * Ever-increasing counter for the goods pager; the page shown is itemPosition modulo mCount.
     */
    private int itemPosition;
    /**
     * Ever-increasing counter for the ad playlist; reset to 0 whenever the playlist is reloaded,
     * and reduced modulo the list size before use.
     */
    private int position;
    /**
     * mUrl and mContent carry the chosen ad entry from itemChange to the handler, which reads them
     * when the message is processed.
     */
    private String mUrl;
    private String mContent;
    /**
     * Raw ad JSON from the latest fetch; onSuccess writes it to the "pos.loadAdContent" cache
     * entry.
     */
    private String mResult;

    ScreenPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    /**
     * Sets the window type, inflates the layout, binds the views and starts loading content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no window the method returns before setContentView, so none of the bound views
        // exist afterwards.
        if (getWindow() == null) {
            LogUtil.E("window is null");
            return;
        }

        // The window type depends on the API level: TYPE_PRESENTATION from Android 12,
        // TYPE_APPLICATION_OVERLAY from Android 8, where TYPE_SYSTEM_ALERT is no longer allowed
        // for apps, and TYPE_SYSTEM_ALERT below that.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        setContentView(R.layout.dialog_screen);
        // Must follow setContentView, because ButterKnife looks the ids up in the inflated
        // content; init then uses the bound views.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Reads local settings, wires the video callbacks and the cart list, draws the comment QR
     * code, then fetches remote content. Every result path ends in itemChange, which starts the ad
     * rotation.
     */
    private void init() {
        localPresentBean = doubleScreenDb.select();
        if (localPresentBean == null) {
            localPresentBean = DoubleScreenDb.getNormal();
        }

        // setVideoPath in startVideo triggers preparation; playback starts only here, once the
        // player is ready.
        customerVideoView.setOnPreparedListener((mp) -> {
            LogUtil.I("onPrepared1");
            customerVideoView.start();
        });

        // Returning true marks the error as handled, so VideoView does not also call the
        // completion listener; the rotation then advances once, after 3 seconds, instead of twice.
        customerVideoView.setOnErrorListener((mp, what, extra) -> {
            LogUtil.E("MediaPlayer"+what);
            // A dead media server leaves the player unusable, so it is reset before playback is
            // stopped.
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                mp.reset();
            }
            customerVideoView.stopPlayback();
            handler.sendEmptyMessageDelayed(3, 3000);
            return true;
        });

        // A finished video advances straight to the next entry with no delay; keepTime does not
        // apply to videos.
        customerVideoView.setOnCompletionListener(mp -> handler.sendEmptyMessage(3));

        HaveChooseCashingMessage haveChooseItems = new HaveChooseCashingMessage();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerViewSelectGoods.setLayoutManager(layoutManager);
        selectGoodsAdapter = new ScreenAdapter(haveChooseItems.getHaveChooseItems());
        recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);

        // The encoded address carries tenantId and branchId as query values. The code is 20% of
        // the display height, uses error correction level H so the center logo, scaled to 0.2,
        // still leaves it readable, and is drawn black on white.
        img.setBackground(new BitmapDrawable(QRUtils.createQRCodeBitmap(pingjiaAddress + String.format("/portal/bigScreen/commentIndex?tenantId=%s&branchId=%s",
                AppBaseData.getInstance().getTenantId(),AppBaseData.getInstance().getBranchId()),
                (int) (getDisplay().getHeight() * 0.2), "UTF-8", ErrorCorrectionLevel.H, "0", Color.BLACK, Color.WHITE,
                null, BitmapFactory.decodeResource(getResources(),R.drawable.logo_qrcode), Float.parseFloat("0.2"))));


        // The first lambda makes three PosApi calls and wraps the ad content in a CtrlResult; the
        // ICtrlResp callbacks below then apply the result or fall back to the cache.
        new CtrlTask<>(() -> {

            // The tenant id is passed as the access token and the branch id as the client id.
            String accessToken = AppBaseData.getInstance().getTenantId();
            String clientId = AppBaseData.getInstance().getBranchId();

            RemoteContentBean remoteContentBean;

            // An exception from any of the three calls fails the whole result. Fields assigned
            // before the failure, such as mResult, mData and personBean, keep their new values, so
            // onFailOrCancel can still use a branch response that arrived before the time call
            // failed.
            try {
                String result;
                // "pos.side.left" is the placement key sent verbatim with the ad request.
                mResult = PosApi.loadAdContent(accessToken, clientId, "pos.side.left");
                LogUtil.D("拉取广告:" + mResult);
                remoteContentBean = new Gson().fromJson(mResult, RemoteContentBean.class);

                mData = PosApi.initBranchComment(accessToken, clientId);
                LogUtil.D("拉取店铺信息:" + mData);
                personBean = new Gson().fromJson(mData, RemotePersonBean.class);

                result = PosApi.getAdvertisingTime(accessToken, clientId);
                timeBean = new Gson().fromJson(result, RemoteTimeBean.class);
                LogUtil.D("时间设置：" + result);

            } catch (Exception e) {
                LogUtil.w("拉取广告错误", e);
                return CtrlResult.createErrorResult(e.getMessage());
            }

            return CtrlResult.createSuccessResult(remoteContentBean);

        }, new CtrlTask.ICtrlResp<RemoteContentBean>() {
            @Override
            public void onSuccess(CtrlResult<RemoteContentBean> result) {

                // Filters the fetched entries against the current time before anything else reads
                // dataList.
                data = result.getData().getData();
                getCanUseDataBean();
                // The raw JSON is cached only when at least one entry is currently valid, so an
                // empty or fully expired response never overwrites a playable cached list.
                if (dataList.size() > 0) {
                    PosConfig dataFromDb = CashierFunc.newInstance().selectConfigData("pos.loadAdContent");
                    dataFromDb.setConfig(mResult);
                    CashierFunc.newInstance().updatePosConfig(dataFromDb);
                }

                // Branch info is cached whenever the response is non-empty; it is not validated
                // before being stored.
                if (mData != null && !"".equals(mData)) {
                    PosConfig dataFromDb = CashierFunc.newInstance().selectConfigData("pos.initBranchComment");
                    dataFromDb.setConfig(mData);
                    CashierFunc.newInstance().updatePosConfig(dataFromDb);
                }

                // Restarts the rotation at the first sorted entry; itemChange also drops any
                // pending step of the previous rotation.
                position = 0;
                itemChange();
                if (personBean != null && personBean.getData() != null && personBean.getData().getBranch() != null) {
                    updateBranchBean();
                }

                // Display time changes only when showTimeState is 1; otherwise keepTime keeps its
                // previous value.
                if (timeBean != null && timeBean.getData() != null) {
                    if (timeBean.getData().getShowTimeState() == 1) {
                        keepTime = timeBean.getData().getShowTime() * 1000;
                    }
                }
            }

            // Restores content in priority order: ad entries already in memory from an earlier
            // init, otherwise the cached ad JSON; branch info from this attempt, otherwise the
            // cached branch JSON.
            @Override
            public void onFailOrCancel(CtrlResult<RemoteContentBean> result) {

                PosConfig dataFromDb = CashierFunc.newInstance().selectConfigData("pos.loadAdContent");

                // data is non-null only if an earlier init of this presentation loaded it; it is
                // re-filtered here against the current time.
                if (data != null) {
                    try{
                        getCanUseDataBean();
                        position = 0;
                        itemChange();
                    }catch (Exception e) {
                        LogUtil.w("拉取广告缓存出错", e);
                    }

                } else {
                    // An empty cache leaves the playlist untouched, so nothing is rotated until a
                    // later refresh succeeds.
                    if (dataFromDb.getConfig() != null && !"".equals(dataFromDb.getConfig())) {
                        try {
                            data = new Gson().fromJson(dataFromDb.getConfig(), RemoteContentBean.class).getData();
                            getCanUseDataBean();
                            position = 0;
                            itemChange();
                        } catch (Exception e) {
                            LogUtil.w("拉取广告缓存出错", e);
                        }
                    }
                }

                PosConfig dataFromDb2 = CashierFunc.newInstance().selectConfigData("pos.initBranchComment");
                // personBean may come from this attempt, if its call finished before the failure,
                // or from an earlier init; only otherwise is the cache parsed.
                if (personBean != null && personBean.getData() != null && personBean.getData().getBranch() != null) {
                    updateBranchBean();
                } else {
                    if (dataFromDb2.getConfig() != null && !"".equals(dataFromDb2.getConfig())) {
                        try {
                            personBean = new Gson().fromJson(dataFromDb2.getConfig(), RemotePersonBean.class);
                            if (personBean != null && personBean.getData() != null && personBean.getData().getBranch() != null) {
                                updateBranchBean();
                            }
                        } catch (Exception e) {
                            LogUtil.w("拉取信息缓存出错", e);
                        }
                    }
                }

                // timeBean holds this attempt's value only if the last call succeeded; otherwise
                // it holds the value from an earlier init, or null.
                if (timeBean != null && timeBean.getData() != null) {
                    if (timeBean.getData().getShowTimeState() == 1) {
                        keepTime = timeBean.getData().getShowTime() * 1000;
                    }
                }
            }
        }).exec();
    }

    /**
     * Re-runs the whole of init: settings, listeners, QR code and remote fetch.
     */
    public void refreshData() {
        init();
    }

    /**
     * Toggle for newrunnable; false means the next run shows license index 1, true means index 0.
     */
    private boolean isCut;

    /**
     * Fills the branch panel from personBean, which callers have checked for a non-null data and
     * branch. Name and address come from AppBaseData, not from the response.
     */
    private void updateBranchBean() {
        RemotePersonBean.DataBean.BranchBean branchBean = personBean.getData().getBranch();
        String headUrl = branchBean.getPhoto();
        int starCount = personBean.getData().getBranchScore();
        String licenseUrl = branchBean.getHealthCertificatePath();
        String licenseUrl2 = branchBean.getBusinessLicensePath();

        String wxUrl = branchBean.getCustomPictureOne();
        String zfbUrl = branchBean.getCustomPictureTwo();
        String wxText = branchBean.getCustomMemoOne();
        String zfbText = branchBean.getCustomMemoTwo();

        // Image paths in the response are relative, so each one is prefixed with
        // PosUrl.imageUrlHeader before loading.
        if (!BaseUtil.isNull(headUrl)) {
            Glide.with(getContext()).load(PosUrl.imageUrlHeader + headUrl).asBitmap().into(imageViewHead);
        }

        if (!BaseUtil.isNull(wxText)) {
            textViewWx.setText(wxText);
        }

        if (!BaseUtil.isNull(zfbText)) {
            textViewZFB.setText(zfbText);
        }

        textViewMarketName.setText(AppBaseData.getInstance().getTenantCode());
        textViewAdress.setText(AppBaseData.getInstance().getBranchName());

        // A new list on every call, so newrunnable always reads the most recent URLs.
        licenseUrls = new ArrayList<>();
        if (!BaseUtil.isNull(licenseUrl)) {
            licenseUrls.add(PosUrl.imageUrlHeader + licenseUrl);
        }

        if (!BaseUtil.isNull(licenseUrl2)) {
            licenseUrls.add(PosUrl.imageUrlHeader + licenseUrl2);
        }

        // With one URL the image is loaded once; with two, newrunnable alternates them, starting
        // immediately with index 1 because isCut starts false.
        if (!licenseUrls.isEmpty()) {
            if (licenseUrls.size() == 1) {
                Glide.with(getContext()).load(licenseUrls.get(0)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageViewLicense.setBackground(new BitmapDrawable(resource));
                    }
                });
            } else {
                hlhandler.postDelayed(newrunnable, 0);
            }
        }

        // Each custom picture layout is made visible only when its URL is present; nothing here
        // hides it again when the URL is absent.
        if (!BaseUtil.isNull(wxUrl)) {
            layoutWx.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(PosUrl.imageUrlHeader + wxUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageViewWx.setBackground(new BitmapDrawable(resource));
                }
            });
        }

        if (!BaseUtil.isNull(zfbUrl)) {
            layoutZFB.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(PosUrl.imageUrlHeader + zfbUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageViewZFB.setBackground(new BitmapDrawable(resource));
                }
            });
        }

        // Draws the rating from the branch score that the server returns.
        addImageView(starCount);
    }

    // Alternates the two license images every 10 seconds
    private Runnable newrunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Reschedules itself before loading, so a failed load does not end the 10-second
                // cycle; the catch block logs any exception thrown by the load.
                hlhandler.postDelayed(this, 10 * 1000);

                if (isCut) {
                    isCut = false;
                    Glide.with(getContext()).load(licenseUrls.get(0)).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageViewLicense.setBackground(new BitmapDrawable(resource));
                        }
                    });

                } else {
                    isCut = true;
                    Glide.with(getContext()).load(licenseUrls.get(1)).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageViewLicense.setBackground(new BitmapDrawable(resource));
                        }
                    });
                }
            } catch (Exception e) {
                LogUtil.E("runnable is null");
            }
        }
    };

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs this
     * presentation.
     */
    private Handler hlhandler = new Handler();

    /**
     * Appends five star views to layoutStar; the first count use the selected drawable. For
     * example, count 3 gives three selected stars and two normal ones, count 0 or less gives all
     * normal, and 5 or more gives all selected.
     */
    public void addImageView(int count) {
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getContext());
            if (i < count) {
                imageView.setBackgroundResource(R.drawable.rating_select);
            } else {
                imageView.setBackgroundResource(R.drawable.rating_normal);
            }
            layoutStar.addView(imageView);
        }
    }

    /**
     * Returns the image files directly inside filePath, in the order listFiles gives them. The
     * list is empty for an empty path, a missing path, or a path that listFiles cannot read.
     */
    private List<String> getPhotoList(String filePath) {
        List<String> list = new ArrayList<String>();

        if (BaseUtil.isNull(filePath)) {
            return list;
        }

        File fileAll = new File(filePath);
        if (!fileAll.exists()) {
            return list;
        }

        // listFiles returns null for a path that is not a directory or cannot be read.
        File[] files = fileAll.listFiles();

        if (files == null) {
            return list;
        }

        // Only image files are kept; subdirectories and other file types are skipped.
        for (File file : files) {
            // HSJ flavor: ShopPic and FooterPic are not part of the rotation
            if (FlavorUtil.isHSJ()) {
                String fileNameNoEx = FileUtils.getFileNameNoEx(file.getName());
                if ("ShopPic".equals(fileNameNoEx) ||
                        "FooterPic".equals(fileNameNoEx)) {
                    continue;
                }
            }
            if (MediaFileUtil.isImageFileType(file.getPath())) {
                list.add(file.getPath());
            }
        }

        return list;
    }

    /**
     * Rebuilds dataList. In the HSJ flavor it comes from a local folder; otherwise it comes from
     * data, filtered to entries whose date window contains the current time and sorted by
     * sortCode. Any exception, such as an unparseable date, is caught, leaving dataList with only
     * the entries added before it.
     */
    private void getCanUseDataBean() {
        try {
            // Cleared first, so a failed rebuild never mixes old and new entries.
            dataList.clear();
            // In this branch the media type is decided by file extension, and local files carry no
            // marquee text.
            if (FlavorUtil.isHSJ()) {
                String advertPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hsj_advertisefile";
                File parentDir = new File(advertPath);
                if (!parentDir.exists()) {
                    parentDir.exists();
                }
                File advertFiles[] = parentDir.listFiles();
                for (File advertFile : advertFiles) {
                    RemoteContentBean.DataBean bean = new RemoteContentBean.DataBean();
                    String advertFileName = advertFile.getName();
                    String filePath = advertFile.getPath();
                    bean.setResourceUrl(filePath);
                    bean.setContent("");
                    if ("ShopPic".equals(FileUtils.getFileNameNoEx(advertFileName)) ||
                            "FooterPic".equals(FileUtils.getFileNameNoEx(advertFileName))) {
                        continue;
                    }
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
                // Dates are parsed in the device's default time zone using this exact pattern; any
                // other format throws ParseException and ends the filtering.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current time comes from SntpTimeManager.getSystemTime rather than from new
                // Date().
                Date currenttime = new Date(SntpTimeManager.getInstance().getSystemTime());
                for (int i = 0; i < data.size(); i++) {
                    Date mBeginDate = formatter.parse(data.get(i).getBeginDate());
                    Date mEndDate = formatter.parse(data.get(i).getEndDate());
                    boolean j = isEffectiveDate(currenttime, mBeginDate, mEndDate);
                    if (j) {
                        dataList.add(data.get(i));
                    }
                }
                // For each slot m, any later entry with a smaller sortCode is swapped into m, so
                // the list ends up in ascending order. For example, codes 3,1,2 become 1,3,2 and
                // then 1,2,3. The swaps can reorder entries with equal codes.
                for (int m = 0; m < dataList.size(); m++) {
                    for (int n = m + 1; n < dataList.size(); n++) {
                        if (dataList.get(n).getSortCode() < dataList.get(m).getSortCode()) {
                            Collections.swap(dataList, m, n);
                        }
                    }
                }
                LogUtil.D("getCanUseDataBean: " + dataList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the window as inclusive at both ends: exact equality is checked first, then the
     * strictly-between test. With 10:00–12:00, now 12:00:00 is true and 12:00:01 is false; if
     * begin is after end, only an exact match is true.
     */
    private static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        if (nowTime.getTime() == startTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        return date.after(begin) && date.before(end);
    }

    /**
     * All ad-rotation steps pass through this handler. Callers clear it with
     * removeCallbacksAndMessages(null) before posting, so at most one pending step chain runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Photo:
                    setImage(mUrl, mContent);
                    break;
                case Video:
                    startVideo(mUrl);
                    break;
                // Advances to the next entry; itemChange wraps the counter with a modulo, so the
                // counter itself never needs resetting.
                case 3:
                    try {
                        position++;
                        itemChange();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Placeholder shown when there is nothing to rotate; no further step is scheduled
                // until something calls itemChange again.
                case -1:
                    imageViewPhoto.setBackgroundResource(R.drawable.screen);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Same flow as itemChange, but over photoList and always as images.
     */
    private void itemChangeLocalPhoto() {
        LogUtil.D("itemChange" + position);
        int count = photoList.size();
        // Dropping pending messages stops an earlier keepTime timer from advancing the rotation a
        // second time.
        handler.removeCallbacksAndMessages(null);
        if (count > 0) {
            int keepPosition = position % count;
            mUrl = photoList.get(keepPosition);
            mContent = "";
            Message message = handler.obtainMessage();
            message.what = Photo;
            handler.sendMessage(message);
        } else {
            imageViewPhoto.setBackgroundResource(R.drawable.screen);
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Same flow as itemChange, but over the video names in localPresentBean and always as videos.
     */
    private void itemChangeLocal() {
        LogUtil.D("itemChange" + position);
        int count = localPresentBean.getVideoNameList().size();
        handler.removeCallbacksAndMessages(null);
        if (count > 0) {
            int keepPosition = position % count;
            mUrl = localPresentBean.getVideoNameList().get(keepPosition);
            mContent = "";
            Message message = handler.obtainMessage();
            message.what = Video;
            handler.sendMessage(message);

        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Switches the ad area to image mode, loads the image asynchronously with Glide, sets the
     * marquee text, and schedules the next step after keepTime.
     */
    private void setImage(String imagePath, String content) {
        try {

            customerVideoView.setVisibility(View.GONE);
            imageViewPhoto.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(imagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageViewPhoto.setBackground(new BitmapDrawable(resource));
                }
            });
            // A literal "null" string is treated as no text, the same as an empty or null value.
            if (content != null && content.length() > 0 && !"null".equals(content)) {
                textViewMessage.setText(content);
                // A TextView scrolls its marquee only while selected, so the new text is selected
                // to start scrolling.
                textViewMessage.setSelected(true);
            } else {
                textViewMessage.setText("");
            }
            handler.sendEmptyMessageDelayed(3, keepTime);
        } catch (Exception e) {
            // Any failure while setting up skips ahead after 3 seconds instead of waiting for
            // keepTime.
            handler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    /**
     * Switches the ad area to video mode and plays the URL through the caching proxy; the
     * onPrepared listener starts playback and onCompletion advances the rotation.
     */
    private void startVideo(String videoPath) {
        try {
            customerVideoView.setVisibility(View.VISIBLE);
            imageViewPhoto.setVisibility(View.GONE);
            textViewMessage.setVisibility(View.GONE);


            if (this.httpProxyCacheServer == null) {
                this.httpProxyCacheServer = newProxy();
            }
            // The listener body is empty; it only ties a listener to this URL in the proxy.
            httpProxyCacheServer.registerCacheListener((cacheFile, url, percentsAvailable) -> {

            }, videoPath);
            // The player reads the proxy URL, so the proxy downloads the video into its disk cache
            // while it plays.
            String proxyUrl = httpProxyCacheServer.getProxyUrl(videoPath);
            customerVideoView.setVideoPath(proxyUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures retry the rotation after 3 seconds, the same delay the error listener
            // uses.
            handler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    /**
     * Returns the root of external storage when its state is MEDIA_MOUNTED.
     */
    private static String getSDPath() {
        File sdDir;
        boolean sdCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExit) {
            sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
        } else {
            LogUtil.E("ERROR没有内存卡");
            sdDir = null;
        }
        return sdDir.toString();
    }

    /**
     * Cache directory "cPosVideoDownload" under the external storage root. mkdir creates only the
     * last path level, so the root must already exist. The limits are 100 files and 1024*1024*1024
     * bytes, which is 1 GiB.
     */
    private HttpProxyCacheServer newProxy() {
        String cachePath = getSDPath() + "/cPosVideoDownload";
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        return new HttpProxyCacheServer.Builder(getContext())
                .cacheDirectory(cacheFile)
                .maxCacheFilesCount(100)
                .maxCacheSize(1024 * 1024 * 1024).build();
    }

    /**
     * Picks the entry at position modulo the playlist size and posts it as a Video or Photo
     * message. For example, with 3 entries and position 7, 7 % 3 = 1 selects the second entry.
     */
    private void itemChange() {
        int count = dataList.size();
        // Any step still pending from the previous entry is dropped, so only this entry's timer or
        // completion advances the rotation.
        handler.removeCallbacksAndMessages(null);
        if (count > 0) {
            int keepPosition = position % count;
            mUrl = dataList.get(keepPosition).getResourceUrl();
            mContent = dataList.get(keepPosition).getContent();
            Message message = handler.obtainMessage();
            // Only the exact media type "video" plays as a video; any other value, including null,
            // is shown as an image.
            if ("video".equals(dataList.get(keepPosition).getMediaType())) {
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

    /**
     * A null list is ignored. The first call creates the adapter and starts the auto-scroll after
     * TIME; later calls swap the data and rebuild the pages.
     */
    public void setAllGoods(List<List<NewScreenBean>> newbean) {
        if (newbean == null) return;
        mCount = newbean.size();
        System.out.println("副屏商品数量：" + mCount);
        if (adapter == null) {
            adapter = new pagerAdapter(getContext(), newbean);
            viewPagerGoods.setAdapter(adapter);
            mHandler.postDelayed(runnableForViewPager, TIME);
        } else {
            // notifyDataSetChanged rebuilds every page, because getItemPosition returns
            // POSITION_NONE.
            adapter.setmData(newbean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the item on the scale. It returns without changes if goods is null or weight or
     * formatPrice is empty. defaultPrice is the unit price; formatPrice goes to the total field.
     */
    void setWeight(Goods goods, String weight, String formatPrice, String defaultPrice) {
        if (goods == null || BaseUtil.isNull(weight) || BaseUtil.isNull(formatPrice)) return;
        // A goods code of "0" always gets the "/份" suffix; other goods use their unit name from
        // the database, with the same suffix as the fallback when the unit is not found.
        if ("0".equals(goods.getGoods_code())) {
            tv_price.setText(defaultPrice + "/份");
        } else {
            GoodsUnit unit = CashierFunc.newInstance().getGoodsUnitById(goods.getGoods_unit_id());
            if (unit != null) {
                tv_price.setText(defaultPrice + "/" + unit.getGoods_unit_name());
            } else {
                tv_price.setText(defaultPrice + "/份");
            }
        }
        tv_good_name.setText(goods.getGoods_name());
        tv_price_total.setText(formatPrice);
        tv_weight.setText(weight);
    }

    /**
     * selectGoodsList must not be null. A non-empty list must be an ArrayList because of the cast
     * below; otherwise a ClassCastException is thrown. An empty list resets the whole cart panel.
     */
    public void setNowGoods(List<HaveChooseItem> selectGoodsList, double discountAmount) {
        items = selectGoodsList;
        if (selectGoodsList.size() != 0) {
            // 更新
            selectGoodsAdapter.setData((ArrayList<HaveChooseItem>) selectGoodsList);
            // TopSmoothScroller aligns the target with the top edge; the target is the list size,
            // which lies past the last index.
            LinearSmoothScroller scroller = new TopSmoothScroller(getContext());
            scroller.setTargetPosition(selectGoodsList.size());
            layoutManager.startSmoothScroll(scroller);
            //更新副屏价格
            if (discountAmount != -1) {
                if (isRefundMode()) {
                    vmarket_realprice.setText("-" + caculateMoLing());
                } else {
                    vmarket_realprice.setText(caculateMoLing());
                }
            }
        } else {
            clearAll();
        }
    }

    /**
     * Empties the cart list and resets the total and the scale panel to their zero texts.
     */
    private void clearAll() {
        selectGoodsAdapter.setData(new ArrayList<>());
        String temp = String.valueOf(0);
        vmarket_realprice.setText(temp);
        tv_good_name.setText("请选择商品");
        tv_price.setText("0.00");
        tv_weight.setText("0.0");
        tv_price_total.setText("0.00");
    }

    /**
     * Steps the pager one page every TIME ms. For example, with mCount 3 the pages go 1, 2, 0, 1,
     * and so on, because itemPosition is incremented before the modulo.
     */
    Runnable runnableForViewPager = new Runnable() {

        @Override
        public void run() {
            try {
                itemPosition++;
                // Reposted before setCurrentItem, so an exception there does not end the cycle.
                mHandler.postDelayed(this, TIME);
                viewPagerGoods.setCurrentItem(itemPosition % mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The default LinearSmoothScroller snaps to whichever edge matches the scroll direction;
     * forcing SNAP_TO_START on both axes always aligns the target with the start edge.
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
     * Each page shows one inner list of up to six NewScreenBean entries in slots 1, 2, 3, 6, 7 and
     * 8 of the layout. Entries past index 5 are ignored, and missing entries leave their slots
     * with the layout's default text.
     */
    public class pagerAdapter extends PagerAdapter {

        private Context mContext;

        /**
         * Only replaces the list; the caller must then call notifyDataSetChanged, as setAllGoods
         * does.
         */
        public void setmData(List<List<NewScreenBean>> mData) {
            this.mData = mData;
        }

        /**
         * The TextView fields below are reassigned for each page in instantiateItem and only hold
         * the views of the most recently built page.
         */
        private List<List<NewScreenBean>> mData;
        TextView textViewName1, textViewName2, textViewName3,
                textViewName6, textViewName7, textViewName8;
        TextView textViewPrice1, textViewPrice2, textViewPrice3,
                textViewPrice6, textViewPrice7, textViewPrice8;


        pagerAdapter(Context context, List<List<NewScreenBean>> mData) {
            mContext = context;
            this.mData = mData;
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

            // The page view itself is returned as the page key, which is why isViewFromObject
            // compares by identity and destroyItem casts the key back to a View.
            View view = View.inflate(mContext, R.layout.viewpager_screen_item, null);

            List<NewScreenBean> mlist = mData.get(position);

            textViewName1 = (TextView) view.findViewById(R.id.tv_name1);
            textViewPrice1 = (TextView) view.findViewById(R.id.tv_price1);
            textViewName2 = (TextView) view.findViewById(R.id.tv_name2);
            textViewPrice2 = (TextView) view.findViewById(R.id.tv_price2);
            textViewName3 = (TextView) view.findViewById(R.id.tv_name3);
            textViewPrice3 = (TextView) view.findViewById(R.id.tv_price3);
            textViewName6 = (TextView) view.findViewById(R.id.tv_name6);
            textViewPrice6 = (TextView) view.findViewById(R.id.tv_price6);
            textViewName7 = (TextView) view.findViewById(R.id.tv_name7);
            textViewPrice7 = (TextView) view.findViewById(R.id.tv_price7);
            textViewName8 = (TextView) view.findViewById(R.id.tv_name8);
            textViewPrice8 = (TextView) view.findViewById(R.id.tv_price8);
            // The loop index picks the slot: index 3 goes to the sixth name and price views, index
            // 4 to the seventh and index 5 to the eighth.
            for (int i = 0; i < mlist.size(); i++) {
                NewScreenBean localGoods = mlist.get(i);
                if (i == 0) {
                    textViewName1.setText(localGoods.getName());
                    textViewPrice1.setText(localGoods.getUnitprice());
                }
                if (i == 1) {
                    textViewName2.setText(localGoods.getName());
                    textViewPrice2.setText(localGoods.getUnitprice());
                }
                if (i == 2) {
                    textViewName3.setText(localGoods.getName());
                    textViewPrice3.setText(localGoods.getUnitprice());
                }
                if (i == 3) {
                    textViewName6.setText(localGoods.getName());
                    textViewPrice6.setText(localGoods.getUnitprice());
                }
                if (i == 4) {
                    textViewName7.setText(localGoods.getName());
                    textViewPrice7.setText(localGoods.getUnitprice());
                }
                if (i == 5) {
                    textViewName8.setText(localGoods.getName());
                    textViewPrice8.setText(localGoods.getUnitprice());
                }

            }
            // The page has to be added to the container here; PagerAdapter does not attach it.
            container.addView(view);
            return view;
        }

        /**
         * POSITION_NONE makes the ViewPager destroy and rebuild every page on
         * notifyDataSetChanged, so changed prices appear even when the page count stays the same.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }

    /**
     * Reads the real price from the shared cashing message in MyResManager and subtracts
     * MolingUtil.getMolingAmount(realPrice, 0) from it using MathUtils.refinedCaculationSubt.
     */
    private String caculateMoLing() {
        double theRealPrice = MyResManager.getInstance().theCashingMessage.getRealPrice();
        double molingPrice = MolingUtil.getMolingAmount(theRealPrice, 0);
        LogUtil.I("---抹零优惠：" + molingPrice);
        // String.valueOf on a double gives plain double text, for example 12.5 becomes "12.5", not
        // a fixed two-decimal amount.
        return String.valueOf(MathUtils.refinedCaculationSubt(theRealPrice, molingPrice));
    }

    /**
     * Refund mode is a retreat mode of exactly 1 on the shared cashing message; setNowGoods uses
     * it to put a minus sign on the total.
     */
    public boolean isRefundMode() {
        return MyResManager.getInstance().theCashingMessage.getRetreatMode() == 1;//退货模式
    }

    /**
     * When local settings allow photos, shows a goods photo in the ad area and pauses the
     * rotation. isDelete 0 shows the given goods; any other value shows the last item still in
     * items. With null goods or an empty cart, the rotation restarts from the first entry.
     */
    void setGoodsPhoto(Goods goods, int isDelete) {
        if (!localPresentBean.isShowPhoto()) {
            return;
        }
        // Pending ad steps are dropped so the rotation cannot replace the goods photo; it stays
        // paused until something calls itemChange again.
        handler.removeCallbacksAndMessages(null);
        if (goods != null) {

            String goodsPhoto = goods.getPhoto();

            if (isDelete == 0) {
                if (!BaseUtil.isNull(goodsPhoto)) {
                    customerVideoView.setVisibility(View.GONE);
                    imageViewPhoto.setVisibility(View.VISIBLE);
                    // A photo value containing "http" is used as a full URL; any other value is
                    // treated as relative and gets the image URL prefix.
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
                    imageViewPhoto.setBackgroundResource(R.drawable.screen);
                }
            } else {
                // items is the list from the last setNowGoods call, so after a deletion its last
                // element is the item that is now last in the cart.
                if (items.size() != 0) {
                    Goods temp = items.get(items.size() - 1).Goods;
                    if (temp != null && !BaseUtil.isNull(temp.getPhoto())) {
                        customerVideoView.setVisibility(View.GONE);
                        imageViewPhoto.setVisibility(View.VISIBLE);
                        if (temp.getPhoto().contains("http")) {
                            Glide.with(getContext()).load(temp.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageViewPhoto.setBackground(new BitmapDrawable(resource));
                                }
                            });
                        } else {
                            Glide.with(getContext()).load(PosUrl.imageUrlHeader + temp.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageViewPhoto.setBackground(new BitmapDrawable(resource));
                                }
                            });
                        }
                    } else {
                        imageViewPhoto.setBackgroundResource(R.drawable.screen);
                    }
                } else {
                    // With the cart emptied, the ad rotation starts again at its first entry.
                    position = 0;
                    itemChange();
                }
            }
        } else {
            // With null goods, the ad rotation starts again at its first entry.
            position = 0;
            itemChange();
        }
    }

    /**
     * Expects the QR layout's first child to be an ImageView and its second a TextView. A null
     * bitmap leaves the layout unchanged; price is inserted as given.
     */
    void showQRScanImg(Bitmap bitmap, String price) {
        if (bitmap != null) {
            screenQRlayout.setVisibility(View.VISIBLE);
            ImageView qrbitmap = (ImageView) screenQRlayout.getChildAt(0);
            qrbitmap.setImageBitmap(bitmap);
            TextView temp = (TextView) screenQRlayout.getChildAt(1);
            temp.setText(String.format("请扫码支付金额%s元", price));
        }
    }

    /**
     * Hides the payment QR and recycles the bitmap shown in it; showQRScanImg always sets a new
     * bitmap, so the recycled one is never drawn again.
     */
    void closeQRScanImg() {
        screenQRlayout.setVisibility(View.GONE);
        ImageView qrbitmap = (ImageView) screenQRlayout.getChildAt(0);
        Drawable drawable = qrbitmap.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // The bitmap passed to showQRScanImg is recycled here, so the caller must not use it
            // after closeQRScanImg.
            bitmap.recycle();
        }
    }
}
