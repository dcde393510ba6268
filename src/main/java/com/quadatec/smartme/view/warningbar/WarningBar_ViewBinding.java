/*
 * Binds WarningBar's two image fields by id when ButterKnife.bind runs and nulls them on unbind.
 */
package com.quadatec.smartme.view.warningbar;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;

public class WarningBar_ViewBinding implements Unbinder {
  private WarningBar target;

  @UiThread
  public WarningBar_ViewBinding(WarningBar target) {
    // With one argument the bar itself is searched.
    this(target, target);
  }

  @UiThread
  public WarningBar_ViewBinding(WarningBar target, View source) {
    this.target = target;

    // Both lookups throw if an id is missing or the view is not an ImageView.
    target.mImgWarningBarLeft = Utils.findRequiredViewAsType(source, R.id.img_warningBarLeft, "field 'mImgWarningBarLeft'", ImageView.class);
    target.mImgWarningBarRight = Utils.findRequiredViewAsType(source, R.id.img_warningBarRight, "field 'mImgWarningBarRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningBar target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgWarningBarLeft = null;
    target.mImgWarningBarRight = null;
  }
}
