/*
 * Builds one shared Retrofit instance on an OkHttp client that stores and replays cookies, and
 * hands out service implementations from it. The first getInstance call fixes the context and base
 * URL; later calls return the same helper and ignore their arguments.
 */
package com.quadatec.smartme.retrofit;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static RetrofitHelper instance;

    private Context mContext;
    private String mUrl;
    /**
     * Gson converter with default settings, used for BaseResponse bodies.
     */
    private GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder()
            .create());
    private Retrofit mRetrofit = null;

    private RetrofitHelper(Context context, String url) {
        mContext = context;
        mUrl = url;
        initRetrofit();
    }

    public static RetrofitHelper getInstance(Context context, String url) {
        if (null == instance) {
            instance = new RetrofitHelper(context, url);
        }
        return instance;
    }

    private void initRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so ResponseInterceptor wraps
        // AddHeaderInterceptor. Headers are added on the way out, and the cookie is saved from the
        // response on the way back.
        builder.addInterceptor(new ResponseInterceptor(mContext));//设置拦截器
        builder.addInterceptor(new AddHeaderInterceptor());
        OkHttpClient mOkHttpClient = builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(mUrl)
                .client(mOkHttpClient) // 添加OkhttpClient
                .addConverterFactory(factory)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return new Converter<ResponseBody, Object>() {
                            @Override
                            public Object convert(ResponseBody value) throws IOException {
                                return value.string();
                            }
                        };
                    }
                })
                .build();
    }

    /**
     * Each call creates a new proxy for the interface, backed by the shared client and converters.
     */
    public <T> T getRetrofitAPI(Class<T> mClass) {
        return mRetrofit.create(mClass);
    }

}
