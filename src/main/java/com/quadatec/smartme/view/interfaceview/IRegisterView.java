/*
 * Callbacks for registration and profile editing: outcomes of registering and updating, the
 * country and gender lists, and the user's profile, each with a failure message.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.CountryEntity;
import com.quadatec.smartme.entity.GenderEntity;
import com.quadatec.smartme.entity.UserEntity;

import java.util.List;

public interface IRegisterView extends IView {

    void registerSuccess();

    void registerFailed(String msg);

    void updateUserProfileSuccess();

    void updateUserProfileFailed(String msg);

    void getCountrySuccess(List<CountryEntity> list);

    void getCountryFailed(String msg);

    void getGenderSuccess(List<GenderEntity> list);

    void getGenderFailed(String msg);

    void getUserInfoSuccess(UserEntity entity);

    void getUserInfoFailed(String msg);

}
