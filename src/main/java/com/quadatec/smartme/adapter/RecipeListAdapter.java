/*
 * Fills each recipe card in a list from a RecipeEntity: name, thumbnail, servings, preparation
 * time, calories, author portrait and name, creation stamp and download count. Implementing
 * LoadMoreModule lets the adapter use the library's load-more support to add further recipes.
 */
package com.quadatec.smartme.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.viewholder.RecipeListViewHolder;

import java.util.List;

/**
 * <pre>
 *     desc  : Recipe List Adapter
 * </pre>
 */
public class RecipeListAdapter extends BaseQuickAdapter<RecipeEntity, RecipeListViewHolder> implements LoadMoreModule {

    /**
     * Used only to read string resources and to format the preparation time.
     */
    private Context mContext;

    public RecipeListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;
    }

    public RecipeListAdapter(int layoutResId, List<RecipeEntity> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(RecipeListViewHolder helper, RecipeEntity item) {
        // Every view is written on each bind, since the holder may still show a previously bound
        // recipe.
        helper.setText(R.id.tv_recipeItemRecipeName, item.getLabel());
        // With a null thumbnail the default picture is shown, so a recycled row never shows
        // another recipe's picture.
        helper.setImageUrl(R.id.img_recipeListItem, item.getImage_thumb());
        // A missing servings count is formatted as 0 so the text is always rewritten; otherwise
        // the value passes through Integer.valueOf before being formatted into the people string.
        if (item.getServings() == null) {
            helper.setText(R.id.tv_recipeItemPeopleCount, String.format(mContext.getResources().getString(R.string.people), 0));
        } else {
            helper.setText(R.id.tv_recipeItemPeopleCount, String.format(mContext.getResources().getString(R.string.people), Integer.valueOf(item.getServings())));
        }
        helper.setText(R.id.tv_recipeItemTopTime, CommonUtils.formatRecipeTime(mContext,item.getOther_preparation_time()));
        // Calories follow the same rule as servings: null is shown as 0.
        if (item.getCalories() == null) {
            helper.setText(R.id.tv_recipeItemCalories, String.format(mContext.getResources().getString(R.string.calories), 0));
        } else {
            helper.setText(R.id.tv_recipeItemCalories, String.format(mContext.getResources().getString(R.string.calories), Integer.valueOf(item.getCalories())));
        }
        // With a null user image the default portrait is shown.
        helper.setPortrait(R.id.cImg_recipeListItemUserIcon, item.getUser_image());
        helper.setText(R.id.tv_recipeListItemUserName, item.getCreate_user());
        helper.setText(R.id.tv_recipeListItemCreateTime, item.getCreate_stamp());
        helper.setText(R.id.tv_recipeDetailTotalStar, item.getDownloads());
    }
}
