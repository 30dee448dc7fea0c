/*
 * Binds the thirteen @BindView fields of VideoShowActivity to views inside the given root and
 * clears them again on unbind. The constructor looks up each view by id and checks its type.
 * Utils.findRequiredViewAsType throws, naming the field, when a view is missing or of another
 * class, so the layout and the field types must match.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.PlayView;

public class VideoShowActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private VideoShowActivity target;

  @UiThread
  public VideoShowActivity_ViewBinding(VideoShowActivity target, View source) {
    this.target = target;

    // The lookups do not depend on each other, so their order does not matter.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.rl_sound = Utils.findRequiredViewAsType(source, R.id.rl_sound, "field 'rl_sound'", RelativeLayout.class);
    target.rl_video_show_commit = Utils.findRequiredViewAsType(source, R.id.rl_video_show_commit, "field 'rl_video_show_commit'", RelativeLayout.class);
    target.playView = Utils.findRequiredViewAsType(source, R.id.playview, "field 'playView'", PlayView.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.iv_re_record = Utils.findRequiredViewAsType(source, R.id.iv_re_record, "field 'iv_re_record'", ImageView.class);
    target.rl_playView = Utils.findRequiredViewAsType(source, R.id.rl_playview, "field 'rl_playView'", RelativeLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.iv_reply_sound = Utils.findRequiredViewAsType(source, R.id.iv_reply_sound, "field 'iv_reply_sound'", ImageView.class);
    target.rl_voice = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'rl_voice'", RelativeLayout.class);
    target.tv_reply_sound = Utils.findRequiredViewAsType(source, R.id.tv_reply_sound, "field 'tv_reply_sound'", TextView.class);
    target.et_ownwords = Utils.findRequiredViewAsType(source, R.id.et_ownwords, "field 'et_ownwords'", EditText.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoShowActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference after unbind means any later use of these fields throws a
    // NullPointerException.
    target.mLlRoot = null;
    target.rl_sound = null;
    target.rl_video_show_commit = null;
    target.playView = null;
    target.iv_record = null;
    target.iv_re_record = null;
    target.rl_playView = null;
    target.rl_back = null;
    target.iv_reply_sound = null;
    target.rl_voice = null;
    target.tv_reply_sound = null;
    target.et_ownwords = null;
    target.tv_number = null;
  }
}
