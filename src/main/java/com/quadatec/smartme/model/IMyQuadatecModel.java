/*
 * Declares how the user's serial number is sent and read back. Both calls pass their result to a
 * Retrofit callback.
 */
package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import retrofit2.Callback;

/**
 * Model class 桥接
 */

public interface IMyQuadatecModel extends IModel {
    /**
     * The serial number is passed as plain text, with no format enforced here.
     */
    void postUserSn(Context context, String userSn, Callback<BaseResponse> callback);

    void getUserSN(Context context, Callback<BaseResponse> callback);

}
