/*
 * Callbacks for editing a recipe: units, tags and groups to choose from, the loaded recipe details
 * and image, and the results of saving or converting. Each success has a failure counterpart that
 * carries a message.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.entity.MeasuringUnitEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.TagEntity;

import java.util.List;

public interface IEditRecipeView extends IView {

    void getUnitSuccess(List<MeasuringUnitEntity> list);

    void getUnitFailed(String msg);

    void editRecipeSuccess(RecipeDetailEntity entity);

    void editRecipeFailed(String msg);

    void convertRecipeSuccess(RecipeDetailEntity entity);

    void convertRecipeFailed(String msg);

    void getTagsSuccess(List<TagEntity> list);

    void getTagsFailed(String msg);

    void getRecipeDetailSuccess(RecipeDetailEntity entity);

    void getRecipeDetailFailed(String msg);

    /**
     * The image arrives as a path on local storage.
     */
    void getRecipeImageSuccess(String localPath);

    void getRecipeImageFailed(String msg);

    void getGroupsSuccess(List<GroupEntity> list);

    void getGroupsFailed(String msg);

}
