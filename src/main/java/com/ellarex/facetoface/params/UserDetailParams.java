/*
 * Carries one user id as a Parcelable, written and read as a single String. CREATOR always builds
 * this class, so any subclass instance is restored as a plain UserDetailParams.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user whose profile to show.
 */
public class UserDetailParams implements Parcelable {
    public final String userId;

    public UserDetailParams(String userId) {
        this.userId = userId;
    }

    /**
     * Reads back the one String that writeToParcel writes.
     */
    protected UserDetailParams(Parcel in) {
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserDetailParams> CREATOR = new Creator<UserDetailParams>() {
        @Override
        public UserDetailParams createFromParcel(Parcel in) {
            return new UserDetailParams(in);
        }

        @Override
        public UserDetailParams[] newArray(int size) {
            return new UserDetailParams[size];
        }
    };
}
