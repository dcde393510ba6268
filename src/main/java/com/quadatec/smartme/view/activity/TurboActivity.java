/*
 * Screen with one action. The button asks the shared BLE manager to write the turbo command to the
 * machine. The write callback then reports either the sent message or the library's failure text
 * in a toast. The toolbar's back image closes the screen through the app's activity stack. There
 * is no presenter, so initView wires the views and listeners, and initData does nothing.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.R;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;

/**
 * Turbo: the button sends the machine its turbo frame.
 */
public class TurboActivity extends BaseActivity implements View.OnClickListener {

    BarView mBarViewTurbo;
    ButtonView mBtnViewTurbo;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_turbo;
    }

    @Override
    protected void initView() {
        mBarViewTurbo = findViewById(R.id.barView_turbo);
        mBtnViewTurbo = findViewById(R.id.btnView_turbo);

        // The left listener set after this delivers the back tap to onClick, where it arrives with
        // the id bar_leftImage.
        mBarViewTurbo.setBarState(BarView.BarViewState.BackState);
        mBarViewTurbo.setCenterText(R.string.turbo);
        mBarViewTurbo.setLeftLister(this);

        mBtnViewTurbo.setRightArrowGone();
        mBtnViewTurbo.setCenterText(R.string.turbo);
        mBtnViewTurbo.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_leftImage:
                // Finishes the top of the app's activity stack, which is this screen while it is
                // the one showing.
                BaseAppManager.getInstance().finishActivity();
                break;
            case R.id.btnView_turbo:
                // Each tap starts a new write. The outcome is only known in the callback: success
                // toasts turbo_sent, and failure toasts the BleException's description.
                SC400BleManager.getInstance().startTurbo(new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        CommonUtils.showToast(TurboActivity.this, getString(R.string.turbo_sent));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        CommonUtils.showToast(TurboActivity.this, exception.getDescription());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public IModel createModel() {
        return null;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
