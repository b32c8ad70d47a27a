// Stands in for the Alipay Arome client: no Arome service on this machine, so init reports failure and nothing is launched or sent.
package com.alipay.arome.aromecli;

import android.content.Context;
import android.os.Bundle;

import com.alipay.arome.aromecli.requst.AromeBuddyMessageRequest;
import com.alipay.arome.aromecli.requst.AromeLaunchBuddyAppRequest;

public class AromeBuddyAppInvoker {

    public interface AromeInitCallback {
        void onInitFinish(boolean initResult);

        void onServiceStatusChange(int status, String description);
    }

    public interface AromeBuddyAppCallback {
        void onBuddyMessage(String appId, String pageUrl, Bundle bundle);

        void onBuddyStatusChange(String appId, String pageUrl, int status, String description);
    }

    public static void attachApplicationContext(Context context) {
    }

    public AromeBuddyAppInvoker(AromeInitCallback callback) {
        if (callback != null) {
            callback.onInitFinish(false);
        }
    }

    public boolean isSupportSplashScreenActivity() {
        return false;
    }

    public void startBuddyTinyApp(AromeLaunchBuddyAppRequest request, AromeBuddyAppCallback callback) {
    }

    public void sendBuddyMessage(AromeBuddyMessageRequest request) {
    }

    public void exitBuddyTinyApp(String appId, String pageUrl) {
    }
}
