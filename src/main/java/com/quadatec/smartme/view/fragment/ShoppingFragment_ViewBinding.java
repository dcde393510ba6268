/*
 * Binds ShoppingFragment's three annotated view fields to views found under the given root, and
 * clears them again on unbind. findRequiredViewAsType throws when an id is missing or its view has
 * another type.
 */
package com.quadatec.smartme.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class ShoppingFragment_ViewBinding implements Unbinder {
    private ShoppingFragment target;

    public ShoppingFragment_ViewBinding(ShoppingFragment target, View source) {
        this.target = target;

        target.mBarShopping = Utils.findRequiredViewAsType(source, R.id.barView_shopping, "field 'mBarShopping'", BarView.class);
        target.mTvShoppingTitle = Utils.findRequiredViewAsType(source, R.id.tv_shoppingTitle, "field 'mTvShoppingTitle'", TextView.class);
        target.mRvShoppingList = Utils.findRequiredViewAsType(source, R.id.rv_shoppingList, "field 'mRvShoppingList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShoppingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call hit the IllegalStateException above.
        this.target = null;

        target.mBarShopping = null;
        target.mTvShoppingTitle = null;
        target.mRvShoppingList = null;
    }
}
