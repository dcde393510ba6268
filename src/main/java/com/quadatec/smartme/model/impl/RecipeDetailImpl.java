/*
 * Works with a single recipe and its related data. It can load a recipe by ID, delete it, rate it,
 * list tools, run recipe queries, read the user SN data, and fetch recipe and image files. Every
 * method except downloadImage enqueues one Retrofit call, returns at once and reports through the
 * callback. downloadImage instead runs synchronously and returns the response itself. The class
 * keeps no fields, so its methods can be called in any order.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IRecipeDetailModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecipeDetailImpl implements IRecipeDetailModel {

    @Override
    public void getRecipeDetail(Context context, String recipeId, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getRecipeDetailById(recipeId).enqueue(responseCallback);
    }

    @Override
    public void deleteRecipe(Context context, String recipeId, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .deleteRecipeById(recipeId).enqueue(responseCallback);
    }

    @Override
    public void getTools(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getTools().enqueue(responseCallback);
    }

    @Override
    public void doQueryRecipe(Context context, Map<String, String> map, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getRecipe(map).enqueue(responseCallback);
    }

    /**
     * The rating is sent as the int given, with no range check in this method.
     */
    @Override
    public void addRecipeRate(Context context, String recipeId, int rate, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .recipeRating(recipeId, rate).enqueue(responseCallback);
    }

    @Override
    public void downloadRecipe(Context context, String recipeId, String serialNo, Callback<ResponseBody> responseCallback) {

        // The callback gets the raw ResponseBody rather than a BaseResponse, so the recipe file
        // arrives unparsed; recipeId and serialNo both go straight to downloadRecipe.
        RetrofitAPI retrofitAPI = RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class);
        Map<String, String> map = new HashMap<>();
        map.put("quadatec_recipe_id", recipeId);
        map.put("serial", serialNo);
        retrofitAPI.downloadRecipe(recipeId,serialNo).enqueue(responseCallback);
    }

    @Override
    public void getUserSN(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getUserSN().enqueue(responseCallback);
    }

    @Override
    public Response<ResponseBody> downloadImage(Context context, String fileUrl) {

        Call<ResponseBody> call = RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).
                getRetrofitAPI(RetrofitAPI.class).downloadFile(fileUrl);

        // execute runs the request on the calling thread and blocks until it finishes; an HTTP
        // error status still comes back as a Response, which the caller must check.
        try {
            return call.execute();
        } catch (IOException e) {
            // Only an IOException, such as a network failure, is caught here: it is printed and
            // null is returned, so callers must handle a null result.
            e.printStackTrace();
        }
        return null;
    }


}
