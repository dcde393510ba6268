/*
 * Saves the Set-Cookie header of each response into shared preferences so AddHeaderInterceptor can
 * send it back on later requests. The response itself passes through unchanged.
 */
package com.quadatec.smartme.retrofit;

import android.content.Context;

import com.quadatec.smartme.common.SharedPreferencesUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ResponseInterceptor implements Interceptor {
    private final String TAG = "ResponseInterceptor ";
    private Context mContext;
    public ResponseInterceptor(Context mContext){
        this.mContext = mContext;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // header returns the last Set-Cookie value when several are present, so only that one is
        // stored and it replaces the saved cookie.
        if(response!=null&&null!=response.header("Set-Cookie")) {
            String cookies = response.header("Set-Cookie");
            SharedPreferencesUtil.getInstance().setCookies(cookies);
        }
        return response;
    }
}
