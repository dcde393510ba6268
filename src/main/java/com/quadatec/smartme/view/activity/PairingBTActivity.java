/*
 * Runs a Bluetooth LE pairing screen. The presenter scans and connects, then calls back into this
 * view, which moves mViewState from BeforeScan to Scanning, then Connecting (result list shown),
 * then Connected, and redraws each time through initViewState. The launching intent's action, with
 * the setup action as the default, decides three things: whether the add-new panel shows first,
 * whether the toolbar offers back or skip, and where the main button leads once connected. On
 * success the device is saved for the current user in SharedPreferencesUtil and on the
 * Application, and the user's saved device list is rewritten so that only this device is marked
 * connected.
 */
package com.quadatec.smartme.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.data.BleDevice;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.ble.entity.BleDeviceAndStatus;
import com.quadatec.smartme.ble.entity.SC400Ble;
import com.quadatec.smartme.common.CommonAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.CommonViewHolder;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.model.IPairingBTModel;
import com.quadatec.smartme.model.impl.PairingBTModelImpl;
import com.quadatec.smartme.presenter.PairingBTPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.dialog.SC400CommonDialog;
import com.quadatec.smartme.view.interfaceview.IPairingBTView;
import com.quadatec.smartme.view.toolbar.BarView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class PairingBTActivity extends BaseActivity<IPairingBTModel, IPairingBTView, PairingBTPresenter> implements IPairingBTView, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = PairingBTActivity.class.getSimpleName();
    /**
     * Default used when the launching intent has no action; initView overwrites it, and every
     * later branch on the flow compares against it.
     */
    private String intentAction = "com.redbee.sc400.action.ACTION_BLE_PAIRING_SETUP";
    @BindView(R.id.barView_pairingBT)
    BarView mPairingBT;
    @BindView(R.id.img_point)
    ImageView mImgPoint;
    @BindView(R.id.tv_pairingDesc)
    TextView mPairingDesc;
    @BindView(R.id.tv_availableDevices)
    TextView mAvailableDevices;
    @BindView(R.id.tv_searchingBT)
    TextView mTvSearchingBT;
    @BindView(R.id.srl_ble_refresh)
    SwipeRefreshLayout mSrlBleRefresh;
    @BindView(R.id.rv_quadatecBTList)
    RecyclerView mRvQuadatecBTList;
    @BindView(R.id.tv_notFoundMachine)
    TextView mTvNotFoundMachine;
    @BindView(R.id.tv_deviceName)
    TextView mTvDeviceName;
    @BindView(R.id.tv_deviceDesc)
    TextView mTvDeviceDesc;
    @BindView(R.id.img_scDevice)
    ImageView mImgSCDevice;
    @BindView(R.id.btnView_pairingBT)
    ButtonView mBtnViewPairingBT;
    @BindView(R.id.ll_add_new)
    LinearLayout mLinearLayoutAddNew;
    @BindView(R.id.rl_main_content)
    RelativeLayout mRelativeLayoutMainContent;

    /**
     * Callbacks set this before calling initViewState. Connecting is entered when a scan finishes
     * and means the result list is visible, not that a link is being opened.
     */
    public PairingBtPageViewState mViewState = PairingBtPageViewState.BeforeScan;

    // 页面显示状态
    public enum PairingBtPageViewState {
        BeforeScan,
        Scanning,
        Connecting,
        Connected
    }

    /**
     * Kept in a field so the presenter callbacks can swap in new row data.
     */
    private CommonAdapter<BleDeviceAndStatus> deviceCommonAdapter;
    /**
     * Set to this in initView; the presenter calls and dialog listeners use it.
     */
    private Context context;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pairing_bt;
    }

    @Override
    public IPairingBTModel createModel() {
        return new PairingBTModelImpl();
    }

    @Override
    public IPairingBTView createView() {
        return this;
    }

    @Override
    public PairingBTPresenter createPresenter() {
        return new PairingBTPresenter();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent.getAction() != null) {
            intentAction = intent.getAction();
        }
        // The add flow hides the main content behind the add-new panel until clickAddNew, with a
        // back arrow. Any other action shows the content at once with a skip button.
        if (intentAction.equals("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD")) {
            mLinearLayoutAddNew.setVisibility(View.VISIBLE);
            mRelativeLayoutMainContent.setVisibility(View.INVISIBLE);

            mPairingBT.setCenterText(R.string.pairing_bt);
            mPairingBT.setBarState(BarView.BarViewState.BackState);
        } else {
            mLinearLayoutAddNew.setVisibility(View.INVISIBLE);
            mRelativeLayoutMainContent.setVisibility(View.VISIBLE);

            mPairingBT.setCenterText(R.string.pairing_bt);
            mPairingBT.setBarState(BarView.BarViewState.Skip);
        }

        // mViewState is still BeforeScan here, so this shows the intro views and starts the pulse
        // animation on mImgPoint.
        initViewState(mViewState);
        mRvQuadatecBTList.setLayoutManager(new LinearLayoutManager(this));
        context = this;
        // 设置刷新时动画的颜色，可以设置4个
        mSrlBleRefresh.setColorSchemeResources(R.color.green);
        mSrlBleRefresh.setOnRefreshListener(this);
        mTvNotFoundMachine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        // The permission request resolves asynchronously, so the adapter is attached right away
        // and does not wait for the user's answer.
        getPermission();
        initAdapter();
    }

    public void getPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Nothing is asked when fine location is already granted; otherwise fine and coarse are
        // requested together.
        if (!rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            rxPermissions
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(granted -> {
                        // RxPermissions emits true only when every requested permission is
                        // granted. A refusal with no rationale to show means the system will not
                        // prompt again, so the user is offered the app settings page instead.
                        if (!granted) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showGoToSettingConfirm();
                            }
                        }
                    });
        }
    }

    private void initAdapter() {

        // Rows start empty. A row with a null status text hides its status label, so untouched
        // scan results show only the name.
        CommonAdapter<BleDeviceAndStatus> adapter = new CommonAdapter<BleDeviceAndStatus>(new ArrayList<BleDeviceAndStatus>(), R.layout.layout_scan_bt_item) {
            @Override
            public void bindData(CommonViewHolder holder, int position, BleDeviceAndStatus data) {
                holder.setText(R.id.tv_scanBTName, data.getBleDevice().getName());
                if (data.getStatusText() != null) {
                    holder.setText(R.id.tv_connecting, data.getStatusText());
                    holder.setShow(R.id.tv_connecting);
                } else {
                    holder.setGone(R.id.tv_connecting);
                }
            }
        };

        deviceCommonAdapter = adapter;
        // Only the row index reaches the presenter. The lists it later passes to onStartConnect
        // and onConnectedFailed are indexed by that same position.
        adapter.setItemClick((holder, view, position) -> {
            presenter.doConnectBle(position, CommonUtils.getWifiMacFromNode());
        });
        mRvQuadatecBTList.setAdapter(adapter);
    }

    /**
     * One handler serves the toolbar back image, the toolbar skip text and the main button, told
     * apart by view id.
     */
    @OnClick({R.id.bar_leftImage, R.id.bar_rightText, R.id.btnView_pairingBT})
    void clickScanBT(View view) {
        switch (view.getId()) {
            case R.id.bar_leftImage:
                // In the setup flow the back image does nothing; only the add flow closes the
                // screen.
                if (intentAction.equals("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD")) {
                    BaseAppManager.getInstance().finishActivity();
                }
                break;
            case R.id.bar_rightText:
                // Skip closes through BaseAppManager and goes straight to login without pairing.
                BaseAppManager.getInstance().finishActivity();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btnView_pairingBT:
                // The button is hidden from Scanning onward until Connected, so only these two
                // states need handling.
                switch (mViewState) {
                    case BeforeScan:
                        // From Android 6.0 a BLE scan needs location services on. With GPS off the
                        // warning dialog opens, and this break leaves the switch without scanning.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !CommonUtils.isGPSOpen(this)) {
                            showOpenGpsWarning();
                            break;
                        }
                        // The returned flag is ignored here; the view moves to Scanning only when
                        // onScanStarted calls back.
                        presenter.doScanBle(context);
                        break;
                    case Connected:
                        BaseAppManager.getInstance().finishActivity();
                        // Only the setup flow continues to the warning screen; the add flow just
                        // closes.
                        if (intentAction.equals("com.redbee.sc400.action.ACTION_BLE_PAIRING_SETUP")) {
                            Intent intent = new Intent(this, WarningActivity.class);
                            intent.setAction("com.redbee.sc400.action.ACTION_USER_WARNING_SETUP");
                            startActivity(intent);

                        }
                        // mViewState is still Connected, so this repeats the connected layout.
                        initViewState(mViewState);
                        break;
                }
                break;
        }

    }

    /**
     * Only swaps panels; mViewState stays BeforeScan, so the scan button is what shows next.
     */
    @OnClick({R.id.ll_add_new})
    void clickAddNew(View view) {
        mLinearLayoutAddNew.setVisibility(View.INVISIBLE);
        mRelativeLayoutMainContent.setVisibility(View.VISIBLE);

    }

    /**
     * Each case sets only some views and leaves the rest as the previous state left them, so the
     * states are meant to follow in order. For example, Connecting keeps the available-devices
     * title visible from Scanning, and Connected does not bring back mImgPoint, which Scanning
     * hid.
     */
    public void initViewState(PairingBtPageViewState pairingBTEnum) {
        switch (pairingBTEnum) {
            case BeforeScan:
                mPairingDesc.setVisibility(View.VISIBLE);
                mBtnViewPairingBT.setVisibility(View.VISIBLE);
                mAvailableDevices.setVisibility(View.GONE);
                mTvSearchingBT.setVisibility(View.GONE);
                mSrlBleRefresh.setVisibility(View.GONE);
                mRvQuadatecBTList.setVisibility(View.GONE);
                mTvNotFoundMachine.setVisibility(View.GONE);
                mTvDeviceName.setVisibility(View.GONE);
                mTvDeviceDesc.setVisibility(View.GONE);

                mBtnViewPairingBT.setRightArrowGone();
                mBtnViewPairingBT.setCenterText(R.string.scan_bt);

                // Pulse on the indicator, stopped and hidden when scanning starts.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_point);
                mImgPoint.startAnimation(animation);
                break;
            case Connected:
                mTvDeviceName.setVisibility(View.VISIBLE);
                mTvDeviceDesc.setVisibility(View.VISIBLE);
                // The add flow ends on this screen (done); the setup flow proceeds to the warning
                // screen.
                if (intentAction.equals("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD")) {
                    mBtnViewPairingBT.setCenterText(R.string.done);
                } else {

                    mBtnViewPairingBT.setCenterText(R.string.proceed);
                }
                mBtnViewPairingBT.setVisibility(View.VISIBLE);
                mAvailableDevices.setVisibility(View.GONE);
                mSrlBleRefresh.setVisibility(View.GONE);
                mRvQuadatecBTList.setVisibility(View.GONE);
                mImgSCDevice.setVisibility(View.GONE);
                break;
            case Scanning:
                mImgPoint.clearAnimation();
                mImgPoint.setVisibility(View.GONE);
                mBtnViewPairingBT.setVisibility(View.GONE);
                mPairingDesc.setVisibility(View.GONE);
                mAvailableDevices.setVisibility(View.VISIBLE);
                mTvSearchingBT.setVisibility(View.VISIBLE);
                mSrlBleRefresh.setVisibility(View.GONE);
                mRvQuadatecBTList.setVisibility(View.GONE);
                break;
            case Connecting:
                mTvSearchingBT.setVisibility(View.GONE);
                mSrlBleRefresh.setVisibility(View.VISIBLE);
                mRvQuadatecBTList.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Saves the device and user, switches the page to Connected with the device name filled in,
     * then merges the device into the user's saved list.
     */
    @Override
    public void onConnectedSuccess(BleDevice bleDevice) {
        UserEntity user = ((Application) getApplicationContext()).getUserEntity();
        // Stored under the current user's id, so each account keeps its own device.
        SharedPreferencesUtil.getInstance().setBleDevice(bleDevice, user.getUser_id());
        ((Application) getApplicationContext()).setLastConnectDevice(bleDevice);
        mViewState = PairingBtPageViewState.Connected;
        mTvDeviceName.setText(String.format(getApplicationContext().getResources().getString(R.string.device_name), bleDevice.getName()));
        initViewState(mViewState);
        // Merge by MAC. Saved [A, B] and connecting to B gives A=false, B=true, nothing added.
        // Connecting to C gives A=false, B=false, and C appended as connected. With no saved list,
        // the new list holds only this device.
        boolean isExits = false;
        List<SC400Ble> bleList = SharedPreferencesUtil.getInstance().getBleDevices(user.getUser_id());
        if (bleList == null) {
            bleList = new ArrayList<SC400Ble>();
            bleList.add(new SC400Ble(bleDevice.getName(), bleDevice.getMac(), null, null, true));
        } else {
            for (SC400Ble ble : bleList) {
                if (ble.getMac().equals(bleDevice.getMac())) {
                    ble.setConnected(true);
                    isExits = true;
                } else {
                    ble.setConnected(false);
                }
            }
            if (!isExits) {
                bleList.add(new SC400Ble(bleDevice.getName(), bleDevice.getMac(), null, null, true));
                // 第一次可进行警告条款的确认
                if (intentAction.equals("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD") && !((Application) getApplicationContext()).isWarningAgree()) {
                    Intent intent = new Intent(this, WarningActivity.class);
                    intent.setAction("com.redbee.sc400.action.ACTION_USER_WARNING_CONFIRM");
                    startActivity(intent);
                }
            }
        }

        // The merged list goes both to persistent storage and to the Application, keeping the two
        // copies the same.
        SharedPreferencesUtil.getInstance().setBleDevices(bleList, user.getUser_id());
        ((Application) getApplicationContext()).setUserBleDevices(bleList);
    }

    /**
     * Marks the tapped row as no longer connecting with a failure label, then hands the whole list
     * back to the adapter so it redraws.
     */
    @Override
    public void onConnectedFailed(List<BleDeviceAndStatus> deviceAndStatusList, int position) {
        CommonUtils.showToast(this, getString(R.string.connect_failed));
        deviceAndStatusList.get(position).setConnecting(false);
        deviceAndStatusList.get(position).setStatusText(context.getResources().getString(R.string.connecting_failure));
        deviceCommonAdapter.setData(deviceAndStatusList);
    }

    /**
     * Shows the connecting label on the tapped row before the presenter's connection attempt
     * resolves.
     */
    @Override
    public void onStartConnect(List<BleDeviceAndStatus> deviceAndStatusList, int position) {
        deviceAndStatusList.get(position).setStatusText(context.getResources().getString(R.string.connecting));
        deviceAndStatusList.get(position).setConnecting(true);
        deviceCommonAdapter.setData(deviceAndStatusList);
    }

    /**
     * Clears old results so rows from a previous scan are not tapped by position while a new scan
     * runs.
     */
    @Override
    public void onScanStarted() {
        mViewState = PairingBtPageViewState.Scanning;
        initViewState(mViewState);
        deviceCommonAdapter.setData(new ArrayList<BleDeviceAndStatus>());
    }

    @Override
    public void onScanFinished(List<BleDeviceAndStatus> scanResultList) {
        // Stops the spinner when the scan was started by a swipe; a button-started scan has no
        // spinner running.
        mSrlBleRefresh.setRefreshing(false);
        Log.i(TAG, "onScanFinished: " + scanResultList.size());
        // Connecting makes the refresh layout and list visible, even when the result list is
        // empty.
        mViewState = PairingBtPageViewState.Connecting;
        initViewState(mViewState);
        deviceCommonAdapter.setData(scanResultList);
    }

    /**
     * Swipe-to-refresh: clears the rows and rescans. If the presenter refuses to scan, no
     * onScanFinished will arrive, so the spinner is stopped here.
     */
    @Override
    public void onRefresh() {
        deviceCommonAdapter.setData(new ArrayList<BleDeviceAndStatus>());
        boolean canScanDevice = presenter.doScanBle(context);
        if (!canScanDevice) {
            mSrlBleRefresh.setRefreshing(false);
        }
    }

    /**
     * Two-button dialog in red; confirming hands off to CommonUtils.openGPS, and nothing rescans
     * afterward automatically.
     */
    private void showOpenGpsWarning() {
        SC400CommonDialog.Builder(this).setMessage(getString(R.string.must_open_location)).setMessageColor(getColor(R.color.red)).setIsAskAgain(false).setIsSingleButton(false).setWidth(600).setOnConfirmClickListener(new SC400CommonDialog.OnConfirmClickListener() {
            @Override
            public void onClick(View view, boolean isAskAgain) {
                CommonUtils.openGPS(context);
            }
        }).build().shown();
    }

    /**
     * Confirming opens this app's system details page, where location permission can be granted by
     * hand.
     */
    public void showGoToSettingConfirm() {
        SC400CommonDialog.Builder(this).setMessage(getString(R.string.permission_without_ask_again)).setMessageColor(getColor(R.color.black)).setIsAskAgain(false).setIsSingleButton(false).setWidth(600).setOnConfirmClickListener((view, isAskAgain) -> {
            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(localIntent);
        }).setWidth(600).build().shown();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String msg) {

    }
}
