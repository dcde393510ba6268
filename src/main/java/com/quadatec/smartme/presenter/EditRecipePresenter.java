/*
 * Backs the recipe editing screen. It loads a recipe's details, groups, measuring units and tags,
 * submits an edit or a conversion, and downloads a recipe image to local storage. Each public
 * method starts one asynchronous model request, and its Retrofit callback reports the outcome to
 * the attached view, after checking that the view is still present. Data requests treat HTTP 200
 * with body status 0 as success and turn the untyped data field into entities through Gson. Edit
 * and convert also handle status 2 as a list of error messages. The last recipe detail that was
 * loaded is cached in a field, and the image download writes the response bytes to a file and
 * passes the file's path to the view.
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
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.entity.MeasuringUnitEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.model.IEditRecipeModel;
import com.quadatec.smartme.view.interfaceview.IEditRecipeView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditRecipePresenter extends BasePresenter<IEditRecipeModel, IEditRecipeView> {
    private static final String TAG = "EditRecipePresenter";

    /**
     * Set only when getRecipeDetail succeeds, and overwritten by each later success. It stays null
     * until the first successful detail request.
     */
    private RecipeDetailEntity recipeDetailEntity;

    /**
     * MODIFY RECIPE REQUEST
     *
     * @param context
     * @param recipeId recipe ID
     * @param bodyRequest
     */
    public void modifyRecipe(final Context context, String recipeId, RequestBody bodyRequest) {
        // The edit is sent with the recipe ID, so the model's editRecipe updates an existing
        // recipe rather than creating one.
        model.editRecipe(context, recipeId, bodyRequest, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    // The body is logged before the status check, so both accepted and rejected
                    // edits appear in the log.
                    Log.e("modifyRecipe", "baseResponse : " + baseResponse);
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        if(null != getView()) {
                            // On status 0 the data field is turned into a recipe detail entity by
                            // the shared helper. That entity goes only to the view; the cached
                            // recipeDetailEntity field is not updated here.
                            getView().editRecipeSuccess(
                                    CommonUtils.getRecipeDetailEntityFromData(
                                            baseResponse.getData()));
                        }
                    } else if(baseResponse != null && baseResponse.getStatus() == 2) {
                        // Status 2 carries error messages in the data field. When the helper
                        // returns null, the debug text is used instead and passed on without a
                        // further check.
                        String errorList = CommonUtils.getErrorMsgFromData(baseResponse.getData());
                        if(null == errorList) {
                            errorList = baseResponse.getDebug();
                        }
                        if(null != getView()) {
                            getView().editRecipeFailed(errorList);
                        }
                    } else {
                        if(null != getView()) {
                            // A null body, or any status other than 0 or 2, gets the
                            // create_recipe_failed text; for example, status 3 lands here.
                            getView().editRecipeFailed(context.getString(R.string.create_recipe_failed));
                        }
                    }
                } else {
                    if(null != getView()) {
                        // Only an exact 200 is parsed; any other HTTP code gives the system error
                        // text without reading the body.
                        getView().editRecipeFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(null != getView()) {
                    getView().editRecipeFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**GET RECIPE DETAIL REQUEST
     */
    public void getRecipeDetail(final Context context, String recipeId) {
        // The detail request for recipeId runs asynchronously; the parsed result reaches the view
        // and the cached field only through this callback.
        model.getRecipeDetail(context, recipeId, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Gson gson = new Gson();
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        Log.d("modifyRecipe", "Recipe detail baseResponse: " + baseResponse.toString());
                        // The data is first turned into a JsonObject by
                        // CommonUtils.beanToJsonObject, then serialized and parsed into
                        // RecipeDetailEntity, which fills the typed fields from the generic data.
                        JsonObject jsonObject = CommonUtils.beanToJsonObject(baseResponse.getData());
                        // The cache is written before the view is checked, so the field is updated
                        // even when no view is attached.
                        recipeDetailEntity = gson.fromJson(gson.toJson(
                                jsonObject.getAsJsonObject()),
                                RecipeDetailEntity.class);
                        if(null != getView()) {
                            getView().getRecipeDetailSuccess(recipeDetailEntity);
                        }
                    } else {
                        if(null != getView()) {
                            // A null body also reaches this branch and is given to the helper
                            // unchanged.
                            getView().getRecipeDetailFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if(null != getView()) {
                        getView().getRecipeDetailFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(null != getView()) {
                    getView().getRecipeDetailFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**CONVERT RECIPE REQUEST
     * @param context
     * @param bodyRequest
     */
    public void convertRecipe(final Context context, RequestBody bodyRequest) {
        // Conversion reuses the model's createRecipe request, so the converted recipe is submitted
        // as a new recipe. The outcome is routed to the convert callbacks instead of the edit
        // callbacks.
        model.createRecipe(context, bodyRequest, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    // The log tag matches createRecipe's because both use the same endpoint.
                    Log.e("createRecipe", "baseResponse : " + baseResponse);
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        if(null != getView()) {
                            getView().convertRecipeSuccess(CommonUtils.getRecipeDetailEntityFromData(baseResponse.getData()));
                        }
                    } else if(baseResponse != null && baseResponse.getStatus() == 2) {
                        // As with editing, status 2 errors come from the data field, and the debug
                        // text is used when no message list can be extracted.
                        String errorList = CommonUtils.getErrorMsgFromData(baseResponse.getData());
                        if(null == errorList) {
                            errorList = baseResponse.getDebug();
                        }
                        if(null != getView()) {
                            getView().convertRecipeFailed(errorList);
                        }
                    } else {
                        if(null != getView()) {
                            // Any status other than 0 or 2, or a missing body, reports the same
                            // create_recipe_failed text that editing uses.
                            getView().convertRecipeFailed(context.getString(R.string.create_recipe_failed));
                        }
                    }
                } else {
                    if(null != getView()) {
                        getView().convertRecipeFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(null != getView()) {
                    // A request that never completed is reported with the internet error text; the
                    // Throwable is not passed on.
                    getView().convertRecipeFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**GET GROUPS REQUEST
     * @param context
     */
    public void getGroups(final Context context) {
        model.getGroups(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // The untyped data is serialized and parsed again with a TypeToken, so
                        // Gson builds GroupEntity objects instead of generic maps.
                        List<GroupEntity> groupEntityList = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<GroupEntity>>(){}.getType());
                        if(null != getView()) {
                            getView().getGroupsSuccess(groupEntityList);
                        }
                    } else {
                        if(null != getView()) {
                            // Covers a non-zero status as well as a null body; the helper decides
                            // which message the view sees.
                            getView().getGroupsFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if(null != getView()) {
                        getView().getGroupsFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(null != getView()) {
                    getView().getGroupsFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**GET UNITS REQUEST
     * @param context
     */
    public void getUnit(final Context context) {
        model.getMeasuringUnit(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // Same Gson round trip as getGroups, producing the
                        // List<MeasuringUnitEntity> for the unit picker.
                        List<MeasuringUnitEntity> measuringUnitEntityList = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<MeasuringUnitEntity>>(){}.getType());
                        if(null != getView()) {
                            getView().getUnitSuccess(measuringUnitEntityList);
                        }
                    } else {
                        if(null != getView()) {
                            // A null body also lands here and is passed through to the helper.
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
    /**GET TAGS REQUEST
     * @param context
     */
    public void getTag(final Context context) {
        model.getTags(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // The tags are converted with a TypeToken so that each element becomes a
                        // TagEntity.
                        List<TagEntity> tagEntityList = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<TagEntity>>(){}.getType());
                        if(null != getView()) {
                            getView().getTagsSuccess(tagEntityList);
                        }
                    } else {
                        if(null != getView()) {
                            // A tag error is reported twice, once as a failure and once as a
                            // toast, with the message computed separately for each call.
                            getView().getTagsFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                            getView().showToast(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if(null != getView()) {
                        getView().getTagsFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(null != getView()) {
                    // The toast is not shown for transport failures; only the failure callback is
                    // called.
                    getView().getTagsFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /** DOWNLOAD IMAGE REQUEST
     * @param context
     * @param fileUrl
     */
    public void downloadRecipeImage(Context context, final String fileUrl) {
        // The callback receives the raw ResponseBody rather than a BaseResponse, because the image
        // bytes are written to disk instead of being parsed as JSON.
        model.downloadRecipeImage(context, fileUrl, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The three streams are declared outside try so that the finally block can close
                // whichever of them were opened.
                InputStream inputStream = null;
                BufferedInputStream bis = null;
                FileOutputStream fos = null;
                // Only HTTP 200 is handled; for any other code nothing is written and the view is
                // not called.
                if(response.code() == 200) {
                    try {
                        // The local file name is the last path segment of the URL. "a/b/dish.jpg"
                        // gives "dish.jpg", a URL without "/" is used whole, and "a/b/" gives "b"
                        // because split drops trailing empty strings.
                        String[] fileName = fileUrl.split("/");
                        // The name is put into the RECIPE_IMAGE_PATH format pattern to build the
                        // full local path.
                        String path = String.format(SC400CodeList.RECIPE_IMAGE_PATH, fileName[fileName.length -1]);
                        inputStream = response.body().byteStream();
                        File file = new File(path);
                        // An existing file at that path is deleted, and the output stream then
                        // creates it again, so the download replaces any earlier copy instead of
                        // appending to it.
                        if(file.exists()) {
                            file.delete();
                            file = new File(path);
                        }
                        fos = new FileOutputStream(file);
                        bis = new BufferedInputStream(inputStream);
                        byte[] buffer = new byte[1024];
                        int len;
                        // The body is copied in chunks of up to 1024 bytes. read returns -1 at the
                        // end of the stream, and only the first len bytes of each chunk are
                        // written.
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        // The view is called before the streams are flushed and closed in finally,
                        // so it gets the path while the file is still open.
                        getView().getRecipeImageSuccess(file.getAbsolutePath());
                        Log.d(TAG, "Download image success: " + file.getAbsolutePath());
                    } catch (Exception e) {
                        // Any exception during the copy is logged and absorbed, and the view gets
                        // no callback in that case.
                        Log.d(TAG, "Save recipe image failed: " + e.getMessage());
                    } finally {
                        // Each stream is closed in its own try, so an IOException from one close
                        // does not skip the others. The file stream is flushed before it is
                        // closed.
                        try {
                            if (null != fos) {
                                fos.flush();
                                fos.close();
                            }
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        try {
                            if (null != bis) {
                                bis.close();
                            }
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A request that never completed is only logged; the view is not told.
                Log.d(TAG, "Download recipe image onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Nothing is released on destroy; later callbacks depend on the getView() null checks, which
     * the download success path does not make.
     */
    @Override
    protected void onViewDestroy() {

    }
}
