/*
 * Looks up the three views OfflineRecipeFragment uses in its inflated root and stores them in its
 * fields, failing if any is missing or of the wrong type. No listeners are attached here, since
 * the fragment sets its own in initView. unbind nulls the fields and throws if called a second
 * time.
 */
package com.quadatec.smartme.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class OfflineRecipeFragment_ViewBinding implements Unbinder {
  private OfflineRecipeFragment target;

  public OfflineRecipeFragment_ViewBinding(OfflineRecipeFragment target, View source) {
    this.target = target;

    target.mBarViewOfflineRecipe = Utils.findRequiredViewAsType(source, R.id.barview_offline_recipe, "field 'mBarViewOfflineRecipe'", BarView.class);
    target.mRvOfflineRecipe = Utils.findRequiredViewAsType(source, R.id.rv_offline_recipe, "field 'mRvOfflineRecipe'", RecyclerView.class);
    target.mSwfOfflineRecipe = Utils.findRequiredViewAsType(source, R.id.swf_offline_recipe, "field 'mSwfOfflineRecipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OfflineRecipeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.mBarViewOfflineRecipe = null;
    target.mRvOfflineRecipe = null;
    target.mSwfOfflineRecipe = null;
  }
}
