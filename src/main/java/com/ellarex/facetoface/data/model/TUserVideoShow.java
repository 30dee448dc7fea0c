/*
 * Response model for one video entry with an id, a video URL, a thumbnail URL and an integer
 * videoSeconds, all read-only. It extends BaseModel yet is also used as a list element inside
 * UserDetail.
 */
package com.ellarex.facetoface.data.model;

public class TUserVideoShow extends BaseModel {
    private String id;
    private String videoUrl;
    private String thumbnailUrl;
    private int videoSeconds;

    public String getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getVideoSeconds() {
        return videoSeconds;
    }

}
