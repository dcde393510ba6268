/*
 * Sends a password-reset request through the model and turns the asynchronous Retrofit result into
 * one of two view callbacks. The request succeeds only when the HTTP code is 200, the body is
 * present and its status is 0. In that case the view receives the body's debug text. Every other
 * outcome goes to forgetPasswordFailed, with a message chosen by where the request failed. Each
 * callback checks getView() first, because the reply can arrive after the view is gone.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.util.Log;

import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IForgetPasswordModel;
import com.quadatec.smartme.view.interfaceview.IForgetPasswordView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordPresenter extends BasePresenter<IForgetPasswordModel, IForgetPasswordView> {

    private static final String TAG = "ForgetPasswordPresenter";

    public void doForgetPassword(Context context, Map<String,String> map) {
        model.doForgetPassword(context, map, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    // A 200 reply with a null body or a nonzero status takes the else branch, and
                    // the body goes to CommonUtils.getDebugOrSystemError as it is, so it may be
                    // null there.
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Log.d(TAG, "forgetPasswordSuccess: " + baseResponse.toString());
                        if (getView() != null) {
                            getView().forgetPasswordSuccess(baseResponse.getDebug());
                        }
                    } else {
                        Log.d(TAG, "forgetPasswordFailed: " + baseResponse);
                        if (getView() != null) {
                            getView().forgetPasswordFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    // A non-200 code gives the system-error string, while the transport failure
                    // below gives the internet-error string.
                    if (getView() != null) {
                        getView().forgetPasswordFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().forgetPasswordFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }

}
