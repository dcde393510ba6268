package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import retrofit2.Callback;

public interface ILoginModel extends IModel {
    /**
     * The email and password are passed in together with the flag that says whether to keep them.
     */
    void doLogin(Context context, String emailId, String password, boolean rememberMe,
                 Callback<BaseResponse> callback);

}
