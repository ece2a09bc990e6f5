package com.synevia.calbetec.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * On each connectivity change, posts the new NetworkMonitor.NetworkState on the EventBus.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(NetworkMonitor.getNetworkState(context));
    }
}
