/*
 * Edits the NTC temperature as a whole degree value from 0 to 130, plus a stop-or-continue trigger
 * action, then saves both for the logged-in user. initView seeds both from the Application object.
 * A single tap on Add or Cut steps by one. A long press starts mHandler, which steps again every
 * 80 ms until the touch ends or a bound is reached. The radio group keeps ntcTriggerAction matched
 * to the checked button. The right bar image saves to SharedPreferencesUtil and the Application
 * and returns result 4116; the left one closes without saving.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.toolbar.BarView;

public class ThermometerActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener{

    @BindView(R.id.barView_thermometer)
    BarView mBarViewThermometer;
    @BindView(R.id.tv_thermometer)
    TextView mTvThermometer;
    @BindView(R.id.img_thermometerCut)
    ImageView mImgThermometerCut;
    @BindView(R.id.img_thermometerAdd)
    ImageView mImgThermometerAdd;
    @BindView(R.id.radioBtn_stop)
    RadioButton mRadioBtnStop;
    @BindView(R.id.radioBtn_continue)
    RadioButton mRadioBtnContinue;
    @BindView(R.id.rg_stop_continue)
    RadioGroup mRgStopContinue;

    /**
     * ntc 的温度设置
     */
    private int ntcTempSetting = 0;
    /**
     * NTC 的 Trigger action
     */
    private int ntcTriggerAction = SC400CodeList.NTC_TRIGGER_ACTION_STOP;

    /**
     * The what codes for mHandler; removeCallbacksAndMessages in onAddCutTouch clears both kinds
     * at once.
     */
    private static final int MSG_TEMP_ADD = 1;
    private static final int MSG_TEMP_CUT = 2;

    @Override
    protected void initView() {
        mBarViewThermometer.setBarState(BarView.BarViewState.BackState);
        mBarViewThermometer.setRightImage(R.drawable.save_black);
        mBarViewThermometer.setCenterText(R.string.thermometer);
        mBarViewThermometer.setLeftLister(this);
        mBarViewThermometer.setRightLister(this);

        Application app = (Application) getApplicationContext();

        ntcTempSetting = app.getNtcSettingTemp();
        ntcTriggerAction = app.getNtcTriggerAction();

        // Here ntcTempSetting is formatted directly as the degree value in temperature_c.
        mTvThermometer.setText(String.format(getString(R.string.temperature_c), ntcTempSetting));

        // The listener goes on before the first check, so the initial setChecked runs
        // onCheckedChanged. A stored value other than STOP checks Continue and becomes CONTINUE.
        mRgStopContinue.setOnCheckedChangeListener(this);
        if (ntcTriggerAction == SC400CodeList.NTC_TRIGGER_ACTION_STOP) {
            mRadioBtnStop.setChecked(true);
        }else{
            mRadioBtnContinue.setChecked(true);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_leftImage:
                BaseAppManager.getInstance().finishActivity();
                break;
            // Writing to both stores keeps TemperatureActivity, which reads preferences, and this
            // screen, which reads the Application, in agreement.
            case R.id.bar_rightImage:
                Application app = (Application) getApplicationContext();
                String loginUserId = app.getUserEntity().getUser_id();
                SharedPreferencesUtil.getInstance().setUserNtcTempSetting(ntcTempSetting, loginUserId);
                //更新Application中的ntcSettingTemp
                app.setNtcSettingTemp(ntcTempSetting);

                SharedPreferencesUtil.getInstance().setUserNtcTriggerAction(ntcTriggerAction, loginUserId);
                //更新Application中的ntcTriggerAction
                app.setNtcTriggerAction(ntcTriggerAction);

                setResult(4116, new Intent());
                BaseAppManager.getInstance().finishActivity();
                break;
            default:
                break;
        }
    }

    // Repeats the step every 80 ms while a button is held down
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Each step reschedules only while inside 0..130, so a hold stops on its own at a
            // bound. From 125, held Add shows 130 after five steps, the last at 320 ms, and the
            // message at 400 ms finds the bound and posts nothing more. The Handler is built with
            // the activity on the main thread, so setText here runs on the UI thread.
            if (message.what == MSG_TEMP_ADD) {
                if (ntcTempSetting < 130) {
                    ntcTempSetting++;
                    mTvThermometer.setText(String.format(getString(R.string.temperature_c),
                            ntcTempSetting));
                    mHandler.sendEmptyMessageDelayed(MSG_TEMP_ADD, 80);
                }
            } else if (message.what == MSG_TEMP_CUT) {
                if (ntcTempSetting > 0) {
                    ntcTempSetting--;
                    mTvThermometer.setText(String.format(getString(R.string.temperature_c),
                            ntcTempSetting));
                    mHandler.sendEmptyMessageDelayed(MSG_TEMP_CUT, 80);
                }
            }
            return false;
        }
    });

    /**
     * Single-tap step with the same 0..130 bounds as mHandler: at 0 Cut does nothing, and at 130
     * Add does nothing.
     */
    @OnClick({R.id.img_thermometerAdd, R.id.img_thermometerCut})
    public void onNtcOperationClick(View view) {
        switch (view.getId()) {
            case R.id.img_thermometerCut:
                if(ntcTempSetting > 0){
                    ntcTempSetting--;
                    mTvThermometer.setText(String.format(getString(R.string.temperature_c), ntcTempSetting));
                }
                break;

            case R.id.img_thermometerAdd:
                if(ntcTempSetting < 130){
                    ntcTempSetting++;
                    mTvThermometer.setText(String.format(getString(R.string.temperature_c), ntcTempSetting));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns false so the view still receives the touch and can detect the click and long click.
     */
    @OnTouch({R.id.img_thermometerAdd,R.id.img_thermometerCut})
    public boolean onAddCutTouch(View view, MotionEvent event) {
        // ACTION_UP or ACTION_CANCEL, however the touch ends, stops the repeat.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacksAndMessages(null);
                break;
        }
        return false;
    }

    /**
     * sendEmptyMessage makes the first step at once; mHandler then adds one every 80 ms, so a full
     * sweep from 0 to 130 takes about 10.4 s.
     */
    @OnLongClick({R.id.img_thermometerAdd,R.id.img_thermometerCut})
    public boolean onAddCutLongClick(View view) {
        if (view.getId() == R.id.img_thermometerAdd){
            mHandler.sendEmptyMessage(MSG_TEMP_ADD);
        }else if (view.getId() == R.id.img_thermometerCut){
            mHandler.sendEmptyMessage(MSG_TEMP_CUT);
        }
        // Returning true consumes the long click, so no extra single step follows a hold.
        return true;
    }

    /**
     * Anything but the Stop id, including -1 from a cleared group, gives CONTINUE.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Log.d("NTC", "Checked ID: " +  checkedId);
        if(checkedId == mRadioBtnStop.getId())
            ntcTriggerAction = SC400CodeList.NTC_TRIGGER_ACTION_STOP;
        else
            ntcTriggerAction = SC400CodeList.NTC_TRIGGER_ACTION_CONTINUE;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_thermometer;
    }

    /**
     * Nothing to load; initView already reads both values from the Application.
     */
    @Override
    protected void initData() {

    }


    /**
     * Returns null: every state change in this class happens in its own fields and the
     * Application, and no model, view or presenter is called.
     */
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
