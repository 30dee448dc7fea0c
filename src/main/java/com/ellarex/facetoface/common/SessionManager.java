package com.ellarex.facetoface.common;

import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.data.preference.VideoInvitePreference;

/**
 * Clears the call state the app keeps between screens when a call screen takes over. That state
 * lives in VideoInvitePreference (the last incoming invite, which AppUtils' ring loop reopens the
 * invite screens from), in UserPreference's mass-call flags (while isQunFaNum is 1,
 * AgoraCallManager accepts the next mass-call invite on its own) and in AgoraCallManager's
 * business number for call reports.
 */
public class SessionManager {

    private static volatile SessionManager instance;

    private SessionManager() {
    }

    /**
     * This is double-checked locking: the volatile field makes the built instance visible to other
     * threads.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * A call is connected: the stored incoming invite has been answered, so nothing may reopen an
     * invite screen for it. The caller data itself is kept; it is overwritten by the next invite.
     */
    public void resetCallState() {
        // Both invite flags are cleared, since either one left set would let the ring loop reopen
        // the invite screen.
        VideoInvitePreference.setIsInvite(false);
        VideoInvitePreference.setIsInvite2(false);
    }

    /**
     * A screen that is no real call (the free video) starts: besides the invite, the mass-call
     * wait is ended, so no mass-call invite is accepted into a call on top of it, and call reports
     * carry no channel number from an earlier call.
     */
    public void reset() {
        resetCallState();
        // Both mass-call values go to 0, and isQunFaNum 0 stops the automatic accept.
        UserPreference.setIsQunFaNum(0);
        UserPreference.setQuanFa(0);
        AgoraCallManager.shortChannelId = "";
    }
}
