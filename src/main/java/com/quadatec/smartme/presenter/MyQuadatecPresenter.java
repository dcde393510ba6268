/*
 * Drives the device-management screen: it lists and adds the user's serial numbers through the
 * model and connects to a chosen Bluetooth device through the SC400BleManager singleton. The
 * network callbacks treat HTTP 200 with a non-null body and status 0 as success. Other bodies
 * count as server errors, non-200 codes as system errors and transport failures as internet
 * errors. Every view call is guarded by a getView() null check. Connection changes reach the view
 * through onBleStatusChanged once registerBleListener has run, until onViewDestroy removes the
 * listener.
 */
package com.quadatec.smartme.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.ble.FastBleHelper;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.IBleStatusListener;
import com.quadatec.smartme.ble.callback.SC400BleConnectCallback;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IMyQuadatecModel;
import com.quadatec.smartme.view.interfaceview.IMyQuadatecView;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyQuadatecPresenter extends BasePresenter<IMyQuadatecModel, IMyQuadatecView> implements IBleStatusListener {

    private static final String TAG = "MyQuadatecPresenter";

    /**
     * Unregisters from the manager so it stops calling this presenter after the view is destroyed;
     * this is the counterpart of registerBleListener.
     */
    @Override
    protected void onViewDestroy() {
        SC400BleManager.getInstance().removeBleStatusListener(this);
    }

    public void registerBleListener() {
        SC400BleManager.getInstance().addBleStatusListener(this);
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
                        // The data payload is parsed as a string-keyed map of UserSerials, and
                        // only the values are passed on, in the map's iteration order.
                        Map<String, UserSerials> userSn = gson.fromJson(gson.toJson(baseResponse.getData()), new TypeToken<Map<String, UserSerials>>() {}.getType());
                        if (userSn != null && userSn.size() > 0) {
                            ArrayList<UserSerials> list = new ArrayList<>(userSn.values());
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

    /**
     * Posts one serial number. The outcomes mirror getUserSN, except that a failed body carrying
     * data uses that data as the message.
     */
    public void addUserSN(Context context, String serial) {
        model.postUserSn(context, serial, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        Gson gson = new Gson();
                        // A successful add is parsed the same way as getUserSN, as a string-keyed
                        // map whose values are handed to addUserSnSuccess.
                        Map<String, UserSerials> serialsMap = gson.fromJson(gson.toJson(baseResponse.getData()), new TypeToken<Map<String, UserSerials>>() {}.getType());
                        if (serialsMap != null && serialsMap.size() > 0) {
                            ArrayList<UserSerials> userSerials = new ArrayList<>(serialsMap.values());
                            if (getView() != null) {
                                getView().addUserSnSuccess(userSerials);
                            }
                        }
                    } else {
                        Log.d(TAG, "Add user serial number failed: " + baseResponse);
                        if (getView() != null) {
                            // When a failed body carries data, that data's toString with every
                            // square bracket removed becomes the message. For example, a toString
                            // of "[a, b]" reaches the view as "a, b". Without data, the debug text
                            // or the system-error string is used.
                            if (baseResponse != null && baseResponse.getData() != null) {
                                getView().addUserSnFailed(baseResponse.getData().toString().replace("[", "").replace("]", ""));
                            } else {
                                getView().addUserSnFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                            }
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().addUserSnFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().addUserSnFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    @Override
    public void onBleStatusChanged(boolean status) {
        if (getView() != null) {
            getView().onBleStatusChanged(status);
        }
    }

    public void doConnectBle(Context context,String mac, String pairingKey, String name) {
        // Bluetooth must be enabled first. When it is off, the system enable-request activity is
        // started, the view is told onBleNotEnable, and no connection is tried in that call.
        boolean isOpen = FastBleHelper.isBleEnable();
        if (!isOpen) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(intent);
            if (getView() != null) {
                getView().onBleNotEnable();
            }
        } else {
            // With Bluetooth on, the manager connects using the pairing key. A failure reports the
            // device name passed in by the caller, and a success notifies the view with no
            // arguments.
            SC400BleManager.getInstance().connect(mac, pairingKey, true, new SC400BleConnectCallback() {
                @Override
                public void onStartConnect() {

                }

                @Override
                public void onConnectedFail(BleException exception) {
                    if (getView() != null) {
                        getView().onBleConnectFailed(name);
                    }
                }

                @Override
                public void onConnectedSuccess() {
                    if (getView() != null) {
                        getView().onBleConnectSuccess();
                    }
                }
            });
        }
    }
}
