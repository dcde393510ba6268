/*
 * Wraps a ViewPager in a frame so neighbouring pages stay visible beside a centered, fixed-size
 * current page, and turns taps into page-index callbacks. init sizes and centers the pager from
 * the itemWidth and itemHeight attributes. It also turns off child clipping on both the frame and
 * the pager, so pages beyond the pager's bounds still draw. onTouch takes touches that reach the
 * frame, forwards each one to the pager so swipes keep working, and tracks whether the gesture is
 * a tap. performClickItem maps a tap to a page offset from the center and reports it to
 * OnGalleryPageSelectListener; the gallery never changes its own selection on a tap.
 */
package com.quadatec.smartme.xgallery.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadatec.smartme.R;
import com.quadatec.smartme.adapter.MoreRecipeAdapter;
import com.quadatec.smartme.xgallery.android.transformer.BasePageTransformer;
import com.quadatec.smartme.xgallery.android.transformer.CenterScalePageTransformer;

public class XGallery extends FrameLayout implements View.OnTouchListener {
  private OnGalleryPageSelectListener mOnGalleryPageSelectListener;

  public interface OnGalleryPageSelectListener {
    void onGalleryPageSelected(int index);
  }

  private ViewPager mViewPager;

  private BasePageTransformer mPageTransformer;
  private int mTouchSlop;
  private int mTapTimeout;
  /**
   * Uptime of the last ACTION_DOWN, or -1 when no gesture is being tracked.
   */
  private long mStartDownTime = -1;
  /**
   * True from ACTION_DOWN until the finger moves beyond mTouchSlop on either axis.
   */
  private boolean isClickMode;
  private PointF mStartPoint = new PointF();
  /**
   * Pager width in pixels as read from itemWidth, used to turn a tap's distance from the center
   * into a page count.
   */
  private int mViewPagerWidth;

  public XGallery(Context context) {
    super(context);
    init(context, null, 0);
  }

  public XGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public XGallery(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XGallery, defStyleAttr, 0);
    // Both sizes fall back to MATCH_PARENT when the attribute is absent.
    int viewPagerWidth = a.getDimensionPixelOffset(R.styleable.XGallery_xGallery_itemWidth, LayoutParams.MATCH_PARENT);
    int viewPagerHeight = a.getDimensionPixelOffset(R.styleable.XGallery_xGallery_itemHeight, LayoutParams.MATCH_PARENT);

    a.recycle();
    mViewPager = new ViewPager(context);
    mViewPager.setClipChildren(false);
    mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    mViewPager.setHorizontalScrollBarEnabled(false);
    // Keeps five pages on each side of the current one created, so side pages shown outside the
    // pager are already laid out.
    mViewPager.setOffscreenPageLimit(5);
    setPageTransformer(new CenterScalePageTransformer());
    LayoutParams params = new LayoutParams(viewPagerWidth, viewPagerHeight);
    params.gravity = Gravity.CENTER;
    addView(mViewPager, params);
    setClipChildren(false);
    setOnTouchListener(this);

    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    mTapTimeout = ViewConfiguration.getTapTimeout();

    mViewPagerWidth = viewPagerWidth;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    // With no adapter or no pages, every event is consumed and nothing reaches the pager.
    if (mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) return true;
    float currX = event.getX();
    float currY = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        isClickMode = true;
        mStartDownTime = SystemClock.uptimeMillis();
        // The down point and time are the reference for both the slop check on move and the
        // duration check on release.
        mStartPoint.set(event.getX(), event.getY());
        return mViewPager.dispatchTouchEvent(event);

      case MotionEvent.ACTION_MOVE:
        if (Math.abs(currX - mStartPoint.x) > mTouchSlop || Math.abs(currY - mStartPoint.y) > mTouchSlop) {
          isClickMode = false;
        }
        return mViewPager.dispatchTouchEvent(event);
      // Release and cancel both end the gesture. If it never left the slop and lasted at most the
      // tap timeout, the down position counts as a tap; state is then reset and the event still
      // reaches the pager below.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (isClickMode) {
          long dtime = SystemClock.uptimeMillis() - mStartDownTime;
          if (dtime <= mTapTimeout) {
            performClickItem(mStartPoint.x);
          }
        }
        isClickMode = false;
        mStartDownTime = -1;
    }
    return mViewPager.dispatchTouchEvent(event);
  }

  private void performClickItem(float currX) {
    // For example, with a frame 1080 wide and a pager 600 wide, a tap at x=900 gives deltaX 360
    // and space (int)(360+300)/600 = 1, so the target is current+1. A tap at x=600 gives 360/600 =
    // 0, which is the current page.
    float deltaX = currX - getWidth() / 2f;
    boolean isRightSide = deltaX >= 0;
    // number of pages between the center and the tapped point
    int space = (int) (Math.abs(deltaX) + mViewPagerWidth / 2f) / mViewPagerWidth;
    Log.d("XGallery", "performClickItem isRightSide: " + isRightSide + " space: " + space);
    int targetIndex = mViewPager.getCurrentItem() + (isRightSide ? space : -space);
    int currentIndex = mViewPager.getCurrentItem();
    // Indices before the first or after the last page are dropped without a callback.
    if (targetIndex >= 0 && targetIndex < mViewPager.getAdapter().getCount()) {
      if (mOnGalleryPageSelectListener != null) {
        mOnGalleryPageSelectListener.onGalleryPageSelected(targetIndex);
      }
    }
  }

  public void setPageTransformer(BasePageTransformer pageTransformer) {
    mPageTransformer = pageTransformer;
    // true asks the pager to draw its pages in reverse order.
    mViewPager.setPageTransformer(true, pageTransformer);
  }

  public void setPageOffscreenLimit(int limit) {
    mViewPager.setOffscreenPageLimit(limit);
  }

  public void setAdapter(PagerAdapter adapter) {
    mViewPager.setAdapter(adapter);
  }

  public void setSelection(int selection, boolean animate) {
    mViewPager.setCurrentItem(selection, animate);
  }

  public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
    mViewPager.addOnPageChangeListener(onPageChangeListener);
  }

  public void setOnGalleryPageSelectListener(OnGalleryPageSelectListener onGalleryPageSelectListener) {
    mOnGalleryPageSelectListener = onGalleryPageSelectListener;
    // The adapter gets the listener only if it is already set, so setAdapter must come before this
    // call.
    if (mViewPager != null && mViewPager.getAdapter() instanceof MoreRecipeAdapter) {
      ((MoreRecipeAdapter) mViewPager.getAdapter()).setOnGalleryPageSelectListener(onGalleryPageSelectListener);
    }
  }
}
