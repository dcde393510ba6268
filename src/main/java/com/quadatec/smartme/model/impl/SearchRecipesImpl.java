/*
 * Loads the groups, tags, languages and countries lists and runs filtered recipe queries. Each of
 * these is one Retrofit call enqueued on the API from RetrofitHelper at the shared base URL. Every
 * network method returns at once and reports only through its callback. The class has no fields,
 * so the calls are independent and may run in any order.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.ISearchRecipesModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import java.util.Map;

import retrofit2.Callback;

public class SearchRecipesImpl implements ISearchRecipesModel {
    @Override
    public void getGroups(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getGroups().enqueue(responseCallback);
    }

    @Override
    public void getTags(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getTags().enqueue(responseCallback);
    }

    @Override
    public void getLanguage(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getLanguages().enqueue(responseCallback);
    }

    @Override
    public void getCountries(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getCountries().enqueue(responseCallback);
    }

    /**
     * Required by ISearchRecipesModel but has an empty body, so calling it has no effect here; the
     * same holds for showToast, which does nothing with its message.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void doQueryRecipe(Context context, Map<String, String> map, Callback<BaseResponse> responseCallback) {
        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getRecipe(map).enqueue(responseCallback);
    }

    @Override
    public void showToast(String message) {

    }
}
