/*
 * Stores the customer-display settings held in a LocalPresentBean as a row of the LocalPresent
 * table and reads them back. insert, update and select must agree on how each boolean is encoded:
 * the older flags (isOpenDS, isOpenInterNetDS, isShowSubtotal, isShowStart, isShowPhoto) store
 * true as 0, while dynamic and the new_* flags store true as 1. Both video name lists are kept as
 * one comma-joined string, written through getVideo and split again by getVideoList. getNormal
 * builds a bean with default values without touching the database.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.LocalPresentBean;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DoubleScreenDb extends BaseDB {
    public DoubleScreenDb(Context context) {
        super(context);
    }

    /**
     * Returns the new row id, or -1 on failure. Unlike update, dynamic and the new_* flags are
     * passed here as booleans rather than text; select reads either form back with 1 meaning true.
     */
    public long insert(LocalPresentBean localPresentBean) {
        ContentValues cv = new ContentValues();
        // Inverted encoding: true is stored as 0 and false as 1, and select decodes with == 0. The
        // same holds for isOpenInterNetDS, isShowSubtotal, isShowStart and isShowPhoto below.
        cv.put("isOpenDS", localPresentBean.isOpenDS() ? 0 : 1);
        cv.put("isOpenInterNetDS", localPresentBean.isOpenInterNetDS() ? 0 : 1);
        cv.put("mediaType", localPresentBean.getMediaType());
        cv.put("localPath", localPresentBean.getLocalPath());
        cv.put("photoKeepTime", localPresentBean.getPhotoKeepTime());
        cv.put("photoTime", localPresentBean.getPhotoTime());
        cv.put("contentOne", localPresentBean.getContent_one());
        cv.put("contentTwo", localPresentBean.getContent_two());
        cv.put("contentThree", localPresentBean.getContent_three());
        cv.put("titleContent", localPresentBean.getTitleContent());
        cv.put("isShowSubtotal", localPresentBean.getIsShowSubtotal() ? 0 : 1);
        cv.put("isShowStart", localPresentBean.isShowStart() ? 0 : 1);
        // The list is flattened to one comma-joined string; a null list is stored as an empty
        // string.
        cv.put("videoNameList", getVideo(localPresentBean.getVideoNameList()));
        cv.put("isShowPhoto", localPresentBean.isShowPhoto() ? 0 : 1);
        cv.put("dynamic", localPresentBean.isDynamic());
        cv.put("screen_type", localPresentBean.getScreenType());
        cv.put("full_screen", localPresentBean.getFullScreen());
        cv.put("new_dynamic", localPresentBean.isNewDynamic());
        cv.put("new_show_photo", localPresentBean.isNewShowPhoto());
        cv.put("new_show_subtotal", localPresentBean.isNewShowSubtotal());
        cv.put("new_show_viewpager", localPresentBean.isNewShowViewPager());
        cv.put("msg1", localPresentBean.getMsg1());
        cv.put("msg2", localPresentBean.getMsg2());
        cv.put("msg3", localPresentBean.getMsg3());
        cv.put("msg_title", localPresentBean.getMsgTitle());
        cv.put("health_certificate", localPresentBean.getHealth_certificate());
        cv.put("business_license", localPresentBean.getBusiness_license());
        cv.put("custom_photo1", localPresentBean.getCustom_photo1());
        cv.put("custom_photo2", localPresentBean.getCustom_photo2());
        cv.put("local_advertising_path", localPresentBean.getLocal_advertising_path());
        cv.put("play_type", localPresentBean.getPlayType());             // 图片广告循环方式
        cv.put("photo_show_time", localPresentBean.getPhotoShowTime());     // 图片广告时长
        // The second video list goes to its own column, video_name_list, alongside the older
        // videoNameList column.
        cv.put("video_name_list", getVideo(localPresentBean.getNewVideoNameList()));

        return mDb.insert("LocalPresent", null, cv);
    }

    public LocalPresentBean select() {
        LocalPresentBean localPresent = null;
        Cursor cursor = null;
        try {
            // Walks every row but builds a fresh bean for each, so only the last row survives;
            // with an empty table the method returns null.
            cursor = mDb.rawQuery("select * from LocalPresent", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    localPresent = new LocalPresentBean();
                    localPresent.setOpenDS(cursor.getInt(cursor.getColumnIndexOrThrow("isOpenDS")) == 0);
                    localPresent.setOpenInterNetDS(cursor.getInt(cursor.getColumnIndexOrThrow("isOpenInterNetDS")) == 0);
                    localPresent.setMediaType(cursor.getString(cursor.getColumnIndexOrThrow("mediaType")));
                    localPresent.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("localPath")));
                    localPresent.setPhotoKeepTime(cursor.getInt(cursor.getColumnIndexOrThrow("photoKeepTime")));
                    localPresent.setPhotoTime(cursor.getString(cursor.getColumnIndexOrThrow("photoTime")));
                    localPresent.setContent_one(cursor.getString(cursor.getColumnIndexOrThrow("contentOne")));
                    localPresent.setContent_two(cursor.getString(cursor.getColumnIndexOrThrow("contentTwo")));
                    localPresent.setContent_three(cursor.getString(cursor.getColumnIndexOrThrow("contentThree")));
                    localPresent.setTitleContent(cursor.getString(cursor.getColumnIndexOrThrow("titleContent")));
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                    // absent from the table; these two flags then fall back to false for
                    // isShowSubtotal and true for isShowStart instead of failing the whole read.
                    try {
                        localPresent.setIsShowSubtotal(cursor.getInt(cursor.getColumnIndexOrThrow("isShowSubtotal")) == 0);
                    } catch (Exception ex) {
                        localPresent.setIsShowSubtotal(false);
                    }
                    try {
                        localPresent.setShowStart(cursor.getInt(cursor.getColumnIndexOrThrow("isShowStart")) == 0);
                    } catch (Exception ex) {
                        localPresent.setShowStart(true);
                    }

                    // Splits the stored comma-joined text back into a list; an empty value gives
                    // an empty list.
                    localPresent.setVideoNameList(getVideoList(cursor.getString(cursor.getColumnIndexOrThrow("videoNameList"))));
                    localPresent.setShowPhoto(cursor.getInt(cursor.getColumnIndexOrThrow("isShowPhoto")) == 0);
                    // From here on the flags use the direct encoding, 1 meaning true, matching the
                    // isDynamic and isNew* values written by insert and update.
                    localPresent.setDynamic(cursor.getInt(cursor.getColumnIndexOrThrow("dynamic")) == 1);
                    localPresent.setScreenType(cursor.getInt(cursor.getColumnIndexOrThrow("screen_type")));
                    localPresent.setFullScreen(cursor.getInt(cursor.getColumnIndexOrThrow("full_screen")));
                    localPresent.setNewDynamic(cursor.getInt(cursor.getColumnIndexOrThrow("new_dynamic")) == 1);
                    localPresent.setNewShowPhoto(cursor.getInt(cursor.getColumnIndexOrThrow("new_show_photo")) == 1);
                    localPresent.setNewShowSubtotal(cursor.getInt(cursor.getColumnIndexOrThrow("new_show_subtotal")) == 1);
                    localPresent.setNewShowViewPager(cursor.getInt(cursor.getColumnIndexOrThrow("new_show_viewpager")) == 1);
                    localPresent.setMsg1(cursor.getString(cursor.getColumnIndexOrThrow("msg1")));
                    localPresent.setMsg2(cursor.getString(cursor.getColumnIndexOrThrow("msg2")));
                    localPresent.setMsg3(cursor.getString(cursor.getColumnIndexOrThrow("msg3")));
                    localPresent.setMsgTitle(cursor.getString(cursor.getColumnIndexOrThrow("msg_title")));
                    localPresent.setHealth_certificate(cursor.getString(cursor.getColumnIndexOrThrow("health_certificate")));
                    localPresent.setBusiness_license(cursor.getString(cursor.getColumnIndexOrThrow("business_license")));
                    localPresent.setCustom_photo1(cursor.getString(cursor.getColumnIndexOrThrow("custom_photo1")));
                    localPresent.setCustom_photo2(cursor.getString(cursor.getColumnIndexOrThrow("custom_photo2")));
                    localPresent.setLocal_advertising_path(cursor.getString(cursor.getColumnIndexOrThrow("local_advertising_path")));
                    localPresent.setPlayType(cursor.getInt(cursor.getColumnIndexOrThrow("play_type")));
                    localPresent.setPhotoShowTime(cursor.getInt(cursor.getColumnIndexOrThrow("photo_show_time")));
                    localPresent.setNewVideoNameList(getVideoList(cursor.getString(cursor.getColumnIndexOrThrow("video_name_list"))));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        return localPresent;
    }


    /**
     * The statement has no where clause, so every row of LocalPresent gets these values; with an
     * empty table nothing is written.
     */
    public void update(LocalPresentBean localPresentBean) {
        String sql = "update LocalPresent set isOpenDS=?, isOpenInterNetDS=?, mediaType=?,localPath=?,  photoKeepTime =?,photoTime=?,contentOne=?,contentTwo=?," +
                "contentThree=?,titleContent=?,isShowPhoto=?,videoNameList=?,isShowSubtotal=?,isShowStart = ?, dynamic = ?,screen_type = ?,full_screen=?,new_dynamic=?,new_show_photo=?," +
                "new_show_subtotal=?,new_show_viewpager=?,msg1=?,msg2=?,msg3=?,msg_title=?,health_certificate=?,business_license=?,custom_photo1=?,custom_photo2=?,local_advertising_path=?," +
                "play_type=?,photo_show_time=?,video_name_list=?";

        // Every argument is a String, so numbers become text through + "" and booleans become "0"
        // or "1". The order must match the placeholders in sql exactly: isShowPhoto comes before
        // videoNameList here, unlike in insert, and each flag keeps the same inverted or direct
        // encoding as insert.
        Object[] bindArgs = new String[]{
                localPresentBean.isOpenDS() ? "0" : "1",
                localPresentBean.isOpenInterNetDS() ? "0" : "1",
                localPresentBean.getMediaType(),
                localPresentBean.getLocalPath(),
                localPresentBean.getPhotoKeepTime() + "",
                localPresentBean.getPhotoTime(),
                localPresentBean.getContent_one(),
                localPresentBean.getContent_two(),
                localPresentBean.getContent_three(),
                localPresentBean.getTitleContent(),
                localPresentBean.isShowPhoto() ? "0" : "1",
                getVideo(localPresentBean.getVideoNameList()),
                localPresentBean.getIsShowSubtotal() ? "0" : "1",
                localPresentBean.isShowStart() ? "0" : "1",
                localPresentBean.isDynamic() ? "1" : "0",
                localPresentBean.getScreenType() + "",
                localPresentBean.getFullScreen() + "",
                localPresentBean.isNewDynamic() ? "1" : "0",
                localPresentBean.isNewShowPhoto() ? "1" : "0",
                localPresentBean.isNewShowSubtotal() ? "1" : "0",
                localPresentBean.isNewShowViewPager() ? "1" : "0",
                localPresentBean.getMsg1(),
                localPresentBean.getMsg2(),
                localPresentBean.getMsg3(),
                localPresentBean.getMsgTitle(),
                localPresentBean.getHealth_certificate(),
                localPresentBean.getBusiness_license(),
                localPresentBean.getCustom_photo1(),
                localPresentBean.getCustom_photo2(),
                localPresentBean.getLocal_advertising_path(),
                localPresentBean.getPlayType() + "",
                localPresentBean.getPhotoShowTime() + "",
                getVideo(localPresentBean.getNewVideoNameList())
        };

        mDb.execSQL(sql, bindArgs);
    }

    /**
     * Joins names with commas, adding a separator only before the second and later names: [a.mp4,
     * b.mp4] becomes a.mp4,b.mp4, and an empty list becomes an empty string. Names must not
     * contain commas, since getVideoList would split such a name in two.
     */
    private String getVideo(List<String> videoList) {
        if (videoList == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String video : videoList) {
            if (sb.length() > 0) sb.append(",");
            sb.append(video);
        }
        return sb.toString();
    }


    /**
     * Reverse of getVideo: a.mp4,b.mp4 gives [a.mp4, b.mp4]. String.split drops trailing empty
     * pieces, so a,b, also yields two names. The result is a new ArrayList rather than the
     * fixed-size Arrays.asList view, so callers may add to it.
     */
    private List<String> getVideoList(String parent) {
        List<String> result = new ArrayList<>();
        if (BaseUtil.isNull(parent)) return result;
        result.addAll(Arrays.asList(parent.split(",")));
        return result;
    }

    /**
     * Builds default settings without touching the database: display on, internet display off,
     * video media, empty texts and video list, subtotal off, start shown, and a photo show time of
     * 5. Screen type is set to 1 only when FlavorUtil.isHSJ() is false; otherwise, and for every
     * field not set here, the bean keeps its own initial value.
     */
    public static LocalPresentBean getNormal() {
        LocalPresentBean localPresentBean = new LocalPresentBean();
        localPresentBean.setOpenDS(true);
        localPresentBean.setOpenInterNetDS(false);
        localPresentBean.setMediaType("video");
        localPresentBean.setLocalPath("");
        localPresentBean.setPhotoKeepTime(0);
        localPresentBean.setPhotoTime("");
        localPresentBean.setContent_one("");
        localPresentBean.setContent_two("");
        localPresentBean.setContent_three("");
        localPresentBean.setTitleContent("");
        localPresentBean.setVideoNameList(new ArrayList<String>());
        localPresentBean.setShowPhoto(false);
        localPresentBean.setIsShowSubtotal(false);
        localPresentBean.setShowStart(true);
        localPresentBean.setNewShowSubtotal(true);
        localPresentBean.setNewShowViewPager(true);
        if (!FlavorUtil.isHSJ()) {
            localPresentBean.setScreenType(1);
        }
        localPresentBean.setPhotoShowTime(5);
        return localPresentBean;
    }

}
