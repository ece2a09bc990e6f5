/*
 * Maps the active network to one of four states by asking ConnectivityManager. The connection is
 * checked first, and only then the network type.
 */
package com.synevia.calbetec.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the current connection type. NetStateChangeReceiver posts it on the EventBus.
 */
public class NetworkMonitor {

    public enum NetworkState {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_OTHER, NETWORK_NO
    }

    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both lead to
        // NETWORK_NO below.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkState.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkState.NETWORK_MOBILE;
        }
        // Any other connected type, such as ethernet, ends up here.
        return NetworkState.NETWORK_OTHER;
    }
}
