/*
 * Asks the server for call data through ApolloApi and shows the video invite dialog built from the
 * reply. Each method sends one request with a call kind of "2" when its type field is 1 and "1"
 * otherwise. It then passes the returned data to DialogHelper.showVideoInviteDialog with its own
 * set of arguments and an integer mode of 0, 1 or 2. Only the invite path reacts to the string
 * callback, by showing a toast; the other two ignore it.
 */
package com.ellarex.facetoface.common;

import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.PurchaseHowMoneyDionmads;
import com.ellarex.facetoface.params.CallParams2;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.library.util.ToastUtils;

public class PurchaseHelper {

	public static void purchaseInvite(final InviteParams inviteParams, final Context context, String userId) {
		// Only forwards to requestInviteDialog, which uses startCall rather than answerCall.
		requestInviteDialog(inviteParams, context, userId);
	}

	public static void purchaseAndShowDialog(final String uid, final String account, final String imgUrl, final String nickname, final int type,
			final Context context, String ouid) {
		// imgUrl is sent as the second request argument and ouid as the third; the dialog gets
		// uid, account, imgUrl, nickname and type, with mode 2 and false as the last argument.
		ApolloApi.answerCall(type == 1 ? "2" : "1", imgUrl, ouid, new ResultListener<PurchaseHowMoneyDionmads>() {

			@Override
			public void onResult(final PurchaseHowMoneyDionmads data, boolean mock) {
				DialogHelper.showVideoInviteDialog(context, data, null, null, uid, account, imgUrl, nickname, type, 2,
						false);
			}

			@Override
			public void onStringResult(String uuid, boolean mock) {
			}

		});
	}

	public static void purchaseCall(final CallParams2 callParams2, final String id, final Context context, String userId) {
		// The remote user id from callParams2 is sent as the second argument; the dialog gets
		// callParams2 and id, with mode 1.
		ApolloApi.answerCall(callParams2.callType == 1 ? "2" : "1", String.valueOf(callParams2.userId), userId,
				new ResultListener<PurchaseHowMoneyDionmads>() {

					@Override
					public void onResult(final PurchaseHowMoneyDionmads data, boolean mock) {
						DialogHelper.showVideoInviteDialog(context, data, null, callParams2, id, null, null, null, 0, 1, false);
					}

					@Override
					public void onStringResult(String uuid, boolean mock) {
					}

				});
	}

	private static void requestInviteDialog(InviteParams inviteParams, final Context context, String userId) {
		// The dialog gets inviteParams with mode 0 and true as its last argument.
		ApolloApi.startCall(inviteParams.type == 1 ? "2" : "1", String.valueOf(inviteParams.remoteUserId), userId,
				new ResultListener<PurchaseHowMoneyDionmads>() {

					@Override
					public void onResult(final PurchaseHowMoneyDionmads data, boolean mock) {
						DialogHelper.showVideoInviteDialog(context, data, inviteParams, null, null, null, null, null, 0, 0,
								true);
					}

					@Override
					public void onStringResult(String uuid, boolean mock) {
						// The message text comes from DateTimeUtils.appContext, while the toast
						// itself is shown with the passed context.
						ToastUtils.showToast(context, DateTimeUtils.appContext.getString(R.string.video_invite_failed));
					}

				});
	}
}
