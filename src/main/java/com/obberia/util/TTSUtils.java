/*
 * Wraps one process-wide Android TextToSpeech engine that speaks Chinese text. ttsCreate must run
 * before ttsSpeak, and isSusses stays false until the engine's onInit has set Locale.CHINA. A
 * TtsProgress listener updates status as utterances start and end, and ttsSpeak reads it to stop
 * current speech before flushing in new text. ttsDestroy releases the engine, after which
 * ttsCreate must be called again before anything is spoken.
 */
package com.obberia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.fragment.app.FragmentActivity;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;

import java.util.Locale;

public class TTSUtils {
    private TextToSpeech textToSpeech;
    /**
     * Set to true only when onInit succeeds and Chinese language data is available; no code in
     * this class sets it back to false.
     */
    private boolean isSusses;
    private static TTSUtils ttsUtils;
    //控制语音
    private int status ;//0结束，1开始

    private TTSUtils() {

    }

    public boolean isSusses() {
        return isSusses;
    }

    public static TTSUtils getInstance(){
        if(ttsUtils == null){
            synchronized (TTSUtils.class){
                if(ttsUtils == null){
                    ttsUtils = new TTSUtils();
                }
            }
        }
        return ttsUtils;
    }

    public void ttsCreate(FragmentActivity activity){
        // The listener is attached right after construction, before onInit reports, so progress
        // events from the first utterance are still caught.
        textToSpeech = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                LogUtil.I("TextToSpeech.onInit :"+i);
                // Any init status other than SUCCESS leaves isSusses false, and so does a missing
                // or unsupported Chinese voice.
                if(i == TextToSpeech.SUCCESS){
                    LogUtil.I("TextToSpeech.SUCCESS");
                    int result = textToSpeech.setLanguage(Locale.CHINA);
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        LogUtil.I("TextToSpeech.isSusses false");
                    } else {
                        isSusses = true;
                        LogUtil.I("TextToSpeech.isSusses true");
                    }
                }
            }
        });
        //---设置监听
        textToSpeech.setOnUtteranceProgressListener(new TtsProgress());
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        // Null or empty package names, and names the package manager does not know, give false.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    public void ttsDestroy(){
        if (textToSpeech == null){
            LogUtil.w("textToSpeech is null");
            return;
        }
        // The engine is stopped and shut down, even while it is speaking.
        textToSpeech.stop();
        textToSpeech.shutdown();
        textToSpeech = null;
        status = 0;
    }

    public void ttsSpeak(String string){
        //播放语音string：内容
        if(status == 1){
            // Stopping first resets status and blocks the caller for 200 ms before the isSpeaking
            // check below.
            ttsStop();
        }
        if(textToSpeech != null){
            // If the engine still reports speaking, the new text is dropped, not queued. Otherwise
            // QUEUE_FLUSH discards anything pending.
            if(!textToSpeech.isSpeaking()){
            //声调
            textToSpeech.setPitch(1.0f);
            //语速
            textToSpeech.setSpeechRate(1.0f);
            textToSpeech.speak(string,TextToSpeech.QUEUE_FLUSH,null, "");//当前语音
            }
        }
    }

    public void ttsStop(){
        if(textToSpeech != null){
            textToSpeech.stop();
            status = 0;
            try {
                // Blocks the calling thread for 200 ms after every stop.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Updates the outer status field from engine callbacks, so ttsSpeak can tell whether an
     * utterance is in progress.
     */
    class TtsProgress  extends UtteranceProgressListener {
        @Override
        public void onStart(String s) {
            LogUtil.I("======onStart: 开始");
            status = 1;
        }

        @Override
        public void onDone(String s) {
            LogUtil.I("======onDone: 结束");
            status = 0;
        }

        @Override
        public void onError(String s) {
            LogUtil.E("======onError: 错误");
            status = 0;
        }
    }

    /**
     * 判断用户手机是否正常装了TTS插件
     * @return
     */
    public boolean isInstall(){

        // Checks only for the single engine package named here, using checkAppInstalled.
        boolean installed = checkAppInstalled(ApplicationUtil.getApp(), "com.google.android.tts");
        return installed;

    }
}
