package com.quadatec.smartme.view.morerecipe;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer that shrinks and fades pages as they slide away from the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen on either side.
            page.setAlpha(0f);
            return;
        }
        // Example: position 0.1 gives scale 0.9; from 0.15 outward it stays at 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = page.getHeight() * (1 - scaleFactor) / 2;
        // Example: a 1000 px wide page at scale 0.85 leaves horzMargin 75 px.
        float horzMargin = page.getWidth() * (1 - scaleFactor) / 2;
        // Pulls the shrunken page back towards the centre so it stays next to its neighbour.
        if (position < 0) {
            page.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            page.setTranslationX(-horzMargin + vertMargin / 2);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // Maps scale 0.85..1 to alpha 0.5..1; scale 0.9 gives 0.5 + 0.05 / 0.15 × 0.5 ≈ 0.67.
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
