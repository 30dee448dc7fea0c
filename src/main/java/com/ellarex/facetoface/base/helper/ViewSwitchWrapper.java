/*
 * Swaps a state view into the exact slot of a content view in its parent, keeping the child index
 * and layout params, and later swaps the content back. currentView records what occupies the slot.
 * replace substitutes whatever is there now, so successive states replace each other instead of
 * stacking. restore returns targetView to the same index. showState inflates a fresh state view on
 * every call and passes it to replace.
 */
package com.ellarex.facetoface.base.helper;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 页面内容切换图层：用加载、空、错误等状态视图临时替换内容视图在父布局中的位置，
 * restore 时再把内容视图放回原处。
 */
public class ViewSwitchWrapper {

    // 被替换的内容视图
    private final View targetView;
    // 当前替换上去的状态视图，为 null 时显示的是内容视图
    private View currentView;

    public ViewSwitchWrapper(View targetView) {
        this.targetView = targetView;
    }

    /**
     * 用 view 替换内容视图（或上一次替换上去的状态视图）
     */
    public void replace(View view) {
        // Nothing is swapped when either view is null.
        if (view == null || targetView == null) {
            return;
        }
        View showing = currentView != null ? currentView : targetView;
        ViewGroup parent = (ViewGroup) showing.getParent();
        // If the shown view has no parent, there is no slot to fill and currentView is left as it
        // was.
        if (parent == null) {
            return;
        }
        // A child that already has a parent must be detached first, because addView rejects it
        // otherwise.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int index = parent.indexOfChild(showing);
        // The state view takes the slot's params, so, for example, a weighted child in a
        // LinearLayout keeps its weight.
        ViewGroup.LayoutParams params = showing.getLayoutParams();
        parent.removeViewAt(index);
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        currentView = view;
    }

    /**
     * 恢复显示内容视图
     */
    public void restore() {
        // Nothing to do while the content view is already showing.
        if (currentView == null || targetView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentView.getParent();
        // If the state view has lost its parent, only currentView is cleared and the content is
        // not re-added.
        if (parent != null) {
            int index = parent.indexOfChild(currentView);
            parent.removeViewAt(index);
            // targetView still holds its own layout params after removal, so it returns with its
            // original size.
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            if (params != null) {
                parent.addView(targetView, index, params);
            } else {
                parent.addView(targetView, index);
            }
        }
        currentView = null;
    }

    /**
     * 显示状态视图（加载、空、错误）：由 layoutId 新建，msg 不为空时写入 msgId 文本，listener 设在 clickId 上；
     * show 为 false 时恢复内容视图
     */
    public void showState(boolean show, LayoutInflater inflater, int layoutId, int msgId, String msg,
                          int clickId, View.OnClickListener listener) {
        if (!show) {
            restore();
            return;
        }
        // Inflating without a root drops the layout root's layout_ attributes; replace gives the
        // view the slot's params instead.
        View view = inflater.inflate(layoutId, null);
        // An empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) view.findViewById(msgId)).setText(msg);
        }
        if (listener != null) {
            // When a listener is given, the layout must contain clickId.
            view.findViewById(clickId).setOnClickListener(listener);
        }
        replace(view);
    }
}
