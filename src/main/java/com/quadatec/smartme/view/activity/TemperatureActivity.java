/*
 * Lets the user pick an NTC temperature level and a stop-or-continue trigger action, then saves
 * both for the logged-in user. initView loads the stored level and action from
 * SharedPreferencesUtil, hands the level to the presenter and shows it in degrees through
 * BleConstant.TEMP_LEVEL_TO_C. Add and Cut clicks go to the presenter, and the level changes here
 * only when the presenter calls updateTemperatureLevel. The radio group keeps ntcTriggerAction
 * matched to the checked button. The save button writes both values to preferences and to the
 * Application object, returns result 4116 and closes the screen.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.BleConstant;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.model.ITemperatureModel;
import com.quadatec.smartme.model.impl.TemperatureModelImpl;
import com.quadatec.smartme.presenter.TemperaturePresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.interfaceview.ITemperatureView;
import com.quadatec.smartme.view.toolbar.BarView;

public class TemperatureActivity extends BaseActivity<ITemperatureModel, ITemperatureView, TemperaturePresenter>
        implements ITemperatureView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * ntc 的温度设置
     */
    private int ntcTempSetting = 0;
    /**
     * NTC 的 Trigger action
     */
    private int ntcTriggerAction = SC400CodeList.NTC_TRIGGER_ACTION_STOP;

    @BindView(R.id.barView_scale)
    BarView mBarViewScale;

    @BindView(R.id.btnView_scale)
    ButtonView mBtnViewScale;
    @BindView(R.id.tv_temperature)
    TextView mTvTemperature;
    @BindView(R.id.radioBtn_stop)
    RadioButton mRadioBtnStop;
    @BindView(R.id.radioBtn_continue)
    RadioButton mRadioBtnContinue;
    @BindView(R.id.rg_stop_continue)
    RadioGroup mRgStopContinue;

    /**
     * Save writes both values under the user id taken from the Application user entity, in
     * preferences and in the Application copy. Add and Cut do not change ntcTempSetting here; they
     * only ask the presenter to step the level.
     */
    @OnClick({R.id.btnView_scale,R.id.img_temperatureCut,R.id.img_temperatureAdd})
    void onTemperatureClick(View view) {
        switch (view.getId()) {
            case R.id.btnView_scale:
                Application app = (Application) getApplicationContext();
                String loginUserId = app.getUserEntity().getUser_id();
                SharedPreferencesUtil.getInstance().setUserNtcTempSetting(ntcTempSetting,loginUserId);
                //更新Application中的NtcSettingTemp
                app.setNtcSettingTemp(ntcTempSetting);

                SharedPreferencesUtil.getInstance().setUserNtcTriggerAction(ntcTriggerAction,loginUserId);
                //更新Application中的NtcTriggerAction
                app.setNtcTriggerAction(ntcTriggerAction);

                setResult(4116, new Intent());
                BaseAppManager.getInstance().finishActivity();
                break;
            case R.id.img_temperatureAdd:
                presenter.adjustTemperature(true);
                break;

            case R.id.img_temperatureCut:
                presenter.adjustTemperature(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        mBarViewScale.setBarState(BarView.BarViewState.BleState);
        mBarViewScale.setCenterText(R.string.thermometer);
        mBarViewScale.setRightImage(R.drawable.power_off);
        mBarViewScale.setRightLister(this);

        mBtnViewScale.setRightArrowGone();
        mBtnViewScale.setCenterImg(R.drawable.temperature_save);

        ntcTempSetting = SharedPreferencesUtil.getInstance().getUserNtcTempSetting(SharedPreferencesUtil.getInstance().getLoginUserId());
        ntcTriggerAction = SharedPreferencesUtil.getInstance().getUserNtcTriggerAction(SharedPreferencesUtil.getInstance().getLoginUserId());
        presenter.setTemperatureLevel(ntcTempSetting);
        // The stored value is an index into TEMP_LEVEL_TO_C, not a degree value: with level 0 the
        // text shows TEMP_LEVEL_TO_C[0] formatted by temperature_c.
        mTvTemperature.setText(String.format(getResources().getString(R.string.temperature_c), BleConstant.TEMP_LEVEL_TO_C[ntcTempSetting]));

        // The listener is attached before the initial check, so setChecked runs onCheckedChanged
        // and rewrites ntcTriggerAction from the button. A stored value other than STOP checks
        // Continue and so becomes CONTINUE.
        mRgStopContinue.setOnCheckedChangeListener(this);
        if (ntcTriggerAction == SC400CodeList.NTC_TRIGGER_ACTION_STOP) {
            mRadioBtnStop.setChecked(true);
        }else{
            mRadioBtnContinue.setChecked(true);
        }
    }

    @Override
    public TemperaturePresenter createPresenter() {
        return new TemperaturePresenter();
    }

    @Override
    public ITemperatureModel createModel() {
        return new TemperatureModelImpl();
    }

    @Override
    public ITemperatureView createView() {
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_temperature;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Called through ITemperatureView; picks the left bar icon from the connection flag.
     */
    @Override
    public void updateBleConnectionStatus(boolean isConnected) {
        if (isConnected){
            mBarViewScale.setLeftImage(R.drawable.ble_connected);
        }else{
            mBarViewScale.setLeftImage(R.drawable.ble_disconnected);
        }
    }

    @Override
    protected void initData() {
        presenter.checkBleConnectionStatus();
        presenter.registerBleListener();
    }


    /**
     * Bar clicks: the left image asks the presenter to connect BLE with this activity, and the
     * right power-off image closes without saving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_leftImage:
                presenter.doBleConnect(TemperatureActivity.this);
                break;
            case R.id.bar_rightImage:
                BaseAppManager.getInstance().finishActivity();
                break;
            default:
                break;
        }
    }


    @Override
    public void updateCalibration(int calibration) {

    }

    /**
     * Apart from initView, this is the only place in this class that changes ntcTempSetting. The
     * level must be a valid TEMP_LEVEL_TO_C index, or the array access throws.
     */
    @Override
    public void updateTemperatureLevel(int level) {
        ntcTempSetting = level;
        mTvTemperature.setText(String.format(getString(R.string.temperature_c), BleConstant.TEMP_LEVEL_TO_C[level]));
    }

    /**
     * Any checked id other than the Stop button gives CONTINUE, including the -1 a RadioGroup
     * reports when it is cleared.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if(checkedId == mRadioBtnStop.getId())
            ntcTriggerAction = SC400CodeList.NTC_TRIGGER_ACTION_STOP;
        else
            ntcTriggerAction = SC400CodeList.NTC_TRIGGER_ACTION_CONTINUE;
    }
}
