/*
 * Finds QueryResultActivity's toolbar and list by resource id in the given root, casts each to its
 * declared type and stores them in the activity's fields; unbind clears them again. No click
 * listeners are attached, so unbind only clears fields, and it throws if called twice.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class QueryResultActivity_ViewBinding implements Unbinder {
  private QueryResultActivity target;

  public QueryResultActivity_ViewBinding(QueryResultActivity target) {
    // With no root given, the window's decor view is used for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public QueryResultActivity_ViewBinding(QueryResultActivity target, View source) {
    this.target = target;

    target.mBarViewQueryResult = Utils.findRequiredViewAsType(source, R.id.barView_queryResult, "field 'mBarViewQueryResult'", BarView.class);
    target.mRvQueryResult = Utils.findRequiredViewAsType(source, R.id.rv_queryResult, "field 'mRvQueryResult'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QueryResultActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewQueryResult = null;
    target.mRvQueryResult = null;
  }
}
