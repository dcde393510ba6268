/*
 * Binds recipe entries to home-screen list rows through a custom view holder. It fills in name,
 * author, rating, portrait, country flag, download count and thumbnail. Load-more support comes
 * from implementing LoadMoreModule.
 */
package com.quadatec.smartme.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.PagerEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.viewholder.HomeRecipeViewHolder;

import java.util.List;

public class HomeRecipeAdapter extends BaseQuickAdapter<RecipeEntity, HomeRecipeViewHolder> implements LoadMoreModule {
    /**
     * Paging state that callers attach and read back through the getter and setter. convert does
     * not use it.
     */
    private PagerEntity pagerEntity;

    public PagerEntity getPagerEntity() {
        return pagerEntity;
    }

    public void setPagerEntity(PagerEntity pagerEntity) {
        this.pagerEntity = pagerEntity;
    }

    private Context mContext;

    /**
     * The Context is kept because convert reads string resources through it. This constructor
     * starts with no data; the one below takes an initial list.
     */
    public HomeRecipeAdapter(int layoutResId, Context mContext) {
        super(layoutResId);
        this.mContext = mContext;

    }

    public HomeRecipeAdapter(int layoutResId, List<RecipeEntity> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;

    }

    @Override
    protected void convert(HomeRecipeViewHolder holder, RecipeEntity item) {
        holder.setText(R.id.tv_homeRecipeItemName, item.getLabel());
        // The author string resource serves as a format pattern, and its placeholder is filled
        // with the recipe creator's name.
        holder.setText(R.id.tv_homeRecipeItemAuthor, String.format(mContext.getResources().getString(R.string.author), item.getCreate_user()));
        // This call uses the adapter's own getContext rather than mContext when turning the rating
        // into drawables on the rating view.
        holder.setTextDrawables(getContext(), R.id.tv_homeRecipeItemRating, item.getRating());
        holder.setPortrait(R.id.cIMG_homeRecipeItemAuthor, item.getUser_image());
        // The flag image URL is derived from the recipe's country by CommonUtils and then loaded
        // like any other image URL.
        holder.setImageUrl(R.id.img_homeRecipeItemCountryIcon, CommonUtils.getCountryFlagPngURL(item.getCountry()));
        holder.setText(R.id.tv_homeRecipeItemLikeCount, item.getDownloads());
        holder.setImageUrl(R.id.img_homeRecipeItemPic, item.getImage_thumb());

    }

}
