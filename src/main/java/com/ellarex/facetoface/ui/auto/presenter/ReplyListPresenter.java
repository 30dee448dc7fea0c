/*
 * Loads the host's auto-reply data and shows its type1 list in a ReplyAdapter on a
 * ReplyContract.ReplyView. refresh hides the error view and then loads. release clears and drops
 * the adapter and empties the current list before loading, so a successful response builds a new
 * adapter and passes it to the view. The delete listener shares the replies field and keeps the
 * adapter, the empty panel and the success toast in step with it.
 */
package com.ellarex.facetoface.ui.auto.presenter;

import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.HostAutoReplyBean;
import com.ellarex.facetoface.data.model.THostAutoReply;
import com.ellarex.facetoface.event.AutoReplyEvent;
import com.ellarex.facetoface.ui.auto.contract.ReplyContract;
import com.ellarex.facetoface.ui.auto.adapter.ReplyAdapter;
import com.ellarex.library.util.UiUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReplyListPresenter {
    private ReplyContract.ReplyView view;
    private ReplyAdapter adapter;
    private Context context;
    /**
     * The list returned by getType1Reply itself, so deletes and release change that list directly.
     */
    private List<THostAutoReply> replies;

    public ReplyListPresenter(ReplyContract.ReplyView view) {
        this.view = view;
        context = view.getContext();
    }

    /**
     * The adapter is created and attached only once per release cycle, while the delete listener
     * is set again on each call.
     */
    public void setupAdapter() {
        if (adapter == null) {
            adapter = new ReplyAdapter(context, R.layout.reply_list_item);
            view.setAdapter(adapter);
        }
        adapter.setListener(new ReplyAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                if (replies != null && replies.size() > 0) {
                    // Example: after deleting position 0 of two replies, one remains and the
                    // adapter is refilled with it. Deleting that last one brings the size to 0, so
                    // the adapter is cleared and the empty panel is shown.
                    replies.remove(position);
                    // 列表更新
                    EventBus.getDefault().post(new AutoReplyEvent());
                    adapter.notifyItemRemoved(position);
                    if (replies.size() == 0) {
                        adapter.clear();
                        view.showEmpty(true,null);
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
            // The next setupAdapter sees null, so it builds a new adapter and attaches it.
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
                // The presenter always asks the view to end the spinner one second after a
                // response.
                view.stopRefresh(1);
                // A network error, or an empty type1 list, goes straight to the empty state.
                if (isNetError || (data != null && data.getType1Reply().size() == 0)) {
                    view.showEmpty(true, null);
                    return;
                }
                // Reached only when there was no network error and the type1 list was not empty. A
                // null response without an error does nothing further.
                if (data != null) {
                    view.hideEmpty(true);
                    replies = data.getType1Reply();

                    if (!UiUtils.isListEmpty(replies)) {
                        setupAdapter();
                        adapter.replaceAll(replies);
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {
                view.stopRefresh(1);
                // A network error only ends the refresh; any other string result is shown as the
                // error view's message.
                if (isNetError)
                    return;
                view.showNetError(true, result);
            }
        });
    }


}
