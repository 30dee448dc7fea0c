/*
 * Shows a message with a single close button, and the close button does nothing but dismiss. The
 * message is held in a field and shown only when it is non-empty; otherwise the layout's own text
 * stays.
 */
package com.ellarex.facetoface.ui.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.library.dialog.BaseDialogFragment;

public class FindPasswordDialog extends BaseDialogFragment {
    private String message;

    /**
     * Private, so callers go through show3, which shows the dialog under the tag "find_password";
     * the message is set on a field rather than in arguments.
     */
    private static FindPasswordDialog newInstance(String message) {
        FindPasswordDialog dialog = new FindPasswordDialog();

        dialog.message = message;

        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_find_password;
    }

    @Override
    protected void initViews(View view) {
        TextView descView = (TextView) view.findViewById(R.id.dialog_find_pwd_message);

        if(!TextUtils.isEmpty(message)) {
            descView.setText(message);
        }

        ((Button) view.findViewById(R.id.dialog_find_pwd_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static void show3(String message,FragmentManager fragmentManager) {
        FindPasswordDialog dialog = FindPasswordDialog.newInstance(message);
        dialog.show(fragmentManager, "find_password");
    }
}
