/*
 * Builds a title bar from an inflated layout: a left image, centred text, and a right slot holding
 * either an image or text. Its top padding equals the status bar height so it sits below the
 * status bar. Click handling goes through two stored listeners that the constructor's forwarding
 * handlers call, and setBarState switches which side controls are visible for each preset. The
 * ButterKnife binding fills the field views during construction, so every setter relies on the
 * constructor having run bind.
 */
package com.quadatec.smartme.view.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.base.BaseAppManager;

public class BarView extends ConstraintLayout {

    @BindView(R.id.cl_barViewBg)
    ConstraintLayout mClBarViewBg;

    @BindView(R.id.bar_leftImage)
    ImageView mLeftImage;
    @BindView(R.id.bar_centerText)
    TextView mCenterText;
    @BindView(R.id.bar_rightImage)
    ImageView mRightImage;
    @BindView(R.id.bar_rightText)
    TextView mRightText;

    private OnClickListener mLeftClickListener;
    private OnClickListener mRightClickListener;

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children directly, and the returned
        // view is this, which bind then searches.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bar_view, this);
        ButterKnife.bind(this, view);

        // Status bar height comes from whichever activity is current, not from the context passed
        // in.
        mClBarViewBg.setPadding(0, ImmersionBar.getStatusBarHeight(BaseAppManager.getInstance().getCurrentActivity()), 0, 0);
        // Until a listener is set, taps on the images do nothing because the stored listener is
        // null.
        mLeftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftClickListener != null)
                    mLeftClickListener.onClick(v);
            }
        });
        mRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightClickListener != null)
                    mRightClickListener.onClick(v);
            }
        });
    }

    public void setLeftLister(OnClickListener listener) {
        this.mLeftClickListener = listener;
        // The given listener replaces the forwarding handler on the image, so taps call it
        // directly.
        mLeftImage.setOnClickListener(listener);
    }

    public void setRightLister(OnClickListener listener) {
        this.mRightClickListener = listener;
        mRightImage.setOnClickListener(listener);
    }

    /**
     * Only BackState sets an image. BleState keeps whatever images are already set, TextState
     * leaves just the centre text, and Skip shows the right text with the skip string.
     */
    public void setBarState(BarViewState state) {
        switch (state) {
            case BackState:
                mLeftImage.setVisibility(VISIBLE);
                mRightImage.setVisibility(GONE);
                mRightText.setVisibility(GONE);
                mLeftImage.setImageResource(R.drawable.bar_back_black);
                break;
            case BleState:
                mLeftImage.setVisibility(VISIBLE);
                mRightImage.setVisibility(VISIBLE);
                mRightText.setVisibility(GONE);
                break;
            case TextState:
                mLeftImage.setVisibility(GONE);
                mRightImage.setVisibility(GONE);
                mRightText.setVisibility(GONE);
                break;
            case Skip:
                mLeftImage.setVisibility(GONE);
                mRightImage.setVisibility(GONE);
                mRightText.setVisibility(VISIBLE);
                mRightText.setText(R.string.skip);
                break;
        }
    }

    public void setCenterText(int resId) {
        mCenterText.setText(resId);
    }

    public void setCenterText(String text) {
        mCenterText.setText(text);
    }

    public void setLeftImage(int res) {
        mLeftImage.setImageResource(res);
    }

    public void setRightImage(int res) {
        mRightImage.setVisibility(VISIBLE);
        mRightText.setVisibility(GONE);
        mRightImage.setImageResource(res);
    }

    public void setRightImageGone() {
        mRightImage.setVisibility(GONE);
    }

    /**
     * The right image is not hidden here, unlike setRightImage, which hides the text.
     */
    public void setRightText(int res) {
        mRightText.setVisibility(VISIBLE);
        mRightText.setText(res);
    }

    public enum BarViewState {
        TextState, BackState, BleState, Skip
    }

}
