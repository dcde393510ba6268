/*
 * Runs the login request and, on success, loads the signed-in user's stored data into the
 * SharedPreferencesUtil singleton and the Application object. Success needs HTTP 200, a non-null
 * body and status 0. The view is told loginSuccess before the user is parsed and that state is
 * stored. A failed body maps to the wrong-username-or-password message. A non-200 code maps to the
 * system-error message, and a transport failure maps to loginFailedNetworkError.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.util.Log;

import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.ble.entity.SC400Ble;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.model.ILoginModel;
import com.quadatec.smartme.view.interfaceview.ILoginView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter extends BasePresenter<ILoginModel, ILoginView> {

    private static final String TAG = "LoginPresenter";

    public void doLogin(Context context, final String username, final String password, final boolean isRemember) {
        model.doLogin(context, username, password, isRemember, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Gson gson = new Gson();
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    Log.d(TAG, "Login base response: " + baseResponse);
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        //登录成功
                        getView().loginSuccess();
                        // The data payload is serialized again and parsed into a UserEntity, and
                        // its user id keys the per-user preference reads that follow.
                        UserEntity user = gson.fromJson(gson.toJson(baseResponse.getData()), UserEntity.class);
                        // The credentials and the remember flag are stored as the caller passed
                        // them. The user id is written both through setLoginUserId and under the
                        // intent.extra.userid key.
                        SharedPreferencesUtil.getInstance().setLoginUserName(username);
                        SharedPreferencesUtil.getInstance().setLoginUserPassword(password);
                        SharedPreferencesUtil.getInstance().setIsRememberPwd(isRemember);
                        SharedPreferencesUtil.getInstance().setLoginUserId(user.getUser_id());
                        SharedPreferencesUtil.getInstance().putString("intent.extra.userid", user.getUser_id());
                        SharedPreferencesUtil.getInstance().setUserInfo(user, user.getUser_id());
                        ((Application)context.getApplicationContext()).setUser(user);
                        //设置蓝牙及其连接设备
                        List<SC400Ble> userBleDevices = SharedPreferencesUtil.getInstance().getBleDevices(user.getUser_id());
                        // The saved device list and the last connected device are copied into the
                        // Application only when they are present, so a user with none leaves the
                        // Application's current values untouched.
                        if (userBleDevices != null) {
                            ((Application)context.getApplicationContext()).setUserBleDevices(userBleDevices);
                        }
                        //设置最后连接的设备
                        BleDevice lastConnectDevice = SharedPreferencesUtil.getInstance().getBleDevice(user.getUser_id());
                        if (lastConnectDevice != null) {
                            ((Application)context.getApplicationContext()).setLastConnectDevice(lastConnectDevice);
                        }
                        // The portrait is keyed by username, not by user id as the surrounding
                        // per-user settings are.
                        SharedPreferencesUtil.getInstance().setLoginUserPortrait(username, user.getImage());
                        ((Application)context.getApplicationContext()).setNtcSettingTemp(SharedPreferencesUtil.getInstance().getUserNtcTempSetting(user.getUser_id()));
                        ((Application)context.getApplicationContext()).setNtcTriggerAction(SharedPreferencesUtil.getInstance().getUserNtcTriggerAction(user.getUser_id()));
                        ((Application)context.getApplicationContext()).setWarningAgree(SharedPreferencesUtil.getInstance().getUserWarningAgree(user.getUser_id()));
                        ((Application)context.getApplicationContext()).setUserSerialNumbers(null);
                    } else {
                        //登录失败，用户名或密码错误
                        getView().loginFailed(context.getString(R.string.user_or_pwd_error));
                    }
                } else {
                    // For a non-200 code, the code and the response message are logged before the
                    // generic system-error text is shown.
                    Log.d(TAG, "Login failed: " + response.code() + " message: " + response.message());
                    getView().loginFailed(context.getString(R.string.system_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.d(TAG, "Login onFailure: " + t.toString() + " message: " + t.getMessage());
                getView().loginFailedNetworkError();
            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }

}
