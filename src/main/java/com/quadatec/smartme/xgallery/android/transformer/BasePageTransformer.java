/*
 * Shared supertype for gallery page transformers, adding nothing to ViewPager.PageTransformer.
 */
package com.quadatec.smartme.xgallery.android.transformer;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
}
