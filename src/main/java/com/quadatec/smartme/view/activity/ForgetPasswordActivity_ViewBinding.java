/*
 * Binds the four views of the password reset screen to ForgetPasswordActivity fields and wires the
 * send button to sentEmail through a debouncing listener. unbind clears those fields and the
 * button's listener, and it throws if called a second time.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;

/**
 * Holds the activity and the send button view until unbind releases both.
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Keeps the button so unbind can remove its listener without a new lookup.
   */
  private View btnForgetPasswordView;

  /**
   * Searches the whole window's decor view, so the content view must already be set.
   */
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mRlForgetPasswordBg = Utils.findRequiredViewAsType(source, R.id.rl_forgetPasswordBg, "field 'mRlForgetPasswordBg'", RelativeLayout.class);
    target.mBarViewForgetPassword = Utils.findRequiredViewAsType(source, R.id.barView_forgetPassword, "field 'mBarViewForgetPassword'", BarView.class);
    target.mEdtForgetPassword = Utils.findRequiredViewAsType(source, R.id.edt_forgetPassword, "field 'mEdtForgetPassword'", EditText.class);
    // The raw view is kept for the listener and also cast to ButtonView for the field; a missing
    // id or wrong type throws.
    view = Utils.findRequiredView(source, R.id.btnView_forgetPassword, "field 'mBtnViewForgetPassword' and method 'sentEmail'");
    target.mBtnViewForgetPassword = Utils.castView(view, R.id.btnView_forgetPassword, "field 'mBtnViewForgetPassword'", ButtonView.class);
    btnForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sentEmail();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlForgetPasswordBg = null;
    target.mBarViewForgetPassword = null;
    target.mEdtForgetPassword = null;
    target.mBtnViewForgetPassword = null;

    // The listener captures the activity, so it is removed before the button reference is dropped.
    btnForgetPasswordView.setOnClickListener(null);
    btnForgetPasswordView = null;
  }
}
