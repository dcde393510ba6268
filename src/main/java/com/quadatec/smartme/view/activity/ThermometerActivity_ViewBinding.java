/*
 * Connects ThermometerActivity's fields and its click, long-click and touch methods to the
 * layout's views for ButterKnife. The constructor finds each required view by id and fills the
 * activity's fields. The Add and Cut image views each get three listeners, forwarding to
 * onNtcOperationClick, onAddCutLongClick and onAddCutTouch. Both views are kept so unbind can
 * detach all of them. unbind nulls every field and listener and throws if called again.
 */
package com.quadatec.smartme.view.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class ThermometerActivity_ViewBinding implements Unbinder {
  private ThermometerActivity target;

  private View imgThermometerCutView;

  private View imgThermometerAddView;

  /**
   * The decor view is the search root, so every id is looked up across the whole window.
   */
  public ThermometerActivity_ViewBinding(ThermometerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThermometerActivity_ViewBinding(final ThermometerActivity target, View source) {
    this.target = target;

    View view;
    target.mBarViewThermometer = Utils.findRequiredViewAsType(source, R.id.barView_thermometer, "field 'mBarViewThermometer'", BarView.class);
    target.mTvThermometer = Utils.findRequiredViewAsType(source, R.id.tv_thermometer, "field 'mTvThermometer'", TextView.class);
    // A missing id or a view of the wrong type makes the lookup throw; the quoted text lists every
    // binding that needed this view.
    view = Utils.findRequiredView(source, R.id.img_thermometerCut, "field 'mImgThermometerCut', method 'onNtcOperationClick', method 'onAddCutLongClick', and method 'onAddCutTouch'");
    target.mImgThermometerCut = Utils.castView(view, R.id.img_thermometerCut, "field 'mImgThermometerCut'", ImageView.class);
    imgThermometerCutView = view;
    // Clicks are debounced, while the long-click and touch listeners below are plain, so every
    // touch event reaches onAddCutTouch and can stop the repeat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNtcOperationClick(v);
      }
    });
    // Forwarding the return value lets the activity decide whether the long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onAddCutLongClick(v);
      }
    });
    // The touch result is passed through too; since onAddCutTouch returns false, the view's own
    // click and long-click handling still run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onAddCutTouch(v, event);
      }
    });
    // Gets the same three listeners as the Cut view; both route to the same methods, which branch
    // on the view id.
    view = Utils.findRequiredView(source, R.id.img_thermometerAdd, "field 'mImgThermometerAdd', method 'onNtcOperationClick', method 'onAddCutLongClick', and method 'onAddCutTouch'");
    target.mImgThermometerAdd = Utils.castView(view, R.id.img_thermometerAdd, "field 'mImgThermometerAdd'", ImageView.class);
    imgThermometerAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNtcOperationClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onAddCutLongClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onAddCutTouch(v, event);
      }
    });
    target.mRadioBtnStop = Utils.findRequiredViewAsType(source, R.id.radioBtn_stop, "field 'mRadioBtnStop'", RadioButton.class);
    target.mRadioBtnContinue = Utils.findRequiredViewAsType(source, R.id.radioBtn_continue, "field 'mRadioBtnContinue'", RadioButton.class);
    target.mRgStopContinue = Utils.findRequiredViewAsType(source, R.id.rg_stop_continue, "field 'mRgStopContinue'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ThermometerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewThermometer = null;
    target.mTvThermometer = null;
    target.mImgThermometerCut = null;
    target.mImgThermometerAdd = null;
    target.mRadioBtnStop = null;
    target.mRadioBtnContinue = null;
    target.mRgStopContinue = null;

    // Each saved view loses all three listeners, which drops the references to the activity held
    // by the anonymous classes.
    imgThermometerCutView.setOnClickListener(null);
    imgThermometerCutView.setOnLongClickListener(null);
    imgThermometerCutView.setOnTouchListener(null);
    imgThermometerCutView = null;
    imgThermometerAddView.setOnClickListener(null);
    imgThermometerAddView.setOnLongClickListener(null);
    imgThermometerAddView.setOnTouchListener(null);
    imgThermometerAddView = null;
  }
}
