/*
 * Presents one recipe and runs a step-by-step cooking session for it on a Bluetooth-connected
 * cooking machine. Server calls go through the model with Retrofit callbacks and report to the
 * view: load, delete, rate, query recipes and fetch the user's serials. Downloading a recipe runs
 * on an RxJava IO thread; it saves the images, points a copied entity at the local files and
 * writes that entity as encrypted JSON. Cooking uses shared state: an editable copy of the steps,
 * the index shown (stepPosition), the index last sent to the machine (currentCookingStep), a
 * one-second countdown and a three-second temperature poll, all driven by machine notifications.
 * Call getRecipeDetail or setRecipeDetailEntity first, since nearly every other method reads the
 * recipe or its step copies, and call doClickCooking before using the cooking controls.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.ble.FastBleHelper;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.AbstractBleNotifyListener;
import com.quadatec.smartme.ble.callback.IBleStatusListener;
import com.quadatec.smartme.ble.entity.BleMachineStatus;
import com.quadatec.smartme.ble.entity.BleQueryResponse;
import com.quadatec.smartme.ble.entity.BleSettingResponse;
import com.quadatec.smartme.common.BleConstant;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.PresetStepEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.entity.ShoppingRecipeIngredient;
import com.quadatec.smartme.entity.ToolEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IRecipeDetailModel;
import com.quadatec.smartme.view.activity.EditRecipeActivity;
import com.quadatec.smartme.view.activity.IngredientsActivity;
import com.quadatec.smartme.view.dialog.CookingParamEditDialog;
import com.quadatec.smartme.view.interfaceview.IRecipeDetailView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that also listens for Bluetooth connection changes and takes the edit dialog's
 * callbacks (adjustTime, adjustTemperature, adjustSpeed, adjustCCW), so it can change the step on
 * screen and, when that step is the one running, send the new values to the machine at once.
 */
public class RecipeDetailPresenter extends BasePresenter<IRecipeDetailModel, IRecipeDetailView> implements
        IBleStatusListener, CookingParamEditDialog.IOperationListener {

    private final static String TAG = "RecipeDetailPresenter";
    /**
     * The recipe as loaded or set. Cooking edits never reach it because they go to the separate
     * bean copies in cookingSteps, and the download path works on a deep copy, so the edit,
     * convert and ingredients screens always receive the recipe as it came from the server.
     */
    private RecipeDetailEntity recipeDetailEntity;
    /**
     * Index of the step shown in the cooking view, kept within 0 to cookingSteps.size() - 1 by
     * doAdjustCookingStep. It can differ from currentCookingStep while the user browses other
     * steps during a run.
     */
    private int stepPosition = 0;
    /**
     * Seconds left on the step last sent to the machine. The countdown handler lowers it once a
     * second, and it is kept after a user stop so that restarting the same step resumes from it
     * instead of from the recipe time.
     */
    private int currentCookingTime = 0;
    /**
     * Index of the step last sent by sendStartCooking. Code throughout compares it with
     * stepPosition to decide whether the shown step is the one on the machine, which controls
     * countdown display and whether edits are re-sent.
     */
    private int currentCookingStep = 0;
    /**
     * True once the machine reports work state 1. It is cleared on work state 0, on disconnect
     * while a view is attached, and by doClickCooking, and it decides whether start/stop means
     * start or stop.
     */
    private boolean inCooking = false;
    /**
     * Per-step copies built from the recipe's steps. The adjust methods write speed, temperature,
     * reverse and time_raw into these copies only, and sendStartCooking reads the values to send
     * from them.
     */
    private List<RecipeDetailEntity.RecipeStepsBean> cookingSteps;
    private static final int TIME_COUNTER_MSG = 1001;
    /**
     * Gates the three-second temperature re-poll in onNtcNotify. Set true when a start command is
     * written and false on any stop or when the temperature limit is reached, which ends the poll
     * loop.
     */
    private boolean isReadNtc = true;
    /**
     * Set true when the temperature limit stops cooking, so the following work-state-0
     * notification skips the not-open-lid warning. Start, user stop, countdown stop and the
     * continue trigger action reset it.
     */
    private boolean isShowDialog = false;
    /**
     * True after the user stops cooking. It keeps the work-state-0 handler from moving to the next
     * step and lets sendStartCooking and adjustTime resume the same step with currentCookingTime.
     * Any step change clears it.
     */
    private boolean isCookingInterrupted = false;
    /**
     * One-second countdown for the running step. Each message lowers the remaining time by one and
     * posts the next message a second later, so one message chain is one running clock; callers
     * clear pending messages before starting a chain so two never run at once.
     */
    private Handler cookingTimeCounterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_COUNTER_MSG) {
                // Starting from 3 s with the first message one second after start, ticks at 1, 2
                // and 3 s give 2, 1 and 0; the tick at 4 s finds 0, sends the stop command and
                // posts no further message, ending the chain.
                if (currentCookingTime > 0) {
                    currentCookingTime--;
                    // The remaining time is shown only when the user is looking at the running
                    // step; while browsing other steps the clock still runs but the view is not
                    // told.
                    if (currentCookingStep == stepPosition)
                        getView().updateStepCookingTime(currentCookingTime, inCooking);
                    cookingTimeCounterHandler.sendEmptyMessageDelayed(TIME_COUNTER_MSG, 1000);
                } else {
                    Log.e("SC400BleManager","cookingTimeCounterHandler stopCooking-----------");
                    // Stopping the poll here keeps onNtcNotify from scheduling another read, and
                    // clearing isShowDialog lets the work-state-0 notification that follows show
                    // the not-open-lid warning for a normal finish.
                    isReadNtc = false;
                    isShowDialog = false;
                    // Both write results are ignored here; the machine's next status notification
                    // with work state 0 is what updates the view and moves to the next step.
                    SC400BleManager.getInstance().stopCooking(new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                        }
                    });
                }
            }
        }
    };
    private static final int MSG_READ_DELAY_NTC = 1003;
    /**
     * Runs the next temperature read. readNtcTemp writes a read command, the value returns in
     * onNtcNotify, and that method posts the next message three seconds later, so the loop lasts
     * only while isReadNtc stays true and readings keep arriving.
     */
    private Handler cookingNtcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_READ_DELAY_NTC) {
                readNtcTemp();
            }
        }
    };

    /**
     * Receives decoded machine notifications. It is added in registerBleListener and removed in
     * onViewDestroy, and it is the only place that moves inCooking between true and false in
     * response to the machine.
     */
    private AbstractBleNotifyListener bleNotifyListener = new AbstractBleNotifyListener() {
        @Override
        public void onQueryNotify(BleQueryResponse bleQueryResponse) {
            super.onQueryNotify(bleQueryResponse);
            // Only a query that reports a successful result updates the view; failed queries are
            // dropped without a message.
            if (bleQueryResponse.isResult()) {
                if (getView() != null)
                    getView().updateBleMachineWorkStatus(bleQueryResponse.getBleMachineWorkStatus());
            }
        }

        @Override
        public void onMachineStatusNotify(BleMachineStatus bleMachineStatus) {
            Log.d(TAG, "onMachineStatusNotify: " + bleMachineStatus.toString()
                    + " MachineWorkStatus: " + bleMachineStatus.getBleMachineWorkStatus().toString());
            if (getView() != null) {
                // The firmware versions arrive with every status notification, so the view is
                // handed them each time rather than only once after connecting.
                getView().saveBleFwVersion(bleMachineStatus.getBleFwVersion(), bleMachineStatus.getPowerBoardFwVersion());
                getView().updateBleMachineWorkStatus(bleMachineStatus.getBleMachineWorkStatus());
            }

            // Work state 1 means running. Clearing pending messages before posting one keeps a
            // single countdown chain even when the machine sends repeated running notifications,
            // which would otherwise make the clock tick several times a second.
            if (bleMachineStatus.getBleMachineWorkStatus().getWorkState() == 1) {
                inCooking = true;
                cookingTimeCounterHandler.removeCallbacksAndMessages(null);
                cookingTimeCounterHandler.sendEmptyMessageDelayed(TIME_COUNTER_MSG, 1000);
                getView().onCookingStarted(true, currentCookingStep == stepPosition);
            } else if (bleMachineStatus.getBleMachineWorkStatus().getWorkState() == 0) {
                if (getView() != null) {
                    getView().stopWarningSoundPlay();
                }
                // The countdown stops but currentCookingTime is left as it is, so a step the user
                // stopped can later resume from the remaining seconds.
                cookingTimeCounterHandler.removeCallbacksAndMessages(null);
                if (bleMachineStatus.getBleMachineWorkStatus().isLidState()) {
                    // The lid dialog appears only when cooking had been running; an open lid on an
                    // idle machine is silent.
                    if (inCooking)
                        if (getView() != null) {
                            getView().showLidOpenedDialog();
                            getView().onCookingStarted(false, currentCookingStep == stepPosition);
                        }
                    inCooking = false;
                    return;
                } else if (bleMachineStatus.getBleMachineWorkStatus().isTempState()) {
                    inCooking = false;
                    return;
                } else if (bleMachineStatus.getBleMachineWorkStatus().getErrorCode() > 0) {
                    inCooking = false;
                    return;
                } else {
                    if (getView() != null) {
                        getView().onCookingStarted(false, currentCookingStep == stepPosition);
                        // With the continue trigger action the temperature limit never stops
                        // cooking, so isShowDialog is cleared and the finish warning is not
                        // suppressed.
                        if (SharedPreferencesUtil.getInstance().getUserNtcTriggerAction(SharedPreferencesUtil.getInstance()
                                .getLoginUserId()) == SC400CodeList.NTC_TRIGGER_ACTION_CONTINUE) {
                            isShowDialog = false;
                        }
                        // The warning shows only when the stop ended a running session and no
                        // temperature-limit stop is pending; the stored temperature limit is reset
                        // to 0 first, which turns off the checks in onNtcNotify until it is set
                        // again.
                        if (inCooking && !isShowDialog) {
                            SharedPreferencesUtil.getInstance().setUserNtcTempSetting(0, SharedPreferencesUtil.getInstance()
                                    .getLoginUserId());
                            getView().showNotOpenLidWarning();
                        }
                    }
                    // Moves to the next step automatically only when the machine stopped on its
                    // own; a user stop sets isCookingInterrupted and stays on the same step. This
                    // call runs before inCooking is cleared.
                    if (inCooking && !isCookingInterrupted) {
                        doAdjustCookingStep(true);
                    }
                    inCooking = false;
                }
            }
            // Reached for every work state except the three early returns above; it reads the
            // shown step, so cookingSteps must already be filled.
            if (getView() != null) {
                getView().updateCurrentCookingStatus(bleMachineStatus.getBleMachineWorkStatus().getWorkState() == 0 ? false : true, cookingSteps.get(stepPosition).isIs_machine_step());
            }
        }

        @Override
        public void onSettingNotify(BleSettingResponse bleSettingResponse) {
            super.onSettingNotify(bleSettingResponse);
            Log.d(TAG, "onSettingNotify: " + bleSettingResponse.toString());
            // Each result of a settings write is mapped to one view reaction; SUCCESS also reports
            // whether the machine is now working.
            switch (bleSettingResponse.getBleSettingResult()) {
                case SUCCESS:
                    if (getView() != null)
                        getView().onCookingOperationSuccess(bleSettingResponse.getBleMachineWorkStatus().getWorkState() != 0);
                    Log.d(TAG, "Setting succeed");
                    break;
                case FAILURE:
                    if (getView() != null)
                        getView().showOperationFailureDialog();
                    Log.d(TAG, "Setting failed");
                    break;
                case IN_TROUBLE:
                    if (getView() != null) {
                        // An over-temperature error code gets its own dialog; every other error
                        // code uses the general trouble dialog.
                        if (bleSettingResponse.getBleMachineWorkStatus().getErrorCode() == BleConstant.ERR_ID_OVER_TEMPERATURE_ERROR) {
                            getView().showMachineInOverheatingDialog();
                        } else {
                            getView().showMachineInTroubleDialog();
                        }
                    }
                    Log.d(TAG, "Setting machine in trouble");
                    break;
                case LIB_OPEN:
                    if (getView() != null)
                        getView().showLidOpenedDialog();
                    Log.d(TAG, "Setting lid opened");
                    break;
                case STATE_NOT_ALLOW:
                    if (getView() != null)
                        getView().showStateNotAllowDialog();
                    Log.d(TAG, "Setting state not allow");
                    break;
                // NA only logs and then falls into default, which does nothing.
                case NA:
                    Log.d(TAG, "Setting NA");
                default:
                    break;
            }
        }

        @Override
        public void onNtcNotify(int ntc) {
            super.onNtcNotify(ntc);
            // Readings of 200 or more are ignored entirely, including the re-poll at the end, so
            // such a reading ends the polling loop.
            if (ntc < 200) {
                int tempLevelSetting = SharedPreferencesUtil.getInstance().getUserNtcTempSetting(SharedPreferencesUtil
                        .getInstance().getLoginUserId());
                // A stored level of 0 means no limit is set; then no check runs and no further
                // read is scheduled, so polling stops after this reading.
                if (tempLevelSetting != 0) {
                    // The stored setting is a level and is turned into degrees C through
                    // TEMP_LEVEL_TO_C before comparing. With a limit of T degrees, a reading of T
                    // - 1 schedules another read three seconds later, while a reading of T stops
                    // the loop and shows the dialog.
                    if (ntc >= BleConstant.TEMP_LEVEL_TO_C[tempLevelSetting]) {
                        if (getView() != null) {
                            isReadNtc = false;
                            cookingNtcHandler.removeMessages(MSG_READ_DELAY_NTC);
                            // Only the stop trigger action sends a stop command; with any other
                            // action cooking continues and just the overheating dialog is shown.
                            if (SharedPreferencesUtil.getInstance().getUserNtcTriggerAction(SharedPreferencesUtil
                                    .getInstance().getLoginUserId()) == SC400CodeList.NTC_TRIGGER_ACTION_STOP) {
                                // Marks this stop as caused by the temperature limit so the
                                // work-state-0 notification that follows does not also show the
                                // not-open-lid warning.
                                isShowDialog = true;
                                SC400BleManager.getInstance().stopCooking(new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        getView().onCookingOperationFailure();
                                        Logger.e("stop cooking write failure: %s", exception.getDescription());
                                    }
                                });
                            }
                            getView().showMachineInOverheatingDialog();
                        }
                    }
                    // Schedules the next read. After the limit is reached isReadNtc is false here,
                    // so the loop ends with this reading.
                    if (isReadNtc) cookingNtcHandler.sendEmptyMessageDelayed(MSG_READ_DELAY_NTC, 3000);
                }
                // When no limit is set the logged value is TEMP_LEVEL_TO_C[0], not a real limit.
                Log.d(TAG, "onNtcNotify NTC温度: " + ntc + " 设置的温度：" + BleConstant.TEMP_LEVEL_TO_C[tempLevelSetting] + " isReadNtc: " + isReadNtc);
            }
        }
    };

    /**
     * Loads one recipe asynchronously. HTTP 200 with status 0 fills recipeDetailEntity and
     * cookingSteps and reports success; HTTP 200 with another status or no body reports the
     * server's debug text or a system error; any other HTTP code reports a system error; a network
     * failure reports an internet error.
     */
    public void getRecipeDetail(Context context, String recipe_id) {
        model.getRecipeDetail(context, recipe_id, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Gson gson = new Gson();
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Log.d(TAG, "Recipe detail baseResponse: " + baseResponse.toString());
                        JsonObject recipeObject = CommonUtils.beanToJsonObject(baseResponse.getData());
                        // The generic data object goes through a JSON round trip to become a typed
                        // RecipeDetailEntity.
                        recipeDetailEntity = gson.fromJson(gson.toJson(recipeObject.getAsJsonObject()), RecipeDetailEntity.class);
                        // Recreated on every load. A recipe without steps gives an empty list, and
                        // doClickCooking then skips cooking.
                        cookingSteps = new ArrayList<>();
                        if (recipeDetailEntity.getRecipe_steps() != null) {
                            for (RecipeDetailEntity.RecipeStepsBean step : recipeDetailEntity.getRecipe_steps()) {
                                // A new bean for each step keeps cooking edits off the recipe's
                                // own steps, which are passed unchanged to the edit and
                                // ingredients screens.
                                cookingSteps.add(new RecipeDetailEntity.RecipeStepsBean(step.getSort(), step.isIs_machine_step(),
                                        step.getTime(), step.getTime_raw(), step.getSpeed(), step.getTemperature(), step.isReverse(),
                                        step.isKneading(), step.getDescription(), step.isSelectModel()));
                            }
                        }
                        if (getView() != null)
                            getView().getRecipeDetailSuccess(recipeDetailEntity);
                    } else {
                        if (getView() != null)
                            getView().getRecipeDetailFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                    }
                } else {
                    if (getView() != null)
                        getView().getRecipeDetailFailed(context.getString(R.string.system_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (getView() != null)
                    getView().getRecipeDetailFailed(context.getString(R.string.internet_error));
            }
        });
    }

    /**
     * Removes a downloaded local copy first, then asks the server to delete the recipe. A null or
     * empty serial list skips the local step. Needs recipeDetailEntity to be loaded.
     */
    public void deleteRecipe(List<String> usersn, Context context) {
        if (usersn != null && usersn.size() > 0) {
            // Gives the local folder of this recipe under one of the given serials, or null when
            // it was not downloaded for any of them.
            String recipeLocalPath = CommonUtils.checkIfRecipeDownloaded(usersn, recipeDetailEntity.getQuadatec_recipe_id());
            if (recipeLocalPath != null) {
                // When the local folder cannot be removed the failure is reported and, with a view
                // attached, the server delete is not sent.
                if (!CommonUtils.deleteDir(recipeLocalPath)) {
                    if (getView() != null) {
                        getView().deleteRecipeFailed(context.getString(R.string.system_error));
                        return;
                    }
                }
            }
        }
        // Same result mapping as getRecipeDetail: status 0 succeeds, other statuses give the debug
        // text or system error, other HTTP codes give system error, network failure gives internet
        // error.
        model.deleteRecipe(context, recipeDetailEntity.getQuadatec_recipe_id(), new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        if (getView() != null)
                            getView().deleteRecipeSuccess();
                    } else {
                        if (getView() != null)
                            getView().deleteRecipeFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                    }
                } else {
                    if (getView() != null)
                        getView().deleteRecipeFailed(context.getString(R.string.system_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (getView() != null)
                    getView().deleteRecipeFailed(context.getString(R.string.internet_error));
            }
        });
    }

    /**
     * Runs a recipe search with the map as its parameters and reports the matches through the
     * view's by-creator callbacks.
     */
    public void doQueryRecipe(Context context, Map<String, String> map) {
        model.doQueryRecipe(context, map, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        JsonObject dataObject = CommonUtils.beanToJsonObject(baseResponse.getData());
                        // The recipe list sits under the "recipes" key of the data object and is
                        // parsed through a JSON round trip into RecipeEntity items.
                        JsonElement recipesElement = dataObject.get("recipes");
                        List<RecipeEntity> entityList = gson.fromJson(gson.toJson(recipesElement.getAsJsonArray()),
                                new TypeToken<List<RecipeEntity>>() {
                                }.getType());
                        if (getView() != null)
                            getView().getRecipeByCreatorSuccess(entityList);
                    } else {
                        if (getView() != null)
                            getView().getRecipeByCreatorFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                    }
                } else {
                    if (getView() != null)
                        getView().getRecipeByCreatorFailed(context.getString(R.string.system_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (getView() != null)
                    getView().getRecipeByCreatorFailed(context.getString(R.string.internet_error));
            }
        });
    }

    /**
     * Sends the user's rating for the loaded recipe. Failure messages here are raw: the server's
     * debug text, the HTTP code as a string, or the exception text.
     */
    public void addRecipeRate(Context context, int rate) {
        model.addRecipeRate(context, recipeDetailEntity.getQuadatec_recipe_id(), rate, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        if (getView() != null)
                            getView().addRecipeRateSuccess();
                    } else {
                        if (getView() != null)
                            getView().addRecipeRateFailed(baseResponse != null ? baseResponse.getDebug() : "" + response.code());
                    }
                } else {
                    if (getView() != null)
                        getView().addRecipeRateFailed("" + response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (getView() != null)
                    getView().addRecipeRateFailed(throwable.toString());
            }
        });
    }

    /**
     * Asks the server for the recipe download under serial sn. On HTTP 200 it creates the shared
     * image folders and the recipe's own folder, then fetches images and writes the detail file on
     * an IO thread, reporting success or failure on the main thread.
     */
    public void downloadRecipe(Context context, String sn) {
        model.downloadRecipe(context, recipeDetailEntity.getQuadatec_recipe_id(), sn, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        BufferedSource inputSource = response.body().source();
                        // Each shared folder is created only if missing, so repeat downloads do
                        // nothing here.
                        File rootDir = new File(SC400CodeList.RECIPE_LOCAL_ROOT_DIR);//AppRoot路径
                        if (!rootDir.exists()) {
                            rootDir.mkdirs();
                        }

                        //create country flag image root dir
                        File countryDir = new File(SC400CodeList.RECIPE_LOCAL_COUNTRY_IMAGE_DIR);
                        if (!countryDir.exists()) {
                            countryDir.mkdirs();
                        }

                        //creat language flag image root dir
                        File languageDir = new File(SC400CodeList.RECIPE_LOCAL_LANGUAGE_IMAGE_DIR);
                        if (!languageDir.exists()) {
                            languageDir.mkdirs();
                        }

                        //create user portrait image root dir
                        File portraitDir = new File(SC400CodeList.RECIPE_LOCAL_USER_PORTRAIT_DIR);
                        if (!portraitDir.exists()) {
                            portraitDir.mkdirs();
                        }

                        //create recipe tool image root dir
                        File toolDir = new File(SC400CodeList.RECIPE_LOCAL_TOOL_IMAGE_DIR);
                        if (!toolDir.exists()) {
                            toolDir.mkdirs();
                        }

                        // The recipe id and serial become folder names, so any value with a slash,
                        // a backslash or equal to ".." stops the download before a path is built.
                        if (!isPlainFileName(recipeDetailEntity.getQuadatec_recipe_id()) || !isPlainFileName(sn)) {
                            if (getView() != null)
                                getView().downloadRecipeFailed(context.getString(R.string.download_recipe_failed));
                            return;
                        }

                        //create recipe root dir
                        File saveFileDir = new File(String.format(SC400CodeList.RECIPE_LOCAL_RECIPE_ROOT_DIR,
                                recipeDetailEntity.getQuadatec_recipe_id(), sn));
                        if (!saveFileDir.exists()) {
                            saveFileDir.mkdirs();
                        }

                        // The copy is what the download rewrites: its image fields are replaced
                        // with local paths. The recipe on screen keeps its server URLs, and the
                        // background thread never touches the shared entity.
                        RecipeDetailEntity copyEntity = CommonUtils.deepCopyRecipeDetailEntity(recipeDetailEntity);

                        // Emits no items; completion means the detail file was written, and any
                        // other outcome is reported as an error.
                        Observable.create((ObservableOnSubscribe<String>) e -> {
                            if (syncDownloadRecipe(context, copyEntity, sn)) {
                                e.onComplete();
                            } else {
                                e.onError(null);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String s) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (getView() != null) {
                                    getView().downloadRecipeFailed(context.getString(R.string.download_recipe_failed));
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (getView() != null)
                                    getView().downloadRecipeSuccess();
                            }
                        });
                    } else {
                        if (getView() != null)
                            getView().downloadRecipeFailed(context.getString(R.string.download_recipe_failed));
                    }
                } else {
                    if (getView() != null)
                        getView().downloadRecipeFailed(context.getString(R.string.download_recipe_failed));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (getView() != null)
                    getView().downloadRecipeFailed(context.getString(R.string.download_recipe_failed));
            }
        });
    }

    /**
     * Runs on the IO thread and blocks on each download in turn. Image failures are only logged
     * and do not change the result; the method returns false only when writing the detail file
     * fails.
     */
    private boolean syncDownloadRecipe(Context context, RecipeDetailEntity detailEntity, String sn) {
        //download user portrait
        downloadUserImage(context, detailEntity);

        //download country flag
        downloadCountryImage(context, detailEntity.getCountry());

        //download language flags
        downloadLanguageImage(context, detailEntity.getAvailable_languages());

        //download tool images
        downloadToolImage(context, detailEntity);

        //download recipe image
        downloadRecipeImage(context, detailEntity, sn);

        //download recipe images
        downloadRecipeImages(context, detailEntity, sn);

        //write detail json file
        Gson gson = new Gson();
        // Serialized after all path rewrites, so the file holds local paths for every image that
        // passed the name checks, whether or not its download succeeded.
        String detailJson = gson.toJson(detailEntity);
        // The serial number is passed along with the JSON, so the saved text depends on which
        // serial the recipe was downloaded for.
        String encryptDetail = CommonUtils.encryptString(detailJson, sn);
        // The file location is built from the recipe id and serial, the same pair that names the
        // recipe folder.
        File savefile = new File(String.format(SC400CodeList.RECIPE_LOCAL_DETAIL_PATH, detailEntity.getQuadatec_recipe_id(), sn));
        FileOutputStream fos = null;
        try {
            // An existing file is reused; opening the FileOutputStream without append truncates
            // it, so old content is fully replaced.
            if (!savefile.exists()) {
                savefile.createNewFile();
            }

            fos = new FileOutputStream(savefile);
            fos.write(encryptDetail.getBytes("UTF-8"));
        } catch (IOException e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // The finally block still runs after this return and closes the stream again if it was
            // opened.
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Loads the user's serial numbers as a map from key to UserSerials. Failures are reported
     * through the by-creator failure callback with the debug text, the HTTP code or the exception
     * text.
     */
    public void getUserSN(Context context) {
        model.getUserSN(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        if (getView() != null) {
                            Gson gson = new Gson();
                            Log.d(TAG, "get user sn success: " + baseResponse.toString());
                            // The data goes through a JSON round trip to become the typed map.
                            Map<String, UserSerials> userSerials = gson.fromJson(gson.toJson(baseResponse.getData()),
                                    new TypeToken<Map<String, UserSerials>>() {
                                    }.getType());
                            if (getView() != null)
                                getView().getUserSnSuccess(userSerials);
                        }
                    } else {
                        if (getView() != null)
                            getView().getRecipeByCreatorFailed(baseResponse != null ? baseResponse.getDebug() : "" + response.code());
                    }
                } else {
                    if (getView() != null)
                        getView().getRecipeByCreatorFailed("" + response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null)
                    getView().getRecipeByCreatorFailed(t.toString());
            }
        });
    }

    /**
     * Detaches both BLE listeners and stops the countdown and the NTC polling so that no callback
     * reaches a destroyed view.
     */
    @Override
    protected void onViewDestroy() {
        SC400BleManager.getInstance().removeBleStatusListener(this);
        SC400BleManager.getInstance().removeBleNotifyLister(bleNotifyListener);
        cookingTimeCounterHandler.removeCallbacksAndMessages(null);
        cookingNtcHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Adds this presenter as connection listener and the notify listener for machine messages;
     * doClickCooking calls it each time cooking mode opens.
     */
    public void registerBleListener() {
        SC400BleManager.getInstance().addBleStatusListener(this);
        SC400BleManager.getInstance().addBleNotifyLister(bleNotifyListener);
    }

    /**
     * Enters cooking mode at step 0 with a clean state. A recipe without steps is skipped.
     */
    public void doClickCooking() {
        if (recipeDetailEntity.getRecipe_steps() == null || recipeDetailEntity.getRecipe_steps().isEmpty())
            return;
        // currentCookingTime and isCookingInterrupted are not reset here; only the step indexes
        // and inCooking are.
        stepPosition = 0;
        currentCookingStep = 0;
        inCooking = false;
        registerBleListener();
        getView().updateCookingRecipeTitle(recipeDetailEntity.getLabel());
        // Step 0 is shown as the running step because both indexes are 0, with the total count so
        // the view can show its position.
        getView().updateCookingState(cookingSteps.get(stepPosition), inCooking, (stepPosition == currentCookingStep), stepPosition, cookingSteps.size());
    }

    /**
     * One button toggles cooking. When idle it starts the shown step, but only if it is a machine
     * step; when running it sends stop and marks the run as interrupted. Without a connection it
     * only tells the view.
     */
    public void doStartOrStopCooking() {
        if (SC400BleManager.getInstance().getConnectStatus()) {
            if (!inCooking) {
                if (!cookingSteps.get(stepPosition).isIs_machine_step())
                    return;
                sendStartCooking();
                // Cleared after sendStartCooking, because that method reads the flag to decide
                // whether to resume from the remaining time.
                isCookingInterrupted = false;
            } else {
                // Marking the interruption before the stop is written means the work-state-0
                // notification that follows stays on this step instead of moving on.
                isCookingInterrupted = true;
                isReadNtc = false;
                isShowDialog = false;
                Log.e("SC400BleManager","doStartOrStopCooking stopCooking-----------");
                SC400BleManager.getInstance().stopCooking(new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        getView().onCookingOperationFailure();
                    }
                });
            }
        } else {
            getView().showBleNotConnected();
        }
    }

    /**
     * Sends the shown step to the machine, both to start it and to re-send changed settings while
     * it runs. The time is the remaining seconds when running, or when resuming the same
     * interrupted step; otherwise it is the step's full time. Example: a 300 s step stopped with
     * 120 s left restarts with 120 s; after moving to another step and back, isCookingInterrupted
     * is cleared and it restarts with 300 s.
     */
    private void sendStartCooking() {
        int timeInS;
        if (inCooking) timeInS = currentCookingTime;
        else if (isCookingInterrupted && currentCookingStep == stepPosition) timeInS = currentCookingTime;
        else
            timeInS = CommonUtils.getTimeFromRecipeStepTimeRaw(cookingSteps.get(stepPosition).getTime_raw());
        int speedLevel = 0;
        int tempLevel = 0;
        // An empty speed is sent as level 0 and an empty temperature as level 0; the temperature
        // text is in degrees and is turned into a level before sending.
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getSpeed())) {
            speedLevel = Integer.parseInt(cookingSteps.get(stepPosition).getSpeed());
        }
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getTemperature())) {
            tempLevel = BleConstant.getTempLevelFromTemp(Integer.parseInt(cookingSteps.get(stepPosition).getTemperature()));
        }
        Log.d(TAG, "doStartCooking time: " + timeInS + " speed: " + speedLevel + " temp: " + tempLevel);
        boolean enableCCW = cookingSteps.get(stepPosition).isReverse();
        // The countdown and step index are set before the write, so the countdown and the
        // running-step checks already refer to this step when the machine reports it is running.
        currentCookingTime = timeInS;
        currentCookingStep = stepPosition;
        SC400BleManager.getInstance().startCooking(tempLevel, speedLevel, timeInS, enableCCW, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // A written start begins the temperature poll: the first read goes out now and
                // onNtcNotify keeps it going.
                getView().onCookingOperationSuccess(true);
                isReadNtc = true;
                isShowDialog = false;
                readNtcTemp();
                Log.d(TAG, "Write start cooking succeed");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                getView().onCookingOperationFailure();
                isReadNtc = false;
                isShowDialog = false;
                Log.d(TAG, "Write start cooking failed: " + exception.toString());
            }
        });
    }

    /**
     * Sends only the read command; the value comes back through onNtcNotify. A failed write is
     * ignored, and since nothing then schedules another read, the poll loop ends.
     */
    public void readNtcTemp() {
        SC400BleManager.getInstance().readNTC(new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "write success: " + CommonUtils.bytesToHexStringWithSpace(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
    }

    /**
     * Passes every connection change to the view. On a disconnect it stops the countdown and the
     * warning sound and marks cooking as stopped, leaving the remaining time in place.
     */
    @Override
    public void onBleStatusChanged(boolean status) {
        if (getView() != null) {
            getView().updateBleConnectionStatus(status);
        }
        if (!status) {
            cookingTimeCounterHandler.removeCallbacksAndMessages(null);
            if (getView() != null) {
                getView().stopWarningSoundPlay();
                getView().onCookingStarted(false, currentCookingStep == stepPosition);
                inCooking = false;
            }
        }
    }

    /**
     * Opens the edit dialog for the shown machine step with values the dialog understands: time in
     * seconds, speed level and temperature level. The time is the remaining seconds only when the
     * shown step is running, otherwise the step's full time.
     */
    public void doAdjustCookingParam() {
        if (!cookingSteps.get(stepPosition).isIs_machine_step()) return;
        PresetStepEntity presetStepEntity = new PresetStepEntity();
        RecipeDetailEntity.RecipeStepsBean stepsBean = cookingSteps.get(stepPosition);
        Log.d(TAG, "RecipeStepsBean: " + stepsBean.toString());
        int timeInS;
        if (inCooking && currentCookingStep == stepPosition) {
            timeInS = currentCookingTime;
        } else {
            timeInS = CommonUtils.getTimeFromRecipeStepTimeRaw(stepsBean.getTime_raw());
        }
        presetStepEntity.setWorkTime(timeInS);
        if (!TextUtils.isEmpty(stepsBean.getSpeed())) {
            int speedLevel = Integer.parseInt(stepsBean.getSpeed());
            presetStepEntity.setSpeedLevel(speedLevel);
        } else {
            presetStepEntity.setSpeedLevel(0);
        }
        if (!TextUtils.isEmpty(stepsBean.getTemperature())) {
            int tempLevel = BleConstant.getTempLevelFromTemp(Integer.parseInt(stepsBean.getTemperature()));
            presetStepEntity.setTempLevel(tempLevel);
        } else {
            presetStepEntity.setTempLevel(0);
        }
        boolean enableCCW = stepsBean.isReverse();
        presetStepEntity.setEnableCCW(enableCCW);
        // The presenter is passed as the dialog's listener, so the dialog's plus and minus buttons
        // come back to adjustTime, adjustTemperature, adjustSpeed and adjustCCW.
        getView().showCookingParamEditDialog(this, presetStepEntity);
    }

    @Override
    public void adjustTime(CookingParamEditDialog.TimeState timeState, boolean add) {
        int timeInWork;
        // The starting value follows sendStartCooking: remaining seconds for the running or the
        // interrupted same step, otherwise the step's full time.
        if (inCooking && currentCookingStep == stepPosition) timeInWork = currentCookingTime;
        else if (isCookingInterrupted && currentCookingStep == stepPosition) timeInWork = currentCookingTime;
        else timeInWork = CommonUtils.getTimeFromRecipeStepTimeRaw(cookingSteps.get(stepPosition).getTime_raw());
        int currentTemp = 0;
        // Temperature here is degrees C and compared against the degrees in the table. An empty
        // string counts as 0, as elsewhere.
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getTemperature()))
            currentTemp = Integer.parseInt(cookingSteps.get(stepPosition).getTemperature());
        int currentSpeedLevel = 0;
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getSpeed()))
            currentSpeedLevel = Integer.parseInt(cookingSteps.get(stepPosition).getSpeed());
        int newTime = timeInWork;
        switch (timeState) {
            case HOUR:
                if (add) {
                    int time = newTime + 60 * 60;
                    if (time > 14400) {
                        // clamp to the 4 h maximum
                        newTime = 14400;
                    } else if (time > 5400 && currentTemp > BleConstant.TEMP_LEVEL_TO_C[8]) {
                        getView().showTempLimit1Dialog();
                    } else if (currentSpeedLevel >= 8 && time > 600) {
                        getView().showTempLimit3Dialog();
                    } else {
                        newTime = time;
                    }

                } else if (newTime >= 60 * 60) {
                    newTime = newTime - 60 * 60;
                }
                break;
            case MIN:
                if (add) {
                    int time = newTime + 60;
                    if (time > 14400) {
                        // clamp to the 4 h maximum
                        newTime = 14400;
                    } else if (time > 5400 && currentTemp > BleConstant.TEMP_LEVEL_TO_C[8]) {
                        getView().showTempLimit1Dialog();
                    } else if (currentSpeedLevel >= 8 && time > 600) {
                        getView().showTempLimit3Dialog();
                    } else {
                        newTime = time;
                    }
                } else if (newTime >= 60) {
                    newTime = newTime - 60;
                }
                break;
            case SEC:
                if (add) {
                    int time = newTime + 1;
                    // Past 14400 s a one-second step leaves the time unchanged rather than
                    // clamping it.
                    if (time > 14400) {
                    } else if (time > 5400 && currentTemp > BleConstant.TEMP_LEVEL_TO_C[8]) {
                        getView().showTempLimit1Dialog();
                    } else if (currentSpeedLevel >= 8 && time > 600) {
                        getView().showTempLimit3Dialog();
                    } else {
                        newTime = time;
                    }
                } else if (newTime > 0) {
                    newTime = newTime - 1;
                }
                break;
            default:
                break;
        }
        // Nothing is stored or sent when the value did not change, for example when a limit dialog
        // was shown.
        if (newTime != timeInWork) {
            if (inCooking && currentCookingStep == stepPosition) {
                // For the running step only the countdown changes; time_raw keeps the recipe time.
                currentCookingTime = newTime;
            } else {
                // When the shown step is not running, the new time is stored as the step's
                // time_raw so its next start uses it. When resuming the same interrupted step, the
                // remaining-time counter is updated too, because resume reads that counter.
                if (isCookingInterrupted && currentCookingStep == stepPosition) currentCookingTime = newTime;
                cookingSteps.get(stepPosition).setTime_raw(CommonUtils.cookTimeToRecipeStepTimeRaw(newTime));
            }
            getView().updateStepCookingTime(newTime, inCooking);
            // Re-sends the step so the machine uses the new time; sendStartCooking picks up
            // currentCookingTime because inCooking is true.
            if (inCooking && currentCookingStep == stepPosition) {
                sendStartCooking();
            }
        }
    }

    @Override
    public void adjustTemperature(boolean add) {
        // The 5400 s check uses the step's full time, not the remaining seconds.
        int currentTimeInS = CommonUtils.getTimeFromRecipeStepTimeRaw(cookingSteps.get(stepPosition).getTime_raw());
        int currentSpeed = 0;
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getSpeed()))
            currentSpeed = Integer.parseInt(cookingSteps.get(stepPosition).getSpeed());
        int currentTempLevel = 0;
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getTemperature())) {
            currentTempLevel = BleConstant.getTempLevelFromTemp(Integer.parseInt(cookingSteps.get(stepPosition).getTemperature()));
        }
        int newLevel = currentTempLevel;
        if (add) {
            // The speed check comes first, so at speed 5 raising is refused even at level 18.
            if (currentSpeed > 4) {
                getView().showTempLimit2Dialog();
                return;
            } else if (currentTempLevel < 18) {
                if (currentTimeInS > 5400 && currentTempLevel >= 8) {
                    getView().showTempLimit1Dialog();
                    return;
                }
                newLevel++;
            }
        } else if (currentTempLevel > 0) {
            newLevel--;
        }
        // Lowering at level 0 or raising at level 18 leaves the level unchanged, so nothing is
        // stored or sent.
        if (newLevel != currentTempLevel) {
            cookingSteps.get(stepPosition).setTemperature(String.valueOf(BleConstant.TEMP_LEVEL_TO_C[newLevel]));
            getView().updateStepTemperature(BleConstant.TEMP_LEVEL_TO_C[newLevel]);
            if (inCooking && currentCookingStep == stepPosition) {
                sendStartCooking();
            }
        }
    }

    /**
     * Sets the shown step's temperature to a given level directly; newLevel must be a valid index
     * into TEMP_LEVEL_TO_C. Speed above 4 refuses any change, lowering included. Levels 8 to 17
     * are refused for steps over 5400 s, while level 18 skips that check.
     */
    public void setTemperature(int newLevel) {
        int currentTimeInS = CommonUtils.getTimeFromRecipeStepTimeRaw(cookingSteps.get(stepPosition).getTime_raw());
        int currentSpeed = 0;
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getSpeed()))
            currentSpeed = Integer.parseInt(cookingSteps.get(stepPosition).getSpeed());
        if (currentSpeed > 4) {
            getView().showTempLimit2Dialog();
            return;
        } else if (newLevel < 18) {
            if (currentTimeInS > 5400 && newLevel >= 8) {
                getView().showTempLimit1Dialog();
                return;
            }
        }
        // Unlike adjustTemperature there is no same-value check, so a running step is always
        // re-sent.
        cookingSteps.get(stepPosition).setTemperature(String.valueOf(BleConstant.TEMP_LEVEL_TO_C[newLevel]));
        getView().updateStepTemperature(BleConstant.TEMP_LEVEL_TO_C[newLevel]);
        if (inCooking && currentCookingStep == stepPosition) {
            sendStartCooking();
        }
    }

    @Override
    public void adjustSpeed(boolean add) {
        int currentSpeedLevel = 0;
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getSpeed()))
            currentSpeedLevel = Integer.parseInt(cookingSteps.get(stepPosition).getSpeed());
        int currentTemp = 0;
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getTemperature()))
            currentTemp = Integer.parseInt(cookingSteps.get(stepPosition).getTemperature());
        int currentTimeInS = 0;
        // A null time_raw counts as 0 s, so the 600 s limit cannot refuse the change.
        if (cookingSteps.get(stepPosition).getTime_raw() != null)
            currentTimeInS = CommonUtils.getTimeFromRecipeStepTimeRaw(cookingSteps.get(stepPosition).getTime_raw());
        boolean enableCCW = cookingSteps.get(stepPosition).isReverse();

        int newSpeedLevel = currentSpeedLevel;
        if (add) {
            if (currentSpeedLevel < 10) {
                if ((currentTemp > 0 || enableCCW) && currentSpeedLevel >= 4) {
                    if (currentTemp > 0)
                        getView().showTempLimit2Dialog();
                    if (enableCCW) {
                        getView().showSpeedLimitDialog();
                    }
                    return;
                }
                newSpeedLevel++;
            }
        } else if (currentSpeedLevel > 0) {
            newSpeedLevel--;
        }
        // This check also covers lowering: going from 9 to 8 on a 900 s step is refused too.
        if (newSpeedLevel >= 8 && currentTimeInS > 600) {
            getView().showTempLimit3Dialog();
            return;
        }
        if (newSpeedLevel != currentSpeedLevel) {
            cookingSteps.get(stepPosition).setSpeed(String.valueOf(newSpeedLevel));
            getView().updateStepSpeed(newSpeedLevel);
            if (inCooking && currentCookingStep == stepPosition) {
                sendStartCooking();
            }
        }
    }

    @Override
    public void adjustCCW(boolean enableCCW) {
        if (inCooking) return;
        int currentSpeedLevel = 0;
        if (!TextUtils.isEmpty(cookingSteps.get(stepPosition).getSpeed()))
            currentSpeedLevel = Integer.parseInt(cookingSteps.get(stepPosition).getSpeed());
        if (enableCCW && currentSpeedLevel > 4) {
            getView().showSpeedLimitDialog();
            return;
        }
        cookingSteps.get(stepPosition).setReverse(enableCCW);
        getView().updateStepCCW(enableCCW);
    }

    /**
     * Adds the recipe's ingredients to the shopping list stored in preferences for the logged-in
     * user. A recipe already in the list by id shows a notice and saves nothing; a missing list is
     * created.
     */
    public void addRecipeToShoppingCar(Context context) {
        List<ShoppingRecipeIngredient> ingredients;
        // The user id comes from the application object's user entity, so a user must be logged
        // in.
        String userId = ((com.quadatec.smartme.Application) context.getApplicationContext()).getUserEntity().getUser_id();
        ingredients = SharedPreferencesUtil.getInstance().getShoppingIngredients(userId);
        ShoppingRecipeIngredient recipeIngredient = new ShoppingRecipeIngredient(recipeDetailEntity.getQuadatec_recipe_id(),
                recipeDetailEntity.getLabel(), recipeDetailEntity.getIngredients());

        if (ingredients != null) {
            if (ingredients.stream().anyMatch(recipe -> recipe.getRecipeId().equals(recipeDetailEntity.getQuadatec_recipe_id()))) {
                getView().showAlreadyInShoppingCar();
                return;
            } else {
                ingredients.add(recipeIngredient);
            }
        } else {
            ingredients = new ArrayList<>();
            ingredients.add(recipeIngredient);
        }
        SharedPreferencesUtil.getInstance().setShoppingIngredients(ingredients, userId);
        getView().showAddShoppingCarSuccess();
    }

    /**
     * Opens the edit screen with the recipe as loaded, not with any cooking edits, and the given
     * language tag.
     */
    public void goToRecipeEdit(Context context, String langTag) {
        Intent intent = new Intent(context, EditRecipeActivity.class);
        intent.setAction("com.redbee.sc400.action.ACTION_RECIPE_EDIT");
        intent.putExtra("intent.extra.recipe.detail", recipeDetailEntity);
        intent.putExtra("intent.extra.recipe.country", langTag);
        context.startActivity(intent);
    }

    /**
     * Opens the edit screen with a converted copy of the recipe. The servings passed are the
     * recipe's servings plus 1 plus the chosen position: servings "4" with position 0 gives 5,
     * with position 2 gives 7. A non-numeric servings value makes parseInt throw
     * NumberFormatException.
     */
    public void goToRecipeConvert350(Context context, int position, String langTag) {
        int servings = Integer.parseInt(recipeDetailEntity.getServings()) + 1 + position;
        Log.d(TAG, "do convert to 350 position: " + position + " servings: " + servings);
        Intent intent = new Intent(context, EditRecipeActivity.class);
        intent.putExtra("intent.extra.recipe.detail", CommonUtils.convertToSC350(recipeDetailEntity, servings));
        intent.putExtra("intent.extra.recipe.country", langTag);
        intent.setAction("com.redbee.sc400.action.ACTION_RECIPE_CONVERT");
        context.startActivity(intent);
    }

    /**
     * Moves the shown step one forward or back; at either end nothing happens and the view is not
     * updated. currentCookingStep is left alone, so the view is told whether the newly shown step
     * is the running one.
     */
    public void doAdjustCookingStep(boolean next) {
        // Clearing the interruption means a later start of the stopped step uses its full time
        // again, not the saved remaining seconds.
        isCookingInterrupted = false;
        if (next) {
            if (stepPosition + 1 < cookingSteps.size()) {
                stepPosition++;
                getView().updateCookingState(cookingSteps.get(stepPosition), inCooking, (currentCookingStep == stepPosition), stepPosition, cookingSteps.size());
            }
        } else {
            if (stepPosition > 0) {
                stepPosition--;
                getView().updateCookingState(cookingSteps.get(stepPosition), inCooking, (currentCookingStep == stepPosition), stepPosition, cookingSteps.size());
            }
        }
    }

    public String checkIfRecipeDownloaded(List<String> sns) {
        return CommonUtils.checkIfRecipeDownloaded(sns, recipeDetailEntity.getQuadatec_recipe_id());
    }

    public boolean checkIfInCooking() {
        return inCooking;
    }

    public void gotoRecipeIngredients(Context context) {
        Intent intent = new Intent(context, IngredientsActivity.class);
        intent.putExtra("intent.extra.recipe.detail", recipeDetailEntity);
        context.startActivity(intent);
    }

    /**
     * Runs on the download thread and blocks. The last URL segment becomes the file name, for
     * example "a/b/c.png" gives "c.png". The entity's user image is replaced with the local path
     * before downloading, so the saved JSON points there even if the download fails. An existing
     * file is kept and not downloaded again.
     */
    public void downloadUserImage(Context context, RecipeDetailEntity detail) {
        if (detail.getUser_image() == null) return;
        String userImgURL = detail.getUser_image();
        String userImgNames[] = userImgURL.split("/");
        // An unsafe file name leaves the URL in the entity and skips the download.
        if (!isPlainFileName(userImgNames[userImgNames.length - 1])) return;
        String localPath = String.format(SC400CodeList.RECIPE_LOCAL_USER_PORTRAIT_PATH, userImgNames[userImgNames.length - 1]);
        detail.setUser_image(localPath);
        if (new File(localPath).exists()) {
            return;
        }
        Response<ResponseBody> response = model.downloadImage(context, userImgURL);
        if (response != null) {
            if (response.code() == 200) {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    inputStream = response.body().byteStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    File imgFile = new File(localPath);
                    // Only reached if the file appeared after the existence check above; it is
                    // replaced by the new download.
                    if (imgFile.exists()) {
                        imgFile.delete();
                        imgFile = new File(localPath);
                    }
                    fos = new FileOutputStream(imgFile);
                    bis = new BufferedInputStream(inputStream);
                    // Copies the body through a 1024-byte buffer until read returns -1 at end of
                    // stream.
                    while ((length = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    Log.d(TAG, "Download recipe user image success: " + imgFile.getAbsolutePath());
                } catch (Exception e) {
                    Log.d(TAG, "Save recipe user image failed: " + e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.d(TAG, "Download recipe user image failed: " + response.message());
            }
        } else {
            Log.d(TAG, "Download recipe user image failed, internet error");
        }
    }

    /**
     * Saves the flag for one country tag under a path built from the tag. Unlike the user image,
     * no entity field is rewritten. An existing file skips the download.
     */
    public void downloadCountryImage(Context context, String langTag) {
        if (!isPlainFileName(langTag)) return;
        String localPath = String.format(SC400CodeList.RECIPE_LOCAL_COUNTRY_IMAGE_PATH, langTag);
        if (new File(localPath).exists()) {
            return;
        }
        Response<ResponseBody> response = model.downloadImage(context, CommonUtils.getCountryFlagPngURL(langTag));
        if (response != null) {
            if (response.code() == 200) {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    inputStream = response.body().byteStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    File imgFile = new File(localPath);
                    if (imgFile.exists()) {
                        imgFile.delete();
                        imgFile = new File(localPath);
                    }
                    fos = new FileOutputStream(imgFile);
                    bis = new BufferedInputStream(inputStream);
                    while ((length = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    Log.d(TAG, "Download recipe country image success: " + imgFile.getAbsolutePath());
                } catch (Exception e) {
                    Log.d(TAG, "Save recipe country image failed: " + e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.d(TAG, "Download recipe country image failed: " + response.message());
            }
        } else {
            Log.d(TAG, "Download recipe country image failed, internet error");
        }
    }

    /**
     * Saves one flag for each language tag, skipping tags that are not plain file names and files
     * that already exist. A null or empty list does nothing.
     */
    public void downloadLanguageImage(Context context, List<String> languages) {
        if (languages == null || languages.size() == 0) return;
        for (String language : languages) {
            if (!isPlainFileName(language)) {
                continue;
            }
            String localPath = String.format(SC400CodeList.RECIPE_LOCAL_LANGUAGE_IMAGE_PATH, language);
            if (new File(localPath).exists()) {
                continue;
            }
            Response<ResponseBody> response = model.downloadImage(context, CommonUtils.getLocationCountryPngURL(language));
            if (response != null) {
                if (response.code() == 200) {
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    BufferedInputStream bis = null;
                    try {
                        inputStream = response.body().byteStream();
                        byte[] buffer = new byte[1024];
                        int length;
                        File imgFile = new File(localPath);
                        if (imgFile.exists()) {
                            imgFile.delete();
                            imgFile = new File(localPath);
                        }
                        fos = new FileOutputStream(imgFile);
                        bis = new BufferedInputStream(inputStream);
                        while ((length = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, length);
                        }
                        Log.d(TAG, "Download recipe language image success: " + imgFile.getAbsolutePath());
                    } catch (Exception e) {
                        Log.d(TAG, "Save recipe language image failed: " + e.getMessage());
                    } finally {
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "Download recipe language image failed: " + response.message());
                }
            } else {
                Log.d(TAG, "Download recipe language image failed, internet error");
            }
        }
    }

    /**
     * Saves the thumbnail for each tool. The tools value goes through a JSON round trip into a map
     * of ToolEntity, and each thumb file id is used for both the local path and the download URL.
     * No entity field is rewritten.
     */
    public void downloadToolImage(Context context, RecipeDetailEntity detail) {
        Map<String, ToolEntity> toolEntityMap = new HashMap<>();
        Gson gson = new Gson();
        toolEntityMap = gson.fromJson(gson.toJson(detail.getTools()), new TypeToken<Map<String, ToolEntity>>() {
        }.getType());
        if (toolEntityMap != null && toolEntityMap.size() != 0) {
            for (ToolEntity toolEntity : toolEntityMap.values()) {
                // The id is turned into text for the check, so a null id becomes "null" and
                // passes.
                if (!isPlainFileName(String.valueOf(toolEntity.getThumb_file_id()))) {
                    continue;
                }
                String localPath = String.format(SC400CodeList.RECIPE_LOCAL_TOOL_IMAGE_PATH, toolEntity.getThumb_file_id());
                if (new File(localPath).exists()) {
                    continue;
                }
                Response<ResponseBody> response = model.downloadImage(context, SC400CodeList.getImageUrlById(toolEntity.getThumb_file_id()));
                if (response != null) {
                    if (response.code() == 200) {
                        InputStream inputStream = null;
                        FileOutputStream fos = null;
                        BufferedInputStream bis = null;
                        try {
                            inputStream = response.body().byteStream();
                            byte[] buffer = new byte[1024];
                            int length;
                            File imgFile = new File(localPath);
                            if (imgFile.exists()) {
                                imgFile.delete();
                                imgFile = new File(localPath);
                            }
                            fos = new FileOutputStream(imgFile);
                            bis = new BufferedInputStream(inputStream);
                            while ((length = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, length);
                            }
                            Log.d(TAG, "Download recipe tool image success: " + imgFile.getAbsolutePath());
                        } catch (Exception e) {
                            Log.d(TAG, "Save recipe tool image failed: " + e.getMessage());
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    } else {
                        Log.d(TAG, "Download recipe tool image failed: " + response.message());
                    }
                } else {
                    Log.d(TAG, "Download recipe tool image failed, internet error");
                }
            }
        }
    }

    /**
     * Saves the recipe's main, thumb and detail images into the recipe folder and rewrites each
     * field to its local path. The parameter hides the field of the same name; here it is the copy
     * handed in by syncDownloadRecipe.
     */
    public void downloadRecipeImage(Context context, RecipeDetailEntity recipeDetailEntity, String sn) {
        if (!isPlainFileName(recipeDetailEntity.getQuadatec_recipe_id()) || !isPlainFileName(sn)) return;
        // The main image is named by its last URL segment, so that is the segment checked.
        if (recipeDetailEntity.getImage() != null && isPlainUrlSegment(recipeDetailEntity.getImage(), 1)) {
            String imageURL = recipeDetailEntity.getImage();
            String imgNames[] = imageURL.split("/");
            String localPath = String.format(SC400CodeList.RECIPE_LOCAL_IMAGE_PATH, recipeDetailEntity.getQuadatec_recipe_id(),
                    sn, imgNames[imgNames.length - 1]);
            recipeDetailEntity.setImage(localPath);
            Log.d(TAG, "Download image: " + localPath);
            if (!new File(localPath).exists()) {
                Response<ResponseBody> imgResponse = model.downloadImage(context, imageURL);
                if (imgResponse != null) {
                    if (imgResponse.code() == 200) {
                        InputStream imageInput = null;
                        FileOutputStream imageOutput = null;
                        BufferedInputStream bis = null;
                        try {
                            imageInput = imgResponse.body().byteStream();
                            byte[] buffer = new byte[1024];
                            int length;
                            File saveFile = new File(localPath);
                            if (saveFile.exists()) {
                                saveFile.delete();
                                saveFile = new File(localPath);
                            }
                            imageOutput = new FileOutputStream(saveFile);
                            bis = new BufferedInputStream(imageInput);
                            while ((length = bis.read(buffer)) != -1) {
                                imageOutput.write(buffer, 0, length);
                            }
                            Log.d(TAG, "Download recipe image success: " + saveFile.getAbsolutePath());
                        } catch (Exception e) {
                            Log.d(TAG, "Save recipe image failed: " + e.getMessage());
                        } finally {
                            if (imageOutput != null) {
                                try {
                                    imageOutput.flush();
                                    imageOutput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (imageInput != null) {
                                try {
                                    imageInput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "Download recipe image failed: " + imgResponse.message());
                    }
                } else {
                    Log.d(TAG, "Download recipe image failed, internet error");
                }
            }
        }

        // Thumb and detail images are named by the second-to-last URL segment, so that segment is
        // checked: for "x/y/z" the file is named after "y".
        if (recipeDetailEntity.getImage_thumb() != null && isPlainUrlSegment(recipeDetailEntity.getImage_thumb(), 2)) {
            //download thumb image
            String thumbImgURL = recipeDetailEntity.getImage_thumb();
            String thumbImgNames[] = thumbImgURL.split("/");
            String thumbLocalPath = String.format(SC400CodeList.RECIPE_LOCAL_IMAGE_THUMB_PATH, recipeDetailEntity.getQuadatec_recipe_id(),
                    sn, thumbImgNames[thumbImgNames.length - 2]);
            recipeDetailEntity.setImage_thumb(thumbLocalPath);
            if (!new File(thumbLocalPath).exists()) {
                Response<ResponseBody> thumbResponse = model.downloadImage(context, thumbImgURL);
                if (thumbResponse != null) {
                    if (thumbResponse.code() == 200) {
                        InputStream imageInput = null;
                        FileOutputStream imageOutput = null;
                        BufferedInputStream bis = null;
                        try {
                            imageInput = thumbResponse.body().byteStream();
                            byte[] buffer = new byte[1024];
                            int length;
                            File saveFile = new File(thumbLocalPath);
                            if (saveFile.exists()) {
                                saveFile.delete();
                                saveFile = new File(thumbLocalPath);
                            }
                            imageOutput = new FileOutputStream(saveFile);
                            bis = new BufferedInputStream(imageInput);
                            while ((length = bis.read(buffer)) != -1) {
                                imageOutput.write(buffer, 0, length);
                            }
                            Log.d(TAG, "Download recipe thumb image success: " + saveFile.getAbsolutePath());
                        } catch (Exception e) {
                            Log.d(TAG, "Save recipe thumb image failed: " + e.getMessage());
                        } finally {
                            if (imageOutput != null) {
                                try {
                                    imageOutput.flush();
                                    imageOutput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (imageInput != null) {
                                try {
                                    imageInput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "Download recipe thumb image failed: " + thumbResponse.message());
                    }
                } else {
                    Log.d(TAG, "Download recipe thumb image failed, internet error");
                }
            }
        }

        //download detail image
        if (recipeDetailEntity.getImage_detail() != null && isPlainUrlSegment(recipeDetailEntity.getImage_detail(), 2)) {
            String detailImgURL = recipeDetailEntity.getImage_detail();
            String detailImgNames[] = detailImgURL.split("/");
            String detailLocalPath = String.format(SC400CodeList.RECIPE_LOCAL_IMAGE_DETAIL_PATH, recipeDetailEntity.getQuadatec_recipe_id(),
                    sn, detailImgNames[detailImgNames.length - 2]);
            recipeDetailEntity.setImage_detail(detailLocalPath);
            if (!new File(detailLocalPath).exists()) {
                Response<ResponseBody> detailResponse = model.downloadImage(context, detailImgURL);
                if (detailResponse != null) {
                    if (detailResponse.code() == 200) {
                        InputStream imageInput = null;
                        FileOutputStream imageOutput = null;
                        BufferedInputStream bis = null;
                        try {
                            imageInput = detailResponse.body().byteStream();
                            byte[] buffer = new byte[1024];
                            int length;
                            File saveFile = new File(detailLocalPath);
                            if (saveFile.exists()) {
                                saveFile.delete();
                                saveFile = new File(detailLocalPath);
                            }
                            imageOutput = new FileOutputStream(saveFile);
                            bis = new BufferedInputStream(imageInput);
                            while ((length = bis.read(buffer)) != -1) {
                                imageOutput.write(buffer, 0, length);
                            }
                            Log.d(TAG, "Download recipe detail image success: " + saveFile.getAbsolutePath());
                        } catch (Exception e) {
                            Log.d(TAG, "Save recipe detail image failed: " + e.getMessage());
                        } finally {
                            if (imageOutput != null) {
                                try {
                                    imageOutput.flush();
                                    imageOutput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (imageInput != null) {
                                try {
                                    imageInput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "Download recipe detail image failed: " + detailResponse.message());
                    }
                } else {
                    Log.d(TAG, "Download recipe detail image failed, internet error");
                }
            }
        }
    }

    /**
     * Saves every gallery image with its thumb and detail versions, named like the main images. An
     * entry whose three URLs do not all pass the checks is skipped whole and keeps its server
     * URLs; entries that pass get all three fields rewritten to local paths.
     */
    public void downloadRecipeImages(Context context, RecipeDetailEntity detail, String sn) {
        if (detail.getImages() == null || detail.getImages().size() == 0) return;
        if (!isPlainFileName(detail.getQuadatec_recipe_id()) || !isPlainFileName(sn)) return;
        for (RecipeDetailEntity.ImagesBean imageBean : detail.getImages()) {
            if (!isPlainUrlSegment(imageBean.getImage(), 1) || !isPlainUrlSegment(imageBean.getImage_thumb(), 2)
                    || !isPlainUrlSegment(imageBean.getImage_detail(), 2)) {
                continue;
            }
            String imageURL = imageBean.getImage();
            String imageNames[] = imageURL.split("/");
            String localPath = String.format(SC400CodeList.RECIPE_LOCAL_IMAGE_PATH, detail.getQuadatec_recipe_id(),
                    sn, imageNames[imageNames.length - 1]);
            imageBean.setImage(localPath);
            if (!new File(localPath).exists()) {
                Response<ResponseBody> imgResponse = model.downloadImage(context, imageURL);
                if (imgResponse != null) {
                    if (imgResponse.code() == 200) {
                        InputStream imageInput = null;
                        FileOutputStream imageOutput = null;
                        BufferedInputStream bis = null;
                        try {
                            imageInput = imgResponse.body().byteStream();
                            byte[] buffer = new byte[1024];
                            int length;
                            File saveFile = new File(localPath);
                            if (saveFile.exists()) {
                                saveFile.delete();
                                saveFile = new File(localPath);
                            }
                            imageOutput = new FileOutputStream(saveFile);
                            bis = new BufferedInputStream(imageInput);
                            while ((length = bis.read(buffer)) != -1) {
                                imageOutput.write(buffer, 0, length);
                            }
                            Log.d(TAG, "Download recipe image success: " + saveFile.getAbsolutePath());
                        } catch (Exception e) {
                            Log.d(TAG, "Save recipe image failed: " + e.getMessage());
                        } finally {
                            if (imageOutput != null) {
                                try {
                                    imageOutput.flush();
                                    imageOutput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (imageInput != null) {
                                try {
                                    imageInput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "Download recipe image failed: " + imgResponse.message());
                    }
                } else {
                    Log.d(TAG, "Download recipe image failed, internet error");
                }
            }

            //download thumb image
            String thumbImgURL = imageBean.getImage_thumb();
            String thumbImgNames[] = thumbImgURL.split("/");
            String thumbLocalPath = String.format(SC400CodeList.RECIPE_LOCAL_IMAGE_THUMB_PATH, detail.getQuadatec_recipe_id(),
                    sn, thumbImgNames[thumbImgNames.length - 2]);
            imageBean.setImage_thumb(thumbLocalPath);
            if (!new File(thumbLocalPath).exists()) {
                Response<ResponseBody> thumbResponse = model.downloadImage(context, thumbImgURL);
                if (thumbResponse != null) {
                    if (thumbResponse.code() == 200) {
                        InputStream imageInput = null;
                        FileOutputStream imageOutput = null;
                        BufferedInputStream bis = null;
                        try {
                            imageInput = thumbResponse.body().byteStream();
                            byte[] buffer = new byte[1024];
                            int length;
                            File saveFile = new File(thumbLocalPath);
                            if (saveFile.exists()) {
                                saveFile.delete();
                                saveFile = new File(thumbLocalPath);
                            }
                            imageOutput = new FileOutputStream(saveFile);
                            bis = new BufferedInputStream(imageInput);
                            while ((length = bis.read(buffer)) != -1) {
                                imageOutput.write(buffer, 0, length);
                            }
                            Log.d(TAG, "Download recipe thumb image success: " + saveFile.getAbsolutePath());
                        } catch (Exception e) {
                            Log.d(TAG, "Save recipe thumb image failed: " + e.getMessage());
                        } finally {
                            if (imageOutput != null) {
                                try {
                                    imageOutput.flush();
                                    imageOutput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (imageInput != null) {
                                try {
                                    imageInput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "Download recipe thumb image failed: " + thumbResponse.message());
                    }
                } else {
                    Log.d(TAG, "Download recipe thumb image failed, internet error");
                }
            }

            //download detail image
            String detailImgURL = imageBean.getImage_detail();
            String detailImgNames[] = detailImgURL.split("/");
            String detailLocalPath = String.format(SC400CodeList.RECIPE_LOCAL_IMAGE_DETAIL_PATH, detail.getQuadatec_recipe_id(),
                    sn, detailImgNames[detailImgNames.length - 2]);
            Log.d(TAG, "Download image: " + detailLocalPath);
            imageBean.setImage_detail(detailLocalPath);

            if (!new File(detailLocalPath).exists()) {
                Response<ResponseBody> detailResponse = model.downloadImage(context, detailImgURL);
                if (detailResponse != null) {
                    if (detailResponse.code() == 200) {
                        InputStream imageInput = null;
                        FileOutputStream imageOutput = null;
                        BufferedInputStream bis = null;
                        try {
                            imageInput = detailResponse.body().byteStream();
                            byte[] buffer = new byte[1024];
                            int length;
                            File saveFile = new File(detailLocalPath);
                            if (saveFile.exists()) {
                                saveFile.delete();
                                saveFile = new File(detailLocalPath);
                            }
                            imageOutput = new FileOutputStream(saveFile);
                            bis = new BufferedInputStream(imageInput);
                            while ((length = bis.read(buffer)) != -1) {
                                imageOutput.write(buffer, 0, length);
                            }
                            Log.d(TAG, "Download recipe detail image success: " + saveFile.getAbsolutePath());
                        } catch (Exception e) {
                            Log.d(TAG, "Save recipe detail image failed: " + e.getMessage());
                        } finally {
                            if (imageOutput != null) {
                                try {
                                    imageOutput.flush();
                                    imageOutput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (imageInput != null) {
                                try {
                                    imageInput.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "Download recipe detail image failed: " + detailResponse.message() + " url: " + detailImgURL);
                    }
                } else {
                    Log.d(TAG, "Download recipe detail image failed, internet error");
                }
            }
        }
    }

    /**
     * Accepts a name usable as one path part: it refuses exactly ".." and anything holding a slash
     * or backslash. Null passes, and so do "." and "a..b".
     */
    private static boolean isPlainFileName(String name) {
        return name == null || (!name.equals("..") && name.indexOf('/') < 0 && name.indexOf('\\') < 0);
    }

    /**
     * Checks the URL segment at position fromEnd counted from the end, 1 meaning the last.
     * Example: "a/b/c" with 2 checks "b". Java's split drops trailing empty strings, so "a/b/"
     * splits to "a" and "b". A null URL, or one with fewer segments than fromEnd, passes.
     */
    private static boolean isPlainUrlSegment(String url, int fromEnd) {
        if (url == null) return true;
        String[] parts = url.split("/");
        return parts.length < fromEnd || isPlainFileName(parts[parts.length - fromEnd]);
    }

    /**
     * Sets the recipe without a server call, building the same per-step copies as getRecipeDetail;
     * the view is not notified.
     */
    public void setRecipeDetailEntity(RecipeDetailEntity recipeDetailEntity) {
        this.recipeDetailEntity = recipeDetailEntity;
        cookingSteps = new ArrayList<>();
        if (recipeDetailEntity.getRecipe_steps() != null) {
            for (RecipeDetailEntity.RecipeStepsBean step : recipeDetailEntity.getRecipe_steps()) {
                cookingSteps.add(new RecipeDetailEntity.RecipeStepsBean(step.getSort(), step.isIs_machine_step(),
                        step.getTime(), step.getTime_raw(), step.getSpeed(), step.getTemperature(), step.isReverse(),
                        step.isKneading(), step.getDescription(), step.isSelectModel()));
            }
        }
    }

    /**
     * Asks the machine for its current state, only when Bluetooth is enabled and the machine is
     * connected; otherwise it does nothing. Only a failed write is logged.
     */
    public void getCurrentBleMachineStatus() {
        if (!FastBleHelper.isBleEnable()) return;
        if (!SC400BleManager.getInstance().getConnectStatus()) return;

        SC400BleManager.getInstance().queryStatus(new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.d("get current cooking state write failure: %s", exception.getDescription());
            }
        });
    }

    /**
     * True when any key of the recipe's compatible articles equals an entry in SC400_ARTICLE_NOS;
     * a null or empty map gives false.
     */
    public boolean ifRecipeSuitableForSC400() {
        if (recipeDetailEntity.getCompatible_articles() == null || recipeDetailEntity.getCompatible_articles().size() == 0) {
            return false;
        }
        Set<String> keySet = recipeDetailEntity.getCompatible_articles().keySet();
        for (String compKey : keySet) {
            for (String articleId : SC400CodeList.SC400_ARTICLE_NOS) {
                if (articleId.equals(compKey)) return true;
            }
        }
        return false;
    }
}
