package com.quadatec.smartme.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.base.BaseAppManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Same loading rules as HomeRecipeViewHolder, with a different default portrait and no rating
 * setter.
 */
public class RecipeListViewHolder extends BaseViewHolder {

    public RecipeListViewHolder(View view) {
        super(view);
    }

    /**
     * A null url leaves the previous image in place, which can show stale content on recycled
     * rows.
     */
    public BaseViewHolder setImageUrl(@IdRes int viewId, String url) {
        final ImageView view = getView(viewId);
        if(url != null) {
            Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                    .load(url)
                    .fallback(R.drawable.more_recipe_default)
                    .error(R.drawable.more_recipe_default)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Only a non-null loaded drawable replaces the view's image.
                            if (resource != null) {
                                view.setImageDrawable(resource);
                            }
                        }
                    });
        }
        return this;
    }

    /**
     * Null url falls back to the recipe detail default portrait.
     */
    public BaseViewHolder setPortrait(@IdRes int viewId, String url) {
        CircleImageView view = getView(viewId);
        if(url != null) {
            Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                    .load(url)
                    .into(view);
        }else{
            view.setImageResource(R.drawable.recipe_detail_portrait_default);
        }
        return this;
    }
}
