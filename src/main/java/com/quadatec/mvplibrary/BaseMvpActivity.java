/*
 * Connects an activity's lifecycle to an MVP presenter. onCreate asks the subclass for a
 * presenter, then registers a model and a view with it. onDestroy hands the presenter its destroy
 * call.
 */
package com.quadatec.mvplibrary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;

public abstract class BaseMvpActivity<M extends IModel, V extends IView, P extends BasePresenter> extends AppCompatActivity implements IBaseMvp<M, V, P> {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built only after super.onCreate, so subclass factories may rely on the
        // activity being initialised. If createPresenter returns null, createModel and createView
        // are never called and destroy is skipped later.
        presenter = createPresenter();
        if (presenter != null) {
            //注册 Model
            presenter.registerModel(createModel());
            //注册 View
            presenter.registerView(createView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != presenter) {
            presenter.destroy();
        }
    }
}
