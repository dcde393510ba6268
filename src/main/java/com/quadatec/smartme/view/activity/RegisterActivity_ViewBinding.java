/*
 * Looks up every view field of the register screen under one root view, casts each to its declared
 * type and stores it on the activity. Five of those views also get debounced click listeners that
 * forward to the activity's selectUserIcon, selectCountry and register methods. The binding keeps
 * its own reference to each clicked view, because unbind() first nulls the activity's fields and
 * then still has to detach those listeners. The constructor needs the layout already in place, and
 * unbind() may run at most once after it.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the register screen's view fields and click handlers to views found under one root view,
 * and undoes both in unbind(). One instance serves one bind; a second unbind() throws.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, which is how a second unbind() is
   * detected.
   */
  private RegisterActivity target;

  /**
   * Kept only so unbind() can remove this view's listener; the four View fields below serve the
   * same purpose for the other clicked views.
   */
  private View cImgRegisterUserIconView;

  private View clRegisterCountryView;

  private View clRegisterGenderView;

  private View clRegisterBirthdayView;

  private View btnViewRegisterView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found; the content layout must already be set, since every lookup below is required and throws
   * when its id is absent.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes a required lookup throw IllegalStateException naming the field, and a cast
   * to the wrong type throws the same way; fields assigned before the failure stay set on the
   * activity and no later listener is registered.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // Reused for each clicked view, holding the raw view between its lookup, its cast into the
    // activity field and the listener registration; the next lookup overwrites it, so the private
    // View fields carry each one to unbind().
    View view;
    target.mBarViewRegister = Utils.findRequiredViewAsType(source, R.id.barView_register, "field 'mBarViewRegister'", BarView.class);
    // Tapping the user icon starts picking a profile image; the handler takes no view argument.
    view = Utils.findRequiredView(source, R.id.cImg_registerUserIcon, "field 'mCImgRegisterUserIcon' and method 'selectUserIcon'");
    // The cast is split from the lookup because the uncast view is also stored below and given the
    // listener.
    target.mCImgRegisterUserIcon = Utils.castView(view, R.id.cImg_registerUserIcon, "field 'mCImgRegisterUserIcon'", CircleImageView.class);
    cImgRegisterUserIconView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, so a fast double tap runs selectUserIcon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectUserIcon();
      }
    });
    target.mEdtRegisterUserName = Utils.findRequiredViewAsType(source, R.id.edt_registerUserName, "field 'mEdtRegisterUserName'", EditText.class);
    target.mEdtRegisterName = Utils.findRequiredViewAsType(source, R.id.edt_registerName, "field 'mEdtRegisterName'", EditText.class);
    target.mEdtRegisterSurname = Utils.findRequiredViewAsType(source, R.id.edt_registerSurname, "field 'mEdtRegisterSurname'", EditText.class);
    target.mEdtRegisterEmail = Utils.findRequiredViewAsType(source, R.id.edt_registerEmail, "field 'mEdtRegisterEmail'", EditText.class);
    target.mEdtRegisterPassword = Utils.findRequiredViewAsType(source, R.id.edt_registerPassword, "field 'mEdtRegisterPassword'", EditText.class);
    target.mEdtRegisterConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edt_confirmPassword, "field 'mEdtRegisterConfirmPassword'", EditText.class);
    // The country, gender and birthday rows share selectCountry and pass the clicked view, so that
    // method tells them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.cl_registerCountry, "field 'mClRegisterCountry' and method 'selectCountry'");
    target.mClRegisterCountry = Utils.castView(view, R.id.cl_registerCountry, "field 'mClRegisterCountry'", ConstraintLayout.class);
    clRegisterCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_registerGender, "field 'mClRegisterGender' and method 'selectCountry'");
    target.mClRegisterGender = Utils.castView(view, R.id.cl_registerGender, "field 'mClRegisterGender'", ConstraintLayout.class);
    clRegisterGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_registerBirthday, "field 'mClRegisterBirthday' and method 'selectCountry'");
    target.mClRegisterBirthday = Utils.castView(view, R.id.cl_registerBirthday, "field 'mClRegisterBirthday'", ConstraintLayout.class);
    clRegisterBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry(p0);
      }
    });
    // These three text views are bound as plain fields with no listener; only the row containers
    // bound above react to taps.
    target.mTvRegisterGender = Utils.findRequiredViewAsType(source, R.id.tv_registerGender, "field 'mTvRegisterGender'", TextView.class);
    target.mTvRegisterBirthday = Utils.findRequiredViewAsType(source, R.id.tv_registerBirthday, "field 'mTvRegisterBirthday'", TextView.class);
    target.mTvRegisterCountry = Utils.findRequiredViewAsType(source, R.id.tv_registerCountry, "field 'mTvRegisterCountry'", TextView.class);
    target.mEdtRegisterWeight = Utils.findRequiredViewAsType(source, R.id.edt_weight, "field 'mEdtRegisterWeight'", EditText.class);
    target.mEdtRegisterHeight = Utils.findRequiredViewAsType(source, R.id.edt_registerHeight, "field 'mEdtRegisterHeight'", EditText.class);
    target.mEdtRegisterEmailFriend_1 = Utils.findRequiredViewAsType(source, R.id.edt_registerEmailFriend_1, "field 'mEdtRegisterEmailFriend_1'", EditText.class);
    target.mEdtRegisterEmailFriend_2 = Utils.findRequiredViewAsType(source, R.id.edt_registerEmailFriend_2, "field 'mEdtRegisterEmailFriend_2'", EditText.class);
    target.mEdtRegisterEmailFriend_3 = Utils.findRequiredViewAsType(source, R.id.edt_registerEmailFriend_3, "field 'mEdtRegisterEmailFriend_3'", EditText.class);
    target.mEdtRegisterMobilePhone = Utils.findRequiredViewAsType(source, R.id.edt_registerMobilePhone, "field 'mEdtRegisterMobilePhone'", EditText.class);
    // This binding attaches no listener to the three checkboxes, so their checked state has no
    // effect until the activity itself reads it.
    target.mCbRegister_1 = Utils.findRequiredViewAsType(source, R.id.checkbox_register_1, "field 'mCbRegister_1'", CheckBox.class);
    target.mCbRegister_2 = Utils.findRequiredViewAsType(source, R.id.checkbox_register_2, "field 'mCbRegister_2'", CheckBox.class);
    target.mCbRegister_3 = Utils.findRequiredViewAsType(source, R.id.checkbox_register_3, "field 'mCbRegister_3'", CheckBox.class);
    target.mLlRegisterBg = Utils.findRequiredViewAsType(source, R.id.ll_registerBg, "field 'mLlRegisterBg'", LinearLayout.class);
    // register() reads the screen state itself, so it gets no view argument.
    view = Utils.findRequiredView(source, R.id.btnView_register, "field 'mBtnViewRegister' and method 'register'");
    target.mBtnViewRegister = Utils.castView(view, R.id.btnView_register, "field 'mBtnViewRegister'", ButtonView.class);
    btnViewRegisterView = view;
    // Debounced like the other handlers, which keeps a double tap on the register button from
    // calling register() twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.mTvRegisterMore = Utils.findRequiredViewAsType(source, R.id.tv_registerMore, "field 'mTvRegisterMore'", TextView.class);
    // The temperature unit and scale unit rows are bound as plain containers; this binding
    // registers no click handler for them.
    target.mClRegisterTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.cl_registerTemperatureUnit, "field 'mClRegisterTemperatureUnit'", ConstraintLayout.class);
    target.mClRegisterScaleUnit = Utils.findRequiredViewAsType(source, R.id.cl_registerScaleUnit, "field 'mClRegisterScaleUnit'", ConstraintLayout.class);
    target.mTvRegisterFiledInWarning = Utils.findRequiredViewAsType(source, R.id.tv_registerFiledInWarning, "field 'mTvRegisterFiledInWarning'", TextView.class);
  }

  /**
   * Nulls the activity's view fields first, then detaches the five listeners through the binding's
   * own view references, since the activity's fields are already null by then.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws instead of nulling fields on an activity that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field work, so a repeat call is caught by the guard above even if a later
    // step throws.
    this.target = null;

    // From here on the activity's bound fields are null, so any later access to them throws a
    // NullPointerException.
    target.mBarViewRegister = null;
    target.mCImgRegisterUserIcon = null;
    target.mEdtRegisterUserName = null;
    target.mEdtRegisterName = null;
    target.mEdtRegisterSurname = null;
    target.mEdtRegisterEmail = null;
    target.mEdtRegisterPassword = null;
    target.mEdtRegisterConfirmPassword = null;
    target.mClRegisterCountry = null;
    target.mClRegisterGender = null;
    target.mClRegisterBirthday = null;
    target.mTvRegisterGender = null;
    target.mTvRegisterBirthday = null;
    target.mTvRegisterCountry = null;
    target.mEdtRegisterWeight = null;
    target.mEdtRegisterHeight = null;
    target.mEdtRegisterEmailFriend_1 = null;
    target.mEdtRegisterEmailFriend_2 = null;
    target.mEdtRegisterEmailFriend_3 = null;
    target.mEdtRegisterMobilePhone = null;
    target.mCbRegister_1 = null;
    target.mCbRegister_2 = null;
    target.mCbRegister_3 = null;
    target.mLlRegisterBg = null;
    target.mBtnViewRegister = null;
    target.mTvRegisterMore = null;
    target.mClRegisterTemperatureUnit = null;
    target.mClRegisterScaleUnit = null;
    target.mTvRegisterFiledInWarning = null;

    // Removing the listener drops the anonymous DebouncingOnClickListener, which captures the
    // activity, so the view no longer keeps the activity reachable through it.
    cImgRegisterUserIconView.setOnClickListener(null);
    // Nulled so the binding itself holds no view of the old layout.
    cImgRegisterUserIconView = null;
    clRegisterCountryView.setOnClickListener(null);
    clRegisterCountryView = null;
    clRegisterGenderView.setOnClickListener(null);
    clRegisterGenderView = null;
    clRegisterBirthdayView.setOnClickListener(null);
    clRegisterBirthdayView = null;
    btnViewRegisterView.setOnClickListener(null);
    btnViewRegisterView = null;
  }
}
