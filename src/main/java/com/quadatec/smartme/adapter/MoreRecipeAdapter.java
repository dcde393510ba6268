/*
 * ViewPager adapter that inflates one page per recipe and shows its thumbnail, label and creation
 * stamp. Tapping a page reports its position to an XGallery page-select listener, if one has been
 * set. Pages are created on demand by instantiateItem and removed again in destroyItem.
 */
package com.quadatec.smartme.adapter;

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
import com.quadatec.smartme.xgallery.android.XGallery;

import java.util.List;

public class MoreRecipeAdapter extends PagerAdapter {

    private List<RecipeEntity> mRecipeList;

    public MoreRecipeAdapter(List<RecipeEntity> mRecipeList) {
        this.mRecipeList = mRecipeList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return mRecipeList != null ? mRecipeList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page View itself as its key, so a plain identity check pairs
        // views with keys.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {


        // Inflated with no parent because the view is added to the container explicitly just
        // before it is returned.
        View moreItem = View.inflate(container.getContext(), R.layout.layout_recipe_detail_more_item, null);
        ImageView img_moreItemPic = moreItem.findViewById(R.id.img_moreItemPic);
        TextView tv_moreItemTitle = moreItem.findViewById(R.id.tv_moreItemTitle);
        TextView tv_moreItemDesc = moreItem.findViewById(R.id.tv_moreItemDesc);

        // Each field is set only when non-null, so a missing value leaves the layout's default
        // image or text in place.
        if (mRecipeList.get(position).getImage_thumb() != null){
            // Glide is bound to the activity returned by BaseAppManager rather than the
            // container's context.
            Glide.with(BaseAppManager.getInstance().getCurrentActivity()).load(mRecipeList.get(position).getImage_thumb()).into(img_moreItemPic);
        }

        if (mRecipeList.get(position).getLabel() != null){
            tv_moreItemTitle.setText(mRecipeList.get(position).getLabel());
        }

        if (mRecipeList.get(position).getCreate_stamp() != null){
            tv_moreItemDesc.setText(mRecipeList.get(position).getCreate_stamp());
        }

        // The lambda captures this page's position. The listener is looked up at click time, so
        // one set after the page was created still receives the click.
        moreItem.setOnClickListener(v -> {
            if (null != mOnGalleryPageSelectListener) {
                mOnGalleryPageSelectListener.onGalleryPageSelected(position);
            }
        });
        container.addView(moreItem);
        return moreItem;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only View keys are removed. That matches what instantiateItem returns.
        if (null != object && object instanceof View) {
            container.removeView((View) object);
        }
    }

    public void setOnGalleryPageSelectListener(XGallery.OnGalleryPageSelectListener mOnGalleryPageSelectListener) {
        this.mOnGalleryPageSelectListener = mOnGalleryPageSelectListener;
    }

    private XGallery.OnGalleryPageSelectListener mOnGalleryPageSelectListener;
}
