/*
 * Reports the result of a forgotten-password request: returned data on success, or a message on
 * failure.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;

public interface IForgetPasswordView extends IView {

    void forgetPasswordSuccess(String data);

    void forgetPasswordFailed(String msg);

}
