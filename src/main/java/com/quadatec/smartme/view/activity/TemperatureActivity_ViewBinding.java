/*
 * Connects TemperatureActivity's annotated fields and click method to the views of its layout for
 * ButterKnife. The constructor looks up each required view by id, stores it in the activity's
 * fields and installs click listeners on the save, cut and add views. It keeps those three views
 * so unbind can detach them. unbind clears every field and listener and may run only once.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;

public class TemperatureActivity_ViewBinding implements Unbinder {
  private TemperatureActivity target;

  private View btnViewScaleView;

  private View imgTemperatureCutView;

  private View imgTemperatureAddView;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
   * layout.
   */
  public TemperatureActivity_ViewBinding(TemperatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TemperatureActivity_ViewBinding(final TemperatureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mBarViewScale = Utils.findRequiredViewAsType(source, R.id.barView_scale, "field 'mBarViewScale'", BarView.class);
    target.mTvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'mTvTemperature'", TextView.class);
    // The save view is fetched once, then both cast into the field and given the click listener,
    // which is why its message names both.
    view = Utils.findRequiredView(source, R.id.btnView_scale, "field 'mBtnViewScale' and method 'onTemperatureClick'");
    target.mBtnViewScale = Utils.castView(view, R.id.btnView_scale, "field 'mBtnViewScale'", ButtonView.class);
    btnViewScaleView = view;
    // All three buttons route to onTemperatureClick, which branches on the view id; the debouncing
    // listener drops repeat taps that come too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemperatureClick(v);
      }
    });
    target.mRadioBtnStop = Utils.findRequiredViewAsType(source, R.id.radioBtn_stop, "field 'mRadioBtnStop'", RadioButton.class);
    target.mRadioBtnContinue = Utils.findRequiredViewAsType(source, R.id.radioBtn_continue, "field 'mRadioBtnContinue'", RadioButton.class);
    target.mRgStopContinue = Utils.findRequiredViewAsType(source, R.id.rg_stop_continue, "field 'mRgStopContinue'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.img_temperatureCut, "method 'onTemperatureClick'");
    imgTemperatureCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemperatureClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_temperatureAdd, "method 'onTemperatureClick'");
    imgTemperatureAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemperatureClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TemperatureActivity target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewScale = null;
    target.mTvTemperature = null;
    target.mBtnViewScale = null;
    target.mRadioBtnStop = null;
    target.mRadioBtnContinue = null;
    target.mRgStopContinue = null;

    // Removing the listeners releases the anonymous classes that hold the activity, so the views
    // no longer reference it.
    btnViewScaleView.setOnClickListener(null);
    btnViewScaleView = null;
    imgTemperatureCutView.setOnClickListener(null);
    imgTemperatureCutView = null;
    imgTemperatureAddView.setOnClickListener(null);
    imgTemperatureAddView = null;
  }
}
