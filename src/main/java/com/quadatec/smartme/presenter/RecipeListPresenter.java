/*
 * Runs paged recipe searches through the model, keeps the recipes loaded so far and the latest
 * pager, and opens the detail screen for a listed recipe. The RecipeFilter overload sets the page
 * number, then either appends to the list or replaces it, and stores the pager for the next
 * load-more. The Map overload hands one page straight to the view and leaves that state as it is.
 * goToRecipeDetail indexes mRecipeList, so its positions match only lists produced by the filter
 * overload.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.PagerEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.entity.RecipeFilter;
import com.quadatec.smartme.model.IRecipeListModel;
import com.quadatec.smartme.view.activity.RecipeDetailActivity;
import com.quadatec.smartme.view.interfaceview.IRecipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecipeListPresenter extends BasePresenter<IRecipeListModel, IRecipeListView> {

    /**
     * Holds every page loaded since the last fresh query; it starts empty and is replaced by a
     * fresh query's results.
     */
    private List<RecipeEntity> mRecipeList = new ArrayList<>();
    /**
     * Pager from the last successful filter query; null before one succeeds, and the source of the
     * next load-more page number.
     */
    private PagerEntity mPagerEntity;

    public void doQueryRecipe(final Context context, RecipeFilter recipeFilter, final boolean fromRefreshOrLoadMore) {

        // For a load more, the next page is last page + 1, e.g. after page 3 it asks for page 4.
        // Before any known page it falls back to "2", assuming page 1 is loaded. A fresh query
        // resets to page 1; its answer replaces the list.
        if (fromRefreshOrLoadMore) {
            if(mPagerEntity != null && mPagerEntity.getPage() > 0){
                recipeFilter.setPage(String.valueOf(mPagerEntity.getPage() + 1));
            }else{
                recipeFilter.setPage("2");
            }
        } else {
            recipeFilter.setPage("1");
        }

        Map<String, String> queryMap;
        try {
            // On any exception while turning the filter's non-null fields into a map, the method
            // returns without calling the model, so the view gets no callback.
            queryMap = CommonUtils.objectToMapWithoutNull(recipeFilter);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        model.doQueryRecipe(context, queryMap, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // The keys "recipes", "count" and "pager" are each read with no check that
                        // they exist.
                        JsonObject data = CommonUtils.beanToJsonObject(baseResponse.getData());
                        List<RecipeEntity> newRecipes = gson.fromJson(gson.toJson(data.get("recipes").getAsJsonArray()), new TypeToken<List<RecipeEntity>>(){}.getType());
                        // count goes to the view as it stands, whatever the size of the list.
                        int recipeCount = data.get("count").getAsInt();
                        JsonObject page = data.get("pager").getAsJsonObject();
                        PagerEntity pager = gson.fromJson(gson.toJson(page), PagerEntity.class);

                        // Stored before the lists are merged, so the next load-more asks for this
                        // page + 1; after a reply for page 2, it asks for page 3.
                        mPagerEntity = pager;

                        if(fromRefreshOrLoadMore){
                            // Appends the new page, and the view then receives the whole
                            // accumulated list, not only the new page.
                            mRecipeList.addAll(newRecipes);
                        }else{
                            // A fresh query takes the new list as mRecipeList, replacing the one
                            // shown until now.
                            mRecipeList = newRecipes;
                        }
                        if (getView() != null) {
                            // Passes mRecipeList itself, so later appends change the same list
                            // object the view was given.
                            getView().queryRecipeSuccess(mRecipeList, recipeCount, pager);
                        }
                    } else {
                        if (getView() != null) {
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
                    getView().queryRecipeFailed(context.getString(R.string.internet_error));
                }
                Log.e("HomePresenter", "onFailure : " + t.toString());
            }
        });
    }

    /**
     * Sends the caller's params as they are and keeps no state: neither mRecipeList nor
     * mPagerEntity changes.
     */
    public void doQueryRecipe(final Context context, Map<String, String> params) {

        model.doQueryRecipe(context, params, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        JsonObject data = CommonUtils.beanToJsonObject(baseResponse.getData());
                        List<RecipeEntity> newRecipes = gson.fromJson(gson.toJson(data.get("recipes").getAsJsonArray()), new TypeToken<List<RecipeEntity>>(){}.getType());
                        int recipeCount = data.get("count").getAsInt();
                        JsonObject page = data.get("pager").getAsJsonObject();
                        PagerEntity pager = gson.fromJson(gson.toJson(page), PagerEntity.class);

                        if (getView() != null) {
                            // Only this response's recipes reach the view, together with its count
                            // and pager.
                            getView().queryRecipeSuccess(newRecipes, recipeCount, pager);
                        }
                    } else {
                        if (getView() != null) {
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
                    getView().queryRecipeFailed(context.getString(R.string.internet_error));
                }
                Log.e("HomePresenter", "onFailure : " + t.toString());
            }
        });
    }

    public void goToRecipeDetail(final Context context, final int position) {
        Intent intent = new Intent(context, RecipeDetailActivity.class);
        // position must be below mRecipeList's size, or List.get throws; the recipe's id and
        // country go in under these two extra keys.
        intent.putExtra("intent.extra.recipe.id", mRecipeList.get(position).getQuadatec_recipe_id());
        intent.putExtra("intent.extra.recipe.country", mRecipeList.get(position).getCountry());
        context.startActivity(intent);
    }

    @Override
    protected void onViewDestroy() {
    }
}
