/*
 * Wraps a single video URL in a Parcelable so it can be passed to the player screen. The value is
 * written and read as one String.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video the player screen plays.
 */
public class PlayVideoData implements Parcelable {
    public final String url;

    public PlayVideoData(String url) {
        this.url = url;
    }

    /**
     * Mirrors writeToParcel, which writes only the URL.
     */
    protected PlayVideoData(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Recreates instances for the platform when unparcelling.
     */
    public static final Creator<PlayVideoData> CREATOR = new Creator<PlayVideoData>() {
        @Override
        public PlayVideoData createFromParcel(Parcel in) {
            return new PlayVideoData(in);
        }

        @Override
        public PlayVideoData[] newArray(int size) {
            return new PlayVideoData[size];
        }
    };
}
