/*
 * Binds six views of a CommonWebActivity into its fields by id and clears them again. The
 * constructor looks each one up in the source view, and unbind sets the same fields back to null.
 * Each lookup is required and typed, so a missing id or a view of another class makes the
 * constructor fail with a message naming the field.
 */
package com.ellarex.facetoface.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class CommonWebActivity_ViewBinding implements Unbinder {
  private CommonWebActivity target;

  @UiThread
  public CommonWebActivity_ViewBinding(CommonWebActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.common_web_tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.common_web_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.common_web_iv_right, "field 'mIvRight'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_load_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mBtnBottom = Utils.findRequiredViewAsType(source, R.id.web_bottom, "field 'mBtnBottom'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views.
    target.mTvTitle = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.mBtnBottom = null;
  }
}
