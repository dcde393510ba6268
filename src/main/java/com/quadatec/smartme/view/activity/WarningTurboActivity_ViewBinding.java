/*
 * Fills the BarView field of a WarningTurboActivity from a view tree and clears it in unbind. The
 * one-argument form searches the window's decor view.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class WarningTurboActivity_ViewBinding implements Unbinder {
  private WarningTurboActivity target;

  public WarningTurboActivity_ViewBinding(WarningTurboActivity target) {
    // The layout must be set before this runs, because a missing barView_warningTurbo makes the
    // required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public WarningTurboActivity_ViewBinding(WarningTurboActivity target, View source) {
    this.target = target;

    target.mBarViewWarningTurbo = Utils.findRequiredViewAsType(source, R.id.barView_warningTurbo, "field 'mBarViewWarningTurbo'", BarView.class);
  }

  @Override
  public void unbind() {
    WarningTurboActivity target = this.target;
    // Calling unbind again throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewWarningTurbo = null;
  }
}
