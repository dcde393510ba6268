/*
 * Launcher screen that hands over at once: initData starts the login screen, then takes this one
 * off the app's activity stack and finishes it. It has no model, view or presenter of its own.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;

/**
 * Launcher screen; logout and an expired session come back here. It leads straight to the login.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        startActivity(new Intent(this, LoginActivity.class));
        // Removing this screen from the stack and finishing it means Back from the login never
        // returns to this empty screen.
        BaseAppManager.getInstance().finishActivity(this);
    }

    @Override
    public IModel createModel() {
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
