/*
 * Shows a notice screen either after registration or after a forgotten-password request, with the
 * intent action choosing between them. With the forgot-password action the button reads proceed to
 * login and pressing it only calls finishActivity. For any other action, the email extra is shown
 * when it is non-empty, and proceeding finishes this screen and starts PairingBTActivity with the
 * pairing setup action.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.barView_notification)
    BarView mBarView;
    @BindView(R.id.tv_notification_email)
    TextView mTvNotificationEmail;
    @BindView(R.id.btnView_proceed)
    ButtonView mBtnViewProceed;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initView() {
        mBarView.setBarState(BarView.BarViewState.TextState);
        mBarView.setCenterText(R.string.register_notification);

        // A null action counts as the registration path.
        if (getIntent().getAction() != null
                && getIntent().getAction().equals("com.redbee.sc400.action.ACTION_USER_FORGET_PASSWORD")) {
            mBtnViewProceed.setCenterText(R.string.proceed_to_login);
        } else {
            String email = getIntent().getStringExtra("intent.extra.user.email");
            // An empty or missing email leaves the layout's own text in place.
            if (!TextUtils.isEmpty(email)){
                mTvNotificationEmail.setText(email);
            }
            mBtnViewProceed.setCenterText(R.string.proceed);
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btnView_proceed)
    public void onProceedClick() {
        // Checks the action again here rather than storing it, so the button follows the same rule
        // as the label set in initView.
        if (getIntent().getAction() != null
                && getIntent().getAction().equals("com.redbee.sc400.action.ACTION_USER_FORGET_PASSWORD")) {
            BaseAppManager.getInstance().finishActivity();
        } else {
            BaseAppManager.getInstance().finishActivity();
            Intent intent = new Intent(NotificationActivity.this, PairingBTActivity.class);
            intent.setAction("com.redbee.sc400.action.ACTION_BLE_PAIRING_SETUP");
            startActivity(intent);
        }
    }

    /**
     * No MVP model, view or presenter is supplied; this screen keeps its logic in the activity.
     */
    @Override
    public IModel createModel() {
        return null;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
