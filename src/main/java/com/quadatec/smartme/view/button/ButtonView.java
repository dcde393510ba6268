/*
 * Compound button that inflates a shared layout into itself and shows either a centered image or
 * centered text, with a right arrow that can be shown or hidden.
 */
package com.quadatec.smartme.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadatec.smartme.R;

public class ButtonView extends RelativeLayout {
    @BindView(R.id.tv_btnView)
    TextView mTextButtonView;
    @BindView(R.id.img_centerView)
    ImageView mImgCenterView;
    @BindView(R.id.img_rightArrow)
    ImageView mImgRightArrow;

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children to this RelativeLayout,
        // so the bind below finds them by id.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_button_view, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Showing the image clears the text, and setCenterText hides the image, so only one of the two
     * is shown at a time.
     */
    public void setCenterImg(int resourceId) {
        mImgCenterView.setImageResource(resourceId);
        mImgCenterView.setVisibility(VISIBLE);
        mTextButtonView.setText("");
    }

    public void setCenterText(int stringResId) {
        mTextButtonView.setText(stringResId);
        mImgCenterView.setVisibility(GONE);
    }

    public void setRightArrowGone() {
        mImgRightArrow.setVisibility(GONE);
    }

    public void setRightArrowShow() {
        mImgRightArrow.setVisibility(VISIBLE);
    }
}
