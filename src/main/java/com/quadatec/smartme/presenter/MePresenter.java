/*
 * Handles logout and passes the Bluetooth connection state of the SC400BleManager singleton to the
 * Me screen. Logout succeeds only on HTTP 200 with a non-null body whose status is 0. Other bodies
 * give the server's debug text or a system error, non-200 codes give the system-error string, and
 * transport failures give the internet-error string. The presenter receives connection changes
 * after registerBleStatusListener runs and stops in onViewDestroy.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;

import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.IBleStatusListener;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.model.IMeModel;
import com.quadatec.smartme.view.interfaceview.IMeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MePresenter extends BasePresenter<IMeModel, IMeView> implements IBleStatusListener {

    public void doLogout(Context context) {
        model.doLogout(context, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.code() == 200) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getStatus() == 0) {
                        if (getView() != null) {
                            getView().logoutSuccess();
                        }
                    } else {
                        if (getView() != null) {
                            getView().logoutFailed(CommonUtils.getDebugOrSystemError(context, baseResponse));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().logoutFailed(context.getString(R.string.system_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getView() != null) {
                    getView().logoutFailed(context.getString(R.string.internet_error));
                }
            }
        });
    }

    public void registerBleStatusListener() {
        SC400BleManager.getInstance().addBleStatusListener(this);
    }

    /**
     * Reads the manager's current connection flag and pushes it to the view once. Unlike the
     * listener path it does not check getView(), so it must run while a view is attached.
     */
    public void checkBleConnectionStatus() {
        getView().updateBleConnectionStatus(SC400BleManager.getInstance().getConnectStatus());
    }

    public void doBleDisconnect() {
        // A disconnect is requested only when the manager reports a live connection, so calling
        // this while disconnected does nothing.
        if (SC400BleManager.getInstance().getConnectStatus()) {
            SC400BleManager.getInstance().disconnect();
        }
    }

    @Override
    protected void onViewDestroy() {
        SC400BleManager.getInstance().removeBleStatusListener(this);
    }

    @Override
    public void onBleStatusChanged(boolean connected) {
        if (getView() != null) {
            getView().updateBleConnectionStatus(connected);
        }
    }

}
