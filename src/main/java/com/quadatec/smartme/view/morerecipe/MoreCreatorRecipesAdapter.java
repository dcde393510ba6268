/*
 * Supplies the pages of a ViewPager from a list of recipes, each page an inflated card showing the
 * thumbnail, label and creation stamp, with taps reported by list position to a listener. Each
 * page's own view is the key object that ViewPager tracks, added in instantiateItem and removed in
 * destroyItem. After the list changes, notifyDataSetChanged arms a countdown so getItemPosition
 * returns POSITION_NONE for the pages ViewPager re-checks, forcing them to be rebuilt from the new
 * data.
 */
package com.quadatec.smartme.view.morerecipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quadatec.smartme.R;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.view.base.BaseAppManager;

import java.util.List;

public class MoreCreatorRecipesAdapter extends PagerAdapter {

    private static final String TAG = "MoreCreatorRecipes";

    private Context mContext;

    private List<RecipeEntity> mRecipeList;

    private OnClickCreatorRecipeListener mRecipeClickListener;

    public MoreCreatorRecipesAdapter(Context mContext, List<RecipeEntity> mRecipeList, OnClickCreatorRecipeListener mRecipeClickListener) {
        this.mContext = mContext;
        this.mRecipeList = mRecipeList;
        this.mRecipeClickListener = mRecipeClickListener;
    }


    /**
     * Only swaps the reference; callers need notifyDataSetChanged afterwards so the pager rereads
     * getCount and rebuilds its pages.
     */
    public void setRecipeList(List<RecipeEntity> mRecipeList) {
        this.mRecipeList = mRecipeList;
    }

    @Override
    public int getCount() {
        return mRecipeList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without attaching because addView below attaches it; attaching here would make
        // inflate return the container instead of the card.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_recipe_detail_more_item, container, false);
        ImageView img_MoreItemPic = view.findViewById(R.id.img_moreItemPic);
        TextView mTvMoreItemTitle = view.findViewById(R.id.tv_moreItemTitle);
        TextView mTvMoreItemDesc = view.findViewById(R.id.tv_moreItemDesc);

        // Null fields are skipped, so the card keeps whatever the layout defines; the image loads
        // through Glide bound to the current activity rather than mContext.
        if (mRecipeList.get(position).getImage_thumb() != null) {
            Glide.with(BaseAppManager.getInstance().getCurrentActivity()).load(mRecipeList.get(position).getImage_thumb()).into(img_MoreItemPic);
        }

        if (mRecipeList.get(position).getLabel() != null) {
            mTvMoreItemTitle.setText(mRecipeList.get(position).getLabel());
        }

        if (mRecipeList.get(position).getCreate_stamp() != null) {
            mTvMoreItemDesc.setText(mRecipeList.get(position).getCreate_stamp());
        }

        // The position is captured when the page is built, so a later list change shows up only
        // once the page is recreated.
        view.setOnClickListener(v -> {
            if (mRecipeClickListener != null) {
                mRecipeClickListener.OnRecipeClick(position);
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // The countdown starts at the list size at the time of the call: for 5 items the next 5
        // getItemPosition calls return POSITION_NONE and the 6th falls back to the default.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        //call notifyDataSetChanged(),this method was called all view 's position ,you can get everyone Index
        //could get mChildCount == Old ViewPage Child Count
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public interface OnClickCreatorRecipeListener {
        void OnRecipeClick(int position);
    }
}
