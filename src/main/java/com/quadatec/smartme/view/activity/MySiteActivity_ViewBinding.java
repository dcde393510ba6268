/*
 * Looks up MySiteActivity's bar, list and button views by id and assigns them to its fields, and
 * sends button taps to addMysite through a debouncing click listener. unbind clears those fields
 * and the button's listener.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;

public class MySiteActivity_ViewBinding implements Unbinder {
  private MySiteActivity target;

  private View btnMySiteView;

  @UiThread
  public MySiteActivity_ViewBinding(MySiteActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySiteActivity_ViewBinding(final MySiteActivity target, View source) {
    this.target = target;

    View view;
    target.mBarViewMySite = Utils.findRequiredViewAsType(source, R.id.barView_mySite, "field 'mBarViewMySite'", BarView.class);
    target.mRvAddMySite = Utils.findRequiredViewAsType(source, R.id.rv_addMySite, "field 'mRvAddMySite'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnView_mySite, "field 'mBtnMySite' and method 'addMysite'");
    target.mBtnMySite = Utils.castView(view, R.id.btnView_mySite, "field 'mBtnMySite'", ButtonView.class);
    // The button is kept so that unbind can detach its click listener.
    btnMySiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMysite();
      }
    });
  }

  @Override
  public void unbind() {
    MySiteActivity target = this.target;
    // target acts as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewMySite = null;
    target.mRvAddMySite = null;
    target.mBtnMySite = null;

    btnMySiteView.setOnClickListener(null);
    btnMySiteView = null;
  }
}
