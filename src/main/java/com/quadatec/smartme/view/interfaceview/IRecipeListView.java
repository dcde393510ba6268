package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.PagerEntity;
import com.quadatec.smartme.entity.RecipeEntity;

import java.util.List;

/**
 * One page of a recipe query.
 */
public interface IRecipeListView extends IView {

    /**
     * recipeCount is the total count of matching recipes, and pagerEntity holds the paging state
     * that came back with it.
     */
    void queryRecipeSuccess(List<RecipeEntity> list, int recipeCount, PagerEntity pagerEntity);

    void queryRecipeFailed(String msg);

}
