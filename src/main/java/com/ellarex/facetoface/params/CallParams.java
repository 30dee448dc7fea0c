package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A single number handed to a screen: the list kind for the home lists (1, 6, 7),
 * the call kind for the mass call screen (1 voice, 2 video), the start page for login.
 */
public class CallParams implements Parcelable {
    public final int type;

    /**
     * What type means depends on the screen that receives it. Nothing here checks the value.
     */
    public CallParams(int type) {
        this.type = type;
    }

    protected CallParams(Parcel in) {
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor: one int, and nothing else.
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallParams> CREATOR = new Creator<CallParams>() {
        @Override
        public CallParams createFromParcel(Parcel in) {
            return new CallParams(in);
        }

        @Override
        public CallParams[] newArray(int size) {
            return new CallParams[size];
        }
    };
}
