/*
 * Attaches VideoMessageActivity's nine view fields to the layout by id in the constructor, and
 * sets them to null in unbind. The field names differ from those in the invite bindings, but the
 * ids are the same, so one layout serves all of them.
 */
package com.ellarex.facetoface.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class VideoMessageActivity_ViewBinding implements Unbinder {
  private VideoMessageActivity target;

  @UiThread
  public VideoMessageActivity_ViewBinding(VideoMessageActivity target, View source) {
    this.target = target;

    // Each typed lookup throws, naming the field, if the id is missing or the view has another
    // class.
    target.videoInvitePreview = Utils.findRequiredViewAsType(source, R.id.video_invite_preview, "field 'videoInvitePreview'", SurfaceView.class);
    target.videoInviteAvatarBig = Utils.findRequiredViewAsType(source, R.id.video_invite_avatar_big, "field 'videoInviteAvatarBig'", ImageView.class);
    // The mask is a plain View, so only its presence is checked.
    target.videoInviteMask = Utils.findRequiredView(source, R.id.video_invite_mask, "field 'videoInviteMask'");
    target.videoInviteAvatar = Utils.findRequiredViewAsType(source, R.id.video_invite_avatar, "field 'videoInviteAvatar'", ImageView.class);
    target.videoInviteNickname = Utils.findRequiredViewAsType(source, R.id.video_invite_nickname, "field 'videoInviteNickname'", TextView.class);
    target.videoInviteTip = Utils.findRequiredViewAsType(source, R.id.video_invite_tip, "field 'videoInviteTip'", TextView.class);
    target.videoReject = Utils.findRequiredViewAsType(source, R.id.video_reject, "field 'videoReject'", TextView.class);
    target.videoCancel = Utils.findRequiredViewAsType(source, R.id.video_cancel, "field 'videoCancel'", TextView.class);
    target.videoAccept = Utils.findRequiredViewAsType(source, R.id.video_accept, "field 'videoAccept'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMessageActivity target = this.target;
    // A second unbind throws, because the first call cleared target before setting the fields to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoInvitePreview = null;
    target.videoInviteAvatarBig = null;
    target.videoInviteMask = null;
    target.videoInviteAvatar = null;
    target.videoInviteNickname = null;
    target.videoInviteTip = null;
    target.videoReject = null;
    target.videoCancel = null;
    target.videoAccept = null;
  }
}
