/*
 * Shows the signed-in user's registered serial numbers and paired Bluetooth devices. It lets the
 * user add a serial number, typed or scanned from a QR code, and connect, calibrate, unpair or
 * pair a device. initView reads the launching intent's action. The offline action makes initData
 * take serial numbers from the Application's cached list and hides the scan and save buttons; any
 * other action fetches them through the presenter. The presenter answers through the
 * IMyQuadatecView callbacks, which refresh the adapters and store serial numbers both in
 * SharedPreferencesUtil and on the Application. Connection flags and unpairing change the device
 * objects and list returned by the Application, and the adapters redraw from those.
 */
package com.quadatec.smartme.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.entity.SC400Ble;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IMyQuadatecModel;
import com.quadatec.smartme.model.impl.MyQuadatecModelImpl;
import com.quadatec.smartme.presenter.MyQuadatecPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.dialog.SC400CommonDialog;
import com.quadatec.smartme.view.interfaceview.IMyQuadatecView;
import com.quadatec.smartme.view.toolbar.BarView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

public class MyQuadaTecActivity extends BaseActivity<IMyQuadatecModel,
        IMyQuadatecView, MyQuadatecPresenter> implements IMyQuadatecView, View.OnClickListener,
        OnItemChildClickListener {

    private final static String TAG = "MyQuadaTecActivity";
    @BindView(R.id.barView_mysupercook)
    BarView mBarViewMyQuadaTec;
    @BindView(R.id.edt_mysupercookSN)
    EditText mEdtQuadatecSN;
    @BindView(R.id.img_sn_scan)
    ImageView mImgSnScan;
    @BindView(R.id.img_sn_save)
    ImageView mImgSnSave;
    private BaseQuickAdapter<SC400Ble, BaseViewHolder> mMyBleDeviceAdapter;
    private BaseQuickAdapter<UserSerials, BaseViewHolder> mMySerialNumberAdapter;

    private RxPermissions rxPermissions;

    @BindView(R.id.rv_my_ble_device)
    RecyclerView mRvMyBleDevice;

    @BindView(R.id.rv_my_serial_number)
    RecyclerView mRvMySerialNumber;

    /**
     * Defaults to the online action, and initView replaces it with the launching intent's action
     * when there is one. It is compared with the offline action string in initView and initData.
     */
    private String intentAction = "com.redbee.sc400.action.ACTION_MODEL_ONLINE";
    /**
     * Set in initView so the device adapter's convert and onBleNotEnable can reach this activity
     * as a Context.
     */
    private Context context;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_super_cook;
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);

        // With no intent action the online default stays, so initData asks the presenter for the
        // serial list.
        if (getIntent().getAction()!=null){
            intentAction = getIntent().getAction();
        }

        mBarViewMyQuadaTec.setBarState(BarView.BarViewState.BackState);
        mBarViewMyQuadaTec.setCenterText(R.string.my_quadatec);
        mBarViewMyQuadaTec.setLeftLister(this);
        context = this;

        // Registered before initData loads anything, so connection changes and connect results
        // reach onBleStatusChanged, onBleConnectSuccess and onBleConnectFailed.
        presenter.registerBleListener();

        // In offline mode the scan and save buttons are hidden, because saving calls
        // presenter.addUserSN.
        if (intentAction.equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
            mImgSnSave.setVisibility(View.GONE);
            mImgSnScan.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

        mMySerialNumberAdapter = new BaseQuickAdapter<UserSerials, BaseViewHolder>(R.layout.my_serial_number_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, @NonNull UserSerials item) {
                helper.setText(R.id.tv_my_sn_item_sn, item.getSerial());
            }
        };
        mRvMySerialNumber.setLayoutManager(new LinearLayoutManager(this));
        mRvMySerialNumber.setAdapter(mMySerialNumberAdapter);

        // Offline uses the Application's cached serials directly. Otherwise the result arrives
        // later in getUserSnSuccess or getUserSnFailed.
        if (intentAction.equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
            List<UserSerials> userSerialNumbers = ((Application) getApplicationContext()).getUserSerialNumbers();
            mMySerialNumberAdapter.setList(userSerialNumbers);
        }else {
            presenter.getUserSN(this);
        }


        // get the user's devices
        mMyBleDeviceAdapter = new BaseQuickAdapter<SC400Ble, BaseViewHolder>(R.layout.layout_mysupercook_bt_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, @NonNull SC400Ble item) {


                // The version text is set only when both versions are known. Otherwise that view
                // keeps whatever text it already had.
                if (item.getFwVersion()!=null && item.getBoardVersion()!=null){
                    helper.setText(R.id.tv_ble_version,
                            String.format(context.getString(R.string.ble_fw_version), item.getFwVersion(), item.getBoardVersion()));
                }

                helper.setText(R.id.tv_ble_name,item.getName());
                if (item.isConnected()){
                    helper.setText(R.id.tv_ble_state,R.string.ble_connected);
                    helper.setImageResource(R.id.img_ble_state, R.drawable.ble_connected);
                }else {
                    helper.setText(R.id.tv_ble_state,R.string.ble_disconnected);
                    helper.setImageResource(R.id.img_ble_state, R.drawable.ble_disconnected);
                }

            }
        };
        mMyBleDeviceAdapter.setOnItemChildClickListener(this);
        // Only these three child views trigger onItemChildClick; other taps on a row are ignored.
        mMyBleDeviceAdapter.addChildClickViewIds(R.id.tv_ble_connect,R.id.img_ble_more,R.id.tv_ble_calibration);

        mRvMyBleDevice.setLayoutManager(new LinearLayoutManager(this));
        mRvMyBleDevice.setAdapter(mMyBleDeviceAdapter);
        List<SC400Ble> userBleDevices = ((Application) getApplicationContext()).getUserBleDevices();
        if (userBleDevices!=null) {
            for (SC400Ble device : userBleDevices) {
                // A device is marked connected only when the manager reports a connection and its
                // MAC equals the manager's current device MAC. Every other device is reset to
                // false, so no earlier flag survives onto this screen.
                if (SC400BleManager.getInstance().getConnectStatus() && device.getMac().equals(SC400BleManager.getInstance().getBleDevice().getMac())){
                    device.setConnected(true);
                }else {
                    device.setConnected(false);
                }
            }
            if (userBleDevices!=null)
            mMyBleDeviceAdapter.setList(userBleDevices);
        }

    }


    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public IMyQuadatecModel createModel() {
        return new MyQuadatecModelImpl();
    }

    @Override
    public IMyQuadatecView createView() {
        return this;
    }

    @Override
    public MyQuadatecPresenter createPresenter() {
        return new MyQuadatecPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_leftImage){
            BaseAppManager.getInstance().finishActivity();
        }
    }

    @OnClick(R.id.img_sn_scan)
    public void onScanClick(){
        // If CAMERA is already granted, the scanner opens at once. Otherwise the asynchronous
        // request result decides.
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            Intent intent = new Intent(MyQuadaTecActivity.this, CaptureActivity.class);
                            // Request code 4098 is matched in onActivityResult to read the scanned
                            // text.
                            startActivityForResult(intent, 4098);
                        } else {
                            //The method returns 'false' when the permission request is forbidden for the first time or 'don't ask again' has been checked multiple times
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                    MyQuadaTecActivity.this, Manifest.permission.CAMERA)) {
                                // The settings dialog appears only when the system will no longer
                                // show its own prompt. A plain denial just leaves the screen as it
                                // is.
                                showGoToSettingConfirm();
                            }
                        }
                    });
        } else {
            Intent intent = new Intent(MyQuadaTecActivity.this, CaptureActivity.class);
            startActivityForResult(intent, 4098);
        }
    }

    /**
     * go to setting page
     */
    public void showGoToSettingConfirm() {
        SC400CommonDialog.Builder(MyQuadaTecActivity.this)
                .setMessage(getString(R.string.permission_without_ask_again))
                .setMessageColor(getColor(R.color.black))
                .setIsAskAgain(false)
                .setIsSingleButton(false)
                .setOnConfirmClickListener((v, askAgain) -> {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI points the settings screen at this app's own details page.
                    intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                    startActivity(intent);
                })
                .setWidth(600)
                .build().shown();

    }

    @OnClick(R.id.img_sn_save)
    public void onSaveClick(){
        CommonUtils.closeInputMethod(this,mEdtQuadatecSN);
        // Empty input shows a toast. Non-empty input must pass isValidSC400SerialNumber before the
        // loading dialog is shown and the add request is sent. addUserSnSuccess or addUserSnFailed
        // then closes that dialog.
        if (TextUtils.isEmpty(mEdtQuadatecSN.getText().toString())){
            CommonUtils.showToast(this,getString(R.string.sn_not_null));
        }else {
            if (CommonUtils.isValidSC400SerialNumber(mEdtQuadatecSN.getText().toString())){
                CommonUtils.showLoadingProgress(this);
                presenter.addUserSN(this,mEdtQuadatecSN.getText().toString());
            }else {
                CommonUtils.showToast(this,getString(R.string.invalid_sc400_sn));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4098) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only result_type 1 copies result_string into the serial field. The text is not
                // saved until the user taps save.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Log.d(TAG, "QRCode scan result: " + result);
                    mEdtQuadatecSN.setText(result);

                }
            }
        }
        //add device
        else if (requestCode == 4115){
            List<SC400Ble> userBleDevices = ((Application) getApplicationContext()).getUserBleDevices();
            mMyBleDeviceAdapter.setList(userBleDevices);
        }
    }

    @Override
    public void getUserSnSuccess(List<UserSerials> serials) {
        Log.d(TAG, "getUserSnSuccess: "+ serials.size());
        mMySerialNumberAdapter.setList(serials);
        // Storage and the Application cache are updated only for a non-empty list. An empty result
        // clears the visible list but keeps the previously stored serials.
        if (serials != null && serials.size()>0){
            String userId = ((Application) getApplicationContext()).getUserEntity().getUser_id();
            SharedPreferencesUtil.getInstance().setUserSerialNumbers(serials,userId);
            ((Application) getApplicationContext()).setUserSerialNumbers(serials);
        }
    }

    @Override
    public void getUserSnFailed(String msg) {
        Log.d(TAG, "getUserSnFailed: "+ msg);
    }

    @Override
    public void addUserSnSuccess(List<UserSerials> serials) {
        CommonUtils.disLoadingProgress(this);
        Log.d(TAG, "addUserSnSuccess: "+ serials.size());
        mMySerialNumberAdapter.setList(serials);
        // Unlike getUserSnSuccess, this stores the returned list without checking for empty.
        String userId = ((Application) getApplicationContext()).getUserEntity().getUser_id();
        SharedPreferencesUtil.getInstance().setUserSerialNumbers(serials,userId);
        ((Application) getApplicationContext()).setUserSerialNumbers(serials);
    }

    @Override
    public void addUserSnFailed(String msg) {
        CommonUtils.disLoadingProgress(this);
        Log.d(TAG, "addUserSnFailed: "+ msg);
        CommonUtils.showToast(this,msg);
    }

    @Override
    public void onBleStatusChanged(boolean isConnected) {
        List<SC400Ble> userBleDevices = ((Application) getApplicationContext()).getUserBleDevices();
        if (userBleDevices!=null && userBleDevices.size() > 0) {
            for (SC400Ble device : userBleDevices) {
                // Only the device whose MAC matches the manager's current device takes the new
                // state, and the others keep their flags. The list is then set again so every row
                // redraws.
                if (device.getMac().equals(SC400BleManager.getInstance().getBleDevice().getMac())){
                    device.setConnected(isConnected);
                }
            }
            mMyBleDeviceAdapter.setList(userBleDevices);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        switch (view.getId()){
            case R.id.tv_ble_connect:
                SC400Ble device = ((SC400Ble) adapter.getData().get(position));
                //disconnect other devices
                if (!device.isConnected()){
                    if (SC400BleManager.getInstance().getConnectStatus()){
                        SC400BleManager.getInstance().disconnect();
                    }
                    CommonUtils.showLoadingProgress(this);
                    presenter.doConnectBle(this,device.getMac(),
                            CommonUtils.getWifiMacFromNode(),((SC400Ble) adapter.getData().get(position)).getName());
                }
                break;
            case R.id.img_ble_more:
                showBlePopupMenu(view,position);
                break;
            case R.id.tv_ble_calibration:
                // Calibration opens only for a row whose connected flag is set. A disconnected row
                // gets a toast instead.
                if (((SC400Ble) adapter.getData().get(position)).isConnected()){
                    startActivity(new Intent(this,ScaleCalibrationActivity.class));
                }else {
                    CommonUtils.showToast(this,getString(R.string.ble_not_connected));
                }
                break;
        }
    }

    private void showBlePopupMenu(View view, int position) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.ble_device_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()){
                case R.id.ble_unpaired:
                    UserEntity user = ((Application) getApplicationContext()).getUserEntity();
                    List<SC400Ble> userBleDevices = ((Application) getApplicationContext()).getUserBleDevices();
                    // position comes from the adapter but indexes the Application's device list,
                    // so both lists must be in the same order. Both are filled from
                    // getUserBleDevices. If the removed device is the connected one, it is
                    // disconnected before removal.
                    if (SC400BleManager.getInstance().getConnectStatus() && userBleDevices.get(position).getMac().equals(SC400BleManager.getInstance().getBleDevice().getMac())){
                        SC400BleManager.getInstance().disconnect();
                    }
                    userBleDevices.remove(position);
                    // The shortened list is saved under the current user's id, so the unpairing
                    // persists beyond this screen.
                    SharedPreferencesUtil.getInstance().setBleDevices(userBleDevices,user.getUser_id());
                    mMyBleDeviceAdapter.setList(userBleDevices);
                    break;
            }

            // Returning true marks every menu click as handled, including ids without a case.
            return true;
        });
        popupMenu.setOnDismissListener(menu -> {

        });
        popupMenu.show();
    }

    @OnClick(R.id.tv_add_my_device)
    public void addBleDevice(){
        List<UserSerials> serialNumbers = ((Application) getApplicationContext()).getUserSerialNumbers();
        // Pairing requires at least one serial accepted by haveSC400SerialNumber; otherwise a
        // dialog prompts the user to add one. Any current connection is dropped before the pairing
        // screen opens, and its result returns as request 4115.
        if (!CommonUtils.haveSC400SerialNumber(serialNumbers)){
            CommonUtils.showGoToAddSerialNumberDialog(this);
        }else {
            if (SC400BleManager.getInstance().getConnectStatus()){
                SC400BleManager.getInstance().disconnect();
            }
            Intent intent = new Intent(this,PairingBTActivity.class);
            intent.setAction("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD");
            startActivityForResult(intent, 4115);
        }
    }


    @Override
    public void onBleConnectFailed(String msg) {
        CommonUtils.disLoadingProgress(this);
        // The failure message is formatted into connect_failed_reasons. Confirming opens the same
        // pairing screen with request 4115, as addBleDevice does.
        showGoToPairingPageConfirm(msg);
    }

    @Override
    public void onBleConnectSuccess() {
        CommonUtils.disLoadingProgress(this);
    }

    public void showGoToPairingPageConfirm(String msg) {
        SC400CommonDialog.Builder(this)
                .setTitle(getString(R.string.failed_to_connect))
                .setMessage(String.format(getString(R.string.connect_failed_reasons),msg))
                .setConfirmTextId(R.string.go_to_pair)
                .setCancelTextId(R.string.cancel_camel)
                .setMessageColor(getColor(R.color.black))
                .setIsAskAgain(false)
                .setIsSingleButton(false)
                .setOnConfirmClickListener((v, askAgain) -> {
                    Intent intent = new Intent(this,PairingBTActivity.class);
                    intent.setAction("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD");
                    startActivityForResult(intent, 4115);
                })
                .setWidth(600)
                .build()
                .shown();

    }

    @Override
    public void onBleNotEnable() {
        // Only the loading dialog shown by a connect attempt is closed; no message is shown.
        CommonUtils.disLoadingProgress(context);
    }
}
