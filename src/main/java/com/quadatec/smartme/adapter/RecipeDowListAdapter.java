/*
 * Binds downloadable recipe summaries to list rows through RecipeListViewHolder: label, thumbnail,
 * servings, preparation time, calories, author portrait and name, creation stamp, and download
 * count. Load-more support comes from implementing LoadMoreModule. Both constructors keep a
 * Context because the people and calories strings are resource format patterns filled in per row.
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

public class RecipeDowListAdapter extends BaseQuickAdapter<RecipeEntity, RecipeListViewHolder> implements LoadMoreModule {

    private Context mContext;

    /**
     * This constructor starts with no data and rows arrive later through the adapter's data
     * methods; the constructor below takes an initial list.
     */
    public RecipeDowListAdapter(int layoutResId, Context mContext) {
        super(layoutResId);
        this.mContext = mContext;

    }

    public RecipeDowListAdapter(int layoutResId, List<RecipeEntity> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;

    }

    /**
     * Unlike the offline adapter, calories are read straight from the recipe, and the downloads
     * value is passed to setText as it is.
     */
    @Override
    protected void convert(RecipeListViewHolder holder, RecipeEntity item) {
        // recipeName:tv_recipeItemRecipeName
        holder.setText(R.id.tv_recipeItemRecipeName, item.getLabel());
        // recipeBg:img_recipeListItem
        holder.setImageUrl(R.id.img_recipeListItem, item.getImage_thumb());
        // peopleCount:tv_recipeItemPeopleCount
        if (item.getServings() == null) {
            // A null servings value prints as 0 in the people pattern instead of passing null to
            // the formatter.
            holder.setText(R.id.tv_recipeItemPeopleCount, String.format(mContext.getResources().getString(R.string.people), 0));
        } else {
            // Integer.valueOf supplies the servings as an Integer for the pattern's placeholder.
            holder.setText(R.id.tv_recipeItemPeopleCount, String.format(mContext.getResources().getString(R.string.people), Integer.valueOf(item.getServings())));
        }
        // topTime:tv_recipeItemTopTime
        holder.setText(R.id.tv_recipeItemTopTime, CommonUtils.formatRecipeTime(mContext, item.getOther_preparation_time()));
        // cal:tv_recipeItemCalories
        if (item.getCalories() == null) {
            // As with servings, missing calories are shown as 0.
            holder.setText(R.id.tv_recipeItemCalories, String.format(mContext.getResources().getString(R.string.calories), 0));
        } else {
            // Present calories go through Integer.valueOf before being formatted into the calories
            // pattern.
            holder.setText(R.id.tv_recipeItemCalories, String.format(mContext.getResources().getString(R.string.calories), Integer.valueOf(item.getCalories())));
        }
        // userIcon:cImg_recipeListItemUserIcon
        holder.setPortrait(R.id.cImg_recipeListItemUserIcon, item.getUser_image());
        // userName:tv_recipeListItemUserName
        holder.setText(R.id.tv_recipeListItemUserName, item.getCreate_user());
        // userCreateTime:tv_recipeListItemCreateTime
        holder.setText(R.id.tv_recipeListItemCreateTime, item.getCreate_stamp());
        // userStarCount:tv_recipeDetailTotalStar
        holder.setText(R.id.tv_recipeDetailTotalStar, item.getDownloads());
    }

}
