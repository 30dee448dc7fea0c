package com.ellarex.library.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Dialog without a title bar whose content is the subclass's layout. The texts a subclass shows
 * (title, message, button labels) and whether the dialog can be cancelled travel in the
 * arguments bundle made by createArguments.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * These keys are package-visible so AlertDialog, which is not a subclass, reads the same
     * arguments.
     */
    static final String KEY_TITLE = "base_dialog_title";
    static final String KEY_MESSAGE = "base_dialog_message";
    static final String KEY_POSITIVE = "base_dialog_positive";
    static final String KEY_NEGATIVE = "base_dialog_negative";
    static final String KEY_CANCELABLE = "base_dialog_cancelable";

    /**
     * Share of the screen width the dialog window takes.
     */
    private static final float WIDTH_RATIO = 0.85f;

    /**
     * Null texts are stored as null and read back as null by the getters below.
     */
    protected static Bundle createArguments(String title, String message, String positiveText,
                                            String negativeText, boolean cancelable) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_POSITIVE, positiveText);
        bundle.putString(KEY_NEGATIVE, negativeText);
        bundle.putBoolean(KEY_CANCELABLE, cancelable);
        return bundle;
    }

    /**
     * The content layout; 0 gives an empty content view.
     */
    protected abstract int getLayoutId();

    /**
     * Called once the content view exists, to find and fill its views.
     */
    protected abstract void initViews(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built. A theme of 0 keeps the default theme for
        // the style.
        setStyle(STYLE_NO_TITLE, 0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key counts as cancelable.
            setCancelable(arguments.getBoolean(KEY_CANCELABLE, true));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A plain FrameLayout stands in when there is no layout, so initViews always gets a view.
        View view = layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the width follows the current screen width, e.g. after a
        // rotation.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The layout draws its own background; the window only sizes and places it.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // E.g. a screen 1080 pixels wide gives a dialog 918 pixels wide. The height wraps
                // the content.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO);
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    protected String getDialogTitle() {
        return getArgument(KEY_TITLE);
    }

    protected String getDialogMessage() {
        return getArgument(KEY_MESSAGE);
    }

    protected String getPositiveText() {
        return getArgument(KEY_POSITIVE);
    }

    protected String getNegativeText() {
        return getArgument(KEY_NEGATIVE);
    }

    private String getArgument(String key) {
        Bundle arguments = getArguments();
        // Null when no arguments were set, and null for a key that was never stored.
        return arguments == null ? null : arguments.getString(key);
    }
}
