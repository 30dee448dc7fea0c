/*
 * Loads the host's auto-reply data and shows its type2 list through a HelloAdapter on a
 * HelloContract.HelloView. refresh hides the error view and loads. release also clears and drops
 * the adapter and empties the current list first, so the next good response builds a new adapter
 * and hands it to the view. The replies field holds the list from the last response and is shared
 * with the delete listener, which edits it in place and keeps the adapter and the empty state in
 * step.
 */
package com.ellarex.facetoface.ui.auto.presenter;

import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.HostAutoReplyBean;
import com.ellarex.facetoface.data.model.THostAutoReply;
import com.ellarex.facetoface.event.AutoReplyEvent;
import com.ellarex.facetoface.ui.auto.contract.HelloContract;
import com.ellarex.facetoface.ui.auto.adapter.HelloAdapter;
import com.ellarex.facetoface.ui.auto.adapter.ReplyAdapter;
import com.ellarex.library.util.UiUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HelloListPresenter {
    private HelloContract.HelloView view;
    private HelloAdapter adapter;
    private Context context;
    /**
     * Points at the list returned by getType2Reply itself, so removing or clearing items here
     * changes that list.
     */
    private List<THostAutoReply> replies;

    public HelloListPresenter(HelloContract.HelloView view) {
        this.view = view;
        context = view.getContext();
    }

    /**
     * Builds and attaches the adapter only when none exists, but sets a new delete listener on
     * every call.
     */
    public void setupAdapter() {
        if (adapter == null) {
            adapter = new HelloAdapter(context, R.layout.reply_list_item);
            view.setAdapter(adapter);
        }
        adapter.setListener(new ReplyAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                if (replies != null && replies.size() > 0) {
                    // Example: with three replies, deleting position 1 leaves two, the adapter is
                    // refilled with them and a success toast is shown. Deleting the only reply
                    // brings the size to 0, which clears the adapter and shows the empty panel.
                    replies.remove(position);
                    // 列表更新
                    EventBus.getDefault().post(new AutoReplyEvent());
                    adapter.notifyItemRemoved(position);
                    if (replies.size() == 0) {
                        adapter.clear();
                        view.showEmpty(true, null);
                    } else {
                        adapter.replaceAll(replies);
                        view.onDeleteSuccess(position);

                    }
                } else {
                    view.showEmpty(true, null
                    );
                }
            }
        });
    }

    public void refresh() {
        view.showNetError(false, null);
        loadReplies();
    }

    public void release() {
        if (adapter != null) {
            adapter.clear();
            // With the adapter nulled, the next setupAdapter creates a new one and attaches it to
            // the view.
            adapter = null;
        }
        if (replies != null && replies.size() > 0) {
            replies.clear();
        }
        loadReplies();
    }


    // load auto replies
    private void loadReplies() {
        ApolloApi.loadAutoReply(new ResultListener<HostAutoReplyBean>() {
            @Override
            public void onResult(HostAutoReplyBean data, boolean isNetError) {
                // The spinner is stopped one second later, whatever the outcome.
                view.stopRefresh(1);
                // A network error, or an empty type2 list, goes straight to the empty state
                // with no list shown.
                if (isNetError || (data != null && data.getType2Reply().size() == 0)) {
                    view.showEmpty(true, null);
                    return;
                }
                // A null response without a network error changes nothing beyond stopping the
                // spinner.
                if (data != null) {
                    view.hideEmpty(true);
                    replies = data.getType2Reply();

                    // The adapter is created only when the list has items.
                    if (!UiUtils.isListEmpty(replies)) {
                        setupAdapter();
                        adapter.replaceAll(replies);
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {
                view.stopRefresh(1);
                // After a network error a string result only ends the refresh; the error view is
                // shown only for other failures.
                if (isNetError)
                    return;
                view.showNetError(true, result);
            }
        });
    }


}
