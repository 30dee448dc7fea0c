/*
 * Passes a video URL and its thumbnail URL to a full-screen player as a Parcelable. The
 * constructor, writeToParcel and the Parcel constructor all handle the two Strings in the same
 * order.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A short video to play full screen, with its thumbnail.
 */
public class VideoParams implements Parcelable {
    public final String url;
    public final String thumbnailUrl;

    public VideoParams(String url, String thumbnailUrl) {
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * url must be read before thumbnailUrl. Both are Strings, so a mismatch would swap them
     * without any error.
     */
    protected VideoParams(Parcel in) {
        url = in.readString();
        thumbnailUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoParams> CREATOR = new Creator<VideoParams>() {
        @Override
        public VideoParams createFromParcel(Parcel in) {
            return new VideoParams(in);
        }

        @Override
        public VideoParams[] newArray(int size) {
            return new VideoParams[size];
        }
    };
}
