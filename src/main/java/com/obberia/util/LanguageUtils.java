/*
 * Resolves the app's display locale from a language code stored in shared preferences and applies
 * it to Android resource configurations. getSetLocale is the core: wrapContext and applyChange put
 * its result into a Configuration, and the is* checks compare its language. The index helpers
 * translate between stored codes and positions 0 to 3, covering auto, simplified Chinese,
 * traditional Chinese and English.
 */
package com.obberia.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class LanguageUtils {

    private static final String TAG = "LanguageUtils";
    public static final String ENGLISH = "en_US";
    public static final String CHINESE_TRADITIONAL = "zh_TW";
    public static final String CHINESE_SIMPLE = "zh_CN";
    public static final String VIETNAMESE = "vi";
    public static final String JAPANESE = "ja";
    public static final String AUTO = "auto";

    public static final String SP_NAME = "setting";
    public static final String SP_USER_LANG = "user_language";
    public static final String SP_BILL_USER_LANG = "bill_user_language";
    private LanguageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * auto resolves to the first system locale on API 24 and later, read from the system Resources
     * rather than the given context; older versions use Locale.getDefault().
     */
    public static Locale getSetLocale(Context context) {
        String selectedLang = SharedPreferencesUtil.getLangString(context, SP_USER_LANG, "auto");
        if(selectedLang.equals(AUTO)){
            // 选择自动时使用系统语言
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                return Resources.getSystem().getConfiguration().getLocales().get(0);
            }else{
                return Locale.getDefault();
            }
        }
        // Other codes are split on underscore: zh_CN gives language zh and country CN, while vi
        // gives a locale with only a language.
        String[] langStrList = selectedLang.split("_");
        String language = langStrList[0];
        if (langStrList.length > 1) {
            String country = langStrList[1];
            return new Locale(language, country);
        } else {
            return new Locale(language);
        }
    }

    /**
     * Codes with no case here, such as vi or ja, map to index 0, the same as auto.
     */
    public static int getSetIndex(){
        String selectedLang =  SharedPreferencesUtil.getLangString( ApplicationUtil.getApp(), SP_USER_LANG, "auto");
        int index = 0;
        switch (selectedLang){
            case AUTO:
                index = 0;
                break;
            case CHINESE_SIMPLE:
                index = 1;
                break;
            case CHINESE_TRADITIONAL:
                index = 2;
                break;
            case ENGLISH:
                index = 3;
                break;
        }
        return index;
    }

    /***
     * bill_user_language 对应的选中下标
     * @return
     */
    public static int getSetIndex1(){
        // Same mapping as getSetIndex, but it reads the bill_user_language preference.
        String selectedLang =  SharedPreferencesUtil.getLangString( ApplicationUtil.getApp(), SP_BILL_USER_LANG, "auto");
        int index = 0;
        switch (selectedLang){
            case AUTO:
                index = 0;
                break;
            case CHINESE_SIMPLE:
                index = 1;
                break;
            case CHINESE_TRADITIONAL:
                index = 2;
                break;
            case ENGLISH:
                index = 3;
                break;
        }
        return index;
    }

    /**
     * The body is empty, so a call changes nothing.
     */
    public static void setSystemDefaultLocale(final Locale locale) {
    }

    /**
     * On API 24 and later this also sets the process-wide default LocaleList; the locale takes
     * effect through the returned context from createConfigurationContext.
     */
    public static Context wrapContext(Context context){
        Resources resources = context.getResources();
        Locale appLocale = getSetLocale(context);
        Configuration configuration = resources.getConfiguration();
        // apply locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
            configuration.setLocale(appLocale);

            LocaleList localeList = new LocaleList(appLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

        } else {
            configuration.setLocale(appLocale);
        }
        return context.createConfigurationContext(configuration);
    }

    /**
     * Unlike wrapContext, this pushes the locale into the existing Resources through the
     * deprecated updateConfiguration, whose warning the class-level annotation suppresses.
     */
    public static void applyChange(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale appLocale = getSetLocale(context);
        // apply locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
            config.setLocale(appLocale);

            LocaleList localeList = new LocaleList(appLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

        } else {
            config.setLocale(appLocale);
        }
        // updateConfiguration
        resources.updateConfiguration(config, dm);
    }

    /**
     * isEn and isZh test with contains and isVN and isJa with equals, always on the language part
     * only, so zh_TW and zh_CN both count as zh.
     */
    public static boolean isVN(){
        return getSetLocale( ApplicationUtil.getApp()).getLanguage().equals(VIETNAMESE);
    }
    public static boolean isEn(){
        return getSetLocale( ApplicationUtil.getApp()).getLanguage().contains("en");
    }
    public static boolean isZh(){
        return getSetLocale( ApplicationUtil.getApp()).getLanguage().contains("zh");
    }
    public static boolean isJa(){
        return getSetLocale( ApplicationUtil.getApp()).getLanguage().equals(JAPANESE);
    }

    /**
     * Inverse of getSetIndex for indexes 0 to 3; any other index returns auto.
     */
    public static String getSetLanguage(int index){
        String selectedLang = AUTO;
        switch (index){
            case 0:
                selectedLang = AUTO;
                break;
            case 1:
                selectedLang = CHINESE_SIMPLE;
                break;
            case 2:
                selectedLang = CHINESE_TRADITIONAL;
                break;
            case 3:
                selectedLang = ENGLISH;
                break;
        }
        return selectedLang;
    }
}
