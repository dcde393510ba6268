/*
 * Fills the BarView field of a WarningSpeedActivity from a view tree and clears it in unbind.
 * Without an explicit source, the window's decor view is searched.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class WarningSpeedActivity_ViewBinding implements Unbinder {
  private WarningSpeedActivity target;

  public WarningSpeedActivity_ViewBinding(WarningSpeedActivity target) {
    // The content view must already be set, because the lookup is required and throws when the id
    // is absent.
    this(target, target.getWindow().getDecorView());
  }

  public WarningSpeedActivity_ViewBinding(WarningSpeedActivity target, View source) {
    this.target = target;

    target.mBarViewWarningSpeed = Utils.findRequiredViewAsType(source, R.id.barView_warningSpeed, "field 'mBarViewWarningSpeed'", BarView.class);
  }

  @Override
  public void unbind() {
    WarningSpeedActivity target = this.target;
    // A repeat unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewWarningSpeed = null;
  }
}
