/*
 * Bundles the recharge screen arguments into a Parcelable with three immutable fields.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR connects
 * the two for the platform.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the recharge screens: the service kind, the page kind (1 opens the third page) and the
 * screen the purchase started from (paySource).
 */
public class RechargeParams implements Parcelable {
    public final String serviceType;
    public final int type;
    public final int paySource;

    public RechargeParams(String serviceType, int type, int paySource) {
        this.serviceType = serviceType;
        this.type = type;
        this.paySource = paySource;
    }

    /**
     * The order is String, int, int. Both type and paySource are ints, so swapping them on only
     * one side would silently exchange their values.
     */
    protected RechargeParams(Parcel in) {
        serviceType = in.readString();
        type = in.readInt();
        paySource = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceType);
        dest.writeInt(type);
        dest.writeInt(paySource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RechargeParams> CREATOR = new Creator<RechargeParams>() {
        @Override
        public RechargeParams createFromParcel(Parcel in) {
            return new RechargeParams(in);
        }

        @Override
        public RechargeParams[] newArray(int size) {
            return new RechargeParams[size];
        }
    };
}
