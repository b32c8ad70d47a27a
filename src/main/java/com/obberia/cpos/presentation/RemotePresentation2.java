/*
 * Runs a customer-facing second screen for a point-of-sale terminal. It plays a rotating slideshow
 * of videos and images, pages through a menu of goods and prices, and shows shop details with a
 * star rating; during a sale it shows the chosen items, the current weighed item and the amount
 * due. In online mode, init fetches ads and branch details in a CtrlTask, caches the JSON in
 * PosConfig and replays that cache on failure; in local mode it reads media and images from paths
 * saved in localPresentBean. One Handler sequences playback, and the itemChange methods,
 * startVideo and setImage post messages to it that advance a shared position counter. Callers push
 * sale state through setNowGoods, setWeight and setGoodsPhoto, and a one-second timer returns the
 * screen to standby once the cart is empty.
 */
package com.obberia.cpos.presentation;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.obberia.bean.RemoteContentBean;
import com.obberia.bean.RemotePersonBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.FlavorConfig;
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
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.MediaFileUtil;
import com.obberia.util.MolingUtil;
import com.obberia.util.QRUtils;
import com.google.gson.Gson;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * ButterKnife fills the view fields only when onCreate calls ButterKnife.bind, so any method that
 * touches them must run after onCreate.
 */
public class RemotePresentation2 extends Presentation {

    /**
     * Milliseconds: both the goods pager advance interval and the retry delay after a video or
     * image failure.
     */
    private static final int TIME = 3000;

    @BindView(R.id.remoteVideo)
    CustomerVideoView videoView;//视频播放
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;

    @BindView(R.id.textView_message)
    MarqueeTextView textViewMessage;//滚动消息

    @BindView(R.id.recyclerView_remote_goods)
    RecyclerView recyclerViewRemoteGoods;//左

    @BindView(R.id.layout_right)
    LinearLayout layoutRight;

    @BindView(R.id.textView_name)
    TextView textViewName;

    @BindView(R.id.textView_number)
    TextView textViewNumber;

    @BindView(R.id.imageView_head)
    ImageView imageViewHead;

    @BindView(R.id.textview_qr)
    TextView textViewPingJia;

    @BindView(R.id.imageView_health_card)
    ImageView imageViewHealthCard;

    @BindView(R.id.textview_ping)
    TextView textViewWx;

    @BindView(R.id.imageView_wx)
    ImageView imageViewWx;

    @BindView(R.id.textview_ping1)
    TextView textViewZFB;

    @BindView(R.id.imageView_zfb)
    ImageView imageViewZFB;

    @BindView(R.id.layout_star)
    LinearLayout layoutStar;

    @BindView(R.id.layout_detail)
    LinearLayout layoutDetail;

    @BindView(R.id.tv_good_name)
    TextView textViewGoodsName;

    @BindView(R.id.layout_shop)
    LinearLayout layoutShop;

    @BindView(R.id.imageView_business_license)
    ImageView imageViewLicense;

    @BindView(R.id.imageView_payment_barcode)
    ImageView imageViewPaymentBarcode;

    @BindView(R.id.tv_weight)
    TextView textViewAmount;

    @BindView(R.id.layout_weight)
    LinearLayout layoutWeight;

    @BindView(R.id.tv_price)
    TextView textViewPrice;

    @BindView(R.id.tv_price_total)
    TextView textViewTotal;

    @BindView(R.id.textView_xiaoji)
    TextView textViewXiaoji;

    @BindView(R.id.ViewPage_goods)
    ViewPager viewPagerGoods;

    @BindView(R.id.layout_goods)
    RelativeLayout layoutGoods;

    @BindView(R.id.textView_total_price_show)
    TextView textViewTotalMoney;

    @BindView(R.id.title_content)
    TextView textViewTitle;

    @BindView(R.id.textView_Version)
    TextView textViewVersion;
    /**
     * Drives only the goods pager auto-advance through runnableForViewPager. The media slideshow
     * uses the separate handler field, so removeCallbacksAndMessages on that handler leaves the
     * pager running.
     */
    private Handler mHandler = new Handler();

    /**
     * Reads the saved second-screen settings; init falls back to DoubleScreenDb.getNormal when
     * nothing is stored.
     */
    private DoubleScreenDb doubleScreenDb = new DoubleScreenDb(ApplicationUtil.getApp());

    /**
     * Absolute paths of the images found in the local media directory, rebuilt by getPhotoList
     * each time local photo mode starts or restarts.
     */
    private List<String> photoList = new ArrayList<>();

    /**
     * Message codes for handler: Video plays mUrl, and Photo shows mUrl with mContent as its
     * caption. Code 3 advances the slideshow, and any other code, such as the -1 sent for an empty
     * playlist, is ignored, so cycling stops.
     */
    private static final int Video = 0;
    private static final int Photo = 1;
    /**
     * Branch profile parsed from the online branch-comment response or from its cached JSON. In
     * init it is assigned inside the CtrlTask work block and read in onSuccess.
     */
    private RemotePersonBean personBean;
    /**
     * Goods lines grouped by BaseUtil.subWithLen with size 12, matching the twelve text views each
     * pager page fills; each inner list becomes one ViewPager page.
     */
    private List<List<String>> dataGoods;

    public RemotePresentation2(Context outerContext, Display display) {
        super(outerContext, display);
    }

    public RemotePresentation2(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window type is chosen by API level; below Android O the legacy system-alert type is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setType(2037);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // The layout must be set before ButterKnife.bind, and bind must run before init reads any
        // bound field.
        setContentView(R.layout.remote_page2);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Collects the image files directly inside the directory at path; subdirectories are not
     * searched. It returns an empty list when path is null or empty per BaseUtil.isNull, when the
     * path does not exist, or when listFiles returns null, which happens for a non-directory or an
     * I/O error.
     */
    private List<String> getPhotoList(String path) {
        List<String> getPhotoList = new ArrayList<>();
        if (!BaseUtil.isNull(path)) {
            File file = new File(path);
            if (file.exists()) {
                File[] list = file.listFiles();
                if (list == null) {
                    return getPhotoList;
                }
                for (File value : list) {
                    if (MediaFileUtil.isImageFileType(value.getPath())) {
                        getPhotoList.add(value.getPath());
                    }
                }
            }
        }

        return getPhotoList;
    }

    /**
     * Sets up the player listeners and the chosen-goods list, then loads one of two content
     * sources. Online, it fetches ads and branch details in a CtrlTask and falls back to the
     * cached PosConfig JSON on failure. Locally, it decodes images from paths in localPresentBean
     * and starts the local slideshow. Both paths build the goods lines in a CtrlTask work block
     * and pass them to setAllGoods from the response callback.
     */
    private void init() {
        // Device-specific text sizes, chosen through DeviceUtil checks.
        if(DeviceUtil.isLongFly()){
            textViewTotalMoney.setTextSize(32);
        }
        if(DeviceUtil.isUANTECK()){
            textViewPingJia.setTextSize(10);
            textViewVersion.setTextSize(10);
        }
        // localPresentBean must be set before anything below reads it, and the handler's advance
        // step reads it as well.
        localPresentBean = doubleScreenDb.select();
        if (localPresentBean == null) {
            localPresentBean = DoubleScreenDb.getNormal();
        }
        if (!localPresentBean.getIsShowSubtotal()) {
            textViewXiaoji.setVisibility(View.GONE);
        }
        // Start in the standby layout: shop info and the goods pager are visible, and the sale
        // detail is hidden.
        standbyOrSettleAccounts(false);
        textViewVersion.setText(BuildInfo.VERSION_NAME);
        // Playback starts only after the player reports it is prepared following setVideoPath.
        videoView.setOnPreparedListener(mediaPlayer -> {
            LogUtil.I("onPrepared1");
            videoView.start();
        });

        // Errors are consumed by returning true, and the slideshow advances after TIME. Code 100
        // is MediaPlayer's server-died error; for that code the player is reset first.
        videoView.setOnErrorListener((mediaPlayer, i, i1) -> {
            LogUtil.E("MediaPlayer" + i);
            if (i == 100) {
                mediaPlayer.reset();
            }
            videoView.stopPlayback();
            handler.sendEmptyMessageDelayed(3, TIME);
            return true;
        });

        // When a clip ends, message 3 moves position on to the next item at once.
        videoView.setOnCompletionListener(mp -> handler.sendEmptyMessage(3));

        // A fresh, empty cashing message is published through MyResManager, and caculateMoLing
        // later reads the real price from this same shared object. The adapter starts on this
        // message's item list.
        HaveChooseCashingMessage message = new HaveChooseCashingMessage();

        MyResManager.getInstance().theCashingMessage = message;
        // layoutManager is kept in a field so setNowGoods can start smooth scrolls on it.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerViewRemoteGoods.setLayoutManager(layoutManager);
        selectGoodsAdapter = new SelectGoodsAdapter(message.getHaveChooseItems());
        selectGoodsAdapter.setAddGoodsToTop(message.isAdditionGoodsToTop());
        selectGoodsAdapter.setHdmiScreen(true);
        selectGoodsAdapter.setShowSubtotal(localPresentBean.getIsShowSubtotal());

        recyclerViewRemoteGoods.setAdapter(selectGoodsAdapter);
        // Online mode puts an evaluation QR code on the head image and hides the payment barcode.
        if (localPresentBean.isOpenInterNetDS()) {
            imageViewPaymentBarcode.setVisibility(View.GONE);
            // Builds a QR code for FlavorConfig.getPingjiaAddress with size argument 70, high
            // error correction and the logo_qrcode drawable overlaid at scale 0.2.
            imageViewHead.setBackground(new BitmapDrawable(QRUtils.createQRCodeBitmap(FlavorConfig.getPingjiaAddress(), 70, "UTF-8", ErrorCorrectionLevel.H, "1",
                    Color.BLACK, Color.WHITE, null, BitmapFactory.decodeResource(getResources(), R.drawable.logo_qrcode), Float.parseFloat("0.2"))));
            // Work step: builds the goods lines, then fetches ad content for the pos.side.left
            // slot and the branch comment data. Both raw responses are kept in mResult and mData
            // so onSuccess can cache them.
            new CtrlTask<>(() -> {
                String tenantId = AppBaseData.getInstance().getTenantId();
                String branchId = AppBaseData.getInstance().getBranchId();
                RemoteContentBean bean;
                List<Goods> goodsList1 = CashierFunc.newInstance().getShowGoodsByBigKind("AllGoods");
                List<String> list = new ArrayList<>();
                // Each line is the name, two spaces, the sale price, a slash and the unit name;
                // goods without a unit fall back to 份. Example: goods Tea at 5.0 with unit cup
                // gives "Tea  5.0/cup".
                for (int i = 0; i < goodsList1.size(); i++) {
                    Goods goods = goodsList1.get(i);
                    GoodsUnit goodsUnit = CashierFunc.newInstance().getGoodsUnitByCode(goods.getGoods_unit_id());
                    if (goodsUnit != null) {
                        list.add(goods.getGoods_name() + "  " + goods.getSale_price() + "/" + goodsUnit.getGoods_unit_name());
                    } else {
                        list.add(goods.getGoods_name() + "  " + goods.getSale_price() + "/份");
                    }
                }
                // Built before the network calls, so the goods pager can still be shown when those
                // calls fail.
                dataGoods = BaseUtil.subWithLen(list, 12);
                // An exception in either call abandons both, and the failure callback then replays
                // the cached JSON.
                try {
                    mResult = PosApi.loadAdContent(tenantId, branchId, "pos.side.left");
                    bean = new Gson().fromJson(mResult, RemoteContentBean.class);
                    mData = PosApi.initBranchComment(tenantId, branchId);
                    personBean = new Gson().fromJson(mData, RemotePersonBean.class);
                    LogUtil.I("拉取广告:" + mResult);
                } catch (Exception e) {
                    LogUtil.w("拉取广告错误", e);
                    return CtrlResult.createErrorResult(e.getMessage());
                }
                return CtrlResult.createSuccessResult(bean);
            }, new CtrlTask.ICtrlResp<RemoteContentBean>() {
                @Override
                public void onSuccess(CtrlResult<RemoteContentBean> result) {
                    if (dataGoods != null) {
                        setAllGoods(dataGoods);
                    }
                    // A null body becomes an empty list so getCanUseDataBean can iterate over it;
                    // the ads are then filtered to those inside their date window and sorted.
                    data = result.getData() != null ? result.getData().getData() : new ArrayList<RemoteContentBean.DataBean>();
                    getCanUseDataBean();
                    // The ad JSON is cached only when at least one ad is playable now, so an empty
                    // or fully expired response leaves the older cache in place.
                    if (dataList.size() > 0) {
                        PosConfig updateConfig = CashierFunc.newInstance().selectConfigData("pos.loadAdContent");
                        updateConfig.setConfig(mResult);
                        CashierFunc.newInstance().updatePosConfig(updateConfig);
                    }

                    // The branch JSON is cached whenever it is non-empty, so updatePerson can
                    // replay it offline.
                    if (mData != null && !mData.equals("")) {
                        PosConfig comment = CashierFunc.newInstance().selectConfigData("pos.initBranchComment");
                        comment.setConfig(mData);
                        CashierFunc.newInstance().updatePosConfig(comment);
                    }
                    // Restart the slideshow from the first sorted ad.
                    position = 0;
                    itemChange();

                    // Branch fields fill the shop panel. updatePerson repeats the same mapping for
                    // the cached path, so a change here has to be made in both places.
                    if (personBean != null && personBean.getData().getBranch() != null) {
                        RemotePersonBean.DataBean.BranchBean branch = personBean.getData().getBranch();
                        branch.getPhoto();
                        String number = branch.getName();
                        String name = branch.getContacts();
                        // The branch score sets how many of the five stars are filled.
                        int start = personBean.getData().getBranchScore();
                        String Image = branch.getHealthCertificatePath();//健康证
                        String LicenseImage = branch.getBusinessLicensePath();//营业证
                        // Custom picture one is loaded into imageViewWx, and custom memo one
                        // becomes the text in textViewWx.
                        String ping_wx_path = branch.getCustomPictureOne();
                        String ping_wx = branch.getCustomMemoOne();
                        // For the second slot the names run the other way: ping_ZFB holds custom
                        // picture two, the image, and ping_ZFB_path holds custom memo two, the
                        // text.
                        String ping_ZFB = branch.getCustomPictureTwo();
                        String ping_ZFB_path = branch.getCustomMemoTwo();
                        if (ping_wx == null) {
                            ping_wx = "";
                        }

                        textViewWx.setText(ping_wx);
                        // Relative image paths get PosUrl.imageUrlHeader prepended. Glide delivers
                        // the bitmap later, and it is set as the view background.
                        if (!BaseUtil.isNull(ping_wx_path)) {
                            Glide.with(getContext()).load(PosUrl.imageUrlHeader + ping_wx_path).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageViewWx.setBackground(new BitmapDrawable(resource));
                                }
                            });
                        }
                        if (ping_ZFB_path == null) {
                            ping_ZFB_path = "";
                        }

                        textViewZFB.setText(ping_ZFB_path);
                        if (!BaseUtil.isNull(ping_ZFB)) {
                            Glide.with(getContext()).load(PosUrl.imageUrlHeader + ping_ZFB).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageViewZFB.setBackground(new BitmapDrawable(resource));
                                }
                            });
                        }

                        if (number != null) {
                            textViewNumber.setText(number);
                        }
                        if (name != null) {
                            textViewName.setText(name);
                        }
                        if (!BaseUtil.isNull(Image)) {
                            Glide.with(getContext()).load(PosUrl.imageUrlHeader + Image).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageViewHealthCard.setBackground(new BitmapDrawable(resource));
                                }
                            });
                        }

                        if (!BaseUtil.isNull(LicenseImage)) {
                            Glide.with(getContext()).load(PosUrl.imageUrlHeader + LicenseImage).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageViewLicense.setBackground(new BitmapDrawable(resource));
                                }
                            });
                        }
                        // Appends the five rating stars, with start of them filled.
                        addImageView(start);
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<RemoteContentBean> result) {
                    if (dataGoods != null) {
                        setAllGoods(dataGoods);
                    }
                    PosConfig selectConfig = CashierFunc.newInstance().selectConfigData("pos.loadAdContent");
                    // The cache is used only when it is non-empty. The saved ads are filtered
                    // again against the current time, so ads that expired after caching are
                    // dropped.
                    if (selectConfig.getConfig() != null && !selectConfig.getConfig().equals("")) {
                        try {
                            data = new Gson().fromJson(selectConfig.getConfig(), RemoteContentBean.class).getData();
                            getCanUseDataBean();
                            position = 0;
                            itemChange();
                        } catch (Exception e) {
                            LogUtil.w("拉取广告缓存出错", e);
                        }

                    }
                    PosConfig personSelect = CashierFunc.newInstance().selectConfigData("pos.initBranchComment");
                    if (personSelect.getConfig() != null && !personSelect.getConfig().equals("")) {
                        try {
                            updatePerson(personSelect);
                        } catch (Exception e) {
                            LogUtil.w("拉取信息缓存出错", e);
                        }

                    }
                }
            }).exec();
        } else {
            // Local mode: all five stars filled, employee and branch names taken from AppBaseData,
            // and a fixed avatar.
            addImageView(5);
            textViewName.setText(AppBaseData.getInstance().getEmpName());
            textViewNumber.setText(AppBaseData.getInstance().getBranchName());
            imageViewHead.setBackgroundResource(R.drawable.man);
            try {
                Bitmap bitmap1 = BitmapFactory.decodeStream(new FileInputStream(localPresentBean.getTitleContent()));
            } catch (Exception e) {
                LogUtil.w("不存在评价码");
            }
            // Each image is decoded from a file path saved in localPresentBean. A missing file
            // only logs a warning and leaves the view as laid out.
            try {
                Bitmap bitmap2 = BitmapFactory.decodeStream(new FileInputStream(localPresentBean.getContent_one()));

                imageViewHealthCard.setBackground(new BitmapDrawable(bitmap2));
            } catch (Exception e) {
                LogUtil.w("健康证不存在");
            }
            try {
                Bitmap bitmap3 = BitmapFactory.decodeStream(new FileInputStream(localPresentBean.getContent_two()));
                imageViewLicense.setBackground(new BitmapDrawable(bitmap3));
            } catch (Exception e) {
                LogUtil.w("营业执照不存在");
            }
            // A missing payment code file falls back to the big_logo drawable.
            try {
                Bitmap bitmap4 = BitmapFactory.decodeStream(new FileInputStream(localPresentBean.getContent_three()));
                imageViewPaymentBarcode.setBackground(new BitmapDrawable(bitmap4));
            } catch (Exception e) {
                imageViewPaymentBarcode.setBackground(getResources().getDrawable(R.drawable.big_logo));
                LogUtil.w("付款码不存在");
            }

            // The local slideshow starts at position 0. Media type video cycles the saved video
            // list, and photo rescans the directory first; any other type starts no slideshow.
            position = 0;
            if ("video".equals(localPresentBean.getMediaType())) {
                itemChangeLocal();
            } else if ("photo".equals(localPresentBean.getMediaType())) {
                photoList = getPhotoList(localPresentBean.getLocalPath());
                itemChangeLocalPhoto();
            }
            // Only the goods pager is loaded here. Both callbacks call setAllGoods whenever
            // dataGoods has been assigned, so the result matters only for logging.
            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                @Override
                public CtrlResult<Void> doWork() {
                    try {
                        List<Goods> goodsList1 = CashierFunc.newInstance().getShowGoodsByBigKind("AllGoods");
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < goodsList1.size(); i++) {
                            Goods goods = goodsList1.get(i);
                            GoodsUnit goodsUnit = CashierFunc.newInstance().getGoodsUnitByCode(goods.getGoods_unit_id());
                            if (goodsUnit != null) {
                                list.add(goods.getGoods_name() + "  " + goods.getSale_price() + "/" + goodsUnit.getGoods_unit_name());
                            } else {
                                list.add(goods.getGoods_name() + "  " + goods.getSale_price() + "/份");
                            }
                        }
                        dataGoods = BaseUtil.subWithLen(list, 12);
                    } catch (Exception e) {
                        LogUtil.w("本地菜品读取出错", e);
                        return CtrlResult.createErrorResult("");
                    }
                    return CtrlResult.createSuccessResult();
                }
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    if (dataGoods != null) {
                        setAllGoods(dataGoods);
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    if (dataGoods != null) {
                        setAllGoods(dataGoods);
                    }
                }
            }).exec();
        }
    }

    /**
     * Replays cached branch-comment JSON into the shop panel, following the online success path,
     * and also replaces personBean. It throws if the JSON lacks a data or branch section, and the
     * caller catches and logs that.
     */
    private void updatePerson(PosConfig selectConfig) {
        RemotePersonBean remotePersonBean = new Gson().fromJson(selectConfig.getConfig(), RemotePersonBean.class);
        personBean = remotePersonBean;
        if (personBean != null) {
            RemotePersonBean.DataBean.BranchBean branch = personBean.getData().getBranch();
            branch.getPhoto();
            String number = branch.getName();
            String name = branch.getContacts();
            int start = personBean.getData().getBranchScore();
            String Image = branch.getHealthCertificatePath();//健康证
            String LicenseImage = branch.getBusinessLicensePath();//营业证
            String ping_wx_path = branch.getCustomPictureOne();
            String ping_wx = branch.getCustomMemoOne();
            String ping_ZFB = branch.getCustomPictureTwo();
            String ping_ZFB_path = branch.getCustomMemoTwo();
            if (ping_wx == null) {
                ping_wx = "";
            }
            textViewWx.setText(ping_wx);
            if (!BaseUtil.isNull(ping_wx_path)) {
                Glide.with(getContext()).load(PosUrl.imageUrlHeader + ping_wx_path).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageViewWx.setBackground(new BitmapDrawable(resource));
                    }
                });
            }
            if (ping_ZFB_path == null) {
                ping_ZFB_path = "";
            }

            textViewZFB.setText(ping_ZFB_path);
            if (!BaseUtil.isNull(ping_ZFB)) {
                Glide.with(getContext()).load(PosUrl.imageUrlHeader + ping_ZFB).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageViewZFB.setBackground(new BitmapDrawable(resource));
                    }
                });
            }

            if (number != null) {
                textViewNumber.setText(number);
            }
            if (name != null) {
                textViewName.setText(name);
            }
            if (!BaseUtil.isNull(Image)) {
                Glide.with(getContext()).load(PosUrl.imageUrlHeader + Image).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageViewHealthCard.setBackground(new BitmapDrawable(resource));
                    }
                });
            }

            if (!BaseUtil.isNull(LicenseImage)) {
                Glide.with(getContext()).load(PosUrl.imageUrlHeader + LicenseImage).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageViewLicense.setBackground(new BitmapDrawable(resource));
                    }
                });
            }
            addImageView(start);
        }

    }


    /**
     * Slideshow sequencer. mUrl and mContent are read when a message is handled, so they must be
     * set before Video or Photo is sent. Code 3 increments position and calls the advance method
     * for the current mode; an exception there is printed, and no further advance is scheduled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Video:
                    startVideo(mUrl);
                    break;
                case Photo:
                    setImage(mUrl, mContent);
                    break;
                case 3:
                    try {
                        ++position;
                        // Local mode treats every media type other than video as photos here.
                        if (localPresentBean.isOpenInterNetDS()) {
                            itemChange();
                        } else {
                            if ("video".equals(localPresentBean.getMediaType())) {
                                itemChangeLocal();
                            } else {
                                itemChangeLocalPhoto();
                            }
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
     * Page counter for the goods pager. It grows without bound and is reduced modulo mCount when
     * used.
     */
    private int itemPosition;
    /**
     * 小图标
     */
    public void addImageView(int start) {
        // Appends five stars to layoutStar on every call. Indices below start use rating_select
        // and the rest use rating_normal. Example: start 3 gives three selected stars and then two
        // normal ones; values above 5 fill all five, and zero or less fills none.
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getContext());
            if (i < start) {
                imageView.setBackgroundResource(R.drawable.rating_select);
            } else {
                imageView.setBackgroundResource(R.drawable.rating_normal);
            }
            layoutStar.addView(imageView);
        }
    }

    /**
     * Slideshow index shared by all three itemChange methods. It is reduced modulo the playlist
     * size, so it can keep growing across cycles.
     */
    private int position;


    private LocalPresentBean localPresentBean;

    //轮流播放本地视频
    private void itemChangeLocal() {
        // Picks the next saved local video. Pending slideshow messages are cleared first, so a
        // stale delayed advance cannot skip an item. Example: position 7 with 3 videos plays index
        // 1. An empty list sends -1, which the handler ignores, so cycling stops.
        LogUtil.I("itemChange" + position);
        int dataSize = localPresentBean.getVideoNameList().size();
        handler.removeCallbacksAndMessages(null);
        if (dataSize > 0) {
            int pos = position % dataSize;
            mUrl = (String) localPresentBean.getVideoNameList().get(pos);
            mContent = "";
            Message message = handler.obtainMessage();
            message.what = Video;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    //轮流播放本地图片
    private void itemChangeLocalPhoto() {
        // Same selection as the video version, over photoList. With no images, the default
        // remote_back background is shown and cycling stops.
        LogUtil.I("itemChange" + position);
        int dataSize = photoList.size();
        handler.removeCallbacksAndMessages(null);
        if (dataSize > 0) {
            int pos = position % dataSize;
            mUrl = photoList.get(pos);
            mContent = "";
            Message message = handler.obtainMessage();
            message.what = Photo;
            handler.sendMessage(message);
        } else {
            //当不存在图片时，显示默认图片
            imageViewPhoto.setBackgroundResource(R.drawable.remote_back);
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Source and caption of the current slide (a URL or a file path, plus text), handed to the
     * handler through these fields.
     */
    private String mUrl;
    private String mContent;
    /**
     * Raw JSON of the last branch-comment and ad responses, written into PosConfig on success.
     */
    private String mData;
    private String mResult;
    private RecyclerView.LayoutManager layoutManager;
    private SelectGoodsAdapter selectGoodsAdapter;
    // 轮流播放视频或图片
    private void itemChange() {

        // Online version: picks dataList at position % size and sends Video when that item's media
        // type is video, otherwise Photo, with the ad content as the caption. getCanUseDataBean
        // must have built dataList before this runs.
        LogUtil.I("itemChange" + position);
        int dataSize = dataList.size();
        handler.removeCallbacksAndMessages(null);
        if (dataSize > 0) {
            int pos = position % dataSize;
            mUrl = dataList.get(pos).getResourceUrl();
            mContent = dataList.get(pos).getContent();
            Message message = handler.obtainMessage();
            //判断是视频还是图片
            if ("video".equals(dataList.get(pos).getMediaType())) {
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
     * Number of goods pages; the pager index is taken modulo this value.
     */
    private int mCount = 0;

    /**
     * Reposts itself every TIME before it moves the pager, so the loop continues even when
     * setCurrentItem throws, for example on the division by zero when mCount is 0. Example:
     * itemPosition 5 with 2 pages shows page 1.
     */
    Runnable runnableForViewPager = new Runnable() {
        @Override
        public void run() {
            try {
                itemPosition++;
                mHandler.postDelayed(this, TIME);
                viewPagerGoods.setCurrentItem(itemPosition % mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces the pager adapter with one page per inner list and starts the auto-advance after
     * TIME.
     */
    public void setAllGoods(List<List<String>> dataGoods) {
        mCount = dataGoods.size();
        pagerAdapter adapter = new pagerAdapter(getContext(), dataGoods);
        viewPagerGoods.setAdapter(adapter);
        mHandler.postDelayed(runnableForViewPager, TIME);
    }

    /**
     * Shows the current item's name, unit price, amount and total. It does nothing unless g is
     * non-null and amount and all are non-empty. Goods code 0, or a unit that cannot be found,
     * shows the price per 份; otherwise the unit name is used, for example "12.5/kg".
     */
    public void setWeight(Goods g, String amount, String all, String price) {
        if (g != null && !BaseUtil.isNull(amount) && !BaseUtil.isNull(all)) {
            String gCode = g.getGoods_code();
            if ("0".equals(gCode)) {
                textViewPrice.setText(price + "/" + "份");
            } else {
                GoodsUnit unit = CashierFunc.newInstance().getGoodsUnitById(g.getGoods_unit_id());
                if (unit == null) {
                    textViewPrice.setText(price + "/" + "份");
                } else {
                    textViewPrice.setText(price + "/" + unit.getGoods_unit_name());
                }
            }
            textViewGoodsName.setText(g.getGoods_name());
            textViewTotal.setText(all);
            textViewAmount.setText(amount);
        }
    }

    /**
     * One page per group of goods lines. Views are inflated on demand and removed again in
     * destroyItem.
     */
    public class pagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<List<String>> mData;

        pagerAdapter(Context context, List<List<String>> data) {
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container below. The local mData shadows
            // the field and holds only this page's lines.
            View view = View.inflate(mContext, R.layout.viewpager_item2, null);
            List<String> mData = this.mData.get(position);

            TextView tvName1 = view.findViewById(R.id.tv_1);
            TextView tvName2 = view.findViewById(R.id.tv_2);
            TextView tvName3 = view.findViewById(R.id.tv_3);
            TextView tvName4 = view.findViewById(R.id.tv_4);
            TextView tvName5 = view.findViewById(R.id.tv_5);
            TextView tvName6 = view.findViewById(R.id.tv_6);
            TextView tvName7 = view.findViewById(R.id.tv_7);
            TextView tvName8 = view.findViewById(R.id.tv_8);
            TextView tvName9 = view.findViewById(R.id.tv_9);
            TextView tvName10 = view.findViewById(R.id.tv_10);
            TextView tvName11 = view.findViewById(R.id.tv_11);
            TextView tvName12 = view.findViewById(R.id.tv_12);


            // Fills tv_1 to tv_12 in order. Lines beyond twelve are ignored, and unused text views
            // keep their layout text.
            for (int i = 0; i < mData.size(); i++) {
                if (i == 0) {
                    tvName1.setText(mData.get(i));
                }
                if (i == 1) {
                    tvName2.setText(mData.get(i));
                }
                if (i == 2) {
                    tvName3.setText(mData.get(i));
                }
                if (i == 3) {
                    tvName4.setText(mData.get(i));
                }
                if (i == 4) {
                    tvName5.setText(mData.get(i));
                }
                if (i == 5) {
                    tvName6.setText(mData.get(i));
                }
                if (i == 6) {
                    tvName7.setText(mData.get(i));
                }
                if (i == 7) {
                    tvName8.setText(mData.get(i));
                }
                if (i == 8) {
                    tvName9.setText(mData.get(i));
                }
                if (i == 9) {
                    tvName10.setText(mData.get(i));
                }
                if (i == 10) {
                    tvName11.setText(mData.get(i));
                }
                if (i == 11) {
                    tvName12.setText(mData.get(i));
                }
            }

            container.addView(view);
            return view;
        }
    }

    /**
     * Receives the current cart. It switches to the sale layout, sets isOpen to false so the
     * standby countdown stops reposting, shows the items and scrolls the list. A state of -1
     * leaves the total unchanged; any other value recomputes it from the shared cashing message.
     * An empty cart goes to clearAll instead.
     */
    public void setNowGoods(List<HaveChooseItem> items, double state) {
        this.items = items;
        standbyOrSettleAccounts(true);
        if (items.size() != 0) {
            isOpen = false;
            time = 0;
            selectGoodsAdapter.setData((ArrayList) items);
            LinearSmoothScroller smoothScroller = new TopSmoothScroller(getContext());
            // Scrolls toward the end of the list, with TopSmoothScroller snapping to the start
            // edge.
            smoothScroller.setTargetPosition(items.size());
            layoutManager.startSmoothScroll(smoothScroller);
            if(state!=-1){
                String moneyShow = caculateMoLing();
                textViewTotalMoney.setText(moneyShow);
            }
        } else {
            clearAll();
        }
    }

    /**
     * Smooth scroller that aligns its target with the start edge on both axes instead of the
     * nearest edge.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }

    /**
     * Empties the list and the item fields, shows a total of 0 and starts the one-second standby
     * countdown. After 60 ticks, runnable switches back to standby.
     */
    private void clearAll() {
        selectGoodsAdapter.setData(new ArrayList<>());
        textViewTotalMoney.setText(String.valueOf(0));
        textViewGoodsName.setText("");
        textViewPrice.setText("");
        textViewAmount.setText("");
        textViewTotal.setText("");
        isOpen = true;
        timeHandler.postDelayed(runnable, 1000);
    }

    /**
     * Amount due is the real price from the shared cashing message minus the rounding-off discount
     * MolingUtil returns for mode 0, subtracted with MathUtils.refinedCaculationSubt. Example:
     * with a real price of 23.47 and a returned discount of 0.47, the result is "23.0".
     */
    private String caculateMoLing() {

        double amountWan = MyResManager.getInstance().theCashingMessage.getRealPrice();
        // 抹零计算
        int pos = 0;
        double molingAmount = MolingUtil.getMolingAmount(amountWan, pos);
        LogUtil.I("---抹零优惠：" + molingAmount);
        // 应收金额
        amountWan = MathUtils.refinedCaculationSubt(amountWan, molingAmount);
        return String.valueOf(amountWan);
    }

    /**
     * Seconds counted by runnable since clearAll; setNowGoods resets it to 0.
     */
    private int time;
    private Handler timeHandler = new Handler();
    /**
     * Ticks once per second while isOpen is true. On the 60th tick it resets the count and returns
     * to standby without reposting. If isOpen turns false earlier, the loop stops at the next
     * tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time++;
            if (time == 60) {
                time = 0;
                // 回到待机
                standbyOrSettleAccounts(false);
            } else {
                if (isOpen) {
                    timeHandler.postDelayed(this, 1000);
                }
            }
        }
    };
    /**
     * 待机 false, 结算 true
     */
    private void standbyOrSettleAccounts(boolean type) {
        // True shows the sale details and chosen-goods panel and hides the shop info and goods
        // pager; false does the reverse. layoutGoods stays visible in both cases.
        if (type) {
            //显示品项
            layoutWeight.setVisibility(View.VISIBLE);
            layoutDetail.setVisibility(View.VISIBLE);
            layoutShop.setVisibility(View.GONE);
            viewPagerGoods.setVisibility(View.GONE);
            layoutGoods.setVisibility(View.VISIBLE);
        } else {
            //显示店家信息及图片
            layoutWeight.setVisibility(View.GONE);
            layoutDetail.setVisibility(View.GONE);
            layoutShop.setVisibility(View.VISIBLE);
            viewPagerGoods.setVisibility(View.VISIBLE);
            layoutGoods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last cart passed to setNowGoods. setGoodsPhoto reads its last element, so setNowGoods must
     * run before setGoodsPhoto is called with a non-zero state.
     */
    private List<HaveChooseItem> items;

    /**
     * True while the standby countdown is running.
     */
    private boolean isOpen;

    /**
     * Raw ad list from the server or the cache; dataList is the subset that is playable now,
     * sorted by sortCode.
     */
    private List<RemoteContentBean.DataBean> data;
    private List<RemoteContentBean.DataBean> dataList;

    /**
     * Created lazily by startVideo in online mode and reused for later videos.
     */
    private HttpProxyCacheServer httpProxyCacheServer;

    /**
     * Keeps the ads whose begin and end dates, in yyyy-MM-dd HH:mm:ss format, bracket the
     * SNTP-based current time, then sorts them by ascending sortCode. A date that fails to parse
     * ends the method early, leaving dataList with only the ads accepted so far, unsorted.
     */
    private void getCanUseDataBean() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date nowDate = new Date(SntpTimeManager.getInstance().getSystemTime());
            dataList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                Date start = format.parse(data.get(i).getBeginDate());
                Date end = format.parse(data.get(i).getEndDate());
                if (isEffectiveDate(nowDate, start, end)) {
                    dataList.add(data.get(i));
                }
            }

            // Compares each slot with every later one and swaps whenever the later code is
            // smaller. Example: codes [3, 1, 2] become [1, 3, 2] after the first pass and [1, 2,
            // 3] after the second. The sort is not stable, so ads with equal codes can swap order.
            for (int i = 0; i < dataList.size(); i++) {
                for (int j = i + 1; j < dataList.size(); j++) {
                    if (dataList.get(j).getSortCode() < dataList.get(i).getSortCode()) {
                        Collections.swap(dataList, i, j);
                    }
                }
            }
            LogUtil.I("getCanUseDataBean: " + dataList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inclusive window: a time equal to either bound counts; otherwise now must be strictly after
     * start and before end. Example: start 10:00 and end 12:00 accept 10:00, 11:00 and 12:00, but
     * not 12:00:01.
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
     * Shows the video view and hides the photo and caption. Online URLs go through the caching
     * proxy, so repeat plays can come from disk; playback then starts in the prepared listener.
     * Any exception schedules an advance after TIME.
     */
    private void startVideo(String str) {
        try {
            videoView.setVisibility(View.VISIBLE);
            imageViewPhoto.setVisibility(View.GONE);
            textViewMessage.setVisibility(View.GONE);
            if (localPresentBean.isOpenInterNetDS()) {
                if (httpProxyCacheServer == null) {
                    httpProxyCacheServer = newProxy();
                }
                // The listener registered for this URL does nothing with the progress reports.
                httpProxyCacheServer.registerCacheListener((cacheFile, url, percentsAvailable) -> {
                }, str);
                String proxyUrl = httpProxyCacheServer.getProxyUrl(str);
                videoView.setVideoPath(proxyUrl);
            } else {
                videoView.setVideoPath(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessageDelayed(3, TIME);
        }
    }

    /**
     * The cache folder is cPosVideoDownload under external storage and is created if missing. It
     * is limited to 100 files and 1024 * 1024 * 1024 = 1,073,741,824 bytes.
     */
    private HttpProxyCacheServer newProxy() {
        String str = getSDPath();
        String cPosVideoDownload = str + "/cPosVideoDownload";
        File file = new File(cPosVideoDownload);
        if (!file.exists()) {
            file.mkdir();
        }
        return new HttpProxyCacheServer.Builder(getContext()).cacheDirectory(file)
                .maxCacheFilesCount(100).maxCacheSize(1024 * 1024 * 1024L).build();
    }

    /**
     * Returns the external storage root when storage is mounted; otherwise it logs an error.
     */
    private static String getSDPath() {
        File sdDir;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = null;
            LogUtil.E("ERROR" + "没有内存卡");
        }
        return sdDir.toString();
    }
    //图片
    //contentPhoto 图片显示的滚动信息
    private void setImage(String url, String contentPhoto) {
        // Shows url as the slide, through a Glide download online or a direct file decode locally.
        // The next advance is scheduled here: 30,000 ms online; locally, photoTime seconds when it
        // is set, otherwise the pic_time entry at index photoKeepTime. Example: photoTime 8 gives
        // 8000 ms. Any exception, such as an unreadable file or a non-numeric photoTime, retries
        // after TIME.
        try {
            videoView.setVisibility(View.GONE);
            imageViewPhoto.setVisibility(View.VISIBLE);
            //网络图片加载
            if (localPresentBean.isOpenInterNetDS()) {
                Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageViewPhoto.setBackground(new BitmapDrawable(resource));
                    }
                });
            } else {
                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(url));
                imageViewPhoto.setBackground(new BitmapDrawable(bitmap));
            }
            // The caption is shown only when it is non-empty and is not the literal text null;
            // otherwise it is cleared.
            if (contentPhoto != null && contentPhoto.length() > 0 && !"null".equals(contentPhoto)) {
                textViewMessage.setText(contentPhoto);
                // Selecting the marquee view starts its scrolling.
                textViewMessage.setSelected(true);
            } else {
                textViewMessage.setText("");
            }
            if (localPresentBean.isOpenInterNetDS()) {
                handler.sendEmptyMessageDelayed(3, 3000 * 10);
            } else {
                String[] pictureTime = getResources().getStringArray(R.array.pic_time);
                int picKeepTime = localPresentBean.getPhotoKeepTime();
                String photoTime = localPresentBean.getPhotoTime();
                if (!BaseUtil.isNull(photoTime)) {
                    handler.sendEmptyMessageDelayed(3, Integer.parseInt(photoTime) * 1000);
                } else {
                    int perTime = Integer.parseInt(pictureTime[picKeepTime]);
                    handler.sendEmptyMessageDelayed(3, perTime * 1000);
                }
            }
        } catch (Exception e) {
            handler.sendEmptyMessageDelayed(3, TIME);
        }
    }

    /**
     * 广告语滚动显示
     */
    private static void setTextMarquee(TextView t) {
        if (t != null) {
            t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            t.setSingleLine(true);//保证文字在一行显示完毕，不能多行
            t.setSelected(true);
            t.setFocusable(true);
            t.setFocusableInTouchMode(true);
        }
    }

    /**
     * Acts only when the settings allow goods photos. State 0 shows g's own photo. Any other state
     * shows the photo of the last cart item, or restarts the slideshow from position 0 when the
     * cart is empty. A null g also restarts the slideshow, and a missing photo shows remote_back.
     */
    public void setGoodsPhoto(Goods g, int state) {
        //是否显示商品图片
        if (localPresentBean.isShowPhoto()) {
            if (g != null) {
                String photo = g.getPhoto();
                if (state == 0) {
                    //判断商品图片是否存在
                    if (!BaseUtil.isNull(photo)) {
                        videoView.setVisibility(View.GONE);
                        imageViewPhoto.setVisibility(View.VISIBLE);
                        // Photo paths that contain http are loaded as they are; all others get
                        // PosUrl.imageUrlHeader prepended.
                        if (g.getPhoto().contains("http")) {
                            Glide.with(getContext()).load(g.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageViewPhoto.setBackground(new BitmapDrawable(resource));
                                }
                            });
                        } else {
                            Glide.with(getContext()).load(PosUrl.imageUrlHeader + g.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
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
                    if (items.size() != 0) {
                        int item = items.size();
                        // items comes from the last setNowGoods call, and its last element is the
                        // one shown.
                        Goods goods = items.get(item - 1).Goods;
                        if (goods == null || BaseUtil.isNull(goods.getPhoto())) {
                            imageViewPhoto.setBackgroundResource(R.drawable.remote_back);
                        } else {
                            videoView.setVisibility(View.GONE);
                            imageViewPhoto.setVisibility(View.VISIBLE);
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
                        }
                    } else {
                        // With an empty cart, the slideshow for the current mode restarts from its
                        // first item.
                        boolean openInterNetDS = localPresentBean.isOpenInterNetDS();
                        if (openInterNetDS) {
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
    }

}
