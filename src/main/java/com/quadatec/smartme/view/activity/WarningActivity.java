/*
 * Shows the safety warnings and an FAQ form in one screen, and adapts to how it was opened. The
 * intent action picks the toolbar style, the starting tab and where agreeing leads. Tapping a
 * warning row opens its detail screen. The send button hands the two typed fields to the
 * presenter, which answers through getFaqsSuccess or getFaqsFailed; a success opens the question
 * list. intentAction is read once in initView, and onAgreeClick checks it later.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.ArticleEntity;
import com.quadatec.smartme.entity.FaqEntity;
import com.quadatec.smartme.model.IWarningModel;
import com.quadatec.smartme.model.impl.WarningImpl;
import com.quadatec.smartme.presenter.WarningPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.interfaceview.IWarningView;
import com.quadatec.smartme.view.toolbar.BarView;
import com.quadatec.smartme.view.warningbar.WarningBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Safety warnings and FAQ. The action decides the mode: SETUP ends the registration, CONFIRM comes
 * before cooking, FAQ comes from the Me tab. Agreeing is stored per user and in the Application.
 */
public class WarningActivity extends BaseActivity<IWarningModel, IWarningView, WarningPresenter>
        implements IWarningView, View.OnClickListener {

    BarView mBarViewWarning;
    WarningBar mWarningBar;
    CheckBox mCkWarning;
    Button mBtnWarning;
    ButtonView mBtnViewWarningSend;
    RelativeLayout mRlWarningSpeed;
    RelativeLayout mRlWarningTemperature;
    RelativeLayout mRlWarningTurbo;
    RelativeLayout mRlWarningSpillOfHotLiquid;
    RelativeLayout mRlWarningLid;
    LinearLayout mLlWarningBarLeftImg;
    LinearLayout mLlWarningBarRightImg;
    EditText mEvWarningQuestion;
    EditText mEvWarningItems;

    /**
     * Never null after initView, because a missing action becomes the empty string. That empty
     * action matches neither SETUP nor FAQ, so the screen behaves as for any other action: back
     * button, warnings tab, and only itself closed on agreeing.
     */
    private String intentAction;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_warning;
    }

    @Override
    protected void initView() {
        intentAction = getIntent().getAction() == null ? "" : getIntent().getAction();
        // In SETUP mode the bar gets TextState and no left listener, so no toolbar tap reaches the
        // bar_leftImage case in onClick.
        if (intentAction.equals("com.redbee.sc400.action.ACTION_USER_WARNING_SETUP")) {
            mBarViewWarning.setBarState(BarView.BarViewState.TextState);
        } else {
            mBarViewWarning.setBarState(BarView.BarViewState.BackState);
            mBarViewWarning.setLeftLister(this);
        }
        mBarViewWarning.setCenterText(R.string.warning_title);
        mBtnViewWarningSend.setCenterText(R.string.warning_send);

        mWarningBar.setLeftLister(this);
        mWarningBar.setRightLister(this);
        mRlWarningSpeed.setOnClickListener(this);
        mRlWarningTemperature.setOnClickListener(this);
        mRlWarningTurbo.setOnClickListener(this);
        mRlWarningSpillOfHotLiquid.setOnClickListener(this);
        mRlWarningLid.setOnClickListener(this);
        mBtnViewWarningSend.setOnClickListener(this);

        // The FAQ mode opens on the questions; the others on the warnings to agree to.
        showWarnings(!intentAction.equals("com.redbee.sc400.action.ACTION_USER_WARNING_FAQ"));
    }

    @Override
    protected void initData() {

    }

    /**
     * Selects one WarningBar tab and shows the matching block. true selects the left tab and shows
     * the warnings block; false selects the right tab and shows the FAQ block. Exactly one of the
     * two blocks is visible afterwards.
     */
    private void showWarnings(boolean warnings) {
        if (warnings) {
            mWarningBar.clickLeft();
        } else {
            mWarningBar.clickRight();
        }
        mLlWarningBarLeftImg.setVisibility(warnings ? View.VISIBLE : View.GONE);
        mLlWarningBarRightImg.setVisibility(warnings ? View.GONE : View.VISIBLE);
    }

    /**
     * Agreeing needs the box ticked; otherwise a toast asks for it and nothing is stored. With the
     * box ticked, the flag is set on the Application for this run and saved in preferences under a
     * user id. That id comes from the logged-in user entity or, when there is none yet, from the
     * stored login id.
     */
    public void onAgreeClick() {
        if (!mCkWarning.isChecked()) {
            CommonUtils.showToast(this, getString(R.string.not_agree_accept_the_terms));
            return;
        }
        Application app = (Application) getApplicationContext();
        app.setWarningAgree(true);
        String userId = app.getUserEntity() != null ? app.getUserEntity().getUser_id() : SharedPreferencesUtil.getInstance().getLoginUserId();
        SharedPreferencesUtil.getInstance().setUserWarningAgree(true, userId);
        if (intentAction.equals("com.redbee.sc400.action.ACTION_USER_WARNING_SETUP")) {
            // The registration ends here: the new user logs in.
            startActivity(new Intent(this, LoginActivity.class));
            // Finishes every screen the stack holds at this point, this one and those behind it.
            // Back from the login then has no registration screen to return to.
            BaseAppManager.getInstance().finishAllActivity();
        } else {
            // Outside SETUP only the top screen, this one, closes, and the screen underneath it
            // shows again.
            BaseAppManager.getInstance().finishActivity();
        }
    }

    /**
     * Hides the soft keyboard the two FAQ text fields may have left open.
     */
    public void onRootViewClick(View view) {
        CommonUtils.closeInputMethod(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_leftImage:
                BaseAppManager.getInstance().finishActivity();
                break;
            case R.id.img_warningBarLeft:
                showWarnings(true);
                break;
            case R.id.img_warningBarRight:
                showWarnings(false);
                break;
            case R.id.rl_warningSpeed:
                startActivity(new Intent(this, WarningSpeedActivity.class));
                break;
            case R.id.rl_warningTemperature:
                startActivity(new Intent(this, WarningTemperatureActivity.class));
                break;
            case R.id.rl_warningTurbo:
                startActivity(new Intent(this, WarningTurboActivity.class));
                break;
            case R.id.rl_warningSpillOfHotLiquid:
                startActivity(new Intent(this, WarningSpillOfHotLiquidActivity.class));
                break;
            case R.id.rl_warningLid:
                startActivity(new Intent(this, WarningLidActivity.class));
                break;
            case R.id.btnView_warningSend:
                // The spinner stays up until the presenter answers; both getFaqsSuccess and
                // getFaqsFailed dismiss it before doing anything else.
                CommonUtils.showLoadingProgress(this);
                presenter.getFaqs(this, mEvWarningQuestion.getText().toString(), mEvWarningItems.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * showProgress, showToast and the article callbacks are left empty; this screen only asks the
     * presenter for FAQs.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void getArticlesSuccess(List<ArticleEntity> list) {

    }

    @Override
    public void getArticlesFailed(String msg) {

    }

    @Override
    public void getFaqsSuccess(List<FaqEntity> list) {
        CommonUtils.disLoadingProgress(this);
        Intent intent = new Intent(this, QuestionActivity.class);
        // Copying into an ArrayList lets putExtra take the list as a Serializable, whatever List
        // type the presenter passed.
        intent.putExtra("intent.extra.faqs", new ArrayList<>(list));
        startActivity(intent);
    }

    @Override
    public void getFaqsFailed(String msg) {
        CommonUtils.disLoadingProgress(this);
        CommonUtils.showToast(this, msg);
    }

    @Override
    public IWarningModel createModel() {
        return new WarningImpl();
    }

    @Override
    public IWarningView createView() {
        // The activity is its own view, so the presenter's results come back to the getFaqs
        // callbacks above.
        return this;
    }

    @Override
    public WarningPresenter createPresenter() {
        return new WarningPresenter();
    }
}
