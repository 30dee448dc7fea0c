/*
 * Connects the video player layout to the view fields of VideoPlayerActivity, and clears them
 * again on unbind. The constructor looks up each id inside source, checks its type and assigns it
 * to the activity field. unbind() sets the same 14 fields back to null and refuses a second call.
 */
package com.ellarex.facetoface.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until the first unbind(), which uses null to detect that it has
   * already run.
   */
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    // These fields must already be assigned before the activity's initListeners and initData use
    // them, for example rl_back and iv_play.
    target.chatActivityIvBack = Utils.findRequiredViewAsType(source, R.id.chat_activity_iv_back, "field 'chatActivityIvBack'", ImageView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.chat_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.chat_activity_tv_nickname, "field 'tv_title'", TextView.class);
    target.rl_set = Utils.findRequiredViewAsType(source, R.id.chat_activity_rl_set, "field 'rl_set'", RelativeLayout.class);
    target.chatActivityToobarRl = Utils.findRequiredViewAsType(source, R.id.chat_activity_toobar_rl, "field 'chatActivityToobarRl'", RelativeLayout.class);
    target.iv_picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'iv_picture'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.ll_photo = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'll_photo'", LinearLayout.class);
    target.ll_play = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'll_play'", LinearLayout.class);
    // Bound as a SurfaceView, and the activity takes its SurfaceHolder from this view in initData.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surfaceView'", SurfaceView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // Calling unbind() a second time throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a later call to unbind() fails even if the nulling below is
    // interrupted.
    this.target = null;

    // Nulling the views drops the activity's references to its layout. Code that runs later, such
    // as player callbacks that touch tv_loading, would then find null.
    target.chatActivityIvBack = null;
    target.rl_back = null;
    target.tv_title = null;
    target.rl_set = null;
    target.chatActivityToobarRl = null;
    target.iv_picture = null;
    target.tv_content = null;
    target.ll_photo = null;
    target.ll_play = null;
    target.surfaceView = null;
    target.iv_play = null;
    target.rl_video = null;
    target.tv_time = null;
    target.tv_loading = null;
  }
}
