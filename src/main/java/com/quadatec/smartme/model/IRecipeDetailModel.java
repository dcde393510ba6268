/*
 * Declares the recipe detail calls: loading, rating, downloading, deleting, querying, image fetch,
 * tools and the user's serial number. Every method except downloadImage passes its result to a
 * Retrofit callback.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

public interface IRecipeDetailModel extends IModel {
    void getRecipeDetail(Context context, String recipeId, Callback<BaseResponse> callback);

    void addRecipeRate(Context context, String id, int rate, Callback<BaseResponse> callback);

    /**
     * Takes the recipe id together with a serial number. The data comes back as a raw
     * ResponseBody, not a BaseResponse.
     */
    void downloadRecipe(Context context, String id, String serialNo, Callback<ResponseBody> callback);

    void deleteRecipe(Context context, String id, Callback<BaseResponse> callback);

    void doQueryRecipe(Context context, Map<String, String> map, Callback<BaseResponse> callback);

    /**
     * The Response is the return value rather than being passed to a callback, so the caller waits
     * for it on the thread that makes the call.
     */
    Response<ResponseBody> downloadImage(Context context, String imagePath);

    void getTools(Context context, Callback<BaseResponse> callback);

    void getUserSN(Context context,Callback<BaseResponse> callback);
}
