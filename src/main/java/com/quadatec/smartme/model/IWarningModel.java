package com.quadatec.smartme.model;

import android.content.Context;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.smartme.entity.BaseResponse;

import retrofit2.Callback;

public interface IWarningModel extends IModel {

    /**
     * The keywords and tag values are passed as plain strings with no format enforced.
     */
    void getFaqs(Context context,String keywords,String tag,Callback<BaseResponse> callback);

    void getArticles(Context context,Callback<BaseResponse> callback);
}
