package com.quadatec.smartme.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Shows a loaded picture in its image view, and the error drawable when the load fails. As a
 * ViewTarget it is tied to the view, so a new load into a rebound row cancels the earlier one.
 */
public class ImageDrawableTarget extends ViewTarget<ImageView, GlideDrawable> {

    public ImageDrawableTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // Guard so a null resource never clears the image already in the view.
        if (resource != null) {
            view.setImageDrawable(resource);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // errorDrawable may be null when the request set none, which empties the view, unlike the
        // guard in onResourceReady.
        view.setImageDrawable(errorDrawable);
    }
}
