/*
 * Runs the login screen as the view of a model-presenter pair, where createModel, createPresenter
 * and createView supply LoginModelImpl, LoginPresenter and this activity. Saved credentials from
 * SharedPreferencesUtil prefill the form, and the login button hands the entered name, password
 * and remember flag to the presenter. The presenter reports back through loginSuccess, loginFailed
 * or loginFailedNetworkError. Success opens MainActivity with the online action. A network error
 * offers an offline mode that loads the last user's cached data into the Application before
 * opening MainActivity with the offline action.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.ILoginModel;
import com.quadatec.smartme.model.impl.LoginModelImpl;
import com.quadatec.smartme.presenter.LoginPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.dialog.SC400CommonDialog;
import com.quadatec.smartme.view.interfaceview.ILoginView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity<ILoginModel, ILoginView, LoginPresenter> implements ILoginView {

    private static final String TAG = "LoginActivity";

    @BindView(R.id.edt_loginUser)
    EditText mEdtLoginUser;
    @BindView(R.id.edt_loginPassword)
    EditText mEdtLoginPassword;
    @BindView(R.id.btnView_login)
    ButtonView mBtnLogin;
    @BindView(R.id.tv_forgotPassword)
    TextView mTvForgotPassword;
    @BindView(R.id.tv_signUp)
    TextView mTvSignUp;
    @BindView(R.id.cImg_loginUserIcon)
    CircleImageView mCImgLoginUserIcon;
    /**
     * Name and remember flag as last saved; initView reads them and loginUserChanged compares
     * against the name.
     */
    public String lastUserName;
    public boolean isRemember;
    @BindView(R.id.checkbox_remember)
    CheckBox mCheckboxRemember;
    @BindView(R.id.ll_loginBg)
    LinearLayout mLlLoginBg;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login_line;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        mBtnLogin.setCenterText(R.string.login);
        mBtnLogin.setRightArrowShow();

        //记住上次登陆名和密码
        lastUserName = SharedPreferencesUtil.getInstance().getLoginUserName();
        isRemember = SharedPreferencesUtil.getInstance().getIsRememberPwd();
        // getLoginUserName must not return null here. The remember box is restored only when a
        // name was saved, and the saved password is filled in only when that box was checked.
        if (!lastUserName.isEmpty()) {
            mEdtLoginUser.setText(lastUserName);
            mCheckboxRemember.setChecked(isRemember);
            if (isRemember) {
                mEdtLoginPassword.setText(SharedPreferencesUtil.getInstance().getLoginUserPassword());
            }
        }
    }


    @OnClick({R.id.btnView_login, R.id.tv_forgotPassword, R.id.tv_signUp})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnView_login:
                // The button is disabled while a request is out, so repeated taps cannot start a
                // second login. The empty-input branch, loginSuccess, loginFailed and the
                // network-error dialog each make it clickable again.
                mBtnLogin.setClickable(false);
                if (!mEdtLoginUser.getText().toString().isEmpty() && !mEdtLoginPassword.getText().toString().isEmpty()) {
                    CommonUtils.showLoadingProgress(this);
                    presenter.doLogin(this, mEdtLoginUser.getText().toString(), mEdtLoginPassword.getText().toString(), mCheckboxRemember.isChecked());
                } else {
                    mBtnLogin.setClickable(true);
                    CommonUtils.showToast(this, getString(R.string.please_enter_username_and_password));
                }
                break;
            case R.id.tv_forgotPassword:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_signUp:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));

                break;

        }
    }

    @Override
    public void showProgress() {

    }

    void loginUserChanged(CharSequence s) {

        // Only the last saved user name gets its stored portrait. A null path leaves the current
        // image, a failed load shows the default, and any other name resets the icon to the
        // default.
        if (s.toString().equals(lastUserName)) {
            String disPath = SharedPreferencesUtil.getInstance().getLoginUserPortrait(lastUserName);
            if (disPath != null) {
                Glide.with(this).load(disPath).error(R.drawable.user_portrait_default).into(mCImgLoginUserIcon);
            }
        } else {
            mCImgLoginUserIcon.setImageResource(R.drawable.user_portrait_default);
        }

    }

    void loginPasswordChanged(CharSequence s) {
    }

    @Override
    public ILoginModel createModel() {
        return new LoginModelImpl();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * The activity itself is the view the presenter reports to.
     */
    @Override
    public ILoginView createView() {
        return this;
    }

    @Override
    public void loginSuccess() {
        // MainActivity is started with the online action before this screen is finished and the
        // progress dialog dismissed.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("com.redbee.sc400.action.ACTION_MODEL_ONLINE");
        startActivity(intent);
        BaseAppManager.getInstance().finishActivity();
        CommonUtils.disLoadingProgress(this);
        mBtnLogin.setClickable(true);
    }

    @Override
    public void loginFailed(String message) {
        CommonUtils.disLoadingProgress(this);
        mBtnLogin.setClickable(true);
        CommonUtils.showToast(this, message);
    }

    /**
     * Shows the toast at once and again every 3000 ms until cnt ms have passed, then cancels both.
     * For cnt 7000 it is shown at 0, 3000 and 6000 ms and cancelled at 7000.
     */
    public void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }


    /**
     * 网路错误
     */
    @Override
    public void loginFailedNetworkError() {
        showOfflineWarningDialog();
    }

    private void showOfflineWarningDialog() {

        CommonUtils.disLoadingProgress(this);

        mBtnLogin.setClickable(true);

        // Confirming switches to offline mode. Cancelling only shows an internet error toast and
        // leaves the user on this screen.
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.offline_warning_message))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(false)
                .setOnConfirmClickListener((v, isAskAgain) -> {
                    //选择离线模式后

                    String userId = SharedPreferencesUtil.getInstance().getLoginUserId();
                    // The user id saved by the last login keys every cached value read below.
                    Log.d(TAG, "Read sns by userId: " + userId);
                    // Each cached value is copied into the Application object: serial numbers,
                    // user info, the NTC temperature setting and trigger action, the warning
                    // agreement, the BLE device list and the last connected device.
                    List<UserSerials> serialNumbers = SharedPreferencesUtil.getInstance().getUserSerialNumbers(userId);

                    ((Application) getApplicationContext()).setUserSerialNumbers(serialNumbers);

                    UserEntity userEntity = SharedPreferencesUtil.getInstance().getUserInfo(userId);

                    ((Application) getApplicationContext()).setUser(userEntity);

                    int tempSetting = SharedPreferencesUtil.getInstance().getUserNtcTempSetting(userId);

                    ((Application) getApplicationContext()).setNtcSettingTemp(tempSetting);

                    int ntcTrigger = SharedPreferencesUtil.getInstance().getUserNtcTriggerAction(userId);

                    ((Application) getApplicationContext()).setNtcTriggerAction(ntcTrigger);

                    boolean warningAgree = SharedPreferencesUtil.getInstance().getUserWarningAgree(userId);
                    ((Application) getApplicationContext()).setWarningAgree(warningAgree);
                    ((Application) getApplicationContext()).setUserBleDevices(SharedPreferencesUtil.getInstance().getBleDevices(userId));
                    ((Application) getApplicationContext()).setLastConnectDevice(SharedPreferencesUtil.getInstance().getBleDevice(userId));


                    // Mirrors loginSuccess but uses the offline action and finishes this screen
                    // before starting the new one.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setAction("com.redbee.sc400.action.ACTION_MODEL_OFFLINE");
                    BaseAppManager.getInstance().finishActivity();
                    startActivity(intent);
                })
                .setOnCancelClickListener(v -> CommonUtils.showToast(this, getResources().getString(R.string.internet_error)))
                .setWidth(600)
                .build()
                .shown();

    }

    @Override
    public void showToast(String errorMsg) {
        CommonUtils.showToast(this, errorMsg);
    }

    @OnTouch(R.id.ll_loginBg)
    boolean touchBg() {

        // Making the background focusable and requesting focus draws focus away from the text
        // fields before the keyboard is hidden. Returning false leaves the touch unconsumed.
        mLlLoginBg.setFocusable(true);
        mLlLoginBg.setFocusableInTouchMode(true);
        mLlLoginBg.requestFocus();
        CommonUtils.hideKeyboard(this,mLlLoginBg,getWindow().getDecorView());
        return false;
    }
}
