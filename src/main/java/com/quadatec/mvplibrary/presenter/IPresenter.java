/*
 * Contract for a presenter: register a model and a view, read the view back, and release
 * everything with destroy.
 */
package com.quadatec.mvplibrary.presenter;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.view.IView;

public interface IPresenter<M extends IModel, V extends IView> {
    void registerModel(M model);

    void registerView(V view);

    V getView();

    void destroy();
}
