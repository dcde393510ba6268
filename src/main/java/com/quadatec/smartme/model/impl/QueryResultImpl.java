/*
 * Fetches the groups list by enqueueing the getGroups call on the Retrofit API from
 * RetrofitHelper. The method returns at once, and the result reaches only the callback.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IQueryResultModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import retrofit2.Callback;

public class QueryResultImpl implements IQueryResultModel {

    @Override
    public void getGroups(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getGroups().enqueue(responseCallback);
    }

}
