/*
 * Moves the open-chat data to the chat screen as a Parcelable. writeToParcel writes five final
 * fields, and the Parcel constructor, called from CREATOR, reads them back.
 */
package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the chat with one user: user id, IM account, nickname, avatar URL and where the chat was opened from.
 */
public class ChatParams implements Parcelable {
    public final long userId;
    public final String account;
    public final String nickname;
    public final String avatarUrl;
    public final int type;

    public ChatParams(long userId, String account, String nickname, String avatarUrl, int type) {
        this.userId = userId;
        this.account = account;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.type = type;
    }

    /**
     * Reads a long, three strings and an int in the order writeToParcel writes them. A new field
     * must go in at the same position in both methods.
     */
    protected ChatParams(Parcel in) {
        userId = in.readLong();
        account = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(account);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatParams> CREATOR = new Creator<ChatParams>() {
        @Override
        public ChatParams createFromParcel(Parcel in) {
            return new ChatParams(in);
        }

        @Override
        public ChatParams[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel framework to fill.
            return new ChatParams[size];
        }
    };
}
