/*
 * Shows one private message in a dialog built from code rather than from a layout. open first
 * resolves the message with findMessage, which scans the chat's messages and parses each one's
 * "msg" attribute as a NettyMessage. It resolves the card with AccountDao. It then stacks an
 * optional square card picture and one text line in a vertical LinearLayout and wraps them in an
 * AlertDialog. When voiceUrlOf finds a clip, the order matters: the dismiss listener that stops
 * AudioPlayer is attached before show, and playback starts only after show.
 */
package com.ellarex.facetoface.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.data.model.PicInfo;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.util.UiUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Shows a private text or voice message that came with a card ("送了一个…" in chat): the card's
 * picture and name, and the message's text; a voice message plays while the card is open. The
 * sender paid the card, so nothing is unlocked here. The message is looked up by its id among the
 * loaded messages of the chat with the sender's account.
 */
public class MessageDetailHelper {

    public void open(Context context, String msgId, String giftId, String sendUserId, String account,
                     String name, String icon, int baseType) {
        // A finishing activity gets no dialog, so nothing is built for a screen that is going
        // away.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The result is null when the chat or the id is not found; the dialog still opens and says
        // so.
        NettyMessage message = findMessage(account, msgId);
        // Without a card there is no picture, and the title carries no card name.
        PicInfo card = AccountDao.getInstance().findPic(giftId);

        // The same 16 dp is reused below as the gap above the text line.
        int padding = UiUtils.dp2px(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        if (card != null && !TextUtils.isEmpty(card.getPicIcon())) {
            ImageView cardView = new ImageView(context);
            cardView.setAdjustViewBounds(true);
            // The picture is a square half the screen wide, e.g. 540 x 540 px on a 1080 px screen.
            int size = UiUtils.getScreenWidth(context) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
            content.addView(cardView, params);
            ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                    .setPlaceholder(AppUtils.randomPhotoIcon())
                    .setError(AppUtils.randomPhotoIcon())
                    .setUrl(card.getPicIcon())
                    .setImageView(cardView).build());
        }
        // The clip is found before the text is chosen, so a voice message shows its length instead
        // of its raw URL.
        final String voiceUrl = voiceUrlOf(message);
        TextView textView = new TextView(context);
        textView.setPadding(0, padding, 0, 0);
        if (message == null) {
            textView.setText("消息已不存在");
        } else if (voiceUrl != null) {
            // For example, 12 seconds reads "语音消息 12'".
            textView.setText("语音消息 " + message.getAudioSeconds() + "'");
        } else {
            textView.setText(message.getContent());
        }
        content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        String sender = TextUtils.isEmpty(name) ? "" : name;
        // The title is the sender, then the R.string.one_one text, then the card name; with no
        // name and no card, only the resource text is left.
        String title = sender + context.getString(R.string.one_one) + (card == null ? "" : card.getPicName());
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(context.getString(R.string.confirm), null)
                .create();
        // The listener is set only when there is a clip, so a close by button, back key or outside
        // tap stops playback.
        if (voiceUrl != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    AudioPlayer.getInstance().stop();
                }
            });
        }
        dialog.show();
        // Playback starts after show, so the sound begins once the dialog is on screen.
        if (voiceUrl != null) {
            AudioPlayer.getInstance().play(voiceUrl, null);
        }
    }

    /**
     * The voice clip's URL for a voice message (a URL, or a text that is one), else null.
     */
    private static String voiceUrlOf(NettyMessage message) {
        if (message == null) {
            return null;
        }
        // A URL counts as voice only with a positive length, so a URL with 0 seconds falls through
        // to the content check.
        if (!TextUtils.isEmpty(message.getUrl()) && message.getAudioSeconds() > 0) {
            return message.getUrl();
        }
        String text = message.getContent();
        // The content counts as a clip when it starts with "http" and ends in .mp3, .aac or .amr;
        // the match is case-sensitive, so ".MP3" fails.
        if (!TextUtils.isEmpty(text) && (text.endsWith(".mp3") || text.endsWith(".aac") || text.endsWith(".amr"))
                && text.startsWith("http")) {
            return text;
        }
        return null;
    }

    /**
     * The NettyMessage with msgId among the loaded messages of the chat with account, or null.
     */
    private static NettyMessage findMessage(String account, String msgId) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(msgId)) {
            return null;
        }
        // Conversations are keyed by the peer's account; the lookup is null when no chat with it
        // exists.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(account);
        if (conversation == null) {
            return null;
        }
        List<EMMessage> messages = conversation.getAllMessages();
        if (messages == null) {
            return null;
        }
        // One Gson instance serves every message in the scan.
        Gson gson = new Gson();
        // The scan walks from the end of the list, so when two bodies share an id, the one nearest
        // the end wins.
        for (int i = messages.size() - 1; i >= 0; i--) {
            // Messages without a "msg" attribute yield "" and are skipped.
            String json = messages.get(i).getStringAttribute("msg", "");
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            try {
                // Malformed JSON makes Gson throw a RuntimeException, which the catch below
                // swallows.
                NettyMessage message = gson.fromJson(json, NettyMessage.class);
                // Calling equals on msgId also copes with a body that has no id.
                if (message != null && msgId.equals(message.getMsgId())) {
                    return message;
                }
            } catch (RuntimeException e) {
                // Not a NettyMessage body: skip it.
            }
        }
        return null;
    }
}
