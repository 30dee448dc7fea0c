package com.ellarex.library.net;

/**
 * Told by NetStateReceiver when the device goes online or offline.
 */
public interface NetStateListener {

    /**
     * type is never NONE here; going offline calls onDisconnected instead. Switching between
     * online types also calls this.
     */
    void onConnected(NetUtil.NetType type);

    void onDisconnected();
}
