package com.quadatec.smartme.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain text toasts through one shared instance; a new text replaces the one still showing.
 */
public class ToastUtil {

    private static ToastUtil sInstance;
    private final Context mContext;
    private Toast mToast;

    private ToastUtil(Context context) {
        // The application context, so the lasting instance holds no activity.
        this.mContext = context.getApplicationContext();
    }

    public static synchronized ToastUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ToastUtil(context);
        }
        return sInstance;
    }

    /**
     * @param duration display time in ms; over 2000 ms gives the long toast time
     */
    public void setTextShow(String text, int duration) {
        // Cancelling first stops toasts from queueing behind each other.
        if (mToast != null) {
            mToast.cancel();
        }
        // E.g. 3000 gives LENGTH_LONG, 2000 gives LENGTH_SHORT.
        mToast = Toast.makeText(mContext, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.show();
    }
}
