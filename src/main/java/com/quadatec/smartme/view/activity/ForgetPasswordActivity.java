/*
 * A password reset screen where the user enters an email address or a user name. It plugs into
 * BaseActivity's model-view-presenter setup by supplying a ForgetPasswordImpl model, itself as the
 * view and a new ForgetPasswordPresenter. sentEmail checks the input, builds a one-entry request
 * map, shows a loading indicator and hands the map to the presenter. The outcome comes back
 * through forgetPasswordSuccess or forgetPasswordFailed, and both of them dismiss that indicator.
 * Toolbar back taps reach onClick, because initView registers this activity as the bar's left
 * listener.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.model.IForgetPasswordModel;
import com.quadatec.smartme.model.impl.ForgetPasswordImpl;
import com.quadatec.smartme.presenter.ForgetPasswordPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.interfaceview.IForgetPasswordView;
import com.quadatec.smartme.view.toolbar.BarView;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener only to receive the toolbar's left-image taps, which initView
 * routes here.
 */
public class ForgetPasswordActivity extends BaseActivity<IForgetPasswordModel, IForgetPasswordView, ForgetPasswordPresenter>
        implements IForgetPasswordView, View.OnClickListener {



    @BindView(R.id.barView_forgetPassword)
    BarView mBarViewForgetPassword;
    @BindView(R.id.rl_forgetPasswordBg)
    RelativeLayout mRlForgetPasswordBg;
    @BindView(R.id.edt_forgetPassword)
    EditText mEdtForgetPassword;
    @BindView(R.id.btnView_forgetPassword)
    ButtonView mBtnViewForgetPassword;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        mBarViewForgetPassword.setBarState(BarView.BarViewState.BackState);
        mBarViewForgetPassword.setCenterText(R.string.forget_password);
        // Registers this activity as the bar's left listener, so a back tap arrives in onClick
        // with the id bar_leftImage.
        mBarViewForgetPassword.setLeftLister(this);
        // The send button hides its arrow and uses the "sent" label, set after the BackState
        // toolbar is configured.
        mBtnViewForgetPassword.setRightArrowGone();
        mBtnViewForgetPassword.setCenterText(R.string.sent);
    }

    @Override
    protected void initData() {
    }

    /**
     * Both of these view callbacks are left empty; this screen shows its loading indicator and
     * messages directly through CommonUtils.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void showToast(String msg) {
    }

    /**
     * Runs on a tap of the send button, through the generated binding's debounced listener.
     */
    @OnClick(R.id.btnView_forgetPassword)
    void sentEmail() {
        // When editTextInputValid rejects the field, a long toast is shown and no request is made.
        if (!CommonUtils.editTextInputValid(mEdtForgetPassword)){
            //邮箱为空
            Toast.makeText(this, getString(R.string.email_or_username_cannot_null), Toast.LENGTH_LONG).show();
        } else {
            // The map holds exactly one entry: trimmed text that isEmailAddressValid accepts goes
            // under "email", and any other text goes under "login".
            Map<String, String> map = new HashMap<>();
            if (CommonUtils.isEmailAddressValid(mEdtForgetPassword.getText().toString().trim())) {
                map.put("email", mEdtForgetPassword.getText().toString().trim());
            } else {
                map.put("login", mEdtForgetPassword.getText().toString().trim());
            }
            // The indicator is shown before the request and is hidden only in the two result
            // callbacks, so a request that never calls back leaves it showing.
            CommonUtils.showLoadingProgress(this);
            presenter.doForgetPassword(this, map);
        }

    }

    @Override
    public IForgetPasswordModel createModel() {
        return new ForgetPasswordImpl();
    }

    @Override
    public IForgetPasswordView createView() {
        return this;
    }

    @Override
    public ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    public void forgetPasswordSuccess(String response) {
        // Hides the loader, ends the screen through BaseAppManager (the same call the back button
        // uses), then starts NotificationActivity with the action string set on the intent.
        CommonUtils.disLoadingProgress(this);
        BaseAppManager.getInstance().finishActivity();
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.setAction("com.redbee.sc400.action.ACTION_USER_FORGET_PASSWORD");
        startActivity(intent);
    }

    @Override
    public void forgetPasswordFailed(String msg) {
        // On failure the screen stays open and the message from the callback is shown as a toast,
        // so the user can edit the field and try again.
        CommonUtils.disLoadingProgress(this);
        CommonUtils.showToast(this, msg);
    }

    @Override
    public void onClick(View v) {
        // Only bar_leftImage is handled; taps from any other view are ignored.
        switch (v.getId()){
            case R.id.bar_leftImage:
                BaseAppManager.getInstance().finishActivity();
                break;
                default:break;
        }
    }
}
