/*
 * Fills the BarView field of a WarningTemperatureActivity from a view tree and clears it in
 * unbind. With no explicit source, the window's decor view is searched.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class WarningTemperatureActivity_ViewBinding implements Unbinder {
  private WarningTemperatureActivity target;

  public WarningTemperatureActivity_ViewBinding(WarningTemperatureActivity target) {
    // The decor view holds the content only after the layout is set, so calling this earlier makes
    // the required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public WarningTemperatureActivity_ViewBinding(WarningTemperatureActivity target, View source) {
    this.target = target;

    target.mBarViewWarningTemperature = Utils.findRequiredViewAsType(source, R.id.barView_warningTemperature, "field 'mBarViewWarningTemperature'", BarView.class);
  }

  @Override
  public void unbind() {
    WarningTemperatureActivity target = this.target;
    // The first unbind nulls target, so any later call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewWarningTemperature = null;
  }
}
