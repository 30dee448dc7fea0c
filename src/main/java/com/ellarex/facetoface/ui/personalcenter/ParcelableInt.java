/*
 * Wraps one mutable int so it can pass through an Android Parcel. writeToParcel writes the value
 * as a single int, and CREATOR rebuilds the object through the Parcel constructor, which reads
 * that int back.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a single int value.
 */
public class ParcelableInt implements Parcelable {

    public int value;

    public ParcelableInt(int value) {
        this.value = value;
    }

    /**
     * Reads exactly one int, matching the single writeInt in writeToParcel. If fields are added,
     * reads and writes must stay in the same order.
     */
    public ParcelableInt(Parcel in) {

        this.value = in.readInt();
    }

    public static final Creator<ParcelableInt> CREATOR = new Creator() {
        @Override
        public ParcelableInt createFromParcel(Parcel source) {

            return new ParcelableInt(source);
        }

        @Override
        public ParcelableInt[] newArray(int size) {
            return new ParcelableInt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.value);
    }
}
