package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user to report.
 */
public class ReportExtra implements Parcelable {
    public final String userId;

    public ReportExtra(String userId) {
        this.userId = userId;
    }

    protected ReportExtra(Parcel in) {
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

    public static final Creator<ReportExtra> CREATOR = new Creator<ReportExtra>() {
        @Override
        public ReportExtra createFromParcel(Parcel in) {
            return new ReportExtra(in);
        }

        @Override
        public ReportExtra[] newArray(int size) {
            return new ReportExtra[size];
        }
    };
}
