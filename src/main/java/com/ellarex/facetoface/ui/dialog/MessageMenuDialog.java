/*
 * Pops a bubble-style menu with withdraw, delete, cancel and copy entries, inflated from
 * dialog_msg_withdraw. Every entry reports a click by passing the entry's displayed text to one
 * listener. The dialog itself does not dismiss or act on any entry.
 */
package com.ellarex.facetoface.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.xujiaji.happybubble.BubbleDialog;

public class MessageMenuDialog extends BubbleDialog implements View.OnClickListener {
    private OnMenuItemClickListener listener;
    private MenuViewHolder views;

    /**
     * The BubbleDialog superclass is configured before the content view is inflated and handed to
     * it. The four buttons are wired to this same click handler afterwards.
     */
    public MessageMenuDialog(Context context) {
        super(context);
        this.a(true);
        this.a();
        this.a(BubbleDialog.Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_withdraw, null);
        views = new MenuViewHolder(view);
        b(view);

        views.withdrawButton.setOnClickListener(this);
        views.deleteButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
        views.copyButton.setOnClickListener(this);
    }

    /**
     * The cast to TextView holds because only the four TextView entries register this handler. The
     * listener tells entries apart by their visible label text. With no listener set, clicks do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onMenuItemClick(((TextView) v).getText().toString());
        }
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(String text);
    }

    /**
     * Looks up the four entry views once so the constructor can register them.
     */
    private static class MenuViewHolder {
        TextView withdrawButton;
        TextView deleteButton;
        TextView cancelButton;
        TextView copyButton;

        public MenuViewHolder(View view) {
            withdrawButton = (TextView) view.findViewById(R.id.btn_withdraw);
            deleteButton = (TextView) view.findViewById(R.id.btn_delete);
            cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
            copyButton = (TextView) view.findViewById(R.id.btn_copy);
        }
    }
}
