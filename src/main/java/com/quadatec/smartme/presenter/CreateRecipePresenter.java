/*
 * Drives the recipe creation screen through three asynchronous requests: loading measuring units,
 * submitting a new recipe, and uploading an image for a given recipe ID. Each request is handed to
 * the model with a Retrofit callback, and that callback reports to the attached view. The
 * callbacks use one gate: HTTP 200 plus body status 0 means success, any other HTTP code becomes
 * the system error text, and a request that never completed becomes the internet error text.
 * Recipe creation also separates status 2, whose data carries error messages, from every other
 * non-zero status. No state is kept between calls, so the three methods can be called in any
 * order.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.MeasuringUnitEntity;
import com.quadatec.smartme.model.ICreateRecipeModel;
import com.quadatec.smartme.view.interfaceview.ICreateRecipeView;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateRecipePresenter extends BasePresenter<ICreateRecipeModel, ICreateRecipeView> {

    private static final String TAG = "CreateRecipePresenter";

    /**
     * GET UNIT REQUEST
     *
     * @param context
     */
    public void getUnit(final Context context) {
        // The call returns immediately; the units reach the view only through this callback.
        model.getMeasuringUnit(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Any HTTP code other than exactly 200, including other 2xx codes, is treated as a
                // system error without reading the body.
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // The untyped data is serialized back to JSON and parsed with a TypeToken,
                        // so Gson builds MeasuringUnitEntity objects instead of generic maps.
                        List<MeasuringUnitEntity> measuringUnitEntityList = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<MeasuringUnitEntity>>(){}.getType());
                        if(null != getView()) {
                            getView().getUnitSuccess(measuringUnitEntityList);
                        }
                    } else {
                        if(null != getView()) {
                            // This branch also covers a null body, which is passed on to the
                            // helper as it is.
                            getView().getUnitFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if(null != getView()) {
                        getView().getUnitFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(null != getView()) {
                    getView().getUnitFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }
    /**
     * CREATE RECIPE REQUEST
     *
     * @param context
     * @param bodyRequest
     */
    public void createRecipe(final Context context, RequestBody bodyRequest) {
        // bodyRequest is handed to the model unchanged; this presenter never builds or inspects
        // it.
        model.createRecipe(context, bodyRequest, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    // The body is logged before its status is checked, so rejected submissions
                    // show up in the log as well.
                    Log.e("createRecipe", "baseResponse : " + baseResponse);
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        if(null != getView()) {
                            // On success the data field is converted into a recipe detail entity
                            // by the shared helper and given to the view.
                            getView().createRecipeSuccess(CommonUtils.getRecipeDetailEntityFromData(baseResponse.getData()));
                        }
                    } else if(baseResponse != null && baseResponse.getStatus() == 2) {
                        // For status 2 the messages are pulled out of the data field. When the
                        // helper returns null, whatever getDebug() holds is used instead and
                        // passed on without further checks.
                        String errorList = CommonUtils.getErrorMsgFromData(baseResponse.getData());
                        if(null == errorList) {
                            errorList = baseResponse.getDebug();
                        }
                        if(null != getView()) {
                            getView().createRecipeFailed(errorList);
                        }
                    } else {
                        if(null != getView()) {
                            // A null body or any status other than 0 or 2 gets the fixed
                            // create_recipe_failed text, not the server's debug text. For example,
                            // status 1 ends up here.
                            getView().createRecipeFailed(context.getString(R.string.create_recipe_failed));
                        }
                    }
                } else {
                    if(null != getView()) {
                        getView().createRecipeFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(null != getView()) {
                    getView().createRecipeFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }
    /**
     * ADD RECIPE IMAGE REQUEST
     *
     * @param context
     * @param recipeId
     * @param bodyRequest
     */
    public void addRecipeImage(final Context context, String recipeId, RequestBody bodyRequest) {
        // The recipe ID goes to the model along with the image body, so the upload targets one
        // existing recipe rather than creating a new one.
        model.addRecipeImageRecipe(context, recipeId, bodyRequest, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    // Logged at debug level before the status check; the failure branch logs the
                    // body again.
                    Log.d(TAG, "addRecipeImage success: " + baseResponse);
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        if(null != getView()) {
                            // Success carries no data; the view only learns that the upload was
                            // accepted.
                            getView().addImageSuccess();
                        }
                    } else {
                        Log.d(TAG, "addRecipeImage failed: " + baseResponse);
                        if(null != getView()) {
                            // A null body reaches this branch too, and it is handed to the helper
                            // as is.
                            getView().addImageFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if(null != getView()) {
                        getView().addImageFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(null != getView()) {
                    // Only the internet error text reaches the view; the Throwable itself is
                    // dropped.
                    getView().addImageFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * Nothing is released on destroy; late callbacks are absorbed by the getView() null checks.
     */
    @Override
    protected void onViewDestroy() {

    }
}
