/*
 * A dialog for editing one cooking preset step: time, temperature level, speed level and rotation
 * direction. The constructor inflates the layout, fills it from a PresetStepEntity and wires each
 * button to an IOperationListener callback. The dialog never changes a value itself. The host
 * applies each change and pushes the new value back through the matching updateView method.
 * Touching the hour, minute or second field sets mTimeState, which tells the time buttons which
 * unit they adjust. show and dismiss set up and release ImmersionBar styling in pairs.
 */
package com.quadatec.smartme.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.BleConstant;
import com.quadatec.smartme.entity.PresetStepEntity;

/**
 * @Description：烹饪参数编辑弹窗
 */
public class CookingParamEditDialog extends Dialog{

    /**
     * Used for string lookup and for the Activity casts in show and dismiss, so the dialog must be
     * built with an Activity context or those casts throw ClassCastException.
     */
    private Context mContext;
    ImageView imgPresetTimeCut;
    ImageView imgPresetTimeAdd;
    EditText edtPresetTimeHour;
    EditText edtPresetTimeMin;
    EditText edtPresetTimeSec;
    ImageView imgPresetTempCut;
    ImageView imgPresetTempAdd;
    TextView tvPresetTemp;
    ImageView imgPresetSpeedCut;
    ImageView imgPresetSpeedAdd;
    TextView tvPresetSpeed;
    ImageView imgPresetCw;
    ImageView imgPresetCcw;

    private IOperationListener operationListener;

    /**
     * Callbacks that report button presses; the dialog keeps no edited values of its own, so each
     * callback should lead to an updateView call with the new value.
     */
    public interface IOperationListener{
        void adjustTime(TimeState timeState, boolean isAdd);
        void adjustTemperature(boolean isAdd);
        void adjustSpeed(boolean isAdd);
        void adjustCCW(boolean isEnable);
    }

    /**
     * Selects which time field the time minus and plus buttons act on.
     */
    public enum TimeState{
        HOUR,
        MIN,
        SEC
    }

    /**
     * Starts at SEC, so a time button pressed before any time field is touched adjusts seconds.
     */
    TimeState mTimeState = TimeState.SEC;

    public CookingParamEditDialog(Context context, int themeResId, PresetStepEntity presetStepEntity) {
        super(context, themeResId);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preset_param_edit, null);
        // Fixes the content width at 700 pixels, while the height follows the inflated layout.
        addContentView(view, new ViewGroup.LayoutParams(700, ViewGroup.LayoutParams.WRAP_CONTENT));
        imgPresetTimeCut = view.findViewById(R.id.img_preset_time_cut);
        imgPresetTimeAdd = view.findViewById(R.id.img_preset_time_add);
        edtPresetTimeHour = view.findViewById(R.id.edt_preset_time_hour);
        edtPresetTimeMin = view.findViewById(R.id.edt_preset_time_min);
        edtPresetTimeSec = view.findViewById(R.id.edt_preset_time_sec);
        imgPresetTempCut = view.findViewById(R.id.img_preset_temp_cut);
        imgPresetTempAdd = view.findViewById(R.id.img_preset_temp_add);
        tvPresetTemp = view.findViewById(R.id.tv_preset_temp);
        imgPresetSpeedCut = view.findViewById(R.id.img_preset_speed_cut);
        imgPresetSpeedAdd = view.findViewById(R.id.img_preset_speed_add);
        tvPresetSpeed = view.findViewById(R.id.tv_preset_speed);
        imgPresetCw = view.findViewById(R.id.img_preset_cw);
        imgPresetCcw = view.findViewById(R.id.img_preset_ccw);

        // Must come after all the findViewById calls above, since it writes into those views.
        updateViewData(presetStepEntity);

        // Every button checks for a null listener, so clicks before setOperationListener are
        // ignored.
        imgPresetTimeCut.setOnClickListener((v)->{
            if(operationListener != null){
                operationListener.adjustTime(mTimeState, false);
            }
        });

        imgPresetTimeAdd.setOnClickListener((v)->{
            if(operationListener != null){
                operationListener.adjustTime(mTimeState,true);
            }
        });

        imgPresetTempCut.setOnClickListener((v)->{
            if(operationListener != null){
                operationListener.adjustTemperature(false);
            }
        });

        imgPresetTempAdd.setOnClickListener((v)->{
            if(operationListener != null){
                operationListener.adjustTemperature(true);
            }
        });

        imgPresetSpeedCut.setOnClickListener((v)->{
            if(operationListener != null){
                operationListener.adjustSpeed(false);
            }
        });

        imgPresetSpeedAdd.setOnClickListener((v)->{
            if(operationListener != null){
                operationListener.adjustSpeed(true);
            }
        });

        // The clockwise button reports false and the counter-clockwise button reports true, the
        // same meaning of the flag that updateViewCCW takes.
        imgPresetCw.setOnClickListener((v)->{
            if(operationListener != null){
                operationListener.adjustCCW(false);
            }
        });

        imgPresetCcw.setOnClickListener((v)->{
            if(operationListener != null){
                operationListener.adjustCCW(true);
            }
        });

        // Touching a time field turns off the soft keyboard for it and makes it the target of the
        // time buttons; returning false lets the EditText still handle the touch, so it still
        // takes focus and places the cursor.
        edtPresetTimeHour.setOnTouchListener((v, event) -> {
            edtPresetTimeHour.setShowSoftInputOnFocus(false);
            mTimeState = TimeState.HOUR;
            return false;
        });

        edtPresetTimeMin.setOnTouchListener((v, event) -> {
            edtPresetTimeMin.setShowSoftInputOnFocus(false);
            mTimeState = TimeState.MIN;
            return false;
        });

        edtPresetTimeSec.setOnTouchListener((v, event) -> {
            edtPresetTimeSec.setShowSoftInputOnFocus(false);
            mTimeState = TimeState.SEC;
            return false;
        });
    }

    @Override
    public void show() {
        super.show();
        // Styles the status bar with dark text and hides the navigation bar while the dialog is
        // shown.
        ImmersionBar.with((Activity)mContext,this)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    @Override
    public void dismiss() {
        Log.d("=====","dismiss");
        // Releases the ImmersionBar setup made in show before the window is removed.
        ImmersionBar.destroy((Activity)mContext,this);
        super.dismiss();
    }

    public void setOperationListener(IOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * tempLevel is used as an index into BleConstant.TEMP_LEVEL_TO_C, so it must lie within that
     * array or this throws ArrayIndexOutOfBoundsException.
     */
    public void updateViewData(PresetStepEntity entity){
        edtPresetTimeSec.setShowSoftInputOnFocus(false);
        // 刷新时间
        edtPresetTimeHour.setText(String.format("%02d",entity.getWorkTime()/3600));
        edtPresetTimeMin.setText(String.format("%02d",entity.getWorkTime()%3600/60));
        edtPresetTimeSec.setText(String.format("%02d",entity.getWorkTime()%3600%60));
        // 刷新温度
        tvPresetTemp.setText(String.format(mContext.getString(R.string.temperature_c), BleConstant.TEMP_LEVEL_TO_C[entity.getTempLevel()]));
        // 刷新转速
        tvPresetSpeed.setText(String.valueOf(entity.getSpeedLevel()));
        // 正逆转
        if(entity.isEnableCCW()){
            imgPresetCcw.setImageResource(R.drawable.ccw_big_enable);
            imgPresetCw.setImageResource(R.drawable.cw_big_disable);
        }else {
            imgPresetCcw.setImageResource(R.drawable.ccw_big_disable);
            imgPresetCw.setImageResource(R.drawable.cw_big_enable);
        }
    }

    /**
     * Uses the same split as updateViewData, for when the host changes only the time.
     */
    public void updateViewTime(int workTime){
        edtPresetTimeSec.setShowSoftInputOnFocus(false);
        // 刷新时间
        edtPresetTimeHour.setText(String.format("%02d",workTime/3600));
        edtPresetTimeMin.setText(String.format("%02d",workTime%3600/60));
        edtPresetTimeSec.setText(String.format("%02d",workTime%3600%60));
    }

    /**
     * Unlike updateViewData, the value goes into the format string with no level-table lookup, so
     * callers pass the number to display.
     */
    public void updateViewTemperature(int setTemperature){
        // 刷新温度
        tvPresetTemp.setText(String.format(mContext.getString(R.string.temperature_c), setTemperature));
    }

    public void updateViewSpeed(int setSpeed){
        // 刷新转速
        tvPresetSpeed.setText(String.valueOf(setSpeed));
    }

    public void updateViewCCW(boolean isEnableCCW){
        // 正逆转
        if(isEnableCCW){
            imgPresetCcw.setImageResource(R.drawable.ccw_big_enable);
            imgPresetCw.setImageResource(R.drawable.cw_big_disable);
        }else {
            imgPresetCcw.setImageResource(R.drawable.ccw_big_disable);
            imgPresetCw.setImageResource(R.drawable.cw_big_enable);
        }
    }
}
