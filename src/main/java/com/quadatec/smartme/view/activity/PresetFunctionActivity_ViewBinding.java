/*
 * Links PresetFunctionActivity's views to its fields by resource id, and removes those links
 * again. The constructor finds the toolbar, the add button and the list in the given root view and
 * casts each to its declared type. It also sends add-button clicks to addFunction through a
 * debouncing listener. unbind clears the fields and that click listener, and can run only once.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class PresetFunctionActivity_ViewBinding implements Unbinder {
  private PresetFunctionActivity target;

  private View viewPresetFunctionButton;

  public PresetFunctionActivity_ViewBinding(PresetFunctionActivity target) {
    // With no root given, the window's decor view is used as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public PresetFunctionActivity_ViewBinding(final PresetFunctionActivity target, View source) {
    this.target = target;

    View view;
    target.mBarViewPresetFunction = Utils.findRequiredViewAsType(source, R.id.barView_presetFunction, "field 'mBarViewPresetFunction'", BarView.class);
    view = Utils.findRequiredView(source, R.id.btnView_presetFunction, "field 'mBtnViewPresetFunction' and method 'addFunction'");
    target.mBtnViewPresetFunction = Utils.castView(view, R.id.btnView_presetFunction, "field 'mBtnViewPresetFunction'", ButtonView.class);
    // Keeps the button here so unbind can remove its listener after the activity's field has been
    // cleared.
    viewPresetFunctionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFunction();
      }
    });
    target.mSrvPresetFunction = Utils.findRequiredViewAsType(source, R.id.rv_presetFunction, "field 'mSrvPresetFunction'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    PresetFunctionActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewPresetFunction = null;
    target.mBtnViewPresetFunction = null;
    target.mSrvPresetFunction = null;

    viewPresetFunctionButton.setOnClickListener(null);
    viewPresetFunctionButton = null;
  }
}
