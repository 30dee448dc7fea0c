/*
 * Connects the chat screen's layout to the fields of ChatActivity, and later clears those fields
 * again. The constructor looks up each view by its id inside source, checks its type and stores it
 * in the matching activity field. unbind() reverses this by setting every one of those fields back
 * to null. Both methods cover the same 24 fields, so a field added to one must be added to the
 * other.
 */
package com.ellarex.facetoface.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

/**
 * Holds the activity between binding and unbinding; target is the only state it keeps.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); null afterwards is what marks the
   * bindings as cleared.
   */
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // The lookups run in field order and write straight into the activity's fields, so the
    // activity must not read these fields before this constructor returns.
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.chat_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_refresh, "field 'mSwipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.chat_switch, "field 'mIvSwitch'", ImageView.class);
    target.btn_receive = Utils.findRequiredViewAsType(source, R.id.chat_activity_btn_receive, "field 'btn_receive'", Button.class);
    target.btn_wite_report = Utils.findRequiredViewAsType(source, R.id.chat_activity_btn_wite_report, "field 'btn_wite_report'", Button.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.chat_text_input, "field 'mEtInput'", EditText.class);
    target.mBtnVoiceSend = Utils.findRequiredViewAsType(source, R.id.chat_voice, "field 'mBtnVoiceSend'", Button.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.chat_send, "field 'mBtnSend'", Button.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.chat_more, "field 'mIvMore'", ImageView.class);
    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.chat_more_container, "field 'mLlMore'", LinearLayout.class);
    target.mTvAlbum = Utils.findRequiredViewAsType(source, R.id.chat_album, "field 'mTvAlbum'", TextView.class);
    target.mTvCamera = Utils.findRequiredViewAsType(source, R.id.chat_camera, "field 'mTvCamera'", TextView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.chat_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.chat_activity_tv_nickname, "field 'tv_name'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.chat_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rl_set = Utils.findRequiredViewAsType(source, R.id.chat_activity_rl_set, "field 'rl_set'", RelativeLayout.class);
    target.iv_send_gifts = Utils.findRequiredViewAsType(source, R.id.chat_activity_iv_send_gifts, "field 'iv_send_gifts'", ImageView.class);
    // The field named view is bound to a TextView here, so its declared type in the activity has
    // to accept a TextView.
    target.view = Utils.findRequiredViewAsType(source, R.id.chat_activity_bottom_view, "field 'view'", TextView.class);
    target.tv_writting = Utils.findRequiredViewAsType(source, R.id.chat_activity_tv_writting, "field 'tv_writting'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
    target.ivCahtReportExit = Utils.findRequiredViewAsType(source, R.id.ic_caht_report_exit, "field 'ivCahtReportExit'", ImageView.class);
    target.rlCahtReport = Utils.findRequiredViewAsType(source, R.id.rl_caht_report, "field 'rlCahtReport'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second call to unbind() reaches this check with a null target and throws instead of
    // failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a later call to unbind() throws even if
    // this one stopped partway.
    this.target = null;

    // Nulling each view lets the activity drop its references to the layout while the activity
    // object itself still exists.
    target.mRlRoot = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mIvSwitch = null;
    target.btn_receive = null;
    target.btn_wite_report = null;
    target.mEtInput = null;
    target.mBtnVoiceSend = null;
    target.mBtnSend = null;
    target.mIvMore = null;
    target.mLlMore = null;
    target.mTvAlbum = null;
    target.mTvCamera = null;
    target.rl_back = null;
    target.tv_name = null;
    target.ll_bottom = null;
    target.rl_set = null;
    target.iv_send_gifts = null;
    target.view = null;
    target.tv_writting = null;
    target.ivMore = null;
    target.tvReport = null;
    target.ivCahtReportExit = null;
    target.rlCahtReport = null;
  }
}
