/*
 * Passes the two current prices as a Parcelable. The constructor sets them, writeToParcel writes
 * them, and CREATOR reads them back in the same order.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The host's current video and voice prices, for the price setting screen.
 */
public class PriceParams implements Parcelable {
    /**
     * The video price is kept as a String and the voice price as an int, so they are parcelled
     * with different calls.
     */
    public final String videoPrice;
    public final int voicePrice;

    public PriceParams(String videoPrice, int voicePrice) {
        this.videoPrice = videoPrice;
        this.voicePrice = voicePrice;
    }

    /**
     * Reads the String first and then the int, matching writeToParcel.
     */
    protected PriceParams(Parcel in) {
        videoPrice = in.readString();
        voicePrice = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPrice);
        dest.writeInt(voicePrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PriceParams> CREATOR = new Creator<PriceParams>() {
        @Override
        public PriceParams createFromParcel(Parcel in) {
            return new PriceParams(in);
        }

        @Override
        public PriceParams[] newArray(int size) {
            return new PriceParams[size];
        }
    };
}
