/*
 * Does the same job for VideoInviteActivity. The constructor fills nine view fields from source by
 * id and unbind clears them, using the same ids as the VideoInviteActivity2 binding.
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

public class VideoInviteActivity_ViewBinding implements Unbinder {
  private VideoInviteActivity target;

  @UiThread
  public VideoInviteActivity_ViewBinding(VideoInviteActivity target, View source) {
    this.target = target;

    // Typed lookups throw, naming the field, when an id is absent or belongs to another view
    // class, so the layout passed as source must provide every id.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.video_invite_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.video_invite_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvVideoTip = Utils.findRequiredViewAsType(source, R.id.video_invite_tip, "field 'mTvVideoTip'", TextView.class);
    target.mTvVideoCancel = Utils.findRequiredViewAsType(source, R.id.video_cancel, "field 'mTvVideoCancel'", TextView.class);
    target.mTvVideoReject = Utils.findRequiredViewAsType(source, R.id.video_reject, "field 'mTvVideoReject'", TextView.class);
    target.mTvVideoAccept = Utils.findRequiredViewAsType(source, R.id.video_accept, "field 'mTvVideoAccept'", TextView.class);
    target.mIvAvatarBig = Utils.findRequiredViewAsType(source, R.id.video_invite_avatar_big, "field 'mIvAvatarBig'", ImageView.class);
    // This field is a plain View, so only its presence is checked.
    target.mMaskView = Utils.findRequiredView(source, R.id.video_invite_mask, "field 'mMaskView'");
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.video_invite_preview, "field 'mSurfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoInviteActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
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
