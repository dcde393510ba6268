/*
 * Fills the single BarView field of a WarningLidActivity from a view tree and clears it again in
 * unbind. The one-argument form searches the window's decor view.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class WarningLidActivity_ViewBinding implements Unbinder {
  private WarningLidActivity target;

  public WarningLidActivity_ViewBinding(WarningLidActivity target) {
    // The activity's content must already be set, or the required lookup finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  public WarningLidActivity_ViewBinding(WarningLidActivity target, View source) {
    this.target = target;

    target.mBarViewWarningLid = Utils.findRequiredViewAsType(source, R.id.barView_warningLid, "field 'mBarViewWarningLid'", BarView.class);
  }

  @Override
  public void unbind() {
    WarningLidActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewWarningLid = null;
  }
}
