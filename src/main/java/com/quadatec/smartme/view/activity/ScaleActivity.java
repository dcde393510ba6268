/*
 * Drives the machine's scale screen. initView finds the bar, the button and the weight text and
 * sends their clicks to this activity; initData asks the presenter for the connection state,
 * registers the BLE listener and starts reading the weight. The presenter answers through the
 * IScaleView callbacks, which change the connection icon and the weight text.
 * ScaleCalibrationActivity reuses these fields, and this onClick, for the keys it does not handle
 * itself.
 */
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
 * The machine's scale: shows the weight as the machine reports it and tares it.
 */
public class ScaleActivity extends BaseActivity<IScaleModel, IScaleView, ScalePresenter>
        implements IScaleView, View.OnClickListener {

    /**
     * Package-private so ScaleCalibrationActivity can change their texts after calling
     * super.initView().
     */
    BarView mBarViewScale;
    ButtonView mBtnViewScale;
    TextView mTvWeight;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_scale;
    }

    @Override
    protected void initView() {
        mBarViewScale = findViewById(R.id.barView_scale);
        mBtnViewScale = findViewById(R.id.btnView_scale);
        mTvWeight = findViewById(R.id.tv_weight);

        mBarViewScale.setBarState(BarView.BarViewState.BleState);
        mBarViewScale.setCenterText(R.string.scale);
        mBarViewScale.setRightImage(R.drawable.power_off);
        // Both bar images report to onClick, which tells them apart by view id.
        mBarViewScale.setLeftLister(this);
        mBarViewScale.setRightLister(this);

        mBtnViewScale.setRightArrowGone();
        mBtnViewScale.setCenterText(R.string.scale_tare);
        mBtnViewScale.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.checkBleConnectionStatus();
        presenter.registerBleListener();
        // Each answer asks for the next reading, so one read starts the live weight.
        presenter.doReadWeight();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through to default and do nothing; the calibration subclass hands
        // its own unhandled ids to this method.
        switch (v.getId()) {
            case R.id.bar_leftImage:
                presenter.doBleConnect(this);
                break;
            case R.id.bar_rightImage:
                BaseAppManager.getInstance().finishActivity();
                break;
            case R.id.btnView_scale:
                presenter.doResetScale();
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
        // The integer is the format argument of the scale_weight string, so a reading of 250 is
        // shown as that pattern filled with 250.
        mTvWeight.setText(getString(R.string.scale_weight, value));
    }

    /**
     * Empty on the plain scale screen; ScaleCalibrationActivity overrides it to show the
     * calibration step.
     */
    @Override
    public void updateCalibration(int value) {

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
        // The activity is its own IScaleView, so the presenter's callbacks land on the update
        // methods above.
        return this;
    }
}
