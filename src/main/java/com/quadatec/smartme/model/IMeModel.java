/*
 * Declares only a logout call. Its result comes back through a Retrofit callback taking a
 * BaseResponse.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import retrofit2.Callback;

public interface IMeModel extends IModel {
    void doLogout(Context context, Callback<BaseResponse> callback);
}
