package com.quadatec.smartme.view.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quadatec.mvplibrary.BaseMvpActivity;
import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;

public abstract class BaseActivity<M extends IModel, V extends IView, P extends BasePresenter> extends BaseMvpActivity<M, V, P> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before ButterKnife.bind, or the bound views are not found; subclasses
        // only return the id.
        //将Activity加入栈管理 (before the layout, whose BarView asks for the current activity)
        BaseAppManager.getInstance().addActivity(this);
        setContentView(setLayoutId());
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // A second ImmersionBar pass hides the navigation bar only on devices that report one.
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .init();  //隐藏导航栏
        }
        // initView runs before initData, so data loading can rely on views already set up.
        initView();
        initData();

    }


    /**
     * The activity leaves the stack on every destroy, matching the add in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //从栈中移除Activity
        BaseAppManager.getInstance().finishActivity(this);
    }


    /**
     * 设置页面布局Id
     *
     * @return 页面布局Id
     */
    protected abstract int setLayoutId();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
