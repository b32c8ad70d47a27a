/*
 * Handles a broadcast by logging a message and starting UploadIntentService through
 * context.startService; it does no other work itself.
 */
package com.obberia.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obberia.library.helper.LogUtil;
import com.obberia.service.backgroundtask.UploadIntentService;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.I("收到提示,自动清除挂单数据");

        Intent service = new Intent(context, UploadIntentService.class);
        context.startService(service);
    }

}
