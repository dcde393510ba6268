package com.quadatec.smartme.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with the app's own layout. The setters return the toast itself so calls chain, e.g.
 * {@code new XToast<>(context).setView(layout).setText(id, text).show()}.
 */
public class XToast<X extends XToast<?>> {

    /**
     * X is the subclass type, so a subclass's own setters stay callable in a chain.
     */
    private final Context mContext;
    private View mView;
    /**
     * 0 unless set, which gives the short time.
     */
    private int mDuration;
    private int mGravity;
    private int mYOffset;

    public XToast(Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    public X setView(int layoutId) {
        // Inflated with no parent, so the root's layout attributes are not applied; must be called
        // before setText, which looks up views in it.
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        return (X) this;
    }

    /**
     * @param duration display time in ms
     */
    @SuppressWarnings("unchecked")
    public X setDuration(int duration) {
        mDuration = duration;
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setGravity(int gravity) {
        mGravity = gravity;
        return (X) this;
    }

    /**
     * Sets the text of a TextView in the layout given to setView.
     */
    @SuppressWarnings("unchecked")
    public X setText(int viewId, String text) {
        ((TextView) mView.findViewById(viewId)).setText(text);
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setYOffset(int yOffset) {
        mYOffset = yOffset;
        return (X) this;
    }

    /**
     * Shows the view as a system toast. A toast knows only a short and a long time, so a duration
     * over 2000 ms gives the long one.
     */
    public void show() {
        // A new toast on every call; an earlier one still showing is not cancelled, unlike in
        // ToastUtil.
        Toast toast = new Toast(mContext);
        toast.setView(mView);
        toast.setGravity(mGravity, 0, mYOffset);
        toast.setDuration(mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
