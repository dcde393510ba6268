/*
 * Binds locally held detailed recipes to list rows: label, thumbnail, servings, preparation time,
 * calories, author portrait and name, creation stamp, and download count. It follows
 * RecipeDowListAdapter, except that calories are computed from the ingredients and the download
 * count is derived from download records.
 */
package com.quadatec.smartme.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.viewholder.RecipeListViewHolder;

import java.util.List;

public class OfflineRecipeListAdapter extends BaseQuickAdapter<RecipeDetailEntity, RecipeListViewHolder> implements LoadMoreModule {

    /**
     * Used in convert to load the people and calories format strings.
     */
    private Context mContext;

    /**
     * This constructor starts with an empty data set; the one below takes an initial list. Both
     * need a Context for the resource lookups in convert.
     */
    public OfflineRecipeListAdapter(int layoutResId, Context mContext) {
        super(layoutResId);
        this.mContext = mContext;

    }

    public OfflineRecipeListAdapter(int layoutResId, List<RecipeDetailEntity> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;

    }

    /**
     * Calories come from CommonUtils.getCaloriesFromRecipeIngredients rather than a stored field.
     * Download records are reduced to a number by CommonUtils.getDownloadsFromDownloadsBeans and
     * then turned into text with String.valueOf.
     */
    @Override
    protected void convert(RecipeListViewHolder holder, RecipeDetailEntity item) {
        // recipeName:tv_recipeItemRecipeName
        holder.setText(R.id.tv_recipeItemRecipeName, item.getLabel());
        // recipeBg:img_recipeListItem
        holder.setImageUrl(R.id.img_recipeListItem, item.getImage_thumb());
        // peopleCount:tv_recipeItemPeopleCount
        if (item.getServings() == null) {
            // A missing servings value is shown as 0 in the people pattern, so the format never
            // receives null.
            holder.setText(R.id.tv_recipeItemPeopleCount, String.format(mContext.getResources().getString(R.string.people), 0));
        } else {
            // Integer.valueOf supplies the servings as an Integer for the pattern's placeholder.
            holder.setText(R.id.tv_recipeItemPeopleCount, String.format(mContext.getResources().getString(R.string.people), Integer.valueOf(item.getServings())));
        }
        // topTime:tv_recipeItemTopTime
        holder.setText(R.id.tv_recipeItemTopTime, CommonUtils.formatRecipeTime(mContext, item.getOther_preparation_time()));
        // cal:tv_recipeItemCalories
        holder.setText(R.id.tv_recipeItemCalories, String.format(mContext.getResources().getString(R.string.calories), CommonUtils.getCaloriesFromRecipeIngredients(item.getIngredients())));
        // userIcon:cImg_recipeListItemUserIcon
        holder.setPortrait(R.id.cImg_recipeListItemUserIcon, item.getUser_image());
        // userName:tv_recipeListItemUserName
        holder.setText(R.id.tv_recipeListItemUserName, item.getCreate_user());
        // userCreateTime:tv_recipeListItemCreateTime
        holder.setText(R.id.tv_recipeListItemCreateTime, item.getCreate_stamp());
        // userStarCount:tv_recipeDetailTotalStar
        holder.setText(R.id.tv_recipeDetailTotalStar, String.valueOf(CommonUtils.getDownloadsFromDownloadsBeans(item.getDownloads())));
    }

}
