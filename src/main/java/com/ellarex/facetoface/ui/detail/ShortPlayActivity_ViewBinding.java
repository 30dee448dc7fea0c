/*
 * Binds ShortPlayActivity's player_empty field to the view with id player_empty, which must be an
 * EmptyControlVideo, and clears that field again in unbind.
 */
package com.ellarex.facetoface.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.playerlibrary.EmptyControlVideo;

public class ShortPlayActivity_ViewBinding implements Unbinder {
  private ShortPlayActivity target;

  @UiThread
  public ShortPlayActivity_ViewBinding(ShortPlayActivity target, View source) {
    this.target = target;

    target.player_empty = Utils.findRequiredViewAsType(source, R.id.player_empty, "field 'player_empty'", EmptyControlVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortPlayActivity target = this.target;
    // A repeat unbind throws, since target has already been set to null, so player_empty is
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player_empty = null;
  }
}
