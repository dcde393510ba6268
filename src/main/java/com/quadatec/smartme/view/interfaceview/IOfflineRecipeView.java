/*
 * Gives the offline screen the recipes found in downloaded storage, a failure signal, and BLE
 * connection changes.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.RecipeDetailEntity;

import java.util.List;

public interface IOfflineRecipeView extends IView {

    void scanDownloadedRecipesFinished(List<RecipeDetailEntity> list);

    void scanDownloadedRecipesFailed();

    void updateBleConnectionStatus(boolean isConnected);

}
