/*
 * Requests a logout through the parameterless logout call. The call is enqueued, so the method
 * returns at once, and the result arrives later in the caller's callback.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IMeModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import retrofit2.Callback;

public class MeImpl implements IMeModel {

    @Override
    public void doLogout(Context context, Callback<BaseResponse> responseCallback) {
        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .logout()
                .enqueue(responseCallback);
    }

}
