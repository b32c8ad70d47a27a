/*
 * Carries the settings for a customer-facing display: whether it is on, which media and local
 * paths to show, text lines, rotation timings, photo and video names, and layout flags. One group
 * of fields comes first, and a second group of New-prefixed flags with msg, photo, playType and
 * screenType fields is marked for barcode payment. Nothing in the class copies or syncs values
 * between the two groups. There is no validation, so the value ranges in the field comments hold
 * only as far as callers keep them. toString writes out every field for logging.
 */
package com.obberia.bean;

import java.util.List;

public class LocalPresentBean {
    /**
     * Java sets boolean fields to false at construction, which gives every flag here its stated
     * default without an explicit initializer.
     */
    private boolean isOpenDS;//是否打开DS显示   默认false

    private boolean isOpenInterNetDS;//是否使用插网的DS  默认false
    /**
     * Free text; no set of allowed media types is checked here.
     */
    private String mediaType;//媒体类型
    private String localPath;//本地广告语路径
    private int photoKeepTime;//图片保留时间
    /**
     * Kept as a String, unlike the int timings photoKeepTime and photoShowTime, so a reader must
     * parse any number stored in it.
     */
    private String photoTime;//广告语轮播时间
    private String content_one;//图片上方第一个文字
    private String content_two;//图片上方第二个文字
    private String content_three;//图片下方文字
    private String titleContent;
    /**
     * Null until set; the getter returns this same list, so a caller's edits change the bean's
     * list.
     */
    private List<String> videoNameList;

    private boolean isShowPhoto;//是否显示图片 默认false
    private boolean isShowSubtotal;//是否显示小计窗口 默认false
    /**
     * Accessors are setShowStart and isShowStart, so tools that follow JavaBeans naming see a
     * property called showStart, not isShowStart.
     */
    private boolean isShowStart;//添加开店引导    true->开店引导开启，false->已开店
    private boolean isDynamic;//是否为动态DS  默认false
    /**
     * A new bean holds 0 here, which is neither of the two values the comment lists until a setter
     * runs.
     */
    private int fullScreen;//是否全屏显示  1  全屏   2 为非全屏

    //条码支付上的字段
    private boolean isNewDynamic;//是否使用条码支付的广告媒体
    /**
     * Kept apart from isShowPhoto, so setting one flag leaves the other as it was.
     */
    private boolean isNewShowPhoto;//  是否显示限时优惠  条码支付
    private boolean isNewShowSubtotal;//  是否显示大图小计    条码支付
    private boolean isNewShowViewPager;//  是否使用广告轮播  条码支付
    private String msg1;
    private String msg2;
    private String msg3;
    private String msgTitle;//广告语标题
    private String health_certificate;//健康证
    private String business_license;//营业执照
    private String custom_photo1;//用户自定义照片1
    /**
     * All photo and certificate fields are plain Strings with no format check, and they stay null
     * until set.
     */
    private String custom_photo2;//用户自定义照片2

    private String local_advertising_path;//本地广告语文字信息    条码支付
    /**
     * The int default 0 selects the first listed mode, random, when no value is set.
     */
    private int playType;//播放方式   0随机     1顺序    条码支付
    private int photoShowTime;//本地广告语轮播时间    条码支付

    /**
     * A separate list from videoNameList; the two are never merged or copied here.
     */
    private List<String> newVideoNameList;//条码支付哪边使用     条码支付
    /**
     * A new bean reports 0, the first listed device kind, until set.
     */
    private int screenType;//设备类型 0双屏、1版一体机   2升级版一体机    条码支付

    public void setShowStart(boolean showStart) {
        isShowStart = showStart;
    }

    public boolean isShowStart() {
        return isShowStart;
    }

    public boolean isOpenDS() {
        return isOpenDS;
    }

    public boolean isOpenInterNetDS() {
        return isOpenInterNetDS;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getPhotoKeepTime() {
        return photoKeepTime;
    }

    public String getPhotoTime() {
        return photoTime;
    }

    public String getContent_one() {
        return content_one;
    }

    public String getContent_two() {
        return content_two;
    }

    public String getContent_three() {
        return content_three;
    }

    public String getTitleContent() {
        return titleContent;
    }

    /**
     * Returns the stored list itself or null, not a copy.
     */
    public List<String> getVideoNameList() {
        return videoNameList;
    }

    public void setOpenDS(boolean openDS) {
        isOpenDS = openDS;
    }

    public void setOpenInterNetDS(boolean openInterNetDS) {
        isOpenInterNetDS = openInterNetDS;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPhotoKeepTime(int photoKeepTime) {
        this.photoKeepTime = photoKeepTime;
    }

    public void setPhotoTime(String photoTime) {
        this.photoTime = photoTime;
    }

    public void setContent_one(String content_one) {
        this.content_one = content_one;
    }

    public void setContent_two(String content_two) {
        this.content_two = content_two;
    }

    public void setContent_three(String content_three) {
        this.content_three = content_three;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setVideoNameList(List<String> videoNameList) {
        this.videoNameList = videoNameList;
    }

    public boolean isShowPhoto() {
        return isShowPhoto;
    }

    public void setShowPhoto(boolean showPhoto) {
        isShowPhoto = showPhoto;
    }

    /**
     * These accessors use an Is-prefixed name, so JavaBeans tools see a property called
     * isShowSubtotal, while the plainly named flags such as isShowPhoto appear as showPhoto.
     */
    public void setIsShowSubtotal(boolean isShowSubtotal) {
        this.isShowSubtotal = isShowSubtotal;
    }

    /**
     * A get prefix on a boolean getter is still valid under JavaBeans naming, so tools treat it as
     * the read side of the setIsShowSubtotal property.
     */
    public boolean getIsShowSubtotal() {
        return isShowSubtotal;
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    public void setDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    /**
     * Stored as given; no check that the value is 1 or 2.
     */
    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isNewDynamic() {
        return isNewDynamic;
    }

    public void setNewDynamic(boolean newDynamic) {
        isNewDynamic = newDynamic;
    }

    public boolean isNewShowPhoto() {
        return isNewShowPhoto;
    }

    public void setNewShowPhoto(boolean newShowPhoto) {
        isNewShowPhoto = newShowPhoto;
    }

    public boolean isNewShowSubtotal() {
        return isNewShowSubtotal;
    }

    public void setNewShowSubtotal(boolean newShowSubtotal) {
        isNewShowSubtotal = newShowSubtotal;
    }

    /**
     * Kept apart from the older flags, so turning on the carousel does not change isDynamic or
     * isShowPhoto.
     */
    public boolean isNewShowViewPager() {
        return isNewShowViewPager;
    }

    public void setNewShowViewPager(boolean newShowViewPager) {
        isNewShowViewPager = newShowViewPager;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getMsg3() {
        return msg3;
    }

    public void setMsg3(String msg3) {
        this.msg3 = msg3;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getHealth_certificate() {
        return health_certificate;
    }

    public void setHealth_certificate(String health_certificate) {
        this.health_certificate = health_certificate;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }

    public String getCustom_photo1() {
        return custom_photo1;
    }

    public void setCustom_photo1(String custom_photo1) {
        this.custom_photo1 = custom_photo1;
    }

    public String getCustom_photo2() {
        return custom_photo2;
    }

    public void setCustom_photo2(String custom_photo2) {
        this.custom_photo2 = custom_photo2;
    }

    public String getLocal_advertising_path() {
        return local_advertising_path;
    }

    public void setLocal_advertising_path(String local_advertising_path) {
        this.local_advertising_path = local_advertising_path;
    }

    public int getPlayType() {
        return playType;
    }

    /**
     * No range check, so values other than 0 and 1 are stored unchanged.
     */
    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPhotoShowTime() {
        return photoShowTime;
    }

    public void setPhotoShowTime(int photoShowTime) {
        this.photoShowTime = photoShowTime;
    }

    public List<String> getNewVideoNameList() {
        return newVideoNameList;
    }

    public void setNewVideoNameList(List<String> newVideoNameList) {
        this.newVideoNameList = newVideoNameList;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    @Override
    public String toString() {
        // A new local buffer is built on each call, so the result always shows the field values at
        // the moment of the call.
        final StringBuffer sb = new StringBuffer("LocalPresentBean{");
        sb.append("isOpenDS=").append(isOpenDS);
        sb.append(", isOpenInterNetDS=").append(isOpenInterNetDS);
        // String fields are printed inside single quotes, so a null mediaType appears as
        // mediaType='null' and looks the same as the literal text null.
        sb.append(", mediaType='").append(mediaType).append('\'');
        sb.append(", localPath='").append(localPath).append('\'');
        sb.append(", photoKeepTime=").append(photoKeepTime);
        sb.append(", photoTime='").append(photoTime).append('\'');
        sb.append(", content_one='").append(content_one).append('\'');
        sb.append(", content_two='").append(content_two).append('\'');
        sb.append(", content_three='").append(content_three).append('\'');
        sb.append(", titleContent='").append(titleContent).append('\'');
        // Lists print through their own toString, for example [a, b], or as null when unset.
        sb.append(", videoNameList=").append(videoNameList);
        sb.append(", isShowPhoto=").append(isShowPhoto);
        sb.append(", isShowSubtotal=").append(isShowSubtotal);
        sb.append(", isShowStart=").append(isShowStart);
        sb.append(", isDynamic=").append(isDynamic);
        sb.append(", fullScreen=").append(fullScreen);
        sb.append(", isNewDynamic=").append(isNewDynamic);
        sb.append(", isNewShowPhoto=").append(isNewShowPhoto);
        sb.append(", isNewShowSubtotal=").append(isNewShowSubtotal);
        sb.append(", isNewShowViewPager=").append(isNewShowViewPager);
        sb.append(", msg1='").append(msg1).append('\'');
        sb.append(", msg2='").append(msg2).append('\'');
        sb.append(", msg3='").append(msg3).append('\'');
        sb.append(", msgTitle='").append(msgTitle).append('\'');
        sb.append(", health_certificate='").append(health_certificate).append('\'');
        sb.append(", business_license='").append(business_license).append('\'');
        sb.append(", custom_photo1='").append(custom_photo1).append('\'');
        sb.append(", custom_photo2='").append(custom_photo2).append('\'');
        sb.append(", local_advertising_path='").append(local_advertising_path).append('\'');
        sb.append(", playType=").append(playType);
        sb.append(", photoShowTime=").append(photoShowTime);
        sb.append(", newVideoNameList=").append(newVideoNameList);
        sb.append(", screenType=").append(screenType);
        sb.append('}');
        return sb.toString();
    }
}
