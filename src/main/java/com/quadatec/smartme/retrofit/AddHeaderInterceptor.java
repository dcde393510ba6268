/*
 * Adds the stored session cookie to each outgoing request before passing it down the chain. It
 * also adds an Authorization header when RetrofitAPI.test_auth is non-empty.
 */
package com.quadatec.smartme.retrofit;

import android.text.TextUtils;

import com.quadatec.smartme.common.SharedPreferencesUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Requests are immutable, so the headers go on a copy built from the original.
        Request.Builder builder = chain.request().newBuilder();

        // 获取cookie
        String cookies = SharedPreferencesUtil.getInstance().getCookies();
        if (!cookies.isEmpty() && cookies != null && !"".equals(cookies)) {
            builder.addHeader("Cookie", cookies);
        }

        if (!TextUtils.isEmpty(RetrofitAPI.test_auth)) {
            builder.addHeader("Authorization", RetrofitAPI.test_auth);
        }
        return chain.proceed(builder.build());
    }
}
