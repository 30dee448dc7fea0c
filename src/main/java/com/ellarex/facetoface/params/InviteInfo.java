package com.ellarex.facetoface.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A free video invite: who invites (nickname, avatar, IM account, user id) and the video to play.
 * bodyId is not set by the invite and stays null unless a later step fills it.
 */
public class InviteInfo implements Parcelable {
    public final String nickname;
    public final String avatarUrl;
    public final String videoUrl;
    public final String imAccount;
    /**
     * Here the user id is text, unlike the long userId in the call and chat params.
     */
    public final String userId;
    /**
     * The only field that can change after construction. It is still parceled, so a value set
     * before the screen starts survives the trip.
     */
    public String bodyId;

    public InviteInfo(String nickname, String avatarUrl, String videoUrl, String imAccount, String userId) {
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.videoUrl = videoUrl;
        this.imAccount = imAccount;
        this.userId = userId;
    }

    protected InviteInfo(Parcel in) {
        nickname = in.readString();
        avatarUrl = in.readString();
        videoUrl = in.readString();
        imAccount = in.readString();
        userId = in.readString();
        // bodyId is read last, as it is written last. A null bodyId comes back null.
        bodyId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(videoUrl);
        dest.writeString(imAccount);
        dest.writeString(userId);
        dest.writeString(bodyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteInfo> CREATOR = new Creator<InviteInfo>() {
        @Override
        public InviteInfo createFromParcel(Parcel in) {
            return new InviteInfo(in);
        }

        @Override
        public InviteInfo[] newArray(int size) {
            return new InviteInfo[size];
        }
    };
}
