/*
 * Keeps one app-wide spinner reachable through the static instance field, which hide uses to close
 * it. showDialog hides any current dialog, then adds a new fragment through a transaction that
 * runs later. So hide either dismisses an added fragment at once or sets dismissPending for
 * onResume to act on. When the activity is recreated, onDestroy leaves the field on the old
 * fragment and the restored one takes it over in onCreate.
 */
package com.ellarex.library.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The one app-wide "please wait" spinner. show puts it up (replacing one already showing) and
 * hide takes it down; hide may come before the dialog has actually appeared.
 */
public class LoadingDialog extends DialogFragment {

    private static final String TAG = "loading_dialog";

    /**
     * The dialog hide will close; null after hide and before any show.
     */
    private static LoadingDialog instance;

    /**
     * hide came before the dialog was added; it closes as soon as it starts.
     */
    private boolean dismissPending;

    public static void show(FragmentManager manager) {
        showDialog(manager, true);
    }

    /**
     * As show, but the back key does not close it.
     */
    public static void showNonCancelable(FragmentManager manager) {
        showDialog(manager, false);
    }

    public static void hide() {
        if (instance != null) {
            LoadingDialog dialog = instance;
            // Cleared first, so a later hide does nothing to a dialog that is already closing.
            instance = null;
            // False while the add transaction from showDialog has not run yet, because committed
            // transactions are carried out later.
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.dismissPending = true;
            }
        }
    }

    private static void showDialog(FragmentManager manager, boolean cancelable) {
        if (manager == null) {
            return;
        }
        // Only the newest dialog stays referenced; the previous one is closed or marked to close.
        hide();
        LoadingDialog dialog = new LoadingDialog();
        dialog.setCancelable(cancelable);
        instance = dialog;
        manager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            // Restored by the framework: if hide cleared the reference meanwhile, or the static
            // field was lost with the process, nothing would close this dialog, so it closes
            // itself on resume.
            if (instance == null) {
                dismissPending = true;
            } else {
                // Replaces the reference to the destroyed fragment that onDestroy kept.
                instance = this;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // An 80dp box with 20dp padding leaves the spinner 40dp square; at density 2 that is 160 -
        // 2 * 40 = 80px.
        int size = dp(80);
        int padding = dp(20);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#99000000"));
        background.setCornerRadius(dp(8));
        root.setBackground(background);
        root.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new FrameLayout.LayoutParams(size - 2 * padding, size - 2 * padding, Gravity.CENTER));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            Window window = getDialog().getWindow();
            if (window != null) {
                // Only the rounded dark box shows, and the screen behind is not dimmed.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(0f);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dismissPending) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept during a configuration change so the recreated fragment can take it over in
        // onCreate; a null activity counts as not changing.
        if (instance == this && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            instance = null;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
