/*
 * Binds CheckForUpdateActivity's two view fields by resource ID using ButterKnife, and clears them
 * again on unbind.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class CheckForUpdateActivity_ViewBinding implements Unbinder {
    private CheckForUpdateActivity target;

    public CheckForUpdateActivity_ViewBinding(CheckForUpdateActivity target) {
        // With no explicit source, views are looked up in the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CheckForUpdateActivity_ViewBinding(CheckForUpdateActivity target, View source) {
        this.target = target;
        // Throws if the ID is absent from the layout or the view is not of the requested type.
        target.mBtnViewUpdate = Utils.findRequiredViewAsType(source, R.id.img_Update, "field 'mBtnViewUpdate'", ImageView.class);
        target.mBarViewUpdate = Utils.findRequiredViewAsType(source, R.id.barView_update, "field 'mBarViewUpdate'", BarView.class);
    }

    @Override
    public void unbind() {
        CheckForUpdateActivity target = this.target;
        // A second unbind fails fast here, because the target reference is dropped before the
        // fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnViewUpdate = null;
        target.mBarViewUpdate = null;
    }
}
