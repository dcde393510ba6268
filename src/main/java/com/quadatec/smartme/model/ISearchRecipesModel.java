/*
 * Declares the search screen lookups: the recipe query plus the tag, country, group and language
 * lists. Each result comes back through a Retrofit callback.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.BaseResponse;

import java.util.Map;

import retrofit2.Callback;

/**
 * This extends both IView and IModel, so any class that implements it must meet both contracts.
 */
public interface ISearchRecipesModel extends IView,IModel {

    /**
     * The query values are passed as a string-keyed map with no fixed set of keys.
     */
    void doQueryRecipe(Context context,Map<String, String> map, Callback<BaseResponse> callback);

    void getTags(Context context, Callback<BaseResponse> callback);

    void getCountries(Context context, Callback<BaseResponse> callback);

    void getGroups(Context context, Callback<BaseResponse> callback);

    void getLanguage(Context context, Callback<BaseResponse> callback);
}
