/*
 * Factory methods a screen implements so BaseMvpActivity can build and wire its model, view and
 * presenter.
 */
package com.quadatec.mvplibrary;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;

public interface IBaseMvp<M extends IModel, V extends IView, P extends BasePresenter> {
    M createModel();

    V createView();

    P createPresenter();
}
