/*
 * Loads the filter options for a recipe search (groups, countries, tags and languages) and runs
 * the search query for a match count, each through the model with a Retrofit callback. Every
 * handler treats only HTTP 200 with a body whose status is 0 as success, converts the untyped data
 * with Gson, and calls the matching view success method. Body-level failures get text from
 * CommonUtils.getDebugOrSystemError, other HTTP codes get system_error, and transport errors get
 * internet_error. The methods share no state, so they can be called in any order and their results
 * arrive independently. doQueryRecipe reports only the number of matches, not the recipes.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.CountryEntity;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.entity.LanguageEntity;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.model.ISearchRecipesModel;
import com.quadatec.smartme.view.interfaceview.ISearchRecipesView;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchRecipesPresenter extends BasePresenter<ISearchRecipesModel, ISearchRecipesView> {
    private static final String TAG = "SearchRecipesPresenter";
    /**
     * Nothing is released here, and requests are not cancelled. Each callback checks getView() for
     * null before use.
     */
    @Override
    protected void onViewDestroy() {}

    /**
     * 从接口获取菜谱类型
     *
     * @param context
     */
    public void getGroups(final Context context) {
        model.getGroups(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only exactly 200 goes on to the body. Any other code, including another 2xx,
                // reports system_error.
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // The untyped data is re-encoded to JSON and parsed with a TypeToken, so
                        // each element is built as a GroupEntity.
                        List<GroupEntity> data = gson.fromJson(gson.toJson(baseResponse.getData()),
                                        new TypeToken<List<GroupEntity>>(){}.getType());
                        if (getView() != null) {
                            getView().getGroupsSuccess(data);
                        }
                    } else {
                        if (getView() != null) {
                            getView().getGroupsFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getGroupsFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().getGroupsFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * 从接口获取国家列表
     *
     * @param context
     */
    public void getCountry(final Context context) {
        // Uses the same request and handling as RegisterPresenter.getCountry, except that a
        // body-level failure is not also shown as a toast.
        model.getCountries(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        List<CountryEntity> data = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<CountryEntity>>(){}.getType());
                        if (getView() != null) {
                            getView().getCountrySuccess(data);
                        }
                    } else {
                        if (getView() != null) {
                            getView().getCountryFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getCountryFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().getCountryFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * 从接口获取菜谱标签
     *
     * @param context
     */
    public void getTag(final Context context){
        model.getTags(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        List<TagEntity> data = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<TagEntity>>(){}.getType());
                        // Every parsed tag is logged before filtering, including those dropped on
                        // the next line.
                        for (TagEntity tagEntity : data) {
                            Log.d(TAG, "TagEntity: " + tagEntity.toString());
                        }
                        // Tags with a null label are removed before they reach the view. For
                        // example, five parsed tags with one null label yield four.
                        List<TagEntity> newData = data.stream().filter(c -> c.getLabel()!=null).collect(Collectors.toList());
                        if (getView() != null) {
                            getView().getTagsSuccess(newData);
                        }
                    } else {
                        if (getView() != null) {
                            getView().getTagsFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getTagsFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().getTagsFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * 从接口获取菜谱语言
     *
     * @param context
     */
    public void getLanguage(final Context context) {
        model.getLanguage(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // Logs the full body under the doQueryRecipe tag. response.body() here is
                        // the same object as baseResponse.
                        Log.d("doQueryRecipe","return  result ："+response.body().toString());
                        List<LanguageEntity> data = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<LanguageEntity>>(){}.getType());
                        if (getView() != null) {
                            getView().getLanguagesSuccess(data);
                        }
                    } else {
                        if (getView() != null) {
                            getView().getLanguagesFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getLanguagesFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().getLanguagesFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * Sends the search filters as a map of string parameters and reports only the result count to
     * the view.
     */
    public void doQueryRecipe(final Context context, Map<String, String> map) {

        // The whole parameter map is logged before the request, so a null map fails here before
        // anything is sent.
        Log.d("doQueryRecipe","required parameter ："+map.toString());
        model.doQueryRecipe(context, map, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    Log.d("doQueryRecipe","return  result  ："+response.toString());
                    Log.d("doQueryRecipe","return  result ："+response.body());
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        int count;
                        // The data object is turned into a JsonObject so its count field can be
                        // read without a dedicated entity. For example, data {"count":12} gives
                        // 12.
                        JsonObject jsonObject = CommonUtils.beanToJsonObject(baseResponse.getData());
                        count = jsonObject.get("count").getAsInt();

                        Log.e("doQueryRecipe", "count : "+count);
                        if (getView() != null) {
                            // Only the count goes to the view. The rest of the data object is not
                            // used.
                            getView().queryRecipeSuccess(count);
                        }
                    } else {
                        if (getView() != null) {
                            // A body-level failure reports the text built by
                            // getDebugOrSystemError, which may also be null-body handling.
                            getView().queryRecipeFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().queryRecipeFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    // A transport failure reports internet_error, with no logging in this handler.
                    getView().queryRecipeFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }


}
