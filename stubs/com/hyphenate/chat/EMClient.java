// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the chat client: login state, connection listeners and the chat manager. Runs
 * in-process with no server. Any non-empty user name and password log in. Callbacks run on the
 * main looper. Error codes are the stand-in's own (the ERROR_* constants).
 *
 * <p>Test entry: {@link #resetForTest()}.
 */
public class EMClient {

    public static final int ERROR_INVALID_USER_NAME = 101;
    public static final int ERROR_INVALID_PASSWORD = 102;
    public static final int ERROR_NOT_LOGGED_IN = 201;
    public static final int ERROR_ALREADY_LOGGED_IN = 200;
    public static final int ERROR_INVALID_RECIPIENT = 500;
    public static final int ERROR_FILE_NOT_FOUND = 401;
    public static final int ERROR_FILE_DOWNLOAD_FAILED = 402;
    public static final int ERROR_ATTRIBUTE_NOT_FOUND = 600;

    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private EMOptions options;
    private boolean debugMode;
    private volatile String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /** Keeps the context and options; the stand-in also works without it. */
    public void init(Context context, EMOptions options) {
        this.context = context;
        this.options = options != null ? options : new EMOptions();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Logs in. Empty names or passwords fail, and so does a login while another user is logged in.
     * Logging in again as the current user succeeds.
     */
    public void login(String userName, String password, final EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (userName == null || userName.trim().isEmpty()) {
                code = ERROR_INVALID_USER_NAME;
                error = "invalid user name";
            } else if (password == null || password.isEmpty()) {
                code = ERROR_INVALID_PASSWORD;
                error = "invalid password";
            } else if (currentUser != null && !currentUser.equals(userName)) {
                code = ERROR_ALREADY_LOGGED_IN;
                error = "another user is logged in";
            } else {
                currentUser = userName;
            }
        }
        if (error != null) {
            final int errorCode = code;
            final String errorText = error;
            if (callback != null) {
                EMChatManager.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorCode, errorText);
                    }
                });
            }
            return;
        }
        EMChatManager.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /** Logs out (a no-op when nobody is logged in) and reports success. The user's messages stay. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            EMChatManager.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** True while a user is logged in. */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** Test entry: forgets users, messages and listeners. */
    public synchronized void resetForTest() {
        currentUser = null;
        connectionListeners.clear();
        chatManager.reset();
        context = null;
        options = null;
        debugMode = false;
    }
}
