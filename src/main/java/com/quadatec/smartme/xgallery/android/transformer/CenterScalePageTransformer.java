package com.quadatec.smartme.xgallery.android.transformer;

import android.view.View;

/**
 * Shows the centered page at full size and scales the side pages down to 0.8x around their
 * centre, easing linearly between the two over one page.
 */
public class CenterScalePageTransformer extends BasePageTransformer {

  private static final float MAX_SCALE = 1.0F;
  private static final float MIN_SCALE = 0.8F;

  @Override public void transformPage(View page, float position) {
    // Pages more than one page from center stay at MIN_SCALE.
    if (position < -1) {
      position = -1;
    } else if (position > 1) {
      position = 1;
    }
    // 1 at center, 0 one page off.
    final float tempScale = position < 0 ? 1 + position : 1 - position;

    // Example: position 0.5 gives tempScale 0.5 and scale 0.8 + 0.5 × 0.2 = 0.9.
    final float scaleValue = MIN_SCALE + tempScale * (MAX_SCALE - MIN_SCALE);
    // 2f keeps the half pixel of an odd width, so the scaling stays centred.
    page.setPivotX(page.getWidth() / 2f);
    page.setPivotY(page.getHeight() / 2f);
    page.setScaleX(scaleValue);
    page.setScaleY(scaleValue);
  }
}
