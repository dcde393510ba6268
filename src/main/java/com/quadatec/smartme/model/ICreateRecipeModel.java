/*
 * Declares the recipe-creation calls: fetching measuring units, creating a recipe and attaching an
 * image to a recipe. Each method returns void and passes its result to a Retrofit callback.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Callback;

public interface ICreateRecipeModel extends IModel{

    void getMeasuringUnit(Context context, Callback<BaseResponse> callback);

    void createRecipe(Context context, RequestBody requestBody, Callback<BaseResponse> callback);


    /**
     * Takes the id of an existing recipe together with the image body, so the recipe has to exist
     * first.
     */
    void addRecipeImageRecipe(Context context, String id,RequestBody requestBody, Callback<BaseResponse> callback);



}
