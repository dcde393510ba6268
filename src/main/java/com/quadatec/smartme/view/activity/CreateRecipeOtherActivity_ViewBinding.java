/*
 * Wires CreateRecipeOtherActivity to its layout with ButterKnife: the constructor assigns the five
 * view fields by resource ID and routes clicks on the bar's right text and left image to the
 * activity's click method, and unbind reverses all of it. The two clicked views are kept in fields
 * so unbind can remove their listeners.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class CreateRecipeOtherActivity_ViewBinding implements Unbinder {
    private CreateRecipeOtherActivity target;

    private View viewBarRightText;
    private View viewBarLeftImage;

    public CreateRecipeOtherActivity_ViewBinding(CreateRecipeOtherActivity target) {
        // Defaults the lookup root to the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CreateRecipeOtherActivity_ViewBinding(CreateRecipeOtherActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing from the inflated layout or the view has another
        // type, so a layout change surfaces here at bind time.
        target.mBarViewCreateRecipeOther = Utils.findRequiredViewAsType(source, R.id.barView_createRecipeOther, "field 'mBarViewCreateRecipeOther'", BarView.class);
        target.mRvTools = Utils.findRequiredViewAsType(source, R.id.rv_tools, "field 'mRvTools'", RecyclerView.class);
        target.mLlTagView = Utils.findRequiredViewAsType(source, R.id.ll_tagView, "field 'mLlTagView'", LinearLayout.class);
        target.mEdtAdviceContent = Utils.findRequiredViewAsType(source, R.id.edt_adviceContent, "field 'mEdtAdviceContent'", EditText.class);
        target.mRvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'mRvTags'", RecyclerView.class);
        viewBarRightText = Utils.findRequiredView(source, R.id.bar_rightText, "method 'click'");
        // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap from
        // calling click twice.
        viewBarRightText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        viewBarLeftImage = Utils.findRequiredView(source, R.id.bar_leftImage, "method 'click'");
        viewBarLeftImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CreateRecipeOtherActivity target = this.target;
        // Unbinding twice throws; the target is cleared first so any later call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarViewCreateRecipeOther = null;
        target.mRvTools = null;
        target.mLlTagView = null;
        target.mEdtAdviceContent = null;
        target.mRvTags = null;

        // Clearing the listeners drops their captured reference to the activity.
        viewBarRightText.setOnClickListener(null);
        viewBarRightText = null;
        viewBarLeftImage.setOnClickListener(null);
        viewBarLeftImage = null;
    }
}
