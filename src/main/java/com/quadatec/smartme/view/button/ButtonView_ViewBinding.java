/*
 * ButterKnife binding for ButtonView. The constructor looks up the three child views by id and
 * assigns them to the button's fields, and unbind sets those fields back to null.
 */
package com.quadatec.smartme.view.button;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;

public class ButtonView_ViewBinding implements Unbinder {
  private ButtonView target;

  public ButtonView_ViewBinding(ButtonView target) {
    // The view itself is the lookup source, because the layout is inflated into the ButtonView.
    this(target, target);
  }

  public ButtonView_ViewBinding(ButtonView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.mTextButtonView = Utils.findRequiredViewAsType(source, R.id.tv_btnView, "field 'mTextButtonView'", TextView.class);
    target.mImgCenterView = Utils.findRequiredViewAsType(source, R.id.img_centerView, "field 'mImgCenterView'", ImageView.class);
    target.mImgRightArrow = Utils.findRequiredViewAsType(source, R.id.img_rightArrow, "field 'mImgRightArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ButtonView target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextButtonView = null;
    target.mImgCenterView = null;
    target.mImgRightArrow = null;
  }
}
