/*
 * Connects an EditInfoActivity to the views in its layout through the ButterKnife Unbinder
 * contract. The constructor finds each view by resource id under the given root view and writes it
 * straight into a field of the activity. unbind later sets those same fields back to null. The
 * target field holds the activity between the two calls and also records whether unbinding has
 * happened, so the pair runs once each, in that order, on the UI thread.
 */
package com.ellarex.facetoface.ui.detail;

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
import com.ellarex.facetoface.ui.detail.banner.Banner;

/**
 * This class writes the activity's fields directly from the same package, so each bound field in
 * EditInfoActivity must be non-private.
 */
public class EditInfoActivity_ViewBinding implements Unbinder {
  private EditInfoActivity target;

  /**
   * Each lookup fails fast: if an id is absent under source, or the view there is not of the
   * requested class, the constructor throws instead of leaving the field null. A layout change
   * that drops or retypes one of these views therefore shows up as soon as the screen is built.
   */
  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target, View source) {
    this.target = target;

    // The quoted string only labels the field in the error raised when a lookup fails; it has no
    // effect on which view is found.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.edit_info_root_layout, "field 'mLlRoot'", RelativeLayout.class);
    target.rl_sex = Utils.findRequiredViewAsType(source, R.id.edit_info_rl_age_sex, "field 'rl_sex'", RelativeLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.edit_info_rl_back, "field 'rl_back'", RelativeLayout.class);
    // This type check is against the app's own Banner class, so the view with id banner must be a
    // Banner or a subclass of it.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rl_album = Utils.findRequiredViewAsType(source, R.id.edit_info_rl_album, "field 'rl_album'", RelativeLayout.class);
    target.rl_nickname = Utils.findRequiredViewAsType(source, R.id.edit_info_base_rl_nickname, "field 'rl_nickname'", RelativeLayout.class);
    // This lookup only requires a TextView, so the view at edit_info_base_tv_nickname may be a
    // plain TextView or any subclass. It is a different view from tv_nickname, which comes from
    // edit_info_tv_nickname.
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.edit_info_base_tv_nickname, "field 'et_nickname'", TextView.class);
    target.rl_height = Utils.findRequiredViewAsType(source, R.id.edit_info_base_rl_height, "field 'rl_height'", RelativeLayout.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.edit_info_base_tv_height, "field 'tv_height'", TextView.class);
    target.rl_marital_status = Utils.findRequiredViewAsType(source, R.id.edit_info_base_rl_marital_status, "field 'rl_marital_status'", RelativeLayout.class);
    target.tv_marital_status = Utils.findRequiredViewAsType(source, R.id.edit_info_base_tv_marital_status, "field 'tv_marital_status'", TextView.class);
    target.rl_weight = Utils.findRequiredViewAsType(source, R.id.edit_info_rl_weight, "field 'rl_weight'", RelativeLayout.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.edit_info_detail_tv_weight, "field 'tv_weight'", TextView.class);
    target.rl_sign = Utils.findRequiredViewAsType(source, R.id.edit_info_rl_sign, "field 'rl_sign'", RelativeLayout.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.edit_info_detail_tv_sign, "field 'tv_sign'", TextView.class);
    target.rl_toobar = Utils.findRequiredViewAsType(source, R.id.edit_info_rl_toobar, "field 'rl_toobar'", RelativeLayout.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_age, "field 'tv_age'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.edit_info_base_tv_sex, "field 'tv_sex'", TextView.class);
    // tv_age2 and tv_age are separate views, from edit_info_base_tv_age and edit_info_tv_age, and
    // tv_height2 and tv_height likewise come from different ids.
    target.tv_age2 = Utils.findRequiredViewAsType(source, R.id.edit_info_base_tv_age, "field 'tv_age2'", TextView.class);
    target.tv_height2 = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_height, "field 'tv_height2'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_status, "field 'tv_status'", TextView.class);
    // This is the only field here that is checked as an EditText, so that view must be an EditText
    // or a subclass.
    target.et_ownwords = Utils.findRequiredViewAsType(source, R.id.et_ownwords, "field 'et_ownwords'", EditText.class);
    target.rl_age = Utils.findRequiredViewAsType(source, R.id.edit_info_base_rl_age, "field 'rl_age'", RelativeLayout.class);
    target.tv_tag1 = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_tag1, "field 'tv_tag1'", TextView.class);
    target.tv_tag2 = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_tag2, "field 'tv_tag2'", TextView.class);
    target.tv_tag3 = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_tag3, "field 'tv_tag3'", TextView.class);
    target.ll_tag = Utils.findRequiredViewAsType(source, R.id.edit_info_ll_tag, "field 'll_tag'", LinearLayout.class);
    target.tvUnreadInfo = Utils.findRequiredViewAsType(source, R.id.tv_unread_info, "field 'tvUnreadInfo'", TextView.class);
    target.ivUnreadExit = Utils.findRequiredViewAsType(source, R.id.iv_unread_exit, "field 'ivUnreadExit'", ImageView.class);
    target.llUnreadInfo = Utils.findRequiredViewAsType(source, R.id.ll_unread_info, "field 'llUnreadInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoActivity target = this.target;
    // Copying target into a local and then nulling the field makes a second call throw
    // IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code in the activity that reads one of these fields sees null
    // instead of a view from the old layout.
    target.mLlRoot = null;
    target.rl_sex = null;
    target.rl_back = null;
    target.banner = null;
    target.rl_album = null;
    target.rl_nickname = null;
    target.et_nickname = null;
    target.rl_height = null;
    target.tv_height = null;
    target.rl_marital_status = null;
    target.tv_marital_status = null;
    target.rl_weight = null;
    target.tv_weight = null;
    target.rl_sign = null;
    target.tv_sign = null;
    target.rl_toobar = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.tv_age = null;
    target.tv_sex = null;
    target.tv_age2 = null;
    target.tv_height2 = null;
    target.tv_status = null;
    target.et_ownwords = null;
    target.rl_age = null;
    target.tv_tag1 = null;
    target.tv_tag2 = null;
    target.tv_tag3 = null;
    target.ll_tag = null;
    target.tvUnreadInfo = null;
    target.ivUnreadExit = null;
    target.llUnreadInfo = null;
  }
}
