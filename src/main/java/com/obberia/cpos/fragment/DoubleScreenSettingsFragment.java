/*
 * Shows and edits the settings for a second customer-facing screen, keeping most values in one
 * LocalPresentBean record and a few switches in shared preferences. setUpView loads the stored
 * record, or a default one if none is stored. setUpData then copies every value into the bound
 * views and attaches the listeners. Toggle handlers change the bean and the matching open or close
 * image right away, while the list buttons reorder or delete rows in the adapter's list. Nothing
 * is stored until saveOnclick, which writes the bean to DoubleScreenDb, writes the preference
 * switches and leaves the screen. The layout changes with the screen type (0, 1 or 2) and with
 * whether internet playback is on.
 */
package com.obberia.cpos.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.LocalPresentBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.FolderListDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.EventEntity;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.MediaFileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 双屏设置
 */
public class DoubleScreenSettingsFragment extends BaseFragment {

    /**
     * Main on/off switch for the second screen. Its image is swapped between the open and close
     * drawables, and setAllEnable follows its state.
     */
    @BindView(R.id.textView_ds_setting)
    ImageView imageViewOpenDS;

    /**
     * Switch for internet playback. When it is on, the local advertising path and media controls
     * for screen types 1 and 2 are hidden.
     */
    @BindView(R.id.textView_ds_internet_new_setting)
    ImageView imageViewOpenNetDS;

    @BindView(R.id.recyclerView_bf_list)
    RecyclerView recyclerViewBFList;

    @BindView(R.id.recyclerView_new_bf_list)
    RecyclerView recyclerViewBFListNew;

    @BindView(R.id.spinner_fontsize)
    Spinner spinnerFont;

    @BindView(R.id.textView_shop_isShow_setting)
    ImageView textViewShopIsShowSetting;

    @BindView(R.id.textView_advertising_isShow_setting)
    ImageView textViewAdvertisingIsShowSetting;

    @BindView(R.id.multite_advertising)
    TextView dynamicTextView;

    @BindView(R.id.img_advertising_multite)
    ImageView imgDynamic;

    @BindView(R.id.img_advertising_new_multite)
    ImageView imgNewDynamic;

    @BindView(R.id.multite_new_advertising)
    TextView tvNewDy;

    @BindView(R.id.textView_isShow_new_setting)
    ImageView imgNewSub;

    @BindView(R.id.textView_new_isShow)
    TextView tvNewSub;

    @BindView(R.id.imageview_show_viewpager)
    ImageView imgShowViewpager;

    @BindView(R.id.img_show_photo)
    ImageView imgShowPhoto;

    @BindView(R.id.tv_show_photo)
    TextView tvShowPhoto;

    @BindView(R.id.textView_show_viewpager)
    TextView tvShowViewpager;

    @BindView(R.id.textView_char_new_content1)
    TextView tvContent1;

    @BindView(R.id.textView_char_new_content2)
    TextView tvContent2;

    @BindView(R.id.textView_char_new_content3)
    TextView tvContent3;

    @BindView(R.id.textView_char_new_content4)
    TextView tvContent4;

    @BindView(R.id.tv_set)
    TextView tvSet;

    @BindView(R.id.textView_bf_new_content)
    TextView tvNewContent;

    @BindView(R.id.textView_ds_new_content2)
    TextView tvNewContent2;

    @BindView(R.id.btn_new_photo)
    Button btnNewPhoto;

    @BindView(R.id.btn_new_video)
    Button btnNewVideo;

    @BindView(R.id.btn_photo)
    Button btnPhoto;

    @BindView(R.id.btn_video)
    Button btnVideo;

    @BindView(R.id.tv_advertising_set)
    TextView tvAdvertisingSet;

    @BindView(R.id.textView_new_path)
    TextView tvNewPath;

    @BindView(R.id.editText_new_content1)
    EditText etNewContent1;

    @BindView(R.id.editText_new_content2)
    EditText etNewContent2;

    @BindView(R.id.editText_new_content3)
    EditText etNewContent3;

    @BindView(R.id.editText_new_content4)
    EditText etNewContent4;

    @BindView(R.id.editText_new_enter_time)
    EditText etNewEnterTime;

    @BindView(R.id.textView_new_ds_internet)
    TextView tvNewDsInternet;

    @BindView(R.id.textView_new_ds_internet_setting)
    ImageView textViewNewDsInternetSetting;

    @BindView(R.id.textView_advertising_isShow_new_setting)
    ImageView tvAdvertisNewSet;

    @BindView(R.id.textView_isShow_setting)
    ImageView imageViewShow;

    @BindView(R.id.textView_start_isShow_setting)
    ImageView imageViewShowStart;

    @BindView(R.id.editText_enter_time)
    EditText editTextInputTime;

    @BindView(R.id.textView_path)
    TextView textViewPath;

    @BindView(R.id.spinner_bf_time)
    Spinner spinnerBFTime;

    @BindView(R.id.imageview_show_photo)
    ImageView imageViewShowPhoto;

    @BindView(R.id.imageview_show_goods)
    ImageView imageViewShowGoods;

    @BindView(R.id.btn_path)
    Button buttonPath;

    @BindView(R.id.btn_new_path)
    Button btnNewPath;

    @BindView(R.id.btn_new_path1)
    Button btnNewPath1;

    @BindView(R.id.btn_new_path2)
    Button btnNewPath2;

    @BindView(R.id.btn_new_path3)
    Button btnNewPath3;

    @BindView(R.id.btn_new_path4)
    Button btnNewPath4;

    @BindView(R.id.textView_char_setting)
    TextView textViewCharSetting;

    @BindView(R.id.textView_bf_setting)
    TextView textViewbfSetting;

    @BindView(R.id.editText_content1)
    TextView editTextOne;

    @BindView(R.id.editText_content2)
    TextView editTextTwo;

    @BindView(R.id.editText_content3)
    TextView editTextThree;

    @BindView(R.id.editText_title)
    TextView editTextTitle;

    @BindView(R.id.imageView_up)
    ImageView imageViewUp;

    @BindView(R.id.imageView_down)
    ImageView imageViewDown;

    @BindView(R.id.imageView_delete)
    ImageView imageViewDelete;

    @BindView(R.id.imageView_refresh)
    ImageView imageViewRefresh;

    @BindView(R.id.layout_photo)
    RelativeLayout layoutPhoto;

    @BindView(R.id.layout_video)
    RelativeLayout layoutVideo;

    @BindView(R.id.layout_new_photo)
    RelativeLayout layoutNewPhoto;

    @BindView(R.id.layout_new_video)
    RelativeLayout layoutNewVideo;

    @BindView(R.id.scroll_type1)
    ScrollView scrollViewType1;

    @BindView(R.id.scroll_type2_or3)
    ScrollView scrollViewType2Or3;

    @BindView(R.id.spinner_screen_type)
    Spinner spinnerScreenType;

    @BindView(R.id.tv_screen_type)
    TextView tvScreenType;

    /**
     * Stays true until 800 ms after setUpData posts its reset. While it is true, fontSize and
     * keepTimeSelect ignore spinner positions, so the selections made during setup are not taken
     * as user choices.
     */
    private boolean first = true;
    /**
     * The only list adapter. setUpData attaches it to the old-style list for screen type 0 and to
     * the new-style list for types 1 and 2. Every refresh, delete, up and down button acts on this
     * one instance.
     */
    videoApater videoAdapter;
    /**
     * Holds the state of the shop switch in memory. It is read from the "shop_show" preference and
     * written back only on save.
     */
    private boolean isShopShow;
    /**
     * Holds the state of the new-screen switch, backed by the "new_screen" preference. While it is
     * true, screenOnItemSelect refuses screen types 1 and 2.
     */
    private boolean newStyle;
    /**
     * Holds the state of the full-screen advertising switch, backed by the "all_screen"
     * preference. While it is true, the dynamic-display row is hidden.
     */
    private boolean isAllScreen;
    private boolean isShowViewPager;
    /**
     * Selected font-size spinner position. It is stored as a string under "screen_font" on save
     * and parsed back with Integer.parseInt in setUpData.
     */
    private int fontPosition;
    /**
     * Set by the host through setAgent before saving. It decides whether saving ends with
     * onBackPressed or with PosMainActivity.onBack plus a refresh event.
     */
    private boolean agent;

    /**
     * The settings record being edited. Handlers change it in memory, and it reaches the database
     * only in saveOnclick.
     */
    private LocalPresentBean presentBean;

    @Override
    protected void setUpView() {
        // Falls back to DoubleScreenDb.getNormal() when no row is stored, so presentBean is
        // non-null for every later method. select() runs twice when a row exists, and the second
        // result is the one kept.
        DoubleScreenDb ds = new DoubleScreenDb(ApplicationUtil.getApp());
        if (ds.select() == null) {
            presentBean = DoubleScreenDb.getNormal();
        } else {
            presentBean = ds.select();
        }
    }

    @Override
    protected void setUpData() {
        // These flags are read once. The switch handlers later read the bean directly instead of
        // these locals.
        boolean is_open = presentBean.isOpenDS();
        boolean is_open_net = presentBean.isOpenInterNetDS();
        boolean is_show = presentBean.getIsShowSubtotal();
        boolean is_show_start = presentBean.isShowStart();
        String mediaType = presentBean.getMediaType();
        // The main switch decides whether all the editing controls start enabled. The switch
        // controls themselves are not touched by setAllEnable.
        if (is_open) {
            setAllEnable(true);
            imageViewOpenDS.setBackgroundResource(R.drawable.open);
        } else {
            setAllEnable(false);
            imageViewOpenDS.setBackgroundResource(R.drawable.close);
        }

        // With internet playback on and screen type 1 or 2, the local ad path, photo/video buttons
        // and video list are hidden, and only the photo layout stays shown.
        if (is_open_net) {
            imageViewOpenNetDS.setBackgroundResource(R.drawable.open);
            presentBean.setOpenInterNetDS(true);
            if (presentBean.getScreenType() != 0) {
                tvAdvertisingSet.setVisibility(View.GONE);
                tvNewContent.setVisibility(View.GONE);
                tvNewContent2.setVisibility(View.GONE);
                tvNewPath.setVisibility(View.GONE);
                btnNewPath.setVisibility(View.GONE);
                btnNewPhoto.setVisibility(View.GONE);
                btnNewVideo.setVisibility(View.GONE);
                layoutNewVideo.setVisibility(View.GONE);
                layoutNewPhoto.setVisibility(View.VISIBLE);
            }
        } else {
            imageViewOpenNetDS.setBackgroundResource(R.drawable.close);
            presentBean.setOpenInterNetDS(false);
            // With internet playback off, type 0 only clears the new-screen switch. Types 1 and 2
            // show the local ad controls and open the photo or video layout that matches the
            // stored play type.
            if (presentBean.getScreenType() == 0) {
                newStyle = false;
                textViewNewDsInternetSetting.setBackgroundResource(R.drawable.close);
            } else {
                tvAdvertisingSet.setVisibility(View.VISIBLE);
                tvNewContent.setVisibility(View.VISIBLE);
                tvNewContent2.setVisibility(View.VISIBLE);
                tvNewPath.setVisibility(View.VISIBLE);
                btnNewPath.setVisibility(View.VISIBLE);
                btnNewPhoto.setVisibility(View.VISIBLE);
                btnNewVideo.setVisibility(View.VISIBLE);
                layoutNewVideo.setVisibility(View.VISIBLE);
                // Play type 0 opens the photo layout and any other value opens the video layout.
                // Each handler also writes play type 0 or 1 back to the bean.
                if (presentBean.getPlayType() == 0) {
                    newPhotoOnClick();
                } else {
                    newVideoOnClick();
                }
            }
        }

        if (is_show) {
            imageViewShow.setBackgroundResource(R.drawable.open);
        } else {
            imageViewShow.setBackgroundResource(R.drawable.close);
        }

        if (is_show_start) {
            imageViewShowStart.setBackgroundResource(R.drawable.open);
        } else {
            imageViewShowStart.setBackgroundResource(R.drawable.close);
        }

        // Only the exact strings "video" and "photo" select a layout. Any other media type leaves
        // both buttons and layouts as the layout file defines them.
        if ("video".equals(mediaType)) {
            videoOnClick();
        }

        if ("photo".equals(mediaType)) {
            photoOnClick();
        }

        if(presentBean.isShowPhoto()){
            imageViewShowPhoto.setBackgroundResource(R.drawable.open);
        }else {
            imageViewShowPhoto.setBackgroundResource(R.drawable.close);
        }

        // Copies the old-style texts, the photo time and the local path into the views. They go
        // back into the bean only when saveOnclick reads them.
        editTextOne.setText(presentBean.getContent_one());
        editTextTwo.setText(presentBean.getContent_two());
        editTextThree.setText(presentBean.getContent_three());
        editTextTitle.setText(presentBean.getTitleContent());
        editTextInputTime.setText(presentBean.getPhotoTime());
        textViewPath.setText(presentBean.getLocalPath());

        spinnerBFTime.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.pic_time)));
        // The stored photo keep time is used as a spinner position in the pic_time array, not as a
        // number of seconds.
        spinnerBFTime.setSelection(presentBean.getPhotoKeepTime(), true);

        spinnerFont.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.area_goods_fontsize)));
        String screen_font = SharedPreferencesUtil.getString(getContext(), "screen_font");
        // With no stored font, the default position is 12 when DeviceUtil.isHiStone() is true and
        // 4 otherwise. A stored value is parsed as a position, so a non-numeric string would throw
        // here.
        if (BaseUtil.isNull(screen_font)) {
            if(DeviceUtil.isHiStone()){
                spinnerFont.setSelection(12, true);
            }else {
                spinnerFont.setSelection(4, true);
            }
        } else {
            spinnerFont.setSelection(Integer.parseInt(screen_font), true);
        }
        // Read after setSelection, so fontPosition matches what is shown even if the change
        // callback was skipped while first was true.
        fontPosition = spinnerFont.getSelectedItemPosition();

        String playParamsHtml;
        String otherDisplayHtml;
        // Pop style 0 uses a light text scheme (white title, grey help text). Any other style uses
        // black and dark grey, so the help stays readable on both backgrounds.
        if (BaseUtil.getSystemConfig().getPopStyle() == 0) {
            playParamsHtml = String.format("<font color='#FFFFFF'><big>%s</big></font>" +
                            "<font color='#AAAAAA'><small>&emsp 可设置双屏的播放内容,图片支持jpg、jpeg、bmp、png,<br></br>" +
                            "&emsp &emsp &emsp &emsp &emsp &emsp 不建议使用大容量图片,图片大小不可超过2M,视频支持3gp、" +
                            "<br></br>&emsp &emsp &emsp &emsp &emsp &emsp m4v、mp4、wmv,建议长宽比4:3</small></font>",
                    getString(R.string.play_parameters));
            otherDisplayHtml = String.format("<font color='#FFFFFF'><big>%s</big></font>" +
                    "<font color='#AAAAAA'><small>&emsp %s</small></font>", getString(R.string.other_display), getString(R.string.it_display));
        } else {
            playParamsHtml = String.format("<font color='#000000'><big>%s</big></font>" +
                            "<font color='#333333'><small>&emsp 可设置双屏的播放内容,图片支持jpg、jpeg、bmp、png,<br></br>" +
                            "&emsp &emsp &emsp &emsp &emsp &emsp 不建议使用大容量图片,图片大小不可超过2M,视频支持3gp、" +
                            "<br></br>&emsp &emsp &emsp &emsp &emsp &emsp m4v、mp4、wmv,建议长宽比4:3</small></font>",
                    getString(R.string.play_parameters));
            otherDisplayHtml = String.format("<font color='#000000'><big>%s</big></font>" +
                    "<font color='#333333'><small>&emsp %s</small></font>", getString(R.string.other_display), getString(R.string.it_display));
        }
        // Html.fromHtml turns the font tags into styled text, giving a large title followed by
        // smaller help text.
        textViewbfSetting.setText(Html.fromHtml(playParamsHtml));
        textViewCharSetting.setText(Html.fromHtml(otherDisplayHtml));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerViewBFList.setLayoutManager(manager);

        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        recyclerViewBFListNew.setLayoutManager(manager1);

        // Type 0 lists the old-style video names and any other type lists the new-style ones. Only
        // the list that matches the current type gets the adapter.
        if (presentBean.getScreenType() == 0) {
            videoApater adapter = new videoApater(presentBean.getVideoNameList());
            videoAdapter = adapter;
            recyclerViewBFList.setAdapter(adapter);
        } else {
            videoApater adapter = new videoApater(presentBean.getNewVideoNameList());
            videoAdapter = adapter;
            recyclerViewBFListNew.setAdapter(adapter);
        }

        // The shop, new-screen, full-screen and view-pager switches live in shared preferences,
        // not in the bean. Each has its own default: true, false, false and true.
        isShopShow = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "shop_show", true);
        if (isShopShow) {
            textViewShopIsShowSetting.setBackgroundResource(R.drawable.open);
        } else {
            textViewShopIsShowSetting.setBackgroundResource(R.drawable.close);
        }

        // Overwrites the newStyle value that was cleared above for type 0, so the stored
        // preference decides the switch's final state.
        newStyle = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "new_screen", false);
        if (newStyle) {
            textViewNewDsInternetSetting.setBackgroundResource(R.drawable.open);
        } else {
            textViewNewDsInternetSetting.setBackgroundResource(R.drawable.close);
        }
        Branch branch = CashierFunc.newInstance().getOneBranch();
        // The new-screen switch and its label are made visible only for a branch whose commercial
        // type is 3. Otherwise they keep their layout visibility.
        if (branch != null && branch.getCommercialType() == 3) {
            tvNewDsInternet.setVisibility(View.VISIBLE);
            textViewNewDsInternetSetting.setVisibility(View.VISIBLE);
        }

        isAllScreen = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "all_screen", false);
        // With full-screen advertising on, the dynamic-display switch and label are hidden.
        // showDynamicView takes the inverse of the flag.
        if (isAllScreen) {
            textViewAdvertisingIsShowSetting.setBackgroundResource(R.drawable.open);
            showDynamicView(false);
        } else {
            textViewAdvertisingIsShowSetting.setBackgroundResource(R.drawable.close);
            showDynamicView(true);
        }

        isShowViewPager = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "show_view_pager", true);
        if (isShowViewPager) {
            imageViewShowGoods.setBackgroundResource(R.drawable.open);
        } else {
            imageViewShowGoods.setBackgroundResource(R.drawable.close);
        }

        if (presentBean.isDynamic()) {
            imgDynamic.setBackgroundResource(R.drawable.open);
        } else {
            imgDynamic.setBackgroundResource(R.drawable.close);
        }
        spinnerScreenType.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.screen_type)));
        // Selecting the stored screen type with animate=true is meant to bring in the matching
        // type panel through the spinner's selection handling.
        spinnerScreenType.setSelection(presentBean.getScreenType(), true);

        // Full screen equal to 1 hides the new-style dynamic, subtotal and view-pager switches
        // with their labels, because those options do not apply while ads fill the screen.
        if (presentBean.getFullScreen() == 1) {
            tvAdvertisNewSet.setBackgroundResource(R.drawable.open);
            tvNewDy.setVisibility(View.GONE);
            tvNewSub.setVisibility(View.GONE);
            tvShowViewpager.setVisibility(View.GONE);
            imgShowViewpager.setVisibility(View.GONE);
            imgNewDynamic.setVisibility(View.GONE);
            imgNewSub.setVisibility(View.GONE);
        } else {
            tvAdvertisNewSet.setBackgroundResource(R.drawable.close);
        }

        if (presentBean.isNewDynamic()) {
            imgNewDynamic.setBackgroundResource(R.drawable.open);
        } else {
            imgNewDynamic.setBackgroundResource(R.drawable.close);
        }

        if (presentBean.isNewShowSubtotal()) {
            imgNewSub.setBackgroundResource(R.drawable.open);
        } else {
            imgNewSub.setBackgroundResource(R.drawable.close);
        }

        if (presentBean.isNewShowPhoto()) {
            imgShowPhoto.setBackgroundResource(R.drawable.open);
        } else {
            imgShowPhoto.setBackgroundResource(R.drawable.close);
        }

        if (presentBean.isNewShowViewPager()) {
            imgShowViewpager.setBackgroundResource(R.drawable.open);
        } else {
            imgShowViewpager.setBackgroundResource(R.drawable.close);
        }

        // Type 1 uses the four fields as free text (three lines and a title), so the picker
        // buttons are hidden and the fields are editable. Other types show file paths that can
        // only be set through the picker buttons.
        if (presentBean.getScreenType() == 1) {
            btnNewPath1.setVisibility(View.GONE);
            btnNewPath2.setVisibility(View.GONE);
            btnNewPath3.setVisibility(View.GONE);
            btnNewPath4.setVisibility(View.GONE);
            etNewContent1.setText(presentBean.getMsg1());
            etNewContent2.setText(presentBean.getMsg2());
            etNewContent3.setText(presentBean.getMsg3());
            etNewContent4.setText(presentBean.getMsgTitle());
            etNewContent1.setEnabled(true);
            etNewContent2.setEnabled(true);
            etNewContent3.setEnabled(true);
            etNewContent4.setEnabled(true);
        } else {
            btnNewPath1.setVisibility(View.VISIBLE);
            btnNewPath2.setVisibility(View.VISIBLE);
            btnNewPath3.setVisibility(View.VISIBLE);
            btnNewPath4.setVisibility(View.VISIBLE);
            etNewContent1.setText(presentBean.getHealth_certificate());
            etNewContent2.setText(presentBean.getBusiness_license());
            etNewContent3.setText(presentBean.getCustom_photo1());
            etNewContent4.setText(presentBean.getCustom_photo2());
            etNewContent1.setEnabled(false);
            etNewContent2.setEnabled(false);
            etNewContent3.setEnabled(false);
            etNewContent4.setEnabled(false);
        }

        tvNewPath.setText(presentBean.getLocal_advertising_path());
        etNewEnterTime.setText("" + presentBean.getPhotoShowTime());

        // The watchers are added after the initial setText calls, so filling the fields does not
        // write back into the bean. For type 1 each edit goes to a message field, for type 2 to an
        // image path field, and for type 0 nowhere.
        etNewContent1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (presentBean.getScreenType() == 1) {
                    presentBean.setMsg1(s.toString());
                } else if (presentBean.getScreenType() == 2) {
                    // For type 2 the field is disabled, so this branch runs when healthcertOnClick
                    // sets the picked path. That is how the chosen path reaches the bean.
                    presentBean.setHealth_certificate(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etNewContent2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (presentBean.getScreenType() == 1) {
                    presentBean.setMsg2(s.toString());
                } else if (presentBean.getScreenType() == 2) {
                    presentBean.setBusiness_license(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etNewContent3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (presentBean.getScreenType() == 1) {
                    presentBean.setMsg3(s.toString());
                } else if (presentBean.getScreenType() == 2) {
                    presentBean.setCustom_photo1(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etNewContent4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (presentBean.getScreenType() == 1) {
                    presentBean.setMsgTitle(s.toString());
                } else if (presentBean.getScreenType() == 2) {
                    presentBean.setCustom_photo2(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clears first after 800 ms on the UI handler. Spinner callbacks that arrive during setup
        // are still ignored by fontSize and keepTimeSelect.
        AppHandler.getUIHandler().postDelayed(() -> first = false, 800);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_double_screen_local_setting;
    }

    @OnClick(2131297586)
    void ViewPagerOnClick() {
        // Flips the old-style view-pager switch in memory only. It is written to the
        // "show_view_pager" preference on save.
        if (isShowViewPager) {
            imageViewShowGoods.setBackgroundResource(R.drawable.close);
        } else {
            imageViewShowGoods.setBackgroundResource(R.drawable.open);
        }
        isShowViewPager = !isShowViewPager;
    }

    void fontSize(int position) {
        // Position changes are dropped until first is cleared. After that, the position is kept
        // only in memory until saveOnclick stores it.
        if (first) {
            return;
        }
        fontPosition = position;
    }

    void keepTimeSelect(int position) {
        if (first) {
            return;
        }
        // Stores the spinner position itself as the keep time, matching how setUpData uses it to
        // restore the selection.
        presentBean.setPhotoKeepTime(position);
    }

    @OnClick(R.id.textView_advertising_isShow_setting)
    void advertisingOnclick() {
        // Sets the image and the dynamic row from the old value, then flips the flag. Turning full
        // screen on hides the dynamic option, and turning it off shows it again.
        if (isAllScreen) {
            textViewAdvertisingIsShowSetting.setBackgroundResource(R.drawable.close);
            showDynamicView(true);
        } else {
            textViewAdvertisingIsShowSetting.setBackgroundResource(R.drawable.open);
            showDynamicView(false);
        }
        isAllScreen = !isAllScreen;
    }

    private void showDynamicView(boolean show) {
        if (show) {
            imgDynamic.setVisibility(View.VISIBLE);
            dynamicTextView.setVisibility(View.VISIBLE);
        } else {
            imgDynamic.setVisibility(View.GONE);
            dynamicTextView.setVisibility(View.GONE);
        }

    }

    @OnClick(2131299341)
    void newdsOnclick() {
        // Turning the new style off only changes its image. Turning it on needs online mode, and
        // it forces the main switch and internet playback on and moves the screen type spinner to
        // 0.
        if (newStyle) {
            textViewNewDsInternetSetting.setBackgroundResource(R.drawable.close);
        } else {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
                return;
            }
            textViewNewDsInternetSetting.setBackgroundResource(R.drawable.open);
            imageViewOpenNetDS.setBackgroundResource(R.drawable.open);
            presentBean.setOpenInterNetDS(true);
            imageViewOpenDS.setBackgroundResource(R.drawable.open);
            presentBean.setOpenDS(true);
            // The new style accepts only type 0, and screenOnItemSelect would turn away type 1 or
            // 2 with a toast while newStyle is true.
            spinnerScreenType.setSelection(0, true);
        }
        newStyle = !newStyle;
    }

    @OnClick(R.id.textView_ds_setting)
    void dsOnclick() {
        // Turning the main switch off also clears internet playback and the new style, so no
        // dependent mode stays on while the screen is off. Turning it on restores only the main
        // flag and the controls.
        if (presentBean.isOpenDS()) {
            imageViewOpenDS.setBackgroundResource(R.drawable.close);
            presentBean.setOpenDS(false);
            imageViewOpenNetDS.setBackgroundResource(R.drawable.close);
            presentBean.setOpenInterNetDS(false);
            textViewNewDsInternetSetting.setBackgroundResource(R.drawable.close);
            newStyle = false;
            setAllEnable(false);
        } else {
            imageViewOpenDS.setBackgroundResource(R.drawable.open);
            presentBean.setOpenDS(true);
            setAllEnable(true);
        }
    }

    @OnClick(2131299002)
    void dsNetOnclick() {
        // Turning internet playback off with type 0 also drops the new style, which depends on it.
        // For types 1 and 2 the local ad controls come back, and the picker buttons match the type
        // as in setUpData.
        if (presentBean.isOpenInterNetDS()) {
            imageViewOpenNetDS.setBackgroundResource(R.drawable.close);
            presentBean.setOpenInterNetDS(false);
            if (presentBean.getScreenType() == 0) {
                newStyle = false;
                textViewNewDsInternetSetting.setBackgroundResource(R.drawable.close);
            } else {
                tvAdvertisingSet.setVisibility(View.VISIBLE);
                tvNewContent.setVisibility(View.VISIBLE);
                tvNewContent2.setVisibility(View.VISIBLE);
                tvNewPath.setVisibility(View.VISIBLE);
                btnNewPath.setVisibility(View.VISIBLE);
                btnNewPhoto.setVisibility(View.VISIBLE);
                btnNewVideo.setVisibility(View.VISIBLE);
                layoutNewVideo.setVisibility(View.VISIBLE);
                if (presentBean.getScreenType() == 1) {
                    btnNewPath1.setVisibility(View.GONE);
                    btnNewPath2.setVisibility(View.GONE);
                    btnNewPath3.setVisibility(View.GONE);
                    btnNewPath4.setVisibility(View.GONE);
                } else {
                    btnNewPath1.setVisibility(View.VISIBLE);
                    btnNewPath2.setVisibility(View.VISIBLE);
                    btnNewPath3.setVisibility(View.VISIBLE);
                    btnNewPath4.setVisibility(View.VISIBLE);
                }
                etNewContent3.setVisibility(View.VISIBLE);
                etNewContent4.setVisibility(View.VISIBLE);
                tvContent3.setVisibility(View.VISIBLE);
                tvContent4.setVisibility(View.VISIBLE);
                if (presentBean.getPlayType() == 0) {
                    newPhotoOnClick();
                } else {
                    newVideoOnClick();
                }
            }
        } else {
            // Internet playback cannot be turned on in offline mode. The dialog is shown and
            // neither the flag nor the image changes.
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
                return;
            }
            imageViewOpenNetDS.setBackgroundResource(R.drawable.open);
            presentBean.setOpenInterNetDS(true);
            if (presentBean.getScreenType() != 0) {
                tvAdvertisingSet.setVisibility(View.GONE);
                tvNewContent.setVisibility(View.GONE);
                tvNewContent2.setVisibility(View.GONE);
                tvNewPath.setVisibility(View.GONE);
                btnNewPath.setVisibility(View.GONE);
                btnNewPhoto.setVisibility(View.GONE);
                btnNewVideo.setVisibility(View.GONE);
                layoutNewVideo.setVisibility(View.GONE);
                layoutNewPhoto.setVisibility(View.VISIBLE);
                // Type 1 hides the picker buttons. Type 2 hides the third and fourth image rows
                // and their buttons, leaving only the first two paths.
                if (presentBean.getScreenType() == 1) {
                    btnNewPath1.setVisibility(View.GONE);
                    btnNewPath2.setVisibility(View.GONE);
                    btnNewPath3.setVisibility(View.GONE);
                    btnNewPath4.setVisibility(View.GONE);
                } else {
                    etNewContent3.setVisibility(View.GONE);
                    etNewContent4.setVisibility(View.GONE);
                    btnNewPath3.setVisibility(View.GONE);
                    btnNewPath4.setVisibility(View.GONE);
                    tvContent3.setVisibility(View.GONE);
                    tvContent4.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick(R.id.btn_photo)
    void photoOnClick() {
        presentBean.setMediaType("photo");
        // Resets both buttons to the plain background and then highlights the photo button, so
        // exactly one button looks selected whatever the previous state.
        btnPhoto.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnVideo.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnPhoto.setBackgroundResource(R.drawable.bg_select);
        layoutPhoto.setVisibility(View.VISIBLE);
        layoutVideo.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_video)
    void videoOnClick() {
        // The media type decides, in pathOnClick, whether choosing a folder reloads the video
        // list.
        presentBean.setMediaType("video");
        btnPhoto.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnVideo.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnVideo.setBackgroundResource(R.drawable.bg_select);
        layoutPhoto.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.VISIBLE);
    }

    @OnClick(2131297173)
    void healthOnClick() {

        // The dialog opens at the path currently shown, with setShowPic(true). Confirming writes
        // the new path into the field only, and the bean gets it from the field in saveOnclick.
        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        folderListDialog.setShowPic(true);
        folderListDialog.setPath(editTextOne.getText().toString());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderListDialog.dismiss();
                editTextOne.setText(folderListDialog.getPath());
            }
        });
    }

    @OnClick(2131297174)
    void blOnClick() {

        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        folderListDialog.setShowPic(true);
        folderListDialog.setPath(editTextTwo.getText().toString());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderListDialog.dismiss();
                editTextTwo.setText(folderListDialog.getPath());
            }
        });
    }

    @OnClick(2131297175)
    void payOnClick() {

        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        folderListDialog.setShowPic(true);
        folderListDialog.setPath(editTextThree.getText().toString());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderListDialog.dismiss();
                editTextThree.setText(folderListDialog.getPath());
            }
        });
    }

    @OnClick(2131297244)
    void evaluateOnClick() {

        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        folderListDialog.setShowPic(true);
        folderListDialog.setPath(editTextTitle.getText().toString());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderListDialog.dismiss();
                editTextTitle.setText(folderListDialog.getPath());
            }
        });
    }

    @OnClick({R.id.btn_path, R.id.textView_path})
    void pathOnClick() {
        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        // The picker opens without setShowPic, unlike the single-image pickers. On confirm, the
        // video list is rebuilt from the new folder only while the media type is "video".
        folderListDialog.setPath(textViewPath.getText().toString());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = folderListDialog.getPath();
                textViewPath.setText(path);
                if ("video".equals(presentBean.getMediaType())) {
                    List<String> videoList = getVideoList(path);
                    videoAdapter.setVideoList(videoList);
                }
                folderListDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.imageView_refresh)
    void refreshOnClick() {
        // Rescans the shown folder for up to ten video files and replaces the adapter list, which
        // drops any manual order or deletions.
        List<String> videoList = getVideoList(textViewPath.getText().toString());
        videoAdapter.setVideoList(videoList);
    }

    @OnClick(2131297465)
    void refreshOnClickNew() {
        // Rescans the new-style ad folder shown in tvNewPath and replaces the adapter list, in the
        // same way as refreshOnClick.
        List<String> videoList = getVideoList(tvNewPath.getText().toString());
        videoAdapter.setVideoList(videoList);
    }

    @OnClick({R.id.imageView_delete, 2131297463})
    void deleteOnClick() {
        // Removes the selected row from the adapter's list in place. The index is not reset, so
        // after the last row is deleted it equals the new size and further deletes do nothing
        // until a row is tapped.
        List<String> videoList = videoAdapter.getVideoList();
        if (videoList.size() == 0) {
            return;
        }
        int index = videoAdapter.getIndex();
        if (index >= videoList.size()) {
            return;
        }
        videoList.remove(index);
        videoAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.imageView_up, 2131297466})
    void upOnClick() {
        // Lists with fewer than two entries stay unchanged. For example, with three entries and
        // index 2, rows 1 and 2 swap. Index 0 leaves the order as it is.
        List<String> videoList = videoAdapter.getVideoList();
        if (videoList.size() == 0) {
            return;
        }
        if (videoList.size() == 1) {
            return;
        }
        int index = videoAdapter.getIndex();

        int up = index - 1;
        if (index >= videoList.size()) {
            return;
        }
        if (index != 0) {
            Collections.swap(videoList, up, index);
        }
        // Passing the same list back calls notifyDataSetChanged so the rows redraw. The selected
        // index stays the same, so the highlight stays on that row position.
        videoAdapter.setVideoList(videoList);
    }

    @OnClick({R.id.imageView_down, 2131297464})
    void downOnClick() {
        List<String> videoList = videoAdapter.getVideoList();
        if (videoList.size() == 0) {
            return;
        }
        if (videoList.size() == 1) {
            return;
        }
        int index = videoAdapter.getIndex();

        int down = index + 1;
        // Only an index at or past the end returns early. The last row (index == size - 1) skips
        // the swap below. With three entries and index 0, rows 0 and 1 swap.
        if (down > videoList.size()) {
            return;
        }
        if (index != videoList.size() - 1) {
            Collections.swap(videoList, index, down);
        }
        videoAdapter.setVideoList(videoList);
    }


    /**
     * Returns an empty list for a null or empty path, a missing path, a path that lists no files,
     * or an empty folder. Otherwise it returns the paths of the video files that MediaFileUtil
     * recognises, in listFiles order.
     */
    private List<String> getVideoList(String path) {
        List<String> videoList = new ArrayList<>();
        if (BaseUtil.isNull(path)) {
            return videoList;
        }
        File fileRoot = new File(path);
        if (!fileRoot.exists()) {
            return videoList;
        }
        File[] files = fileRoot.listFiles();
        if (files == null) {
            return videoList;
        }
        if (files.length == 0) {
            return videoList;
        }
        for (File file : files) {
            if (MediaFileUtil.isVideoFileType(file.getPath())) {
                videoList.add(file.getPath());
            }
            // Checked after each file, so the scan stops once ten videos are found. A folder with
            // fifteen videos gives ten paths, and which ten depends on listFiles, which guarantees
            // no order.
            if (videoList.size() == 10) {
                break;
            }
        }
        return videoList;
    }

    /**
     * Must be called before saveOnclick runs to choose the leave path. Its default is false.
     */
    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @OnClick(2131296760)
    void saveOnclick() {
        // Copies the text-only values from the views into the bean first, because those fields
        // have no watchers.
        presentBean.setLocalPath(textViewPath.getText().toString());
        presentBean.setPhotoTime(editTextInputTime.getText().toString());
        presentBean.setContent_one(editTextOne.getText().toString());
        presentBean.setContent_two(editTextTwo.getText().toString());
        presentBean.setContent_three(editTextThree.getText().toString());
        presentBean.setTitleContent(editTextTitle.getText().toString());
        // Both the old and the new video name lists get the same adapter list, which holds
        // whichever list setUpData attached for the current type.
        presentBean.setVideoNameList(videoAdapter.getVideoList());
        presentBean.setNewVideoNameList(videoAdapter.getVideoList());
        // The time field must hold a decimal integer. An empty or non-numeric value keeps the
        // previous display time.
        try {
            presentBean.setPhotoShowTime(Integer.parseInt(etNewEnterTime.getText().toString()));
        } catch (NumberFormatException ignored) {
        }
        // Inserts when no row exists and updates otherwise, so the store holds at most the single
        // row that setUpView reads back.
        DoubleScreenDb ds = new DoubleScreenDb(ApplicationUtil.getApp());
        if (ds.select() == null) {
            ds.insert(presentBean);
        } else {
            ds.update(presentBean);
        }
        // The preference switches are written after the database, using the in-memory flags that
        // the toggle handlers kept.
        SharedPreferencesUtil.putString(getContext(), "screen_font", String.valueOf(fontPosition));
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "shop_show", isShopShow);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "new_screen", newStyle);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "all_screen", isAllScreen);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "show_view_pager", isShowViewPager);
        FragmentActivity activity = getActivity();
        // Saving is already done when no activity is attached, so only the navigation is skipped.
        if (activity == null) {
            return;
        }
        // An agent host just goes back. Otherwise the main activity returns to the device settings
        // page, and a REFRESH_PRESENTATION event is posted on EventBus so that subscribers can
        // react to the new settings.
        if (agent) {
            activity.onBackPressed();
        } else {
            ((PosMainActivity) activity).onBack(getString(R.string.device_set));
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.REFRESH_PRESENTATION));
        }
    }

    @OnClick(R.id.textView_shop_isShow_setting)
    public void onViewClicked() {
        // Flips the shop switch in memory. It is stored under "shop_show" only on save.
        if (isShopShow) {
            textViewShopIsShowSetting.setBackgroundResource(R.drawable.close);
        } else {
            textViewShopIsShowSetting.setBackgroundResource(R.drawable.open);
        }
        isShopShow = !isShopShow;
    }

    @OnClick(R.id.imageview_show_photo)
    void showPhotoOnClick() {
        // Photo display for the old style is kept in the bean, so it goes to the database with the
        // rest of the record.
        if (presentBean.isShowPhoto()) {
            imageViewShowPhoto.setBackgroundResource(R.drawable.close);
            presentBean.setShowPhoto(false);
        } else {
            imageViewShowPhoto.setBackgroundResource(R.drawable.open);
            presentBean.setShowPhoto(true);
        }
    }

    @OnClick(R.id.textView_isShow_setting)
    void isShowSettingOnclick() {
        if (presentBean.getIsShowSubtotal()) {
            imageViewShow.setBackgroundResource(R.drawable.close);
            presentBean.setIsShowSubtotal(false);
        } else {
            imageViewShow.setBackgroundResource(R.drawable.open);
            presentBean.setIsShowSubtotal(true);
        }
    }

    @OnClick(R.id.textView_start_isShow_setting)
    void isShowStartOnClick() {
        // The start-screen option cannot be changed while internet playback is on. A toast is
        // shown and the flag stays as it is.
        if (presentBean.isOpenInterNetDS()) {
            AppHandler.showUIToast(getString(R.string.parameter_now_local_screen));
            return;
        }
        if (presentBean.isShowStart()) {
            imageViewShowStart.setBackgroundResource(R.drawable.close);
            presentBean.setShowStart(false);
        } else {
            imageViewShowStart.setBackgroundResource(R.drawable.open);
            presentBean.setShowStart(true);
        }
    }

    @OnClick(2131297600)
    void dynamic() {
        // Toggles the old-style dynamic flag in the bean. Its row is hidden while full-screen
        // advertising is on.
        if (presentBean.isDynamic()) {
            imgDynamic.setBackgroundResource(R.drawable.close);
            presentBean.setDynamic(false);
        } else {
            imgDynamic.setBackgroundResource(R.drawable.open);
            presentBean.setDynamic(true);
        }
    }

    @OnClick(2131297588)
    void ViewPagerOnClick1() {
        // Toggles the new-style view-pager flag. The switch is visible only for type 1 with full
        // screen off.
        if (presentBean.isNewShowViewPager()) {
            imgShowViewpager.setBackgroundResource(R.drawable.close);
            presentBean.setNewShowViewPager(false);
        } else {
            imgShowViewpager.setBackgroundResource(R.drawable.open);
            presentBean.setNewShowViewPager(true);
        }
    }

    @OnClick(R.id.btn_new_photo)
    void newPhotoOnClick() {
        // Play type 0 means photos. The path label changes to the image wording so that the shared
        // path field reads correctly for the chosen type.
        layoutNewPhoto.setVisibility(View.VISIBLE);
        layoutNewVideo.setVisibility(View.GONE);
        btnNewVideo.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnNewPhoto.setBackgroundResource(R.drawable.bg_select);
        tvNewContent2.setText(getString(R.string.image_path));
        presentBean.setPlayType(0);
    }

    @OnClick(R.id.btn_new_video)
    void newVideoOnClick() {
        // Play type 1 means video. It also decides whether photoOnclick rebuilds the video list
        // after a new folder is chosen.
        layoutNewPhoto.setVisibility(View.GONE);
        layoutNewVideo.setVisibility(View.VISIBLE);
        btnNewPhoto.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btnNewVideo.setBackgroundResource(R.drawable.bg_select);
        tvNewContent2.setText(getString(R.string.video_path));
        presentBean.setPlayType(1);
    }

    @OnClick(R.id.textView_advertising_isShow_new_setting)
    void fullScreenOnClick() {
        // Full screen takes the values 0 and 1. Any value other than 0 counts as on and is reset
        // to 0 here.
        if (presentBean.getFullScreen() == 0) {
            presentBean.setFullScreen(1);
            tvAdvertisNewSet.setBackgroundResource(R.drawable.open);
            tvNewDy.setVisibility(View.GONE);
            tvNewSub.setVisibility(View.GONE);
            tvShowViewpager.setVisibility(View.GONE);
            imgShowViewpager.setVisibility(View.GONE);
            imgNewDynamic.setVisibility(View.GONE);
            imgNewSub.setVisibility(View.GONE);
        } else {
            presentBean.setFullScreen(0);
            tvAdvertisNewSet.setBackgroundResource(R.drawable.close);
            tvNewDy.setVisibility(View.VISIBLE);
            tvNewSub.setVisibility(View.VISIBLE);
            imgNewDynamic.setVisibility(View.VISIBLE);
            imgNewSub.setVisibility(View.VISIBLE);
            // When full screen is turned off, the view-pager switch comes back only for type 1,
            // matching screenOnItemSelect, which hides it for type 2.
            if (presentBean.getScreenType() == 1) {
                tvShowViewpager.setVisibility(View.VISIBLE);
                imgShowViewpager.setVisibility(View.VISIBLE);
            } else {
                tvShowViewpager.setVisibility(View.GONE);
                imgShowViewpager.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.img_show_photo)
    void imgScreenOnClick() {
        // Toggles whether the new style shows photos. Its row is shown only for type 1.
        if (presentBean.isNewShowPhoto()) {
            presentBean.setNewShowPhoto(false);
            imgShowPhoto.setBackgroundResource(R.drawable.close);
        } else {
            presentBean.setNewShowPhoto(true);
            imgShowPhoto.setBackgroundResource(R.drawable.open);
        }
    }

    @OnClick(R.id.img_advertising_new_multite)
    void imgNewDynamicOnClick() {
        if (presentBean.isNewDynamic()) {
            presentBean.setNewDynamic(false);
            imgNewDynamic.setBackgroundResource(R.drawable.close);
        } else {
            presentBean.setNewDynamic(true);
            imgNewDynamic.setBackgroundResource(R.drawable.open);
        }
    }

    @OnClick(2131299079)
    void tvNewSubOnClick() {
        // Toggles the new-style subtotal display, which is hidden while full screen is on.
        if (presentBean.isNewShowSubtotal()) {
            presentBean.setNewShowSubtotal(false);
            imgNewSub.setBackgroundResource(R.drawable.close);
        } else {
            presentBean.setNewShowSubtotal(true);
            imgNewSub.setBackgroundResource(R.drawable.open);
        }
    }

    /**
     * Maps the spinner position to the screen type: 0 shows the old panel, 1 the message mode and
     * any other position the image mode. Types 1 and 2 are refused while the new style is on, and
     * the spinner is moved back to 0.
     */
    void screenOnItemSelect(int position) {
        if (position == 0) {
            presentBean.setScreenType(position);
            scrollViewType1.setVisibility(View.VISIBLE);
            scrollViewType2Or3.setVisibility(View.GONE);
        } else if (position == 1) {
            if (newStyle) {
                AppHandler.showUIToast(getString(R.string.new_screen_use_default));
                spinnerScreenType.setSelection(0, true);
                return;
            }
            // The type is set before the fields are filled. Each setText fires the watchers, which
            // then write the same values back into this type's fields instead of the previous
            // type's.
            presentBean.setScreenType(position);
            scrollViewType2Or3.setVisibility(View.VISIBLE);
            scrollViewType1.setVisibility(View.GONE);
            tvShowPhoto.setVisibility(View.VISIBLE);
            imgShowPhoto.setVisibility(View.VISIBLE);
            if (presentBean.getFullScreen() == 1) {
                tvShowViewpager.setVisibility(View.GONE);
                imgShowViewpager.setVisibility(View.GONE);
            } else {
                imgShowViewpager.setVisibility(View.VISIBLE);
                tvShowViewpager.setVisibility(View.VISIBLE);
            }
            tvSet.setText(getString(R.string.mode1_set));
            tvContent1.setText(getString(R.string.first_one_font));
            tvContent2.setText(getString(R.string.second_one_font));
            tvContent3.setText(getString(R.string.third_one_font));
            tvContent4.setText(getString(R.string.screen_title));
            btnNewPath1.setVisibility(View.GONE);
            btnNewPath2.setVisibility(View.GONE);
            btnNewPath3.setVisibility(View.GONE);
            btnNewPath4.setVisibility(View.GONE);
            etNewContent1.setEnabled(true);
            etNewContent2.setEnabled(true);
            etNewContent3.setEnabled(true);
            etNewContent4.setEnabled(true);
            etNewContent1.setText(presentBean.getMsg1());
            etNewContent2.setText(presentBean.getMsg2());
            etNewContent3.setText(presentBean.getMsg3());
            etNewContent4.setText(presentBean.getMsgTitle());
            etNewContent3.setVisibility(View.VISIBLE);
            etNewContent4.setVisibility(View.VISIBLE);
            tvContent3.setVisibility(View.VISIBLE);
            tvContent4.setVisibility(View.VISIBLE);
            // Internet playback hides the local ad controls. Otherwise the stored play type
            // reopens the photo or video layout.
            if (presentBean.isOpenInterNetDS()) {
                tvAdvertisingSet.setVisibility(View.GONE);
                tvNewContent.setVisibility(View.GONE);
                tvNewContent2.setVisibility(View.GONE);
                tvNewPath.setVisibility(View.GONE);
                btnNewPath.setVisibility(View.GONE);
                btnNewPhoto.setVisibility(View.GONE);
                btnNewVideo.setVisibility(View.GONE);
                layoutNewVideo.setVisibility(View.GONE);
                layoutNewPhoto.setVisibility(View.VISIBLE);
            } else {
                if (presentBean.getPlayType() == 0) {
                    newPhotoOnClick();
                } else {
                    newVideoOnClick();
                }
            }
        } else {
            if (newStyle) {
                AppHandler.showUIToast(getString(R.string.new_screen_use_default));
                spinnerScreenType.setSelection(0, true);
                return;
            }
            presentBean.setScreenType(position);
            scrollViewType2Or3.setVisibility(View.VISIBLE);
            scrollViewType1.setVisibility(View.GONE);
            tvShowPhoto.setVisibility(View.GONE);
            imgShowPhoto.setVisibility(View.GONE);
            imgShowViewpager.setVisibility(View.GONE);
            tvShowViewpager.setVisibility(View.GONE);
            tvSet.setText(getString(R.string.mode2_set));
            tvContent1.setText(getString(R.string.health_setting));
            tvContent2.setText(getString(R.string.business_setting));
            tvContent3.setText(getString(R.string.custom_photo_one));
            tvContent4.setText(getString(R.string.custom_photo_two));
            btnNewPath1.setVisibility(View.VISIBLE);
            btnNewPath2.setVisibility(View.VISIBLE);
            btnNewPath3.setVisibility(View.VISIBLE);
            btnNewPath4.setVisibility(View.VISIBLE);
            etNewContent1.setEnabled(false);
            etNewContent2.setEnabled(false);
            etNewContent3.setEnabled(false);
            etNewContent4.setEnabled(false);
            // The image paths are shown in disabled fields, and only the picker buttons below
            // change them through the watchers.
            etNewContent1.setText(presentBean.getHealth_certificate());
            etNewContent2.setText(presentBean.getBusiness_license());
            etNewContent3.setText(presentBean.getCustom_photo1());
            etNewContent4.setText(presentBean.getCustom_photo2());
            // With internet playback on, type 2 offers only the first two images. The third and
            // fourth rows come back when it is off.
            if (presentBean.isOpenInterNetDS()) {
                etNewContent3.setVisibility(View.GONE);
                etNewContent4.setVisibility(View.GONE);
                tvContent3.setVisibility(View.GONE);
                tvContent4.setVisibility(View.GONE);
                btnNewPath3.setVisibility(View.GONE);
                btnNewPath4.setVisibility(View.GONE);
            } else {
                etNewContent3.setVisibility(View.VISIBLE);
                etNewContent4.setVisibility(View.VISIBLE);
                tvContent3.setVisibility(View.VISIBLE);
                tvContent4.setVisibility(View.VISIBLE);
                btnNewPath3.setVisibility(View.VISIBLE);
                btnNewPath4.setVisibility(View.VISIBLE);
            }

        }
    }

    @OnClick(R.id.btn_new_path1)
    void healthcertOnClick() {

        // The picker opens at the path stored in the bean. Confirming sets the field text, and
        // because type 2 is active the watcher copies it into the bean.
        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        folderListDialog.setShowPic(true);
        folderListDialog.setPath(presentBean.getHealth_certificate());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderListDialog.dismiss();
                etNewContent1.setText(folderListDialog.getPath());
            }
        });
    }

    @OnClick(R.id.btn_new_path2)
    void businessOnClick() {

        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        folderListDialog.setShowPic(true);
        folderListDialog.setPath(presentBean.getBusiness_license());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderListDialog.dismiss();
                etNewContent2.setText(folderListDialog.getPath());
            }
        });
    }

    @OnClick(R.id.btn_new_path3)
    void custom1OnClick() {

        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        folderListDialog.setShowPic(true);
        folderListDialog.setPath(presentBean.getCustom_photo1());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderListDialog.dismiss();
                etNewContent3.setText(folderListDialog.getPath());
            }
        });
    }

    @OnClick(R.id.btn_new_path4)
    void custom2OnClick() {

        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        folderListDialog.setShowPic(true);
        folderListDialog.setPath(presentBean.getCustom_photo2());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderListDialog.dismiss();
                etNewContent4.setText(folderListDialog.getPath());
            }
        });
    }

    @OnClick(R.id.btn_new_path)
    void photoOnclick() {
        FolderListDialog folderListDialog = new FolderListDialog(getContext());
        // Unlike the other pickers, this one writes the path into the bean right away. For video
        // play type it also reloads the list from the new folder.
        folderListDialog.setPath(presentBean.getLocal_advertising_path());
        folderListDialog.show();
        folderListDialog.setOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderListDialog.dismiss();
                tvNewPath.setText(folderListDialog.getPath());
                presentBean.setLocal_advertising_path(tvNewPath.getText().toString());
                if (presentBean.getPlayType() == 1) {
                    List<String> videoList = getVideoList(tvNewPath.getText().toString());
                    videoAdapter.setVideoList(videoList);
                }
            }
        });
    }

    /**
     * Enables or disables every editing control. The main, internet and new-screen switches and
     * the screen type spinner are not in this list, so they stay usable while the screen is off.
     */
    private void setAllEnable(boolean isEnable) {
        tvAdvertisNewSet.setEnabled(isEnable);
        imgShowPhoto.setEnabled(isEnable);
        imgNewDynamic.setEnabled(isEnable);
        imgNewSub.setEnabled(isEnable);
        imgShowViewpager.setEnabled(isEnable);
        btnNewPath1.setEnabled(isEnable);
        btnNewPath2.setEnabled(isEnable);
        btnNewPath3.setEnabled(isEnable);
        btnNewPath4.setEnabled(isEnable);
        btnNewPhoto.setEnabled(isEnable);
        btnNewVideo.setEnabled(isEnable);
        tvNewPath.setEnabled(isEnable);
        btnNewPath.setEnabled(isEnable);
        etNewEnterTime.setEnabled(isEnable);
        imageViewShowPhoto.setEnabled(isEnable);
        imageViewShowGoods.setEnabled(isEnable);
        btnPhoto.setEnabled(isEnable);
        btnVideo.setEnabled(isEnable);
        textViewPath.setEnabled(isEnable);
        buttonPath.setEnabled(isEnable);
        spinnerBFTime.setEnabled(isEnable);
        editTextInputTime.setEnabled(isEnable);
        editTextOne.setEnabled(isEnable);
        editTextTwo.setEnabled(isEnable);
        editTextThree.setEnabled(isEnable);
        editTextTitle.setEnabled(isEnable);
        imageViewShow.setEnabled(isEnable);
        imageViewShowStart.setEnabled(isEnable);
        spinnerFont.setEnabled(isEnable);
        textViewShopIsShowSetting.setEnabled(isEnable);
        textViewAdvertisingIsShowSetting.setEnabled(isEnable);
        imgDynamic.setEnabled(isEnable);
    }

    /**
     * Shows file names for a list of full paths and tracks one selected position that the up, down
     * and delete buttons use. The list is held by reference, so those buttons change it in place.
     */
    class videoApater extends RecyclerView.Adapter {
        private List<String> videoList;
        /**
         * Selected row, starting at 0. It changes only when a row is tapped and is not adjusted
         * when the list changes.
         */
        private int index = 0;

        videoApater(List<String> videoList) {
            this.videoList = videoList;
        }

        /**
         * Replaces the list and redraws all rows. The selected index is kept even if it is now
         * past the end.
         */
        void setVideoList(List<String> videoList) {
            this.videoList = videoList;
            notifyDataSetChanged();
        }

        List<String> getVideoList() {
            return videoList;
        }

        public int getIndex() {
            return index;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_labelc_content_recycleviewitem, parent, false);

            return new videoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            videoHolder videoViewHolder = (videoHolder) holder;

            // Marks the selected row with the item_selected colour and clears the background of
            // every other row, so recycled views do not keep an old highlight.
            if (index == position) {
                holder.itemView.setBackgroundResource(R.color.item_selected);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            String path = videoList.get(position);
            File file = new File(path);
            // Only the file name is shown. The full path stays in the list for saving.
            videoViewHolder.textViewVideoName.setText(file.getName());

            // The position captured at bind time becomes the selection. notifyDataSetChanged then
            // rebinds every row so the highlight moves.
            holder.itemView.setOnClickListener(v -> {
                index = position;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView asks for no rows and
            // onBindViewHolder never reads it.
            return videoList == null ? 0 : videoList.size();
        }

        /**
         * Holds the name label found once per inflated row, so binding does not look it up again.
         */
        class videoHolder extends RecyclerView.ViewHolder {
            private TextView textViewVideoName;

            videoHolder(View itemView) {
                super(itemView);
                textViewVideoName = itemView.findViewById(R.id.textView_gridviewitem_label);
            }
        }
    }
}
