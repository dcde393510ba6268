/*
 * Declares a single password-reset call. Its request values are sent as a string map, and the
 * result comes back through a Retrofit callback.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import java.util.Map;

import retrofit2.Callback;

public interface IForgetPasswordModel extends IModel {
    void doForgetPassword(Context context, Map<String, String> map, Callback<BaseResponse> callback);
}
