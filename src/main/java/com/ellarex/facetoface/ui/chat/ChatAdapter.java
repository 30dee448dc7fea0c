/*
 * Builds the chat list adapter. It first queues a background cache task for the user when the
 * preference lookup for that user comes back empty. It then registers six item delegates, covering
 * received and sent text, voice and image items, and each delegate gets the adapter's own item
 * list from getItems().
 */
package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.ellarex.facetoface.common.ImageCacheTask;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.library.adapter.MultiTypeRecyclerViewAdapter;

public class ChatAdapter extends MultiTypeRecyclerViewAdapter {
    public ChatAdapter(Context context, String userId, String conid, String nickName, String avatar, FragmentManager fragmentManager) {
        super(context);
        // TextUtils.isEmpty treats both null and "" as empty, so the cache task runs when nothing
        // is stored for this user id.
        if(TextUtils.isEmpty(UserPreference.getCacheIg(userId))){
            //缓存头像等信息
            new ImageCacheTask(this.context).execute(userId);
        }

        // Only the received-text delegate gets the FragmentManager. Every delegate shares the same
        // list returned by getItems(), so it sees the items that are in the adapter.
        addViewTypeDelegate(new ReceivedTextItem(context, userId, fragmentManager, getItems(), conid));
        addViewTypeDelegate(new SentTextItemDelegate(context, getItems(), conid, nickName,nickName,userId));
        addViewTypeDelegate(new ReceivedVoiceItemDelegate(context, userId, getItems()));
        addViewTypeDelegate(new SentVoiceItemDelegate(context, getItems()));
        addViewTypeDelegate(new LeftImageItem(context, userId, getItems()));
        addViewTypeDelegate(new RightImageItem(context, getItems()));
    }
}
