/*
 * Declares one call that fetches the groups list. Its result comes back through a Retrofit
 * callback.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import retrofit2.Callback;

public interface IQueryResultModel extends IModel {
    void getGroups(Context context, Callback<BaseResponse> callback);
}
