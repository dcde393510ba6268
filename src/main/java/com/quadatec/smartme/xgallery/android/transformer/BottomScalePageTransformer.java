/*
 * Scales the centered page up to 1.1 and its neighbours down to 1.0, pivoting on the bottom center
 * so pages grow upward from a shared baseline.
 */
package com.quadatec.smartme.xgallery.android.transformer;

import android.os.Build;
import android.view.View;

public class BottomScalePageTransformer extends BasePageTransformer {

  private static final float MAX_SCALE = 1.1F;
  private static final float MIN_SCALE = 1.0F;

  @Override public void transformPage(View page, float position) {
    if (position < -1) {
      position = -1;
    } else if (position > 1) {
      position = 1;
    }
    // tempScale is 1 - |position|, so position 0 gives scale 1.1, ±0.5 gives 1.05, and ±1 or
    // beyond gives 1.0.
    final float tempScale = position < 0 ? 1 + position : 1 - position;

    final float scaleValue = MIN_SCALE + tempScale * (MAX_SCALE - MIN_SCALE);
    final float offset = page.getWidth() / 2f;
    page.setPivotX(offset);
    page.setPivotY(page.getHeight());
    page.setScaleX(scaleValue);//控件宽度进行缩放
    page.setScaleY(scaleValue);//控件高度进行缩放

    //兼容4.4以下版本
    if (Build.VERSION.SDK_INT < 19) {
      page.getParent().requestLayout();
    }
  }
}
