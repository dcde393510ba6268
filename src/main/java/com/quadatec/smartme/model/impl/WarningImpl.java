/*
 * Fetches articles and FAQs as asynchronous Retrofit calls. getArticles takes no input, while
 * getFaqs also sends a keywords string and a tag. Each method gets the API from RetrofitHelper at
 * the shared base URL, enqueues the call and returns at once, leaving the results to the callback.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IWarningModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import retrofit2.Callback;

public class WarningImpl implements IWarningModel {

    @Override
    public void getArticles(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class).getArticles().enqueue(responseCallback);
    }

    @Override
    public void getFaqs(Context context, String keywords, String tag, Callback<BaseResponse> responseCallback) {
        // The keywords and tag values are sent to getFaqs as given.
        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getFaqs(keywords, tag ).enqueue(responseCallback);
    }

}
