package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.TextView;

import com.quadatec.smartme.R;
import com.quadatec.smartme.model.IScaleModel;
import com.quadatec.smartme.model.impl.ScaleModelImpl;
import com.quadatec.smartme.presenter.ScalePresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.interfaceview.IScaleView;
import com.quadatec.smartme.view.toolbar.BarView;

/**
 * Walks the machine's scale calibration: the machine enters its calibration mode on open, each
 * press of the button calibrates the current step, and the power button leaves the mode.
 */
public class ScaleCalibrationActivity extends BaseActivity<IScaleModel, IScaleView, ScalePresenter>
        implements IScaleView, View.OnClickListener {

    BarView mBarViewScale;
    ButtonView mBtnViewScale;
    TextView mTvWeight;
    TextView mTvCalibration;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_scale_calibration;
    }

    @Override
    protected void initView() {
        mBarViewScale = findViewById(R.id.barView_scale);
        mBtnViewScale = findViewById(R.id.btnView_scale);
        mTvWeight = findViewById(R.id.tv_weight);
        mTvCalibration = findViewById(R.id.tv_calibration);

        mBarViewScale.setBarState(BarView.BarViewState.BleState);
        mBarViewScale.setCenterText(R.string.scale_calibration);
        mBarViewScale.setRightImage(R.drawable.power_off);
        mBarViewScale.setLeftLister(this);
        mBarViewScale.setRightLister(this);

        mBtnViewScale.setRightArrowGone();
        mBtnViewScale.setCenterText(R.string.scale_calibrate);
        mBtnViewScale.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.checkBleConnectionStatus();
        presenter.registerBleListener();
        presenter.startStandardizationScale();
        presenter.doReadWeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_leftImage:
                presenter.doBleConnect(this);
                break;
            case R.id.bar_rightImage:
                presenter.outStandardizationScale();
                break;
            case R.id.btnView_scale:
                presenter.doScaleCalibration();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateBleConnectionStatus(boolean isConnected) {
        mBarViewScale.setLeftImage(isConnected ? R.drawable.ble_connected : R.drawable.ble_disconnected);
    }

    @Override
    public void updateWeight(int value) {
        mTvWeight.setText(getString(R.string.scale_weight, value));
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
        mTvCalibration.setText(getResources().getStringArray(R.array.scale_calibration_steps)[value - 1]);
        // The answer to a calibration request has been shown; later answers show the machine's step.
        presenter.setIsCalibration(false);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public ScalePresenter createPresenter() {
        return new ScalePresenter();
    }

    @Override
    public IScaleModel createModel() {
        return new ScaleModelImpl();
    }

    @Override
    public IScaleView createView() {
        return this;
    }
}
