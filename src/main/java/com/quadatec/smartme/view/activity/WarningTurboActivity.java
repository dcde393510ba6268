/*
 * Shows the TURBO warning screen by giving its layout id and a title bar in back state with the
 * turbo warning title. A click on the bar's left side reaches onClick, which finishes an activity
 * through the app manager. The model, view and presenter factories all return null.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;

import butterknife.BindView;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.toolbar.BarView;

/**
 * TURBO Warning
 */
public class WarningTurboActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.barView_warningTurbo)
    BarView mBarViewWarningTurbo;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_warning_turbo;
    }

    @Override
    protected void initView() {
        // Assumes mBarViewWarningTurbo is bound before initView runs; otherwise this call throws a
        // NullPointerException.
        mBarViewWarningTurbo.setBarState(BarView.BarViewState.BackState);
        mBarViewWarningTurbo.setCenterText(R.string.warning_turbo_title);
        // Registers this activity for the bar's left clicks, which are handled in onClick below.
        mBarViewWarningTurbo.setLeftLister(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The only case handled is bar_leftImage; every other id does nothing.
            case R.id.bar_leftImage:
                // Go back to previous page
                BaseAppManager.getInstance().finishActivity();
                break;
        }
    }

    @Override
    public IModel createModel() {
        // Like createView and createPresenter, this returns null, so no MVP parts exist for this
        // screen.
        return null;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
