/*
 * Posts a network_changed event to the default EventBus for every broadcast received, without
 * reading the intent. The event carries only its type, so connectivity has to be checked
 * separately, for example with NetUtil.
 */
package com.obberia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obberia.db.entity.EventEntity;

import de.greenrobot.event.EventBus;

/**
 * 网络连接变化时发出 network_changed 事件
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.network_changed));
    }
}
