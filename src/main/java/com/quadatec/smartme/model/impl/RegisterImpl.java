/*
 * Serves user registration through five independent asynchronous Retrofit calls: the countries
 * list, the genders list, submitting the registration body, uploading a user image and reading the
 * user's info. Each method gets the API from RetrofitHelper at the shared base URL, enqueues its
 * call and returns immediately. Results reach the caller only through the callback, and the class
 * keeps no state between calls.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IRegisterModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import okhttp3.RequestBody;

import retrofit2.Callback;

public class RegisterImpl implements IRegisterModel {

    @Override
    public void getCountries(Context context, Callback<BaseResponse> responseCallback) {
        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getCountries().enqueue(responseCallback);
    }

    @Override
    public void getGender(Context context, Callback<BaseResponse> responseCallback) {
        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getGenders().enqueue(responseCallback);
    }

    @Override
    public void registerUser(Context context, RequestBody requestBody, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .register(requestBody).enqueue(responseCallback);
    }

    /**
     * The image body goes to the generic uploadFile call; this class does not tie the upload to
     * registerUser, so the caller decides the order.
     */
    @Override
    public void uploadUserImage(Context context, RequestBody requestBody, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .uploadFile(requestBody).enqueue(responseCallback);
    }

    @Override
    public void getUserInfo(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getUserInfo().enqueue(responseCallback);
    }
}
