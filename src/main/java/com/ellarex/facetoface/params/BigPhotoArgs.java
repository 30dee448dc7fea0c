/*
 * Carries a start index and a list of photo URLs between screens. writeToParcel packs them into a
 * Parcel, and CREATOR rebuilds them in the same field order.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Collections;
import java.util.List;

/**
 * Opens the full-screen photo viewer on urls, starting at position.
 */
public class BigPhotoArgs implements Parcelable {
    public final int position;
    public final List<String> urls;

    public BigPhotoArgs(int position, List<String> urls) {
        this.position = position;
        this.urls = urls;
    }

    /**
     * Wraps one URL in a single-element list, so position 0 is the only index that names a photo.
     */
    public BigPhotoArgs(int position, String url) {
        this(position, Collections.singletonList(url));
    }

    /**
     * Reads position first and urls second, the order writeToParcel writes them; if either side
     * changes order, the other side breaks.
     */
    protected BigPhotoArgs(Parcel in) {
        position = in.readInt();
        urls = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeStringList(urls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BigPhotoArgs> CREATOR = new Creator<BigPhotoArgs>() {
        @Override
        public BigPhotoArgs createFromParcel(Parcel in) {
            return new BigPhotoArgs(in);
        }

        @Override
        public BigPhotoArgs[] newArray(int size) {
            return new BigPhotoArgs[size];
        }
    };
}
