/*
 * Declares the lookups for the tool and tag lists used when creating a recipe. Results come back
 * through Retrofit callbacks.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import retrofit2.Callback;

public interface ICreateRecipeOtherModel extends IModel{

    void getTools(Context context, Callback<BaseResponse> callback);


    void getTags(Context context, Callback<BaseResponse> callback);

}
