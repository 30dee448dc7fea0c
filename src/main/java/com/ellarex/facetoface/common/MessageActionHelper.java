package com.ellarex.facetoface.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.PicInfo;
import com.ellarex.facetoface.data.model.ResultMessageType;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.event.MessageArrive;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Unlocks a locked private photo (baseType 3) or video (baseType 4) in chat: the receiver gives
 * the sender the gift the message is locked with (gift/unlockmessage.json). Once unlocked, the
 * message id is stored (preferences file and key both the message id, as ReceivedTextItem checks
 * it) and the chat with the sender reloads, which shows the media in the clear.
 */
public class MessageActionHelper {

    private static final int BASE_TYPE_VIDEO = 4;
    // The shop entry the diamond dialog opens with, as for gifts (DialogHelper.sendGift).
    private static final int SHOP_PLACE_HOLDER = 10;

    /**
     * Asks to confirm the price, then unlocks. An already unlocked message only reloads the chat.
     */
    public void open(final Context context, final String msgId, final String giftId, final String sendUserId,
                     String account, String name, String icon, int baseType) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        // The unlock check comes before the finishing check, so the reload is posted even from a
        // closing screen.
        if (isUnlocked(context, msgId)) {
            EventBus.getDefault().post(new MessageArrive(sendUserId));
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        PicInfo gift = AccountDao.getInstance().findPic(giftId);
        // An unknown gift or a price that does not parse gives 0. That also turns off the balance
        // update and the not-enough-diamonds path below.
        final int price = gift == null ? 0 : parsePrice(gift.getPicPrice());
        // Any baseType other than 4 is treated as a photo.
        String what = baseType == BASE_TYPE_VIDEO ? "私密视频" : "私密照片";
        String sender = TextUtils.isEmpty(name) ? "TA" : name;
        String message;
        if (gift != null) {
            // e.g. "送给小美一个玫瑰（20钻石）即可查看私密照片"
            message = "送给" + sender + "一个" + gift.getPicName() + "（" + price
                    + context.getString(R.string.number_diamonds) + "）即可查看" + what;
        } else {
            message = "送给" + sender + "一个礼物即可查看" + what;
        }
        new AlertDialog.Builder(context)
                .setTitle("解锁" + what)
                .setMessage(message)
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unlock(context, msgId, giftId, sendUserId, price);
                    }
                })
                .show();
    }

    private void unlock(final Context context, final String msgId, String giftId, final String sendUserId, final int price) {
        ApolloApi.unlockMessage(msgId, giftId, sendUserId, new ResultListener<ResultMessageType>() {
            @Override
            public void onResult(ResultMessageType result, boolean isNetSuccess) {
                // Only isSucceed "1" counts as unlocked. Any other reply, or none, goes to the
                // failure branches.
                if (result != null && "1".equals(result.getIsSucceed())) {
                    // The id is stored before the reload is posted, so the reloaded chat already
                    // sees the message as unlocked.
                    SharedPrefsUtils.putString2(context, msgId, msgId, msgId);
                    if (price > 0) {
                        // The local balance is only a cache; the next server read corrects it.
                        PayPreference.saveDionmadsNum(Math.max(0, PayPreference.getDionmadsNum() - price));
                    }
                    EventBus.getDefault().post(new MessageArrive(sendUserId));
                    ToastUtils.showToast(context, "解锁成功");
                } else if (price > 0 && PayPreference.getDionmadsNum() < price) {
                    ToastUtils.showToast(context, context.getString(R.string.not_enough_diaminds));
                    // A non-Activity context still gets the dialog; only a finishing Activity
                    // skips it.
                    if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                        DialogHelper2.showPurchaseDiamondsDialog(context, SHOP_PLACE_HOLDER);
                    }
                } else {
                    ToastUtils.showToast(context, "解锁失败，请稍后再试");
                }
            }

            @Override
            public void onStringResult(String string, boolean isNetSuccess) {
            }
        });
    }

    private static boolean isUnlocked(Context context, String msgId) {
        // Any stored value marks the message as unlocked.
        return SharedPrefsUtils.getString2(context, msgId, msgId, null) != null;
    }

    /**
     * Spaces are trimmed: " 20" gives 20, while "abc" or "2.5" gives 0.
     */
    private static int parsePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            return Integer.parseInt(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
