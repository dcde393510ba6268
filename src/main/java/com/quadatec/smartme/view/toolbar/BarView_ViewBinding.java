/*
 * Fills BarView's annotated view fields by id lookups and clears them again on unbind, following
 * ButterKnife's binding contract; ButterKnife.bind in BarView's constructor creates it with the
 * inflated view as source.
 */
package com.quadatec.smartme.view.toolbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;

public class BarView_ViewBinding implements Unbinder {
  private BarView target;

  @UiThread
  public BarView_ViewBinding(BarView target) {
    // The single-argument form searches the target view itself for the children.
    this(target, target);
  }

  @UiThread
  public BarView_ViewBinding(BarView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, with the quoted field
    // name appearing in the message.
    target.mClBarViewBg = Utils.findRequiredViewAsType(source, R.id.cl_barViewBg, "field 'mClBarViewBg'", ConstraintLayout.class);
    target.mCenterText = Utils.findRequiredViewAsType(source, R.id.bar_centerText, "field 'mCenterText'", TextView.class);
    target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.bar_leftImage, "field 'mLeftImage'", ImageView.class);
    target.mRightImage = Utils.findRequiredViewAsType(source, R.id.bar_rightImage, "field 'mRightImage'", ImageView.class);
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.bar_rightText, "field 'mRightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarView target = this.target;
    // Clearing a second time throws, so each binding may be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references; BarView's setters would fail if called afterwards.
    target.mClBarViewBg = null;
    target.mCenterText = null;
    target.mLeftImage = null;
    target.mRightImage = null;
    target.mRightText = null;
  }
}
