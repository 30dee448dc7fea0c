/*
 * Carries three profile Strings to the video show upload as a Parcelable, with getters alongside
 * the public final fields. The constructor sets them, writeToParcel writes name, info and
 * avatarUrl in that order, and CREATOR restores them through the Parcel constructor.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile details carried to the video show upload: nickname, introduction and avatar URL
 * (empty when opened without them).
 */
public class VideoShowParams implements Parcelable {
    public final String name;
    public final String info;
    public final String avatarUrl;

    public VideoShowParams(String name, String info, String avatarUrl) {
        this.name = name;
        this.info = info;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Reads the three Strings in the order they were written. They all have the same type, so
     * reordering one side would swap values silently.
     */
    protected VideoShowParams(Parcel in) {
        name = in.readString();
        info = in.readString();
        avatarUrl = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(info);
        dest.writeString(avatarUrl);
    }

    @Override
    public int describeContents() {
        // Zero, since only Strings are written.
        return 0;
    }

    public static final Creator<VideoShowParams> CREATOR = new Creator<VideoShowParams>() {
        @Override
        public VideoShowParams createFromParcel(Parcel in) {
            return new VideoShowParams(in);
        }

        @Override
        public VideoShowParams[] newArray(int size) {
            return new VideoShowParams[size];
        }
    };
}
