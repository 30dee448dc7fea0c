/*
 * Carries two ints, a media type and a status, both set by the constructor into public fields.
 */
package com.ellarex.facetoface.event;

public class AgoraMediaEvent {
    public int mediaType;
    public int status;

    public AgoraMediaEvent(int type,int stateus) {
        this.mediaType = type;
        this.status = stateus;
    }
}
