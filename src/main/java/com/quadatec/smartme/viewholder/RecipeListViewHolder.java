/*
 * Binds a recipe list row's picture and author portrait. Each setter looks up its image view by id
 * and loads the url through Glide, bound to BaseAppManager's current activity. On a null url it
 * instead clears the view's pending Glide request and shows a default drawable, then returns the
 * holder for chaining.
 */
package com.quadatec.smartme.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.ImageDrawableTarget;
import com.quadatec.smartme.view.base.BaseAppManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecipeListViewHolder extends BaseViewHolder {

    public RecipeListViewHolder(View view) {
        super(view);
    }

    /**
     * A null url shows the default picture, so a recycled row never keeps the previous image.
     */
    public BaseViewHolder setImageUrl(@IdRes int viewId, String url) {
        final ImageView view = getView(viewId);
        if(url != null) {
            Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                    .load(url)
                    .fallback(R.drawable.more_recipe_default)
                    .error(R.drawable.more_recipe_default)
                    .into(new ImageDrawableTarget(view));
        } else {
            Glide.clear(view);
            view.setImageResource(R.drawable.more_recipe_default);
        }
        return this;
    }

    /**
     * This load sets no fallback or error drawable, so the portrait default appears only for a
     * null url.
     */
    public BaseViewHolder setPortrait(@IdRes int viewId, String url) {
        CircleImageView view = getView(viewId);
        if(url != null) {
            Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                    .load(url)
                    .into(view);
        }else{
            Glide.clear(view);
            view.setImageResource(R.drawable.recipe_detail_portrait_default);
        }
        return this;
    }
}
