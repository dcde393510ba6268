/*
 * Reads the user SN data and adds a serial number for the user. getUserSN enqueues the fetch, and
 * postUserSn enqueues addUserSerialNumber with the given serial number. Both return immediately
 * and report only through their callbacks, and no state links the two calls.
 */
package com.quadatec.smartme.model.impl;

import android.content.Context;

import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IMyQuadatecModel;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;

import retrofit2.Callback;

public class MyQuadatecModelImpl implements IMyQuadatecModel {

    @Override
    public void getUserSN(Context context, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .getUserSN().enqueue(responseCallback);
    }

    @Override
    public void postUserSn(Context context, String serialNumber, Callback<BaseResponse> responseCallback) {

        RetrofitHelper.getInstance(context, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .addUserSerialNumber(serialNumber).enqueue(responseCallback);
    }
}
