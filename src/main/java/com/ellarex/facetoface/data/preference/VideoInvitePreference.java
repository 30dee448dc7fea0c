/*
 * Holds the details of one video invitation in the preference file named by NAME: two invite
 * flags, the other party's uid, account, nickname, image URL, type and invite type. Each setter
 * overwrites a single stored slot, so only the most recent invitation's values are kept. Getters
 * fall back to false, 0 or "" when nothing was saved.
 */
package com.ellarex.facetoface.data.preference;

import android.content.Context;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.library.util.SharedPrefsUtils;

public class VideoInvitePreference {

	public static final String ISINVITE = "is_invite";
	public static final String ISINVITE_2 = "invite_2";

	public static final String UID = "uId";
	public static final String ACCOUNT = "account";
	public static final String NICKNAME = "nickname";
	public static final String IMGEURL = "imgageUrl";
	public static final String TYPE = "type";
	public static final String INVITETYPE = "inviteType";
	/**
	 * Taken from BaseApplication once, when the class is initialised, and shared by every method.
	 */
	private static Context mContext = BaseApplication.getAppContext();
	public static final String NAME = "video_invite";

	public static void setIsInvite2(boolean isInvite2) {
		SharedPrefsUtils.putBoolean2(mContext, NAME, ISINVITE_2, isInvite2);
	}

	public static boolean isinvite2() {
		return SharedPrefsUtils.getBoolean2(mContext, NAME, ISINVITE_2, false);
	}

	public static void setIsInvite(boolean isInvite) {
		SharedPrefsUtils.putBoolean2(mContext, NAME, ISINVITE, isInvite);
	}

	public static boolean isinvite() {
		return SharedPrefsUtils.getBoolean2(mContext, NAME, ISINVITE, false);
	}

	public static void setUid(long uid) {
		SharedPrefsUtils.putLong2(mContext, NAME, UID, uid);
	}

	public static long getUid() {
		// Returns 0 as a long when no uid has been stored.
		return SharedPrefsUtils.getLong2(mContext, NAME, UID, 0l);
	}

	public static void setAccount(String account) {
		SharedPrefsUtils.putString2(mContext, NAME, ACCOUNT, account);
	}

	public static String getAccount() {
		// Like the other String getters here, this defaults to "" rather than null, so callers can
		// use the result without a null check.
		return SharedPrefsUtils.getString2(mContext, NAME, ACCOUNT, "");
	}

	public static void setNickname(String nickname) {
		SharedPrefsUtils.putString2(mContext, NAME, NICKNAME, nickname);
	}

	public static String getNickname() {
		return SharedPrefsUtils.getString2(mContext, NAME, NICKNAME, "");
	}

	public static void setType(int type) {
		SharedPrefsUtils.putInt2(mContext, NAME, TYPE, type);
	}

	public static int getType() {
		// Both type values default to 0 when unset.
		return SharedPrefsUtils.getInt2(mContext, NAME, TYPE, 0);
	}

	public static void setInvitetype(int type) {
		SharedPrefsUtils.putInt2(mContext, NAME, INVITETYPE, type);
	}

	public static int getInvitetype() {
		return SharedPrefsUtils.getInt2(mContext, NAME, INVITETYPE, 0);
	}

	public static void setImgeurl(String url) {
		SharedPrefsUtils.putString2(mContext, NAME, IMGEURL, url);
	}

	public static String getImgUrl() {
		return SharedPrefsUtils.getString2(mContext, NAME, IMGEURL, "");
	}

}
