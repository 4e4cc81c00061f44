/*
 * A broadcast receiver that, while registered, maps each connectivity change to one of three type
 * codes and passes it to a single listener. register and unregister keep a flag, so repeated calls
 * are ignored. Both work on the context given to the constructor. getNetworkType also works on its
 * own, without registering. With registerReceiver and no handler, the listener runs on the main
 * thread.
 */
package com.bellenor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the connection changes: 1 no network, 2 mobile data, 3 Wi-Fi (or another
 * non-mobile network).
 */
public class NetworkMonitor extends BroadcastReceiver {

    /**
     * These are the codes passed to onNetworkChanged and returned by getNetworkType.
     */
    public static final int TYPE_NONE = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_WIFI = 3;

    public interface NetworkListener {
        void onNetworkChanged(int type);
    }

    private final Context mContext;
    private NetworkListener mListener;
    private boolean mRegistered;

    public NetworkMonitor(Context context) {
        mContext = context;
    }

    public void setListener(NetworkListener listener) {
        mListener = listener;
    }

    public void register() {
        // The flag stops the same receiver from being registered twice.
        if (mRegistered) return;
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mRegistered = true;
    }

    public void unregister() {
        if (!mRegistered) return;
        // The flag is cleared before unregistering, so a failed call still lets register work
        // again. IllegalArgumentException means the receiver was not registered with this context.
        mRegistered = false;
        try {
            mContext.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return TYPE_NONE;
        // Any connected type other than mobile, such as Ethernet, counts as TYPE_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registering is the current state, not a change.
        if (isInitialStickyBroadcast()) return;
        // With no listener set, the change is dropped.
        if (mListener != null) {
            mListener.onNetworkChanged(getNetworkType(context));
        }
    }
}
