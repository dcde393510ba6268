package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.TextView;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.base.BaseAppManager;

/**
 * Walks the machine's scale calibration: the machine enters its calibration mode on open, each
 * press of the button calibrates the current step, and the power button leaves the mode. The
 * scale screen's weight and connection state stay as they are.
 */
public class ScaleCalibrationActivity extends ScaleActivity {

    TextView mTvCalibration;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_scale_calibration;
    }

    @Override
    protected void initView() {
        // Runs first so the texts set below replace those the scale screen sets.
        super.initView();
        mTvCalibration = findViewById(R.id.tv_calibration);
        mBarViewScale.setCenterText(R.string.scale_calibration);
        mBtnViewScale.setCenterText(R.string.scale_calibrate);
    }

    @Override
    protected void initData() {
        // Sent before the base class checks the connection, registers the listener and starts
        // reading weight.
        presenter.startStandardizationScale();
        super.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This only asks to leave the mode; the screen closes in updateCalibration when value
            // 7 arrives.
            case R.id.bar_rightImage:
                presenter.outStandardizationScale();
                break;
            case R.id.btnView_scale:
                presenter.doScaleCalibration();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Steps: 1 start, 2 at 1000 g, 3 at 3000 g, 4 success, 5 overload, 6 failure, 7 mode left.
     */
    @Override
    public void updateCalibration(int value) {
        if (value == 7) {
            BaseAppManager.getInstance().finishActivity();
            return;
        }
        // Values 1 to 6 index entries 0 to 5, so the array must list at least six steps in this
        // order.
        mTvCalibration.setText(getResources().getStringArray(R.array.scale_calibration_steps)[value - 1]);
        // The answer to a calibration request has been shown; later answers show the machine's step.
        presenter.setIsCalibration(false);
    }
}
