/*
 * Moves the call start data between screens as a Parcelable. The constructor fills eight final
 * fields, and writeToParcel writes them in one fixed order. The Parcel constructor, called from
 * CREATOR, reads them back in that same order. The boolean travels as a single byte, 1 for true
 * and 0 for false.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Starts the video call screen: the other side (user id, IM account as conversationId, avatar,
 * nickname), the Agora channel (empty: built from the two user ids), the price per minute, the call
 * kind (1 voice) and whether this side placed the call.
 */
public class CallParams2 implements Parcelable {
    public final long userId;
    public final String conversationId;
    public final String avatar;
    public final String nickname;
    public final String channelId;
    public final String pricePerMinute;
    public final int callType;
    public final boolean isCaller;

    public CallParams2(long userId, String conversationId, String avatar, String nickname, String channelId, String pricePerMinute, int callType, boolean isCaller) {
        this.userId = userId;
        this.conversationId = conversationId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.channelId = channelId;
        this.pricePerMinute = pricePerMinute;
        this.callType = callType;
        this.isCaller = isCaller;
    }

    /**
     * Each read must match the write at the same position: a long, five strings, an int, then a
     * byte. A mismatch anywhere shifts every later field.
     */
    protected CallParams2(Parcel in) {
        userId = in.readLong();
        conversationId = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        channelId = in.readString();
        pricePerMinute = in.readString();
        callType = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for a caller comes back as isCaller
        // true and the 0 comes back as false.
        isCaller = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(conversationId);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(channelId);
        dest.writeString(pricePerMinute);
        dest.writeInt(callType);
        dest.writeByte((byte) (isCaller ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallParams2> CREATOR = new Creator<CallParams2>() {
        @Override
        public CallParams2 createFromParcel(Parcel in) {
            return new CallParams2(in);
        }

        @Override
        public CallParams2[] newArray(int size) {
            return new CallParams2[size];
        }
    };
}
