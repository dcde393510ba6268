/*
 * Wires MeFragment to its inflated layout: the constructor looks up each required view in source,
 * stores it in the fragment's fields, and routes clicks on the eight row layouts to the fragment's
 * single onClick. unbind reverses this by clearing the fragment's fields and then detaching every
 * click listener. The constructor must run once the layout is inflated. unbind may run only once,
 * because a second call finds target already null and throws.
 */
package com.quadatec.smartme.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null is the marker that the bindings were cleared.
   */
  private MeFragment target;

  /**
   * The clickable views are also kept here, apart from the fragment's fields, so unbind can still
   * reach them to remove listeners after those fields are nulled.
   */
  private View mRlMyQuadatecView;

  private View mRlMyProfileView;

  private View mRlMySiteView;

  private View mRlMyCheckForUpdateView;

  private View mRlMyScreenSaverView;

  private View mRlMyWarningView;

  private View mRlMyLegalView;

  private View mRlMyLogOutView;

  /**
   * Every id must exist in source with the expected type, otherwise Butter Knife's Utils throws
   * using the quoted field description.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused for each clickable row, which is first fetched as a plain View and then cast, because
    // the same instance needs a listener too.
    View view;
    target.mBarMe = Utils.findRequiredViewAsType(source, R.id.barView_me, "field 'mBarMe'", BarView.class);
    target.mImgMeYserIcon = Utils.findRequiredViewAsType(source, R.id.cImg_meUserIcon, "field 'mImgMeYserIcon'", CircleImageView.class);
    target.mTvMeUserName = Utils.findRequiredViewAsType(source, R.id.tv_meUserName, "field 'mTvMeUserName'", TextView.class);
    target.mTvMeUserId = Utils.findRequiredViewAsType(source, R.id.tv_meUserId, "field 'mTvMeUserId'", TextView.class);
    target.mTvMeBleName = Utils.findRequiredViewAsType(source, R.id.tv_me_ble_name, "field 'mTvMeBleName'", TextView.class);
    target.mTvMeBleState = Utils.findRequiredViewAsType(source, R.id.tv_me_ble_state, "field 'mTvMeBleState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_myQuadatec, "field 'mRlMyQuadatec' and method 'onClick'");
    target.mRlMyQuadatec = Utils.castView(view, R.id.rl_myQuadatec, "field 'mRlMyQuadatec'", RelativeLayout.class);
    mRlMyQuadatecView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not fire onClick
    // twice; all rows share target.onClick, which must tell them apart by the passed view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myProfile, "field 'mRlMyProfile' and method 'onClick'");
    target.mRlMyProfile = Utils.castView(view, R.id.rl_myProfile, "field 'mRlMyProfile'", RelativeLayout.class);
    mRlMyProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mySite, "field 'mRlMySite' and method 'onClick'");
    target.mRlMySite = Utils.castView(view, R.id.rl_mySite, "field 'mRlMySite'", RelativeLayout.class);
    mRlMySiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myCheckForUpdate, "field 'mRlMyCheckForUpdate' and method 'onClick'");
    target.mRlMyCheckForUpdate = Utils.castView(view, R.id.rl_myCheckForUpdate, "field 'mRlMyCheckForUpdate'", RelativeLayout.class);
    mRlMyCheckForUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myScreenSaver, "field 'mRlMyScreenSaver' and method 'onClick'");
    target.mRlMyScreenSaver = Utils.castView(view, R.id.rl_myScreenSaver, "field 'mRlMyScreenSaver'", RelativeLayout.class);
    mRlMyScreenSaverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myWarning, "field 'mRlMyWarning' and method 'onClick'");
    target.mRlMyWarning = Utils.castView(view, R.id.rl_myWarning, "field 'mRlMyWarning'", RelativeLayout.class);
    mRlMyWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myLegal, "field 'mRlMyLegal' and method 'onClick'");
    target.mRlMyLegal = Utils.castView(view, R.id.rl_myLegal, "field 'mRlMyLegal'", RelativeLayout.class);
    mRlMyLegalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version label is bound as a plain field with no listener, between the legal and log-out
    // rows.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_myLogOut, "field 'mRlMyLogOut' and method 'onClick'");
    target.mRlMyLogOut = Utils.castView(view, R.id.rl_myLogOut, "field 'mRlMyLogOut'", RelativeLayout.class);
    mRlMyLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the check and the clearing below work on one reference after the field is
    // nulled.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarMe = null;
    target.mImgMeYserIcon = null;
    target.mTvMeUserName = null;
    target.mTvMeUserId = null;
    target.mTvMeBleName = null;
    target.mTvMeBleState = null;
    target.mRlMyQuadatec = null;
    target.mRlMyProfile = null;
    target.mRlMySite = null;
    target.mRlMyCheckForUpdate = null;
    target.mRlMyScreenSaver = null;
    target.mRlMyWarning = null;
    target.mRlMyLegal = null;
    target.mTvVersion = null;
    target.mRlMyLogOut = null;

    // Each anonymous listener captured the fragment, so removing them stops the views from keeping
    // the fragment reachable after unbind.
    mRlMyQuadatecView.setOnClickListener(null);
    mRlMyQuadatecView = null;
    mRlMyProfileView.setOnClickListener(null);
    mRlMyProfileView = null;
    mRlMySiteView.setOnClickListener(null);
    mRlMySiteView = null;
    mRlMyCheckForUpdateView.setOnClickListener(null);
    mRlMyCheckForUpdateView = null;
    mRlMyScreenSaverView.setOnClickListener(null);
    mRlMyScreenSaverView = null;
    mRlMyWarningView.setOnClickListener(null);
    mRlMyWarningView = null;
    mRlMyLegalView.setOnClickListener(null);
    mRlMyLegalView = null;
    mRlMyLogOutView.setOnClickListener(null);
    mRlMyLogOutView = null;
  }
}
