/*
 * Connects UserDetailActivity's view fields to the views in its layout and later releases them.
 * The constructor looks up each of the 39 views by id in source, checks its type and writes it
 * into the matching activity field; unbind then sets the same 39 fields to null. A binding object
 * serves one bind and one unbind: after unbind its stored target is gone and a second call throws.
 */
package com.ellarex.facetoface.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.detail.banner.Banner;

public class UserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards marks the binding as
   * already cleared.
   */
  private UserDetailActivity target;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not the
    // given class, and the quoted field text names the field in that error, so a layout that drops
    // one of these ids fails when the screen is bound rather than later.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.user_detail_root_layout, "field 'mLlRoot'", RelativeLayout.class);
    target.rl_sex = Utils.findRequiredViewAsType(source, R.id.user_detail_rl_age_sex, "field 'rl_sex'", RelativeLayout.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_nickname, "field 'tv_nickname'", TextView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.user_detail_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_id, "field 'tv_id'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_age, "field 'tv_age'", TextView.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_height, "field 'tv_height'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_state, "field 'tv_state'", TextView.class);
    target.rl_follow = Utils.findRequiredViewAsType(source, R.id.user_detail_rl_follow, "field 'rl_follow'", RelativeLayout.class);
    target.tv_follow_num = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_follow_num, "field 'tv_follow_num'", TextView.class);
    target.tv_base_nickname = Utils.findRequiredViewAsType(source, R.id.user_detail_base_tv_nickname, "field 'tv_base_nickname'", TextView.class);
    target.tv_base_sex = Utils.findRequiredViewAsType(source, R.id.user_detail_base_tv_sex, "field 'tv_base_sex'", TextView.class);
    target.tv_base_marital_status = Utils.findRequiredViewAsType(source, R.id.user_detail_base_tv_marital_status, "field 'tv_base_marital_status'", TextView.class);
    target.tv_detail_weight = Utils.findRequiredViewAsType(source, R.id.user_detail_detail_tv_weight, "field 'tv_detail_weight'", TextView.class);
    target.tv_detail_sign = Utils.findRequiredViewAsType(source, R.id.user_detail_detail_tv_sign, "field 'tv_detail_sign'", TextView.class);
    target.ll_send_video = Utils.findRequiredViewAsType(source, R.id.user_detail_ll_send_video, "field 'll_send_video'", LinearLayout.class);
    target.ll_sayHello = Utils.findRequiredViewAsType(source, R.id.user_detail_ll_say_hello, "field 'll_sayHello'", LinearLayout.class);
    target.rl_isfollow = Utils.findRequiredViewAsType(source, R.id.user_detail_rl_is_follow, "field 'rl_isfollow'", RelativeLayout.class);
    target.ll_send_msg = Utils.findRequiredViewAsType(source, R.id.user_detail_ll_send_msg, "field 'll_send_msg'", LinearLayout.class);
    target.rl_talk_bg = Utils.findRequiredViewAsType(source, R.id.user_detail_detail_rl_talk_bg, "field 'rl_talk_bg'", RelativeLayout.class);
    target.rl_talk = Utils.findRequiredViewAsType(source, R.id.user_detail_detail_rl_author_talk, "field 'rl_talk'", RelativeLayout.class);
    target.tv_dionmads = Utils.findRequiredViewAsType(source, R.id.user_detail_detail_tv_how_money_dionamds, "field 'tv_dionmads'", TextView.class);
    target.tv_send_video = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_send_video, "field 'tv_send_video'", TextView.class);
    target.rl_set = Utils.findRequiredViewAsType(source, R.id.user_detail_rl_set, "field 'rl_set'", RelativeLayout.class);
    target.iv_say_hello = Utils.findRequiredViewAsType(source, R.id.user_detail_iv_say_hello, "field 'iv_say_hello'", ImageView.class);
    target.iv_send_gifts = Utils.findRequiredViewAsType(source, R.id.user_detail_iv_send_gifts, "field 'iv_send_gifts'", ImageView.class);
    target.tv_say_hello = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_say_hello, "field 'tv_say_hello'", TextView.class);
    target.ll_send_voice = Utils.findRequiredViewAsType(source, R.id.user_detail_ll_send_voice, "field 'll_send_voice'", LinearLayout.class);
    // The view at R.id.banner must be this app's Banner class or a subclass, or the lookup fails.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tv_ownwords = Utils.findRequiredViewAsType(source, R.id.tv_ownwords, "field 'tv_ownwords'", TextView.class);
    target.tv_tag1 = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_tag1, "field 'tv_tag1'", TextView.class);
    target.tv_tag2 = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_tag2, "field 'tv_tag2'", TextView.class);
    target.tv_tag3 = Utils.findRequiredViewAsType(source, R.id.user_detail_tv_tag3, "field 'tv_tag3'", TextView.class);
    target.ll_tag = Utils.findRequiredViewAsType(source, R.id.user_detail_ll_tag, "field 'll_tag'", LinearLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.user_detail_iv_vip, "field 'iv_vip'", ImageView.class);
    target.tvUnreadInfo = Utils.findRequiredViewAsType(source, R.id.tv_unread_info, "field 'tvUnreadInfo'", TextView.class);
    target.ivUnreadExit = Utils.findRequiredViewAsType(source, R.id.iv_unread_exit, "field 'ivUnreadExit'", ImageView.class);
    target.llUnreadInfo = Utils.findRequiredViewAsType(source, R.id.ll_unread_info, "field 'llUnreadInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local lets the field be cleared before the views are released, and a null
    // field means unbind already ran.
    UserDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later unbind call hit the IllegalStateException above.
    this.target = null;

    // Nulling every field drops the activity's references to its views, so activity code running
    // after unbind sees null in each of these fields.
    target.mLlRoot = null;
    target.rl_sex = null;
    target.tv_nickname = null;
    target.rl_back = null;
    target.tv_id = null;
    target.tv_age = null;
    target.tv_height = null;
    target.tv_distance = null;
    target.tv_state = null;
    target.rl_follow = null;
    target.tv_follow_num = null;
    target.tv_base_nickname = null;
    target.tv_base_sex = null;
    target.tv_base_marital_status = null;
    target.tv_detail_weight = null;
    target.tv_detail_sign = null;
    target.ll_send_video = null;
    target.ll_sayHello = null;
    target.rl_isfollow = null;
    target.ll_send_msg = null;
    target.rl_talk_bg = null;
    target.rl_talk = null;
    target.tv_dionmads = null;
    target.tv_send_video = null;
    target.rl_set = null;
    target.iv_say_hello = null;
    target.iv_send_gifts = null;
    target.tv_say_hello = null;
    target.ll_send_voice = null;
    target.banner = null;
    target.tv_ownwords = null;
    target.tv_tag1 = null;
    target.tv_tag2 = null;
    target.tv_tag3 = null;
    target.ll_tag = null;
    target.iv_vip = null;
    target.tvUnreadInfo = null;
    target.ivUnreadExit = null;
    target.llUnreadInfo = null;
  }
}
