/*
 * Model layer for building a new recipe that turns each request into an asynchronous Retrofit
 * call. Every method gets the API proxy from RetrofitHelper at the shared base URL, creates one
 * call and enqueues it, then returns at once. The outcome reaches the caller only through the
 * supplied callback, and no state is kept between calls.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.ICreateRecipeModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import okhttp3.RequestBody;

import retrofit2.Callback;

public class CreateRecipeImpl implements ICreateRecipeModel {


    @Override
    public void getMeasuringUnit(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getMeasuringUnit().enqueue(responseCallback);
    }

    @Override
    public void createRecipe(Context context, RequestBody requestBody, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .createRecipe(requestBody).enqueue(responseCallback);
    }

    @Override
    public void addRecipeImageRecipe(Context context, String recipeId, RequestBody requestBody,
                                     Callback<BaseResponse> responseCallback) {

        // Sends the image body through modifyRecipeDetail, the same call EditRecipeImpl.editRecipe
        // uses, with recipeId choosing the recipe to change.
        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .modifyRecipeDetail(recipeId, requestBody).enqueue(responseCallback);
    }


}
