/*
 * Pairs invitation parameters with a playing flag; both are fixed at construction and read by
 * getters.
 */
package com.ellarex.facetoface.event;

import com.ellarex.facetoface.params.InviteParams;

public class RingtoneEvent {
    /**
     * 进入邀请 ringtone不空，
     * 结束后，ringtnoe 为空
     */
    private InviteParams ringtone;
    /**
     * The constructor stores any combination of ringtone and playing without checking that they
     * agree.
     */
    private boolean playing;

    public RingtoneEvent(InviteParams ringtone, boolean playing) {
        this.ringtone = ringtone;
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public InviteParams getRingtone() {
        return ringtone;
    }
}
