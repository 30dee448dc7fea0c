/*
 * Holds the arguments of the pay screen as a Parcelable. Five immutable fields are set once by the
 * constructor, flattened by writeToParcel and restored by CREATOR through the Parcel constructor.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the pay screen for one product: its service id (sent as orderNo), name, kind (1 diamonds,
 * 2 VIP, 3 keys), price and the screen the purchase started from.
 */
public class PayParams implements Parcelable {
    public final String orderNo;
    public final String serviceName;
    public final int type;
    public final String price;
    public final int paySource;

    public PayParams(String orderNo, String serviceName, int type, String price, int paySource) {
        this.orderNo = orderNo;
        this.serviceName = serviceName;
        this.type = type;
        this.price = price;
        this.paySource = paySource;
    }

    /**
     * Must read String, String, int, String, int in the same order that writeToParcel writes them.
     * The price stays a String and is never parsed here.
     */
    protected PayParams(Parcel in) {
        orderNo = in.readString();
        serviceName = in.readString();
        type = in.readInt();
        price = in.readString();
        paySource = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(serviceName);
        dest.writeInt(type);
        dest.writeString(price);
        dest.writeInt(paySource);
    }

    @Override
    public int describeContents() {
        // Zero, because nothing written is a file descriptor.
        return 0;
    }

    /**
     * Required by Parcelable. The platform calls it to recreate instances from a Parcel.
     */
    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel in) {
            return new PayParams(in);
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };
}
