/*
 * Shows the "Me" screen: the logged-in user's name, id and portrait, the app version, and the name
 * and connection state of the BLE device, and turns menu row taps into activity launches. initView
 * fills the version and a BLE status snapshot from Application and SC400BleManager. initData
 * starts the presenter's BLE status work and fills the user fields. An offline mode, read from
 * MainActivity's intent action, blocks several menu entries and turns logout into a local
 * teardown. Otherwise logout goes through the presenter, which answers through logoutSuccess or
 * logoutFailed.
 */
package com.quadatec.smartme.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.clj.fastble.data.BleDevice;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.model.IMeModel;
import com.quadatec.smartme.model.impl.MeImpl;
import com.quadatec.smartme.presenter.MePresenter;
import com.quadatec.smartme.view.activity.CheckForUpdateActivity;
import com.quadatec.smartme.view.activity.LegalActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.activity.MySiteActivity;
import com.quadatec.smartme.view.activity.MyQuadaTecActivity;
import com.quadatec.smartme.view.activity.RegisterActivity;
import com.quadatec.smartme.view.activity.StartActivity;
import com.quadatec.smartme.view.activity.WarningActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.base.BaseFragment;
import com.quadatec.smartme.view.interfaceview.IMeView;
import com.quadatec.smartme.view.toolbar.BarView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment extends BaseFragment<IMeModel, IMeView, MePresenter> implements IMeView {

    @BindView(R.id.barView_me)
    BarView mBarMe;
    @BindView(R.id.cImg_meUserIcon)
    CircleImageView mImgMeYserIcon;
    @BindView(R.id.tv_meUserName)
    TextView mTvMeUserName;
    @BindView(R.id.tv_meUserId)
    TextView mTvMeUserId;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_me_ble_name)
    TextView mTvMeBleName;
    @BindView(R.id.tv_me_ble_state)
    TextView mTvMeBleState;
    @BindView(R.id.rl_myQuadatec)
    RelativeLayout mRlMyQuadatec;
    @BindView(R.id.rl_myProfile)
    RelativeLayout mRlMyProfile;
    @BindView(R.id.rl_mySite)
    RelativeLayout mRlMySite;
    @BindView(R.id.rl_myWarning)
    RelativeLayout mRlMyWarning;
    @BindView(R.id.rl_myCheckForUpdate)
    RelativeLayout mRlMyCheckForUpdate;
    @BindView(R.id.rl_myScreenSaver)
    RelativeLayout mRlMyScreenSaver;
    @BindView(R.id.rl_myLegal)
    RelativeLayout mRlMyLegal;
    @BindView(R.id.rl_myLogOut)
    RelativeLayout mRlMyLogOut;

    /**
     * Copy of the user read from Application in initData. It is null when no user is stored, and
     * then the profile labels keep their layout defaults.
     */
    private UserEntity userEntity;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        mBarMe.setBarState(BarView.BarViewState.TextState);
        mBarMe.setCenterText(R.string.me);
        // The version label is the localized prefix followed directly by the app version name,
        // with no separator added here.
        mTvVersion.setText(getString(R.string.version) + "" + CommonUtils.getVersionName(getContext()));
        try {
            Application application = (Application) this.getActivity().getApplicationContext();
            BleDevice bleDevice = application.getLastConnectDevice();
            // Two sources decide the status. The device remembered by Application decides whether
            // a device is shown at all, and SC400BleManager's live connect status picks connected
            // or disconnected. The name is written only when the BleDevice wraps a non-null
            // Android device.
            if (bleDevice!=null){
                if (bleDevice.getDevice()!=null){
                    mTvMeBleName.setText(bleDevice.getName());
                }
                if (SC400BleManager.getInstance().getConnectStatus()){
                    mTvMeBleState.setText(getContext().getString(R.string.ble_connected));
                    mTvMeBleState.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ble_connected), null, null, null);
                }else{
                    mTvMeBleState.setText(getContext().getString(R.string.ble_disconnected));
                    mTvMeBleState.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ble_disconnected), null, null, null);
                }
            }else {
                // With no remembered device, the name is cleared and the state is shown as
                // disconnected with its icon.
                mTvMeBleName.setText("");
                mTvMeBleState.setText(getContext().getString(R.string.ble_disconnected));
                mTvMeBleState.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ble_disconnected), null, null, null);
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void initData() {
        // BLE status tracking in the presenter starts before the user is read.
        // updateBleConnectionStatus is the view-side method that redraws the two BLE labels that
        // initView first set.
        presenter.registerBleStatusListener();
        presenter.checkBleConnectionStatus();
        Application application = (Application)getActivity().getApplicationContext();
        userEntity = application.getUserEntity();
        if (userEntity != null) {
            // Each value is checked on its own, so a user with only some values set still gets
            // those shown.
            if (userEntity.getLogin() != null) {
                mTvMeUserName.setText(userEntity.getLogin());
            }
            if (userEntity.getUser_id() != null) {
                mTvMeUserId.setText(String.format(getContext().getString(R.string.id), userEntity.getUser_id()));
            }
            if (userEntity.getImage() != null) {
                // Glide loads the portrait asynchronously and swaps in the default portrait if
                // loading fails. A null image skips Glide and shows the default at once.
                Glide.with(getContext()).load(userEntity.getImage()).error(R.drawable.user_portrait_default).into(mImgMeYserIcon);
            } else {
                mImgMeYserIcon.setImageResource(R.drawable.user_portrait_default);
            }
        }
    }

    /**
     * One handler serves all menu rows, keyed by view id. Offline mode holds when MainActivity's
     * intent action equals the offline action string. In that mode, profile, site, warning and
     * legal only show a not-available toast, MyQuadaTec opens with the offline action forwarded,
     * and check-for-update behaves as online. The cast requires the host activity to be a
     * MainActivity.
     */
    @OnClick({R.id.rl_myQuadatec, R.id.rl_myProfile, R.id.rl_mySite, R.id.rl_myWarning, R.id.rl_myCheckForUpdate, R.id.rl_myScreenSaver, R.id.rl_myLegal, R.id.rl_myLogOut})
    void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_myQuadatec:
                intent = new Intent(getContext(), MyQuadaTecActivity.class);
                // Forwards the offline action on MyQuadaTecActivity's intent. When online, that
                // intent carries no action.
                if (((MainActivity)getActivity()).getIntentAction().equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
                    intent.setAction("com.redbee.sc400.action.ACTION_MODEL_OFFLINE");
                }
                startActivity(intent);
                break;
            case R.id.rl_myProfile:
                if (((MainActivity)getActivity()).getIntentAction().equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
                    CommonUtils.showToast(getActivity(),getContext().getString(R.string.not_available_offline));
                }else {
                    intent = new Intent(getContext(), RegisterActivity.class);
                    intent.setAction("com.redbee.sc400.action.ACTION_USER_PROFILE_EDIT");
                    startActivity(intent);
                }
                break;
            case R.id.rl_mySite:
                if (((MainActivity)getActivity()).getIntentAction().equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
                    CommonUtils.showToast(getActivity(),getContext().getString(R.string.not_available_offline));
                }else {
                    startActivity(new Intent(getContext(), MySiteActivity.class));
                }
                break;
            case R.id.rl_myWarning:
                if (((MainActivity)getActivity()).getIntentAction().equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
                    CommonUtils.showToast(getActivity(),getContext().getString(R.string.not_available_offline));
                }else {
                    intent = new Intent(getContext(), WarningActivity.class);
                    intent.setAction("com.redbee.sc400.action.ACTION_USER_WARNING_FAQ");
                    startActivity(intent);
                }
                break;
            case R.id.rl_myCheckForUpdate:
                startActivity(new Intent(getContext(), CheckForUpdateActivity.class));
                break;
            case R.id.rl_myScreenSaver:
                break;
            case R.id.rl_myLegal:
                if (((MainActivity)getActivity()).getIntentAction().equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
                    CommonUtils.showToast(getActivity(),getContext().getString(R.string.not_available_offline));
                }else {
                    intent = new Intent(getActivity(), LegalActivity.class);
                    intent.putExtra("legal_type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.rl_myLogOut:
                // Offline logout skips the presenter's logout call. It disconnects BLE, finishes
                // every activity through BaseAppManager, pauses 300 ms on the click thread, then
                // opens StartActivity. Online logout disconnects, shows the loading progress and
                // hands off to the presenter. Both logoutSuccess and logoutFailed dismiss that
                // progress.
                if (((MainActivity)getActivity()).getIntentAction().equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
                    // Offline mode: disconnect and return to the start screen
                    presenter.doBleDisconnect();
                    BaseAppManager.getInstance().finishAllActivity();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(getContext(), StartActivity.class));
                } else {
                    presenter.doBleDisconnect();
                    CommonUtils.showLoadingProgress(getContext());
                    presenter.doLogout(getContext());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public MePresenter createPresenter() {
        return new MePresenter();
    }

    @Override
    public IMeModel createModel() {
        return new MeImpl();
    }

    @Override
    public IMeView createView() {
        return this;
    }

    @Override
    public void logoutSuccess() {
        // After hiding the progress, this does the same teardown as offline logout: every activity
        // is finished, the thread waits 300 ms, then StartActivity starts from this fragment's
        // context.
        CommonUtils.disLoadingProgress(getActivity());
        BaseAppManager.getInstance().finishAllActivity();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        startActivity(new Intent(getContext(), StartActivity.class));
    }

    @Override
    public void logoutFailed(String flag) {
        // Only hides the progress. The flag is unused, so the user stays on this screen with no
        // message.
        CommonUtils.disLoadingProgress(getActivity());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Update connection status
     * @param isConnected Connection status  true：connected  false：disconnect
     */
    @Override
    public void updateBleConnectionStatus(boolean isConnected) {
        // Unlike initView, the name here comes from SC400BleManager's current device rather than
        // Application's last one, and it is left unchanged when that device is null. Exceptions
        // are swallowed as in initView, so a call after the fragment has lost its context leaves
        // the labels untouched.
        try {
            if (SC400BleManager.getInstance().getBleDevice()!=null){
                mTvMeBleName.setText(SC400BleManager.getInstance().getBleDevice().getName());
            }
            if (isConnected){
                mTvMeBleState.setText(getContext().getString(R.string.ble_connected));
                mTvMeBleState.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ble_connected), null, null, null);
            }else {
                mTvMeBleState.setText(getContext().getString(R.string.ble_disconnected));
                mTvMeBleState.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ble_disconnected), null, null, null);
            }
        }catch (Exception e){

        }
    }
}
