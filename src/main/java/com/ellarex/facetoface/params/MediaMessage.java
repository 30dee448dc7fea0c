/*
 * Carries one chat media item between screens as a Parcelable. The public constructor fills four
 * immutable fields, writeToParcel flattens them, and CREATOR rebuilds an instance through the
 * Parcel constructor.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat picture or video to show full screen: media kind (3 picture), caption text, URL and
 * length in seconds.
 */
public class MediaMessage implements Parcelable {
    public final int type;
    public final String content;
    public final String url;
    public final int duration;

    public MediaMessage(int type, String content, String url, int duration) {
        this.type = type;
        this.content = content;
        this.url = url;
        this.duration = duration;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (int, String, String, int).
     * Changing one side without the other shifts every later value.
     */
    protected MediaMessage(Parcel in) {
        type = in.readInt();
        content = in.readString();
        url = in.readString();
        duration = in.readInt();
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        // Zero because no written field is a file descriptor.
        return 0;
    }

    /**
     * The platform uses this to unparcel instances and to allocate typed arrays.
     */
    public static final Creator<MediaMessage> CREATOR = new Creator<MediaMessage>() {
        @Override
        public MediaMessage createFromParcel(Parcel in) {
            return new MediaMessage(in);
        }

        @Override
        public MediaMessage[] newArray(int size) {
            return new MediaMessage[size];
        }
    };
}
