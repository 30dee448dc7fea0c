/*
 * Binds views from an inflated layout to a VideoActivity's fields, and clears them again. The
 * constructor looks up each required view by id in the source view, casts it to the field's
 * declared type and stores it on the target. unbind reverses this by nulling every field and
 * dropping the target. The target field acts as the shared state between the two calls: it is the
 * only thing that lets a repeated unbind be detected. A binding is meant to be built once with the
 * activity's layout and unbound once.
 */
package com.ellarex.facetoface.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.faceunity.ui.BeautyControlView;
import com.ellarex.facetoface.R;

import io.agora.rtc.mediaio.AgoraTextureView;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, and that null is the only
   * signal that the bindings were already cleared.
   */
  private VideoActivity target;

  /**
   * Runs on the UI thread. Each lookup is a required one: if the layout lacks one of these ids, or
   * holds a view of another class there, the lookup throws an error naming the quoted field rather
   * than leaving the field null.
   */
  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.video_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mFlLocal = Utils.findRequiredViewAsType(source, R.id.video_local, "field 'mFlLocal'", FrameLayout.class);
    // Although named like the frame-layout fields, this one is typed as AgoraTextureView, so the
    // view with id video_remote must be of that class for the cast to succeed.
    target.mFlRemote = Utils.findRequiredViewAsType(source, R.id.video_remote, "field 'mFlRemote'", AgoraTextureView.class);
    target.mFlLocal_2 = Utils.findRequiredViewAsType(source, R.id.video_local_2, "field 'mFlLocal_2'", FrameLayout.class);
    target.mFlRemote_2 = Utils.findRequiredViewAsType(source, R.id.video_remote_2, "field 'mFlRemote_2'", FrameLayout.class);
    target.mFlClick = Utils.findRequiredViewAsType(source, R.id.video_click, "field 'mFlClick'", FrameLayout.class);
    target.mIvReport = Utils.findRequiredViewAsType(source, R.id.video_report, "field 'mIvReport'", ImageView.class);
    target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.video_switch, "field 'mIvSwitch'", ImageView.class);
    target.mIvExit = Utils.findRequiredViewAsType(source, R.id.video_exit, "field 'mIvExit'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'mTvTime'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.video_balance, "field 'mTvBalance'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_chat_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.video_input, "field 'mEtInput'", EditText.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.video_send, "field 'mBtnSend'", Button.class);
    target.iv_msg = Utils.findRequiredViewAsType(source, R.id.video_chat_iv_msg, "field 'iv_msg'", ImageView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.video_rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.llBottomButton = Utils.findRequiredViewAsType(source, R.id.ll_bottom_button, "field 'llBottomButton'", LinearLayout.class);
    target.iv_vioce = Utils.findRequiredViewAsType(source, R.id.video_chat_iv_vioce, "field 'iv_vioce'", ImageView.class);
    target.tv_Beauty = Utils.findRequiredViewAsType(source, R.id.video_chat_tv_beauty, "field 'tv_Beauty'", ImageView.class);
    target.iv_avatar_big = Utils.findRequiredViewAsType(source, R.id.video_activity_avatar_big, "field 'iv_avatar_big'", ImageView.class);
    // A plain View is stored here, so no type cast is checked for the mask.
    target.viewmask = Utils.findRequiredView(source, R.id.video_activity_invite_mask, "field 'viewmask'");
    target.iv_gift = Utils.findRequiredViewAsType(source, R.id.video_chat_iv_gift, "field 'iv_gift'", ImageView.class);
    target.beautyControlView = Utils.findRequiredViewAsType(source, R.id.faceunity_control, "field 'beautyControlView'", BeautyControlView.class);
    target.mTvNoFace = Utils.findRequiredViewAsType(source, R.id.tv_no_face, "field 'mTvNoFace'", TextView.class);
  }

  /**
   * Subclasses that override this must call the super method. The target is copied to a local and
   * the instance field is cleared first, so a second call finds null and throws
   * IllegalStateException instead of nulling fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, which releases the activity's references
    // to the views. Any field added to the constructor needs a matching line in this list.
    target.mRlRoot = null;
    target.mFlLocal = null;
    target.mFlRemote = null;
    target.mFlLocal_2 = null;
    target.mFlRemote_2 = null;
    target.mFlClick = null;
    target.mIvReport = null;
    target.mIvSwitch = null;
    target.mIvExit = null;
    target.mTvTime = null;
    target.mTvBalance = null;
    target.mRecyclerView = null;
    target.mEtInput = null;
    target.mBtnSend = null;
    target.iv_msg = null;
    target.rl_bottom = null;
    target.llBottomButton = null;
    target.iv_vioce = null;
    target.tv_Beauty = null;
    target.iv_avatar_big = null;
    target.viewmask = null;
    target.iv_gift = null;
    target.beautyControlView = null;
    target.mTvNoFace = null;
  }
}
