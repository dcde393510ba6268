/*
 * Declares the home screen calls: a recipe query built from a string map, the user's serial number
 * and the author list. Each result comes back through a Retrofit callback.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import java.util.Map;

import retrofit2.Callback;

public interface IHomeModel extends IModel {

    void doQueryRecipe(Context context, Map<String, String> map, Callback<BaseResponse> callback);


    void getUserSN(Context context, Callback<BaseResponse> callback);

    void getAuthor(Context context, Callback<BaseResponse> callback);

}
