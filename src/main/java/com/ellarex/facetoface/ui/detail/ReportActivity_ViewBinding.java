/*
 * Attaches a ReportActivity to its layout. The constructor resolves each view by id under source
 * and assigns it to the matching activity field, and unbind reverses this by nulling the same
 * fields. The stored target is both the activity reference and the flag that shows whether the
 * bindings are still live, so construction and unbind each run once, in that order.
 */
package com.ellarex.facetoface.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    // The root is looked up as a LinearLayout; if activity_report_ll is missing or is another kind
    // of view, construction throws instead of leaving ll_root null.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.activity_report_ll, "field 'll_root'", LinearLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.report_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    // The four report options follow one pattern. Each has a LinearLayout container id paired with
    // a TextView id that shares the same suffix, and each is bound to the fields with that suffix.
    target.ll_seqingdilu = Utils.findRequiredViewAsType(source, R.id.report_activity_ll_seqingdilu, "field 'll_seqingdilu'", LinearLayout.class);
    target.tv_seqingdilu = Utils.findRequiredViewAsType(source, R.id.report_activity_tv_seqingdilu, "field 'tv_seqingdilu'", TextView.class);
    target.ll_weifabaoli = Utils.findRequiredViewAsType(source, R.id.report_activity_ll_weifabaoli, "field 'll_weifabaoli'", LinearLayout.class);
    target.tv_weifabaoli = Utils.findRequiredViewAsType(source, R.id.report_activity_tv_weifabaoli, "field 'tv_weifabaoli'", TextView.class);
    target.ll_baokongxuexing = Utils.findRequiredViewAsType(source, R.id.report_activity_ll_baokongxuexing, "field 'll_baokongxuexing'", LinearLayout.class);
    target.tv_baokongxuexing = Utils.findRequiredViewAsType(source, R.id.report_activity_tv_baokongxuexing, "field 'tv_baokongxuexing'", TextView.class);
    target.ll_zhengzhimingan = Utils.findRequiredViewAsType(source, R.id.report_activity_ll_zhengzhimingan, "field 'll_zhengzhimingan'", LinearLayout.class);
    target.tv_zhengzhimingan = Utils.findRequiredViewAsType(source, R.id.report_activity_tv_zhengzhimingan, "field 'tv_zhengzhimingan'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.report_activity_btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.rl_back = null;
    target.ll_seqingdilu = null;
    target.tv_seqingdilu = null;
    target.ll_weifabaoli = null;
    target.tv_weifabaoli = null;
    target.ll_baokongxuexing = null;
    target.tv_baokongxuexing = null;
    target.ll_zhengzhimingan = null;
    target.tv_zhengzhimingan = null;
    target.btn_submit = null;
  }
}
