/*
 * Callbacks for the home screen: recipe query results, the user's serials, the author list, the
 * BLE connection state and a notice that access is forbidden.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.AuthorEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.view.homebottomview.HomeRecipeWrapView;

import java.util.List;

public interface IHomeView extends IView {

    /**
     * The view argument names the recipe strip the query was made for, so the result can be
     * applied to it.
     */
    void queryRecipeSuccess(int total, HomeRecipeWrapView view);

    void queryRecipeFailed(String msg, HomeRecipeWrapView view);

    void getUserSnSuccess(List<UserSerials> list);

    void getUserSnFailed(String msg);

    void updateBleConnectionStatus(boolean isConnected);

    void getAuthorSuccess(List<AuthorEntity> list);

    void getAuthorFailed(String msg);

    void showAccessForbidden();

}
