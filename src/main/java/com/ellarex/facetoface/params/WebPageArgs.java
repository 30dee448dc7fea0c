/*
 * Describes a web page to open as a Parcelable: the title and URL as Strings plus a sharing flag.
 * All three are fixed at construction and round-tripped through writeToParcel and the Parcel
 * constructor.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A web page to show: its title, URL and whether the page offers sharing.
 */
public class WebPageArgs implements Parcelable {
    public final String title;
    public final String url;
    public final boolean share;

    public WebPageArgs(String title, String url, boolean share) {
        this.title = title;
        this.url = url;
        this.share = share;
    }

    protected WebPageArgs(Parcel in) {
        title = in.readString();
        url = in.readString();
        // The flag travels as one byte. True is written as 1, and any non-zero byte reads back as
        // true.
        share = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeByte((byte) (share ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild instances from a Parcel.
     */
    public static final Creator<WebPageArgs> CREATOR = new Creator<WebPageArgs>() {
        @Override
        public WebPageArgs createFromParcel(Parcel in) {
            return new WebPageArgs(in);
        }

        @Override
        public WebPageArgs[] newArray(int size) {
            return new WebPageArgs[size];
        }
    };
}
