/*
 * Model for editing recipes. It can load one recipe's detail and the groups, measuring units and
 * tags lists, and it can send either a change to an existing recipe or a whole new recipe. Every
 * method gets the Retrofit API from RetrofitHelper at the shared base URL, enqueues one call and
 * returns at once. Results reach only the supplied callback, and the class holds no fields, so its
 * methods can be called in any order.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IEditRecipeModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;

public class EditRecipeImpl implements IEditRecipeModel {


    /**
     * recipeId chooses the recipe to change; CreateRecipeImpl.addRecipeImageRecipe uses the same
     * modifyRecipeDetail call.
     */
    @Override
    public void editRecipe(Context context, String recipeId, RequestBody body, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .modifyRecipeDetail(recipeId, body).enqueue(responseCallback);
    }

    @Override
    public void getRecipeDetail(Context context, String recipeId, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getRecipeDetailById(recipeId).enqueue(responseCallback);
    }

    @Override
    public void createRecipe(Context context, RequestBody requestBody, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .createRecipe(requestBody).enqueue(responseCallback);
    }

    @Override
    public void getGroups(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getGroups().enqueue(responseCallback);
    }

    @Override
    public void getMeasuringUnit(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getMeasuringUnit().enqueue(responseCallback);
    }

    @Override
    public void getTags(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getTags().enqueue(responseCallback);
    }

    /**
     * Unlike the other methods, this callback receives the raw ResponseBody, so the file's bytes
     * are not parsed into a BaseResponse; fileUrl is passed to downloadFile unchanged.
     */
    @Override
    public void downloadRecipeImage(Context context, String fileUrl, Callback<ResponseBody> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .downloadFile(fileUrl).enqueue(responseCallback);
    }

}
