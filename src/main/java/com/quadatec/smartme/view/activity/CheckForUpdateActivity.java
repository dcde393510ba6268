/*
 * Shows a check-for-updates screen whose only behaviour is a toolbar in back-arrow mode. initView
 * titles the bar and registers the activity as its left-side click listener, and onClick finishes
 * the screen through BaseAppManager when that left image is tapped. No presenter, model or view
 * interface is supplied, because all three factory methods return null.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.toolbar.BarView;

public class CheckForUpdateActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_Update)
    ImageView mBtnViewUpdate;
    @BindView(R.id.barView_update)
    BarView mBarViewUpdate;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_check_for_update;
    }

    @Override
    protected void initView() {
        mBarViewUpdate.setBarState(BarView.BarViewState.BackState);
        mBarViewUpdate.setCenterText(R.string.check_for_updates_title);
        mBarViewUpdate.setLeftLister(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the bar's left image is handled; any other view ID that reaches this listener is
        // ignored.
        if (v.getId() == R.id.bar_leftImage) {
            BaseAppManager.getInstance().finishActivity();
        }
    }


    @Override
    public IView createView() {
        return null;
    }

    @Override
    public IModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
