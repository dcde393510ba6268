/*
 * Connects the manual cooking fragment's layout views to its fields and sends their clicks and
 * touches to its handler methods. The constructor looks up each required id in the source view,
 * casts it, and stores it in the target's field. For interactive views it also keeps the view here
 * and attaches a listener that calls back into the fragment. unbind() undoes this by clearing the
 * target's fields and then detaching every listener. It may run only once per binding.
 */
package com.quadatec.smartme.view.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;

public class ManualCookingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It stays non-null from construction until unbind(), which uses null
   * here to detect a repeated call.
   */
  private ManualCookingFragment target;

  /**
   * Each of these View fields holds a view that got a listener, so unbind() can detach it after
   * the target's fields are nulled. Views bound only to a field, such as the temperature and speed
   * labels, have no entry here.
   */
  private View mSteelyardView;

  private View mThermometerView;

  private View mSettingView;

  private View mTimeCutView;

  private View mTimeAddView;

  private View mCookingTimeHourView;

  private View mCookingTimeMinView;

  private View mCookingTimeSecondView;

  private View mTemperatureCutView;

  private View mTemperatureAddView;

  private View mSpeedCutView;

  private View mSpeedAddView;

  private View mTurboView;

  private View mCookingView;

  private View mCwView;

  private View mCcwView;

  /**
   * Binding follows this fixed order and stops at the first missing id. Each required lookup fails
   * with an error quoting its description string, so a layout lacking any of these ids leaves the
   * fragment only partly bound.
   */
  public ManualCookingFragment_ViewBinding(final ManualCookingFragment target, View source) {
    this.target = target;

    // Reused for each interactive view: the view is found untyped once, cast into the target
    // field, and also kept for unbind().
    View view;
    // A typed lookup with no listener. It fails if the id is absent or the view is not a BarView.
    target.mBarViewManualCooking = Utils.findRequiredViewAsType(source, R.id.barView_manualCooking, "field 'mBarViewManualCooking'", BarView.class);
    view = Utils.findRequiredView(source, R.id.img_steelyard, "field 'mImgSteelyard' and method 'clickOtherSetting'");
    target.mImgSteelyard = Utils.castView(view, R.id.img_steelyard, "field 'mImgSteelyard'", ImageView.class);
    mSteelyardView = view;
    // Debounced so a fast second tap is dropped until the first click has been dispatched. The
    // handler receives the clicked view, which lets clickOtherSetting serve the steelyard,
    // thermometer, setting and turbo icons alike.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOtherSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_thermometer, "field 'mImgThermometer' and method 'clickOtherSetting'");
    target.mImgThermometer = Utils.castView(view, R.id.img_thermometer, "field 'mImgThermometer'", ImageView.class);
    mThermometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOtherSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_setting, "field 'mImgSetting' and method 'clickOtherSetting'");
    target.mImgSetting = Utils.castView(view, R.id.img_setting, "field 'mImgSetting'", ImageView.class);
    mSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOtherSetting(p0);
      }
    });
    // The cut and add icons for time, temperature and speed, plus the cw and ccw icons, all route
    // to clickCutAndAdd. The passed view is what tells them apart.
    view = Utils.findRequiredView(source, R.id.img_timeCut, "field 'mImgTimeCut' and method 'clickCutAndAdd'");
    target.mImgTimeCut = Utils.castView(view, R.id.img_timeCut, "field 'mImgTimeCut'", ImageView.class);
    mTimeCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCutAndAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_cookingTimeHour, "field 'mEdtCookingTimeHour' and method 'onTouch'");
    target.mEdtCookingTimeHour = Utils.castView(view, R.id.edt_cookingTimeHour, "field 'mEdtCookingTimeHour'", EditText.class);
    mCookingTimeHourView = view;
    // The three time fields use a touch listener instead of a click listener. The MotionEvent is
    // dropped and the target's boolean is returned as is, so when onTouch returns true Android
    // treats the touch as consumed and the EditText's own focus and keyboard handling does not
    // run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_cookingTimeMin, "field 'mEdtCookingTimeMin' and method 'onTouch'");
    target.mEdtCookingTimeMin = Utils.castView(view, R.id.edt_cookingTimeMin, "field 'mEdtCookingTimeMin'", EditText.class);
    mCookingTimeMinView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_cookingTimeSecond, "field 'mEdtCookingTimeSecond' and method 'onTouch'");
    target.mEdtCookingTimeSecond = Utils.castView(view, R.id.edt_cookingTimeSecond, "field 'mEdtCookingTimeSecond'", EditText.class);
    mCookingTimeSecondView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_timeAdd, "field 'mImgTimeAdd' and method 'clickCutAndAdd'");
    target.mImgTimeAdd = Utils.castView(view, R.id.img_timeAdd, "field 'mImgTimeAdd'", ImageView.class);
    mTimeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCutAndAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_temperatureCut, "field 'mImgTemperatureCut' and method 'clickCutAndAdd'");
    target.mImgTemperatureCut = Utils.castView(view, R.id.img_temperatureCut, "field 'mImgTemperatureCut'", ImageView.class);
    mTemperatureCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCutAndAdd(p0);
      }
    });
    // Display-only label: it is bound to a field but gets no listener, so it is not kept for
    // unbind().
    target.mTvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'mTvTemperature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_temperatureAdd, "field 'mImgTemperatureAdd' and method 'clickCutAndAdd'");
    target.mImgTemperatureAdd = Utils.castView(view, R.id.img_temperatureAdd, "field 'mImgTemperatureAdd'", ImageView.class);
    mTemperatureAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCutAndAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_speedCut, "field 'mImgSpeedCut' and method 'clickCutAndAdd'");
    target.mImgSpeedCut = Utils.castView(view, R.id.img_speedCut, "field 'mImgSpeedCut'", ImageView.class);
    mSpeedCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCutAndAdd(p0);
      }
    });
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_speedAdd, "field 'mImgSpeedAdd' and method 'clickCutAndAdd'");
    target.mImgSpeedAdd = Utils.castView(view, R.id.img_speedAdd, "field 'mImgSpeedAdd'", ImageView.class);
    mSpeedAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCutAndAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_turbo, "field 'mImgTurbo' and method 'clickOtherSetting'");
    target.mImgTurbo = Utils.castView(view, R.id.img_turbo, "field 'mImgTurbo'", ImageView.class);
    mTurboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOtherSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnView_cooking, "field 'mBtnViewCooking' and method 'clickCooking'");
    target.mBtnViewCooking = Utils.castView(view, R.id.btnView_cooking, "field 'mBtnViewCooking'", ButtonView.class);
    mCookingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clickCooking takes no argument, so the clicked view is discarded here.
        target.clickCooking();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cw, "field 'mImgCW' and method 'clickCutAndAdd'");
    target.mImgCW = Utils.castView(view, R.id.img_cw, "field 'mImgCW'", ImageView.class);
    mCwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCutAndAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ccw, "field 'mImgCCW' and method 'clickCutAndAdd'");
    target.mImgCCW = Utils.castView(view, R.id.img_ccw, "field 'mImgCCW'", ImageView.class);
    mCcwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCutAndAdd(p0);
      }
    });
    // Last lookup. Like the temperature and speed labels, this one only fills a field.
    target.mTvNtcSettingTemp = Utils.findRequiredViewAsType(source, R.id.tv_ntc_setting_temp, "field 'mTvNtcSettingTemp'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and cleared before anything else, so a second unbind() throws
    // IllegalStateException instead of clearing fields twice.
    ManualCookingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment stops referencing the old layout's views. Until it
    // is bound again, the fragment must not read these fields, or it will hit null.
    target.mBarViewManualCooking = null;
    target.mImgSteelyard = null;
    target.mImgThermometer = null;
    target.mImgSetting = null;
    target.mImgTimeCut = null;
    target.mEdtCookingTimeHour = null;
    target.mEdtCookingTimeMin = null;
    target.mEdtCookingTimeSecond = null;
    target.mImgTimeAdd = null;
    target.mImgTemperatureCut = null;
    target.mTvTemperature = null;
    target.mImgTemperatureAdd = null;
    target.mImgSpeedCut = null;
    target.mTvSpeed = null;
    target.mImgSpeedAdd = null;
    target.mImgTurbo = null;
    target.mBtnViewCooking = null;
    target.mImgCW = null;
    target.mImgCCW = null;
    target.mTvNtcSettingTemp = null;

    // Detaching is needed because each anonymous listener captures the final target parameter. A
    // view that outlives this binding would otherwise keep the fragment reachable and still send
    // events to it. The three time EditTexts are cleared with setOnTouchListener(null), matching
    // how they were attached.
    mSteelyardView.setOnClickListener(null);
    mSteelyardView = null;
    mThermometerView.setOnClickListener(null);
    mThermometerView = null;
    mSettingView.setOnClickListener(null);
    mSettingView = null;
    mTimeCutView.setOnClickListener(null);
    mTimeCutView = null;
    mCookingTimeHourView.setOnTouchListener(null);
    mCookingTimeHourView = null;
    mCookingTimeMinView.setOnTouchListener(null);
    mCookingTimeMinView = null;
    mCookingTimeSecondView.setOnTouchListener(null);
    mCookingTimeSecondView = null;
    mTimeAddView.setOnClickListener(null);
    mTimeAddView = null;
    mTemperatureCutView.setOnClickListener(null);
    mTemperatureCutView = null;
    mTemperatureAddView.setOnClickListener(null);
    mTemperatureAddView = null;
    mSpeedCutView.setOnClickListener(null);
    mSpeedCutView = null;
    mSpeedAddView.setOnClickListener(null);
    mSpeedAddView = null;
    mTurboView.setOnClickListener(null);
    mTurboView = null;
    mCookingView.setOnClickListener(null);
    mCookingView = null;
    mCwView.setOnClickListener(null);
    mCwView = null;
    mCcwView.setOnClickListener(null);
    mCcwView = null;
  }
}
