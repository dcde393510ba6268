/*
 * Wires MainActivity's five navigation icons. For each id it finds the required view, casts it to
 * ImageView into the matching activity field, and sets a debouncing click listener that calls the
 * activity's single onClick. The views are also kept here so unbind can clear their click
 * listeners after nulling the activity fields. unbind works once, and a second call throws because
 * the activity reference is already gone.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View createRecipeView;
    private View manualCookingView;
    private View homeView;
    private View shoppingView;
    private View meView;

    /**
     * Searches the whole window's decor view, so the layout must already be set; a missing icon id
     * makes findRequiredView throw.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // When the lookup or cast fails, this description goes into the exception message, naming
        // both the field and the handler tied to this id.
        view = Utils.findRequiredView(source, R.id.img_createRecipe, "field 'mCreateRecipe' and method 'onClick'");
        target.mCreateRecipe = Utils.castView(view, R.id.img_createRecipe, "field 'mCreateRecipe'", ImageView.class);
        createRecipeView = view;
        // Each listener passes the clicked view through, and onClick uses its id to pick the page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_manualCooking, "field 'mManualCooking' and method 'onClick'");
        target.mManualCooking = Utils.castView(view, R.id.img_manualCooking, "field 'mManualCooking'", ImageView.class);
        manualCookingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_home, "field 'mHome' and method 'onClick'");
        target.mHome = Utils.castView(view, R.id.img_home, "field 'mHome'", ImageView.class);
        homeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_shopping, "field 'mShopping' and method 'onClick'");
        target.mShopping = Utils.castView(view, R.id.img_shopping, "field 'mShopping'", ImageView.class);
        shoppingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_me, "field 'mMe' and method 'onClick'");
        target.mMe = Utils.castView(view, R.id.img_me, "field 'mMe'", ImageView.class);
        meView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first is what makes a repeated unbind fail at once.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCreateRecipe = null;
        target.mManualCooking = null;
        target.mHome = null;
        target.mShopping = null;
        target.mMe = null;

        // Detaching the listeners drops the views' references to the anonymous listeners, each of
        // which holds the activity.
        createRecipeView.setOnClickListener(null);
        createRecipeView = null;
        manualCookingView.setOnClickListener(null);
        manualCookingView = null;
        homeView.setOnClickListener(null);
        homeView = null;
        shoppingView.setOnClickListener(null);
        shoppingView = null;
        meView.setOnClickListener(null);
        meView = null;
    }
}
