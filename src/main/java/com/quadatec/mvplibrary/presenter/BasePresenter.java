/*
 * Base presenter that keeps a strong reference to its model but only a weak reference to its view,
 * so the presenter alone does not keep the view alive. destroy drops the view reference and then
 * runs the subclass hook onViewDestroy.
 */
package com.quadatec.mvplibrary.presenter;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.view.IView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter<M, V> {
    protected M model;
    /**
     * Presenter View 记录持有View接口
     */
    private WeakReference<V> weakReference;

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    /**
     * 注册view
     *
     * @param view
     */
    @Override
    public void registerView(V view) {
        weakReference = new WeakReference<V>(view);
    }

    @Override
    public V getView() {
        // Yields null before registerView, after destroy, or once the view has been
        // garbage-collected, so every caller must null-check the result.
        return weakReference == null ? null : weakReference.get();
    }

    /**
     * Presenter 销毁时调用
     */
    @Override
    public void destroy() {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        onViewDestroy();
    }

    protected abstract void onViewDestroy();

}
