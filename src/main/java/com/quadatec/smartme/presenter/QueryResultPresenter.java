/*
 * Loads the group list through the model and reports either the parsed groups or an error message
 * to the view. A success needs HTTP 200 and a body with status 0; a null body or a non-zero status
 * gets its message from getDebugOrSystemError; any other HTTP code gives system_error; a transport
 * failure gives internet_error. Every view call first checks that the view is still attached.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.model.IQueryResultModel;
import com.quadatec.smartme.view.interfaceview.IQueryResultView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueryResultPresenter extends BasePresenter<IQueryResultModel, IQueryResultView> {

    public void getGroups(Context context) {
        model.getGroups(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    // A null body takes the error branch too, and is passed to
                    // getDebugOrSystemError as it is.
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // getData() has no fixed type, so it is serialized back to JSON and read
                        // again with a TypeToken to get a typed List<GroupEntity>.
                        List<GroupEntity> groups = gson.fromJson(gson.toJson(baseResponse.getData()), new TypeToken<List<GroupEntity>>(){}.getType());
                        if (getView() != null) {
                            getView().getGroupsSuccess(groups);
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

    @Override
    protected void onViewDestroy() {

    }
}
