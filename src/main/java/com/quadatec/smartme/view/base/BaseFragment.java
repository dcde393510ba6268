/*
 * Base fragment that inflates its layout once, binds its views with ButterKnife and keeps that
 * view across later onCreateView calls. Subclasses supply the layout id, initView and initData.
 * initData runs right after the first inflation and can run once more from lazyLoad, after the
 * activity is created and the fragment is marked visible.
 */
package com.quadatec.smartme.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quadatec.mvplibrary.BaseMvpFragment;
import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;

public abstract class BaseFragment<M extends IModel, V extends IView, P extends BasePresenter> extends BaseMvpFragment<M, V, P> {

    private View mContentView;
    private Context mContext;
    //标识是否首次懒加载
    private boolean isFirst = true;

    private boolean isPrepare;
    protected boolean isVisible;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is reused instead of inflated again. It is first
        // detached from its old parent, since a view may have only one parent.
        if (mContentView != null) {
            // 防止重复添加View容器时所导致的崩溃
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {//初始化
            mContentView = inflater.inflate(setLayoutResourceID(), container, false);
            ButterKnife.bind(this, mContentView);
            mContext = getContext();
            initView();
            initData();
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepare = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    private void lazyLoad() {
        // Both onActivityCreated and setUserVisibleHint call this, so whichever of the two comes
        // last starts the load. isFirst then stops any later visibility change from loading again.
        if (isFirst && isPrepare && isVisible) {
            initData();
            isFirst = false;
        }
    }


    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 返回当前Fragment的布局文件Id
     *
     * @return 布局文件Id
     */
    protected abstract int setLayoutResourceID();

    public View getContentView() {
        return mContentView;
    }

    public Context getMContext() {
        return mContext;
    }

}
