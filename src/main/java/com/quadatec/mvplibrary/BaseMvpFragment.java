package com.quadatec.mvplibrary;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;

/**
 * Base fragment that builds its presenter on create and wires the model and view into it; the
 * presenter is released on destroy. The fragment twin of BaseMvpActivity.
 */
public abstract class BaseMvpFragment<M extends IModel, V extends IView, P extends BasePresenter> extends Fragment implements IBaseMvp<M, V, P> {
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null; then no model or view is registered and onDestroy skips
        // destroy.
        presenter = createPresenter();
        if (presenter != null) {
            //注册 Model
            presenter.registerModel(createModel());
            //注册 View
            presenter.registerView(createView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when createPresenter returned null, so there is nothing to release.
        if (null != presenter) {
            presenter.destroy();
        }
    }
}
