// Stand-in for ConvenientBanner's ConvenientBanner: a FrameLayout holding an androidx ViewPager with one
// page per data item (inflated from the creator's layout and bound by its Holder) and a row of
// indicator dots at the bottom; startTurning pages on with a Handler (wrapping to the first page when
// looping is on), stopTurning ends that.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.Collections;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    /**
     * Only CENTER_HORIZONTAL exists in this stub, while the library's enum also offers
     * ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT.
     */
    public enum PageIndicatorAlign {CENTER_HORIZONTAL}

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CBViewHolderCreator creator;
    private List<T> datas = Collections.emptyList();
    private int[] indicatorIds;
    private boolean canLoop;
    private OnItemClickListener onItemClickListener;
    private long turningTime;
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= datas.size()) {
                if (!canLoop || datas.isEmpty()) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> datas) {
        this.creator = creator;
        this.datas = datas;
        viewPager.setAdapter(new BannerAdapter());
        updateIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        updateIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator.requestLayout();
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void startTurning(long autoTurningTime) {
        stopTurning();
        turningTime = autoTurningTime;
        handler.postDelayed(turning, autoTurningTime);
    }

    public void stopTurning() {
        handler.removeCallbacks(turning);
    }

    /** One dot per page; the current page's dot uses the selected drawable. */
    private void updateIndicator() {
        indicator.removeAllViews();
        if (indicatorIds == null) {
            return;
        }
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, padding, padding, padding);
            dot.setImageResource(i == viewPager.getCurrentItem() ? indicatorIds[1] : indicatorIds[0]);
            indicator.addView(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), container, false);
            Holder<T> holder = creator.createHolder(itemView);
            holder.updateUI(datas.get(position));
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
