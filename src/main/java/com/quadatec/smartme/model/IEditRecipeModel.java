/*
 * Declares the calls for editing a recipe: loading its detail, units, tags and groups, and
 * creating or updating it. Every method passes its result to a Retrofit callback.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;

public interface IEditRecipeModel extends IModel {
    void getMeasuringUnit(Context context, Callback<BaseResponse> callback);

    void getTags(Context context, Callback<BaseResponse> callback);

    void createRecipe(Context context, RequestBody requestBody, Callback<BaseResponse> callback);

    void getGroups(Context context, Callback<BaseResponse> callback);

    /**
     * Unlike createRecipe, this takes a recipe id to choose which existing recipe is updated.
     */
    void editRecipe(Context context, String recipeId, RequestBody requestBody, Callback<BaseResponse> callback);
    void getRecipeDetail(Context context, String id, Callback<BaseResponse> callback);

    /**
     * This callback receives the raw ResponseBody rather than a BaseResponse, so the image bytes
     * are read directly.
     */
    void downloadRecipeImage(Context context, String url, Callback<ResponseBody> callback);
}
