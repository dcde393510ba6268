/*
 * Callbacks for the recipe detail screen. They cover loading, deleting, downloading and rating a
 * recipe, and listing other recipes by its creator. During cooking they give step progress,
 * per-step speed, temperature, time and direction, machine status and warning dialogs. They also
 * cover BLE state, firmware versions, the user's serials and shopping-list notices.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.ble.entity.BleMachineWorkStatus;
import com.quadatec.smartme.entity.PresetStepEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.view.dialog.CookingParamEditDialog;

import java.util.List;
import java.util.Map;

public interface IRecipeDetailView extends IView {

    void getRecipeDetailSuccess(RecipeDetailEntity entity);

    void getRecipeDetailFailed(String msg);

    void getRecipeByCreatorSuccess(List<RecipeEntity> list);

    void getRecipeByCreatorFailed(String msg);

    void deleteRecipeSuccess();

    void deleteRecipeFailed(String msg);

    void downloadRecipeSuccess();

    void downloadRecipeFailed(String msg);

    void addRecipeRateSuccess();

    void addRecipeRateFailed(String msg);

    void onCookingOperationSuccess(boolean isCooking);

    void onCookingOperationFailure();

    void updateCookingRecipeTitle(String title);

    void onCookingStarted(boolean isCooking, boolean isWorking);

    /**
     * currentStep and stepSize place stepBean within the recipe's steps, and isCooking and
     * isWorking give the machine state along with it.
     */
    void updateCookingState(RecipeDetailEntity.RecipeStepsBean stepBean, boolean isCooking, boolean isWorking, int currentStep, int stepSize);

    void updateBleMachineWorkStatus(BleMachineWorkStatus status);

    void showOperationFailureDialog();

    void showLidOpenedDialog();

    void showMachineInTroubleDialog();

    void showMachineInOverheatingDialog();

    void showStateNotAllowDialog();

    void showSpeedLimitDialog();

    void showTempLimit1Dialog();

    void showTempLimit2Dialog();

    void showTempLimit3Dialog();

    void showSpeedWarningDialog();

    void showAlreadyInShoppingCar();

    void showAddShoppingCarSuccess();

    void updateStepSpeed(int speed);

    void updateStepTemperature(int temperature);

    /**
     * isCooking tells whether the machine is cooking, alongside the cooking time.
     */
    void updateStepCookingTime(int cookingTime, boolean isCooking);

    void updateStepCCW(boolean isChangeCCW);

    void updateCurrentCookingStatus(boolean isWorking, boolean isMachineStep);

    void saveBleFwVersion(int bleFwVersion, int powerBoardFwVersion);

    void showBleNotConnected();

    /**
     * The dialog edits the given step entity and reports back through listener.
     */
    void showCookingParamEditDialog(CookingParamEditDialog.IOperationListener listener, PresetStepEntity entity);

    void updateBleConnectionStatus(boolean isConnected);

    /**
     * Serials arrive in a map keyed by string, not as a list.
     */
    void getUserSnSuccess(Map<String, UserSerials> map);

    void getUserSNFailed(String msg);

    void showNotOpenLidWarning();

    void stopWarningSoundPlay();

}
