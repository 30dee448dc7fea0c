/*
 * Lists the stored chat users whose extend type is 8 and opens a chat when one is tapped. initList
 * creates the adapter and its click handler and binds them to the RecyclerView. It must run before
 * loadHelloUsers or reload, because both call methods on that adapter. loadHelloUsers rebuilds
 * helloUsers from AccountDao, and the click handler reads that same list by position, which keeps
 * the tapped row and the opened user in step.
 */
package com.ellarex.facetoface.ui.message.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.event.UnreadMsgChangedEvent;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.message.adapter.HelloPeopleAdapter;
import com.ellarex.facetoface.ui.message.contract.HistoryContract;
import com.ellarex.library.adapter.base.BaseQuickAdapter;
import com.ellarex.library.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HelloPeoplePresenter {
    private HistoryContract.HistoryView view;
    private HelloPeopleAdapter adapter;
    /**
     * allUsers holds the full list from the last load. helloUsers is its extend-type-8 subset, and
     * both the adapter and the click handler index into it.
     */
    List<HuanXinUser> allUsers = null;
    List<HuanXinUser> helloUsers = null;
    private Context context;

    public HelloPeoplePresenter(HistoryContract.HistoryView view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void initList(RecyclerView mRecyclerView) {
        helloUsers = new ArrayList<>();
        adapter = new HelloPeopleAdapter(R.layout.item_chat_history);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // The adapter position indexes helloUsers directly, which lines up because
                // setNewData was given this same list.
                if (helloUsers != null && helloUsers.size() > 0) {
                    HuanXinUser user = helloUsers.get(position);
                    // The unread-count event is posted before markRead runs for this user, and it
                    // carries the count read at that moment.
                    if (user != null) {
                        // 更新首页的未读数
                        EventBus.getDefault().post(new UnreadMsgChangedEvent(
                                HyphenateHelper.getInstance().getUnreadMessageCount2()));
                        // 更新对方的状态已读
                        AccountDao.getInstance().markRead(user, true);
                        String hxId = user.getHxId();
                        // A chat opens only for a non-empty hxId, which is parsed as a long; for
                        // example, "42" becomes 42L. A non-numeric id throws from parseLong.
                        if (!TextUtils.isEmpty(hxId)) {
                            long hxId2 = Long.parseLong(hxId);
                            ActivityNavigator.getInstance().startActivityWithParcelable(
                                    context, ChatActivity.class, new ChatParams(hxId2, user.getAccount(),
                                            user.getHxName(), user.getHxIcon(),
                                            0));
                        }
                    }
                }
            }
        });
        view.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
    }

    public void loadHelloUsers() {
        helloUsers = new ArrayList<>();
        allUsers = AccountDao.getInstance().listUsers();
        if (allUsers != null && allUsers.size() > 0) {
            for (HuanXinUser user : allUsers) {
                if (user.getExtendType() == 8 ) {
                    helloUsers.add(user);
                }
            }
            // If no user has extend type 8, the data is cleared and the common empty layout is
            // shown, exactly as when the database returns nothing.
            if (helloUsers != null && helloUsers.size() > 0) {
                adapter.setNewData(helloUsers);
                adapter.loadMoreComplete();
            } else {
                adapter.setNewData((List) null);
                adapter.setEmptyView(R.layout.common_empty);
            }
        } else {
            adapter.setNewData((List) null);
            adapter.setEmptyView(R.layout.common_empty);
        }

        // 通知父元素更新未读消息总数
        view.showUnreadCount(1);
    }


    public void reload() {
        loadHelloUsers();
    }
}
