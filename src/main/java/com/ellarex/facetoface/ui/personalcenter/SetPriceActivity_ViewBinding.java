/*
 * Butter Knife binding for SetPriceActivity: the constructor looks up each of the eleven views in
 * source by id and writes it into the activity's package-visible fields, and unbind sets them back
 * to null. findRequiredViewAsType throws if a view is missing or has the wrong type, and the
 * quoted field name is used in that message. The binding attaches no listeners, because the
 * activity sets its own in initListeners and initViews.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class SetPriceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as already cleared.
   */
  private SetPriceActivity target;

  @UiThread
  public SetPriceActivity_ViewBinding(SetPriceActivity target, View source) {
    this.target = target;

    target.settingRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.setting_range_seekBar, "field 'settingRangeSeekBar'", SeekBar.class);
    target.settingRangeSeekBar2 = Utils.findRequiredViewAsType(source, R.id.setting_range_seekBar2, "field 'settingRangeSeekBar2'", SeekBar.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.set_price_tv_sure, "field 'tv_sure'", TextView.class);
    target.seekBarVoice = Utils.findRequiredViewAsType(source, R.id.setting_range_seekBar_voice, "field 'seekBarVoice'", SeekBar.class);
    target.seekBarVoice2 = Utils.findRequiredViewAsType(source, R.id.setting_range_seekBar_voice2, "field 'seekBarVoice2'", SeekBar.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.set_price_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_video_zhuanqian = Utils.findRequiredViewAsType(source, R.id.activity_set_price_ll_video_zhuanqian, "field 'll_video_zhuanqian'", LinearLayout.class);
    target.tv_video_price = Utils.findRequiredViewAsType(source, R.id.activity_set_price_tv_video_price, "field 'tv_video_price'", TextView.class);
    target.ll_voice_zhuanqian = Utils.findRequiredViewAsType(source, R.id.activity_set_price_ll_voice_zhuanqian, "field 'll_voice_zhuanqian'", LinearLayout.class);
    target.tv_voice_price = Utils.findRequiredViewAsType(source, R.id.activity_set_price_tv_voice_price, "field 'tv_voice_price'", TextView.class);
    target.ll_gifts_zhunaqian = Utils.findRequiredViewAsType(source, R.id.activity_set_price_ll_gifts_zhuanqian, "field 'll_gifts_zhunaqian'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPriceActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are dropped; the listeners the activity set on these views are
    // left to the views themselves.
    target.settingRangeSeekBar = null;
    target.settingRangeSeekBar2 = null;
    target.tv_sure = null;
    target.seekBarVoice = null;
    target.seekBarVoice2 = null;
    target.rl_back = null;
    target.ll_video_zhuanqian = null;
    target.tv_video_price = null;
    target.ll_voice_zhuanqian = null;
    target.tv_voice_price = null;
    target.ll_gifts_zhunaqian = null;
  }
}
