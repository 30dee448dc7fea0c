/*
 * Shares one connectivity receiver, registered on the application context, among all callers
 * through static state guarded by the class lock. register counts callers and, on the first call,
 * sets up the receiver and records the current network type as a baseline. unregister removes the
 * receiver when the count returns to zero. onReceive passes on only a type that differs from the
 * last one seen, and calls a copy of the listener list.
 */
package com.ellarex.library.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity for every registered screen through one receiver on the application
 * context. Each register is paired with an unregister; the receiver stays registered while any
 * screen holds it. Listeners hear only real changes: going online (or switching network type)
 * and going offline, not the state at registration.
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final List<NetStateListener> listeners = new ArrayList<>();
    private static NetStateReceiver receiver;
    private static Context appContext;
    /**
     * Register calls not yet matched by unregister; never below zero.
     */
    private static int registerCount;
    /**
     * Type last reported or seen at registration; a broadcast with the same type, such as WIFI
     * after WIFI, is dropped.
     */
    private static NetUtil.NetType lastType;

    public static synchronized void register(Context context) {
        if (context == null) {
            return;
        }
        // Counted even when the receiver already exists, so each caller needs its own unregister.
        registerCount++;
        if (receiver == null) {
            appContext = context.getApplicationContext();
            lastType = NetUtil.getNetworkType(appContext);
            receiver = new NetStateReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregister(Context context) {
        if (registerCount > 0) {
            registerCount--;
        }
        if (registerCount == 0 && receiver != null) {
            try {
                appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // Already unregistered.
            }
            // The next register builds a new receiver and takes a fresh baseline.
            receiver = null;
        }
    }

    public static synchronized void addListener(NetStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(NetStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetUtil.NetType type = NetUtil.getNetworkType(context);
        List<NetStateListener> targets;
        synchronized (NetStateReceiver.class) {
            if (type == lastType) {
                return;
            }
            lastType = type;
            // Copied so listeners run outside the lock and may add or remove listeners while being
            // called.
            targets = new ArrayList<>(listeners);
        }
        for (NetStateListener listener : targets) {
            if (type == NetUtil.NetType.NONE) {
                listener.onDisconnected();
            } else {
                listener.onConnected(type);
            }
        }
    }
}
