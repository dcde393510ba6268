/*
 * Drives the registration and profile screens by sending server requests through the model and
 * reporting each outcome to the view. Every public method follows the same path: call the model
 * with a Retrofit callback, treat only HTTP 200 with a non-null body whose status is 0 as success,
 * convert the untyped data with Gson into an entity or list, and pass it to a view success method.
 * Failures split three ways: a body-level failure gets text from
 * CommonUtils.getDebugOrSystemError, any other HTTP code gets the system_error string, and
 * transport errors reaching onFailure get internet_error. A successful register or profile update
 * also stores the returned user on the Application object before the view is told.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.CountryEntity;
import com.quadatec.smartme.entity.GenderEntity;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.model.IRegisterModel;
import com.quadatec.smartme.view.interfaceview.IRegisterView;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state, since each call builds its own callback, so calls do not share data.
 * Results from overlapping calls reach the view in whatever order the server answers.
 */
public class RegisterPresenter extends BasePresenter<IRegisterModel, IRegisterView> {
    private static final String TAG = "RegisterPresenter";


    /**
     * Nothing is released here, and requests in flight are not cancelled. Their callbacks skip the
     * view whenever getView() returns null.
     */
    @Override
    protected void onViewDestroy() {

    }

    /**
     * 从接口获取国家列表
     *
     * @param context
     */
    public void getCountry(final Context context) {
        // The context is final so the anonymous callback can use it later for string resources and
        // error text.
        model.getCountries(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only exactly 200 reaches the body parsing. A 201 or 204 falls into the
                // system-error branch below.
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    // Status 0 in the body marks an accepted request. Any other status, or a
                    // missing body, goes to the failure branch with text derived from the
                    // response.
                    if (baseResponse != null && baseResponse.getStatus() == 0) {//成功返回
                        Gson gson = new Gson();
                        // getData() is untyped, so it is written back to JSON and parsed again.
                        // The TypeToken carries the List<CountryEntity> element type that erasure
                        // would otherwise lose, so each element is built as a CountryEntity.
                        List<CountryEntity> data = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<CountryEntity>>() {
                                }.getType());
                        Log.d(TAG, "get country success: " + baseResponse.toString());
                        // The reply can arrive after the screen is gone, so every callback checks
                        // the view before using it.
                        if (getView() != null) {
                            getView().getCountrySuccess(data);
                        }
                    } else {
                        // Reached both for a non-zero status and for an empty body, in which case
                        // the log shows null.
                        Log.d(TAG, "get country failed: " + baseResponse);
                        if (getView() != null) {
                            // The same error text is built twice, once for the failure callback
                            // and once for the toast, so both show an identical message.
                            getView().getCountryFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                            getView().showToast(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    // Non-200 responses are not parsed. Only the code and HTTP message are logged,
                    // and the view gets the generic system_error text.
                    Log.d(TAG, "Get country failed: " + response.code() + " message: " + response.message());
                    if (getView() != null) {
                        getView().getCountryFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Retrofit calls onFailure for transport problems such as no network or a timeout,
                // which the view receives as internet_error.
                if (getView() != null) {
                    getView().getCountryFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * 发起注册请求
     *
     * @param context
     * @param requestBody
     */
    public void register(final Context context, RequestBody requestBody) {
        // The request body is built by the caller and passed to the model unchanged. This
        // presenter never inspects it.
        model.registerUser(context, requestBody, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    Log.d(TAG, "register success: " + baseResponse);
                    if (baseResponse != null && baseResponse.getStatus() == 0) {//成功返回
                        Gson gson = new Gson();
                        // The data becomes a single UserEntity through the same JSON round trip
                        // used for lists. It is stored on the Application so the newly registered
                        // user is available app-wide before registerSuccess runs.
                        UserEntity userEntity = gson.fromJson(gson.toJson(baseResponse.getData()), UserEntity.class);
                        ((Application) context.getApplicationContext()).setUser(userEntity);
                        if (getView() != null) {
                            getView().registerSuccess();
                        }
                    } else {
                        Log.d(TAG, "register failed: " + baseResponse);
                        if (getView() != null) {
                            // When the server returns data with a failure status, the list
                            // brackets are stripped so, for example, "[Email exists]" becomes
                            // "Email exists"; otherwise the debug text, or for no body the system
                            // error, is shown.
                            if(baseResponse != null && baseResponse.getData() != null){
                                getView().registerFailed(baseResponse.getData().toString().replace("[","").replace("]",""));
                            }else {
                                // Reached when there is no body, or when a failure status comes
                                // with null data.
                                getView().registerFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                            }
                            // Logs the raw data, or null when no body came back, after the view
                            // has already received its message.
                            Log.e("register", "registerFailed : "+(baseResponse != null ? baseResponse.getData() : null));
                        }
                    }
                } else {
                    if (getView() != null) {
                        // Any HTTP code other than 200 gives the generic system_error text, and
                        // the code is logged for diagnosis.
                        getView().registerFailed(context.getString(R.string.system_error));
                        Log.e("register", "registerFailed : "+response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    // A transport failure shows internet_error, and the throwable's text is logged
                    // even if the view is gone.
                    getView().registerFailed(context.getString(R.string.internet_error));
                }
                Log.e("register", "onFailure : "+t.toString());
            }
        });
    }
    /**
     *
     * Update user profile image
     * @param context
     * @param requestBody
     */
    public void updateUserProfile(final Context context, RequestBody requestBody){
        // A successful upload replies with the full updated user, which replaces every locally
        // held copy of the profile.
        model.uploadUserImage(context, requestBody, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (response.code() == 200) {
                    // 获取后台返回的数据
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null && baseResponse.getStatus() == 0){
                        Gson gson = new Gson();
                        UserEntity userEntity = gson.fromJson(gson.toJson(baseResponse.getData()), UserEntity.class);
                        // 获取后台返回的用户信息，刷新本地缓存的用户个人信息
                        SharedPreferencesUtil.getInstance().setUserInfo(userEntity, userEntity.getUser_id());
                        // After the profile is cached under its user id, that id is recorded as
                        // the logged-in user and the Application's user is replaced. All three
                        // writes finish before the view hears of success.
                        SharedPreferencesUtil.getInstance().setLoginUserId(userEntity.getUser_id());
                        ((Application) context.getApplicationContext()).setUser(userEntity);
                        if (getView() != null) {
                            getView().updateUserProfileSuccess();
                        }
                    }else{
                        if (getView() != null) {
                            // On failure only the view is told, and the cached profile and
                            // Application user stay as they were.
                            getView().updateUserProfileFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                        Log.e("register", "uploadUserImage : "+baseResponse);
                    }
                }else{
                    if (getView() != null) {
                        getView().updateUserProfileFailed(context.getString(R.string.system_error));
                    }
                    Log.e("register", "uploadUserImage : "+response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().updateUserProfileFailed(context.getString(R.string.internet_error));
                }
                Log.e("register", "uploadUserImage onFailure: "+t.toString());
            }
        });
    }

    /**
     * Get gender from server
     * @param context
     */
    public void getGender(final Context context) {
        // Follows the same flow as the country lookup, but parses the data as a list of
        // GenderEntity. A body-level failure is not shown as a toast here.
        model.getGender(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {//成功返回
                        Log.d(TAG, "getGender success: " + baseResponse.toString());
                        Gson gson = new Gson();
                        List<GenderEntity> data = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<GenderEntity>>() {
                                }.getType());
                        if (getView() != null) {
                            // The parsed gender list goes to the view as is, with no filtering or
                            // sorting.
                            getView().getGenderSuccess(data);
                        }
                    } else {
                        if (getView() != null) {
                            getView().getGenderFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    Log.d(TAG, "Get country failed: " + response.code() + " message: " + response.message());
                    if (getView() != null) {
                        getView().getGenderFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().getGenderFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * 从接口获取用户信息
     *
     * @param context
     */
    public void getUserInfo(final Context context){
        // Fetches the current user's profile. Unlike register and updateUserProfile, the result
        // goes only to the view and nothing is cached.
        model.getUserInfo(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Gson gson = new Gson();
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {//成功返回
                        Log.e("getUserInfo", "getData : "+baseResponse.getData());
                        // The untyped data is converted to a UserEntity through the JSON round
                        // trip before being handed to the view.
                        UserEntity data = gson.fromJson(gson.toJson(baseResponse.getData()), UserEntity.class);

                        if (getView() != null) {
                            getView().getUserInfoSuccess(data);
                        }
                    } else {
                        if (getView() != null) {
                            getView().getUserInfoFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                            // A body-level failure is reported twice, to the failure callback and
                            // as a toast, while HTTP and transport errors reach only the callback.
                            getView().showToast(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getUserInfoFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().getUserInfoFailed(context.getString(R.string.internet_error));
                }
            }

        });
    }


}
