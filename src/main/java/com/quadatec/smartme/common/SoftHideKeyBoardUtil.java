package com.quadatec.smartme.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps the input field visible when the soft keyboard opens on a screen that can't resize by
 * itself (e.g. a full-screen window): the content view is shrunk to the part of the window the
 * keyboard leaves free, and given its full height back when the keyboard closes.
 */
public class SoftHideKeyBoardUtil {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // Nothing keeps a reference except the layout listener, which holds this instance for as
        // long as the view lives.
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Must be called after setContentView, otherwise the content frame has no child here.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        // android.R.id.content is a FrameLayout, so its child carries FrameLayout.LayoutParams.
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // The listener runs on every layout pass; acting only on a change also stops requestLayout
        // from setting off endless passes.
        if (usableHeightNow != mUsableHeightPrevious) {
            // Full window height, which does not change when the keyboard opens.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // E.g. root 1920, visible bottom 1000: a difference of 920 > 480, so height becomes
            // 1000. A difference under a quarter, such as a navigation bar, counts as closed.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // The keyboard takes more than a quarter of the screen: it has just opened.
                mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height of the window area the keyboard leaves visible, measured from the top of the screen.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // bottom rather than height, so a status bar at the top stays inside the usable height,
        // matching the root height.
        return r.bottom;
    }
}
