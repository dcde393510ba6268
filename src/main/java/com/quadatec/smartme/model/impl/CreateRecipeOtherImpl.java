/*
 * Fetches the tools list and the tags list as asynchronous Retrofit calls. Each method gets the
 * API proxy from RetrofitHelper at the shared base URL, enqueues the call and returns at once. The
 * result goes straight to the caller's callback, and nothing is stored in between.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.ICreateRecipeOtherModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import retrofit2.Callback;

public class CreateRecipeOtherImpl implements ICreateRecipeOtherModel {

    @Override
    public void getTools(Context context, Callback<BaseResponse> responseCallback) {
        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getTools().enqueue(responseCallback);
    }

    @Override
    public void getTags(Context context, Callback<BaseResponse> responseCallback) {
        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getTags().enqueue(responseCallback);
    }

}
