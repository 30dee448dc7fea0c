package com.ellarex.facetoface.data.model;

/**
 * One page of the profile gallery: a picture, or a video with its thumbnail as bitmapUrl.
 */
public class VideoOrImage {
    private String bitmapUrl;
    private boolean video;
    private String videoUrl;

    /**
     * The pair is not checked: a video without a videoUrl, or a picture with one, is kept as
     * given.
     */
    public VideoOrImage(String bitmapUrl, boolean video, String videoUrl) {
        this.bitmapUrl = bitmapUrl;
        this.video = video;
        this.videoUrl = videoUrl;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public boolean isVideo() {
        return video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

}
