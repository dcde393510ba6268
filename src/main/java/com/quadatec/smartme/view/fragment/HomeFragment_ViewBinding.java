/*
 * Binds HomeFragment's four view fields to views looked up by id under the given root view. The
 * constructor fills the fields and unbind clears them, and each binding can be cleared only once.
 */
package com.quadatec.smartme.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not the expected class; the quoted field name
    // identifies the field in that error.
    target.mBarHome = Utils.findRequiredViewAsType(source, R.id.barView_home, "field 'mBarHome'", BarView.class);
    target.mRvHomeUser = Utils.findRequiredViewAsType(source, R.id.rv_homeUserList, "field 'mRvHomeUser'", RecyclerView.class);
    target.mLlHomeBottom = Utils.findRequiredViewAsType(source, R.id.ll_homeBottomView, "field 'mLlHomeBottom'", LinearLayout.class);
    target.swfHomeRecipe = Utils.findRequiredViewAsType(source, R.id.swf_homeRecipe, "field 'swfHomeRecipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled below, so a second unbind call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarHome = null;
    target.mRvHomeUser = null;
    target.mLlHomeBottom = null;
    target.swfHomeRecipe = null;
  }
}
