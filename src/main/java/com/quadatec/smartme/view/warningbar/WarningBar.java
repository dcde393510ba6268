/*
 * Shows a two-button bar whose left and right images forward taps to listeners set by the caller,
 * and marks one of them as selected with a highlight background. The constructor inflates the
 * layout into this view, binds the two images, and installs forwarding handlers that do nothing
 * until a listener is stored. clickLeft and clickRight only change backgrounds and do not fire the
 * listeners.
 */
package com.quadatec.smartme.view.warningbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadatec.smartme.R;

public class WarningBar extends LinearLayout {
    @BindView(R.id.img_warningBarLeft)
    ImageView mImgWarningBarLeft;
    @BindView(R.id.img_warningBarRight)
    ImageView mImgWarningBarRight;

    private OnClickListener mLeftClickListener;
    private OnClickListener mRightClickListener;

    public WarningBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Using this as root attaches the children directly, so bind searches this bar.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_warning_bar, this);
        ButterKnife.bind(this, view);
        mImgWarningBarLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftClickListener != null)
                    mLeftClickListener.onClick(v);
            }
        });
        mImgWarningBarRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightClickListener != null)
                    mRightClickListener.onClick(v);
            }
        });

    }

    public void setLeftLister(OnClickListener listener) {
        this.mLeftClickListener = listener;
        // The listener replaces the forwarding handler on the image rather than being called
        // through it.
        mImgWarningBarLeft.setOnClickListener(listener);
    }

    public void setRightLister(OnClickListener listener) {
        this.mRightClickListener = listener;
        mImgWarningBarRight.setOnClickListener(listener);
    }

    /**
     * Clearing the other image first keeps at most one image highlighted.
     */
    public void clickLeft() {
        mImgWarningBarRight.setBackground(null);
        mImgWarningBarLeft.setBackground(getResources().getDrawable(R.drawable.shape_warning_select));
    }

    public void clickRight() {
        mImgWarningBarLeft.setBackground(null);
        mImgWarningBarRight.setBackground(getResources().getDrawable(R.drawable.shape_warning_select));
    }
}
