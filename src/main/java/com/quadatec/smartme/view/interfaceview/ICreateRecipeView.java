/*
 * Callbacks for creating a recipe: the measuring units to offer, the created recipe's details and
 * the result of adding an image, each with a failure variant that carries a message.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.MeasuringUnitEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;

import java.util.List;

public interface ICreateRecipeView extends IView {

    void getUnitSuccess(List<MeasuringUnitEntity> list);

    void getUnitFailed(String msg);

    void createRecipeSuccess(RecipeDetailEntity entity);

    void createRecipeFailed(String msg);

    void addImageSuccess();

    void addImageFailed(String msg);

}
