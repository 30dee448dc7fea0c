/*
 * Connects VideoInviteActivity2's view fields to the inflated layout. The constructor looks up
 * each id in source and assigns the matching field, and unbind sets them all to null so the
 * activity no longer holds its views.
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

public class VideoInviteActivity2_ViewBinding implements Unbinder {
  private VideoInviteActivity2 target;

  @UiThread
  public VideoInviteActivity2_ViewBinding(VideoInviteActivity2 target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another class, so the layout must contain all nine ids.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.video_invite_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.video_invite_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvVideoTip = Utils.findRequiredViewAsType(source, R.id.video_invite_tip, "field 'mTvVideoTip'", TextView.class);
    target.mTvVideoCancel = Utils.findRequiredViewAsType(source, R.id.video_cancel, "field 'mTvVideoCancel'", TextView.class);
    target.mTvVideoReject = Utils.findRequiredViewAsType(source, R.id.video_reject, "field 'mTvVideoReject'", TextView.class);
    target.mTvVideoAccept = Utils.findRequiredViewAsType(source, R.id.video_accept, "field 'mTvVideoAccept'", TextView.class);
    target.mIvAvatarBig = Utils.findRequiredViewAsType(source, R.id.video_invite_avatar_big, "field 'mIvAvatarBig'", ImageView.class);
    // The mask field is a plain View, so only its presence is checked, not its class.
    target.mMaskView = Utils.findRequiredView(source, R.id.video_invite_mask, "field 'mMaskView'");
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.video_invite_preview, "field 'mSurfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoInviteActivity2 target = this.target;
    // Unbinding twice throws: target is cleared on the first call, so any later call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvVideoTip = null;
    target.mTvVideoCancel = null;
    target.mTvVideoReject = null;
    target.mTvVideoAccept = null;
    target.mIvAvatarBig = null;
    target.mMaskView = null;
    target.mSurfaceView = null;
  }
}
