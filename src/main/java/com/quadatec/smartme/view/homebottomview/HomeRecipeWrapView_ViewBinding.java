/*
 * Finds the title, count and list views of a HomeRecipeWrapView inside a source view and assigns
 * them to its fields; unbind clears them again.
 */
package com.quadatec.smartme.view.homebottomview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;

public class HomeRecipeWrapView_ViewBinding implements Unbinder {
  private HomeRecipeWrapView target;

  public HomeRecipeWrapView_ViewBinding(HomeRecipeWrapView target) {
    this(target, target);
  }

  /**
   * Each lookup fails with an exception if the id is missing from source or the view has the wrong
   * type.
   */
  public HomeRecipeWrapView_ViewBinding(HomeRecipeWrapView target, View source) {
    this.target = target;

    target.mTvHomeRecipeTitle = Utils.findRequiredViewAsType(source, R.id.tv_homeRecipeItemTitle, "field 'mTvHomeRecipeTitle'", TextView.class);
    target.mTvHomeRecipeCount = Utils.findRequiredViewAsType(source, R.id.tv_homeRecipeItemCount, "field 'mTvHomeRecipeCount'", TextView.class);
    target.mRvHomeRecipeItem = Utils.findRequiredViewAsType(source, R.id.rv_homeRecipeItem, "field 'mRvHomeRecipeItem'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeRecipeWrapView target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHomeRecipeTitle = null;
    target.mTvHomeRecipeCount = null;
    target.mRvHomeRecipeItem = null;
  }
}
