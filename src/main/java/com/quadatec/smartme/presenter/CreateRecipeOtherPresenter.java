/*
 * Fetches the tool list and the tag list from the model and passes either the result or an error
 * message to the attached view. Each public method starts one asynchronous request. Its Retrofit
 * callback sorts the outcome into three cases: HTTP 200 with status 0, HTTP 200 with any other
 * status or an empty body, and a request that never completed. Successful data is turned from the
 * response's untyped data field into a typed entity list through a Gson round trip. Every view
 * call is guarded by a null check, because the callback can run after the view is detached.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.entity.ToolEntity;
import com.quadatec.smartme.model.ICreateRecipeOtherModel;
import com.quadatec.smartme.view.interfaceview.ICreateRecipeOtherView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateRecipeOtherPresenter extends BasePresenter<ICreateRecipeOtherModel, ICreateRecipeOtherView> {

    /**
     * GET TOOLS REQUEST
     *
     * @param context
     */
    public void getTool(final Context context) {
        // The model only starts the request, so getTool returns at once and the view hears back
        // later, from inside this callback.
        model.getTools(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Gson gson = new Gson();
                // Only an exact 200 counts as a reply worth parsing; a 201 or a 204, for example,
                // falls to the generic system error text.
                if(response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if(null != baseResponse && baseResponse.getStatus() == 0) {
                        // getData() holds an untyped value, so it is written back to JSON and
                        // parsed again with a TypeToken to get List<ToolEntity>. The anonymous
                        // TypeToken subclass keeps the generic element type that erasure would
                        // otherwise lose.
                        List<ToolEntity> toolEntityList = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<ToolEntity>>(){}.getType());
                        if(null != getView()) {
                            getView().getToolsSuccess(toolEntityList);
                        }
                    } else {
                        if(null != getView()) {
                            // A null body also reaches this branch, so the helper may be handed a
                            // null response.
                            getView().getToolsFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if(null != getView()) {
                        getView().getToolsFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(null != getView()) {
                    getView().getToolsFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * GET TAGS REQUEST
     *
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
                        // Same Gson round trip as getTool, here producing List<TagEntity>.
                        List<TagEntity> tagEntityList = gson.fromJson(gson.toJson(baseResponse.getData()),
                                new TypeToken<List<TagEntity>>(){}.getType());
                        if(null != getView()) {
                            getView().getTagsSuccess(tagEntityList);
                        }
                    } else {
                        if(null != getView()) {
                            // A tag error is reported twice. The failure callback and a toast both
                            // get the same text, and the helper is called separately for each.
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
                    // onFailure means no HTTP reply arrived, so the internet error text is used
                    // instead of the system error text.
                    getView().getTagsFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * Nothing is cleared here, so a callback that arrives later relies only on the getView() null
     * checks.
     */
    @Override
    protected void onViewDestroy() {

    }
}
