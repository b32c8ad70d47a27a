/*
 * Exposes Android framework calls as static one-line methods, each taking the target object
 * (activity, view, cursor, accessibility node, picker, print builder and so on) as its first
 * parameter and returning whatever that framework call returns. The methods keep no state and do
 * not depend on one another; PermissionHelper.hasPermissions uses checkActivityPermission to test
 * each required permission.
 */
package camera;

import android.app.Activity;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.text.PrecomputedText;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.List;

/**
 * Final and made only of static methods, so callers never need an instance; no API level check
 * happens here, so each forwarded framework method must exist on the running device.
 */
public final class ApiHelper {
    
    /**
     * Gives PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; hasPermissions treats any
     * value other than GRANTED as a missing permission.
     */
    public static int checkActivityPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission);
    }
    
    /**
     * Same check as checkActivityPermission, but for any Context, such as an application or
     * service context.
     */
    public static int checkContextPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
    
    public static int getPrintDuplexMode(PrintAttributes attributes) {
        return attributes.getDuplexMode();
    }
    
    public static int getTextViewAutoSizeMax(TextView view) {
        return view.getAutoSizeMaxTextSize();
    }
    
    /**
     * TimePicker.getHour reports 0 to 23 whatever the picker's 12- or 24-hour display mode, and
     * setPickerHour expects the same range.
     */
    public static int getPickerHour(TimePicker picker) {
        return picker.getHour();
    }
    
    public static Notification.DecoratedMediaCustomViewStyle createDecoratedMediaCustomViewStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }
    
    /**
     * Bitmap.createBitmap(Picture) draws the picture into a new bitmap sized to the picture's
     * width and height.
     */
    public static Bitmap createBitmapFromPicture(Picture picture) {
        return Bitmap.createBitmap(picture);
    }
    
    public static Drawable getButtonDrawable(CompoundButton button) {
        return button.getButtonDrawable();
    }
    
    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
    
    /**
     * Returns the same builder so calls can be chained; duplexMode is one of the
     * PrintAttributes.DUPLEX_MODE_ constants.
     */
    public static PrintAttributes.Builder setPrintDuplexMode(PrintAttributes.Builder builder, int duplexMode) {
        return builder.setDuplexMode(duplexMode);
    }
    
    public static PrecomputedText.Params getTextMetricsParams(TextView view) {
        return view.getTextMetricsParams();
    }
    
    public static CharSequence getTooltipText(AccessibilityNodeInfo info) {
        return info.getTooltipText();
    }
    
    /**
     * The raw List passes straight through from the cursor; the framework fills it with Uri
     * entries.
     */
    public static List getNotificationUris(Cursor cursor) {
        return cursor.getNotificationUris();
    }
    
    public static void setNotificationUris(Cursor cursor, ContentResolver cr, List uris) {
        cursor.setNotificationUris(cr, uris);
    }
    
    public static void setCursorExtras(Cursor cursor, Bundle extras) {
        cursor.setExtras(extras);
    }
    
    public static void setTraversalBefore(AccessibilityNodeInfo info, View view) {
        info.setTraversalBefore(view);
    }
    
    public static void setPaneTitle(AccessibilityNodeInfo info, CharSequence pageTitle) {
        info.setPaneTitle(pageTitle);
    }
    
    public static void setContextClickable(AccessibilityNodeInfo info, boolean contextClickable) {
        info.setContextClickable(contextClickable);
    }
    
    /**
     * Assigns the public EditorInfo field directly, so getContentMimeTypes hands back this very
     * array and later changes to its elements are visible there.
     */
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
    
    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
        popupWindow.setOverlapAnchor(overlapAnchor);
    }
    
    public static void setFirstBaselineToTopHeight(TextView textView, int firstBaselineToTopHeight) {
        textView.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
    }
    
    public static void setPickerHour(TimePicker picker, int hour) {
        picker.setHour(hour);
    }
    
    /**
     * The boolean is the editor's answer, true when it accepted the content and false when it
     * refused it; flags and opts are passed on unchanged.
     */
    public static boolean commitContent(InputConnection inputConnection, InputContentInfo inputContentInfo, int flags, Bundle opts) {
        return inputConnection.commitContent(inputContentInfo, flags, opts);
    }
    
    public static boolean getOverlapAnchor(PopupWindow popupWindow) {
        return popupWindow.getOverlapAnchor();
    }
    
    public static int[] getAutoSizeTextAvailableSizes(TextView textView) {
        return textView.getAutoSizeTextAvailableSizes();
    }
    
    public static String[] getContentMimeTypes(EditorInfo editorInfo) {
        return editorInfo.contentMimeTypes;
    }
    
    public static int getAutoSizeTextType(TextView textView) {
        return textView.getAutoSizeTextType();
    }
    
    public static int getPickerMinute(TimePicker picker) {
        return picker.getMinute();
    }
    
    public static CharSequence getPaneTitle(AccessibilityNodeInfo info) {
        return info.getPaneTitle();
    }
    
    public static void setImportantForAccessibility(AccessibilityNodeInfo info, boolean importantForAccessibility) {
        info.setImportantForAccessibility(importantForAccessibility);
    }
    
    public static void setBreakStrategy(TextView textView, int breakStrategy) {
        textView.setBreakStrategy(breakStrategy);
    }
    
    public static void setPickerMinute(TimePicker picker, int minute) {
        picker.setMinute(minute);
    }
    
    public static int getAutoSizeMinTextSize(TextView textView) {
        return textView.getAutoSizeMinTextSize();
    }
    
    public static void setShowingHintText(AccessibilityNodeInfo info, boolean showingHintText) {
        info.setShowingHintText(showingHintText);
    }
    
    public static void setHyphenationFrequency(TextView textView, int hyphenationFrequency) {
        textView.setHyphenationFrequency(hyphenationFrequency);
    }
    
    /**
     * resid names a TextAppearance style resource; this one-argument form needs no Context.
     */
    public static void setTextAppearance(TextView textView, int resid) {
        textView.setTextAppearance(resid);
    }
    
    /**
     * autoSizeTextType is TextView.AUTO_SIZE_TEXT_TYPE_NONE or AUTO_SIZE_TEXT_TYPE_UNIFORM;
     * uniform mode uses the framework's default min, max and step sizes, which
     * getAutoSizeMinTextSize and getTextViewAutoSizeMax then report.
     */
    public static void setAutoSizeTextTypeWithDefaults(TextView textView, int autoSizeTextType) {
        textView.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
    }
}
