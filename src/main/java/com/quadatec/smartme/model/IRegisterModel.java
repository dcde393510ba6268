/*
 * Declares the registration calls: country and gender lists, sign-up, image upload and reading
 * user info. Every method passes its result to a Retrofit callback taking a BaseResponse.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Callback;

/**
 * Model class 桥接
 */

public interface IRegisterModel extends IModel {
    void getCountries(Context context,Callback<BaseResponse> callback);
    void getGender(Context context,Callback<BaseResponse> callback);
    void registerUser(Context context,RequestBody requestBody,Callback<BaseResponse> callback);
    /**
     * The image is sent as its own RequestBody, separate from the body used by registerUser.
     */
    void uploadUserImage(Context context,RequestBody requestBody,Callback<BaseResponse> callback);
    void getUserInfo(Context context,Callback<BaseResponse> callback);
}
