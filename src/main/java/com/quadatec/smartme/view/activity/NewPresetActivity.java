/*
 * Lets the user build or edit a cooking preset: a name plus an ordered list of steps, each with a
 * work time in seconds, a temperature level, a speed level and a rotation direction. The intent
 * action picks the mode. In edit mode the preset and its list position come in as extras;
 * otherwise one blank step is seeded. Tapping a step opens a shared parameter dialog whose
 * callbacks change the step at paramEditPosition, enforcing limits between time, temperature,
 * speed and reverse rotation. Saving checks the name and every step time, then returns the preset
 * through setResult with a code that differs between edit and new.
 */
package com.quadatec.smartme.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.BleConstant;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.PresetEntity;
import com.quadatec.smartme.entity.PresetStepEntity;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.dialog.CookingParamEditDialog;
import com.quadatec.smartme.view.dialog.SC400CommonDialog;
import com.quadatec.smartme.view.toolbar.BarView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the bar's back and save icons, as the item listener of the step
 * list, and as the operation listener that receives the parameter dialog's adjust callbacks.
 */
public class NewPresetActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, CookingParamEditDialog.IOperationListener {

    @BindView(R.id.barView_newPreset)
    BarView mBarViewNewPreset;
    @BindView(R.id.edt_presetName)
    EditText mEdtPresetName;
    @BindView(R.id.rv_newPreset)
    SwipeRecyclerView mSrvNewPreset;
    @BindView(R.id.tv_newPresetAddStep)
    TextView mTvAddStep;

    private Context mContext;

    private static final String TAG = "NewPresetActivity";
    private PresetEntity functionEntity;
    private BaseQuickAdapter<PresetStepEntity, BaseViewHolder> mStepsAdapter;
    /**
     * Steps shown by the adapter and saved with the preset; the adapter holds this same list, so
     * changes here appear after notifyDataSetChanged.
     */
    private List<PresetStepEntity> addStepList;
    /**
     * List position of the edited preset, sent back unchanged on save; -1 when the edit intent
     * lacks the extra, and not used for new presets.
     */
    private int position;
    /**
     * Starts as the add action and is replaced in initView by the intent's action when one is set;
     * comparing it with the edit action picks the title, the loading path and the save path.
     */
    private String intentAction = "com.redbee.sc400.action.ACTION_COOK_PRESET_ADD";

    private CookingParamEditDialog mCookingParamEditDialog;
    /**
     * Index in addStepList of the step the parameter dialog is editing; set on each item tap and
     * read by every adjust callback, -1 before any tap.
     */
    private int paramEditPosition = -1;

    /**
     * Kept in a field so the confirm and cancel lambdas of the delete dialog can dismiss it.
     */
    private SC400CommonDialog alertDialog;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_new_preset;
    }

    @Override
    protected void initView() {
        // A null action keeps the add default, so the screen opens in new-preset mode.
        if (getIntent().getAction()!= null){
            intentAction = getIntent().getAction();
        }
        mContext = this;

        mBarViewNewPreset.setBarState(BarView.BarViewState.BackState);
        mBarViewNewPreset.setRightImage(R.drawable.save_black);

        if (intentAction.equals("com.redbee.sc400.action.ACTION_COOK_PRESET_EDIT")){
            mBarViewNewPreset.setCenterText(R.string.edit_preset);
        } else {
            mBarViewNewPreset.setCenterText(R.string.new_preset);
        }

        mBarViewNewPreset.setLeftLister(this);
        mBarViewNewPreset.setRightLister(this);
        mSrvNewPreset.setLayoutManager(new LinearLayoutManager(this));
        // Every row gets a right-side swipe menu with one delete item, handled by
        // mStepMenuClickListener.
        mSrvNewPreset.setSwipeMenuCreator(swipeMenuCreator);
        mSrvNewPreset.setOnItemMenuClickListener(mStepMenuClickListener);
    }

    @Override
    protected void initData() {
        // Reads intentAction, which initView sets from the intent, so initView has to have run
        // first.
        addStepList = new ArrayList<>();
        functionEntity = new PresetEntity();
        if (intentAction.equals("com.redbee.sc400.action.ACTION_COOK_PRESET_EDIT")) {
            // Replaces the blank entity with the passed preset; the edit-mode save writes into
            // this same object and returns it.
            functionEntity = (PresetEntity) getIntent().getSerializableExtra("intent.extra.cook.preset");
            position = getIntent().getIntExtra("intent.extra.preset.position", -1);
            mEdtPresetName.setText(functionEntity.getFunctionName());
            // A passed preset with no steps still gets one blank step, so the list is never empty
            // when shown.
            if (functionEntity.getPresetSteps() == null || functionEntity.getPresetSteps().size() <= 0) {
                initDefault();
            } else {
                // Keeps the existing steps in their stored order.
                addStepList.addAll(functionEntity.getPresetSteps());
            }
        } else {
            initDefault();
        }

        initAdapter();
    }

    private void initDefault() {
        // Appends a blank step built from zeros and false to the end of the list; used both to
        // seed an empty list and by the add-step button.
        PresetStepEntity entity = new PresetStepEntity(0, 0, 0, false);
        addStepList.add(entity);
    }

    private void initAdapter() {

        mStepsAdapter = new BaseQuickAdapter<PresetStepEntity, BaseViewHolder>(R.layout.layout_new_preset_step_item, addStepList) {
            @Override
            protected void convert(BaseViewHolder helper, PresetStepEntity item) {
                // The layout position gives the 1-based step number on the card.
                int position = helper.getLayoutPosition();
                helper.setText(R.id.tv_addStepPosition, String.format(getString(R.string.step_number), position + 1));
                // Splits workTime seconds into hours, minutes and seconds, e.g. 3725 gives
                // 3725/3600 = 1 hour, 125/60 = 2 minutes and 125%60 = 5 seconds.
                helper.setText(R.id.tv_newPresetTime, String.format(getString(R.string.cooking_time_text), item.getWorkTime() / 3600, (item.getWorkTime() % 3600) / 60, (item.getWorkTime() % 3600) % 60));
                // The stored level indexes BleConstant.TEMP_LEVEL_TO_C to get the Celsius value
                // shown, so levels must stay within that table.
                helper.setText(R.id.tv_newPresetTemperature, String.format(getString(R.string.temperature_cc), BleConstant.TEMP_LEVEL_TO_C[item.getTempLevel()]));
                helper.setText(R.id.tv_newPresetSpeed, String.valueOf(item.getSpeedLevel()));
                if (item.isEnableCCW()) {
                    helper.setImageResource(R.id.img_newPresetCw, R.drawable.ccw_little_enable);
                } else {
                    helper.setImageResource(R.id.img_newPresetCw, R.drawable.cw_little_enable);
                }

            }
        };

        // Item taps go to onItemClick, which opens the parameter dialog for that step.
        mStepsAdapter.setOnItemClickListener(this);
        mSrvNewPreset.setAdapter(mStepsAdapter);


    }

    /**
     * 创建菜单：
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {

        // 添加右侧的，如果不添加，则右侧不会出现菜单。
        {

            SwipeMenuItem closeItem = new SwipeMenuItem(this)
                    .setImage(R.drawable.delete_red)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    .setWidth(100)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(closeItem); // 在Item右侧添加一个菜单。

        }

    };

    /**
     * 删除
     */
    OnItemMenuClickListener mStepMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();

            // Deletion is offered only while more than one step remains, so a preset always keeps
            // at least one step; with a single step the swipe menu just closes.
            if (addStepList.size() > 1) {
                showDeleteConfirmDialog(position);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_leftImage:
                // Hides the keyboard before leaving so it does not stay up over the previous
                // screen.
                CommonUtils.closeInputMethod(this, mEdtPresetName);
                BaseAppManager.getInstance().finishActivity();
                break;
            case R.id.bar_rightImage:
                // An empty name shows a toast and stops the save; break leaves the switch just as
                // the return below does.
                if (TextUtils.isEmpty(mEdtPresetName.getText().toString())) {
                    CommonUtils.showToast(this, getString(R.string.preset_name_not_null));
                    break;
                }
                // Any step with zero work time blocks the save, e.g. steps of 600 and 0 seconds
                // stop at the second one.
                for (PresetStepEntity step : addStepList) {
                    if (step.getWorkTime() == 0) {
                        CommonUtils.showToast(this, getString(R.string.preset_time_not_null));
                        return;
                    }
                }
                CommonUtils.closeInputMethod(this, mEdtPresetName);

                // Edit mode writes the new name and step list into the passed preset and returns
                // it with its original position under result code 4113.
                if (intentAction.equals("com.redbee.sc400.action.ACTION_COOK_PRESET_EDIT")){
                    functionEntity.setFunctionName(mEdtPresetName.getText().toString());
                    functionEntity.setPresetSteps(addStepList);

                    Log.d(TAG, "Edit preset save: " + functionEntity.toString());

                    Intent intent = new Intent();
                    intent.putExtra("intent.extra.cook.preset", functionEntity);
                    intent.putExtra("intent.extra.preset.position", position);
                    setResult(4113, intent);
                    BaseAppManager.getInstance().finishActivity();
                }else{
                    // New mode builds a fresh preset with the custom icon and returns it under
                    // result code 4097, with no position extra.
                    functionEntity = new PresetEntity(mEdtPresetName.getText().toString(), R.drawable.preset_custom, addStepList);

                    Log.d(TAG, "New preset save: " + functionEntity.toString());
                    Intent intent = new Intent();
                    intent.putExtra("intent.extra.cook.preset", functionEntity);
                    setResult(4097, intent);
                    BaseAppManager.getInstance().finishActivity();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_newPresetAddStep)
    void addStep() {
        // Adds a blank step at the end and redraws the whole list so the step numbers stay right.
        initDefault();
        mStepsAdapter.notifyDataSetChanged();
    }

    private void showDeleteConfirmDialog(int position) {
        alertDialog = SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.are_you_sure_to_delete))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(false)
                .setOnConfirmClickListener((view, isAskedAgain) -> {
                    // Uses the position captured when the swipe menu was tapped; the full redraw
                    // then renumbers the remaining steps.
                    addStepList.remove(position);
                    alertDialog.dismiss();
                    mStepsAdapter.notifyDataSetChanged();
                })
                .setOnCancelClickListener(view -> alertDialog.dismiss())
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The dialog is built once with the first tapped step and reused afterwards, refreshing
        // its contents through updateViewData.
        if (mCookingParamEditDialog == null) {
            mCookingParamEditDialog = new CookingParamEditDialog(this, R.style.PresetParamEditDialog, addStepList.get(position));
            mCookingParamEditDialog.setOperationListener(this);
        } else {
            mCookingParamEditDialog.updateViewData(addStepList.get(position));
        }
        mCookingParamEditDialog.show();
        // Recorded for the adjust callbacks, which all read and write addStepList at this index.
        paramEditPosition = position;
    }

    /**
     * Set work time:
     *
     * @param timeState
     * @param isAdd
     */
    @Override
    public void adjustTime(CookingParamEditDialog.TimeState timeState, boolean isAdd) {
        // Works on a local copy of the time; the step is written back at the end, and only if the
        // value changed.
        int time = addStepList.get(paramEditPosition).getWorkTime();
        int temperatureLevel = addStepList.get(paramEditPosition).getTempLevel();
        switch (timeState) {
            case HOUR:
                if (isAdd) {
                    // Adds stay within 14400 seconds (4 hours): 12000 + 3600 would pass it, so the
                    // time is set to exactly 14400 instead.
                    int hour1 = 1 * 60 * 60;  // hour
                    if ((time + hour1) > 14400) {
                        time = 14400;
                    } else {
                        // Past 5400 seconds (90 minutes) with a temperature hotter than level 8's,
                        // the add is refused and tip 1 shown; e.g. 3000 + 3600 = 6600 at such a
                        // temperature leaves the time at 3000.
                        boolean isNeedTip1 = ((time + hour1) > 5400) & ((BleConstant.TEMP_LEVEL_TO_C[temperatureLevel]) > BleConstant.TEMP_LEVEL_TO_C[8]);
                        if (isNeedTip1){
                            showTempLimit1Dialog();
                        }else{
                            time = time + hour1;
                        }
                    }
                } else {
                    // Subtracts only when a whole hour is there, so 1800 seconds stays 1800 rather
                    // than going negative.
                    if (time >= 3600) { // hour in seconds
                        time = time - 3600;
                    }
                }
                break;
            case MIN:
                if (isAdd) {
                    int min1 = 1 * 60;
                    // Same 4-hour cap for minute steps: 14380 + 60 becomes 14400.
                    if ((time + min1) > 14400) {
                        time = 14400;
                    } else {
                        boolean isNeedTip1 = ((time + min1) > 5400) & (BleConstant.TEMP_LEVEL_TO_C[temperatureLevel] > BleConstant.TEMP_LEVEL_TO_C[8]);
                        if (isNeedTip1){
                            showTempLimit1Dialog();
                        }else{
                            time = time + min1;
                        }
                    }

                } else {
                    int min = 60;
                    // Below one minute a minute decrease does nothing, e.g. 45 seconds stays 45.
                    if (time >= min) {
                        time = time - min;
                    }
                }
                break;
            case SEC:
                if (isAdd) {
                    int sec = 1;
                    // A one-second add cannot overshoot, so at 14400 it is skipped rather than
                    // clamped.
                    if ((time + sec) <= 14400) {
                        boolean isNeedTip1 = ((time + sec) > 5400) & (BleConstant.TEMP_LEVEL_TO_C[temperatureLevel] > BleConstant.TEMP_LEVEL_TO_C[8]);
                        if (isNeedTip1){
                            showTempLimit1Dialog();
                        }else{
                            time = time + sec;
                        }
                    }
                } else {
                    // Seconds never go below 0.
                    if (time > 0) {
                        time = time - 1;
                    }
                }
                break;
            default:
                break;
        }

        // With no change, such as a refused add, the step, the dialog and the list are left
        // untouched.
        if (time != addStepList.get(paramEditPosition).getWorkTime()) {
            addStepList.get(paramEditPosition).setWorkTime(time);
            mCookingParamEditDialog.updateViewTime(time);

            mStepsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set temperature:
     *
     * @param isAdd
     */
    @Override
    public void adjustTemperature(boolean isAdd) {
        int temperatureLevel = addStepList.get(paramEditPosition).getTempLevel();
        int speedLevel = addStepList.get(paramEditPosition).getSpeedLevel();
        int workTime = addStepList.get(paramEditPosition).getWorkTime();
        if (isAdd) {
            // Raising is refused whenever speed is above 4, before any other check, so a high
            // speed always leads to tip 2.
            if (speedLevel > 4) {
                // condition 2: temperature can only be set while speed <= 4
                showTempLimit2Dialog();
                return;
            } else if (temperatureLevel < 18) {

                // condition 1: heating time over 90 minutes, not allowed to raise temperature above level 8
                if ((workTime > 5400) & (temperatureLevel >= 8)) {
                    showTempLimit1Dialog();
                    return;
                }
                // Levels stay within 0 to 18, and at 18 an add does nothing; e.g. level 7 with
                // 6000 seconds rises to 8, but at level 8 the 90-minute rule stops any further
                // rise.
                temperatureLevel = temperatureLevel + 1;
            }
        } else {
            // Lowering has no limits other than the floor of 0.
            if (temperatureLevel > 0) {
                temperatureLevel = temperatureLevel - 1;
            }
        }

        if (temperatureLevel != addStepList.get(paramEditPosition).getTempLevel()) {
            addStepList.get(paramEditPosition).setTempLevel(temperatureLevel);
            // The dialog shows the Celsius value, while the step stores the level.
            mCookingParamEditDialog.updateViewTemperature(BleConstant.TEMP_LEVEL_TO_C[temperatureLevel]);

            mStepsAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void adjustSpeed(boolean isAdd) {
        int speedLevel = addStepList.get(paramEditPosition).getSpeedLevel();
        int temperatureLevel = addStepList.get(paramEditPosition).getTempLevel();
        boolean isCCW = addStepList.get(paramEditPosition).isEnableCCW();

        if (isAdd) {
            // Speed level tops out at 10.
            if (speedLevel < 10) {
                // Going past 4 is refused while heat is on or reverse rotation is set, and with
                // both, both tips show; e.g. speed 4 at level 3 in reverse stays at 4 after two
                // dialogs, while speed 4 with neither goes to 5.
                if (((temperatureLevel > 0) || isCCW) && ((speedLevel) >= 4)) {
                    if (temperatureLevel > 0) {
                        // condition 2: with temperature set, speed is limited to 4
                        showTempLimit2Dialog();
                    }

                    if (isCCW) {
                        showSpeedLimitDialog();
                    }
                    return;
                } else {
                    speedLevel = speedLevel + 1;
                }
            }
        } else {
            // Lowering is always allowed, down to 0.
            if (speedLevel > 0) {
                speedLevel = speedLevel - 1;
            }
        }

        if (speedLevel != addStepList.get(paramEditPosition).getSpeedLevel()) {
            addStepList.get(paramEditPosition).setSpeedLevel(speedLevel);
            mCookingParamEditDialog.updateViewSpeed(speedLevel);

            mStepsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void adjustCCW(boolean isCCW) {
        int speedLevel = addStepList.get(paramEditPosition).getSpeedLevel();
        // Only switching reverse on is checked: above speed 4 it is refused with the speed tip,
        // while switching it off always goes through.
        if (isCCW && (speedLevel > 4)) {
            showSpeedLimitDialog();
        } else {
            // Writes and redraws even when the flag is unchanged.
            addStepList.get(paramEditPosition).setEnableCCW(isCCW);
            mCookingParamEditDialog.updateViewCCW(isCCW);

            mStepsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * condition 1: heating time over 90 minutes, not allowed to raise temperature above level 8
     */
    private void showTempLimit1Dialog() {
        // Tip suppression is stored per user. This assumes a user is logged in, and getUserEntity()
        // must be non-null.
        String userId = ((Application) getApplicationContext()).getUserEntity().getUser_id();

        // A stored true flag for this user means they chose not to see this tip again, so nothing
        // is shown.
        boolean isTempLimit1Dialog = SharedPreferencesUtil.getInstance().getCookingTempLimit1Flag(userId);
        if (!isTempLimit1Dialog) {
            SC400CommonDialog.Builder(this)
                    .setMessage(getString(R.string.cooking_time_more_than_90_minutes))
                    .setMessageColor(getColor(R.color.black))
                    .setIsAskAgain(true)
                    .setIsSingleButton(true)
                    .setOnConfirmClickListener((view, isAskedAgain) -> {
                        // Ticking the ask-again option before confirming stores the flag, so later
                        // refusals for this user stay silent.
                        if (isAskedAgain) {
                            SharedPreferencesUtil.getInstance().setCookingTempLimit1Flag(userId, true);
                        }
                    })
                    .setWidth(600)
                    .build()
                    .shown();
        }
    }

    /**
     * condition 2: temperature can only be set while speed <= 4
     */
    private void showTempLimit2Dialog() {
        String userId = ((Application) getApplicationContext()).getUserEntity().getUser_id();

        // Same per-user suppression as tip 1, kept under its own flag.
        boolean isTempLimit2Dialog = SharedPreferencesUtil.getInstance().getCookingTempLimit2Flag(userId);

        if (!isTempLimit2Dialog) {
            SC400CommonDialog.Builder(this)
                    .setMessage(getString(R.string.temp_set_speed_limited_to_4))
                    .setMessageColor(getColor(R.color.black))
                    .setIsAskAgain(true)
                    .setIsSingleButton(true)
                    .setOnConfirmClickListener((view, isAskedAgain) -> {
                        if (isAskedAgain) {
                            SharedPreferencesUtil.getInstance().setCookingTempLimit2Flag(userId, true);
                        }
                    })
                    .setWidth(600)
                    .build()
                    .shown();
        }
    }

    /**
     * condition 3: reverse rotation limits speed to 4
     */
    private void showSpeedLimitDialog() {
        String userId = ((Application) getApplicationContext()).getUserEntity().getUser_id();

        // Same per-user suppression, with a third separate flag for the reverse-speed tip.
        boolean isSpeedLimitDialog = SharedPreferencesUtil.getInstance().getCookingSpeedLimitFlag(userId);

        if (!isSpeedLimitDialog) {
            SC400CommonDialog.Builder(this)
                    .setMessage(getString(R.string.reverse_speed_limited_to_4))
                    .setMessageColor(getColor(R.color.black))
                    .setIsAskAgain(true)
                    .setIsSingleButton(true)
                    .setOnConfirmClickListener((view, isAskedAgain) -> {
                        if (isAskedAgain) {
                            SharedPreferencesUtil.getInstance().setCookingSpeedLimitFlag(userId, true);
                        }
                    })
                    .setWidth(600)
                    .build()
                    .shown();
        }
    }

    private void showLidOpenedDialog() {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.lid_is_open))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(true)
                .setWidth(600)
                .build()
                .shown();
    }

    /**
     * No MVP model, view or presenter is supplied; this screen keeps all its logic in the
     * activity.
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
