/*
 * Runs a recipe query by enqueueing getRecipe with the caller's filter map as given. The method
 * returns at once, and the matching recipes, or a failure, reach only the callback.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IRecipeListModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import java.util.Map;

import retrofit2.Callback;

public class RecipeListImpl implements IRecipeListModel {

    @Override
    public void doQueryRecipe(Context context, Map<String, String> map, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getRecipe(map).enqueue(responseCallback);
    }

}
