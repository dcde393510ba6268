/*
 * Binds NewPresetActivity's annotated fields to views in a layout and routes add-step taps to
 * addStep. The one-argument constructor searches the window's decor view; the two-argument one
 * looks each view up by id in the given root, casts it to its field's type, and keeps the add-step
 * view. unbind clears all four fields and that view's listener, and a second call throws
 * IllegalStateException.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class NewPresetActivity_ViewBinding implements Unbinder {
  private NewPresetActivity target;

  /**
   * Held only so unbind can remove the click listener it was given.
   */
  private View addStepView;

  public NewPresetActivity_ViewBinding(NewPresetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewPresetActivity_ViewBinding(final NewPresetActivity target, View source) {
    this.target = target;

    View view;
    target.mBarViewNewPreset = Utils.findRequiredViewAsType(source, R.id.barView_newPreset, "field 'mBarViewNewPreset'", BarView.class);
    target.mEdtPresetName = Utils.findRequiredViewAsType(source, R.id.edt_presetName, "field 'mEdtPresetName'", EditText.class);
    target.mSrvNewPreset = Utils.findRequiredViewAsType(source, R.id.rv_newPreset, "field 'mSrvNewPreset'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_newPresetAddStep, "field 'mTvAddStep' and method 'addStep'");
    target.mTvAddStep = Utils.castView(view, R.id.tv_newPresetAddStep, "field 'mTvAddStep'", TextView.class);
    addStepView = view;
    // Taps pass through ButterKnife's debouncing listener before reaching addStep.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addStep();
      }
    });
  }

  @Override
  public void unbind() {
    NewPresetActivity target = this.target;
    // Nulling target first marks the binding as cleared, so any further unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewNewPreset = null;
    target.mEdtPresetName = null;
    target.mSrvNewPreset = null;
    target.mTvAddStep = null;

    addStepView.setOnClickListener(null);
    addStepView = null;
  }
}
