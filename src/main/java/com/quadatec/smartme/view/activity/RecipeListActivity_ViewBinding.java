package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

/**
 * Binds the recipe list screen's view fields to views found under one root view, and nulls them
 * in unbind(). The activity sets its own click listeners on the bar views, so no listener is
 * bound here. One instance serves one bind; a second unbind() throws.
 */
public class RecipeListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null here marks this binding as spent.
   */
  private RecipeListActivity target;

  /**
   * Uses the window's decor view as the root, so every required id must be present somewhere in
   * the activity's content.
   */
  public RecipeListActivity_ViewBinding(RecipeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing or of the wrong type, so the whole bind fails
   * and no partial binding is left in use.
   */
  public RecipeListActivity_ViewBinding(final RecipeListActivity target, View source) {
    this.target = target;

    // The quoted description only names the field in the exception thrown when the lookup fails.
    target.mBarViewRecipeList = Utils.findRequiredViewAsType(source, R.id.barView_recipeList, "field 'mBarViewRecipeList'", BarView.class);
    target.mRvRecipeList = Utils.findRequiredViewAsType(source, R.id.rv_recipeList, "field 'mRvRecipeList'", RecyclerView.class);
    target.mSrlRecipeListRefresh = Utils.findRequiredViewAsType(source, R.id.srl_recipe_list_refresh, "field 'mSrlRecipeListRefresh'", SwipeRefreshLayout.class);
    // The back and home images are bound as plain fields; their clicks are wired by the activity,
    // not here.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    target.ll_result_bar = Utils.findRequiredViewAsType(source, R.id.ll_result_bar, "field 'll_result_bar'", LinearLayout.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_my = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tv_my'", TextView.class);
    target.tv_downloads = Utils.findRequiredViewAsType(source, R.id.tv_downloads, "field 'tv_downloads'", TextView.class);
    target.tv_aline = Utils.findRequiredViewAsType(source, R.id.tv_aline, "field 'tv_aline'", TextView.class);
    target.tv_mline = Utils.findRequiredViewAsType(source, R.id.tv_mline, "field 'tv_mline'", TextView.class);
    target.tv_dline = Utils.findRequiredViewAsType(source, R.id.tv_dline, "field 'tv_dline'", TextView.class);
    // The view under rv_search_my_result must be a RecyclerView, or the typed lookup throws.
    target.rv_search_my_result = Utils.findRequiredViewAsType(source, R.id.rv_search_my_result, "field 'rv_search_my_result'", RecyclerView.class);
  }

  /**
   * Nulls every bound field, so the activity no longer holds views of its old layout.
   */
  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before any activity field is touched.
    RecipeListActivity target = this.target;
    // A second call throws instead of nulling fields on an activity that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor must be nulled here, or the activity keeps that view
    // after unbind.
    target.mBarViewRecipeList = null;
    target.mRvRecipeList = null;
    target.mSrlRecipeListRefresh = null;
    target.iv_back = null;
    target.iv_home = null;
    target.tv_group_name = null;
    target.ll_result_bar = null;
    target.tv_all = null;
    target.tv_my = null;
    target.tv_downloads = null;
    target.tv_aline = null;
    target.tv_mline = null;
    target.tv_dline = null;
    target.rv_search_my_result = null;
  }
}
