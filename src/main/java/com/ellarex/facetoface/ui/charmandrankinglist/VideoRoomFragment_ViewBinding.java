/*
 * Connects a VideoRoomFragment to the views in its layout and later lets go of them. The
 * constructor looks up fifteen views by id under the given root and stores each in a field of the
 * fragment, and unbind sets the same fifteen fields back to null. The constructor must run first,
 * and unbind works at most once because it throws when the target is already cleared.
 */
package com.ellarex.facetoface.ui.charmandrankinglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.playerlibrary.EmptyControlVideo;

public class VideoRoomFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; it stays set until unbind, and null afterwards marks
     * the bindings as cleared.
     */
    private VideoRoomFragment target;

    @UiThread
    public VideoRoomFragment_ViewBinding(VideoRoomFragment target, View source) {
        this.target = target;

        target.player_empty_room = Utils.findRequiredViewAsType(source, R.id.player_empty_room, "field 'player_empty_room'", EmptyControlVideo.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
        target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
        target.ivSendGift = Utils.findRequiredViewAsType(source, R.id.iv_send_gift, "field 'ivSendGift'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.iv_cover_photo = Utils.findRequiredViewAsType(source, R.id.iv_cover_photo, "field 'iv_cover_photo'", ImageView.class);
        target.iv_follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'iv_follow'", ImageView.class);
        target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
        target.ivBgShow = Utils.findRequiredViewAsType(source, R.id.iv_bg_show, "field 'ivBgShow'", ImageView.class);
        target.progressEmpty = Utils.findRequiredViewAsType(source, R.id.progress_empty, "field 'progressEmpty'", ProgressBar.class);
        target.flEmpty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field to a local lets the method clear this.target first and still null the
        // fragment's fields through the copy, so a second call finds null and throws.
        VideoRoomFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here, so the fragment keeps no reference to
        // these views after unbind.
        target.player_empty_room = null;
        target.ivAvatar = null;
        target.rlAvatar = null;
        target.llChat = null;
        target.ivVideo = null;
        target.rlVideo = null;
        target.ivSendGift = null;
        target.tvName = null;
        target.tvAccount = null;
        target.iv_cover_photo = null;
        target.iv_follow = null;
        target.tvChat = null;
        target.ivBgShow = null;
        target.progressEmpty = null;
        target.flEmpty = null;
    }
}
