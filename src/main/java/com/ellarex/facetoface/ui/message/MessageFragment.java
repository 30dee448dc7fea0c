/*
 * Shows the chat conversation list and an edit mode in which rows can be selected, deleted or
 * marked read. initViews creates the presenter; initData then attaches a selection listener to the
 * adapter field, which is assigned only in setAdapter, so the adapter must be set before initData
 * runs. Every selection change goes through selectedIds and then updateDeleteButton. Deleting or
 * marking read posts an UnreadMsgChangedEvent with the new unread total and reloads the list
 * through the handler. An arriving message also reloads through the handler, while UnReadMsgEvent
 * only flags a rebuild for the next time the fragment is shown.
 */
package com.ellarex.facetoface.ui.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.event.MessageArrive;
import com.ellarex.facetoface.event.UnReadMsgEvent;
import com.ellarex.facetoface.event.UnreadMsgChangedEvent;
import com.ellarex.facetoface.ui.message.adapter.NewRecyclerAdapter;
import com.ellarex.facetoface.ui.message.contract.NewMessageContract;
import com.ellarex.facetoface.ui.message.presenter.ConversationListPresenter;
import com.ellarex.library.util.ActivityNavigator;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends BaseFragment implements View.OnClickListener, NewMessageContract.NewMessageView {
    @BindView(R.id.chat_history_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_read)
    TextView tv_read;
    @BindView(R.id.ll_delete_read)
    LinearLayout ll_delete_read;
    @BindView(R.id.tv_call_history)
    TextView tv_call_history;

    private ConversationListPresenter presenter;
    NewRecyclerAdapter adapter;
    private boolean allSelected;
    /**
     * Hyphenate ids of the rows selected in edit mode; being a set, a row reported as selected
     * twice is counted once, which keeps the size comparisons against the list length meaningful.
     */
    private Set<String> selectedIds = new ArraySet<>();
    /**
     * Set by UnReadMsgEvent and consumed in onHiddenChanged, so the adapter is rebuilt only once,
     * when the fragment next becomes visible.
     */
    private boolean needsRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected View getRootView() {
        return mRecyclerView;
    }

    @Override
    protected void setParams(Parcelable parcelable) {
    }

    @Override
    protected void initViews() {
        final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        // The presenter is built here and first used in initData and initListeners, so this must
        // run before those two steps.
        presenter = new ConversationListPresenter(this);
        presenter.initAdapter();
    }

    // Any message posted here reloads the conversation list
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            presenter.refresh();
        }
    };

    @Override
    protected void initData() {
        tv_edit.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_read.setOnClickListener(this);
        tv_call_history.setOnClickListener(this);
        // The adapter reports each row tick and untick here; both paths keep selectedIds, the
        // delete button and the select-all label in step.
        adapter.setListener(new NewRecyclerAdapter.SelectListener() {
            @Override
            public void onSelected(String uid) {
                selectedIds.add(uid);
                updateDeleteButton();
                // The label flips only once the selection covers every listed user, e.g. the fifth
                // tick in a list of five.
                if (selectedIds.size() == presenter.getHxUsers().size()) {
                    tv_select_all.setText(getString(R.string.cancel_all));
                }
            }

            @Override
            public void onDeselected(String uid) {
                // An untick for an id not in the set changes nothing, so the button and label are
                // left as they are.
                if (selectedIds.contains(uid)) {
                    selectedIds.remove(uid);
                    updateDeleteButton();
                    if (tv_select_all.getText().toString().trim().equals(getString(R.string.cancel_all))) {
                        tv_select_all.setText(getString(R.string.select_all));
                    }
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                if (adapter != null) {
                    List<HuanXinUser> hxUsers = presenter.getHxUsers();
                    // Select-all does nothing for a null list or a list of zero or one entries.
                    if (hxUsers != null && hxUsers.size() > 1) {
                        // Select-all counts as complete when the selection is one short of the
                        // list, matching the branch below that skips the id "10000". E.g. four
                        // users: a select-all press adds three ids, so the next press sees 3 == 4
                        // - 1 and clears them.
                        if (selectedIds.size() == hxUsers.size() - 1) {
                            allSelected = true;
                        } else {
                            allSelected = false;
                        }
                        if (allSelected) {
                            // Clears the select flag on every user model and drops each id from
                            // the set, then resets the label.
                            for (HuanXinUser hxUser : hxUsers) {
                                hxUser.setSelect(false);
                                if (selectedIds.contains(hxUser.getHxId()))
                                    selectedIds.remove(hxUser.getHxId());
                            }
                            tv_select_all.setText(getString(R.string.select_all));

                        } else {
                            for (HuanXinUser hxUser : hxUsers) {
                                if (hxUser.getHxId().equals("10000")) continue;
                                hxUser.setSelect(true);
                                selectedIds.add(hxUser.getHxId());
                            }
                            tv_select_all.setText(getString(R.string.cancel_all));
                        }
                        // The select flags were changed on the model objects directly, so the
                        // whole list is redrawn to show them.
                        adapter.notifyDataSetChanged();
                        updateDeleteButton();
                    }
                }
                break;
            case R.id.tv_edit:
                // The visibility of the delete/read bar is the only record of edit mode; this
                // branch flips that bar, the select-all label and the adapter's checkbox mode
                // together.
                if (ll_delete_read.getVisibility() == View.VISIBLE) {
                    tv_edit.setText(context.getString(R.string.edit));
                    ll_delete_read.setVisibility(View.GONE);
                    tv_select_all.setVisibility(View.GONE);
                    if (adapter != null) adapter.setSelectMode(false);
                } else {
                    tv_edit.setText(context.getString(R.string.cancel));
                    ll_delete_read.setVisibility(View.VISIBLE);
                    tv_select_all.setVisibility(View.VISIBLE);
                    if (adapter != null) adapter.setSelectMode(true);
                }
                break;
            case R.id.tv_delete:
                if (selectedIds != null) {

                    // Each selected id is looked up, its chat conversation deleted, its unread
                    // count cleared and its local record removed. An exception for one id is
                    // printed and the loop goes on to the next.
                    for (String id : selectedIds) {
                        try {
                            HuanXinUser user = AccountDao.getInstance().findUser(id);
                            HyphenateHelper.getInstance().deleteConversation2(user.getAccount());
                            AccountDao.getInstance().clearUnread(user);
                            AccountDao.getInstance().deleteUser(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The total is read after all deletions so listeners receive the count without
                    // the removed conversations.
                    EventBus.getDefault().post(new UnreadMsgChangedEvent(HyphenateHelper.getInstance().getUnreadMessageCount2()));
                    selectedIds.clear();
                    updateDeleteButton();
                    // handleMessage ignores the code, so any value triggers a list reload.
                    handler.sendEmptyMessage(2);
                }
                break;
            case R.id.tv_read:
                if (adapter != null) {
                    List<HuanXinUser> hxUsers = presenter.getHxUsers();
                    // This return leaves onClick entirely, so an empty list posts no event and
                    // keeps the selection.
                    if (hxUsers == null || hxUsers.size() == 0) return;
                    else {
                        // Marks every listed conversation read, not only the selected ones, in the
                        // local list and in the chat SDK, so the unread total posted below agrees.
                        for (HuanXinUser user : hxUsers) {
                            AccountDao.getInstance().clearUnread(user);
                            HyphenateHelper.getInstance().markConversationRead(user.getAccount());
                        }
                        EventBus.getDefault().post(new UnreadMsgChangedEvent(HyphenateHelper.getInstance().getUnreadMessageCount2()));
                        selectedIds.clear();
                        updateDeleteButton();
                        handler.sendEmptyMessage(2);
                    }
                }
                break;
            case R.id.tv_call_history:
                ActivityNavigator.getInstance().startActivity(context, VideoHistoryActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoadResult(boolean hasError, String msg) {
        // A failed or empty load shows the empty view, whose click runs a fresh reload.
        super.showEmpty(hasError, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload the data
                presenter.refresh();
            }
        });
    }

    @Override
    public void setAdapter(NewRecyclerAdapter adapter) {
        this.adapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
        // Every resume reloads the list. In edit mode it also resets the select-all label and
        // clears any selection, then updates the delete button.
        if (ll_delete_read.getVisibility() == View.VISIBLE) {
            tv_select_all.setText(getString(R.string.select_all));
            if (selectedIds != null && selectedIds.size() != 0) {
                selectedIds.clear();
                updateDeleteButton();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again does nothing unless an unread event arrived while it was
        // hidden. In that case the adapter is rebuilt before the reload.
        if (!hidden && needsRefresh) {
            needsRefresh = false;
            presenter.initAdapter();
            presenter.refresh();
        }
    }

    @Subscribe
    public void onEvent(UnReadMsgEvent event) {
        needsRefresh = true;
    }

    @Subscribe
    public void onEvent(MessageArrive event) {
        // The event only queues a message, so the reload runs from the handler rather than inside
        // the event callback.
        handler.sendEmptyMessage(1);
    }

    /**
     * Delete is clickable and coloured as active only while at least one row is selected.
     * Otherwise it is disabled and greyed.
     */
    private void updateDeleteButton() {
        if (selectedIds.size() != 0) {
            tv_delete.setClickable(true);
            tv_delete.setBackgroundResource(R.color.main_color);
        } else {
            tv_delete.setClickable(false);
            tv_delete.setBackgroundResource(R.color.bg_text_d4);
        }
    }

}
