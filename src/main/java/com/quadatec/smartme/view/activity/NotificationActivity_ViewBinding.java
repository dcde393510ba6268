/*
 * Binds NotificationActivity's three views by id and sends taps on the proceed button to
 * onProceedClick. The one-argument constructor searches the window's decor view. unbind clears the
 * fields and removes the button's listener, throwing IllegalStateException if it is called twice.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Held so unbind can drop the click listener set on it.
   */
  private View proceedView;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.mBarView = Utils.findRequiredViewAsType(source, R.id.barView_notification, "field 'mBarView'", BarView.class);
    target.mTvNotificationEmail = Utils.findRequiredViewAsType(source, R.id.tv_notification_email, "field 'mTvNotificationEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnView_proceed, "field 'mBtnViewProceed' and method 'onProceedClick'");
    target.mBtnViewProceed = Utils.castView(view, R.id.btnView_proceed, "field 'mBtnViewProceed'", ButtonView.class);
    proceedView = view;
    // The debouncing listener stops rapid repeat taps from reaching onProceedClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProceedClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // Nulling target before clearing the fields marks the binding as used up for any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarView = null;
    target.mTvNotificationEmail = null;
    target.mBtnViewProceed = null;

    proceedView.setOnClickListener(null);
    proceedView = null;
  }
}
