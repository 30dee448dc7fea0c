/*
 * Binds the four views of MakeFreeVideoInviteActivity by id when constructed and sets them back to
 * null on unbind. Every lookup is required and typed, so a layout lacking one of these ids, or
 * holding another view class under it, fails as soon as the binding is made; the quoted field name
 * only labels that error.
 */
package com.ellarex.facetoface.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class MakeFreeVideoInviteActivity_ViewBinding implements Unbinder {
  private MakeFreeVideoInviteActivity activity;

  @UiThread
  public MakeFreeVideoInviteActivity_ViewBinding(MakeFreeVideoInviteActivity target,
      View source) {
    this.activity = target;
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.make_free_video_invite_avatar, "field \'iv_avatar\'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.make_free_video_invite_nickname, "field \'tv_nickname\'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.make_free_video_invite_tip, "field \'tv_tip\'", TextView.class);
    target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.make_free_video_cancel, "field \'tv_cancle\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing activity before the fields makes a second unbind throw instead of silently clearing
    // them again.
    MakeFreeVideoInviteActivity target = this.activity;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;
      target.iv_avatar = null;
      target.tv_nickname = null;
      target.tv_tip = null;
      target.tv_cancle = null;
    }
  }
}
