/*
 * Binds the views of the warning screen into fields of a WarningActivity and wires two debounced
 * click handlers, then undoes all of it in unbind. The one-argument constructor takes the window's
 * decor view as the source and hands off to the two-argument constructor, which does every lookup.
 * The binding keeps the target and the two clickable views so that unbind can null the target's
 * fields and detach both listeners. unbind may run only once; a second call throws.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;
import com.quadatec.smartme.view.warningbar.WarningBar;

public class WarningActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private WarningActivity target;

  /**
   * Kept only so that unbind can remove the listener it was given.
   */
  private View btnWarningView;

  /**
   * The root layout is never stored on the target; this reference exists only to detach its click
   * listener later.
   */
  private View rootViewLayout;

  /**
   * The decor view is the root of the window, so every bound id must be found under it, and the
   * activity's content has to be set before this runs.
   */
  public WarningActivity_ViewBinding(WarningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WarningActivity_ViewBinding(final WarningActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is of another type; the quoted
    // string only names the field in that error message.
    target.mBarViewWarning = Utils.findRequiredViewAsType(source, R.id.barView_warning, "field 'mBarViewWarning'", BarView.class);
    target.mWarningBar = Utils.findRequiredViewAsType(source, R.id.warningBar, "field 'mWarningBar'", WarningBar.class);
    target.mCkWarning = Utils.findRequiredViewAsType(source, R.id.checkbox_warning, "field 'mCkWarning'", CheckBox.class);
    // Found untyped first so that the same view can be cast into the field and also given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_warning, "field 'mBtnWarning' and method 'onAgreeClick'");
    target.mBtnWarning = Utils.castView(view, R.id.btn_warning, "field 'mBtnWarning'", Button.class);
    btnWarningView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so
    // onAgreeClick is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeClick();
      }
    });
    target.mBtnViewWarningSend = Utils.findRequiredViewAsType(source, R.id.btnView_warningSend, "field 'mBtnViewWarningSend'", ButtonView.class);
    target.mRlWarningSpeed = Utils.findRequiredViewAsType(source, R.id.rl_warningSpeed, "field 'mRlWarningSpeed'", RelativeLayout.class);
    target.mRlWarningTemperature = Utils.findRequiredViewAsType(source, R.id.rl_warningTemperature, "field 'mRlWarningTemperature'", RelativeLayout.class);
    target.mRlWarningTurbo = Utils.findRequiredViewAsType(source, R.id.rl_warningTurbo, "field 'mRlWarningTurbo'", RelativeLayout.class);
    target.mRlWarningSpillOfHotLiquid = Utils.findRequiredViewAsType(source, R.id.rl_warningSpillOfHotLiquid, "field 'mRlWarningSpillOfHotLiquid'", RelativeLayout.class);
    target.mRlWarningLid = Utils.findRequiredViewAsType(source, R.id.rl_warningLid, "field 'mRlWarningLid'", RelativeLayout.class);
    target.mLlWarningBarLeftImg = Utils.findRequiredViewAsType(source, R.id.ll_warningBarLeftImg, "field 'mLlWarningBarLeftImg'", LinearLayout.class);
    target.mLlWarningBarRightImg = Utils.findRequiredViewAsType(source, R.id.ll_warningBarRightImg, "field 'mLlWarningBarRightImg'", LinearLayout.class);
    target.mEvWarningQuestion = Utils.findRequiredViewAsType(source, R.id.ev_warningQuestion, "field 'mEvWarningQuestion'", EditText.class);
    target.mEvWarningItems = Utils.findRequiredViewAsType(source, R.id.ev_warningItems, "field 'mEvWarningItems'", EditText.class);
    // Only a click handler is bound here; the clicked view is passed through to onRootViewClick.
    view = Utils.findRequiredView(source, R.id.ll_warning_root_view, "method 'onRootViewClick'");
    rootViewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WarningActivity target = this.target;
    // Fails loudly on a second call instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewWarning = null;
    target.mWarningBar = null;
    target.mCkWarning = null;
    target.mBtnWarning = null;
    target.mBtnViewWarningSend = null;
    target.mRlWarningSpeed = null;
    target.mRlWarningTemperature = null;
    target.mRlWarningTurbo = null;
    target.mRlWarningSpillOfHotLiquid = null;
    target.mRlWarningLid = null;
    target.mLlWarningBarLeftImg = null;
    target.mLlWarningBarRightImg = null;
    target.mEvWarningQuestion = null;
    target.mEvWarningItems = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the view tree
    // no longer keeps it reachable.
    btnWarningView.setOnClickListener(null);
    btnWarningView = null;

    rootViewLayout.setOnClickListener(null);
    rootViewLayout = null;
  }
}
