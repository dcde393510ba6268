/*
 * Declares one recipe query. Its search values are passed as a string map, and the result comes
 * back through a Retrofit callback.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import java.util.Map;

import retrofit2.Callback;

public interface IRecipeListModel extends IModel {
    void doQueryRecipe(Context context, Map<String, String> map, Callback<BaseResponse> callback);
}
