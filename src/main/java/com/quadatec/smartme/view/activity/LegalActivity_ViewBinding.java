/*
 * Connects LegalActivity's bar and web frame fields to views found by id, from the window's decor
 * view by default or from a given root, and nulls them on unbind.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class LegalActivity_ViewBinding implements Unbinder {
    private LegalActivity target;

    public LegalActivity_ViewBinding(LegalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LegalActivity_ViewBinding(LegalActivity target, View source) {
        this.target = target;

        target.mBarViewLegal = Utils.findRequiredViewAsType(source, R.id.barView_legal, "field 'mBarViewLegal'", BarView.class);
        target.mWebFrame = Utils.findRequiredViewAsType(source, R.id.web_frame, "field 'mWebFrame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LegalActivity target = this.target;
        // Calling unbind twice throws, since the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarViewLegal = null;
        target.mWebFrame = null;
    }
}
