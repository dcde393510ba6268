/*
 * Reports, when a touch on the pager ends, whether the finger lifted to the right of the first
 * third of the screen, passing that to a CurrentPosition callback before normal ViewPager handling
 * runs. The screen width is read once in the attribute-set constructor and compared with the raw x
 * of each ACTION_UP. The event is always forwarded to the ViewPager afterwards, so paging and
 * clicks still work. A helper finds which child page lies under a touch point.
 */
package com.quadatec.smartme.view.morerecipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadatec.smartme.common.CommonUtils;

public class ClipViewPager extends ViewPager {
    /**
     * Screen width in pixels, cached by the two-argument constructor; the one-argument constructor
     * leaves it at 0.
     */
    private int scrreentWidth;


    public ClipViewPager(@NonNull Context context) {
        super(context);
    }

    public ClipViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrreentWidth = CommonUtils.getScreenWidth(context);
    }

    private CurrentPosition currentPosition;


    public void setCurrentPosition(CurrentPosition currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Integer division sets the threshold: on a 1080-pixel screen it is 360, so a lift
                // at raw x 400 reports true and one at 300 reports false. currentPosition must be
                // set before any touch ends.
                if (ev.getRawX() > scrreentWidth / 3) {
                    currentPosition.isRight(true);
                } else {
                    currentPosition.isRight(false);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the first child whose on-screen horizontal span and this pager's top-to-bottom range
     * both strictly contain the event point, or null if none does.
     */
    private View ViewOfClickOnScreen(MotionEvent motionEvent) {
        int childCount = getChildCount();
        int[] location = new int[2];

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(location);
            int left = location[0];
            int top = this.getTop();
            int right = left + child.getWidth();
            int bottom = this.getBottom();
            if (motionEvent.getX() > left && motionEvent.getX() < right && motionEvent.getY() > top && motionEvent.getY() < bottom)
                // 点击的点落在当前的View内 找到了
                return child;
        }

        return null;
    }
}
