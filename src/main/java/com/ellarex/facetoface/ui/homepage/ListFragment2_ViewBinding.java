/*
 * Connects ListFragment2's annotated view fields to the inflated layout and later disconnects
 * them. The constructor looks each field up by id with a required, type-checked lookup, and unbind
 * sets the same fields back to null, after which a second unbind throws.
 */
package com.ellarex.facetoface.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.customload.SwipeFlingAdapterView;

public class ListFragment2_ViewBinding implements Unbinder {
    private ListFragment2 target;

    @UiThread
    public ListFragment2_ViewBinding(ListFragment2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another type, so the layout must contain all six ids.
        target.frame = Utils.findRequiredViewAsType(source, R.id.list_frament_frame, "field 'frame'", SwipeFlingAdapterView.class);
        target.ll_frame_item = Utils.findRequiredViewAsType(source, R.id.list_fragment_item_ll, "field 'll_frame_item'", LinearLayout.class);
        target.iv_big_say_hello = Utils.findRequiredViewAsType(source, R.id.list_fragment_iv_big_sayhello, "field 'iv_big_say_hello'", ImageView.class);
        target.itemIv = Utils.findRequiredViewAsType(source, R.id.list_fragment_item_iv, "field 'itemIv'", ImageView.class);
        target.iv_big_dislike = Utils.findRequiredViewAsType(source, R.id.list_fragment_iv_big_dislike, "field 'iv_big_dislike'", ImageView.class);
        target.listFragmentItemIv = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'listFragmentItemIv'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListFragment2 target = this.target;
        // Reading target and then nulling it makes unbind one-shot: a second call finds null and
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frame = null;
        target.ll_frame_item = null;
        target.iv_big_say_hello = null;
        target.itemIv = null;
        target.iv_big_dislike = null;
        target.listFragmentItemIv = null;
    }
}
