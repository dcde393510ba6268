/*
 * Hosts the manual cooking screen, where the user sets time, temperature, speed and rotation and
 * starts or stops a cooking run over Bluetooth LE. Taps on the controls go to the presenter, which
 * replies through the view callbacks here; those callbacks redraw the fields from a CookingState
 * or show dialogs. initView and initData wire the toolbar, ask for connection and machine status,
 * and load the user id that the dialog flags are keyed on. A machine status cached on the
 * Application lets the thermometer button decide whether to open. Preset and temperature screens
 * return their results through onActivityResult.
 */
package com.quadatec.smartme.view.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.entity.BleMachineWorkStatus;
import com.quadatec.smartme.common.BleConstant;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.CookingState;
import com.quadatec.smartme.entity.PresetEntity;
import com.quadatec.smartme.model.IManualCookingModel;
import com.quadatec.smartme.model.impl.ManualCookingModelImpl;
import com.quadatec.smartme.presenter.ManualCookingPresenter;
import com.quadatec.smartme.view.activity.PresetFunctionActivity;
import com.quadatec.smartme.view.activity.ScaleActivity;
import com.quadatec.smartme.view.activity.TemperatureActivity;
import com.quadatec.smartme.view.activity.TurboActivity;
import com.quadatec.smartme.view.activity.WarningActivity;
import com.quadatec.smartme.view.base.BaseFragment;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.dialog.SC400CommonDialog;
import com.quadatec.smartme.view.interfaceview.IManualCookingView;
import com.quadatec.smartme.view.toolbar.BarView;

public class ManualCookingFragment extends BaseFragment<IManualCookingModel, IManualCookingView, ManualCookingPresenter> implements IManualCookingView {

    private static final String TAG = ManualCookingFragment.class.getSimpleName();
    @BindView(R.id.barView_manualCooking)
    BarView mBarViewManualCooking;

    @BindView(R.id.edt_cookingTimeHour)
    EditText mEdtCookingTimeHour;

    @BindView(R.id.edt_cookingTimeMin)
    EditText mEdtCookingTimeMin;

    @BindView(R.id.edt_cookingTimeSecond)
    EditText mEdtCookingTimeSecond;

    @BindView(R.id.img_timeAdd)
    ImageView mImgTimeAdd;

    @BindView(R.id.img_timeCut)
    ImageView mImgTimeCut;

    @BindView(R.id.tv_temperature)
    TextView mTvTemperature;

    @BindView(R.id.img_temperatureAdd)
    ImageView mImgTemperatureAdd;

    @BindView(R.id.img_temperatureCut)
    ImageView mImgTemperatureCut;

    @BindView(R.id.tv_speed)
    TextView mTvSpeed;

    @BindView(R.id.img_speedAdd)
    ImageView mImgSpeedAdd;

    @BindView(R.id.img_speedCut)
    ImageView mImgSpeedCut;

    @BindView(R.id.img_ccw)
    ImageView mImgCCW;

    @BindView(R.id.img_cw)
    ImageView mImgCW;

    @BindView(R.id.img_steelyard)
    ImageView mImgSteelyard;

    @BindView(R.id.img_thermometer)
    ImageView mImgThermometer;

    @BindView(R.id.img_turbo)
    ImageView mImgTurbo;

    @BindView(R.id.img_setting)
    ImageView mImgSetting;

    @BindView(R.id.btnView_cooking)
    ButtonView mBtnViewCooking;

    @BindView(R.id.tv_ntc_setting_temp)
    TextView mTvNtcSettingTemp;

    private String userId;

    /**
     * Created on the first warning sound and reused after that; onDestroy releases it.
     */
    private SoundPool soundPool = null;

    /**
     * Sample id returned by SoundPool.load; it is only valid once the load-complete callback has
     * fired.
     */
    private int soundId = 0;

    /**
     * Picks which part of the cooking time the add and cut buttons change. The touch handler only
     * sets HOUR, MIN or SEC, and initView starts at SEC; under NORMAL the time buttons do nothing.
     */
    public enum TimeState{
        NORMAL, HOUR, MIN, SEC
    }

    public TimeState mTimeState = TimeState.NORMAL;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_manual_cooking;
    }

    @Override
    protected void initView() {
        // The left toolbar icon shows the BLE link state, and tapping it starts a connection
        // attempt through bleStatusOnClick.
        mBarViewManualCooking.setBarState(BarView.BarViewState.BleState);
        mBarViewManualCooking.setCenterText(R.string.manual_cooking);
        mBarViewManualCooking.setRightImageGone();
        mBarViewManualCooking.setLeftLister(bleStatusOnClick);
        mBtnViewCooking.setCenterImg(R.drawable.manual_start);
        mBtnViewCooking.setRightArrowGone();
        // Stops the soft keyboard opening on focus, so the time is changed only with the add and
        // cut buttons.
        mEdtCookingTimeSecond.setShowSoftInputOnFocus(false);
        mTimeState = TimeState.SEC;
        presenter.checkBleConnectionStatus();

        // The stored per-user NTC level is an index into TEMP_LEVEL_TO_C, so it must lie within
        // that array's bounds.
        mTvNtcSettingTemp.setText(String.format(getString(R.string.temperature_c),
                BleConstant.TEMP_LEVEL_TO_C[SharedPreferencesUtil.getInstance().getUserNtcTempSetting(SharedPreferencesUtil.getInstance().getLoginUserId())]));
    }

    @Override
    protected void initData() {
        // The BLE listener is registered before the cooking state is set up and the machine status
        // is requested.
        presenter.registerBleListener();
        presenter.initCookingState();
        // This user id keys the "don't ask again" flags of the limit dialogs, so it must be set
        // before any of them can appear.
        userId = ((Application)getActivity().getApplication()).getUserEntity().getUser_id();
        presenter.getCurrentBleMachineStatus();
    }

    @Override
    public IManualCookingModel createModel() {
        return new ManualCookingModelImpl();
    }

    @Override
    public ManualCookingPresenter createPresenter() {
        return new ManualCookingPresenter();
    }

    @Override
    public IManualCookingView createView() {
        return this;
    }

    private View.OnClickListener bleStatusOnClick = view -> {
        presenter.doBleConnect(getActivity());
    };

    @Override
    public void updateBleConnectionStatus(boolean isConnected) {
        // Each new connection asks for the machine status again, so the screen matches the device.
        if (isConnected) {
            mBarViewManualCooking.setLeftImage(R.drawable.ble_connected);
            presenter.getCurrentBleMachineStatus();
        }
        else {
            mBarViewManualCooking.setLeftImage(R.drawable.ble_disconnected);
        }
    }

    @Override
    public void updateCurrentCookingState(CookingState state) {
        // Splits the total cooking time in seconds into two-digit fields; for example, 3725 gives
        // 3725/3600 = 1 hour, 3725%3600 = 125, 125/60 = 2 minutes and 125%60 = 5 seconds, shown as
        // 01, 02, 05.
        mEdtCookingTimeHour.setText(String.format("%02d", state.getCookTime() / 3600));
        mEdtCookingTimeMin.setText(String.format("%02d", state.getCookTime() % 3600 / 60));
        mEdtCookingTimeSecond.setText(String.format("%02d", state.getCookTime() % 3600 % 60));
        // getCookTemp() is a level that indexes TEMP_LEVEL_TO_C, not a value in degrees.
        mTvTemperature.setText(String.format(getContext().getString(R.string.temperature_c),
                BleConstant.TEMP_LEVEL_TO_C[state.getCookTemp()]));

        mTvSpeed.setText(String.valueOf(state.getCookSpeed()));

        // While a run is active, the start button shows the stop image and the scale icon is
        // greyed out.
        if (state.isInWorking()) {
            mBtnViewCooking.setCenterImg(R.drawable.manual_stop);
            mImgSteelyard.setImageResource(R.drawable.scale_disable_little);
        }
        else {
            mImgSteelyard.setImageResource(R.drawable.scale_gray_little);
            mBtnViewCooking.setCenterImg(R.drawable.manual_start);
        }

        // Only one rotation icon is lit at a time: counter-clockwise when CCW is on, clockwise
        // otherwise.
        if (state.isEnableCCW()) {
            mImgCCW.setImageResource(R.drawable.ccw_big_enable);
            mImgCW.setImageResource(R.drawable.cw_big_disable);
        }
        else {
            mImgCCW.setImageResource(R.drawable.ccw_big_disable);
            mImgCW.setImageResource(R.drawable.cw_big_enable);
        }
    }

    @Override
    public void showTempLimit1Dialog() {
        // The dialog is skipped once this user has checked the box; a checked confirm stores the
        // flag, so later calls return without showing anything.
        if (!SharedPreferencesUtil.getInstance().getCookingTempLimit1Flag(userId))
            SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.cooking_time_more_than_90_minutes))
                .setMessageColor(getContext().getColor(R.color.black)).setIsAskAgain(true)
                .setIsSingleButton(true).setOnConfirmClickListener((dialog, isChecked) -> {
                if(isChecked)
                    SharedPreferencesUtil.getInstance().setCookingTempLimit1Flag(userId, true);
            }).setWidth(600).build().shown();
    }

    @Override
    public void showTempLimit2Dialog() {
        // Follows the same stored per-user suppression as the first limit dialog, but uses its own
        // flag.
        if (!SharedPreferencesUtil.getInstance().getCookingTempLimit2Flag(userId))
            SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.temp_set_speed_limited_to_4))
                .setMessageColor(getContext().getColor(R.color.black)).setIsAskAgain(true)
                .setIsSingleButton(true).setOnConfirmClickListener((dialog, isChecked) -> {
                if (isChecked)
                    SharedPreferencesUtil.getInstance().setCookingTempLimit2Flag(userId, true);
            }).setWidth(600).build().shown();
    }

    @Override
    public void showTempLimit3Dialog() {
        // Uses the same per-user suppression as the other limit dialogs, with a third flag.
        if (!SharedPreferencesUtil.getInstance().getCookingTempLimit3Flag(userId))
            SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.temp_set_speed_limited_to_8))
                .setMessageColor(getContext().getColor(R.color.black)).setIsAskAgain(true)
                .setIsSingleButton(true).setOnConfirmClickListener((dialog, isChecked) -> {
                if (isChecked)
                    SharedPreferencesUtil.getInstance().setCookingTempLimit3Flag(userId, true);
            }).setWidth(600).build().shown();
    }

    @Override
    public void showSpeedWarningDialog() {
        // This warning has no suppression flag, so it appears on every call.
        SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.speed_set_higher_than_6))
                .setMessageColor(getContext().getColor(R.color.red)).setIsAskAgain(true)
                .setIsSingleButton(true).setWidth(600).build().shown();
    }

    @Override
    public void onCookingOperationSuccess(boolean isStart, boolean isWorking) {
        // isWorking true with isStart false shows the stop image; isWorking true with isStart true
        // leaves the button as it is; isWorking false always restores the start image.
        if (isWorking) {
            if (!isStart)
                mBtnViewCooking.setCenterImg(R.drawable.manual_stop);
        }
        else {
            mBtnViewCooking.setCenterImg(R.drawable.manual_start);
        }
    }

    @Override
    public void showLidOpenedDialog() {
        SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.lid_is_open))
                .setMessageColor(getContext().getColor(R.color.red)).setIsAskAgain(false)
                .setIsSingleButton(true).setWidth(600).build().shown();
    }

    @Override
    public void onCookingOperationFailure() {

    }

    @Override
    public void showSpeedLimitDialog() {
        // Built on the activity rather than the context, and suppressed per user by its own flag
        // like the temperature limit dialogs.
        if (!SharedPreferencesUtil.getInstance().getCookingSpeedLimitFlag(userId))
            SC400CommonDialog.Builder(getActivity()).setMessage(getString(R.string.reverse_speed_limited_to_4))
                    .setMessageColor(getContext().getColor(R.color.black)).setIsAskAgain(true)
                    .setIsSingleButton(true).setOnConfirmClickListener((dialog, isChecked) -> {
                if (isChecked)
                    SharedPreferencesUtil.getInstance().setCookingSpeedLimitFlag(userId, true);
            }).setWidth(600).build().shown();
    }

    @Override
    public void showOperationFailureDialog() {
        SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.operation_failure))
                .setMessageColor(getContext().getColor(R.color.red)).setIsAskAgain(false)
                .setIsSingleButton(true).setWidth(600).build().shown();
    }

    @Override
    public void showMachineInTroubleDialog(String s) {
        // The argument s is not used; the message is always the fixed machine_in_trouble string.
        SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.machine_in_trouble))
                .setMessageColor(getContext().getColor(R.color.red)).setIsAskAgain(false)
                .setIsSingleButton(true).setWidth(600).build().shown();
    }

    @Override
    public void showStateNotAllowDialog() {
        SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.state_not_allow))
                .setMessageColor(getContext().getColor(R.color.red)).setIsAskAgain(false)
                .setIsSingleButton(true).setWidth(600).build().shown();
    }

    @Override
    public void showPresetFinished(String name) {
        SC400CommonDialog.Builder(getContext()).setTitle(String.format(getString(R.string.preset_finished), name))
                .setTitleColor(getContext().getColor(R.color.black)).setMessage(getString(R.string.do_not_open_the_lid))
                .setMessageColor(getContext().getColor(R.color.red)).setIsAskAgain(false)
                .setIsSingleButton(true).setWidth(600).build().shown();
    }

    @Override
    public void showMachineInOverheatingDialog() {
        playWarningSound();
        // When the user's NTC trigger action is stop, the stored NTC level is reset to 0 and the
        // label shows level 0, before the overheating dialog appears.
        if (SharedPreferencesUtil.getInstance().getUserNtcTriggerAction(SharedPreferencesUtil.getInstance().getLoginUserId()) == SC400CodeList.NTC_TRIGGER_ACTION_STOP) {
            SharedPreferencesUtil.getInstance().setUserNtcTempSetting(0, SharedPreferencesUtil.getInstance().getLoginUserId());
            mTvNtcSettingTemp.setText(String.format(getString(R.string.temperature_c),
                    BleConstant.TEMP_LEVEL_TO_C[0]));
        }
        SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.machine_in_overheating))
                .setMessageColor(getContext().getColor(R.color.red)).setIsAskAgain(false)
                .setIsSingleButton(true).setWidth(600).build().shown();
    }

    @Override
    public void saveBleFwVersion(int bleFwVersion, int powerBoardFwVersion) {
        Log.w(TAG, "Ble FwVersion: " + bleFwVersion + "\tPowerBoardFwVersion:" +  powerBoardFwVersion);
        // Both versions are stored as strings together with the device currently held by the BLE
        // manager.
        CommonUtils.saveBleFwVersion(((Application)getContext().getApplicationContext()),
                SC400BleManager.getInstance().getBleDevice(), String.valueOf(bleFwVersion), String.valueOf(powerBoardFwVersion));
    }

    @Override
    public void updateBleMachineWorkStatus(BleMachineWorkStatus status) {
        ((Application)getContext().getApplicationContext()).setBleMachineWorkStatus(status);
    }

    @Override
    public void showNotOpenLidWarning() {
        // Only the label is reset to level 0 here; the stored preference is left unchanged.
        mTvNtcSettingTemp.setText(String.format(getString(R.string.temperature_c),
                BleConstant.TEMP_LEVEL_TO_C[0]));
        // The dialog is built with a delayed-dismiss time of 4000.
        SC400CommonDialog.Builder(getContext()).setMessage(getString(R.string.do_not_open_the_lid))
                .setMessageColor(getContext().getColor(R.color.red)).setIsAskAgain(false)
                .setIsSingleButton(true).setWidth(600).setDelayDismissTime(4000).build().shown();
    }

    /**
     * Plays the beep with play(id, left 1, right 1, priority 1, loop 1, rate 2): loop 1 repeats it
     * once, so it sounds twice, at double speed.
     */
    private void playWarningSound() {
        if(soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
            }
            // SoundPool.load works asynchronously, so the first sound is played from the
            // load-complete listener; calling play right after load could fail because the sample
            // would not be ready yet.
            soundId = soundPool.load(getContext(), R.raw.beep2, 1);
            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> soundPool.play(soundId, 1, 1,1, 1,2));
        }
        else
            soundPool.play(soundId, 1, 1,1, 1,2);
    }

    @Override
    public void onDestroy() {
        // The SoundPool holds native audio resources until it is released.
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }


    @OnClick(R.id.btnView_cooking)
    void clickCooking() {
        // Until the user has agreed to the safety warning, the button opens the warning screen
        // instead of starting or stopping a run.
        if (!((Application) getContext().getApplicationContext()).isWarningAgree()) {
            Intent intent = new Intent(getContext(), WarningActivity.class);
            intent.setAction("com.redbee.sc400.action.ACTION_USER_WARNING_CONFIRM");
            startActivity(intent);
        }
        else {
            // Toggles the cooking run through the presenter, then asks for the current NTC
            // temperature reading.
            presenter.doCookingClick();
            presenter.readNtcTemp();
        }
    }

    @OnClick({R.id.img_timeAdd, R.id.img_timeCut, R.id.img_temperatureAdd,
            R.id.img_temperatureCut, R.id.img_speedAdd, R.id.img_speedCut, R.id.img_cw, R.id.img_ccw})
    void clickCutAndAdd(View view) {
        switch (view.getId()) {
            case R.id.img_speedAdd:
                presenter.adjustSpeed(true);
                break;
            case R.id.img_speedCut:
                presenter.adjustSpeed(false);
                break;
            case R.id.img_temperatureAdd:
                presenter.adjustTemperature(true);
                break;
            case R.id.img_temperatureCut:
                presenter.adjustTemperature(false);
                break;
            // adjustCWorCCW takes true for counter-clockwise and false for clockwise.
            case R.id.img_cw:
                presenter.adjustCWorCCW(false);
                break;
            case R.id.img_ccw:
                presenter.adjustCWorCCW(true);
                break;
            // Time buttons change the unit chosen by the last touched time field; for example,
            // after touching the minutes field, each add moves by the MIN step.
            case R.id.img_timeAdd:
                switch (mTimeState) {
                    case SEC:
                        presenter.adjustCookingTime(BleConstant.TempScale.SECOND, true);
                        break;
                    case MIN:
                        presenter.adjustCookingTime(BleConstant.TempScale.MIN, true);
                        break;
                    case HOUR:
                        presenter.adjustCookingTime(BleConstant.TempScale.HOUR, true);
                        break;
                }
                break;
            case R.id.img_timeCut:
                switch (mTimeState) {
                    case SEC:
                        presenter.adjustCookingTime(BleConstant.TempScale.SECOND, false);
                        break;
                    case MIN:
                        presenter.adjustCookingTime(BleConstant.TempScale.MIN, false);
                        break;
                    case HOUR:
                        presenter.adjustCookingTime(BleConstant.TempScale.HOUR, false);
                        break;
                }
                break;
        }
    }

    /**
     * Touching a time field selects it as the unit for the add and cut buttons.
     */
    @OnTouch({R.id.edt_cookingTimeHour, R.id.edt_cookingTimeMin, R.id.edt_cookingTimeSecond})
    boolean onTouch(View view) {
        switch (view.getId()) {
            case R.id.edt_cookingTimeHour:
                mEdtCookingTimeHour.setShowSoftInputOnFocus(false);
                mTimeState=TimeState.HOUR;
                break;
            case R.id.edt_cookingTimeMin:
                mEdtCookingTimeMin.setShowSoftInputOnFocus(false);
                mTimeState=TimeState.MIN;
                break;
            case R.id.edt_cookingTimeSecond:
                mEdtCookingTimeSecond.setShowSoftInputOnFocus(false);
                mTimeState=TimeState.SEC;
                break;
        }
        // Returning false lets the EditText still handle the touch normally, for example to take
        // focus.
        return false;
    }

    @OnClick({R.id.img_setting, R.id.img_turbo, R.id.img_steelyard, R.id.img_thermometer})
    void clickOtherSetting(View view) {
        switch (view.getId()) {
            case R.id.img_setting:
                // Request code 0x1012 matches the preset branch in onActivityResult.
                startActivityForResult(new Intent(requireActivity(), PresetFunctionActivity.class), 0x1012);
                break;
            case R.id.img_steelyard:
                // Both the scale and the thermometer need a live BLE connection; without one, only
                // a toast is shown.
                if(!SC400BleManager.getInstance().getConnectStatus()) {
                    showBleNotConnected();
                } else
                    startActivity(new Intent(getContext(), ScaleActivity.class));
                break;
            case R.id.img_thermometer:
                if(!SC400BleManager.getInstance().getConnectStatus()) {
                    showBleNotConnected();
                    break;
                }
                BleMachineWorkStatus workStatus = ((Application)getContext().getApplicationContext()).getBleMachineWorkStatus();
                Log.d("SC400", "BleVersion:" + (workStatus != null ? workStatus.isNtcState() : null));
                // In practice this opens the temperature screen only when a cached work status
                // exists and reports NTC state as true; otherwise the click does nothing.
                if (((Application)getContext().getApplicationContext()).getBleMachineWorkStatus() != null &&
                        (((Application)getContext().getApplicationContext()).getBleMachineWorkStatus() == null
                                || ((Application)getContext().getApplicationContext()).getBleMachineWorkStatus().isNtcState()))
                    startActivityForResult(new Intent(getContext(), TemperatureActivity.class), 0x1014);
                break;
            case R.id.img_turbo:
                startActivity(new Intent(getContext(), TurboActivity.class));
                break;
        }
    }

    @Override
    public void showBleNotConnected() {
        CommonUtils.showToast(getContext(), getString(R.string.ble_not_connected));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: a preset is applied whenever the returned intent carries
        // a non-null PresetEntity under the extra key.
        if(requestCode == 0x1012) {
            if (data != null) {
                PresetEntity entity = (PresetEntity) data.getSerializableExtra("intent.extra.cook.preset");
                if (entity != null) {
                    presenter.setPreset(entity);
                    Log.d(TAG, "Preset selected: " + entity.toString());
                }
            }
        } else if (requestCode == 0x1014) {
            // Passes the stored per-user NTC level to the presenter and redraws the label from
            // that same stored value.
            presenter.setTemperature(SharedPreferencesUtil.getInstance()
                    .getUserNtcTempSetting(SharedPreferencesUtil.getInstance().getLoginUserId()));

            mTvNtcSettingTemp.setText(String.format(getString(R.string.temperature_c),
                    BleConstant.TEMP_LEVEL_TO_C[SharedPreferencesUtil.getInstance().getUserNtcTempSetting(SharedPreferencesUtil.getInstance().getLoginUserId())]));
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String message) {

    }
}
