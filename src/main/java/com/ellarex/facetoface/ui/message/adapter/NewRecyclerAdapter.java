/*
 * Turns three user lists into one flat row list for a RecyclerView. Each setter and clearUsers
 * replaces a list and calls rebuildRows, which lays out titles, the greeters row and users in rows
 * and then refreshes everything. getItemViewType later reads each row's kind back from its Java
 * class. User rows and the greeters row share the item_chat_history layout through UserHolder,
 * while titles are TextViews built in code. selectMode is read at bind and click time, and each
 * user's select flag is stored on the HuanXinUser object itself.
 */
package com.ellarex.facetoface.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.event.UnreadMsgChangedEvent;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.message.HelloPeopleActivity;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list. Anchors see one "greeters" row on top (opens HelloPeopleActivity) and then
 * their other conversations; other users see their private conversations (video invites, private
 * messages) under their own title above the normal ones. In select mode a tap toggles the row's
 * select flag and reports it to the SelectListener instead of opening the chat.
 */
public class NewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids from getItemViewType; only TYPE_TITLE gets a different holder.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_HELLO = 2;
    private static final int TYPE_USER = 3;

    private static final String TITLE_PRIVATE = "私密消息";
    private static final String TITLE_NORMAL = "消息";
    private static final String HELLO_NAME = "打招呼的人";

    /**
     * Used for time formatting, image loading and starting activities.
     */
    private final Context context;
    /**
     * Fixed at construction. When true, the adapter shows greeters and ignores privateUsers; when
     * false, it shows private users and ignores helloUsers.
     */
    private final boolean anchor;
    /**
     * Each list is kept exactly as it is passed in, and rebuildRows reads it in place.
     */
    private List<HuanXinUser> normalUsers = new ArrayList<>();
    private List<HuanXinUser> privateUsers = new ArrayList<>();
    private List<HuanXinUser> helloUsers = new ArrayList<>();
    /**
     * The rows on screen: a title string, the greeters list (one row), or a HuanXinUser.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * May stay null; taps in select mode then still toggle the flag but report nothing.
     */
    private SelectListener listener;
    private boolean selectMode;

    public interface SelectListener {
        void onSelected(String uid);

        void onDeselected(String uid);
    }

    public NewRecyclerAdapter(Context context, boolean anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the select marks. The rows' select flags are kept, since the list screen
     * keeps its own set of selected ids.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // A full refresh makes every bound row re-read selectMode for its mark and its click
        // behaviour.
        notifyDataSetChanged();
    }

    /**
     * Uses new empty lists rather than clear(), so lists that callers passed in earlier are not
     * emptied.
     */
    public void clearUsers() {
        normalUsers = new ArrayList<>();
        privateUsers = new ArrayList<>();
        helloUsers = new ArrayList<>();
        rebuildRows();
    }

    public void setNormalUsers(List<HuanXinUser> users) {
        // null becomes an empty list, so rebuildRows never sees null.
        normalUsers = users == null ? new ArrayList<HuanXinUser>() : users;
        rebuildRows();
    }

    public void setPrivateUsers(List<HuanXinUser> users) {
        privateUsers = users == null ? new ArrayList<HuanXinUser>() : users;
        rebuildRows();
    }

    public void setHelloUsers(List<HuanXinUser> users) {
        helloUsers = users == null ? new ArrayList<HuanXinUser>() : users;
        rebuildRows();
    }

    /**
     * Example: an anchor with 3 greeters and 5 normal users gets [greeters list, 消息, n1..n5],
     * which is 7 rows. A non-anchor with 2 private and 4 normal users gets [私密消息, p1, p2, 消息,
     * n1..n4], which is 8 rows. With no greeters or private users, the normal users come alone
     * with no title.
     */
    private void rebuildRows() {
        rows.clear();
        if (anchor && helloUsers.size() > 0) {
            // The greeters row is marked by the greeters list itself.
            rows.add(helloUsers);
            // The 消息 title only separates the sections, so it is left out when no normal users
            // follow.
            if (normalUsers.size() > 0) {
                rows.add(TITLE_NORMAL);
            }
        }
        if (!anchor && privateUsers.size() > 0) {
            rows.add(TITLE_PRIVATE);
            rows.addAll(privateUsers);
            if (normalUsers.size() > 0) {
                rows.add(TITLE_NORMAL);
            }
        }
        // Normal users always come last, in the order given.
        rows.addAll(normalUsers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // rebuildRows only adds users, Strings and the greeters list, so anything that is neither
        // a user nor a String is the greeters row.
        Object row = rows.get(position);
        if (row instanceof HuanXinUser) {
            return TYPE_USER;
        }
        return row instanceof String ? TYPE_TITLE : TYPE_HELLO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(parent.getContext());
            // This is 8dp in pixels: the title gets 8dp top and bottom and 16dp left and right.
            // For example, at density 2.0 that is 16px and 32px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    parent.getResources().getDisplayMetrics());
            title.setPadding(padding * 2, padding, padding * 2, padding);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setTextColor(Color.parseColor("#999999"));
            title.setBackgroundColor(Color.parseColor("#F5F5F5"));
            // Layout params are set by hand because this view is not inflated against a parent.
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TitleHolder(title);
        }
        // Greeter rows and user rows both use this layout, so both get a UserHolder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_history, parent, false);
        return new UserHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // The holder type identifies titles first. For a UserHolder, the row object then decides
        // between user binding and greeters binding.
        if (holder instanceof TitleHolder) {
            ((TextView) holder.itemView).setText((String) row);
        } else if (row instanceof HuanXinUser) {
            bindUser((UserHolder) holder, (HuanXinUser) row);
        } else {
            bindHello((UserHolder) holder);
        }
    }

    private void bindUser(final UserHolder holder, final HuanXinUser user) {
        loadAvatar(holder.avatar, user.getHxIcon());
        holder.nickname.setText(user.getHxName());
        holder.msg.setText(user.getLastMsg());
        holder.time.setText(formatMsgTime(context, user.getMsgTime()));
        showUnread(holder.unread, user.getMsgNum());
        // Visibility and image are set on every bind because holders are recycled between rows.
        holder.select.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.select.setImageResource(user.isSelect() ? R.drawable.icon_selected : R.drawable.icon_un_selected);
        // A new listener replaces the old one on each bind and captures this user and holder, so a
        // recycled row never acts on its previous user.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    // The flag is stored on the HuanXinUser, so it survives rebinding and mode
                    // changes. Only this row's mark is redrawn; nothing is notified.
                    boolean selected = !user.isSelect();
                    user.setSelect(selected);
                    holder.select.setImageResource(selected ? R.drawable.icon_selected : R.drawable.icon_un_selected);
                    if (listener != null) {
                        if (selected) {
                            listener.onSelected(user.getHxId());
                        } else {
                            listener.onDeselected(user.getHxId());
                        }
                    }
                } else {
                    openChat(user);
                }
            }
        });
    }

    /**
     * The greeters row: the newest greeter's avatar and message, the number of greeters and their
     * unread total.
     */
    private void bindHello(UserHolder holder) {
        // helloUsers has at least one entry here, because rebuildRows only adds this row when the
        // list is non-empty.
        HuanXinUser newest = helloUsers.get(0);
        int unread = 0;
        for (HuanXinUser user : helloUsers) {
            unread += user.getMsgNum();
            // Strict > keeps the first of equal times, and unparsable times count as 0. Example:
            // times 1000, abc and 3000 make the third user the newest.
            if (parseTime(user.getMsgTime()) > parseTime(newest.getMsgTime())) {
                newest = user;
            }
        }
        loadAvatar(holder.avatar, newest.getHxIcon());
        // Example: 4 greeters shows 打招呼的人(4).
        holder.nickname.setText(HELLO_NAME + "(" + helloUsers.size() + ")");
        // A null last message becomes an empty string; without that, concatenation would print the
        // text null.
        holder.msg.setText(newest.getHxName() + ": " + (newest.getLastMsg() == null ? "" : newest.getLastMsg()));
        holder.time.setText(formatMsgTime(context, newest.getMsgTime()));
        // This is the total of every greeter's unread count; for example, 60 + 50 shows 99+.
        showUnread(holder.unread, unread);
        holder.select.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The greeters row cannot be selected, so a tap in select mode does nothing.
                if (!selectMode) {
                    ActivityNavigator.getInstance().startActivity(context, HelloPeopleActivity.class);
                }
            }
        });
    }

    private void openChat(HuanXinUser user) {
        String hxId = user.getHxId();
        // ChatParams needs a numeric user id. An empty or non-numeric hxId opens nothing and marks
        // nothing read.
        if (TextUtils.isEmpty(hxId)) {
            return;
        }
        long userId;
        try {
            userId = Long.parseLong(hxId);
        } catch (NumberFormatException e) {
            return;
        }
        // 更新对方的状态已读, then the unread total on the home tabs
        AccountDao.getInstance().markRead(user, true);
        EventBus.getDefault().post(new UnreadMsgChangedEvent(HyphenateHelper.getInstance().getUnreadMessageCount2()));
        ActivityNavigator.getInstance().startActivityWithParcelable(context, ChatActivity.class,
                new ChatParams(userId, user.getAccount(), user.getHxName(), user.getHxIcon(), 0));
    }

    /**
     * Placeholder and error images each call randomPhotoIcon separately.
     */
    private void loadAvatar(ImageView imageView, String url) {
        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setUrl(url)
                .setPlaceholder(AppUtils.randomPhotoIcon())
                .setError(AppUtils.randomPhotoIcon())
                .setImageView(imageView).build());
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty or non-numeric text, and all of
     * these give 0, which callers treat as no time.
     */
    private static long parseTime(String msgTime) {
        try {
            return Long.parseLong(msgTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * msgTime is the message time in milliseconds as text; it is shown relative to now ("3分钟前").
     * Text that is not a number is shown as it is.
     */
    static String formatMsgTime(Context context, String msgTime) {
        if (TextUtils.isEmpty(msgTime)) {
            return "";
        }
        long time = parseTime(msgTime);
        // Zero and negative values also fall back to the raw text; for example, "0" is shown as 0.
        if (time <= 0) {
            return msgTime;
        }
        // Formatted against the current clock each time the row is bound.
        return DateTimeUtils.formatRelativeTime(context, System.currentTimeMillis(), time);
    }

    /**
     * The unread badge: hidden at 0, "99+" above 99.
     */
    static void showUnread(TextView badge, int count) {
        if (count > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    private static class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for user rows and for the greeters row.
     */
    private static class UserHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView msg;
        final TextView time;
        final TextView unread;
        final ImageView select;

        UserHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.item_chat_history_avatar);
            nickname = (TextView) itemView.findViewById(R.id.item_chat_history_nickname);
            msg = (TextView) itemView.findViewById(R.id.item_chat_history_msg);
            time = (TextView) itemView.findViewById(R.id.item_chat_history_time);
            unread = (TextView) itemView.findViewById(R.id.item_chat_history_unread);
            select = (ImageView) itemView.findViewById(R.id.item_chat_history_select);
        }
    }
}
