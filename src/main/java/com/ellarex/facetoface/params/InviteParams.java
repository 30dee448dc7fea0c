/*
 * Carries a call invite between screens as a Parcelable. The constructor sets seven final fields
 * but not channelId or price, so those start as null and 0 and are filled in later. writeToParcel
 * and the Parcel constructor move all nine fields in the same order, so the two mutable fields
 * survive the trip.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call invite, outgoing or received (isInvited): the other side (user id, IM account, nickname,
 * avatar), the call kind (type 1 voice), the invite kind (inviteType 1 mass call), the Agora channel
 * (set once known) and the price per minute.
 */
public class InviteParams implements Parcelable {
    public final boolean isInvited;
    public final long remoteUserId;
    public final String account;
    public final String nickname;
    public final String avatarUrl;
    public final int type;
    public final int inviteType;
    /**
     * Stays null until setChannelId runs; it is written to the Parcel even while null.
     */
    public String channelId;
    /**
     * Has no setter and stays 0 unless assigned directly; it is written and read as an int right
     * after inviteType.
     */
    public int price;

    public InviteParams(boolean isInvited, long remoteUserId, String account, String nickname, String avatarUrl, int type, int inviteType) {
        this.isInvited = isInvited;
        this.remoteUserId = remoteUserId;
        this.account = account;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.type = type;
        this.inviteType = inviteType;
    }

    protected InviteParams(Parcel in) {
        // Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes
        // first.
        isInvited = in.readByte() != 0;
        remoteUserId = in.readLong();
        account = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        type = in.readInt();
        inviteType = in.readInt();
        channelId = in.readString();
        price = in.readInt();
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isInvited ? 1 : 0));
        dest.writeLong(remoteUserId);
        dest.writeString(account);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeInt(type);
        dest.writeInt(inviteType);
        dest.writeString(channelId);
        dest.writeInt(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteParams> CREATOR = new Creator<InviteParams>() {
        @Override
        public InviteParams createFromParcel(Parcel in) {
            return new InviteParams(in);
        }

        @Override
        public InviteParams[] newArray(int size) {
            return new InviteParams[size];
        }
    };
}
