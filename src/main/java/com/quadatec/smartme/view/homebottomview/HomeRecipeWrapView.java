/*
 * Shows one site's recipes as a titled, horizontally scrolling strip with a count, and passes user
 * actions to a single HomeRecipeWrapViewListener. The constructor inflates the layout, binds the
 * title, count and list views, and keeps the site entity and its name. The owner then calls
 * setRecyclerView to hand in an adapter. That call registers this view for the adapter's load-more
 * and item-click events, so paging requests and taps come back here and are forwarded. onLoadMore
 * passes this view itself, so the listener knows which strip to fill. Events that arrive while no
 * listener is set are dropped.
 */
package com.quadatec.smartme.view.homebottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.quadatec.smartme.R;
import com.quadatec.smartme.adapter.HomeRecipeAdapter;
import com.quadatec.smartme.entity.MySiteEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.view.customer.RecycleLoadMoreHorizontalView;

public class HomeRecipeWrapView extends ConstraintLayout implements OnLoadMoreListener, OnItemClickListener {

    @BindView(R.id.tv_homeRecipeItemTitle)
    TextView mTvHomeRecipeTitle;

    @BindView(R.id.tv_homeRecipeItemCount)
    TextView mTvHomeRecipeCount;

    @BindView(R.id.rv_homeRecipeItem)
    RecyclerView mRvHomeRecipeItem;

    private MySiteEntity mMySiteEntity;

    private String mSiteName;

    private HomeRecipeWrapViewListener mHomeRecipeWrapViewListener;

    /**
     * mySiteEntity must not be null, because its name is read at once; item clicks report the name
     * cached here, not one read at click time.
     */
    public HomeRecipeWrapView(Context context, AttributeSet attrs, MySiteEntity mySiteEntity) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_bottom_recipe, this);

        // Binding must follow inflation and come before the click listener is attached, or the
        // bound fields would still be null.
        ButterKnife.bind(this, view);

        mMySiteEntity = mySiteEntity;
        mSiteName = mMySiteEntity.getMySiteName();

        mTvHomeRecipeTitle.setOnClickListener(v -> {
            if( mHomeRecipeWrapViewListener != null )
                mHomeRecipeWrapViewListener.onTitleClick(mMySiteEntity);
        });
    }

    public void setTitle(int resId) {
        mTvHomeRecipeTitle.setText(resId);
    }

    public void setTitle(String text) {
        mTvHomeRecipeTitle.setText(text);
    }

    /**
     * For example, a count of 12 is shown as "(12)".
     */
    public void setCount(int count) {
        mTvHomeRecipeCount.setText("(" + count + ")");
    }

    /**
     * Until this is called, no load-more or item-click events reach the listener. Each adapter
     * passed in reports back to this view, and its items are laid out horizontally.
     */
    public void setRecyclerView(HomeRecipeAdapter adapter) {
        adapter.getLoadMoreModule().setLoadMoreView(new RecycleLoadMoreHorizontalView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);

        adapter.setAnimationEnable(true);
        adapter.setOnItemClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHomeRecipeItem.setAdapter(adapter);
        mRvHomeRecipeItem.setLayoutManager(layoutManager);
    }

    public void setHomeRecipeWrapViewListener(HomeRecipeWrapViewListener listener) {
        mHomeRecipeWrapViewListener = listener;
    }

    @Override
    public void onLoadMore() {
        if( mHomeRecipeWrapViewListener != null ) {
            mHomeRecipeWrapViewListener.onLoadMore(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if( mHomeRecipeWrapViewListener != null ) {
            // position indexes the adapter's current data list; the cast holds for adapters
            // installed through setRecyclerView.
            mHomeRecipeWrapViewListener.onItemClick(mSiteName, ((HomeRecipeAdapter)adapter).getData().get(position));
        }
    }

    public RecyclerView getRvHomeRecipeItem() {
        return mRvHomeRecipeItem;
    }

    public MySiteEntity getMySiteEntity() {
        return mMySiteEntity;
    }

    /**
     * Lets the owner load further pages for a given strip, open a clicked recipe together with its
     * site name, or open the site itself.
     */
    public interface HomeRecipeWrapViewListener {

        void onLoadMore(HomeRecipeWrapView wrapView);

        void onItemClick(String siteName, RecipeEntity entity);

        void onTitleClick(MySiteEntity entity);

    }
}
