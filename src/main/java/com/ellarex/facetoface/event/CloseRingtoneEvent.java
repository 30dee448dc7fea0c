/*
 * Carries one boolean flag, fixed by the constructor and read through isClose; there is no setter.
 */
package com.ellarex.facetoface.event;

public class CloseRingtoneEvent {
    private boolean close;

    public CloseRingtoneEvent(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }
}
