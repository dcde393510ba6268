/*
 * Connects the four view fields of IngredientsActivity to views looked up by id, and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view, while
 * the two-argument one searches any given root view.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class IngredientsActivity_ViewBinding implements Unbinder {
    private IngredientsActivity target;

    public IngredientsActivity_ViewBinding(IngredientsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IngredientsActivity_ViewBinding(IngredientsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the expected type, and
        // names the field in its message.
        target.mBarViewIngredients = Utils.findRequiredViewAsType(source, R.id.barview_ingredients, "field 'mBarViewIngredients'", BarView.class);
        target.mLlIngredientsContainer = Utils.findRequiredViewAsType(source, R.id.ll_ingredients_container, "field 'mLlIngredientsContainer'", LinearLayout.class);
        target.mHslRecipeIngredientsToolsList = Utils.findRequiredViewAsType(source, R.id.hsl_recipe_ingredients_tools_list, "field 'mHslRecipeIngredientsToolsList'", HorizontalScrollView.class);
        target.mLlRecipeIngredientsToolsList = Utils.findRequiredViewAsType(source, R.id.ll_recipe_ingredients_tools_List, "field 'mLlRecipeIngredientsToolsList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        IngredientsActivity target = this.target;
        // A second unbind is rejected; the target reference is dropped before its fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarViewIngredients = null;
        target.mLlIngredientsContainer = null;
        target.mHslRecipeIngredientsToolsList = null;
        target.mLlRecipeIngredientsToolsList = null;
    }
}
