/*
 * Loads articles and FAQ entries through the model and reports each outcome to the warning view.
 * Both requests follow one path: HTTP 200 with a body whose status is 0 counts as success. On
 * success the data is converted to a map of entities, and the map's values become the list passed
 * to the view. A non-zero status, a non-200 code and a network failure each lead to a different
 * error message. Every view call is guarded by a null check because responses arrive
 * asynchronously, possibly after the view is detached.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.ArticleEntity;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.FaqEntity;
import com.quadatec.smartme.model.IWarningModel;
import com.quadatec.smartme.view.interfaceview.IWarningView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarningPresenter extends BasePresenter<IWarningModel, IWarningView> {
    private static final String TAG = "WarningPresenter";

    /**
     * Nothing to release: no listeners are registered here, and the callbacks check for a null
     * view.
     */
    @Override
    protected void onViewDestroy() {

    }

    public void getArticles(final Context context) {
        model.getArticles(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Retrofit calls onResponse for every HTTP code, so a 404 or 500 lands in the else
                // branch below with the generic system error.
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        Log.d(TAG, "getArticles success: " + baseResponse.toString());
                        Type listType = new TypeToken<Map<String, ArticleEntity>>() {
                        }.getType();
                        // The data arrives as a generic object, so it is written back to JSON and
                        // parsed again with the map type. For data such as {"1": {...}, "2":
                        // {...}}, the view receives the two ArticleEntity values and the keys are
                        // dropped.
                        Map<String, ArticleEntity> articleList = gson.fromJson(gson.toJson(baseResponse.getData()), listType);
                        if (getView() != null) {
                            getView().getArticlesSuccess(new ArrayList<ArticleEntity>(articleList.values()));
                        }
                    } else {
                        Log.d(TAG, "getArticles failed: " + baseResponse);
                        if (getView() != null) {
                            // Reached for a null body or a non-zero status, so baseResponse may be
                            // null when it is passed to the helper.
                            getView().getArticlesFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    Log.d(TAG, "getArticles failed: " + response.message());
                    if (getView() != null) {
                        getView().getArticlesFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Transport failures such as no connection or a timeout get the internet error
                // rather than the system error.
                if (getView() != null) {
                    getView().getArticlesFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }


    /**
     * Same flow as getArticles, with keywords and tag passed through to the model as query
     * filters; the data is parsed as a map of FaqEntity.
     */
    public void getFaqs(final Context context,String keywords,String tag){
        model.getFaqs(context, keywords,tag, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        Log.d(TAG, "getFaqs success: " + baseResponse.toString());
                        Type listType = new TypeToken<Map<String, FaqEntity>>() {
                        }.getType();
                        Map<String, FaqEntity> faqList = gson.fromJson(gson.toJson(baseResponse.getData()), listType);
                        if (getView() != null) {
                            getView().getFaqsSuccess(new ArrayList<FaqEntity>(faqList.values()));
                        }
                    } else {
                        if (getView() != null) {
                            getView().getFaqsFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getFaqsFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().getFaqsFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

}
