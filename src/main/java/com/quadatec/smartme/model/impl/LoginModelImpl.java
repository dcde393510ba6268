/*
 * Logs a user in by enqueueing the login call with the email ID and password. The method returns
 * immediately, and the request's success or failure is delivered only to the caller's callback.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.ILoginModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import retrofit2.Callback;

public class LoginModelImpl implements ILoginModel {


    @Override
    public void doLogin(Context context, String emailId, String password, boolean rememberMe,
                        Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .login(emailId, password).enqueue(responseCallback);
    }
}
