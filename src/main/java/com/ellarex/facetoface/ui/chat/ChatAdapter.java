package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.ellarex.facetoface.common.ImageCacheTask;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.library.adapter.MultiTypeRecyclerViewAdapter;

/**
 * Chat list adapter; each registered delegate renders one kind of message row, sent or received
 * text, voice or image.
 */
public class ChatAdapter extends MultiTypeRecyclerViewAdapter {
    public ChatAdapter(Context context, String avatarUrl, String account, String nickName, String userId, FragmentManager fragmentManager) {
        super(context);
        // The avatar cache task only runs when nothing is cached yet for this avatar URL.
        if(TextUtils.isEmpty(UserPreference.getCacheIg(avatarUrl))){
            //缓存头像等信息
            new ImageCacheTask(this.context).execute(avatarUrl);
        }

        // Every delegate gets the same live item list from getItems(), so they all see later
        // additions.
        addViewTypeDelegate(new ReceivedTextItem(context, avatarUrl, fragmentManager, getItems(), account));
        // nickName is passed twice here, so both of those constructor slots get the same value.
        addViewTypeDelegate(new SentTextItemDelegate(context, getItems(), account, nickName,nickName,avatarUrl));
        addViewTypeDelegate(new ReceivedVoiceItemDelegate(context, avatarUrl, getItems()));
        addViewTypeDelegate(new SentVoiceItemDelegate(context, getItems()));
        addViewTypeDelegate(new LeftImageItem(context, avatarUrl, getItems()));
        addViewTypeDelegate(new RightImageItem(context, getItems()));
    }
}
