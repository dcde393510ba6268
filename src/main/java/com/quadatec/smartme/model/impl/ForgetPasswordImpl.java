/*
 * Sends a forgotten-password request by enqueueing the forgetPassword call with the caller's
 * key-value map as given. The method returns at once, and the server's answer reaches only the
 * callback.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IForgetPasswordModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import java.util.Map;

import retrofit2.Callback;

public class ForgetPasswordImpl implements IForgetPasswordModel {
    @Override
    public void doForgetPassword(Context context, Map<String, String> map, Callback<BaseResponse> responseCallback) {
        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .forgetPassword(map)
                .enqueue(responseCallback);
    }
}
