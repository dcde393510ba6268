package com.quadatec.smartme.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a text view in its own window for a duration in milliseconds, with the window work done on
 * the main thread.
 */
public class CToast {

    /**
     * Short display time in ms.
     */
    public static final int LENGTH_SHORT = 2000;

    /**
     * Long display time in ms.
     */
    public static final int LENGTH_LONG = 7500;

    /***
     * Time in ms to display the message (LENGTH_SHORT or LENGTH_LONG)
     */
    private int mDuration = LENGTH_SHORT;
    /***
     * the location at which the notification should appear on the screen.
     */
    private int mGravity = Gravity.CENTER;
    private int mX;
    private int mY;
    /***
     * Margins to help have better control on notification's position
     */
    private float mVerticalMargin;
    private float mHorizontalMargin;

    private View mView;
    private View mNextView;
    /**
     * Window manager instance
     */
    private WindowManager mWM;
    private Handler mHandler;
    /**
     * Description of the Notification
     */
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    /**
     * @param mContext The context used to show the notification.
     * @param message  Message to display.
     * @param duration Time in ms to display the message (LENGTH_SHORT or LENGTH_LONG)
     */
    public static CToast makeText(
            Context mContext, CharSequence message, int duration) {

        CToast result = new CToast(mContext);
        LinearLayout mLayout = new LinearLayout(mContext);
        TextView mTextView = new TextView(mContext);
        mTextView.setText(message);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        // The text box is half the screen width wide and one tenth of the screen width tall. On a
        // 1080 px wide screen that is 540 by 108 px.
        mLayout.addView(mTextView, mContext.getResources().getDisplayMetrics().widthPixels / 2, mContext.getResources().getDisplayMetrics().widthPixels / 10);

        // The layout only becomes visible when show() runs handleShow on the handler.
        result.mNextView = mLayout;
        result.mDuration = duration;

        return result;
    }

    /**
     * Constructor
     *
     * @param mContext The context to use. Usually your {@link Application}
     *                 or {@link Activity} object.
     */
    public CToast(Context mContext) {
        init(mContext);
    }

    private void init(Context mContext) {
        // The handler runs on the main looper, so show() and hide() may be called from any thread
        // while window changes happen on the UI thread.
        mHandler = new Handler(mContext.getMainLooper());

        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The flags keep the screen on and let the window take neither focus nor touches, so input
        // passes through to the window behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.setTitle("Toast");

        // The application context is used for the window manager, so this object holds no
        // reference to that service through an Activity.
        mWM = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }


    /**
     * Close the view if it's showing, or don't show it if it isn't showing yet.
     * You do not normally have to call this.  Normally view will disappear on its own
     * after the appropriate duration.
     */
    public void hide() {
        // Posting lets hide() be called from any thread. If it runs before mShow, handleHide finds
        // mView null and does nothing.
        mHandler.post(mHide);
    }

    private void handleShow() {
        // A repeated show() with the same mNextView does nothing, so the view is never added to
        // the window manager twice.
        if (mView != mNextView) {
            // The old view is removed before switching, so a replaced view never stays on screen.
            handleHide();
            mView = mNextView;
            final int gravity = mGravity;
            mParams.gravity = gravity;
            // Only a fill gravity gets a weight of 1.0. Weights set by an earlier fill gravity
            // stay in mParams and are not reset.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                mParams.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                mParams.verticalWeight = 1.0f;
            }
            mParams.x = mX;
            mParams.y = mY;
            mParams.verticalMargin = mVerticalMargin;
            mParams.horizontalMargin = mHorizontalMargin;
            // A view that already has a parent would make addView fail, so it is detached first.
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }

            mWM.addView(mView, mParams);

        }
    }

    private void handleHide() {
        if (mView != null) {
            // only remove the view if it has actually been added
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mView = null;
        }
    }

    /**
     * Set the view to show.
     * @see #getView()
     */
    public void setView(View mView) {
        mNextView = mView;
    }

    /**
     * Return the view.
     * @see #setView(View)
     */
    public View getView() {
        return mNextView;
    }

    /**
     * Set how long to show the view for.
     * @see #LENGTH_SHORT
     * @see #LENGTH_LONG
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Return the duration.
     * @see #setDuration(int)
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * Set the margins of the view.
     *
     * @param horizontalMargin The horizontal margin, in percentage of
     * the container width, between the container's edges and the
     * notification
     * @param verticalMargin The vertical margin, in percentage of the
     * container height, between the container's edges and the
     * notification
     */
    public void setMargin(float horizontalMargin, float verticalMargin) {
        mHorizontalMargin = horizontalMargin;
        mVerticalMargin = verticalMargin;
    }

    /**
     * Return the horizontal margin.
     */
    public float getHorizontalMargin() {
        return mHorizontalMargin;
    }

    /**
     * Return the vertical margin.
     */
    public float getVerticalMargin() {
        return mVerticalMargin;
    }


    /**
     * Set the location at which the notification should appear on the
     * screen.
     *
     * @see Gravity
     * @see #getGravity
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mX = xOffset;
        mY = yOffset;
    }

    /**
     * Get the location at which the notification should appear on the
     * screen.
     *
     * @see Gravity
     * @see #getGravity
     */
    public int getGravity() {
        return mGravity;
    }

    /**
     * Return the X offset in pixels to apply to the gravity's location.
     */
    public int getXOffset() {
        return mX;
    }

    /**
     * Return the Y offset in pixels to apply to the gravity's location.
     */
    public int getYOffset() {
        return mY;
    }


    /**
     * Show the view for the specified duration.
     */
    public void show() {
        mHandler.post(mShow);
        // A duration of zero or less posts no hide, so the view stays until hide() is called.
        if (mDuration > 0) {
            // mHide is posted after mShow on the same handler, so the view is always added before
            // the delayed hide can run.
            mHandler.postDelayed(mHide, mDuration);
        }
    }
}
