// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate;

/**
 * Result of an asynchronous chat call (login, logout, message send). The stand-in calls it on the
 * main looper.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
