/*
 * Fills the single BarView field of a WarningSpillOfHotLiquidActivity from a view tree and nulls
 * it in unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class WarningSpillOfHotLiquidActivity_ViewBinding implements Unbinder {
  private WarningSpillOfHotLiquidActivity target;

  public WarningSpillOfHotLiquidActivity_ViewBinding(WarningSpillOfHotLiquidActivity target) {
    // Call this only after the layout has been set, since the required lookup throws when
    // barView_warningSpillOfHotLiquid is not found.
    this(target, target.getWindow().getDecorView());
  }

  public WarningSpillOfHotLiquidActivity_ViewBinding(WarningSpillOfHotLiquidActivity target,
      View source) {
    this.target = target;

    // Throws if the view found under that id is not a BarView.
    target.mBarViewWarningSpillOfHotLiquid = Utils.findRequiredViewAsType(source, R.id.barView_warningSpillOfHotLiquid, "field 'mBarViewWarningSpillOfHotLiquid'", BarView.class);
  }

  @Override
  public void unbind() {
    WarningSpillOfHotLiquidActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, so the second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewWarningSpillOfHotLiquid = null;
  }
}
