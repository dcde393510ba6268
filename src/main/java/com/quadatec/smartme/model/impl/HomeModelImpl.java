/*
 * Supplies three independent asynchronous Retrofit calls: a recipe query filtered by the caller's
 * map, the authors list and the user SN data. Each method gets the API from RetrofitHelper at the
 * shared base URL, enqueues its call and returns at once. All results are left to the callbacks.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IHomeModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import java.util.Map;

import retrofit2.Callback;

public class HomeModelImpl implements IHomeModel {

    @Override
    public void doQueryRecipe(Context context, Map<String, String> map, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getRecipe(map).enqueue(responseCallback);
    }

    @Override
    public void getAuthor(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getAuthors().enqueue(responseCallback);
    }

    @Override
    public void getUserSN(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getUserSN().enqueue(responseCallback);
    }

}
