/*
 * Attaches a MakeFreeVideoActivity to its layout. It looks up twelve views under a source view and
 * writes each into the matching activity field, including the local SurfaceView, the full-screen
 * video view and the chat list. unbind reverses this by setting the same twelve fields back to
 * null. The activity depends on these fields being filled before its init and listener methods use
 * them; unbind works once and throws on a repeated call.
 */
package com.ellarex.facetoface.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.customload.FullScreenVideoView;

public class MakeFreeVideoActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; it becomes null after unbind, which marks the binding as cleared.
   */
  private MakeFreeVideoActivity target;

  /**
   * Must be called on the UI thread, with the root of the inflated layout as source.
   */
  @UiThread
  public MakeFreeVideoActivity_ViewBinding(MakeFreeVideoActivity target, View source) {
    this.target = target;

    // Each call throws if the id is absent under source or the view is not of the stated class;
    // the quoted field name appears in that error.
    target.mroot = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_rl_root, "field 'mroot'", RelativeLayout.class);
    target.video_local = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_surfaceview, "field 'video_local'", SurfaceView.class);
    target.iv_switch = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_iv_switch, "field 'iv_switch'", ImageView.class);
    target.iv_exit = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_iv_exit, "field 'iv_exit'", ImageView.class);
    target.iv_msg = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_iv_msg, "field 'iv_msg'", ImageView.class);
    target.iv_close_video = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_iv_close_voice, "field 'iv_close_video'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_videoview, "field 'videoView'", FullScreenVideoView.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_btn_send, "field 'btn_send'", Button.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_et_input, "field 'et_content'", EditText.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_chat_list, "field 'recyclerview'", RecyclerView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.make_free_video_activity_tv_video_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeFreeVideoActivity target = this.target;
    // A repeated unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Covers the same twelve fields as the constructor, so every bound view reference is released.
    target.mroot = null;
    target.video_local = null;
    target.iv_switch = null;
    target.iv_exit = null;
    target.iv_msg = null;
    target.iv_close_video = null;
    target.videoView = null;
    target.btn_send = null;
    target.et_content = null;
    target.rl_bottom = null;
    target.recyclerview = null;
    target.tv_time = null;
  }
}
