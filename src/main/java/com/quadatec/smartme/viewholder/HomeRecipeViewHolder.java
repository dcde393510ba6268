/*
 * Binds a recipe row's picture, author portrait and star rating for a BaseViewHolder-based list
 * adapter, with each setter finding its view by id and returning the holder so calls can be
 * chained. Image loads go through Glide, tied to whichever activity BaseAppManager reports as
 * current. Both image setters have a null-url branch that clears Glide's pending request for the
 * view before showing a default drawable.
 */
package com.quadatec.smartme.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.ImageDrawableTarget;
import com.quadatec.smartme.view.base.BaseAppManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeRecipeViewHolder extends BaseViewHolder {

    public HomeRecipeViewHolder(View view) {
        super(view);
    }

    /**
     * A null url shows the default picture, so a recycled row never keeps the image it showed
     * before.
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
            // Clearing first cancels any load still pending for this recycled view, so an earlier
            // request cannot finish later and replace the default picture.
            Glide.clear(view);
            view.setImageResource(R.drawable.more_recipe_default);
        }
        return this;
    }

    /**
     * Loads the portrait straight into the circular view with no fallback or error drawable, so
     * the default portrait appears only when the url is null.
     */
    public BaseViewHolder setPortrait(@IdRes int viewId, String url) {
        CircleImageView view = getView(viewId);
        if(url != null) {
            Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                    .load(url)
                    .into(view);
        }else{
            Glide.clear(view);
            view.setImageResource(R.drawable.user_portrait_default);
        }
        return this;
    }
    /**
     * Rating arrives as a numeric string; a non-numeric value throws NumberFormatException, and
     * values outside 1 to 5 show no stars.
     */
    public BaseViewHolder setTextDrawables(Context context, @IdRes int viewId,String rating){
        TextView view = getView(viewId);
        // A null rating leaves whatever compound drawables the view already has.
        if (rating != null) {
            // The parsed number picks a star drawable, placed in the right-hand slot at its
            // intrinsic size; for example "3" shows rating_start_3 to the right of the text.
            switch (Integer.valueOf(rating)){
                case 1:
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_1), null);
                    break;
                case 2:
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_2), null);
                    break;
                case 3:
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_3), null);
                    break;
                case 4:
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_4), null);
                    break;
                case 5:
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_5), null);
                    break;
                default:
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        }
        return this;
    }
}
