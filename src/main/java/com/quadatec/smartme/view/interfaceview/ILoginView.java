/*
 * Login outcomes; a network error is reported separately from other failures, which carry a
 * message.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;

public interface ILoginView extends IView {

    void loginSuccess();

    void loginFailed(String msg);

    void loginFailedNetworkError();

}
