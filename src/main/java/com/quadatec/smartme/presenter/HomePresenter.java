/*
 * Backs the home screen by loading recipe pages into the list adapter held by a
 * HomeRecipeWrapView, fetching author and user serial lists, and passing the Bluetooth connection
 * state of the SC400BleManager singleton to the view. Each network call follows one pattern. HTTP
 * 200 with a non-null body and status 0 is success. A failing body goes to the view's failure
 * method with the server's debug text or a system error. A non-200 code gives the system-error
 * string, and a transport failure gives the internet-error string. registerBleStatusListener adds
 * this presenter as a BLE status listener, and onViewDestroy removes it.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.adapter.HomeRecipeAdapter;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.IBleStatusListener;
import com.quadatec.smartme.ble.callback.SC400BleConnectCallback;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.AuthorEntity;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.PagerEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.entity.RecipeFilter;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IHomeModel;
import com.quadatec.smartme.view.activity.PairingBTActivity;
import com.quadatec.smartme.view.homebottomview.HomeRecipeWrapView;
import com.quadatec.smartme.view.interfaceview.IHomeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter extends BasePresenter<IHomeModel, IHomeView> implements IBleStatusListener {

    private static final String TAG = "HomePresenter";

    /**
     * Paging state lives in the adapter's PagerEntity, not in this presenter. A fresh query always
     * asks for page 1. A load-more asks for the stored page plus one, or for page 2 when no page
     * above 0 is stored yet. For example, after page 3 was loaded, a load-more sets the filter's
     * page to "4". The filter object itself is changed, so the caller sees the new page value.
     */
    public void doQueryRecipe(Context context, RecipeFilter filter, boolean isLoadMore, HomeRecipeWrapView recipeView) {
        HomeRecipeAdapter adapter = (HomeRecipeAdapter)recipeView.getRvHomeRecipeItem().getAdapter();
        if (isLoadMore) {
            if (adapter.getPagerEntity() != null && adapter.getPagerEntity().getPage() > 0) {
                filter.setPage(String.valueOf(adapter.getPagerEntity().getPage() + 1));
            } else {
                filter.setPage("2");
            }
        } else {
            filter.setPage("1");
        }
        // If the filter cannot be turned into a query map, the method returns quietly, with no
        // request made and no view callback.
        Map<String,String> map = null;
        try {
            map = CommonUtils.objectToMapWithoutNull(filter);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        model.doQueryRecipe(context, map, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    Log.d(TAG,"Filter: " + filter.toString());
                    Log.d(TAG,"baseResponse: " + baseResponse);
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // The recipes array, the count and the pager object are read from the data
                        // object by key. The list and the pager are converted by serializing them
                        // back to JSON and parsing that into the typed classes.
                        JsonObject data = CommonUtils.beanToJsonObject(baseResponse.getData());
                        JsonArray array = data.get("recipes").getAsJsonArray();
                        List<RecipeEntity> recipeList = gson.fromJson(gson.toJson(array), new TypeToken<List<RecipeEntity>>() {}.getType());
                        int count = data.get("count").getAsInt();
                        PagerEntity pagerEntity = gson.fromJson(gson.toJson(data.get("pager").getAsJsonObject()),PagerEntity.class);
                        // On load-more, the new page is appended to the adapter's existing items
                        // and the whole list is set again; otherwise the list is replaced. The
                        // pager is stored afterwards, so the next load-more computes its page from
                        // this response.
                        if (isLoadMore) {
                            adapter.getData().addAll(recipeList);
                            adapter.setList(adapter.getData());
                        } else {
                            adapter.setList(recipeList);
                        }
                        adapter.setPagerEntity(pagerEntity);
                        if (getView() != null) {
                            // The count passed to the view comes from the response's count field,
                            // not from the size of recipeList.
                            getView().queryRecipeSuccess(count,recipeView);
                        }
                    } else {
                        Log.d(TAG,"baseResponse: " + baseResponse);
                        // A failure whose debug text contains "Access forbidden" goes to
                        // showAccessForbidden instead of the general failure callback. The null
                        // checks keep a missing body or missing debug text on the general path.
                        if (baseResponse != null && baseResponse.getDebug() != null && baseResponse.getDebug().contains("Access forbidden")) {
                            if (getView() != null) {
                                getView().showAccessForbidden();
                            }
                        } else {
                            if (getView() != null) {
                                getView().queryRecipeFailed(CommonUtils.getDebugOrSystemError(context, baseResponse),recipeView);
                            }
                        }
                    }
                } else {
                    Log.d(TAG,"http code: " + response.code());
                    if (getView() != null) {
                        getView().queryRecipeFailed(context.getString(R.string.system_error),recipeView);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().queryRecipeFailed(context.getString(R.string.internet_error),recipeView);
                }
                Log.e(TAG,"onFailure : " + t.toString());
            }
        });
    }

    public void getAuthor(Context context) {
        model.getAuthor(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        JsonObject data = CommonUtils.beanToJsonObject(baseResponse.getData());
                        // Authors are parsed the same way as recipes, from an authors array inside
                        // the data object.
                        JsonArray array = data.get("authors").getAsJsonArray();
                        List<AuthorEntity> authorList = gson.fromJson(gson.toJson(array), new TypeToken<List<AuthorEntity>>() {}.getType());
                        if (getView() != null) {
                            getView().getAuthorSuccess(authorList);
                        }
                    } else {
                        if (getView() != null) {
                            getView().getAuthorFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getAuthorFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().getAuthorFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * Does nothing when the BLE manager already reports a connection. Otherwise it starts
     * PairingBTActivity with a custom action string set on the intent.
     */
    public void doClickBle(Context context){
        if (SC400BleManager.getInstance().getConnectStatus()) {
            return;
        } else {
            Intent intent = new Intent();
            intent.setClass(context,PairingBTActivity.class);
            intent.setAction("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD");
            context.startActivity(intent);
        }
    }

    public void doConnectBle(String mac, String pairingKey) {
        // Only a live connection to the same MAC counts as already connected, and in that case the
        // view is told true at once. Any other case, including a live connection to a different
        // device, calls connect with the given pairing key.
        if (SC400BleManager.getInstance().getConnectStatus() && SC400BleManager.getInstance().getBleDevice().getMac().equals(mac)) {
            if (getView() != null) {
                getView().updateBleConnectionStatus(true);
            }
        } else {
            SC400BleManager.getInstance().connect(mac, pairingKey, true,new SC400BleConnectCallback() {
                @Override
                public void onStartConnect() {

                }

                @Override
                public void onConnectedFail(BleException exception) {

                }

                @Override
                public void onConnectedSuccess() {

                }
            });
        }
    }

    /**
     * Adds this presenter to the manager's status listeners; onViewDestroy removes it, so the
     * manager stops calling this presenter once the view is destroyed.
     */
    public void registerBleStatusListener() {
        SC400BleManager.getInstance().addBleStatusListener(this);
    }

    @Override
    protected void onViewDestroy() {
        SC400BleManager.getInstance().removeBleStatusListener(this);
    }

    @Override
    public void onBleStatusChanged(boolean status) {
        if (getView() != null) {
            getView().updateBleConnectionStatus(status);
        }
    }

    public void getUserSN(Context context) {
        model.getUserSN(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        Log.d(TAG, "get user serial number success: " + baseResponse.toString());
                        // The data payload is parsed as a string-keyed map, and only its
                        // UserSerials values reach the view, in the map's iteration order.
                        Map<String, UserSerials> userSn = gson.fromJson(gson.toJson(baseResponse.getData()), new TypeToken<Map<String, UserSerials>>() {}.getType());
                        if (userSn != null && userSn.size() > 0) {
                            List<UserSerials> list = new ArrayList<>(userSn.values());
                            if (getView() != null) {
                                getView().getUserSnSuccess(list);
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView().getUserSnFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getUserSnFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().getUserSnFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

}
