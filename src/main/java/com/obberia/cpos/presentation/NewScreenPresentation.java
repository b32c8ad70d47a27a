/*
 * Drives the customer-facing screen of a point-of-sale app as an Android Presentation on a second
 * display. It shows a rotating ad area, a cart list with totals, an optional goods pager and QR
 * codes. onCreate binds the views and calls setView, which loads the stored display config, wires
 * the cart adapter and video listeners, and starts playback through init. One Handler runs the ad
 * loop: itemChange* picks the next item at position and posts Photo or Video, and setImage or the
 * video listeners post ITEM_CHANGE to advance. Outside callers push cart state through
 * setNowGoods, setWeight, setGoodsPhoto, setAllGoods and the QR methods.
 */
package com.obberia.cpos.presentation;

import android.annotation.SuppressLint;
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
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.obberia.bean.LocalPresentBean;
import com.obberia.bean.NewScreenBean;
import com.obberia.bean.RemoteContentBean;
import com.obberia.bean.RemotePersonBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.NewScreenSelectGoodsAdapter;
import com.obberia.cpos.view.CustomerVideoView;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.PosConfig;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FileUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.MediaFileUtil;
import com.obberia.util.QRUtils;
import com.obberia.util.SelectPriceStrUtils;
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

public class NewScreenPresentation extends Presentation {
    @BindView(R.id.img_ping)
    ImageView imgPing;
    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    @BindView(R.id.tv_discount)
    TextView tvDisCount;
    @BindView(R.id.textView_info)
    TextView textView_info;
    @BindView(R.id.layout_goods)
    RelativeLayout layoutGoods;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(R.id.textView_branch_name)
    TextView textViewBranchName;
    @BindView(R.id.textView_user)
    TextView textViewUser;
    @BindView(R.id.layout_star)
    LinearLayout layoutStar;
    @BindView(R.id.recyclerView_remote_goods)
    RecyclerView recyclerViewSelectGoods;
    /**
     * Step counter for the screenType 2 certificate slideshow. It is incremented before use, so
     * with two images the first index shown is 1 % 2 = 1, then 0, 1 and so on.
     */
    private int itemPositionHel;
    @BindView(R.id.window_sc_screen_qr)
    RelativeLayout screenQRlayout;
    @BindView(R.id.tv_ping)
    TextView tvPint;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_discount_show)
    TextView tvDisCountShow;
    @BindView(R.id.tv_receive_show)
    TextView tvReceiveShow;
    @BindView(R.id.tv_weight)
    TextView tvGoodsAmt;
    @BindView(R.id.tv_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_price_total)
    TextView tvGoodsTotal;
    @BindView(R.id.tv_price_total_show)
    TextView tvTotal;
    @BindView(R.id.tv_price_show)
    TextView tvPrice;
    @BindView(R.id.tv_weight_unit)
    TextView tvUnit;
    @BindView(R.id.tv_shop_name)
    TextView tvBranchName;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.tv_amount)
    TextView tvAmt;
    @BindView(R.id.remoteVideo)
    CustomerVideoView videoView;
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.layout_evaluate)
    LinearLayout layoutEvaluate;
    @BindView(R.id.layout_left_branch)
    LinearLayout layoutBranch;
    @BindView(R.id.ViewPage_goods)
    ViewPager viewPagerGoods;
    @BindView(R.id.tv_no_goods)
    TextView tvNoGoods;
    /**
     * Raw JSON from the two API calls in init. The work callback writes these fields and onSuccess
     * stores them into PosConfig.
     */
    private String mResult;
    private String mData;
    private RemotePersonBean personBean;
    /**
     * Page count of the goods ViewPager. setAllGoods sets it and runnableForViewPager uses it as
     * the modulus for the page index.
     */
    private int mCount = 0;
    /**
     * Display configuration, read by nearly every method here. setView sets it before init runs.
     */
    private LocalPresentBean localPresentBean;
    private String pingjiaAddress = FlavorUtil.getRetrospectUrl();
    // 播放列表
    private List<String> photoList = new ArrayList<>();
    /**
     * Message codes for the shared handler. Video is 0 and Photo is 1, and both must differ from
     * ITEM_CHANGE (3) and -1, which go through the same handler.
     */
    private static final int Photo = 1;
    private static final int Video = 0;
    /**
     * Static, so all instances share it. setView sets it from photoShowTime in seconds times 1000
     * (for example 5 gives 5000 ms), and each certificate-rotation runnable reads it again on
     * every cycle.
     */
    private static int TIME = 3000;
    /**
     * Index into the current playlist. It is reset to 0 on reload and incremented on each
     * ITEM_CHANGE, and it is always used modulo the list size, so it never needs to wrap.
     */
    private int position;
    /**
     * URL or file path of the current item, handed from itemChange* to the Photo or Video case of
     * the handler.
     */
    private String mUrl;
    /**
     * Created lazily by the first non-null setAllGoods call and reused after that.
     */
    private PagerAdapter adapter;

    /**
     * 构造方法
     *
     * @param outerContext
     * @param display
     */
    public NewScreenPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    /**
     * 构造方法
     *
     * @param outerContext
     * @param display
     * @param theme
     */
    public NewScreenPresentation(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
    }

    @SuppressLint("ServiceCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window type is chosen by API level because TYPE_APPLICATION_OVERLAY only exists from
        // API 26, and TYPE_SYSTEM_ALERT serves the older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // TYPE_PRESENTATION
            getWindow().setType(2037);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Order matters here: the layout must be inflated before ButterKnife can bind its views,
        // and setView reads those bound views.
        setContentView(R.layout.remote_page3);
        ButterKnife.bind(this);
        setView();
    }

    /**
     * Fills the fixed labels, loads the config, sets up the cart list and video callbacks, and
     * starts the ad source via init. It then arranges the side panel for screenType 1 (custom
     * text) or 2 (rating stars, evaluation QR and certificate slideshow), and hides the goods
     * panels in full-screen or dynamic mode.
     */
    private void setView() {
        tvPint.setText(ApplicationUtil.getApp1().getString(R.string.ping_and_complaint));
        tvDisCountShow.setText(ApplicationUtil.getApp1().getString(R.string.yh));
        tvReceiveShow.setText(ApplicationUtil.getApp1().getString(R.string.receive));
        tvAmt.setText(ApplicationUtil.getApp1().getString(R.string.gong) + "0" + ApplicationUtil.getApp1().getString(R.string.jian));

        tvPrice.setText(ApplicationUtil.getApp1().getString(R.string.unit_price));
        tvUnit.setText(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
        tvTotal.setText(ApplicationUtil.getApp1().getString(R.string.money));
        tvNoGoods.setText(ApplicationUtil.getApp1().getString(R.string.not_add_goods));
        tvBranchName.setText(AppBaseData.getInstance().getBranchName());
        // If nothing is stored, it falls back to DoubleScreenDb.getNormal(), so the code below
        // always has a config object to read.
        localPresentBean = new DoubleScreenDb(ApplicationUtil.getApp()).select();
        if (localPresentBean == null) {
            localPresentBean = DoubleScreenDb.getNormal();
        }
        // The adapter starts with the item list of a fresh, empty cashing message. setNowGoods and
        // clearAll replace it later through setData.
        HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerViewSelectGoods.setLayoutManager(layoutManager);
        selectGoodsAdapter = new NewScreenSelectGoodsAdapter(haveChooseCashingMessage.getHaveChooseItems());
        selectGoodsAdapter.setShowSubtotal(localPresentBean.isNewShowSubtotal());
        recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);
        // 播放准备监听
        videoView.setOnPreparedListener((p) -> {
            LogUtil.I("onPrepared1");
            videoView.start();
        });
        // 播放出错监听
        videoView.setOnErrorListener((p, w, e) -> {
            LogUtil.E("MediaPlayer" + w);
            if (w == 100) {
                // 媒体服务异常，重置MediaPlayer
                p.reset();
            }
            videoView.stopPlayback();
            handler.sendEmptyMessageDelayed(3, 3000);
            return true;
        });
        // 播放完成事件监听
        videoView.setOnCompletionListener((p) -> handler.sendEmptyMessage(3));
        // init runs before TIME is reassigned below. That order is harmless, because only the
        // certificate runnables read TIME, and setImage reads photoShowTime directly.
        init();
        // 图片停留时间
        TIME = localPresentBean.getPhotoShowTime() * 1000;
        // In screenType 1 the star row shows msg3 as plain text, the evaluation layout is hidden,
        // and isNewShowViewPager decides whether the goods pager or the branch block is visible.
        if (localPresentBean.getScreenType() == 1) {
            tvCustomTitle.setText(localPresentBean.getMsgTitle());
            textViewBranchName.setText(localPresentBean.getMsg1());
            textViewUser.setText(localPresentBean.getMsg2());
            layoutStar.removeAllViews();
            TextView textView = new TextView(getContext());
            textView.setText(localPresentBean.getMsg3());
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(18.0F));
            layoutStar.addView(textView);
            layoutEvaluate.setVisibility(View.GONE);
            if (localPresentBean.isNewShowViewPager()) {
                viewPagerGoods.setVisibility(View.VISIBLE);
                layoutBranch.setVisibility(View.GONE);
            } else {
                viewPagerGoods.setVisibility(View.GONE);
                layoutBranch.setVisibility(View.VISIBLE);
            }
        } else if (localPresentBean.getScreenType() == 2) {
            textViewBranchName.setText(ApplicationUtil.getApp1().getString(R.string.trade_name) + ": " + AppBaseData.getInstance().getBranchName());
            textViewUser.setText(ApplicationUtil.getApp1().getString(R.string.staff) + ": " + AppBaseData.getInstance().getEmpName());
            addImageView(5);
            // The QR content is pingjiaAddress plus a comment-page path carrying the tenant and
            // branch ids. The QR side is 20% of the display height, so a 1080 px tall display
            // gives 216 px.
            String url = pingjiaAddress + String.format("/portal/bigScreen/commentIndex?tenantId=%s&branchId=%s", AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
            Bitmap bitmap = QRUtils.createQRCodeBitmap(url, (int) (getDisplay().getHeight() * 0.2), "UTF-8",
                    ErrorCorrectionLevel.H, "1", Color.BLACK, Color.WHITE, null, null,
                    Float.parseFloat("0.2"));
            Drawable drawable = new BitmapDrawable(bitmap);
            imgPing.setBackground(drawable);
            viewPagerGoods.setVisibility(View.VISIBLE);
            layoutBranch.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
            // Holds image file paths in display order: health certificate, business license, then
            // the two custom photos, which are added only when online ads are off.
            List<Object> list = new ArrayList<Object>();
            // 卫生许可
            String healthCertificate = localPresentBean.getHealth_certificate();
            if (!BaseUtil.isNull(healthCertificate)) {
                list.add(healthCertificate);
            }
            // 执照
            String businessLicense = localPresentBean.getBusiness_license();
            if (!BaseUtil.isNull(businessLicense)) {
                list.add(businessLicense);
            }
            // Offline mode rotates the certificates and the custom photos. Online mode rotates
            // only the two certificates, because the ad area already comes from the server.
            if (!localPresentBean.isOpenInterNetDS()) {
                // 自定义图片路径1
                String customPhoto1 = localPresentBean.getCustom_photo1();
                if (!BaseUtil.isNull(customPhoto1)) {
                    list.add(customPhoto1);
                }
                // 自定义图片路径2
                String customPhoto2 = localPresentBean.getCustom_photo2();
                if (!BaseUtil.isNull(customPhoto2)) {
                    list.add(customPhoto2);
                }
                // This test matches exactly the entries added to list, so list is never empty
                // inside the runnable and the modulo below cannot divide by zero.
                if (!BaseUtil.isNull(healthCertificate) || !BaseUtil.isNull(businessLicense) || !BaseUtil.isNull(customPhoto1)
                        || !BaseUtil.isNull(customPhoto2)) {

                    // The local Handler is bound to the calling thread's looper, so imgPhoto is
                    // updated on that thread. The runnable reposts itself every TIME ms.
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            try {
                                itemPositionHel++;
                                System.out.println("position:" + itemPositionHel);
                                int index = itemPositionHel % list.size();
                                // Decodes the image file at that path. A failure is caught, so
                                // that cycle shows nothing new, but the postDelayed below still
                                // keeps the rotation going.
                                imgPhoto.setImageDrawable(new BitmapDrawable((String) list.get(index)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.postDelayed(this, TIME); // time为轮休时间长度
                        }
                    };
                    handler.postDelayed(r, 0);
                }
            } else {
                // Same rotation as above, but the test covers only the two certificates, since
                // those are the only entries list can hold here.
                if (!BaseUtil.isNull(healthCertificate) || !BaseUtil.isNull(businessLicense)) {
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            try {
                                itemPositionHel++;
                                System.out.println("position:" + itemPositionHel);
                                int index = itemPositionHel % list.size();
                                imgPhoto.setImageDrawable(new BitmapDrawable((String) list.get(index)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.postDelayed(this, TIME); // time为轮休时间长度
                        }
                    };
                    handler.postDelayed(r, 0);
                }
            }
        }
        // Full-screen or dynamic mode hides the goods and right panels. In dynamic mode,
        // setNowGoods shows them again once the cart has items, unless full screen is set.
        if (localPresentBean.getFullScreen() == 1 || localPresentBean.isNewDynamic()) {
            layoutGoods.setVisibility(View.GONE);
            layoutRight.setVisibility(View.GONE);
        }
        imgLogo.setBackgroundResource(R.drawable.logo_qrcode);
    }

    /**
     * Starts the ad source. In online mode it fetches the ad list and branch data through
     * CtrlTask. Otherwise it plays local photos when playType is 0, or local videos for any other
     * value, in both cases from the current position.
     */
    @SuppressLint("SetTextI18n")
    private void init() {
        // In this flavor, the info line stays hidden unless the stored option regcustteladr under
        // hsj has a non-blank value, which is then shown.
        if (FlavorUtil.isHSJ()) {
            textView_info.setVisibility(View.GONE);
            CashierFunc func = CashierFunc.newInstance();
            KgtOpt key = func.selectKgtOpt("regcustteladr", "hsj");
            if (key != null) {
                String valueOfRegcustteladr = key.getValue();
                LogUtil.I("valueOfRegcustteladr: " + valueOfRegcustteladr);
                if (!BaseUtil.isNull(valueOfRegcustteladr)) {
                    textView_info.setVisibility(View.VISIBLE);
                    textView_info.setText(valueOfRegcustteladr);
                }
            }
        }
        if (localPresentBean.isOpenInterNetDS()) {
            new CtrlTask<>(new CtrlTask.ICtrlWork<RemoteContentBean>() {
                @Override
                public CtrlResult<RemoteContentBean> doWork() {
                    String tenantId = AppBaseData.getInstance().getTenantId();
                    String branchId = AppBaseData.getInstance().getBranchId();
                    RemoteContentBean bean;
                    try {
                        // 开始API调用
                        mResult = PosApi.loadAdContent(tenantId, branchId, "pos.side.left");
                        LogUtil.D("拉取广告:" + mResult);
                        bean = new Gson().fromJson(mResult, RemoteContentBean.class);
                        //拉取店铺信息
                        mData = PosApi.initBranchComment(tenantId, branchId);
                        LogUtil.D("拉取店铺信息:" + mData);
                        personBean = new Gson().fromJson(mData, RemotePersonBean.class);
                    } catch (Exception e) {
                        LogUtil.w("拉取广告错误", e);
                        return CtrlResult.createErrorResult(e.getMessage());
                    }
                    return CtrlResult.createSuccessResult(bean);
                }
            }, new CtrlTask.ICtrlResp<RemoteContentBean>() {
                @Override
                public void onSuccess(CtrlResult<RemoteContentBean> result) {
                    // The raw list goes into data and getCanUseDataBean filters it into dataList.
                    // The ad JSON is cached in PosConfig only when at least one item is usable,
                    // and the branch JSON only when it is non-empty.
                    data = result.getData().getData();
                    getCanUseDataBean();
                    if (dataList.size() > 0) {
                        PosConfig data1 = CashierFunc.newInstance().selectConfigData("pos.loadAdContent");
                        data1.setConfig(mResult);
                        CashierFunc.newInstance().updatePosConfig(data1);
                    }
                    if (mData != null && !"".equals(mData)) {
                        PosConfig data2 = CashierFunc.newInstance().selectConfigData("pos.initBranchComment");
                        data2.setConfig(mData);
                        CashierFunc.newInstance().updatePosConfig(data2);
                    }
                    // 开始展示
                    position = 0;
                    itemChange();
                }

                @Override
                public void onFailOrCancel(CtrlResult<RemoteContentBean> result) {

                }
            }).exec();
        } else {
            // init treats only playType 0 as photos, while the ITEM_CHANGE case below treats only
            // 1 as video. The two agree just for the values 0 and 1.
            if (localPresentBean.getPlayType() == 0) {
                photoList = getPhotoList(localPresentBean.getLocal_advertising_path());
                itemChangeLocalPhoto();
            } else {
                itemChangeLocal();
            }
        }
    }

    private static final int ITEM_CHANGE = 3;
    /**
     * Single message loop for the ad area: Photo shows mUrl as an image, Video plays mUrl,
     * ITEM_CHANGE advances position and asks the active source for its next item, and -1 shows the
     * bundled default picture. The no-argument constructor binds it to the looper of the thread
     * that builds the presentation.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Photo:
                    setImage(mUrl);
                    break;
                case Video:
                    startVideo(mUrl);
                    break;
                // Advances position, then picks the source again from the config, so a config
                // change made between items takes effect at the next switch. Any exception is only
                // printed.
                case ITEM_CHANGE:
                    try {
                        position++;
                        if (localPresentBean.isOpenInterNetDS()) {
                            itemChange();
                        } else {
                            if (localPresentBean.getPlayType() == 1) {
                                itemChangeLocal();
                            } else {
                                itemChangeLocalPhoto();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent when the current playlist is empty, so the ad area shows the default screen
                // drawable.
                case -1:
                    imageViewPhoto.setBackgroundResource(R.drawable.screen);
                    break;
            }
        }
    };


    /**
     * data is the unfiltered list from the server. dataList is the filtered, sorted playlist that
     * itemChange reads.
     */
    private List<RemoteContentBean.DataBean> data;
    private List<RemoteContentBean.DataBean> dataList = new ArrayList<>();

    /**
     * Every pending message is removed first, so only one timing chain drives the ad area, and any
     * item switch posted earlier is dropped. With 3 items and position 4, index is 4 % 3 = 1.
     */
    private void itemChange() {
        int size = dataList.size();
        handler.removeCallbacksAndMessages(null);
        if (size > 0) {
            //当数据大于index，剩下的数据再从头播
            int index = position % size;
            mUrl = dataList.get(index).getResourceUrl();
            String mediaType = dataList.get(index).getMediaType();
            Message message = handler.obtainMessage();
            // Only the media type video is played as a video. Every other value, including null,
            // goes down the image path.
            if ("video".equals(mediaType)) {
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
     * 判断API拉取的花屏数据是否在有效期内。
     */
    private void getCanUseDataBean() {
        try {
            dataList.clear();
            if (FlavorUtil.isHSJ()) {
                String externalSd = Environment.getExternalStorageDirectory().getAbsolutePath();
                String adPath = externalSd + "/hsj_advertisefile";
                File file = new File(adPath);
                if (!file.exists()) {
                    boolean mkdirs = file.exists();
                }
                File[] files = file.listFiles();
                for (File file1 : files) {
                    RemoteContentBean.DataBean bean = new RemoteContentBean.DataBean();
                    String name = file1.getName();
                    String path = file1.getPath();
                    bean.setResourceUrl(path);
                    bean.setContent("");
                    // Files named ShopPic or FooterPic, with any extension, are skipped, and so
                    // are files that are neither video nor image.
                    if ("ShopPic".equals(FileUtils.getFileNameNoEx(name))) {
                        continue;
                    } else if ("FooterPic".equals(FileUtils.getFileNameNoEx(name))) {
                        continue;
                    }
                    if (MediaFileUtil.isVideoFileType(path)) {
                        bean.setMediaType("video");
                    } else if (MediaFileUtil.isImageFileType(path)) {
                        bean.setMediaType("image");
                    } else {
                        continue;
                    }
                    dataList.add(bean);
                }
            } else {
                // Both dates must match yyyy-MM-dd HH:mm:ss. A malformed date throws, which ends
                // the loop, so only the entries before it stay in dataList.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current time comes from SntpTimeManager, not from the raw device clock.
                Date now = new Date(SntpTimeManager.getInstance().getSystemTime());
                for (int i = 0; i < data.size(); i++) {
                    Date begin = simpleDateFormat.parse(data.get(i).getBeginDate());
                    Date end = simpleDateFormat.parse(data.get(i).getEndDate());
                    boolean isEffectiveDate = isEffectiveDate(now, begin, end);
                    if (isEffectiveDate) {
                        dataList.add(data.get(i));
                    }
                }
                // 按sortCode升序排列
                for (int i = 0; i < dataList.size(); i++) {
                    for (int j = i + 1; j < dataList.size(); j++) {
                        if (dataList.get(j).getSortCode() < dataList.get(i).getSortCode()) {
                            Collections.swap(dataList, i, j);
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
     * 判断时间是否在时间段内
     *
     * @param nowTime   当前时间
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    private static boolean isEffectiveDate(Date nowTime, Date beginTime, Date endTime) {
        if (nowTime.getTime() == beginTime.getTime() || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        return date.after(begin) && date.before(end);
    }

    /**
     * A null list is ignored. The first call creates the pager adapter and starts page turning
     * every 3 s; later calls swap in the new pages and notify. mCount is set first, so the next
     * turn uses the new page count as its modulus.
     */
    public void setAllGoods(List<List<NewScreenBean>> data) {
        if (data == null) {
            return;
        }
        mCount = data.size();
        if (adapter == null) {
            adapter = new pagerAdapter(getContext(), data);
            viewPagerGoods.setAdapter(adapter);
            mHandler.postDelayed(runnableForViewPager, 3000);
        } else {
            ((pagerAdapter) adapter).setmData(data);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Only re-runs init, so the ad playlist is fetched or reloaded again. The panel layout built
     * in setView is left as it is.
     */
    public void refreshData() {
        init();
    }

    /**
     * Smooth scroller that aligns its target item with the start of the list, both horizontally
     * and vertically. setNowGoods uses it to move the cart list toward its end.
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
     * 添加星星评级
     *
     * @param num
     */
    public void addImageView(int num) {
        layoutStar.removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setText(ApplicationUtil.getApp1().getString(R.string.start) + ": ");
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(18.0F));
        layoutStar.addView(textView);
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getContext());
            if (i < num) {
                imageView.setBackgroundResource(R.drawable.rating_select);
            } else {
                imageView.setBackgroundResource(R.drawable.rating_normal);
            }
            layoutStar.addView(imageView);
        }
    }

    /**
     * 获取指定文件夹下的所有图片
     *
     * @param path
     */
    private List<String> getPhotoList(String path) {
        // In this flavor, a blank configured path falls back to hsj_advertisefile under the
        // external storage root.
        if (FlavorUtil.isHSJ() && BaseUtil.isNull(path)) {
            String externalSd = Environment.getExternalStorageDirectory().getAbsolutePath();
            String path1 = externalSd + "/hsj_advertisefile";
            path = path1;
        }
        List<String> phototList = new ArrayList<>();
        if (BaseUtil.isNull(path)) {
            return phototList;
        }
        File file = new File(path);
        if (!file.exists()) {
            return phototList;
        }
        File[] files = file.listFiles();
        if (files == null) return phototList;
        for (File file1 : files) {
            if (FlavorUtil.isHSJ()) {
                String name = file1.getName();
                String fileNameNoEx = FileUtils.getFileNameNoEx(name);
                if ("ShopPic".equals(fileNameNoEx)) {
                    continue;
                } else if ("FooterPic".equals(fileNameNoEx)) {
                    continue;
                }
            }
            if (MediaFileUtil.isImageFileType(file1.getPath())) {
                //这里是过滤的图片类型
                phototList.add(file1.getPath());
            }
        }
        return phototList;
    }

    // 开始播放本地视频
    private void itemChangeLocal() {
        int size = localPresentBean.getNewVideoNameList().size();
        handler.removeCallbacksAndMessages(null);
        if (size > 0) {
            //当数据大于index，剩下的数据再从头播
            int index = position % size;
            mUrl = (String) localPresentBean.getNewVideoNameList().get(index);
            Message message = handler.obtainMessage();
            message.what = Video;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    // 开始展示图片
    private void itemChangeLocalPhoto() {
        LogUtil.D("itemChange" + position);
        int size = photoList.size();
        handler.removeCallbacksAndMessages(null);
        if (size > 0) {
            //当数据大于index，剩下的数据再从头播
            int index = position % size;
            mUrl = photoList.get(index);
            Message message = handler.obtainMessage();
            message.what = Photo;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Kept apart from handler because every itemChange* call clears all of handler's messages. On
     * its own handler, the goods-pager runnable survives those resets.
     */
    private Handler mHandler = new Handler();
    private NewScreenSelectGoodsAdapter selectGoodsAdapter;
    /**
     * The last cart list passed to setNowGoods. setGoodsPhoto reads it after a deletion, so
     * setNowGoods must have been called first.
     */
    private List<HaveChooseItem> items;

    /**
     * 播放视频
     *
     * @param url
     */
    private void startVideo(String url) {
        try {
            videoView.setVisibility(View.VISIBLE);
            imageViewPhoto.setVisibility(View.GONE);
            if (localPresentBean.isOpenInterNetDS()) {
                if (httpProxyCacheServer == null) {
                    httpProxyCacheServer = newProxy();
                }
                httpProxyCacheServer.registerCacheListener((file, url1, percentsAvailable) -> {
                }, url);
                String proxyUrl = httpProxyCacheServer.getProxyUrl(url);
                videoView.setVideoPath(proxyUrl);
            } else {
                videoView.setVideoPath(url);
            }
        } catch (Exception e) {
            LogUtil.w("播放video异常", e);
            handler.sendEmptyMessageDelayed(ITEM_CHANGE, 3000);
        }

    }

    @Nullable
    private HttpProxyCacheServer httpProxyCacheServer;

    @NonNull
    private HttpProxyCacheServer newProxy() {
        String path = getSDPath() + "/cPosVideoDownload";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return new HttpProxyCacheServer.Builder(getContext())
                .cacheDirectory(file)
                .maxCacheFilesCount(100)
                .maxCacheSize(1024 * 1024 * 1024L)
                .build();
    }

    /**
     * Returns the external storage root when the media state is MEDIA_MOUNTED; otherwise it logs
     * an error.
     */
    private static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        } else {
            LogUtil.E("ERROR没有内存卡");
        }
        return sdDir.toString();

    }

    /**
     * 设置一张图片
     *
     * @param url
     */
    private void setImage(String url) {
        try {
            videoView.setVisibility(View.GONE);
            imageViewPhoto.setVisibility(View.VISIBLE);
            if (localPresentBean.isOpenInterNetDS()) {
                Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageViewPhoto.setBackground(new BitmapDrawable(bitmap));
                    }
                });
            } else {
                FileInputStream fis = new FileInputStream(url);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                imageViewPhoto.setBackground(new BitmapDrawable(bitmap));
            }
            int showTime = localPresentBean.getPhotoShowTime() * 1000;
            handler.sendEmptyMessageDelayed(ITEM_CHANGE, showTime);
        } catch (Exception e) {
            handler.sendEmptyMessageDelayed(ITEM_CHANGE, 3000);
        }

    }

    /**
     * 获取总件数
     *
     * @return
     */
    private double getAmt(List<HaveChooseItem> items) {
        double amt = 0.00;
        for (int i = 0; i < items.size(); i++) {
            HaveChooseItem item = items.get(i);
            if (item.isPackDetail) {
                continue;
            }
            if ((item.Goods.getTo_weigh() == 1 && item.Goods.getPriceType() == 0) || Boolean.parseBoolean(item.getGoods().getIsUseSalePrice())) {
                amt = MathUtils.refinedCaculationAdd(amt, 1);
            } else {
                amt = MathUtils.refinedCaculationAdd(amt, items.get(i).getAmount());
            }
        }
        return amt;
    }

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Turns the goods pager every 3 s. With mCount 3, itemPosition runs 1, 2, 3, so the pages
     * shown are 1, 2, 0.
     */
    Runnable runnableForViewPager = new Runnable() {
        @Override
        public void run() {
            try {
                itemPosition++;
                // The next run is posted before setCurrentItem, so the cycle keeps going even when
                // that call throws; for example, mCount 0 makes the modulo throw, and the
                // exception is caught below.
                mHandler.postDelayed(this, 3000);
                viewPagerGoods.setCurrentItem(itemPosition % mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private int itemPosition;

    /**
     * data must be non-null and an ArrayList, because of the size() call and the cast below. A
     * non-empty cart sets the panels for each screenType, fills count, discount and list, scrolls
     * the list, and shows realPay unless it is -1; an empty cart goes to clearAll.
     */
    public void setNowGoods(List<HaveChooseItem> data, double realPay, double discountAmt) {
        items = data;
        if (data.size() != 0) {
            if (localPresentBean.getScreenType() == 2) {
                layoutEvaluate.setVisibility(View.VISIBLE);
                layoutBranch.setVisibility(View.VISIBLE);
                viewPagerGoods.setVisibility(View.GONE);
                imgPhoto.setVisibility(View.GONE);
            } else if (localPresentBean.getScreenType() == 1) {
                layoutEvaluate.setVisibility(View.GONE);
                viewPagerGoods.setVisibility(View.GONE);
                layoutBranch.setVisibility(View.VISIBLE);
            } else {
                layoutEvaluate.setVisibility(View.GONE);
                if (localPresentBean.isNewShowViewPager()) {
                    viewPagerGoods.setVisibility(View.VISIBLE);
                    layoutBranch.setVisibility(View.GONE);
                } else {
                    viewPagerGoods.setVisibility(View.GONE);
                    layoutBranch.setVisibility(View.VISIBLE);
                }
            }
            tvAmt.setText(ApplicationUtil.getApp1().getString(R.string.gong) + getAmt(data) + ApplicationUtil.getApp1().getString(R.string.jian));
            tvDisCount.setText(discountAmt + "");
            tvNoGoods.setVisibility(View.GONE);
            selectGoodsAdapter.setData((ArrayList<HaveChooseItem>) data);
            TopSmoothScroller smoothScroller = new TopSmoothScroller(getContext());
            // The target is index data.size(), one past the last row, so the scroll heads toward
            // the end of the list.
            smoothScroller.setTargetPosition(data.size());
            layoutManager.startSmoothScroll(smoothScroller);
            // -1 means keep the current received text. In refund mode the amount gets a leading
            // minus, so 12.5 shows as -12.5.
            if (realPay != -1) {
                if (isRefundMode()) {
                    tvReceive.setText(String.format("-%s", realPay));
                } else {
                    tvReceive.setText(String.valueOf(realPay));
                }
            }
            // Shows the goods panels that setView or clearAll hid in dynamic mode, but never in
            // full-screen mode.
            if (localPresentBean.isNewDynamic() && localPresentBean.getFullScreen() != 1) {
                layoutGoods.setVisibility(View.VISIBLE);
                layoutRight.setVisibility(View.VISIBLE);
            }

        } else {
            clearAll();
        }
    }

    /**
     * Resets every total to zero and restores the idle layout. Pager visibility is written several
     * times and the last write wins: screenType 2 always shows the pager and the certificate
     * image. Dynamic mode hides the goods panels again.
     */
    private void clearAll() {
        tvNoGoods.setVisibility(View.VISIBLE);
        viewPagerGoods.setVisibility(View.VISIBLE);
        selectGoodsAdapter.setData(new ArrayList<HaveChooseItem>());
        tvAmt.setText(ApplicationUtil.getApp1().getString(R.string.gong) + "0" + ApplicationUtil.getApp1().getString(R.string.jian));
        tvDisCount.setText("0.00");
        tvReceive.setText("0.00");
        tvGoodsPrice.setText("0");
        tvGoodsAmt.setText("0");
        tvGoodsTotal.setText("0.00");
        if (!localPresentBean.isNewShowViewPager()) {
            viewPagerGoods.setVisibility(View.GONE);
        } else {
            viewPagerGoods.setVisibility(View.VISIBLE);
        }
        if (localPresentBean.getScreenType() == 2) {
            layoutEvaluate.setVisibility(View.GONE);
            layoutBranch.setVisibility(View.GONE);
            viewPagerGoods.setVisibility(View.VISIBLE);
            imgPhoto.setVisibility(View.VISIBLE);
        } else {
            layoutEvaluate.setVisibility(View.GONE);
            if (localPresentBean.isNewShowViewPager()) {
                viewPagerGoods.setVisibility(View.VISIBLE);
                layoutBranch.setVisibility(View.GONE);
            } else {
                viewPagerGoods.setVisibility(View.GONE);
                layoutBranch.setVisibility(View.VISIBLE);
            }
        }
        if (localPresentBean.isNewDynamic()) {
            layoutGoods.setVisibility(View.GONE);
            layoutRight.setVisibility(View.GONE);
        }
    }

    /**
     * Refund mode is read from the global cashing message; with no message it counts as a normal
     * sale.
     */
    private boolean isRefundMode() {
        HaveChooseCashingMessage chooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (chooseCashingMessage == null) {
            return false;
        }
        return chooseCashingMessage.getRetreatMode() == 1; // 退货模式，支付金额要显示负值
    }

    /**
     * Acts only when isNewShowPhoto is on and screenType is 1. It clears the ad loop, then shows a
     * goods photo from the photo folder of the download directory, using the last path segment, so
     * a/b/c.jpg loads photo/c.jpg. A non-zero isDelete shows the photo of the last cart item left;
     * an empty cart or null goods restarts the ads from position 0.
     */
    public void setGoodsPhoto(Goods goods, int isDelete) {
        if (localPresentBean.isNewShowPhoto() && localPresentBean.getScreenType() == 1) {
            handler.removeCallbacksAndMessages(null);
            if (goods != null) {
                String photo = goods.getPhoto();
                //添加商品
                if (isDelete == 0) {
                    if (!BaseUtil.isNull(photo)) {
                        videoView.setVisibility(View.GONE);
                        imageViewPhoto.setVisibility(View.VISIBLE);
                        String photopath = goods.getPhoto().substring(goods.getPhoto().lastIndexOf("/") + 1);
                        Glide.with(getContext()).load(new File(GlobalPathConfig.getDownloadDir() + "/photo/" + photopath)).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageViewPhoto.setBackground(new BitmapDrawable(bitmap));
                            }
                        });
                    } else {
                        imageViewPhoto.setBackgroundResource(R.drawable.screen);
                    }

                } else {//删除商品后
                    // After a deletion, the photo shown is that of the newest item still in items,
                    // or the default picture when it has none.
                    if (items.size() != 0) {
                        int size = items.size();
                        Goods psg = items.get(size - 1).Goods;
                        if (psg != null && !BaseUtil.isNull(psg.getPhoto())) {
                            videoView.setVisibility(View.GONE);
                            imageViewPhoto.setVisibility(View.VISIBLE);
                            String photopath = psg.getPhoto().substring(psg.getPhoto().lastIndexOf("/") + 1);
                            Glide.with(getContext()).load(new File(GlobalPathConfig.getDownloadDir() + "/photo/" + photopath)).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageViewPhoto.setBackground(new BitmapDrawable(bitmap));
                                }
                            });
                        } else {
                            imageViewPhoto.setBackgroundResource(R.drawable.screen);
                        }
                    } else {
                        if (localPresentBean.isOpenInterNetDS()) {
                            position = 0;
                            itemChange();
                        } else {
                            position = 0;
                            if (localPresentBean.getPlayType() == 1) {
                                itemChangeLocal();
                            } else if (localPresentBean.getPlayType() == 0) {
                                photoList = getPhotoList(localPresentBean.getLocal_advertising_path());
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
                    if (localPresentBean.getPlayType() == 1) {
                        itemChangeLocal();
                    } else if (localPresentBean.getPlayType() == 0) {
                        photoList = getPhotoList(localPresentBean.getLocal_advertising_path());
                        itemChangeLocalPhoto();
                    }
                }
            }
        }
    }

    /**
     * Fills the unit price, line total and amount fields from the newest row of the global cart
     * that is not a pack detail, scanning from the end. An empty cart shows zeros. If every row is
     * a pack detail, the fields keep their old text.
     */
    void setWeight(Goods weightGoods, String weight, String unitPrice, String money) {
        HaveChooseCashingMessage chooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (chooseCashingMessage == null) {
            LogUtil.E("HaveChooseCashingMessage is null");
            return;
        }
        List<HaveChooseItem> haveChooseItems = chooseCashingMessage.getHaveChooseItems();
        if (haveChooseItems == null || haveChooseItems.isEmpty()) {
            LogUtil.E("购物车是空");
            tvGoodsPrice.setText("0");
            tvGoodsTotal.setText("0.00");
            tvGoodsAmt.setText("0");
            return;
        }
        for (int i = haveChooseItems.size() - 1; i >= 0; i--) {
            HaveChooseItem item = haveChooseItems.get(i);
            if (item.isPackDetail) {
                continue;
            }
            tvGoodsPrice.setText(SelectPriceStrUtils.getPStr(item));
            tvGoodsTotal.setText(String.valueOf(item.getOrgPayAmt()));
            tvGoodsAmt.setText(String.valueOf(item.getAmount()));
            break;
        }

    }

    /**
     * A null image is ignored. screenQRlayout must have an ImageView as child 0 and a TextView as
     * child 1. The text reads as the scan prompt, then cash, then the suffix string.
     */
    public void showQRScanImg(Bitmap img, String cash) {
        if (img != null) {
            screenQRlayout.setVisibility(View.VISIBLE);
            ((ImageView) screenQRlayout.getChildAt(0)).setImageBitmap(img);
            ((TextView) screenQRlayout.getChildAt(1)).setText(String.format("%s%s%s", ApplicationUtil.getApp1().getString(R.string.please_scan_code_pay), cash, ApplicationUtil.getApp1().getString(R.string.first_first)));
        }
    }

    /**
     * Hides the QR and recycles the bitmap shown in it, so a bitmap passed to showQRScanImg must
     * not be drawn again after this call.
     */
    public void closeQRScanImg() {
        screenQRlayout.setVisibility(View.GONE);
        Drawable drawable = ((ImageView) screenQRlayout.getChildAt(0)).getDrawable();
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }


    }


    /**
     * Each page is a list of up to four goods, shown in four fixed name and price slots. Entries
     * past index 3 are not shown, and unused slots keep the text of the freshly inflated layout.
     */
    public class pagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<List<NewScreenBean>> mData;


        pagerAdapter(Context context, List<List<NewScreenBean>> data) {
            this.mContext = context;
            this.mData = data;
        }

        /**
         * Only swaps the list; the caller must then call notifyDataSetChanged, as setAllGoods
         * does.
         */
        public void setmData(List<List<NewScreenBean>> data) {
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // getItemPosition 必须等于POSITION_NONE，否则刷新页面没有效果
            return PagerAdapter.POSITION_NONE;
        }

        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and added to the container below, so that container owns
            // the page until destroyItem removes it.
            View view = View.inflate(mContext, R.layout.viewpager_item3, null);
            TextView goodsName1 = view.findViewById(R.id.tv_goods_name1);
            TextView unitPrice1 = view.findViewById(R.id.tv_unit_price1);
            TextView goodsName2 = view.findViewById(R.id.tv_goods_name2);
            TextView unitPrice2 = view.findViewById(R.id.tv_unit_price2);
            TextView goodsName3 = view.findViewById(R.id.tv_goods_name3);
            TextView unitPrice3 = view.findViewById(R.id.tv_unit_price3);
            TextView goodsName4 = view.findViewById(R.id.tv_goods_name4);
            TextView unitPrice4 = view.findViewById(R.id.tv_unit_price4);
            // The local name shadows the field: from here on, mData means the goods of this one
            // page.
            List<NewScreenBean> mData = this.mData.get(position);
            for (int i = 0; i < mData.size(); i++) {
                NewScreenBean newScreenBean = mData.get(i);
                if (i == 0) {
                    goodsName1.setText(newScreenBean.getName());
                    unitPrice1.setText(newScreenBean.getUnitprice());
                }
                if (i == 1) {
                    goodsName2.setText(newScreenBean.getName());
                    unitPrice2.setText(newScreenBean.getUnitprice());
                }
                if (i == 2) {
                    goodsName3.setText(newScreenBean.getName());
                    unitPrice3.setText(newScreenBean.getUnitprice());
                }
                if (i == 3) {
                    goodsName4.setText(newScreenBean.getName());
                    unitPrice4.setText(newScreenBean.getUnitprice());
                }
            }
            // 将数据设置到父控件 container 中
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity check that pairs with instantiateItem returning the view as its own key.
            return view == object;
        }


    }
}
